/*
 * A Swing dialog that adds a member, updates one, or reissues a member's card. The static
 * operateType (0, 1 or 2) picks the mode, and the static memberInfo holds the record being edited;
 * both must be set through loadDialog before the dialog is built. contentPanel builds the form,
 * loads the member levels and fills the fields through setMemberInfo. Both action buttons share
 * one ActionBtn, which collects the fields with getMemberInfo, validates them, uploads a new head
 * image if needed, hashes the password and sends the record through
 * MemberSynchronized.memberOperate. Several components keep hidden values in their component name:
 * the employee and referrer ids, and the head image path.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SwitchListener;
import com.rensabex.face.FaceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

/**
 * The form works in three modes taken from operateType. In mode 0 the password row and the "issue
 * and recharge" button are shown; modes 1 and 2 hide them and preload the fields from memberInfo.
 */
public class MemberEditDialog extends JBaseDialog2 {
	// 会员ID为空 为新增，否则为更新
	private static MemberInfoEntity memberInfo;
	/**
	 * Mode index shared by every instance: 0 adds a member, 1 updates one, 2 reissues the card. It
	 * indexes titles and the success messages in ActionBtn, so it must hold 0, 1 or 2 before the
	 * constructor runs.
	 */
	private static Integer operateType;
	/**
	 * Dialog titles, in the same order as the operateType modes.
	 */
	private static String[] titles = { 
		I18n.t("新增会员"),
		I18n.t("更新会员信息") ,
		I18n.t("会员重新发卡") 
	};
	/**
	 * These strings are set as button names so that ActionBtn can tell the plain confirm button
	 * ("confirm") from the issue-and-recharge button ("recharge").
	 */
	private static String[] btnNames = { "confirm", "recharge" };
	/**
	 * Maps level id to category name. It is rebuilt for each new dialog and read by setMemberInfo
	 * to choose the stored level in the combo box.
	 */
	private static Map<Integer, String> levelMap;
	private ActionBtn actionBtn;
	private ButtonGroup buttonGroup1;
	private JCheckBox chkOne;
	private JLabel lblHeadImage;
	private JRadioButton rdioMan;
	private JRadioButton rdioWoman;
	private JToggleButton switchButton;
	private JDatePicker txtBirthday;
	private JTextField txtCardNum;
	private JPasswordField txtConfrimPwd;
	private JTextField txtMemberName;
	private JTextField txtPhone;
	private JPasswordField txtPwd;
	private JDatePicker txtValidityTime;
	/**
	 * Holds one JOption per member level, with the category name as text and the level id as
	 * value.
	 */
	private JComboBox memberLevel;
	private JTextField txtReferrer;
	private JTextField txtEmployee;
	private JButton btnRecharge;

	/**
	 * The super call reads titles[operateType], so a null or out-of-range operateType fails here.
	 * contentPanel fills levelMap and initBtnPanelLayout attaches actionBtn, so both must exist
	 * before initComponents.
	 */
	public MemberEditDialog() {
		super(titles[operateType]);
		levelMap = new HashMap<>();
		actionBtn = new ActionBtn();
		initComponents();
	}

	/**
	 * Shows "code/nickname" and keeps the user id as the component name. For example, a user with
	 * id 12 and code "E01" gets the name "12", which getMemberInfo and doSearchEmployee parse
	 * back. A null user clears the text and stores "0".
	 */
	private void updateEmployee(UserEntity user) {
		if (user == null) {
			this.txtEmployee.setText("");
			this.txtEmployee.setName("0");
		} else {
			txtEmployee.setText(user.getCode() + "/" + user.getNickname());
			txtEmployee.setName(user.getId() + "");
		}
	}

	/**
	 * Shows "name/cardNo" and keeps the referrer's member id in the component name, which
	 * getMemberInfo reads as referrerId.
	 */
	private void updateReferrer(MemberInfoDto member) {
		this.txtReferrer.setText(member.getMemberName() + "/" + member.getCardNo());
		this.txtReferrer.setName(member.getMemberId() + "");
	}

