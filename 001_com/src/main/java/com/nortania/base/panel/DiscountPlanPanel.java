/*
 * Lets the user edit three lists of per-row discount rules plus one store-wide, time-limited
 * discount, and saves them through the SQLite services. On construction the four columns are
 * built, load reads the stored rules into planList, and loadPlan turns planList into editable row
 * panels and fills the store-wide fields from Session. Each row is a ButtonPanel subclass whose
 * type number (0, 1 or 2) picks its column and is copied into the entity it produces. Saving walks
 * each column's rows, validates them, passes the combined list to the plan service's replaceAll,
 * writes the store-wide values as JSON into the store setting and keeps the list in planList so
 * Cancel can redraw from it.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.DiscountAllDto;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SwitchListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;

/**
 * 折扣方案界面
 */
public class DiscountPlanPanel extends JPanel implements ILoad {

    static final String COMPONENT_NAME = "DiscountPlanPanel";
    /**
     * Cached panel handed out by instance(); null until the first call.
     */
    static DiscountPlanPanel discountPlanPanel;

    /**
     * The rules the rows are rebuilt from: filled from the database by load, replaced by the
     * combined list after a successful save, and read again by loadPlan on Cancel.
     */
    private List<DiscountPlanEntity> planList;

    public DiscountPlanPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Order matters: getContentPanel creates the row containers and store-wide fields, load then
     * fills planList, and loadPlan needs both; calling loadPlan before load would iterate a null
     * planList.
     */
    private void initComponents() {
        add(BackNavigationBarPanel.load("SettingPanel", "折扣方案"),
                BorderLayout.NORTH);
        add(getContentPanel(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
        this.load();
        this.loadPlan();
    }

    private JButton btnCancel;
    private JButton btnConfirm;
    /**
     * Cancel rebuilds the rows from planList in memory rather than re-reading the database, so it
     * discards edits made since the last load or successful save.
     */
    private JPanel getButtonPanel() {
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton("保 存");
        btnCancel.addActionListener(e -> {
            this.loadPlan();
        });
        btnConfirm.addActionListener(e -> {
            // 赠送方案
            List<DiscountPlanEntity> givePlans = new ArrayList<>();
            // Every component is scanned but only ButtonPanel rows are checked, which skips the
            // add button at the end. Because rows always sit before that button, i + 1 is the
            // row's position on screen, as shown in the message.
            Component[] giveComponents = giveButtonPanel.getComponents();
            for (int i = 0; i < giveComponents.length; i++) {
                if (giveComponents[i] instanceof ButtonPanel) {
                    DiscountPlanEntity entity = ((ButtonPanel) giveComponents[i]).getEntity();
                    // compareTo on BigDecimal returns -1, 0 or 1, so -1 here means a buy count
                    // below one; a count of 0 stops the save at the first failing row, while 1 or
                    // more passes.
                    if (entity.getValue1().compareTo(BigDecimal.ONE) == -1) {
                        MessageDialog.show(String.format("赠送方案, 第【%d】行, 购买数量必须大于零!", i + 1));
                        return;
                    }
                    if (entity.getValue2().compareTo(BigDecimal.ONE) == -1) {
                        MessageDialog.show(String.format("赠送方案, 第【%d】行, 赠送数量必须大于零!", i + 1));
                        return;
                    }
                    givePlans.add(entity);
                }
            }
            // 折扣方案
            List<DiscountPlanEntity> rebatePlans = new ArrayList<>();
            Component[] rebateComponents = rebateButtonPanel.getComponents();
            for (int i = 0; i < rebateComponents.length; i++) {
                if (rebateComponents[i] instanceof ButtonPanel) {
                    DiscountPlanEntity entity = ((ButtonPanel) rebateComponents[i]).getEntity();
                    // The rebate column uses the same count rule as the gift column, then adds a
                    // range on the second value.
                    if (entity.getValue1().compareTo(BigDecimal.ONE) == -1) {
                        MessageDialog.show(String.format("折扣方案, 第【%d】行, 购买数量必须大于零!", i + 1));
                        return;
                    }
                    // With Utils.HUNDRED as 100, as the message's 1-99 range states, a ratio of
                    // 100 gives compareTo 0, which is > -1, and is rejected, as is 0; 1 through 99
                    // pass.
                    if (entity.getValue2().compareTo(BigDecimal.ONE) == -1 ||
                            entity.getValue2().compareTo(Utils.HUNDRED) > -1) {
                        MessageDialog.show(String.format("折扣方案, 第【%d】行, 折扣比例必须为【1-99】之间!", i + 1));
                        return;
                    }
                    rebatePlans.add(entity);
                }
            }
            // 上量折扣方案
            List<DiscountPlanEntity> fullPlans = new ArrayList<>();
            Component[] fullComponents = fullButtonPanel.getComponents();
            for (int i = 0; i < fullComponents.length; i++) {
                if (fullComponents[i] instanceof ButtonPanel) {
                    DiscountPlanEntity entity = ((ButtonPanel) fullComponents[i]).getEntity();
                    // Same limits as the rebate column: count at least 1 and ratio from 1 to 99.
                    if (entity.getValue1().compareTo(BigDecimal.ONE) == -1) {
                        MessageDialog.show(String.format("上量折扣, 第【%d】行, 购买数量必须大于零!", i + 1));
                        return;
                    }
                    if (entity.getValue2().compareTo(BigDecimal.ONE) == -1 ||
                            entity.getValue2().compareTo(Utils.HUNDRED) > -1) {
                        MessageDialog.show(String.format("上量折扣, 第【%d】行, 折扣比例必须为【1-99】之间!", i + 1));
                        return;
                    }
                    fullPlans.add(entity);
                }
            }

            //组装折扣方案保存
            givePlans.addAll(rebatePlans);
            // The three lists are joined into one, gift rules first, then rebate, then full-count;
            // each entity already carries its type, so loadPlan can split the single list back
            // into columns.
            givePlans.addAll(fullPlans);

            //全场折扣
            JSONObject discountAllObj = new JSONObject();
            // isEnabled is always written; the dates and discount are added only when the switch
            // is on, so a disabled store-wide discount is stored as the flag alone and its field
            // contents are not checked.
            discountAllObj.put("isEnabled", switchAllDiscount.isON());
            if (switchAllDiscount.isON()) {
                // Both pickers must hold a date before the save goes on; either missing stops it
                // with nothing written.
                if (dpBeginTime.getDate() == null) {
                    MessageDialog.show("请选择开始时间!");
                    return;
                }
                if (dpEndTime.getDate() == null) {
                    MessageDialog.show("请选择结束时间!");
                    return;
                }
                // The editor text is parsed with the same pattern set on both pickers in
                // getContentPanel, so what the user sees is what is compared.
                Date bigienTime = DateUtils.dateStrToDate(dpBeginTime.getEditor().getText(), "yyyy-MM-dd HH:mm");
                Date endTime = DateUtils.dateStrToDate(dpEndTime.getEditor().getText(), "yyyy-MM-dd HH:mm");
                // The begin time must be strictly earlier: equal times give compareTo 0, which is
                // > -1, and are rejected.
                if (bigienTime.compareTo(endTime) > -1) {
                    MessageDialog.show("结束时间必须大于开始时间!");
                    return;
                }
                BigDecimal discount = Utils.parseBigDecimal(txtDiscount.getText());
                // Worked example: an entry of 85 lies in (0, 100] and becomes 0.85, an entry of
                // 100 becomes 1, and 0 or 150 fall outside and become ONE. Unlike the row ratios,
                // 100 is accepted here. Dividing by 100 always ends in a finite decimal, so divide
                // without a scale does not throw.
                discount = discount.compareTo(BigDecimal.ZERO) == 1 && discount.compareTo(Utils.HUNDRED) < 1 ? discount.divide(Utils.HUNDRED) : BigDecimal.ONE;
                discountAllObj.put("beginTime", dpBeginTime.getDate());
                discountAllObj.put("endTime", dpEndTime.getDate());
                discountAllObj.put("discount", discount);
            }
            // The plan rows are written only here, after the store-wide discount fields above
            // have passed their checks, so an early return leaves nothing saved.
            GetSqlite.getDiscountPlanService().replaceAll(givePlans);
            // Only the all-discount JSON is set on this fresh entity before it is passed to
            // updateBySelective.
            StoreSettingEntity settingEntity = new StoreSettingEntity();
            settingEntity.setAllDiscountObj(discountAllObj.toJSONString());
            GetSqlite.getStoreSettingService().updateBySelective(settingEntity);
            // Reloads the session's setting info once both writes have been issued; loadPlan reads
            // the store-wide values back through Session.getDiscountAll.
            Session.loadSettingInfo();
            System.out.println(discountAllObj.toJSONString());
            MessageDialog.show("保存成功!");

            // planList now holds exactly the saved list, so a later Cancel redraws what was saved,
            // including the createTime that getEntity stamped.
            planList = givePlans;
        });

        JPanel buttonPanel = new JPanel();
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // A flexible leading gap of at least 482 pushes the two 80-pixel buttons to the right,
        // with 18 pixels between them and 30 after Cancel.
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(482, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        // The flexible top gap keeps the buttons at the bottom; Cancel prefers a height of 40 and
        // Save stretches with it because the group is not resizable.
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        return buttonPanel;
    }

    /**
     * Creates the four columns and assigns the row containers, store-wide controls and add buttons
     * to fields; the add buttons are not placed here, because loadPlan appends one to the end of
     * each container.
     */
    private JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel planPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        giveButtonPanel = new JPanel();

        JPanel planPanel2 = new JPanel();
        JLabel jLabel2 = new JLabel();
        rebateButtonPanel = new JPanel();

        JPanel planPanel3 = new JPanel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel12 = new JLabel();
        switchAllDiscount = new JToggleButton();
        allDiscountContentPanel = new JPanel();
        JLabel jLabel15 = new JLabel();
        JLabel jLabel16 = new JLabel();
        dpBeginTime = new JXDatePicker();
        dpEndTime = new JXDatePicker();
        JLabel jLabel17 = new JLabel();
        txtDiscount = new JTextField();

        lblAddGivePlan = new com.nortania.swing.JButton();
        lblAddRebatePlan = new com.nortania.swing.JButton();
        lblAddFullPlan = new com.nortania.swing.JButton();

        JPanel planPanel4 = new JPanel();
        JLabel jLabel18 = new JLabel();

        fullButtonPanel = new JPanel();

        // With a non-zero row count GridLayout derives the column count from the number of
        // components, so the four panels added below sit in four equal columns despite the 3.
        contentPanel.setLayout(new GridLayout(1, 3));

        planPanel1.setLayout(new BorderLayout());
        jLabel1.setFont(new Font("微软雅黑", Font.PLAIN, 16));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("赠送方案");
        jLabel1.setPreferredSize(new Dimension(64, 40));
        planPanel1.add(jLabel1, BorderLayout.NORTH);
        lblAddGivePlan.setText("添 加");
        lblAddGivePlan.setBorder(JTableButton.DEFAULT_BORDER);
        lblAddGivePlan.setBackground(Color.WHITE);
        lblAddGivePlan.setPreferredSize(new Dimension(222, 40));
        lblAddGivePlan.addActionListener(e -> {
            // Inserts the new row just before the last component, the add button that loadPlan
            // appended, so rows stay ahead of the button in the order save numbers them. On an
            // empty container the index would be -1, which Container.add treats as append.
            giveButtonPanel.add(new GiveButton(), giveButtonPanel.getComponentCount() - 1);
            giveButtonPanel.updateUI();
        });
        giveButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        planPanel1.add(giveButtonPanel, BorderLayout.CENTER);
        contentPanel.add(planPanel1);

        planPanel2.setLayout(new BorderLayout());
        jLabel2.setFont(new Font("微软雅黑", Font.PLAIN, 16));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("折扣方案");
        jLabel2.setPreferredSize(new Dimension(64, 40));
        planPanel2.add(jLabel2, BorderLayout.NORTH);
        lblAddRebatePlan.setText("添 加");
        lblAddRebatePlan.setBorder(JTableButton.DEFAULT_BORDER);
        lblAddRebatePlan.setBackground(Color.WHITE);
        lblAddRebatePlan.setPreferredSize(new Dimension(222, 40));
        lblAddRebatePlan.addActionListener(e -> {
            // Same insertion rule as the gift column: the new row goes just before the add button.
            rebateButtonPanel.add(new RebateButton(), rebateButtonPanel.getComponentCount() - 1);
            rebateButtonPanel.updateUI();
        });
        rebateButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        planPanel2.setBorder(App.Swing.LEFT_BORDER);
        planPanel2.add(rebateButtonPanel, BorderLayout.CENTER);
        contentPanel.add(planPanel2);

        // The full-count column, planPanel4, is added third and the store-wide planPanel3 last, so
        // left to right the columns are gift, rebate, full-count, store-wide.
        planPanel4.setLayout(new BorderLayout());
        jLabel18.setFont(new Font("微软雅黑", Font.PLAIN, 16));
        jLabel18.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel18.setText("上量折扣");
        jLabel18.setPreferredSize(new Dimension(64, 40));
        planPanel4.add(jLabel18, BorderLayout.NORTH);
        lblAddFullPlan.setText("添 加");
        lblAddFullPlan.setBorder(JTableButton.DEFAULT_BORDER);
        lblAddFullPlan.setBackground(Color.WHITE);
        lblAddFullPlan.setPreferredSize(new Dimension(222, 40));
        lblAddFullPlan.addActionListener(e -> {
            // Same insertion rule as the other two columns.
            fullButtonPanel.add(new FullButton(), fullButtonPanel.getComponentCount() - 1);
            fullButtonPanel.updateUI();
        });
        fullButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        planPanel4.setBorder(App.Swing.LEFT_BORDER);
        planPanel4.add(fullButtonPanel, BorderLayout.CENTER);
        contentPanel.add(planPanel4);

        jLabel3.setFont(new Font("微软雅黑", Font.PLAIN, 16));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("全场折扣");
        jLabel12.setText("启用折扣:");
        jLabel12.setVerticalAlignment(SwingConstants.TOP);
        switchAllDiscount.setText("开关");
        // on enables both pickers and the discount field with a white background; off disables
        // them and greys the field. Their values are left untouched, and save ignores them while
        // the switch is off.
        switchAllDiscount.addSwitchListener(new SwitchListener() {
            @Override
            public void on(ActionEvent e) { change(true, Color.WHITE);}
            @Override
            public void off(ActionEvent e) {change(false, Utils.RGB(240));}
            public void change(boolean v, Color c) {
                dpBeginTime.setEnabled(v);
                dpEndTime.setEnabled(v);
                txtDiscount.setEnabled(v);
                txtDiscount.setBackground(c);
            }
        });
        jLabel15.setText("开始时间:");
        jLabel16.setText("结束时间:");
        jLabel17.setText("折    扣:");
        // This pattern is the same string the save handler uses to parse the editor text; the end
        // picker copies the begin picker's formats so both display and parse alike.
        dpBeginTime.setFormats(new String[]{"yyyy-MM-dd HH:mm"});
        dpEndTime.setFormats(dpBeginTime.getFormats());
        NumberDocumentFilter.setDocumentFilter(txtDiscount);
        GroupLayout allDiscountContentPanelLayout = new GroupLayout(allDiscountContentPanel);
        allDiscountContentPanel.setLayout(allDiscountContentPanelLayout);
        // Labels form one column and the pickers and discount field a second column that prefers
        // 150 pixels and may grow; a trailing gap of at least 96 follows.
        allDiscountContentPanelLayout.setHorizontalGroup(
                allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(allDiscountContentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(dpEndTime, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                        .addComponent(dpBeginTime, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                        .addComponent(txtDiscount, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                                .addContainerGap(96, Short.MAX_VALUE)));
        // Stacks three label-and-field rows, each about 30 pixels tall, with unrelated-size gaps
        // between them.
        allDiscountContentPanelLayout.setVerticalGroup(
                allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(allDiscountContentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(dpBeginTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dpEndTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtDiscount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap()));
        planPanel3.setBorder(App.Swing.LEFT_BORDER);
        GroupLayout planPanel3Layout = new GroupLayout(planPanel3);
        planPanel3.setLayout(planPanel3Layout);
        // The heading spans the full width, the switch row is indented 16 pixels, and the field
        // block fills the width below.
        planPanel3Layout.setHorizontalGroup(
                planPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(planPanel3Layout.createSequentialGroup()
                                .addGap(16, 16, 16)
                                .addComponent(jLabel12)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(switchAllDiscount)
                                .addContainerGap(130, Short.MAX_VALUE))
                        .addComponent(allDiscountContentPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The heading is 40 pixels tall; the closing gap of at least 372 holds the switch and
        // fields at the top of the column.
        planPanel3Layout.setVerticalGroup(
                planPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(planPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(planPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(switchAllDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(allDiscountContentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(372, Short.MAX_VALUE)));
        contentPanel.add(planPanel3);
        return contentPanel;
    }

    /**
     * Store-wide discount controls, filled by loadPlan and read by the save handler.
     */
    private JPanel allDiscountContentPanel;
    private JXDatePicker dpBeginTime;
    private JXDatePicker dpEndTime;
    private JToggleButton switchAllDiscount;
    private JTextField txtDiscount;

    /**
     * The add buttons live in fields because loadPlan removes them with removeAll and appends them
     * again after the rows.
     */
    private com.nortania.swing.JButton lblAddGivePlan;
    private com.nortania.swing.JButton lblAddRebatePlan;
    private com.nortania.swing.JButton lblAddFullPlan;
    /**
     * Each container holds its rows followed by its add button as the last component; the add
     * listeners and save numbering rely on that order.
     */
    private JPanel giveButtonPanel;
    private JPanel rebateButtonPanel;
    private JPanel fullButtonPanel;


    /**
     * One editable rule row with two value fields and a delete icon. The constructor calls the
     * overridable initComponents, so a subclass override runs inside this constructor; it must
     * call super.initComponents before touching lblDel or the fields, since they are created
     * there.
     */
    class ButtonPanel extends JPanel {
        /**
         * Rule kind copied into each entity by getEntity; the subclasses set 0, 1 or 2, the values
         * loadPlan uses to pick a column.
         */
        protected int type;
        protected JLabel lblDel;
        protected JTextField txtVal1;
        protected JTextField txtVal2;

        public ButtonPanel() {
            setBorder(JTableButton.DEFAULT_BORDER);
            setBackground(Color.WHITE);
            initComponents();
        }

        protected void initComponents(){
            txtVal1 = new JTextField();
            txtVal2 = new JTextField();
            lblDel = new JLabel();
            lblDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
            lblDel.setHorizontalAlignment(SwingConstants.CENTER);
            txtVal1.setHorizontalAlignment(SwingConstants.CENTER);
            NumberDocumentFilter.setDocumentFilter(txtVal1, 3);
            txtVal2.setHorizontalAlignment(SwingConstants.CENTER);
            NumberDocumentFilter.setDocumentFilter(txtVal2, 3);
        }

        /**
         * Builds a new entity from the current text on each call rather than caching one, stamped
         * with the row's type and the current time; the values are not checked here, the save
         * handler does that.
         */
        protected DiscountPlanEntity getEntity() {
            DiscountPlanEntity planEntity = new DiscountPlanEntity();
            planEntity.setValue1(Utils.parseBigDecimal(txtVal1.getText()));
            planEntity.setValue2(Utils.parseBigDecimal(txtVal2.getText()));
            planEntity.setType(type);
            planEntity.setCreateTime(new Date());
            return planEntity;
        }

        /**
         * Shows only the integer part: a stored 2.5 appears as 2, and saving again would store 2.
         */
        protected void setValue(DiscountPlanEntity planEntity) {
            txtVal1.setText(Utils.toString(planEntity.getValue1().intValue()));
            txtVal2.setText(Utils.toString(planEntity.getValue2().intValue()));
        }
    }

    /**
     * Gift row, type 0: value1 is the count to buy and value2 the count given, both at least 1 on
     * save.
     */
    class GiveButton extends ButtonPanel {

        GiveButton() {
            super();
        }

        @Override
        protected void initComponents(){
            // type is set before calling super; because type has no initializer, the value
            // assigned during the ButtonPanel constructor stays.
            type = 0;
            super.initComponents();
            JLabel jLabel10 = new JLabel();
            JLabel jLabel11 = new JLabel();
            jLabel10.setFont(new Font("宋体", Font.PLAIN, 14));
            jLabel10.setText("买");
            jLabel11.setFont(new Font("宋体", Font.PLAIN, 14));
            jLabel11.setText("，送");
            // Removing this row shifts the later rows up, so the row numbers in save messages
            // follow the current screen order.
            lblDel.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    giveButtonPanel.remove(GiveButton.this);
                    giveButtonPanel.updateUI();
                }
            });
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            // The two value fields are 40 pixels wide here, against 31 in the rebate and
            // full-count rows, and the delete icon takes up to 26.
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtVal1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jLabel11)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtVal2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblDel, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap()));
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(txtVal1)
                                            .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(txtVal2)
                                            .addComponent(lblDel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(5, 5, 5)
                            )
            );
        }
    }

    /**
     * Rebate row, type 1: value1 is the item position and value2 the discount ratio, which must be
     * 1 to 99 on save.
     */
    class RebateButton extends ButtonPanel {
        RebateButton() {
            super();
        }

        @Override
        protected void initComponents(){
            type = 1;
            super.initComponents();
            JLabel jLabel10 = new JLabel();
            JLabel jLabel11 = new JLabel();
            JLabel jLabel1 = new JLabel();
            jLabel10.setFont(new Font("宋体", Font.PLAIN, 14));
            jLabel10.setText("第");
            jLabel11.setFont(new Font("宋体", Font.PLAIN, 14));
            jLabel11.setText("件，");
            // Removes this row from the rebate column only; the other columns are untouched.
            lblDel.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    rebateButtonPanel.remove(RebateButton.this);
                    rebateButtonPanel.updateUI();
                }
            });
            jLabel1.setText("折");
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtVal1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jLabel11)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtVal2, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jLabel1)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblDel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap()));
            // The trailing text label sits in a parallel group beside the nested group of fields,
            // so all controls share the row height between 5-pixel top and bottom gaps.
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(txtVal1)
                                                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(txtVal2)
                                                    .addComponent(lblDel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            )
                                    )
                                    .addGap(5, 5, 5)
                            )
            );
        }
    }

    /**
     * Full-count row, type 2: value1 is the item-count threshold and value2 the discount ratio, 1
     * to 99 on save.
     */
    class FullButton extends ButtonPanel {
        FullButton() {
            super();
        }

        @Override
        protected void initComponents(){
            type = 2;
            super.initComponents();
            JLabel jLabel10 = new JLabel();
            JLabel jLabel11 = new JLabel();
            JLabel jLabel1 = new JLabel();
            jLabel10.setFont(new Font("宋体", Font.PLAIN, 14));
            jLabel10.setText("满");
            jLabel11.setFont(new Font("宋体", Font.PLAIN, 14));
            jLabel11.setText("件，");
            // Removes this row from the full-count column only.
            lblDel.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    fullButtonPanel.remove(FullButton.this);
                    fullButtonPanel.updateUI();
                }
            });
            jLabel1.setText("折");
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtVal1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jLabel11)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtVal2, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jLabel1)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lblDel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap()));
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(txtVal1)
                                                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(txtVal2)
                                                    .addComponent(lblDel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            )
                                    )
                                    .addGap(5, 5, 5)
                            )
            );
        }
    }

    /**
     * Rebuilds every column from planList and the store-wide fields from Session. removeAll also
     * takes out the add buttons, which are appended again after the rows so each stays last.
     */
    public void loadPlan() {
        giveButtonPanel.removeAll();
        rebateButtonPanel.removeAll();
        fullButtonPanel.removeAll();
        planList.forEach(p -> {
            // A rule whose type matches none of the three constants gets no row, so it is not
            // shown and is absent from the list the next save passes to replaceAll.
            if (Utils.ZERO.equals(p.getType())) {
                GiveButton give = new GiveButton();
                give.setValue(p);
                giveButtonPanel.add(give);
            } else if (Utils.ONE.equals(p.getType())) {
                RebateButton give = new RebateButton();
                give.setValue(p);
                rebateButtonPanel.add(give);
            } else if (Utils.TWO.equals(p.getType())) {
                FullButton full = new FullButton();
                full.setValue(p);
                fullButtonPanel.add(full);
            }
        });
        giveButtonPanel.add(lblAddGivePlan);
        rebateButtonPanel.add(lblAddRebatePlan);
        fullButtonPanel.add(lblAddFullPlan);
        // Refreshes each container after its components were replaced.
        giveButtonPanel.updateUI();
        rebateButtonPanel.updateUI();
        fullButtonPanel.updateUI();
        //全场折扣重载
        DiscountAllDto discountAll = Session.getDiscountAll();
        switchAllDiscount.setStatus(discountAll.getEnabled());
        dpBeginTime.setDate(discountAll.getBeginTime());
        dpEndTime.setDate(discountAll.getEndTime());
        // A null discount leaves the field empty; otherwise the stored fraction is scaled back,
        // e.g. 0.85 × 100 = 85, and intValue drops any fraction, so 0.855 shows as 85.
        txtDiscount.setText(discountAll.getDiscount() == null ? "" :
                String.valueOf(discountAll.getDiscount().multiply(Utils.HUNDRED).intValue()));
    }

    @Override
    public void load() {
        // Reads the stored rules with an empty parameter map; it does not rebuild the rows, so
        // loadPlan must follow for the screen to change.
        planList = GetSqlite.getDiscountPlanService().selectByParams(new HashMap<>());
    }

    /**
     * Creates the panel, and with it reads the database, on the first call only; later calls
     * return the cached panel without reloading, so fresh data needs load followed by loadPlan.
     */
    public static DiscountPlanPanel instance() {
        if (discountPlanPanel == null) {
            discountPlanPanel = new DiscountPlanPanel();
        }
        return discountPlanPanel;
    }
}
