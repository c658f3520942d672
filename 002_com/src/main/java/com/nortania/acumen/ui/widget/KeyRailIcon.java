/*
 * Draws the vector icons of the key rail. forPng turns a button's png file name into one of ten
 * drawing keys and binds it to the owning component, or returns null so the caller can fall back.
 * Each paint scales a 24×24 design canvas down to SIZE pixels and takes the stroke colour from the
 * owner's current state through color(). It then hands the key to paint24, which strokes the
 * shapes with the line, cubic and poly helpers.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 收银主界面快捷键侧轨图标：24×24 设计坐标的线稿，按 {@link #SIZE} 缩放绘制；
 * 颜色为 {@code pine-600}（选中为 card、危险为 red-clay）。程序化 Java2D 矢量绘制（无图片依赖）。
 *
 * <p>用按钮的 png 文件名反查类型键，未识别返回 {@code null}。
 */
public class KeyRailIcon implements Icon {

    /**
     * Rendered width and height in pixels; the 24-unit drawing is scaled by SIZE/24, so 20 gives a
     * factor of about 0.833.
     */
    public static final int SIZE = 20;

    private final String key;
    private final JComponent owner;

    private KeyRailIcon(String key, JComponent owner) { this.key = key; this.owner = owner; }

    /**
     * 依 png 文件名建矢量图标；未识别返回 {@code null}。
     */
    public static Icon forPng(String png, JComponent owner) {
        String key = keyOf(png);
        // Unknown or null names yield null rather than a blank icon, so a non-null result always
        // carries a key that has a case in paint24.
        return key == null ? null : new KeyRailIcon(key, owner);
    }

    /** png 文件名 → 矢量类型键；未识别返回 {@code null}。 */
    private static String keyOf(String png) {
        // The null check is needed because switching on a null String throws NullPointerException.
        // Matching is exact and case-sensitive, so "QTY.png" or a name with a directory in front
        // returns null.
        if (png == null) return null;
        switch (png) {
            case "qty.png": case "number.png": return "qty";   // number 复用数量图标
            case "price.png":                  return "price";
            case "discount.png":               return "star";  // 折扣 → 星形
            case "deleted.png":                return "trash";
            case "taste.png":                  return "taste";
            case "give.png":                   return "heart";
            case "program.png":                return "plan";
            case "return.png":                 return "ret";
            case "merge.png":                  return "merge";
            case "pending-order.png":          return "hang";  // 挂单
            default:                            return null;
        }
    }

    /** on(选中) → 白；非 on + danger → red-clay；其余 → pine-600。 */
    private Color color() {
        // The colour is resolved at paint time, so a change to the button's on or danger state
        // shows on its next repaint without building a new icon. On wins over danger, and an owner
        // that is not a KeyRailButton, including null, always gets PINE_600.
        if (owner instanceof KeyRailButton) {
            KeyRailButton b = (KeyRailButton) owner;
            if (b.isOn()) return DesignTokens.CARD;
            if (b.isDanger()) return DesignTokens.RED_CLAY;
        }
        return DesignTokens.PINE_600;
    }

