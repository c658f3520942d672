/*
 * Shows a merchant's food tastes in a paged table and lets the user add, edit and delete them,
 * edit taste types, and attach selected tastes to chosen foods. The table fetches each page
 * through MerchantFoodSynchronized, filtered by the session's merchant id, and load() re-runs that
 * search. Button handlers either open dialogs or call the remote sync methods. The batch-add path
 * also writes the returned relations for the current shop into the local SQLite store. After a
 * successful delete or batch-add, Session.loadSelectFoodsPanel() is called.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.TasteEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MerchantTasteEditDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectFoodsDialog;
import com.nortania.acumen.dialog.TasteTypeEditDialog;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JPageTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MerchantFoodTastePanel extends JPanel implements ILoad {

	/**
	 * Shared instance, created on the first instance() call and returned unchanged afterwards;
	 * null until then.
	 */
	static MerchantFoodTastePanel merchantFoodTastePanel;

	static final String COMPONENT_NAME = "MerchantFoodTastePanel";

	JLabel lblItemsCount;
	/**
	 * Assigned inside getContentPanel, so load() can only run after that method has built it; the
	 * constructor guarantees this order.
	 */
	JPageTable<TasteEntity> table;
	private JPanel operatePanel;

	/**
	 * Create the panel.
	 */
	public MerchantFoodTastePanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		// Runs after the BorderLayout is installed, because initComponents adds its children with
		// BorderLayout constraints.
		initComponents();
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", "菜品口味"), BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel cContentPanel = new JPanel(new BorderLayout());

		operatePanel = new JPanel();

		JButton btnInsert = new JButton();
		JButton btnUpdate = new JButton();
		JButton btnStart = new JButton();
		JButton btnTypeEdit = new JButton();
		JButton btnBatchAdd = new JButton();

		btnBatchAdd.setFont(FontConfig.baseFont_14);
		btnBatchAdd.setText("菜品添加");
		btnBatchAdd.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnBatchAdd.setPreferredSize(new Dimension(100, 35));
		btnBatchAdd.setBorder(App.Swing.BUTTON_BORDER);
		btnBatchAdd.setFocusable(false);
		btnBatchAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnBatchAdd.setBackground(Color.WHITE);
		btnBatchAdd.setOpaque(true);

		// Multi-select flow: confirm the chosen tastes, pick foods, send both id lists to the
		// server, then mirror the resulting relations locally.
		btnBatchAdd.addActionListener((e) -> {
			List<TasteEntity> tasteEntities = table.getSelectedEntitys();
			if (Utils.isEmpty(tasteEntities)) {
				MessageDialog.show("请选中口味名称");
				return;
			}
			// Titles are joined for the confirm text, e.g. tastes 辣 and 甜 become "辣,甜".
			String tasteNames = tasteEntities.stream().map(TasteEntity::getTitle).collect(Collectors.joining(","));
			boolean show = ConfirmDialog.show(String.format("选中当前口味：%s，是否添加到选中的菜品中？", tasteNames));
			if (show) {
				// A null or empty selection ends the handler silently, with no message.
				Collection<FoodEntity> selectEntity = SelectFoodsDialog.loadDialog();
				if (Utils.isNotEmpty(selectEntity)) {
					// Both id lists go to the server as comma-joined strings, e.g. foods 3 and 7
					// with taste 12 give foodIds "3,7" and tasteIds "12".
					String foodIds = selectEntity.stream().map(foodEntity -> String.valueOf(foodEntity.getFoodid()))
							.collect(Collectors.joining(","));
					String tasteIds = tasteEntities.stream().map(tasteEntity -> String.valueOf(tasteEntity.getId()))
							.collect(Collectors.joining(","));
					JSONObject jsonObject = MerchantFoodSynchronized.batchFoodTaste(foodIds, tasteIds);
					System.out.println(JSON.toJSONString(jsonObject));
					if (Utils.ZERO.equals(jsonObject.getInteger("code"))) {// 与后台同步成功

						// Each element is one food–taste relation built by the server; rows for
						// other shops are skipped by the shop id check below.
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.size(); i++) {
							ShopFoodTasteEntity tasteEntity = data.getObject(i, ShopFoodTasteEntity.class);
							Long shopid = tasteEntity.getShopid();
							if (Session.getShopId().longValue() == shopid.longValue()) {
								// 单店跟据shopid向 本地库添加关系
								FoodEntity foodEntity = GetSqlite.getFoodService()
										.selectByMerchantFoodId(tasteEntity.getMerchantFoodId().intValue());
								// The server's merchant food id is replaced by the local food row
								// id before insert, so the stored relation points at the local
								// food table.
								tasteEntity.setMerchantFoodId(foodEntity.getId().longValue());
								GetSqlite.getTasteService().insertFoodTaste(tasteEntity);
							}
						}
						Session.loadSelectFoodsPanel();
						MessageDialog.show("添加成功");
					} else {
						// Any code other than Utils.ZERO shows the server's message, and nothing
						// is written locally.
						MessageDialog.show(jsonObject.getString("message"));
					}
				}
			}
		});

		btnTypeEdit.setFont(FontConfig.baseFont_14);
		btnTypeEdit.setText("编辑类型");
		btnTypeEdit.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnTypeEdit.setPreferredSize(new Dimension(100, 35));
		btnTypeEdit.setBorder(App.Swing.BUTTON_BORDER);
		btnTypeEdit.setFocusable(false);
		btnTypeEdit.setHorizontalAlignment(SwingConstants.CENTER);
		btnTypeEdit.setBackground(Color.WHITE);
		btnTypeEdit.setOpaque(true);

		btnTypeEdit.addActionListener((e) -> {
			TasteTypeEditDialog.loadDialog();
		});

		btnInsert.setFont(FontConfig.baseFont_14);
		btnInsert.setText("新增");
		btnInsert.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnInsert.setPreferredSize(new Dimension(100, 35));
		btnInsert.setBorder(App.Swing.BUTTON_BORDER);
		btnInsert.setFocusable(false);
		btnInsert.setHorizontalAlignment(SwingConstants.CENTER);
		btnInsert.setBackground(Color.WHITE);
		btnInsert.setOpaque(true);

		btnInsert.addActionListener((e) -> {
			// Null means no entity to edit; the update button passes the selected row instead.
			MerchantTasteEditDialog.loadDialog(null);
		});

		btnUpdate.setFont(FontConfig.baseFont_14);
		btnUpdate.setText("修改");
		btnUpdate.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnUpdate.setPreferredSize(new Dimension(100, 35));
		btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setBackground(Color.WHITE);
		btnUpdate.setOpaque(true);

		btnUpdate.addActionListener((e) -> {

			// Editing needs exactly one row taken from the table's current selection; otherwise
			// only a prompt is shown.
			if (table.hasSelectedRow()) {
				TasteEntity selectedEntity = table.getSelectedEntity();
				MerchantTasteEditDialog.loadDialog(selectedEntity);
			} else {
				MessageDialog.show("请选择一个口味");
			}
		});

		btnStart.setFont(FontConfig.baseFont_14);
		btnStart.setText("删除");
		btnStart.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
		btnStart.setPreferredSize(new Dimension(100, 35));
		btnStart.setBorder(App.Swing.BUTTON_BORDER);
		btnStart.setFocusable(false);
		btnStart.setHorizontalAlignment(SwingConstants.CENTER);
		btnStart.setBackground(Color.WHITE);
		btnStart.setOpaque(true);

		// Deletes the single selected taste on the server after confirmation, then logs the action
		// and reloads the table.
		btnStart.addActionListener((e) -> {
			if (table.hasSelectedRow()) {
				TasteEntity selectedEntity = table.getSelectedEntity();
				if (ConfirmDialog.show("您确定删除【" + selectedEntity.getTitle() + "】这个口味吗")) {
					List<Integer> list = new ArrayList<>();
					list.add(selectedEntity.getId());
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("merchantId", Session.getMerchantId());
					// The delete request takes a list of ids; here it always holds just the one
					// selected taste, alongside the merchant id.
					jsonObject.put("ids", list);
					JSONObject deleteFoodTaste = MerchantFoodSynchronized.deleteFoodTaste(jsonObject);
					// This response is judged by a string returnCode equal to "ok", unlike the
					// batch call, which checks a numeric code.
					String returnCode = deleteFoodTaste.getString("returnCode");
					if ("ok".equals(returnCode)) {
						MessageDialog.show("删除成功");
						Session.loadSelectFoodsPanel();
						// The log entry is queued on the event thread after the success dialog,
						// recording operate type 9 with the taste title.
						SwingUtilities.invokeLater(() -> {
							Common.addOperateLog(9, "删除菜品口味", null, Session.getUserId(), null,
									String.format("删除菜品口味《%s》成功", selectedEntity.getTitle()), null);
						});

					} else {
						MessageDialog.show(deleteFoodTaste.getString("message"));
					}
					// Runs after both success and failure, so the table is re-queried either way.
					load();
				}
			} else {
				MessageDialog.show("请选择一个口味");
			}
		});

		// A 20px leading gap, then five 100px buttons each followed by an 18px gap, fills 610px
		// before the stretchable container gap.
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);

		operatePanelLayout.setHorizontalGroup(
				operatePanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(operatePanelLayout.createSequentialGroup().addGap(20, 20, 20)
								.addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(btnTypeEdit, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(btnBatchAdd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Buttons sit 18px below the top at a fixed height of 35px; the trailing container gap
		// absorbs any extra height.
		operatePanelLayout.setVerticalGroup(operatePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup().addGap(18, 18, 18).addGroup(operatePanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addGroup(operatePanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnTypeEdit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnBatchAdd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		table = new JPageTable<TasteEntity>() {

			@Override
			public List<TasteEntity> getData(Pages<?> page) {
				// Params are replaced on every page fetch, so a change of merchant in Session
				// applies on the next search.
				page.setParams(Utils.getMap("merchantId", Session.getMerchantId()));
				return MerchantFoodSynchronized.selectFoodTaste(page);
			}

			@Override
			protected String[] getRowData(TasteEntity t) {
				// Values must stay in the same order as getColumnNames; a null or 0 shortcut flag
				// shows 不显示, any other value such as 1 shows 显示.
				String[] rowData = new String[] { t.getTitle(), t.getTypeName(), Utils.toString(t.getCostFee()),
						t.getIsshortcut() == null || t.getIsshortcut() == 0 ? "不显示" : "显示", t.getDescription(),
						DateUtils.stampToDateStr(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
						DateUtils.stampToDateTimeStr(t.getUpdateTime()) };
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				// Seven headers, matching the seven row values built in getRowData.
				String[] columnNames = { "口味名称", "类型", "价格", "启用快捷显示", "备注", "创建时间", "更新时间" };
				return columnNames;
			}

		};

		cContentPanel.add(operatePanel, BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);

		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		// Fills the table once on construction; this has to follow the table assignment above, or
		// load() would hit a null table.
		load();

		return contentPanel;
	}

	/**
	 * Lazily creates the panel on first use and hands back the same object on later calls.
	 */
	public static MerchantFoodTastePanel instance() {
		if (merchantFoodTastePanel == null) {
			merchantFoodTastePanel = new MerchantFoodTastePanel();
		}
		return merchantFoodTastePanel;
	}

	@Override
	public void load() {
		// Re-runs the paged query through getData, with the session's merchant id as the filter.
		table.search();
	}
}
