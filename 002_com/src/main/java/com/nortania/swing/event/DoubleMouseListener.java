/*
 * Calls doubleClicked only for left-button clicks whose count is exactly 2, so a third quick click
 * does not fire it again; other mouse events keep the adapter's empty bodies.
 */
package com.nortania.swing.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * 鼠标左键双击监听：双击时调用 doubleClicked，单击不触发。
 * 子类可另外覆盖 mousePressed 等处理单击。
 */
public abstract class DoubleMouseListener extends MouseAdapter {

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			doubleClicked(e);
		}
	}

	/**
	 * 双击
	 */
	public abstract void doubleClicked(MouseEvent e);
}
