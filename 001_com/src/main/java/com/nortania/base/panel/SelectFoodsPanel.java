/*
 * Builds an abstract food-selection page: this panel, a paged grid of commodity buttons inherited
 * from PageButtonPanel, sits in the center. A column of big-category buttons runs down the right,
 * and above the grid are a row of small-category buttons and an optional flavor strip. getExample
 * creates the category and flavor panels that the loaders fill, so it has to run before
 * loadBigCategory or loadSmallCategory is called on their own. A click on a big category stores
 * its id in bigCategotryId and rebuilds the small-category row, which resets smallCategotryId.
 * Category clicks and every edit of the search box call the inherited reload(). getPageSize fits
 * the grid to the main frame using margins supplied by subclasses through getDistance.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.CommodityClassifyEntity;
import com.nortania.acumen.pojo.CommodityEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonPanel;
import com.nortania.swing.JKeyboardTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings({"serial","unchecked"})
public abstract class SelectFoodsPanel extends PageButtonPanel<CommodityEntity>{

	// Read only inside getExample, so setFlavorVisible must be called before getExample to have
	// any effect.
	protected boolean flavorVisible=true;//是否显示口味按钮,默认显示
	//大类选中的值
	protected long bigCategotryId=-1;
	//小类选中的值
	protected long smallCategotryId=-1;
	// Every instance is registered with Session as soon as it is constructed, before any of its
	// components exist.
	protected SelectFoodsPanel(){
		Session.addSelectFoodsPanel(this);
	}
	
	/**
	 * 获取样例
	 * @return JPanel
	 */
	public JPanel getExample() {
		JPanel examplePanel=new JPanel();
		examplePanel.setBackground(Color.WHITE);
		examplePanel.setLayout(new BorderLayout());
		bigCategoryButtonPanel=new JButtonPanel(1);//大类按钮
		JPanel centerPanel = new JPanel();//包含小类和商品的panel
		JPanel foodSmallCategoryPanel=new JPanel();//包含口味按钮和小类按钮
		flavorButtonPanel=new JPanel();//口味按钮面板
		smallCategoryButtonPanel=new JButtonPanel();
		
		//大类
		bigCategoryButtonPanel.setOpaque(false);
		bigCategoryButtonPanel.setBackground(Color.WHITE);
		bigCategoryButtonPanel.setLayout(new VFlowLayout(0, 0, 0, true, false));
		bigCategoryButtonPanel.setBtnSize(bigCategoryButtonSize);
		//小类
		centerPanel.setOpaque(false);//设置panel背景透明
		centerPanel.setLayout(new BorderLayout());
		
		foodSmallCategoryPanel.setOpaque(false);
		foodSmallCategoryPanel.setLayout(new BorderLayout());
		//口味
		flavorButtonPanel.setOpaque(false);
		flavorButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		flavorButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		foodSmallCategoryPanel.add(flavorButtonPanel, BorderLayout.SOUTH);
		// The content panel of the small-category JButtonPanel is what goes into the layout, not
		// the JButtonPanel itself; the big-category column is added the same way below.
		JPanel contentButtonPanel=smallCategoryButtonPanel.getContentPanel();
		contentButtonPanel.setOpaque(false);
		contentButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		smallCategoryButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		smallCategoryButtonPanel.setBackground(Color.WHITE);
		foodSmallCategoryPanel.add(contentButtonPanel, BorderLayout.NORTH);
		centerPanel.add(foodSmallCategoryPanel, BorderLayout.NORTH);
		
		// The commodity grid fills the remaining space under the small-category and flavor rows.
		centerPanel.add(this, BorderLayout.CENTER);
		
		examplePanel.add(centerPanel, BorderLayout.CENTER);
		examplePanel.add(bigCategoryButtonPanel.getContentPanel(), BorderLayout.EAST);
		
		//加载菜品大类
		loadBigCategory();
		// Without the flavor strip, the panel stays in the layout but is hidden.
		if(flavorVisible) {
			loadFlavor();//加载口味
		}else {
			flavorButtonPanel.setVisible(false);//隐藏口味按钮
		}
		return examplePanel;
	}

	Dimension bigCategoryButtonSize=new Dimension(105, 46);
	// One listener instance is shared by all big-category buttons, so its selectButton field holds
	// the current selection across rebuilds.
	CategoryActionListener bigCategoryAction=new BigCategoryActionListener();
	/**
	 * 加载菜品大类按钮
	 */
	public void loadBigCategory() {
		// Clearing first makes repeated calls replace the column instead of appending to it.
		bigCategoryButtonPanel.removeAll();//移除全部组件
		//获取大类
		List<CommodityClassifyEntity> foodCategoryBig = getBinCategoryData();//菜品大类
		//添加一个全部
		CommodityClassifyEntity allBigCategory = new CommodityClassifyEntity();
		allBigCategory.setId(-1L);
		allBigCategory.setName("全部");
		// A synthetic 全部 entry with id -1 is put first. For example, if the service returns A (id
		// 3) and B (id 5), the buttons read 全部, A, B.
		foodCategoryBig.add(0, allBigCategory);
		// The 全部 button is selected through clicked() rather than a click event. This sets
		// bigCategotryId to -1 and rebuilds the small row, but it does not call foodFilter.
		for (CommodityClassifyEntity entity : foodCategoryBig) {
			JButton btn = new JButton();
			// The button name carries the entity id as text, and getSelectButtonValueId later
			// parses it back with Long.valueOf.
			btn.setName(Utils.toString(entity.getId()));
			btn.setText(entity.getName());
			// 背景色
			btn.setBackground(Color.WHITE);
			btn.setFocusable(false);
			btn.setBorder(App.Swing.BOMMON_BORDER);
			btn.setPreferredSize(bigCategoryButtonSize);
			btn.addActionListener(bigCategoryAction);
			btn.setFont(new Font("宋体", Font.PLAIN, 16));
			//选中“全部”按钮
			if(entity.getId().equals(allBigCategory.getId())) bigCategoryAction.clicked(btn);
			bigCategoryButtonPanel.add(btn);
		}
	}
	
	Dimension smallCategoryButtonSize=new Dimension(95, 35);
	CategoryActionListener smallCategoryAction=new SmallCategoryActionListener();
	/**
	 * 加载菜品小类按钮
	 * @param bigCategoryId: 菜品大类ID
	 */
	public void loadSmallCategory(Long bigCategoryId) {
		smallCategoryButtonPanel.removeAll();//移除全部组件
		// A small-category row is built only when Utils.greaterZero accepts the id; otherwise the
		// row is hidden and left empty.
		if(Utils.greaterZero(Integer.valueOf(bigCategoryId.intValue()))){
			List<CommodityClassifyEntity> foodSmallCategory=getCategoryDataByParentId(bigCategoryId);//菜品小类
			//添加一个全部
			CommodityClassifyEntity allBigCategiry = new CommodityClassifyEntity();
			allBigCategiry.setId(-1L);
			allBigCategiry.setName("全部");
			// The prepended 全部 entry is selected via clicked(), so every change of big category
			// resets smallCategotryId to -1.
			foodSmallCategory.add(0, allBigCategiry);
			for (CommodityClassifyEntity entity : foodSmallCategory) {
				JButton btn = new JButton();
				btn.setName(Utils.toString(entity.getId()));
				btn.setText(entity.getName());
				btn.setFocusable(false);
				// 背景色
				btn.setBackground(Color.WHITE);
				// Unselected small buttons have no border. SmallCategoryActionListener gives the
				// selected one an orange outline.
				btn.setBorder(null);
				btn.setPreferredSize(smallCategoryButtonSize);
				btn.addActionListener(smallCategoryAction);
				btn.setFont(new Font("宋体", Font.PLAIN, 16));
				//选中“全部”按钮
				if(entity.getId().equals(allBigCategiry.getId())) smallCategoryAction.clicked(btn);
				smallCategoryButtonPanel.add(btn);
			}
		    smallCategoryButtonPanel.setVisible(true);//展示小类
		}else {
			smallCategoryButtonPanel.setVisible(false);//隐藏小类
		}
		// Refreshes the row after its children were removed and re-added.
		smallCategoryButtonPanel.updateUI();
	}

	// Called from getExample only when flavorVisible is true; in this class it adds nothing.
	public void loadFlavor() {};

	ActionListener flavorAction=new FlavorActionListener();
	
	// A null argument keeps the current listener, so flavorAction never becomes null through this
	// setter.
	public void setFlavorAction(ActionListener action) {
		if(action!=null) this.flavorAction=action;
	}
	/**
	 * 设置是否显示口味
	 * @param flavorVisible
	 */
	public void setFlavorVisible(boolean flavorVisible) {
		this.flavorVisible=flavorVisible;
	};
	/**
	 * 过滤商品
	 */
	private void foodFilter() {
		// The single refresh path for search edits and category clicks; it only delegates to the
		// inherited reload().
		reload();
	}
	
	@Override
	protected JPanel getLeftOperatePanel() {
		// 设置搜索框
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		JKeyboardTextField keyboardTextField = new JKeyboardTextField("搜索商品：名称、条码、简码");
		keyboardTextField.setMode(JKeyboardTextField.Mode.FULL_KEYBOARD);
		keyboardTextField.setPreferredSize(new Dimension(210, 35));
		// The inner text field is kept for the document listener, getSearchTxt and the focus
		// method. It stays null until getLeftOperatePanel has run.
		searchTxt = keyboardTextField.getTextField();
		searchTxt.getDocument().addDocumentListener(new TextChangeDocumentListener());
		operatePanel.add(keyboardTextField);
		return operatePanel;
	}
	protected JTextField getSearchTxt() {
		return searchTxt;
	}
	private JButtonPanel bigCategoryButtonPanel;
	private JButtonPanel smallCategoryButtonPanel;
	private JPanel flavorButtonPanel;
	private JTextField searchTxt;
	
	public void searchFieldRequestFocusInWindow() {
		searchTxt.requestFocusInWindow();
	}
	
	@Override
	public int getPageSize() {
		// Indices 0 and 2 are summed as vertical margin and 1 and 3 as horizontal margin. With a
		// 1024x768 frame, distance {100,120,60,20}, 120x80 buttons and gaps of 10: rows =
		// (768-160)/90 = 6 and columns = (1024-140)/130 = 6, so a page holds 36. Integer division
		// drops partial rows and columns.
		int[] distance = getDistance();
		int height = distance[0]+distance[2];
		int width = distance[1]+distance[3];
		int row = (MainFrame.instance().getHeight() - height)/(getBtnSize().height+vgap);
		int number = (MainFrame.instance().getWidth() - width)/(getBtnSize().width+hgap);
		return row*number;
	}
	
	public List<CommodityClassifyEntity> getBinCategoryData() {
		// Big categories come from the same service search with -1 as the argument, while small
		// categories pass the chosen big id.
		return GetSqlite.getCommdityClassifyService().search(-1L);
	}
	
	public List<CommodityClassifyEntity> getCategoryDataByParentId(Long bigCategoryId) {
		return GetSqlite.getCommdityClassifyService().search(bigCategoryId);
	}
	
	// Every insert, removal or attribute change in the search document triggers reload, so each
	// keystroke refreshes the grid.
	private class TextChangeDocumentListener implements DocumentListener{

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
	
	// Must return at least four margins; getPageSize reads indices 0 to 3.
	protected abstract int[] getDistance();
	
	/**
	 * 分类点击事件
	 *
	 */
	abstract class CategoryActionListener implements ActionListener {
		/**
		 * Null until clicked() first runs, normally from the 全部 selection during loading.
		 */
		protected JButton selectButton;// 当前选中按钮

		@Override
		public void actionPerformed(ActionEvent e) {
			// Clicks are ignored before any selection exists and on the already selected button,
			// so reselecting the same category does not reload.
			if (selectButton != null && selectButton != e.getSource()) {
				clicked((JButton) e.getSource());
				foodFilter();
			}
		}

		public Long getSelectButtonValueId() {
			// Returns -1 when nothing is selected; otherwise the id that the loaders wrote into
			// the button name.
			return (selectButton == null) ? -1 : Long.valueOf(selectButton.getName());
		}

		public abstract void clicked(JButton curBtn);
	}
	
	/**
	 * 大类点击事件
	 *
	 */
	class BigCategoryActionListener extends CategoryActionListener {

		@Override
		public void clicked(JButton curBtn) {
			// The previously selected button is reset to white and black before the new one is
			// highlighted.
			if (selectButton != null) {
				selectButton.setBackground(Color.WHITE);
				selectButton.setForeground(Color.BLACK);
			}
			curBtn.setBackground(Utils.RGB(240, 244, 245));
			curBtn.setForeground(App.Swing.COMMON_ORANGE);
			selectButton = curBtn;
			// The id must be stored before loadSmallCategory runs, because that call resets
			// smallCategotryId. Both ids are therefore current when actionPerformed then calls
			// foodFilter.
			bigCategotryId = getSelectButtonValueId();
			//load小类
			loadSmallCategory(bigCategotryId);
		}
	}
	class SmallCategoryActionListener extends CategoryActionListener {

		@Override
		public void clicked(JButton curBtn) {
			if (selectButton != null) {
				selectButton.setForeground(Color.BLACK);
				selectButton.setBorder(null);
			}
			curBtn.setForeground(App.Swing.COMMON_ORANGE);
			// The outline colour is taken from the foreground, which was just set to orange.
			curBtn.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, curBtn.getForeground()));
			selectButton = curBtn;
			smallCategotryId = getSelectButtonValueId();
		}
	}
	
	/**
	 * 口味按钮事件
	 */
	class FlavorActionListener implements ActionListener{

		/**
		 * The default flavor action does nothing; setFlavorAction replaces it.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}
}
