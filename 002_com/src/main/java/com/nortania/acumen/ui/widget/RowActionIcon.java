/*
 * Paints one of three stroked line icons, chosen by key, at a square size fixed at construction.
 * paintIcon scales the 24-unit VIEW coordinates to size and strokes the shapes in the current
 * colour, falling back to INK_3 while the colour is null. setColor only replaces the field, so the
 * new colour appears at the icon's next paint.
 */
package com.nortania.acumen.ui.widget;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import javax.swing.Icon;

/**
 * 行内操作的矢量图标（加号 / 编辑 / 删除）。
 *
 * <p>画法与 {@link KeyRailIcon} 一致（24 视口线稿、{@code ROUND} 线帽）。尺寸即渲染尺寸，
 * 颜色可后改；未设颜色时用 {@code INK_3}。
 */
public class RowActionIcon implements Icon {

    public static final String PLUS = "plus";
    public static final String EDIT = "edit";
    public static final String DELETE = "delete";

    /** 视口基准边长；所有线段按此坐标系书写，{@code size} 决定实际渲染尺寸。 */
    private static final int VIEW = 24;

    private final String key;
    private final int size;
    private Color color;

    public RowActionIcon(String key, int size, Color color) {
        this.key = key;
        this.size = size;
        this.color = color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override public int getIconWidth() {
        return size;
    }

    @Override public int getIconHeight() {
        return size;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // try/finally 确保绘制出错时也释放 Graphics2D
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            g2.translate(x, y);
            // Factor from view units to pixels: size 16 gives 16/24 ≈ 0.667, so the 1.8 stroke
            // below renders about 1.2 pixels wide.
            double scale = size / (double) VIEW;
            g2.scale(scale, scale);
            g2.setColor(color == null ? DesignTokens.INK_3 : color);
            g2.setStroke(new BasicStroke(1.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // The key is compared with equals against the constants; any other key, including
            // null, draws nothing but still occupies size × size.
            if (PLUS.equals(key)) {
                // The plus uses a heavier 2.0 stroke than the 1.8 default set above.
                g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2.draw(new Line2D.Double(12, 5, 12, 19));
                g2.draw(new Line2D.Double(5, 12, 19, 12));
            } else if (EDIT.equals(key)) {
                // 笔身轮廓 + 笔尖分隔线
                Path2D pen = new Path2D.Double();
                // The outline runs from the top end at (15.5,3.5) along the long edges to the tip
                // corner (3.5,20.5) and closes back. The extra line is parallel to the first edge
                // and marks where the cap meets the body.
                pen.moveTo(15.5, 3.5);
                pen.lineTo(20.5, 8.5);
                pen.lineTo(8.5, 20.5);
                pen.lineTo(3.5, 20.5);
                pen.lineTo(3.5, 15.5);
                pen.closePath();
                g2.draw(pen);
                g2.draw(new Line2D.Double(12.5, 6.5, 17.5, 11.5));
            } else if (DELETE.equals(key)) {
                // 垃圾桶：盖线 + 上提手 + 桶体 + 内两道刻线
                g2.draw(new Line2D.Double(3.5, 6.5, 20.5, 6.5));
                Path2D handle = new Path2D.Double();
                handle.moveTo(9, 6.5);
                handle.lineTo(9, 4);
                handle.lineTo(15, 4);
                handle.lineTo(15, 6.5);
                g2.draw(handle);
                Path2D body = new Path2D.Double();
                body.moveTo(5.5, 6.5);
                body.lineTo(6.9, 20.5);
                body.lineTo(17.1, 20.5);
                body.lineTo(18.5, 6.5);
                g2.draw(body);
                g2.draw(new Line2D.Double(10, 10.5, 10, 17));
                g2.draw(new Line2D.Double(14, 10.5, 14, 17));
            }
        } finally {
            g2.dispose();
        }
    }
}
