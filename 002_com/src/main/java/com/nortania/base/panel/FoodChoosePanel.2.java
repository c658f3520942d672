package com.nortania.base.panel;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SelectEmployeeDialog;
import com.nortania.acumen.dialog.WholeOrderOperateDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.ui.RoundedButtonUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Order-entry panel: operate buttons on the left, the current order's items and totals in the
 * middle, and the searchable food grid on the right. Its contents depend on parentComponentName,
 * which initComponents reads.
 */
public class FoodChoosePanel extends JPanel implements ILoad {

	private static final String TXT_DISCOUNT = I18n.t("折扣");

	protected static int foodDetailsPanelWidth = 350;

	protected static int buttonPanelWidth = 60;

	protected OrderEntity orderInfo;

	protected List<OrderItemEntity> orderItems;

	protected MemberInfoDto memberInfo;

	/**
	 * Collects items removed from an order that already has an id, so they can be handled
	 * separately from the remaining orderItems.
	 */
	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();

	/**
	 * Taken from the store setting for the current panel type, and decides whether the merge
	 * button is drawn orange or white.
	 */
	protected boolean isMerge = false;

	/**
	 * Static, so one anti-checkout flag is shared by every instance. While it is set, Enter in the
	 * search field never starts a quick scan pay, and clearing a snack order stops with a message.
	 */
	public static boolean isAntiCheckout = false;

	protected String parentComponentName;

