/*
 * Dialog in which the operator sets quantity or weight, unit price, size and option choices for a
 * food item, then passes the priced result to a callback. loadDialog picks the title and stores
 * the food's weighed and current-price flags in static fields, and the constructor builds the
 * content. Option buttons are split by type into six groups, and each group has its own listener,
 * selected-entity map and selection counter. Every edit of the quantity or price field and every
 * button click ends in calcPrice, which rewrites the total label. Confirm re-reads the fields and
 * the options, then calls the callback and disposes. When scale reading is enabled, a background
 * poll writes the weight into the quantity field.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.IFoodUnitTasteCallBack;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.event.SelectActionListener;
import com.nortania.swing.event.SelectListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The static maps, counters and flags below are shared by all instances, and the constructor
 * resets them. So they hold the selections of the dialog created most recently.
 */
public class FoodUnitTasteChooseDialog extends JBaseDialog2 {

	private JPanel contentPanel;
	private JLabel jLabel1;
	private JLabel jlbNumebr;
	private JLabel jlbPrice;
	private JLabel jlbTotalPrice;
	private JTextField jtfNumebr;
	private JTextField jtfPrice;
	private JLabel jtfTotalPrice;
	private JPanel panelDetailUnit;
	private JPanel panelNunber;
	private JPanel panelPrice;
	private JPanel panelTotalPrice;

	/**
	 * A single-thread scheduler used only for the scale poll, and dispose shuts it down.
	 */
	private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

	/**
	 * One listener instance is attached to both the quantity and price documents, so any edit in
	 * either field runs calcPrice.
	 */
	DocumentListener valueListener = new ValueDocumentListener();// 价格数量监听

	FoodDto entity;

	IFoodUnitTasteCallBack callback;

	/**
	 * Tracks the selected size or unit button, and its entity supplies the size title, the id and
	 * the unit price on confirm.
	 */
	FoodSizeActionListener<ShopfoodSizeEntity> foodSizeAction = new FoodSizeActionListener<>(); // 单位点击事件
	TasteActionListener foodTasteAction = new TasteActionListener();
	SugarButtonActionListener foodSugarAction = new SugarButtonActionListener();
	TemperatureButtonActionListener foodTemperatureAction = new TemperatureButtonActionListener();
	TopButtonActionListener foodTopAction = new TopButtonActionListener();
	AddButtonActionListener foodAddAction = new AddButtonActionListener();
	OtherButtonActionListener foodOtherAction = new OtherButtonActionListener();
	/**
	 * Per-group counters of selected buttons, raised on select and lowered on deselect by
	 * ButtonActionListener. Type 0 goes to indexTaste, 1 to indexSuga, 2 to indexTemperate, 3 to
	 * indexTop, 4 to indexAdd and 5 to indexOther.
	 */
	static private Integer indexTaste;
	static private Integer indexSuga;
	static private Integer indexTemperate;
	static private Integer indexTop;
	static private Integer indexAdd;
	static private Integer indexOther;
	/**
	 * Selected option entities by id, one map per group: 1 holds type 0, 2 holds type 1, 3 holds
	 * type 2, 5 holds type 3, 4 holds type 4 and 6 holds type 5. getFoodTastePrice and the click
	 * logic both read these maps, so the index-to-type mapping must stay the same in all places.
	 */
	static private Map<Long, ShopFoodTasteEntity> jEntityButtons1;
	static private Map<Long, ShopFoodTasteEntity> jEntityButtons2;
	static private Map<Long, ShopFoodTasteEntity> jEntityButtons3;
	static private Map<Long, ShopFoodTasteEntity> jEntityButtons4;
	static private Map<Long, ShopFoodTasteEntity> jEntityButtons5;
	static private Map<Long, ShopFoodTasteEntity> jEntityButtons6;

	/**
	 * Holds the unit price as last parsed from the price field, rounded to 2 places, or the retail
	 * price of the size last clicked.
	 */
	BigDecimal originalPrice;// 基础价格
	BigDecimal tastePrice; // 口味价格
	BigDecimal sugarPrice; // 甜度价格
	BigDecimal temperaturePrice; // 温度价格
	BigDecimal topPrice; // 加料价格
	BigDecimal addPrice; // 制作方法
	/**
	 * calcPrice reuses this field as scratch, first for the options sum and then, for non-weighed
	 * food, for unit price plus options.
	 */
	BigDecimal sizePrice; // 规格价格
	/**
	 * JSON object of the selected option names mapped to their prices, or null when none is
	 * selected. getFoodTastePrice rewrites it on every call.
	 */
	static String foodTasteRemark;
	static Integer iscurrentPrices;
	static Integer isweigh;
	/**
	 * Starting quantity for non-weighed food, shown in the quantity field.
	 */
	static BigDecimal defaltQty;

	List<ShopFoodTasteEntity> foodTastes;

	List<ShopFoodTasteEntity> tasteList;
	List<ShopFoodTasteEntity> sugarList;
	List<ShopFoodTasteEntity> temperatureList;
	List<ShopFoodTasteEntity> topList;
	List<ShopFoodTasteEntity> addList;
	List<ShopFoodTasteEntity> otherList;

