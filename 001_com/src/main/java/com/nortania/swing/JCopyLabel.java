/*
 * Read-only text field without border or background: it looks like a label, but its text can be
 * selected and copied.
 */
package com.nortania.swing;

import javax.swing.JTextField;

/**
 * 复制文本工具
 * 
 *
 */
public class JCopyLabel extends JTextField {

	public JCopyLabel() {
		setOpaque(false);
		setBorder(null);
		setEditable(false);
	}

}
