/*
 * Shows a dialog of the messages created since the start of the current business day. On the left
 * is a paged grid of message buttons, filtered by source type and handled state. On the right are
 * the items, time, totals and remarks of the selected message's order, with buttons to accept or
 * refuse it. The constructor computes the business-day start and keeps it, along with the filter
 * names, running totals and selected message, in static fields that the other methods read.
 * Clicking a filter label stores its name and calls doFilter, while clicking a message button
 * records it and calls orderMessage to reload the right-hand column.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MessageListEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.base.panel.TakeawayOrderPanel;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDialog;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 消息通知弹框
 */
public class MessageNotificationDialog extends JDialog {

    /**
     * Classpath folder for every icon this dialog loads; file names are appended to it with
     * concat.
     */
    private static final String RESOURCE_PATH = "/images/message_notification_panel_logo/";

    private static Map<String, Object> map;
    /**
     * Name of the selected type label, which doFilter switches on. It starts as allMessage, the
     * name of the first type label, so no source filter applies at first.
     */
    private static String messageTypeName;
    /**
     * Name of the selected status label: messageStatus, dispose or unDispose, as set on the status
     * labels below.
     */
    private static String messageStatusName;

    /**
     * Icon file per message type, indexed by getType() in getButton, so types must lie in 0..4.
     * Indexes 0 and 4 line up with the type codes that doFilter uses for the scan-code and
     * self-run takeaway labels, and index 3 names no file.
     */
    private static String[] TYPE_PNG = {"scancode.png", "hungry takeaway.png", "usgrouptakeaway.png", "", "selfemployed takeaway.png"};

    /**
     * Labels indexed by getOrderType() when a message button's text is built; getButton shows the
     * refuse-reason area only for index 2.
     */
    private static String[] ORDER_TYPE = {I18n.t("点餐"), I18n.t("加菜"), I18n.t("退菜"), I18n.t("催菜"), I18n.t("完结"), I18n.t("其他"), I18n.t("退单")};

    /**
     * Suffix indexed by getTableType() and placed after the message code, so table types run 0..2.
     */
    private static String[] TABLE_TYPE = {I18n.t("桌"), I18n.t("号"), I18n.t("号")};

    /**
     * Create time of the last row the item table rendered, shown in lblOrderTime. When a search
     * yields no rows it keeps its previous value, which starts as the time the dialog was built.
     */
    private static String createTime;

    /**
     * Running sums that getRowData fills as rows render; orderMessage zeroes them before each
     * search and reads them after. For example, rows of qty 2/amount 10 and qty 1/amount 5 give 3
     * and 15.
     */
    private static BigDecimal totalQty;

    private static BigDecimal totalAmount;

    /**
     * These two only feed the first text of the handled and unhandled labels; the count queries in
     * contentPanel replace that text right after.
     */
    private static BigDecimal totalDispose;

    private static BigDecimal totalUnDispose;
    private JLabel btnDispos;
    private JLabel btnUnDispos;
    /**
     * Business-day start as yyyy-MM-dd HH:mm text, used as beginTime for message queries;
     * businessTime holds the same instant in epoch milliseconds for the item-table query.
     */
    private static String daySettingTime;
    private static Long businessTime;

    /**
     * Message currently selected in the grid; the accept and refuse actions use its order id.
     */
    private static MessageListEntity messageListEntity;

