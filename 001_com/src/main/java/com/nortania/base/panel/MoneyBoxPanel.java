/*
 * Shows and saves the cash drawer settings kept in config.properties. Construction reads the keys
 * checkBox, cashBox, print and unCashCheckout and fills the device combo with the printname of
 * each entry in the JSON array under print. It then restores the saved device through
 * selectCashBox and builds the GroupLayout form, whose detail panel shows only while the enable
 * box is ticked. Save writes the enable flag, chosen device and non-cash flag back through
 * CeShi.updatePro, while the test button passes the selected device name to PrintBox.testBox.
 * instance() constructs once and on later calls runs load(), which rebuilds the device list and
 * selection from the current file.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Implements ILoad so the shared instance can refresh its device list through load() each time
 * instance() hands it out again.
 */
public class MoneyBoxPanel extends javax.swing.JPanel implements ILoad {
	
	/**
	 * Set as this panel's Swing component name in the constructor.
	 */
	static final String COMPONENT_NAME = "MoneyBoxPanel";
	/**
	 * Shared instance kept by instance(); null until the first call.
	 */
	static MoneyBoxPanel moneyBoxPanel;

	public MoneyBoxPanel() {
		this.setName(COMPONENT_NAME);
		this.setBackground(new Color(245, 245, 245));
		initComponents();
	}

