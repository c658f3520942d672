/*
 * Horizontal search strip holding a magnifier label and a borderless text field, plus a scan
 * button when withScan is true. All of it sits on the CARD background inside a one-pixel LINE
 * border. text and clear read and reset the field directly. The scan button calls fireScan, which
 * runs whatever Runnable onScan last stored; without the button the stored action is never run.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 搜索条：{@code 🔍 [placeholder]}（+ 可选 ⟲ 扫码钮）。
 * {@link #text()} 取输入；扫码钮 click → {@link #onScan} 回调（未设则不做任何事）。
 */
public final class SearchBox extends JPanel {

    private final JTextField input;
    /**
     * transient keeps the callback out of serialized state; it stays null until onScan is called.
     */
    private transient Runnable scanAction;

    public SearchBox(String placeholder) {
        this(placeholder, false);
    }

    public SearchBox(String placeholder, boolean withScan) {
        // CARD 白底 + LINE 边的输入框
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(DesignTokens.CARD);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(DesignTokens.LINE, 1),
                BorderFactory.createEmptyBorder(0, 14, 0, 6)));
        setOpaque(true);
        JLabel ico = new JLabel("🔍");
        ico.setForeground(DesignTokens.INK_3);
        ico.setFont(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 14));
        add(ico);
        add(Box.createHorizontalStrut(8));
        input = new JTextField();
        input.setBorder(BorderFactory.createEmptyBorder());
        input.setBackground(DesignTokens.CARD);
        input.setForeground(DesignTokens.INK);
        input.setCaretColor(DesignTokens.PINE_700);
        input.setFont(DesignTokens.ui(Font.PLAIN, 14));
        // The placeholder is only handed to the field as a client property; nothing in this class
        // draws it.
        input.putClientProperty("JTextField.placeholderText", placeholder);
        add(input);
        if (withScan) {
            add(Box.createHorizontalStrut(8));
            JButton scan = new JButton(I18n.t("⟲ 扫码"));
            scan.setFont(DesignTokens.ui(Font.BOLD, 12));
            scan.setForeground(DesignTokens.PINE_700);
            scan.setBackground(DesignTokens.BG);
            scan.setFocusPainted(false);
            scan.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(DesignTokens.LINE, 1),
                    BorderFactory.createEmptyBorder(4, 10, 4, 10)));
            scan.setCursor(new Cursor(Cursor.HAND_CURSOR));
            scan.addActionListener(e -> fireScan());
            add(scan);
        }
    }

    /** 注册扫码回调。 */
    public SearchBox onScan(Runnable action) {
        // A later call replaces the earlier action, and passing null makes the button do nothing
        // again. Returning this allows chaining straight after the constructor.
        this.scanAction = action;
        return this;
    }

    /** 扫码钮点击：有回调则执行，无回调则忽略。 */
    private void fireScan() {
        if (scanAction != null) scanAction.run();
    }

    public String text() {
        return input.getText();
    }

    public void clear() {
        input.setText("");
    }

    @Override public Dimension getPreferredSize() {
        // Fixed at 360×34 whatever the content or layout, with or without the scan button.
        return new Dimension(360, 34);
    }
}
