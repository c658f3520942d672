/*
 * Lets the user pick one discount plan from the database by laying plan buttons over a given
 * component. load queries the plans with an empty parameter map, stores the list and the caller's
 * callback in static fields, and then constructs the dialog, whose constructor builds the UI from
 * that static list. Plans are split into three columns by their type, and each button carries its
 * entity. A click passes that entity to the stored callback and closes the dialog. The dialog also
 * closes itself, without calling the callback, when it loses focus or when cancel is pressed.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.JTableButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 折扣方案弹页
 */
public class DiscountPlanDialog extends JDialog{

    /**
     * cover must be showing on screen, because getLocationOnScreen requires that; the undecorated
     * window takes exactly cover's screen position and size, so it lies over the component it
     * covers.
     */
    public DiscountPlanDialog(Component cover) {
        super(MainFrame.instance());
        setUndecorated(true);
        Point locationOnScreen = cover.getLocationOnScreen();
        this.setLocation(locationOnScreen);
        this.setSize(cover.getWidth(), cover.getHeight());
        // Losing focus, for example by clicking another window, disposes the dialog without
        // calling the callback, which acts the same as cancel.
        addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                DiscountPlanDialog.this.dispose();
            }

            @Override
            public void windowGainedFocus(WindowEvent e) {

            }
        });
        // btnAction is a field initializer, which Java runs before this constructor body, so it is
        // already set when initComponents attaches it to each plan button; plans must also be set
        // first, as load does.
        initComponents();
        this.setVisible(true);
    }

    private void initComponents() {
        JPanel contentPanel = new JPanel();
        JPanel titlePanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnCancel = new JCancelButton();
        JPanel buttonContentPanel = new JPanel();
        JPanel giveButtonPanel = new JPanel();
        JPanel rebateButtonPlan = new JPanel();
        JPanel fullButtonPlan = new JPanel();

        //======== contentPanel ========
        contentPanel.setLayout(new BorderLayout());

        //---- btnCancel ----
        btnCancel.addActionListener(e -> this.dispose());

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Pins cancel to the right: a container gap of at least 610 pixels, the 80-pixel button,
        // then a 30-pixel margin.
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(610, Short.MAX_VALUE)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        contentPanel.add(buttonPanel, BorderLayout.PAGE_END);

        //======== buttonContentPanel ========
        buttonContentPanel.setLayout(new GridLayout(1, 3));

        //======== giveButtonPanel ========
        giveButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        buttonContentPanel.add(giveButtonPanel);

        //======== rebateButtonPlan ========
        rebateButtonPlan.setBorder(App.Swing.LEFT_BORDER);
        rebateButtonPlan.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        buttonContentPanel.add(rebateButtonPlan);

        //======== fullButtonPlan ========
        fullButtonPlan.setBorder(App.Swing.LEFT_BORDER);
        fullButtonPlan.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        buttonContentPanel.add(fullButtonPlan);

        //======== button ========
        for (DiscountPlanEntity plan: plans) {
            // The entity travels with the button so the shared listener can recover which plan was
            // clicked.
            JEntityButton<DiscountPlanEntity> btn = new JEntityButton<>(plan);
            btn.setBorder(JTableButton.DEFAULT_BORDER);
            btn.setBackground(Color.WHITE);
            btn.setFont(new Font("\u5706\u4f53",0,15));
            btn.setPreferredSize(new Dimension(150,40));
            btn.addActionListener(btnAction); // 添加动作监听
            if (Utils.ZERO.equals(plan.getType())) {
                // intValue drops any fraction, so a plan with value1 8.5 and value2 1.0 is
                // labelled with 8 and 1; both numbers are coloured by the span style.
                btn.setText(String.format("<html>\u4e70&nbsp;<span style=\"color:rgb(245, 113, 29)\">%s</span>, \u9001&nbsp;<span style=\"color:rgb(245, 113, 29)\">%s</span></html>", plan.getValue1().intValue(), plan.getValue2().intValue()));
                giveButtonPanel.add(btn);
            } else if (Utils.ONE.equals(plan.getType())) {
                btn.setText(String.format("<html>\u7b2c&nbsp;<span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;\u4ef6, <span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;\u6298</html>", plan.getValue1().intValue(), plan.getValue2().intValue()));
                rebateButtonPlan.add(btn);
            } else if (Utils.TWO.equals(plan.getType())) {
                btn.setText(String.format("<html>\u6ee1&nbsp;<span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;\u4ef6, <span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;\u6298</html>", plan.getValue1().intValue(), plan.getValue2().intValue()));
                fullButtonPlan.add(btn);
            }
        }

        contentPanel.add(buttonContentPanel, BorderLayout.CENTER);

        //======== titlePanel ========
        titlePanel.setLayout(new GridLayout(1, 3));

        //======== 标题  赠送方案  折扣方案  上量折扣 ========
        JLabel lblGiveTitle = new JLabel();
        lblGiveTitle.setText("\u8d60\u9001\u65b9\u6848");
        lblGiveTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblGiveTitle.setFont(new java.awt.Font("Microsoft YaHei", 0, 17));
        lblGiveTitle.setPreferredSize(new Dimension(100,35));
        titlePanel.add(lblGiveTitle);

        JLabel lblRetabeTitle = new JLabel();
        lblRetabeTitle.setText("\u6298\u6263\u65b9\u6848");
        lblRetabeTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblRetabeTitle.setFont(new java.awt.Font("Microsoft YaHei", 0, 17));
        lblRetabeTitle.setPreferredSize(new Dimension(100, 35));
        lblRetabeTitle.setBorder(App.Swing.LEFT_BORDER);
        titlePanel.add(lblRetabeTitle);

        JLabel lblFullTitle = new JLabel();
        lblFullTitle.setText("\u4e0a\u91cf\u6298\u6263");
        lblFullTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblFullTitle.setFont(new java.awt.Font("Microsoft YaHei", 0, 17));
        lblFullTitle.setPreferredSize(new Dimension(100, 35));
        lblFullTitle.setBorder(App.Swing.LEFT_BORDER);
        titlePanel.add(lblFullTitle);

        contentPanel.add(titlePanel, BorderLayout.NORTH);

        this.setContentPane(contentPanel);
    }

    /**
     * A single listener instance serves every plan button and tells them apart by the event
     * source.
     */
    ActionListener btnAction = new ButtonActionListener();

    private JButton btnCancel;
    /**
     * Static: load sets it before each construction and initComponents reads it, so the list that
     * was loaded most recently is the one shown.
     */
    static List<DiscountPlanEntity> plans;

    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            JEntityButton<DiscountPlanEntity> curBtn = JEntityButton.getButton(DiscountPlanEntity.class, e.getSource());
            // The callback runs before dispose, so it is invoked while this dialog is still open.
            callback.confirm(curBtn.getEntity());
            DiscountPlanDialog.this.dispose();
        }
    }

    /**
     * Static, so each load call replaces it and only the most recent caller's callback is kept.
     */
    static ICallback<DiscountPlanEntity> callback;

    /**
     * 加载折扣方案并弹出选择
     * @param callback 选择回调
     */
    static public void load(Component cover, ICallback<DiscountPlanEntity> callback) {
        plans = GetSqlite.getDiscountPlanService().selectByParams(new HashMap<>());
        // With no plans, a message is shown and the method returns before storing the callback or
        // opening a dialog, so the callback is never invoked.
        if (Utils.isEmpty(plans)) {
            MessageDialog.show("\u6682\u65e0\u6298\u6263\u65b9\u6848!");
            return;
        }
        DiscountPlanDialog.callback = callback;
        new DiscountPlanDialog(cover);
    }
}
