/*
 * Shows one member's card records in a paged table that switches between two query modes. The list
 * mode is the starting mode and searches with a zero balanceCount and a createTime marker. The
 * detail mode searches between two picker dates. The static flag holds the mode and is read by the
 * search and consumption buttons. listLoad and detailLoad rebuild the parameters from the static
 * widgets and from memberId, which loadDialog must set before the dialog is built because the
 * table's first load reads it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App.Swing;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class MemberOnceCardDialog extends JDialog {

	private JPanel centenPanel;
	private JPanel jScrollPane1;

	/**
	 * Static like the filter widgets so that listLoad and detailLoad can reach it; each new dialog
	 * replaces it, and calling either method before any dialog exists throws a
	 * NullPointerException.
	 */
	private static JPageTable<MemberOnceCardProjectEntity> centenJtb;

	/**
	 * Read again at every search, and shared by all instances because it is static.
	 */
	private static Integer memberId;
	/**
	 * Maps operator id to nickname; it is built from all users on the first construction and
	 * reused by later dialogs for the operator column.
	 */
	private static Map<Integer, String> map;

	
	private static JDatePicker txtBeginTime;
	private static JDatePicker txtEndTime;
	private JButton btnSearch;
	private static JText txtSearch;
	static JButton btnDetails;
	/**
	 * True in the list mode and false in the detail mode; the two mode buttons set it.
	 */
	private static Boolean flag = true;

	
	public static void loadDialog(Integer memberId) {
		MemberOnceCardDialog.memberId = memberId;
		new MemberOnceCardDialog(I18n.t("会员次卡记录"));
	}

	protected MemberOnceCardDialog(String title) {
		super(title);
		// Queries users only while the cache is empty, so only the first dialog runs the query.
		if (map == null) {
			List<UserEntity> list = GetSqlite.getUserService().selectAll();
			map = new HashMap<>();
			for (UserEntity userEntity : list) {
				map.put(userEntity.getId(), userEntity.getNickname());
			}
		}
		initComponents();
	}

	@SuppressWarnings("serial")
	@Override
	protected Component contentPanel() {

		centenPanel = new JPanel();

		JButton btnAdd = new JButton();
		JButton btnEdit = new JButton();
		btnDetails = new JButton();
		JButton btnList = new JButton();

		jScrollPane1 = new JPanel();


		txtBeginTime = new JDatePicker();	
		txtEndTime = new JDatePicker();	
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("名称："));
		jlbTime.setFont(FontConfig.baseFont_14);
		
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtBeginTime.setVisible(false);	
		txtEndTime.setVisible(false);
		jlbSeparate.setVisible(false);
		// Reset because the field is static and an earlier dialog may have left it in the detail
		// mode, while this dialog starts in the list mode with the dates hidden.
		flag = true;
		
		// Must exist before getListPanel runs below, because its listLoad reads this text.
		txtSearch = new JText("", I18n.t("搜索：次卡名称"));
		
		btnSearch = new JButton();
		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(Swing.COMMON_GREEN);
		btnSearch.setForeground(Color.WHITE);
				
		
		
		
		// Builds fresh parameters on each click with the same keys as listLoad or detailLoad,
		// chosen by the current mode, then adds the name filter.
		btnSearch.addActionListener(e -> {
			Map<String,Object> params = Utils.getMap("memberId", memberId);
			if(flag) {
				params.put("balanceCount", 0);
				params.put("createTime", "createTime");
			}else {
				params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
				params.put("endTime",  DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
			}
			params.put("onceCardLike", txtSearch.getText());
			centenJtb.search(params);
		});


		
		btnAdd.setFont(FontConfig.baseFont_14);
		btnAdd.setText(I18n.t("销售"));
		btnAdd.setIcon(new ImageIcon(getClass().getResource("/images/" + "新增.png")));
		btnAdd.setBorder(Swing.BUTTON_BORDER);
		btnAdd.setFocusable(false);
		btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setOpaque(true);
		btnAdd.addActionListener(e -> {
			MemberDepositAddDialog.loadDialog(memberId, null);
		});
		
		
		
		btnEdit.setFont(FontConfig.baseFont_14);
		btnEdit.setText(I18n.t("消费"));
		btnEdit.setIcon(new ImageIcon(getClass().getResource("/images/" + "编辑.png")));
		btnEdit.setBorder(Swing.BUTTON_BORDER);
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalAlignment(SwingConstants.CENTER);
		btnEdit.setBackground(Color.WHITE);
		btnEdit.setOpaque(true);
		btnEdit.addActionListener(e -> {
			// Consumption opens only from list mode, with a selected row.
			if(flag) {
				if(centenJtb.hasSelectedRow()) {
					MemberOnceCardProjectEntity selectedEntity = centenJtb.getSelectedEntity();
					MemberOnceCardAddDialog.loadDialog(memberId, selectedEntity);
				}else {
					MessageDialog.show(I18n.t("请选择需要消费的次卡！"));
				}
			}else {
				MessageDialog.show(I18n.t("请在列表中选择次卡!"));
			}
		});
		
		
		
		
		btnDetails.setFont(FontConfig.baseFont_14);
		btnDetails.setForeground(Color.WHITE);
		btnDetails.setText(I18n.t("列表"));
		btnDetails.setName("list");
		btnDetails.setBorder(Swing.BUTTON_BORDER);
		btnDetails.setFocusable(false);
		btnDetails.setHorizontalAlignment(SwingConstants.CENTER);
		btnDetails.setBackground(Swing.COMMON_ORANGE);
		btnDetails.setOpaque(true);
		// Whatever the field name, this button is labelled as the list and switches to the list
		// mode: it reloads, swaps highlight colours with btnList, hides the date range and
		// restores the name caption.
		btnDetails.addActionListener(e -> {
			listLoad();
			btnDetails.setBackground(Swing.COMMON_ORANGE);
			btnDetails.setForeground(Color.WHITE);
			btnList.setBackground(Color.WHITE);
			btnList.setForeground(Swing.COMMON_ORANGE);
			txtBeginTime.setVisible(false);
			txtEndTime.setVisible(false);
			jlbSeparate.setVisible(false);
			jlbTime.setText(I18n.t("名称："));
			flag =true;
		});
		
		
		btnList.setFont(FontConfig.baseFont_14);
		btnList.setForeground(Swing.COMMON_ORANGE);
		btnList.setText(I18n.t("明细"));
		btnList.setName("detail");
		btnList.setPreferredSize(new Dimension(100, 35));
		btnList.setBorder(Swing.BUTTON_BORDER);
		btnList.setFocusable(false);
		btnList.setHorizontalAlignment(SwingConstants.CENTER);
		btnList.setBackground(Color.WHITE);
		btnList.setOpaque(true);
		// Switches to the detail mode: it loads with the current picker dates, which start as
		// today on both, highlights itself, shows the date range and sets flag after the load.
		btnList.addActionListener(e -> {
			detailLoad();
			btnList.setBackground(Swing.COMMON_ORANGE);
			btnList.setForeground(Color.WHITE);
			btnDetails.setBackground(Color.WHITE);
			btnDetails.setForeground(Swing.COMMON_ORANGE);
			txtBeginTime.setVisible(true);
			txtEndTime.setVisible(true);
			jlbSeparate.setVisible(true);
			jlbTime.setText(I18n.t("时间："));
			flag =false;
		});

		// Creates the table and runs the first list load; it also replaces jScrollPane1 with the
		// table's panel, which the layout below places.
		JPanel jPanel = getListPanel();
		
		centenPanel.add(jPanel, BorderLayout.CENTER);
		
		
		// Horizontally the table spans the full width with a preferred width of 1020, and under a
		// 30-pixel margin the filter row and the four 100-wide buttons share a leading column.
		GroupLayout centenPanelLayout = new GroupLayout(centenPanel);
		centenPanel.setLayout(centenPanelLayout);
		centenPanelLayout.setHorizontalGroup(
			centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
				.addGroup(centenPanelLayout.createSequentialGroup()
					.addGap(30, 30, 30)
					.addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(centenPanelLayout.createSequentialGroup()
							.addComponent(jlbTime)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
							.addGap(5, 5, 5)
							.addComponent(jlbSeparate)
							.addGap(6, 6, 6)
							.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
							.addGap(20, 20, 20)
							.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
						.addGroup(centenPanelLayout.createSequentialGroup()
							.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(20, 20, 20)
							.addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(20, 20, 20)
							.addComponent(btnDetails, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(btnList, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertically there is a 10-pixel top gap, the 35-high button row, an 18-pixel gap, the
		// filter row, a stretchable gap that prefers 10, and the table at a fixed height of 490.
		centenPanelLayout.setVerticalGroup(
			centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centenPanelLayout.createSequentialGroup()
					.addGap(10, 10, 10)
					.addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnDetails, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnList, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTime)
						.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(jlbSeparate))
					.addPreferredGap(ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
					.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE))
		);



		return centenPanel;
	}
	
	@SuppressWarnings("serial")
	private JPanel getListPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		
		// getData fetches each page through MemberSynchronized, and the overrides below define
		// eight columns whose widths, names and row values line up by index.
		centenJtb = new JPageTable<MemberOnceCardProjectEntity>() {

			@Override
			public List<MemberOnceCardProjectEntity> getData(Pages<?> page) {
				// The page parameters, set by the loads and the search, carry the current memberId.
				return MemberSynchronized
						.selectOnceCardRecord(page);
			}

			@Override
			protected String[] getRowData(MemberOnceCardProjectEntity e) {
				// The used count is total minus balance, with a leading minus unless it is zero: a
				// total of 10 and a balance of 7 reads -3, and 10 and 10 reads 0.
				String getNumber = null;
				if(e.getTotalCount() - e.getBalaceCount()==0) {
					getNumber = Utils.toString(e.getTotalCount() - e.getBalaceCount());
				}else {
					getNumber = "-".concat(Utils.toString(e.getTotalCount() - e.getBalaceCount()));
				}
				
				// The operator cell is null when the operator id is not in the cached map.
				String[] rowData = { e.getProjectName(),e.getProjectCode(),
						Utils.toString(e.getTotalCount()),
						getNumber,
						Utils.toString(e.getBalaceCount()),
						e.getRemark(),
						map.get(e.getOperatorId()),
						DateUtils.dateToDateStr(e.getCreateTime(), "yyyy-MM-dd HH:mm:ss") };
				return rowData;
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[] { 150, 150, 90, 90, 90, 200, 90, 160 };
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { I18n.t("项目名称"), I18n.t("项目编号"), I18n.t("项目总数"), I18n.t("已用次数"),I18n.t("剩余次数"), I18n.t("备注"),I18n.t("操作员"),
						I18n.t("时间") };
			}
		};

		listLoad();
		jScrollPane1 = centenJtb.getConentPanel();
		contentPanel.add(jScrollPane1, BorderLayout.CENTER);
		
		
		
		return contentPanel;
	}
	/**
	 * 次卡记录列表初始化
	 */
	public static void listLoad() {
		// List-mode parameters are the member, the createTime marker, a balanceCount of 0 and the
		// name filter.
		Map<String, Object> params = Utils.getMap("memberId", memberId);
		params.put("createTime", "createTime");
		params.put("balanceCount", 0);
		params.put("onceCardLike", txtSearch.getText());
		centenJtb.search(params);
	}

	/**
	 * 次卡消费记录初始化
	 */
	public static void detailLoad() {
		// Detail-mode parameters are the member and both picker dates as yyyy-MM-dd plus the name
		// filter, with no balanceCount or createTime key.
		Map<String, Object> params = Utils.getMap("memberId", memberId);
		params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
		params.put("endTime",  DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
		params.put("onceCardLike", txtSearch.getText());
		centenJtb.search(params);
	}

}
