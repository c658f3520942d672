/*
 * Drives the order-entry screen that the table, snack-counter and takeaway panels embed; the
 * parent name given to the constructor picks the mode. The screen has a food grid, an operation
 * button strip, and the current order's lines, totals and quick-payment buttons. Foods reach the
 * order through addOrderItem from grid clicks, the search field, plate tags, a weighing-scale poll
 * and a dish-recognition socket. Edits then go through calcAndUpdatePanel, which reprices lines in
 * calcOrderInfo and then has updateOrderPanel redraw the CustomTable rows. Buttons, label clicks
 * and execAction end in OperateActionListener, while downOrder hands orderInfo, orderItems and
 * deletedOrderItems to OrderService and payment paths call it first. Several flags, the brand
 * label, the scale timer and the search field are static, so instances share them.
 */
package com.nortania.base.panel;
import com.nortania.acumen.aisf.SFDishSocket;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JTableButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.RoundedButtonUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.aisf.SFScaleServer;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.OrderInfoDto;
import main.ThreadPool;
import com.nortania.acumen.dialog.FoodUnitTasteChooseDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.SetMealDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.pojo.FoodEntity;
import java.util.Date;
import java.util.Optional;
import com.alibaba.fastjson.JSON;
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
import com.nortania.acumen.dialog.SelectBrandDialog;
import com.nortania.acumen.dialog.SelectFlavorDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.TemporaryFoodDialog;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Print;
import java.util.OptionalInt;
import java.util.Set;
import com.nortania.acumen.dialog.ShowOrdersRepetitionDialog;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.utils.DateUtils;
import java.math.RoundingMode;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.SetMealItemReplaceDialog;
import com.nortania.acumen.dialog.WechatScanPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.swing.JDataTable;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import org.apache.commons.lang.StringUtils;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.CatererBmpPayDialog;
import com.nortania.acumen.dialog.CatererSuZhouBmpPayDialog;
import com.nortania.acumen.dialog.ConsumeMachinePayDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.ScanPayReturnDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.acumen.aisf.Dish;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.swing.JNumberDialog;
import java.net.URISyntaxException;

/**
 * Implements ILoad so the host can call load() when the panel is shown again; load refreshes
 * promotions, combos, focus and the scale timer without touching the current lines.
 */
public class FoodNewChoosePanel extends JPanel implements ILoad {
    /**
     * Static brand-code label: initComponents assigns a new label per instance, so toggleBrand and
     * the other static users act on the label of the most recently built panel.
     */
    public static JLabel lblOrderGrade;

    private Logger logger= LoggerFactory.getLogger(getClass());

    public static final String COMPONENT_NAME = "FoodNewChoosePanel";

    /**
     * Current order header; createOrder, loadOrder and loadAntiCheckout replace it, and a
     * successful downOrder swaps in the entity OrderService returns, so code must re-read this
     * field after submitting.
     */
    protected OrderEntity orderInfo;

    /**
     * Lines shown in the detail table; row index i in CustomTable is position i here, which the
     * row names and selectedIndex rely on. loadOrder and the return loaders store the caller's
     * list itself rather than copying it.
     */
    protected List<OrderItemEntity> orderItems;

    /**
     * Canteen status of each saved line as it was at loadOrder time, keyed by item id; the whole*
     * actions compare against it so a status the kitchen already reached is not rolled back.
     * Unsaved lines have no entry and read as 0.
     */
    protected Map<Integer,Integer> oldCanteenStatusMap;

    /**
     * Member passed to OrderService.discountAll and used by createRow to tag lines; table and
     * snack modes set it to null in initComponents.
     */
    protected MemberInfoDto memberInfo;

    /**退菜列表*/
    protected List<OrderItemEntity> deletedOrderItems=new ArrayList<>();

    /**
     * Food id to the current special-price promotion; rebuilt in the constructor, load and
     * loadOrder, read by discountAll and by the number action, which splits quantity beyond the
     * promotion's limit into a full-price line.
     */
    Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
    /**
     * Category id to the current category promotion; rebuilt alongside salesPromotionPrice and
     * passed to discountAll.
     */
    Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();

    /**
     * Visibility flags from configuration, matched to quick-payment buttons by position in
     * setQuickPaymentShow.
     */
    private static Boolean[] quickPaymentShow;
    private static ActionListener payAction;

    /**
     * Search field of the food grid, captured once by bindMoveHotKey; being static and checked for
     * null there, the key bindings are installed once for the process, on the first panel that
     * loads its categories.
     */
    private static JTextField chooseSearchTxt;

    /**
     * 0 means brand codes are assigned automatically from autoBrand; 1 means the user picks one
     * and the label shows the select prompt. Static, so toggling it affects every panel.
     */
    protected static Integer brandType = 0;

    /**
     * Width used for the detail panel, each table row and the sales-image calculation; the total
     * and quantity labels take half of it.
     */
    protected static Integer foodDetailsPanelWidth = 350;

    private static String PLEASE_SELECT = I18n.t("请选择");
    private static final String TXT_DISCOUNT = I18n.t("折扣");
    /**
     * Last automatic brand code fetched by createOrder; updateOrderPanel and the brand toggles put
     * it back on the label when in automatic mode.
     */
    public static String autoBrand;

    /**
     * When true, adding a food that matches an unsaved plain line raises that line's quantity by
     * one instead of adding a new line; the mode default comes from the store setting and the
     * merge button toggles it.
     */
    protected boolean isMerge = false;
    /**
     * Return mode set by the snackReturn button: new lines are created with quantity -1.
     */
    protected boolean isReturnFood = false;
    /**
     * True while a partial-return order from loadReturnOrder is open: addOrderItem refuses new
     * foods, line operations other than delete are skipped, rows are tagged, and scanPay takes the
     * refund path.
     */
    public static boolean isPartReturnFood = false;
    /**
     * True while a checked-out order is reopened by loadAntiCheckout: downOrder skips its status
     * re-check, clearing and quick payment are refused, and the snack header is not rebuilt on
     * submit.
     */
    public static boolean isAntiCheckout = false;

    /**
     * Set when the last food added without a dialog is a current-price food; updateOrderPanel
     * clears it and runs the currentPrice action so the user enters the price of the new line.
     */
    protected boolean lastIsCurrentPrice = false;

    protected String parentComponentName;

    /**
     * Scale polling timer shared by all panels; setTimerWeight starts one only when none is
     * running.
     */
    private static Timer timer;

    /**
     * Last weight read from the scale; refreshWeight ignores polls that return the same value, so
     * activation fires once per weight change.
     */
    private BigDecimal preWeight = BigDecimal.ZERO;

    /**
     * Request id from the last successful scale activation; the next addOrderItem sends the chosen
     * food back with it and clears it, so one activation teaches one food.
     */
    private static String SFRequestId;
    // 是否正在添加食物
    private static boolean isAdding;

    /**
     * Dish-recognition socket created once by initAIDish and shared by all instances.
     */
    private static SFDishSocket dishSocket;

