package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.FileDialog;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PrintTemplatePanel extends JPanel {

	/**
	 * Shared by every instance of this panel. The logo and QR-code listeners below write their
	 * chosen paths into it, so a pick in one editor is seen by every other one.
	 */
	private static StyleBean styleBean;

	/*
	 * Consumer receipt template editor: the layout of its sections, the logo and
	 * QR-code pickers, and the footer and title options.
	 */
	class ConsumeTemplatePanel extends JScrollPane {

		/** Builds the components and layout of the form. */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel jPanel1 = new JPanel();
			JLabel jLabel2 = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth76 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel jPanel2 = new JPanel();
			JLabel jLabel5 = new JLabel();
			lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel7 = new JLabel();
			jCheckBox2 = new JCheckBox();
			jCheckBox3 = new JCheckBox();
			jCheckBox4 = new JCheckBox();
			jCheckBox5 = new JCheckBox();
			jCheckBox6 = new JCheckBox();
			jCheckBox7 = new JCheckBox();
			jCheckBox8 = new JCheckBox();
			jCheckBox1 = new JCheckBox();
			JPanel jPanel5 = new JPanel();
			JLabel jLabel9 = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			JPanel jPanel6 = new JPanel();
			JLabel jLabel10 = new JLabel();
			lblShopWechatLogo = new JLabel();
			JLabel jLabel12 = new JLabel();
			chkShopWechatQtcode = new JCheckBox();
			ImageIcon imageIcon = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preview label's size is set here, before it is placed in contentPanel, whose
			// layout uses the label's preferred width.
			applyPreviewSize(lblPrintResult);
			jPanel1.setBackground(new java.awt.Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);
			jLabel2.setText(I18n.t("选择小票规格:"));
			radWidth58.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// The three width buttons share one ButtonGroup, so exactly one stays selected. 58mm
			// is selected by default.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");
			radWidth76.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");
			radWidth80.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// In these GroupLayout calls -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
			// Short.MAX_VALUE. For example, addContainerGap(-1, 32767) is a default gap that may
			// grow to absorb spare width.
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout
							.createSequentialGroup().addGap(108,
									108,
									108)
							.addComponent(jLabel2).addGap(18, 18, 18)
							.addComponent(radWidth58).addGap(18, 18, 18)
							.addComponent(radWidth76).addGap(18, 18, 18)
							.addComponent(radWidth80).addContainerGap(-1, 32767)));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout
							.createSequentialGroup().addContainerGap()
							.addGroup(jPanel1Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(radWidth58, -2, 30,
											-2)
									.addComponent(radWidth76, -2, 30,
											-2)
									.addComponent(radWidth80, -2, 30,
											-2)
									.addComponent(jLabel2,
											-1, -1,
											32767))
							.addContainerGap(10, 32767)));
			jPanel2.setBackground(new java.awt.Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);
			jLabel5.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			// The 1-pixel bottom-only matte border draws the underline beneath each section
			// header. The same pattern is used for jLabel7, jLabel9 and jLabel10.
			jLabel5.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),
							I18n.t("选择logo图片"),
							FileDialog.LOAD);
					// A LOAD FileDialog is modal, so setVisible(true) returns only once the user
					// closes it. The getFile/getDirectory calls below therefore read the final
					// choice. On cancel getFile returns null.
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);

					// Only a non-empty name that also passes the image check is taken. A non-empty
					// name that fails the check gets the warning below, and a cancelled dialog
					// falls through both branches without any message.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						// The label's name holds the picked file's full source path, and the
						// preview icon on the next line is loaded from it.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(lblShopLogo.getName());
						// The picture is scaled to the label's current size, not to its own
						// proportions. With the 120-pixel box set in the layout, a 300×150 image
						// becomes 120×120 and is stretched.
						image.setImage(image.getImage()
								.getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
										java.awt.Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(image);
						// The copy lands in a "print_image" directory relative to the working
						// directory and keeps the source file name. A different image with the
						// same name ends up at the same path.
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The bean gets the relative copy path, not the source path, so printing
						// reads the copied file.
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Picking a logo also switches on its print option, so the user does not
						// have to tick it separately.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
			chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
			chkCustomShopLogo.setText(
					I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel5).addGroup(jPanel2Layout
							.createSequentialGroup().addGap(26,
									26,
									26)
							.addGroup(jPanel2Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
							.addGroup(jPanel2Layout
									.createSequentialGroup()
									.addComponent(
											lblShopLogo,
											-1,
											120,
											32767)
									.addGap(18,
											18, 18)
									.addGroup(jPanel2Layout
											.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(chkCustomShopLogo,
													-2,
													226,
													-2))).addComponent(jLabel4, -1,
															-1, 32767))
							.addContainerGap(-1, 32767)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel5, -2, 30,
							-2)
							.addGap(18, 18, 18)
							.addGroup(jPanel2Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopLogo, -2, 120,
											-2)
									.addGroup(jPanel2Layout
											.createSequentialGroup().addGap(27,
													27,
													27)
											.addComponent(
													chkCustomShopLogo,
													-2, -1,
													-2)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jLabel4).addContainerGap(-1, 32767)));
			jPanel8.setBackground(new java.awt.Color(255, 255, 255));
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);
			jLabel7.setText(
					I18n.t(
							"<html><span style=\"font-size:12px;\">&nbsp;内容</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
			jLabel7.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			jCheckBox2.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox2.setText(I18n.t("时间"));
			// Each content checkbox carries a numeric name that tells the options apart. The
			// numbers do not follow the field order: jCheckBox1 is "6" and jCheckBox8 is "-1".
			jCheckBox2.setName("0");
			jCheckBox3.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox3.setText(I18n.t("操作员"));
			jCheckBox3.setName("1");
			jCheckBox4.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox4.setText(I18n.t("会员姓名"));
			jCheckBox4.setName("2");
			jCheckBox5.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox5.setText(I18n.t("储值余额"));
			jCheckBox5.setName("3");
			jCheckBox6.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox6.setText(I18n.t("消费金额"));
			jCheckBox6.setName("4");
			jCheckBox7.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox7.setText(I18n.t("本次积分"));
			jCheckBox7.setName("5");
			jCheckBox8.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox8.setText(I18n.t("支付方式"));
			// "-1" sits outside the 0–6 range used by the other content boxes.
			jCheckBox8.setName("-1");
			jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox1.setText(I18n.t("隐藏会员卡号"));
			jCheckBox1.setName("6");
			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7, -1, 554, 32767).addGroup(jPanel8Layout
							.createSequentialGroup().addGap(60,
									60,
									60)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(jCheckBox2)
									.addComponent(jCheckBox5)
									.addComponent(jCheckBox1))
							.addGap(77, 77, 77)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel8Layout
											.createSequentialGroup()
											.addGroup(jPanel8Layout
													.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(
															jCheckBox3)
													.addComponent(
															jCheckBox6)
													.addComponent(
															jCheckBox8))
											.addGap(79, 79, 79).addGroup(jPanel8Layout
													.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(
															jCheckBox7)
													.addComponent(
															jCheckBox4))))
							.addContainerGap(-1, 32767)));
			// The stretchable 18-to-max gap before the last row lets any extra height collect
			// above the card-number and payment-method row.
			jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout
							.createSequentialGroup().addComponent(jLabel7, -2, 30, -2).addGap(11, 11, 11)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox2)
									.addComponent(jCheckBox3)
									.addComponent(jCheckBox4))
							.addGap(18, 18, 18).addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox5)
									.addComponent(jCheckBox7)
									.addComponent(jCheckBox6))
							.addGap(18, 18, 32767)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox1)
									.addComponent(jCheckBox8))
							.addContainerGap()));
			jPanel5.setBackground(new java.awt.Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);
			jLabel9.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
			// Both footer lines start enabled, each with a default text.
			chkFoot1.setSelected(true);
			// Each footer checkbox shares its name with the text field beside it ("0" for the
			// first line, "1" for the second). The name is what pairs a toggle with its text.
			chkFoot1.setName("0");
			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");
			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("1");
			chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("1");
			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
							.addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(chkFoot1)
									.addComponent(chkFoot3))
							.addGap(33, 33, 33).addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
									.addComponent(txtFoot1, -1, 234, 32767)
									.addComponent(txtFoot3))
							.addContainerGap(205, 32767)));
			jPanel5Layout.setVerticalGroup(jPanel5Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup().addComponent(jLabel9, -2, 30, -2)
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
									.addComponent(chkFoot1, -1, 30,
											32767)
									.addComponent(
											txtFoot1))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
									.addComponent(chkFoot3, -1, 30,
											32767)
									.addComponent(txtFoot3))
							.addGap(0, 10, 32767)));
			jPanel6.setBackground(new java.awt.Color(255, 255, 255));
			jPanel6.setBorder(App.Swing.BUTTON_BORDER);
			jLabel10.setText(
					I18n.t(
							"<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
			jLabel10.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Same flow as the shop logo picker, but the path goes into the bean's
					// official-accounts image and ticks the QR-code option.
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),
							I18n.t("选择二维码图片"),
							FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
						image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(),
								lblShopWechatLogo.getHeight(),
								java.awt.Image.SCALE_DEFAULT));
						lblShopWechatLogo.setIcon(image);
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The bean gets the relative copy path under "print_image", not the path
						// the user picked.
						styleBean.setOfficialAccountsImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkShopWechatQtcode.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			jLabel12.setForeground(App.Swing.COMMON_ORANGE);
			jLabel12.setText(I18n.t("点击上传公众号二维码图片"));
			chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
			chkShopWechatQtcode
					.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10).addGroup(jPanel6Layout
							.createSequentialGroup().addGap(26,
									26,
									26)
							.addGroup(jPanel6Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel6Layout
									.createSequentialGroup()
									.addComponent(
											jLabel12,
											-1, -1,
											32767)
									.addContainerGap()).addGroup(jPanel6Layout
											.createSequentialGroup()
											.addComponent(
													lblShopWechatLogo,
													-2, 120,
													-2)
											.addGap(18, 18, 18)
											.addGroup(jPanel6Layout
													.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addGroup(jPanel6Layout
															.createSequentialGroup()
															.addContainerGap(
																	-1,
																	32767))
													.addGroup(jPanel6Layout
															.createSequentialGroup()
															.addComponent(
																	chkShopWechatQtcode,
																	-1,
																	384,
																	32767)
															.addContainerGap()))))));
			jPanel6Layout.setVerticalGroup(jPanel6Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel10, -2, 30,
							-2)
							.addGap(18, 18, 18)
							.addGroup(jPanel6Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopWechatLogo, -2, 120,
											-2)
									.addGroup(jPanel6Layout
											.createSequentialGroup().addGap(27,
													27,
													27)
											.addComponent(
													chkShopWechatQtcode,
													-2, -1,
													-2)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jLabel12).addContainerGap(19, 32767)));
			JPanel titlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitle = new JLabel();
			JSeparator separator = new JSeparator();
			titlePanel.setBackground(new java.awt.Color(255, 255, 255));
			// FontConfig.baseFont is set only on the title-section components. The other sections
			// keep their default fonts.
			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));
			txtShopName.setFont(FontConfig.baseFont);
			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));
			txtTitle.setFont(FontConfig.baseFont);
			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));
			// The title-section fields use word names rather than the numeric names of the content
			// and footer boxes.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
			titlePanel.setLayout(titlePanelLayout);
			titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(separator).addGroup(titlePanelLayout
							.createSequentialGroup().addContainerGap()
							.addGroup(titlePanelLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblTitle)
									.addGroup(titlePanelLayout
											.createSequentialGroup()
											.addComponent(ckbShopName)
											.addGap(18, 18, 18)
											.addComponent(txtShopName,
													-2, 150,
													-2)
											.addGap(18, 18, 18)
											.addComponent(ckbTitle)
											.addGap(18, 18, 18)
											.addComponent(txtTitle,
													-2, 150,
													-2)))
							.addContainerGap(-1, 32767)));
			titlePanelLayout.setVerticalGroup(titlePanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING,
							titlePanelLayout
									.createSequentialGroup().addContainerGap()
									.addComponent(lblTitle)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(separator,
											-2, 10,
											-2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(titlePanelLayout
											.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(ckbShopName)
											.addComponent(txtShopName,
													-2, 35,
													-2)
											.addComponent(ckbTitle)
											.addComponent(txtTitle,
													-2, 35,
													-2))
									.addContainerGap(19, 32767)));
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The right-hand column is a non-resizable parallel group with all six panels at (-1,
			// -1, 32767). Every panel is therefore stretched to the column width, so the section
			// boxes line up on both edges.
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, -2, -1, -2)
							.addGap(28, 28, 28).addGroup(contentPanelLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING,
											false)
									.addComponent(jPanel6,
											GroupLayout.Alignment.LEADING,
											-1, -1, 32767)
									.addComponent(jPanel5, -1, -1, 32767)
									.addComponent(titlePanel, -1, -1, 32767)
									.addComponent(jPanel1, -1, -1, 32767)
									.addComponent(jPanel2, -1, -1, 32767)
									.addComponent(jPanel8, -1, -1, 32767))
							.addContainerGap(115, 32767)));
			// The preview label is pinned to 1141 pixels high beside the stacked sections. The
			// panel order top to bottom is width, logo, title, content, footer, QR code, with
			// 18-pixel gaps, and the scroll pane shows whatever does not fit.
			contentPanelLayout.setVerticalGroup(contentPanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
							.addGroup(contentPanelLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblPrintResult, -2, 1141,
											-2)
									.addGroup(contentPanelLayout
											.createSequentialGroup()
											.addComponent(jPanel1,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel2,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(titlePanel,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel8,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel5,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel6,
													-2, -1,
													-2)))
							.addContainerGap(27, 32767)));
			// The array lists the content and footer boxes, the custom-logo box and
			// chkCustomShopLogoSize. It does not include chkShopWechatQtcode or the title
			// checkboxes, so those are left out of whatever initOption does to these boxes.
			JCheckBox[] ininOption = { chkCustomShopLogo, chkCustomShopLogoSize, jCheckBox2, jCheckBox3, jCheckBox4,
					jCheckBox5, jCheckBox6, jCheckBox7, chkFoot1, chkFoot3, jCheckBox1, jCheckBox8 };
			// The scroll pane's view is set only after every section and its layout have been
			// built.
			setViewportView(contentPanel);
			// initOption runs before bindListener, so any state it sets on the boxes is applied
			// before the listeners are attached.
			initOption(ininOption);
			bindListener();
		}

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private javax.swing.JTextField txtShopName;
		private javax.swing.JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox8;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot3;
	}

}
