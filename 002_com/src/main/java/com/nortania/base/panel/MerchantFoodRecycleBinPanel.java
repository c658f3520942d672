/*
 * A recycle-bin screen for deleted dishes. A category tree on the left filters a table of dishes
 * that the server reports as deleted, and two label buttons above the table restore or permanently
 * delete the selected dish. Building the panel runs getContentPanel, which first adds the tree and
 * fills categorymap, then creates the table whose rows read that map. Choosing a tree node calls
 * findFood, which sends a category filter to table.search. After a successful restore or delete,
 * load() reruns the search and the count label is refreshed.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.CategoryTreePanel;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.ui.UiTokens;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.SwingUtilities;

/**
 * 回收站 - 菜品信息
 *
 */
public class MerchantFoodRecycleBinPanel extends JPanel implements ILoad{
	
	static final String COMPONENT_NAME = "MerchantFoodRecycleBinPanel";
	
	/**
	 * Created on the first call to instance() and returned by every later call.
	 */
	static MerchantFoodRecycleBinPanel merchantFoodInfoPanel;

	private JPanel contentPanel;
	private JScrollPane scrollPaneCategory;
	JLabel lblTitle;
	JLabel lblItemsCount;
	
	/**
	 * Maps a category id to its name and is filled by getCategoryPanel; getRowData looks up each
	 * dish's category here, so an id that is not in the map gives an empty category cell.
	 */
	Map<Integer, String> categorymap = new HashMap<>();
	JDataTable<FoodEntity> table;
	
	/**
	 * Create the panel.
	 */
	public MerchantFoodRecycleBinPanel() {
		setName(COMPONENT_NAME);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		
		initComponents();
	}
	
