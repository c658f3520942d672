/*
 * Lets the user reorder foods and food categories and save that order. Construction loads all
 * foods and the big categories, with two pseudo categories (ids 0 and -1) added at the front, into
 * lists of ValueLabels. loadFoodButton and loadCategoryButton redraw the panels from these lists
 * and write each label's list index into its component name. Selecting a label in one
 * SelectLabelListener clears the other, so the buttons and arrow keys, which call both move
 * methods, shift only the selected kind. Clicking a category sets the shared static
 * currentCategoryId and reloads its foods. Saving writes the on-screen order as sort index rows
 * and sends the category order to MerchantFoodSynchronized.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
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
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lombok.Getter;
import lombok.Setter;

/**
 * 描述: 菜品排序面板
 */
public class FoodPositionPanel extends JPanel {

	static final String COMPONENT_NAME = "FoodPositionPanel";
	
	public FoodPositionPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}
	
	private void initComponents() {
		this.add(getContentPanel(), BorderLayout.CENTER);
		this.add(BackNavigationBarPanel.load("SettingPanel", "菜品顺序"), BorderLayout.NORTH);
	}


	/** 单品list */
	static List<FoodDto> foodDtos = new ArrayList<FoodDto>();

	/** 查询或过滤后的单品list */
	static List<FoodDto> finalFoodDtos = new ArrayList<FoodDto>();

	/** 大类list */
	static List<FoodCategoryEntity> foodCategory = new ArrayList<FoodCategoryEntity>();

	/** 选择大类 */
	static Integer currentCategoryId = Utils.ZERO;
	
	/**
	 * The gaps are used by both FlowLayouts and by the row-size math of the up and down moves;
	 * lblWidth and lblGeight are the preferred size of each food label.
	 */
	private static Integer hgap = 10,vgap = 10,lblWidth = 85,lblGeight = 65;

	/**
	 * The four panels are created before loadData() because loadData fills positionPanel and
	 * categoryButtonPanel, and the preferred sizes set afterwards read the loaded list sizes.
	 */
	@SuppressWarnings("serial")
	private Component getContentPanel() {
		this.contentPanel = new JPanel();
		this.categoryButtonPanel = new JPanel();
		this.positionPanel = new JPanel();
		this.buttonPanel = new JPanel();
		this.btnCancel = new JCancelButton();
		this.btnConfirm = new JConfirmButton("保 存");
		this.btnUp = new com.nortania.swing.JButton();
		this.btnDown = new com.nortania.swing.JButton();
		this.btnLeft = new com.nortania.swing.JButton();
		this.btnRight = new com.nortania.swing.JButton();

		this.contentPanel.setLayout(new BorderLayout());

		loadData();

		this.categoryButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
		// Height grows by 65 pixels per category, counting the two pseudo categories: 6 stored
		// categories give 8 * 65 = 520.
		this.categoryButtonPanel.setPreferredSize(new Dimension(120, foodCategory.size()*65));
		this.categoryScrollPanel = new JScrollPane(categoryButtonPanel);
		this.categoryScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.categoryScrollPanel.getVerticalScrollBar().setUnitIncrement(20);
		this.contentPanel.add(categoryScrollPanel, BorderLayout.AFTER_LINE_ENDS);

		btnUp.setText("上移");
		// OperateActionListener picks the move by component name, not by text, so these names must
		// match the strings it compares.
		btnUp.setName("up");
		btnUp.setForeground(Color.WHITE);
		btnUp.addActionListener(operateAction);
		btnUp.setBorder(App.Swing.BUTTON_BORDER);
		btnUp.setBackground(App.Swing.COMMON_GREEN);

		btnDown.setText("下移");
		btnDown.setName("down");
		btnDown.setForeground(Color.WHITE);
		btnDown.addActionListener(operateAction);
		btnDown.setBorder(App.Swing.BUTTON_BORDER);
		btnDown.setBackground(App.Swing.COMMON_GREEN);

		btnLeft.setText("左移");
		btnLeft.setName("left");
		btnLeft.setForeground(Color.WHITE);
		btnLeft.addActionListener(operateAction);
		btnLeft.setBorder(App.Swing.BUTTON_BORDER);
		btnLeft.setBackground(App.Swing.COMMON_GREEN);

		btnRight.setText("右移");
		btnRight.setName("right");
		btnRight.setForeground(Color.WHITE);
		btnRight.addActionListener(operateAction);
		btnRight.setBorder(App.Swing.BUTTON_BORDER);
		btnRight.setBackground(App.Swing.COMMON_GREEN);


		positionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		// This height is set only here, from the food count loaded at construction: for 120 foods,
		// 120 / (65 - 10) = 2, plus 1, times 600 gives 1800 pixels.
		positionPanel.setPreferredSize(new Dimension(820,(foodDtos.size()/(lblGeight-vgap)+1)*600));

		jScrollPane1 = new JScrollPane(positionPanel);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(20);
		
		contentPanel.add(jScrollPane1, BorderLayout.CENTER);

		// Cancel drops unsaved moves: it returns to category 0 (no filter), clears both selections
		// and rebuilds both lists from the database.
		btnCancel.addActionListener(e->{
			currentCategoryId = Utils.ZERO;
			foodSelect.clearSelected();
			categorySelect.clearSelected();
			loadData();
		});
		btnConfirm.addActionListener(e->{
			List<SortIndexEntity> sortList = new ArrayList<SortIndexEntity>();
			
			// currentCategoryId is stamped on every food row and passed to the delete, so a null
			// value is turned into 0 first.
			if(currentCategoryId == null) {
				currentCategoryId = Utils.ZERO;
			}
			
			// This loop walks the panel's components but reads ids from foodButtonList;
			// loadFoodButton keeps both in the same order and length. Type 0 marks food rows, and
			// each row's index is the label's position on screen.
			Component[] foodButton = positionPanel.getComponents();
			for (int i = 0; i < foodButton.length; i++) {
				SortIndexEntity sort = new SortIndexEntity();
				sort.setId(foodButtonList.get(i).getValueId());
				sort.setIndex(i);
				sort.setType(Utils.ZERO);
				sort.setCategoryId(currentCategoryId);
				sortList.add(sort);
			}
			
			List<String> categoryList = new ArrayList<String>();
			Integer id;
			// Category rows use type 1 and category id 0. Only ids above zero go into
			// categoryList, which leaves out the pseudo categories 0 and -1.
			Component[] categoryButton = categoryButtonPanel.getComponents();
			for (int i = 0; i < categoryButton.length; i++) {
				SortIndexEntity sort = new SortIndexEntity();
				sort.setId(categoryButtonList.get(i).getValueId());
				sort.setIndex(i);
				sort.setType(Utils.ONE);
				sort.setCategoryId(Utils.ZERO);
				sortList.add(sort);
				
				id = sort.getId();
				if(id > 0) {
					categoryList.add(String.valueOf(id));
				}
			}

			// The deletes run before insertList. The food delete is scoped by currentCategoryId,
			// the same id stamped on the new food rows.
			GetSqlite.getSortIndexService().deleteByType(Utils.ZERO, currentCategoryId);
			GetSqlite.getSortIndexService().deleteByType(Utils.ONE, null);
			GetSqlite.getSortIndexService().insertList(sortList, true);
			
			//调用接口
			MerchantFoodSynchronized.rankFoodCategory(categoryList);
			MessageDialog.show("保存成功!");
			Session.loadSelectFoodsPanel();
		});

		// The four move buttons sit on the left and save and cancel on the right, each 80 pixels
		// wide; the 552-pixel preferred gap can stretch to Short.MAX_VALUE to push the two groups
		// apart.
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
		contentPanel.add(buttonPanel, BorderLayout.PAGE_END);

		return contentPanel;
	}
	
	/**
	 * Holds the id of the food or category the label shows, with Lombok generating getValueId and
	 * setValueId. The component name separately holds the label's list index.
	 */
	@Getter
	@Setter
	class ValueLabel extends JLabel{
		Integer valueId;
	}

	/**
	 * Instance field initializers like this one run before the constructor body. The listeners,
	 * the key actions and the label lists therefore exist when initComponents loads data.
	 */
	SelectLabelListener foodSelect =  new FoodSelectListener();
	
	/**
	 * Selecting a food first clears any category selection, which keeps the two selections
	 * exclusive. A 2-pixel orange border marks the chosen label, and curSelected records it.
	 */
	class FoodSelectListener extends SelectLabelListener{
		
		@Override
		public void selectedStyle(JLabel lbl) {
			categorySelect.clearSelected();
			
			lbl.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 2));
			curSelected = lbl;
		}

		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(App.Swing.BUTTON_BORDER);
		}
	}
	
	SelectLabelListener categorySelect =  new CategorySelectListener();
	
	class CategorySelectListener extends SelectLabelListener{
		
		/**
		 * The superclass handles selection first. The clicked id then becomes the shared
		 * currentCategoryId, which save uses later, and the food grid is reloaded for it. The cast
		 * holds because this listener is added only to ValueLabels in loadData.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			
			ValueLabel source = (ValueLabel)e.getSource();
			Integer valueId = source.getValueId();
			FoodPositionPanel.currentCategoryId = valueId;
			loadFoodData(valueId);
		}

		@Override
		public void selectedStyle(JLabel lbl) {
			foodSelect.clearSelected();
			
			lbl.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 2));
			curSelected = lbl;
		}

		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(App.Swing.BUTTON_BORDER);
		}
		
	}
	
	ActionListener operateAction =  new OperateActionListener();
	
	/**
	 * Both move methods run for every button, and each does nothing without its own selection. Up
	 * and down move a food by one grid row: on an 820-pixel panel, 820 / (85 + 10) = 8 places.
	 * Categories always move by one.
	 */
	class OperateActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			com.nortania.swing.JButton curBtn = (com.nortania.swing.JButton) e.getSource();
			String name = curBtn.getName();

			int width = positionPanel.getWidth();
			
			int movePosition = -1;
			int categoryMovePosition = -1;

			if ("up".equals(name)) {
				int i = width/(lblWidth+hgap);
				movePosition = -i;
				categoryMovePosition = -1;
			} else if ("down".equals(name)) {
				int i = width/(lblWidth+hgap);
				movePosition = i;
				categoryMovePosition = 1;
			} else if ("left".equals(name)) {
				movePosition = -1;
				categoryMovePosition = -1;
			} else if ("right".equals(name)) {
				movePosition = 1;
				categoryMovePosition = 1;
			}
			
			
			moveFoodPosition(movePosition);
			categoryMovePosition(categoryMovePosition);
		}
	}
	
	/**
	 * Works like the up button, but the row size uses the width of the label that fired the
	 * binding, e.g. 820 / (85 + 10) = 8. Only food labels register this action.
	 */
	ActionListener keyUpOperateAction =  new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			int width = positionPanel.getWidth();
			
			JLabel source = (JLabel) e.getSource();
			
			int i = width/(source.getWidth()+hgap);
			int movePosition = -i;

			moveFoodPosition(movePosition);
			categoryMovePosition(-1);
		}
	};
	/**
	 * The down counterpart of keyUpOperateAction: a food moves one row later and a category one
	 * step later.
	 */
	ActionListener keyDownOperateAction =  new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			int width = positionPanel.getWidth();
			
			JLabel source = (JLabel) e.getSource();
			
			int i = width/(source.getWidth()+hgap);
			int movePosition = i;

			moveFoodPosition(movePosition);
			categoryMovePosition(1);
		}
	};
	/**
	 * Left and right move either kind by one place; category labels also bind their up and down
	 * keys to these two actions.
	 */
	ActionListener keyLeftOperateAction =  new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			int movePosition = -1;

			moveFoodPosition(movePosition);
			categoryMovePosition(movePosition);
		}
	};
	ActionListener keyRightOperateAction =  new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			int movePosition = 1;

			moveFoodPosition(movePosition);
			categoryMovePosition(movePosition);
		}
	};
	
	/**
	 * The selected label's name is its current index, set by loadFoodButton. A target outside the
	 * list is clamped. With 10 foods, moving index 3 down by 8 gives 11; after the removal the
	 * 9-item list takes the label at the end, index 9. A target below 0 goes to index 0.
	 */
	private void moveFoodPosition(Integer movePosition) {
		if(foodSelect.hasSelected()) {
			int index = Integer.parseInt(foodSelect.getSelected().getName());
			int newIndex = index + movePosition;

			ValueLabel foodLabel = foodButtonList.remove(index);
			
			if(newIndex>=0 && newIndex<= foodButtonList.size()-1) {
				foodButtonList.add(newIndex, foodLabel);
			}else {
				if(newIndex<0) {
					foodButtonList.add(0, foodLabel);
				}
				if(newIndex > foodButtonList.size()-1) {
					foodButtonList.add(foodButtonList.size(), foodLabel);
				}
			}
			
			// Redrawing renumbers every name, so the still-selected label has a correct index for
			// the next move.
			loadFoodButton();
		}
	}

	/**
	 * Unlike a food move, a category move that would leave the list is ignored rather than
	 * clamped; moving index 0 left does nothing.
	 */
	private void categoryMovePosition(Integer categoryMovePosition) {
		if(categorySelect.hasSelected()) {
			int index = Integer.parseInt(categorySelect.getSelected().getName());
			int newIndex = index + categoryMovePosition;

			if(newIndex < 0 || newIndex > categoryButtonList.size()-1) {
				return;
			}
			
			ValueLabel foodLabel = categoryButtonList.remove(index);
			categoryButtonList.add(newIndex, foodLabel);
			loadCategoryButton();
		}
	}

	List<ValueLabel> foodButtonList = new ArrayList<ValueLabel>();
	List<ValueLabel> categoryButtonList = new ArrayList<ValueLabel>();

	/**
	 * Rebuilds positionPanel from foodButtonList and writes each label's index into its name,
	 * which the move methods rely on.
	 */
	private void loadFoodButton() {
		positionPanel.removeAll();
		for (int i = 0; i < foodButtonList.size(); i++) {
			foodButtonList.get(i).setName(String.valueOf(i));
			positionPanel.add(foodButtonList.get(i));
		}
		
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
	 * 加载菜品数据
	 */
	private void loadFoodData(Integer categoryId) {
		foodButtonList.clear();
		
		Map<String, Object> map = Utils.getMap("orderBy", "sortIndex");

		if (categoryId != null) {
			if (categoryId == -1) {
				map.put("isHot", Utils.ONE);
			} else if (categoryId != 0) {
				map.put("bigCategory", categoryId);
			}
		}

		foodDtos = GetSqlite.getFoodService().selectByParams(map);

		if (Utils.isEmpty(finalFoodDtos)) {
			finalFoodDtos = foodDtos;
		}

		if (Utils.isNotEmpty(foodDtos)) {
			for (FoodDto food : foodDtos) {
				ValueLabel lbl = new ValueLabel();
				lbl.setValueId(food.getId());
				// The HTML paragraph centers the name and lets long names wrap inside the fixed 85
				// x 65 label.
				lbl.setText(String.format("<html><p style=\"text-align:center;\">%s</p></html>", food.getName()));
				lbl.setOpaque(true);
				lbl.setBackground(Color.WHITE);
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				
				lbl.setPreferredSize(new Dimension(lblWidth,lblGeight));
				foodSelect.basicStyle(lbl);
				lbl.addMouseListener(foodSelect);
				
				// WHEN_IN_FOCUSED_WINDOW lets the arrow keys act without the label holding focus.
				lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
				lbl.registerKeyboardAction(keyUpOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
				lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
				lbl.registerKeyboardAction(keyDownOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
				
				foodButtonList.add(lbl);
			}
		}
		loadFoodButton();
	}
	
	
	/**
	 * Loads all foods, then the big categories with two pseudo entries inserted at the front: id 0
	 * for all foods and id -1 for hot foods. These match the filters in loadFoodData.
	 */
	private void loadData() {
		loadFoodData(null);

		categoryButtonList.clear();

		foodCategory = GetSqlite.getFoodCategoryService().getFoodCategoryBig();

		FoodCategoryEntity entity1 = new FoodCategoryEntity();
		entity1.setId(0);
		entity1.setName("全部");

		FoodCategoryEntity entity2 = new FoodCategoryEntity();
		entity2.setId(-1);
		entity2.setName("热推");

		foodCategory.add(0, entity1);
		foodCategory.add(1, entity2);

		for (FoodCategoryEntity category : foodCategory) {

			ValueLabel lbl = new ValueLabel();
			lbl.setValueId(category.getId());
			lbl.setOpaque(true);
			lbl.setText(category.getName());
			lbl.setBackground(Color.WHITE);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			
			lbl.setPreferredSize(new Dimension(100,50));
			categorySelect.basicStyle(lbl);
			lbl.addMouseListener(categorySelect);
			
			// Up is bound to the left action and down to the right action, so every arrow key
			// moves a category by exactly one place.
			lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
			lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
			lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
			lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
			
			categoryButtonList.add(lbl);
		}

		loadCategoryButton();
		
	}

	Dimension size = new Dimension(lblWidth,lblGeight);

	private JPanel contentPanel;
	private JScrollPane categoryScrollPanel;
	private JPanel categoryButtonPanel;
	private JPanel positionPanel;

	private JScrollPane jScrollPane1;
	private JButton btnUp;

	private JButton btnDown;

	private JButton btnLeft;

	private JButton btnRight;
	private JPanel buttonPanel;
	private JButton btnCancel;
	private JButton btnConfirm;
	
	static FoodPositionPanel foodPositionPanel;
	
	/**
	 * Creates the panel on the first call and returns the same one afterwards; the data lists
	 * above are static and shared with any instance made through the public constructor.
	 */
	public static FoodPositionPanel instance() {
        if(foodPositionPanel==null) {
        	foodPositionPanel = new FoodPositionPanel();
        }
        return foodPositionPanel;
    }
}
