/*
 * Builds the batch meal-delivery dialog: a delivery person picks dishes from a food picker, swipes
 * one member's card at a time, and each swipe turns the current dish list into a pending consume
 * request for that member. The picked dishes live in the static orderItems list and the pending
 * requests in the static catererConsumeRequests list. The two inner table panels draw these lists
 * again on each refresh. Confirming asks for a payment method, checks stored-value balances, and
 * sends every passing request in one batch call. On success the result goes on to local order
 * creation and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererBatchConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequestDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SelectFastFoodsPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * 订单
 */
public class CatererDeliveryOrderDialog extends JBaseDialog2 {
    /**
     * Preferred widths, in pixels, used by the panel layouts and by each table row: 300 for the
     * dish column and 370 for the member column.
     */
    protected static Integer foodDetailsPanelWidth = 300;
    protected static Integer catererDetailsPanelWidth = 370;
    /**
     * The delivery person this dialog was opened for. Their ID card number is copied into the
     * dcidcard field of every consume request built here. It is static, so it holds the value from
     * the most recent constructor call.
     */
    private static CatererDeliveryDto deliveryDto;
    /**
     * Dishes picked for the member who will swipe next. The list is cleared after each swipe, and
     * CustomTable draws from it directly. It is static, so every instance shares it, and the
     * constructor replaces it.
     */
    protected static List<OrderItemEntity> orderItems;
    /**
     * Pending consume requests, one per member. They are added by the swipe handler's callback,
     * removed by the member delete button, and read by the confirm handler and CustomCatererTable.
     */
    protected static List<CatererConsumeRequestDto> catererConsumeRequests;
    /**
     * Handed to the food picker as its flavor listener, so taste buttons toggle tastes on the
     * selected dish row.
     */
    protected ActionListener flavorAction = new FlavorActionListener();

    /**
     * Static entry point. It builds the dialog for the given delivery record and keeps no
     * reference to it.
     */
    public static void load(CatererDeliveryDto deliveryDto) {
        new CatererDeliveryOrderDialog(deliveryDto);
    }

    /**
     * The dialog title is the delivery person's name plus the batch-delivery suffix. Both static
     * lists are replaced with empty ones before initComponents, so a new dialog does not show the
     * dishes or members of an earlier one.
     */
    protected CatererDeliveryOrderDialog(CatererDeliveryDto dto) {
        super(dto.getUserName() + "-批量带餐");
        deliveryDto = dto;
        catererConsumeRequests = new ArrayList<>();
        orderItems = new ArrayList<>();
        initComponents();
    }

    /**
     * 选择商品
     */
    FoodMouseListener foodCallback = new FoodMouseListener();

    /**
     * Click callback given to each sellable food button. It only forwards the chosen food to
     * addOrderItem.
     */
    class FoodMouseListener implements ICallback<FoodDto> {
        @Override
        public void confirm(FoodDto foodDto) {
            addOrderItem(foodDto);
        }
    }

