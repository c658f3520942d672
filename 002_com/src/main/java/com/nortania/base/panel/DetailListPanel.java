/*
 * Builds the order-history screen: filter controls on top, a paged order table with a totals line,
 * and a row of action buttons below it. Every child of the two top rows is scanned by
 * findOrderInfo and searchScanOrder, which turn each combo box and text field into a query
 * parameter named after the component's name. The table's getData runs the paged query and then
 * the totals query with the same parameters, and refreshes the totals label. ButtonActionListener
 * chooses what to do from the clicked button's name: export needs no selected row, while every
 * other action checks the selected order's status before calling OrderService or the order-sync
 * layer.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.OrderSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;
import com.google.zxing.WriterException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 流水记录页
 */
public class DetailListPanel extends JPanel implements ILoad {

    private static final long serialVersionUID = -5682763426745826496L;
    /**
     * Shared instance created lazily by instance(); the constructor itself does not set it.
     */
    private static DetailListPanel detailListPanel;
    public static final String COMPONENT_NAME = "DetailListPanel";

    /**
     * First filter row, holding the combo boxes and the table-title search box. findOrderInfo and
     * searchScanOrder read every child of this row, so any component added here becomes a filter.
     */
    private JPanel topContentOnePanel;
    /**
     * Second filter row, holding the date range, the order-code box and the search button; it is
     * scanned the same way as the first row.
     */
    private JPanel topContentTwoPanel;

    private JDatePicker txtBeginTime;
    private JDatePicker txtEndTime;
    private JButton btnSearch;
    /**
     * Order-code box, which also receives scanner input; Enter in it clicks btnSearch, and it gets
     * focus on init and on load().
     */
    private JText txtSearch;
    /**
     * Owns the query parameters of the last search; exports and refreshes read them back through
     * getPage().
     */
    JPageTable<OrderInfoDto> pageTable;

    public DetailListPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        // Builds the whole panel in order: combo and text filters, the date range, the search
        // controls, then the table and its double-click handler. The first search is started here,
        // before the panel is added to any container.
        Dimension comboBoxSize = new Dimension(150, 30);
        JPanel topPanel = new JPanel(new GridLayout(2, 1));
        topPanel.setBackground(Color.WHITE);

        topContentOnePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentOnePanel.setOpaque(false);

        // 组装选项查询
        Map<String, JOption[]> comboValue = getOptions();

        // 组装下拉框
        for (String key : comboValue.keySet()) {
            // The map key is passed to the combo constructor; findOrderInfo later uses the combo's
            // getName() as the parameter key, so the two are expected to match (for example
            // orderStatus).
            JComboBox<JOption> comboBox = new JComboBox<>(key, comboValue.get(key));
            comboBox.setPreferredSize(comboBoxSize);
            topContentOnePanel.add(comboBox);
        }

        JText txtTableSearch = new JText("", I18n.t("搜索：订单桌台"));
        // The component name becomes the query parameter key when findOrderInfo collects non-empty
        // text fields.
        txtTableSearch.setName("tableTitle");
        txtTableSearch.setPreferredSize(comboBoxSize);
        topContentOnePanel.add(txtTableSearch);

        topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentTwoPanel.setOpaque(false);

        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();

        JLabel jlbTime = new JLabel();
        jlbTime.setText(I18n.t("时间：")); //$NON-NLS-1$
        jlbTime.setFont(FontConfig.baseFont_14);

        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-"); //$NON-NLS-1$

        // The end date defaults to today and the begin date to seven days earlier; findOrderInfo
        // widens them to start of day and end of day.
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();
        txtEndTime.setPreferredSize(new Dimension(160, 30));

        txtBeginTime.setFormats("yyyy-MM-dd"); //$NON-NLS-1$
        txtBeginTime.setDate(LocalDate.now().minusDays(7));
        txtBeginTime.setPreferredSize(new Dimension(160, 30));

        topContentTwoPanel.add(jlbTime);
        topContentTwoPanel.add(txtBeginTime);
        topContentTwoPanel.add(jlbSeparate);
        topContentTwoPanel.add(txtEndTime);

