/*
 * Refund request carrying the amount, the original reference number and the order number as
 * strings. The constructor presets the inherited appName, the same value the sale request uses,
 * and a translated refund label in transId.
 */
package com.nortania.acumen.dto.mispos;

import com.nortania.acumen.i18n.I18n;

public class RefundRequest extends BaseRequest {
	private String amt;
	/**
	 * Reference number of the earlier transaction that this refund applies to.
	 */
	private String orgRefNo;
	private String transOrderNo;

	public RefundRequest() {
		appName = "农行收单应用";
		transId = I18n.t("退货");
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getOrgRefNo() {
		return orgRefNo;
	}

	public void setOrgRefNo(String orgRefNo) {
		this.orgRefNo = orgRefNo;
	}

	public String getTransOrderNo() {
		return transOrderNo;
	}

	public void setTransOrderNo(String transOrderNo) {
		this.transOrderNo = transOrderNo;
	}

}
