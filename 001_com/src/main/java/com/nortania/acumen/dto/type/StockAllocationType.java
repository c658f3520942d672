/*
 * Tells a stock allocation apart from an allocation application.
 */
package com.nortania.acumen.dto.type;

/**
 * 调拨类型
 */
public enum StockAllocationType {
	
	Allocation,
	
	Application;
}
