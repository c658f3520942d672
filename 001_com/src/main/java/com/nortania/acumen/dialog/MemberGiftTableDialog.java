/*
 * Shows the gift catalogue in a paged table on a single tab and returns the row the operator
 * double-clicks. The JPageTable fetches each page from MemberGiftSynchronized.getMemberGift and
 * renders name, points, amount, start, expiry and creation time. A double-click on a selected row
 * stores that entity in a static field and disposes the dialog; loadDialog returns whatever that
 * field holds after construction.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberGiftSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.MemberGiftEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MemberGiftTableDialog extends JDialog {
    JPageTable<MemberGiftEntity> memberGiftTable;
    /**
     * Shared by loadDialog and the double-click listener; null means no gift was chosen.
     */
    private static MemberGiftEntity memberGiftEntity;


    public MemberGiftTableDialog() {
        super("会员礼品");
        this.initComponents();
    }


    @Override
    protected Component contentPanel() {
        JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);
        contentPanel.setPreferredSize(new Dimension(1024, 600));
        contentPanel.setFocusable(false);
        contentPanel.setUI(new CustomTabbedPaneUI());
        contentPanel.addTab("礼品列表", getMemberGiftListPanel());
        // The listener is added only after getMemberGiftListPanel has created the table. A
        // double-click with no row selected does nothing.
        memberGiftTable.addMouseListener(new DoubleMouseListener() {
            @Override
            public void doubleClicked(MouseEvent e) {
                if (memberGiftTable.hasSelectedRow()) {
                    memberGiftEntity = memberGiftTable.getSelectedEntity();
                    dispose();
                }
            }
        });

        return contentPanel;
    }

    private JPanel getMemberGiftListPanel() {
        JPanel jPanel = new JPanel(new BorderLayout());
        memberGiftTable = new JPageTable<MemberGiftEntity>() {
            @Override
            public List<MemberGiftEntity> getData(Pages<?> page) {
                return MemberGiftSynchronized.getMemberGift(page);
            }

            @Override
            protected String[] getRowData(MemberGiftEntity t) {
                String[] rowData = {
                        t.getGiftName(),
                        Utils.toString(t.getIntegral()),
                        Utils.toString(t.getAmount()),
                        DateUtils.dateToDateStr(t.getBeginTime(), "yyyy-MM-dd"),
                        DateUtils.dateToDateStr(t.getExpireTime(), "yyyy-MM-dd"),
                        DateUtils.stampToDateStr(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                };
                return rowData;
            }

            @Override
            protected String[] getColumnNames() {
                String[] columnNames = {"礼品名称", "兑换积分", "兑换金额", "开始时间", "到期时间", "创建时间"};
                return columnNames;
            }
        };
        // Runs an initial search so rows are present as soon as the dialog is built.
        memberGiftTable.search();
        jPanel.add(memberGiftTable.getConentPanel(), BorderLayout.CENTER);
        return jPanel;
    }

    /**
     * The field is cleared before construction, so the result is null unless a row was
     * double-clicked before the constructor returned.
     */
    public static MemberGiftEntity loadDialog() {
        memberGiftEntity = null;
        new MemberGiftTableDialog();
        return memberGiftEntity;
    }
}
