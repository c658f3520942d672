/*
 * Lets the user pick a meal brand number, from a typed number with a filtered list or from a paged
 * grid of buttons, or take a manual or automatic brand, and passes the result to a callback. One
 * dialog instance is kept in a static field and reused. Each loadDialog call reloads the status-0
 * brands into static state and refreshes the text box, the list and the manual or automatic label
 * before showing it modally next to a given component. contentPanel reads brandType and mealBrands
 * when the instance is first built, so loadDialog must set them before the constructor runs. Each
 * confirm path calls the static callback and then disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;

/**
 * 选择牌号
 *
 */
public class SelectBrandDialog extends JFollowDialog {
	/** 手动品牌名称 */
	private static final String manualBrandName = I18n.t("手动牌号");
	/** 自动品牌名称 */
	private static final String automaticBrandName = I18n.t("自动牌号");

	/** 品牌类型 */
	private static Integer brandType;

	/** 单例 */
	private static SelectBrandDialog instance;

	/**
	 * Replaced on every loadDialog call; the confirm button, the manual or automatic button and
	 * the grid buttons all report to it.
	 */
	private static ICallback<MealBrandEntity> callback;

	/**
	 * Brands with status 0, reloaded on each loadDialog call; the text filter, the confirm lookup
	 * and the grid buttons all read from it.
	 */
	private static List<MealBrandEntity> mealBrands;

	/** 数字键盘 */
	private NumberPanel numberPanel;
	/** 牌号文本框 */
	private JTextField txtBrand;

	private JList<String> brandList;

	private JScrollPane brandListScrollPane;

	private PageButtonPanel selectBrandPanel;

	private JButton btnCancel;
	private JButton btnConfirm;

	/** 自动 */
	private JButton btnBrand;

	/**
	 * Fixes the size before initComponents, so the tabbed layout is fitted to 590 by 405.
	 */
	public SelectBrandDialog() {
		super();
		setSize(590, 405);
		initComponents();
	}

