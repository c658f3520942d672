/*
 * Confirm button: white bold text on the shared orange background, captioned by default; its font
 * constant is also used by the cancel button.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * 确认按钮
 * 
 *
 */
public class JConfirmButton extends JButton {

	/** 按钮字体: 微软雅黑，加粗，字号15. */
	public static final Font DEFAULT_FONT = new Font("Microsoft YaHei", Font.BOLD, 15);

	/** 按钮尺寸: 80 * 40. */
	public static final Dimension DEFAULT_SIZE = new Dimension(80, 40);

	public JConfirmButton() {
		this("确 认");
	}

	public JConfirmButton(String text) {
		super(text);
		setForeground(Color.WHITE);
		setBackground(App.Swing.COMMON_ORANGE);
		setFont(DEFAULT_FONT);
	}
}
