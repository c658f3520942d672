/*
 * Speaks a fixed, translated prompt through VoiceTools when a new self-service order arrives.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.VoiceTools;

/**
 * 提示音
 */
public class Play {

	private Play() {
	}

	/**
	 * 新的自助点餐订单语音提示
	 */
	public static void buffetNewOrderPrompt() {
		VoiceTools.speakingText(I18n.t("你有新的自助点餐订单"));
	}
}
