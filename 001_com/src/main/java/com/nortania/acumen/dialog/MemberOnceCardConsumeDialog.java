/*
 * Runs the dialog for spending uses from a member's once-card projects. loadDialog checks the
 * operator's permission, resets the static state and resolves the member id, then constructs the
 * dialog. contentPanel reads that static state, so loadDialog has to run first. contentPanel loads
 * and filters the member's projects into a combo box and a key-to-entity map, and wires two
 * listeners to them. On confirm, the selection is checked, optional SMS verification runs and the
 * count is validated. The selected entity is then decremented and synced online, a result message
 * and a deferred receipt follow, and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class MemberOnceCardConsumeDialog extends JBaseDialog2 {

	private JPanel cententPanel;
	private JScrollPane jScrollPane1;
	private JLabel jlbBalanceNumber;
	private JLabel jlbOnceCardName;
	private JLabel jlbProjectName;
	private JLabel jlbRemark;
	private JLabel jlbUseNumber;
	private JTextField txtShopName;
	private JLabel lblShopName;
	private JLabel jlbMemberName;
	private JTextArea jtaRemark;
	private JTextField jtfBalanceNumber;
	private JTextField jtfUseNumber;
	private JComboBox<JOption> jcbProjectName;
	/**
	 * Static fields are shared between loadDialog and contentPanel and outlive each dialog, so
	 * loadDialog replaces them on every open.
	 */
	private static MemberInfoDto memberInfoDto;
	private static Integer memberId;

	/**
	 * Maps "projectCode_initShopId" to its project entity. The combo options carry the same keys,
	 * so any selected option resolves back to its entity here.
	 */
	private static Map<String, MemberOnceCardProjectEntity> map;
	/**
	 * Verification result for the current confirm click. It starts true and is set false only when
	 * SMS verification is enabled, until the verification callback assigns the outcome.
	 */
	private static boolean isFlag;
	/**
	 * Projects that passed MemberSynchronized.isMatch, kept in the same order as the combo
	 * options.
	 */
	private static List<MemberOnceCardProjectEntity> memberOnceCardProjectEntities;

	public static void loadDialog(MemberInfoDto memberInfoDto) {
		// Without the once-card consume permission, no state is touched and no dialog is created.
		if (!Common.hasMemberOperateOncecardConsume()) {
			return;
		}
		MemberOnceCardConsumeDialog.memberInfoDto = memberInfoDto;
		// Fresh containers are needed on each open; otherwise keys and projects from a previous
		// member would still be in the static fields.
		map = new HashMap<>();
		memberOnceCardProjectEntities = new ArrayList<>();
		// When the card type equals Utils.ONE, projects are looked up under the id parsed from
		// relationIds rather than the member's own id. The SMS step still uses getMemberId and the
		// member's phone.
		if(Utils.ONE.equals(memberInfoDto.getMemberCardType())) {
			memberId = Utils.parseInteger(memberInfoDto.getRelationIds());
		}else {
			memberId = memberInfoDto.getMemberId();
		}
		new MemberOnceCardConsumeDialog("次卡消费");
	}

	/**
	 * Creates new form MemberOnceCardConsumeDialog
	 */
	protected MemberOnceCardConsumeDialog(String title) {
		super(title);
		initComponents();
	}

	/**
	 * Builds the form and fills it from the static member state. It also attaches the combo and
	 * confirm listeners, then returns the laid-out panel.
	 */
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

		txtShopName.setFont(new Font("宋体", 0, 18));
		txtShopName.setEditable(false);
		txtShopName.setText("");

		lblShopName.setFont(new Font("宋体", Font.PLAIN, 18));
		lblShopName.setText("所属门店：");

		jlbOnceCardName.setFont(new Font("宋体", Font.PLAIN, 18));
		jlbOnceCardName.setText("会员名称：");

		jlbProjectName.setFont(new Font("宋体", Font.PLAIN, 18));
		jlbProjectName.setText("项目名称：");

		jlbBalanceNumber.setFont(new Font("宋体", Font.PLAIN, 18));
		jlbBalanceNumber.setText("剩余数量：");

		jlbUseNumber.setFont(new Font("宋体", Font.PLAIN, 18));
		jlbUseNumber.setText("使用数量：");

		jlbRemark.setFont(new Font("宋体", Font.PLAIN, 18));
		jlbRemark.setText("消费备注：");

		// Editable number fields use 14-point text, while the labels and read-only shop and member
		// fields use 18 points.
		jtfBalanceNumber.setFont(new Font("宋体", 0, 14));

		jtfUseNumber.setFont(new Font("宋体", 0, 14));

		jtaRemark.setLineWrap(true);
		jtaRemark.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jtaRemark);

		// The balance field is read-only because the confirm handler compares the requested count
		// against its text.
		jtfBalanceNumber.setEditable(false);

		NumberSmallDialog.bindListenerForSelectAll(jtfUseNumber, false);

		// The use count defaults to 1, so confirming without editing consumes a single use.
		jtfUseNumber.setText("1");

		jlbMemberName.setText(memberInfoDto.getMemberName());
		jlbMemberName.setFont(new Font("宋体", 0, 18));
		jlbMemberName.setForeground(Color.RED);

		// Parameters for selectOnceCardProject, keyed by the member id resolved in loadDialog. The
		// returned list is then narrowed by isMatch.
		JSONObject paramJson = new JSONObject();
		paramJson.put("memberId", memberId);
		paramJson.put("createTime", "createTime");
		paramJson.put("balanceCount", 0);
		List<MemberOnceCardProjectEntity> javaList = MemberSynchronized.selectOnceCardProject(paramJson);
		// 如果有次卡项目
		if (!Utils.isEmpty(javaList)) {
			// 筛选出匹配的次卡项目
			memberOnceCardProjectEntities = javaList.stream().filter(item->MemberSynchronized.isMatch(item)).collect(Collectors.toList());
		}
		// If nothing survives filtering, only a message is shown and the dialog still opens with
		// an empty combo. The confirm handler then stops at its selection checks.
		if (!Utils.isEmpty(memberOnceCardProjectEntities)) {
			// 设置下拉项目
			JOption[] options = new JOption[memberOnceCardProjectEntities.size()];
			for (int i = 0; i < memberOnceCardProjectEntities.size(); i++) {
				MemberOnceCardProjectEntity e = memberOnceCardProjectEntities.get(i);
				// Key example: project code P01 at shop 3 gives "P01_3". A later project with the
				// same code and shop replaces the earlier one in the map, so both numbered options
				// resolve to that later entity.
				String key = e.getProjectCode() + "_" + e.getInitShopId();
				map.put(key, e);
				// Option labels are numbered from 1, for example "1.ProjectName", and that
				// numbered text is what the receipt prints.
				int k = i + 1;
				options[i] = new JOption(String.valueOf(k).concat(".").concat(e.getProjectName()), key);
			}
			jcbProjectName.setModel(options);
			// The first project is preselected, and its shop and balance are shown directly
			// because the listener is attached only afterwards.
			jcbProjectName.setSelectedIndex(0);
			txtShopName.setText(memberOnceCardProjectEntities.get(0).getInitShopName());
			jtfBalanceNumber.setText(Utils.toString(memberOnceCardProjectEntities.get(0).getBalaceCount()));
		} else {
			MessageDialog.show("还没有项目，快去办理次卡项目");
		}
		// Keeps the shop and balance fields in step with the selection. Confirm validates against
		// the balance text, so it must match the chosen project.
		jcbProjectName.addActionListener(event -> {
			JOption option = jcbProjectName.getSelectedItem();
			String value = (String) option.getValue();
			MemberOnceCardProjectEntity projectEntity = map.get(value);
			if (projectEntity != null) {
				jtfBalanceNumber.setText(Utils.toString(projectEntity.getBalaceCount()));
				txtShopName.setText(projectEntity.getInitShopName());
			}
		});

		btnConfirm.addActionListener(event -> {
			JOption option = jcbProjectName.getSelectedItem();
			// A null option or an empty key both lead to the same prompt to choose a project.
			String value = option == null ? null : option.getStringValue();
			if (Utils.isEmpty(value)) {
				MessageDialog.show("请选择一个项目进行消费！");
				return;
			}

			MemberOnceCardProjectEntity entity = map.get(value);
			if (entity == null) {
				MessageDialog.show("请选择一个项目进行消费！");
				return;
			}
			// 判断是否开启手机验证码，如果开启了通过手机发送验证码进行验证
			Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
			// The flag is reset on every click so an earlier verification result is not reused.
			isFlag=true;
			if (Utils.ONE.equals(isSend)) {
				isFlag = false;
				UserPhoneEntity phoneEntity = new UserPhoneEntity();
				phoneEntity.setId(memberInfoDto.getMemberId());
				phoneEntity.setPhone(memberInfoDto.getMemberPhone());

				// The callback writes the verification outcome into isFlag, and the check below
				// reads the flag after loadDialog returns.
				SendSmsVerifyDialog.loadDialog((flag) -> {
					isFlag = flag;
				}, phoneEntity);
			}
			if (!isFlag) {
				MessageDialog.show("请校验验证码！");
				return;
			}
			// Both counts come from the text fields; the balance is the value shown for the
			// current selection. Example: balance 5 and use 2 passes, while use 0 or use 6 is
			// rejected.
			Integer useNum = Utils.parseInteger(jtfUseNumber.getText());
			Integer balanceNum = Utils.parseInteger(jtfBalanceNumber.getText());
			if (useNum <= 0 || balanceNum < useNum) {
				MessageDialog.show("使用次数必须大于0或者使用次数不能大于剩余次数!");
				return;
			}
			String remark = jtaRemark.getText();
			MemberOnceCardProjectEntity projectEntity = map.get(value);
			// The used count is stored as a negative number and the balance is reduced on the
			// map's own entity before syncing. Example: use 2 from 5 gives userCount -2 and
			// balance 3.
			projectEntity.setUserCount(-1 * useNum);
			projectEntity.setBalaceCount(projectEntity.getBalaceCount() - useNum);
			projectEntity.setRemark(remark);
			// 将次卡项目消费成功的数据，同步到线上
			JSONObject projectOnce = MemberSynchronized.insertMemberProjectOnce(projectEntity);
			// Only a returnCode of "ok" counts as success; any other result shows a failure
			// message.
			if ("ok".equals(projectOnce.getString("returnCode"))) {
				MessageDialog.show("消费成功，剩余" + projectEntity.getBalaceCount() + "次");
				
				// Printing is queued with invokeLater, so it runs after the current button event
				// finishes, when the success message has already been shown.
				SwingUtilities.invokeLater(()->{
					Printer.memberOnceCardProjectConsume(memberInfoDto.getCardNo(),memberInfoDto.getMemberName(), option.getText(), projectEntity.getBalaceCount(), useNum, new Date(),null);
				});
				
			} else {
				MessageDialog.show("消费失败");
			}
			// The dialog closes after both success and failure; a new consumption needs loadDialog
			// again.
			dispose();
		});

		// Six label/field rows share a leading column, with fixed field widths of 180, 200 and
		// 300. Vertically the rows are 35 high with 18-pixel gaps, and the remark area starts at
		// 120 and may grow.
		GroupLayout cententPanelLayout = new GroupLayout(cententPanel);
		cententPanel.setLayout(cententPanelLayout);
		cententPanelLayout
				.setHorizontalGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(cententPanelLayout.createSequentialGroup().addContainerGap().addGroup(
								cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbOnceCardName)
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jlbMemberName, GroupLayout.PREFERRED_SIZE, 180,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbProjectName)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jcbProjectName, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(lblShopName)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbBalanceNumber)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jtfBalanceNumber, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbUseNumber)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jtfUseNumber, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbRemark)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300,
														GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		cententPanelLayout.setVerticalGroup(
				cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						cententPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jlbOnceCardName)
										.addComponent(jlbMemberName, GroupLayout.PREFERRED_SIZE, 35,
												GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jlbProjectName).addComponent(jcbProjectName,
												GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(lblShopName).addComponent(txtShopName,
												GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jlbBalanceNumber).addComponent(jtfBalanceNumber,
												GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jlbUseNumber).addComponent(jtfUseNumber, GroupLayout.PREFERRED_SIZE,
												35, GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbRemark)
												.addContainerGap())
										.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))));
		return cententPanel;
	}

}
