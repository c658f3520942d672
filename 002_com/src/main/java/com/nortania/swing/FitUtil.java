/*
 * Computes preferred widths from font metrics, so buttons, labels used as buttons and JTable
 * columns fit their actual text. Buttons and labels are only ever widened, while table columns get
 * a width clamped to 60..520 px and may switch the table between horizontal scrolling and fill
 * mode. fitContainer walks a component tree without recursion and sends each component to the
 * matching fitter, and fitWindow adds one revalidate at the end. The results depend on fonts,
 * texts and table contents being set first, and on parents having real widths for the caps that
 * use them.
 */
package com.nortania.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 横向贴合工具类。
 *
 * <p>按钮 / 标签按钮的文字宽度可能随内容与语言变化，故需运行时按字宽贴合。本类把"按字宽算 preferredWidth"集中复用。</p>
 *
 * <p>用法：
 * <pre>
 *   FitUtil.fitButton(btn);                    // 按钮贴合字宽
 *   FitUtil.fitLabelButton(tagLbl);            // 标签按钮贴合字宽
 *   FitUtil.fitTableColumns(table, design);    // JTable 列按内容自适配（callDesign 哨兵 0 = 设计期隐藏）
 *   FitUtil.fitWindow(frame);                  // 遍历窗口内所有控件批量自适配
 * </pre>
 *
 * <p>批量遍历时跳过 JDataTable（自适配表格），只处理普通 JTable。</p>
 */
public final class FitUtil {
    private FitUtil() {}

    /** 按钮横向留白（文字内缩 + 边框 + 安全留白） */
    private static final int BTN_PAD_X = 14;
    /** 左右 insets 合计 ≥8 的按钮用更小的 padX */
    private static final int BTN_PAD_X_WITH_INSETS = 6;
    /** 表头横向留白 */
    private static final int HEAD_PAD_X = 24;
    /** 单元格横向留白（边框 + 行内 padding + 安全留白） */
    private static final int CELL_PAD_X = 16;
    /** 列宽夹紧：下限（极短内容仍可读）/ 上限（防个别超长行撑爆列） */
    private static final int COL_MIN = 60, COL_MAX = 520;
    /** 自适配只按前 N 行测宽（避免大表扫全表） */
    private static final int CELL_SAMPLE_ROWS = 100;

    // ===== 按钮贴合 =====

    /**
     * 算按钮内容所需 preferredSize（按文字 + icon + insets 折算）；无内容、html 文本或无字体时返回 null。
     * <b>副作用：无</b>（不改组件属性）；供"测量而不动"场景用。
     * 跳过 html 文本（多行由布局自撑）。
     */
    public static Dimension buttonFit(AbstractButton b) {
        // Only measures and returns a size, without changing the button; for example, text 50 px
        // wide plus a 16 px icon with a gap of 4 makes 70, and with left and right insets of 3
        // each and no margin (sum 6, under 8, so padX is 14) the width is 70+3+3+14 = 90.
        if (b == null) return null;
        String text = b.getText();
        Icon icon = b.getIcon();
        boolean hasText = text != null && !text.isEmpty();
        if (!hasText && icon == null) return null;          // 无内容可量——调用方保底
        if (hasText && text.startsWith("<html")) return null; // 多行 html 自撑
        Font f = b.getFont();
        if (f == null) return null;
        FontMetrics fm = b.getFontMetrics(f);
        int w = 0;
        if (hasText) w += fm.stringWidth(text);
        if (icon != null) {
            int iw = icon.getIconWidth();
            // 有文字时 = iw + iconTextGap；icon-only 仅 iw
            w += hasText ? (Math.max(b.getIconTextGap(), 4) + iw) : iw;
        }
        Insets in = b.getInsets();
        Insets m = b.getMargin();
        int pl = in.left + (m != null ? m.left : 0);
        int pr = in.right + (m != null ? m.right : 0);
        int pt = in.top + (m != null ? m.top : 0);
        int pb = in.bottom + (m != null ? m.bottom : 0);
        // The choice looks only at the border insets; margins are added into pl and pr but never
        // affect padX.
        int padX = (in.left + in.right) >= 8 ? BTN_PAD_X_WITH_INSETS : BTN_PAD_X;
        // Height is the font line height plus the top and bottom insets and margins plus 4.
        int h = fm.getHeight() + pt + pb + 4;
        return new Dimension(w + pl + pr + padX, h);
    }

