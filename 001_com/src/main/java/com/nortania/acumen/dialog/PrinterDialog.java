/*
 * A Swing dialog that collects one printer scheme. It holds a name, a print type, a printer chosen
 * from the installed print services, a paper width, seat-area and usage-range checkboxes, a print
 * mode, an offset and a copy count. contentPanel creates every control, fills the option lists and
 * checkbox panels from fixed tables, the print services and the table-category service, then lays
 * them out with a GroupLayout and returns the panel. The test-print button reads the printer, type
 * and width controls and sends a one-item sample order to Print. loadDialog is the public static
 * entry point, because the constructor is protected.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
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
import java.awt.Font;
import java.awt.event.ActionEvent;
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

/**
 * 打印机配置
 **/
public class PrinterDialog extends JBaseDialog2 {

    /**
     * The fields keep only the controls that code outside contentPanel's locals reads, such as the
     * test-print listener; they stay null until contentPanel assigns them.
     */
    private JButton btnTestPrint;
    private JComboBox<JOption> cmbPrintWidths;
    private JComboBox<JOption> cmbPrints;
    /**
     * The checkbox and radio panels are filled with controls created in loops, and each control's
     * component name holds a code (a category id or a mode/range number), while its text holds the
     * visible label.
     */
    private JPanel foodCategoryPanel;
    private JPanel printRangePanel;
    private JPanel printTypePanel;
    /**
     * radLabelPrint also decides the width sent on a test print, so its selection changes what the
     * test button prints.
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
     * Creates the printer settings dialog
     */
	protected PrinterDialog(String title) {
		// The title goes to the base dialog, and component set-up follows, so the title is in
		// place before any controls are built.
		super(title);
        initComponents();
	}

