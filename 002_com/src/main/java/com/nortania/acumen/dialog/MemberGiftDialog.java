/*
 * Shows one member's gift-exchange records in a paged table and lets staff start a new exchange or
 * redeem a pending one by its code. loadDialog sets the static member data first, and the
 * constructor then builds the UI. The table asks MemberGiftSynchronized for each page, always
 * scoped to memberId, and maps each record to ten display cells. The search button, the write-off
 * callback and the static search() all reload that same static table. Because the table, the date
 * pickers and the member are static, opening another dialog replaces what any earlier instance
 * uses.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberGiftSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberGiftDetailEntity;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 会员兑换礼品记录
 */
public class MemberGiftDialog extends JDialog {
	private javax.swing.JPanel centenPanel;
	private javax.swing.JPanel jScrollPane1;

	/**
	 * Static so that search() can reload the list from outside; it always points at the table of
	 * the most recently built dialog.
	 */
	private static JPageTable<MemberGiftDetailEntity> centenJtb;
	private static MemberInfoDto memberInfoDto;
	/**
	 * Shop id to shop name, read once from the local shop service and then kept for every later
	 * dialog; it is never rebuilt, so shops added after the first load show a null name.
	 */
	private static Map<Integer, String> map;
	private static JDatePicker txtBeginTime;
	private static JDatePicker txtEndTime;
	private com.nortania.swing.JButton btnSearch;
	private static JText txtSearch;
	private static Integer memberId;

	/**
	 * Indexed by exchange status, so a record's status must be 0 (completed, orange) or 1 (pending
	 * write-off, red).
	 */
	private static String[] exchangeStatusText = {
			"<html><p style=\"color:orange\">已完成</p></html>",
			"<html><p style=\"color:red\">待核销</p></html>"
	};

	/**
	 * Both statics must be set before the constructor runs, because the table's first query and
	 * both button handlers read memberId and memberInfoDto.
	 */
	public static void loadDialog(MemberInfoDto memberInfoDto) {
		MemberGiftDialog.memberInfoDto = memberInfoDto;
		// card type ONE: the gift records belong to the related member
		if (Utils.ONE.equals(memberInfoDto.getMemberCardType())) {
			// relationIds is parsed as a single integer, so for this card type the records are
			// loaded for that related id rather than for the card's own member id.
			memberId = Utils.parseInteger(memberInfoDto.getRelationIds());
		} else {
			memberId = memberInfoDto.getMemberId();
		}
		new MemberGiftDialog(I18n.t("会员兑换礼品记录"));
	}

