/*
 * Builds the settings panel for a serial-connected consume machine and keeps its choices in
 * ConfigProperties as they change. At construction, initComponents reads the stored enable flag,
 * model and port, and fills the controls from them. The port list comes from the ports SerialTool
 * reports. After that, toggling the checkbox or changing either combo writes straight back through
 * saveItem and savePort; there is no separate save step. The test button opens the selected port
 * at 9600 baud and sends a 0.01 order through ConsumeMachineTool. getInstance lazily creates one
 * panel and keeps it in a static field, so later callers reuse it.
 */
package com.nortania.base.panel;

import com.nortania.acumen.SerialPort.ConsumeMachineTool;
import com.nortania.acumen.SerialPort.SerialData;
import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class ConsumeMachinePanel extends JPanel{
	static final String COMPONENT_NAME =ConsumeMachinePanel.class.getSimpleName();
	/**
	 * Set only by getInstance. Panels built directly with the public constructor are not stored
	 * here.
	 */
	static ConsumeMachinePanel consumeMachinePanel;
	private JComboBox<JOption> cmbPort, cmbTypeItems;
	private JButton btnTest;
	private JCheckBox chkEnableCard;
	private JPanel enableCardPanel;
	
	/**
	 * Names the component with the simple class name, then builds every child control. Stored
	 * configuration is read once, during this build.
	 */
	public ConsumeMachinePanel(){
		super();
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	/**
	 * Creates the widgets, loads the stored state, registers listeners and lays everything out.
	 * The combo item listeners are added only after both combos have their initial selection.
	 * Because of that, restoring the stored model and port here does not write them back.
	 */
	private void initComponents() {
		JLabel jLabel1 = new JLabel();
		chkEnableCard = new JCheckBox();
		enableCardPanel = new JPanel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		this.cmbTypeItems = new JComboBox<>();
		this.cmbPort = new JComboBox<>();
		this.btnTest = new JButton();
		jLabel1.setFont(FontConfig.baseBoldFont_18);
		jLabel1.setText("消费机设置");

		chkEnableCard.setFont(FontConfig.baseFont_14);
		chkEnableCard.setText("启用消费机:");
		// Shows or hides the detail panel, records the flag in two ways and asks the shared
		// CheckoutSettingPanel to reload. It then saves the model and port currently shown, so
		// enabling stores those combo values even if the user never touched the combos.
		chkEnableCard.addActionListener((ActionEvent e) -> {
			enableCardPanel.setVisible(chkEnableCard.isSelected());
			ConfigProperties.updateConsumeMachine(chkEnableCard.isSelected());

			CheckoutSettingPanel.instance().loadConsumeMachine();
			ConfigProperties.setProperty(ConfigProperties.CONSUME_MACHINE_OPEN, String.valueOf(chkEnableCard.isSelected()));

			saveItem();
			savePort();
		});
		
		Boolean isView = ConfigProperties.consumeMachineOpen();
		String selectModel = ConfigProperties.consumeMachineModel();
		chkEnableCard.setSelected(isView);
		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText("名称:");
		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setText("端口:");

		// 选择消费机型
		JOption[] items = new JOption[] { new JOption("微校 POS 机", "0"), new JOption("新开普POS机", "1") };

		this.cmbTypeItems.setModel(items);
		// The stored model string is parsed into an index. This works because each option's value
		// equals its position: a stored "1" selects index 1, the second option.
		this.cmbTypeItems.setSelectedIndex(Utils.parseInteger(selectModel));

		// 选择串口
		String portName = ConfigProperties.consumeMachinePort();
		// If listing ports fails, a message is shown and the box holds only the "no port"
		// placeholder. The listeners, test button and layout below are still set up.
		try {
			List<String> ports = SerialTool.getComPortsWindows();
			// The box is cleared first, so combo indices line up with list indices for the restore
			// below.
			cmbPort.removeAllItems();

			if (Utils.isNotEmpty(ports)) {
				for (String portNamePos : ports) {
					cmbPort.addItem(new JOption(portNamePos, portNamePos));
				}
				// The saved port is restored only if it is still listed. With ports [COM1, COM3]
				// and "COM3" saved, index 1 is selected; if the saved port is missing, the
				// selection is not changed here.
				if(!Utils.isEmpty(portName) && ports.contains(portName)) {
					cmbPort.setSelectedIndex(ports.indexOf(portName));
				}
			} else {
				// The placeholder's value is empty. savePort therefore ignores it, and the test
				// button rejects it.
				cmbPort.addItem(new JOption("没有可用串口", ""));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageDialog.show("DLL缺失");
			cmbPort.removeAllItems();
			cmbPort.addItem(new JOption("没有可用串口", ""));
		}

		// Every item event on the model combo rewrites the stored model from the current
		// selection.
		this.cmbTypeItems.addItemListener(e -> {
			saveItem();
		});

		this.cmbPort.addItemListener(e -> {
			savePort();
		});

		btnTest.setText("测试");
		btnTest.setForeground(Color.WHITE);
		btnTest.setBackground(App.Swing.COMMON_GREEN);
		// The test only runs when the selected port value is non-empty. On success the user is
		// asked to check that the machine shows 0.01. Each failure type gets its own message, and
		// any other exception ends in the last catch.
		btnTest.addActionListener(e -> {
			String selectItemStringValue = cmbPort.getSelectItemStringValue();
			if(Utils.isNotEmpty(selectItemStringValue)) {
				try{
					SerialData.openSerial(selectItemStringValue, "9600");
					ConsumeMachineTool.pcOrder(BigDecimal.valueOf(0.01));
					MessageDialog.show("连接消费机成功，查看消费机是否展示0.01元");
				} catch (UnsupportedCommOperationException e1) {
					e1.printStackTrace();
					MessageDialog.show("不支持的通讯操作异常");
				} catch (PortInUseException e1) {
					e1.printStackTrace();
					MessageDialog.show("端口使用异常");
				} catch (NoSuchPortException e1) {
					e1.printStackTrace();
					MessageDialog.show("没有这样的端口");
				}catch (Exception e1) {
					e1.printStackTrace();
					MessageDialog.show("太多监听");
				}
			}else{
				MessageDialog.show("先选择有效端口");				
			}
		});

		// The detail panel starts in the visibility that matches the stored enable flag.
		enableCardPanel.setVisible(chkEnableCard.isSelected());
		// The labels sit in one column and both combos are fixed at 180 wide. The test button is
		// 80 wide, and a stretchable trailing gap absorbs the extra width.
		GroupLayout enableCardPanelLayout = new GroupLayout(enableCardPanel);
		enableCardPanel.setLayout(enableCardPanelLayout);
		enableCardPanelLayout.setHorizontalGroup(enableCardPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						enableCardPanelLayout.createSequentialGroup()
								.addGroup(
										enableCardPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(cmbTypeItems, GroupLayout.PREFERRED_SIZE, 180,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbPort, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18).addGroup(enableCardPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addGroup(enableCardPanelLayout.createSequentialGroup().addComponent(btnTest,
												GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
								.addGap(0, 256, Short.MAX_VALUE)));
		enableCardPanelLayout.setVerticalGroup(
				enableCardPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(enableCardPanelLayout.createSequentialGroup()
								.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(btnTest, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addGroup(enableCardPanelLayout
										.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(cmbTypeItems, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)))
				.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(enableCardPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbPort, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(ComponentPlacement.UNRELATED)));

		// The 100-wide title sits on the left, with the checkbox stacked above the detail panel to
		// its right. The final vertical gap (at least 359) pushes the content to the top.
		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addContainerGap().addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(contentPanelLayout.createSequentialGroup().addComponent(chkEnableCard)
												.addContainerGap())
										.addComponent(enableCardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(chkEnableCard, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(enableCardPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, 359, Short.MAX_VALUE)));
	}
	
	/**
	 * Persists the selected model's value only when it is non-empty. Both model options carry
	 * non-empty values.
	 */
	private void saveItem() {
		String stringValue = this.cmbTypeItems.getSelectedItem().getStringValue();
		if(Utils.isNotEmpty(stringValue)) {
			ConfigProperties.setProperty(ConfigProperties.CONSUME_MACHINE_MODEL, stringValue);
		}
	}

	/**
	 * The empty placeholder value is skipped, so the previously saved port survives when no ports
	 * are found.
	 */
	private void savePort() {
		String stringValue = this.cmbPort.getSelectedItem().getStringValue();
		if(Utils.isNotEmpty(stringValue)) {
			ConfigProperties.setProperty(ConfigProperties.CONSUME_MACHINE_PORT, stringValue);
		}
	}

	/**
	 * The first call builds the panel, and every later call returns that same panel. Its controls
	 * therefore reflect the configuration as it was on that first call.
	 */
	public static ConsumeMachinePanel getInstance() {
		if(consumeMachinePanel == null) {
			consumeMachinePanel = new ConsumeMachinePanel();
		}
		return consumeMachinePanel;
	}

}
