/*
 * Builds the takeaway ordering screen: a top bar with recipient, phone and address fields and four
 * action buttons, above a food choosing panel that owns the current order. Each button click only
 * forwards a command name to that food panel's execAction. One instance, kept in a static field,
 * lets static helpers read the merge flag and the typed address when an order is saved.
 * receiveOrder and refuseOrders handle incoming orders by source. For sources 3 and 4 they call
 * the delivery platform first, and a failure returns before any local row or message is changed.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ElemeSynchronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.AreaDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.RefuseOrderDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MessageListEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 外卖点单：上方填写收货人、电话、地址，下方点餐；也负责外卖平台订单的接单与拒单
 */
public class TakeawayOrderPanel extends JPanel implements ILoad {

	private static final long serialVersionUID = 1L;

	public static final String COMPONENT_NAME = "TakeawayOrderPanel";

	/** 外卖订单类型 */
	private static final int ORDER_TYPE_TAKEAWAY = 2;
	/** 订单来源：3 美团，4 饿了么，6 自营外卖 */
	private static final int SOURCE_MEITUAN = 3;
	private static final int SOURCE_ELEME = 4;
	private static final int SOURCE_SELF = 6;
	/** 操作理由类型：外卖拒单理由 */
	private static final int REASON_TYPE_REFUSE = 3;
	/** 订单作废状态 */
	private static final int STATUS_CANCEL = 9;

	/**
	 * Set only by instance(); getIsMerge and getOrderAddress read it and fall back to the store
	 * setting or to unset fields while it is null.
	 */
	private static TakeawayOrderPanel takeawayOrderPanel;

	/**
	 * Created near the end of initComponents; the button lambdas read it only when clicked, so
	 * they can be built before it exists.
	 */
	private FoodChoosePanel chooseFoodsPanel;

	private JTextField txtName;
	private JTextField txtPhone;
	private JTextField txtAddress;

	JButton btnCancel;
	JButton btnMerge;
	JButton btnDown;
	JButton btnCheckout;

