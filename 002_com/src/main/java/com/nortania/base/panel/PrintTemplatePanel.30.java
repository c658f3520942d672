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
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/** 打印模板设置 */
public class PrintTemplatePanel extends JPanel {
	/**
	 * Static, so every panel instance shares one bean. The image upload listeners below store the
	 * relative path of each copied picture here.
	 */
	private static StyleBean styleBean;
	/** 
	 * 单据版本面板
	 */
	private class RequisitionPanel extends JScrollPane {
		/**
		 * These checkbox and text field pairs sit in the shop name and title section and are named
		 * isShop, isTitle, shopName and titleName. They are separate from chkShopName and
		 * chkPrintTitle, which are hidden.
		 */
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		// 店名
		private JCheckBox chkShopName;
		// 标题
		private JCheckBox chkPrintTitle;
		// 时间
		private JCheckBox chkCheckoutTime;
		// 自定义店铺logo
		private JCheckBox chkCustomShopLogo;
		// 自定义logo尺寸
		private JCheckBox chkCustomShopLogoSize;
		// 左
		private JRadioButton rdbtnLeft;
		// 右
		private JRadioButton rdbtnRight;
		// 中间
		private JRadioButton rdbtnTop;
		// 底部文字1-4
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		// 是否显示结账员工
		private JCheckBox chkPrintEmplyee;
		// 是否打印结账单号
		private JCheckBox chkPrintOrderCode;
		// 调拨门店
		private JCheckBox chkClient;
		// 扫码二维码
		private JCheckBox chkShopWechatQtcode;
		// 优惠券二维码
		private JCheckBox chkShopCouponQtcode;
		// 其他二维码
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		// 微信二维码logo
		private JLabel lblShopWechatLogo;
		// 优惠券二维码logo
		private JLabel lblShopCouponLogo;
		// 其他二维码logo
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		private Color backgroundColor = Color.WHITE;

