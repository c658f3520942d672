/*
 * Maintains the staff list on a settings page: a back bar, a header with title and row count, a
 * toolbar of add, edit and change-password buttons, and a table of every user from the user
 * service. Toolbar presses go through LabelMouseListener, and table double-clicks go through an
 * inline adapter. Both refuse a session user whose identity is 5, and neither the edit paths nor
 * the password button acts on a selected user whose identity equals Utils.ONE. Permitted actions
 * open EmployeeEditDialog or PasswordDialog, and load() re-queries the table.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.EmployeeEditDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PasswordDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.FitUtil;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 员工维护
 * 
 */
public class EmployeePanel extends JPanel implements ILoad {
    static EmployeePanel employeePanel;

    final static String COMPONENT_NAME = "EmployeePanel";

    /**
     * Its initial text is overwritten by the table's count summary once the table exists, and
     * again on every page change.
     */
    JLabel lblItemsCount;// 总条数

    /**
     * Created in getContentPanel during construction; both mouse listeners and load() read it.
     */
    JDataTable<UserEntity> table;

    public EmployeePanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        this.add(getContentPanel(), BorderLayout.CENTER);
        // The back bar is given the name SettingPanel and the same title as the header.
        this.add(BackNavigationBarPanel.load("SettingPanel", I18n.t("员工列表")), BorderLayout.NORTH);
    }

    /**
     * Also assigns lblItemsCount and table, so calling it a second time would replace both fields
     * with new components.
     */
    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        JLabel lblTitle = new JLabel(I18n.t("员工列表"));
        lblItemsCount = new JLabel(I18n.t("共 50项"));
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(DesignTokens.CARD);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        // The title is fixed at 110 pixels and the count label at 100; the gap between them starts
        // at 700 and can grow, pushing the count right with 30 pixels after it.
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        ctopLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle,
                                GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30)));
        // Both labels prefer a height of 35 pixels and may stretch.
        ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
        JPanel cContentPanel = new JPanel(new BorderLayout());
        JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));// 从左到右添加
        // Each row holds the label text, the name that LabelMouseListener switches on, and an icon
        // file under /images/.
        String[][] btnValues = {{I18n.t("新增员工"), "add", "新增.png"}, {I18n.t("编辑员工"), "edit", "编辑.png"},
                {I18n.t("修改密码"), "updatePwd", "修改密码小.png"}};
        MouseListener btnMouse = new LabelMouseListener();
        Dimension btnSize = new Dimension(100, 35);
        for (String[] btnVal : btnValues) {
            JButton btn = new JButton();
            btn.setText(btnVal[0]);// 显示文字按钮
            btn.setName(btnVal[1]);// 按钮标识
            // The buttons are not focusable, so pressing one does not take keyboard focus.
            btn.setFocusable(false);
            btn.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
            btn.setPreferredSize(btnSize);
            FitUtil.fitControl(btn);
            btn.setBorder(App.Swing.BUTTON_BORDER);
            btn.setHorizontalAlignment(SwingConstants.CENTER);
            btn.setBackground(DesignTokens.CARD);
            // One shared listener serves all three buttons and tells them apart by component name.
            btn.addMouseListener(btnMouse);
            cctLeftPanel.add(btn);
        }
        JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
        JText searchTxt = new JText(null, I18n.t("搜索..."));
        searchTxt.setBackground(DesignTokens.CARD);
        searchTxt.setPreferredSize(new Dimension(210, 30));
        ccRrightPanel.add(searchTxt);
        ccTopPanel.add(cctLeftPanel);
        ccTopPanel.add(ccRrightPanel);
        table = new JDataTable<UserEntity>() {

            @Override
            public List<UserEntity> getData(Map<String, Object> params) {
                // Ignores params and always loads every user.
                return GetSqlite.getUserService().selectAll();
            }

            @Override
            public String[] getRowData(UserEntity entity) {
                // A null mobile or identity shows as an empty cell; the status goes through
                // getStatusText.
                return new String[]{Utils.toString(entity.getCode()), entity.getNickname(),
                        entity.getMobile() == null ? "" : Utils.toString(entity.getMobile()),
                        entity.getIdentity() == null ? "" : Utils.toString(entity.getIdentity()),
                        getStatusText(entity.getStatus())};
            }

            @Override
            public String[] getColumnNames() {
                String[] columnNames = {I18n.t("编号"), I18n.t("用户名"), I18n.t("手机号"), I18n.t("身份"), I18n.t("状态")};
                return columnNames;
            }

            @Override
            public int[] getColumnPosition() {
                // With five columns this returns {4, 2}, the status and mobile column indexes.
                return new int[]{getColumnCount() - 1, 2};
            }

        };

        // Keeps the count label in step with the table whenever its page changes.
        table.setOnPageChanged(() -> lblItemsCount.setText(table.getCountSummaryText()));

        cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click opens the editor, with the same identity 5 check the buttons apply.
                // Users whose identity equals Utils.ONE are refused, as with the edit button.
                if (e.getClickCount() == 2 && table.hasSelectedRow()) {
                    if (Integer.valueOf(5).equals(Session.getUserInfo().getIdentity())) {
                        MessageDialog.show(I18n.t("您没有操作员工的权限！"));
                        return;
                    }
                    UserEntity selectedEntity = table.getSelectedEntity();
                    if (Utils.ONE.equals(selectedEntity.getIdentity())) {
                        MessageDialog.show(I18n.t("管理员不能修改信息"));
                        return;
                    }
                    EmployeeEditDialog.loadDialog(selectedEntity.getId());
                }
            }
        });
        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);
        // Sets the count right away rather than waiting for the first page-change callback.
        lblItemsCount.setText(table.getCountSummaryText());
        return contentPanel;
    }

    private String getStatusText(Integer status) {
        // Null and any code other than 1 or 2 show as normal; 1 maps to 停职 and 2 to 离职.
        if (status == null)
            return I18n.t("正常");

        switch (status) {
            case 1 :
                return I18n.t("停职");
            case 2 :
                return I18n.t("离职");
            default :
                return I18n.t("正常");
        }
    }

    /**
     * Handles the toolbar buttons: it acts on mousePressed rather than on a full click, and tints
     * a button while the pointer is over it.
     */
    class LabelMouseListener extends HoverMouseListener {
        @Override
        public void mousePressed(MouseEvent e) {
            // The identity 5 check comes first, so such users are refused even for add.
            if (Integer.valueOf(5).equals(Session.getUserInfo().getIdentity())) {
                MessageDialog.show(I18n.t("您没有操作员工的权限！"));
                return;
            }
            // Add needs no selection; edit and updatePwd do nothing when no row is selected.
            if ("add".equals(e.getComponent().getName())) {
                EmployeeEditDialog.loadDialog();
            } else if (table.hasSelectedRow()) {
                String name = e.getComponent().getName();
                switch (name) {
                    case "edit" :
                        UserEntity selectedEntity = table.getSelectedEntity();
                        Integer identity = selectedEntity.getIdentity();
                        // A selected user whose identity equals Utils.ONE cannot be edited; any
                        // other user opens the editor by id.
                        if (!Utils.ONE.equals(identity)) {
                            EmployeeEditDialog.loadDialog(table.getSelectedEntity().getId());
                        } else {
                            MessageDialog.show(I18n.t("管理员不能修改信息"));
                        }
                        break;
                    case "updatePwd" :
                        UserEntity entity = table.getSelectedEntity();
                        // The same Utils.ONE identity blocks a password change; any other user's
                        // entity is passed to PasswordDialog.
                        if (Utils.ONE.equals(entity.getIdentity())) {
                            MessageDialog.show(I18n.t("身份为老板的用户不能修改密码"));
                            return;
                        } else {
                            PasswordDialog.loadDialog(entity);
                        }
                        break;
                    case "delete" :
                        break;
                    default :
                        break;
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Hover tint; mouseExited restores DesignTokens.CARD, the colour the buttons start
            // with.
            e.getComponent().setBackground(Utils.RGB(220, 231, 225));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            e.getComponent().setBackground(DesignTokens.CARD);
        }
    }

    public static EmployeePanel instance() {
        // Created on the first call; later calls return the same panel.
        if (employeePanel == null) {
            employeePanel = new EmployeePanel();
        }
        return employeePanel;
    }

    @Override
    public void load() {
        // Re-runs the table query, which reloads all users, so changes made in the dialogs appear
        // the next time load is invoked.
        table.search();
    }
}
