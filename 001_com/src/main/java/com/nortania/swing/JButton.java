/*
 * Plain button with no focus, rollover effect or painted border until setBorder is called; it can
 * also carry an Integer id.
 */
package com.nortania.swing;

import javax.swing.border.Border;

/**
 * 标准按钮
 *
 */
public class JButton extends javax.swing.JButton {

	/** 关联的id. */
	private Integer valueId;

	public JButton() {
		this(null);
	}
	
	public JButton(String text) {
		super(text);
		setFocusable(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setRolloverEnabled(false);
	}

	@Override
	public void setBorder(Border border) {
		// Turns border painting back on, because the constructor disables it; this way any border
		// set explicitly gets drawn.
		super.setBorderPainted(true);
		super.setBorder(border);
	}

	public Integer getValueId() {
		return valueId;
	}

	public void setValueId(Integer valueId) {
		this.valueId = valueId;
	}
}
