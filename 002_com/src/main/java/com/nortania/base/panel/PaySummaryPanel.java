/*
 * Shows a per-payment-method summary of orders for a date range and prints it. Construction builds
 * a filter bar and a DataTable, then starts a query for today. The search button rebuilds the
 * query from the date pickers and text fields. The print button turns the rows currently in the
 * table into a JSON object for the printer. DataTable fetches rows from the order query service
 * returned by GetSqlite and renders each row as a method name plus an amount string, expanding the
 * total row and one other row into itemised text.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 支付汇总界面
 */
public class PaySummaryPanel extends JPanel implements ILoad {
    
    public static final String COMPONENT_NAME = "PaySummaryPanel";
    private static final long serialVersionUID = -5682763426745826496L;
    /**
     * Shared panel handed out by instance(); it is set on the first call and reused afterwards.
     */
    private static PaySummaryPanel paySummaryPanel;
    /**
     * Created near the end of init(); the button listeners read this field only when clicked, so
     * they see the finished table.
     */
    DataTable rigthContentPanel;
    /**
     * Holds the filter widgets; findOrderInfo() scans its direct children for text fields, so a
     * text field added here becomes a query parameter.
     */
    private JPanel topContentTwoPanel;
    private JDatePicker txtBeginTime;
    private JDatePicker txtEndTime;
    

