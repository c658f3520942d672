/*
 * Swing panel that lists elder-meal delivery orders stored in SQLite and completes them for a
 * delivery worker identified by face recognition or an ID-card reader. The table fetches rows
 * through the filter map built by findMember, and each fetch also recounts orders in status 00 and
 * pushes that count to the registered OrderChangeListeners. orderDelivery handles one selected
 * order and batchDelivery handles all of a worker's orders for today. Both attach a subsidy
 * breakdown to the order, submit it or record it depending on the region flags in Config, write
 * local records and mark the export row as status 20. A worker confirmed in the single-order flow
 * is cached in static fields for ten minutes so the next single order can skip identification.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.MemberCatererDeliveryShowFrame;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.CatererDeliveryOrderDetailDialog;
import com.nortania.acumen.dialog.CatererDeliveryOrderDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCatererDeliveryShowDialog;
import com.nortania.acumen.dialog.MemberCatererShowDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectDateTimeDialog;
import com.nortania.acumen.dialog.SelectFaceOrCardDialog;
import com.nortania.acumen.dialog.SelectPaymentDialog;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererBatchConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequestDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryRequest;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import main.LoadingAnimationFrame;
import main.ThreadPool;

/**
 * Implements ILoad so a host can refresh the table through load(); instance() hands out one shared
 * panel.
 */
public class CatererDeliveryOrderPanel extends JPanel implements ILoad {

    /**
     * Shared panel returned by instance(); created on the first call and not reset anywhere in
     * this class.
     */
    static CatererDeliveryOrderPanel catererDeliveryOrderPanel;

    public static final String COMPONENT_NAME = "CatererDeliveryOrderPanel";

    /**
     * Paged table whose anonymous subclass reads rows from SQLite, defines the 16 display columns
     * and, on every fetch, recounts the pending orders.
     */
    JPageTable<CatererDeliveryOrderExport> scrollTable;

    /**
     * Count of orders in status 00 that match the current filters. getData overwrites it on every
     * fetch; addOrder and removeOrder only adjust it by one between fetches.
     */
    private int orderCount = 0;

    // 订单数量变化的监听器
    private List<OrderChangeListener> listeners = new ArrayList<>();

    /**
     * 查询按钮
     */
    JButton btnSearch;
    /**
     * 搜索关键字
     */
    JText txtSearch;

    /**
     * 订单状态
     */
    JComboBox<JOption> cmbStatus;

    /**
     * 开始时间
     */
    private JDatePicker txtBeginTime;

    /**
     * 结束时间
     */
    private JDatePicker txtEndTime;

    /**
     * Maps each status code to its localized label and is read by the status combo box and the row
     * renderer. It is static and filled by the constructor, so constructing another panel replaces
     * it.
     */
    private static Map<String, String> statusMap;

    /**
     * Maps each dining-period code, 01 to 03, to a meal name for the second table column; any
     * other code yields null from Map.get.
     */
    private static Map<String, String> mealTimeMap;

    /**
     * Index of the last of the 16 columns (0 to 15), which shows the details link; a mouse press
     * in this column opens the order detail dialog.
     */
    private static Integer columnIndex = 15;

    // 缓存当前用户送餐员信息
    private static CatererDeliveryDto curDelivery = null;

    /**
     * Time the cached delivery worker was last confirmed. The single-order button reuses
     * curDelivery only while less than 10 * 60 * 1000 = 600000 ms have passed since then. While
     * curDelivery is null this value is never read.
     */
    private static Long curDeliveryTime = System.currentTimeMillis();

