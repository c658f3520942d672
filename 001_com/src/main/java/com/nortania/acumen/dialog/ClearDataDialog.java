/*
 * Shows a dialog where the user ticks which records to wipe (members, commodities, employees) and
 * which member figures to reset (balance, points), then runs each ticked action only after a
 * confirmation prompt and an SMS verification. contentPanel builds the check boxes into two
 * grouped panels and then calls bindListener, which attaches the confirm handler. That handler
 * reads the same check boxes twice: once to build the confirmation text, and again after
 * verification to decide which ClearDateSynchronized calls to run, in a fixed order. Each outcome
 * goes into one HTML summary and the operation log.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ClearDateSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 清除数据页面
 */
public class ClearDataDialog extends JBaseDialog2 {

	/**
	 * Title handed to the base dialog by the constructor.
	 */
	private static final String title = "清除数据";

	/**
	 * The new instance is not kept; callers go through here rather than the constructor.
	 */
	public static void loadDialog() {
		new ClearDataDialog();
	}

	protected ClearDataDialog() {
		super(title);
		this.initComponents();
	}

	/**
	 * Record-set boxes placed in panelFile; the confirm handler reads them both before and after
	 * verification.
	 */
	private JCheckBox ckbMember;
	private JCheckBox ckbCommodity;

	private JCheckBox ckbEmployee;
	/**
	 * Reset boxes placed in panelInit.
	 */
	private JCheckBox ckbMemberBalance;

	private JCheckBox ckbMemberIntegral;

	private JPanel panelFile;
	private JPanel panelInit;
	/**
	 * Created and laid out beside the headings, but hidden at the end of contentPanel and given no
	 * listener here.
	 */
	private JToggleButton toggleBtnFile;
	private JToggleButton toggleBtnInit;

	/**
	 * 内容面板
	 * 
	 * @return JPanel
	 */
	@Override
	protected Component contentPanel() {
		// Creates every widget first, then styles them, then nests the two option panels under
		// their heading labels. The fields must be assigned before bindListener runs at the end,
		// because its handler reads them.
		JPanel panelContent = new JPanel();

		JLabel lblFile = new JLabel();
		JLabel lblInit = new JLabel();
		toggleBtnFile = new JToggleButton();
		toggleBtnInit = new JToggleButton();
		panelFile = new JPanel();
		ckbMember = new JCheckBox();
		ckbCommodity = new JCheckBox();
		ckbEmployee = new JCheckBox();
		panelInit = new JPanel();
		ckbMemberBalance = new JCheckBox();
		ckbMemberIntegral = new JCheckBox();

		// Headings use size 22; toggles and check boxes below use size 18.
		lblFile.setFont(new Font("宋体", Font.PLAIN, 22)); // NOI18N
		lblFile.setForeground(App.Swing.COMMON_ORANGE);
		lblFile.setText("档案数据");

		lblInit.setFont(new Font("宋体", Font.PLAIN, 22)); // NOI18N
		lblInit.setForeground(App.Swing.COMMON_ORANGE);
		lblInit.setText("初始化数据");

		toggleBtnFile.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N

		toggleBtnInit.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N

		ckbMember.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N
		ckbMember.setText("会员档案");

		ckbCommodity.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N
		ckbCommodity.setText("商品档案");

		ckbEmployee.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N
		ckbEmployee.setText("员工档案");

		// Indents the three record boxes 24 px and stacks them with 10 px gaps.
		GroupLayout panelFileLayout = new GroupLayout(panelFile);
		panelFile.setLayout(panelFileLayout);
		panelFileLayout.setHorizontalGroup(panelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelFileLayout.createSequentialGroup().addGap(24, 24, 24)
						.addGroup(panelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(ckbMember).addComponent(ckbCommodity).addComponent(ckbEmployee))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelFileLayout.setVerticalGroup(panelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelFileLayout.createSequentialGroup().addContainerGap().addGap(10, 10, 10)
						.addComponent(ckbMember).addGap(10, 10, 10).addComponent(ckbCommodity).addGap(10, 10, 10)
						.addComponent(ckbEmployee).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		ckbMemberBalance.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N
		ckbMemberBalance.setText("会员余额初始化");

		ckbMemberIntegral.setFont(new Font("宋体", Font.PLAIN, 18)); // NOI18N
		ckbMemberIntegral.setText("会员积分初始化");

		GroupLayout panelInitLayout = new GroupLayout(panelInit);
		panelInit.setLayout(panelInitLayout);
		panelInitLayout.setHorizontalGroup(panelInitLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelInitLayout.createSequentialGroup().addGap(24, 24, 24)
						.addGroup(panelInitLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(ckbMemberBalance).addComponent(ckbMemberIntegral))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelInitLayout.setVerticalGroup(panelInitLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelInitLayout.createSequentialGroup().addContainerGap().addComponent(ckbMemberBalance)
						.addGap(10, 10, 10).addComponent(ckbMemberIntegral)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		GroupLayout panelContentLayout = new GroupLayout(panelContent);
		panelContent.setLayout(panelContentLayout);
		panelContentLayout.setHorizontalGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(panelContentLayout.createSequentialGroup().addContainerGap()
						.addGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(panelFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(panelContentLayout.createSequentialGroup()
										.addGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addGroup(panelContentLayout.createSequentialGroup().addComponent(lblInit)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(toggleBtnInit))
												.addGroup(panelContentLayout.createSequentialGroup().addComponent(lblFile)
														.addGap(69, 69, 69).addComponent(toggleBtnFile)))
										.addContainerGap(237, Short.MAX_VALUE))
								.addComponent(panelInit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))));
		// Fixes panelFile at 125 px and panelInit at 85 px high, each below its heading row.
		panelContentLayout.setVerticalGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, panelContentLayout.createSequentialGroup().addContainerGap()
						.addGroup(
								panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblFile)
										.addComponent(toggleBtnFile))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(panelFile,
								GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblInit)
								.addComponent(toggleBtnInit))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(panelInit, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGap(0, 0, 0)));

