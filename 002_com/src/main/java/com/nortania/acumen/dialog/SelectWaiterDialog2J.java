/*
 * Pops up a searchable list of waiters with a "no waiter" entry at the top and hands the chosen
 * UserEntity to a callback. loadDialog reloads the users, appends each code to the nickname and
 * inserts the placeholder at index 0. It then either builds the shared instance or refilters the
 * existing one, and places and shows it. filterEmployee rebuilds filterList and the list model in
 * the same pass, so a row index points straight at a filterList entry; the confirm button relies
 * on this. All the state is static, and one instance is reused across calls.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JFollowDialog;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.SelectListener;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;

/**
 * 选择服务员
 */
@Deprecated
public class SelectWaiterDialog2J extends JFollowDialog {

    /**
     * Created on the first loadDialog and reused afterwards; later calls only refresh its list.
     */
    static JFollowDialog instance;

    static ICallback<UserEntity> callback;

    /**
     * userList is the full list with the placeholder first. filterList is the subset now shown, in
     * the same order as the list rows.
     */
    static List<UserEntity> userList, filterList;

    private JButton btnCancel;
    private JButton btnConfirm;
    private JList<String> lsEmployee;
    private JTextField txtSerach;

    private SelectWaiterDialog2J() {
        this.setSize(334, 356);
        initComponents();
    }

    @Override
    protected JComponent contentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton();
        JLabel jLabel1 = new JLabel();
        txtSerach = new JTextField();
        JScrollPane scrollEmploye = new JScrollPane();
        lsEmployee = new JList<>();

        // Cancel closes the dialog without calling the callback.
        btnCancel.addActionListener(e -> dispose());

        btnConfirm.addActionListener(e -> {
            // The row index is used directly as a filterList index, which holds because the model
            // and filterList come from the same filterEmployee pass.
            int selectedIndex = lsEmployee.getSelectedIndex();
            UserEntity selectEntity = filterList.get(selectedIndex);
            callback.confirm(selectEntity);
            dispose();
        });

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(116, Short.MAX_VALUE)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText(I18n.t("编号/名称:"));

        // Every edit of the search text refilters the list.
        txtSerach.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changeValue(DocumentEvent e) {
                filterEmployee();
            }
        });

        lsEmployee.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsEmployee.setSelectionBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
        lsEmployee.setFixedCellHeight(25);
        lsEmployee.setFocusable(false);
        scrollEmploye.setViewportView(lsEmployee);
        scrollEmploye.setBorder(App.Swing.BUTTON_BORDER);

        contentPanel.setBorder(App.Swing.BUTTON_BORDER);
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(scrollEmploye)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerach, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtSerach, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(scrollEmploye, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Fills the list only after txtSerach and lsEmployee exist, because filterEmployee reads
        // both.
        filterEmployee();
        return contentPanel;
    }

    /**
     * 过滤人员信息
     */
    private void filterEmployee() {
        // An empty search shows userList unchanged, placeholder included.
        filterList = userList;
        String serachText = txtSerach.getText();
        if(Utils.isNotEmpty(serachText)){
            // Keeps users whose code starts with the text or whose nickname contains it. The
            // nickname already carries the code in brackets, so a match inside the code also
            // counts. For example, the text 01 keeps code 015 and the nickname A (101). Entries
            // with a null id pass every search; the placeholder built in loadDialog is given no id
            // there.
            filterList = userList.stream().filter(u -> u.getCode().startsWith(serachText) || u.getNickname().contains(serachText) || u.getId() == null).collect(Collectors.toList());
        }
        String[] items = filterList.stream().map(UserEntity::getNickname).toArray(String[]::new);
        lsEmployee.setModel(new DefaultComboBoxModel<>(items));
        // Preselects the second row when there is more than one row, otherwise the first. On an
        // empty model, JList ignores index 0 and nothing is selected.
        lsEmployee.setSelectedIndex(items.length > 1 ? 1 : 0);
    }

    public static void loadDialog(Component follow, int position, ICallback<UserEntity> callback) {
        //添加无人员
        UserEntity noneEmployee = new UserEntity();
        // An empty code lets the startsWith test run on the placeholder instead of calling it on a
        // null code.
        noneEmployee.setCode("");
        noneEmployee.setNickname("无服务员");
        SelectWaiterDialog2J.callback = callback;
        userList = GetSqlite.getUserService().selectAll();
        // Runs before the placeholder is added, so only real users get the bracketed code. For
        // example, nickname Li with code 07 becomes "Li (07)".
        userList.forEach(u -> u.setNickname(String.format("%s (%s)", u.getNickname(), u.getCode())));
        // Index 0 keeps the "no waiter" entry as the first row in every unfiltered view.
        userList.add(0, noneEmployee);
        if(instance == null){
            instance = new SelectWaiterDialog2J();
        } else {
            ((SelectWaiterDialog2J) instance).filterEmployee();
        }
        instance.setLocation(follow, position);
        instance.setVisible(true);
    }

}
