/*
 * Settings screen for merchant food tastes, built from a left column of taste-type labels that
 * filters a table of tastes, a row of action buttons above the table, and a back bar. The load()
 * method rebuilds the type labels from the local SQLite store and then calls table.search(). The
 * table's getData reads tastes locally, asks the merchant service only when nothing is stored
 * locally, and narrows the list by the selectedType field, which the type labels set when clicked.
 * Deleting and toggling the shortcut flag change both the remote service and the local store, and
 * reloadAll refreshes every panel ever constructed.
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
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.FitUtil;
import com.nortania.swing.JButton;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class MerchantFoodTastePanel extends JPanel implements ILoad {

	/**
	 * Lazily filled by instance(); panels made directly with the constructor are tracked only in
	 * INSTANCES, not here.
	 */
	static MerchantFoodTastePanel merchantFoodTastePanel;
	/**
	 * Each constructor call appends the new panel here so that reloadAll can refresh all of them,
	 * including any created outside instance().
	 */
	private static final List<MerchantFoodTastePanel> INSTANCES = new ArrayList<>();
	static final String COMPONENT_NAME = "MerchantFoodTastePanel";
	JLabel lblItemsCount;
	JPageTable<TasteEntity> table;
	private JPanel operatePanel;
	private JPanel typeListWrap;
	/**
	 * Holds the current type filter as a string: "-1" stands for all types, and any other value is
	 * the decimal type number that addTypeLabel also stores as the label's name.
	 */
	private String selectedType = "-1";

	/**
	 * The panel is registered before initComponents runs, and initComponents already triggers a
	 * full load through getContentPanel, so a new panel shows data without a separate load() call.
	 */
	public MerchantFoodTastePanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		INSTANCES.add(this);
		initComponents();
	}

	/**
	 * Calls load() on every registered panel, so each one re-reads its type labels and table rows
	 * from the current data.
	 */
	public static void reloadAll() {
		for (MerchantFoodTastePanel panel : INSTANCES) {
			panel.load();
		}
	}

	/**
	 * The navigation bar receives "SettingPanel" as its back target and the translated screen
	 * title.
	 */
	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", I18n.t("菜品口味")), BorderLayout.NORTH);
	}

	/**
	 * Builds the whole content tree and also assigns the typeListWrap and table fields. Both
	 * fields must exist before the closing loadTasteTypes() and load() calls, because load() uses
	 * table without a null check.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel leftPanel = new JPanel(new BorderLayout());
		JPanel leftTop = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 8));
		JLabel typeTitle = new JLabel(I18n.t("口味类型"));
		typeTitle.setFont(FontConfig.baseFont_14);
		leftTop.add(typeTitle);
		typeListWrap = new JPanel(new VFlowLayout());
		JScrollPane typeScroll = new JScrollPane(typeListWrap);
		typeScroll.setBorder(null);
		leftPanel.add(leftTop, BorderLayout.NORTH);
		leftPanel.add(typeScroll, BorderLayout.CENTER);
		contentPanel.add(leftPanel, BorderLayout.WEST);
		JPanel cContentPanel = new JPanel(new BorderLayout());

		operatePanel = new JPanel();
		JButton btnInsert = new JButton();
		JButton btnUpdate = new JButton();
		JButton btnStart = new JButton();
		JButton btnTypeEdit = new JButton();
		JButton btnBatchAdd = new JButton();
		btnBatchAdd.setFont(FontConfig.baseFont_14);
		btnBatchAdd.setText(I18n.t("菜品添加"));
		btnBatchAdd.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnBatchAdd.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnBatchAdd);
		btnBatchAdd.setBorder(App.Swing.BUTTON_BORDER);
		btnBatchAdd.setFocusable(false);
		btnBatchAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnBatchAdd.setBackground(DesignTokens.CARD);
		btnBatchAdd.setOpaque(true);
		// Adds the selected tastes to foods that the user picks in a dialog. For example, foods 12
		// and 15 with tastes 3 and 7 are sent as "12,15" and "3,7". The action stops early when no
		// taste row is selected, when the confirmation is declined, or when no food is picked.
		btnBatchAdd.addActionListener(e -> {
			List<TasteEntity> tasteEntities = table.getSelectedEntitys();
			if (Utils.isEmpty(tasteEntities)) {
				MessageDialog.show(I18n.t("请选中口味名称"));
				return;
			}
			// 口味名称拼接
			String tasteNames = tasteEntities.stream().map(TasteEntity::getTitle).collect(Collectors.joining(","));
			// 展示提示框
			Boolean show = ConfirmDialog.show(String.format(I18n.t("选中当前口味：%s，是否添加到选中的菜品中？"), tasteNames));
			if (show) {
				// 获取选中的菜品ids
				Collection<FoodEntity> collection = SelectFoodsDialog.loadDialog();
				if (Utils.isNotEmpty(collection)) {
					String foodIds = collection.stream().map(foodEntity -> String.valueOf(foodEntity.getFoodid())).collect(Collectors.joining(","));
					// 获取选中的口味ids
					String tasteIds = tasteEntities.stream().map(tasteEntity -> String.valueOf(tasteEntity.getId())).collect(Collectors.joining(","));
					// 提交
					JSONObject jsonObject = MerchantFoodSynchronized.batchFoodTaste(foodIds, tasteIds);
					System.out.println(JSON.toJSONString(jsonObject));
					// This remote call reports success through a numeric "code" equal to
					// Utils.ZERO, unlike the delete and edit calls, which check returnCode "ok".
					if (Utils.ZERO.equals(jsonObject.getInteger("code"))) {
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.size(); i++) {
							ShopFoodTasteEntity tasteEntity = data.getObject(i, ShopFoodTasteEntity.class);
							Long shopid = tasteEntity.getShopid();
							// The response may hold rows for several shops, and only rows for the
							// shop in the current session are written to the local database.
							if (Session.getShopId().longValue() == shopid.longValue()) {
								// The server's merchant food id is swapped for the matching local
								// food id before the insert, so the stored link points at the
								// local food row.
								FoodEntity foodEntity = GetSqlite.getFoodService().selectByMerchantFoodId(tasteEntity.getMerchantFoodId().intValue());
								tasteEntity.setMerchantFoodId(foodEntity.getId().longValue());
								GetSqlite.getTasteService().insertFoodTaste(tasteEntity);
							}
						}
						// Refreshes the food-selection panel held by Session so that it picks up
						// the new taste links.
						Session.loadSelectFoodsPanel();
						MessageDialog.show(I18n.t("添加成功"));
					} else {
						MessageDialog.show(jsonObject.getString("message"));
					}
				}
			}
		});
		btnTypeEdit.setFont(FontConfig.baseFont_14);
		btnTypeEdit.setText(I18n.t("编辑类型"));
		btnTypeEdit.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnTypeEdit.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnTypeEdit);
		btnTypeEdit.setBorder(App.Swing.BUTTON_BORDER);
		btnTypeEdit.setFocusable(false);
		btnTypeEdit.setHorizontalAlignment(SwingConstants.CENTER);
		btnTypeEdit.setBackground(DesignTokens.CARD);
		btnTypeEdit.setOpaque(true);
		// Type editing happens entirely in the dialog; this panel's labels are rebuilt only when
		// load() runs again.
		btnTypeEdit.addActionListener(e -> TasteTypeEditDialog.loadDialog());
		btnInsert.setFont(FontConfig.baseFont_14);
		btnInsert.setText(I18n.t("新增"));
		btnInsert.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnInsert.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnInsert);
		btnInsert.setBorder(App.Swing.BUTTON_BORDER);
		btnInsert.setFocusable(false);
		btnInsert.setHorizontalAlignment(SwingConstants.CENTER);
		btnInsert.setBackground(DesignTokens.CARD);
		btnInsert.setOpaque(true);
		// Passing null opens the taste dialog in create mode, while btnUpdate and a double-click
		// pass the selected entity.
		btnInsert.addActionListener(e -> MerchantTasteEditDialog.loadDialog(null));
		btnUpdate.setFont(FontConfig.baseFont_14);
		btnUpdate.setText(I18n.t("修改"));
		btnUpdate.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnUpdate.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnUpdate);
		btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setBackground(DesignTokens.CARD);
		btnUpdate.setOpaque(true);
		// Edits only the single entity returned by getSelectedEntity and warns when no row is
		// selected.
		btnUpdate.addActionListener(e -> {
			if (table.hasSelectedRow()) {
				TasteEntity selectedEntity = table.getSelectedEntity();
				MerchantTasteEditDialog.loadDialog(selectedEntity);
			} else {
				MessageDialog.show(I18n.t("请选择一个口味"));
			}
		});
		btnStart.setFont(FontConfig.baseFont_14);
		btnStart.setText(I18n.t("删除"));
		btnStart.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
		btnStart.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnStart);
		btnStart.setBorder(App.Swing.BUTTON_BORDER);
		btnStart.setFocusable(false);
		btnStart.setHorizontalAlignment(SwingConstants.CENTER);
		btnStart.setBackground(DesignTokens.CARD);
		btnStart.setOpaque(true);
		// Deletes one selected taste remotely. The request body holds merchantId and an "ids" list
		// with a single id, and the call succeeds when returnCode is "ok". On success the local
		// row is only marked deleted, not removed.
		btnStart.addActionListener(e -> {
			if (table.hasSelectedRow()) {
				TasteEntity selectedEntity = table.getSelectedEntity();
				Boolean confirmDialog = ConfirmDialog.show(I18n.t("您确定删除【") + selectedEntity.getTitle() + "】这个口味吗");
				if (confirmDialog) {
					List<Integer> list = new ArrayList<>();
					list.add(selectedEntity.getId());
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("merchantId", Session.getMerchantId());
					jsonObject.put("ids", list);
					JSONObject deleteFoodTaste = MerchantFoodSynchronized.deleteFoodTaste(jsonObject);
					String returnCode = deleteFoodTaste.getString("returnCode");
					if ("ok".equals(returnCode)) {
						markTasteDeletedLocally(selectedEntity.getId());
						MessageDialog.show(I18n.t("删除成功"));
						Session.loadSelectFoodsPanel();
						// The operation log entry is queued with invokeLater so that it runs after
						// the success dialog and panel refresh have been handled.
						SwingUtilities.invokeLater(() -> Common.addOperateLog(
								Integer.valueOf(9), "删除菜品口味", null,
								Session.getUserId(), null,
								String.format(I18n.t("删除菜品口味《%s》成功"), selectedEntity.getTitle()), null));
					} else {
						MessageDialog.show(deleteFoodTaste.getString("message"));
					}
					// Runs whether or not the delete succeeded, so the table always shows the
					// state currently held in the local store.
					load();
				}
			} else {
				MessageDialog.show(I18n.t("请选择一个口味"));
			}
		});
		// The buttons are placed left to right after a 20px margin: insert, update, delete, type
		// edit, batch add. Each is fixed at 100x35 with 18px gaps and sits 18px below the top
		// edge.
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		operatePanelLayout.setHorizontalGroup(operatePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
						.addComponent(btnTypeEdit, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnBatchAdd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		operatePanelLayout.setVerticalGroup(operatePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup().addGap(18, 18, 18).addGroup(operatePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGroup(operatePanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnTypeEdit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnBatchAdd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		table = new JPageTable<TasteEntity>() {

			@Override
			public List<TasteEntity> getData(Pages<?> page) {
				// Local rows take priority, and the merchant service is queried only when the
				// local list is empty. The type filter is applied to both sources.
				List<TasteEntity> all = loadLocalTastes();
				if (Utils.isEmpty(all)) {
					page.setParams(Utils.getMap("merchantId", Session.getMerchantId()));
					all = MerchantFoodSynchronized.selectFoodTaste(page);
				}
				return filterByType(all);
			}

			@Override
			protected String[] getRowData(TasteEntity t) {
				// Column 3 carries "1" or "0" rather than text, and ShortcutToggleRenderer turns
				// that string into a switch icon.
				String[] rowData = { t.getTitle(), t.getTypeName(), 
						Utils.toString(t.getCostFee()), 
						(Utils.ONE.equals(t.getIsshortcut()) ? "1" : "0"), t.getDescription() };
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = { I18n.t("口味名称"), I18n.t("类型"), I18n.t("价格"), I18n.t("启用快捷显示"), I18n.t("备注") };
				return columnNames;
			}

		};
		// With paging off, getData returns the full filtered list in one call, so the row indexes
		// used by the column-3 click handler map directly into getAllEntitys().
		table.setPagingEnabled(false);
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				if (table.hasSelectedRow()) {
					MerchantTasteEditDialog.loadDialog(table.getSelectedEntity());
				}
			}
		});
		// 快捷显示开关自定义渲染
		table.getColumnModel().getColumn(3).setCellRenderer(new ShortcutToggleRenderer());
		// A left press on column 3 flips the shortcut flag in place instead of selecting a row for
		// editing.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int col = table.columnAtPoint(e.getPoint());
				if (col == 3 && SwingUtilities.isLeftMouseButton(e)) {
					int row = table.rowAtPoint(e.getPoint());
					List<TasteEntity> all = table.getAllEntitys();
					// rowAtPoint returns -1 for a press below the last row, and the bounds check
					// drops such presses.
					if (row >= 0 && row < all.size()) {
						TasteEntity t = all.get(row);
						// The flag is flipped against 1. For example, an isshortcut of 1 gives
						// newVal 0 and oldVal 1, while 0 or null gives newVal 1 and oldVal 0.
						int newVal = Utils.ONE.equals(t.getIsshortcut()) ? 0 : 1;
						int oldVal = newVal == 1 ? 0 : 1;
						t.setIsshortcut(newVal);
						// The local store and the table row are updated first so the switch
						// changes at once, and a local write error is ignored.
						try { GetSqlite.getTasteService().editTaste(t); } catch (Exception ignored) {}
						table.setRow(row, t);
						table.repaint();
						TasteEntity fT = t;
						// The remote update runs off the event thread. A response whose returnCode
						// is not "ok" rolls the flag back to oldVal on the event thread, while a
						// null response keeps the local change.
						new Thread(() -> {
							JSONObject json = MerchantFoodSynchronized.editFoodTaste(fT);
							if (json != null && !"ok".equals(json.getString("returnCode"))) {
								SwingUtilities.invokeLater(() -> {
									fT.setIsshortcut(oldVal);
									try { GetSqlite.getTasteService().editTaste(fT); } catch (Exception ignored) {}
									// The row is looked up again by entity, because the table may
									// have reloaded or reordered before the remote reply arrives.
									// If the entity is gone, only the stored value is rolled back.
									int idx = table.getAllEntitys().indexOf(fT);
									if (idx >= 0) {
										table.setRow(idx, fT);
									}
									table.repaint();
									MessageDialog.show(json.getString("message"));
								});
							}
						}).start();
					}
				}
			}
		});
		cContentPanel.add(operatePanel, BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		loadTasteTypes();
		load();
		return contentPanel;
	}

	/**
	 * Soft-deletes locally by passing editTaste an entity that has only its id and deleted=1. A
	 * null id does nothing, and storage errors are printed rather than thrown.
	 */
	private void markTasteDeletedLocally(Integer id) {
		if (id == null) {
			return;
		}
		try {
			TasteEntity local = new TasteEntity();
			local.setId(id);
			local.setDeleted(1);
			GetSqlite.getTasteService().editTaste(local);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Converts the stored taste records into table entities, with a null cost becoming 0.0, and
	 * returns an empty list when the store returns null. Type names come from a type-number map,
	 * so a taste whose type has no entry gets a null type name.
	 */
	private List<TasteEntity> loadLocalTastes() {
		List<com.nortania.acumen.pojo.TasteEntity> pojoList = GetSqlite.getTasteService().getTasteAll();
		List<TasteEntity> all = new ArrayList<>();
		if (pojoList == null) return all;
		for (com.nortania.acumen.pojo.TasteEntity p : pojoList) {
			TasteEntity t = new TasteEntity();
			t.setId(p.getId());
			t.setType(p.getType());
			t.setTitle(p.getTitle());
			t.setDescription(p.getDescription());
			t.setCostFee(p.getCostFee() == null ? 0D : p.getCostFee().doubleValue());
			t.setIsshortcut(p.getIsshortcut());
			t.setDeleted(p.getDeleted());
			t.setSort(p.getSort());
			all.add(t);
		}
		// map typeName
		List<TasteTypeEntity> typeList = GetSqlite.getTasteService().getTypeList();
		if (typeList != null) {
			Map<Integer, String> typeNameMap = new HashMap<>();
			for (TasteTypeEntity tt : typeList) {
				typeNameMap.put(tt.getType(), tt.getName());
			}
			for (TasteEntity t : all) {
				t.setTypeName(typeNameMap.get(t.getType()));
			}
		}
		return all;
	}

	/**
	 * Returns the input list unchanged when it is empty, when the filter is "-1" or empty, or when
	 * the filter cannot be parsed as an integer. Otherwise only exact type matches are kept; for
	 * example, a filter of "2" keeps tastes whose type equals 2.
	 */
	private List<TasteEntity> filterByType(List<TasteEntity> all) {
		if (Utils.isEmpty(all) || Utils.isEmpty(selectedType) || "-1".equals(selectedType)) return all;
		Integer typeVal = null;
		try { typeVal = Integer.parseInt(selectedType); } catch (Exception ignored) {}
		if (typeVal == null) return all;
		final Integer typeFilter = typeVal;
		return all.stream().filter(t -> typeFilter.equals(t.getType())).collect(Collectors.toList());
	}

	/**
	 * Rebuilds the labels from scratch with "All" first. The current selectedType stays
	 * highlighted even if its type is no longer in the list, in which case nothing is highlighted
	 * but the filter stays in effect.
	 */
	private void loadTasteTypes() {
		if (typeListWrap == null) return;
		typeListWrap.removeAll();
		addTypeLabel(I18n.t("全部"), "-1");
		List<TasteTypeEntity> typeList = GetSqlite.getTasteService().getTypeList();
		if (typeList != null) {
			for (TasteTypeEntity entity : typeList) {
				addTypeLabel(entity.getName(), String.valueOf(entity.getType()));
			}
		}
		typeListWrap.revalidate();
		typeListWrap.repaint();
	}

	/**
	 * The label's component name stores typeVal, and the mouse listener and updateTypeSelection
	 * compare that name with selectedType.
	 */
	private void addTypeLabel(String text, String typeVal) {
		JLabel lbl = new JLabel(text);
		lbl.setName(typeVal);
		lbl.setPreferredSize(new Dimension(130, 32));
		lbl.setOpaque(true);
		lbl.setBackground(DesignTokens.CARD);
		lbl.setFocusable(false);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.addMouseListener(new TasteTypeMouseListener());
		lbl.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				TasteTypeEditDialog.loadDialog();
			}
		});
		// Uses the same highlight colour that updateTypeSelection applies, so a rebuild keeps the
		// current selection marked.
		if (typeVal.equals(selectedType)) {
			lbl.setBackground(Utils.RGB(220, 231, 225));
		}
		typeListWrap.add(lbl);
	}

	/**
	 * A press makes the clicked label the active filter, recolours all labels, and re-runs the
	 * table query. The hover tint applies only to labels that are not selected, so the selection
	 * colour is never overwritten.
	 */
	class TasteTypeMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			JLabel src = (JLabel) e.getComponent();
			selectedType = src.getName();
			updateTypeSelection();
			table.search();
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			JLabel src = (JLabel) e.getComponent();
			if (!src.getName().equals(selectedType)) {
				src.setBackground(Utils.RGB(240, 244, 248));
			}
		}
		@Override
		public void mouseExited(MouseEvent e) {
			JLabel src = (JLabel) e.getComponent();
			if (!src.getName().equals(selectedType)) {
				src.setBackground(DesignTokens.CARD);
			}
		}
	}

	/**
	 * Restores every label to either the selection colour or the card colour by comparing its name
	 * with selectedType.
	 */
	private void updateTypeSelection() {
		if (typeListWrap == null) return;
		for (Component c : typeListWrap.getComponents()) {
			if (c instanceof JLabel) {
				JLabel lbl = (JLabel) c;
				if (lbl.getName().equals(selectedType)) {
					lbl.setBackground(Utils.RGB(220, 231, 225));
				} else {
					lbl.setBackground(DesignTokens.CARD);
				}
			}
		}
		typeListWrap.revalidate();
		typeListWrap.repaint();
	}

	/** 快捷显示开关自定义渲染器 */
	class ShortcutToggleRenderer extends JLabel implements TableCellRenderer {
		/**
		 * A single switch is reused for every cell and serves only to produce the on or off icon,
		 * which is copied onto this label.
		 */
		private final JToggleButton sw = new JToggleButton(false);
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// Matches the "1" or "0" string produced by getRowData, so any other value draws the
			// off state.
			sw.setStatus("1".equals(value));
			setIcon(sw.getIcon());
			setHorizontalAlignment(SwingConstants.CENTER);
			setOpaque(true);
			setBackground(isSelected ? table.getSelectionBackground() : DesignTokens.CARD);
			return this;
		}
	}

	/**
	 * Creates the shared panel on first call; that construction also adds it to INSTANCES.
	 */
	public static MerchantFoodTastePanel instance() {
		if (merchantFoodTastePanel == null) {
			merchantFoodTastePanel = new MerchantFoodTastePanel();
		}
		return merchantFoodTastePanel;
	}

	/**
	 * Types are rebuilt before the table search, so the highlighted label and the filter used by
	 * getData come from the same selectedType.
	 */
	@Override
	public void load() {
		loadTasteTypes();
		table.search();
	}

}
