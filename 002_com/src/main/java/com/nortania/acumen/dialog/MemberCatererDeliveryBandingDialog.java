/*
 * Shows a dialog for choosing a caterer delivery person to bind or unbind. The static loadDialog
 * methods put the mode, title, already-bound list and callback into static fields and then build
 * the dialog, which reads them. contentPanel builds a search bar, a paged table filled by
 * MemberCatererSynchronized.catererDeliveryFind and a table of already bound entries. In mode 1
 * (unbind) the search bar and paged table are hidden and confirm acts on the bound table;
 * otherwise it acts on the paged table. After a yes/no prompt, the chosen entry goes to the
 * callback and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 带餐员绑定/解绑弹窗
 */
public class MemberCatererDeliveryBandingDialog extends JBaseDialog2 {
	
	/**
	 * Static, so it must be set before the constructor's super(title) runs; loadDialog does this
	 * before calling new.
	 */
	private static String title;
	/**
	 * Receives the confirmed entry; both loadDialog overloads reject a null callback, so confirm
	 * can call it without a check.
	 */
	private static ICallback<CatererDeliveryDto> callback;
	private JPageTable<CatererDeliveryDto> table;
	private JDataTable<CatererDeliveryDto> hasBandingTable;
	/**
	 * Returned as is by the bound table's getData, so that table shows exactly this list. The
	 * one-argument loadDialog sets it to an empty list.
	 */
	private static List<CatererDeliveryDto> catererDeliveryDtoList;
	private JTextField txtSearch;
	private JConfirmButton btnSearch;
	
	/** 0: 绑定, 1: 解绑 */
	private static Integer type;
	
