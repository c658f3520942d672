/*
 * Shows the reports screen: a 160-wide menu column on the left and a CardLayout area holding one
 * report panel per menu entry. Each menu button's name is its card key. MenuActionListener
 * highlights the pressed button in orange, then either shows the card already added under that key
 * and reloads it, or gets the report's singleton through instance(), adds it as a new card and
 * shows it. Report panels are added only when first chosen, and the first entry is clicked during
 * construction so 清单 is displayed at start.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ReportFormPanel extends JPanel implements ILoad{
    public static final String COMPONENT_NAME="ReportFormPanel";

    static ReportFormPanel reportFormPanel;
    private CardLayout cardLayout;
    private JPanel contentPanel;
    private JPanel menuPanel;

    public ReportFormPanel() {
        this.setBorder(App.Swing.TOP_BORDER);
        this.setBackground(Color.WHITE);
        this.setLayout(new BorderLayout());
        this.setName(COMPONENT_NAME);
        initComponents();
    }

    private void initComponents() {
    	// The card layout and content panel must be created before the menu loop, because clicking
    	// the first button inside the loop already adds a card to them.
    	cardLayout=new CardLayout();
		menuPanel = new JPanel();
		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
        contentPanel.setLayout(cardLayout);
		//菜单
		menuPanel.setOpaque(false);
		menuPanel.setBorder(App.Swing.RIGHT_BORDER);
        // Buttons are 159 wide in a 160-wide column with zero flow gaps, so each one fills its own
        // row and they stack vertically. The 11 buttons of 40 px take 440 px of the preferred 500.
        menuPanel.setPreferredSize(new Dimension(160, 500));
        menuPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
        // Each pair is a caption and a card key. Every key needs a matching case in
        // MenuActionListener, or there is no panel to add for it.
        String[][] menuButtonValues={{"清 单","DetailListPanel"},
        		{"账单汇总","BillGatherPanel"},{"销售明细","SellGatherPanel"},
        		{"支付明细","PayGatherPanel"},{"支付汇总","PaySummaryPanel"},
        		{"大类销售汇总","CategorySellGather"},{"菜品销售汇总","FoodSellGather"},
        		{"菜品优惠汇总","DiscountPlanGather"},{"反结账订单","BackOrderGather"},
        		{"员工提成明细","employeeCommissionDetail"},{"押金明细","CashPledgePanel"},
        		};
        ActionListener menuAction = new MenuActionListener();
        Font menuFont = App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(Font.BOLD, 16f);
        Color menuColor = Utils.RGB(38, 50, 56);
        for(String[] btnVal:menuButtonValues) {
            JButton btn = new JButton();
            btn.setText(btnVal[0]);
            btn.setName(btnVal[1]);
            btn.setFocusable(false);
            btn.setBackground(Color.WHITE);
            btn.setBorder(App.Swing.BOMMON_BORDER);
            btn .setPreferredSize(new Dimension(159, 40));
            btn .setForeground(menuColor);
            btn.addActionListener(menuAction);
            btn.setFont(menuFont);
            // A reference comparison picks out the first row. doClick runs the listener
            // immediately, before the button is added to the menu.
            if(btnVal == menuButtonValues[0])btn.doClick();
            menuPanel.add(btn);
        }
        add(menuPanel,BorderLayout.WEST);
        add(contentPanel);
    }

    public static ReportFormPanel instance() {
        if(reportFormPanel== null) {
            reportFormPanel = new ReportFormPanel();
        }
        return reportFormPanel;
    }
    
    
    class MenuActionListener implements ActionListener{
    	/**
    	 * The button currently highlighted; it is reset to the normal menu colour when another
    	 * button is pressed.
    	 */
    	JButton selButton;
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			if(selButton != null)selButton.setForeground(Utils.RGB(38, 50, 56));
			selButton = curBtn;
			selButton.setForeground(App.Swing.COMMON_ORANGE);
			String companentName = curBtn.getName();
            if(Utils.isEmpty(companentName))return;
            // Looks for a card already added under this name. Each card was added with its panel's
            // own name as the key.
            long findCount = Arrays.stream(contentPanel.getComponents()).filter(c->c.getName().equals(companentName)).count();
			if(findCount>0) {
			    // show makes only the chosen card visible, so load() then finds and reloads that
			    // card.
			    changePanel(companentName);
                load();
			}else {
				JPanel comp = null;
				// There is one case for each of the 11 menu keys; a key without a case would leave
				// comp null.
				switch(companentName) {
				case "DetailListPanel":comp = DetailListPanel.instance();break; //清单
				case "CategorySellGather":comp= CategorySellGather.instance();break; //大类销售汇总
				case "FoodSellGather":comp= FoodSellGather.instance();break; //菜品销售汇总
				
                case "BillGatherPanel":comp= BillGatherPanel.instance();break; //账单汇总
				case "SellGatherPanel":comp= SellGatherPanel.instance();break; //销售明细
				case "PayGatherPanel":comp= PayGatherPanel.instance();break; //支付明细
				case "PaySummaryPanel":comp= PaySummaryPanel.instance();break; //支付汇总
				case "DiscountPlanGather":comp= DiscountPlanGather.instance();break; //菜品优惠汇总
				case "BackOrderGather":comp= BackOrderGather.instance();break; //反结账订单
				case "employeeCommissionDetail":comp=EmployeeCommissionDetailPanel.instance();break; //员工提成明细
				case "CashPledgePanel":comp=CashPledgePanel.instance();break; //押金明细
				}
				
				// The card is stored under the panel's own name but shown by the button's name, so
				// the two must be equal for show to find it. A newly added panel is shown without
				// a load() call here.
				contentPanel.add(comp, comp.getName(), -1);
                cardLayout.show(contentPanel, companentName);
                updateUI();
			}
		}
    }

	/**
	 * Switches cards by name without reloading the card.
	 */
	public void changePanel(String name) {
		cardLayout.show(contentPanel, name);
	}

	@Override
	public void load() {
		// Reloads the first visible child that implements ILoad, and does nothing if there is no
		// such child.
		Optional<Component> findComponent = Arrays.stream(contentPanel.getComponents()).filter(c->c.isVisible() && c instanceof ILoad).findFirst();
		if(findComponent.isPresent()) {
			ILoad f = (ILoad) findComponent.get();
			f.load();
		}
	}
}
