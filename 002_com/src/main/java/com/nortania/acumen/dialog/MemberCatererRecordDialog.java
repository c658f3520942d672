/*
 * Shows one member's caterer transaction history in a dialog with three tabs: consumption, meal
 * delivery and recharge. Each tab is a paged table, and all of them read the same begin and end
 * date pickers. Every getData picks one of two sources: when Config.isWuxi is set it calls
 * MemberCatererSynchronized.queryTransactions with a type code, otherwise it reads local
 * reservation orders from SQLite and converts them with changeOrder. The search button and tab
 * changes re-run the visible tab's query. The recharge tab also has a refund button that returns
 * the money through the original payment route, posts a reversing recharge and then updates the
 * local records.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererRechargeRequest;
import com.nortania.acumen.dto.CatererRecordResponse;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.CatererTransactionQueryRequest;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0005Response;
import com.nortania.acumen.dto.mispos.CommonResponse;
import com.nortania.acumen.dto.mispos.ResultResponse;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.MisPaymentClient;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MemberCatererRecordDialog extends JDialog {
	/**
	 * Table for the recharge tab, created in getAccountRecordPanel. It is searched by the tab
	 * listener, the search button, its own build step and the refund handler after a successful
	 * refund.
	 */
	JPageTable<CatererRecordResponse> accountRecordTable;
	/**
	 * Table for the consumption tab, created in getConsumeTable. Both listeners in contentPanel
	 * dereference it, so the builder must run before either listener fires.
	 */
	JPageTable<CatererRecordResponse> consumeTable;
	JPageTable<CatererRecordResponse> orderTable;
	/**
	 * Table for the delivery tab, created in getDeliveryTable and searched from the same two
	 * listeners as the other tabs.
	 */
	JPageTable<CatererRecordResponse> deliveryTable;
	
	private static JPanel topPanel;
	/**
	 * Start and end of the query range, read by every table's getData. They are formatted as
	 * yyyyMMdd for the remote query and as yyyy-MM-dd for the local one.
	 */
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	
	/**
	 * Member whose records are shown. Its id card filters both query sources, its org id goes into
	 * the remote request, and its name and id card go into the reversing recharge.
	 */
	private CatererDto catererDto;
	public MemberCatererRecordDialog(CatererDto catererDto) {
		super(I18n.t("助餐流水"));
		// Stored before initComponents so that the member is available to any query made while the
		// content is built.
		this.catererDto = catererDto;
		
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		JPanel jPanel = new JPanel();
		jPanel.setPreferredSize(new Dimension(1024, 610));
		
		topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topPanel.setPreferredSize(new Dimension(1024, 40));
        
        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();
        
        JLabel jlbTime = new JLabel();
        jlbTime.setText(I18n.t("  时间："));
        jlbTime.setFont(FontConfig.baseFont_14);

        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");
        
        // Both pickers show date and time. The end picker is set from DateUtils.dateAdd(1) and the
        // begin picker to today.
        txtEndTime.setFormats("yyyy-MM-dd HH:mm:ss");
        txtEndTime.setDates(DateUtils.dateAdd(1));
        txtEndTime.setPreferredSize(new Dimension(160, 35));
        
        txtBeginTime.setFormats("yyyy-MM-dd HH:mm:ss");
        txtBeginTime.setDateToToday();
        txtBeginTime.setPreferredSize(new Dimension(160, 35));
        
        topPanel.add(jlbTime);
        topPanel.add(txtBeginTime);
        topPanel.add(jlbSeparate);
        topPanel.add(txtEndTime);
        
        JButton btnSearch = new JButton();
        btnSearch.setText(I18n.t("查 询"));
        btnSearch.setPreferredSize(new Dimension(80, 35));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        topPanel.add(btnSearch);
        
        // The tab order fixes the indices that both switch statements below rely on: 0 is
        // consumption, 1 is delivery and 2 is recharge. Reordering the addTab calls means changing
        // both switches.
        JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);
        contentPanel.setPreferredSize(new Dimension(1024, 560));
        contentPanel.setFocusable(false);
        contentPanel.setUI(new CustomTabbedPaneUI());
        
        contentPanel.addTab(I18n.t("消费记录"), getConsumeTable());
        contentPanel.addTab(I18n.t("带餐记录"), getDeliveryTable());
        // getAccountRecordPanel queries its table while it is built. The consumption and delivery
        // tables only fill when the search button is pressed or their tab is selected.
        contentPanel.addTab(I18n.t("充值记录"), getAccountRecordPanel());
        
        // Selecting a tab reloads that tab with the current date range. The default branch covers
        // index 2 and any other index.
        contentPanel.addChangeListener(e -> {
        	int i = contentPanel.getSelectedIndex();
			switch (i) {
			case 0:
				consumeTable.search();
				break;
			case 1:
				deliveryTable.search();
				break;
			default:
				accountRecordTable.search();
				break;
			}
        });
        
        jPanel.add(topPanel, BorderLayout.EAST);
        jPanel.add(contentPanel, BorderLayout.CENTER);
        
        // Uses the same dispatch as the tab listener, so a changed date range is applied only to
        // the visible tab until another tab is selected.
        btnSearch.addActionListener(e -> {
        	int i = contentPanel.getSelectedIndex();
			switch (i) {
			case 0:
				consumeTable.search();
				break;
			case 1:
				deliveryTable.search();
				break;
			default:
				accountRecordTable.search();
				break;
			}
        });
        
		return jPanel;
	}
	
	/**
	 * Builds the recharge tab: a paged table whose getData lists recharges and whose operate panel
	 * adds a refund button. It runs the first query before wrapping the table's panel in a
	 * BorderLayout panel.
	 */
	private JPanel getAccountRecordPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setPreferredSize(new Dimension(1024, 560));
		accountRecordTable = new JPageTable<CatererRecordResponse>() {
			@Override
			public List<CatererRecordResponse> getData(Pages<?> page) {
				if (Config.isWuxi) {
					String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyyMMdd");
					String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyyMMdd");
					CatererTransactionQueryRequest request = new CatererTransactionQueryRequest();
					// Paging values come from the table's Pages object, so the server returns only
					// the current page plus the total the pager needs.
					request.setCurrent(page.getCurPage());
					request.setSize(page.getPageSize());
					request.setOrgid(catererDto.getOrgId());
					request.setStartdate(beginTime);
					request.setEnddate(endTime);
					request.setIdcard(catererDto.getIdCard());
					request.setType(0);
					ResponseDto responseDto = MemberCatererSynchronized.queryTransactions(request);
					if (responseDto.isSuccess()) {
						// The reply data is turned into text and parsed. Its records are then
						// re-serialised and parsed into CatererRecordResponse, so the field names
						// in the reply must match that class.
						JSONObject response = JSON.parseObject(String.valueOf(responseDto.getData()));
						Integer total = response.getInteger("total");
						page.setTotalCount(total);
						return JSON.parseArray(JSON.toJSONString(response.getJSONArray("records")), CatererRecordResponse.class);
					} else {
						// On failure this shows the server message, or a generic network error
						// when the message is empty. It then returns an empty page with a total of
						// 0.
						String message = responseDto.getMessage();
						if(Utils.isEmpty(message)) {
							MessageDialog.show(I18n.t("网络连接异常"));
						}else {
							MessageDialog.show(responseDto.getMessage());
						}
						page.setTotalCount(0);
						return new ArrayList<CatererRecordResponse>();
					}
				}else {
					String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd");
					String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd");
					// Filters travel in the page's params map. Each search puts the same keys
					// again with the current picker values and member.
					page.getParams().put("beginTime", beginTime);
					page.getParams().put("endTime", endTime);
					page.getParams().put("orderType", 1);
					page.getParams().put("status", "20");
					page.getParams().put("chcp0123", catererDto.getIdCard());
					
					// Local rows go through changeOrder, which sets the channel type to 1 for
					// every row.
					List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByPage(page);
					return changeOrder(catererReservationOrderDtos);
				}
			}
	
			@Override
			public String[] getRowData(CatererRecordResponse e) {
				// Amounts drop trailing zeros, so 10.50 shows as 10.5 and 100.00 as 100. isrefund
				// and channeltype are indexes into App.Values string arrays, so each must fall
				// within those arrays' bounds.
				String[] rowData = {
					e.getSeq(),
					e.getCnname(),
					e.getTotalbill().stripTrailingZeros().toPlainString(),
					e.getPay().stripTrailingZeros().toPlainString(),
					App.Values.refundStr[e.getIsrefund()],
					e.getTime(),
					App.Values.rechargeStr[e.getChanneltype()]
				};
				
				return rowData;
			}
	
			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("流水号"), I18n.t("姓名"), I18n.t("总金额"), I18n.t("实付价格"), I18n.t("状态"), I18n.t("时间"), I18n.t("充值渠道") };
			}
	
	        @Override
			protected int[] getColumnWidth() {
	        	// Gives widths only for the first two columns, serial number and name.
	        	return new int[] {200,150};
			}
	        
			@Override
			public JPanel getOperateButtonPanel() {
				// The refund runs in this order: check the selection and its status, check
				// permission, find the local payment record and reservation order, pick a refund
				// mode, refund through the original channel when online, post a reversing
				// recharge, then mark the local records. Each failed step shows a message and
				// returns before any later step runs.
				ActionListener btnListener = (e) -> {
					CatererRecordResponse selectedEntity = accountRecordTable.getSelectedEntity();
					if (selectedEntity == null) {
						return;
					}
					
					Integer isrefund = selectedEntity.getIsrefund();
					// Only rows whose isrefund equals Utils.ZERO can be refunded. Any other row
					// reports its current status text instead.
					if (!Utils.ZERO.equals(isrefund)) {
						MessageDialog.show(I18n.t("该订单已经：")+App.Values.refundStr[isrefund]);
						return;
					}
					
					// Continues only when the operator passes the permission check on
					// UserThronesEntity::getIsreverse.
					if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsreverse)) {
						return;
					}
					
					JButton curBtn = (JButton) e.getSource();
					// Buttons are told apart by component name, which is set from btnVlaues below.
					if (curBtn.getName().equals("refund")) {
						
						String seq = selectedEntity.getSeq();	//充值流水单号
						
						// The recharge serial number is stored as scanPayCode on payment records
						// with sourceType 9. Only the first matching record is used.
						Map<String, Object> map = Utils.getMap("scanPayCode", seq);
						map.put("sourceType", 9);
						List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByParams(map);
						if (!Utils.isNotEmpty(paymentRecordEntities)) {
							MessageDialog.show(I18n.t("本地无该充值订单"));
							return;
						}
						PaymentRecordEntity paymentRecordEntity = paymentRecordEntities.get(0);
						
						// The payment method decides which refund mode is allowed. Every refund
						// call and the reversing record use the original paymentAmount.
						Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
						BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
						String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
						
						// The reservation order with chce1001 equal to the serial number supplies
						// chce1015 for the reversing record. It is marked as refunded on success.
						Map<String, Object> paramsMap = Utils.getMap("chce1001", seq);
						List<CatererReservationOrderDto> catererReservationOrderDtos = 
								GetSqlite.getCatererReservationOrderService().selectByCondition(paramsMap);
						if (Utils.isEmpty(catererReservationOrderDtos)) {
							MessageDialog.show(I18n.t("充值记录未找到"));
							return;
						}
						CatererReservationOrderDto reservationOrderDto = catererReservationOrderDtos.get(0);
						
						// Null means the operator cancelled. Value 1 is allowed only for payment
						// method 7, and value 2 only for methods 4 and 1. Any other returned value
						// skips both checks and the online refund, and is sent with channel type
						// 0.
						Integer value = SelectPaymentDialog.loadDialog(paymentAmount);
						if (value == null) {
							return ;
						}
						
						if (1 == value && 7 != paymentMethod) {
							MessageDialog.show(I18n.t("原订单未使用储值支付"));
							return ;
						}
						if (2 == value && (4 != paymentMethod && 1 != paymentMethod)) {
							MessageDialog.show(I18n.t("原订单未使用在线支付"));
							return ;
						}
						CatererRechargeRequest record = new CatererRechargeRequest();
						if (2 == value) {
							// A scan payment (method 4) takes the path that reads unionJsonObj
							// for the bank or trace refund. A bank card payment (method 1) goes
							// to the MIS POS refund in the else branch.
							if (4 == paymentMethod) {
								// The stored payment JSON decides the route. cod_answ_cod or abcNo
								// selects a BMP refund; otherwise info supplies merchantId and
								// traceNo for a trace refund.
								JSONObject payMessage = JSON.parseObject(unionJsonObj);
								String codAnswCod = payMessage.getString("cod_answ_cod");
								String abcNo = payMessage.getString("abcNo");
								JSONObject info = payMessage.getJSONObject("info");
								// A record with neither info nor cod_answ_cod stops here, even
								// when abcNo is present.
								if (info == null && Utils.isEmpty(codAnswCod)) {
									MessageDialog.show(I18n.t("请确认使用农行主扫或BMP被扫"));
									return ;
								}
								
								// The operator must confirm a refund through the original route
								// before any request is sent.
								boolean show = ConfirmDialog.show(I18n.t("是否按原路退款？"));
								if (!show) {
									return ;
								}
                                if (Utils.isNotEmpty(codAnswCod) || Utils.isNotEmpty(abcNo)) {
                                    // The fresh order code is passed only to bmpRefund.
                                    // responseDto is replaced by whichever refund call runs.
                                    String orderCode = Utils.orderCode();
                                    ResponseDto responseDto = ResponseDto.error(I18n.t("未连接"));
                                    if (Utils.isNotEmpty(abcNo)) {
                                        // When abcNo is present it alone identifies the payment;
                                        // otherwise the stored out_trade_no is used.
                                        responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpRefund(paymentAmount, abcNo);
                                    }else{
                                    	responseDto = GetSqlite.getCatererABCPayConfigService().bmpRefund(paymentAmount, payMessage.getString("out_trade_no"), orderCode);
                                    }
                                    if (!responseDto.isSuccess()) {
                                        MessageDialog.show(responseDto.getMessage());
                                        return;
                                    }
                                    if (Utils.isNotEmpty(abcNo)) {
                                        // Success needs retFields to be present, retCode to be
                                        // "0000" and refundStatus to be "SUCCESS". In every other
                                        // case retMessage is shown.
                                        JSONObject data = JSON.parseObject(responseDto.getData().toString());
                                        String retCode = data.getString("retCode");
                                        String retMessage = data.getString("retMessage");
                                        JSONObject retFields = data.getJSONObject("retFields");
                                        if (retFields == null) {
                                            MessageDialog.show(retMessage);
                                            return;
                                        }
                                        String refundStatus = retFields.getString("refundStatus");
                                        if (!"0000".equals(retCode) || !"SUCCESS".equals(refundStatus)) {
                                            MessageDialog.show(retMessage);
                                            return;
                                        }
                                    } else {
                                        // Both the envelope return_code and the answer code must
                                        // be "00". codAnswCod is reused here to hold the answer
                                        // code from the reply.
                                        BMPK0005Response response = JSON.parseObject(responseDto.getData().toString(), BMPK0005Response.class);
                                        String code = response.getReturn_code();
                                        String msg = response.getReturn_msg();
                                        if (!"00".equals(code)) {
                                            MessageDialog.show(msg);
                                            return;
                                        }
                                        codAnswCod = response.getCod_answ_cod();
                                        String txtAnswInfo = response.getTxt_answ_info();
                                        if (!"00".equals(codAnswCod)) {
                                            MessageDialog.show(txtAnswInfo);
                                            return;
                                        }
                                    }
                                } else {
									// info is non-null here: the earlier check required info or
									// cod_answ_cod, and this branch runs only when cod_answ_cod
									// and abcNo are both empty. Success needs returnCode "0000".
									String merchantId = info.getString("merchantId");
									String traceNo = info.getString("traceNo");
									JSONObject object = MemberCatererSynchronized.refundTrace(traceNo, merchantId, paymentAmount.toPlainString());
									String returnCode = object.getString("returnCode");
									if (!"0000".equals(returnCode)) {
										MessageDialog.show(object.getString("returnMessage"));
										return ;
									}
								}
							} else {
								// Bank card path for payment method 1. The stored checkNo
								// identifies the original POS transaction, and transDate is in
								// MMdd form.
								JSONObject payMessage = JSON.parseObject(unionJsonObj);
								String checkNo = payMessage.getString("checkNo");
								String transDate = payMessage.getString("transDate");
								String nowDate = DateUtils.nowDate("MMdd");
								// Only same-day voids are allowed. For example, transDate 0315 on
								// another day shows 03-15 in the message. A missing transDate
								// skips this check.
								if (Utils.isNotEmpty(transDate) && !nowDate.equals(transDate)) {
									MessageDialog.show(I18n.t("只允许当天订单撤销，该订单支付日期为：") + transDate.substring(0, 2) + "-" + transDate.substring(2, 4));
									return ;
								}
								// The POS amount is in cents, so 12.34 becomes 1234. intValue
								// drops anything past two decimals.
								int intValue = paymentAmount.multiply(Utils.HUNDRED).intValue();
								ResultResponse resultResponse = MisPaymentClient.refundRequest(intValue, Utils.orderCode(), checkNo);
								String respMsg = resultResponse.getRespMsg();
								// Any non-empty respMsg counts as a failure before the result code
								// is read.
								if (Utils.isNotEmpty(respMsg)) {
									MessageDialog.show(respMsg);
									return ;
								}
								String resultCode = resultResponse.getResultCode();
								String resultMsg = resultResponse.getResultMsg();
								// resultCode must be "0", and the transData body must then report
								// isSuccessCode true.
								if (!"0".equals(resultCode)) {
									MessageDialog.show(resultMsg);
									return ;
								}
								CommonResponse commonResponse = JSON.parseObject(resultResponse.getTransData(), CommonResponse.class);
								Boolean successCode = commonResponse.isSuccessCode();
								String resMsg = commonResponse.getResMsg();
								if (!successCode) {
									MessageDialog.show(resMsg);
									return ;
								}
							}
							// Channel type 1 marks an online refund. Stored-value and any other
							// mode fall to 0.
							record.setChanneltype(1);
						}else {
							record.setChanneltype(0);
						}
						// The reversing recharge carries isrefund 1, the original amount, and
						// oldseq pointing at the refunded recharge.
						record.setCnname(catererDto.getUserName());
						record.setIdcard(catererDto.getIdCard());
						record.setZsje(reservationOrderDto.getChce1015());
						record.setIsrefund(1);
						record.setMoney(paymentAmount);
						record.setOldseq(seq);
						// An online refund has already completed by this point. If this call
						// fails, the money has been returned while the recharge and local records
						// stay unchanged.
						ResponseDto responseDto = MemberCatererSynchronized.rechargeMember(record);
						if (responseDto.isSuccess()) {
							MessageDialog.show(I18n.t("退款成功！"));
							// Local state changes only after a successful reversal: the payment
							// record gets status 1 and the reservation gets isrefund 9 and
							// chce1022 "99". The table is then reloaded to show the new status.
							paymentRecordEntity.setStatus(1);
							GetSqlite.getPaymentRecordService().updateByPrimaryKey(paymentRecordEntity);
		        			reservationOrderDto.setIsrefund(9);
		        			reservationOrderDto.setChce1022("99");
		        			GetSqlite.getCatererReservationOrderService().updateById(reservationOrderDto);
		        			accountRecordTable.search();
						}else {
							if (2 == value) {
								// For online refunds the message tells the operator the customer
								// was already refunded and to record it as a cash refund instead.
								ConfirmDialog.show(I18n.t("反充值失败，客户已经在线退款，可使用现金并标识退款的方式。"));
							}else {
								MessageDialog.show(responseDto.getMessage());
							}
						}
					}
				};
	        	// Adds right-aligned buttons to the base operate panel. Each text/name pair makes
	        	// one button, and a new name needs its own branch in btnListener.
	        	JPanel buttonPanel = super.getOperateButtonPanel();
	    		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

	    		String[][] btnVlaues = { { I18n.t("退 款"), "refund" } };

	    		for (String[] btnVal : btnVlaues) {
	    			JButton btn = new JButton(btnVal[0]);
	    			btn.setName(btnVal[1]);
	    			btn.setBackground(Color.WHITE);
	    			btn.setForeground(App.Swing.COMMON_ORANGE);
	    			btn.setBorder(App.Swing.BUTTON_BORDER);
	    			btn.setPreferredSize(new Dimension(80, 35));
	    			btn.addActionListener(btnListener);
	    			buttonPanel.add(btn);
	    		}

	    		return buttonPanel;
			}
		};
		
		// The first query of the recharge table runs here, while the panel is built.
		accountRecordTable.search();
		
		JPanel conentPanel = accountRecordTable.getConentPanel();
		contentPanel.add(conentPanel, BorderLayout.CENTER);
		
		return contentPanel;
	}

