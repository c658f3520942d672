/*
 * Lets a user pick categories of stored data to clear, or to enable or disable the food archive,
 * and then carries them out. contentPanel builds the check boxes, the two radio buttons and the
 * remark text, and wires the inherited confirm and cancel buttons. Confirm first summarises the
 * choices and asks for confirmation. It then looks up the administrator and requires phone
 * verification against that user's mobile number. Only after that does it call the
 * ClearDateSynchronized operations in a fixed order, logging each outcome and stopping at the
 * first failure.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ClearDateSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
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
 * 清除数据
 */
public class ClearDataDialog extends JBaseDialog2 {
	
	private JLabel jlbBusiness;
	private JLabel jlbFood;
	private JLabel jlbRecord;
	private JLabel jlbRemark;
	private JPanel jpnAll;
	
	/**
	 * Protected, so dialogs are created through loadDialog. The base class receives the title, and
	 * initComponents is inherited.
	 */
	protected ClearDataDialog(String title) {
		super(title);
		initComponents();
	}
	
	public static void loadDialog() {
		new ClearDataDialog("清除数据");
	}
	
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
		JRadioButton jrbStart = new JRadioButton();
		JRadioButton jrbStop = new JRadioButton();
		
		// The two radio buttons are kept exclusive by these listeners rather than by a button
		// group: selecting one deselects the other, so at most one is selected.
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
		jcbSalesData.setText("清除营业数据");
		jcbMemberConsume.setFont(FontConfig.baseBoldFont_18);
		jcbMemberConsume.setText("清除会员消费");
		jcbEmployeeRecord.setFont(FontConfig.baseBoldFont_18);
		jcbEmployeeRecord.setText("清除员工档案");
		jcbMemberRecord.setFont(FontConfig.baseBoldFont_18);
		jcbMemberRecord.setText("清除会员档案");
		jcbStockRecord.setFont(FontConfig.baseBoldFont_18);
		jcbStockRecord.setText("清除单据记录");
		jcbTableRecord.setFont(FontConfig.baseBoldFont_18);
		jcbTableRecord.setText("清除桌台档案");
		jcbFoodFile.setFont(FontConfig.baseBoldFont_18);
		jcbFoodFile.setText("清除菜品档案");
		jlbRemark.setText("" +
				"<html><h3>备注说明:</h3>" +
				"<p>&nbsp;1.营业数据包含：①账单汇总 ②销售明细 ③支付明细</p>" +
				"<p>&nbsp;2.会员消费包含：①会员账户记录</p>" +
				"<p>&nbsp;3.菜品档案包含：①菜品信息 ②分类信息 ③库存信息 </p>" +
				"<p>&nbsp;4.员工档案包含：①门店员工</p>" +
				"<p>&nbsp;5.桌台档案包含：①桌台信息 ②桌台分类</p>" +
				"<p>&nbsp;6.单据记录包含：①库存单据报表明细</p>" +
				"</html>");
		jlbRecord.setFont(FontConfig.baseFont_18);
		jlbRecord.setText("档案数据");
		jlbBusiness.setFont(FontConfig.baseFont_18);
		jlbBusiness.setText("营业数据");
		jrbStart.setFont(FontConfig.baseBoldFont_18);
		jrbStart.setText("启用菜品档案");
		jrbStop.setFont(FontConfig.baseBoldFont_18);
		jrbStop.setText("停用菜品档案");
		jlbFood.setFont(FontConfig.baseFont_18);
		jlbFood.setText("菜品档案");
		
		// Only the label is set here; the cancel behaviour is inherited.
		btnCancel.setText("取消");
		
