/*
 * Shows the restaurant's order history as a searchable, paged table and runs follow-up actions on
 * a chosen order: reprint, reverse checkout, partial food return, Excel export and invoice
 * printing. init builds two filter rows above a JPageTable subclass. Each page load queries the
 * order service twice: once for the visible page and once for every matching row, whose totals
 * fill a statistics label. The filter components' names double as query parameter keys, so
 * findOrderInfo and searchScanOrder rebuild the query by scanning both filter rows.
 * ButtonActionListener handles the action buttons and reads the current selection and page
 * parameters from pageTable.
 */
package com.nortania.base.panel;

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
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;
import com.google.zxing.WriterException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @Desc 流水概况
 * @ClassName DetailListPanel.java
 */
public class DetailListPanel extends JPanel implements ILoad {

    private static final long serialVersionUID = -5682763426745826496L;
    /**
     * Lazily created single instance handed out by instance(); the constructor is still public, so
     * other copies can exist alongside it.
     */
    private static DetailListPanel detailListPanel;
    public static final String COMPONENT_NAME = "DetailListPanel";
    /**
     * Holds the three combo boxes and the table-title text box; findOrderInfo and searchScanOrder
     * read and reset them by walking its children.
     */
    private JPanel topContentOnePanel;
    /**
     * Holds the date range, order-code text box and search button; its children are scanned
     * together with those of topContentOnePanel.
     */
    private JPanel topContentTwoPanel;
    private JDatePicker txtBeginTime;
    private JDatePicker txtEndTime;
    JButton btnSearch;
    /**
     * Paged order table whose current page and parameters are reused by the export action and by
     * load().
     */
    JPageTable<OrderInfoDto> pageTable;