	/**
	 * Seeds the employee picker with the user currently shown. It parses the id from the field's
	 * name and looks it up in the local user service. If no user matches, it falls back to the
	 * session user. Any parse or lookup exception is ignored and leaves the empty or already-found
	 * user in place.
	 */
	private void doSearchEmployee() {
		UserEntity user = new UserEntity();
		if (Utils.isNotEmpty(this.txtEmployee.getName())) {
			try {
				Integer userId = Utils.parseInteger(this.txtEmployee.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if (user == null) {
					user = Session.getUserInfo();
				}
			} catch (Exception e1) {
			}
		}

		// The lambda needs an effectively final copy of the user that was chosen.
		UserEntity temp = user;
		// The picker opens in a later event-dispatch turn, after the current click has been
		// handled. Its callback writes the chosen user back through updateEmployee.
		SwingUtilities.invokeLater(() -> {
			SelectMemberEmployeeDialog.loadDialog(temp, v -> {
				updateEmployee(v);
				return true;
			});
		});
	}

	/**
	 * Asks for a card number, phone or WeChat card number, then resolves it with
	 * MemberSynchronized.findMemberOne. A match fills the referrer field; no match only shows a
	 * message and leaves the current referrer as it was. The callback returns true in both cases.
	 */
	private void doSearchMemberReferrer() {
		JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), v -> {
			MemberInfoDto memberOne = MemberSynchronized.findMemberOne(v);
			if (memberOne != null) {
				updateReferrer(memberOne);
			} else {
				MessageDialog.show(I18n.t("未找到匹配的会员信息"));
			}
			return true;
		});
	}

	/**
	 * Builds every form component, wires the listeners, lays out the grid, then fills values
	 * through setMemberInfo and hides the password row outside add mode. The order matters: values
	 * are loaded only after the components, the level map and the phone listener exist.
	 */
	@Override
	protected Component contentPanel() {
		buttonGroup1 = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		// The HTML labels let a red asterisk mark required fields. Card number and member type
		// carry the asterisk.
		JLabel jLabel2 = new JLabel("<html>会员名称:</html>");
		JLabel jLabel1 = new JLabel("<html>联系方式:</html>");
		JLabel jLabel3 = new JLabel("<html><span style=\"color:red\">*</span>会员卡号:</html>");
		JLabel jLabel4 = new JLabel(I18n.t("出生日期:"));
		JLabel jLabel5 = new JLabel("<html><span style=\"color:red\">*</span>会员类型:</html>");
		JLabel jLabel6 = new JLabel("有效期至:");
		JLabel jLabel7 = new JLabel(I18n.t("设置密码:"));
		JLabel jLabel9 = new JLabel(I18n.t("确认密码:"));

		JLabel lblReferrer = new JLabel("推荐人:");
		JLabel lblEmployee = new JLabel(I18n.t("业务员:"));

		JLabel lblRemark = new JLabel("<html><span style=\"color:red\">*</span>图片建议尺寸：<p>480*480像素,大小不超过1M</p></html>");
		// Variables declaration
		txtPhone = new JTextField();
		txtMemberName = new JTextField();
		txtCardNum = new JTextField();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		chkOne = new JCheckBox();
		// The password switch starts off; setMemberInfo later turns it on for a member who already
		// has a stored password.
		switchButton = new JToggleButton(false);
		txtPwd = new JPasswordField();
		txtConfrimPwd = new JPasswordField();
		txtValidityTime = new JDatePicker(Common.createDatePickerSettings());
		txtBirthday = new JDatePicker(Common.createDatePickerSettings());
		lblHeadImage = new JLabel();
		memberLevel = new JComboBox();

		txtReferrer = new JTextField();
		txtEmployee = new JTextField();

		Font lblFont = FontConfig.baseFont_14;
		jLabel2.setFont(lblFont);
		jLabel1.setFont(lblFont);
		jLabel3.setFont(lblFont);
		jLabel4.setFont(lblFont);
		jLabel5.setFont(lblFont);
		jLabel6.setFont(lblFont);
		jLabel7.setFont(lblFont);
		jLabel9.setFont(lblFont);
		lblReferrer.setFont(lblFont);
		lblEmployee.setFont(lblFont);

		contentPanel.setBackground(new Color(245, 245, 245));
		contentPanel.setPreferredSize(new Dimension(555, 390));

		buttonGroup1.add(rdioMan);
		rdioMan.setSelected(true);
		rdioMan.setText(I18n.t("先生"));

		buttonGroup1.add(rdioWoman);
		rdioWoman.setText(I18n.t("女士"));

		// Setting the text here replaces the HTML text given above. As a result jLabel5 shows the
		// plain translated text, without the red asterisk.
		jLabel4.setText(I18n.t("出生日期:"));
		jLabel5.setText(I18n.t("会员类型:"));

		txtBirthday.setFormats("yyyy-MM-dd");
		txtValidityTime.setFormats("yyyy-MM-dd");

		// The referrer field can't be typed into. Its name starts as "referrer", and getMemberInfo
		// passes that name to Utils.parseInteger inside a try block that ignores any exception.
		txtReferrer.setEnabled(false);
		txtReferrer.setName("referrer");
		txtReferrer.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				doSearchMemberReferrer();
			}
		});

		// Clicking the employee field opens the employee picker instead of editing the text
		// directly.
		txtEmployee.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				doSearchEmployee();
			}
		});

		// 查询会员等级的数据
		List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
		// levelMap and the combo options come from the same level list, so every id in the combo
		// box has a name in the map.
		for (MemberLevelEntity v : memberLevels) {
			levelMap.put(v.getLevelId(), v.getCategoryName());
		}
		JOption[] options = memberLevels.stream().map(m -> {
			return new JOption(m.getCategoryName(), m.getLevelId());
		}).toArray(JOption[]::new);

		memberLevel.setModel(options);

		// By default "permanent" is checked and the expiry date picker is disabled.
		chkOne.setText(I18n.t("永久"));
		chkOne.setSelected(true);
		txtValidityTime.setEnabled(false);
		// Checking the box while an expiry date is set only shows a warning; the box stays checked
		// and the picker keeps its state. Checking it with no date disables the picker, and
		// unchecking it enables the picker.
		chkOne.addActionListener(e1 -> {
			LocalDate date = txtValidityTime.getDate();
			if (chkOne.isSelected() && date != null) {
				MessageDialog.show(I18n.t("永久有效与有效时间只能使用一个！"));
			} else if (chkOne.isSelected() && date == null) {
				txtValidityTime.setEnabled(false);
			} else {
				txtValidityTime.setEnabled(true);
			}
		});

		// Turning the switch on enables both password fields and turning it off disables them.
		// ActionBtn reads the switch state through isON to decide how the password is handled.
		switchButton.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				setComponentVisible(true);
			}

			@Override
			public void off(ActionEvent e) {
				setComponentVisible(false);
			}

			private void setComponentVisible(boolean flag) {
				txtPwd.setEnabled(flag);
				txtConfrimPwd.setEnabled(flag);
			}
		});

		lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);
		// The face dialog returns a local file path. The path is stored as the label's name, which
		// ActionBtn uses as the upload source, and the image is shown scaled to 100x100.
		lblHeadImage.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				AddFaceDialog.loadDialog(v -> {
					// 返回文件路径
					lblHeadImage.setName(v);
					ImageIcon ico = new ImageIcon(v);
					ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
					lblHeadImage.setIcon(ico);
				});
			}
		});

		// Card number and phone accept only input allowed by NumberDocumentFilter. The phone call
		// also passes 11.
		NumberDocumentFilter.setDocumentFilter(txtCardNum);
		NumberDocumentFilter.setDocumentFilter(txtPhone, 11);
		
		// When the member setting's card-sync flag equals Utils.ONE, every change to the phone
		// text copies the whole phone number into the card number field and overwrites what was
		// typed there.
		MemberSettingEntity memberSetting = Session.getMemberSetting();
		if (Utils.ONE.equals(memberSetting.getCardNoSyncFlag())) {
			//添加侦听器
			txtPhone.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void changeValue(DocumentEvent e) {
					txtCardNum.setText(txtPhone.getText());
				}
			});
		}

		// The horizontal layout has a 20 px margin and four rows of columns: name and phone beside
		// the head image and its size hint; card number with the gender radios; expiry, birthday
		// and level beside permanent, referrer and employee; then the two password fields with the
		// switch.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,
												false)
												.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 90,
														GroupLayout.PREFERRED_SIZE))
										.addGap(4, 4, 4)
										.addGroup(contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
												.addComponent(txtConfrimPwd, GroupLayout.Alignment.LEADING)
												.addComponent(txtPwd, GroupLayout.Alignment.LEADING,
														GroupLayout.PREFERRED_SIZE, 156,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout.createParallelGroup()
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addComponent(switchButton, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
												.addComponent(jLabel4, GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
												.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(jLabel6, GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
										.addGap(4, 4, 4)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(memberLevel, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addGroup(contentPanelLayout
																.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
																.addComponent(txtValidityTime, GroupLayout.DEFAULT_SIZE, 156,
																		Short.MAX_VALUE)
																.addComponent(txtBirthday, GroupLayout.DEFAULT_SIZE, 156,
																		Short.MAX_VALUE))
														.addGap(18, 18, 18)
														.addGroup(contentPanelLayout
																.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
																.addComponent(chkOne, GroupLayout.Alignment.TRAILING)
																.addComponent(lblReferrer, GroupLayout.Alignment.TRAILING)
																.addComponent(lblEmployee, GroupLayout.Alignment.TRAILING))
														.addGap(18, 18, 18)
														.addGroup(contentPanelLayout
																.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
																.addComponent(txtReferrer, GroupLayout.PREFERRED_SIZE, 156,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(txtEmployee, GroupLayout.PREFERRED_SIZE, 156,
																		GroupLayout.PREFERRED_SIZE)))))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 90,
												GroupLayout.PREFERRED_SIZE)
										.addGap(4, 4, 4)
										.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 156,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 62,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(rdioWoman))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
												.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 156,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 156,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(lblRemark)))
						.addContainerGap(20, Short.MAX_VALUE)));
		// The vertical layout stacks the rows with 18 px gaps. Most fields are 30 px high, and the
		// head image and its hint are 79 px beside the name and phone rows.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(25, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtPhone)))
								.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblRemark, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtValidityTime, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(chkOne, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtBirthday, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(lblReferrer, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtReferrer, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(memberLevel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblEmployee, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtEmployee, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPwd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(switchButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtConfrimPwd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)));
		
		// setMemberInfo writes the phone before the card number. So when card sync is on, the
		// stored card number overwrites the copy the phone listener just made.
		setMemberInfo();
		
		// Editing and reissue hide the password row. The switch's status, set by setMemberInfo
		// from whether a password is stored, still drives ActionBtn's password checks.
		if (operateType.intValue() != 0) {
			txtPwd.setVisible(false);
			txtConfrimPwd.setVisible(false);
			jLabel7.setVisible(false);
			jLabel9.setVisible(false);
			switchButton.setVisible(false);
		}
		
		lblHeadImage.setToolTipText(I18n.t("选择会员头像!"));
		// 设置编辑框中的图片
		if (operateType != 0 && !Utils.isEmpty(memberInfo.getHeadImage())) {
			try {
				URL url = new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));
				BufferedImage bufferedImage;
				try (InputStream inputStream = url.openStream()) {
					bufferedImage = ImageIO.read(inputStream);
				}
				if (bufferedImage == null) {
					lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
				} else {
					ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80, Image.SCALE_DEFAULT));
					lblHeadImage.setIcon(headImage);
				}
			} catch (IOException e) {
				e.printStackTrace();
				lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
			}
		} else {
			lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		}
		return contentPanel;
	}

	/**
	 * The recharge button is shown only in add mode. Both buttons share actionBtn and are told
	 * apart by the names set from btnNames. btnConfirm, btnCancel and buttonPanel belong to the
	 * base dialog.
	 */
	@Override
	protected void initBtnPanelLayout() {
		btnRecharge = JButtonBuilder.orangeButton(I18n.t("发卡并充值"), 20);
		btnRecharge.setVisible(operateType == 0);
		btnRecharge.addActionListener(actionBtn);
		btnRecharge.setName(btnNames[1]);
		
		btnConfirm.addActionListener(actionBtn);
		btnConfirm.setName(btnNames[0]);
		
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);

		// The buttons sit right-aligned in the order recharge, confirm, cancel, each at least 80
		// px wide, with 18 px gaps and a 30 px right margin.
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(30, Short.MAX_VALUE)
						.addComponent(btnRecharge, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(btnConfirm, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(btnCancel, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnRecharge, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));

	}

	/**
	 * The save flow, in order: collect and validate the fields, upload a new head image, apply the
	 * password rules, send the record, then optionally register the face and finish by reloading
	 * the member list or opening the recharge dialog.
	 */
	class ActionBtn implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton source = (JButton) e.getSource();
			String name = source.getName();
			// This local memberInfo is the record collected from the form and shadows the static
			// field. The original record is read as MemberEditDialog.memberInfo.
			MemberInfoEntity memberInfo = getMemberInfo();
			
			// 这里对数据信息进行保存
			// 判断数据是否合法
			if (Utils.isEmpty(memberInfo.getCardNo())) {
				MessageDialog.show(I18n.t("会员卡号不能为空!"));
				return;
			}
			if (Utils.isEmpty(memberInfo.getMemberName())) {
				memberInfo.setMemberName(memberInfo.getCardNo());
			}
			
			//是否上传了图片
			boolean isUploadImage = false;
			
			// The label name is the stored image file name while editing, or a local path once an
			// image has been picked. An upload happens when an existing member without an image
			// gets one, when a new member has one, or when the path doesn't end with the stored
			// name. For example, with "a.jpg" stored and unchanged, the path "a.jpg" ends with
			// itself and nothing is uploaded.
			String filePath = lblHeadImage.getName();
			//1,已有会员无头像且选择了图片 2,新增时选择了图片 3,所选图片与已有头像不同
			if (MemberEditDialog.memberInfo != null && Utils.isEmpty(MemberEditDialog.memberInfo.getHeadImage()) && Utils.isNotEmpty(filePath) 
					|| operateType == 0 && Utils.isNotEmpty(filePath)
					|| operateType != 0 && Utils.isNotEmpty(filePath) && !filePath.endsWith(MemberEditDialog.memberInfo.getHeadImage())) {
				// On success the server's message string becomes the head image name saved with
				// the member. On failure the message is shown and nothing is saved.
				String url = App.Server.SERVER_URL.concat("file/uploadImage/memberImages");
				JSONObject jsonObject = HttpRequestUtils.filePost(url, filePath);
				BaseDto response = jsonObject.toJavaObject(BaseDto.class);
				if (response.isSuccess()) {
					memberInfo.setHeadImage(response.getMsgString());
					isUploadImage = true;
				} else {
					MessageDialog.show(response.getMsgString());
					return;
				}
			}
			// A new member with the switch on needs a non-empty password typed the same way twice.
			// It is stored as an MD5 hash. A new member with the switch off gets no password.
			String password = String.valueOf(txtPwd.getPassword());
			if (memberInfo.getMemberId() == null && switchButton.isON()) {
				if (Utils.isEmpty(password)) {
					MessageDialog.show(I18n.t("密码不能为空!"));
					return;
				}
				if (!password.equals(String.valueOf(txtConfrimPwd.getPassword()))) {
					MessageDialog.show(I18n.t("两次输入的密码,不一致!"));
					return;
				}
				if (Utils.isNotEmpty(password)) {
					memberInfo.setPassword(MD5Utils.md5(password));
				}
			}else if (memberInfo.getMemberId() != null && switchButton.isON()) {
				if (Utils.isEmpty(MemberEditDialog.memberInfo.getPassword()) && Utils.isEmpty(password)) {
					MessageDialog.show(I18n.t("密码不能为空!"));
					return;
				} 
				if (!password.equals(String.valueOf(txtConfrimPwd.getPassword()))) {
					MessageDialog.show(I18n.t("两次输入的密码,不一致!"));
					return;
				}
				if (Utils.isNotEmpty(password)) {
					memberInfo.setPassword(MD5Utils.md5(password));
				}
			}else if(memberInfo.getMemberId() != null && !switchButton.isON()){
				memberInfo.setPassword("");
			}
			// memberOperate receives the collected record; the memberId that getMemberInfo copied
			// in is set only when editing or reissuing. A failed result shows its message and
			// leaves the dialog open.
			BaseDto result = MemberSynchronized.memberOperate(memberInfo);
			if (result.isSuccess()) {
				
				// Local face registration runs only when an image was uploaded in this save and
				// the caterer local-face option is on. It registers the local file under
				// "member_group_" plus the merchant id, keyed by card number.
				if (isUploadImage && ConfigProperties.getCatererLocalFace()) {
					JSONObject params = new JSONObject();
					params.put("userName", memberInfo.getMemberName());
					params.put("mobile", memberInfo.getMemberPhone());
					params.put("cardNo", memberInfo.getCardNo());
					params.put("shopId", Session.getShopId());
					params.put("gender", memberInfo.getSex());
					params.put("status", memberInfo.getStatus());
		            FaceManager.userAddLocal(filePath,"member_group_" + Session.getMerchantId(), memberInfo.getCardNo() , params.toString());
				}
				
				// Success messages, indexed by operateType like titles.
				String[] messTexts = { 
						I18n.t("新增会员成功！"),
						I18n.t("更新会员信息成功"),
						I18n.t("已重新发卡！") 
				};
				MessageDialog.show(messTexts[operateType]);
				// Editing and reissue reload the member panel. Add mode opens the recharge dialog
				// only when the recharge button was pressed; a plain confirm just closes the
				// dialog.
				if (operateType != 0) {
					// 重新加载数据
					MemberPanel.instance().load();
				} else {
					// 打开充值界面，并关闭编辑界面
					if (btnNames[1].equals(name)) {
						MemberEditDialog.this.dispose();
						String msgString = result.getMsgString();
						// The success message carries the saved member as JSON. Its amount fields
						// are set to zero before it goes to the recharge dialog.
						MemberInfoDto memberInfoEntity = JSON.parseObject(msgString, MemberInfoDto.class);
						memberInfoEntity.setBalanceAmount(BigDecimal.ZERO);
						memberInfoEntity.setConsumeAmount(BigDecimal.ZERO);
						memberInfoEntity.setGiveAmount(BigDecimal.ZERO);
						memberInfoEntity.setGiveBalanceAmount(BigDecimal.ZERO);
						memberInfoEntity.setRechargeAmount(BigDecimal.ZERO);
						memberInfoEntity.setRechargeBalanceAmount(BigDecimal.ZERO);
						
						// The employee name comes from the local user service, and stays null when
						// that id has no local user.
						memberInfoEntity.setEmployeeId(memberInfo.getEmployeeId());
						if (memberInfo.getEmployeeId() != null) {
							UserEntity userEntity = GetSqlite.getUserService().getUserById(memberInfo.getEmployeeId());
							memberInfoEntity.setEmployeeName(userEntity == null ? null : userEntity.getNickname());
						}
						
						// The level name comes from the combo box's current selection, not from
						// the server reply.
						memberInfoEntity.setIsAccumulate(Utils.ZERO);
						if (memberLevel.getSelectedItem() != null)
							memberInfoEntity.setCategoryName(memberLevel.getSelectedItem().getText());
						MemberRechargeDialog.loadDialog(memberInfoEntity);
					}
				}
				MemberEditDialog.this.dispose();
			} else {
				MessageDialog.show(result.getMsgString());
			}
		}
	}

	/**
	 * 从编辑框收集会员信息
	 */
	public MemberInfoEntity getMemberInfo() {
		ShopInfoEntity shopInfo = Session.getShopInfo();
		MemberInfoEntity member = new MemberInfoEntity();
		member.setMemberName(this.txtMemberName.getText());
		member.setMemberPhone(this.txtPhone.getText());
		member.setCardNo(this.txtCardNum.getText());
		member.setSex(this.rdioMan.isSelected() ? 0 : 1);
		member.setMerchantId(shopInfo.getMerchantId());
		member.setShopId(shopInfo.getShopId());

		member.setIsPermanented(this.chkOne.isSelected() ? 0 : 1);
		member.setLevelId(memberLevel.getSelectedItem() == null ? null : memberLevel.getSelectedItem().getIntValue());
		
		// A date is copied only when its picker holds one; otherwise the field stays null.
		if (this.txtBirthday.getDate()!=null)
			member.setBirthday(new Timestamp(this.txtBirthday.getDates().getTime()));
		if (this.txtValidityTime.getDate()!=null)
			member.setValidityTime(new Timestamp(this.txtValidityTime.getDates().getTime()));
		// The referrer and employee ids are parsed from the component names. Any exception is
		// ignored and leaves that id unset, and the "0" from a cleared employee is parsed like any
		// other value.
		try {
			String name = this.txtReferrer.getName();
			member.setReferrerId(Utils.parseInteger(name));
		} catch (Exception e) {
		}
		try {
			member.setEmployeeId(Utils.parseInteger(this.txtEmployee.getName()));
		} catch (Exception e) {
		}
		
		// The member id comes from the static record, so it is set only when a record was passed
		// to loadDialog.
		if (memberInfo != null) {
			member.setMemberId(memberInfo.getMemberId());
		}
		// A card reissue (mode 2) also sends status 0.
		if (operateType == 2) {
			member.setStatus(0);
		}
		return member;
	}

	/**
	 * 设置会员信息
	 */
	public void setMemberInfo() {
		if (MemberEditDialog.memberInfo != null) {
			lblHeadImage.setName(memberInfo.getHeadImage());
			this.txtMemberName.setText(memberInfo.getMemberName());
			this.txtPhone.setText(memberInfo.getMemberPhone());
			this.txtCardNum.setText(memberInfo.getCardNo());
			this.txtPwd.setText("");
			this.txtConfrimPwd.setText("");
			this.txtValidityTime.setDates(memberInfo.getValidityTime());
			this.txtBirthday.setDates(memberInfo.getBirthday());
			// isPermanented equal to 0 checks the permanent box and disables the expiry picker;
			// any other value enables it.
			this.chkOne.setSelected(memberInfo.getIsPermanented().equals(0));
			this.txtValidityTime.setEnabled(!this.chkOne.isSelected());
			// 设置密码是否可用
			this.switchButton.setStatus(Utils.isNotEmpty(memberInfo.getPassword()));
			// 设置会员性别
			JRadioButton rdioBtn = (memberInfo.getSex().equals(0)) ? rdioMan : rdioWoman;
			this.memberLevel.setSelectedItem(levelMap.get(memberInfo.getLevelId()));

			if (memberInfo.getReferrerId() != null) {
				MemberInfoDto memberInfoDto = MemberSynchronized.findMemberById(memberInfo.getReferrerId());
				if (memberInfoDto != null) {
					updateReferrer(memberInfoDto);
				}
			}
			// An employee id of 0 counts as no employee. An id with no local user gets a
			// placeholder user carrying only that id, so updateEmployee still keeps the id in the
			// field's name.
			if (memberInfo.getEmployeeId() != null && memberInfo.getEmployeeId() != 0) {
				UserEntity user = GetSqlite.getUserService().getUserById(memberInfo.getEmployeeId());
				if (user == null) {
					user = new UserEntity();
					user.setId(memberInfo.getEmployeeId());
				}
				updateEmployee(user);
			}
			rdioBtn.setSelected(true);
		}else {
			updateEmployee(Session.getUserInfo());
		}
	}

	/**
	 * Opens the dialog in add mode. The static state is reset first because the constructor reads
	 * it.
	 */
	public static void loadDialog() {
		memberInfo = null;
		operateType = 0;
		new MemberEditDialog();
	}

	/**
	 * Opens the dialog for an existing record. Type 1 updates it and type 2 reissues the card.
	 */
	public static void loadDialog(MemberInfoEntity memberInfo, Integer operateType) {
		MemberEditDialog.memberInfo = memberInfo;
		MemberEditDialog.operateType = operateType;
		new MemberEditDialog();
	}

	/**
	 * Label style used by SelectLabelListener: the app's button border on a white background.
	 */
	class TypeMouseListener extends SelectLabelListener {

		@Override
		public void basicStyle(JLabel jLabel) {
			jLabel.setBorder(App.Swing.BUTTON_BORDER);
			jLabel.setBackground(Color.WHITE);
		}
	}
}
