/*
 * Shows or hides the second-screen display for the active mode. That is the SWT Player shell when
 * SystemInfo.isVedioOrImage() is true, and the Swing DoubleImage frame otherwise. Player calls go
 * through Display.syncExec, which runs them on the SWT UI thread and blocks the caller until they
 * finish.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.utils.IsDoubleScreen;

import org.eclipse.swt.widgets.Display;

public class OpenMaxOrMinDoubleScreen {
	public static void openMAX() {
		if (SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Player.visibletrue();
				}
			});

		}

		if (!SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen) {
			DoubleImage.intance();
		}
	}

	public static void openMIN() {
		if (IsDoubleScreen.doubleScreen()) {
			if (SystemInfo.isVedioOrImage()) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						Player.visiblefalse();
					}
				});

			}

			if (!SystemInfo.isVedioOrImage()) {
				DoubleImage.close();
			}
		}
	}
}
