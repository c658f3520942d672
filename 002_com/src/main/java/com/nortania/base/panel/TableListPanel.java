/*
 * Builds the settings screen for managing dining tables: a category list on the left, and on the
 * right a paged table of tables with action buttons above it. Clicking a category label records
 * the selection in siteMouse, and findSite turns that selection into a query filter for the
 * JDataTable, whose rows come from the local SQLite table service. Deletes of tables and
 * categories call the cloud service first and touch the local database only after it reports
 * success. Every constructed panel is kept in INSTANCES, so reloadAll and reloadCategoryAll
 * refresh all of them.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.OpenPrePointDialog;
import com.nortania.acumen.dialog.ScanCodeDialog;
import com.nortania.acumen.dialog.TableBatchAddDialog;
import com.nortania.acumen.dialog.TableCategoryInsertDialog;
import com.nortania.acumen.dialog.TableEditDialog;
import com.nortania.acumen.dialog.TimeChargeDialog;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class TableListPanel extends JPanel implements ILoad {

	static final String COMPONENT_NAME = "TableListPanel";
	/**
	 * Cache used by instance(); the constructor is public, so panels built directly are not stored
	 * here but are still tracked in INSTANCES.
	 */
	static TableListPanel tableListPanel;
	/**
	 * Each constructor adds the new panel here, and nothing in this class removes it, so the
	 * static reload methods reach every panel ever built.
	 */
	private static final List<TableListPanel> INSTANCES = new ArrayList<>();
	JLabel lblItemsCount;
	JLabel lblTitle;
	/**
	 * Holds the left category panel and the right table area; getCategoryPanel removes and re-adds
	 * the left part inside it.
	 */
	private JPanel contentPanel;
	private JPanel leftPanel;
	JDataTable<TableInfoDto> table;

	/**
	 * siteMouse is a field initializer, so it runs before this body and exists by the time
	 * initComponents builds the category labels that use it.
	 */
	public TableListPanel() {
		super();
		this.setName(COMPONENT_NAME);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		INSTANCES.add(this);
		initComponents();
	}

	public static void reloadAll() {
		for (TableListPanel panel : INSTANCES) {
			panel.load();
		}
	}
	
	/**
	 * Rebuilds only the category column of each panel; the table rows are not searched again here.
	 */
	public static void reloadCategoryAll() {
		for (TableListPanel panel : INSTANCES) {
			panel.getCategoryPanel();
		}
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", "桌台列表"), BorderLayout.NORTH);
	}
	
	/**
	 * Creates the panel lazily on first call and returns the same object afterwards.
	 */
	public static TableListPanel instance() {
		if(tableListPanel==null) {
			tableListPanel=new TableListPanel();
		}
		return tableListPanel;
	}
	
	/**
	 * A new contentPanel is created on every call and stored in the field, which is the field
	 * getCategoryPanel edits.
	 */
	public JPanel getContentPanel() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		JPanel rightPanel = new JPanel(new BorderLayout());
		// Must run before the layout code below, because it creates lblTitle, and it needs
		// contentPanel to be non-null already.
		getCategoryPanel();
		// The table does not exist yet, so this text is replaced by the table's own count summary
		// at the end of this method.
		lblItemsCount = new JLabel(I18n.t("共 50项"));
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(
				ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(ctopLayout.createSequentialGroup()
						.addContainerGap().addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
						.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		JPanel cContentPanel = new JPanel(new BorderLayout());
		JPanel ccTopPanel = new JPanel(new GridLayout(2, 1));
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		// Each row gives the label text, the component name that LabelMouseListener switches on,
		// and the icon file under /images/.
		String[][] btnValues = { { I18n.t("新增桌台"), "add", "新增.png" }, { I18n.t("编辑桌台"), "edit", "编辑.png" },
				{ I18n.t("删除桌台"), "delete", "删除.png" }, {I18n.t("批量添加"), "batchAdd", "快速添加.png"} };
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}
		JButton btnTable = new JButton();
		btnTable.setText(I18n.t("桌台二维码"));
		btnTable.setIcon(Utils.getImageIcon("/images/".concat("编辑.png")));
		btnTable.setPreferredSize(btnSize);
		btnTable.setBorder(App.Swing.BUTTON_BORDER);
		btnTable.setFocusable(false);
		btnTable.setHorizontalAlignment(SwingConstants.CENTER);
		btnTable.setBackground(Color.WHITE);
		btnTable.setOpaque(true);
		// Builds the QR-code download URL from the server base and the current shop id, then opens
		// it through cmd.exe start; any IOException is only printed.
		btnTable.addActionListener(e -> {
			try {
				String url = App.Server.SERVER_URL + "table/pcDownload/downloadTableQRCode".concat("?shopId=")
						.concat(Utils.toString(Session.getShopId()));
				Runtime.getRuntime().exec("cmd.exe /c start " + url);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		});
		JButton btnScan = new JButton();
		btnScan.setText(I18n.t("扫码点餐"));
		btnScan.setIcon(Utils.getImageIcon("/images/".concat("编辑.png")));
		btnScan.setPreferredSize(btnSize);
		btnScan.setBorder(App.Swing.BUTTON_BORDER);
		btnScan.setFocusable(false);
		btnScan.setHorizontalAlignment(SwingConstants.CENTER);
		btnScan.setBackground(Color.WHITE);
		btnScan.setOpaque(true);
		btnScan.addActionListener(e->ScanCodeDialog.loadDialog(false));

		// 新增桌台分类
		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		String[][] btnCategoryValues = { { I18n.t("新增分类"), "addCategory", "新增.png" }, {I18n.t("编辑分类"), "editCategory", "编辑.png"},
				{ I18n.t("删除分类"), "deleteCategory", "删除.png" }, {I18n.t("开台预点"), "categoryOpenPrePoint", "编辑.png"}};
		for (String[] btnVal : btnCategoryValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			ccRrightPanel.add(lbl);
		}
		ccRrightPanel.add(btnTable);
		ccRrightPanel.add(btnScan);
		// GridLayout ignores the BorderLayout constraint, so the two button rows stack in the
		// order they are added: table actions first, then category actions.
		ccTopPanel.add(cctLeftPanel, BorderLayout.CENTER);
		ccTopPanel.add(ccRrightPanel, BorderLayout.CENTER);
		table = new JDataTable<TableInfoDto>() {
			@Override
			public List<TableInfoDto> getData(Map<String, Object> params) {
				// The params map comes from findSite and holds either nothing or a single
				// "category" entry.
				return GetSqlite.getShopTableService().selectByParam(params);
			}

			@Override
			public String[] getRowData(TableInfoDto e) {
				String createTime = e.getCreateTime();
				return new String[] {Utils.toString(e.getTableNo()), e.getTitle(), e.getCategoryName(), e.getStatusText(), Utils.toString(e.getSeatNum()),
						createTime };
			};

			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("桌号"), I18n.t("名称"), I18n.t("桌子类别"), I18n.t("状态"), I18n.t("座位数"), I18n.t("创建日期") };
			}
		};
		// Keeps the count label in step with the table when the user changes page.
		table.setOnPageChanged(() -> lblItemsCount.setText(table.getCountSummaryText()));
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
		rightPanel.add(cTopPanel, BorderLayout.NORTH);
		rightPanel.add(cContentPanel, BorderLayout.CENTER);
		lblItemsCount.setText(table.getCountSummaryText());
		contentPanel.add(rightPanel, BorderLayout.CENTER);
		return contentPanel;
	}

	/**
	 * Dispatches clicks on the action labels by the component name set when the labels were built.
	 */
	class LabelMouseListener extends HoverMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			switch (e.getComponent().getName()) {
			case "add":
				// The selected category label is named with its category id, so a value above -1
				// means a real category is chosen and is passed to the edit dialog; the "全部" entry
				// uses -1 and opens the dialog with no category.
				Integer tableId = Utils.parseInteger(siteMouse.getSelected().getName());
				if (tableId > -1) {
					ShopTableCategoryEntity tableCategoryEntity = GetSqlite.getTableCategoryService()
							.selectByPrimaryKey(tableId);
					TableEditDialog.loadDialog(null, tableCategoryEntity);
				} else {
					TableEditDialog.loadDialog();
				}
				break;
			case "batchAdd":
				Integer tableNo = Utils.parseInteger(siteMouse.getSelected().getName());
				if (tableNo > -1) {
					ShopTableCategoryEntity tableCategoryEntity = GetSqlite.getTableCategoryService()
							.selectByPrimaryKey(tableNo);
					TableBatchAddDialog.loadDialog(tableCategoryEntity);
				} else {
					TableBatchAddDialog.loadDialog(null);
				}
				break;
			case "edit":
				if (table.hasSelectedRow()) {
					TableInfoDto selectedEntity = table.getSelectedEntity();
					Integer selectedEntityId = selectedEntity.getId();
					// A selected row without an id cannot be edited; the early return also skips
					// the count refresh at the end of this method.
					if(selectedEntityId==null) {
						MessageDialog.show(I18n.t("请退出后重新选中桌台"));
						return;
					}
					TableEditDialog.loadDialog(selectedEntityId,null);
				}
				break;
			case "delete":
				if (table.hasSelectedRow()) {
					if (ConfirmDialog.show(I18n.t("确认删除?"))) {
						TableInfoDto tableSelectedEntity = table.getSelectedEntity();
						if(tableSelectedEntity==null) {
							MessageDialog.show(I18n.t("刷新查看桌台是否已经删除"));
							return;
						}
						// The table is removed on the cloud side first; the local SQLite row is
						// deleted only when the reply is exactly "success", so a failed remote
						// call leaves local data untouched.
						String result = YunUtils.deleteTable(tableSelectedEntity.getId());
						if ("success".equals(result)) {
							TableInfoDto selectedEntity = table.getSelectedEntity();
							GetSqlite.getShopTableService().deleted(selectedEntity.getId());
							MessageDialog.show(I18n.t("删除成功"));
							// The operation log is written later on the event thread, after the
							// success message has been shown.
							SwingUtilities.invokeLater(() -> {
								Common.addOperateLog(9, I18n.t("删除桌台"), null, Session.getUserId(), null,
										String.format(I18n.t("删除桌台《%s》成功"), selectedEntity.getTitle()), null);
							});
							// Refreshes the table rows of every panel, not only this one.
							reloadAll();
						} else {
							MessageDialog.show(I18n.t("删除失败"));
						}
					}
				}
				break;
			case "statusRepair":
				if (table.hasSelectedRow()) {
					// Looks up orders for the selected table with status 1; if any exist, the
					// table status is set to 3, otherwise it is left as it is.
					Map<String, Object> params = Utils.getMap("tableid", table.getSelectedEntity().getId());
					params.put("status", 1);
					List<OrderEntity> orderInfos = GetSqlite.getOrderService().selectByParam(params);
					if (orderInfos.size() > 0) {
						GetSqlite.getShopTableService().changeTableStauts(table.getSelectedEntity().getId(), 3);
						MessageDialog.show(I18n.t("状态已纠正为开台!"));
					} else {
						MessageDialog.show(I18n.t("状态正常!"));
					}
				} else {
					MessageDialog.show(I18n.t("请选择其中一张桌台进行修正！"));
				}
				break;
			case "timeCharge":
				TimeChargeDialog.loadDialog();
				break;
			case "addCategory":
				TableCategoryInsertDialog.loadDialog(null);
				break;
			case "editCategory":
                // As with the other category actions, -1 (the "全部" entry) or an unparsable name
                // leads to the "choose a category" message.
                Integer equipmentType = Utils.parseInteger(siteMouse.getSelected().getName());
				if (equipmentType > -1) {
					ShopTableCategoryEntity tableCategoryEntity = GetSqlite.getTableCategoryService()
							.selectByPrimaryKey(equipmentType);
					TableCategoryInsertDialog.loadDialog(tableCategoryEntity);
				} else {
					MessageDialog.show(I18n.t("请选择一个分类"));
				}
				break;
			case "deleteCategory":
				Integer categoryId = Utils.parseInteger(siteMouse.getSelected().getName());
				if (categoryId > -1) {
					ShopTableCategoryEntity tableCategoryEntity = GetSqlite.getTableCategoryService()
							.selectByPrimaryKey(categoryId);
					if(tableCategoryEntity!=null) {
						if (ConfirmDialog.show(I18n.t("您确定删除【") + tableCategoryEntity.getTitle() + I18n.t("】这个分类吗"))) {
							// The category is deleted remotely first; only a returnCode of "ok"
							// allows the local delete, and otherwise the server's message is
							// shown.
							JSONObject jsonObject = TableCategorySynchonized.deleteTableCategy(tableCategoryEntity.getId());
							String returnCode = jsonObject.getString("returnCode");
							if("ok".equals(returnCode)){
								int i = GetSqlite.getTableCategoryService().deleteCategoryById(tableCategoryEntity.getId());
								// deleteCategoryById returns an affected-row count, so 0 means
								// nothing was deleted locally and is reported as a failure.
								if(i>=1){
									MessageDialog.show(I18n.t("删除成功"));
									SwingUtilities.invokeLater(() -> {
										Common.addOperateLog(9, "删除桌台分类", null, Session.getUserId(), null,
												String.format(I18n.t("删除桌台分类《%s》成功"), tableCategoryEntity.getTitle()), null);
									});
									// After a successful delete, rebuilds the category list,
									// searches the table again, and tells TableInfoPanel to reload
									// its categories so both screens show the same list.
									getCategoryPanel();
									findSite();
									TableInfoPanel.instance().reloadTableCategory();
								}else {
									MessageDialog.show(I18n.t("删除失败"));
								}
							}else{
								MessageDialog.show(jsonObject.getString("message"));
							}
						};
					}
				} else {
					MessageDialog.show(I18n.t("请选择一个分类"));
				}
				break;
			case "categoryOpenPrePoint":
				Integer preCategoryId = Utils.parseInteger(siteMouse.getSelected().getName());
				if (preCategoryId > -1) {
					ShopTableCategoryEntity tableCategoryEntity = GetSqlite.getTableCategoryService()
							.selectByPrimaryKey(preCategoryId);
					OpenPrePointDialog.loadDialog(tableCategoryEntity.getId(),tableCategoryEntity.getTitle());
				} else {
					MessageDialog.show(I18n.t("请选择一个分类"));
				}
				break;
			default:
				break;
			}

			// Runs after every case that does not return early, so the count label reflects any
			// add or delete that has just finished.
			lblItemsCount.setText(table.getCountSummaryText());
		}
		
		
		
	
		/**
		 * Replaces the hover behaviour of the base listener with a fixed light-green background
		 * that is reset to white on exit.
		 */
		public void mouseEntered(MouseEvent e) {
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}

	SelectLabelListener siteMouse = new SiteMouseListener();

	class SiteMouseListener extends SelectLabelListener {

		@Override
		public void selectedStyle(JLabel lbl) {
			lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
			curSelected = lbl;
		}

		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(null);
			// Unselected labels take their parent's background so they blend into the category
			// column.
			lbl.setBackground(lbl.getParent().getBackground());
		}

		@Override
		public void mousePressed(JLabel lbl) {
			lblTitle.setText(lbl.getText());
			findSite();
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover shading applies only to labels that are not selected.
			if (e.getComponent() != curSelected) {
				e.getComponent().setBackground(Utils.RGB(230));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (e.getComponent() != curSelected) {
				e.getComponent().setBackground(e.getComponent().getParent().getBackground());
			}
		}
	}
	@Override
	public void load() {
		findSite();
	}
	public void getCategoryPanel() {
		// Removes the previous column first so that repeated calls replace it instead of adding
		// another panel beside it.
		if (leftPanel != null) {
			contentPanel.remove(leftPanel);
		}
		leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(175, 500));
		leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		leftPanel.setBorder(App.Swing.RIGHT_BORDER);
		String[] siteTypes = Utils.arrayConcat(new String[] { I18n.t("全部桌台") }, BusinessSiteEntity.EQUIPMENT_TYPE_TEXT);
			// The entry with id -1, inserted at index 0, stands for "all categories"; each label
			// is named with its category's id, and that name is what findSite and the action cases
			// parse.
			List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService()
					.selectByParams(new HashMap<>());
			ShopTableCategoryEntity tableCategoryEntity = new ShopTableCategoryEntity();
			tableCategoryEntity.setId(-1);
			tableCategoryEntity.setTitle(I18n.t("全部"));
			shopTableCategorys.add(0, tableCategoryEntity);
			for(ShopTableCategoryEntity tableCategory : shopTableCategorys) {
			JLabel lbl = new JLabel(tableCategory.getTitle());
			lbl.setName(Utils.toString(tableCategory.getId()));
			lbl.setPreferredSize(new Dimension(174, 35));
			lbl.setOpaque(true);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.addMouseListener(siteMouse);
			// Only the first label, the "全部" entry, gets the selected style, so each rebuild
			// starts with no category filter chosen.
			if (tableCategory == shopTableCategorys.get(0)) {
				siteMouse.selectedStyle(lbl);
			}
			leftPanel.add(lbl);
		}
		// Only the first element, "全部桌台", is used from siteTypes. The label is created on the
		// first call and reused afterwards.
		if (lblTitle == null) {
			lblTitle = new JLabel(siteTypes[0]);
		} else {
			lblTitle.setText(siteTypes[0]);
		}
		contentPanel.add(leftPanel, BorderLayout.WEST);
		// Lays out and repaints contentPanel again, since its children changed after it may
		// already be on screen.
		contentPanel.validate();
		contentPanel.repaint();
	}
	
	public void findSite() {
		// For example, a selected label named "5" yields params {category=5}, while the "全部"
		// label's -1 leaves params empty and lists every table.
		Integer equipmentType = Utils.parseInteger(siteMouse.getSelected().getName());
		Map<String, Object> params = new HashMap<String, Object>();
		if(equipmentType>-1) {
			params.put("category", equipmentType);
		}
		table.search(params);
	}
}
