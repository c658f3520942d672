/*
 * Shows a dialog that lists every user from the user service, filters the list as the search field
 * changes, and hands the chosen user to a caller-supplied callback. loadDialog stores the callback
 * and an optional preselected user in static fields before constructing the dialog, and
 * contentPanel and the confirm handler read them back from there. contentPanel copies each user
 * into a UserOption, whose equality is by id, so the default user can be found in the list. The
 * dialog closes on confirm only when the callback returns true. A repeating timer keeps pulling
 * focus back to the search field until dispose stops it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.ui.JPlaceholderText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;

import org.springframework.beans.BeanUtils;

/**
 * 选择员工
 */
@SuppressWarnings("serial")
public class SelectMemberEmployeeDialog extends JBaseDialog2 {
    private static String nameOrCode = null;
    /**
     * Resolved once when the class loads and reused as the title of every instance.
     */
    private static String chooseSalesperson = I18n.t("请选择业务员");
    public static final String COMPONENT_NAME = SelectMemberEmployeeDialog.class.getSimpleName();

    private JList<UserOption> lsEmployee;
    private JScrollPane spEmployee;
    private JTextField txtSearch;
    private Timer focusTimer;

    /**
     * Held statically, so every open instance sees the callback, list and default from the most
     * recent loadDialog call or contentPanel build.
     */
    private static Function<UserEntity, Boolean> callback;
    /**
     * Full, unfiltered list rebuilt by each contentPanel call; the search always filters from this
     * list rather than from the list currently shown.
     */
    private static List<UserOption> userOptionList;
    private static UserEntity defaultSelected;

    /**
     * Callers go through loadDialog, which fills the static fields before this runs.
     */
    public SelectMemberEmployeeDialog() {
        super(chooseSalesperson);
        super.initComponents();
    }

    /**
     * Overridden with an empty body, so calls to it have no effect for this dialog.
     */
    @Override
    protected void setMaskLayerVisible(boolean visible) {

    }

