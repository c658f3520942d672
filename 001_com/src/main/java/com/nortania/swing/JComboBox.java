/*
 * Combo box limited to JOption items. Each row shows the option's text, and a string can select
 * the option that equals a new JOption built from it. The border opens at the bottom while the
 * list is popped up. The constructor fixes the renderer, UI, font and a ten-row popup.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.ui.CustomComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * 自定义选择菜单
 * @param <E> JOption
 */
@SuppressWarnings("unchecked")
public class JComboBox<E extends JOption> extends javax.swing.JComboBox<E> {

	public JComboBox() {
		this(null);
	}

	public JComboBox(E[] options) {
		this(null,options);
	}

	public JComboBox(String name, E[] options) {
		if(name != null)
		setName(name);
		// A null or empty array leaves the default empty model in place.
		if (!Utils.isEmpty(options)) {
			setModel(options);
		}
		setFocusable(false);
		setRenderer(new ComboBoxRenderer());
		setUI(new CustomComboBoxUI());
		setOpaque(true);
		setBackground(Color.WHITE);
		setFont(App.Swing.COMMON_FONT);
		setMaximumRowCount(10);
	}

	@Override
	public E getSelectedItem() {
		Object item = super.getSelectedItem();
		// Unchecked cast of whatever the model holds as selected; null when nothing is selected.
		return (E) item;
	}
	
	/** 获取选中项的文本值,如果选中项为空则返回null. */
	public String getSelectItemStringValue() {
		JOption selectedItem = getSelectedItem();
		return selectedItem == null ? null : selectedItem.getStringValue();
	}

	public void setSelectedItem(String anVal) {
		// The new JOption only selects an item through JOption's equals; on a non-editable box, if
		// no item matches, the selection stays as it was.
		super.setSelectedItem(new JOption(anVal));
	}

	@Override
	protected void paintBorder(Graphics g) {
		// While the popup is open the bottom edge gets no line, so the box joins the list below
		// it; otherwise the shared button border is used.
		Border border = isPopupVisible() ? BorderFactory.createMatteBorder(1, 1, 0, 1, App.Swing.BORDER_COLOR) : App.Swing.BUTTON_BORDER;
		border.paintBorder(this, g, 0, 0, getWidth(),  getHeight());
	}

	public void setModel(E... items) {
		// Replaces the whole model with one built from the given items.
		setModel(new DefaultComboBoxModel<E>(items));
	}

	@SuppressWarnings("rawtypes")
	class ComboBoxRenderer extends JLabel implements ListCellRenderer<JOption> {

		public ComboBoxRenderer() {
			setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 5));
			// Keeps the label's initial preferred width and fixes each row at 25 pixels high.
			setPreferredSize(new Dimension((int) getPreferredSize().getWidth(), 25));
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList list, JOption option, int index, boolean isSelected, boolean cellHasFocus) {
			// A null option, for example the closed box with nothing selected, is shown as empty
			// text.
			if (option == null) {
				option = new JOption();
				option.setText("");
			}
			setText(option.getText());
			// Selected rows get a light blue background and all others are white.
			setBackground(isSelected ? Utils.RGB(184, 207, 229) : Color.WHITE);
			return this;
		}
	}
}
