/*
 * Settings panel that turns IC card reading on or off and stores the result under the key
 * cardReaderModel in config.properties in the process working directory. The stored value is the
 * selected option's value string, and it is read back as a list index. An empty string means the
 * feature is disabled. The constructor loads the stored state once, Save writes it, and Cancel
 * rereads the file through loadSetting to undo unsaved edits. The test button opens the reader
 * through CardReaderURF, beeps, resets and closes it, and instance() hands out one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dll.CardReaderURF;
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
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * IC卡配置面板
 */
public class ICCardPanel extends JPanel {

	/**
	 * Assigned to the panel through setName in the constructor.
	 */
	static final String COMPONENT_NAME = "ICCardPanel";

	private JCheckBox chkEnableCard;

	private JPanel enableCardPanel;

	private JComboBox<JOption> cmbTypeItems;

	private JButton btnTest;

	private JButton btnCancel, btnConfirm;

	/**
	 * initComponents also reads the stored setting, once, so a panel built after a save starts
	 * from the saved state.
	 */
	public ICCardPanel() {
		setName(COMPONENT_NAME);
		initComponents();
	}

	private void initComponents() {

		JLabel lblCaption = new JLabel();

		chkEnableCard = new JCheckBox();
		enableCardPanel = new JPanel();
		JLabel lblText = new JLabel();
		cmbTypeItems = new JComboBox<>();
		btnTest = new JButton();
		JLabel lblExplain = new JLabel();

		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton("保 存");

		// ---- lblCaption ----
		lblCaption.setFont(new Font("宋体", Font.BOLD, 18));
		lblCaption.setText("IC卡设置");
		// ---- chkEnableCard ----
		chkEnableCard.setFont(new Font("宋体", Font.PLAIN, 14));
		chkEnableCard.setText("启用IC卡");
		// This only changes visibility; nothing is written until Save is pressed.
		chkEnableCard.addActionListener(e -> enableCardPanel.setVisible(chkEnableCard.isSelected()));

		// ---- lblText ----
		lblText.setFont(new Font("宋体", Font.PLAIN, 14));
		lblText.setText("读卡器内容:");
		// ---- cmbTypeItems ----
		cmbTypeItems.setModel(new JOption("明华URF读卡器", "0"));

		// 加载参数
		String filePath = new File("").getAbsolutePath().toString();
		// new File("") resolves to the working directory, so launching from another directory
		// reads another file. A value that Utils.isNotEmpty rejects leaves the checkbox unchecked
		// and the list at its default selection.
		String cardReaderModel = CeShi.getPro(filePath + "/" + "config.properties", "cardReaderModel");

		if (Utils.isNotEmpty(cardReaderModel)) {
			chkEnableCard.setSelected(true);
			// The stored string is used as a list index, not matched against option values. This
			// works because the single option's value "0" is also its index 0. A non-numeric value
			// makes parseInt throw NumberFormatException, and a number past the last option is out
			// of range.
			cmbTypeItems.setSelectedIndex(Integer.parseInt(cardReaderModel));
		}

		// ---- btnTest ----
		btnTest.setText("测试");
		btnTest.setForeground(Color.WHITE);
		btnTest.setBackground(App.Swing.COMMON_GREEN);
		btnTest.addActionListener(e -> {
			// The four native calls run in order on the event thread, each after rf_init using the
			// handle it returns. rf_exit runs even when the beep or reset fails, so the reader is
			// closed on every path that returns normally.
			int icdev = CardReaderURF.RF35dll.INSTANCE.rf_init(0, 9600L);

			int st = CardReaderURF.RF35dll.INSTANCE.rf_beep(icdev, 30);

			int rf_reset = CardReaderURF.RF35dll.INSTANCE.rf_reset(icdev, 30);

			int rf_exit = CardReaderURF.RF35dll.INSTANCE.rf_exit(icdev);
			// 蜂鸣与复位均成功且读卡器正常关闭，视为测试成功
			if (st == 0 && rf_reset == 0 && rf_exit == 0) {
				MessageDialog.show("测试成功");
			} else {
				MessageDialog.show("测试失败");
			}
		});
		// ---- lblExplain ----
		lblExplain.setText("<html><h3>备注说明</h3>" + "<p style=\"padding:0 0 5px 10px\">1.现只支持明华读卡器,读取M1类型卡</p></html>");
		lblExplain.setVerticalAlignment(SwingConstants.TOP);

		// Runs after the load above so the options area starts out matching the stored state.
		enableCardPanel.setVisible(chkEnableCard.isSelected());
		//======== enableCardPanel ========
		GroupLayout enableCardPanelLayout = new GroupLayout(enableCardPanel);
		enableCardPanel.setLayout(enableCardPanelLayout);
		enableCardPanelLayout.setHorizontalGroup(
			enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(enableCardPanelLayout.createSequentialGroup()
					.addComponent(lblText)
					.addGap(9, 9, 9)
					.addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(enableCardPanelLayout.createSequentialGroup()
							.addComponent(cmbTypeItems, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(btnTest, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
						.addComponent(lblExplain))
					.addGap(0, 256, Short.MAX_VALUE))
		);
		enableCardPanelLayout.setVerticalGroup(
			enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(enableCardPanelLayout.createSequentialGroup()
					.addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(btnTest, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblText, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(cmbTypeItems, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(lblExplain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		// 取消事件
		btnCancel.addActionListener(e -> this.loadSetting());
		// 确定事件
		btnConfirm.addActionListener(e -> {
			// Unchecking saves an empty value rather than removing the key, which the load code
			// reads as disabled. For example, unchecked with "0" selected writes "".
			boolean selected = chkEnableCard.isSelected();
			JOption selectedItem = cmbTypeItems.getSelectedItem();
			String item = (String) selectedItem.getValue();
			if (!selected) {
				item = "";
			}
			Boolean updatePro = CeShi.updatePro(filePath + "/" + "config.properties", "cardReaderModel", item);
			// No message appears when updatePro reports false.
			if (updatePro) {
				MessageDialog.show("保存成功");
			}
		});

		//======== buttenPanel ========
		GroupLayout buttenPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttenPanelLayout);
		// The flexible leading container gap pushes Save and Cancel to the right edge, leaving 30
		// pixels after Cancel.
		buttenPanelLayout.setHorizontalGroup(
			buttenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttenPanelLayout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(30, 30, 30))
		);
		buttenPanelLayout.setVerticalGroup(
			buttenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttenPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(buttenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		//======== this ========
		GroupLayout contentPanelLayout = new GroupLayout(this);
		setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblCaption, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(chkEnableCard)
							.addContainerGap())
						.addComponent(enableCardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The 359-pixel related gap, with no upper limit, absorbs extra height and keeps the
		// button row at the bottom.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblCaption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(chkEnableCard, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(enableCardPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 359, Short.MAX_VALUE)
					.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
	}

	// 取消事件方法
	private void loadSetting() {
		// This only resets what is on screen. The checkbox, list and panel are restored from
		// config.properties, which keeps its value until the next save.
		String cardReaderModel = CeShi.getPro(new File("").getAbsolutePath() + "/" + "config.properties", "cardReaderModel");
		// Unlike the constructor path, this also clears the checkbox when nothing is stored, so it
		// fully undoes unsaved edits.
		boolean enabled = Utils.isNotEmpty(cardReaderModel);
		chkEnableCard.setSelected(enabled);
		if (enabled) {
			cmbTypeItems.setSelectedIndex(Integer.parseInt(cardReaderModel));
		}
		// Visibility is set directly from the checkbox here instead of waiting for its action
		// listener.
		enableCardPanel.setVisible(chkEnableCard.isSelected());
	}

	static ICCardPanel icCardPanel;

	/**
	 * Creates the panel on the first call and returns that same object afterwards. Because
	 * settings load in the constructor, later changes to the file reach it only through
	 * loadSetting.
	 */
	public static ICCardPanel instance() {
		if (icCardPanel == null) {
			icCardPanel = new ICCardPanel();
		}
		return icCardPanel;
	}
}
