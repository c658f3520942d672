/*
 * Builds the settings screen as a row of titled group panels, each holding icon buttons, and picks
 * the button set for each group from the session's version, the user's identity value and
 * configuration flags. Each button's component name doubles as its command: one shared action
 * listener switches on that name to open a dialog, call the store open or close service, start an
 * external program or start an upgrade. Any name it does not match goes to MainPanel.changePanel
 * to switch screens. One shared mouse listener swaps a button's background on hover, and
 * instance() keeps one lazily built panel in a static field.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.BMPPaySetDialog;
import com.nortania.acumen.dialog.BichengPaySetDialog;
import com.nortania.acumen.dialog.BusinessDialog;
import com.nortania.acumen.dialog.CatererABCPaySetDialog;
import com.nortania.acumen.dialog.CatererMealSetDialog;
import com.nortania.acumen.dialog.ClearDataDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.DevicePaySetDialog;
import com.nortania.acumen.dialog.FlowRetentionSettingDialog;
import com.nortania.acumen.dialog.LanguageDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.MisPosSetDialog;
import com.nortania.acumen.dialog.OrderUploadDialog;
import com.nortania.acumen.dialog.PasswordCheckDialog;
import com.nortania.acumen.dialog.PasswordDialog;
import com.nortania.acumen.dialog.PhoneCheckDialog;
import com.nortania.acumen.dialog.PrintTemplateDialog;
import com.nortania.acumen.dialog.RustDeskSettingDialog;
import com.nortania.acumen.dialog.SaobeiInfoDialog;
import com.nortania.acumen.dialog.ScanCodeDialog;
import com.nortania.acumen.dialog.SignFacePaySetDialog;
import com.nortania.acumen.dialog.SuixingPaySetDialog;
import com.nortania.acumen.dialog.UnionPaySetDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.MD5Utils;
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
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置面板
 */
public class SettingPanel extends JPanel {

	/**
	 * Used only by the upgrade path, to log a failed launch of the upgrade program.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Cached panel returned by instance(); it stays null until the first call.
	 */
	private static SettingPanel settingPanel;

	public static final String COMPONENT_NAME = "SettingPanel";

	/**
	 * Base button background, shared by the builder and the mouse-exit handler so a button returns
	 * to the shade it started with; it matches the panel background set in the constructor.
	 */
	private static Color btnBColor = Utils.RGB(245);

