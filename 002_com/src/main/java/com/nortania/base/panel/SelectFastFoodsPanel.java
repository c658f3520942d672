/*
 * Abstract paged grid of food buttons with category, flavor and text filtering. getExample builds
 * the surrounding layout: a vertical big-category column on the right, with a checkout button
 * below it when payment display is enabled and panelType is 0; a small-category row and a flavor
 * row above the grid; and this grid in the center. Selecting a big category highlights it and
 * rebuilds the small-category row, and a click on either kind of category clears the search text
 * and reloads. foodFilter combines the selected category ids, the search text and the static
 * barcode list into one predicate passed to filter. getExample must run before loadBigCategory,
 * loadSmallCategory, loadFlavor or load, because it creates the button panels those methods fill.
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
import com.nortania.swing.JButtonBuilder;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 菜品
 */
public abstract class SelectFastFoodsPanel extends PageButtonPanel<FoodDto> {

	/**
	 * Read by getExample and loadFlavor; when false the flavor row is hidden and never filled, so
	 * set it through setFlavorVisible before getExample.
	 */
	protected boolean flavorVisible = true;//风味
	/**
	 * Variant selector; in the code shown, the only thing it changes is that 0 adds the checkout
	 * button.
	 */
	private int panelType;
	/**
	 * Static, so every instance shares it; when non-empty, foodFilter keeps only foods whose
	 * barcode appears in it.
	 */
	public static List<String> barcodes = new ArrayList<>();

	protected SelectFastFoodsPanel(int panelType) {
		this.panelType = panelType;
		Session.addSelectFastFoodsPanel(this);
	}

	/**
	 * 加载布局
	 */
	protected void load() {
		// Needs getExample to have run first; otherwise the button panel fields are still null
		// when removeAll is called on them.
		loadBigCategory();
		loadFlavor();
		reload(true);
	}

	/**
	 * 获取例子
	 * 
	 * @return
	 */
	public JPanel getExample() {
		JPanel examplePanel = new JPanel();
		examplePanel.setBackground(Color.WHITE);
		examplePanel.setLayout(new BorderLayout());
		
		// Rebuilt on every getExample call; its width is the rounded-up big-category button width
		// (105), so it lines up with the column above it.
		btnCheckout = JButtonBuilder.createBgButton(I18n.t("结 账"), App.Swing.COMMON_ALI_BLUE, Color.WHITE, 10);
		btnCheckout.setFont(FontConfig.yaheiBoldFont_30);
		btnCheckout.setPreferredSize(new Dimension((int) Math.ceil(bigCategoryButtonSize.getWidth()), 50));
		btnCheckout.addActionListener(e -> doCheckout());
		
		JPanel rightPanel = new JPanel(new BorderLayout());
		
		// These fields are replaced on each call, so the load methods always fill the panels from
		// the latest getExample.
		bigCategoryButtonPanel = new JButtonPanel(1);
		JPanel centerPanel = new JPanel();
		JPanel foodSmallCategoryPanel = new JPanel();
		flavorButtonPanel = new JPanel();
		smallCategoryButtonPanel = new JButtonPanel();

		bigCategoryButtonPanel.setOpaque(false);
		bigCategoryButtonPanel.setBackground(Color.WHITE);
		bigCategoryButtonPanel.setLayout(new VFlowLayout(0, 0, 0, true, false));
		bigCategoryButtonPanel.setBtnSize(bigCategoryButtonSize);
		rightPanel.add(bigCategoryButtonPanel.getContentPanel(), BorderLayout.CENTER);
		if (ConfigProperties.getPaymentShow() && 0 == panelType) {
			rightPanel.add(btnCheckout, BorderLayout.SOUTH);
		}
		
		centerPanel.setOpaque(false);
		centerPanel.setLayout(new BorderLayout());
		
		foodSmallCategoryPanel.setOpaque(false);
		foodSmallCategoryPanel.setLayout(new BorderLayout());
		
		flavorButtonPanel.setOpaque(false);
		flavorButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		flavorButtonPanel
				.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		foodSmallCategoryPanel.add(flavorButtonPanel, BorderLayout.SOUTH);
		JPanel contentButtonPanel = smallCategoryButtonPanel.getContentPanel();
		contentButtonPanel.setOpaque(false);
		contentButtonPanel
				.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		smallCategoryButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		smallCategoryButtonPanel.setBackground(Color.WHITE);
		foodSmallCategoryPanel.add(contentButtonPanel, BorderLayout.NORTH);

		centerPanel.add(foodSmallCategoryPanel, BorderLayout.NORTH);
		// The grid sits in the center, below the small-category row (NORTH) and the flavor row
		// (SOUTH) of foodSmallCategoryPanel.
		centerPanel.add(this, BorderLayout.CENTER);
		examplePanel.add(centerPanel, BorderLayout.CENTER);
		examplePanel.add(rightPanel, BorderLayout.EAST);

		// Filling the big categories also preselects the id-0 entry, which builds (and hides) the
		// small-category row.
		loadBigCategory();
		if (flavorVisible) {
			loadFlavor();
		} else {
			flavorButtonPanel.setVisible(false);
		}
		return examplePanel;
	}

