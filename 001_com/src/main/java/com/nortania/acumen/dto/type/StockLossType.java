package com.nortania.acumen.dto.type;

/**
 * 报损类型
 */
public enum StockLossType {
	
    /**
     * 报损
     */
    Loss,
    /**
     * 取用
     */
    Consume;
}
