/*
 * Builds a back-office report screen: a tabbed pane with its tabs on the left, where each of the
 * ten tabs pairs a filter form with a paged table and a totals line for one kind of stock
 * document. Selecting a tab calls that panel's load(), which runs a search with no arguments. The
 * search button gathers the filled-in filters into a map keyed by component names and hands it to
 * the table's search. Each table's getData turns the "items" of a JSON result into rows and its
 * "amount" into totals. Panels that serve both a summary tab and a detail tab choose between them
 * by a searchType fixed at construction.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MaterialPurchaseSynchronized;
import com.nortania.acumen.changedata.PurchaseReservationSynchronized;
import com.nortania.acumen.changedata.StockInventorySynchronized;
import com.nortania.acumen.changedata.StockLossSynchronized;
import com.nortania.acumen.changedata.StockSafeParse;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.GoodsStockStatisticsDto;
import com.nortania.acumen.dto.MaterialPurchaseDetailInfoDto;
import com.nortania.acumen.dto.PurchaseReservationDetailInfoDto;
import com.nortania.acumen.dto.StockAllocationDetailInfoDto;
import com.nortania.acumen.dto.StockInventoryDetailInfoDto;
import com.nortania.acumen.dto.StockLossDetailInfoDto;
import com.nortania.acumen.dto.StockReportStatisticsDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.dto.type.StockLossType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 *  后台报表管理
 */
public class BackstageReportPanel extends JTabbedPane implements ILoad {

	/**
	 * The constructor passes this constant to setName, so code holding only a Component reference
	 * can recognise this panel by its name.
	 */
	public static final String COMPONENT_NAME = "BackstageReportPanel";

	/**
	 * Cache filled lazily by instance(). After the first call every caller gets this same object,
	 * so its ten tabs and their combo box contents are built only once.
	 */
	static BackstageReportPanel backstageReportPanel;

	/**
	 * The steps run in order: name, custom tab UI, no focus, left placement, then initComponents.
	 * Every report panel, with its database lookups for employee and category lists, is built
	 * eagerly here rather than when its tab is first opened.
	 */
	public BackstageReportPanel() {
		this.setName(COMPONENT_NAME);
		this.setUI(new CustomTabbedPaneUI());
		this.setFocusable(false);
		// With LEFT placement the ten tab titles stack vertically along the left edge, which
		// leaves the full width for the wide filter rows and tables.
		this.setTabPlacement(JTabbedPane.LEFT);
		initComponents();
	}

	/**
	 * Adds the ten report tabs and then the listener that loads them. The Integer passed to the
	 * shared panel classes picks the view: 0 builds the summary columns and calls
	 * findReportSummary, and 1 builds the detail columns and calls findReportDetailed.
	 */
	private void initComponents() {
		// Tab order is significant, because the change listener below finds the panel to load by
		// the selected index. Adding the first tab to an empty JTabbedPane selects it at once,
		// before the listener exists, so this first tab is not loaded through that listener.
		addTab(I18n.t("采购/批发订货单汇总"), new OrderSummary());
		addTab(I18n.t("采购/批发订货单明细"), new OrderDetailed());
		addTab(I18n.t("采购/批发订单汇总"), new MaterialPurchaseByType(0));
		addTab(I18n.t("采购/批发订单明细"), new MaterialPurchaseByType(1));
		addTab(I18n.t("报损单汇总"), new StockLossPanel(0));
		addTab(I18n.t("报损单明细"), new StockLossPanel(1));
		addTab(I18n.t("调拨单汇总"), new StockAllocationPanel(0));
		addTab(I18n.t("调拨单明细"), new StockAllocationPanel(1));
		addTab(I18n.t("盘点单明细"), new StockInventoryInfoPanel());
		addTab(I18n.t("库存汇总"), new StockGoodsInfoPanel());
		
	    
		// Runs on every change of the selected tab and forwards it to the newly shown panel's
		// load(). Each of the ten panels implements ILoad, so every selection starts a fresh
		// no-argument search. Switching back to a tab therefore reloads it rather than keeping the
		// rows shown before.
		addChangeListener(e -> {
			JTabbedPane source = (JTabbedPane) e.getSource();
			// getComponentAt returns the panel that addTab registered at that index, so the
			// instanceof check decides whether the panel can be refreshed.
			Component component = source.getComponentAt(source.getSelectedIndex());
			if (component instanceof ILoad) {
				((ILoad) component).load();
			}
		});
		
	}

	/**
	 * Lazily creates the single cached panel and returns it on every later call. Nothing resets
	 * the field, so combo box lists built during that first construction stay as they were for the
	 * life of the cached object.
	 */
	public static BackstageReportPanel instance() {
		if (backstageReportPanel == null) {
			backstageReportPanel = new BackstageReportPanel();
		}
		return backstageReportPanel;
	}

	/**
	 * Left empty: the outer pane holds no data of its own, and each tab reloads itself through the
	 * change listener instead.
	 */
	@Override
	public void load() {
	}

	/* 采购订货单汇总*/
	class OrderSummary extends JPanel implements ILoad {

		/**
		 * BorderLayout is set before initComponents because that method places the filter form at
		 * PAGE_START and the table content at CENTER, and both constraints need this layout.
		 */
		public OrderSummary() {
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}