	protected MemberGiftDialog(String title) {
		super(title);
		// The map is filled before initComponents, so the shop names are already there when the
		// first page of rows is turned into cells.
		if (map == null) {
			List<ShopEntity> list = GetSqlite.getIShopService().getShopAll();
			map = new HashMap<>();
			for (ShopEntity shopEntity : list) {
				map.put(shopEntity.getId(), shopEntity.getName());
			}
		}
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		centenPanel = new javax.swing.JPanel();
		com.nortania.swing.JButton btnAdd = new com.nortania.swing.JButton();
		com.nortania.swing.JButton btnGiftWriteOff = new com.nortania.swing.JButton();
		jScrollPane1 = new javax.swing.JPanel();
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		// Both pickers start at today, so a search run without changing them covers only the
		// current day.
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtSearch = new JText("", I18n.t("搜索：礼品名称"));
		btnSearch = new com.nortania.swing.JButton();
		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(App.Swing.COMMON_GREEN);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.addActionListener(e -> {
			// Handing memberId and rank to search() again keeps the filter right even though
			// getData also adds them to every page request.
			Map<String, Object> params = Utils.getMap("memberId", memberId);
			params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
			params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
			params.put("goods", txtSearch.getText());
			params.put("rank", "rank");
			centenJtb.search(params);
		});
		btnAdd.setFont(FontConfig.baseFont_14);
		btnAdd.setText(I18n.t("礼品兑换"));
		btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnAdd.setBorder(App.Swing.BUTTON_BORDER);
		btnAdd.setFocusable(false);
		btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setOpaque(true);
		btnAdd.addActionListener(e -> MemberGiftExchangeDialog.loadDialog(memberInfoDto));

		btnGiftWriteOff.setFont(FontConfig.baseFont_14);
		btnGiftWriteOff.setText(I18n.t("礼品核销"));
		btnGiftWriteOff.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnGiftWriteOff.setBorder(App.Swing.BUTTON_BORDER);
		btnGiftWriteOff.setFocusable(false);
		btnGiftWriteOff.setHorizontalAlignment(SwingConstants.CENTER);
		btnGiftWriteOff.setBackground(Color.WHITE);
		btnGiftWriteOff.setOpaque(true);
		btnGiftWriteOff.addActionListener(e -> {
			// An empty code returns false without any server call. Otherwise the code and the
			// member go to the server, and true is returned whatever the outcome.
			JNumberDialog.loadDialog(I18n.t("请输入核销码"), value -> {
				if (Utils.isEmpty(value)) {
					return false;
				}
				JSONObject giftWriteOff = MemberGiftSynchronized.giftWriteOff(value, memberId);
				if (giftWriteOff != null) {
					String returnCode = giftWriteOff.getString("returnCode");
					// The list is reloaded only when returnCode is exactly "ok", but the server's
					// message is shown for success and failure alike. A null response shows
					// nothing and changes nothing.
					if ("ok".equals(returnCode)) {
						search();
					}
					MessageDialog.show(giftWriteOff.getString("message"));
				}
				return true;
			});
		});

		// This has to run before the layout is built, because getListPanel swaps jScrollPane1 from
		// the empty panel made above for the table's own panel, and the layout below places
		// whatever jScrollPane1 then holds.
		JPanel jPanel = getListPanel();
		centenPanel.add(jPanel, java.awt.BorderLayout.CENTER);
		javax.swing.GroupLayout centenPanelLayout = new javax.swing.GroupLayout(centenPanel);
		centenPanel.setLayout(centenPanelLayout);
		centenPanelLayout.setHorizontalGroup(centenPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
				.addGroup(centenPanelLayout.createSequentialGroup().addGap(30, 30, 30)
						.addGroup(centenPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(centenPanelLayout.createSequentialGroup().addComponent(jlbTime)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 150,
												GroupLayout.PREFERRED_SIZE)
										.addGap(5, 5, 5).addComponent(jlbSeparate).addGap(6, 6, 6)
										.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 150,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 150,
												GroupLayout.PREFERRED_SIZE)
										.addGap(20, 20, 20).addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(centenPanelLayout.createSequentialGroup()
										.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(btnGiftWriteOff, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// The layout has three rows from the top: the two action buttons, then the date range and
		// search controls on one baseline, then the table at a fixed height of 490 below a gap
		// that can stretch.
		centenPanelLayout.setVerticalGroup(centenPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(centenPanelLayout.createSequentialGroup().addGap(10, 10, 10)
						.addGroup(centenPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnGiftWriteOff, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(centenPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbTime)
								.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(jlbSeparate))
						.addPreferredGap(ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)));
		return centenPanel;
	}

	private JPanel getListPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		// The anonymous subclass gives the paged table its data source, its column headers and how
		// each row is turned into cells.
		centenJtb = new JPageTable<MemberGiftDetailEntity>() {
			@Override
			public List<MemberGiftDetailEntity> getData(Pages<?> page) {
				// Every page request is forced to the current member and the rank flag, so no
				// search, even one with empty filters, can list other members' records.
				page.putParam("memberId", memberId);
				page.putParam("rank", "rank");
				return MemberGiftSynchronized.getMemberGiftDetail(page);
			}

			@Override
			protected String[] getRowData(MemberGiftDetailEntity t) {
				// The cells must stay in the same order as getColumnNames. The expiry date is a
				// date object, but the creation time is a timestamp and is converted with a
				// different helper.
				String[] rowData = new String[] {
						map.get(t.getShopId()),
						t.getGoods(),
						Utils.toString(t.getIntegral()),
						Utils.toString(t.getGiftNumber()),
						Utils.toString(t.getBalanceIntegral()),
						exchangeStatusText[t.getExchangeStatus()],
						t.getExchangeCode(),
						DateUtils.dateToDateStr(t.getExchangeOvertime(), "yyyy-MM-dd"),
						t.getRemark(),
						DateUtils.stampToDateStr(t.getCreateTime(), "yyyy-MM-dd")
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("门店名称"),
						I18n.t("礼品名称"),
						I18n.t("兑换积分"),
						I18n.t("兑换数量"),
						I18n.t("剩余积分"),
						I18n.t("兑换状态"),
						I18n.t("兑换码"),
						I18n.t("过期日期"),
						I18n.t("备注"),
						I18n.t("时间")
				};
			}
		};
		// Runs the first query as soon as the table exists, so the dialog opens already showing
		// the member's records, with no date or name filter.
		centenJtb.search();
		jScrollPane1 = centenJtb.getConentPanel();
		contentPanel.add(jScrollPane1, BorderLayout.CENTER);
		return contentPanel;
	}

	/**
	 * Used by the write-off callback to refresh after a successful redemption. It reloads through
	 * the static table and so acts on the most recently opened dialog.
	 */
	public static void search() {
		centenJtb.search();
	}
}
