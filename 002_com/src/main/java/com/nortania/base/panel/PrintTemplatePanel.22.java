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
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;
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
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PrintTemplatePanel extends JPanel {

	private static StyleBean styleBean;

	/**
	 * Scroll pane for editing the receipt print template: paper width, shop logo,
	 * header, footer and title fields.
	 */
	class TotalPrintTemplatePanel extends JScrollPane {
		// Variables declaration - do not modify
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JLabel lblPrintResult;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
		private JLabel lblShopLogo;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;// End of variables declaration

		/**
		 * Builds every control, sets defaults, lays out the panels, then hands the checkboxes to
		 * initOption and binds listeners. Fields must be assigned here before either call reads
		 * them.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			final JPanel pnlTest = new JPanel();
			lblPrintResult = new JLabel();
			JPanel pnlSetPageSize = new JPanel();
			JLabel lblSetPageSize = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth76 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel pnlDiningInterface = new JPanel();
			JLabel lblDiningInterface = new JLabel();
			lblShopLogo = new JLabel();
			JLabel lblUploadShopLogo = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel pnlBackBillInterface = new JPanel();
			JLabel lblBackBillInterface = new JLabel();
			chkPrintTable = new JCheckBox();
			chkPrintOrderCode = new JCheckBox();
			// Names here are small index strings, and they repeat across groups: chkPrintOrderCode
			// and chkSourcePrice both carry "0", and chkPrintEmplyee and discounts both carry "1".
			// A name alone does not pick out one box on this panel.
			chkPrintOrderCode.setName("0");
			chkPrintEmplyee = new JCheckBox();
			chkPrintEmplyee.setName("1");
			chkCheckoutTime = new JCheckBox();
			chkCheckoutTime.setName("2");
			chkSourcePrice = new JCheckBox();
			chkSourcePrice.setName("0");
			discounts = new JCheckBox();
			discounts.setName("1");
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setName("3");
			jCheckBox2 = new JCheckBox();
			// This box's name is negative, unlike the other index names, which run from "0" to
			// "3".
			jCheckBox2.setName("-2");
			JPanel pnlPayQRCode = new JPanel();
			JLabel lblPayQRCode = new JLabel();
			chkQtcode = new JCheckBox();
			JPanel pnlEditBackFont = new JPanel();
			JLabel lblEditBackFont = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();

			// The preview starts as a fixed image. The label is sized again by applyPreviewSize
			// and by the layout height below.
			ImageIcon imageIcon = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			PrintTemplatePanel.applyPreviewSize(lblPrintResult);

			pnlSetPageSize.setBackground(new java.awt.Color(255, 255, 255));
			pnlSetPageSize.setBorder(App.Swing.BUTTON_BORDER);

			lblSetPageSize.setText(I18n.t("选择小票规格:"));

			radWidth58.setBackground(new java.awt.Color(255, 255, 255));
			// All three widths join one ButtonGroup, so exactly one stays selected. 58mm is the
			// default.
			bgPrintWidth.add(radWidth58);
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth76.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");

			radWidth80.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout pnlSetPageSizeLayout = new GroupLayout(pnlSetPageSize);
			pnlSetPageSize.setLayout(pnlSetPageSizeLayout);
			pnlSetPageSizeLayout.setHorizontalGroup(pnlSetPageSizeLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlSetPageSizeLayout.createSequentialGroup().addGap(108, 108, 108)
							.addComponent(lblSetPageSize).addGap(18, 18, 18).addComponent(radWidth58).addGap(18, 18, 18)
							.addComponent(radWidth76).addGap(18, 18, 18).addComponent(radWidth80)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlSetPageSizeLayout.setVerticalGroup(pnlSetPageSizeLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlSetPageSizeLayout.createSequentialGroup().addContainerGap()
							.addGroup(
									pnlSetPageSizeLayout
											.createParallelGroup(Alignment.BASELINE).addComponent(radWidth58,
													GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
											.addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(lblSetPageSize, GroupLayout.DEFAULT_SIZE,
													GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(10, Short.MAX_VALUE)));

			pnlDiningInterface.setBackground(new java.awt.Color(255, 255, 255));
			pnlDiningInterface.setBorder(App.Swing.BUTTON_BORDER);

			lblDiningInterface.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			lblDiningInterface.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// Until a logo is uploaded, the label shows a placeholder icon.
			lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {

					FileDialog fd_ = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					// A LOAD FileDialog is modal, so this call blocks until the user picks a file
					// or cancels. The lines below read the result.
					fd_.setVisible(true);
					fd_.setMultipleMode(false);

					// FileDialog.getFile() returns null when the dialog is cancelled. A file is
					// used only if a name came back and it passes the image check.
					if (Utils.isNotEmpty(fd_.getFile()) && Utils.isImageFile(fd_.getFile())) {
						// 替换改变的图片
						((JLabel) lblShopLogo).setName(fd_.getDirectory().concat(fd_.getFile()));
						ImageIcon image = new ImageIcon(((JLabel) lblShopLogo).getName());
						// The label is on screen when pressed, so its width and height are
						// nonzero. The picture is stretched to exactly that size, and its aspect
						// ratio is not kept. With the 120 px layout size, a 300×150 picture
						// becomes 120×120.
						image.setImage(image.getImage().getScaledInstance(((JLabel) lblShopLogo).getWidth(),
								((JLabel) lblShopLogo).getHeight(), Image.SCALE_DEFAULT));
						((JLabel) lblShopLogo).setIcon(image);
						// The copy target is relative to the working directory and keeps only the
						// file name. Two logos with the same file name from different folders map
						// to the same target.
						File toFile = new File("print_image/" + fd_.getFile());
						File fromFile = new File(fd_.getDirectory() + "\\" + fd_.getFile());
						// 保存到StyleBean中
						styleBean.setLogoIMG(toFile.getPath());
						// 将文件放置到相应位置存放
						FileUtils.copyFile(fromFile, toFile);
						// A successful upload ticks the custom-logo box, so the new logo is
						// selected for printing without a second click.
						chkCustomShopLogo.setSelected(true);
					} else {
						// The warning appears only when a name was returned but rejected.
						// Cancelling the dialog stays silent.
						if (Utils.isNotEmpty(fd_.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}

				}
			});

			lblUploadShopLogo.setForeground(App.Swing.COMMON_ORANGE);
			lblUploadShopLogo.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
			chkCustomShopLogo.setText(I18n
					.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			GroupLayout pnlDiningInterfaceLayout = new GroupLayout(pnlDiningInterface);
			pnlDiningInterface.setLayout(pnlDiningInterfaceLayout);
			pnlDiningInterfaceLayout.setHorizontalGroup(pnlDiningInterfaceLayout
					.createParallelGroup(Alignment.LEADING).addComponent(lblDiningInterface)
					.addGroup(pnlDiningInterfaceLayout.createSequentialGroup().addGap(26, 26, 26)
							.addGroup(pnlDiningInterfaceLayout.createParallelGroup(Alignment.LEADING, false)
									.addGroup(
											pnlDiningInterfaceLayout.createSequentialGroup().addComponent(lblShopLogo,
													GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
													.addGap(18, 18, 18)
													.addGroup(pnlDiningInterfaceLayout
															.createParallelGroup(Alignment.LEADING)
															.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
																	226, GroupLayout.PREFERRED_SIZE)))
									.addComponent(lblUploadShopLogo, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// The logo label is fixed at 120 px tall, and its width starts at 120. That size is
			// what an uploaded logo gets scaled to.
			pnlDiningInterfaceLayout.setVerticalGroup(pnlDiningInterfaceLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlDiningInterfaceLayout.createSequentialGroup()
							.addComponent(lblDiningInterface, GroupLayout.PREFERRED_SIZE, 30,
									GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addGroup(pnlDiningInterfaceLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120,
											GroupLayout.PREFERRED_SIZE)
									.addGroup(pnlDiningInterfaceLayout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblUploadShopLogo)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

			pnlBackBillInterface.setBackground(new java.awt.Color(255, 255, 255));
			pnlBackBillInterface.setBorder(App.Swing.BUTTON_BORDER);

			lblBackBillInterface
					.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span "
							+ "style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
			lblBackBillInterface.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintTable.setSelected(true);
			chkPrintTable.setText(I18n.t("桌台大字体"));
			chkPrintTable.setName("");

			chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));

			chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("收银"));

			chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("时间"));

			GroupLayout pnlBackBillInterfaceLayout = new GroupLayout(pnlBackBillInterface);
			pnlBackBillInterface.setLayout(pnlBackBillInterfaceLayout);
			pnlBackBillInterfaceLayout.setHorizontalGroup(pnlBackBillInterfaceLayout
					.createParallelGroup(Alignment.LEADING).addComponent(lblBackBillInterface, GroupLayout.DEFAULT_SIZE,
							554, Short.MAX_VALUE)
					.addGroup(pnlBackBillInterfaceLayout.createSequentialGroup().addGap(60, 60, 60)
							.addComponent(chkPrintTable).addGap(58, 58, 58).addComponent(chkPrintOrderCode)
							.addGap(58, 58, 58).addComponent(chkPrintEmplyee).addGap(60, 60, 60)
							.addComponent(chkCheckoutTime).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlBackBillInterfaceLayout.setVerticalGroup(pnlBackBillInterfaceLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlBackBillInterfaceLayout.createSequentialGroup()
							.addComponent(lblBackBillInterface, GroupLayout.PREFERRED_SIZE, 30,
									GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(pnlBackBillInterfaceLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(chkPrintTable).addComponent(chkPrintOrderCode)
									.addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime))
							.addGap(0, 10, Short.MAX_VALUE)));

			pnlPayQRCode.setBackground(new java.awt.Color(255, 255, 255));
			pnlPayQRCode.setBorder(App.Swing.BUTTON_BORDER);

			lblPayQRCode
					.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
			lblPayQRCode.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkQtcode.setBackground(new java.awt.Color(255, 255, 255));
			chkQtcode.setSelected(true);
			chkQtcode.setText(I18n.t("付款二维码"));

			GroupLayout pnlPayQRCodeLayout = new GroupLayout(pnlPayQRCode);
			pnlPayQRCode.setLayout(pnlPayQRCodeLayout);
			pnlPayQRCodeLayout.setHorizontalGroup(pnlPayQRCodeLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(lblPayQRCode, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(pnlPayQRCodeLayout.createSequentialGroup().addGap(60, 60, 60).addComponent(chkQtcode)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlPayQRCodeLayout.setVerticalGroup(pnlPayQRCodeLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlPayQRCodeLayout.createSequentialGroup().addComponent(lblPayQRCode,
							GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED, 4, Short.MAX_VALUE)
							.addComponent(chkQtcode).addContainerGap()));

			// The QR panel stays in the layout and its checkbox stays in the option array below.
			// Only its visibility is off.
			pnlPayQRCode.setVisible(false);

			pnlEditBackFont.setBackground(new java.awt.Color(255, 255, 255));
			pnlEditBackFont.setBorder(App.Swing.BUTTON_BORDER);

			lblEditBackFont.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			lblEditBackFont.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot1.setSelected(true);
			// Each footer checkbox carries the same name as its text field ("0" to "3" for rows 1
			// to 4). That shared name is what pairs a box with its line of text, so keep the two
			// in step when adding or moving rows.
			chkFoot1.setName("0");

			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");

			txtFoot2.setText(I18n.t("地址："));
			txtFoot2.setName("1");

			chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot2.setSelected(true);
			chkFoot2.setName("1");

			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("2");

			chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("2");

			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			txtFoot4.setName("3");

			chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot4.setSelected(true);
			chkFoot4.setName("3");

			GroupLayout pnlEditBackFontLayout = new GroupLayout(pnlEditBackFont);
			pnlEditBackFont.setLayout(pnlEditBackFontLayout);
			// Footer checkboxes align right in one column and text fields align left in the next.
			// The fields share one width, set from txtFoot2's 234 px preference.
			pnlEditBackFontLayout.setHorizontalGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(lblEditBackFont, GroupLayout.Alignment.TRAILING)
					.addGroup(pnlEditBackFontLayout.createSequentialGroup().addGap(61, 61, 61)
							.addGroup(pnlEditBackFontLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(chkFoot1)
									.addComponent(chkFoot2).addComponent(chkFoot3).addComponent(chkFoot4))
							.addGap(33, 33, 33)
							.addGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
									.addComponent(txtFoot1).addComponent(txtFoot3).addComponent(txtFoot4))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// Each footer row pairs a checkbox with its field at 30 px preferred height, with 10
			// px between rows.
			pnlEditBackFontLayout.setVerticalGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlEditBackFontLayout.createSequentialGroup()
							.addComponent(lblEditBackFont, GroupLayout.PREFERRED_SIZE, 30,
									GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(
									pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
											.addComponent(txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(
									pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
											.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE)));

			JPanel pnlShopInfo = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblShopInfo = new JLabel();
			JSeparator separator = new JSeparator();

			pnlShopInfo.setBackground(new java.awt.Color(255, 255, 255));

			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);
			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);
			lblShopInfo.setFont(FontConfig.baseFont);
			lblShopInfo.setText(I18n.t("店名标题"));
			// These four components are named with words instead of index strings. Any code that
			// looks them up by name depends on these exact strings.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout pnlShopInfoLayout = new GroupLayout(pnlShopInfo);
			pnlShopInfo.setLayout(pnlShopInfoLayout);
			pnlShopInfoLayout.setHorizontalGroup(pnlShopInfoLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(separator).addGroup(pnlShopInfoLayout.createSequentialGroup().addContainerGap()
							.addGroup(pnlShopInfoLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopInfo)
									.addGroup(pnlShopInfoLayout.createSequentialGroup().addComponent(ckbShopName)
											.addGap(18, 18, 18).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE,
													150, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18).addComponent(ckbTitle).addGap(18, 18, 18)
											.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150,
													GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlShopInfoLayout
					.setVerticalGroup(pnlShopInfoLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(GroupLayout.Alignment.TRAILING, pnlShopInfoLayout
									.createSequentialGroup().addContainerGap().addComponent(lblShopInfo)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(separator,
											GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(pnlShopInfoLayout.createParallelGroup(Alignment.BASELINE)
											.addComponent(ckbShopName).addComponent(txtShopName,
													GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addComponent(ckbTitle).addComponent(txtTitle, GroupLayout.PREFERRED_SIZE,
													35, GroupLayout.PREFERRED_SIZE))
									.addContainerGap(19, Short.MAX_VALUE)));
			GroupLayout pnlTestLayout = new GroupLayout(pnlTest);
			pnlTest.setLayout(pnlTestLayout);
			// The preview sits at the left behind a 20 px gap. The settings column follows 28 px
			// to its right and stretches to the widest panel.
			pnlTestLayout.setHorizontalGroup(pnlTestLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlTestLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
									GroupLayout.PREFERRED_SIZE)
							.addGap(28, 28, 28)
							.addGroup(pnlTestLayout.createParallelGroup(Alignment.TRAILING, false)
									.addComponent(pnlBackBillInterface, GroupLayout.Alignment.LEADING,
											GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlShopInfo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlPayQRCode, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlEditBackFont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(pnlSetPageSize, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(pnlDiningInterface, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE))
							.addContainerGap(115, Short.MAX_VALUE)));
			// The preview label is fixed at 1141 px tall. The settings panels stack beside it, top
			// to bottom: width, logo, shop name, top, QR code, footer, with 18 px between each.
			pnlTestLayout.setVerticalGroup(pnlTestLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlTestLayout
					.createSequentialGroup().addContainerGap()
					.addGroup(pnlTestLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
							.addGroup(pnlTestLayout.createSequentialGroup()
									.addComponent(pnlSetPageSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlDiningInterface, GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlShopInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlBackBillInterface, GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlPayQRCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlEditBackFont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(27, Short.MAX_VALUE)));

			// The array is read by position and has 18 slots. Nulls sit at 7 and 13, so chkQtcode
			// is at 8, chkFoot1 at 9 and jCheckBox1 at 14. Inserting, removing or reordering an
			// entry shifts every later box. chkPrintTable is not in the array.
			JCheckBox[] ininOption = { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkSourcePrice, discounts, null, chkQtcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					null, jCheckBox1, jCheckBox2, ckbShopName, ckbTitle };
			// The view is set and every component built before options are applied. Options are
			// applied before listeners are bound, so the initial values are in place before
			// bindListener attaches anything.
			setViewportView(pnlTest);
			initOption(ininOption);
			bindListener();
		}

	}

}
