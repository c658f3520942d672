/*
 * Shows a dialog for postponing a project: it displays the current valid-day count and expiry
 * text, takes a number of extra days and a choice of counting from now or from the creation time,
 * and previews the resulting date. loadDialog copies its arguments into static fields, clears
 * returnObject, builds the dialog and then returns returnObject. The confirm handler fills
 * returnObject with the day text, the previewed date and the remark before disposing. contentPanel
 * reads the static fields, so they must be set before the dialog is constructed. changeTime
 * recomputes the preview whenever the day field changes or a radio button is clicked.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.event.DocumentListener;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * All inputs and the result live in static fields, so only one dialog's values are held at a time,
 * and each loadDialog call overwrites the previous ones.
 */
public class PostponeProjectDialog extends JBaseDialog2 {

    private JScrollPane jScrollPane1;
    private JLabel lblTxtExpirationTime;
    private JLabel lblTxtPostponeTime;
    private JLabel lblTxtValidTime;
    private JRadioButton radBtnCreate;
    private JRadioButton radBtnNow;
    private JTextArea ttaRemark;
    private JTextField txtPostponeDay;
    
    /**
     * Result handed back by loadDialog; it stays null unless the confirm handler accepts a
     * positive day count.
     */
    private static JSONObject returnObject;
    
    /**
     * Inputs copied in by loadDialog. validDay must be non-null because contentPanel calls
     * toString on it, and createTime is read only when the create-time radio button is selected.
     */
    private static Integer validDay;
    private static String expiredDay;
    private static Date createTime;

    /**
     * 打开延期弹窗, 如果用户点击"确定", 则返回延期信息, 否则返回 null
     */
    public static JSONObject loadDialog(String title, Integer validDay, String expiredDay, Date createTime) {
        PostponeProjectDialog.validDay = validDay;
        PostponeProjectDialog.expiredDay = expiredDay;
        PostponeProjectDialog.createTime = createTime;
        // Cleared before each dialog so that a result left from an earlier confirm is not returned
        // when the user closes without confirming.
        returnObject = null;
        // The result is read as soon as the constructor returns, so it is non-null only if the
        // confirm handler ran by then.
        new PostponeProjectDialog(title);
        return returnObject;
    }