    /**
     * The static state is reset here, so each new dialog starts with no filter, zero totals and an
     * empty selection, all in place before initComponents() runs.
     */
    protected MessageNotificationDialog() {
        super(I18n.t("消息列表"));
        map = new HashMap<>();
        messageStatusName = "messageStatus";
        messageTypeName = "allMessage";
        createTime = DateUtils.nowDateTime();
        totalQty = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;
        totalDispose = BigDecimal.ZERO;
        totalUnDispose = BigDecimal.ZERO;
        messageListEntity = new MessageListEntity();

        String startTime = Session.getStoreSetting().getDayStartTime();
        // Today's date joined with the store's configured start time; with a start of 06:00 on day
        // D this gives day D followed by 06:00.
        String dayTime = DateUtils.nowDate().concat(" ").concat(startTime);
        long dayLongTime = DateUtils.dateStrToDate(dayTime, "yyyy-MM-dd HH:mm").getTime();
        daySettingTime = dayTime;
        businessTime = dayLongTime;
        if (!"00:00".equals(daySettingTime)) {
            // Before today's start time, the business day began yesterday. With a start of 06:00
            // and the clock at 03:00 on day D, both fields move to day D-1 at 06:00; at 07:00 they
            // stay on day D.
            if (System.currentTimeMillis() < dayLongTime) {
                String dateToDateStr = DateUtils.dateToDateStr(DateUtils.dateAdd(-1), "yyyy-MM-dd");
                daySettingTime = dateToDateStr.concat(" ").concat(startTime);
                businessTime = DateUtils.dateStrToDate(daySettingTime, "yyyy-MM-dd HH:mm").getTime();
            }
        }
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        lblOrderAmount = new JLabel();
        lblOrderTime = new JLabel();
        txtRemarks = new JTextArea();
        txtRefuseReason = new JTextArea();
        messageTypeButtonPanel = new JPanel();
        messageStatusButtonPanel = new JPanel();
        JLabel lblMessageContent = new JLabel();
        operateButtonPanel = new JPanel();
        btnRefuseOrder = new JButton();
        btnReceiveOrder = new JButton();
        btnReceiveAllOrder = new JButton();
        btnDispos = new JLabel();
        btnUnDispos = new JLabel();

        operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

        btnRefuseOrder.setText(I18n.t("拒单"));
        btnRefuseOrder.setPreferredSize(new Dimension(60, 35));
        btnRefuseOrder.setBackground(Color.WHITE);
        btnRefuseOrder.setBorder(App.Swing.BUTTON_BORDER);
        btnRefuseOrder.addActionListener(e -> {
            // The order's DTO is loaded by the selected message's id so that refuseOrders gets the
            // full order along with the id. doFilter then refreshes the counts and the grid.
            Integer orderId = messageListEntity.getOrderId();
            OrderInfoDto selectedEntity = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
            TakeawayOrderPanel.instance().refuseOrders(orderId, selectedEntity);
            doFilter();
        });
        operateButtonPanel.add(btnRefuseOrder);

        btnReceiveOrder.setText(I18n.t("接单"));
        btnReceiveOrder.setPreferredSize(new Dimension(60, 35));
        btnReceiveOrder.setBackground(App.Swing.COMMON_ORANGE);
        btnReceiveOrder.setForeground(Color.WHITE);
        btnReceiveOrder.addActionListener(e -> {
            TakeawayOrderPanel.instance().receiveOrder(messageListEntity.getOrderId());
            doFilter();
        });
        operateButtonPanel.add(btnReceiveOrder);

        btnReceiveAllOrder.setText(I18n.t("全部接单"));
        btnReceiveAllOrder.setPreferredSize(new Dimension(80, 35));
        btnReceiveAllOrder.setBackground(App.Swing.COMMON_ORANGE);
        btnReceiveAllOrder.setForeground(Color.WHITE);
        btnReceiveAllOrder.setMargin(new Insets(2, 4, 2, 4));
        // Loads every unhandled order message (contentType 1, isRead 0) since the business-day
        // start and accepts each one; the refresh runs only when at least one was found. The loop
        // variable shadows the static messageListEntity, so the current selection is left as it
        // was.
        btnReceiveAllOrder.addActionListener(e -> {
            Map<String, Object> messageMap = Utils.getMap("contentType", 1);
            messageMap.put("isRead", 0);
            messageMap.put("beginTime", daySettingTime);
            List<MessageListEntity> orderMessages = GetSqlite.getMessageListService().getMessageListByParams(messageMap);
            if (Utils.isNotEmpty(orderMessages)) {
                for (MessageListEntity messageListEntity : orderMessages) {
                    TakeawayOrderPanel.instance().receiveOrder(messageListEntity.getOrderId());
                }
                doFilter();
            }

        });
        operateButtonPanel.add(btnReceiveAllOrder);
        // The same panel is handed to the page panel through getRightOperatePanel().

        tbOrderItem = new JDataTable<OrderItemEntity>() {
            @Override
            protected List<OrderItemEntity> getData(Map<String, Object> params) {
                params.put("beginTime", businessTime);
                return GetSqlite.getOrderItemService().selectByParam(params);
            }

            @Override
            protected String[] getRowData(OrderItemEntity itemEntity) {
                String[] rowData = {
                        itemEntity.getFoodName(),
                        Utils.toString(itemEntity.getQty()),
                        Utils.toString(itemEntity.getAmount())
                };
                totalQty = totalQty.add(itemEntity.getQty());
                createTime = DateUtils.dateToDateStr(itemEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                totalAmount = totalAmount.add(itemEntity.getAmount());

                return rowData;
            }

            @Override
            protected String[] getColumnNames() {
                return new String[]{I18n.t("名称"), I18n.t("数量"), I18n.t("金额")};
            }
        };

        // Initial fill with status -1 and no orderId key, before any message is selected.
        tbOrderItem.search(Utils.getMap("status", -1));

        // Discards whatever getRowData has added so far, so the summary label built below starts
        // at zero until orderMessage recomputes it.
        totalQty = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;

        //表格
        jScrollPane1.setViewportView(tbOrderItem);
        jScrollPane1.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, App.Swing.BORDER_COLOR));

