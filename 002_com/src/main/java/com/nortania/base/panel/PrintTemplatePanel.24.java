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

public class PrintTemplatePanel extends JPanel{
	 
	/**
	 * This is shared across all instances. The image pickers write their chosen paths into it, so
	 * it must be set before any picker is clicked.
	 */
	private static StyleBean styleBean;
	
	/**
	 * This is a scrolling settings form for the purchase-order template. A fixed-width preview
	 * image sits on the left, and a column of option panels sits on the right.
	 */
	private class PurchasePurchaseOrderPanel extends JScrollPane{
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
		
		
		/**
		 * All option panels and checkboxes use this as their background so they blend with the
		 * white form.
		 */
		private Color backgroundColor = Color.WHITE;
		
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel sizePanel = new JPanel();
			JLabel sizeLabel = new JLabel();
			radWidth110 = new JRadioButton();
			radWidthA4 = new JRadioButton();
			
			JPanel logoPanel = new JPanel();
			JLabel logoTitleLabel = new JLabel();
			lblShopLogo = new JLabel();//logo图片
			JLabel logoHintLabel = new JLabel();
			JLabel lblLocation = new JLabel();
			ButtonGroup bgLocation = new ButtonGroup();
			rdbtnLeft = new JRadioButton();
			rdbtnRight = new JRadioButton();
			rdbtnTop = new JRadioButton();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			
			JPanel topPanel = new JPanel();
			JLabel topTitleLabel = new JLabel();//头部
			chkPrintOrderCode = new JCheckBox();
			chkPrintEmplyee = new JCheckBox();
			chkCheckoutTime = new JCheckBox();
			chkShopName = new JCheckBox();
			chkPrintTitle = new JCheckBox();
			chkClient = new JCheckBox();
			
			JPanel footPanel = new JPanel();
			JLabel footTitleLabel = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();
			
			JPanel wechatPanel = new JPanel();
			JPanel couponPanel = new JPanel();
			JPanel otherPanel = new JPanel();
			
			JLabel imgTitleLabel = new JLabel();
			lblShopWechatLogo = new JLabel();//logo图片
			JLabel imgHintLabel = new JLabel();
			chkShopWechatQtcode = new JCheckBox();
			JLabel couponLocation = new JLabel();
			lblShopCouponLogo = new JLabel();//logo图片
			JLabel couponHintLabel = new JLabel();
			chkShopCouponQtcode = new JCheckBox();
			lblOtherLogo = new JLabel();//logo图片
			chkOtherCode = new JCheckBox();
			txtImg1 = new JTextField();
			txtImg2 = new JTextField();
			txtImg3 = new JTextField();
			
