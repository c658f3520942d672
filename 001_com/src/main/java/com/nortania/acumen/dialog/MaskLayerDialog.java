/*
 * Keeps one shared, half-transparent black dialog owned by MainFrame. The first instance() call
 * creates it, and each time it is shown it is resized and moved over the frame. hidden() disposes
 * it, and the same object is reused on the next show.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.frame.MainFrame;

import java.awt.Color;

import javax.swing.JDialog;

/**
 * @Title: MaskLayerDialog.java
 * @Description: 蒙层窗口
 **/
public class MaskLayerDialog extends JDialog{
	
	static JDialog dialog;

	public MaskLayerDialog() {
		super(MainFrame.instance());
        // Must be undecorated before setOpacity, which rejects opacity below 1 on a decorated
        // window.
        setUndecorated(true);//去边框
        setOpacity(0.5f);//透明
        getContentPane().setBackground(Color.BLACK);//背景色
	}
	
	public static void instance() {
		if (dialog == null) {//首次加载
			dialog = new MaskLayerDialog();//蒙层窗口
		}
		if (!dialog.isVisible()) {//未显示
			MainFrame mainFrame = MainFrame.instance();
			dialog.setSize(mainFrame.getSize());//设置大小
			dialog.setLocation(mainFrame.getLocation());//设置位置
			dialog.setVisible(true);//显示窗口
		}
	}
	
	/**
	 * 隐藏蒙层窗口
	 */
	public static void hidden(){
		if (dialog != null && dialog.isVisible())
		dialog.dispose();//隐藏蒙层窗口
	}
}
