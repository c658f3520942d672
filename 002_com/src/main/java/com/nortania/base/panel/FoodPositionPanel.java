/*
 * Settings screen for reordering dishes and dish categories. Food labels fill a wrapping grid in
 * the center, category labels a single column at the line end, and a bottom bar holds the move,
 * save and cancel buttons. Buttons, arrow keys or dragging move the selected label within
 * foodButtonList or categoryButtonList, and each label's name is kept equal to its list index so
 * the move code can find it. Saving turns both lists into SortIndexEntity rows, and leaving the
 * panel reloads the stored data and uploads it to the cloud.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.DragSortSupport;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static fields hold the shared instance and the loaded data, so every use of instance() sees the
 * same lists and currentCategoryId.
 */
public class FoodPositionPanel extends JPanel implements IExit{
	static final String COMPONENT_NAME = "FoodPositionPanel";
	static FoodPositionPanel  foodPositionPanel;
	private static final Logger logger = LoggerFactory.getLogger(FoodPositionPanel.class);
	static List<FoodDto> foodDtos = new ArrayList<FoodDto>();
	static List<FoodDto> finalFoodDtos = new ArrayList<FoodDto>();
	static List<FoodCategoryEntity> foodCategory = new ArrayList<FoodCategoryEntity>();
	/**
	 * Category whose food order is being edited; null or Utils.ZERO means all foods, -1 the hot
	 * list.
	 */
	static Integer currentCategoryId = Utils.ZERO; 
	private static Integer hgap = 10;
	private static Integer vgap = 10;
	/**
	 * Size of one food label; with hgap it also sets how many labels fit in a row for up/down
	 * moves.
	 */
	private static Integer lblWidth = 85;
	private static Integer lblGeight = 65;
    
