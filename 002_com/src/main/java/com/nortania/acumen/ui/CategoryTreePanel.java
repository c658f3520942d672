/*
 * Builds a scrollable two-level category tree: a top "all" row, then one block per big category
 * whose small-category rows show only while that category is expanded. rebuild loads the big
 * categories from the category service and makes a CategoryBlock for each, and each block loads
 * its own small categories. applyFold then sizes every block and the root from expandedIds. Two
 * selection listeners share state: selecting a big label clears the small selection, and selecting
 * a small label clears only the big label's highlight. Picks go out through OnSelectListener, and
 * when editable, button clicks and double-clicks go out through OnActionListener as numeric action
 * codes.
 */
package com.nortania.acumen.ui;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * 菜品分类树（整组件）
 */
public class CategoryTreePanel extends JScrollPane {

    /**
     * Every row is this tall, and applyFold derives heights as multiples of it. For example, an
     * expanded big category with 3 small ones is 39 + 3*39 = 156 px.
     */
    public static final int ROW_H = 39;
    public static final int CARD_W = 250;
    /** 较窄卡片宽度 */
    public static final int CARD_W_NARROW = 200;

    /**
     * Fixed widths subtracted from rowW when name widths are computed, so each row's pieces add up
     * to about rowW.
     */
    private static final int ARROW_W = 26;
    private static final int SUB_INDENT = 40;
    private static final int BTN_W = 28;

    /**
     * Decides whether add/edit/delete buttons are built and whether a double-click on a name fires
     * action 3.
     */
    private final boolean editable;
    private final int cardW;
    /**
     * rowW = cardW - SCROLLBAR_W. With CARD_W that is 250 - 16 = 234 px, leaving room for the
     * always-visible vertical scrollbar.
     */
    private final int rowW;

    /**
     * Separate selection holders for big and small labels. The big one also serves the "all" row.
     */
    private final BigCategoryMouse bigCategoryMouse = new BigCategoryMouse();
    private final SelectLabelListener smallCategoryMouse = new CategoryMouseListener();

    private OnSelectListener onSelect;
    private OnActionListener onAction;

    /**
     * Optional label whose text follows whichever name label was last pressed.
     */
    private JLabel bigTitle;
    /**
     * After rebuild, leftPanel and root point to the same panel, and dispose clears both.
     */
    private JPanel leftPanel;
    private JPanel root;

    // 构造时保存"全部"条目，rebuild 时重建"全部"行
    private final FoodCategoryEntity allCategory;

    private Color rowBaseColor = UiTokens.CARD;

    /**
     * Ids of the big categories whose small rows are shown. Cleared on every rebuild, so a rebuilt
     * tree starts fully collapsed.
     */
    private final Set<Integer> expandedIds = new HashSet<>();
    /**
     * Blocks in display order, searched to map a label back to its big category.
     */
    private final List<CategoryBlock> blocks = new ArrayList<>();

    // 滚动条宽度（预留）
    private static final int SCROLLBAR_W = 16;

    public interface OnSelectListener {
        /**
         * small is null when a big category or the "all" row is picked.
         */
        void onSelect(FoodCategoryEntity big, FoodCategoryEntity small);
    }
    public interface OnActionListener {
        /**
         * actionType is 1 for the "all" row's add button, 2 for a big row's add button, 3 for edit
         * (button or double-click), and 4 for delete.
         */
        void onAction(int actionType, FoodCategoryEntity target);
    }

    public CategoryTreePanel(boolean editable, Color rowBaseColor, JLabel bigTitle) {
        this(editable, rowBaseColor, bigTitle, CARD_W);
    }