		/**
		 * Creates the filter widgets, fills the three combo boxes, arranges them in two
		 * GroupLayout rows, and builds the paged table over PurchaseReservationDetailInfoDto.
		 * Component names are set last, because bindListener uses them as request keys.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			txtWaterCode = new JTextField();
			JLabel jLabel1 = new JLabel();
			cmbReviewEmployeeId = new JComboBox<>();
			JLabel jLabel2 = new JLabel();
			cmbStatus = new JComboBox<JOption>();
			JLabel jLabel3 = new JLabel();
			cmbType = new JComboBox<JOption>();
			JLabel jLabel4 = new JLabel();
			dpPurchaseBeginTime = new JDatePicker();
			dpPurchaseEndTime = new JDatePicker();
			JLabel jLabel5 = new JLabel();
			JLabel jLabel6 = new JLabel();
			btnSearch = new JButton();

			// The document-number label is set to a literal string, while the other labels go
			// through I18n.t for translation.
			jLabel1.setText("单号:");
			jLabel2.setText(I18n.t("审核人"));
			jLabel3.setText(I18n.t("审核状态"));
			jLabel4.setText(I18n.t("类型"));
			jLabel5.setText(I18n.t("制单时间"));
			jLabel6.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			// CARD is used as the text colour of the orange search button, and the same token
			// serves below as the background of the totals label.
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);

		    // Index 0 holds "全部员工" with the value Utils.ZERO, and one option per user follows,
		    // showing the nickname and holding the id. The search code skips index 0, so with
		    // users A(id 7) and B(id 9), picking B at index 2 sends reviewEmployeeId=9, while
		    // leaving "全部员工" selected sends no approver filter at all. The list is read once, at
		    // construction.
		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部员工"), Utils.ZERO)), 
		    		GetSqlite.getUserService().selectAll().stream()
					.map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
			cmbReviewEmployeeId.setModel(options);

			// The values are -1 for all, 1 for approved and 0 for not approved. Because index 0 is
			// skipped at search time, -1 is never sent, and choosing "未审核" at index 2 sends
			// status=0.
			JOption jOption1 = new JOption(I18n.t("全部"), -1);
			JOption jOption2 = new JOption(I18n.t("已审核"), 1);
			JOption jOption3 = new JOption(I18n.t("未审核"), 0);
			cmbStatus.setModel(jOption1, jOption2, jOption3);
			
			// The two entries carry PurchaseReservationType constants. For the combo named "type"
			// the search sends getStringValue() of the chosen entry rather than an int.
			JOption jOptionType1 = new JOption(I18n.t("采购订货单"), PurchaseReservationType.Purchase);
			JOption jOptionType2 = new JOption(I18n.t("销售订货单"), PurchaseReservationType.Sales);
			cmbType.setModel(jOptionType1,jOptionType2);

			// GroupLayout needs every component placed once in the horizontal group and once in
			// the vertical group. Adding or removing a filter therefore means editing both
			// setHorizontalGroup and setVerticalGroup.
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// Row one reads label, document-number field (160 px), label, approver combo (160 px),
			// label, status combo (160 px), then a gap that can grow from 0. Row two holds the
			// type combo, the two date pickers around a "--" label, and an 80 px search button.
			// All widths on row two except the button can stretch to Short.MAX_VALUE.
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING)
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel2)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			txtWaterCode,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel1)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbReviewEmployeeId,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18,
																			18)
																	.addComponent(jLabel3)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbStatus,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(0, 176, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel4)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel5)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseBeginTime,
																			0, 182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseEndTime,
																			GroupLayout.DEFAULT_SIZE, 182,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			btnSearch,
																			GroupLayout.PREFERRED_SIZE,
																			80,
																			GroupLayout.PREFERRED_SIZE)))
									.addContainerGap()));
			// Vertically: a 10 px gap, row one, another 10 px gap, row two with the button beside
			// it, then a final 10 px gap. The parallel groups use resizable=false, so each row
			// stays at its preferred height, with the text field, combo and button asking for 30
			// px.
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel2,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															txtWaterCode,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbReviewEmployeeId)
													.addComponent(
															jLabel3,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbStatus))
									.addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			jLabel4,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel5,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseBeginTime)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseEndTime)))
									.addGap(10, 10, 10)));

			// The filter form is placed at PAGE_START and the table content added later takes
			// CENTER, so the filters stay fixed while the table takes the remaining height.
			this.add(jPanel1, BorderLayout.PAGE_START);

			// An anonymous JPageTable supplies the hooks this report needs: getData fetches a
			// page, getRowData and getColumnNames shape the grid, and initComponents adds a totals
			// label under the grid.
			tbList = new JPageTable<PurchaseReservationDetailInfoDto>() {
				// Display text for the status column: index 0 is red "未审核" and index 1 is green
				// "已审核". The HTML lets the table cell show the colour.
				String[] statusText = new String[] { "<html><span style=\"color:red\">未审核</span></html>",
													"<html><span style=\"color:green\">已审核</span></html>" };
				// Created inside the initComponents override and written by loadStatistics. It
				// exists only after super.initComponents has run through this override.
				protected JLabel lblStatisticsInfo;

				// super.initComponents runs first because it fills conentPanel; the child at index
				// 1 must already exist before it can be moved.
				@Override
				protected void initComponents() {
					super.initComponents();

					// Takes out whatever child sits at index 1 of conentPanel. A Swing component
					// can have only one parent, so it is removed here before it is re-added inside
					// operatePanel.
					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					// operatePanel stacks the totals label (PAGE_START) above the moved component
					// (PAGE_END), and the pair goes back into conentPanel at PAGE_END.
					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					// Only the 30 px height matters in practice. The BorderLayout edge stretches
					// the label across the panel's width, whatever its preferred width of 100.
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// Writes the six totals into the label. A null argument is replaced by a DTO whose
				// six fields are BigDecimal.ZERO, so an empty page shows 0.00 in every slot rather
				// than an error.
				public void loadStatistics(StockReportStatisticsDto stockReportStatisticsDto) {
					if (stockReportStatisticsDto == null) {
						stockReportStatisticsDto = new StockReportStatisticsDto();
						stockReportStatisticsDto.setTotalAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setTotalCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveAmount(BigDecimal.ZERO);
					}

					// The format arguments fill the %.2f slots in order. Java's Formatter rounds
					// BigDecimal values half-up, so a totalCount of 12.345 shows as 12.35 and 3
					// shows as 3.00. Each fragment goes through I18n.t on its own, so the whole
					// HTML fragment is the translation key.
					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">" 
							+ I18n.t("<span style=\"margin-left:15px;\">总数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+"</div></html>",
							stockReportStatisticsDto.getTotalCount(),
							stockReportStatisticsDto.getTotalAmount(),
							stockReportStatisticsDto.getGiveCount(),
							stockReportStatisticsDto.getGiveAmount(),
							stockReportStatisticsDto.getEffectiveCount(),
							stockReportStatisticsDto.getEffectiveAmount()));

				}

				// Fetches one page of the order summary. When the result's "code" equals
				// Utils.ZERO, it converts "items" into DTOs, reads "amount" into totals only when
				// rows came back, updates the label and returns the rows. Any other code returns
				// an empty list and leaves the previous totals on the label.
				@Override
				public List<PurchaseReservationDetailInfoDto> getData(Pages<?> page) {

					// The page object JPageTable passes in goes straight to the synchronizer; this
					// method adds no parameters of its own.
					JSONObject result = PurchaseReservationSynchronized.findReportSummary(page);

					Integer code = result.getInteger("code");

					// Utils.ZERO is on the left of equals, so a "code" missing from the result
					// yields false here instead of an unboxing exception.
					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						StockReportStatisticsDto stockReportStatisticsDto = null;

						// The JSONArray is written back to text and parsed again with the target
						// class, so fastjson maps each element's fields onto
						// PurchaseReservationDetailInfoDto.
						List<PurchaseReservationDetailInfoDto> purchaseReservationDetailInfoDtos = JSON.parseArray(
								JSON.toJSONString(items), PurchaseReservationDetailInfoDto.class);

						// Totals are read only when at least one row was parsed. An empty page
						// leaves the DTO null, and loadStatistics then shows zeros.
						if (Utils.isNotEmpty(purchaseReservationDetailInfoDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							stockReportStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									StockReportStatisticsDto.class);

						}
						// The label is updated before returning, so the totals and the rows come
						// from the same response.
						loadStatistics(stockReportStatisticsDto);
						return purchaseReservationDetailInfoDtos;
					}

					// A non-success code produces an empty list, so the table clears while the
					// totals label keeps its earlier text.
					return new ArrayList<>();
				}

				// Returns a single width of 170; how JPageTable spreads that one value over the
				// eleven columns is up to JPageTable.
				protected int[] getColumnWidth() {
					return new int[] { 170 };
				};

				// Eleven cells in the order of getColumnNames: shop, barcode, name and unit, then
				// six numbers as Utils.toString text, then the coloured status. Adding a column
				// means adding it at the same position in both methods.
				@Override
				protected String[] getRowData(PurchaseReservationDetailInfoDto e) {
					return new String[] { e.getShopName(), e.getBarcode(), e.getGoodsName(), e.getUnit(),
							Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
							Utils.toString(e.getGiveCount()), Utils.toString(e.getGiveAmount()),
							Utils.toString(e.getEffectiveCount()), Utils.toString(e.getEffectiveAmount()),
							StockSafeParse.safeStatusText(statusText, e.getStatus()) };
				}

				// Eleven headers, matching getRowData position for position.
				@Override
				protected String[] getColumnNames() {
					return new String[] { I18n.t("所属门店"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"), I18n.t("总数量"),
							I18n.t("总金额"), I18n.t("赠送数量"), I18n.t("赠送金额"), I18n.t("有效数量"), I18n.t("有效金额"), I18n.t("状态") };
				}
			};

			// These names become the keys of the search map built in bindListener. For example,
			// the end date picker contributes purchaseEndTime=yyyy-MM-dd, so renaming a component
			// changes the request the synchronizer receives.
			txtWaterCode.setName("waterCode");
			cmbStatus.setName("status");
			dpPurchaseBeginTime.setName("purchaseBeginTime");
			dpPurchaseEndTime.setName("purchaseEndTime");
			cmbReviewEmployeeId.setName("reviewEmployeeId");
			cmbType.setName("type");

			// getConentPanel gives the component tree that initComponents rearranged, and it fills
			// the centre under the filter form.
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			// Wiring comes last, after every field the listener reads has been assigned and named.
			bindListener();
		}

		/**
		 * Called by the tab change listener each time this tab is shown; it runs a search with no
		 * filter map.
		 */
		@Override
		public void load() {
			tbList.search();
		}

		/**
		 * Registers the only action on the search button. Each click builds a new map from the
		 * current widget state, so a cleared filter simply drops out of the next request instead
		 * of keeping its old value.
		 */
		private void bindListener() {

			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();

				// A picker adds its entry only when getDate() is non-null. The value comes from
				// getDates() formatted as yyyy-MM-dd, so 5 March 2024 is sent as "2024-03-05"
				// under purchaseBeginTime or purchaseEndTime.
				Stream.of(dpPurchaseBeginTime, dpPurchaseEndTime).forEach(c -> {
					if (c.getDate() != null) {
						params.put(c.getName(), DateUtils.dateToDateStr(c.getDates(), "yyyy-MM-dd"));
					}
				});

				// Only a selection past index 0 adds an entry, since index 0 is the "all" choice
				// in the status and approver lists. For example, status "已审核" at index 1 sends
				// status=1.
				Stream.of(cmbStatus, cmbType, cmbReviewEmployeeId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						// The name "type" is the switch: that combo sends the string value of its
						// constant, and every other combo sends getIntValue().
						if (c.getName().equals("type")) {
							params.put(c.getName(), c.getSelectedItem().getStringValue());
						} else
							params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});

