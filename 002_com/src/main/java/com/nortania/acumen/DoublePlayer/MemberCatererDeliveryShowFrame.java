/*
 * Shows a 720×420 card with one delivery person's name, card number, phone, masked ID number,
 * gender and status, centred on the second screen when there is one. loadFrame must store the DTO
 * in the static deliveryDto before building the frame. The constructor runs initComponents, which
 * lays out the GroupLayout and then calls setMemberInfo to copy that DTO into the labels and radio
 * buttons. Each loadFrame builds a new frame and replaces the static reference, so closeFrame
 * disposes only the most recently loaded one.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class MemberCatererDeliveryShowFrame extends JFrame {

	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private JLabel lblHeadImage;
	private JRadioButton rdioMan;
	private JRadioButton rdioWoman;
	private JRadioButton rdioYes;
	private JRadioButton rdioNo;
	private JLabel txtCardNum;
	private JLabel txtMemberName;
	private JLabel txtPhone;
	private JLabel txtIdCard;
	/**
	 * Set by loadFrame before each construction and read by setMemberInfo; it is shared by every
	 * instance.
	 */
	private static CatererDeliveryDto deliveryDto;
	/**
	 * The most recent frame from loadFrame; earlier ones are not tracked.
	 */
	private static MemberCatererDeliveryShowFrame memberCatererDeliveryShowFrame;

	public MemberCatererDeliveryShowFrame(String title) {
		super(title);
		// 设置主窗口图标,与主界面一致
		ImageIcon mainLogo = FileUtils.getIcoImage("MAIN-LOGO.png");
		this.setIconImage(mainLogo.getImage());

		// Closing releases only this window, unlike DoubleImage, which exits the application.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(720, 420);
		initComponents();
	}

	/*
	 * 初始化布局及组件
	 */
	private void initComponents() {
		this.buttonGroup1 = new ButtonGroup();
		this.buttonGroup2 = new ButtonGroup();

		JPanel contentPanel = new JPanel();
		JLabel jLabel2 = new JLabel("用户名称:");
		JLabel jLabel3 = new JLabel("用户卡号:");
		JLabel jLabel1 = new JLabel("联系方式:");
		JLabel jLabel6 = new JLabel("身份证号:");
		txtPhone = new JLabel();
		txtMemberName = new JLabel();
		txtCardNum = new JLabel();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		rdioYes = new JRadioButton();
		rdioNo = new JRadioButton();
		txtIdCard = new JLabel();
		lblHeadImage = new JLabel();

		// One font from FontConfig is used for every caption, value label and radio button.
		Font lblFont = FontConfig.baseFont_24;

		jLabel2.setFont(lblFont);
		jLabel1.setFont(lblFont);
		jLabel3.setFont(lblFont);
		jLabel6.setFont(lblFont);
		txtCardNum.setFont(lblFont);
		txtIdCard.setFont(lblFont);
		txtPhone.setFont(lblFont);
		txtMemberName .setFont(lblFont);;
		
		contentPanel.setBackground(new Color(245, 245, 245));

		// The button groups make gender and status mutually exclusive. 男 and 正常 start selected and
		// stay as the shown defaults when no DTO is set.
		buttonGroup1.add(rdioMan);
		rdioMan.setSelected(true);
		rdioMan.setText("男");
		buttonGroup1.add(rdioWoman);
		rdioWoman.setText("女");

		buttonGroup2.add(rdioYes);
		rdioYes.setSelected(true);
		rdioYes.setText("正常");
		buttonGroup2.add(rdioNo);
		rdioNo.setText("停用");

		rdioMan.setFont(lblFont);
		rdioWoman.setFont(lblFont);
		rdioYes.setFont(lblFont);
		rdioNo.setFont(lblFont);
		
		lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Columns: a 20 px margin, a 150 px caption column, a 4 px gap and a 300 px value column,
		// then either the 200 px head image (after the name and phone rows) or a 100 px radio, an
		// 18 px gap and the second radio. Here gender radios follow the card number and status
		// radios follow the ID number.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup().addGroup(contentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabel6,
												GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 150,
												Short.MAX_VALUE))
										.addGap(4, 4, 4)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(contentPanelLayout.createSequentialGroup()
														.addGroup(contentPanelLayout
																.createParallelGroup(GroupLayout.Alignment.TRAILING,
																		false)
																.addComponent(txtIdCard, GroupLayout.DEFAULT_SIZE, 300,
																		Short.MAX_VALUE))
														.addGap(18, 18, 18).addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 100,
																GroupLayout.PREFERRED_SIZE)
														.addGap(18, 18, 18).addComponent(rdioNo))))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)
										.addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
										.addComponent(rdioWoman))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
												.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
					                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18).addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
								).addContainerGap(20, Short.MAX_VALUE)));
		// Rows: name (60 px) and card number sit beside the 100 px head image, then the ID number
		// row, then the phone row. Vertically, gender radios share the ID number row and status
		// radios share the phone row. Each component's position therefore combines its column from
		// the horizontal group with its row from this one.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(25, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(contentPanelLayout.createSequentialGroup()
								
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel2,GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
												.addComponent(txtMemberName,GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)
										.addGroup(
												contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
														.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
														.addComponent(txtCardNum))
										)
								.addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(txtIdCard, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
										.addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING,
										contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
														.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
														.addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
														.addComponent(rdioNo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)));

		// Runs after every component exists and before the panel is installed; with a null DTO the
		// labels stay empty.
		setMemberInfo();
		
		// 设置内容面板
		setContentPane(contentPanel);
	}

	/*
	 * 初始化用户信息
	 */
	public void setMemberInfo(){
		// Does nothing when no DTO was loaded, leaving empty labels and the default radio choices.
		if(deliveryDto != null){
			// The avatar URL is only stored as the label's component name; no image is loaded
			// here.
			lblHeadImage.setName(deliveryDto.getAvatarUrl());
			txtMemberName.setText(deliveryDto.getUserName());
			txtPhone.setText(deliveryDto .getMobile());
			txtCardNum.setText(deliveryDto .getUserCode());
			// The ID number passes through Utils.desensitizeIDCard before display.
			txtIdCard.setText(Utils.desensitizeIDCard(deliveryDto .getIdCard()));
			
			// Gender 0 selects 男 and any other value 女; status 0 selects 正常, otherwise 停用. Both
			// getters must return non-null, because equals is called on them.
			JRadioButton rdioBtn = deliveryDto.getGender().equals(0) ? rdioMan : rdioWoman;
			JRadioButton rdioStatusBtn = deliveryDto.getStatus().equals(0) ? rdioYes : rdioNo;

			rdioBtn.setSelected(true);
			rdioStatusBtn.setSelected(true);

			// Disabling all four and then re-enabling only the two selected buttons leaves the
			// current values looking active while the alternatives are greyed out.
			rdioMan.setEnabled(false); 
			rdioWoman.setEnabled(false); 
			rdioYes.setEnabled(false); 
			rdioNo.setEnabled(false); 
			rdioBtn.setEnabled(true);
			rdioStatusBtn.setEnabled(true);
			
			// Looks up the operator only for a non-null, non-zero id. When the user service finds
			// none, a UserEntity carrying just that id is built instead, and either object stays
			// local to this block.
			if(deliveryDto.getOperatorId() != null && deliveryDto.getOperatorId() != 0){
				UserEntity user = GetSqlite.getUserService().getUserById(deliveryDto.getOperatorId());
				 if(user == null){
					 user = new UserEntity();
					 user.setId(deliveryDto.getOperatorId());
				 }
			}
		}
	}

	/**
	 * Centres on screen 1 when present. For example, bounds x=1920, y=0, 1920×1080 and this
	 * 720×420 frame give x=(1920-720)/2+1920=2520 and y=(1080-420)/2=330.
	 */
	private static void centerOnSecondScreen(JFrame frame) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();

		if (gs.length >= 2) {
			GraphicsDevice secondScreen = gs[1];
			Rectangle bounds = secondScreen.getDefaultConfiguration().getBounds();

			int x = (bounds.width - frame.getWidth()) / 2 + bounds.x;
			int y = (bounds.height - frame.getHeight()) / 2 + bounds.y;

			frame.setLocation(x, y);
		} else {
			// With only one screen, it centres on the default toolkit screen size, taking 0,0 as
			// the origin.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (screenSize.width - frame.getWidth()) / 2;
			int y = (screenSize.height - frame.getHeight()) / 2;
			frame.setLocation(x, y);
		}
	}

	// 加载初始化frame，传入标题,实体对象
	public static void loadFrame(String title,CatererDeliveryDto dto) {
		// Must be assigned before the constructor, because initComponents reads it through
		// setMemberInfo.
		deliveryDto = dto;
		// Each call creates a new frame; an earlier one stays open and is no longer referenced
		// here.
		memberCatererDeliveryShowFrame = new MemberCatererDeliveryShowFrame(title);
		centerOnSecondScreen(memberCatererDeliveryShowFrame);
		memberCatererDeliveryShowFrame.setVisible(true);
	}

	public static void closeFrame(){
		// Does nothing if loadFrame has never run. dispose keeps the static reference, so a
		// repeated call disposes the same frame again.
		if(memberCatererDeliveryShowFrame != null){
			memberCatererDeliveryShowFrame.dispose();
		}
	}
	
}
