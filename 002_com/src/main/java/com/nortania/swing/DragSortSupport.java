/*
 * Reorders a caller-owned list of JLabels in place when the user drags one label onto another with
 * a mouse or pen. A press on an installed label records it as the possible source. Motion of at
 * least 4 px starts the drag and highlights the source, and each later motion picks the nearest
 * other label as the drop target. Release restores visuals through the styleRestore callback,
 * moves the source within items and calls onChanged if the order changed. All gesture state lives
 * in instance fields shared by the one listener class, so install must run before any gesture, and
 * consumeDragged lets click handlers tell a finished drag from a plain click.
 */
package com.nortania.swing;

import com.nortania.acumen.ui.DesignTokens;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * JComponent 拖拽排序统一引擎 / Drag Sorting Engine
 *
 * <p>该类为一组 JLabel 提供拖拽排序功能，支持鼠标和笔触输入设备。</p>
 *
 * <h3>支持的事件类型</h3>
 * <ul>
 *   <li>左键鼠标拖拽</li>
 *   <li>笔触 / 触摸输入拖拽（运行时提供 TOUCH_MASK 时）</li>
 *   <li>右键排除（保留给上下文菜单）</li>
 * </ul>
 *
 * <h3>使用示例</h3>
 * <pre>{@code
 * JPanel container = new JPanel(new FlowLayout());
 * List<JLabel> items = new ArrayList<>();
 *
 * DragSortSupport drag = new DragSortSupport(container, items, null, () -> {
 *     // 排序完成后的回调，可在此处更新数据模型
 *     saveOrder();
 * });
 *
 * drag.install(items);
 * }</pre>
 */
public class DragSortSupport {
    /** drag 触发位移阈值 (px)：低于此不视为拖拽 */
    private static final int DRAG_THRESHOLD = 4;
    /** InputEvent 笔触/触摸掩码，反射软解析；不存在时为 0 */
    private static final long TOUCH_MASK = resolveTouchMask();
    /**
     * Looks up InputEvent.TOUCH_MASK by reflection and returns its value only if it is a Long; a
     * missing field or any Throwable gives 0, which turns the touch check in isDragTrigger off.
     */
    private static long resolveTouchMask() {
        try {
            Field f = InputEvent.class.getField("TOUCH_MASK");
            Object v = f.get(null);
            return (v instanceof Long) ? (Long) v : 0L;
        } catch (Throwable ignore) { return 0L; }
    }
    /** drop 目标及拖拽源的高亮描边色 */
    private static final Color DROP_HIGHLIGHT = DesignTokens.PINE_600;
    /** 拖动中的源项背景 */
    private static final Color DRAGGING_BACKGROUND = DesignTokens.PINE_50;

    private final JPanel container;
    /**
     * Shared with the caller and reordered in place on release; dragIndex and dropIndex are
     * positions in this list.
     */
    private final List<JLabel> items;          // 当前顺序（拖拽后原地重排）
    private final Consumer<JLabel> styleRestore;
    private final Runnable onChanged;

    /**
     * Non-null from an accepted press until release; mouseDragged and mouseReleased do nothing
     * while it is null.
     */
    private JLabel dragging;       // 拖拽中的源（未开始拖拽前亦作为潜在源）
    private int dragIndex = -1;    // 源在 items 中的索引
    private int dropIndex = -1;    // 当前 drop 目标索引
    private Point pressPoint;      // press 点（拖拽阈值用）
    private boolean dragStarted;   // 是否已越过阈值、进入拖拽
    private boolean lastDragged;   // 最近一次手势是否真正拖拽排序过

    // 已安装监听的 label 集合（IdentityHashMap 语义）——同一 label 只装一次
    private final Set<JLabel> installed = Collections.newSetFromMap(new IdentityHashMap<JLabel, Boolean>());