	private void initComponents() {

		quickPaymentPanel = new javax.swing.JPanel();
		jLabel11 = new javax.swing.JLabel();
		chkTS = new JCheckBox();
		jPanel1 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		jComboBox3 = new JComboBox<JOption>();
		jComboBox4 = new JComboBox<JOption>();
		jButton2 = new JButton();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		buttonPanel = new javax.swing.JPanel();
		btnSave = new JConfirmButton("保 存");
		btnCancel = new JCancelButton();
		
		// cashCheckout and jLabel3 are locals rather than fields, so only code in this method,
		// including the save listener, can reach them; load() leaves them untouched.
		JCheckBox cashCheckout = new JCheckBox();
		JLabel jLabel3 = new javax.swing.JLabel();
		quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
		quickPaymentPanel.setOpaque(false);

		jLabel11.setFont(new Font("仿宋", Font.BOLD, 18));
		jLabel11.setText("钱箱设置:");


		chkTS.setFont(new Font("宋体", Font.PLAIN, 13));
		chkTS.setText("启用钱箱");
		chkTS.setFocusable(false);
		chkTS.setOpaque(false);


		jPanel1.setOpaque(false);

		// An empty path resolved to absolute is the process working directory, so settings are
		// read from config.properties there.
		String filePath = new File("").getAbsolutePath().toString();
		String savedCashBox = CeShi.getPro(filePath + "/" + "config.properties", "cashBox");
		String checkname = CeShi.getPro(filePath + "/" + "config.properties", "checkBox");
		String print = CeShi.getPro(filePath + "/" + "config.properties", "print");
		String isCashCheckout = CeShi.getPro(filePath + "/" + "config.properties", "unCashCheckout");
		
		// Boolean.valueOf yields true only for "true" in any letter case, so any other text leaves
		// the box unticked; an empty value skips the call and keeps the default.
		if (!Utils.isEmpty(checkname)) {
			chkTS.setSelected(Boolean.valueOf(checkname));
		}

		jLabel6.setFont(new Font("宋体", Font.PLAIN, 13));
		jLabel6.setText("钱箱连接方式:");

		// The connection method combo gets a single fixed option.
		jComboBox3.setModel(new JOption("通过打印机连接"));
		// Cleared first so the device list holds only names taken from the current print value.
		jComboBox4.removeAllItems();

		// Each element of the JSON array under print is read as an object whose printname becomes
		// one entry. With exactly one printer the combo's model is replaced by a JOption built
		// from that name. With two or more, each name is appended with addItem, e.g.
		// [{"printname":"A"},{"printname":"B"}] gives entries A then B. A missing key or an empty
		// array gives a single placeholder entry asking to set up a printer first.
		if(!Utils.isEmpty(print)) {
			JSONArray array = JSON.parseArray(print);
			if (array.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);
					String printname = object.getString("printname");
					list.add(printname);
				}
				if (list.size() > 0) {
					for (String name : list) {
						if (list.size() == 1) {
							jComboBox4.setModel(new JOption(name));
						} else {
							jComboBox4.addItem(new JOption(name));
						}
					}
				}
			} else {
				jComboBox4.setModel(new JOption("请先设置打印机"));
			}
		}else {
			jComboBox4.setModel(new JOption("请先设置打印机"));
		}
		

		// Must run after the combo is filled, because it searches the current entries for the
		// saved cashBox name.
		selectCashBox(savedCashBox);

		jButton2.setText("测试");
		jButton2.setForeground(Color.WHITE);
		jButton2.setBackground(App.Swing.COMMON_GREEN);
		jButton2.setMargin(new Insets(2, 2, 2, 2));
		
		// Tests whatever entry is selected when clicked, using its string value, which is the
		// placeholder text when no printer is configured.
		jButton2.addActionListener((e)->{
			String cashBox = jComboBox4.getSelectedItem().getStringValue();
			PrintBox.testBox(cashBox);
		});

		jLabel1.setFont(new Font("宋体", Font.PLAIN, 13));
		jLabel1.setText("选择设备/端口:");

		jLabel2.setText("<html><h4>备注说明</h4><p>1.如果钱箱与收银机连接, 请先在打印机管理里设置好收银打印机,注：不要设置副本打印机</p></html>");
		
		jLabel3.setFont(new Font("宋体", Font.PLAIN, 13));
		jLabel3.setText("非现金结账开钱箱:");
		
		cashCheckout.setFont(new Font("宋体", Font.PLAIN, 13));
		cashCheckout.setText("");
		cashCheckout.setFocusable(false);
		cashCheckout.setOpaque(false);
		
		// A missing or empty unCashCheckout value counts as false.
		if( Utils.isNotEmpty(isCashCheckout) ) {
			cashCheckout.setSelected(Boolean.valueOf(isCashCheckout));
		}else {
			cashCheckout.setSelected(false);
		}

		// Inner form. A label column of preferred width 100 sits beside a control column whose
		// device combo prefers 200 pixels, and the 50-pixel test button sits to the right of the
		// controls. Vertically there are three 30-pixel rows 18 pixels apart, with the test button
		// on the first row, followed by the note label.
		GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
				.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
				.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
				.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
				.addGap(6)
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
							.addComponent(jComboBox4, Alignment.LEADING, 0, 200, Short.MAX_VALUE)
							.addComponent(jComboBox3, Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cashCheckout, Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
					.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addGap(0, 211, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18)
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18)
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(cashCheckout, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
				.addContainerGap()));

		// Outer bordered box: the 125-pixel heading on the left, and to its right the enable
		// checkbox above the inner form, separated by a 20-pixel gap.
		GroupLayout quickPaymentPanelLayout = new javax.swing.GroupLayout(quickPaymentPanel);
		quickPaymentPanel.setLayout(quickPaymentPanelLayout);
		quickPaymentPanelLayout.setHorizontalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(quickPaymentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(quickPaymentPanelLayout.createSequentialGroup().addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
		quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(quickPaymentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
					.addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
				.addGap(20)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(18, Short.MAX_VALUE)));

		// Initial visibility follows the saved enable flag; the listener below keeps it in step
		// with later clicks without saving anything.
		jPanel1.setVisible(chkTS.isSelected());

		chkTS.addActionListener((e)->{
			jPanel1.setVisible(chkTS.isSelected());
		});

		// Reads the three controls at click time and writes each key in turn to config.properties
		// under Config.absolutePath. The selected entry's string value is stored as cashBox even
		// when it is the placeholder. The print list itself is not written here.
		btnSave.addActionListener((e)->{	
			boolean selected = chkTS.isSelected();
			String checkB = String.valueOf(selected);
			String cashBox = jComboBox4.getSelectedItem().getStringValue();
			String unCashCheckout = String.valueOf(cashCheckout.isSelected());
			
			CeShi.updatePro(Config.absolutePath + "\\" + "config.properties", "cashBox", cashBox);
			CeShi.updatePro(Config.absolutePath + "\\" + "config.properties", "checkBox", checkB);
			CeShi.updatePro(Config.absolutePath + "\\" + "config.properties", "unCashCheckout", unCashCheckout);

			MessageDialog.show("保存成功");
		});


		btnCancel.setText("取 消");
		
		// Save and Cancel are right-aligned, each 100 by 40, 26 pixels apart and 37 pixels from
		// the right edge.
		GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(
			buttonPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
					.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(26)
				.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(37)));
		buttonPanelLayout.setVerticalGroup(
			buttonPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
					.addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap()));

		// The settings box sits at the top between container gaps, and a stretchable gap
		// preferring 246 pixels pushes the button row to the bottom of this panel.
		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup()
				.addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED, 246, Short.MAX_VALUE)
				.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				);
	}

	private JButton btnCancel;
	private JButton btnSave;
	private JPanel buttonPanel;
	private JCheckBox chkTS;
	private JButton jButton2;
	private JComboBox<JOption> jComboBox3;
	/**
	 * Device combo; its entries' string values are the printer names that selectCashBox compares
	 * and that save stores as cashBox.
	 */
	private JComboBox<JOption> jComboBox4;
	private JLabel jLabel1;
	private JLabel jLabel11;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel quickPaymentPanel;

	/**
	 * The first call builds the panel, which already reads the file. Later calls run load(), which
	 * refreshes only the device list and its selection, so both checkboxes keep their current
	 * on-screen state.
	 */
	public static MoneyBoxPanel instance() {
		if (moneyBoxPanel == null) {
			moneyBoxPanel = new MoneyBoxPanel();
		} else {
			moneyBoxPanel.load();
		}
		return moneyBoxPanel;
	}

	/**
	 * Repeats the device-list build from initComponents against a fresh read of the file, so
	 * printers changed since the last visit appear, then restores the saved selection.
	 */
	@Override
	public void load() {
		String filePath = new File("").getAbsolutePath().toString();
		String print = CeShi.getPro(filePath + "/" + "config.properties", "print");
		String savedCashBox = CeShi.getPro(filePath + "/" + "config.properties", "cashBox");
		jComboBox4.removeAllItems();
		if(!Utils.isEmpty(print)) {
			JSONArray array = JSON.parseArray(print);
			if (array.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);
					String printname = object.getString("printname");
					list.add(printname);
				}
				
				if (list.size() > 0) {
					for (String name : list) {
						if (list.size() == 1) {
							jComboBox4.setModel(new JOption(name));
						} else {
							jComboBox4.addItem(new JOption(name));
						}
					}
				}
			} else {
				jComboBox4.setModel(new JOption("请先设置打印机"));
			}
		}else {
			jComboBox4.setModel(new JOption("请先设置打印机"));
		}
		selectCashBox(savedCashBox);
	}

	/**
	 * Linear search comparing the saved name with each entry's string value; the first match is
	 * selected and the search stops. An empty saved value or no match leaves the current
	 * selection, e.g. saved name C against entries A and B keeps whatever was already selected.
	 */
	private void selectCashBox(String cashBox) {
		if (Utils.isEmpty(cashBox)) {
			return;
		}
		for (int i = 0; i < jComboBox4.getItemCount(); i++) {
			if (cashBox.equals(jComboBox4.getItemAt(i).getStringValue())) {
				jComboBox4.setSelectedIndex(i);
				return;
			}
		}
	}

}
