/*
 * Builds the settings page as bordered groups, each a bold title label followed by icon buttons. A
 * click is routed by the button's name. Some names open a dialog, check the user's identity first,
 * open or close the shop through MeituanSynchronized, or launch remote-support software. Any other
 * name goes to MainPanel.changePanel to switch pages. One instance is created lazily and shared
 * through instance(), while a shared hover listener swaps the button backgrounds.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.BusinessDialog;
import com.nortania.acumen.dialog.ClearDataDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.OrderUploadDialog;
import com.nortania.acumen.dialog.PasswordDialog;
import com.nortania.acumen.dialog.PrintTemplateDialog;
import com.nortania.acumen.dialog.SaobeiInfoDialog;
import com.nortania.acumen.dialog.ScanCodeDialog;
import com.nortania.acumen.dialog.SuixingPaySetDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置界面
 * 
 */
@SuppressWarnings("serial")
public class SettingPanel extends JPanel {
	// 日志打印
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/** 延迟加载 单例模式 */
	private static SettingPanel settingPanel;
	/**
	 * Created on the first call and reused afterwards; the public constructor can still make other
	 * instances.
	 */
	public static SettingPanel instance() {
		if (settingPanel == null)
			settingPanel = new SettingPanel();
		return settingPanel;
	}

	public static final String COMPONENT_NAME = "SettingPanel";// 组件名称
	/**
	 * The resting button colour, which ButtonMouseListener restores when the mouse leaves.
	 */
	private static Color btnBColor = Utils.RGB(245);

	/**
	 * 创建界面
	 */
	public SettingPanel() {
		this.setName(COMPONENT_NAME);
		setLayout(new FlowLayout(FlowLayout.LEFT, 20, 0));
		initComponents();
		setBackground(Utils.RGB(245));
	}

	/**
	 * Each row is {label, name, icon file}; the name is the routing key read by
	 * ButtonActionListener.
	 */
	private void initComponents() {
		// 设置基础按钮名称、跳转多界面名称、icon名称
		String[][] basisBtnValues = { 
				{ "员工档案", "EmployeePanel", "员工管理.png" },
				};
		String[][] checkBtnValues = { 
				{ "收银外设", "CheckoutEquipmentPanel", "收银外设.png" }, 
				{ "扫呗设置", "sweepSet", "扫呗支付.png" },
				{ "随行付", "suixingPaySet", "suixing_pay_65.png" }
				};
		String[][] printBtnValues = { { "打印机管理", "PrinterSettingPanel", "打印机管理.png" },
				{ "小票模板", "PrintTemplatePanel", "收银模版.png" } };
		String[][] systemBtnValues = { { "修改密码", "updatePassword", "修改密码.png" }, 
				{ "操作日志", "OperateLogPanel", "操作日志.png" },
				{ "启动向日葵", "sunLogin", "sunlogin.png" },
				{ "清除数据", "clearData", "清除数据.png" } };
		String[][] merchantBtnValues = {
				{ "币种档案", "MoneyCategoryPanel", "币种档案.png" },
				{ "清除数据", "clearData", "清除数据.png" } };

		// Groups appear in HashMap iteration order, which need not match the order of the put
		// calls.
		Map<String, String[][]> contentValue = new HashMap <String, String[][]>();
		contentValue.put("基础设置", basisBtnValues);
		contentValue.put("收银", checkBtnValues);
		contentValue.put("打印机", printBtnValues);
		contentValue.put("系统", systemBtnValues);

		// 面板参数
		Dimension panelSize = new Dimension(917, 120);
		FlowLayout panelLayout = new FlowLayout(FlowLayout.LEFT, 10, 25);
		// 设置标签参数
		Dimension lblSize = new Dimension(130, 70);
		Font lblFont = new Font("圆体", Font.BOLD, 18);
		// 设置按钮参数
		Dimension btnSize = new Dimension(85, 70);
		MouseListener btnMouse = new ButtonMouseListener();
		ActionListener btnAction = new ButtonActionListener();
		for (String key : contentValue.keySet()) {
			JPanel panel = new JPanel();
			panel.setPreferredSize(panelSize);
			panel.setBorder(App.Swing.BOMMON_BORDER);
			panel.setOpaque(false);
			panel.setLayout(panelLayout);
			JLabel lbl = new JLabel(key);
			lbl.setFocusable(false);
			lbl.setFont(lblFont);
			lbl.setPreferredSize(lblSize);
			panel.add(lbl);
			// Every group gets the same listener instances, so all routing goes through one
			// switch.
			for (String[] btnVal : contentValue.get(key)) {
				JButton btn = new JButton(btnVal[0]);
				btn.setName(btnVal[1]);
				// The icon comes from the classpath folder; if a file is missing, getResource
				// returns null and the ImageIcon constructor fails, which aborts building the
				// page.
				btn.setIcon(new ImageIcon(getClass().getResource("/images/setting_panel_button_logo/".concat(btnVal[2]))));
				btn.setHorizontalTextPosition(JButton.CENTER);
				btn.setVerticalAlignment(JButton.CENTER);
				btn.setVerticalTextPosition(JButton.BOTTOM);
				btn.setPreferredSize(btnSize);
				btn.setBorderPainted(false);
				btn.setFocusable(false);
				btn.setBorder(null);
				btn.setOpaque(true);
				btn.setBackground(btnBColor);
				btn.setFont(App.Swing.COMMON_FONT);
				btn.addActionListener(btnAction);
				btn.addMouseListener(btnMouse);
				panel.add(btn);
			}
			add(panel);
		}
	}

