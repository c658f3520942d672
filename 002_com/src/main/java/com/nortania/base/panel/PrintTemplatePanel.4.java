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

	/**
	 * Static, so every instance of this panel and its inner panels share one StyleBean; the logo
	 * handler below writes the copied logo path into it.
	 */
	private static StyleBean styleBean;
	
	// 结算预打印小票模板
	class BeforehandsettleAccountsTemplatePanel extends JScrollPane {

		private JLabel lblPrintResult;
		private ButtonGroup bgPrintWidth;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JLabel lblShopLogo;

		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkPrintTable;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkSourcePrice;
		private JCheckBox chkPrice;
		private JCheckBox chkQtcode;
		private JCheckBox chkFoot1;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JCheckBox chkFoot2;
		private JTextField txtFoot3;
		private JCheckBox chkFoot3;
		private JTextField txtFoot4;
		private JCheckBox chkFoot4;
		private JScrollPane jScrollPane1;
		private JCheckBox discounts;
		private JCheckBox chkMemberCardNo;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JTextField txtTitle;
		private JTextField txtShopName;
		private JCheckBox ckbTitle;
		private JCheckBox ckbShopName;

		/**
		 * Builds every component, lays out each section with GroupLayout, and sets this content as
		 * the viewport's view. It then runs initOption on the check boxes and finally attaches the
		 * listeners.
		 */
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
			JPanel jPanel3 = new JPanel();
			JLabel jLabel6 = new JLabel();
			chkPrintTable = new JCheckBox();
			chkPrintOrderCode = new JCheckBox();
			// These numeric names act as small ids. They repeat across groups (chkPrintOrderCode
			// and chkSourcePrice are both "0"), so a name is only unique within its own group of
			// check boxes.
			chkPrintOrderCode.setName("0");
			chkPrintEmplyee = new JCheckBox();
			chkPrintEmplyee.setName("1");
			chkCheckoutTime = new JCheckBox();
			chkCheckoutTime.setName("2");
			new JLabel();
			chkSourcePrice = new JCheckBox();
			chkSourcePrice.setName("0");
			chkPrice = new JCheckBox();
			// chkPrice and jCheckBox2 take negative names, which sets them apart from the 0-to-3
			// series used by the other check boxes.
			chkPrice.setName("-1");
			discounts = new JCheckBox();
			discounts.setName("1");
			chkMemberCardNo = new JCheckBox();
			chkMemberCardNo.setName("2");
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setName("3");
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setName("-2");
			JPanel jPanel4 = new JPanel();
			JLabel jLabel8 = new JLabel();
			chkQtcode = new JCheckBox();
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
			// The preview image is loaded at 210 x 500. The layout reserves 1141 px of height for
			// this label, so the image is pinned to the top rather than centred.
			ImageIcon icon = FileUtils.getImages("/print_image/结算预打单80_画板 1.png",
					210, 500);
			lblPrintResult.setIcon(icon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preview size is applied after the icon is set, so any sizing can take the icon's
			// size into account.
			applyPreviewSize(lblPrintResult);

			jPanel1.setBackground(new java.awt.Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);

			jLabel2.setText(I18n.t("选择小票规格:"));

			radWidth58.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// 58mm is the default width, and the ButtonGroup keeps exactly one width selected at a
			// time.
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
			jPanel1Layout
					.setHorizontalGroup(jPanel1Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel1Layout
											.createSequentialGroup()
											.addGap(108, 108, 108)
											.addComponent(jLabel2)
											.addGap(18, 18, 18)
											.addComponent(radWidth58)
											.addGap(18, 18, 18)
											.addComponent(radWidth76)
											.addGap(18, 18, 18)
											.addComponent(radWidth80)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													32767)));
			jPanel1Layout
					.setVerticalGroup(jPanel1Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel1Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel1Layout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	radWidth58,
																	GroupLayout.PREFERRED_SIZE,
																	30,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	radWidth76,
																	GroupLayout.PREFERRED_SIZE,
																	30,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	radWidth80,
																	GroupLayout.PREFERRED_SIZE,
																	30,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	jLabel2,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	32767))
											.addContainerGap(10, 32767)));

			jPanel2.setBackground(new java.awt.Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);

			jLabel5.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory
					.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// This "add" icon stands in until a logo is chosen. Pressing the label opens the file
			// picker.
			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame
							.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					// FileDialog is modal, so this call blocks until the dialog closes; getFile()
					// then returns the chosen name, or null if the user cancelled.
					fileDialog.setVisible(true);// 显示
					fileDialog.setMultipleMode(false);// 是否多选

					// Cancelling does nothing, a non-image file shows a message, and only an image
					// file replaces the logo.
					if (Utils.isNotEmpty(fileDialog.getFile())
							&& Utils.isImageFile(fileDialog.getFile())) {
						// The label's name holds the full path of the chosen file, which the
						// ImageIcon below loads from.
						lblShopLogo.setName(fileDialog.getDirectory().concat(
								fileDialog.getFile()));
						ImageIcon icon = new ImageIcon(lblShopLogo.getName());
						// The icon is scaled to the label's current on-screen size, 120 px tall in
						// the vertical layout, so the image fills the clickable area instead of
						// showing at its own size.
						icon.setImage(icon.getImage().getScaledInstance(
								lblShopLogo.getWidth(), lblShopLogo.getHeight(),
								Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(icon);
						// The logo is copied under the relative print_image directory, keeping its
						// file name. The style keeps this relative copy, not the original
						// location.
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The path is recorded on the shared style before the copy runs, so the
						// style points at the copy's location as soon as a logo is picked.
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Picking a logo turns on the custom-logo option, so the new image is used
						// without a second click.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
			chkCustomShopLogo
					.setText(I18n
							.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout
					.setHorizontalGroup(jPanel2Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel5)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(26, 26, 26)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					lblShopLogo,
																					GroupLayout.DEFAULT_SIZE,
																					120,
																					32767)
																			.addGap(18,
																					18,
																					18)
																			.addGroup(
																					jPanel2Layout
																							.createParallelGroup(
																									Alignment.LEADING)
																							.addComponent(
																									chkCustomShopLogo,
																									GroupLayout.PREFERRED_SIZE,
																									226,
																									GroupLayout.PREFERRED_SIZE)))
															.addComponent(
																	jLabel4,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	32767))
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													32767)));
			jPanel2Layout
					.setVerticalGroup(jPanel2Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addComponent(
													jLabel5,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	Alignment.LEADING)
															.addComponent(
																	lblShopLogo,
																	GroupLayout.PREFERRED_SIZE,
																	120,
																	GroupLayout.PREFERRED_SIZE)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addGap(27,
																					27,
																					27)
																			.addComponent(
																					chkCustomShopLogo,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jLabel4)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													32767)));

			jPanel3.setBackground(new java.awt.Color(255, 255, 255));
			jPanel3.setBorder(App.Swing.BUTTON_BORDER);

			jLabel6.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
			jLabel6.setBorder(BorderFactory
					.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintTable.setSelected(true);
			chkPrintTable.setText(I18n.t("桌台大字体"));
			// The table check box keeps an empty name and is left out of the initOption list, so
			// it stays selected unless changed here.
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

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout
					.setHorizontalGroup(jPanel3Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE,
									554, Short.MAX_VALUE)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addGap(60, 60, 60)
											.addComponent(chkPrintTable)
											.addGap(58, 58, 58)
											.addComponent(chkPrintOrderCode)
											.addGap(58, 58, 58)
											.addComponent(chkPrintEmplyee)
											.addGap(60, 60, 60)
											.addComponent(chkCheckoutTime)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));
			jPanel3Layout
					.setVerticalGroup(jPanel3Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addComponent(
													jLabel6,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addGap(10, 10, 10)
											.addGroup(
													jPanel3Layout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	chkPrintTable)
															.addComponent(
																	chkPrintOrderCode)
															.addComponent(
																	chkPrintEmplyee)
															.addComponent(
																	chkCheckoutTime))
											.addGap(0, 10, Short.MAX_VALUE)));

			jPanel4.setBackground(new java.awt.Color(255, 255, 255));
			jPanel4.setBorder(App.Swing.BUTTON_BORDER);

			jLabel8.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
			jLabel8.setBorder(BorderFactory
					.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkQtcode.setBackground(new java.awt.Color(255, 255, 255));
			chkQtcode.setSelected(true);
			chkQtcode.setText(I18n.t("付款二维码"));

			GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
			jPanel4.setLayout(jPanel4Layout);
			jPanel4Layout
					.setHorizontalGroup(jPanel4Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE,
									554, Short.MAX_VALUE)
							.addGroup(
									jPanel4Layout
											.createSequentialGroup()
											.addGap(60, 60, 60)
											.addComponent(chkQtcode)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));
			jPanel4Layout
					.setVerticalGroup(jPanel4Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel4Layout
											.createSequentialGroup()
											.addComponent(
													jLabel8,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													ComponentPlacement.RELATED,
													4, Short.MAX_VALUE)
											.addComponent(chkQtcode)
											.addContainerGap()));
			// The QR-code section is built and laid out but hidden. GroupLayout honours visibility
			// by default, so it takes no space, but the two 18 px gaps around it in the column
			// still remain.
			jPanel4.setVisible(false);

			jPanel5.setBackground(new java.awt.Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);

			jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
					App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot1.setSelected(true);
			// Each footer check box has the same name as its text field (0 to 3), which pairs a
			// line's on/off switch with its text.
			chkFoot1.setName("0");

			// Footer texts come from I18n, so the default wording follows the current language.
			// Each line starts selected.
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

			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout
					.setHorizontalGroup(jPanel5Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel9, Alignment.TRAILING)
							.addGroup(
									jPanel5Layout
											.createSequentialGroup()
											.addGap(61, 61, 61)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.TRAILING)
															.addComponent(
																	chkFoot1)
															.addComponent(
																	chkFoot2)
															.addComponent(
																	chkFoot3)
															.addComponent(
																	chkFoot4))
											.addGap(33, 33, 33)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	txtFoot2,
																	GroupLayout.DEFAULT_SIZE,
																	234,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot1)
															.addComponent(
																	txtFoot3)
															.addComponent(
																	txtFoot4))
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));
			jPanel5Layout
					.setVerticalGroup(jPanel5Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel5Layout
											.createSequentialGroup()
											.addComponent(
													jLabel9,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot1,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot1))
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot2,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot2))
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot3,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot3))
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot4,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot4))
											.addGap(0, 10, Short.MAX_VALUE)));

			JPanel titlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitle = new JLabel();
			JSeparator separator = new JSeparator();

			titlePanel.setBackground(new Color(255, 255, 255));

			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);

			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));

			// These four use descriptive names instead of the numeric ids used by the other
			// sections.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");

			GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
			titlePanel.setLayout(titlePanelLayout);
			titlePanelLayout.setHorizontalGroup(
					titlePanelLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(separator).addGroup(titlePanelLayout
									.createSequentialGroup().addContainerGap()
									.addGroup(titlePanelLayout
											.createParallelGroup(
													Alignment.LEADING)
											.addComponent(lblTitle)
											.addGroup(titlePanelLayout
													.createSequentialGroup()
													.addComponent(ckbShopName)
													.addGap(18, 18, 18)
													.addComponent(txtShopName,
															GroupLayout.PREFERRED_SIZE,
															150,
															GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(ckbTitle)
													.addGap(18, 18, 18)
													.addComponent(txtTitle,
															GroupLayout.PREFERRED_SIZE,
															150,
															GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)));
			// This group is aligned to the trailing edge, so any extra height in the title panel
			// goes above the heading and the fields stay at the bottom.
			titlePanelLayout.setVerticalGroup(titlePanelLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING,
							titlePanelLayout.createSequentialGroup()
									.addContainerGap().addComponent(lblTitle)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(separator,
											GroupLayout.PREFERRED_SIZE, 10,
											GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(titlePanelLayout
											.createParallelGroup(
													Alignment.BASELINE)
											.addComponent(ckbShopName)
											.addComponent(txtShopName,
													GroupLayout.PREFERRED_SIZE,
													35,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(ckbTitle)
											.addComponent(txtTitle,
													GroupLayout.PREFERRED_SIZE,
													35,
													GroupLayout.PREFERRED_SIZE))
									.addContainerGap(19, Short.MAX_VALUE)));

			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout
					.setHorizontalGroup(contentPanelLayout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									contentPanelLayout
											.createSequentialGroup()
											.addGap(20, 20, 20)
											.addComponent(lblPrintResult,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addGap(28, 28, 28)
											.addGroup(
													contentPanelLayout
															.createParallelGroup(
																	Alignment.TRAILING,
																	false)
															.addComponent(
																	jPanel3,
																	Alignment.LEADING,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel4,
																	Alignment.LEADING,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	titlePanel,
																	GroupLayout.Alignment.LEADING,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel5,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel1,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel2,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE))
											.addContainerGap(115,
													Short.MAX_VALUE)));
			contentPanelLayout
					.setVerticalGroup(contentPanelLayout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									contentPanelLayout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													contentPanelLayout
															.createParallelGroup(
																	Alignment.LEADING)
															.addComponent(
																	lblPrintResult,
																	GroupLayout.PREFERRED_SIZE,
																	1141,
																	GroupLayout.PREFERRED_SIZE)
															.addGroup(
																	contentPanelLayout
																			.createSequentialGroup()
																			.addComponent(
																					jPanel1,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel2,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					titlePanel,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel3,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel4,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel5,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)))
											.addContainerGap(27,
													Short.MAX_VALUE)));

			// Every check box listed here goes through initOption. chkPrintTable and the width
			// radio buttons are not listed, so only their defaults set above apply to them.
			JCheckBox[] ininOption = new JCheckBox[] { chkCustomShopLogo,
					chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkSourcePrice, discounts, chkPrice,
					chkQtcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					chkMemberCardNo, jCheckBox1, jCheckBox2, ckbShopName,
					ckbTitle };
			// Keep initOption ahead of bindListener, so the listeners are attached only after
			// initOption has set the option state.
			setViewportView(contentPanel);
			initOption(ininOption);
			bindListener();
		}

	}

}
