/*
 * Static factories for rounded Swing buttons in two styles. Outline buttons use a RoundBorder that
 * draws a colored rounded rectangle. Filled buttons are RoundButton instances that paint a rounded
 * background under their text. Every factory turns off focus, focus painting and rollover. The
 * named helpers only choose a preset color pair and delegate to createBgButton or to the
 * three-argument createBorderButton. RoundBorder takes its insets from a plain JButton's border,
 * so custom buttons keep the look and feel's padding.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.border.Border;

/** 按钮简单构建 */
public class JButtonBuilder {
	
	/**
	 * A plain button kept as the source of the look-and-feel border insets for RoundBorder.
	 */
	private static JButton DEFAULT_BUTTON = new JButton();
	
	/** 标准边框按钮*/
    public static JButton createBorderButton(String text) {
        JButton button = new JButton(text);
        // Uses a corner radius of 5 and the shared App.Swing border color.
        button.setBorder(new RoundBorder(5));
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }
    
    /** 标准边框按钮,并设置边角弧度 */
    public static JButton createBorderButton(String text,Integer radius) {
        JButton button = new JButton(text);
        // The Integer radius is unboxed to int, so a null radius throws NullPointerException.
        button.setBorder(new RoundBorder(radius));
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }

    /** 自定义边框颜色按钮,并设置边角弧度 */
    public static JButton createBorderButton(String text,Color borderColor,Integer radius) {
        JButton button = new JButton(text);
        button.setBorder(new RoundBorder(borderColor,radius));
        // The text takes the border color. NO_COLOR has alpha 0, so the background is fully
        // transparent.
        button.setForeground(borderColor);
        button.setBackground(NO_COLOR);
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }
    
    /** 创建背景的按钮 */
    public static JButton createBgButton(String text,Color bg,Color fg,Integer radius) {
    	JButton button = new RoundButton(text,radius,bg);
    	button.setForeground(fg);
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
        return button;
    }
    
	public static final Color PRIMARY_BG = new Color(24, 144, 255),DANGER_BG = new Color(255, 77, 79),GREEN_BG = new Color(0,150,136);
	/**
	 * FONT_COLOR is a near-white text color for filled buttons. NO_COLOR is white with alpha 0.
	 */
	public static final Color FONT_COLOR = new Color(240, 255, 254),NO_COLOR = new Color(255, 255, 255,0);
	
	/** 可用按钮*/
	public static JButton primaryButton(String text,Integer radius) {
		return createBgButton(text, PRIMARY_BG, FONT_COLOR, radius);
	}
	
	/** 进行按钮*/
	public static JButton orangeButton(String text,Integer radius) {
		return createBgButton(text, App.Swing.COMMON_ORANGE, FONT_COLOR, radius);
	}
	
	/** 禁用按钮*/
	public static JButton dangerButton(String text,Integer radius) {
		return createBgButton(text, DANGER_BG, FONT_COLOR, radius);
	}
	
	/** 完成按钮*/
	public static JButton greenButton(String text,Integer radius) {
		return createBgButton(text, GREEN_BG, FONT_COLOR, radius);
	}
	
	/** 取消按钮*/
	public static JButton grayButton(String text,Integer radius) {
		return createBgButton(text, App.Swing.COMMON_GRAY, FONT_COLOR, radius);
	}
	
	/** 边框可用按钮*/
	public static JButton primaryBorderButton(String text,Integer radius){
		return createBorderButton(text,PRIMARY_BG,radius);
	}
	
	/** 边框完成按钮*/
	public static JButton greenBorderButton(String text,Integer radius){
		return createBorderButton(text,GREEN_BG,radius);
	}
	
	/** 边框禁用按钮*/
	public static JButton dangerBorderButton(String text,Integer radius){
		return createBorderButton(text,DANGER_BG,radius);
	}

    /** 圆角按钮 */
    private static class RoundButton extends JButton {
    	
        private int radius;
        private Color color;
        
        public RoundButton(String text,int radius,Color color) {
            super(text);
            this.radius = radius;
            this.color = color;
            super.setBackground(color);
            // With content-area filling off, the look and feel paints no rectangular background,
            // and paintComponent draws the rounded fill instead.
            super.setContentAreaFilled(false);
        }
        
        public RoundButton(String text,int radius,Color bg,Color fg) {
        	super(text);
        	this.radius = radius;
        	this.color = fg;
        	super.setContentAreaFilled(false);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Painting happens on a copy of the graphics, so antialiasing and color do not leak
            // into later painting; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            // Subtracting 1 keeps the shape inside the bounds. For example, radius 10 on an 80x30
            // button fills a 79x29 rectangle with 10-pixel corner arcs.
            g2.fillRoundRect(0, 0, super.getSize().width - 1, super.getSize().height - 1, radius, radius);
            // Text and icon are painted over the fill, and passing g2 gives them antialiasing too.
            super.paintComponent(g2);
            g2.dispose();
        }

        public Border createRoundBorder(Color color, int radius) {
            return new RoundBorder(color, radius);
        }
        
    }
    
	private static class RoundBorder implements Border {
		private Color color;
		private int radius;

		public RoundBorder(int radius) {
			this.color = App.Swing.BORDER_COLOR;
			this.radius = radius;
		}
		
		public RoundBorder(Color color, int radius) {
			this.color = color;
			this.radius = radius;
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// Borrows the default button border's insets, so text padding matches standard
			// buttons.
			return DEFAULT_BUTTON.getBorder().getBorderInsets(c);
		}

		@Override
		public boolean isBorderOpaque() {
			// A non-opaque border lets the parent show through outside the rounded corners.
			return false;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(color);
			// Draws over the component's full size from its origin, using the component's bounds
			// rather than the rectangle passed in.
			g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, radius, radius);
			g2.dispose();
		}
	}	
}
