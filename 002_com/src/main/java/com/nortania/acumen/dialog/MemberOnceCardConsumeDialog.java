/*
 * Shows a dialog for spending uses from a member's once-card projects and records each use. The
 * static loadDialog stores the member, the member id to query and a fresh project map in static
 * fields, then builds the dialog, whose content panel reads them. The panel loads the member's
 * projects, keys each by project code and initial shop id, and fills a combo box with those keys.
 * Confirm then checks the SMS code or password and the count, subtracts it from the project, and
 * sends it to the server. On success it prints a receipt.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class MemberOnceCardConsumeDialog extends JBaseDialog2 {
	private JPanel cententPanel;
	private JScrollPane jScrollPane1;
	private JLabel jlbBalanceNumber;
	private JLabel jlbOnceCardName;
	private JLabel jlbProjectName;
	private JLabel jlbRemark;
	private JLabel jlbUseNumber;
	private JLabel jlbMemberName;
	
	private JTextField txtShopName;
	private JLabel lblShopName;
	private JTextArea jtaRemark;
	private JTextField jtfBalanceNumber;
	private JTextField jtfUseNumber;

	private JComboBox<JOption> jcbProjectName;
	/**
	 * Static fields carry the member, query id, project map and project list from loadDialog into
	 * the instance, so loadDialog must run before the dialog is built.
	 */
	private static MemberInfoDto memberInfoDto;
	private static Integer memberId;
	/**
	 * Keys are projectCode + "_" + initShopId, matching the combo option values so a selected
	 * option finds its project.
	 */
	private static Map<String, MemberOnceCardProjectEntity> map;
	/**
	 * Result of the last verification, written by the SMS dialog callback and read by the confirm
	 * handler.
	 */
	private static boolean isFlag = false;
	
	private static List<MemberOnceCardProjectEntity> memberOnceCardProjectEntities;
	/**
	 * 会员次卡消费载入
	 * 
	 */
	public static void loadDialog(MemberInfoDto obj) {
		memberInfoDto = obj;
		map = new HashMap<>();
		memberOnceCardProjectEntities = new ArrayList<>();
		// For the card type equal to Utils.ONE, projects are looked up under the id parsed from
		// relationIds instead of the member's own id.
		if (Utils.ONE.equals(obj.getMemberCardType())) {
			memberId = Utils.parseInteger(obj.getRelationIds());
		} else {
			memberId = obj.getMemberId();
		}
		
		// The new dialog is not kept; everything after this happens in its listeners.
		new MemberOnceCardConsumeDialog(I18n.t("次卡消费"));
	}

	protected MemberOnceCardConsumeDialog(String title) {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		cententPanel = new JPanel();
		jlbOnceCardName = new JLabel();
		jlbProjectName = new JLabel();
		jlbBalanceNumber = new JLabel();
		jlbUseNumber = new JLabel();
		jlbRemark = new JLabel();
		jlbMemberName = new JLabel();
		jtfBalanceNumber = new JTextField();
		jtfUseNumber = new JTextField();
		jScrollPane1 = new JScrollPane();
		jtaRemark = new JTextArea();
		jcbProjectName = new JComboBox<>();
		txtShopName = new JTextField();
		lblShopName = new JLabel();
		
		txtShopName.setFont(FontConfig.baseFont_18);
		txtShopName.setEditable(false);
		txtShopName.setText("");
		lblShopName.setFont(FontConfig.baseFont_18);
		lblShopName.setText(I18n.t("所属门店："));

		jlbOnceCardName.setFont(FontConfig.baseFont_18);
		jlbOnceCardName.setText(I18n.t("会员名称："));

		jlbProjectName.setFont(FontConfig.baseFont_18);
		jlbProjectName.setText(I18n.t("项目名称："));

		jlbBalanceNumber.setFont(FontConfig.baseFont_18);
		jlbBalanceNumber.setText(I18n.t("剩余数量："));

		jlbUseNumber.setFont(FontConfig.baseFont_18);
		jlbUseNumber.setText(I18n.t("使用数量："));

		jlbRemark.setFont(FontConfig.baseFont_18);
		jlbRemark.setText(I18n.t("消费备注："));

		jtfBalanceNumber.setFont(FontConfig.baseFont_14);

		jtfUseNumber.setFont(FontConfig.baseFont_14);
		jtaRemark.setLineWrap(true);
		jtaRemark.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jtaRemark);
		jtfBalanceNumber.setEditable(false);
		NumberSmallDialog.bindListenerForSelectAll(jtfUseNumber, false);
		// The use count starts at 1, so one use is spent unless the user edits it.
		jtfUseNumber.setText("1");
		jlbMemberName.setText(memberInfoDto.getMemberName());
		jlbMemberName.setFont(FontConfig.baseFont_18);
		jlbMemberName.setForeground(Color.RED);
		
		// The query sends memberId, the literal string "createTime" under the key createTime, and
		// balanceCount 0, unchanged.
		JSONObject paramJson = new JSONObject();
		paramJson.put("memberId", memberId);
		paramJson.put("createTime", "createTime");
		paramJson.put("balanceCount", 0);
		List<MemberOnceCardProjectEntity> javaList = MemberSynchronized.selectOnceCardProject(paramJson);
		// If the query returns nothing, the list stays the empty ArrayList set in loadDialog, and
		// the else branch below shows the "no projects" message.
		if (!Utils.isEmpty(javaList)) {
			memberOnceCardProjectEntities = javaList.stream().filter(item -> MemberSynchronized.isMatch(item))
					.collect(Collectors.toList());
		}
		if (!Utils.isEmpty(memberOnceCardProjectEntities)) {
			for (MemberOnceCardProjectEntity memberOnceCardProjectEntity : memberOnceCardProjectEntities) {
				// The same project at two shops gets two entries, e.g. code P01 at shops 3 and 7
				// gives keys "P01_3" and "P01_7". Two projects with the same key keep only the
				// later one in the map, but both still appear in the combo.
				map.put(memberOnceCardProjectEntity.getProjectCode() + "_" + memberOnceCardProjectEntity.getInitShopId(),
						memberOnceCardProjectEntity);
			}
			JOption[] options = memberOnceCardProjectEntities.stream().map(e -> new JOption(e.getProjectName(),
					e.getProjectCode() + "_" + e.getInitShopId())).toArray(JOption[]::new);
			jcbProjectName.setModel(options);
			// The first project is shown directly because the selection listener is added only
			// afterwards and does not fill these fields for this initial choice.
			jcbProjectName.setSelectedIndex(0);
			txtShopName.setText(memberOnceCardProjectEntities.get(0).getInitShopName());
			jtfBalanceNumber.setText(Utils.toString(memberOnceCardProjectEntities.get(0).getBalaceCount()));
		} else {
			// With no projects, the combo stays empty and the dialog still opens.
			MessageDialog.show(I18n.t("还没有项目，快去办理次卡项目"));
		}

		// On each selection, balance and shop are refreshed from the map; an unknown key leaves
		// the previous values in place.
		jcbProjectName.addActionListener (e -> {
			JOption option = jcbProjectName.getSelectedItem();
			String value = (String) option.getValue();
			MemberOnceCardProjectEntity projectEntity = map.get(value);
			if (projectEntity != null) {
				jtfBalanceNumber.setText(Utils.toString(projectEntity.getBalaceCount()));
				txtShopName.setText(projectEntity.getInitShopName());
			}
		});
		btnConfirm.addActionListener(e -> {
			JOption option = jcbProjectName.getSelectedItem();
			// An empty combo gives a null option, which is reported as "select a project" instead
			// of being dereferenced.
			String value = option == null ? null : option.getStringValue();
			if (Utils.isEmpty(value)) {
				MessageDialog.show(I18n.t("请选择一个项目进行消费！"));
				return;
			}
			MemberOnceCardProjectEntity projectEntity = map.get(value);
			if (projectEntity == null) {
				MessageDialog.show(I18n.t("请选择一个项目进行消费！"));
			} else {
				Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
				// Verification passes by default; it is required below only when the setting
				// equals Utils.ONE and the member has a phone number.
				isFlag = true; // 不需要验证码
				if (Utils.ONE.equals(isSend) && Utils.isNotEmpty(memberInfoDto.getMemberPhone())) {
					isFlag = false;
					// isFlag is cleared first and read right after loadDialog returns, so only a
					// success reported through the callback by then lets the consume continue.
					SendSmsVerifyDialog.loadDialog(flag -> isFlag = flag, memberInfoDto);
					if (!isFlag) {
						MessageDialog.show(I18n.t("请校验验证码！"));
						return;
					}
				} else {				
					// Without SMS verification, a failed or cancelled member password check ends
					// the handler with no change.
					if(!PasswordCheckDialog.checkMemberPassword(memberInfoDto)){
						return ;
					}				
				}
				
				Integer useNum = Utils.parseInteger(jtfUseNumber.getText());
				// The balance is read back from its read-only field, which shows the balance of
				// the selected project.
				Integer becount = Utils.parseInteger(jtfBalanceNumber.getText());
				// The count must be positive and not above the balance, e.g. balance 5 accepts 1
				// to 5 and rejects 0 or 6.
				if ((useNum > 0) && becount >= useNum) {
					String remark = jtaRemark.getText();
					MemberOnceCardProjectEntity proEntity = map.get(value);
					// The use is recorded as a negative count, and the balance is lowered in
					// memory before sending; with balance 5 and use 2, userCount becomes -2 and
					// the balance becomes 3.
					proEntity.setUserCount(useNum * -1);
					proEntity.setBalaceCount(proEntity.getBalaceCount() - useNum);
					proEntity.setRemark(remark);
					JSONObject obj = MemberSynchronized.insertMemberProjectOnce(proEntity);
					// Only a returnCode of "ok" counts as success; any other result shows the
					// server's message.
					if ("ok".equals(obj.getString("returnCode"))) {
						MessageDialog.show(I18n.t("消费成功，剩余") + proEntity.getBalaceCount() + I18n.t("次"));
						// The receipt uses the option text as the project name, along with the new
						// balance, the count used and the current time.
						Printer.memberOnceCardProjectConsume(memberInfoDto.getCardNo(), memberInfoDto.getMemberName(),
								option.getText(), proEntity.getBalaceCount(), useNum, new Date(), null);
					} else {
						MessageDialog.show(obj.getString("message"));
					}
					// The dialog closes after both success and failure messages, but stays open
					// when the count check below fails.
					dispose();
				} else {
					MessageDialog.show(I18n.t("使用次数必须大于0或者使用次数不能大于剩余次数!"));
				}
			}

		});

		// Each row is a label followed by its field: member name 180 wide, the other fields 200
		// wide, and the remark area 300 wide.
		GroupLayout cententPanelLayout = new GroupLayout(cententPanel);
		cententPanel.setLayout(cententPanelLayout);
		cententPanelLayout.setHorizontalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(cententPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbOnceCardName)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(jlbMemberName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbProjectName)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jcbProjectName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(lblShopName).addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbBalanceNumber).addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(jtfBalanceNumber, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbUseNumber).addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jtfUseNumber, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbRemark).addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Rows are 35 high with 18-pixel gaps. The remark scroll pane starts at 120 and takes any
		// extra height.
		cententPanelLayout.setVerticalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(cententPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbOnceCardName)
								.addComponent(jlbMemberName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbProjectName)
								.addComponent(jcbProjectName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblShopName).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbBalanceNumber)
								.addComponent(jtfBalanceNumber, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
                        .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbUseNumber).addComponent(jtfUseNumber, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbRemark).addContainerGap())
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))));
		return cententPanel;
	}
}
