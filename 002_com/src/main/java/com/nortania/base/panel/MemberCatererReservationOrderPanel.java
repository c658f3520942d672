/*
 * Shows reservation orders from the local SQLite store in a paged table, with a search row, detail
 * view, batch meal delivery, per-order status sync and date-range order sync. The constructor
 * fills the static code-to-label maps before initComponents, because the status combo box and
 * every table row read them. findMember turns the filter widgets into a params map for
 * JPageTable.search. The table's getData loads the page, counts matching orders in status "00"
 * into orderCount, and pushes that count to each registered OrderChangeListener. The batch
 * delivery button sends every selected order to the remote batchConsume call once a delivery
 * person is identified and confirmed.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.CatererDeliveryStatusDialog;
import com.nortania.acumen.dialog.MemberCatererDeliveryShowDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectDateTimeDialog;
import com.nortania.acumen.dialog.SelectFaceOrCardDialog;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererBatchConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererOrderPushRequest;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Implements ILoad so the hosting code can refresh the list through load(); the shared copy comes
 * from instance().
 */
public class MemberCatererReservationOrderPanel extends javax.swing.JPanel implements ILoad{

	/**
	 * Created on the first instance() call and reused afterwards.
	 */
	static MemberCatererReservationOrderPanel reservationOrderPanel;

	public static final String COMPONENT_NAME="MemberCatererReservationOrderPanel";

	/**
	 * The anonymous subclass built in initComponents decides where rows come from, how they are
	 * rendered, and when orderCount is refreshed.
	 */
	JPageTable<CatererReservationOrderDto> scrollTable;

	/**
	 * Not the row count of the visible page. It is the number of orders matching the current
	 * filter with status "00", and it is recomputed on every getData call.
	 */
	private int orderCount = 0; // 订单数量
	private List<OrderChangeListener> listeners = new ArrayList<>();
	JButton btnSearch;
	JText txtSearch;
	JComboBox<JOption> cmbMealType;
	JComboBox<JOption> cmbMealTime;
	JComboBox<JOption> cmbStatus;

	// 订单状态
	private static Map<String,String> statusMap;
	// 订单类型
	private static Map<String,String> typeMap;
	// 餐次
	private static Map<String,String> mealTimeMap;
	// 就餐方式
	private static Map<String,String> mealMethodMap;

	/**
	 * The maps are static but rebuilt here, so each new panel replaces them for every instance,
	 * including the shared one.
	 */
	public MemberCatererReservationOrderPanel() {
		super();
		this.setName(COMPONENT_NAME);// 组件名称
		this.setLayout(new BorderLayout());
		// statusMap is a HashMap, so the status combo box lists its entries in hash iteration
		// order rather than the order of these put calls.
		statusMap = new HashMap<>();
		statusMap.put("00",I18n.t("待机构确认"));
		statusMap.put("01",I18n.t("待配餐"));
		statusMap.put("02",I18n.t("待派单"));
		statusMap.put("03",I18n.t("待配送"));
		statusMap.put("09",I18n.t("送餐完成"));
		statusMap.put("90",I18n.t("机构拒绝配送"));
		statusMap.put("99",I18n.t("取消申请"));
		statusMap.put("20",I18n.t("已完成"));
		typeMap = new HashMap<>();
		typeMap.put("10",I18n.t("政务端下单"));
		typeMap.put("11",I18n.t("机构端下单"));
		typeMap.put("12",I18n.t("两屏下单"));
		mealTimeMap = new HashMap<>();
		mealTimeMap.put("01",I18n.t("早餐"));
		mealTimeMap.put("02",I18n.t("中餐"));
		mealTimeMap.put("03",I18n.t("晚餐"));
		mealMethodMap = new HashMap<>();
		mealMethodMap.put("1",I18n.t("送餐"));
		mealMethodMap.put("2",I18n.t("堂食"));
		mealMethodMap.put("3",I18n.t("自提"));
		initComponents();
	}

