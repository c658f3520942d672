/*
 * Names the four material movement kinds: purchase, sales, and a refund for each.
 */
package com.nortania.acumen.dto.type;

/**
 * 物料采购类型
 */
public enum MaterialPurchaseType {
	
	Purchase,
	
	Purchase_Refund,
	
	Sales,
	
	Sales_Refund;
}
