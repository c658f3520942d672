/*
 * Lets a cashier add one dish to an order: it shows an editable quantity (or weight) and unit
 * price, a read-only total, buttons for the dish's sizes, and one button group per taste category
 * loaded from SQLite. On confirm it hands the chosen values to an IFoodUnitTasteCallBack.
 * loadDialog sets the static weighed and current-price flags and then constructs the dialog. The
 * constructor resets the shared static selection state and loads the dish's taste rows before
 * calling initComponents. Each taste group's listener keeps its selected entities in its own
 * static map, keyed by id. Every selection change, field edit or size switch recomputes the total
 * through calcPrice, which sums the selected taste prices with getFoodTastePrice. Weighed dishes
 * can take their weight from a serial scale, which is opened on a pool thread and closed in
 * dispose.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

import main.ThreadPool;

/**
 * The jEntityButtonsN maps, the index counters and the dish flags are static, so every instance
 * shares them. Each constructor call reinitialises them, which means opening another dialog clears
 * the selections of one still on screen.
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
     * The dish being configured and the receiver of the confirmed values. When callback is null,
     * confirm just closes the dialog.
     */
    FoodDto entity;
    IFoodUnitTasteCallBack callback;

    /**
     * One document listener is shared by the quantity and price fields, so an edit to either field
     * recomputes the total.
     */
    DocumentListener valueListener = new ValueDocumentListener();
    /**
     * There is one listener per taste group. Each keeps its own selectBtn, so single-choice
     * behaviour is limited to its own group. getTastePanel wires type 3 buttons to foodAddAction
     * and type 4 buttons to foodTopAction.
     */
    FoodSizeActionListener<ShopfoodSizeEntity> foodSizeAction = new FoodSizeActionListener<>();
    TasteActionListener foodTasteAction = new TasteActionListener();
    SugarButtonActionListener foodSugarAction = new SugarButtonActionListener();
    TemperatureButtonActionListener foodTemperatureAction = new TemperatureButtonActionListener();
    TopButtonActionListener foodTopAction = new TopButtonActionListener();
    AddButtonActionListener foodAddAction = new AddButtonActionListener();
    OtherButtonActionListener foodOtherAction = new OtherButtonActionListener();


    /**
     * Each counter holds the number of buttons currently selected in its group.
     * ButtonActionListener copies it, adjusts it and writes it back. A required single-choice
     * group uses a count of 1 to refuse deselecting its last button.
     */
    private static Integer indexTaste; // 口味索引
    private static Integer indexSuga; // 糖索引
    private static Integer indexTemperate; // 温度索引
    private static Integer indexTop; // 加温/冰块索引
    private static Integer indexAdd; // 加料索引
    private static Integer indexOther; // 其他索引
    /**
     * Each map holds the selected entities of one group, keyed by entity id, and is filled and
     * emptied by that group's style methods.
     */
    private static Map<Long, ShopFoodTasteEntity> jEntityButtons1; // 口味数据

    private static Map<Long, ShopFoodTasteEntity> jEntityButtons2;  // 糖数据

    private static Map<Long, ShopFoodTasteEntity> jEntityButtons3;  // 温度数据

    /**
     * Type 4 selections end up in jEntityButtons4 and type 3 selections in jEntityButtons5.
     * ButtonActionListener and getFoodTastePrice both use this same pairing, so any change has to
     * be made in all three places together.
     */
    private static Map<Long, ShopFoodTasteEntity> jEntityButtons4;  // 添加数据

    private static Map<Long, ShopFoodTasteEntity> jEntityButtons5;  // 加温/冰块数据

    private static Map<Long, ShopFoodTasteEntity> jEntityButtons6;  // 其他数据
    //串口视图
    SerialView view;

    /**
     * originalPrice follows the price field and is also set from a chosen size's retail price.
     */
    BigDecimal originalPrice;
    BigDecimal tastePrice;
    BigDecimal sugarPrice;
    BigDecimal temperaturePrice;
    BigDecimal topPrice;
    BigDecimal addPrice;
    /**
     * calcPrice reuses sizePrice to hold first the taste total and then, for non-weighed dishes,
     * the unit price including tastes.
     */
    BigDecimal sizePrice;
    /**
     * getFoodTastePrice rewrites this as a JSON object of selected taste names and prices, or null
     * when nothing is selected. The confirm handler passes it on to the callback.
     */
    static String foodTasteRemark; // 口味备注 加料 温度 糖
    static Integer iscurrentPrices; // 是否时价菜
    static Integer isweigh; // 是否称重

    /**
     * Initial quantity shown for non-weighed dishes; weighed dishes start at 1 instead.
     */
    static BigDecimal defaltQty;

    /**
     * All taste rows for this dish. The panel builder splits them by type into the six lists
     * below.
     */
    List<ShopFoodTasteEntity> foodTastes; // 当前菜品对应口味做法详情

    List<ShopFoodTasteEntity> tasteList;  // 口味

    List<ShopFoodTasteEntity> sugarList; // 糖

    List<ShopFoodTasteEntity> temperatureList; // 温度
    List<ShopFoodTasteEntity> topList;  // 加温/冰块
    List<ShopFoodTasteEntity> addList;  // 添加
    List<ShopFoodTasteEntity> otherList; // 其他

    /**
     * State is reset and the taste rows are queried before initComponents. The panel builder
     * groups foodTastes into the lists, and preselected buttons write into the static maps, so
     * both must exist first.
     */
    protected FoodUnitTasteChooseDialog(String title, BigDecimal qty, FoodDto entity, IFoodUnitTasteCallBack callback) {
        super(title);
        this.callback = callback;
        this.entity = entity;
        originalPrice = BigDecimal.ZERO;
        tastePrice = BigDecimal.ZERO;
        sugarPrice = BigDecimal.ZERO;
        temperaturePrice = BigDecimal.ZERO;
        topPrice = BigDecimal.ZERO;
        addPrice = BigDecimal.ZERO;
        sizePrice = BigDecimal.ZERO;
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
        foodTastes = GetSqlite.getTasteService().selectByFoodId(entity.getId());
        tasteList = new ArrayList<>();
        sugarList = new ArrayList<>();
        temperatureList = new ArrayList<>();
        topList = new ArrayList<>();
        addList = new ArrayList<>();
        otherList = new ArrayList<>();
        initComponents();
    }


    /**
     * The static flags must be set before construction because the panel builder reads them. Later
     * checks override earlier ones: a weighed dish that also has sizes and a current price gets
     * the weighed title.
     */
    public static void loadDialog(FoodDto entity, BigDecimal qty, IFoodUnitTasteCallBack callback) {
        iscurrentPrices = entity.getIscurrentPrices();
        isweigh = entity.getIsweigh();
        String title = "选择口味";
        if (Utils.greaterZero(entity.getFoodSizeCount())) {
            title = "多规格菜品";
        }
        if (Utils.ONE.equals(iscurrentPrices)) {
            title = "时价菜";
        }
        if (Utils.ONE.equals(isweigh)) {
            title = "称重菜品";
        }
        new FoodUnitTasteChooseDialog(title, qty, entity, callback);
    }

    /**
     * Builds the body: the number, price and total fields, the size buttons, one panel per taste
     * type, and the confirm, cancel and F-key handlers. The number and price fields must hold text
     * before getTastePanel runs, because preselected taste buttons are clicked there and each
     * click recomputes the total from these fields.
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
        contentPanel.setBackground(new Color(255, 255, 255));
        jlbNumebr.setFont(FontConfig.yaheiFont_24);
        jlbNumebr.setText("数量 [F2]");
        // The chkTS setting defaults to "false" and decides whether a serial scale is read for
        // weighed dishes.
        String chkTS = ConfigProperties.getProperty(ConfigPropertiesType.chkTS.toString(), "false");
        jtfNumebr.setHorizontalAlignment(SwingConstants.CENTER);
        // Weighed dishes relabel the quantity field as weight and start it at 1 rather than at the
        // passed quantity.
        if (Utils.ONE.equals(entity.getIsweigh())) {
            jlbNumebr.setText("重量 [F2]");
            jtfNumebr.setText(Utils.toString(Utils.ONE));
            if (!Utils.isEmpty(chkTS) && chkTS.equals("true")) {
                // 启用串口称重时打开串口读取重量
                ThreadPool.execute(() -> {
                    view = new SerialView(jtfNumebr, null);
                    view.opendSerial();
                    view.getWeight();

                });
            }

        } else {
            jtfNumebr.setText(Utils.toString(defaltQty));
        }
        jtfNumebr.setFont(FontConfig.yaheiBoldFont_36);
        // The listener is attached after the initial text is set. Attaching it earlier would run
        // calcPrice while the price field is still empty.
        jtfNumebr.getDocument().addDocumentListener(valueListener);
        GroupLayout panelNunberLayout = new GroupLayout(panelNunber);
        panelNunber.setLayout(panelNunberLayout);
        // The field is fixed at 160×50 under its label, with the label indented 46px. The price
        // and total panels repeat the same layout.
        panelNunberLayout.setHorizontalGroup(panelNunberLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelNunberLayout.createSequentialGroup().addContainerGap().addComponent(jtfNumebr, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addContainerGap()).addGroup(panelNunberLayout.createSequentialGroup().addGap(46, 46, 46).addComponent(jlbNumebr).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        panelNunberLayout.setVerticalGroup(panelNunberLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelNunberLayout.createSequentialGroup().addContainerGap().addComponent(jlbNumebr).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jtfNumebr, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        jlbPrice.setFont(FontConfig.yaheiFont_24);
        jlbPrice.setText("价格 [F3]");
        jtfPrice.setFont(FontConfig.yaheiBoldFont_36);
        jtfPrice.setHorizontalAlignment(SwingConstants.CENTER);
        // The price field starts at the dish's retail price. FoodSizeActionListener replaces it
        // when another size is chosen.
        originalPrice = entity.getRetailPrice();
        jtfPrice.setText(Utils.toString(originalPrice));
        jtfPrice.getDocument().addDocumentListener(valueListener);
        NumberSmallDialog.bindListenerForSelectAll(jtfNumebr, true);
        NumberSmallDialog.bindListenerForSelectAll(jtfPrice, true);
        // A current-price dish needs its price typed at sale time, so focus moves to the price
        // field and a keypad is scheduled with invokeLater to open after the current event
        // finishes. Weighed dishes do the same for the weight field, and a dish that is both
        // schedules the price keypad first.
        if (Utils.ONE.equals(iscurrentPrices)) {
            jtfPrice.requestFocus();
            SwingUtilities.invokeLater(() -> NumberSmallDialog.loadDialong(jtfPrice, 3, true));
            jtfPrice.selectAll();
        }
        if (Utils.ONE.equals(isweigh)) {
            jtfNumebr.requestFocus();
            SwingUtilities.invokeLater(() -> NumberSmallDialog.loadDialong(jtfNumebr, 3, true));
            jtfNumebr.selectAll();
        }
        GroupLayout panelPriceLayout = new GroupLayout(panelPrice);
        panelPrice.setLayout(panelPriceLayout);
        panelPriceLayout.setHorizontalGroup(panelPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelPriceLayout.createSequentialGroup().addContainerGap().addComponent(jtfPrice, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addContainerGap()).addGroup(panelPriceLayout.createSequentialGroup().addGap(46, 46, 46).addComponent(jlbPrice).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        panelPriceLayout.setVerticalGroup(panelPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelPriceLayout.createSequentialGroup().addContainerGap().addComponent(jlbPrice).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jtfPrice, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        jlbTotalPrice.setFont(FontConfig.yaheiFont_24);
        jlbTotalPrice.setText("总金额");
        jtfTotalPrice.setFont(FontConfig.yaheiBoldFont_36);
        jtfTotalPrice.setHorizontalAlignment(SwingConstants.CENTER);
        // The initial total is price times quantity with no tastes, e.g. 12.5 × 2 shows 25.0. It
        // is replaced once a taste button is preselected or either field changes.
        jtfTotalPrice.setText(Utils.parseBigDecimal(jtfPrice.getText()).multiply(Utils.parseBigDecimal(jtfNumebr.getText())).toString());
        jtfTotalPrice.setForeground(App.Swing.COMMON_ORANGE);
        jlbTotalPrice.setHorizontalAlignment(SwingConstants.CENTER);
        GroupLayout panelTotalPriceLayout = new GroupLayout(panelTotalPrice);
        panelTotalPrice.setLayout(panelTotalPriceLayout);
        panelTotalPriceLayout.setHorizontalGroup(panelTotalPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelTotalPriceLayout.createSequentialGroup().addContainerGap().addComponent(jtfTotalPrice, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addContainerGap()).addGroup(panelTotalPriceLayout.createSequentialGroup().addGap(54, 54, 54).addComponent(jlbTotalPrice).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        panelTotalPriceLayout.setVerticalGroup(panelTotalPriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelTotalPriceLayout.createSequentialGroup().addContainerGap().addComponent(jlbTotalPrice).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jtfTotalPrice, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        panelDetailUnit.setBackground(new Color(255, 255, 255));
        panelDetailUnit.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));
        // Size and taste buttons share this 85×40 size.
        final Dimension unitSize = new Dimension(85, 40);

        // A dish with its own unit title gets a leading button built from the dish itself,
        // selected by default. That entity has no id, so confirming it passes a null size id.
        if (Utils.isNotEmpty(entity.getTitle())) {
            ShopfoodSizeEntity foodSize = new ShopfoodSizeEntity();
            foodSize.setRetailPrice(entity.getRetailPrice());
            foodSize.setTitle(entity.getTitle());
            foodSize.setFoodId((long) entity.getId().intValue());
            JButton btnUnit = new JEntityButton<>(foodSize);
            btnUnit.setText(entity.getTitle());
            btnUnit.addActionListener(foodSizeAction);
            btnUnit.setPreferredSize(unitSize);
            foodSizeAction.selectedStyle(btnUnit);
            panelDetailUnit.add(btnUnit);
        }
        // jLabel1 is inserted at index 0, so it comes before every button added above or below.
        panelDetailUnit.add(jLabel1, 0);
        //处理菜品规格
        List<ShopfoodSizeEntity> foodSizes = GetSqlite.getFoodService().selectFoodSizeById(entity.getId());
        Integer.valueOf((foodSizes.size() + 1) / 6);
        for (ShopfoodSizeEntity foodSize : foodSizes) {
            JButton btn = new JEntityButton<>(foodSize);
            // A size with a positive price shows the price on a second, centred HTML line; any
            // other size shows only its title.
            btn.setText(Utils.greaterZero(foodSize.getRetailPrice()) ? "<html><p>" + foodSize.getTitle() + "</p><p style=\"text-align:center;\">¥" + foodSize.getRetailPrice() + "</p></html>" : foodSize.getTitle());
            btn.setPreferredSize(unitSize);
            btn.addActionListener(foodSizeAction);
            // Without a dish unit title, the first size is preselected by reference comparison.
            // Either way, exactly one size button starts selected whenever any exist.
            if (Utils.isEmpty(entity.getTitle()) && foodSize == foodSizes.get(0)) {
                foodSizeAction.selectedStyle(btn);
            } else {
                foodSizeAction.basicStyle(btn);
            }
            panelDetailUnit.add(btn);
        }
        // 按类型分组口味做法
        for (ShopFoodTasteEntity shopFoodTasteEntity : foodTastes) {
            // A null type counts as 0 and is written back to the entity. Types outside 0 to 5 fall
            // through the switch and never get a button.
            Integer type = shopFoodTasteEntity.getType() == null ? 0 : shopFoodTasteEntity.getType();
            shopFoodTasteEntity.setType(type);
            switch (type) {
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
        // 垂直布局
        BoxLayout boxLayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
        contentPanel.setLayout(boxLayout);
        // 添加 菜品数量 价格

        JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
        // The top row holds quantity, price and total side by side; sizes and taste groups are
        // stacked below with 5px gaps.
        numberPanel.add(panelNunber);
        numberPanel.add(panelPrice);
        numberPanel.add(panelTotalPrice);
        contentPanel.add(numberPanel);
        contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        contentPanel.add(panelDetailUnit);
        contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));

        // Taste panels appear in the order the type rows are returned and use their names as
        // labels. A type with no taste rows for this dish, or a type outside 0 to 5, adds nothing.
        List<TasteTypeEntity> typeListTure = GetSqlite.getTasteService().getTypeListTure();
        if (Utils.isNotEmpty(typeListTure)) {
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

        btnCancel.addActionListener(e -> dispose());
        // The input is rejected with a message if quantity or price does not parse to a value
        // above zero, and the dialog stays open.
        btnConfirm.addActionListener(e -> {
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
                MessageDialog.show("重量必须大于零!");
                return;
            }
            if (Utils.ZERO.equals(entity.getIsweigh())) {
                weight = BigDecimal.ONE;
            }
            if (!Utils.greaterZero(num)) {
                MessageDialog.show("数量或重量必须大于零!");
                return;
            }
            if (!Utils.greaterZero(price)) {
                MessageDialog.show("价格必须大于零!");
                return;
            }
            if (callback != null) {
                // 菜品无单位名称也无规格时没有单位按钮可选，按无单位、无规格确认
                JEntityButton<ShopfoodSizeEntity> selectedSize = foodSizeAction.getSelected();
                // With no size selected, an empty entity is used, so the callback receives a null
                // title and a null size id.
                ShopfoodSizeEntity foodSize = selectedSize != null ? selectedSize.getEntity() : new ShopfoodSizeEntity();
                Integer foodSizeId = null;
                if (foodSize.getId() != null) {
                    foodSizeId = foodSize.getId().intValue();
                }
                StringBuilder sb = new StringBuilder();
                // getFoodTastePrice is called again here, rather than reusing the last calcPrice
                // result, so foodTasteRemark is rebuilt from the current selections just before it
                // goes to the callback.
                BigDecimal priceTaste = getFoodTastePrice();
                price = Utils.parseBigDecimal(jtfPrice.getText());
                // The callback receives the displayed total, which already includes taste prices
                // and calcPrice's two-decimal rounding.
                BigDecimal parseDouble = Utils.parseBigDecimal(jtfTotalPrice.getText());
                // For weighed dishes the taste total is already inside the displayed total.
                // priceTaste is therefore sent as zero, and the unit price is recomputed as total
                // ÷ weight to 3 decimals; rounding mode 4 is BigDecimal.ROUND_HALF_UP. E.g. a
                // total of 14.68 over 0.456 gives 32.193.
                if (Utils.ONE.equals(isweigh)) {
                    priceTaste = BigDecimal.ZERO;
                    price = parseDouble.divide(num, 3, 4);
                }
                callback.confirm(num, price, parseDouble, priceTaste, sb.toString(), foodSize.getTitle(), foodSizeId, foodTasteRemark);
            }
            dispose();
        });
        // F2 moves to the number field. For weighed dishes, when the deviceName setting is neither
        // "1" nor "2", it also asks an already created scale view for another reading. F3 moves to
        // the price field.
        jtfNumebr.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F2) {
                    String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
                    jtfNumebr.grabFocus();
                    jtfNumebr.selectAll();
                    if (Utils.ONE.equals(entity.getIsweigh()) && !"2".equals(deviceName) && !"1".equals(deviceName)) {
                        if (view != null) {
                            view.getWeight();
                        }
                    }
                }
                if (e.getKeyCode() == KeyEvent.VK_F3) {
                    jtfPrice.grabFocus();
                    jtfPrice.selectAll();
                }
            }
        });
        // The price field gets the same handler, so both keys work from either field.
        jtfPrice.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F2) {
                    String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
                    jtfNumebr.grabFocus();
                    jtfNumebr.selectAll();
                    if (Utils.ONE.equals(entity.getIsweigh()) && !"2".equals(deviceName) && !"1".equals(deviceName)) {
                        if (view != null) {
                            view.getWeight();
                        }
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
     * 获取口味做法
     *
     * @param name      名称
     * @param type      类型
     * @param tasteList 集合
     * @param unitSize  宽高
     * @return 口味做法面板
     */
    private JPanel getTastePanel(String name, Integer type, List<ShopFoodTasteEntity> tasteList, Dimension unitSize) {
        JPanel panelDetailTaste = new JPanel();
        panelDetailTaste.setBackground(new Color(255, 255, 255));
        panelDetailTaste.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));
        // The height reserves one 50px row per six buttons, plus one more row, across 640px. E.g.
        // 7 buttons give (7/6 + 1) × 50 = 100.
        panelDetailTaste.setPreferredSize(new Dimension(640, (tasteList.size() / 6 + 1) * 50));
        JLabel jLabel2 = new JLabel();

        jLabel2.setFont(FontConfig.yaheiFont_18);
        jLabel2.setText(name);
        jLabel2.setPreferredSize(unitSize);
        jLabel2.setForeground(App.Swing.COMMON_ORANGE);
        ButtonActionListener actionListener = null;
        // Type 3 uses foodAddAction, which stores into jEntityButtons5, and type 4 uses
        // foodTopAction, which stores into jEntityButtons4. These pairings match the lookups in
        // ButtonActionListener and getFoodTastePrice. Any type outside 0 to 5 leaves
        // actionListener null.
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
            JButton btn = new JEntityButton<>(foodTaste);
            // Priced tastes show the price on a second, centred HTML line; free ones show only
            // their name.
            btn.setText(Utils.greaterZero(foodTaste.getPrice()) ? "<html><p>" + foodTaste.getName() + "</p><p style=\"text-align:center;\">¥" + foodTaste.getPrice() + "</p></html>" : foodTaste.getName());
            btn.setPreferredSize(unitSize);
            btn.addActionListener(actionListener);
            // A null select type means single choice (0), and a null required flag means required
            // (1).
            Integer selectType = foodTaste.getSelectType() == null ? Utils.ZERO : foodTaste.getSelectType();
            Integer isMust = foodTaste.getIsMust() == null ? Utils.ONE : foodTaste.getIsMust();
            Integer isSelect = Utils.ZERO;
            // 必选时默认选中第一个
            if (foodTaste == tasteList.get(0) && Utils.ONE.equals(isMust)) {
                isSelect = Utils.ONE;
            }
            // 按钮名称格式: 类型,选择方式,是否必选,是否选中
            btn.setName(type + "," + selectType + "," + isMust + "," + isSelect);
            // For multi-choice (selectType 1) the name is reset to unselected first, because
            // ButtonActionListener toggles on that flag and doClick must take its select branch. A
            // single-choice button is selected because it differs from the group's selectBtn.
            // doClick runs the listener immediately, which records the entity and recomputes the
            // total.
            if (Utils.ONE.equals(isSelect)) {
                if (Utils.ONE.equals(selectType)) {
                    btn.setName(type + "," + selectType + "," + isMust + "," + Utils.ZERO);
                }
                btn.doClick();
            } else {
                actionListener.basicStyle(btn);
            }
            panelDetailTaste.add(btn);
        }
        // 为空时隐藏
        panelDetailTaste.setVisible(Utils.greaterZero(tasteList.size()));
        panelDetailTaste.add(jLabel2, 0);
        return panelDetailTaste;
    }

    /**
     * Reads quantity and price from the fields, adds the selected taste prices and shows the total
     * at two decimals with HALF_DOWN rounding. Weighed: price × weight, rounded, then the taste
     * total added once, e.g. 30 × 0.456 = 13.68, plus a taste of 1 gives 14.68. Otherwise tastes
     * join the unit price before multiplying: (12.50 + 2) × 3 = 43.50. If parsing throws, a
     * message is shown and the total is left unchanged.
     */
    public void calcPrice() {
        BigDecimal num = BigDecimal.ZERO;
        try {
            num = Utils.parseBigDecimal(jtfNumebr.getText());
            originalPrice = Utils.parseBigDecimal(jtfPrice.getText());
        } catch (Exception e) {
            MessageDialog.show("只能输入数字!");
            return;
        }
        // Besides returning the sum, getFoodTastePrice rewrites foodTasteRemark.
        sizePrice = getFoodTastePrice();
        if (Utils.ONE.equals(isweigh)) {
            // 称重
            String totalAmount = originalPrice.multiply(num).setScale(2, RoundingMode.HALF_DOWN).add(sizePrice).toString();
            jtfTotalPrice.setText(totalAmount);
        } else {
            sizePrice = originalPrice.add(sizePrice);
            String totalAmount = sizePrice.multiply(num).setScale(2, RoundingMode.HALF_DOWN).toString();
            jtfTotalPrice.setText(totalAmount);
        }
    }

    /**
     * Walks each group's list in display order and adds the price of every entry present in that
     * group's selection map, so only selected buttons count. The remark map keeps insertion order.
     * If two selected entries share a name, both prices join the sum, but the map keeps one key
     * holding the later price.
     */
    private BigDecimal getFoodTastePrice() {
        BigDecimal foodTastePrice = BigDecimal.ZERO;
        Map<Object, Object> remark = new LinkedHashMap<>();
        for (ShopFoodTasteEntity entity : tasteList) {
            Long id = entity.getId();
            ShopFoodTasteEntity shopFoodTasteEntity = jEntityButtons1.get(id);
            if (shopFoodTasteEntity != null) {
                BigDecimal price = shopFoodTasteEntity.getPrice();
                foodTastePrice = foodTastePrice.add(price);
                remark.put(shopFoodTasteEntity.getName(), price);
            }
        }
        for (ShopFoodTasteEntity entity : sugarList) {
            Long id = entity.getId();
            ShopFoodTasteEntity shopFoodTasteEntity = jEntityButtons2.get(id);
            if (shopFoodTasteEntity != null) {
                BigDecimal price = shopFoodTasteEntity.getPrice();
                foodTastePrice = foodTastePrice.add(price);
                remark.put(shopFoodTasteEntity.getName(), price);
            }
        }
        for (ShopFoodTasteEntity entity : temperatureList) {
            Long id = entity.getId();
            ShopFoodTasteEntity shopFoodTasteEntity = jEntityButtons3.get(id);
            if (shopFoodTasteEntity != null) {
                BigDecimal price = shopFoodTasteEntity.getPrice();
                foodTastePrice = foodTastePrice.add(price);
                remark.put(shopFoodTasteEntity.getName(), price);
            }
        }
        for (ShopFoodTasteEntity entity : topList) {
            Long id = entity.getId();
            ShopFoodTasteEntity shopFoodTasteEntity = jEntityButtons5.get(id);
            if (shopFoodTasteEntity != null) {
                BigDecimal price = shopFoodTasteEntity.getPrice();
                foodTastePrice = foodTastePrice.add(price);
                remark.put(shopFoodTasteEntity.getName(), price);
            }
        }
        for (ShopFoodTasteEntity entity : addList) {
            Long id = entity.getId();
            ShopFoodTasteEntity shopFoodTasteEntity = jEntityButtons4.get(id);
            if (shopFoodTasteEntity != null) {
                BigDecimal price = shopFoodTasteEntity.getPrice();
                foodTastePrice = foodTastePrice.add(price);
                remark.put(shopFoodTasteEntity.getName(), price);
            }
        }
        for (ShopFoodTasteEntity entity : otherList) {
            Long id = entity.getId();
            ShopFoodTasteEntity shopFoodTasteEntity = jEntityButtons6.get(id);
            if (shopFoodTasteEntity != null) {
                BigDecimal price = shopFoodTasteEntity.getPrice();
                foodTastePrice = foodTastePrice.add(price);
                remark.put(shopFoodTasteEntity.getName(), price);
            }
        }
        // The remark is null, not an empty JSON object, when nothing is selected.
        foodTasteRemark = null;
        if (remark.keySet().size() > 0) {
            foodTasteRemark = JSON.toJSONString(remark);
        }
        return foodTastePrice;
    }


    /**
     * Fires on every edit, including the remove and insert that setText produces, so the total
     * follows each keystroke.
     */
    class ValueDocumentListener implements DocumentListener {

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
     * Shared click logic for taste buttons. State travels in the button name
     * "type,selectType,isMust,isSelect". The type picks the group's static map and counter;
     * selectType 1 toggles each button independently, and any other value makes the group single
     * choice through selectBtn. Subclasses extend the style methods to add or remove the entity
     * from their map, so styling a button is what records the selection.
     */
    class ButtonActionListener<T> extends SelectActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource();
            String name = curBtn.getName();
            String[] split = name.split(",");
            Integer type = Utils.parseInteger(split[0]);
            Map<Long, ShopFoodTasteEntity> map = new HashMap<>();
            // Type 0, and any type not matched below, falls back to the taste map and counter.
            Integer index = indexTaste;
            map = jEntityButtons1;
            switch (type) {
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


            // Multi-choice: an unselected button becomes selected. A selected one is deselected,
            // unless the group is required and its entity is the only entry left in the map; in
            // that case the click is ignored.
            if (Utils.ONE.equals(selectType)) {
                if (Utils.ZERO.equals(isSelect)) {
                    selectedStyle(curBtn);
                    index++;
                    isSelect = Utils.ONE;
                } else {
                    JEntityButton<T> selected = getClick(curBtn);
                    Boolean containsKey = Boolean.FALSE;
                    if (selected != null) {
                        ShopFoodTasteEntity entity = (ShopFoodTasteEntity) selected.getEntity();
                        containsKey = map.containsKey(entity.getId());
                    }
                    if (Utils.ONE.equals(selectType) && Utils.ONE.equals(isMust) && map.size() == 1 && containsKey) {
                        return;
                    }
                    // basicStyle removes the entity from the map, so map.size() drops before the
                    // next click checks it.
                    basicStyle(curBtn);
                    index--;
                    isSelect = Utils.ZERO;
                }
            } else {
                // selectBtn is the button this listener has selected, null once it is deselected. Each
                // taste type gets its own listener, so switching only deselects within the same group.
                if (curBtn != selectBtn) {
                    // Switching within a single-choice group deselects the previous button first.
                    // For example, with a count of 1 it goes to 0 and then back to 1.
                    if (selectBtn != null) {
                        basicStyle(selectBtn);
                        index--;
                    }
                    selectedStyle(curBtn);
                    index++;
                    isSelect = Utils.ONE;
                } else if (index != 1 || !Utils.ONE.equals(isMust)) {
                    basicStyle(curBtn);
                    selectBtn = null;
                    index--;
                    isSelect = Utils.ZERO;
                }
            }
            // index is a copy, so the updated count is written back to the static field for this
            // type.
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
            // The name is rewritten with the new isSelect so the next click sees the current
            // state.
            curBtn.setName(type + "," + selectType + "," + isMust + "," + isSelect);
            // Recomputes the total after each handled click. An ignored required click returns
            // before reaching this line.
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
            // selectedStyle records selectBtn, which the single-choice branch relies on.
            // basicStyle does not clear it, so code that deselects the current button sets it to
            // null itself.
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
         * Casts any button to JEntityButton. getTastePanel creates every taste button as a
         * JEntityButton.
         */
        public JEntityButton<T> getClick(javax.swing.JButton btn) {
            return (JEntityButton<T>) btn;
        }

        @Override
        public void actionPerformed(javax.swing.JButton curBtn) {
            calcPrice();
        }
    }


    /**
     * Selecting adds the button's entity to jEntityButtons1 and restyling it removes it, so the
     * map always matches the group's selected buttons.
     */
    class TasteActionListener extends ButtonActionListener<ShopFoodTasteEntity> {

        @Override
        public void selectedStyle(javax.swing.JButton btn) {
            super.selectedStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            ShopFoodTasteEntity entity = selected.getEntity();
            jEntityButtons1.put(entity.getId(), entity);
        }

        @Override
        public void basicStyle(javax.swing.JButton btn) {
            super.basicStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            if (selected != null) {
                ShopFoodTasteEntity entity = selected.getEntity();
                jEntityButtons1.remove(entity.getId());
            }
        }
    }

    /**
     * Same bookkeeping as the taste listener, against jEntityButtons2 for type 1 buttons.
     */
    class SugarButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
        @Override
        public void selectedStyle(javax.swing.JButton btn) {
            super.selectedStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            ShopFoodTasteEntity entity = selected.getEntity();
            jEntityButtons2.put(entity.getId(), entity);
        }

        @Override
        public void basicStyle(javax.swing.JButton btn) {
            super.basicStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            if (selected != null) {
                ShopFoodTasteEntity entity = selected.getEntity();
                jEntityButtons2.remove(entity.getId());
            }
        }
    }

    /**
     * Same bookkeeping against jEntityButtons3 for type 2 buttons.
     */
    class TemperatureButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
        @Override
        public void selectedStyle(javax.swing.JButton btn) {
            super.selectedStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            ShopFoodTasteEntity entity = selected.getEntity();
            jEntityButtons3.put(entity.getId(), entity);
        }

        @Override
        public void basicStyle(javax.swing.JButton btn) {
            super.basicStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            if (selected != null) {
                ShopFoodTasteEntity entity = selected.getEntity();
                jEntityButtons3.remove(entity.getId());
            }
        }
    }


    /**
     * Used for type 4 buttons. jEntityButtons4 is the map getFoodTastePrice reads for addList.
     */
    class TopButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {

        @Override
        public void selectedStyle(javax.swing.JButton btn) {
            super.selectedStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            ShopFoodTasteEntity entity = selected.getEntity();
            jEntityButtons4.put(entity.getId(), entity);
        }

        @Override
        public void basicStyle(javax.swing.JButton btn) {
            super.basicStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            if (selected != null) {
                ShopFoodTasteEntity entity = selected.getEntity();
                jEntityButtons4.remove(entity.getId());
            }
        }
    }

    /**
     * Used for type 3 buttons. jEntityButtons5 is the map getFoodTastePrice reads for topList.
     */
    class AddButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
        @Override
        public void selectedStyle(javax.swing.JButton btn) {
            super.selectedStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            ShopFoodTasteEntity entity = selected.getEntity();
            jEntityButtons5.put(entity.getId(), entity);
        }

        @Override
        public void basicStyle(javax.swing.JButton btn) {
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            if (selected != null) {
                ShopFoodTasteEntity entity = selected.getEntity();
                jEntityButtons5.remove(entity.getId());
            }
            super.basicStyle(btn);
        }
    }


    /**
     * Same bookkeeping against jEntityButtons6 for type 5 buttons.
     */
    class OtherButtonActionListener extends ButtonActionListener<ShopFoodTasteEntity> {
        @Override
        public void selectedStyle(javax.swing.JButton btn) {
            super.selectedStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            ShopFoodTasteEntity entity = selected.getEntity();
            jEntityButtons6.put(entity.getId(), entity);
        }

        @Override
        public void basicStyle(javax.swing.JButton btn) {
            super.basicStyle(btn);
            JEntityButton<ShopFoodTasteEntity> selected = getClick(btn);
            if (selected != null) {
                ShopFoodTasteEntity entity = selected.getEntity();
                jEntityButtons6.remove(entity.getId());
            }
        }
    }

    /**
     * Size buttons rely on the base SelectActionListener's selection with plain styling. They keep
     * no map and no counter.
     */
    class FoodSizeActionListener<T> extends SelectActionListener {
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
            // This first calcPrice runs with the old price. Setting the price field text then
            // fires the document listener, which recomputes using the chosen size's retail price.
            calcPrice();
            ShopfoodSizeEntity entity = (ShopfoodSizeEntity) foodSizeAction.getSelected().getEntity();
            originalPrice = entity.getRetailPrice();
            jtfPrice.setText(originalPrice.toString());

        }
    }

    /**
     * Closes the scale port if the background task has created it, then disposes the window.
     * Cancel and confirm both end here.
     */
    @Override
    public void dispose() {
        if (view != null) {
            view.closeSerial();
        }
        super.dispose();
    }
}