    protected PostponeProjectDialog(String title) {
        super(title);
        initComponents();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Builds every widget and wires its listeners. The postpone-date label starts out showing
     * expiredDay and changes only through changeTime.
     */
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblValidTime = new JLabel();
        lblTxtValidTime = new JLabel();
        JLabel lblExpirationTime = new JLabel();
        lblTxtExpirationTime = new JLabel();
        JLabel lblType = new JLabel();
        radBtnNow = new JRadioButton();
        radBtnCreate = new JRadioButton();
        JLabel lblPostponeDay = new JLabel();
        txtPostponeDay = new JTextField();
        JLabel lblPostponeTime = new JLabel();
        lblTxtPostponeTime = new JLabel();
        JLabel lblRemark = new JLabel();
        jScrollPane1 = new JScrollPane();
        ttaRemark = new JTextArea();

        // Labels and radio buttons use the 18-point font, while the editable day field and the
        // remark area use the 16-point one.
        Font baseFont = new Font("宋体", Font.PLAIN, 18);
        Font editFont = new Font("宋体", Font.PLAIN, 16);

        lblValidTime.setFont(baseFont);
        lblValidTime.setText("有效时间");

        lblTxtValidTime.setFont(baseFont);
        // Shows the count with a day suffix, so 30 is shown as 30天.
        lblTxtValidTime.setText(validDay.toString().concat("天"));

        lblExpirationTime.setFont(baseFont);
        lblExpirationTime.setText("过期时间");

        lblTxtExpirationTime.setFont(baseFont);
        lblTxtExpirationTime.setText(expiredDay);

        lblType.setFont(baseFont);
        lblType.setText("延期类型");

        radBtnNow.setFont(baseFont);
        radBtnNow.setText("当前时间计算");
        // Now-based calculation is the default, and the ButtonGroup below keeps the two options
        // mutually exclusive.
        radBtnNow.setSelected(true);

        radBtnCreate.setFont(baseFont);
        radBtnCreate.setText("创建时间计算");
        
        ButtonGroup group = new ButtonGroup();
        group.add(radBtnNow);
        group.add(radBtnCreate);
        
        // Both radio buttons call changeTime, so the preview follows whichever base date is
        // chosen.
        radBtnCreate.addActionListener((e) -> {
            changeTime();
        });
        radBtnNow.addActionListener((e) -> {
            changeTime();
        });

        lblPostponeDay.setFont(baseFont);
        lblPostponeDay.setText("延期天数");

        txtPostponeDay.setFont(editFont);
        // The initial 0 is set before the document listener is attached, so it does not run
        // changeTime and the preview keeps showing expiredDay.
        txtPostponeDay.setText("0");
        NumberSmallDialog.bindListenerForSelectAll(txtPostponeDay, false);
        // Each change that the library listener reports through changeValue recomputes the preview
        // from the current field text.
        txtPostponeDay.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changeValue(DocumentEvent e) {
                PostponeProjectDialog.this.changeTime();
            }
        });
        
        lblPostponeTime.setFont(baseFont);
        lblPostponeTime.setText("延后时间");

        lblTxtPostponeTime.setFont(baseFont);
        lblTxtPostponeTime.setText(expiredDay);

        lblRemark.setFont(baseFont);
        lblRemark.setText("延期备注");

        ttaRemark.setColumns(20);
        ttaRemark.setFont(editFont);
        ttaRemark.setRows(5);
        // Line wrapping on word boundaries keeps long remarks inside the 305-pixel-wide scroll
        // pane instead of running off to the side.
        ttaRemark.setLineWrap(true);
		ttaRemark.setWrapStyleWord(true);
        jScrollPane1.setViewportView(ttaRemark);

        // btnConfirm comes from the base dialog. Empty text shows one message, and text that
        // parses to zero or less shows another; in both cases the dialog stays open and
        // returnObject stays null.
        btnConfirm.addActionListener(e -> {
            String postponeDayText = txtPostponeDay.getText();
            if(Utils.isNotEmpty(postponeDayText)) {
                Integer integer = Utils.parseInteger(postponeDayText);
                if(integer <= 0) {
                    MessageDialog.show("延期时间不符合条件");
                    return;
                }
                // The date is taken from the preview label rather than recomputed. It is whatever
                // changeTime last wrote, or expiredDay if changeTime never ran.
                String postponeTimeText = lblTxtPostponeTime.getText();
                String text = ttaRemark.getText();
                returnObject = new JSONObject();
                // postponeDay is stored as the raw field text, such as "7", not as the parsed
                // Integer.
                returnObject.put("postponeDay", postponeDayText);
                returnObject.put("postponeTime", postponeTimeText);
                returnObject.put("remark", text);
                // returnObject is set before disposing, so loadDialog can see the result once the
                // dialog is gone.
                dispose();
            } else {
                MessageDialog.show("请输入延期时间");
            }
        });

        // Horizontally, the top two rows form two columns separated by a 39-pixel gap. Valid time
        // and type sit on the left, and expiry and the create-time radio button sit on the right.
        // The lower rows pair each label with its field after an 18-pixel gap, and the trailing
        // container gap absorbs any extra width.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(contentPanelLayout
                                        .createSequentialGroup()
                                        .addComponent(lblPostponeDay)
                                        .addGap(18, 18, 18)
                                        .addComponent(txtPostponeDay,
                                                GroupLayout.PREFERRED_SIZE, 160,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGroup(contentPanelLayout
                                        .createSequentialGroup()
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(lblPostponeTime)
                                                .addComponent(lblRemark))
                                        .addGap(18, 18, 18)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(lblTxtPostponeTime)
                                                .addComponent(jScrollPane1,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        305,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addGroup(contentPanelLayout
                                        .createSequentialGroup()
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(contentPanelLayout
                                                        .createSequentialGroup()
                                                        .addComponent(lblValidTime)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(lblTxtValidTime))
                                                .addGroup(contentPanelLayout
                                                        .createSequentialGroup()
                                                        .addComponent(lblType)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(radBtnNow)))
                                        .addGap(39, 39, 39)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(radBtnCreate)
                                                .addGroup(contentPanelLayout
                                                        .createSequentialGroup()
                                                        .addComponent(lblExpirationTime)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(
                                                                lblTxtExpirationTime))))).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically, five rows sit 18 pixels apart. Each row is aligned on text baselines except
        // the remark row, where the label is top-aligned and the scroll pane can stretch to fill
        // the remaining height.
        contentPanelLayout
                .setVerticalGroup(contentPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblValidTime)
                                        .addComponent(lblTxtValidTime)
                                        .addComponent(lblExpirationTime)
                                        .addComponent(lblTxtExpirationTime))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblType)
                                        .addComponent(radBtnNow)
                                        .addComponent(radBtnCreate))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPostponeDay)
                                        .addComponent(txtPostponeDay,
                                                GroupLayout.PREFERRED_SIZE, 30,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPostponeTime)
                                        .addComponent(lblTxtPostponeTime))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout
                                                .createSequentialGroup()
                                                .addComponent(lblRemark)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(jScrollPane1))
                                .addContainerGap()));

        return contentPanel;
    }
    
    /**
     * Recomputes the preview date from the day field, and empty text leaves the label unchanged.
     * With the now option it passes only the day count to DateUtils.dateAdd; otherwise it passes a
     * copy of createTime plus the count. Either way it formats the result as yyyy-MM-dd.
     */
    private void changeTime() {
        String postponeDayText = txtPostponeDay.getText();
        if(Utils.isNotEmpty(postponeDayText)) {
            Integer day = Utils.parseInteger(postponeDayText);
            Date dateAdd;
            if (radBtnNow.isSelected()) {
                dateAdd = DateUtils.dateAdd(day.intValue());
            } else {
                // A new Date built from createTime's milliseconds is passed on, so the shared
                // static createTime itself is never handed to DateUtils.
                long time = createTime.getTime();
                Date date = new Date(time);
                dateAdd = DateUtils.dateAdd(date, day.intValue());
            }
            // Typing 0 counts as non-empty, so the preview is still recomputed, even though the
            // confirm handler later rejects 0.
            lblTxtPostponeTime.setText(DateUtils.dateToDateStr(dateAdd, "yyyy-MM-dd"));
        }
    }
}
