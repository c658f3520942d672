/*
 * Shows the stored money categories in a table, with add, edit and delete buttons under a
 * navigation bar that leads back to SettingPanel. The table pulls its rows from the local SQLite
 * service each time load() runs table.search(). Adding and editing go through
 * MoneyCategoryInsertDialog. Deleting first asks the sync call, and only after it accepts does it
 * remove the local row, log the action and reload. A record whose isdefault is zero is the default
 * one: it is marked in red and the buttons refuse to edit or delete it.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MoneyCategorySynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.MoneyCategoryInsertDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JPageTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MoneyCategoryPanel extends JPanel implements ILoad{
	
	/**
	 * Shared instance for instance(); the field has the same name as its class.
	 */
	static MoneyCategoryPanel MoneyCategoryPanel;
	
	static final String COMPONENT_NAME = "MoneyCategoryPanel";
	
	JLabel lblItemsCount;
	/**
	 * Created in getContentPanel; load() and the button listeners use it, so it must exist before
	 * any of them runs.
	 */
	JPageTable<MoneyCategoryEntity> table;
	
	public MoneyCategoryPanel(){
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}
	
	/**
	 * Content goes to the center; the bar returned by BackNavigationBarPanel.load goes north.
	 */
	private void initComponents() {
		add(getContentPanel());
		add(BackNavigationBarPanel.load("SettingPanel","币种档案"),BorderLayout.NORTH);
	}

	private JPanel operatePanel;
	/**
	 * Builds the button row and the table, then calls load() as its last step so the table has
	 * rows when first shown. Calling it again creates a new table and button row and points the
	 * fields at them.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel cContentPanel = new JPanel(new BorderLayout());
		
		operatePanel = new JPanel();
		JButton btnInsert = new JButton();
		JButton btnUpdate = new JButton();
		JButton btnStart = new JButton();
		
		btnInsert.setFont(FontConfig.baseFont_14);
		btnInsert.setText(I18n.t("新增"));
		btnInsert.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnInsert.setPreferredSize(new Dimension(100, 35));
		btnInsert.setBorder(App.Swing.BUTTON_BORDER);
		btnInsert.setFocusable(false);
		btnInsert.setHorizontalAlignment(SwingConstants.CENTER);
		btnInsert.setBackground(Color.WHITE);
		btnInsert.setOpaque(true);
		// A null argument opens the dialog for a new record.
		btnInsert.addActionListener((e)->{
			MoneyCategoryInsertDialog.loadDialog(null);
		});
		btnUpdate.setFont(FontConfig.baseFont_14);
		btnUpdate.setText(I18n.t("修改"));
		btnUpdate.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnUpdate.setPreferredSize(new Dimension(100, 35));
		btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setBackground(Color.WHITE);
		btnUpdate.setOpaque(true);
		// Edit needs a selected row that is not the default one; otherwise a message is shown and
		// no dialog opens.
		btnUpdate.addActionListener((e)->{
			if(table.hasSelectedRow()) {
				MoneyCategoryEntity selectedEntity = table.getSelectedEntity();
				// Compares isdefault with Utils.ZERO; the table's last column marks records whose
				// isdefault equals 0.
				if(Utils.ZERO.equals(selectedEntity.getIsdefault().intValue())) {
					MessageDialog.show(I18n.t("默认币种不能修改"));
				}else {
					MoneyCategoryInsertDialog.loadDialog(table.getSelectedEntity());
				}
			}else {
				MessageDialog.show(I18n.t("请选择一个币种"));
			}
		});
		btnStart.setFont(FontConfig.baseFont_14);
		btnStart.setText(I18n.t("删除"));
		btnStart.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
		btnStart.setPreferredSize(new Dimension(100, 35));
		btnStart.setBorder(App.Swing.BUTTON_BORDER);
		btnStart.setFocusable(false);
		btnStart.setHorizontalAlignment(SwingConstants.CENTER);
		btnStart.setBackground(Color.WHITE);
		btnStart.setOpaque(true);
		// Order of checks: selection, default flag, confirmation, remote delete through
		// MoneyCategorySynchronized, then the local SQLite delete.
		btnStart.addActionListener((e)->{
			if(table.hasSelectedRow()) {
				MoneyCategoryEntity selectedEntity = table.getSelectedEntity();
				if(Utils.ZERO.equals(selectedEntity.getIsdefault().intValue())) {
					MessageDialog.show(I18n.t("默认币种不能删除"));
				}else {
					if(ConfirmDialog.show(I18n.t("您确定删除【")+selectedEntity.getName()+"】这个币种吗")) {
						JSONObject jsonObject = MoneyCategorySynchronized.deleteMoneyCategory(selectedEntity);
						String returnCode = jsonObject.getString("returnCode");
						// Only a returnCode of "ok" reaches the local delete, so a refused sync
						// keeps the row here; that path shows no message.
						if("ok".equals(returnCode)) {
							int i = GetSqlite.getMoneyCategoryService().deleteMoneyCategory(selectedEntity.getId());
							// The service returns a count of removed rows; zero means no row
							// matched the id and is reported as failure.
							if(i>=1) {
								MessageDialog.show(I18n.t("删除成功"));
								// The log entry is queued for later on the event thread and uses
								// the captured entity's name.
								SwingUtilities.invokeLater(() -> {
									Common.addOperateLog(9,
                                            "删除币种",
                                            null,
                                            Session.getUserId(),
                                            null,
                                            String.format(I18n.t("删除币种《%s》成功"),selectedEntity.getName()),
                                            null);
								});
								// Reloads the table so the deleted row disappears.
								load();
							}else {
								MessageDialog.show(I18n.t("删除失败"));
							}
						}
					}
				}
			}else {
				MessageDialog.show(I18n.t("请选择一个币种"));
			}
		});
		
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		operatePanelLayout.setHorizontalGroup(
				operatePanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(operatePanelLayout.createSequentialGroup()
							.addGap(20)
							.addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(btnStart,  GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		operatePanelLayout.setVerticalGroup(
				operatePanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(operatePanelLayout.createSequentialGroup()
							.addGap(18)
							.addGroup(operatePanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGroup(operatePanelLayout.createParallelGroup(Alignment.BASELINE)
											.addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		// getData supplies the rows and getRowData turns one entity into cells in the order of
		// getColumnNames; both arrays have four entries and must stay aligned.
		table = new JPageTable<MoneyCategoryEntity>() {
			@Override
			public List<MoneyCategoryEntity> getData(Pages<?> conditions) {
				return GetSqlite.getMoneyCategoryService().selectMoneyCategoryByPage(conditions);
			}
			@Override
			public String[] getRowData(MoneyCategoryEntity e) {
				// The status cell is always the same fixed text; the last cell is red HTML when
				// isdefault is 0.
				return new String[] { 
						e.getName(),
						String.valueOf(e.getExchange()),
						I18n.t("正常"),
						e.getIsdefault()==0? "<html><h4 style=\"color:red;\">是<h4></html>" : I18n.t("否")
				};
			}
			@Override
			public String[] getColumnNames() {
				return new String[] {I18n.t("币种名称"), I18n.t("汇率"), I18n.t("状态"), I18n.t("是否默认币种")};
			}
		};
		
		
		// Set before the first search, which load() below triggers.
		table.setPagingEnabled(false);
		
		
		cContentPanel.add(operatePanel,BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(),BorderLayout.CENTER);
		contentPanel.add(cContentPanel,BorderLayout.CENTER);
		
		load();
		
		return contentPanel;
	}

	/**
	 * Builds the panel only once; unlike MoneyBoxPanel.instance(), a later call does not reload,
	 * so callers that need fresh rows call load().
	 */
	public static MoneyCategoryPanel instance() {
		if (MoneyCategoryPanel == null) {
			MoneyCategoryPanel = new MoneyCategoryPanel();
		}
		return MoneyCategoryPanel;
	}

	@Override
	public void load() {
		// Reruns the table query through getData, which reads the current rows from SQLite.
		table.search();
	}
}