    /**
     * Turns a clicked food into an order row and appends it. itemType codes used here: 0 normal, 1
     * current price, 2 weighed, 3 both, 4 set meal, 5 set-meal component. Set meals and foods with
     * sizes, tastes or weighing open a chooser dialog whose callback fills in the row. The amount
     * is computed from qty and price as they stand when the chooser call returns. The table is
     * then refreshed, which also selects the new row.
     */
    private void addOrderItem(FoodDto foodDto) {
        // 构建item Dto
        OrderItemEntity itemDto = new OrderItemEntity();
        itemDto.setFoodId(foodDto.getId());
        itemDto.setFoodName(foodDto.getName());
        itemDto.setPrice(foodDto.getRetailPrice());
        itemDto.setOriginalPrice(foodDto.getRetailPrice());
        // Quantity starts at one and no flavor surcharge; a chooser callback below may overwrite
        // both.
        itemDto.setQty(BigDecimal.ONE);
        itemDto.setUnit(foodDto.getTitle());
        itemDto.setItemType(0);
        itemDto.setAddCost(BigDecimal.ZERO);
        itemDto.setBigCategoryId(foodDto.getBigCategory());
        // number1 carries the food's forbid-discount flag unchanged.
        itemDto.setNumber1(foodDto.getForbiddiscount());
        // Set meal: the set-meal dialog returns the chosen components. These become child rows of
        // this item, not separate rows in orderItems.
        if (Utils.ONE.equals(foodDto.getIsgroup())) { // 套餐
            SetMealDialog.loadDialog(foodDto.getId(), setMealItems -> {
                Date nowDate = new Date();
                // All components get the same creation time. Their amount is zero, so the set
                // meal's own qty times price is the only amount counted for the row.
                List<OrderItemEntity> groupItems = setMealItems.stream()
                        .map(s -> {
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
                // Marks the parent as a set meal. The swipe handler maps type 4 to detail type
                // "2".
                itemDto.setItemType(4);
                itemDto.setFoodName(foodDto.getName().concat("(套)"));
                itemDto.setGroupItems(groupItems);
            });
        } else if (Utils.greaterZero(foodDto.getFoodSizeCount())
                || foodDto.getFoodTasteCount() > 0
                || Utils.ONE.equals(foodDto.getIsweigh())) {
            // Builds the name suffix for current-price and weighed foods. The chooser callback
            // later puts the food name and the flavor text in front of it.
            StringBuilder nameConcat = new StringBuilder();
            List<String> otherText = new ArrayList<>();
            // The flags add up: current price gives 1 and weighed adds 2. A weighed,
            // current-priced food gets itemType 3 and the suffix "(时,称)". A food with neither flag
            // keeps itemType 0 and gets no suffix.
            Integer itemType = 0;
            if (Utils.ONE.equals(foodDto.getIscurrentPrices())) {
                otherText.add("时");
                itemType = 1;
            }
            if (Utils.ONE.equals(foodDto.getIsweigh())) {
                otherText.add("称");
                itemType = itemType + 2;
            }
            if (Utils.isNotEmpty(otherText)) {
                nameConcat.append("(" + String.join(",", otherText) + ")");
                itemDto.setItemType(itemType);
            }
            // The chooser returns quantity, unit price, flavor cost, flavor text, unit, size id
            // and remark. price and originalPrice are both set to the chosen price.
            FoodUnitTasteChooseDialog.loadDialog(foodDto, itemDto.getQty(), (num, price, totalAmount, flavorCost, flavorInfo, unit, foodSizeId, remark) -> {
                itemDto.setQty(num);
                itemDto.setPrice(price);
                itemDto.setOriginalPrice(price);
                itemDto.setAddCost(flavorCost);
                itemDto.setUnit(unit);
                itemDto.setFoodSizeId(foodSizeId);
                itemDto.setRemark(remark);
                if (Utils.isNotEmpty(flavorInfo)) {
                    // The two inserts at position 0 give the order name, flavor, suffix. For
                    // example, name "Rice", flavor "hot" and suffix "(称)" give "Rice[hot](称)".
                    nameConcat.insert(0, "[" + flavorInfo + "]");
                }
                nameConcat.insert(0, foodDto.getName());
                itemDto.setFoodName(nameConcat.toString());
            });
        } else {
            // Plain food: only the current-price flag changes anything, giving type 1 and the
            // "(时)" suffix.
            boolean lastIsCurrentPrice = Utils.ONE.equals(foodDto.getIscurrentPrices());
            if (lastIsCurrentPrice) {
                itemDto.setItemType(1);
                itemDto.setFoodName(foodDto.getName().concat("(时)"));
            }
        }
        // Row amount is qty times unit price. For example, 0.5 at 12.00 gives 6.000. The flavor
        // surcharge in addCost is not added here.
        itemDto.setAmount(itemDto.getQty().multiply(itemDto.getPrice()));
        orderItems.add(itemDto);
        dateTable.refresh();
    }

    @Override
    protected Component contentPanel() {
        // Builds the three-column content: member table, dish table, food picker. It also wires
        // every button and returns the panel to the base dialog.
        JPanel contentPanel = new JPanel();
        // Query parameters shared by all picker queries: status 0, ordered by sortIndex. setParams
        // rewrites the category and hot keys on each load.
        Map<String, Object> defaultParams = Utils.getMap("status", 0);
        defaultParams.put("orderBy", "sortIndex");
        Dimension dimension = new Dimension(0, 0);
        // Food picker with its data source and buttons overridden. The Utils.ONE argument is
        // passed to the picker's constructor.
        selectPanel = new SelectFastFoodsPanel(Utils.ONE) {
            @Override
            public List<FoodDto> getPageData() {
                // Chooses the query filter from the category selection. Big category id -1 lists
                // hot items only. Big and small both above zero filter by both. Only the big
                // category above zero filters by it alone. Anything else, or no category action
                // yet, lists all foods with status 0.
                if (bigCategoryAction != null) {
                    if (bigCategoryAction.getSelectButtonValueId() == -1) {
                        setParams(null, null, Utils.ONE);
                    } else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId())
                            && Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
                        setParams(bigCategoryAction.getSelectButtonValueId(), smallCategoryAction.getSelectButtonValueId(), null);
                    } else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId())
                            && !Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
                        // 仅选择了大类时, 查其大类下所有商品(无需按小类过滤)
                        setParams(bigCategoryAction.getSelectButtonValueId(), null, null);
                    } else {
                        setParams(null, null, null);
                    }
                } else {
                    setParams(null, null, null);
                }
                return GetSqlite.getFoodService().selectByParams(defaultParams);
            }

            // All three keys are put on every call, null included. Because of this, a filter from
            // an earlier query cannot carry over into the next one.
            private void setParams(Integer bigCategory, Integer subCategory, Integer isHot) {
                defaultParams.put("isHot", isHot);
                defaultParams.put("bigCategory", bigCategory);
                defaultParams.put("category", subCategory);
            }

            @Override
            protected int[] getDistance() {
                return new int[]{0, 0, 0, 0};
            }

            // Checkout is left empty. Payment in this dialog goes through the confirm button
            // instead.
            @Override
            protected void doCheckout() {
            }

            @Override
            protected Dimension getBtnSize() {
                // A zero-size dimension, shared by every call.
                return dimension;
            }

            @Override
            public JComponent getButton(FoodDto entity) {
                // Only foods whose surplus is not Utils.ZERO get the click callback. A button with
                // zero surplus is shown but adding it does nothing.
                JFoodButton<FoodDto> btn = new JFoodButton<>(entity, getDistance());
                // 停售类型
                if (!Utils.ZERO.equals(entity.getSurplus())) {
                    btn.addClickListener(foodCallback);
                }
                return btn;
            }

            @Override
            public List<FoodCategoryEntity> getBinCategoryData() {
                // Both category lists pass through the same business-range filter as the
                // subcategory list.
                return filter(super.getBinCategoryData());
            }

