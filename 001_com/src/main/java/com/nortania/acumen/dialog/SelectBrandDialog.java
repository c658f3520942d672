/*
 * Shows a brand-number picker next to a given component and reports the chosen brand to a
 * callback. loadDialog stores the callback, reloads the brands with status 0 into static fields,
 * creates the single shared dialog on first use and resets it before showing. The first tab
 * filters brand titles by the typed prefix and confirms the selected list entry. The second tab
 * shows one button per brand, 25 per page, and picking one confirms at once. Either path looks the
 * choice up in mealBrands, passes it to callback.confirm and disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JFollowDialog;
import com.nortania.swing.JTableButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.SelectListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;

public class SelectBrandDialog extends JFollowDialog {

	/**
	 * Created once and reused by every later loadDialog call.
	 */
	private static SelectBrandDialog instance;
	/**
	 * Static, so each loadDialog replaces it; the handlers read it when an event fires, so the
	 * choice goes to the latest caller.
	 */
	private static ICallback<MealBrandEntity> callback;
	/**
	 * Brands from the latest load; the prefix filter, the confirm lookup and the page panel all
	 * read this field directly.
	 */
	private static List<MealBrandEntity> mealBrands;

	private JList<String> brandList;
	private JScrollPane brandListScrollPane;
	private JButton btnCancel;
	private JButton btnConfirm;
	private NumberPanel numberPanel;
	private PageButtonPanel selectBrandPanel;
	private JTextField txtBrand;

	/**
	 * The size is set before initComponents builds the content.
	 */
	public SelectBrandDialog() {
		setSize(590, 405);
		initComponents();
	}

	@Override
	protected JComponent contentPanel() {
		JTabbedPane contentPanel = new JTabbedPane();
		JPanel inputBrandPanel = new JPanel();
		JPanel inputBrandContentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		numberPanel = new NumberPanel();
		txtBrand = new JTextField();
		brandListScrollPane = new JScrollPane();
		brandList = new JList<String>();
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();
		selectBrandPanel = new SelectBranPanel();

		jLabel1.setFont(new Font("宋体", 0, 14));
		jLabel1.setText("牌 号:");

		numberPanel.bindTextField(txtBrand);

		NumberDocumentFilter.setDocumentFilter(txtBrand);

		txtBrand.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				String text = txtBrand.getText();
				String[] strings = mealBrands.stream().filter(b -> b.getTitleName().startsWith(text))
						.map(MealBrandEntity::getTitleName).toArray(String[]::new);
				
				brandList.setModel(new DefaultComboBoxModel<>(strings));
				brandList.setSelectedIndex(0);
			}
		});

		// Built when the shared instance is first created, and rebuilt on every load, from the
		// brands loaded at that moment. This needs mealBrands set before construction.
		String[] strings = mealBrands.stream().map(MealBrandEntity::getTitleName).toArray(String[]::new);
		brandList.setModel(new DefaultComboBoxModel<>(strings));
		// Single selection, so getSelectedValue on confirm names exactly one title.
		brandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		brandList.setSelectionBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		brandList.setFixedCellHeight(25);
		brandList.setFocusable(false);
		
		brandListScrollPane.setViewportView(brandList);
		brandListScrollPane.setBorder(App.Swing.BUTTON_BORDER);

		GroupLayout inputBrandContentPanelLayout = new GroupLayout(inputBrandContentPanel);
		inputBrandContentPanel.setLayout(inputBrandContentPanelLayout);
		inputBrandContentPanelLayout.setHorizontalGroup(inputBrandContentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(inputBrandContentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(inputBrandContentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(inputBrandContentPanelLayout.createSequentialGroup()
						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(txtBrand, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE))
					.addComponent(brandListScrollPane))
				.addGap(18, 18, 18)
				.addComponent(numberPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		inputBrandContentPanelLayout.setVerticalGroup(inputBrandContentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(inputBrandContentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(inputBrandContentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(inputBrandContentPanelLayout.createSequentialGroup()
						.addGroup(inputBrandContentPanelLayout.createParallelGroup(Alignment.LEADING, false)
							.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtBrand, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addComponent(brandListScrollPane, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)))
				.addContainerGap())
		);
		
		btnCancel.addActionListener((e)-> this.dispose());
		btnConfirm.addActionListener((e)->{
			// With no selection the value is null, so the click does nothing and the dialog stays
			// open. Otherwise the title is mapped back to the first brand whose title is equal.
			String selectedValue = brandList.getSelectedValue();
			if(Utils.isNotEmpty(selectedValue)) {
				MealBrandEntity mealBrand = mealBrands.stream().filter(b->b.getTitleName().equals(selectedValue)).findFirst().get();
				callback.confirm(mealBrand);
				this.dispose();
			}
		});
		
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addGap(30, 30, 30))
		);
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(buttonPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);

		GroupLayout inputBrandPanelLayout = new GroupLayout(inputBrandPanel);
		inputBrandPanel.setLayout(inputBrandPanelLayout);
		inputBrandPanelLayout.setHorizontalGroup(inputBrandPanelLayout.createParallelGroup(Alignment.LEADING)
			.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(inputBrandPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(inputBrandContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		inputBrandPanelLayout.setVerticalGroup(inputBrandPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(inputBrandPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(inputBrandContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.setFocusable(false);
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		contentPanel.addTab("输入牌号", inputBrandPanel);
		contentPanel.addTab("选择牌号", selectBrandPanel);
		return contentPanel;
	}
	
	/**
	 * Second tab: shows the current mealBrands as buttons, 25 per page, each 105 by 50.
	 */
	class SelectBranPanel extends PageButtonPanel<MealBrandEntity>{

		/**
		 * One listener instance serves every brand button and tells them apart by the value id set
		 * in getButton.
		 */
		ActionListener btnListener = new ButtonActionListener();
		
		public SelectBranPanel() {
			super.initButtons();
		}
		
		@Override
		public List<MealBrandEntity> getPageData() {
			return mealBrands;
		}

		@Override
		public JComponent getButton(MealBrandEntity mealBrandEntity) {
			com.nortania.swing.JButton btn = new com.nortania.swing.JButton();
			// The brand id is stored on the button so the listener can find the entity again in
			// the current list.
			btn.setValueId(mealBrandEntity.getBrandId());
			btn.setText(mealBrandEntity.getTitleName());
			btn.setPreferredSize(btnSize);
			btn.setBorder(JTableButton.DEFAULT_BORDER);
			btn.setBackground(Color.WHITE);
			btn.addActionListener(btnListener);
			
			return btn;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(105, 50);
		}

		@Override
		public int getPageSize() {
			return 25;
		}
		
		class ButtonActionListener implements ActionListener{

			@Override
			public void actionPerformed(ActionEvent e) {
				com.nortania.swing.JButton curBtn = (com.nortania.swing.JButton)e.getSource();
				// Looks the brand up by id in the current list. If the id is not there, no
				// callback is made, but the dialog still closes.
				Optional<MealBrandEntity> findBrand = mealBrands.stream().filter(b->b.getBrandId().equals(curBtn.getValueId())).findFirst();
				if(findBrand.isPresent()) {
					callback.confirm(findBrand.get());
				}
				SelectBrandDialog.this.dispose();
			}
			
		}
		
	}

	/**
	 * @param follow
	 *            跟随组件
	 */
	public static void loadDialog(ICallback<MealBrandEntity> callback, Component follow) {
		// Order matters: callback and mealBrands are set before the first construction, because
		// contentPanel reads mealBrands while building the list.
		SelectBrandDialog.callback = callback;
		mealBrands = GetSqlite.getMealBrandService().selectByStatus(0);
		if (instance == null) {
			instance = new SelectBrandDialog();
		}
		// Resets the reused instance: clears the typed text and shows all current titles again.
		// Replacing the JList model clears the selection, so an earlier choice is not carried
		// over.
		instance.txtBrand.setText("");
		instance.brandList.setModel(new DefaultComboBoxModel<>(mealBrands.stream().map(MealBrandEntity::getTitleName).toArray(String[]::new)));
		// Positions the dialog relative to follow before it is shown.
		instance.setLocation(follow, 3);
		instance.setVisible(true);
	}

}
