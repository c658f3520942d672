/*
 * Bold size-13 label in PINE_900 whose empty 8-pixel bottom border leaves a fixed gap above
 * whatever follows it.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * 章节/分节标题：{@code DesignTokens.ui(BOLD)} + PINE_900。
 */
public final class SectionTitle extends JLabel {

    public SectionTitle(String text) {
        super(text);
        setForeground(DesignTokens.PINE_900);
        setFont(DesignTokens.ui(Font.BOLD, 13));
        setBorder(new EmptyBorder(0, 0, 8, 0));
    }
}