/**
 * Builds the consumption tab. It uses the same two-source query as the recharge tab, but with
 * remote type 1 and local orderType 0, and its rows show how subsidies split the bill. It does not
 * query while being built.
 */
private JPanel getConsumeTable() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setPreferredSize(new Dimension(1024, 560));
		consumeTable = new JPageTable<CatererRecordResponse>() {
			@Override
			public List<CatererRecordResponse> getData(Pages<?> page) {
				if (Config.isWuxi) {
					String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyyMMdd");
					String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyyMMdd");
					CatererTransactionQueryRequest request = new CatererTransactionQueryRequest();
					request.setCurrent(page.getCurPage());
					request.setSize(page.getPageSize());
					request.setOrgid(catererDto.getOrgId());
					request.setStartdate(beginTime);
					request.setEnddate(endTime);
					request.setIdcard(catererDto.getIdCard());
					request.setType(1);
					ResponseDto responseDto = MemberCatererSynchronized.queryTransactions(request);
					if (responseDto.isSuccess()) {
						JSONObject response = JSON.parseObject(String.valueOf(responseDto.getData()));
						Integer total = response.getInteger("total");
						page.setTotalCount(total);
						return JSON.parseArray(JSON.toJSONString(response.getJSONArray("records")), CatererRecordResponse.class);
					} else {
						String message = responseDto.getMessage();
						if(Utils.isEmpty(message)) {
							MessageDialog.show(I18n.t("网络连接异常"));
						}else {
							MessageDialog.show(responseDto.getMessage());
						}
						page.setTotalCount(0);
						return new ArrayList<CatererRecordResponse>();
					}
				}else {
					String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd");
					String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd");
					page.getParams().put("beginTime", beginTime);
					page.getParams().put("endTime", endTime);
					page.getParams().put("orderType", 0);
					page.getParams().put("status", "20");
					page.getParams().put("chcp0123", catererDto.getIdCard());
					
					List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByPage(page);
					return changeOrder(catererReservationOrderDtos);
				}
			}
	
			@Override
			public String[] getRowData(CatererRecordResponse e) {
				
				// The government subsidy column is the sum of sqbt, qxbt and jdbt; for example 2 +
				// 1 + 0.5 shows as 3.5. Org subsidy and qtbt get their own columns.
				BigDecimal sqbt = e.getSqbt().add(e.getQxbt()).add(e.getJdbt());
				BigDecimal orgbt = e.getOrgbt();
				
				String[] rowData = {
					e.getSeq(),
					e.getCnname(),
					e.getTotalbill().stripTrailingZeros().toPlainString(),
					e.getPay().stripTrailingZeros().toPlainString(),
					Utils.formatMoney(orgbt),
					Utils.formatMoney(sqbt),
					Utils.formatMoney(e.getQtbt()),
					App.Values.refundStr[e.getIsrefund()],
					e.getTime()
				};
				
				return rowData;
			}
	
			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("流水号"), I18n.t("姓名"), I18n.t("总金额"), I18n.t("实付价格"), I18n.t("机构补贴"), I18n.t("政府补贴"), I18n.t("农行优惠"), I18n.t("状态"), I18n.t("时间") };
			}
	
	        @Override
			protected int[] getColumnWidth() {
	        	// Gives eight widths for nine columns, so no width is set for the time column.
	        	return new int[] {200,150,80,80,80,80,80,80};
			}
		};
		
		JPanel conentPanel = consumeTable.getConentPanel();
		contentPanel.add(conentPanel, BorderLayout.CENTER);
		
		return contentPanel;
	}
	

