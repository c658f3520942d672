/*
 * Lets the user edit three lists of discount plan rows and one store-wide discount, then validates
 * and saves them together. Each list sits in its own container, holding row panels of one kind
 * followed by that list's add button. load reads the saved plans into planList. loadPlan rebuilds
 * every row from planList and fills the store-wide fields from Session.getDiscountAll. Saving
 * checks every row and the store-wide fields before anything is written; it then syncs the
 * store-wide discount, replaces all plans, stores the setting JSON, refreshes the session and
 * makes the saved rows the new planList, which Cancel restores.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.DiscountPlanSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.DiscountAllDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Screen of four equal columns: buy-and-give rows, per-item discount rows, quantity discount rows
 * and the store-wide discount, with Save and Cancel along the bottom. It also implements ILoad
 * through load, which reads the saved plans.
 */
public class DiscountPlanPanel extends JPanel implements ILoad {
    /**
     * 组件名
     */
    final static String COMPONENT_NAME = "DiscountPlanPanel";
    /**
     * Holds the one instance handed out by instance(), so row edits and field values stay in place
     * between visits until loadPlan rebuilds them.
     */
    static DiscountPlanPanel discountPlanPanel;
    /**
     * The last plans loaded from the database or saved by this panel. loadPlan draws the rows from
     * this list, so Cancel goes back to this state without querying again.
     */
    private List<DiscountPlanEntity> planList;
    /**
     * Holds the start, end and discount inputs under the store-wide switch.
     */
    private JPanel allDiscountContentPanel;
    private JButton btnCancel;
    private JButton btnConfirm;
    private JXDatePicker dpBeginTime;
    private JXDatePicker dpEndTime;
    /**
     * Each of the three add buttons always sits as the last child of its list container. loadPlan
     * appends it after the rows, and the add handlers insert new rows just before it.
     */
    private JButton lblAddGivePlan;
    private JButton lblAddRebatePlan;
    private JButton lblAddFullPlan;
    /**
     * Container for the buy-and-give rows. The save handler reads its children in order, and their
     * positions give the row numbers shown in error messages.
     */
    private JPanel giveButtonPanel;
    private JPanel rebateButtonPanel;
    private JPanel fullButtonPanel;
    /**
     * When on, the save handler requires both dates and stores a discount. When off, it stores a
     * factor of Utils.ONE and marks the discount disabled. Its listener also enables or disables
     * the three inputs below it.
     */
    private JToggleButton switchAllDiscount;
    /**
     * Percentage entry for the store-wide discount. Save divides it by Utils.HUNDRED and loadPlan
     * multiplies the stored factor back up.
     */
    private JTextField txtDiscount;


