/*
 * Builds rounded borders for JButtons, taking the corner size from the button's height times a
 * chosen ratio. The apply methods install the border on the button, and the create methods only
 * return it. The radius is computed once, when the border is built, so a later resize does not
 * change it. The outline variant strokes a rounded rectangle. The background variant fills one and
 * then has the button's UI paint the content over it.
 */
package com.nortania.swing.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * 圆角按钮工具类
 * 自动根据按钮高度计算合适的圆角半径
 * 
 */
public class RoundedButtonUtils {
	
	/** 圆角半径计算 - 推荐比例（按钮高度的50%） */
	private static final double RECOMMENDED_RADIUS_RATIO = 0.5;
	
	/** 最小比例（按钮高度的33%，保守） */
	private static final double MIN_RADIUS_RATIO = 0.33;
	
	/** 最大比例（按钮高度的85%，极致圆润） */
	private static final double MAX_RADIUS_RATIO = 0.85;
	
	/**
	 * 为按钮应用圆角边框（使用线条描边边框）
	 * 根据按钮高度自动计算圆角半径（推荐比例）
	 * 
	 * @param button 目标按钮
	 * @param borderColor 边框颜色
	 */
	public static void applyRoundedBorder(JButton button, Color borderColor) {
		int radius = calculateRadius(button);
		button.setBorder(new AdaptiveRoundedBorder(borderColor, radius));
	}
	
	/**
	 * 为按钮应用圆角边框（使用线条描边边框，自定义比例）
	 * 
	 * @param button 目标按钮
	 * @param borderColor 边框颜色
	 * @param ratio 圆角半径比例（相对于按钮高度）
	 */
	public static void applyRoundedBorder(JButton button, Color borderColor, RadiusRatio ratio) {
		int radius = calculateRadius(button, ratio);
		button.setBorder(new AdaptiveRoundedBorder(borderColor, radius));
	}
	
	/**
	 * 为按钮应用圆角背景（使用填充背景）
	 * 根据按钮高度自动计算圆角半径（推荐比例）
	 * 
	 * @param button 目标按钮
	 * @param backgroundColor 背景颜色
	 */
	public static void applyRoundedBackground(JButton button, Color backgroundColor) {
		int radius = calculateRadius(button);
		button.setBorder(new AdaptiveRoundedBackground(backgroundColor, radius));
	}
	
	/**
	 * 为按钮应用圆角背景（使用填充背景，自定义比例）
	 * 
	 * @param button 目标按钮
	 * @param backgroundColor 背景颜色
	 * @param ratio 圆角半径比例（相对于按钮高度）
	 */
	public static void applyRoundedBackground(JButton button, Color backgroundColor, RadiusRatio ratio) {
		int radius = calculateRadius(button, ratio);
		button.setBorder(new AdaptiveRoundedBackground(backgroundColor, radius));
	}
	
	/**
	 * 创建圆角边框（线条描边）
	 * 根据按钮高度自动计算圆角半径（推荐比例）
	 * 
	 * @param button 目标按钮
	 * @param borderColor 边框颜色
	 * @return 圆角边框对象
	 */
	public static Border createRoundedBorder(JButton button, Color borderColor) {
		int radius = calculateRadius(button);
		return new AdaptiveRoundedBorder(borderColor, radius);
	}
	
	/**
	 * 创建圆角背景（填充背景）
	 * 根据按钮高度自动计算圆角半径（推荐比例）
	 * 
	 * @param button 目标按钮
	 * @param backgroundColor 背景颜色
	 * @return 圆角背景对象
	 */
	public static Border createRoundedBackground(JButton button, Color backgroundColor) {
		int radius = calculateRadius(button);
		return new AdaptiveRoundedBackground(backgroundColor, radius);
	}
	
	/**
	 * 计算推荐比例的圆角半径
	 * 
	 * @param button 目标按钮
	 * @return 推荐的圆角半径
	 */
	public static int calculateRadius(JButton button) {
		return calculateRadius(button, RadiusRatio.RECOMMENDED);
	}
	
