/*
 * Text area set to wrap long lines at word boundaries; it does not add a scroll pane itself.
 */
package com.nortania.swing;

import javax.swing.JTextArea;

/**
 * 多行文本框：自动按词换行，放入 JScrollPane 后超出部分滚动显示
 */
public class JScrollText extends JTextArea {

	private static final long serialVersionUID = 1L;

	public JScrollText() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
