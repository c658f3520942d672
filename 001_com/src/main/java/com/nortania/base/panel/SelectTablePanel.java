/*
 * Table-selection page whose load() returns a new empty instance on every call.
 */
package com.nortania.base.panel;

import javax.swing.JPanel;

/**
 * 选台界面
 *
 */
@SuppressWarnings("serial")
public class SelectTablePanel extends JPanel{
	public static SelectTablePanel load() {
		return new SelectTablePanel();
	}
}
