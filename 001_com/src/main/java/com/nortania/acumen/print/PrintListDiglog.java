/*
 * Shows a dialog of today's print records with a printer selector and a reprint button. A single
 * shared dialog is created on the first instance() call. Every call then reloads the records from
 * the local database, clears the record panel and refills the combo box from the JSON "print"
 * setting. The panel, combo box and record list are static, so instance() relies on the
 * constructor having set them first.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.PrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.DateUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**打印任务列表
 * 
 */
public class PrintListDiglog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	public static PrintListDiglog printListDiglog;
	
	static JPanel jj;
	
	static List<PrintBean> printlist;

	public static PrintListDiglog instance() {
		if(printListDiglog == null) {
			printListDiglog = new PrintListDiglog();		
		}
		// Records are filtered by the current date string from DateUtils.
		printlist = GetSqlite.getUserService().GetPrint(DateUtils.nowDate2());

        jj.removeAll();
		
		for (PrintBean printBean : printlist) {
		}
	    jj.updateUI();
		// This local String shadows the static printlist, so the loaded records stay in the field
		// for the reprint button.
		String printlist = CeShi.getPro(Config.absolutePath + "/"+"config.properties", "print");
		List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
		// 重新填充打印机列表, 避免重复打开时条目叠加
		comboBox.removeAllItems();
		comboBox.addItem("默认配置打印机");
		// When parsing yields null, only the default entry is offered.
		if(parseArray!=null) {
			for (PrintFoodCategory printFoodCategory : parseArray) {
				comboBox.addItem(printFoodCategory.getPrintname());
			}
		}
		printListDiglog.setVisible(true);
		return printListDiglog;
	}
	
	static JComboBox comboBox;
	public PrintListDiglog() {
		super(MainFrame.instance());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("打印任务");
		setSize(800, 600);
		setLayout(new BorderLayout());
		JScrollPane j1=new JScrollPane();
		jj=new JPanel();
		jj.setSize(300, 180);
		jj.setLayout(new FlowLayout(FlowLayout.LEFT));
		jj.add(j1,BorderLayout.CENTER);
		this.add(jj,BorderLayout.CENTER);
		JPanel jPanel = new JPanel();
		JButton xsds=new JButton("重新打印");
		// The listener reads the static comboBox at click time, so creating the combo box after
		// registering the listener still works; it branches on whether the default label is
		// selected.
		xsds.addActionListener(e->{
			if("默认配置打印机".equals(comboBox.getSelectedItem())) {
				for (PrintBean printBean : printlist) {
				}
			}else {
				for (PrintBean printBean : printlist) {
				}
			}
		});
		comboBox=new JComboBox<>();
		comboBox.addItem("默认配置打印机");
		jPanel.add(comboBox);
		jPanel.add(xsds);
		this.add(jPanel,BorderLayout.SOUTH);
		this.setVisible(true);
	}
	
    
	/**
	 * Builds a string of i spaces by repeated concatenation; for example, space(3) gives three
	 * spaces, and zero or a negative i gives an empty string.
	 */
	public static String space(int i) {
		String d="";
		for (int s = 0; s < i; s++) {
			d+=" ";
		}
		return d;
	}

}
