/*
 * Builds and runs the dialog that adds or edits a secondary member card tied to a master member. A
 * static loadDialog call first stores the master id, the member being edited (null on add) and the
 * mode in static fields, and then constructs the dialog. The constructor uses that mode to pick
 * the title, and the confirm handler uses it to pick the success message. contentPanel lays out
 * the form, fills it from the stored member when editing and loads that member's head image from
 * the server. On confirm, getMemberInfo reads the form back, a newly chosen head image is uploaded
 * first, and the result goes through MemberSynchronized.addMemberSecondary in both modes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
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
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseEvent;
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
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 新增/编辑副卡
 */
public class MemberSecondaryCardDialog extends JBaseDialog2 {

	/**
	 * Member being edited, or null when adding. It is static so loadDialog can hand it to the
	 * instance before the constructor runs, which means only the most recent dialog's values are
	 * held.
	 */
	private static MemberInfoEntity memberInfo;
	/**
	 * Id of the master member, copied into every saved entity as its relation ids.
	 */
	private static Integer masterMemberId;
	// 0：新增；1：编辑
	private static Integer operateType;
	/**
	 * Indexed by operateType, so the mode must be 0 or 1; the translated texts are computed once,
	 * when the class is initialized.
	 */
	private static String[] titles = new String[] { I18n.t("新增副卡"), I18n.t("编辑副卡") };

