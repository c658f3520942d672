/*
 * Builds a Swing panel that lists book orders in a paged table and lets staff filter them, check
 * orders off against their pickup code, refund them and open an order's details. The constructor
 * fills the static status and payment label maps, then initComponents builds the filter bar,
 * buttons and table. findMember reads every filter field into a parameter map and hands it to the
 * table's search, which fetches rows through getData. Both action buttons, the search button and
 * the end of initComponents run findMember again, so the table always reflects the current
 * filters. A separate counter with listeners reports a pending-order count to other parts of the
 * UI.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.BookOrdersSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.BookOrdersDetailDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Reached mostly through instance(); load() from ILoad re-runs the table search.
 */
public class BookOrdersPanel extends JPanel implements ILoad {

	/**
	 * Holds the panel created by instance(); calling the constructor directly does not set it.
	 */
	static BookOrdersPanel bookOrdersPanel;
	
	public static final String COMPONENT_NAME = "BookOrdersPanel";
	
	JPageTable<TBookOrderEntity> scrollTable;
	/**
	 * Changed only by addOrder and removeOrder, never from the table's rows, so callers keep it in
	 * step with real orders.
	 */
	private int orderCount = 0;
	/**
	 * Listeners are not deduplicated, so one added twice is notified twice per change.
	 */
	private List<OrderChangeListener> listeners = new ArrayList<>();
	
	JButton btnSearch;
	JText txtSearch;
	JText txtPickCode;
	JComboBox<JOption> cmbStatus;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JDatePicker txtPickTime;
	
	// 订单状态
	private static Map<Integer, String> statusMap;

	/**
	 * Filled in the constructor; getRowData uses it for the payment column, where an unmapped pay
	 * type yields null.
	 */
	private static Map<Integer, String> paymentMap;

	// "操作"列的下标，点击该列打开详情
	private static Integer columnIndex = 9;

	/**
	 * The maps must be filled before initComponents, because the status combo box and the row
	 * renderer both read them; each new instance replaces the static maps.
	 */
	public BookOrdersPanel() {
		setName(COMPONENT_NAME);		
		setLayout(new BorderLayout());
		
		
		statusMap = new HashMap<>();
		statusMap.put(0, "待支付");
		statusMap.put(1, "待取货");
		statusMap.put(2, "已取货");
		statusMap.put(3, I18n.t("已退款"));
		statusMap.put(4, "取消订单");
		
		paymentMap = new HashMap<>();
		paymentMap.put(1, "微信支付");
		paymentMap.put(2, "老人储值卡");
		paymentMap.put(3, "会员储值卡");
		
		
	    initComponents();
	}
	
	/**
	 * Each call raises the count by one and notifies every listener with the new value.
	 */
	public void addOrder() {
		orderCount ++;
		fireOrderChanged();
	}
	
	/**
	 * At zero the call does nothing and sends no notification, so the count never goes negative.
	 */
	public void removeOrder() {
		if(orderCount > 0) {
			orderCount --;
			fireOrderChanged();
		}
	}
	
	public void addOrderChangeListener(OrderChangeListener listener) {
		this.listeners.add(listener);
	}
	
	/**
	 * Runs listeners in the order they were added, on the calling thread.
	 */
	private void fireOrderChanged() {
		for (OrderChangeListener listener : listeners) {
			listener.orderCountChanged(orderCount);
		}
	}
	
