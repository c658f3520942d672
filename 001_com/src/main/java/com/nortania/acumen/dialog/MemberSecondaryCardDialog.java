/*
 * Runs a dialog that adds or edits a secondary card linked to a master member. The static
 * loadDialog methods check permissions, then store the master member id, the member being edited
 * and the mode in static fields before they construct the dialog. The constructor and contentPanel
 * read that shared state. contentPanel builds the form, fills it through setMemberInfo in edit
 * mode and loads the head image from the server. On confirm, getMemberInfo turns the fields into a
 * new entity and the required fields are checked; a newly chosen local image is uploaded and its
 * returned name set on the entity, which then goes through MemberSynchronized.addMemberSecondary
 * in both modes.
 */
package com.nortania.acumen.dialog;

import static javax.swing.GroupLayout.Alignment.BASELINE;
import static javax.swing.GroupLayout.Alignment.LEADING;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 新增/编辑副卡
 */
public class MemberSecondaryCardDialog extends JBaseDialog2 {
	/**
	 * Member being edited, or null when adding. Being static, it is shared by every instance and
	 * overwritten each time loadDialog runs. On confirm its head image name is compared with the
	 * avatar label's name to decide whether an upload is needed.
	 */
	private static MemberInfoEntity memberInfo;
	/**
	 * Id of the master card member, written into the relation ids of every entity that
	 * getMemberInfo builds.
	 */
	private static Integer masterMemberId;
	/**
	 * Mode: 0 adds and any other value edits. It indexes titles here and the success messages on
	 * confirm, and both arrays have two entries, so only 0 and 1 work. It must be set before the
	 * constructor runs.
	 */
	private static Integer operateType;
	private static String titles[] = { "新增副卡", "编辑副卡" };
	private ButtonGroup buttonGroup1;
	private JLabel lblHeadImage;
	private JRadioButton rdioMan;
	private JRadioButton rdioWoman;
	private JDatePicker txtBirthday;
	private JTextField txtCardNum;
	private JTextField txtNumberPalte;
	private JTextField txtMemberName;
	private JTextField txtPhone;
	private JTextField txtRelation;
	private JTextField txtLabel;
	private JLabel labelRemark;

	/**
	 * Reads operateType to pick the title, so loadDialog must set the static fields first; if
	 * operateType is still null, unboxing it here throws.
	 */
	public MemberSecondaryCardDialog() {
		super(titles[operateType]);
		initComponents();
	}

	/**
	 * Builds the form and wires its listeners, assuming the static fields already describe the
	 * current mode and member.
	 */
	@Override
	protected Component contentPanel() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		JPanel contentPanel = new JPanel();
		JLabel jLabel2 = new JLabel("<html><span style=\"color:red\">*</span>会员名称:</html>");
		JLabel jLabel1 = new JLabel("<html><span style=\"color:red\">*</span>联系方式:</html>");
		JLabel jLabel3 = new JLabel("<html><span style=\"color:red\">*</span>会员卡号:</html>");
		JLabel jLabel4 = new JLabel(" 出生日期:");
		JLabel jLabel5 = new JLabel("<html>&nbsp;&nbsp;标签:</html>");
		JLabel jLabel7 = new JLabel(" 主副关系:");
		JLabel jLabel9 = new JLabel("<html>&nbsp;车牌号:</html>");
		JLabel lblRemark = new JLabel("<html><span style=\"color:red\">*</span>图片建议尺寸：<p>480*480像素,大小不超过1M</p></html>");
		labelRemark = new JLabel("<html><span style=\"color:red\">*</span>每个标签用英文\",\"号隔开</html>");
		txtPhone = new JTextField();
		txtMemberName = new JTextField();
		txtCardNum = new JTextField();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		txtRelation = new JTextField();
		txtNumberPalte = new JTextField();
		txtBirthday = new JDatePicker(Common.createDatePickerSettings());
		lblHeadImage = new JLabel();
		txtLabel = new JTextField();
		Font lblFont = new java.awt.Font("宋体", 0, 14);
		jLabel2.setFont(lblFont);
		jLabel1.setFont(lblFont);
		jLabel3.setFont(lblFont);
		jLabel4.setFont(lblFont);
		jLabel5.setFont(lblFont);
		jLabel7.setFont(lblFont);
		jLabel9.setFont(lblFont);
		labelRemark.setFont(lblFont);

