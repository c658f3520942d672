/*
 * Provides one dialog that adds or edits a company record, using static fields as the hand-off
 * between the loadDialog overloads and the instance. Each overload sets operateType and entity
 * before constructing, because the constructor picks its title from operateType and contentPanel
 * pre-fills the text fields from entity. On confirm, the handler builds a new entity from the
 * fields, rejects a blank name or phone, saves it through CompanyInfoSychronized, reloads
 * CompanyInfoPanel and closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CompanyInfoPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 新增/修改单位
 */
public class CompanyEditDialog extends JBaseDialog2 {

	/**
	 * Static, so the entity and operateType set by the most recent loadDialog call are what the
	 * next instance sees.
	 */
	static CompanyInfoEntity entity;
	static int operateType;
	/**
	 * Indexed by operateType: 0 for adding, 1 for editing.
	 */
	static String[] titles = { "新增单位", "修改单位" };

	/**
	 * Reads operateType, so it relies on a loadDialog overload having set it first.
	 */
	protected CompanyEditDialog() {
		super(titles[operateType]);
		this.initComponents();
	}

	private JLabel lblTitle;
	/**
	 * Hidden and left out of the layout; nothing reads it.
	 */
	private JTextField txtNo;
	private JTextField txtTitle;
	private JTextField txtTel;
	private JTextField txtPhone;
	private JTextField txtRemarks;

	@Override
	public JPanel contentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBackground(new Color(245, 245, 245));

		JLabel jLabel1 = new JLabel("单位号码");
		JLabel jLabel2 = new JLabel("联系手机");
		JLabel jLabel3 = new JLabel("备注");
		lblTitle = new JLabel("单位名称");

		txtNo = new JTextField();
		txtNo.setVisible(false);
		// Pre-filled from the shared entity; when adding, this is the fresh CompanyInfoEntity made
		// in loadDialog().
		txtTitle = new JTextField(entity.getCompanyName());
		txtTel = new JTextField(entity.getTel());
		txtPhone = new JTextField(entity.getPhone());
		txtRemarks = new JTextField(entity.getRemarks());

		// Builds a new entity instead of changing the shared one, so the edited object is not
		// altered if validation fails.
		btnConfirm.addActionListener(e -> {
			CompanyInfoEntity companyEntity = new CompanyInfoEntity();
			// Copies the id across, so an edit saves under the same company id and an add keeps
			// the blank entity's id.
			companyEntity.setCompanyId(entity.getCompanyId());
			companyEntity.setCompanyName(txtTitle.getText());
			companyEntity.setTel(txtTel.getText());
			companyEntity.setPhone(txtPhone.getText());
			companyEntity.setRemarks(txtRemarks.getText());
			// Name is checked before phone, so only the first failing rule is shown and the dialog
			// stays open.
			if (Utils.isEmpty(companyEntity.getCompanyName())) {
				MessageDialog.show("单位名称不能为空！");
				return;
			} else if (Utils.isEmpty(companyEntity.getTel())) {
				MessageDialog.show("单位电话不能为空！");
				return;
			}
			// Saves, then reloads the company list so the change appears, then closes.
			CompanyInfoSychronized.addOrUpdateCompany(companyEntity);
			CompanyInfoPanel.instance().load();
			this.dispose();
		});

		// Labels are 75 px wide and most fields 205 px, with 20 px margins; each row is 30 px high
		// with 18 px gaps.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 205,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 205,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtTel))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(20, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		return contentPanel;
	}

	/**
	 * Add mode: sets index 0 and a fresh entity before building the dialog.
	 */
	public static void loadDialog() {
		operateType = 0;
		entity = new CompanyInfoEntity();
		new CompanyEditDialog();
	}

	/**
	 * Edit mode: stores the caller's entity in the static field, which then holds it until the
	 * next loadDialog call.
	 */
	public static void loadDialog(CompanyInfoEntity entity) {
		operateType = 1;
		CompanyEditDialog.entity = entity;
		new CompanyEditDialog();
	}
}
