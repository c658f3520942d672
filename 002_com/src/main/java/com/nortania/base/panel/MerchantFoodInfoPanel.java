/*
 * Swing management screen for a merchant's dishes, with a category tree on the left and a paged
 * dish table, action buttons and a search box on the right. The tree's selection and the search
 * text feed findFood, which builds a parameter map and hands it to the table's background search.
 * The table's getData fetches from MerchantFoodSynchronized and filters by keyword locally. Button
 * presses are dispatched by label name in LabelMouseListener, and tree context actions go through
 * doCategoryAction. Every constructed panel is recorded in a static list so reloadAll and
 * reloadCategoryAll can refresh each one.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.CategoryRangeDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.FoodCategoryInsertDialog;
import com.nortania.acumen.dialog.MerchantFoodUpdateDialog;
import com.nortania.acumen.dialog.MerchantSetMealDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.ServicePlateBindingDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.CategoryTreePanel;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.ui.UiTokens;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

public class MerchantFoodInfoPanel extends JPanel implements ILoad {
	/**
	 * Used as this panel's Swing component name.
	 */
	final static String COMPONENT_NAME= MerchantFoodInfoPanel.class.getSimpleName();
	/**
	 * Lazily filled by instance(); panels built with new are not stored here but are still
	 * registered in INSTANCES.
	 */
	static MerchantFoodInfoPanel merchantFoodInfoPanel;

	/** 所有已创建的实例 */
	private static final List<MerchantFoodInfoPanel> INSTANCES = new ArrayList<MerchantFoodInfoPanel>();

	/**
	 * Maps category id to name for the table's category column; getCategoryPanel adds or
	 * overwrites entries and nothing here removes them, so an id with no entry renders as null.
	 */
	Map<Integer, String> categorymap = new HashMap<Integer, String>();
	JLabel lblItemsCount;
	private JPanel contentPanel;
	private JScrollPane scrollPaneCategory;
	JLabel lblTitle;
	JDataTable<FoodEntity> table;
	private JText searchTxt;
	
	public MerchantFoodInfoPanel() {
		setName(COMPONENT_NAME);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());

		// Registration happens before the components are built; the private list is never pruned
		// in this class, so every panel ever constructed keeps receiving reloadAll calls.
		INSTANCES.add(this);
		initComponents();
	}

	/** 刷新所有本面板 */
	public static void reloadAll() {
		// load keeps each panel's current page while re-querying.
		for (MerchantFoodInfoPanel panel : INSTANCES) {
			panel.load();
		}
	}

	/** 只刷新所有本面板的菜品分类树 */
	public static void reloadCategoryAll() {
		for (MerchantFoodInfoPanel panel : INSTANCES) {
			// Rebuilds only the tree and the category-name map; the dish rows are not re-queried
			// here.
			panel.getCategoryPanel();
		}
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", I18n.t("菜品信息")), BorderLayout.NORTH);
	}
	
	/**
	 * Not synchronized: two threads calling this at the same time while the field is null could
	 * each create and register a panel.
	 */
	public static MerchantFoodInfoPanel instance() {
		if(merchantFoodInfoPanel == null) {
			merchantFoodInfoPanel = new MerchantFoodInfoPanel();
		}
		return merchantFoodInfoPanel;
	}
	
	public JPanel getContentPanel() {
		// A new content panel is built on each call; getCategoryPanel adds the tree to it, so
		// contentPanel must be assigned before that call. The tree shows the picked category's
		// name in lblTitle, so the label must exist before the tree is built too.
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		lblTitle = new JLabel(I18n.t("全部"));
		//左侧分类
		getCategoryPanel();
		//右侧菜品列表
		JPanel rightPanel = new JPanel(new BorderLayout());
		
		Font titleFont = lblTitle.getFont();
		// Keeps the label's style and size but switches the family to the first configured font.
		lblTitle.setFont(new Font(FontConfig.FONT_NAMES[0], titleFont.getStyle(), titleFont.getSize()));
		
		// Placeholder text; it is replaced from the table's count summary once the table exists.
		lblItemsCount = new JLabel(I18n.t("共 50项"));
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(
			ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
					.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(30, 30, 30))
		);
		ctopLayout.setVerticalGroup(
			ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
		);

		JPanel cContentPanel = new JPanel(new BorderLayout());
		JPanel ccTopPanel = new JPanel(new GridLayout(2,1));
		JPanel cctTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		String[][] btnValues = { 
				{ I18n.t("新增菜品"), "add", "新增.png" }, 
				{ I18n.t("编辑菜品"), "edit", "编辑.png" },
				{ I18n.t("删除菜品"), "delete", "删除.png" }, 
				{ I18n.t("添加套菜"), "setMeal", "新增.png" },
				{ I18n.t("绑定餐盘"), "bindingPlate", "新增.png" },
				{ I18n.t("新增分类"), "insertCategory", "新增.png" },
				{ I18n.t("编辑分类"), "updateCategory", "编辑.png" },
				{ I18n.t("删除分类"), "deleteCategory", "删除.png" },
				{ I18n.t("分类范围"), "categoryRange", "编辑.png" } 
				};
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		UserEntity userInfo = Session.getUserInfo();
		// Counts only the buttons actually shown, so the row split depends on the user's identity.
		int i=0;
		for (String[] btnVal : btnValues) {
			String name = btnVal[1];
			// Users whose identity is not 1 lose the five edit and delete actions.
			if(1 != userInfo.getIdentity() && ("edit".equals(name) || "delete".equals(name) 
					|| "updateCategory".equals(name)  || "deleteCategory".equals(name)
					|| "categoryRange".equals(name))) {
				continue;
			}
			i++;
			JLabel lbl= new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(name);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			// Identity 1 shows all nine buttons: add, edit, delete, setMeal and bindingPlate fill
			// the top row, and the four category buttons go to the second row. Any other identity
			// shows four buttons (add, setMeal, bindingPlate, insertCategory), all in the top row,
			// leaving only the search box below.
			if(i > 5) {
				cctLeftPanel.add(lbl);	
			}else {
				cctTopPanel.add(lbl);
			}
			
		}
		searchTxt = new JText(null, I18n.t("搜索..."));
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210, 30));
		// Every keystroke triggers a new search that resets to page 1.
		searchTxt.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				findFood();
			}
		});
		cctLeftPanel.add(searchTxt);
		ccTopPanel.add(cctTopPanel);
		ccTopPanel.add(cctLeftPanel);
		
		//列表表格
		table = new JDataTable<FoodEntity>(){
			@Override
			public List<FoodEntity> getData(Map<String, Object> params) {
				// These overwrite any paging keys in the map, so each fetch requests offset 1 with
				// at most 1000 records.
				params.put("offset", 1);
				params.put("limit", 1000);
				JSONObject jsonObject = MerchantFoodSynchronized.getMerchantFood(params);
				if(Utils.ZERO.equals(jsonObject.getInteger("errcode"))){
					List<FoodEntity> list = jsonObject.getJSONArray("foodList").toJavaList(FoodEntity.class);
					// Keyword matching uses the search text that findFood stored under "params";
					// with no text the list is returned unfiltered.
					return filterByKeyword(list, params.get("params"));
				}else {
					// A non-zero errcode shows a message and falls through to an empty list, which
					// clears the table.
					MessageDialog.show(I18n.t("获取失败"));
				}
				return new ArrayList<FoodEntity>();
			}
			@Override
			public void setData(List<FoodEntity> data) {
				super.setData(data);
				// Keeps the count label in step with every data refresh.
				lblItemsCount.setText(getCountSummaryText());
			}
			@Override
			public String[] getRowData(FoodEntity e) {
				// Nine values in the same order as getColumnNames; status 0 shows the translated
				// normal label, and any other status shows a red HTML label that is not
				// translated.
				return new String[]{Utils.toString(e.getCode()), e.getName(), e.getPinyin(),
					categorymap.get(e.getCategory()), e.getRemark(), 
					e.getStatus() == 0? I18n.t("正常") : "<html><h4 style=\"color:red;\">"+"停用"+"<h4></html>", 
					Utils.toString(e.getRetailPrice()), Utils.toString(e.getVipPrice()) , e.getCreateTime()};
			}
			@Override
			public String[] getColumnNames() {
				return new String[]{I18n.t("菜品编号"), I18n.t("菜品名称"), 
					I18n.t("简拼"), I18n.t("菜品分类"), I18n.t("备注"), I18n.t("状态"), I18n.t("零售价"), I18n.t("会员价"), I18n.t("创建日期")};
			}
			@Override
			protected int[] getColumnPosition() {
				return new int[]{1, 2};
			}
		};
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				FoodEntity selectedEntity = table.getSelectedEntity();
			}
		});
		// Twenty rows per page in the table's pager.
		table.setPageSize(20);
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
		cContentPanel.add(table.createPagerBar(), BorderLayout.SOUTH);
		rightPanel.add(cTopPanel, BorderLayout.NORTH);
		rightPanel.add(cContentPanel, BorderLayout.CENTER);
		
		// Uses the summary before any data arrives; the setData override updates it after the
		// background search below completes.
		lblItemsCount.setText(table.getCountSummaryText());
		
		contentPanel.add(rightPanel, BorderLayout.CENTER);
		table.searchInBackground();
		return contentPanel;
	}
	
	class LabelMouseListener extends HoverMouseListener{
		@Override
		public void mousePressed(MouseEvent e) {
			// Dispatches on the name set on each button label in getContentPanel.
			switch (e.getComponent().getName()) {
			case "add":
				FoodCategoryEntity addTarget = getCategoryTarget();
				if(addTarget != null) {
					// Passes the selected category (small preferred over big) so the dialog can
					// start with it; with none selected, it opens without a category.
					MerchantFoodUpdateDialog.loadDialog(null, addTarget);
				}else {
					MerchantFoodUpdateDialog.loadDialog(null, null);
				}
				break;
			case "edit":
				FoodEntity selectedEntity = table.getSelectedEntity();
				if(selectedEntity != null) {
					Integer isgroup = selectedEntity.getIsgroup();//是否套餐：0否、1是
					// Dishes flagged as a set meal (isgroup 1) open the set-meal editor, and all
					// others open the plain dish editor.
					if(Utils.ONE.equals(isgroup)) {
						MerchantSetMealDialog.loadDialog(selectedEntity, null);
					}else {
						MerchantFoodUpdateDialog.loadDialog(selectedEntity, null);
					}
				}else {
					MessageDialog.show(I18n.t("请选择菜品 "));
				}
				break;
			case "delete":
				FoodEntity foodEntity = table.getSelectedEntity();
				if(foodEntity != null) {
					if(ConfirmDialog.show(I18n.t("你确定删除【") + foodEntity.getName()+"】这个菜品吗？<br>删除后可在回收站恢复")) {
						// Asks for a logical delete with flag 1; local SQLite is changed only
						// after the server replies with returnCode "ok".
						JSONObject jsonObject = MerchantFoodSynchronized.logicDeleteFood(foodEntity.getId(), Utils.ONE);
						if("ok".equals(jsonObject.getString("returnCode"))) {
							System.out.println(foodEntity.toString());
							GetSqlite.getFoodService().deleteFoodById(foodEntity.getId());
							// Re-queries while keeping the current page.
							load();
							MessageDialog.show(I18n.t("删除成功"));
							// The operation log is queued on the event thread after the success
							// message returns.
							SwingUtilities.invokeLater(() ->  Common.addOperateLog(9, "商户商品-删除菜品", null, Session.getUserId(), 
									null, String.format(I18n.t("删除菜品《%s》成功"), foodEntity.getName()), null));
						}else {
							MessageDialog.show(jsonObject.getString("message"));
						}
					}
				}else {
					MessageDialog.show(I18n.t("请选择菜品"));
				}
				break;
			case "setMeal":
				FoodCategoryEntity setMealTarget = getCategoryTarget();
				if(setMealTarget != null) {
					MerchantSetMealDialog.loadDialog(null, setMealTarget);
				}else {
					MerchantSetMealDialog.loadDialog(null, null);
				}
				break;
			case "bindingPlate":
				// Binding is refused unless the plate feature is enabled in config; both early
				// returns skip the count refresh at the end of this method.
				boolean open = ConfigProperties.getServicePlateOpen();
				if(!open) {
					MessageDialog.show(I18n.t("未开启餐盘"));
					return;
				}
				FoodEntity plateFood = table.getSelectedEntity();
				if(plateFood == null) {
					MessageDialog.show(I18n.t("请选择绑定的菜品"));
					return;
				}
				ServicePlateBindingDialog.loadDialog(plateFood);
				break;
			case "insertCategory":
				FoodCategoryEntity insertBig = getSelectedBigCategory();
				// With a big category selected the dialog runs in mode 2 (new subcategory under
				// it); otherwise it runs in mode 1 (new top-level category).
				if(insertBig != null) {
					FoodCategoryEntity categoryEntity = insertBig;
					FoodCategoryInsertDialog.loadDialog(categoryEntity, 2);
				}else {
					FoodCategoryInsertDialog.loadDialog(null, 1);
				}
				break;
			case "updateCategory":
				FoodCategoryEntity updateTarget = getCategoryTarget();
				if(updateTarget != null) {
					FoodCategoryEntity foodCategoryEntity = updateTarget;
					// Mode 3 edits the selected category, preferring the small one.
					FoodCategoryInsertDialog.loadDialog(foodCategoryEntity, 3);
				}else {
					MessageDialog.show(I18n.t("请选择一个分类"));
				}
				break;
			case "deleteCategory":
				doDeleteCategory(getCategoryTarget());
				break;
			case "categoryRange": {
				FoodCategoryEntity rangeTarget = getCategoryTarget();
				if(rangeTarget != null) {
					FoodCategoryEntity foodCategoryEntity = rangeTarget;
					CategoryRangeDialog.loadDialog(foodCategoryEntity);
				}else {
					MessageDialog.show(I18n.t("请选择一个分类"));
				}
				break;
			}
			default:
				break;
			}
			// Refreshes the count label after every handled press except the bindingPlate early
			// returns.
			lblItemsCount.setText(table.getCountSummaryText());
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover tint, reset to white on exit.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}
		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}
	
	/** 创建分类树，选中/编辑后自动刷新商品 */
	private CategoryTreePanel buildCategoryTree() {
		// The tree gets lblTitle so it can show the selected category's name there.
		CategoryTreePanel tree = new CategoryTreePanel(true, UiTokens.CARD, lblTitle);
		applyCategoryNameFont(tree);
		tree.setOnSelectListener(new CategoryTreePanel.OnSelectListener() {
			@Override
			public void onSelect(FoodCategoryEntity big, FoodCategoryEntity small) {
				// Any selection change re-runs the search from page 1, with the tree supplying the
				// category filter.
				findFood();
			}
		});
		tree.setOnActionListener(new CategoryTreePanel.OnActionListener() {
			@Override
			public void onAction(int type, FoodCategoryEntity target) {
				doCategoryAction(type, target);
			}
		});
		return tree;
	}

	/** 分类树内所有分类名称标签使用统一字体 */
	private static void applyCategoryNameFont(java.awt.Component root) {
		if (root instanceof JLabel) {
			JLabel lbl = (JLabel) root;
			String name = lbl.getName();
			if (name != null && name.matches("-?\\d+")) {
				Font f = lbl.getFont();
				lbl.setFont(new Font(FontConfig.FONT_NAMES[0], f.getStyle(), f.getSize()));
			}
		}
		if (root instanceof java.awt.Container) {
			for (java.awt.Component c : ((java.awt.Container) root).getComponents()) {
				applyCategoryNameFont(c);
			}
		}
	}

	/**
	 * @param type 1 新增大分类 2 新增小分类 3 编辑分类 4 删除分类
	 */
	private void doCategoryAction(int type, FoodCategoryEntity target) {
		// Any type outside 1–4 does nothing.
		switch (type) {
		case 1: // 新增大分类
			FoodCategoryInsertDialog.loadDialog(null, 1);
			break;
		case 2: // 新增小分类
			// Passes the target unchecked, unlike modes 3 and 4, which require a positive id.
			FoodCategoryInsertDialog.loadDialog(target, 2);
			break;
		case 3: // 编辑分类
			if (target != null && target.getId() != null && target.getId() > 0) {
				FoodCategoryInsertDialog.loadDialog(target, 3);
			} else {
				MessageDialog.show(I18n.t("请选择一个分类"));
			}
			break;
		case 4: // 删除分类
			doDeleteCategory(target);
			break;
		}
	}
	
	private void doDeleteCategory(FoodCategoryEntity foodCategoryEntity){
		// A null target, a null id, or an id of 0 or less all count as nothing selected.
		if (foodCategoryEntity == null || foodCategoryEntity.getId() == null || foodCategoryEntity.getId() <= 0) {
			MessageDialog.show(I18n.t("请选择一个分类"));
			return;
		}
		if(!ConfirmDialog.show(I18n.t("你确定删除【") + foodCategoryEntity.getName()+"】这个分类吗？")) return;
		JSONObject jsonObject = MerchantFoodSynchronized.deleteFoodCategory(foodCategoryEntity);
		String returnCode = jsonObject.getString("returnCode");
		if("ok".equals(returnCode)){
			// The local category row is removed only after the server replies "ok"; on success
			// just the tree is rebuilt, not the dish list.
			GetSqlite.getFoodCategoryService().deleteFoodCategory(foodCategoryEntity.getId());
			MessageDialog.show(I18n.t("删除成功"));
			SwingUtilities.invokeLater(() ->  Common.addOperateLog(9, "删除菜品分类", null, Session.getUserId(), 
					null, String.format(I18n.t("删除菜品分类《%s》成功"), foodCategoryEntity.getName()), null));
			getCategoryPanel();
		}else{
			MessageDialog.show(jsonObject.getString("message"));
		}
	}
	
	/** 当前选中的小分类；无小分类时取选中的大分类 */
	private FoodCategoryEntity getCategoryTarget() {
		// Returns null if the tree has not been built yet.
		if (!(scrollPaneCategory instanceof CategoryTreePanel)) {
			return null;
		}
		CategoryTreePanel tree = (CategoryTreePanel) scrollPaneCategory;
		FoodCategoryEntity small = tree.getSelectedSmall();
		// The small category wins whenever one is selected. If a small category with id 0 is
		// selected, the result is null even when a valid big category is also selected, because
		// the big one is not consulted.
		FoodCategoryEntity target = small != null ? small : tree.getSelectedBig();
		if (target != null && target.getId() != null && target.getId() > 0) {
			return target;
		}
		return null;
	}

	/** 当前选中的大分类（用于新增小分类的父级） */
	private FoodCategoryEntity getSelectedBigCategory() {
		if (!(scrollPaneCategory instanceof CategoryTreePanel)) {
			return null;
		}
		FoodCategoryEntity big = ((CategoryTreePanel) scrollPaneCategory).getSelectedBig();
		if (big != null && big.getId() != null && big.getId() > 0) {
			return big;
		}
		return null;
	}

	/** 按名称、编号、简拼在本地过滤菜品 */
	private static List<FoodEntity> filterByKeyword(List<FoodEntity> list, Object keyword) {
		// Null, empty or keyword-less input is returned as the same list, not a copy.
		if (list == null || list.isEmpty() || keyword == null) {
			return list;
		}
		// The keyword is trimmed and lower-cased once, and each field is lower-cased per
		// comparison. For example, " Gb " becomes "gb" and matches pinyin "GBJD". Null dishes are
		// dropped.
		String key = String.valueOf(keyword).trim();
		if (key.isEmpty()) {
			return list;
		}
		String lower = key.toLowerCase();
		List<FoodEntity> result = new ArrayList<FoodEntity>();
		for (FoodEntity f : list) {
			if (f == null) {
				continue;
			}
			if (contains(f.getName(), lower) || contains(f.getCode(), lower)
					|| contains(f.getPinyin(), lower)) {
				result.add(f);
			}
		}
		return result;
	}

	private static boolean contains(String value, String lowerKey) {
		// Null fields never match.
		return value != null && value.toLowerCase().contains(lowerKey);
	}

	@Override
	public void load() {
		// 保留页码重新搜索
		findFood(true);
	}
	
	/** 重置分类树 */
	public void getCategoryPanel() {
		// The old tree is detached first so that only one tree sits in the WEST slot.
		if(scrollPaneCategory != null) {
			contentPanel.remove(scrollPaneCategory);
		}
		List<FoodCategoryEntity> category = GetSqlite.getFoodCategoryService().selectAllCategory();
		// The tree is built before the id-to-name map is refreshed; the map feeds only the table's
		// category column.
		scrollPaneCategory = buildCategoryTree();
		category.forEach(e-> {
			categorymap.put(e.getId(), e.getName());
		});
		contentPanel.add(scrollPaneCategory, BorderLayout.WEST);
		// Needed after changing children of a panel that is already shown, otherwise the new tree
		// is not laid out or painted.
		contentPanel.validate();
		contentPanel.repaint();
	}

	/** 按分类 + 搜索框重新搜索（新搜索重置到第 1 页） */
	public void findFood() {
		findFood(false);
	}

	private void findFood(boolean keepPage) {
		Map<String, Object> params = new HashMap<>();
		// The tree adds its current category selection to the map; before the tree exists, no
		// category filter is applied.
		if (scrollPaneCategory instanceof CategoryTreePanel) {
			((CategoryTreePanel) scrollPaneCategory).applyToParams(params);
		}
		// Guards against calls made before the search box is created during construction.
		String text = searchTxt == null ? "" : searchTxt.getText();
		if (Utils.isNotEmpty(text)) {
			params.put("params", text);
		}
		// keepPage false moves to page 1, and true keeps the current page (used by load).
		table.searchInBackground(params, keepPage);
	}

}
