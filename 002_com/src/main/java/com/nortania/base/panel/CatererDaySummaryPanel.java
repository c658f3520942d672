/*
 * Builds a cashier summary screen: a date range and a summary-type combo sit above a table whose
 * getData reads payment records for that range and folds them into one row per payment channel
 * plus a summary row. Each record is classed into a type key from 0 to 7, which also indexes NAMES
 * through initDto. Amounts and counts build up in paySumMap, and distinct source IDs and per-party
 * net amounts gathered along the way replace the raw counts just before the rows are emitted.
 * getRowData then formats each row, building the subsidy row's remark from its split amounts.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDaySummaryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 收银汇总
 */
public class CatererDaySummaryPanel extends JPanel implements ILoad {
	/**
	 * Name given to the panel in the constructor, so other code can find it by this string.
	 */
	public static final String COMPONENT_NAME = "CatererDaySummaryPanel";
	private static final long serialVersionUID = -1L;
	/**
	 * Holds the shared object handed out by instance().
	 */
	private static CatererDaySummaryPanel paySummaryPanel;
	DataTable rigthContentPanel;
	private JPanel topContentTwoPanel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JComboBox<JOption> comboBoxType;

	public CatererDaySummaryPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		// init() runs here, so the panel is fully built and has asked for its first load by the
		// time the constructor returns.
		init();
	}

	/**
	 * Creates the panel on the first call and returns that same object afterwards; the constructor
	 * stays public, so callers that use new get separate panels.
	 */
	public static CatererDaySummaryPanel instance() {
		if (paySummaryPanel == null) {
			paySummaryPanel = new CatererDaySummaryPanel();
		}
		return paySummaryPanel;
	}

	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
		this.topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		this.topContentTwoPanel.setOpaque(false);
		// 时间
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		// 下拉
		comboBoxType = new JComboBox<>();
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);

		JLabel lblType = new JLabel();
		lblType.setText(I18n.t("类型："));
		// 时间横线
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		// Both pickers start on today, so the first query covers a single day.
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));
		this.topContentTwoPanel.add(jlbTime);
		this.topContentTwoPanel.add(txtBeginTime);
		this.topContentTwoPanel.add(jlbSeparate);
		this.topContentTwoPanel.add(txtEndTime);

		
		// With Config.isWuxi set, a second option with value 0 is offered; getData maps 0 to
		// source type 9 and any other value to 0, so without this flag only order records are
		// summarised.
		if (Config.isWuxi) {
			JOption[] jOptions = { new JOption(I18n.t("订单汇总"), 1), new JOption(I18n.t("充值汇总"), 0) };
			comboBoxType.setModel(jOptions);
		} else {
			JOption[] jOptions = { new JOption(I18n.t("订单汇总"), 1) };
			comboBoxType.setModel(jOptions);
		}
		
		comboBoxType.setPreferredSize(new Dimension(150, 30));

		this.topContentTwoPanel.add(lblType);
		this.topContentTwoPanel.add(comboBoxType);
		topPanel.add(this.topContentTwoPanel);
		// 查询按钮
		JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.addActionListener(e -> findOrderInfo());
		this.topContentTwoPanel.add(btnSearch);

		rigthContentPanel = new DataTable();
		// Must come after the pickers and combo are set up above, because getData reads them to
		// build its query.
		rigthContentPanel.searchInBackground();
		
		JScrollPane jScrollPane = rigthContentPanel.getJScrollPane();
		
		this.add(topPanel, BorderLayout.NORTH);
		this.add(jScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Re-runs the query with the current picker and combo values; getData adds all the filters
	 * itself.
	 */
	private void findOrderInfo() {
		rigthContentPanel.search();
	}

	@Override
	public void load() {

	}

	/**
	 * Table of summary rows; as an inner class it reads the enclosing panel's pickers and combo
	 * and calls initDto.
	 */
	class DataTable extends JDataTable<CatererDaySummaryDto> {

		@Override
		protected void initComponents() {
			super.initComponents();
		}

		@Override
		public String[] getRowData(CatererDaySummaryDto e) {
			// Null counts or amounts show as 0, so rows built without initDto still render.
			String payInfo = I18n.t("数量：") + (e.getPayNumber() == null ? "0" : e.getPayNumber()) + " | 金额："
					+ (e.getPayAmount() == null ? "0" : e.getPayAmount());
			String refundInfo = I18n.t("数量：") + (e.getRefundNumber() == null ? "0" : e.getRefundNumber()) + " | 金额："
					+ (e.getRefundAmount() == null ? "0" : e.getRefundAmount());
			// Only the subsidy row (type 1) gets a generated remark: its first figure is jdbt +
			// qxbt + sqbt, followed by orgbt and qtbt, while other rows keep their own remark.
			// Because the text is rebuilt from the fields, formatting the same row twice gives the
			// same result.
			e.setRemark(e.getType() != 1 ? e.getRemark()
					: ("政府补贴：" + e.getJdbt().add(e.getQxbt()).add(e.getSqbt()) + " | 机构补贴："+e.getOrgbt()+" | 农行优惠："+e.getQtbt()));
			// Order matches getColumnNames: name, pay info, refund info, total, remark.
			String[] value = { e.getName(), payInfo, refundInfo, Utils.toString(e.getTotalAmount()), e.getRemark() };
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { I18n.t("名称"), I18n.t("收款"), I18n.t("退款"), I18n.t("实收"), I18n.t("说明") };
		}

		@Override
		protected int[] getColumnWidth() {
			return new int[] { 150, 250, 250, 120 };
		}

		/**
		 * Queries payment records from the begin date to the end of the end date, then aggregates
		 * them in one pass; an empty result gives an empty list.
		 */
		@Override
		protected List<CatererDaySummaryDto> getData(Map<String, Object> params) {
			List<CatererDaySummaryDto> catererDaySummaryDtos = new LinkedList<>();
			// Value 0 is the top-up summary: caterer top-ups are saved as payment records with
			// source type 9, orders with source type 0.
			Integer summaryType = comboBoxType.getSelectedItem().getIntValue();

			DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyyMMdd");
			DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyyMMdd");

			Integer consumeNumber = 0;
			Map<String, BigDecimal> consumeNumberMap = new HashMap<>();

			// The begin bound is the epoch-millisecond value of the begin picker's Date.
			params.put("createBeginTime", CatererDaySummaryPanel.this.txtBeginTime.getDates().getTime());

			// The end bound is midnight at the start of the day after the end date, in the system
			// zone, so records made at any time on the end date fall inside the range.
			LocalDateTime localDateTime = CatererDaySummaryPanel.this.txtEndTime.getDate().plusDays(1).atStartOfDay();
			Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
			params.put("createEndTime", instant.toEpochMilli());
			params.put("sourceType", summaryType == 0 ? 9 : 0);
			params.put("greaterPartyId", 0);
			// 收银统计
			Map<Integer, CatererDaySummaryDto> paySumMap = new HashMap<>();
			List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByParams(params);
			if (Utils.isNotEmpty(paymentRecordEntities)) {
				Set<Integer> sourceIds = new HashSet<>();
				Set<Integer> returnSourceIds = new HashSet<>();
				
				Set<Integer> catererSourceIds = new HashSet<>();
				Set<Integer> catererReSourceIds = new HashSet<>();
				
				for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
					String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
					Integer recordType = paymentRecordEntity.getRecordType();
					String otherMethodName = paymentRecordEntity.getOtherMethodName();
					// Amounts are kept as absolute values and direction comes from isRefund, so a
					// record of -30 adds 30 to refunds and subtracts 30 from the total.
					BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount().abs();
					Integer paymentMethod = paymentRecordEntity.getPaymentMethod();

					Integer sourceId = paymentRecordEntity.getSourceId();
					Integer partyId = paymentRecordEntity.getPartyId();

					boolean isRefund = false;
					// A record is a refund when its recordType is 1 or its amount is negative;
					// recordType 0 with a non-negative amount is a payment, and any other
					// non-negative record creates its rows without changing their figures.
					if (recordType == 1 || paymentRecordEntity.getPaymentAmount().compareTo(BigDecimal.ZERO) == -1) {
						isRefund = true;
					}

					// Net amount per party: payments add and refunds subtract, so a party that
					// pays 20 and is refunded 20 nets to zero and is not counted later.
					if (partyId != null) {
						// 计算就餐次数
						BigDecimal hasPaymentAmount = consumeNumberMap.getOrDefault(String.valueOf(partyId),
								BigDecimal.ZERO);
						consumeNumberMap.put(String.valueOf(partyId),
								isRefund ? paymentAmount.multiply(BigDecimal.valueOf(-1)).add(hasPaymentAmount)
										: paymentAmount.add(hasPaymentAmount));
					}

					CatererDaySummaryDto summaryDto = null;
					Integer type = -1;
					// paymentMethod picks the row. Method 4 goes to 7, or to 6 or 5 when
					// unionJsonObj is a JSON object and otherMethodName is one of the two named
					// values. Method 0 goes to 3, 7 goes to 0, and 17, 18 and 19 go to 1. Any
					// other method adds to no channel row but still counts in the summary row.
					if (4 == paymentMethod) {
						// 扫码付，按 otherMethodName 区分微信、支付宝
						type = 7;
						if (Utils.isJSONObject(unionJsonObj) && Utils.isNotEmpty(otherMethodName)) {
							if ("微信".equals(otherMethodName)) {
								type = 6;
							} else if ("支付宝".equals(otherMethodName)) {
								type = 5;
							}
						}
					} else if (0 == paymentMethod) {
						type = 3;
					} else if (7 == paymentMethod) {
						type = 0;
					} else if (17 == paymentMethod || 18 == paymentMethod
							|| 19 == paymentMethod) {
						// 助餐补贴
						type = 1;
						// The subsidy row is fetched here, before the shared block below, so the
						// split amounts land on the same object that block then updates.
						summaryDto = paySumMap.get(type);
						if (summaryDto == null) {
							summaryDto = initDto(type);
						}
						summaryDto.setJdbt(summaryDto.getJdbt().add(BigDecimal.ZERO));
						// Each method feeds one split field with a signed amount: 18 feeds qxbt,
						// 17 feeds orgbt and 19 feeds qtbt, while jdbt and sqbt only ever gain
						// zero here.
						summaryDto.setQxbt(summaryDto.getQxbt().add(
								(18 == paymentMethod ? (isRefund ? paymentAmount.multiply(BigDecimal.valueOf(-1))
										: paymentAmount) : BigDecimal.ZERO)));
						
						summaryDto.setOrgbt(summaryDto.getOrgbt().add(
								(17 == paymentMethod ? (isRefund ? paymentAmount.multiply(BigDecimal.valueOf(-1))
										: paymentAmount) : BigDecimal.ZERO)));
						
						summaryDto.setSqbt(summaryDto.getSqbt().add(BigDecimal.ZERO));

						summaryDto.setQtbt(summaryDto.getQtbt().add(
								(19 == paymentMethod ? (isRefund ? paymentAmount.multiply(BigDecimal.valueOf(-1))
										: paymentAmount) : BigDecimal.ZERO)));
						
						// Source IDs are collected in sets so the subsidy row's counts end up as
						// distinct sources rather than records.
						if(isRefund) {
							catererReSourceIds.add(sourceId);
						}else{
							catererSourceIds.add(sourceId);
						}
					}

					// Shared update for every channel row: a refund adds to the refund amount and
					// count and subtracts from the total, and a payment adds to the pay amount,
					// count and total.
					if (type > -1) {
						if (summaryDto == null) {
							summaryDto = paySumMap.get(type);
							if (summaryDto == null) {
								summaryDto = initDto(type);
							}
						}
						if (isRefund) {
							// 退款
							summaryDto.setRefundAmount(summaryDto.getRefundAmount().add(paymentAmount));
							summaryDto.setRefundNumber(summaryDto.getRefundNumber().add(BigDecimal.ONE));
							summaryDto.setTotalAmount(summaryDto.getTotalAmount().subtract(paymentAmount));
						} else if (recordType == 0) {
							summaryDto.setTotalAmount(summaryDto.getTotalAmount().add(paymentAmount));
							summaryDto.setPayNumber(summaryDto.getPayNumber().add(BigDecimal.ONE));
							summaryDto.setPayAmount(summaryDto.getPayAmount().add(paymentAmount));
						}
						paySumMap.put(type, summaryDto);
					}

					// 订单汇总
					CatererDaySummaryDto dayDto = paySumMap.get(2);
					if (dayDto == null) {
						// Created only for the first record; later records reuse the stored
						// object.
						dayDto = initDto(summaryType == 0 ? 4 : 2);
					}
					if (isRefund) {
						returnSourceIds.add(sourceId);
						dayDto.setRefundAmount(dayDto.getRefundAmount().add(paymentAmount));
						dayDto.setTotalAmount(dayDto.getTotalAmount().subtract(paymentAmount));
					} else if (recordType == 0) {
						sourceIds.add(sourceId);
						dayDto.setTotalAmount(dayDto.getTotalAmount().add(paymentAmount));
						dayDto.setPayAmount(dayDto.getPayAmount().add(paymentAmount));
					}
					paySumMap.put(2, dayDto);
				}

				// Rows are emitted in the fixed order 0, 1, 2, 3, 5, 6, 7. Type 4 is only the name of
				// the summary row (key 2) of a top-up summary.
				if (paySumMap.get(0) != null) {
					catererDaySummaryDtos.add(paySumMap.get(0));
				}

				if (paySumMap.get(1) != null) {
					CatererDaySummaryDto summaryDto = paySumMap.get(1);
					// Counts are overwritten with distinct source IDs, so three subsidy records
					// from two orders give a pay count of 2.
					summaryDto.setRefundNumber(BigDecimal.valueOf(catererReSourceIds.size()));
					summaryDto.setPayNumber(BigDecimal.valueOf(catererSourceIds.size()));
					catererDaySummaryDtos.add(summaryDto);
				}

				if (paySumMap.get(2) != null) {
					CatererDaySummaryDto summaryDto = paySumMap.get(2);
					summaryDto.setRefundNumber(BigDecimal.valueOf(returnSourceIds.size()));
					summaryDto.setPayNumber(BigDecimal.valueOf(sourceIds.size()));
					// consumeNumber counts parties whose net amount is not zero, so a party fully
					// refunded within the range is left out.
					for (String partyId : consumeNumberMap.keySet()) {
						BigDecimal consumeNumberAmount = consumeNumberMap.get(partyId);
						if (consumeNumberAmount.compareTo(BigDecimal.ZERO) != 0) {
							consumeNumber++;
						}
					}
					summaryDto.setConsumeNumber(consumeNumber);
					catererDaySummaryDtos.add(summaryDto);
				}
				
				 if (paySumMap.get(3) != null) { catererDaySummaryDtos.add(paySumMap.get(3)); }
				 if (paySumMap.get(5) != null) { catererDaySummaryDtos.add(paySumMap.get(5));
				 } if (paySumMap.get(6) != null) {
				 catererDaySummaryDtos.add(paySumMap.get(6)); } if
				 (paySumMap.get(7) != null) { catererDaySummaryDtos.add(paySumMap.get(7));
				 }
				 
			}

			return catererDaySummaryDtos;
		}

	}

	/**
	 * Indexed by type key, so entries 0 to 7 must stay in this order; initDto takes each row's
	 * name from here.
	 */
	private static String[] NAMES = { I18n.t("储值卡"), I18n.t("助餐补贴"), I18n.t("订单汇总"), I18n.t("现金"), I18n.t("充值汇总"),
			"支付宝", "微信", I18n.t("扫码付") };

	/**
	 * Returns a row with every amount and count at zero, so the add and subtract calls in getData
	 * never meet a null on these fields.
	 */
	private CatererDaySummaryDto initDto(Integer type) {
		CatererDaySummaryDto summaryDto = new CatererDaySummaryDto();
		summaryDto.setType(type);
		summaryDto.setName(NAMES[type]);
		summaryDto.setJdbt(BigDecimal.ZERO);
		summaryDto.setQxbt(BigDecimal.ZERO);
		summaryDto.setOrgbt(BigDecimal.ZERO);
		summaryDto.setSqbt(BigDecimal.ZERO);
		summaryDto.setQtbt(BigDecimal.ZERO);
		
		summaryDto.setPayAmount(BigDecimal.ZERO);
		summaryDto.setPayNumber(BigDecimal.ZERO);
		summaryDto.setRefundAmount(BigDecimal.ZERO);
		summaryDto.setRefundNumber(BigDecimal.ZERO);
		summaryDto.setTotalAmount(BigDecimal.ZERO);
		summaryDto.setBackCardAmount(BigDecimal.ZERO);
		summaryDto.setBackCardNumber(BigDecimal.ZERO);
		summaryDto.setGiveAmount(BigDecimal.ZERO);
		summaryDto.setGiveNumber(BigDecimal.ZERO);
		summaryDto.setConsumeNumber(0);
		return summaryDto;
	}
}
