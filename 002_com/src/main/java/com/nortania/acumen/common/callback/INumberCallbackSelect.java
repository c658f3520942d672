package com.nortania.acumen.common.callback;

import java.math.BigDecimal;

/**
 * 数值录入回调（带“全部”勾选状态）
 */
public interface INumberCallbackSelect {

	/**
	 * 确认录入
	 *
	 * @param value     录入的数值
	 * @param selectAll 是否勾选了“全部”
	 */
	void confirm(BigDecimal value, boolean selectAll);
}
