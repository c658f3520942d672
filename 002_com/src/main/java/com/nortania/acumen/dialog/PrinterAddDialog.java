/*
 * Collects the settings for one new printer, validates them and appends the printer to the list
 * kept in ConfigProperties. contentPanel builds an eight-row grid of labels and fields. loadWidths
 * swaps the width choices when the ticket type changes, and changePrintType switches between
 * picking an installed printer and typing an IP. savePrinter reads the stored list, rejects a
 * duplicate name or bad input, writes the whole list back as JSON, closes the dialog and asks
 * PrinterSettingPanel to reload.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PrinterSettingPanel;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 手动添加打印机：保存到配置项 print（打印机 JSON 列表）末尾，然后刷新打印机设置面板
 */
public class PrinterAddDialog extends com.nortania.swing.JBaseDialog2 {

	private static final Pattern IP_PATTERN = Pattern.compile("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");
	/** 出单类型里的“标签” */
	private static final int LABEL = 1;
	/** 连接方式：0 驱动，1 网口 */
	private static final int DRIVER = 0;
	private static final int NETWORK = 1;

	private JTextField txtPrinterName;
	private JComboBox<JOption> cmbLabelortext;
	private JComboBox<JOption> cmbPrintType;
	private JComboBox<JOption> cmbPrints;
	private JTextField txtIp;
	private JComboBox<JOption> cmbPrintWidths;
	private JTextField txtShiftVal;
	private JTextField txtPrintNum;

