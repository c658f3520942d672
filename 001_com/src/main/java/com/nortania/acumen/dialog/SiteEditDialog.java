/*
 * Shows a form for adding a business site or editing an existing one, then saves it through the
 * business-site service. Callers use one of the two static loadDialog methods. Each sets the
 * static operateType and entity before constructing the dialog, because the title and the field
 * values are read from them. contentPanel fills the fields from entity and wires the confirm
 * button. The confirm handler validates the input, then inserts or updates a row. After saving it
 * refreshes the checkout site panel and, when the current session's site was edited, reloads the
 * session's site info.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CheckoutSitePanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class SiteEditDialog extends JBaseDialog2{
	
	private JTextField txtSiteName;
	private JLabel switchCheckoutRegion;
	private JTextField txtEquipmentID;
	private JTextField txtEquipmentName;
	private JTextField txtBindTable;
	private JPanel tableCategoryPanel;
	private JTextField txtRemark;
	/**
	 * 0 selects add mode and 1 selects edit mode. It indexes titles and picks between insert and
	 * update on confirm.
	 */
	static int operateType;
	/**
	 * In edit mode this is the stored row. In add mode it is a fresh entity with only the
	 * equipment type set. It supplies the initial field values, and on save it supplies the
	 * equipment type or the site ID.
	 */
	static BusinessSiteEntity entity;
	/**
	 * Index 0 is the add title, which the add loadDialog rewrites on each call. Index 1 is the
	 * edit title.
	 */
	static String[] titles=new String[] {"新增站点","修改站点"};
	
	protected SiteEditDialog() {
		// The title is read before initComponents, so operateType must already be set by
		// loadDialog.
		super(titles[operateType]);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel2 = new JLabel();
		txtSiteName = new JTextField();
		JLabel jLabel3 = new JLabel();
		txtEquipmentID = new JTextField();
		JLabel jLabel4 = new JLabel();
		txtEquipmentName = new JTextField();
		JLabel jLabel5 = new JLabel();
		txtBindTable = new JTextField();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		switchCheckoutRegion = new JLabel();
		JLabel jLabel10 = new JLabel();
		tableCategoryPanel = new JPanel();
		JLabel jLabel11 = new JLabel();
		txtRemark = new JTextField();

		//======== contentPanel ========
		{
			//---- jLabel2 ----
			jLabel2.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel2.setText("\u7ad9\u70b9\u540d\u79f0:");

			//---- jLabel3 ----
			jLabel3.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel3.setText("\u8bbe\u5907ID:");

			//---- jLabel4 ----
			jLabel4.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel4.setText("\u8bbe\u5907\u540d\u79f0:");

			//---- jLabel5 ----
			jLabel5.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel5.setText("\u7ed1\u5b9a\u9910\u53f0:");

			//---- jLabel6 ----
			jLabel6.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel6.setText("\u8f93\u5165\u9910\u53f0\u7684\u7f16\u53f7(\u5982:0001)");

			//---- jLabel7 ----
			jLabel7.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel7.setText("\u70b9\u83dc\u5b9d\u7684\u4e09\u4f4d\u6570\u5b57\u7f16\u53f7");

			//---- jLabel8 ----
			jLabel8.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel8.setText("\u6536\u94f6\u533a\u57df:");

			//---- switchCheckoutRegion ----
			switchCheckoutRegion.setText("\u5f00\u5173");

			//---- jLabel10 ----
			jLabel10.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel10.setText("\u5168\u90e8\u533a\u57df");

			// The panel has no children. Its layout only reserves a stretchable area that is
			// preferably 488 wide and 50 high.
			GroupLayout tableCategoryPanelLayout = new GroupLayout(tableCategoryPanel);
			tableCategoryPanel.setLayout(tableCategoryPanelLayout);
			tableCategoryPanelLayout.setHorizontalGroup(
				tableCategoryPanelLayout.createParallelGroup()
					.addGap(0, 488, Short.MAX_VALUE)
			);
			tableCategoryPanelLayout.setVerticalGroup(
				tableCategoryPanelLayout.createParallelGroup()
					.addGap(0, 50, Short.MAX_VALUE)
			);

			//---- jLabel11 ----
			jLabel11.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 14));
			jLabel11.setText("\u5907\u6ce8:");
			
			// In add mode these values come from an entity whose only set property is the
			// equipment type.
			txtSiteName.setText(entity.getSiteName());
			txtEquipmentID.setText(entity.getEquipmentId());
			// The equipment ID is editable only when adding. In edit mode the field still shows
			// the stored ID, and its text is still copied into the update.
			txtEquipmentID.setEnabled(operateType==0);
			txtEquipmentName.setText(entity.getEquipmentName());
			txtRemark.setText(entity.getRemarks());
			// The bind table ID is an Integer. It is shown through Utils.toString and parsed back
			// with Utils.parseInteger on confirm.
			txtBindTable.setText(Utils.toString(entity.getBindTableId()));
			
			// The handler builds a new entity from the field texts instead of changing entity, so
			// the loaded entity is never altered here.
			btnConfirm.addActionListener(e->{
				BusinessSiteEntity newSite=new BusinessSiteEntity();
				newSite.setSiteName(txtSiteName.getText());
				newSite.setEquipmentId(txtEquipmentID.getText());
				newSite.setEquipmentName(txtEquipmentName.getText());
				newSite.setBindTableId(Utils.parseInteger(txtBindTable.getText()));
				newSite.setRemarks(txtRemark.getText());
				// The checks run in order. The first empty required field shows its message and
				// returns with the dialog still open. The bind table and remarks are not
				// validated.
				if(Utils.isEmpty(newSite.getSiteName())) {
					MessageDialog.show("请输入站点名称!");
					return;
				}
				if(Utils.isEmpty(newSite.getEquipmentId())) {
					MessageDialog.show("请输入设备ID");
					return;
				}
				if(Utils.isEmpty(newSite.getEquipmentName())) {
					MessageDialog.show("请输入设备名称");
					return;
				}
				// No field edits the equipment type, so it is copied from the entity set up by the
				// add loadDialog. The creation time is now, and the deleted flag starts at 0.
				if(operateType==0) {
					newSite.setEquipmentType(entity.getEquipmentType());
					newSite.setCreateTime(new Date());
					newSite.setIsDeleted(0);
					GetSqlite.getBusinessSiteService().insertSelective(newSite);
				}else {
					// The site ID from the loaded entity selects which row the update writes.
					newSite.setSiteId(entity.getSiteId());
					GetSqlite.getBusinessSiteService().updateByPrimaryKeySelective(newSite);
					// The comparison uses the loaded entity's site ID. The session is reloaded
					// only when the edited site is the one this session is running as.
					if(entity.getSiteId().equals(Session.getSiteId())) {
						//当前设备修改后，重新加载内存。
						Session.loadSiteInfo();
					}
				}
				// The site panel is refreshed in both modes before closing, so the new or changed
				// site shows there.
				CheckoutSitePanel.instance().load();
				this.dispose();
			});

			// Horizontally there is an 18 px left margin, and each label is 95 px wide. The site
			// name field is 200 px, the bind table field 150 px and the remarks field 490 px. Hint
			// labels stretch to the right of their fields.
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup()
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(switchCheckoutRegion)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGap(160, 160, 160))
									.addComponent(tableCategoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE))
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtBindTable, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtEquipmentName))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtEquipmentID))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtSiteName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addContainerGap(38, Short.MAX_VALUE))
			);
			// Rows are 30 px high with 18 px gaps. For example, 7 gaps of 18 give 126, six rows of
			// 30 give 180, and the placeholder panel adds 50. That makes 356 px plus the unrelated
			// gap above the panel.
			contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup()
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtSiteName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtEquipmentID, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtEquipmentName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtBindTable, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(switchCheckoutRegion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(tableCategoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18))
			);
		}
		
		return contentPanel;
		
	}
	
	/**
	 * 修改站点
	 */
	public static void loadDialog(Integer siteId) {
		// Both statics are set before the constructor runs, because the title and contentPanel
		// read them.
		operateType=1;
		entity=GetSqlite.getBusinessSiteService().selectByPrimaryKey(siteId);
		new SiteEditDialog();
	}
	/**
	 * 新增站点
	 */
	public static void loadDialog(Integer equipmentType,String equipmentTypeText) {
		operateType=0;
		// This overwrites the add title slot, which the constructor reads on the next line. The
		// suffixed title stays in the static array until the next add call.
		titles[operateType]="新增站点-".concat(equipmentTypeText);
		// A fresh entity carries only the equipment type, which the confirm handler later copies
		// into the inserted row.
		entity=new BusinessSiteEntity();
		entity.setEquipmentType(equipmentType);
		new SiteEditDialog();
	}
}
