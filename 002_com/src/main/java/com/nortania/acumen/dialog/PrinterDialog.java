/*
 * Builds a form for defining a printer scheme: a name, one of four print types, an installed
 * printer, a paper width, the table categories and top-level food categories it covers, a print
 * mode, the order channels it is enabled for (dine-in, fast food, takeaway, WeChat), an offset and
 * a copy count. contentPanel creates every widget, fills the lists from the system print services
 * and the SQLite-backed category services, and arranges them with one GroupLayout. Choices are
 * encoded in component names (category ids, mode and channel codes), so they can be read back from
 * each panel's children. The only action wired here is the test print, which sends a one-item
 * sample order to the chosen printer.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.print.PrinterJob;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PrinterDialog extends JBaseDialog2 {
	/**
	 * Only inputs and their containers are fields; labels and both button groups are locals of
	 * contentPanel, so a group is reachable only through its buttons.
	 */
	private JButton btnTestPrint;
	private JComboBox<JOption> cmbPrintWidths;
	private JComboBox<JOption> cmbPrints;
	private JPanel foodCategoryPanel;
	private JPanel printRangePanel;
	private JPanel printTypePanel;
	/**
	 * Its state is read when the test button is pressed, to pick the label size over the paper
	 * width.
	 */
	private JRadioButton radLabelPrint;
	private JRadioButton radLocalhostPrint;
	private JRadioButton radSmallTicket;
	private JRadioButton radSumOrder;
	private JPanel tableRangePanel;
	private JTextField txtPrintNum;
	private JTextField txtPrinterName;
	private JTextField txtShiftVal;

	/**
	 * Fields are assigned only inside contentPanel, so no code may read them before that method
	 * has run.
	 */
	protected PrinterDialog(String title) {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// Two separate groups, so the print-mode radios and the print-type radios are each
		// exclusive within their own set without affecting the other.
		ButtonGroup printModeButtonGroup = new ButtonGroup();
		ButtonGroup printButtonGroup = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		JLabel lblSchemeName = new JLabel();
		txtPrinterName = new JTextField();
		JLabel lblPrintType = new JLabel();
		JLabel lblPrinter = new JLabel();
		cmbPrints = new JComboBox<JOption>();
		JLabel lblPrintWidth = new JLabel();
		cmbPrintWidths = new JComboBox<JOption>();
		btnTestPrint = new JButton();
		JLabel lblTableRange = new JLabel();
		tableRangePanel = new JPanel();
		foodCategoryPanel = new JPanel();
		JLabel lblFoodCategory = new JLabel();
		JLabel lblPrintMode = new JLabel();
		printTypePanel = new JPanel();
		printRangePanel = new JPanel();
		JLabel lblUseRange = new JLabel();
		JLabel lblShiftVal = new JLabel();
		txtShiftVal = new JTextField();
		txtPrintNum = new JTextField();
		JLabel lblPrintNum = new JLabel();
		radLocalhostPrint = new JRadioButton(); 
		radLabelPrint = new JRadioButton();
		radSmallTicket = new JRadioButton();
		radSumOrder = new JRadioButton();

		//======== component ========
		lblSchemeName.setFont(FontConfig.baseFont_14);
		// Every label text goes through I18n.t with the Chinese text as its key, so adding a label
		// means adding that key too.
		lblSchemeName.setText(I18n.t("方案名称:"));
		lblPrintType.setFont(FontConfig.baseFont_14);
		lblPrintType.setText(I18n.t("打印类型:"));
		lblPrinter.setFont(FontConfig.baseFont_14);
		lblPrinter.setText(I18n.t("打 印 机:"));
		// One option per print service the JVM can find, built from the service name; with no
		// printers installed the list is empty and the test button does nothing.
		cmbPrints.setModel(Stream.of(PrinterJob.lookupPrintServices()).map((p) -> {
			return new JOption(p.getName());
		}).toArray(JOption[]::new));
		lblPrintWidth.setFont(FontConfig.baseFont_14);
		lblPrintWidth.setText(I18n.t("打印宽度:"));
		// Only these two roll widths are offered; the chosen option's toString is what the test
		// print sends as its size.
		cmbPrintWidths.setModel(new JOption("80mm"), new JOption("58mm"));
		btnTestPrint.setText(I18n.t("测试打印"));
		btnTestPrint.setForeground(Color.WHITE);
		btnTestPrint.setBackground(App.Swing.COMMON_GREEN);
		btnTestPrint.addActionListener((e) -> {
			// Guards the empty printer list, since the getStringValue call below would otherwise
			// throw a NullPointerException.
			if (cmbPrints.getSelectedItem() == null) {
				return;
			}
			// A single sample line with fixed name, remark, unit and type, and Utils.HUNDRED as
			// both price and amount.
			OrderItemEntity printOrder = new OrderItemEntity();
			printOrder.setFoodName("测试菜品");
			printOrder.setRemark(I18n.t("测试"));
			printOrder.setPrice(Utils.HUNDRED);
			printOrder.setUnit("void");
			printOrder.setItemType(1);
			printOrder.setAmount(Utils.HUNDRED);
			// The Print instance is created only for what its constructor does. Only the label type
			// sends the fixed label size "40*30"; every other type sends the chosen paper width.
			new Print("success", "success", Arrays.asList(printOrder), "测试页", cmbPrints.getSelectedItem().getStringValue(),
					radLabelPrint.isSelected()?"40*30":cmbPrintWidths.getSelectedItem().toString(), null);
			// The message does not confirm success; it asks the user to look at the named printer.
			MessageDialog.show(I18n.t("请查看")+cmbPrints.getSelectedItem().getValue()+"打印机是否打印");
		});
		lblTableRange.setFont(FontConfig.baseFont_14);
		lblTableRange.setText(I18n.t("座位范围"));
		tableRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		// An empty parameter map is passed, so this dialog adds no filter; each returned table
		// category gets one pre-checked box whose name is its id as a string, which is how a
		// checked box maps back to a row.
		List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService().selectByParams(new HashMap<String, Object>());
		for (ShopTableCategoryEntity category : shopTableCategorys) {
			JCheckBox chkBox = new JCheckBox();
			chkBox.setSelected(true);
			chkBox.setName(category.getId().toString());
			chkBox.setText(category.getTitle());
			tableRangePanel.add(chkBox);
		}
		foodCategoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		// Same scheme for the top-level food categories: one pre-checked box per entry, named with
		// the id string.
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		for (FoodCategoryEntity entity : foodCategoryBig) {
			JCheckBox chkBox = new JCheckBox();
			chkBox.setSelected(true);
			chkBox.setText(entity.getName());
			chkBox.setName(entity.getId().toString());
			foodCategoryPanel.add(chkBox);
		}
		lblFoodCategory.setFont(FontConfig.baseFont_14);
		lblFoodCategory.setText(I18n.t("菜品分类"));
		lblPrintMode.setFont(FontConfig.baseFont_14);
		lblPrintMode.setText(I18n.t("打印方式"));

		//======== panel ========
		printTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		// Each row is {label, code}; the label is translated but the code is not, so the stored
		// value stays the same in every language.
		String[][] printModelValues = new String[][] { { I18n.t("一桌一单"), "0" }, { I18n.t("一大类一单"), "1" }, { I18n.t("一菜品一单"), "2" } };
		for (int i = 0; i < printModelValues.length; i++) {
			JRadioButton btn = new JRadioButton();
			// 设置按钮值与显示文本
			btn.setText(printModelValues[i][0]);
			// The code goes into the button name, so the default first button yields "0" and the
			// per-dish mode yields "2".
			btn.setName(printModelValues[i][1]);
			printModeButtonGroup.add(btn);
			if (i == 0) { // 设置默认选中
				btn.setSelected(true);
			}
			printTypePanel.add(btn);
		}
		printRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		// Four channel boxes with codes 0 to 3 in their names, all checked at first, so a new
		// scheme is enabled everywhere until boxes are cleared.
		String[][] useRangeValues = new String[][] { { I18n.t("堂食"), "0" }, { I18n.t("快餐"), "1" }, { I18n.t("外卖"), "2" }, { I18n.t("微信"), "3" } };
		for (String[] btnVal : useRangeValues) {
			JCheckBox chkBox = new JCheckBox();
			chkBox.setSelected(true);
			chkBox.setText(btnVal[0]);
			chkBox.setName(btnVal[1]);
			// The fixed 60x30 size gives every channel box the same footprint in the flow layout
			// whatever the translated label length.
			chkBox.setPreferredSize(new Dimension(60, 30));
			printRangePanel.add(chkBox);
		}
		lblUseRange.setFont(FontConfig.baseFont_14);
		lblUseRange.setText(I18n.t("启用范围"));

		lblShiftVal.setFont(FontConfig.baseFont_14);
		lblShiftVal.setText(I18n.t("偏 移 量:"));
		lblPrintNum.setFont(FontConfig.baseFont_14);
		lblPrintNum.setText(I18n.t("打印份数:"));
		// Kitchen printing is the default type; the four type buttons share printButtonGroup, so
		// selecting one clears the others.
		radLocalhostPrint.setText(I18n.t("厨打"));
		radLocalhostPrint.setSelected(true);
		printButtonGroup.add(radLocalhostPrint);
		radLabelPrint.setText(I18n.t("标签"));
		printButtonGroup.add(radLabelPrint);
		radSmallTicket.setText(I18n.t("小票"));
		printButtonGroup.add(radSmallTicket);
		radSumOrder.setText(I18n.t("扫码"));
		printButtonGroup.add(radSumOrder);
		// ======== contentPanel ========
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup()
			.addGroup(contentPanelLayout.createSequentialGroup()
			.addGap(20, 20, 20)
			.addGroup(contentPanelLayout
			.createParallelGroup()
				.addComponent(lblTableRange, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(tableRangePanel, GroupLayout.DEFAULT_SIZE, 800, 800)
				.addComponent(foodCategoryPanel, GroupLayout.DEFAULT_SIZE, 800, 800)
				.addComponent(lblFoodCategory, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(lblPrintMode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(printTypePanel, GroupLayout.DEFAULT_SIZE, 800, 800)
				.addComponent(printRangePanel, GroupLayout.DEFAULT_SIZE, 800, 800)
				.addComponent(lblUseRange, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(contentPanelLayout.createSequentialGroup()
			.addGroup(contentPanelLayout.createParallelGroup()
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addComponent(lblShiftVal, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtShiftVal, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
			.addGroup(contentPanelLayout.createSequentialGroup()
			.addGroup(contentPanelLayout
			.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(lblPrinter, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
				.addComponent(lblPrintType, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
				.addComponent(lblSchemeName, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
				.addComponent(lblPrintWidth, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(contentPanelLayout
			.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(cmbPrints, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addComponent(cmbPrintWidths, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnTestPrint))
				.addComponent(txtPrinterName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
				.addGroup(contentPanelLayout.createSequentialGroup()
			.addComponent(radLocalhostPrint, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
			.addGap(10, 10, 10)
			.addComponent(radLabelPrint, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
			.addGap(10, 10, 10)
			.addComponent(radSmallTicket, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
			.addGap(10,10,10)
			.addComponent(radSumOrder, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addComponent(lblPrintNum, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtPrintNum, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
				.addGap(0, 59, Short.MAX_VALUE)))
				.addGap(20, 20, 20))
		);
		// Vertically the rows run scheme name, print type, printer, width with the test button,
		// then each 30px section label directly above its panel, and finally offset and copy
		// count; the panels and the closing gap take any spare height.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup()
		.addGroup(contentPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(lblSchemeName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				.addComponent(txtPrinterName))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(lblPrintType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(radLocalhostPrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(radLabelPrint, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addComponent(radSmallTicket, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addComponent(radSumOrder, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(lblPrinter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(cmbPrints, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(btnTestPrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(lblPrintWidth, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				.addComponent(cmbPrintWidths, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(lblTableRange, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(tableRangePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(lblFoodCategory, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(foodCategoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(lblPrintMode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(printTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(lblUseRange, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(printRangePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(lblShiftVal, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				.addComponent(txtShiftVal))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(lblPrintNum, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				.addComponent(txtPrintNum))
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		return contentPanel;
	}
	
	@Override
	public void pack() {
		super.pack();
	}
	
	
	/**
	 * The new dialog is not stored or returned, so all its work happens in the constructor chain.
	 */
	public static void loadDialog() {
		new PrinterDialog("新增打印机");
	}
	 
}