	/** 大分类 */

	Dimension bigCategoryButtonSize = new Dimension(105, 46);
	/**
	 * One listener shared by every big-category button; it keeps the selected button, whose name
	 * holds the category id.
	 */
	public CategoryActionListener bigCategoryAction = new BigCategoryActionListener();

	public void loadBigCategory() {//加载大分类
		bigCategoryButtonPanel.removeAll();
		// The returned list is changed below by inserting entries at the front, so
		// getBinCategoryData must return a mutable list.
		List<FoodCategoryEntity> foodCategoryBig = getBinCategoryData();
		// This query only decides whether a hot entry is shown: foods with status 0, applyRange KC
		// and isHot set to Utils.ONE.
		Map<String, Object> defaultParams = Utils.getMap("status", 0);
		defaultParams.put("orderBy", "sortIndex");
		defaultParams.put("applyRange", "KC");
		defaultParams.put("isHot", Utils.ONE);
		List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(defaultParams);
		FoodCategoryEntity allBigCategory = new FoodCategoryEntity();
		allBigCategory.setId(0);
		allBigCategory.setName(I18n.t("全部"));
		// Entry with id 0 at index 0; foodFilter applies only ids above zero, so selecting it sets
		// no big-category filter.
		foodCategoryBig.add(0, allBigCategory);
		if (Utils.isNotEmpty(foodDtos)) {
			FoodCategoryEntity hotBigCategory = new FoodCategoryEntity();
			hotBigCategory.setId(-1);
			hotBigCategory.setName(I18n.t("热门"));
			// Entry with id -1 at index 1, added only when the hot query returned foods; its
			// negative id also sets no big-category filter and hides the small-category row.
			foodCategoryBig.add(1, hotBigCategory);
		}
		for (FoodCategoryEntity entity : foodCategoryBig) {
			com.nortania.swing.JButton btn = new com.nortania.swing.JButton();
			// The id is stored as text in the name and parsed back by getSelectButtonValueId, so
			// names must stay numeric.
			btn.setName(Utils.toString(entity.getId()));
			btn.setText(entity.getName());
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR,
					RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			btn.setPreferredSize(bigCategoryButtonSize);
			btn.addActionListener(bigCategoryAction);
			btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(Font.BOLD, 16f));
			// Calling clicked rather than actionPerformed sets a selection without clearing the
			// search or reloading; actionPerformed ignores clicks while selectButton is null, so
			// without this preselection the first click would do nothing.
			if (entity.getId().equals(allBigCategory.getId())) {
				bigCategoryAction.clicked(btn);
			}
			bigCategoryButtonPanel.add(btn);
		}
	}

	/** 小分类 */
	Dimension smallCategoryButtonSize = new Dimension(95, 35);
	/**
	 * Same pattern as bigCategoryAction; a selected id of zero or below sets no small-category
	 * filter.
	 */
	public CategoryActionListener smallCategoryAction = new SmallCategoryActionListener();

	public void loadSmallCategory(Integer bigCategoryId) {//加载小分类
		smallCategoryButtonPanel.removeAll();
		// Only a real category (id above zero) gets a small-category row; the id-0 entry and the
		// -1 hot entry hide it.
		if (Utils.greaterZero(bigCategoryId)) {
			List<FoodCategoryEntity> foodSmallCategory = getCategoryDataByParentId(bigCategoryId);
			FoodCategoryEntity allBigCategiry = new FoodCategoryEntity();
			// Id -1 is negative, so this entry selects no small-category filter while still
			// counting as a selected button.
			allBigCategiry.setId(-1);
			allBigCategiry.setName(I18n.t("全部"));
			foodSmallCategory.add(0, allBigCategiry);
			for (FoodCategoryEntity entity : foodSmallCategory) {
				com.nortania.swing.JButton btn = new com.nortania.swing.JButton();
				btn.setName(Utils.toString(entity.getId()));
				btn.setText(entity.getName());
				btn.setFocusable(false);
				btn.setBackground(Color.WHITE);
				RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR,
						RoundedButtonUtils.RadiusRatio.RECOMMENDED);
				btn.setPreferredSize(smallCategoryButtonSize);
				btn.addActionListener(smallCategoryAction);
				btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14f));
				if (entity.getId().equals(allBigCategiry.getId())) {
					// Preselected through clicked, so each change of big category resets the small
					// selection to this entry.
					smallCategoryAction.clicked(btn);
				}
				smallCategoryButtonPanel.add(btn);
			}
			smallCategoryButtonPanel.setVisible(true);
		} else {
			// Clearing the selection makes getSelectButtonValueId return 0, so a small-category id
			// from the previous big category stops filtering.
			smallCategoryAction.selectButton = null;
			smallCategoryButtonPanel.setVisible(false);
		}
		smallCategoryButtonPanel.updateUI();
	}

	/** 风味 */
	ActionListener flavorAction = new FlavorActionListener();

	public void loadFlavor() {//加载风味（口味）
		if (flavorVisible) {
			flavorButtonPanel.removeAll();
			// Background defaults to white; a custom color applies only when the customize flag
			// parses as true and the color property is present.
			Color decode = Color.WHITE;
			List<TasteEntity> tasteShortcut = GetSqlite.getTasteService().getTasteShortcut(1);
			String isFoodBackground = ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_FOOD_BACKGROUND, String.valueOf(Boolean.FALSE));
			if(Boolean.valueOf(isFoodBackground)) {
				try {
					String foodBackgroundColor = ConfigProperties.getProperty(ConfigProperties.FOOD_BACKGROUND);
					if(foodBackgroundColor!=null) {
						// Color.decode accepts forms such as #FF0000 or 0xFF0000; a malformed
						// value is printed and white is kept.
						decode = Color.decode(foodBackgroundColor);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			for (TasteEntity entity : tasteShortcut) {
				com.nortania.swing.JButton btn = new com.nortania.swing.JButton();
				btn.setName(Utils.toString(entity.getId()));
				// A flavor with a positive cost gets a second HTML line with the fee to two
				// decimals, e.g. cost 2 shows the title and then ¥ 2.00.
				String text = Utils.greaterZero(entity.getCostFee())
						? String.format("<html>%s<br>¥&nbsp;%.2f</html>", entity.getTitle(), entity.getCostFee())
						: entity.getTitle();
				btn.setText(text);
				btn.setFocusable(false);
				RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR,
						RoundedButtonUtils.RadiusRatio.RECOMMENDED);
				btn.setBackground(decode);
				btn.setPreferredSize(smallCategoryButtonSize);
				// flavorAction is read when the button is clicked, so setFlavorAction also applies
				// to buttons that were already built.
				btn.addActionListener(e -> {
					if (flavorAction != null) {
						flavorAction.actionPerformed(e);
					}
				});
				btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(12f));
				flavorButtonPanel.add(btn);
			}
			// The row is shown only when at least one shortcut flavor exists.
			flavorButtonPanel.setVisible(Utils.isNotEmpty(tasteShortcut));
		}
	}

	class FlavorActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
		}

	}

	public void setFlavorAction(ActionListener action) {
		// A null argument is ignored and the current listener stays.
		if (action != null) {
			this.flavorAction = action;
		}
	}

	public void setFlavorVisible(boolean visible) {
		this.flavorVisible = visible;
	}

	@Override
	protected JPanel getLeftOperatePanel() {
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		operatePanel.setBackground(App.Swing.COMMON_DEE9FF);
		keyboardTextField = new JKeyboardTextField(I18n.t("搜索菜品：名称、条码、简码"));
		keyboardTextField.setMode(JKeyboardTextField.Mode.FULL_KEYBOARD);
		keyboardTextField.setFont(FontConfig.baseFont_18);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		double screenW = screenSize.getWidth();
		// Screens 1024 px wide or narrower get a 150 px search box; wider screens get 350 px.
		if (DoubleUtils.getInt(screenW) <= 1024) {
			keyboardTextField.setPreferredSize(new Dimension(150, 40));
		} else {
			keyboardTextField.setPreferredSize(new Dimension(350, 40));
		}
		// searchTxt is static, so the field from the most recently built instance is the one
		// foodFilter and getSearchTxt use in every instance.
		searchTxt = keyboardTextField.getTextField();
		// Each insert, removal or attribute change refilters, including the clearing done when a
		// category is clicked.
		searchTxt.getDocument().addDocumentListener(new TextChangeDocumentListener());
		SpecialDocumentFilter.setDocumentFilter(searchTxt);
		operatePanel.add(keyboardTextField);
		return operatePanel;
	}

	public static JTextField searchTxt;
	private JKeyboardTextField keyboardTextField;
	private JButtonPanel bigCategoryButtonPanel;
	private JButtonPanel smallCategoryButtonPanel;
	private JPanel flavorButtonPanel;

	public JTextField getSearchTxt() {
		return searchTxt;
	}
	public void searchFieldRequestFocusInWindow() {
		searchTxt.requestFocusInWindow();
	}

	protected JKeyboardTextField getKeyboardTextField() {
		return keyboardTextField;
	}

	public void keyboardFieldRequestFocusInWindow() {
		keyboardTextField.getTextField().requestFocusInWindow();
	}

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
	}// end TextChangeDocumentListener

	/**
	 * 过滤菜品
	 */
	protected void foodFilter() {
		// Starts as accept-all and adds one AND clause per active criterion, so with nothing
		// selected or typed every food passes.
		Predicate<FoodDto> predicate = e -> {
			return true;
		};
		if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId())) {
			predicate = predicate
					.and(e -> e.getBigCategory().equals(bigCategoryAction.getSelectButtonValueId()));
		}
		if (Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
			predicate = predicate
					.and(e -> e.getCategory().equals(smallCategoryAction.getSelectButtonValueId()));
		}
		String txtVal = searchTxt.getText();
		if (Utils.isNotEmpty(txtVal)) {
			// Matches when the name or code contains the text, the pinyin contains its upper-case
			// form, or a non-empty barcode starts with it; e.g. typing gb matches a pinyin
			// containing GB.
			predicate = predicate.and(
					e -> e.getName().contains(txtVal) || e.getPinyin().contains(txtVal.toUpperCase())
							|| e.getPinyin().contains(txtVal.toUpperCase()) || e.getCode().contains(txtVal)
							|| (Utils.isNotEmpty(e.getBarcode()) && e.getBarcode().startsWith(txtVal)));
		}
		if (Utils.isNotEmpty(barcodes)) {
			// Applied on top of the category and text clauses, not instead of them.
			predicate = predicate.and(e -> barcodes.contains(e.getBarcode()));
		}
		filter(predicate);
	}

	/** 大小类别事件监听 */
	public abstract class CategoryActionListener implements ActionListener {

		protected com.nortania.swing.JButton selectButton;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Ignores a click on the already-selected button and any click before a first
			// selection exists, so selection has to be seeded through clicked.
			if (selectButton != null && selectButton != e.getSource()) {
				this.clicked((com.nortania.swing.JButton) e.getSource());
				// Clearing the text refilters through the document listener when it had text, and
				// then reload(true) runs.
				searchTxt.setText("");
				SelectFastFoodsPanel.this.reload(true);
			}
		}

		public abstract void clicked(com.nortania.swing.JButton curBtn);

		public Integer getSelectButtonValueId() {
			// 0 when nothing is selected; otherwise the button name parsed as an integer, e.g. the
			// name -1 gives -1.
			return selectButton == null ? 0 : Integer.valueOf(selectButton.getName());
		}
	}

	public class BigCategoryActionListener extends CategoryActionListener {

		@Override
		public void clicked(com.nortania.swing.JButton curBtn) {
		 	// Restores the previous button's white background and black text before highlighting
		 	// the new one.
		 	if (selectButton != null) {
		 		selectButton.setBackground(Color.WHITE);
		 		selectButton.setForeground(Color.BLACK);
		 	}
		 	curBtn.setBackground(Utils.RGB(240, 244, 245));
		 	curBtn.setForeground(App.Swing.COMMON_ORANGE);
		 	selectButton = curBtn;
		 	// The small-category row is rebuilt on every big-category selection, including the
		 	// preselection done in loadBigCategory.
		 	loadSmallCategory(getSelectButtonValueId());
		}
	}

	public class SmallCategoryActionListener extends CategoryActionListener {

		@Override
		public void clicked(com.nortania.swing.JButton curBtn) {
			// Small categories show selection with orange text and an orange rounded border
			// instead of a background color.
			if (selectButton != null) {
				selectButton.setForeground(Color.BLACK);
				RoundedButtonUtils.applyRoundedBorder(selectButton, App.Swing.BORDER_COLOR,
						RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			}
			curBtn.setForeground(App.Swing.COMMON_ORANGE);
			RoundedButtonUtils.applyRoundedBorder(curBtn, App.Swing.COMMON_ORANGE,
					RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			selectButton = curBtn;
		}
	}

	@Override
	public int getPageSize() {
		Dimension btnSize = this.getBtnSize();
		// A 0x0 button size returns a fixed 18.
		if(btnSize != null && btnSize.getWidth() == 0d && btnSize.getHeight() == 0d){
			return 18;
		}
		//窗口为1024x768且与屏幕尺寸不同时，按比例计算每页菜品数量
		if(MainFrame.instance().getHeight()==768&&MainFrame.instance().getWidth()==1024 
				&& btnSize != null){
			// Scaling applies only when the main frame is exactly 1024x768 and the first screen's
			// bounds differ from that.
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gd = ge.getScreenDevices();
			Rectangle screenSize = gd[0].getDefaultConfiguration().getBounds();
			double screenW = screenSize.getWidth();
			double screenH = screenSize.getHeight();
			
			if((int)Math.ceil(screenW) != MainFrame.instance().getWidth()
					|| (int)Math.ceil(screenH) != MainFrame.instance().getHeight()){
				// Keeps the screen's margin around the configured grid fixed and fits the frame
				// into the rest; e.g. screen 1280x1024, button 100x70, 5 rows, 6 columns: margins
				// 624 and 620, rowsFit (768-624)/80 = 1.8, colsFit (1024-620)/110 ≈ 3.67, product
				// ≈ 6.6, truncated to 6.
				double btnHeightGap = btnSize.getHeight()+10;//按钮尺寸也包括10间隙
				double gridHeight = btnHeightGap*ConfigProperties.getFoodRowNumber();
				double heightMargin = screenH - gridHeight;
				double btnWidthGap = btnSize.getWidth()+10;
				double gridWidth = btnWidthGap*ConfigProperties.getFoodColumnNumber();
				double widthMargin = screenW - gridWidth;
				double rowsFit = (MainFrame.instance().getHeight()-heightMargin)/btnHeightGap;
				double colsFit = (MainFrame.instance().getWidth()-widthMargin)/btnWidthGap;
				BigDecimal pageSize = BigDecimal.valueOf(rowsFit*colsFit);
				// A product of zero or below falls through to the configured rows times columns.
				if(pageSize.compareTo(BigDecimal.ZERO)==1){
					return pageSize.intValue();
				}
			}
		}
		// Default page size is configured rows times columns, e.g. 5 x 6 = 30.
		int row = ConfigProperties.getFoodRowNumber();
		int column = ConfigProperties.getFoodColumnNumber();
		return row * column;
	}
	
	/**
	 * Run by the checkout button's listener; subclasses supply the action.
	 */
	protected abstract void doCheckout();
	
	/**
	 * loadBigCategory inserts entries into the returned list, so an override must return a mutable
	 * list.
	 */
	public List<FoodCategoryEntity> getBinCategoryData() {
		return  GetSqlite.getFoodCategoryService().getBigCategoryHaveFood();
	}
	
	/**
	 * loadSmallCategory inserts an entry at index 0 of the returned list, so it must be mutable.
	 */
	public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId){
		return  GetSqlite.getFoodCategoryService().getFoodByCategory(bigCategoryId);
	}

	protected abstract int[] getDistance();
	
	private JButton btnCheckout;

}