	/**
	 * Resets every shared static before building, so that choices from an earlier dialog are not
	 * carried over. The options for this food are loaded and the six empty group lists are created
	 * before initComponents, because building the content fills and reads them.
	 */
	protected FoodUnitTasteChooseDialog(String title, BigDecimal qty, FoodDto entity,
			IFoodUnitTasteCallBack callback) {
		super(title);
		this.callback = callback;
		this.entity = entity;
		this.originalPrice = BigDecimal.ZERO;
		this.tastePrice = BigDecimal.ZERO;
		this.sugarPrice = BigDecimal.ZERO;
		this.temperaturePrice = BigDecimal.ZERO;
		this.topPrice = BigDecimal.ZERO;
		this.addPrice = BigDecimal.ZERO;
		this.sizePrice = BigDecimal.ZERO;
		defaltQty = qty;
		foodTasteRemark = "";
		jEntityButtons1 = new HashMap<>();
		jEntityButtons2 = new HashMap<>();
		jEntityButtons3 = new HashMap<>();
		jEntityButtons4 = new HashMap<>();
		jEntityButtons5 = new HashMap<>();
		jEntityButtons6 = new HashMap<>();
		indexTaste = Utils.ZERO;
		indexSuga = Utils.ZERO;
		indexTemperate = Utils.ZERO;
		indexTop = Utils.ZERO;
		indexAdd = Utils.ZERO;
		indexOther = Utils.ZERO;
		this.foodTastes = GetSqlite.getTasteService().selectByFoodId(entity.getId());
		this.tasteList = new ArrayList<>();
		this.sugarList = new ArrayList<>();
		this.temperatureList = new ArrayList<>();
		this.topList = new ArrayList<>();
		this.addList = new ArrayList<>();
		this.otherList = new ArrayList<>();
		initComponents();
	}

	/**
	 * Later checks override earlier ones, so weighed beats current price, which beats multi-size.
	 * For example, a weighed food that also has sizes gets the weighed title. The two flags are
	 * stored in statics before construction because the content building reads them.
	 */
	public static void loadDialog(FoodDto entity, BigDecimal qty, IFoodUnitTasteCallBack callback) {
		iscurrentPrices = entity.getIscurrentPrices();
		isweigh = entity.getIsweigh();
		String title = I18n.t("选择口味");
		if (Utils.greaterZero(entity.getFoodSizeCount())) {
			title = I18n.t("多规格菜品");
		}
		if (Utils.ONE.equals(iscurrentPrices)) {
			title = I18n.t("时价菜");
		}
		if (Utils.ONE.equals(isweigh)) {
			title = I18n.t("称重菜品");
		}
		new FoodUnitTasteChooseDialog(title, qty, entity, callback);
	}

	/**
	 * Builds the quantity, price and total fields, the unit and size buttons and one panel per
	 * option group, then wires the buttons and keys. Defaults are selected through the same
	 * listeners a click uses, so the maps, counters and total are already set when the dialog
	 * appears.
	 */
	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		panelNunber = new JPanel();
		jlbNumebr = new JLabel();
		jtfNumebr = new JTextField();
		panelPrice = new JPanel();
		jlbPrice = new JLabel();
		jtfPrice = new JTextField();
		panelTotalPrice = new JPanel();
		jlbTotalPrice = new JLabel();
		jtfTotalPrice = new JLabel();
		panelDetailUnit = new JPanel();
		jLabel1 = new JLabel();

		contentPanel.setBackground(new java.awt.Color(255, 255, 255));

		jlbNumebr.setFont(FontConfig.yaheiFont_24); // NOI18N
		jlbNumebr.setText(I18n.t("数量 [F2]"));
		// Scale reading for weighed food is on only when this property is exactly "true". The
		// default is "false".
		String chkTS = ConfigProperties.getProperty(ConfigPropertiesType.chkTS.toString(), "false");
		jtfNumebr.setHorizontalAlignment(SwingConstants.CENTER);
		// For weighed food the field shows weight, starting at 1. If the scale is enabled, the
		// field is replaced at once by the current scale reading.
		if (Utils.ONE.equals(entity.getIsweigh())) {
			jlbNumebr.setText(I18n.t("重量 [F2]"));
			jtfNumebr.setText(Utils.toString(Utils.ONE));
			if (!Utils.isEmpty(chkTS) && chkTS.equals("true")) {
				BigDecimal weight = SerialView.installWeight();
				jtfNumebr.setText(weight.toString());
				// Poll the scale every 300 ms and overwrite the weight field on the event thread.
				// Each write fires the document listener and recalculates the total. The executor
				// is shut down in dispose, which stops further polls.
				scheduledExecutorService.scheduleWithFixedDelay(() -> {
					SerialView install = SerialView.install(null);
					String polled = install.getWeight().toString();
					SwingUtilities.invokeLater(() -> jtfNumebr.setText(polled));
				}, 0, 300, TimeUnit.MILLISECONDS);
			}
		} else {
			jtfNumebr.setText(Utils.toString(defaltQty));
		}
		jtfNumebr.setFont(FontConfig.yaheiBoldFont_36);
		// The listener is added after the initial text is set, so that starting value does not
		// cause a recalculation. Later writes, including the scale poll, do cause one.
		jtfNumebr.getDocument().addDocumentListener(valueListener);