        txtSearch = new JText("", I18n.t("搜索：订单流水号"));
        txtSearch.setName("orderCode");
        txtSearch.setPreferredSize(comboBoxSize);
        // Enter triggers btnSearch; btnSearch is assigned below this line, but only after a key is
        // pressed is the field read, so it is set by then.
        txtSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnSearch.doClick();
                }
            }
        });
        topContentTwoPanel.add(txtSearch);

        // 组装搜索按钮
        btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
        btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnSearch.addActionListener(e -> {
            findOrderInfo();
        });
        topContentTwoPanel.add(btnSearch);

        topPanel.add(topContentOnePanel);
        topPanel.add(topContentTwoPanel);

        // Table subclass that adds a totals label above the pager, maps each OrderInfoDto to
        // display strings, and supplies the action buttons.
        pageTable = new JPageTable<OrderInfoDto>() {

            // Totals label, created in initComponents and filled on every data load by
            // loadStatistics.
            protected JLabel lblStatisticsInfo;

            @Override
            protected void initComponents() {
                super.initComponents();

                // 默认分页组件加到南边
                Component component = conentPanel.getComponent(1);
                conentPanel.remove(component);

                // 构建显示统计信息与操作按钮的面板
                JPanel operatePanel = new JPanel();
                operatePanel.setLayout(new BorderLayout());
                operatePanel.add(component, BorderLayout.SOUTH);

                // 添加新的统计信息面板
                lblStatisticsInfo = new JLabel();
                lblStatisticsInfo.setOpaque(true);
                lblStatisticsInfo.setBackground(Color.WHITE);
                lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
                lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
                operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);

                conentPanel.add(operatePanel, BorderLayout.SOUTH);
            }

            // Formats four totals from the statistics map into an HTML line. The discount is
            // negated for display, so a stored 12.5 shows as -12.50. The line is shown only when
            // the orderStatus parameter parses to Utils.TWO; with any other status, or none, it is
            // hidden.
            public void loadStatistics(Map<String, Object> params, Map<String, Object> statistics) {
                BigDecimal totalConsumeAmount = toBigDecimal(statistics.get("totalConsumeAmount"));
                BigDecimal totalFoodAmount = toBigDecimal(statistics.get("totalFoodAmount"));
                BigDecimal totalDiscountAmount = toBigDecimal(statistics.get("totalDiscountAmount")).multiply(BigDecimal.valueOf(-1));
                BigDecimal totalTableServiceFee = toBigDecimal(statistics.get("totalTableServiceFee"));
                lblStatisticsInfo.setText(String.format("<html>"
                        + "<div style=\"padding-left:15px;\">"
                        + "<span style=\"margin-left:15px;\">总菜品金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                        + "<span style=\"margin-left:15px;\">总优惠金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                        + "<span style=\"margin-left:15px;\">总桌台服务费:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                        + "<span style=\"margin-left:15px;\">总消费金额:<span style=\"color:red\">%.2f元</span></span>"
                        + "</div>"
                        + "</html>",
                        totalFoodAmount, totalDiscountAmount, totalTableServiceFee, totalConsumeAmount));

                // 统计金额是否展示
                if (Utils.TWO.equals(Utils.parseInteger(Objects.toString(params.get("orderStatus"))))) {
                    lblStatisticsInfo.setVisible(true);
                } else {
                    lblStatisticsInfo.setVisible(false);
                }
            }

            // Converts the loose map values to BigDecimal. Null gives zero, a BigDecimal is
            // returned as is, other Numbers go through doubleValue (Long 3 becomes 3.0), and any
            // other value is parsed from toString, so "12.5" becomes 12.5 and "abc" falls back to
            // zero.
            private BigDecimal toBigDecimal(Object value) {
                if (value == null) {
                    return BigDecimal.ZERO;
                }
                if (value instanceof BigDecimal) {
                    return (BigDecimal) value;
                }
                if (value instanceof Number) {
                    return BigDecimal.valueOf(((Number) value).doubleValue());
                }
                try {
                    return new BigDecimal(value.toString());
                } catch (NumberFormatException e) {
                    return BigDecimal.ZERO;
                }
            }

            @Override
            public List<OrderInfoDto> getData(Pages<?> page) {
                // Each load runs two queries with the same page parameters: one for the rows of
                // the current page and one for the totals over all matching orders.
                List<OrderInfoDto> orderInfos = GetSqlite.getOrderService().selectDtoByPages(page);

                // 获取统计信息并加载
                Map<String, Object> statistics = GetSqlite.getOrderService()
                        .selectStatisticsByParams(page.getParams());

                // The totals label is updated inside getData, so it changes on every search and on
                // every page change.
                loadStatistics(page.getParams(), statistics);
                return orderInfos;
            }

            @Override
            public String[] getRowData(OrderInfoDto e) {

                // A positive back-order count marks the code with a red prefix. Type 4 matches the
                // option listed in getOptions as a return, and its type text is shown in red.
                String orderCode = e.getOrderCode();

                if (Utils.greaterZero(e.getBackOrderCount())) {
                    orderCode = String.format("<html><span style=\"color:red;font-weight:bold\">反·</span>%s<html>",
                            orderCode);
                }
                String orderText = e.getOrderTypeText();
                if (Integer.valueOf(4).equals(e.getOrderType())) {
                    orderText = String.format("<html><span style=\"color:red;font-weight:bold\">%s</span><html>",
                            e.getOrderTypeText());
                }

                // Null amounts count as zero, so the subtractions below cannot fail on missing
                // values.
                BigDecimal shouldMoney = e.getShouldmoney() == null ? BigDecimal.ZERO : e.getShouldmoney();
                BigDecimal discountAmount = e.getDiscountAmount() == null ? BigDecimal.ZERO : e.getDiscountAmount();
                BigDecimal tableServiceFee = e.getTableServiceFee() == null ? BigDecimal.ZERO : e.getTableServiceFee();

                // With shouldMoney 100, discount 10 and table fee 5, the row shows food 95
                // (100-5), discount -10, fee 5 and consume 90 (100-10).
                String consumeAmount = shouldMoney.subtract(discountAmount).toString();

                String foodAmount = shouldMoney.subtract(tableServiceFee).toString();

                // The eleven values must stay in the same order as getColumnNames.
                return new String[]{orderCode,
                        orderText,
                        e.getOrderSourceText(),
                        e.getOrderStatusText(),
                        e.getTableTitle(),
                        foodAmount,
                        discountAmount.multiply(BigDecimal.valueOf(-1)).toString(),
                        String.valueOf(tableServiceFee),
                        consumeAmount,
                        DateUtils.dateToDateTimeStr(e.getCreateTime()),
                        DateUtils.dateToDateTimeStr(e.getCheckoutTime())};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{I18n.t("单号"),
                        I18n.t("订单类型"),
                        I18n.t("订单来源"),
                        I18n.t("订单状态"),
                        I18n.t("桌台牌号"),
                        I18n.t("菜品金额"),
                        I18n.t("优惠金额"),
                        I18n.t("桌台服务费"),
                        I18n.t("消费金额"),
                        I18n.t("下单时间"),
                        I18n.t("结账时间")};
            }

            // Returns one width entry; the widths set after construction size the first column and
            // the two time columns.
            @Override
            protected int[] getColumnWidth() {
                return new int[]{160};
            }

            // Adds five action buttons to the base operate panel. Each button's name, not its
            // translated text, is the key that ButtonActionListener switches on, and one listener
            // instance serves all of them.
            @Override
            public JPanel getOperateButtonPanel() {
                JPanel operateButtonPanel = super.getOperateButtonPanel();
                operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

                ActionListener btnAction = new ButtonActionListener();
                List<ButtonEntityDto> btnValues = new ArrayList<>();

                btnValues.add(new ButtonEntityDto(I18n.t("补打小票"), "reprintRepair", App.Swing.COMMON_ORANGE,
                        Color.WHITE));
                btnValues.add(new ButtonEntityDto(I18n.t("反 结 账"), "backCheckout", App.Swing.COMMON_ORANGE,
                        Color.WHITE));
                btnValues.add(new ButtonEntityDto(I18n.t("部分退菜"), "returnFood", App.Swing.COMMON_ORANGE,
                        Color.WHITE));
                btnValues.add(new ButtonEntityDto(I18n.t("导出全部"), "exportAll", App.Swing.COMMON_GREEN,
                        Color.WHITE));
                btnValues.add(new ButtonEntityDto(I18n.t("开具发票"), "invoiceOpen", App.Swing.COMMON_GREEN,
                        Color.WHITE));

                for (ButtonEntityDto enitty : btnValues) {
                    JButton btn = JButtonBuilder.createBgButton(enitty.getText(),
                            enitty.getBackgroundColor(),
                            enitty.getColor(),
                            20);
                    btn.setText(enitty.getText());
                    btn.setName(enitty.getName());
                    btn.setPreferredSize(new Dimension(80, 35));
                    btn.setBorder(App.Swing.BUTTON_BORDER);
                    btn.addActionListener(btnAction);
                    // Labels longer than three characters get wider side margins; for example 补打小票
                    // has four characters and gets them.
                    if (btn.getText().length() > 3) {
                        btn.setMargin(new Insets(2, 10, 2, 10));
                    }
                    operateButtonPanel.add(btn);
                }
                return operateButtonPanel;
            }

        };

        // The first load filters only by begin date and sorts by creation time; it sends no
        // endTime, unlike a manual search.
        Map<String, Object> initParams = Utils.getMap("orderBy", "createTime");
        initParams.put("beginTime", DateUtils.stampToDay(txtBeginTime.getDates()));
        pageTable.searchInBackground(initParams);
        // Column 0 holds the order code; the last two columns are the order and checkout times.
        pageTable.getColumnModel().getColumn(0).setWidth(100);
        pageTable.getColumnModel().getColumn(0).setMinWidth(100);

        pageTable.getColumnModel().getColumn(pageTable.getColumnCount() - 1).setWidth(140);
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount() - 1).setMinWidth(140);
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount() - 2).setWidth(140);
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount() - 2).setMinWidth(140);

        // Double-clicking a row opens its detail view, unless the status is below 2 (options 0 and
        // 1 in getOptions, pending or placed). For such rows a dining-in-progress message is shown
        // instead.
        pageTable.addMouseListener(new DoubleMouseListener() {

            @Override
            public void doubleClicked(MouseEvent e) {

                if (pageTable.hasSelectedRow()) {
                    OrderInfoDto selectedEntity = pageTable.getSelectedEntity();
                    Integer status = selectedEntity.getStatus();
                    if (status < 2) {
                        MessageDialog.show(I18n.t("就餐中无法展开明细！"));
                        return;
                    }
                    OrderDetailPanel2.loadOrder(pageTable.getSelectedEntity().getId());
                }
            }
        });

        add(topPanel, BorderLayout.NORTH);
        add(pageTable.getConentPanel(), BorderLayout.CENTER);
        // Requests focus for the order-code box so that scanner input lands there.
        txtSearch.requestFocusInWindow();
    }

    /**
     * Lazily creates the single shared panel on first call and returns the same instance after
     * that.
     */
    public static DetailListPanel instance() {
        if (detailListPanel == null) {
            detailListPanel = new DetailListPanel();
        }
        return detailListPanel;
    }

    /**
     * 组装选项查询
     */
    private Map<String, JOption[]> getOptions() {
        // LinkedHashMap keeps insertion order, so the combos appear as type, status, source.
        // searchScanOrder relies on the option order inside each array when it selects by index.
        Map<String, JOption[]> comboValue = new LinkedHashMap<>();
        comboValue.put("orderType",
                new JOption[] {new JOption(I18n.t("全部消费类型"), "-1"),
                        new JOption(I18n.t("堂食"), "0"),
                        new JOption(I18n.t("快餐"), "1"),
                        new JOption(I18n.t("外卖"), "2"),
                        new JOption(I18n.t("退菜"), "4")});
        comboValue.put("orderStatus",
                new JOption[] {new JOption(I18n.t("全部订单状态"), "-1"),
                        new JOption(I18n.t("挂单中/未接单"), "0"),
                        new JOption(I18n.t("已下单"), "1"),
                        new JOption(I18n.t("已结算"), "2"),
                        new JOption(I18n.t("已拒单"), "3"),
                        new JOption(I18n.t("已免单"), "4"),
                        new JOption(I18n.t("挂账结算"), "5"),
                        new JOption(I18n.t("已作废"), "9")});

        // In caterer mode the source list gains one more option with value 8; the other options
        // are the same in both branches.
        if (ConfigProperties.checkCatererModel()) {
            comboValue.put("orderSource",
                    new JOption[] {new JOption(I18n.t("全部订单来源"), "-1"),
                            new JOption(I18n.t("本地订单"), "0"),
                            new JOption(I18n.t("本地预定"), "1"),
                            new JOption(I18n.t("扫码点餐"), "2"),
                            new JOption(I18n.t("自营外卖"), "6"),
                            new JOption(I18n.t("自助点餐"), "7"),
                            new JOption(I18n.t("批量送餐"), "8")});
        } else {
            comboValue.put("orderSource",
                    new JOption[] {new JOption(I18n.t("全部订单来源"), "-1"),
                            new JOption(I18n.t("本地订单"), "0"),
                            new JOption(I18n.t("本地预定"), "1"),
                            new JOption(I18n.t("扫码点餐"), "2"),
                            new JOption(I18n.t("自营外卖"), "6"),
                            new JOption(I18n.t("自助点餐"), "7")});
        }


        return comboValue;
    }

    /*
     * 组装查询条件并执行查询
     *
     */
    private void findOrderInfo() {

        // Collects query parameters from both filter rows and starts a background search. Combos
        // whose value is negative (the all options, value -1) are left out. The status then
        // decides which time fields and sort key are used. Non-empty text fields are added last,
        // keyed by component name.
        Map<String, Object> params = new HashMap<>();
        // Both rows are concatenated so that one pass sees every filter, whichever row it sits in.
        Component[] components = Utils.arrayConcat(topContentOnePanel.getComponents(), topContentTwoPanel.getComponents());

        Stream.of(components)
                .filter(c -> c instanceof JComboBox)
                .forEach(c -> {
                    JComboBox<JOption> combox = (JComboBox<JOption>) c;
                    Integer value = Utils.parseInteger(combox.getSelectedItem().getStringValue());
                    // The value -1 means no filter on that key; any value of 0 or more is sent as
                    // an Integer.
                    if (value >= 0) {
                        params.put(c.getName(), value);
                    }
                });

        // 结算订单：结算时间区间过滤
        // 其他订单：下单时间区间过滤
        boolean isCheckout = false;
        Object status = params.get("orderStatus");
        // Statuses 2 and 5 (settled and on-account settled in getOptions) filter and sort by
        // checkout time; every other status, or none, uses creation time. For example, status 5
        // with dates A to B sends checkoutBeginTime for the start of A and checkoutEndTime for the
        // end of B.
        if (Utils.parseInteger(String.valueOf(status)) == 2
                || Utils.parseInteger(String.valueOf(status)) == 5) {
            isCheckout = true;
        }
        Date beginTime = txtBeginTime.getDates();
        if (beginTime != null) {
            if (isCheckout) {
                params.put("checkoutBeginTime", DateUtils.stampToDay(beginTime));
            } else {
                params.put("beginTime", DateUtils.stampToDay(beginTime));
            }
        }
        Date endTime = txtEndTime.getDates();
        if (endTime != null) {
            if (isCheckout) {
                params.put("checkoutEndTime", DateUtils.stampToDayEnd(endTime));
            } else {
                params.put("endTime", DateUtils.stampToDayEnd(endTime));
            }
        }

        if (isCheckout) {
            params.put("orderBy", "checkoutTime");
        } else {
            params.put("orderBy", "createTime");
        }

        // Only components that are JTextField instances are read here; blank text adds no key, so
        // an empty search box does not narrow the query.
        Stream.of(components)
                .filter(c -> c instanceof JTextField)
                .forEach(c -> {
                    JTextField textField = (JTextField) c;
                    String text = textField.getText();
                    if (Utils.isNotEmpty(text)) {
                        params.put(c.getName(), text);
                    }
                });

        // The date fields and filter keys are rebuilt from scratch on each call, so a previous
        // search's keys never carry over.
        pageTable.searchInBackground(params);
    }

    // 按钮函数
    class ButtonActionListener implements ActionListener {

        /**
         * Dispatches on the clicked button's name. Export paths return before the row check; every
         * other path needs a selected row and reads that row's id and status.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JButton curBtn = (JButton) e.getSource();
            String buttonName = curBtn.getName();

            txtSearch.setText(""); // 清空扫码枪输入的条码，以免扫码枪抓焦点，导致点击按钮，焦点还在搜索框，回车事件触发

            // 导出
            if (buttonName.startsWith("export")) {
                // Export shows a save dialog and writes nine columns. A name starting with
                // exportThis takes only the current page; any other export name re-queries every
                // order that matches the current page parameters.
                String defautlName = "订单流水数据";
                FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
                fileDialog.setFile(defautlName);
                fileDialog.setVisible(true);

                Pages<OrderInfoDto> page = pageTable.getPage();
                List<OrderInfoDto> results = buttonName.equals("exportThis") ? page.getResults()
                        : GetSqlite.getOrderService().selectDtoByParmas(page.getParams());

                // An empty directory means the dialog was cancelled, so nothing is written; the
                // method still returns without touching the selection.
                if (Utils.isNotEmpty(fileDialog.getDirectory())) {
                    ExportExecl<OrderInfoDto> execl = new ExportExecl<OrderInfoDto>() {

                        @Override
                        public String[] getRowData(OrderInfoDto t) {
                            OrderInfoDto e = t;
                            // Export columns differ from the table: they use the raw shouldmoney
                            // and realitymoney, each written as "0" when null, and have no
                            // discount or fee columns.
                            String[] value = {e.getOrderCode(),
                                    e.getOrderTypeText(),
                                    e.getOrderSourceText(),
                                    e.getOrderStatusText(),
                                    e.getTableTitle(),
                                    Objects.toString(e.getShouldmoney(), "0"),
                                    Objects.toString(e.getRealitymoney(), "0"),
                                    DateUtils.dateToDateTimeStr(e.getCreateTime()),
                                    DateUtils.dateToDateTimeStr(e.getCheckoutTime())};
                            return value;
                        }
                    };

                    // An empty chosen file name falls back to the default name.
                    String file = fileDialog.getFile();
                    if (Utils.isEmpty(file)) {
                        file = defautlName;
                    }

                    try {
                        execl.export(file,
                                fileDialog.getDirectory(),
                                new String[]{ I18n.t("单号"), I18n.t("订单类型"), I18n.t("订单来源"), I18n.t("订单状态"), I18n.t("桌台牌号"), I18n.t("消费金额"), I18n.t("实付金额"), I18n.t("下单时间"), I18n.t("结账时间") },
                                results);
                        MessageDialog.show(I18n.t("导出成功！"));
                    } finally {
                        // The dialog is disposed even if the export throws; the exception itself
                        // still propagates out of the listener.
                        fileDialog.dispose();
                    }
                }
                return;

            }
            if (!pageTable.hasSelectedRow()) {
                MessageDialog.show(I18n.t("请选择操作行！"));
                return;
            }

            OrderInfoDto selectedEntity = pageTable.getSelectedEntity();

            Integer orderId = selectedEntity.getId();
            Integer orderStatus = selectedEntity.getStatus();

            // Shared empty entity, filled only by the delete case so that the update sets just the
            // id and the deleted flag.
            OrderEntity orderUpdate = new OrderEntity();

            switch (buttonName) {
                // For each of 25 preset order codes, looks up the order by code. Then it builds a
                // consume request from its items and prints it as JSON to standard output. Nothing
                // is sent or saved in this branch.
                case "reload":
                    for (int i = 0; i < 25; i++) {
                        String reOrderCode = "2504210743243098";
                        String reOrgid = "2000001269";
                        String reUserName = "测试用户A";
                        String reIdCard = "000000000000000001";
                        if (i == 0) {
                            reOrderCode = "2504211137477813";
                            reOrgid = "2000001269";
                            reUserName = "测试用户B";
                            reIdCard = "000000000000000002";
                        } else if (i == 1) {
                            reOrderCode = "2504211118142983";
                            reOrgid = "2000001269";
                            reUserName = "测试用户C";
                            reIdCard = "000000000000000003";
                        } else if (i == 2) {
                            reOrderCode = "2504211108294692";
                            reOrgid = "2000001269";
                            reUserName = "测试用户D";
                            reIdCard = "000000000000000004";
                        } else if (i == 3) {
                            reOrderCode = "2504211103430741";
                            reOrgid = "2000001269";
                            reUserName = "测试用户E";
                            reIdCard = "000000000000000005";
                        } else if (i == 4) {
                            reOrderCode = "2504211056529212";
                            reOrgid = "2000001269";
                            reUserName = "测试用户F";
                            reIdCard = "000000000000000006";
                        } else if (i == 5) {
                            reOrderCode = "2504211053382821";
                            reOrgid = "2000001269";
                            reUserName = "测试用户G";
                            reIdCard = "000000000000000007";
                        } else if (i == 6) {
                            reOrderCode = "2504211052106120";
                            reOrgid = "2000001269";
                            reUserName = "测试用户H";
                            reIdCard = "000000000000000008";
                        } else if (i == 7) {
                            reOrderCode = "2504211050076759";
                            reOrgid = "2000001269";
                            reUserName = "测试用户I";
                            reIdCard = "000000000000000009";
                        } else if (i == 8) {
                            reOrderCode = "2504211049017308";
                            reOrgid = "2000000422";
                            reUserName = "测试用户J";
                            reIdCard = "000000000000000010";
                        } else if (i == 9) {
                            reOrderCode = "2504211048480027";
                            reOrgid = "2000001269";
                            reUserName = "测试用户K";
                            reIdCard = "000000000000000011";
                        } else if (i == 10) {
                            reOrderCode = "2504211047251616";
                            reOrgid = "2000001269";
                            reUserName = "测试用户L";
                            reIdCard = "000000000000000012";
                        } else if (i == 11) {
                            reOrderCode = "2504211040478273";
                            reOrgid = "2000001269";
                            reUserName = "测试用户M";
                            reIdCard = "000000000000000013";
                        } else if (i == 12) {
                            reOrderCode = "2504211034424272";
                            reOrgid = "2000001269";
                            reUserName = "测试用户N";
                            reIdCard = "000000000000000014";
                        } else if (i == 13) {
                            reOrderCode = "2504210911579506";
                            reOrgid = "2000001269";
                            reUserName = "测试用户O";
                            reIdCard = "000000000000000015";
                        } else if (i == 14) {
                            reOrderCode = "2504210901092815";
                            reOrgid = "2000001269";
                            reUserName = "测试用户P";
                            reIdCard = "000000000000000016";
                        } else if (i == 15) {
                            reOrderCode = "2504210900177424";
                            reOrgid = "2000001269";
                            reUserName = "测试用户Q";
                            reIdCard = "000000000000000017";
                        } else if (i == 16) {
                            reOrderCode = "2504210855579153";
                            reOrgid = "2000001269";
                            reUserName = "测试用户R";
                            reIdCard = "000000000000000018";
                        } else if (i == 17) {
                            reOrderCode = "2504210852208152";
                            reOrgid = "2000001269";
                            reUserName = "测试用户S";
                            reIdCard = "000000000000000019";
                        } else if (i == 18) {
                            reOrderCode = "2504210832067367";
                            reOrgid = "2000001269";
                            reUserName = "测试用户T";
                            reIdCard = "000000000000000020";
                        } else if (i == 19) {
                            reOrderCode = "2504210829283506";
                            reOrgid = "2000001269";
                            reUserName = "测试用户U";
                            reIdCard = "000000000000000021";
                        } else if (i == 20) {
                            reOrderCode = "2504210803554624";
                            reOrgid = "2000001269";
                            reUserName = "测试用户V";
                            reIdCard = "000000000000000022";
                        } else if (i == 21) {
                            reOrderCode = "2504210750297372";
                            reOrgid = "2000001269";
                            reUserName = "测试用户W";
                            reIdCard = "000000000000000023";
                        } else if (i == 22) {
                            reOrderCode = "2504210749260081";
                            reOrgid = "2000001269";
                            reUserName = "测试用户X";
                            reIdCard = "000000000000000024";
                        } else if (i == 23) {
                            reOrderCode = "2504210746508120";
                            reOrgid = "2000001269";
                            reUserName = "测试用户Y";
                            reIdCard = "000000000000000025";
                        } else if (i == 24) {
                            reOrderCode = "2504210737147954";
                            reOrgid = "2000001269";
                            reUserName = "测试用户Z";
                            reIdCard = "000000000000000026";
                        }

                        // A query by orderCode that returns no rows skips that iteration.
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderCode", reOrderCode);
                        List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(map);
                        if (Utils.isNotEmpty(orderEntities)) {
                            OrderEntity reOrderInfo = orderEntities.get(0);
                            reOrderInfo.getShouldmoney();

                            List<OrderItemEntity> reOrderItems = GetSqlite.getOrderItemService().selectByOrderId(reOrderInfo.getId());

                            CatererConsumeRequest request = new CatererConsumeRequest();
                            request.setCnname(reUserName);
                            request.setIdcard(reIdCard);
                            request.setOrgid(reOrgid);
                            request.setIsrefund(0);
                            request.setMoney2(BigDecimal.ZERO);

                            BigDecimal amount = BigDecimal.ZERO;
                            List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                            // Items of type 5 are skipped. Type 4 items get detail code "2", all
                            // others "1". Each line total is the original price times quantity,
                            // and the request total is the sum of those line totals.
                            for (OrderItemEntity orderItem : reOrderItems) {
                                Integer itemType = orderItem.getItemType();
                                if (5 == itemType.intValue()) {
                                    continue;
                                }
                                CatererHceDetail hceDetail = new CatererHceDetail();
                                hceDetail.setChce1107("1");
                                if (4 == itemType.intValue()) {
                                    hceDetail.setChce1107("2");
                                }
                                hceDetail.setChce1106(orderItem.getOriginalPrice());
                                hceDetail.setChce1108(orderItem.getQty().intValue());
                                // Example: price 12.50 and qty 2 give a line total of 25.00 and
                                // add 25.00 to amount.
                                hceDetail.setChce1110(orderItem.getOriginalPrice().multiply(orderItem.getQty()));
                                hceDetail.setChce1111(orderItem.getFoodName());
                                catererHceDetails.add(hceDetail);
                                amount = amount.add(hceDetail.getChce1110());
                            }

                            request.setMoney1(BigDecimal.ZERO);
                            request.setMoney3(amount);
                            request.setTotalbill(amount);
                            request.setHceDetail(catererHceDetails);
                            System.out.println(i + "=" + JSON.toJSONString(request));
                        }
                    }
                    break;
                // Allows deletion only of orders whose status equals 2. After confirmation it sets
                // the deleted flag on that id and reruns the current filters, so the row
                // disappears.
                case "delete":
                    if (!orderStatus.equals(2)) {
                        MessageDialog.show(I18n.t("只有已结账的单才能被删除！"));
                        return;
                    }

                    if (ConfirmDialog.show(I18n.t("你确定要删除该订单吗？"))) {
                        orderUpdate.setId(orderId);
                        orderUpdate.setIsDeleted(1);
                        GetSqlite.getOrderService().updateByPrimaryKey(orderUpdate);
                        findOrderInfo();
                    }
                    break;

                // Prints an invoice QR code for a settled order. It reloads the order, refuses
                // type 4, and reuses a saved QR image when one exists for the order code.
                // Otherwise it asks the server for the invoice link and renders a new image. After
                // printing it sets the invoice status to Utils.ONE.
                case "invoiceOpen":
                    if (!Utils.TWO.equals(orderStatus)) {
                        MessageDialog.show(I18n.t("该订单未合理结算"));
                        return;
                    }

                    OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);

                    // 部分退菜订单不打印发票
                    Integer orderType = orderInfo.getOrderType();
                    if (4 == orderType.intValue()) {
                        MessageDialog.show(I18n.t("部分退菜不打印发票"));
                        return;
                    }

                    String orderCode = orderInfo.getOrderCode();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderCode", orderCode);
                    jsonObject.put("shopName", Session.getShopInfo().getShopName());
                    jsonObject.put("dateTime", DateUtils.dateToDateStr(orderInfo.getCheckoutTime(), "yyyy-MM-dd HH:mm"));
                    // The QR image path is keyed only by order code, so a later invoice for the
                    // same code reuses the first image.
                    String qrCodeUrl = Config.absolutePath + "/print_image/qrCode/" + orderCode + ".jpg";

                    // 判断有没有保存分享二维码链接，有就直接调用打印逻辑，否则调接口获取
                    boolean existFile = FileUtils.existFile(qrCodeUrl);
                    if (existFile) {
                        // The saved image is decoded back into its link text. If reading fails,
                        // the stack trace is printed and printing goes ahead with only the image
                        // path.
                        try (InputStream inputStream = new FileInputStream(new File(qrCodeUrl))) {
                            String decode = BarCodeUtil.decode(inputStream);
                            jsonObject.put("qrcodeUrl", decode);
                        } catch (IOException es) {
                            es.printStackTrace();
                        }
                        jsonObject.put("qrcodePath", qrCodeUrl);
                    } else {
                        List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);

                        // The amount sent is the paid amount minus the small change; for example,
                        // 100.00 paid with 0.50 change sends 99.50.
                        ResponseDto<String> responseDto = OrderSynchronized.invoiceOpen(orderCode,
                                orderInfo.getRealitymoney().subtract(orderInfo.getSmallchange()),
                                orderItems);

                        // A failed server response shows its message and stops before anything is
                        // printed or updated.
                        if (!responseDto.isSuccess()) {
                            MessageDialog.show(responseDto.getMessage());
                            return;
                        }
                        // Either image-encoding failure shows the error and stops, so no print and
                        // no status update happens.
                        try {
                            jsonObject.put("qrcodeUrl", responseDto.getData());
                            jsonObject.put("qrcodePath",
                                    BarCodeUtil.createTeachQRCode(responseDto.getData(), orderCode));
                        } catch (WriterException ep) {
                            ep.printStackTrace();
                            MessageDialog.show(ep.getMessage());
                            return;
                        } catch (IOException ep) {
                            ep.printStackTrace();
                            MessageDialog.show(ep.getMessage());
                            return;
                        }

                    }
                    // The status update runs after this call returns and is skipped when the order
                    // is already marked, which avoids a redundant write.
                    Printer.invoiceOpenPrint(jsonObject, null);
                    // 打印发票成功：更新订单打印发票状态
                    if (!Utils.ONE.equals(orderInfo.getInvoiceStatus())) {
                        OrderEntity entity = new OrderEntity();
                        entity.setId(orderInfo.getId());
                        entity.setInvoiceStatus(Utils.ONE);
                        GetSqlite.getOrderService().updateByPrimaryKey(entity);
                    }

                    break;


                // Reprints the receipt for statuses Utils.TWO, 4 or 5. The empty if-branch falls
                // through to the print call, and any other status shows a not-settled message and
                // leaves the switch.
                case "reprintRepair":
                    if (Utils.TWO.equals(orderStatus)
                            || 4 == orderStatus.intValue()
                            || 5 == orderStatus.intValue()) {

                    } else {
                        MessageDialog.show(I18n.t("该订单已经未结算"));
                        break;
                    }

                    OrderService.printOrder(orderId, 0);
                    break;
                case "backCheckout":
                    if (Utils.TWO.equals(orderStatus)
                            || 4 == orderStatus.intValue()
                            || 5 == orderStatus.intValue()) {

                    } else {
                        MessageDialog.show(I18n.t("该订单已经未结算"));
                        break;
                    }

                    // Reverse checkout uses the same status gate, and a null back-order count is
                    // treated as zero. Any positive count means the order was already reversed, so
                    // the request is refused.
                    Integer backOrderCount = selectedEntity.getBackOrderCount() == null ? Utils.ZERO
                            : selectedEntity.getBackOrderCount();

                    // 已反结不可反复操作反结
                    if (backOrderCount.compareTo(Utils.ZERO) == 1) {
                        MessageDialog.show(I18n.t("该订单已经反结账"));
                        return;
                    }

                    OrderService.backCheckout(orderId);
                    break;
                // Partial return of items is allowed only for statuses Utils.TWO and 5, and only
                // when the stored order has no positive return-related id. After the return the
                // table is searched again so that the new state shows.
                case "returnFood":
                    if (Utils.TWO.equals(orderStatus)
                            || 5 == orderStatus.intValue()) {
                    } else {
                        MessageDialog.show(I18n.t("该订单已经未结算"));
                        break;
                    }

                    // The return-related id is read fresh from the database rather than from the
                    // table row, so a return made since the last search is still detected.
                    Integer returnRelatedId = GetSqlite.getOrderService().selectByPrimaryKey(orderId).getReturnRelatedId();
                    if (returnRelatedId != null && returnRelatedId > 0) {
                        MessageDialog.show(I18n.t("该订单已原路退菜"));
                        return;
                    }

                    OrderService.returnFood(orderId);

                    // 重新查询订单列表
                    pageTable.searchInBackground();

                    break;
            }
        }
    }

    /**
     * Resets the filters to find settled scan-ordered orders, runs the search, and brings this
     * page up inside the report screen. Index 3 selects status value 2 (settled) and source value
     * 2 (scan ordering) in both source lists; every other combo goes to index 0, the all option,
     * and text fields are cleared.
     */
    public void searchScanOrder() {

        Component[] components = Utils.arrayConcat(topContentOnePanel.getComponents(), topContentTwoPanel.getComponents());

        Stream.of(components)
                .forEach(c -> {
                    if (c instanceof JComboBox) {
                        int index = 0;
                        switch (c.getName()) {
                            case "orderSource":
                            case "orderStatus":
                                index = 3;
                                break;
                        }
                        ((JComboBox<?>) c).setSelectedIndex(index);
                    } else if (c instanceof JTextField) {
                        ((JTextField) c).setText("");
                    }
                });

        // doClick runs findOrderInfo directly. Status 2 makes the search filter by checkout time
        // over the dates currently in the pickers, which are not reset here.
        btnSearch.doClick();

        // The report panel is switched to first, then its inner view is switched to this page by
        // component name.
        MainPanel.changePanel("ReportFormPanel");
        ReportFormPanel.instance().changePanel(DetailListPanel.COMPONENT_NAME);
    }

    /**
     * Called through ILoad; it only moves focus to the order-code box so that the next scan lands
     * there, and does not refresh the table.
     */
    @Override
    public void load() {
        txtSearch.requestFocusInWindow();
    }

}
