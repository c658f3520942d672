/*
 * Transparent checkbox without a focus outline that draws its states with two images from /images.
 */
package com.nortania.swing;

import javax.swing.ImageIcon;

/**
 * 多选框
 * 
 *
 */
public class JCheckBox extends javax.swing.JCheckBox {

	public JCheckBox() {
		this("");
	}
	
	public JCheckBox(String text) {
		super(text);
		setFocusPainted(false);
		setOpaque(false);
		// Both images must be on the classpath; otherwise getResource returns null and
		// construction fails.
		setIcon(new ImageIcon(getClass().getResource("/images/".concat("checkbox_not_selected.png"))));
		setSelectedIcon(new ImageIcon(getClass().getResource("/images/".concat("checkbox_selected.png"))));
	}
}
