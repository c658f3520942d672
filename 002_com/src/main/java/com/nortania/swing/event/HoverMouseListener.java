/*
 * Redeclares mouseEntered and mouseExited as abstract so every subclass must supply both; other
 * events stay empty.
 */
package com.nortania.swing.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 鼠标悬停监听：子类实现移入、移出（通常切换背景色或光标），
 * 可另外覆盖 mousePressed 处理点击。
 */
public abstract class HoverMouseListener extends MouseAdapter {

	@Override
	public abstract void mouseEntered(MouseEvent e);

	@Override
	public abstract void mouseExited(MouseEvent e);
}
