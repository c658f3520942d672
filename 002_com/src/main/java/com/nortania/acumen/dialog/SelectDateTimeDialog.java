/*
 * Lets the user pick a begin and end date and hands the range to a caller-supplied callback.
 * loadDialog stores the callback in a static field and then builds the dialog. The overridden
 * contentPanel creates two date pickers, both preset to today, and a confirm button laid out with
 * GroupLayout. On confirm, the handler checks the range, wraps it in a DateDto, passes it to the
 * stored callback and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.DateDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;

import java.awt.Component;
import java.time.LocalDate;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import static javax.swing.GroupLayout.DEFAULT_SIZE;

/**
 * 传入日期范围
 */
public class SelectDateTimeDialog extends JDialog {
    /**
     * Static, so it is shared by every instance. The confirm handler reads it at click time, so a
     * later loadDialog call replaces the target for any dialog still open.
     */
    private static ICallback<DateDto> callback;

    private JButton        btnConfirm;
    private JDatePicker    dateEnd;
    private JDatePicker    dateBegin;
    /**
     * Private, so dialogs are only created through loadDialog, which sets the callback before this
     * runs.
     */
    private SelectDateTimeDialog(String title) {
        super(title);
        initComponents();
    }

    /**
     * Builds the component tree that fills the dialog body and wires the confirm action.
     */
    @Override
    public Component contentPanel() {
        JPanel contentPanel = new JPanel();
        dateBegin=new JDatePicker();
        btnConfirm=new JConfirmButton();
        final JLabel jLabel2=new JLabel();
        final JLabel jLabel3=new JLabel();
        dateEnd=new JDatePicker();

        // Both pickers show dates as year-month-day and start on today, so confirming without
        // changes yields a one-day range, which passes the order check.
        dateBegin.setFormats("yyyy-MM-dd");
        dateBegin.setDateToToday();
        dateEnd.setFormats("yyyy-MM-dd");
        dateEnd.setDateToToday();

        btnConfirm.setFont(FontConfig.italicsFont_18);
        btnConfirm.addActionListener(e -> {
            LocalDate beginDate = dateBegin.getDate();
            LocalDate endDate = dateEnd.getDate();
            // Equal dates are allowed because isAfter is false for them. A begin date one day
            // after the end date shows the message and returns, leaving the dialog open for
            // correction.
            if (beginDate.isAfter(endDate)) {
                MessageDialog.show(I18n.t("开始时间不能在结束时间后面"));
                return;
            }
            DateDto dateDto = new DateDto();
            dateDto.setBeginDate(beginDate);
            dateDto.setEndDate(endDate);
            // The callback runs before dispose.
            callback.confirm(dateDto);
            dispose();});
        // Registers the confirm button as the dialog's Enter-key button, so Enter runs the same
        // check and callback.
        setEnterBtn(btnConfirm);
        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("开始日期："));
        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("结束日期:"));

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontal layout: a 20-pixel left gap, then a label column beside a picker column, with
        // the confirm button spanning both.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(btnConfirm, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(jLabel3, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabel2, DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(dateBegin,DEFAULT_SIZE, 215, Short.MAX_VALUE)
                                                        .addComponent(dateEnd))))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        // Vertical layout: a 13-pixel top gap, two label-and-picker rows of preferred height 30
        // separated by 18 pixels, then the button fixed at 42 pixels.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(13)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(dateBegin, DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(18)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel3, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(dateEnd,DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(18)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        return contentPanel;
    }

    /**
     * Stores the callback first, because the confirm handler reads the static field.
     */
    public static void loadDialog(String title, ICallback<DateDto> callback) {
        SelectDateTimeDialog.callback = callback;
        new SelectDateTimeDialog(title);
    }
}
