/*
 * Static factory methods build styled Swing buttons in two ways. Outline buttons get a
 * RoundBorder, a see-through background and a foreground that matches the border colour. Filled
 * buttons either become a RoundButton, which paints its own rounded background, or just have their
 * background and foreground set. Every factory turns off focusability, focus painting and rollover
 * after styling. The named colour helpers only pick colours and a radius and pass them to
 * createBgButton, createBgButton2 or the three-argument createBorderButton; the white variants
 * then swap in a RoundBorder drawn in App.Swing.BORDER_COLOR.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class JButtonBuilder
{
    private static javax.swing.JButton DEFAULT_BUTTON = new javax.swing.JButton();
    public static final Color PRIMARY_BG = new Color(0x1890ff);
    public static final Color DANGER_BG = new Color(0xff4d4f);
    public static final Color GREEN_BG = new Color(0x009688);
    public static final Color FONT_COLOR = new Color(0xf0fffe);
    /**
     * 创建边框按钮
     */
    public static javax.swing.JButton createBorderButton(String labelText)
    {
        // The one-argument RoundBorder constructor takes App.Swing.BORDER_COLOR, and its radius of
        // 5 gives insets of 2 top and bottom and 7 left and right.
        javax.swing.JButton button = new javax.swing.JButton(labelText);
        /* 边框 */
        button.setBorder(new RoundBorder(5));
         /* 设置按钮无焦点 */
        button.setFocusable(false);
         /* 设置按钮不绘制焦点 */
        button.setFocusPainted(false);
         /* 设置按钮不响应鼠标悬停 */
        button.setRolloverEnabled(false);
        return button;
    }
    /**
     * The Integer radius is unboxed when passed to RoundBorder's int constructor, so a null radius
     * throws NullPointerException here and in every other factory that takes one.
     */
    public static javax.swing.JButton createBorderButton(String labelText,Integer raidus)
    {
        javax.swing.JButton button = new javax.swing.JButton(labelText);
        /* 边框 */
        button.setBorder(new RoundBorder(raidus));
        /* 设置按钮无焦点 */
        button.setFocusable(false);
        /* 设置按钮不绘制焦点 */
        button.setFocusPainted(false);
        /* 设置按钮不响应鼠标悬停 */
        button.setRolloverEnabled(false);
        return button;
    }

    /**
     * With hasalpha set to true, the top byte of the value is the alpha, and here it is 0, so this
     * white is fully transparent and the parent shows through behind outline buttons.
     */
    public static final Color NO_COLOR = new Color(0xFFFFFF,true);

    public static javax.swing.JButton createBorderButton(String labelText, Color borderColor, Integer raidus)
    {
        javax.swing.JButton button = new javax.swing.JButton(labelText);
        /* 边框 */
        button.setBorder(new RoundBorder(borderColor,raidus));
        // Text and outline share one colour, so the label is drawn in the border colour.
        button.setForeground(borderColor);
        button.setBackground(NO_COLOR);
        /* 设置按钮无焦点 */
        button.setFocusable(false);
        /* 设置按钮不绘制焦点 */
        button.setFocusPainted(false);
        /* 设置按钮不响应鼠标悬停 */
        button.setRolloverEnabled(false);
        return button;
    }
    /**
     * Applies the same styling as the three-argument createBorderButton, but constructs and
     * returns the JButton type named here.
     */
    public static JButton createBorderButton2(String labelText, Color borderColor,Integer radius) {
        JButton button = new JButton(labelText);
        button.setBorder(new RoundBorder(borderColor,radius));
        button.setForeground(borderColor);
        button.setBackground(NO_COLOR);
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }
    /**
     * Unlike createBgButton, no RoundButton is used, so the button keeps its default border and
     * its background is painted by its own UI with square corners.
     */
    public static JButton createBgButton2(String labelText, Color bgColor, Color fgColor) {
        JButton button = new JButton(labelText);
        button.setBackground(bgColor);
        button.setForeground(fgColor);
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }

    public static javax.swing.JButton createBgButton(String labelText, Color bgColor, Color fgColor,Integer raidus)
    {
        // RoundButton clears its border and fills a rounded rectangle in bgColor itself, so no
        // border is set here.
        javax.swing.JButton button = new RoundButton(labelText,raidus,bgColor);
        button.setForeground(fgColor);
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }
    
    public static javax.swing.JButton primaryButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBgButton(labelText, PRIMARY_BG, FONT_COLOR, raidus);
    }


    public static javax.swing.JButton orangeButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBgButton(labelText, App.Swing.COMMON_ORANGE,FONT_COLOR, raidus);
    }
    public static JButton orangeButton2(String labelText)
    {
        return JButtonBuilder.createBgButton2(labelText, App.Swing.COMMON_ORANGE,FONT_COLOR);
    }
    public static javax.swing.JButton dangerButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBgButton(labelText, DANGER_BG,FONT_COLOR, raidus);
    }
    public static javax.swing.JButton greenButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBgButton(labelText, GREEN_BG,FONT_COLOR, raidus);
    }
    public static JButton greenButton2(String labelText)
    {
        return JButtonBuilder.createBgButton2(labelText, GREEN_BG,FONT_COLOR);
    }
    public static javax.swing.JButton whiteButton(String labelText,Integer raidus)
    {
        // createBgButton returns a borderless RoundButton, so this call adds an outline with the
        // same radius over the rounded fill; its insets also pad the label, e.g. radius 8 gives 2
        // top and bottom and 7 on each side.
        javax.swing.JButton whiteButton = JButtonBuilder.createBgButton(labelText, Color.WHITE, App.Swing.COMMON_261D56,raidus);
        whiteButton.setBorder(new RoundBorder(App.Swing.BORDER_COLOR,raidus));
        return whiteButton;
    }
    public static JButton whiteButton2(String labelText,Integer raidus)
    {
        // createBgButton2 fills with square corners, so only the outline drawn by RoundBorder is
        // rounded here.
        JButton whiteButton = JButtonBuilder.createBgButton2(labelText, Color.WHITE, App.Swing.COMMON_261D56);
        whiteButton.setBorder(new RoundBorder(App.Swing.BORDER_COLOR,raidus));
        return whiteButton;
    }

    public static javax.swing.JButton grayButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBgButton(labelText, App.Swing.COMMON_GRAY,FONT_COLOR,raidus);
    }
    public static JButton grayButton2(String labelText)
    {
        return JButtonBuilder.createBgButton2(labelText, App.Swing.COMMON_GRAY,FONT_COLOR);
    }


    /**
     * 蓝色空心按钮
     */
    public static javax.swing.JButton primaryBorderButton(String labelText,Integer raidus)
    {
        // Outline and text are drawn in PRIMARY_BG over the transparent NO_COLOR background.
        return JButtonBuilder.createBorderButton(labelText,PRIMARY_BG,raidus);
    }

    /**
     * 绿色空心按钮
     */
    public static javax.swing.JButton greenBorderButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBorderButton(labelText,GREEN_BG,raidus);
    }

    /**
     * 危险红色空心按钮
     */
    public static javax.swing.JButton dangerBorderButton(String labelText,Integer raidus)
    {
        return JButtonBuilder.createBorderButton(labelText,DANGER_BG,raidus);
    }


    /**
     * 圆角带边框
     */
    public static class RoundBorder implements Border
    {
        /**
         * c is the stroke colour; r is both the arc size passed to drawRoundRect and the input for
         * the insets.
         */
        private Color c;
        private int r;

        public RoundBorder(int radius)
        {
            this.c = App.Swing.BORDER_COLOR;
            this.r = radius;
        }

        public RoundBorder(Color color, int radius)
        {
            this.c = color;
            this.r = radius;
        }

        @Override
        public Insets getBorderInsets(Component c)
        {
            // Padding grows with the radius but never falls below 2, and the sides get 5 more: r =
            // 5 gives 5/4 = 1, raised to 2, so Insets(2, 7, 2, 7); r = 20 gives Insets(5, 10, 5,
            // 10).
            int ir = Math.max(2,r/4);
            return new Insets(ir, ir + 5, ir, ir + 5);
        }

        @Override
        public boolean isBorderOpaque()
        {
            // Returning false tells Swing the corners outside the arc are not painted, so what is
            // behind them must show through.
            return false;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // Working on a copy keeps the rendering hint and colour changes from leaking into the
            // caller's Graphics; the copy is disposed once drawing ends.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(this.c);
            // The outline follows the whole component from its origin, using its own size rather
            // than the x, y, width and height arguments; subtracting 1 keeps the right and bottom
            // strokes inside the bounds.
            g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, r, r);
            g2.dispose();
        }
    }


    /**
     * 圆角按钮
     */
    private static class RoundButton extends javax.swing.JButton
    {
        /**
         * Arc size used when filling the rounded background in paintComponent.
         */
        private int radius;
        private Color color;

        /**
         * Turning content-area filling off stops the look and feel from painting a square
         * background, leaving paintComponent's rounded fill as the only one.
         */
        public RoundButton(String text, int radius, Color color)
        {
            super(text);
            this.radius = radius;
            this.color = color;
            super.setBackground(color);
            super.setContentAreaFilled(false);
            super.setBorder(null);
            super.setFocusPainted(false);
        }

        public RoundButton(String text, int radius, Color bg, Color fg)
        {
            super(text);
            this.radius = radius;
            this.color = fg;
            super.setBackground(bg);
            super.setContentAreaFilled(false);
            super.setBorder(null);
            super.setFocusPainted(false);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D) g.create();
            /*抗锯齿*/
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The fill reads getBackground at paint time, so a later setBackground recolours the
            // button; super.paintComponent then draws the text and icon on top.
            g2.setColor(this.getBackground());
            g2.fillRoundRect(0, 0, super.getSize().width - 1, super.getSize().height - 1, this.radius, this.radius);
            g2.dispose();
            super.paintComponent(g);
        }

        @Override
        public void updateUI()
        {
            // A look-and-feel change reinstalls its defaults, so the border, fill and focus
            // settings are applied again; rollover is switched on here, although the factories
            // switch it off once the button is built.
            super.updateUI();
            setBorder(null);
            setContentAreaFilled(false);
            setFocusPainted(false);
            setRolloverEnabled(true);
        }

        public Border createRoundBorder(Color color, int width)
        {
            return new RoundBorder(color, width);
        }
    }
}
