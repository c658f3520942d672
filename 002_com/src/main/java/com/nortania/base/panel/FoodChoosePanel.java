/*
 * Drives the order-entry screen shared by the table, snack and takeaway screens; the name passed
 * as parentComponentName picks the visible buttons, the applyRange filter on foods and categories,
 * and how downOrder saves. Food-button clicks, plate-tag reads and keyboard picks go to
 * addOrderItem, which appends to or merges into orderItems. Edits then run calcAndUpdatePanel:
 * calcOrderInfo reprices each item and rebuilds its discount JSON, and updateOrderPanel refreshes
 * the labels, the CustomTable rows and the external displays. Row and whole-order actions are
 * dispatched by button name in OperateActionListener, which execAction also drives from code.
 * Checkout and the quick-pay buttons first call downOrder(false) to save the order, then hand it
 * to settlement or pay dialogs. orderInfo, orderItems, deletedOrderItems, the salesman and waiter
 * maps and the static isAntiCheckout flag are the state these paths share.
 */
package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SelectEmployeeDialog;
import com.nortania.acumen.dialog.WholeOrderOperateDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.service.impl.OrderService;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Objects;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.OrderInfoDto;
import java.math.BigDecimal;
import com.nortania.acumen.dialog.FoodUnitTasteChooseDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.SetMealDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.pojo.FoodEntity;
import java.util.Date;
import java.util.Optional;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dialog.CheckoutDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.DetailsListDialog;
import com.nortania.acumen.dialog.DiscountPlanDialog;
import com.nortania.acumen.dialog.FoodSelectDialog2;
import com.nortania.acumen.dialog.NumberDialog;
import com.nortania.acumen.dialog.NumberDiscountDialog;
import com.nortania.acumen.dialog.RefuseOrderDialog;
import com.nortania.acumen.dialog.SelectFlavorDialog;
import com.nortania.acumen.dialog.SelectWaiterDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.TemporaryFoodDialog;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Print;
import java.util.OptionalInt;
import java.util.Set;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import java.math.RoundingMode;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.ShowOrdersRepetitionDialog;
import com.nortania.acumen.dialog.WechatScanPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.utils.DateUtils;
import java.awt.Font;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import com.nortania.acumen.common.SyncChangeHolder;
import com.nortania.acumen.dialog.SetMealItemReplaceDialog;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.event.MouseListener;
import org.apache.commons.lang.StringUtils;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.CatererBmpPayDialog;
import com.nortania.acumen.dialog.CatererSuZhouBmpPayDialog;
import com.nortania.acumen.dialog.ConsumeMachinePayDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JNumberDialog;
import javax.swing.JScrollPane;

/**
 * Construct once per parent screen, then set the order with createOrder, loadOrder,
 * loadReturnOrder or loadAntiCheckout; load() refreshes the per-visit state (reminder list,
 * waiter, salesman, promotions, quick-pay buttons, selection) each time the panel is shown again.
 */
public class FoodChoosePanel extends JPanel implements ILoad {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public static final String COMPONENT_NAME = "FoodChoosePanel";

	private static final String TXT_UNPRINT = "不打*";
	private static final String TXT_PRINT = "厨打*";
	private static final String TXT_WAIT = "等叫/";
	private static final String TXT_CALL = "叫起/";
	private static final String TXT_ALL = "整单+";
	private static final String TXT_SIGN = "划菜-";

	/**
	 * Default text of the discount button. It is restored whenever no whole-order discount is
	 * active; otherwise the button shows the percentage, for example "85%".
	 */
	private static final String TXT_DISCOUNT = I18n.t("折扣"); //折扣

	/**
	 * Static, so shared by every instance; it sets the preferred width of the right-hand column
	 * and, halved, the width of each total label (350 / 2 = 175).
	 */
	protected static int foodDetailsPanelWidth = 350;//点菜区宽度

	/**
	 * Static and overwritten by showWholeOrderOperation (60 for the table screen, 30 otherwise);
	 * the layout reads it as the height of buttonPanel, so it must be set before that layout is
	 * built.
	 */
	protected static int buttonPanelWidth = 60;//点菜按钮区宽度

	/**
	 * The order being edited; downOrder replaces it with the entity the save returns.
	 */
	protected OrderEntity orderInfo;//订单信息

	/**
	 * Index i of this list is row i of dateTable, so the selected index of the table is used
	 * directly as an index into this list.
	 */
	protected List<OrderItemEntity> orderItems; //点菜区的菜品列表
	/**
	 * Rows drawn above orderItems as disabled rows; only the table screen fills it, through
	 * selectBarCheckout with the order's brand code, and other screens clear it.
	 */
	protected List<OrderItemEntity> orderItemCheckout;//结账panel的菜品列表
	/**
	 * Canteen status of each saved item as it was when the order was loaded, keyed by item id.
	 * Items added since then have no entry and count as 0, which lets the whole-order and row
	 * buttons tell statuses changed in this session from statuses already sent.
	 */
	protected Map<Integer, Integer> oldCanteenStatusMap;//本次新加菜品的状态
	/**
	 * Passed to OrderService.discountAll when items are priced; when it is non-null, rows without
	 * a promotion get the member marker.
	 */
	protected MemberInfoDto memberInfo;//会员信息

	/**
	 * Saved items removed from orderItems in this session, flagged isDeleted = 1. The save calls
	 * receive this list so the removals reach the database; it is cleared after a successful save
	 * and on every load of a new order.
	 */
	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();//已加单的被删掉的菜品

	/**
	 * Current food promotions keyed by food id and current category promotions keyed by category
	 * id; both maps go to discountAll when an item is priced, and the food map also supplies the
	 * promotion limit checked when a quantity is raised.
	 */
	Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();//存特价活动信息
	Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();//存活动优惠信息

	/**
	 * Static, so one flag array and one listener serve every instance; setQuickPaymentShow
	 * rebuilds both each time it runs.
	 */
	private static Boolean[] quickPaymentShow;//快捷结账方式显示
	private static ActionListener payAction;//快捷支付事件

	/**
	 * When true, clicking a food already present as a plain unsaved row adds 1 to that row instead
	 * of creating a new one. The starting value comes from the store setting for the parent
	 * screen, and the merge button toggles it.
	 */
	protected boolean isMerge = false;//是否为合并结账菜品
	/**
	 * Set by the snackReturn toggle; while true, each newly added item starts with quantity -1.
	 */
	protected boolean isReturnFood = false;//是否为退菜
	/**
	 * Public and static, so every instance sees the same value. loadAntiCheckout sets it;
	 * loadOrder, loadReturnOrder and the clear button reset it. While true, downOrder skips the
	 * already-checked-out test, quick pay is refused and the snack clear button is blocked.
	 */
	public static boolean isAntiCheckout = false;//是否为反结账
	/**
	 * Raised by addOrderItem when a plain current-price food is added; the next updateOrderPanel
	 * lowers it and opens the price entry for the selected row.
	 */
	protected boolean lastIsCurrentPrice = false;//本次操作过时价菜品

	protected String parentComponentName;//父类组件

