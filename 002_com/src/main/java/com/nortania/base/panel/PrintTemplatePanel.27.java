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
	 * This field is static, so every instance of the enclosing panel and of this page writes
	 * chosen image paths into the same StyleBean. The four image listeners below only set their
	 * own field on it.
	 */
	private static StyleBean styleBean;
	/**
	 * 采购入库单
	 */
	private class PurchaseInboundOrderPanel extends JScrollPane {
	    //以下是店名标题
	    private JCheckBox ckbShopName;
	    private JCheckBox ckbTitle;
	    private JTextField txtShopName;
	    private JTextField txtTitle;
	    private ButtonGroup bgPrintWidth; // 打印小票的纸张宽度
	    private JCheckBox chkShopName; // 店名
	    private JCheckBox chkPrintTitle; // 店标题
	    private JCheckBox chkCheckoutTime; // 开单时间
	    private JCheckBox chkCustomShopLogo; //店铺Logo
	    private JCheckBox chkCustomShopLogoSize; //是否打印自定义logo大小
	    private JRadioButton rdbtnLeft; //logo打印的位置
	    private JRadioButton rdbtnRight;
	    private JRadioButton rdbtnTop;
	    private JCheckBox chkFoot1; // 底部文字
	    private JCheckBox chkFoot2; // 底部文字
	    private JCheckBox chkFoot3; // 底部文字
	    private JCheckBox chkFoot4; // 底部文字
	    private JCheckBox chkPrintEmplyee;
	    private JCheckBox chkPrintOrderCode;
	    private JCheckBox chkClient;
	    private JCheckBox chkShopWechatQtcode; // 公众号二维码
	    private JCheckBox chkShopCouponQtcode; // 卡券号二维码
	    private JCheckBox chkOtherCode; // 其他号二维码
	    private JTextField txtImg1;
	    private JTextField txtImg2;
	    private JTextField txtImg3;
	    private JLabel lblPrintResult; // 小票打印结果
	    private JLabel lblShopLogo; // 商铺Logo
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
	     * All option panels and check boxes share this background, so the boxes blend with the
	     * panels they sit on.
	     */
	    private Color backgroundColor = Color.WHITE;
		
	    /**
	     * 初始化组件
	     */
		private void initComponents() {
			// The width buttons share this group, so choosing one deselects the other.
			this.bgPrintWidth = new ButtonGroup();
			JPanel contentPanel = new JPanel();
			this.lblPrintResult = new JLabel(); // 打印结果
			JPanel jPanel1 = new JPanel(); // 小票宽度
			JLabel jLabel2 = new JLabel();
			this.radWidth110 = new JRadioButton();
			this.radWidthA4 = new JRadioButton();
			JPanel jPanel2 = new JPanel(); // 店铺LOGO
			JLabel jLabel5 = new JLabel();
			this.lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			JLabel lblLocation = new JLabel();
			// The left, right and centre logo buttons share this group, so only one position can
			// be chosen.
			ButtonGroup bgLocation = new ButtonGroup();
			this.rdbtnLeft = new JRadioButton();
			this.rdbtnRight = new JRadioButton();
			this.rdbtnTop = new JRadioButton();
			this.chkCustomShopLogo = new JCheckBox();
			this.chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel3 = new JPanel(); // 顶部
			JLabel jLabel6 = new JLabel();
			this.chkPrintOrderCode = new JCheckBox(); // 单号
			this.chkPrintEmplyee = new JCheckBox(); // 开单人
			this.chkCheckoutTime = new JCheckBox(); // 开单时间
			this.chkShopName = new JCheckBox(); // 店名
			this.chkPrintTitle = new JCheckBox(); // 标题
			this.chkClient = new JCheckBox(); // 客户
			JPanel jPanel5 = new JPanel(); // 底部
			JLabel jLabel9 = new JLabel();
			this.chkFoot1 = new JCheckBox();
			this.txtFoot1 = new JTextField();
			this.txtFoot2 = new JTextField();
			this.chkFoot2 = new JCheckBox();
			this.txtFoot3 = new JTextField();
			this.chkFoot3 = new JCheckBox();
			this.txtFoot4 = new JTextField();
			this.chkFoot4 = new JCheckBox();
			JPanel jPanel6 = new JPanel();
			JPanel jPanel7 = new JPanel();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel10 = new JLabel();
			this.lblShopWechatLogo = new JLabel();
			JLabel jLabel12 = new JLabel();
			this.chkShopWechatQtcode = new JCheckBox();
			new JLabel();
			this.lblShopCouponLogo = new JLabel();
			new JLabel();
			this.chkShopCouponQtcode = new JCheckBox();
			this.lblOtherLogo = new JLabel();
			this.chkOtherCode = new JCheckBox();
			this.txtImg1 = new JTextField();
			this.txtImg2 = new JTextField();
			this.txtImg3 = new JTextField();
			
			//110尺寸
			String filePath =Config.absolutePath.concat("\\print_image\\单据110_画板_2.png");
			// A missing file makes ImageIO.read throw an IIOException, which is an IOException. A
			// file that exists but that no installed reader can decode makes it return null
			// instead. Both cases regenerate the same preview image, so a missing preview and an
			// unreadable preview are handled the same way.
			File fileExist = new File(filePath);
			try {
				BufferedImage read = ImageIO.read(fileExist);
				if(read==null) {
					FileUtils.createImg("print_image/单据110_画板_2.png", 300, 3000, "png", "png");
				}
			}catch(IOException e) {
				FileUtils.createImg("print_image/单据110_画板_2.png", 300, 3000, "png", "png");
			}
	        // This relative path resolves against the working directory. It is the same relative
	        // path used for regeneration above.
	        this.lblPrintResult.setIcon(new ImageIcon("print_image/单据110_画板_2.png"));
	        this.lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
	        // The preview width follows the 110mm paper size from Printer, while the height given
	        // here is 1300.
	        this.lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue(), 1300));

			// 打印小票大小
			jPanel1.setBackground(backgroundColor);
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);
			jLabel2.setText(I18n.t("选择小票规格:"));
			
			this.radWidth110.setBackground(backgroundColor);
			// 110mm is the default width. Both width buttons share one ButtonGroup, so at most one
			// can be selected.
			this.radWidth110.setSelected(true);
			this.radWidth110.setText("110mm");
			this.bgPrintWidth.add(this.radWidth110);
			
			this.radWidthA4.setBackground(backgroundColor);
			this.radWidthA4.setText("A4");
			this.bgPrintWidth.add(this.radWidthA4);
			// The width group is filled before this check, so it sees the selection made just
			// above.
			if(this.radWidthA4.isSelected()) {
				// This applies the A4 paper width to the preview only when A4 is the selected
				// width while this code runs.
				this.lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue(), 1300));
			}
			// layout
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addGap(108, 108, 108)
					.addComponent(jLabel2)
					.addGap(18, 18, 18)
					.addComponent(this.radWidth110)
					.addGap(18, 18, 18)
					.addComponent(this.radWidthA4)
					.addContainerGap(-1, Short.MAX_VALUE)));
			// The baseline group keeps the prompt text level with both radio buttons, each fixed
			// at 30 pixels high.
			jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(this.radWidth110,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(this.radWidthA4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
					.addContainerGap(10, Short.MAX_VALUE)));

			// 店铺LOGO
			jPanel2.setBackground(backgroundColor);
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);
			jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			this.lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblShopLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择Logo
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					// The file dialog is modal, so this call blocks until the user picks a file or
					// cancels. Everything after it reads the result of that one choice.
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// The extension test is case sensitive and accepts only .jpg and .png. A file
					// named logo.PNG gets the "please choose an image" message. The three QR-code
					// pickers below use Utils.isImageFile instead. When the dialog is cancelled,
					// getFile() is null, so neither branch runs and the previous logo stays as it
					// was.
					if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
						// The label's name holds the full path of the chosen source file. The icon
						// on the next line is loaded from that name.
						PurchaseInboundOrderPanel.this.lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblShopLogo.getName());
						// The image is scaled to the label's current on-screen size. The label has
						// just been clicked, so that size is the laid-out size set by the 120-wide
						// layout below.
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblShopLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblShopLogo.setIcon(image);

						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The recorded path is the copy under print_image, not the file the user
						// picked. It is set before the copy is made. Two files with the same name
						// picked from different folders map to the same destination path.
						styleBean.setLogoIMG(toFile.getPath());

						// The copy runs after the preview icon and the StyleBean path are already
						// set.
						FileUtils.copyFile(fromFile, toFile);
						// Choosing a logo also ticks "print custom logo", so a successful upload
						// is printed without a second click.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
			
			this.chkCustomShopLogo.setBackground(backgroundColor);
			this.chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			
			lblLocation.setText(I18n.t("logo位置："));
			lblLocation.setFont(App.Swing.FONT_16_SIZE);
	
			rdbtnLeft.setText(I18n.t("左"));
			// The position is identified by the button's name, not its translated text. The centre
			// button ("中") has the name "top".
			rdbtnLeft.setName("left");
			rdbtnRight.setText(I18n.t("右"));
			rdbtnRight.setName("right");
			rdbtnTop.setText(I18n.t("中"));
			rdbtnTop.setName("top");
			
			bgLocation.add(rdbtnLeft);
			bgLocation.add(rdbtnRight);
			bgLocation.add(rdbtnTop);
			
			// The group allows only one position at a time, and it starts on left.
			rdbtnLeft.setSelected(true);
			
			// layout
			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel5)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addComponent(this.lblShopLogo,GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.chkCustomShopLogo,GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
					.addComponent(jLabel4,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addComponent(lblLocation,GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rdbtnLeft,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rdbtnTop,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rdbtnRight,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)))
					.addContainerGap(-1, Short.MAX_VALUE)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addComponent(jLabel5,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblShopLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)    
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkCustomShopLogo,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18))
					)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel4)
					.addContainerGap(-1, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    .addComponent(lblLocation,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rdbtnLeft,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rdbtnTop,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rdbtnRight,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					));

			// 打印顶部
			jPanel3.setBackground(backgroundColor);
			jPanel3.setBorder(App.Swing.BUTTON_BORDER);
			jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
			jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			this.chkShopName.setBackground(backgroundColor);
			this.chkShopName.setSelected(true);
			this.chkShopName.setText(I18n.t("店名"));
			// The name gives each header option a fixed key that does not depend on the translated
			// text. Here the keys run 0 to 3 for the visible boxes and 4 and 5 for the two hidden
			// ones. Keep these strings stable.
			this.chkShopName.setName("5");

			this.chkPrintTitle.setBackground(backgroundColor);
			this.chkPrintTitle.setSelected(true);
			this.chkPrintTitle.setText(I18n.t("标题"));
			this.chkPrintTitle.setName("4");
			
			// These two boxes stay selected and are still passed to initOption, but they are never
			// shown. On screen, the shop name and title are controlled by ckbShopName and ckbTitle
			// in the shop title panel.
			this.chkShopName.setVisible(false);
			this.chkPrintTitle.setVisible(false);
			
			this.chkPrintOrderCode.setBackground(backgroundColor);
			this.chkPrintOrderCode.setSelected(true);
			this.chkPrintOrderCode.setText(I18n.t("单号"));
			this.chkPrintOrderCode.setName("0");
			
			this.chkPrintEmplyee.setBackground(backgroundColor);
			this.chkPrintEmplyee.setSelected(true);
			this.chkPrintEmplyee.setText(I18n.t("开单人"));
			this.chkPrintEmplyee.setName("1");
			
			this.chkCheckoutTime.setBackground(backgroundColor);
			this.chkCheckoutTime.setSelected(true);
			this.chkCheckoutTime.setText(I18n.t("开单时间"));
			this.chkCheckoutTime.setName("2");
			
			this.chkClient.setBackground(backgroundColor);
			this.chkClient.setSelected(true);
			this.chkClient.setText(I18n.t("客户"));
			this.chkClient.setName("3");
			
			// layout
			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel6,GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(jPanel3Layout.createSequentialGroup()
					.addGap(40, 40, 40)
					.addComponent(this.chkPrintOrderCode)
					.addGap(40, 40, 40)
					.addComponent(this.chkPrintEmplyee)
					.addGap(40, 40, 40)
					.addComponent(this.chkCheckoutTime)
					.addGap(40, 40, 40)
					.addComponent(this.chkClient)
					.addContainerGap(-1, Short.MAX_VALUE))
					);
			jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
					.addComponent(jLabel6,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(10, 10, 10)
					.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(this.chkPrintOrderCode)
					.addComponent(this.chkPrintEmplyee)
					.addComponent(this.chkCheckoutTime)
					.addComponent(this.chkClient))
					.addGap(0, 10, Short.MAX_VALUE))
					);

			//标题
			JPanel jPanel4 = createTitlePanel();

			//商品
			JPanel orderItemPanel = createOrderItemPanel();

			// 打印底部
			jPanel5.setBackground(backgroundColor);
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);
			jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			this.chkFoot1.setBackground(backgroundColor);
			this.chkFoot1.setSelected(true);
			// Each footer check box shares its name with the text field beside it, "0" to "3",
			// which pairs the two. Renumbering one without the other breaks the pairing.
			this.chkFoot1.setName("0");

			this.txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			this.txtFoot1.setName("0");

			this.txtFoot2.setText(I18n.t("地址："));
			this.txtFoot2.setName("1");
			
			this.chkFoot2.setBackground(backgroundColor);
			this.chkFoot2.setSelected(true);
			this.chkFoot2.setName("1");

			this.txtFoot3.setText(I18n.t("电话："));
			this.txtFoot3.setName("2");
			
			this.chkFoot3.setBackground(backgroundColor);
			this.chkFoot3.setSelected(true);
			this.chkFoot3.setName("2");

			this.txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			this.txtFoot4.setName("3");
			
			this.chkFoot4.setBackground(backgroundColor);
			this.chkFoot4.setSelected(true);
			this.chkFoot4.setName("3");
			
			// layout
			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9,GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel5Layout.createSequentialGroup()
					.addGap(61, 61, 61)
					.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			        .addComponent(this.chkFoot1)
					.addComponent(this.chkFoot2)
					.addComponent(this.chkFoot3)
					.addComponent(this.chkFoot4))
					.addGap(33, 33, 33)
					.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(this.txtFoot2,GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
					.addComponent(this.txtFoot1)
					.addComponent(this.txtFoot3)
					.addComponent(this.txtFoot4))
					.addContainerGap(-1, Short.MAX_VALUE))
					);
			jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup()
							.addComponent(jLabel9,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(this.chkFoot1,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(this.txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(this.chkFoot2,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(this.txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					            .addComponent(this.chkFoot3,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					            .addComponent(this.txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					            .addComponent(this.chkFoot4,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					            .addComponent(this.txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE))
					);
			
			//公众号二维码打印
			jPanel6.setBackground(backgroundColor);
			jPanel6.setBorder(App.Swing.BUTTON_BORDER);
			
			this.lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择二维码图片
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// This picker accepts whatever Utils.isImageFile accepts. A cancelled dialog
					// gives a null file, so nothing changes and no message is shown.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						PurchaseInboundOrderPanel.this.lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblShopWechatLogo.getName());
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblShopWechatLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblShopWechatLogo.setIcon(image);
						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The copy's path under print_image is recorded as the first image, before
						// the copy is made.
						styleBean.setOfficialAccountsImg(toFile.getPath());

					    FileUtils.copyFile(fromFile, toFile);
					    // Picking an image ticks this box and enables the remark field, so the
					    // image is printed without more clicks.
					    PurchaseInboundOrderPanel.this.chkShopWechatQtcode.setSelected(true);
					    PurchaseInboundOrderPanel.this.txtImg1.setEnabled(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			this.txtImg1.setText(I18n.t("输入图片备注"));
			this.txtImg1.setName("img1");
			// The remark field stays disabled until an image is chosen. The image listener enables
			// it after a successful pick.
			this.txtImg1.setEnabled(false);
			this.chkShopWechatQtcode.setBackground(backgroundColor);
			this.chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			// layout
			GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(jLabel12,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(this.lblShopWechatLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE))
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(this.chkShopWechatQtcode,GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(this.txtImg1,GroupLayout.DEFAULT_SIZE, 400, 400)
					.addContainerGap()))))));
			jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblShopWechatLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkShopWechatQtcode,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.txtImg1,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel12)
					.addContainerGap(19, Short.MAX_VALUE)));
			
			//卡券号条码
			jPanel7.setBackground(backgroundColor);
			jPanel7.setBorder(App.Swing.BUTTON_BORDER);
			
			this.lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择二维码图片
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						PurchaseInboundOrderPanel.this.lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblShopCouponLogo.getName());
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblShopCouponLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblShopCouponLogo.setIcon(image);
						
						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The copy's path under print_image is recorded as the second image.
						styleBean.setCouponAccountsImg(toFile.getPath());
						
						 FileUtils.copyFile(fromFile, toFile);
						 // Picking an image ticks this box and enables the second remark field.
						 PurchaseInboundOrderPanel.this.chkShopCouponQtcode.setSelected(true);
						 PurchaseInboundOrderPanel.this.txtImg2.setEnabled(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			this.txtImg2.setText(I18n.t("输入图片备注"));
			this.txtImg2.setName("img2");
			// Disabled until the second image is chosen.
			this.txtImg2.setEnabled(false);
			this.chkShopCouponQtcode.setBackground(backgroundColor);
			this.chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			// layout
			GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
			jPanel7.setLayout(jPanel7Layout);
			jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(jLabel12,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(this.lblShopCouponLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE))
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(this.chkShopCouponQtcode,GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(this.txtImg2,GroupLayout.DEFAULT_SIZE, 400, 400)
					.addContainerGap()))))));
			jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblShopCouponLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkShopCouponQtcode,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.txtImg2,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel12)
					.addContainerGap(19, Short.MAX_VALUE)));
			
			//其它二维码条码
			jPanel8.setBackground(backgroundColor);
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);
			
			this.lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblOtherLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择二维码图片
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						PurchaseInboundOrderPanel.this.lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblOtherLogo.getName());
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblOtherLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblOtherLogo.setIcon(image);

						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The copy's path under print_image is recorded as the third image.
						styleBean.setOtherImg(toFile.getPath());
						
					    FileUtils.copyFile(fromFile, toFile);
					    // Picking an image ticks this box and enables the third remark field.
					    PurchaseInboundOrderPanel.this.chkOtherCode.setSelected(true);
					    PurchaseInboundOrderPanel.this.txtImg3.setEnabled(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			this.txtImg3.setText(I18n.t("输入图片备注"));
			this.txtImg3.setName("img3");
			// Disabled until the third image is chosen.
			this.txtImg3.setEnabled(false);
			this.chkOtherCode.setBackground(backgroundColor);
			this.chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			// layout
			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(jLabel12,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(this.lblOtherLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE))
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(this.chkOtherCode,GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(this.txtImg3,GroupLayout.DEFAULT_SIZE, 400, 400)
					.addContainerGap()))))));
			jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblOtherLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkOtherCode,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.txtImg3,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel12)
					.addContainerGap(19, Short.MAX_VALUE)));
			
			//店名标题
			JPanel shopTitlePanel = new JPanel();
			this.ckbShopName = new JCheckBox();
			this.txtShopName = new JTextField();
			this.ckbTitle = new JCheckBox();
			this.txtTitle = new JTextField();
			JLabel lblTitle = new JLabel();
			JSeparator separator = new JSeparator();
			
			// This is the same white as backgroundColor.
			shopTitlePanel.setBackground(new Color(255, 255, 255));

			this.ckbShopName.setFont(FontConfig.baseFont);
			this.ckbShopName.setText(I18n.t("店名"));

			this.txtShopName.setFont(FontConfig.baseFont);

			this.ckbTitle.setFont(FontConfig.baseFont);
			this.ckbTitle.setText(I18n.t("标题"));

			this.txtTitle.setFont(FontConfig.baseFont);
			
			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));

			// These names are the keys for the shop name and title options and their text. Keep
			// them stable.
			this.ckbShopName.setName("isShop");
			this.ckbTitle.setName("isTitle");
			this.txtShopName.setName("shopName");
			this.txtTitle.setName("titleName");
			
			// layout
			GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
			shopTitlePanel.setLayout(shopTitlePanelLayout);
			shopTitlePanelLayout.setHorizontalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(separator)
					.addGroup(shopTitlePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblTitle)
					.addGroup(shopTitlePanelLayout.createSequentialGroup()
					.addComponent(this.ckbShopName)
					.addGap(18, 18, 18)
					.addComponent(this.txtShopName,GroupLayout.PREFERRED_SIZE,150,GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.ckbTitle)
					.addGap(18, 18, 18)
					.addComponent(this.txtTitle,GroupLayout.PREFERRED_SIZE,150,GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(-1, Short.MAX_VALUE))
					);
			shopTitlePanelLayout.setVerticalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTitle)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(separator,GroupLayout.PREFERRED_SIZE, 10,GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(this.ckbShopName)
							.addComponent(this.txtShopName,GroupLayout.PREFERRED_SIZE, 35,GroupLayout.PREFERRED_SIZE)
							.addComponent(this.ckbTitle)
							.addComponent(this.txtTitle,GroupLayout.PREFERRED_SIZE, 35,GroupLayout.PREFERRED_SIZE))
					.addContainerGap(19, Short.MAX_VALUE)));
			
			// content layout
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addComponent(this.lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(28, 28, 28)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)				
						.addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(shopTitlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel6,GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel7,GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel8,GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(orderItemPanel,GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(115, Short.MAX_VALUE))
					);
			// This sequential group sets the order the option panels appear in, top to bottom:
			// width, logo, shop name and title, header fields, items, title panel, footer, then
			// the three images. The order of components in the horizontal group has no effect on
			// position.
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					    .addComponent(this.lblPrintResult,GroupLayout.PREFERRED_SIZE, 1141,GroupLayout.PREFERRED_SIZE)
					    .addGroup(contentPanelLayout.createSequentialGroup()
					    	.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(orderItemPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel4,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(27, Short.MAX_VALUE)));
			// The scroll bar's default unit increment is one pixel. Twenty makes each wheel step
			// or arrow click move the long form a usable distance.
			getVerticalScrollBar().setUnitIncrement(20);
		
			//初始化默认配置
			JCheckBox[] initOption=new JCheckBox[] {
					this.chkCustomShopLogo,
					this.chkCustomShopLogoSize,
					this.chkPrintOrderCode,
					this.chkPrintEmplyee,
					this.chkCheckoutTime,
					this.chkClient,
					this.chkFoot1,
					this.chkFoot2,
					this.chkFoot3,
					this.chkFoot4,
					this.chkShopName,
					this.chkPrintTitle,
					this.ckbShopName,
					this.ckbTitle
              };
			// The content must be in the viewport, and every field assigned, before initOption and
			// bindListener run. Those two calls work on the fields built above.
			setViewportView(contentPanel);
			initOption(initOption);
			// bindListener runs last. Any listener it attaches therefore does not see the state
			// changes made by initOption.
			bindListener();
		}
	
	}
	
}