    /**
     * 把按钮 preferredSize 贴合其<b>真实显示文字</b>（计入按钮 insets/margin + 安全留白）。
     * icon-only 之外无内容 / html 按钮由 {@link #buttonFit} 跳过。
     * 只增宽不缩：实测 > 当前才应用。
     */
    public static void fitButton(AbstractButton b) {
        if (b == null) return;
        Dimension need = buttonFit(b);            // 算 + 跳 html/无内容
        if (need == null) return;
        Dimension cur = b.getPreferredSize();
        // Applies only when wider than the current preferred width, and keeps the current height;
        // a button that is already wide enough is left untouched.
        if (cur == null || need.width > cur.width) {
            b.setPreferredSize(new Dimension(need.width,
                    cur != null ? cur.height : need.height));
        }
    }

    // ===== 响应式标签（自绘 JLabel 当按钮）贴合 =====

    /** 是否为"标签当按钮"：有文本 + 无 html + 已挂鼠标监听 + 带 icon 或 border */
    public static boolean isLabelButton(JLabel lbl) {
        // Treats a label as a button only if it has plain non-html text, at least one mouse
        // listener, and an icon or border.
        if (lbl == null) return false;
        String t = lbl.getText();
        if (t == null || t.isEmpty() || t.startsWith("<html")) return false;
        if (lbl.getMouseListeners().length == 0) return false;
        // 纯文本 JLabel 无 icon 无 border，据此区分
        return lbl.getIcon() != null || lbl.getBorder() != null;
    }

    /**
     * 把标签当按钮的 <b>JLabel</b> preferredSize 贴合其字宽（以字体 FontMetrics 测量）。
     *
     * <p>只增宽不缩。上限 = 父容器宽 - 4（但不低于当前宽）。html / 空文本跳过。</p>
     */
    public static void fitLabelButton(JLabel lbl) {
        if (lbl == null) return;
        String t = lbl.getText();
        if (t == null || t.isEmpty() || t.startsWith("<html")) return;
        Font f = lbl.getFont();
        if (f == null) return;
        FontMetrics fm = lbl.getFontMetrics(f);
        int w = fm.stringWidth(t);
        Icon icon = lbl.getIcon();
        // The gap is added only when the text measures wider than zero.
        if (icon != null) w += (w > 0 ? Math.max(lbl.getIconTextGap(), 4) : 0) + icon.getIconWidth();
        Insets in = lbl.getInsets();
        w += in.left + in.right + 20; // L/R 留白：边框/内距 + 安全留白
        Dimension cur = lbl.getPreferredSize();
        if (cur != null && w > cur.width) {
            Container p = lbl.getParent();
            // Caps the width at the parent width minus 4 but never below the current width; with
            // parent 200, current 120 and need 250, the result is 196. A parent with width 0 (not
            // yet laid out) means no cap.
            if (p != null && p.getWidth() > 0) w = Math.min(w, Math.max(p.getWidth() - 4, cur.width));
            lbl.setPreferredSize(new Dimension(w, cur != null ? cur.height : fm.getHeight()));
        }
    }

    /** 通用单控件贴合分派：按钮→fitButton / 标签→fitLabelButton / 其余跳过 */
    public static void fitControl(JComponent c) {
        // Unlike fitContainer, a JLabel here goes to fitLabelButton without the isLabelButton
        // test.
        if (c == null) return;
        if (c instanceof AbstractButton) fitButton((AbstractButton) c);
        else if (c instanceof JLabel) fitLabelButton((JLabel) c);
    }

    // ===== JTable 列自适配 =====

