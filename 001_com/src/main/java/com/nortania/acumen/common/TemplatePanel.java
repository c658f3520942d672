/*
 * Empty JPanel named TemplatePanel with one shared instance; instance() creates it on the first
 * call and returns that same object afterward, without synchronization.
 */
package com.nortania.acumen.common;

import javax.swing.JPanel;

/**
 * 模版页面
 */
public class TemplatePanel extends JPanel {
    /** 组件名称 */
    final static String COMPONENT_NAME = "TemplatePanel";

    /** 组件实例 */
    static TemplatePanel TemplatePanel;

    public TemplatePanel() {
        setName(COMPONENT_NAME);
        initComponents();
    }

    private void initComponents() {
    }

    /** 模版页面实例 */
    public static TemplatePanel instance() {
        if (TemplatePanel == null) {
            TemplatePanel = new TemplatePanel();
        }
        return TemplatePanel;
    }
}
