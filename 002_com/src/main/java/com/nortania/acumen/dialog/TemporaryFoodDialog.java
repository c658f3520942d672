/*
 * Collects an ad-hoc food item (name, unit, quantity, price, category, print area, discount flag)
 * in a modal form and passes it as a TemporaryFoodDto to a callback supplied by the caller.
 * loadDialog stores the callback in a static field before building the dialog, and the confirm
 * handler reads that field. Each open therefore replaces the callback of any earlier one. Category
 * and print-area choices come from the local database services, and units come from the shared
 * MerchantFoodSynchronized list. The discount switch position is persisted through
 * ConfigProperties each time it is flipped, and confirm validates, invokes the callback only on
 * valid input, then disposes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.TemporaryFoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.SwitchListener;
import com.nortania.swing.ui.CustomComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class TemporaryFoodDialog extends JBaseDialog2 {
	
	/**
	 * Set by loadDialog and read when confirm is pressed; being static, it holds whichever
	 * callback the most recent loadDialog supplied.
	 */
	static ICallback<TemporaryFoodDto> callback;
	/**
	 * Filled while the content panel is built and read again by the confirm handler to decide
	 * whether an area id can be taken from cmbPrintArea or must be zero.
	 */
	private static List<PrintAreaEntity> printAreaEntities;

	public TemporaryFoodDialog() {
		super(I18n.t("临时菜"));
		initComponents();
	}
	
	/**
	 * A plain Swing combo holding unit strings; it is made editable below so a unit outside the
	 * list can be typed.
	 */
	private javax.swing.JComboBox<Object> cmbUnit;
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		txtName = new JTextField();
		txtPrice = new JTextField();
		txtQty = new JTextField();
		button = new JButton();
		button.setIcon(Utils.getImageIcon("/images/".concat("kayborad.png")));
		button.setPreferredSize(new Dimension(30, 30));
		// Opens the on-screen keyboard targeting the name field only.
		button.addActionListener(e->{
			KeyboardDialog.loadDialog(txtName);
			});
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		JLabel lblQty = new JLabel();
		JLabel lblUnit = new JLabel();
		JLabel lblDiscount = new JLabel();
		cmbBigCategory = new JComboBox<>();
		cmbPrintArea = new JComboBox<>();
		btnIsOpen = new JToggleButton();
		// The switch starts from the persisted setting, and each on or off event writes "true" or
		// "false" back, so the last position carries over to the next dialog.
		btnIsOpen.setStatus(ConfigProperties.isTemporaryDiscountSelect());
		btnIsOpen.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				ConfigProperties.setProperty(ConfigProperties.TEMPORARY_DISCOUNT_SELECT, Boolean.TRUE.toString());
			}
			@Override
			public void off(ActionEvent e) {
				ConfigProperties.setProperty(ConfigProperties.TEMPORARY_DISCOUNT_SELECT, Boolean.FALSE.toString());
			}
		});
		// btnConfirm is inherited from the base dialog. The handler reads every field into a DTO
		// first and validates afterwards; any failed check shows a message and returns, leaving
		// the dialog open for correction.
		btnConfirm.addActionListener(e->{
			JOption selectedItem = cmbBigCategory.getSelectedItem();
			// Category is checked before the DTO is built because its selected option is
			// dereferenced for the id below.
			if (selectedItem == null) {
				MessageDialog.show(I18n.t("请选择分类"));
				return;
			}
			TemporaryFoodDto foodDto=new TemporaryFoodDto();
			foodDto.setFoodName(txtName.getText());
			foodDto.setPrice(Utils.parseBigDecimal(txtPrice.getText()));
			foodDto.setQty(Utils.parseBigDecimal(txtQty.getText()));
			foodDto.setUnit(String.valueOf(cmbUnit.getSelectedItem()));
			// Switch ON maps to isDiscount ZERO and OFF maps to ONE; code reading the DTO has to
			// follow this mapping.
			foodDto.setIsDiscount(btnIsOpen.isON()?Utils.ZERO:Utils.ONE);
		    foodDto.setBigCategoryId(cmbBigCategory.getSelectedItem().getIntValue());
		    // When no print areas exist, the area combo has no model and is disabled, so zero is
		    // stored instead of reading a selection.
		    if (Utils.isNotEmpty(printAreaEntities)) {
		    	foodDto.setAreaId(cmbPrintArea.getSelectedItem().getIntValue());
			}else {
				foodDto.setAreaId(Utils.ZERO);
			}
			// The name is checked as entered, without trimming, so a name made only of spaces
			// passes only if Utils.isEmpty accepts it.
			if (Utils.isEmpty(foodDto.getFoodName())) {
				MessageDialog.show(I18n.t("请输入菜品名称!"));
				return;
			}
			// Price and quantity both go through Utils.parseBigDecimal and must be above zero; for
			// example, price 12.50 with quantity 0 stops at the quantity message.
			if (!Utils.greaterZero(foodDto.getPrice())) {
				MessageDialog.show(I18n.t("菜品价格必须大于零!"));
				return;
			}
			if (!Utils.greaterZero(foodDto.getQty())) {
				MessageDialog.show(I18n.t("菜品数量必须大于零!"));
				return;
			}
			// The callback runs before dispose, while the dialog is still open; a new DTO is
			// created on each press, so the callback never receives an object it saw before.
			callback.confirm(foodDto);
			dispose();
		});
		MoneyDocumentFilter.setDocumentFilter(txtPrice);
		NumberSmallDialog.bindListenerForSelectAll(txtPrice, Boolean.TRUE);
		// Quantity defaults to 1 and uses the same money document filter as price, so it accepts
		// the same input format.
		txtQty.setText("1");
		MoneyDocumentFilter.setDocumentFilter(txtQty);
		NumberSmallDialog.bindListenerForSelectAll(txtQty, Boolean.TRUE);
		
		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText(I18n.t("名 称:"));

		lblUnit.setFont(FontConfig.baseFont_14);
		lblUnit.setText(I18n.t("单 位:"));
		
		lblQty.setFont(FontConfig.baseFont_14);
		lblQty.setText(I18n.t("数 量:"));

		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText(I18n.t("价 格:"));

		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setText(I18n.t("类 别:"));

		jLabel4.setFont(FontConfig.baseFont_14);
		jLabel4.setText(I18n.t("区 域:"));
		
		lblDiscount.setFont(FontConfig.baseFont_14);
		lblDiscount.setText(I18n.t("折 扣:"));

		// Each top-level category becomes a JOption of its name and id; the id is what the confirm
		// handler stores as bigCategoryId.
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		JOption[] categoryOptions=foodCategoryBig.stream().map(c->new JOption(c.getName(),c.getId())).toArray(JOption[]::new);
		cmbBigCategory.setModel(categoryOptions);
		
		List<String> foodUnit = MerchantFoodSynchronized.getFoodUnit();
		// This starts as a snapshot of the units taken at build time, and each inserted unit is
		// added to it. The combo items come from it, and
		// typed units are compared against it, not against the shared list.
		List<String> unitList=new ArrayList<String>();
		unitList.addAll(foodUnit);
		cmbUnit = new javax.swing.JComboBox<Object>(unitList.toArray());
		cmbUnit.setEditable(true);
		cmbUnit.setUI(new CustomComboBoxUI());
		cmbUnit.setOpaque(true);
		cmbUnit.setBackground(Color.WHITE);
		cmbUnit.setFont(FontConfig.baseFont);
		cmbUnit.setMaximumRowCount(10);
		// A combo fires item events for both the deselected and the selected item, so the contains
		// check keeps a unit from being added twice. For a typed " kg ", the shared FOOD_UNIT list
		// gets " kg " at index 0 and unitList gets "kg", and later events for "kg" add nothing.
		cmbUnit.addItemListener(e->{
			String value = String.valueOf(cmbUnit.getSelectedItem());
				if (Utils.isNotEmpty(value) && !unitList.contains(value.trim())) {
					MerchantFoodSynchronized.FOOD_UNIT.add(0,value);
					unitList.add(value.trim());
				}
		});
		// Reloaded on every dialog build and kept in the static field for the confirm handler.
		printAreaEntities = GetSqlite.getPrintAreaService().selectPrintAreaParams(Utils.EMPTY_MAP);
		if (Utils.isNotEmpty(printAreaEntities)) {
			JOption[] printAreaOptions=printAreaEntities.stream().map(a->new JOption(a.getPrintAreaName(),a.getId())).toArray(JOption[]::new);
			cmbPrintArea.setModel(printAreaOptions);
		}else {
			jLabel4.setEnabled(false);
			cmbPrintArea.setEnabled(false);
		}
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Labels are 50 wide and most fields 180; the name row matches that width with 150 for the
		// field plus 30 for the keyboard button.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cmbPrintArea, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cmbBigCategory, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(lblQty, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtQty, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(lblUnit, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cmbUnit, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(lblDiscount, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(btnIsOpen, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
								.addComponent(button, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
					.addGap(20, 20, 20))
		);
		// Rows run top to bottom as name, unit, quantity, price, category, area and discount,
		// separated by 18-pixel gaps under a 20-pixel top margin.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(button, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblUnit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(cmbUnit, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblQty, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtQty, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(cmbBigCategory))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(cmbPrintArea))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(lblDiscount, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(btnIsOpen))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		return contentPanel;
	}
	
	/**
	 * The callback must be stored before construction, since the confirm handler takes it from the
	 * static field rather than from the instance.
	 */
	public static void loadDialog(ICallback<TemporaryFoodDto> callback) {
		TemporaryFoodDialog.callback=callback;
		Common.openHandInput();
		new TemporaryFoodDialog();
	}
	
	private JComboBox<JOption> cmbBigCategory;
	private JComboBox<JOption> cmbPrintArea;
	private JTextField txtName;
	private JTextField txtPrice;
	private JTextField txtQty;
	private JButton button;
	private JToggleButton btnIsOpen;
}