    /**
     * The name must be set before init so the panel can be located as "DetailListPanel", the name
     * ReportFormPanel.changePanel is given in searchScanOrder.
     */
    public DetailListPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        init();
    }

    /**
     * Builds the filter rows, the customised table and its double-click handler, then runs an
     * initial search, so the table already holds data when the panel is first shown.
     */
    public void init() {

        Dimension comboBoxSize = new Dimension(150, 30);

        //顶部面板
        JPanel topPanel = new JPanel(new GridLayout(2, 1));
        topPanel.setBackground(Color.WHITE);

        //搜索键值
        topContentOnePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentOnePanel.setOpaque(false);

        // The map is ordered, so the combos appear as type, status, then source; each map key
        // becomes a combo name and later a query key.
        Map<String, JOption[]> comboValue = getOptions();

        for (String key : comboValue.keySet()) {
            JComboBox<JOption> comboBox = new JComboBox<JOption>(key, comboValue.get(key));
            comboBox.setPreferredSize(comboBoxSize);
            topContentOnePanel.add(comboBox);
        }

        JText txtTableSearch = new JText("", "搜索：订单桌台");
        // The name "tableTitle" is the parameter key findOrderInfo sends when this box is not
        // empty.
        txtTableSearch.setName("tableTitle");
        txtTableSearch.setPreferredSize(comboBoxSize);
        topContentOnePanel.add(txtTableSearch);

        topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentTwoPanel.setOpaque(false);

        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();
        JLabel jlbTime = new JLabel();
        jlbTime.setText("时间：");
        jlbTime.setFont(FontConfig.baseFont_14);

        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");

        txtEndTime.setFormats("yyyy-MM-dd");
        // The end date defaults to today and the start date to seven days earlier, so a search
        // with untouched pickers covers an eight-day window including today.
        txtEndTime.setDateToToday();
        txtEndTime.setPreferredSize(new Dimension(150, 30));

        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDate(LocalDate.now().minusDays(7));//默认7天
        txtBeginTime.setPreferredSize(new Dimension(150, 30));

        topContentTwoPanel.add(jlbTime);
        topContentTwoPanel.add(txtBeginTime);
        topContentTwoPanel.add(jlbSeparate);
        topContentTwoPanel.add(txtEndTime);

        JText txtSearch = new JText("", "搜索：订单流水号");
        // The name "orderCode" is the query key for this box's text.
        txtSearch.setName("orderCode");
        txtSearch.setPreferredSize(comboBoxSize);
        topContentTwoPanel.add(txtSearch);

        //查询按钮
        btnSearch = new JButton();
        btnSearch.setText("查 询");
        btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        // A click rebuilds every parameter from the current filter state rather than adding to the
        // previous search.
        btnSearch.addActionListener(e -> findOrderInfo());
        topContentTwoPanel.add(btnSearch);


        topPanel.add(topContentOnePanel);
        topPanel.add(topContentTwoPanel);

        pageTable = new JPageTable<OrderInfoDto>() {
            protected JLabel lblStatisticsInfo;

            /**
             * 初始化面板
             */
            @Override
            protected void initComponents() {
                // super.initComponents must run first because the component taken from index 1
                // below is the button panel it built; the index has to match that layout.
                super.initComponents();

                // 取出原来的按钮面板，移入操作面板
                java.awt.Component component = conentPanel.getComponent(1);
                conentPanel.remove(component);

                //操作面板：统计信息在上，按钮在下
                JPanel operatePanel = new JPanel();
                operatePanel.setLayout(new BorderLayout());
                operatePanel.add(component, BorderLayout.SOUTH);

                lblStatisticsInfo = new JLabel();
                lblStatisticsInfo.setOpaque(true);
                lblStatisticsInfo.setBackground(Color.WHITE);
                lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
                lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
                operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
                // The statistics label goes on top and the original buttons below, both sitting
                // south of the table.
                conentPanel.add(operatePanel, BorderLayout.SOUTH);
            }

            // Sums four money totals over all matching orders, treating null amounts as zero. Per
            // order: food = shouldmoney - tableServiceFee and consume = shouldmoney - discount.
            // The discount total is negated for display. Example: shouldmoney 100, discount 10,
            // fee 5 gives food 95, discount -10, fee 5, consume 90. Totals are formatted with
            // %.2f.
            public void loadStatistics(List<OrderInfoDto> allData) {
                BigDecimal totalConsumeAmount = BigDecimal.ZERO;
                BigDecimal totalFoodAmount = BigDecimal.ZERO;
                BigDecimal totalDiscountAmount = BigDecimal.ZERO;
                BigDecimal totalTableServiceFee = BigDecimal.ZERO;
                for (OrderInfoDto e : allData) {
                    BigDecimal shouldMoney = e.getShouldmoney() == null ? BigDecimal.ZERO : e.getShouldmoney();
                    BigDecimal discountAmount = e.getDiscountAmount() == null ? BigDecimal.ZERO : e.getDiscountAmount();
                    BigDecimal tableServiceFee = e.getTableServiceFee() == null ? BigDecimal.ZERO : e.getTableServiceFee();
                    BigDecimal consumeAmount = shouldMoney.subtract(discountAmount);
                    BigDecimal foodAmount = shouldMoney.subtract(tableServiceFee);
                    totalConsumeAmount = totalConsumeAmount.add(consumeAmount);
                    totalFoodAmount = totalFoodAmount.add(foodAmount);
                    totalDiscountAmount = totalDiscountAmount.add(discountAmount.multiply(BigDecimal.valueOf(-1)));
                    totalTableServiceFee = totalTableServiceFee.add(tableServiceFee);
                }

                lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总菜品金额:<span style=\"color:red\">%.2f元</span></span>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总优惠金额:<span style=\"color:red\">%.2f元</span></span>" + "&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">" + "总桌台服务费:<span style=\"color:red\">%.2f元</span></span>&nbsp;" + "&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">"
                                + "总消费金额:<span style=\"color:red\">%.2f元</span></span></div></html>", totalFoodAmount,
                        totalDiscountAmount, totalTableServiceFee,
                        totalConsumeAmount));
            }

            // Runs the same parameters twice. The first query fills the page. The second uses a
            // page size of 999999 so the statistics cover every matching order, not only the rows
            // shown. Both queries run on each page change.
            @Override
            public List<OrderInfoDto> getData(Pages<?> page) {
                //当前查询条件的分页数据
                List<OrderInfoDto> orderInfos = GetSqlite.getOrderService().selectDtoByPages(page);
                //查询所有
                Pages<OrderQueryInfoDto> allPageData = new Pages<>();
                // With this size, totals include at most 999999 orders; past that, the statistics
                // stop matching the table.
                allPageData.setPageSize(999999);
                allPageData.setParams(page.getParams());
                List<OrderInfoDto> data = GetSqlite.getOrderService().selectDtoByPages(allPageData);
                loadStatistics(data);
                return orderInfos;
            }

            // Builds one table row in the column order of getColumnNames. The money cells use the
            // same null-to-zero and subtraction rules as loadStatistics, so the totals agree with
            // the sum of the rows.
            @Override
            public String[] getRowData(OrderInfoDto e) {
                String orderCode = e.getOrderCode();
                // Orders with a positive back-order count get a red "反·" prefix, marking orders
                // that have been through reverse checkout.
                if (Utils.greaterZero(e.getBackOrderCount())) {
                    orderCode = String.format("<html><span style=\"color:red;font-weight:bold\">反·</span>%s<html>",
                            orderCode);
                }
                String orderText = e.getOrderTypeText();
                // Order type 4 is the "退菜" option in getOptions; its type text is shown in bold
                // red.
                if (Integer.valueOf(4).equals(e.getOrderType())) {
                    orderText = String.format("<html><span style=\"color:red;font-weight:bold\">%s</span><html>", e.getOrderTypeText());
                }
                BigDecimal shouldMoney = e.getShouldmoney() == null ? BigDecimal.ZERO : e.getShouldmoney();
                BigDecimal discountAmount = e.getDiscountAmount() == null ? BigDecimal.ZERO : e.getDiscountAmount();
                BigDecimal tableServiceFee = e.getTableServiceFee() == null ? BigDecimal.ZERO : e.getTableServiceFee();
                String consumeAmount = shouldMoney.subtract(discountAmount).toString();
                String foodAmount = shouldMoney.subtract(tableServiceFee).toString();
                // The discount is negated for display, so 10 shows as -10, matching the statistics
                // label.
                return new String[]{orderCode, orderText, e.getOrderSourceText(), e.getOrderStatusText(), e.getTableTitle(), foodAmount, discountAmount.multiply(BigDecimal.valueOf(-1)).toString(), String.valueOf(tableServiceFee), consumeAmount, DateUtils.dateToDateTimeStr(e.getCreateTime()), DateUtils.dateToDateTimeStr(e.getCheckoutTime())};
            }



            @Override
            public String[] getColumnNames() {
                return new String[]{"单号", "订单类型", "订单来源", "订单状态", "桌台牌号", "菜品金额", "优惠金额",
                        "桌台服务费", "消费金额", "下单时间", "结账时间"};
            }

            @Override
            protected int[] getColumnWidth() {
                return new int[]{160};
            }

            @Override
            public JPanel getOperateButtonPanel() {
                // Reuses the base button panel, right-aligns it, and adds five buttons that share
                // one listener; the listener tells them apart by component name.
                JPanel operateButtonPanel = super.getOperateButtonPanel();
                operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

                java.awt.event.ActionListener btnAction = new ButtonActionListener();
                List<ButtonEntityDto> btnValues = new ArrayList<>();
                btnValues.add(new ButtonEntityDto("补打小票", "reprintRepair", App.Swing.COMMON_GREEN, Color.WHITE));
                btnValues.add(new ButtonEntityDto("反 结 账", "backCheckout", App.Swing.COMMON_ORANGE, Color.WHITE));
                btnValues.add(new ButtonEntityDto("部分退菜", "returnFood", App.Swing.COMMON_ORANGE, Color.WHITE));
                // The name starts with "export", which sends it down the export branch of
                // ButtonActionListener before any row-selection check.
                btnValues.add(new ButtonEntityDto("导出全部", "exportAll", Color.WHITE, App.Swing.COMMON_ORANGE));
                btnValues.add(new ButtonEntityDto("开具发票", "invoiceOpen",App.Swing.COMMON_GREEN, Color.WHITE));
                for (ButtonEntityDto enitty : btnValues) {
                    JButton btn = new JButton();
                    btn.setText(enitty.getText());
                    btn.setName(enitty.getName());
                    btn.setPreferredSize(new Dimension(80, 35));
                    btn.setForeground(enitty.getColor());
                    btn.setBackground(enitty.getBackgroundColor());
                    btn.setBorder(App.Swing.BUTTON_BORDER);
                    btn.addActionListener(btnAction);
                    // Labels longer than three characters get wider side margins. All five labels
                    // here qualify; "反 结 账" counts its spaces.
                    if (btn.getText().length() > 3) {
                        btn.setMargin(new Insets(2, 10, 2, 10));
                    }
                    operateButtonPanel.add(btn);
                }
                return operateButtonPanel;
            }
        };

        // The first search filters only by start date and creation-time order. It adds no end
        // date, unlike findOrderInfo, so orders created after today's date are also included.
        Map<String, Object> initParams = Utils.getMap("orderBy", "createTime");
        initParams.put("beginTime", DateUtils.stampToDay(txtBeginTime.getDates()));

        pageTable.search(initParams);

		// The first column (order code) is kept at least 100 wide.
		pageTable.getColumnModel().getColumn(0).setWidth(100);;
		pageTable.getColumnModel().getColumn(0).setMinWidth(100);;

        // The last two columns, order time and checkout time, keep at least 140 so the full
        // date-time strings stay readable.
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount()-1).setWidth(140);
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount()-1).setMinWidth(140);
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount()-2).setWidth(140);
        pageTable.getColumnModel().getColumn(pageTable.getColumnCount()-2).setMinWidth(140);

        pageTable.addMouseListener(new DoubleMouseListener() {
            @Override
            public void doubleClicked(MouseEvent e) {
                // Only orders with status 2 or higher open in OrderDetailPanel2; statuses 0 and 1
                // are the "挂单中/未接单" and "已下单" options, which are still in progress.
                if (pageTable.hasSelectedRow()) {
                    OrderInfoDto selectedEntity = pageTable.getSelectedEntity();
                    Integer status = selectedEntity.getStatus();
                    if (status < 2) {
                        MessageDialog.show("就餐中无法展开明细！");
                        return;
                    }
                    OrderDetailPanel2.loadOrder(pageTable.getSelectedEntity().getId());
                }
            }
        });

        add(topPanel, BorderLayout.NORTH);
        add(pageTable.getConentPanel(), BorderLayout.CENTER);
    }

    /**
     * 获取单例实体类
     *
     * @return
     */
    public static DetailListPanel instance() {
        // Built on first call and reused afterwards, so filter and table state carry over between
        // uses.
        if (detailListPanel == null) {
            detailListPanel = new DetailListPanel();
        }
        return detailListPanel;
    }

    /**
     * 下拉列表
     *
     * @return
     */
    private Map<String, JOption[]> getOptions() {
        // Each first option has value "-1", which findOrderInfo treats as no filter and leaves out
        // of the query.
        Map<String, JOption[]> comboValue = new LinkedHashMap<>();
        comboValue.put("orderType",
                new JOption[]{new JOption("全部消费类型", "-1"), new JOption("堂食", "0"), new JOption("快餐", "1"),
                        new JOption("外卖", "2"), new JOption("退菜", "4")});
        comboValue.put("orderStatus",
                new JOption[]{new JOption("全部订单状态", "-1"), new JOption("挂单中/未接单", "0"), new JOption("已下单", "1"),
                        new JOption("已结算", "2"), new JOption("已拒单", "3"), new JOption("已免单", "4"),
                        new JOption("挂账结算", "5"), new JOption("已作废", "9")});
        comboValue.put("orderSource", new JOption[]{new JOption("全部订单来源", "-1"), new JOption("本地订单", "0"),
                new JOption("本地预定", "1"), new JOption("扫码点餐", "2"), new JOption("自营外卖", "6"), new JOption("自助点餐", "7")});

        return comboValue;
    }

    @SuppressWarnings("unchecked")
    private void findOrderInfo() {
        Map<String, Object> params = new HashMap<>();

        //下拉选择
        java.awt.Component[] components = Utils.arrayConcat(topContentOnePanel.getComponents(),
                topContentTwoPanel.getComponents());

        Stream.of(components).filter(c -> c instanceof JComboBox).forEach(c -> {
            JComboBox<JOption> combox = (JComboBox<JOption>) c;
            // Every option value parses as an integer, from -1 to 9, so a value of 0 or more is a
            // real filter.
            Integer value = Integer.valueOf(combox.getSelectedItem().getStringValue());
            if (value >= 0) {
                params.put(c.getName(), value);
            }
        });
        boolean isCheckout = false; //是否查已结算订单
        Object status = params.get("orderStatus");
        // Example: choosing "已结算" puts orderStatus=2, so the dates go in as
        // checkoutBeginTime/checkoutEndTime and the sort becomes checkoutTime.
        if (Utils.parseInteger(String.valueOf(status)) == 2 || Utils.parseInteger(String.valueOf(status)) == 5) {
            isCheckout = true;
        }
        //时间选择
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
                // The end date is widened to the end of that day, so orders checked out on the end
                // date itself are included.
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
        // 输入框
        Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
            JTextField testField = (JTextField) c;
            String text = testField.getText();
            if (Utils.isNotEmpty(text)) {
                params.put(c.getName(), text);
            }
        });

        pageTable.search(params);
    }

    /**
     * Handles every operate button by component name. Export needs no selection. Every other
     * action first requires a selected row.
     */
    class ButtonActionListener implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            JButton curBtn = (JButton) e.getSource();
            String buttonName = curBtn.getName();
            // The buttons added above include only "exportAll". It exports every order matching
            // the table's current parameters, not just the visible page.
            if (buttonName.startsWith("export")) {
                final String defautlName = "订单流水数据";
                FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
                fileDialog.setFile(defautlName);
                // FileDialog is modal, so this blocks until the user picks a location or cancels.
                // The query below runs either way.
                fileDialog.setVisible(true);
                Pages<OrderInfoDto> page = pageTable.getPage();
                List<OrderInfoDto> results = buttonName.equals("exportThis") ? page.getResults()
                        : GetSqlite.getOrderService().selectDtoByParmas(page.getParams());
                // A cancelled dialog leaves no directory, so nothing is written and no message is
                // shown.
                if (Utils.isNotEmpty(fileDialog.getDirectory())) {
                    ExportExecl<OrderInfoDto> execl = new ExportExecl<OrderInfoDto>() {
                        @Override
                        public String[] getRowData(OrderInfoDto t) {
                            OrderInfoDto e = t;
                            // The export columns differ from the table. "消费金额" here is the raw
                            // shouldmoney and "实付金额" is realitymoney, with nulls written as 0.
                            String[] value = new String[]{e.getOrderCode(), e.getOrderTypeText(), e.getOrderSourceText(),
                                    e.getOrderStatusText(), e.getTableTitle(), (e.getShouldmoney() == null ? BigDecimal.ZERO : e.getShouldmoney()).toString(),
                                    (e.getRealitymoney() == null ? BigDecimal.ZERO : e.getRealitymoney()).toString(), DateUtils.dateToDateTimeStr(e.getCreateTime()), DateUtils.dateToDateTimeStr(e.getCheckoutTime())};
                            return value;
                        }
                    };
                    String file = fileDialog.getFile();
                    // An empty file name falls back to the default name.
                    if (Utils.isEmpty(file)) {
                        file = defautlName;
                    }
                    try {
                        execl.export(file, fileDialog.getDirectory(),
                                new String[]{"单号", "订单类型", "订单来源", "订单状态", "桌台牌号", "消费金额", "实付金额", "下单时间", "结账时间"},
                                results);
                        MessageDialog.show("导出成功！");
                    } finally {
                        fileDialog.dispose();
                    }
                }
                return;
            }
            if (!pageTable.hasSelectedRow()) {
                MessageDialog.show("请选择操作行！");
                return;
            }
            OrderInfoDto selectedEntity = pageTable.getSelectedEntity();
            Integer orderId = selectedEntity.getId();
            Integer orderStatus = selectedEntity.getStatus();
            // Used only by the delete branch to update id and deleted flag without loading the
            // full order.
            OrderEntity orderUpdate = new OrderEntity();
            switch (buttonName) {
                case "delete":// 删除
                    // Deletion requires status 2 (settled), and then only marks the order as
                    // deleted before searching again.
                    if (!orderStatus.equals(2)) {
                        MessageDialog.show("只有已结账的单才能被删除！");
                        return;
                    }
                    if (ConfirmDialog.show("你确定要删除该订单吗？")) {
                        orderUpdate.setId(orderId);
                        orderUpdate.setIsDeleted(1);
                        GetSqlite.getOrderService().updateByPrimaryKey(orderUpdate);
                        findOrderInfo();
                    }
                    break;
                case "backCheckout":// 反结账
                    Integer backOrderCount = selectedEntity.getBackOrderCount() == null ? Utils.ZERO
                            : selectedEntity.getBackOrderCount();
                    // compareTo returning 1 means the count is above zero; a null count is treated
                    // as zero. An order is therefore reversed at most once from this screen.
                    if (backOrderCount.compareTo(Utils.ZERO) == 1) {
                        MessageDialog.show("该订单已经反结账");
                        return;
                    }
                    OrderService.backCheckout(orderId);
                    break;
                case "returnFood":// 退菜
                    OrderService.returnFood(orderId);
                    break;
                case "reprintRepair":// 补打小票
                    OrderService.printOrder(orderId, 0);
                    break;
                case "invoiceOpen":  // 开具发票
                    // Reloads the order by id rather than using the table row, so the invoice uses
                    // current values.
                    OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
                    Integer orderType = orderInfo.getOrderType();
                    // Orders of type 4 (food returns) are refused before any file or network work.
                    if (4 == orderType) {
                        MessageDialog.show("部分退菜不打印发票");
                        return;
                    }
                    String orderCode = orderInfo.getOrderCode();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderCode", orderCode);
                    jsonObject.put("shopName", Session.getShopInfo().getShopName());
                    jsonObject.put("dateTime", DateUtils.dateToDateStr(orderInfo.getCheckoutTime(), "yyyy-MM-dd HH:mm"));
                    // A saved QR image named after the order code marks an invoice that was
                    // already issued. It is decoded to get the URL back, so no new invoice request
                    // is made.
                    String qrCodeUrl = Config.absolutePath + "/print_image/qrCode/" + orderCode + ".jpg";
                    boolean existFile = FileUtils.existFile(qrCodeUrl);
                    if (existFile) {
                        try (InputStream inputStream = new FileInputStream(new File(qrCodeUrl))) {
                            String decode = BarCodeUtil.decode(inputStream);
                            jsonObject.put("qrcodeUrl", decode);
                        } catch (IOException es) {
                            es.printStackTrace();
                        }
                        jsonObject.put("qrcodePath", qrCodeUrl);
                    } else {
                        // 查询下订单明细
                        List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService()
                                .selectByOrderId(orderId);
                        // The invoiced amount is paid money minus the small change. Example:
                        // realitymoney 100.50 and smallchange 0.50 invoice 100.00. A failed
                        // response stops here and shows its message.
                        ResponseDto<String> responseDto = OrderSynchronized.invoiceOpen(orderCode,
                                orderInfo.getRealitymoney().subtract(orderInfo.getSmallchange()),
                                orderItems);
                        if (!responseDto.isSuccess()) {
                            MessageDialog.show(responseDto.getMessage());
                            return;
                        }
                        try {
                            jsonObject.put("qrcodeUrl", responseDto.getData());
                            // Turns the returned URL into a QR image. Its file path is printed,
                            // and the saved image lets later prints of this order take the branch
                            // above.
                            jsonObject.put("qrcodePath", BarCodeUtil.createTeachQRCode(responseDto.getData(), orderCode));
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
                    Printer.invoiceOpenPrint(jsonObject, null);
                    // After printing, the order's invoice status is set to one, unless it already
                    // is, so repeat prints cause no second update.
                    if (!Utils.ONE.equals(orderInfo.getInvoiceStatus())) {
                        OrderEntity entity = new OrderEntity();
                        entity.setId(orderInfo.getId());
                        entity.setInvoiceStatus(Utils.ONE);
                        GetSqlite.getOrderService().updateByPrimaryKey(entity);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 扫码点单有自动查询逻辑
     */
    public void searchScanOrder() {
        //下拉选择
        java.awt.Component[] components = Utils.arrayConcat(topContentOnePanel.getComponents(), topContentTwoPanel.getComponents());
        Stream.of(components).forEach(c -> {
            if (c instanceof JComboBox) {
                int index = 0;
                switch (c.getName()) {
                    case "orderSource":
                    case "orderStatus":
                        // Index 3 picks "扫码点餐" for source and "已结算" for status in getOptions.
                        // Because status 2 is chosen, the search filters and sorts by checkout
                        // time.
                        index = 3;
                        break;
                    default:
                        break;
                }
                ((JComboBox<JOption>) c).setSelectedIndex(index);
                // Returning only ends this component's lambda call; the scan continues with the
                // next component.
                return;
            }
            if (c instanceof JTextField) {
                ((JTextField) c).setText("");
            }
        });
        // Goes through the button so the query is built the same way as a manual search.
        btnSearch.doClick();
        MainPanel.changePanel("ReportFormPanel");
        ReportFormPanel.instance().changePanel("DetailListPanel");
    }

    @Override
    public void load() {
        pageTable.search();
    }
}
