/*
 * Builds the IC card settings panel, where the user turns card reading on or off, picks one of two
 * reader models, tests or resets the selected reader, and saves the choice to configuration
 * properties. The checkbox and combo start from ConfigProperties.cardReaderOpen and
 * cardReaderModel. The reader controls sit in enableCardPanel, which is shown only while the
 * checkbox is ticked. Test and Reset branch on the selected option's int value: the R500 option
 * goes through CardReaderOperation.resetR500, and the other option goes through the URF calls.
 * Save writes both properties, Cancel reloads them through loadSetting, and instance() hands out
 * one shared panel.
 */
package com.nortania.base.panel;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;
import static javax.swing.LayoutStyle.ComponentPlacement.UNRELATED;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dll.CardReaderURF;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description IC卡设置面板
 */
public class ICCardPanel extends JPanel {

	/**
	 * Written to only by the Test handler when an exception is caught.
	 */
	private static Logger logger = LoggerFactory.getLogger(ICCardPanel.class);

	/**
	 * 组件名称
	 */
	final static String COMPONENT_NAME = "ICCardPanel";

	/**
	 * Created on the first call to instance() and returned by every later call.
	 */
	static ICCardPanel icCardPanel;

	/**
	 * 构造函数
	 */
	public ICCardPanel() {
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		JLabel jLabel1 = new JLabel();
		chkEnableCard = new JCheckBox();
		enableCardPanel = new JPanel();
		JLabel jLabel2 = new JLabel();
		cmbTypeItems = new JComboBox<>();
		btnTest = new JButton();
		btnReset = new JButton();
		JLabel jLabel3 = new JLabel();
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton("\u4fdd \u5b58");

		jLabel1.setFont(FontConfig.baseBoldFont_18);
		jLabel1.setText(I18n.t("IC卡设置:"));

		chkEnableCard.setFont(FontConfig.baseFont_14);
		chkEnableCard.setText(I18n.t("启用IC卡"));
		// Runs on every toggle, on or off: if the reader DLL is not at READER_CARD_DLL_PATH it is
		// fetched from Config.CARD_READER_DLL, and only then are the reader controls shown or
		// hidden.
		chkEnableCard.addActionListener((e) -> {
			boolean fileExist = FileUtils.isFileExist(App.DllConstant.READER_CARD_DLL_PATH);
			if (!fileExist) {
				HttpRequestUtils.downloadImage(Config.CARD_READER_DLL, App.DllConstant.READER_CARD_DLL_PATH);
			}
			enableCardPanel.setVisible(chkEnableCard.isSelected());
		});
		Boolean isView = ConfigProperties.cardReaderOpen();
		chkEnableCard.setSelected(isView);

		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText(I18n.t("读卡器内容:"));

		// Each option's index equals its value ("0" at index 0, "1" at index 1), and the load and
		// save code depends on that.
		cmbTypeItems.setModel(new JOption("明华URF读卡器", "0"), new JOption("R500Usb读卡器", "1"));
		Integer readerModel = ConfigProperties.cardReaderModel();
		// The stored model is used as an index here, while Save stores the option's string value;
		// for example, a saved "1" reloads as index 1, the R500 option.
		cmbTypeItems.setSelectedIndex(readerModel);

		btnTest.setText(I18n.t("测试"));
		btnTest.setForeground(Color.WHITE);
		btnTest.setBackground(App.Swing.COMMON_GREEN);
		btnTest.addActionListener((e) -> {
			try {
				// If the value equals Utils.ONE the R500 branch runs and returns; any other value
				// falls through to the URF device sequence below.
				Integer intValue = cmbTypeItems.getSelectedItem().getIntValue();
				if (Utils.ONE.equals(intValue)) {
					JSONObject resetR500 = CardReaderOperation.resetR500();
					// Success is reported only when returnCode is "ok"; otherwise the message
					// field from the same result is shown.
					if ("ok".equals(resetR500.getString("returnCode"))) {
						MessageDialog.show(I18n.t("测试成功"));
					} else {
						MessageDialog.show(resetR500.getString("message"));
					}
					return;
				}
				// A successful init supplies the device handle "icdev" used by the beep, reset and
				// exit calls below.
				JSONObject init = CardReaderOperation.init();
				String code = init.getString("returnCode");
				if ("ok".equals(code)) {
					Integer icdev = init.getInteger("icdev");
					// The native calls return 0 on success, and both are passed 10 as their second
					// argument.
					int rf_beep = CardReaderURF.RF35dll.INSTANCE.rf_beep(icdev, 10);
					int rf_reset = CardReaderURF.RF35dll.INSTANCE.rf_reset(icdev, 10);
					// Exit runs whatever beep and reset returned, so the device is closed before
					// the result is judged.
					JSONObject exit = CardReaderOperation.exit(icdev);
					String returnCode = exit.getString("returnCode");
					// All three steps must succeed; for example, beep 0 and reset 0 with an exit
					// returnCode other than "ok" still shows the failure message.
					if (rf_beep == 0 && rf_reset == 0 && "ok".equals(returnCode)) {
						MessageDialog.show(I18n.t("测试成功"));
					} else {
						MessageDialog.show(I18n.t("测试失败"));
					}
				} else {
					MessageDialog.show(init.getString("message"));
				}
			} catch (Exception e2) {
				MessageDialog.show(e2.getMessage());
				logger.error("ICCardPanel test:" + JSON.toJSONString(e2));
			}
		});

		btnReset.setText(I18n.t("复位"));
		btnReset.setForeground(Color.WHITE);
		btnReset.setBackground(App.Swing.COMMON_GREEN);
		// Uses the same branch rule as Test and always shows the result's message field, whether
		// the reset worked or not.
		btnReset.addActionListener((e) -> {
			Integer intValue = cmbTypeItems.getSelectedItem().getIntValue();
			JSONObject reset = new JSONObject();
			if (Utils.ONE.equals(intValue)) {
				reset = CardReaderOperation.resetR500();
			} else {
				reset = CardReaderOperation.reset();
			}
			MessageDialog.show(reset.getString("message"));
		});

		// Three translated fragments are joined inside <html> so the label shows a heading
		// followed by two padded paragraphs.
		jLabel3.setText(I18n.t("<html><h3>备注说明</h3>")
				+ I18n.t("<p style=\"padding:0 0 5px 10px\">1.读取M1类型卡</p>")
				+ I18n.t("<p style=\"padding:0 0 5px 10px\">2.复位按钮为修复寻卡失败的IC卡,成功后需重新写卡</p>") + "</html>");
		// 1 is SwingConstants.TOP, which keeps the remark text at the top of its label area.
		jLabel3.setVerticalAlignment(1);

		// Set here explicitly so the reader controls match the loaded checkbox state when the
		// panel first appears.
		enableCardPanel.setVisible(chkEnableCard.isSelected());

		GroupLayout enableCardPanelLayout = new GroupLayout(enableCardPanel);
		enableCardPanel.setLayout(enableCardPanelLayout);
		// Puts the label, then a 180-wide combo and two 80-wide buttons in a row, with the remark
		// label below them; the trailing gap soaks up extra width.
		enableCardPanelLayout.setHorizontalGroup(enableCardPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(enableCardPanelLayout.createSequentialGroup().addComponent(jLabel2).addGap(9, 9, 9)
						.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(enableCardPanelLayout.createSequentialGroup()
										.addComponent(cmbTypeItems, PREFERRED_SIZE, 180, PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(btnTest, PREFERRED_SIZE, 80, PREFERRED_SIZE)
										.addGap(10, 10, 10)
										.addComponent(btnReset, PREFERRED_SIZE, 80, PREFERRED_SIZE))
								.addComponent(jLabel3))
						.addGap(0, 256, Short.MAX_VALUE)));
		enableCardPanelLayout.setVerticalGroup(enableCardPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(enableCardPanelLayout.createSequentialGroup()
						.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(btnTest, PREFERRED_SIZE, 30, PREFERRED_SIZE)
								.addComponent(btnReset, PREFERRED_SIZE, 30, PREFERRED_SIZE)
								.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabel2, PREFERRED_SIZE, 30, PREFERRED_SIZE)
										.addComponent(cmbTypeItems, PREFERRED_SIZE, 30, PREFERRED_SIZE)))
						.addPreferredGap(UNRELATED).addComponent(jLabel3, PREFERRED_SIZE, -1, PREFERRED_SIZE)));

		// Throws away unsaved edits by reading both values back from configuration.
		btnCancel.addActionListener((e) -> {
			loadSetting();
		});

		btnConfirm.addActionListener((e) -> {
			JOption selectedItem = cmbTypeItems.getSelectedItem();
			String item = selectedItem.getStringValue();
			// The flag is stored as "true" or "false" and the model as the option's string value,
			// "0" or "1".
			ConfigProperties.setProperty(ConfigProperties.CARD_READER_OPEN, String.valueOf(chkEnableCard.isSelected()));
			ConfigProperties.setProperty(ConfigProperties.CARD_READER_MODEL, item);
			MessageDialog.show(I18n.t("保存成功"));
		});

		// Right-aligns Save then Cancel, 80 wide each, with a 30-pixel right margin.
		GroupLayout buttenPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttenPanelLayout);
		buttenPanelLayout.setHorizontalGroup(buttenPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING, buttenPanelLayout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
						.addComponent(btnConfirm, PREFERRED_SIZE, 80, PREFERRED_SIZE).addGap(18, 18, 18)
						.addComponent(btnCancel, PREFERRED_SIZE, 80, PREFERRED_SIZE).addGap(30, 30, 30)));
		buttenPanelLayout.setVerticalGroup(buttenPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(buttenPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttenPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(btnCancel, DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, DEFAULT_SIZE, -1, Short.MAX_VALUE))
						.addContainerGap(-1, Short.MAX_VALUE)));

		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel1, PREFERRED_SIZE, 100, PREFERRED_SIZE).addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout
								.createSequentialGroup().addComponent(chkEnableCard).addContainerGap())
								.addComponent(enableCardPanel, DEFAULT_SIZE, -1, Short.MAX_VALUE)))
				.addComponent(buttonPanel, DEFAULT_SIZE, -1, Short.MAX_VALUE));
		// The gap of at least 359 pixels before buttonPanel pushes the Save and Cancel buttons to
		// the bottom of the panel.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel1, DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addComponent(chkEnableCard, DEFAULT_SIZE, 35, Short.MAX_VALUE))
						.addPreferredGap(UNRELATED).addComponent(enableCardPanel, PREFERRED_SIZE, -1, PREFERRED_SIZE)
						.addPreferredGap(RELATED, 359, Short.MAX_VALUE)
						.addComponent(buttonPanel, PREFERRED_SIZE, -1, PREFERRED_SIZE)));
	}

	/**
	 * Repeats the startup sequence: checkbox, then combo index, then visibility taken from the
	 * newly set checkbox.
	 */
	private void loadSetting() {
		this.chkEnableCard.setSelected(ConfigProperties.cardReaderOpen());
		this.cmbTypeItems.setSelectedIndex(ConfigProperties.cardReaderModel());
		this.enableCardPanel.setVisible(this.chkEnableCard.isSelected());
	}

	/**
	 * 实例化
	 * 
	 * @return ICCardPanel
	 */
	public static ICCardPanel instance() {
		// Later calls return the existing panel as is, with any unsaved edits, because loadSetting
		// is not called here.
		if (icCardPanel == null) {
			icCardPanel = new ICCardPanel();
		}
		return icCardPanel;
	}

	private JButton btnCancel;
	private JButton btnConfirm;
	private JButton btnTest;
	private JButton btnReset;
	private JCheckBox chkEnableCard;
	private JComboBox<JOption> cmbTypeItems;
	private JPanel enableCardPanel;

}
