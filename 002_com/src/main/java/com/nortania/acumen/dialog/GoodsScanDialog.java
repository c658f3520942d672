/*
 * Scan dialog that takes a goods barcode and a quantity and passes them to a callback supplied by
 * the caller. loadDialog stores the callback and the set of known barcodes in static fields, then
 * builds a new dialog. The Enter actions of both text fields and the confirm button all lead to
 * confirmEvent. confirmEvent checks the barcode against that set, reads the quantity and hands a
 * RowDataDto to the callback. The lock switch decides whether Enter in the barcode field confirms
 * at once with the fixed quantity or moves on to the quantity field.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.SwitchListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 商品扫码弹窗
 *
 */
public class GoodsScanDialog extends JBaseDialog2 {


    /**
     * Static, so all instances share it: each loadDialog call replaces it before building a
     * dialog, and confirmEvent uses whatever value is current at that moment.
     */
    private static ICallback<RowDataDto> callback;

    /**
     * Barcodes that confirmEvent accepts; Set.contains matches the field text exactly as typed,
     * with no trimming or case folding.
     */
    private static Set<String> goodsBarcodes;
    private JToggleButton swLock;
    private JTextField txtBarcode;
    private JTextField txtNumber;

    /**
     * Constructor
     */
    protected GoodsScanDialog() {
        super(I18n.t("扫描商品"));
        initComponents();

    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        txtBarcode = new JTextField();
        JLabel jLabel2 = new JLabel();
        txtNumber = new JTextField();
        JLabel jLabel3 = new JLabel();
        swLock = new JToggleButton();
        jLabel1.setText(I18n.t("条码:"));
        jLabel2.setText(I18n.t("数量:"));
        // The default quantity is 1, and the field is read-only while the lock is on, so each
        // locked scan reports one unit.
        txtNumber.setText("1");
        txtNumber.setEditable(false);
        NumberDocumentFilter.setDocumentFilter(txtNumber);
        jLabel3.setText(I18n.t("锁定:"));
        // Starts switched on, which matches the read-only quantity field set above; the switch
        // listener keeps the two in step after that.
        swLock.setStatus(true);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The quantity and lock labels sit in one non-resizable group, so they share a width and
        // the quantity field lines up with the switch; both text fields prefer 160 px wide.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(txtNumber, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(swLock))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each row pairs a label with its control; the text fields prefer 30 px high and may
        // stretch.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtBarcode, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtNumber, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(swLock, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Listeners are bound only after swLock, txtBarcode and txtNumber have been assigned
        // above; binding earlier would dereference null fields.
        bindListener();
        return contentPanel;
    }

    private void bindListener() {
        swLock.addSwitchListener(new SwitchListener() {
            @Override
            public void on(ActionEvent e) {
                txtNumber.setEditable(false);
            }

            @Override
            public void off(ActionEvent e) {
                txtNumber.setEditable(true);
            }
        });
        txtBarcode.addActionListener(e -> {
            // 输入框内容为空
            if (Utils.isEmpty(((JTextField) e.getSource()).getText())) {
                return;
            }
            // When unlocked, focus moves to the quantity field with its text selected, so a typed
            // number replaces it and Enter there confirms; when locked, confirm at once with the
            // current quantity.
            if (swLock.isOFF()) {
                txtNumber.requestFocusInWindow();
                txtNumber.selectAll();
            } else {
                confirmEvent();
            }
        });
        txtNumber.addActionListener(e -> confirmEvent());
        btnConfirm.addActionListener(e -> confirmEvent());
    }

    private void confirmEvent() {
        if (Utils.isEmpty(txtBarcode.getText())) {
            // An empty barcode, for example Enter in the quantity field before any scan, only
            // sends focus back to the barcode field; invokeLater defers the focus request until
            // the current event finishes.
            SwingUtilities.invokeLater(() -> txtBarcode.requestFocusInWindow());
            return;
        }
        // An unknown code shows a message and selects the text, so the next scan overwrites it.
        if (!goodsBarcodes.contains(txtBarcode.getText())) {
            MessageDialog.show(I18n.t("无此条码商品!"));
            txtBarcode.requestFocusInWindow();
            txtBarcode.selectAll();
            return;
        }
        // The quantity falls back to zero when the field is empty; otherwise Utils.parseBigDecimal
        // parses it, so "3" yields 3.
        BigDecimal num = BigDecimal.ZERO;
        if (Utils.isNotEmpty(txtNumber.getText())) {
            num = Utils.parseBigDecimal(txtNumber.getText());
        }
        // Clearing is deferred with invokeLater, so the getText call on the callback line below
        // still reads the scanned code; clearing directly here would pass an empty barcode.
        SwingUtilities.invokeLater(() -> {
            txtBarcode.setText("");
            txtBarcode.requestFocusInWindow();
        });

        callback.confirm(new RowDataDto(txtBarcode.getText(), num));
    }


    /**
     * Both arguments must be non-null, because confirmEvent calls goodsBarcodes.contains and
     * callback.confirm without checks.
     */
    public static void loadDialog(ICallback<RowDataDto> callback, Set<String> goodsBarcodes) {
        GoodsScanDialog.callback = callback;
        GoodsScanDialog.goodsBarcodes = goodsBarcodes;
        new GoodsScanDialog();
    }

}
