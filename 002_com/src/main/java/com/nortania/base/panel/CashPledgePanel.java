/*
 * Shows cash-pledge (deposit) records in a paged table, filtered by a date range and an order
 * serial number, with a net total, a deposit refund action and an Excel export. The outer panel
 * builds the search bar. On Search or Enter it turns the pickers and non-empty text fields into a
 * parameter map for the inner DataTable. DataTable queries the records through GetSqlite, formats
 * each row and recomputes the total over every matching record. A refund finds the record by the
 * typed order code and checks that its payment record is still held, then marks it refunded,
 * zeroes the deposit and reruns the current search.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//押金记录面板
public class CashPledgePanel extends JPanel implements ILoad{

	// 组件名称
	public static final String COMPONENT_NAME = "CashPledgePanel";

	private static final long serialVersionUID = -5682763426745826496L;
	/**
	 * Shared instance, created lazily by instance(); the public constructor can still build
	 * separate panels.
	 */
	private static CashPledgePanel cashPledgePanel;
	/**
	 * Inner table that holds the current query; both findOrderInfo and the refund flow go through
	 * it to search and to rebuild the total.
	 */
	DataTable rigthContentPanel;// 中间表格
	private JPanel topContentTwoPanel; // 搜索条件面板
	private JDatePicker txtBeginTime; // 开始时间
	private JDatePicker txtEndTime; // 结束时间
	private JText txtSearch; // 订单流水号
	private JButton btnSearch; // 搜索按钮
	
	public CashPledgePanel(){
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}
	
	/**
	 * Returns the cached panel, building it on the first call so init runs once for that instance.
	 */
	public static CashPledgePanel instance() {
		if (cashPledgePanel == null) {
			cashPledgePanel = new CashPledgePanel();
		}
		return cashPledgePanel;
	}

	@SuppressWarnings("unchecked")
	public void init() {
		// Size of the search box; the search button reuses its height so the two line up.
		Dimension comboBoxSize = new Dimension(150, 30);
		// 顶部搜索面板
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(DesignTokens.CARD);
		topContentTwoPanel= new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		//时间
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		//时间中间的分隔符
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		// Both pickers start at today, so a search with no changes covers only today.
		txtEndTime.setFormats("yyyy-MM-dd");//设置显示格式
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");//设置显示格式
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topPanel.add(topContentTwoPanel);
		
		// 订单流水号搜索框
		txtSearch = new JText("", I18n.t("搜索：订单流水号"));
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		// Enter in the search box runs the same path as the button. btnSearch is assigned later in
		// init, but the listener only reads it when a key is pressed, after init has finished.
		txtSearch.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnSearch.doClick();
				}
			}

		});
		topContentTwoPanel.add(txtSearch);
		// 搜索按钮
		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.addActionListener(e -> {
			findOrderInfo();
			
		});
		topContentTwoPanel.add(btnSearch);
		
		//表格初始化时,按今天的开始时间查询
		Map<String, Object> initParams = new HashMap<>();
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.searchInBackground(initParams);
		rigthContentPanel.loadStatisticsInBackground();
		
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		this.add(topPanel, BorderLayout.NORTH);
		this.add(example, BorderLayout.CENTER);
		
		// Swing grants this request only once the panel is displayable; load() repeats it each
		// time the panel is loaded.
		txtSearch.requestFocusInWindow();
		
	}
	
	/** 搜索订单信息 **/
	private void findOrderInfo() {
			//根据流水号搜索订单
			Map<String, Object> params = new HashMap<>();
			//根据订单开单时间查询
			Date beginTime = txtBeginTime.getDates();
			if (beginTime != null) {
				// Uses the start of the begin day and the end of the end day, so picking the same
				// date for both covers that whole day.
				params.put("beginTime", DateUtils.stampToDay(beginTime));
			}
			Date endTime = txtEndTime.getDates();
			if (endTime != null) {
				params.put("endTime", DateUtils.stampToDayEnd(endTime));
			}
			//根据流水号查询
			Component[] components = topContentTwoPanel.getComponents();
			Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
				JTextField textField = (JTextField) c;
				String text = textField.getText();
				if (Utils.isNotEmpty(text)) {
					params.put(c.getName(), text);
				}
			});
			// 搜索表格
			rigthContentPanel.search(params);
			rigthContentPanel.loadStatistics();

	}
	
	@Override
	public void load() {
		txtSearch.requestFocusInWindow();
	}


	/**
	 * Paged table of OrderQueryInfoDto rows backed by selectCashPledgeRecord, with a statistics
	 * label above the superclass's bottom controls.
	 */
	class DataTable extends JPageTable<OrderQueryInfoDto> {
		// 统计面板
		protected JLabel lblStatisticsInfo;
		@Override
		protected void initComponents() {
			super.initComponents();
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);

			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component, BorderLayout.SOUTH);
			
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(DesignTokens.CARD);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);			
			operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
			
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}

		@Override
		protected String buildStatisticsText() {
				List<OrderQueryInfoDto> allData = getAllData();
				//总支付金额
				BigDecimal sub = BigDecimal.ZERO;
				if (Utils.isNotEmpty(allData)) {
					//拿到支付金额，并且记录类型是收入
					BigDecimal sumPayAmount = allData.stream().filter(i -> i.getPayAmount() != null && i.getRecordType()==0).map(OrderQueryInfoDto::getPayAmount)
							.reduce(BigDecimal.ZERO, BigDecimal::add);
					//拿到退款金额，并且类型不是收入
					BigDecimal sumChangeAmout = allData.stream().filter(i -> i.getPayAmount() != null && i.getRecordType()!=0).map(OrderQueryInfoDto::getPayAmount)
							.reduce(BigDecimal.ZERO, BigDecimal::add);
					sub = sumPayAmount.subtract(sumChangeAmout);
				}
				return String.format("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">"+I18n.t("总支付金额")+":<span style=\"color:red\">%.2f"+I18n.t("元")+"</span></span></div></html>", sub);

		}

		@Override
		protected void applyStatisticsText(String text) {
			lblStatisticsInfo.setText(text);
		}

		/**
		 * Synchronous rebuild of the total, used after a user search; it queries all matching rows
		 * again through getAllData.
		 */
		public void loadStatistics() {
			applyStatisticsText(buildStatisticsText());
		}

		/**
		 * Reads up to 999999 rows in one page using the current page's filter parameters, so the
		 * total and the export see the whole filtered set rather than the visible page.
		 */
		public List<OrderQueryInfoDto> getAllData() {
			Pages<OrderQueryInfoDto> allPageData = new Pages<>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			return getData(allPageData);
		}

		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			Integer payMode2 = e.getPayMode(); // 结算方式
			Integer status = e.getStatus(); 
			BigDecimal payAmount = e.getPayAmount(); // 支付金额
			String payMode = Common.PAY_MOTHOD_TEXT.get(payMode2); //支付方式
			// Pay mode 9 shows the other method's own name and its exchange amount instead of the
			// mode text and payAmount.
			if(payMode2==9) {
				payMode =e.getOtherMethodName();
				payAmount = e.getMethodExchangeAmount();
			} 
			// Status 11 marks a refunded deposit and matches what the refund action writes; every
			// other status shows as still held.
			String statusText = "<html><span style=\"color:green;\">押金中</span><html>";
			if(11 ==status) {
				statusText = "<html><span style=\"color:red;\">押金已退</span><html>";
			}
			String[] value = { 
					DateUtils.dateToDateTimeStr(e.getCreateTime()), // 创建时间
					e.getOrderCode(), // 流水号
					e.getTableTitle(), // 桌台
					statusText, // 押金状态
					payMode, // 支付方式
					Utils.toString(payAmount), // 支付金额
					e.getUserName(), // 操作员
					e.getRemarks(), // 备注
			};
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { 
					I18n.t("结账时间"), 
					I18n.t("单号"), 
					I18n.t("桌台"), 
					I18n.t("状态"), 
					I18n.t("支付方式"), 
					I18n.t("订单金额"), 
					I18n.t("收银员"), 
					I18n.t("备注"), 
					};
		}

		@Override
		protected int[] getColumnWidth() {
			// Table第0列和第1列宽设置为150，其他默认
			return new int[] { 150, 150 };
		}

		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			//押金记录
			return GetSqlite.getIOrderQueryInfoService().selectCashPledgeRecord(page);
		}

		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
			List<ButtonEntityDto> btnValues = new ArrayList<ButtonEntityDto>();
			btnValues.add(new ButtonEntityDto(I18n.t("退押金"), "return", DesignTokens.ORANGE_500, DesignTokens.CARD));
			btnValues.add(new ButtonEntityDto(I18n.t("导 出"), "export", DesignTokens.ORANGE_500, DesignTokens.CARD));

			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(),
						enitty.getColor(), 20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e -> {
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					switch (name) {
					case "return":
						//押金退款
						JNumberDialog.loadDialog("输入押金订单编号", s -> {
							// Asks for a single row filtered by the typed code, then requires an
							// exact match on that row's order code before going on.
							Pages<Object> pages = new Pages<>();
							pages.setCurPage(1);
							pages.setPageSize(1);
							pages.getParams().put("orderCode", s);//订单编号
							List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().selectCashPledgeRecord(pages);
							if (Utils.isEmpty(orderInfoDto)) {
								MessageDialog.show(I18n.t("不存在该订单"));
								return false;
							}
							OrderQueryInfoDto infoDto = orderInfoDto.get(0);
							if (!infoDto.getOrderCode().equals(s)) {
								MessageDialog.show(I18n.t("该订单不正确"));
								return false;
							}
							Integer sourceType = infoDto.getSourceType();
							Integer orderId = infoDto.getOrderId();
							Integer recordId = infoDto.getRecordId();
							//查询该支付订单是否可以退款，即状态是否是押金中
							PaymentRecordEntity paymentRecordEntity = GetSqlite.getPaymentRecordService().selectByPrimaryKey(recordId);
							if(paymentRecordEntity == null || paymentRecordEntity.getStatus()!=10) {
								MessageDialog.show(I18n.t("该订单已经退款或非押金订单"));
								return false;
							}
							
							OrderEntity orderEntity = null;
							TableResevationEntity tableResevationEntity = null;
							// Source type 4 means the deposit belongs to a table reservation and
							// orderId holds the reservation key; any other type uses it as an
							// order key.
							if(sourceType==4) {
								//预订台位，通过预订台位主键id查询
								tableResevationEntity = GetSqlite.getTableResevationService().selectByPrimaryKey(orderId);
							}else {
								//不是。通过订单主键id查询信息
								orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
							}
							//判断结算订单支付方式是否为线上支付方式
							Integer payMode = infoDto.getPayMode();
							// Pay mode 4 is reversed online first. A null result returns before
							// any local record changes, so a failed reversal leaves the deposit
							// held.
							if (4 == payMode) {
								PaymentRecordEntity returnPayRecord = OrderService.onlineReturn(paymentRecordEntity, paymentRecordEntity.getSourceId(), Utils.TWO);
								if(returnPayRecord == null) {
									return false;
								}
							}
							//备注中记录原路返回，并将状态改为押金已退
							String remarks = paymentRecordEntity.getRemarks() == null ? "" : paymentRecordEntity.getRemarks();
							paymentRecordEntity.setRemarks(remarks + I18n.t("支付金额已原路返回给客户"));
							paymentRecordEntity.setStatus(11);
							//支付记录修改金额状态
							GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(paymentRecordEntity);
							// Zeroes the deposit on whichever entity was loaded above: the
							// reservation's deposit or the order's cashPledge, chosen by the same
							// source type check.
							if (sourceType==4) {
								//预订台位清空定金
								tableResevationEntity.setDeposit(BigDecimal.ZERO);
								GetSqlite.getTableResevationService().updateByPrimaryKey(tableResevationEntity);
							} else {
								//修改订单表数据
								orderEntity.setCashPledge(BigDecimal.ZERO);
								GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
							}
							// Reruns the search from the current picker and text values so the row
							// shows the refunded status and the total is recomputed.
							findOrderInfo();
							MessageDialog.show(I18n.t("支付金额已原路返回给客户"));
							VoiceTools.speakingText(I18n.t("支付金额已原路返回给客户"));
							// The logged amount drops trailing zeros, so 50.00 is written as 50.
							Common.addOperateLog(1, "订单-押金退款", paymentRecordEntity.getSourceId(), String.format(I18n.t("订单流水号【%s】, 退款押金：【%s】"), infoDto.getOrderCode(), paymentRecordEntity.getPaymentAmount().stripTrailingZeros().toPlainString()), null);

							return true;
						});
						break;
					case "export":
						// Exports only when the table has rows, and then writes all matching rows
						// from getAllData, not just the visible page.
						if (getRowCount() > 0) {
							String defautlName = "押金明细数据";
							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setFile(defautlName + ".xls");
							fileDialog.setVisible(true);
							// A cancelled dialog returns no directory, so nothing is written.
							if (Utils.isNotEmpty(fileDialog.getDirectory())) {
								ExportExecl<OrderQueryInfoDto> countExportExecl = new ExportExecl<OrderQueryInfoDto>() {
									@Override
									public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
										return rigthContentPanel.getRowData(orderQueryInfoDto);
									}
								};
								// Strips a trailing .xls from the chosen name, so deposits.xls
								// becomes deposits, and falls back to the default name when no
								// file name is returned.
								String fileName = fileDialog.getFile() == null ? defautlName : fileDialog.getFile().replaceAll("\\.xls$", "");
								countExportExecl.export(fileName, fileDialog.getDirectory(), getColumnNames(),
										getAllData());
							}
						} else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
						break;
					default:
						break;
					}
				});
				// Labels longer than three characters get side margins of 10 inside the fixed
				// 80-pixel width.
				if (btn.getText().length() > 3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}

	}

}