			// This checks that the preview sheet can be decoded before it is shown. ImageIO.read
			// returns null when no installed reader understands the file, and throws IOException
			// when the file cannot be read at all. Both cases fall through to creating a blank 300
			// by 3000 png. The check reads under Config.absolutePath with backslash separators,
			// while creation and the icon use the relative "print_image/" path.
			String filePath = Config.absolutePath.concat("\\print_image\\单据110_画板_1.png");
			File fileExist = new File(filePath);
			try {
				BufferedImage read = ImageIO.read(fileExist);
				if ((read == null)) {
					FileUtils.createImg("print_image/单据110_画板_1.png", 300, 3000, "png", "png");
				}
			} catch (IOException e) {
				FileUtils.createImg("print_image/单据110_画板_1.png", 300, 3000, "png", "png");
			}
			// ImageIcon built from a path loads whatever file is there now. It does not report a
			// missing file; it just gives an empty icon.
			lblPrintResult.setIcon(new ImageIcon("print_image/单据110_画板_1.png"));
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preview's width follows the chosen paper. Printer.pager110Size applies here
			// because 110mm is the default. The height given here is overridden by the fixed 1141
			// in the content layout.
			lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size, 1300));
			
			// --------------------打印尺寸------------------------
			sizePanel.setBackground(backgroundColor);
			sizePanel.setBorder(App.Swing.BUTTON_BORDER);
			
			sizeLabel.setText(I18n.t("选择小票规格:"));
			
			radWidth110.setBackground(backgroundColor);
			// 110mm is the default width, so the preview starts at Printer.pager110Size.
			radWidth110.setSelected(true);
			radWidth110.setText("110mm");
			bgPrintWidth.add(radWidth110);
			
			radWidthA4.setBackground(backgroundColor);
			radWidthA4.setText("A4");
			bgPrintWidth.add(radWidthA4);
			
			if (radWidthA4.isSelected()) {
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size, 1300));
			}
			

			GroupLayout sizePanelLayout = new GroupLayout(sizePanel);
			sizePanel.setLayout(sizePanelLayout);
			sizePanelLayout.setHorizontalGroup(sizePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(sizePanelLayout.createSequentialGroup()
					.addGap(108)
					.addComponent(sizeLabel)
					.addGap(18)
					.addComponent(radWidth110)
					.addGap(18)
					.addComponent(radWidthA4)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// The radio buttons are fixed at 30 pixels high. The label may stretch, and the bottom
			// gap is at least 10.
			sizePanelLayout.setVerticalGroup(sizePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(sizePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(sizePanelLayout.createParallelGroup(Alignment.BASELINE)
							.addComponent(radWidth110,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(radWidthA4,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(sizeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(10, Short.MAX_VALUE)));
			

			// --------------------logo----------------------
			logoPanel.setBackground(backgroundColor);
			logoPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			logoTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			logoTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			//lblShopLogo
			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择logo图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// getFile() is null when the dialog is cancelled, so a cancel does nothing and
					// shows no message. Only a chosen file that fails the image-name test triggers
					// the message.
					if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
						// The full source path is kept in the label's name and then read back to
						// build the preview icon.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblShopLogo.getName());  
						// The picked image is scaled to the label's current size with no regard
						// for its aspect ratio. The label's height is fixed at 120 by the layout,
						// so a 300 by 150 picture shown in a 120-wide label becomes 120 by 120.
						image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblShopLogo.setIcon(image);
						// The image is copied into print_image under its own file name. The style
						// keeps that relative path rather than the source path, so printing reads
						// the copy.
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						// styleBean is static, so this write lands in the one StyleBean shared by
						// every PrintTemplatePanel.
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Choosing a logo also ticks the print-custom-logo box, so the new image
						// takes effect without a second click.
						chkCustomShopLogo.setSelected(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//logoHintLabel
			logoHintLabel.setForeground(App.Swing.COMMON_ORANGE);
			logoHintLabel.setText(I18n.t("点击上传店铺LOGO图片"));
			//chkCustomShopLogo
			chkCustomShopLogo.setBackground(backgroundColor);
			chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			//lblLocation
			lblLocation.setText(I18n.t("logo位置："));
			lblLocation.setFont(App.Swing.FONT_16_SIZE);
			//rdbtnLeft
			rdbtnLeft.setText(I18n.t("左"));
			// The name holds the position key, not the shown text. The button labelled 中 carries
			// "top".
			rdbtnLeft.setName("left");
			//rdbtnRight
			rdbtnRight.setText(I18n.t("右"));
			rdbtnRight.setName("right");
			//rdbtnTop
			rdbtnTop.setText(I18n.t("中"));
			rdbtnTop.setName("top");
			//bgLocation
			bgLocation.add(rdbtnLeft);
			bgLocation.add(rdbtnRight);
			bgLocation.add(rdbtnTop);
			// Left is the default logo position.
			rdbtnLeft.setSelected(true);
			
			GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
			logoPanel.setLayout(logoPanelLayout);
			// The logo label is at least its default width and prefers 120. Its height is fixed at
			// 120 by the vertical group.
			logoPanelLayout.setHorizontalGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(logoTitleLabel)
					.addGroup(logoPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addGroup(logoPanelLayout.createSequentialGroup()
											.addComponent(lblShopLogo,GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
											.addGap(18)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
									.addComponent(logoHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGroup(logoPanelLayout.createSequentialGroup()
											.addComponent(lblLocation, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addGap(18)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addGap(18)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addGap(18)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			logoPanelLayout.setVerticalGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(logoPanelLayout.createSequentialGroup()
							.addComponent(logoTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(logoPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(logoHintLabel)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblLocation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGap(18)));

			// --------------------头部区域----------------------
			topPanel.setBackground(backgroundColor);
			topPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			topTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;头部</span></html>"));
			topTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			//chkShopName
			chkShopName.setBackground(backgroundColor);
			chkShopName.setSelected(true);
			chkShopName.setText(I18n.t("店名"));
			// The header checkboxes carry the names "0" to "3" in display order. The two hidden
			// ones take "4" and "5".
			chkShopName.setName("5");
			//chkPrintTitle
			chkPrintTitle.setBackground(backgroundColor);
			chkPrintTitle.setSelected(true);
			chkPrintTitle.setText(I18n.t("标题"));
			chkPrintTitle.setName("4");
			
			// These two stay hidden. The shop name and title are offered instead by ckbShopName
			// and ckbTitle in the shop-title panel.
			chkShopName.setVisible(false);
			chkPrintTitle.setVisible(false);
			//topPanel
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
			GroupLayout topPanelLayout = new GroupLayout(topPanel);
			topPanel.setLayout(topPanelLayout);
			topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(topTitleLabel, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(topPanelLayout.createSequentialGroup()
							.addGap(40)
							.addComponent(chkPrintOrderCode)
							.addGap(40)
							.addComponent(chkPrintEmplyee)
							.addGap(40)
							.addComponent(chkCheckoutTime)
							.addGap(40)
							.addComponent(chkClient)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(topPanelLayout.createSequentialGroup()
							.addComponent(topTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(topPanelLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(chkPrintOrderCode)
									.addComponent(chkPrintEmplyee)
									.addComponent(chkCheckoutTime)
									.addComponent(chkClient))
							.addGap(0, 10, Short.MAX_VALUE)));
			
			// --------------------商品区域----------------------
			JPanel titlePanel = createTitlePanel();
			JPanel orderItemPanel = createOrderItemPanel();

			// --------------------底部----------------------
			footPanel.setBackground(backgroundColor);
			footPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			footTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
			footTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			//chkFoot1
			chkFoot1.setBackground(backgroundColor);
			chkFoot1.setSelected(true);
			// Each footer checkbox shares its name ("0" to "3") with the text field on the same
			// row. chkFootN and txtFootN carry the same value.
			chkFoot1.setName("0");
			//txtFoot1
			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");
			//txtFoot2
			txtFoot2.setText(I18n.t("地址："));
			txtFoot2.setName("1");
			//chkFoot2
			chkFoot2.setBackground(backgroundColor);
			chkFoot2.setSelected(true);
			chkFoot2.setName("1");
			//txtFoot3
			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("2");
			//chkFoot3
			chkFoot3.setBackground(backgroundColor);
			chkFoot3.setSelected(true);
			chkFoot3.setName("2");
			//txtFoot4
			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			txtFoot4.setName("3");
			//chkFoot4
			chkFoot4.setBackground(backgroundColor);
			chkFoot4.setSelected(true);
			chkFoot4.setName("3");
			
			GroupLayout footPanelLayout = new GroupLayout(footPanel);
			footPanel.setLayout(footPanelLayout);
			// Checkboxes are right-aligned in one column and text fields left-aligned in the next.
			// txtFoot2 sets the field column's preferred width at 234.
			footPanelLayout.setHorizontalGroup(footPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(footTitleLabel, Alignment.TRAILING)
					.addGroup(footPanelLayout.createSequentialGroup()
							.addGap(61)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.TRAILING)
									.addComponent(chkFoot1)
									.addComponent(chkFoot2)
									.addComponent(chkFoot3)
									.addComponent(chkFoot4))
							.addGap(33)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
									.addComponent(txtFoot1)
									.addComponent(txtFoot3)
									.addComponent(txtFoot4))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// Each footer row is at least 30 pixels high, with 10-pixel gaps between rows.
			footPanelLayout.setVerticalGroup(footPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(footPanelLayout.createSequentialGroup()
							.addComponent(footTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot2))
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE)));

			// --------------------微信公众号二维码区域----------------------
			wechatPanel.setBackground(backgroundColor);
			wechatPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			//lblShopWechatLogo
			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择二维码图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
						lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());  
						// Both dimensions of this label are fixed at 120 by the layout, so every
						// picked image shows as 120 by 120 whatever its shape.
						image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblShopWechatLogo.setIcon(image);
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						styleBean.setOfficialAccountsImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkShopWechatQtcode.setSelected(true);
						// The caption field starts disabled and is only enabled once an image has
						// been picked for this slot.
						txtImg1.setEnabled(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//txtImg1
			txtImg1.setText(I18n.t("输入图片备注"));
			txtImg1.setName("img1");
			// This stays disabled until an image is chosen for slot one.
			txtImg1.setEnabled(false);
			//chkShopWechatQtcode
			chkShopWechatQtcode.setBackground(backgroundColor);
			chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			//lblShopCouponLogo
			lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择二维码图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
						lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblShopCouponLogo.getName());  
						image.setImage(image.getImage().getScaledInstance(lblShopCouponLogo.getWidth(), lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblShopCouponLogo.setIcon(image);
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						styleBean.setCouponAccountsImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkShopCouponQtcode.setSelected(true);
						txtImg2.setEnabled(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//txtImg2
			txtImg2.setText(I18n.t("输入图片备注"));
			txtImg2.setName("img2");
			txtImg2.setEnabled(false);
			//chkShopCouponQtcode
			chkShopCouponQtcode.setBackground(backgroundColor);
			chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			//otherPanel
			otherPanel.setBackground(backgroundColor);
			otherPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			//lblOtherLogo
			lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择二维码图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// This picker accepts only names ending in lower-case ".jpg" or ".png". A name
					// such as "a.PNG" or "a.gif" gets the "choose an image" message. The logo and
					// the first two images use Utils.isImageFile instead.
					if(Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))){
						lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblOtherLogo.getName());  
						image.setImage(image.getImage().getScaledInstance(lblOtherLogo.getWidth(), lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblOtherLogo.setIcon(image);
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						styleBean.setOtherImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkOtherCode.setSelected(true);
						txtImg3.setEnabled(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//txtImg3
			txtImg3.setText(I18n.t("输入图片备注"));
			txtImg3.setName("img3");
			txtImg3.setEnabled(false);
			//chkOtherCode
			chkOtherCode.setBackground(backgroundColor);
			chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			//图片（一）布局
			GroupLayout wechatPanelLayout = new GroupLayout(wechatPanel);
			wechatPanel.setLayout(wechatPanelLayout);
			// The caption field may grow to at most 400 pixels wide. The checkbox starts at 384
			// and may stretch without limit.
			wechatPanelLayout.setHorizontalGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(imgTitleLabel)
					.addGroup(wechatPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
									.addGroup(wechatPanelLayout.createSequentialGroup()
											.addComponent(imgHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(wechatPanelLayout.createSequentialGroup()
											.addComponent(lblShopWechatLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
													.addGroup(wechatPanelLayout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(wechatPanelLayout.createSequentialGroup()
															.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
															.addContainerGap())
													.addGroup(wechatPanelLayout.createSequentialGroup()
															.addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400)
															.addContainerGap()))))));
			// The checkbox sits 27 pixels below the top of the 120-pixel image label. The 35-pixel
			// caption field follows after an 18-pixel gap.
			wechatPanelLayout.setVerticalGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(wechatPanelLayout.createSequentialGroup()
							.addComponent(imgTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(wechatPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(imgHintLabel)
							.addContainerGap(19, Short.MAX_VALUE)));
			//图片（二）布局
			GroupLayout couponPanelLayout = new GroupLayout(couponPanel);
			couponPanel.setLayout(couponPanelLayout);
			couponPanelLayout.setHorizontalGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(imgTitleLabel)
					.addGroup(couponPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
									.addGroup(couponPanelLayout.createSequentialGroup()
											.addComponent(imgHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(couponPanelLayout.createSequentialGroup()
											.addComponent(lblShopCouponLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
													.addGroup(couponPanelLayout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(couponPanelLayout.createSequentialGroup()
															.addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
															.addContainerGap())
													.addGroup(couponPanelLayout.createSequentialGroup()
															.addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400)
															.addContainerGap()))))));
			couponPanelLayout.setVerticalGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(couponPanelLayout.createSequentialGroup()
							.addComponent(imgTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(couponPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(imgHintLabel)
							.addContainerGap(19, Short.MAX_VALUE)));
			//图片（三）布局
			GroupLayout otherPanelLayout = new GroupLayout(otherPanel);
			otherPanel.setLayout(otherPanelLayout);
			otherPanelLayout.setHorizontalGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(imgTitleLabel)
					.addGroup(otherPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
									.addGroup(otherPanelLayout.createSequentialGroup()
											.addComponent(imgHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(otherPanelLayout.createSequentialGroup()
											.addComponent(lblOtherLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
													.addGroup(otherPanelLayout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(otherPanelLayout.createSequentialGroup()
															.addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
															.addContainerGap())
													.addGroup(otherPanelLayout.createSequentialGroup()
															.addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400)
															.addContainerGap()))))));
			otherPanelLayout.setVerticalGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(otherPanelLayout.createSequentialGroup()
							.addComponent(imgTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(otherPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(imgHintLabel)
							.addContainerGap(19, Short.MAX_VALUE)));
			
			//店铺抬头panel
			JPanel shopTitlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitle= new  JLabel();
			JSeparator separator = new JSeparator();
			// This is the same white as backgroundColor, written out as RGB.
			shopTitlePanel.setBackground(new Color(255, 255, 255));
			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));
			txtShopName.setFont(FontConfig.baseFont);
			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));
			txtTitle.setFont(FontConfig.baseFont);
			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));
			// These names differ from the numeric names used by the header and footer rows.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
			shopTitlePanel.setLayout(shopTitlePanelLayout);
			shopTitlePanelLayout.setHorizontalGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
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
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			shopTitlePanelLayout.setVerticalGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup()
					.addContainerGap().addComponent(lblTitle)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.BASELINE)
							.addComponent(ckbShopName)
							.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(ckbTitle)
							.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(19, Short.MAX_VALUE)));


			
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The preview sits 20 pixels from the left edge with a 28 pixel gap before the
			// settings column. The non-resizable parallel group gives that column its preferred
			// width. Panels with an unbounded maximum stretch to match the widest one.
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
							.addGap(20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(28)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
									.addComponent(topPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(shopTitlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(wechatPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(couponPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(otherPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(footPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(sizePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(logoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(titlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(orderItemPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(115, Short.MAX_VALUE)));
			// The vertical order is size, logo, shop title, header, order items, title, footer,
			// and then images one to three. This differs from the order in which the panels are
			// listed horizontally.
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
									.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(sizePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(footPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(wechatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(otherPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(27, Short.MAX_VALUE)));
			
			
			// One scroll-wheel step or arrow click moves the view 20 pixels.
			getVerticalScrollBar().setUnitIncrement(20);
			
			// The array is built after every checkbox in it has been constructed; a field read any
			// earlier would still be null. It includes the hidden chkShopName and chkPrintTitle
			// and chkCustomShopLogoSize, which is never placed in a layout.
			JCheckBox[] initOption = new JCheckBox[]{
					chkCustomShopLogo,
					chkCustomShopLogoSize,
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkClient,
					chkFoot1,
					chkFoot2,
					chkFoot3,
					chkFoot4,
					chkShopName,
					chkPrintTitle,
					ckbShopName,
					ckbTitle
			};
			// The viewport is set first, then option state is applied and listeners are bound.
			// Listeners attached after initOption do not see the initial state being set.
			setViewportView(contentPanel);
			initOption(initOption);
			bindListener();
		}
	}
	
	
}