    /**
     * Constructs a new instance.
     */
    public PaySummaryPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        init();
    }

    /**
     * Instance.
     */
    public static PaySummaryPanel instance() {
    	// Lazily creates the panel on the first call and returns that same object afterwards; the
    	// constructor stays public, so other instances can still be made directly.
    	if (paySummaryPanel == null) {
    		paySummaryPanel = new PaySummaryPanel();
    	}
        return paySummaryPanel;
    }
    
    /**
     * 初始化界面
     */
    public void init() {
        Dimension comboBoxSize = new Dimension(150, 30);
        
        JPanel topPanel = new JPanel(new GridLayout(1, 1));
        topPanel.setBackground(DesignTokens.CARD);
        topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentTwoPanel.setOpaque(false);
        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();

        JLabel jlbTime = new JLabel();
        jlbTime.setText(I18n.t("时间："));
        jlbTime.setFont(FontConfig.baseFont_14);
        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");
        
        // Both pickers start at today, so a search made without editing them covers only today's
        // date.
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();
        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();
        Dimension dim = new Dimension(160, 30);
        txtEndTime.setPreferredSize(dim);
        txtBeginTime.setPreferredSize(dim);
        topContentTwoPanel.add(jlbTime);
        topContentTwoPanel.add(txtBeginTime);
        topContentTwoPanel.add(jlbSeparate);
        topContentTwoPanel.add(txtEndTime);
        topPanel.add(topContentTwoPanel);
        
        JText txtSearch = new JText("", I18n.t("搜索：订单流水号"));
        // The component name becomes the query key in findOrderInfo(), so the typed text is sent
        // under orderCode.
        txtSearch.setName("orderCode");
        txtSearch.setPreferredSize(comboBoxSize);
        topContentTwoPanel.add(txtSearch);
    
        JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
        btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnSearch.addActionListener(e -> {
        	findOrderInfo();
        });
        topContentTwoPanel.add(btnSearch);
        
        JButton btnPrint = JButtonBuilder.orangeButton(I18n.t("打 印"), 20);
        btnPrint.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnPrint.addActionListener(e -> {
            // Printing needs at least one row; an empty table shows a message instead.
            int rowCount = rigthContentPanel.getRowCount();
            if (rowCount > 0) {
                List<OrderQueryInfoDto> allEntitys = rigthContentPanel.getAllEntitys();
                if (Utils.isNotEmpty(allEntitys)) {
                    JSONObject jsonObject = new JSONObject();
                    Date beginTime = txtBeginTime.getDates();
                    if (beginTime != null) {
                        // Dates go to the printer as yyyy-MM-dd strings; an empty picker leaves
                        // its key out of the JSON.
                        jsonObject.put("beginTime", DateUtils.dateToDateStr(beginTime, "yyyy-MM-dd"));
                    }
                    Date endTime = txtEndTime.getDates();

                    if (endTime != null) {
                        jsonObject.put("endTime", DateUtils.dateToDateStr(endTime, "yyyy-MM-dd"));
                    }
                    JSONArray data = new JSONArray();
                    for (OrderQueryInfoDto orderQueryInfoDto : allEntitys) {
                        // Reuses the table's own formatting so printed names match the screen.
                        String[] rowData = rigthContentPanel.getRowData(orderQueryInfoDto);
                        JSONObject row = new JSONObject();
                        row.put("paymentName", rowData[0]);
                        // On screen the total row may carry deduction arithmetic such as an amount
                        // followed by ' - ' and ' = ' parts; the printout gets only the formatted
                        // gross amount from totalAmount().
                        String paymentAmount = "合计".equals(orderQueryInfoDto.getPaymentName()) ? totalAmount(orderQueryInfoDto)
                                : rowData[1];
                        row.put("paymentAmount", paymentAmount);
                        data.add(row);
                    }
                    jsonObject.put("data", data);
                    // The print call is queued on the event thread and runs after this click
                    // handler returns.
                    SwingUtilities.invokeLater(() -> {
                    	Printer.printPaySummary(jsonObject);
                    });
                }

            } else {
                MessageDialog.show(I18n.t("暂无数据打印!"));
            }
        });
        topContentTwoPanel.add(btnPrint);

        // 默认搜索当天数据
        Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
        Long todayStart = DateUtils.todayStamp();
        initParams.put("beginTime", todayStart);
        rigthContentPanel = new DataTable();
        // 主动搜索一次
        rigthContentPanel.searchInBackground(initParams);
        JScrollPane jScrollPane = rigthContentPanel.getJScrollPane();
        this.add(topPanel, BorderLayout.NORTH);
        this.add(jScrollPane, BorderLayout.CENTER);
    }
    

    private Map<String, JOption[]> getOptions() {

        Map<String, JOption[]> comboValue = new LinkedHashMap<>();
        comboValue.put("payMode", new JOption[]{new JOption(I18n.t("全部支付类型"), "-1"),
                new JOption(I18n.t("现金"), "0"), new JOption(I18n.t("银联"), "1"), new JOption("微信", "2"),
                new JOption(I18n.t("扫码支付"), "4"), new JOption("支付宝", "3"), new JOption(I18n.t("会员储值"), "12"), new JOption(I18n.t("挂账"), "11"),new JOption(I18n.t("其他"), "9")});

        return comboValue;
    }
    
    
    /**
     * 搜索订单信息
     */
    private void findOrderInfo() {
        // Every user search is also limited to orderStatus 2, the same as the initial load.
        Map<String, Object> params = new HashMap<>();
        params.put("orderStatus", 2);
        Date beginTime = txtBeginTime.getDates();
        if (beginTime != null) {
            // A null date leaves its key out of the map, so the service receives no bound for that
            // side of the range.
            params.put("beginTime", DateUtils.stampToDay(beginTime));
        }
        Date endTime = txtEndTime.getDates();
        if (endTime != null) {
            params.put("endTime", DateUtils.stampToDayEnd(endTime));
        }
        Component[] components = topContentTwoPanel.getComponents();
        // Only direct children of the filter bar are checked. Only non-empty text is added, keyed
        // by the component's name, so a blank search box adds nothing.
        Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
            JTextField textField = (JTextField) c;
            String text = textField.getText();
            if (Utils.isNotEmpty(text)) {
                params.put(c.getName(), text);
            }
        });
        rigthContentPanel.search(params);
    }

    class DataTable extends JDataTable<OrderQueryInfoDto> {

        /**
         * 初始化组件
         */
        @Override
        protected void initComponents() {
            super.initComponents();
        }

        @Override
        protected List<OrderQueryInfoDto> getData(Map<String, Object> params) {
            // Each search passes its params map straight to the pay-summary query, and the
            // returned list becomes the table rows.
            return GetSqlite.getIOrderQueryInfoService().queryOfPaySummary(params);
        }

        @Override
        public String[] getColumnNames() {
            return new String[] {I18n.t("支付方式"), I18n.t("支付金额")};
        }

        @Override
        public String[] getRowData(OrderQueryInfoDto e) {
            // Every row starts from the formatted payment amount. The fields read below must be
            // non-null on the rows that use them, or compareTo throws NullPointerException.
            String formatMoney = Utils.formatMoney(e.getPaymentAmount());
            // The total row lists each positive caterer deduction and then the net amount.
            // Example: amount 100, org 10, bt 0, abc 5 gives 100 - 10 - 5 = 85 in formatMoney
            // form; bt is skipped because it is not positive.
            if ("合计".equals(e.getPaymentName())) {
                BigDecimal paymentCatererOrg = e.getPaymentCatererOrg();
                BigDecimal paymentCatererBt = e.getPaymentCatererBt();
                BigDecimal paymentCatererAbc = e.getPaymentCatererAbc();
                BigDecimal finalAmount = e.getPaymentAmount();
                if (paymentCatererOrg.compareTo(BigDecimal.ZERO) == 1) {
                    formatMoney += " - " + Utils.formatMoney(paymentCatererOrg);
                    finalAmount = finalAmount.subtract(paymentCatererOrg);
                }
                if (paymentCatererBt.compareTo(BigDecimal.ZERO) == 1) {
                    formatMoney += " - " + Utils.formatMoney(paymentCatererBt);
                    finalAmount = finalAmount.subtract(paymentCatererBt);
                }
                if (paymentCatererAbc.compareTo(BigDecimal.ZERO) == 1) {
                    formatMoney += " - " + Utils.formatMoney(paymentCatererAbc);
                    finalAmount = finalAmount.subtract(paymentCatererAbc);
                }
                // The ' = ' part appears only when at least one deduction was subtracted, so a
                // total with no deductions shows just its amount.
                if (e.getPaymentAmount().compareTo(finalAmount) != 0) {
                    formatMoney += " = " + Utils.formatMoney(finalAmount);
                }
            } else if (Common.PAY_MOTHOD_TEXT.get(4).equals(e.getPaymentName())) {

                BigDecimal paymentOnlineWX = e.getPaymentOnlineWX();
                BigDecimal paymentOnlineZFB = e.getPaymentOnlineZFB();
                // Non-zero sub-amounts are shown even when negative, but the remainder below is
                // computed only when both are positive. Example: amount 50, first 20, second 25
                // appends both amounts and a remainder of 5. If the second amount is 0, it is not
                // appended and no remainder is shown.
                if (paymentOnlineWX.compareTo(BigDecimal.ZERO) != 0) {
                    formatMoney += "，微信支付：" + Utils.formatMoney(paymentOnlineWX);
                }
                if (paymentOnlineZFB.compareTo(BigDecimal.ZERO) != 0) {
                    formatMoney += "，支付宝支付：" + Utils.formatMoney(paymentOnlineZFB);
                }
                if (paymentOnlineWX.compareTo(BigDecimal.ZERO) == 1 && paymentOnlineZFB.compareTo(BigDecimal.ZERO) == 1) {
                    BigDecimal balance = e.getPaymentAmount().subtract(paymentOnlineZFB).subtract(paymentOnlineWX);
                    // A zero or negative remainder is not shown.
                    if (balance.compareTo(BigDecimal.ZERO) == 1) {
                        formatMoney += "，其他支付：" + Utils.formatMoney(balance);
                    }
                }
            }

            String[] value = {e.getPaymentName(), formatMoney};
            return value;
        }

    }
    @Override public void load() { }

    /**
     * Formats only the gross payment amount, leaving out the deductions shown in the table.
     */
    private String totalAmount(OrderQueryInfoDto e) {
        BigDecimal finalAmount = e.getPaymentAmount();
        return Utils.formatMoney(finalAmount);
    }
}