		// Only the heading labels stay visible above each panel.
		toggleBtnInit.setVisible(false);
		toggleBtnFile.setVisible(false);
		bindListener();
		return panelContent;
	}

	/**
	 * Confirm flow: describe the selection, confirm, pick the account to verify, run SMS
	 * verification, then act only if the verification flag came back true.
	 */
	protected void bindListener() {
		btnConfirm.addActionListener(e -> {
			// With member and balance ticked this yields "[删除会员档案,初始化会员余额]"; with nothing ticked
			// it stays "[]".
			StringJoiner joiner = new StringJoiner(",", "[", "]");
			if (ckbMember.isSelected()) {
				joiner.add("删除会员档案");
			}
			if (ckbCommodity.isSelected()) {
				joiner.add("删除商品档案");
			}
			if (ckbEmployee.isSelected()) {
				joiner.add("删除员工档案");
			}
			if (ckbMemberBalance.isSelected()) {
				joiner.add("初始化会员余额");
			}
			if (ckbMemberIntegral.isSelected()) {
				joiner.add("初始化会员积分");
			}
			// An empty joiner prints as "[]", length 2, so any ticked box makes it longer and
			// reaches the confirmation.
			if (joiner.toString().length() > 2) {
				boolean show = ConfirmDialog.show(String.format("确定删除%s吗，一旦删除不可恢复", joiner.toString()));
				if (show) {
					// Starts as the session user and is replaced by the first stored user whose
					// identity equals Utils.ONE. If none matches, the session user is verified and
					// named in the logs.
					UserEntity adminUser = Session.getUserInfo();
					List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
					for (UserEntity userEntity : userEntities) {
						Integer identity = userEntity.getIdentity();
						if (Utils.ONE.equals(identity)) {// 管理员
							adminUser = userEntity;
							break;
						}
					}
					// Carries the chosen account's id and mobile to the SMS dialog; the mobile
					// goes through String.valueOf.
					UserPhoneEntity phoneEntity = new UserPhoneEntity();
					phoneEntity.setId(adminUser.getId());
					phoneEntity.setPhone(String.valueOf(adminUser.getMobile()));
					// A map holds the result because the lambda cannot assign a local variable. It
					// starts false, so a callback that never fires counts as failed verification.
					Map<String, Boolean> map = new HashMap<>();
					map.put("isFlag", false);
					SendSmsVerifyDialog.loadDialog(flag -> map.put("isFlag", flag), phoneEntity);
					Boolean isFlag = map.get("isFlag");
					if (isFlag) {
						// Collects one <p> line per executed action so the final dialog lists them
						// all.
						StringJoiner stringJoiner = new StringJoiner("", "<html>", "</html>");
						if (ckbMember.isSelected()) {
							// Member records are cleared only through the synchronizer. Success
							// means "code" equals Utils.ZERO; otherwise the returned "message"
							// goes into the log text.
							JSONObject jsonObject = ClearDateSynchronized.clearMemberFile();
							Integer code = jsonObject.getInteger("code");
							if (Utils.ZERO.equals(code)) {
								stringJoiner.add("<p>清除全部会员-成功</p>");
								Common.addOperateLog(2, "清除-会员档案", 0, adminUser.getId(), null, String.format("清除全部会员-成功"),
										"");
							} else {
								stringJoiner.add("<p>清除全部会员-失败</p>");
								Common.addOperateLog(2, "清除-会员档案", 0, adminUser.getId(), null,
										String.format("清除全部会员-失败【%s】", jsonObject.getString("message")), "");
							}
						}
						if (ckbCommodity.isSelected()) {
							// Here success means "returnCode" is "ok", and only then is the local
							// commodity table emptied. A remote failure leaves local data
							// untouched.
							JSONObject jsonObject = ClearDateSynchronized.clearCommodityFile();
							String code = jsonObject.getString("returnCode");
							if ("ok".equals(code)) {
								GetSqlite.getCommdityService().deleteAll();
								stringJoiner.add("<p>清除全部商品-成功</p>");
								Common.addOperateLog(2, "清除-商品档案", 0, adminUser.getId(), null,
										String.format("清除全部商品-成功"), "");
							} else {
								stringJoiner.add("<p>清除全部商品-失败</p>");
								Common.addOperateLog(2, "清除-商品档案", 0, adminUser.getId(), null,
										String.format("清除全部商品-失败【%s】", jsonObject.getString("message")), "");
							}
						}
						if (ckbEmployee.isSelected()) {
							JSONObject jsonObject = ClearDateSynchronized.clearEmployee();
							String code = jsonObject.getString("returnCode");
							if ("ok".equals(code)) {
								// Removes only non-administrator users locally, so the account
								// picked above survives.
								GetSqlite.getUserService().deleteUnAdminUser();
								stringJoiner.add("<p>清除非管理员员工-成功</p>");
								Common.addOperateLog(2, "清除-员工档案", 0, adminUser.getId(), null,
										String.format("清除非管理员员工-成功"), "");
							} else {
								stringJoiner.add("<p>清除非管理员员工-失败</p>");
								Common.addOperateLog(2, "清除-员工档案", 0, adminUser.getId(), null,
										String.format("清除非管理员员工-失败【%s】", jsonObject.getString("message")),
										"");
							}
						}
						if (ckbMemberBalance.isSelected()) {
							// Same "code" equals Utils.ZERO check as the member branch, with no
							// local table change.
							JSONObject jsonObject = ClearDateSynchronized.initMemberBalance();
							Integer code = jsonObject.getInteger("code");
							if (Utils.ZERO.equals(code)) {
								stringJoiner.add("<p>会员余额初始化-成功</p>");
								Common.addOperateLog(2, "清除-会员余额初始化", 0, adminUser.getId(), null,
										String.format("会员余额初始化-成功"), "");
							} else {
								stringJoiner.add("<p>会员余额初始化-失败</p>");
								Common.addOperateLog(2, "清除-会员余额初始化", 0, adminUser.getId(), null,
										String.format("会员余额初始化-失败【%s】", jsonObject.getString("message")),
										"");
							}
						}
						if (ckbMemberIntegral.isSelected()) {
							// Same pattern again for points; it runs last, after any deletions
							// above.
							JSONObject jsonObject = ClearDateSynchronized.initMemberIntegral();
							Integer code = jsonObject.getInteger("code");
							if (Utils.ZERO.equals(code)) {
								stringJoiner.add("<p>会员积分初始化-成功</p>");
								Common.addOperateLog(2, "清除-会员积分初始化", 0, adminUser.getId(), null,
										String.format("会员积分初始化-成功"), "");
							} else {
								stringJoiner.add("<p>会员积分初始化-失败</p>");
								Common.addOperateLog(2, "清除-会员积分初始化", 0, adminUser.getId(), null,
										String.format("会员积分初始化-失败【%s】", jsonObject.getString("message")),
										"");
							}
						}
						// The summary is shown and the window closed only on the verified path.
						// Declining the prompt or failing verification leaves the dialog open.
						ConfirmDialog.show(stringJoiner.toString());
						this.dispose();
					}
				}
			} else {
				// Reached when the joiner is still "[]".
				MessageDialog.show("请选择需要删除的模块");
			}
		});
	}
}