		btnConfirm.setText("清除");
		// Reads every selection once at click time, so the later steps act on that snapshot even
		// though further dialogs open in between.
		btnConfirm.addActionListener(e -> {
			StringBuilder sb = new StringBuilder();
			// 营业数据
			boolean salesData = jcbSalesData.isSelected();
			boolean memberConsume = jcbMemberConsume.isSelected();
			// 档案数据
			boolean employeeRecord = jcbEmployeeRecord.isSelected();
			boolean memberRecord = jcbMemberRecord.isSelected();
			boolean tableRecord = jcbTableRecord.isSelected();
			// 菜品档案
			boolean foodFileSelected = jcbFoodFile.isSelected();
			boolean stockRecordSelected = jcbStockRecord.isSelected();
			boolean foodStop = jrbStop.isSelected();
			boolean foodStart = jrbStart.isSelected();
			
			// Builds the confirmation list in a fixed order, each entry followed by "、". For
			// example, food file plus sales data gives "清除菜品档案、清除营业数据、".
			sb
					.append(foodFileSelected ? jcbFoodFile.getText() + "、" : "")
					.append(salesData ? jcbSalesData.getText() + "、" : "")
					.append(memberConsume ? jcbMemberConsume.getText() + "、" : "")
					.append(foodStop ? jrbStop.getText() + "、" : "")
					.append(foodStart ? jrbStart.getText() + "、" : "")
					.append(employeeRecord ? jcbEmployeeRecord.getText() + "、" : "")
					.append(memberRecord ? jcbMemberRecord.getText() + "、" : "")
					.append(stockRecordSelected ? jcbStockRecord.getText() + "、" : "")
					.append(tableRecord ? jcbTableRecord.getText() + "、" : "");
			
			// 数据删除提示
			if (Utils.isEmpty(sb.toString())) {
				// Nothing selected, so no confirmation, verification or clearing takes place.
				MessageDialog.show("请选择你要删除的内容");
				return;
			}
			// Cuts off the trailing separator and wraps the rest in brackets. The example above
			// becomes " [清除菜品档案、清除营业数据] ". The list is non-empty here, so lastIndexOf finds a
			// separator.
			int indexOf = sb.toString().lastIndexOf("、");
			String substring = " [".concat(sb.toString().substring(0, indexOf)).concat("] ");
			String showString = String.format("你确定删除: %s 的数据吗?", substring);
			// The later checks override the wording. A selected stop radio gives the 停用 phrasing
			// for the whole list, even when deletion boxes are also ticked.
			if (foodStart) {
				showString = String.format("你确定启用: %s 的数据吗?", substring);
			}
			if (foodStop) {
				showString = String.format("你确定停用: %s 的数据吗?", substring);
			}
			boolean show = ConfirmDialog.show("数据处理", showString);
			// Reset so that from here on it collects only the operations that succeed, for the
			// final message.
			sb = new StringBuilder();
			if (!show) {
				return;
			}
			
			// Verification is tied to the first user whose identity equals Utils.ONE. If there is
			// none, the user is asked to log in again and nothing is cleared.
			List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(Utils.getMap("identity", Utils.ONE));
			if (Utils.isEmpty(userEntities)) {
				MessageDialog.show("管理员不存在,重新登录");
				return;
			}
			Long phone = userEntities.get(0).getMobile();
			// A false result from the phone check cancels everything before any data is touched.
			Boolean aBoolean = PhoneCheckDialog.loadDialog(String.valueOf(phone), Utils.ONE);
			if (!aBoolean) {
				return;
			}
			
			// Operations run in this order: food file, sales, member consumption, enable, disable,
			// employees, members, stock records, tables. A failure shows a message, logs it and
			// returns, so earlier operations stay done and later ones are not attempted. The food
			// file and stock record results are judged by "code" equal to "0"; all the others by
			// "returnCode" equal to "ok".
			if (foodFileSelected) {
				JSONObject clearSalesData = ClearDateSynchronized.clearFoodFileData();
				String code = clearSalesData.getString("code");
				if (!"0".equals(code)) {
					MessageDialog.show(jcbFoodFile.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除菜品档案失败", null);
					return;
				}
				sb.append(jcbFoodFile.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除菜品档案成功", null);
			}
			
			if (salesData) {
				JSONObject clearSalesData = ClearDateSynchronized.clearSalesData();
				String returnCode = clearSalesData.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jcbSalesData.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除销售数据失败", null);
					return;
				}
				sb.append(jcbSalesData.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除销售数据成功", null);
			}
			
			if (memberConsume) {
				JSONObject clearMemberConsumeData = ClearDateSynchronized.clearMemberConsumeData();
				String returnCode = clearMemberConsumeData.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jcbMemberConsume.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除会员消费记录失败", null);
					return;
				}
				sb.append(jcbMemberConsume.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除会员消费记录成功", null);
			}
			
			if (foodStart) {
				// Enabling calls clearFoodsRecordData with 0; the disable branch below uses 1.
				JSONObject clearFoodsRecordData = ClearDateSynchronized.clearFoodsRecordData(0);
				String returnCode = clearFoodsRecordData.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jrbStart.getText() + "失败");
					// Enable and disable are logged under their own operation names rather than
					// "清除数据".
					Common.addOperateLog(2, "启用数据", null, Session.getUserId(), null, "启用菜品档案失败", null);
					return;
				}
				sb.append(jrbStart.getText() + "、");
				Common.addOperateLog(2, "启用数据", null, Session.getUserId(), null, "启用菜品档案成功", null);
			}
			
			if (foodStop) {
				JSONObject clearFoodsRecordData = ClearDateSynchronized.clearFoodsRecordData(1);
				String returnCode = clearFoodsRecordData.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jrbStop.getText() + "失败");
					Common.addOperateLog(2, "停用数据", null, Session.getUserId(), null, "停用菜品档案失败", null);
					return;
				}
				sb.append(jrbStop.getText() + "、");
				Common.addOperateLog(2, "停用数据", null, Session.getUserId(), null, "停用菜品档案成功", null);
			}
			
