/*
 * Shows deposit payment records in a paged table with a date range filter and an order-code
 * search, and lets the cashier refund a deposit by order code. The buttons and `load` all go
 * through `findOrderInfo`, which reads the filter row and then re-runs `DataTable.search` and
 * `loadStatistics`. The inner `DataTable` fetches its rows from `selectCashPledgeRecord` and also
 * feeds the Excel export. A refund updates the payment record and either the reservation or the
 * order, then refreshes the table.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 押金管理
 */
public class CashPledgePanel extends JPanel implements ILoad{

    /**
     * Set as this panel's component name in the constructor.
     */
    public static final String COMPONENT_NAME = "CashPledgePanel";

	private static final long serialVersionUID = -5682763426745826496L;
	
	/**
	 * Holder for the shared instance built lazily by `instance()`.
	 */
	private static CashPledgePanel cashPledgePanel;
	
	/**
	 * 右侧面板
	 */
	DataTable rigthContentPanel;

    /**
     * The filter row; `findOrderInfo` scans its direct children for text fields, so any search
     * field must be added here.
     */
    private JPanel topContentTwoPanel;

    /**
     * Start and end of the date filter; both default to today in `init`.
     */
    private JDatePicker txtBeginTime;

    private JDatePicker txtEndTime;

	public CashPledgePanel(){
		setName(CashPledgePanel.COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	/**
	 * Builds the panel on the first call and returns that same object on every later call.
	 */
	public static CashPledgePanel instance() {
		if (cashPledgePanel == null) {
			cashPledgePanel = new CashPledgePanel();
		}
		return cashPledgePanel;
	}
	
	public void init() {
    	Dimension comboBoxSize = new Dimension(150,30);

        JPanel topPanel = new JPanel(new GridLayout(1,1));
        topPanel.setBackground(Color.WHITE);

        topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentTwoPanel.setOpaque(false);


        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();
        JLabel jlbTime = new JLabel();
        jlbTime.setText("时间：");
        jlbTime.setFont(FontConfig.baseFont_14);

        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");

        // Both pickers use a day-only format, and `findOrderInfo` widens them to the start and the
        // end of the chosen days.
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();
        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();
        txtEndTime.setPreferredSize(new Dimension(150,30));
        txtBeginTime.setPreferredSize(new Dimension(150,30));
        topContentTwoPanel.add(jlbTime);
        topContentTwoPanel.add(txtBeginTime);
        topContentTwoPanel.add(jlbSeparate);
        topContentTwoPanel.add(txtEndTime);

        topPanel.add(topContentTwoPanel);

        JText txtSearch = new JText("", "搜索：订单流水号");
        // The component name becomes the query key in `findOrderInfo`, so this name must match the
        // parameter the query service reads.
        txtSearch.setName("orderCode");
        txtSearch.setPreferredSize(comboBoxSize);
        topContentTwoPanel.add(txtSearch);

        JButton btnSearch = new JButton();
        btnSearch.setText("查 询");
        btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        // The listeners in `init` refer to `rigthContentPanel`, which is only assigned near the
        // end of `init`, so they work only after construction has finished.
        btnSearch.addActionListener(e ->findOrderInfo());
        topContentTwoPanel.add(btnSearch);


        JButton btnReturn = new JButton();
        btnReturn.setText("退押金");
        btnReturn.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnReturn.setBackground(App.Swing.COMMON_ORANGE);
        btnReturn.setForeground(Color.WHITE);
        btnReturn.addActionListener(e->{
            //退款弹框
            JNumberDialog.loadDialog("输入押金订单编号", s -> {
                // Looks up the record by exact order code with a one-row page, so only the first
                // match is checked.
                Pages<Object> pages = new Pages<>();
                pages.setCurPage(1);
                pages.setPageSize(1);
                pages.getParams().put("orderCode", s);
                List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().selectCashPledgeRecord(pages);
                if (Utils.isEmpty(orderInfoDto)) {
                    MessageDialog.show("不存在该订单");
                    return false;
                }
                OrderQueryInfoDto infoDto = orderInfoDto.get(0);
                // Rejects the lookup when the first returned row's order code is not exactly the
                // typed text.
                if (!infoDto.getOrderCode().equals(s)) {
                    MessageDialog.show("该订单不正确");
                    return false;
                }
                Integer sourceType = infoDto.getSourceType();
                Integer orderId = infoDto.getOrderId();
                Integer recordId = infoDto.getRecordId();
                PaymentRecordEntity paymentRecordEntity = GetSqlite.getPaymentRecordService().selectByPrimaryKey(recordId);
                // Only a record whose status is 10 can be refunded; the refund below sets it to
                // 11, so a second refund of the same order stops here.
                if (paymentRecordEntity == null || paymentRecordEntity.getStatus()!=10) {
                    MessageDialog.show("该订单已经退款或非押金订单");
                    return false;
                }
                OrderEntity orderEntity = null;
                TableResevationEntity tableResevationEntity = null;
                // Source type 4 is stored as a table reservation, and every other source type is
                // stored as an order; the same split decides below which deposit field is cleared.
                if (sourceType==4) {
                    tableResevationEntity = GetSqlite.getTableResevationService().selectByPrimaryKey(orderId);
                } else {
                    orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
                }

                Integer payMode = infoDto.getPayMode();
                // 聚合支付需原路退款
                if (payMode == 4) {
                    // For pay mode 4 the money goes back through `OrderService.onlineReturn`; a
                    // null result aborts the refund before any record is changed. Other pay modes
                    // skip this call and only have their records updated.
                    PaymentRecordEntity returnPayRecord = OrderService.onlineReturn(paymentRecordEntity, Utils.TWO);
                    if(returnPayRecord == null) {
                        return false;
                    }
                }
                // Appends the note to any existing remarks, and treats null remarks as empty.
                paymentRecordEntity.setRemarks((paymentRecordEntity.getRemarks() == null ? "" : paymentRecordEntity.getRemarks())+"支付金额已原路返回给客户");
                paymentRecordEntity.setStatus(11);
                // 退款成功后修改记录
                GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(paymentRecordEntity);
                //修改押金
                if (sourceType==4) {
                    tableResevationEntity.setDeposit(BigDecimal.ZERO);
                    GetSqlite.getTableResevationService().updateByPrimaryKey(tableResevationEntity);
                } else {
                    orderEntity.setCashPledge(BigDecimal.ZERO);
                    GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                }
                // Refreshes the table and the total, so the refunded row shows its new status.
                findOrderInfo();
                MessageDialog.show("支付金额已原路返回给客户");
                VoiceTools.speakingText("支付金额已原路返回给客户");
                // Logs the source id and the refunded amount; `stripTrailingZeros` turns an amount
                // such as 50.00 into "50".
                Common.addOperateLog(1, "订单-押金退款",paymentRecordEntity.getSourceId(), String.format("订单流水号【%s】, 退款押金：【%s】", infoDto.getOrderCode(), paymentRecordEntity.getPaymentAmount().stripTrailingZeros().toPlainString()), null);
                // Returns true only after every update is done; each rejection above returns false
                // to `JNumberDialog`.
                return true;
            });
        });
        topContentTwoPanel.add(btnReturn);

        JButton btnExportExecl = new JButton();
        btnExportExecl.setText("Excel");
        btnExportExecl.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnExportExecl.setBackground(App.Swing.COMMON_ORANGE);
        btnExportExecl.setForeground(Color.WHITE);
        btnExportExecl.addActionListener(e -> {
            // The row count guard stops an empty export and shows a message instead.
            if (rigthContentPanel.getRowCount() > 0) {
                String defautlName = "支付明细数据";
                FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
                fileDialog.setFile(defautlName + ".xls");
                fileDialog.setVisible(true);

                if (Utils.isNotEmpty(fileDialog.getDirectory())) {
                    ExportExecl<OrderQueryInfoDto> exportExecl = new ExportExecl<OrderQueryInfoDto>() {
                        @Override
                        public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
                            return rigthContentPanel.getRowData(orderQueryInfoDto);
                        }
                    };
                    // Removes a trailing ".xls" in any letter case, so "report.XLS" becomes
                    // "report" before `export` is called. The export uses `getAllData`, so it
                    // writes every matching row and not only the visible page.
                    exportExecl.export(fileDialog.getFile().replaceFirst("(?i)\\.xls$", ""), fileDialog.getDirectory(), rigthContentPanel.getColumnNames(), rigthContentPanel.getAllData());
                }
            } else {
                MessageDialog.show("暂无数据导出!");
            }
        });
        topContentTwoPanel.add(btnExportExecl);

        Map<String, Object> initParams = new HashMap<>();
        // The first load filters only by today's start time, with no end time and no order code.
        initParams.put("beginTime", DateUtils.todayStamp());
        rigthContentPanel = new DataTable();
        rigthContentPanel.search(initParams);
        rigthContentPanel.loadStatistics();

        JPanel contentPanel = rigthContentPanel.getConentPanel();
        contentPanel.setBorder(App.Swing.TOP_BORDER);

        add(topPanel, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
	}

    /**
     * Builds the query parameters from the filter row. A begin date becomes the start of its day
     * and an end date becomes the end of its day, and a null date adds no key.
     */
    private void findOrderInfo() {
        Map<String, Object> params = new HashMap<>();

        Date beginTime = txtBeginTime.getDates();
        if (beginTime != null) {
            params.put("beginTime", DateUtils.stampToDay(beginTime));
        }
        Date endTime = txtEndTime.getDates();
        if (endTime != null) {
            params.put("endTime", DateUtils.stampToDayEnd(endTime));
        }
        Component[] components = topContentTwoPanel.getComponents();
        // Each direct `JTextField` child whose text is not empty is added under its component
        // name; a blank field adds no key, so that condition is dropped.
        Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
            JTextField testField = (JTextField) c;
            String text = testField.getText();
            if (Utils.isNotEmpty(text)) {
                params.put(c.getName(), text);
            }
        });

        // Search runs before the statistics, and the statistics read the page parameters that this
        // search sets.
        rigthContentPanel.search(params);
        rigthContentPanel.loadStatistics();
    }

