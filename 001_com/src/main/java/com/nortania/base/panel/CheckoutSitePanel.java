/*
 * Builds the cashier-site settings screen. A left column of equipment-type labels filters a table
 * of business sites on the right, and three action labels add, edit or delete a site. Choosing a
 * type label records it in siteMouse, and findSite reads that label's name (the type index, or -1
 * for all types) to build the query params that the table passes to the business site service.
 * instance() keeps one shared panel. load(), findSite, the action handler and the initial build
 * each rewrite the item count label from the table's row count after the table changes.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SiteEditDialog;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class CheckoutSitePanel extends JPanel implements ILoad {

	final static String COMPONENT_NAME = "CheckoutSitePanel";

	/**
	 * Holds the single shared panel. It stays null until the first call to instance() creates it.
	 */
	static CheckoutSitePanel checkoutSitePanel;

	JLabel lblTitle;
	JLabel lblItemsCount;

	/**
	 * Rows come from the business site service through getData. Both search() and search(params)
	 * refill the table, and callers rewrite the count label from its row count afterwards.
	 */
	JDataTable<BusinessSiteEntity> table;

	public CheckoutSitePanel() {
		setName(COMPONENT_NAME);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", "收银站点"), BorderLayout.NORTH);
	}

	public static CheckoutSitePanel instance() {
		if (Objects.isNull(checkoutSitePanel)) {
			checkoutSitePanel = new CheckoutSitePanel();
		}
		return checkoutSitePanel;
	}

	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		// 左侧面板(站点选择)
		JPanel leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(175, 500));
		leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		leftPanel.setBorder(App.Swing.RIGHT_BORDER);

		JLabel lbl;
		// The catch-all label is placed in front of the type texts, so position p in siteTypes
		// stands for equipment type p-1. For example, with two type texts the labels are named -1,
		// 0 and 1.
		String[] siteTypes = Utils.arrayConcat(new String[] { "全部站点" }, BusinessSiteEntity.EQUIPMENT_TYPE_TEXT);
		int i = -1;
		for (String btnVal : siteTypes) {
			// 站点选择button, 名称为设备类型序号, -1 表示全部站点
			lbl = new JLabel();
			// Post-increment hands out the current value first, so the first label is named "-1"
			// and the rest count up from 0. Both findSite and the add action parse this name back
			// into an integer.
			lbl.setName(String.valueOf(i++));
			lbl.setText(btnVal);
			lbl.setOpaque(true);
			lbl.setPreferredSize(new Dimension(174, 35));
			lbl.addMouseListener(siteMouse);
			// This compares against the very same array element, so only the first label starts
			// highlighted and is recorded as the current selection.
			if (btnVal == siteTypes[0]) {
				siteMouse.selectedStyle(lbl);
			}
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			leftPanel.add(lbl);
		}

		// 右侧主面板
		JPanel rightPanel = new JPanel(new BorderLayout());

		// 头部面板
		lblTitle = new JLabel(siteTypes[0]);
		// Once the table exists, further down this method, this text is replaced with the real row
		// count.
		lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);

		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout
				.setHorizontalGroup(
						ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(ctopLayout.createSequentialGroup().addContainerGap()
										.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
										.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE)
										.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));

		// 底部面板
		JPanel cContentPanel = new JPanel(new BorderLayout());

		// 底部头部面板
		JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));

		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));

		// Each row holds the visible text, the component name that LabelMouseListener switches on,
		// and the icon file under /images/.
		String[][] btnValues = new String[][] { { "新增站点", "add", "新增.png" }, { "编辑站点", "edit", "编辑.png" },
				{ "删除站点", "delete", "删除.png" } };

		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		JLabel btn;
		for (String[] btnVal : btnValues) {
			btn = new JLabel();
			btn.setText(btnVal[0]);
			btn.setName(btnVal[1]);
			btn.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			btn.setPreferredSize(btnSize);
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setFocusable(false);
			btn.setHorizontalAlignment(SwingConstants.CENTER);
			btn.setBackground(Color.WHITE);
			btn.setOpaque(true);
			btn.addMouseListener(btnMouse);
			cctLeftPanel.add(btn);
		}

		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));

		// 搜索框
		JText searchTxt = new JText(null, "搜索...");
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210, 30));
		ccRrightPanel.add(searchTxt);

		ccTopPanel.add(cctLeftPanel);
		ccTopPanel.add(ccRrightPanel);

		// 底部内容表格面板
		table = new JDataTable<BusinessSiteEntity>() {

			@Override
			public List<BusinessSiteEntity> getData(Map<String, Object> params) {
				return GetSqlite.getBusinessSiteService().selectByParams(params);
			}

			@Override
			public String[] getRowData(BusinessSiteEntity entity) {
				String siteName = entity.getSiteName();
				// The site whose id equals the session's site id gets an orange 【本机】 suffix,
				// rendered through Swing's HTML label support, so the current machine stands out.
				if (entity.getSiteId().equals(Session.getSiteId()))
					siteName = String.format("<html>%s<span style=\"color:rgb(245, 113, 29)\">【本机】</span></html>",
							entity.getSiteName());

				// The value order must match getColumnNames. The equipment type indexes
				// EQUIPMENT_TYPE_TEXT, the same array that produced the left-hand labels, and the
				// cashier-area column is always "-".
				return new String[] { siteName, entity.getEquipmentId(), entity.getEquipmentName(),
						BusinessSiteEntity.EQUIPMENT_TYPE_TEXT[entity.getEquipmentType()], "-",
						DateUtils.dateToDateTimeStr(entity.getLastLoginTime()), entity.getRemarks() };
			}

			@Override
			public String[] getColumnNames() {
				String[] columnNames = new String[] { "站点名称", "设备ID", "设备名称", "设备类型", "收银区域", "最后登入时间", "备注" };
				return columnNames;
			}

		};

		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

		rightPanel.add(cTopPanel, BorderLayout.NORTH);
		rightPanel.add(cContentPanel, BorderLayout.CENTER);

		// By this point the table has been created, so its row count can replace the header's
		// initial text.
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");

		contentPanel.add(leftPanel, BorderLayout.WEST);
		contentPanel.add(rightPanel, BorderLayout.CENTER);

		return contentPanel;
	}

	class LabelMouseListener extends HoverMouseListener {

		public void mousePressed(MouseEvent e) {
			switch (e.getComponent().getName()) {
			case "add":
				// Adding needs a concrete equipment type. If nothing is selected, or the catch-all
				// "-1" label is selected, only a prompt is shown. Otherwise the dialog receives
				// the parsed type index and that label's text.
				if (siteMouse.hasSelected() && !siteMouse.getSelected().getName().equals("-1")) {
					JLabel selected = siteMouse.getSelected();

					SiteEditDialog.loadDialog(Integer.valueOf(selected.getName()), selected.getText());
				} else {
					MessageDialog.show("请选择一个设备类型!");
				}

				break;
			case "edit":
				// Without a selected row, edit does nothing. With one, the dialog is opened by the
				// row's site id.
				if (table.hasSelectedRow()) {
					BusinessSiteEntity selectedEntity = table.getSelectedEntity();

					SiteEditDialog.loadDialog(selectedEntity.getSiteId());
				}

				break;
			case "delete":
				if (table.hasSelectedRow()) {
					// The row index is captured before the confirm dialog so that the same row can
					// be removed locally once the update succeeds.
					int rowIndex = table.getSelectedRow();
					Integer siteId = table.getSelectedEntity().getSiteId();
					if (ConfirmDialog.show("你确定删除该站点！")) {
						// Deleting the session's own site is refused. A site that any order still
						// references is also refused. Both paths return early, so the count
						// refresh at the end of this method is skipped for them.
						if (Session.getSiteId().equals(siteId)) {
							MessageDialog.show("删除失败, 不允许删除自身站点!");
							return;
						}

						Map<String, Object> params = Utils.getMap("siteId", siteId);
						List<OrderEntity> orderInfos = GetSqlite.getOrderService().selectByParam(params);

						if (orderInfos.size() > 0) {
							MessageDialog.show("删除失败, 该站点存在关联订单!");
							return;
						}

						// Only siteId and the deleted flag are filled in on the update entity, so
						// the site is marked as deleted rather than removed from storage.
						BusinessSiteEntity updateSite = new BusinessSiteEntity();
						updateSite.setSiteId(siteId);
						updateSite.setIsDeleted(1);

						GetSqlite.getBusinessSiteService().updateByPrimaryKeySelective(updateSite);
						MessageDialog.show("删除成功");

						// The table row is dropped locally instead of re-querying the service.
						table.removeRow(rowIndex);
					}

				}
				break;
			default:
				break;
			}

			// This runs after every press that doesn't return early, keeping the header count in
			// step with the table.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}

		public void mouseEntered(MouseEvent e) {
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}

	}

	/**
	 * Although declared after getContentPanel, this is an instance field initializer, so it runs
	 * before the constructor body. It is therefore already set when initComponents wires the type
	 * labels to it.
	 */
	SelectLabelListener siteMouse = new SiteMouseListener();

	class SiteMouseListener extends SelectLabelListener {

		@Override
		public void selectedStyle(final JLabel lbl) {
			lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
			// The hover handlers below compare against curSelected so they leave the selected
			// label's look alone.
			curSelected = lbl;
		}

		@Override
		public void basicStyle(final JLabel lbl) {
			lbl.setBorder(null);
			// Falls back to the parent's background so an unselected label blends into the left
			// column.
			lbl.setBackground(lbl.getParent().getBackground());
		}

		@Override
		public void mousePressed(final JLabel lbl) {
			// A click retitles the header with the chosen type text and reruns the query for that
			// type.
			lblTitle.setText(lbl.getText());

			findSite();
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover tinting skips the selected label so its selection background isn't
			// overwritten.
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
		// Runs the table query with no filter and refreshes the count.
		table.search();
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
	}

	public void findSite() {
		// Parses the selected label's name. A value of -1 leaves params empty, so every type is
		// returned, while "0" adds equipmentType=0 as a filter.
		Integer equipmentType = Integer.valueOf(siteMouse.getSelected().getName());
		Map<String, Object> params = new HashMap<String, Object>();
		if (equipmentType > -1)
			params.put("equipmentType", equipmentType);

		table.search(params);
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
	}
}
