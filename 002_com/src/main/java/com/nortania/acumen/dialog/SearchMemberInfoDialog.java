/*
 * Shows a paged member table under a search box so the user can pick one member, and hands the
 * pick to a callback. Each static loadDialog stores the query and callback in static fields before
 * it constructs the dialog, and contentPanel reads them when it builds the table and runs the
 * first search. Edits in the box re-run the paged query with the trimmed text under the
 * nameOrPhoneOrCard key. The confirm button, or a double click on a row, passes the selected row
 * to the callback and then disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class SearchMemberInfoDialog extends JBaseDialog2 {

	private static String title = I18n.t("会员选择");
	private static String carno = I18n.t("卡号");
	private static String name = I18n.t("名称");
	private static String phone = I18n.t("手机号");
	private static String balance = I18n.t("余额");
	private static String integral = I18n.t("积分");
	private static String categery = I18n.t("类型");

	/**
	 * Set by loadDialog to decide whether the dialog opens; the rows shown come from
	 * MemberSynchronized.findMemberByPage, not from this list.
	 */
	private static List<MemberInfoDto> memberInfoDtoList;

	/**
	 * Static, so every instance shares it; each loadDialog call that opens the dialog replaces it,
	 * and the confirm button hands the chosen row to it.
	 */
	private static ICallback<MemberInfoDto> callback;

	/**
	 * Text placed in the search box when the dialog builds; loadDialog maps null to an empty
	 * string and trims it, so it is never null here.
	 */
	private static String originalQuery;

	private JPageTable<MemberInfoDto> table;

	private JTextField txtSearch;

	public SearchMemberInfoDialog() {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		table = new JPageTable<MemberInfoDto>() {

			@Override
			public List<MemberInfoDto> getData(Pages<?> page) {
				return MemberSynchronized.findMemberByPage(page);
			}

			@Override
			protected String[] getRowData(MemberInfoDto memberInfoDto) {
				// Cell order must match getColumnNames: card, name, phone, category, then balance
				// and integral, which the renderer right-aligns as columns 4 and 5.
				String[] rowData = { memberInfoDto.getCardNo(), memberInfoDto.getMemberName(), memberInfoDto.getMemberPhone(), memberInfoDto.getCategoryName(), String.valueOf(memberInfoDto.getBalanceAmount()),
						String.valueOf(memberInfoDto.getSurplusIntegral()) };
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = { carno, name, phone, categery, balance, integral };
				return columnNames;
			}

			@Override
			protected int[] getColumnWidth() {
				int[] columnWidth = { 200, 250, 150, 120, 80 };
				return columnWidth;
			}
		};

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new DoubleMouseListener() {

			@Override
			public void doubleClicked(MouseEvent e) {
				btnConfirm.doClick();
			}
		});

		// 表头和单元格对齐：前四列居左，余额和积分居右
		table.getTableHeader().setDefaultRenderer(new tableHeaderRenderer());
		table.setDefaultRenderer(Object.class, new tableHeaderRenderer());

		JPanel panel = table.getConentPanel();

		// Fills the box before the first search so that search uses the loadDialog query; unlike
		// the document listener, this search runs even on empty text, as with the callback-only
		// loadDialog.
		txtSearch = new JTextField(originalQuery);
		txtSearch.setFont(FontConfig.baseFont);

		// 按原始查询先查询一次
		table.search(Utils.getMap("nameOrPhoneOrCard", txtSearch.getText()));
		// 默认选中第一行
		SwingUtilities.invokeLater(() -> {
			// Runs after the events already queued on the event dispatch thread; with no rows,
			// nothing is selected.
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
				table.getSelectionModel().setLeadSelectionIndex(0);
			}
		});

		JPanel contentPanel = new JPanel();
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(panel, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE).addComponent(txtSearch)).addContainerGap()));

		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
				.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(panel, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE).addContainerGap()));

		// Sets the preferred size of the whole content area; the search field keeps a fixed height
		// of 35 while the table panel takes any extra space.
		contentPanel.setPreferredSize(new Dimension(900, 647));
		bindListener();

		return contentPanel;
	}

	@Override
	public void bindHotKey() {
		super.bindHotKey();
		// Adds the shared hot keys to the table after the base dialog's own bindings.
		Common.bindHotKey(table);
	}

	public void bindListener() {
		// With no row selected, the lead index is set to 0 before getSelectedEntity reads the
		// selection; the callback runs before dispose, while the dialog is still open.
		btnConfirm.addActionListener(e -> {
			// 如果没有选择，则选择第一行
			if (table.getSelectedRow() < 0) {
				table.getSelectionModel().setLeadSelectionIndex(0);
			}
			MemberInfoDto selectedEntity = table.getSelectedEntity();
			callback.confirm(selectedEntity);
			dispose();
		});

		txtSearch.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changeValue(DocumentEvent e) {
				String searchContent = txtSearch.getText().trim();
				// Empty or blank text starts no new search, so clearing the box leaves the last
				// results in the table; the selection step below still runs.
				if (Utils.isNotEmpty(searchContent)) {
					table.search(Utils.getMap("nameOrPhoneOrCard", searchContent));
				}

				// 选中第一行
				SwingUtilities.invokeLater(() -> {
					if (table.getRowCount() > 0) {
						table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
						table.getSelectionModel().setLeadSelectionIndex(0);
					}
				});
			}
		});
	}

	/**
	 * Left-aligns the text of columns 0 to 3 and right-aligns column 4 onward, for header and body
	 * cells alike.
	 */
	class tableHeaderRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel lblColumn1 = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			lblColumn1.setHorizontalAlignment(SwingConstants.LEFT); // 表头文本居左
			if (column >= 4) {
				lblColumn1.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return lblColumn1;
		}
	}

	/**
	 * 加载对话框
	 * 
	 * @param query
	 *            原始查询
	 * @param memberInfoDtoList
	 *            数据源
	 * @param callback
	 *            回调
	 */
	public static void loadDialog(String query, List<MemberInfoDto> memberInfoDtoList, ICallback<MemberInfoDto> callback) {
		// A null callback fails here, before any static field is changed.
		Objects.requireNonNull(callback, "callback is null");
		if (query == null) {
			query = "";
		}
		originalQuery = query.trim();
		SearchMemberInfoDialog.memberInfoDtoList = memberInfoDtoList;
		// When Utils.isEmpty reports the list empty, neither the callback nor the dialog runs,
		// though originalQuery and the list field have already been set.
		if (Utils.isEmpty(memberInfoDtoList)) {
			return;
		}
		// A single match skips the dialog and is confirmed at once, so the static callback field
		// is not replaced in this case.
		if (memberInfoDtoList.size() == 1) {
			callback.confirm(memberInfoDtoList.get(0));
			return;
		}
		SearchMemberInfoDialog.callback = callback;
		new SearchMemberInfoDialog();
	}

	/**
	 * 加载对话框
	 * 
	 * @param callback
	 *            回调
	 */
	public static void loadDialog(ICallback<MemberInfoDto> callback) {
		Objects.requireNonNull(callback, "callback is null");
		// Always opens the dialog with an empty query, so the first search in contentPanel passes
		// an empty string.
		originalQuery = "";
		memberInfoDtoList = new ArrayList<>();
		SearchMemberInfoDialog.callback = callback;
		new SearchMemberInfoDialog();
	}
}