    @Override
    public void load() {
        // Re-runs the search with whatever filters are currently entered.
        findOrderInfo();

    }

    /**
	 * 数据表格
	 */
	class DataTable extends JPageTable<OrderQueryInfoDto> {

        protected JLabel lblStatisticsInfo;

        @Override
        protected void initComponents() {
            super.initComponents();
            // The component that the superclass placed at index 1 of the content panel is moved
            // into a new panel, below the statistics label, and that panel is placed at the south
            // of the content panel.
            Component component = conentPanel.getComponent(1);
            conentPanel.remove(component);
            JPanel operatePanel = new JPanel();
            operatePanel.setLayout(new BorderLayout());
            operatePanel.add(component, BorderLayout.SOUTH);

            lblStatisticsInfo = new JLabel();
            lblStatisticsInfo.setOpaque(true);
            lblStatisticsInfo.setBackground(Color.WHITE);
            lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
            lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
            operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);

            conentPanel.add(operatePanel, BorderLayout.SOUTH);
        }

        /**
         * Computes a net total over all matching rows. Rows with record type 0 are added and rows
         * of any other type are subtracted, and null amounts are skipped. For example, type-0
         * amounts of 50 and 30 with a type-1 amount of 20 show 60.00. With no rows the total is
         * 0.00.
         */
        public void loadStatistics() {
            List<OrderQueryInfoDto> allData = getAllData();
            BigDecimal sub = BigDecimal.ZERO;
            if (Utils.isNotEmpty(allData)) {
                BigDecimal sumPayAmount = allData.stream()
                                                 .filter( i -> i.getPayAmount() != null && i.getRecordType()==0)
                                                 .map(OrderQueryInfoDto::getPayAmount)
                                                 .reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal sumChangeAmout = allData.stream()
                                                            .filter( i -> i.getPayAmount() != null && i.getRecordType()!=0)
                                                            .map(OrderQueryInfoDto::getPayAmount)
                                                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                sub = sumPayAmount.subtract(sumChangeAmout);
            }
            lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总支付金额:<span style=\"color:red\">%.2f元</span></span></div></html>", sub));
        }

        /**
         * Re-queries with the current page's parameters and a page size of 999999, so the total
         * and the export cover rows beyond the visible page.
         */
        public List<OrderQueryInfoDto> getAllData(){
            Pages<OrderQueryInfoDto> allPageData = new Pages<>();
            allPageData.setPageSize(999999);
            allPageData.setParams(page.getParams());
            List<OrderQueryInfoDto> data = getData(allPageData);
            return data;
        }

        @Override
        public String[] getRowData(OrderQueryInfoDto e) {
            // Pay mode 9 takes its label from the row's other-method name and its amount from the
            // exchange amount; every other mode uses the `Common.PAY_MOTHOD_TEXT` label and the
            // pay amount.
            Integer orderPayMode = e.getPayMode();
            Integer status = e.getStatus();
            BigDecimal payAmount = e.getPayAmount();
            String payMode = Common.PAY_MOTHOD_TEXT.get(orderPayMode);
            if (orderPayMode == 9) {
                payMode = e.getOtherMethodName();
                payAmount = e.getMethodExchangeAmount();
            }
            String statusText = "<html><span style=\"color:green;\">押金中</span><html>";
            // Status 11 shows the refunded label in red, and any other status shows the held label
            // in green.
            if (11 == status) {
                statusText = "<html><span style=\"color:red;\">押金已退</span><html>";
            }
            // The order of these values must match `getColumnNames`, because both the table and
            // the Excel export pair them by position.
            String value[] = {e.getOrderCode(),
                            e.getTableTitle(),
                            statusText,
                    payMode,
                    Utils.toString(payAmount),
                            e.getUserName(),
                            e.getRemarks(),
                            DateUtils.dateToDateTimeStr(e.getCreateTime())
            };
            return value;
        }

        @Override
        public String[] getColumnNames() {
            return new String[] {"单号","桌台","状态","支付方式","订单金额","收银员","备注","结账时间"};
        }

        @Override
        public List<OrderQueryInfoDto> getData(Pages<?> page) {
            // Used for the paged table and, through `getAllData`, for the totals and the export,
            // so all three apply the same filter parameters.
            List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().selectCashPledgeRecord(page);
            return orderInfoDto;
        }

    }
}
