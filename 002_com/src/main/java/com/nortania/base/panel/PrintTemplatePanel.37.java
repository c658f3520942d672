package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class PrintTemplatePanel extends JPanel {

	private static StyleBean styleBean;

		private class StockInventoryPanel extends JScrollPane {

			private JCheckBox ckbShopName;
			private JCheckBox ckbTitle;
			private JTextField txtShopName;
			private JTextField txtTitle;
			private ButtonGroup bgPrintWidth;
			private JCheckBox chkShopName;
			private JCheckBox chkPrintTitle;
			private JCheckBox chkCheckoutTime;
			private JCheckBox chkCustomShopLogo;
			private JCheckBox chkCustomShopLogoSize;
			private JRadioButton rdbtnLeft;
			private JRadioButton rdbtnRight;
			private JRadioButton rdbtnTop;
			private JCheckBox chkFoot1;
			private JCheckBox chkFoot2;
			private JCheckBox chkFoot3;
			private JCheckBox chkFoot4;
			private JCheckBox chkPrintEmplyee;
			private JCheckBox chkPrintOrderCode;
			private JCheckBox chkClient;
			private JCheckBox chkShopWechatQtcode;
			private JCheckBox chkShopCouponQtcode;
			private JCheckBox chkOtherCode;
			private JTextField txtImg1;
			private JTextField txtImg2;
			private JTextField txtImg3;

			private JLabel lblPrintResult;
			private JLabel lblShopLogo;
			private JLabel lblShopWechatLogo;
			private JLabel lblShopCouponLogo;
			private JLabel lblOtherLogo;
			private JRadioButton radWidth110;
			private JRadioButton radWidthA4;
			private JTextField txtFoot1;
			private JTextField txtFoot2;
			private JTextField txtFoot3;
			private JTextField txtFoot4;

			private Color backgroundColor = Color.WHITE;

			@SuppressWarnings("unchecked")
			private void initComponents() {

				bgPrintWidth = new ButtonGroup();
				JPanel contentPanel = new JPanel();
				lblPrintResult = new JLabel();
				JPanel jPanel1 = new JPanel();
				JLabel jLabel2 = new JLabel();
				radWidth110 = new JRadioButton();
				radWidthA4 = new JRadioButton();
				JPanel jPanel2 = new JPanel();
				JLabel jLabel5 = new JLabel();
				lblShopLogo = new JLabel();
				JLabel jLabel4 = new JLabel();
				JLabel lblLocation = new JLabel();
				ButtonGroup bgLocation = new ButtonGroup();
				rdbtnLeft = new JRadioButton();
				rdbtnRight = new JRadioButton();
				rdbtnTop = new JRadioButton();
				chkCustomShopLogo = new JCheckBox();
				chkCustomShopLogoSize = new JCheckBox();
				JPanel jPanel3 = new JPanel();
				JLabel jLabel6 = new JLabel();
				chkPrintOrderCode = new JCheckBox();
				chkPrintEmplyee = new JCheckBox();
				chkCheckoutTime = new JCheckBox();
				chkShopName = new JCheckBox();
				chkPrintTitle = new JCheckBox();
				chkClient = new JCheckBox();
				JPanel jPanel5 = new JPanel();
				JLabel jLabel9 = new JLabel();
				chkFoot1 = new JCheckBox();
				txtFoot1 = new JTextField();
				txtFoot2 = new JTextField();
				chkFoot2 = new JCheckBox();
				txtFoot3 = new JTextField();
				chkFoot3 = new JCheckBox();
				txtFoot4 = new JTextField();
				chkFoot4 = new JCheckBox();

				JPanel jPanel6 = new JPanel();
				JPanel jPanel7 = new JPanel();
				JPanel jPanel8 = new JPanel();
				JLabel jLabel10 = new JLabel();
				lblShopWechatLogo = new JLabel();
				JLabel jLabel12 = new JLabel();
				chkShopWechatQtcode = new JCheckBox();
				JLabel jLabel = new JLabel();
				lblShopCouponLogo = new JLabel();
				JLabel jLabel11 = new JLabel();
				chkShopCouponQtcode = new JCheckBox();
				lblOtherLogo = new JLabel();
				chkOtherCode = new JCheckBox();
				txtImg1 = new JTextField();
				txtImg2 = new JTextField();
				txtImg3 = new JTextField();
				
				// create a placeholder preview image when it is missing or unreadable
				String filePath = Config.absolutePath.concat("\\print_image\\"+"单据110_画板_5.png");
				File file =new File(filePath);
				try {
					BufferedImage image = ImageIO.read(file);
					if(image==null){
						FileUtils.createImg("print_image/"+"单据110_画板_5.png", 300, 3000, "png", "png");
					}
				} catch (IOException e) {
					FileUtils.createImg("print_image/"+"单据110_画板_5.png", 300, 3000, "png", "png");
				}
				
				lblPrintResult.setIcon(new ImageIcon("print_image/"+"单据110_画板_5.png"));
				lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size, 1300));

				jPanel1.setBackground(backgroundColor);
				jPanel1.setBorder(App.Swing.BUTTON_BORDER);

				jLabel2.setText(I18n.t("选择小票规格:"));

				radWidth110.setBackground(backgroundColor);
				radWidth110.setSelected(true);
				radWidth110.setText("110mm");
				bgPrintWidth.add(radWidth110);

				radWidthA4.setBackground(backgroundColor);
				radWidthA4.setText("A4");
				bgPrintWidth.add(radWidthA4);
				
				if(radWidthA4.isSelected()){
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size, 1300));
				}

				GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
				jPanel1.setLayout(jPanel1Layout);
				jPanel1Layout
						.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
								.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2).addGap(18, 18, 18)
								.addComponent(radWidth110).addGap(18, 18, 18).addComponent(radWidthA4)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
				jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(radWidth110, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(radWidthA4, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addContainerGap(10, Short.MAX_VALUE)));

				jPanel2.setBackground(backgroundColor);
				jPanel2.setBorder(App.Swing.BUTTON_BORDER);
				// 店铺logo
				jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
				jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblShopLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblShopLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
									Image.SCALE_DEFAULT));
							lblShopLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setLogoIMG(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkCustomShopLogo.setSelected(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				jLabel4.setForeground(App.Swing.COMMON_ORANGE);
				jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
				chkCustomShopLogo.setBackground(backgroundColor);
				chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
				lblLocation.setText(I18n.t("logo位置："));
				lblLocation.setFont(App.Swing.FONT_16_SIZE);
				rdbtnLeft.setText(I18n.t("左"));
				rdbtnLeft.setName("left");
				rdbtnRight.setText(I18n.t("右"));
				rdbtnRight.setName("right");
				rdbtnTop.setText(I18n.t("中"));
				rdbtnTop.setName("top");
				
				bgLocation.add(rdbtnLeft);
				bgLocation.add(rdbtnRight);
				bgLocation.add(rdbtnTop);
				rdbtnLeft.setSelected(true);

				GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
				jPanel2.setLayout(jPanel2Layout);
				jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
					.addComponent(jLabel5)
					.addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
						.addGroup(jPanel2Layout.createSequentialGroup().addComponent(lblShopLogo,GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
						.addGap(18, 18, 18).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
								))
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createSequentialGroup().addComponent(lblLocation, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

				jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				.addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)))
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel4)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(lblLocation, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)));

				jPanel3.setBackground(backgroundColor);

				jPanel3.setBorder(App.Swing.BUTTON_BORDER);
				jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
				jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

				chkShopName.setBackground(backgroundColor);
				chkShopName.setSelected(true);
				chkShopName.setText(I18n.t("店名"));
				chkShopName.setName("5");
				
				chkPrintTitle.setBackground(backgroundColor);
				chkPrintTitle.setSelected(true);
				chkPrintTitle.setText(I18n.t("标题"));
				chkPrintTitle.setName("4");
				
				chkShopName.setVisible(false);
				chkPrintTitle.setVisible(false);

				chkPrintOrderCode.setBackground(backgroundColor);
				chkPrintOrderCode.setSelected(true);
				chkPrintOrderCode.setText(I18n.t("单号"));
				chkPrintOrderCode.setName("0");

				chkPrintEmplyee.setBackground(backgroundColor);
				chkPrintEmplyee.setSelected(true);
				chkPrintEmplyee.setText(I18n.t("开单人"));
				chkPrintEmplyee.setName("1");


				chkCheckoutTime.setBackground(backgroundColor);
				chkCheckoutTime.setSelected(true);
				chkCheckoutTime.setText(I18n.t("开单时间"));
				chkCheckoutTime.setName("2");

				chkClient.setBackground(backgroundColor);
				chkClient.setSelected(true);
				chkClient.setText(I18n.t("客户"));
				chkClient.setName("3");
				
				GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
				jPanel3.setLayout(jPanel3Layout);
				jPanel3Layout.setHorizontalGroup(
					jPanel3Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
						.addGroup(jPanel3Layout.createSequentialGroup()
							.addGap(40)
							.addComponent(chkPrintOrderCode)
							.addGap(40)
							.addComponent(chkPrintEmplyee)
							.addGap(40)
							.addComponent(chkCheckoutTime)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				jPanel3Layout.setVerticalGroup(
					jPanel3Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel3Layout.createSequentialGroup()
							.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(chkPrintOrderCode)
								.addComponent(chkPrintEmplyee)
								.addComponent(chkCheckoutTime))
							.addGap(0, 10, Short.MAX_VALUE))
				);

				//标题
				JPanel titlePanel = createTitlePanel();
				
				// /////////商品名称
				JPanel orderItemPanel = createOrderItemPanel();
				
				// /////////底部文字
				jPanel5.setBackground(backgroundColor);
				jPanel5.setBorder(App.Swing.BUTTON_BORDER);
				jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
				jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

				chkFoot1.setBackground(backgroundColor);
				chkFoot1.setSelected(true);
				chkFoot1.setName("0");
				txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
				txtFoot1.setName("0");

				txtFoot2.setText(I18n.t("地址："));
				txtFoot2.setName("1");
				
				chkFoot2.setBackground(backgroundColor);
				chkFoot2.setSelected(true);
				chkFoot2.setName("1");
				txtFoot3.setText(I18n.t("电话："));
				txtFoot3.setName("2");
				chkFoot3.setBackground(backgroundColor);
				chkFoot3.setSelected(true);
				chkFoot3.setName("2");
				txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
				txtFoot4.setName("3");
				
				chkFoot4.setBackground(backgroundColor);
				chkFoot4.setSelected(true);
				chkFoot4.setName("3");
				
				GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
				jPanel5.setLayout(jPanel5Layout);
				jPanel5Layout.setHorizontalGroup(
					jPanel5Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel9, Alignment.TRAILING)
						.addGroup(jPanel5Layout.createSequentialGroup()
							.addGap(61)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
								.addComponent(chkFoot1)
								.addComponent(chkFoot2)
								.addComponent(chkFoot3)
								.addComponent(chkFoot4))
							.addGap(33)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
								.addComponent(txtFoot1)
								.addComponent(txtFoot3)
								.addComponent(txtFoot4))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				jPanel5Layout.setVerticalGroup(
					jPanel5Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel5Layout.createSequentialGroup()
							.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot1))
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot2))
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot3))
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE))
				);
			
				//图片一
				jPanel6.setBackground(backgroundColor);
				jPanel6.setBorder(App.Swing.BUTTON_BORDER);
				
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblShopWechatLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblShopWechatLogo.getWidth(),
									lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
							lblShopWechatLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setOfficialAccountsImg(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkShopWechatQtcode.setSelected(true);
							txtImg1.setEnabled(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				txtImg1.setText(I18n.t("输入图片备注"));
				txtImg1.setName("img1");
				txtImg1.setEnabled(false);
				chkShopWechatQtcode.setBackground(backgroundColor);
				chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
				
				GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
				jPanel6.setLayout(jPanel6Layout);
				jPanel6Layout.setHorizontalGroup(
					jPanel6Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel10)
						.addGroup(jPanel6Layout.createSequentialGroup()
							.addGap(26)
							.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addContainerGap())
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel6Layout.createSequentialGroup()
											.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
											.addContainerGap())
										.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400)
											.addContainerGap())))))
				);
				jPanel6Layout.setVerticalGroup(
					jPanel6Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel6Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addGap(27)
									.addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE))
				);

				//图片二
				jPanel7.setBackground(backgroundColor);
				jPanel7.setBorder(App.Swing.BUTTON_BORDER);
				
				lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblShopCouponLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblShopCouponLogo.getWidth(),
									lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
							lblShopCouponLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setCouponAccountsImg(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkShopCouponQtcode.setSelected(true);
							txtImg2.setEnabled(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				txtImg2.setText(I18n.t("输入图片备注"));
				txtImg2.setName("img2");
				txtImg2.setEnabled(false);
				chkShopCouponQtcode.setBackground(backgroundColor);
				chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
				
				GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
				jPanel7.setLayout(jPanel7Layout);
				jPanel7Layout.setHorizontalGroup(
					jPanel7Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel10)
						.addGroup(jPanel7Layout.createSequentialGroup()
							.addGap(26)
							.addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel7Layout.createSequentialGroup()
									.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addContainerGap())
								.addGroup(jPanel7Layout.createSequentialGroup()
									.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel7Layout.createSequentialGroup()
											.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(jPanel7Layout.createSequentialGroup()
											.addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
											.addContainerGap())
										.addGroup(jPanel7Layout.createSequentialGroup()
											.addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400)
											.addContainerGap())))))
				);
				jPanel7Layout.setVerticalGroup(
					jPanel7Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel7Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel7Layout.createSequentialGroup()
									.addGap(27)
									.addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE))
				);
			
				//图片三
				jPanel8.setBackground(backgroundColor);
				jPanel8.setBorder(App.Swing.BUTTON_BORDER);
				
				lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblOtherLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblOtherLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblOtherLogo.getWidth(),
									lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
							lblOtherLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setOtherImg(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkOtherCode.setSelected(true);
							txtImg3.setEnabled(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				txtImg3.setText(I18n.t("输入图片备注"));
				txtImg3.setName("img3");
				txtImg3.setEnabled(false);
				chkOtherCode.setBackground(backgroundColor);
				chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
				
				GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
				jPanel8.setLayout(jPanel8Layout);
				jPanel8Layout.setHorizontalGroup(
					jPanel8Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel10)
						.addGroup(jPanel8Layout.createSequentialGroup()
							.addGap(26)
							.addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel8Layout.createSequentialGroup()
									.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addContainerGap())
								.addGroup(jPanel8Layout.createSequentialGroup()
									.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel8Layout.createSequentialGroup()
											.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(jPanel8Layout.createSequentialGroup()
											.addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
											.addContainerGap())
										.addGroup(jPanel8Layout.createSequentialGroup()
											.addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400)
											.addContainerGap())))))
				);
				jPanel8Layout.setVerticalGroup(
					jPanel8Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel8Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel8Layout.createSequentialGroup()
									.addGap(27)
									.addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE))
				);
				
			
				//店名标题布局
				JPanel shopTitlePanel = new JPanel();
				ckbShopName = new JCheckBox();
				txtShopName = new JTextField();
				ckbTitle = new JCheckBox();
				txtTitle = new JTextField();
				JLabel lblTitle = new JLabel();
				JSeparator separator = new JSeparator();
				shopTitlePanel.setBackground(new Color(255, 255, 255));
				ckbShopName.setFont(FontConfig.baseFont);
				ckbShopName.setText(I18n.t("店名"));

				txtShopName.setFont(FontConfig.baseFont);

				ckbTitle.setFont(FontConfig.baseFont);
				ckbTitle.setText(I18n.t("标题"));

				txtTitle.setFont(FontConfig.baseFont);

				lblTitle.setFont(FontConfig.baseFont);
				lblTitle.setText(I18n.t("店名标题"));

				ckbShopName.setName("isShop");
				ckbTitle.setName("isTitle");
				txtShopName.setName("shopName");
				txtTitle.setName("titleName");
				
				GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
				shopTitlePanel.setLayout(shopTitlePanelLayout);
				shopTitlePanelLayout.setHorizontalGroup(
					shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(separator)
						.addGroup(shopTitlePanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblTitle)
								.addGroup(shopTitlePanelLayout.createSequentialGroup()
									.addComponent(ckbShopName)
									.addGap(18)
									.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(ckbTitle)
									.addGap(18)
									.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				shopTitlePanelLayout.setVerticalGroup(
					shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblTitle)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(ckbShopName)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(ckbTitle)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
							.addContainerGap(19, Short.MAX_VALUE))
				);

				GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
				contentPanel.setLayout(contentPanelLayout);
				contentPanelLayout.setHorizontalGroup(
					contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGap(20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(28)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(jPanel3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(shopTitlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel7, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel8, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(titlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(orderItemPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(115, Short.MAX_VALUE))
				);
				contentPanelLayout.setVerticalGroup(
					contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(27, Short.MAX_VALUE))
				);

				getVerticalScrollBar().setUnitIncrement(20);

				JCheckBox[] initOption = new JCheckBox[] { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode,
						chkPrintEmplyee, chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3,
						chkFoot4, chkShopName, chkPrintTitle,ckbShopName, ckbTitle};

				setViewportView(contentPanel);
				initOption(initOption);
				bindListener();
			}
		}
}