		GroupLayout panelNunberLayout = new GroupLayout(panelNunber);
		panelNunber.setLayout(panelNunberLayout);
		panelNunberLayout.setHorizontalGroup(panelNunberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelNunberLayout.createSequentialGroup().addContainerGap()
						.addComponent(jtfNumebr, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.addGroup(panelNunberLayout.createSequentialGroup().addGap(46, 46, 46).addComponent(jlbNumebr)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelNunberLayout.setVerticalGroup(panelNunberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelNunberLayout.createSequentialGroup().addContainerGap().addComponent(jlbNumebr)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jtfNumebr, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		jlbPrice.setFont(FontConfig.yaheiFont_24); // NOI18N
		jlbPrice.setText(I18n.t("价格 [F3]"));

		jtfPrice.setFont(FontConfig.yaheiBoldFont_36); // NOI18N
		jtfPrice.setHorizontalAlignment(SwingConstants.CENTER);
		originalPrice = entity.getRetailPrice();
		jtfPrice.setText(Utils.toString(originalPrice));
		// As with quantity, the initial price is set before the listener is attached, so the
		// starting total is computed explicitly further down.
		jtfPrice.getDocument().addDocumentListener(valueListener);

		NumberSmallDialog.bindListenerForSelectAll(jtfNumebr, true);
		NumberSmallDialog.bindListenerForSelectAll(jtfPrice, true);
		// Current-price food focuses the price field and weighed food focuses the weight field, so
		// the operator can type over the selected text.
		if (Utils.ONE.equals(iscurrentPrices)) {
			jtfPrice.selectAll();
			jtfPrice.requestFocusInWindow();
		}
		if (Utils.ONE.equals(isweigh)) {
			jtfNumebr.selectAll();
			jtfNumebr.requestFocusInWindow();
		}
		GroupLayout panelPriceLayout = new GroupLayout(panelPrice);
		panelPrice.setLayout(panelPriceLayout);
		panelPriceLayout.setHorizontalGroup(panelPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelPriceLayout.createSequentialGroup().addContainerGap()
						.addComponent(jtfPrice, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.addGroup(panelPriceLayout.createSequentialGroup().addGap(46, 46, 46).addComponent(jlbPrice)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelPriceLayout.setVerticalGroup(panelPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelPriceLayout.createSequentialGroup().addContainerGap().addComponent(jlbPrice)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jtfPrice, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		jlbTotalPrice.setFont(FontConfig.yaheiFont_24); // NOI18N
		jlbTotalPrice.setText(I18n.t("总金额"));

		jtfTotalPrice.setFont(FontConfig.yaheiBoldFont_36); // NOI18N
		jtfTotalPrice.setHorizontalAlignment(SwingConstants.CENTER);
		// Starting total is just price times quantity, with no options. Default option clicks and
		// later edits replace it through calcPrice.
		jtfTotalPrice.setText(Utils.parseBigDecimal(jtfPrice.getText())
				.multiply(Utils.parseBigDecimal(jtfNumebr.getText())).toString());
		jtfTotalPrice.setForeground(App.Swing.COMMON_ORANGE);
		jlbTotalPrice.setHorizontalAlignment(SwingConstants.CENTER);

		GroupLayout panelTotalPriceLayout = new GroupLayout(panelTotalPrice);
		panelTotalPrice.setLayout(panelTotalPriceLayout);
		panelTotalPriceLayout.setHorizontalGroup(panelTotalPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelTotalPriceLayout.createSequentialGroup().addContainerGap()
						.addComponent(jtfTotalPrice, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.addGroup(panelTotalPriceLayout.createSequentialGroup().addGap(54, 54, 54).addComponent(jlbTotalPrice)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelTotalPriceLayout.setVerticalGroup(panelTotalPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelTotalPriceLayout.createSequentialGroup().addContainerGap().addComponent(jlbTotalPrice)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jtfTotalPrice, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		panelDetailUnit.setBackground(new java.awt.Color(255, 255, 255));
		panelDetailUnit.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));

		JButton btnUnit;
		Dimension unitSize = new Dimension(85, 40); // 单位及口味按钮默认尺寸
		// 主单位
		if (Utils.isNotEmpty(entity.getTitle())) {
			var foodSize = new ShopfoodSizeEntity();
			foodSize.setRetailPrice(entity.getRetailPrice());
			foodSize.setTitle(entity.getTitle());
			foodSize.setFoodId((long) entity.getId().intValue());
			btnUnit = new JEntityButton<>(foodSize);
			btnUnit.setText(entity.getTitle());
			btnUnit.addActionListener(foodSizeAction);
			btnUnit.setPreferredSize(unitSize);
			foodSizeAction.selectedStyle(btnUnit);
			panelDetailUnit.add(btnUnit);
		}
		// Inserted at position 0 so that it comes before all unit buttons in the flow.
		panelDetailUnit.add(jLabel1, 0);
		// 规格
		List<ShopfoodSizeEntity> foodSizes = GetSqlite.getFoodService().selectFoodSizeById(entity.getId());
		Integer.valueOf((foodSizes.size() + 1) / 6);
		for (var foodSize : foodSizes) {
			btnUnit = new JEntityButton<>(foodSize);
			// A priced size shows its name and price on two centred lines. A size with a price of
			// zero or less shows only its title.
			btnUnit.setText(Utils.greaterZero(foodSize.getRetailPrice())
					? "<html><p>" + foodSize.getTitle() + "</p><p style=\"text-align:center;\">¥"
							+ foodSize.getRetailPrice() + "</p></html>"
					: foodSize.getTitle());
			btnUnit.setPreferredSize(unitSize);
			btnUnit.addActionListener(foodSizeAction);
			// When the food has no own unit title, the first size is preselected instead. All
			// other sizes start unselected.
			if (Utils.isEmpty(entity.getTitle()) && foodSize == foodSizes.get(0)) {
				foodSizeAction.selectedStyle(btnUnit);
			} else {
				foodSizeAction.basicStyle(btnUnit);
			}
			panelDetailUnit.add(btnUnit);
		}
		// 加工口味规格
		for (ShopFoodTasteEntity shopFoodTasteEntity : foodTastes) {
			// A null type counts as 0 and is written back to the entity. Types outside 0 to 5 fall
			// through the switch and get no button.
			Integer tastType = shopFoodTasteEntity.getType() == null ? 0 : shopFoodTasteEntity.getType();
			shopFoodTasteEntity.setType(tastType);
			switch (tastType) {
			case 0:
				tasteList.add(shopFoodTasteEntity);
				break;
			case 1:
				sugarList.add(shopFoodTasteEntity);
				break;
			case 2:
				temperatureList.add(shopFoodTasteEntity);
				break;
			case 3:
				topList.add(shopFoodTasteEntity);
				break;
			case 4:
				addList.add(shopFoodTasteEntity);
				break;
			case 5:
				otherList.add(shopFoodTasteEntity);
				break;
			}
		}
		// 装配 contentPanel
		BoxLayout boxLayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
		contentPanel.setLayout(boxLayout);
		// 加入单价 数量 总金额
		var numberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		numberPanel.add(panelNunber);
		numberPanel.add(panelPrice);
		numberPanel.add(panelTotalPrice);
		contentPanel.add(numberPanel);
		contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		// 加入规格
		contentPanel.add(panelDetailUnit);
		contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		// 添加口味
		var typeListTure = GetSqlite.getTasteService().getTypeListTure();
		if (Utils.isNotEmpty(typeListTure)) {
			// 默认第一个口味默认选中
			// 只有为是否必选时默认选中
			for (TasteTypeEntity tasteTypeEntity : typeListTure) {
				String name = tasteTypeEntity.getName();
				Integer type = tasteTypeEntity.getType();
				JPanel tastePanel = null;
				switch (type) {
				case 0:
					if (Utils.isNotEmpty(tasteList)) {
						tastePanel = getTastePanel(name, type, tasteList, unitSize);
					}
					break;
				case 1:
					if (Utils.isNotEmpty(sugarList)) {
						tastePanel = getTastePanel(name, type, sugarList, unitSize);
					}
					break;
				case 2:
					if (Utils.isNotEmpty(temperatureList)) {
						tastePanel = getTastePanel(name, type, temperatureList, unitSize);
					}
					break;
				case 3:
					if (Utils.isNotEmpty(topList)) {
						tastePanel = getTastePanel(name, type, topList, unitSize);
					}
					break;
				case 4:
					if (Utils.isNotEmpty(addList)) {
						tastePanel = getTastePanel(name, type, addList, unitSize);
					}
					break;
				case 5:
					if (Utils.isNotEmpty(otherList)) {
						tastePanel = getTastePanel(name, type, otherList, unitSize);
					}
					break;
				}
				if (tastePanel != null) {
					contentPanel.add(tastePanel);
					contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
				}
			}
		}
		// 取消按钮
		btnCancel.addActionListener(e -> {
			dispose();
		});
		// 确定按钮
		btnConfirm.addActionListener(e -> {
			// For weighed food the quantity field holds the weight, so both branches read num from
			// the same field.
			BigDecimal num = BigDecimal.ZERO;
			BigDecimal weight = BigDecimal.ZERO;
			if (Utils.ONE.equals(entity.getIsweigh())) {
				weight = BigDecimal.ONE;
				num = Utils.parseBigDecimal(jtfNumebr.getText());
			} else {
				num = Utils.parseBigDecimal(jtfNumebr.getText());
			}
			BigDecimal price = Utils.parseBigDecimal(jtfPrice.getText());
			if (Utils.ONE.equals(entity.getIsweigh()) && !Utils.greaterZero(weight)) {
				MessageDialog.show(I18n.t("重量必须大于零!"));
				return;
			} else if (Utils.ZERO.equals(entity.getIsweigh())) {
				weight = BigDecimal.ONE;
			}
			if (!Utils.greaterZero(num)) {
				MessageDialog.show(I18n.t("数量或重量必须大于零!"));
				return;
			}
			if (!Utils.greaterZero(price)) {
				MessageDialog.show(I18n.t("价格必须大于零!"));
				return;
			}
			if (callback != null) {
				// 菜品无单位名称也无规格时没有单位按钮可选，按无单位、无规格确认
				JEntityButton<ShopfoodSizeEntity> selectedSize = foodSizeAction.getSelected();
				// With no selected unit button, an empty size entity stands in, so the title
				// passed on comes from that empty entity and the size id stays null.
				ShopfoodSizeEntity foodSize = selectedSize != null ? selectedSize.getEntity() : new ShopfoodSizeEntity();
				Integer foodSizeId = null;
				if (foodSize.getId() != null) {
					foodSizeId = foodSize.getId().intValue();
				}
				StringBuilder sb = new StringBuilder();
				// Called again here to refresh foodTasteRemark from the current selections just
				// before it is handed to the callback. The total comes from the label as calcPrice
				// last wrote it.
				var priceTaste = getFoodTastePrice();
				price = Utils.parseBigDecimal(jtfPrice.getText());
				var totalAmount = Utils.parseBigDecimal(jtfTotalPrice.getText());
				callback.confirm(num, price, totalAmount, priceTaste, sb.toString(), foodSize.getTitle(), foodSizeId,
						foodTasteRemark);
			}
			dispose();
		});

		// 功能键控制重量
		jtfNumebr.addKeyListener(new KeyAdapter() {
			// F2 and F3 move focus between the quantity and price fields and select the text, so
			// typing replaces it.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F2) {
					jtfNumebr.grabFocus();
					jtfNumebr.selectAll();
				}
				if (e.getKeyCode() == KeyEvent.VK_F3) {
					jtfPrice.grabFocus();
					jtfPrice.selectAll();
				}
			}
		});

		jtfPrice.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// From the price field, F2 also takes a fresh scale reading for weighed food. The
				// quantity field's own F2 does not do this.
				if (e.getKeyCode() == KeyEvent.VK_F2) {
					jtfNumebr.grabFocus();
					jtfNumebr.selectAll();
					if (Utils.ONE.equals(entity.getIsweigh())) {
						BigDecimal weight = SerialView.installWeight();
						jtfNumebr.setText(weight.toString());
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_F3) {
					jtfPrice.grabFocus();
					jtfPrice.selectAll();
				}
			}
		});

		return contentPanel;
	}

	/**
	 * Builds one group row: a coloured name label at the front, then a button per option, all
	 * wired to the group's listener. Row height is (count / 6 + 1) * 50; for example 5 options
	 * give 50, and 6 or 7 give 100. Type 3 is wired to the Add listener and type 4 to the Top
	 * listener, which fill maps 5 and 4, matching getFoodTastePrice.
	 */
	private JPanel getTastePanel(String name, Integer type, List<ShopFoodTasteEntity> tasteList, Dimension unitSize) {
		JButton btn;
		JPanel panelDetailTaste = new JPanel();
		panelDetailTaste.setBackground(new java.awt.Color(255, 255, 255));
		panelDetailTaste.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));
		panelDetailTaste.setPreferredSize(new java.awt.Dimension(640, (tasteList.size() / 6 + 1) * 50));
		JLabel jLabel2 = new JLabel();
		jLabel2.setFont(FontConfig.yaheiFont_18); // NOI18N
		jLabel2.setText(name);
		jLabel2.setPreferredSize(unitSize);
		jLabel2.setForeground(App.Swing.COMMON_ORANGE);
		ButtonActionListener actionListener = null;
		switch (type) {
		case 0:
			actionListener = foodTasteAction;
			break;
		case 1:
			actionListener = foodSugarAction;
			break;
		case 2:
			actionListener = foodTemperatureAction;
			break;
		case 3:
			actionListener = foodAddAction;
			break;
		case 4:
			actionListener = foodTopAction;
			break;
		case 5:
			actionListener = foodOtherAction;
			break;
		}
		for (ShopFoodTasteEntity foodTaste : tasteList) {
			btn = new JEntityButton<>(foodTaste);
			btn.setText(Utils.greaterZero(foodTaste.getPrice())
					? "<html><p>" + foodTaste.getName() + "</p><p style=\"text-align:center;\">¥" + foodTaste.getPrice()
							+ "</p></html>"
					: foodTaste.getName());
			btn.setPreferredSize(unitSize);
			btn.addActionListener(actionListener);
			// Missing values default to selectType 0 (single choice) and isMust 1 (required).
			Integer selectType = foodTaste.getSelectType() == null ? Utils.ZERO : foodTaste.getSelectType();
			Integer isMust = foodTaste.getIsMust() == null ? Utils.ONE : foodTaste.getIsMust();
			Integer isSelect = Utils.ZERO;
			// 只有为是且必选时默认选中
			if (foodTaste == tasteList.get(0) && Utils.ONE.equals(isMust)) {
				isSelect = Utils.ONE;
			}
			// 设置当前所有属性值
			btn.setName(type + "," + selectType + "," + isMust + "," + isSelect);
			if (Utils.ONE.equals(isSelect)) {
				// A multi-select default is marked unselected before doClick, because the multi
				// branch selects only a button whose flag is 0. doClick then runs the normal
				// selection path, which fills the map and the counter and recalculates.
				if (Utils.ONE.equals(selectType)) {
					btn.setName(type + "," + selectType + "," + isMust + "," + Utils.ZERO);
				}
				btn.doClick();
			} else {
				actionListener.basicStyle(btn);
			}
			panelDetailTaste.add(btn);
		}

		panelDetailTaste.setVisible(Utils.greaterZero(Integer.valueOf(tasteList.size())));
		panelDetailTaste.add(jLabel2, 0);
		return panelDetailTaste;
	}

	/**
	 * Weighed food adds option prices once: price 10.00 at weight 0.500 gives 5.00, plus options
	 * of 2 gives 7.00. Other food multiplies by quantity: (10.00 + 2) times 3 gives 36.00.
	 * Quantity is rounded to 3 places and price to 2 before use.
	 */
	public void calcPrice() {
		BigDecimal num = BigDecimal.ZERO;
		try {
			num = Utils.parseBigDecimal(jtfNumebr.getText()).setScale(3, BigDecimal.ROUND_HALF_UP);
			originalPrice = Utils.parseBigDecimal(jtfPrice.getText()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			MessageDialog.show(I18n.t("只能输入数字!"));
			return;
		}
		sizePrice = getFoodTastePrice();
		if (Utils.ONE.equals(isweigh)) {
			String totalAmount = originalPrice.multiply(num).setScale(2, BigDecimal.ROUND_HALF_UP).add(sizePrice)
					.toString();
			jtfTotalPrice.setText(totalAmount);
		} else {
			sizePrice = originalPrice.add(sizePrice);
			String totalAmount = sizePrice.multiply(num).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			jtfTotalPrice.setText(totalAmount);
		}
	}

	/**
	 * 获取口味价格
	 */
	private BigDecimal getFoodTastePrice() {
		// Walks each group's list in display order and adds the price of every option found in
		// that group's selected map. The LinkedHashMap keeps the remark in the same order. For
		// example, selected options priced 2 and 3 return 5.
		BigDecimal foodTastePrice = BigDecimal.ZERO;
		Map<Object, Object> remark = new LinkedHashMap<Object, Object>();
		for (ShopFoodTasteEntity entity : tasteList) {
			Long id = entity.getId();
			var shopFoodTasteEntity = jEntityButtons1.get(id);
			if (shopFoodTasteEntity != null) {
				BigDecimal price = shopFoodTasteEntity.getPrice();
				foodTastePrice = foodTastePrice.add(price);
				remark.put(shopFoodTasteEntity.getName(), price);
			}
		}
		for (ShopFoodTasteEntity entity : sugarList) {
			Long id = entity.getId();
			var shopFoodTasteEntity = jEntityButtons2.get(id);
			if (shopFoodTasteEntity != null) {
				BigDecimal price = shopFoodTasteEntity.getPrice();
				foodTastePrice = foodTastePrice.add(price);
				remark.put(shopFoodTasteEntity.getName(), price);
			}
		}
		for (ShopFoodTasteEntity entity : temperatureList) {
			Long id = entity.getId();
			var shopFoodTasteEntity = jEntityButtons3.get(id);
			if (shopFoodTasteEntity != null) {
				BigDecimal price = shopFoodTasteEntity.getPrice();
				foodTastePrice = foodTastePrice.add(price);
				remark.put(shopFoodTasteEntity.getName(), price);
			}
		}
		for (ShopFoodTasteEntity entity : topList) {
			Long id = entity.getId();
			var shopFoodTasteEntity = jEntityButtons5.get(id);
			if (shopFoodTasteEntity != null) {
				BigDecimal price = shopFoodTasteEntity.getPrice();
				foodTastePrice = foodTastePrice.add(price);
				remark.put(shopFoodTasteEntity.getName(), price);
			}
		}
		for (ShopFoodTasteEntity entity : addList) {
			Long id = entity.getId();
			var shopFoodTasteEntity = jEntityButtons4.get(id);
			if (shopFoodTasteEntity != null) {
				BigDecimal price = shopFoodTasteEntity.getPrice();
				foodTastePrice = foodTastePrice.add(price);
				remark.put(shopFoodTasteEntity.getName(), price);
			}
		}
		for (ShopFoodTasteEntity entity : otherList) {
			Long id = entity.getId();
			var shopFoodTasteEntity = jEntityButtons6.get(id);
			if (shopFoodTasteEntity != null) {
				BigDecimal price = shopFoodTasteEntity.getPrice();
				foodTastePrice = foodTastePrice.add(price);
				remark.put(shopFoodTasteEntity.getName(), price);
			}
		}
		foodTasteRemark = null;
		// Options with equal names share one remark key, so the later price replaces the earlier
		// one in the JSON, while the returned sum still counts both.
		if (remark.keySet().size() > 0) {
			foodTasteRemark = JSON.toJSONString(remark);
		}
		return foodTastePrice;
	}

	/**
	 * 价格 数量 总金额 监听器
	 */
	class ValueDocumentListener implements DocumentListener {

		/**
		 * Insert, remove and attribute changes all recalculate, so typing each character updates
		 * the total.
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			calcPrice();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			calcPrice();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			calcPrice();
		}

	}

	/**
	 * 口味按钮事件监听 按钮名保存 类型,选择方式,是否必选,是否选中
	 *
	 * @param <T> 按钮实体类型
	 */
	class ButtonActionListener<T> extends SelectActionListener {
		/**
		 * Finds the group's map and counter from the type in the button name, toggles the button,
		 * writes the counter back and stores the new flag in the name, then recalculates. Type 0
		 * uses the defaults set before the switch.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource(); // 当前按钮
			String name = curBtn.getName();
			String[] split = name.split(",");// 类型,选择方式,是否必选,是否选中
			Integer type = Utils.parseInteger(split[0]);
			Map<Long, ShopFoodTasteEntity> map = new HashMap<>();
			Integer index = indexTaste;
			map = jEntityButtons1;
			switch (type) {
			case 0:
				break;
			case 1:
				map = jEntityButtons2;
				index = indexSuga;
				break;
			case 2:
				map = jEntityButtons3;
				index = indexTemperate;
				break;
			case 3:
				map = jEntityButtons5;
				index = indexTop;
				break;
			case 4:
				map = jEntityButtons4;
				index = indexAdd;
				break;
			case 5:
				map = jEntityButtons6;
				index = indexOther;
				break;
			}
			Integer selectType = Utils.parseInteger(split[1]);
			Integer isMust = Utils.parseInteger(split[2]);
			Integer isSelect = Utils.parseInteger(split[3]);
			if (Utils.ONE.equals(selectType)) {// 类型为多选
				if (Utils.ZERO.equals(isSelect)) {// 当前没选中
					selectedStyle(curBtn);
					index++;
					isSelect = Utils.ONE;
				} else {// 当前已选中
					// Removing the last selected option of a required multi-select group is
					// blocked. In that case the method returns early, without changing the name or
					// recalculating.
					JEntityButton<T> selected = getClick(curBtn);
					Boolean containsKey = Boolean.FALSE;
					if (selected != null) {
						var entity = selected.getEntity();
						containsKey = map.containsKey(((ShopFoodTasteEntity) entity).getId());
					}
					if (Utils.ONE.equals(selectType) && Utils.ONE.equals(isMust) && map.size() == 1 && containsKey) {
						return;
					}
					basicStyle(curBtn);
					index--;
					isSelect = Utils.ZERO;
				}
			} else {// 类型为单选
				// Single-select: choosing another button deselects the previous one, which also
				// drops it from the map. Clicking the selected one again toggles it, except the only
				// choice of a must-choose group.
				if (curBtn != selectBtn) { // 当前是没选中状态
					// The previously selected button is restyled through basicStyle, which also
					// removes its entity from the group map.
					if (selectBtn != null) {
						basicStyle(selectBtn);
						index--;
					}
					selectedStyle(curBtn);
					index++;
					isSelect = Utils.ONE;
				} else { // 当前是选中状态
					// Clicking the selected button again deselects it, unless it is the only
					// selection in a required group. For example, a required group with counter 1
					// keeps its choice.
					if (isSelect == 1 && (index != 1 || !Utils.ONE.equals(isMust))) { // 当前选中状态 再次点击改为未选中
						basicStyle(curBtn);
						index--;
						isSelect = Utils.ZERO;
					} else if (isSelect == 0) { // 当前未选中状态 再次点击变为选中
						selectedStyle(curBtn);
						index++;
						isSelect = Utils.ONE;
					}
				}
			}
			// Types outside 1 to 5 write back to indexTaste, matching the type 0 default chosen
			// above.
			switch (type) {
			case 1:
				indexSuga = index;
				break;
			case 2:
				indexTemperate = index;
				break;
			case 3:
				indexTop = index;
				break;
			case 4:
				indexAdd = index;
				break;
			case 5:
				indexOther = index;
				break;
			default:
				indexTaste = index;
				break;
			}
			// Updates the stored state so the next click reads the new isSelect.
			curBtn.setName(type + "," + selectType + "," + isMust + "," + isSelect);
			actionPerformed(curBtn);
		}

		@Override
		public void basicStyle(javax.swing.JButton btn) {
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
		}

		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			btn.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
			btn.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			selectBtn = btn;

		}

		@Override
		public JEntityButton<T> getSelected() {
			if (super.getSelected() != null) {
				return (JEntityButton<T>) super.getSelected();
			}
			return null;
		}

		/**
		 * An unchecked cast. It holds because every button in the option groups is built as a
		 * JEntityButton.
		 */
		public JEntityButton<T> getClick(javax.swing.JButton btn) {
			return (JEntityButton<T>) btn;
		}

		@Override
		public void actionPerformed(javax.swing.JButton curBtn) {
			// 重新计价
			calcPrice();
		}
	}

	/**
	 * 口味 点击事件
	 *
	 */
	class TasteActionListener extends ButtonActionListener<ShopFoodTasteEntity> {

		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			// Selection styling and map insertion happen together, so map contents always follow
			// which buttons look selected.
			super.selectedStyle(btn);
			var selected = getClick(btn);
			var entity = selected.getEntity();
			jEntityButtons1.put(entity.getId(), entity);
		}

		@Override
		// 取消选中
		public void basicStyle(javax.swing.JButton btn) {
			// Deselection styling removes the entity from the group map, so getFoodTastePrice
			// stops counting it.
			super.basicStyle(btn);
			JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
			if (selected != null) {
				var entity = selected.getEntity();
				jEntityButtons1.remove(entity.getId());
			}
		}
	}

	/**
	 * 甜度 点击事件
	 *
	 */
	class SugarButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			// Same pattern for type 1 options, with map 2.
			super.selectedStyle(btn);
			var selected = getClick(btn);
			var entity = selected.getEntity();
			jEntityButtons2.put(entity.getId(), entity);
		}

		@Override
		// 取消选中
		public void basicStyle(javax.swing.JButton btn) {
			super.basicStyle(btn);
			var selected = getClick(btn);
			if (selected != null) {
				var entity = selected.getEntity();
				jEntityButtons2.remove(entity.getId());
			}
		}
	}

	/**
	 * 温度 点击事件
	 *
	 */
	class TemperatureButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			// Same pattern for type 2 options, with map 3.
			super.selectedStyle(btn);
			var selected = getClick(btn);
			var entity = selected.getEntity();
			jEntityButtons3.put(entity.getId(), entity);
		}

		@Override
		// 取消选中
		public void basicStyle(javax.swing.JButton btn) {
			super.basicStyle(btn);
			var selected = getClick(btn);
			if (selected != null) {
				var entity = selected.getEntity();
				jEntityButtons3.remove(entity.getId());
			}
		}
	}

