/*
 * Builds a dialog on JBaseDialog2 with a translated title and an empty 300 by 300 content panel.
 * loadDialog constructs one and does not keep it.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 模版弹窗
 */
public class TemplateDialog extends JBaseDialog2 {

	public TemplateDialog() {
		super(I18n.t("模版弹窗"));
		// initComponents runs after the base constructor has taken the title.
		this.initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setPreferredSize(new Dimension(300, 300));
		return contentPanel;
	}

	public static void loadDialog() {
		new TemplateDialog();
	}
}
