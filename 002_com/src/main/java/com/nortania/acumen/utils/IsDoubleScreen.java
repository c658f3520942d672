/*
 * Reports whether more than one display device is attached; in a headless environment it answers
 * false, because asking for screen devices there throws.
 */
package com.nortania.acumen.utils;

import java.awt.GraphicsEnvironment;

/**
 * 是否接了第二块屏幕（客显副屏）。
 */
public class IsDoubleScreen {

	public static boolean doubleScreen() {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length > 1;
	}
}