			if (employeeRecord) {
				JSONObject clearEmployeeRecord = ClearDateSynchronized.clearEmployeeRecord();
				String returnCode = clearEmployeeRecord.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jcbEmployeeRecord.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除员工档案失败", null);
					return;
				}
				sb.append(jcbEmployeeRecord.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除员工档案成功", null);
			}
			
			if (memberRecord) {
				JSONObject clearMemberInfoData = ClearDateSynchronized.clearMemberInfoData();
				String returnCode = clearMemberInfoData.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jcbMemberRecord.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除会员档案失败", null);
					return;
				}
				sb.append(jcbMemberRecord.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除会员档案成功", null);
			}
			
			if (stockRecordSelected) {
				JSONObject clearStockRecord = ClearDateSynchronized.clearStockRecord();
				String code = clearStockRecord.getString("code");
				if (!"0".equals(code)) {
					MessageDialog.show(jcbStockRecord.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除单据记录失败", null);
					return;
				}
				sb.append(jcbStockRecord.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除单据记录成功", null);
			}
			
			if (tableRecord) {
				JSONObject clearTableRecord = ClearDateSynchronized.clearTableRecord();
				String returnCode = clearTableRecord.getString("returnCode");
				if (!"ok".equals(returnCode)) {
					MessageDialog.show(jcbTableRecord.getText() + "失败");
					Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除桌台档案失败", null);
					return;
				}
				sb.append(jcbTableRecord.getText() + "、");
				Common.addOperateLog(2, "清除数据", null, Session.getUserId(), null, "清除桌台档案成功", null);
			}
			
			// Reached only if every selected operation succeeded, so sb holds at least one entry.
			// The same bracket trimming produces the success text, e.g. "清除 [清除菜品档案、清除营业数据] 成功".
			indexOf = sb.toString().lastIndexOf("、");
			substring = " [".concat(sb.toString().substring(0, indexOf)).concat("] ");
			ConfirmDialog.prompt("清除" + substring + "成功");
		});
		
		// Horizontal layout has a 20-pixel left inset and two columns 60 pixels apart. The left
		// column holds the archive label, employee, member, table and food-file boxes and the stop
		// radio. The right column holds the business label, sales, member-consumption and stock
		// boxes and the start radio. The remark label sits below both, with a container gap of at
		// least 297.
		GroupLayout jpnAllLayout = new GroupLayout(jpnAll);
		jpnAll.setLayout(jpnAllLayout);
		jpnAllLayout.setHorizontalGroup(
				jpnAllLayout.createParallelGroup().addGroup(jpnAllLayout.createSequentialGroup()
																.addGap(20, 20, 20)
																.addGroup(jpnAllLayout.createParallelGroup()
																				  .addGroup(jpnAllLayout.createSequentialGroup()
																									  .addComponent(jlbRemark, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																									  .addContainerGap(297, Short.MAX_VALUE))
																				  .addGroup(jpnAllLayout.createSequentialGroup()
																										  .addGroup(jpnAllLayout.createParallelGroup()
																															.addComponent(jlbFood)
																															.addGroup(jpnAllLayout.createSequentialGroup().addGroup(jpnAllLayout.createParallelGroup()
																																																		.addComponent(jcbFoodFile)
																																																		.addComponent(jcbEmployeeRecord)
																																																		.addComponent(jcbMemberRecord)
																																																		.addComponent(jcbTableRecord)
																																																		.addComponent(jlbRecord)
																																																		.addComponent(jrbStop)).addGap(60, 60, 60).addGroup(jpnAllLayout.createParallelGroup().addComponent(jrbStart).addComponent(jcbSalesData).addComponent(jcbMemberConsume).addComponent(jcbStockRecord).addComponent(jlbBusiness))))
																										  .addGap(0, 20, Short.MAX_VALUE))))
				
		);
		// Vertical layout pairs left and right items on a shared baseline: labels, employee with
		// sales, member consumption with member archive, then food file with stock. The table box,
		// the food label, the radio pair and the remark follow in single rows.
		jpnAllLayout.setVerticalGroup(
				jpnAllLayout.createParallelGroup()
							.addGroup(jpnAllLayout.createSequentialGroup().addGap(10, 10, 10)
										  .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlbRecord).addComponent(jlbBusiness)).addGap(15, 15, 15)
										  .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jcbEmployeeRecord).addComponent(jcbSalesData)).addGap(18, 18, 18)
										  .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jcbMemberConsume).addComponent(jcbMemberRecord)).addGap(18, 18, 18)
										  .addGroup(jpnAllLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jcbFoodFile).addComponent(jcbStockRecord)).addGap(18, 18, 18)
										  .addComponent(jcbTableRecord).addGap(15, 15, 15).addComponent(jlbFood)
										  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										  .addGroup(jpnAllLayout.createParallelGroup().addComponent(jrbStart).addComponent(jrbStop, GroupLayout.Alignment.TRAILING))
										  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jlbRemark)
							)
				
		);
		// The same panel instance is also kept in jpnAll.
		return jpnAll;
	}
}
