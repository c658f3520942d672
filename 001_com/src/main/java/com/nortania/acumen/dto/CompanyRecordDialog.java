/*
 * Shows a two-tab dialog that lists one company's arrears orders and its repayment records, each
 * as a JDataTable inside a scroll pane. loadDialog is the entry point: it reloads the static map
 * from user id to nickname, stores the company id in a static field, and only then builds the
 * dialog. The table callbacks read both statics when they run, so they see whatever the last
 * loadDialog call set.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDialog;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

public class CompanyRecordDialog extends JDialog {

	static Integer companyId;

	/**
	 * Shared by all instances and rebuilt from every user on each loadDialog call, so an operator
	 * id with no matching user yields null in the row.
	 */
	static Map<Integer, String> userName = new HashMap<>();

	protected CompanyRecordDialog() {
		super("挂账/还款 记录");
		this.initComponents();
	}

	@Override
	protected Component contentPanel() {
		JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.setPreferredSize(new Dimension(700, 460));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());

		contentPanel.addTab("挂账记录", getArrearsRecordPanel());
		contentPanel.addTab("还款记录", getPaymentRecordPanel());

		return contentPanel;
	}

	public Component getArrearsRecordPanel() {
		JDataTable dataTable = new JDataTable<OrderInfoDto>() {

			@Override
			public List<OrderInfoDto> getData(Map<String, Object> params) {
				// The caller's params map is extended in place with the company filter and a fixed
				// order status of 5 before the query runs.
				params.put("companyId", companyId);
				params.put("orderStatus", 5);

				return GetSqlite.getOrderService().selectDtoByParmas(params);
			}

			@Override
			public String[] getRowData(OrderInfoDto e) {
				return new String[] { e.getOrderCode(), DateUtils.dateToDateTimeStr(e.getCheckoutTime()),
						Utils.toString(e.getRealitymoney()), userName.get(e.getEmployeeId()) };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { "单号", "挂账时间", "挂账金额", "操作员" };
			}
		};

		return dataTable.getJScrollPane();
	}

	public Component getPaymentRecordPanel() {
		JDataTable dataTable = new JDataTable<PaymentRecordEntity>() {

			@Override
			public List<PaymentRecordEntity> getData(Map<String, Object> params) {
				// Ignores the params map and loads every repayment for the stored company id.
				return GetSqlite.getPaymentRecordService().selectByCompanyId(companyId);
			}

			@Override
			public String[] getRowData(PaymentRecordEntity e) {
				return new String[] { DateUtils.dateToDateTimeStr(e.getCreateTime()), e.getPaymentAmount().toString(),
						Common.PAY_MOTHOD_TEXT.get(e.getPaymentMethod()), userName.get(e.getLastOperateId()) };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { "还款日期", "还款金额", "支付方式", "操作员" };
			}
		};

		return dataTable.getJScrollPane();
	}

	public static void loadDialog(Integer companyId) {
		List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		// Clearing first drops nicknames of users that selectAll no longer returns; the result of
		// put inside the loop is not used.
		userName.clear();
		userEntities.stream().forEach(u -> {
			String s = userName.put(u.getId(), u.getNickname());
		});
		CompanyRecordDialog.companyId = companyId;

		new CompanyRecordDialog();
	}
}