		/**
		 * Builds every section first. initOption and bindListener run only at the end, once every
		 * component exists and the viewport is set.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();

			JPanel contentPanel = new JPanel();

			lblPrintResult = new JLabel();
			// 宽度选择
			final JPanel widthPanel = new JPanel();
			JLabel printWidthTitleLabel = new JLabel();
			radWidth110 = new JRadioButton();
			radWidthA4 = new JRadioButton();
			// 店铺logo
			final JPanel logoPanel = new JPanel();
			JLabel logoTitleLabel = new JLabel();
			lblShopLogo = new JLabel();
			JLabel shopLogoHint1Label = new JLabel();
			JLabel shopLogoHint2Label = new JLabel();
			ButtonGroup bgLocation = new ButtonGroup();
			rdbtnLeft = new JRadioButton();
            rdbtnRight=new JRadioButton();
            rdbtnTop=new JRadioButton();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			// 顶部
			final JPanel topPanel = new JPanel();
			JLabel topTitleLabel = new JLabel();
			chkPrintOrderCode = new JCheckBox();
			chkPrintEmplyee = new JCheckBox();
			chkCheckoutTime = new JCheckBox();
			chkShopName = new JCheckBox();
			chkPrintTitle = new JCheckBox();
			chkClient = new JCheckBox();
			// 底部
			final JPanel footPanel = new JPanel();
			JLabel footTitleLabel = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();
			// 扫码二维码
			final JPanel wechatPanel = new JPanel();
			// 优惠券二维码
			final JPanel couponPanel = new JPanel();
			// 其他二维码
			final JPanel otherPanel = new JPanel();
			
			final JLabel qrTitleLabel = new JLabel();
			lblShopWechatLogo = new JLabel();
			final JLabel qrHintLabel = new JLabel();
			chkShopWechatQtcode = new JCheckBox();
			final JLabel img1Label = new JLabel();
			lblShopCouponLogo = new JLabel();
			final JLabel img2Label = new JLabel();
			chkShopCouponQtcode = new JCheckBox();
			lblOtherLogo = new JLabel();
			chkOtherCode = new JCheckBox();
			txtImg1 = new JTextField();
			txtImg2 = new JTextField();
			txtImg3 = new JTextField();

			// 预览图不存在或无法读取时生成空白图
			File fileExist = new File(Config.absolutePath.concat("\\print_image\\单据110_画板_3.png"));
			// ImageIO.read returns null when no reader recognises the file and throws IOException
			// when the file cannot be read. Either way a blank 300 x 3000 png is written, so the
			// preview icon below always has a file to load.
			BufferedImage internal;
			try {
				internal = ImageIO.read(fileExist);
				if(internal == null) {
					FileUtils.createImg("print_image/单据110_画板_3.png",300,3000,"png","png");
				}
			} catch (IOException e) {
				FileUtils.createImg("print_image/单据110_画板_3.png",300,3000,"png","png");
			}
			
			// Loads from the relative print_image path, so it has to run after the blank image may
			// have been created.
			lblPrintResult.setIcon(new ImageIcon("print_image/单据110_画板_3.png"));
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preferred width follows the 110mm paper size. The vertical layout at the end
			// still fixes the label at 1141 px high.
			lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size, 1300));

			widthPanel.setBackground(backgroundColor);
			widthPanel.setBorder(App.Swing.BUTTON_BORDER);

			printWidthTitleLabel.setText(I18n.t("选择小票规格:"));

			radWidth110.setBackground(backgroundColor);
			// 110mm is the default width. The A4 button shares the same ButtonGroup, so only one
			// of the two can be selected.
			radWidth110.setSelected(true);
			radWidth110.setText("110mm");
			bgPrintWidth.add(radWidth110);

			radWidthA4.setBackground(backgroundColor);
			radWidthA4.setText("A4");
			bgPrintWidth.add(radWidthA4);
			
			// A4按钮是否选中
			if (radWidthA4.isSelected()) {
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size, 1300));
			}

			GroupLayout printWidthGroupLayout = new GroupLayout(widthPanel);
			widthPanel.setLayout(printWidthGroupLayout);
			// 宽度
			printWidthGroupLayout.setHorizontalGroup(printWidthGroupLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(printWidthGroupLayout.createSequentialGroup().addGap(108, 108, 108)
							.addComponent(printWidthTitleLabel).addGap(18, 18, 18).addComponent(radWidth110).addGap(18, 18, 18)
							.addComponent(radWidthA4).addContainerGap(-1, Short.MAX_VALUE)));
			printWidthGroupLayout.setVerticalGroup(printWidthGroupLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(printWidthGroupLayout.createSequentialGroup().addContainerGap()
							.addGroup(printWidthGroupLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(radWidth110, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(radWidthA4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(printWidthTitleLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addContainerGap(10, Short.MAX_VALUE)));

			// 店铺logo
			 logoPanel.setBackground(backgroundColor);
			logoPanel.setBorder(App.Swing.BUTTON_BORDER);

			logoTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			logoTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			lblShopLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			// Each upload listener follows the same steps: pick one file, preview it, copy it into
			// print_image, record the copy's path on styleBean, then tick the matching checkbox.
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					// FileDialog is modal, so setVisible blocks until the dialog closes.
					// Everything after it reads the user's choice.
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。

					// On cancel getFile is null and neither branch runs. A non-image name only
					// shows a message, and the label, bean and checkbox stay unchanged.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						// The label's name keeps the full source path. The bean gets the copied
						// path instead.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblShopLogo.getName());
						// Scales to the label's current width and height, so the image's aspect
						// ratio is not kept.
						img.setImage(img.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(img);
						// 复制到系统文件夹
						File file1 = new File("print_image/" + fileDialog.getFile());
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The path is recorded before the copy runs.
						styleBean.setLogoIMG(file1.getPath());
						FileUtils.copyFile(file2, file1);
						// Ticks the checkbox so a newly chosen logo is printed without a second
						// click.
						chkCustomShopLogo.setSelected(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			shopLogoHint1Label.setForeground(App.Swing.COMMON_ORANGE);
			shopLogoHint1Label.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(backgroundColor);
			chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			
			shopLogoHint2Label.setText(I18n.t("logo位置："));
			shopLogoHint2Label.setFont(App.Swing.FONT_16_SIZE);
			rdbtnLeft.setText(I18n.t("左"));
			// The buttons are told apart by these fixed names, while their texts go through I18n.
			// The middle button ("中") carries the name "top".
			rdbtnLeft.setName("left");
			rdbtnRight.setText(I18n.t("右"));
			rdbtnRight.setName("right");
			rdbtnTop.setText(I18n.t("中"));
			rdbtnTop.setName("top");
			bgLocation.add(rdbtnLeft);
			bgLocation.add(rdbtnRight);
			bgLocation.add(rdbtnTop);
			// Left is the default logo position. bgLocation allows only one position at a time.
			rdbtnLeft.setSelected(true);
			
			GroupLayout chkLogoGroupLayout = new GroupLayout(logoPanel);
			logoPanel.setLayout(chkLogoGroupLayout);
			chkLogoGroupLayout.setHorizontalGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(logoTitleLabel).addGroup(chkLogoGroupLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING,false)
					.addGroup(chkLogoGroupLayout.createSequentialGroup().addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addGap(18, 18,18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226,GroupLayout.PREFERRED_SIZE)))
					.addComponent(shopLogoHint1Label, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addGroup(chkLogoGroupLayout.createSequentialGroup().addComponent(shopLogoHint2Label, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18,18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18,18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18,18)))
					.addContainerGap(-1, Short.MAX_VALUE)));
			chkLogoGroupLayout.setVerticalGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(chkLogoGroupLayout.createSequentialGroup().addComponent(logoTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(chkLogoGroupLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(shopLogoHint1Label).addContainerGap(-1, Short.MAX_VALUE).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(shopLogoHint2Label, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)));

			// 顶部 
			topPanel.setBackground(backgroundColor);
			topPanel.setBorder(App.Swing.BUTTON_BORDER);

			topTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
			topTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			// 店名，标题
			chkShopName.setBackground(backgroundColor);
			chkShopName.setSelected(true);
			chkShopName.setText(I18n.t("店名"));
			// The top section's checkboxes are numbered by name: order code 0, employee 1,
			// checkout time 2, client 3, title 4, shop name 5.
			chkShopName.setName("5");
			// 标题
			chkPrintTitle.setBackground(backgroundColor);
			chkPrintTitle.setSelected(true);
			chkPrintTitle.setText(I18n.t("标题"));
			chkPrintTitle.setName("4");

			// 店名，标题不显示
			chkShopName.setVisible(false);
			chkPrintTitle.setVisible(false);
			
			// 单号
			chkPrintOrderCode.setBackground(backgroundColor);
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));
			chkPrintOrderCode.setName("0");

			// 开单人
			chkPrintEmplyee.setBackground(backgroundColor);
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("开单人"));
			chkPrintEmplyee.setName("1");

			// 开单时间
			chkCheckoutTime.setBackground(backgroundColor);
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("开单时间"));
			chkCheckoutTime.setName("2");
			
			// 调拨门店
			chkClient.setBackground(backgroundColor);
			chkClient.setSelected(true);
			chkClient.setText(I18n.t("调拨门店"));
			chkClient.setName("3");

			GroupLayout orderNoCheckoutTimeGroupLayout = new GroupLayout(topPanel);
			topPanel.setLayout(orderNoCheckoutTimeGroupLayout);
			
			orderNoCheckoutTimeGroupLayout.setHorizontalGroup(orderNoCheckoutTimeGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(topTitleLabel, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE).addGroup(orderNoCheckoutTimeGroupLayout.createSequentialGroup().addGap(40, 40, 40)
							.addComponent(chkPrintOrderCode).addGap(40, 40, 40).addComponent(chkPrintEmplyee).addGap(40, 40, 40).addComponent(chkCheckoutTime).addGap(40, 40, 40).addComponent(chkClient).addContainerGap(-1, Short.MAX_VALUE)));

			orderNoCheckoutTimeGroupLayout.setVerticalGroup(orderNoCheckoutTimeGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(orderNoCheckoutTimeGroupLayout.createSequentialGroup().addComponent(topTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(orderNoCheckoutTimeGroupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkPrintOrderCode).addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime).addComponent(chkClient)).addGap(0, 10, Short.MAX_VALUE)));

			JPanel titlePanel = createTitlePanel();

			JPanel orderItemPanel = createOrderItemPanel();
			// 底部
			footPanel.setBackground(backgroundColor);
			footPanel.setBorder(App.Swing.BUTTON_BORDER);

			footTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
			footTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			
			chkFoot1.setBackground(backgroundColor);
			chkFoot1.setSelected(true);
			// Each footer row's checkbox and text field share one name, "0" to "3", which pairs
			// them row by row.
			chkFoot1.setName("0");
			
			// Default footer texts. The section title says footer text does not wrap.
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

			GroupLayout regardsRemindGroupLayout = new GroupLayout(footPanel);
			footPanel.setLayout(regardsRemindGroupLayout);
			regardsRemindGroupLayout.setHorizontalGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(footTitleLabel, Alignment.TRAILING).addGroup(regardsRemindGroupLayout.createSequentialGroup().addGap(61).addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.TRAILING)
							.addComponent(chkFoot1)
							.addComponent(chkFoot2)
							.addComponent(chkFoot3)
							.addComponent(chkFoot4)				
							).addGap(33).addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
							.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
							.addComponent(txtFoot1)
							.addComponent(txtFoot3)
							.addComponent(txtFoot4)
							).addContainerGap(-1, Short.MAX_VALUE)));

			regardsRemindGroupLayout.setVerticalGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(regardsRemindGroupLayout.createSequentialGroup()
							.addComponent(footTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE)));		

			// 扫码二维码
			wechatPanel.setBackground(backgroundColor);
			wechatPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					// Same flow as the logo upload. It also enables txtImg1 so a remark can be
					// typed once an image exists.
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblShopWechatLogo.getName());
						img.setImage(img.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopWechatLogo.setIcon(img);
						// 复制到系统文件夹
						File file1 = new File("print_image/" + fileDialog.getFile());
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// Image one's path goes to the official accounts field of the bean.
						styleBean.setOfficialAccountsImg(file1.getPath());
						FileUtils.copyFile(file2, file1);
						chkShopWechatQtcode.setSelected(true);
						txtImg1.setEnabled(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			txtImg1.setText(I18n.t("输入图片备注"));
			txtImg1.setName("img1");
			// The remark field stays disabled until an image has been chosen through the label
			// above.
			txtImg1.setEnabled(false);
			
			chkShopWechatQtcode.setBackground(backgroundColor);
			chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			// 扫码二维码
			GroupLayout scanQrGroupLayout = new GroupLayout(wechatPanel);
			wechatPanel.setLayout(scanQrGroupLayout);
			scanQrGroupLayout.setHorizontalGroup(scanQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(qrTitleLabel).addGroup(scanQrGroupLayout.createSequentialGroup()
														.addGap(26, 26, 26)
														.addGroup(scanQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(scanQrGroupLayout.createSequentialGroup()
																		.addComponent(qrHintLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
																		.addContainerGap())
																.addGroup(scanQrGroupLayout.createSequentialGroup()
																		.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(scanQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addGroup(scanQrGroupLayout.createSequentialGroup()
																						.addContainerGap(-1, Short.MAX_VALUE))
																				.addGroup(scanQrGroupLayout.createSequentialGroup()
																						.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
																						.addContainerGap())
																				.addGroup(scanQrGroupLayout.createSequentialGroup()
																						.addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400)
																						.addContainerGap()))))));
			scanQrGroupLayout.setVerticalGroup(scanQrGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(scanQrGroupLayout.createSequentialGroup().addComponent(qrTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(scanQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(scanQrGroupLayout.createSequentialGroup().addGap(27).addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
									.addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)))
							.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(qrHintLabel).addContainerGap(19, Short.MAX_VALUE)));

			// 优惠券二维码
			couponPanel.setBackground(backgroundColor);
			couponPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblShopCouponLogo.getName());
						img.setImage(img.getImage().getScaledInstance(lblShopCouponLogo.getWidth(), lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopCouponLogo.setIcon(img);
						// 复制到系统文件夹
						File file1 = new File("print_image/" + fileDialog.getFile());
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// Image two's path goes to the coupon field of the bean.
						styleBean.setCouponAccountsImg(file1.getPath());
						FileUtils.copyFile(file2, file1);
						chkShopCouponQtcode.setSelected(true);
						txtImg2.setEnabled(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}

				}
			});
			
			// 是否打印二维码
			chkShopCouponQtcode.setBackground(backgroundColor);
			chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			txtImg2.setText(I18n.t("输入图片备注"));
			txtImg2.setName("img2");
			// The remark field stays disabled until an image two upload succeeds.
			txtImg2.setEnabled(false);
			
			GroupLayout couponQrGroupLayout = new GroupLayout(couponPanel);
			couponPanel.setLayout(couponQrGroupLayout);
			couponQrGroupLayout.setHorizontalGroup(couponQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(qrTitleLabel).addGroup(couponQrGroupLayout.createSequentialGroup()
														.addGap(26, 26, 26)
														.addGroup(couponQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(couponQrGroupLayout.createSequentialGroup()
																		.addComponent(qrHintLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
																		.addContainerGap())
																.addGroup(couponQrGroupLayout.createSequentialGroup()
																		.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(couponQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addGroup(couponQrGroupLayout.createSequentialGroup()
																						.addContainerGap(-1, Short.MAX_VALUE))
																				.addGroup(couponQrGroupLayout.createSequentialGroup()
																						.addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
																						.addContainerGap())
																				.addGroup(couponQrGroupLayout.createSequentialGroup()
																						.addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400)
																						.addContainerGap()))))));
			couponQrGroupLayout.setVerticalGroup(couponQrGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(couponQrGroupLayout.createSequentialGroup().addComponent(qrTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(couponQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(couponQrGroupLayout.createSequentialGroup().addGap(27).addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
									.addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)))
							.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(qrHintLabel).addContainerGap(19, Short.MAX_VALUE)));
			
			// 其他二维码
			otherPanel.setBackground(backgroundColor);
			otherPanel.setBorder(App.Swing.BUTTON_BORDER);

			lblOtherLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblOtherLogo.getName());
						img.setImage(img.getImage().getScaledInstance(lblOtherLogo.getWidth(), lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
						lblOtherLogo.setIcon(img);
						// 复制到系统文件夹
						// 提交后的文件路径
						File file1 = new File("print_image/" + fileDialog.getFile());
						// 用户选择的文件
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// Image three's path goes to the other image field of the bean.
						styleBean.setOtherImg(file1.getPath());
						FileUtils.copyFile(file2, file1);
						chkOtherCode.setSelected(true);
						txtImg3.setEnabled(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
				});
			
			// 是否打印二维码
			chkOtherCode.setBackground(backgroundColor);
			chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			txtImg3.setText(I18n.t("输入图片备注"));
			txtImg3.setName("img3");
			// The remark field stays disabled until an image three upload succeeds.
			txtImg3.setEnabled(false);
			
			GroupLayout otherQrGroupLayout = new GroupLayout(otherPanel);
			otherPanel.setLayout(otherQrGroupLayout);
			otherQrGroupLayout.setHorizontalGroup(otherQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(qrTitleLabel).addGroup(otherQrGroupLayout.createSequentialGroup()
														.addGap(26, 26, 26)
														.addGroup(otherQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(otherQrGroupLayout.createSequentialGroup()
																		.addComponent(qrHintLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
																		.addContainerGap())
																.addGroup(otherQrGroupLayout.createSequentialGroup()
																		.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(otherQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addGroup(otherQrGroupLayout.createSequentialGroup()
																						.addContainerGap(-1, Short.MAX_VALUE))
																				.addGroup(otherQrGroupLayout.createSequentialGroup()
																						.addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
																						.addContainerGap())
																				.addGroup(otherQrGroupLayout.createSequentialGroup()
																						.addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400)
																						.addContainerGap()))))));
			otherQrGroupLayout.setVerticalGroup(otherQrGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(otherQrGroupLayout.createSequentialGroup().addComponent(qrTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(otherQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(otherQrGroupLayout.createSequentialGroup().addGap(27).addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
									.addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)))
							.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(qrHintLabel).addContainerGap(19, Short.MAX_VALUE)));

			
			JPanel shopTitlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel shopTitleLabel = new JLabel();
			JSeparator onLineSeparator = new JSeparator();
			
			shopTitlePanel.setBackground(new Color(255, 255, 255));
			
			ckbShopName.setFont(FontConfig.baseFont); // NOI18N
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont); // NOI18N
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);
			
			shopTitleLabel.setFont(FontConfig.baseFont);
			shopTitleLabel.setText(I18n.t("店名标题"));

			// These names differ from the numeric names used in the top and footer sections.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			
			GroupLayout shopTitleLayout = new GroupLayout(shopTitlePanel);
			shopTitlePanel.setLayout(shopTitleLayout);
			shopTitleLayout.setHorizontalGroup(
				shopTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(onLineSeparator)
					.addGroup(shopTitleLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(shopTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(shopTitleLabel)
							.addGroup(shopTitleLayout.createSequentialGroup()
								.addComponent(ckbShopName)
								.addGap(18, 18, 18)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(ckbTitle)
								.addGap(18, 18, 18)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(-1,Short.MAX_VALUE))
			);
			shopTitleLayout.setVerticalGroup(
				shopTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, shopTitleLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(shopTitleLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(onLineSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(shopTitleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(ckbShopName)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(ckbTitle)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(19, Short.MAX_VALUE))
			);
			
			// The order of components in the horizontal group does not set their on-screen order.
			// The vertical group below sets it: width, logo, shop title, top, order items, title,
			// footer, then images one to three.
			GroupLayout rightLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(rightLayout);
			rightLayout.setHorizontalGroup(rightLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(rightLayout.createSequentialGroup()
									.addGap(20).addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(28).addGroup(rightLayout.createParallelGroup(Alignment.TRAILING, false)
											.addComponent(topPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(shopTitlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(wechatPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(couponPanel,GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(otherPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(footPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(widthPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(logoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(orderItemPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									).addContainerGap(115, Short.MAX_VALUE)));
			
			// Minimum, preferred and maximum height of the preview are all 1141 px. This fixes its
			// height regardless of the 1300 set earlier.
			rightLayout.setVerticalGroup(rightLayout.createParallelGroup(Alignment.LEADING).addGroup(rightLayout.createSequentialGroup().addContainerGap().addGroup(rightLayout.createParallelGroup(Alignment.LEADING).addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE).addGroup(rightLayout.createSequentialGroup().addComponent(widthPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(footPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(wechatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(otherPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))).addContainerGap(27, Short.MAX_VALUE)));
			
			// Scrolls 20 px per wheel notch or arrow click. The default unit is much smaller for a
			// page this long.
			getVerticalScrollBar().setUnitIncrement(20);
			// The list includes the hidden chkShopName and chkPrintTitle, and
			// chkCustomShopLogoSize, which is given no text or layout position here.
			JCheckBox[] initOption = new JCheckBox[]{chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3, chkFoot4, chkShopName, chkPrintTitle, ckbShopName,ckbTitle};
			// 滚动条

			setViewportView(contentPanel);
			
			// Runs after setViewportView, so listeners are bound to the final, laid-out
			// components.
			initOption(initOption);
			
			//绑定事件监听
			bindListener();
		}
	}
}
