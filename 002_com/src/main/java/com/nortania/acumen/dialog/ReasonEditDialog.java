/*
 * Lets the user add a new operate reason or rename an existing one. Each loadDialog overload
 * stores an entity and a mode in static fields before it constructs the dialog. The Integer
 * overload builds an empty entity of that type with mode 0; the entity overload keeps the given
 * entity with mode 1. The mode picks the title, contentPanel fills the fields from the entity, and
 * the confirm handler writes through GetSqlite and then reloads OperateReasonPanel.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.OperateReasonPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 操作理由新增/编辑
 */
public class ReasonEditDialog extends JBaseDialog2 {
	
	/**
	 * 0 for add and 1 for edit; it indexes titles, so it must be set before the constructor runs.
	 */
	static int operateType = 0;
	static String[] titles = {I18n.t("新增理由"), I18n.t("编辑理由")};
	static OperateReasonEntity entity;
	
	public static void loadDialog(Integer reasonType) {
		ReasonEditDialog.entity = new OperateReasonEntity();
		ReasonEditDialog.entity.setType(reasonType);
		operateType = 0;
		new ReasonEditDialog();

	}
	
	public static void loadDialog(OperateReasonEntity entity) {
		ReasonEditDialog.entity = entity;
		operateType = 1;
		new ReasonEditDialog();

	}
	
	private ReasonEditDialog() {
		super(titles[operateType]);
		initComponents();
	}
	
	
	@Override
	protected Component contentPanel(){
		//初始化组件
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		lblReasonType = new JLabel();
		JLabel jLabel4 = new JLabel();
		txtReasonName = new JTextField();

		
		jLabel1.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel1.setText(I18n.t("理由类型："));

		lblReasonType.setFont(FontConfig.baseFont_14); // NOI18N
		// The type code is mapped to display text through Common.OPERATE_REASON_TYPE_TEXT and then
		// translated.
		lblReasonType.setText(I18n.t(Common.OPERATE_REASON_TYPE_TEXT.get(entity.getType())));

		jLabel4.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel4.setText(I18n.t("理由内容："));


		// In edit mode this shows the current name for the user to change.
		txtReasonName.setText(entity.getReasonName());
		
		// btnConfirm comes from JBaseDialog2; this handler checks the input, saves and closes.
		btnConfirm.addActionListener((e) ->{
			
			if(Utils.isEmpty(txtReasonName.getText())) {
				MessageDialog.show(I18n.t("理由名称不能为空!"));
				return;
			}
			
			// A fresh entity holds only the id and the new name, so a selective update that skips
			// null fields changes the name and nothing else.
			OperateReasonEntity updateEntity = new OperateReasonEntity();
			updateEntity.setId(entity.getId());
			updateEntity.setReasonName(txtReasonName.getText());
			// A null id marks the add path; the type and creation time are set only here, since an
			// edit keeps its stored values.
			if(updateEntity.getId() == null) {
				updateEntity.setType(entity.getType());
				updateEntity.setCreateTime(new Date());
				GetSqlite.getOperateReasonService().insertSelective(updateEntity);
			}else {
				GetSqlite.getOperateReasonService().updateByPrimaryKeySelective(updateEntity);	
			}
			dispose();
			// After saving, the reason list is reloaded through the shared OperateReasonPanel
			// instance so the change shows up there.
			OperateReasonPanel.instance().load();
		});
		

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				  contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup()
				    .addGap(20)
				    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
				    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblReasonType, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE).addComponent(txtReasonName))
				    .addContainerGap(20, Short.MAX_VALUE))
				);
				contentPanelLayout.setVerticalGroup(
				  contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
				    .addContainerGap()
				    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(lblReasonType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				    .addGap(18, 18, 18)
				    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtReasonName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
				    .addContainerGap())
				);
		return contentPanel;
	}
	

	
	//UI定义开始
	private JLabel lblReasonType;
	/**
	 * Assigned in contentPanel rather than at declaration and read later by the confirm handler.
	 */
	private JTextField txtReasonName;
}
