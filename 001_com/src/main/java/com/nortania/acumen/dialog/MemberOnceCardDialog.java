/*
 * Shows one member's once-card records in a paged table that runs in two modes sharing one set of
 * static fields. In list mode (flag true) searches send balanceCount 0 and a createTime marker; in
 * detail mode (flag false) they send a date range taken from two pickers. The search button, the
 * two mode buttons, listLoad and detailLoad all build a parameter map that starts from memberId
 * and hand it to centenJtb.search. Because the table, pickers, search box, flag and memberId are
 * static, loadDialog must set memberId before the dialog is built. The static reload methods then
 * act on the most recently built dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 会员次卡记录
 * 文件名称 : MemberOnceCardDialog.java
 */
public class MemberOnceCardDialog extends JDialog {

	private JPanel centenPanel;
	private JPanel jScrollPane1;
	/**
	 * Static so listLoad and detailLoad can search without an instance; each new dialog replaces
	 * it.
	 */
	private static JPageTable<MemberOnceCardProjectEntity> centenJtb;
	/**
	 * Set by loadDialog before construction; every search map built here starts from it.
	 */
	private static Integer memberId;
	/**
	 * Operator id to nickname for the operator column. It is filled on first construction and not
	 * rebuilt afterwards.
	 */
	private static Map<Integer, String> map;
	private static JDatePicker txtBeginTime;
	private static JDatePicker txtEndTime;
	private JButton btnSearch;
	private static JText txtSearch;
	static JButton btnDetails;

	/**
	 * True in list mode, false in detail mode. It decides which filters the search button sends
	 * and whether consuming is allowed.
	 */
	private static Boolean flag=true;

	/**
	 * memberId has to be assigned before the constructor runs, because building the table panel
	 * calls listLoad, which reads it.
	 */
	public static void loadDialog(Integer memberId) {
		MemberOnceCardDialog.memberId=memberId;
		new MemberOnceCardDialog("会员次卡记录");
	}

