/*
 * Sale request for the POS layer, carrying the amount and order number as strings. The constructor
 * presets the inherited appName and a translated transaction label in transId.
 */
package com.nortania.acumen.dto.mispos;

import com.nortania.acumen.i18n.I18n;

public class ConsumeRequest extends BaseRequest {
	private String amt;
	
	private String transOrderNo;

	public ConsumeRequest() {
		// appName is set verbatim, while transId goes through I18n.t.
		appName = "农行收单应用";
		transId = I18n.t("消费");
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getTransOrderNo() {
		return transOrderNo;
	}

	public void setTransOrderNo(String transOrderNo) {
		this.transOrderNo = transOrderNo;
	}

	
}
