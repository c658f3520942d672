/*
 * Radio button with no focus ring and no background, whose unselected and selected looks come from
 * two image files under /images; the no-argument form uses empty text.
 */
package com.nortania.swing;

/**
 * 单选按钮
 */
public class JRadioButton extends javax.swing.JRadioButton{
    
    public JRadioButton() {
        this("");
    }

    public JRadioButton(String text) {
        super(text);
        
        setFocusPainted(false);
        setOpaque(false);
        
        setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/".concat("radio_not_selectd.png"))));
        setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/".concat("radio_selectd.png"))));
    }
}