	protected MemberOnceCardDialog(String title) {
		super(title);
		// The cache is built only while it is null, so later dialogs reuse it. An operator id that
		// is absent from it shows as a null cell.
		if (map == null) {
			List<UserEntity> list = GetSqlite.getUserService().selectAll();
			map = new HashMap<Integer, String>();
			for (UserEntity userEntity : list) {
				map.put(userEntity.getId(), userEntity.getNickname());
			}
		}
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		centenPanel = new JPanel();
		JButton btnAdd = new JButton();
		JButton btnEdit = new JButton();
		btnDetails = new JButton();
		JButton btnList = new JButton();
		jScrollPane1 = new JPanel();
		// Both pickers start at today's date and are hidden. List mode ignores them, but
		// detailLoad reads them as soon as detail mode is chosen.
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		JLabel jlbTime=new JLabel();
		jlbTime.setText("名称：");
		jlbTime.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		JLabel jlbSeparate=new JLabel();
		jlbSeparate.setText("-");
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtBeginTime.setVisible(false);
		txtEndTime.setVisible(false);
		jlbSeparate.setVisible(false);
		// Reset because flag is static. Without this, a dialog closed in detail mode would start
		// the next one in detail mode while the date pickers are hidden.
		flag = true;
		// Must exist before getListPanel runs further down, since its listLoad call reads this
		// field's text.
		txtSearch=new JText("","搜索：次卡名称");
		btnSearch=new JButton();
		btnSearch.setText("查 询");
		btnSearch.setBackground(App.Swing.COMMON_GREEN);
		btnSearch.setForeground(Color.WHITE);
		
		// Rebuilds the same filters as listLoad or detailLoad, depending on flag, each time with
		// the current name text.
		btnSearch.addActionListener(e->{
			Map<String, Object> params = Utils.getMap("memberId", memberId);
			if (flag) {
				params.put("balanceCount", 0);
				params.put("createTime", "createTime");
			} else {
				params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
				params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
			}
			params.put("onceCardLike", txtSearch.getText());
			centenJtb.search(params);
		});
		
		btnAdd.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		btnAdd.setText("销售");
		btnAdd.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnAdd.setBorder(App.Swing.BUTTON_BORDER);
		btnAdd.setFocusable(false);
		btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setOpaque(true);
		// Opens MemberDepositAddDialog for the current member with a null second argument; no
		// table selection is needed.
		btnAdd.addActionListener(e -> {
			MemberDepositAddDialog.loadDialog(memberId, null);
		});

		btnEdit.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		btnEdit.setText("消费");
		btnEdit.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnEdit.setBorder(App.Swing.BUTTON_BORDER);
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalAlignment(SwingConstants.CENTER);
		btnEdit.setBackground(Color.WHITE);
		btnEdit.setOpaque(true);
		// Consuming needs list mode and a selected row. The selected entity goes to
		// MemberOnceCardAddDialog together with memberId.
		btnEdit.addActionListener(e -> {
			if (flag) {
				if (centenJtb.hasSelectedRow()) {
					MemberOnceCardProjectEntity selectedEntity = centenJtb.getSelectedEntity();
					MemberOnceCardAddDialog.loadDialog(memberId,selectedEntity);
				} else {
					MessageDialog.show("请选择需要消费的次卡！");
				}
			} else {
				MessageDialog.show("请在列表中选择次卡!");
			}
		});

		btnDetails.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		btnDetails.setForeground(Color.WHITE);
		btnDetails.setText("列表");
		btnDetails.setName("list");
		btnDetails.setBorder(App.Swing.BUTTON_BORDER);
		btnDetails.setFocusable(false);
		btnDetails.setHorizontalAlignment(SwingConstants.CENTER);
		btnDetails.setBackground(App.Swing.COMMON_ORANGE);
		btnDetails.setOpaque(true);
		// Switches to list mode. It reloads through listLoad first, then swaps the two buttons'
		// colours, hides the date range and sets flag true.
		btnDetails.addActionListener(e -> {
			listLoad();
			btnDetails.setBackground(App.Swing.COMMON_ORANGE);
			btnDetails.setForeground(Color.WHITE);
			btnList.setBackground(Color.WHITE);
			btnList.setForeground(App.Swing.COMMON_ORANGE);
			txtBeginTime.setVisible(false);
			txtEndTime.setVisible(false);
			jlbSeparate.setVisible(false);
			jlbTime.setText("名称：");
			flag = true;
		});

		btnList.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		btnList.setForeground(App.Swing.COMMON_ORANGE);
		btnList.setText("明细");
		btnList.setName("detail");
		btnList.setPreferredSize(new java.awt.Dimension(100, 35));
		btnList.setBorder(App.Swing.BUTTON_BORDER);
		btnList.setFocusable(false);
		btnList.setHorizontalAlignment(SwingConstants.CENTER);
		btnList.setBackground(Color.WHITE);
		btnList.setOpaque(true);
		// Switches to detail mode. detailLoad runs before the pickers are shown, using whatever
		// dates they already hold (today's by default).
		btnList.addActionListener(e -> {
			detailLoad();
			btnList.setBackground(App.Swing.COMMON_ORANGE);
			btnList.setForeground(Color.WHITE);
			btnDetails.setBackground(Color.WHITE);
			btnDetails.setForeground(App.Swing.COMMON_ORANGE);
			txtBeginTime.setVisible(true);
			txtEndTime.setVisible(true);
			jlbSeparate.setVisible(true);
			jlbTime.setText("时间：");
			flag = false;
		});

		// Creates centenJtb, runs the first list-mode search and reassigns jScrollPane1 to the
		// table's panel, which the layout below then places.
		JPanel jPanel = getListPanel();
		centenPanel.add(jPanel, BorderLayout.CENTER);

		GroupLayout centenPanelLayout = new GroupLayout(centenPanel);
		centenPanel.setLayout(centenPanelLayout);
		// Horizontally, the table is at least 1020 wide and stretches. The action-button row and
		// the filter row share a 30 px left indent.
		centenPanelLayout
				.setHorizontalGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
						.addGroup(centenPanelLayout.createSequentialGroup().addGap(30, 30, 30)
								.addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(centenPanelLayout.createSequentialGroup()
												.addComponent(jlbTime)
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtBeginTime, javax.swing.GroupLayout.PREFERRED_SIZE,
														110, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(5, 5, 5).addComponent(jlbSeparate).addGap(6, 6, 6).addComponent(
														txtEndTime, javax.swing.GroupLayout.PREFERRED_SIZE, 110,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(txtSearch, GroupLayout.PREFERRED_SIZE,
														150, GroupLayout.PREFERRED_SIZE)
												.addGap(20, 20, 20).addComponent(btnSearch, GroupLayout.PREFERRED_SIZE,
														100, GroupLayout.PREFERRED_SIZE))
										.addGroup(centenPanelLayout.createSequentialGroup()
												.addComponent(btnAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 100,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(20, 20, 20).addComponent(btnEdit,
														javax.swing.GroupLayout.PREFERRED_SIZE, 100,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(20, 20, 20).addComponent(btnDetails,
														javax.swing.GroupLayout.PREFERRED_SIZE, 100,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(btnList,
														javax.swing.GroupLayout.PREFERRED_SIZE, 100,
														javax.swing.GroupLayout.PREFERRED_SIZE))).addContainerGap(
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically: a 10 px top gap, the 35 px button row, 18 px, the 35 px filter row, a
		// stretchable gap of at least 10, then the table fixed at 490 px.
		centenPanelLayout.setVerticalGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centenPanelLayout.createSequentialGroup()
				.addGap(10, 10, 10)
				.addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(btnAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(btnEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(btnDetails,javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(btnList, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				).addGap(18, 18, 18)
				.addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jlbTime)
				.addComponent(txtBeginTime, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(txtEndTime, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE,35, GroupLayout.PREFERRED_SIZE)
				.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
				.addComponent(jlbSeparate)
				).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)));
		
		return centenPanel;
	}

	private JPanel getListPanel() {

		JPanel contentPanel = new JPanel(new BorderLayout());

		// The overrides must agree with one another: eight headers, eight widths and eight row
		// cells, all in the same order.
		centenJtb = new JPageTable<MemberOnceCardProjectEntity>() {
			@Override
			public List<MemberOnceCardProjectEntity> getData(Pages<?> page) {
				// Every fetch is limited to the memberId set by loadDialog, which the search params carry.
				List<MemberOnceCardProjectEntity> selectOnceCardRecord = MemberSynchronized.selectOnceCardRecord(page);
				return selectOnceCardRecord;
			}
			@Override
			protected String[] getRowData(MemberOnceCardProjectEntity e) {
				// Used count is total minus balance, and a nonzero result gets a leading minus.
				// For example, total 10 and balance 7 show "-3" used and "7" left, while an
				// untouched card shows "0".
				String getNumber=null;
				if((e.getTotalCount()-e.getBalaceCount()) == 0) {
					getNumber=Utils.toString((e.getTotalCount()-e.getBalaceCount()));
				}else {
					getNumber="-".concat(Utils.toString((e.getTotalCount()-e.getBalaceCount())));
				}
				String[] rowData = { e.getProjectName(), e.getProjectCode(), Utils.toString(e.getTotalCount()),
						getNumber,
						Utils.toString(e.getBalaceCount()), e.getRemark(), map.get(e.getOperatorId()),
						DateUtils.dateToDateStr(e.getUpdateTime(), "yyyy-MM-dd HH:mm:ss") };
				return rowData;
			}

			@Override
			protected int[] getColumnWidth() {
				int[] columnWidth = { 150, 150, 90, 90, 90, 200, 90, 160 };
				return columnWidth;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = { "项目名称", "项目编号", "项目总数", "已用次数", "剩余次数" , "备注", "操作员", "时间"};
				return columnNames;
			}
		};

		// Loads the first page in list mode before the table's panel is taken for the layout.
		listLoad();
		jScrollPane1 = centenJtb.getConentPanel();
		contentPanel.add(jScrollPane1, BorderLayout.CENTER);
		return contentPanel;
	}
	
	/**
	 * This loads list mode. Rows are filtered by the balanceCount and createTime markers and the
	 * name text, and memberId.
	 */
	public static void listLoad() {
		Map<String, Object> params = Utils.getMap("memberId", memberId);
		// createTime is passed as a marker string, not a date, just as the search button does in
		// list mode.
		params.put("createTime", "createTime");
		params.put("balanceCount", 0);
		params.put("onceCardLike", txtSearch.getText());
		centenJtb.search(params);
		
	}
	
	/**
	 * Filters by member, by both picker dates formatted yyyy-MM-dd, and by the name text, with no
	 * balanceCount or createTime marker. It needs a dialog to have been built first, because the
	 * pickers and txtSearch are null until then.
	 */
	public static void detailLoad() {
		Map<String, Object> params = Utils.getMap("memberId", memberId);
		params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
		params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
		params.put("onceCardLike", txtSearch.getText());
		centenJtb.search(params);
	}

}
