/*
 * Builds the screen for choosing dishes for a reservation. A FoodChoosePanel fills the centre, and
 * a back bar on top returns to the table reservation panel and carries a green 确 定 button.
 * instance() creates the panel once and returns the same one on later calls.
 */
package com.nortania.base.panel;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ReservationFoodPanel extends JPanel{
    static final String COMPONENT_NAME = "ReservationFoodPanel";
    static ReservationFoodPanel reservationFoodPanel;

    public ReservationFoodPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        initComponents();
    }


    private FoodChoosePanel foodChoosePanel;

    private void initComponents() {
    	// Passes this panel's own component name to FoodChoosePanel and removes its border.
    	foodChoosePanel = new FoodChoosePanel(COMPONENT_NAME);
    	foodChoosePanel.setBorder(null);
    	
    	//初始化操作按钮面板
    	JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,20,5));
    	JButton btnConfirm = new JButton();
    	btnConfirm.setText("确 定");
    	btnConfirm.setPreferredSize(new Dimension(80, 40));
    	btnConfirm.setFocusable(false);
    	btnConfirm.setBorderPainted(false);
    	btnConfirm.setForeground(Color.WHITE);
    	btnConfirm.setBackground(Utils.RGB(106, 176, 6));
    	btnConfirm.setFont(FontConfig.yaheiBoldFont_16);
    	
    	operatePanel.add(btnConfirm);
    	    	
        this.add(foodChoosePanel,BorderLayout.CENTER);
        // The operate panel goes inside the back bar, so the confirm button sits at the right of
        // the top bar, 20 px from its neighbours, rather than below the food list.
        this.add(BackNavigationBarPanel.load(TableReservationPanel.COMPONENT_NAME,"返回预定",operatePanel),BorderLayout.NORTH);
    }

    public static ReservationFoodPanel instance() {
        if(reservationFoodPanel== null) {
        	reservationFoodPanel = new ReservationFoodPanel();
        }
        return reservationFoodPanel;
    }


	public void loadRervationFood(Integer reservationId) {
		
	}
}
