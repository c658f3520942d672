/*
 * Provides a dialog for the print jobs recorded for the current date, with a printer chooser and a
 * reprint button. One instance is kept in a static field, together with its list panel, job list
 * and combo box. instance() refreshes these shared fields on every call: it reloads the jobs from
 * the user service, clears the panel and rebuilds the combo box from the configured printers, with
 * the default-printer entry first. The static widgets exist only after the constructor runs, and
 * instance() ensures this by creating the dialog on its first call.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 打印任务列表
 *
 */
public class PrintListDiglog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by instance(). Closing the window disposes it, but this field still refers to
	 * it, so instance() shows the same dialog again.
	 */
	public static PrintListDiglog printListDiglog;
	static JPanel listPanel;
	static List<PrintBean> printlist;
	static JComboBox comboBox;
	/**
	 * The constructor also shows the dialog. The combo box holds only the default-printer entry
	 * until instance() refills it.
	 */
	public PrintListDiglog() {
		super(MainFrame.instance());
		// 关闭对话框
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// 重置对话框的标题
		setTitle(I18n.t("打印任务"));
		// 重置对话框的大小
		setSize(800, 600);
		// 重置对话框的布局管理器
		this.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		listPanel=new JPanel();
		listPanel.setSize(300, 180);
		listPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		listPanel.add(scrollPane, BorderLayout.CENTER);
		this.add(listPanel, BorderLayout.CENTER);

		JPanel jPanel = new JPanel();
		JButton reprintButton = new JButton(I18n.t("重新打印"));
		reprintButton.addActionListener(e -> {
			// The selected item is compared with the translated default entry to tell the default
			// configuration apart from a named printer.
			if (I18n.t("默认配置打印机").equals(comboBox.getSelectedItem())) {
				for (PrintBean bean:printlist) {

				}
			}else {
				for (PrintBean bean:printlist) {

				}
			}
		});
		comboBox = new JComboBox<>();
		comboBox.addItem(I18n.t("默认配置打印机"));
		jPanel.add(comboBox);
		jPanel.add(reprintButton);
		add(jPanel, BorderLayout.SOUTH);
		this.setVisible(true);
	}
	public static PrintListDiglog instance() {
		if (printListDiglog==null) {
			printListDiglog=new PrintListDiglog();
		}
		// Jobs are re-read on every call, so the list includes jobs added since the dialog was
		// last opened.
		printlist = GetSqlite.getUserService().GetPrint(DateUtils.nowDate2());
		listPanel.removeAll();
		for (PrintBean bean:printlist) {
			
		}
		listPanel.updateUI();
		List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();
		// Clearing the box first keeps printer names from piling up on repeated calls.
		comboBox.removeAllItems();
		comboBox.addItem(I18n.t("默认配置打印机"));
		if (parseArray!=null) {
			for (PrintFoodCategory printFoodCategory:parseArray) {
				comboBox.addItem(printFoodCategory.getPrintname());
			}
		}
		printListDiglog.setVisible(true);
		return printListDiglog;
	}
	/**
	 * 生成指定数量的空格
	 * @param i 空格数量
	 * @return 空格字符串
	 */
	public static String space(int i) {
		// Builds the result by repeated concatenation, so space(3) gives three spaces, and a zero
		// or negative count gives an empty string.
		String string="";
		for (int j = 0; j < i; j++) {
			string=string+" " ;
		}
		return string;
	}
	
	
}
