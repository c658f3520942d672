/*
 * Minimal dialog built on JBaseDialog2, titled 模版弹窗, with a blank 300 by 300 content panel;
 * loadDialog just constructs one.
 */
package com.nortania.acumen.common;

import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 模版弹窗
 */
public class TemplateDialog extends JBaseDialog2 {
    public TemplateDialog() {
        super("模版弹窗");
        initComponents();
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