	public FoodPositionPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}
    /**
     * Creates the panel on the first call and returns that same panel on every later call.
     */
    public static FoodPositionPanel instance() {
  		if (foodPositionPanel == null) {
  			foodPositionPanel = new FoodPositionPanel();
  		}
  		return foodPositionPanel;
  	} 

	private void initComponents() {
		/** 用户操作区域 **/
		add(getContentPanel(), BorderLayout.CENTER);
		/**
		 * 头部区域
		 */
		add(BackNavigationBarPanel.load("SettingPanel", "菜品顺序"), BorderLayout.NORTH);
	}
	/**
     * 菜品区域
     */
    private Component getContentPanel(){
    	// All panels and buttons must exist before loadData below, because it fills positionPanel
    	// and categoryButtonPanel and hands them to DragSortSupport.
    	contentPanel = new JPanel();
    	categoryButtonPanel = new JPanel();
    	positionPanel = new JPanel();
    	buttonPanel = new JPanel();
    	btnCancel = new JCancelButton();
    	btnConfirm = new JConfirmButton("保 存");
    	btnUp = new JButton();
    	btnDown = new JButton();
    	btnLeft = new JButton();
    	btnRight = new JButton();
		contentPanel.setLayout(new BorderLayout());
		// Runs before the two setPreferredSize calls, which size the panels from foodCategory and
		// foodDtos as loadData leaves them.
		loadData();
		categoryButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
		// One 65-pixel slot per category, counting the two entries loadData adds: 8 stored
		// categories give 10 × 65 = 650.
		categoryButtonPanel.setPreferredSize(new Dimension(120, foodCategory.size()*65));
		categoryScrollPanel = new JScrollPane(categoryButtonPanel);
		categoryScrollPanel.setVerticalScrollBarPolicy ( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ); 
		categoryScrollPanel.getVerticalScrollBar().setUnitIncrement(20);
		contentPanel.add(categoryScrollPanel,  BorderLayout.LINE_END);

		btnUp.setText(I18n.t("上移"));
		btnUp.setName("up");
		btnUp.setForeground(Color.WHITE);
		btnUp.addActionListener(operateAction);
		btnUp.setBorder(App.Swing.BUTTON_BORDER);
		btnUp.setBackground(App.Swing.COMMON_GREEN);
		btnDown.setText(I18n.t("下移"));
		btnDown.setName("down");
		btnDown.setForeground(Color.WHITE);
		btnDown.addActionListener(operateAction);
		btnDown.setBorder(App.Swing.BUTTON_BORDER);
		btnDown.setBackground(App.Swing.COMMON_GREEN);
		btnLeft.setText(I18n.t("左移"));
		btnLeft.setName("left");
		btnLeft.setForeground(Color.WHITE);
		btnLeft.addActionListener(operateAction);
		btnLeft.setBorder(App.Swing.BUTTON_BORDER);
		btnLeft.setBackground(App.Swing.COMMON_GREEN);
		btnRight.setText(I18n.t("右移"));
		btnRight.setName("right");
		btnRight.setForeground(Color.WHITE);
		btnRight.addActionListener(operateAction);
		btnRight.setBorder(App.Swing.BUTTON_BORDER);
		btnRight.setBackground(App.Swing.COMMON_GREEN);
		
		positionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		// Height grows in steps of 600 with the food count: 120 foods give 120/(65-10) = 2, plus
		// 1, times 600 = 1800; it is computed only once, when the panel is built.
		positionPanel.setPreferredSize(new Dimension(820, (foodDtos.size()/(lblGeight-vgap)+1)*600));
		jScrollPane1 = new JScrollPane(positionPanel);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(20);
		contentPanel.add(jScrollPane1,  BorderLayout.CENTER);
		
		// Discards unsaved moves by rebuilding both areas from stored data; the category is reset
		// to match, since loadData loads all foods.
		btnCancel.addActionListener(e->{
			currentCategoryId = Utils.ZERO;
			foodSelect.clearSelected();
			categorySelect.clearSelected();
			loadData();
		});
		// A successful save is reported without checking the result, and
		// Session.loadSelectFoodsPanel is then called so it picks up the saved order.
		btnConfirm.addActionListener(e->{
			saveOrder();
			MessageDialog.show(I18n.t("保存成功!"));
			Session.loadSelectFoodsPanel();
		});
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(
			buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
					.addGap(30, 30, 30)
					.addComponent(btnUp, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnDown, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnLeft, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnRight, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 552, Short.MAX_VALUE)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(30, 30, 30))
		);
		buttonPanelLayout.setVerticalGroup(
			buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnUp, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnDown, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnLeft, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnRight, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		categoryButtonPanel.setBorder(App.Swing.LEFT_BORDER);
		contentPanel.add(buttonPanel,  BorderLayout.PAGE_END);
		return contentPanel;
	}
    
	/**
	 * 构建保存的顺序数据(菜品 + 分类)
	 */
	private List<SortIndexEntity> buildOrderList() {
		// Each list position becomes the stored index; foods are type Utils.ZERO, filed under the
		// current category, and categories are type Utils.ONE under Utils.ZERO.
		List<SortIndexEntity> sortList = new ArrayList<SortIndexEntity>();
		// A category label can carry a null valueId, which is assigned to currentCategoryId on
		// click; such food rows are filed under Utils.ZERO.
		if (currentCategoryId == null) {
			currentCategoryId = Utils.ZERO;
		}
		for (int i = 0; i < foodButtonList.size(); i++) {
			SortIndexEntity sort = new SortIndexEntity();
			sort.setId(((ValueLabel)foodButtonList.get(i)).getValueId());
			sort.setIndex(i);
			sort.setType(Utils.ZERO);
			sort.setCategoryId(currentCategoryId);
			sortList.add(sort);
		}
		for (int i = 0; i < categoryButtonList.size(); i++) {
			SortIndexEntity sort = new SortIndexEntity();
			sort.setId(((ValueLabel)categoryButtonList.get(i)).getValueId());
			sort.setIndex(i);
			sort.setType(Utils.ONE);
			sort.setCategoryId(Utils.ZERO);
			sortList.add(sort);
		}
		return sortList;
	}

	/**
	 * 保存到本地数据库
	 */
	private void saveOrder() {
		if (currentCategoryId == null) {
			currentCategoryId = Utils.ZERO;
		}
		// Deletes before inserting so rows are replaced, not duplicated: only the current
		// category's food rows go, so other categories keep their food order, while every category
		// row is replaced.
		GetSqlite.getSortIndexService().deleteByType(Utils.ZERO, currentCategoryId);
		GetSqlite.getSortIndexService().deleteByType(Utils.ONE, null);
		GetSqlite.getSortIndexService().insertList(buildOrderList(), Boolean.FALSE);
	}

	/**
	 * 同步到云端
	 */
	private void uploadOrderToCloud() {
		try {
			// Sends the order rebuilt from the current label lists, not from the database.
			ShopSynchronized.uploadSortIndex(buildOrderList());
			List<String> categoryList = new ArrayList<String>();
			for (JLabel lbl : categoryButtonList) {
				Integer id = ((ValueLabel)lbl).getValueId();
				// Keeps only real category ids, so the synthetic 全部 (0) and 热推 (-1) entries are
				// left out: ids [0, -1, 12, 7] become ["12", "7"].
				if (id != null && id > 0) {
					categoryList.add(String.valueOf(id));
				}
			}
			MerchantFoodSynchronized.rankFoodCategory(categoryList);
		} catch (Exception e) {
			logger.error("同步菜品排序到云端失败", e);
		}
	}

	@Override
	public boolean exit() {
		// Always allows exit; unsaved moves are dropped and the saved order is uploaded every
		// time the panel is left.
		foodSelect.clearSelected();
		categorySelect.clearSelected();
		// loadData shows all foods, so the current category's foods are then loaded again; the
		// upload below is built from these reloaded labels.
		loadData();
		loadFoodData(currentCategoryId);
		uploadOrderToCloud();
		return true;
	}
	/**
	 * Label that carries the id of the food or category it shows; buildOrderList reads that id
	 * back.
	 */
	class ValueLabel  extends JLabel {
		Integer valueId;
		public Integer getValueId() {
			return valueId;
		}
		public void setValueId(Integer valueId) {
			this.valueId = valueId;
		}	
	}
	
	// 选中态样式：品牌橙边 + 暖橙底
	private static final Color SELECTED_BACKGROUND = DesignTokens.ORANGE_100;
	private static final Color NORMAL_BACKGROUND = Color.WHITE;

	/** 标签的选中视觉样式 */
	private void applySelectedStyle(JLabel lbl) {
		// A 2-pixel orange border plus the orange background marks the selected label; basicStyle
		// undoes both.
		lbl.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 2));
		lbl.setBackground(SELECTED_BACKGROUND);
	}

	/** 恢复菜品标签样式：选中时保持选中态，否则恢复默认样式 */
	private void restoreItemStyle(JLabel lbl) {
		// Passed to DragSortSupport as the style callback for food labels, so a dragged label
		// keeps its selected look if it is the selection.
		if (foodSelect.hasSelected() && foodSelect.getSelected() == lbl) {
			applySelectedStyle(lbl);
		} else {
			foodSelect.basicStyle(lbl);
		}
	}

	/** 恢复分类标签样式：选中时保持选中态，否则恢复默认样式 */
	private void restoreCategoryStyle(JLabel lbl) {
		if (categorySelect.hasSelected() && categorySelect.getSelected() == lbl) {
			applySelectedStyle(lbl);
		} else {
			categorySelect.basicStyle(lbl);
		}
	}

	/**
	 * The two supports are created once and kept; install is called on every load because
	 * loadFoodData and loadData build new labels each time. A drop saves at once, while button and
	 * key moves wait for 保 存.
	 */
	private void installDragSupport() {
		// 菜品拖拽：放下后保存并刷新菜品视图
		if (dragSupport == null) {
			dragSupport = new DragSortSupport(positionPanel, foodButtonList,
					this::restoreItemStyle,
					() -> { saveOrder(); loadFoodButton(); Session.loadSelectFoodsPanel(); });
		}
		dragSupport.install(foodButtonList);
		// 分类拖拽：放下后保存并刷新分类视图
		if (categoryDragSupport == null) {
			categoryDragSupport = new DragSortSupport(categoryButtonPanel, categoryButtonList,
					this::restoreCategoryStyle,
					() -> { saveOrder(); loadCategoryButton(); });
		}
		categoryDragSupport.install(categoryButtonList);
	}

	SelectLabelListener foodSelect =  new FoodSelectListener();
	class FoodSelectListener extends SelectLabelListener{	
		public FoodSelectListener(){
		}
		@Override
		public void selectedStyle(JLabel lbl){
			// Clearing the category selection keeps at most one label selected across both areas,
			// so each move action below can call both move methods and only one of them acts.
			categorySelect.clearSelected();//清除分类状态
			applySelectedStyle(lbl);
			curSelected = lbl;
		}

		@Override
		public void basicStyle(JLabel lbl){
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setBackground(NORMAL_BACKGROUND);
		}
	}
	
	SelectLabelListener categorySelect =  new CategorySelectListener();
	class CategorySelectListener extends SelectLabelListener{
		public CategorySelectListener(){
		}
		@Override
		public void mouseClicked(MouseEvent e) {
			// 拖动后的放下不应触发加载分类
			if (categoryDragSupport != null && categoryDragSupport.consumeDragged()) {
				return;
			}
			super.mouseClicked(e);
			ValueLabel source = (ValueLabel)e.getSource();
			Integer valueId = source.getValueId();
			// Switching category rebuilds the food labels, so unsaved food moves in the previous
			// category are dropped.
			currentCategoryId = valueId;
			loadFoodData(valueId);
		}
		@Override
		public void selectedStyle(JLabel lbl){
			// Clears the food selection for the same reason as FoodSelectListener.selectedStyle.
			foodSelect.clearSelected();//清除菜品状态
			applySelectedStyle(lbl);
			curSelected = lbl;
		}

		@Override
		public void basicStyle(JLabel lbl){
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setBackground(NORMAL_BACKGROUND);
		}
	}
	
	ActionListener operateAction = new OperateActionListener();
	
	class OperateActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			String name = curBtn.getName();
			//屏幕可放多少类型
			int width = positionPanel.getWidth();
			int movePosition = -1;
			int categoryMovePosition = -1;
			if("up".equals(name)){
				int i = width/(lblWidth+hgap);
				movePosition = -i;
				categoryMovePosition = -1;
			} else if("down".equals(name)){
				int i = width/(lblWidth+hgap);
				movePosition = i;
				categoryMovePosition = 1;
			} else if("left".equals(name)){
				movePosition = -1;
				categoryMovePosition = -1;
			} else if("right".equals(name)){
				movePosition = 1;
				categoryMovePosition = 1;
			}
			// Both moves are applied, but each does nothing unless its own area has the selection.
			moveFoodPosition(movePosition);
			categoryMovePosition(categoryMovePosition);
		}
	}
	
	ActionListener keyUpOperateAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			//屏幕可放多少类型
			int width = positionPanel.getWidth();
			JLabel source = (JLabel)e.getSource();
			// Uses the width of the label that fired the key instead of lblWidth.
			int i = width/(source.getWidth()+hgap);
			int movePosition = -i;
			moveFoodPosition(movePosition);
			categoryMovePosition(-1);
		}
	};
	
	ActionListener keyDownOperateAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			int width = positionPanel.getWidth();
			JLabel source = (JLabel)e.getSource();
			int i = width/(source.getWidth()+hgap);
			int movePosition = i;
			moveFoodPosition(movePosition);
			categoryMovePosition(1);
		}
	};
	
	ActionListener keyLeftOperateAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			int movePosition = -1;
			moveFoodPosition(movePosition);
			categoryMovePosition(movePosition);
		}
	};
	
	ActionListener keyRightOperateAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			int movePosition = 1;
			moveFoodPosition(movePosition);
			categoryMovePosition(movePosition);
		}
	};
	
	/**
	 * Moves the selected food by movePosition and clamps at the ends: with 10 foods, index 3 moved
	 * by -8 goes to 0, and index 5 moved by +8 (13 > 8 once removed) is appended at index 9.
	 */
	private void moveFoodPosition(Integer movePosition) {
		if (foodSelect.hasSelected()) {
			// The label's name is its index, set by loadFoodButton after every change.
			int index = Integer.parseInt(foodSelect.getSelected().getName());
			int newIndex = index + movePosition;
			JLabel foodLabel = foodButtonList.remove(index);
			if (newIndex >= 0 && newIndex <= foodButtonList.size() - 1) {
				foodButtonList.add(newIndex, foodLabel);
			} else {
				if (newIndex < 0) {
					foodButtonList.add(0, foodLabel);
				}
				if (newIndex > foodButtonList.size() - 1) {
					foodButtonList.add(foodButtonList.size(), foodLabel);
				}
			}
			loadFoodButton();
		}
	}
	
	private void categoryMovePosition(Integer categoryMovePosition) {
		// Unlike food moves, a category move past either end is ignored rather than clamped:
		// moving the first category left gives -1 and returns.
		if (categorySelect.hasSelected()) {
			int index = Integer.parseInt(categorySelect.getSelected().getName());
			int newIndex = index + categoryMovePosition;
			if (newIndex < 0 || newIndex > categoryButtonList.size() - 1) {
				return;
			}
			JLabel foodLabel = categoryButtonList.remove(index);
			categoryButtonList.add(newIndex, foodLabel);
			loadCategoryButton();
		}
	}
	
	/**
	 * Working order shown on screen; a position in these lists becomes the saved index.
	 */
	List<JLabel> foodButtonList = new ArrayList<JLabel>();
	List<JLabel> categoryButtonList = new ArrayList<JLabel>();
	
    private void loadFoodButton() {
    	positionPanel.removeAll();
    	for (int i = 0; i < foodButtonList.size(); i++) {
    		// Renaming after every reorder keeps each name equal to its index, which the move
    		// methods parse.
    		foodButtonList.get(i).setName(String.valueOf(i));
    		positionPanel.add(foodButtonList.get(i));
    	}
    	// Forces the panel to show the new order after removeAll.
    	positionPanel.updateUI();
	}
    
    private void loadCategoryButton() {
    	categoryButtonPanel.removeAll();
    	for (int i = 0; i < categoryButtonList.size(); i++) {
    		categoryButtonList.get(i).setName(String.valueOf(i));
    		categoryButtonPanel.add(categoryButtonList.get(i));
    	}
    	categoryButtonPanel.updateUI();
	}
    
    /** 
     * 加载菜品信息
     */
    private void loadFoodData(Integer categoryId) {
    	// Old labels are dropped; new labels get new bindings and are handed to drag support again
    	// at the end.
    	foodButtonList.clear();
		Map<String, Object> map = Utils.getMap("orderBy", "sortIndex");
		if (categoryId != null) {
			// -1 is the 热推 entry and selects hot foods; 0 and null apply no filter, so all foods
			// are shown.
			if (categoryId == -1) {
				map.put("isHot", Utils.ONE);
			} else if (categoryId != 0) {
				map.put("bigCategory", categoryId);
			}
		}
		foodDtos = GetSqlite.getFoodService().selectByParams(map);
    	// finalFoodDtos keeps the first result that is not empty.
    	if (Utils.isEmpty(finalFoodDtos)) {
    		finalFoodDtos = foodDtos;
    	}
    	if (Utils.isNotEmpty(foodDtos)) {
    		for (FoodDto food : foodDtos) {
    			ValueLabel lbl = new ValueLabel();
    			lbl.setValueId(food.getId());
    			// HTML lets long names wrap and stay centered inside the fixed 85×65 label.
    			lbl.setText(String.format("<html><p style=\"text-align:center;\">%s</p></html>", food.getName()));
    			lbl.setOpaque(true);
    			lbl.setBackground(Color.WHITE);
    			lbl.setHorizontalAlignment(SwingConstants.CENTER);
    			lbl.setPreferredSize(new Dimension(lblWidth, lblGeight));
    			foodSelect.basicStyle(lbl);
    			lbl.addMouseListener(foodSelect);
    			// Bound with WHEN_IN_FOCUSED_WINDOW, so the arrow keys work while the window has
    			// focus, without any label holding focus.
    			lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), WHEN_IN_FOCUSED_WINDOW);
    			lbl.registerKeyboardAction(keyUpOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_IN_FOCUSED_WINDOW);
    			lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), WHEN_IN_FOCUSED_WINDOW);
    			lbl.registerKeyboardAction(keyDownOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_IN_FOCUSED_WINDOW);
    			foodButtonList.add(lbl);
    		}
    	} 
    	loadFoodButton();
    	installDragSupport();
    }
    
    /**
     * Rebuilds both areas from stored data: all foods first, then the category column.
     */
    private void loadData() {
    	loadFoodData(null);
    	categoryButtonList.clear();
		foodCategory = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
    	FoodCategoryEntity entity1 = new FoodCategoryEntity();
    	entity1.setId(0);
    	entity1.setName(I18n.t("全部"));
    	FoodCategoryEntity entity2 = new FoodCategoryEntity();
    	entity2.setId(-1);
    	entity2.setName("热推");
	    // The synthetic 全部 (id 0) and 热推 (id -1) entries always sit at positions 0 and 1 when
	    // loaded, and are saved with the other categories.
	    foodCategory.add(0, entity1);
	    foodCategory.add(1, entity2);
		for (FoodCategoryEntity category : foodCategory) {
			ValueLabel lbl = new ValueLabel();
			lbl.setValueId(category.getId());
			lbl.setOpaque(true);
			lbl.setText(category.getName());
			lbl.setBackground(Color.WHITE);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setPreferredSize(new Dimension(100, 50));
			categorySelect.basicStyle(lbl);
			lbl.addMouseListener(categorySelect);
			lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), WHEN_IN_FOCUSED_WINDOW);
			// The category column is 120 wide and each label 100, so only one fits per row; up and
			// down are therefore one-step moves, like left and right.
			lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_IN_FOCUSED_WINDOW);
			lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), WHEN_IN_FOCUSED_WINDOW);
			lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_IN_FOCUSED_WINDOW);
			categoryButtonList.add(lbl);
		}

		loadCategoryButton();
		installDragSupport();
	}

	Dimension size = new Dimension(85, 65);
	private JButton btnCancel;
	private JButton btnConfirm;
	private JButton btnDown;
	private JButton btnUp;
	private JButton btnLeft;
	private JButton btnRight;
	private JPanel buttonPanel;
	private JPanel categoryButtonPanel;
	private JPanel contentPanel;
	private JScrollPane jScrollPane1;
	private JScrollPane categoryScrollPanel;
	private JPanel positionPanel;
	/** 菜品区拖拽排序支持器 */
	private DragSortSupport dragSupport;
	/** 分类区拖拽排序支持器 */
	private DragSortSupport categoryDragSupport;
}
