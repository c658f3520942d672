/*
 * Runs the top bar of the snack ordering screen: a diner-count label, a brand label, and cancel,
 * hang, merge, take and checkout buttons that all forward to a FoodNewChoosePanel through
 * execAction. That child panel is built in a later event-dispatch turn. A second invokeLater,
 * queued after it, binds hot keys, draws a new order code and resets to an empty order, so it runs
 * once the child exists. The static fields hold the current order's diner count, brand id, brand
 * type (0 auto, 1 manual), auto brand code and order code. setProperText and setBrandText write
 * these fields, and the static getOrderInfo reads them to build an OrderEntity.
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
import com.nortania.acumen.i18n.I18n;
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnackTablePanel extends JPanel implements INumberCallback, ILoad {

	private static final long serialVersionUID = 2471693966438823343L;

	/**
	 * Lazily created by instance() and reused afterwards; getIsMerge reads it to reach the child
	 * panel.
	 */
	private static SnackTablePanel snackTablePanel;

	private static final Logger logger = LoggerFactory.getLogger(SnackTablePanel.class);

	/**
	 * Null until the first invokeLater in initComponents runs; it stays null if construction
	 * throws. The button handlers dereference it only when clicked.
	 */
	private FoodNewChoosePanel chooseFoodsPanel;

	public static final String COMPONENT_NAME = "SnackTablePanel";

	public JLabel eastNumLabel;
	public JLabel brandNumLabel;

	/* 订单人数 */
	static Integer properNumber = 1;
	/**
	 * Manually chosen brand id; getOrderInfo uses it as the table id only when brandType is not 0.
	 */
	static Integer brandId;
	/**
	 * 0 means automatic brand codes and 1 means manual selection; it starts from the store setting
	 * and toggleBrand flips it.
	 */
	static Integer brandType;
	static String autoBrandCode;
	/* 订单号 */
	static String orderCode;
	
	JButton btnCheckout;
	JButton btnHangOrder;
	JButton btnTakeOrder;
	JButton btnCancel;
	JButton btnMerge;
	
	public SnackTablePanel() {
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	public void initComponents() {

		brandType=Session.getStoreSetting().getBrandType();
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);

		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 10));
		leftPanel.setOpaque(false);

		Border lblBorder = new MatteBorder(1, 1, 1, 1, Utils.RGB(218));
		Dimension lblDimension = new Dimension(162, 40);
		MouseListener lblListener = new LabelMouseListener();
		Font lblFont = App.Swing.COMMON_FONT.deriveFont(15F);
		eastNumLabel = new JLabel();
		eastNumLabel.setName("eastNumLabel");
		eastNumLabel.setOpaque(true);
		eastNumLabel.setFont(lblFont);
		eastNumLabel.setBackground(Utils.RGB(220, 231, 225));
		eastNumLabel.setPreferredSize(lblDimension);
		eastNumLabel.setHorizontalAlignment(JLabel.CENTER);
		eastNumLabel.setBorder(lblBorder);
		eastNumLabel.addMouseListener(lblListener);
		// Fills the label text and also sets properNumber to 1.
		setProperText(1);

		brandNumLabel = new JLabel(I18n.t("<html><p>牌号：<span style=\"color:green;\">请选择</span></p>"));
		brandNumLabel.setPreferredSize(lblDimension);
		brandNumLabel.setFont(lblFont);
		brandNumLabel.setBorder(lblBorder);
		brandNumLabel.setOpaque(true);
		brandNumLabel.setBackground(Utils.RGB(220, 231, 225));
		brandNumLabel.setHorizontalAlignment(JLabel.CENTER);
		brandNumLabel.addMouseListener(lblListener);

		leftPanel.add(eastNumLabel);
		leftPanel.add(brandNumLabel);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		rightPanel.setOpaque(false);

		/* 作废、挂单、合并同类、取单、结账 按钮 */
		Font btnFont = FontConfig.baseFont;
		Dimension btnSize = new Dimension(100, 40);
		Insets btnMargin = new Insets(3, 2, 5, 2);
		btnCancel = JButtonBuilder.grayButton(I18n.t("作废"), 10);
		btnCancel.setFont(btnFont);
		btnCancel.setPreferredSize(btnSize);
		btnCancel.setMargin(btnMargin);
		btnCancel.addActionListener(e -> chooseFoodsPanel.execAction("cancel"));
		rightPanel.add(btnCancel);
		
		btnHangOrder = JButtonBuilder.greenButton(I18n.t("挂单"), 10);
		btnHangOrder.setFont(btnFont);
		btnHangOrder.setPreferredSize(btnSize);
		btnHangOrder.setMargin(btnMargin);
		btnHangOrder.addActionListener(e -> chooseFoodsPanel.execAction("hang"));
		rightPanel.add(btnHangOrder);
		
		btnMerge = JButtonBuilder.orangeButton(I18n.t("合并同类"), 10);
		btnMerge.setFont(btnFont);
		btnMerge.setMargin(btnMargin);
		btnMerge.setPreferredSize(btnSize);
		// 根据设置初始化颜色
		boolean kcMerge = Session.getStoreSetting().isKCMerge();
		// The initial look follows the store's merge setting, orange when on and white when off;
		// the click handler below repaints it from the child panel's actual state after toggling.
		btnMerge.setBackground(kcMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
		btnMerge.setForeground(kcMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		btnMerge.addActionListener(e -> {
			chooseFoodsPanel.execAction("merge");
			boolean isMerge = chooseFoodsPanel.getIsMerge();
			JButton curBtn = (JButton) e.getSource();
			curBtn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
			curBtn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
		});
		rightPanel.add(btnMerge);
		
		btnTakeOrder = JButtonBuilder.grayButton(I18n.t("取单"), 10);
		btnTakeOrder.setFont(btnFont);
		btnTakeOrder.setPreferredSize(btnSize);
		btnTakeOrder.setMargin(btnMargin);
		btnTakeOrder.addActionListener(e -> chooseFoodsPanel.execAction("take"));
		rightPanel.add(btnTakeOrder);
		
		btnCheckout = JButtonBuilder.orangeButton(I18n.t("结账"), 10);
		btnCheckout.setFont(btnFont);
		btnCheckout.setPreferredSize(btnSize);
		btnCheckout.setMargin(btnMargin);
		btnCheckout.addActionListener(e -> chooseFoodsPanel.execAction("checkout"));
		rightPanel.add(btnCheckout);

		topPanel.add(leftPanel, BorderLayout.WEST);
		topPanel.add(rightPanel, BorderLayout.CENTER);
		
		// Deferred to a later event-dispatch turn; failures are logged rather than rethrown, which
		// leaves chooseFoodsPanel null.
		SwingUtilities.invokeLater(() -> {
			try {
				chooseFoodsPanel = new FoodNewChoosePanel(COMPONENT_NAME);
				this.add(chooseFoodsPanel, BorderLayout.CENTER);
			} catch (Throwable t) {
				logger.error("创建点餐面板失败("+COMPONENT_NAME+")", t);
			}
		});
		
		// Queued after the block above, so it sees the child panel; clearOrder calls
		// chooseFoodsPanel.createOrder, which needs it.
		SwingUtilities.invokeLater(() -> {
			bindHotKey();
			this.produceOrderCode();
			this.clearOrder();
		});
	}

	public static SnackTablePanel instance() {
		if (snackTablePanel == null) {
			snackTablePanel = new SnackTablePanel();
		}
		return snackTablePanel;
	}

	/**
	 * Falls back to the store's merge setting while the singleton or its child panel does not
	 * exist yet.
	 */
	public static boolean getIsMerge() {
		if (snackTablePanel == null || snackTablePanel.chooseFoodsPanel == null) {
			return Session.getStoreSetting().isKCMerge();
		}
		else return snackTablePanel.chooseFoodsPanel.getIsMerge();
	}

	public static OrderEntity getOrderInfo() {
		OrderEntity orderInfo = new OrderEntity();
		orderInfo.setMealsNumber(properNumber);
		orderInfo.setOrderCode(orderCode);
		orderInfo.setBackOrderCount(Utils.ZERO);
		// Auto mode records table id 0 plus the auto brand code; manual mode stores the selected
		// brandId, which may be null if nothing was picked.
		if (brandType.intValue()==0) {
			orderInfo.setTableId(0);
			orderInfo.setAutoBrandCode(autoBrandCode);
		} else {
			orderInfo.setTableId(brandId);
		}
		return orderInfo;
	}

	public void clearOrder() {
		// 重置为空订单
		loadOrder(null);
	}

	public void loadOrder(Integer orderId) {
		OrderInfoDto orderInfo = null;

		// 恢复空订单
		if (orderId == null) {
			// An empty order shows one diner, plus either the manual placeholder or the current
			// auto code as its brand title.
			orderInfo = new OrderInfoDto();

			orderInfo.setMealsNumber(1);
			String title = brandType.intValue()==1 ? I18n.t("请选择")
					: autoBrandCode;
			orderInfo.setTableTitle(title);
			
			// 空单取新流水号，否则结账、挂单后清空出的新单沿用上一单的单号
			orderCode = GetSqlite.getBaseService().getAutoOrderCode();
			chooseFoodsPanel.createOrder(orderCode);

		} else { // 加载订单
			// An existing order is read with its items from the database and handed to the child
			// panel, and the labels then show its stored diner count and table.
			orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
			List<OrderItemEntity> orderItemEntityList = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			chooseFoodsPanel.loadOrder(orderInfo, orderItemEntityList);
		}

		// Both branches end here, so the label texts and the static properNumber and brandId
		// always reflect the order just loaded.
		setProperText(orderInfo.getMealsNumber());
		setBrandText(orderInfo.getTableId(), orderInfo.getTableTitle());
	}
	
	public void loadReturnOrder(Integer orderId) {
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		List<OrderItemEntity> orderItemEntityList = GetSqlite.getOrderItemService().selectByOrderId(orderId);
		// This overload changes neither the diner nor the brand label; it only passes the order to
		// the child with the flags true and false.
		chooseFoodsPanel.loadOrder(orderInfo, orderItemEntityList, true, false);
	}
	
	public void loadReturnOrder(Integer orderId, List<OrderItemEntity> orderItemEntities) {
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		// The brand title is replaced by the manual placeholder or the auto code before the labels
		// are refreshed, instead of keeping the order's stored title.
		String title = brandType.intValue()==1 ? I18n.t("请选择") : autoBrandCode;
		orderInfo.setTableTitle(title);
		chooseFoodsPanel.loadReturnOrder(orderId, orderItemEntities);
		setProperText(orderInfo.getMealsNumber());
		setBrandText(orderInfo.getTableId(), orderInfo.getTableTitle());
	}
	
	@Deprecated
	public void loadAntiCheckout(Integer orderId, List<OrderItemEntity> orderItemEntities, String reason) {
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		orderInfo.setTableTitle(orderInfo.getAutoBrandCode());
		chooseFoodsPanel.loadAntiCheckout(orderInfo, orderItemEntities, reason);
		
		setProperText(orderInfo.getMealsNumber());
		// Brand id is cleared to null, and the label shows the order's auto brand code.
		setBrandText(null, orderInfo.getAutoBrandCode());
	}

	/* 设置就餐人数 */
	private void setProperText(Integer num) {
		// Values that Utils.greaterZero rejects are replaced by Utils.ONE, so entering 0 gives 1;
		// the result is stored statically for getOrderInfo.
		properNumber = Utils.greaterZero(num) ? num : Utils.ONE;
		String text = I18n.t("<html><p>人数：<span style=\"color:green;\">") + properNumber + "</span></p>";
		eastNumLabel.setText(text);
	}

	private void setBrandText(Integer brandId, String titleName) {
		// Qualified with the class name because the parameter shadows the static field.
		SnackTablePanel.brandId = brandId;
		String text = "<html><p>牌号：<span style=\"color:green;\">" + titleName + "</span></p>";
		brandNumLabel.setText(text);
	}

	public String getAutoBrandCode() {
		return autoBrandCode;
	}

	/* 人数、牌号标签监听 */
	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			Component component = e.getComponent();
			if ("eastNumLabel".equals(component.getName())) {
				// 就餐人数
				NumberDialog.loadDialong(SnackTablePanel.this, eastNumLabel, Integer.valueOf(3), false);
			} else {
				// 如果是手动牌号,调出弹框
				if (Utils.ONE.equals(brandType)) {
					SelectBrandDialog.loadDialog(value -> {
						// The picked brand becomes the static brandId and the label text.
						setBrandText(value.getBrandId(), value.getTitleName());
					}, eastNumLabel);
				}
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
			// Restores the same color the labels were given at creation.
			component.setBackground(Utils.RGB(220, 231, 225));
		}
	}

	public void toggleBrand() {
		// 切换牌号类型
		brandType = (brandType.intValue()==0) ? 1 : 0;
		setBrandText(null, (brandType.intValue()==0) ? autoBrandCode : I18n.t("请选择"));
	}

	public static Integer getBrandType() {
		// Falls back to the store setting while the static field is still null.
		return Utils.ifNull(brandType, Session.getStoreSetting().getBrandType());
	}

	// 产生订单号
	public String produceOrderCode() {
		// Takes a fresh code from the base service, then refreshes the brand code and label for
		// the current mode.
		orderCode = GetSqlite.getBaseService().getAutoOrderCode();
		produceAutoBrand();
		return orderCode;
	}

	// 产生自动牌号 0:自动牌号 1:手动牌号
	public void produceAutoBrand() {
		if (brandType.intValue()==1) {
			setBrandText(null, I18n.t("请选择"));
		}
		// In manual mode an existing auto code is kept, and it is refreshed only when still empty;
		// in auto mode it is always copied from FoodNewChoosePanel and shown on the label.
		if (Utils.isEmpty(autoBrandCode) || brandType.intValue()==0) {
			autoBrandCode = FoodNewChoosePanel.autoBrand;
			if (brandType.intValue()==0) {
				setBrandText(null, autoBrandCode);
			}
		}

	}

	private void bindHotKey() {
		// Key names are the prefix FoodNewChoosePanel- plus the same action word each button
		// passes to execAction.
		Common.bindHotKey2(btnCancel, "FoodNewChoosePanel".concat("-cancel"));
		Common.bindHotKey2(btnHangOrder, "FoodNewChoosePanel".concat("-hang"));
		Common.bindHotKey2(btnCheckout, "FoodNewChoosePanel".concat("-checkout"));
		Common.bindHotKey2(btnTakeOrder, "FoodNewChoosePanel".concat("-take"));
		Common.bindHotKey2(btnMerge, "FoodNewChoosePanel".concat("-merge"));
	}

	@Override
	public void confirm(double value) {
		// Fractions are truncated, for example 2.7 gives 2; 0 or a negative value then falls back
		// to 1 in setProperText.
		setProperText((int) value);
	}

	@Override
	public void load() {
		// The child panel may not exist yet, so loading is retried once on a later event-dispatch
		// turn.
		if(chooseFoodsPanel == null) {
			SwingUtilities.invokeLater(this::loadChooseFoods);
			return;
		}
		chooseFoodsPanel.load();
	}

	private void loadChooseFoods() {
			try {
				// Checked again because the child may still be missing if its creation failed; in
				// that case the skip is logged.
				if (chooseFoodsPanel == null) {
					logger.error("点餐面板未就绪，跳过加载("+COMPONENT_NAME+")");
					return;
				}
				chooseFoodsPanel.load();
			} catch (Throwable t) {
				// Any failure during the child's load is logged instead of being propagated to the
				// event-dispatch thread.
				logger.error("loadChooseFoods error", t);
			}
	}
	
	
}