	protected PrinterAddDialog() {
		super(I18n.t("添加打印机"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// Eight rows of two cells are filled left to right, then downward. The eight addRow calls
		// below must stay in this order so each caption sits beside its field.
		JPanel contentPanel = new JPanel(new GridLayout(8, 2, 10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));

		txtPrinterName = new JTextField();
		txtPrinterName.setPreferredSize(new Dimension(200, 32));

		cmbLabelortext = new JComboBox<>();
		JOption[] labelOptions = new JOption[PrintFoodCategory.LABEL_TXT.length];
		for (int i = 0; i < labelOptions.length; i++) {
			// Each option's int value is its index in LABEL_TXT. That index is what loadWidths
			// compares with LABEL and what savePrinter stores as labelortext.
			labelOptions[i] = new JOption(PrintFoodCategory.LABEL_TXT[i], i);
		}
		cmbLabelortext.setModel(labelOptions);
		// The listener is attached only after this default is set. cmbPrintWidths is created
		// further down, and loadWidths is then called once explicitly.
		cmbLabelortext.setSelectedIndex(2); // 小票
		cmbLabelortext.addActionListener(e -> loadWidths());

		cmbPrintType = new JComboBox<>();
		cmbPrintType.setModel(new JOption(I18n.t("驱动"), DRIVER), new JOption(I18n.t("网口"), NETWORK));
		cmbPrintType.addActionListener(e -> changePrintType());

		// 本机已安装的打印机
		cmbPrints = new JComboBox<>();
		// Names of the print services Java finds on this machine. The list can be empty, which
		// savePrinter catches as a null selection in driver mode.
		cmbPrints.setModel(Stream.of(PrinterJob.lookupPrintServices()).map(p -> new JOption(p.getName())).toArray(JOption[]::new));

		txtIp = new JTextField();
		cmbPrintWidths = new JComboBox<>();
		loadWidths();
		txtShiftVal = new JTextField("0");
		txtPrintNum = new JTextField("1");

		addRow(contentPanel, I18n.t("名    称："), txtPrinterName);
		addRow(contentPanel, I18n.t("出单类型："), cmbLabelortext);
		addRow(contentPanel, I18n.t("连接方式："), cmbPrintType);
		addRow(contentPanel, I18n.t("选择打印机："), cmbPrints);
		addRow(contentPanel, I18n.t("打印机IP："), txtIp);
		addRow(contentPanel, I18n.t("打印宽度："), cmbPrintWidths);
		addRow(contentPanel, I18n.t("偏 移 量："), txtShiftVal);
		addRow(contentPanel, I18n.t("打印份数："), txtPrintNum);
		// Sets the first enabled state for whichever connection type is selected once the grid is
		// complete.
		changePrintType();

		btnConfirm.addActionListener(e -> savePrinter());
		return contentPanel;
	}

	private void addRow(JPanel panel, String text, Component field) {
		JLabel label = new JLabel(text);
		label.setFont(FontConfig.baseFont_14);
		field.setFont(FontConfig.baseFont_14);
		panel.add(label);
		panel.add(field);
	}

	/** 标签机用标签尺寸，其余用纸宽 */
	private void loadWidths() {
		// Label printers get label sizes such as "40*30", and every other ticket type gets paper
		// widths such as "80mm". savePrinter stores the chosen text unchanged.
		if (LABEL == cmbLabelortext.getSelectedItem().getIntValue()) {
			cmbPrintWidths.setModel(new JOption("40*30"), new JOption("40*50"), new JOption("60*40"));
		} else {
			cmbPrintWidths.setModel(new JOption("80mm"), new JOption("58mm"), new JOption("76mm"));
		}
	}

	/** 驱动方式选本机打印机，网口方式填 IP */
	private void changePrintType() {
		// Only one of the two inputs is enabled at a time, and savePrinter validates only the one
		// that matches the selected type.
		boolean network = NETWORK == cmbPrintType.getSelectedItem().getIntValue();
		cmbPrints.setEnabled(!network);
		txtIp.setEnabled(network);
	}

	private void savePrinter() {
		String nickname = txtPrinterName.getText().trim();
		if (Utils.isEmpty(nickname)) {
			MessageDialog.show(I18n.t("名称不能为空"));
			return;
		}
		// Copied into a new list, so the new printer is added to this copy before the whole list
		// is written back.
		List<PrintFoodCategory> printers = new ArrayList<>(ConfigProperties.getPrinterList());
		// 打印机设置面板按名称查找打印机，名称不能重复
		if (printers.stream().anyMatch(p -> nickname.equals(p.getPrintnickname()))) {
			MessageDialog.show(I18n.t("该名称的打印机已经存在"));
			return;
		}
		int printType = cmbPrintType.getSelectedItem().getIntValue();
		String ip = txtIp.getText().trim();
		JOption printOption = cmbPrints.getSelectedItem();
		if (NETWORK == printType && !IP_PATTERN.matcher(ip).matches()) {
			MessageDialog.show(I18n.t("请输入正确的打印机IP"));
			return;
		}
		if (DRIVER == printType && printOption == null) {
			MessageDialog.show(I18n.t("请选择打印机"));
			return;
		}
		String shift = txtShiftVal.getText().trim();
		String number = txtPrintNum.getText().trim();
		// The offset may be negative, e.g. "-3". The copy count must be plain digits, so "0"
		// passes while "-1" or "1.5" is rejected.
		if (!shift.matches("^-?\\d+$") || !number.matches("^\\d+$")) {
			MessageDialog.show(I18n.t("偏移量和打印份数只能为整数"));
			return;
		}

		PrintFoodCategory printer = new PrintFoodCategory();
		printer.setPrintnickname(nickname);
		printer.setLabelortext(cmbLabelortext.getSelectedItem().getIntValue());
		printer.setPrintType(printType);
		// A network printer stores its IP as both ip and printname. A driver printer stores the
		// selected option's string value as printname and leaves ip unset.
		if (NETWORK == printType) {
			printer.setIp(ip);
			printer.setPrintname(ip);
		} else {
			printer.setPrintname(printOption.getStringValue());
		}
		printer.setWidth(cmbPrintWidths.getSelectedItem().getStringValue());
		printer.setShift(Integer.parseInt(shift));
		printer.setNumber(Integer.parseInt(number));
		// 分类、餐桌类别、打印范围、打印区域默认不排除
		printer.setFoodCategoryname(new ArrayList<>());
		printer.setId(new ArrayList<>());
		printer.setTableCategoryid(new ArrayList<>());
		printer.setPrintscope(new ArrayList<>());
		printer.setPrintAreaIds(new ArrayList<>());
		printer.setIsmq(0);
		printer.setFoodPrintType(0);
		printer.setPrintMethod(0);
		printers.add(printer);

		// The whole list, old entries plus the new one, is serialized as a JSON array and handed
		// over. The settings panel reloads only after the dialog is disposed.
		ConfigProperties.addPrinter(JSON.toJSONString(printers.toArray(new PrintFoodCategory[0])));
		super.dispose();
		PrinterSettingPanel.instance().loadPrinter();
	}

	public static void loadDialog() {
		new PrinterAddDialog();
	}
}
