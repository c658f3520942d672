/*
 * Makes mousePressed abstract so subclasses must handle the press; other events do nothing.
 */
package com.nortania.swing.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 鼠标按下监听：子类实现 mousePressed，其余鼠标事件默认不处理（可按需覆盖）。
 * 按下即响应，不等松开，触屏点按更灵敏。
 */
public abstract class PressedMouseListener extends MouseAdapter {

	@Override
	public abstract void mousePressed(MouseEvent e);
}
