/*
 * Builds the snack-order screen: a guest-count label, a brand-number label and five action
 * buttons, with a FoodNewChoosePanel in the centre that does the order work and receives each
 * button's action string. Order code, brand type, brand id, auto brand code and guest count are
 * static fields, so getOrderInfo can build an OrderEntity without a panel reference, and
 * instance() keeps one shared panel. The constructor runs in a fixed order: the food panel first,
 * since buttons and merge colours read it, then hot keys, a new order code and a blank order.
 * loadOrder and the loadReturnOrder and loadAntiCheckout variants fetch data through GetSqlite,
 * pass it to the food panel and refresh the labels.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.NumberDialog;
import com.nortania.acumen.dialog.SelectBrandDialog;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class SnackTablePanel extends JPanel implements INumberCallback, ILoad {

	private static final long serialVersionUID = 2471693966438823343L;
	/**
	 * Shared panel made by instance(); getIsMerge tests it for null to tell whether the screen has
	 * been built yet.
	 */
	private static SnackTablePanel snackTablePanel;
	private FoodNewChoosePanel chooseFoodsPanel;

	public static final String COMPONENT_NAME = "SnackTablePanel";
	public JLabel eastNumLabel, brandNumLabel;
	/**
	 * properNumber starts at 1 and is rewritten by setProperText; brandId is written only by
	 * setBrandText; brandType 0 means the automatic brand code, and 1 means the user picks a brand
	 * from a dialog.
	 */
	static Integer properNumber = 1, brandId, brandType;
	/**
	 * orderCode is replaced by each produceOrderCode call; autoBrandCode is copied from
	 * FoodNewChoosePanel.autoBrand in produceAutoBrand.
	 */
	static String autoBrandCode, orderCode;
	JButton btnCheckout, btnHangOrder, btnTakeOrder, btnCancel, btnMerge;

	public SnackTablePanel() {
		setOpaque(false);
		setLayout(new BorderLayout());
		setName(COMPONENT_NAME);
		initComponents();
	}

	public void initComponents() {
		// Must be set before produceOrderCode and clearOrder run, because they compare the Integer
		// with 0 and 1, which unboxes it and throws on null.
		brandType = Session.getStoreSetting().getBrandType();
		// Created before the buttons, because the merge button's starting colours and every button
		// listener use it.
		chooseFoodsPanel = new FoodNewChoosePanel("SnackTablePanel");

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);

		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 10));
		leftPanel.setOpaque(false);
		Border lblBorder = new MatteBorder(1, 1, 1, 1, Utils.RGB(218));
		Dimension lblDimension = new Dimension(100 + 62, 40);
		MouseListener lblListener = new LabelMouseListener();
		Font lblFont = App.Swing.COMMON_FONT.deriveFont(15f);
		eastNumLabel = new JLabel();
		eastNumLabel.setName("eastNumLabel");
		eastNumLabel.setOpaque(true);
		eastNumLabel.setFont(lblFont);
		eastNumLabel.setBackground(Utils.RGB(220, 231, 225));
		eastNumLabel.setPreferredSize(lblDimension);
		eastNumLabel.setHorizontalAlignment(SwingConstants.CENTER);
		eastNumLabel.setBorder(lblBorder);
		eastNumLabel.addMouseListener(lblListener);
		// Needs eastNumLabel to exist already; it also resets the static guest count to 1.
		setProperText(1);

		brandNumLabel = new JLabel("<html><p>牌号：<span style=\"color:green;\">请选择</span></p>");
		brandNumLabel.setPreferredSize(lblDimension);
		brandNumLabel.setFont(lblFont);
		brandNumLabel.setBorder(lblBorder);
		brandNumLabel.setOpaque(true);
		brandNumLabel.setBackground(Utils.RGB(220, 231, 225));
		brandNumLabel.setHorizontalAlignment(SwingConstants.CENTER);
		brandNumLabel.addMouseListener(lblListener);

		leftPanel.add(eastNumLabel);
		leftPanel.add(brandNumLabel);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		rightPanel.setOpaque(false);
		Font btnFont = FontConfig.baseFont_14;
		Dimension btnSize = new Dimension(100, 40);
		Insets btnMargin = new Insets(3, 2, 5, 2);

		btnCancel = JButtonBuilder.grayButton("作废", 10);
		btnCancel.setFont(btnFont);
		btnCancel.setPreferredSize(btnSize);
		btnCancel.setMargin(btnMargin);
		btnCancel.addActionListener(e -> chooseFoodsPanel.execAction("cancel"));
		rightPanel.add(btnCancel);

		btnHangOrder = JButtonBuilder.greenButton("挂单", 10);
		btnHangOrder.setFont(btnFont);
		btnHangOrder.setPreferredSize(btnSize);
		btnHangOrder.setMargin(btnMargin);
		btnHangOrder.addActionListener(e -> chooseFoodsPanel.execAction("hang"));
		rightPanel.add(btnHangOrder);

		btnMerge = JButtonBuilder.createBorderButton("合并同类", App.Swing.BORDER_COLOR, 10);
		btnMerge.setFont(btnFont);
		btnMerge.setMargin(btnMargin);
		btnMerge.setPreferredSize(btnSize);
		// Orange with white text while merging is on, white with gray text while it is off.
		btnMerge.setBackground(chooseFoodsPanel.getIsMerge() ? App.Swing.COMMON_ORANGE : Color.WHITE);
		btnMerge.setForeground(chooseFoodsPanel.getIsMerge() ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		// The food panel flips the flag, so the flag is read again afterwards to recolour the
		// button that fired.
		btnMerge.addActionListener(e -> {
			chooseFoodsPanel.execAction("merge");
			boolean isMerge = chooseFoodsPanel.getIsMerge();
			JButton curBtn = (JButton) e.getSource();
			curBtn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
			curBtn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		});
		rightPanel.add(btnMerge);

		btnTakeOrder = JButtonBuilder.grayButton("取单", 10);
		btnTakeOrder.setFont(btnFont);
		btnTakeOrder.setPreferredSize(btnSize);
		btnTakeOrder.setMargin(btnMargin);
		btnTakeOrder.addActionListener(e -> chooseFoodsPanel.execAction("take"));
		rightPanel.add(btnTakeOrder);

		btnCheckout = JButtonBuilder.orangeButton("结账", 10);
		btnCheckout.setFont(btnFont);
		btnCheckout.setPreferredSize(btnSize);
		btnCheckout.setMargin(btnMargin);
		btnCheckout.addActionListener(e -> chooseFoodsPanel.execAction("checkout"));
		rightPanel.add(btnCheckout);

		topPanel.add(leftPanel, BorderLayout.WEST);
		topPanel.add(rightPanel, BorderLayout.CENTER);

		add(chooseFoodsPanel, BorderLayout.CENTER);
		// 绑定快捷键
		bindHotKey();
		// 产生订单编号
		produceOrderCode();
		// 处理人数、牌号、新订单
		clearOrder();
	}

	/**
	 * The first call builds the panel, which also fetches an order code and opens a blank order;
	 * later calls return the same object.
	 */
	public static SnackTablePanel instance() {
		if (snackTablePanel == null) {
			snackTablePanel = new SnackTablePanel();
		}

		return snackTablePanel;
	}

	public static boolean getIsMerge() {
		// Before the panel exists, the store setting stands in for the food panel's current merge
		// flag.
		return snackTablePanel == null ? Session.getStoreSetting().isKCMerge() : snackTablePanel.chooseFoodsPanel.getIsMerge();
	}

	/**
	 * With brandType 0 the table id is 0 and the auto brand code is attached; with 1 the table id
	 * is brandId, which stays null until a brand is chosen, since setBrandText(null, ...) clears
	 * it.
	 */
	public static OrderEntity getOrderInfo() {
		OrderEntity orderInfo = new OrderEntity();
		orderInfo.setMealsNumber(properNumber);
		orderInfo.setOrderCode(orderCode);
		orderInfo.setBackOrderCount(Utils.ZERO);

		if (brandType == 0) {
			orderInfo.setTableId(0);
			orderInfo.setAutoBrandCode(autoBrandCode);
		} else {
			orderInfo.setTableId(brandId);
		}

		return orderInfo;
	}

	public void clearOrder() {
		loadOrder(null);
	}

	/**
	 * A null id opens a blank order under the current orderCode with 1 guest; any other id loads
	 * that order and its items; both paths then refresh both labels from the dto.
	 */
	public void loadOrder(Integer orderId) {
		OrderInfoDto orderInfo = null;
		if (orderId == null) {
			// 新建空白订单
			orderInfo = new OrderInfoDto();
			orderInfo.setMealsNumber(1);

			// Mode 1 shows the prompt until a brand is chosen; mode 0 shows the generated code.
			String title = (brandType == 1 ? "请选择" : autoBrandCode);
			orderInfo.setTableTitle(title);

			chooseFoodsPanel.createOrder(orderCode);
		} else {
			orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);

			List<OrderItemEntity> orderItemEntityList = GetSqlite.getOrderItemService().selectByOrderId(orderId);

			chooseFoodsPanel.loadOrder(orderInfo, orderItemEntityList);
		}

		setProperText(orderInfo.getMealsNumber());
		setBrandText(orderInfo.getTableId(), orderInfo.getTableTitle());
	}

	public void loadReturnOrder(Integer orderId) {
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		List<OrderItemEntity> orderItemEntityList = GetSqlite.getOrderItemService().selectByOrderId(orderId);
		// Unlike the other loaders, this one leaves the guest and brand labels and their static
		// fields unchanged.
		chooseFoodsPanel.loadOrder(orderInfo, orderItemEntityList, true, false);
	}

	public void loadReturnOrder(Integer orderId, List<OrderItemEntity> orderItemEntities) {
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);

		String title = (brandType == 1 ? "请选择" : autoBrandCode);
		// The stored title is overwritten, so the label shows the prompt or auto code, not the
		// order's own table.
		orderInfo.setTableTitle(title);

		chooseFoodsPanel.loadReturnOrder(orderId, orderItemEntities);

		setProperText(orderInfo.getMealsNumber());
		setBrandText(orderInfo.getTableId(), orderInfo.getTableTitle());
	}

	/**
	 * 反结账
	 *
	 * @param orderId
	 * @param orderItemEntities
	 * @param reason
	 */
	@Deprecated
	public void loadAntiCheckout(Integer orderId, List<OrderItemEntity> orderItemEntities, String reason) {
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		orderInfo.setTableTitle(orderInfo.getAutoBrandCode());

		chooseFoodsPanel.loadAntiCheckout(orderInfo, orderItemEntities, reason);

		setProperText(orderInfo.getMealsNumber());
		// The brand id is cleared and the label shows the order's own auto brand code.
		setBrandText(null, orderInfo.getAutoBrandCode());
	}

	private void setProperText(Integer num) {
		// A count that fails Utils.greaterZero, such as 0, is stored and shown as 1.
		properNumber = (Utils.greaterZero(num) ? num : Utils.ONE);
		String text = "<html><p>人数：<span style=\"color:green;\">" + properNumber + "</span></p>";
		eastNumLabel.setText(text);
	}

	private void setBrandText(Integer brandId, String titleName) {
		// Stored statically so getOrderInfo can use it as the table id when brandType is not 0.
		SnackTablePanel.brandId = brandId;
		String text = "<html><p>牌号：<span style=\"color:green;\">" + titleName + "</span></p>";
		brandNumLabel.setText(text);
	}

	public String getAutoBrandCode() {
		return autoBrandCode;
	}

	@Override
	public void confirm(double value) {
		// Callback from NumberDialog; the value is truncated, so 3.7 becomes 3 guests.
		setProperText((int) value);
	}

	/**
	 * One listener serves both labels, told apart by component name: the guest label opens a
	 * number dialog that calls back into confirm, and the brand label opens a brand picker only
	 * when brandType is 1.
	 */
	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			Component component = e.getComponent();
			if ("eastNumLabel".equals(component.getName())) {
				NumberDialog.loadDialong(SnackTablePanel.this, eastNumLabel, 3, false);
			} else if (Utils.ONE.equals(brandType)) {// 自选
				SelectBrandDialog.loadDialog(value -> {
					setBrandText(value.getBrandId(), value.getTitleName());
				}, eastNumLabel);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			component.setBackground(Utils.RGB(175, 238, 238));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			// Restores the background both labels get in initComponents.
			component.setBackground(Utils.RGB(220, 231, 225));
		}
	}

	/**
	 * 切换牌号类型
	 */
	public void toggleBrand() {
		// Flips only this field, not the store setting, and clears brandId so a chosen table is
		// not kept.
		brandType = brandType == 0 ? 1 : 0;
		setBrandText(null, brandType == 0 ? autoBrandCode : "请选择");
	}

	/** 返回当前牌号类型，为空时取门店设置 */
	public static Integer getBrandType() {
		return Utils.ifNull(brandType, Session.getStoreSetting().getBrandType());
	}

	/**
	 * The new order code comes first, then the brand label is refreshed for the current brand
	 * type.
	 */
	public String produceOrderCode() {
		orderCode = GetSqlite.getBaseService().getAutoOrderCode();
		produceAutoBrand();
		return orderCode;
	}

	/**
	 * In mode 1 the label goes back to the prompt, and autoBrandCode is refreshed only if empty;
	 * in mode 0 it is always refreshed and shown.
	 */
	public void produceAutoBrand() {
		if (brandType == 1) {
			setBrandText(null, "请选择");
		}

		if (Utils.isEmpty(autoBrandCode) || brandType == 0) {
			autoBrandCode = FoodNewChoosePanel.autoBrand;
			if (brandType == 0) {
				setBrandText(null, autoBrandCode);
			}
		}
	}

	/** 绑定快捷键 */
	private void bindHotKey() {
		// Each key name is "FoodNewChoosePanel-" plus the same action string the button passes to
		// execAction.
		Common.bindHotKey(btnCancel, "FoodNewChoosePanel".concat("-cancel"));
		Common.bindHotKey(btnHangOrder, "FoodNewChoosePanel".concat("-hang"));
		Common.bindHotKey(btnCheckout, "FoodNewChoosePanel".concat("-checkout"));
		Common.bindHotKey(btnTakeOrder, "FoodNewChoosePanel".concat("-take"));
		Common.bindHotKey(btnMerge, "FoodNewChoosePanel".concat("-merge"));
	}

	@Override
	public void load() {
		// Loading is handed to the food panel, which holds the order content.
		chooseFoodsPanel.load();
	}
}
