/*
 * Lists one company's orders with status 5 in a table showing order code, amount, time and
 * remarks, with a select-all box and Confirm/Cancel buttons. The constructor rejects a null
 * company id before building anything. Every table load adds that id and the status to the query
 * parameters. The dialog makes itself visible at the end of construction.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class ArrearsOrderDialog extends JBaseDialog {
	
	/**
	 * Read by getData on every load, so it must be set before initComponents builds the table.
	 */
	Integer companyId;

	public ArrearsOrderDialog(Integer companyId) {
		super(I18n.t("选择挂账订单结账"),735,566);
		// Fails fast with a NullPointerException, so no dialog is built or shown for a missing
		// company.
		if(companyId == null){
			throw new NullPointerException("companyId is null");
		}
		this.companyId = companyId;
		super.initComponents();
		this.setVisible(true);
	}
	
	@Override
	protected Component contentPanel() {
		JPanel contentPane=new JPanel();
		
		btnConfirm = new JConfirmButton();
		btnCancel = new JCancelButton();
		chkSelectAll = new JCheckBox();
		
		contentPane.setBackground(new Color(245, 245, 245));
		
		final JDataTable<OrderInfoDto> dateTable = new JDataTable<OrderInfoDto>() {
			@Override
			public List<OrderInfoDto> getData(Map<String, Object> parmas) {
				// Overwrites these two keys in whatever map the table passes in, so callers cannot
				// widen the query to other companies or statuses.
				parmas.put("companyId", ArrearsOrderDialog.this.companyId);
				parmas.put("orderStatus", 5);
				return GetSqlite.getOrderService().selectDtoByParmas(parmas);
			}
			@Override
			public String[] getRowData(OrderInfoDto t) {
				// Amount shown is shouldmoney minus discountAmount, e.g. 100.00 − 15.00 gives
				// 85.00.
				String[] rowData = { 
						Utils.toString(t.getId()),
						t.getOrderCode(),
						Utils.toString(t.getShouldmoney().subtract( t.getDiscountAmount())),
						DateUtils.dateToDateTimeStr(t.getCreateTime()),
						I18n.t("操作员"),
						t.getRemarks()
				};
				return rowData;
			}
			@Override
			public String[] getColumnNames() {
				String[] columnName = { "order_id",
						I18n.t("订单号"), 
						I18n.t("挂账金额"),
						I18n.t("挂账时间"),
						I18n.t("操作员"), 
						I18n.t("订单备注") };
				return columnName;
			}
			@Override
			public int[] getColumnWidth() {
				// Only the first column, the internal order id, gets a width, and it is 0.
				return new int[] { 0 };
			}
		};
		
		final JScrollPane jScrollPane = dateTable.getJScrollPane();
		btnCancel.addActionListener(e -> {
			dispose();
		});
		chkSelectAll.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14f));
		chkSelectAll.setText(I18n.t("全 选"));
		chkSelectAll.setFocusable(false);
		chkSelectAll.setOpaque(false);
		// Ticking selects every table row and unticking clears the whole selection; it does not
		// follow manual row selection changes.
		chkSelectAll.addActionListener(e -> {
			if (chkSelectAll.isSelected()) {
				dateTable.selectAll();
			} else {
				dateTable.clearSelection();
			}
		});

		GroupLayout contentPaneLayout = new GroupLayout(contentPane);
		contentPane.setLayout(contentPaneLayout);
		contentPaneLayout.setHorizontalGroup(
			contentPaneLayout.createParallelGroup()
				.addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
				.addGroup(GroupLayout.Alignment.TRAILING, contentPaneLayout.createSequentialGroup()
					.addGap(15, 15, 15)
					.addComponent(chkSelectAll, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
					.addGap(35, 35, 35)
					.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
					.addGap(26, 26, 26))
		);
		contentPaneLayout.setVerticalGroup(
			contentPaneLayout.createParallelGroup()
				.addGroup(contentPaneLayout.createSequentialGroup()
					.addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 461, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(chkSelectAll, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		return contentPane;
	}
	
	public static void loadDialog(Integer companyId) {
		new ArrearsOrderDialog(companyId);
	}
	
	/**
	 * Created in contentPanel, not in the constructor, so they are null until initComponents has
	 * run.
	 */
	private JButton btnCancel;
	private JButton btnConfirm;
	private JCheckBox chkSelectAll;

}