	public TakeawayOrderPanel() {
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	private void initComponents() {
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);

		/* 收货人、电话、地址 */
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 10));
		leftPanel.setOpaque(false);
		Font lblFont = App.Swing.COMMON_FONT.deriveFont(15F);
		txtName = new JTextField();
		txtPhone = new JTextField();
		txtAddress = new JTextField();
		leftPanel.add(label(I18n.t("收货人："), lblFont));
		leftPanel.add(field(txtName, 110, lblFont));
		leftPanel.add(label(I18n.t("电话："), lblFont));
		leftPanel.add(field(txtPhone, 140, lblFont));
		leftPanel.add(label(I18n.t("地址："), lblFont));
		leftPanel.add(field(txtAddress, 260, lblFont));
		// 电话回车或点“常用地址”：按电话查常用地址，选中后回填
		txtPhone.addActionListener(e -> AreaDialog.loadDialog(txtPhone.getText().trim()));
		JButton btnAddress = JButtonBuilder.greenButton(I18n.t("常用地址"), 10);
		btnAddress.setFont(FontConfig.baseFont);
		btnAddress.setPreferredSize(new Dimension(100, 40));
		btnAddress.addActionListener(e -> AreaDialog.loadDialog(txtPhone.getText().trim()));
		leftPanel.add(btnAddress);

		/* 作废、合并同类、下单、结账 */
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		rightPanel.setOpaque(false);
		Font btnFont = FontConfig.baseFont;
		Dimension btnSize = new Dimension(100, 40);
		Insets btnMargin = new Insets(3, 2, 5, 2);

		btnCancel = JButtonBuilder.grayButton(I18n.t("作废"), 10);
		btnCancel.addActionListener(e -> chooseFoodsPanel.execAction("cancel"));

		btnMerge = JButtonBuilder.orangeButton(I18n.t("合并同类"), 10);
		// The merge button's first colours follow the store's takeaway merge setting; after each
		// click they follow the food panel's own flag instead.
		boolean wmMerge = Session.getStoreSetting().isWMMerge();
		btnMerge.setBackground(wmMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
		btnMerge.setForeground(wmMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		// execAction("merge") runs first so that getIsMerge returns the updated state the colours
		// are taken from.
		btnMerge.addActionListener(e -> {
			chooseFoodsPanel.execAction("merge");
			boolean isMerge = chooseFoodsPanel.getIsMerge();
			btnMerge.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
			btnMerge.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		});

		btnDown = JButtonBuilder.greenButton(I18n.t("下单"), 10);
		btnDown.addActionListener(e -> chooseFoodsPanel.execAction("down"));

		btnCheckout = JButtonBuilder.orangeButton(I18n.t("结账"), 10);
		btnCheckout.addActionListener(e -> chooseFoodsPanel.execAction("checkout"));

		// Applies the same font, 100×40 size and margins to all four buttons and adds them in
		// array order to the right-aligned flow.
		for (JButton btn : new JButton[] { btnCancel, btnMerge, btnDown, btnCheckout }) {
			btn.setFont(btnFont);
			btn.setPreferredSize(btnSize);
			btn.setMargin(btnMargin);
			rightPanel.add(btn);
		}

		topPanel.add(leftPanel, BorderLayout.WEST);
		topPanel.add(rightPanel, BorderLayout.CENTER);
		this.add(topPanel, BorderLayout.NORTH);

		// The food panel is given this panel's component name; clearOrder must come after this
		// line because it calls createOrder on the food panel.
		chooseFoodsPanel = new FoodChoosePanel(COMPONENT_NAME);
		this.add(chooseFoodsPanel, BorderLayout.CENTER);
		clearOrder();
	}

	private static JLabel label(String text, Font font) {
		JLabel lbl = new JLabel(text);
		lbl.setFont(font);
		return lbl;
	}

	/**
	 * Sets the font, a preferred size of the given width by 40 px, and the shared button border
	 * with 5 px inner padding left and right; returns the same field so it can be added inline.
	 */
	private static JTextField field(JTextField txt, int width, Font font) {
		txt.setFont(font);
		txt.setPreferredSize(new Dimension(width, 40));
		txt.setBorder(BorderFactory.createCompoundBorder(App.Swing.BUTTON_BORDER, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
		return txt;
	}

	/**
	 * Creates the panel on the first call and returns that same one from then on.
	 */
	public static TakeawayOrderPanel instance() {
		if (takeawayOrderPanel == null) {
			takeawayOrderPanel = new TakeawayOrderPanel();
		}
		return takeawayOrderPanel;
	}

	public static boolean getIsMerge() {
		// 面板未创建时以门店设置为准
		if (takeawayOrderPanel == null || takeawayOrderPanel.chooseFoodsPanel == null) {
			return Session.getStoreSetting().isWMMerge();
		}
		return takeawayOrderPanel.chooseFoodsPanel.getIsMerge();
	}

	/**
	 * 当前填写的收货信息，下单时与订单一起保存（orderId 由下单时填入）
	 */
	public static OrderAddressEntity getOrderAddress() {
		// With no panel yet, name, phone and address stay unset and only the employee id is
		// filled.
		OrderAddressEntity orderAddress = new OrderAddressEntity();
		if (takeawayOrderPanel != null) {
			orderAddress.setName(takeawayOrderPanel.txtName.getText().trim());
			orderAddress.setPhone(takeawayOrderPanel.txtPhone.getText().trim());
			orderAddress.setGiveAddress(takeawayOrderPanel.txtAddress.getText().trim());
		}
		orderAddress.setEmployeeId(Session.getUserId());
		return orderAddress;
	}

	/**
	 * 重置为空的自营外卖订单，并清空收货信息
	 */
	public void clearOrder() {
		// Each reset asks the database service for the next automatic order code, starts a fresh
		// order in the food panel with it, and marks that order as type 2 with source 6.
		OrderEntity orderInfo = chooseFoodsPanel.createOrder(GetSqlite.getBaseService().getAutoOrderCode());
		orderInfo.setOrderType(ORDER_TYPE_TAKEAWAY);
		orderInfo.setOrderSource(SOURCE_SELF);
		setAddressInfo("", "", "");
	}

	/**
	 * 填写收货人、电话、地址（常用地址选中后回填）
	 */
	public void setAddressInfo(String name, String phone, String address) {
		// Null arguments become empty text, so a missing value clears its field.
		txtName.setText(Utils.ifNull(name, ""));
		txtPhone.setText(Utils.ifNull(phone, ""));
		txtAddress.setText(Utils.ifNull(address, ""));
	}

	@Override
	public void load() {
		chooseFoodsPanel.load();
	}

	/**
	 * 接单：美团、饿了么订单先通知平台，成功后记录接单时间，消息改为已接单；自营外卖回复云端接单
	 */
	public void receiveOrder(Integer orderId) {
		// A null id, or an id with no order row, ends the call silently with no dialog.
		if (orderId == null) {
			return;
		}
		OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		if (orderEntity == null) {
			return;
		}
		OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
		// The platform's own order id is kept in the address row's addressId; with no address row
		// it is null and both platform branches are skipped.
		String platformOrderId = addressEntity == null ? null : addressEntity.getAddressId();
		Integer orderSource = orderEntity.getOrderSource();
		// Example: source 3 with a blank addressId takes none of the three branches, so no
		// platform call is made, yet the receive time and messages below are still updated.
		if (Utils.isNotEmpty(platformOrderId) && Integer.valueOf(SOURCE_MEITUAN).equals(orderSource)) {
			BaseDto result = MeituanSynchronized.OrderReceive(platformOrderId, String.valueOf(Session.getShopId()));
			if (!result.isSuccess()) {
				MessageDialog.show(I18n.t("美团接单失败-") + orderEntity.getOrderCode() + " " + result.getMsgString());
				return;
			}
		} else if (Utils.isNotEmpty(platformOrderId) && Integer.valueOf(SOURCE_ELEME).equals(orderSource)) {
			JSONObject result = ElemeSynchronized.confirmOrderLite(Session.getShopId(), platformOrderId);
			// A failure here is either a null reply or a non-empty "error" field; both show the
			// order code and return before any local change.
			if (result == null || Utils.isNotEmpty(result.getString("error"))) {
				MessageDialog.show(I18n.t("饿了么接单失败-") + orderEntity.getOrderCode() + " "
						+ (result == null ? "" : result.getString("error")));
				return;
			}
		} else if (Integer.valueOf(SOURCE_SELF).equals(orderSource) && Utils.isNotEmpty(orderEntity.getExternalId())) {
			// The reply to a source 6 order is not checked, so the local updates go on whatever it
			// returns.
			ScanCodeOrder.orderResponse(orderEntity.getExternalId(), Utils.ZERO, Utils.ZERO);
		}
		if (addressEntity != null) {
			// A new entity carrying only the order id and the current time in yyyy-MM-dd HH:mm:ss
			// is passed to the update.
			OrderAddressEntity updateAddress = new OrderAddressEntity();
			updateAddress.setOrderId(orderId);
			updateAddress.setReceiveOrderTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
			GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
		}
		// Marks the order's unread messages as read and gives them content type 0.
		finishMessages(orderId, 0);
	}

	/**
	 * 拒单：选择拒单理由，美团、饿了么订单先通知平台，成功后订单作废；自营外卖回复云端拒单
	 */
	public void refuseOrders(Integer orderId, OrderInfoDto orderInfo) {
		if (orderId == null || orderInfo == null) {
			return;
		}
		// Everything below runs inside the dialog's callback with the chosen reason; until that
		// callback runs, nothing is changed.
		RefuseOrderDialog.loadDialog(reason -> {
			OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
			String platformOrderId = addressEntity == null ? null : addressEntity.getAddressId();
			// Unlike receiveOrder, the source, code and external id come from the passed DTO; only
			// the address row is read from the database.
			Integer orderSource = orderInfo.getOrderSource();
			if (Utils.isNotEmpty(platformOrderId) && Integer.valueOf(SOURCE_MEITUAN).equals(orderSource)) {
				BaseDto result = MeituanSynchronized.orderRefuse(platformOrderId, reason);
				if (!result.isSuccess()) {
					MessageDialog.show(I18n.t("美团拒单失败-") + orderInfo.getOrderCode() + " " + result.getMsgString());
					return;
				}
			} else if (Utils.isNotEmpty(platformOrderId) && Integer.valueOf(SOURCE_ELEME).equals(orderSource)) {
				JSONObject result = ElemeSynchronized.cancelOrderLite(Session.getShopId(), platformOrderId, reason);
				if (result == null || Utils.isNotEmpty(result.getString("error"))) {
					MessageDialog.show(I18n.t("饿了么拒单失败-") + orderInfo.getOrderCode() + " "
							+ (result == null ? "" : result.getString("error")));
					return;
				}
			} else if (Integer.valueOf(SOURCE_SELF).equals(orderSource) && Utils.isNotEmpty(orderInfo.getExternalId())) {
				// A refusal sends Utils.ONE as the second argument where acceptance sends
				// Utils.ZERO; the reply is not checked.
				ScanCodeOrder.orderResponse(orderInfo.getExternalId(), Utils.ONE, Utils.ZERO);
			}
			// The entity passed to updateByPrimaryKey carries only the id and status 9.
			OrderEntity updateOrder = new OrderEntity();
			updateOrder.setId(orderId);
			updateOrder.setStatus(STATUS_CANCEL);
			GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
			// Here messages are marked read with a null content type, where acceptance passes 0.
			finishMessages(orderId, null);
			// The log entry has type 1 and records the order id, the order code and the chosen
			// reason.
			Common.addOperateLog(1, "外卖-拒单", orderId, String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()), reason);
		}, I18n.t("拒单理由"), REASON_TYPE_REFUSE);
	}

	/**
	 * 该订单未处理的消息标记为已处理；contentType 不为空时一并修改（0 已接单）
	 */
	private static void finishMessages(Integer orderId, Integer contentType) {
		// Looks up this order's rows with isRead 0, then updates each one separately with a new
		// entity holding only its id, isRead 1 and the given content type; an empty result does
		// nothing.
		Map<String, Object> params = Utils.getMap("orderId", orderId);
		params.put("isRead", 0);
		List<MessageListEntity> messages = GetSqlite.getMessageListService().getMessageListByParams(params);
		if (Utils.isEmpty(messages)) {
			return;
		}
		for (MessageListEntity message : messages) {
			MessageListEntity update = new MessageListEntity();
			update.setId(message.getId());
			update.setIsRead(1);
			update.setContentType(contentType);
			GetSqlite.getMessageListService().updateMessage(update);
		}
	}
}