	String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());

	protected ActionListener flavorAction = new FlavorActionListener();

	private Map<String, String> userMap;

	private Map<String, String> waiterMap;

	private ShopTableEntity tableEntity;

	/**
	 * Static and set only once: after the first panel binds its keys, bindMoveHotKey returns early
	 * for every later panel.
	 */
	private static JTextField chooseSearchTxt;

	/**
	 * 读取菜品信息回调事件
	 */
	FoodMouseListener foodCallback = new FoodMouseListener();

	/**
	 * 读取操作按钮
	 */
	OperateActionListener operateAction = new OperateActionListener();

	private JPanel buttonPanel;

	private JPanel statisticsPanel;

	private JPanel foodDetailsPanel;

	private JPanel foodOperatePanel;

	private JLabel lblOrderAmount;

	private JLabel lblOrderQty;

	private JLabel lblOrderCode;

	private JLabel lblOrderItemsCount;

	private JPanel orderInfoPanel;

	private JPanel quickPaymentPanel;

	private JButton btnRemarks;

	private JButton btnClear;

	private JButton btnSign;

	private JButton btnPrint;

	private JButton btnWholeOrder;

	private JButton btnServingDish;

	private javax.swing.JButton btnSelectSalesman;

	private javax.swing.JButton btnWaiter;

	private javax.swing.JButton btnServicePlate;

	private JButton btnDiscount;

	private JToggleButton btnPrintSetToggle;

	private JPanel printSetPanel;

	private SelectFoodsPanel selectPanel;

	private JPanel selectPanelExamplePanel;

	private CustomTable dateTable;

	/**
	 * Builds the panel's controls, their listeners and their layout.
	 */
	@SuppressWarnings("serial")
	private void initComponents() {
		foodOperatePanel = new javax.swing.JPanel();
		foodDetailsPanel = new javax.swing.JPanel();
		orderInfoPanel = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();
		statisticsPanel = new javax.swing.JPanel();
		quickPaymentPanel = new javax.swing.JPanel();
		btnRemarks = new JButton();
		btnClear = new JButton();
		dateTable = new CustomTable();
		btnSign = new JButton();
		btnPrint = new JButton();
		btnServingDish = new JButton();
		btnWholeOrder = new JButton();
		btnSelectSalesman = new JButton();
		// 左侧
		foodOperatePanel.setBackground(Color.WHITE);
		foodOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		foodOperatePanel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, App.Swing.BORDER_COLOR));

		// Each row is label, name and icon file. The name is matched against filterIndex, set as
		// the button name and used in the hotkey key "FoodChoosePanel-<name>".
		String[][] operateButtons = { { I18n.t("数量"), "number", "qty.png" }, { I18n.t("价格"), "price", "price.png" },
				{ TXT_DISCOUNT, "discount", "discount.png" }, { I18n.t("删除"), "delete", "deleted.png" },
				{ I18n.t("口味"), "flavor", "taste.png" }, { "赠菜", "give", "give.png" },
				{ I18n.t("方案"), "discountPlan", "program.png" },
				{ PrintFieldNameConfig.RETURN_FOOD_NAME, "return", "return.png" },
				{ I18n.t("催菜"), "reminder", "reminder.png" }, { I18n.t("服务"), "waiter", "waiter.png" },
				{ I18n.t("牌号"), "autoBrand", "number.png" }, { I18n.t("合并"), "merge", "merge.png" },
				{ I18n.t("挂单"), "hang", "pending-order.png" }, { I18n.t("取单"), "take", "pending-order.png" },
				{ I18n.t("下单"), "down", "order.png" }, { I18n.t("结算"), "checkout", "checkout.png" }, 
				{PrintFieldNameConfig.RETURN_FOOD_NAME, "snackReturn", "return.png" }};
		
		List<String> filterIndex = null;
		// One shared map holds the query. getPageData overwrites the isHot, bigCategory and
		// category keys on every page load, and applyRange also filters the category lists.
		Map<String, Object> defaultParams = Utils.getMap("status", 0);
		defaultParams.put("orderBy", "sortIndex");
		userMap = new HashMap<>();
		waiterMap = new HashMap<>();
		// parentComponentName must be set before this runs and should match one of these cases.
		// For any other value filterIndex stays null, and the button loop below reads it.
		switch (parentComponentName) {
		case "OrderTablePanel":
			isMerge = Session.getStoreSetting().isTSMerge();
			memberInfo = null;
			// filterIndex only decides which buttons appear. They are added in operateButtons
			// order, not in the order of this list.
			filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "discountPlan",
					"return", "reminder");
			String applyRange = "TS";
			defaultParams.put("applyRange", applyRange);
			break;
		case "SnackTablePanel":
			isMerge = Session.getStoreSetting().isKCMerge();
			memberInfo = null;
			filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "return",
					"discountPlan", "autoBrand");

			defaultParams.put("applyRange", "KC");
			break;
		case "TakeawayOrderPanel":
			isMerge = Session.getStoreSetting().isWMMerge();
			filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give","discountPlan");
			defaultParams.put("applyRange", "WM");
			break;
		}

		printSetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		printSetPanel.setBackground(App.Swing.COMMON_DEE9FF);
		JLabel lblPrint = new JLabel(I18n.t("打印"));
		lblPrint.setFont(FontConfig.baseFont);

		btnPrintSetToggle = new JToggleButton();
		btnPrintSetToggle.setBorder(new EmptyBorder(2, 0, 0, 0));
		btnPrintSetToggle.setStatus(ConfigProperties.isScanPay());
		btnPrintSetToggle.addActionListener(e -> 
		ConfigProperties.setProperty(ConfigProperties.KEY_TAKEOUT_ORDER_PRINT, "" + btnPrintSetToggle.isOFF()));
		printSetPanel.add(lblPrint);
		printSetPanel.add(btnPrintSetToggle);

		selectPanel = new SelectFoodsPanel() {
			
			private JComponent selected;

			@Override
			public List<FoodDto> getPageData() {
				// Every branch writes all three keys, so a filter from the previous selection
				// never carries over. A big-category id of -1 queries by isHot alone, with no
				// category.
				if (Objects.nonNull(bigCategoryAction)) {
					if (bigCategoryAction.getSelectButtonValueId() == -1) {
						setParams(null, null, Utils.ONE);
					} else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId()) && Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
						setParams(bigCategoryAction.getSelectButtonValueId(), smallCategoryAction.getSelectButtonValueId(), null);
					} else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId()) && !Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
						setParams(bigCategoryAction.getSelectButtonValueId(), null, null);
					} else {
						setParams(null, null, null);
					}
				} else {
					setParams(null, null, null);
				}
				List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(defaultParams);
				return foodDtos;
			}
			
			private void setParams(Integer bigCategory, Integer subCategory, Integer isHot) {
				defaultParams.put("isHot", isHot);
				defaultParams.put("bigCategory", bigCategory);
				defaultParams.put("category", subCategory);
			}

			@Override
			protected int[] getDistance() {
				return App.Constant.ORDER_DISTANCE;
			}

			@Override
			protected Dimension getBtnSize() {
				return JFoodButton.DEFAULT_BUTTON_SIZE;
			}

			@Override
			protected boolean isCategorySearch() {
				return false;
			}

			@Override
			public JComponent getButton(FoodDto entity) {
				JFoodButton<FoodDto> btn = null;
				if ("TakeawayOrderPanel".equals(parentComponentName)) {
					btn = new JFoodButton<FoodDto>(entity, App.Constant.TAKEAWAY_DISTANCE);
				} else {
					btn = new JFoodButton<FoodDto>(entity, App.Constant.ORDER_DISTANCE);
				}
				// A food whose surplus equals zero still gets a button, but without the click
				// listener, so it cannot be added to the order.
				if (!Utils.ZERO.equals(entity.getSurplus())) {
					btn.addClickListener(foodCallback);
				}
				return btn;
			}
			
			@Override
			public List<FoodCategoryEntity> getBinCategoryData() {
				// Deferred to the event thread so the keyboard field and content panel exist when
				// keys are bound. Repeat calls do nothing once chooseSearchTxt is set.
				SwingUtilities.invokeLater(()->{
					bindMoveHotKey();
				});
				return filter(super.getBinCategoryData());
			}
			
			@Override
			public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId) {
				return filter(super.getCategoryDataByParentId(bigCategoryId));
			}
			
			private List<FoodCategoryEntity> filter(List<FoodCategoryEntity> categoryData) {
				if (defaultParams.containsKey("applyRange")) {
					// Both sides are wrapped in commas so only whole codes match. For example, a
					// category range "TS,KC" becomes ",TS,KC," and contains ",KC,", while a code
					// like "KCX" would not match ",KC,".
					String applyRange = String.format(",%s,", defaultParams.get("applyRange").toString());
					List<FoodCategoryEntity> filterCategoryData = categoryData.stream().filter(s -> String
							.format(",%s,", s.getApplyRange()).contains(applyRange)).collect(Collectors.toList());
					return filterCategoryData;
				}
				return categoryData;
			}
			
			@Override
			protected JPanel getLeftOperatePanel() {
				JPanel leftOperatePanel = super.getLeftOperatePanel();
				JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				operatePanel.setBackground(App.Swing.COMMON_DEE9FF);
				operatePanel.add(leftOperatePanel);
				if ("TakeawayOrderPanel".equals(parentComponentName)) {
					operatePanel.add(printSetPanel);
				}
				return operatePanel;
			}
			
			private void bindMoveHotKey() {
				if (Objects.nonNull(chooseSearchTxt)) {
					return;
				}
				chooseSearchTxt = this.getKeyboardTextField().getTextField();
				
				ActionMap actionMap = this.contentPanel.getActionMap();
				
				// 上移
				actionMap.put("move-up", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Moving by column steps one row up or down in the grid. On the first and
						// last rows the target index is clamped by moveButton, so it does not
						// wrap.
						moveButton(-column);
					}
				});

				// 下移
				actionMap.put("move-down", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						moveButton(column);
					}
				});

				// 左移
				actionMap.put("move-left", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						moveButton(-1);
					}
				});

				// 右移
				actionMap.put("move-right", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						moveButton(1);
					}
				});

				// 确认选择
				actionMap.put("confirm-selected", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (Objects.nonNull(selected) && selected instanceof JFoodButton ) {
							((JFoodButton)selected).doClick();
							
							// 清空输入框
							SwingUtilities.invokeLater(() -> {
								chooseSearchTxt.setText("");
								chooseSearchTxt.requestFocusInWindow();
		                    });
						}
					}
				});
				
				// 清空输入框
				actionMap.put("clear-input", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						SwingUtilities.invokeLater(() -> {
							chooseSearchTxt.setText("");
							chooseSearchTxt.requestFocusInWindow();
	                    });
					}
				});
				
				// Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so these keys act only while
				// focus is inside contentPanel.
				InputMap inputMap = this.contentPanel.getInputMap(1);

				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "move-left");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "move-right");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "confirm-selected");
				// Backspace in the grid clears the whole search text and returns focus to the
				// field, rather than deleting one character.
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "clear-input");
				
				// With text in the field, Up jumps to the first button of the last row. With 10
				// buttons and column 4, dou is 2 and index 8 is chosen; with 8 buttons dou becomes
				// 4 and index 4 is chosen. With column or fewer buttons, index 0 is chosen.
				chooseSearchTxt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
				chooseSearchTxt.getActionMap().put("move-up", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (Utils.isNotEmpty(chooseSearchTxt.getText())) {
							Component[] components = contentPanel.getComponents();
							if (components.length == 0) {
								return;
							}
							if (components.length <= column) {
								setSelected((JComponent) components[0]);
							} else {
								int dou = components.length % column;
								if (dou == 0) {
									dou = column;
								}
								int selectIndex = components.length - dou;
								setSelected((JComponent) components[selectIndex]);
							}
							// Focus moves to contentPanel so its arrow and Enter bindings take
							// over from the text field.
							SwingUtilities.invokeLater(()->{contentPanel.requestFocus();});
						}
					}
				});
				chooseSearchTxt.addMouseListener(new DoubleMouseListener() {
					public void doubleClicked(MouseEvent e) {
						Common.openHandInput();
					};
				});
				chooseSearchTxt.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						// Enter with text either pays by scan code or clicks the first result.
						// Enter with an empty field runs checkout instead.
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (Utils.isNotEmpty(chooseSearchTxt.getText())) {
								String saobeiPayType = SaoBeiScanPayDialog.getSaobeiPayType(chooseSearchTxt.getText());
								
								// Quick pay needs text recognised as a pay code, at least one
								// order item, and no anti-checkout in progress. Anything else is
								// treated as a food search.
								if (Utils.isNotEmpty(saobeiPayType) && Utils.isNotEmpty(orderItems) && !isAntiCheckout) {
									// tableEntity must be non-null on this path. An operate status
									// of 1 refuses quick pay.
									Integer operateStatus = tableEntity.getOperateStatus();
									if (Utils.ONE.equals(operateStatus)) {
										MessageDialog.show(I18n.t("桌台并台中，不支持快捷支付"));
										return;
									}
									StoreSettingDto storeSetting = Session.getStoreSetting();
									// The order is placed first, and the entity returned by
									// downOrder is what scanPay charges.
									OrderEntity orderEntity = downOrder(false);
									String payText = Common.PAY_MOTHOD_TEXT.get(4);
									scanPay(storeSetting, orderEntity, payText, chooseSearchTxt.getText());
								} else {
									Component[] components = contentPanel.getComponents();
									if (components.length > 0 && components[0] instanceof JFoodButton) {
										((JFoodButton)components[0]).doClick();
									}
								}
								
								// 清空输入框
								SwingUtilities.invokeLater(() -> {
									chooseSearchTxt.setText("");
									chooseSearchTxt.requestFocusInWindow();
			                    });
							} else {
								execAction("checkout");
							}
						}
					};
				});
				
			}

			private void moveButton(int moveIndex) {
				
				List<Component> components = Arrays.asList(contentPanel.getComponents());
				// The first arrow press with nothing selected selects the first button, whatever
				// the direction.
				if (Objects.isNull(selected) && components.size() > 0) {
					this.setSelected((JComponent) components.get(0));
					return;
				}
				
				if (components.size() > 0) {
					// indexOf gives -1 when the old selection is no longer among the buttons.
					// Moving right then lands on 0, and any other move clamps to 0.
					int index = components.indexOf(selected);
					index += moveIndex;
					
					// 上移
					if (index < 0) {
						index = 0;
					}
					// 下移
					else if (index >= components.size()) {
						index = components.size() - 1;
					}
					
					this.setSelected((JComponent) components.get(index));
				} 
			}
			
			public void setSelected(JComponent selected) {
				// Only one button shows the selection border at a time; the previous one is reset
				// first.
				if (Objects.nonNull(this.selected)) {
					this.selected.setBorder(App.Swing.EMPTY_BORDER);
				}
				this.selected = selected;
				selected.setBorder(JTableButton.SELECT_BORDER);
			}
		};
		selectPanel.setBackground(App.Swing.COMMON_DEE9FF);
		selectPanel.setFlavorAction(flavorAction);
		// Resize and focus wait until construction has finished and the layout is in place.
		SwingUtilities.invokeLater(() -> {
			selectPanel.resize(); 
			selectPanel.keyboardFieldRequestFocusInWindow();
		});
		
		// Placeholder named "discount". The loop replaces it with the real discount button when
		// that button is in filterIndex; otherwise it stays unattached.
		btnDiscount = new JButton();
		btnDiscount.setName("discount");

		for (int i = 0; i < operateButtons.length; i++) {
			String btnName = operateButtons[i][1];
			if (filterIndex.contains(btnName)) {
				JButton btn = new JButton();
				btn.setText(operateButtons[i][0]);
				btn.setName(btnName);
				btn.setIcon(Utils.getImageIcon("/images/food_operate_button_logo/".concat(operateButtons[i][2])));
				btn.setPreferredSize(new Dimension(50, 60));
				btn.setHorizontalTextPosition(JLabel.CENTER);
				btn.setVerticalTextPosition(JLabel.BOTTOM);
				btn.setFont(FontConfig.yaheiBoldFont_13);
				btn.setBorder(App.Swing.BOMMON_BORDER);
				btn.setFocusPainted(false);
				btn.addActionListener(operateAction);
				btn.setBackground(Color.WHITE);
				btn.setForeground(App.Swing.COMMON_BORDER_GRAY);
				if ("merge".equals(btnName)) {
					btn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
					btn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
				}
				if (btnName.equals(btnDiscount.getName())) {
					btnDiscount = btn;
					foodOperatePanel.add(btnDiscount);
					Common.bindHotKey(btn, "FoodChoosePanel-" + btnName);
				} else {
					foodOperatePanel.add(btn);
					Common.bindHotKey(btn, "FoodChoosePanel-" + btnName);
				}
			}
		}

		// 右侧
		foodDetailsPanel.setBackground(Color.WHITE);
		orderInfoPanel.setOpaque(false);
		JLabel txtOrderCode = new javax.swing.JLabel();
		JLabel lblHasOrder = new javax.swing.JLabel();
		// 服务员
		JLabel lblWaiter = new javax.swing.JLabel();
		// 业务员
		JLabel lblSalesman = new javax.swing.JLabel();

		lblOrderCode = new javax.swing.JLabel();
		lblOrderItemsCount = new javax.swing.JLabel();
		lblOrderAmount = new javax.swing.JLabel();
		lblOrderQty = new javax.swing.JLabel();

		txtOrderCode.setFont(FontConfig.baseFont);
		txtOrderCode.setText(I18n.t("单  号："));

		lblHasOrder.setFont(FontConfig.baseFont);
		lblHasOrder.setText(I18n.t("已  点："));

		lblWaiter.setFont(FontConfig.baseFont);
		lblWaiter.setText(I18n.t("服务员："));

		lblSalesman.setFont(FontConfig.baseFont);
		lblSalesman.setText(I18n.t("业务员："));

		lblOrderCode.setFont(FontConfig.baseFont);
		lblOrderCode.setText("-");
		lblOrderCode.setHorizontalAlignment(SwingConstants.CENTER);

		btnWaiter = JButtonBuilder.greenButton(I18n.t("服务员"), 5);
		btnWaiter.setFont(FontConfig.baseFont);
		RoundedButtonUtils.applyRoundedBorder(btnWaiter, App.Swing.COMMON_GREEN,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnWaiter.addActionListener(e -> {
			// A positive stored id loads that user so the dialog can start from them. Otherwise
			// the dialog gets null.
			Integer userId = Utils.parseInteger(waiterMap.get("userId"));
			UserEntity userEntity = null;
			if (userId > 0) {
				userEntity = GetSqlite.getUserService().getUserById(userId);
			}
			// The three callbacks set selectType: 2 for the selected row only, 1 for items whose
			// status is zero, 0 for every item.
			SelectEmployeeDialog.loadDialog(userEntity, single -> {
				waiterMap.put("userName", single.getNickname());
				waiterMap.put("userId", String.valueOf(single.getId()));
				waiterMap.put("selectType", "2");
				if (dateTable.hasSelectedRow()) {
					int selectedRow = dateTable.getSelectedRow();
					OrderItemEntity orderItemEntity = orderItems.get(selectedRow);
					orderItemEntity.setWaiterName(single.getNickname());
					orderItemEntity.setCreator(single.getId());
				}
				setBtnSelectWaiter(single.getNickname(), String.valueOf(single.getId()));
				return true;
			}, value -> {
				waiterMap.put("userName", value.getNickname());
				waiterMap.put("userId", String.valueOf(value.getId()));
				waiterMap.put("selectType", "1");
				orderItems.forEach(orderItemEntity -> {
					// Status zero marks items not yet placed; the sign handler refuses them with
					// the same test.
					if (Utils.ZERO.equals(orderItemEntity.getStatus())) {
						orderItemEntity.setCreator(Utils.parseInteger(waiterMap.get("userId")));
						orderItemEntity.setWaiterName(waiterMap.get("userName"));
					}
				});
				return true;
			}, value -> {
				waiterMap.put("userName", value.getNickname());
				waiterMap.put("userId", String.valueOf(value.getId()));
				waiterMap.put("selectType", "0");
				orderItems.forEach(orderItemEntity -> {
					orderItemEntity.setCreator(Utils.parseInteger(waiterMap.get("userId")));
					orderItemEntity.setWaiterName(waiterMap.get("userName"));
				});
				return true;
			});
		});

		lblOrderItemsCount.setFont(FontConfig.baseFont);
		lblOrderItemsCount.setText(I18n.t("0项"));
		lblOrderItemsCount.setHorizontalAlignment(SwingConstants.CENTER);

		btnSelectSalesman = JButtonBuilder.greenButton(I18n.t("业务员"), 5);
		btnSelectSalesman.setFont(FontConfig.baseFont);
		RoundedButtonUtils.applyRoundedBorder(btnSelectSalesman, App.Swing.COMMON_GREEN,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnSelectSalesman.addActionListener(e -> {
			// Unlike the waiter button, the salesman button does nothing while the order has no
			// items.
			if (Utils.isNotEmpty(orderItems)) {
				Integer userId = Utils.parseInteger(userMap.get("userId"));
				UserEntity userEntity = null;
				if (userId > 0) {
					userEntity = GetSqlite.getUserService().getUserById(userId);
				}
				SelectEmployeeDialog.loadDialog(userEntity, single -> {
					userMap.put("userName", single.getNickname());
					userMap.put("userId", String.valueOf(single.getId()));
					userMap.put("selectType", "2");
					setBtnSelectSalesman(single.getNickname(), String.valueOf(single.getId()));
					if (dateTable.hasSelectedRow()) {
						int selectedRow = dateTable.getSelectedRow();
						OrderItemEntity itemEntity = orderItems.get(selectedRow);
						itemEntity.setSalesmanId(single.getId());
						itemEntity.setSalesmanName(single.getNickname());
					}
					return true;
				}, value -> {
					userMap.put("userName", value.getNickname());
					userMap.put("userId", String.valueOf(value.getId()));
					userMap.put("selectType", "1");
					setBtnSelectSalesman(value.getNickname(), String.valueOf(value.getId()));
					orderItems.forEach(i -> {
						if (Utils.ZERO.equals(i.getStatus())) {
							i.setSalesmanId(value.getId());
							i.setSalesmanName(value.getNickname());
						}
					});
					return true;
				}, value -> {
					userMap.put("userName", value.getNickname());
					userMap.put("userId", String.valueOf(value.getId()));
					userMap.put("selectType", "0");
					setBtnSelectSalesman(value.getNickname(), String.valueOf(value.getId()));
					orderItems.forEach(i -> {
						i.setSalesmanId(value.getId());
						i.setSalesmanName(value.getNickname());
					});
					return true;
				});
			}
		});

		// Until a waiter is picked, the logged-in user is the waiter for the whole order, with
		// selectType 0.
		waiterMap.put("userId", Utils.toString(Session.getUserId()));
		waiterMap.put("userName", Session.getUserName());
		waiterMap.put("selectType", "0");
		setBtnSelectWaiter(Session.getUserName(), Utils.toString(Session.getUserId()));

		btnServicePlate = JButtonBuilder.greenButton(I18n.t("餐盘"), 10);
		btnServicePlate.setFont(FontConfig.baseFont);
		RoundedButtonUtils.applyRoundedBorder(btnServicePlate, App.Swing.COMMON_GREEN,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnServicePlate.addActionListener(e -> {
			// Every UID read from the plate reader is looked up by extendBarcode, and each
			// matching food is added as one item. UIDs with no match are skipped silently.
			List<String> uids = ServicePlateTool.findUid();
			if (Utils.isEmpty(uids)) {
				MessageDialog.show(I18n.t("未识别到餐盘标签，请确认连接和标签放置"));
				return;
			}
			for (String uid : uids) {
				Map<String, Object> map = Utils.getMap("extendBarcode", uid);
				List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(map);
				if (Utils.isNotEmpty(foodDtos)) {
					for (FoodDto foodDto : foodDtos) {
						addOrderItem(foodDto, Boolean.FALSE);
					}
				}
			}
		});

		// Quantity and amount each get half the details width, 350 / 2 = 175 px.
		Dimension totalAmountWidth = new Dimension(foodDetailsPanelWidth / 2, 40);
		lblOrderAmount.setFont(FontConfig.yaheiBoldFont_30);
		lblOrderAmount.setText("¥0.00");
		lblOrderAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOrderAmount.setForeground(Color.BLACK);
		lblOrderAmount.setPreferredSize(totalAmountWidth);

		lblOrderQty.setFont(FontConfig.yaheiBoldFont_30);
		lblOrderQty.setText(I18n.t("数量: 0"));
		lblOrderQty.setHorizontalAlignment(SwingConstants.LEFT);
		lblOrderQty.setForeground(Color.BLACK);
		lblOrderQty.setPreferredSize(totalAmountWidth);
		// OrderTablePanel hides the order-code row, so the plate button sits 5 px from the top.
		// Other panels push it down 40 px, below that row.
		int plateGap = 5;
		if (parentComponentName.equals("OrderTablePanel")) {
			txtOrderCode.setVisible(false);
			lblOrderCode.setVisible(false);
		} else {
			plateGap = 40;
			txtOrderCode.setVisible(true);
			lblOrderCode.setVisible(true);
		}

		GroupLayout jpnFoodChooseHeadLayout = new GroupLayout(orderInfoPanel);
		orderInfoPanel.setLayout(jpnFoodChooseHeadLayout);
		jpnFoodChooseHeadLayout.setHorizontalGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addContainerGap()
						.addGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addComponent(lblSalesman)
										.addGap(7, 7, 7)
										.addComponent(btnSelectSalesman, GroupLayout.PREFERRED_SIZE, 160,
												GroupLayout.PREFERRED_SIZE)
										.addGap(7, 7, 7).addComponent(btnServicePlate, GroupLayout.PREFERRED_SIZE,
												75, GroupLayout.PREFERRED_SIZE))
								.addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addComponent(lblWaiter)
										.addGap(7, 7, 7).addComponent(btnWaiter, GroupLayout.PREFERRED_SIZE, 160,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addGroup(
										jpnFoodChooseHeadLayout.createParallelGroup(Alignment.LEADING).addComponent(txtOrderCode))
										.addGap(7, 7, 7).addGroup(
												jpnFoodChooseHeadLayout.createParallelGroup(Alignment.LEADING, false)
														.addComponent(lblOrderCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))))));
		jpnFoodChooseHeadLayout.setVerticalGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addContainerGap()
						.addGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.BASELINE).addComponent(txtOrderCode)
								.addComponent(lblOrderCode))
						.addGap(5, 5, 5)
						.addGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblWaiter)
								.addComponent(btnWaiter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(5, 5, 5).addGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblSalesman).addComponent(btnSelectSalesman, GroupLayout.PREFERRED_SIZE,
										30, GroupLayout.PREFERRED_SIZE))
						.addGap(5, 5, 5))
				.addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addGap(plateGap)
						.addGroup(jpnFoodChooseHeadLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnServicePlate, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))));

		ActionMap actionMap = dateTable.getActionMap();

		// 上移
		actionMap.put("move-up", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveRow(-1);
			}
		});

		// 下移
		actionMap.put("move-down", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveRow(1);
			}
		});

		// Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Up and Down move the order row from anywhere
		// in the window.
		InputMap inputMap = dateTable.getInputMap(2);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");

		// 菜品操作区域
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.setBorder(App.Swing.TOP_BORDER);
		buttonPanel.setOpaque(false);

		// 统计区域
		statisticsPanel.setLayout(new BorderLayout());
		statisticsPanel.setBorder(App.Swing.TOP_BORDER);
		statisticsPanel.setOpaque(false);
		statisticsPanel.add(lblOrderQty, BorderLayout.WEST);
		statisticsPanel.add(lblOrderAmount, BorderLayout.EAST);

		Dimension btnSize = new Dimension(100, 30);
		// 清空
		btnClear.setText(I18n.t("清除"));
		btnClear.setBorder(App.Swing.RIGHT_BORDER);
		btnClear.setFocusable(false);
		btnClear.setFont(FontConfig.blackFont_18);
		btnClear.setForeground(Color.BLACK);
		btnClear.setBackground(Color.WHITE);
		btnClear.setPreferredSize(btnSize);
		RoundedButtonUtils.applyRoundedBorder(btnClear, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnClear.addActionListener(e -> {
			// An order without an id is emptied and given a new order code. For an existing order,
			// only items with status zero move to deletedOrderItems; placed items stay.
			if (orderInfo.getId() == null) {
				orderItems.clear();
				orderInfo.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
			} else {
				List<OrderItemEntity> deletedItems = orderItems.stream().filter(i -> i.getStatus().equals(0))
						.collect(Collectors.toList());
				deletedOrderItems.addAll(deletedItems);
				orderItems.removeAll(deletedItems);
				if (parentComponentName.equals("SnackTablePanel")) {
					if(isAntiCheckout) {
						MessageDialog.show(I18n.t("该订单还未反结账完成"));
						return;
					}
					OrderService.deletedOrder(orderInfo.getId());
					SnackTablePanel.instance().clearOrder();
				}
			}
			// Clearing always ends anti-checkout and drops the return link, then totals are
			// recalculated before the salesman button is refreshed.
			isAntiCheckout = false;
			orderInfo.setReturnRelatedId(0);
			calcAndUpdatePanel();
			if (Utils.isNotEmpty(orderItems)) {
				OrderItemEntity orderItemEntity = orderItems.get(dateTable.getSelectedRow());
				setBtnSelectSalesman(
						Utils.isEmpty(orderItemEntity.getSalesmanName()) ? I18n.t("业务员")
								: orderItemEntity.getSalesmanName(),
						orderItemEntity.getSalesmanId() == null || Objects.equals(Utils.ZERO, orderItemEntity.getSalesmanId())
								? "-1"
								: Utils.toString(orderItemEntity.getSalesmanId()));
			} else {
				userMap = new HashMap<>();
				setBtnSelectSalesman(I18n.t("业务员"), "-1");
			}
			if (Utils.isEmpty(orderItems)) {
				SwingUtilities.invokeLater(() -> {
					// When nothing is left, the customer display is reset to zero amount and zero
					// count.
					ClientDisplay.sendData("0.00", "0", displayCheck);
				});
			}
		});
		Common.bindHotKey(btnClear, FoodChoosePanel.class.getSimpleName().concat("-clear"));

		// 备注
		btnRemarks.setFont(FontConfig.blackFont_18);
		btnRemarks.setForeground(Color.BLACK);
		btnRemarks.setBorder(App.Swing.RIGHT_BORDER);
		btnRemarks.setFocusable(false);
		btnRemarks.setBackground(Color.WHITE);
		btnRemarks.setPreferredSize(btnSize);
		RoundedButtonUtils.applyRoundedBorder(btnRemarks, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnRemarks.setText(I18n.t("备注"));
		btnRemarks.addActionListener(e -> {
			orderItemsRemark();
		});
		Common.bindHotKey(btnRemarks, FoodChoosePanel.class.getSimpleName().concat("-remarks"));
		btnRemarks.setName(btnRemarks.getText());

		// 划菜
		btnSign.setText("划菜-");
		btnSign.setName("sign");
		btnSign.setBorder(App.Swing.BOTTOM_RIGHT_BORDER);
		btnSign.setFocusable(false);
		btnSign.setFont(FontConfig.blackFont_18);
		btnSign.setForeground(Color.BLACK);
		btnSign.setBackground(Color.WHITE);
		btnSign.setPreferredSize(btnSize);
		RoundedButtonUtils.applyRoundedBorder(btnSign, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		Common.bindHotKey(btnSign, FoodChoosePanel.class.getSimpleName().concat("-sign"), false);
		btnSign.addActionListener(e -> {
			if (Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				Integer canteenStatus = itemEntity.getCanteenStatus();
				Integer status = itemEntity.getStatus();
				if (Utils.ZERO.equals(status)) {
					MessageDialog.show(I18n.t("该菜品未下单"));
					return;
				}
				// Signing only raises the status to 6. Items already at 6 or above are left
				// unchanged, and items with status zero are refused above.
				if (canteenStatus < 6) {
					itemEntity.setCanteenStatus(6);
					calcAndUpdatePanel();
				}
			}
		});

		// 打印
		btnPrint.setText("不打*");
		btnPrint.setName("unPrint");
		btnPrint.setBorder(App.Swing.BOTTOM_RIGHT_BORDER);
		btnPrint.setFocusable(false);
		btnPrint.setFont(FontConfig.blackFont_18);
		btnPrint.setForeground(Color.BLACK);
		btnPrint.setBackground(Color.WHITE);
		btnPrint.setPreferredSize(btnSize);
		RoundedButtonUtils.applyRoundedBorder(btnPrint, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		Common.bindHotKey(btnPrint, FoodChoosePanel.class.getSimpleName().concat("-unPrint"), false);
		btnPrint.addActionListener(e -> {
			if (Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				String name = btnPrint.getName();
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				Integer canteenStatus = itemEntity.getCanteenStatus();
				// The print toggle works only while the canteen status is 2 or lower. Above that
				// the message shows the status text, indexed by the status value.
				if (canteenStatus > 2) {
					MessageDialog.show(String.format(I18n.t("该订单已经【%s】"), Common.COMMON_CANTEEN_STATUS_TXT[canteenStatus]));
				} else if ("print".equals(name)) {
					btnPrint.setName("unPrint");
					btnPrint.setText("不打*");
					itemEntity.setCanteenStatus(2);
					calcAndUpdatePanel();
				} else if ("unPrint".equals(name)) {
					btnPrint.setName("print");
					btnPrint.setText("厨打*");
					itemEntity.setCanteenStatus(1);
					calcAndUpdatePanel();
				}
			}
		});

		// 整单
		btnWholeOrder.setText("整单+");
		btnWholeOrder.setName("wholeOrder");
		btnWholeOrder.setBorder(App.Swing.RIGHT_BORDER);
		btnWholeOrder.setFocusable(false);
		btnWholeOrder.setFont(FontConfig.blackFont_18);
		btnWholeOrder.setForeground(Color.BLACK);
		btnWholeOrder.setBackground(Color.WHITE);
		btnWholeOrder.setPreferredSize(new Dimension(128, 30));
		RoundedButtonUtils.applyRoundedBorder(btnWholeOrder, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		Common.bindHotKey(btnWholeOrder, FoodChoosePanel.class.getSimpleName().concat("-wholeOrder"), false);
		btnWholeOrder.addActionListener(e -> {
			WholeOrderOperateDialog.loadDialog(value -> {
				if (Utils.isNotEmpty(value)) {
					execAction(value);
				}
			}, btnWholeOrder);
		});

		// 上菜
		btnServingDish.setText("等叫/");
		btnServingDish.setName("unServingDish");
		btnServingDish.setBorder(App.Swing.RIGHT_BORDER);
		btnServingDish.setFocusable(false);
		btnServingDish.setFont(FontConfig.blackFont_18);
		btnServingDish.setForeground(Color.BLACK);
		btnServingDish.setBackground(Color.WHITE);
		btnServingDish.setPreferredSize(btnSize);
		RoundedButtonUtils.applyRoundedBorder(btnServingDish, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		Common.bindHotKey(btnServingDish, FoodChoosePanel.class.getSimpleName().concat("-unServingDish"), false);
		btnServingDish.addActionListener(e -> {
			String name = btnServingDish.getName();
			if (Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				Integer canteenStatus = itemEntity.getCanteenStatus();
				// The wait/serve toggle works only up to status 4 and alternates between 3 and 4.
				// The print button is disabled because 3 and 4 are above the print toggle's limit
				// of 2.
				if (canteenStatus > 4) {
					MessageDialog
							.show(String.format(I18n.t("该菜品已经【%s】"), Common.COMMON_CANTEEN_STATUS_TXT[canteenStatus]));
				} else if ("servingDish".equals(name)) {
					btnServingDish.setName("unServingDish");
					btnServingDish.setText("等叫/");
					btnPrint.setEnabled(false);
					itemEntity.setCanteenStatus(4);
					calcAndUpdatePanel();
				} else if ("unServingDish".equals(name)) {
					btnServingDish.setName("servingDish");
					btnServingDish.setText("叫起/");
					btnPrint.setEnabled(false);
					itemEntity.setCanteenStatus(3);
					calcAndUpdatePanel();
				}
			}
		});

		Dimension upSize = new Dimension(64, 35);
		// 菜品上移
		JButton btnFoodUp = new JButton();
		btnFoodUp.setIcon(new ImageIcon(
				getClass().getResource("/images/page_operate_button_logo/".concat("food_up.png"))));
		btnFoodUp.setBorder(App.Swing.RIGHT_BORDER);
		btnFoodUp.setFocusable(false);
		btnFoodUp.setBackground(Color.WHITE);
		btnFoodUp.setPreferredSize(upSize);
		RoundedButtonUtils.applyRoundedBorder(btnFoodUp, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnFoodUp.addActionListener(e -> {
			JScrollBar verticalScrollBar = dateTable.getScrollPane().getVerticalScrollBar();
			if (verticalScrollBar != null) {
				// Scrolls by one viewport height. JScrollBar.setValue keeps the result within the
				// bar's range.
				verticalScrollBar.setValue(verticalScrollBar.getValue() - dateTable.getScrollPane().getHeight());
			}
		});
		Common.bindHotKey(btnFoodUp, FoodChoosePanel.class.getSimpleName().concat("-pgUp"), false);

		// 菜品下移
		JButton btnFoodDn = new JButton();
		btnFoodDn.setIcon(
				new ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat("food_dn.png"))));
		btnFoodDn.setBorder(App.Swing.RIGHT_BORDER);
		btnFoodDn.setFocusable(false);
		btnFoodDn.setBackground(Color.WHITE);
		btnFoodDn.setPreferredSize(upSize);
		RoundedButtonUtils.applyRoundedBorder(btnFoodDn, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		btnFoodDn.addActionListener(e -> {
			JScrollBar verticalScrollBar = dateTable.getScrollPane().getVerticalScrollBar();
			if (verticalScrollBar != null) {
				verticalScrollBar.setValue(verticalScrollBar.getValue() + dateTable.getScrollPane().getHeight());
			}
		});
		Common.bindHotKey(btnFoodDn, FoodChoosePanel.class.getSimpleName().concat("-pgDn"), false);
		
		buttonPanel.add(btnSign);
		buttonPanel.add(btnPrint);
		buttonPanel.add(btnWholeOrder);
		buttonPanel.add(btnClear);
		buttonPanel.add(btnRemarks);
		buttonPanel.add(btnServingDish);

		buttonPanel.add(btnFoodUp);
		buttonPanel.add(btnFoodDn);
		showWholeOrderOperation();
		GroupLayout foodDetailsPanelLayout = new GroupLayout(foodDetailsPanel);
		foodDetailsPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, App.Swing.BORDER_COLOR));
		foodDetailsPanel.setLayout(foodDetailsPanelLayout);
		foodDetailsPanelLayout
				.setHorizontalGroup(
						foodDetailsPanelLayout
								.createParallelGroup(Alignment.LEADING).addComponent(orderInfoPanel,
										GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
								.addComponent(dateTable, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
										foodDetailsPanelWidth, Short.MAX_VALUE)
								.addComponent(statisticsPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
										foodDetailsPanelWidth, Short.MAX_VALUE)
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE));
		foodDetailsPanelLayout.setVerticalGroup(foodDetailsPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(foodDetailsPanelLayout.createSequentialGroup()
						.addComponent(orderInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(dateTable, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
							.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, buttonPanelWidth, GroupLayout.PREFERRED_SIZE)
				.addComponent(statisticsPanel, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)));
		
		// Quick-pay buttons sit in one row of five columns with a 10 px gap. The panel is named
		// after the parent panel type before it is registered with Session.
		quickPaymentPanel = new JPanel(new GridLayout(1, 5, 10, 0));
		quickPaymentPanel.setName(parentComponentName);
		quickPaymentPanel.setBackground(App.Swing.COMMON_DEE9FF);
		setQuickPaymentShow();
		selectPanelExamplePanel = selectPanel.getExample();

		setBackground(App.Swing.COMMON_DEE9FF);
		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								contentPanelLayout.createSequentialGroup().addGap(6, 6, 6)
										.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(quickPaymentPanel, 330, 330, 330)
												.addComponent(foodDetailsPanel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(foodOperatePanel, GroupLayout.PREFERRED_SIZE, 60,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, 0).addComponent(selectPanelExamplePanel, 545, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(foodOperatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(6, 6, 6)
						.addComponent(foodDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
								.addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
				.addComponent(selectPanelExamplePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));

		setBtnServicePlate();
		// Registered with Session only after the whole layout is built. The store settings load
		// last.
		Session.addQuickPayPanel(quickPaymentPanel);
		Session.loadSetting();
	}
}