	/**
	 * The content panel is added first; building it also creates the table and labels that the
	 * listeners use.
	 */
	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", I18n.t("菜品信息")), BorderLayout.NORTH);
	}

	/**
	 * Lazy creation, so the components are built once and every later call reuses them.
	 */
	public static MerchantFoodRecycleBinPanel instance() {
		if(merchantFoodInfoPanel == null) {
			merchantFoodInfoPanel = new MerchantFoodRecycleBinPanel();
		}
		return merchantFoodInfoPanel;
	}

	/**
	 * Each call replaces contentPanel, table and both labels. Any reference to the old ones stops
	 * updating.
	 */
	public JPanel getContentPanel() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		
		// This must follow the creation of contentPanel, because the tree is added into it. It
		// also fills categorymap before any row is rendered.
		getCategoryPanel();
		
		JPanel rightPanel = new JPanel(new BorderLayout());
		
		lblTitle = new JLabel(I18n.t("全部"));
		// This text is replaced by the table's count summary at the end of this method.
		lblItemsCount = new JLabel(I18n.t("共 50项"));
		
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(ctopLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE).addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE).addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		
		JPanel cContentPanel = new JPanel(new BorderLayout());
		
		JPanel ccTopPanel = new JPanel(new GridLayout(1, 1));
		JPanel cctTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		
		// Each row holds the visible text, the component name that LabelMouseListener switches on,
		// and an icon file under /images/.
		String[][] btnValues = new String[][] {
			{I18n.t("还原菜品"), "reduction", "还原.png" },
			{I18n.t("彻底删除"), "delete", "删除.png" }
		};
		// A single listener serves both labels; it tells them apart by component name.
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		int i = 0;
		for (String[] btnVal : btnValues) {
			i++;
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			cctTopPanel.add(lbl);
		}
		
		ccTopPanel.add(cctTopPanel);

		// The table fetches rows through getData and turns each entity into the cells from
		// getRowData. Those cells must stay in the same order as the nine headers from
		// getColumnNames.
		table = new JDataTable<FoodEntity>() {
			@Override
			public List<FoodEntity> getData(Map<String, Object> params) {
				// Fixed paging (offset 1, limit 1000) and isDeleted = ONE are added on top of any
				// category key that findFood supplied.
				params.put("offset", 1);
				params.put("limit", 1000);
				params.put("isDeleted", Utils.ONE);
				JSONObject jsonObject = MerchantFoodSynchronized.getMerchantFood(params);
				// An errcode of zero means success. Any other value shows a message and returns an
				// empty list, so the table is cleared rather than left stale.
				if(Utils.ZERO.equals(jsonObject.getInteger("errcode"))) {
					JSONArray foodList = jsonObject.getJSONArray("foodList");
					// The array is serialized and parsed again to turn the raw JSON into
					// FoodEntity objects.
					return JSON.parseArray(JSON.toJSONString(foodList), FoodEntity.class);
				}
				MessageDialog.show(I18n.t("获取失败"));
				return new ArrayList<>();
			}
			@Override
			public String[] getRowData(FoodEntity e) {
				// Status 0 shows the translated normal text; any other status shows a red HTML
				// label.
				return new String[] {
					Utils.toString(e.getCode()),
					e.getName(),
					e.getPinyin(),
					categorymap.get(e.getCategory()),
					e.getRemark(),
					e.getStatus() == 0 ? I18n.t("正常") : "<html><h4 style=\"color:red;\">停用<h4></html>",
					Utils.toString(e.getRetailPrice()),
					Utils.toString(e.getVipPrice()),
					e.getCreateTime(),
				};
			}

			@Override
			public String[] getColumnNames() {
				return new String[] {
					I18n.t("菜品编号"),
					I18n.t("菜品名称"),
					I18n.t("简拼"),
					I18n.t("菜品分类"),
					I18n.t("备注"),
					I18n.t("状态"),
					I18n.t("零售价"),
					I18n.t("会员价"),
					I18n.t("创建日期")
				};
			}

			@Override
			protected int[] getColumnPosition(){
				return new int[]{1, 2};
			}
		};
		// Keeps the item count label in step with the table whenever the page changes.
		table.setOnPageChanged(() -> {
			lblItemsCount.setText(table.getCountSummaryText());
		});
		table.addMouseListener(new DoubleMouseListener(){
			@Override
			public void doubleClicked(MouseEvent e) {
				FoodEntity selectedEntity = table.getSelectedEntity();
			}
		});
		
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
		
		rightPanel.add(cTopPanel, BorderLayout.NORTH);
		rightPanel.add(cContentPanel, BorderLayout.CENTER);

		// Sets the first count once the table exists.
		lblItemsCount.setText(table.getCountSummaryText());
		contentPanel.add(rightPanel, BorderLayout.CENTER);
		return contentPanel;
	}
	
	/**
	 * Handles presses on the restore and delete labels by component name, and gives them a hover
	 * highlight.
	 */
	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			switch (e.getComponent().getName()) {
				case "reduction":
					// A restore needs a selected dish and a confirmation. It sends the dish id
					// with ZERO, and only a returnCode of "ok" leads to the local insert and the
					// table reload.
					FoodEntity reductionFoodEntity = table.getSelectedEntity();
					if(reductionFoodEntity != null && ConfirmDialog.show(I18n.t("你确定还原【") + reductionFoodEntity.getName() + "】这个菜品吗？")) {
						JSONObject jsonObject = MerchantFoodSynchronized.logicDeleteFood(reductionFoodEntity.getId(), Utils.ZERO);
						if("ok".equals(jsonObject.getString("returnCode"))) {
							System.out.println(reductionFoodEntity.toString());
							// 同步成功后从云端重取菜品，还原的菜品回到本地
							GetSqlite.getFoodService().insertFood(jsonObject);
							load();
							MessageDialog.show(I18n.t("删除成功"));
							// The operation log is written later on the event thread, so it does
							// not hold up this handler.
							SwingUtilities.invokeLater(() -> Common.addOperateLog(9, I18n.t("还原菜品"), null, Session.getUserId(), null, String.format(I18n.t("回收站-还原菜品《%s》成功"), reductionFoodEntity.getName()), null));
						} else {
							MessageDialog.show(jsonObject.getString("message"));
						}
					} else if (reductionFoodEntity == null) {
						MessageDialog.show(I18n.t("请选择菜品"));
					}
					break;
				case "delete":
					FoodEntity foodEntity = table.getSelectedEntity();
					if(foodEntity != null && ConfirmDialog.show(I18n.t("你确定删除【") + foodEntity.getName() + "】这个菜品吗？<br>删除后无法找回")) {
						// The permanent delete sends -1 for the same id. On "ok" the local record
						// is removed by id before the reload.
						JSONObject jsonObject = MerchantFoodSynchronized.logicDeleteFood(foodEntity.getId(), -1);
						if("ok".equals(jsonObject.getString("returnCode"))) {
							System.out.println(foodEntity.toString());
							// 同步成功后删除本地记录
							GetSqlite.getFoodService().deleteFoodById(foodEntity.getId());
							load();
							MessageDialog.show(I18n.t("删除成功"));
							SwingUtilities.invokeLater(() -> Common.addOperateLog(9, I18n.t("删除菜品"), null, Session.getUserId(),null,String.format(I18n.t("回收站-彻底删除菜品《%s》成功"),foodEntity.getName()),null));
						} else {
							MessageDialog.show(jsonObject.getString("message"));
						}
					} else if (foodEntity == null) {
						MessageDialog.show(I18n.t("请选择菜品"));
					}
					break;
			}
			// This runs after every press, including cancelled or failed ones, so the count always
			// reflects the current table.
			lblItemsCount.setText(table.getCountSummaryText());
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}
	
	// 构建分类树
	private CategoryTreePanel buildCategoryTree() {
		// The title shows the small category name, or else the big one, or else the translated
		// "all". Then findFood reloads the table with that filter.
		CategoryTreePanel tree = new CategoryTreePanel(false, UiTokens.CARD, null);
		tree.setOnSelectListener(new CategoryTreePanel.OnSelectListener() {
			@Override
			public void onSelect(FoodCategoryEntity big, FoodCategoryEntity small) {
				if (lblTitle != null) {
					lblTitle.setText(small != null ? small.getName() : (big != null ? big.getName() : I18n.t("全部")));
				}
				findFood();
			}
		});
		return tree;
	}

	@Override
	public void load() {
		// Reruns the table search; restore and delete call this to refresh the list.
		table.search();
	}
	
	/**
	 * This can run again: the previous tree is removed first. categorymap is only added to and
	 * never cleared, so entries for categories that are gone stay in it.
	 */
	public void getCategoryPanel() {
		if (scrollPaneCategory != null) {
			contentPanel.remove(scrollPaneCategory);
		}

		List<FoodCategoryEntity> category = GetSqlite.getFoodCategoryService().selectAllCategory();
		scrollPaneCategory = buildCategoryTree();
		// The lookup map is filled from the categories in the local store.
		category.forEach(e -> categorymap.put(e.getId(), e.getName()));

		contentPanel.add(scrollPaneCategory, BorderLayout.WEST);
		// validate and repaint are needed so the swapped component is laid out and drawn.
		contentPanel.validate();
		contentPanel.repaint();
	}
	
	/**
	 * A selected small category takes priority. The big category is used only if its id is above
	 * 0, and with neither, no category key is sent, so the search is unfiltered. Example: small
	 * null and big id 5 gives category=5; big id 0 gives no filter.
	 */
	public void findFood() {
		Map<String, Object> params = new HashMap<>();
		// The field's declared type is JScrollPane, so it is checked and cast back to the tree
		// before reading the selection.
		if (scrollPaneCategory instanceof CategoryTreePanel) {
			CategoryTreePanel tree = (CategoryTreePanel) scrollPaneCategory;
			FoodCategoryEntity small = tree.getSelectedSmall();
			if (small != null && small.getId() != null) {
				params.put("category", small.getId());
			} else {
				FoodCategoryEntity big = tree.getSelectedBig();
				if (big != null && big.getId() != null && big.getId() > 0) {
					params.put("category", big.getId());
				}
			}
		}
		table.search(params);
	}
}
