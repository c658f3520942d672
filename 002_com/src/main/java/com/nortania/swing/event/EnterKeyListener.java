/*
 * Calls enterKeyReleased when Enter is released, and ignores presses, typed events and all other
 * keys.
 */
package com.nortania.swing.event;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 回车键监听：松开回车键时调用 enterKeyReleased，其他按键不触发
 */
public abstract class EnterKeyListener extends KeyAdapter {

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			enterKeyReleased(e);
		}
	}

	/**
	 * 回车键松开
	 */
	public abstract void enterKeyReleased(KeyEvent e);
}
