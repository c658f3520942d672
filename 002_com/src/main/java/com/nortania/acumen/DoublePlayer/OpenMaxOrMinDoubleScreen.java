/*
 * Switches the second screen between its idle display and ShowFoodFrame. openMAX brings back the
 * SWT Player or the DoubleImage window, depending on SystemInfo.isVedioOrImage, and closes
 * ShowFoodFrame. openMIN hides those and opens ShowFoodFrame. Without a double screen, both do
 * nothing.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.SystemInfo;

import org.eclipse.swt.widgets.Display;

/**  
 *  
 * <p>Description: 最大化和最小化双击操作</p>  
 */
public class OpenMaxOrMinDoubleScreen {
	/*
	 * 最大化双击操作
	 */
	public static void openMAX() {
		if (SystemInfo.isVedioOrImage()&&SystemInfo.isDoubleScreen()) {
			// syncExec runs on the SWT display thread and waits until Player is shown before
			// ShowFoodFrame closes.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					Player.visibletrue();
				}
			});
			ShowFoodFrame.close();
		} else if (!SystemInfo.isVedioOrImage()&&SystemInfo.isDoubleScreen()) {
			DoubleImage.intance();
			ShowFoodFrame.close();
		}
	}

	/*
	 * 最小化双击操作
	 */
	public static void openMIN() {
		if (SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					Player.visiblefalse();
				}
			});
			ShowFoodFrame.Instance();
		} else if (!SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {
			DoubleImage.close();
			 ShowFoodFrame.Instance();
		}
	}
}