    /** cardW：卡片/视口宽度；行宽 = cardW - 滚动条宽 */
    public CategoryTreePanel(boolean editable, Color rowBaseColor, JLabel bigTitle, int cardW) {
        this.editable = editable;
        // A null color falls back to UiTokens.CARD. Every row, label and button uses this as its
        // resting background.
        this.rowBaseColor = rowBaseColor == null ? UiTokens.CARD : rowBaseColor;
        this.bigTitle = bigTitle;
        this.cardW = cardW;
        this.rowW = cardW - SCROLLBAR_W;
        // Id -1 marks the "all" row. Its label name becomes "-1", which is why isAllSelected tests
        // for a parsed id <= 0.
        this.allCategory = new FoodCategoryEntity();
        this.allCategory.setId(-1);
        allCategory.setName(I18n.t("全部"));

        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(null);
        setOpaque(false);
        getViewport().setOpaque(false);
        // 78 = 2 * ROW_H, so each wheel step scrolls two rows.
        getVerticalScrollBar().setUnitIncrement(78);

        // The tree is built during construction, so the category service must already be usable
        // here.
        rebuild();
    }

    public void setOnSelectListener(OnSelectListener l)  { this.onSelect = l; }
    public void setOnActionListener(OnActionListener l) { this.onAction = l; }

    /** 重建整棵树：顶部"全部"行 + 每个大类一个块（块内首行=大类、其后=小类）。
     *  所有块铺进一个 FlowLayout 根面板；根宽=rowW，FlowLayout 逐块换行 → 各块左对齐。 */
    public void rebuild() {
        // Reloads from the service on each call. The old blocks and expanded ids are dropped so
        // that nothing from the previous tree survives.
        List<FoodCategoryEntity> bigs = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
        blocks.clear();
        expandedIds.clear();

        // Zero gaps plus a root exactly rowW wide make FlowLayout put each rowW-wide block on its
        // own line.
        JPanel newRoot = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        newRoot.setBackground(rowBaseColor);
        root = newRoot;
        leftPanel = newRoot;

        // 顶部"全部"行
        newRoot.add(buildAllRow());

        // 各大类块
        for (FoodCategoryEntity big : bigs) {
            CategoryBlock block = new CategoryBlock(big);
            blocks.add(block);
            newRoot.add(block);
        }

        // Sets block and root preferred sizes before the panel goes into the viewport.
        applyFold();

        // 滚动区视口直接装根面板
        setViewportView(newRoot);
    }

    public void attachTo(JPanel parent, String borderConstraint) {
        // Removing first lets the panel move to another border slot of the same parent without
        // being added twice.
        parent.remove(this);
        parent.add(this, borderConstraint);
        parent.validate();
        parent.repaint();
    }

    public FoodCategoryEntity getSelectedBig() {
        JLabel lbl = bigCategoryMouse.getSelected();
        if (lbl == null) return null;
        // The label's name holds the id as text. The entity is fetched again from the service
        // rather than kept from construction.
        return GetSqlite.getFoodCategoryService().selectCategoryById(Utils.parseInteger(lbl.getName()));
    }

    public FoodCategoryEntity getSelectedSmall() {
        JLabel lbl = smallCategoryMouse.getSelected();
        if (lbl == null) return null;
        // A selected small label whose block is collapsed is not reported.
        if (!isRowShowing(lbl)) return null;
        return GetSqlite.getFoodCategoryService().selectCategoryById(Utils.parseInteger(lbl.getName()));
    }

    public boolean isAllSelected() {
        // True for the "all" row (-1) and also for a big category with a null id, whose label name
        // is "0".
        return bigCategoryMouse.hasSelected()
                && Utils.parseInteger(bigCategoryMouse.getSelected().getName()) <= 0;
    }

    /**
     * A small selection wins and puts "category". Otherwise a big id above 0 puts "bigCategory".
     * With "all" selected nothing is added.
     */
    public void applyToParams(Map<String, Object> params) {
        FoodCategoryEntity small = getSelectedSmall();
        if (small != null && small.getId() != null) {
            params.put("category", small.getId());
            return;
        }
        FoodCategoryEntity big = getSelectedBig();
        if (big != null && big.getId() != null && big.getId() > 0) {
            params.put("bigCategory", big.getId());
        }
    }

    // ============================ 展开/收起 ============================