    /**
     * The name set here is COMPONENT_NAME, so other code can find this panel by name.
     */
    public DiscountPlanPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        this.initComponents();
    }


    /**
     * getContentPanel must run before loadPlan, because it creates the three list containers and
     * the add buttons that loadPlan fills. The save and cancel listeners created in getButtonPanel
     * only touch those fields when clicked, so their place in this order does not matter.
     */
    private void initComponents() {
        this.add(BackNavigationBarPanel.load("SettingPanel", I18n.t("折扣方案")), BorderLayout.NORTH);
        this.add(this.getContentPanel(), BorderLayout.CENTER);
        this.add(this.getButtonPanel(), BorderLayout.SOUTH);
        // loadPlan iterates planList, so load has to fill it first or the forEach call would
        // throw.
        this.load();
        this.loadPlan();
    }

    /**
     * 底部按钮
     *
     * @return JPanel
     */
    private JPanel getButtonPanel() {
        // Builds Save and Cancel. Cancel only calls loadPlan, so it drops unsaved edits by
        // redrawing from planList and the session; it does not read the database again.
        this.btnCancel = new JCancelButton();
        this.btnConfirm = new JConfirmButton("保 存");
        //取消
        this.btnCancel.addActionListener(e -> this.loadPlan());
        //保存
        this.btnConfirm.addActionListener(e -> {
            // Checks the buy-and-give rows first, then the discount rows, then the quantity rows,
            // then the store-wide fields. The first failure shows a message and returns before
            // anything is synced or written, so a rejected save changes nothing stored.
            List<DiscountPlanEntity> givePlans = new ArrayList<>();
            // The add button is also a child here; the instanceof test skips it. Because it is
            // always last, index i of each row matches its position, and the message shows i + 1
            // as the row number.
            Component[] giveComponents = this.giveButtonPanel.getComponents();
            for (int i = 0; i < giveComponents.length; i++) {
                if (giveComponents[i] instanceof ButtonPanel) {
                    DiscountPlanEntity entity = ((ButtonPanel) giveComponents[i]).getEntity();
                    // Both quantities must be strictly positive. A blank or zero field in either
                    // box stops the save at this row.
                    if (entity.getValue1().compareTo(BigDecimal.ZERO) <= 0) {
                        MessageDialog.show(String.format(I18n.t("赠送方案, 第【%d】行, 购买数量必须大于零!"), i + 1));
                        return;
                    }
                    if (entity.getValue2().compareTo(BigDecimal.ZERO) <= 0) {
                        MessageDialog.show(String.format(I18n.t("赠送方案, 第【%d】行, 赠送数量必须大于零!"), i + 1));
                        return;
                    }
                    // Rejects a row only when the give quantity exceeds the buy quantity. For
                    // example, buy 3 give 2 passes, buy 3 give 3 passes, and buy 2 give 3 is
                    // refused.
                    if (entity.getValue2().compareTo(entity.getValue1()) == 1) {
                        MessageDialog.show(String.format(I18n.t("赠送方案, 第【%d】行, 购买数量必须大于赠送数量!"), i + 1));
                        return;
                    }
                    givePlans.add(entity);
                }
            }
            List<DiscountPlanEntity> rebatePlans = new ArrayList<>();
            Component[] rebateComponents = this.rebateButtonPanel.getComponents();
            for (int i = 0; i < rebateComponents.length; i++) {
                if (rebateComponents[i] instanceof ButtonPanel) {
                    DiscountPlanEntity entity = ((ButtonPanel) rebateComponents[i]).getEntity();
                    // The quantity must be at least one; 0.5 is refused just like 0.
                    if (entity.getValue1().compareTo(BigDecimal.ONE) == -1) {
                        MessageDialog.show(String.format(I18n.t("折扣方案, 第【%d】行, 购买数量必须大于零!"), i + 1));
                        return;
                    }

                    // The percentage must be at least one and strictly below Utils.HUNDRED. A row
                    // equal to Utils.HUNDRED fails the second test because compareTo returns 0,
                    // which is greater than -1.
                    if (entity.getValue2().compareTo(BigDecimal.ONE) == -1 || entity.getValue2().compareTo(Utils.HUNDRED) > -1) {
                        MessageDialog.show(String.format(I18n.t("折扣方案, 第【%d】行, 折扣比例必须为【1-99】之间!"), i + 1));
                        return;
                    }
                    rebatePlans.add(entity);
                }
            }

            List<DiscountPlanEntity> fullPlans = new ArrayList<>();
            Component[] fullComponents = this.fullButtonPanel.getComponents();
            for (int i = 0; i < fullComponents.length; i++) {
                if (fullComponents[i] instanceof ButtonPanel) {
                    DiscountPlanEntity entity = ((ButtonPanel) fullComponents[i]).getEntity();
                    // Uses the same rules as the discount rows: a quantity of at least one, and a
                    // percentage from one up to, but not including, Utils.HUNDRED.
                    if (entity.getValue1().compareTo(BigDecimal.ONE) == -1) {
                        MessageDialog.show(String.format(I18n.t("上量折扣, 第【%d】行, 购买数量必须大于零!"), i + 1));
                        return;
                    }
                    // Here the percentage is stored as the user typed it. Only the store-wide
                    // value is divided down to a factor.
                    if (entity.getValue2().compareTo(BigDecimal.ONE) == -1 || entity.getValue2().compareTo(Utils.HUNDRED) > -1) {
                        MessageDialog.show(String.format(I18n.t("上量折扣, 第【%d】行, 折扣比例必须为【1-99】之间!"), i + 1));
                        return;
                    }
                    fullPlans.add(entity);
                }
            }

            // All three kinds go into one list, told apart only by the type each row set in
            // getEntity. This single list replaces every saved plan below.
            givePlans.addAll(rebatePlans);
            givePlans.addAll(fullPlans);

            JSONObject discountAllObj = new JSONObject();
            // Set before the branch so the enabled flag is stored whichever way the switch is set.
            discountAllObj.put("isEnabled", this.switchAllDiscount.isON());
            if (this.switchAllDiscount.isON()) {
                // Both dates are required only while the switch is on. When it is off, the stored
                // object has no begin or end time.
                if (this.dpBeginTime.getDate() == null) {
                    MessageDialog.show(I18n.t("请选择开始时间!"));
                    return;
                }
                if (this.dpEndTime.getDate() == null) {
                    MessageDialog.show(I18n.t("请选择结束时间!"));
                    return;
                }
                // The pickers show minutes only, so ":00" is appended to match the seconds pattern
                // parsed below. For example, "2024-05-01 09:30" becomes "2024-05-01 09:30:00", and
                // that same string is what gets stored.
                String beginTime = this.dpBeginTime.getEditor().getText() + ":00";
                String endTime = this.dpEndTime.getEditor().getText() + ":00";

                Date biginDate = DateUtils.dateStrToDate(beginTime, "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtils.dateStrToDate(endTime, "yyyy-MM-dd HH:mm:ss");
                // The end must be strictly later. Equal times fail, because compareTo returns 0,
                // which is greater than -1.
                if (biginDate.compareTo(endDate) > -1) {
                    MessageDialog.show(I18n.t("结束时间必须大于开始时间!"));
                    return;
                }

                BigDecimal discount = Utils.parseBigDecimal(this.txtDiscount.getText());
                // Turns a percentage into a factor. A value above zero and at most Utils.HUNDRED
                // is divided by it, so 85 becomes 0.85 when Utils.HUNDRED is 100. Zero, a negative
                // value or anything above Utils.HUNDRED falls back to BigDecimal.ONE, meaning no
                // reduction.
                discount = discount.compareTo(BigDecimal.ZERO) == 1 && discount.compareTo(Utils.HUNDRED) < 1 ? discount.divide(Utils.HUNDRED) : BigDecimal.ONE;
                discountAllObj.put("beginTime", beginTime);
                discountAllObj.put("endTime", endTime);
                discountAllObj.put("discount", discount);
                //同步全场折扣
                DiscountPlanSynchronized.editDiscountAll(discountAllObj);
            } else {
                // With the switch off, only the enabled flag and a factor of Utils.ONE are stored.
                // The second put of isEnabled writes the same false already set above.
                discountAllObj.put("discount", Utils.ONE);
                discountAllObj.put("isEnabled", false);
                //同步全场折扣
                DiscountPlanSynchronized.editDiscountAll(discountAllObj);
            }

            //保存数据（全场折扣校验通过后才写入方案）
            GetSqlite.getDiscountPlanService().replaceAll(givePlans);
            // Only the store-wide JSON is filled in, and it is passed to updateBySelective as the
            // update.
            StoreSettingEntity settingEntity = new StoreSettingEntity();
            settingEntity.setAllDiscountObj(discountAllObj.toJSONString());
            GetSqlite.getStoreSettingService().updateBySelective(settingEntity);
            // loadPlan reads the store-wide values from Session.getDiscountAll, so the session is
            // refreshed after the setting row is written.
            Session.loadSettingInfo();

            MessageDialog.show(I18n.t("保存成功!"));
            // The list just written becomes the state Cancel returns to. Each entity's createTime
            // is the moment getEntity ran during this save.
            this.planList = givePlans;
        });

        // Right-aligns Save and then Cancel at 80 pixels wide each. The leading gap starts at 482
        // and can grow without limit, which keeps both buttons pinned to the right edge.
        JPanel buttonPanel = new JPanel();
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(482, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(this.btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(this.btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        return buttonPanel;
    }

    /**
     * 内容
     *
     * @return JPanel
     */
    private JPanel getContentPanel() {
        // Creates the three list containers, the add buttons and the store-wide inputs, and stores
        // them in fields that the save handler and loadPlan read later. The column containers are
        // left empty; loadPlan fills them.
        JPanel contentPanel = new JPanel();
        JPanel planPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        this.giveButtonPanel = new JPanel();

        JPanel planPanel2 = new JPanel();
        JLabel jLabel2 = new JLabel();
        this.rebateButtonPanel = new JPanel();

        JPanel planPanel3 = new JPanel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel12 = new JLabel();
        this.switchAllDiscount = new JToggleButton();
        this.allDiscountContentPanel = new JPanel();
        JLabel jLabel15 = new JLabel();
        JLabel jLabel16 = new JLabel();
        this.dpBeginTime = new JXDatePicker();
        this.dpEndTime = new JXDatePicker();
        JLabel jLabel17 = new JLabel();
        this.txtDiscount = new JTextField();

        this.lblAddGivePlan = new JButton();
        this.lblAddRebatePlan = new JButton();
        this.lblAddFullPlan = new JButton();

        JPanel planPanel4 = new JPanel();
        JLabel jLabel18 = new JLabel();
        this.fullButtonPanel = new JPanel();
        // Four columns are added to this grid. With a nonzero row count, GridLayout ignores the
        // column count and works out 4 columns from the 4 children, so all four sit side by side
        // at equal width.
        contentPanel.setLayout(new GridLayout(1, 3));

        planPanel1.setLayout(new BorderLayout());
        jLabel1.setFont(FontConfig.yaheiFont_16);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(I18n.t("赠送方案"));
        jLabel1.setPreferredSize(new Dimension(64, 40));
        planPanel1.add(jLabel1, BorderLayout.NORTH);

        this.lblAddGivePlan.setText(I18n.t("添 加"));
        this.lblAddGivePlan.setBorder(JTableButton.DEFAULT_BORDER);
        this.lblAddGivePlan.setBackground(Color.WHITE);
        this.lblAddGivePlan.setPreferredSize(new Dimension(222, 40));
        this.lblAddGivePlan.addActionListener((e) -> {
            // Inserts the new row just before the add button so the button stays last. For
            // example, with two rows plus the button the count is 3, so the new row goes to index
            // 2 and the button moves to index 3.
            this.giveButtonPanel.add(new GiveButton(), this.giveButtonPanel.getComponentCount() - 1);
            this.giveButtonPanel.updateUI();
        });

        // The wide horizontal gap of 100 makes rows wrap onto separate lines in a narrow column,
        // with 10 pixels between lines.
        this.giveButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        planPanel1.add(this.giveButtonPanel, BorderLayout.CENTER);
        contentPanel.add(planPanel1);

        planPanel2.setLayout(new BorderLayout());
        jLabel2.setFont(FontConfig.yaheiFont_16);
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(I18n.t("折扣方案"));
        jLabel2.setPreferredSize(new Dimension(64, 40));
        planPanel2.add(jLabel2, BorderLayout.NORTH);

        this.lblAddRebatePlan.setText(I18n.t("添 加"));
        this.lblAddRebatePlan.setBorder(JTableButton.DEFAULT_BORDER);
        this.lblAddRebatePlan.setBackground(Color.WHITE);
        this.lblAddRebatePlan.setPreferredSize(new Dimension(222, 40));
        this.lblAddRebatePlan.addActionListener((e) -> {
            this.rebateButtonPanel.add(new RebateButton(), this.rebateButtonPanel.getComponentCount() - 1);
            this.rebateButtonPanel.updateUI();
        });

        this.rebateButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        // The second, third and fourth columns get App.Swing.LEFT_BORDER; the first one does not.
        planPanel2.setBorder(App.Swing.LEFT_BORDER);
        planPanel2.add(this.rebateButtonPanel, BorderLayout.CENTER);
        contentPanel.add(planPanel2);

        // This quantity-discount column is added third, so the store-wide column added last ends
        // up fourth.
        planPanel4.setLayout(new BorderLayout());
        jLabel18.setFont(FontConfig.yaheiFont_16);
        jLabel18.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel18.setText(I18n.t("上量折扣"));
        jLabel18.setPreferredSize(new Dimension(64, 40));
        planPanel4.add(jLabel18, BorderLayout.NORTH);

        this.lblAddFullPlan.setText(I18n.t("添 加"));
        this.lblAddFullPlan.setBorder(JTableButton.DEFAULT_BORDER);
        this.lblAddFullPlan.setBackground(Color.WHITE);
        this.lblAddFullPlan.setPreferredSize(new Dimension(222, 40));
        this.lblAddFullPlan.addActionListener((e) -> {
            this.fullButtonPanel.add(new FullButton(), this.fullButtonPanel.getComponentCount() - 1);
            this.fullButtonPanel.updateUI();
        });

        this.fullButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 10));
        planPanel4.setBorder(App.Swing.LEFT_BORDER);
        planPanel4.add(this.fullButtonPanel, BorderLayout.CENTER);
        contentPanel.add(planPanel4);


        jLabel3.setFont(FontConfig.yaheiFont_16);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText(I18n.t("全场折扣"));


        jLabel12.setText(I18n.t("启用折扣:"));
        jLabel12.setVerticalAlignment(SwingConstants.TOP);

        this.switchAllDiscount.setText(I18n.t("开关"));
        // Only runs when the switch fires an on or off event. loadPlan sets the switch through
        // setStatus, and whether that fires these handlers depends on JToggleButton.
        this.switchAllDiscount.addSwitchListener(new SwitchListener() {
            @Override
            public void on(ActionEvent e) {
                change(true, Color.WHITE);
            }

            @Override
            public void off(ActionEvent e) {
                change(false, Utils.RGB(240));
            }

            // Enables or disables the two date pickers and the discount field together, and sets
            // the discount field's background to the given color.
            public void change(boolean v, Color c) {
                DiscountPlanPanel.this.dpBeginTime.setEnabled(v);
                DiscountPlanPanel.this.dpEndTime.setEnabled(v);
                DiscountPlanPanel.this.txtDiscount.setEnabled(v);
                DiscountPlanPanel.this.txtDiscount.setBackground(c);
            }
        });


        jLabel15.setText(I18n.t("开始时间:"));

        jLabel16.setText(I18n.t("结束时间:"));

        jLabel17.setText(I18n.t("折    扣:"));

        // The end picker copies the begin picker's formats, so both editors show the same
        // minute-precision text that the save handler extends with ":00".
        this.dpBeginTime.setFormats(new String[]{"yyyy-MM-dd HH:mm"});
        this.dpEndTime.setFormats(this.dpBeginTime.getFormats());

        // Installs NumberDocumentFilter on the discount field before its text is parsed on save.
        NumberDocumentFilter.setDocumentFilter(this.txtDiscount);

        // Stacks the start, end and discount rows, each about 30 pixels high, with their labels in
        // a left column that shares one width.
        GroupLayout allDiscountContentPanelLayout = new GroupLayout(this.allDiscountContentPanel);
        this.allDiscountContentPanel.setLayout(allDiscountContentPanelLayout);
        allDiscountContentPanelLayout.setHorizontalGroup(
                allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(allDiscountContentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(this.dpEndTime, -1, 150, Short.MAX_VALUE)
                                        .addComponent(this.dpBeginTime, -1, 150, Short.MAX_VALUE)
                                        .addComponent(this.txtDiscount, -1, 150, Short.MAX_VALUE))
                                .addContainerGap(96, Short.MAX_VALUE))
        );
        allDiscountContentPanelLayout.setVerticalGroup(
                allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(allDiscountContentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(this.dpBeginTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.dpEndTime, -1, 30, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(allDiscountContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.txtDiscount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap())
        );

        // Places the title, the switch row and the inputs under it. A trailing gap that starts at
        // 372 and can grow pushes them to the top of the column.
        planPanel3.setBorder(App.Swing.LEFT_BORDER);

        GroupLayout planPanel3Layout = new GroupLayout(planPanel3);
        planPanel3.setLayout(planPanel3Layout);
        planPanel3Layout.setHorizontalGroup(
                planPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(planPanel3Layout.createSequentialGroup()
                                .addGap(16, 16, 16)
                                .addComponent(jLabel12)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.switchAllDiscount)
                                .addContainerGap(130, Short.MAX_VALUE))
                        .addComponent(this.allDiscountContentPanel, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
        );
        planPanel3Layout.setVerticalGroup(
                planPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(planPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(planPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.switchAllDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.allDiscountContentPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(372, Short.MAX_VALUE))
        );
        contentPanel.add(planPanel3);


        return contentPanel;
    }

    @Override
    public void load() {
        this.planList = GetSqlite.getDiscountPlanService().selectByParams(new HashMap<>());
    }

    /**
     * One editable plan row: two numeric boxes, a value-type switch and a delete icon. The
     * constructor calls the overridable initComponents, so a subclass override runs before the
     * subclass's own constructor body. That is why each subclass sets the inherited type field
     * inside its initComponents.
     */
    class ButtonPanel extends JPanel {
        /**
         * Plan kind written by getEntity: 0 for buy-and-give, 1 for per-item discount, 2 for
         * quantity discount, assigned in each subclass's initComponents.
         */
        protected int type;
        protected JLabel lblDel;
        protected JTextField txtVal1;
        protected JTextField txtVal2;
        protected JToggleButton switchVal;

        /**
         * Sets the border and background, then builds the row. Only subclasses are created here,
         * so the call runs their overrides.
         */
        public ButtonPanel() {
            this.setBorder(JTableButton.DEFAULT_BORDER);
            this.setBackground(Color.WHITE);
            this.initComponents();
        }

        /**
         * Creates the shared controls but does not lay them out. Each subclass builds its own
         * GroupLayout after calling this.
         */
        protected void initComponents() {
            this.txtVal1 = new JTextField();
            this.txtVal2 = new JTextField();
            this.lblDel = new JLabel();
            this.switchVal = new JToggleButton();

            // The delete icon is loaded from the classpath images folder; the click behavior is
            // added by each subclass.
            this.lblDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
            this.lblDel.setHorizontalAlignment(SwingConstants.CENTER);
            this.txtVal1.setHorizontalAlignment(SwingConstants.CENTER);
            this.txtVal2.setHorizontalAlignment(SwingConstants.CENTER);
        }

        /**
         * Builds a new entity from what is currently typed each time it is called, so the save
         * handler always sees the latest edits. It parses both boxes with Utils.parseBigDecimal.
         */
        protected DiscountPlanEntity getEntity() {
            DiscountPlanEntity planEntity = new DiscountPlanEntity();
            planEntity.setValue1(Utils.parseBigDecimal(this.txtVal1.getText()));
            planEntity.setValue2(Utils.parseBigDecimal(this.txtVal2.getText()));
            // Utils.ZERO when the row switch is on, otherwise Utils.ONE. Rebate and quantity rows
            // never place the switch in their layout, so their value comes from the switch's
            // untouched state or whatever setValue gave it.
            planEntity.setValueType(this.switchVal.isON() ? Utils.ZERO : Utils.ONE);
            planEntity.setType(this.type);
            // A timestamp taken at read time, not the original creation time of a loaded plan.
            planEntity.setCreateTime(new Date());
            return planEntity;
        }

        /**
         * The reverse of getEntity, used by loadPlan to fill a new row from a saved plan.
         */
        protected void setValue(DiscountPlanEntity planEntity) {
            this.txtVal1.setText(Utils.toString(planEntity.getValue1()));
            this.txtVal2.setText(Utils.toString(planEntity.getValue2()));
            // The switch is on exactly when the saved value type equals Utils.ZERO, matching how
            // getEntity maps it back.
            this.switchVal.setStatus(Utils.ZERO.equals(planEntity.getValueType()));
        }
    }

    /**
     * Buy-and-give row that reads "buy X, give Y", with a second line holding the value-type
     * switch.
     */
    class GiveButton extends ButtonPanel {


        GiveButton() {
            super();
        }

        @Override
        protected void initComponents() {
            // called from the super constructor, so the type is set here
            this.type = 0;
            // The base controls must exist before the listener and layout below refer to them.
            super.initComponents();
            JLabel jLabel10 = new JLabel();
            JLabel jLabel11 = new JLabel();
            JLabel lblValType = new JLabel();

            jLabel10.setFont(FontConfig.baseFont_14);
            jLabel10.setText(I18n.t("买"));

            jLabel11.setFont(FontConfig.baseFont_14);
            jLabel11.setText(I18n.t("，送"));

            lblValType.setFont(FontConfig.baseFont_14);
            lblValType.setText(I18n.t("只赠送指定数量"));

            // Removes this row from the buy-and-give list. The change reaches the database only on
            // the next save, because save rebuilds the list from whatever rows remain.
            this.lblDel.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    DiscountPlanPanel.this.giveButtonPanel.remove(GiveButton.this);
                    DiscountPlanPanel.this.giveButtonPanel.updateUI();
                }
            });


            // Two lines: the quantities with the delete icon, then the switch label beside the
            // switch.
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtVal1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel11)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtVal2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.lblDel, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap())
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(lblValType)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.switchVal)
                                    .addContainerGap())
            );
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(this.txtVal1)
                                            .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(this.txtVal2)
                                            .addComponent(this.lblDel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(lblValType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(this.switchVal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGap(5, 5, 5))
            );
        }
    }

    /**
     * Per-item discount row that reads "item X, Y %". Its layout leaves out switchVal.
     */
    class RebateButton extends ButtonPanel {

        RebateButton() {
            super();
        }

        @Override
        protected void initComponents() {
            // Set before the super call; the base constructor runs this override before this
            // class's constructor body.
            this.type = 1;
            super.initComponents();
            JLabel jLabel10 = new JLabel();
            JLabel jLabel11 = new JLabel();
            JLabel jLabel1 = new JLabel();

            jLabel10.setFont(FontConfig.baseFont_14);
            jLabel10.setText(I18n.t("第"));

            jLabel11.setFont(FontConfig.baseFont_14);
            jLabel11.setText(I18n.t("件，"));

            // Removes this row from the discount list; stored plans change only when Save is
            // pressed.
            this.lblDel.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    DiscountPlanPanel.this.rebateButtonPanel.remove(RebateButton.this);
                    DiscountPlanPanel.this.rebateButtonPanel.updateUI();
                }
            });

            // A static percent sign after the second box, showing that the value is entered as a
            // percentage.
            jLabel1.setText("%");
            jLabel1.setFont(FontConfig.baseFont_24);
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtVal1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel11)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtVal2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel1)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.lblDel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap())
            );
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(this.txtVal1)
                                                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(this.txtVal2)
                                                    .addComponent(this.lblDel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
                                    .addGap(5, 5, 5))
            );
        }
    }

    /**
     * Quantity discount row that reads "from X items, Y %". It is laid out the same way as the
     * per-item discount row.
     */
    class FullButton extends ButtonPanel {

        FullButton() {
            super();
        }

        @Override
        protected void initComponents() {
            // Set before the super call, for the same ordering reason as in the other rows.
            this.type = 2;
            super.initComponents();
            JLabel jLabel10 = new JLabel();
            JLabel jLabel11 = new JLabel();
            JLabel jLabel1 = new JLabel();

            jLabel10.setFont(FontConfig.baseFont_14);
            jLabel10.setText(I18n.t("满"));

            jLabel11.setFont(FontConfig.baseFont_14);
            jLabel11.setText(I18n.t("件，"));

            // Removes this row from the quantity list; nothing is stored until Save.
            this.lblDel.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    DiscountPlanPanel.this.fullButtonPanel.remove(FullButton.this);
                    DiscountPlanPanel.this.fullButtonPanel.updateUI();
                }
            });

            jLabel1.setText("%");
            jLabel1.setFont(FontConfig.baseFont_24);
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtVal1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel11)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtVal2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel1)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.lblDel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap())
            );
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(this.txtVal1)
                                                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(this.txtVal2)
                                                    .addComponent(this.lblDel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
                                    .addGap(5, 5, 5))
            );
        }
    }

    /**
     * Redraws all three lists from planList and resets the store-wide inputs from the session. The
     * constructor and Cancel both use it, and it can be called again to throw away unsaved edits.
     */
    public void loadPlan() {
        // Clearing also removes each add button; they are added back after the rows below.
        this.giveButtonPanel.removeAll();
        this.rebateButtonPanel.removeAll();
        this.fullButtonPanel.removeAll();
        // Sorts each plan into a list by its type. A plan whose type matches none of the three
        // gets no row, so it is left out of the list the next save writes.
        this.planList.forEach(p -> {
            if (Utils.ZERO.equals(p.getType())) {
                GiveButton give = new GiveButton();
                give.setValue(p);
                this.giveButtonPanel.add(give);
            } else if (Utils.ONE.equals(p.getType())) {
                RebateButton give = new RebateButton();
                give.setValue(p);
                this.rebateButtonPanel.add(give);
            } else if (Utils.TWO.equals(p.getType())) {
                FullButton full = new FullButton();
                full.setValue(p);
                this.fullButtonPanel.add(full);
            }
        });
        // Added after the rows so each button ends up last, which the add handlers and the row
        // numbering in the save checks depend on.
        this.giveButtonPanel.add(this.lblAddGivePlan);
        this.rebateButtonPanel.add(this.lblAddRebatePlan);
        this.fullButtonPanel.add(this.lblAddFullPlan);
        // Refreshes the three containers after their children were replaced.
        this.giveButtonPanel.updateUI();
        this.rebateButtonPanel.updateUI();
        this.fullButtonPanel.updateUI();

        // The store-wide values come from the session rather than the database, which is why the
        // save handler reloads the session after writing.
        DiscountAllDto discountAll = Session.getDiscountAll();
        this.switchAllDiscount.setStatus(discountAll.getEnabled());
        this.dpBeginTime.setDate(discountAll.getBeginTime());
        this.dpEndTime.setDate(discountAll.getEndTime());
        // Turns the stored factor back into a whole percentage, cutting off any fraction. For
        // example, 0.85 shows as 85, 0.855 also shows as 85, and a factor of 1 shows as
        // Utils.HUNDRED. A null discount leaves the field blank.
        this.txtDiscount.setText(discountAll.getDiscount() == null ? "" : String.valueOf(discountAll.getDiscount().multiply(Utils.HUNDRED).intValue()));
    }

    /**
     * Creates the panel on the first call and returns the same object afterward.
     */
    public static DiscountPlanPanel instance() {
        if (discountPlanPanel == null) {
            discountPlanPanel = new DiscountPlanPanel();
        }
        return discountPlanPanel;
    }
}