	/**
	 * initComponents already runs the first search inside the constructor, so a listener added
	 * after construction gets no count until the table loads again.
	 */
	public void addOrderChangeListener(OrderChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Runs inside getData, synchronously, calling listeners in the order they were added.
	 */
	private void fireOrderChanged(){
		for (OrderChangeListener listener: listeners){
			listener.orderCountChanged(orderCount);
		}
	}

	public interface OrderChangeListener {
		public void orderCountChanged(int count);
	}

	/**
	 * Builds the toolbar buttons, the filter row and the table, then runs the first search, which
	 * calls getData before the constructor returns.
	 */
	public void initComponents() {
		// 头部部分
		// 创建主面板
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		JPanel operatePanel = new JPanel();
		javax.swing.JLabel lblStatus = new javax.swing.JLabel();
		javax.swing.JLabel lblMealTime = new javax.swing.JLabel();
		javax.swing.JLabel lblMealType = new javax.swing.JLabel();
		JButton btnInfo = new JButton();
		JButton btnDelivery = new JButton();
		JButton btnSync= new JButton();
		JButton btnOrderSync= new JButton();

		btnInfo.setFont(FontConfig.baseFont_14);
		btnInfo.setText(I18n.t("详情"));
		btnInfo.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/".concat("新增.png"))));
		btnInfo.setPreferredSize(new java.awt.Dimension(100, 35));
		btnInfo.setBorder(App.Swing.BUTTON_BORDER);
		btnInfo.setFocusable(false);
		btnInfo.setHorizontalAlignment(SwingConstants.CENTER);
		btnInfo.setBackground(Color.WHITE);
		btnInfo.setOpaque(true);
		// Needs a selected row. It opens the same detail view as a double-click on the table.
		btnInfo.addActionListener((e) ->{
			if (scrollTable.hasSelectedRow()){
				CatererReservationOrderDto selectedEntity = scrollTable.getSelectedEntity();
				CatererOrderDetailPanel.loadOrder(selectedEntity);
			}else {
				MessageDialog.show(I18n.t("请选择订单"));
			}
		});


		// 按日期批量同步订单
		btnOrderSync.setFont(FontConfig.baseFont_14);
		btnOrderSync.setText(I18n.t("批量同步"));
		btnOrderSync.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/".concat("新增.png"))));
		btnOrderSync.setPreferredSize(new java.awt.Dimension(100, 35));
		btnOrderSync.setBorder(App.Swing.BUTTON_BORDER);
		btnOrderSync.setFocusable(false);
		btnOrderSync.setHorizontalAlignment(SwingConstants.CENTER);
		btnOrderSync.setBackground(Color.WHITE);
		btnOrderSync.setOpaque(true);
		// The chosen dates are sent as yyyyMMdd strings together with the shop's org id. Only page
		// 1 with size 1000 is requested, so at most 1000 records from the range come back per
		// click.
		btnOrderSync.addActionListener((e) ->{
			SelectDateTimeDialog.loadDialog(I18n.t("选择同步的时间"),(value) -> {
				CatererOrderPushRequest pushRequest = new CatererOrderPushRequest();
				pushRequest.setAxbe9999(Session.getShopInfo().getOrgId());
				pushRequest.setCurrent(1);
				pushRequest.setSize(1000);
				pushRequest.setChce1023Start(DateUtils.localDateToStr(value.getBeginDate(), "yyyyMMdd"));
				pushRequest.setChce1023End(DateUtils.localDateToStr(value.getEndDate(), "yyyyMMdd"));
				ResponseDto responseDto = MemberCatererSynchronized.orderPush(pushRequest);
				// When isSuccess is false, nothing is written and no message is shown.
				if (responseDto.isSuccess()){
					// The data is turned into a string and reparsed, and the "records" array is
					// reserialized so fastjson can bind it to CatererReservationOrderDto.
					JSONObject response = JSON.parseObject(String.valueOf(responseDto.getData()));
					List<CatererReservationOrderDto> records = JSON.parseArray(JSON.toJSONString(response.getJSONArray("records")), CatererReservationOrderDto.class);
					// The local store is updated, but the table is not searched again, so the
					// visible rows change only on the next search or load().
					GetSqlite.getCatererReservationOrderService().updateOrder(records);
					MessageDialog.show(I18n.t("同步成功"));
				}
			});
		});

		btnDelivery.setFont(FontConfig.baseFont_14);
		btnDelivery.setText(I18n.t("批量带餐"));
		btnDelivery.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/".concat("编辑.png"))));
		btnDelivery.setPreferredSize(new java.awt.Dimension(100, 35));
		btnDelivery.setBorder(App.Swing.BUTTON_BORDER);
		btnDelivery.setFocusable(false);
		btnDelivery.setHorizontalAlignment(SwingConstants.CENTER);
		btnDelivery.setBackground(Color.WHITE);
		btnDelivery.setOpaque(true);
		// Works on every selected row, not only the focused one.
		btnDelivery.addActionListener((e) ->{
			if (scrollTable.hasSelectedRow()){
				List<CatererReservationOrderDto> selectedEntitys = scrollTable.getSelectedEntitys();

				// A single order whose chce1022 is not "03" or whose chce1003 is not "1" blocks
				// the whole batch. These are the codes the maps label as awaiting delivery and
				// delivery. Example: with two selected orders, one being "03"/"1" and one
				// "03"/"2", the second order's chce1001 is shown and nothing is sent.
				Optional<CatererReservationOrderDto> dtoOptional = selectedEntitys.stream().filter((c) -> !"03".equals(c.getChce1022()) || !"1".equals(c.getChce1003())).findFirst();
				if (dtoOptional.isPresent()){
					MessageDialog.show(I18n.t("存在状态为【非配送】或者【非送餐】订单：")+dtoOptional.get().getChce1001());
					return;
				}
				// The callback value picks the identification path: 0 means face recognition, and
				// any other value means reading an ID card.
				SelectFaceOrCardDialog.loadDialog((value) -> {
					// One-element holder so the lambdas below can assign the found delivery
					// person.
					CatererDeliveryDto[] searchDelivery = {null};

					if (0==value){
						VoiceTools.speakingText(I18n.t("请对准摄像头"));
						// Only a result whose type is 1 counts as a delivery person. The holder is
						// read straight after load returns, so this path relies on the callback
						// having run by then.
						SearchFaceFrame.load(1, null, (deliveryDto1) -> {
							Integer type = deliveryDto1.getType();
							if (1!=type){
								MessageDialog.show(I18n.t("未查询到送餐员信息"));
								return;
							}
							searchDelivery[0] = deliveryDto1;
						});
					}else {
						// If the card reader returns an empty number, the action stops silently.
						// Otherwise the remote lookup asks for one record by idCard and takes the
						// first match.
						String idCardNumber = IDCardRead.getIdCardNumber();
						if (Utils.isEmpty(idCardNumber)){
							return;
						}
						Pages<?> pages = new Pages<>();
						pages.setCurPage(1);
						pages.setPageSize(1);
						pages.getParams().put("idCard",idCardNumber);
						List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages);
						if (catererDeliveryDtos != null && !catererDeliveryDtos.isEmpty()){
							searchDelivery[0] = catererDeliveryDtos.get(0);
						}
					}
					CatererDeliveryDto deliveryDto = searchDelivery[0];

					// Reached when face matching gave no delivery person or the card lookup found
					// nobody.
					if (null==deliveryDto){
						MessageDialog.show(I18n.t("【送餐员】不存在"));
						return;
					}

					// Starts as false, so if the dialog never invokes the callback, or reports
					// false, the batch is abandoned. It is read right after loadDialog returns.
					Boolean[] isTrue = {false};
					MemberCatererDeliveryShowDialog.loadDialog(I18n.t("送餐员信息"), deliveryDto, (flag) -> {
						isTrue[0] = flag;
					});
					if (!isTrue[0]){
						return;
					}

					// 直接送餐完成
					CatererBatchConsumeRequest request = new CatererBatchConsumeRequest();
					// zbs is the number of selected orders, which equals the number of entries put
					// into xfpl below, one per order.
					request.setZbs(selectedEntitys.size());
					List<CatererConsumeRequest> consumeRequests = new ArrayList<>();
					for (CatererReservationOrderDto selectedEntity : selectedEntitys) {
						// Line items for each order come from the local store by order id
						// chce1001; an order with no items is still sent with an empty detail
						// list.
						String chce1001 = selectedEntity.getChce1001();
						// 查询订单明细
						List<CatererFoodDetailDto> catererFoodDetailDtos = GetSqlite.getCatererReservationOrderService().selectDetailByOrderId(chce1001);
						// 组装消费请求
						CatererConsumeRequest consumeRequest = new CatererConsumeRequest();
						consumeRequest.setCnname(selectedEntity.getChce1002());
						consumeRequest.setIdcard(selectedEntity.getChcp0123());
						consumeRequest.setOrgid(selectedEntity.getAxbe9999());
						consumeRequest.setBz(selectedEntity.getAaae1030());
						// isrefund is fixed at 2, and money1 and money3 are zero. money2 and
						// totalbill both take chce1015, the value the table shows under the
						// subsidy-total column.
						consumeRequest.setIsrefund(2);
						consumeRequest.setDcidcard(deliveryDto.getIdCard());
						consumeRequest.setMoney1(BigDecimal.ZERO);
						consumeRequest.setMoney3(BigDecimal.ZERO);
						consumeRequest.setMoney2(selectedEntity.getChce1015());
						consumeRequest.setTotalbill(selectedEntity.getChce1015());
						List<CatererHceDetail> catererHceDetails = new ArrayList<>();
						for (CatererFoodDetailDto orderItem : catererFoodDetailDtos) {
							CatererHceDetail hceDetail = new CatererHceDetail();
							hceDetail.setChce1107(orderItem.getType());
							hceDetail.setChce1106(orderItem.getPrice());
							// If getNumber carries a fraction, intValue drops it; for example 2.5
							// would be sent as 2.
							hceDetail.setChce1108(orderItem.getNumber().intValue());
							hceDetail.setChce1110(orderItem.getAmount());
							hceDetail.setChce1111(orderItem.getName());
							catererHceDetails.add(hceDetail);
						}
						consumeRequest.setHceDetail(catererHceDetails);
						consumeRequests.add(consumeRequest);
					}
					request.setXfpl(consumeRequests);
					// All orders go in one request. On success only a message is shown, and
					// neither the local orders nor the table are updated here; on failure the
					// server's message is shown.
					ResponseDto responseDto = MemberCatererSynchronized.batchConsume(request);
					if (responseDto.isSuccess()){
						MessageDialog.show(I18n.t("送餐成功"));
					}else {
						MessageDialog.show(responseDto.getMessage());
					}
				});
			}else {
				MessageDialog.show(I18n.t("请选择订单"));
			}
		});
		// 同步订单状态
		btnSync.setFont(FontConfig.baseFont_14);
		btnSync.setText(I18n.t("同步状态"));
		btnSync.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/".concat("编辑.png"))));
		btnSync.setPreferredSize(new java.awt.Dimension(100, 35));
		btnSync.setBorder(App.Swing.BUTTON_BORDER);
		btnSync.setFocusable(false);
		btnSync.setHorizontalAlignment(SwingConstants.CENTER);
		btnSync.setBackground(Color.WHITE);
		btnSync.setOpaque(true);
		// Works on the single selected entity and hands it to the status dialog.
		btnSync.addActionListener((e) ->{
			if (scrollTable.hasSelectedRow()){
				CatererReservationOrderDto selectedEntity = scrollTable.getSelectedEntity();
				CatererDeliveryStatusDialog.loadDialog(selectedEntity);
			}else {
				MessageDialog.show(I18n.t("请选择一个订单"));
			}
		});

		lblStatus.setText(I18n.t("状态"));
		lblMealTime.setText(I18n.t("餐次"));
		lblMealType.setText(I18n.t("方式"));

		btnSearch = new JConfirmButton();
		btnSearch.setText(I18n.t("查询"));
		// The second argument is the placeholder text, which is repeated as the tooltip.
		txtSearch = new JText("", I18n.t("单号/姓名/身份证"));
		txtSearch.setToolTipText(I18n.t("单号/姓名/身份证"));
		txtSearch.setFont(FontConfig.baseFont_18);
		txtSearch.requestFocusInWindow();
		cmbMealTime = new JComboBox<>();
		cmbMealType = new JComboBox<>();
		cmbStatus = new JComboBox<>();
		// Each "全部" option carries an empty value, which findMember treats as no filter and omits
		// from the params.
		JOption[] optionsTime = {new JOption(I18n.t("全部"), ""), new JOption(I18n.t("早餐"), "01"),
				new JOption(I18n.t("中餐"), "02"), new JOption(I18n.t("晚餐"), "03")};
		cmbMealTime.setModel(optionsTime);
		JOption[] optionsType = {new JOption(I18n.t("全部"), ""), new JOption(I18n.t("送餐"), "1"),
				new JOption(I18n.t("堂食"), "2"), new JOption(I18n.t("自提"), "3")};
		cmbMealType.setModel(optionsType);
		// Status options are built from statusMap, so any code added there appears here
		// automatically, after the leading "全部" entry.
		JOption[] optionsStatus = statusMap.keySet().stream().map((c) -> new JOption(statusMap.get(c), c)).toArray(JOption[]::new);
		JOption[] options = new JOption[optionsStatus.length + 1];
		options[0] = new JOption(I18n.t("全部"), "");
		for (int i = 0; i < optionsStatus.length; i++) {
			options[i + 1] = optionsStatus[i];
		}
		cmbStatus.setModel(options);
		btnSearch.addActionListener((e) -> findMember());

		// Two rows: the four action buttons on top, and the search field, three labelled combo
		// boxes and the search button below. Each row is 35 px tall with 18 px gaps between items.
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		operatePanelLayout.setHorizontalGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addComponent(btnInfo, GroupLayout.PREFERRED_SIZE,100, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnDelivery, GroupLayout.PREFERRED_SIZE,100, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnSync, GroupLayout.PREFERRED_SIZE,100, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnOrderSync, GroupLayout.PREFERRED_SIZE,100, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				).addGroup(operatePanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE,200, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(lblMealTime, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(cmbMealTime, GroupLayout.PREFERRED_SIZE,120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(lblMealType, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(cmbMealType, GroupLayout.PREFERRED_SIZE,120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(lblStatus, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE,120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE,100, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))

		);
		operatePanelLayout.setVerticalGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup()
						.addGap(18, 18, 18)
						.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnInfo, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(btnDelivery, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(btnSync, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(btnOrderSync, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
						).addGap(8, 8, 8)
						.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblMealTime, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMealType, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(lblStatus, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbMealType, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbMealTime, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE,35, javax.swing.GroupLayout.PREFERRED_SIZE)
						)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		contentPanel.add(operatePanel, BorderLayout.NORTH);

		// getData, getRowData and getColumnNames must agree: 14 values per row in the same order
		// as the 14 column names.
		scrollTable = new JPageTable<CatererReservationOrderDto>() {
			@Override
			public List<CatererReservationOrderDto> getData(Pages<?> page) {
				// Written into the table's params on every load, so whatever filter findMember
				// sends, orderType is always 1.
				page.getParams().put("orderType",1);
				List<CatererReservationOrderDto> orderList = GetSqlite.getCatererReservationOrderService().selectByPage(page);
				// A copy of the params map is used for the count query, so the table's own filter
				// is kept. Status is set to "00" and start/limit are removed, so orderCount covers
				// every matching order awaiting institution confirmation, not just this page's rows.
				Map<String, Object> params = new HashMap<>(page.getParams());
				params.put("status","00");
				params.remove("start");
				params.remove("limit");
				List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByCondition(params);
				// The count query returns full rows and only their size is kept.
				orderCount = catererReservationOrderDtos.size();
				fireOrderChanged();
				return orderList;
			}

			@Override
			public String[] getRowData(CatererReservationOrderDto e) {
				// Codes are turned into labels through the static maps; a code missing from a map
				// yields null in that cell.
				String[] rowData = {
						e.getChce1001(),
						e.getChce1002(),
						e.getChcp0123(),
						typeMap.get(e.getChcp0125()),
						mealMethodMap.get(e.getChce1003()),
						mealTimeMap.get(e.getChce1004()),
						e.getChce1009(),
						Utils.formatMoney(e.getChce1014()),
						Utils.formatMoney(e.getChce1015()),
						Utils.formatMoney(e.getChce1020()),
						Utils.formatMoney(e.getChce1021()),
						statusMap.get(e.getChce1022()),
						e.getChce1023(),
						e.getAaae1030()
				};
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				return new String[] {
						I18n.t("订单编号"),
						I18n.t("助餐姓名"),
						I18n.t("证件号码"),
						I18n.t("订单类型"),
						I18n.t("就餐方式"),
						I18n.t("就餐餐次"),
						I18n.t("详细地址"),
						I18n.t("总金额"),
						I18n.t("补贴总金额"),
						I18n.t("实际支付金额"),
						I18n.t("配送费"),
						I18n.t("订单状态"),
						I18n.t("预约就餐日期"),
						I18n.t("备注")
				};
			}
		};
		// Does the same as the detail button; a double-click with no selection does nothing.
		scrollTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				if (scrollTable.hasSelectedRow()){
					CatererReservationOrderDto selectedEntity = scrollTable.getSelectedEntity();
					CatererOrderDetailPanel.loadOrder(selectedEntity);
				}
			}
		});
		// The table supplies its own content panel; only the top and left border lines are drawn
		// here.
		JPanel jScrollPane = scrollTable.getConentPanel();
		jScrollPane.setBorder(BorderFactory.createMatteBorder(1,1,0,0, App.Swing.BORDER_COLOR));
		// 将表格面板添加到主面板中
		contentPanel.add(jScrollPane, BorderLayout.CENTER);
		// This first search is what fires the initial orderCount.
		scrollTable.search();
		// 将主面板添加到当前控制器
		add(contentPanel, BorderLayout.CENTER);
	}

	// 查询方法
	private void findMember() {
		// Builds a new params map holding only non-empty filters, under the keys search, type,
		// time and status. Example: meal type "堂食" and everything else on "全部" with empty text
		// gives {type=2}, and getData then adds orderType=1.
		String intType = cmbMealType.getSelectedItem().getStringValue();
		String intTime = cmbMealTime.getSelectedItem().getStringValue();
		String intStatus = cmbStatus.getSelectedItem().getStringValue();
		String nameOrPhoneOrCard = txtSearch.getText();
		Map<String, Object> params = new HashMap<>();
		if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
			params.put("search", nameOrPhoneOrCard);
		}
		if (Utils.isNotEmpty(intType)) {
			params.put("type", intType);
		}
		if (Utils.isNotEmpty(intTime)) {
			params.put("time", intTime);
		}
		if (Utils.isNotEmpty(intStatus)) {
			params.put("status", intStatus);
		}
		scrollTable.search(params);
	}

	/**
	 * Lazily creates the shared panel. The constructor stays public, so other instances can still
	 * be made, and each one rebuilds the static maps.
	 */
	public static MemberCatererReservationOrderPanel instance() {
		if (reservationOrderPanel == null) {
			reservationOrderPanel = new MemberCatererReservationOrderPanel();
		}
		return reservationOrderPanel;
	}

	/**
	 * Reloads through search() with no arguments, the same call initComponents makes, which also
	 * refreshes orderCount for the listeners.
	 */
	@Override
	public void load() {
		scrollTable.search();
	}
}