	public SettingPanel() {
		super();
		this.setName(COMPONENT_NAME);
		// Places the group panels left to right with a 20 pixel horizontal gap and no vertical
		// gap.
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 0));
		this.initComponents();
		this.setBackground(Utils.RGB(245));
	}

	/**
	 * Each row in the arrays below is {translated label, component name used as the command, icon
	 * file name}. The chosen arrays are collected into a map keyed by group title, and one panel
	 * is built per key.
	 */
	private void initComponents() {
		// Same entries as the formal set below, minus its leading store food entry.
		final String[][] basisBtnValues =
				{
						{ I18n.t("菜品沽清"), "FoodCleanPanel", "菜品沽清.png" },

						{ I18n.t("挂账单位"), "CompanyInfoPanel", "挂账单位.png" },

						{ I18n.t("快餐牌号"), "SnackBrandPanel", "快餐牌号.png" },

						{ I18n.t("桌台列表"), "TableListPanel", "桌台列表.png" },

						{ I18n.t("理由"), "OperateReasonPanel", "理由.png" },

						{ I18n.t("菜品位置"), "FoodPositionPanel", "菜品位置.png" },

						{ I18n.t("桌台位置"), "TablePositionPanel", "table-position.png" }
				};
		//正式版-基础设置
		final String[][] formalBtnValues =
				{
						{ I18n.t("门店菜品"), "FoodInfoPanel", "菜品.png" },

						{ I18n.t("菜品沽清"), "FoodCleanPanel", "菜品沽清.png" },

						{ I18n.t("挂账单位"), "CompanyInfoPanel", "挂账单位.png" },

						{ I18n.t("快餐牌号"), "SnackBrandPanel", "快餐牌号.png" },

						{ I18n.t("桌台列表"), "TableListPanel", "桌台列表.png" },

						{ I18n.t("理由"), "OperateReasonPanel", "理由.png" },

						{ I18n.t("菜品位置"), "FoodPositionPanel", "菜品位置.png" },

						{ I18n.t("桌台位置"), "TablePositionPanel", "table-position.png" }
				};

		// Full checkout group with the extra payment entries; the free and caterer sets below are
		// its alternatives.
		final String[][] checkBtnValues =
				{
						{ I18n.t("收银设置"), "CheckoutSettingPanel", "收银设置.png" },

						{ I18n.t("收银外设"), "CheckoutEquipmentPanel", "收银外设.png" },

						{ I18n.t("扫呗支付"), "sweepSet", "扫呗支付.png" },

						{ I18n.t("银联支付"), "unionPaySet", "union-pay.png" },

						{ I18n.t("小草支付"), "devicePaySet", "grass-pay.png" },

						{ I18n.t("随行付"), "suixingPaySet", "suixing_pay_65.png" },

						{ I18n.t("必诚付"), "bichengPaySet", "bicheng_pay_40.png" },

						{ I18n.t("扫码点餐"), "ScanCodeSet", "扫码点餐.png" }
				};

		final String[][] freeBtnValues =
				{
						{ I18n.t("收银设置"), "CheckoutSettingPanel", "收银设置.png" },

						{ I18n.t("收银外设"), "CheckoutEquipmentPanel", "收银外设.png" },

						{ I18n.t("随行付"), "suixingPaySet", "suixing_pay_65.png" },

						{ I18n.t("扫码点餐"), "ScanCodeSet", "扫码点餐.png" }
				};

		final String[][] catererBtnValues =
				{
						{ I18n.t("收银设置"), "CheckoutSettingPanel", "收银设置.png" },

						{ I18n.t("收银外设"), "CheckoutEquipmentPanel", "收银外设.png" },

						{ I18n.t("扫码点餐"), "ScanCodeSet", "扫码点餐.png" },

						{ I18n.t("机构助餐点"), "orgConfig", "orgConfig.png" },

						{ I18n.t("农行主扫"), "abcPaySet", "abcPay.png" },

						{ I18n.t("BMP支付"), "bmpPaySet", "BMPPay.png" },

						{ I18n.t("银行卡支付"), "misPos", "misPos.png" },

						{ I18n.t("签约支付"), "signFacePay", "facePay-40.png" },

						{ I18n.t("本地人脸库"), "CatererUserFacePanel", "user-face.png" }
				};

		final String[][] printBtnValues =
				{
						{ I18n.t("打印机管理"), "PrinterSettingPanel", "打印机管理.png" },

						{ I18n.t("小票模板"), "PrintTemplatePanel", "收银模版.png" },

						{ I18n.t("打印区域"), "PrintAreaSettingPanel", "扫呗支付.png" },

						{ I18n.t("标签模板"), PrintLabelTemplatePanel.COMPONENT_NAME, "label-print.png" }
				};

		final String[][] meituanBtnValues =
				{
						{ I18n.t("营业时间"), "businessHours", "修改密码.png" },

						{ I18n.t("营业"), "business", "修改密码.png" },

						{ I18n.t("休息"), "rest", "修改密码.png" }
				};

		final String[][] priceBtnValues =
				{
						{ I18n.t("促销方案"), "FoodPromotionPanel", "菜品促销.png" },

						{ I18n.t("折扣方案"), "DiscountPlanPanel", "折扣方案.png" },

						{ I18n.t("计时方案"), "TableCategoryChargePanel", "计时收费.png" }
				};

		// Full merchant group, given only to identity 1; the three-entry set below is the reduced
		// alternative.
		final String[][] merchantValues =
				{
						{ I18n.t("员工档案"), "EmployeePanel", "员工管理.png" },

						{ I18n.t("商户菜品"), "MerchantFoodInfoPanel", "菜品档案.png" },

						{ I18n.t("菜品回收站"), "MerchantFoodRecycleBinPanel", "回收站.png" },

						{ I18n.t("币种档案"), "MoneyCategoryPanel", "币种档案.png" },

						{ I18n.t("支付记录"), "PaymentRecordPanel", "支付记录.png" },

						{ I18n.t("清除数据"), "clearData", "清除数据.png" },

						{ I18n.t("菜品口味"), "MerchantFoodTastePanel", "菜品.png" },

						{ I18n.t("升级日志"), SoftLogPanel.COMPONENT_NAME, "soft-update-log.png" }
				};

		final String[][] merchantBtnValues =
				{
						{ I18n.t("商户菜品"), "MerchantFoodInfoPanel", "菜品档案.png" },

						{ I18n.t("币种档案"), "MoneyCategoryPanel", "币种档案.png" },

						{ I18n.t("菜品口味"), "MerchantFoodTastePanel", "菜品.png" }
				};

		// Same as the next set plus a leading password-change entry; this one goes to users whose
		// identity is not 1.
		final String[][] systemBtnValues =
				{
						{ I18n.t("修改密码"), "updatePassword", "修改密码.png" },

						{ I18n.t("操作日志"), "OperateLogPanel", "操作日志.png" },

						{ I18n.t("营业时段"), "BusinessTimePanel", "消费时段.png" },

						{ I18n.t("菜单配置"), "MenuConfigPanel", "菜单配置.png" },

						{ I18n.t("数据同步"), "orderDateUpload", "传输 .png" },

						{ I18n.t("系统样式"), "SysStyleSettingsPanel", "sys-style.png" },

						{ I18n.t("主动升级"), "softwareUpdate", "softwareUpdate.png" },

						{ I18n.t("流水保留"), "flowRetention", "清除数据.png" }

				};

		final String[][] systemValues =
				{

						{ I18n.t("操作日志"), "OperateLogPanel", "操作日志.png" },

						{ I18n.t("营业时段"), "BusinessTimePanel", "消费时段.png" },

						{ I18n.t("菜单配置"), "MenuConfigPanel", "菜单配置.png" },

						{ I18n.t("数据同步"), "orderDateUpload", "传输 .png" },

						{ I18n.t("系统样式"), "SysStyleSettingsPanel", "sys-style.png" },

						{ I18n.t("主动升级"), "softwareUpdate", "softwareUpdate.png" },

						{ I18n.t("流水保留"), "flowRetention", "清除数据.png" }

				};

		final UserEntity userInfo = Session.getUserInfo();

		// Keys are shown as the group label text. HashMap has no fixed iteration order, so the
		// groups do not appear on screen in the order they are put below.
		final Map<String, String[][]> contentValue = new HashMap<>();

		// Formal version with identity below 5 gets the set that includes store food; for example
		// identity 3 gets formalBtnValues, while identity 5 or any trial session gets
		// basisBtnValues.
		if (Session.isFormalVersion()) {
			if (userInfo.getIdentity() < 5) {
				contentValue.put("基础设置", formalBtnValues);
			} else {
				contentValue.put("基础设置", basisBtnValues);
			}
		} else {
			//试用版
			contentValue.put("基础设置", basisBtnValues);
		}

		// Caterer model wins whenever checkCatererModel is true, because the first branch requires
		// it to be false. For example, a store whose FreeRegister equals Utils.ONE outside the
		// caterer model falls to freeBtnValues, and so does any store with showOtherPaymentSet
		// false.
		if (!Utils.ONE.equals(Session.getStoreSetting().getFreeRegister()) && ConfigProperties.getShowOtherPaymentSet() && !ConfigProperties.checkCatererModel()) {
			contentValue.put("收银", checkBtnValues);
		} else if (ConfigProperties.checkCatererModel()) {
			contentValue.put("收银", catererBtnValues);
		} else {
			contentValue.put("收银", freeBtnValues);
		}
		contentValue.put("打印机", printBtnValues);

		// Identity 1 gets the full merchant group and the system group without password change.
		// Everyone else gets a reduced merchant group only in caterer model, so outside that model
		// they see no merchant group at all.
		if (1 == userInfo.getIdentity()) {
			contentValue.put("系统", systemValues);
			contentValue.put("商户", merchantValues);
		} else {
			if (ConfigProperties.checkCatererModel()) {
				contentValue.put("商户", merchantBtnValues);
			}
			contentValue.put("系统", systemBtnValues);
		}
		contentValue.put("价格", priceBtnValues);

		// Every group panel has the same 1024 by 120 preferred size; buttons flow left with 10
		// pixel horizontal and 25 pixel vertical gaps.
		final Dimension panelSize = new Dimension(1024, 120);
		final FlowLayout panelLayout = new FlowLayout(FlowLayout.LEFT, 10, 25);

		// Fixed label width keeps the first button of each group at the same x position.
		final Dimension lblSize = new Dimension(130, 70);
		final Font lblFont = FontConfig.contourBoldFont_18;

		final Dimension btnSize = new Dimension(85, 70);

		// One instance of each listener serves every button; this works because the action
		// listener reads the source button's name and keeps no per-button state.
		final MouseListener btnMouse = new ButtonMouseListener();
		final ActionListener btnAction = new ButtonActionListener();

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

			// Buttons appear in array order within their group.
			for (String[] btnVal : contentValue.get(key)) {

				JButton btn = new JButton(btnVal[0]);
				// This name is the key that ButtonActionListener switches on, so it must match a
				// case there or a panel name that MainPanel.changePanel accepts.
				btn.setName(btnVal[1]);
				// Icon comes from the classpath folder /images/setting_panel_button_logo/, using
				// the third column as the file name, so that file must exist there.
				btn.setIcon(new ImageIcon(this.getClass().getResource("/images/setting_panel_button_logo/".concat(btnVal[2]))));
				// With these three settings the text sits centred under the icon.
				btn.setHorizontalTextPosition(SwingConstants.CENTER);
				btn.setVerticalAlignment(SwingConstants.CENTER);
				btn.setVerticalTextPosition(SwingConstants.BOTTOM);
				btn.setPreferredSize(btnSize);
				// Border off and opaque on let the background colour set here, and by the hover
				// listener, fill the whole button.
				btn.setBorderPainted(false);
				btn.setFocusable(false);
				btn.setBorder(null);
				btn.setOpaque(true);
				btn.setBackground(btnBColor);
				btn.setFont(FontConfig.baseFont);

				btn.addActionListener(btnAction);
				btn.addMouseListener(btnMouse);

				panel.add(btn);
			}
			add(panel);
		}
	}

	/**
	 * The groups are chosen from session and config state when the panel is first built; later
	 * calls return the same panel, so changes made after that first call are not reflected.
	 */
	public static SettingPanel instance() {
		if (settingPanel == null) {
			settingPanel = new SettingPanel();
		}
		return settingPanel;
	}

	/**
	 * Dispatches each button click by the button's component name; matched names open dialogs or
	 * run actions, and the rest become panel switches.
	 */
	class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {

			// The cast relies on this listener being attached only to the JButtons built in
			// initComponents.
			final String name = ((JButton) e.getSource()).getName();
			switch (name) {
				case "test" -> {
				}

				case "clearData" -> {
					ClearDataDialog.loadDialog();
				}
				case "flowRetention" -> {
					FlowRetentionSettingDialog.loadDialog();
				}
				case "rustDeskConfig" -> {
					RustDeskSettingDialog.loadDialog();
				}
				case "updatePassword" -> {

					final UserEntity userInfo = Session.getUserInfo();
					if (userInfo.getIdentity().equals(1)) {
						//老板需要验证手机验证码
						boolean accept = PhoneCheckDialog.loadDialog(String.valueOf(Session.getUserInfo().getMobile()), 2);
						if (accept) {
							PasswordDialog.loadDialog(Session.getUserInfo());
						}
					} else {
						PasswordDialog.loadDialog(Session.getUserInfo());
					}

				}
				case "sweepSet" -> {

					SaobeiInfoDialog.loadDialog();
				}
				case "unionPaySet" -> {
					UnionPaySetDialog.loadDialog();
				}
				case "devicePaySet" -> {
					DevicePaySetDialog.loadDialog();

				}
				case "suixingPaySet" -> {
					SuixingPaySetDialog.loadDialog();

				}
				case "bichengPaySet" -> {
					BichengPaySetDialog.loadDialog();

				}
				// Each of these entries is gated by a per-user flag from getUserThrones. Any value
				// other than Utils.ONE, including null, shows the no-permission message and
				// returns before the dialog opens.
				case "abcPaySet" -> {
					Integer catererAbcPay = Session.getUserThrones().getCatererAbcPay();
					if (!Utils.ONE.equals(catererAbcPay)) {
						MessageDialog.show(I18n.t("无权限操作"));
						return;
					}
					CatererABCPaySetDialog.loadDialog();

				}

				case "bmpPaySet" -> {
					Integer catererBmpPay = Session.getUserThrones().getCatererBmpPay();
					if (!Utils.ONE.equals(catererBmpPay)) {
						MessageDialog.show(I18n.t("无权限操作"));
						return;
					}
					BMPPaySetDialog.loadDialog();

				}
				case "misPos" -> {

					Integer catererMisPay = Session.getUserThrones().getCatererMisPay();
					if (!Utils.ONE.equals(catererMisPay)) {
						MessageDialog.show(I18n.t("无权限操作"));
						return;
					}
					MisPosSetDialog.loadDialog();

				}
				case "signFacePay" -> {

					Integer catererSignPay = Session.getUserThrones().getCatererSignPay();
					if (!Utils.ONE.equals(catererSignPay)) {
						MessageDialog.show(I18n.t("无权限操作"));
						return;
					}
					SignFacePaySetDialog.loadDialog();

				}
				case "orgConfig" -> {

					Integer catererOrgSet = Session.getUserThrones().getCatererOrgSet();
					if (!Utils.ONE.equals(catererOrgSet)) {
						MessageDialog.show(I18n.t("无权限操作"));
						return;
					}
					CatererMealSetDialog.loadDialog();

				}

				case "ScanCodeSet" -> {
					ScanCodeDialog.loadDialog(true);
				}
				case "businessHours" -> {
					BusinessDialog.loadDialog();
				}
				case "business" -> {
					// Opens the store through the remote call; on failure the returned message is
					// shown instead of the success text.
					BaseDto baseDto = MeituanSynchronized.mtShopOpen();
					if (baseDto.isSuccess()) {
						MessageDialog.show(I18n.t("开始营业"));
					} else {
						MessageDialog.show(baseDto.getMsg().toString());
					}
				}
				case "rest" -> {
					BaseDto shopClose = MeituanSynchronized.mtShopClose();
					if (shopClose.isSuccess()) {
						MessageDialog.show(I18n.t("开始休息"));
					} else {
						MessageDialog.show(shopClose.getMsg().toString());
					}

				}
				case "printModel" -> {
					PrintTemplateDialog.loadDialog();
				}

				// Only identity 1 or 2 may open the employee panel; anyone else sees the message,
				// and break leaves the switch without changing panel.
				case "EmployeePanel" -> {

					if (!Utils.ONE.equals(Session.getUserInfo().getIdentity()) &&
							!Utils.TWO.equals(Session.getUserInfo().getIdentity())) {
						MessageDialog.show(I18n.t("只有老板跟店长才能查看员工列表!"));
						break;
					}
					MainPanel.changePanel(name);
				}
				// Same identity 1 or 2 rule as the employee entry, written as if/else instead of
				// break.
				case "CheckoutSettingPanel" -> {
					if (!Utils.ONE.equals(Session.getUserInfo().getIdentity()) &&
							!Utils.TWO.equals(Session.getUserInfo().getIdentity())) {
						MessageDialog.show(I18n.t("只有老板跟店长才能进行收银设置!"));
					} else {
						MainPanel.changePanel(name);
					}
				}
				case "bangwo8StartUp" -> {
					// Tries each candidate path in order and opens the first one that is an
					// existing file, then returns. The message appears only when none match, and
					// the last entry is relative, so it resolves against the working directory.
					final String homePath = FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
					String[] softwarePath = {
							homePath.concat("“帮我吧”客户端.lnk"),
							homePath.concat("帮我吧.lnk"),
							"C:\\Program Files\\GNWay OSP\\UserClient\\UserClient.exe",
							"D:\\Program Files\\GNWay OSP\\UserClient\\UserClient.exe",
							"Software\\GNWay OSP\\UserClient\\UserClient.exe",
					};

					for (String path : softwarePath) {
						File programFile = new File(path);
						if (programFile.isFile()) {
							Common.openFile(programFile.getAbsolutePath());
							return;
						}
					}
					MessageDialog.show(I18n.t("未找到帮我吧!"));
				}
				case "sunLogin" -> {
					// When the executable is not at this path, the case ends without opening
					// anything or showing a message.
					String path = Config.absolutePath + "\\SunloginClient\\SunloginClient8.1.exe";
					File programFile = new File(path);
					if (programFile.isFile()) {
						Common.openFile(programFile.getAbsolutePath());
						return;
					}
				}
				case "handInput" -> {
					Common.openHandInput();
				}
				case "closeHandInput" -> {
					Common.closeHandInput();
				}
				case "orderDateUpload" -> {
					OrderUploadDialog.loadDialog();
				}
				case "softwareUpdate" -> {
					// Same permission-flag gate as the payment entries, using the software-update
					// flag.
					Integer softwareUpdate = Session.getUserThrones().getSoftwareUpdate();
					if (!Utils.ONE.equals(softwareUpdate)) {
						MessageDialog.show(I18n.t("无权限操作"));
						return;
					}

					//餐监委版本更新需校验当日密码
					if (ConfigProperties.checkCatererModel()) {
						// The check uses a member whose password is a digest of today's date in
						// yyyyMMdd form; the upgrade stops if PasswordCheckDialog reports a
						// mismatch.
						MemberInfoEntity memberInfoEntity = new MemberInfoEntity();
						memberInfoEntity.setPassword(MD5Utils.md5(DateUtils.nowDate("yyyyMMdd")));
						boolean memberPassword = PasswordCheckDialog.checkMemberPassword(memberInfoEntity);
						if (!memberPassword) {
							return;
						}
					}

					// 把本地版本号调低，重启后触发升级
					String curVersion = ConfigProperties.getCurVersion();
					// Worked example: a stored "245" is saved as "244"; when the parsed value is 0
					// the saved version becomes "240".
					Integer version = Utils.parseInteger(curVersion);
					if (version == 0) {
						version = 240;
					} else {
						version = version - 1;
					}
					// The lowered version is stored before the confirm dialog, so it stays lowered
					// even if the user declines the restart.
					ConfigProperties.setProperty(ConfigProperties.CUR_VERSION, String.valueOf(version));

					boolean show = ConfirmDialog.show(I18n.t("设置成功，确定马上重启软件生效"));
					if (show) {
						// Steps run in this order: send state ZERO, write the operation log, kill
						// the pid, launch the upgrade program, and exit only after that launch has
						// succeeded.
						ShopSynchronized.sendLocalHostName(Utils.ZERO);
						Common.addOperateLog(9, I18n.t("主动升级"), null, String.format(I18n.t("%s版本的升级"), curVersion));
						FileUtils.killPid();
						try {
							Runtime.getRuntime().exec(new String[] { Config.absolutePath.concat("\\yuchu.exe") });
						} catch (IOException ioException) {
							log.error("启动升级程序失败", ioException);
							// The program keeps running, so its pid file and online state are restored.
							FileUtils.createPidFile(Config.absolutePath + "/" + "db/app.pid");
							ShopSynchronized.sendLocalHostName(Utils.ONE);
							MessageDialog.show(I18n.t("启动升级程序失败"));
							return;
						}
						System.exit(0);
					}
				}
				case "language" -> {
					LanguageDialog.loadDialog();
				}
				// Every name not matched above, for example "FoodCleanPanel", is passed to
				// MainPanel.changePanel as the panel to show.
				default -> {
					MainPanel.changePanel(name);
				}
			}
		}
	}

	/**
	 * Hover feedback shared by all settings buttons: entering sets the selection background, and
	 * leaving restores btnBColor.
	 */
	class ButtonMouseListener extends HoverMouseListener {

		@Override
		public void mouseEntered(final MouseEvent e) {
			e.getComponent().setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		}

		@Override
		public void mouseExited(final MouseEvent e) {
			e.getComponent().setBackground(btnBColor);
		}
	}

}