        //合计
        lblOrderAmount.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(18f));
        lblOrderAmount.setText(MessageFormat.format(I18n.t("<html><p style=\"padding-left:10px;padding-top:3px;\">合计：<span style=\"color:red\">{0}</span>&nbsp;&nbsp;&nbsp;&nbsp;金额：<span style=\"color:red\">￥{1}</span></p></html>"), totalQty, totalAmount));
        lblOrderAmount.setVerticalAlignment(SwingConstants.TOP);
        lblOrderAmount.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));


        lblOrderTime.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(16f));
        lblOrderTime.setText(MessageFormat.format(I18n.t("<html><p style=\"padding-left:10px;padding-top:3px;\">下单时间：{0}</p></html>"), createTime));
        lblOrderTime.setVerticalAlignment(SwingConstants.TOP);
        lblOrderTime.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));


        txtRemarks.setColumns(20);
        txtRemarks.setRows(4);
        txtRemarks.setEditable(false);
        txtRemarks.setBackground(App.Swing.PANE_BACKGROUND_COLOR);
        txtRemarks.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR), BorderFactory.createEmptyBorder(8, 10, 5, 10)));

        txtRefuseReason.setColumns(20);
        txtRefuseReason.setRows(3);
        txtRefuseReason.setEditable(false);
        txtRefuseReason.setBorder(txtRemarks.getBorder());
        txtRefuseReason.setBackground(App.Swing.PANE_BACKGROUND_COLOR);


        // Created after the table, labels, text areas and operate buttons, because getButton
        // writes to all of them when it builds the first message button.
        selectButtonPanel = new MessagePageButton();
        selectButtonPanel.setOpaque(false);
        selectButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));

        messageTypeButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        messageTypeButtonPanel.setOpaque(false);

        // Each row is the label text, the name doFilter switches on, and an optional icon file.
        // The names must stay in step with doFilter's cases; any other name falls to its default,
        // which shows all sources.
        String[][] formalTypeButtons = {
                {I18n.t("全部消息"), "allMessage"},
                {I18n.t("自营外卖消息"), "takeOutMessage", "selfemployed takeaway.png"},
                {I18n.t("扫码点餐消息"), "scanCodeMessage", "scancode.png"}
        };
        String[][] cutTypeButtons = {
                {I18n.t("全部消息"), "allMessage"},
                {I18n.t("自营外卖消息"), "takeOutMessage", "selfemployed takeaway.png"},
                {I18n.t("扫码点餐消息"), "scanCodeMessage", "scancode.png"}
        };
        String[][] deepCopy =  null;
        // Session.isFormalVersion() picks which set is used, and the chosen array is deep-copied
        // before the labels are built from it.
        if (Session.isFormalVersion()) {
            deepCopy = Utils.deepCopy(formalTypeButtons);
        } else {
            deepCopy = Utils.deepCopy(cutTypeButtons);
        }

        for (String[] btnVal : deepCopy) {
            JLabel lbl = new JLabel();
            lbl.setText(btnVal[0]);
            lbl.setName(btnVal[1]);
            lbl.setPreferredSize(new Dimension(100, 50));
            lbl.setFont(FontConfig.yaheiFont_15);
            lbl.setIconTextGap(10);
            lbl.setHorizontalAlignment(JLabel.CENTER);
            // An entry with an icon gets a 10px spacer before it and a wider 140px cell instead of
            // 100px.
            if (btnVal.length > 2) {
                messageTypeButtonPanel.add(Box.createHorizontalStrut(10));
                lbl.setIcon(Utils.getImageIcon(RESOURCE_PATH.concat(btnVal[2])));
                lbl.setPreferredSize(new Dimension(140, 50));
            }
            lbl.addMouseListener(messageTypeListener);
            messageTypeListener.firstSelectedAndOtherBasic(lbl);
            messageTypeButtonPanel.add(lbl);
        }


        messageStatusButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        messageStatusButtonPanel.setOpaque(false);
        // A single plain status label whose name, messageStatus, maps to no handled filter in
        // doFilter; the dispose and unDispose labels are appended after it.
        String[][] messageStatusButtons = {
                {I18n.t("消息状态"), "messageStatus"}
        };
        for (int i = 0; i < messageStatusButtons.length; i++) {
            String[] btnVal = messageStatusButtons[i];
            JLabel lbl = new JLabel();
            lbl.setText(btnVal[0]);
            lbl.setName(btnVal[1]);
            lbl.setPreferredSize(new Dimension(100, 50));
            lbl.setFont(FontConfig.yaheiFont_15);
            lbl.setIconTextGap(10);
            lbl.setHorizontalAlignment(JLabel.CENTER);
            if (btnVal.length > 2) {
                messageStatusButtonPanel.add(Box.createHorizontalStrut(10));
                lbl.setIcon(Utils.getImageIcon(RESOURCE_PATH.concat(btnVal[2])));
                lbl.setPreferredSize(new Dimension(160, 50));
            }
            lbl.addMouseListener(messageStatusListener);
            messageStatusListener.firstSelectedAndOtherBasic(lbl);
            messageStatusButtonPanel.add(lbl);
        }

        //已处理
        btnDispos.setText(String.format(I18n.t("<html>已处理消息(<span style=\"color:rgb(%s);\">%d</span>)</html>"), Common.getColorStr(App.Swing.COMMON_GREEN), totalDispose.intValue()));
        // doFilter maps this name to status 1, which keeps messages with isRead 1; unDispose below
        // maps to status 0 and isRead 0.
        btnDispos.setName("dispose");
        btnDispos.setPreferredSize(new Dimension(100, 50));
        btnDispos.setFont(FontConfig.yaheiFont_15);
        btnDispos.setIconTextGap(10);
        messageStatusButtonPanel.add(Box.createHorizontalStrut(10));
        btnDispos.setIcon(Utils.getImageIcon(RESOURCE_PATH.concat("processed.png")));
        btnDispos.setPreferredSize(new Dimension(160, 50));
        btnDispos.setHorizontalAlignment(JLabel.CENTER);
        btnDispos.addMouseListener(messageStatusListener);
        messageStatusListener.firstSelectedAndOtherBasic(btnDispos);
        messageStatusButtonPanel.add(btnDispos);
        //未处理
        btnUnDispos.setText(String.format(I18n.t("<html>未处理消息(<span style=\"color:rgb(%s);\">%d</span>)</html>"), Common.getColorStr(App.Swing.COMMON_ORANGE), totalUnDispose.intValue()));
        btnUnDispos.setName("unDispose");
        btnUnDispos.setPreferredSize(new Dimension(100, 50));
        btnUnDispos.setFont(FontConfig.yaheiFont_15);
        btnUnDispos.setIconTextGap(10);
        messageStatusButtonPanel.add(Box.createHorizontalStrut(10));
        btnUnDispos.setIcon(Utils.getImageIcon(RESOURCE_PATH.concat("unprocessed.png")));
        btnUnDispos.setPreferredSize(new Dimension(160, 50));
        btnUnDispos.setHorizontalAlignment(JLabel.CENTER);
        btnUnDispos.addMouseListener(messageStatusListener);
        messageStatusListener.firstSelectedAndOtherBasic(btnUnDispos);
        messageStatusButtonPanel.add(btnUnDispos);

        // Initial counts cover all sources: messages since daySettingTime with isRead 1 (handled),
        // then isRead 0 (unhandled). The same map is reused, so only isRead differs between the
        // two queries.
        Map<String, Object> params = Utils.getMap("beginTime", daySettingTime);
        params.put("createTime", "createTime");
        params.put("isRead", 1);
        List<MessageListEntity> disposeMessage = GetSqlite.getMessageListService().getMessageListByParams(params);
        params.put("isRead", 0);
        List<MessageListEntity> unDisposeMessage = GetSqlite.getMessageListService().getMessageListByParams(params);

        btnDispos.setText(String.format(I18n.t("<html>已处理消息(<span style=\"color:rgb(%s);\">%d</span>)</html>"), Common.getColorStr(App.Swing.COMMON_GREEN), disposeMessage.size()));

        btnUnDispos.setText(String.format(I18n.t("<html>未处理消息(<span style=\"color:rgb(%s);\">%d</span>)</html>"), Common.getColorStr(App.Swing.COMMON_ORANGE), unDisposeMessage.size()));

        lblMessageContent.setBackground(App.Swing.PANE_BACKGROUND_COLOR);
        lblMessageContent.setFont(FontConfig.yaheiFont_15);
        lblMessageContent.setHorizontalAlignment(JLabel.CENTER);
        lblMessageContent.setText(I18n.t("消息内容"));
        lblMessageContent.setOpaque(true);

        contentPanel.setBackground(Color.WHITE);

        // 布局
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Left column: type labels, status labels, header and the message grid, which is fixed at
        // 700 wide. Right column, 10px away: item table (at least 295 wide), order time, totals,
        // remarks and refuse reason.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageTypeButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(messageStatusButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMessageContent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(selectButtonPanel, GroupLayout.PREFERRED_SIZE, 700, 700))
                                .addGap(10, 10, 10)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                                        .addComponent(lblOrderTime)
                                        .addComponent(lblOrderAmount)
                                        .addComponent(txtRemarks)
                                        .addComponent(txtRefuseReason))
                                .addContainerGap())
        );
        // Vertically, the table takes at least 360px and grows, the time and totals rows are fixed
        // at 30 and 40px, and on the left the grid fills the space below the 35px header.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                                                .addGap(0, 0, 0)
                                                .addComponent(lblOrderTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lblOrderAmount, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(txtRefuseReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(messageTypeButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(messageStatusButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(lblMessageContent, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(selectButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGap(10, 10, 10))
        );
        return contentPanel;
    }

    /**
     * One listener instance is added to every type label.
     */
    SelectListener messageTypeListener = new MessageTypeMouseListener();

    /**
     * Stores the pressed type label's name and refilters. The status choice in messageStatusName
     * is kept, so the two filters combine.
     */
    class MessageTypeMouseListener extends SelectLabelListener {
        @Override
        public void mousePressed(JLabel lbl) {
            messageTypeName = lbl.getName();
            doFilter();
        }

        @Override
        public void selectedStyle(JLabel lbl) {
            lbl.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
            lbl.setForeground(App.Swing.COMMON_ORANGE);
            curSelected = lbl;
        }

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setForeground(Color.BLACK);
        }
    }

    /**
     * One listener instance is added to every status label, including dispose and unDispose.
     */
    SelectListener messageStatusListener = new MessageStatusMouseListener();

    /**
     * Same pattern as the type listener, but it writes messageStatusName, so a status click keeps
     * the chosen source.
     */
    class MessageStatusMouseListener extends SelectLabelListener {
        @Override
        public void mousePressed(JLabel lbl) {
            messageStatusName = lbl.getName();
            doFilter();
        }

        @Override
        public void selectedStyle(JLabel lbl) {
            lbl.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
            lbl.setForeground(App.Swing.COMMON_ORANGE);
            curSelected = lbl;
        }

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setForeground(Color.BLACK);
        }
    }

    /**
     * Builds a fresh dialog, which also resets all the static state shared with any earlier
     * instance.
     */
    public static void loadDialog() {
        new MessageNotificationDialog();
    }


    /**
     * Message grid: pages of nine 200x80 buttons drawn from every message since the business-day
     * start, with operateButtonPanel on its right.
     */
    class MessagePageButton extends PageButtonPanel<MessageListEntity> {
        /**
         * Every button this panel has built, kept so a click can clear the orange selection border
         * on all of them.
         */
        List<JButton> selectMessageEntity = new ArrayList<>();
        /**
         * Counts the buttons built since the panel was created. It is never reset, so only the
         * first button ever built is preselected; any button built later starts unselected.
         */
        int btnQty = 0;


        /**
         * hgap and contentPanel here are inherited PageButtonPanel fields, not the dialog's local
         * panel. The gap is set before initButtons so the buttons come out 24px apart.
         */
        public MessagePageButton() {
            hgap = 24;
            ((FlowLayout) contentPanel.getLayout()).setHgap(hgap);
            super.initButtons();
        }

        @Override
        public List<MessageListEntity> getPageData() {
            // No type or handled filter is applied at query time; doFilter narrows the result with
            // a predicate instead.
            Map<String, Object> params = Utils.getMap("beginTime", daySettingTime);
            params.put("createTime", "createTime");
            return GetSqlite.getMessageListService().getMessageListByParams(params);
        }

        @Override
        public int getPageSize() {
            return 9;
        }


        @Override
        protected Dimension getBtnSize() {
            return new Dimension(200, 80);
        }


        /**
         * Badges loaded once per panel and drawn over each button's top-right corner by
         * paintComponent.
         */
        ImageIcon rejectIcon = Utils.getImageIcon(RESOURCE_PATH.concat("已拒单.png"));
        ImageIcon receiveIcon = Utils.getImageIcon(RESOURCE_PATH.concat("已接单.png"));
        ImageIcon unReceiveIcon = Utils.getImageIcon(RESOURCE_PATH.concat("未接单.png"));
        ImageIcon informIcon = Utils.getImageIcon(RESOURCE_PATH.concat("通知.png"));


        @Override
        public JComponent getButton(MessageListEntity entity) {
            btnQty++;
            // One map per button, captured by its listener and reused on every click; only orderId
            // is put here, and the table's getData adds beginTime.
            Map<String, Object> params = new HashMap<>();
            JButton btn = new JButton() {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    Integer contentType = entity.getContentType();
                    if (contentType == 0) {
                        g.drawImage(receiveIcon.getImage(), getWidth() - receiveIcon.getIconWidth(), 0, null);
                    } else if (contentType == 1 && Utils.ZERO.equals(entity.getIsRead())) {
                        g.drawImage(unReceiveIcon.getImage(), getWidth() - unReceiveIcon.getIconWidth(), 0, null);
                    } else if (contentType == 1 && Utils.ONE.equals(entity.getIsRead())) {
                        g.drawImage(receiveIcon.getImage(), getWidth() - receiveIcon.getIconWidth(), 0, null);
                    } else if (contentType == 2) {
                        g.drawImage(informIcon.getImage(), getWidth() - informIcon.getIconWidth(), 0, null);
                    } else {
                        g.drawImage(unReceiveIcon.getImage(), getWidth() - unReceiveIcon.getIconWidth(), 0, null);
                    }
                }
            };
            btn.setIconTextGap(15);
            btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14f));
            // Two-line HTML text: the order-type label with the code and table suffix, then the
            // minutes since creation by integer division. For example, 754,000 ms elapsed gives
            // 754 s and then 12 minutes. The value is fixed when the button is built.
            btn.setText("<html><p style=\"text-align:center;\">" + ORDER_TYPE[entity.getOrderType()]
                    + "（" + entity.getCode() + TABLE_TYPE[entity.getTableType()] + "）"
                    + I18n.t("</p><p>已点")
                    + (System.currentTimeMillis() - (DateUtils.toLongDate(entity.getCreateTime()))) / 1000 / 60
                    + I18n.t("分钟") + "</p></html>");
            btn.setPreferredSize(btnSize);
            btn.setIcon(Utils.getImageIcon(RESOURCE_PATH.concat(TYPE_PNG[entity.getType()])));
            btn.setBackground(Color.WHITE);
            selectMessageEntity.add(btn);
            if (Utils.ONE.equals(btnQty)) {
                btn.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE));
                boolean unreadOrder = Utils.ONE.equals(entity.getContentType()) && Utils.ZERO.equals(entity.getIsRead());
                btnRefuseOrder.setVisible(unreadOrder);
                btnReceiveOrder.setVisible(unreadOrder);
                if (2 == entity.getOrderType()) {
                    txtRefuseReason.setVisible(true);
                } else {
                    txtRefuseReason.setVisible(false);
                }
                // A message without an order uses -1, which orderMessage treats as no order for
                // the remarks, though the table search still runs with it.
                if (entity.getOrderId() != null) {
                    params.put("orderId", entity.getOrderId());
                    orderMessage(entity, params);
                } else {
                    params.put("orderId", -1);
                    orderMessage(entity, params);
                }
                messageListEntity = entity;
            } else {
                btn.setBorder(BorderFactory.createLineBorder(Utils.RGB(228, 235, 238)));
            }

            // Mirrors the first-button selection: zero the totals, move the orange border to this
            // button, set refuse-reason and accept/refuse visibility, reload the order details,
            // then record the selection.
            btn.addActionListener(e -> {
                totalQty = BigDecimal.ZERO;
                totalAmount = BigDecimal.ZERO;
                selectMessageEntity.forEach(b -> b.setBorder(BorderFactory.createLineBorder(Utils.RGB(228, 235, 238))));
                btn.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE));

                if (2 == entity.getOrderType()) {
                    txtRefuseReason.setVisible(true);
                } else {
                    txtRefuseReason.setVisible(false);
                }
                if (Utils.ONE.equals(entity.getContentType()) && Utils.ZERO.equals(entity.getIsRead())) {
                    btnRefuseOrder.setVisible(true);
                    btnReceiveOrder.setVisible(true);
                } else {
                    btnRefuseOrder.setVisible(false);
                    btnReceiveOrder.setVisible(false);
                }

                if (entity.getOrderId() == null) {
                    params.put("orderId", -1);
                } else {
                    params.put("orderId", entity.getOrderId());
                }
                orderMessage(entity, params);

                messageListEntity = entity;
            });
            return btn;
        }

        @Override
        protected JPanel getRightOperatePanel() {
            return operateButtonPanel;
        }
    }

    /**
     * Order matters here. The totals are zeroed, then the search lets getRowData add them up and
     * set createTime, and only then are the labels written from those values.
     */
    private void orderMessage(MessageListEntity entity, Map<String, Object> params) {
        totalQty = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;
        tbOrderItem.search(params);

        // With no order, and likewise when no order row is found, txtRemarks is left empty.
        txtRemarks.setText("");
        // The -1 sentinel is compared as text. The remarks lookup uses entity.getOrderId(), which
        // is the same id the callers placed in params.
        if (!Utils.toString(params.get("orderId")).equals("-1")) {
            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(entity.getOrderId());
            if (orderEntity != null) {
                txtRemarks.setText(orderEntity.getRemarks());
            }
        }

        lblOrderAmount.setText(MessageFormat.format(I18n.t("<html><p style=\"padding-left:10px;padding-top:3px;\">合计：<span style=\"color:red\">{0}</span>&nbsp;&nbsp;&nbsp;&nbsp;金额：<span style=\"color:red\">￥{1}</span></p></html>"), totalQty, totalAmount));
        lblOrderTime.setText(MessageFormat.format(I18n.t("<html><p style=\"padding-left:10px;padding-top:3px;\">下单时间：{0}</p></html>"), createTime));

    }


    /**
     * Recounts handled and unhandled messages for the selected source, then builds a predicate
     * from both selections and hands it to the grid's filter. The counts follow the source choice
     * only, not the status choice.
     */
    private void doFilter() {
        Predicate<MessageListEntity> predicate = e -> true; // 初始为true，表示包含所有元素
        Map<String, Object> params = Utils.getMap("beginTime", daySettingTime);
        params.put("createTime", "createTime");
        Map<String, Integer> typeMap = new HashMap<>();
        Map<String, Integer> statusMap = new HashMap<>();

        // Source names map to type codes, with -1 in typeMap meaning no source filter; unknown
        // names behave like allMessage.
        switch (messageTypeName) {
            case "allMessage": {
                params.remove("type");
                typeMap.put("type", -1);
                break;
            }
            case "takeOutMessage": {
                params.put("type", 4);
                typeMap.put("type", 4);
                break;
            }
            case "scanCodeMessage": {
                params.put("type", 0);
                typeMap.put("type", 0);
                break;
            }
            case "meituanMessage": {
                params.put("type", 2);
                typeMap.put("type", 2);
                break;
            }
            case "elemeMessage": {
                params.put("type", 1);
                typeMap.put("type", 1);
                break;
            }
            default:
                params.remove("type");
                typeMap.put("type", -1);
        }

        // Both counts use the same map and differ only in isRead; with scanCodeMessage selected,
        // both count type 0 only.
        params.put("isRead", 1);
        List<MessageListEntity> disposeMessage = GetSqlite.getMessageListService().getMessageListByParams(params);
        params.put("isRead", 0);
        List<MessageListEntity> unDisposeMessage = GetSqlite.getMessageListService().getMessageListByParams(params);

        btnDispos.setText(String.format(I18n.t("<html>已处理消息(<span style=\"color:rgb(%s);\">%d</span>)</html>"), Common.getColorStr(App.Swing.COMMON_GREEN), disposeMessage.size()));
        btnUnDispos.setText(String.format(I18n.t("<html>未处理消息(<span style=\"color:rgb(%s);\">%d</span>)</html>"), Common.getColorStr(App.Swing.COMMON_ORANGE), unDisposeMessage.size()));

        // messageStatus, timeRank and any unknown name all leave -1, which adds no handled filter.
        switch (messageStatusName) {
            case "messageStatus": {
                statusMap.put("status", -1);
                break;
            }
            case "dispose": {
                statusMap.put("status", 1);
                break;
            }
            case "unDispose": {
                statusMap.put("status", 0);
                break;
            }
            case "timeRank": {
                statusMap.put("status", -1);
                break;
            }
            default:
                statusMap.put("status", -1);
        }

        // 按消息来源过滤
        if (typeMap.get("type").compareTo(Utils.ZERO) >= 0) {
            predicate = predicate.and(e -> e.getType().equals(typeMap.get("type")));
        }

        // 已处理和未处理
        if (Utils.ZERO.equals(statusMap.get("status"))) {
            // 未处理
            predicate = predicate.and(e -> Utils.ZERO.equals(e.getIsRead()));
        }
        if (Utils.ONE.equals(statusMap.get("status"))) {
            // 已处理
            predicate = predicate.and(e -> Utils.ONE.equals(e.getIsRead()));
        }
        // The grid receives the combined predicate, whose checks call getType() and getIsRead() on
        // each message.
        selectButtonPanel.filter(predicate);
    }

    @Override
    protected void dialogInit() {
        super.dialogInit();
    }

    /**
     * Declared as the base type but built as a MessagePageButton in contentPanel.
     */
    private PageButtonPanel<MessageListEntity> selectButtonPanel;

    private JPanel messageTypeButtonPanel;

    private JScrollPane jScrollPane1;

    private JLabel lblOrderAmount;

    private JLabel lblOrderTime;

    private JTextArea txtRefuseReason;
    private JTextArea txtRemarks;

    private JPanel messageStatusButtonPanel;

    /**
     * Its getData and getRowData overrides tie every search to the business day and to the running
     * totals.
     */
    private JDataTable<OrderItemEntity> tbOrderItem;

    private JButton btnReceiveOrder;

    private JButton btnRefuseOrder;

    /**
     * Holds accept, refuse and accept-all. It is supplied to the grid panel through
     * getRightOperatePanel and is not placed in contentPanel's layout.
     */
    private JPanel operateButtonPanel;
    private JButton btnReceiveAllOrder;

}
