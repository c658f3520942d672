/*
 * A Swing panel for browsing food items. The left column lists big categories, and each one can
 * expand to show its small categories; the right side holds a title, an item count, action labels,
 * a search box and a data table. Clicking a category label or typing in the search box calls
 * findFood, which builds a parameter map from the selected big category id, the selected small
 * category id and the search text, hands it to table.search and refreshes the count label. The
 * constructor records every panel in a static list so reloadAll can call load on each, while
 * instance() lazily keeps one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.FoodEditDialog;
import com.nortania.acumen.dialog.FoodSalesPromotionDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.OrderScopeShowDialog;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

public class FoodInfoPanel extends JPanel implements ILoad{
	static final String COMPONENT_NAME = "FoodInfoPanel";
	static FoodInfoPanel foodInfoPanel;
	JLabel lblItemsCount; 
	JLabel lblTitle; 
	JDataTable<FoodDto> table;
	/**
	 * Static, so each new panel replaces it, and findFood on any panel reads the text field of the
	 * most recently built one.
	 */
	static JText searchTxt;
	/**
	 * Keeps a reference to every panel ever constructed, including the one made by instance(), so
	 * that reloadAll reaches all of them.
	 */
	private static final List<FoodInfoPanel> INSTANCES = new ArrayList<FoodInfoPanel>();
	public FoodInfoPanel() {
		this.setName(COMPONENT_NAME);
		this.setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());
		// The panel registers itself before initComponents runs.
		INSTANCES.add(this);
		initComponents();
	}
	/** 刷新所有本面板 */
	public static void reloadAll() {
		for (FoodInfoPanel panel : INSTANCES) {
			panel.load();
		}
	}
	private void initComponents() {
		this.add(getContentPanel(), BorderLayout.CENTER);
		// The navigation bar above the content points back to "SettingPanel".
		this.add(BackNavigationBarPanel.load("SettingPanel","菜品信息"), BorderLayout.NORTH);
	}
	public static FoodInfoPanel instance(){
		// The field is created on the first call only; panels built directly with new are separate
		// from it but still join INSTANCES.
		if(foodInfoPanel == null) foodInfoPanel = new FoodInfoPanel();
		return foodInfoPanel;
	}
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		//1.分类
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		JPanel leftPanel = new JPanel();
		// The height grows by 35 per category beyond a 500 base once the categories need more than
		// 400 pixels, so n=14 gives 490>400 and a height of 590, while n=10 gives 500; n counts
		// the list before the "all" entry is added.
		leftPanel.setPreferredSize(new Dimension(175, (35 * foodCategoryBig.size()) > 400 ? (500 + 35 * foodCategoryBig.size() - 400) : 500));
		leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		leftPanel.setBorder(App.Swing.RIGHT_BORDER);
		JScrollPane scrollPaneCategory = new JScrollPane();
		scrollPaneCategory.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneCategory.setBorder(App.Swing.BOMMON_BORDER);
		// Adds a synthetic "all" entry with id -1 as the first label. findFood sends no
		// bigCategory for it because of greaterZero, and categoryShow treats it as "no big
		// category chosen".
		FoodCategoryEntity allCategory = new FoodCategoryEntity();
		allCategory.setId(-1);
		allCategory.setName(" 全部");
		foodCategoryBig.add(0, allCategory);
		for (FoodCategoryEntity bigCate : foodCategoryBig) {
			CategoryPanel categoryPanel = new CategoryPanel(bigCate);
			leftPanel.add(categoryPanel);
		}
		scrollPaneCategory.setViewportView(leftPanel);
		//2.table+toolbar
		JPanel rightPanel = new JPanel(new BorderLayout());
		lblTitle = new JLabel("全部");
		// Placeholder text, overwritten with the real row count at the end of this method.
		lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblTitle ,GroupLayout.PREFERRED_SIZE,200,GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
						.addComponent(lblItemsCount ,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE)
						.addGap(30,30,30))
				);           
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle ,GroupLayout.DEFAULT_SIZE,35,Short.MAX_VALUE)
				.addComponent(lblItemsCount ,GroupLayout.DEFAULT_SIZE,35,Short.MAX_VALUE)
				);
		JPanel cContentPanel = new JPanel(new BorderLayout());
		JPanel ccTopPanel = new JPanel(new GridLayout(1,2));
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));
		// Each row holds the display text, the component name that LabelMouseListener switches on,
		// and an icon file under /images/.
		String[][] btnValues = new String[][]{{"编辑菜品", "edit", "编辑.png"}
		, {"菜品促销",  "sales", "快速添加.png"}
		, {"分类展示", "categoryShow", "编辑.png"}
		};
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for (String[] btnVal : btnValues) {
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
		    cctLeftPanel.add(lbl);
		}
		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,20,5));
		searchTxt = new JText(null, "搜索...");
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210,30));
		// Every edit of the search text reruns findFood with the current category selection.
		searchTxt.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				findFood();
			}
		});
		ccRrightPanel.add(searchTxt);
		ccTopPanel.add(cctLeftPanel);
		ccTopPanel.add(ccRrightPanel);
		table = new JDataTable<FoodDto>() {
			@Override
			public List<FoodDto> getData(Map<String, Object> param) {
				// Rows come from the food service using whatever parameter map search passed in.
				return GetSqlite.getFoodService().selectByParams(param);
			}
			@Override
			public String[] getRowData(FoodDto food) {
				// The values are in the same order as getColumnNames; a status of 0 shows as
				// normal, and any other value renders as red HTML text.
				return new String[] { Utils.toString(food.getCode())
						, food.getName()
						, food.getPinyin()
						, food.getCategoryName()
						, food.getRemark()
						, food.getStatus() == 0 ? "正常" : "<html><h4 style=\"color:red;\">停用<h4></html>"
						, Utils.toString(food.getRetailPrice())
						, Utils.toString(food.getVipPrice())
						, food.getCreateTime()};
			}
			@Override
			public String[] getColumnNames() {
				return new String[] {
						"菜品编号"
						, "菜品名称"
						, "简拼"
						, "菜品分类"
						, "备注"
						, "状态"
						, "零售价"
						, "会员价"
						, "创建日期"
						};
			}
			@Override
			protected int[] getColumnPosition() {
				return new int[] { 1, 2};
			}
		};
		// Double-clicking a row opens the edit dialog for that row, the same as the "edit" label.
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				FoodDto selectedEntity = table.getSelectedEntity();
				if(selectedEntity != null){
					FoodEditDialog.loadDialog(selectedEntity);
				}
			}
		});
		cContentPanel.add(ccTopPanel,BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(),BorderLayout.CENTER);
		rightPanel.add(cTopPanel,BorderLayout.NORTH);
		rightPanel.add(cContentPanel,BorderLayout.CENTER);

		// Counts the rows the table holds right after it is built.
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		contentPanel.add(scrollPaneCategory,BorderLayout.WEST);
		contentPanel.add(rightPanel,BorderLayout.CENTER);
		return contentPanel;
	}
	/**
	 * Dispatches on the name of the pressed label set from btnValues, then refreshes the item
	 * count in every case.
	 */
	class LabelMouseListener extends HoverMouseListener{
		@Override
		public void mousePressed(MouseEvent e) {
			String name = e.getComponent().getName();
			switch (name) {
				case "add":
					break;
				case "edit":
					FoodDto selectedEntity = table.getSelectedEntity();
					if(selectedEntity != null) FoodEditDialog.loadDialog(selectedEntity);
					break;
				case "sales":
					// Checks for a selected row before reading its id, so nothing opens when the
					// table has no selection.
					if(table.hasSelectedRow()){
						Integer foodId = table.getSelectedEntity().getId();
						FoodSalesPromotionDialog.loadDialog(foodId);
					}
					break;
				case "categoryShow":
					// The selected big label's name is its category id string; the "all" label
					// yields -1 and leads to the message instead of the dialog.
					Integer bigVal = Integer.valueOf(bigCategoryMouse.getSelected().getName());
					if(bigVal > 0){
						FoodCategoryEntity foodCategoryEntity = GetSqlite.getFoodCategoryService().selectCategoryById(bigVal);
						OrderScopeShowDialog.loadDialog(foodCategoryEntity);
					} else {
						MessageDialog.show("请选择大类");
					}
					break;
			}
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			e.getComponent().setBackground(Utils.RGB(220,231,225));
		}
		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}
	
	
	
	/**
	 * These are field initializers, so they run before the constructor body and exist by the time
	 * CategoryPanel labels attach them and preselect "all".
	 */
	SelectLabelListener bigCategoryMouse = new BigCategoryMouse();
	SelectLabelListener smallCategoryMouse = new CategoryMouseListener();
	/**
	 * Tracks the selected label in curSelected so that hover colouring in mouseEntered/mouseExited
	 * leaves the selected label's highlight alone.
	 */
	class CategoryMouseListener extends SelectLabelListener{
		@Override
		public void selectedStyle(JLabel lbl) {
			lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			lbl.setBorder(BorderFactory.createMatteBorder(1,0,1,0,App.Swing.COMMON_ORANGE));
			curSelected = lbl;
		}
		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(null);
			lbl.setBackground(lbl.getParent().getBackground());
		}
		@Override
		public void mousePressed(JLabel lbl) {
			// Trims the leading spaces that were added to label text for indentation before using
			// it as the title.
			lblTitle.setText(lbl.getText().trim());
			findFood();
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			if(e.getComponent() != curSelected){
				e.getComponent().setBackground(Utils.RGB(230));
			}
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			if(e.getComponent() != curSelected){
				e.getComponent().setBackground(e.getComponent().getParent().getBackground());
			}
		}
		
	}
	/**
	 * Selecting a big category expands it and collapsing happens through basicStyle. getParent is
	 * the CategoryPanel, whose setVisible override keeps the panel shown and only toggles its
	 * small-category list.
	 */
	class BigCategoryMouse extends CategoryMouseListener{
		@Override
		public void selectedStyle(JLabel lbl) {
			lbl.getParent().setVisible(true);
			// Clears any small category left over from another big category, so findFood does not
			// combine the two.
			smallCategoryMouse.clearSelected();
			super.selectedStyle(lbl);
		}
		@Override
		public void basicStyle(JLabel lbl) {
			super.basicStyle(lbl);
			lbl.getParent().setVisible(false);
		}
		
	}
	static int height = 35;//单行高
	class CategoryPanel extends Panel{
		FoodCategoryEntity entity;
		JPanel smallCategoryPanel;
		public CategoryPanel(FoodCategoryEntity entity) {
			this.entity = entity;
			this.setLayout(new BorderLayout());
			initComponents();
		}
		@Override
		public void setVisible(boolean b) {
			super.setVisible(true);
			if(smallCategoryPanel != null) smallCategoryPanel.setVisible(b);
		}
		
		private void initComponents() {
			JLabel category = new JLabel();
			// The label name stores the category id that findFood and categoryShow parse back with
			// Integer.valueOf.
			category.setName(entity.getId().toString());
			category.setText(" " + entity.getName());
			category.addMouseListener(bigCategoryMouse);
			category.setOpaque(true);
			category.setPreferredSize(new Dimension(174, 35));
			add(category,BorderLayout.NORTH);
			
			// The "all" label is preselected here and gets no small-category list. It is added to
			// the panel first so that selectedStyle can reach its parent.
			if(entity.getId() == -1){
				bigCategoryMouse.selectedStyle(category);
			} else {
				List<FoodCategoryEntity> smallCategory = GetSqlite.getFoodCategoryService().getFoodByCategory(entity.getId());
				smallCategoryPanel = new JPanel();
				smallCategoryPanel.setVisible(false);
				// getWidth() is still 0 before layout, so only the height matters: 3 small
				// categories give 3 * 35 = 105.
				smallCategoryPanel.setPreferredSize(new Dimension(getWidth(), smallCategory.size() * height));
				smallCategoryPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0, true, false));
				for (FoodCategoryEntity smallCate : smallCategory) {
					JLabel lbl = new JLabel();
					lbl.setName(smallCate.getId().toString());
					lbl.setText("   " + smallCate.getName());
					lbl.setOpaque(true);
					lbl.setPreferredSize(new Dimension(174, height));
					lbl.addMouseListener(smallCategoryMouse);
					smallCategoryPanel.add(lbl);
				}
				add(smallCategoryPanel,BorderLayout.CENTER);
			}
		}
	}
	@Override
	public void load() {
		// Reruns the table search without the category and text parameters that findFood builds.
		table.search();
	}
	public void findFood() {
		// Does nothing until some big category is selected, which the preselected "all" label
		// normally ensures.
		if(bigCategoryMouse.hasSelected()){
			// For example, big id 5, small id 12 and text "rice" give {bigCategory=5, category=12,
			// params=rice}, while "all" with empty text gives an empty map.
			Map<String, Object> params = new HashMap<>();
			Integer bigVal = Integer.valueOf(bigCategoryMouse.getSelected().getName());
			if(Utils.greaterZero(bigVal)){
				params.put("bigCategory", bigVal);
			}
			if(smallCategoryMouse.hasSelected()){
				params.put("category", Integer.valueOf(smallCategoryMouse.getSelected().getName()));
			}
			String text = searchTxt.getText();
			if(Utils.isNotEmpty(text)){
				params.put("params", text);
			}
			table.search(params);
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}
	}
}