    /**
     * Both maps are filled before initComponents, because building the status combo box and the
     * first findMember fetch, through getRowData, both read them.
     */
    public CatererDeliveryOrderPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        statusMap = new HashMap<>();
        statusMap.put("00", I18n.t("待机构确认"));
        statusMap.put("01", I18n.t("待配餐"));
        statusMap.put("02", I18n.t("待派单"));
        statusMap.put("03", I18n.t("待配送"));
        statusMap.put("09", I18n.t("送餐完成"));
        statusMap.put("90", I18n.t("机构拒绝配送"));
        statusMap.put("99", I18n.t("取消申请"));
        statusMap.put("20", I18n.t("已完成"));
        mealTimeMap = new HashMap<>();
        mealTimeMap.put("01", I18n.t("早餐"));
        mealTimeMap.put("02", I18n.t("中餐"));
        mealTimeMap.put("03", I18n.t("晚餐"));
        initComponents();
    }

    /**
     * Raises the pending count by one and notifies the listeners; the next table fetch replaces
     * the value with a fresh recount.
     */
    public void addOrder() {
        orderCount++;
        fireOrderChanged();
    }

    /**
     * The guard keeps the count from going below zero; at 0 the call changes nothing and notifies
     * no listener.
     */
    public void removeOrder() {
        if (orderCount > 0) {
            orderCount--;
            fireOrderChanged();
        }
    }

    /**
     * Listeners are kept in insertion order. Adding the same listener twice makes it receive every
     * notification twice.
     */
    public void addOrderChangeListener(OrderChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Notifies the listeners synchronously on the calling thread, which includes calls from inside
     * getData during a table fetch.
     */
    private void fireOrderChanged() {
        for (OrderChangeListener listener : listeners) {
            listener.orderCountChanged(orderCount);
        }
    }

    /**
     * Builds a row of action buttons, a row of filters and the table, then calls findMember once
     * so the table shows today's orders before the content panel is added to this panel.
     */
    public void initComponents() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        JPanel operatePanel = new JPanel();
        JLabel lblStatus = new JLabel();
        JButton btnInfo = new JButton();
        JButton btnDelivery = new JButton();
        JButton btnSync = new JButton();
        JButton btnBatchDelivery = new JButton();

        btnInfo.setFont(FontConfig.baseFont_14);
        btnInfo.setText(I18n.t("下单送餐"));
        btnInfo.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
        btnInfo.setPreferredSize(new Dimension(100, 35));
        btnInfo.setBorder(App.Swing.BUTTON_BORDER);
        btnInfo.setFocusable(false);
        btnInfo.setHorizontalAlignment(SwingConstants.CENTER);
        btnInfo.setBackground(Color.WHITE);
        btnInfo.setOpaque(true);
        btnInfo.addActionListener(e -> {
            // The one-element array lets the dialog callback return the confirmation flag. It is
            // read right after loadDialog returns, so the callback must have run by then. Because
            // it starts as false, closing the dialog without confirming stops the flow.
            Boolean[] isTrue = {false};
            // Face search in mode 1. The callback continues only when the matched person's type is
            // 1; any other type shows the worker-not-found message.
            SearchFaceFrame.load(1, null, (deliveryDto) -> {
                // 送餐员
                Integer type = deliveryDto.getType();
                if (1 != type) {
                    MessageDialog.show(I18n.t("未查询到送餐员信息"));
                    return;
                }
                // 双屏显示送餐员信息
                if (SystemInfo.isDoubleScreen()) {
                    // On a dual-screen setup the worker's details also appear on the second
                    // screen. That frame is started on the thread pool so the confirmation dialog
                    // below opens without waiting for it.
                    ThreadPool.execute(() -> MemberCatererDeliveryShowFrame.loadFrame(I18n.t("送餐员信息"), deliveryDto));
                }
                MemberCatererDeliveryShowDialog.loadDialog(I18n.t("送餐员信息"), deliveryDto, flag -> isTrue[0] = flag);
                if (!isTrue[0]) {
                    return;
                }
                // 配送员信息
                String idCard = deliveryDto.getIdCard();
                // An ID card is required before the order dialog opens; an empty value ends the
                // flow with a prompt asking for it to be filled in.
                if (Utils.isEmpty(idCard)) {
                    MessageDialog.show(I18n.t("身份证信息为空，请补充完整"));
                    return;
                }
                CatererDeliveryOrderDialog.load(deliveryDto);
            });
        });

        btnDelivery.setFont(FontConfig.baseFont_14);
        btnDelivery.setText(I18n.t("订单送餐"));
        btnDelivery.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
        btnDelivery.setPreferredSize(new Dimension(100, 35));
        btnDelivery.setBorder(App.Swing.BUTTON_BORDER);
        btnDelivery.setFocusable(false);
        btnDelivery.setHorizontalAlignment(SwingConstants.CENTER);
        btnDelivery.setBackground(Color.WHITE);
        btnDelivery.setOpaque(true);
        btnDelivery.setVisible(false);
        // Completes the selected order. An order already in status 20 is refused. Otherwise the
        // elder is looked up remotely and a delivery worker is taken from the cache, from face
        // recognition or from the ID-card reader before orderDelivery runs.
        btnDelivery.addActionListener(e -> {
            if (scrollTable.hasSelectedRow()) {
                CatererDeliveryOrderExport selectedEntity = scrollTable.getSelectedEntity();
                // 订单已完成
                if ("20".equals(selectedEntity.getStatus())) {
                    MessageDialog.show(I18n.t("该订单状态【已完成】"));
                    return;
                }
                // 查询助餐人员信息
                String catererIdCard = selectedEntity.getCatererIdCard();
                // Page size 1, so only the first elder matching the ID card is used. syncBalance
                // is 1 only when Config.isWuxi is set, and 0 otherwise.
                Pages<?> pages = new Pages<>();
                pages.setCurPage(1);
                pages.setPageSize(1);
                pages.getParams().put("idCard", catererIdCard);
                pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                List<CatererDto> catererDtoList = MemberCatererSynchronized.catererFind(pages);
                // If no elder matches, the action ends without any message.
                if (Utils.isEmpty(catererDtoList)) {
                    return;
                }
                CatererDto catererDto = catererDtoList.get(0);
                // An elder whose status equals Utils.ONE is treated as deactivated, and delivery
                // is refused with the elder's name in the message.
                if (Utils.ONE.equals(catererDto.getStatus())) {
                    MessageDialog.show(String.format(I18n.t("%s用户已经停用，请确认状态"), selectedEntity.getCatererName()));
                    return;
                }
                // 缓存送餐员是否已存在
                if (curDelivery != null) {
                    // The cached worker is reused only when its ID card equals the order's
                    // delivery ID card and it is under 600000 ms old. For example, a worker
                    // confirmed 9 min 59 s ago is reused, but not at exactly 10 min. A hit calls
                    // orderDelivery with isCheck false, so there is no confirmation dialog and the
                    // cache time is not refreshed.
                    long currentTimeMillis = System.currentTimeMillis();
                    String deliveryDtoIdCard = curDelivery.getIdCard();
                    boolean b = (currentTimeMillis - curDeliveryTime) < 10 * 60 * 1000L;
                    if (selectedEntity.getDeliveryIdCard().equals(deliveryDtoIdCard) && b) {
                        orderDelivery(curDelivery, catererDto, selectedEntity, false);
                        return;
                    }
                }
                // Starts at 0, so if the choice dialog returns without setting a value, the
                // face-recognition branch runs.
                Integer[] selectIndex = {0};
                SelectFaceOrCardDialog.loadDialog(value -> selectIndex[0] = value);
                Integer value = selectIndex[0];
                if (0 == value) {
                    // 人脸识别查询
                    VoiceTools.speakingText(I18n.t("请对准摄像头"));
                    // The worker is passed with isCheck true, so orderDelivery compares ID cards,
                    // asks for confirmation and then refreshes the cache.
                    SearchFaceFrame.load(1, null, (deliveryDto) -> {
                        // 送餐员
                        Integer type = deliveryDto.getType();
                        if (1 != type) {
                            MessageDialog.show(I18n.t("未查询到送餐员信息"));
                            return;
                        }
                        // 人脸匹配
                        orderDelivery(deliveryDto, catererDto, selectedEntity, true);
                    });
                } else {
                    // Card branch: an empty read aborts. Otherwise the ID number is looked up as a
                    // delivery person with levelType 1, and only the first match is used.
                    String idCardNumber = IDCardRead.getIdCardNumber();
                    if (Utils.isEmpty(idCardNumber)) {
                        return;
                    }
                    // 人员查询
                    Pages<?> pages1 = new Pages<>();
                    pages1.setCurPage(1);
                    pages1.setPageSize(1);
                    pages1.getParams().put("idCard", idCardNumber);
                    pages1.getParams().put("levelType", 1);
                    List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages1);
                    // If no delivery person matches the card, the action ends without a message.
                    if (Utils.isEmpty(catererDeliveryDtos)) {
                        return;
                    }
                    CatererDeliveryDto deliveryDto = catererDeliveryDtos.get(0);
                    // 配餐员信息
                    orderDelivery(deliveryDto, catererDto, selectedEntity, true);
                }
            } else {
                MessageDialog.show(I18n.t("请选择订单"));
            }
        });

        btnBatchDelivery.setFont(FontConfig.baseFont_14);
        btnBatchDelivery.setText(I18n.t("批量送餐"));
        btnBatchDelivery.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
        btnBatchDelivery.setPreferredSize(new Dimension(100, 35));
        btnBatchDelivery.setBorder(App.Swing.BUTTON_BORDER);
        btnBatchDelivery.setFocusable(false);
        btnBatchDelivery.setHorizontalAlignment(SwingConstants.CENTER);
        btnBatchDelivery.setBackground(Color.WHITE);
        btnBatchDelivery.setOpaque(true);
        // Unlike the single-order button, selectIndex starts as null, so closing the choice dialog
        // without picking aborts before any identification happens.
        btnBatchDelivery.addActionListener(e -> {
            Integer[] selectIndex = {null};
            SelectFaceOrCardDialog.loadDialog(value -> selectIndex[0] = value);
            Integer value = selectIndex[0];
            if (value == null) {
                return;
            }
            if (0 == value) {
                // 人脸识别查询
                VoiceTools.speakingText(I18n.t("请对准摄像头"));
                // Face branch: only matches of type 1 continue. batchDelivery then selects the
                // orders by this worker's ID card.
                SearchFaceFrame.load(1, null, (deliveryDto) -> {
                    // 送餐员
                    Integer type = deliveryDto.getType();
                    if (1 != type) {
                        MessageDialog.show(I18n.t("未查询到送餐员信息"));
                        return;
                    }
                    // 人脸匹配
                    batchDelivery(deliveryDto);
                });
            } else {
                // The card branch mirrors the single-order lookup. An empty read, or no delivery
                // person with levelType 1, ends the action silently.
                String idCardNumber = IDCardRead.getIdCardNumber();
                if (Utils.isEmpty(idCardNumber)) {
                    return;
                }
                // 人员查询
                Pages<?> pages1 = new Pages<>();
                pages1.setCurPage(1);
                pages1.setPageSize(1);
                pages1.getParams().put("idCard", idCardNumber);
                pages1.getParams().put("levelType", 1);
                List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages1);
                if (Utils.isEmpty(catererDeliveryDtos)) {
                    return;
                }
                CatererDeliveryDto deliveryDto = catererDeliveryDtos.get(0);
                // 配餐员信息
                batchDelivery(deliveryDto);
            }
        });

        btnSync.setFont(FontConfig.baseFont_14);
        btnSync.setText(I18n.t("同步订单"));
        btnSync.setIcon(new ImageIcon(getClass().getResource("/images/".concat("还原.png"))));
        btnSync.setPreferredSize(new Dimension(100, 35));
        btnSync.setBorder(App.Swing.BUTTON_BORDER);
        btnSync.setFocusable(false);
        btnSync.setHorizontalAlignment(SwingConstants.CENTER);
        btnSync.setBackground(Color.WHITE);
        btnSync.setOpaque(true);
        // Asks for a date range, fetches export orders for it from the remote service using
        // yyyy-MM-dd strings, stores them in SQLite and refreshes the table.
        btnSync.addActionListener(e -> SelectDateTimeDialog.loadDialog(I18n.t("选择同步的时间"), value -> {
            // 远程请求
            ResponseDto responseDto = MemberCatererSynchronized.syncDeliveryExportOrder(DateUtils.localDateToStr(value.getBeginDate(), "yyyy-MM-dd")
                    , DateUtils.localDateToStr(value.getEndDate(), "yyyy-MM-dd"));
            if (responseDto.isSuccess()) {
                // Round-trips the response data through a JSON string to turn the generic payload
                // into typed export rows.
                List<CatererDeliveryOrderExport> deliveryOrderExports = JSON.parseArray(JSON.toJSONString(responseDto.getData()), CatererDeliveryOrderExport.class);
                // An empty result skips the insert but still reports success and refreshes the
                // table.
                if (Utils.isNotEmpty(deliveryOrderExports)) {
                    GetSqlite.getCatererDeliveryOrderExportService().insertList(deliveryOrderExports);
                }
                MessageDialog.show(I18n.t("同步成功"));
                findMember();
            } else {
                // On failure the server message is shown and the table is not refreshed.
                MessageDialog.show(responseDto.getMessage());
            }
        }));

        lblStatus.setText(I18n.t("状态"));

        btnSearch = new JConfirmButton();
        btnSearch.setText(I18n.t("查询"));

        // Any non-empty text in this box is passed unchanged to findMember as the search
        // parameter.
        txtSearch = new JText("", I18n.t("单号/姓名/身份证"));
        txtSearch.setToolTipText(I18n.t("姓名/身份证/手机号"));
        txtSearch.setFont(FontConfig.baseFont_18);
        txtSearch.requestFocusInWindow();

        cmbStatus = new JComboBox<>();
        // Builds one option per status code, in HashMap key order. The extra first slot holds the
        // All option with an empty value, which findMember leaves out of the filter. With the 8
        // codes above, the model has 9 entries.
        JOption[] optionsStatus = statusMap.keySet().stream().map((c) -> new JOption(statusMap.get(c), c)).toArray(JOption[]::new);
        JOption[] options = new JOption[optionsStatus.length + 1];
        options[0] = new JOption(I18n.t("全部"), "");
        for (int i = 0; i < optionsStatus.length; i++) {
            options[i + 1] = optionsStatus[i];
        }
        cmbStatus.setModel(options);


        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();

        JLabel jlbTime = new JLabel();
        jlbTime.setText(I18n.t("时间："));
        jlbTime.setFont(FontConfig.baseFont_14);


        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");
        // Both pickers default to today, so the first load and any search with untouched dates
        // cover only today's orders.
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();
        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();
        txtEndTime.setPreferredSize(new Dimension(160, 30));
        txtBeginTime.setPreferredSize(new Dimension(160, 30));

        btnSearch.addActionListener(e -> findMember());

        // Two stacked rows: the action buttons on top, then the date range, status, search box and
        // search button. Each row ends in a container gap that absorbs extra width.
        GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(operatePanelLayout);
        operatePanelLayout.setHorizontalGroup(
                operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(btnInfo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnBatchDelivery, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnSync, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(jlbTime, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(8)
                                .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        operatePanelLayout.setVerticalGroup(
                operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnInfo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnBatchDelivery, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnSync, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(8, 8, 8)
                                .addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jlbTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        contentPanel.add(operatePanel, BorderLayout.NORTH);

        scrollTable = new JPageTable<CatererDeliveryOrderExport>() {
            @Override
            public List<CatererDeliveryOrderExport> getData(Pages<?> page) {
                // The requested page is fetched first; the pending count below comes from a
                // separate query.
                List<CatererDeliveryOrderExport> orderList = GetSqlite.getCatererDeliveryOrderExportService().findOrderList(page);
                // 统计待机构确认的订单数量
                Map<String, Object> params = page.getParams();
                // A deep copy is used so that forcing status to 00 and dropping start and limit do
                // not change the table's own paging parameters. Without start and limit, the count
                // covers every matching pending order: 45 pending rows with a page size of 20
                // still give 45.
                Map<String, Object> deepCopy = Utils.deepCopy(params);
                deepCopy.put("status", "00");
                deepCopy.remove("start");
                deepCopy.remove("limit");
                List<CatererDeliveryOrderExport> deliveryOrderExports = GetSqlite.getCatererDeliveryOrderExportService().selectByCondition(deepCopy);
                // Overwrites any increments made by addOrder and notifies the listeners on every
                // fetch, even when the count is unchanged.
                orderCount = deliveryOrderExports.size();
                fireOrderChanged();
                return orderList;
            }

            // Colour triples inserted as CSS rgb values. Rows use index 0 for completed orders
            // (status 20) and index 1 for every other status and for the details link.
            final String[] STATUS_RGB = new String[]{"102,174,44", "245,113,29", "255,0,0", "245,113,29"};
            /**
             * 获取数据行表格值（用来装载数据）
             *
             * @param e 实体
             * @return 数据
             */
            @Override
            public String[] getRowData(CatererDeliveryOrderExport e) {
                // Must stay in step with getColumnNames: 16 values, the last being the details
                // link at columnIndex. The elder's ID card is masked, money fields go through
                // Utils.formatMoney, and the status and link cells are HTML so they render in
                // colour.
                String[] rowData = {
                        e.getDay(),
                        mealTimeMap.get(e.getDiningPeriod()),
                        e.getCatererName(),
                        Utils.desensitizeIDCard(e.getCatererIdCard()),
                        e.getCatererMobile(),
                        e.getCommunityName(),
                        e.getShippingAddress(),
                        e.getMealName(),
                        Utils.toString(e.getMealQty()),
                        Utils.formatMoney(e.getMealAmount()),
                        Utils.formatMoney(e.getBtAmount()),
                        Utils.formatMoney(e.getPayAmount()),
                        String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>",
                                "20".equals(e.getStatus()) ? STATUS_RGB[0] : STATUS_RGB[1],
                                statusMap.get(e.getStatus())),
                        e.getDeliveryName(),
                        e.getAcceptName(),
                        String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", STATUS_RGB[1], I18n.t("详情"))
                };
                return rowData;
            }

            /**
             * 获取表头名（用来装载数据）
             *
             * @return 表头名
             */
            @Override
            public String[] getColumnNames() {
                // 16 headers; their positions define the column indexes used by getRowData and by
                // columnIndex.
                return new String[]{
                        I18n.t("日期"),
                        I18n.t("餐段"),
                        I18n.t("老人姓名"),
                        I18n.t("证件号码"),
                        I18n.t("手机号"),
                        I18n.t("所在社区"),
                        I18n.t("派送地址"),
                        I18n.t("套餐名称"),
                        I18n.t("套餐数量"),
                        I18n.t("套餐金额"),
                        I18n.t("补贴总金额"),
                        I18n.t("实际支付"),
                        I18n.t("订单状态"),
                        I18n.t("送餐员姓名"),
                        I18n.t("接餐员姓名"),
                        I18n.t("备注")
                };
            }

            @Override
            protected int[] getColumnWidth() {
                // Explicit widths are given for the first five columns only.
                return new int[]{80, 60, 90, 90, 100};
            }
        };
        scrollTable.addMouseListener(new DoubleMouseListener() {
            @Override
            public void doubleClicked(MouseEvent e) {
                if (scrollTable.hasSelectedRow()) {
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Runs on every mouse press, not only double clicks. Only a press in the details
                // column opens the detail dialog for the selected row.
                CatererDeliveryOrderExport selectedEntity = scrollTable.getSelectedEntity();
                int selectedColumn = scrollTable.getSelectedColumn();
                if (columnIndex.intValue() == selectedColumn) {
                    CatererDeliveryOrderDetailDialog.loadDialog(selectedEntity);
                }
            }
        });
        // The table provides its own content panel, which gets a border on the top and left edges
        // only.
        JPanel jScrollPane = scrollTable.getConentPanel();
        jScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
        contentPanel.add(jScrollPane, BorderLayout.CENTER);
        // This first fetch runs before the content panel is attached and already sends the first
        // pending-count notification. Listeners registered after construction only hear about
        // later fetches.
        findMember();
        this.add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Turns the filter controls into the parameter map for scrollTable.search. Blank search text,
     * missing dates and the All status are left out rather than sent as empty values. For example,
     * a date range with status 01 and no text gives only beginTime, endTime and status.
     */
    private void findMember() {
        LocalDate beginDate = txtBeginTime.getDate();
        LocalDate endDate = txtEndTime.getDate();
        String intStatus = cmbStatus.getSelectedItem().getStringValue();
        String nameOrPhoneOrCard = txtSearch.getText();
        Map<String, Object> params = new HashMap<>();
        if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
            params.put("search", nameOrPhoneOrCard);
        }
        if (beginDate != null) {
            params.put("beginTime", DateUtils.localDateToStr(beginDate, "yyyy-MM-dd"));
        }
        if (endDate != null) {
            params.put("endTime", DateUtils.localDateToStr(endDate, "yyyy-MM-dd"));
        }
        if (Utils.isNotEmpty(intStatus)) {
            params.put("status", intStatus);
        }
        scrollTable.search(params);
    }

    /**
     * 单个订单配送
     */
    private void orderDelivery(CatererDeliveryDto deliveryDto, CatererDto catererDto, CatererDeliveryOrderExport selectedEntity, boolean isCheck) {
        // isCheck is true when the worker was just identified. The worker must then exist, match
        // the order's delivery ID card and be confirmed in the dialog, and only after that becomes
        // the cached worker. With isCheck false these checks are skipped, because the caller has
        // already matched the cached worker's ID card.
        if (isCheck) {
            if (deliveryDto == null){
                MessageDialog.show(I18n.t("【送餐员】不存在"));
                return;
            }
            String deliveryDtoIdCard = deliveryDto.getIdCard();
            if (!selectedEntity.getDeliveryIdCard().equals(deliveryDtoIdCard)) {
                MessageDialog.show(I18n.t("【送餐员】不一致"));
                return;
            }
            Boolean[] isTrue = {false};
            MemberCatererDeliveryShowDialog.loadDialog(I18n.t("送餐员信息"), deliveryDto, flag -> isTrue[0] = flag);
            if (!isTrue[0]) {
                return;
            }
            // 缓存查询信息
            curDeliveryTime = System.currentTimeMillis();
            curDelivery = deliveryDto;
        }
        // Rejects a zero quantity or zero amount before the detail is built, because the unit
        // price below divides the amount by the quantity.
        if (selectedEntity.getMealQty().compareTo(BigDecimal.ZERO) == 0 || selectedEntity.getMealAmount().compareTo(BigDecimal.ZERO) == 0) {
            MessageDialog.show(I18n.t("数量或金额不能为0"));
            return;
        }
        List<CatererHceDetail> catererHceDetails = new ArrayList<>();
        CatererHceDetail hceDetail = new CatererHceDetail();
        // A single detail line: type "2", integer quantity, total amount, and unit price rounded
        // half up to 2 places. For example, 25.00 for 2 portions gives 12.50, and 10.00 for 3
        // gives 3.33.
        hceDetail.setChce1107("2");
        hceDetail.setChce1108(selectedEntity.getMealQty().intValue());
        hceDetail.setChce1110(selectedEntity.getMealAmount());
        hceDetail.setChce1106(hceDetail.getChce1110().divide(BigDecimal.valueOf(hceDetail.getChce1108()),
                2, BigDecimal.ROUND_HALF_UP));
        hceDetail.setChce1111(selectedEntity.getMealName());
        catererHceDetails.add(hceDetail);
        // The dialog takes the elder, the meal amount and the detail line, and its callback
        // receives the subsidy breakdown. A null response ends the flow: nothing is submitted and
        // the table is not refreshed.
        MemberCatererShowDialog.loadDialog(catererDto, selectedEntity.getMealAmount(), catererHceDetails, queryResponse -> {
            if (queryResponse == null) {
                return;
            }
            CatererMealConfigDto selectConfig = GetSqlite.getCatererMealConfigService().selectConfig();
            // 解析结果
            BigDecimal orgbt = queryResponse.getOrgbt();
            BigDecimal qtbt = queryResponse.getQtbt();
            BigDecimal jdbt = queryResponse.getJdbt();
            BigDecimal sqbt = queryResponse.getSqbt();
            BigDecimal qxbt = queryResponse.getQxbt();
            // 所有的补贴
            BigDecimal totalBt = jdbt.add(sqbt).add(qxbt).add(orgbt).add(qtbt);
            // 订单信息
            CatererConsumeRequest consumeRequest = new CatererConsumeRequest();
            consumeRequest.setCnname(selectedEntity.getCatererName());
            consumeRequest.setIdcard(selectedEntity.getCatererIdCard());
            consumeRequest.setOrgid(selectedEntity.getOrgId());
            consumeRequest.setBz(selectedEntity.getRemark()); // 备注
            consumeRequest.setIsrefund(2);
            consumeRequest.setDcidcard(deliveryDto.getIdCard());
            // 计算现金或储值
            BigDecimal payAmount = selectedEntity.getMealAmount().subtract(totalBt);
            // The options are cash (0) and stored-value card (1); null means the choice was
            // cancelled, and nothing is submitted or refreshed.
            Integer intValue = SelectPaymentDialog.loadDialog(payAmount, I18n.t("现金"), I18n.t("储值卡"));
            if (intValue == null) {
                return;
            }

            // The personal share goes to money1 for the card choice and to money3 for cash. money2
            // is always zero, and totalbill carries the full meal amount rather than the personal
            // share.
            consumeRequest.setMoney1(1 == intValue ? payAmount : BigDecimal.ZERO);
            consumeRequest.setMoney2(BigDecimal.ZERO);
            consumeRequest.setMoney3(0 == intValue ? payAmount : BigDecimal.ZERO);
            consumeRequest.setTotalbill(selectedEntity.getMealAmount());
            consumeRequest.setHceDetail(catererHceDetails);
            // 调用上传接口
            ResponseDto consumeMember = MemberCatererSynchronized.consumeMember(consumeRequest);
            if (consumeMember.isSuccess()) {
                // 生成老年餐单号
                String orderCode = Utils.orderCode();
                // The response payload supplies the sequence stored as chce1001, and an isrefund
                // value that is copied into the elder's status. The receipt later prints that
                // value as total integral when it is above 0.
                CatererConsumeRequest catererConsumeRequest = JSON.parseObject(JSON.toJSONString(consumeMember.getData()), CatererConsumeRequest.class);
                catererDto.setStatus(catererConsumeRequest.getIsrefund());
                // 保存列表
                CatererReservationOrderDto reservationOrderDto = JSON.parseObject(JSON.toJSONString(consumeRequest), CatererReservationOrderDto.class);
                reservationOrderDto.setType(0);
                reservationOrderDto.setOrderCode(orderCode);
                reservationOrderDto.setChce1001(catererConsumeRequest.getSeq());
                reservationOrderDto.setChce1002(selectedEntity.getCatererName());
                reservationOrderDto.setLevelId(catererDto.getLevelId());
                reservationOrderDto.setChcp0123(selectedEntity.getCatererIdCard());
                reservationOrderDto.setChcp0124(selectedEntity.getCatererMobile());
                reservationOrderDto.setChcp0125("11");
                reservationOrderDto.setAxbe9999(selectConfig.getZoneCode());
                reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName());
                reservationOrderDto.setHcx04axbe9999(queryResponse.getOrgid());
                reservationOrderDto.setHcx04axbe9999Name(queryResponse.getOrgname());
                reservationOrderDto.setChce1003("2"); // 餐类
                reservationOrderDto.setChce1004(Utils.getMealTime());
                reservationOrderDto.setChce1014(selectedEntity.getMealAmount()); // 套餐金额
                // Equals totalBt, because the same five subsidy terms are added.
                reservationOrderDto.setChce1015(jdbt.add(sqbt).add(qtbt).add(qxbt).add(orgbt)); // 总补贴金额
                reservationOrderDto.setChce1017(qxbt); // 区县补贴
                reservationOrderDto.setChce1018(jdbt); // 街镇补贴
                reservationOrderDto.setChce1019(sqbt); // 市级补贴
                reservationOrderDto.setChce1020(payAmount); // 个人支付金额
                reservationOrderDto.setChce1021(BigDecimal.ZERO); // 现金
                reservationOrderDto.setChce1022("20"); // 支付状态
                reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd")); // 支付时间
                reservationOrderDto.setChce1028(orgbt); // 机构补贴金额
                reservationOrderDto.setAaae1030(selectedEntity.getRemark()); // 备注

                List<CatererFoodDetailDto> catererFoodDetailDtos = new ArrayList<>();
                // One time string and one Date are taken once, so the reservation, the local
                // order, the payment records and the food detail all share the same timestamps.
                String nowDateTime = DateUtils.nowDateTime();
                Date nowDate = new Date();

                reservationOrderDto.setCreateTime(nowDateTime);
                reservationOrderDto.setUpdateTime(nowDateTime);
                // 生成本地订单
                OrderEntity updateOrder = new OrderEntity();
                // The local order records the full meal amount as both the amount due and the
                // amount received, whatever the subsidies. The split between personal share and
                // subsidies appears only in the payment records below.
                updateOrder.setShouldmoney(selectedEntity.getMealAmount());
                updateOrder.setSmallchange(BigDecimal.ZERO);
                updateOrder.setRealitymoney(selectedEntity.getMealAmount());
                updateOrder.setTableServiceFee(BigDecimal.ZERO);
                updateOrder.setDiscountAmount(BigDecimal.ZERO);
                updateOrder.setDiscountInfoStr("");
                updateOrder.setStatus(2);
                updateOrder.setOrderSource(1);
                updateOrder.setMealsNumber(1);
                updateOrder.setAutoBrandCode(GetSqlite.getBaseService().getBrandCode());
                updateOrder.setEmployeeId(Session.getUserId());
                updateOrder.setSiteId(Session.getSiteId());
                updateOrder.setCheckoutTime(nowDate);
                updateOrder.setOrderCode(orderCode);
                updateOrder.setFlavorCost(BigDecimal.ZERO);
                updateOrder.setBackOrderCount(Utils.ZERO);
                updateOrder.setWholeOrderDiscount(Utils.ZERO);
                // 转换结算时间
                updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));
                updateOrder.setOrderType(3);
                updateOrder.setTableId(0);
                updateOrder.setCreateTime(nowDate);
                // The remark holds the day and the elder's name plus the order remark, or the
                // shipping address when the remark is empty. It is copied into every payment
                // record.
                updateOrder.setRemarks(String.format(I18n.t("助餐送餐【%s】-【%s】-【%s】")
                        , selectedEntity.getDay(), selectedEntity.getCatererName(), Utils.isEmpty(selectedEntity.getRemark()) ? selectedEntity.getShippingAddress() : selectedEntity.getRemark()));
                // The order is saved before the item, because the item and the payment records
                // read updateOrder.getId() after this call.
                GetSqlite.getOrderService().saveOrder(updateOrder);
                List<FoodCategoryEntity> categoryEntities = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
                // 生成订单详情
                OrderItemEntity orderItem = Common.createOrderItem();
                orderItem.setOrderId(updateOrder.getId());
                orderItem.setFoodId(0);
                orderItem.setFoodName(selectedEntity.getMealName());
                orderItem.setPrice(hceDetail.getChce1106());
                orderItem.setOriginalPrice(hceDetail.getChce1106());
                orderItem.setNumber1(1);
                orderItem.setDeductProportion(BigDecimal.ZERO);
                orderItem.setQty(selectedEntity.getMealQty());
                orderItem.setAmount(selectedEntity.getMealAmount());
                orderItem.setItemType(6);
                if (Utils.isNotEmpty(categoryEntities)) {
                    orderItem.setBigCategoryId(categoryEntities.get(0).getId());
                }
                orderItem.setUnit(App.Constant.FOOD_UNIT[0]);
                orderItem.setCreator(Session.getUserId());
                orderItem.setSalesmanId(Utils.ZERO);
                GetSqlite.getOrderItemService().saveOrderItem(orderItem);
                // 生成支付记录
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                // Personal-share record. Following the inline note on its method, the card choice
                // is stored as method 7 and cash as method 0.
                paymentRecord.setIsScanPay(0);
                paymentRecord.setPaymentAmount(payAmount);
                paymentRecord.setPaymentMethod(1 == intValue ? 7 : 0); //  储值卡记助餐储值，否则本地现金
                paymentRecord.setRecordType(0);
                paymentRecord.setSourceType(0);
                paymentRecord.setPartyId(catererDto.getId());
                paymentRecord.setStatus(0);
                paymentRecord.setSourceId(updateOrder.getId());
                paymentRecord.setCreateTime(nowDate);
                paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
                paymentRecord.setIsUpload(0);
                paymentRecord.setLastOperateId(Session.getUserId());
                paymentRecord.setMerchantId(Session.getMerchantId());
                paymentRecord.setShopId(Session.getShopId());
                paymentRecord.setRemarks(updateOrder.getRemarks());
                // 保存支付
                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                // Maps payment-method text to an amount for the receipt. The personal share goes
                // in first, then one entry for each positive subsidy below.
                Map<String, BigDecimal> paymentInfo = new HashMap<>();
                paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), payAmount);
                // 机构补贴
                PaymentRecordEntity recordEntity = Utils.deepCopy(paymentRecord);
                // Only strictly positive subsidies get a record: compareTo returns 1 only when
                // orgbt is above zero.
                if (orgbt.compareTo(BigDecimal.ZERO) == 1) {
                    recordEntity.setPaymentAmount(orgbt);
                    recordEntity.setPaymentMethod(17);
                    // 保存支付
                    GetSqlite.getPaymentRecordService().insertSelective(recordEntity);
                    paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(recordEntity.getPaymentMethod()), recordEntity.getPaymentAmount());
                }
                // 其他补贴
                if (qtbt.compareTo(BigDecimal.ZERO) == 1) {
                    recordEntity.setPaymentAmount(qtbt);
                    recordEntity.setPaymentMethod(19);
                    // 保存支付
                    GetSqlite.getPaymentRecordService().insertSelective(recordEntity);
                    paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(recordEntity.getPaymentMethod()), recordEntity.getPaymentAmount());
                }
                // 政府补贴
                BigDecimal govAmount = totalBt.subtract(orgbt).subtract(qtbt);
                // The government part is what remains after removing the organisation and other
                // subsidies, which is jdbt + sqbt + qxbt. With the example values it is 10 - 4 - 0
                // = 6.
                if (govAmount.compareTo(BigDecimal.ZERO) == 1) {
                    recordEntity.setPaymentAmount(govAmount);
                    recordEntity.setPaymentMethod(18);
                    // 保存支付
                    GetSqlite.getPaymentRecordService().insertSelective(recordEntity);
                    paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(recordEntity.getPaymentMethod()), recordEntity.getPaymentAmount());
                }
                // The food detail links the remote sequence (chce1001) to the local item id, so it
                // is built after saveOrderItem.
                CatererFoodDetailDto detailDto = new CatererFoodDetailDto();
                detailDto.setType("2");
                detailDto.setNumber(selectedEntity.getMealQty());
                detailDto.setPrice(hceDetail.getChce1106());
                detailDto.setAmount(selectedEntity.getMealAmount());
                detailDto.setName(selectedEntity.getMealName());
                detailDto.setOrderId(reservationOrderDto.getChce1001());
                detailDto.setItemId(orderItem.getId());
                detailDto.setOrderType("0");
                detailDto.setStatus(0);
                detailDto.setCreateTime(nowDateTime);
                detailDto.setUpdateTime(nowDateTime);
                catererFoodDetailDtos.add(detailDto);
                // The details are inserted before the reservation order, and both only after every
                // local order and payment record above is saved.
                GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos);
                GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto);
                // The success message is shown before the export row is updated and before the
                // receipt prints. The row then gets status 20 and the subsidy split, the same
                // values batchDelivery sets for each order.
                MessageDialog.show(I18n.t("送餐成功"));

                // 回显订单
                selectedEntity.setStatus("20");
                selectedEntity.setOrgbt(orgbt);
                selectedEntity.setJdbt(jdbt);
                selectedEntity.setQtbt(qtbt);
                selectedEntity.setSqbt(sqbt);
                selectedEntity.setQxbt(qxbt);
                selectedEntity.setBtAmount(totalBt);
                selectedEntity.setPayAmount(payAmount);
                // A failed status sync still leaves the order completed here; it is only reported.
                try {
                    GetSqlite.getCatererDeliveryOrderExportService().updateEntity(selectedEntity);
                } catch (IllegalStateException ex) {
                    MessageDialog.show(ex.getMessage());
                }
                // 打印小票
                ThreadPool.execute(() -> {
                    // Printing runs on the thread pool, so the callback reaches findMember without
                    // waiting. An exception there is logged and shown in a dialog, and the
                    // completed sale stays in place.
                    try {
                        MemberOrderDto memberOrderDto = new MemberOrderDto();
                        // The card number is masked with desensitizeName, and the phone slot
                        // carries the masked ID card.
                        memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                        memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                        memberOrderDto.setBalanceAmount(catererDto.getAccountBalance());
                        memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                        // A positive status, copied from isrefund above, fills the integral
                        // fields; the current integral is always 5.
                        if (catererDto.getStatus() > 0) {
                            memberOrderDto.setTotalIntegral(catererDto.getStatus());
                            memberOrderDto.setCurrentIntegral(5);
                        }
                        memberOrderDto.setType(1);
                        List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                        orderItemEntities.add(orderItem);
                        // Delivery block for the receipt: the masked elder name, the mobile number
                        // and the shipping address.
                        JSONObject addressObj = new JSONObject();
                        addressObj.put("name", Utils.desensitizeName(selectedEntity.getCatererName()));
                        addressObj.put("phone", selectedEntity.getCatererMobile());
                        addressObj.put("address", selectedEntity.getShippingAddress());
                        // 开启线程写入账单小票
                        Print.accountsPanel(memberOrderDto, null,
                                orderCode, AccountsEnum.checkout, updateOrder.getShouldmoney().doubleValue(), updateOrder.getCheckoutTime(),
                                "操作:送餐", BigDecimal.ZERO.doubleValue(), updateOrder.getRealitymoney().doubleValue(),
                                orderItemEntities, paymentInfo, selectedEntity.getRemark(), Utils.toString(BigDecimal.ZERO), null,
                                addressObj, updateOrder.getCreateTime(), updateOrder.getOrderType());
                    } catch (Exception e) {
                        Common.outputErrorLog(e);
                        ConfirmDialog.prompt(I18n.t("<html>订单打印结账单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                    }
                });
            } else {
                MessageDialog.show(consumeMember.getMessage());
            }
            // Runs after both a successful upload and a failed one, reloading the rows and the
            // pending count.
            findMember();
        });
    }

    /**
     * 批量订单配送
     */
    private void batchDelivery(CatererDeliveryDto deliveryDto) {
        // Selects every order still in status 00 for this worker's ID card and today's date. An
        // empty result means the worker has nothing left to deliver today.
        Map<String, Object> map = Utils.getMap("status", "00"); // 待机构确认
        map.put("deliveryIdCard", deliveryDto.getIdCard());
        map.put("time", DateUtils.nowDate("yyyy-MM-dd"));
        List<CatererDeliveryOrderExport> deliveryOrderExports = GetSqlite.getCatererDeliveryOrderExportService().selectByCondition(map);
        if (Utils.isEmpty(deliveryOrderExports)) {
            MessageDialog.show(String.format(I18n.t("【%s】今天需要送餐的订单已经完成"), deliveryDto.getUserName()));
            return;
        }
        // 计算总金额
        BigDecimal totalAmount = deliveryOrderExports.stream().map(CatererDeliveryOrderExport::getMealAmount).collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
        // The amount shown in the payment dialog is the sum of the full meal amounts, before
        // subsidies; orders of 20 and 15 show 35. The one choice made here applies to every order
        // in the batch.
        Integer intValue = SelectPaymentDialog.loadDialog(totalAmount, I18n.t("现金"), I18n.t("储值卡"));
        if (intValue == null) {
            return;
        }
        // 批量处理
        LoadingAnimationFrame loadingAnimationFrame = LoadingAnimationFrame.instance();
        try {
            // 获取第一个套餐分类
            List<FoodCategoryEntity> categoryEntities = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
            // remarkName collects the names of elders with no account, and remarkBt the names
            // whose subsidy query failed, each joined with 、. Either one being non-empty aborts
            // the whole batch before anything is submitted.
            String remarkName = "";
            String remarkBt = "";
            List<CatererConsumeRequest> catererConsumeRequests = new ArrayList<>();
            // cardMap and orderIdMap are keyed by the elder's ID card and filled together for each
            // accepted order; the submit branches look up both by the request's idcard.
            Map<String, CatererConsumeRequestDto> cardMap = new HashMap<>();
            Map<String, CatererDeliveryOrderExport> orderIdMap = new HashMap<>();
            // failRemark collects an HTML paragraph for each skipped order. failCaterer holds the
            // skipped requests from the balance and duplicate checks, and its size is the failure
            // count reported when no order is accepted.
            StringBuilder failRemark = new StringBuilder();
            List<CatererConsumeRequestDto> failCaterer = new LinkedList<>();
            for (CatererDeliveryOrderExport selectedEntity : deliveryOrderExports) {
                List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                CatererHceDetail hceDetail = new CatererHceDetail();
                hceDetail.setChce1107("2");
                hceDetail.setChce1108(selectedEntity.getMealQty().intValue());
                hceDetail.setChce1110(selectedEntity.getMealAmount());
                // An order whose quantity has int value 0 is skipped with a note, so the division
                // below never sees a zero divisor.
                if (hceDetail.getChce1108() == 0) {
                    failRemark.append("<p>").append(selectedEntity.getCatererName() + "：" + I18n.t("数量或金额不能为0")).append("</p>");
                    continue;
                }
                hceDetail.setChce1106(hceDetail.getChce1110().divide(BigDecimal.valueOf(hceDetail.getChce1108()),
                        2, BigDecimal.ROUND_HALF_UP));
                hceDetail.setChce1111(selectedEntity.getMealName());
                catererHceDetails.add(hceDetail);
                // 查询助餐人员信息
                Pages<?> pages = new Pages<>();
                pages.setCurPage(1);
                pages.setPageSize(1);
                pages.getParams().put("idCard", selectedEntity.getCatererIdCard());
                pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                // The elder is looked up remotely for each order, first match only; an elder who
                // is not found is added to remarkName and the order is skipped.
                List<CatererDto> catererDtoList = MemberCatererSynchronized.catererFind(pages);
                if (Utils.isEmpty(catererDtoList)) {
                    remarkName = remarkName.concat(selectedEntity.getCatererName()).concat("、");
                    continue;
                }
                CatererDto catererDto = catererDtoList.get(0);
                // 查询一下接口
                CatererElderMealQueryRequest queryRequest = new CatererElderMealQueryRequest();
                queryRequest.setCnname(selectedEntity.getCatererName());
                queryRequest.setOrgid(Session.getShopInfo().getOrgId());
                queryRequest.setTotalbill(selectedEntity.getMealAmount());
                queryRequest.setRlidcard(selectedEntity.getDeliveryIdCard());
                queryRequest.setKidcard(selectedEntity.getCatererIdCard());
                queryRequest.setHceDetail(catererHceDetails);
                // Default response: the shop's organisation with all five subsidies at zero. It is
                // used as is when no regional query replaces it.
                CatererElderMealQueryResponse queryResponse = new CatererElderMealQueryResponse();
                // 默认填上机构信息
                queryResponse.setOrgname(Session.getShopInfo().getShopName());
                queryResponse.setOrgid(Session.getShopInfo().getOrgId());
                queryResponse.setOrgbt(BigDecimal.ZERO);
                queryResponse.setQtbt(BigDecimal.ZERO);
                queryResponse.setJdbt(BigDecimal.ZERO);
                queryResponse.setSqbt(BigDecimal.ZERO);
                queryResponse.setQxbt(BigDecimal.ZERO);
                // Defaults to a success that wraps the request, so regions that are neither
                // Nantong nor Wuxi pass with zero subsidies. Nantong queries locally through the
                // reservation service, and Wuxi calls the remote interface.
                ResponseDto queryTreatment = ResponseDto.success(queryRequest);
                if (Config.isNantong) {
                    queryTreatment = GetSqlite.getCatererReservationOrderService().queryTreatmentNantong(catererDto, selectedEntity.getMealAmount(), catererHceDetails);
                } else if (Config.isWuxi) {
                    // 请求接口
                    queryTreatment = MemberCatererSynchronized.queryTreatment(queryRequest);
                }
                if (queryTreatment.isSuccess()) {
                    // 镇江及未查询接口的地区使用默认的补贴信息
                    if (!Config.isZhenjiang && (Config.isNantong || Config.isWuxi)) {
                        // The response is parsed only for Nantong or Wuxi, and never when
                        // Zhenjiang is set. A failed query instead adds the elder's name to
                        // remarkBt.
                        queryResponse = JSON.parseObject(String.valueOf(queryTreatment.getData()), CatererElderMealQueryResponse.class);
                    }
                    // 解析结果
                    BigDecimal orgbt = queryResponse.getOrgbt();
                    BigDecimal qtbt = queryResponse.getQtbt();
                    BigDecimal jdbt = queryResponse.getJdbt();
                    BigDecimal sqbt = queryResponse.getSqbt();
                    BigDecimal qxbt = queryResponse.getQxbt();
                    // 所有的补贴
                    BigDecimal totalBt = jdbt.add(sqbt).add(qxbt).add(orgbt).add(qtbt);
                    // 订单信息
                    CatererConsumeRequest consumeRequest = new CatererConsumeRequest();
                    consumeRequest.setCnname(selectedEntity.getCatererName());
                    consumeRequest.setIdcard(selectedEntity.getCatererIdCard());
                    consumeRequest.setDcidcard(selectedEntity.getDeliveryIdCard()); // 送餐人员
                    consumeRequest.setOrgid(Session.getShopInfo().getOrgId());
                    consumeRequest.setBz(selectedEntity.getRemark()); // 备注
                    consumeRequest.setIsrefund(2);
                    // 计算现金或储值
                    BigDecimal payAmount = selectedEntity.getMealAmount().subtract(totalBt);
                    consumeRequest.setMoney1(1 == intValue ? payAmount : BigDecimal.ZERO);
                    consumeRequest.setMoney2(BigDecimal.ZERO);
                    consumeRequest.setMoney3(0 == intValue ? payAmount : BigDecimal.ZERO);
                    consumeRequest.setTotalbill(selectedEntity.getMealAmount());
                    consumeRequest.setHceDetail(catererHceDetails);
                    consumeRequest.setOldseq("");
                    consumeRequest.setShh("");

                    // 生成送餐详情
                    CatererConsumeRequestDto catererConsumeRequestDto = JSON.parseObject(JSON.toJSONString(consumeRequest), CatererConsumeRequestDto.class);
                    catererConsumeRequestDto.setMobile(selectedEntity.getCatererMobile());
                    catererConsumeRequestDto.setLevelId(catererDto.getLevelId());
                    catererConsumeRequestDto.setAddress(selectedEntity.getShippingAddress());
                    catererConsumeRequestDto.setSqbt(sqbt);
                    catererConsumeRequestDto.setQxbt(qxbt);
                    catererConsumeRequestDto.setOrgbt(orgbt);
                    catererConsumeRequestDto.setQtbt(qtbt);
                    catererConsumeRequestDto.setJdbt(jdbt);
                    catererConsumeRequestDto.setCatererId(catererDto.getId());
                    catererConsumeRequestDto.setCardNo(catererDto.getCardNo());
                    catererConsumeRequestDto.setBalance(catererDto.getAccountBalance());
                    catererConsumeRequestDto.setBtAmount(totalBt);
                    // 储值卡支付时校验余额
                    if (1 == intValue) {
                        BigDecimal balance = catererDto.getAccountBalance();
                        // checkBalance is true when the personal share exceeds the balance. With a
                        // share of 30, a balance of 15 gives the under-20 top-up message and a
                        // balance of 25 gives the plain insufficient message; a share of 10 with a
                        // balance of 15 passes. Cash payments skip this check.
                        boolean checkBalance = payAmount.compareTo(balance) == 1;
                        if (checkBalance && balance.compareTo(BigDecimal.valueOf(20)) == -1) {
                            failRemark.append("<p>").append(catererDto.getUserName() + "：余额不足20元, 请尽快充值").append("</p>");
                            failCaterer.add(catererConsumeRequestDto);
                            continue;
                        } else if (checkBalance) {
                            failRemark.append("<p>").append(catererDto.getUserName() + "：余额不足, 提交失败").append("</p>");
                            failCaterer.add(catererConsumeRequestDto);
                            continue;
                        }
                    }
                    // 生成本地订单
                    List<OrderItemEntity> orderItems = new ArrayList<>();
                    OrderItemEntity orderItem = Common.createOrderItem();
                    orderItem.setFoodId(0);
                    orderItem.setFoodName(selectedEntity.getMealName());
                    orderItem.setPrice(hceDetail.getChce1106());
                    orderItem.setOriginalPrice(hceDetail.getChce1106());
                    orderItem.setNumber1(1);
                    orderItem.setDeductProportion(BigDecimal.ZERO);
                    orderItem.setQty(selectedEntity.getMealQty());
                    orderItem.setAmount(selectedEntity.getMealAmount());
                    orderItem.setItemType(6);
                    if (Utils.isNotEmpty(categoryEntities)) {
                        orderItem.setBigCategoryId(categoryEntities.get(0).getId());
                    }
                    orderItem.setUnit(App.Constant.FOOD_UNIT[0]);
                    orderItems.add(orderItem);
                    catererConsumeRequestDto.setOrderItemEntities(orderItems);
                    // 同一人在本批次中只处理一笔
                    if (cardMap.get(consumeRequest.getIdcard()) != null) {
                        // A second order for the same ID card in this batch is counted as a
                        // failure with a note. It keeps status 00, so a later batch can pick it
                        // up.
                        failRemark.append("<p>").append(catererDto.getUserName() + "：批次记录已存在, 等待下次处理").append("</p>");
                        failCaterer.add(catererConsumeRequestDto);
                        continue;
                    }
                    cardMap.put(consumeRequest.getIdcard(), catererConsumeRequestDto);
                    catererConsumeRequests.add(consumeRequest);
                    // Status 20 and the subsidy split are set on the in-memory row only. They
                    // reach SQLite through updateEntity once the submit branch succeeds for this
                    // ID card.
                    selectedEntity.setStatus("20");
                    selectedEntity.setOrgbt(orgbt);
                    selectedEntity.setJdbt(jdbt);
                    selectedEntity.setQtbt(qtbt);
                    selectedEntity.setSqbt(sqbt);
                    selectedEntity.setQxbt(qxbt);
                    selectedEntity.setBtAmount(totalBt);
                    selectedEntity.setPayAmount(payAmount);
                    orderIdMap.put(consumeRequest.getIdcard(), selectedEntity);
                } else {
                    // A failed subsidy query records the elder's name, and the order is not added
                    // to the batch.
                    remarkBt = remarkBt.concat(selectedEntity.getCatererName()).concat("、");
                }
            }
            // 账户是否存在
            String mege = "";
            // The message lists the missing accounts first, then the subsidy failures.
            if (Utils.isNotEmpty(remarkName)) {
                String remarkNameFormat = String.format(I18n.t("%s不存在，请先建档"), remarkName);
                mege += remarkNameFormat;
            }
            // 补贴异常
            if (Utils.isNotEmpty(remarkBt)) {
                String remarkBtFormat = String.format(I18n.t("%s获取补贴异常，请知悉"), remarkBt);
                mege += remarkBtFormat;
            }
            // Any missing account or subsidy failure aborts here even if other orders were
            // accepted: nothing is submitted and the table is not refreshed.
            if (Utils.isNotEmpty(mege)) {
                ConfirmDialog.prompt(mege);
                if (loadingAnimationFrame != null) {
                    LoadingAnimationFrame.cancelLoading();
                }
                return;
            }
            // With no accepted orders, the dialog reports 0 successes and the skipped count with
            // their notes, then returns without refreshing.
            if (Utils.isEmpty(catererConsumeRequests)) {
                ConfirmDialog.prompt(String.format(I18n.t("<html><p>其中成功%d笔，失败%d笔</p>%s"), 0, failCaterer.size()
                        , Utils.isNotEmpty(failRemark.toString()) ? failRemark.toString() : ""));
                if (loadingAnimationFrame != null) {
                    LoadingAnimationFrame.cancelLoading();
                }
                return;
            }
            Date date = new Date();
            int successCatererNum = 0;
            int failCatererNum = 0;
            // The meal config is read once and passed to each catererConsumeSuccess call.
            CatererMealConfigDto selectConfig = GetSqlite.getCatererMealConfigService().selectConfig();
            // 南通单笔提交
            if (Config.isNantong) {
                // 逐笔提交
                for (CatererConsumeRequest catererConsumeRequest : catererConsumeRequests) {
                    // 上传到市补平台
                    String idcard = catererConsumeRequest.getIdcard();
                    // Nantong submits one request at a time. A failure only increments
                    // failCatererNum; each success stores the returned seq, creates local records
                    // and updates the row. Orders skipped earlier are not part of these counts.
                    ResponseDto responseDto = MemberCatererSynchronized.consumeMember(catererConsumeRequest);
                    if (responseDto.isError()) {
                        failCatererNum++;
                        continue;
                    } else {
                        successCatererNum++;
                        CatererConsumeRequest consumeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererConsumeRequest.class);
                        CatererConsumeRequestDto catererConsumeRequestDto = cardMap.get(idcard);
                        catererConsumeRequestDto.setSeq(consumeRequest.getSeq());
                        // 生成订单
                        GetSqlite.getCatererReservationOrderService().catererConsumeSuccess(catererConsumeRequestDto, intValue, date, selectConfig);
                        // 修改状态
                        CatererDeliveryOrderExport selectedEntity = orderIdMap.get(idcard);
                        GetSqlite.getCatererDeliveryOrderExportService().updateEntity(selectedEntity);
                    }
                }
                if (loadingAnimationFrame != null) {
                    LoadingAnimationFrame.cancelLoading();
                }
                // 批量处理信息
                ConfirmDialog.show(String.format(I18n.t("<html><p>其中成功%d笔，失败%d笔</p>"), successCatererNum, failCatererNum));
            } else if (Config.isWuxi) {
                // 批量提交
                CatererBatchConsumeRequest batchConsumeRequest = new CatererBatchConsumeRequest();
                // Wuxi sends every accepted request in one call, with zbs set to the count. If the
                // call fails, the message is shown and the method returns without refreshing the
                // table.
                batchConsumeRequest.setXfpl(catererConsumeRequests);
                batchConsumeRequest.setZbs(catererConsumeRequests.size());
                ResponseDto consumeMember = MemberCatererSynchronized.batchConsume(batchConsumeRequest);
                if (loadingAnimationFrame != null) {
                    LoadingAnimationFrame.cancelLoading();
                }
                if (!consumeMember.isSuccess()) {
                    MessageDialog.show(consumeMember.getMessage());
                    return;
                }
                // 生成离线记录
                List<CatererConsumeRequestDto> catererConsumeRequestDtos = GetSqlite.getCatererReservationOrderService().batchCreateOrder(consumeMember, intValue, failRemark, failCaterer, cardMap);
                // batchCreateOrder receives the response, the payment choice, the failure
                // collectors and cardMap; only the DTOs it returns have their rows marked
                // completed.
                if (Utils.isNotEmpty(catererConsumeRequestDtos)) {
                    // 批量修改状态
                    // Every order of the batch is already charged, so a failed status sync stops
                    // none of the others; it is reported once they are all marked.
                    String syncError = null;
                    for (CatererConsumeRequestDto catererConsumeRequestDto : catererConsumeRequestDtos) {
                        String idcard = catererConsumeRequestDto.getIdcard();
                        CatererDeliveryOrderExport selectedEntity = orderIdMap.get(idcard);
                        try {
                            GetSqlite.getCatererDeliveryOrderExportService().updateEntity(selectedEntity);
                        } catch (IllegalStateException ex) {
                            syncError = ex.getMessage();
                        }
                    }
                    if (syncError != null) {
                        MessageDialog.show(syncError);
                    }
                }
            } else {
                // 逐笔生成本地记录
                for (CatererConsumeRequest catererConsumeRequest : catererConsumeRequests) {
                    // Other regions make no consume call. Each accepted request gets a sequence
                    // from findNextSeq and its local records directly, so every accepted order
                    // counts as a success and failCatererNum stays 0.
                    String idcard = catererConsumeRequest.getIdcard();
                    successCatererNum++;
                    CatererConsumeRequestDto catererConsumeRequestDto = cardMap.get(idcard);
                    String nextSeq = MemberCatererSynchronized.findNextSeq();
                    catererConsumeRequestDto.setSeq(nextSeq);
                    // 生成订单
                    GetSqlite.getCatererReservationOrderService().catererConsumeSuccess(catererConsumeRequestDto, intValue, date, selectConfig);
                    // 修改状态
                    CatererDeliveryOrderExport selectedEntity = orderIdMap.get(idcard);
                    GetSqlite.getCatererDeliveryOrderExportService().updateEntity(selectedEntity);
                }
                if (loadingAnimationFrame != null) {
                    LoadingAnimationFrame.cancelLoading();
                }
                // 批量处理信息
                ConfirmDialog.show(String.format(I18n.t("<html><p>其中成功%d笔，失败%d笔</p>"), successCatererNum, failCatererNum));
            }
            // Refresh after the Nantong, Wuxi and local branches; it is reached only when no early
            // return happened.
            findMember();
        } catch (Exception e) {
            // Any exception in the batch cancels the loading frame and refreshes the table, so the
            // operator can see which rows already reached status 20.
            e.printStackTrace();
            if (loadingAnimationFrame != null) {
                LoadingAnimationFrame.cancelLoading();
            }
            MessageDialog.show(I18n.t("批量送餐发生异常，请核对订单状态"));
            findMember();
        }
    }

    /**
     * Creates the shared panel on the first call; the constructor builds the UI and runs the first
     * fetch.
     */
    public static CatererDeliveryOrderPanel instance() {
        if (catererDeliveryOrderPanel == null) {
            catererDeliveryOrderPanel = new CatererDeliveryOrderPanel();
        }
        return catererDeliveryOrderPanel;
    }

    @Override
    public void load() {
        // Re-runs the table search without passing the filter map that findMember builds.
        scrollTable.search();
    }

    /**
     * Receives the pending (status 00) order count, fired by addOrder, removeOrder and every table
     * fetch.
     */
    public interface OrderChangeListener {
        void orderCountChanged(int count);
    }

}
