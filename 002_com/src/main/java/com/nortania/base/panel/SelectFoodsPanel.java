/*
 * Builds a food-picking screen around the paged button grid inherited from PageButtonPanel:
 * top-level category buttons in a column at the right, and a row of sub-category buttons and a row
 * of taste shortcut buttons above the grid. Clicking a category or typing in the search field
 * rebuilds a FoodDto predicate and hands it to the inherited filter. The predicate combines the
 * selected category ids with a text match. getExample creates the button panels that the load
 * methods fill, and getLeftOperatePanel creates the search field that foodFilter reads, so both
 * must run before any filtering. The page size comes from configured rows and columns and is
 * rescaled when the main frame is 1024x768 but the screen is not.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonPanel;
import com.nortania.swing.JKeyboardTextField;
import com.nortania.swing.SpecialDocumentFilter;
import com.nortania.swing.ui.RoundedButtonUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 部分菜品面板示例
 */
public abstract class SelectFoodsPanel extends PageButtonPanel<FoodDto> {
	/**
	 * Read by getExample and loadFlavor, so setFlavorVisible(false) must be called before
	 * getExample to hide the taste row.
	 */
	protected boolean flavorVisible = true;
	protected SelectFoodsPanel() {
		// Every instance, subclasses included, registers itself with Session as soon as it is
		// constructed.
		Session.addSelectFoodsPanel(this);
	}
	public JPanel getExample(){
		JPanel examplePanel = new JPanel();
		examplePanel.setBackground(Color.WHITE);
		examplePanel.setLayout(new BorderLayout());
		bigCategoryButtonPanel = new JButtonPanel(1);
		JPanel centerPanel = new JPanel();
		JPanel foodSmallCategoryPanel = new JPanel();
		flavorButtonPanel = new JPanel();
		smallCategoryButtonPanel = new JButtonPanel();
		bigCategoryButtonPanel.setOpaque(false);
		bigCategoryButtonPanel.setBackground(Color.WHITE);
		bigCategoryButtonPanel.setLayout(new VFlowLayout(0,0,0,true,false));
		bigCategoryButtonPanel.setBtnSize(bigCategoryButtonSize);
		centerPanel.setOpaque(false);
		centerPanel.setLayout(new BorderLayout());
		foodSmallCategoryPanel.setOpaque(false);
		foodSmallCategoryPanel.setLayout(new BorderLayout());
		flavorButtonPanel.setOpaque(false);
		flavorButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		flavorButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		foodSmallCategoryPanel.add(flavorButtonPanel,BorderLayout.SOUTH);
		JPanel contentButtonPanel = smallCategoryButtonPanel.getContentPanel();
		contentButtonPanel.setOpaque(false);
		contentButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		smallCategoryButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		smallCategoryButtonPanel.setBackground(Color.WHITE);
		// The content panels of the two JButtonPanels are what get laid out, not the JButtonPanel
		// objects themselves; the same holds at the EAST slot below.
		foodSmallCategoryPanel.add(contentButtonPanel,BorderLayout.NORTH);
		centerPanel.add(foodSmallCategoryPanel,BorderLayout.NORTH);
		// This panel, the paged food grid, fills the area under the sub-category and taste rows.
		centerPanel.add(this,BorderLayout.CENTER);
		examplePanel.add(centerPanel,BorderLayout.CENTER);
		examplePanel.add(bigCategoryButtonPanel.getContentPanel(),BorderLayout.EAST);
		// Loading the top-level categories programmatically selects All, which in turn builds or
		// hides the sub-category row, so it runs after the panels are attached.
		loadBigCategory();
		if(flavorVisible){
			loadFlavor();
		}else{
			flavorButtonPanel.setVisible(false);
		}
		return examplePanel;
	}
	/*************** 大分类 ********************/
	Dimension bigCategoryButtonSize = new Dimension(105, 46);
	/**
	 * One listener is shared by every top-level button, so its selectButton field holds the single
	 * current selection.
	 */
	CategoryActionListener bigCategoryAction = new BigCategoryActionListener();
	public void loadBigCategory(){
		bigCategoryButtonPanel.removeAll();
		// The returned list must accept add(index, ...) because pseudo-categories are inserted
		// into it below.
		List<FoodCategoryEntity> foodCategoryBig = getBinCategoryData();
		// The hot-food query (status 0, applyRange "KC", isHot one, ordered by sortIndex) is used
		// only for its emptiness, which decides whether a Hot entry appears.
		Map<String, Object> defaultParams = Utils.getMap("status", 0);
		defaultParams.put("orderBy", "sortIndex");
		defaultParams.put("applyRange", "KC");
		defaultParams.put("isHot", Utils.ONE);
		List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(defaultParams);
		FoodCategoryEntity allBigCategory = new FoodCategoryEntity();
		allBigCategory.setId(0);
		allBigCategory.setName(I18n.t("全部"));
		// All (id 0) always comes first and Hot (id -1) second when hot foods exist. The id is
		// stored as each button's name and parsed back by getSelectButtonValueId.
		foodCategoryBig.add(0, allBigCategory);
		if(Utils.isNotEmpty(foodDtos)) {
			FoodCategoryEntity hotBigCategory = new FoodCategoryEntity();
			hotBigCategory.setId(-1);
			hotBigCategory.setName(I18n.t("热门"));
			foodCategoryBig.add(1, hotBigCategory);
		}
		for (FoodCategoryEntity entity : foodCategoryBig) {
			JButton btn = new JButton();
			btn.setName(Utils.toString(entity.getId()));
			btn.setText(entity.getName());
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			btn.setPreferredSize(bigCategoryButtonSize);
			btn.addActionListener(bigCategoryAction);
			btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(Font.BOLD, 16f));
			// clicked is called directly rather than actionPerformed, so each reload resets the
			// selection to All without clearing the search, reloading or filtering.
			if(entity.getId().equals(allBigCategory.getId())) {
				bigCategoryAction.clicked(btn);
			}
			bigCategoryButtonPanel.add(btn);
		}
	}

	/*************** 小分类 ********************/
	Dimension smallCategoryButtonSize = new Dimension(95, 35);
	CategoryActionListener smallCategoryAction = new SmallCategoryActionListener();
	public void loadSmallCategory(Integer bigCategoryId){
		smallCategoryButtonPanel.removeAll();
		// Sub-category buttons are built only for an id that greaterZero accepts. Otherwise the
		// selection is dropped and the row is hidden, so getSelectButtonValueId returns 0 and
		// foodFilter adds no sub-category condition.
		if(Utils.greaterZero(bigCategoryId)) {
			List<FoodCategoryEntity> foodSmallCategory = getCategoryDataByParentId(bigCategoryId);
			FoodCategoryEntity allBigCategiry = new FoodCategoryEntity();
			// The sub-category All uses id -1, not the 0 used for the top-level All. Both fail the
			// greaterZero checks in foodFilter, so either one means no condition.
			allBigCategiry.setId(-1);
			allBigCategiry.setName(I18n.t("全部"));
			foodSmallCategory.add(0, allBigCategiry);
			for (FoodCategoryEntity entity : foodSmallCategory) {
				JButton btn = new JButton();
				btn.setName(Utils.toString(entity.getId()));
				btn.setText(entity.getName());
				btn.setFocusable(false);
				btn.setBackground(Color.WHITE);
				RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
				btn.setPreferredSize(smallCategoryButtonSize);
				btn.addActionListener(smallCategoryAction);
				btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14f));
				if(entity.getId().equals(allBigCategiry.getId())) {
					smallCategoryAction.clicked(btn);
				}
				smallCategoryButtonPanel.add(btn);
			}
			smallCategoryButtonPanel.setVisible(true);
		} else {
			smallCategoryAction.selectButton = null;
			smallCategoryButtonPanel.setVisible(false);
		}
		// Refreshes the panel after its buttons were removed and replaced.
		smallCategoryButtonPanel.updateUI();
	}
	/*************** 口味 ********************/
	ActionListener flavorAction = new FlavorActionListener();
	private JButtonPanel bigCategoryButtonPanel;
	private JButtonPanel smallCategoryButtonPanel;
	private JPanel flavorButtonPanel;
	public static JTextField searchTxt;
	private JKeyboardTextField keyboardTextField;
	public void loadFlavor(){
		if(flavorVisible) {
			flavorButtonPanel.removeAll();
			Color decode = Color.WHITE;
			//是否单独配置菜品背景颜色
			String isFoodBackground = ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_FOOD_BACKGROUND, String.valueOf(Boolean.FALSE));
			// Color.decode accepts forms such as "#FFCC00" or "0xFFCC00". A malformed value throws
			// NumberFormatException, which is caught so the buttons keep the white default.
			if (Boolean.valueOf(isFoodBackground)) {
				try {
					String foodBackgroundColor = ConfigProperties.getProperty(ConfigProperties.FOOD_BACKGROUND);
					if (foodBackgroundColor != null) {
						decode = Color.decode(foodBackgroundColor);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			List<TasteEntity> tasteShortcut = GetSqlite.getTasteService().getTasteShortcut(1);
			for (TasteEntity entity : tasteShortcut) {
				JButton btn = new JButton();
				btn.setName(Utils.toString(entity.getId()));
				// Two-line HTML label. With title "Spicy" and cost fee 2.5 the label is
				// "Spicy<br>¥&nbsp;2.50". Without a positive fee the second line is empty, which
				// keeps all taste buttons the same shape.
				String text = Utils.greaterZero(entity.getCostFee()) ? String.format("<html>%s<br>¥&nbsp;%.2f</html>", entity.getTitle(), entity.getCostFee()) : String.format("<html>%s<br></html>", entity.getTitle());
				btn.setText(text);
				btn.setFocusable(false);
				RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
				btn.setBackground(decode);
				btn.setPreferredSize(smallCategoryButtonSize);
				// flavorAction is read at click time, so a listener set through setFlavorAction
				// after the buttons are built still receives their clicks.
				btn.addActionListener(e1 -> {
					if (flavorAction != null) {
						flavorAction.actionPerformed(e1);
					}
				});
				btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(12f));
				flavorButtonPanel.add(btn);
			}
			// The whole taste row is hidden when there are no shortcuts.
			flavorButtonPanel.setVisible(Utils.isNotEmpty(tasteShortcut));
		}
	}

	public void setFlavorAction(ActionListener action){
		// A null argument is ignored and the current listener is kept.
		if(action!=null){
			flavorAction = action;
		}
	}

	public void setFlavorVisible(boolean visible){
		this.flavorVisible = visible;
	}

	/**
	 * Starts from an always-true predicate and ANDs in conditions. For example, with top-level 3,
	 * sub-category 12 and text "ab", a food passes only if its bigCategory is 3, its category is
	 * 12, and its name or code contains "ab", its pinyin contains "AB", or its barcode starts with
	 * "ab".
	 */
	private void foodFilter(){
		String txtVal = keyboardTextField.getText();
		Predicate<FoodDto> predicate = e->true;
		// Subclasses that return false from isCategorySearch search by text only, ignoring the
		// highlighted category buttons.
		if(isCategorySearch()){
			if(Utils.greaterZero(bigCategoryAction.getSelectButtonValueId())){
				// The lambdas call getSelectButtonValueId when they are evaluated, not when they
				// are built, so they see the selection current at filtering time.
				predicate = predicate.and(e -> e.getBigCategory().equals(bigCategoryAction.getSelectButtonValueId()));
			}
			if(Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())){
				predicate = predicate.and(e -> e.getCategory().equals(smallCategoryAction.getSelectButtonValueId()));
			}
		}
		if(Utils.isNotEmpty(txtVal)){
			predicate = predicate.and(e -> e.getName().contains(txtVal) || e.getPinyin().contains(txtVal.toUpperCase()) || e.getPinyin().contains(txtVal.toUpperCase()) || e.getCode().contains(txtVal) || (Utils.isNotEmpty(e.getBarcode()) && e.getBarcode().startsWith(txtVal)));
		}
		filter(predicate);
	}
	@Override
	protected JPanel getLeftOperatePanel() {
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        operatePanel.setBackground(App.Swing.COMMON_DEE9FF);
		keyboardTextField = new JKeyboardTextField(I18n.t("搜索菜品：名称、条码、简码"));
		keyboardTextField.setMode(JKeyboardTextField.Mode.FULL_KEYBOARD);
		//设置字体
		keyboardTextField.setFont( FontConfig.baseFont_18);
		//获取当前屏幕分辨率
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		//设置搜索框宽度
		double screenWidth = screenSize.getWidth();
		// On screens 1024 pixels wide or narrower the search box shrinks from 350 to 150 pixels so
		// it fits the operate bar.
		if(DoubleUtils.getInt(screenWidth)<=1024){
			keyboardTextField.setPreferredSize(new Dimension(150, 40));
		}else {
			keyboardTextField.setPreferredSize(new Dimension(350, 40));
		}
		// searchTxt is static, so getSearchTxt and searchFieldRequestFocusInWindow on any instance
		// refer to the field of the instance whose operate panel was built last.
		searchTxt = keyboardTextField.getTextField();
		// Every insert, remove or attribute change in the search document reruns the filter.
		searchTxt.getDocument().addDocumentListener(new TextChangeDocumentListener());
		SpecialDocumentFilter.setDocumentFilter(searchTxt);
		operatePanel.add(keyboardTextField);
		return operatePanel;
	}

	protected JTextField getSearchTxt(){
		return searchTxt;
	}

	public void searchFieldRequestFocusInWindow(){
		searchTxt.requestFocusInWindow();
	}

	protected JKeyboardTextField getKeyboardTextField(){
		return keyboardTextField;
	}
	public void keyboardFieldRequestFocusInWindow(){
		keyboardTextField.getTextField().requestFocusInWindow();
	}

	/****************基础公共方法**************/
	private class TextChangeDocumentListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent e) {
			foodFilter();
		}
		@Override
		public void removeUpdate(DocumentEvent e) {
			foodFilter();
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			foodFilter();
		}
	}

	/**************** 分类按钮事件类 ****************/
	abstract class CategoryActionListener implements ActionListener{
		protected JButton selectButton;
		@Override
		public void actionPerformed(ActionEvent e) {
			// A click before any selection exists, or on the button already selected, does
			// nothing. Otherwise the order matters: update the selection, clear the search text,
			// reload the page data, then filter with the new ids.
			if(selectButton != null && selectButton != e.getSource()) {
				clicked((JButton) e.getSource());
				keyboardTextField.setText("");
				reload(true);
				foodFilter();
			}
		}
		public Integer getSelectButtonValueId(){
			// Parses the id that the load methods stored as the button name, and returns 0 when
			// nothing is selected.
			return selectButton==null?0:Integer.valueOf(selectButton.getName());
		}
		public abstract void clicked(JButton btn);
	}
	
	/**************** 大分类按钮事件类 ****************/
	class BigCategoryActionListener extends CategoryActionListener{
		@Override
		public void clicked(JButton curBtn) {
			if (selectButton != null) {
				selectButton.setBackground(Color.WHITE);
				selectButton.setForeground(Color.BLACK);
			}
			curBtn.setBackground(Utils.RGB(240, 244, 245));
			curBtn.setForeground(App.Swing.COMMON_ORANGE);
			selectButton = curBtn;
			// Choosing a top-level category rebuilds the sub-category row, which also resets the
			// sub-category selection to that row's All.
			loadSmallCategory(getSelectButtonValueId());
		}
	}

	/**************** 小分类按钮事件类 ****************/
	class SmallCategoryActionListener extends CategoryActionListener{
		@Override
		public void clicked(JButton curBtn) {
			if (selectButton != null) {
				selectButton.setForeground(Color.BLACK);
				RoundedButtonUtils.applyRoundedBorder(selectButton, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			}
			curBtn.setForeground(App.Swing.COMMON_ORANGE);
			RoundedButtonUtils.applyRoundedBorder(curBtn, App.Swing.COMMON_ORANGE, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			selectButton = curBtn;
		}
	}

	/**************** 口味 ****************/
	class FlavorActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			
		}
	}
	
	
	/**********************公共方法******************/
	
	protected abstract int[] getDistance();

	/**
     * 每页数据条数(可由界面自己定义多少条显示)
     */
	@Override
    public int getPageSize() {

		// Gives rows times columns, rescaled only when the main frame is exactly 1024x768, the
		// button size is known, and the first screen's size differs from the frame.
		Dimension btnSize = getBtnSize();
		//是否可以自动设置行列数
		if (MainFrame.instance().getHeight()==768 && MainFrame.instance().getWidth()==1024 && btnSize!=null){

			//获取屏幕分辨率
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gd = ge.getScreenDevices();
			// Only the first screen device's bounds are used.
			Rectangle screenBounds = gd[0].getDefaultConfiguration().getBounds();
			double pxWidth = screenBounds.getWidth();
			double pxHeight = screenBounds.getHeight();
			//根据像素数分辨率是否不同自动调整
			if ((int) Math.ceil(pxWidth) != MainFrame.instance().getWidth() || (int) Math.ceil(pxHeight) != MainFrame.instance().getHeight()){

				double btnHeightPadding = 5d+5d;
				// The configured grid plus 10 pixels of padding per button is subtracted from the
				// screen, and that leftover is subtracted from the frame. With a 1280x800 screen,
				// 100x60 buttons, 5 rows and 6 columns: height 350 leaves 450, so rows are
				// (768-450)/70≈4.54; width 660 leaves 620, so columns are (1024-620)/110≈3.67.
				double excelHeight = (btnSize.getHeight() + btnHeightPadding)* ConfigProperties.getFoodRowNumber();
				double excelRemainingHeight = pxHeight - excelHeight;
				double btnWidthPadding = 5d+5d;
				double excelWidth = (btnSize.getWidth() + btnWidthPadding) * ConfigProperties.getFoodColumnNumber();
				double excelRemainingWidth = pxWidth - excelWidth;

				//计算可以设置多少行列
				double row = (MainFrame.instance().getHeight() - excelRemainingHeight) / (btnSize.getHeight()+btnHeightPadding);
				double colum = (MainFrame.instance().getWidth() - excelRemainingWidth) / (btnSize.getWidth()+btnWidthPadding);
				BigDecimal pageSize = BigDecimal.valueOf(row * colum);
				// compareTo returning 1 means the product is positive. intValue truncates, so
				// 4.54×3.67≈16.7 gives 16. A zero or negative product falls back to the configured
				// grid.
				if (pageSize.compareTo(BigDecimal.ZERO)==1 ){
					return pageSize.intValue();
				}
			}
		}

		// Default page size, for example 5 rows × 6 columns = 30 buttons.
		int row = ConfigProperties.getFoodRowNumber();
		int column = ConfigProperties.getFoodColumnNumber();
        return row * column;
    }
    
    /**
     * 获取大分类数据
     */
    public List<FoodCategoryEntity> getBinCategoryData(){
		// Subclasses can override this to supply other top-level categories; the list it returns
		// gets All and Hot inserted by loadBigCategory.
		return GetSqlite.getFoodCategoryService().getBigCategoryHaveFood();
    }
    
    /**
     * 根据父级id获取子分类数据
     * @param bigCategoryId (父级分类id)
     */
    public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId){
		// Subclasses can override this; the list it returns gets an All entry inserted at the
		// front by loadSmallCategory.
		return GetSqlite.getFoodCategoryService().getFoodByCategory(bigCategoryId);
    }
    
    /**
     * 是否可以进行分类查询
     */
    protected boolean isCategorySearch(){
    	// Category conditions apply by default; see foodFilter.
    	return true;
    }
}
