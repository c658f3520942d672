/*
 * Adds a new table category or edits an existing one, depending on whether an entity was passed
 * in. The confirm listener checks that the name is not empty, parses the two fee fields as whole
 * numbers, and sends the category to a remote call first. Only when that call returns "ok" is the
 * local SQLite copy inserted (using the id the response returns) or updated by id. It then queues
 * an operation log entry, refreshes the table list and table info panels, and closes the dialog.
 * For edits, the fields are pre-filled from the entity.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;
import com.nortania.base.panel.TableListPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 桌台分类添加
 * 
 */
public class TableCategoryInsertDialog extends JBaseDialog2 {

	private JPanel contentPanel;

	private JLabel jlbCategoryName;

	private JLabel jlbLowFee;

	private JLabel jlbServiceFee;

	private JTextField jtfCategoryName;

	private JTextField jtfLowFee;

	private JTextField jtfServiceFee;
	
	/**
	 * Null means the dialog adds a category; otherwise it edits this one, whose id is reused.
	 */
	private ShopTableCategoryEntity tableCategoryEntity;

	/**
	 * The entity is passed on unchanged; only the window title depends on whether it is null.
	 */
	public static void loadDialog(ShopTableCategoryEntity tableCategoryEntity) {
		if(tableCategoryEntity==null) {
			new TableCategoryInsertDialog(tableCategoryEntity,"新增桌台分类");
		}else {
			new TableCategoryInsertDialog(tableCategoryEntity,"修改桌台分类");
		}
	}
	
	protected TableCategoryInsertDialog(ShopTableCategoryEntity tableCategoryEntity,String title) {
		super(title);
		this.tableCategoryEntity=tableCategoryEntity;
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		jlbCategoryName = new JLabel();
		jlbServiceFee = new JLabel();
		jlbLowFee = new JLabel();
		jtfCategoryName = new JTextField();
		jtfServiceFee = new JTextField();
		jtfLowFee = new JTextField();

		jlbCategoryName.setFont(FontConfig.baseFont_18);
		jlbCategoryName.setText("分类名称：");

		jlbServiceFee.setFont(FontConfig.baseFont_18);
		jlbServiceFee.setText("服务费(%)：");

		jlbLowFee.setFont(FontConfig.baseFont_18);
		jlbLowFee.setText("最低消费：");

		// Both fee fields get the same number-entry binding; the category name field does not.
		NumberSmallDialog.bindListenerForCompanent(jtfServiceFee,false);
		NumberSmallDialog.bindListenerForCompanent(jtfLowFee,false);
		
		jtfCategoryName.setFont(FontConfig.baseFont_14);
		jtfServiceFee.setFont(FontConfig.baseFont_14);
		jtfLowFee.setFont(FontConfig.baseFont_14);
		
		btnConfirm.addActionListener(e -> {
			String categoryName=jtfCategoryName.getText();
			String serviceFee=jtfServiceFee.getText();
			String lowFee=jtfLowFee.getText();
			
			// A name made only of spaces may pass this check, depending on Utils.isEmpty; only an
			// empty name is certain to be refused.
			if(!Utils.isEmpty(categoryName)) {
				//请求接口
				ShopTableCategoryEntity categoryEntity=new ShopTableCategoryEntity();
				// Empty fee fields become 0. Any other text must be a whole number, or a message
				// is shown and the save stops before any request is made.
				try {
					categoryEntity.setLowerCost(Utils.isEmpty(lowFee)?0:Integer.parseInt(lowFee));
					categoryEntity.setTeaFee(Utils.isEmpty(serviceFee)?0:Integer.parseInt(serviceFee));
				} catch (NumberFormatException ex) {
					MessageDialog.show("请输入整数");
					return;
				}
				categoryEntity.setTitle(categoryName);
				// A null id marks a new category for the remote call; an edit sends the existing
				// id so the same call serves both cases.
				categoryEntity.setId(tableCategoryEntity==null?null:tableCategoryEntity.getId());
				JSONObject jsonObject=TableCategorySynchonized.insertTableCategory(categoryEntity);
				String returnCode=jsonObject.getString("returnCode");
				// For any other return code nothing is stored locally, no message is shown, and
				// the dialog stays open.
				if("ok".equals(returnCode)) {
					// Read only for a new category, which has no id until the remote call assigns
					// one.
					Integer id=jsonObject.getInteger("categoryId");
					if(tableCategoryEntity==null) {
						categoryEntity.setId(id);
						GetSqlite.getTableCategoryService().insertCategory(categoryEntity);
						// The log entry runs later on the event thread, after this listener
						// returns.
						SwingUtilities.invokeLater(() -> {
							Common.addOperateLog(9, "添加桌台分类", null,
									Session.getUserId(), null, 
									String.format("添加桌台分类《%s》成功", categoryEntity.getTitle()), null);
						});
						MessageDialog.show("添加成功");
					}else {
						GetSqlite.getTableCategoryService().updateCategoryById(categoryEntity);
						SwingUtilities.invokeLater(() -> {
							Common.addOperateLog(9, "编辑桌台分类", null,
									Session.getUserId(), null, 
									String.format("编辑桌台分类《%s》成功", categoryEntity.getTitle()), null);
						});
						MessageDialog.show("编辑成功");
					}
					// Both panels are refreshed before the dialog closes so they show the added or
					// edited category.
					TableListPanel.instance().getCategoryPanel();
					TableInfoPanel.instance().reloadTableCategory();
					dispose();
				}
			}else {
				MessageDialog.show("分类名称不能为空");
			}
		});
		
		// The listener reads the field text only when clicked, so filling the fields after
		// registering it is fine.
		if(tableCategoryEntity!=null) {
			jtfCategoryName.setText(tableCategoryEntity.getTitle());
			// Fees are shown as text through Utils.toString, the reverse of the parsing done on
			// confirm.
			jtfServiceFee.setText(Utils.toString(tableCategoryEntity.getTeaFee()));
			jtfLowFee.setText(Utils.toString(tableCategoryEntity.getLowerCost()));
		}

		// Horizontally: a 20px left gap, a column of labels, then a column of 220px-wide fields,
		// with at least 20px on the right.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
		contentPanelLayout.createSequentialGroup()
		.addGap(20, 20, 20)
		.addGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jlbServiceFee)
					.addComponent(jlbLowFee, GroupLayout.Alignment.TRAILING)
					.addComponent(jlbCategoryName, GroupLayout.Alignment.TRAILING))
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jtfCategoryName, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
					.addComponent(jtfServiceFee, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
					.addComponent(jtfLowFee, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(20, Short.MAX_VALUE)));
		
		// Vertically: a 30px top gap, then three 30px-tall rows 18px apart, each label aligned on
		// its field's baseline.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(30, 30, 30)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbCategoryName).addComponent(jtfCategoryName,
										GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbServiceFee).addComponent(jtfServiceFee, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbLowFee).addComponent(jtfLowFee, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		return contentPanel;
	}

}
