/*
 * Shows business sites in a table, filtered by an equipment-type list on the left, with add, edit
 * and delete actions above the table. instance() hands out one shared panel. The constructor
 * builds the layout once through getContentPanel, which also creates the table and the two labels
 * that the listeners later update. Clicking a type label restyles it through siteMouse and calls
 * findSite, which re-queries the table, while load() re-queries with no arguments. Each path that
 * changes the table's rows then writes the table's row count into lblItemsCount.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SiteEditDialog;
import com.nortania.acumen.i18n.I18n;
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

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class CheckoutSitePanel extends JPanel implements ILoad {
	// 标识名称
	static final String COMPONENT_NAME = "CheckoutSitePanel";
	static CheckoutSitePanel checkoutSitePanel;
	JLabel lblItemsCount;
	JLabel lblTitle;
	JDataTable<BusinessSiteEntity> table;
	public CheckoutSitePanel() {
		setName(COMPONENT_NAME);
		// 设置背景颜色
		setBackground(Color.WHITE);
		// 设置布局
		setLayout(new BorderLayout());
		// 加载UI页面
		initComponents();
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		
		add(BackNavigationBarPanel.load("SettingPanel", "收银站点"), BorderLayout.NORTH);
	}

	/**
	 * Creates the panel on the first call and returns that same object on every later call; the
	 * constructor stays public, so other code can still build separate panels.
	 */
	public static CheckoutSitePanel instance() {
		if (checkoutSitePanel == null) {
			checkoutSitePanel = new CheckoutSitePanel();
		}
		return checkoutSitePanel;
	}

	/**
	 * 获取主区域整体面板
	 *
	 * @return
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		// 设备类型列表
		JPanel leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(175, 500));
		leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		leftPanel.setBorder(App.Swing.RIGHT_BORDER);
		// The first entry is the all-sites label, followed by one label per equipment type, so the
		// list has one more entry than EQUIPMENT_TYPE_TEXT.
		String[] siteTypes = Utils.arrayConcat(new String[] { I18n.t("全部站点") }, BusinessSiteEntity.EQUIPMENT_TYPE_TEXT);
		// Starting at -1 and post-incrementing names the all-sites label "-1" and gives each type
		// label its index in EQUIPMENT_TYPE_TEXT; the third label, for example, is named "1".
		// findSite and the add button parse these names back to integers.
		int i = -1;
		for (String btnVal : siteTypes) {
			JLabel lbl = new JLabel();
			lbl.setName(String.valueOf(i++));
			lbl.setText(btnVal);
			lbl.setOpaque(true);
			lbl.setPreferredSize(new Dimension(174, 35));
			// siteMouse is an instance field initialised at its declaration, and Java runs field
			// initialisers before the constructor body, so it is already set when the constructor
			// reaches this loop.
			lbl.addMouseListener(siteMouse);
			// This compares references, which matches for the first loop element because it is the
			// very object stored in siteTypes[0]. It preselects the all-sites label, so the title
			// and findSite start with a selection.
			if (btnVal == siteTypes[0]) {
				siteMouse.selectedStyle(lbl);
			}
			lbl.setHorizontalAlignment(JLabel.CENTER);
			leftPanel.add(lbl);
		}

		// 右侧控件
		JPanel rightPanel = new JPanel(new BorderLayout());
		// 头部区域
		lblTitle = new JLabel(siteTypes[0]);// 标题
		// The initial text is overwritten with the real row count once the table exists, before
		// the panel is returned.
		lblItemsCount = new JLabel(I18n.t("共 50项"));// 项目总数
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		// 使用GroupLayout设置最后一个组件向右对齐
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, /* 间隙大小（根据需要调整） */ 700, Short.MAX_VALUE).addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE).addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		// 内容区域
		JPanel cContentPanel = new JPanel(new BorderLayout());
		JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
		// 按钮
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		String[][] btnValues = {
			{ I18n.t("新增站点"), "add", "新增.png" },
			{ I18n.t("编辑站点"), "edit", "编辑.png" },
			{ I18n.t("删除站点"), "delete", "删除.png" } 
		};
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35); // 设置按钮大小
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}
		// 搜索
		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
		JText searchTxt = new JText(null, I18n.t("搜索..."));
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210, 30));
		ccRrightPanel.add(searchTxt);

		ccTopPanel.add(cctLeftPanel);
		ccTopPanel.add(ccRrightPanel);
		// 表格
		table = new JDataTable<BusinessSiteEntity>() {
			// Passes the filter map straight to the site service; findSite adds an equipmentType
			// entry only when a specific type is chosen.
			public List<BusinessSiteEntity> getData(Map<String, Object> params) {
				return GetSqlite.getBusinessSiteService().selectByParams(params);
			}
			public String[] getRowData(BusinessSiteEntity entity) {
				String siteName = entity.getSiteName();
				// A site whose id equals the current session's site id gets an orange marker
				// appended, rendered through the label's HTML support.
				if (entity.getSiteId().equals(Session.getSiteId())) {
					siteName = String.format(I18n.t("<html>%s<span style=\"color:rgb(245, 113, 29)\">【本机】</span></html>"), entity.getSiteName());
				}
				
				// Cell order must match getColumnNames. The stored equipment type is used as an
				// index into EQUIPMENT_TYPE_TEXT, and the 收银区域 column always shows a dash.
				return new String[] { 
					siteName, 
					entity.getEquipmentId(), 
					entity.getEquipmentName(), 
					I18n.t(BusinessSiteEntity.EQUIPMENT_TYPE_TEXT[entity.getEquipmentType()]), 
					"-", 
					DateUtils.dateToDateTimeStr(entity.getLastLoginTime()),
					entity.getRemarks() 
				};
			}
			
			@Override
			public String[] getColumnNames() {
				String [] columnNames = {
					I18n.t("站点名称"), I18n.t("设备ID"), I18n.t("设备名称"), I18n.t("设备类型"), I18n.t("收银区域"), I18n.t("最后登入时间"), I18n.t("备注")
				};
				return columnNames;
			}
		};
		
		// 填充面板
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
		// 添加内容区到右侧面板
		rightPanel.add(cTopPanel, BorderLayout.NORTH);
		rightPanel.add(cContentPanel, BorderLayout.CENTER);

		// 文本信息赋值
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));

		// 填充面板
		contentPanel.add(leftPanel, BorderLayout.WEST);
		contentPanel.add(rightPanel, BorderLayout.CENTER);
		
		return contentPanel;
	}

	/**
	 * 标题栏按钮鼠标监听器
	 */
	class LabelMouseListener extends HoverMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			int rowIndex;
			switch (e.getComponent().getName()) {
			case "add":
				// Adding needs a concrete equipment type: with nothing selected, or with the
				// all-sites label ("-1") selected, it only shows a message.
				if (!siteMouse.hasSelected() || siteMouse.getSelected().getName().equals("-1")) {
					// 设备类型不能为空
					MessageDialog.show(I18n.t("请选择一个设备类型!"));
					break;
				}
				JLabel selected = siteMouse.getSelected();
				// The label name supplies the type index and its text the type caption, so the new
				// site's type comes from the left-hand list, not from the table.
				SiteEditDialog.loadDialog(Utils.parseInteger(selected.getName()), selected.getText());
				break;
				
			case "edit":
				if (table.hasSelectedRow()) {
					BusinessSiteEntity selectedEntity = table.getSelectedEntity();
					SiteEditDialog.loadDialog(selectedEntity.getSiteId());
				}
				break;
				
			case "delete":
				if (table.hasSelectedRow()) {
					// The row index is read before any dialog opens, so the same row can be
					// removed after the database update.
					rowIndex = table.getSelectedRow();
					Integer siteId = table.getSelectedEntity().getSiteId();
					// 是否确定删除站点
					if (ConfirmDialog.show(I18n.t("你确定删除该站点！"))) {
						// 不允许删除自身站点
						if (Session.getSiteId().equals(siteId)) {
							MessageDialog.show(I18n.t("删除失败, 不允许删除自身站点!"));
							// Returning here, as after the orders check below, ends the handler
							// before its final count refresh; the table is unchanged in both
							// cases.
							return;
						}
						// 过查询看看这个站点是不是存在关联订单
						Map<String, Object> params = Utils.getMap("siteId", siteId);
						// Any order that carries this siteId blocks the deletion.
						List<OrderEntity> orderInfos = GetSqlite.getOrderService().selectByParam(params);
						if (orderInfos.size() > 0) {
							MessageDialog.show(I18n.t("删除失败, 该站点存在关联订单!"));
							return;
						}
						// 在这里使用siteId进行删除方法的执行
						BusinessSiteEntity updateSite = new BusinessSiteEntity();
						// Deletion only marks the site: the update object carries just the id and
						// isDeleted = 1, so the record stays in the database.
						updateSite.setSiteId(siteId);
						updateSite.setIsDeleted(1);
						GetSqlite.getBusinessSiteService().updateByPrimaryKeySelective(updateSite);
						// The row is then removed from the table directly instead of re-querying,
						// so the count written at the end of the method drops by one.
						MessageDialog.show(I18n.t("删除成功"));
						// 刷新当前表格数据
						table.removeRow(rowIndex);
					}
				}
				break;
			}

			// 文本信息赋值
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// 背景绿色
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}
	
	/**
	 * One listener is shared by every type label; it holds the selected label and its styling, and
	 * findSite reads the selected label's name from it.
	 */
	SelectLabelListener siteMouse = new SiteMouseListener();
	/**
	 * 查询条件列表鼠标监听
	 */
	class SiteMouseListener extends SelectLabelListener {

		@Override
		public void selectedStyle(JLabel lbl) {
			lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
			// curSelected is what the hover handlers compare against, so the selected label keeps
			// its highlight while the pointer passes over it.
			curSelected = lbl;
		}

		/**
		 * 基本背景
		 */
		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(null);
			// Restores the parent's background rather than a fixed colour, the same colour
			// mouseExited uses for unselected labels.
			lbl.setBackground(lbl.getParent().getBackground());
		}

		@Override
		public void mousePressed(JLabel lbl) {
			// 计算选中列表值
			lblTitle.setText(lbl.getText());
			// The title is set before the search, so the header shows the chosen type's caption.
			findSite();
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			if (e.getComponent() != curSelected) {
				// 背景灰色
				e.getComponent().setBackground(Utils.RGB(230));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (e.getComponent() != curSelected) {
				e.getComponent().setBackground(e.getComponent().getParent().getBackground());
			}
		}// 鼠标离开事件
	}

	/**
	 * 加载页面
	 */
	@Override
	public void load() {
		// Re-queries with no arguments and leaves the selected type label and the title as they
		// are.
		table.search();
		// 文本信息赋值
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
	}
	
	/**
	 * 按选中的设备类型查询站点
	 */
	public void findSite() {
		// The selected label's name is -1 for all sites or a type index. Name "2" puts
		// equipmentType 2 into the query, while "-1" leaves the map empty, so no type filter is
		// sent.
		Integer equipmentType = Utils.parseInteger(siteMouse.getSelected().getName());
		Map<String, Object> params = new HashMap<String, Object>();
		if (equipmentType > -1) {
			params.put("equipmentType", equipmentType);
		}
		table.search(params);
		// 文本信息赋值
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
	}
}
