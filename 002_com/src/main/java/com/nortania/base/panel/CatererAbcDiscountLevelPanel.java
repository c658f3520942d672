/*
 * Shows discount levels in a table with add and edit buttons under a back navigation bar, and
 * instance() keeps one shared copy of the panel. initComponents wires the parts together. The
 * table's getData loads every level from the SQLite-backed service and shows or hides the add
 * button. getRowData turns each level into eight cells, and the buttons open the add dialog for a
 * new level or for the selected one. load re-runs the table search so outside code can refresh the
 * list, and a nested label listener handles hover and selection highlighting and calls findMember
 * when triggered.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.CatererAbcDiscountLevelAddDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class CatererAbcDiscountLevelPanel extends JPanel implements ILoad {

    /**
     * Shared instance created on the first call to instance() and reused afterwards; it stays null
     * until then.
     */
    static CatererAbcDiscountLevelPanel catererAbcDiscountLevelPanel = null;
    /**
     * Name given to the panel in the constructor, taken from the simple class name.
     */
    static String COMPONENT_NAME = CatererAbcDiscountLevelPanel.class.getSimpleName();

    JDataTable<CatererAbcDiscountLevel> scrollTable;
    //类型标签鼠标事件对象
    JLabelMouseListener typeMouser;
    /**
     * Held as a field because the table's getData shows or hides it after each fetch.
     */
    JButton btnInsert;
    JText txtSearch;

    public CatererAbcDiscountLevelPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        // The BorderLayout must be in place before initComponents adds its NORTH and CENTER
        // children.
        initComponents();
    }

    public void initComponents() {
        // Its trigger calls findMember, which reads the label it has marked as selected.
        typeMouser = new TypeMouseListener();

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);

        JPanel operatePanel = new JPanel();
        btnInsert = new JButton();
        JButton btnUpdate = new JButton();
        btnInsert.setFont(FontConfig.baseFont_14);
        btnInsert.setText(I18n.t("新增"));
        btnInsert.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("新增.png"))));
        btnInsert.setPreferredSize(new Dimension(100, 35));
        btnInsert.setBorder(App.Swing.BUTTON_BORDER);
        btnInsert.setFocusable(false);
        btnInsert.setHorizontalAlignment(SwingConstants.CENTER);
        btnInsert.setBackground(Color.WHITE);
        btnInsert.setOpaque(true);
        btnInsert.addActionListener(e -> {
            // Uses the first of all rows in the table, not the selected row, so every new level
            // gets the card type of the first listed level; with an empty table the card type
            // stays -1. The null entity tells the dialog to create a level rather than edit one.
            List<CatererAbcDiscountLevel> selectedEntitys = this.scrollTable.getAllEntitys();
            Integer cardType =-1;
            if (Utils.isNotEmpty(selectedEntitys)) {
                cardType = selectedEntitys.get(0).getCardType();
            }
            CatererAbcDiscountLevelAddDialog.loadDialog(null,cardType);
        });
        btnUpdate.setFont(FontConfig.baseFont_14);
        btnUpdate.setText(I18n.t("修改"));
        btnUpdate.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("编辑.png"))));
        btnUpdate.setPreferredSize(new Dimension(100, 35));
        btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
        btnUpdate.setFocusable(false);
        btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
        btnUpdate.setBackground(Color.WHITE);
        btnUpdate.setOpaque(true);
        btnUpdate.addActionListener(e -> {
            // Editing needs a selected row. The dialog gets that level with -1 as card type; with
            // no selection only a message asking for a strategy is shown.
            if (this.scrollTable.hasSelectedRow()) {
                CatererAbcDiscountLevel catererAbcDiscountLevel = this.scrollTable.getSelectedEntity();
                CatererAbcDiscountLevelAddDialog.loadDialog(catererAbcDiscountLevel,-1);
            } else {
                MessageDialog.show(I18n.t("请选择一个策略"));
            }
        });

        // Places add at 20 pixels from the left and edit 18 pixels after it, both 100 wide and 35
        // high, 18 pixels below the top.
        GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(operatePanelLayout);
        operatePanelLayout
                .setHorizontalGroup(operatePanelLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(
                                operatePanelLayout
                                        .createSequentialGroup()
                                        .addGap(20, 20, 20)
                                        .addComponent(btnInsert,
                                                GroupLayout.PREFERRED_SIZE, 100,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(btnUpdate,
                                                GroupLayout.PREFERRED_SIZE, 100,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addContainerGap(
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));
        operatePanelLayout
                .setVerticalGroup(operatePanelLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(
                                operatePanelLayout
                                        .createSequentialGroup()
                                        .addGap(18, 18, 18)
                                        .addGroup(
                                                operatePanelLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addComponent(
                                                                btnInsert,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                35,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(
                                                                operatePanelLayout
                                                                        .createParallelGroup(
                                                                                GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(
                                                                                btnUpdate,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                35,
                                                                                GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap(
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));
        contentPanel.add(operatePanel, BorderLayout.NORTH);

        // Anonymous table subclass that supplies the data, the row cells and the column titles.
        scrollTable = new JDataTable<CatererAbcDiscountLevel>() {
            protected List<CatererAbcDiscountLevel> getData(Map<String, Object> params) {
                // The params argument is ignored, so this returns every level whatever filters
                // search passes in.
                List<CatererAbcDiscountLevel> catererAbcDiscountLevels = GetSqlite.getCatererAbcDiscountLevelService().selectLevelAll();
                //已有两条策略时隐藏新增按钮
                if (Utils.isNotEmpty(catererAbcDiscountLevels) && catererAbcDiscountLevels.size() == 2 ) {
                    // Visibility is set again on every fetch. Zero, one, or three or more levels
                    // leave the button shown; only a count of exactly two hides it.
                    btnInsert.setVisible(false);
                }else{
                    btnInsert.setVisible(true);
                }
                return catererAbcDiscountLevels;
            }
            public String[] getRowData(CatererAbcDiscountLevel e) {
                // First placeholder takes the colour from STATUS_RGB, the second the cell text.
                String htmlStr="<html><span style=\"color:rgb(%s)\">%s</span></html>";
                // getStatus() is used as an index into both STATUS_RGB and STATUS_STR, so it must
                // fall inside both arrays.
                String statusStr = String.format(htmlStr, App.Values.STATUS_RGB[e.getStatus()], App.Values.STATUS_STR[e.getStatus()]);
                // The eight cells follow the order of getColumnNames. A levelType of 0 gives the
                // first activity label and a card type text from ABC_DISCOUNT_STR; any other value
                // gives the second label and ABC_DISCOUNT_STR2. Amounts pass through
                // stripTrailingZeros then toPlainString, so 5.00 shows as 5 and 10.00 as 10 rather
                // than 1E+1.
                return new String[]{
                        e.getLevelType()==0?String.format(htmlStr, App.Values.STATUS_RGB[e.getStatus()], I18n.t("活动一")) : String.format(htmlStr, App.Values.STATUS_RGB[e.getStatus()], I18n.t("活动二")),
                        e.getLevelType()==0? App.Values.ABC_DISCOUNT_STR[e.getCardType()] : App.Values.ABC_DISCOUNT_STR2[e.getCardType()],
                        statusStr,
                        e.getDayAmount().stripTrailingZeros().toPlainString(),
                        e.getMonthDayTimes().toString(),
                        e.getMonthTimes().toString(),
                        e.getDiscountAmount().stripTrailingZeros().toPlainString(),
                        e.getDayTimes().toString()
                };
            }
            public String[] getColumnNames() {
                // Titles map one-to-one to getRowData cells. The first three hold type, customer
                // type and status, the next three hold activity-one values and the last two hold
                // activity-two values.
                return new String[]{I18n.t("优惠类型"),I18n.t("客户类型"),I18n.t("状态"),I18n.t("一天优惠金额（活动一）"),I18n.t("每月优惠天数（活动一）"),
                        I18n.t("连续补贴月数（活动一）"),I18n.t("每单优惠金额（活动二）"), I18n.t("每日优惠次数（活动二）")};
            }
        };
        JScrollPane jScrollPane = scrollTable.getJScrollPane();
        // Draws a 1-pixel line on the top and left edges only.
        jScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
        contentPanel.add(jScrollPane, BorderLayout.CENTER);
        // First fetch of the data. btnInsert already exists here, which getData needs when it
        // toggles the button.
        this.scrollTable.search();

        // The bar takes MemberCatererPanel's component name as its target and the given string as
        // its title.
        this.add(
                BackNavigationBarPanel.load(MemberCatererPanel.COMPONENT_NAME,"农行优惠策略管理"),
                BorderLayout.NORTH
        );
        this.add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Builds the search parameters from the selected label's name and the text field, then runs a
     * filtered search.
     */
    private void findMember() {
        Integer levelId = Utils.parseInteger(typeMouser.getSelect().getName());
        String nameOrPhoneOrCard = txtSearch.getText();
        Map<String, Object> params = new HashMap<>();
        // An empty search text adds no search key at all.
        if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
            params.put("search", nameOrPhoneOrCard);
        }
        // The level id is added only when Utils.ZERO compares below it, so zero or negative ids
        // leave it out.
        if (Utils.ZERO.compareTo(levelId) == -1) {
            params.put("levelId", levelId);
        }
        this.scrollTable.search(params);
    }

    /**
     * Lazy getter. The first call builds the panel and all its components, and later calls return
     * that same object.
     */
    public static CatererAbcDiscountLevelPanel instance() {
        if (catererAbcDiscountLevelPanel == null) {
            catererAbcDiscountLevelPanel = new CatererAbcDiscountLevelPanel();
        }
        return catererAbcDiscountLevelPanel;
    }

    class TypeMouseListener extends JLabelMouseListener {
        @Override
        public void mouseEntered(MouseEvent e) {
            // Only labels that are not selected get the light hover background, so the selected
            // one keeps its darker colour.
            if (e.getComponent() != super.selectLabel) {
                JLabel curLabel = (JLabel) e.getComponent();
                curLabel.setOpaque(true);
                curLabel.setBackground(Utils.RGB(230));
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // The base handler runs first; then a non-selected label loses its hover background
            // and opacity.
            super.mouseExited(e);
            if (e.getComponent() != super.selectLabel) {
                JLabel curLabel = ((JLabel) e.getComponent());
                curLabel.setBackground(null);
                curLabel.setOpaque(false);
            }
        }

        @Override
        public void clicked(JLabel component) {
            // Clears the previously selected label before marking the new one, so only one label
            // is highlighted at a time.
            if (super.selectLabel != null) {
                super.selectLabel.setBackground(null);
                super.selectLabel.setOpaque(false);
            }
            component.setBackground(Utils.RGB(221));
            component.setOpaque(true);
            // Stored as the selection that hover handling skips and that findMember reads its
            // level id from.
            super.selectLabel = component;
        }

        @Override
        protected void trigger() {
            // Selection changes lead to a filtered table search through the outer panel.
            CatererAbcDiscountLevelPanel.this.findMember();
        }
    }

    @Override
    public void load() {
        // Unfiltered refresh for callers of ILoad. It also recomputes whether the add button is
        // visible.
        this.scrollTable.search();
    }
}
