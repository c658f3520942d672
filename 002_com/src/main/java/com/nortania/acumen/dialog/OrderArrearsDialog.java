/*
 * Lets the user pick a company to put an order on account, then passes that company's id to a
 * callback. The company list comes from CompanyInfoSychronized.findCompanyInfo() and is shown as
 * paged, selectable buttons by the inner SelectCompanyPanel. The query button narrows the list to
 * names that contain the search text. Each company button stores the company id as its component
 * name. The checkout button reads that name back from the panel's shared selection listener,
 * parses it to an Integer, hands it to callback.confirm and disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.IOrderArrearsCallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JButton;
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class OrderArrearsDialog extends JDialog{
	private SelectCompanyPanel selectCompanyPanel;
	private JText txtSearchTxt;
	private JButton btnQuery;
	private JButton btnArrearsCheckout;
	IOrderArrearsCallback callback;
	public OrderArrearsDialog(IOrderArrearsCallback callback) {
		super(I18n.t("订单挂账"));
		this.callback = callback;
		 this.initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Utils.RGB(245));
		JPanel cTopPanel = new JPanel();
		cTopPanel.setOpaque(false);
		txtSearchTxt = new JText(null, I18n.t("搜索：挂账单位"));
		btnQuery = new JButton();
		selectCompanyPanel = new SelectCompanyPanel();
		btnArrearsCheckout = new JConfirmButton("挂 单 结 账");

		txtSearchTxt.setFont(FontConfig.baseFont);
		btnQuery.setText(I18n.t("查 询"));
		btnQuery.setForeground(Color.WHITE);
		btnQuery.setBackground(App.Swing.COMMON_GREEN);
		btnQuery.setFocusable(false);
		btnQuery.setBorderPainted(false);
		btnQuery.addActionListener(e -> {
			// The filter keeps only companies whose name contains the search text. The match is
			// case-sensitive, and an empty search matches every company, because
			// String.contains("") is always true.
			selectCompanyPanel.filter(c -> c.getCompanyName().contains(txtSearchTxt.getText()));
		});
		GroupLayout cTopPanelLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(cTopPanelLayout);
		// Horizontally the search field sits after a 19px gap at a fixed 290px width, with the
		// query button one unrelated gap after it; a trailing gap of at least 18px takes up any
		// extra width.
		cTopPanelLayout.setHorizontalGroup(
				cTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(cTopPanelLayout
						.createSequentialGroup().addGap(19, 19, 19).addComponent(txtSearchTxt,
								GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(btnQuery).addContainerGap(18, Short.MAX_VALUE)));
		// Vertically both controls share one row between container gaps; the field prefers 40px
		// and either may stretch.
		cTopPanelLayout.setVerticalGroup(cTopPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(cTopPanelLayout.createSequentialGroup().addContainerGap().addGroup(cTopPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(txtSearchTxt, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE).addComponent(btnQuery,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));

		btnArrearsCheckout.addActionListener(e -> {
			// Nothing happens without a selection, and the dialog stays open.
			if(selectCompanyPanel.btnAction.hasSelected()) {
				// The selected button's name is the company id string set in getButton, so a name
				// of "17" reaches the callback as 17.
				callback.confirm(Integer.valueOf(selectCompanyPanel.btnAction.getSelected().getName()));
				this.dispose();
			}
		});
		Common.bindHotKey(btnArrearsCheckout,"COMMON-CONFIRM");

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The top row and the company panel span the full width; the checkout button is fixed at
		// 318px and pushed to the right edge with a 38px right margin.
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(cTopPanel,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(selectCompanyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnArrearsCheckout, GroupLayout.PREFERRED_SIZE, 318,
										GroupLayout.PREFERRED_SIZE)
								.addGap(38, 38, 38)));
		// Vertically the top row takes its preferred height and the company panel a fixed 400px;
		// the checkout button prefers 38px and may stretch.
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout
						.createSequentialGroup().addComponent(cTopPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(selectCompanyPanel,
								GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(btnArrearsCheckout, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
						.addContainerGap()));
		return contentPanel;
	}

	/**
	 * Overridden with an empty body, so any call to it does nothing for this dialog.
	 */
	@Override
	protected void setMaskLayerVisible(boolean b) {
	}

	/**
	 * Supplies PageButtonPanel with its data source, a button factory, a 130x55 button size and 12
	 * buttons per page.
	 */
	class SelectCompanyPanel extends PageButtonPanel<CompanyInfoEntity> {
		/**
		 * One listener is shared by every company button, so it holds the single current selection
		 * that the checkout action reads.
		 */
		SelectActionListener btnAction = new ButtonSelectListener();
		public SelectCompanyPanel() {
			contentPanel.setPreferredSize(new Dimension(400,300));
			// btnAction is already set here, because field initializers run before the constructor
			// body; the buttons built from here can therefore register it.
			super.initButtons();
		}
		@Override
		public JComponent getButton(CompanyInfoEntity companyInfoDto) {
			JButton btn = new JButton();
			String companyName = companyInfoDto.getCompanyName();
			// Names longer than 6 characters are split once into two HTML paragraphs. For example,
			// "ABCDEFGHIJ" shows as "ABCDEF" over "GHIJ", and the rest is not split further
			// however long it is.
			if(companyName.length() > 6) {
				String fistName = companyName.substring(0,6);
				String twoName = companyName.substring(6);
				companyName = String.format("<html><p>%s</p><p>%s</p></html>", fistName,twoName);
			}
			btn.setText(companyName);
			// The component name carries the id that the checkout action parses back into an
			// Integer.
			btn.setName(Utils.toString(companyInfoDto.getCompanyId()));
			btn.setFocusable(false);
			btn.setPreferredSize(btnSize);
			btn.addActionListener(btnAction);
			// Gives the new button its unselected look from ButtonSelectListener.basicStyle.
			btnAction.basicStyle(btn);
			return btn;
		}

		@Override
		public List<CompanyInfoEntity> getPageData() {
			// Each call asks CompanyInfoSychronized for the list again; nothing is cached here.
			return CompanyInfoSychronized.findCompanyInfo();
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(130,55);
		}
		
		@Override
		public int getPageSize() {
			return 12;
		}
		/**
		 * Defines the unselected look: App.Swing.BUTTON_BORDER and a white background.
		 */
		class ButtonSelectListener extends SelectActionListener{
			@Override
			public void basicStyle(javax.swing.JButton btn) {
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.setBackground(Color.WHITE);
			}
		}
	}

	/**
	 * 加载订单挂账客户
	 */
	public static void loadDialog(IOrderArrearsCallback callback) {
		// The instance is not kept; the constructor and its superclass do all the work.
		new OrderArrearsDialog(callback);
	}
}