				// The document number is sent as typed, under the key waterCode, and only when the
				// field is not empty.
				if (Utils.isNotEmpty(txtWaterCode.getText())) {
					params.put(txtWaterCode.getName(), txtWaterCode.getText());
				}
				// The collected map replaces the no-argument search that load() uses; an empty map
				// is still passed when no filter is set.
				tbList.search(params);
			});
		}

		/**
		 * The widgets are fields because bindListener reads them after initComponents has
		 * finished; the labels stay local since nothing reads them later.
		 */
		private JTextField txtWaterCode;
		private JDatePicker dpPurchaseBeginTime;
		private JDatePicker dpPurchaseEndTime;
		private JComboBox<JOption> cmbStatus;
		private JComboBox<JOption> cmbReviewEmployeeId;
		private JButton btnSearch;
		private JPageTable<PurchaseReservationDetailInfoDto> tbList;
		private JComboBox<JOption> cmbType;

	}
	
	
	/* 采购订货单明细 */
	class OrderDetailed extends JPanel implements ILoad {
		
		/**
		 * Same setup as OrderSummary: BorderLayout first, so initComponents can add the form at
		 * PAGE_START and the table at CENTER.
		 */
		public OrderDetailed() {
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}

		/**
		 * Builds the same filter form as OrderSummary, but with a table that lists one row per
		 * order line, including the document number, approver and creator columns.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			txtWaterCode = new JTextField();
			JLabel jLabel1 = new JLabel();
			cmbReviewEmployeeId = new JComboBox<>();
			JLabel jLabel2 = new JLabel();
			cmbStatus = new JComboBox<JOption>();
			JLabel jLabel3 = new JLabel();
			cmbType = new JComboBox<JOption>();
			JLabel jLabel4 = new JLabel();
			dpPurchaseBeginTime = new JDatePicker();
			dpPurchaseEndTime = new JDatePicker();
			JLabel jLabel5 = new JLabel();
			JLabel jLabel6 = new JLabel();
			btnSearch = new JButton();

			jLabel1.setText("单号:");
			jLabel2.setText(I18n.t("审核人"));
			jLabel3.setText(I18n.t("审核状态"));
			jLabel4.setText(I18n.t("类型"));
			jLabel5.setText(I18n.t("制单时间"));
			jLabel6.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);

		    // Employee choices are built the same way as in the summary tab, with a separate query
		    // and a separate list; "全部员工" at index 0 means no approver filter.
		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部员工"), Utils.ZERO)), 
		    		GetSqlite.getUserService().selectAll().stream()
					.map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
		    
			cmbReviewEmployeeId.setModel(options);

			JOption jOption1 = new JOption(I18n.t("全部"), -1);
			JOption jOption2 = new JOption(I18n.t("已审核"), 1);
			JOption jOption3 = new JOption(I18n.t("未审核"), 0);
			cmbStatus.setModel(jOption1, jOption2, jOption3);
			
			// The purchase and sales reservation types here match the summary tab, so the same
			// filters produce comparable summary and detail results.
			JOption jOptionType1 = new JOption(I18n.t("采购订货单"), PurchaseReservationType.Purchase);
			JOption jOptionType2 = new JOption(I18n.t("销售订货单"), PurchaseReservationType.Sales);
			cmbType.setModel(jOptionType1,jOptionType2);

			// The layout matches the summary tab row for row, so the two tabs show their filters
			// in the same positions.
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING)
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel2)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			txtWaterCode,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel1)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbReviewEmployeeId,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18,
																			18)
																	.addComponent(jLabel3)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbStatus,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(0, 176, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel4)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel5)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseBeginTime,
																			0, 182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseEndTime,
																			GroupLayout.DEFAULT_SIZE, 182,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			btnSearch,
																			GroupLayout.PREFERRED_SIZE,
																			80,
																			GroupLayout.PREFERRED_SIZE)))
									.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel2,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															txtWaterCode,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbReviewEmployeeId)
													.addComponent(
															jLabel3,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbStatus))
									.addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			jLabel4,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel5,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseBeginTime)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseEndTime)))
									.addGap(10, 10, 10)));

			this.add(jPanel1, BorderLayout.PAGE_START);

			// Table for order lines; it differs from the summary table only in its data source and
			// its extra per-document columns.
			tbList = new JPageTable<PurchaseReservationDetailInfoDto>() {
				String[] statusText = new String[] { "<html><span style=\"color:red\">未审核</span></html>",
													"<html><span style=\"color:green\">已审核</span></html>" };
				protected JLabel lblStatisticsInfo;

				@Override
				protected void initComponents() {
					super.initComponents();

					// Moves the child at index 1 under the totals label, exactly as in the summary
					// table, so both tabs show their totals above that component.
					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// Zero-filled defaults are used when the response held no rows; otherwise the six
				// values come from the "amount" object.
				public void loadStatistics(StockReportStatisticsDto stockReportStatisticsDto) {
					if (stockReportStatisticsDto == null) {
						stockReportStatisticsDto = new StockReportStatisticsDto();
						stockReportStatisticsDto.setTotalAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setTotalCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveAmount(BigDecimal.ZERO);
					}

					// The same six totals with the same order and formatting as the summary tab; a
					// value of 0 appears as 0.00.
					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">"
							+ I18n.t("<span style=\"margin-left:15px;\">总数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+"</div></html>",
							stockReportStatisticsDto.getTotalCount(),
							stockReportStatisticsDto.getTotalAmount(),
							stockReportStatisticsDto.getGiveCount(),
							stockReportStatisticsDto.getGiveAmount(),
							stockReportStatisticsDto.getEffectiveCount(),
							stockReportStatisticsDto.getEffectiveAmount()));

				}

				// Fetches the detail page, converts rows and totals as the summary does, and
				// returns an empty list on any non-success code.
				@Override
				public List<PurchaseReservationDetailInfoDto> getData(Pages<?> page) {

					// The detailed endpoint is the only difference in data source from
					// OrderSummary.getData.
					JSONObject result =PurchaseReservationSynchronized.findReportDetailed(page);

					Integer code = result.getInteger("code");

					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						StockReportStatisticsDto stockReportStatisticsDto = null;

						// fastjson maps each item onto the same DTO class the summary uses; fields
						// the detail response adds, such as waterCode and the approver and creator
						// names, fill the extra columns.
						List<PurchaseReservationDetailInfoDto> purchaseReservationDetailInfoDtos = JSON.parseArray(
								JSON.toJSONString(items), PurchaseReservationDetailInfoDto.class);

						if (Utils.isNotEmpty(purchaseReservationDetailInfoDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							stockReportStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									StockReportStatisticsDto.class);

						}
						// Totals are refreshed before the rows are returned, so the label matches
						// the page just loaded.
						loadStatistics(stockReportStatisticsDto);

						return purchaseReservationDetailInfoDtos;
					}

					return new ArrayList<>();
				}

				// Sixteen cells: document number, shop, barcode, name, unit, six amounts, approver
				// name and time, creator name and time, then status. The order must match
				// getColumnNames.
				@Override
				protected String[] getRowData(PurchaseReservationDetailInfoDto e) {
					return new String[] {e.getWaterCode(), e.getShopName(),e.getBarcode(),e.getGoodsName(), e.getUnit(),
							Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
							Utils.toString(e.getGiveCount()), Utils.toString(e.getGiveAmount()),
							Utils.toString(e.getEffectiveCount()), Utils.toString(e.getEffectiveAmount()),
							e.getReviewEmployeeName(), e.getReviewTime(), e.getPurchaseEmployeeName(), e.getPurchaseTime(),
							StockSafeParse.safeStatusText(statusText, e.getStatus())
							};
				}
				
				// A single width of 170, the same as the other tables.
				protected int[] getColumnWidth() {
					return new int[] { 170 };
				};

				// Sixteen headers, matching getRowData cell for cell.
				@Override
				protected String[] getColumnNames() {
					return new String[] { I18n.t("单号"),I18n.t("所属门店"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"), I18n.t("总数量"),I18n.t("总金额"),
							I18n.t("赠送数量"), I18n.t("赠送金额"), I18n.t("有效数量"), I18n.t("有效金额"), I18n.t("审核人"), I18n.t("审核时间"), I18n.t("制单人"),
							I18n.t("制单时间"),I18n.t("状态")
							
					};
				}
			};

			// Same keys as the summary tab, so both tabs send identical filter maps to their
			// endpoints.
			txtWaterCode.setName("waterCode");
			cmbStatus.setName("status");
			dpPurchaseBeginTime.setName("purchaseBeginTime");
			dpPurchaseEndTime.setName("purchaseEndTime");
			cmbReviewEmployeeId.setName("reviewEmployeeId");
			cmbType.setName("type");
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			bindListener();
		}

		/**
		 * Runs when the tab is selected, with no filter map.
		 */
		@Override
		public void load() {
			tbList.search();
		}

		/**
		 * Builds the request map from the pickers, the three combos and the document number, as
		 * the summary tab does.
		 */
		private void bindListener() {

			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();

				Stream.of(dpPurchaseBeginTime, dpPurchaseEndTime).forEach(c -> {
					if (c.getDate() != null) {
						params.put(c.getName(), DateUtils.dateToDateStr(c.getDates(), "yyyy-MM-dd"));
					}
				});

				// Index 0 of each combo adds nothing; "type" sends a string and the rest send
				// ints.
				Stream.of(cmbStatus, cmbType, cmbReviewEmployeeId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						if (c.getName().equals("type")) {
							params.put(c.getName(), c.getSelectedItem().getStringValue());
						} else
							params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});

				if (Utils.isNotEmpty(txtWaterCode.getText())) {
					params.put(txtWaterCode.getName(), txtWaterCode.getText());
				}
				tbList.search(params);
			});
		}

		private JTextField txtWaterCode;
		private JDatePicker dpPurchaseBeginTime;
		private JDatePicker dpPurchaseEndTime;
		private JComboBox<JOption> cmbStatus;
		private JComboBox<JOption> cmbReviewEmployeeId;
		private JButton btnSearch;
		private JPageTable<PurchaseReservationDetailInfoDto> tbList;
		private JComboBox<JOption> cmbType;

	}
	
	/* 采购/批发订单汇总与明细 */
	class MaterialPurchaseByType extends JPanel implements ILoad {
		
		/**
		 * 0 selects the summary view and endpoint. Because the checks below use equals(0), any
		 * other value, such as the 1 passed for the detail tab, selects the detail view.
		 */
		private Integer searchType=0; //0:汇总显示   1:明细显示

		@Override
		public void load() {
			tbList.search();
		}
		
		/**
		 * Stores searchType before initComponents runs, because the anonymous table created there
		 * reads it in getData, getRowData and getColumnNames.
		 */
		public MaterialPurchaseByType(Integer searchType) {
			this.searchType=searchType;
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}
		
		/**
		 * Builds the filter form and a table over MaterialPurchaseDetailInfoDto whose columns and
		 * endpoint depend on searchType.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			txtWaterCode = new JTextField();
			JLabel jLabel1 = new JLabel();
			cmbReviewEmployeeId = new JComboBox<>();
			JLabel jLabel2 = new JLabel();
			cmbStatus = new JComboBox<JOption>();
			JLabel jLabel3 = new JLabel();
			cmbType = new JComboBox<JOption>();
			JLabel jLabel4 = new JLabel();
			dpPurchaseBeginTime = new JDatePicker();
			dpPurchaseEndTime = new JDatePicker();
			JLabel jLabel5 = new JLabel();
			JLabel jLabel6 = new JLabel();
			btnSearch = new JButton();

			jLabel1.setText("单号:");


			jLabel2.setText(I18n.t("审核人"));
			jLabel3.setText(I18n.t("审核状态"));
			jLabel4.setText(I18n.t("类型"));
			jLabel5.setText(I18n.t("制单时间"));
			jLabel6.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);
			
		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部员工"), Utils.ZERO)), 
		    		GetSqlite.getUserService().selectAll().stream()
					.map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
		    
			cmbReviewEmployeeId.setModel(options);

			JOption jOption1 = new JOption(I18n.t("全部"), -1);
			JOption jOption2 = new JOption(I18n.t("已审核"), 1);
			JOption jOption3 = new JOption(I18n.t("未审核"), 0);
			cmbStatus.setModel(jOption1, jOption2, jOption3);
			
			// Four document types in a fixed order: purchase in, purchase return, wholesale sale
			// and sales return. The search code skips index 0, so only the last three can be sent
			// as a "type" filter.
			JOption jOptionType1 = new JOption(I18n.t("采购入库单"), MaterialPurchaseType.Purchase);
			JOption jOptionType2 = new JOption(I18n.t("采购退货单"), MaterialPurchaseType.Purchase_Refund);
			JOption jOptionType3 = new JOption(I18n.t("批发销售单"), MaterialPurchaseType.Sales);
			JOption jOptionType4 = new JOption(I18n.t("销售退货单"), MaterialPurchaseType.Sales_Refund);
			cmbType.setModel(jOptionType1,jOptionType2,jOptionType3,jOptionType4);

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING)
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel2)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			txtWaterCode,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel1)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbReviewEmployeeId,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18,
																			18)
																	.addComponent(jLabel3)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbStatus,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(0, 176, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel4)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel5)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseBeginTime,
																			0, 182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseEndTime,
																			GroupLayout.DEFAULT_SIZE, 182,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			btnSearch,
																			GroupLayout.PREFERRED_SIZE,
																			80,
																			GroupLayout.PREFERRED_SIZE)))
									.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel2,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															txtWaterCode,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbReviewEmployeeId)
													.addComponent(
															jLabel3,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbStatus))
									.addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			jLabel4,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel5,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseBeginTime)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseEndTime)))
									.addGap(10, 10, 10)));

			this.add(jPanel1, BorderLayout.PAGE_START);

			// One anonymous table serves both views; every branch on searchType inside it reads
			// the value captured by the constructor.
			tbList = new JPageTable<MaterialPurchaseDetailInfoDto>() {

				protected JLabel lblStatisticsInfo;
				String[] statusText = new String[] { "<html><span style=\"color:red\">未审核</span></html>",
													"<html><span style=\"color:green\">已审核</span></html>" };

				@Override
				protected void initComponents() {
					super.initComponents();

					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// Replaces a null totals DTO with zeros for all six fields so String.format always
				// receives BigDecimal arguments.
				public void loadStatistics(StockReportStatisticsDto stockReportStatisticsDto) {
					if (stockReportStatisticsDto == null) {
						stockReportStatisticsDto = new StockReportStatisticsDto();
						stockReportStatisticsDto.setTotalAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setTotalCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveAmount(BigDecimal.ZERO);
					}

					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">"
							+ I18n.t("<span style=\"margin-left:15px;\">总数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")+"</div></html>",
							stockReportStatisticsDto.getTotalCount(),
							stockReportStatisticsDto.getTotalAmount(),
							stockReportStatisticsDto.getGiveCount(),
							stockReportStatisticsDto.getGiveAmount(),
							stockReportStatisticsDto.getEffectiveCount(),
							stockReportStatisticsDto.getEffectiveAmount()));

				}

				// Picks the summary or the detailed endpoint from searchType, then converts rows
				// and totals as the other tabs do. A non-success code yields an empty list.
				@Override
				public List<MaterialPurchaseDetailInfoDto> getData(Pages<?> page) {
					
					JSONObject result = null;
					
					// searchType is an Integer, so equals(0) compares values: 0 takes the summary
					// endpoint and 1 the detailed one.
					if(searchType.equals(0)) {
						result= MaterialPurchaseSynchronized.findReportSummary(page);
					}else {
						result= MaterialPurchaseSynchronized.findReportDetailed(page);
					}

					Integer code = result.getInteger("code");

					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						StockReportStatisticsDto stockReportStatisticsDto = null;

						// The same DTO class serves both views; summary rows simply leave the
						// per-document fields unused.
						List<MaterialPurchaseDetailInfoDto> materialPurchaseDetailInfoDtos = JSON.parseArray(JSON.toJSONString(items),
								MaterialPurchaseDetailInfoDto.class);
						if (Utils.isNotEmpty(materialPurchaseDetailInfoDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							stockReportStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									StockReportStatisticsDto.class);

						}
						loadStatistics(stockReportStatisticsDto);

						return materialPurchaseDetailInfoDtos;
					}

					return new ArrayList<>();
				}

				protected int[] getColumnWidth() {
					return new int[] { 170 };
				};

				// Two row shapes: eleven cells for the summary and sixteen for the detail. Each
				// branch matches the header branch in getColumnNames with the same searchType.
				@Override
				protected String[] getRowData(MaterialPurchaseDetailInfoDto e) {
					
					// The summary branch leaves out the document number and the approver and
					// creator columns.
					if(searchType.equals(0)) {
						return new String[] { e.getShopName(), e.getBarcode(), e.getGoodsName(), e.getUnit(),
								Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
								Utils.toString(e.getGiveCount()), Utils.toString(e.getGiveAmount()),
								Utils.toString(e.getEffectiveCount()), Utils.toString(e.getEffectiveAmount()),
								StockSafeParse.safeStatusText(statusText, e.getStatus()) };
					}
					return new String[] {e.getWaterCode(), e.getShopName(), e.getBarcode(), e.getGoodsName(), e.getUnit(),
							Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
							Utils.toString(e.getGiveCount()), Utils.toString(e.getGiveAmount()),
							Utils.toString(e.getEffectiveCount()), Utils.toString(e.getEffectiveAmount()),
							e.getReviewEmployeeName(), e.getReviewTime(), e.getPurchaseEmployeeName(),  e.getPurchaseTime(),
							StockSafeParse.safeStatusText(statusText, e.getStatus()) };
				}

				// Headers follow the same searchType split as getRowData, so a change to one view
				// must be made in both methods.
				@Override
				protected String[] getColumnNames() {
					// The summary headers include "商品编号" in the second position, which is filled
					// from getBarcode in getRowData.
					if(searchType.equals(0)) {
						return new String[] { I18n.t("所属门店"), I18n.t("商品编号"), I18n.t("商品名称"), I18n.t("单位"),
								I18n.t("总数量"), I18n.t("总金额"), I18n.t("赠送数量"), I18n.t("赠送金额"), I18n.t("有效数量"), I18n.t("有效金额"),
								I18n.t("状态") };
					}
					return new String[] {I18n.t("单号"), I18n.t("所属门店"), I18n.t("商品编号"), I18n.t("商品名称"), I18n.t("单位"),
							I18n.t("总数量"), I18n.t("总金额"), I18n.t("赠送数量"), I18n.t("赠送金额"), I18n.t("有效数量"), I18n.t("有效金额"), I18n.t("审核人"),
							I18n.t("审核时间"), I18n.t("制单人"), I18n.t("制单时间"),  I18n.t("状态")	};
				}
			};

			// Same request keys as the order tabs, but the "type" value comes from
			// MaterialPurchaseType here.
			txtWaterCode.setName("waterCode");
			cmbStatus.setName("status");
			dpPurchaseBeginTime.setName("purchaseBeginTime");
			dpPurchaseEndTime.setName("purchaseEndTime");
			cmbReviewEmployeeId.setName("reviewEmployeeId");
			cmbType.setName("type");
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			bindListener();
		}
		
		/**
		 * The search button handler is the same as the order tabs': dates when set, combos past
		 * index 0, and the document number when non-empty.
		 */
		private void bindListener() {
			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();

				Stream.of(dpPurchaseBeginTime, dpPurchaseEndTime).forEach(c -> {
					if (c.getDate() != null) {
						params.put(c.getName(), DateUtils.dateToDateStr(c.getDates(), "yyyy-MM-dd"));
					}
				});

				// For "type" the chosen MaterialPurchaseType is sent as a string, for example the
				// third entry sends the string value of Sales.
				Stream.of(cmbStatus, cmbType, cmbReviewEmployeeId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						if (c.getName().equals("type")) {
							params.put(c.getName(), c.getSelectedItem().getStringValue());
						} else
							params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});

				if (Utils.isNotEmpty(txtWaterCode.getText())) {
					params.put(txtWaterCode.getName(), txtWaterCode.getText());
				}
				tbList.search(params);
			});
		}

		private JTextField txtWaterCode;
		private JDatePicker dpPurchaseBeginTime;
		private JDatePicker dpPurchaseEndTime;
		private JComboBox<JOption> cmbStatus;
		private JComboBox<JOption> cmbReviewEmployeeId;
		private JButton btnSearch;
		private JPageTable<MaterialPurchaseDetailInfoDto> tbList;
		private JComboBox<JOption> cmbType;

	}
	
	/**
	 * Loss and consumption report tabs. searchType 0 gives per-goods summary rows and 1 gives
	 * per-document rows, each from its own StockLossSynchronized endpoint.
	 */
	class StockLossPanel extends JPanel implements ILoad  {

		/**
		 * Only 0 selects the summary; any other value selects the detail branches.
		 */
		private Integer searchType=0; //0:汇总显示   1:明细显示
		
		public StockLossPanel(Integer searchType) {
			this.searchType=searchType;
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}
		
		/**
		 * Builds the filter form with a loss-type combo in place of the document-type combo, and a
		 * table with two totals instead of six.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			txtWaterCode = new JTextField();
			JLabel jLabel1 = new JLabel();
			cmbReviewEmployeeId = new JComboBox<>();
			JLabel jLabel2 = new JLabel();
			cmbStatus = new JComboBox<JOption>();
			JLabel jLabel3 = new JLabel();
			cmbType = new JComboBox<JOption>();
			JLabel jLabel4 = new JLabel();
			dpPurchaseBeginTime = new JDatePicker();
			dpPurchaseEndTime = new JDatePicker();
			JLabel jLabel5 = new JLabel();
			JLabel jLabel6 = new JLabel();
			btnSearch = new JButton();
	

			jLabel1.setText("单号:");


			jLabel2.setText(I18n.t("审核人"));
			jLabel3.setText(I18n.t("审核状态"));
			// This label sits beside cmbType, whose choices here are loss kinds rather than
			// document types.
			jLabel4.setText(I18n.t("报损类型"));
			jLabel5.setText(I18n.t("制单时间"));
			jLabel6.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);
			
		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部员工"), Utils.ZERO)), 
		    		GetSqlite.getUserService().selectAll().stream()
					.map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
		    
			cmbReviewEmployeeId.setModel(options);

			JOption jOption1 = new JOption(I18n.t("全部"), -1);
			JOption jOption2 = new JOption(I18n.t("已审核"), 1);
			JOption jOption3 = new JOption(I18n.t("未审核"), 0);
			cmbStatus.setModel(jOption1, jOption2, jOption3);
			
			// Index 0 is "全部" with -1, so no type filter is sent by default. Picking "报损" at index
			// 1 sends the string value of StockLossType.Loss under "type".
			JOption jOptionType1 = new JOption(I18n.t("全部"), -1);
			JOption jOptionType12 = new JOption(I18n.t("报损"), StockLossType.Loss);
			JOption jOptionType13 = new JOption(I18n.t("领取"), StockLossType.Consume);
			cmbType.setModel(jOptionType1,jOptionType12,jOptionType13);

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING)
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel2)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			txtWaterCode,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel1)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbReviewEmployeeId,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18,
																			18)
																	.addComponent(jLabel3)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbStatus,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(0, 176, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel4)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel5)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseBeginTime,
																			0, 182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseEndTime,
																			GroupLayout.DEFAULT_SIZE, 182,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			btnSearch,
																			GroupLayout.PREFERRED_SIZE,
																			80,
																			GroupLayout.PREFERRED_SIZE)))
									.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel2,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															txtWaterCode,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbReviewEmployeeId)
													.addComponent(
															jLabel3,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbStatus))
									.addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			jLabel4,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel5,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseBeginTime)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseEndTime)))
									.addGap(10, 10, 10)));

			this.add(jPanel1, BorderLayout.PAGE_START);

			// The table adds a helper that turns the raw type into display text, and a shorter
			// totals line.
			tbList = new JPageTable<StockLossDetailInfoDto>() {			
				
				// Returns "报损" only when the string equals "Loss" exactly; any other value,
				// including "null" from a missing type, shows as "领取".
				String getType(String sType) {
					if(sType.equals("Loss")) {
						return I18n.t("报损");
					}
					
					return I18n.t("领取");
				}
				
				// Status cells use the same red and green approval text as the other tabs.
				String[] statusText = new String[] { "<html><span style=\"color:red\">未审核</span></html>",
													"<html><span style=\"color:green\">已审核</span></html>" };
				protected JLabel lblStatisticsInfo;

				@Override
				protected void initComponents() {
					super.initComponents();

					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// Only totalCount and totalAmount are defaulted, because the format below reads
				// just those two values.
				public void loadStatistics(StockReportStatisticsDto stockReportStatisticsDto ) {
					if (stockReportStatisticsDto == null) {
						stockReportStatisticsDto = new StockReportStatisticsDto();
						stockReportStatisticsDto.setTotalAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setTotalCount(BigDecimal.ZERO);
					}

					// Two slots: document quantity, then document amount. For example, a
					// totalCount of 8 and a totalAmount of 120.5 show as 8.00 and 120.50.
					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">" 
							+ I18n.t("<span style=\"margin-left:15px;\">总单据数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总单据金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+"</div></html>",
							stockReportStatisticsDto.getTotalCount(),
							stockReportStatisticsDto.getTotalAmount()));

				}

				// Calls the summary or the detailed loss endpoint depending on searchType, then
				// converts items and totals in the usual way.
				@Override
				public List<StockLossDetailInfoDto> getData(Pages<?> page) {
					JSONObject result = null;
					
					// searchType 0 calls findReportSummary and anything else calls
					// findReportDetailed.
					if(searchType.equals(0)) {
						result=StockLossSynchronized.findReportSummary(page);
					}else {
						result=StockLossSynchronized.findReportDetailed(page);
					}
					

					Integer code = result.getInteger("code");

					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						StockReportStatisticsDto reportStatisticsDto = null;

						List<StockLossDetailInfoDto> stockLossDetailInfoDtos = JSON.parseArray(JSON.toJSONString(items),
								StockLossDetailInfoDto.class);
						if (Utils.isNotEmpty(stockLossDetailInfoDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							reportStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									StockReportStatisticsDto.class);

						}
						loadStatistics(reportStatisticsDto);

						return stockLossDetailInfoDtos;
					}

					return new ArrayList<>();
				}

				// Summary rows have six cells and detail rows eleven; both end with the coloured
				// status.
				@Override
				protected String[] getRowData(StockLossDetailInfoDto e) {
					
					// The summary rows leave out barcode, document number and people, keeping
					// shop, goods, unit, count, amount and status.
					if(searchType.equals(0)) {
						return new String[] { e.getShopName(), e.getGoodsName(), e.getUnit(),
								Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
								StockSafeParse.safeStatusText(statusText, e.getStatus()) };
					}
					// The type goes through String.valueOf before getType, so an enum or a string
					// type is compared by its text form, and null becomes "null".
					return new String[] {e.getWaterCode(), e.getShopName(), e.getBarcode(),  e.getGoodsName(), 
							e.getUnit(),Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
							e.getPurchaseEmployeeName(), e.getPurchaseTime(), getType(String.valueOf(e.getType())),
							StockSafeParse.safeStatusText(statusText, e.getStatus()) };
				}
				
				protected int[] getColumnWidth() {
					return new int[] { 170 };
				};

				// Header arrays follow the same searchType split as getRowData: six summary
				// headers and eleven detail headers.
				@Override
				protected String[] getColumnNames() {
					if(searchType.equals(0)) {
						return new String[] { I18n.t("所属门店"), I18n.t("商品名称"), I18n.t("单位"), I18n.t("总数量"),
								I18n.t("总金额"), I18n.t("状态") };
					}
					return new String[] { 
							I18n.t("单号"), I18n.t("所属门店"),  I18n.t("商品编号"),  I18n.t("商品名称"), I18n.t("单位"), 
							I18n.t("总数量"),I18n.t("总金额"), I18n.t("审核人"),I18n.t("审核时间"), I18n.t("报损类型"), I18n.t("状态")};
				}
			};

			txtWaterCode.setName("waterCode");
			cmbStatus.setName("status");
			dpPurchaseBeginTime.setName("purchaseBeginTime");
			dpPurchaseEndTime.setName("purchaseEndTime");
			cmbReviewEmployeeId.setName("reviewEmployeeId");
			cmbType.setName("type");
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			bindListener();
		}

		@Override
		public void load() {
			tbList.search();
		}

		/**
		 * Collects filters the same way as the other tabs. Here "type" carries the loss kind, and
		 * the status and approver values are sent as ints.
		 */
		private void bindListener() {

			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();

				Stream.of(dpPurchaseBeginTime, dpPurchaseEndTime).forEach(c -> {
					if (c.getDate() != null) {
						params.put(c.getName(), DateUtils.dateToDateStr(c.getDates(), "yyyy-MM-dd"));
					}
				});

				// Index 0 is "全部" in all three lists, so only real choices add keys to the map.
				Stream.of(cmbStatus, cmbType, cmbReviewEmployeeId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						if (c.getName().equals("type")) {
							params.put(c.getName(), c.getSelectedItem().getStringValue());
						} else
							params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});

				if (Utils.isNotEmpty(txtWaterCode.getText())) {
					params.put(txtWaterCode.getName(), txtWaterCode.getText());
				}
				tbList.search(params);
			});
		}

		private JTextField txtWaterCode;
		private JDatePicker dpPurchaseBeginTime;
		private JDatePicker dpPurchaseEndTime;
		private JComboBox<JOption> cmbStatus;
		private JComboBox<JOption> cmbReviewEmployeeId;
		private JButton btnSearch;
		private JPageTable<StockLossDetailInfoDto> tbList;
		private JComboBox<JOption> cmbType;
	}
	
	
	/**
	 * Transfer report tabs. Unlike the other panels, the type combo has no "all" entry and its
	 * value is always sent, so each search covers either transfer applications or transfers.
	 */
	class StockAllocationPanel extends JPanel implements ILoad {

		/**
		 * 0 selects the summary view; other values select the detail view.
		 */
		private Integer searchType=0; //0:汇总显示   1:明细显示
	
		
		public StockAllocationPanel(Integer searchType) {
			this.searchType=searchType;
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}
		
		/**
		 * Builds a form whose second row starts with "查询类型:" and a two-choice combo, and a table
		 * with shop-in and shop-out columns plus a coloured transfer-progress column.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			txtWaterCode = new JTextField();
			JLabel jLabel1 = new JLabel();
			cmbReviewEmployeeId = new JComboBox<>();
			JLabel jLabel2 = new JLabel();
			cmbStatus = new JComboBox<JOption>();
			JLabel jLabel3 = new JLabel();
			dpPurchaseBeginTime = new JDatePicker();
			dpPurchaseEndTime = new JDatePicker();
			JLabel jLabel5 = new JLabel();
			JLabel jLabel6 = new JLabel();
			// Separate label for the query-type combo; it takes the place that jLabel4 has in the
			// other forms.
			JLabel typeJLabl = new JLabel();
			cmbType= new JComboBox<JOption>();
			btnSearch = new JButton();
	

			typeJLabl.setText(I18n.t("查询类型:"));
			jLabel1.setText("单号:");

			jLabel2.setText(I18n.t("审核人"));
			jLabel3.setText(I18n.t("审核状态"));
			jLabel5.setText(I18n.t("制单时间"));
			jLabel6.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);
			
		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部员工"), Utils.ZERO)), 
		    		GetSqlite.getUserService().selectAll().stream()
					.map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
		    
			cmbReviewEmployeeId.setModel(options);

			JOption jOption1 = new JOption(I18n.t("全部"), -1);
			JOption jOption2 = new JOption(I18n.t("已审核"), 1);
			JOption jOption3 = new JOption(I18n.t("未审核"), 0);
			cmbStatus.setModel(jOption1, jOption2, jOption3);
			
			// Two choices, application or transfer, carrying StockAllocationType constants. The
			// search code accepts index 0 here, so the first choice is a real filter value.
			cmbType.setModel(new JOption(I18n.t("调拨申请单"), StockAllocationType.Application),
					new JOption(I18n.t("调拨单"), StockAllocationType.Allocation));
			
			
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// The layout matches the other forms, except that row two begins with typeJLabl and
			// cmbType.
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING)
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel2)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			txtWaterCode,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel1)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbReviewEmployeeId,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18,
																			18)
																	.addComponent(jLabel3)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbStatus,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(0, 176, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(typeJLabl)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel5)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseBeginTime,
																			0, 182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpPurchaseEndTime,
																			GroupLayout.DEFAULT_SIZE, 182,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			btnSearch,
																			GroupLayout.PREFERRED_SIZE,
																			80,
																			GroupLayout.PREFERRED_SIZE)))
									.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel2,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															txtWaterCode,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbReviewEmployeeId)
													.addComponent(
															jLabel3,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbStatus))
									.addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			typeJLabl,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel5,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseBeginTime)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpPurchaseEndTime)))
									.addGap(10, 10, 10)));

			this.add(jPanel1, BorderLayout.PAGE_START);

			// The transfer table has two lookup arrays, one for approval status and one for
			// transfer progress.
			tbList = new JPageTable<StockAllocationDetailInfoDto>() {
			
				protected JLabel lblStatisticsInfo;

				String[] statusText = new String[] { "<html><span style=\"color:red\">未审核</span></html>",
													"<html><span style=\"color:green\">已审核</span></html>" };
				
				// Transfer progress by index: 0 red "未调拨", 1 blue "部分调拨", 2 green "调拨完成". The
				// purchaseStatus value is used directly as the index.
				String[] purchaseStatusText = new String[] { "<html><span style=\"color:red;\">未调拨</span></html>",
															"<html><span style=\"color:blue;\">部分调拨</span></html>",
															"<html><span style=\"color:green;\">调拨完成</span></html>" };

				@Override
				protected void initComponents() {
					super.initComponents();

					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// A null DTO becomes zeros for all six totals before formatting.
				public void loadStatistics(StockReportStatisticsDto stockReportStatisticsDto) {
					if (stockReportStatisticsDto == null) {
						stockReportStatisticsDto = new StockReportStatisticsDto();
						stockReportStatisticsDto.setTotalAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setTotalCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setGiveAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setEffectiveAmount(BigDecimal.ZERO);
					}

					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">" 
							+ I18n.t("<span style=\"margin-left:15px;\">总数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总赠送金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总有效金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")+"</div></html>",
							stockReportStatisticsDto.getTotalCount(),
							stockReportStatisticsDto.getTotalAmount(),
							stockReportStatisticsDto.getGiveCount(),
							stockReportStatisticsDto.getGiveAmount(),
							stockReportStatisticsDto.getEffectiveCount(),
							stockReportStatisticsDto.getEffectiveAmount()));

				}

				// Transfers use the StockSynchronized endpoints: summary for 0 and detailed
				// otherwise. The response handling matches the other tabs.
				@Override
				public List<StockAllocationDetailInfoDto> getData(Pages<?> page) {
					
					JSONObject result = null;
					
					// searchType 0 calls StockSynchronized.findReportSummary; any other value
					// calls findReportDetailed.
					if(searchType.equals(0)) {
						result=StockSynchronized.findReportSummary(page);
					}else {
						result=StockSynchronized.findReportDetailed(page);
					}
				

					Integer code = result.getInteger("code");

					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						StockReportStatisticsDto stockReportStatisticsDto = null;

						List<StockAllocationDetailInfoDto> stockAllocationDetailInfoDtos = JSON.parseArray(JSON.toJSONString(items),
								StockAllocationDetailInfoDto.class);
						if (Utils.isNotEmpty(stockAllocationDetailInfoDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							stockReportStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									StockReportStatisticsDto.class);

						}
						loadStatistics(stockReportStatisticsDto);

						return stockAllocationDetailInfoDtos;
					}

					return new ArrayList<>();
				}

				// Summary rows have thirteen cells and detail rows twenty-two; each branch must
				// match its header array in getColumnNames.
				@Override
				protected String[] getRowData(StockAllocationDetailInfoDto e) {
					
					if(searchType.equals(0)) {
						// getPurchaseStatus() is unboxed and used as an array index, so a
						// purchaseStatus of 1 shows the blue "部分调拨" cell.
						return new String[] { e.getInShopName(), e.getOutShopName(), e.getBarcode(), e.getGoodsName(), e.getUnit(),
								Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
								Utils.toString(e.getGiveCount()), Utils.toString(e.getGiveAmount()),
								Utils.toString(e.getEffectiveCount()), Utils.toString(e.getEffectiveAmount()),
								purchaseStatusText[e.getPurchaseStatus()], 
								StockSafeParse.safeStatusText(statusText, e.getStatus()) };
					}
					// The detail adds document number, package quantity and package total, then
					// approver, creator, handler and warehouse-keeper names and times before the
					// two status cells.
					return new String[] {e.getWaterCode(),e.getInShopName(), e.getOutShopName(), e.getBarcode(), e.getGoodsName(),
							e.getUnit(), Utils.toString(e.getTotalCount()), Utils.toString(e.getTotalAmount()),
							Utils.toString(e.getGiveCount()), Utils.toString(e.getGiveAmount()),
							Utils.toString(e.getEffectiveCount()), Utils.toString(e.getEffectiveAmount()),
							Utils.toString(e.getPackageQuantity()),Utils.toString(e.getPackageTotalQuantity()), 
							e.getReviewEmployeeName(), e.getReviewTime(),e.getPurchaseEmployeeName(), 
							e.getPurchaseTime(),e.getHandleEmployeeName(),e.getWarehouseKeeperName(),
							purchaseStatusText[e.getPurchaseStatus()], 
							StockSafeParse.safeStatusText(statusText, e.getStatus()) };
				}
				
				protected int[] getColumnWidth() {
					return new int[] { 170 };
				};

				// Thirteen summary headers or twenty-two detail headers, selected by the same
				// searchType test as the rows.
				@Override
				protected String[] getColumnNames() {
					if(searchType.equals(0)) {
						return new String[] { I18n.t("调入门店"), I18n.t("调出门店"), I18n.t("商品条码"), I18n.t("商品名称"),
								I18n.t("单位"), I18n.t("总数量"), I18n.t("总金额"), I18n.t("赠送数量"), I18n.t("赠送金额"),
								I18n.t("有效数量"), I18n.t("有效金额"), I18n.t("调拨状态"), I18n.t("状态") };
						}
					return new String[] { I18n.t("单号"), I18n.t("调入门店"), I18n.t("调出门店"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"), I18n.t("总数量"),
							I18n.t("总金额"), I18n.t("赠送数量"), I18n.t("赠送金额"), I18n.t("有效数量"), I18n.t("有效金额"),I18n.t("包装数量"),
							I18n.t("包装总数"), I18n.t("审核人"), I18n.t("审核时间"), I18n.t("制单人"), I18n.t("制单时间"), I18n.t("处理人"),
							I18n.t("仓库管理员"), I18n.t("调拨状态"), I18n.t("状态")
					};
				}
			};

			// "type" is named here too, but the listener below reads this combo separately and
			// never by this name.
			txtWaterCode.setName("waterCode");
			cmbStatus.setName("status");
			cmbType.setName("type");
			dpPurchaseBeginTime.setName("purchaseBeginTime");
			dpPurchaseEndTime.setName("purchaseEndTime");
			cmbReviewEmployeeId.setName("reviewEmployeeId");
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			bindListener();
		}

		/**
		 * Builds the request map. Status and approver are added only past index 0, while the query
		 * type is always added.
		 */
		private void bindListener() {

			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();

				Stream.of(dpPurchaseBeginTime, dpPurchaseEndTime).forEach(c -> {
					if (c.getDate() != null) {
						params.put(c.getName(), DateUtils.dateToDateStr(c.getDates(), "yyyy-MM-dd"));
					}
				});

				// Status and approver send getIntValue() only when a choice other than the first
				// is made, such as status=0 for "未审核".
				Stream.of(cmbStatus,  cmbReviewEmployeeId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});
				
				// A selection of index 0 or more is always true once the two-entry model is set,
				// so every search carries a type.
				Stream.of(cmbType).forEach(c -> {
					if (c.getSelectedIndex() >= 0) {
						// getValue() puts the StockAllocationType constant itself into the map,
						// not its string form as the other tabs do.
						params.put(c.getName(), c.getSelectedItem().getValue());
					}
				});

				if (Utils.isNotEmpty(txtWaterCode.getText())) {
					params.put(txtWaterCode.getName(), txtWaterCode.getText());
				}
				tbList.search(params);
			});
		}

		private JTextField txtWaterCode;
		private JDatePicker dpPurchaseBeginTime;
		private JDatePicker dpPurchaseEndTime;
		private JComboBox<JOption> cmbStatus;
		private JComboBox<JOption> cmbReviewEmployeeId;
		private JButton btnSearch;
		private JPageTable<StockAllocationDetailInfoDto> tbList;
		private JComboBox<JOption> cmbType;

		/**
		 * Called when the tab is selected; it searches with no filter map.
		 */
		@Override
		public void load() {
			tbList.search();
			
		}
	}
	
	
	/**
	 * Stock count detail tab: filters by approver, profit or loss kind and date range, and lists
	 * one row per counted item with cost, retail and difference columns.
	 */
	class StockInventoryInfoPanel extends JPanel implements ILoad  {
		
		public StockInventoryInfoPanel() {
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}
		
		/**
		 * Builds a form with no status combo and a table over StockInventoryDetailInfoDto whose
		 * totals show amounts, backup counts and differences.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			txtWaterCode = new JTextField();
			JLabel jLabel1 = new JLabel();
			cmbReviewEmployeeId = new JComboBox<>();
			JLabel jLabel2 = new JLabel();
			cmbType = new JComboBox<JOption>();
			JLabel jLabel4 = new JLabel();
			dpBeginTime = new JDatePicker();
			dpEndTime = new JDatePicker();
			JLabel jLabel5 = new JLabel();
			JLabel jLabel6 = new JLabel();
			btnSearch = new JButton();
			
			jLabel1.setText("单号:");
			jLabel2.setText(I18n.t("审核人"));
			jLabel4.setText(I18n.t("类型"));
			jLabel5.setText(I18n.t("制单时间"));
			jLabel6.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);

		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部员工"), Utils.ZERO)), 
		    		GetSqlite.getUserService().selectAll().stream()
					.map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
			cmbReviewEmployeeId.setModel(options);

			// Index 0 "全部" holds -1 and the rest hold 0 to 3. Because index 0 is skipped at search
			// time, picking "盘损" at index 2 sends profitType=1.
			JOption jOptionType0 = new JOption(I18n.t("全部"), -1);
			JOption jOptionType1 = new JOption(I18n.t("盘盈"), 0);
			JOption jOptionType2 = new JOption(I18n.t("盘损"), 1);
			JOption jOptionType3 = new JOption(I18n.t("盘对"), 2);
			JOption jOptionType4 = new JOption(I18n.t("未盘"), 3);
		
			cmbType.setModel(jOptionType0,jOptionType1,jOptionType2,jOptionType3,jOptionType4);

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// Row one has only the document number and the approver, so its trailing gap starts at
			// 0 rather than 176. The "--" label prefers 44 px here.
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING)
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel2)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			txtWaterCode,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel1)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbReviewEmployeeId,
																			GroupLayout.PREFERRED_SIZE,
																			160,
																			GroupLayout.PREFERRED_SIZE)
																	.addGap(0, 0, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout
																	.createSequentialGroup()
																	.addComponent(jLabel4)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(jLabel5)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpBeginTime,
																			0, 182,
																			Short.MAX_VALUE)
																	.addGap(18, 18, 18)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			44,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			dpEndTime,
																			GroupLayout.DEFAULT_SIZE, 182,
																			Short.MAX_VALUE)
																	.addPreferredGap(
																			ComponentPlacement.UNRELATED)
																	.addComponent(
																			btnSearch,
																			GroupLayout.PREFERRED_SIZE,
																			80,
																			GroupLayout.PREFERRED_SIZE)))
									.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel2,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															txtWaterCode,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.DEFAULT_SIZE,
															Short.MAX_VALUE)
													.addComponent(
															cmbReviewEmployeeId))
									.addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			jLabel4,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			cmbType,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel5,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpBeginTime)
																	.addComponent(
																			jLabel6,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			dpEndTime)))
									.addGap(10, 10, 10)));

			this.add(jPanel1, BorderLayout.PAGE_START);

			// The table reuses the totals-label arrangement with five stock-count figures.
			tbList = new JPageTable<StockInventoryDetailInfoDto>() {

				protected JLabel lblStatisticsInfo;
				String[] statusText = new String[] { "<html><span style=\"color:red\">未审核</span></html>",
													"<html><span style=\"color:green\">已审核</span></html>" };

				@Override
				protected void initComponents() {
					super.initComponents();

					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// The five figures the label reads, plus totalCount, are set to zero when no rows
				// came back.
				public void loadStatistics(StockReportStatisticsDto stockReportStatisticsDto) {
					if (stockReportStatisticsDto == null) {
						stockReportStatisticsDto = new StockReportStatisticsDto();
						stockReportStatisticsDto.setTotalAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setTotalCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setBackupsCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setDifferenceAmount(BigDecimal.ZERO);
						stockReportStatisticsDto.setDifferenceCount(BigDecimal.ZERO);
						stockReportStatisticsDto.setCount(BigDecimal.ZERO);

					}

					// Argument order follows the labels: total amount, backup count, counted
					// quantity, difference quantity, then difference amount. For example, a count
					// of 95 against a backup of 100 might show a difference of -5.00 as sent by
					// the server.
					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">"  
							+ I18n.t("<span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总备份数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总盘点数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总盈亏数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总盈亏金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+"</div></html>",
							stockReportStatisticsDto.getTotalAmount(),
							stockReportStatisticsDto.getBackupsCount(),
							stockReportStatisticsDto.getCount(),
							stockReportStatisticsDto.getDifferenceCount(),
							stockReportStatisticsDto.getDifferenceAmount()));

				}

				// Only one endpoint here, findReportDetailed, since the stock count tab has no
				// summary view.
				@Override
				public List<StockInventoryDetailInfoDto> getData(Pages<?> page) {
					
					JSONObject result = StockInventorySynchronized.findReportDetailed(page);

					Integer code = result.getInteger("code");
					// Declared before the code check, but only filled and used inside the success
					// branch.
					StockReportStatisticsDto stockReportStatisticsDto = null;
					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						List<StockInventoryDetailInfoDto> stockInventoryDetailInfoDtos = JSON.parseArray(JSON.toJSONString(items),
								StockInventoryDetailInfoDto.class);
						if (Utils.isNotEmpty(stockInventoryDetailInfoDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							stockReportStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									StockReportStatisticsDto.class);

						}
						loadStatistics(stockReportStatisticsDto);
						return stockInventoryDetailInfoDtos;
					}

					return new ArrayList<>();
				}

				// Eighteen cells in header order; the numbers go through Utils.toString and the
				// last cell is the coloured approval status.
				@Override
				protected String[] getRowData(StockInventoryDetailInfoDto e) {
					return new String[] { e.getWaterCode(),e.getBarcode(),  e.getGoodsName(), e.getUnit(), 
							Utils.toString(e.getCostPrice()),Utils.toString(e.getCostAmount()), Utils.toString(e.getRetailPrice()),
							Utils.toString(e.getRetailAmount()), Utils.toString(e.getRetailDifferenceAmount()),
							Utils.toString(e.getTotalAmount()),Utils.toString(e.getCount()), 
							Utils.toString(e.getBackupsCount()), Utils.toString(e.getDifferenceCount()),
							 Utils.toString(e.getDifferenceAmount()),e.getReviewEmployeeName(),
							 e.getReviewTime(), 
							 e.getCreateTime(),
							 StockSafeParse.safeStatusText(statusText, e.getStatus())
							};
				}
				
				protected int[] getColumnWidth() {
					return new int[] { 170 };
				};

				// Eighteen headers, aligned with getRowData.
				@Override
				protected String[] getColumnNames() {
					return new String[] { I18n.t("单号"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"), I18n.t("成本单价"),
							I18n.t("成本金额"), I18n.t("销售单价"), I18n.t("销售金额"), I18n.t("销售差异金额"), I18n.t("总金额"), I18n.t("盘点数量"),
							I18n.t("备份数量"), I18n.t("盈亏数量"), I18n.t("盈亏金额"), I18n.t("审核人"), I18n.t("审核时间"), I18n.t("盘点时间"),
							I18n.t("状态")
							};
				}
			};
			// The keys differ from the other tabs: beginTime, endTime and profitType.
			txtWaterCode.setName("waterCode");
			dpBeginTime.setName("beginTime");
			dpEndTime.setName("endTime");
			cmbReviewEmployeeId.setName("reviewEmployeeId");
			cmbType.setName("profitType");
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			bindListener();
		}
		
		/**
		 * Dates go under beginTime and endTime, the type and approver as ints when past index 0,
		 * and the document number when typed.
		 */
		private void bindListener() {
			btnSearch.addActionListener(e ->  {
				Map<String, Object> params = new HashMap<>();
				Stream.of(dpBeginTime, dpEndTime).forEach(c -> {
					if (c.getDate() != null) {
						params.put(c.getName(), DateUtils.dateToDateStr(c.getDates(), "yyyy-MM-dd"));
					}
				});
				
				// Both combos send getIntValue(); the profit type is an int, not a string
				// constant.
				Stream.of(cmbType,cmbReviewEmployeeId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});
				
				if(Utils.isNotEmpty(txtWaterCode.getText())) {
					params.put(txtWaterCode.getName(), txtWaterCode.getText());
				}
				tbList.search(params);
			});
		}
		
		
		private JTextField txtWaterCode;
		private JDatePicker dpBeginTime;
		private JDatePicker dpEndTime;
		private JComboBox<JOption> cmbReviewEmployeeId;
		private JComboBox<JOption> cmbType;
		private JButton btnSearch;
		private JPageTable<StockInventoryDetailInfoDto> tbList;

		/**
		 * Searches with no filter map whenever the tab is shown.
		 */
		@Override
		public void load() {
			tbList.search();
			
		}
	}
	
	
	/**
	 * Stock totals per product, filtered by a name or code text and a big and small category pair.
	 * The small-category list depends on the chosen big category.
	 */
	class StockGoodsInfoPanel extends JPanel implements ILoad{
		
		public StockGoodsInfoPanel() {
			this.setLayout(new BorderLayout());
			this.setBorder(App.Swing.LEFT_BORDER);
			initComponents();
		}
		
		/**
		 * Builds the text field and the two category combos, links the small list to the big one,
		 * and creates a table over GoodsStockDto with a four-figure totals line.
		 */
		private void initComponents() {

			JPanel jPanel1 = new JPanel();
			JLabel jLabel1 = new JLabel();
			// JText is assigned to a JTextField field below, so it is a JTextField subclass; the
			// second argument is a localized text naming the accepted kinds of input.
			txtGoodsName = new JText("",I18n.t("编号/条码/名称/简码"));
			jLabel1.setText(I18n.t("商品:"));
			JLabel jLabel2 = new JLabel();
			JLabel jLabel3 = new JLabel();
			categoryId = new JComboBox<JOption>();
			bigCategoryId = new JComboBox<JOption>();
			btnSearch = new JButton();
	
			jLabel1.setText("单号:");
			jLabel2.setText(I18n.t("类别:"));
			jLabel3.setText("--");
			btnSearch.setText(I18n.t("搜索"));
			btnSearch.setForeground(DesignTokens.CARD);
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);
			
		    // Big categories start with "全部" holding Utils.ZERO, followed by one entry per
		    // category id. This model is set before the listener is added, so it does not fill the
		    // small-category combo.
		    JOption[] options = Stream.concat(
		    		Stream.of(new JOption(I18n.t("全部"), Utils.ZERO)), 
		    		GetSqlite.getFoodCategoryService().getFoodCategoryBig().stream()
					.map(s -> new JOption(s.getName(), s.getId()))).toArray(JOption[]::new);
		    
			bigCategoryId.setModel(options);
			
			// 大类变更时重新加载对应的小类
			bigCategoryId.addItemListener(new ItemListener() {
				
				// Swing reports one selection change as a deselect event and a select event. The
				// handler does not check the state, so it rebuilds the small-category list on each
				// event, and each time it reads the current selection.
				@Override
				public void itemStateChanged(ItemEvent e) {
					// The selected option's string value is parsed to an Integer id, so picking
					// "全部" passes the Utils.ZERO id to getFoodByCategory.
					Integer id = Utils.parseInteger(bigCategoryId.getSelectItemStringValue());
					
					// The small list also begins with "全部" holding Utils.ZERO, so index 0 adds no
					// categoryId at search time.
					JOption[] options = Stream.concat(
				    		Stream.of(new JOption(I18n.t("全部"), Utils.ZERO)), 
				    		GetSqlite.getFoodCategoryService().getFoodByCategory(id).stream()
							.map(s -> new JOption(s.getName(), s.getId()))).toArray(JOption[]::new);
					// Replaces the whole small-category model. Until the first big-category change
					// it has none, its selected index is -1, and the search skips it.
					categoryId.setModel(options);
				}
			});
			
			

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// A single row: the goods label and field (160 px), the category label with the big
			// and small combos (160 px each) around "--", then the search button and a trailing
			// gap of at least 402 px.
			jPanel1Layout.setHorizontalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addContainerGap()
									.addComponent(jLabel1)
									.addPreferredGap(
											ComponentPlacement.UNRELATED)
									.addComponent(
											txtGoodsName,
											GroupLayout.PREFERRED_SIZE,
											160,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addGroup(
											jPanel1Layout
													.createSequentialGroup()
													.addComponent(jLabel2)
													.addPreferredGap(ComponentPlacement.UNRELATED)
													.addComponent(
															bigCategoryId,
															GroupLayout.PREFERRED_SIZE,
															160,
															GroupLayout.PREFERRED_SIZE)
													.addPreferredGap(
															ComponentPlacement.UNRELATED)
													.addComponent(
															jLabel3)
													.addPreferredGap(
															ComponentPlacement.UNRELATED)
													.addComponent(
															categoryId,
															GroupLayout.PREFERRED_SIZE,
															160,
															GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18))
									.addComponent(
											btnSearch)
									.addContainerGap(402, Short.MAX_VALUE)));
			// Vertically the row sits between 10 px gaps, with the text field, combos and button
			// preferring 30 px.
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
									.addGroup(
											jPanel1Layout
													.createParallelGroup(
															Alignment.LEADING, false)
													.addComponent(
															jLabel1,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addComponent(
															txtGoodsName,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE)
													.addGroup(
															jPanel1Layout
																	.createParallelGroup(
																			Alignment.LEADING,
																			false)
																	.addComponent(
																			jLabel2,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			bigCategoryId,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	.addComponent(
																			jLabel3,
																			GroupLayout.DEFAULT_SIZE,
																			GroupLayout.DEFAULT_SIZE,
																			Short.MAX_VALUE)
																	.addComponent(
																			categoryId,
																			GroupLayout.DEFAULT_SIZE,
																			30,
																			Short.MAX_VALUE)
																	)
													.addComponent(
															btnSearch,
															GroupLayout.DEFAULT_SIZE,
															30, Short.MAX_VALUE))
									.addGap(10, 10, 10)));

			// The filter row goes at PAGE_START and the table at CENTER, as in the other tabs.
			this.add(jPanel1, BorderLayout.PAGE_START);

			// The stock table keeps the totals-label arrangement but has no status column.
			tbList = new JPageTable<GoodsStockDto>() {

				protected JLabel lblStatisticsInfo;

				@Override
				protected void initComponents() {
					super.initComponents();

					Component component = conentPanel.getComponent(1);
					conentPanel.remove(component);

					JPanel operatePanel = new JPanel();
					operatePanel.setLayout(new BorderLayout());
					operatePanel.add(component, BorderLayout.PAGE_END);

					lblStatisticsInfo = new JLabel();
					lblStatisticsInfo.setOpaque(true);
					lblStatisticsInfo.setBackground(DesignTokens.CARD);
					lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
					lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);

					operatePanel.add(lblStatisticsInfo, BorderLayout.PAGE_START);
					conentPanel.add(operatePanel, BorderLayout.PAGE_END);
				}

				// Zeros are used for all four figures when the page is empty, so the label always
				// has BigDecimal arguments.
				public void loadStatistics(GoodsStockStatisticsDto goodsStockStatisticsDto) {
					if (goodsStockStatisticsDto == null) {
						goodsStockStatisticsDto = new GoodsStockStatisticsDto();
						goodsStockStatisticsDto.setTotalCount(BigDecimal.ZERO);
						goodsStockStatisticsDto.setStockAmount(BigDecimal.ZERO);
						goodsStockStatisticsDto.setUseCount(BigDecimal.ZERO);
						goodsStockStatisticsDto.setRemainCount(BigDecimal.ZERO);
					}

					// Order: remaining stock, cost of remaining stock, used stock, total stock.
					// For example, with a total of 50 and a use of 20, the server's remain figure
					// would show beside them as sent, formatted to two decimals.
					lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">" 
							+ I18n.t("<span style=\"margin-left:15px;\">总剩余库存:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总剩余库存总成本:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总使用库存:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
							+ I18n.t("<span style=\"margin-left:15px;\">总库存数量:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")+"</div></html>",
							goodsStockStatisticsDto.getRemainCount(),
							goodsStockStatisticsDto.getStockAmount(),
							goodsStockStatisticsDto.getUseCount(),
							goodsStockStatisticsDto.getTotalCount()));

				}

				// Fetches the stock summary page. Rows become GoodsStockDto and "amount" becomes a
				// GoodsStockStatisticsDto only when rows exist; any other code gives an empty
				// list.
				@Override
				public List<GoodsStockDto> getData(Pages<?> page) {
					// The only endpoint here is findGoodsStockReportSummary; there is no detail
					// view.
					JSONObject result = StockSynchronized.findGoodsStockReportSummary(page);

					Integer code = result.getInteger("code");
					
				

					if (Utils.ZERO.equals(code)) {

						JSONArray items = result.getJSONArray("items");
						GoodsStockStatisticsDto goodsStockStatisticsDto  = null;
						List<GoodsStockDto> goodsStockDtos = JSON.parseArray(JSON.toJSONString(items),
								GoodsStockDto.class);
						
						// Reads "amount" only for non-empty pages, so an empty result shows zeros.
						if (Utils.isNotEmpty(goodsStockDtos)) {
							JSONObject amount = result.getJSONObject("amount");
							goodsStockStatisticsDto = JSON.parseObject(JSON.toJSONString(amount),
									GoodsStockStatisticsDto.class);

						}
						loadStatistics(goodsStockStatisticsDto);

						return goodsStockDtos;
					}

					return new ArrayList<>();
				}

				// Thirteen cells matching the headers: barcode, name, big and small category
				// names, three prices, unit, four stock figures and the package quantity.
				@Override
				protected String[] getRowData(GoodsStockDto e) {
					return new String[] {e.getBarcode(), e.getGoodsName(),e.getBigCategoryName(),e.getCategoryName(), Utils.toString(e.getCostPrice()),
							Utils.toString(e.getPurchasePrice()), Utils.toString(e.getSalesPrice()),
							e.getUnit(), Utils.toString(e.getRemainCount()) , 
							Utils.toString(e.getStockAmount()), 
							Utils.toString(e.getUseCount()),
							Utils.toString(e.getTotalCount()),Utils.toString(e.getPackageQuantity()) };
				}

				@Override
				protected String[] getColumnNames() {
					return new String[] {I18n.t("条码"), I18n.t("商品名称"),I18n.t("大类"),I18n.t("小类"), I18n.t("成本价"), I18n.t("进价"), I18n.t("销售价"),
							I18n.t("单位"), I18n.t("剩余库存"), I18n.t("剩余库存总成本"), I18n.t("使用库存"),
							I18n.t("总库存"),I18n.t("包装数")
							 };
				}
			};
			// Keys for the search map: the text goes under nameOrCodeOrBarcode, and the combos
			// under bigCategoryId and categoryId.
			txtGoodsName.setName("nameOrCodeOrBarcode");
			bigCategoryId.setName("bigCategoryId");
			categoryId.setName("categoryId");
			this.add(tbList.getConentPanel(), BorderLayout.CENTER);

			bindListener();
		}
		
		/**
		 * Builds the map from the two category combos and the goods text, then searches with it.
		 */
		private void bindListener() {
			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();
				
				// Each category is sent as an int id only past index 0, so "全部" leaves that level
				// unfiltered.
				Stream.of(bigCategoryId,categoryId).forEach(c -> {
					if (c.getSelectedIndex() > 0) {
						params.put(c.getName(), c.getSelectedItem().getIntValue());
					}
				});
				
				// The goods text is sent as typed, only when it is not empty.
				if(Utils.isNotEmpty(txtGoodsName.getText())) {
					params.put(txtGoodsName.getName(), txtGoodsName.getText());
				}
				
				tbList.search(params);
						
			});
		}
		
	
		private JTextField txtGoodsName;
		private JComboBox<JOption> bigCategoryId;
		private JComboBox<JOption> categoryId;
		private JButton btnSearch;
		private JPageTable<GoodsStockDto> tbList;

		/**
		 * Searches with no filter map when the tab is selected.
		 */
		@Override
		public void load() {
			
			tbList.search();
		}
	}
}