    @Override public int getIconWidth() { return SIZE; }
    @Override public int getIconHeight() { return SIZE; }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy of the Graphics so the hints, stroke and transform set below do not leak
        // into the caller's painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g2.setColor(color());
        // The stroke width is in design units and is scaled with the shapes at draw time: 2.0 ×
        // 20/24 gives lines about 1.67 pixels wide.
        g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.translate(x, y);
        // 设计稿为 24×24 画布，按实际尺寸等比缩放（SIZE/24）。
        g2.scale(SIZE / 24.0, SIZE / 24.0);
        paint24(g2, key);
        g2.dispose();
    }

    /** 24×24 画布上的各类线稿。 */
    private static void paint24(Graphics2D g, String key) {
        // Every case strokes outlines only and never fills; a key without a case would draw
        // nothing.
        switch (key) {
            case "qty": { // 数量 — 加号
                line(g, 4, 12, 20, 12);
                line(g, 12, 4, 12, 20);
                break;
            }
            case "price": { // 价格 — 圆 + 竖轴 + S 形曲线
                g.draw(new Ellipse2D.Double(4, 4, 16, 16));
                line(g, 12, 7, 12, 17);
                // Five cubic segments, each starting where the previous one ends, trace the S
                // shape from (9.5,9.5) over the top at (12,8) to the bottom tail at (14.5,14.5).
                cubic(g, 9.5, 9.5, 10.0, 8.5, 11.1, 8.0, 12.0, 8.0);
                cubic(g, 12.0, 8.0, 13.4, 8.0, 14.5, 8.7, 14.5, 9.8);
                cubic(g, 14.5, 9.8, 14.5, 12.5, 9.5, 11.6, 9.5, 14.2);
                cubic(g, 9.5, 14.2, 9.5, 15.3, 10.6, 16.0, 12.0, 16.0);
                cubic(g, 12.0, 16.0, 13.0, 16.0, 14.0, 15.5, 14.5, 14.5);
                break;
            }
            case "star": { // 折扣 — 五角星
                poly(g, true, 12, 3, 14.2, 7.6, 19.2, 8.3, 15.6, 11.8, 16.5, 16.8,
                     12, 14.4, 7.5, 16.8, 8.4, 11.8, 4.8, 8.3, 9.8, 7.6);
                break;
            }
            case "taste": { // 口味 — 左右两个圆顶轮廓
                Path2D p1 = new Path2D.Double();
                p1.moveTo(4, 9);
                p1.curveTo(4, 7.3, 5.3, 6, 7, 6);
                p1.curveTo(8.7, 6, 10, 7.3, 10, 9);
                p1.lineTo(10, 12);
                p1.lineTo(4, 12);
                p1.closePath();
                g.draw(p1);
                line(g, 10, 12, 10, 13);
                // The arc is centred at (7,13) with radius 3 and runs from angle 0 to 180, so it
                // goes from (10,13) over (7,10) to (4,13). The short lines at x=10 and x=4 join it
                // to the box above.
                g.draw(new Arc2D.Double(4, 10, 6, 6, 0, 180, Arc2D.OPEN));
                line(g, 4, 13, 4, 12);

                Path2D p2 = new Path2D.Double();
                p2.moveTo(13, 9);
                p2.curveTo(13, 7.3, 14.3, 6, 16, 6);
                p2.curveTo(17.7, 6, 19, 7.3, 19, 9);
                p2.lineTo(19, 15);
                g.draw(p2);
                g.draw(new Arc2D.Double(14, 12.5, 5, 5, 0, 180, Arc2D.OPEN));
                line(g, 14, 15, 14, 12);
                line(g, 14, 12, 13, 12);
                line(g, 13, 12, 13, 9);
                break;
            }
            case "heart": { // 赠送 — 爱心
                Path2D h = new Path2D.Double();
                h.moveTo(12, 21);
                h.curveTo(12, 21, 5, 16.4, 2.5, 12.5);
                h.curveTo(0.9, 9.9, 2.6, 7.0, 5.5, 7.0);
                h.curveTo(7.3, 7.0, 8.7, 8.0, 9.5, 9.3);
                h.curveTo(9.8, 9.8, 10.1, 10.3, 10.5, 11.0);
                h.curveTo(10.9, 10.3, 11.2, 9.8, 11.5, 9.3);
                h.curveTo(12.3, 8.0, 13.7, 7.0, 15.5, 7.0);
                h.curveTo(18.4, 7.0, 20.1, 9.9, 18.5, 12.5);
                h.curveTo(16.0, 16.4, 12, 21, 12, 21);
                h.closePath();
                g.draw(h);
                break;
            }
            case "plan": { // 方案 — 圆角框 + 三行刻度
                g.draw(new RoundRectangle2D.Double(4, 3.5, 16, 17, 4, 4));
                line(g, 8, 8, 16, 8);
                line(g, 8, 12, 16, 12);
                line(g, 8, 16, 13, 16);
                break;
            }
            case "trash": { // 删除 — 盖 + 提手 + 桶 + 两道刻线
                line(g, 5, 7, 19, 7);
                poly(g, false, 9, 7, 9, 5, 15, 5, 15, 7);                       // 提手
                poly(g, false, 8, 7, 8.8, 19, 15.2, 19, 16, 7);               // 桶
                line(g, 10.5, 11, 10.5, 16);
                line(g, 13.5, 11, 13.5, 16);
                break;
            }
            case "ret": { // 退货 — 回转左箭头
                poly(g, false, 9, 14, 4, 9, 9, 4);
                line(g, 4, 9, 15, 9);
                // The arc is centred at (15,15) with radius 6 and runs from angle 0 to 90, so it
                // goes from (21,15) up to (15,9). It joins the end of the shaft drawn from the
                // chevron tip (4,9) to the vertical tail that drops to (21,18).
                g.draw(new Arc2D.Double(9, 9, 12, 12, 0, 90, Arc2D.OPEN));
                line(g, 21, 15, 21, 18);
                break;
            }
            case "merge": { // 合并 — 上下两块 + 右侧括线
                g.draw(new Rectangle2D.Double(4, 6, 10, 4));
                g.draw(new Rectangle2D.Double(4, 14, 10, 4));
                poly(g, false, 18, 8, 20, 8, 20, 16, 18, 16);                   // 开口向左的括线
                line(g, 20, 12, 17, 12);
                break;
            }
            case "hang": { // 挂单 — 圆角框 + 两道竖线 + 中间横线
                g.draw(new RoundRectangle2D.Double(5, 4, 14, 16, 4, 4));
                line(g, 9, 4, 9, 20);
                line(g, 15, 4, 15, 20);
                line(g, 5, 12, 19, 12);
                break;
            }
        }
    }

    private static void line(Graphics2D g, double x1, double y1, double x2, double y2) {
        g.draw(new Line2D.Double(x1, y1, x2, y2));
    }
    private static void cubic(Graphics2D g, double sx, double sy, double c1x, double c1y,
                              double c2x, double c2y, double ex, double ey) {
        g.draw(new CubicCurve2D.Double(sx, sy, c1x, c1y, c2x, c2y, ex, ey));
    }
    /** 折线/闭合多边形（pts = x,y 对序）。 */
    private static void poly(Graphics2D g, boolean closed, double... pts) {
        Path2D p = new Path2D.Double();
        // pts must hold an even count of at least two values: the first pair is the start point
        // and each later pair a line-to. An odd count throws ArrayIndexOutOfBoundsException, and
        // an empty array fails on pts[0]. For example, 9,14,4,9,9,4 gives moveTo(9,14),
        // lineTo(4,9), lineTo(9,4).
        p.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) p.lineTo(pts[i], pts[i + 1]);
        if (closed) p.closePath();
        g.draw(p);
    }
}