	// 按钮动作相应类
	class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The name set in initComponents selects the branch; names with no case of their own
			// fall through to default.
			String name = ((JButton) e.getSource()).getName();
			switch (name) {
			case "test":
				break;
			case "clearData":
				ClearDataDialog.loadDialog();//清除数据
				break;
			case "updatePassword":
				//老板不能在这里修改密码
				UserEntity userInfo = Session.getUserInfo();
				// Identity 1, named the owner by the message, is refused here before the password
				// dialog opens.
				if(userInfo.getIdentity().equals(1)) {
					MessageDialog.show("用户身份为老板不能在这里修改密码");
					return;
				}
				//修改密码
				PasswordDialog.loadDialog(Session.getUserInfo());
				break;
			case "sweepSet"://扫呗支付
				SaobeiInfoDialog.loadDialog();
				break;
			case "suixingPaySet"://随行付
				SuixingPaySetDialog.loadDialog();
				break;
			case "ScanCodeSet"://扫码点单
				ScanCodeDialog.loadDialog();
				break;
			case "businessHours":
				BusinessDialog.loadDialog();
				break;
			case "business":
				// On failure the service message is shown instead of the success text.
				BaseDto baseDto = MeituanSynchronized.mtShopOpen();
				if(baseDto.isSuccess()) MessageDialog.show("开始营业");
				else MessageDialog.show(baseDto.getMsg().toString());
				break;
			case "rest":
				BaseDto shopClose = MeituanSynchronized.mtShopClose();
				if(shopClose.isSuccess()) MessageDialog.show("开始休息");
				else MessageDialog.show(shopClose.getMsg().toString());
				break;
			case "printModel":
				PrintTemplateDialog.loadDialog();
				break;
			case "EmployeePanel":
				// Only identities Utils.ONE or Utils.TWO (owner or store manager, per the message)
				// pass. Common.hasArchivesUserView must then also allow the view.
				if (!(Utils.ONE.equals(Session.getUserInfo().getIdentity())||Utils.TWO.equals(Session.getUserInfo().getIdentity()))) {
					MessageDialog.show("只有老板跟店长才能查看员工列表!");
					return;
				}
				if(!Common.hasArchivesUserView()) return;
				MainPanel.changePanel(name);break;
			case "CheckoutSettingPanel":
				if (!(Utils.ONE.equals(Session.getUserInfo().getIdentity())||Utils.TWO.equals(Session.getUserInfo().getIdentity()))) {
					MessageDialog.show("只有老板跟店长才能进行收银设置!");
					return;
				}
				MainPanel.changePanel(name);
				break;
			case "sunLogin":
				//向日葵启动器先看是否有快捷方式
				String homePath=FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
				String[] softwarePath= {
						homePath.concat("\\向日葵.lnk"),
						homePath.concat("\\向日葵控制端.lnk"),
						"D:\\Program Files (x86)\\Oray\\SunLogin\\SunloginClient\\SunloginClient.exe",
						"C:\\Program Files (x86)\\Oray\\SunLogin\\SunloginClient\\SunloginClient.exe",
						Config.absolutePath+"\\SunloginClient\\SunloginClient8.1.exe"};
				for (String path : softwarePath) {
					File programFile=new File(path);
					if(programFile.isFile()) {
						Common.openFile(programFile.getAbsolutePath());
						return;
					}
				}
				// Reached only when none of the candidate paths is an existing file.
				MessageDialog.show("未找到帮我吧!");
				break;
			case "orderDateUpload"://上传外卖订单
				OrderUploadDialog.loadDialog();
				break;
			// Panel names such as CheckoutEquipmentPanel, PrinterSettingPanel, PrintTemplatePanel,
			// OperateLogPanel and MoneyCategoryPanel switch pages here.
			default:
				MainPanel.changePanel(name);break;
			}
		}
	}

	// 按钮鼠标盘旋背景相应类
	class ButtonMouseListener extends HoverMouseListener {
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover highlight uses the shared selection background from SelectListener.
			e.getComponent().setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(btnBColor);
		}
	}
}