		contentPanel.setBackground(new Color(245, 245, 245));
		contentPanel.setPreferredSize(new java.awt.Dimension(555, 335));

		buttonGroup1.add(rdioMan);
		rdioMan.setSelected(true);
		rdioMan.setText("先生");

		buttonGroup1.add(rdioWoman);
		rdioWoman.setText("女士");

		txtBirthday.setFormats("yyyy-MM-dd");
		lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);

		// Clicking the avatar opens a native file chooser. The label's name, not a field, holds
		// the chosen path, and the confirm handler reads it back.
		lblHeadImage.addMouseListener(new PressedMouseListener() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择会员头像", FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				// Only names ending exactly in lowercase ".jpg" or ".png" are accepted, so
				// "photo.JPG" gets the warning. A cancelled chooser returns no file and shows
				// nothing.
				if (Utils.isNotEmpty(fileDialog.getFile())
						&& (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
					// The full local path (directory plus file name) replaces any server image
					// name that setMemberInfo stored, which is how the confirm handler sees a
					// changed image.
					lblHeadImage.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon ico = new ImageIcon(lblHeadImage.getName()); // 创建图像图标对象
					// The local preview is scaled to 100 by 100 pixels, while the server image
					// loaded below is scaled to 80 by 80.
					ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
					lblHeadImage.setIcon(ico);
				} else if (Utils.isNotEmpty(fileDialog.getFile())) {
					MessageDialog.show("请选择图片文件!");
				}
			}
		});

		// The local memberInfo is a fresh entity built from the fields and shadows the static
		// field, which is reached through the class name below.
		btnConfirm.addActionListener(e -> {
			MemberInfoEntity memberInfo = getMemberInfo();
			BaseDto result;
			// Checks stop at the first empty required field, so one message is shown per click and
			// nothing is uploaded or sent.
			if (Utils.isEmpty(memberInfo.getMemberName())) {
				MessageDialog.show("会员名称不能为空!");
				return;
			}
			if (Utils.isEmpty(memberInfo.getMemberPhone())) {
				MessageDialog.show("会员手机号不能为空!");
				return;
			}
			if (Utils.isEmpty(memberInfo.getCardNo())) {
				MessageDialog.show("会员卡号不能为空!");
				return;
			}

			// 头像为新选择的本地文件时先上传
			String filePath = lblHeadImage.getName();
			// An upload happens in three cases: the edited member has no stored image and a path
			// is set; the dialog is adding and a path is set; or it is editing and the path no
			// longer ends with the stored image name. Example: editing a member whose image is
			// "a.png" leaves the label name "a.png", so nothing is uploaded, but choosing
			// "/home/u/b.jpg" fails the endsWith test and triggers the upload.
			if ((MemberSecondaryCardDialog.memberInfo != null
					&& Utils.isEmpty(MemberSecondaryCardDialog.memberInfo.getHeadImage()) && Utils.isNotEmpty(filePath))
					|| (operateType == 0 && Utils.isNotEmpty(filePath))
					|| (operateType != 0 && Utils.isNotEmpty(filePath)
							&& !filePath.endsWith(MemberSecondaryCardDialog.memberInfo.getHeadImage()))) {
				String url = App.Server.SERVER_URL.concat("file/uploadImage/memberImages");
				JSONObject jsonObject = HttpRequestUtils.filePost(url, filePath);
				// The response's message string is used as the head image name on success. On
				// failure that message is shown and the save is abandoned.
				BaseDto response = jsonObject.toJavaObject(BaseDto.class);
				if (!response.isSuccess()) {
					MessageDialog.show(response.getMsgString());
					return;
				}
				memberInfo.setHeadImage(response.getMsgString());
			}

			// The same call serves both add and edit; in edit mode the entity carries the existing
			// member id copied in getMemberInfo.
			result = MemberSynchronized.addMemberSecondary(memberInfo);

			if (result.isSuccess()) {
				String messTexts[] = { "新增副卡成功！", "更新副卡信息成功" };
				MessageDialog.show(messTexts[operateType]);
				// Only edits reload the member panel. The dialog is disposed only on success, so a
				// failed save leaves the form open with its input.
				if (operateType != 0) {
					MemberPanel.instance().load();
				}
				dispose();
			} else {
				MessageDialog.show(result.getMsgString());
			}
		});
		NumberDocumentFilter.setDocumentFilter(txtCardNum);
		NumberDocumentFilter.setDocumentFilter(txtPhone, 11);

		// Horizontal layout: a 20 pixel left margin, then rows of a label 82 to 90 wide, a 4 pixel
		// gap and a 156 pixel field. The name/phone row adds the 80 pixel avatar and the size
		// note, the card row adds the sex buttons and the tag row adds the separator note.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout
				.setHorizontalGroup(
						contentPanelLayout.createParallelGroup(LEADING).addGroup(contentPanelLayout
								.createSequentialGroup().addGap(20, 20, 20)
								.addGroup(contentPanelLayout.createParallelGroup(LEADING)
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(LEADING, false)
														.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 90,
																GroupLayout.PREFERRED_SIZE))
												.addGap(4, 4, 4)
												.addGroup(contentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING, false)
														.addComponent(txtNumberPalte, LEADING)
														.addComponent(txtRelation, LEADING, GroupLayout.PREFERRED_SIZE,
																156, GroupLayout.PREFERRED_SIZE)))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
														.addComponent(jLabel4, LEADING, GroupLayout.DEFAULT_SIZE, 90,
																Short.MAX_VALUE))
												.addGap(4, 4, 4)
												.addGroup(contentPanelLayout.createParallelGroup(LEADING)
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addGroup(contentPanelLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.TRAILING, false)
																		.addComponent(txtBirthday,
																				GroupLayout.DEFAULT_SIZE, 156,
																				Short.MAX_VALUE))
																.addGap(18, 18, 18))))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 90,
														GroupLayout.PREFERRED_SIZE)
												.addGap(4, 4, 4)
												.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 156,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(rdioMan, GroupLayout.PREFERRED_SIZE,
														62, GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(rdioWoman))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(LEADING, false)
														.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 82,
																Short.MAX_VALUE)
														.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 82,
																Short.MAX_VALUE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(contentPanelLayout.createParallelGroup(LEADING)
														.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 156,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 156,
																GroupLayout.PREFERRED_SIZE))
												.addGap(18, 18, 18)
												.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 80,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(lblRemark))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(LEADING, false)
														.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 82,
																Short.MAX_VALUE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(contentPanelLayout.createParallelGroup(LEADING)
														.addComponent(txtLabel, GroupLayout.PREFERRED_SIZE, 156,
																GroupLayout.PREFERRED_SIZE))
												.addGap(18, 18, 18).addComponent(labelRemark,
														GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(20, Short.MAX_VALUE)));
		// Vertical layout: the name and phone rows sit beside the 79 pixel avatar and its note.
		// Below come card and sex, birthday, relation and plate, then tags, most rows 30 pixels
		// high with 18 pixel gaps.
		contentPanelLayout
				.setVerticalGroup(contentPanelLayout.createParallelGroup(LEADING).addGroup(contentPanelLayout
						.createSequentialGroup().addContainerGap(25, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout
												.createParallelGroup(BASELINE)
												.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout.createParallelGroup(LEADING, false)
												.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtPhone)))
								.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 79,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblRemark, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(LEADING, false)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(contentPanelLayout.createParallelGroup(BASELINE)
										.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout
												.createParallelGroup(BASELINE)
												.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtBirthday, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(GroupLayout.Alignment.TRAILING,
										contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(BASELINE)
														.addComponent(txtRelation, GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE))
												.addGap(18, 18, 18)
												.addComponent(txtNumberPalte, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(LEADING)
								.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)));
		// In edit mode this fills the form from the stored member, which also puts the server
		// image name into the label's name.
		if (operateType != 0) {
			setMemberInfo();
		}
		lblHeadImage.setToolTipText("选择会员头像!");
		// In edit mode with a stored image name, the image is fetched from the server's
		// memberImages path. ImageIO returns null for data it cannot decode, which falls back to
		// the bundled default avatar, as does any IOException.
		if (operateType != 0 && !Utils.isEmpty(memberInfo.getHeadImage())) {
			try {
				URL url = new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));

				try (InputStream inputStream = url.openStream()) {
					BufferedImage bufferedImage = ImageIO.read(inputStream);
					if (bufferedImage == null) {
						lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
					} else {
						ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80, Image.SCALE_DEFAULT));
						lblHeadImage.setIcon(headImage);
					}
				}
			} catch (IOException e) {
				// A failed download is only logged; the dialog still opens with the default
				// avatar.
				e.printStackTrace();
				lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
			}
		} else {
			lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		}
		// In add mode this does nothing because memberInfo is null. In edit mode it fills the
		// fields again from the same member.
		setMemberInfo();
		return contentPanel;
	}

	/**
	 * Builds a new entity on each call and leaves the static memberInfo unchanged. The head image
	 * is not set here; only the confirm handler sets it, after an upload.
	 */
	public MemberInfoEntity getMemberInfo() {
		ShopInfoEntity shopInfo = Session.getShopInfo();
		MemberInfoEntity member = new MemberInfoEntity();
		member.setMemberName(txtMemberName.getText());
		member.setMemberPhone(txtPhone.getText());
		member.setCardNo(txtCardNum.getText());
		// Sex is stored as 0 for the first button and 1 for the second, matching the check in
		// setMemberInfo.
		member.setSex(rdioMan.isSelected() ? 0 : 1);
		// Merchant and shop come from the current session, so Session must hold shop info before
		// confirm.
		member.setMerchantId(shopInfo.getMerchantId());
		member.setShopId(shopInfo.getShopId());
		member.setMemberLabel(txtLabel.getText());
		member.setRelationIds(Utils.toString(masterMemberId));
		member.setRelation(txtRelation.getText());
		member.setNumberPlate(txtNumberPalte.getText());
		// Birthday stays unset when the picker is empty.
		if (txtBirthday.getDate() != null) {
			member.setBirthday(new Timestamp(txtBirthday.getDates().getTime()));
		}
		// The member id is copied only when editing and stays unset when adding.
		if (memberInfo != null) {
			member.setMemberId(memberInfo.getMemberId());
		}
		return member;
	}

	/**
	 * 設置會員信息
	 */
	public void setMemberInfo() {
		if (memberInfo != null) {
			// The label's name holds the server image name until a new local file is chosen, and
			// the confirm handler compares the two to detect a change.
			lblHeadImage.setName(memberInfo.getHeadImage());
			txtMemberName.setText(memberInfo.getMemberName());
			txtPhone.setText(memberInfo.getMemberPhone());
			txtCardNum.setText(memberInfo.getCardNo());
			txtRelation.setText(memberInfo.getRelation());
			txtNumberPalte.setText(memberInfo.getNumberPlate());
			txtBirthday.setDates(memberInfo.getBirthday());
			txtLabel.setText(memberInfo.getMemberLabel());
			// Sex 0 selects the first button and any other value selects the second.
			JRadioButton rdioBtn = memberInfo.getSex().equals(0) ? rdioMan : rdioWoman;
			rdioBtn.setSelected(true);
		}
	}

	/**
	 * Opens the dialog in add mode for the given master member. It clears memberInfo and sets the
	 * mode before the permission check, so the statics change even when permission is denied.
	 */
	public static void loadDialog(Integer masterMemberId) {
		MemberSecondaryCardDialog.masterMemberId = masterMemberId;
		MemberSecondaryCardDialog.memberInfo = null;
		MemberSecondaryCardDialog.operateType = 0;
		// With operateType just set to 0, only the add permission is checked here.
		if (Utils.ZERO.equals(operateType)) {
			if (!Common.hasArchivesMemberAdd()) {
				return;
			}
		} else {
			if (!Common.hasArchivesMemberEdit()) {
				return;
			}
		}
		// Constructing the dialog is the last step, because the constructor reads the statics set
		// above.
		new MemberSecondaryCardDialog();
	}

	/**
	 * Opens the dialog in the given mode, with memberInfo as the member to edit; when it is null
	 * the form starts empty. Permission is checked before the statics are written, so a denied
	 * call leaves the previous values in place.
	 */
	public static void loadDialog(MemberInfoEntity memberInfo, Integer operateType, Integer masterMemberId) {
		if (Utils.ZERO.equals(operateType)) {
			if (!Common.hasArchivesMemberAdd()) {
				return;
			}
		} else {
			if (!Common.hasArchivesMemberEdit()) {
				return;
			}
		}
		MemberSecondaryCardDialog.masterMemberId = masterMemberId;
		MemberSecondaryCardDialog.memberInfo = memberInfo;
		MemberSecondaryCardDialog.operateType = operateType;
		// The statics must all be written before this line, since the constructor and contentPanel
		// read them.
		new MemberSecondaryCardDialog();
	}
}
