package com.nortania.base.panel;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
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
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Food ordering screen shared by the dine-in, snack and takeaway panels. The parent component name
 * decides which operate buttons exist, which category range is shown and which merge setting
 * applies.
 */
public class FoodNewChoosePanel extends JPanel implements ILoad {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    //订单信息
    protected OrderEntity orderInfo;
    //订单菜品集合
    protected List<OrderItemEntity> orderItems;
    //会员信息
    protected MemberInfoDto memberInfo;
    //删除订单菜品集合
    protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
    // 搜索框
    private static JTextField chooseSearchTxt;
    // 菜品操作界面宽度
    protected static Integer foodDetailsPanelWidth = 350;
    /**
     * The label is translated once when the class loads and is reused whenever the discount button
     * text is reset.
     */
    private static final String TXT_DISCOUNT = I18n.t("折扣");
    protected boolean isMerge = false;
    // 部分退菜
    public static boolean isPartReturnFood = false;
    // 反结账
    public static boolean isAntiCheckout = false;
    // 父界面名字：点菜界面，小吃界面，外卖界面
    protected String parentComponentName;
    /**
     * displayCheck is read once per panel, so a later change to that property is not seen by this
     * panel.
     */
    String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());

    protected ActionListener flavorAction = new FlavorActionListener();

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
    public static JLabel lblOrderGrade;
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
        // The count text is centred over the red round icon and pinned to the top of the hang
        // button.
        lblHangOrderNum.setHorizontalAlignment(SwingConstants.CENTER);
        lblHangOrderNum.setHorizontalTextPosition(SwingConstants.CENTER);
        lblHangOrderNum.setVerticalAlignment(SwingConstants.TOP);
        lblHangOrderNum.setVerticalTextPosition(SwingConstants.CENTER);
        // 服务员信息
        List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
        UserEntity waiterEntity = new UserEntity();
        waiterEntity.setNickname(I18n.t("服务员"));
        waiterEntity.setId(Utils.ZERO);
        // The list from selectAll is changed in place, so it must be mutable. Index 0 gets a
        // placeholder with id ZERO that stands for no waiter selected.
        userEntities.add(0, waiterEntity);
        JOption[] waiterOptions = userEntities.stream().map(u -> new JOption(u.getNickname(), u.getId()))
                .toArray(JOption[]::new);
        this.cmbWaiter.setModel(waiterOptions);
        // 业务员信息
        UserEntity salesEntity = new UserEntity();
        salesEntity.setNickname(I18n.t("业务员"));
        salesEntity.setId(Utils.ZERO);
        // The waiter placeholder is swapped for the salesman placeholder only after waiterOptions
        // has been built. Moving this swap earlier would put the wrong placeholder in the waiter
        // combo.
        userEntities.remove(0);
        userEntities.add(0, salesEntity);
        JOption[] salesOptions = userEntities.stream().map(u -> new JOption(u.getNickname(), u.getId()))
                .toArray(JOption[]::new);
        this.cmbSalesman.setModel(salesOptions);
        /********box-model*********/
        btnServicePlate = JButtonBuilder.greenButton(I18n.t("餐盘"), 10);
        btnServicePlate.setFont(FontConfig.baseFont);
        btnServicePlate.addActionListener(e -> {
            // Each tag uid is looked up as an extendBarcode. A uid matching several foods adds all
            // of them, and a uid with no match is skipped without a message.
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
        // Each row holds the label, the action name and the icon file. The action name also
        // becomes the button name, the hot key id suffix, and the key that filterIndex matches.
        String[][] operateButtons = {{I18n.t("数量"), "number", "qty.png"}, {I18n.t("价格"), "price", "price.png"},
                {TXT_DISCOUNT, "discount", "discount.png"}, {I18n.t("删除"), "delete", "deleted.png"},
                {I18n.t("口味"), "flavor", "taste.png"}, {"赠菜", "give", "give.png"},
                {I18n.t("方案"), "discountPlan", "program.png"}, {PrintFieldNameConfig.RETURN_FOOD_NAME, "return", "return.png"},
                {I18n.t("催菜"), "reminder", "reminder.png"}, {I18n.t("服务"), "waiter", "waiter.png"},
                {I18n.t("牌号"), "autoBrand", "number.png"}, {I18n.t("合并"), "merge", "merge.png"},
                {I18n.t("挂单"), "hang", "pending-order.png"}, {I18n.t("取单"), "take", "pending-order.png"},
                {I18n.t("下单"), "down", "order.png"}, {I18n.t("结算"), "checkout", "checkout.png"},
                {PrintFieldNameConfig.RETURN_FOOD_NAME, "snackReturn", "return.png"}};
        List<String> filterIndex = null;
        // defaultParams lives for the whole panel and is changed by every getPageData call. It
        // always keeps status 0, the sortIndex order, and the applyRange chosen below.
        Map<String, Object> defaultParams = Utils.getMap("status", 0);
        defaultParams.put("orderBy", "sortIndex");
        // parentComponentName must be set before initComponents runs and must be one of the three
        // names below. The button loop further down calls filterIndex.contains, so filterIndex
        // must be non-null by then. The applyRange code added here also limits which categories
        // the food grid shows.
        switch (this.parentComponentName) {
            case "OrderTablePanel":
                // Each parent reads its own merge setting. The table and snack panels drop any
                // member info, while the takeaway panel keeps it.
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
        // This call must come after quickPaymentPanel is created and named with the parent
        // component name.
        setQuickPaymentShow();
        // 选择区域面板
        selectPanel = new SelectFastFoodsPanel(Utils.ZERO) {
            private JComponent selected;
            @Override
            public List<FoodDto> getPageData() {
                // Every branch resets all three keys in the shared defaultParams, so no value from
                // an earlier selection leaks into the query. A big-category id of -1 requests the
                // hot list (isHot = ONE). Positive big and small ids filter by both. A positive
                // big id alone filters by big category. Anything else lists all foods.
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
                return App.Constant.SNACK_DISTANCE;
            }
            @Override
            protected Dimension getBtnSize() {
                return JFoodButton.DEFAULT_BUTTON_SIZE;
            }
            @Override
            public JComponent getButton(FoodDto entity) {
                JFoodButton<FoodDto> btn = new JFoodButton<>(entity, getDistance());
                // Foods whose surplus equals ZERO are shown but get no click listener, so they
                // cannot be added. A null surplus still gets the listener.
                if (!Utils.ZERO.equals(entity.getSurplus())) {
                    btn.addClickListener(foodCallback);
                }
                return btn;
            }
            @Override
            public List<FoodCategoryEntity> getBinCategoryData() {
                // Key binding is deferred to the event queue so it runs after the select panel has
                // built its keyboard text field and content panel.
                SwingUtilities.invokeLater(this::bindMoveHotKey);
                return filter(super.getBinCategoryData());
            }
            @Override
            public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId) {
                return filter(super.getCategoryDataByParentId(bigCategoryId));
            }
            private List<FoodCategoryEntity> filter(List<FoodCategoryEntity> categoryData) {
                if (defaultParams.containsKey("applyRange") && Utils.isNotEmpty(categoryData)) {
                    // Both sides are wrapped in commas so only whole entries of the
                    // comma-separated list match. Example: ",TS,KC," contains ",KC,", but
                    // ",TSX,KC," does not contain ",TS,". A null category range becomes ",null,"
                    // and matches none of the codes set above.
                    String applyRange = String.format(",%s,", defaultParams.get("applyRange").toString());
                    List<FoodCategoryEntity> filterCategoryData = categoryData.stream()
                            .filter(s -> String.format(",%s,", s.getApplyRange()).contains(applyRange))
                            .collect(Collectors.toList());
                    return filterCategoryData;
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

            private void bindMoveHotKey() {
                // chooseSearchTxt is static, so this binding runs once for the whole class. Any
                // later panel instance returns here without binding keys to its own grid.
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
                        // instanceof is already false for null, so only a selected food button is
                        // clicked.
                        if (selected != null && selected instanceof JFoodButton) {
                            ((JFoodButton) selected).doClick();
                            // The search field is cleared and refocused on a later event pass,
                            // after the button click has been handled.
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
                InputMap inputMap = contentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "move-left");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "move-right");
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "confirm-selected");
                // Backspace anywhere under the grid clears the whole search text and refocuses the
                // field.
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "clear-input");
                // The search field gets its own Up binding. With text typed, Up jumps from the
                // field to the first button of the last result row and hands focus to the grid.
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
                                // The remainder is the number of buttons in the last row, and a
                                // remainder of 0 means a full last row. Example with 4 columns: 10
                                // buttons give 2, so index 8 is selected; 8 buttons give 0,
                                // treated as 4, so index 4 is selected.
                                int dou = components.length % column;//最后一行的个数
                                if (dou == 0) {
                                    dou = column;
                                }
                                int selectIndex = components.length - dou;//选中的index
                                setSelected((JComponent) components[selectIndex]);
                            }
                            // Focus moves to the grid on a later event pass, after this key event
                            // has finished.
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
                chooseSearchTxt.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        // Enter with an empty field runs checkout. Text that getSaobeiPayType
                        // recognises starts a scan payment, unless an anti-checkout is in
                        // progress. Any other text clicks the first result button. After a
                        // non-empty Enter, the field is always cleared and refocused.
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
                                        // The order is placed with downOrder(false) before scanPay
                                        // so the payment has an order entity to settle.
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
            // The first move with nothing selected only selects the first button. After that, the
            // target index is clamped to 0..size-1. If the old selection is no longer in the grid,
            // indexOf gives -1: moving right then selects index 0, and moving left clamps to 0.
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
            // The previous selection loses its highlight before the new one is marked. The
            // argument must not be null.
            public void setSelected(JComponent selected) {
                if (this.selected != null) {
                    this.selected.setBorder(App.Swing.EMPTY_BORDER);
                }
                this.selected = selected;
                selected.setBorder(JTableButton.SELECT_BORDER);
            }
        };
        selectPanel.setBackground(App.Swing.COMMON_DEE9FF);
        selectPanel.setFlavorAction(flavorAction);
        // The resize and the first focus on the keyboard field run on the event queue, after
        // initComponents returns.
        SwingUtilities.invokeLater(() -> {
            selectPanel.resize();
            selectPanel.keyboardFieldRequestFocusInWindow();
        });
        //先创建按钮，赋值为Name == 'discount'的按钮，方便切换
        this.btnDiscount = new JButton();
        this.btnDiscount.setName("discount");
        for (int i = 0; i < operateButtons.length; i++) {
            String btnName = operateButtons[i][1];// 按钮名
            // Only names listed in filterIndex get a button. Buttons appear in operateButtons
            // order, not filterIndex order.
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
            if ("hang".equals(btnName)) {
                // lblHangOrderNum is static, and a Swing component has only one parent. Adding it
                // here detaches it from any hang button built by an earlier panel, so the badge
                // follows the newest panel.
                setHangOrderNum(0);
                btn.add(BorderLayout.PAGE_START, lblHangOrderNum);
            }
            if ("merge".equals(btnName)) {
                btn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
                btn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
            }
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
        lblOrderGrade = new JLabel();
        //标签属性
        lblGrade.setFont(FontConfig.baseFont);
        lblGrade.setIcon(Utils.getImageIcon("/images/food_operate_button_logo/".concat("grade.png")));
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
        // WHEN_IN_FOCUSED_WINDOW bindings are checked after the focused component and its
        // ancestors. When focus is inside the food grid, its Up and Down bindings win and move the
        // button selection. Otherwise Up and Down move the order table row.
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
        this.btnClear.addActionListener(e -> {
            if (isAntiCheckout) {
                MessageDialog.show(I18n.t("该订单还未反结账完成"));
                return;
            }
            // An unsaved order (no id) drops all items. For a saved order, only status-0 items
            // move to deletedOrderItems and every other item stays. The snack panel also deletes
            // the saved order and clears the snack table.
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
            // These flags are static, so clearing here resets them for every panel instance. A new
            // order code is taken before calcAndUpdatePanel refreshes the table and totals.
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
                // This runs only when items survive the clear, which happens only for a saved
                // order. The salesman combo then follows the selected row; an empty name or a null
                // or ZERO id falls back to the placeholder.
                OrderItemEntity orderItemEntity = orderItems.get(dateTable.getSelectedRow());
                setBtnSelectSalesman(Utils.isEmpty(orderItemEntity.getSalesmanName()) ? I18n.t("业务员") : orderItemEntity.getSalesmanName(),
                        orderItemEntity.getSalesmanId() != null && !Utils.ZERO.equals(orderItemEntity.getSalesmanId()) ? Utils.toString(orderItemEntity.getSalesmanId()) : "0");
            }
            if (Utils.isEmpty(orderItems)) {
                // The customer display is zeroed only when the order is fully empty.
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
        btnFoodUp.addActionListener(e -> {
            JScrollBar verticalScrollBar = dateTable.getScrollPane().getVerticalScrollBar();
            if (verticalScrollBar != null) {
                // The table scrolls by one viewport height. JScrollBar clamps the value to its
                // range, so paging past either end stops at the edge.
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
        // Clicking anywhere on the totals bar runs orderAmountCheckout.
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
        // The sales folder is created if missing. The first png, jpg or jpeg returned by the
        // listing is used; without one, the login background image is shown.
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
        // The image size is the screen minus the details width and fixed margins. Example at
        // 1920x1080: width 1920-350-65-23 = 1482, height 1080-65-12 = 1003. Screen sizes are whole
        // pixels, so the HALF_UP rounding changes nothing with these offsets.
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
        // These calls run after the layout is complete. The quick payment panel is registered with
        // the session before the settings are loaded.
        setBtnServicePlate();
        initAIDish();
        Session.addQuickPayPanel(quickPaymentPanel);
        Session.loadSetting();
        setTimerWeight();
    }
}
