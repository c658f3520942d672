package com.nortania.acumen.dto.type;

/**
 *
 * 采购预约类型
 */
public enum PurchaseReservationType {
	/**
	 * 采购
	 */
	Purchase,
	/**
	 * 售卖
	 */
	Sales,

}
