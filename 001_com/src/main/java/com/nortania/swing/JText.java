/*
 * Text field that paints a grey placeholder string over itself while its text is empty.
 */
package com.nortania.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;

public class JText extends JTextField {

    private String placeholder;
    private static final Color PLACEHOLDER_COLOR = new Color(203, 211, 216);

    public JText() {
        this(null, null);
    }

    /**
     * 带有占位符的文本框
     * 
     * @param text
     * @param placeholder
     */
    public JText(String text, String placeholder) {
        super(text);
        this.placeholder = placeholder;
    }

    @Override
    protected void paintComponent(Graphics pG) {
        super.paintComponent(pG);
        // Draws the hint only when a non-empty placeholder exists and the text is empty, after the
        // normal paint so the hint sits on top.
        if (placeholder == null || placeholder.length() == 0 || getText().length() > 0) {
            return;
        }
        Graphics2D g = (Graphics2D) pG;
        g.setColor(PLACEHOLDER_COLOR);
        int fontSize = getFont().getSize();
        // Roughly centres the baseline: height 35 with font size 14 gives (35-14)/2+14-2 = 22.
        int y = ((getHeight() - fontSize) / 2) + fontSize - 2;
        g.drawString(placeholder, getInsets().left + 4, y);
    }
}