	public MemberSecondaryCardDialog() {
		// The title comes from the mode stored by loadDialog, so loadDialog must set it before
		// construction.
		super(titles[operateType]);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		buttonGroup1 = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		JLabel jLabel2 = new JLabel(I18n.t("<html>会员名称:</html>"));
		JLabel jLabel1 = new JLabel(I18n.t("<html>联系方式:</html>"));
		JLabel jLabel3 = new JLabel(I18n.t("<html><span style=\"color:red\">*</span>会员卡号:</html>"));
		JLabel jLabel4 = new JLabel(" " + I18n.t("出生日期:"));
		JLabel jLabel5 = new JLabel(I18n.t("<html>&nbsp;&nbsp;标签:</html>"));
		JLabel jLabel7 = new JLabel(" " + I18n.t("主副关系:"));
		JLabel jLabel9 = new JLabel(I18n.t("<html>&nbsp;车牌号:</html>"));
		JLabel lblRemark = new JLabel(
				I18n.t("<html><span style=\"color:red\">*</span>图片建议尺寸：<p>480*480像素,大小不超过1M</p></html>"));
		labelRemark = new JLabel(I18n.t("<html><span style=\"color:red\">*</span>每个标签用英文\",\"号隔开</html>"));
		txtPhone = new JTextField();
		txtMemberName = new JTextField();
		txtCardNum = new JTextField();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		txtRelation = new JTextField();
		txtNumberPalte = new JTextField();
		txtBirthday = new JDatePicker(Common.createDatePickerSettings());
		lblHeadImage = new JLabel();
		txtLabel=new JTextField();
		
		Font lblFont=FontConfig.baseFont_14;
		jLabel2.setFont(lblFont);
		jLabel1.setFont(lblFont);
		jLabel3.setFont(lblFont);
		jLabel4.setFont(lblFont);
		jLabel5.setFont(lblFont);
		jLabel7.setFont(lblFont);
		jLabel9.setFont(lblFont);
		labelRemark.setFont(lblFont);
		
		contentPanel.setBackground(new Color(245, 245, 245));
		// Fixed preferred size that the group layout below is laid out within.
		contentPanel.setPreferredSize(new Dimension(555, 335));

		// Both buttons share one group so selecting one clears the other; the man button starts
		// selected, which getMemberInfo saves as sex 0.
		buttonGroup1.add(rdioMan);
		rdioMan.setSelected(true);
		rdioMan.setText(I18n.t("先生"));

		buttonGroup1.add(rdioWoman);
		rdioWoman.setText(I18n.t("女士"));

		txtBirthday.setFormats("yyyy-MM-dd");

		lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);
		// Clicking the head image opens the platform file chooser; a LOAD dialog's setVisible
		// blocks until it closes, so the file checks below run only after the user is done.
		lblHeadImage.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择会员头像"), FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false); // 不允许文件多选
				if ((Utils.isNotEmpty(fileDialog.getFile())) && Utils.isImageFile(fileDialog.getFile())) {
					// The label's name now holds the full local path of the chosen file, which the
					// confirm handler reads to decide whether to upload.
					lblHeadImage
							.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));

					// 将图片缩放为100*100
					ImageIcon ico = new ImageIcon(lblHeadImage.getName());
					// Scaling affects only the displayed icon; the stored path still points at the
					// original file.
					ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
					lblHeadImage.setIcon(ico);
				} else if (Utils.isNotEmpty(fileDialog.getFile())) {
					MessageDialog.show(I18n.t("请选择图片文件!"));
				}
			}
		});

		// Validates, uploads a new head image when needed, then saves; each failure shows a
		// message and returns, leaving the dialog open.
		btnConfirm.addActionListener(e -> {
			// This local memberInfo shadows the static field, so the stored member is reached
			// below through this.memberInfo.
			MemberInfoEntity memberInfo = getMemberInfo();
			if (Utils.isEmpty(memberInfo.getCardNo())) {
				MessageDialog.show(I18n.t("会员卡号不能为空!"));
				return;
			}
			if (Utils.isEmpty(memberInfo.getMemberName())) {
				// A blank name falls back to the card number, e.g. card 10086 with no name is
				// saved with the name 10086.
				memberInfo.setMemberName(memberInfo.getCardNo());
			}
			String filePath = lblHeadImage.getName();
			// Uploads only when a local file was picked: editing a member with no stored image,
			// adding with any path, or editing when the path no longer ends with the stored file
			// name. In edit mode setMemberInfo puts the stored name into the label, so an
			// untouched image gives a filePath equal to that name and no upload.
			if ((this.memberInfo!=null&&Utils.isEmpty(this.memberInfo.getHeadImage())&&Utils.isNotEmpty(filePath))
					|| (operateType == 0 && Utils.isNotEmpty(filePath))
					|| (operateType != 0 && Utils.isNotEmpty(filePath)&&!filePath.endsWith(this.memberInfo.getHeadImage()))) {
				String uploadUrl = App.Server.SERVER_URL.concat("file/uploadImage/memberImages");
				JSONObject jsonObject = HttpRequestUtils.filePost(uploadUrl, filePath);
				BaseDto response = jsonObject.toJavaObject(BaseDto.class);
				if (!response.isSuccess()) {
					MessageDialog.show(response.getMsgString());
					return;
				}
				// On success the server's message string is taken as the stored image name for the
				// entity.
				memberInfo.setHeadImage(response.getMsgString());
			}
			// Both modes use the same call; the entity carries a member id only when editing.
			BaseDto result = MemberSynchronized.addMemberSecondary(memberInfo);
			if (result.isSuccess()) {
				String[] messTexts = new String[] { I18n.t("新增副卡成功！"), I18n.t("更新副卡信息成功") };
				MessageDialog.show(messTexts[operateType]);
				// Only an edit reloads the member panel.
				if (operateType != 0) {
					MemberPanel.instance().load();
				}
				dispose();
			} else {
				MessageDialog.show(result.getMsgString());
			}
		});
		// The card number and phone fields both get the shared number filter, the phone field with
		// an extra argument of 11.
		NumberDocumentFilter.setDocumentFilter(txtCardNum);
		NumberDocumentFilter.setDocumentFilter(txtPhone, 11);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Horizontal rows: a label column of about 82 to 90 pixels, a 4 pixel gap and 156 pixel
		// fields, with the head image and size hint to the right of the name and phone rows.
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout
						.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, -1,
														Short.MAX_VALUE)
												.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(4, 4, 4)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,
												false)
												.addComponent(txtNumberPalte, GroupLayout.Alignment.LEADING)
												.addComponent(txtRelation, GroupLayout.Alignment.LEADING,
														javax.swing.GroupLayout.PREFERRED_SIZE, 156,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
												.addComponent(jLabel4, GroupLayout.Alignment.LEADING, -1, 90,
														Short.MAX_VALUE))
										.addGap(4, 4, 4)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addGroup(contentPanelLayout
																.createParallelGroup(GroupLayout.Alignment.TRAILING,
																		false)
																.addComponent(txtBirthday, -1, 156, Short.MAX_VALUE))
														.addGap(18, 18, 18))))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(4, 4, 4).addComponent(txtCardNum,
												javax.swing.GroupLayout.PREFERRED_SIZE, 156,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(rdioMan,
												javax.swing.GroupLayout.PREFERRED_SIZE, 62,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(rdioWoman))
								.addGroup(contentPanelLayout.createSequentialGroup().addGroup(
										contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel1, -1, 82, Short.MAX_VALUE)
												.addComponent(jLabel2, -1, 82, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(txtMemberName, javax.swing.GroupLayout.PREFERRED_SIZE,
														156, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(txtPhone, javax.swing.GroupLayout.PREFERRED_SIZE, 156,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(lblHeadImage, javax.swing.GroupLayout.PREFERRED_SIZE, 80,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(lblRemark))
								.addGroup(contentPanelLayout.createSequentialGroup().addGroup(
										contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel5, -1, 82, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(txtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 156,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(labelRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
												javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(20, Short.MAX_VALUE)));
		// Vertical rows are 30 pixels high with 18 pixel gaps; the name and phone rows sit beside
		// the 79 pixel head image and hint, aligned on their bottom edge.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(25, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(txtMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(txtPhone)))
								.addComponent(lblHeadImage, javax.swing.GroupLayout.PREFERRED_SIZE, 79,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(lblRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 79,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(txtCardNum, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioMan, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioWoman,
												javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING,
										contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel4,
																javax.swing.GroupLayout.PREFERRED_SIZE, 30,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(txtBirthday,
																javax.swing.GroupLayout.PREFERRED_SIZE, 30,
																javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGap(18, 18, 18)
												.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(GroupLayout.Alignment.TRAILING,
										contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(txtRelation,
																javax.swing.GroupLayout.PREFERRED_SIZE, 30,
																javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGap(18, 18, 18)
												.addComponent(txtNumberPalte,
														javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(txtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(labelRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)));
		// Edit mode copies the stored member into the form.
		if (operateType != 0) {
			setMemberInfo();
		}
		lblHeadImage.setToolTipText(I18n.t("选择会员头像!"));
		// In edit mode with a stored image name, the image is fetched from the server's
		// memberImages path; every other case shows the bundled default head image.
		if (operateType != 0 && !Utils.isEmpty(memberInfo.getHeadImage())) {
			// 通过URL加载网络图片
			try {

				URL url = new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));
				BufferedImage bufferedImage;
				try (InputStream inputStream = url.openStream()) {
					bufferedImage = ImageIO.read(inputStream);
				}
				// ImageIO.read returns null when no reader can decode the data, and then the
				// default image is shown, as it also is when the request throws.
				if (bufferedImage == null) {
					lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
				} else {
					// Scaled to 80 by 80 to match the label's 80 pixel width in the layout.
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
		// Runs for both modes: in add mode memberInfo is null so nothing changes, and in edit mode
		// the same values are written again.
		setMemberInfo();
		return contentPanel;
	}

	/**
	 * Builds a fresh entity from the form on each call rather than changing the stored member.
	 * Merchant and shop ids come from the session's current shop, and the member id is copied only
	 * while a member is being edited, so an add leaves it unset.
	 */
	public MemberInfoEntity getMemberInfo() {
		ShopInfoEntity shopInfo = Session.getShopInfo();
		MemberInfoEntity member = new MemberInfoEntity();
		member.setMemberName(txtMemberName.getText());
		member.setMemberPhone(txtPhone.getText());
		member.setCardNo(txtCardNum.getText());
		// Sex is 0 for the man button and 1 otherwise; setMemberInfo maps it back the same way.
		member.setSex(rdioMan.isSelected() ? 0 : 1);
		member.setMerchantId(shopInfo.getMerchantId());
		member.setShopId(shopInfo.getShopId());
		member.setMemberLabel(txtLabel.getText());
		member.setRelationIds(Utils.toString(masterMemberId));
		member.setRelation(txtRelation.getText());
		member.setNumberPlate(txtNumberPalte.getText());
		// The birthday is set only when the picker holds a date, so an empty picker leaves it
		// unset.
		if (txtBirthday.getDate() != null)
			member.setBirthday(new Timestamp(txtBirthday.getDates().getTime()));
		if (memberInfo != null) {
			member.setMemberId(memberInfo.getMemberId());
		}
		return member;
	}

	/**
	 * Copies the stored member into the form and does nothing in add mode. The label's name gets
	 * the stored image file name rather than a path, which the confirm handler compares against to
	 * skip a re-upload.
	 */
	public void setMemberInfo() {
		if (memberInfo != null) {
			lblHeadImage.setName(memberInfo.getHeadImage());
			txtMemberName.setText(memberInfo.getMemberName());
			txtPhone.setText(memberInfo.getMemberPhone());
			txtCardNum.setText(memberInfo.getCardNo());
			txtRelation.setText(memberInfo.getRelation());
			txtNumberPalte.setText(memberInfo.getNumberPlate());
			txtBirthday.setDates(memberInfo.getBirthday());
			txtLabel.setText(memberInfo.getMemberLabel());
			// Sex 0 selects the man button and any other value the woman button; the stored member
			// must have a sex value.
			JRadioButton rdioBtn = memberInfo.getSex().equals(0) ? rdioMan : rdioWoman;
			rdioBtn.setSelected(true);
		}
	}

	/**
	 * Opens add mode for a master member; memberInfo is reset to null so a member from an earlier
	 * edit neither fills the form nor lends its id.
	 */
	public static void loadDialog(Integer masterMemberId) {
		MemberSecondaryCardDialog.masterMemberId = masterMemberId;
		MemberSecondaryCardDialog.memberInfo = null;
		MemberSecondaryCardDialog.operateType = 0;
		new MemberSecondaryCardDialog();
	}
	/**
	 * Opens the dialog for a given member and mode; operateType must be 0 or 1 because it indexes
	 * the title and message arrays, and any nonzero value is treated as an edit.
	 */
	public static void loadDialog(MemberInfoEntity memberInfo,Integer operateType,Integer masterMemberId) {
		MemberSecondaryCardDialog.masterMemberId = masterMemberId;
		MemberSecondaryCardDialog.memberInfo = memberInfo;
		MemberSecondaryCardDialog.operateType = operateType;
		new MemberSecondaryCardDialog();
	}

	/**
	 * Form components created in contentPanel, which getMemberInfo and setMemberInfo read and
	 * write.
	 */
	private JLabel labelRemark;
	private ButtonGroup buttonGroup1;
	/**
	 * Its name property holds either the stored image file name or the full path of a newly chosen
	 * local file.
	 */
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
}
