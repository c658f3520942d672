/*
 * Builds one shared panel with a food-choosing panel in the center and, across the top, a
 * back-navigation bar that leads to the table-reservation panel and carries a right-aligned
 * confirm button. The constructor names the component, sets a border layout and builds the
 * children once. instance() creates the panel on first call and returns that same object on every
 * later call, so its state persists between uses.
 */
package com.nortania.base.panel;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

//添加预定菜品
public class ReservationFoodPanel extends JPanel {
	static final String COMPONENT_NAME = "ReservationFoodPanel";
	static ReservationFoodPanel reservationFoodPanel;
	private FoodChoosePanel foodChoosePanel;

	public ReservationFoodPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		foodChoosePanel = new FoodChoosePanel(COMPONENT_NAME);
		foodChoosePanel.setBorder(null);
		
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
		
		JButton btnConfirm = new JButton();
		btnConfirm.setText(I18n.t("确 定"));
		btnConfirm.setPreferredSize(new Dimension(80, 40));
		btnConfirm.setFocusable(false);
		btnConfirm.setBorderPainted(false);
		btnConfirm.setForeground(Color.WHITE);
		btnConfirm.setBackground(Utils.RGB(106, 176, 6));
		btnConfirm.setFont(FontConfig.yaheiBoldFont_16);
		operatePanel.add(btnConfirm);
		
		this.add(foodChoosePanel, BorderLayout.CENTER);
		// The confirm button's row is not added here but handed to the navigation bar, so the
		// confirm button ends up in the NORTH bar beside the back link keyed by
		// TableReservationPanel.COMPONENT_NAME.
		this.add(BackNavigationBarPanel.load(TableReservationPanel.COMPONENT_NAME, "返回预定", operatePanel),
				BorderLayout.NORTH);
	}

	/**
	 * 实例化
	 */
	public static ReservationFoodPanel instance() {
		// Only the first call builds the panel; every later call returns that same object.
		if (reservationFoodPanel == null) {
			reservationFoodPanel = new ReservationFoodPanel();
		}
		return reservationFoodPanel;
	}

	public void loadRervationFood(Integer reservationId) {
	}

}