	/**
	 * Builds the filter bar and table, then runs an initial query, so scrollTable must be created
	 * before the findMember call near the end.
	 */
	@SuppressWarnings("unchecked")
    public void initComponents() {
		
		// 主面板
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		
		// 头部搜索栏
		JPanel operatePanel = new JPanel();
		JLabel lblStatus = new JLabel();
		
		JButton btnDelivery = new JButton();
		btnDelivery.setFont(FontConfig.baseFont_14);
		btnDelivery.setText(I18n.t("核销"));
		btnDelivery.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnDelivery.setPreferredSize(new Dimension(80, 35));
		btnDelivery.setBorder(App.Swing.BUTTON_BORDER);
		btnDelivery.setFocusable(false);
		btnDelivery.setHorizontalAlignment(SwingConstants.CENTER);
		btnDelivery.setBackground(Color.WHITE);
		btnDelivery.setOpaque(true);
		
		// Check-off handler: needs a selected row whose status equals Utils.ONE, then a
		// confirmation, before the server call.
		btnDelivery.addActionListener(e->{
			if(scrollTable.hasSelectedRow()) {
				TBookOrderEntity selectedEntity = scrollTable.getSelectedEntity();
				
				// The message names the 待取货 (awaiting pickup) status; any other status stops here
				// without a server call.
				if(!Utils.ONE.equals(selectedEntity.getOrderStatus())) {
					MessageDialog.show(I18n.t("该订单状态非【待取货】"));
					return;
				}
				
				boolean show = ConfirmDialog.show(String.format(I18n.t("确定核销该【%s】订单吗？"), selectedEntity.getOrderNo()));
				
				if(show) {
					// Sends both the pickup code and the order id of the selected row.
					ResponseDto responseDto = BookOrdersSynchronized.checkOrder(selectedEntity.getPickCode(), selectedEntity.getId());
					
					if(responseDto.isSuccess()) {
						MessageDialog.show(I18n.t("核销成功"));
						// Reloads the table with the current filters so the changed status shows.
						findMember();
						// Prints from the entity captured before the reload, so it still holds the
						// pre-check-off data.
						Printer.bookOrderCheckCode(selectedEntity, null);
					} else {
						MessageDialog.show(responseDto.getMessage());
					}
				}
				
				
			} else {
				MessageDialog.show(I18n.t("请选择订单"));
			}
		});
		
		JButton btnCancel = new JButton();
		btnCancel.setFont(FontConfig.baseFont_14);
		btnCancel.setText(I18n.t("退款"));
		btnCancel.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
		btnCancel.setPreferredSize(new Dimension(80, 35));
		btnCancel.setBorder(App.Swing.BUTTON_BORDER);
		btnCancel.setFocusable(false);
		btnCancel.setHorizontalAlignment(SwingConstants.CENTER);
		btnCancel.setBackground(Color.WHITE);
		btnCancel.setOpaque(true);
		
		// Refund handler: same selection and status checks as check-off, but calls cancelOrder
		// with the order id only.
		btnCancel.addActionListener(e->{
			if(scrollTable.hasSelectedRow()) {
				TBookOrderEntity selectedEntity = scrollTable.getSelectedEntity();
				
				if(!Utils.ONE.equals(selectedEntity.getOrderStatus())) {
					MessageDialog.show(I18n.t("该订单状态非【待取货】"));
					return;
				}
				
				boolean show = ConfirmDialog.show(String.format(I18n.t("该【%s】订单确定原路退款吗？"), selectedEntity.getOrderNo()));
				if(show) {
					ResponseDto responseDto = BookOrdersSynchronized.cancelOrder(selectedEntity.getId());
					
					if(responseDto.isSuccess()) {
						MessageDialog.show(I18n.t("原路退款成功，请关注到账情况"));
						// No receipt is printed for refunds; only the table is refreshed.
						findMember();
					} else {
						MessageDialog.show(responseDto.getMessage());
					}
				}
			} else {
				MessageDialog.show(I18n.t("请选择订单"));
			}
		});
		
		
		lblStatus.setText(I18n.t("状态"));
		
		// 按钮
		btnSearch = new JConfirmButton();
		btnSearch.setText(I18n.t("搜索"));
		
		// 订单号
		txtSearch = new JText("", I18n.t("订单号"));
		txtSearch.setFont(FontConfig.baseFont_18);
		txtSearch.requestFocusInWindow();
		
		// 取货码
		txtPickCode = new JText("", I18n.t("取货码"));
		txtPickCode.setFont(FontConfig.baseFont_18);
		txtPickCode.requestFocusInWindow();
		
		// 下拉框
		cmbStatus = new JComboBox<>();
		// One option per status code; their order follows HashMap key iteration, not insertion
		// order.
		JOption[] optionsStatus = statusMap.keySet().stream().map(c -> {
			return new JOption(statusMap.get(c), c);
		}).toArray(JOption[]::new);
		
		// Slot 0 is the 全部 (all) option with an empty value, and the statuses shift up by one, so
		// five statuses give six options.
		JOption[] options = new JOption[optionsStatus.length + 1];
		options[0] = new JOption(I18n.t("全部"), "");
		for (int i = 0; i < optionsStatus.length; i++) {
			options[i + 1] = optionsStatus[i];
		}
		
		cmbStatus.setModel(options);
		
		// 时间
		this.txtBeginTime = new JDatePicker();
		this.txtEndTime = new JDatePicker();
		
		// 取货时间
		this.txtPickTime = new JDatePicker();			
		
		// 标签
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		
		JLabel lblPickTime = new JLabel();
		lblPickTime.setText(I18n.t("取货时间："));
		lblPickTime.setFont(FontConfig.baseFont_14);
		
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		
		// 格式化日期
		this.txtEndTime.setFormats("yyyy-MM-dd");
		// Both range pickers start at today, so the first query filters to the current day.
		this.txtEndTime.setDateToToday();
		this.txtBeginTime.setFormats("yyyy-MM-dd");
		this.txtBeginTime.setDateToToday();
		this.txtEndTime.setPreferredSize(new Dimension(160, 30));
		this.txtBeginTime.setPreferredSize(new Dimension(160, 30));
		// Unlike the range pickers, the pickup date is not preset to a date.
		this.txtPickTime.setFormats("yyyy-MM-dd");
		this.txtPickTime.setPreferredSize(new Dimension(160, 30));
		
		// Searching re-reads all filter fields on each click rather than caching them.
		btnSearch.addActionListener(e-> findMember());
		
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		operatePanelLayout.setHorizontalGroup(
			operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(operatePanelLayout.createSequentialGroup()
							.addGap(20, 20, 20)
							.addComponent(jlbTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(8)
							.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(lblPickTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(txtPickTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						)
					.addGroup(operatePanelLayout.createSequentialGroup()
							.addGap(20, 20, 20)
							.addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(txtPickCode, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(btnDelivery, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
			operatePanelLayout.setVerticalGroup(
				operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(operatePanelLayout.createSequentialGroup()
								.addGap(18, 18, 18)
								.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(jlbTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblPickTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtPickTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										)
								.addGap(8, 8, 8)
								.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtPickCode, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(btnDelivery, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		
		// The filter bar sits above the table in the content panel.
		contentPanel.add(operatePanel, BorderLayout.NORTH);
		
		// 表格
		scrollTable = new JPageTable<TBookOrderEntity>() {

			@Override
			public List<TBookOrderEntity> getData(Pages<?> page) {
				// Paging is delegated: the table passes its page object and this returns that
				// page's orders.
				return BookOrdersSynchronized.getBookOrdersList(page);
			}
			
			// Only indexes 0 and 1 are read below.
			final String[] STATUS_RGB = {"102,174,44", "245,113,29", "255,0,0", "245,113,29"};
			@Override
			public String[] getRowData(TBookOrderEntity e) {
				// Values must stay in the same order as getColumnNames, since the table pairs them
				// by position. Status is green when it equals Utils.TWO and orange otherwise; the
				// last cell is the orange 详情 (details) link that mousePressed reacts to.
				return new String[] { 
						e.getOrderNo(), // 订单号
						e.getPickCode(),// 取货码
						e.getUserName(), // 用户名称
						Utils.desensitizePhone(e.getUserPhone()), // 手机号
						DateUtils.localDateTimeToStr(e.getPickTime(), "yyyy-MM-dd HH:mm:ss"), // 取货时间
						Utils.formatMoney(e.getTotalAmount()), // 金额
						paymentMap.get(e.getPayType()), // 支付方式
						String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", 
								Utils.TWO.equals(e.getOrderStatus()) ? STATUS_RGB[0] : STATUS_RGB[1],
										statusMap.get(e.getOrderStatus())), // 状态
						DateUtils.localDateTimeToStr(e.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), // 创建时间
						String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", STATUS_RGB[1], I18n.t("详情")) // 操作
				};
			}

			// Ten columns; the last, 操作, is index 9, which columnIndex must match.
			@Override
			public String[] getColumnNames() {
				return new String[] { 
						I18n.t("订单号"),
						I18n.t("取货码"),
						I18n.t("用户名称"), 
						I18n.t("手机号"), 
						I18n.t("取货时间"), 
						I18n.t("订单金额"), 
						I18n.t("支付方式"),
						I18n.t("订单状态"),
						I18n.t("创建时间"),
						I18n.t("操作")
				};
			}
		};
		
		// Both handlers open the detail dialog, one on double-click and one on a press in the
		// action column.
		scrollTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// 双击事件
				if (scrollTable.hasSelectedRow()) {
					BookOrdersDetailDialog.loadDialog(scrollTable.getSelectedEntity());
				}
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				// 定位单元格，获取详情
				int selectedColumn = scrollTable.getSelectedColumn();
				// columnIndex is 9, the 操作 column; if columns are added or reordered in
				// getColumnNames and getRowData, that value must move with them.
				if(columnIndex.intValue() == selectedColumn) {
					BookOrdersDetailDialog.loadDialog(scrollTable.getSelectedEntity());
				}
			}
		});

		// The table supplies its own wrapping panel, which is what goes into the layout.
		JPanel jScrollPane = scrollTable.getConentPanel();
		jScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
		contentPanel.add(jScrollPane, BorderLayout.CENTER);
		
		// Runs the first search while the panel is still being built.
		findMember();
		
		add(contentPanel,BorderLayout.CENTER);
	}
	
	/**
	 * Builds the filter map for the table's search, adding a key only when its field has a value.
	 */
	private void findMember() {
		LocalDate beginDate = txtBeginTime.getDate();
		LocalDate endDate = txtEndTime.getDate();
		LocalDate pickTimeDate = this.txtPickTime.getDate();
		
		// The 全部 option carries an empty string, so the isNotEmpty check below leaves orderStatus
		// out and all statuses match.
		String intStatus = cmbStatus.getSelectedItem().getStringValue();
		String searchText = txtSearch.getText();
		String pickCodeText = txtPickCode.getText();
		
		Map<String, Object> params = new HashMap<>();
		
		// Empty text fields add no key, so leaving both blank searches by dates and status alone.
		if(Utils.isNotEmpty(searchText)) {
			params.put("orderNo", searchText);
		}
		
		if(Utils.isNotEmpty(pickCodeText)) {
			params.put("pickCode", pickCodeText);
		}
		
		// The begin date is widened to the start of its day and the end date to its last second,
		// so a range whose two ends fall on the same day covers that whole day.
		if (beginDate != null) {
			params.put("beginTime", DateUtils.localDateToStr(beginDate, "yyyy-MM-dd") + " 00:00:00");
		}

		if (endDate != null) {
			params.put("endTime", DateUtils.localDateToStr(endDate, "yyyy-MM-dd") + " 23:59:59");
		}
		
		// The pickup date is sent as a bare date, with no time part.
		if (pickTimeDate != null) {
			params.put("pickTime", DateUtils.localDateToStr(pickTimeDate, "yyyy-MM-dd"));
		}
		
		if(Utils.isNotEmpty(intStatus)) {
			params.put("orderStatus", intStatus);
		}
		
		// The map replaces the table's search parameters; paging and fetching go through getData.
		scrollTable.search(params);
	}

	/**
	 * Lazily creates one shared panel on first call and returns it afterwards.
	 */
	public static BookOrdersPanel instance() {
		if (bookOrdersPanel == null) {
			bookOrdersPanel = new BookOrdersPanel();
		}
		return bookOrdersPanel;
	}

	// 用于通知预约订单数量变化
	public interface OrderChangeListener {
		/**
		 * Receives the count after each change, never a negative value.
		 */
		void orderCountChanged(int count);
	}

	@Override
	public void load() {
		// Unlike findMember, passes no parameter map, so it relies on whatever criteria the table
		// keeps.
		scrollTable.search();
	}
}
