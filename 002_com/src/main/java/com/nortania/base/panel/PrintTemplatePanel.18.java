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
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Image;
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

@SuppressWarnings("serial")
public class PrintTemplatePanel extends JPanel {

	/**
	 * One style object is shared by every instance of this panel. Both upload handlers write their
	 * image paths into it, so the last upload wins across instances.
	 */
	private static StyleBean styleBean;

	/**
	 * 充值打印模板
	 */
	class RechargeTemplatePanel extends JScrollPane {
		private JLabel lblPrintResult;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox8;
		private JLabel lblShopLogo;
		private JRadioButton radWidth80;
		private JCheckBox chkCustomShopLogo;
		private JRadioButton radWidth76;
		private JRadioButton radWidth58;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkShopWechatQtcode;
		private JLabel lblShopWechatLogo;
		private JScrollPane jScrollPane1;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JTextField txtFoot1;
		private JTextField txtFoot3;
		private JCheckBox ckbShopName;
		private JTextField txtShopName;
		private JCheckBox ckbTitle;
		private JTextField txtTitle;

		/**
		 * Builds the recharge template editor. The slip preview sits on the left. On the right the
		 * sections stack in this order: width choice, shop logo, shop name and title, contents,
		 * footer text and QR code. Finally it loads the saved option states and binds the
		 * listeners.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			// The content panel placed inside this scroll pane. It shares the enclosing class's
			// name but is a plain local panel.
			JPanel RechargeTemplatePanel = new JPanel();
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

			// 充值打印预览信息
			ImageIcon imageIcon = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			applyPreviewSize(lblPrintResult);

			// 选择打印规格
			jPanel1.setBackground(new Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);

			jLabel2.setText(I18n.t("选择小票规格:"));

			// Every section and option uses a white background so the controls blend into the
			// white section panels.
			radWidth58.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// 58mm starts selected. The button group keeps exactly one width chosen.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth76.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");

			radWidth80.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2)
							.addGap(18, 18, 18).addComponent(radWidth58).addGap(18, 18, 18).addComponent(radWidth76)
							.addGap(18, 18, 18).addComponent(radWidth80)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE))
							.addContainerGap(10, Short.MAX_VALUE)));

			// 店铺LOGO信息
			jPanel2.setBackground(new Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);

			// Each section heading is an HTML label with a bottom rule. The gray part is the
			// subtitle.
			jLabel5.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png"))); // NOI18N
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The main frame owns the dialog. The dialog is modal, so the code below runs
					// only after the user closes it.
					FileDialog file = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					file.setVisible(true);
					file.setMultipleMode(false);
					// Only a chosen file that is not an image gets the warning. When no file name
					// comes back, neither branch runs and nothing changes.
					if (Utils.isNotEmpty(file.getFile()) && Utils.isImageFile(file.getFile())) {
						// The label's name holds the full path of the chosen file and is read back
						// as the source for the preview icon.
						lblShopLogo.setName(file.getDirectory().concat(file.getFile()));// 获取路径名
						ImageIcon iconPic = new ImageIcon(lblShopLogo.getName());
						Image Img01 = iconPic.getImage();
						// This only runs after a click on the label, so the label has been laid
						// out and its current size is known. The preview is stretched to that
						// size, which the layout fixes at 120 high, whatever the image's aspect
						// ratio.
						Img01 = Img01.getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
								Image.SCALE_DEFAULT);
						iconPic.setImage(Img01);
						lblShopLogo.setIcon(iconPic);

						// The picked image is copied under the relative print_image folder and
						// that relative path, not the user's original location, is what the style
						// records. A file with the same name already in print_image gets replaced
						// by the new upload.
						File flie = new File("print_image/" + file.getFile());
						File sourceFile = new File(file.getDirectory() + "\\" + file.getFile());
						// The path goes into the shared style before the copy is made, so the
						// style names the copy's location even while the copy is still being
						// written.
						styleBean.setLogoIMG(flie.getPath());
						FileUtils.copyFile(sourceFile, flie);
						// Uploading a logo also turns on printing it, so a new upload shows up on
						// the slip without a second click.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(file.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new Color(255, 255, 255));
			// The 30*30 hint is only label text. The preview is scaled to the label, not to this
			// size.
			chkCustomShopLogo.setText(I18n
					.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(
					jPanel2Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel5)
							.addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26)
									.addGroup(jPanel2Layout
											.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addGroup(jPanel2Layout.createSequentialGroup()
													.addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120,
															Short.MAX_VALUE)
													.addGap(18, 18, 18)
													.addGroup(jPanel2Layout
															.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
																	226, GroupLayout.PREFERRED_SIZE)))
											.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE))
									.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120,
											GroupLayout.PREFERRED_SIZE)
									.addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

			// 内容
			jPanel8.setBackground(new Color(255, 255, 255));
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);

			jLabel7.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;内容</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
			jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// The content boxes are named 0 to 7 in the order they are created here. jCheckBox1 is
			// declared first but takes 7, so the number in the variable name is not the option's
			// number.
			jCheckBox2.setBackground(new Color(255, 255, 255));// 时间
			jCheckBox2.setText(I18n.t("时间"));
			jCheckBox2.setName("0");

			jCheckBox3.setBackground(new Color(255, 255, 255));// 操作员
			jCheckBox3.setText(I18n.t("操作员"));
			jCheckBox3.setName("1");

			jCheckBox4.setBackground(new Color(255, 255, 255));// 名字
			jCheckBox4.setText(I18n.t("会员姓名"));
			jCheckBox4.setName("2");

			jCheckBox5.setBackground(new Color(255, 255, 255));// 原卡金额
			jCheckBox5.setText(I18n.t("原卡金额"));
			jCheckBox5.setName("3");

			jCheckBox6.setBackground(new Color(255, 255, 255));// 充值金额
			jCheckBox6.setText(I18n.t("充值金额"));
			jCheckBox6.setName("4");

			jCheckBox7.setBackground(new Color(255, 255, 255));// 赠送金额
			jCheckBox7.setText(I18n.t("赠送金额"));
			jCheckBox7.setName("5");

			jCheckBox8.setBackground(new Color(255, 255, 255));// 储值余额：
			jCheckBox8.setText(I18n.t("储值余额"));
			jCheckBox8.setName("6");

			// Named 7, the last index, even though its variable is numbered 1.
			jCheckBox1.setBackground(new Color(255, 255, 255));// 隐藏会员卡号
			jCheckBox1.setText(I18n.t("隐藏会员卡号"));
			jCheckBox1.setName("7");

			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(jPanel8Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(jPanel8Layout.createSequentialGroup().addGap(60, 60, 60)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(jCheckBox2).addComponent(jCheckBox5).addComponent(jCheckBox8))
							.addGap(77, 77, 77).addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel8Layout.createSequentialGroup()
											.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(jCheckBox3).addComponent(jCheckBox6))
											.addGap(79, 79, 79)
											.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(jCheckBox7).addComponent(jCheckBox4)))
									.addComponent(jCheckBox1))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// The last row's gap can stretch, so extra height in this section goes above the
			// bottom row.
			jPanel8Layout.setVerticalGroup(jPanel8Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
							.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(11, 11, 11)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox2).addComponent(jCheckBox3).addComponent(jCheckBox4))
							.addGap(18, 18, 18)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox5).addComponent(jCheckBox7).addComponent(jCheckBox6))
							.addGap(18, 18, Short.MAX_VALUE)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox8).addComponent(jCheckBox1))
							.addContainerGap()));

			// 底部文字
			jPanel5.setBackground(new Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);

			jLabel9.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new Color(255, 255, 255));
			// Both footer lines are printed by default.
			chkFoot1.setSelected(true);
			// A footer switch and its text field share a name: "0" pairs this box with txtFoot1,
			// and "1" pairs chkFoot3 with txtFoot3. Keep each pair's names equal when renaming.
			chkFoot1.setName("0");

			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");

			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("1");

			chkFoot3.setBackground(new Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("1");

			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(jPanel5Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(chkFoot1).addComponent(chkFoot3))
							.addGap(33, 33, 33)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(txtFoot1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addContainerGap(205, Short.MAX_VALUE)));
			// Both footer rows stay at least 30 high, and any extra height collects below them.
			jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup()
							.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addGap(0, 10, Short.MAX_VALUE)));

			// 公众号二维码
			jPanel6.setBackground(new Color(255, 255, 255));
			jPanel6.setBorder(App.Swing.BUTTON_BORDER);

			jLabel10.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
			jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
												// NOI18N
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Same flow as the shop logo picker, applied to the official-account QR code
					// label.
					FileDialog file = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					file.setVisible(true);
					file.setMultipleMode(false);
					if (Utils.isNotEmpty(file.getFile()) && Utils.isImageFile(file.getFile())) {
						lblShopWechatLogo.setName(file.getDirectory().concat(file.getFile()));// 获取路径名
						ImageIcon iconPic = new ImageIcon(lblShopWechatLogo.getName());
						Image Img01 = iconPic.getImage();
						Img01 = Img01.getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(),
								Image.SCALE_DEFAULT);
						iconPic.setImage(Img01);
						lblShopWechatLogo.setIcon(iconPic);

						// The same copy-and-record steps as for the shop logo, but the path is
						// stored as the official-account image.
						File flie = new File("print_image/" + file.getFile());
						File sourceFile = new File(file.getDirectory() + "\\" + file.getFile());
						styleBean.setOfficialAccountsImg(flie.getPath());
						FileUtils.copyFile(sourceFile, flie);
						// Uploading a QR code turns on printing it.
						chkShopWechatQtcode.setSelected(true);
					} else if (Utils.isNotEmpty(file.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel12.setForeground(App.Swing.COMMON_ORANGE);
			jLabel12.setText(I18n.t("点击上传公众号二维码图片"));

			chkShopWechatQtcode.setBackground(new Color(255, 255, 255));
			// The size hint 40*50 shown here is only label text. The chosen image is not resized
			// to it.
			chkShopWechatQtcode.setText(I18n
					.t("<html>打印店铺公众号二维码" + "<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));

			GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(jPanel6Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel6Layout.createSequentialGroup().addGap(26, 26, 26)
							.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120,
													GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)
											.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addGroup(jPanel6Layout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(jPanel6Layout.createSequentialGroup()
															.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE,
																	384, Short.MAX_VALUE)
															.addContainerGap()))))));
			jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120,
											GroupLayout.PREFERRED_SIZE)
									.addGroup(jPanel6Layout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE)));

			// 标题
			JPanel jPanel7 = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel jLabel11 = new JLabel();
			JSeparator jSeparator1 = new JSeparator();

			//标题信息
			jPanel7.setBackground(new Color(255, 255, 255));
			
			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);

			jLabel11.setFont(FontConfig.baseFont);
			jLabel11.setText(I18n.t("店名标题"));
			// These four names identify the shop name and title switches and their text fields, so
			// two boxes that look alike can still be told apart.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
			jPanel7.setLayout(jPanel7Layout);
			jPanel7Layout.setHorizontalGroup(jPanel7Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator1)
					.addGroup(
							jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel11)
									.addGroup(jPanel7Layout.createSequentialGroup().addComponent(ckbShopName)
											.addGap(18, 18, 18)
											.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150,
													GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18).addComponent(ckbTitle).addGap(18, 18, 18)
											.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150,
													GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

			// The shop name and title fields are fixed at 35 high and 150 wide, which keeps both
			// inputs the same size.
			jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup().addContainerGap()
							.addComponent(jLabel11)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(ckbShopName).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(ckbTitle).addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35,
											GroupLayout.PREFERRED_SIZE))
							.addContainerGap(19, Short.MAX_VALUE)));

			GroupLayout RechargeTemplatePanelLayout = new GroupLayout(RechargeTemplatePanel);
			RechargeTemplatePanel.setLayout(RechargeTemplatePanelLayout);
			// The right-hand column is not resizable on its own, so all six section panels share
			// one width. The preview keeps its preferred width on the left.
			RechargeTemplatePanelLayout.setHorizontalGroup(RechargeTemplatePanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(RechargeTemplatePanelLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
									GroupLayout.PREFERRED_SIZE)
							.addGap(28, 28, 28)
							.addGroup(RechargeTemplatePanelLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE))
					.addContainerGap(115, Short.MAX_VALUE)));
			RechargeTemplatePanelLayout
					.setVerticalGroup(RechargeTemplatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(RechargeTemplatePanelLayout.createSequentialGroup().addContainerGap()
									.addGroup(RechargeTemplatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141,
													GroupLayout.PREFERRED_SIZE)
											.addGroup(RechargeTemplatePanelLayout.createSequentialGroup()
													.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(27, Short.MAX_VALUE)));
			// Every option box handed to the option loader, in a fixed order. Adding a box to the
			// panel without listing it here leaves it out of the loaded options.
			JCheckBox[] ininOption = {chkCustomShopLogo, chkCustomShopLogoSize, jCheckBox2, jCheckBox3, jCheckBox4,
					jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8, chkFoot1, chkFoot3, jCheckBox1, ckbShopName,
					ckbTitle};
			// The built panel becomes the viewport contents, so sections taller than the window
			// scroll instead of being squeezed.
			this.setViewportView(RechargeTemplatePanel);
			// This runs only after every box exists and has its name set, so options are applied
			// to fully built components.
			initOption(ininOption);
			bindListener();
		}

	}

	
}
