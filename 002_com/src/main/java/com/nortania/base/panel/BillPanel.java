/*
 * Shows one paged list of stock documents at a time, chosen by a row of type buttons, and opens
 * the matching detail panel for a new or double-clicked document. The selected BillType is
 * per-instance state read by findBills, companyText and openBill, so switching type changes both
 * the query and how rows are rendered. Every reload goes through JPageTable, which calls getData
 * and thus findBills. A static reference to the first instance lets load() on any other instance
 * refresh the displayed one.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MaterialPurchaseSynchronized;
import com.nortania.acumen.changedata.PurchaseReservationSynchronized;
import com.nortania.acumen.changedata.StockInventorySynchronized;
import com.nortania.acumen.changedata.StockLossSynchronized;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.SelectActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * 库存 › 单据：按单据类型分页列出库存单据，新增或双击打开对应的单据详情面板
 * <p>
 * StockPanel 的 load() 用 new BillPanel().load() 刷新，所以刷新总是作用在第一个创建（正在显示）的面板上。
 */
public class BillPanel extends JPanel implements ILoad {

	private static final long serialVersionUID = 1L;

	public static final String COMPONENT_NAME = "BillPanel";

	/** 第一个创建的面板，即挂在库存菜单里显示的那一个 */
	private static BillPanel billPanel;

	/**
	 * 单据类型：按钮文字、列表查询、打开详情
	 */
	enum BillType {
		/**
		 * Texts are translated once, when the enum is first used, and the constant names double as
		 * button names for valueOf.
		 */
		PURCHASE_ORDER(I18n.t("采购订货单")),
		SALES_ORDER(I18n.t("销售订货单")),
		PURCHASE_IN(I18n.t("采购入库单")),
		PURCHASE_REFUND(I18n.t("采购退货单")),
		SALES(I18n.t("批发销售单")),
		SALES_REFUND(I18n.t("销售退货单")),
		ALLOCATION_APPLICATION(I18n.t("调拨申请单")),
		ALLOCATION(I18n.t("调拨单")),
		LOSS(I18n.t("报损单")),
		INVENTORY(I18n.t("盘点单"));

		final String text;

		BillType(String text) {
			this.text = text;
		}
	}

	/**
	 * Starts on PURCHASE_ORDER, which initComponents highlights and the first query uses.
	 */
	private BillType billType = BillType.PURCHASE_ORDER;
	private JPageTable<JSONObject> billTable;

