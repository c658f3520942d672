/*
 * Swing settings screen for setting each food's daily remaining quantity and clearing that limit.
 * The right side is a grid of food buttons built from the local SQLite food service, and the left
 * side shows the selected food, a count input, the current remaining amount and confirm/cancel
 * buttons. A click on a food button goes through the shared btnAction, which loads the stored
 * entity into the labels. Confirm and cancel write the surplus to SQLite and push it through
 * MerchantFoodSynchronized, then rebuild the grid. load() clears the selection before each
 * display, and instance() returns one shared panel.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ElemeSynchronized;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JKeyboardTextField;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.SelectActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;

/**
 * 菜品沽清设置
 */
public class FoodCleanPanel extends JPanel implements ILoad{

	/**
	 * Cached panel created lazily by instance().
	 */
	static FoodCleanPanel foodCleanPanel;

	static final String COMPONENT_NAME = "FoodCleanPanel";
	
	/**
	 * Food grid; reload() rebuilds its buttons from the database, so every surplus change calls it
	 * to refresh the button text.
	 */
	SelectFoodsPanel selectFoodPanel;
	
	public FoodCleanPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		// The top bar navigates back to the component named "SettingPanel".
		add(BackNavigationBarPanel.load("SettingPanel","菜品沽清"), BorderLayout.NORTH);
		add(contentPanel(), BorderLayout.CENTER);
	}

	private Component contentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel leftPanel = new JPanel();
		lblFoodName = new JLabel();
		JLabel lblCleanCountTitle = new JLabel();
		txtCleanCount = new JKeyboardTextField();
		btnConfirmClean = new JButton();
		btnCancelClean = new JButton();
		JLabel lblSurplusTitle = new JLabel();
		lblSurplusCount = new JLabel();

		leftPanel.setBackground(Color.WHITE);
		leftPanel.setBorder(App.Swing.RIGHT_BORDER);

		lblFoodName.setFont(FontConfig.baseBoldFont_24);
		lblFoodName.setText(I18n.t("请选择菜品"));

		lblCleanCountTitle.setText(I18n.t("沽清数量："));
		
		// Only whole numbers are accepted, because the count is parsed as an Integer on confirm.
		txtCleanCount.setAllowableDecimal(false);
		txtCleanCount.setFont(FontConfig.baseFont);

		lblSurplusCount.setFont(FontConfig.baseFont);
		// 确认沽清
		btnConfirmClean.setFont(FontConfig.baseFont);
		btnConfirmClean.setText(I18n.t("确 认 沽 清"));
		btnConfirmClean.setBorderPainted(false);
		btnConfirmClean.setFocusPainted(false);
		btnConfirmClean.setFocusable(false);
		btnConfirmClean.setForeground(Color.WHITE);
		btnConfirmClean.setBackground(App.Swing.COMMON_ORANGE);
		btnConfirmClean.addActionListener(e -> {
			// Nothing happens until a food button is selected; the selected button's name holds
			// the food id.
			if (btnAction.hasSelected()) {
				Integer cleanCount = Utils.parseInteger(txtCleanCount.getText());
				//沽清数量
				String txtCount = Utils.isEmpty(txtCleanCount.getText()) ? "0" : txtCleanCount.getText();		
				//余量
				if (!lblSurplusCount.getText().equals("-") && txtCount.equals(lblSurplusCount.getText())) {
					//  如果沽清数量和余量相符 并且已经沽清 不执行下面流程
				}else {
					//  否则  可以执行沽清菜品流程
						FoodEntity foodEntity = new FoodEntity();
						// The entity carries only the id and the new surplus for the primary-key
						// update.
						foodEntity.setId(Utils.parseInteger(btnAction.getSelected().getName()));
						foodEntity.setSurplus(cleanCount);
						
						// The stored record is read to decide whether the stock must also be
						// pushed through ElemeSynchronized: only when status is 0 and the apply
						// range contains "WM".
						FoodEntity foodEntity2 = GetSqlite.getFoodService().selectPrimaryKey(Utils.parseInteger(btnAction.getSelected().getName()));
						Integer status = foodEntity2.getStatus();
						String applyRange = foodEntity2.getApplyRange();
						if (status == 0 && applyRange.contains("WM")) {
							JSONObject jsonObject = ElemeSynchronized.batchUpdateStock(Session.getShopId(), btnAction.getSelected().getName(), cleanCount);
							String data = jsonObject.getString("data");
							// Whatever the remote response ("ok" data, an error, or neither), the
							// same local write, input reset, label update and grid reload follow.
							if (!Utils.isEmpty(data) && data.equals("ok")) {
								GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
								txtCleanCount.setText("");// 沽清数量清空
								// Showing the new count makes a repeated confirm with the same
								// value hit the skip check above.
								lblSurplusCount.setText(cleanCount.toString());	
								selectFoodPanel.reload(); 
								MessageDialog.show(I18n.t("沽清成功"));	
							}else if(!Utils.isEmpty(jsonObject.getString("error"))) {
								GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
								txtCleanCount.setText("");// 沽清数量清空
								lblSurplusCount.setText(cleanCount.toString());	
								selectFoodPanel.reload(); 
								MessageDialog.show(I18n.t("沽清成功"));								
							}else {
								GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
								txtCleanCount.setText("");// 沽清数量清空
								lblSurplusCount.setText(cleanCount.toString());	
								selectFoodPanel.reload(); 
								MessageDialog.show(I18n.t("沽清成功"));	
							}
						}else {
							GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
							txtCleanCount.setText("");// 沽清数量清空
							lblSurplusCount.setText(cleanCount.toString());	
							selectFoodPanel.reload(); 
							MessageDialog.show(I18n.t("沽清成功"));	
						}
						
						// Payload maps food id to surplus, e.g. {"12": 5}; it is sent after every
						// confirmed write, whichever branch ran.
						JSONObject jsonObject=new JSONObject();
						jsonObject.put(foodEntity.getId().toString(), foodEntity.getSurplus());
						MerchantFoodSynchronized.updateFoodSurplus(jsonObject);
						
				}
			}
		});
		// 取消沽清
		btnCancelClean.setFont(FontConfig.baseFont);
		btnCancelClean.setText(I18n.t("取 消 沽 清"));
		btnCancelClean.setBorderPainted(false);
		btnCancelClean.setFocusPainted(false);
		btnCancelClean.setBackground(Utils.RGB(151, 164, 174));
		btnCancelClean.setForeground(Color.WHITE);
		btnCancelClean.addActionListener(e -> {
			// Cancelling only applies when the selected food currently shows a quantity; "-" means
			// there is none to cancel.
			if (btnAction.hasSelected() && !lblSurplusCount.getText().equals("-")) {
					FoodEntity foodEntity = new FoodEntity();
					foodEntity.setId(Utils.parseInteger(btnAction.getSelected().getName()));
					// -1 marks "no quantity": the label maps it to "-" and the grid shows the
					// plain food name.
					foodEntity.setSurplus(-1);
					GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
					JSONObject jsonObject=new JSONObject();
					jsonObject.put(foodEntity.getId().toString(), foodEntity.getSurplus());
					MerchantFoodSynchronized.updateFoodSurplus(jsonObject);
					MessageDialog.show(I18n.t("菜品已取消沽清"));	
					lblSurplusCount.setText("-");
					selectFoodPanel.reload();
			}
		});
		
		lblSurplusTitle.setText(I18n.t("当天余量："));

		lblSurplusCount.setFont(FontConfig.baseFont);
		// Starts as "-" so both button handlers treat a fresh screen as having no quantity.
		lblSurplusCount.setText("-");

		GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
		leftPanel.setLayout(leftPanelLayout);
		leftPanelLayout.setHorizontalGroup(
				leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(leftPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblFoodName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(leftPanelLayout.createSequentialGroup()
										.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(leftPanelLayout.createSequentialGroup()
														.addComponent(lblCleanCountTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(txtCleanCount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
												.addGroup(leftPanelLayout.createSequentialGroup()
														.addComponent(lblSurplusTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblSurplusCount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap())
				.addGroup(leftPanelLayout.createSequentialGroup()
						.addGap(26, 26, 26)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnCancelClean, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnConfirmClean, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(30, Short.MAX_VALUE))
				);
		leftPanelLayout.setVerticalGroup(
				leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(leftPanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addComponent(lblFoodName, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
						.addGap(33, 33, 33)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblCleanCountTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtCleanCount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblSurplusTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblSurplusCount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(29, 29, 29)
						.addComponent(btnConfirmClean, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnCancelClean, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(419, Short.MAX_VALUE))
				);

		JPanel cContentPanel = new JPanel(new BorderLayout());
		// 菜品
		selectFoodPanel = new SelectFoodsPanel() {

			@Override
			public List<FoodDto> getPageData() {
				// Loads every food, since the parameter map is empty.
				return GetSqlite.getFoodService().selectByParams(Utils.EMPTY_MAP);
			}

			@Override
			protected Dimension getBtnSize() {
				return FOOD_BUTTON_SIZE;
			}

			@Override
			protected int[] getDistance() {
				return new int[] {115, 105, 45, 362};
			}

			@Override
			protected boolean isCategorySearch() {
				// Enables filtering the grid by category.
				return true;
			}

			@Override
			public JComponent getButton(FoodDto foodEntity) {
				JButton btn = new com.nortania.swing.JButton();
				String text = foodEntity.getName();
				btn.setBackground(Color.WHITE);
				
				btn.setName(foodEntity.getId().toString());
				// A null surplus is treated as 0 and shown as sold out; positive values show the
				// remaining count and negatives leave only the name.
				Integer surplus = foodEntity.getSurplus() == null ? Utils.ZERO : foodEntity.getSurplus();
				if (surplus == 0) {
					// 已沽清
					btn.setBackground(Utils.RGB(187, 195, 207));
					text = "<html><p>" + foodEntity.getName() + "</p><p>已沽清</p></html>";
				} else if (surplus.compareTo(0) == 1) {
					// 有剩余
					text = "<html><p>" + foodEntity.getName() + "</p><p style=\"text-align: left\">"
							+ "余量：" + surplus 
							+ "</p></html>";
				}
				
				// Buttons are recreated on every reload, so the selection border is reapplied to
				// the new button whose id matches the selected one.
				if (btnAction.hasSelected() && btnAction.getSelected().getName().equals(btn.getName())) {
					btnAction.selectedStyle(btn);
				} else {
					btnAction.basicStyle(btn);
				}
				
				btn.setText(text);
				// Each button shares btnAction, which tracks the single selected button across the
				// grid.
				btn.addActionListener(btnAction);
				btn.setPreferredSize(FOOD_BUTTON_SIZE);
				
				return btn;
			}
		};
		selectFoodPanel.setFlavorVisible(false);
		// Safe to call here because field initializers such as btnAction and FOOD_BUTTON_SIZE run
		// before the constructor body.
		selectFoodPanel.reload();
		cContentPanel.add(selectFoodPanel.getExample(), BorderLayout.CENTER);

		contentPanel.add(leftPanel, BorderLayout.WEST);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		
		return contentPanel;
	}
	
	private final Dimension FOOD_BUTTON_SIZE = new Dimension(100, 70);
	/**
	 * Shared selection handler used by the grid buttons and both confirm/cancel handlers.
	 */
	SelectActionListener btnAction = new ButtonActionListener();
	
	/**
	 * Applies the orange or default border to mark selection and fills the left-side labels from
	 * the clicked food.
	 */
	class ButtonActionListener extends SelectActionListener {
		@Override
		public void basicStyle(JButton btn) {
			btn.setBorder(JTableButton.DEFAULT_BORDER);
		}
		
		@Override
		public void selectedStyle(JButton btn) {
			btn.setBorder(selectBorder);
			// Records the highlighted button as the current selection.
			selectBtn = btn;
		}

		@Override
		public void actionPerformed(JButton curBtn) {
			Integer foodId = Utils.parseInteger(curBtn.getName());
			FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(foodId);
			// Maps the stored surplus to label text: null gives "0", values above -1 such as 0 or
			// 3 give themselves, and -1 or lower gives "-".
			String cleanCount = foodEntity.getSurplus() == null ? "0" : foodEntity.getSurplus().compareTo(-1) == 1 ? foodEntity.getSurplus().toString() : "-";
			lblFoodName.setText(foodEntity.getName());
			lblSurplusCount.setText(cleanCount);
		}
		
		@Override
		public void clearSelected() {
			// Besides the base reset, restores the prompt text and "-" so the confirm check sees
			// no quantity.
			super.clearSelected();
			lblFoodName.setText(I18n.t("请选择菜品"));
			lblSurplusCount.setText("-");
		}
	}

	/**
	 * Border used by selectedStyle to highlight the chosen food.
	 */
	Border selectBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.ORANGE);
	
	/**
	 * Builds the panel on the first call and returns the same one afterwards.
	 */
	public static FoodCleanPanel instance() {
		if (null == foodCleanPanel) {
			foodCleanPanel = new FoodCleanPanel();
		}
		return foodCleanPanel;
	}

	// 确认沽清
	private JButton btnConfirmClean;
	// 取消沽清
	private JButton btnCancelClean;
	
	private JLabel lblFoodName;
	private JLabel lblSurplusCount;
	private JKeyboardTextField txtCleanCount;

	
	/**
	 * 每次加载面板
	 */
	@Override
	public void load() {
		// Clears the selection first so the reloaded grid draws no button with the selected
		// border.
		btnAction.clearSelected();
		selectFoodPanel.reload();
	}
	
}
