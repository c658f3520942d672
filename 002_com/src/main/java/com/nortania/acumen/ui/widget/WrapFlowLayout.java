/*
 * Makes a flow layout report a size that accounts for wrapping at the container's current width,
 * so a parent can give it room for every row. preferredLayoutSize and the LEFT-aligned
 * layoutContainer both take their width from usableWidth and apply the same wrap test, so the
 * reported size matches the rows actually placed. When no width is known both fall back to
 * FlowLayout, and layoutContainer also falls back for alignments other than LEFT.
 */
package com.nortania.acumen.ui.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * 可折行流布局：在 {@link FlowLayout} 的基础上，{@link #preferredLayoutSize}
 * 按<b>容器自身可用宽度</b>预报折行后的尺寸。
 *
 * <p>可用宽度取值：{@code getWidth()}（为 0 则退父级宽度）减 insets；
 * 无有效宽度时回退 {@link FlowLayout} 的默认计算。<br>
 * {@link #layoutContainer} 只对 LEFT 对齐按同款可用宽度折行，其余对齐回退默认实现。
 */
public class WrapFlowLayout extends FlowLayout {

    private static final long serialVersionUID = 1L;

    public WrapFlowLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }

    /** 该容器按"自身"算出的可用内宽；无效宽度返回 0。 */
    private int usableWidth(Container target) {
        int w = target.getWidth();
        if (w <= 0 && target.getParent() != null) {
            w = target.getParent().getWidth();           // 宽度未成型时退父级
        }
        if (w <= 0) {
            return 0;
        }
        Insets in = target.getInsets();
        // The result can be zero or negative when the insets exceed the width; both callers treat
        // any value of 0 or less as no usable width.
        return w - in.left - in.right;
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        // Holds the AWT tree lock, as layout managers do, so the child list cannot change during
        // the pass.
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int usable = usableWidth(target);
            if (usable <= 0) {
                return super.preferredLayoutSize(target);    // 无有效宽度：回退 FlowLayout 默认计算
            }
            int maxRowW = 0;
            int totalH = 0;
            int rowW = 0;
            int rowH = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension cd = c.getPreferredSize();
                // Each item takes its width plus one hgap, matching the gap layoutContainer adds
                // after each placed item.
                int need = cd.width + getHgap();
                // 与 FlowLayout 同规则：行非空且放不下才折
                if (rowW > 0 && rowW + need > usable) {
                    maxRowW = Math.max(maxRowW, rowW);
                    totalH += rowH + getVgap();
                    rowW = 0;
                    rowH = 0;
                }
                rowW += need;
                rowH = Math.max(rowH, cd.height);
            }
            maxRowW = Math.max(maxRowW, rowW);
            totalH += rowH;
            // One extra hgap and vgap cover the leading gaps before the first column and row.
            // Example: usable 200, hgap 5, vgap 5, three 90×30 items: the rows hold 95+95=190 and
            // then 95, so the width is 190+5=195 and the height 30+5+30+5=70, plus insets.
            return new Dimension(maxRowW + in.left + in.right + getHgap(),
                    totalH + in.top + in.bottom + getVgap());
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);     // 最小尺寸同首选尺寸
    }

    @Override
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            if (getAlignment() != FlowLayout.LEFT) {
                super.layoutContainer(target);          // 折行只服务 LEFT，其余原样回退
                return;
            }
            Insets in = target.getInsets();
            int usable = usableWidth(target);
            if (usable <= 0) {
                super.layoutContainer(target);
                return;
            }
            // right is the usable edge and x already includes the leading hgap, so the test x +
            // width > right is the same as rowW + need > usable in preferredLayoutSize.
            int left = in.left + getHgap();
            int right = in.left + usable;
            int x = left;
            int y = in.top + getVgap();
            int rowH = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension cd = c.getPreferredSize();
                if (x > left && x + cd.width > right) {   // 行首项即便超宽也照排
                    x = left;
                    y += rowH + getVgap();
                    rowH = 0;
                }
                // Children keep their preferred size and sit at the top of their row; a wrap moves
                // down by the tallest height in the finished row plus vgap.
                c.setBounds(x, y, cd.width, cd.height);
                x += cd.width + getHgap();
                rowH = Math.max(rowH, cd.height);
            }
        }
    }
}