	/**
	 * 加料 点击事件
	 *
	 */
	class TopButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			// This listener is wired to type 4 options and fills map 4, which getFoodTastePrice
			// reads for addList.
			super.selectedStyle(btn);
			var selected = getClick(btn);
			var entity = selected.getEntity();
			jEntityButtons4.put(entity.getId(), entity);
		}

		@Override
		// 取消选中
		public void basicStyle(javax.swing.JButton btn) {
			super.basicStyle(btn);
			var selected = getClick(btn);
			if (selected != null) {
				var entity = selected.getEntity();
				jEntityButtons4.remove(entity.getId());
			}
		}
	}

	/**
	 * 制作方法 点击事件
	 *
	 */
	class AddButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			// This listener is wired to type 3 options and fills map 5, which getFoodTastePrice
			// reads for topList.
			super.selectedStyle(btn);
			var selected = getClick(btn);
			var entity = selected.getEntity();
			jEntityButtons5.put(entity.getId(), entity);
		}

		@Override
		// 取消选中
		public void basicStyle(javax.swing.JButton btn) {
			// Removes the entity from map 5 and then styles the button the same way the base
			// basicStyle does.
			var selected = getClick(btn);
			if (selected != null) {
				var entity = selected.getEntity();
				jEntityButtons5.remove(entity.getId());
			}
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
		}
	}

	/**
	 * 其它 点击事件
	 *
	 */
	class OtherButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			// Same pattern for type 5 options, with map 6.
			super.selectedStyle(btn);
			var selected = getClick(btn);
			var entity = selected.getEntity();
			jEntityButtons6.put(entity.getId(), entity);
		}

		@Override
		// 取消选中
		public void basicStyle(javax.swing.JButton btn) {
			super.basicStyle(btn);
			var selected = getClick(btn);
			if (selected != null) {
				var entity = selected.getEntity();
				jEntityButtons6.remove(entity.getId());
			}
		}
	}

	/**
	 * 单位 点击事件
	 *
	 */
	class FoodSizeActionListener<T> extends SelectActionListener {

		/**
		 * Only the styling is overridden here, and the handling of the click event is left to
		 * SelectActionListener.
		 */
		@Override
		public void basicStyle(javax.swing.JButton btn) {
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
		}

		@Override
		public JEntityButton<T> getSelected() {
			if (super.getSelected() != null) {
				return (JEntityButton<T>) super.getSelected();
			}
			return null;
		}

		@Override
		public void actionPerformed(javax.swing.JButton curBtn) {
			// The first calcPrice uses the old price. Writing the size's retail price into the
			// field then fires the document listener, which recalculates with the new price.
			calcPrice();
			ShopfoodSizeEntity entity = foodSizeAction.getSelected().getEntity();
			originalPrice = entity.getRetailPrice();
			jtfPrice.setText(originalPrice.toString());
		}
	}

	@Override
	public void dispose() {
		// The poll is stopped before the window is disposed, so no later poll writes a weight into
		// this dialog's field.
		scheduledExecutorService.shutdown();
		super.dispose();
	}
}