    /**
     * Display setting read once at construction and passed to each ClientDisplay.sendData call.
     */
    String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());

    /** 口味选择监听 */
    protected ActionListener flavorAction = new FlavorActionListener();

    /**
     * Ids of lines urged since the last load; the reminder actions refuse to urge them again until
     * load clears the list.
     */
    protected List<Integer> lastReminderItemId = new ArrayList<>();

    /**
     * The parent name must be set before initComponents, because the button set, query range,
     * merge default and table header all switch on it.
     */
    public FoodNewChoosePanel(String parentComponentName) {
        this.parentComponentName = parentComponentName;
        this.orderInfo = new OrderEntity();
        this.orderItems = new ArrayList<>();
        this.oldCanteenStatusMap = new HashMap<>();

        // Preloads promotions keyed by id; when two promotions share an id, the later put replaces
        // the earlier one.
        List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
        if (Utils.isNotEmpty(salesPromotionInfos)) {
            salesPromotionInfos.forEach(f -> {
                FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
            });
        }

        // 初始化活动折扣
        categoryPromotionDiscount.clear();
        List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
        if (Utils.isNotEmpty(categoryPromotionInfos)){
            categoryPromotionInfos.forEach(f -> {
                CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
            });
        }

        // Initial brand mode from the store setting; this overwrites the static value for every
        // panel.
        brandType = Session.getStoreSetting().getBrandType();

        setBackground(App.Swing.COMMON_DEE9FF);
        setBorder(App.Swing.TOP_BORDER);

        // Built last so the listeners and the anonymous grid can read the maps and mode fields set
        // above.
        initComponents();
    }

    /**
     * 切换品牌显示
     */
    public static void toggleBrand() {
        // Flips brandType between 0 and 1 and shows autoBrand for 0 or the select prompt for 1;
        // starting from 0, one call sets 1 and shows the prompt.
        lblOrderGrade.setText((brandType = Utils.ZERO.equals(brandType) ? Utils.ONE : Utils.ZERO).equals(Utils.ZERO) ? autoBrand : PLEASE_SELECT);
    }

    /**
     * Grid-click callback; its isAdd stays false, so clicks go through the merge check in
     * addOrderItem.
     */
    FoodMouseListener foodCallback = new FoodMouseListener();

    //菜品操作
    OperateActionListener operateAction = new OperateActionListener();

    private JPanel bottomPanel;
    // 清除，备注，翻页按钮
    private JPanel buttonPanel;
    // 订单明细界面
    private JPanel foodDetailsPanel;
    // 菜品操作按钮
    private JPanel foodOperatePanel;
    //挂单角标【红色圆背景】
    protected static JLabel lblHangOrderNum;
    private JLabel lblOrderAmount;
    private JLabel lblOrderQty;
    private JPanel orderInfoPanel;
    private JPanel quickPaymentPanel;
    private JToggleButton btnScanPayToggle;
    // 扫码支付开关区域
    private JPanel scanPaySetPanel;
    private JButton btnRemarks;
    private JButton btnClear;
    private JButton btnDiscount;

    private JComboBox<JOption> cmbSalesman;
    private JComboBox<JOption> cmbWaiter;
    private javax.swing.JButton btnServicePlate;// 识别餐盘添加菜品
    private SelectFastFoodsPanel selectPanel;
    private JPanel selectPanelExamplePanel;

    /**
     * Custom row list used as the order table; its selectedIndex is the row the item-phase
     * operations act on.
     */
    private CustomTable dateTable;
    /* 创建界面控件、布局和事件 */
    private void initComponents() {
        // 基本界面定义
        this.foodOperatePanel = new JPanel();
        this.foodDetailsPanel = new JPanel();
        this.orderInfoPanel = new JPanel();
        this.buttonPanel = new JPanel();
        this.bottomPanel = new JPanel();
        this.btnRemarks = new JButton();
        this.btnClear = new JButton();
        this.dateTable = new CustomTable();
        this.cmbSalesman = new JComboBox<>();
        this.cmbWaiter = new JComboBox<>();

        // 服务员信息
        this.cmbWaiter.setFont(FontConfig.yaheiFont_16);
        this.cmbSalesman.setFont(FontConfig.yaheiFont_16);
        //挂单角标
        lblHangOrderNum = new JLabel();
        lblHangOrderNum.setBackground(null);
        lblHangOrderNum.setBorder(new EmptyBorder(0, 0, 0, 0));
        lblHangOrderNum.setForeground(Color.WHITE);
        lblHangOrderNum.setFont(FontConfig.baseBoldFont_8);
        lblHangOrderNum.setIcon(Utils.getImageIcon("/images/".concat("red_round_bg.png")));
        lblHangOrderNum.setHorizontalAlignment(SwingConstants.CENTER);
        lblHangOrderNum.setHorizontalTextPosition(SwingConstants.CENTER);
        lblHangOrderNum.setVerticalAlignment(SwingConstants.TOP);
        lblHangOrderNum.setVerticalTextPosition(SwingConstants.CENTER);
        // 服务员信息
        List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
        // Placeholder with id 0 inserted first, so the waiter combo starts on a "none" entry whose
        // int value 0 is what downOrder sends when no waiter is picked.
        UserEntity waiterEntity = new UserEntity();
        waiterEntity.setNickname(I18n.t("服务员"));
        waiterEntity.setId(Utils.ZERO);
        userEntities.add(0, waiterEntity);
        JOption[] waiterOptions = userEntities.stream().map(u -> new JOption(u.getNickname(), u.getId()))
                .toArray(JOption[]::new);
        this.cmbWaiter.setModel(waiterOptions);
        // 业务员信息
        UserEntity salesEntity = new UserEntity();
        salesEntity.setNickname(I18n.t("业务员"));
        salesEntity.setId(Utils.ZERO);
        // The same user list is reused: the waiter placeholder is swapped for a salesman
        // placeholder at index 0, so both combos list the same users under different first
        // entries.
        userEntities.remove(0);
        userEntities.add(0, salesEntity);
        JOption[] salesOptions = userEntities.stream().map(u -> new JOption(u.getNickname(), u.getId()))
                .toArray(JOption[]::new);
        this.cmbSalesman.setModel(salesOptions);
        /********box-model*********/
        btnServicePlate = JButtonBuilder.greenButton(I18n.t("餐盘"), 10);
        btnServicePlate.setFont(FontConfig.baseFont);
        btnServicePlate.addActionListener(e -> {
            // Reads the tag ids currently on the plate reader; each id is matched against foods by
            // extendBarcode and every match goes through addOrderItem with isAdd false, so merging
            // and dialogs apply as for a click.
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
                        addOrderItem(foodDto, false);
                    }
                }
            }
        });
        // 加载菜品操作按钮
        this.foodOperatePanel.setBackground(Color.WHITE);
        this.foodOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.foodOperatePanel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, App.Swing.BORDER_COLOR));
        // Rows are label, action name and icon file; the action name becomes the button name,
        // which OperateActionListener switches on and filterIndex filters by.
        String[][] operateButtons = {{I18n.t("数量"), "number", "qty.png"}, {I18n.t("价格"), "price", "price.png"},
                {TXT_DISCOUNT, "discount", "discount.png"}, {I18n.t("删除"), "delete", "deleted.png"},
                {I18n.t("口味"), "flavor", "taste.png"}, {"赠菜", "give", "give.png"},
                {I18n.t("方案"), "discountPlan", "program.png"}, {PrintFieldNameConfig.RETURN_FOOD_NAME, "return", "return.png"},
                {I18n.t("催菜"), "reminder", "reminder.png"}, {I18n.t("服务"), "waiter", "waiter.png"},
                {I18n.t("牌号"), "autoBrand", "number.png"}, {I18n.t("合并"), "merge", "merge.png"},
                {I18n.t("挂单"), "hang", "pending-order.png"}, {I18n.t("取单"), "take", "pending-order.png"},
                {I18n.t("下单"), "down", "order.png"}, {I18n.t("结算"), "checkout", "checkout.png"},
                {PrintFieldNameConfig.RETURN_FOOD_NAME, "snackReturn", "return.png"}};
        // Stays null for an unknown parent name; the button loop below reads it.
        List<String> filterIndex = null;
        // Shared query map for the food grid: status 0 sorted by sortIndex, plus applyRange per
        // mode, which both the food query and the category filter use.
        Map<String, Object> defaultParams = Utils.getMap("status", 0);
        defaultParams.put("orderBy", "sortIndex");
        // Each mode takes its merge default from the store setting and its own visible buttons;
        // table and snack modes also drop the member.
        switch (this.parentComponentName) {
            case "OrderTablePanel":
                this.isMerge = Session.getStoreSetting().isTSMerge();
                this.memberInfo = null;
                filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "discountPlan",
                        "return", "reminder");
                defaultParams.put("applyRange", "TS");
                break;
            case "SnackTablePanel":
                this.isMerge = Session.getStoreSetting().isKCMerge();
                this.memberInfo = null;
                filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "discountPlan",
                        "hang", "merge");
                defaultParams.put("applyRange", "KC");
                break;
            case "TakeawayOrderPanel":
                this.isMerge = Session.getStoreSetting().isWMMerge();
                filterIndex = Arrays.asList("number", "price", "discount", "delete", "flavor", "give", "discountPlan");
                defaultParams.put("applyRange", "WM");
                break;
            default:
                break;
        }
        // 扫码区域
        scanPaySetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scanPaySetPanel.setBackground(App.Swing.COMMON_DEE9FF);
        JLabel lblBtnScanPay = new JLabel(I18n.t("扫码"));
        lblBtnScanPay.setFont(FontConfig.baseFont);
        btnScanPayToggle = new JToggleButton();
        btnScanPayToggle.setBorder(new EmptyBorder(2, 0, 0, 0));
        btnScanPayToggle.setStatus(ConfigProperties.isScanPay());
        RoundedButtonUtils.applyRoundedBorder(btnScanPayToggle, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
        btnScanPayToggle.addActionListener(e -> ConfigProperties.setProperty(ConfigProperties.KEY_SCAN_PAY, "" + btnScanPayToggle.isOFF()));
        scanPaySetPanel.add(lblBtnScanPay);
        scanPaySetPanel.add(btnScanPayToggle);
        // 支付方式
        quickPaymentPanel = new JPanel(new GridLayout(1, 7, 10, 0));
        quickPaymentPanel.setName(this.parentComponentName);
        quickPaymentPanel.setBackground(App.Swing.COMMON_DEE9FF);
        setQuickPaymentShow();
        // 选择区域面板
        selectPanel = new SelectFastFoodsPanel(Utils.ZERO) {
            private JComponent selected;
            @Override
            public List<FoodDto> getPageData() {
                // Picks query filters from the category buttons: big id -1 asks for hot foods,
                // positive big and small ids filter by both, a positive big id alone filters by
                // big category, anything else clears them. setParams writes all three keys each
                // time, so no previous filter carries over in the shared map.
                if (bigCategoryAction != null) {
                    if (bigCategoryAction.getSelectButtonValueId() == -1) {
                        setParams(null, null, Utils.ONE);
                    } else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId())
                            && Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
                        setParams(bigCategoryAction.getSelectButtonValueId(), smallCategoryAction.getSelectButtonValueId(), null);
                    } else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId())
                            && !Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
                        setParams(bigCategoryAction.getSelectButtonValueId(), null, null);
                    } else {
                        setParams(null, null, null);
                    }
                } else {
                    setParams(null, null, null);
                }
                return GetSqlite.getFoodService().selectByParams(defaultParams);
            }
            // Nulls are stored as values rather than removed, which the food service receives as
            // part of the params.
            private void setParams(Integer bigCategory, Integer subCategory, Integer isHot) {
                defaultParams.put("isHot", isHot);
                defaultParams.put("bigCategory", bigCategory);
                defaultParams.put("category", subCategory);
            }
            @Override
            protected int[] getDistance() {
                return App.Constant.SNACK_DISTANCE;
            }
            @Override
            protected Dimension getBtnSize() {
                return JFoodButton.DEFAULT_BUTTON_SIZE;
            }
            @Override
            public JComponent getButton(FoodDto entity) {
                // Foods whose surplus is 0 get no click listener, so their buttons show but add
                // nothing; a null surplus still gets one.
                JFoodButton<FoodDto> btn = new JFoodButton<>(entity, getDistance());
                if (!Utils.ZERO.equals(entity.getSurplus())) {
                    btn.addClickListener(foodCallback);
                }
                return btn;
            }
            @Override
            public List<FoodCategoryEntity> getBinCategoryData() {
                // Defers the key binding to the event queue; bindMoveHotKey returns at once after
                // its first run.
                SwingUtilities.invokeLater(this::bindMoveHotKey);
                return filter(super.getBinCategoryData());
            }
            @Override
            public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId) {
                return filter(super.getCategoryDataByParentId(bigCategoryId));
            }
            // Wraps both sides in commas so a whole code is matched: for applyRange KC, a category
            // range "TS,KC" becomes ",TS,KC," and contains ",KC,", while "KCX" would not.
            private List<FoodCategoryEntity> filter(List<FoodCategoryEntity> categoryData) {
                if (defaultParams.containsKey("applyRange") && Utils.isNotEmpty(categoryData)) {
                    String applyRange = String.format(",%s,", defaultParams.get("applyRange").toString());
                    return categoryData.stream()
                            .filter(s -> String.format(",%s,", s.getApplyRange()).contains(applyRange))
                            .collect(Collectors.toList());
                }
                return categoryData;
            }
            @Override
            protected void doCheckout() {
                execAction("checkout");
            }
            @Override
            protected JPanel getLeftOperatePanel() {
                JPanel leftOperatePanel = super.getLeftOperatePanel();
                JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                operatePanel.setBackground(App.Swing.COMMON_DEE9FF);
                operatePanel.add(leftOperatePanel);
                operatePanel.add(scanPaySetPanel);
                return operatePanel;
            }

            // Installs arrow, Enter and Backspace bindings on the grid and Up, Enter and
            // double-click handling on the search field; up and down move by the grid's column
            // count.
            private void bindMoveHotKey() {
                if (chooseSearchTxt != null) return;
                chooseSearchTxt = getKeyboardTextField().getTextField();
                ActionMap actionMap = contentPanel.getActionMap();
                actionMap.put("move-up", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        moveButton(-column); // 上移 = 当前索引 - 列数
                    }
                });
                actionMap.put("move-down", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        moveButton(column); // 下移 = 当前索引 + 列数
                    }
                });
                actionMap.put("move-left", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        moveButton(-1); // 左移 = 当前索引 - 1
                    }
                });
                actionMap.put("move-right", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        moveButton(1); // 右移 = 当前索引 + 1
                    }
                });
                actionMap.put("confirm-selected", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Enter clicks the highlighted food, then clears and refocuses the search
                        // field after the click's own work has been queued.
                        if (selected != null && selected instanceof JFoodButton) {
                            ((JFoodButton) selected).doClick();
                            SwingUtilities.invokeLater(() -> {
                                chooseSearchTxt.setText("");
                                chooseSearchTxt.requestFocusInWindow();
                            });
                        }
                    }
                });
                actionMap.put("clear-input", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(() -> {
                            chooseSearchTxt.setText("");
                            chooseSearchTxt.requestFocusInWindow();
                        });
                    }
                });
                // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets these keys work while a grid button has
                // focus; Swing checks these before the table's WHEN_IN_FOCUSED_WINDOW arrows, so
                // the grid's arrows win there.
                InputMap inputMap = contentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "move-left");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "move-right");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "confirm-selected");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "clear-input");
                // Up from a non-empty search field jumps to the first button of the last row: with
                // 10 results in 4 columns the last row holds 10 % 4 = 2, so index 8 is chosen;
                // with 8 results the remainder 0 counts as 4 and index 4 is chosen.
                chooseSearchTxt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
                chooseSearchTxt.getActionMap().put("move-up", new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (Utils.isNotEmpty(chooseSearchTxt.getText())) {
                            Component[] components = contentPanel.getComponents();
                            if (components.length == 0) return;
                            if (components.length <= column) {
                                setSelected((JComponent) components[0]);
                            } else {
                                int dou = components.length % column;//最后一行的个数
                                if (dou == 0) {
                                    dou = column;
                                }
                                int selectIndex = components.length - dou;//选中的index
                                setSelected((JComponent) components[selectIndex]);
                            }
                            SwingUtilities.invokeLater(() -> contentPanel.requestFocus());
                        }
                    }
                });
                chooseSearchTxt.addMouseListener(new DoubleMouseListener() {
                    @Override
                    public void doubleClicked(MouseEvent e) {
                        Common.openHandInput();
                    }
                });
                // Enter with text first asks SaoBeiScanPayDialog whether the text is a payment
                // code; if so and no anti-checkout is open, it submits the order without the
                // permission prompt and starts scanPay with that code. Other text clicks the first
                // grid result, and an empty field runs checkout.
                chooseSearchTxt.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            if (Utils.isNotEmpty(chooseSearchTxt.getText())) {
                                String saobeiPayType = SaoBeiScanPayDialog.getSaobeiPayType(chooseSearchTxt.getText());
                                if (Utils.isNotEmpty(saobeiPayType) && !isAntiCheckout) {
                                    if (Utils.isEmpty(FoodNewChoosePanel.this.orderItems)) {
                                        MessageDialog.show(I18n.t("请先点餐"));
                                    } else if (FoodNewChoosePanel.this.btnScanPayToggle.isOFF()) {
                                        FoodNewChoosePanel.this.logger.info("scanPayBtn is off");
                                        MessageDialog.show(I18n.t("条码框扫码支付已经关闭"));
                                    } else {
                                        StoreSettingDto storeSetting = Session.getStoreSetting();
                                        OrderEntity orderEntity = FoodNewChoosePanel.this.downOrder(false);
                                        String payText = Common.PAY_MOTHOD_TEXT.get(4);
                                        FoodNewChoosePanel.this.scanPay(storeSetting, orderEntity, payText, chooseSearchTxt.getText());
                                    }
                                } else {
                                    Component[] components = contentPanel.getComponents();
                                    if (components.length > 0 && components[0] instanceof JFoodButton) {
                                        ((JFoodButton) components[0]).doClick();
                                    } else {
                                        MessageDialog.show(I18n.t("未查找到菜品"));
                                    }
                                }
                                chooseSearchTxt.setText("");
                                chooseSearchTxt.requestFocusInWindow();
                            } else {
                                execAction("checkout");
                            }
                        }
                    }
                });
            }
            // With nothing highlighted the first press selects the first button; otherwise the
            // target index is clamped, so from index 2 moving up 4 columns lands on 0. If the
            // highlighted button was replaced by a refresh, indexOf gives -1, so a right move
            // selects index 0.
            private void moveButton(int moveIndex) {
                // 移动按钮
                List<Component> components = Arrays.asList(contentPanel.getComponents());
                if (selected == null && components.size() > 0) {
                    setSelected((JComponent) components.get(0));
                    return;
                }
                if (components.size() > 0) {
                    int index = components.indexOf(selected);
                    index = index + moveIndex;
                    if (index < 0) {
                        index = 0;
                    } else if (index >= components.size()) {
                        index = components.size() - 1;
                    }
                    setSelected((JComponent) components.get(index));
                }
            }
            // Restores the old highlight's border before marking the new one, so one button shows
            // as selected.
            public void setSelected(JComponent selected) {
                if (this.selected != null) {
                    this.selected.setBorder(App.Swing.EMPTY_BORDER);
                }
                this.selected = selected;
                selected.setBorder(JTableButton.SELECT_BORDER);
            }
        };
        selectPanel.setBackground(App.Swing.COMMON_DEE9FF);
        // Taste buttons in the grid add or remove a flavor on the selected line through
        // FlavorActionListener.
        selectPanel.setFlavorAction(flavorAction);
        // Sizing and focus run after the layout below is set.
        SwingUtilities.invokeLater(() -> {
            selectPanel.resize();
            selectPanel.keyboardFieldRequestFocusInWindow();
        });
        //先创建按钮，赋值为Name == 'discount'的按钮，方便切换
        this.btnDiscount = new JButton();
        this.btnDiscount.setName("discount");
        // Builds only the buttons whose action name the mode allows, binding each to a hotkey
        // named FoodNewChoosePanel-<name>.
        for (int i = 0; i < operateButtons.length; i++) {
            String btnName = operateButtons[i][1];// 按钮名
            if (!filterIndex.contains(btnName)) {
                continue;
            }
            JButton btn = new JButton();
            btn.setText(operateButtons[i][0]);//文本
            btn.setName(btnName);
            btn.setIcon(Utils.getImageIcon("/images/food_operate_button_logo/".concat(operateButtons[i][2])));
            btn.setPreferredSize(new Dimension(50, 60));
            btn.setHorizontalTextPosition(SwingConstants.CENTER);
            btn.setVerticalTextPosition(SwingConstants.BOTTOM);
            btn.setFont(FontConfig.yaheiBoldFont_13);
            btn.setBorder(App.Swing.BOMMON_BORDER);
            btn.setFocusPainted(false);
            btn.addActionListener(this.operateAction);
            btn.setBackground(Color.WHITE);
            btn.setForeground(App.Swing.COMMON_BORDER_GRAY);
            // The hang button carries the pending-order badge; setHangOrderNum(0) fills it with
            // the current count from the database.
            if ("hang".equals(btnName)) {
                setHangOrderNum(0);
                btn.add(BorderLayout.PAGE_START, lblHangOrderNum);
            }
            // The merge button's colour mirrors isMerge; the merge action keeps them in step when
            // toggled.
            if ("merge".equals(btnName)) {
                btn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
                btn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
            }
            // The real discount button is kept in btnDiscount so its text can show the whole-order
            // rate and be reset later.
            if (btnName.equals(this.btnDiscount.getName())) {
                this.btnDiscount = btn;
                this.foodOperatePanel.add(this.btnDiscount);
                Common.bindHotKey(this.btnDiscount, FoodNewChoosePanel.class.getSimpleName().concat("-")
                        .concat(btnName));
                continue;
            }
            this.foodOperatePanel.add(btn);
            Common.bindHotKey(btn, FoodNewChoosePanel.class.getSimpleName().concat("-").concat(btnName));
        }
        // 订单明细界面
        this.foodDetailsPanel.setBackground(Color.WHITE);
        //牌号、服务员、业务员等控件
        this.orderInfoPanel.setOpaque(false);
        JLabel lblGrade = new JLabel();
        JLabel lblWaiter = new JLabel();
        JLabel lblSalesman = new JLabel();
        JLabel lblCurWeight = new JLabel();
        JLabel lblCurAmount = new JLabel();
        this.lblOrderAmount = new JLabel();
        this.lblOrderQty = new JLabel();
        // Replaces the static label, so the latest panel owns it.
        lblOrderGrade = new JLabel();
        //标签属性
        lblGrade.setFont(FontConfig.baseFont);
        lblGrade.setIcon(Utils.getImageIcon("/images/food_operate_button_logo/".concat("grade.png")));
        // Clicking the grade icon switches between automatic and manual brand codes; clicking the
        // code itself opens brand selection.
        lblGrade.addMouseListener(new PressedMouseListener() {
            @Override
            public void mousePressed(MouseEvent e) {
                execAction("changeAutoBrand");
            }
        });
        lblOrderGrade.setForeground(App.Swing.COMMON_ORANGE);
        lblOrderGrade.setFont(FontConfig.yaheiBoldFont_30);
        lblOrderGrade.addMouseListener(new PressedMouseListener() {
            @Override
            public void mousePressed(MouseEvent e) {
                execAction("autoBrand");
            }
        });
        lblWaiter.setFont(FontConfig.baseFont);
        lblWaiter.setIcon(Utils.getImageIcon("/images/food_operate_button_logo/".concat("waiter.png")));
        lblSalesman.setFont(FontConfig.baseFont);
        lblSalesman.setIcon(Utils.getImageIcon("/images/food_operate_button_logo/".concat("salesman.png")));
        lblCurWeight.setText(I18n.t("重量: "));
        lblCurWeight.setFont(FontConfig.baseBoldFont_24);
        lblCurAmount.setText(I18n.t("金额: "));
        lblCurAmount.setFont(FontConfig.baseBoldFont_24);
        // Starts with the logged-in user selected as waiter, matched by display name.
        setBtnSelectWaiter(Session.getUserName(), Utils.toString(Session.getUserId()));
        // 总价格和数量的区域
        int totalAmountWidth = foodDetailsPanelWidth / 2;
        this.lblOrderAmount.setFont(FontConfig.yaheiBoldFont_30);
        this.lblOrderAmount.setText("¥0.00");
        this.lblOrderAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        this.lblOrderAmount.setForeground(Color.BLACK);
        this.lblOrderAmount.setPreferredSize(new Dimension(totalAmountWidth, 45));
        this.lblOrderQty.setFont(FontConfig.yaheiBoldFont_30);
        this.lblOrderQty.setText(I18n.t("数量: 0"));
        this.lblOrderQty.setHorizontalAlignment(SwingConstants.LEFT);
        this.lblOrderQty.setForeground(Color.BLACK);
        this.lblOrderQty.setPreferredSize(new Dimension(totalAmountWidth, 45));
        //orderInfoPanel布局
        GroupLayout jpnFoodChooseHeadLayout = new GroupLayout(this.orderInfoPanel);
        this.orderInfoPanel.setLayout(jpnFoodChooseHeadLayout);
        jpnFoodChooseHeadLayout.setHorizontalGroup(jpnFoodChooseHeadLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addContainerGap()
                        .addGroup(jpnFoodChooseHeadLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addComponent(lblGrade)
                                        .addGap(7, 7, 7).addComponent(lblOrderGrade, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addComponent(lblSalesman)
                                        .addGap(7, 7, 7).addComponent(cmbSalesman, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addGap(7, 7, 7)
                                        .addComponent(this.btnServicePlate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addComponent(lblWaiter)
                                        .addGap(7, 7, 7).addComponent(cmbWaiter, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))

                        )));
        jpnFoodChooseHeadLayout.setVerticalGroup(jpnFoodChooseHeadLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnFoodChooseHeadLayout.createSequentialGroup().addContainerGap()
                        .addGroup(jpnFoodChooseHeadLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblGrade).addComponent(lblOrderGrade, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(5, 5, 5)
                        .addGroup(jpnFoodChooseHeadLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblWaiter)
                                .addComponent(cmbWaiter, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                        .addGap(5, 5, 5)
                        .addGroup(jpnFoodChooseHeadLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblSalesman)
                                .addComponent(cmbSalesman, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                        .addGap(5, 5, 5))
                .addGroup(jpnFoodChooseHeadLayout.createSequentialGroup()
                        .addContainerGap().addGap(47).addComponent(this.btnServicePlate, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)));
        // end orderInfoPanel
        //table
        ActionMap actionMap = dateTable.getActionMap();
        // Up and down move the table selection one row through moveRow, which also redraws the
        // rows.
        actionMap.put("move-up", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 上移一行
                moveRow(-1);
            }
        });
        actionMap.put("move-down", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 下移一行
                moveRow(1);
            }
        });
        // WHEN_IN_FOCUSED_WINDOW makes the arrows move table rows from anywhere in the window
        // unless a focused component binds them first, as the grid does.
        InputMap inputMap = dateTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // 绑定上下键到动作
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");
        //buttonPanel
        this.buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.buttonPanel.setBorder(App.Swing.TOP_BORDER);
        this.buttonPanel.setOpaque(false);

        this.btnClear.setText(I18n.t("清除"));
        this.btnClear.setBorder(App.Swing.RIGHT_BORDER);
        this.btnClear.setFocusable(false);
        this.btnClear.setFont(FontConfig.blackFont_18);
        this.btnClear.setForeground(Color.BLACK);
        this.btnClear.setBackground(Color.WHITE);
        this.btnClear.setPreferredSize(new Dimension(100, 30));
        // Clearing is refused during anti-checkout. An unsaved order drops all lines; a saved one
        // moves only unsubmitted (status 0) lines to deletedOrderItems so downOrder can remove
        // them, and in snack mode the stored order is also deleted and the snack panel cleared.
        this.btnClear.addActionListener(e -> {
            if (isAntiCheckout) {
                MessageDialog.show(I18n.t("该订单还未反结账完成"));
                return;
            }
            if (orderInfo.getId() == null) {
                orderItems.clear();
            } else {
                List<OrderItemEntity> deletedItems = orderItems.stream().filter(i -> i.getStatus().equals(0)).collect(Collectors.toList());
                deletedOrderItems.addAll(deletedItems);
                orderItems.removeAll(deletedItems);
                if (parentComponentName.equals("SnackTablePanel")) {
                    OrderService.deletedOrder(orderInfo.getId());
                    SnackTablePanel.instance().clearOrder();
                }
            }
            // Clearing also ends partial-return and anti-checkout modes, unlinks the return source
            // and drops the whole-order discount, then issues a fresh order code before
            // recalculating.
            isPartReturnFood = false;
            isAntiCheckout = false;
            orderInfo.setReturnRelatedId(0);
            orderInfo.setWholeOrderDiscount(0);
            btnDiscount.setText(TXT_DISCOUNT);
            foodOperatePanel.validate();
            foodDetailsPanel.repaint();
            orderInfo.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
            calcAndUpdatePanel();//更新表格和合计
            // 业务员按钮显示当前选中菜品的业务员
            if (Utils.isNotEmpty(orderItems)) {
                // Reads the row clamped during the recalculation above, so a remaining submitted
                // line's salesman is shown.
                OrderItemEntity orderItemEntity = orderItems.get(dateTable.getSelectedRow());
                setBtnSelectSalesman(Utils.isEmpty(orderItemEntity.getSalesmanName()) ? I18n.t("业务员") : orderItemEntity.getSalesmanName(),
                        orderItemEntity.getSalesmanId() != null && !Utils.ZERO.equals(orderItemEntity.getSalesmanId()) ? Utils.toString(orderItemEntity.getSalesmanId()) : "0");
            }
            if (Utils.isEmpty(orderItems)) {
                // An empty order resets the customer display to zero.
                SwingUtilities.invokeLater(() -> ClientDisplay.sendData("0.00", "0", displayCheck));
            }
        });
        RoundedButtonUtils.applyRoundedBorder(this.btnClear, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
        Common.bindHotKey(this.btnClear, FoodNewChoosePanel.class.getSimpleName().concat("-clear"));
        this.btnRemarks.setFont(FontConfig.blackFont_18);
        this.btnRemarks.setForeground(Color.BLACK);
        this.btnRemarks.setFocusable(false);
        this.btnRemarks.setBackground(Color.WHITE);
        this.btnRemarks.setPreferredSize(new Dimension(100, 30));
        this.btnRemarks.setText(I18n.t("备注"));
        RoundedButtonUtils.applyRoundedBorder(this.btnRemarks, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
        this.btnRemarks.addActionListener(e -> orderItemsRemark());

        Common.bindHotKey(this.btnRemarks, FoodNewChoosePanel.class.getSimpleName().concat("-remarks"));
        this.btnRemarks.setName(this.btnRemarks.getText());

        JButton btnFoodUp = new JButton();
        btnFoodUp.setIcon(new ImageIcon(this.getClass().getResource("/images/page_operate_button_logo/".concat("food_up.png"))));
        btnFoodUp.setFocusable(false);
        btnFoodUp.setBackground(Color.WHITE);
        btnFoodUp.setPreferredSize(new Dimension(64, 30));
        RoundedButtonUtils.applyRoundedBorder(btnFoodUp, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
        // Scrolls the rows up by one visible page, the scroll pane's height; the down button below
        // mirrors it.
        btnFoodUp.addActionListener(e -> {
            JScrollBar verticalScrollBar = dateTable.getScrollPane().getVerticalScrollBar();
            if (verticalScrollBar != null) {
                verticalScrollBar.setValue(verticalScrollBar.getValue() - dateTable.getScrollPane().getHeight());
            }
        });
        Common.bindHotKey(btnFoodUp, FoodNewChoosePanel.class.getSimpleName().concat("-pgUp"), false);

        JButton btnFoodDn = new JButton();
        btnFoodDn.setIcon(new ImageIcon(this.getClass().getResource("/images/page_operate_button_logo/".concat("food_dn.png"))));
        btnFoodDn.setFocusable(false);
        btnFoodDn.setBackground(Color.WHITE);
        btnFoodDn.setPreferredSize(new Dimension(64, 30));
        RoundedButtonUtils.applyRoundedBorder(btnFoodDn, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
        btnFoodDn.addActionListener(e -> {
            JScrollBar verticalScrollBar = dateTable.getScrollPane().getVerticalScrollBar();
            if (verticalScrollBar != null) {
                verticalScrollBar.setValue(verticalScrollBar.getValue() + dateTable.getScrollPane().getHeight());
            }
        });
        Common.bindHotKey(btnFoodDn, FoodNewChoosePanel.class.getSimpleName().concat("-pgDn"), false);

        this.buttonPanel.add(this.btnClear);
        this.buttonPanel.add(this.btnRemarks);
        this.buttonPanel.add(btnFoodUp);
        this.buttonPanel.add(btnFoodDn);
        // end buttonPanel
        //bottomPanel
        this.bottomPanel.setLayout(new BorderLayout());
        this.bottomPanel.setBorder(App.Swing.TOP_BORDER);
        this.bottomPanel.setOpaque(false);
        this.bottomPanel.add(this.lblOrderQty, BorderLayout.WEST);
        this.bottomPanel.add(this.lblOrderAmount, BorderLayout.EAST);
        // Clicking the totals area checks out the same way as the checkout button.
        this.bottomPanel.addMouseListener(new PressedMouseListener() {
            @Override
            public void mousePressed(MouseEvent e) {
                execAction("orderAmountCheckout");
            }
        });
        //foodDetailsPanel
        GroupLayout foodDetailsPanelLayout = new GroupLayout(this.foodDetailsPanel);
        this.foodDetailsPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, App.Swing.BORDER_COLOR));
        this.foodDetailsPanel.setLayout(foodDetailsPanelLayout);
        foodDetailsPanelLayout.setHorizontalGroup(
                foodDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.orderInfoPanel, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                        .addComponent(this.dateTable, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                        .addComponent(this.buttonPanel, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                        .addComponent(this.bottomPanel, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
        );
        foodDetailsPanelLayout.setVerticalGroup(
                foodDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(foodDetailsPanelLayout.createSequentialGroup()
                                .addComponent(this.orderInfoPanel, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.dateTable, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
                                .addComponent(this.buttonPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.bottomPanel, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
        );
        // ------------菜品选择区域----------------
        selectPanelExamplePanel = selectPanel.getExample();
        JLabel lblSalesShow = new JLabel();
        // The sales image is the first png, jpg or jpeg found in the images\sales folder, created
        // when missing; without one the login background is used.
        String salesFilePath = Config.absolutePath + "\\images\\sales";
        File salesfile = new File(salesFilePath);
        if (!salesfile.exists()) {
            salesfile.mkdirs();
        }
        ImageIcon imageIcon = null;
        File[] files = FileUtils.listAll(salesFilePath);
        if (files != null && files.length > 0) {
            for (File file : files) {
                String fileType = FileUtils.getFileType(file);
                if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")) {
                    imageIcon = new ImageIcon(file.getAbsolutePath());
                    break;
                }
            }
        }
        if (imageIcon == null) {
            JSONObject loginPng = FileUtils.getLoginPng();
            String backgroundPathName = loginPng.getString("backgroundPathName");
            imageIcon = FileUtils.getIcoImage(backgroundPathName);
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Scaled to the screen minus the detail width and margins: on 1920x1080 that is 1920 - 350
        // - 65 - 23 = 1482 by 1080 - 65 - 12 = 1003 pixels.
        double imageWidth = screenSize.getWidth() - foodDetailsPanelWidth - 65 - 23;
        double imageHeight = screenSize.getHeight() - 65 - 12;
        imageIcon.setImage(imageIcon.getImage().getScaledInstance(new BigDecimal(imageWidth).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), new BigDecimal(imageHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), Image.SCALE_DEFAULT));
        lblSalesShow.setIcon(imageIcon);
        lblSalesShow.setHorizontalAlignment(SwingConstants.CENTER);
        lblSalesShow.setVerticalAlignment(SwingConstants.TOP);
        lblSalesShow.setHorizontalTextPosition(SwingConstants.LEFT);
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.add(lblSalesShow, BorderLayout.CENTER);
        jPanel.setBackground(App.Swing.COMMON_DEE9FF);
        this.setBackground(App.Swing.COMMON_DEE9FF);
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        // Left column holds quick payments over the details, then the 60-pixel operate strip, then
        // the food grid, which takes the remaining width.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(this.quickPaymentPanel, 330, 330, 330)
                                        .addComponent(this.foodDetailsPanel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                                )
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.foodOperatePanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, true
                                        )
                                        .addComponent(selectPanelExamplePanel, 545, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                        )
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.foodOperatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(this.foodDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(selectPanelExamplePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        // Runs after layout: plate button visibility, recognition socket, registering the payment
        // panel with the session, loading settings and starting the scale timer.
        setBtnServicePlate();
        initAIDish();
        Session.addQuickPayPanel(quickPaymentPanel);
        Session.loadSetting();
        setTimerWeight();
    }

    @Override
    public void load() {
        // Urge history is per visit, so reopening the panel allows lines to be urged again.
        if (lastReminderItemId.size() > 0)
            lastReminderItemId.clear();
        if (Utils.isNotEmpty(orderItems)) {
            // Combos follow the first line; an empty salesman name maps to "0" and an empty waiter
            // name to "0", otherwise the line's salesman id and creator id.
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "0" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : I18n.t("服务员"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : "0");
        }
        setBtnServicePlate();
        initAIDish();
        // 多线程加载，无需卡着
        ThreadPool.execute(() -> {
            // 特价
            List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
            // 分类打折
            List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
            SwingUtilities.invokeLater(() -> {
                salesPromotionPrice.clear();
                if (Utils.isNotEmpty(salesPromotionInfos)) {
                    salesPromotionInfos.forEach(f -> {
                        FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
                    });
                }
                categoryPromotionDiscount.clear();
                if (Utils.isNotEmpty(categoryPromotionInfos)) {
                    categoryPromotionInfos.forEach(f -> {
                        CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
                    });
                }

                setQuickPaymentShow();
            });
        });

        // Selects the first row after loading instead of keeping the old index.
        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
        }
        SwingUtilities.invokeLater(() -> selectPanel.keyboardFieldRequestFocusInWindow());
        setTimerWeight();
    }

    public OrderEntity loadOrder(Integer orderId) {
        // A null id is rejected up front; otherwise header and lines are read from the database
        // and passed to the main loader.
        if (orderId == null) throw new NullPointerException("order is null");
        return loadOrder(GetSqlite.getOrderService().selectByPrimaryKey(orderId),
                GetSqlite.getOrderItemService().selectByOrderId(orderId));
    }

    /**
     * 加载部分退货订单
     */
    public void loadReturnOrder(Integer orderId, List<OrderItemEntity> itemEntities) {
        // Rejects a null source id; the given lines are turned into return lines and become the
        // order's lines.
        if (orderId == null)
            throw new NullPointerException("order is null");

        // Each source line becomes a new unsaved line (id null) with negated quantity and cleared
        // give, return and discount data; price is zeroed when the whole quantity was given away.
        // Example: qty 3 with 1 given keeps its price at qty -3, while qty 2 with 2 given becomes
        // price 0 at qty -2.
        itemEntities.forEach(o -> {
            o.setId(null);
            BigDecimal qty = o.getQty();
            BigDecimal givefoodnumber = o.getGivefoodnumber();
            if (qty.compareTo(givefoodnumber) == 0) { // 全部为赠送
                o.setPrice(BigDecimal.ZERO); // 没必要退钱
            }
            o.setQty(qty.multiply(BigDecimal.valueOf(-1L)));
            o.setGivefoodnumber(BigDecimal.ZERO); // 已赠送份数为负数是不合理的
            o.setReturnfoodnumber(BigDecimal.ZERO); // 无退菜份数
            o.setStatus(Utils.ONE);
            o.setDiscountObj(null);
            o.setIsAllDiscount(null);
        });

        orderItems.clear();
        deletedOrderItems.clear();
        // The caller's list becomes orderItems, so later edits change it too.
        orderItems = itemEntities;
        isPartReturnFood = true;
        isAntiCheckout = false;
        // The source order id is what scanPay later uses to find the payments to refund.
        orderInfo.setReturnRelatedId(orderId);
        orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();

        calcAndUpdatePanel();
        // Recalculate first, then load refreshes combos, promotions and focus for the new lines.
        load();
    }

    /**
     * 加载反结账订单
     */
    public void loadAntiCheckout(OrderInfoDto orderInfo, List<OrderItemEntity> itemEntities, String reason) {
        if (orderInfo == null)
            throw new NullPointerException("orderInfo is null");

        // Reopened lines are marked as submitted (status 1), so they take the submitted-line path
        // in the item operations.
        itemEntities.forEach(o -> {
            o.setStatus(Utils.ONE);
        });

        orderItems.clear();
        deletedOrderItems.clear();
        orderItems = itemEntities;
        // The order DTO replaces the header, so downOrder will submit against the existing order
        // id.
        this.orderInfo = orderInfo;
        isPartReturnFood = false;
        isAntiCheckout = true;
        this.orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();

        calcAndUpdatePanel();
        load();
    }

    /**
     * 加载订单
     */
    public OrderEntity loadOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems) {
        return loadOrder(orderInfo, orderItems, false, false);
    }

    public OrderEntity loadOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems,
                                 boolean isAntiCheckout, boolean isPartReturnFood) {
        // New lines copy the order flavor cost as their added cost, so a null is replaced with
        // zero.
        if (orderInfo.getFlavorCost() == null)
            orderInfo.setFlavorCost(BigDecimal.ZERO);
        this.orderInfo = orderInfo;
        this.orderItems = orderItems;
        deletedOrderItems.clear();
        // A held order shows the plate it was held on, which the next submit keeps.
        if (Utils.isNotEmpty(orderInfo.getAutoBrandCode()))
            lblOrderGrade.setText(orderInfo.getAutoBrandCode());
        FoodNewChoosePanel.isAntiCheckout = isAntiCheckout;
        FoodNewChoosePanel.isPartReturnFood = isPartReturnFood;
        // Snapshot of saved canteen statuses keyed by item id; with duplicate ids the first value
        // is kept.
        oldCanteenStatusMap = orderItems.stream().collect(Collectors.toMap(OrderItemEntity::getId, OrderItemEntity::getCanteenStatus, (integer, integer2) -> integer));

        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
        }
        if (Utils.isNotEmpty(orderItems)) {
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "0" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : I18n.t("服务员"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : "0");
        }
        // Promotions are reloaded and the payment buttons rebuilt on the pool thread, without the
        // event-thread hand-off that load uses.
        ThreadPool.execute(() -> {
            // 特价
            salesPromotionPrice.clear();
            List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
            if (Utils.isNotEmpty(salesPromotionInfos)) {
                salesPromotionInfos.forEach(f -> {
                    FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
                });
            }
            // 分类打折
            categoryPromotionDiscount.clear();
            List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
            if (Utils.isNotEmpty(categoryPromotionInfos)) {
                categoryPromotionInfos.forEach(f -> {
                    CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
                });
            }

            setQuickPaymentShow();
        });
        // The whole-order discount is reset on the header and button; line prices keep whatever
        // discount they were saved with.
        this.orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();

        // Shows the pending count minus one, since the order just taken from the held list is
        // still stored as pending.
        setHangOrderNum(-1);
        calcAndUpdatePanel();
        return orderInfo;
    }

    /**
     * 创建新订单
     */
    public OrderEntity createOrder(String orderCode) {
        // Fresh header with zero totals and counters; the lines are cleared in place, so the list
        // reference stays the same.
        orderInfo = new OrderEntity();
        orderInfo.setShouldmoney(BigDecimal.ZERO);
        orderInfo.setOrderCode(orderCode);
        orderInfo.setFlavorCost(BigDecimal.ZERO);
        orderInfo.setBackOrderCount(Utils.ZERO);
        orderInfo.setWholeOrderDiscount(Utils.ZERO);
        // Fetches a new automatic code each time; in automatic mode it is stored on the order and
        // shown, in manual mode the order keeps no code and the label asks for one.
        autoBrand = GetSqlite.getBaseService().getBrandCode();
        if (Utils.ZERO.equals(brandType)) {
            orderInfo.setAutoBrandCode(autoBrand);
            lblOrderGrade.setText(autoBrand);
        } else {
            lblOrderGrade.setText(PLEASE_SELECT);
        }

        orderItems.clear();
        deletedOrderItems.clear();
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();
        // Only the display is refreshed: with no lines there is nothing to reprice and shouldmoney
        // was set to zero above.
        updateOrderPanel();
        return orderInfo;
    }

    /**
     * 重算订单及打折信息
     */
    public void calcOrderInfo() {
        // Reprices every line in place and sums shouldmoney; quantities are normalised to three
        // decimals first so amounts and later comparisons use the same scale.
        Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
        orderItems.forEach(i -> {
            // 此处统一修改数量精度
            i.setQty(i.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
            // itemType 2 is weighed without current price (addOrderItem adds 2 for weighed and 1
            // for current price), so the flavor cost is added once: 0.500 x 20.00 + 2 = 12.00.
            // Other lines add it per unit: 3 x (10.00 + 2) = 36.00.
            if (i.getItemType() == 2) {
                if (i.getCalcFreeNum().compareTo(BigDecimal.ZERO) == 0) {
                    i.setAmount(BigDecimal.ZERO);
                } else {// 计算每个商品的总额(总额=总数*单价+加价金额)
                    BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice()).add(i.getAddCost())
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    i.setAmount(amount);
                }
            } else {// 计算每个商品的总额(总额=总数*(单价+加价金额))
                BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice().add(i.getAddCost()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                i.setAmount(amount);
            }

            // Normalises the line's discount entries and fills in their amounts, then per-line
            // wipe-zero may lower the amount further.
            i.setDiscountObj(calcDiscountObj(i));
            soloWipeZero(i, wipeZeroStyle);
        });
        orderInfo.setShouldmoney(Utils.bigSum(orderItems, OrderItemEntity::getAmount));
    }

    /**
     * 刷新商品和右侧信息
     */
    public void updateOrderPanel() {
        // Lines flagged deleted are left out of the total quantity and the second display, though
        // shouldmoney was summed over orderItems.
        List<OrderItemEntity> filterItems = orderItems.stream()
                .filter(i -> i.getIsDeleted().equals(0))
                .collect(Collectors.toList());

        BigDecimal totalQty = BigDecimal.ZERO;
        for (OrderItemEntity filterItem : filterItems) {
            BigDecimal qty = filterItem.getQty();
            totalQty = totalQty.add(qty);
        }
        // When the brand label parses to zero, for example while it shows the prompt, it is reset
        // to the automatic code or the prompt per brandType.
        String text = lblOrderGrade.getText();
        if (Utils.parseInteger((text)).compareTo(Utils.ZERO) == 0) {
            if (Utils.ZERO.equals(brandType)) {
                lblOrderGrade.setText(autoBrand);
            } else {
                lblOrderGrade.setText(PLEASE_SELECT);
            }
        }
        lblOrderQty.setText(I18n.t("数量: " + totalQty.toString()));
        lblOrderAmount.setText("¥" + orderInfo.getShouldmoney());
        lblOrderAmount.setToolTipText(orderInfo.getShouldmoney().toString());
        // 更新订单列表
        moveRow(0);
        // 双显
        if (SystemInfo.isDoubleScreen()) {
            String qtyStr = totalQty.stripTrailingZeros().toPlainString();
            SwingUtilities.invokeLater(() -> ShowFoodFrame.Instance().loadInfo("SnackTablePanel",
                    lblOrderGrade.getText(), qtyStr,
                    orderInfo.getShouldmoney().stripTrailingZeros().toPlainString(), filterItems));
        }
        // 当前价格
        if (lastIsCurrentPrice) {
            lastIsCurrentPrice = false;
            execAction("currentPrice");
        }
        if (Utils.isNotEmpty(filterItems)) {
            // The customer display shows the amount of the last visible line.
            SwingUtilities.invokeLater(() -> ClientDisplay.sendData(filterItems.get(filterItems.size() - 1).getAmount().toString(), "1", displayCheck));
        }
        dateTable.refresh();
    }

    /**
     * 设置挂单按钮状态
     *
     * @param type 1 叠加 -1减
     */
    public static void setHangOrderNum(Integer type) {
        // Counts pending held orders (orderType 1, status 0) on the event thread and adjusts by
        // type: with 3 stored, type -1 shows 2, type 1 shows 4, anything else shows 3; a count of
        // zero hides the badge.
        SwingUtilities.invokeLater(() -> {
            Map<String, Object> pendingParams = new HashMap<>();
            pendingParams.put("orderType", 1);
            pendingParams.put("orderStatus", 0);
            pendingParams.put("orderBy", "createTime");
            List<OrderInfoDto> orderInfos = GetSqlite.getOrderService()
                    .selectDtoByParmas(pendingParams);
            int size = orderInfos.size();
            int orderNum = size;
            switch (type) {
                case -1:
                    orderNum = size - 1;
                    break;
                case 1:
                    orderNum = size + 1;
                    break;

                default:
                    break;
            }
            lblHangOrderNum.setText("" + orderNum);
            if (Utils.ZERO.intValue() == orderNum) {
                lblHangOrderNum.setVisible(false);
            } else {
                lblHangOrderNum.setVisible(true);
            }
        });
    }

    public List<OrderItemEntity> getOrderItems() {
        return orderItems;
    }

    public List<OrderItemEntity> getDeletedOrderItems() {
        return deletedOrderItems;
    }

    /**
     * Amounts must be recomputed before the panel reads shouldmoney and line amounts.
     */
    private void calcAndUpdatePanel() {
        // 重算并设置订单金额及打折信息
        calcOrderInfo();
        // 更新订单界面(商品和右侧)
        updateOrderPanel();
    }

    /**
     * Selection is by display text, which the combo model built from user nicknames.
     */
    private void setBtnSelectSalesman(String text, String name) {
        cmbSalesman.setSelectedItem(text);
    }

    private void setBtnSelectWaiter(String text, String name) {
        cmbWaiter.setSelectedItem(text);
    }

    ///////////////////////////////集成称//////////////////////////////

    /**
     * 定时刷新称重
     */
    private void setTimerWeight() {
        // Starts a 400 ms scale poll when the chkTS property is true, the scale recognition
        // service is enabled and no timer is already running.
        String chkTS = ConfigProperties.getProperty(ConfigPropertiesType.chkTS.toString(), "false");
        boolean sfaiOpen = ConfigProperties.isSFAIOpen();
        if (timer != null && timer.isRunning()) return;
        if (Boolean.valueOf(chkTS) && sfaiOpen) {
            timer = new Timer(400, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    refreshWeight();
                }
            });
            timer.start();
        }
    }

    /**
     * 刷新计重
     */
    private void refreshWeight() {
        // Polls only in the snack panel or while a food is being added; an unchanged weight
        // returns early.
        if (!"SnackTablePanel".equals(parentComponentName) && !isAdding)
            return;
        BigDecimal weight = SerialView.installWeight();
        if (weight.compareTo(preWeight) == 0)
            return;
        preWeight = weight;

        // 有重量激活商品
        if (SFScaleServer.isActive && (weight.compareTo(BigDecimal.ZERO) == 1)) {
            SFActivate();
        } else if (SFScaleServer.isActive && (weight.compareTo(BigDecimal.ZERO) == 0)) {
            // 去除激活商品
            selectPanel.foodFilter();
        }
    }

    /**
     * 激活称上识别的商品并按条码筛选
     */
    private void SFActivate() {
        // Status 0 is success: recognised codes are put into the grid's static barcode set just
        // for the foodFilter call and cleared after it, and the request id is kept for the
        // learning call in addOrderItem. Other statuses show the service's message.
        JSONObject active = SFScaleServer.active();
        Integer status = active.getInteger("status");
        if (0 == status) {
            String requestId = active.getString("requestId");
            JSONArray data = active.getJSONArray("data");
            if (Utils.isNotEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject commodity = data.getJSONObject(i);
                    String code = commodity.getString("code");
                    if (!Utils.isEmpty(code)) {
                        SelectFastFoodsPanel.barcodes.add(code);
                    }
                }
            }
            SFRequestId = requestId;
            selectPanel.foodFilter();
            SelectFastFoodsPanel.barcodes.clear();
        } else
            MessageDialog.show(active.getString("message"));
    }

    /**
     * Grid-click callback that adds the clicked food with its isAdd flag, which stays false.
     */
    class FoodMouseListener implements ICallback<FoodDto> {
        boolean isAdd = false;

        @Override
        public void confirm(FoodDto foodDto) {
            addOrderItem(foodDto, isAdd);
        }
    }
	/***************************************变量end***************************************/
	
	
	/***************************************新点单方式start***************************************/
	/**
	 * 点单核心方法
	 * 
	 * @param foodDto
	 * @param isAdd 是否是强制增加新的菜品
	 */
	public void addOrderItem(FoodDto foodDto,boolean isAdd){
		// A partial-return order takes no new foods.
		if(isPartReturnFood) {
			return ;
		}
		// Lets refreshWeight poll the scale while this call runs, even outside the snack panel.
		isAdding = true;
		//合并菜品处理
		if(!Utils.isEmpty(orderItems) && isMerge && !isAdd){
			// A merge target is an unsaved line of the same food at the same price with no
			// discount, not deleted, not submitted and without flavor keys; the first match wins.
			Optional<OrderItemEntity> identicalFood = orderItems.stream().filter(i-> i.getId()==null
					&& i.getFoodId().equals(foodDto.getId())
					&& i.getPrice().compareTo(foodDto.getRetailPrice())==0
					&&Utils.ZERO.equals(i.getDiscount())
					&&Utils.ZERO.equals(i.getIsDeleted())
					&&Utils.ZERO.equals(i.getStatus())
					&&Utils.isEmpty(i.getRemarkKeyStr())).findFirst();
			// Weighed and current-price foods are never merged; for them the call repeats with
			// isAdd true, which forces a new line and returns before refreshing, and this outer
			// call then clears the search field and recalculates once.
			if(identicalFood.isPresent() && Utils.ZERO.equals(foodDto.getIsweigh()) && Utils.ZERO.equals(foodDto.getIscurrentPrices())){
				//选中重复商品，然后数量+1
				OrderItemEntity identicalItem = identicalFood.get();
				identicalItem.setQty(identicalItem.getQty().add(BigDecimal.ONE));
				dateTable.setSelectedIndex(orderItems.indexOf(identicalItem));
			}else{
				addOrderItem(foodDto,!isAdd);
			}
		}else{			
			
			// A missing whole-order discount counts as none.
			Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount()==null?Utils.ZERO:orderInfo.getWholeOrderDiscount();
			OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
			itemEntity.setOrderId(orderInfo.getId());
			//设置份数
			if(isReturnFood){
				itemEntity.setQty(BigDecimal.ZERO.subtract(BigDecimal.ONE));
			}else {
				// Honours the food's start quantity across unsaved lines: with a start of 3, the
				// first add gets 3 and a later add gets 1, because 3 is not above the 3 already
				// ordered; with 2 ordered it would get 1 (3 - 2).
				BigDecimal hasOrderQty = orderItems.stream().filter(i-> i.getId()==null  && i.getFoodId().equals(foodDto.getId()) ).map(or->or.getCalcFreeNum()).reduce(BigDecimal.ZERO, BigDecimal::add);
				BigDecimal qty = foodDto.getStartOrderQty().compareTo(hasOrderQty)==1?foodDto.getStartOrderQty().subtract(hasOrderQty):BigDecimal.ONE;
				itemEntity.setQty(qty);
			}
			// Provisional amount; the dialog branches or calcOrderInfo replace it.
			itemEntity.setAmount(foodDto.getRetailPrice().multiply(itemEntity.getQty()).setScale(2,BigDecimal.ROUND_HALF_UP));
			//口味
			itemEntity.setRemark(orderInfo.getFlavorInfo());
			itemEntity.setAddCost(orderInfo.getFlavorCost());
			itemEntity.setBigCategoryId(foodDto.getBigCategory());
			//扫描枪商品传给电子秤，学习标签
			if(Utils.isNotEmpty(SFRequestId)){
				SFScaleServer.returnLearn(SFRequestId,foodDto.getBarcode(),foodDto.getName());
				SFRequestId = null;
			}
			if(Utils.ONE.equals(foodDto.getIsgroup())){//套餐
				// Set meal: the dialog's choices become group lines (itemType 5, amount 0) and the
				// parent line (itemType 4) is priced at retail plus the summed increases. Retail
				// 30 with increases 2 and 3 gives 35, and qty 2 gives 70.00.
				SetMealDialog.loadDialog(foodDto.getId(),(setMealItems)->{
					Date nowDate = new Date();
					List<OrderItemEntity> groupItems = setMealItems.stream().map(s->{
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
					BigDecimal increasePrice = Utils.bigSum(groupItems,OrderItemEntity::getAddCost);
					itemEntity.setItemType(4);
					itemEntity.setFoodName(foodDto.getName().concat("(套)"));
					itemEntity.setGroupItems(groupItems);
					itemEntity.setOriginalPrice(foodDto.getRetailPrice().add(increasePrice));
                    itemEntity.setPrice(itemEntity.getOriginalPrice()); 
                    itemEntity.setAmount(itemEntity.getOriginalPrice().multiply(itemEntity.getQty()).setScale(2,BigDecimal.ROUND_HALF_UP));
                  //有整单折扣时候，前端展示口味折扣和商品折扣
					if(wholeOrderDiscount>0 && Utils.ZERO.equals(foodDto.getForbiddiscount())){
						//假如是菜品都享受折扣，那么就需要去除显示口味折扣。但是价格需要保证
						BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount);
						boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
						if(isTasteDiscount){
							itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
							itemEntity.setAddCost(BigDecimal.ZERO);
						}
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
						itemEntity.setDiscount(discount.intValue());
						itemEntity.setIsAllDiscount(0);
						
						// The authoriser is recorded only when someone other than the logged-in
						// user approved.
						if(PermissionCheckDialog.getAuthUserId()!=null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						
						DiscountObjDto discountObj = new DiscountObjDto();
						discountObj.setType(0);
						addDiscountObj(itemEntity,discountObj);
						orderItems.add(itemEntity);
				    }else{
						// Without a whole-order discount, OrderService.discountAll applies
						// promotions and member pricing and returns the line to add.
						OrderItemEntity orderItemEntity = discountAll(itemEntity,foodDto,false);
						orderItems.add(orderItemEntity);
				    }
					// 999 is clamped to the last row, so the new line is selected and scrolled to.
					dateTable.setSelectedIndex(999);
				});
			}else if(!Utils.greaterZero(foodDto.getFoodSizeCount()) 
					&& foodDto.getFoodTasteCount() <= 0 
					&& !Utils.ONE.equals(foodDto.getIsweigh())){//没有口味
				//记住最近一次点餐是否是时价菜
				lastIsCurrentPrice = Utils.ONE.equals(foodDto.getIscurrentPrices());
				if(lastIsCurrentPrice){
					itemEntity.setItemType(1);
					itemEntity.setFoodName(foodDto.getName().concat("(时)"));
				}
				//有整单折扣时候，前端展示口味折扣和商品折扣
				if(wholeOrderDiscount>0 && Utils.ZERO.equals(foodDto.getForbiddiscount())){
					BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount);
					itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
					itemEntity.setDiscount(discount.intValue());
					itemEntity.setIsAllDiscount(0);
					if(PermissionCheckDialog.getAuthUserId()!=null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					DiscountObjDto discountObj = new DiscountObjDto();
					discountObj.setType(0);
					addDiscountObj(itemEntity,discountObj);
					orderItems.add(itemEntity);
			    }else{
					OrderItemEntity orderItemEntity = discountAll(itemEntity,foodDto,false);
					orderItems.add(orderItemEntity);
			    }
				dateTable.setSelectedIndex(999);
			}else{//弹出口味数量
				//修改商品名称
				StringBuilder nameConcat = new StringBuilder();
				List<String> otherText = new ArrayList<>();
				// itemType adds 1 for current price and 2 for weighed, so a food that is both
				// becomes 3; calcOrderInfo and the give action read these values.
				Integer itemType = 0;
				if(Utils.ONE.equals(foodDto.getIscurrentPrices())){
					otherText.add("时");
					itemType = 1;
				}
				if(Utils.ONE.equals(foodDto.getIsweigh())) {
					otherText.add("称");
					itemType = itemType+2;
				}
				//商品显示
				if(Utils.isNotEmpty(otherText)) {
					//增加着重标识，商品可能点了时价，又是称重的
					nameConcat.append("("+String.join(",", otherText)+")");
					itemEntity.setItemType(itemType);
				}
				//弹出菜品口味选择
				FoodUnitTasteChooseDialog.loadDialog(foodDto,itemEntity.getQty(),(num,price,totalAmount,flavorCost,flavorInfo,unit,foodSizeId,remark)->{
					itemEntity.setQty(num);
					itemEntity.setOriginalPrice(price);
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setAddCost(flavorCost);
					itemEntity.setAmount(totalAmount);
					itemEntity.setUnit(unit);
					itemEntity.setFoodSizeId(foodSizeId);
					itemEntity.setRemark(remark);
					if(Utils.isNotEmpty(flavorInfo)) {
						nameConcat.insert(0, "["+flavorInfo+"]");
					}
					nameConcat.insert(0, foodDto.getName());
					//商品名称
					itemEntity.setFoodName(nameConcat.toString());
					//有整单折扣时候，前端展示口味折扣和商品折扣
					if(wholeOrderDiscount>0 && Utils.ZERO.equals(foodDto.getForbiddiscount())){
						BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount);
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
						itemEntity.setDiscount(discount.intValue());
						itemEntity.setIsAllDiscount(0);
						if(PermissionCheckDialog.getAuthUserId()!=null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						DiscountObjDto discountObj = new DiscountObjDto();
						discountObj.setType(0);
						addDiscountObj(itemEntity,discountObj);
						orderItems.add(itemEntity);
				    }else{
						OrderItemEntity orderItemEntity = discountAll(itemEntity,foodDto,false);
						orderItems.add(orderItemEntity);
				    }
					dateTable.setSelectedIndex(999);
				});
			}
			// A forced add returns here, leaving the search field and the refresh to the calling
			// addOrderItem.
			if(isAdd) {//强制新增时直接返回，不清空数量框也不刷新面板
				isAdd=false;
				return;
			}
		}
		//清空数量框
		selectPanel.getKeyboardTextField().setText("");
		calcAndUpdatePanel();
		isAdding = false;
	}
	
	/**
	 * 单个商品计算及塞入数据
	 * @param i 明细对象
	 * @param food 商品
	 * @param isAdd 是否点单操作
	 */
	private OrderItemEntity discountAll(OrderItemEntity i,FoodEntity food,Boolean isAdd){
		// Delegates to OrderService with this panel's lines, promotion maps and member; isAdd
		// tells it whether this is an add.
		return OrderService.discountAll(orderItems, i, food, salesPromotionPrice, categoryPromotionDiscount, memberInfo,isAdd);
	}
	
	/**
	 * 单个明细抹零
	 * @param itemEntity
	 * @param wipeZeroStyle
	 */
	private void soloWipeZero(OrderItemEntity itemEntity,Integer wipeZeroStyle){
		// Applies only when the wipe-zero style is 2. If getWipeZero turns 23.45 into 23.00 on a
		// quantity 2 line, the price becomes 11.50 (half-up, two places) and a type 21 entry
		// records the 0.45 taken off.
		if(!Utils.TWO.equals(wipeZeroStyle))return;
		//2商品
		BigDecimal wipeAmount= Session.getStoreSetting().getWipeZero(itemEntity.getAmount());
		BigDecimal itemEntityAmount = itemEntity.getAmount();
		if(itemEntityAmount.subtract(wipeAmount).compareTo(BigDecimal.ZERO) !=0){
			itemEntity.setPrice(wipeAmount.divide(itemEntity.getCalcFreeNum(),2,4));
			itemEntity.setAmount(wipeAmount);
			//折扣信息
			DiscountObjDto discountObj = new DiscountObjDto();
			discountObj.setType(21);
			discountObj.setQuantity(BigDecimal.ONE);
			discountObj.setTotalAmount(itemEntityAmount.subtract(wipeAmount));
			addDiscountObj(itemEntity,discountObj);
		}
	}

    class OperateActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // After handling the action the search field gets focus back, so scanning or typing
            // can continue.
            actionPerformed(e, null);
            SwingUtilities.invokeLater(() -> {
                FoodNewChoosePanel.this.selectPanel.keyboardFieldRequestFocusInWindow();
            });
        }

		/**
		 * Runs in two phases: order-level names are handled in the first switch and mostly return;
		 * names that break out of it fall through to the second phase, which needs a selected
		 * line. The row index is read once here, before any dialog changes the selection.
		 */
		public void actionPerformed(ActionEvent e, ICall fun) {

			JButton curBtn = (JButton) e.getSource();
			int selectedRow = dateTable.getSelectedRow();
			String operateNames = curBtn.getName();
			
			switch (operateNames) {
				case "changeAutoBrand"://自动货号
					// Flips automatic and manual brand mode and shows the prompt or the automatic
					// code.
					brandType = Utils.ZERO.equals(brandType) ? Utils.ONE : Utils.ZERO;
					if(Utils.ONE.equals(brandType)) {
						lblOrderGrade.setText(PLEASE_SELECT);
					}else {
						lblOrderGrade.setText(autoBrand);
					}
					return;
				case "autoBrand": //手动输入品牌
					// The chosen number is shown as three digits, "7" becoming "007"; in automatic
					// mode a positive number n makes TodayAutoValue.generateBrandCode(n + 1) the
					// next automatic code.
					SelectBrandDialog.loadDialog(value-> {
							String titleName = value.getTitleName();
							lblOrderGrade.setText(String.format("%03d", Utils.parseInteger(titleName)));
							if(Utils.ZERO.equals(brandType) && Utils.parseInteger(titleName).compareTo(Utils.ZERO) == 1) {
								//重新生成自动货号
								TodayAutoValue.generateBrandCode(Utils.parseInteger(titleName)+1);
							}
					}, lblOrderGrade, brandType);
					return;

				case "merge": //并单
					isMerge = !isMerge;
					curBtn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
					curBtn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
					return;
					
				case "snackReturn": //点心退菜
					
					// First press with no row selected turns return mode on; pressing again turns
					// it off. With a row selected a positive quantity is negated instead, for
					// example 2 becoming -2.
					if(isReturnFood) {
						curBtn.setBackground(Color.WHITE);
						curBtn.setForeground(App.Swing.COMMON_BORDER_GRAY);
						isReturnFood = false;
						return;
					}
					
					if(!dateTable.hasSelectedRow()) {
						curBtn.setBackground(App.Swing.COMMON_ORANGE);
						curBtn.setForeground(Color.WHITE);
						isReturnFood = true;
						return;
					}
					
					OrderItemEntity selectItem = dateTable.getSelectedEntity();
					if(Utils.greaterZero(selectItem.getQty())) {
						selectItem.setQty(BigDecimal.ZERO.subtract(selectItem.getQty()));
						calcAndUpdatePanel();
					}
					return;
					
				case "take":	//取菜
					DetailsListDialog.load(selectPanelExamplePanel);
					return;
					
				case "checkout": //结算
				case "orderAmountCheckout": //订单金额结算
					
					// Checkout first submits the order without the permission prompt; a settlement
					// view opens only when that succeeded and the order has a positive id, as a
					// dialog below 1360 pixels of screen width and as the settlement panel
					// otherwise.
					if(downOrder(false) != null && Utils.greaterZero(orderInfo.getId())) {
						if(fun != null) {
							fun.call();
						}
						Dimension screenSize = Common.getScreenSize();
						if(screenSize.width < 1360) { //小屏幕 采用弹窗方式
							SwingUtilities.invokeLater(()-> CheckoutDialog.loadDialog(orderInfo.getId()));
						}else {
							SwingUtilities.invokeLater(()-> SettlementDialog.loadDialog(orderInfo.getId()));
						}
							
					}
					return;
					
				case "hang": //挂单
					// With lines, the order is submitted as held and the badge is raised locally
					// by one; with none, the held-order list opens.
					if(Utils.isNotEmpty(orderItems)) {
						OrderEntity pendingOrder = downOrder(true);//挂单
						if(pendingOrder != null) {
							if(fun != null) {
								fun.call();
							}
							Integer orderNum = Utils.parseInteger(lblHangOrderNum.getText()) + 1;
							lblHangOrderNum.setText(orderNum +"");
							lblHangOrderNum.setVisible(true);
						}
					}else { //查看挂单
						DetailsListDialog.load(selectPanelExamplePanel);
					}
					return;
					
				case "down":
					OrderEntity resultOrder = downOrder(true);
					if(resultOrder != null) {
						if(fun != null) {
							fun.call();
						}
					}
					return;
					
				case "cancel": //取消菜单   取消订单
					
					// An unsaved order can just be cleared after confirmation; a saved one needs
					// cancel permission and a reason, then is stored with status 9 and the snack
					// panel is cleared.
					if(orderInfo.getId() == null && orderItems.size() > 0 && ConfirmDialog.show(I18n.t("改订单还未挂单,可以直接清除,是否直接清除?"))) {
						btnClear.doClick();
					}else if(orderInfo.getId() != null && PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
						RefuseOrderDialog.loadDialog(reasonVal -> {
							OrderEntity updateOrder = new OrderEntity();
							updateOrder.setStatus(9);
							updateOrder.setId(orderInfo.getId());
							updateOrder.setRemarks(reasonVal);
							GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
							SnackTablePanel.instance().clearOrder();	//清空选择点单界面
							Common.addOperateLog(1,"订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()), reasonVal);
							}, I18n.t("作废理由"), 1);
					}
					return;
					
				case "waiter": //呼叫服务员
					return;
				case "temporaryFood":
					// A temporary dish has food id 0, which the price action checks to move its
					// original price as well; its discounts come from the global discount
					// calculation.
					TemporaryFoodDialog.loadDialog(value -> {
						OrderItemEntity itemEntity = Common.createOrderItem();
						itemEntity.setFoodId(0);
						itemEntity.setFoodName(value.getFoodName().concat("[临]"));
						itemEntity.setOriginalPrice(value.getPrice());
						itemEntity.setPrice(itemEntity.getOriginalPrice());
						itemEntity.setQty(BigDecimal.ONE);
						itemEntity.setAmount(itemEntity.getPrice());
						itemEntity.setItemType(6);
						itemEntity.setBigCategoryId(value.getBigCategoryId());
						
						itemEntity.setOrderId(orderInfo.getId());
						itemEntity.setUnit(App.Constant.FOOD_UNIT[0]);
						itemEntity.setPrintDevice(value.getAreaId());
						itemEntity.setCreator(Session.getUserId());
						itemEntity.setSalesmanId(Utils.ZERO);
						//计算折扣
						OrderService.discountAll(itemEntity,true); //全场折扣计算
						//添加到临时集合
						orderItems.add(itemEntity);
						calcAndUpdatePanel();
					});
					return;
				case "wholeOrderRemarks":
					orderItemsRemark();
					// Like the other whole* actions, this breaks into the item phase, where no
					// case matches the name.
					break;
				case "wholeCancelOrder":
					// Voiding the whole order stores the reason in the remarks, marks the order
					// and its lines cancelled, tells the scan-code order service, then frees the
					// table by its operateStatus: merged tables are unjoined, shared tables are
					// dissolved, plain tables are reset.
					if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
						
						Map<String, Object> map = Utils.getMap("reason", I18n.t("无理由"));
						RefuseOrderDialog.loadDialog(reasonVal -> { //作废理由						
							String remarks = orderInfo.getRemarks();
							if(Utils.isNotEmpty(remarks)) {
								orderInfo.setRemarks("作废理由："
										.concat(reasonVal).concat("-").concat(remarks));
							}else {
								orderInfo.setRemarks("作废理由："+reasonVal);
							}
							map.put("reason", reasonVal);
							
							orderInfo.setStatus(9);
							orderInfo.setCheckoutTime(new Date());
							orderInfo.setTableServiceFee(BigDecimal.ZERO);
							GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
							ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), orderInfo.getTableId());
							List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
							GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
							
							ShopTableEntity tableInfo =  GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
							
							//判断并台信息
							if(Utils.ONE.equals(tableInfo.getOperateStatus())) { //并单
								GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(),Utils.ZERO);
								
								JSONArray jsonArray = new JSONArray();
								jsonArray.add(tableInfo.getJoinTableId());
								ScanCodeOrder.pcMergeTable(jsonArray, 1);
								
							}else if(Utils.TWO.equals(tableInfo.getOperateStatus())) { //拼台
								 
								// The main table of a shared group is just reset; a sub-table is
								// deleted, and when one table is left in the group it is reset to
								// normal with joinTableId -999 and mainTable 1 passed on.
								if(tableInfo.getId().equals(tableInfo.getJoinTableId())) {
									GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(),Utils.ZERO);	
								}else {
									GetSqlite.getShopTableService().deleted(tableInfo.getId());
									
									Map<String, Object> params = Utils.getMap("operateStatus", 2);
									params.put("joinTableId", tableInfo.getJoinTableId());
									List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
									
									Integer mainTable = null;
									if(untionTables.size() == 1) {
										ShopTableEntity updateTable = new ShopTableEntity();
										updateTable.setId(tableInfo.getJoinTableId());
										updateTable.setOperateStatus(0);
										updateTable.setJoinTableId(-999);
										GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
										mainTable = 1;
									}
									ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
								}			
							}else {
								GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(),Utils.ZERO);
							}
							Common.addOperateLog(1,"订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()), String.valueOf(map.get("reason")));
							orderItems.clear();
							MainPanel.changePanel("TableInfoPanel");
						}, I18n.t("作废理由"), 1);
					}
					
					break;
				case "wholeWaitCall":
					 // Moves lines to canteen status 3 when the current status is below 5, the
					 // loaded status is below 4 and the loaded status is not 2.
					 for (OrderItemEntity orderItem : orderItems) {
						Integer canteenStatus = orderItem.getCanteenStatus();
						Integer oldCanteenStatus = oldCanteenStatusMap.get(orderItem.getId()) == null? Utils.ZERO : oldCanteenStatusMap.get(orderItem.getId());
							if(canteenStatus <5 && oldCanteenStatus <4 && !Utils.TWO.equals(oldCanteenStatus)) {
								orderItem.setCanteenStatus(3);
							}
					}
					calcAndUpdatePanel();
					break;
				case "wholeCall":
					 // Moves submitted lines to status 4 when below 4 and the loaded status is not
					 // 2.
					 for (OrderItemEntity orderItem : orderItems) {
						 Integer canteenStatus = orderItem.getCanteenStatus();
						 Integer status = orderItem.getStatus();
						 Integer oldCanteenStatus = oldCanteenStatusMap.get(orderItem.getId()) == null? Utils.ZERO : oldCanteenStatusMap.get(orderItem.getId());
							if(canteenStatus <4 && Utils.ONE.equals(status) && !Utils.TWO.equals(oldCanteenStatus)) {
								orderItem.setCanteenStatus(4);
							}
					}
					calcAndUpdatePanel();
					break;
				case "wholeUrgeOrder":
					// Urges submitted lines below canteen status 6 by raising urgeNum and setting
					// status 5; lines urged since the last load are skipped and reported once
					// after the loop.
					Boolean isFlag = false;
					for (OrderItemEntity orderItem : orderItems) {
						
						if(lastReminderItemId.size()>0&&lastReminderItemId.contains(orderItem.getId())) {
							 isFlag = true;
							 continue;
						}

						Integer status = orderItem.getStatus();
						Integer canteenStatus = orderItem.getCanteenStatus();
						
						if(Utils.ONE.equals(status) && canteenStatus < 6) {
							orderItem.setUrgeNum(orderItem.getUrgeNum() == null ? Utils.ONE : orderItem.getUrgeNum() + 1);
							orderItem.setCanteenStatus(5);
							lastReminderItemId.add(orderItem.getId());
						}
					}
					if(isFlag) {
						MessageDialog.show(I18n.t("已经有菜品标记为催菜!请点击下单厨房会接收到信息"));
					}
					calcAndUpdatePanel();
					break;
				case "wholeNoPrint":
					 // Sets status 1 on unsubmitted lines and on lines loaded below status 2;
					 // wholePrint below sets 2 on unsubmitted lines and lines at status 1.
					 for (OrderItemEntity orderItem : orderItems) {
						Integer status = orderItem.getStatus();
						Integer oldCanteenStatus = oldCanteenStatusMap.get(orderItem.getId()) == null? Utils.ZERO : oldCanteenStatusMap.get(orderItem.getId());
						if(Utils.ZERO.equals(status) || oldCanteenStatus < 2 ) {
							orderItem.setCanteenStatus(Utils.ONE);
						}
					}
					calcAndUpdatePanel();
					break;
				case "wholePrint":
					for (OrderItemEntity orderItem : orderItems) {
						Integer status = orderItem.getStatus();
						Integer canteenStatus = orderItem.getCanteenStatus();
						if(Utils.ZERO.equals(status) || Utils.ONE.equals(canteenStatus)) {
							orderItem.setCanteenStatus(Utils.TWO);
						}
					}
					calcAndUpdatePanel();
					break;
				default:
					break;
			}
			// Partial-return orders allow only delete here, and the companion line of a discount
			// plan (a union id without a plan id) can only be deleted.
			if(Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				if(isPartReturnFood && !"delete".equals(operateNames)) {
					 return;
				}
				if(itemEntity.getDiscountPlanId() == null && itemEntity.getDiscountUnionId() != null && !"delete".equals(operateNames)) {
					MessageDialog.show(I18n.t("促销商品不允许操作!"));
					return;
				}
				switch (operateNames) {	
					case "price": //改价
						// The wipe-zero entry is removed first, restoring the undiscounted price
						// and amount. Submitted lines can be repriced only when the configuration
						// allows it.
						removeDiscountObj(itemEntity,21);	// 删除整数折
						//已下单不允许改价
						Integer itemStatus = itemEntity.getStatus();
						if(itemStatus.intValue() > 0 && !ConfigProperties.getOrderUpdatePrice()) {
							MessageDialog.show(I18n.t("已下单的菜品不允许改价!"));
							return;
						}
						
						NumberDialog.loadDialong(value -> {
							boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
							Integer minDiscount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
							if(!checkResult) {
								return;
							}
							Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
							if(!Utils.ZERO.equals(discountUnionId)) {
								MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
								return;
							}
							// The lowest allowed price is the user's minimum discount rate times
							// the original price: at 80 on an original of 25.00 the floor is
							// 20.00, so 18 is refused.
							BigDecimal minPrice = BigDecimal.valueOf(minDiscount).divide(Utils.HUNDRED).multiply(itemEntity.getOriginalPrice());
							if(minPrice.doubleValue() > value) {
								MessageDialog.show(String.format(I18n.t("最低改价为【%.2f】"), minPrice));
								return;
							}
							
							itemEntity.setIsAllDiscount(0);
							itemEntity.setDiscount(0);
							itemEntity.setPrice(BigDecimal.valueOf(value).setScale(2,BigDecimal.ROUND_HALF_UP));										
							if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
								itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
							}		
							Integer itemFoodId = itemEntity.getFoodId();
							// A temporary dish takes the new price as its original price; other
							// foods keep the original and record a type 9 entry in place of
							// earlier price discounts, and a single-line plan is then dropped.
							if(Utils.ZERO.equals(itemFoodId)) {
								itemEntity.setOriginalPrice(itemEntity.getPrice());
							}else {
								removeDiscountObj(itemEntity,0,4,5,6,7,8,9);
								DiscountObjDto discountObj = new DiscountObjDto();
								discountObj.setType(9);
								addDiscountObj(itemEntity,discountObj);								
							}
							checkDiscountPlanItem(itemEntity);
							calcAndUpdatePanel();
							Common.addOperateLog(1,"订单-菜品改价", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作价格【%.2f】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value));
						}, curBtn, 4, itemEntity.getPrice());
						NumberDialog.setMaxValue(BigDecimal.valueOf(9999999.99));
						break;
					case "discount": 
						
						removeDiscountObj(itemEntity,21); // 删除整数折
						
						// The dialog starts in whole-order mode when a whole-order discount is
						// active.
						Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount() == null ? Utils.ZERO : orderInfo.getWholeOrderDiscount();
						boolean isSelectAll = true;
						if(Utils.ZERO.equals(wholeOrderDiscount)) {
							isSelectAll = false;
						}	
						   //判断是否有折扣 
						    BigDecimal itemDiscountStr = itemEntity.getDiscount() == null || itemEntity.getDiscount() == 0 ? null : BigDecimal.valueOf(itemEntity.getDiscount());
						    NumberDiscountDialog.loadDialong((value,selectAll) ->{
						    	boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
						    	Integer minDiscount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
						    	
						    	if(!checkResult) {
									return;
								}
						    	// Rates below the user's minimum are refused after the permission
						    	// check.
						    	if(checkResult && value.compareTo(BigDecimal.valueOf(minDiscount)) == -1) {
						    		MessageDialog.show(String.format(I18n.t("最低折扣为【%d】%%"), minDiscount));
						    		return;
						    	}
						    	//当是整单折扣 遍历整个菜品进行折扣
							if(selectAll) {
									// 判断整单是否为 0 和 100
									if(value.compareTo(BigDecimal.ZERO) == 0 || value.compareTo(Utils.HUNDRED) == 0) {
										removeDiscountObjAll();// 移除全部折扣
										// 清除全部菜品折扣
										orderItems.forEach(r -> {
											r.setIsAllDiscount(0);
											r.setDiscount(0);
											r.setPrice(r.getOriginalPrice());
										});
										curBtn.setText(TXT_DISCOUNT);
										orderInfo.setWholeOrderDiscount(Utils.ZERO);
									}else {
										removeDiscountObjAll();// 移除全部折扣
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(0);
										addDiscountObjAll(discountObj,value);
										// 设置折扣按钮
										curBtn.setText(value.toString() + "%");
										orderInfo.setWholeOrderDiscount(value.intValue());
									}
									Common.addOperateLog(1,"订单-整单折扣", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,本次操作折扣【%.0f%%】"), orderInfo.getOrderCode(), value));
								}else {
									/*单品折扣*/
									Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
									Integer number1 = itemEntity.getNumber1() == null ? Utils.ZERO : itemEntity.getNumber1();
									//不能进行折扣
									if(Utils.ONE.equals(number1)) {
										MessageDialog.show(I18n.t("该菜品不允许折扣!"));
										return;
									}
									
									//不能进行折扣
									if(!Utils.ZERO.equals(discountUnionId)) {
										MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
										return;
									}
									//当需要折扣时
									orderInfo.setWholeOrderDiscount(Utils.ZERO);
									if(value.compareTo(BigDecimal.ZERO) != 0 && value.compareTo(Utils.HUNDRED) != 0) {
										BigDecimal discount = value;
										//口味加价参与折扣
										boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
										if(isTasteDiscount) {
											itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
											itemEntity.setAddCost(BigDecimal.ZERO);
										}
										/*折扣时 重新计算价格*/
										itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
										itemEntity.setDiscount(discount.intValue());
										itemEntity.setIsAllDiscount(0);
										
										if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
											itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
										}
										removeDiscountObj(itemEntity,0,4,5,6,7,8,9);
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(0);
										addDiscountObj(itemEntity,discountObj);
									}else { //当折扣为100% 或者 0 时候
										itemEntity.setIsAllDiscount(0);
										itemEntity.setDiscount(0);
										itemEntity.setPrice(itemEntity.getOriginalPrice());
										removeDiscountObj(itemEntity,0,4,5,6,7,8,9);
										curBtn.setText(TXT_DISCOUNT);
									}
									
									checkDiscountPlanItem(itemEntity);
									Common.addOperateLog(1,"订单-菜品折扣", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作折扣【%.0f%%】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value));
								}
							calcAndUpdatePanel();
					    },curBtn,4,itemDiscountStr,false,isSelectAll,false);
					    NumberDiscountDialog.setLimitValue(0,100);
					    NumberDiscountDialog.setRequestFocus();
						break; 
					case "give": //赠菜
						
						removeDiscountObj(itemEntity,21);	// 删除整数折
						
						// Effective quantity is what is not yet given; priority quantity also
						// leaves out returned portions and is the dialog's default. A line with
						// nothing left to give does nothing.
						BigDecimal finalGiveNum = itemEntity.getGivefoodnumber()== null? BigDecimal.ZERO : itemEntity.getGivefoodnumber();
						BigDecimal returnfoodnumber2= itemEntity.getReturnfoodnumber()== null? BigDecimal.ZERO : itemEntity.getReturnfoodnumber();
						BigDecimal effectiveQty2  = itemEntity.getQty().subtract(finalGiveNum);
						BigDecimal priorityQty2 = itemEntity.getQty().subtract(returnfoodnumber2).subtract(finalGiveNum);
						if(BigDecimal.ZERO.compareTo(effectiveQty2) >= 0) {
							return ;
						}
						
						NumberDialog.loadDialong(value ->{
							if(PermissionCheckDialog.loadDialog(UserThronesEntity::getGivefood)) {
								
								// The reason comes out of the dialog callback through this map,
								// because a lambda may only capture effectively final locals.
								Map<String,String> map = new HashMap<>();
								//赠菜理由
								RefuseOrderDialog.loadDialog(inputReason -> {
									if(Utils.isEmpty(inputReason)) {
										return;
									}
									map.put("reason", inputReason);
								}, I18n.t("赠菜理由"),4);
								String reasonVal = map.get("reason");
								if(Utils.isEmpty(reasonVal)) {
									return;
								}

								if(BigDecimal.valueOf(value).compareTo(effectiveQty2) == 1) {
									return;
								}		
								
								JSONObject object=new JSONObject();
								String remark = itemEntity.getRemark();
								if(Utils.isNotEmpty(remark) && Utils.isJsonValue(remark)) {
									object = JSON.parseObject(remark);
								}
								
								//退菜标识
								if(BigDecimal.valueOf(value).compareTo(priorityQty2) == 1) {
									itemEntity.setReturnfoodnumber(returnfoodnumber2.subtract(BigDecimal.valueOf(value).subtract(priorityQty2)));
									if(itemEntity.getReturnfoodnumber().compareTo(BigDecimal.ZERO) <= 0) {
										itemEntity.setReturnfoodnumber(BigDecimal.ZERO);
										
										Set<String> strings = object.keySet();
										if(Utils.isNotEmpty(strings)) {
											for (String string : strings) {
												if(string.contains(PrintFieldNameConfig.RETURN_FOOD_NAME)) {
													object.remove(string);
													break;
												}
											}
										}
										
									}
								}
								
								itemEntity.setGivefoodnumber(finalGiveNum.add(BigDecimal.valueOf(value)));
								object.put("赠菜".concat(":")+reasonVal, "0");
								itemEntity.setRemark(object.toJSONString());
								if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
									itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
								}

								// A line under its plan threshold loses the plan, and the give
								// entry (type 7) is added or removed to match the given count.
								checkDiscountItem(itemEntity);
								if(Utils.greaterZero(itemEntity.getGivefoodnumber())) {
									DiscountObjDto discountObj = new DiscountObjDto();
									discountObj.setType(7);
									addDiscountObj(itemEntity,discountObj);
								}else {
									removeDiscountObj(itemEntity,7);
								}
							
								calcAndUpdatePanel();
								Common.addOperateLog(1,"订单-赠菜", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value), String.valueOf(map.get("reason")));	
							}
						} , curBtn, 4, priorityQty2);
						Integer itemType = itemEntity.getItemType();
						// Weighed lines (itemType 2 or 3) can give fractions down to 0.001; others
						// give whole units from 1.
						if(Utils.TWO.equals(itemType) || Integer.valueOf(3).equals(itemType)) {
							NumberDialog.setLimitValue(BigDecimal.valueOf(0.001), effectiveQty2);
						}else {
							NumberDialog.setLimitValue(BigDecimal.ONE, effectiveQty2);
						}
						
						break;
					case "print":
						// Printing the pre-settlement slip requires that every line has been
						// submitted, as checked by OrderService.checkOrderItem.
						Boolean checkOrderItem = OrderService.checkOrderItem(orderItems,orderInfo.getId());
						if(!checkOrderItem) {
							ConfirmDialog.show(I18n.t("当前存在菜品未下单，请下单后再打印预结单"), ConfirmDialog.Model.PROMPT);
							return;
						}
						ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
						OrderService.printOrder(1, tableEntity.getTitle(), orderInfo, orderItems);
						break;
					default:
						// 已下单菜品
						if(!Utils.ZERO.equals(dateTable.getSelectedEntity().getStatus()) && !isPartReturnFood) {
							if(Utils.ONE.equals(itemEntity.getStatus())) {
								switch (operateNames) {
									case "reminder": //催菜 单份催
										// A line urged since the last load is refused. The dialog
										// lists submitted lines of the order that are not set-meal
										// parts (itemType 5) and not at canteen status 6.
										if(lastReminderItemId.size()>0&&lastReminderItemId.contains(itemEntity.getId())) {
											MessageDialog.show(I18n.t("刚刚已经催过了!"));
											return;
										}

										ShopTableEntity shopTableEntity = null;
										if(orderInfo.getOrderType().equals(0)) {
											shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
											shopTableEntity.setTitle(I18n.t("桌台:"+shopTableEntity.getTitle()));
										} 
										String title = shopTableEntity.getTitle();
										Map<String, Object> params = Utils.getMap("orderId", orderInfo.getId());
										params.put("status", 1);
										params.put("notItemType",5);
										params.put("notCanteenStatus",6);

										Map<Integer,Integer> urgeMap = new HashMap<>();
										FoodSelectDialog2.loadDialog(value-> {			
											if(Utils.isEmpty(value)){
												return;
											}
											// Chosen lines are saved with urgeNum + 1 and status 5
											// and printed to the kitchen, and the in-memory lines
											// are updated through urgeMap so the rows show the new
											// count.
											for (OrderItemEntity orderItemEntity : value) {
												lastReminderItemId.add(orderItemEntity.getId());
												OrderItemEntity orderItem = new OrderItemEntity();
												orderItem.setId(orderItemEntity.getId());
												orderItem.setUrgeNum(orderItemEntity.getUrgeNum()== null ? Utils.ONE : orderItemEntity.getUrgeNum() +1);
												orderItem.setCanteenStatus(5);
												urgeMap.put(orderItem.getId(), orderItem.getUrgeNum());
												GetSqlite.getOrderItemService().updateByPrimaryKey(orderItem);
												orderItemEntity.setUrgeNum(orderItem.getUrgeNum());
											}
											Print.printKitchen("催菜单",title,orderInfo,value);

											orderItems.forEach(o->{ 
												if(o.getId() != null) {
													Integer urge = urgeMap.get(o.getId());
													if(urge != null) {
														o.setCanteenStatus(5);
														o.setUrgeNum(urge);
													}
												}
											});
											calcAndUpdatePanel();
											MessageDialog.show(I18n.t("催菜成功!"));											
										}, params);
										break;
									case "return": //退菜
										
										removeDiscountObj(itemEntity,21);	// 删除整数折
										
										BigDecimal returnfoodnumber = itemEntity.getReturnfoodnumber() == null ? BigDecimal.ZERO : itemEntity.getReturnfoodnumber();
										// Effective quantity is what has not been returned, and
										// the priority quantity also leaves out given portions;
										// returning beyond it takes from the given count. With qty
										// 5 and 2 given, priority is 3, so returning 4 leaves
										// given 2 - (4 - 3) = 1 and returned 4.
										BigDecimal effectiveQty = itemEntity.getQty().subtract(returnfoodnumber);  //原始数量减去退菜数量 获得有效数量
										if(BigDecimal.ZERO.compareTo(effectiveQty) >= 0) {
											return ;
										}
										BigDecimal giveFoodnumber = itemEntity.getGivefoodnumber()== null? BigDecimal.ZERO : itemEntity.getGivefoodnumber();
										BigDecimal priorityQty = effectiveQty.subtract(giveFoodnumber);
										
										NumberDialog.loadDialong(value ->{							
											if(PermissionCheckDialog.loadDialog(UserThronesEntity::getBackfood)) {
												
												Map<String,String> map = new HashMap<>(); 
												
												//退菜理由									
												RefuseOrderDialog.loadDialog(reasonVal ->  {
													if(Utils.isEmpty(reasonVal)) {
														return;
													}
													
													if(BigDecimal.valueOf(value).compareTo(effectiveQty) == 1) {
														return;
													}
													
													JSONObject object=new JSONObject();
													String remark = itemEntity.getRemark();
													if(Utils.isNotEmpty(remark) && Utils.isJsonValue(remark)) {
														object = JSON.parseObject(remark);
													}
													
													if(BigDecimal.valueOf(value).compareTo(priorityQty) == 1) {
														itemEntity.setGivefoodnumber(giveFoodnumber.subtract(BigDecimal.valueOf(value).subtract(priorityQty)));
														if(itemEntity.getGivefoodnumber().compareTo(BigDecimal.ZERO) <= 0) {
															itemEntity.setGivefoodnumber(BigDecimal.ZERO);
															
															/*退菜 清除赠菜标识*/
															Set<String> strings = object.keySet();
															if(Utils.isNotEmpty(strings)) {
																for (String string : strings) {
																	if(string.contains("赠菜")) {
																		object.remove(string);
																		break;
																	}
																}
															}
														}
													}
													
													itemEntity.setReturnfoodnumber(returnfoodnumber.add(BigDecimal.valueOf(value)));
													if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
														itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
													}
													object.put(PrintFieldNameConfig.RETURN_FOOD_NAME.concat(":")+reasonVal, "0");
													itemEntity.setRemark(object.toJSONString());
													map.put("reason", reasonVal);
													calcAndUpdatePanel();
													Common.addOperateLog(1,"订单-退菜", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value), String.valueOf(map.get("reason")));
												}, I18n.t("退菜理由"),0);
												// The callback fills the map only when a reason was
												// entered, so an empty map here means the return was
												// abandoned.
												if(Utils.isEmpty(map.get("reason"))) {
													return;
												}
											}
										} , curBtn, 4, priorityQty);
										
										// Returns can be as small as 0.01 and as large as the
										// effective quantity.
										NumberDialog.setLimitValue(BigDecimal.valueOf(0.01), effectiveQty);
										break;
									default:
										break;
								}
							}
							break;
						}
						// 未下单菜品或部分退菜
						switch (operateNames) {
							case "number":
								
								removeDiscountObj(itemEntity,21);	// 删除整数折
								
								/*弹窗输入数*/
								NumberDialog.loadDialong(value -> {
									BigDecimal qty = BigDecimal.valueOf(value);
									BigDecimal calcFreeNum = itemEntity.getCalcFreeNum();
									// Lowering the quantity, or keeping it, is applied directly;
									// raising a line priced under a special promotion may split
									// it.
									if(calcFreeNum.compareTo(qty) >= 0) {
										itemEntity.setQty(qty);
									}else {
										BigDecimal addQty = qty.subtract(calcFreeNum);
										Integer isAllDiscount = itemEntity.getIsAllDiscount();
										//将多出的份数变为打折的菜品
										FoodSalesPromotionDto foodSalesPromotionDto = salesPromotionPrice.get(itemEntity.getFoodId());
										//归属全场限时特价
										BigDecimal hasPromotionQty = addQty;
										// Counts promotion quantity across lines of this food,
										// including this one: with a limit of 5, a line at 3
										// raised to 7 gives 4 + 3 = 7 > 5, so 2 units go to a
										// full-price copy with no give, return or discount entries
										// and the line keeps 5.
										if(foodSalesPromotionDto != null && Utils.ONE.equals(isAllDiscount)) {
											//加上本菜品现在点了的特价份数
											for (OrderItemEntity orderItem : orderItems) {
												Integer foodId = orderItem.getFoodId();
												Integer itemIsAllDiscount = orderItem.getIsAllDiscount();
												if(foodId.equals(itemEntity.getFoodId()) && Utils.ONE.equals(itemIsAllDiscount)) {
													hasPromotionQty=hasPromotionQty.add(orderItem.getCalcFreeNum());
												}
											}
											
											BigDecimal limitedQuantity = foodSalesPromotionDto.getLimitedQuantity();
											if(hasPromotionQty.compareTo(limitedQuantity) == 1) {
												BigDecimal subLimit = hasPromotionQty.subtract(limitedQuantity);
												
												//折扣剩下的量
												BigDecimal promotionQty = qty.subtract(subLimit);
												OrderItemEntity deepCopy = Utils.deepCopy(itemEntity, OrderItemEntity.class);
												deepCopy.setQty(subLimit);
												deepCopy.setReturnfoodnumber(BigDecimal.ZERO);
												deepCopy.setGivefoodnumber(BigDecimal.ZERO);
												deepCopy.setIsAllDiscount(Utils.ZERO);
												deepCopy.setDiscountObj(null);
												deepCopy.setPrice(deepCopy.getOriginalPrice());
												deepCopy.setAmount(deepCopy.getPrice().multiply(deepCopy.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
												//拷贝兄弟
												orderItems.add(deepCopy);
												itemEntity.setQty(promotionQty);
											}else {
												itemEntity.setQty(qty);
											}
										}else {
											itemEntity.setQty(qty);
										}
									}
									checkDiscountItem(itemEntity);
									calcAndUpdatePanel();
								}, curBtn, 4);
								FoodEntity itemFood = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								// The minimum is returned plus given plus the food's start
								// quantity, where a start of 1 becomes 0.01: with 1 given that is
								// 1.01.
								BigDecimal startOrderQty = itemFood != null ? itemFood.getStartOrderQty() :BigDecimal.ONE;
								BigDecimal minQty = startOrderQty.compareTo(BigDecimal.ONE) == 0? BigDecimal.valueOf(0.01): startOrderQty;
								NumberDialog.setMinValue(itemEntity.getReturnfoodnumber()
										.add(itemEntity.getGivefoodnumber()).add(minQty));
								break;
							case "currentPrice":
								// Current-price entry is modal with a minimum of 1 and anchored on
								// the price button; the value becomes both price and original
								// price.
								NumberDialog.modalityType = true;
								NumberDialog.setMinValue(BigDecimal.ONE);
								NumberDialog.loadDialong(value -> {
									itemEntity.setDiscount(0);
									itemEntity.setPrice(BigDecimal.valueOf(value));
									itemEntity.setOriginalPrice(itemEntity.getPrice());
									calcAndUpdatePanel();
								}, Arrays.stream(foodOperatePanel.getComponents()).filter(c -> c.getName().equals("price")).findFirst().get(), 4, itemEntity.getPrice());
								break;
							case "delete":
								// Only a plan's main line (with a plan id) carries its union id
								// into removeDiscountUnionItem, so deleting it also removes the
								// companion line; deleting a companion just unlinks the main line.
								// Saved lines go to deletedOrderItems so downOrder deletes them.
								Integer untionId = itemEntity.getDiscountPlanId() != null ? itemEntity.getDiscountUnionId() : null;
								//如果商品已经提交给后端 则告诉后端需要删除这样商品
								if(itemEntity.getId() != null) {
									itemEntity.setIsDeleted(1);
									deletedOrderItems.add(itemEntity);
								}
								orderItems.remove(itemEntity);

								if(itemEntity.getDiscountPlanId() != null) {
									removeDiscountUnionItem(untionId);     
								} else if(itemEntity.getDiscountUnionId() != null){
										Optional<OrderItemEntity> findUnionItem = orderItems.stream()
												.filter(i->i.getDiscountPlanId() != null && itemEntity.getDiscountUnionId().equals(i.getDiscountUnionId()))
												.findFirst();
										if(findUnionItem.isPresent()) {
											findUnionItem.get().setDiscountPlanId(null);
											findUnionItem.get().setDiscountUnionId(null);
										}
								}
								calcAndUpdatePanel();
								if(dateTable.hasSelectedRow()) { 		//判断是否有选中行
									OrderItemEntity orderItemEntity = orderItems.get(dateTable.getSelectedRow());
									// After deleting, the salesman combo follows the newly
									// selected row, using "-1" as the id when it has no salesman.
									setBtnSelectSalesman(Utils.isEmpty(orderItemEntity.getSalesmanName()) ? I18n.t("业务员"): orderItemEntity.getSalesmanName(),
											orderItemEntity.getSalesmanId() != null && !Utils.ZERO.equals(orderItemEntity.getSalesmanId())?  Utils.toString(orderItemEntity.getSalesmanId()) : "-1");
								}
								break; 
							case "flavor": //口味
								
								removeDiscountObj(itemEntity,21); // 删除整数折
								
								// The flavor cost is adjusted by difference: added cost 5 with old
								// remark {A:2} and new {B:3} becomes 5 - 2 + 3 = 6.
								SelectFlavorDialog.loadDialog(parseJsonObject(orderItems.get(selectedRow).getRemark()), value ->{
									BigDecimal oldCost = Utils.bigSum(parseJsonObject(itemEntity.getRemark()).values().stream().map(v -> new BigDecimal(v.toString())));
									itemEntity.setRemark(JSON.toJSONString(value));
									itemEntity.setAddCost(itemEntity.getAddCost().subtract(oldCost).add(Utils.bigSum(value.values())));
									calcAndUpdatePanel();
								});
								break;
							case "discountPlan":
								removeDiscountObj(itemEntity,21);	// 删除整数折
								// 全场折扣
								if(Session.isEffective()) {
									MessageDialog.show(I18n.t("全场折扣中!"));
									return;
								}

								//整单折扣 不参与折扣方案
								if(Utils.ONE.equals(itemEntity.getIsAllDiscount()) || itemEntity.getDiscountPlanId() != null) {
									MessageDialog.show(I18n.t("菜品只允许参与一种折扣方案!"));
									return;
								}
								
								DiscountPlanDialog.load(selectPanelExamplePanel, plan->{
									OrderItemEntity itemCopy = null;
									// The plan's companion line is a deep copy sharing a new union
									// id, one above the largest in the order, or 1 when none
									// exists.
									if(itemCopy == null) {
										// 清除折扣对象
										itemEntity.setDiscountObj(null);

										// 复制菜品
										itemCopy = Utils.deepCopy(itemEntity);
										// 查找orderItems中最大的discountUnionId，然后加一
										OptionalInt findUnionId = orderItems.stream().filter(i -> i.getDiscountUnionId() != null).mapToInt(OrderItemEntity::getDiscountUnionId).max();
										Integer maxUnionId = Utils.ONE;
										if(findUnionId.isPresent()) {
											maxUnionId = findUnionId.getAsInt() + 1;
										}
										itemEntity.setDiscountUnionId(maxUnionId);
										itemCopy.setDiscountUnionId(maxUnionId);
									}
									
									// 设置折扣方案id
									itemEntity.setDiscountPlanId(plan.getPlanId());
									// Type 0 gives free units: quantity is raised to at least
									// value1, and with valueType 1 the copy gets floor(qty /
									// value1) x value2, so qty 5 with value1 2 and value2 1 gives
									// 2 free; otherwise it gets value2. A weighed food's main line
									// is reduced by the free quantity.
									if(Utils.ZERO.equals(plan.getType())) {
										BigDecimal qty = itemEntity.getQty();
										/*赠菜*/
										if(qty.compareTo(plan.getValue1()) == -1 ) {
											qty = plan.getValue1();
											itemEntity.setQty(qty);
										}
										Integer valueType = plan.getValueType();
										if(Utils.ONE.equals(valueType)) {
											BigDecimal giveQty = qty.divide(plan.getValue1(), 0, BigDecimal.ROUND_DOWN).multiply(plan.getValue2());
											itemCopy.setQty(giveQty);
											itemCopy.setGivefoodnumber(giveQty);
										}else {
											itemCopy.setQty(plan.getValue2());
											itemCopy.setGivefoodnumber(plan.getValue2());
										}
										itemCopy.setDiscount(Utils.ZERO);
										
										FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
										// 称重菜品扣除赠送数量
										if(qty.compareTo(plan.getValue1()) >= 0 && Utils.ONE.equals(foodEntity.getIsweigh())) {
											itemEntity.setQty(qty.subtract(itemCopy.getQty()));
										}
										// 清空赠菜
										itemEntity.setGivefoodnumber(BigDecimal.ZERO);
										orderItems.add(selectedRow+1, itemCopy);
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(1);
										itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
									}else if(Utils.ONE.equals(plan.getType())) {
										/*第N件折扣*/
										if(plan.getValue1().compareTo(BigDecimal.ONE)  == 0) {
											// 单件折扣
											itemEntity.setQty(BigDecimal.ONE);
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											itemEntity.setDiscount(plan.getValue2().intValue());
											itemEntity.setOriginalPrice(itemEntity.getPrice());
											
											itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											itemEntity.setDiscountUnionId(null);
											
											DiscountObjDto discountObj = new DiscountObjDto();
											discountObj.setQuantity(itemEntity.getQty());
											discountObj.setType(2);
											itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
										}else {
											// 前 n-1 件原价, 第 n 件折扣
											itemEntity.setQty(plan.getValue1().subtract(BigDecimal.ONE));
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											itemCopy.setDiscount(plan.getValue2().intValue());
											itemCopy.setQty(BigDecimal.ONE);
											itemCopy.setGivefoodnumber(BigDecimal.ZERO);
											itemCopy.setOriginalPrice(itemCopy.getPrice());
											itemCopy.setPrice(itemCopy.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											orderItems.add(selectedRow+1, itemCopy);
											
											DiscountObjDto discountObj = new DiscountObjDto();
											discountObj.setType(2);
											itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
										}
									}else if(Utils.TWO.equals(plan.getType())){
										/*打折*/
										itemEntity.setGivefoodnumber(BigDecimal.ZERO);
										if(itemEntity.getQty().compareTo(plan.getValue1()) == -1){ 
											itemEntity.setQty(plan.getValue1());
										}
										
										itemEntity.setDiscount(plan.getValue2().intValue());
										itemEntity.setOriginalPrice(itemEntity.getPrice());
										itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)));
										itemEntity.setDiscountUnionId(null);
										
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(3);
										itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
									}
									calcAndUpdatePanel();
								});
								break;
							default:
								break;
						}
						break; 
				}
			}
		}
    }

	/**
	 * For an unsubmitted plan line whose quantity fell below the plan threshold, removes its
	 * companion, unlinks it, restores the original price and removes entry types planType + 1 and
	 * 0. For type 1 with value1 3, quantity 2 keeps the plan (2 + 1 is not below 3) and quantity 1
	 * drops it.
	 */
	private void checkDiscountItem(OrderItemEntity i) {
		if (Utils.ZERO.equals(i.getStatus()) && i.getDiscountPlanId() != null) {
			DiscountPlanEntity planEntity = GetSqlite.getDiscountPlanService().selectByPrimaryKey(i.getDiscountPlanId());
			if ((Utils.ZERO.equals(planEntity.getType()) && i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1)
					|| (Utils.ONE.equals(planEntity.getType()) && i.getCalcFreeNum().add(BigDecimal.ONE).compareTo(planEntity.getValue1()) == -1)
					|| (Utils.TWO.equals(planEntity.getType()) && i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1)) {
				removeDiscountUnionItem(i.getDiscountUnionId());
				i.setDiscountPlanId(null);
				i.setDiscountUnionId(null);
				i.setDiscount(0);
				i.setPrice(i.getOriginalPrice());
				removeDiscountObj(i, planEntity.getType() + 1, 0);
			}
		}
	}

	private void checkDiscountPlanItem(OrderItemEntity i) {
		// A plan id without a union id marks a single-line plan (nth-unit with value1 1, or type
		// 2); repricing or discounting such a line drops the plan and its entries of types 1, 2
		// and 3.
		if (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null) {
			i.setDiscountPlanId(null);
			i.setDiscountUnionId(null);
			removeDiscountObj(i, 1, 2,3);
		}
	}

	/**
	 * The companion is the line with this union id and no plan id; it is flagged deleted and moved
	 * to deletedOrderItems so downOrder removes it too.
	 */
	private void removeDiscountUnionItem(Integer unionId) {
		if (unionId != null) {
			Optional<OrderItemEntity> findUnionItem = orderItems.stream().filter(i -> i.getDiscountPlanId() == null && unionId.equals(i.getDiscountUnionId()))
					.findFirst();
			if (findUnionItem.isPresent()) {
				OrderItemEntity unionItem = findUnionItem.get();
				unionItem.setIsDeleted(1);
				deletedOrderItems.add(unionItem);
				orderItems.remove(unionItem);
			}
		}
	}

	private void addDiscountObjAll(DiscountObjDto discountObj, BigDecimal discount) {
		boolean isTasteDiscount = Boolean.valueOf(
				ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
		// Lines marked no-discount (number1 not 0) and plan-linked lines are skipped; the others
		// get the rate, with flavor cost folded in when the taste option is on.
		for (OrderItemEntity itemEntity : orderItems) {
			Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
			itemEntity.getFoodId();
			Integer number1 = itemEntity.getNumber1() == null ? Utils.ZERO : itemEntity.getNumber1();
			if (Utils.ZERO.equals(number1) && Utils.ZERO.equals(discountUnionId)) {
				if (isTasteDiscount) {
					itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
					itemEntity.setAddCost(BigDecimal.ZERO);
				}
				// Rounding is half up. With HUNDRED as 100, a price of 12.50 at discount 85
				// gives 10.625, stored as 10.63.
				itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
				itemEntity.setDiscount(discount.intValue());
				itemEntity.setIsAllDiscount(0);
				if(PermissionCheckDialog.getAuthUserId()!=null &&
                        !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())){
                    itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
                }
				addDiscountObj(itemEntity, discountObj);
			}
		}
	}

	/**
	 * The discount field holds one JSON object or a JSON array; a new entry is added only when its
	 * type is not already present. Example: {type 0} plus type 9 becomes [{type 0},{type 9}],
	 * while adding type 0 again changes nothing.
	 */
	private void addDiscountObj(OrderItemEntity i, DiscountObjDto discountObj) {
		if (Utils.isEmpty(i.getDiscountObj())) {
			i.setDiscountObj(JSON.toJSONString(discountObj));
		} else if (i.getDiscountObj().startsWith("{")) {
			DiscountObjDto itemDiscountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			if (itemDiscountObj.getType().compareTo(discountObj.getType()) != 0) {
				String discountObjStr = String.format("[%s,%s]", i.getDiscountObj(), JSON.toJSONString(discountObj));
				i.setDiscountObj(discountObjStr);
			}
		} else if (i.getDiscountObj().startsWith("[")) {
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			long findCount = discountObjs.stream().filter(d -> discountObj.getType().equals(d.getType())).count();
			if (findCount == 0) {
				discountObjs.add(discountObj);
				i.setDiscountObj(JSON.toJSONString(discountObjs));
			}
		}
	}

	/**
	 * Removes types 0, 4 to 9 and 21, leaving plan entries 1, 2 and 3 in place.
	 */
	private void removeDiscountObjAll() {
		for (OrderItemEntity orderItem : orderItems) {
			removeDiscountObj(orderItem, 0, 4, 5, 6,7,8,9,21);
		}
	}

	/**
	 * Removing a type 21 wipe-zero entry restores the price to the original and adds the wiped
	 * amount back: 23.00 with 0.45 wiped becomes 23.45. An array emptied by the removal becomes
	 * null.
	 */
	private void removeDiscountObj(OrderItemEntity i, Integer... discountType) {
		List<Integer> discountTypes = Arrays.asList(discountType);
		if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("{")) {
			DiscountObjDto discountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			if (discountTypes.contains(discountObj.getType())) {
				//清空折扣、菜品总额
				if (21 == discountObj.getType()) {
					i.setPrice(i.getOriginalPrice());
					i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
				}
				i.setDiscountObj(null);
			}
		} else if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("[")) {
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			List<DiscountObjDto> removedObjs = discountObjs.stream().filter(d -> discountTypes.contains(d.getType())).collect(Collectors.toList());
			boolean isRemove = discountObjs.removeIf(d -> discountTypes.contains(d.getType()));
			if (isRemove && Utils.isEmpty(discountObjs)) {
				//清空折扣、菜品总额
				for (DiscountObjDto discountObj : removedObjs) {
					if (21 == discountObj.getType()) {
						i.setPrice(i.getOriginalPrice());
						i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
					}
				}

				i.setDiscountObj(null);
			} else if (isRemove) {
				for (DiscountObjDto discountObj : removedObjs) {
					if (discountTypes.contains(discountObj.getType())) {
						//清空折扣、菜品总额
						if (21 == discountObj.getType()) {
							i.setPrice(i.getOriginalPrice());
							i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
						}
					}
				}

				i.setDiscountObj(JSON.toJSONString(discountObjs));
			}
		}
	}

	/**
	 * Returns null for no entries; otherwise works on a list, fills each entry's quantity and
	 * amount, and returns one object for a single entry or an array for several.
	 */
	private String calcDiscountObj(OrderItemEntity i) {
		String itemDiscountObj = i.getDiscountObj();
		if (Utils.isEmpty(itemDiscountObj) || "{}".equals(itemDiscountObj) || "[]".equals(itemDiscountObj)) {
			return null;
		}
		String discountObj = null;
		if (itemDiscountObj.startsWith("{")) {
			itemDiscountObj = "[" + itemDiscountObj + "]";
		}
		List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
		String[] discountObjStr = discountObjs.stream()
				.map(d -> {
					switch (d.getType()) {
						case 0:// 折扣（折）
						case 2:// 数量折（折）
						case 3:// 买赠折扣（折）
						case 4:// 拿走不拿(折)
							// Rate and price-reduction types store (original - price) x quantity,
							// rounded down, when no amount is set yet: 20.00 to 17.00 on 3 units
							// stores 9.00. The price and discount actions remove these types
							// before re-adding them, which clears the stored figure.
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 1:// 買贈（元）
						case 7:// 厨房退单
							// Give and type 7 entries are recomputed on each pass from the given
							// count at the current price.
							d.setQuantity(i.getGivefoodnumber());
							d.setTotalAmount(i.getGivefoodnumber().multiply(i.getPrice()).setScale(2, RoundingMode.DOWN));
							break;
						case 5:// 买减（元）
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 6:// 买送（元）
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 9:// 拿走不拿(元)
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 21://整单
							d.setQuantity(BigDecimal.ONE);
							d.setTotalAmount(d.getTotalAmount());
							break;
						default:
							break;
					}
					return JSON.toJSONString(d);
				}).filter(Utils::isNotEmpty)
				.toArray(String[]::new);
		if (discountObjStr.length == 1) {
			discountObj = discountObjStr[0];
		} else if (discountObjStr.length > 1) {
			discountObj = "[" + String.join(",",discountObjStr) + "]";
		}
		return discountObj;
	}

	/**
	 * 下单
	 * 
	 * @param isDown true:下单，false：结单
	 * @return OrderEntity
	 */
	public OrderEntity downOrder(boolean isDown) {
		// Submitting as held or ordered (isDown true) needs the down-order permission; settling
		// does not. The saved order is re-read first, and one past status 1 is refused with the
		// panel's callback run.
		if ((isDown && PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder)) || !isDown) {
			logger.info(String.format("Down order begin: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			ICall fun = getDownloadCallBack();
			OrderEntity orderEntity = null;
			if (orderInfo.getId() != null && !isAntiCheckout) {
				OrderEntity curOrderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderInfo.getId());
				if (curOrderInfo.getStatus().compareTo(Utils.ONE) == 1) {
					ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
					fun.call();
					return null;
				}
			}

			switch (parentComponentName) {
				case "OrderTablePanel":

					// In table mode a settle with unsubmitted lines asks for confirmation and
					// permission before submitting.
					if (isDown) {
						orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems,true);
					} else {
						long count = orderItems.stream().filter(o -> o.getStatus().equals(0)).count();
						if (count > 0 && !ConfirmDialog.show(I18n.t("订单中有未下单菜品,是否直接下单并结账?"))) {
							return null;
						}

						if(count > 0 && !PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder)){
							return null;
						}
						orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems,true);
					}

					if (orderEntity != null) {
						if (isDown) {
							Map<String, Object> objectMap = Utils.getMap("tableid", orderInfo.getTableId());
							objectMap.put("status", 1);
							List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(objectMap);

							// After ordering, other open orders on the same table are examined:
							// with two open, the other one is voided when empty or shown for
							// comparison when not; with more, the two newest others are treated
							// that way and older ones are voided. Orders [A, B, C, D] with B
							// current examine C and D and void A.
							if (Utils.isNotEmpty(orderEntities) && orderEntities.size() >= 2) {
								if (orderEntities.size() == 2) {
									for (OrderEntity entity : orderEntities) {
										if (!entity.getId().equals(orderInfo.getId())) {
											List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
											if (Utils.isEmpty(orderItemEntities)) {
												entity.setStatus(9);
												GetSqlite.getOrderService().updateByPrimaryKey(entity);
											} else {
												ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
														I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
											}
										}
									}
								} else {
									for (int i = 0; i < orderEntities.size(); i++) {
										OrderEntity entity = orderEntities.get(i);
										if (!entity.getId().equals(orderInfo.getId()) && (i == orderEntities.size() - 1 || i == orderEntities.size() - 2)) {
											List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
											if (Utils.isNotEmpty(orderItemEntities)) {
												ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
														I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
											} else {
												entity.setStatus(9);
												GetSqlite.getOrderService().updateByPrimaryKey(entity);
											}
										} else {
											if (!entity.getId().equals(orderInfo.getId()) && i < orderEntities.size() - 2) {
												entity.setStatus(9);
												GetSqlite.getOrderService().updateByPrimaryKey(entity);
											}
										}
									}
								}
							}
							MessageDialog.show(I18n.t("下单成功!"));
						}
					}
					break;
				case "SnackTablePanel":
					if (!isAntiCheckout) {
						// The local header shadows the field; only table 0, one meal and the brand
						// code are copied into this.orderInfo, and a label that parses to zero
						// stores no code.
						OrderEntity orderInfo = new OrderEntity();
						orderInfo.setMealsNumber(Utils.ONE);
						orderInfo.setBackOrderCount(Utils.ZERO);
						orderInfo.setTableId(0); // 快餐直接结账默认先拼一个，拼在空台上
						String text = lblOrderGrade.getText();
						if (Utils.parseInteger(text).compareTo(Utils.ZERO) == 0) {
							orderInfo.setAutoBrandCode(null);
						} else {
							orderInfo.setAutoBrandCode(text);
						}
						this.orderInfo.setTableId(orderInfo.getTableId());
						this.orderInfo.setMealsNumber(orderInfo.getMealsNumber());
						this.orderInfo.setAutoBrandCode(orderInfo.getAutoBrandCode());
					}

					// The combo ids go to OrderService; the placeholders send 0.
					Integer waiterId = cmbWaiter.getSelectedItem().getIntValue();
					Integer salesmanId = cmbSalesman.getSelectedItem().getIntValue();
					orderEntity = OrderService.snackDownOrder(orderInfo, orderItems, deletedOrderItems, waiterId, salesmanId);
					break;
				case "TakeawayOrderPanel":
					orderEntity = OrderService.takeawayDownOrder(orderInfo, TakeawayOrderPanel.getOrderAddress(), orderItems, orderInfo.getOrderCode(),
							orderInfo.getRemarks());
					if (orderEntity != null) {
						if (isDown) {
							MessageDialog.show(I18n.t("下单成功!"));
						}
					}
					break;
				default:
					break;
			}
			// On success the returned entity replaces the header, a held or ordered submit runs
			// the parent's clear callback, and the pending deletions are dropped because they have
			// been sent.
			if (orderEntity != null) {
				orderInfo = orderEntity;
				if (isDown) {
					fun.call();
				}
				deletedOrderItems.clear();
			}

            if (PermissionCheckDialog.getAuthUserId() != null &&
                            !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                Common.addOperateLog(1, "订单-下单", orderInfo.getId(),
                        String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()));
            }

			logger.info(String.format("Down order end: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			return orderEntity;
		} else {
			return null;
		}
	}

	/**
	 * What each parent does after a submit: return to the table list, clear and reload the snack
	 * panel, or clear the takeaway panel.
	 */
	public ICall getDownloadCallBack() {
		switch (parentComponentName) {
			case "OrderTablePanel":
				return () -> MainPanel.changePanel("TableInfoPanel");
			case "SnackTablePanel":
				return () -> {
					SnackTablePanel.instance().clearOrder();
					SnackTablePanel.instance().load();
				};
			case "TakeawayOrderPanel":
				return () ->
						TakeawayOrderPanel.instance().clearOrder()
                        ;
			default:
				return () -> {};
		}
	}
	
	/**
	 * Scrolling list of one HTML label per order line, rebuilt by refresh; selectedIndex is both
	 * the highlighted row and the row the operations act on.
	 */
	class CustomTable extends JPanel {

		public CustomTable() {
			this.setLayout(new BorderLayout());
			initComponents();
		}

		private void initComponents() {
			lblThead = new JLabel();
			scrollPane = new JScrollPane();
			rowPanel = new JPanel();

			lblThead.setBackground(new Color(249, 249, 249));
			lblThead.setFont(FontConfig.baseFont_14);
			lblThead.setForeground(new Color(128, 128, 128));
			if ("OrderTablePanel".equals(parentComponentName)) {
				lblThead.setText(I18n.t("<html><table><tr><td style=\"width:40px;padding-left:5px\">状态</td><td style=\"width:160px;padding-left:5px\">名称</td>"
						+ "<td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			} else {			
			lblThead.setText(I18n.t("<html><table><tr><td style=\"width:200px;padding-left:5px\">名称</td>"
					+ "<td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			}
			lblThead.setOpaque(true);
			lblThead.setPreferredSize(new Dimension(42, 35));
			add(lblThead, BorderLayout.PAGE_START);

			rowPanel.setBackground(Color.WHITE);
			scrollPane.setViewportView(rowPanel);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);//禁用水平滚动条
			add(scrollPane, BorderLayout.CENTER);
		}
		/**
		 * Colours indexed by line status and canteen status values 0 to 9.
		 */
		String[] STATUS_COLOR = { "gray", "green", "green", "red", "red", "red", "red", "red", "red", "red" };
		String[] CANTEEN_STATUS_COLOR = { "gray", "orange", "rgb(41, 116, 149)","rgb(39, 199, 174)","rgb(160, 150, 15)", "blue", "green", "red", "red", "red" };
		//创建明细行UI组件
		private JComponent createRow(OrderItemEntity i) {
			BigDecimal foodDiscountAmount = DiscountObjDto.getTotalAmount(i.getDiscountObj());
			StringBuffer foodText = new StringBuffer();
			if ("OrderTablePanel".equals(parentComponentName)) {
				foodText.append("<html><table><tr><td style=\"width:40px;color:").append(CANTEEN_STATUS_COLOR[i.getCanteenStatus()]).append("\">")								    
				.append(i.getCanteenStatus() == 5 ? Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()].concat(String.format("[%s]",String.valueOf(i.getUrgeNum()))):Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()])
				.append("</td>");	
				foodText.append("<td style=\"width:160px\">");
				if (isPartReturnFood ) {
					foodText.append("<small style=\"color:red;\">[退]</small>");
				} 
				else if(i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())||(i.getDiscountPlanId() != null && i.getDiscountUnionId() == null)) {//优惠标签
					foodText.append("<small style=\"color:blue;\">[促]</small>");

				}
				//会员优惠
				else if (memberInfo != null) {
					foodText.append("<small style=\"color:blue;\">[会]</small>");
				}
				foodText.append("<strong style=\"font-size:13px;color:").append("black").append("\">")
				.append(i.getFoodName())
				.append("</strong></td><td style=\"width:70px;color:").append("black").append("\">").append(i.getQty().subtract(i.getReturnfoodnumber()));
				//数量-退菜数量
				if (Utils.isNotEmpty(i.getUnit())) {
					foodText.append("/").append(i.getUnit());
				}		
				//金额		
				foodText.append("</td><td style=\"width:60px;color:").append("black").append("\">").append(i.getAmount()).append("</td></tr></table>");				
			} else {
			foodText.append("<html><table><tr><td style=\"width:180px\"><small style=\"color:")
					.append(STATUS_COLOR[i.getStatus()]).append("\">●</small><strong style=\"font-size:13px\">");
			if (isPartReturnFood ) {
				foodText.append("<small style=\"color:red;\">[退]</small>");
			} 
			else if(i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())||(i.getDiscountPlanId() != null && i.getDiscountUnionId() == null)) {//优惠标签
				foodText.append("<small style=\"color:blue;\">[促]</small>");
			}
			else if(memberInfo != null) {//会员优惠
				foodText.append("<small style=\"color:blue;\">[会]</small>");
			}			
			foodText.append(i.getFoodName()).append("</strong></td><td style=\"width:80px;\">")
					.append(i.getQty().subtract(i.getReturnfoodnumber()));//数量-退菜数量
			if (Utils.isNotEmpty(i.getUnit())) {
				foodText.append("/").append(i.getUnit());
			}
			foodText.append("</td><td style=\"width:80px;\">").append(i.getAmount()).append("</td></tr></table>");
			}
			// A nonzero total from the line's discount entries is shown negated below the line.
			if (foodDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
				foodText.append("<table><tr><td style=\"width:180px;\"></td><td style=\"width:100px;color:red;\">")
						.append("优惠:" + foodDiscountAmount.multiply(BigDecimal.valueOf(-1)))
						.append("</td></tr></table>");
			}
			boolean isExistsReturn = Utils.greaterZero(i.getReturnfoodnumber());// 退菜
			boolean isExistsGive = Utils.greaterZero(i.getGivefoodnumber());
			boolean isExistsFlavor = Utils.isNotEmpty(i.getRemarkKeyStr()); // 口味
			if (isExistsReturn || isExistsGive || isExistsFlavor) {
				foodText.append("<p style=\"color:gray;font-size:10px;padding:0 0 5px 5px;\">");
				if (isExistsReturn || isExistsGive) {
					foodText.append("<span style=\"color:red;\">");
					if (isExistsReturn) {
						foodText.append(I18n.t("[退")).append(Utils.toString(i.getReturnfoodnumber().doubleValue())).append("]");
					}
					if (isExistsGive) {
						foodText.append(I18n.t("[赠")).append(Utils.toString(i.getGivefoodnumber().doubleValue())).append("]");
					}
					foodText.append("</span>");
				}
				if (isExistsFlavor) {
					foodText.append(i.getRemarkKeyStr()).append("</p>");
				}
			}
			// Set-meal parts show the parent's remaining quantity times the part quantity, so 2
			// sets of 1 part show 2, each with its flavors.
			if (i.getItemType() == 4) {
				List<OrderItemEntity> groupItems = i.getGroupItems();
				if (Utils.isNotEmpty(groupItems)) {
					foodText.append("<table style=\"color:gray;font-size:10px;padding-left:20px\">");
					for (OrderItemEntity groupItem : groupItems) {
						foodText.append("<tr><td style=\"width:130px\">[套]")
							.append(groupItem.getFoodName())
							.append("</td><td style=\"width:60px\">")
							.append(i.getQty().subtract(i.getReturnfoodnumber()).multiply(groupItem.getQty()))
							.append("</td><td style=\"width:60px\">")
							.append("0.0")
							.append("</td></tr>");
						//添加口味
						String remark = groupItem.getRemark();
						if (Utils.isJSONObject(remark)) {
							JSONObject remarkJson = JSON.parseObject(remark);
							Set<String> keySet = remarkJson.keySet();
							if (Utils.isNotEmpty(keySet)) {
								String join = StringUtils.join(keySet, ",");
								foodText.append("<tr><td>（").append(join).append("）</td>")
								.append("</tr>");
							}
						}
					}
				}
				foodText.append("</table>");
			}
			foodText.append("</html>");
			JLabel lblRow = new JLabel(foodText.toString());
			lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
			lblRow.setVerticalAlignment(SwingConstants.TOP);
			lblRow.setBorder(App.Swing.BOMMON_BORDER);
			lblRow.setOpaque(true);
			lblRow.setBackground(rowPanel.getBackground());
			return lblRow;
		}

		private int selectedIndex;
		/**
		 * Clears the rows and returns for an empty order; otherwise clamps the selection, rescales
		 * quantities, and names each row by its index, which the row listener parses back.
		 */
		private void refresh() {
			rowPanel.removeAll();
			if (Utils.isEmpty(orderItems)) {
				return;
			}

			GroupLayout rowPanelLayout = new GroupLayout(rowPanel);
			rowPanel.setLayout(rowPanelLayout);		
			GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
			GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();

			//添加数据
			int itemSize = orderItems.size();
			setSelectedIndex(selectedIndex);
			for (int i = 0; i < itemSize; i++) {
				OrderItemEntity orderItemEntity = orderItems.get(i);
				orderItemEntity.setQty(orderItemEntity.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
				OrderItemEntity itemEntity = orderItemEntity;
				JComponent row = createRow(itemEntity);
				row.setName(Integer.toString(i));
				row.addMouseListener(rowMouse);
				if (i == selectedIndex) {		
					row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				}
				//套餐部分明细
				if (itemEntity.getItemType() == 4 && Utils.ZERO.equals(itemEntity.getStatus())) {
					row.addMouseListener(new PressedMouseListener() {
						@Override
						public void mousePressed(MouseEvent e) {
							SetMealItemReplaceDialog.loadDialog(selectPanelExamplePanel, itemEntity, setMealItems -> {
								Date nowDate = new Date();
								List<OrderItemEntity> groupItems = setMealItems.stream()
										.map(s -> {
											OrderItemEntity groupItem = new OrderItemEntity();
											groupItem.setId(s.getItemId());
											groupItem.setFoodId(s.getFoodId());
											groupItem.setFoodName(s.getFoodName());
											groupItem.setOriginalPrice(s.getDefaultItemPrice());
											groupItem.setPrice(groupItem.getOriginalPrice());
											groupItem.setAddCost(s.getIncreasePrice().add(s.getAddCost()));
											groupItem.setQty(itemEntity.getQty().subtract(itemEntity.getReturnfoodnumber()));
											groupItem.setAmount(BigDecimal.ZERO);
											groupItem.setUnit(s.getUnit());
											groupItem.setCreateTime(nowDate);
											groupItem.setItemType(5);
											groupItem.setRemark(s.getRemark());
											return groupItem;
										}).collect(Collectors.toList());

								BigDecimal increasePrice = Utils.bigSum(groupItems,OrderItemEntity::getAddCost);
								FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								itemEntity.setGroupItems(groupItems);
								itemEntity.setOriginalPrice(foodEntity.getRetailPrice().add(increasePrice));
								itemEntity.setPrice(itemEntity.getOriginalPrice());
								itemEntity.setAmount(itemEntity.getOriginalPrice());
								calcAndUpdatePanel();

							});						
						}					
					});
				}
				horizontalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, foodDetailsPanelWidth, foodDetailsPanelWidth);
				verticalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
						GroupLayout.PREFERRED_SIZE);
			}

			rowPanelLayout.setHorizontalGroup(rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(rowPanelLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(horizontalGroup)));
			rowPanelLayout.setVerticalGroup(rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, verticalGroup.addGap(0, 0, Short.MAX_VALUE)));				

			//选中最后一行时滚动到底部
			if (selectedIndex == orderItems.size() - 1) {
				if (this.scrollPane.getVerticalScrollBar() != null) {
					SwingUtilities.invokeLater(() -> {
						this.scrollPane.getVerticalScrollBar().setValue(9999);
					});
				}
			}
		}

		MouseListener rowMouse =  new RowMouseListener();
		/**
		 * Clears the previous row's highlight by index in rowPanel, highlights the pressed row and
		 * stores its index from the row name.
		 */
		class RowMouseListener extends PressedMouseListener{
			@Override
			public void mousePressed(MouseEvent e) {
				if (hasSelectedRow()) {
					JLabel beforeSelectedRow = (JLabel) rowPanel.getComponent(selectedIndex);
					beforeSelectedRow.setBackground(Color.WHITE);
				}
				JLabel curSelectedRow = (JLabel) e.getComponent();
				curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
			}
		}
		private boolean hasSelectedRow() {
			return selectedIndex > -1;
		}

		public int getSelectedRow() {
			return selectedIndex;
		}
		public JScrollPane getScrollPane() {
			return scrollPane;
		}
		public OrderItemEntity getSelectedEntity() {
			return orderItems.get(selectedIndex);
		}
		/**
		 * Utils.rangeVal keeps the index within 0 and size - 1, which is how setSelectedIndex(999)
		 * reaches the last row.
		 */
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = Utils.rangeVal(selectedIndex, 0, orderItems.size() - 1);
		}
		private JLabel lblThead;
		private JPanel rowPanel;
		private JScrollPane scrollPane;
	}

	/**
	 * Taste buttons are named by taste id; a tap toggles the taste title in the selected
	 * unsubmitted line's remark and moves its cost in or out of the added cost: 0 with a 1.00
	 * taste becomes 1.00, a second tap returns it to 0.
	 */
	protected class FlavorActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			TasteEntity tasteEntity = GetSqlite.getTasteService().selectByPrimaryKey(Integer.valueOf(curBtn.getName()));
			BigDecimal costFee = tasteEntity.getCostFee() == null ? BigDecimal.ZERO : tasteEntity.getCostFee();
			// 点击菜品口味
			int selectedRow = dateTable.getSelectedRow();
			if (Utils.isNotEmpty(orderItems) && selectedRow > -1 && Utils.ZERO.equals(orderItems.get(selectedRow).getStatus())) {
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				JSONObject remarkJson = parseJsonObject(itemEntity.getRemark());				
				if (remarkJson.containsKey(tasteEntity.getTitle())) {//取消选定
					remarkJson.remove(tasteEntity.getTitle());
					itemEntity.setAddCost(itemEntity.getAddCost().subtract(costFee));
				} else {//选定
					remarkJson.put(tasteEntity.getTitle(),costFee);
					itemEntity.setAddCost(itemEntity.getAddCost().add(costFee));
				}				
				itemEntity.setRemark(remarkJson.toJSONString());		
				calcAndUpdatePanel();
			}
		}
	}

	protected class PayActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Nothing to pay for an empty order, and reopened orders cannot use quick payment.
			if (Utils.isEmpty(orderItems)) {
				return;
			}
			if (isAntiCheckout) {
				MessageDialog.show(I18n.t("反结账不允许快捷支付!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			StoreSettingDto storeSetting = Session.getStoreSetting();			
			// The order is submitted first; the payment runs only against a saved order, chosen by
			// the button's name.
			OrderEntity orderEntity = downOrder(false);			
			if (orderEntity != null) {
				String btnName = curBtn.getName();
				switch (btnName) {				
					case "会员储值":
						doSearchMember(orderEntity.getId());
						break;
					case "刷脸":
						doFacePay(orderEntity, storeSetting.getShopName(), btnName);
						break;
					case "消费机":
						consumeMachinePay(orderEntity, btnName);
						break;
					case "支付宝":
						// With the store's Alipay scan option on, a scan result is recorded as
						// method 3 with its auth code; WeChat below records method 2. Otherwise
						// the payment is passed to settlement without a record.
						if(Utils.ONE.equals(storeSetting.getAiliPay())) {
							BaseDto result = AiliScanPayDialog.loadDialog(orderEntity.getShouldmoney());
							if (result.isSuccess()) {
								AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);							
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
								paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
								paymentRecord.setPaymentMethod(3);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));								
								SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
							}
							break;
						}
						SettlementDialog.quickPayment(orderEntity, btnName, null);
						break;
					case "微信":
						if(Utils.ONE.equals(storeSetting.getWechatPay())) {
							BaseDto result = WechatScanPayDialog.loadDialog(orderEntity.getShouldmoney());
							if (result.isSuccess()) {		
								JSONObject payRes = new JSONObject((Map<String, Object>)result.getMsg());
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(payRes.getString("auth_code"));
								paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
								paymentRecord.setPaymentMethod(2);
								paymentRecord.setUnionJsonObj(payRes.toJSONString());								
								SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);									
							}
							break;
						}else {
							SettlementDialog.quickPayment(orderEntity, btnName, null);
							break;
						}
						case "扫码支付":
							scanPay(storeSetting, orderEntity, btnName, null);
							break;
					case "现金":
						SettlementDialog.quickPayment(orderEntity, btnName, null);						
						break;
					default:
						break;
				}
			}
		}
	}

	public boolean getIsMerge() {
		return isMerge;
	}
	
	/**
	 * Runs an action by name through a throwaway button, which also reaches actions with no
	 * visible button such as changeAutoBrand; unlike a real click it does not refocus the search
	 * field.
	 */
	public void execAction(String name) {
		execAction(name, null);
	}
	
	public void execAction(String name, ICall fun) {
		JButton btn = new JButton();
		btn.setName(name);
		operateAction.actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, btn.getActionCommand()), fun);
	}

	//解析json
	private JSONObject parseJsonObject(String jsonStr) {
		// Text that is not a JSON object yields an empty object, so callers can read and edit it
		// freely.
		if(Utils.isJSONObject(jsonStr)) {
			return JSON.parseObject(jsonStr);
		}
		return new JSONObject();
	}

	/**
	 * Moves the selection by an offset, clamped by setSelectedIndex, and redraws; 0 just re-clamps
	 * and redraws.
	 */
	private void moveRow(int moveIndex) {
		dateTable.setSelectedIndex(dateTable.selectedIndex + moveIndex);
		dateTable.refresh();
	}
	
	public OrderEntity getOrderInfo() {
		return orderInfo;
	}
	
	/**
	 * Rebuilds the payment row: button i is shown only when flag i exists and is true, so buttons
	 * past the end of the flag array stay hidden.
	 */
	public void setQuickPaymentShow(){
		quickPaymentPanel.removeAll();
		payAction = new PayActionListener();
		quickPaymentShow = ConfigProperties.getQuickPaymentShow();
		List<JButton> quickPaymentBtns = Common.getQuickPayment();
		for(int i=0; i<quickPaymentBtns.size(); i++){
			JButton btn = quickPaymentBtns.get(i);
			btn.addActionListener(payAction);
			btn.setBackground(App.Swing.COMMON_DEE9FF);
			if(i+1 <= quickPaymentShow.length && quickPaymentShow[i]){
				quickPaymentPanel.add(btn);
			}
		}
		quickPaymentPanel.updateUI();
	}
	
	/**
	 * A consumer-machine payment records method 8 with the student ID from the result as its code.
	 */
	private void consumeMachinePay(OrderEntity orderEntity, String payText) {
		BaseDto result = ConsumeMachinePayDialog.loadDialog(orderEntity.getShouldmoney());
		if (result.isSuccess()) {
			String msgString = result.getMsgString();
			JSONObject jsonObject = JSON.parseObject(msgString);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
			paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
			paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
			paymentRecord.setPaymentMethod(8);
			
			SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
		}
	}
	
	/**
	 * In a partial return the refund goes back through the source order's payments; returnAmount
	 * is the negated return total, so a total of -30.00 refunds 30.00. A payment smaller than that
	 * stops the refund.
	 */
	private void scanPay(StoreSettingDto storeSetting,OrderEntity orderEntity, String payText, String payCode) {
		if(isPartReturnFood) {
			Integer returnRelatedId = orderInfo.getReturnRelatedId();
			List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
			if(Utils.isNotEmpty(paymentRecordEntities)) {
				BigDecimal returnAmount = orderInfo.getShouldmoney().multiply(BigDecimal.valueOf(-1));
				for(PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
					Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
					BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
					//实收金额是否原始支付金额
					if(paymentAmount.compareTo(returnAmount)<0) {
						MessageDialog.show(I18n.t("扫码支付金额小于退款金额"));
						return;
					}
					
					// Scan payments (method 4) are refunded: orders from source 1 or below may
					// require scanning a refund code, others a confirmation, and the store's
					// scan-pay setting picks the provider.
					if(Integer.valueOf(4).equals(paymentMethod)) {
						OrderEntity entity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
						Integer orderSource = entity.getOrderSource();
						String scanCode = "";
						boolean isNotScan = true;
						if (orderSource<=1 && ConfigProperties.getIsScanRefund()){
							scanCode = ScanPayReturnDialog.loadDialog(returnAmount.toString());
							if(Utils.isNotEmpty(scanCode)){
								isNotScan = false;
							}
						} else {
							boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
							if(show) {
								isNotScan = false;
							}
						}
						if(isNotScan) {
							return;
						}
						String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
						String scanPayCode = paymentRecordEntity.getScanPayCode();
						if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())){
							SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
		
							SaobeiBarcodepay saobeiBarcodepay = JSON.parseObject(unionJsonObj, SaobeiBarcodepay.class);
							// This provider takes the refund in cents: 30.00 becomes "3000".
							// Success needs return and result codes "01".
							saobeiBarcodepay.setRefund_fee(String.valueOf(returnAmount.multiply(Utils.HUNDRED).intValue()));
							SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
							if(refund.getReturn_code().equals("01") && saobeiBarcodepay.getResult_code().equals("01")){
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(refund.getOut_trade_no());
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								return;
							}else{
								MessageDialog.show(refund.getReturn_msg());
								return;
							}
						}else if(Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())){
							JSONObject unionPayRefund = UnionPayService.unionPayRefund(returnAmount, null, unionJsonObj, scanPayCode);
							if("ok".equals(unionPayRefund.getString("returnCode"))){
								JSONObject data = unionPayRefund.getJSONObject("data");
								String refundOrderNumber = data.getString("refundordernumber");
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(refundOrderNumber);
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								return;
							}else{
								MessageDialog.show(unionPayRefund.getString("message"));
								return;
							}
						}else if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) { // 自定义
							JSONObject devicePayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(null, scanPayCode, returnAmount);
							
							if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(devicePayRefund.getString("return_code"))) {
								String refundOrderNumber = devicePayRefund.getString("out_trade_no");
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(refundOrderNumber);
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(devicePayRefund));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								return;
							} else {
								MessageDialog.show(devicePayRefund.getString("return_msg"));
								return;
							}
						}else if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) { //随行付支付
							// The refund is sent as a positive two-decimal amount; a scanned code
							// must match the stored sxfUuid.
							double abs = Math.abs(returnAmount.doubleValue());
							BigDecimal decimal = BigDecimal.valueOf(abs).setScale(2, BigDecimal.ROUND_HALF_UP);
							JSONObject jsonObject = JSON.parseObject(unionJsonObj);
							if(Utils.isNotEmpty(unionJsonObj) && Utils.isJSONObject(unionJsonObj)){
								String sxfUuid = jsonObject.getString("sxfUuid");
								if(Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)){
									MessageDialog.show(I18n.t("不是该订单退款码"));
									return;
								}else{
									scanCode = jsonObject.getString("ordNo");
								}
								JSONObject refundExecute = SuixingPayUtils.refundExecute(decimal.toString(), scanPayCode);
								Integer code = refundExecute.getInteger("code");
								if(Utils.ZERO.equals(code)){
									JSONObject respData = refundExecute.getJSONObject("respData");
									PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
									paymentRecord.setIsScanPay(1);
									paymentRecord.setScanPayCode(respData.getString("ordNo"));
									paymentRecord.setPaymentAmount(returnAmount.negate());
									paymentRecord.setPaymentMethod(4);
									paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
									SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								}
							}else {
								return;
							}
					    }else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) { // 比橙
							double abs = Math.abs(returnAmount.doubleValue());
							BigDecimal decimal = BigDecimal.valueOf(abs).setScale(2, BigDecimal.ROUND_HALF_UP);
							JSONObject refundExecute = GetSqlite.getBichengPayService().refund(scanPayCode, decimal);
							String code = refundExecute.getString("returnCode");
							if("SUCCESS".equals(code)) {
								JSONObject respData = refundExecute.getJSONObject("content");
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(respData.getString("outRefundNo"));
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
							} else {
								// A failed refund here moves on to the next payment record instead
								// of stopping.
								continue;
							}
						} else{
							MessageDialog.show(I18n.t("未配置在线支付"));
							return;
						}
					}

				}
			}
			return;
		}
		// For a normal order the store's scan-pay setting picks the dialog; a successful result is
		// recorded as method 4 with the provider's trade number. Providers 0 and 5 can also return
		// a member code, which switches to member payment.
		if(Utils.ZERO.equals(storeSetting.getScanPay())){
			BaseDto result = SaoBeiScanPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode,true);
			if (result.isSuccess()) {
				SaobeiBarcodepay saoBeiEntiy = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntiy.getOut_trade_no());
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntiy));
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			} else {
				if(BaseDto.MEMBER_CODE==result.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
				}
			}
		}else if(Utils.ONE.equals(storeSetting.getScanPay())){
			BaseDto result = LeshuaScanPayDialog.loadDialog(orderEntity.getShouldmoney());
			if (result.isSuccess()) {
				JSONObject jsonObject = result.getJSONObject();
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		}else if(Utils.TWO.equals(storeSetting.getScanPay())){
			BaseDto result = MobilePayDialog.loadDialog(orderEntity.getShouldmoney());
			if (result.isSuccess()) {
				JSONObject jsonObject = result.getJSONObject();
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(jsonObject.getString("snid"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		}else if(Integer.valueOf(3).equals(storeSetting.getScanPay())){
			BaseDto baseDto = UnionScanPayDialog.loadDialog(orderEntity.getShouldmoney());
			if (baseDto.isSuccess()) {
				String msgString = baseDto.getMsgString();
				
				JSONObject jsonObject = JSON.parseObject(msgString);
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
		} else if (Integer.valueOf(4).equals(storeSetting.getScanPay())) { // 自定义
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
		}else if(Integer.valueOf(5).equals(storeSetting.getScanPay())){ //随行付支付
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
			} else {
				if(BaseDto.MEMBER_CODE==result.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
				}
			}
		}else if(Integer.valueOf(6).equals(storeSetting.getScanPay())){ // 比橙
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
			VoiceTools.speakingText(String.format(I18n.t("请支付%s元，请出示付款码"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));
			String outTradeNo = "";
			String unionJsonObj = "";
			if (Config.isNantong || Config.isZhenjiang) {
				BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					outTradeNo = data.getString("abcNo");
					unionJsonObj = data.toJSONString();
				}
			} else {
				BaseDto baseDto = CatererBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					outTradeNo = data.getString("out_trade_no");
					unionJsonObj = data.toJSONString();
				}
			}
			if (Utils.isNotEmpty(outTradeNo)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(outTradeNo);
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(unionJsonObj);
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));
			}
		} else {
			MessageDialog.show(I18n.t("请先配置在线支付参数!, 【设置】→【扫呗设置】||【银联设置】"));
		}
	}

	   /**
	    * The card reader is tried first; without a number the user types one, passed out of the
	    * dialog through the map. Payment starts only when a number was obtained.
	    */
	   private void doSearchMember(Integer orderId) {
	        String carNo = CardReaderOperation.cardNumber();
			Map<String, String> map =new HashMap<>();
			map.put("carNo", carNo);
	        if (Utils.isEmpty(carNo)) {
	        	JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), value ->{
				if(Utils.isEmpty(value)) {
					return false;
				}
				map.put("carNo", value);
				return true;
			});
		}
	        carNo =map.get("carNo");
	        if (Utils.isNotEmpty(carNo)) {
	            SettlementDialog.quickPaymentMember(orderId, carNo, res -> {});
	        }
	    }
	    
	   private void doFacePay(OrderEntity orderEntity, String shopName, String btnName) {
	    	//支付总金额（单位是分）
	    	String shouldMoney = String.valueOf(orderEntity.getShouldmoney().multiply(BigDecimal.valueOf(100)).intValue());
	    	Map<String, Object> map = new HashMap<>();
	    	map.put("faceSuccess", false);
			// The face payment runs off the event thread and stores its result in the map, then
			// closes the waiting dialog; cancelPrompt below blocks until that close or a user
			// cancel.
			AppExecutors.executeAsync(() -> {
				// 将耗时操作放入异步
				JSONObject facePay = FacePoseUtils.facePay(shouldMoney, shopName);
				String returnCode = facePay.getString("return_code");
				String returnMsg = facePay.getString("return_msg");
				if("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
					map.put("faceSuccess", true);
					map.put("facePay", facePay);
				} else {
					if("SYSTEMERROR".equals(returnCode) && "Unable to get device SN".equals(returnMsg)) {
						AppExecutors.executeOnEdt(() ->{
							MessageDialog.show(I18n.t("该收银机不是微信扫码设备"));
						});
					} else if("USER_CANCEL".equals(returnCode) && "user cancel face pay".equals(returnMsg)){
						AppExecutors.executeOnEdt(() ->{
							MessageDialog.show(I18n.t("用户取消支付"));
						});
					}else {
						AppExecutors.executeOnEdt(() ->{
							MessageDialog.show(returnMsg);
						});
					}
					map.put("faceSuccess", false);
				}
				AppExecutors.executeOnEdt(ConfirmDialog::closeShow);
			});
			// 显示确认对话框
			boolean show = ConfirmDialog.cancelPrompt(I18n.t("正在进行刷脸支付..."));
			// A cancel stops the face session, retrying once after one second when the stop is not
			// confirmed.
			if(show) {
				// 用户取消支付的处理逻辑
				JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
				String returnCode = stopWxPayFace.getString("returnCode");
				String returnMsg = stopWxPayFace.getString("returnMsg");
				if("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg) ) {
					return;
				}else {
					try {
						Thread.sleep(1000);
						FacePoseUtils.stopWxPayFace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));			
			if(faceSuccess) {
				String faceJson = Utils.toString(map.get("facePay"));
				JSONObject facePay = JSON.parseObject(faceJson);
				JSONObject jsonObject = facePay.getJSONObject("data");
				jsonObject.getJSONObject("attach");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(jsonObject.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(6);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
				SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
			}
		}

	/**
	 * 订单备注
	 */
	private void orderItemsRemark() {
		// Applies the order-level flavor selection to every unsubmitted line, replacing the
		// previous order flavors and recording the new total as the order flavor cost, which new
		// lines then copy.
		JSONObject orderFlavor = parseJsonObject(orderInfo.getFlavorInfo());
		SelectFlavorDialog.loadDialog(orderFlavor, value -> {
			//更新订单口味标签
			orderInfo.setFlavorInfo(JSON.toJSONString(value));
			orderInfo.setFlavorCost(Utils.bigSum(value.values()));
			orderItems.forEach(i -> {
				if (i.getStatus().equals(0)) {
					JSONObject itemFlavor = parseJsonObject(i.getRemark());
					BigDecimal subCost = BigDecimal.ZERO;
					for (String k : orderFlavor.keySet()) {
						if (itemFlavor.containsKey(k)) {
							subCost = subCost.add(itemFlavor.getBigDecimal(k));
							itemFlavor.remove(k);
						}
					}
					// For item flavors the new selection also holds, the old item price is taken
					// off, since putAll overwrites them. Example: addCost 5, old order {A:1}, item
					// {A:1,B:2}, new {B:3,C:1}: subCost 1+2=3, flavorCost 4, addCost 5-3+4=6.
					for (String k : itemFlavor.keySet()) {
						if (value.containsKey(k)) {
							subCost = subCost.add(itemFlavor.getBigDecimal(k));
						}
					}
					itemFlavor.putAll(value);
					i.setRemark(itemFlavor.toJSONString());
					//去除原备注，加上最新的备注
					i.setAddCost(i.getAddCost().subtract(subCost).add(orderInfo.getFlavorCost()));
				}
			});
			calcAndUpdatePanel();
		});
	}

	/**
	 * Does nothing unless recognition is enabled. The socket is created once and connected to a
	 * local WebSocket endpoint; each recognised dish is matched by code and added as a one-unit
	 * line at the recognised name and price, with global discounts applied.
	 */
	public  void initAIDish() {
		Boolean open = ConfigProperties.aiDishOpen();
		if (!open) {
			return;
		}
		SwingUtilities.invokeLater(()->{
			try {
				if(dishSocket==null) {
					dishSocket = new SFDishSocket();
					dishSocket.init("ws://127.0.0.1:6588", new SFDishSocket.RecognitionResultListener() {
						@Override
						public void onRecognitionResult(JSONArray dishes) {
							logger.info("社餐返回（1）" + JSON.toJSONString(dishes));
							List dishList = JSON.parseArray(JSON.toJSONString(dishes), Dish.class);
							if(Utils.isEmpty(dishList)){
								return;
							}
							for (Object o : dishList) {
								Dish dish = (Dish) o;
								String code = dish.getCode();
								String name = dish.getName();
								BigDecimal price = dish.getPrice();
								Map map = Utils.getMap("code", code);
								List foodDtos = GetSqlite.getFoodService().selectByParams(map);
								if(Utils.isNotEmpty(foodDtos)){
									FoodDto foodDto = (FoodDto) foodDtos.get(0);
									OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
									itemEntity.setFoodId(foodDto.getId());
									itemEntity.setFoodName(name);
									itemEntity.setOriginalPrice(price);
									itemEntity.setPrice(itemEntity.getOriginalPrice());
									itemEntity.setQty(BigDecimal.ONE);
									itemEntity.setAmount(itemEntity.getPrice());
									itemEntity.setItemType(0);
									itemEntity.setBigCategoryId(foodDto.getBigCategory());
									itemEntity.setFoodEntity(foodDto);
									itemEntity.setOrderId(orderInfo.getId());
									itemEntity.setUnit(foodDto.getTitle());
									itemEntity.setPrintDevice(0);
									itemEntity.setCreator(Session.getUserId());
									itemEntity.setSalesmanId(Utils.ZERO);
									OrderService.discountAll(itemEntity, true);
									orderItems.add(itemEntity);
								}else{
									// Unknown codes are reported by dish name while the other
									// dishes are still added.
									MessageDialog.show(I18n.t(name+"菜品不存在"));
								}
							}
							calcAndUpdatePanel();
							dishSocket.setPluginVisibility(false);
						}

						@Override
						public void onDetailedRecognitionResult(JSONObject detailedResult) {
							logger.info("社餐返回（2）" + JSON.toJSONString(detailedResult));
						}

					});
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		});
	}
	/**
	 * Shows the plate button only when plate reading is enabled in configuration.
	 */
	public void setBtnServicePlate(){
		boolean open = ConfigProperties.getServicePlateOpen();
		btnServicePlate.setVisible(open);
	}
}

