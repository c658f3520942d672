/*
 * Shows a dialog where the user ticks categories of store data to clear and may pick one of two
 * radio buttons to enable or disable the dish records, then runs the chosen operations. When Clear
 * is pressed, the selected labels are joined into a bracketed list for a confirmation prompt. The
 * first user whose identity equals Utils.ONE is then looked up, and that user's mobile number goes
 * to PhoneCheckDialog before anything changes. Each chosen operation then calls
 * ClearDateSynchronized in a fixed order and writes an operate log for success or failure. The run
 * stops at the first failure; otherwise a closing prompt lists every step that succeeded.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ClearDateSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;

import java.awt.Component;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Only the labels and the panel are fields. The check boxes and radio buttons are locals in
 * contentPanel, reached through the listener lambdas that capture them.
 */
public class ClearDataDialog extends JBaseDialog2 {
    private JLabel jlbBusiness;
    private JLabel jlbFood;
    private JLabel jlbRecord;
    private JLabel jlbRemark;
    private JPanel jpnAll;

    /**
     * The title goes to the base dialog before initComponents runs, so the base has it while it
     * builds its components.
     */
    protected ClearDataDialog(String title) {
        super(title);
        this.initComponents();
    }

    /**
     * The new dialog is not kept in any variable, so clearing happens only through the confirm
     * listener's side effects and nothing is returned to the caller.
     */
    public static void loadDialog() {
        new ClearDataDialog(I18n.t("清除数据"));
    }