	/**
	 * 构造函数
	 */
	public MemberCatererDeliveryBandingDialog() {
		// Uses whatever static title is present, so building the dialog without loadDialog shows
		// the previous or a null title.
		super(title);
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		/** 搜索框 */
		txtSearch = new JTextField();
		txtSearch.setFont(FontConfig.baseFont);
		txtSearch.setPreferredSize(new Dimension(700, 35));
		/** 搜索按钮 */
		btnSearch = new JConfirmButton();
		btnSearch.setText(I18n.t("查询"));
		btnSearch.setPreferredSize(new Dimension(120, 35));
		/** 布局面板 */
		JPanel topPanel = new JPanel();
		topPanel.add(txtSearch);
		topPanel.add(btnSearch);
		/** 已绑定的带餐员列表 */
		hasBandingTable = new JDataTable<CatererDeliveryDto>() {
			@Override
			protected List<CatererDeliveryDto> getData(Map<String, Object> params) {
				return catererDeliveryDtoList;
			}
			@Override
			protected String[] getRowData(CatererDeliveryDto memberInfoDto) {
				String[] rowData = {
						memberInfoDto.getUserCode(),
						Utils.desensitizeName(memberInfoDto.getUserName()),
						Utils.desensitizeIDCard(memberInfoDto.getIdCard()),
						memberInfoDto.getMobile()
				};
				return rowData;
			}
			@Override
			protected String[] getColumnNames() {
				String[] columnNames = {
						I18n.t("已绑定带餐员卡号"),
						I18n.t("已绑定带餐员名称"),
						I18n.t("身份证号"),
						I18n.t("号码")
				};
				return columnNames;
			}
		};
		// Fills the bound table once, from the static list; no later call in this class reloads
		// it.
		hasBandingTable.search();
		JScrollPane jScrollPane = hasBandingTable.getJScrollPane();
		/** 分页表格,查询带餐员列表 */
		table = new JPageTable<CatererDeliveryDto>() {
			@Override
			public List<CatererDeliveryDto> getData(Pages<?> page) {
				// Adds levelType 0 to the query parameters of every page request before the fetch,
				// whatever the search text is.
				page.getParams().put("levelType", 0);
				return MemberCatererSynchronized.catererDeliveryFind(page);
			}
			@Override
			protected String[] getRowData(CatererDeliveryDto memberInfoDto) {
				String[] rowData = {
						memberInfoDto.getUserCode(),
						Utils.desensitizeName(memberInfoDto.getUserName()),
						Utils.desensitizeIDCard(memberInfoDto.getIdCard()),
						memberInfoDto.getMobile(),
						memberInfoDto.getCatererName()
				};
				return rowData;
			}
			@Override
			protected String[] getColumnNames() {
				String[] columnNames = {
						I18n.t("带餐员卡号"),
						I18n.t("带餐员名称"),
						I18n.t("身份证号"),
						I18n.t("号码"),
						I18n.t("已绑定的助餐用户"),
				};
				return columnNames;
			}
			@Override
			protected int[] getColumnWidth() {
				int[] columnWidth = {120,150,150,120};
				return columnWidth;
			}
		};
		// Single selection means getSelectedEntity in the confirm handler refers to one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// A double click runs the same confirm handler, including its confirmation prompt.
				btnConfirm.doClick();
			}
		});
		JPanel panel = table.getConentPanel();
		// Deferred until the search has filled the rows. With 3 rows, it selects row 2, then sets
		// the lead index to 0.
		SwingUtilities.invokeLater(() -> {
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
				table.getSelectionModel().setLeadSelectionIndex(0);
			}
		});
		// The field is still empty when the dialog is built, so the first page is loaded with an
		// empty search value.
		table.search(Utils.getMap("search", txtSearch.getText()));
		JPanel  contentPanel = new JPanel();
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(panel, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
					.addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
					.addComponent(topPanel))
				.addContainerGap())
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(topPanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(panel, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
				.addContainerGap())
		);
		contentPanel.setPreferredSize(new Dimension(900, 647));
		// Must run after btnSearch is created above, since the listeners are attached to it and to
		// btnConfirm.
		bindListener();
		/** 解除绑定时修改弹窗布局 */
		if (1 == type.intValue()) {
			// In unbind mode only the bound table stays visible, which matches the confirm handler
			// reading from hasBandingTable.
			topPanel.setVisible(false);
			panel.setVisible(false);
		}
		return contentPanel;
	}
	
	

	@Override
	public void bindHotKey() {
		super.bindHotKey();
		// Adds the shared hot-key bindings for the paged table after the base dialog's own
		// bindings.
		Common.bindHotKey(table);
	}



	public void bindListener() {
		btnConfirm.addActionListener(e -> {
			CatererDeliveryDto selectedEntity = null;
			// In unbind mode a selected row in the bound table is required; otherwise a message is
			// shown and nothing else happens.
			if (1 == type.intValue()) {
				if (!hasBandingTable.hasSelectedRow()) {
					MessageDialog.show(I18n.t("请选中需要解绑的带餐员"));
					return;
				}
				selectedEntity = hasBandingTable.getSelectedEntity();
			} else {
				if (table.getSelectedRow() < 0) {
					// In bind mode with no selected row, the lead index is set to 0 before the
					// entity is read.
					table.getSelectionModel().setLeadSelectionIndex(0);
				}
				selectedEntity = table.getSelectedEntity();
			}
			// A null entity ends the action without a prompt, and the dialog stays open.
			if (null != selectedEntity) {
				String bindStr = I18n.t("绑定");
				if(1 == type.intValue()) {
					bindStr = I18n.t("解绑");
				}
				boolean show = ConfirmDialog.show(I18n.t("已选中【") + selectedEntity.getUserCode() + "-" +
						selectedEntity.getUserName() + "】带餐员，确定" + bindStr + "？");
				if (show) {
					// The callback runs before dispose, so it gets the entity while the dialog
					// still exists; answering no leaves the dialog open.
					callback.confirm(selectedEntity);
					dispose();
				}
			}
		});
		btnSearch.addActionListener(e -> {
			// Trimmed text is used; blank input searches with an empty value, so every case
			// reloads the paged table from its first request.
			String searchContent = txtSearch.getText().trim();
			if (Utils.isNotEmpty(searchContent)) {
				table.search(Utils.getMap("search", searchContent));
			} else {
				table.search(Utils.getMap("search", ""));
			}
			SwingUtilities.invokeLater(() -> {
				if (table.getRowCount() > 0) {
					table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
					table.getSelectionModel().setLeadSelectionIndex(0);
				}
			});
		});
	}

	/**
	 * The mode must be non-null, because contentPanel and the confirm handler call
	 * type.intValue().
	 */
	public static void loadDialog(Integer type, String title, List<CatererDeliveryDto> catererDtoList, ICallback<CatererDeliveryDto> callback) {
		Objects.requireNonNull(callback, "callback is null");
		MemberCatererDeliveryBandingDialog.type = type;
		MemberCatererDeliveryBandingDialog.title = title;
		catererDeliveryDtoList = catererDtoList;
		MemberCatererDeliveryBandingDialog.callback = callback;
		new MemberCatererDeliveryBandingDialog();
	}
	
	/**
	 * Opens the dialog in bind mode with a default title and an empty bound table.
	 */
	public static void loadDialog(ICallback<CatererDeliveryDto> callback) {
		Objects.requireNonNull(callback, "callback is null");
		MemberCatererDeliveryBandingDialog.type = 0;
		MemberCatererDeliveryBandingDialog.title = I18n.t("带餐员绑定");
		catererDeliveryDtoList = new ArrayList<CatererDeliveryDto>();
		MemberCatererDeliveryBandingDialog.callback = callback;
		new MemberCatererDeliveryBandingDialog();
	}
	

}
