/*
 * Builds the settings screen for operation reasons, grouped by reason type. The left column holds
 * one selectable label per entry in Common.OPERATE_REASON_TYPE_TEXT. The table query turns the
 * selected label's position in that list into a type filter, and it also updates the count label.
 * The add, edit and delete labels above the table share LabelMouseListener, which opens
 * ReasonEditDialog or marks the selected reason as deleted and then reloads. The current selection
 * held by siteMouse decides both the listed type and the type given to a new reason.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.ReasonEditDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class OperateReasonPanel extends JPanel implements ILoad {

    final static String COMPONENT_NAME = "OperateReasonPanel";

    /**
     * Shared panel returned by instance(); it is created on the first call and reused after that.
     */
    static OperateReasonPanel operateReasonPanel;

    public OperateReasonPanel() {
        setName(COMPONENT_NAME);
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        add(getContentPanel(), BorderLayout.CENTER);
        add(BackNavigationBarPanel.load("SettingPanel", I18n.t("理由设置")), BorderLayout.NORTH);
    }

    public static OperateReasonPanel instance() {
        if (operateReasonPanel == null) {
            operateReasonPanel = new OperateReasonPanel();
        }
        return operateReasonPanel;
    }

    JLabel lblItemsCount;
    /**
     * Shows the text of the selected type label; SiteMouseListener.mousePressed keeps it in step.
     */
    JLabel lblTitle;
    /**
     * Assigned in getContentPanel; getData, load() and the action labels all use it.
     */
    JDataTable<OperateReasonEntity> table;

    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        JPanel leftPanel = new JPanel();
        leftPanel.setPreferredSize(new Dimension(175, 500));
        leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        leftPanel.setBorder(App.Swing.RIGHT_BORDER);
        // Label i shows list entry i, so indexOf on a label's text later recovers i as the type
        // number. For example, the third label gives type 2. Duplicate texts would all map to the
        // first matching index.
        for (int i = 0; i < Common.OPERATE_REASON_TYPE_TEXT.size(); i++) {
            JLabel lbl = new JLabel();
            lbl.setText(Common.OPERATE_REASON_TYPE_TEXT.get(i));
            lbl.setOpaque(true);
            lbl.setPreferredSize(new Dimension(174, 35));
            lbl.addMouseListener(siteMouse);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            leftPanel.add(lbl);
            // Marking the first label selected sets curSelected, so getSelected() already returns
            // a label before any click.
            if (i == 0) {
                siteMouse.selectedStyle(lbl);
            }
        }
        JPanel rightPanel = new JPanel(new BorderLayout());
        lblTitle = new JLabel();
        // Mirrors the preselected first label. getComponent(0) requires the type list to have at
        // least one entry.
        lblTitle.setText(((JLabel) leftPanel.getComponent(0)).getText());
        lblItemsCount = new JLabel();
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ctopLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );

        ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );

        JPanel cContentPanel = new JPanel(new BorderLayout());

        JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));

        //新增 编辑 删除
        String[][] btnValues = new String[][]{
                {I18n.t("新增理由"), "add", "新增.png"},
                {I18n.t("编辑理由"), "edit", "编辑.png"},
                {I18n.t("删除理由"), "delete", "删除.png"}
        };

        // One listener serves all three action labels and tells them apart by component name.
        MouseListener btnMouse = new LabelMouseListener();
        Dimension btnSize = new Dimension(100, 35);

        JLabel lbl;
        for (String[] btnVal : btnValues) {
            lbl = new JLabel();
            lbl.setText(btnVal[0]);
            // The name add, edit or delete is the value LabelMouseListener switches on.
            lbl.setName(btnVal[1]);
            lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
            lbl.setPreferredSize(btnSize);
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setFocusable(false);//设置组件能否接受焦点
            lbl.setHorizontalAlignment(SwingConstants.CENTER); //水平居中
            lbl.setBackground(Color.WHITE);
            lbl.setOpaque(true);
            lbl.addMouseListener(btnMouse);
            cctLeftPanel.add(lbl);
        }

        JPanel ccRightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
        JText searchTxt = new JText(null, I18n.t("搜索..."));
        searchTxt.setBackground(Color.WHITE);
        searchTxt.setPreferredSize(new Dimension(210, 30));
        ccRightPanel.add(searchTxt);

        ccTopPanel.add(cctLeftPanel);
        ccTopPanel.add(ccRightPanel);

        table = new JDataTable<OperateReasonEntity>() {
            @Override
            protected List<OperateReasonEntity> getData(Map<String, Object> params) {
                // indexOf returns -1 when the selected text is not in the list; then no type
                // filter is added and reasons of every type are returned.
                int type = Common.OPERATE_REASON_TYPE_TEXT.indexOf(siteMouse.getSelected().getText());
                if (type > -1) {
                    params.put("type", type);
                }
                List<OperateReasonEntity> reasonEntityList = GetSqlite.getOperateReasonService().selectByParams(params);
                // Setting the count here keeps it correct for every search, including those
                // started by load() and by type clicks.
                lblItemsCount.setText(I18n.t("共 ") + reasonEntityList.size() + I18n.t("项"));
                return reasonEntityList;
            }

            @Override
            protected String[] getRowData(OperateReasonEntity s) {
                return new String[]{s.getReasonName()};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{" 理由名称"};
            }

            @Override
            protected int[] getColumnPosition() {
                // JDataTable decides how this pair is used.
                return new int[]{0, 2};
            }
        };

        cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

        rightPanel.add(cTopPanel, BorderLayout.NORTH);
        rightPanel.add(cContentPanel, BorderLayout.CENTER);

        contentPanel.add(leftPanel, BorderLayout.WEST);
        contentPanel.add(rightPanel, BorderLayout.CENTER);
        return contentPanel;
    }

    /**
     * Handles the action labels; its enter and exit colors replace whatever hover behavior
     * HoverMouseListener would give.
     */
    class LabelMouseListener extends HoverMouseListener {

        @Override
        public void mousePressed(MouseEvent e) {
            String btnName = e.getComponent().getName();
            // Adding needs no table selection; the dialog gets the index of the currently selected
            // type.
            if ("add".equals(btnName)) {
                ReasonEditDialog.loadDialog(Integer.valueOf(Common.OPERATE_REASON_TYPE_TEXT.indexOf(siteMouse.getSelected().getText())));
            } else {
                // Edit and delete do nothing unless a table row is selected.
                if (!table.hasSelectedRow()) {
                    return;
                }
                switch (btnName) {
                    case "edit":
                        ReasonEditDialog.loadDialog(table.getSelectedEntity());
                        break;
                    case "delete":
                        if (ConfirmDialog.show(I18n.t("你确定要删除该理由!"))) {
                            // The update entity carries only the id and isDeleted=1, so the reason
                            // is marked deleted rather than removed. The reload afterwards drops
                            // it from the list when the query leaves out deleted rows.
                            OperateReasonEntity updateEntity = new OperateReasonEntity();
                            updateEntity.setId(table.getSelectedEntity().getId());
                            updateEntity.setIsDeleted(1);
                            GetSqlite.getOperateReasonService().updateByPrimaryKeySelective(updateEntity);
                            // Reloading goes through getData, which also refreshes the count
                            // label.
                            OperateReasonPanel.this.load();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Hover tint for the action labels; mouseExited restores white, matching the
            // background set when each label was built.
            e.getComponent().setBackground(Utils.RGB(220, 231, 225));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            e.getComponent().setBackground(Color.WHITE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * getContentPanel attaches it to the type labels.
     */
    SelectLabelListener siteMouse = new SiteMouseListener();

    class SiteMouseListener extends SelectLabelListener {
        @Override
        public void selectedStyle(JLabel lbl) {
            lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
            lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
            // curSelected records the highlighted label; getData and the hover handlers read it.
            curSelected = lbl;
        }

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBorder(null);
            // Falls back to the column's own background so an unselected label blends in.
            lbl.setBackground(lbl.getParent().getBackground());
        }

        @Override
        public void mousePressed(JLabel lbl) {
            // The title changes first, then the search; getData takes the type from
            // siteMouse.getSelected().
            lblTitle.setText(lbl.getText());
            table.search();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // The selected label keeps its selection color; only the other labels get the grey
            // hover tint.
            if (e.getComponent() != curSelected) {
                e.getComponent().setBackground(Utils.RGB(230));
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (e.getComponent() != curSelected) {
                e.getComponent().setBackground(e.getComponent().getParent().getBackground());
            }
        }
    }

    @Override
    public void load() {
        table.search();
    }
}