	@Override
	protected JComponent contentPanel() {

		JTabbedPane contentPanel = new JTabbedPane();

		// 输入牌号
		JPanel inputBrandPanel = new JPanel();
		JPanel inputBrandContentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		numberPanel = new NumberPanel();
		txtBrand = new JTextField();
		brandListScrollPane = new JScrollPane();
		brandList = new JList<>();
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();
		btnBrand = new com.nortania.swing.JButton();

		// 选择牌号
		selectBrandPanel = new SelectBranPanel();

		// 输入牌号面板
		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText(I18n.t("牌 号:"));

		// Reads brandType at first build; loadDialog sets the label again on every later call.
		btnBrand.setText(Utils.ZERO.equals(brandType) ? manualBrandName : automaticBrandName);
		btnBrand.setBackground(App.Swing.COMMON_GREEN);
		btnBrand.setFont(JConfirmButton.DEFAULT_FONT);
		btnBrand.setForeground(Color.WHITE);
		// Makes a fresh entity and hands it to the callback without inserting it: an empty title
		// when brandType is ZERO, otherwise FoodNewChoosePanel.autoBrand. It then calls
		// FoodNewChoosePanel.toggleBrand.
		btnBrand.addActionListener((e) -> {
			MealBrandEntity mealBrandEntity = new MealBrandEntity();
			mealBrandEntity.setTitleName(Utils.ZERO.equals(brandType) ? "" : FoodNewChoosePanel.autoBrand);
			mealBrandEntity.setIsDeleted(0);
			mealBrandEntity.setStatus(0);
			mealBrandEntity.setCreateTime(DateUtils.nowDate());
			callback.confirm(mealBrandEntity);
			FoodNewChoosePanel.toggleBrand();
			dispose();
		});

		numberPanel.bindTextField(txtBrand);
		NumberDocumentFilter.setDocumentFilter(txtBrand);
		txtBrand.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				String text = txtBrand.getText();
				// Keeps titles that start with the typed text, in load order; with brands 12, 15
				// and 7, typing 1 leaves 12 and 15 in the list.
				String[] strings = mealBrands.stream().filter(b -> b.getTitleName().startsWith(text)).map(b -> b.getTitleName()).toArray(String[]::new);
				brandList.setModel(new DefaultComboBoxModel<>(strings));
				// Auto-selects the first match so Enter confirms it; when nothing matches, JList
				// ignores index 0 on an empty model and the selection stays empty.
				brandList.setSelectedIndex(0);
			}
		});

		// Fills the list with every loaded title at first build; loadDialog rebuilds it again on
		// each call.
		String[] strings = mealBrands.stream().map(b -> b.getTitleName()).toArray(String[]::new);
		brandList.setModel(new DefaultComboBoxModel<>(strings));
		brandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		brandList.setSelectionBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		brandList.setFixedCellHeight(25);
		brandList.setFocusable(false);
		brandListScrollPane.setViewportView(brandList);
		brandListScrollPane.setBorder(App.Swing.BUTTON_BORDER);

		GroupLayout inputBrandContentPanelLayout = new GroupLayout(inputBrandContentPanel);
		inputBrandContentPanel.setLayout(inputBrandContentPanelLayout);
		inputBrandContentPanelLayout.setHorizontalGroup(inputBrandContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(inputBrandContentPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(inputBrandContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(inputBrandContentPanelLayout.createSequentialGroup().addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 50,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtBrand, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)).addComponent(brandListScrollPane))
				.addGap(18, 18, 18).addComponent(numberPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		inputBrandContentPanelLayout.setVerticalGroup(inputBrandContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(inputBrandContentPanelLayout.createSequentialGroup().addContainerGap().addGroup(inputBrandContentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(inputBrandContentPanelLayout.createSequentialGroup().addGroup(inputBrandContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtBrand, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)).addGap(18, 18, 18)
						.addComponent(brandListScrollPane, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE))).addContainerGap()
		));

		btnCancel.addActionListener((e) -> dispose());
		// Fires while the text field, which the keypad feeds and which keeps focus because the
		// list is not focusable, has focus or contains it.
		txtBrand.registerKeyboardAction((e) -> {
			btnConfirm.doClick();
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		btnConfirm.addActionListener((e) -> {
			// Prefers the selected list entry over the raw text. Typing 1 with brand 12 present
			// confirms 12, and with duplicate titles the first in load order wins.
			String selectedValue = brandList.getSelectedValue();
			if (Utils.isNotEmpty(selectedValue)) {
				MealBrandEntity mealBrand = mealBrands.stream().filter(b -> b.getTitleName().equals(selectedValue)).findFirst().get();
				callback.confirm(mealBrand);
			} else {
				// 牌号
				final Integer brandInteger = Utils.parseInteger(txtBrand.getText());
				// With nothing selected, the typed number becomes a new status-0 brand that is
				// inserted through the meal brand service before the callback sees it.
				MealBrandEntity mealBrandEntity = new MealBrandEntity();
				mealBrandEntity.setTitleName(brandInteger.toString());
				mealBrandEntity.setIsDeleted(0);
				mealBrandEntity.setStatus(0);
				mealBrandEntity.setCreateTime(DateUtils.nowDate());
				GetSqlite.getMealBrandService().insert(mealBrandEntity);

				callback.confirm(mealBrandEntity);
			}

			dispose();
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(30, 30, 30)
				.addComponent(btnBrand, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)).addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap().addGroup(buttonPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(btnBrand, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE).addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
				.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

		GroupLayout inputBrandPanelLayout = new GroupLayout(inputBrandPanel);
		inputBrandPanel.setLayout(inputBrandPanelLayout);
		inputBrandPanelLayout.setHorizontalGroup(inputBrandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(inputBrandPanelLayout.createSequentialGroup().addContainerGap().addComponent(inputBrandContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		inputBrandPanelLayout.setVerticalGroup(inputBrandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(inputBrandPanelLayout.createSequentialGroup().addContainerGap()
				.addComponent(inputBrandContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.setFocusable(false);
		contentPanel.setBorder(App.Swing.BUTTON_BORDER);
		contentPanel.addTab(I18n.t("输入牌号"), inputBrandPanel);

		contentPanel.addTab(I18n.t("选择牌号"), selectBrandPanel);

		return contentPanel;
	}

	/**
	 * Grid tab that pages the brand list into buttons, 25 per page at 105 by 50 each.
	 */
	class SelectBranPanel extends PageButtonPanel<MealBrandEntity> {

		/**
		 * One listener instance is shared by every button, which tells them apart by the brand id
		 * stored on each one.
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
			// Stores the brand id on the button so the listener can look the brand up again in
			// mealBrands.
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

		class ButtonActionListener implements ActionListener {

			@Override
			public void actionPerformed(ActionEvent e) {
				com.nortania.swing.JButton curBtn = (com.nortania.swing.JButton) e.getSource();
				// Matches on brand id, so duplicate titles still resolve to the clicked brand. If
				// no brand has that id, the dialog closes without calling the callback.
				Optional<MealBrandEntity> findBrand = mealBrands.stream().filter(b -> b.getBrandId().equals(curBtn.getValueId())).findFirst();
				if (findBrand.isPresent()) {
					callback.confirm(findBrand.get());
				}
				dispose();
			}
		}

	}

	/**
	 * Defaults brandType to Utils.ONE, so the button shows the automatic label and returns
	 * FoodNewChoosePanel.autoBrand.
	 */
	public static void loadDialog(ICallback<MealBrandEntity> callback, Component follow) {
		loadDialog(callback, follow, Utils.ONE);
	}

	public static void loadDialog(ICallback<MealBrandEntity> callback, Component follow, Integer brandType) {
		SelectBrandDialog.brandType = brandType;
		SelectBrandDialog.callback = callback;
		// Loads the brands before the first construction, which needs them for the list and the
		// grid.
		mealBrands = GetSqlite.getMealBrandService().selectByStatus(0);

		// Built only once; later calls reuse the same instance with its components.
		if (instance == null) {
			instance = new SelectBrandDialog();
		}
		// Clears any text left from the last use; when the text changes, the listener refilters
		// against the brands just loaded.
		instance.txtBrand.setText("");
		// Rebuilds the list from the brands loaded above, since the one built in contentPanel
		// reflects only the first call.
		instance.brandList.setModel(new DefaultComboBoxModel<>(mealBrands.stream().map(b -> b.getTitleName()).toArray(String[]::new)));
		// Refreshes the label because brandType can differ from the value the instance was built
		// with.
		instance.btnBrand.setText(Utils.ZERO.equals(brandType) ? manualBrandName : automaticBrandName);
		// Places the dialog next to the given component, using the mode value 3 defined by
		// JFollowDialog.
		instance.setLocation(follow, 3);
		instance.setModal(true);
		instance.setVisible(true);
	}
}