            // 按业态过滤
            @Override
            public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId) {
                return filter(super.getCategoryDataByParentId(bigCategoryId));
            }

            // Keeps only categories whose comma-separated applyRange contains the configured
            // value. If the key is absent, or the list is empty, the list is returned unchanged.
            private List<FoodCategoryEntity> filter(List<FoodCategoryEntity> categoryData) {
                // 按业态过滤
                if (defaultParams.containsKey("applyRange") && Utils.isNotEmpty(categoryData)) {
                    // Both sides are wrapped in commas so that only whole entries match. For
                    // example, value 2 becomes ",2,". A category with "1,2,3" becomes ",1,2,3,"
                    // and matches, while one with "12" becomes ",12," and does not.
                    String applyRange = String.format(",%s,", defaultParams.get("applyRange").toString());
                    return categoryData.stream()
                            .filter(s -> String.format(",%s,", s.getApplyRange()).contains(applyRange))
                            .collect(Collectors.toList());
                }
                return categoryData;
            }
        };
        selectPanel.setBackground(App.Swing.COMMON_DEE9FF);
        selectPanel.setFlavorAction(flavorAction);
        // Resize and focus are queued on the event thread, so they run after this method returns
        // and the panel is in place.
        SwingUtilities.invokeLater(() -> {
            selectPanel.resize();
            selectPanel.keyboardFieldRequestFocusInWindow();
        });

        // Clear and delete act on the dish table; the two buttons below act on the member table.
        btnClear = new JButton();
        btnDel = new JButton();
        btnClear.setText(I18n.t("清除"));
        btnClear.setForeground(Color.WHITE);
        btnClear.setBackground(App.Swing.COMMON_ORANGE);
        btnClear.setFont(FontConfig.baseBoldFont_18);
        btnDel.setText(I18n.t("删除"));
        btnDel.setForeground(Color.WHITE);
        btnDel.setBackground(App.Swing.COMMON_ORANGE);
        btnDel.setFont(FontConfig.baseBoldFont_18);
        // Dish table backed by orderItems.
        dateTable = new CustomTable();

        JPanel foodDetailsPanel = new javax.swing.JPanel();
        foodDetailsPanel.setBackground(Color.WHITE);
        GroupLayout foodDetailsPanelLayout = new GroupLayout(foodDetailsPanel);
        foodDetailsPanel.setBorder(BorderFactory.createMatteBorder(
                1, 1, 1, 1, App.Swing.BORDER_COLOR));
        foodDetailsPanel.setLayout(foodDetailsPanelLayout);
        // The dish table spans the panel width, with clear and delete side by side under it,
        // separated by 2 px.
        foodDetailsPanelLayout.setHorizontalGroup(
                foodDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(dateTable, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                        .addGroup(
                                foodDetailsPanelLayout.createSequentialGroup()
                                        .addComponent(btnClear, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                                        .addGap(2)
                                        .addComponent(btnDel, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                        )
        );

        // Fixed heights: the table is 635 px and the buttons are 35 px.
        foodDetailsPanelLayout.setVerticalGroup(
                foodDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(foodDetailsPanelLayout.createSequentialGroup()
                                .addComponent(dateTable, GroupLayout.PREFERRED_SIZE, 635, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        foodDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )
                        )
        );

        btnCatererSearch = new JButton();
        btnCatererDel = new JButton();
        btnCatererSearch.setText(I18n.t("刷卡"));
        btnCatererSearch.setForeground(Color.WHITE);
        btnCatererSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnCatererSearch.setFont(FontConfig.baseBoldFont_18);
        btnCatererDel.setText(I18n.t("删除"));
        btnCatererDel.setForeground(Color.WHITE);
        btnCatererDel.setBackground(App.Swing.COMMON_ORANGE);
        btnCatererDel.setFont(FontConfig.baseBoldFont_18);
        // Member table backed by catererConsumeRequests; its panel layout matches the dish
        // panel's.
        catererTable = new CustomCatererTable();
        JPanel catererDetailsPanel = new javax.swing.JPanel();
        catererDetailsPanel.setBackground(Color.WHITE);
        GroupLayout catererDetailsPanelLayout = new GroupLayout(catererDetailsPanel);
        catererDetailsPanel.setBorder(BorderFactory.createMatteBorder(
                1, 1, 1, 1, App.Swing.BORDER_COLOR));
        catererDetailsPanel.setLayout(catererDetailsPanelLayout);
        catererDetailsPanelLayout.setHorizontalGroup(
                catererDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(catererTable, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, catererDetailsPanelWidth, Short.MAX_VALUE)
                        .addGroup(
                                catererDetailsPanelLayout.createSequentialGroup()
                                        .addComponent(btnCatererSearch, GroupLayout.DEFAULT_SIZE, catererDetailsPanelWidth, Short.MAX_VALUE)
                                        .addGap(2)
                                        .addComponent(btnCatererDel, GroupLayout.DEFAULT_SIZE, catererDetailsPanelWidth, Short.MAX_VALUE)
                        )
        );

        catererDetailsPanelLayout.setVerticalGroup(
                catererDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(catererDetailsPanelLayout.createSequentialGroup()
                                .addComponent(catererTable, GroupLayout.PREFERRED_SIZE, 635, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        catererDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(btnCatererSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnCatererDel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )
                        )
        );

        // region 事件
        btnCatererSearch.addActionListener(e -> {
            // Swipe handler. It needs at least one picked dish. It reads an identifier and finds
            // the member, rejecting members without an ID card or ones already in the batch. It
            // then builds the consume details from a copy of the dishes and opens the member
            // dialog to get the subsidies.
            if (orderItems.size() > 0) {
                // Search value for the member lookup. The ID-card reader is tried first.
                String value = "";
                // 默认读取身份证号
                if (Utils.isEmpty(value)) value = IDCardRead.getIdCardNumber();
                // 读卡器刷卡
                Boolean open = ConfigProperties.cardReaderOpen();
                if (Utils.isEmpty(value) && open && Config.isWuxi) {
                    Integer readerModel = ConfigProperties.cardReaderModel();
                    JSONObject cardRead = new JSONObject();
                    // Reader model 1 uses the R500 call; any other model uses the generic read.
                    // Both get the argument 6.
                    if (Utils.ONE.equals(readerModel)) {
                        cardRead = CardReaderOperation.cardReadR500(6);
                    } else {
                        cardRead = CardReaderOperation.cardRead(6);
                    }
                    String returnCode = cardRead.getString("returnCode");
                    // Any returnCode other than "ok" leaves value empty, so no lookup happens and
                    // only the member table is redrawn.
                    if ("ok".equals(returnCode)) {
                        String memberCode = cardRead.getString("memberCode");
                        // memberCode holds the merchant id and the member search value, separated
                        // by a comma. For example, "12,ABC" is accepted only when the session
                        // merchant id is 12, and then "ABC" is searched.
                        String[] split = memberCode.split(",");
                        if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
                            MessageDialog.show(I18n.t("非本商户助餐卡，请确认卡信息"));
                            return;
                        }
                        value = split[1];
                    }
                }
                if (Utils.isNotEmpty(value)) {
                    // One result on page one is enough: the first match is used. syncBalance is 1
                    // only when Config.isWuxi is set, and only status 0 members are searched.
                    Pages<?> pages = new Pages<>();
                    pages.setCurPage(1);
                    pages.setPageSize(1);
                    pages.getParams().put("search", value);
                    pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                    pages.getParams().put("status", 0);
                    List<CatererDto> catererDtoList = MemberCatererSynchronized.catererFind(pages);
                    if (Utils.isNotEmpty(catererDtoList)) {
                        CatererDto catererDto = catererDtoList.get(0);
                        if (catererDto != null) {
                            // The ID card is required because the request and the duplicate check
                            // are both keyed by it.
                            if (Utils.isEmpty(catererDto.getIdCard())) {
                                MessageDialog.show(I18n.t("身份证信息为空，请补充完整"));
                                return;
                            }
                            // One request per member: if this ID card already has a pending
                            // request, the swipe is refused.
                            List<String> stringList = catererConsumeRequests.stream().map(CatererConsumeRequest::getIdcard).collect(Collectors.toList());
                            if (stringList.contains(catererDto.getIdCard())) {
                                MessageDialog.show(I18n.t("该用户已经点餐"));
                                return;
                            }
                            // totalAmount sums the row amounts of the copied dishes. It becomes
                            // the request's totalbill.
                            BigDecimal totalAmount = BigDecimal.ZERO;
                            List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                            // The details and the request use this copy, not orderItems, which is
                            // cleared right after the dialog call below.
                            List<OrderItemEntity> deepCopy = Utils.deepCopy(orderItems);
                            for (OrderItemEntity orderItemEntity : deepCopy) {
                                Integer itemType = orderItemEntity.getItemType();
                                CatererHceDetail hceDetail = new CatererHceDetail();
                                hceDetail.setChce1111(orderItemEntity.getFoodName());
                                hceDetail.setChce1110(orderItemEntity.getAmount());// 实际支付
                                // Set-meal rows (itemType 4) are sent with type "2"; every other
                                // row type is sent as "1".
                                hceDetail.setChce1107(4 == itemType ? "2" : "1");
                                hceDetail.setChce1106(orderItemEntity.getPrice());
                                // intValue drops any fraction, so a weighed quantity of 1.5 is
                                // sent as 1.
                                hceDetail.setChce1108(orderItemEntity.getQty().intValue());
                                catererHceDetails.add(hceDetail);
                                totalAmount = totalAmount.add(orderItemEntity.getAmount());
                            }
                            CatererConsumeRequestDto consumeRequest = new CatererConsumeRequestDto();
                            // A copy of totalAmount that the lambda can capture, since totalAmount
                            // is reassigned in the loop above.
                            BigDecimal totalbill = totalAmount;
                            MemberCatererShowDialog.loadDialog(catererDto, totalAmount, catererHceDetails, c -> {
                                // A null result means no request is added for this member.
                                if (c == null) return;
                                BigDecimal jdbt = c.getJdbt();
                                BigDecimal orgbt = c.getOrgbt();
                                BigDecimal qtbt = c.getQtbt();
                                BigDecimal qxbt = c.getQxbt();
                                BigDecimal sqbt = c.getSqbt();
                                // The subsidy is the sum of the five subsidy parts. The member
                                // pays totalbill minus this sum.
                                BigDecimal btAmount = jdbt.add(orgbt).add(qtbt).add(qxbt).add(sqbt);
                                consumeRequest.setIsrefund(2);
                                // Links this member's request to the delivery person's ID card.
                                consumeRequest.setDcidcard(deliveryDto.getIdCard());
                                consumeRequest.setCnname(catererDto.getUserName());
                                consumeRequest.setIdcard(catererDto.getIdCard());
                                consumeRequest.setOrgid(Session.getShopInfo().getOrgId());
                                consumeRequest.setTotalbill(totalbill);
                                consumeRequest.setHceDetail(catererHceDetails);
                                consumeRequest.setOrderItemEntities(deepCopy);
                                consumeRequest.setBtAmount(btAmount);
                                consumeRequest.setJdbt(jdbt);
                                consumeRequest.setQxbt(qxbt);
                                consumeRequest.setSqbt(sqbt);
                                consumeRequest.setQtbt(qtbt);
                                consumeRequest.setOrgbt(orgbt);
                                consumeRequest.setBalance(catererDto.getAccountBalance());
                                consumeRequest.setAddress(catererDto.getAddress());
                                consumeRequest.setMobile(catererDto.getMobile());
                                consumeRequest.setLevelId(catererDto.getLevelId());
                                consumeRequest.setCardNo(catererDto.getCardNo());
                                consumeRequest.setCatererId(catererDto.getId());
                                // The request is added only here, inside the callback, with the
                                // balance as returned by the lookup.
                                catererConsumeRequests.add(consumeRequest);
                                BigDecimal balance = consumeRequest.getBalance();
                                // compareTo == 1 means strictly greater: the check is true when
                                // the amount due after subsidies exceeds the balance.
                                boolean checkBalance = (totalbill.subtract(btAmount).compareTo(balance) == 1);
                                // Both cases only warn; the request stays in the list. For
                                // example, with totalbill 30 and subsidies 8, 22 is due. A balance
                                // of 21 gives the "recharge soon" warning, a balance of 10 gives
                                // "recharge first", and a balance of 25 gives no message.
                                if (checkBalance && balance.compareTo(BigDecimal.valueOf(20)) == 1) {
                                    MessageDialog.show(I18n.t(consumeRequest.getCnname() + "：余额不足, 请尽快充值"));
                                } else if (checkBalance) {
                                    MessageDialog.show(I18n.t(consumeRequest.getCnname() + "：余额不足, 需先充值后再刷卡"));
                                }
                            });
                            // The dish list is emptied after the dialog call returns, ready for
                            // the next member's order.
                            orderItems.clear();
                            dateTable.refresh();
                        }
                    }
                }
                // The member table is redrawn whether or not a member was found.
                catererTable.refresh();
            } else {
                MessageDialog.show(I18n.t("请先选择菜品"));
            }
        });
        btnCatererDel.addActionListener(e -> {
            // Removes the selected pending request by equality and redraws; the selection then
            // moves to the last row.
            if (catererTable.hasSelectedRow() && catererConsumeRequests.size() > 0) {
                CatererConsumeRequestDto selectedEntity = catererTable.getSelectedEntity();
                catererConsumeRequests.remove(selectedEntity);
                catererTable.refresh();
            }
        });
        // Clears all picked dishes, but only while the table reports a selected row.
        btnClear.addActionListener(e -> {
            if (dateTable.hasSelectedRow()) {
                orderItems.clear();
                dateTable.refresh();
            }
        });
        // Deletes only the selected dish row; refresh then selects the last remaining row.
        btnDel.addActionListener(e -> {
            if (dateTable.hasSelectedRow() && orderItems.size() > 0) {
                OrderItemEntity selectedEntity = dateTable.getSelectedEntity();
                orderItems.remove(selectedEntity);
                dateTable.refresh();
            }
        });
        // Confirm: totals what all members owe after subsidies and asks for a payment method.
        // Requests that fail the balance check are set aside, the rest are submitted in one batch,
        // and the dialog is disposed on success.
        btnConfirm.addActionListener(e -> {
            // 总金额
            BigDecimal totalAmount = BigDecimal.ZERO;
            // For example, two members with totalbill 30 and subsidies 8, and totalbill 20 and
            // subsidies 20, give a total of 22 + 0 = 22.
            for (CatererConsumeRequestDto catererConsumeRequest : catererConsumeRequests) {
                BigDecimal totalbill = catererConsumeRequest.getTotalbill();
                BigDecimal btAmount = catererConsumeRequest.getBtAmount();
                totalAmount = totalAmount.add(totalbill).subtract(btAmount);
            }
            // The two labels are cash and stored-value card. A null result leaves every list
            // untouched.
            Integer i = SelectPaymentDialog.loadDialog(totalAmount, I18n.t("现金"), I18n.t("储值卡"));
            if (i == null) return;
            // cardMap holds the submitted requests by ID card. failRemark gathers one HTML
            // paragraph per rejected member, and failCaterer holds the rejected requests.
            Map<String, CatererConsumeRequestDto> cardMap = new HashMap<>();
            List<CatererConsumeRequest> catererConsumeRequestList = new ArrayList<>();
            StringBuilder failRemark = new StringBuilder();
            // 失败加入
            List<CatererConsumeRequestDto> failCaterer = new LinkedList<>();
            for (CatererConsumeRequestDto catererConsumeRequest : catererConsumeRequests) {
                BigDecimal totalbill = catererConsumeRequest.getTotalbill();
                BigDecimal btAmount = catererConsumeRequest.getBtAmount();
                // The balance check applies only when the result is 1, which pays from the
                // stored-value balance.
                if (1 == i) {
                    BigDecimal balance = catererConsumeRequest.getBalance();
                    boolean checkBalance = (totalbill.subtract(btAmount).compareTo(balance) == 1);
                    // A short balance below 20 fails with the "below 20" text. A short balance of
                    // 20 or more fails with the plain "insufficient" text. Either way the member
                    // is skipped. Balance 10 with 22 due takes the first branch; balance 21 takes
                    // the second.
                    if (checkBalance && balance.compareTo(BigDecimal.valueOf(20)) == -1) { // 小于20 无法提交
                        failRemark.append("<p>").append(catererConsumeRequest.getCnname() + "：余额不足20元, 请尽快充值").append("</p>");
                        failCaterer.add(catererConsumeRequest);
                        continue;
                    } else if (checkBalance) {
                        failRemark.append("<p>").append(catererConsumeRequest.getCnname() + "：余额不足, 提交失败").append("</p>");
                        failCaterer.add(catererConsumeRequest);
                        continue;
                    }
                }
                // The amount due goes to money1 when the result is 1 and to money3 when it is 0.
                // money2 is zero.
                catererConsumeRequest.setMoney1(1 == i ? totalbill.subtract(btAmount) : BigDecimal.ZERO);
                catererConsumeRequest.setMoney2(BigDecimal.ZERO);
                // 现金支付
                catererConsumeRequest.setMoney3(0 == i ? totalbill.subtract(btAmount) : BigDecimal.ZERO);
                catererConsumeRequest.setTotalbill(totalbill);
                // Empty remark, old sequence and the shh field for every submitted request.
                catererConsumeRequest.setBz("");
                catererConsumeRequest.setOldseq("");
                catererConsumeRequest.setShh("");
                catererConsumeRequestList.add(catererConsumeRequest);
                // A second request with the same ID card would replace the first here, but the
                // swipe handler refuses duplicates.
                cardMap.put(catererConsumeRequest.getIdcard(), catererConsumeRequest);
            }
            // If every member failed, a summary reports 0 successes and the failure count with
            // reasons. Nothing is sent, and the dialog stays open.
            if (Utils.isEmpty(catererConsumeRequestList)) {
                ConfirmDialog.prompt(String.format(
                        I18n.t("<html><p>其中成功%d笔，失败%d笔</p>%s"),
                        0,
                        failCaterer.size(),
                        Utils.isNotEmpty(failRemark.toString()) ? failRemark.toString() : ""
                ));
                return;
            }
            // One batch carries every passing request in xfpl, with zbs set to their count.
            CatererBatchConsumeRequest request = new CatererBatchConsumeRequest();
            request.setXfpl(catererConsumeRequestList);
            request.setZbs(catererConsumeRequestList.size());
            ResponseDto responseDto = MemberCatererSynchronized.batchConsume(request);
            // On success, local orders are created from the response. That call gets the payment
            // choice, the failure text and list, and cardMap, so it can match results to members.
            if (responseDto.isSuccess()) {
                GetSqlite.getCatererReservationOrderService().batchCreateOrder(responseDto, i, failRemark, failCaterer, cardMap);
                dispose();
            } else {
                // On failure the server message is shown and all pending requests stay for another
                // try.
                MessageDialog.show(responseDto.getMessage());
            }
        });
        // endregion

        selectPanelExamplePanel = selectPanel.getExample();

        // 界面布局
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontally, left to right: member panel, dish panel and food picker, with no gaps
        // between them. Only the picker column may grow past its preferred width.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()

                                .addGap(6, 6, 6)
                                // 会员
                                .addGroup(
                                        contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(catererDetailsPanel, GroupLayout.DEFAULT_SIZE, catererDetailsPanelWidth, Short.MAX_VALUE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGap(0, 0, 0)
                                .addGroup(
                                        contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(foodDetailsPanel, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, Short.MAX_VALUE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGap(0, 0, 0)
                                .addGroup(
                                        contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
                                                .addComponent(selectPanelExamplePanel, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE)
                                )
                        )
        );

        // Vertically each column fills the height independently, with a container gap below.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(catererDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()
                        )
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(foodDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()
                        )
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(selectPanelExamplePanel, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );

        // 设置默认选择
        dateTable.refresh();
        // Draws both tables once so the headers and empty bodies appear before the first action.
        catererTable.refresh();
        return contentPanel;
    }

    // 已点菜品
    class CustomTable extends JPanel {
        /**
         * Index of the highlighted row in orderItems. A value above -1 counts as a selection.
         */
        private int selectedIndex;

        /**
         * Header fixed at the top, rows in a scroll pane with no horizontal scrollbar.
         */
        public CustomTable() {
            setLayout(new BorderLayout());
            initComponents();
        }

        private void initComponents() {
            lblThead = new JLabel();
            scrollPane = new JScrollPane();
            rowPanel = new JPanel();
            lblThead.setBackground(new java.awt.Color(249, 249, 249));
            lblThead.setFont(FontConfig.baseFont_14);
            lblThead.setForeground(new Color(128, 128, 128));
            // Column widths 200, 90 and 90 px match those used by createRow, so values line up
            // under the header.
            lblThead.setText(
                    I18n.t("<html><table><tr><td style=\"width:200px;padding-left:5px\">名称</td>")
                            + I18n.t("<td style=\"width:90px\">数量</td>")
                            + I18n.t("<td style=\"width:90px\">金额</td></tr></table></html>")
            );
            lblThead.setOpaque(true);
            lblThead.setPreferredSize(new java.awt.Dimension(42, 35));
            add(lblThead, BorderLayout.PAGE_START);
            rowPanel.setBackground(Color.WHITE);
            scrollPane.setViewportView(rowPanel);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            add(scrollPane, BorderLayout.CENTER);
        }

        /**
         * One row as an HTML label: name, quantity with optional unit, and amount. A grey line
         * under them lists the chosen tastes.
         */
        private JComponent createRow(OrderItemEntity i) {
            StringBuffer foodText = new StringBuffer();
            foodText.append("<html><table><tr><td style=\"width:200px\"><strong style=\"font-size:13px\">");
            foodText.append(i.getFoodName())
                    .append("</strong></td><td style=\"width:90px;\">")
                    .append(i.getQty());
            if (Utils.isNotEmpty(i.getUnit())) {
                foodText.append("/").append(i.getUnit());
            }
            foodText.append("</td><td style=\"width:90px;\">")
                    .append(i.getAmount()).append("</td></tr></table>");
            // 有口味显示口味 remark存储 {"口味":"加价"}
            boolean isExistsFlavor = Utils.isNotEmpty(i.getRemark());
            // The remark is read as a JSON object whose keys are taste titles. Only the keys are
            // shown, joined by commas.
            if (isExistsFlavor) {
                String remark = i.getRemark();
                JSONObject remarkJson = JSON.parseObject(remark);
                Set<String> keySet = remarkJson.keySet();
                if (Utils.isNotEmpty(keySet)) {
                    String join = StringUtils.join(keySet, ",");
                    foodText.append("<p style=\"color:gray;font-size:10px;padding:0 0 5px 5px;\">");
                    foodText.append(join).append("</p>");
                }
            }
            foodText.append("</html>");
            JLabel lblRow = new JLabel(foodText.toString());
            lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14F));
            lblRow.setVerticalAlignment(JLabel.TOP);
            lblRow.setBorder(App.Swing.BOMMON_BORDER);
            lblRow.setOpaque(true);
            lblRow.setBackground(rowPanel.getBackground());
            return lblRow;
        }

        /**
         * Rebuilds every row from orderItems with a new GroupLayout, selects the last row and
         * scrolls it into view. It is called after each change to the list.
         */
        private void refresh() {
            rowPanel.removeAll();
            GroupLayout rowPanelLayout = new GroupLayout(rowPanel);
            rowPanel.setLayout(rowPanelLayout);
            GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();

            int itemSize = orderItems.size();
            // Every refresh moves the selection to the last row, so a new dish is selected for
            // flavor changes at once.
            selectedIndex = itemSize - 1;
            setSelectedIndex(selectedIndex);
            for (int i = 0; i < itemSize; i++) {
                OrderItemEntity orderItemEntity = orderItems.get(i);
                // Quantity is truncated, not rounded, to three decimals before display. For
                // example, 1.23456 becomes 1.234.
                orderItemEntity.setQty(orderItemEntity.getQty().setScale(3, BigDecimal.ROUND_DOWN));
                OrderItemEntity itemEntity = orderItemEntity;
                JComponent row = createRow(itemEntity);
                // The row's name holds its list index, which the mouse listener parses back to
                // select it.
                row.setName(java.lang.Integer.toString(i));
                row.addMouseListener(rowMouse);
                if (i == selectedIndex) {
                    row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
                }
                // Each row takes the panel width, at most foodDetailsPanelWidth.
                horizontalGroup.addComponent(row, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, foodDetailsPanelWidth);
                verticalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }

            rowPanelLayout.setHorizontalGroup(horizontalGroup);

            rowPanelLayout.setVerticalGroup(
                    rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(verticalGroup)
            );

            // 滚动到底部
            if (selectedIndex == orderItems.size() - 1 && scrollPane.getVerticalScrollBar() != null) {
                // The update is queued so it runs after layout; 9999 is larger than the scroll
                // range used here, so the view ends at the bottom.
                SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(9999));
            }
        }

        MouseListener rowMouse = new RowMouseListener();

        /**
         * Moves the highlight: clears the old row's background, colours the clicked row and stores
         * its index. This relies on rows being children of rowPanel in the same order as their
         * names.
         */
        class RowMouseListener extends PressedMouseListener {
            @Override
            public void mousePressed(MouseEvent e) {
                if (CustomTable.this.hasSelectedRow()) {
                    JLabel beforeSelectedRow = (JLabel) CustomTable.this.rowPanel.getComponent(selectedIndex);
                    beforeSelectedRow.setBackground(Color.WHITE);
                }
                JLabel curSelectedRow = (JLabel) e.getComponent();
                curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
                CustomTable.this.setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
            }
        }

        /**
         * Used by clear, delete and by this listener before indexing rowPanel or orderItems.
         */
        private boolean hasSelectedRow() {
            return selectedIndex > -1;
        }

        public int getSelectedRow() {
            return selectedIndex;
        }

        public JScrollPane getScrollPane() {
            return scrollPane;
        }

        /**
         * Reads straight from orderItems, so the index must still be inside the list.
         */
        public OrderItemEntity getSelectedEntity() {
            return orderItems.get(selectedIndex);
        }

        /**
         * Passes the index with bounds 0 and size - 1 to Utils.rangeVal.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = Utils.rangeVal(selectedIndex, 0, orderItems.size() - 1);
        }

        private JLabel lblThead;
        private JPanel rowPanel;
        private JScrollPane scrollPane;
    }

    /**
     * Member table: the same structure as CustomTable, drawn from catererConsumeRequests, with
     * columns for name, ID card, subsidy and amount to pay.
     */
    class CustomCatererTable extends JPanel {
        /**
         * Index of the highlighted request. Delete removes the request at this index.
         */
        private int selectedIndex;

        public CustomCatererTable() {
            setLayout(new BorderLayout());
            initComponents();
        }

        private void initComponents() {
            lblThead = new JLabel();
            scrollPane = new JScrollPane();
            rowPanel = new JPanel();
            lblThead.setBackground(new java.awt.Color(249, 249, 249));
            lblThead.setFont(FontConfig.baseFont_14);
            lblThead.setForeground(new Color(128, 128, 128));
            // Column widths 90, 170, 80 and 80 px, matching createRow below.
            lblThead.setText(
                    I18n.t("<html><table><tr><td style=\"width:90px;padding-left:5px\">姓名</td>")
                            + I18n.t("<td style=\"width:170px\">身份证</td>")
                            + I18n.t("<td style=\"width:80px\">补贴金额</td>")
                            + I18n.t("<td style=\"width:80px\">实际支付</td>")
                            + "</tr></table></html>"
            );
            lblThead.setOpaque(true);
            lblThead.setPreferredSize(new java.awt.Dimension(42, 35));
            add(lblThead, BorderLayout.PAGE_START);
            rowPanel.setBackground(Color.WHITE);
            scrollPane.setViewportView(rowPanel);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            add(scrollPane, BorderLayout.CENTER);
        }

        private JComponent createRow(CatererConsumeRequestDto i) {
            StringBuffer foodText = new StringBuffer();
            foodText.append("<html><table><tr><td style=\"width:90px\"><strong style=\"font-size:13px\">");
            foodText.append(i.getCnname())
                    .append("</strong></td><td style=\"width:170px;\">")
                    .append(i.getIdcard());
            foodText.append("</td><td style=\"width:80px;\">")
                    .append(i.getBtAmount());
            // The subsidy column shows btAmount. For example, a request with totalbill 30 and
            // btAmount 8 shows 8 and 22.
            foodText.append("</td><td style=\"width:80px;\">")
                    .append(i.getTotalbill().subtract(i.getBtAmount()))
                    .append("</td></tr></table>");
            foodText.append("</html>");
            JLabel lblRow = new JLabel(foodText.toString());
            lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14F));
            lblRow.setVerticalAlignment(JLabel.TOP);
            lblRow.setBorder(App.Swing.BOMMON_BORDER);
            lblRow.setOpaque(true);
            lblRow.setBackground(rowPanel.getBackground());
            return lblRow;
        }

        /**
         * Rebuilds all rows from catererConsumeRequests, selects the last one and scrolls to it,
         * as CustomTable.refresh does.
         */
        private void refresh() {
            rowPanel.removeAll();
            GroupLayout rowPanelLayout = new GroupLayout(rowPanel);
            rowPanel.setLayout(rowPanelLayout);
            GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();

            int itemSize = catererConsumeRequests.size();
            selectedIndex = itemSize - 1;
            setSelectedIndex(selectedIndex);
            for (int i = 0; i < itemSize; i++) {
                CatererConsumeRequestDto consumeRequest = catererConsumeRequests.get(i);
                JComponent row = createRow(consumeRequest);
                row.setName(java.lang.Integer.toString(i));
                row.addMouseListener(rowMouse);
                if (i == selectedIndex) {
                    row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
                }
                horizontalGroup.addComponent(row, GroupLayout.DEFAULT_SIZE, catererDetailsPanelWidth, catererDetailsPanelWidth);
                verticalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }

            rowPanelLayout.setHorizontalGroup(horizontalGroup);

            rowPanelLayout.setVerticalGroup(
                    rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(verticalGroup)
            );

            // 滚动到底部
            if (selectedIndex == catererConsumeRequests.size() - 1 && scrollPane.getVerticalScrollBar() != null) {
                SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(9999));
            }
        }

        /**
         * Same highlight logic as the dish table, using this table's rowPanel and index.
         */
        MouseListener rowMouse = new RowMouseListener();

        class RowMouseListener extends PressedMouseListener {
            @Override
            public void mousePressed(MouseEvent e) {
                if (CustomCatererTable.this.hasSelectedRow()) {
                    JLabel beforeSelectedRow = (JLabel) CustomCatererTable.this.rowPanel.getComponent(selectedIndex);
                    beforeSelectedRow.setBackground(Color.WHITE);
                }
                JLabel curSelectedRow = (JLabel) e.getComponent();
                curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
                CustomCatererTable.this.setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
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

        /**
         * Used by the member delete button to find the request to remove.
         */
        public CatererConsumeRequestDto getSelectedEntity() {
            return catererConsumeRequests.get(selectedIndex);
        }

        /**
         * Passes the index with bounds 0 and last request index to Utils.rangeVal.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = Utils.rangeVal(selectedIndex, 0, catererConsumeRequests.size() - 1);
        }

        private JLabel lblThead;
        private JPanel rowPanel;
        private JScrollPane scrollPane;
    }

    /**
     * Set in contentPanel and read by the handlers and inner listeners.
     */
    private SelectFastFoodsPanel selectPanel;
    private JPanel selectPanelExamplePanel;
    /**
     * The dish table must exist before addOrderItem or the flavor listener run, because both
     * refresh it.
     */
    private CustomTable dateTable;
    private CustomCatererTable catererTable;
    private JButton btnClear;
    private JButton btnDel;
    private JButton btnCatererSearch;
    private JButton btnCatererDel;


    /**
     * 快餐-口味
     */
    protected class FlavorActionListener implements ActionListener {
        /**
         * Toggles one taste on the selected dish row. The remark JSON gains or loses the taste
         * title, and addCost goes up or down by the taste fee.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The button's name holds the taste's primary key.
            javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource();
            TasteEntity tasteEntity = GetSqlite.getTasteService().selectByPrimaryKey(Utils.parseInteger(curBtn.getName()));
            // A taste with no fee counts as zero.
            BigDecimal costFee = tasteEntity.getCostFee() == null ? BigDecimal.ZERO : tasteEntity.getCostFee();
            // 需要修改选择的菜品
            int selectedRow = dateTable.getSelectedRow();
            // Nothing changes if no dishes are picked or no row is selected.
            if (Utils.isNotEmpty(orderItems) && selectedRow > -1) {
                OrderItemEntity itemEntity = orderItems.get(selectedRow);
                // 口味保存到remark字段
                JSONObject remarkJson = new JSONObject();
                // An existing remark is reused only if it is a JSON object; otherwise the new
                // object starts empty.
                if (Utils.isJSONObject(itemEntity.getRemark())) {
                    remarkJson = JSON.parseObject(itemEntity.getRemark());
                }
                // Clicking a taste twice undoes it. For example, a fee of 1 on a row with addCost
                // 0 gives addCost 1 with the title stored; a second click removes the title and
                // gives addCost 0.
                if (remarkJson.containsKey(tasteEntity.getTitle())) {
                    remarkJson.remove(tasteEntity.getTitle());
                    itemEntity.setAddCost(itemEntity.getAddCost().subtract(costFee));
                } else {
                    remarkJson.put(tasteEntity.getTitle(), costFee);
                    itemEntity.setAddCost(itemEntity.getAddCost().add(costFee));
                }
                // The remark is stored as JSON text; createRow parses it back to list the tastes.
                itemEntity.setRemark(remarkJson.toJSONString());
                dateTable.refresh();
            }
        }
    }

}