    /**
     * JTable 列按内容自适配：preferredWidth = max(设计宽, 表头宽+pad, 前 N 行 cell 最大宽+pad)，
     * 夹紧 [COL_MIN,COL_MAX]；callDesign 哨兵 0 = 设计期隐藏（折叠 0 宽，不参与自适配）。总宽超表宽
     * → AUTO_RESIZE_OFF（走横向滚动）；不超且当前为 OFF → AUTO_RESIZE_ALL_COLUMNS。
     *
     * <p>callDesign 数组下标对齐视觉列。列数为 0 / 无字体 → 跳过；表宽为 0 时不调整 resize 模式。</p>
     *
     * @param table      目标表
     * @param callDesign 设计期列宽（可 null；0 = 隐藏哨兵）
     */
    public static void fitTableColumns(final JTable table, int[] callDesign) {
        if (table == null) return;
        TableColumnModel cm = table.getColumnModel();
        int cols = cm.getColumnCount();
        if (cols <= 0) return;
        Font f = table.getFont();
        if (f == null) return;
        FontMetrics fm = table.getFontMetrics(f);
        // 表头字号更大时——用 header fm 算表头宽
        FontMetrics hfm = fm;
        JTableHeader th = table.getTableHeader();
        if (th != null && th.getFont() != null && th.getFont().getSize() > f.getSize()) {
            hfm = table.getFontMetrics(th.getFont());
        }
        // Only the first 100 rows are measured, so cost stays bounded on large tables.
        int rows = Math.min(table.getRowCount(), CELL_SAMPLE_ROWS);
        int total = 0; boolean changed = false;
        for (int v = 0; v < cols; v++) {
            TableColumn col = cm.getColumn(v);
            // 设计基线：callDesign[v]，缺省 = max(当前 preferred, 75)
            int floor = (callDesign != null && v < callDesign.length) ? callDesign[v]
                    : Math.max(col.getPreferredWidth(), 75);
            Object hv = col.getHeaderValue();
            String hs = hv == null ? "" : hv.toString();
            int hw = hs.isEmpty() ? 0 : hfm.stringWidth(hs) + HEAD_PAD_X;
            int cw = 0;
            for (int r = 0; r < rows; r++) {
                Object val;
                // A cell whose getValueAt throws is skipped, and the rest of the column is still
                // measured.
                try { val = table.getValueAt(r, v); } catch (Exception ignored) { continue; }
                if (val == null) continue;
                String s = val.toString();
                // Skips any value containing '<', not only ones starting with "<html".
                if (s.isEmpty() || s.indexOf('<') >= 0) continue; // 跳 html（组件自撑）
                int w = fm.stringWidth(s) + CELL_PAD_X;
                if (w > cw) cw = w;
            }
            // callDesign=0 哨兵 = 设计期隐藏：折叠为 0 宽、不参与自适配
            if (callDesign != null && v < callDesign.length && callDesign[v] == 0) {
                // Collapses the column only while its max width is non-zero, so repeated calls on
                // a hidden column change nothing.
                if (col.getMaxWidth() != 0) {
                    col.setMinWidth(0); col.setMaxWidth(0);
                    col.setPreferredWidth(0); col.setWidth(0); changed = true;
                }
                continue; // 隐藏列不计入总宽
            }
            // For example, floor 80, header 40 px (hw 64) and longest cell 530 px (cw 546) give
            // 546, clamped to 520; floor 50 with short text gives 50, raised to 60.
            int fit = Math.max(floor, Math.max(hw, cw));
            fit = Math.min(COL_MAX, Math.max(COL_MIN, fit));
            total += fit;
            // Every visible column adds to total, whether or not its width changed.
            if (col.getPreferredWidth() != fit) { col.setPreferredWidth(fit); col.setWidth(fit); changed = true; }
        }
        // With no column changed, the resize mode is left alone and there is no revalidate, so
        // repeated calls are cheap.
        if (!changed) return; // 已贴合——幂等不重复 revalidate
        // 总宽过宽→AUTO_RESIZE_OFF 走横向滚动；不超时回到 AUTO_RESIZE_ALL_COLUMNS 吸收余量。
        int vw = table.getParent() instanceof JViewport ? table.getParent().getWidth() : table.getWidth();
        // A width of 0 (not laid out yet) leaves the auto-resize mode as it is.
        if (vw > 0) {
            if (total > vw && table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            } else if (total <= vw && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }
        }
        table.revalidate();
        table.repaint();
    }

    // ===== 容器 / 窗口批量 =====

    /**
     * 深度遍历容器，按类型批量贴合：按钮 / 标签按钮 / 普通 JTable（按已定型列宽）；
     * JDataTable 跳过（其子组件仍继续遍历）。
     *
     * @return 自适配控件计数
     */
    public static int fitContainer(Container root) {
        // Uses an explicit stack instead of recursion; the root itself is never fitted, only its
        // descendants. The count includes components whose size did not change.
        if (root == null) return 0;
        int n = 0;
        Deque<Component> stack = new ArrayDeque<Component>();
        for (Component ch : root.getComponents()) stack.push(ch);
        while (!stack.isEmpty()) {
            Component c = stack.pop();
            // A JDataTable is not fitted here, but its children are still pushed below.
            if (!(c instanceof JDataTable)) {               // 自带列自适配——跳
                if (c instanceof JTable) {
                    fitTableColumns((JTable) c, null);      // callDesign=null → 用已定型 preferred 当基线
                    n++;
                } else if (c instanceof AbstractButton) {
                    fitButton((AbstractButton) c);
                    n++;
                } else if (c instanceof JLabel && isLabelButton((JLabel) c)) {
                    fitLabelButton((JLabel) c);
                    n++;
                }
            }
            if (c instanceof Container) {
                for (Component ch : ((Container) c).getComponents()) stack.push(ch);
            }
        }
        return n;
    }

    /**
     * 窗口收尾批量自适配：按字宽贴合全部按钮/标签/表格，再 revalidate 一次定型。返回贴合计数。
     */
    public static int fitWindow(Window w) {
        // Fits every descendant first, then revalidates the window once so layout picks up all new
        // preferred sizes together.
        if (w == null) return 0;
        int n = fitContainer(w);
        w.revalidate();
        return n;
    }
}
