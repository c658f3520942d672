/*
 * Builds a Swing dialog for adding or updating a caterer delivery person, collecting name, card
 * number, phone, ID card, gender, status, type, remark, a salesperson and a face photo. The static
 * loadDialog methods set the shared deliveryDto and operateType before constructing the dialog,
 * and the constructor, contentPanel and setMemberInfo all read them, so those fields must be set
 * first. Pressing confirm runs ActionBtn, which reads the form through getMemberInfo and validates
 * it. When the photo is new it registers the face with FaceManager, then calls
 * MemberCatererSynchronized to add or edit and reloads MemberCatererDeliveryPanel.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCatererDeliveryPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.PressedMouseListener;
import com.rensabex.face.FaceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 
 * 配送管理页面
 *
 */
public class MemberCatererDeliveryEditDialog extends JBaseDialog2{
	/**
	 * Record being edited, or null for a new entry. It is static, so it is shared by every
	 * instance and overwritten by each loadDialog call.
	 */
	private static CatererDeliveryDto deliveryDto;
	/**
	 * 0 means add and 1 means edit. The value indexes titles, so any other value, or null, fails
	 * in the constructor.
	 */
	private static Integer operateType;
	/**
	 * titles is indexed by operateType, and btnNames[0] becomes the confirm button's component
	 * name.
	 */
	private static String[] titles = {I18n.t("新增派送人员"),I18n.t("更新派送人员")}, btnNames = {"confirm","recharge"};
	private static Map<Integer, String> levelMap;
	/**
	 * One listener instance handles the confirm button.
	 */
	private ActionBtn actionBtn = new ActionBtn();

	/**
	 * Each group makes one pair of radio buttons mutually exclusive: gender, status and delivery
	 * type.
	 */
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;

	/**
	 * Besides its icon, this label's name holds the chosen face photo path, which the confirm
	 * handler reads as the file to register and upload.
	 */
	private JLabel lblHeadImage;
	private JRadioButton rdioMan;
	private JRadioButton rdioWoman;
	private JRadioButton rdioYes;
	private JRadioButton rdioNo;
	private JRadioButton rdioDai;
	private JRadioButton rdioSong;
	/**
	 * txtEmployee's name, not its text, holds the selected salesperson's user id as a string, and
	 * "0" means none.
	 */
	private JTextField txtCardNum;
	private JTextField txtMemberName;
	private JTextField txtPhone;
	private JTextField txtIdCard;
	private JTextField txtEmployee;
	private JTextField txtRemark;

	public MemberCatererDeliveryEditDialog() {
		// The title is picked first, so operateType must already have been set by loadDialog.
		super(titles[operateType]);
		levelMap = new HashMap<Integer, String>();
		initComponents();
	}
	
	/**
	 * Shows the user as code/nickname and stores the id in the field's name, where getMemberInfo
	 * and doSearchEmployee read it back. A null user clears the text and stores "0".
	 */
	private void updateEmployee(UserEntity user) {
		if(user == null) {
			txtEmployee.setText("");
			txtEmployee.setName("0");
			return;
		}
		txtEmployee.setText(user.getCode()+"/"+user.getNickname());
		txtEmployee.setName(String.valueOf(user.getId()));
	}
	
