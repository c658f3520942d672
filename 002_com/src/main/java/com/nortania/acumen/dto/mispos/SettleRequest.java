/*
 * Settlement request with no fields of its own; it only presets the inherited appName and transId.
 */
package com.nortania.acumen.dto.mispos;

import com.nortania.acumen.i18n.I18n;

public class SettleRequest extends BaseRequest {

	public SettleRequest() {
		appName = "农行收单应用";
		transId = I18n.t("结算");
	}

}