    /**
     * @param container  行容器（提供坐标换算基准）
     * @param items      可拖拽 label 列表（将被原地重排）
     * @param styleRestore 清除高亮并恢复项视觉的回调；可为 null
     * @param onChanged  顺序真正改变后的回调；可为 null
     */
    public DragSortSupport(JPanel container, List<JLabel> items, Consumer<JLabel> styleRestore, Runnable onChanged) {
        this.container = container;
        this.items = items;
        this.styleRestore = styleRestore;
        this.onChanged = onChanged;
    }

    /**
     * 把本引擎的拖拽监听安装到给定标签，并设置移动光标。
     *
     * <p>已安装过的标签只重设光标，不重复添加监听。</p>
     *
     * @param targets 需要监听拖拽的标签列表
     */
    public void install(List<? extends JLabel> targets) {
        // One adapter serves every target in this call; it keeps no state of its own and reads the
        // enclosing instance's fields.
        MouseAdapter ma = new DragMouseAdapter();
        for (JLabel t : targets) {
            // Identity set: add returns false for a label already installed, so it gets only the
            // cursor and never a second listener.
            if (!installed.add(t)) { t.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)); continue; }
            t.addMouseListener(ma);
            t.addMouseMotionListener(ma);
            t.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
    }

    /** 最近一次手势是否真正拖拽排序过
     */
    public boolean isLastDragged() {
        return lastDragged;
    }

    /**
     * 原子读取并清零 {@link #isLastDragged()}。
     *
     * @return 最近一次手势是否曾拖拽排序
     */
    public boolean consumeDragged() {
        // Returns true at most once per completed drag, because the flag is cleared on read and a
        // new press also resets it.
        boolean d = lastDragged; lastDragged = false; return d;
    }

    /**
     * 当前是否处于已越过 {@link #DRAG_THRESHOLD} 的活跃拖拽中。
     *
     * @return true 若拖拽中
     */
    public boolean isDragging() { return dragStarted; }

    // ===== 内部实现 =====

    private class DragMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            // A press counts only if it is a drag trigger and its label is in items, checked by
            // identity.
            if (!isDragTrigger(e)) return;
            JLabel src = (JLabel) e.getSource();
            int idx = indexOf(src);
            if (idx < 0) return; // 不在 items 中的项不可拖拽
            dragging = src;
            lastDragged = false;
            dragIndex = idx;
            dropIndex = idx;
            pressPoint = e.getPoint();
            dragStarted = false;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (dragging == null) return;
            if (!dragStarted) {
                // A move shorter than DRAG_THRESHOLD keeps the gesture a click; for example, a 3
                // px jitter from the press point returns here and never starts the drag.
                if (pressPoint == null || pressPoint.distance(e.getPoint()) < DRAG_THRESHOLD) return;
                dragStarted = true;
                // 源项高亮——清旧 drop 视觉由 styleRestore 负责，这里只标记
                dragging.setBorder(BorderFactory.createLineBorder(DROP_HIGHLIGHT, 2));
                dragging.setBackground(DRAGGING_BACKGROUND);
            }
            int target = computeDropIndex(e);
            // computeDropIndex gives -1 only for an empty list; the highlight changes only when
            // the target changes, so repeated motion over one label does no repainting.
            if (target >= 0 && target != dropIndex) {
                applyDropHighlight(target);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (dragging == null) return;
            // Copied first, because clearHighlight and the resets below overwrite these fields.
            boolean started = dragStarted;
            int from = dragIndex;
            int to = dropIndex;
            clearHighlight();
            dragging = null;
            dragIndex = -1;
            dropIndex = -1;
            dragStarted = false;
            pressPoint = null;
            if (!started) return; // 纯单击：未越过阈值，不置拖拽标志
            lastDragged = true; // 真正发生过拖拽
            // With items [A,B,C,D], dragging A (0) onto D (3) gives insert 2, and remove plus add
            // yields [B,C,A,D]; dragging D (3) onto A (0) gives insert 0, which yields [D,A,B,C].
            // The result is clamped to 0..size-1.
            int insert = to > from ? to - 1 : to;
            int max = items.size() - 1;
            if (insert < 0) insert = 0;
            if (insert > max) insert = max;
            // A drop that maps back to the source index still leaves lastDragged true but skips
            // the move and onChanged; for example, A (0) dropped on B (1) gives insert 0.
            if (insert == from) return; // 原位
            JLabel moved = items.remove(from);
            items.add(insert, moved);
            if (onChanged != null) onChanged.run();
        }
    }

    /** 返回 label 在 items 中的索引，-1 表示未在列表 */
    private int indexOf(JLabel label) {
        // Compares by reference, not equals, so only the exact label instances in items match.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == label) return i;
        }
        return -1;
    }

    /**
     * 通用拖拽触发判定：左键 / 笔触或触摸输入均触发拖拽；
     * 排除弹出触发（右键→ 上下文菜单）。
     */
    private static boolean isDragTrigger(MouseEvent e) {
        // Checks run in order: popup trigger excludes, left button includes, a set TOUCH_MASK bit
        // includes; after that every button except BUTTON3 includes, including the middle button.
        if (e.isPopupTrigger()) return false; // 右键 / 弹出触发绝不作拖拽
        if (SwingUtilities.isLeftMouseButton(e)) return true;
        // 笔触/触摸（TOUCH_MASK 置位）视同主按钮→拖拽触发
        if (TOUCH_MASK != 0L && (e.getModifiersEx() & TOUCH_MASK) != 0) return true;
        // 兜底：除右键外的其余按钮同样视为触发
        return e.getButton() != MouseEvent.BUTTON3;
    }

    /** 按当前指针位置算出 drop 目标索引（跳过拖拽源自身）——命中某项则返之，否则取中心最近的项 */
    private int computeDropIndex(MouseEvent e) {
        if (items.isEmpty()) return -1;
        // The pointer is mapped into container coordinates and tested against each label's
        // getBounds, which are relative to the label's parent.
        Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), container);
        // ① 命中某项（跳过拖拽源自身）
        for (int i = 0; i < items.size(); i++) {
            JLabel it = items.get(i);
            if (it == dragging) continue;
            Rectangle r = it.getBounds();
            if (r.contains(p)) return i;
        }
        // ② 落于项间空隙/边缘——按最近块中心（距离平方）
        int best = -1; long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            JLabel it = items.get(i);
            if (it == dragging) continue;
            Rectangle r = it.getBounds();
            int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
            long dx = (long) p.x - cx, dy = (long) p.y - cy;
            long d = dx * dx + dy * dy;
            if (d < bestDist) { bestDist = d; best = i; }
        }
        // When the source is the only item, both loops find nothing, and the source's own index
        // (or 0) comes back.
        return best >= 0 ? best : (dragIndex >= 0 ? dragIndex : 0);
    }

    /** 对目标项涂 drop 高亮描边，并恢复上一目标的视觉 */
    private void applyDropHighlight(int target) {
        // Clears the previous target through styleRestore unless it is the source, whose drag
        // styling must stay until release.
        if (dropIndex >= 0 && dropIndex < items.size() && dropIndex != dragIndex) {
            JLabel old = items.get(dropIndex);
            if (old != dragging) {
                if (styleRestore != null) styleRestore.accept(old);
            }
        }
        dropIndex = target;
        JLabel now = items.get(dropIndex);
        // The fallback in computeDropIndex can return the source's index, so the source is checked
        // here and never gets the target border.
        if (now != null && now != dragging) {
            now.setBorder(BorderFactory.createLineBorder(DROP_HIGHLIGHT, 2));
        }
    }

    /** 恢复拖拽源与当前高亮目标的视觉 */
    private void clearHighlight() {
        // Resets the source and the current target through styleRestore; with no callback, the
        // borders set during the drag stay on the labels.
        if (dragging != null) {
            if (styleRestore != null) styleRestore.accept(dragging);
        }
        if (dropIndex >= 0 && dropIndex < items.size()) {
            JLabel l = items.get(dropIndex);
            if (l != dragging && styleRestore != null) styleRestore.accept(l);
        }
        dropIndex = -1;
    }
}
