/*
 * Puts an order on account by letting the cashier pick a company from a paged grid of buttons and
 * passing its id to the callback. The top bar filters the grid by a substring of the company name.
 * SelectCompanyPanel builds one button per company, stores the company id in the button name, and
 * uses one shared select listener to record the chosen button. The checkout button reads that
 * choice, turns the stored name back into an Integer, hands it to IOrderArrearsCallback.confirm
 * and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.IOrderArrearsCallback;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDialog;
import com.nortania.swing.JText;
import com.nortania.swing.event.SelectActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 订单挂账
 */
public class OrderArrearsDialog extends JDialog{

	IOrderArrearsCallback callback;
	
	/**
	 * Stores the callback that receives the chosen company id.
	 */
	public OrderArrearsDialog(IOrderArrearsCallback callback) {
		super("订单挂账");
		this.callback=callback;
		initComponents();
	}
	
	/**
	 * The empty body means this dialog does nothing when the base class asks to show or hide its
	 * mask layer.
	 */
	@Override
	protected void setMaskLayerVisible(boolean visible){}
	
	private JButton btnArrearsCheckout;
	private JButton btnQuery;
	private SelectCompanyPanel selectCompanyPanel;
	private JText txtSearchTxt;
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel=new JPanel(new BorderLayout());
		contentPanel.setBackground(Utils.RGB(245));
		
		JPanel cTopPanel = new JPanel();
		cTopPanel.setOpaque(false);
		txtSearchTxt = new JText(null, "搜索：挂账单位");
		btnQuery = new JButton();
		selectCompanyPanel = new SelectCompanyPanel();
		btnArrearsCheckout = new JConfirmButton("挂 单 结 账");

		txtSearchTxt.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 16)); // NOI18N

		btnQuery.setText("查 询");
		btnQuery.setForeground(Color.WHITE);
		btnQuery.setBackground(App.Swing.COMMON_GREEN);
		btnQuery.setFocusable(false);
		btnQuery.setBorderPainted(false);
		// Filters with a case-sensitive String.contains on the company name. The filter runs only
		// when the query button is pressed, not while typing.
		btnQuery.addActionListener(e->selectCompanyPanel.filter(c->c.getCompanyName().contains(txtSearchTxt.getText())));

		GroupLayout cTopPanelLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(cTopPanelLayout);
		cTopPanelLayout.setHorizontalGroup(
				cTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						cTopPanelLayout.createSequentialGroup().addGap(19, 19, 19)
								.addComponent(txtSearchTxt, GroupLayout.PREFERRED_SIZE, 290,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnQuery).addContainerGap(18, Short.MAX_VALUE)));
		cTopPanelLayout.setVerticalGroup(
				cTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						cTopPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(cTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(txtSearchTxt, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
										.addComponent(btnQuery, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addContainerGap()));

		// Does nothing unless a company button is selected. getButton stores the company id as the
		// button name, so Integer.valueOf recovers the id before the callback runs and the dialog
		// closes.
		btnArrearsCheckout.addActionListener((e) -> {
			if(selectCompanyPanel.btnAction.hasSelected()) {
				callback.confirm(Integer.valueOf(selectCompanyPanel.btnAction.getSelected().getName()));
				this.dispose();
			}
		});
		Common.bindHotKey(btnArrearsCheckout, "COMMON-CONFIRM");
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(cTopPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(selectCompanyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnArrearsCheckout, GroupLayout.PREFERRED_SIZE, 318,  GroupLayout.PREFERRED_SIZE)
						.addGap(38, 38, 38)));
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						contentPanelLayout.createSequentialGroup()
								.addComponent(cTopPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(selectCompanyPanel, GroupLayout.PREFERRED_SIZE, 385,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnArrearsCheckout,
										GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
								.addContainerGap()));

		
		return contentPanel;
	}

	/**
	 * Shows companies as paged buttons: getPageSize gives 10 per page and getBtnSize gives 180 by
	 * 55.
	 */
	class SelectCompanyPanel extends PageButtonPanel<CompanyInfoEntity> {

		/**
		 * The same listener instance is added to every button, and the checkout handler asks it
		 * for the current selection.
		 */
		SelectActionListener btnAction = new ButtonSelectListener();

		public SelectCompanyPanel() {
			// Sets the content panel's preferred size before initButtons builds the buttons.
			super.contentPanel.setPreferredSize(new Dimension(390,335));
			super.initButtons();
		}

		@Override
		public JComponent getButton(CompanyInfoEntity companyInfoDto) {
			JButton btn = new JButton();
			btn.setText(companyInfoDto.getCompanyName());
			// The checkout handler parses this name back with Integer.valueOf, so it has to stay a
			// plain integer string.
			btn.setName(Utils.toString(companyInfoDto.getCompanyId()));
			btn.setFocusable(false);
			btn.setPreferredSize(super.btnSize);
			btn.addActionListener(btnAction);
			btnAction.basicStyle(btn);
			return btn;
		}

		@Override
		public List<CompanyInfoEntity> getPageData() {
			// Supplies the company list from CompanyInfoSychronized.findCompanyInfo.
			return CompanyInfoSychronized.findCompanyInfo();
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(180, 55);
		}

		@Override
		public int getPageSize() {
			return 10;
		}

		class ButtonSelectListener extends SelectActionListener {

			/**
			 * getButton applies this to each new button: a white background and the shared
			 * App.Swing.BUTTON_BORDER.
			 */
			@Override
			public void basicStyle(JButton btn) {
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.setBackground(Color.WHITE);
			}
		}

	}
	
	/**
	 * Creates the dialog. The chosen id reaches the caller only through callback.confirm.
	 */
	public static void loadDialog(IOrderArrearsCallback callback) {
		new OrderArrearsDialog(callback);
	}
}
