/*
 * Paged grid of food buttons, marked deprecated, that loads every food with status 0 and shows
 * each as a fixed 100x70 button with its name and retail price, 20 per page. A search field sits
 * above the grid, and getPredicate turns its text into a filter on name or pinyin prefix. Each
 * button's name holds the food id, which the shared click listener parses back to look up the
 * food.
 */
package com.nortania.base.panel;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 选择菜品
 */
@Deprecated
public class SelectFoodPanel extends PageButtonPanel<FoodDto> {

	/**
	 * A single listener shared by all food buttons; it reads the food id from the clicked button's
	 * name.
	 */
	private ActionListener btnAction = new ButtonActionListener();
	JText searchTxt;
	
	public SelectFoodPanel() {
		super.initButtons();
	}
	
	@Override
	protected JPanel getLeftOperatePanel() {
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		searchTxt = new JText(null, I18n.t("搜索菜品：名称、简码"));
		searchTxt.setPreferredSize(new Dimension(210, 35));
		searchTxt.setFont(FontConfig.baseFont_18);
		searchTxt.getDocument().addDocumentListener(new TextChangeDocumentListener());
		operatePanel.add(searchTxt);
		return operatePanel;
	}
	
	@Override
	public List<FoodDto> getPageData() {
		Map<String, Object> params = Utils.getMap("status", 0);
		return GetSqlite.getFoodService().selectByParams(params);
	}
	
	@Override
	public JComponent getButton(FoodDto food) {
		JButton btn = new JButton();
		// Food id stored as text, parsed back with Integer.valueOf by ButtonActionListener.
		btn.setName(Utils.toString(food.getId()));
		btn.setPreferredSize(btnSize);
		btn.setFont(FontConfig.yaheiBoldFont_13);
		btn.setFocusPainted(false);
		btn.setBorder(new MatteBorder(0, 0, 0, 0, Color.red));
		btn.setBackground(Utils.RGB(255, 204, 128));
		// Names of five or more characters put the price straight in the next paragraph; shorter
		// names get an extra line break first, e.g. a three-character name leaves a blank line
		// before ￥ and the price.
		btn.setText("<html><p style=\"border-left:2px; word-wrap: break-word;  \">"
				+ (food.getName().length() >= 5 ? food.getName() + "</p><p>" : food.getName() + "</p><br/><p>")
				+ "￥" + food.getRetailPrice()
				+ "</p></html>");
		btn.addActionListener(btnAction);
		return btn;
	}
	
	@Override
	protected Dimension getBtnSize() {
		return new Dimension(100, 70);
	}
	
	@Override
	public int getPageSize() {
		// Fixed at 20 per page, whatever the screen size.
		return 20;
	}
	
	private class TextChangeDocumentListener implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			change();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			change();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			change();
		}
		
		public void change(){}
	}
	
	public Predicate<FoodDto> getPredicate(){
		// Null means no filter when the text is empty; otherwise a food passes if its name
		// contains the text or its pinyin starts with it exactly as typed, with no upper-casing.
		String txtVal = searchTxt.getText();
		return
				Utils.isEmpty(txtVal) ? null
				: t -> t.getName().contains(txtVal) || t.getPinyin().startsWith(txtVal);
	}
	
	private class ButtonActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton)e.getSource();
			// Integer.valueOf throws NumberFormatException if a button name is not numeric.
			Integer foodId = Integer.valueOf(curBtn.getName());
			GetSqlite.getFoodService().selectPrimaryKey(foodId);
		}
		
	}

}
