/*
 * Builds and runs one dialog for adding a member, updating one, or reissuing a member card, chosen
 * by a static operation type (0, 1 or 2). A static loadDialog checks the user's permission, stores
 * the member and the operation type in static fields, and constructs the dialog. contentPanel
 * builds the form, fills the level list, fills the fields from the stored member, and loads its
 * avatar from the server. The save button turns the form into a new entity with getMemberInfo and
 * validates it. It then uploads a changed avatar, hashes a password with MD5, and sends the result
 * through MemberSynchronized.memberOperate.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SwitchListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 编辑会员
 */
public class MemberEditDialog extends JBaseDialog2 {

	/**
	 * Member being edited or reissued, or null when adding. It is static, so each loadDialog call
	 * replaces it for whichever dialog reads it next.
	 */
	private static MemberInfoEntity memberInfo;

	/**
	 * 操作类型：0[添加]、1[更新]、2[重新发卡]
	 */
	private static Integer operateType;
	/**
	 * Indexed directly by operateType, so operateType must be 0, 1 or 2 before the constructor
	 * runs, or the lookup throws.
	 */
	private static String[] titles = {"新增会员", "更新会员信息", "会员重新发卡"};
	/**
	 * Maps a level id to its category name. setMemberInfo uses it to select the loaded member's
	 * level in the combo box.
	 */
	private static Map<Integer, String> levelMap;
	/**
	 * Reads the static operateType for the title, so a loadDialog method must set it first. A null
	 * operateType fails on unboxing. The level map is recreated here, before initComponents, so
	 * each dialog starts with an empty map.
	 */
	public MemberEditDialog() {
		super(titles[operateType]);
		levelMap = new HashMap<>();
		initComponents();
	}
	private ButtonGroup buttonGroup1;
	private JCheckBox chkOne;
	/**
	 * Besides showing the avatar, its component name holds the current image reference. That is a
	 * local file path after the user picks a file, or the server file name copied in by
	 * setMemberInfo.
	 */
	private JLabel lblHeadImage;
	private JRadioButton rdioMan;
	private JRadioButton rdioWoman;
	/**
	 * When on, the member has a password and the two password fields are enabled. When off, saving
	 * an existing member clears its password.
	 */
	private JToggleButton switchButton;
	private JDatePicker txtBirthday;
	private JTextField txtCardNum;
	private JPasswordField txtConfrimPwd;
	private JTextField txtMemberName;
	private JTextField txtPhone;
	private JPasswordField txtPwd;
	private JDatePicker txtValidityTime;
	/**
	 * Each option carries a level's category name as its text and the level id as its int value,
	 * which getMemberInfo reads back.
	 */
	private JComboBox memberLevel;
	/**
	 * Creates every form widget and wires the avatar picker, the password switch and the save
	 * button. It then lays out the grid and, for update and reissue, fills the fields and fetches
	 * the stored avatar.
	 */
	@Override
	protected Component contentPanel() {
		buttonGroup1 = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		JLabel jLabel2 = new JLabel("<html><span style=\"color:red\">*</span>会员名称:</html>");
		JLabel jLabel1 = new JLabel("<html><span style=\"color:red\">*</span>联系方式:</html>");
		JLabel jLabel3 = new JLabel("<html><span style=\"color:red\">*</span>会员卡号:</html>");
		JLabel jLabel4 = new JLabel("出生日期:");
		JLabel jLabel5 = new JLabel("<html><span style=\"color:red\">*</span>会员类型:</html>");
		JLabel jLabel6 = new JLabel("有效期至:");
		JLabel jLabel7 = new JLabel("设置密码:");
		JLabel jLabel9 = new JLabel("确认密码");
		JLabel lblRemark = new JLabel("<html><span style=\"color:red\">*</span>图片建议尺寸：<p>480*480像素,大小不超过1M</p></html>");
		txtPhone = new JTextField();
		txtMemberName = new JTextField();
		txtCardNum = new JTextField();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		chkOne = new JCheckBox();
		switchButton = new JToggleButton(false);
		txtPwd = new JPasswordField();
		txtConfrimPwd = new JPasswordField();
		txtValidityTime = new JDatePicker(Common.createDatePickerSettings());
		txtBirthday = new JDatePicker(Common.createDatePickerSettings());
		lblHeadImage = new JLabel();
		memberLevel = new JComboBox<>();
		// Style 0 is Font.PLAIN.
		Font lblFont = new Font("宋体", 0, 14);
		jLabel2.setFont(lblFont);
		jLabel1.setFont(lblFont);
		jLabel3.setFont(lblFont);
		jLabel4.setFont(lblFont);
		jLabel5.setFont(lblFont);
		jLabel6.setFont(lblFont);
		jLabel7.setFont(lblFont);
		jLabel9.setFont(lblFont);
		contentPanel.setBackground(new Color(245,245,245));
		contentPanel.setPreferredSize(new Dimension(555, 390));
		buttonGroup1.add(rdioMan);
		rdioMan.setSelected(true);
		rdioMan.setText("先生");
		buttonGroup1.add(rdioWoman);
		rdioWoman.setText("女士");
		jLabel4.setText("出生日期:");
		jLabel5.setText("会员类型:");
		txtBirthday.setFormats("yyyy-MM-dd");
		txtValidityTime.setFormats("yyyy-MM-dd");
		
		//会员等级
		List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
		// Filled before the combo model is set, so the same level list feeds both the id-to-name
		// map and the options.
		for(MemberLevelEntity levelEntity : memberLevels){
			levelMap.put(levelEntity.getLevelId(), levelEntity.getCategoryName());	
		}
		JOption[] options = memberLevels.stream().map(m->new JOption(m.getCategoryName(), m.getLevelId())).toArray(JOption[]::new);
		memberLevel.setModel(options);
		
		chkOne.setText("永久有效");
		//启用/停用按钮
		switchButton.addSwitchListener(new SwitchListener() {
			// The toggle only enables or disables the two password fields. Their contents are read
			// and checked in the save handler.
			@Override
			public void on(ActionEvent e) {
				setComponentVisible(true);
			}
			@Override
			public void off(ActionEvent e) {
				setComponentVisible(false);
			}
			private void setComponentVisible(boolean flag){
				txtPwd.setEnabled(flag);
				txtConfrimPwd.setEnabled(flag);
			}
		});		
		
		//头像选择
		lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeadImage.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(),"选择会员头像",FileDialog.LOAD);
				// A LOAD FileDialog is modal, so this call returns only after the user picks a
				// file or cancels. getFile is null after a cancel.
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				// Only a non-empty name ending in lowercase .jpg or .png is accepted. A file such
				// as photo.JPG gets the "please choose an image" message.
				if(Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))){
					// Directory plus file name gives the full path, stored as the label's name so
					// the save handler can upload it later.
					lblHeadImage.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon ico = new ImageIcon(lblHeadImage.getName());
					// The preview is scaled to 100x100, while a server avatar is scaled to 80x80
					// further down.
					ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
					lblHeadImage.setIcon(ico);
				}else if(Utils.isNotEmpty(fileDialog.getFile())){
					MessageDialog.show("请选择图片文件!");
				}
			}
		});	
		
		//保存按钮
		btnConfirm.addActionListener(e1 -> {
			// This local variable shadows the static field of the same name. The static member is
			// therefore reached below as MemberEditDialog.memberInfo.
			MemberInfoEntity memberInfo = getMemberInfo();
			if(Utils.isEmpty(memberInfo.getMemberName())){
				MessageDialog.show("会员名称不能为空!");return;
			}
			if(Utils.isEmpty(memberInfo.getMemberPhone())){
				MessageDialog.show("会员手机号不能为空!");return;
			}
			if(Utils.isEmpty(memberInfo.getCardNo())){
				MessageDialog.show("会员卡号不能为空!");return;
			}
			//图片上传
			String filePath = lblHeadImage.getName();
			// Upload happens when the image reference differs from the stored one. Example:
			// editing a member whose head image is a.png, the label name is a.png, so endsWith
			// matches and nothing uploads. Picking /pics/b.png makes endsWith fail and triggers an
			// upload. When the stored head image is empty, the first clause is true and
			// short-circuits, so endsWith never receives an empty stored name.
			if((MemberEditDialog.memberInfo != null && Utils.isEmpty(MemberEditDialog.memberInfo.getHeadImage()) && Utils.isNotEmpty(filePath))
					|| (operateType==0 && Utils.isNotEmpty(filePath))
					|| (operateType!=0 && Utils.isNotEmpty(filePath) && !filePath.endsWith(MemberEditDialog.memberInfo.getHeadImage()))){
				// On success the server's message string is taken as the stored image name and put
				// into the entity being saved.
				String url1 = App.Server.SERVER_URL.concat("file/uploadImage/memberImages");
				JSONObject jsonObject = HttpRequestUtils.filePost(url1, filePath);
				BaseDto response = jsonObject.toJavaObject(BaseDto.class);
				if(!response.isSuccess()){
					MessageDialog.show(response.getMsgString());return;
				}
				memberInfo.setHeadImage(response.getMsgString());
			}
			
			// getPassword returns a char array. An empty field yields an empty string, not null.
			String password = String.valueOf(txtPwd.getPassword());
			// A new member (no id) with the switch on must supply a matching password. An existing
			// member with the switch on may leave both fields empty only if a stored password
			// exists. Here the existing password is left untouched because no password is set on
			// the entity. Switching off for an existing member sends an empty password. A new
			// member with the switch off gets no password.
			if(memberInfo.getMemberId()==null && switchButton.isON()){
				if(Utils.isEmpty(password)){
					MessageDialog.show("密码不能为空!");return;
				}
				if(!password.equals(String.valueOf(txtConfrimPwd.getPassword()))){
					MessageDialog.show("两次输入的密码,不一致!");return;
				}
				if(Utils.isNotEmpty(password)){
					memberInfo.setPassword(MD5Utils.md5(password));
				}
			}else if(memberInfo.getMemberId()!=null && switchButton.isON()){
				if(Utils.isEmpty(MemberEditDialog.memberInfo.getPassword()) && Utils.isEmpty(password)){
					MessageDialog.show("密码不能为空!");return;
				}
				if(!password.equals(String.valueOf(txtConfrimPwd.getPassword()))){
					MessageDialog.show("两次输入的密码,不一致!");return;
				}
				if(Utils.isNotEmpty(password)){
					memberInfo.setPassword(MD5Utils.md5(password));
				}
			}else if(memberInfo.getMemberId()!=null && !switchButton.isON()){
				memberInfo.setPassword("");
			}

			// All validation and the optional upload must succeed before this point. Any earlier
			// return leaves the dialog open with the form intact.
			BaseDto result = MemberSynchronized.memberOperate(memberInfo);
			if(result.isSuccess()){
				// Indexed by operateType like the titles, so the message matches the dialog's
				// mode.
				String[] messTexts = {"新增会员成功！","更新会员信息成功","已重新发卡！"};
				MessageDialog.show(messTexts[operateType]);
				// Only update and reissue reload the member panel's list. The dialog closes in
				// every successful case.
				if(operateType != 0){
					MemberPanel.instance().load();
				}
				dispose();
			}else{
				MessageDialog.show(result.getMsgString());
			}	
		});
		
		// Restricts the card number field with a number filter. The phone field gets the same
		// filter with an extra argument of 11.
		NumberDocumentFilter.setDocumentFilter(txtCardNum);
		NumberDocumentFilter.setDocumentFilter(txtPhone, 11);
		// Rows from top to bottom: name and phone with avatar and size note beside them, card
		// number with sex, validity date with the permanent checkbox, birthday, password and
		// confirmation with the switch, and finally the level.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
							.addGap(4)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(txtConfrimPwd, Alignment.LEADING)
								.addComponent(txtPwd, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
							.addGap(18)
							.addComponent(switchButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(jLabel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
								.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(4)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(memberLevel, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
										.addComponent(txtValidityTime, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
										.addComponent(txtBirthday, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
									.addGap(18)
									.addComponent(chkOne, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
							.addGap(4)
							.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(rdioWoman))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
							.addGap(18)
							.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(lblRemark)))
					.addContainerGap(20, Short.MAX_VALUE))
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap(25, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
							.addGap(18)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPhone)))
						.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblRemark, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
							.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
					.addGap(18)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtValidityTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(chkOne, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
							.addGap(18)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtBirthday, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
							.addGap(18)
							.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(switchButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPwd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
							.addGap(18)
							.addComponent(txtConfrimPwd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
					.addGap(18)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(memberLevel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED))
		);
		// Update and reissue prefill the form. setMemberInfo also copies the stored head image
		// name into the label, which the upload check compares against.
		if(operateType!=0){
			setMemberInfo();
		}
		lblHeadImage.setToolTipText("选择会员头像!");
		
		//获取服务器图片
		if(operateType!=0 && !Utils.isEmpty(memberInfo.getHeadImage())){			
			try {
				// The image URL is the server base plus memberImages/ plus the stored file name,
				// the same name returned by the upload endpoint.
				URL url = new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));
				 // 打开连接   
                try (InputStream inputStream = url.openStream()) {
                BufferedImage bufferedImage = ImageIO.read(inputStream);  
                // ImageIO.read returns null when no installed reader can decode the data. That
                // case falls back to the default avatar like a failed download does.
                if(bufferedImage==null){
                    lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png")); 
                }else{
                	ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80, Image.SCALE_DEFAULT));
                	lblHeadImage.setIcon(headImage);  
                }
                }
			} catch (IOException e) {
				e.printStackTrace();
				lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));  //默认头像
			}
		}else{
			lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));  //默认头像
		}
				
		// setMemberInfo does nothing when no member is stored, so an add with a null member leaves
		// the form blank.
		setMemberInfo();
		return contentPanel;
	}
	
	
	/**
	 * Builds a new entity from the current form state rather than modifying the stored member. The
	 * merchant and shop ids come from the session's shop, and the id is copied only when a member
	 * is stored. The head image and password are not set here; the save handler sets them.
	 */
	public MemberInfoEntity getMemberInfo(){
		ShopInfoEntity shopInfo = Session.getShopInfo();
		MemberInfoEntity member = new MemberInfoEntity();
		member.setMemberName(txtMemberName.getText());
		member.setMemberPhone(txtPhone.getText());
		member.setCardNo(txtCardNum.getText());
		// Sex is 0 for the first button and 1 otherwise. setMemberInfo reads it back with the same
		// mapping.
		member.setSex(rdioMan.isSelected() ? 0 : 1);
		member.setMerchantId(shopInfo.getMerchantId());
		member.setShopId(shopInfo.getShopId());
		// A checked permanent box gives 0 and an unchecked one gives 1, matching the equals(0)
		// test in setMemberInfo.
		member.setIsPermanented(chkOne.isSelected() ? 0 : 1);
		// Requires a selected level option. With an empty level list, getSelectedItem has nothing
		// to return.
		member.setLevelId(memberLevel.getSelectedItem().getIntValue());
		//出生日期
		if(txtBirthday.getDate() != null){
			member.setBirthday(new Timestamp(txtBirthday.getDates().getTime()));
		}
		//有效期至
		if(txtValidityTime.getDate() != null){
			member.setValidityTime(new Timestamp(txtValidityTime.getDates().getTime()));
		}
		//更新
		if(memberInfo != null){
			member.setMemberId(memberInfo.getMemberId());	
		}
		//重新发卡
		if(operateType==2){
			member.setStatus(0);
		}
		return member;
		
	}
	
	/**
	 * Copies the stored member into the form and does nothing when no member is stored. Both
	 * password fields are cleared, and the switch reflects whether a password exists. The stored
	 * isPermanented and sex must be non-null, because equals is called on them.
	 */
	public void setMemberInfo(){
		if(memberInfo != null){
			lblHeadImage.setName(memberInfo.getHeadImage());
			txtMemberName.setText(memberInfo.getMemberName());
			txtPhone.setText(memberInfo.getMemberPhone());
			txtCardNum.setText(memberInfo.getCardNo());
			txtPwd.setText("");
			txtConfrimPwd.setText("");
			txtValidityTime.setDates(memberInfo.getValidityTime());
			txtBirthday.setDates(memberInfo.getBirthday());
			chkOne.setSelected(memberInfo.getIsPermanented().equals(0));
			switchButton.setStatus(Utils.isNotEmpty(memberInfo.getPassword()));
			JRadioButton rdioBtn = memberInfo.getSex().equals(0) ? rdioMan:rdioWoman;
			// The level id is turned into its category name through levelMap, and that name is
			// passed as the selected item.
			memberLevel.setSelectedItem(levelMap.get(memberInfo.getLevelId()));
			rdioBtn.setSelected(true);
		}
	}
	
	/**
	 * 加载编辑会员对话框
	 */
	public static void loadDialog(){
		// Opens the dialog in add mode only if the add permission check passes. The static state
		// is reset so no earlier member leaks into the new form.
		if(!Common.hasArchivesMemberAdd()){
			return ;
		}
		memberInfo = null;
		operateType = 0;
		new MemberEditDialog();
	}
	
	/**
	 * 加载编辑会员对话框
	 */
	public static void loadDialog(MemberInfoEntity memberInfo,Integer operateType){
		// Mode zero needs the add permission and any other mode needs the edit permission. Without
		// it the dialog is not built and the static fields keep their previous values.
		if(Utils.ZERO.equals(operateType)){
			if(!Common.hasArchivesMemberAdd()){
				return ;
			}
		}else{
			if(!Common.hasArchivesMemberEdit()){
				return ;
			}
		}
		// Both statics must be set before construction, since the constructor and contentPanel
		// read them.
		MemberEditDialog.memberInfo = memberInfo;
		MemberEditDialog.operateType = operateType;
		new MemberEditDialog();
	}
	
	/**
	 * A label listener whose basic style gives a label the shared button border and a white
	 * background.
	 */
	class TypeMouseListener extends SelectLabelListener{
		@Override
		public void basicStyle(JLabel jLabel) {
			jLabel.setBorder(App.Swing.BUTTON_BORDER);
			jLabel.setBackground(Color.WHITE);
		}
	}
}