	@Override
	protected Component contentPanel() {
		// Two separate groups keep the print-mode radios and the print-type radios exclusive
		// within their own sets only, so choosing a mode never clears the chosen type.
		ButtonGroup printModeButtonGroup = new javax.swing.ButtonGroup();
		ButtonGroup printButtonGroup = new javax.swing.ButtonGroup();
        JPanel contentPanel = new javax.swing.JPanel();
        JLabel jLabel1 = new javax.swing.JLabel();
        txtPrinterName = new javax.swing.JTextField();
        JLabel jLabel2 = new javax.swing.JLabel();
        JLabel jLabel3 = new javax.swing.JLabel();
        cmbPrints = new JComboBox<>();
        JLabel jLabel4 = new javax.swing.JLabel();
        cmbPrintWidths = new JComboBox<>();
        btnTestPrint = new JButton();
        JLabel jLabel5 = new javax.swing.JLabel();
        tableRangePanel = new javax.swing.JPanel();
        foodCategoryPanel = new javax.swing.JPanel();
        JLabel jLabel6 = new javax.swing.JLabel();
        JLabel jLabel7 = new javax.swing.JLabel();
        printTypePanel = new javax.swing.JPanel();
        printRangePanel = new javax.swing.JPanel();
        JLabel jLabel8 = new javax.swing.JLabel();
        JLabel jLabel9 = new javax.swing.JLabel();
        txtShiftVal = new javax.swing.JTextField();
        txtPrintNum = new javax.swing.JTextField();
        JLabel jLabel10 = new javax.swing.JLabel();
        radLocalhostPrint = new JRadioButton();
        radLabelPrint =	new JRadioButton();
        radSmallTicket = new JRadioButton();
        radSumOrder = new JRadioButton();

        // Style 0 is Font.PLAIN, so each caption uses the 宋体 face, plain, at 14 points; the same
        // font is repeated for every label below.
        jLabel1.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel1.setText("方案名称:");

        jLabel2.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel2.setText("打印类型:");

        jLabel3.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel3.setText("打 印 机:");

        // Every print service installed on the machine becomes one option named after the service;
        // with no printers installed the combo stays empty, and the test button then returns early
        // on its null selection.
        cmbPrints.setModel(Stream.of(PrinterJob.lookupPrintServices()).map(p -> new JOption(p.getName())).toArray(JOption[]::new));

        jLabel4.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel4.setText("打印宽度:");

        // 80mm is listed first, so it is the width shown before the user changes anything.
        cmbPrintWidths.setModel(new JOption("80mm"), new JOption("58mm"));

        btnTestPrint.setText("测试打印");
        btnTestPrint.setForeground(Color.WHITE);
        btnTestPrint.setBackground(App.Swing.COMMON_GREEN);
        // The listener runs on each click and reads the combos and radios at that moment, so it
        // always uses the current selection rather than values captured at build time.
        btnTestPrint.addActionListener((ActionEvent e) -> {
			// Guarding on a null selection keeps the getSelectedItem() calls below from failing
			// when there is no printer to choose.
			if (cmbPrints.getSelectedItem() == null) {
				return;
			}
			// A fresh order item is built on every click; it is wrapped in a one-element list, so
			// the test page shows a single line item titled 测试页.
			OrderItemEntity printOrder = new OrderItemEntity();
			printOrder.setFoodName("测试菜品");
			printOrder.setRemark("测试");
			printOrder.setPrice(Utils.HUNDRED);
			printOrder.setUnit("void");
			printOrder.setItemType(1);
			printOrder.setAmount(Utils.HUNDRED);
			// The print width sent depends on the print type: only label printing (标签) gets the
			// fixed label size "40*30", and every other type uses the width chosen in the combo.
			// The test item uses Utils.HUNDRED for both price and amount.
			new Print("success", "success", Arrays.asList(printOrder), "测试页",
					cmbPrints.getSelectedItem().getStringValue(), radLabelPrint.isSelected() ? "40*30" : cmbPrintWidths.getSelectedItem().toString(), null);
			// The prompt is shown once the Print constructor has returned, and it names the
			// selected printer. It only asks the user to check the printer, so a page that never
			// comes out still leads to the same message.
			MessageDialog.show("请查看" + cmbPrints.getSelectedItem().getValue() + "打印机是否打印");
        });

        jLabel5.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel5.setText("座位范围");

        // FlowLayout LEFT with 10px horizontal and 5px vertical gaps lets the checkboxes wrap onto
        // new rows when there are more categories than fit in the panel's 800px maximum width.
        tableRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        // The category service is queried with an empty parameter map when the dialog is built, so
        // the checkboxes reflect the table categories stored at that moment and are not refreshed
        // while the dialog is open.
        List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService().selectByParams(new HashMap<>());

        // One checkbox per returned category, all pre-ticked; an empty result leaves the
        // seat-range panel with no controls.
        for (ShopTableCategoryEntity category : shopTableCategorys) {
            JCheckBox chkBox = new JCheckBox();
            chkBox.setSelected(true);
            // The id is stored as text in the component name, while the title is what the user
            // sees, so two categories with the same title can still be told apart.
            chkBox.setName(category.getId().toString());
            chkBox.setText(category.getTitle());
            tableRangePanel.add(chkBox);
        }

        // This panel gets its layout and its place in the form, but no checkboxes are added to it
        // in contentPanel.
        foodCategoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        jLabel6.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel6.setText("菜品分类");

        jLabel7.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel7.setText("打印方式");

        printTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        // Each row is {visible label, code}; the code goes into the radio's name, so rows 0 to 2
        // give the names "0", "1" and "2" in display order.
        String[][] printModelValues = {{"一桌一单", "0"}, {"一大类一单", "1"}, {"一菜品一单", "2"}};

        for (int i = 0; i < printModelValues.length; i++) {
            JRadioButton btn = new JRadioButton();
            btn.setText(printModelValues[i][0]);
            btn.setName(printModelValues[i][1]);
            printModeButtonGroup.add(btn);
            // Pre-selecting the first row (一桌一单, code "0") makes sure the mode group starts with
            // exactly one choice instead of none.
            if (i == 0) {
                btn.setSelected(true);
            }
            printTypePanel.add(btn);
        }

        printRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        // Four usage ranges with codes "0" to "3", each shown as a pre-ticked checkbox.
        String[][] useRangeValues = {{"堂食", "0"}, {"快餐", "1"}, {"外卖", "2"}, {"微信", "3"}};

        for (String[] btnVal : useRangeValues) {
            JCheckBox chkBox = new JCheckBox();
            chkBox.setSelected(true);
            chkBox.setText(btnVal[0]);
            chkBox.setName(btnVal[1]);
            // The fixed 60x30 preferred size gives the four range boxes equal widths, whatever
            // their label lengths.
            chkBox.setPreferredSize(new Dimension(60, 30));
            printRangePanel.add(chkBox);
        }

        jLabel8.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel8.setText("启用范围");

        jLabel9.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel9.setText("偏 移 量:");

        jLabel10.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel10.setText("打印份数:");

        // 厨打 starts selected, so the print-type group always holds one choice and a test print
        // uses the width combo unless 标签 is picked.
        radLocalhostPrint.setText("厨打");
        radLocalhostPrint.setSelected(true);
        printButtonGroup.add(radLocalhostPrint);

        radLabelPrint.setText("标签");
        printButtonGroup.add(radLabelPrint);

        radSmallTicket.setText("小票");
        printButtonGroup.add(radSmallTicket);

        radSumOrder.setText("扫码");
        printButtonGroup.add(radSumOrder);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontally, the form has 20px margins on both sides. The caption labels share one 80px
        // column, and the inputs sit in a 200px column after an unrelated gap. The wide panels can
        // grow up to 800px, and a trailing gap of up to 59px absorbs extra width.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(tableRangePanel, GroupLayout.DEFAULT_SIZE, 800, 800)
                    .addComponent(foodCategoryPanel, GroupLayout.DEFAULT_SIZE, 800, 800)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(printTypePanel, GroupLayout.DEFAULT_SIZE, 800, 800)
                    .addComponent(printRangePanel, GroupLayout.DEFAULT_SIZE, 800, 800)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtShiftVal, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cmbPrints, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(cmbPrintWidths, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(btnTestPrint))
                                    .addComponent(txtPrinterName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(radLocalhostPrint)
                                        .addGap(10, 10, 10)
                                        .addComponent(radLabelPrint)
                                        .addGap(10, 10, 10)
                                        .addComponent(radSmallTicket)
                                        .addGap(10, 10, 10)
                                        .addComponent(radSumOrder))))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtPrintNum, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 59, Short.MAX_VALUE)))
                .addGap(20, 20, 20))
        );
        // Vertically, the controls are stacked in this order: name, type, printer, width with the
        // test button, the four captioned panels, offset and copies. Most rows are about 30px
        // high, the panels take their preferred height and can stretch, and a final container gap
        // takes up any leftover space.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(txtPrinterName))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(radLocalhostPrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(radLabelPrint, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radSmallTicket, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radSumOrder, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbPrints, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnTestPrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(cmbPrintWidths, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tableRangePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(foodCategoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printRangePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(txtShiftVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(txtPrintNum))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The caller receives this assembled panel; the labels and groups survive only as its
        // children and are not kept in fields.
        return contentPanel;
	}

    @Override
	public void pack() {
		// Sizing is left entirely to the base dialog; the override adds no behaviour of its own.
		super.pack();
	}

	public static void loadDialog() {
		// A new dialog titled 新增打印机 (add printer) is built on each call, and no reference to it is
		// kept, so repeated calls create independent dialogs.
		new PrinterDialog("新增打印机");
	}

}
