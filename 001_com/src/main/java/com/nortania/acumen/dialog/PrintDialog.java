/*
 * Builds a dialog that adds one printer to the list kept under the "print" key of
 * config.properties. The constructor calls initComponents and then shows the dialog. contentPanel
 * lays out the rows for printer choice, paper width, seat categories, print method and scope, and
 * wires their listeners. Several widgets are static fields, so the listeners and the confirm
 * handler read whichever instances were built most recently. On confirm, the stored JSON array is
 * parsed and checked for the printer name, then the new entry is appended, written back, and
 * PrintPabel is told to add it.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.CeShi;
import com.nortania.base.panel.PrintPabel;
import com.nortania.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.print.PrintService;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

public class PrintDialog extends JBaseDialog {
	private static final long serialVersionUID = 1L;

	private static PrintDialog editFoodDialog;

	/**
	 * Second header row; the two printer-type listeners clear it and refill it, so its contents
	 * change at runtime.
	 */
	private static JPanel jPanel_north_2;//本地打印机

	/**
	 * Replaced with a new instance each time the localhost listener runs; the test and confirm
	 * buttons read whatever instance this field holds at click time.
	 */
	private static JComboBox<String> comboBox;
	private JButton testPrintButton;
	/**
	 * Created only when the lan listener runs, and read only in the non-local branch of the test
	 * button.
	 */
	private static JTextField iptextField;

	/**
	 * These lists are public static and reassigned on every contentPanel build, so they hold the
	 * checkboxes of the latest dialog.
	 */
	public static List<JCheckBox> foodCategoryList;
	public static List<JCheckBox> printscope;
	public static List<JCheckBox> tableCategoryList;

	public static JComboBox<String> widthcomboBox;
	/**
	 * Order matches the stored print method codes 0, 1 and 2.
	 */
	public static List<JRadioButton> radioButtonlist;



	JRadioButton localhost;

	public PrintDialog() {
		super("修改密码", 563, 407);
		initComponents();
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		// --------------------上-----------------------
		JPanel jPanel_north = new JPanel();
		jPanel_north.setLayout(new GridLayout(2, 1));
		JPanel jPanel_north_1 = new JPanel();
		jPanel_north_1.setBackground(Color.gray);
		jPanel_north_1.setPreferredSize(new Dimension(563, 50));
		jPanel_north_1.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel_north_1.add(new JLabel("选择打印机:"));
		localhost = new JRadioButton("本地");
		localhost.setSelected(true);
		localhost.setName("localhost");
		JRadioButton lan = new JRadioButton("局域网");

		lan.setName("lan");
		// Switches the second row to a free-text field, and updateUI forces the changed row to
		// repaint.
		lan.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				lan.setSelected(true);
				localhost.setSelected(false);
				jPanel_north_2.removeAll();
				iptextField = new JTextField();
				iptextField.setPreferredSize(new Dimension(150, 30));
				jPanel_north_2.add(iptextField);
				jPanel_north_2.updateUI();
			}
		});

		// Rebuilds the local printer combo from the current print services, so printers installed
		// since the last build appear.
		localhost.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				localhost.setSelected(true);
				lan.setSelected(false);
				jPanel_north_2.removeAll();
				jPanel_north_2.add(new JLabel("选择本地打印机:"));
				comboBox = new JComboBox<String>();
				comboBox.setPreferredSize(new Dimension(120, 30));

				// If no print services exist, the combo stays empty and getSelectedItem returns
				// null, which the confirm handler checks before saving.
				PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
				for (PrintService printService : lookupPrintServices) {
					comboBox.addItem(printService.getName());
				}

				comboBox.setBackground(Color.white);
				comboBox.setBorder(new MatteBorder(0, 0, 0, 0, Color.RED));

				jPanel_north_2.add(comboBox);
				jPanel_north_2.updateUI();
			}
		});

		jPanel_north_1.add(localhost);
		jPanel_north.add(jPanel_north_1);

		// Initial fill of the second row; the doClick near the end clears it again through the
		// localhost listener.
		jPanel_north_2 = new JPanel();
		jPanel_north_2.setPreferredSize(new Dimension(563, 50));
		jPanel_north_2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel_north_2.add(new JLabel("选择本地打印机:"));
		comboBox = new JComboBox<String>();
		comboBox.setPreferredSize(new Dimension(120, 30));

		PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
		for (PrintService printService : lookupPrintServices) {
			comboBox.addItem(printService.getName());
		}

		comboBox.setBackground(Color.white);
		comboBox.setBorder(new MatteBorder(0, 0, 0, 0, Color.RED));
		jPanel_north_2.add(comboBox);


		jPanel_north.add(jPanel_north_2);

		// --------------------中-----------------------
		JPanel jPanel_center = new JPanel();
		jPanel_center.setBackground(Color.white);
		jPanel_center.setLayout(new GridLayout(5, 1));

		JPanel jPanel_center_5 = new JPanel();
		jPanel_center_5.setPreferredSize(new Dimension(563, 50));
		jPanel_center_5.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel_center_5.add(new JLabel("打印机宽度:"));

		// These width strings go unchanged into the test Print call and into the saved entry's
		// width.
		widthcomboBox= new JComboBox<String>();
		widthcomboBox.setPreferredSize(new Dimension(120, 30));
		widthcomboBox.addItem("80mm");
		widthcomboBox.addItem("58mm");
		widthcomboBox.setBackground(Color.white);
		widthcomboBox.setBorder(new MatteBorder(0, 0, 0, 0, Color.white));
		jPanel_center_5.add(widthcomboBox);
		
		testPrintButton = new JButton("测试打印");
		testPrintButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Compares the selected name with each service name; for every match it sends a
				// test page to that service and tells the user to check it.
				if(localhost.isSelected()) {
					PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
					for (PrintService printService : lookupPrintServices) {
						if(comboBox.getSelectedItem().equals(printService.getName())){
							new Print("success","success",null, "测试页", printService.getName(), widthcomboBox.getSelectedItem().toString(), null);
							MessageDialog.show("请查看"+printService.getName()+"打印机是否打印");
						}
					}
				}else{
					System.out.println(iptextField.getText());
				}

			}
		});
		jPanel_center_5.add(testPrintButton);
		
		


		JPanel jPanel_center_1 = new JPanel();
		jPanel_center_1.setLayout(new BorderLayout());
		jPanel_center_1.add(new JLabel("打印座位范围:"), BorderLayout.NORTH);
		JPanel jPanel_center_1_checkbox = new JPanel();
		jPanel_center_1_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
		// An empty parameter map is passed, so each returned table category gets a checkbox that
		// starts checked and has the category id as its name.
		List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService().selectByParams(new HashMap<String, Object>());

		// The checkbox name holds the id because the confirm handler saves names, not titles.
		tableCategoryList = new ArrayList<>();
		for (ShopTableCategoryEntity shopTableCategoryEntity : shopTableCategorys) {
			JCheckBox tabCheckBox = new JCheckBox(shopTableCategoryEntity.getTitle(), true);
			tabCheckBox.setName(shopTableCategoryEntity.getId().toString());
			tableCategoryList.add(tabCheckBox);
			jPanel_center_1_checkbox.add(tabCheckBox);
		}
		jPanel_center_1.add(jPanel_center_1_checkbox, BorderLayout.CENTER);

		foodCategoryList = new ArrayList<JCheckBox>();
		JPanel jPanel_center_2 = new JPanel();
		jPanel_center_2.setLayout(new BorderLayout());
		jPanel_center_2.add(new JLabel("打印分类:"), BorderLayout.NORTH);
		JPanel jPanel_center_2_checkbox = new JPanel();
		jPanel_center_2_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
		if(SystemInfo.getisServer()) {
		}
		jPanel_center_2.add(jPanel_center_2_checkbox, BorderLayout.CENTER);

		JButton csBtton = new JButton("测试打印");
		jPanel_north_2.add(csBtton);

		JPanel jPanel_center_3 = new JPanel();
		jPanel_center_3.setLayout(new BorderLayout());
		jPanel_center_3.add(new JLabel("打印方式:"), BorderLayout.NORTH);
		JPanel jPanel_center_3_checkbox = new JPanel();
		jPanel_center_3_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup buttonGroup1 = new ButtonGroup();
		radioButtonlist = new ArrayList<>();
		// The group keeps exactly one method selected, and "一桌一单" starts selected.
		JRadioButton jRadioButton =new JRadioButton("一桌一单", true);
		JRadioButton jRadioButton2 =new JRadioButton("一大类一单");
		JRadioButton jRadioButton3 =new JRadioButton("一菜品一单");
		buttonGroup1.add(jRadioButton);
		buttonGroup1.add(jRadioButton2);
		buttonGroup1.add(jRadioButton3);
		radioButtonlist.add(jRadioButton);
		radioButtonlist.add(jRadioButton2);
		radioButtonlist.add(jRadioButton3);
		jPanel_center_3_checkbox.add(jRadioButton);
		jPanel_center_3_checkbox.add(jRadioButton2);
		jPanel_center_3_checkbox.add(jRadioButton3);
		// 设0 一桌一单,设1 一大类一单， 设2 一菜品一单；
		jPanel_center_3.add(jPanel_center_3_checkbox, BorderLayout.CENTER);

		printscope = new ArrayList<>();
		JPanel jPanel_center_4 = new JPanel();
		jPanel_center_4.setLayout(new BorderLayout());
		jPanel_center_4.add(new JLabel("启用范围:"), BorderLayout.NORTH);
		JPanel jPanel_center_4_checkbox = new JPanel();
		jPanel_center_4_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
		// All four scopes start checked; the saved entry records only the unchecked ones.
		printscope.add(new JCheckBox("堂食", true));
		printscope.add(new JCheckBox("快餐", true));
		printscope.add(new JCheckBox("外卖", true));
		printscope.add(new JCheckBox("微信", true));
		for (JCheckBox jCheckBox : printscope) {
			jPanel_center_4_checkbox.add(jCheckBox);
		}
		jPanel_center_4.add(jPanel_center_4_checkbox, BorderLayout.CENTER);

		jPanel_center.add(jPanel_center_5);
		jPanel_center.add(jPanel_center_1);
		jPanel_center.add(jPanel_center_2);
		jPanel_center.add(jPanel_center_3);
		jPanel_center.add(jPanel_center_4);
		
		contentPanel.add(jPanel_north, BorderLayout.NORTH);
		contentPanel.add(jPanel_center, BorderLayout.CENTER);

		// Runs the localhost listener once, which clears the second row and refills it with a
		// fresh printer combo, so comboBox points at the visible one.
		localhost.doClick();

		// --------------------下-----------------------
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jPanel.setBackground(new Color(255, 204, 128));
		// Cancel closes the dialog without touching config.properties.
		JButton jButton2 = useButton("取消");
		jButton2.setBackground(new Color(245, 116, 77));
		jButton2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				PrintDialog.this.dispose();
			}
		});

		JButton jButton3 = useButton("确定");
		jButton3.setBackground(new Color(0, 187, 110));
		jButton2.setForeground(Color.white);
		jButton3.setForeground(Color.white);
		jButton3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Stops saving when no printer can be named, such as when the machine has no print
				// services.
				if (comboBox.getSelectedItem() == null) {
					MessageDialog.show("请选择打印机");
					return;
				}
				// An empty File resolves against the working directory, so config.properties is
				// looked up where the program was started.
				String filePath = new File("").getAbsolutePath().toString();
				String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
				// The property holds a JSON array of PrintFoodCategory; the null checks below
				// treat a missing or empty value as no printers saved yet.
				List<PrintFoodCategory> parseArray = JSON.parseArray(printlist,PrintFoodCategory.class);
				boolean isPrintExist = false;
				// 判断是否已经添加
				if(parseArray!=null) {
					// Duplicates are judged only by printer name; the break keeps isPrintExist
					// true once a match is found.
					for (PrintFoodCategory existingCategory : parseArray) {
						if (comboBox.getSelectedItem().equals(existingCategory.getPrintname())) {
							isPrintExist = true;
							break;
						}
						isPrintExist = false;
					}
				}
					if (isPrintExist) {
						MessageDialog.show("当前打印机已经添加,请选择其他打印机");
					} else {

						PrintFoodCategory printFoodCategory = new PrintFoodCategory();
						List<String> foodCategoryname = new ArrayList<String>();
						List<String> id = new ArrayList<String>();
						List<String> myprintscope = new ArrayList<String>();
						List<String> tableCategoryid = new ArrayList<String>();
						int printmodel = 0;

						// 打印方式
						for (JRadioButton red : radioButtonlist) {
							if (red.isSelected()) {
								if ("一桌一单".equals(red.getText())) {
									printmodel = 0;
								} else if ("一大类一单".equals(red.getText())) {
									printmodel = 1;
								} else {
									printmodel = 2;
								}
							}
						}

						// 未选中的分类
						for (JCheckBox c : foodCategoryList) {
							if (!c.isSelected()) {
								foodCategoryname.add(c.getText());
								id.add(c.getName());
							}
						}

						// 范围
						for (JCheckBox p : printscope) {
							if (!p.isSelected()) {
								myprintscope.add(p.getText());
							}
						}

						// 座位
						for (JCheckBox tab : tableCategoryList) {
							if (!tab.isSelected()) {
								tableCategoryid.add(tab.getName());
							}
						}

						printFoodCategory.setPrintname(comboBox.getSelectedItem().toString());
						printFoodCategory.setFoodCategoryname(foodCategoryname);
						printFoodCategory.setTableCategoryid(tableCategoryid);
						printFoodCategory.setId(id);
						printFoodCategory.setPrintscope(myprintscope);
						printFoodCategory.setWidth(widthcomboBox.getSelectedItem().toString());
						printFoodCategory.setPrintMethod(printmodel);

						// Copies the parsed entries and appends the new one at the end: with two
						// saved printers the array has length 3 and the new entry sits at index 2.
						PrintFoodCategory[] printFoodCategories = null;
						if (parseArray != null) {
							printFoodCategories = new PrintFoodCategory[parseArray.size() + 1];
							for (int i = 0; i < parseArray.size(); i++) {
								printFoodCategories[i] = parseArray.get(i);
							}
							printFoodCategories[parseArray.size()] = printFoodCategory;
						} else {
							printFoodCategories = new PrintFoodCategory[] { printFoodCategory };
						}
						// The whole array is serialized again and replaces the old value of the
						// "print" key.
						String jsonString = JSON.toJSONString(printFoodCategories);
						CeShi.updatePro(filePath + "/" + "config.properties", "print", jsonString);
						// The dialog is disposed before PrintPabel is asked to add the newly saved
						// printer.
						PrintDialog.this.dispose();
						PrintPabel.instance().addPrint();
					}
			}
		});
		jPanel.add(jButton2);
		jPanel.add(jButton3);
		// The button bar goes into the dialog's own south region, not into the returned content
		// panel.
		add(jPanel, BorderLayout.SOUTH);
		return contentPanel;
	}

	/**
	 * Gives the cancel and confirm buttons the same size, font and borderless look, with no focus
	 * outline.
	 */
	private JButton useButton(String text) {
		JButton jButton = new JButton(text);
		jButton.setPreferredSize(new Dimension(90, 40));
		jButton.setFont(new Font("Microsoft YaHei", Font.BOLD, 13));
		jButton.setFocusPainted(false);
		jButton.setBorder(new MatteBorder(0, 0, 0, 0, Color.RED));
		return jButton;
	}

	/**
	 * Creating the dialog is enough to show it, because the constructor calls setVisible(true).
	 */
	public static void insteance() {
		new PrintDialog();
	}
	
}