	/**
	 * 根据按钮高度计算圆角半径
	 * 
	 * @param button 目标按钮
	 * @param ratio 圆角比例类型
	 * @return 计算出的圆角半径
	 */
	public static int calculateRadius(JButton button, RadiusRatio ratio) {
		// A null button gets a fixed radius of 10.
		if (button == null) {
			return 10; // 默认半径
		}
		
		// The preferred size is used first, so the result matches the intended layout size even
		// before the button has been laid out.
		Dimension size = button.getPreferredSize();
		if (size == null) {
			size = button.getSize();
		}
		
		int height = size.height;
		// A button with no height yet, for example one not yet sized, also falls back to 10.
		if (height <= 0) {
			return 10; // 默认半径
		}
		
		double ratioValue;
		// RECOMMENDED shares the default label, so any other case falls back to 50%. A null ratio
		// throws NullPointerException at the switch.
		switch (ratio) {
			case MINIMUM:
				ratioValue = MIN_RADIUS_RATIO;
				break;
			case RECOMMENDED:
			default:
				ratioValue = RECOMMENDED_RADIUS_RATIO;
				break;
			case MAXIMUM:
				ratioValue = MAX_RADIUS_RATIO;
				break;
		}
		
		// 计算圆角半径，并确保在合理范围内
		int radius = (int) Math.round(height * ratioValue);
		
		// 确保圆角半径不会太小（至少5px）或太大（不超过宽度的一半）
		int minRadius = 5;
		// The width cap stops the arcs from overlapping. For width 40 and MAXIMUM at height 60,
		// the result is 51, capped to 20. With no width the cap is 50. The minimum of 5 is applied
		// last, so it wins even when half the width is smaller: width 6 still gives 5.
		int maxRadius = size.width > 0 ? size.width / 2 : 50;
		radius = Math.max(minRadius, Math.min(radius, maxRadius));
		
		return radius;
	}
	
	/**
	 * 圆角半径比例枚举
	 */
	public enum RadiusRatio {
		/** 最小比例（33%，保守圆角） */
		MINIMUM,
		/** 推荐比例（50%） */
		RECOMMENDED,
		/** 最大比例（85%，极致圆润） */
		MAXIMUM
	}
	
	/**
	 * 圆角边框类（线条描边）
	 * 使用创建时给定的固定圆角半径
	 */
	private static class AdaptiveRoundedBorder implements Border {
		private final Color borderColor;
		private final int radius;
		
		public AdaptiveRoundedBorder(Color borderColor, int radius) {
			this.borderColor = borderColor;
			this.radius = radius;
		}
		
		@Override
		public void paintBorder(java.awt.Component c, Graphics g, int x, int y, int width, int height) {
			// Works on a copy so that the antialiasing hint and the color do not leak into the
			// caller's Graphics. The copy is released by dispose.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(borderColor);
			// Subtracting 1 keeps the stroke inside the component. The radius is passed as arc
			// width and height, which Graphics treats as the full arc diameter.
			g2d.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
			g2d.dispose();
		}
		
		@Override
		public Insets getBorderInsets(java.awt.Component c) {
			// The insets grow with the radius so content clears the curved corners. Radius 15
			// gives 3 and radius 26 gives 6, with never less than 2.
			int inset = Math.max(2, radius / 4);
			return new Insets(inset, inset, inset, inset);
		}
		
		@Override
		public boolean isBorderOpaque() {
			// False because the corners outside the rounded shape are left unpainted.
			return false;
		}
	}
	
	/**
	 * 圆角背景类（填充背景）
	 * 使用创建时给定的固定圆角半径
	 */
	private static class AdaptiveRoundedBackground implements Border {
		private final Color backgroundColor;
		private final int radius;
		
		public AdaptiveRoundedBackground(Color backgroundColor, int radius) {
			this.backgroundColor = backgroundColor;
			this.radius = radius;
		}
		
		@Override
		public void paintBorder(java.awt.Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(backgroundColor);
			// Swing paints the border after the component body, so this fill covers whatever the
			// UI already drew.
			g2d.fillRoundRect(x, y, width - 1, height - 1, radius, radius);
			// The UI is painted again on top of the fill so the text and icon stay visible. A
			// button without a UI shows only the fill.
			if (c instanceof AbstractButton && ((AbstractButton) c).getUI() != null) {
				((AbstractButton) c).getUI().paint(g2d, (AbstractButton) c);
			}
			g2d.dispose();
		}
		
		@Override
		public Insets getBorderInsets(java.awt.Component c) {
			// Same inset rule as the outline border: a quarter of the radius, never less than 2.
			int inset = Math.max(2, radius / 4);
			return new Insets(inset, inset, inset, inset);
		}
		
		@Override
		public boolean isBorderOpaque() {
			// Also false: the fill leaves the area outside the rounded corners transparent.
			return false;
		}
	}
}
