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

/**
 * Outer panel for print template settings. The nested BeforehandTemplatePanel holds the layout and
 * options for the pre-print receipt.
 */
public class PrintTemplatePanel extends JPanel {
	/**
	 * Shared by every instance of the panel. The logo picker writes the path of the copied logo
	 * into it.
	 */
	private static StyleBean styleBean;

	/** 预打印排版 */
	class BeforehandTemplatePanel extends JScrollPane {
		/**
		 * Scrollable editor with a receipt preview image on the left and a column of option panels
		 * on the right. The fixed preview height is what makes the view scroll.
		 */
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrice;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		/**
		 * Builds every component, lays out the seven option panels, then installs the content as
		 * the viewport view. Options are applied and listeners bound only after every component
		 * exists.
		 */
		private void initComponents() {

			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel jPanel1 = new JPanel();
			JLabel jLabel2 = new JLabel();
			radWidth58 = new JRadioButton();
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
			chkPrintEmplyee = new JCheckBox();
			chkCheckoutTime = new JCheckBox();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel7 = new JLabel();
			chkSourcePrice = new JCheckBox();
			chkPrice = new JCheckBox();
			discounts = new JCheckBox();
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
			// Each footer checkbox and its text field get the same name, "0" to "3" from top to
			// bottom. That shared name is the only link between the pair.
			chkFoot1.setName("0");
			chkFoot2.setName("1");
			chkFoot3.setName("2");
			chkFoot4.setName("3");
			txtFoot1.setName("0");
			txtFoot2.setName("1");
			txtFoot3.setName("2");
			txtFoot4.setName("3");
			// Preview is requested at 210 by 500 from a bundled resource path.
			ImageIcon imageIcon = FileUtils.getImages("/print_image/预打印80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			// 1 is SwingConstants.TOP, so the preview sits at the top of its tall slot.
			lblPrintResult.setVerticalAlignment(1);
			PrintTemplatePanel.applyPreviewSize(lblPrintResult);

			jPanel1.setBackground(new Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);

			jLabel2.setText(I18n.t("选择小票规格:"));

			radWidth58.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// The ButtonGroup keeps only one width selected, and 58mm starts as the default.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth80.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// In these GroupLayout calls, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
			// Short.MAX_VALUE. Three equal numbers, such as (108, 108, 108), give a fixed gap.
			jPanel1Layout.setHorizontalGroup(
					jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
							.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2).addGap(18, 18, 18)
							.addComponent(radWidth58).addGap(18, 18, 18).addComponent(radWidth80)
							.addContainerGap(-1, 32767)));
			// The (-2, 30, -2) sizes pin both radio buttons at exactly 30 pixels high.
			jPanel1Layout.setVerticalGroup(
					jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
							.createSequentialGroup().addContainerGap()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(radWidth58, -2, 30, -2).addComponent(radWidth80, -2, 30, -2)
									.addComponent(jLabel2, -1, -1, 32767))
							.addContainerGap(10, 32767)));

			jPanel2.setBackground(new Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);

			jLabel5.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			// 0 is SwingConstants.CENTER, which centres the add-logo icon in its box.
			lblShopLogo.setHorizontalAlignment(0);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Owned by the main frame. In LOAD mode the dialog opens for picking an
					// existing file.
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"),
							FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// The file name is null when the dialog is cancelled, so neither branch runs
					// and nothing changes. A name that is not an image only shows a message.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						// The label's name holds the full source path of the chosen logo.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(lblShopLogo.getName());
						// The image is scaled to the label's current bounds, which the layout sets
						// to a 120-pixel-high box. This keeps the picked logo filling the same
						// area as the placeholder icon.
						image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
								Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(image);
						// copy the chosen logo into the local print_image folder used for printing
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Picking a logo also switches on custom logo printing.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new Color(255, 255, 255));
			chkCustomShopLogo.setText(
					I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			chkCustomShopLogoSize.setBackground(new Color(255, 255, 255));
			chkCustomShopLogoSize.setText(I18n.t("logo尺寸30*30"));

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel5)
					.addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26)
							.addGroup(jPanel2Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addGroup(jPanel2Layout.createSequentialGroup()
											.addComponent(lblShopLogo, -1, 120, 32767).addGap(18, 18, 18)
											.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(chkCustomShopLogoSize)
													.addComponent(chkCustomShopLogo, -2, 226, -2)))
									.addComponent(jLabel4, -1, -1, 32767))
							.addContainerGap(-1, 32767)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel5, -2, 30, -2)
							.addGap(18, 18, 18)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopLogo, -2, 120, -2)
									.addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkCustomShopLogo, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(chkCustomShopLogoSize)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4)
							.addContainerGap(-1, 32767)));

			jPanel3.setBackground(new Color(255, 255, 255));
			jPanel3.setBorder(App.Swing.BUTTON_BORDER);

			jLabel6.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
			jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrintTable.setBackground(new Color(255, 255, 255));
			chkPrintTable.setSelected(true);
			chkPrintTable.setText(I18n.t("桌台大字体"));
			// The table checkbox gets an empty name, while order code, cashier and time get "0",
			// "1" and "2".
			chkPrintTable.setName("");

			chkPrintOrderCode.setBackground(new Color(255, 255, 255));
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));
			chkPrintOrderCode.setName("0");

			chkPrintEmplyee.setBackground(new Color(255, 255, 255));
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("收银"));
			chkPrintEmplyee.setName("1");

			chkCheckoutTime.setBackground(new Color(255, 255, 255));
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("时间"));
			chkCheckoutTime.setName("2");

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout.setHorizontalGroup(
					jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel6, -1, 564, 32767)
							.addGroup(jPanel3Layout.createSequentialGroup().addGap(60, 60, 60)
									.addComponent(chkPrintTable).addGap(28, 28, 28).addComponent(chkPrintOrderCode)
									.addGap(58, 58, 58).addComponent(chkPrintEmplyee).addGap(60, 60, 60)
									.addComponent(chkCheckoutTime).addContainerGap(-1, 32767)));
			jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel6, -2, 30, -2).addGap(10, 10, 10)
							.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(chkPrintTable).addComponent(chkPrintOrderCode)
									.addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime))
							.addGap(0, 10, 32767)));

			jPanel8.setBackground(new Color(255, 255, 255));
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);

			jLabel7.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
			jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkSourcePrice.setBackground(new Color(255, 255, 255));
			chkSourcePrice.setSelected(true);
			chkSourcePrice.setText(I18n.t("原价"));
			// Names here do not follow on-screen order. The layout shows source price, discount,
			// unit price, but the names are "0", "1" and "-1".
			chkSourcePrice.setName("0");

			chkPrice.setBackground(new Color(255, 255, 255));
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("单价"));
			chkPrice.setName("-1");

			discounts.setBackground(new Color(255, 255, 255));
			discounts.setSelected(true);
			discounts.setText(I18n.t("优惠"));
			discounts.setName("1");
			discounts.setToolTipText("");

			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(
					jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel7)
							.addGroup(jPanel8Layout.createSequentialGroup().addGap(60, 60, 60)
									.addComponent(chkSourcePrice).addGap(58, 58, 58).addComponent(discounts)
									.addGap(58, 58, 58).addComponent(chkPrice).addContainerGap(-1, 32767)));
			jPanel8Layout
					.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel8Layout.createSequentialGroup().addComponent(jLabel7, -2, 30, -2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(chkSourcePrice).addComponent(chkPrice)
											.addComponent(discounts, -1, -1, 32767))
									.addContainerGap()));

			jPanel4.setBackground(new Color(255, 255, 255));
			jPanel4.setBorder(App.Swing.BUTTON_BORDER);

			jLabel8.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
			jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkQtcode.setBackground(new Color(255, 255, 255));
			// The QR code option starts checked and is disabled, so the user cannot turn it off.
			chkQtcode.setSelected(true);
			chkQtcode.setText(I18n.t("付款二维码"));
			chkQtcode.setEnabled(false);

			GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
			jPanel4.setLayout(jPanel4Layout);
			jPanel4Layout.setHorizontalGroup(
					jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel8)
							.addGroup(jPanel4Layout.createSequentialGroup().addGap(60, 60, 60).addComponent(chkQtcode)
									.addContainerGap(-1, 32767)));
			jPanel4Layout
					.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel4Layout.createSequentialGroup().addComponent(jLabel8, -2, 30, -2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkQtcode)
									.addContainerGap(8, 32767)));

			jPanel5.setBackground(new Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);

			jLabel9.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new Color(255, 255, 255));
			chkFoot1.setSelected(true);

			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));

			txtFoot2.setText(I18n.t("地址："));

			chkFoot2.setBackground(new Color(255, 255, 255));
			chkFoot2.setSelected(true);

			txtFoot3.setText(I18n.t("电话："));

			chkFoot3.setBackground(new Color(255, 255, 255));
			chkFoot3.setSelected(true);

			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));

			chkFoot4.setBackground(new Color(255, 255, 255));
			chkFoot4.setSelected(true);

			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			// The checkboxes are trailing-aligned so they line up just left of the text fields.
			// The non-resizable group stretches every text field to the widest one, at least 234.
			jPanel5Layout.setHorizontalGroup(
					jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
							.addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
									.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
											.addComponent(chkFoot1).addComponent(chkFoot2).addComponent(chkFoot3)
											.addComponent(chkFoot4))
									.addGap(33, 33, 33)
									.addGroup(jPanel5Layout
											.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addComponent(txtFoot2, -1, 234, 32767).addComponent(txtFoot1)
											.addComponent(txtFoot3).addComponent(txtFoot4))
									.addContainerGap(-1, 32767)));
			// Each footer row pairs a checkbox and its text field in one group. The checkbox is
			// preferred at 30 high, and rows are spaced 10 apart.
			jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup().addComponent(jLabel9, -2, 30, -2).addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot1, -1, 30, 32767).addComponent(txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot2, -1, 30, 32767).addComponent(txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot3, -1, 30, 32767).addComponent(txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot4, -1, 30, 32767).addComponent(txtFoot4))
							.addGap(0, 10, 32767)));

			JPanel titlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitile = new JLabel();
			JSeparator jseparator = new JSeparator();

			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);

			lblTitile.setFont(FontConfig.baseFont);
			lblTitile.setText(I18n.t("店名标题"));

			GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
			titlePanel.setLayout(titlePanelLayout);
			titlePanelLayout.setHorizontalGroup(
					titlePanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jseparator).addGroup(
									titlePanelLayout.createSequentialGroup().addContainerGap()
											.addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(lblTitile)
													.addGroup(titlePanelLayout.createSequentialGroup()
															.addComponent(ckbShopName).addGap(18, 18, 18)
															.addComponent(txtShopName, -2, 150, -2).addGap(18, 18, 18)
															.addComponent(ckbTitle).addGap(18, 18, 18)
															.addComponent(txtTitle, -2, 150, -2)))
											.addContainerGap(-1, 32767)));
			titlePanelLayout.setVerticalGroup(titlePanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
							.addContainerGap().addComponent(lblTitile)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jseparator, -2, 10, -2)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(ckbShopName).addComponent(txtShopName, -2, 35, -2)
									.addComponent(ckbTitle).addComponent(txtTitle, -2, 35, -2))
							.addContainerGap(19, 32767)));

			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The preview keeps its preferred width. The right-hand group is non-resizable, so
			// every option panel takes the same width.
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, -2, -1, -2).addGap(28, 28, 28)
							.addGroup(contentPanelLayout
									.createParallelGroup(
											GroupLayout.Alignment.TRAILING, false)
									.addComponent(jPanel3, GroupLayout.Alignment.LEADING, -1, -1, 32767)
									.addComponent(titlePanel, -1, -1, 32767).addComponent(jPanel5, -1, -1, 32767)
									.addComponent(jPanel1, -1, -1, 32767).addComponent(jPanel2, -1, -1, 32767)
									.addComponent(jPanel8, -1, -1, 32767).addComponent(jPanel4, -1, -1, 32767))
							.addContainerGap(115, 32767)));
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
							.addGroup(contentPanelLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblPrintResult, -2, 1141, -2)
									.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(jPanel1, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel2, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(titlePanel, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel3, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel8, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel4, -2, -1, -2)
											.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
											.addComponent(jPanel5, -2, -1, -2)))
							.addContainerGap(27, 32767)));

			// These checkboxes are passed to initOption in this order. chkPrintTable, the width
			// radio buttons and the text fields are not in the list.
			final JCheckBox[] ininOption = { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode,
					chkPrintEmplyee, chkCheckoutTime, chkSourcePrice, discounts, chkPrice, chkQtcode, chkFoot1, chkFoot2,
					chkFoot3, chkFoot4, ckbShopName, ckbTitle };

			setViewportView(contentPanel);
			initOption(ininOption);
			bindListener();
		}

	}
}