	/**
	 * Read once at construction and passed with every customer-display update.
	 */
	String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());

	/**
	 * Given to the food picker; each taste button toggles that taste on the selected unsaved row.
	 */
	protected ActionListener flavorAction = new FlavorActionListener();

	/**
	 * Ids of items reminded since the last load(); a second reminder of the same item is refused
	 * until load() clears the list.
	 */
	protected List<Integer> lastReminderItemId = new ArrayList<>();

	/**
	 * Salesman choice with keys userId, userName and selectType. selectType "2" means the choice
	 * went to the selected row only, so addOrderItem does not copy it to new items; "1" and "0"
	 * are copied.
	 */
	private Map<String, String> userMap;
	/**
	 * Waiter choice with the same keys; load() resets it to the session user unless selectType is
	 * "1".
	 */
	private Map<String, String> waiterMap;
	/**
	 * Every user keyed by id, used to show the creator's nickname under a row.
	 */
	private Map<Integer, UserEntity> allUserMap;
	/**
	 * Loaded only for the table screen and null for the others; its operate status 1 blocks quick
	 * pay, and printing, reminders and whole-order cancel read its title and ids.
	 */
	private ShopTableEntity tableEntity;
	/**
	 * Set by bindMoveHotKey and left null until then; being non-null is also the guard that keeps
	 * those key bindings from being added twice.
	 */
	private JTextField chooseSearchTxt;

	/**
	 * Reads users and current promotions before initComponents so the maps exist when the first
	 * rows are drawn.
	 */
	public FoodChoosePanel(String parentComponentName) {
		this.parentComponentName = parentComponentName;
		this.orderInfo = new OrderEntity();
		this.orderItems = new ArrayList<>();
		this.orderItemCheckout = new ArrayList<>();
		this.oldCanteenStatusMap = new HashMap<>();
		this.allUserMap = new HashMap<>();
		List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		// The merge function keeps the first user when two share an id, so toMap does not throw on
		// duplicates.
		this.allUserMap = userEntities.stream().collect(Collectors.toMap(UserEntity::getId, userEntity -> userEntity, (t, t2) -> t));
		// 查当前生效的菜品特价，保存map方便活动赋值使用
		List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
		// put replaces an earlier entry, so when two promotions share a food id the last one
		// returned wins.
		if (Utils.isNotEmpty(salesPromotionInfos)) {
			salesPromotionInfos.forEach(f -> {
				FoodSalesPromotionDto dto = this.salesPromotionPrice.put(f.getFoodId(), f);
			});
		}
		// 查当前生效的菜品类打折活动，保存map方便活动赋值使用
		this.categoryPromotionDiscount.clear();
		// Category promotions work like the food map above, one entry per category id.
		List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
		if (Utils.isNotEmpty(categoryPromotionInfos)) {
			categoryPromotionInfos.forEach(f -> {
				CategoryPromotionDto dto = this.categoryPromotionDiscount.put(f.getCategoryId(), f);
			});
		}
		//桌台面板需要的台位信息
		if ("OrderTablePanel".equals(parentComponentName)) {
			// orderInfo was just created here, so this lookup uses its unset table id; load and
			// loadOrder repeat it once a real order is set.
			this.tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
		}
		this.setBackground(App.Swing.COMMON_DEE9FF);
		this.setBorder(App.Swing.TOP_BORDER);
		initComponents();
	}

	/**
	 * 读取菜品信息回调事件
	 */
	FoodMouseListener foodCallback = new FoodMouseListener();

	/**
	 * 读取操作按钮
	 */
	OperateActionListener operateAction = new OperateActionListener();

	/**
	 * Holds the kitchen-status, clear, remarks and page buttons under the order list.
	 */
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

	/**
	 * A panel of HTML labels, not a JTable; its selected index follows orderItems.
	 */
	private CustomTable dateTable;

	/**
	 * Builds the panel's controls, their listeners and their layout.
	 */
	@SuppressWarnings("serial")
	private void initComponents() {
		// Every component is created before any listener is bound, because the listeners below
		// refer to buttons built later in this method.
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
		// Left column of operate buttons, each 50 × 60, filled by the loop further down.
		foodOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		foodOperatePanel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, App.Swing.BORDER_COLOR));

		// Each row is {label, name, icon file}. The name is the key OperateActionListener switches
		// on and the suffix of the hotkey id; the array order is the order on the panel.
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
		
		// Only the names listed here for the parent screen become buttons. parentComponentName has
		// to be one of the three cases below, because the button loop reads this list.
		List<String> filterIndex = null;
		// One query map reused for every food page: status 0 and sortIndex order are fixed,
		// applyRange is set per screen, and getPageData writes the category keys before each
		// query.
		Map<String, Object> defaultParams = Utils.getMap("status", 0);
		defaultParams.put("orderBy", "sortIndex");
		userMap = new HashMap<>();
		waiterMap = new HashMap<>();
		switch (parentComponentName) {
		case "OrderTablePanel":
			// The merge default is the per-screen store setting; the merge button can toggle it
			// afterwards.
			isMerge = Session.getStoreSetting().isTSMerge();
			memberInfo = null;
			filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "discountPlan",
					"return", "reminder");
			// The same code filters the category lists, wrapped in commas by filter().
			String applyRange = "TS";
			defaultParams.put("applyRange", applyRange);
			break;
		case "SnackTablePanel":
			isMerge = Session.getStoreSetting().isKCMerge();
			memberInfo = null;
			filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "return",
					"discountPlan", "autoBrand");

			// Snack screen: the same filter with its own code.
			defaultParams.put("applyRange", "KC");
			break;
		case "TakeawayOrderPanel":
			isMerge = Session.getStoreSetting().isWMMerge();
			// Takeaway keeps memberInfo as it is and shows neither return nor reminder buttons.
			filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give","discountPlan");
			defaultParams.put("applyRange", "WM");
			break;
		}

		// Print toggle shown beside the food picker only on the takeaway screen.
		printSetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		printSetPanel.setBackground(App.Swing.COMMON_DEE9FF);
		JLabel lblPrint = new JLabel(I18n.t("打印"));
		lblPrint.setFont(FontConfig.baseFont);

		btnPrintSetToggle = new JToggleButton();
		btnPrintSetToggle.setBorder(new EmptyBorder(2, 0, 0, 0));
		// The toggle starts from the stored takeout-print setting, and each click stores
		// btnPrintSetToggle.isOFF() back as text.
		btnPrintSetToggle.setStatus(ConfigProperties.isTakeoutOrderPrint());
		btnPrintSetToggle.addActionListener(e -> 
		ConfigProperties.setProperty(ConfigProperties.KEY_TAKEOUT_ORDER_PRINT, "" + btnPrintSetToggle.isOFF()));
		printSetPanel.add(lblPrint);
		printSetPanel.add(btnPrintSetToggle);

		// The anonymous subclass supplies the food query, the button factory, the category filter
		// and keyboard navigation; selected holds the button highlighted by the arrow keys.
		selectPanel = new SelectFoodsPanel() {
			
			private JComponent selected;

			// Turns the category buttons into query keys. A big category of -1 lists only hot
			// foods (isHot = 1); a positive big and sub category filter by both; a positive big
			// category alone filters by it; anything else lists all. For example big 3 and sub 0
			// give bigCategory 3, category null, isHot null.
			@Override
			public List<FoodDto> getPageData() {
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
				// The query sees whatever setParams wrote just before.
				return GetSqlite.getFoodService().selectByParams(defaultParams);
			}
			
			// All three keys are written, nulls included, so a filter from the previous page never
			// carries over.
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

			// Takeaway buttons use their own spacing constant.
			@Override
			public JComponent getButton(FoodDto entity) {
				JFoodButton<FoodDto> btn = null;
				if ("TakeawayOrderPanel".equals(parentComponentName)) {
					btn = new JFoodButton<FoodDto>(entity, App.Constant.TAKEAWAY_DISTANCE);
				} else {
					btn = new JFoodButton<FoodDto>(entity, App.Constant.ORDER_DISTANCE);
				}
				// A surplus of exactly 0 leaves the button without a click listener, so the food
				// cannot be added; a null surplus still gets the listener.
				if (!Utils.ZERO.equals(entity.getSurplus())) {
					btn.addClickListener(foodCallback);
				}
				return btn;
			}
			
			@Override
			public List<FoodCategoryEntity> getBinCategoryData() {
				// Binding is deferred to the event thread after the categories load; later calls
				// return early because chooseSearchTxt is already set.
				SwingUtilities.invokeLater(()->{
					bindMoveHotKey();
				});
				return filter(super.getBinCategoryData());
			}
			
			@Override
			public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId) {
				return filter(super.getCategoryDataByParentId(bigCategoryId));
			}
			
			// Wrapping both codes in commas makes the match whole-code: ",TS," is found in
			// ",TS,WM," but not in ",XTS,". A category whose applyRange is null becomes ",null,"
			// and is dropped.
			private List<FoodCategoryEntity> filter(List<FoodCategoryEntity> categoryData) {
				if (defaultParams.containsKey("applyRange")) {
					String applyRange = String.format(",%s,", defaultParams.get("applyRange").toString());
					return categoryData.stream().filter(s -> String
							.format(",%s,", s.getApplyRange()).contains(applyRange)).collect(Collectors.toList());
				}
				// Without an applyRange key no category is dropped.
				return categoryData;
			}
			
			@Override
			protected JPanel getLeftOperatePanel() {
				JPanel leftOperatePanel = super.getLeftOperatePanel();
				JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				operatePanel.setBackground(App.Swing.COMMON_DEE9FF);
				operatePanel.add(leftOperatePanel);
				// Only the takeaway screen shows the print toggle beside the picker.
				if ("TakeawayOrderPanel".equals(parentComponentName)) {
					operatePanel.add(printSetPanel);
				}
				return operatePanel;
			}
			
			private void bindMoveHotKey() {
				// Guard against binding the keys and listeners a second time.
				if (Objects.nonNull(chooseSearchTxt)) {
					return;
				}
				// The search box of the picker, kept so Enter, Up and the clear action can reach
				// it.
				chooseSearchTxt = this.getKeyboardTextField().getTextField();
				
				// Arrow moves work on the button grid: up and down move by column (one grid row),
				// left and right by one button; moveButton clamps the result to the button list.
				ActionMap actionMap = this.contentPanel.getActionMap();
				
				// 上移
				actionMap.put("move-up", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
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
						// Only a food button can be confirmed; its doClick runs the same add path
						// as a mouse click, then the search box is emptied and refocused on the
						// event thread.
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
						// Empties the search box and sends focus back to it.
						SwingUtilities.invokeLater(() -> {
							chooseSearchTxt.setText("");
							chooseSearchTxt.requestFocusInWindow();
	                    });
					}
				});
				
				// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT these keys act only while
				// focus is inside contentPanel.
				InputMap inputMap = this.contentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

				// These bindings fire only while focus is inside contentPanel, that is, after Up
				// from the search box moved focus to the grid.
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "move-left");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "move-right");
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "confirm-selected");
				// Backspace inside the grid clears the search text instead of editing it, and
				// returns focus to the search box.
				inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "clear-input");
				
				// Up inside the search box is bound separately because the box sits outside
				// contentPanel.
				chooseSearchTxt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
				chooseSearchTxt.getActionMap().put("move-up", new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Only acts when something was typed, so Up in an empty box does nothing.
						if (Utils.isNotEmpty(chooseSearchTxt.getText())) {
							Component[] components = contentPanel.getComponents();
							// Nothing to select on an empty page.
							if (components.length == 0) {
								return;
							}
							// With one grid row or less the first button is picked.
							if (components.length <= column) {
								setSelected((JComponent) components[0]);
							} else {
								// Picks the first button of the last grid row. With 10 buttons and
								// 4 columns, 10 % 4 = 2 and the index is 8; with 8 buttons the
								// remainder 0 becomes 4 and the index is 4.
								int dou = components.length % column;
								if (dou == 0) {
									dou = column;
								}
								int selectIndex = components.length - dou;
								setSelected((JComponent) components[selectIndex]);
							}
							// Focus moves to the grid so the arrow bindings above take over.
							SwingUtilities.invokeLater(()->{contentPanel.requestFocus();});
						}
					}
				});
				// A double click opens the on-screen hand-input pad.
				chooseSearchTxt.addMouseListener(new DoubleMouseListener() {
					public void doubleClicked(MouseEvent e) {
						Common.openHandInput();
					};
				});
				// Enter has three outcomes: text read as a payment code starts a quick scan pay,
				// other text clicks the first food button, and an empty box runs checkout.
				chooseSearchTxt.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (Utils.isNotEmpty(chooseSearchTxt.getText())) {
								// A non-empty pay type means the scanned text is a payment code
								// rather than a food search.
								String saobeiPayType = SaoBeiScanPayDialog.getSaobeiPayType(chooseSearchTxt.getText());
								
								// Quick pay needs items in the order and is refused during
								// anti-checkout.
								if (Utils.isNotEmpty(saobeiPayType) && Utils.isNotEmpty(orderItems) && !isAntiCheckout) {
									// tableEntity is loaded only for the table panel. An operate status
									// of 1 refuses quick pay.
									Integer operateStatus = tableEntity == null ? null : tableEntity.getOperateStatus();
									if (Utils.ONE.equals(operateStatus)) {
										MessageDialog.show(I18n.t("桌台并台中，不支持快捷支付"));
										return;
									}
									// downOrder(false) saves the order without the down-order
									// permission prompt; a null result stops the payment.
									StoreSettingDto storeSetting = Session.getStoreSetting();
									OrderEntity orderEntity = downOrder(false);
									// The label handed to the pay dialogs as payText.
									String payText = Common.PAY_MOTHOD_TEXT.get(4);
									if (orderEntity != null) {
										scanPay(storeSetting, orderEntity, payText, chooseSearchTxt.getText());
									}
								} else {
									// Plain search text: the first result is added, as if clicked.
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
								// An empty box turns Enter into the checkout action.
								execAction("checkout");
							}
						}
					};
				});
				
			}

			// With no selection the first button is picked; otherwise the index moves by moveIndex
			// and is clamped to the list. With 10 buttons, column 4 and button 8 selected, Down
			// gives 12, clamped to 9.
			private void moveButton(int moveIndex) {
				
				List<Component> components = Arrays.asList(contentPanel.getComponents());
				if (Objects.isNull(selected) && components.size() > 0) {
					this.setSelected((JComponent) components.get(0));
					return;
				}
				
				if (components.size() > 0) {
					// A selection from a previous page is not in the list and gives -1, so Right
					// lands on button 0.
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
			
			// Restores the empty border of the previous pick before marking the new one.
			public void setSelected(JComponent selected) {
				if (Objects.nonNull(this.selected)) {
					this.selected.setBorder(App.Swing.EMPTY_BORDER);
				}
				this.selected = selected;
				selected.setBorder(JTableButton.SELECT_BORDER);
			}
		};
		// Resize and focus wait for the event thread so they run after the panel is laid out.
		selectPanel.setBackground(App.Swing.COMMON_DEE9FF);
		selectPanel.setFlavorAction(flavorAction);
		SwingUtilities.invokeLater(() -> {
			selectPanel.resize(); 
			selectPanel.keyboardFieldRequestFocusInWindow();
		});
		
		// A placeholder named "discount"; the loop replaces it with the real discount button so
		// later code can set that button's text.
		btnDiscount = new JButton();
		btnDiscount.setName("discount");

		// Builds one button per allowed name, each wired to operateAction and to a hotkey id made
		// from its name.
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
				// The merge button shows its state by colour: orange with white text while
				// merging.
				if ("merge".equals(btnName)) {
					btn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
					btn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
				}
				// Only the discount button is kept in a field, because its text shows the
				// whole-order discount.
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

		// Its name holds the waiter's user id and its text the nickname, both set by
		// setBtnSelectWaiter.
		btnWaiter = JButtonBuilder.greenButton(I18n.t("服务员"), 5);
		btnWaiter.setFont(FontConfig.baseFont);
		RoundedButtonUtils.applyRoundedBorder(btnWaiter, App.Swing.COMMON_GREEN,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		// The user currently in waiterMap is looked up to preselect it in the dialog; only ids
		// above 0 are looked up.
		btnWaiter.addActionListener(e -> {
			Integer userId = Utils.parseInteger(waiterMap.get("userId"));
			UserEntity userEntity = null;
			if (userId > 0) {
				userEntity = GetSqlite.getUserService().getUserById(userId);
			}
			// The three callbacks apply the choice to the selected row only (selectType "2"), to
			// unsaved rows (status 0, selectType "1") or to all rows (selectType "0"); each
			// returns true.
			SelectEmployeeDialog.loadDialog(userEntity, single -> {
				waiterMap.put("userName", single.getNickname());
				waiterMap.put("userId", String.valueOf(single.getId()));
				waiterMap.put("selectType", "2");
				// With a row selected, that row's creator and waiter name change.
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
				// Only rows not yet sent (status 0) take the new waiter.
				orderItems.forEach(orderItemEntity -> {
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
				// Every row, saved or not, takes the new waiter.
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
		// Does nothing on an empty order; the three callbacks follow the waiter pattern but set
		// salesman id and name.
		btnSelectSalesman.addActionListener(e -> {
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
					// selectType "1": the choice reaches unsaved rows and the rows added later.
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
					// selectType "0": every row takes the salesman, and new rows will too.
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

		// The waiter starts as the logged-in user, applied to all new rows.
		waiterMap.put("userId", Utils.toString(Session.getUserId()));
		waiterMap.put("userName", Session.getUserName());
		waiterMap.put("selectType", "0");
		setBtnSelectWaiter(Session.getUserName(), Utils.toString(Session.getUserId()));

		// Shown only when the service-plate setting is on (setBtnServicePlate).
		btnServicePlate = JButtonBuilder.greenButton(I18n.t("餐盘"), 10);
		btnServicePlate.setFont(FontConfig.baseFont);
		RoundedButtonUtils.applyRoundedBorder(btnServicePlate, App.Swing.COMMON_GREEN,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		// Reads the tags on the plate, looks each one up as a food extendBarcode and adds each
		// matching food as a normal click would, so merge mode can fold repeats into one row.
		btnServicePlate.addActionListener(e -> {
			List<String> uids = ServicePlateTool.findUid();
			// No tag read: show a message and add nothing.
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

		// Each total label takes half the column width, 175 for the default 350.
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
		// Vertical offset of the plate button: 5 on the table screen, where the order-code row is
		// hidden, and 40 otherwise.
		int plateGap = 5;
		if (parentComponentName.equals("OrderTablePanel")) {
			txtOrderCode.setVisible(false);
			lblOrderCode.setVisible(false);
		} else {
			plateGap = 40;
			txtOrderCode.setVisible(true);
			lblOrderCode.setVisible(true);
		}

		// Header block: order code on top, then the waiter row, then the salesman row with the
		// plate button beside it.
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

		// Up and Down move the selected order row through moveRow.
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

		// With WHEN_IN_FOCUSED_WINDOW, Up and Down move the order row from anywhere
		// in the window.
		InputMap inputMap = dateTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");

		// 菜品操作区域
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Kitchen, clear, remarks and page buttons flow left to right in this strip.
		buttonPanel.setBorder(App.Swing.TOP_BORDER);
		buttonPanel.setOpaque(false);

		// 统计区域
		statisticsPanel.setLayout(new BorderLayout());
		statisticsPanel.setBorder(App.Swing.TOP_BORDER);
		statisticsPanel.setOpaque(false);
		// Quantity on the left, amount on the right.
		statisticsPanel.add(lblOrderQty, BorderLayout.WEST);
		statisticsPanel.add(lblOrderAmount, BorderLayout.EAST);

		// Shared size of the small buttons under the order list.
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
		// Clearing depends on whether the order is saved: an unsaved order loses every row and
		// gets a fresh order code, while a saved one keeps its sent rows.
		btnClear.addActionListener(e -> {
			// No id means nothing was saved yet.
			if (orderInfo.getId() == null) {
				orderItems.clear();
				orderInfo.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
			} else {
				// A snack order still under anti-checkout cannot be cleared.
				if (parentComponentName.equals("SnackTablePanel") && isAntiCheckout) {
					MessageDialog.show(I18n.t("该订单还未反结账完成"));
					return;
				}
				// Only unsent rows (status 0) are removed, and they go to deletedOrderItems so the
				// next save deletes them.
				List<OrderItemEntity> deletedItems = orderItems.stream().filter(i -> i.getStatus().equals(0))
						.collect(Collectors.toList());
				deletedOrderItems.addAll(deletedItems);
				orderItems.removeAll(deletedItems);
				// On the snack screen the saved order itself is deleted and the snack screen is
				// reset.
				if (parentComponentName.equals("SnackTablePanel")) {
					OrderService.deletedOrder(orderInfo.getId());
					SnackTablePanel.instance().clearOrder();
				}
			}
			// Clearing ends any anti-checkout or return linkage.
			isAntiCheckout = false;
			orderInfo.setReturnRelatedId(0);
			// Recalculating first also clamps the selected row to the shortened list, so the index
			// read below is valid.
			calcAndUpdatePanel();
			if (Utils.isNotEmpty(orderItems)) {
				// The salesman button follows the selected row; a missing or zero salesman id
				// shows the placeholder with name "-1".
				OrderItemEntity orderItemEntity = orderItems.get(dateTable.getSelectedRow());
				setBtnSelectSalesman(
						Utils.isEmpty(orderItemEntity.getSalesmanName()) ? I18n.t("业务员")
								: orderItemEntity.getSalesmanName(),
						orderItemEntity.getSalesmanId() == null || Objects.equals(Utils.ZERO, orderItemEntity.getSalesmanId())
								? "-1"
								: Utils.toString(orderItemEntity.getSalesmanId()));
			} else {
				// An empty order drops the salesman choice.
				userMap = new HashMap<>();
				setBtnSelectSalesman(I18n.t("业务员"), "-1");
			}
			// An empty order shows zero on the customer display.
			if (Utils.isEmpty(orderItems)) {
				SwingUtilities.invokeLater(() -> {
					ClientDisplay.sendData("0.00", "0", displayCheck);
				});
			}
		});
		// Hotkey ids are the class simple name plus an action suffix.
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
		// Opens the order-level flavor dialog; see orderItemsRemark.
		btnRemarks.addActionListener(e -> {
			orderItemsRemark();
		});
		Common.bindHotKey(btnRemarks, FoodChoosePanel.class.getSimpleName().concat("-remarks"));
		// The translated label doubles as the button name.
		btnRemarks.setName(btnRemarks.getText());

		// 划菜
		btnSign.setText("划菜-");
		// The buttons under the list are told apart by name, which the click handlers switch on.
		btnSign.setName("sign");
		btnSign.setBorder(App.Swing.BOTTOM_RIGHT_BORDER);
		btnSign.setFocusable(false);
		btnSign.setFont(FontConfig.blackFont_18);
		btnSign.setForeground(Color.BLACK);
		btnSign.setBackground(Color.WHITE);
		btnSign.setPreferredSize(btnSize);
		RoundedButtonUtils.applyRoundedBorder(btnSign, App.Swing.BORDER_COLOR,
				RoundedButtonUtils.RadiusRatio.RECOMMENDED);
		// These hotkeys pass false as the third argument of bindHotKey, unlike the clear and
		// remarks buttons.
		Common.bindHotKey(btnSign, FoodChoosePanel.class.getSimpleName().concat("-sign"), false);
		// Sets canteen status 6 on the selected row; rows not yet sent are refused and rows
		// already at 6 or above stay unchanged.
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
		// Toggles the selected row between canteen status 1 and 2, the button name telling which
		// way the next click goes: name "print" sets 2, "unPrint" sets 1. Rows above status 2 are
		// refused.
		btnPrint.addActionListener(e -> {
			if (Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				// The name, not the text, carries the toggle state.
				String name = btnPrint.getName();
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				Integer canteenStatus = itemEntity.getCanteenStatus();
				// The message text is indexed by the canteen status, so the status must be a valid
				// index of that array.
				if (canteenStatus > 2) {
					MessageDialog.show(String.format(I18n.t("该订单已经【%s】"), Common.COMMON_CANTEEN_STATUS_TXT[canteenStatus]));
				} else if ("print".equals(name)) {
					// After setting status 2 the button offers the opposite action.
					btnPrint.setName("unPrint");
					btnPrint.setText("不打*");
					itemEntity.setCanteenStatus(2);
					calcAndUpdatePanel();
				} else if ("unPrint".equals(name)) {
					// After setting status 1 the button offers printing again.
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
		// Opens the whole-order menu; the chosen action name goes through execAction, for example
		// "wholeCall" or "wholeNoPrint".
		btnWholeOrder.addActionListener(e -> {
			// An empty choice does nothing.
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
		// Toggles the selected row between canteen status 3 and 4; rows above status 4 are
		// refused, and either choice disables the print toggle.
		btnServingDish.addActionListener(e -> {
			String name = btnServingDish.getName();
			if (Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				Integer canteenStatus = itemEntity.getCanteenStatus();
				// The status is used as an index into the status text array.
				if (canteenStatus > 4) {
					MessageDialog
							.show(String.format(I18n.t("该菜品已经【%s】"), Common.COMMON_CANTEEN_STATUS_TXT[canteenStatus]));
				} else if ("servingDish".equals(name)) {
					// Name "servingDish" sets status 4, then the button offers status 3 again.
					btnServingDish.setName("unServingDish");
					btnServingDish.setText("等叫/");
					// The print toggle is disabled once a serving choice has been made.
					btnPrint.setEnabled(false);
					itemEntity.setCanteenStatus(4);
					calcAndUpdatePanel();
				} else if ("unServingDish".equals(name)) {
					// Name "unServingDish" sets status 3, then the button offers status 4.
					btnServingDish.setName("servingDish");
					btnServingDish.setText("叫起/");
					btnPrint.setEnabled(false);
					itemEntity.setCanteenStatus(3);
					calcAndUpdatePanel();
				}
			}
		});

		// Both page buttons share this size.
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
		// Scrolls the row list up by one visible height.
		btnFoodUp.addActionListener(e -> {
			JScrollBar verticalScrollBar = dateTable.getScrollPane().getVerticalScrollBar();
			if (verticalScrollBar != null) {
				// The scroll bar clamps values below its minimum.
				verticalScrollBar.setValue(verticalScrollBar.getValue() - dateTable.getScrollPane().getHeight());
			}
		});
		// Page-down below mirrors this with a positive step.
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
		
		// Kitchen buttons first, then clear and remarks, then the page buttons.
		buttonPanel.add(btnSign);
		buttonPanel.add(btnPrint);
		buttonPanel.add(btnWholeOrder);
		buttonPanel.add(btnClear);
		buttonPanel.add(btnRemarks);
		buttonPanel.add(btnServingDish);

		buttonPanel.add(btnFoodUp);
		buttonPanel.add(btnFoodDn);
		// Must run before the layout below, because it hides the buttons this screen does not use
		// and sets buttonPanelWidth.
		showWholeOrderOperation();
		// The right column stacks header, rows, button strip and totals; the rows take the spare
		// height.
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
		// buttonPanelWidth is used as the fixed height of the button strip.
		foodDetailsPanelLayout.setVerticalGroup(foodDetailsPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(foodDetailsPanelLayout.createSequentialGroup()
						.addComponent(orderInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(dateTable, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
							.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, buttonPanelWidth, GroupLayout.PREFERRED_SIZE)
				.addComponent(statisticsPanel, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)));
		
		// One row of up to five quick-pay buttons under the order column.
		quickPaymentPanel = new JPanel(new GridLayout(1, 5, 10, 0));
		// The panel is named after its parent screen before Session registers it.
		quickPaymentPanel.setName(parentComponentName);
		quickPaymentPanel.setBackground(App.Swing.COMMON_DEE9FF);
		// Fills the quick-pay row from the current settings.
		setQuickPaymentShow();
		// The picker's visible panel is also the anchor for the item, plan and set-meal dialogs.
		selectPanelExamplePanel = selectPanel.getExample();

		setBackground(App.Swing.COMMON_DEE9FF);
		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		// Left to right: the 330-wide order column with quick pay under it, the 60-wide operate
		// column, then the food picker taking the rest (at least 545).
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
		// The operate column and the picker span the full height; the order column stacks details
		// over quick pay.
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

		// Hides the plate button unless its setting is on.
		setBtnServicePlate();
		// Session keeps this quick-pay panel so it can be refreshed from elsewhere.
		Session.addQuickPayPanel(quickPaymentPanel);
		// Called last, after every component here exists.
		Session.loadSetting();
	}

    /**
     * Runs each time the panel is shown again; it resets the per-visit state and reapplies
     * settings that may have changed meanwhile.
     */
    @Override
    public void load() {
        // Reminder blocking lasts only until the next load.
        if (lastReminderItemId.size() > 0) {
            lastReminderItemId.clear();
        }
        // Guard for a cleared map.
        if(userMap == null){
            userMap = new HashMap<>();
        }
        // Reload the table so its title and operate status are current.
        if ("OrderTablePanel".equals(parentComponentName)) {
            tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
        }
        // A missing waiter map or id falls back to the logged-in user for all rows.
        if(waiterMap == null || Utils.isEmpty(waiterMap.get("userId"))){
            waiterMap = new HashMap<>();
            waiterMap.put("userId",Utils.toString(Session.getUserId()));
            waiterMap.put("userName",Session.getUserName());
            waiterMap.put("selectType","0");
        }else{
            // Only the "1" choice (unsaved rows) survives a reload; the other choices are reset to
            // the session user.
            String selectType = waiterMap.get("selectType");
            if(!"1".equals(selectType)){
                waiterMap.put("userId",Utils.toString(Session.getUserId()));
                waiterMap.put("userName",Session.getUserName());
                waiterMap.put("selectType","0");
            }
        }

        // With rows present, both buttons show the first row's salesman and waiter, falling back
        // to waiterMap when the row has no waiter name.
        if (Utils.isNotEmpty(orderItems)) {
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "-1" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : waiterMap.get("userName"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : waiterMap.get("userId"));
        }else{
            // The map is replaced just before it is read, so an empty order always resets the
            // salesman button to the placeholder with name "-1".
            userMap = new HashMap<>();
            setBtnSelectSalesman(Utils.isNotEmpty(userMap.get("userName")) ? userMap.get("userName") : I18n.t("业务员"), Utils.isNotEmpty(userMap.get("userName")) ? userMap.get("userId") : "-1");
            // An empty order also puts the waiter back to the logged-in user.
            waiterMap.put("userId",Utils.toString(Session.getUserId()));
            waiterMap.put("userName",Session.getUserName());
            waiterMap.put("selectType","0");
            setBtnSelectWaiter(waiterMap.get("userName"), waiterMap.get("userId"));
        }
        // Promotions are reloaded so ones that started or ended since the last visit take effect
        // for new items.
        List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
        if (Utils.isNotEmpty(salesPromotionInfos)) {
            salesPromotionInfos.forEach(f -> {
                FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
            });
        }

        // The category map is cleared first, so ended category promotions disappear.
        categoryPromotionDiscount.clear();
        List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
        if (Utils.isNotEmpty(categoryPromotionInfos)) {
            categoryPromotionInfos.forEach(f -> {
                CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
            });
        }
        // Rebuilt later on the event thread because it removes and adds buttons.
        SwingUtilities.invokeLater(() -> setQuickPaymentShow());
        // The plate setting may have changed since the last visit.
        setBtnServicePlate();

        // Selects the first row and enables the kitchen buttons by its canteen status.
        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
            OrderItemEntity selectedEntity = dateTable.getSelectedEntity();
            Integer canteenStatus = selectedEntity.getCanteenStatus();
            // Status 2 and above: printing and serving choices are closed and only marking is
            // offered.
            if (canteenStatus >= 2) {
                btnServingDish.setEnabled(false);
                btnPrint.setEnabled(false);
                btnSign.setEnabled(true);
            } else {
                btnPrint.setEnabled(true);
                btnServingDish.setEnabled(true);
                btnSign.setEnabled(false);
            }
        }
        // Visibility depends only on the parent screen.
        showWholeOrderOperation();

        // Focus returns to the food search box.
        SwingUtilities.invokeLater(() -> selectPanel.keyboardFieldRequestFocusInWindow());
    }

    /**
     * 加载根据主键加载的订单信息
     */
    public OrderEntity loadOrder(Integer orderId) {
        // A null id fails at once, before any query.
        if (orderId == null) {
            throw new NullPointerException("order is null");
        }
        // Loads the order and its items from the database, then goes through the shared entity
        // overload.
        return loadOrder(
                GetSqlite.getOrderService().selectByPrimaryKey(orderId),
                GetSqlite.getOrderItemService().selectByOrderId(orderId));
    }

    /**
     * 退货
     */
    public void loadReturnOrder(Integer orderId, List<OrderItemEntity> itemEntities) {
        // A null id fails at once; itemEntities itself must not be null either.
        if (orderId == null) {
            throw new NullPointerException("order is null");
        }
        // Each item is turned into a new negative row: its id is cleared so the save inserts it,
        // and its given units are left out.
        itemEntities.forEach(o -> {
            o.setId(null);
            BigDecimal qty = o.getQty();
            BigDecimal givefoodnumber = o.getGivefoodnumber();
            // The new quantity is -(qty - given); for qty 3 with 1 given it is -2.
            o.setQty(qty.subtract(givefoodnumber).multiply(BigDecimal.valueOf(-1)));
            o.setGivefoodnumber(BigDecimal.ZERO);
            o.setReturnfoodnumber(BigDecimal.ZERO);
            o.setStatus(Utils.ONE);
        });
        // The old list is emptied before the given list takes its place, so the caller's list
        // object becomes the panel's working list.
        this.orderItems.clear();
        this.deletedOrderItems.clear();
        // The caller's list is kept, not copied.
        this.orderItems = itemEntities;
        this.orderItemCheckout.clear();
        // A return is never an anti-checkout.
        this.isAntiCheckout = false;
        // The current orderInfo is kept; only the link to the original order and the discount
        // change.
        this.orderInfo.setReturnRelatedId(orderId);
        orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        // Reprices the negative rows, then load() reselects the first row and refreshes the
        // buttons.
        calcAndUpdatePanel();
        load();
    }

    /**
     * 反结账
     */
    public void loadAntiCheckout(OrderInfoDto orderInfo, List<OrderItemEntity> itemEntities, String reason) {
        // A null order fails at once.
        if (orderInfo == null) {
            throw new NullPointerException("orderInfo is null");
        }
        // Every item is treated as already sent.
        itemEntities.forEach(o -> {
            o.setStatus(Utils.ONE);
        });
        this.orderItems.clear();
        this.deletedOrderItems.clear();
        // The caller's list becomes the working list.
        this.orderItems = itemEntities;
        this.orderItemCheckout.clear();
        // The passed DTO replaces the current order object.
        this.orderInfo = orderInfo;
        this.orderInfo.setWholeOrderDiscount(0);
        // The static flag makes downOrder skip its checked-out test for this order and blocks
        // quick pay and the snack clear button.
        this.isAntiCheckout = true;
        btnDiscount.setText(TXT_DISCOUNT);

        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        // Recalculates with the whole-order discount reset to 0, then refreshes as on a normal
        // visit.
        calcAndUpdatePanel();
        load();
    }

    /**
     * 加载订单信息
     */
    public OrderEntity loadOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems) {
        // Later cost arithmetic adds to flavorCost, so null becomes zero.
        if (orderInfo.getFlavorCost() == null) {
            orderInfo.setFlavorCost(BigDecimal.ZERO);
        }

        // Both the order and the item list are taken as given, not copied.
        this.orderInfo = orderInfo;
        this.orderItems = orderItems;
        // 载入的是普通订单，清掉未完成的反结账留下的标记（FoodNewChoosePanel 的是快餐界面的，结账时才借给窗口）
        isAntiCheckout = false;
        // The table screen also shows rows already checked out under the same brand code and needs
        // its table record.
        if ("OrderTablePanel".equals(parentComponentName)) {
            // These rows are drawn above the editable ones and cannot be selected.
            orderItemCheckout = GetSqlite.getOrderItemService().selectBarCheckout(orderInfo.getAutoBrandCode());
            tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
        } else {
            // Other screens show no checked-out rows.
            orderItemCheckout.clear();
        }
        // Removals pending from a previous order must not reach this one.
        deletedOrderItems.clear();
        // Snapshot of each loaded item's canteen status; on a duplicate id the first value is
        // kept.
        oldCanteenStatusMap = orderItems.stream().collect(Collectors.toMap(OrderItemEntity::getId, OrderItemEntity::getCanteenStatus, (integer, integer2) -> integer));
        // Selects the first row and enables the kitchen buttons by its canteen status, as load()
        // does.
        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
            OrderItemEntity selectedEntity = dateTable.getSelectedEntity();
            Integer canteenStatus = selectedEntity.getCanteenStatus();
            if (canteenStatus >= 2) {
                btnServingDish.setEnabled(false);
                btnPrint.setEnabled(false);
                btnSign.setEnabled(true);
            } else {
                btnPrint.setEnabled(true);
                btnServingDish.setEnabled(true);
                btnSign.setEnabled(false);
            }
        }
        // The salesman and waiter buttons show the first row's values.
        if (Utils.isNotEmpty(orderItems)) {
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "-1" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : waiterMap.get("userName"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : waiterMap.get("userId"));
        }
        // Promotions are refreshed the same way as in load().
        List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
        if (Utils.isNotEmpty(salesPromotionInfos)) {
            salesPromotionInfos.forEach(f -> {
                FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
            });
        }

        categoryPromotionDiscount.clear();
        List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
        if (Utils.isNotEmpty(categoryPromotionInfos)) {
            categoryPromotionInfos.forEach(f -> {
                CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
            });
        }

        // Quick pay and plate settings may have changed.
        setBtnServicePlate();
        SwingUtilities.invokeLater(() -> setQuickPaymentShow());
        // A missing whole-order discount counts as 0.
        Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount() == null ? Utils.ZERO : orderInfo.getWholeOrderDiscount();
        if (Utils.ZERO.equals(wholeOrderDiscount)) {
            btnDiscount.setText(TXT_DISCOUNT);
        } else {
            // A stored whole-order discount of 85 shows as "85%".
            btnDiscount.setText(wholeOrderDiscount + "%");
        }
        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        // Reprices every row with the loaded discount and promotions before display.
        calcAndUpdatePanel();
        return orderInfo;
    }

    /**
     * 创建对象
     */
    public OrderEntity createOrder(String orderCode) {
        // An empty code is replaced with a generated one.
        if (Utils.isEmpty(orderCode)) {
            orderCode = Utils.orderCode();
        }
        // A fresh order with zero amounts and zero whole-order discount replaces the current one.
        orderInfo = new OrderEntity();

        orderInfo.setShouldmoney(BigDecimal.ZERO);
        orderInfo.setOrderCode(orderCode);
        orderInfo.setFlavorCost(BigDecimal.ZERO);
        orderInfo.setBackOrderCount(Utils.ZERO);
        orderInfo.setWholeOrderDiscount(Utils.ZERO);

        // The item lists are emptied in place, so other holders of these list objects see them
        // empty too.
        orderItems.clear();
        orderItemCheckout.clear();
        btnDiscount.setText(TXT_DISCOUNT);
        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        this.deletedOrderItems.clear();
        // Nothing to price in an empty order, so only the display is refreshed.
        updateOrderPanel();
        return orderInfo;
    }

    /**
     * 计算订单及订单项金额
     */
    public void calcOrderInfo() {
        // Read once per pass; only style 2 rounds each item in soloWipeZero.
        Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
        // For each item: round the quantity to 3 places, compute the amount, rebuild its discount
        // JSON, then apply per-item rounding; the order total is the sum of the resulting amounts.
        orderItems.forEach(i -> {
            //设置小数位
            i.setQty(i.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
            //菜品数乘算
            if (i.getItemType() == 2) {
                // Item type 2 with a chargeable count of 0 costs nothing, surcharge included.
                if (i.getCalcFreeNum().compareTo(BigDecimal.ZERO) == 0) {
                    i.setAmount(BigDecimal.ZERO);
                } else {
                    // Type 2 adds the surcharge once per row: count 2, price 10, surcharge 1 gives
                    // 21.00.
                    BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice()).add(i.getAddCost()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    i.setAmount(amount);
                }
            } else {
                // Other types charge the surcharge per unit: the same numbers give 2 × 11 = 22.00.
                BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice().add(i.getAddCost())).setScale(2, BigDecimal.ROUND_HALF_UP);
                i.setAmount(amount);
            }
            //计算优惠幅度
            i.setDiscountObj(calcDiscountObj(i));
            //抹零
            soloWipeZero(i, wipeZeroStyle);
        });
        //订单金额
        orderInfo.setShouldmoney(Utils.bigSum(orderItems, OrderItemEntity::getAmount));
    }

    /**
     * Refreshes the labels, selection, external displays and rows from orderItems and orderInfo;
     * it does not recalculate, so calcOrderInfo has to run first when amounts changed.
     */
    public void updateOrderPanel() {
        // Rows flagged deleted are left out of the counts and the second screen.
        List<OrderItemEntity> filterItems = orderItems.stream().filter(i -> i.getIsDeleted().equals(0)).collect(Collectors.toList());
        BigDecimal totalQty = BigDecimal.ZERO;
        // Total quantity subtracts returned units: qty 3 with 1 returned plus qty 2 gives 4.
        for (OrderItemEntity filterItem : filterItems) {
            BigDecimal qty = filterItem.getQty();
            BigDecimal returnfoodnumber = filterItem.getReturnfoodnumber() == null ? BigDecimal.ZERO : filterItem.getReturnfoodnumber();
            totalQty = totalQty.add(qty).subtract(returnfoodnumber);
        }
        // orderInfo must already carry a shouldmoney value, as createOrder and calcOrderInfo
        // ensure.
        lblOrderCode.setText(orderInfo.getOrderCode());
        lblOrderItemsCount.setText(filterItems.size() + I18n.t("项"));
        lblOrderQty.setText(I18n.t("数量: " + totalQty.toString()));
        lblOrderAmount.setText("¥" + orderInfo.getShouldmoney());
        lblOrderAmount.setToolTipText(orderInfo.getShouldmoney().toString());

        // A move of 0 re-clamps the selection after rows were added or removed.
        moveRow(0);

        // The second screen gets the table title when a table is loaded, otherwise the order code.
        if (SystemInfo.isDoubleScreen()) {
            String qtyStr = totalQty.stripTrailingZeros().toPlainString();
            SwingUtilities.invokeLater(() -> {
                String orderCodeString = "";
                if(tableEntity != null){
                    orderCodeString = tableEntity.getTitle();
                }else {
                    orderCodeString = orderInfo.getOrderCode();
                }
                // The filtered list is passed to the second screen as it is.
                ShowFoodFrame.Instance().loadInfo(
                        parentComponentName,
                        orderCodeString,
                        qtyStr,
                        orderInfo.getShouldmoney().stripTrailingZeros().toPlainString(),
                        filterItems);
            });
        }
        // Reset before execAction, which reaches this method again through calcAndUpdatePanel, so
        // the price prompt opens once.
        if (lastIsCurrentPrice) {
            lastIsCurrentPrice = false;
            execAction("currentPrice");
        }

        // The customer display shows the amount of the last row.
        if (Utils.isNotEmpty(filterItems)) {
            SwingUtilities.invokeLater(() -> ClientDisplay.sendData(filterItems.get(filterItems.size() - 1).getAmount().toString(), "1", displayCheck));
        }
        // Rebuilds the row labels from the current lists.
        dateTable.refresh();
    }

    /**
     * The live list, not a copy.
     */
    public List<OrderItemEntity> getOrderItems() {
        return orderItems;
    }

    /**
     * The live list of removed saved items.
     */
    public List<OrderItemEntity> getDeletedOrderItems() {
        return deletedOrderItems;
    }

    /**
     * Always calculate before updating, so the labels show the new amounts.
     */
    private void calcAndUpdatePanel() {
        calcOrderInfo();
        updateOrderPanel();
    }

    /**
     * The name carries the salesman id ("-1" for none) and the text shows the nickname.
     */
    private void setBtnSelectSalesman(String text, String name) {
        btnSelectSalesman.setName(name);
        btnSelectSalesman.setText(text);
    }
    /**
     * Same pattern for the waiter button.
     */
    private void setBtnSelectWaiter(String text, String name) {
        btnWaiter.setName(name);
        btnWaiter.setText(text);
    }

    /**
     * Callback for food-button clicks; isAdd stays false, so clicks go through the merge check.
     */
    class FoodMouseListener implements ICallback<FoodDto> {
        boolean isAdd = false;

        @Override
        public void confirm(FoodDto foodDto) {
            addOrderItem(foodDto, isAdd);
        }
    }

	/**
	 * 添加订单项,合并模式下相同菜品只累加数量
	 */
	public void addOrderItem(FoodDto foodDto, boolean isAdd) {
		// The merge check runs only for a non-empty list in merge mode when the caller did not
		// force a new row.
		if (!Utils.isEmpty(orderItems) && isMerge && !isAdd) {
			// A row matches only if it is unsaved, for the same food, at the retail price,
			// undiscounted, not deleted, unsent and without flavor remarks.
			Optional<OrderItemEntity> identicalFood = orderItems.stream()
					.filter(i -> i.getId() == null && i.getFoodId().equals(foodDto.getId())
					&& i.getPrice().compareTo(foodDto.getRetailPrice()) == 0 && Utils.ZERO.equals(i.getDiscount())
					&& Utils.ZERO.equals(i.getIsDeleted()) && Utils.ZERO.equals(i.getStatus())
					&& Utils.isEmpty(i.getRemarkKeyStr())).findFirst();
			// Weighed and current-price foods always get their own row, even in merge mode.
			if (identicalFood.isPresent() && Utils.ZERO.equals(foodDto.getIsweigh())
					&& Utils.ZERO.equals(foodDto.getIscurrentPrices())) {
				OrderItemEntity identicalItem = identicalFood.get();
				// The match gains 1 unit and becomes the selected row.
				identicalItem.setQty(identicalItem.getQty().add(BigDecimal.ONE));
				dateTable.setSelectedIndex(orderItems.indexOf(identicalItem));
			} else {
				// No match: the call repeats with isAdd true to build a new row. The inner call
				// returns early at the isAdd check, so the shared tail below runs once, here in
				// the outer call.
				isAdd = true;
				addOrderItem(foodDto, isAdd);
			}
		} else {
			// A missing whole-order discount counts as 0.
			Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount() == null ? Utils.ZERO
					: orderInfo.getWholeOrderDiscount();
			// The new row is built from the food and linked to the current order id, which is null
			// for an unsaved order.
			OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
			itemEntity.setOrderId(orderInfo.getId());
			// In return mode the row starts at -1.
			if (isReturnFood) {
				itemEntity.setQty(BigDecimal.ZERO.subtract(BigDecimal.ONE));
			} else {
				//未达起点数量时按起点数量补足
				BigDecimal hasOrderQty = orderItems.stream()
						.filter(i -> i.getId() == null && i.getFoodId().equals(foodDto.getId()))
						.map(or -> or.getCalcFreeNum()).reduce(BigDecimal.ZERO, BigDecimal::add);
				// Tops up to the starting quantity: with a starting quantity of 3 and 1 unit
				// already on unsaved rows of this food the new row gets 2; once 3 or more are
				// present it gets 1.
				BigDecimal qty = foodDto.getStartOrderQty().compareTo(hasOrderQty) == 1
						? foodDto.getStartOrderQty().subtract(hasOrderQty) : BigDecimal.ONE;
				itemEntity.setQty(qty);
			}
			// Rounded half up to 2 places, e.g. 12.345 becomes 12.35.
			itemEntity.setAmount(foodDto.getRetailPrice().multiply(itemEntity.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
			// Order-level flavors from orderItemsRemark are copied to each new row along with
			// their cost.
			itemEntity.setRemark(orderInfo.getFlavorInfo());
			itemEntity.setAddCost(orderInfo.getFlavorCost());
			itemEntity.setBigCategoryId(foodDto.getBigCategory());
			// A salesman chosen for one row only (selectType "2") is not copied to new rows.
			if (!"2".equals(userMap.get("selectType"))) {
				itemEntity.setSalesmanId(Utils.parseInteger(userMap.get("userId")));
				itemEntity.setSalesmanName(userMap.get("userName"));
			}
			// The waiter follows the same rule.
			if (!"2".equals(waiterMap.get("selectType"))) {
				itemEntity.setCreator(Utils.parseInteger(waiterMap.get("userId")));
				itemEntity.setWaiterName(waiterMap.get("userName"));
			}
			// Set meals open the set-meal dialog; the row is added in its callback.
			if (Utils.ONE.equals(foodDto.getIsgroup())) {
				//套餐
				SetMealDialog.loadDialog(foodDto.getId(), setMealItems -> {
					// All detail rows share one creation time.
					Date nowDate = new Date();
					// Each chosen detail becomes an item of type 5 with amount 0; its price and
					// surcharge come from the set-meal entry.
					List<OrderItemEntity> groupItems = setMealItems.stream().map(s -> {
						OrderItemEntity groupItem = new OrderItemEntity();
						groupItem.setFoodId(s.getFoodId());
						groupItem.setFoodName(s.getFoodName());
						groupItem.setOriginalPrice(s.getDefaultItemPrice());
						groupItem.setPrice(groupItem.getOriginalPrice());
						groupItem.setAddCost(s.getIncreasePrice());
						groupItem.setQty(s.getFoodQty());
						groupItem.setAmount(BigDecimal.ZERO);
						groupItem.setUnit(s.getUnit());
						groupItem.setCreateTime(nowDate);
						groupItem.setItemType(5);
						return groupItem;
					}).collect(Collectors.toList());
					// Total surcharge of the chosen details.
					BigDecimal increasePrice = Utils.bigSum(groupItems, OrderItemEntity::getAddCost);
					// Type 4 marks the set-meal parent whose details are shown under its row.
					itemEntity.setItemType(4);
					itemEntity.setFoodName(foodDto.getName().concat("(\u5957)"));
					itemEntity.setGroupItems(groupItems);
					// Original price is retail plus the detail surcharges: 30 with surcharges 2
					// and 3 gives 35.
					itemEntity.setOriginalPrice(foodDto.getRetailPrice().add(increasePrice));
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setAmount(itemEntity.getOriginalPrice().multiply(itemEntity.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
					// A whole-order discount applies unless the food forbids discount.
					if (wholeOrderDiscount.intValue() > 0 && Utils.ZERO.equals(foodDto.getForbiddiscount())) {
						BigDecimal discount1 = BigDecimal.valueOf(wholeOrderDiscount.intValue());
						// The setting defaults to true; when on, the flavor surcharge is folded
						// into the original price so it is discounted too.
						boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(),
								Boolean.TRUE.toString()));
						if (isTasteDiscount) {
							itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
							itemEntity.setAddCost(BigDecimal.ZERO);
						}
						// Price = original × discount / 100, for example 35 × 85 / 100 = 29.75.
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount1.divide(Utils.HUNDRED))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						itemEntity.setDiscount(discount1.intValue());
						itemEntity.setIsAllDiscount(0);
						// The authorizer is recorded only when someone other than the logged-in
						// user approved.
						if (PermissionCheckDialog.getAuthUserId() != null
								&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						DiscountObjDto discountObj1 = new DiscountObjDto();
						discountObj1.setType(0);
						addDiscountObj(itemEntity, discountObj1);
						orderItems.add(itemEntity);
					} else {
						// Without a whole-order discount, food and category promotions decide the
						// price.
						OrderItemEntity orderItemEntity1 = discountAll(itemEntity, foodDto, false);
						orderItems.add(orderItemEntity1);
					}
					// setSelectedIndex clamps 999 to the last index, so the new row becomes
					// selected.
					dateTable.setSelectedIndex(999);
				});
			} else if (!Utils.greaterZero(foodDto.getFoodSizeCount()) && foodDto.getFoodTasteCount().intValue() <= 0
					&& !Utils.ONE.equals(foodDto.getIsweigh())) {
				//无规格、无口味、非称重菜品直接添加
				lastIsCurrentPrice = Utils.ONE.equals(foodDto.getIscurrentPrices());
				// Current-price foods get item type 1 and a name suffix; updateOrderPanel then
				// asks for the price.
				if (lastIsCurrentPrice) {
					itemEntity.setItemType(1);
					itemEntity.setFoodName(foodDto.getName().concat("(\u65f6)"));
				}
				// Same whole-order discount rule as for set meals, without folding the surcharge.
				if (wholeOrderDiscount.intValue() > 0 && Utils.ZERO.equals(foodDto.getForbiddiscount())) {
					BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount.intValue());
					itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED))
							.setScale(2, BigDecimal.ROUND_HALF_UP));
					itemEntity.setDiscount(discount.intValue());
					itemEntity.setIsAllDiscount(0);
					if (PermissionCheckDialog.getAuthUserId() != null
							&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					DiscountObjDto discountObj = new DiscountObjDto();
					discountObj.setType(0);
					addDiscountObj(itemEntity, discountObj);
					orderItems.add(itemEntity);
				} else {
					// Promotions decide the price otherwise.
					OrderItemEntity orderItemEntity = discountAll(itemEntity, foodDto, false);
					orderItems.add(orderItemEntity);
				}
				// Selects the new last row.
				dateTable.setSelectedIndex(999);
			} else {
				//需选择规格/口味或称重的菜品
				StringBuilder nameConcat = new StringBuilder();
				// Tags appended to the name after the dialog.
				List<String> otherText = new ArrayList<>();
				// Item type adds up: 1 for current price, 2 for weighed, 3 for both.
				Integer itemType = 0;
				// Current-price tag.
				if (Utils.ONE.equals(foodDto.getIscurrentPrices())) {
					otherText.add("\u65f6");
					itemType = 1;
				}
				// Weighed tag.
				if (Utils.ONE.equals(foodDto.getIsweigh())) {
					otherText.add("\u79f0");
					// Weighed adds 2 to the type set above.
					itemType = itemType.intValue() + 2;
				}
				// The tag group and type are set only when at least one tag applies.
				if (Utils.isNotEmpty(otherText)) {
					nameConcat.append("(" + String.join(",", otherText) + ")");
					itemEntity.setItemType(itemType);
				}
				// The dialog returns quantity, unit price, total, flavor cost and names, unit,
				// size and remark; the row is added only in its callback.
				FoodUnitTasteChooseDialog.loadDialog(foodDto, itemEntity.getQty(),
						(num, price, totalAmount, flavorCost, flavorInfo, unit, foodSizeId, remark) -> {
					itemEntity.setQty(num);
					itemEntity.setOriginalPrice(price);
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setAddCost(flavorCost);
					itemEntity.setAmount(totalAmount);
					itemEntity.setUnit(unit);
					itemEntity.setFoodSizeId(foodSizeId);
					itemEntity.setRemark(remark);
					// The name becomes food name, then the flavors in brackets, then the tags.
					if (Utils.isNotEmpty(flavorInfo)) {
						nameConcat.insert(0, "[" + flavorInfo + "]");
					}
					// Inserted at the front after the flavors, so the food name comes first.
					nameConcat.insert(0, foodDto.getName());
					itemEntity.setFoodName(nameConcat.toString());
					// Same whole-order discount rule as the direct path.
					if (wholeOrderDiscount.intValue() > 0 && Utils.ZERO.equals(foodDto.getForbiddiscount())) {
						BigDecimal discount1 = BigDecimal.valueOf(wholeOrderDiscount.intValue());
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount1.divide(Utils.HUNDRED))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						itemEntity.setDiscount(discount1.intValue());
						itemEntity.setIsAllDiscount(0);
						if (PermissionCheckDialog.getAuthUserId() != null
								&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						DiscountObjDto discountObj1 = new DiscountObjDto();
						discountObj1.setType(0);
						addDiscountObj(itemEntity, discountObj1);
						orderItems.add(itemEntity);
					} else {
						OrderItemEntity orderItemEntity1 = discountAll(itemEntity, foodDto, false);
						orderItems.add(orderItemEntity1);
					}
					dateTable.setSelectedIndex(999);
				});
			}
			// The recursive call from the merge branch stops here; the outer call runs the tail.
			if (isAdd) {
				isAdd = false;
				return;
			}
		}
		// The salesman button shows the current choice or the placeholder.
		if (Utils.isNotEmpty(userMap.get("userName"))) {
			setBtnSelectSalesman(userMap.get("userName"), userMap.get("userId"));
		} else {
			setBtnSelectSalesman(I18n.t("\u4e1a\u52a1\u5458"), "-1");
		}
		// The waiter button follows the current choice.
		setBtnSelectWaiter(waiterMap.get("userName"), waiterMap.get("userId"));
		// A new row is unsent, so the print and serving choices open and marking closes.
		btnPrint.setEnabled(true);
		btnServingDish.setEnabled(true);
		btnSign.setEnabled(false);
		// The search text is cleared after each add.
		selectPanel.getKeyboardTextField().setText("");
		// Reprices and redraws after the add.
		calcAndUpdatePanel();
	}

	/**
	 * Applies food promotions, category promotions and member pricing through OrderService, which
	 * receives the whole list so it can see the other rows.
	 */
	private OrderItemEntity discountAll(OrderItemEntity i, FoodEntity food, Boolean isAdd) {
		return OrderService.discountAll(orderItems, i, food, salesPromotionPrice,
				categoryPromotionDiscount, memberInfo, isAdd);
	}

	/**
	 * 抹零方式为2时对单个订单项抹零,差额记为优惠
	 */
	private void soloWipeZero(OrderItemEntity itemEntity, Integer wipeZeroStyle) {
		// Only style 2 rounds per item.
		if (!Utils.TWO.equals(wipeZeroStyle)) {
			return;
		}
		// The store setting gives the rounded amount.
		BigDecimal wipeAmount = Session.getStoreSetting().getWipeZero(itemEntity.getAmount());
		BigDecimal itemEntityAmount = itemEntity.getAmount();
		// Nothing is recorded when rounding changes nothing.
		if (itemEntityAmount.subtract(wipeAmount).compareTo(BigDecimal.ZERO) != 0) {
			// Unit price becomes the rounded amount over the chargeable count, 2 places, rounding
			// mode 4 (ROUND_HALF_UP); if 23.45 rounds to 23.00 on 2 units, price becomes 11.50.
			itemEntity.setPrice(wipeAmount.divide(itemEntity.getCalcFreeNum(), 2, 4));
			itemEntity.setAmount(wipeAmount);
			DiscountObjDto discountObj = new DiscountObjDto();
			// A type 21 entry records the removed difference (0.45 in that example) so
			// removeDiscountObj can add it back.
			discountObj.setType(21);
			discountObj.setQuantity(BigDecimal.ONE);
			discountObj.setTotalAmount(itemEntityAmount.subtract(wipeAmount));
			addDiscountObj(itemEntity, discountObj);
		}
	}
	/**
	 * Separator between food name and remark in cell values; TableModelRenderer splits on the same
	 * text.
	 */
	public static final String SPLIT_SYMBOL = "#split#";

	/**
	 * Dispatches by the source button's name. The first switch handles actions that need no
	 * selected row; most of them return. After it, if rows exist and one is selected, the second
	 * switch runs row actions, split by whether the row is unsent (status 0) or sent (status 1).
	 */
	class OperateActionListener implements ActionListener {
		//没有回调时的按钮操作
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Button clicks have no callback to run after saving.
			actionPerformed(e, null);
		}

		/**
		 * fun runs after a successful save or checkout, so callers can switch screens.
		 */
		public void actionPerformed(final ActionEvent e,ICall fun) {
			// The button may be a throwaway built by execAction; changes to its text then go
			// nowhere.
			JButton curBtn = (JButton) e.getSource();
			// Captured before any action changes the list; the row actions below use this index.
			final int selectedRow = dateTable.getSelectedRow();
			String operateNames = curBtn.getName();
			switch (operateNames) {
			case "autoBrand":{//打开品牌
				// Toggles brand entry on the snack screen.
				SnackTablePanel.instance().toggleBrand();
				return;}
			case "merge":{//并单
				// Flips merge mode and recolours this button.
				isMerge = !isMerge;
				curBtn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
				curBtn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
				return;}
			case "snackReturn":{//快捷退菜
				// A second click leaves return mode.
				if(isReturnFood) {
					curBtn.setBackground(Color.WHITE);
					curBtn.setForeground(App.Swing.COMMON_BORDER_GRAY);
					isReturnFood=false;
					return;
				}
				// With no row selected, return mode starts: new items will be negative.
				if(!dateTable.hasSelectedRow()) {
					curBtn.setBackground(App.Swing.COMMON_ORANGE);
					curBtn.setForeground(Color.WHITE);
					isReturnFood=true;
					return;
				}
				
				// With a row selected, a positive quantity is negated at once; zero or negative
				// rows stay unchanged.
				OrderItemEntity selectItem=dateTable.getSelectedEntity();
				if(Utils.greaterZero(selectItem.getQty())) {
					selectItem.setQty(BigDecimal.ZERO.subtract(selectItem.getQty()));
					calcAndUpdatePanel();
					return;
				}
				
				return;}
			case "take":{//选择项目
				DetailsListDialog.load(selectPanelExamplePanel);
				return;}
			case "checkout":{//结账
				// The order must save without a null result and have a positive id before a
				// checkout dialog opens.
				if(null!=downOrder(false)&&Utils.greaterZero(orderInfo.getId())) {
					// 结账窗口只认 FoodNewChoosePanel 的反结账标记：结的是这里反结账的单才标上，窗口关上后还回快餐界面自己的
					boolean snackAntiCheckout = FoodNewChoosePanel.isAntiCheckout;
					// Lends this panel's flag to FoodNewChoosePanel for the dialog; the lambdas
					// below put the saved value back right after the dialog call returns.
					FoodNewChoosePanel.isAntiCheckout = isAntiCheckout;
					if(null!=fun) {
						fun.call();
					}
					
					//根据屏幕大小判断打开快结界面还是普通结账界面
					Dimension screenSize=Common.getScreenSize();
					// Screens narrower than 1360 pixels get the compact checkout dialog.
					if(screenSize.width<1360) {
						// The load and the restore run together on the event thread.
						SwingUtilities.invokeLater(() -> { CheckoutDialog.loadDialog(orderInfo.getId()); FoodNewChoosePanel.isAntiCheckout = snackAntiCheckout; });
					}else {
						SwingUtilities.invokeLater(() -> { SettlementDialog.loadDialog(orderInfo.getId()); FoodNewChoosePanel.isAntiCheckout = snackAntiCheckout; });
					}
				}
				return;}
			case "hang":{//挂单
				// Hold: saves with the down-order permission check.
				OrderEntity orderHang=downOrder(true);
				// A new code is generated on the snack screen whether or not the save succeeded.
				SnackTablePanel.instance().produceOrderCode();//生成挂单流水号
				if(null!=orderHang) {
					if(null!=fun) {
						fun.call();
					}
				}
				return;
				}
			case "down":{//下单
				// Saves with the permission check; fun runs only on success.
				OrderEntity orderDown=downOrder(true);
				if(null!=orderDown) {
					if(null!=fun) {
						fun.call();
					}
				}
				return;}
			case "cancel":{//退单
				// An unsaved order with rows can be cleared after confirmation; a saved order
				// needs the cancel permission and a reason.
				if(orderInfo.getId()==null&&orderItems.size() > 0 && ConfirmDialog.show(I18n.t("改订单还未挂单,可以直接清除,是否直接清除?"))) {
					btnClear.doClick();
				}else if(orderInfo.getId()!=null&&PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
					// Voids the saved order with status 9 and the reason as remark, writing only
					// those fields, then clears the snack screen and logs.
					RefuseOrderDialog.loadDialog(reasonVal -> {
						OrderEntity updateOrder=new OrderEntity();
						// A new entity carries only the changed fields.
						updateOrder.setStatus(9);
						updateOrder.setId(orderInfo.getId());
						updateOrder.setRemarks(reasonVal);
						//更新订单
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
						//清除界面订单状态
						SnackTablePanel.instance().clearOrder();
						//添加操作日志
						Common.addOperateLog(1, "订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()),reasonVal);
					}, I18n.t("作废理由"), 1);
				}
				return;}
			case "waiter":{//选择服务员
				// Preselects the current waiter id, or the session user when the map is missing.
				SelectWaiterDialog.loadDialog(waiterMap==null?Session.getUserId():Utils.parseInteger(waiterMap.get("userId")), value -> {
					waiterMap.put("userId", Utils.ifNull(new String[]{String.valueOf(value), String.valueOf(-999)}));
				});
				return;}
			case "temporaryFood":{//临时菜
				// Adds an ad-hoc item from the dialog values; food id 0 marks it, which the price
				// action checks.
				TemporaryFoodDialog.loadDialog(value -> {
					OrderItemEntity tempItem=Common.createOrderItem();
					// Food id 0 is how temporary items are recognised elsewhere.
					tempItem.setFoodId(0);
					tempItem.setFoodName(value.getFoodName().concat("[临]"));
					tempItem.setOriginalPrice(value.getPrice());
					tempItem.setPrice(tempItem.getOriginalPrice());
					tempItem.setQty(value.getQty());
					tempItem.setAmount(tempItem.getPrice().multiply(tempItem.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
					// Item type 6 for temporary items.
					tempItem.setItemType(6);
					tempItem.setBigCategoryId(value.getBigCategoryId());
					tempItem.setOrderId(orderInfo.getId());
					tempItem.setUnit(value.getUnit());
					tempItem.setPrintDevice(value.getAreaId());
					tempItem.setCreator(Session.getUserId());
					tempItem.setSalesmanId(Utils.ZERO);
					// The dialog's isDiscount goes to number1, which the discount actions check.
					tempItem.setNumber1(value.getIsDiscount());
					// Priced through OrderService before being added.
					OrderService.discountAll(tempItem, true);
					orderItems.add(tempItem);
					calcAndUpdatePanel();
				});
				return;}
			case "wholeOrderRemarks":{//整单备注
				// Same flow as the remarks button.
				orderItemsRemark();
				break;}
			case "wholeCancelOrder":
				// Whole-order cancel needs the cancel permission; the work happens in the reason
				// dialog's callback and needs a loaded table.
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
					// Reason for the log, replaced by the one entered.
					Map<String,Object> map=Utils.getMap("reason", I18n.t("无理由"));
					RefuseOrderDialog.loadDialog(reasonVal -> {
						//如果取消订单已经有备注了
						String remarks=orderInfo.getRemarks();
						// An existing remark is kept after the reason.
						if(Utils.isNotEmpty(remarks)) {
							orderInfo.setRemarks("作废理由："
									.concat(reasonVal).concat("-").concat(remarks));
						}else {
							orderInfo.setRemarks("作废理由：" + reasonVal);
						}
						map.put("reason", reasonVal);
						// Status 9 voids the order; the money fields are zeroed and the checkout
						// time is set to now.
						orderInfo.setStatus(9);
						orderInfo.setCheckoutTime(new Date());
						orderInfo.setTableServiceFee(BigDecimal.ZERO);
						orderInfo.setEmployeeId(Session.getUserId());
						orderInfo.setCashPledge(BigDecimal.ZERO);
						orderInfo.setRealitymoney(BigDecimal.ZERO);
						orderInfo.setSmallchange(BigDecimal.ZERO);
						// The statistics time is derived from the checkout time by the store
						// setting.
						orderInfo.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(orderInfo.getCheckoutTime()));
						GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
						// Tells the scan-code ordering service about the table.
						ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), orderInfo.getTableId());
						// Every item of the order is voided in one batch.
						final List<Integer> itemsIds=Utils.toList(orderItems, OrderItemEntity::getId);
						//修改全部订单项为作废
						GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
						//桌台状态
						if(Utils.ONE.equals(tableEntity.getOperateStatus())) {//并台主桌
							// Operate status 1: the joined tables are reset to status 0 and the
							// merge service is told.
							GetSqlite.getShopTableService().updateJoinTableAndStatus(tableEntity.getJoinTableId(), Utils.ZERO);
							JSONArray jsonArray=new JSONArray();
							jsonArray.add(tableEntity.getJoinTableId());
							ScanCodeOrder.pcMergeTable(jsonArray, 1);
						}else if(Utils.TWO.equals(tableEntity.getOperateStatus())) {//并台从桌
							//判断当前桌台自己是不是主桌
							if(tableEntity.getId().equals(tableEntity.getJoinTableId())) {
								// Operate status 2 on a table joined to itself: only its status is
								// reset.
								GetSqlite.getShopTableService().changeTableStauts(tableEntity.getId(), Utils.ZERO);
							}else {
								//将当前从桌删除
								GetSqlite.getShopTableService().deleted(tableEntity.getId());
								//判断当前从桌连接的主桌还有几个从桌，如果只有一个从桌mainTable为1
								Map<String,Object> params=Utils.getMap("operateStatus", 2);
								// After deleting this joined table, the remaining joined tables of
								// the same main table are counted.
								params.put("joinTableId", tableEntity.getJoinTableId());
								List<ShopTableEntity> untionTables=GetSqlite.getShopTableService().selectByParams(params);
								Integer mainTable=null;
								// One left means the join breaks up: the main table returns to
								// status 0 and loses its link, and mainTable = 1 is reported.
								if(untionTables.size()==1) {
									ShopTableEntity updateTable=new ShopTableEntity();
									updateTable.setId(tableEntity.getJoinTableId());
									updateTable.setOperateStatus(0);//状态改成正常
									updateTable.setJoinTableId(-999);//清除关联主桌
									GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
									mainTable=1;
								}
								// Notifies the scan-code service of the break-up.
								ScanCodeOrder.pcBreakUpTable(tableEntity.getJoinTableId(),tableEntity.getTitle(),1,mainTable);
							}
						}else {
							// A table not joined just returns to status 0.
							GetSqlite.getShopTableService().changeTableStauts(tableEntity.getId(), Utils.ZERO);
						}
						
						//未出品的菜品打印作废单
						if(Utils.isNotEmpty(orderItems)) {
							// Items below canteen status 6 get a kitchen void slip.
							List<OrderItemEntity> cancelOrderItem=new ArrayList<>();
							for(OrderItemEntity orderItem:orderItems) {
								Integer canteenStatus=orderItem.getCanteenStatus();
								// Status 6 and above are left off the slip.
								if(canteenStatus<6) {
									cancelOrderItem.add(orderItem);
								}
							}
							// The slip prints only when some item qualifies.
							if(Utils.isNotEmpty(cancelOrderItem)) {
								Print.printKitchen("作废单", tableEntity.getTitle(), orderInfo, cancelOrderItem);
							}
						}
						
						//添加操作日志
						Common.addOperateLog(1, "订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()),String.valueOf(map.get("reason")));
						//操作完后清理缓存和form的状态
						orderItems.clear();
						
						//切换到选桌界面
						MainPanel.changePanel("TableInfoPanel");
					}, I18n.t("作废理由"), 1);
				}
				// After this break the row actions below still run against the captured row.
				break;
			case "wholeWaitCall":{//整单等菜
				// Sets status 3 on items whose current status is below 5, whose loaded status is
				// below 4 and not 2; items added this session count as loaded 0.
				for(OrderItemEntity orderItem:orderItems) {
					Integer canteenStatus=orderItem.getCanteenStatus();
					Integer oldCanteenStatus=oldCanteenStatusMap.get(orderItem.getId())==null?Utils.ZERO:oldCanteenStatusMap.get(orderItem.getId());
					// The loaded status comes from oldCanteenStatusMap.
					if(canteenStatus<5
						&&oldCanteenStatus<4&&!(Utils.TWO.equals(oldCanteenStatus))) {
						orderItem.setCanteenStatus(3);
					}
				}
				calcAndUpdatePanel();
				break;}
			case "wholeCall":{//整单叫起
				// Sets status 4 on sent items below status 4 whose loaded status is not 2.
				for(OrderItemEntity orderItem:orderItems) {
					Integer canteenStatus=orderItem.getCanteenStatus();
					Integer status=orderItem.getStatus();
					Integer oldCanteenStatus=oldCanteenStatusMap.get(orderItem.getId())==null?Utils.ZERO:oldCanteenStatusMap.get(orderItem.getId());
					// Unsent items are not called.
					if(canteenStatus<4&&(Utils.ONE.equals(status))&&!(Utils.TWO.equals(oldCanteenStatus))) {
						orderItem.setCanteenStatus(4);
					}
				}
				calcAndUpdatePanel();
				break;}
			case "wholeUrgeOrder":{//整单催菜
				// Marks each sent item below status 6 as status 5 and adds 1 to its urge count;
				// items reminded since the last load are skipped and reported.
				StringBuilder builder=new StringBuilder();
				//是否出现重复催菜了
				Boolean isFlag=false;
				
				// The change is made in memory; the message asks the user to send it with the down
				// action.
				for(OrderItemEntity orderItem:orderItems) {
					
					// Skipped items raise the flag for the message below.
					if(lastReminderItemId.size() > 0) {
						if(lastReminderItemId.contains(orderItem.getId())) {
							isFlag=true;
							continue;
						}
					}
					
					Integer status=orderItem.getStatus();
					Integer canteenStatus=orderItem.getCanteenStatus();
					// Only sent items still below status 6 are urged.
					if(Utils.ONE.equals(status)&&canteenStatus<6) {
						orderItem.setUrgeNum(orderItem.getUrgeNum() == null ? 1 :(orderItem.getUrgeNum() + 1));
						orderItem.setCanteenStatus(5);
						lastReminderItemId.add(orderItem.getId());
					}
				}
				
				// One message even when several items were skipped.
				if(isFlag) {
					MessageDialog.show(I18n.t("已经有菜品标记为催菜!请点击下单厨房会接收到信息"));	
				}
				
				calcAndUpdatePanel();
				break;}
			case "wholeNoPrint":{//整单不打
				// Sets status 1 on every item except sent ones whose loaded status is 2 or more.
				for(OrderItemEntity orderItem:orderItems) {
					Integer status=orderItem.getStatus();
					Integer oldCanteenStatus=oldCanteenStatusMap.get(orderItem.getId())==null?Utils.ZERO:oldCanteenStatusMap.get(orderItem.getId());
					// Sent items already printed keep their status.
					if((!Utils.ZERO.equals(status)&&oldCanteenStatus>=2)) {
					continue;
					}
					orderItem.setCanteenStatus(Utils.ONE);
					}
				calcAndUpdatePanel();
				break;}
			case "wholePrint":{//整单打印
				// Sets status 2 on unsent items and on items at status 1.
				for(OrderItemEntity orderItem:orderItems) {
					Integer status=orderItem.getStatus();
					Integer canteenStatus=orderItem.getCanteenStatus();
					
					// Any unsent item is marked for printing, whatever its current status.
					if(Utils.ZERO.equals(status)||Utils.ONE.equals(canteenStatus)) {
						orderItem.setCanteenStatus(Utils.TWO);
					}
				}
				calcAndUpdatePanel();
				break;}
			}
			
			// Row actions need rows and a selection; the row is taken at the index captured before
			// the first switch.
			if(Utils.isNotEmpty(orderItems)&&dateTable.hasSelectedRow()) {
				// The row is read from the captured index.
				final OrderItemEntity itemEntity=orderItems.get(selectedRow);
				//如果选中的菜菜品参与了套餐提示不能直接操作
				if(itemEntity.getDiscountPlanId()==null&&itemEntity.getDiscountUnionId()!=null&&!"delete".equals(operateNames)) {
					// A row with a union id but no plan id is the companion row made by a discount
					// plan; it can only be deleted.
					MessageDialog.show(I18n.t("促销商品不允许操作!"));
					return;
				}
				
				// Price, discount, give and print work on any row; the others depend on the row
				// status.
				switch (operateNames) {
					// Manual price change. The rounding entry (type 21) is removed first,
					// restoring the original price and amount.
					case "price":{//改价
							//清除类型21的折扣对象
							removeDiscountObj(itemEntity, 21);
							
							// Sent rows need the configuration that allows price changes after
							// ordering.
							Integer status=itemEntity.getStatus();
							//是否开启允许改价
							if(status>0&&!ConfigProperties.getOrderUpdatePrice()){
								// Refused without the setting.
								MessageDialog.show(I18n.t("已下单的菜品不允许改价!"));
								return;
							}
							// The callback runs with the entered value; the permission check
							// happens there, on each entry.
							NumberDialog.loadDialong(value -> {
								// The lowest allowed discount is read from the approving user's
								// rights.
								boolean checkResult=PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
								Integer minDiscount=PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
								if(!checkResult){
									return;
								}
								//最低改价的折扣权限判断
								BigDecimal minPrice=BigDecimal.valueOf(minDiscount/100.0).multiply(itemEntity.getOriginalPrice());
								// Lowest allowed price = lowest discount % of the original: 80
								// with an original of 25 gives 20.00, so 19 is refused.
								if(minPrice.doubleValue()>value) {
									MessageDialog.show(String.format(I18n.t("最低改价为【%.2f】"), minPrice));
									return;
								}
								// Rows in a discount plan are refused.
								Integer discountUnionId=itemEntity.getDiscountUnionId()==null?Utils.ZERO:itemEntity.getDiscountUnionId();
								if(!Utils.ZERO.equals(discountUnionId)) {
									MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
									return;
								}
								// A manual price replaces any percentage discount.
								itemEntity.setIsAllDiscount(0);
								itemEntity.setDiscount(0);
								itemEntity.setPrice(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
								if(null!=PermissionCheckDialog.getAuthUserId()) {
									//授权人不是本人时记录授权人
									if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
										itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
									}
								}

								// Temporary items (food id 0) take the new price as their
								// original, so no discount is recorded for them.
								Integer itemFoodId=itemEntity.getFoodId();
								// Temporary items only.
								if(Utils.ZERO.equals(itemFoodId)) {
									itemEntity.setOriginalPrice(itemEntity.getPrice());
								}else {
									// Other rows drop the discount entries of types 0 and 4–9 and
									// record a type 9 entry, whose saving calcDiscountObj fills
									// in.
									removeDiscountObj(itemEntity, 0,4,5,6,7,8,9);
									DiscountObjDto discountObj=new DiscountObjDto();
									discountObj.setType(9);
									addDiscountObj(itemEntity, discountObj);
								}
								
								// A plan no longer backed by a union row is dropped.
								checkDiscountPlanItem(itemEntity);
								calcAndUpdatePanel();
								Common.addOperateLog(1, "订单-菜品改价", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作价格【%.2f】"), orderInfo.getOrderCode(),itemEntity.getFoodName(),value));
							}, curBtn, 4,itemEntity.getPrice());
							//设置改价最大值
							NumberDialog.setMaxValue(BigDecimal.valueOf(9999999.99));
						// The cap is set after the dialog call.
						break;}
					// Percentage discount, either for the whole order or for the selected row.
					case "discount":{ //折扣
							//清除全场折扣
							removeDiscountObj(itemEntity, 21);
							//判断整单折扣,和细和折扣是否同时只能使用一个
							Integer wholeOrderDiscount=orderInfo.getWholeOrderDiscount()==null?Utils.ZERO:orderInfo.getWholeOrderDiscount();
							// The dialog is told whether a whole-order discount is active.
							Boolean isWholeOrderDiscount=false;
							if(wholeOrderDiscount.compareTo(Utils.ZERO)==1) {
								isWholeOrderDiscount=true;
							}
							// A stored discount of 0 is shown as empty.
							BigDecimal itemDiscountStr=itemEntity.getDiscount()==null|| itemEntity.getDiscount().intValue()==0?null:BigDecimal.valueOf(itemEntity.getDiscount());
							
							// val is the entered percentage; isAllChecked chooses whole-order
							// mode.
							NumberDiscountDialog.loadDialong((val,isAllChecked) -> {
									// Permission first; the lowest discount comes from the
									// approving user's rights.
									boolean checkResult=PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
									Integer minDiscount=PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
									if(!checkResult){
										return;
									}
									//最低折扣判断
									if(checkResult&&val.compareTo(BigDecimal.valueOf(minDiscount))==-1){
										// Below the lowest allowed discount is refused; with 70
										// allowed, 65 is refused.
										MessageDialog.show(String.format(I18n.t("最低折扣为【%d】%%"), minDiscount));
										return;
									}
									//是否勾选了全单折扣
									if(isAllChecked && val.compareTo(BigDecimal.ZERO)!=0 && val.compareTo(Utils.HUNDRED)!=0) {
										//删除整单的数据
										removeDiscountObjAll();
										// A new whole-order discount: every row's discount entries
										// are cleared, then eligible rows get the new one (type
										// 0).
										DiscountObjDto discountObj=new DiscountObjDto();
										discountObj.setType(0);
										addDiscountObjAll(discountObj, val);
										
										// The button shows the percentage, for example "88%".
										curBtn.setText(val.toString() + "%");
										orderInfo.setWholeOrderDiscount(val.intValue());
									}
									//执行全单清除打折操作
									else if(isAllChecked && (val.compareTo(BigDecimal.ZERO) == 0 || val.compareTo(Utils.HUNDRED)==0)){
										// 0 or 100 in whole-order mode removes the discount:
										// entries are cleared and each price returns to its
										// original.
										removeDiscountObjAll();
										orderItems.forEach(r -> {
											r.setIsAllDiscount(0);
											r.setDiscount(0);
											r.setPrice(r.getOriginalPrice());
										});
										curBtn.setText(TXT_DISCOUNT);
										orderInfo.setWholeOrderDiscount(Utils.ZERO);
									}
									
									// Whole-order mode stores the discount on the order in a
									// partial update and logs it.
									if(isAllChecked) {
										// The update entity carries only the id and the discount.
										OrderEntity orderEntity=new OrderEntity();
										orderEntity.setId(orderInfo.getId());
										orderEntity.setWholeOrderDiscount(orderInfo.getWholeOrderDiscount());
										GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
										Integer id=orderInfo.getId();
										Common.addOperateLog(1,"订单-整单折扣",id,
												String.format(I18n.t("订单流水号【%s】,本次操作折扣【%.0f%%】"),orderInfo.getOrderCode(), val));
									}
									else {//独立折扣
										//是否存在使用中的单品优惠方案,有就不允许折扣
										Integer discountUnionId=itemEntity.getDiscountUnionId()==null?Utils.ZERO:itemEntity.getDiscountUnionId();
										//是否允许折扣
										Integer number1=itemEntity.getNumber1()==null?Utils.ZERO:itemEntity.getNumber1();
										// number1 of 1 refuses a row discount.
										if(Utils.ONE.equals(number1)) { //0能,1不能
											MessageDialog.show(I18n.t("该菜品不允许折扣!"));
											return;
										}
										// Rows in a discount plan are refused.
										if(!Utils.ZERO.equals(discountUnionId)) {
											MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
											return;
										}
										//整单折扣为0
										orderInfo.setWholeOrderDiscount(Utils.ZERO);
										
										// 0 and 100 both mean no discount.
										if(val.compareTo(BigDecimal.ZERO) != 0 && val.compareTo(Utils.HUNDRED)!=0) {
											BigDecimal discount=val;
											//判断是否开启折扣加价
											boolean isTasteDiscount=Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
											// With the default-true setting, the flavor surcharge
											// is folded into the original so it is discounted too.
											if(isTasteDiscount) {
												itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
												itemEntity.setAddCost(BigDecimal.ZERO);
											}
											// New price = original × val / 100: 20 at 88 gives
											// 17.60.
											itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											itemEntity.setDiscount(discount.intValue());
											itemEntity.setIsAllDiscount(0);
											if(null!=PermissionCheckDialog.getAuthUserId()) {
												if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
													itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
												}
											}
											
											//创建折扣对象
											removeDiscountObj(itemEntity, 0,4,5,6,7,8,9);
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(0);
											addDiscountObj(itemEntity, discountObj);
										}
										else {
											// No discount: the price returns to the original and
											// discount entries go.
											itemEntity.setIsAllDiscount(0);
											itemEntity.setDiscount(0);
											itemEntity.setPrice(itemEntity.getOriginalPrice());
											removeDiscountObj(itemEntity, 0,4,5,6,7,8,9);
											curBtn.setText(TXT_DISCOUNT);
										}
										
										//查看改菜是否参加了套餐
										checkDiscountPlanItem(itemEntity);
										
										// Every row discount is logged with the order code, food
										// name and percentage.
										Common.addOperateLog(1,"订单-菜品折扣",orderInfo.getId(),
												String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作折扣【%.0f%%】"), orderInfo.getOrderCode(),itemEntity.getFoodName(), val));
									}
									calcAndUpdatePanel();
								},curBtn, 4,itemDiscountStr,false,isWholeOrderDiscount,false);
							//限制范围只能折扣0-100之间
							NumberDiscountDialog.setLimitValue(0, 100);
							// The range is limited to 0–100 and the field focused after the dialog
							// call.
							NumberDiscountDialog.setRequestFocus();
						break;}
					// Gives units free. Effective quantity is qty - given; the priority quantity,
					// shown in the dialog, also leaves out returns.
					case "give":{//赠菜
							//清除类型21的折扣对象
							removeDiscountObj(itemEntity, 21);
							
							// Missing counts are treated as 0.
							BigDecimal finalGiveNum=itemEntity.getGivefoodnumber()==null?BigDecimal.ZERO:itemEntity.getGivefoodnumber();
							BigDecimal returnfoodnumber=itemEntity.getReturnfoodnumber()==null?BigDecimal.ZERO:itemEntity.getReturnfoodnumber();
							// With qty 5, 1 returned and 1 given: effective 4, priority 3.
							BigDecimal effectiveQty=itemEntity.getQty().subtract(finalGiveNum);
							// Priority is what can be given without touching returns.
							BigDecimal priorityQty=itemEntity.getQty().subtract(returnfoodnumber).subtract(finalGiveNum);
							// Nothing left to give.
							if(BigDecimal.ZERO.compareTo(effectiveQty)>=0) {
								return;
							}
							// The callback checks the give permission and asks for a reason.
							NumberDialog.loadDialong(val -> {
									// Without the permission nothing changes.
									if(PermissionCheckDialog.loadDialog(UserThronesEntity::getGivefood)) {
										Map<String,String> map=new HashMap<>();
										// The reason dialog's callback stores the reason in map;
										// the code below reads it back, so it continues only if a
										// non-empty reason was stored by the time loadDialog
										// returned.
										RefuseOrderDialog.loadDialog(reasonVal -> {
											if(Utils.isEmpty(reasonVal)) {
												return;
											}
											map.put("reason", reasonVal);
										}, I18n.t("赠菜理由"), 4);
										
										// Read back after the dialog.
										String reasonVal= map.get("reason"); 
										if(Utils.isEmpty(reasonVal)) {
											return;
										}
										
										//如果输入的值大于有效数量
										if(BigDecimal.valueOf(val).compareTo(effectiveQty)==1) {
											// More than the effective quantity is refused.
											return;
										}
										//判断退菜是否有理由,有就删除
										JSONObject object=new JSONObject();
										// The remark is parsed only when it holds JSON; other text
										// is replaced by the new JSON.
										String remark=itemEntity.getRemark();
										if(Utils.isNotEmpty(remark)&&Utils.isJsonValue(remark)) {
											object=JSON.parseObject(remark);
										}
										//如果操作数量大于优先数量，重新扣退菜点数
										if(BigDecimal.valueOf(val).compareTo(priorityQty)==1) {
											//退菜数量-（操作数量-优先数量） 重新计算退点数
											itemEntity.setReturnfoodnumber(returnfoodnumber.subtract(BigDecimal.valueOf(val).subtract(priorityQty)));
											//判断当前退菜是否是0了，是的话 删除退菜备注属性
											if(itemEntity.getReturnfoodnumber().compareTo(BigDecimal.ZERO)<=0) {
												// Giving more than the priority quantity takes units
												// back from returns: with 1 returned, priority 3 and
												// 4 given, returns become 1 - (4 - 3) = 0, and the
												// return note is removed.
												itemEntity.setReturnfoodnumber(BigDecimal.ZERO);
												// The first key naming a return is removed.
												Set<String> strings=object.keySet();
												if(Utils.isNotEmpty(strings)) {
													for(String s:strings) {
														if(s.contains(PrintFieldNameConfig.RETURN_FOOD_NAME)) {
															object.remove(s);
															break;
														}
													}
												}
											}
										}
										
										//累加赠菜数量
										itemEntity.setGivefoodnumber(finalGiveNum.add(BigDecimal.valueOf(val)));
										//添加理由
										object.put("赠菜".concat(":") + reasonVal, "0");
										// The reason is stored as a remark key with value "0".
										itemEntity.setRemark(object.toJSONString());
										if(null!=PermissionCheckDialog.getAuthUserId()) {
											//授权人不是本人时记录授权人
											if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
												itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
											}
										}
										//清除套餐活动
										checkDiscountItem(itemEntity);
										//是否增加赠菜促销对象
										if(Utils.greaterZero(itemEntity.getGivefoodnumber())) {
											// A type 7 entry records the given units;
											// calcDiscountObj values them at the row price.
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(7);
											addDiscountObj(itemEntity, discountObj);
										}else {
											// No units given: the type 7 entry goes.
											removeDiscountObj(itemEntity, 7);
										}
										
										calcAndUpdatePanel();
										Common.addOperateLog(1,"订单-赠菜",orderInfo.getId(),String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(),itemEntity.getFoodName(), val),String.valueOf(map.get("reason")));
									}
								}, curBtn, 4,priorityQty);
							
							// Weighed and current-price types (1, 2, 3) may give fractions down to
							// 0.001; other rows at least 1.
							Integer itemType=itemEntity.getItemType();
							//设置最大数量
							if(Utils.ONE.equals(itemType)||Utils.TWO.equals(itemType)||Integer.valueOf(3).equals(itemType)) {
								// The maximum is the effective quantity.
								NumberDialog.setLimitValue(BigDecimal.valueOf(0.001),effectiveQty);
							}else {
								//普通的菜最小是不能低于1
								NumberDialog.setLimitValue(BigDecimal.ONE, effectiveQty);
							}
						break;}
					// Pre-bill printing needs a loaded table.
					case "print":{//打印预结单
							//存在未下单菜品时不允许打印预结单
							Boolean checkOrderItem=OrderService.checkOrderItem(orderItems, orderInfo.getId());
							// Every item must be saved first.
							if(!checkOrderItem) {
								ConfirmDialog.show(I18n.t("当前存在菜品未下单，请下单后再打印预结单"), ConfirmDialog.Model.PROMPT);
								return;
							}
							//复制订单对象
							OrderEntity deepCopy=Utils.deepCopy(orderInfo, OrderEntity.class);
							// A deep copy goes to printing, so printing cannot change this panel's
							// order.
							OrderService.printOrder(1,tableEntity.getTitle(),deepCopy,orderItems);
						break;}
				// Other actions depend on whether the selected row is sent.
				default:
					//未下单的菜品
					if(Utils.ZERO.equals(dateTable.getSelectedEntity().getStatus())) {
							// Actions for unsent rows.
							switch (operateNames) {
							// Removes the row. A saved row is flagged and kept in
							// deletedOrderItems for the next save; an unsaved one just disappears.
							case "delete":
								//清除套餐活动
								Integer untionId=null;
								// The union id is captured before removal, so the companion row
								// can be found.
								if(itemEntity.getDiscountPlanId()!=null) {
									untionId=itemEntity.getDiscountUnionId();
								}
								// Only rows with an id exist in the database.
								if(itemEntity.getId()!=null) {
									itemEntity.setIsDeleted(1);
									deletedOrderItems.add(itemEntity);
								}
								// The row leaves the list before its companion is looked up.
								orderItems.remove(itemEntity);
								// A plan row takes its companion row with it.
								if(itemEntity.getDiscountPlanId()!=null) {
									removeDiscountUnionItem(untionId);
								}else if(itemEntity.getDiscountUnionId()!=null){
									// A companion row frees the plan row it belonged to.
									Optional<OrderItemEntity> findUnionItem=orderItems.stream().filter(i -> i.getDiscountPlanId()!=null && itemEntity.getDiscountUnionId().equals(i.getDiscountUnionId())).findFirst();
									if(findUnionItem.isPresent()) {
										findUnionItem.get().setDiscountPlanId(null);
										findUnionItem.get().setDiscountUnionId(null);
									}
								}
								// Recalculation also re-clamps the selection.
								calcAndUpdatePanel();
								//刷新选中行的业务员按钮
								if(dateTable.hasSelectedRow()) {
									// The salesman button follows the new selection.
									OrderItemEntity orderItemEntity=orderItems.get(dateTable.getSelectedRow());
									setBtnSelectSalesman(Utils.isEmpty(orderItemEntity.getSalesmanName())?I18n.t("业务员"):orderItemEntity.getSalesmanName(),orderItemEntity.getSalesmanId()!=null&&!Utils.ZERO.equals(orderItemEntity.getSalesmanId())?Utils.toString(orderItemEntity.getSalesmanId()):"-1");
								}
							break;
							// Sets a new quantity. The rounding entry is removed first.
							case "number":{//数量
									//清除菜品促销方案
									removeDiscountObj(itemEntity, 21);
									
									// The callback receives the entered quantity.
									NumberDialog.loadDialong(value -> {
										// The new quantity.
										BigDecimal qty=BigDecimal.valueOf(value);
										BigDecimal calcFreeNum=itemEntity.getCalcFreeNum();
										// Lowering or keeping the quantity is applied directly.
										if(calcFreeNum.compareTo(qty)>=0) {
											itemEntity.setQty(qty);
										}else {
											// The added units, checked against the food promotion
											// limit when the row is promoted.
											BigDecimal addQty=qty.subtract(calcFreeNum);
											// Only promoted rows (isAllDiscount 1) with a food
											// promotion are limited.
											Integer isAllDiscount=itemEntity.getIsAllDiscount();
											//获取当前商品促销价格
											FoodSalesPromotionDto foodSalesPromotionDto=salesPromotionPrice.get(itemEntity.getFoodId());
											//有商品促销设置,是整单折扣商品
											if(foodSalesPromotionDto!=null&&Utils.ONE.equals(isAllDiscount)){
												//累加相同菜品参与促销的数量
												for(OrderItemEntity orderItem:orderItems) {
													// Rows of the same promoted food add their counts,
													// this row included.
													Integer foodId=orderItem.getFoodId();
													Integer itemIsAllDiscount=orderItem.getIsAllDiscount();
													// Only promoted rows of the same food count.
													if(foodId.equals(itemEntity.getFoodId())&&Utils.ONE.equals(itemIsAllDiscount)) {
														addQty=addQty.add(orderItem.getCalcFreeNum());
													}
												}
												//促销限量
												BigDecimal limitedQuantity=foodSalesPromotionDto.getLimitedQuantity();
												//判断当前操作数量+当前促销数量是否大于限量
												if(addQty.compareTo(limitedQuantity)==1) {
													//差额
													BigDecimal subLimit=addQty.subtract(limitedQuantity);
													//按促销价的数量
													BigDecimal promotionQty=qty.subtract(subLimit);
													//超出限量的部分按原价另增一项
													OrderItemEntity deepCopy=Utils.deepCopy(itemEntity, OrderItemEntity.class);
													// Example with a limit of 5 and a row of 3 set to 7:
													// added 4 + existing 3 = 7, excess 2, so this row
													// keeps 5 and a copy of 2 at the original price is
													// added.
													deepCopy.setQty(subLimit);
													deepCopy.setReturnfoodnumber(BigDecimal.ZERO);
													deepCopy.setGivefoodnumber(BigDecimal.ZERO);
													//清除折扣属性
													deepCopy.setIsAllDiscount(Utils.ZERO);
													deepCopy.setDiscountObj(null);
													deepCopy.setPrice(deepCopy.getOriginalPrice());
													deepCopy.setAmount(deepCopy.getPrice().multiply(deepCopy.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
													// The excess row goes at the end of the list.
													orderItems.add(deepCopy);
													//当前项保留促销数量
													itemEntity.setQty(promotionQty);
												}else {
													// Within the limit the new quantity applies
													// directly.
													itemEntity.setQty(qty);
												}
											}
											else {
												// Rows without a promotion take the new quantity
												// directly.
												itemEntity.setQty(qty);
											}
										}
										
										//检查是否存在优惠套餐,删除活动
										checkDiscountItem(itemEntity);
										// A plan whose threshold is no longer reached is dropped
										// first.
										calcAndUpdatePanel();
									}, curBtn, 4);
								// The food's starting quantity is the floor; a missing food counts
								// as 1.
								FoodEntity itemFood=GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								// A missing food counts as 1.
								BigDecimal startOrderQty=itemFood!=null?itemFood.getStartOrderQty():BigDecimal.ONE;
								//起点数量为1时最小数量按0.01
								if(startOrderQty.compareTo(BigDecimal.ONE)==0) {
									// A starting quantity of 1 is relaxed to 0.01.
									startOrderQty=BigDecimal.valueOf(0.01);
								}
								//设置可最小减去多少不能为负数
								NumberDialog.setMinValue(itemEntity.getReturnfoodnumber().add(itemEntity.getGivefoodnumber()).add(startOrderQty));
							break;}
							// Price prompt for current-price rows, opened by updateOrderPanel
							// after such a row is added.
							case "currentPrice":{//当前售价，当单位规格和数量变化售价时，可以手动输入单价
									// Set before opening, so the next dialog opens modal with a
									// minimum of 1.
									NumberDialog.modalityType = true;
									NumberDialog.setMinValue(BigDecimal.ONE);
									// The entered value becomes both price and original, with no
									// discount; the dialog is anchored at the price button, found
									// by name.
									NumberDialog.loadDialong(val -> {
										itemEntity.setDiscount(0);
										itemEntity.setPrice(BigDecimal.valueOf(val));
										itemEntity.setOriginalPrice(itemEntity.getPrice());
										calcAndUpdatePanel();
									}, Arrays.stream(foodOperatePanel.getComponents()).filter(c -> c.getName().equals("price")).findFirst().get(), 4,itemEntity.getPrice());
							break;}
							// Opens the flavor dialog on the row's remark.
							case "flavor":{//口味
											//清除菜品促销方案
											removeDiscountObj(itemEntity, 21);
											
											// The remark is parsed into a name-to-cost map.
											SelectFlavorDialog.loadDialog(parseJsonObject(orderItems.get(selectedRow).getRemark()), val -> {
												//减去旧的口味加价,加上新的口味加价
												BigDecimal oldCost=Utils.bigSum(parseJsonObject(itemEntity.getRemark()).values().stream().map(v -> new BigDecimal(v.toString())));
												// The new selection replaces the remark.
												itemEntity.setRemark(JSON.toJSONString(val));
												// Surcharge = old surcharge - old flavor costs +
												// new: 5 with old costs 2 and new 3 gives 6.
												itemEntity.setAddCost(itemEntity.getAddCost().subtract(oldCost).add(Utils.bigSum(val.values())));
												calcAndUpdatePanel();
												});
										break;}
							// Applies a discount plan to the row, often by splitting it into a
							// main row and a companion row sharing a union id.
							case "discountPlan":{//促销套餐
									// Refused while a store-wide discount is active.
									if(Session.isEffective()) {
										MessageDialog.show(I18n.t("全场折扣中!"));
										return;
									}
									// A row already in a whole discount or a plan is refused.
									if(Utils.ONE.equals(itemEntity.getIsAllDiscount())||itemEntity.getDiscountPlanId()!=null) {
										MessageDialog.show(I18n.t("菜品只允许参与一种折扣方案!"));
										return;
									}
									// The callback receives the chosen plan.
									DiscountPlanDialog.load(selectPanelExamplePanel, plan -> {
										// The copy becomes the companion row where the plan type
										// needs one.
										OrderItemEntity itemCopy = null;
										if(itemCopy==null) {
											itemEntity.setDiscountObj(null);
											itemCopy = Utils.deepCopy(itemEntity);
											// The new union id is the highest present plus 1: with
											// 1 and 3 in use it is 4; with none it is 1.
											OptionalInt findUnionId= orderItems.stream().filter(i -> i.getDiscountUnionId()!=null).mapToInt(OrderItemEntity::getDiscountUnionId).max();
											// 1 when no union id is in use.
											Integer maxUnionId=Utils.ONE;
											if(findUnionId.isPresent()) {
												maxUnionId=findUnionId.getAsInt()+1;
											}
											// Both rows share the union id.
											itemEntity.setDiscountUnionId(maxUnionId);
											itemCopy.setDiscountUnionId(maxUnionId);
										}
										// The plan id stays on the main row; the companion has
										// none.
										itemEntity.setDiscountPlanId(plan.getPlanId());
										
										//买赠
										if(Utils.ZERO.equals(plan.getType())) {
											//获取需要参加套餐的菜品数量
											BigDecimal qty=itemEntity.getQty();
											//最小购买多少件
											if(qty.compareTo(plan.getValue1())==-1) {
												// Buy-and-give (type 0): the row is raised to the
												// minimum purchase value1.
												qty=plan.getValue1();
												itemEntity.setQty(qty);
											}
											
											//根据数量判断赠送数量
											Integer valueType=plan.getValueType();
											// Value type 1 gives per full set: qty 5, value1 2,
											// value2 1 gives floor(5 / 2) × 1 = 2.
											if(Utils.ONE.equals(valueType)){
												// Whole sets only, rounded down.
												BigDecimal giveQty=qty.divide(plan.getValue1(),0, BigDecimal.ROUND_DOWN).multiply(plan.getValue2());
												itemCopy.setQty(giveQty);
												itemCopy.setGivefoodnumber(giveQty);
											}else {
												// Other value types give the fixed value2.
												itemCopy.setQty(plan.getValue2());
												itemCopy.setGivefoodnumber(plan.getValue2());
											}
											// The free copy carries no discount.
											itemCopy.setDiscount(Utils.ZERO);
											//查询菜品类型,通过菜品id
											FoodEntity foodEntity=GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
											// A weighed food is split: the main row keeps qty
											// minus the free quantity.
											if(qty.compareTo(plan.getValue1())>=0&&Utils.ONE.equals(foodEntity.getIsweigh())) {
												itemEntity.setQty(qty.subtract(itemCopy.getQty()));
											}
											// The main row has nothing given.
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											// The free copy goes right after the main row.
											orderItems.add(selectedRow + 1, itemCopy);
											DiscountObjDto discountObj=new DiscountObjDto();
											// Type 1 entry on the copy.
											discountObj.setType(1);
											itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
										}else if(Utils.ONE.equals(plan.getType())){//第n件打折
											//如果第一件打折,不用计算拆分
											if(plan.getValue1().compareTo(BigDecimal.ONE)==0) {
												// Type 1 with value1 = 1: the row becomes a single
												// discounted unit with no companion, value2 percent
												// of its price.
												itemEntity.setQty(BigDecimal.ONE);
												itemEntity.setGivefoodnumber(BigDecimal.ZERO);
												itemEntity.setDiscount(plan.getValue2().intValue());
												itemEntity.setOriginalPrice(itemEntity.getPrice());
												itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
												itemEntity.setDiscountUnionId(null);
												DiscountObjDto discountObj=new DiscountObjDto();
												discountObj.setQuantity(itemEntity.getQty());
												discountObj.setType(2);
												itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
											}else {
												//如果是第1,2....件打折,
												//计算拆分
												itemEntity.setQty(plan.getValue1().subtract(BigDecimal.ONE));
												// nth-item discount: with value1 3 and value2 50 the
												// row keeps 2 at full price and the copy holds 1 at
												// half price.
												itemEntity.setGivefoodnumber(BigDecimal.ZERO);
												itemCopy.setDiscount(plan.getValue2().intValue());
												itemCopy.setQty(BigDecimal.ONE);
												itemCopy.setGivefoodnumber(BigDecimal.ZERO);
												itemCopy.setOriginalPrice(itemCopy.getPrice());
												itemCopy.setPrice(itemCopy.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
												// The discounted copy goes after the row.
												orderItems.add(selectedRow + 1, itemCopy);
												DiscountObjDto discountObj=new DiscountObjDto();
												discountObj.setType(2);
												itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
											}
										}else if(Utils.TWO.equals(plan.getType())){//打折
											// Plain discount (type 2): the row is raised to value1
											// and priced at value2 percent, with no companion.
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											if(itemEntity.getQty().compareTo(plan.getValue1())==-1) {
												itemEntity.setQty(plan.getValue1());
											}
											// Percentage stored as an integer.
											itemEntity.setDiscount(plan.getValue2().intValue());
											itemEntity.setOriginalPrice(itemEntity.getPrice());
											itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											// No companion, so the union id is cleared.
											itemEntity.setDiscountUnionId(null);
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(3);
											itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
										}
										
										// Reprices with the new entries.
										calcAndUpdatePanel();
									});
								break;}
							default:
								break;
							}
					} else if (Utils.ONE.equals(itemEntity.getStatus())) {
						// Actions for sent rows.
						switch (operateNames) {
							// Reminder for chosen sent items of the order.
							case "reminder":{//催菜
									// An item reminded since the last load is refused.
									if(lastReminderItemId.size() > 0) {
										if(lastReminderItemId.contains(itemEntity.getId())) {
											MessageDialog.show(I18n.t("刚刚已经催过了!"));
											return;
										}
									}
									// The slip title carries the table title, so a table must be
									// loaded.
									String title="桌台:"+tableEntity.getTitle();
									// The dialog offers this order's sent items, excluding
									// set-meal details (type 5) and status 6.
									Map<String,Object> params=Utils.getMap("orderId",orderInfo.getId());
									params.put("status", 1);
									params.put("notItemType", 5);
									params.put("notCanteenStatus", 6);
									// Collects the urge counts so this panel's rows can be synced
									// after the dialog.
									Map<Integer,Integer> urgeMap=new HashMap<>();
									// Each chosen item is updated in the database with status 5
									// and urge count + 1, then one kitchen slip lists them all.
									FoodSelectDialog2.loadDialog(value -> {
										// Each chosen item gets its own update.
										for(OrderItemEntity orderItemEntity:value) {
											lastReminderItemId.add(orderItemEntity.getId());
											OrderItemEntity orderItem=new OrderItemEntity();
											orderItem.setId(orderItemEntity.getId());
											// A missing count becomes 1.
											orderItem.setUrgeNum(orderItemEntity.getUrgeNum() == null ? 1 :(orderItemEntity.getUrgeNum() + 1));
											orderItem.setCanteenStatus(5);
											urgeMap.put(orderItem.getId(),orderItem.getUrgeNum());
											// Only id, urge count and canteen status are written.
											GetSqlite.getOrderItemService().updateByPrimaryKey(orderItem);
											orderItemEntity.setUrgeNum(orderItem.getUrgeNum());
										}
										// One slip for all chosen items.
										Print.printKitchen("催菜单", title, orderInfo, value);
										MessageDialog.show(I18n.t("催菜成功!"));
									},params);
									//同步催菜状态到当前订单项
									orderItems.forEach(o -> {
									// Rows with an id take the count stored by the dialog.
									if(o.getId()!=null) {
										Integer urge=urgeMap.get(o.getId());
										if(urge!=null) {
											o.setCanteenStatus(5);
											o.setUrgeNum(urge);
										}
									}
									});
									
									// Pushes the updated items to the scan-code order service.
									ScanCodeOrder.pcToScanCode(orderInfo, orderItems, orderInfo.getExternalId());
									calcAndUpdatePanel();
								break;}
							// Returns units of a sent row. The rounding entry is removed first.
							case "return":{//退菜
									//清除菜品促销方案
									removeDiscountObj(itemEntity, 21);
									
									// A missing return count is 0.
									BigDecimal returnfoodnumber=itemEntity.getReturnfoodnumber()==null?BigDecimal.ZERO:itemEntity.getReturnfoodnumber();
									//有效数量
									BigDecimal effectiveQty=itemEntity.getQty().subtract(returnfoodnumber);
									// Nothing left to return.
									if(BigDecimal.ZERO.compareTo(effectiveQty) >= 0) {
										return;
									}
									//超出优先数量的部分从赠菜数量中扣除
									BigDecimal givefoodnumber=itemEntity.getGivefoodnumber()==null?BigDecimal.ZERO:itemEntity.getGivefoodnumber();
									// Priority = effective - given: qty 5, none returned, 2 given
									// gives effective 5, priority 3.
									BigDecimal priorityQty=effectiveQty.subtract(givefoodnumber);
									
									// Permission first, then the reason dialog does the work.
									NumberDialog.loadDialong(val -> {
										// Needs the return permission.
										if(PermissionCheckDialog.loadDialog(UserThronesEntity::getBackfood)) {
											Map<String,String> map=new HashMap<>();
											// The work happens inside the reason callback and
											// stops on an empty reason.
											RefuseOrderDialog.loadDialog(reasonVal -> {
												if(Utils.isEmpty(reasonVal)) {
													return;
												}
												// More than the effective quantity is refused.
												if(BigDecimal.valueOf(val).compareTo(effectiveQty)==1) {
													return;
												}
												//剩余点菜数量
												BigDecimal balanceQty=effectiveQty.subtract(BigDecimal.valueOf(val));
												// The remaining quantity has to be 0 or at least the
												// starting quantity.
												FoodEntity itemFood=GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
												// A missing food counts as 1.
												BigDecimal startOrderQty=itemFood!=null?itemFood.getStartOrderQty():BigDecimal.ONE;
												// A starting quantity of 1 is relaxed to 0.01.
												BigDecimal minQty=startOrderQty.compareTo(BigDecimal.ONE)==0?BigDecimal.valueOf(0.01):startOrderQty;
												//剩余数量小于起点数量
												if(balanceQty.compareTo(BigDecimal.ZERO)==1&&balanceQty.compareTo(minQty)==-1) {
													// With starting quantity 2, effective 5 and 4
													// returned, 1 would remain, so this is refused.
													MessageDialog.show(String.format(I18n.t("起点数量为【%s】"), startOrderQty.toString()));
													return;
												}
												//判断原单备注是否有退菜的理由,根据实际有效数量,删除相关过程数据
												JSONObject object=new JSONObject();
												// The remark is parsed only when it holds JSON.
												String remark=itemEntity.getRemark();
												if(Utils.isNotEmpty(remark)&&Utils.isJsonValue(remark)) {
													object=JSON.parseObject(remark);
												}
												//判断剩余数量,如果是0,删除所有活动
												if(balanceQty.compareTo(BigDecimal.ZERO)==0) {
													//删除打折产生的对象
													removeDiscountObj(itemEntity, 0,4,5,6,7,8,9,20);
												}else {
													//有剩余数量,更新数量
													updateDiscountObj(itemEntity, balanceQty);
												}
												
												//如果操作数量大于优先数量，重新扣赠送点菜数量
												if(BigDecimal.valueOf(val).compareTo(priorityQty)==1) {
													//赠菜数量-（操作数量-优先数量） 重新计算赠菜数
													itemEntity.setGivefoodnumber(givefoodnumber.subtract(BigDecimal.valueOf(val).subtract(priorityQty)));
													//判断当前赠菜是否是0了，是的话 删除赠菜备注属性
													if(itemEntity.getGivefoodnumber().compareTo(BigDecimal.ZERO)<=0) {
														// Returning beyond the priority takes from given
														// units: 4 returned with priority 3 and 2 given
														// leaves 1 given; at 0 the give note goes.
														itemEntity.setGivefoodnumber(BigDecimal.ZERO);
														Set<String> strings=object.keySet();
														if(Utils.isNotEmpty(strings)) {
															for(String s:strings) {
																if(s.contains("赠菜")) {
																	object.remove(s);
																	break;
																}
															}
														}
													}
												}
												
												// The returned units add to the earlier returns.
												itemEntity.setReturnfoodnumber(returnfoodnumber.add(BigDecimal.valueOf(val)));
												if(null!=PermissionCheckDialog.getAuthUserId()) {
													//授权人不是本人时记录授权人
													if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
														itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
													}
												}
												//添加理由
												object.put(PrintFieldNameConfig.RETURN_FOOD_NAME.concat(":") + reasonVal, "0");
												// The reason is stored as a remark key with value
												// "0".
												itemEntity.setRemark(object.toJSONString());
												// Stored for the log.
												map.put("reason", reasonVal);
												
												// Reprices and logs.
												calcAndUpdatePanel();
												Common.addOperateLog(1,"订单-退菜",orderInfo.getId(),String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(),itemEntity.getFoodName(), val),String.valueOf(map.get("reason")));
											}, I18n.t("退菜理由"), 0);
											// Read after the dialog returns.
											if(Utils.isEmpty(map.get("reason")))return;
										}
									}, curBtn, 4, priorityQty);
									
									
									// Returns may be fractional down to 0.01, up to the effective
									// quantity.
									NumberDialog.setLimitValue(BigDecimal.valueOf(0.01), effectiveQty);
									
								break;}
							default:
								break;}
					}
						break;
				}
				
			}
		}
	}

	// Drops the discount plan from an item whose quantity no longer reaches the plan's threshold.
	private void checkDiscountItem(OrderItemEntity i) {
		// Only unsent rows holding a plan are checked.
		if (Utils.ZERO.equals(i.getStatus()) && i.getDiscountPlanId() != null) {
			// The plan row's thresholds come from the database.
			DiscountPlanEntity planEntity = GetSqlite.getDiscountPlanService().selectByPrimaryKey(i.getDiscountPlanId());
			// Dropped when short of the threshold: types 0 and 2 need value1 units, type 1 needs
			// value1 - 1. With type 1 and value1 3, a row of 1 gives 2 < 3 and loses the plan.
			if (Utils.ZERO.equals(planEntity.getType()) && i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1
					|| Utils.ONE.equals(planEntity.getType())
							&& i.getCalcFreeNum().add(BigDecimal.ONE).compareTo(planEntity.getValue1()) == -1
					|| Utils.TWO.equals(planEntity.getType())
							&& i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1) {
				// The companion row goes first, then the plan fields.
				removeDiscountUnionItem(i.getDiscountUnionId());
				i.setDiscountPlanId(null);
				i.setDiscountUnionId(null);
				i.setDiscount(0);
				i.setPrice(i.getOriginalPrice());
				// Plan types 0, 1, 2 wrote entries of types 1, 2, 3, so type + 1 removes the
				// matching one along with type 0.
				removeDiscountObj(i, planEntity.getType().intValue() + 1, 0);
			}
		}
	}

	/**
	 * Drops a plan that has no union row, as left by the nth-item and plain discount plans.
	 */
	private void checkDiscountPlanItem(OrderItemEntity i) {
		// Plan id with no union id.
		if (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null) {
			i.setDiscountPlanId(null);
			i.setDiscountUnionId(null);
			// Removes the plan entry types 1, 2 and 3.
			removeDiscountObj(i, 1, 2, 3);
		}
	}

	// Marks the item linked to the given discount union as deleted and takes it out of the order.
	private void removeDiscountUnionItem(Integer unionId) {
		// A null union id means no companion.
		if (unionId != null) {
			// The companion is the row with that union id and no plan id.
			Optional<OrderItemEntity> findUnionItem = orderItems.stream()
					.filter(i -> i.getDiscountPlanId() == null && unionId.equals(i.getDiscountUnionId())).findFirst();
			if (findUnionItem.isPresent()) {
				OrderItemEntity unionItem = findUnionItem.get();
				unionItem.setIsDeleted(1);
				deletedOrderItems.add(unionItem);
				orderItems.remove(unionItem);
			}
		}
	}

	/**
	 * Applies a whole-order percentage to each eligible row.
	 */
	private void addDiscountObjAll(DiscountObjDto discountObj, BigDecimal discount) {
		// Default-true setting: fold the flavor surcharge into the original price.
		boolean isTasteDiscount = Boolean.valueOf(
				ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
		// Rows with number1 set or in a plan are skipped.
		for (OrderItemEntity itemEntity : orderItems) {
			Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
			Integer number1 = itemEntity.getNumber1() == null ? Utils.ZERO : itemEntity.getNumber1();
			// Both must be 0 to take the discount.
			if (Utils.ZERO.equals(number1) && Utils.ZERO.equals(discountUnionId)) {
				// With the setting on, the surcharge is folded in before discounting.
				if (isTasteDiscount) {
					itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
					itemEntity.setAddCost(BigDecimal.ZERO);
				}
				// Price = original × discount / 100, half-up to 2 places.
				itemEntity.setPrice(
						itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, RoundingMode.HALF_UP));
				itemEntity.setDiscount(discount.intValue());
				itemEntity.setIsAllDiscount(0);
				if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
					itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				// The same entry object is added to every eligible row.
				addDiscountObj(itemEntity, discountObj);
			}
		}
	}

	/**
	 * Stores discount entries as JSON: one object, or an array once a second type is added; a type
	 * is never added twice.
	 */
	private void addDiscountObj(OrderItemEntity i, DiscountObjDto discountObj) {
		// Empty: the single entry becomes an object.
		if (Utils.isEmpty(i.getDiscountObj())) {
			i.setDiscountObj(JSON.toJSONString(discountObj));
		} else if (i.getDiscountObj().startsWith("{")) {
			// Existing object: a different type turns it into a two-element array; the same type
			// leaves it unchanged.
			DiscountObjDto itemDiscountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			// Types compared, not content.
			if (itemDiscountObj.getType().compareTo(discountObj.getType()) != 0) {
				String discountObjStr = String.format("[%s,%s]", i.getDiscountObj(), JSON.toJSONString(discountObj));
				i.setDiscountObj(discountObjStr);
			}
		} else if (i.getDiscountObj().startsWith("[")) {
			// Existing array: the entry is appended only if its type is absent.
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			// Count of entries of the same type.
			long findCount = discountObjs.stream().filter(d -> discountObj.getType().equals(d.getType())).count();
			if (findCount == 0) {
				discountObjs.add(discountObj);
				i.setDiscountObj(JSON.toJSONString(discountObjs));
			}
		}
	}

	/**
	 * Clears the per-row discount entries on every row.
	 */
	private void removeDiscountObjAll() {
		for (OrderItemEntity orderItem : orderItems) {
			// Same types as for a row that was fully returned.
			removeDiscountObj(orderItem, 0, 4, 5, 6, 7, 8, 9, 20);
		}
	}

	/**
	 * Removes entries whose type is listed. A removed type 21 entry also resets the price to the
	 * original and adds its difference back: 23.00 plus 0.45 becomes 23.45.
	 */
	private void removeDiscountObj(OrderItemEntity i, Integer... discountType) {
		List<Integer> discountTypes = Arrays.asList(discountType);
		// Single-object form.
		if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("{")) {
			DiscountObjDto discountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			// The object goes only if its type is listed.
			if (discountTypes.contains(discountObj.getType())) {
				// Type 21 restores the rounded-away amount.
				if (21 == discountObj.getType())
				{
					// The price returns to its original.
					i.setPrice(i.getOriginalPrice());
					i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
				}
				i.setDiscountObj(null);
			}
		} else if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("[")) {
			// Array form.
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			List<DiscountObjDto> removedObjs = discountObjs.stream().filter(d -> discountTypes.contains(d.getType()))
					.collect(Collectors.toList());
			// removeIf reports whether anything was removed.
			boolean isRemove = discountObjs.removeIf(d -> discountTypes.contains(d.getType()));
			if (isRemove) {
				// Each removed type 21 entry restores the price and adds its amount back.
				for (DiscountObjDto discountObj : removedObjs)
					if (discountTypes.contains(discountObj.getType())&&21 == discountObj.getType())
					{
						i.setPrice(i.getOriginalPrice());
						i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
					}	
				
				// An empty array becomes null, not "[]".
				i.setDiscountObj(Utils.isEmpty(discountObjs) ? null : JSON.toJSONString(discountObjs));
			}
		}
	}
	/**
	 * Rescales each entry to a new quantity at its per-unit value; entries with a zero total only
	 * get the new quantity.
	 */
	private void updateDiscountObj(OrderItemEntity i, BigDecimal qty) {
		// Single-object form.
		if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("{")) {
			DiscountObjDto discountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			BigDecimal totalAmount = discountObj.getTotalAmount();
			// Zero total: only the quantity changes.
			if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
				discountObj.setQuantity(qty);
			} else {
				// Unit saving = total / quantity, 2 places: 6.00 over 3 is 2.00, so 2 units give
				// 4.00.
				BigDecimal price = discountObj.getTotalAmount().divide(discountObj.getQuantity(), 2, RoundingMode.HALF_UP);
				discountObj.setQuantity(qty);
				discountObj.setTotalAmount(qty.multiply(price).setScale(2, RoundingMode.HALF_UP));
			}
			i.setDiscountObj(JSON.toJSONString(discountObj));
		} else if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("[")) {
			// Array form.
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			// Each entry is rescaled the same way.
			for (DiscountObjDto discountObj : discountObjs) {
				BigDecimal totalAmount = discountObj.getTotalAmount();
				if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
					discountObj.setQuantity(qty);
				} else {
					BigDecimal price = discountObj.getTotalAmount().divide(discountObj.getQuantity(), 2, RoundingMode.HALF_UP);
					discountObj.setQuantity(qty);
					discountObj.setTotalAmount(qty.multiply(price).setScale(2, RoundingMode.HALF_UP));
				}
			}
			i.setDiscountObj(JSON.toJSONString(discountObjs));
		}
	}

	/**
	 * Rebuilds the row's discount JSON with quantities and totals filled in; returns null when
	 * there is nothing to store.
	 */
	private String calcDiscountObj(OrderItemEntity i) {
		String itemDiscountObj = i.getDiscountObj();
		// Empty text, "{}" and "[]" all mean no entries.
		if (Utils.isEmpty(itemDiscountObj) || "{}".equals(itemDiscountObj) || "[]".equals(itemDiscountObj)) {
			return null;
		} else {
			String discountObj = null;
			// Normalises the single form to an array.
			if (itemDiscountObj.startsWith("{")) {
				itemDiscountObj = "[" + itemDiscountObj + "]";
			}
			// Parsed into a list.
			List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
			// Each entry type fills its own fields.
			String[] discountObjStr = discountObjs.stream().map(d -> {
				switch (d.getType()) {
				// Discount types compute a total once, on the first pass: (original - price) ×
				// chargeable count, rounded down; 20 → 17.60 on 2 units gives 4.80.
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 9:
					// Totals already filled are kept.
					if (d.getTotalAmount() == null) {
						d.setQuantity(i.getCalcFreeNum());
						d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity())
								.setScale(2, RoundingMode.DOWN));
					}
					break;
				// Give types (1, 7) are recomputed on each pass as given units × price, rounded
				// down.
				case 1:
				case 7:
					// Quantity is the given units.
					d.setQuantity(i.getGivefoodnumber());
					d.setTotalAmount(i.getGivefoodnumber().multiply(i.getPrice()).setScale(2, RoundingMode.DOWN));
					break;
				// Type 8 is stored as it is.
				case 8:
					break;
				// Type 21 keeps the total set by soloWipeZero with quantity 1.
				case 21:
					d.setQuantity(BigDecimal.ONE);
					d.setTotalAmount(d.getTotalAmount());
					break;
				default:
					break;
				}
				return JSON.toJSONString(d);
			}).filter(Utils::isNotEmpty).toArray(String[]::new);
			// One entry is stored as an object, several as an array.
			if (discountObjStr.length == 1) {
				discountObj = discountObjStr[0];
			} else if (discountObjStr.length > 1) {
				discountObj = "[" + String.join(",", discountObjStr) + "]";
			}
			return discountObj;
		}
	}

    /**
     * 下单
     */
    public OrderEntity downOrder(boolean isDown) {
        // isDown = true means an explicit down action and checks the down-order permission; false
        // comes from checkout and quick pay, which check later, only when unsent rows exist.
        if (
                (isDown && PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder))
                        ||
                        (!isDown)
        ) {
            // The begin and end times are logged.
            logger.info(String.format("Down order begin: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
            // Where the parent screen goes after a successful down.
            ICall fun = getDownloadCallBack();
            OrderEntity orderEntity = null;
            //反结账不做更改
            if (orderInfo.getId() != null && !isAntiCheckout) {
                // A saved order above status 1 was already settled elsewhere: the user is told,
                // the parent screen resets and nothing is saved.
                if (orderInfo.getStatus().compareTo(Utils.ONE) == 1) {
                    ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                    // The parent screen resets.
                    fun.call();
                    return null;
                }
            }

            // Each screen saves through its own OrderService call.
            switch (parentComponentName) {
                case "OrderTablePanel":
                    // An explicit down saves directly.
                    if (isDown) {
                        orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems, true);
                    } else {
                        // Checkout on the table screen counts unsent rows.
                        long count = orderItems.stream().filter(o -> o.getStatus().equals(0)).count();
                        //有未下单的菜品
                        if (count > 0
                                &&
                                !ConfirmDialog.show(I18n.t("订单中有未下单菜品,是否直接下单并结账?"))
                        ) {
                            return null;
                        }
                        // Unsent rows need confirmation and the down-order permission before
                        // saving.
                        if (count > 0 && !PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder)) {
                            return null;
                        }
                        orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems, true);
                    }
                    // After a down, other open orders on the same table are looked up.
                    if (orderEntity != null && isDown) {
                        Map<String, Object> objectMap = Utils.getMap("tableid", orderInfo.getTableId());
                        objectMap.put("status", 1);
                        // Open orders (status 1) on this table.
                        List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(objectMap);
                        // Only two or more open orders need handling.
                        if (Utils.isNotEmpty(orderEntities) && orderEntities.size() >= 2) {
                            // Exactly two: the other order is shown for comparison if it has
                            // items, otherwise voided.
                            if (orderEntities.size() == 2) {
                                for (OrderEntity entity : orderEntities) {
                                    // The current order is skipped.
                                    if (!entity.getId().equals(orderInfo.getId())) {
                                        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
                                        if (!Utils.isEmpty(orderItemEntities)) {
                                            ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
                                                    I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
                                        } else {
                                            // An empty duplicate is voided with status 9.
                                            entity.setStatus(9);
                                            GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                // More than two: of the other orders, the last two positions are
                                // compared or voided, earlier ones voided. With four, positions 0
                                // and 1 are voided and 2 and 3 compared.
                                for (int i = 0; i < orderEntities.size(); i++) {
                                    OrderEntity entity = orderEntities.get(i);
                                    // Last two positions only.
                                    if (!entity.getId().equals(orderInfo.getId())
                                            &&
                                            (i == orderEntities.size() - 1
                                                    ||
                                                    i == orderEntities.size() - 2)
                                    ) {
                                        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
                                        if (Utils.isNotEmpty(orderItemEntities)) {
                                            ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
                                                    I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
                                        } else {
                                            entity.setStatus(9);
                                            GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                        }
                                    } else if (!entity.getId().equals(orderInfo.getId()) && i < orderEntities.size() - 2) {
                                        // Earlier positions are voided without comparison.
                                        entity.setStatus(9);
                                        GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                    }
                                }
                            }
                        }
                        // Shown once the duplicates are handled.
                        MessageDialog.show(I18n.t("下单成功!"));
                    }
                    break;
                // Snack orders take the table, diner count and brand code from the snack screen,
                // except during anti-checkout.
                case "SnackTablePanel":
                    //跟随零食页面自由改变桌台等信息
                    if (!isAntiCheckout) {
                        // This local shadows the field; this.orderInfo below is the panel's order.
                        OrderEntity orderInfo = SnackTablePanel.getOrderInfo();
                        this.orderInfo.setTableId(orderInfo.getTableId());
                        this.orderInfo.setMealsNumber(orderInfo.getMealsNumber());
                        this.orderInfo.setAutoBrandCode(orderInfo.getAutoBrandCode());
                    }
                    // The two zeros are passed as they are.
                    orderEntity = OrderService.snackDownOrder(orderInfo, orderItems, deletedOrderItems, Utils.ZERO, Utils.ZERO);
                    break;
                case "TakeawayOrderPanel":
                    // The hand-input pad is closed before saving.
                    Common.closeHandInput();
                    // The address comes from the takeaway screen.
                    orderEntity = OrderService.takeawayDownOrder(orderInfo, TakeawayOrderPanel.getOrderAddress(), orderItems,
                            orderInfo.getOrderCode(), orderInfo.getRemarks());
                    //打印外卖小票
                    if (orderEntity != null && isDown) {
                        // The slip prints when the takeaway print toggle is on.
                        if (ConfigProperties.isTakeoutOrderPrint()) {
                            // The address record is read by the order id.
                            OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderInfo.getId());
                            String orderTime = addressEntity.getDownOrderTime();
                            String contactsAddress = addressEntity.getGiveAddress();
                            String contacts = addressEntity.getName();
                            String contactsNumber = addressEntity.getPhone();
                            String shipperName = addressEntity.getShipperName();
                            Integer orderSource = orderEntity.getOrderSource();
                            String source = I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[orderSource]);
                            // A missing discount is 0.
                            BigDecimal discountAmount = orderEntity.getDiscountAmount() == null ? BigDecimal.ZERO : orderEntity.getDiscountAmount();
                            // Printed amount = total - discount: 58 with 8 off prints 50.
                            BigDecimal amount = orderEntity.getShouldmoney().subtract(discountAmount);
                            Print.takeoutPrint(orderEntity.getOrderCode(), orderTime, shipperName, orderItems, "0",
                                    amount.toString(), contacts, contactsNumber, contactsAddress, source,
                                    orderEntity.getRemarks(), discountAmount.toString());
                        }
                        MessageDialog.show(I18n.t("下单成功!"));
                    }
                    break;
            }
            // On success the saved entity replaces orderInfo and the pending removals are cleared.
            if (orderEntity != null) {
                // Replaced before the callback, so it sees the saved order.
                this.orderInfo = orderEntity;
                // The parent callback only runs for an explicit down.
                if (isDown) {
                    fun.call();
                }
                // Removals are now in the database.
                deletedOrderItems.clear();
            }
            //如果有其他员工授权
            if (PermissionCheckDialog.getAuthUserId() != null
                    &&
                    !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())
            ) {
                Common.addOperateLog(Utils.ONE, "订单-下单", orderInfo.getId(),
                        String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()));
            }
            logger.info(String.format(
                    "Down order end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")
            ));
            return orderEntity;
        }
        return null;
    }

    /**
     * 处理下单后的处理函数体
     */
    public ICall getDownloadCallBack() {
        // The table screen returns to table selection; the snack and takeaway screens clear their
        // order; any other name gets a no-op.
        switch (parentComponentName) {
            case "OrderTablePanel":
                return () -> MainPanel.changePanel("TableInfoPanel");
            case "SnackTablePanel":
                return () -> {
                    SnackTablePanel.instance().clearOrder();
                    SnackTablePanel.instance().load();
                };
            case "TakeawayOrderPanel":
                return () -> TakeawayOrderPanel.instance().clearOrder();
        }
        // A no-op for any other name.
        return () -> {
        };
    }

    /**
     * 结算支付操作
     *
     */
    protected class PayActionListener implements ActionListener {
        /**
         * 按钮触发
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // An empty order does nothing.
            if (Utils.isEmpty(orderItems)) {
                return;
            }
            // Anti-checkout orders are refused.
            if (isAntiCheckout) {
                MessageDialog.show(I18n.t("反结账不允许快捷支付!"));
                return;
            }
            // The button name picks the payment.
            JButton curBtn = (JButton) e.getSource();
            StoreSettingDto storeSetting = Session.getStoreSetting();
            // The order is saved before any payment; a null result stops here.
            OrderEntity orderEntity = downOrder(false);
            if (orderEntity != null) {
                // A table joined as operate status 1 is refused.
                Integer operateStatus = tableEntity == null ? null : tableEntity.getOperateStatus();
                if (Utils.ONE.equals(operateStatus)) {
                    MessageDialog.show(I18n.t("桌台并台中，不支持快捷支付"));
                    return;
                }
                String btnName = curBtn.getName();
                // Each pay button is matched by its name.
                switch (btnName) {
                    case "微信":
                        // WeChat Pay opens only when the store enables it; otherwise it falls to
                        // the generic quick payment below.
                        if (Utils.ONE.equals(storeSetting.getWechatPay())) {
                            BaseDto result = WechatScanPayDialog.loadDialog(orderEntity.getShouldmoney());
                            if (result.isSuccess()) {
                                // The dialog's result map becomes the payment record's JSON;
                                // method code 2.
                                JSONObject payRes = new JSONObject((Map<String, Object>) result.getMsg());
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(Utils.ONE);
                                paymentRecord.setScanPayCode(payRes.getString("auth_code"));
                                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                                //微信支付
                                paymentRecord.setPaymentMethod(2);
                                paymentRecord.setUnionJsonObj(payRes.toJSONString());
                                // The order is settled with this record.
                                SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
                            }
                            // Done whether or not payment succeeded.
                            return;
                        }
                        // Disabled: generic quick payment.
                        break;
                    case "支付宝":
                        if (Utils.ONE.equals(storeSetting.getAiliPay())) {
                            BaseDto result = AiliScanPayDialog.loadDialog(orderEntity.getShouldmoney());
                            if (result.isSuccess()) {
                                AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(Utils.ONE);
                                paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
                                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                                //支付宝支付
                                paymentRecord.setPaymentMethod(3);
                                paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));
                                Common.getScreenSize();
                                SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
                            }
                            return;
                        }
                        break;
                    // Cash goes to the generic quick payment.
                    case "现金":
                        break;
                    case "消费机":
                        // These methods settle inside their own helpers.
                        consumeMachinePay(orderEntity, btnName);
                        return;
                    case "刷脸":
                        doFacePay(orderEntity, storeSetting.getShopName(), btnName);
                        return;
                    case "扫码支付":
                        scanPay(storeSetting, orderEntity, btnName, null);
                        return;
                    case "会员储值":
                        doSearchMember(orderEntity.getId());
                        return;
                    // Unknown names do nothing.
                    default:
                        return;
                }
                // Generic quick payment with no payment record.
                SettlementDialog.quickPayment(orderEntity, btnName, null);
            }
        }
    }

    /**
     * 口味操作
     *
     */
    protected class FlavorActionListener implements ActionListener {
        /**
         * 按钮触发
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Each taste button is named after the taste id.
            JButton curBtn = (JButton) e.getSource();
            // The taste is read by that id.
            TasteEntity tasteEntity = GetSqlite.getTasteService().selectByPrimaryKey(Integer.valueOf(curBtn.getName()));
            // A missing cost counts as 0.
            BigDecimal costFee = tasteEntity.getCostFee() == null ? BigDecimal.ZERO : tasteEntity.getCostFee();
            int selectedRow = dateTable.getSelectedRow();
            // Only an unsent selected row is changed.
            if (Utils.isNotEmpty(orderItems) && selectedRow > -1 && Utils.ZERO.equals(orderItems.get(selectedRow).getStatus())) {
                OrderItemEntity itemEntity = orderItems.get(selectedRow);
                JSONObject remarkJson = parseJsonObject(itemEntity.getRemark());
                // Toggles the taste: present means removed with its cost subtracted, absent means
                // added.
                if (remarkJson.containsKey(tasteEntity.getTitle())) {
                    remarkJson.remove(tasteEntity.getTitle());
                    itemEntity.setAddCost(itemEntity.getAddCost().subtract(costFee));
                } else {
                    // Adding records the cost and raises the surcharge.
                    remarkJson.put(tasteEntity.getTitle(), costFee);
                    itemEntity.setAddCost(itemEntity.getAddCost().add(costFee));
                }
                // The remark JSON is rewritten and the row repriced.
                itemEntity.setRemark(remarkJson.toJSONString());
                calcAndUpdatePanel();
            }
        }
    }

    /**
     * Renders first-column text in bold with a tooltip, other columns centred.
     */
    protected class TableModelRenderer extends DefaultTableCellRenderer {
        Font firstColumnFont = FontConfig.yaheiBoldFont_15;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            // Starts from the default label.
            JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // Column 0 left-aligned, others centred.
            lbl.setHorizontalAlignment(column > 0 ? CENTER : LEFT);
            lbl.setFont(column > 0 ? App.Swing.COMMON_FONT.deriveFont(14f) : firstColumnFont);
            lbl.setToolTipText(column > 0 ? null : lbl.getText());
            //菜品口味
            if (value.toString().contains("#split#")) {
                // A "#split#" value becomes a two-line cell: food name above, remark below in
                // grey.
                String[] values = value.toString().split("#split#");
                // The row is made twice the table's row height.
                table.setRowHeight(row, table.getRowHeight() * 2);
                JPanel rowPanel = new JPanel();
                rowPanel.setLayout(new GridLayout(2, 1));
                rowPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                JLabel lblFoodName = new JLabel(values[Utils.ZERO]);
                lblFoodName.setFont(super.getFont());
                lblFoodName.setToolTipText(lblFoodName.getText());
                // A leading space indents the remark.
                JLabel lblRemarks = new JLabel(" " + values[Utils.ONE]);
                lblRemarks.setForeground(App.Swing.COMMON_BORDER_GRAY);
                rowPanel.add(lblFoodName);
                rowPanel.add(lblRemarks);
                return rowPanel;
            }
            return lbl;
        }
    }

    /**
     * 代码触发
     */
    public void execAction(String btnName) {
        // No callback.
        execAction(btnName, null);
    }

    /**
     * Drives OperateActionListener from code with just an action name, for example "checkout",
     * "currentPrice" or a whole-order choice.
     */
    public void execAction(String btnName, ICall fun) {
        // A throwaway button carries the name; its text changes are not shown anywhere.
        JButton btn = new JButton();
        btn.setName(btnName);
        // The action event has the throwaway button as source.
        operateAction.actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, btn.getActionCommand()), fun);
    }

    /**
     * Current merge mode.
     */
    public boolean getIsMerge() {
        return isMerge;
    }

    /**
     * 移动选中行
     *
     * @param moveIndex 移动行数（正数下移；负数上移）
     */
    private void moveRow(int moveIndex) {
        // The new index is clamped by setSelectedIndex, so moving past either end stays on the
        // edge row.
        dateTable.setSelectedIndex(dateTable.selectedIndex + moveIndex);
        dateTable.refresh();
    }

    /**
     * Reads a remark as a name-to-cost map.
     */
    private JSONObject parseJsonObject(String jsonStr) {
        // Null, empty and "{}" give an empty map.
        if (Utils.isEmpty(jsonStr) || "{}".equals(jsonStr)) { // 包含null
            return new JSONObject();
        }
        // Braced text is parsed as JSON.
        if (
                jsonStr.startsWith("{")
                        &&
                        jsonStr.endsWith("}")
        ) {
            return JSON.parseObject(jsonStr);
        } else {
            //口味
            String[] val = jsonStr.split(",");
            // Other text is a comma list of names, each with cost 0: "spicy,no onion" gives
            // {spicy:0, no onion:0}.
            JSONObject flavorJson = new JSONObject();
            for (String v : val) {
                // Each name gets cost 0.
                flavorJson.put(v, BigDecimal.ZERO);
            }
            return flavorJson;
        }
    }

    /**
     * The current order.
     */
    public OrderEntity getOrderInfo() {
        return orderInfo;
    }

    /**
     * Draws checked-out rows first, disabled, then one row per orderItems entry; selectedIndex
     * indexes orderItems only, not the checked-out rows.
     */
    class CustomTable extends JPanel {
        /**
         * Kept within 0..size-1 by setSelectedIndex.
         */
        private int selectedIndex;
        /**
         * Non-null while a highlight reset is pending.
         */
        private Timer syncHighlightTimer;

        /**
         * 按操作类型返回高亮颜色
         */
        private Color highlightColor(String opType) {
            //删除、退菜
            if ("itemDelete".equals(opType) || "returnDish".equals(opType)) {
                // Deletes and returns get one colour, reminders another, other changes a third.
                return new Color(255, 204, 204);
            }
            //催菜
            if ("urgeDish".equals(opType)) {
                return new Color(255, 229, 153);
            }
            // Any other operation type.
            return new Color(204, 224, 245);
        }

        /**
         * 延时刷新以取消同步高亮，已在计时中则不重复启动
         */
        private void scheduleSyncHighlightRestore() {
            // Calls while a reset is pending are ignored.
            if (syncHighlightTimer != null) {
                return;
            }
            // One-shot timer: after 8200 ms it clears itself and refreshes, and the refresh
            // highlights only rows SyncChangeHolder still matches.
            syncHighlightTimer = new Timer(8200, e -> {
                syncHighlightTimer.stop();
                syncHighlightTimer = null;
                refresh();
            });
            // Fires once.
            syncHighlightTimer.setRepeats(false);
            syncHighlightTimer.start();
        }

        /**
         * Header above a scroll pane of rows.
         */
        public CustomTable() {
            setLayout(new BorderLayout());
            initComponents();
        }

		/**
		 * 初始化
		 */
		private void initComponents() {
			// Header label, scroll pane and row container.
			this.lblThead = new javax.swing.JLabel();
			this.scrollPane = new javax.swing.JScrollPane();
			this.rowPanel = new javax.swing.JPanel();

			this.lblThead.setBackground(App.Swing.COMMON_8383A9);
			this.lblThead.setFont(FontConfig.baseFont_14);
			this.lblThead.setForeground(java.awt.Color.WHITE);
			// The table screen adds a status column.
			if ("OrderTablePanel".equals(parentComponentName)) {
				lblThead.setText(I18n.t("<html><table><tr><td style=\"width:40px;padding-left:5px\">状态</td><td style=\"width:160px;padding-left:5px\">名称</td><td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			} else {
				lblThead.setText(I18n.t("<html><table><tr><td style=\"width:200px;padding-left:5px\">名称</td><td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			}
			this.lblThead.setOpaque(true);
			// Height 35.
			this.lblThead.setPreferredSize(new java.awt.Dimension(42, 35));
			this.add(lblThead, java.awt.BorderLayout.PAGE_START);

			this.rowPanel.setBackground(java.awt.Color.WHITE);
			this.scrollPane.setViewportView(rowPanel);
			// No horizontal scrolling; rows are fixed at 330 wide.
			this.scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			this.add(scrollPane, java.awt.BorderLayout.CENTER);
		}

		/**
		 * Colour per item status, indexed by the status value.
		 */
		String[] STATUS_COLOR = { "gray", "green", "green", "red", "red",
				"red", "red", "red", "red", "red"};
		/**
		 * Colour per canteen status, indexed by the status value (0 to 10).
		 */
		String[] CANTEEN_STATUS_COLOR = { "gray", "orange", "rgb(41, 116, 149)", "rgb(39, 199, 174)", "rgb(160, 150, 15)", "blue", "green", "red", "red", "red", "red" };

		/**
		 * 行组件
		 * 
		 * @param i 菜品
		 * @return JComponent
		 */
		private javax.swing.JComponent createRow(OrderItemEntity i) {
			// Total saving from the row's discount JSON.
			BigDecimal foodDiscountAmount = DiscountObjDto.getTotalAmount(i.getDiscountObj());
			StringBuffer foodText = new StringBuffer();
			// The table screen shows the canteen status cell, with the urge count appended at
			// status 5, for example "[2]".
			if ("OrderTablePanel".equals(parentComponentName)) {
				// Status text and colour are indexed by the canteen status.
				foodText.append("<html><table><tr><td style=\"width:40px;color:").append(CANTEEN_STATUS_COLOR[i.getCanteenStatus()]).append("\">")
						.append(i.getCanteenStatus() == 5 ? Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()].concat(String.format("[%s]", String.valueOf(i.getUrgeNum()))) : Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()])
						.append("</td>");
				foodText.append("<td style=\"width:160px\">");
				// Promotion rows get a promotion marker; otherwise a loaded member gets a member
				// marker.
				if ((i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())
	                    || (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null))) {
						foodText.append("<small style=\"color:blue;\">[促]</small>");
				} else if (memberInfo != null) {
					foodText.append("<small style=\"color:blue;\">[会]</small>");
				}
				// The quantity shown leaves out returned units.
				foodText.append("<strong style=\"font-size:13px;color:").append("black")
						.append("\">").append(i.getFoodName())
						.append("</strong></td><td style=\"width:70px;color:").append("black").append("\">").append(i.getQty().subtract(i.getReturnfoodnumber()));
				if (Utils.isNotEmpty(i.getUnit())) {
					foodText.append("/").append(i.getUnit());
				}
				foodText.append("</td><td style=\"width:60px;color:").append("black").append("\">")
						.append(i.getAmount()).append("</td></tr></table>");
			} else {
				// Other screens show a coloured dot by item status; null counts as 0.
				Integer status = i.getStatus() == null ? Utils.ZERO : i.getStatus();
				// Dot colour by status.
				foodText.append("<html><table><tr><td style=\"width:200px\"><small style=\"color:")
						.append(STATUS_COLOR[status]).append("\">●</small><strong style=\"font-size:13px\">");
				// Same marker rule as the table screen.
				if ((i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())
	                    || (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null))) {
					foodText.append("<small style=\"color:blue;\">[促]</small>");
				} else if (memberInfo != null) {
					foodText.append("<small style=\"color:blue;\">[会]</small>");
				}
				foodText.append(i.getFoodName()).append("</strong>")
						.append("</td><td style=\"width:70px;\">").append(i.getQty().subtract(i.getReturnfoodnumber()));
				if (Utils.isNotEmpty(i.getUnit())) {
					foodText.append("/").append(i.getUnit());
				}
				foodText.append("</td><td style=\"width:60px;\">")
						.append(i.getAmount()).append("</td></tr></table>");
			}

			// 显示下单人、下单时间和优惠金额
			Boolean isShowCreator = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.CANTEEN_SHOW_CREATOR.toString(),
					Boolean.FALSE.toString()));
			// A second line appears when there is a saving or the creator setting is on.
			if (foodDiscountAmount.compareTo(BigDecimal.ZERO) == 1 || isShowCreator) {
				// 点菜时间
				Date createTime = i.getCreateTime();
				// A missing creator counts as 0.
				Integer creator = i.getCreator() == null ? Utils.ZERO : i.getCreator();
				foodText.append("<table><tr>");
				// Creator name from allUserMap; blank when the setting is off.
				String creatorStr = !isShowCreator ? "" : "下单: " + (allUserMap.get(creator) == null ? "" :  allUserMap.get(creator).getNickname());
				foodText.append("<td style=\"width:120px;\">" + creatorStr + "</td>");
				// Creation time, blank when the setting is off.
				String createTimeStr = !isShowCreator ? "" : DateUtils.dateToDateStr(createTime, "MM-dd HH:mm");
				foodText.append("<td style=\"width:90px;\">" + createTimeStr + "</td>");
				// The saving shows as negative in red.
				if (foodDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
					foodText.append("<td style=\"width:100px;color:red;\">")
						.append("优惠: " + foodDiscountAmount.multiply(BigDecimal.valueOf(-1L)) + "</td>");
				}
				foodText.append("</tr></table>");
			}
			// 退、赠标识
			boolean isExistsReturn = Utils.greaterZero(i.getReturnfoodnumber());
			// Return, give and flavor notes go on a third line.
			boolean isExistsGive = Utils.greaterZero(i.getGivefoodnumber());
			boolean isExistsFlavor = Utils.isNotEmpty(i.getRemarkKeyStr());
			// Any of the three shows the line.
			if (isExistsReturn || isExistsGive || isExistsFlavor) {
				foodText.append("<p style=\"color:gray;font-size:10px;padding:0 0 5px 5px;\">");
				// Returned and given counts in red.
				if (isExistsReturn || isExistsGive) {
					foodText.append("<span style=\"color:red;\">");
					if (isExistsReturn) {
						foodText.append(I18n.t("[退"))
								.append(Utils.toString(i.getReturnfoodnumber().doubleValue())).append("]");
					}
					if (isExistsGive) {
						foodText.append(I18n.t("[赠"))
								.append(Utils.toString(i.getGivefoodnumber().doubleValue())).append("]");
					}
					foodText.append("</span>");
				}
				// 口味
				if (isExistsFlavor) {
					// Flavor names follow.
					foodText.append(i.getRemarkKeyStr()).append("</p>");
				}
			}
			// 套餐的单品明细
			if (i.getItemType() == 4) {
				// Set-meal parents list their details below.
				List<OrderItemEntity> groupItems = i.getGroupItems();
				if (Utils.isNotEmpty(groupItems)) {
					foodText.append("<table style=\"color:gray;font-size:10px;padding-left:20px\">");
					// Each detail shows its name and quantity.
					for (OrderItemEntity groupItem : groupItems) {
						// Detail quantity = (qty - returned) × detail qty: 2 sets of a 1.5-unit
						// detail show 3.0.
						foodText.append("<tr><td style=\"width:130px\">[套]")
						.append(groupItem.getFoodName()).append("</td><td style=\"width:60px\">")
						.append(i.getQty().subtract(i.getReturnfoodnumber()).multiply(groupItem.getQty()))
						.append("</td><td style=\"width:60px\">0.0</td></tr>");
						
						// Detail flavors come from its remark JSON keys.
						String remark = groupItem.getRemark();
						// Only JSON remarks are shown.
						if (Utils.isJSONObject(remark)) {
							JSONObject remarkJson = JSON.parseObject(remark);
							Set<String> keySet = remarkJson.keySet();
							if (Utils.isNotEmpty(keySet)) {
								String join = StringUtils.join(keySet, ",");
								foodText.append("<tr><td>（").append(join).append("）</td>").append("</tr>");
							}
						}
					}
				}
				foodText.append("</table>");
			}
			foodText.append("</html>");
			// One HTML label per row.
			JLabel lblRow = new javax.swing.JLabel(foodText.toString());
			lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14F));
			lblRow.setVerticalAlignment(javax.swing.SwingConstants.TOP);
			lblRow.setBorder(App.Swing.BOMMON_BORDER);
			lblRow.setOpaque(true);
			// Background from the row container.
			lblRow.setBackground(rowPanel.getBackground());
			return lblRow;
		}

		/**
		 * 刷新
		 */
		private void refresh() {
			// Rows are rebuilt from scratch on each refresh.
			rowPanel.removeAll();
			// With no rows in either list the panel stays empty.
			if (Utils.isEmpty(orderItems) && Utils.isEmpty(orderItemCheckout)) {
				return;
			}

			// New layout per refresh.
			javax.swing.GroupLayout rowPanelLayout = new javax.swing.GroupLayout(rowPanel);
			rowPanel.setLayout(rowPanelLayout);

			javax.swing.GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout
					.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
			javax.swing.GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();
			
			// 已结账的菜品
			if (Utils.isNotEmpty(orderItemCheckout)) {
				// Checked-out rows come first and take no clicks.
				for (OrderItemEntity itemEntity : orderItemCheckout) {
					JComponent row = createRow(itemEntity);
					// Disabled.
					row.setEnabled(false);
					// Fixed at 330 wide.
					horizontalGroup.addComponent(row, javax.swing.GroupLayout.DEFAULT_SIZE, 330, 330);
					verticalGroup.addComponent(row, javax.swing.GroupLayout.PREFERRED_SIZE,
							javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE);
				}
			}
			
			// Size at the start of the loop.
			int itemSize = orderItems.size();
			// Re-clamps the selection to the current list size.
			this.setSelectedIndex(selectedIndex);
			
			for (int i = 0; i < itemSize; i++) {
				OrderItemEntity orderItemEntity = orderItems.get(i);
				// Quantities are rounded to 3 places on redraw.
				orderItemEntity.setQty(orderItemEntity.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
				final OrderItemEntity itemEntity = orderItemEntity;
				JComponent row = createRow(itemEntity);
				// Shared row listener.
				row.addMouseListener(rowMouse);
				// The row's name is its index in orderItems, which the row listener parses.
				row.setName(Integer.toString(i));

				// The selected row gets the selection colour.
				if (i == selectedIndex) {
					row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				} else {
					// 同步高亮：该条记录刚被其他端操作过，短暂着色
					String syncOp = SyncChangeHolder.matches(
							orderInfo == null ? null : orderInfo.getId(), itemEntity.getId());
					// Rows changed from another terminal get a brief highlight.
					if (syncOp != null) {
						row.setBackground(highlightColor(syncOp));
						// Schedules the highlight reset.
						scheduleSyncHighlightRestore();
					}
				}
				
				// 未下单的套餐点击后可替换套餐明细
				if (itemEntity.getItemType() == 4 && Utils.ZERO.equals(itemEntity.getStatus())) {
					// An unsent set-meal row opens the detail replacement dialog when pressed.
					row.addMouseListener(new PressedMouseListener() {
						@Override
						public void mousePressed(MouseEvent e) {
							// The callback receives the new details.
							SetMealItemReplaceDialog.loadDialog(selectPanelExamplePanel, itemEntity, setMealItems -> {
								Date nowDate = new Date();
								// Each replacement becomes a type 5 detail with amount 0.
								List<OrderItemEntity> groupItems = setMealItems.stream().map(s -> {
									OrderItemEntity groupItem = new OrderItemEntity();
									groupItem.setId(s.getItemId());
									groupItem.setFoodId(s.getFoodId());
									groupItem.setFoodName(s.getFoodName());
									groupItem.setOriginalPrice(s.getDefaultItemPrice());
									groupItem.setPrice(groupItem.getOriginalPrice());
									// Surcharge = set surcharge + the replacement's own cost.
									groupItem.setAddCost(s.getIncreasePrice().add(s.getAddCost()));
									// Detail quantity = parent qty - returned.
									groupItem.setQty(itemEntity.getQty().subtract(itemEntity.getReturnfoodnumber()));
										groupItem.setAmount(BigDecimal.ZERO);
									groupItem.setUnit(s.getUnit());
									groupItem.setCreateTime(nowDate);
									groupItem.setItemType(5);
									groupItem.setRemark(s.getRemark());
									return groupItem;
								}).collect(Collectors.toList());
								// Total surcharge of the details.
								BigDecimal increasePrice = Utils.bigSum(groupItems, OrderItemEntity::getAddCost);
								// Recalculated once before the new prices apply.
								calcAndUpdatePanel();
								FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								// 重新计算金额（原价、现价、小计）
								itemEntity.setGroupItems(groupItems);
								// Original = retail + surcharges.
								itemEntity.setOriginalPrice(foodEntity.getRetailPrice().add(increasePrice));
								itemEntity.setPrice(itemEntity.getOriginalPrice());
								// The amount starts at one unit; the following recalculation
								// multiplies by the count.
								itemEntity.setAmount(itemEntity.getOriginalPrice());
								// Recalculated again with the new details.
								calcAndUpdatePanel();
							});
						}
					});
				}
				// Same width rule as the checked-out rows.
				horizontalGroup.addComponent(row, javax.swing.GroupLayout.DEFAULT_SIZE, 330, 330);
				verticalGroup.addComponent(row, javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE);
			}
			// Layout groups applied.
			rowPanelLayout.setHorizontalGroup(horizontalGroup);
			rowPanelLayout.setVerticalGroup(
					rowPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(verticalGroup));
			// 滚动条位于最下方
			if (selectedIndex == orderItems.size() - 1 && scrollPane.getVerticalScrollBar() != null) {
				// When the last row is selected the list scrolls to the bottom after layout.
				SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(9999));
			}
		}
		
		/**
		 * One listener instance for every row.
		 */
		MouseListener rowMouse = new RowMouseListener();
		/**
		 * Header, row container and scroller.
		 */
		private javax.swing.JLabel lblThead;
		private javax.swing.JPanel rowPanel;
		private javax.swing.JScrollPane scrollPane;
		
		/**
		 * 行点击监听器
		 * 
		 */
		class RowMouseListener extends PressedMouseListener {
			/**
			 * Runs on mouse press.
			 */
			@Override
			public void mousePressed(MouseEvent e) {
				// 先重置上一个点击行状态
				if (CustomTable.this.hasSelectedRow()) {
					// Rows are offset by the checked-out rows, which come first in the container.
					JLabel beforeSelectedRow = (JLabel) rowPanel.getComponent(orderItemCheckout.size() + CustomTable.this.selectedIndex);
					beforeSelectedRow.setBackground(java.awt.Color.WHITE);
				}

				// The pressed label.
				JLabel curSelectedRow = (JLabel) e.getComponent();
				curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				// The label's name gives the index.
				CustomTable.this.setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
				
				// Read back through the outer table.
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity selectedEntity = orderItems.get(selectedRow);
				Integer canteenStatus = selectedEntity.getCanteenStatus();
				Integer id = selectedEntity.getId() == null ? Utils.ZERO : selectedEntity.getId();
				
				// Rows added this session count as loaded 0.
				Integer oldCanteenStatus = oldCanteenStatusMap.get(id) == null ? Utils.ZERO : oldCanteenStatusMap.get(id);
				// Status 1 with loaded status below 3 offers printing.
				if (Utils.ONE.equals(canteenStatus) && oldCanteenStatus < 3) {
					btnPrint.setName("print");
					btnPrint.setText("厨打*");
					btnPrint.setEnabled(true);
				} else if (canteenStatus < 3 && oldCanteenStatus < 2) {
					// Below 3 with loaded status below 2 offers skipping print.
					btnPrint.setName("unPrint");
					btnPrint.setText("不打*");
					btnPrint.setEnabled(true);
				} else {
					btnPrint.setEnabled(false);
				}
				
				// Status 3 with loaded status below 5 and not 2 offers calling.
				if (Integer.valueOf(3).equals(canteenStatus) && oldCanteenStatus < 5 && oldCanteenStatus != 2) {
					btnServingDish.setName("servingDish");
					btnServingDish.setText("叫起/");
					btnServingDish.setEnabled(true);
				} else if (canteenStatus < 5 && oldCanteenStatus < 4 && oldCanteenStatus != 2) {
					// Below 5 with loaded status below 4 and not 2 offers waiting.
					btnServingDish.setName("unServingDish");
					btnServingDish.setText("等叫/");
					btnServingDish.setEnabled(true);
				} else {
					btnServingDish.setEnabled(false);
				}
				// Marking only for sent rows.
				if (Utils.ZERO.equals(selectedEntity.getStatus())) {
					btnSign.setEnabled(false);
				} else {
					btnSign.setEnabled(true);
				}

				// The salesman and waiter buttons show the row's values, falling back to
				// waiterMap.
				setBtnSelectSalesman(Utils.isEmpty(selectedEntity.getSalesmanName()) ? I18n.t("业务员") : selectedEntity.getSalesmanName(), selectedEntity.getSalesmanId() == null || Utils.ZERO.equals(selectedEntity.getSalesmanId()) ? "-1" : Utils.toString(selectedEntity.getSalesmanId()));
				// The waiter falls back to the current choice.
				setBtnSelectWaiter(Utils.isNotEmpty(selectedEntity.getWaiterName()) ? selectedEntity.getWaiterName() : waiterMap.get("userName"), 
						Utils.isNotEmpty(selectedEntity.getWaiterName()) ? Utils.toString(selectedEntity.getCreator()) : waiterMap.get("userId"));
			}
		}

        // 已经勾选某行
        private boolean hasSelectedRow() {
            // True after any set index, because setSelectedIndex clamps.
            return selectedIndex > -1;
        }

        /**
         * The selected index into orderItems.
         */
        public int getSelectedRow() {
            return this.selectedIndex;
        }

        public javax.swing.JScrollPane getScrollPane() {
            return this.scrollPane;
        }

        /**
         * 获取选中实体
         */
        public OrderItemEntity getSelectedEntity() {
            // Requires a valid selected index.
            return FoodChoosePanel.this.orderItems.get(selectedIndex);
        }

        /**
         * 设置选中项
         */
        public void setSelectedIndex(int selectedIndex) {
            // 选中菜品的下标
            this.selectedIndex = Utils.rangeVal(selectedIndex, 0, FoodChoosePanel.this.orderItems.size() - 1);
        }
    }

    /**
     * 设置快捷支付列表是否展示
     */
    public void setQuickPaymentShow() {
        // The row of quick-pay buttons is rebuilt from scratch.
        this.quickPaymentPanel.removeAll();

        // A new shared listener replaces the static one.
        payAction = new PayActionListener();
        // Visibility flags by position.
        quickPaymentShow = ConfigProperties.getQuickPaymentShow();
        // The full list of quick-pay buttons.
        List<JButton> quickPaymentBtns = Common.getQuickPayment();
        for (int i = 0; i < quickPaymentBtns.size(); i++) {
            JButton btn = quickPaymentBtns.get(i);
            // The listener is added to every button, shown or not.
            btn.addActionListener(payAction);
            btn.setBackground(App.Swing.COMMON_DEE9FF);
            // Button i shows only if the flag array has an entry i set to true: with 3 flags and 5
            // buttons, buttons 3 and 4 stay hidden.
            if ((i + 1) <= quickPaymentShow.length && quickPaymentShow[i]) {
                this.quickPaymentPanel.add(btn);
            }
        }
        // Repainted after the changes.
        this.quickPaymentPanel.updateUI();
    }

    /**
     * 消费机支付
     */
    private void consumeMachinePay(OrderEntity orderEntity, String payText) {
        // The dialog receives the total.
        BaseDto result = ConsumeMachinePayDialog.loadDialog(orderEntity.getShouldmoney());
        if (result.isSuccess()) {
            String msgString = result.getMsgString();
            // The result message is JSON.
            JSONObject jsonObject = JSON.parseObject(msgString);
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
            // The student ID field becomes the scan code.
            paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
            paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
            // Method code 8.
            paymentRecord.setPaymentMethod(8);
            // Settled with the record.
            SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
        }
    }

    /**
     * 扫码支付
     */
    private void scanPay(StoreSettingDto storeSetting, OrderEntity orderEntity, String payText, String payCode) {
        // The store's scan-pay setting, 0 to 6, picks the dialog; anything else tries the caterer
        // mode, then asks for configuration.
        if (Utils.ZERO.equals(storeSetting.getScanPay())) {
            // payCode pre-fills a code typed in the search box; only settings 0, 5 and 6 take it.
            BaseDto result = SaoBeiScanPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode, true);
            if (result.isSuccess()) {
                // The trade number becomes the scan code; method code 4.
                SaobeiBarcodepay saoBeiEntiy = result.getObject(SaobeiBarcodepay.class);
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                // Scan-pay records use method code 4.
                paymentRecord.setScanPayCode(saoBeiEntiy.getOut_trade_no());
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntiy));
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            } else if (BaseDto.MEMBER_CODE == result.getCode()) {
                // A member code result switches to member payment.
                MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
                // Member payment by order id.
                SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
            }
        } else if (Utils.ONE.equals(storeSetting.getScanPay())) {
            // Setting 1 reads its order id field.
            BaseDto result = LeshuaScanPayDialog.loadDialog(orderEntity.getShouldmoney());
            if (result.isSuccess()) {
                JSONObject jsonObject = result.getJSONObject();
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                // The provider order id becomes the scan code.
                paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (Utils.TWO.equals(storeSetting.getScanPay())) {
            // Setting 2 reads field snid.
            BaseDto result = MobilePayDialog.loadDialog(orderEntity.getShouldmoney());
            if (result.isSuccess()) {
                JSONObject jsonObject = result.getJSONObject();
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(jsonObject.getString("snid"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
                SettlementDialog.quickPayment(orderEntity, payText,paymentRecord);
            }
        } else if (Integer.valueOf(3).equals(storeSetting.getScanPay())) {
            // Setting 3 reads ordernumber inside data.
            BaseDto baseDto = UnionScanPayDialog.loadDialog(orderEntity.getShouldmoney());
            if (baseDto.isSuccess()) {
                String msgString = baseDto.getMsgString();
                JSONObject jsonObject = JSON.parseObject(msgString);
                // The data object becomes the record JSON.
                JSONObject data = jsonObject.getJSONObject("data");
                String orderNumber = data.getString("ordernumber");

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(orderNumber);
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(data.toJSONString());

                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (Integer.valueOf(4).equals(storeSetting.getScanPay())) {
            // Setting 4 reads out_trade_no.
            BaseDto baseDto = DevicePayDialog.loadDialog(orderEntity.getShouldmoney());
            if (baseDto.isSuccess()) {
                String msgString = baseDto.getMsgString();
                JSONObject jsonObject = JSON.parseObject(msgString);
                String outTradeNo = jsonObject.getString("out_trade_no");
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(outTradeNo);
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (Integer.valueOf(5).equals(storeSetting.getScanPay())) {
            // Setting 5 also receives the items and may return a member.
            BaseDto result = SuixingPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode, true, orderItems);
            if (result.isSuccess()) {
                String msgString = result.getMsgString();
                JSONObject parseObject = JSON.parseObject(msgString);

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(parseObject.getString("ordNo"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(parseObject));
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            } else if (BaseDto.MEMBER_CODE == result.getCode()) {
                MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
                SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
            }
        } else if (Integer.valueOf(6).equals(storeSetting.getScanPay())) {
            // Setting 6 takes the typed code.
            BaseDto result = BichengPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode);
            if (result.isSuccess()) {
                String msgString = result.getMsgString();
                JSONObject parseObject = JSON.parseObject(msgString);

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(parseObject.getString("outTradeNo"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(parseObject));
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (ConfigProperties.checkCatererModel()) {
            // The amount is spoken before the dialog.
            VoiceTools.speakingText(String.format(I18n.t("请支付%s元，请出示付款码"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));

            // Filled only when a dialog succeeds.
            String outTradeNo = "";
            String unionJsonObj = "";
            // The Config flags pick which dialog variant and field name apply.
            if (Config.isNantong || Config.isZhenjiang) {
                BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
                if (baseDto.isSuccess()) {
                    String msgString = baseDto.getMsgString();
                    JSONObject data = JSON.parseObject(msgString);
                    // The trade number field differs between the two variants.
                    outTradeNo = data.getString("abcNo");
                    unionJsonObj = data.toJSONString();
                }
            } else {
                BaseDto baseDto = CatererBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
                if (baseDto.isSuccess()) {
                    String msgString = baseDto.getMsgString();
                    JSONObject data = JSON.parseObject(msgString);
                    // The other variant reads out_trade_no.
                    outTradeNo = data.getString("out_trade_no");
                    unionJsonObj = data.toJSONString();
                }
            }

            // Only a successful payment records and announces.
            if (Utils.isNotEmpty(outTradeNo)) {
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(outTradeNo);
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(unionJsonObj);
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);

                // The received amount is announced.
                VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));
            }

        } else {
            // Nothing configured: the user is told where to set it up.
            MessageDialog.show(I18n.t("请先配置在线支付参数!, 【设置】→【扫呗设置】||【银联设置】"));
        }
    }

    /**
     * 获取会员信息
     */
    private void doSearchMember(Integer orderId) {
        // Tries the card reader first.
        String carNo = CardReaderOperation.cardNumber();
        // The map lets the lambda pass back an entered number.
        Map<String, String> map = new HashMap<>();
        map.put("carNo", carNo);

        // With no card read, asks for a number.
        if (Utils.isEmpty(carNo)) {
            // The entry dialog accepts only non-empty input.
            JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), value -> {
                if (Utils.isEmpty(value)) {
                    return Boolean.FALSE;
                } else {
                    map.put("carNo", value);
                    return Boolean.TRUE;
                }
            });
        }

        // Read back after the dialog.
        carNo = map.get("carNo");
        if (Utils.isNotEmpty(carNo)) {
            // Member payment runs only with a number.
            SettlementDialog.quickPaymentMember(orderId, carNo, res -> {});
        }
    }

    /**
     * 刷脸支付
     */
    private void doFacePay(final OrderEntity orderEntity, String shopName, String btnName) {
        // Amount in cents, truncated by intValue: 12.34 gives 1234.
        String shouldMoney = String.valueOf(orderEntity.getShouldmoney().multiply(BigDecimal.valueOf(100)).intValue());
        // Shared between the background task and this thread.
        Map<String, Object> map = new HashMap<>();
        map.put("faceSuccess", false);
        // Runs the face session on a background thread and closes the prompt on the event thread
        // when done.
        AppExecutors.executeAsync(() -> {
            // Blocks this background thread until the session returns.
            JSONObject facePay1 = FacePoseUtils.facePay(shouldMoney, shopName);
            String returnCode1 = facePay1.getString("return_code");
            String returnMsg1 = facePay1.getString("return_msg");
            // Success only when both code and message are SUCCESS.
            if ("SUCCESS".equals(returnCode1) && "SUCCESS".equals(returnMsg1)) {
                map.put("faceSuccess", true);
                map.put("facePay", facePay1);
            } else {
                // Known failures get specific messages; others show the returned message.
                if ("SYSTEMERROR".equals(returnCode1) && "Unable to get device SN".equals(returnMsg1)) {
                    AppExecutors.executeOnEdt(() -> MessageDialog.show(I18n.t("该收银机不是微信扫码设备")));
                } else if ("USER_CANCEL".equals(returnCode1) && "user cancel face pay".equals(returnMsg1)) {
                    AppExecutors.executeOnEdt(() -> MessageDialog.show(I18n.t("用户取消支付")));
                } else {
                    AppExecutors.executeOnEdt(() -> MessageDialog.show(returnMsg1));
                }
                // Marked as failed.
                map.put("faceSuccess", false);
            }
            // Closing the prompt lets the waiting code below continue.
            AppExecutors.executeOnEdt(() ->ConfirmDialog.closeShow());
        });

        // Waits on the prompt; a true result makes this method stop the face session.
        boolean show = ConfirmDialog.cancelPrompt(I18n.t("正在进行刷脸支付..."));
        // True stops the session.
        if (show) {
            // When stopping succeeds the method ends here.
            JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
            String returnCode = stopWxPayFace.getString("returnCode");
            String returnMsg = stopWxPayFace.getString("returnMsg");
            // Stop succeeded: nothing to settle.
            if ("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
                return;
            } else {
                try {
                    // Otherwise one more stop is tried after 1 second, and the result is still
                    // checked below.
                    Thread.sleep(1000L);
                    FacePoseUtils.stopWxPayFace();
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        }

        // The result flag set by the background task.
        Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));
        // Only a successful session is settled.
        if (faceSuccess) {
            String faceJson = Utils.toString(map.get("facePay"));
            JSONObject facePay = JSON.parseObject(faceJson);
            JSONObject data = facePay.getJSONObject("data");
            // The result's data object supplies the trade number.
            data.getJSONObject("attach");

            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(data.getString("out_trade_no"));
            paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
            // Method code 6.
            paymentRecord.setPaymentMethod(6);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
            SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
        }
    }

    /**
     * 切换操作按钮
     */
    private void showWholeOrderOperation() {
        // Kitchen buttons exist only on the table screen; the other screens show the remarks
        // button instead.
        switch (this.parentComponentName) {
            case "OrderTablePanel":
                // Table screen: taller button strip.
                buttonPanelWidth = 60;
                this.btnRemarks.setVisible(false);
                this.btnWholeOrder.setVisible(true);
                this.btnServingDish.setVisible(true);
                this.btnPrint.setVisible(true);
                this.btnSign.setVisible(true);
                break;
            default:
                // Other screens: shorter strip.
                buttonPanelWidth = 30;
                this.btnRemarks.setVisible(true);
                this.btnWholeOrder.setVisible(false);
                this.btnServingDish.setVisible(false);
                this.btnPrint.setVisible(false);
                this.btnSign.setVisible(false);
                break;
        }
    }

    /**
     * 整单备注功能
     */
    private void orderItemsRemark() {
        // Current order-level flavors, compared below with the new choice.
        JSONObject orderFlavor = parseJsonObject(this.orderInfo.getFlavorInfo());
        // Applies the chosen flavors to the order and to every unsent row.
        SelectFlavorDialog.loadDialog(orderFlavor, value -> {
            // The order keeps the new flavors and their total cost, which new rows copy.
            this.orderInfo.setFlavorInfo(JSON.toJSONString(value));
            // Total cost of the new flavors.
            this.orderInfo.setFlavorCost(Utils.bigSum(value.values()));

            // Only unsent rows change.
            this.orderItems.forEach(i -> {
                // Status 0 only.
                if (i.getStatus().equals(0)) {
                    JSONObject itemFlavor = parseJsonObject(i.getRemark());
                    // 历史口味加价
                    BigDecimal subCost = BigDecimal.ZERO;
                    // 历史口味移除
                    for (String k : orderFlavor.keySet()) {
                        // Old order flavors are removed from the row and their cost subtracted.
                        if (itemFlavor.containsKey(k)) {
                            // Cost of each removed flavor.
                            subCost = subCost.add(itemFlavor.getBigDecimal(k));
                            itemFlavor.remove(k);
                        }
                    }

                    // 统计此次口味加价
                    for (String k : itemFlavor.keySet()) {
                        // Row flavors that the new choice overwrites also have their old cost
                        // subtracted.
                        if (value.containsKey(k)) {
                            subCost = subCost.add(itemFlavor.getBigDecimal(k));
                        }
                    }

                    // The new flavors are merged in.
                    itemFlavor.putAll(value);

                    // The remark JSON is rewritten.
                    i.setRemark(itemFlavor.toJSONString());

                    // 口味总加价为变化差值
                    i.setAddCost(i.getAddCost().subtract(subCost).add(this.orderInfo.getFlavorCost()));
                }
            });

            // Example: surcharge 3 from row flavor A (1) and old order flavor B (2), new order
            // flavors {B:2, C:1}: 2 is subtracted, 3 added, giving 4 = A + B + C.
            calcAndUpdatePanel();
        });
    }

    /**
     * Shows the plate button only when its setting is on.
     */
    public void setBtnServicePlate(){
        // Read from the configuration each time.
        boolean open = ConfigProperties.getServicePlateOpen();
        this.btnServicePlate.setVisible(open);
    }
}