    @Override
    protected Component contentPanel() {
        // Loads all users each time the panel is built. BeanUtils copies matching properties into
        // a UserOption, which adds id-based equals/hashCode and a code/nickname toString.
        List<UserEntity> userList = GetSqlite.getUserService().selectAll();
        userOptionList = new ArrayList<>();
        for (UserEntity user : userList) {
            UserOption target = new UserOption();
            BeanUtils.copyProperties(user, target);
            userOptionList.add(target);
        }
        if (defaultSelected != null) {
            // Deferred because lsEmployee is still unassigned at this point; the task runs after
            // this method finishes and replaces the index-0 selection set below. If no option has
            // the default's id, the first row stays selected.
            SwingUtilities.invokeLater(() -> {
                Optional<UserOption> findOption = userOptionList.stream().filter(e -> e.equals(defaultSelected))
                        .findFirst();
                if (findOption.isPresent()) {
                    lsEmployee.setSelectedValue(findOption.get(), true);
                }
            });
        }
        JPanel contentPanel = new JPanel();
        contentPanel.setPreferredSize(new Dimension(320, 280));
        contentPanel.setMaximumSize(new Dimension(320, 280));
        txtSearch = new JPlaceholderText(nameOrCode);
        spEmployee = new JScrollPane();
        lsEmployee = new JList<>();
        lsEmployee.setModel(new UserListModel(userOptionList));
        lsEmployee.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsEmployee.setFixedCellHeight(30);
        lsEmployee.setFont(FontConfig.baseFont);
        lsEmployee.setCellRenderer(new UserListCellRenderer());
        // On an empty list JList ignores this index, leaving no selection.
        lsEmployee.setSelectedIndex(0);
        spEmployee.setViewportView(lsEmployee);
        spEmployee.setBorder(App.Swing.BUTTON_BORDER);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The search field and list share the width between container gaps. The field is fixed at
        // 35 px tall and the list takes the remaining height.
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                Alignment.TRAILING,
                contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout
                        .createParallelGroup(Alignment.TRAILING)
                        .addComponent(spEmployee, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE).addComponent(txtSearch))
                        .addContainerGap()));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                contentPanelLayout.createSequentialGroup().addContainerGap()
                        .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(spEmployee, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE).addContainerGap()));

        // Must come after lsEmployee and txtSearch exist, since the listeners dereference them.
        bindListener();
        return contentPanel;
    }

    /**
     * Puts a right-hand column with Cancel (80×80) above Confirm, with a NumberPanel filling the
     * space to its left. The column group is not resizable, so Confirm, whose maximum is
     * unbounded, is stretched to Cancel's 80 px width. Confirm starts 120 px tall and grows
     * vertically.
     */
    @Override
    protected void initBtnPanelLayout() {

        NumberPanel numberPanel = new NumberPanel();

        GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
        numberPanel.setLayout(numberPanelLayout);
        // The NumberPanel's own layout holds only gaps, so it takes space without showing
        // children.
        numberPanelLayout.setHorizontalGroup(
                numberPanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 220, Short.MAX_VALUE));
        numberPanelLayout
                .setVerticalGroup(numberPanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));

        GroupLayout contentPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(Alignment.LEADING, false)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 0,
                                                        Short.MAX_VALUE))))
                        .addContainerGap()));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                contentPanelLayout.createSequentialGroup().addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(btnConfirm,
                                                GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)))
                        .addContainerGap()));

    }

    protected void bindListener() {
        btnConfirm.addActionListener((e) -> {
            // With no selection, a message is shown and the dialog stays open.
            if (lsEmployee.getSelectedValue() == null) {
                MessageDialog.show(I18n.t("未选择员工"));
                return;
            }
            // The callback receives the UserOption copy, not the original entity, and its return
            // value decides whether the dialog closes.
            if (callback.apply(lsEmployee.getSelectedValue())) {
                dispose();
            }
        });
        // A Swing Timer repeats by default, so focus is pulled back to the search field every 1000
        // ms until dispose stops it.
        final int delay = 1000;
        ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtSearch.requestFocusInWindow();
            }
        };
        focusTimer = new Timer(delay, taskPerformer);
        focusTimer.start();

        txtSearch.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changeValue(DocumentEvent e) {
                // Rebuilds the list on a later event-queue turn. For example, typing " Li "
                // becomes "li" and keeps users whose lowercased nickname starts with "li" or whose
                // code starts with "li". The code itself is not lowercased. Blank text restores
                // the full list.
                SwingUtilities.invokeLater(() -> {
                    String searchContent = txtSearch.getText().trim().toLowerCase();
                    // This local shadows the static field, so filtering builds a new list and
                    // never shrinks the static source.
                    List<UserOption> userOptionList = SelectMemberEmployeeDialog.userOptionList;
                    if (Utils.isNotEmpty(searchContent)) {
                        userOptionList = userOptionList.stream().filter(
                                option -> option.getNickname().toLowerCase().startsWith(searchContent)
                                        || option.getCode().toString().startsWith(searchContent))
                                .collect(Collectors.toList());
                    }
                    // A new model is installed because UserListModel fires no change events.
                    // Selecting index 0 then highlights the first match, or nothing if there are
                    // none.
                    lsEmployee.setModel(new UserListModel(userOptionList));
                    lsEmployee.setSelectedIndex(0);
                });
            }
        });

    }

    @Override
    public void dispose() {
        // Stopped first; otherwise the timer keeps firing after the window is gone.
        focusTimer.stop();
        super.dispose();
    }

    /**
     * Wraps the given list without copying it. Contents are never changed in place; the search
     * installs a fresh model instead.
     */
    class UserListModel extends AbstractListModel<UserOption> {

        private List<UserOption> data;

        public UserListModel(List<UserOption> data) {
            this.data = data;
        }

        @Override
        public int getSize() {
            return data.size();
        }

        @Override
        public UserOption getElementAt(int index) {
            return data.get(index);
        }

    }

    class UserListCellRenderer implements ListCellRenderer {

        /**
         * A null width leaves the label's preferred size to its text; otherwise it is fixed at
         * that width and 16 px tall.
         */
        private JLabel createLable(String text, Integer width) {
            JLabel label = new JLabel();
            label.setText(text);
            label.setBorder(new EmptyBorder(5, 5, 5, 10));
            if (width != null) {
                label.setPreferredSize(new Dimension(width, 16));
            }
            return label;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            UserOption userOption = (UserOption) value;

            // A new panel is built for every cell painted. Rows that are selected or have focus
            // get the selection background, and the rest are white.
            JPanel panel = new JPanel();
            panel.setBackground(Color.WHITE);
            if (isSelected || cellHasFocus) {
                panel.setBackground(App.Swing.DEFAULT_SELECT_BACKGROUND);
            }
            panel.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The code column is 100 px wide and the nickname column 160 px, so the columns line
            // up across rows.
            panel.add(createLable(userOption.getCode(), 100));
            panel.add(createLable(userOption.getNickname(), 160));
            return panel;
        }

    }

    /**
     * Identity is the user id, so a plain UserEntity with the same id, such as the session user,
     * equals an option from the list.
     */
    class UserOption extends UserEntity {

        @Override
        public String toString() {
            // Concatenation turns a null part into "null"; code "A01" and nickname "Ann" give
            // "A01/Ann".
            return "" + super.getCode() + "/" + super.getNickname();
        }

        @Override
        public int hashCode() {
            return super.getId().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof UserEntity)) {
                return false;
            }
            // Any UserEntity is accepted, and the ids decide unless both references are the same
            // object.
            return (this == obj) ? true : this.getId().equals(((UserEntity) obj).getId());
        }
    }

    public static void loadDialog(UserEntity defaultSelected, Function<UserEntity, Boolean> callback) {
        // Checked before any state is stored, so a null callback leaves the previous static values
        // untouched and opens nothing. defaultSelected may be null, in which case only the first
        // row is preselected.
        Objects.requireNonNull(callback, "callback");
        SelectMemberEmployeeDialog.defaultSelected = defaultSelected;
        SelectMemberEmployeeDialog.callback = callback;
        // The reference is not kept; the dialog closes itself through the confirm handler.
        new SelectMemberEmployeeDialog();
    }

    public static void loadDialog(Function<UserEntity, Boolean> callback) {
        // Preselects the user of the current session.
        loadDialog(Session.getUserInfo(), callback);
    }
}
