/*
 * Tests the caterer features end to end through MemberCatererSynchronized, BookOrdersSynchronized
 * and the local services, against the cloud, caterer and payment gateway servers that init starts
 * once. All tests share those servers, one local database and the static Swing singletons, and
 * nothing is reset between tests: each test registers diners under its own id cards, lookups use
 * those unique keys, and some config rows are added only when absent. UI tests are skipped without
 * a display; they queue clicks that open windows with invokeLater and wait with
 * SwingTestSupport.shown or waitFor. The helpers at the end build registrations, cash and batch
 * requests, and orders that are already paid.
 */
package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.MemberCatererDto;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCatererShowDialog;
import com.nortania.acumen.dialog.MemberCatererRechargeDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.ReturnOrderFoodSelectDailog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SelectPaymentDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dto.CatererBatchConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryRequest;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererRechargeRequest;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.MemberCatererDeliveryDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.service.ICatererDeliveryOrderExportService;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.BackNavigationBarPanel;
import com.nortania.base.panel.CatererDeliveryOrderPanel;
import com.nortania.base.panel.CatererOrderDetailPanel;
import com.nortania.base.panel.DetailListPanel;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.swing.JPageTable;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;
import standin.StandInTestSupport;

/**
 * 助餐：老人建档后按姓名、身份证、电话查到；充值后余额增加，消费从余额扣，余额不够时拒绝；派送人员新增后列出；
 * 预定商品凭取货码核销一次；部分退菜退的是那一单的老人，只退他那笔消费、不超过他付的；从清单或助餐订单详情部分退菜后，
 * 另一处也不再让那单退菜。
 * 走 MemberCatererSynchronized 到助餐服务器替身（catererPayUrl），预定商品和数据交换走云端替身。
 */
public class MemberCatererSynchronizedCatererTest {

