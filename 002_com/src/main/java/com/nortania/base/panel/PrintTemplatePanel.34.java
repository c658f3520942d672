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

/**
 * 打印模板面板(小票打印)
 *
 */
public class PrintTemplatePanel extends JPanel {
    /**
     * Shared by every instance of the enclosing panel. The logo and image listeners below write
     * copied image paths into it without a null check, so it must refer to an object before the
     * user can click any image label.
     */
    private static StyleBean styleBean;

    /**
     * Scrollable editor for the receipt template. Its content panel shows the preview and the
     * option groups side by side.
     */
    private class ReportLossOrderPanel extends JScrollPane {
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

        /**
         * Builds the receipt template editor, with the preview image on the left and a column of
         * option panels on the right. It then applies the initial checkbox states and binds
         * listeners. Every field that initOption and bindListener use must be created before those
         * two calls at the end.
         */
        private void initComponents() {
            // This group is a field so the chosen paper width can be read after construction.
            bgPrintWidth = new ButtonGroup();
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel radioPanel = new JPanel();
            JLabel lblWidth = new JLabel();
            radWidth110 = new JRadioButton();
            radWidthA4 = new JRadioButton();
            JPanel logoPanel = new JPanel();
            JLabel lblLogoHeader = new JLabel();
            lblShopLogo = new JLabel();
            JLabel lblLogoHint = new JLabel();
            JLabel lblLocation = new JLabel();
            // A local variable is enough here, because each button keeps a reference to its group.
            // That reference alone keeps only one logo position selected.
            ButtonGroup bgLocation = new ButtonGroup();
            rdbtnLeft = new JRadioButton();
            rdbtnRight = new JRadioButton();
            rdbtnTop = new JRadioButton();
            chkCustomShopLogo = new JCheckBox();
            chkCustomShopLogoSize = new JCheckBox();
            JPanel topPanel = new JPanel();
            JLabel lblTopHeader = new JLabel();
            chkPrintOrderCode = new JCheckBox();
            chkPrintEmplyee = new JCheckBox();
            chkCheckoutTime = new JCheckBox();
            chkShopName = new JCheckBox();
            chkPrintTitle = new JCheckBox();
            chkClient = new JCheckBox();
            JPanel footPanel = new JPanel();
            JLabel lblFootHeader = new JLabel();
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
            JLabel lblQrHeader = new JLabel();
            lblShopWechatLogo = new JLabel();
            JLabel lblQrHint = new JLabel();
            chkShopWechatQtcode = new JCheckBox();
            JLabel lblShopWechatImg = new JLabel();
            lblShopCouponLogo = new JLabel();
            JLabel lblShopCouponImg = new JLabel();
            chkShopCouponQtcode = new JCheckBox();
            lblOtherLogo = new JLabel();
            chkOtherCode = new JCheckBox();
            txtImg1 = new JTextField();
            txtImg2 = new JTextField();
            txtImg3 = new JTextField();
            // 预览图片无法读取时重新生成
            String filePath = Config.absolutePath.concat("\\print_image\\单据110_画板_4.png");
            File fileExist = new File(filePath);
            try {
                // ImageIO.read returns null when no installed reader recognizes the file, and
                // throws IOException when the file cannot be read at all, for example when it is
                // missing. Both cases regenerate a 300 by 3000 PNG so the icon below has a file to
                // load.
                BufferedImage read = ImageIO.read(fileExist);
                if (read == null) {
                    FileUtils.createImg("print_image/单据110_画板_4.png",300,3000,
                            "png","png");
                }
            } catch (IOException e) {
                FileUtils.createImg("print_image/单据110_画板_4.png",300,3000,
                        "png","png");
            }
            lblPrintResult.setIcon(new ImageIcon("print_image/" + "单据110_画板_4.png"));
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            // The width follows the 110 mm paper size from Printer. The height of 1300 has no
            // effect on layout, because the vertical group below pins this label to 1141 pixels.
            lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue(), 1300));

            radioPanel.setBackground(backgroundColor);
            // Each option panel shares the same white background and button border, so they read
            // as separate cards.
            radioPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblWidth.setText(I18n.t("选择小票规格:"));

            radWidth110.setBackground(backgroundColor);
            // 110 mm is the default. Sharing bgPrintWidth with the A4 button keeps only one width
            // selected.
            radWidth110.setSelected(true);
            radWidth110.setText("110mm");
            bgPrintWidth.add(radWidth110);