private JPanel getOrderTable() {
	JPanel contentPanel = new JPanel(new BorderLayout());
	contentPanel.setPreferredSize(new Dimension(1024, 560));
	orderTable = new JPageTable<CatererRecordResponse>() {
		@Override
		public List<CatererRecordResponse> getData(Pages<?> page) {
			if (Config.isWuxi) {
				String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyyMMdd");
				String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyyMMdd");
				CatererTransactionQueryRequest request = new CatererTransactionQueryRequest();
				request.setCurrent(page.getCurPage());
				request.setSize(page.getPageSize());
				request.setOrgid(catererDto.getOrgId());
				request.setStartdate(beginTime);
				request.setEnddate(endTime);
				request.setIdcard(catererDto.getIdCard());
				request.setType(2);
				ResponseDto responseDto = MemberCatererSynchronized.queryTransactions(request);
				if (responseDto.isSuccess()) {
					JSONObject response = JSON.parseObject(String.valueOf(responseDto.getData()));
					Integer total = response.getInteger("total");
					page.setTotalCount(total);
					return JSON.parseArray(JSON.toJSONString(response.getJSONArray("records")), CatererRecordResponse.class);
				} else {
					String message = responseDto.getMessage();
					if(Utils.isEmpty(message)) {
						MessageDialog.show(I18n.t("网络连接异常"));
					}else {
						MessageDialog.show(responseDto.getMessage());
					}
					page.setTotalCount(0);
					return new ArrayList<CatererRecordResponse>();
				}
			}else {
				String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd");
				String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd");
				page.getParams().put("beginTime", beginTime);
				page.getParams().put("endTime", endTime);
				page.getParams().put("orderType", 1);
				page.getParams().put("status", "20");
				page.getParams().put("chcp0123", catererDto.getIdCard());
				
				List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByPage(page);
				return changeOrder(catererReservationOrderDtos);
			}
		}

		@Override
		public String[] getRowData(CatererRecordResponse e) {
			
			BigDecimal sqbt = e.getSqbt().add(e.getQxbt()).add(e.getJdbt());
			BigDecimal orgbt = e.getOrgbt();
			
			String[] rowData = {
				e.getSeq(),
				e.getCnname(),
				e.getTotalbill().stripTrailingZeros().toPlainString(),
				e.getPay().stripTrailingZeros().toPlainString(),
				Utils.formatMoney(orgbt),
				Utils.formatMoney(sqbt),
				Utils.formatMoney(e.getQtbt()),
				App.Values.refundStr[e.getIsrefund()],
				e.getTime()
			};
			
			return rowData;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { I18n.t("流水号"), I18n.t("姓名"), I18n.t("总金额"), I18n.t("实付价格"), I18n.t("机构补贴"), I18n.t("政府补贴"), I18n.t("农行优惠"), I18n.t("状态"), I18n.t("时间") };
		}

        @Override
		protected int[] getColumnWidth() {
        	return new int[] {200,150,80,80,80,80,80,80};
		}
	};
	
	JPanel conentPanel = orderTable.getConentPanel();
	contentPanel.add(conentPanel, BorderLayout.CENTER);
	
	return contentPanel;
}