    /**
     * Creates every control, wires the two radio listeners and the confirm handler, and lays the
     * controls out on jpnAll, which becomes the dialog's content.
     */
    @Override
    protected Component contentPanel() {
        jpnAll = new JPanel();
        JCheckBox jcbSalesData = new JCheckBox();
        JCheckBox jcbMemberConsume = new JCheckBox();
        JCheckBox jcbEmployeeRecord = new JCheckBox();
        JCheckBox jcbMemberRecord = new JCheckBox();
        JCheckBox jcbTableRecord = new JCheckBox();
        JCheckBox jcbStockRecord = new JCheckBox();
        JCheckBox jcbFoodFile = new JCheckBox();
        jlbRemark = new JLabel();
        jlbRecord = new JLabel();
        jlbBusiness = new JLabel();
        jlbFood = new JLabel();
        // The two radio buttons share no ButtonGroup. The listeners below make them exclusive
        // while still letting both stay unselected, which means neither enable nor disable is run.
        JRadioButton jrbStart = new JRadioButton();
        JRadioButton jrbStop = new JRadioButton();

        // Clears the other button only when this one becomes selected. Deselecting this button
        // leaves the other one as it is.
        jrbStart.addActionListener(e -> {
            if (jrbStart.isSelected()) {
                jrbStop.setSelected(false);
            }
        });
        jrbStop.addActionListener(e -> {
            if (jrbStop.isSelected()) {
                jrbStart.setSelected(false);
            }
        });
        jcbSalesData.setFont(FontConfig.baseBoldFont_18);
        jcbSalesData.setText(I18n.t("清除营业数据"));

        jcbMemberConsume.setFont(FontConfig.baseBoldFont_18);
        jcbMemberConsume.setText(I18n.t("清除会员消费"));

        jcbEmployeeRecord.setFont(FontConfig.baseBoldFont_18);
        jcbEmployeeRecord.setText(I18n.t("清除员工档案"));

        jcbMemberRecord.setFont(FontConfig.baseBoldFont_18);
        jcbMemberRecord.setText(I18n.t("清除会员档案"));

        jcbStockRecord.setFont(FontConfig.baseBoldFont_18);
        jcbStockRecord.setText(I18n.t("清除单据记录"));

        jcbTableRecord.setFont(FontConfig.baseBoldFont_18);
        jcbTableRecord.setText(I18n.t("清除桌台档案"));

        jcbFoodFile.setFont(FontConfig.baseBoldFont_18);
        jcbFoodFile.setText(I18n.t("清除菜品档案"));

        // Each paragraph is translated on its own and the pieces are wrapped in one html element,
        // so the JLabel renders them as a heading plus several lines.
        jlbRemark.setText(I18n.t("<html><h3>备注说明:</h3>")+
                I18n.t("<p>&nbsp;1.营业数据包含：①账单汇总 ②销售明细 ③支付明细</p>")+
                I18n.t("<p>&nbsp;2.会员消费包含：①会员账户记录</p>")+
                I18n.t("<p>&nbsp;3.菜品档案包含：①菜品信息 ②分类信息 ③库存信息 </p>")+
                I18n.t("<p>&nbsp;4.员工档案包含：①门店员工</p>")+
                I18n.t("<p>&nbsp;5.桌台档案包含：①桌台信息 ②桌台分类</p>")+
                I18n.t("<p>&nbsp;6.单据记录包含：①库存单据报表明细</p>")+
                "</html>");

        jlbRecord.setFont(FontConfig.baseFont_18);
        jlbRecord.setText("档案数据");

        jlbBusiness.setFont(FontConfig.baseFont_18);
        jlbBusiness.setText(I18n.t("营业数据"));

        jrbStart.setFont(FontConfig.baseBoldFont_18);
        jrbStart.setText(I18n.t("启用菜品档案"));

        jrbStop.setFont(FontConfig.baseBoldFont_18);
        jrbStop.setText(I18n.t("停用菜品档案"));

        jlbFood.setFont(FontConfig.baseFont_18);
        jlbFood.setText(I18n.t("菜品档案"));

        // btnCancel and btnConfirm are inherited from JBaseDialog2; only their text and the
        // confirm action are set here.
        btnCancel.setText(I18n.t("取消"));
        btnConfirm.setText(I18n.t("清除"));
        //确定
        btnConfirm.addActionListener(e -> {
            // The builder is used twice: first for the prompt listing the selections, then, after
            // being replaced, for the labels of the steps that succeeded.
            StringBuilder sb = new StringBuilder();
            boolean salesData = jcbSalesData.isSelected();
            boolean memberConsume = jcbMemberConsume.isSelected();
            boolean employeeRecord = jcbEmployeeRecord.isSelected();
            boolean memberRecord = jcbMemberRecord.isSelected();
            boolean tableRecord = jcbTableRecord.isSelected();
            boolean foodFileSelected = jcbFoodFile.isSelected();
            boolean stockRecordSelected = jcbStockRecord.isSelected();
            boolean foodStop = jrbStop.isSelected();
            boolean foodStart = jrbStart.isSelected();
            // Each selected item adds its label plus ", ". This order sets the order shown in the
            // prompt. It differs slightly from the run order below, where enable runs before
            // disable.
            sb.append(foodFileSelected ? jcbFoodFile.getText() + ", " : "")
                    .append(salesData ? jcbSalesData.getText() + ", " : "")
                    .append(memberConsume ? jcbMemberConsume.getText() + ", " : "")
                    .append(foodStop ? jrbStop.getText() + ", " : "")
                    .append(foodStart ? jrbStart.getText() + ", " : "")
                    .append(employeeRecord ? jcbEmployeeRecord.getText() + ", " : "")
                    .append(memberRecord ? jcbMemberRecord.getText() + ", " : "")
                    .append(stockRecordSelected ? jcbStockRecord.getText() + ", " : "")
                    .append(tableRecord ? jcbTableRecord.getText() + ", " : "");
            // With nothing ticked and no radio picked, the builder stays empty, so the user is
            // warned and nothing is run.
            if (Utils.isEmpty(sb.toString())) {
                MessageDialog.show(I18n.t("请选择你要删除的内容"));
                return;
            }
            // The trailing ", " is cut at its last occurrence. For example, food file and sales
            // ticked give "A, B, ", which becomes " [A, B] ".
            int indexOf = sb.toString().lastIndexOf(", ");
            String substring = " [".concat(sb.toString().substring(0, indexOf)).concat("] ");
            String showString = String.format(I18n.t("你确定删除: %s 的数据吗?"),substring);
            // The verb defaults to delete. Enable overrides it, and disable overrides that, so
            // with any radio picked the whole list is phrased as enable or disable.
            if(foodStart){
                showString = String.format(I18n.t("你确定启用: %s 的数据吗?"),substring);
            }
            if(foodStop){
                showString = String.format(I18n.t("你确定停用: %s 的数据吗?"),substring);
            }
            // Returns false when the user declines; the handler then stops at the next check and
            // nothing has been changed.
            boolean show = com.nortania.acumen.dialog.ConfirmDialog.show(I18n.t("数据处理"),showString );
            // Reset here so that it collects only the labels of operations that actually succeed.
            sb = new StringBuilder();
            if(!show)return;
            // Looks up users whose identity equals Utils.ONE. If none is found the user is told to
            // log in again, and no data is touched.
            List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(Utils.getMap("identity", Utils.ONE));
            if(Utils.isEmpty(userEntities)){
                MessageDialog.show(I18n.t("管理员不存在,重新登录"));
                return;
            }
            Long phone = userEntities.get(0).getMobile();
            // The first matching user's mobile is passed as text together with Utils.ONE. The
            // operations run only when the check returns true; otherwise the handler ends
            // silently.
            Boolean aBoolean = PhoneCheckDialog.loadDialog(String.valueOf(phone), Utils.ONE);
            if(aBoolean){
                // Every block below follows one pattern: call the operation, test its result, and
                // on failure show a message, log it and return. Steps that already succeeded stay
                // done, because this handler undoes nothing, and later steps are not tried.
                if(foodFileSelected){
                    JSONObject clearSalesData = ClearDateSynchronized.clearFoodFileData();
                    // The food file and stock record results are judged by "code" being "0", the
                    // others by "returnCode" being "ok". The constant is on the left of equals, so
                    // a missing key counts as a failure rather than throwing.
                    String code = clearSalesData.getString("code");
                    if (!"0".equals(code)) {
                        MessageDialog.show(jcbFoodFile.getText()+I18n.t("失败"));
                        Common.addOperateLog(2, I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除菜品档案失败"), null);
                        return;
                    }
                    sb.append(jcbFoodFile.getText()+"、");
                    Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除菜品档案成功"), null);

                }
                if(salesData){
                    JSONObject clearSalesData = ClearDateSynchronized.clearSalesData();
                    String returnCode = clearSalesData.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jcbSalesData.getText()+I18n.t("失败"));
                        Common.addOperateLog(2, I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除销售数据失败"), null);
                        return;
                    }
                    sb.append(jcbSalesData.getText()+"、");
                    Common.addOperateLog(2, I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除销售数据成功"), null);
                }
                if(memberConsume){
                    JSONObject clearMemberConsumeData = ClearDateSynchronized.clearMemberConsumeData();
                    String returnCode = clearMemberConsumeData.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jcbMemberConsume.getText()+I18n.t("失败"));
                        Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除会员消费记录失败"), null);
                        return;
                    }
                    sb.append(jcbMemberConsume.getText()+"、");
                    Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除会员消费记录成功"), null);
                }
                if(foodStart){
                    // Enable and disable call the same method, enable passing 0 and disable 1.
                    // Their logs use fixed untranslated titles instead of the translated clear
                    // title.
                    JSONObject clearFoodsRecordData = ClearDateSynchronized.clearFoodsRecordData(0);

                    String returnCode = clearFoodsRecordData.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jrbStart.getText()+I18n.t("失败"));
                        Common.addOperateLog(2,"启用数据", null, Session.getUserId(), null, I18n.t("启用菜品档案失败"), null);
                        return;
                    }
                    sb.append(jrbStart.getText()+"、");
                    Common.addOperateLog(2,"启用数据", null, Session.getUserId(), null, I18n.t("启用菜品档案成功"), null);
                }
                if(foodStop){
                    JSONObject clearFoodsRecordData = ClearDateSynchronized.clearFoodsRecordData(1);
                    String returnCode = clearFoodsRecordData.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jrbStop.getText()+I18n.t("失败"));
                        Common.addOperateLog(2,"停用数据", null, Session.getUserId(), null, I18n.t("停用菜品档案失败"), null);
                        return;
                    }
                    sb.append(jrbStop.getText()+"、");
                    Common.addOperateLog(2,"停用数据", null, Session.getUserId(), null, I18n.t("停用菜品档案成功"), null);
                }
                if(employeeRecord){
                    JSONObject clearEmployeeRecord = ClearDateSynchronized.clearEmployeeRecord();
                    String returnCode = clearEmployeeRecord.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jcbEmployeeRecord.getText()+I18n.t("失败"));
                        Common.addOperateLog(2, I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除员工档案失败"), null);
                        return;
                    }
                    sb.append(jcbEmployeeRecord.getText()+"、");
                    Common.addOperateLog(2, I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除员工档案成功"), null);
                }
                if(memberRecord){
                    JSONObject clearMemberInfoData = ClearDateSynchronized.clearMemberInfoData();
                    String returnCode = clearMemberInfoData.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jcbMemberRecord.getText()+I18n.t("失败"));
                        Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除会员档案失败"), null);
                        return;
                    }
                    sb.append(jcbMemberRecord.getText()+"、");
                    Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除会员档案成功"), null);

                }
                if(stockRecordSelected){
                    JSONObject clearStockRecord = ClearDateSynchronized.clearStockRecord();
                    String code = clearStockRecord.getString("code");
                    if (!"0".equals(code)) {
                        MessageDialog.show(jcbStockRecord.getText()+I18n.t("失败"));
                        Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除单据记录失败"), null);
                        return;
                    }
                    sb.append(jcbStockRecord.getText()+"、");
                    Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除单据记录成功"), null);
                }
                if(tableRecord){
                    JSONObject clearTableRecord = ClearDateSynchronized.clearTableRecord();
                    String returnCode = clearTableRecord.getString("returnCode");
                    if (!"ok".equals(returnCode)) {
                        MessageDialog.show(jcbTableRecord.getText()+I18n.t("失败"));
                        Common.addOperateLog(2,I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除桌台档案失败"), null);
                        return;
                    }
                    sb.append(jcbTableRecord.getText()+"、");
                    Common.addOperateLog(2, I18n.t("清除数据"), null, Session.getUserId(), null, I18n.t("清除桌台档案成功"), null);
                }
                // Reaching here means each selected step appended its label followed by "、", so
                // the builder is non-empty and indexOf is at least 0. For example, "A、B、" becomes
                // " [A、B] ".
                indexOf = sb.toString().lastIndexOf("、");
                substring = " [".concat(sb.toString().substring(0, indexOf)).concat("] ");
                ConfirmDialog.prompt(String.format(I18n.t("清除%s成功"),substring));
            }
        });

        // Horizontally there are two columns 60 pixels apart. The left holds the food file,
        // employee, member record, table, record label and disable button; the right holds enable,
        // sales, member consume, stock record and business label. The remark label spans a
        // separate row with a container gap of at least 297 to its right.
        GroupLayout jpnAllLayout = new GroupLayout(jpnAll);
        jpnAll.setLayout(jpnAllLayout);
        jpnAllLayout.setHorizontalGroup(
                jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnAllLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jpnAllLayout.createSequentialGroup()
                                                .addComponent(jlbRemark, -1, -1, Short.MAX_VALUE)
                                                .addContainerGap(297, Short.MAX_VALUE))
                                        .addGroup(jpnAllLayout.createSequentialGroup()
                                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jlbFood)
                                                        .addGroup(jpnAllLayout.createSequentialGroup()
                                                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jcbFoodFile)
                                                                        .addComponent(jcbEmployeeRecord)
                                                                        .addComponent(jcbMemberRecord)
                                                                        .addComponent(jcbTableRecord)
                                                                        .addComponent(jlbRecord)
                                                                        .addComponent(jrbStop))
                                                                .addGap(60, 60, 60)
                                                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jrbStart)
                                                                        .addComponent(jcbSalesData)
                                                                        .addComponent(jcbMemberConsume)
                                                                        .addComponent(jcbStockRecord)
                                                                        .addComponent(jlbBusiness))))
                                                .addGap(0, 20, Short.MAX_VALUE))))
        );
        // Vertically the controls are paired into baseline-aligned rows. The table check box sits
        // alone, followed by the dish heading, then the enable and disable row, then the remark
        // label last.
        jpnAllLayout.setVerticalGroup(
                jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnAllLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbRecord)
                                        .addComponent(jlbBusiness))
                                .addGap(15, 15, 15)
                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jcbEmployeeRecord)
                                        .addComponent(jcbSalesData))
                                .addGap(18, 18, 18)
                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jcbMemberConsume)
                                        .addComponent(jcbMemberRecord))
                                .addGap(18, 18, 18)
                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jcbFoodFile)
                                        .addComponent(jcbStockRecord))
                                .addGap(18, 18, 18).addComponent(jcbTableRecord)
                                .addGap(15, 15, 15)
                                .addComponent(jlbFood)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jrbStart)
                                        .addComponent(jrbStop, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jlbRemark))
        );

        return jpnAll;
    }
}