    private void toggle(int bigId) {
        // Flips membership of bigId. The collapse flag records which way it went.
        boolean collapse = expandedIds.contains(bigId);
        if (collapse) expandedIds.remove(bigId); else expandedIds.add(bigId);

        // 收起时自动清掉其子项选择，并把大类重选中
        JLabel smallSel = smallCategoryMouse.getSelected();
        if (collapse && smallSel != null) {
            for (CategoryBlock b : blocks) {
                if (b.big.getId() != null && b.big.getId() == bigId && b.smallRows.contains(smallSel)) {
                    smallCategoryMouse.clearSelected();
                    bigCategoryMouse.selectProgrammatically(b.bigLabel);
                    break;
                }
            }
        }
        // Relayout runs on both expand and collapse.
        applyFold();
    }

    /** 按 expandedIds 重新布局：展开大类显示其下小类，收起则隐藏。 */
    private void applyFold() {
        // Starts at ROW_H to count the "all" row.
        int total = ROW_H; // 顶部"全部"行
        for (CategoryBlock b : blocks) {
            // A null id maps to 0, the same fallback toggle receives from the arrow.
            int id = (b.big.getId() == null) ? 0 : b.big.getId();
            // A block with no small categories never shows its wrap, even if its id is in
            // expandedIds.
            boolean exp = b.smallCount > 0 && expandedIds.contains(id);
            b.smallWrap.setVisible(exp);
            if (b.arrow != null) b.arrow.setExpanded(exp);
            int h = ROW_H + (exp ? b.smallCount * ROW_H : 0);
            b.setPreferredSize(new Dimension(rowW, h));
            b.revalidate();
            total += h;
        }
        if (root != null) {
            // The root height is at least 400, otherwise total plus 20. Five collapsed blocks give
            // 6*39 = 234, so 400; twelve give 13*39 + 20 = 527.
            root.setPreferredSize(new Dimension(rowW, Math.max(400, total + 20)));
            root.revalidate();
            root.repaint();
        }
    }

    // ============================ 构造子块 ============================

    private JPanel buildAllRow() {
        // 布局：[箭头占位] [全部] [新增]
        int btnCount = editable ? 1 : 0;
        // Editable: 234 - 26 - 28 = 180 px, and never below 80.
        int nameW = Math.max(80, rowW - ARROW_W - btnCount * BTN_W);

        JLabel name = createNameLabel(I18n.t(allCategory.getName()), allCategory.getId(),
                Font.BOLD, 15, UiTokens.CAT_BIG_TEXT, nameW);
        name.addMouseListener(bigCategoryMouse);

        JPanel row = createRow(rowW);
        // "全部"无下级：占一个箭头占位，与大类对齐
        row.add(new FoldArrow(false));   // ▾ 占位，与大类对齐
        row.add(name);                   // 全部 —— 紧接箭头
        if (editable) {
            JLabel btnAdd = createCatBtn("新增.png", "catAdd");
            btnAdd.setToolTipText(I18n.t("新增大类"));
            // Action 1 carries a null target.
            btnAdd.addMouseListener(actionListener(1, null));
            row.add(btnAdd);
        }
        // Also clears any small selection, because BigCategoryMouse overrides selectedStyle.
        bigCategoryMouse.selectedStyle(name); // 默认选中"全部"
        return row;
    }

    /** 一个大类块：大类行 + smallWrap（按展开状态显隐） */
    private class CategoryBlock extends JPanel {
        /**
         * big is the category this block renders, bigLabel is its name label, and arrow is its
         * toggle; all three are set during construction.
         */
        final FoodCategoryEntity big;
        JLabel bigLabel;
        final JPanel smallWrap;
        final List<JLabel> smallRows = new ArrayList<>();
        final int smallCount;
        FoldArrow arrow;