	public BillPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		initComponents();
		// Only the first panel is recorded; later instances still work, but load() on them is
		// forwarded.
		if (billPanel == null) {
			billPanel = this;
		}
	}

	/**
	 * Reuses the recorded panel or builds one, which the constructor then records.
	 */
	public static BillPanel instance() {
		if (billPanel == null) {
			billPanel = new BillPanel();
		}
		return billPanel;
	}

	private void initComponents() {
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);
		topPanel.setBorder(App.Swing.BOMMON_BORDER);

		// 单据类型
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 8));
		typePanel.setOpaque(false);
		SelectActionListener typeAction = new TypeSelectListener();
		for (BillType type : BillType.values()) {
			JButton btn = new com.nortania.swing.JButton();
			btn.setText(type.text);
			// TypeSelectListener turns this name back into a BillType, so it must stay equal to
			// the enum name.
			btn.setName(type.name());
			btn.setFont(FontConfig.baseFont_14);
			btn.setPreferredSize(new Dimension(100, 34));
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.addActionListener(typeAction);
			// Highlights only the initial type's button; selectedStyle also records it as the
			// listener's selected button.
			if (type == billType) {
				typeAction.selectedStyle(btn);
			} else {
				typeAction.basicStyle(btn);
			}
			typePanel.add(btn);
		}

		// 操作
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 8));
		operatePanel.setOpaque(false);
		JButton btnAdd = JButtonBuilder.orangeButton(I18n.t("新增"), 10);
		btnAdd.setFont(FontConfig.baseFont_14);
		btnAdd.setPreferredSize(new Dimension(90, 34));
		// null tells openBill to start a new document.
		btnAdd.addActionListener(e -> openBill(null));
		JButton btnRefresh = JButtonBuilder.greenButton(I18n.t("刷新"), 10);
		btnRefresh.setFont(FontConfig.baseFont_14);
		btnRefresh.setPreferredSize(new Dimension(90, 34));
		btnRefresh.addActionListener(e -> load());
		operatePanel.add(btnAdd);
		operatePanel.add(btnRefresh);

		topPanel.add(typePanel, BorderLayout.CENTER);
		topPanel.add(operatePanel, BorderLayout.EAST);

		billTable = new JPageTable<JSONObject>() {
			private static final long serialVersionUID = 1L;

			@Override
			public List<JSONObject> getData(Pages<?> page) {
				return findBills(page);
			}

			@Override
			protected String[] getRowData(JSONObject e) {
				// Nine values in the same order as getColumnNames. Creator and date fall back from
				// the purchase fields to the create fields, e.g. an empty purchaseTime shows
				// createTime.
				return new String[] { e.getString("waterCode"), companyText(e), Utils.toString(e.get("totalCount")),
						Utils.toString(e.get("totalAmount")), statusText(e.getInteger("status")),
						firstText(e, "purchaseEmployeeName", "createEmployeeName"), firstText(e, "purchaseTime", "createTime"),
						e.getString("reviewEmployeeName"), e.getString("reviewTime") };
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { I18n.t("业务单号"), I18n.t("往来单位"), I18n.t("单据数量"), I18n.t("单据金额"), I18n.t("状态"),
						I18n.t("制单人"), I18n.t("制单日期"), I18n.t("审核人"), I18n.t("审核日期") };
			}
		};
		billTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		billTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				if (billTable.hasSelectedRow()) {
					// The selected row's id is read as a Long; a missing id gives null, which
					// openBill treats as a new document.
					openBill(billTable.getSelectedEntity().getLong("id"));
				}
			}
		});

		add(topPanel, BorderLayout.NORTH);
		add(billTable.getConentPanel(), BorderLayout.CENTER);
	}

	/**
	 * 按当前单据类型查询一页单据
	 */
	private List<JSONObject> findBills(Pages<?> page) {
		JSONObject result;
		// Each type maps to one sync call and one type constant; INVENTORY falls to the default
		// branch.
		switch (billType) {
			case PURCHASE_ORDER -> result = PurchaseReservationSynchronized.findPurchaseReservation(page, PurchaseReservationType.Purchase);
			case SALES_ORDER -> result = PurchaseReservationSynchronized.findPurchaseReservation(page, PurchaseReservationType.Sales);
			case PURCHASE_IN -> result = MaterialPurchaseSynchronized.findMateriaPurchase(page, MaterialPurchaseType.Purchase);
			case PURCHASE_REFUND -> result = MaterialPurchaseSynchronized.findMateriaPurchase(page, MaterialPurchaseType.Purchase_Refund);
			case SALES -> result = MaterialPurchaseSynchronized.findMateriaPurchase(page, MaterialPurchaseType.Sales);
			case SALES_REFUND -> result = MaterialPurchaseSynchronized.findMateriaPurchase(page, MaterialPurchaseType.Sales_Refund);
			case ALLOCATION_APPLICATION -> result = StockSynchronized.findStockAllocation(page, StockAllocationType.Application);
			case ALLOCATION -> result = StockSynchronized.findStockAllocation(page, StockAllocationType.Allocation);
			case LOSS -> result = StockLossSynchronized.findStockLoss(page);
			default -> result = StockInventorySynchronized.findStockInventory(page);
		}
		List<JSONObject> bills = new ArrayList<>();
		// Anything but a non-null result whose code equals Utils.ZERO yields an empty page instead
		// of an error; a null items array does too.
		if (result != null && Utils.ZERO.equals(result.getInteger("code"))) {
			JSONArray items = result.getJSONArray("items");
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					bills.add(items.getJSONObject(i));
				}
			}
		}
		return bills;
	}

	/**
	 * 打开单据详情面板，id 为空时新增
	 */
	private void openBill(Long id) {
		switch (billType) {
			case PURCHASE_ORDER, SALES_ORDER -> {
				// The static type is set before switching, so the detail panel already holds it
				// when shown and loaded.
				PurchaseReservationDetailPanel.type = billType == BillType.PURCHASE_ORDER ? PurchaseReservationType.Purchase
						: PurchaseReservationType.Sales;
				if (MainPanel.changePanel(PurchaseReservationDetailPanel.COMPONENT_NAME)) {
					// load() 设置标题并新建空单
					PurchaseReservationDetailPanel.instance().load();
					// Runs after the empty bill is created, so the loaded document replaces it.
					if (id != null) {
						PurchaseReservationDetailPanel.instance().load(id);
					}
				}
			}
			case PURCHASE_IN, PURCHASE_REFUND, SALES, SALES_REFUND -> {
				MaterialPurchaseDetailPanel.type = switch (billType) {
					case PURCHASE_IN -> MaterialPurchaseType.Purchase;
					case PURCHASE_REFUND -> MaterialPurchaseType.Purchase_Refund;
					case SALES -> MaterialPurchaseType.Sales;
					default -> MaterialPurchaseType.Sales_Refund;
				};
				if (MainPanel.changePanel(MaterialPurchaseDetailPanel.COMPONENT_NAME)) {
					// id is passed as is, so null reaches load for a new document.
					MaterialPurchaseDetailPanel.instance().load(id);
				}
			}
			case ALLOCATION_APPLICATION, ALLOCATION -> {
				StockAllocationApplicationDetailPanel.type = billType == BillType.ALLOCATION_APPLICATION
						? StockAllocationType.Application : StockAllocationType.Allocation;
				// 该面板实现 ILoad，切换时已按类型新建空单
				if (MainPanel.changePanel(StockAllocationApplicationDetailPanel.COMPONENT_NAME) && id != null) {
					StockAllocationApplicationDetailPanel.instance().load(id);
				}
			}
			case LOSS -> {
				if (MainPanel.changePanel(StockLossDetailPanel.COMPONENT_NAME)) {
					// Same pattern as the material case: a null id is passed through for a new
					// document.
					StockLossDetailPanel.instance().load(id);
				}
			}
			// Covers INVENTORY, the only remaining type.
			default -> {
				if (MainPanel.changePanel(StockInventoryDetailPanel.COMPONENT_NAME)) {
					StockInventoryDetailPanel.instance().load(id);
				}
			}
		}
	}

	private String companyText(JSONObject e) {
		if (billType == BillType.ALLOCATION_APPLICATION || billType == BillType.ALLOCATION) {
			// 调拨：调出门店 → 调入门店
			return Utils.toString(e.getString("outShopName")) + " → " + Utils.toString(e.getString("inShopName"));
		}
		// Other types show the company name, or the shop name when that is empty.
		return firstText(e, "companyName", "shopName");
	}

	private static String firstText(JSONObject e, String key, String otherKey) {
		String value = e.getString(key);
		// Utils.isNotEmpty decides the fallback; when the first is empty, the second key's value
		// is returned as is.
		return Utils.isNotEmpty(value) ? value : e.getString(otherKey);
	}

	private static String statusText(Integer status) {
		// Only a status equal to Utils.ONE counts as reviewed; null or any other value shows
		// unreviewed.
		return Utils.ONE.equals(status) ? I18n.t("已审核") : I18n.t("未审核");
	}

	/**
	 * Styles the type buttons and, on a click, switches the panel's type and reloads the table
	 * with empty conditions.
	 */
	class TypeSelectListener extends SelectActionListener {
		@Override
		public void basicStyle(JButton btn) {
			btn.setBackground(Color.WHITE);
			btn.setForeground(App.Swing.COMMON_ORANGE);
		}

		@Override
		public void selectedStyle(JButton btn) {
			btn.setBackground(App.Swing.COMMON_ORANGE);
			btn.setForeground(Color.WHITE);
			// Records the highlighted button in the superclass field selectBtn.
			selectBtn = btn;
		}

		@Override
		public void actionPerformed(JButton curBtn) {
			// valueOf throws IllegalArgumentException if a button name is not an enum constant.
			billType = BillType.valueOf(curBtn.getName());
			// Empty condition map: the type alone drives the query through findBills.
			billTable.searchInBackground(new HashMap<>());
		}
	}

	@Override
	public void load() {
		// 刷新显示中的面板
		if (billPanel != null && billPanel != this) {
			billPanel.load();
			return;
		}
		billTable.searchInBackground(new HashMap<>());
	}
}