/**
 * Builds the meal-delivery tab with remote type 2 and local orderType 3. Its row layout and
 * subsidy columns are the same as the consumption tab.
 */
private JPanel getDeliveryTable() {
	JPanel contentPanel = new JPanel(new BorderLayout());
	contentPanel.setPreferredSize(new Dimension(1024, 560));
	deliveryTable = new JPageTable<CatererRecordResponse>() {
		@Override
		public List<CatererRecordResponse> getData(Pages<?> page) {
			if (Config.isWuxi) {
				String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyyMMdd");
				String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyyMMdd");
				CatererTransactionQueryRequest request = new CatererTransactionQueryRequest();
				request.setCurrent(page.getCurPage());
				request.setSize(page.getPageSize());
				request.setOrgid(catererDto.getOrgId());
				request.setStartdate(beginTime);
				request.setEnddate(endTime);
				request.setIdcard(catererDto.getIdCard());
				request.setType(2);
				ResponseDto responseDto = MemberCatererSynchronized.queryTransactions(request);
				if (responseDto.isSuccess()) {
					JSONObject response = JSON.parseObject(String.valueOf(responseDto.getData()));
					Integer total = response.getInteger("total");
					page.setTotalCount(total);
					return JSON.parseArray(JSON.toJSONString(response.getJSONArray("records")), CatererRecordResponse.class);
				} else {
					String message = responseDto.getMessage();
					if(Utils.isEmpty(message)) {
						MessageDialog.show(I18n.t("网络连接异常"));
					}else {
						MessageDialog.show(responseDto.getMessage());
					}
					page.setTotalCount(0);
					return new ArrayList<CatererRecordResponse>();
				}
			}else {
				String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd");
				String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd");
				page.getParams().put("beginTime", beginTime);
				page.getParams().put("endTime", endTime);
				page.getParams().put("orderType", 3);
				page.getParams().put("status", "20");
				page.getParams().put("chcp0123", catererDto.getIdCard());
				
				List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByPage(page);
				return changeOrder(catererReservationOrderDtos);
			}
		}

		@Override
		public String[] getRowData(CatererRecordResponse e) {
			
			// Uses the same government subsidy sum as the consumption rows, so both tabs show
			// matching figures for the same data.
			BigDecimal sqbt = e.getSqbt().add(e.getQxbt()).add(e.getJdbt());
			BigDecimal orgbt = e.getOrgbt();
			
			String[] rowData = {
				e.getSeq(),
				e.getCnname(),
				e.getTotalbill().stripTrailingZeros().toPlainString(),
				e.getPay().stripTrailingZeros().toPlainString(),
				Utils.formatMoney(orgbt),
				Utils.formatMoney(sqbt),
				Utils.formatMoney(e.getQtbt()),
				App.Values.refundStr[e.getIsrefund()],
				e.getTime()
			};
			
			return rowData;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { I18n.t("流水号"), I18n.t("姓名"), I18n.t("总金额"), I18n.t("实付价格"), I18n.t("机构补贴"), I18n.t("政府补贴"), I18n.t("农行优惠"), I18n.t("状态"), I18n.t("时间") };
		}

        @Override
		protected int[] getColumnWidth() {
        	return new int[] {200,150,80,80,80,80,80,80};
		}
	};
	
	JPanel conentPanel = deliveryTable.getConentPanel();
	contentPanel.add(conentPanel, BorderLayout.CENTER);
	
	return contentPanel;
}
	
    /**
     * Converts local reservation orders to the row type every tab uses, so both sources render
     * through the same getRowData. Null or empty input gives an empty list.
     */
    private List<CatererRecordResponse> changeOrder(List<CatererReservationOrderDto> catererReservationOrderDtos) {
		List<CatererRecordResponse> catererRecordResponseList = new ArrayList<>();
		if(Utils.isNotEmpty(catererReservationOrderDtos)) {
			for (CatererReservationOrderDto orderDto : catererReservationOrderDtos) {
				BigDecimal chce1015 = orderDto.getChce1015();
				BigDecimal chce1017 = orderDto.getChce1017();
				BigDecimal chce1018 = orderDto.getChce1018();
				BigDecimal chce1019 = orderDto.getChce1019();
				BigDecimal chce1028 = orderDto.getChce1028();	//机构补贴
				// 其余部分作为农行优惠
				BigDecimal qtbt = chce1015.subtract(chce1017).subtract(chce1018).subtract(chce1019).subtract(chce1028);
				CatererRecordResponse catererRecordResponse = new CatererRecordResponse();
		    	catererRecordResponse.setCnname(orderDto.getChce1002());
		    	catererRecordResponse.setIdcard(orderDto.getChcp0123());
		    	catererRecordResponse.setBjpay(orderDto.getMoney1());
		    	// pay and refund both take chce1020. channeltype is set to 1 and zspay to zero for
		    	// every local row.
		    	catererRecordResponse.setPay(orderDto.getChce1020());
		    	catererRecordResponse.setChanneltype(1);
		    	catererRecordResponse.setIsrefund(orderDto.getIsrefund());
		    	catererRecordResponse.setJdbt(chce1018);
		    	catererRecordResponse.setOrgbt(chce1028);
		    	catererRecordResponse.setQtbt(qtbt);
		    	// chce1019, chce1017 and chce1018 fill sqbt, qxbt and jdbt, which getRowData adds
		    	// up for the government subsidy column.
		    	catererRecordResponse.setSqbt(chce1019);
		    	catererRecordResponse.setQxbt(chce1017);
		    	catererRecordResponse.setRefund(orderDto.getChce1020());
		    	// seq comes from chce1001, the same key the refund handler uses to find the
		    	// reservation order again.
		    	catererRecordResponse.setSeq(orderDto.getChce1001());
		    	catererRecordResponse.setTime(orderDto.getCreateTime());
		    	catererRecordResponse.setXjpay(orderDto.getMoney3());
		    	catererRecordResponse.setXxpay(orderDto.getMoney2());
		    	catererRecordResponse.setZspay(BigDecimal.ZERO);
		    	catererRecordResponse.setTotalbill(orderDto.getChce1014());
		    	catererRecordResponseList.add(catererRecordResponse);
			}
		}
		return catererRecordResponseList;
	}

	/**
	 * Constructs the dialog for the given member and keeps no reference to it.
	 */
	public static void loadDialog(CatererDto catererDto) {
		new MemberCatererRecordDialog(catererDto);
	}
}