	/**
	 * Opens the salesperson picker with the current choice preselected. The id kept in the field's
	 * name is looked up in the local database, and if no user matches, the session user is used
	 * instead. If parsing or lookup throws, the empty UserEntity created first is passed. The
	 * picker's callback writes the chosen user back through updateEmployee.
	 */
	private void doSearchEmployee(){
		UserEntity user = new UserEntity();
		if(Utils.isNotEmpty(txtEmployee.getName())) {
			try {
				Integer userId = Utils.parseInteger(txtEmployee.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if(user == null) {
					user = Session.getUserInfo();
				}
			}catch(Exception e1) {
			}
		}
		// The lambda needs an effectively final copy because user is reassigned above.
		UserEntity temp = user;
		SwingUtilities.invokeLater(()->SelectMemberEmployeeDialog.loadDialog(temp,value->{
			updateEmployee(value);
			return Boolean.TRUE;
		}));
	}
	
	/**
	 * Builds the form panel: labels, three radio pairs with the first option selected by default,
	 * text fields, the photo label and a GroupLayout. It then fills values from the static record
	 * via setMemberInfo before returning the panel.
	 */
	@Override
	protected Component contentPanel() {
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		JLabel jLabel2 = new JLabel(I18n.t("<html><span style=\"color:red\">*</span>用户名称:</html>"));
		JLabel jLabel3 = new JLabel(I18n.t("<html><span style=\"color:red\">*</span>用户卡号:</html>"));
		JLabel jLabel1 = new JLabel(I18n.t("<html>联系方式:</html>"));
		// When the configuration makes the mobile number required, the label gets the red
		// asterisk, and ActionBtn checks the same setting.
		if(ConfigProperties.getCatererFileMobileMust()) {
			jLabel1.setText(I18n.t("<html><span style=\"color:red\">*</span>联系方式:</html>"));
		}
		JLabel jLabel6 = new JLabel(I18n.t("身份证号:"));
		JLabel lblEmployee = new JLabel(I18n.t("业 务 员:"));
		JLabel lblRemarkTxt = new JLabel(I18n.t("用户备注:"));
		JLabel lblRemark = new JLabel("<html><span style=\"color:red\">*</span>图片建议尺寸：<p>480*480像素</p><p>大小不超过5M</p></html>");
		txtPhone = new JTextField();
		txtMemberName = new JTextField();
		txtCardNum = new JTextField();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		rdioYes = new JRadioButton();
		rdioNo = new JRadioButton();
		rdioDai = new JRadioButton();
		rdioSong = new JRadioButton();
		txtIdCard = new JTextField();
		lblHeadImage = new JLabel();
		txtEmployee = new JTextField();
		txtRemark = new JTextField();

		Font lblFont = FontConfig.baseFont_14;
		jLabel2.setFont(lblFont);
		jLabel1.setFont(lblFont);
		jLabel3.setFont(lblFont);
		jLabel6.setFont(lblFont);
		lblEmployee.setFont(lblFont);
		lblRemarkTxt.setFont(lblFont);

		contentPanel.setBackground(new Color(245,245,245));
		buttonGroup1.add(rdioMan);
		rdioMan.setSelected(true);
		rdioMan.setText(I18n.t("男"));
		buttonGroup1.add(rdioWoman);
		rdioWoman.setText(I18n.t("女"));
		buttonGroup2.add(rdioYes);
		rdioYes.setSelected(true);
		rdioYes.setText(I18n.t("正常"));
		buttonGroup2.add(rdioNo);
		rdioNo.setText(I18n.t("停用"));
		
		buttonGroup3.add(rdioDai);
		rdioDai.setSelected(true);
		rdioDai.setText(I18n.t("带餐员"));
		buttonGroup3.add(rdioSong);
		rdioSong.setText(I18n.t("送餐员"));
		// Clicking the salesperson field opens the picker, and the stored id changes only through
		// updateEmployee.
		txtEmployee.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				doSearchEmployee();
			}
		});
		lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);
		// Pressing the photo label opens AddFaceDialog. Its callback receives a file path, keeps
		// it in the label's name and shows the image scaled to 100 by 100 pixels.
		lblHeadImage.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				AddFaceDialog.loadDialog(value->{
					lblHeadImage.setName(value);
					ImageIcon ico = new ImageIcon(value);
					ico.setImage(ico.getImage().getScaledInstance(100, 100 ,Image.SCALE_DEFAULT));
					lblHeadImage.setIcon(ico);
				});
			}
		});

		// Both fields accept digits through NumberDocumentFilter, and the phone filter is also
		// given a limit of 11.
		NumberDocumentFilter.setDocumentFilter(txtCardNum);
		NumberDocumentFilter.setDocumentFilter(txtPhone, 11);
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Each label is given 90 pixels and a 4 pixel gap before a 156 pixel field, with radio
		// buttons 18 pixels further right. Row order is set by the vertical group below.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblEmployee, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addGap(4, 4, 4)
						.addComponent(txtEmployee,-1,156, 156))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
						.addGap(4, 4, 4)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(txtIdCard, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
								.addGap(18, 18, 18)
								.addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(rdioNo))))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblRemarkTxt, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addGap(4, 4, 4)
						.addComponent(txtRemark,GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(rdioDai, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(rdioSong))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addGap(4, 4, 4)
						.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(rdioWoman))
					.addGroup(contentPanelLayout.createSequentialGroup()				
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
							.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)	
						.addGap(18, 18, 18)			
						.addComponent(lblRemark)))
				.addContainerGap(20, Short.MAX_VALUE))
		);
		// Vertical order is: name and card number beside the 79 pixel photo label and size hint,
		// then ID card, phone, remark and salesperson rows. The rows are 30 pixels tall and 18
		// apart.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap(25, Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtCardNum)))
					.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblRemark, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(txtIdCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblRemarkTxt, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioDai, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioSong, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))	
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblEmployee, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtEmployee, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
		);
		// Values are filled only after every field exists, since setMemberInfo writes into them.
		this.setMemberInfo();
		lblHeadImage.setToolTipText(I18n.t("选择会员头像!"));
		// The label starts with the bundled placeholder image. An existing avatar path is kept
		// only in the label's name, set by setMemberInfo.
		if (operateType != 0 && !Utils.isEmpty(deliveryDto.getAvatarUrl())) {
			lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		}else {
			lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		}
		return contentPanel;
	}

	/**
	 * Wires the confirm button to ActionBtn and lays out confirm and cancel at 80 pixels wide,
	 * pushed to the right with a 30 pixel margin.
	 */
	@Override
	protected void initBtnPanelLayout() {
		// 确定
		btnConfirm.addActionListener(actionBtn);
		btnConfirm.setName(btnNames[0]);
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(
			buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
					.addContainerGap(30, Short.MAX_VALUE).addComponent(btnConfirm, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnCancel, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(30, 30, 30))
		);
		buttonPanelLayout.setVerticalGroup(
			buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
	}
	
	/**
	 * Confirm handler. Checks run in order, and the first failure shows a message and stops: card
	 * number, name, ID card present and valid, mobile present when configured, mobile format when
	 * given, and a face photo path. The dialog closes only after a successful save; on a server
	 * failure it stays open and shows the returned message.
	 */
	class ActionBtn implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			CatererDeliveryDto catererDeliveryDto = getMemberInfo();
			if(Utils.isEmpty(catererDeliveryDto.getUserCode())) {
				MessageDialog.show(I18n.t("用户卡号不能为空!"));
				return;
			}
			
			if(Utils.isEmpty(catererDeliveryDto.getUserName())) {
				MessageDialog.show(I18n.t("用户名称不能为空!"));
				return;
			}
			// The ID card is required, and the mobile checks sit inside this branch, so they run
			// only once an ID card is present.
			if (Utils.isNotEmpty(catererDeliveryDto.getIdCard())) {
				boolean validIDCard = Utils.isValidIDCard(catererDeliveryDto.getIdCard());
				if (!validIDCard) {
					MessageDialog.show(I18n.t("请核对身份证号!"));
					return;
				}
				
				if(ConfigProperties.getCatererFileMobileMust() && Utils.isEmpty(catererDeliveryDto.getMobile())) {
					MessageDialog.show(I18n.t("请输入手机号!"));
					txtPhone.requestFocusInWindow();
					return;
				}
				
				if(Utils.isNotEmpty(catererDeliveryDto.getMobile())) {
					boolean checkPhone = Utils.checkPhone(catererDeliveryDto.getMobile());
					if (!checkPhone) {
						MessageDialog.show(I18n.t("请核对手机号!"));
						return;
					}
				}
			} else {
				MessageDialog.show(I18n.t("请输入身份证号!"));
				return;
			}
			
			
			boolean isNewAvatar = false;
			//人脸
			String filePath = lblHeadImage.getName();
			// The path is either the last file picked in AddFaceDialog or, when a record was
			// loaded, its stored avatar URL copied by setMemberInfo.
			if(Utils.isEmpty(filePath)) {
				MessageDialog.show(I18n.t("人脸照片缺失"));
				return;
			}
			//1.修改时无头像但传了头像，注册人脸
			//2.新增时，每次改动，重新注册
			//3.修改时，头像变更则重新注册
			if(deliveryDto != null && Utils.isEmpty(deliveryDto.getAvatarUrl()) && Utils.isNotEmpty(filePath)  || 
					(0 == operateType && Utils.isNotEmpty(filePath)) ||
					(0 != operateType && Utils.isNotEmpty(filePath) && (!filePath.endsWith(deliveryDto.getAvatarUrl())))) {
				// Because && binds tighter than ||, the condition above is three alternatives
				// matching the three listed cases. For example, editing a record whose avatar URL
				// is a.jpg while the path still ends in a.jpg skips registration, but picking
				// /tmp/b.jpg re-registers. The face goes into a group named after the merchant,
				// keyed by ID card, with the form fields attached as JSON.
				try {
					JSONObject params = new JSONObject();
					params.put("userName", catererDeliveryDto.getUserName());
					params.put("idCard", catererDeliveryDto.getIdCard());
					params.put("mobile", catererDeliveryDto.getMobile());
					params.put("cardNo", catererDeliveryDto.getUserCode());
					params.put("shopId", Session.getShopId());
					params.put("gender", catererDeliveryDto.getGender());
					params.put("status", catererDeliveryDto.getStatus());
					String feature = FaceManager.userAddLocal(filePath, "delivery_group_" + Session.getMerchantId(), catererDeliveryDto.getIdCard(),params.toString());
					// The returned feature is sent with the saved record, and the ID card is left
					// in the shared static Config field.
					catererDeliveryDto.setFeature(feature);
					Config.curWebcamIdCard = catererDeliveryDto.getIdCard();
				} catch (Exception exception) {
					exception.printStackTrace();
					MessageDialog.show(I18n.t("人脸注册失败!"));
					return;
				}
				isNewAvatar = true;
			}
			
			
			ResponseDto responseDto = null;
			// Only 1 selects edit, and any other value is sent as an add.
			if (1 == operateType) {
				responseDto = MemberCatererSynchronized.catererDeliveryEdit(catererDeliveryDto);
			} else {
				responseDto = MemberCatererSynchronized.catererDeliveryAdd(catererDeliveryDto);
			}
			
			if (responseDto.isSuccess()) {
				MessageDialog.show(responseDto.getMessage());
				// The response data is serialised and reparsed with fastjson into a
				// CatererDeliveryDto, giving the new record's id.
				CatererDeliveryDto parseObject = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererDeliveryDto.class);
				// Only new records with a freshly registered face upload the photo. It is encoded
				// to Base64 and, unless the configuration keeps faces local, sent with the new id.
				// An encoding or upload failure only shows a message; the record is already saved
				// and the dialog still closes.
				if(0 == operateType && isNewAvatar ) {
					String image = FileUtils.imageToBase64(filePath);
					if(Utils.isNotEmpty(image)) {
						//是否本地
						if(!ConfigProperties.getCatererLocalFace()) {
							ResponseDto addFace = MemberCatererSynchronized.addFace(String.valueOf(parseObject.getId()), image, 1);
							if(addFace.isError()) {
								MessageDialog.show(I18n.t("建档成功，上传人脸失败!"));
							}
						}
					}else {
						MessageDialog.show(I18n.t("建档成功，头像转换失败!"));
					}
				}
				// The delivery list is reloaded before the dialog is disposed.
				MemberCatererDeliveryPanel.instance().load();
				dispose();
			} else {
				MessageDialog.show(responseDto.getMessage());
			}
		}
	}
	
	/**
	 * 获取member的信息
	 * 
	 * @return
	 */
	public CatererDeliveryDto getMemberInfo() {
		// Builds a fresh dto from the form. Each radio pair maps its first button to 0 and its
		// second to 1, and merchant and shop ids come from the session shop. The id is set only in
		// edit mode, so an add carries none.
		ShopInfoEntity shopInfo = Session.getShopInfo();
		CatererDeliveryDto member = new CatererDeliveryDto();
		member.setUserName(txtMemberName.getText());
		member.setMobile(txtPhone.getText());
		member.setUserCode(txtCardNum.getText());
		member.setGender(rdioMan.isSelected() ? 0 : 1);
		member.setStatus(rdioYes.isSelected()?0:1);
		member.setType(rdioDai.isSelected() ? 0 : 1);
		member.setMerchantId(shopInfo.getMerchantId());
		member.setShopId(shopInfo.getShopId());
		member.setIdCard(txtIdCard.getText());
		member.setRemark(txtRemark.getText());
		// An id string that does not parse leaves the operator id unset instead of failing.
		try {
			member.setOperatorId(Utils.parseInteger(txtEmployee.getName()));
		}catch(Exception e) {
		}
		// 修改
		if (1 == operateType) {
			member.setId(deliveryDto.getId());
		}
		return member;
	}

	/**
	 * Fills the form from the static record, or defaults the salesperson to the session user when
	 * there is none. In add mode, the next delivery code is fetched from MemberCatererSynchronized
	 * inside a task queued on the Swing event thread, and that task writes the card number field.
	 */
	public void setMemberInfo() {
		// 新增
		if (0 == operateType) {
			SwingUtilities.invokeLater(()->{
				String deliveryFind = MemberCatererSynchronized.nextCodeDeliveryFind();
				txtCardNum.setText(deliveryFind);
			});
		}
		if (deliveryDto != null) {
			lblHeadImage.setName(deliveryDto.getAvatarUrl());
			txtMemberName.setText(deliveryDto.getUserName());
			txtPhone.setText(deliveryDto.getMobile());
			txtCardNum.setText(deliveryDto.getUserCode());
			txtIdCard.setText(deliveryDto.getIdCard());
			txtRemark.setText(deliveryDto.getRemark());
			// Gender, status and type are compared with 0, so any other value selects the second
			// button.
			JRadioButton rdioBtn = deliveryDto.getGender().equals(0) ? rdioMan : rdioWoman;
			JRadioButton rdioStatusBtn = deliveryDto.getStatus().equals(0) ? rdioYes : rdioNo;
			JRadioButton rdioTypeBtn = deliveryDto.getType().equals(0) ? rdioDai : rdioSong;
			// A missing or zero operator id leaves the salesperson field as it is. An id not found
			// locally is still kept, through a UserEntity holding only that id.
			if(deliveryDto.getOperatorId() != null && deliveryDto.getOperatorId()!=0) {
				UserEntity user = GetSqlite.getUserService().getUserById(deliveryDto.getOperatorId());
				if(user == null) {
					user = new UserEntity();
					user.setId(deliveryDto.getOperatorId());
				}
				updateEmployee(user);
			}
			rdioBtn.setSelected(true);
			rdioStatusBtn.setSelected(true);
			rdioTypeBtn.setSelected(true);
			
			// In edit mode, both type buttons are disabled and then the selected one is
			// re-enabled, so the current type stays active while the other cannot be picked. Card
			// number and name are locked, and the ID card is locked once it has a value.
			if (1 == operateType) {
				rdioDai.setEnabled(false);
				rdioSong.setEnabled(false);
				
				rdioTypeBtn.setEnabled(true);
				
				txtCardNum.setEnabled(false);
				txtMemberName.setEnabled(false);
				if(Utils.isNotEmpty(deliveryDto.getIdCard())) {
					txtIdCard.setEnabled(false);
				}
			}
		}else {
			updateEmployee(Session.getUserInfo());
		}
	}

	/**
	 * Opens the dialog in add mode with no record, so the form starts from defaults.
	 */
	public static void loadDialog() {
		deliveryDto = null;
		operateType = 0;
		new MemberCatererDeliveryEditDialog();
	}

	/**
	 * Opens the dialog with a given record and mode. With 1 the record is edited; with 0 its
	 * values pre-fill a new entry that is saved as an add.
	 */
	public static void loadDialog(CatererDeliveryDto deliveryDto,Integer operateType) {
		MemberCatererDeliveryEditDialog.deliveryDto = deliveryDto;
		MemberCatererDeliveryEditDialog.operateType = operateType;
		new MemberCatererDeliveryEditDialog();
	}
}