            radWidthA4.setBackground(backgroundColor);
            radWidthA4.setText("A4");
            bgPrintWidth.add(radWidthA4);
            if (radWidthA4.isSelected()) {
                lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue(), 1300));
            }
            GroupLayout radioPanelLayout = new GroupLayout(radioPanel);
            radioPanel.setLayout(radioPanelLayout);
            radioPanelLayout.setHorizontalGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(radioPanelLayout.createSequentialGroup()
                            .addGap(108, 108, 108).addComponent(lblWidth).addGap(18, 18, 18).addComponent(radWidth110).addGap(18, 18, 18).addComponent(radWidthA4).addContainerGap(-1, Short.MAX_VALUE)));
            radioPanelLayout.setVerticalGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(radioPanelLayout.createSequentialGroup()
                            .addContainerGap().addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(radWidth110, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(radWidthA4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(lblWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(10, Short.MAX_VALUE)));

            logoPanel.setBackground(backgroundColor);
            logoPanel.setBorder(App.Swing.BUTTON_BORDER);
            // The HTML markup is part of the text passed to I18n.t. A translation of this label
            // therefore has to carry the tags as well.
            lblLogoHeader.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
            // A one-pixel bottom border separates each panel's header from its options.
            lblLogoHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // FileDialog in LOAD mode is modal, so setVisible blocks until the user closes
                    // it. getFile returns null on cancel, which fails isNotEmpty, so cancelling
                    // shows no message. A chosen file that is not an image shows the warning
                    // instead.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        // The label's name holds the full source path, and the icon is built from
                        // that path.
                        lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblShopLogo.getName());
                        // The picture is scaled to the label's current size so it fills the
                        // 120-pixel-wide cell the layout gives it. Only the icon is scaled; the
                        // file on disk is copied unchanged.
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopLogo.setIcon(Imageicon);
                        // Only the file name is kept for the copy. Images with the same name from
                        // different folders therefore map to the same path under print_image. The
                        // style bean records this relative target path, not the source path.
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setLogoIMG(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
                        // Choosing a logo turns on printing of the custom logo. The user can still
                        // clear the box afterwards.
                        chkCustomShopLogo.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            lblLogoHint.setForeground(App.Swing.COMMON_ORANGE);
            lblLogoHint.setText(I18n.t("点击上传店铺LOGO图片"));

            chkCustomShopLogo.setBackground(backgroundColor);
            chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

            //设置logo位置
            lblLocation.setText(I18n.t("logo位置："));
            lblLocation.setFont(App.Swing.FONT_16_SIZE);

            rdbtnLeft.setText(I18n.t("左"));
            // The name, not the translated text, identifies each logo position. The middle option
            // ("中") carries the name "top".
            rdbtnLeft.setName("left");
            rdbtnRight.setText(I18n.t("右"));
            rdbtnRight.setName("right");
            rdbtnTop.setText(I18n.t("中"));
            rdbtnTop.setName("top");

            bgLocation.add(rdbtnLeft);
            bgLocation.add(rdbtnRight);
            bgLocation.add(rdbtnTop);
            // Left is the default logo position.
            rdbtnLeft.setSelected(true);

            GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
            logoPanel.setLayout(logoPanelLayout);
            logoPanelLayout.setHorizontalGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblLogoHeader)
                    .addGroup(logoPanelLayout.createSequentialGroup()
                            .addGap(26, 26, 26).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(logoPanelLayout.createSequentialGroup().addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addGap(18, 18, 18)
                                            .addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
                                    .addComponent(lblLogoHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(logoPanelLayout.createSequentialGroup().addComponent(lblLocation, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                            .addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGap(18, 18, 18).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGap(18, 18, 18).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18))).addContainerGap(-1, Short.MAX_VALUE)));
            logoPanelLayout.setVerticalGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(logoPanelLayout.createSequentialGroup()
                            .addComponent(lblLogoHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(logoPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblLogoHint).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblLocation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(18, 18, 18)));

            topPanel.setBackground(backgroundColor);
            topPanel.setBorder(App.Swing.BUTTON_BORDER);
            lblTopHeader.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
            lblTopHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkShopName.setBackground(backgroundColor);
            chkShopName.setSelected(true);
            chkShopName.setText(I18n.t("店名"));
            // The top-section checkboxes are named by index. Order code is 0, creator is 1, time
            // is 2, type is 3, title is 4 and shop name is 5.
            chkShopName.setName("5");

            chkPrintTitle.setBackground(backgroundColor);
            chkPrintTitle.setSelected(true);
            chkPrintTitle.setText(I18n.t("标题"));
            chkPrintTitle.setName("4");
            // 隐藏店名和标题选项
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
            chkClient.setText(I18n.t("类型"));
            chkClient.setName("3");

            GroupLayout topPanelLayout = new GroupLayout(topPanel);
            topPanel.setLayout(topPanelLayout);
            topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTopHeader, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE).addGroup(topPanelLayout.createSequentialGroup().addGap(40, 40, 40).addComponent(chkPrintOrderCode).addGap(40, 40, 40).addComponent(chkPrintEmplyee).addGap(40, 40, 40).addComponent(chkCheckoutTime).addGap(40, 40, 40)
                    .addComponent(chkClient).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(topPanelLayout.createSequentialGroup().addComponent(lblTopHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkPrintOrderCode).addComponent(chkPrintEmplyee)
                    .addComponent(chkCheckoutTime)
                    .addComponent(chkClient)).addGap(0, 10, Short.MAX_VALUE)));

            // 标题
            JPanel titlePanel = createTitlePanel();

            // 列表
            JPanel orderItemPanel = createOrderItemPanel();

            footPanel.setBackground(backgroundColor);
            footPanel.setBorder(App.Swing.BUTTON_BORDER);
            lblFootHeader.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
            lblFootHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkFoot1.setBackground(backgroundColor);
            chkFoot1.setSelected(true);
            // Each footer line's checkbox and text field share the same name, "0" to "3". That
            // shared name is what pairs a checkbox with its text.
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

            GroupLayout footPanelLayout = new GroupLayout(footPanel);
            footPanel.setLayout(footPanelLayout);
            footPanelLayout.setHorizontalGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblFootHeader, GroupLayout.Alignment.TRAILING)
                    .addGroup(footPanelLayout.createSequentialGroup()
                            .addGap(61, 61, 61).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(chkFoot1).addComponent(chkFoot2).addComponent(chkFoot3).addComponent(chkFoot4))
                            .addGap(33, 33, 33).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE).addComponent(txtFoot1).addComponent(txtFoot3).addComponent(txtFoot4))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            footPanelLayout.setVerticalGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(footPanelLayout.createSequentialGroup()
                            .addComponent(lblFootHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot1))
                            .addGap(10, 10, 10).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot2))
                            .addGap(10, 10, 10).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot3)).addGap(10, 10, 10)
                            .addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot4)).addGap(0, 10, Short.MAX_VALUE)));

            // 二维码
            wechatPanel.setBackground(backgroundColor);
            wechatPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // This follows the same flow as the logo label, but for image one. The copied
                    // path goes to setOfficialAccountsImg, and the note field for this slot is
                    // enabled once an image is chosen.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblShopWechatLogo.getName());
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopWechatLogo.setIcon(Imageicon);
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setOfficialAccountsImg(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
                        chkShopWechatQtcode.setSelected(true);
                        // The note field stays disabled until an image has been chosen for this
                        // slot. It is created disabled further down.
                        txtImg1.setEnabled(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            txtImg1.setText(I18n.t("输入图片备注"));
            txtImg1.setName("img1");
            // The field is disabled until the image label's listener enables it after a successful
            // pick.
            txtImg1.setEnabled(false);

            chkShopWechatQtcode.setBackground(backgroundColor);
            chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
            GroupLayout wechatPanelLayout = new GroupLayout(wechatPanel);
            wechatPanel.setLayout(wechatPanelLayout);
            wechatPanelLayout.setHorizontalGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblQrHeader).addGroup(wechatPanelLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(wechatPanelLayout.createSequentialGroup().addComponent(lblQrHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(wechatPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE).addContainerGap()).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400).addContainerGap()))))));
            wechatPanelLayout.setVerticalGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(lblQrHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addGroup(wechatPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblQrHint).addContainerGap(19, Short.MAX_VALUE)));

            // 二维码2
            couponPanel.setBackground(backgroundColor);
            couponPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // This follows the same flow as the logo label, but for image two. The copied
                    // path goes to setCouponAccountsImg, and txtImg2 is enabled once an image is
                    // chosen.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblShopCouponLogo.getName());
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblShopCouponLogo.getWidth(), lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopCouponLogo.setIcon(Imageicon);
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setCouponAccountsImg(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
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
            GroupLayout couponPanelLayout = new GroupLayout(couponPanel);
            couponPanel.setLayout(couponPanelLayout);
            couponPanelLayout.setHorizontalGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblQrHeader).addGroup(couponPanelLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(couponPanelLayout.createSequentialGroup().addComponent(lblQrHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(couponPanelLayout.createSequentialGroup().addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(couponPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(couponPanelLayout.createSequentialGroup().addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE).addContainerGap()).addGroup(couponPanelLayout.createSequentialGroup().addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400).addContainerGap()))))));
            couponPanelLayout.setVerticalGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(couponPanelLayout.createSequentialGroup().addComponent(lblQrHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addGroup(couponPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblQrHint).addContainerGap(19, Short.MAX_VALUE)));

            // 二维码3
            otherPanel.setBackground(backgroundColor);
            otherPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblOtherLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // This follows the same flow as the logo label, but for image three. The
                    // copied path goes to setOtherImg, and txtImg3 is enabled once an image is
                    // chosen.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblOtherLogo.getName());
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblOtherLogo.getWidth(), lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblOtherLogo.setIcon(Imageicon);
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setOtherImg(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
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
            GroupLayout otherPanelLayout = new GroupLayout(otherPanel);
            otherPanel.setLayout(otherPanelLayout);
            otherPanelLayout.setHorizontalGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblQrHeader).addGroup(otherPanelLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(otherPanelLayout.createSequentialGroup().addComponent(lblQrHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(otherPanelLayout.createSequentialGroup().addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(otherPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(otherPanelLayout.createSequentialGroup().addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE).addContainerGap()).addGroup(otherPanelLayout.createSequentialGroup().addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400).addContainerGap()))))));
            otherPanelLayout.setVerticalGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(otherPanelLayout.createSequentialGroup().addComponent(lblQrHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addGroup(otherPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblQrHint).addContainerGap(19, Short.MAX_VALUE)));

            // 店铺标题
            JPanel shopTitlePanel = new JPanel();
            ckbShopName = new JCheckBox();
            txtShopName = new JTextField();
            ckbTitle = new JCheckBox();
            txtTitle = new JTextField();
            JLabel lblTitle = new JLabel();
            JSeparator separator = new JSeparator();

            // This is the same white as backgroundColor, written as RGB.
            shopTitlePanel.setBackground(new Color(255, 255, 255));

            ckbShopName.setFont(FontConfig.baseFont);
            ckbShopName.setText(I18n.t("店名"));

            txtShopName.setFont(FontConfig.baseFont);

            ckbTitle.setFont(FontConfig.baseFont);
            ckbTitle.setText(I18n.t("标题"));

            txtTitle.setFont(FontConfig.baseFont);

            lblTitle.setFont(FontConfig.baseFont);
            lblTitle.setText(I18n.t("店名标题"));

            // These names identify the shop-name and title controls. The two checkboxes also go
            // into the initOption array below; the text fields do not.
            ckbShopName.setName("isShop");
            ckbTitle.setName("isTitle");
            txtShopName.setName("shopName");
            txtTitle.setName("titleName");

            GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
            shopTitlePanel.setLayout(shopTitlePanelLayout);
            // Both text fields are fixed at 150 pixels wide and 35 pixels high.
            shopTitlePanelLayout.setHorizontalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(separator).addGroup(shopTitlePanelLayout.createSequentialGroup().addContainerGap().addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTitle).addGroup(shopTitlePanelLayout.createSequentialGroup().addComponent(ckbShopName).addGap(18, 18, 18).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(ckbTitle).addGap(18, 18, 18).addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            shopTitlePanelLayout.setVerticalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ckbShopName).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(ckbTitle)
                    .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addContainerGap(19, Short.MAX_VALUE)));

            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // The order in which the option panels are listed here does not matter, because they
            // share one parallel column. The vertical group below decides their top-to-bottom
            // order.
            contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(28, 28, 28).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(topPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(wechatPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(shopTitlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(couponPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(otherPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(footPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(radioPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(logoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(orderItemPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(115, Short.MAX_VALUE)));
            // This vertical group sets the on-screen order of the right-hand column: width, logo,
            // shop title, top, order items, title, footer, then images one to three. The preview
            // sits beside them at a fixed 1141 pixels high.
            contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
                    .addGroup(contentPanelLayout.createSequentialGroup().addComponent(radioPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18).addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(footPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(wechatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                            .addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(otherPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(27, Short.MAX_VALUE)));

            // Each scroll unit moves the view 20 pixels instead of the scroll bar's default of a
            // single pixel.
            getVerticalScrollBar().setUnitIncrement(20);
            // The content panel becomes the scrolled view only after all its child layouts have
            // been set.
            setViewportView(contentPanel);

            //@formatter:off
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
            //@formatter:on
            initOption(initOption);
            // This runs last, after initOption has received every checkbox, including the hidden
            // shop-name and title boxes. Every component it may refer to exists by this point.
            bindListener();
        }
    }
}