	/**
	 * Runs once for the class, so every test shares these servers, the local database and the shop
	 * opened here.
	 */
	@BeforeClass
	public static void init() throws Exception {
		// 云端地址先定下（App.Server 类加载时读一次）：startCaterer 重读设置文件，内存里的 serverPort 随之没了
		int cloud = StandInTestSupport.startCloud().port();
		// The assertion fails at once if the settings read when the class loaded did not name the
		// cloud port just started.
		assertTrue(App.Server.SERVER_URL.endsWith(":" + cloud + "/"));
		int caterer = StandInTestSupport.startCaterer().port();
		// 助餐服务器地址也在类加载时读一次：先读下，扫码支付网关替身（startGateways 同样重读设置文件）随后再起
		assertTrue(MemberCatererSynchronized.PAY_URL.endsWith(":" + caterer + "/"));
		GatewayTestSupport.startGateways();
		// Opens the shop with org_id ORG01, the organization that the search test expects
		// registered diners to report.
		DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, org_id, day_start_minute, QUICK_PAYMENT, BRAND_TYPE) VALUES (?, ?, ?, ?, ?, ?, ?)",
				1, 1, "助餐点", "ORG01", 0, "true,true,true", 0);
	}

	@Test
	public void registeredDinerIsFoundByNameIdCardAndPhone() {
		ResponseDto added = MemberCatererSynchronized.catererAdd(diner("张阿婆", "320102194501010021", "13900000001"), 0, 0);
		// The server's message is used as the assertion text, so a refusal shows its reason.
		assertTrue(added.getMessage(), added.isSuccess());

		// No other diner in the class uses this name, id card or phone, so each search must find
		// exactly this one.
		for (String search : new String[] {"张阿婆", "320102194501010021", "13900000001"}) {
			List<CatererDto> found = find(search);
			assertEquals(search, 1, found.size());
			assertEquals("ORG01", found.get(0).getOrgId());
		}
		// No diner registered in this class has that character in the name, so this search must
		// return nothing.
		assertTrue(find("李").isEmpty());
	}

	@Test
	public void topUpRaisesBalanceAndConsumptionTakesFromIt() {
		assertTrue(MemberCatererSynchronized.catererAdd(diner("王阿公", "320102194402020031", "13900000002"), 0, 0).isSuccess());
		CatererRechargeRequest topUp = new CatererRechargeRequest();
		topUp.setCnname("王阿公");
		topUp.setIdcard("320102194402020031");
		topUp.setMoney(new BigDecimal("100"));
		// Principal 100 plus a gift of 20, so the balance checked below is 120.
		topUp.setZsje(new BigDecimal("20"));
		topUp.setChanneltype(0);
		topUp.setIsrefund(0);
		ResponseDto recharged = MemberCatererSynchronized.rechargeMember(topUp);
		assertTrue(recharged.isSuccess());
		// getData is read as a typed request through a JSON round trip; the top-up must come back
		// with a sequence number.
		assertFalse(JSON.parseObject(JSON.toJSONString(recharged.getData()), CatererRechargeRequest.class).getSeq().isEmpty());
		// compareTo ignores scale, so 120 and 120.00 both pass.
		assertEquals(0, new BigDecimal("120").compareTo(find("王阿公").get(0).getAccountBalance()));

		// Pays 30 from the balance toward a 45 meal: 120 falls to 90, so the amount deducted is
		// the paid amount, not the meal price.
		ResponseDto consumed = MemberCatererSynchronized.batchConsume(batch("王阿公", "320102194402020031", "30", "45"));
		List<CatererConsumeRequest> answers = JSON.parseArray(JSON.toJSONString(consumed.getData()), CatererConsumeRequest.class);
		assertTrue(consumed.isSuccess());
		// The accepted item comes back with 2, the value batch sends, while the refused item below
		// comes back with 1.
		assertEquals(Integer.valueOf(2), answers.get(0).getIsrefund());
		assertEquals(0, new BigDecimal("90").compareTo(find("王阿公").get(0).getAccountBalance()));

		// Paying 95 against a balance of 90 is refused, and the balance stays at 90.
		consumed = MemberCatererSynchronized.batchConsume(batch("王阿公", "320102194402020031", "95", "95"));
		answers = JSON.parseArray(JSON.toJSONString(consumed.getData()), CatererConsumeRequest.class);
		assertEquals("余额不够时这一笔失败", Integer.valueOf(1), answers.get(0).getIsrefund());
		assertEquals(0, new BigDecimal("90").compareTo(find("王阿公").get(0).getAccountBalance()));
	}

	@Test
	public void rechargeDialogShowsTheGiftBalance() throws Exception {
		// Skipped on headless machines, since the dialog needs a display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		assertTrue(MemberCatererSynchronized.catererAdd(diner("孙阿婆", "320102194703030041", "13900000003"), 0, 0).isSuccess());
		CatererRechargeRequest topUp = new CatererRechargeRequest();
		topUp.setCnname("孙阿婆");
		topUp.setIdcard("320102194703030041");
		topUp.setMoney(new BigDecimal("100"));
		topUp.setZsje(new BigDecimal("20"));
		topUp.setChanneltype(0);
		topUp.setIsrefund(0);
		assertTrue(MemberCatererSynchronized.rechargeMember(topUp).isSuccess());
		CatererDto diner = find("孙阿婆").get(0);
		// 付款方式读扫码支付开关：关（同云端起步数据）
		Session.getStoreSetting().setScanPay(-1);
		// invokeLater lets the test thread poll for the dialog with shown() while it opens.
		SwingUtilities.invokeLater(() -> MemberCatererRechargeDialog.loadDialog(diner));
		MemberCatererRechargeDialog dialog = SwingTestSupport.shown(MemberCatererRechargeDialog.class);
		// 赠送余额是送的 20，不是账户余额 120
		assertEquals("20", new BigDecimal(((JLabel) SwingTestSupport.field(dialog, "lblBalanceAmount")).getText()).stripTrailingZeros().toPlainString());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void scanPaidRechargeRefusedByTheServerKeepsThePaymentRecord() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// 扫码支付走扫呗：终端在网关登记，程序里存着扫呗配置
		GatewayTestSupport.registerSaobei("852100000013", "30050001", "tok13");
		Session.getStoreSetting().setScanPay(0);
		// The config row is added only when none exists, since another test in the shared database
		// may already have added it.
		if (GetSqlite.getCatererMealConfigService().selectConfig() == null) {
			CatererMealConfigDto config = new CatererMealConfigDto();
			config.setOrgId("ORG01");
			GetSqlite.getCatererMealConfigService().insert(config);
		}
		// 窗口里的老人在助餐服务器上已没有档（如在别处删了），服务器拒绝充值
		CatererDto diner = new CatererDto();
		// Id 990001 is also how the payment record is found below, as its partyId.
		diner.setId(990001);
		diner.setUserName("吴阿婆");
		diner.setIdCard("320102195001010099");
		diner.setAccountBalance(BigDecimal.ZERO);
		diner.setGiftBalance(BigDecimal.ZERO);
		diner.setPrincipalBalance(BigDecimal.ZERO);
		SwingUtilities.invokeLater(() -> MemberCatererRechargeDialog.loadDialog(diner));
		MemberCatererRechargeDialog dialog = SwingTestSupport.shown(MemberCatererRechargeDialog.class);
		JTextField amountField = SwingTestSupport.field(dialog, "txtRechargeAmount");
		// The scan payment choice is a label named scan, not a button, so a mouse-pressed event is
		// dispatched to it directly.
		JLabel scan = (JLabel) SwingTestSupport.components(dialog).stream().filter(c -> "scan".equals(c.getName())).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			amountField.setText("30");
			scan.dispatchEvent(new MouseEvent(scan, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
		});
		// 确定 › 确认到账金额 › 扫呗扫顾客付款码付 30 元
		JButton confirmButton = SwingTestSupport.field(dialog, "btnConfirm");
		// Each click that opens the next window is queued with invokeLater, and the test waits for
		// that window with shown().
		SwingUtilities.invokeLater(confirmButton::doClick);
		SwingTestSupport.shown(ConfirmDialog.class);
		SwingUtilities.invokeLater(ConfirmDialog.btnConfirm::doClick);
		SaoBeiScanPayDialog pay = SwingTestSupport.shown(SaoBeiScanPayDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Every showing text field in the payment dialog gets the customer code before the pay
			// button is pressed.
			SwingTestSupport.components(pay).stream().filter(c -> c instanceof JTextField && c.isShowing())
					.forEach(c -> ((JTextField) c).setText("134567890123456713"));
			SwingTestSupport.press(pay, "支付");
		});
		// Finds the record by the diner's id as partyId together with sourceType 9.
		Predicate<PaymentRecordEntity> paid = r -> Integer.valueOf(990001).equals(r.getPartyId()) && Integer.valueOf(9).equals(r.getSourceType());
		try {
			// 顾客已付：充值被拒也留下这笔扫码支付的流水，备注写明老人和服务器的话
			PaymentRecordEntity record = waitFor(() -> GetSqlite.getPaymentRecordService().selectAll().stream().filter(paid).findFirst().orElse(null), r -> r != null);
			assertTrue(record != null && Integer.valueOf(1).equals(record.getIsScanPay()));
			assertTrue(record.getRemarks(), record.getRemarks().contains("吴阿婆") && record.getRemarks().contains("未找到助餐用户"));
		} finally {
			// Leftover confirm and recharge dialogs are closed even when an assertion fails, so
			// later UI tests do not pick them up with shown().
			for (Window w : Window.getWindows()) {
				if (w instanceof ConfirmDialog || w instanceof MemberCatererRechargeDialog) {
					SwingUtilities.invokeLater(w::dispose);
				}
			}
		}
	}

	@Test
	public void partialReturnRefundsTheDinerOfThatOrder() {
		// 两位老人各结一单（如 SettlementDialog 结账后记助餐订单），钱阿伯的在后
		String zhao = checkedOut("赵阿姨", "320102194603030041", "ZA-1", "2026-01-05 11:00:00");
		String qian = checkedOut("钱阿伯", "320102194704040051", "QB-1", "2026-01-05 11:05:00");

		// 部分退菜按原单的单号找助餐订单
		CatererReservationOrderDto row = GetSqlite.getCatererReservationOrderService().selectByCondition(Utils.getMap("orderCode", "ZA-1")).get(0);
		assertEquals("320102194603030041", row.getChcp0123());
		assertEquals(zhao, row.getChce1001());

		// Three refunds for the first diner: 8 against the second diner's sequence is refused, 8
		// against the diner's own is accepted, and 13 more is refused because 8 + 13 = 21 exceeds
		// the 20 paid.
		assertFalse("别人的消费不能退", cash("赵阿姨", "320102194603030041", 1, qian, "8").isSuccess());
		assertTrue(cash("赵阿姨", "320102194603030041", 1, zhao, "8").isSuccess());
		assertFalse("退的超过付的", cash("赵阿姨", "320102194603030041", 1, zhao, "13").isSuccess());
	}

	@Test
	public void partialReturnLineIsKeptUnderThePaidAndTheReturnOrder() {
		// 结账记下菜品明细（item_id 是点单行的 id）；部分退菜把退的那行以同一 item_id 记到退菜单的流水号下
		CatererFoodDetailDto line = new CatererFoodDetailDto();
		// The same line object is inserted twice, under the paid sequence and then under the
		// return sequence, keeping item id 41.
		line.setItemId(41);
		line.setOrderId("SEQ-PAID");
		line.setName("可乐");
		line.setStatus(0);
		GetSqlite.getCatererReservationOrderService().batchInsertDetail(Collections.singletonList(line));
		line.setOrderId("SEQ-RETURN");
		GetSqlite.getCatererReservationOrderService().batchInsertDetail(Collections.singletonList(line));
		// The paid sequence still holds one line after the second insert, so the return copy
		// neither replaced it nor joined it.
		assertEquals(1, GetSqlite.getCatererReservationOrderService().selectDetailByOrderId("SEQ-PAID").size());
		assertEquals("可乐", GetSqlite.getCatererReservationOrderService().selectDetailByOrderId("SEQ-RETURN").get(0).getName());
	}

	@Test
	public void partialReturnFromTheListIsRefusedByTheOrderDetail() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// paidCatererOrder builds an order of two dishes paid 50 in cash, with its caterer row and
		// detail lines.
		Integer orderId = paidCatererOrder("孙阿婆", "320102194805050061");
		ConfigProperties.getConfigProp().setProperty("catererModel", "true");
		// 助餐设置里保存的机构
		CatererMealConfigDto config = new CatererMealConfigDto();
		config.setOrgId("ORG01");
		GetSqlite.getCatererMealConfigService().insert(config);
		// Builds the main panel and switches to SnackTablePanel on the event thread, waiting until
		// that is done.
		MainPanel.instance();
		SwingUtilities.invokeAndWait(() -> MainPanel.changePanel("SnackTablePanel"));
		// 清单 › 部分退菜：选鱼香肉丝，快餐结账窗口现金原路退
		SwingUtilities.invokeLater(() -> OrderService.returnFood(orderId));
		pickLine(SwingTestSupport.shown(ReturnOrderFoodSelectDailog.class), "鱼香肉丝");
		SwingUtilities.invokeAndWait(() -> SwingTestSupport.press(SnackTablePanel.instance(), "结账"));
		SettlementDialog checkout = SwingTestSupport.shown(SettlementDialog.class);
		SwingUtilities.invokeAndWait(() -> SwingTestSupport.press(checkout, "现金"));
		// The final press is queued because it may open more windows; the result is checked in the
		// database instead.
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(checkout, "结账Enter"));
		// 助餐订单详情读助餐订单的 isrefund，不是 0 就拒绝
		assertEquals(Integer.valueOf(9), waitFor(() -> catererRow(orderId).getIsrefund(), v -> v == 9));
	}

	@Test
	public void partialReturnFromTheOrderDetailIsRefusedByTheList() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Integer orderId = paidCatererOrder("周阿公", "320102194906060071");
		MainPanel.instance();
		// MessageDialog.initialization runs on the event thread before any message is needed.
		SwingUtilities.invokeAndWait(MessageDialog::initialization);
		// 清单在退菜之前载入，选中这一单
		DetailListPanel list = DetailListPanel.instance();
		@SuppressWarnings("unchecked")
		JPageTable<OrderInfoDto> rows = (JPageTable<OrderInfoDto>) SwingTestSupport.components(list).stream()
				.filter(c -> c instanceof JPageTable).findFirst().get();
		// Waits until the order's id appears among the table rows, treating a null list as empty,
		// and selects that row.
		int row = waitFor(() -> Optional.ofNullable(rows.getAllEntitys()).orElse(Collections.emptyList()).stream()
				.map(OrderInfoDto::getId).collect(Collectors.toList()).indexOf(orderId), r -> r >= 0);
		SwingUtilities.invokeAndWait(() -> rows.setRowSelectionInterval(row, row));
		// 助餐订单详情 › 部分退菜：选鱼香肉丝，现金退
		SwingUtilities.invokeAndWait(() -> CatererOrderDetailPanel.loadOrder(catererRow(orderId)));
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(CatererOrderDetailPanel.instance(), "部分退菜"));
		pickLine(SwingTestSupport.shown(ReturnOrderFoodSelectDailog.class), "鱼香肉丝");
		SelectPaymentDialog payment = SwingTestSupport.shown(SelectPaymentDialog.class);
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(payment, "现金"));
		// 清单读订单的 return_related_id，大于 0 就拒绝（该订单已原路退菜）
		Integer returnOrder = waitFor(() -> GetSqlite.getOrderService().selectByPrimaryKey(orderId).getReturnRelatedId(), v -> v != null && v > 0);
		assertTrue(returnOrder != null && returnOrder > 0);
		// 退款单自己也记着来源订单，清单同样拒绝
		assertEquals(orderId, GetSqlite.getOrderService().selectByPrimaryKey(returnOrder).getReturnRelatedId());
		// 清单没有重新查询，那一行还是退菜前读的：按库里的订单拒绝
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(list, "部分退菜"));
		// The label text is polled because the message may be set after the dialog shows.
		MessageDialog message = SwingTestSupport.shown(MessageDialog.class);
		assertEquals("该订单已原路退菜", waitFor(() -> SwingTestSupport.components(message).stream().filter(c -> c instanceof JLabel)
				.map(c -> ((JLabel) c).getText()).findFirst().get(), "该订单已原路退菜"::equals));
	}

	@Test
	public void orderDetailOffersRefundsAndReturnsByTheTypeOfEachOrder() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		MainPanel.instance();
		// 同一个详情面板先后显示一张预约订单（type 1）和一张助餐消费订单（type 0）
		for (int type : new int[] {1, 0}) {
			CatererReservationOrderDto order = new CatererReservationOrderDto();
			order.setType(type);
			order.setIsrefund(0);
			order.setChce1001("SEQ-TYPE" + type);
			SwingUtilities.invokeAndWait(() -> CatererOrderDetailPanel.loadOrder(order));
			List<Component> parts = SwingTestSupport.components(CatererOrderDetailPanel.instance());
			assertEquals("退款按钮只给 type 0", type == 0, parts.stream().anyMatch(c -> c instanceof JButton && "部分退菜".equals(((JButton) c).getText()) && c.isVisible()));
			// The back bar's private componentName is read to check where back leads for each
			// type.
			assertEquals(type == 0 ? "ReportFormPanel" : "MemberCatererReservationOrderPanel",
					SwingTestSupport.field(parts.stream().filter(c -> c instanceof BackNavigationBarPanel).findFirst().get(), "componentName"));
		}
	}

	@Test
	public void deliveryStatusTheServerRefusesReachesTheCaller() {
		// 助餐服务器上只有送餐单 9001（起步数据），没有 9002
		ICatererDeliveryOrderExportService service = GetSqlite.getCatererDeliveryOrderExportService();
		CatererDeliveryOrderExport order = new CatererDeliveryOrderExport();
		order.setId(9002);
		order.setStatus("00");
		// Stored locally as 00, then updated to 20, a change the server refuses because it has no
		// order 9002.
		service.insertList(Collections.singletonList(order));
		order.setStatus("20");
		try {
			service.updateEntity(order);
			fail("同步被拒却没有报错");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("订单不存在"));
		}
		// 本地照样记下送餐完成，不会再送一次
		assertTrue(service.selectByCondition(Utils.getMap("status", "20")).stream().anyMatch(o -> Integer.valueOf(9002).equals(o.getId())));
	}

	@Test
	public void deliveryPaidByStoredValueIsRecordedAsStoredValue() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		if (GetSqlite.getCatererMealConfigService().selectConfig() == null) {
			CatererMealConfigDto config = new CatererMealConfigDto();
			config.setOrgId("ORG01");
			GetSqlite.getCatererMealConfigService().insert(config);
		}
		assertTrue(MemberCatererSynchronized.catererAdd(diner("冯阿婆", "320102195104040091", "13900000013"), 0, 0).isSuccess());
		CatererRechargeRequest topUp = new CatererRechargeRequest();
		topUp.setCnname("冯阿婆");
		topUp.setIdcard("320102195104040091");
		topUp.setMoney(new BigDecimal("100"));
		// No gift, so the 100 top-up is all principal.
		topUp.setZsje(BigDecimal.ZERO);
		topUp.setChanneltype(0);
		topUp.setIsrefund(0);
		assertTrue(MemberCatererSynchronized.rechargeMember(topUp).isSuccess());
		CatererDto diner = find("冯阿婆").get(0);
		// 送餐单 9001（服务器上有）送给冯阿婆一份 15 元套餐；送餐员已确认过
		CatererDeliveryOrderExport order = new CatererDeliveryOrderExport();
		order.setId(9001);
		order.setStatus("00");
		// The delivery day is today's date in yyyy-MM-dd form.
		order.setDay(DateUtils.nowDate("yyyy-MM-dd"));
		order.setCatererName("冯阿婆");
		order.setCatererIdCard("320102195104040091");
		order.setOrgId("ORG01");
		order.setMealName("午餐套餐");
		order.setMealAmount(new BigDecimal("15"));
		order.setMealQty(BigDecimal.ONE);
		order.setDeliveryIdCard("320102198001010051");
		CatererDeliveryDto staff = new CatererDeliveryDto();
		staff.setIdCard("320102198001010051");
		// 牌号队列在程序启动时排好
		TodayAutoValue.generateBrandCode(1);
		// orderDelivery is private, so it is reached by reflection and queued on the event thread,
		// where checked reflection errors are rethrown as unchecked ones.
		Method deliver = CatererDeliveryOrderPanel.class.getDeclaredMethod("orderDelivery", CatererDeliveryDto.class, CatererDto.class, CatererDeliveryOrderExport.class, boolean.class);
		deliver.setAccessible(true);
		SwingUtilities.invokeLater(() -> {
			try {
				deliver.invoke(CatererDeliveryOrderPanel.instance(), staff, diner, order, false);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		// 老人信息窗口等补贴查完再确认，付款方式选储值卡
		MemberCatererShowDialog show = SwingTestSupport.shown(MemberCatererShowDialog.class);
		// Polls the dialog's private queryResponseShow flag up to 100 times, 100 ms apart, before
		// confirming.
		for (int i = 0; i < 100 && !(Boolean) SwingTestSupport.field(show, "queryResponseShow"); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(show, "确认"));
		SelectPaymentDialog payment = SwingTestSupport.shown(SelectPaymentDialog.class);
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(payment, "储值卡"));
		// The payment record is found by the diner's id as partyId.
		PaymentRecordEntity paid = waitFor(() -> GetSqlite.getPaymentRecordService().selectAll().stream()
				.filter(r -> diner.getId().equals(r.getPartyId())).findFirst().orElse(null), r -> r != null);
		assertEquals("储值卡付的记为助餐储值", Integer.valueOf(7), paid.getPaymentMethod());
	}

	@Test
	public void deliveryStaffAddedIsListed() {
		MemberCatererDeliveryDto staff = new MemberCatererDeliveryDto();
		staff.setUserName("送餐员甲");
		// The staff code comes from nextCodeDeliveryFind.
		staff.setUserCode(MemberCatererSynchronized.nextCodeDeliveryFind());
		staff.setIdCard("320102198001010051");
		staff.setMobile("13900000005");
		staff.setType(1);
		staff.setStatus(0);
		assertTrue(MemberCatererSynchronized.catererDeliveryAdd(staff).isSuccess());

		Pages<?> pages = new Pages<>();
		pages.getParams().put("levelType", 1);
		// catererDeliveryFindDto also writes the total count back into pages, which is checked
		// below.
		ResponseDto<List<CatererDeliveryDto>> listed = MemberCatererSynchronized.catererDeliveryFindDto(pages);
		assertTrue(listed.isSuccess());
		assertEquals(1, listed.getData().size());
		assertEquals("送餐员甲", listed.getData().get(0).getUserName());
		assertEquals(Integer.valueOf(1), pages.getTotalCount());
	}

	@Test
	public void treatmentOfTwoDinersWithTheSameNameIsEachTheirOwn() {
		// Two diners share a name but not an id card; each treatment query must return the idcard
		// it asked for, so the lookup goes by id card.
		assertTrue(MemberCatererSynchronized.catererAdd(diner("陈阿婆", "320102195108080091", "13900000011"), 0, 0).isSuccess());
		assertTrue(MemberCatererSynchronized.catererAdd(diner("陈阿婆", "320102195209090011", "13900000012"), 0, 0).isSuccess());
		for (String idCard : new String[] {"320102195108080091", "320102195209090011"}) {
			CatererElderMealQueryRequest query = new CatererElderMealQueryRequest();
			query.setCnname("陈阿婆");
			query.setRlidcard(idCard);
			query.setTotalbill(new BigDecimal("12"));
			ResponseDto treatment = MemberCatererSynchronized.queryTreatment(query);
			assertTrue(treatment.isSuccess());
			assertEquals(idCard, JSON.parseObject(JSON.toJSONString(treatment.getData())).getString("idcard"));
		}
	}

	@Test
	public void bookedGoodsOrderIsPickedUpOnceWithItsCode() {
		// 起步数据（stubs/caterer-data.json）里本店待取货的预定商品订单
		Pages<?> pages = new Pages<>();
		pages.setCurPage(1);
		pages.setPageSize(10);
		pages.getParams().put("orderStatus", 1);
		List<TBookOrderEntity> waiting = BookOrdersSynchronized.getBookOrdersList(pages);
		// The start data holds two orders waiting for pickup; the first one is used.
		assertEquals(2, waiting.size());
		TBookOrderEntity order = waiting.get(0);
		TBookOrderEntity detail = JSON.parseObject(JSON.toJSONString(BookOrdersSynchronized.getOrderDetail(order.getOrderNo()).getData()),
				TBookOrderEntity.class);
		assertEquals(2, detail.getItems().size());

		// A wrong code is refused, the order's pick code works once and then fails, cancelling
		// after pickup is refused, and the waiting list drops from 2 to 1.
		assertFalse(BookOrdersSynchronized.checkOrder("000000", order.getId()).isSuccess());
		assertTrue(BookOrdersSynchronized.checkOrder(order.getPickCode(), order.getId()).isSuccess());
		assertFalse(BookOrdersSynchronized.checkOrder(order.getPickCode(), order.getId()).isSuccess());
		assertFalse("已取货的不能退款", BookOrdersSynchronized.cancelOrder(order.getId()).isSuccess());
		assertEquals(1, BookOrdersSynchronized.getBookOrdersList(pages).size());
	}

	private static MemberCatererDto diner(String name, String idCard, String mobile) {
		MemberCatererDto dto = new MemberCatererDto();
		dto.setUserName(name);
		dto.setIdCard(idCard);
		dto.setMobile(mobile);
		// Card numbers come from nextCodeFind with an empty argument.
		dto.setCardNo(MemberCatererSynchronized.nextCodeFind(""));
		dto.setGender(1);
		dto.setStatus(0);
		return dto;
	}

	/**
	 * find asserts success itself, so callers get the data list directly.
	 */
	private static List<CatererDto> find(String search) {
		Pages<?> pages = new Pages<>();
		pages.getParams().put("search", search);
		ResponseDto<List<CatererDto>> found = MemberCatererSynchronized.catererFindDto(pages);
		assertTrue(found.isSuccess());
		return found.getData();
	}

	/** 建档的老人现金付 20 结一单，记下助餐订单；返回消费流水号 */
	private static String checkedOut(String name, String idCard, String orderCode, String time) {
		assertTrue(MemberCatererSynchronized.catererAdd(diner(name, idCard, "13900000009"), 0, 0).isSuccess());
		// A payment: isrefund 0 and no original sequence.
		ResponseDto answer = cash(name, idCard, 0, null, "20");
		assertTrue(answer.getMessage(), answer.isSuccess());
		CatererConsumeRequest paid = JSON.parseObject(JSON.toJSONString(answer.getData()), CatererConsumeRequest.class);
		// The local caterer row ties the order code to the diner's id card and sequence, which the
		// partial-return test looks up.
		CatererReservationOrderDto row = new CatererReservationOrderDto();
		row.setOrderCode(orderCode);
		row.setChce1001(paid.getSeq());
		row.setChcp0123(idCard);
		row.setCreateTime(time);
		GetSqlite.getCatererReservationOrderService().insert(row);
		return paid.getSeq();
	}

	/**
	 * 建档的老人现金结一单（宫保鸡丁 28、鱼香肉丝 22），如 SettlementDialog 记下已结算的订单、现金支付、
	 * 助餐订单和菜品明细；返回订单 id
	 */
	private static Integer paidCatererOrder(String name, String idCard) throws Exception {
		Integer orderId = DataLayerTestSupport.roomOrderOfTwoDishes("助");
		// 点餐界面按菜品的不打折标记记下 number1（0：可打折），部分退菜按它算退款比例
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db"));
				PreparedStatement ps = c.prepareStatement("UPDATE order_item SET number1 = 0 WHERE ORDER_ID = ?")) {
			ps.setInt(1, orderId);
			ps.executeUpdate();
		}
		// The order is stored with status 2 and real money 50, then a payment of 50 is saved for
		// it.
		OrderEntity paid = new OrderEntity();
		paid.setId(orderId);
		paid.setStatus(2);
		paid.setRealitymoney(new BigDecimal("50"));
		GetSqlite.getOrderService().updateByPrimaryKey(paid);
		DataLayerTestSupport.savePayment(orderId, 0, 0, "50", null);
		assertTrue(MemberCatererSynchronized.catererAdd(diner(name, idCard, "13900000008"), 0, 0).isSuccess());
		// The diner pays the same 50 on the server; its sequence number becomes chce1001 of the
		// caterer row.
		ResponseDto answer = cash(name, idCard, 0, null, "50");
		assertTrue(answer.getMessage(), answer.isSuccess());
		CatererReservationOrderDto row = new CatererReservationOrderDto();
		row.setType(0);
		row.setIsrefund(0);
		row.setOrderCode(GetSqlite.getOrderService().selectByPrimaryKey(orderId).getOrderCode());
		row.setChce1001(JSON.parseObject(JSON.toJSONString(answer.getData()), CatererConsumeRequest.class).getSeq());
		row.setChce1002(name);
		row.setChcp0123(idCard);
		row.setChce1020(new BigDecimal("50"));
		// 没有补贴
		row.setChce1017(BigDecimal.ZERO);
		row.setChce1018(BigDecimal.ZERO);
		row.setChce1019(BigDecimal.ZERO);
		row.setChce1028(BigDecimal.ZERO);
		List<CatererFoodDetailDto> lines = new ArrayList<>();
		// One detail line per order item, filed under the consumption sequence with itemId set to
		// the item's id, so a return can match each line.
		for (OrderItemEntity item : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
			CatererFoodDetailDto line = new CatererFoodDetailDto();
			line.setItemId(item.getId());
			line.setOrderId(row.getChce1001());
			line.setType("1");
			line.setName(item.getFoodName());
			line.setNumber(item.getQty());
			line.setPrice(item.getPrice());
			line.setAmount(item.getAmount());
			line.setStatus(0);
			lines.add(line);
		}
		// Detail lines are inserted before the caterer row.
		GetSqlite.getCatererReservationOrderService().batchInsertDetail(lines);
		GetSqlite.getCatererReservationOrderService().insert(row);
		return orderId;
	}

	private static CatererReservationOrderDto catererRow(Integer orderId) {
		String code = GetSqlite.getOrderService().selectByPrimaryKey(orderId).getOrderCode();
		// Takes the first caterer row with the order's code; get(0) throws when there is none.
		return GetSqlite.getCatererReservationOrderService().selectByCondition(Utils.getMap("orderCode", code)).get(0);
	}

	/** 退菜选菜窗口里勾上名为 food 的一行，按确认 */
	private static void pickLine(ReturnOrderFoodSelectDailog dialog, String food) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTable table = (JTable) SwingTestSupport.components(dialog).stream().filter(c -> c instanceof JTable).findFirst().get();
			for (int r = 0; r < table.getRowCount(); r++) {
				// Ticks the row whose column 1 equals food and clears every other row.
				table.setValueAt(food.equals(table.getValueAt(r, 1)), r, 0);
			}
		});
		// Confirm is queued because it opens the next window.
		SwingUtilities.invokeLater(() -> SwingTestSupport.press(dialog, "确认"));
	}

	/** 等 read 读到合 done 的值，最多约 10 秒；返回最后读到的 */
	private static <T> T waitFor(Supplier<T> read, Predicate<T> done) throws InterruptedException {
		// Reads once before any sleep, so a value that already satisfies done returns at once;
		// after 100 misses the last value is returned for the caller's assertion to reject.
		T value = read.get();
		for (int i = 0; i < 100 && !done.test(value); i++) {
			Thread.sleep(100);
			value = read.get();
		}
		return value;
	}

	/** 现金结账（isrefund 0）或退款（isrefund 1，退原消费 oldseq） */
	private static ResponseDto cash(String name, String idCard, int isrefund, String oldseq, String cash) {
		CatererConsumeRequest request = new CatererConsumeRequest();
		request.setCnname(name);
		request.setIdcard(idCard);
		request.setOldseq(oldseq);
		request.setIsrefund(isrefund);
		// The whole amount goes into money3 with money1 and money2 at 0, while batch puts its paid
		// amount into money1.
		request.setMoney1(BigDecimal.ZERO);
		request.setMoney2(BigDecimal.ZERO);
		request.setMoney3(new BigDecimal(cash));
		request.setTotalbill(new BigDecimal(cash));
		return MemberCatererSynchronized.consumeMember(request);
	}

	/** 送餐中心按餐费结算一位老人：储值付 paid，餐费 meal */
	private static CatererBatchConsumeRequest batch(String name, String idCard, String paid, String meal) {
		CatererConsumeRequest one = new CatererConsumeRequest();
		one.setCnname(name);
		one.setIdcard(idCard);
		// The org id comes from the session's shop info.
		one.setOrgid(Session.getShopInfo().getOrgId());
		one.setIsrefund(2);
		one.setMoney1(new BigDecimal(paid));
		one.setMoney2(BigDecimal.ZERO);
		one.setMoney3(BigDecimal.ZERO);
		one.setTotalbill(new BigDecimal(meal));
		CatererBatchConsumeRequest request = new CatererBatchConsumeRequest();
		// zbs is 1, matching the one-item xfpl list.
		request.setZbs(1);
		request.setXfpl(Collections.singletonList(one));
		return request;
	}
}
