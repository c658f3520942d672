/*
 * Shows every user as a paged grid of buttons so a waiter can be chosen by tapping a name. The
 * selected user id lives in a static field: loadDialog sets the initial value and the callback,
 * each button click toggles it and reloads the grid, and the confirm button passes the current id
 * to the callback before closing. The current selection is drawn with a different border, and at
 * most one id is held at a time, so picking another waiter replaces the previous choice.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDialog;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SelectWaiterDialog extends JDialog{
    /**
     * The currently chosen user id, shared across instances; null means no waiter is selected.
     */
    static Integer selectUserId;
    static ICallback<Integer> callback;

    private JButton btnConfirm;

    public SelectWaiterDialog(){
        super("选择服务员");
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        return new WaiterButtonPanel();
    }

    /**
     * Supplies the paged data, button size and button factory to PageButtonPanel, and adds the
     * confirm button to its right-hand operating area.
     */
    class WaiterButtonPanel extends PageButtonPanel<UserEntity> {

        /**
         * One listener instance is shared by all user buttons and tells them apart through each
         * button's value id.
         */
        ActionListener userAction = new ButtonActionListener();

        public WaiterButtonPanel() {
            super.initButtons();
            this.setPreferredSize(Common.getPanelSize(getBtnSize(), 5, 5));
        }

        @Override
        public List<UserEntity> getPageData() {
            // Loads all users on each call; the page size below is 20 buttons.
            return GetSqlite.getUserService().selectAll();
        }

        @Override
        public int getPageSize() {
            return 20;
        }

        @Override
        protected Dimension getBtnSize() {
            return new Dimension(100,50);
        }

        @Override
        public JComponent getButton(UserEntity entity) {
            JButton btn = new JButton();
            btn.setValueId(entity.getId());
            btn.setText(entity.getNickname());
            btn.setBackground(Color.WHITE);
            btn.setPreferredSize(btnSize);
            // The null check comes first so no comparison runs when nothing is selected; a
            // matching button gets the selection border, and every other button gets the normal
            // table border.
            boolean isSelect = selectUserId != null && entity.getId().equals(selectUserId);
            btn.setBorder(isSelect ? SelectLabelListener.DEFAULT_SELECT_BORDER: JTableButton.DEFAULT_BORDER);
            btn.addActionListener(userAction);
            return btn;
        }

        class ButtonActionListener implements ActionListener{
            @Override
            public void actionPerformed(ActionEvent e) {
                JButton curBtn = (JButton) e.getSource();
                // Toggles the selection. For example, with 7 selected, clicking 7 clears it to
                // null, and clicking 9 selects 9. reload then rebuilds the buttons so the borders
                // show the new state.
                selectUserId = selectUserId != null && selectUserId.equals(curBtn.getValueId()) ? null : curBtn.getValueId();
                reload();
            }
        }

        @Override
        protected JPanel getRightOperatePanel() {
            JPanel operatePanel = new JPanel();
            operatePanel.setOpaque(false);
            operatePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
            btnConfirm = new JConfirmButton();
            btnConfirm.setPreferredSize(new Dimension(80, 35));
            btnConfirm.addActionListener(e -> {
                // The callback can receive null if the user confirms with nothing selected or
                // after clearing the choice.
                callback.confirm(selectUserId);
                SelectWaiterDialog.this.dispose();
            });
            operatePanel.add(btnConfirm);
            SelectWaiterDialog.this.setEnterBtn(btnConfirm);
            return operatePanel;
        }
    }

    /**
     * Sets the initial selection and the callback before construction, because the buttons read
     * selectUserId as they are created.
     */
    public static void loadDialog(Integer userId, ICallback<Integer> callback){
        selectUserId = userId;
        SelectWaiterDialog.callback = callback;
        new SelectWaiterDialog();
    }
}
