/*
 * Lets the user pick a discount plan from a borderless popup that exactly covers a given
 * component. load reads every plan from the local SQLite service into a static list and stores the
 * caller's callback statically; it opens nothing, and only shows a message, when no plans exist.
 * The constructor places and sizes the window over the component and builds three columns that
 * sort the plans by type. Clicking a plan passes its entity to the callback and closes the popup.
 * Cancel, or the window losing focus, closes it without calling the callback.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.JTableButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DiscountPlanDialog extends JDialog {
	
	/**
	 * Filled by load right before construction; initComponents iterates it, so it must be set
	 * first.
	 */
	static List<DiscountPlanEntity> plans;
	
	
	public DiscountPlanDialog(Component cover) {
		super(MainFrame.instance());
		setUndecorated(true);
		// The cover's screen position and size are copied, so the component must be showing on
		// screen when this runs.
		Point locationOnScreen = cover.getLocationOnScreen();
		setLocation(locationOnScreen);
		setSize(cover.getWidth(), cover.getHeight());
		
		// Clicking anywhere outside the popup takes focus away and disposes it, so it acts as a
		// dismiss-on-outside-click overlay.
		addWindowFocusListener(new WindowFocusListener() {
			
			@Override
			public void windowLostFocus(WindowEvent e) {
				DiscountPlanDialog.this.dispose();
			}
			
			@Override
			public void windowGainedFocus(WindowEvent e) {
				
			}
		});
		
		initComponents();
		
		setVisible(true);
		
	}
	
	private void initComponents() {
		JPanel contentPanel = new JPanel();
		JPanel titlePanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		JPanel buttonContentPanel = new JPanel();
		JPanel giveButtonPanel = new JPanel();
		JPanel rebateButtonPlan = new JPanel();
		JPanel fullButtonPlan = new JPanel();
		
		contentPanel.setLayout(new BorderLayout());
		
		//取消按钮
		btnCancel.addActionListener(e -> {
			this.dispose();
		});
		
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // The leading gap of at least 610 pixels pushes the 80-pixel cancel button to the right
        // edge, with 30 pixels left after it.
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(610, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

		contentPanel.add(buttonPanel,BorderLayout.PAGE_END);
		
		//主要面板
		buttonContentPanel.setLayout(new GridLayout(1,3));
		
		giveButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,100,10));
		buttonContentPanel.add(giveButtonPanel);
		
		rebateButtonPlan.setBorder(App.Swing.LEFT_BORDER);
		rebateButtonPlan.setLayout(new FlowLayout(FlowLayout.CENTER,100,10));
		buttonContentPanel.add(rebateButtonPlan);
		
		fullButtonPlan.setBorder(App.Swing.LEFT_BORDER);
		fullButtonPlan.setLayout(new FlowLayout(FlowLayout.CENTER,100,10));
		buttonContentPanel.add(fullButtonPlan);
		

		
		// Each plan becomes a 150x40 button that carries its entity. Its type picks the column: 0
		// goes to the first, 1 to the second, 2 to the third, and any other type is not shown.
		for (DiscountPlanEntity plan : plans) {
			JEntityButton<DiscountPlanEntity> btn = new JEntityButton<DiscountPlanEntity>(plan);
			btn.setBorder(JTableButton.DEFAULT_BORDER);
			btn.setBackground(Color.WHITE);
			btn.setFont(FontConfig.roundFont_15);
			btn.setPreferredSize(new Dimension(150,40));
			btn.addActionListener(btnAction);
			if(Utils.ZERO.equals(plan.getType())) {
				Integer valueType = plan.getValueType();
				String remark = I18n.t("只赠送指定数量");
				// The second line of a type-0 button shows one remark when valueType equals
				// Utils.ONE and the other remark for any other value, including null.
				if(Utils.ONE.equals(valueType)) {
					remark = I18n.t("超出部分继续赠送");
				}
				btn.setText(String.format("<html>"+I18n.t("买&nbsp;")+"<span style=\"color:rgb(245, 113, 29)\">%s</span>"+I18n.t(", 送&nbsp;")+"<span style=\"color:rgb(245, 113, 29)\">%s</span><br>"
						+ "<span style=\"color:rgb(245, 113, 29)\">%s</span></html>",plan.getValue1(),plan.getValue2(),remark));
				giveButtonPanel.add(btn);
			}else if(Utils.ONE.equals(plan.getType())) {
				// In the format string "%%" prints a literal percent sign, so a plan with value1 2
				// and value2 80 reads roughly "第 2 件, 80 %".
				btn.setText(String.format(I18n.t("<html>第&nbsp;<span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;件, <span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;%%</html>"),plan.getValue1(),plan.getValue2()));
				rebateButtonPlan.add(btn);
			}else if(Utils.TWO.equals(plan.getType())) {
				btn.setText(String.format(I18n.t("<html>满&nbsp;<span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;件, <span style=\"color:rgb(245, 113, 29)\">%s</span>&nbsp;%%</html>"),plan.getValue1(),plan.getValue2()));
				fullButtonPlan.add(btn);
			}
			
		}
		

		contentPanel.add(buttonContentPanel,BorderLayout.CENTER);
		
		
		//标题面板
		titlePanel.setLayout(new GridLayout(1,3));
		JLabel lblGiveTitle = new JLabel();
		lblGiveTitle.setText(I18n.t("赠送方案"));
		lblGiveTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblGiveTitle.setFont(FontConfig.yaheiFont_17);
		lblGiveTitle.setPreferredSize(new Dimension(100,35));
		titlePanel.add(lblGiveTitle);
		
		JLabel lblRetabeTitle = new JLabel();
		lblRetabeTitle.setText(I18n.t("折扣方案"));
		lblRetabeTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblRetabeTitle.setFont(FontConfig.yaheiFont_17);
		lblRetabeTitle.setPreferredSize(new Dimension(100,35));
		lblRetabeTitle.setBorder(App.Swing.LEFT_BORDER);
		titlePanel.add(lblRetabeTitle);
		
		JLabel lblFullTitle = new JLabel();
		lblFullTitle.setText(I18n.t("上量折扣"));
		lblFullTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblFullTitle.setFont(FontConfig.yaheiFont_17);
		lblFullTitle.setPreferredSize(new Dimension(100,35));
		lblFullTitle.setBorder(App.Swing.LEFT_BORDER);
		titlePanel.add(lblFullTitle);
		
		contentPanel.add(titlePanel,BorderLayout.NORTH);
		
		setContentPane(contentPanel);
		
	}
	
	/**
	 * Field initialisers run after super() but before the rest of the constructor, so this
	 * listener already exists when the constructor calls initComponents.
	 */
	ActionListener btnAction = new ButtonActionListener();
	private JButton btnCancel;
	class ButtonActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// The clicked button is resolved back to its entity, which goes to the callback before
			// the popup is disposed.
			JEntityButton<DiscountPlanEntity> curBtn=JEntityButton.getButton(DiscountPlanEntity.class, e.getSource());
			callback.confirm(curBtn.getEntity());
			DiscountPlanDialog.this.dispose();
		}
	}
	
	/**
	 * Static, so each load replaces the callback for any popup still open.
	 */
	static ICallback<DiscountPlanEntity> callback;
	
	public static void load(Component cover,ICallback<DiscountPlanEntity> callback) {
		// An empty parameter map gives every plan with no filter.
		plans = GetSqlite.getDiscountPlanService().selectByParams(new HashMap<String, Object>());
		// When there are no plans, the callback is not stored and no dialog is built.
		if(Utils.isEmpty(plans)) {
			MessageDialog.show(I18n.t("暂无折扣方案!"));
			return;
		}
		DiscountPlanDialog.callback = callback;
		new DiscountPlanDialog(cover);
	}
}