        CategoryBlock(FoodCategoryEntity big) {
            this.big = big;
            setOpaque(false);
            setBackground(rowBaseColor);
            setLayout(new BorderLayout());

            // One service query per big category on every rebuild.
            List<FoodCategoryEntity> smalls = GetSqlite.getFoodCategoryService().getFoodByCategory(big.getId());
            smallCount = smalls.size();

            JPanel bigRow = buildBigRow(big);
            add(bigRow, BorderLayout.NORTH);

            smallWrap = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0, true, false));
            smallWrap.setOpaque(false);
            smallWrap.setBackground(rowBaseColor);
            for (FoodCategoryEntity small : smalls) smallWrap.add(buildSmallRow(big, small));
            // The wrap's height is fixed at smallCount rows. applyFold only hides or shows it.
            smallWrap.setPreferredSize(new Dimension(rowW, smallCount * ROW_H));
            add(smallWrap, BorderLayout.CENTER);
        }

        private JPanel buildBigRow(FoodCategoryEntity big) {
            // 布局：[▸/▾] [大类名称] [新增/编辑/删除]
            int btnCount = editable ? 3 : 0;
            // Editable with three buttons: 234 - 26 - 84 = 124 px, never below 80.
            int nameW = Math.max(80, rowW - ARROW_W - btnCount * BTN_W); // 名称宽度取剩余空间

            JLabel name = createNameLabel(big.getName(), big.getId(),
                    Font.BOLD, 15, UiTokens.CAT_BIG_TEXT, nameW);
            name.addMouseListener(bigCategoryMouse);
            name.addMouseListener(new DoubleMouseListener() {
                @Override public void doubleClicked(MouseEvent e) {
                    // The single presses of the double-click also reach bigCategoryMouse, so the
                    // category is selected as well.
                    if (editable) fireAction(3, big);
                }
            });

            JPanel row = createRow(rowW);
            // The arrow is clickable only when there are children. applyFold later syncs its
            // expanded state.
            arrow = new FoldArrow(smallCount > 0);
            arrow.setOnToggle(new Runnable() {
                @Override public void run() {
                    int id = big.getId() == null ? 0 : big.getId();
                    toggle(id);
                }
            });
            row.add(arrow);   // 箭头在左，作为展开/收起的入口
            row.add(name);    // 名称紧接箭头
            if (editable) {
                JLabel add = createCatBtn("新增.png", "catAdd");
                add.setToolTipText(I18n.t("新增小类"));
                add.addMouseListener(actionListener(2, big));
                JLabel edit = createCatBtn("编辑.png", "catEdit");
                edit.setToolTipText(I18n.t("编辑"));
                edit.addMouseListener(actionListener(3, big));
                JLabel del = createCatBtn("删除.png", "catDelete");
                del.setToolTipText(I18n.t("删除"));
                del.addMouseListener(actionListener(4, big));
                row.add(add); row.add(edit); row.add(del);
            }
            // Kept so toggle can reselect this big label when its block collapses.
            bigLabel = name;
            return row;
        }

        private JPanel buildSmallRow(FoodCategoryEntity big, FoodCategoryEntity small) {
            // 布局：[缩进] [小类名称] [编辑/删除]
            int btnCount = editable ? 2 : 0;
            // Editable: 234 - 40 - 56 = 138 px, never below 70.
            int nameW = Math.max(70, rowW - SUB_INDENT - btnCount * BTN_W);

            JLabel name = createNameLabel(small.getName(), small.getId(),
                    Font.PLAIN, 14, UiTokens.CAT_SUB_TEXT, nameW);
            name.addMouseListener(smallCategoryMouse);
            // Registering the label lets toggle, isRowShowing and the listeners find the block
            // that owns it.
            smallRows.add(name);
            name.addMouseListener(new DoubleMouseListener() {
                @Override public void doubleClicked(MouseEvent e) {
                    if (editable) fireAction(3, small);
                }
            });

            JPanel row = createRow(rowW);
            // 小类无箭头：用缩进占位，构成树形层级
            JPanel indent = new JPanel();
            indent.setOpaque(false);
            // SUB_INDENT (40) is wider than ARROW_W (26), so small names sit further right than
            // big names.
            indent.setPreferredSize(new Dimension(SUB_INDENT, ROW_H));
            row.add(indent);
            row.add(name);    // 名称紧接缩进
            if (editable) {
                JLabel edit = createCatBtn("编辑.png", "catEdit");
                edit.setToolTipText(I18n.t("编辑"));
                edit.addMouseListener(actionListener(3, small));
                JLabel del = createCatBtn("删除.png", "catDelete");
                del.setToolTipText(I18n.t("删除"));
                del.addMouseListener(actionListener(4, small));
                row.add(edit); row.add(del);
            }
            return row;
        }
    }

    // ============================ 公共 UI 工厂 ============================

    private JPanel createRow(int width) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        row.setOpaque(true);
        row.setBackground(rowBaseColor);
        // Fixed preferred and minimum sizes keep every row rowW by ROW_H inside the flow layouts.
        row.setPreferredSize(new Dimension(width, ROW_H));
        row.setMinimumSize(new Dimension(width, ROW_H));
        return row;
    }

    private JLabel createNameLabel(String text, Integer id, int style, int size, Color fg, int width) {
        JLabel name = new JLabel(text == null ? "" : text);
        // The id is stored as text in the component name and read back with Utils.parseInteger. A
        // null id is stored as "0".
        name.setName(id == null ? "0" : String.valueOf(id));
        name.setOpaque(true);
        name.setBackground(rowBaseColor);
        name.setFont(new Font(FontConfig.FONT_NAMES[0], style, size));
        name.setForeground(fg);
        // 左边距很小，减少空白
        name.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 4));
        // A fixed name width keeps the buttons in the same column on every row.
        name.setPreferredSize(new Dimension(width, ROW_H));
        name.setMinimumSize(new Dimension(width, ROW_H));
        return name;
    }

    private void fireAction(int type, FoodCategoryEntity target) {
        // Does nothing when no action listener is set.
        if (onAction != null) onAction.onAction(type, target);
    }

    private MouseAdapter actionListener(final int type, final FoodCategoryEntity target) {
        return new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) { fireAction(type, target); }
        };
    }

    private boolean isRowShowing(JLabel lbl) {
        // A label that is not in a row attached to a parent reports false. A small label shows
        // only while its wrap is visible, and any other attached label counts as showing.
        Container row = lbl.getParent();
        if (row == null || row.getParent() == null) return false;
        for (CategoryBlock b : blocks) {
            if (b.smallRows.contains(lbl)) return b.smallWrap.isVisible();
        }
        return true;
    }

    // ============================ 鼠标监听 ============================

    private class BigCategoryMouse extends CategoryMouseListener {
        /**
         * Only one highlight can exist at a time: selecting a big or "all" label first clears the
         * small selection.
         */
        @Override
        public void selectedStyle(JLabel lbl) {
            smallCategoryMouse.clearSelected();
            super.selectedStyle(lbl);
        }

        /**
         * Big labels go back to the big-category text color instead of the small one.
         */
        @Override protected Color normalTextColor(JLabel lbl) { return UiTokens.CAT_BIG_TEXT; }

        @Override
        public void mousePressed(JLabel lbl) {
            // Pressing a collapsed big category that has children expands it; pressing never
            // collapses, which only the arrow does. The "all" row (-1) is skipped. super then
            // handles the title and callback.
            int id = Utils.parseInteger(lbl.getName());
            if (id > 0 && !expandedIds.contains(id)) {
                for (CategoryBlock b : blocks) {
                    if (b.big.getId() != null && b.big.getId() == id && b.smallCount > 0) {
                        expandedIds.add(id);
                        applyFold();
                        break;
                    }
                }
            }
            super.mousePressed(lbl);
        }

        /**
         * Selects without a mouse event and then notifies onSelect with the big category and a
         * null small one.
         */
        void selectProgrammatically(JLabel lbl) {
            if (lbl == null) return;
            clearSelected();
            selectedStyle(lbl);
            if (onSelect != null) onSelect.onSelect(getSelectedBig(), null);
        }

        /**
         * Drops the big highlight without firing callbacks. Because curSelected becomes null,
         * getSelectedBig returns null until a big label is selected again.
         */
        void clearSelectedStyleOnly() {
            JLabel cur = this.curSelected;
            if (cur == null) return;
            JPanel row = rowOf(cur);
            if (row != null) { row.setBackground(rowBaseColor); setArrowColor(row, UiTokens.INK_3); }
            cur.setBackground(rowBaseColor);
            cur.setForeground(UiTokens.CAT_BIG_TEXT);
            this.curSelected = null;
        }
    }

    private class CategoryMouseListener extends SelectLabelListener {
        @Override
        public void selectedStyle(JLabel lbl) {
            // Highlights the whole row and its label and turns any arrow in the row to the
            // on-accent color, so the arrow stays visible on the bar.
            JPanel row = rowOf(lbl);
            if (row != null) { row.setBackground(UiTokens.SEL_BAR); setArrowColor(row, UiTokens.ON_ACCENT_TEXT); }
            lbl.setBackground(UiTokens.SEL_BAR);
            lbl.setForeground(UiTokens.ON_ACCENT_TEXT);
            this.curSelected = lbl;
        }

        @Override
        public void basicStyle(JLabel lbl) {
            JPanel row = rowOf(lbl);
            if (row != null) { row.setBackground(rowBaseColor); setArrowColor(row, UiTokens.INK_3); }
            lbl.setBackground(rowBaseColor);
            lbl.setForeground(normalTextColor(lbl));
        }

        protected Color normalTextColor(JLabel lbl) { return UiTokens.CAT_SUB_TEXT; }

        @Override
        public void mousePressed(JLabel lbl) {
            // The title shows the pressed label's text, trimmed.
            if (bigTitle != null) bigTitle.setText(lbl.getText().trim());
            if (onSelect != null) {
                FoodCategoryEntity big = CategoryTreePanel.this.getSelectedBig();
                // small is filled only when the small listener currently holds lbl as its
                // selection. For a big or "all" press it stays null.
                FoodCategoryEntity small = (smallCategoryMouse.getSelected() == lbl)
                        ? GetSqlite.getFoodCategoryService().selectCategoryById(Utils.parseInteger(lbl.getName()))
                        : null;
                if (small != null) {
                    // For a small pick, big becomes the block that owns the label rather than the
                    // big listener's current selection.
                    for (CategoryBlock b : blocks) {
                        if (b.smallRows.contains(lbl)) { big = b.big; break; }
                    }
                }
                onSelect.onSelect(big, small);
            }
            // Runs after onSelect, so the callback still received the big category before its
            // highlight is removed.
            if (smallCategoryMouse.getSelected() == lbl) {
                bigCategoryMouse.clearSelectedStyleOnly();
            }
        }

        @Override public void mouseEntered(MouseEvent e) {
            // Hover skips the selected label so its highlight is not overwritten.
            if (e.getComponent() != curSelected) {
                JPanel row = rowOf((JLabel) e.getComponent());
                if (row != null) row.setBackground(UiTokens.HOVER_BG);
                e.getComponent().setBackground(UiTokens.HOVER_BG);
            }
        }
        @Override public void mouseExited(MouseEvent e) {
            if (e.getComponent() != curSelected) {
                JPanel row = rowOf((JLabel) e.getComponent());
                if (row != null) row.setBackground(rowBaseColor);
                e.getComponent().setBackground(rowBaseColor);
            }
        }
    }

    /** 行 = 名称 label 的直接父容器 */
    private JPanel rowOf(JLabel lbl) {
        if (lbl == null) return null;
        // Works only for labels placed directly in a row panel, which createRow provides.
        Container p = lbl.getParent();
        return (p instanceof JPanel) ? (JPanel) p : null;
    }

    /** 同步一行里箭头的颜色 */
    private void setArrowColor(JPanel row, Color c) {
        if (row == null) return;
        // Only FoldArrow children change; the "all" row and big rows hold one, small rows hold
        // none.
        for (Component comp : row.getComponents()) {
            if (comp instanceof FoldArrow) ((FoldArrow) comp).setArrowColor(c);
        }
    }

    // ============================ 展开箭头（Swing 自绘三角） ============================

    /** ▸▾ 三角展开箭头：无子项时不可见占位；有子项可点击展开/收起。 */
    static class FoldArrow extends JPanel {
        /**
         * hasChildren is fixed at construction and decides whether the arrow paints and reacts to
         * clicks.
         */
        private final boolean hasChildren;
        private boolean expanded;
        private Color arrowColor = UiTokens.INK_3;
        private Runnable onToggle;

        FoldArrow(boolean hasChildren) {
            this.hasChildren = hasChildren;
            setOpaque(false);
            // The width is ARROW_W, so the name widths add up to rowW.
            setPreferredSize(new Dimension(ARROW_W, ROW_H));
            setMinimumSize(new Dimension(ARROW_W, ROW_H));
            // Only an arrow with children gets the hand cursor, the tooltip and the click handler.
            if (hasChildren) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                setToolTipText(I18n.t("展开") + " / " + I18n.t("收起"));
                addMouseListener(new MouseAdapter() {
                    @Override public void mouseClicked(MouseEvent e) {
                        if (onToggle != null) onToggle.run();
                    }
                });
            }
        }

        void setOnToggle(Runnable r) { this.onToggle = r; }
        /**
         * Repaints only when the state actually changes.
         */
        void setExpanded(boolean b) { if (expanded != b) { expanded = b; repaint(); } }
        void setArrowColor(Color c) { if (c != null && !c.equals(arrowColor)) { arrowColor = c; repaint(); } }

        @Override protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (!hasChildren) return; // 占位不画
            // Works on a copy so the antialias hint and color don't leak into the caller's
            // Graphics; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(arrowColor);
            // Triangle of half-size 4.5 around the center. In a 26x39 arrow the center is (13,
            // 19.5), giving the down triangle (8.5,16.5), (17.5,16.5), (13,23.5) and the right
            // triangle (10,15), (17,19.5), (10,24).
            float cx = getWidth() / 2f, cy = getHeight() / 2f, s = 4.5f;
            Path2D.Float p = new Path2D.Float();
            if (expanded) { // 向下三角 ▾
                p.moveTo(cx - s, cy - s + 1.5f); p.lineTo(cx + s, cy - s + 1.5f); p.lineTo(cx, cy + s - 0.5f);
            } else { // 向右三角 ▸
                p.moveTo(cx - s + 1.5f, cy - s); p.lineTo(cx + s - 0.5f, cy); p.lineTo(cx - s + 1.5f, cy + s);
            }
            p.closePath();
            g2.fill(p);
            g2.dispose();
        }
    }

    private JLabel createCatBtn(String iconFile, String name) {
        JLabel btn = new JLabel();
        // The name is a fixed tag, not an id, unlike the name labels.
        btn.setName(name);
        Icon icon = createCatIcon(iconFile);
        // Without an icon the button is still a 28 px clickable empty label.
        if (icon != null) btn.setIcon(icon);
        btn.setOpaque(true);
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setPreferredSize(new Dimension(BTN_W, ROW_H));
        btn.setBackground(rowBaseColor);
        btn.setFocusable(false);
        btn.addMouseListener(new HoverMouseListener() {
            @Override public void mouseEntered(MouseEvent e) { e.getComponent().setBackground(UiTokens.HOVER_BG); }
            @Override public void mouseExited(MouseEvent e)  { e.getComponent().setBackground(rowBaseColor); }
        });
        return btn;
    }

    private Icon createCatIcon(String iconFile) {
        try {
            // Loads from the classpath under /images/ and scales to 18x18. A missing resource or
            // any exception gives null.
            URL url = getClass().getResource("/images/" + iconFile);
            if (url == null) return null;
            ImageIcon ico = new ImageIcon(url);
            Image img = ico.getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH);
            return new ImageIcon(img);
        } catch (Exception e) {
            return null;
        }
    }

    public void dispose() {
        // Empties the root and drops references to the root and blocks, and unhooks both listeners
        // so no further callbacks go out.
        if (leftPanel != null) { leftPanel.removeAll(); leftPanel = null; root = null; }
        blocks.clear();
        expandedIds.clear();
        onSelect = null;
        onAction = null;
    }
}
