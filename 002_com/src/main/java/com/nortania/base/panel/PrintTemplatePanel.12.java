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
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

/**
 * Container for print template editors. styleBean is static, so every instance and every inner
 * panel shares one bean. The two image upload handlers below write file paths into it.
 */
public class PrintTemplatePanel extends JPanel {


    /**
     * Must be assigned before a user clicks either upload label, because both handlers call a
     * setter on it directly.
     */
    private static StyleBean styleBean;

    /**
     * 外卖送货单面板
     */
    class TakeOutTemplatePanel extends JScrollPane {
        /**
         * Controls kept as fields are the ones read or changed after construction. Panels and
         * captions that only take part in layout stay local to initComponents.
         */
        private ButtonGroup bgPrintWidth;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JScrollPane jScrollPane1;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        /**
         * The three width buttons share bgPrintWidth, so at most one is selected. 58 mm is the one
         * selected at start.
         */
        private JRadioButton radWidth58;
        private JRadioButton radWidth76;
        private JRadioButton radWidth80;
        /**
         * The size buttons share the local fontGroup. Their component names "0", "1" and "2"
         * follow the order standard, medium, large.
         */
        private JRadioButton radFont0;
        private JRadioButton radFont1;
        private JRadioButton radFont2;
        /**
         * Each footer text field is paired with the check box of the same component name, "0" to
         * "3", not by field order.
         */
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        // 标题
        private JCheckBox ckbShopName;
        private JTextField txtShopName;
        private JCheckBox ckbTitle;
        private JTextField txtTitle;

        /**
         * Default states are set in initComponents. The numeric names given there act as keys
         * within each section.
         */
        private JCheckBox chkPrintOrderCode;  // 打印单号
        private JCheckBox chkCheckoutTime;  // 打印时间
        private JCheckBox chkPrintEmplyee;  // 打印员工
        private JCheckBox discounts;  // 打印优惠金额
        private JCheckBox chkSourcePrice;  // 打印原价
        private JCheckBox chkPrice;  // 打印单价
        private JCheckBox chkShopWechatQtcode;  // 打印店铺微信二维码
        private JLabel lblShopWechatLogo;  // 店铺微信二维码图片
        private JCheckBox chkQtcode;  // 打印二维码
        private JCheckBox chkBarcode;  // 打印条形码
        private JCheckBox chkPrintUnit;  // 打印单位
        private JCheckBox chkMemberCardNo;

        private JCheckBox chkCustomShopLogo;  // 打印自定义店铺LOGO
        private JCheckBox chkCustomShopLogoSize;  // 打印自定义店铺LOGO大小


        /**
         * 实例化组件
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
            radFont0 = new JRadioButton();
            radFont1 = new JRadioButton();
            radFont2 = new JRadioButton();
            ButtonGroup fontGroup = new ButtonGroup();
            JPanel jPanel2 = new JPanel();
            JLabel jLabel5 = new JLabel();
            lblShopLogo = new JLabel();
            JLabel jLabel4 = new JLabel();
            chkCustomShopLogo = new JCheckBox();
            chkCustomShopLogoSize = new JCheckBox();
            JPanel jPanel3 = new JPanel();
            JLabel jLabel6 = new JLabel();
            chkPrintOrderCode = new JCheckBox();
            chkPrintEmplyee = new JCheckBox();
            chkCheckoutTime = new JCheckBox();
            JPanel jPanel8 = new JPanel();
            JLabel jLabel7 = new JLabel();
            JLabel lblFontType = new JLabel();
            chkSourcePrice = new JCheckBox();
            chkPrice = new JCheckBox();
            chkPrintUnit = new JCheckBox();
            discounts = new JCheckBox();
            chkMemberCardNo = new JCheckBox();
            jCheckBox1 = new JCheckBox();
            jCheckBox2 = new JCheckBox();
            jCheckBox3 = new JCheckBox();
            jCheckBox4 = new JCheckBox();
            JPanel jPanel4 = new JPanel();
            JLabel jLabel8 = new JLabel();
            chkBarcode = new JCheckBox();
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
            JPanel jPanel6 = new JPanel();
            JLabel jLabel10 = new JLabel();
            lblShopWechatLogo = new JLabel();
            JLabel jLabel12 = new JLabel();
            chkShopWechatQtcode = new JCheckBox();
            ImageIcon imageIcon = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);
            // The preview label is fixed at 1141 px high by the content layout. Top alignment
            // keeps the image at the top of that column, not centred in it.
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            applyPreviewSize(lblPrintResult);

            // Sections and their check boxes and radio buttons all get a white background, so
            // controls do not show a different colour from their panel.
            jPanel1.setBackground(new java.awt.Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);
            // The width labels "58mm", "76mm" and "80mm" are not passed through I18n. Only the
            // caption is.
            jLabel2.setText(I18n.t("选择小票规格:"));
            radWidth58.setBackground(new java.awt.Color(255, 255, 255));
            bgPrintWidth.add(radWidth58);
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
            // 108 px indent, then 18 px between items. The -1 is the value of
            // GroupLayout.DEFAULT_SIZE, and that trailing gap takes up any extra width.
            jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(108, 108, 108)
                                    .addComponent(jLabel2)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth58)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth76)
                                    .addGap(18, 18, 18)
                                    .addComponent(this.radWidth80)
                                    .addContainerGap(-1, Short.MAX_VALUE))
            );
            // The radio buttons are fixed at 30 px high. The caption may stretch, and the row
            // aligns on baseline.
            jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(radWidth58, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radWidth76, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radWidth80, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE))
                                    .addContainerGap(10, Short.MAX_VALUE))
            );
            jPanel2.setBackground(new java.awt.Color(255, 255, 255));
            jPanel2.setBorder(App.Swing.BUTTON_BORDER);
            // The whole HTML string, markup included, is the I18n lookup key. A translation must
            // keep the tags and the &nbsp; entities, or the header layout changes.
            jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
            // 1 px bottom line that separates the header from the section body. The same border is
            // used on every section header.
            jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            // Placeholder icon, shown until a logo file is picked in this session.
            lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
            // 0 is SwingConstants.CENTER.
            lblShopLogo.setHorizontalAlignment(0);
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // AWT FileDialog is modal, so setVisible(true) blocks until the user closes
                    // it. The lines after it read the finished choice.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    // A non-empty name that Utils.isImageFile accepts is loaded. A non-empty name
                    // it rejects gets the message below. Any other result leaves the label and the
                    // bean unchanged.
                    if (Utils.isNotEmpty(fileDialog.getFile())
                            && Utils.isImageFile(fileDialog.getFile())) {
                        // The label's component name holds the chosen full path, and the icon is
                        // loaded from that name on the next line.
                        lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon image = new ImageIcon(lblShopLogo.getName());
                        // The picked image is scaled to the label's current on-screen size. The
                        // layout fixes that size at 120 px high.
                        image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(),lblShopLogo.getHeight(),Image.SCALE_DEFAULT));
                        lblShopLogo.setIcon(image);

                        // The target is relative to the working directory. The QR code upload
                        // copies into the same print_image folder, so two uploads with the same
                        // file name share one target file.
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory()+"\\" + fileDialog.getFile());
                        // The bean gets the path of the copy under print_image, not the original
                        // location. It is set before copyFile runs.
                        styleBean.setLogoIMG(toFile.getPath());
                        FileUtils.copyFile(fromFile,toFile);
                        // A successful upload also turns on printing of the custom logo.
                        chkCustomShopLogo.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });
            jLabel4.setForeground(App.Swing.COMMON_ORANGE);
            jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
            chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
            // The whole HTML string is the I18n key, as in the section headers.
            chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
            GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
            jPanel2.setLayout(jPanel2Layout);
            // The non-resizable parallel group gives the logo row and the hint label jLabel4 one
            // shared width.
            jPanel2Layout.setHorizontalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addGap(26, 26, 26)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addGroup(jPanel2Layout.createSequentialGroup()
                                                    .addComponent(lblShopLogo, DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                                    .addGap(18, 18, 18)
                                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addComponent(chkCustomShopLogo, PREFERRED_SIZE, 226, PREFERRED_SIZE)))
                                            .addComponent(jLabel4, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Header 30 px, then an 18 px gap, then the 120 px logo. The check box sits 27 px
            // below the logo's top edge.
            jPanel2Layout.setVerticalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel5, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblShopLogo, PREFERRED_SIZE, 120, PREFERRED_SIZE)
                                            .addGroup(jPanel2Layout.createSequentialGroup()
                                                    .addGap(27, 27, 27)
                                                    .addComponent(chkCustomShopLogo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jLabel4)
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            jPanel3.setBackground(new java.awt.Color(255, 255, 255));
            jPanel3.setBorder(App.Swing.BUTTON_BORDER);
            jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
            jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
            // All three top-section items start checked. Their names "0", "1" and "2" match their
            // left-to-right order.
            chkPrintOrderCode.setSelected(true);
            chkPrintOrderCode.setText(I18n.t("单号"));
            chkPrintOrderCode.setName("0"); // NOI18N
            chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintEmplyee.setSelected(true);
            chkPrintEmplyee.setText(I18n.t("送餐员"));
            chkPrintEmplyee.setName("1"); // NOI18N
            chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
            chkCheckoutTime.setSelected(true);
            chkCheckoutTime.setText(I18n.t("时间"));
            chkCheckoutTime.setName("2"); // NOI18N
            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            // The header's preferred width of 554 px sets the section's preferred width. The items
            // start 60 px in.
            jPanel3Layout.setHorizontalGroup(
                    jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, DEFAULT_SIZE, 554, Short.MAX_VALUE)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addComponent(chkPrintOrderCode)
                                    .addGap(60, 60, 60)
                                    .addComponent(chkPrintEmplyee)
                                    .addGap(57, 57, 57)
                                    .addComponent(chkCheckoutTime)
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            jPanel3Layout.setVerticalGroup(
                    jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                    .addComponent(jLabel6, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkPrintOrderCode)
                                            .addComponent(chkPrintEmplyee)
                                            .addComponent(chkCheckoutTime))
                                    .addGap(0, 10, Short.MAX_VALUE))
            );
            jPanel8.setBackground(new java.awt.Color(255, 255, 255));
            jPanel8.setBorder(App.Swing.BUTTON_BORDER);
            jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
            jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // The font size selector sits on the header row of the middle section, to the right of
            // the 290 px header.
            lblFontType.setText(I18n.t("字号选择："));
            lblFontType.setFont(FontConfig.baseFont);
            lblFontType.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            radFont0.setBackground(new java.awt.Color(255, 255, 255));
            radFont0.setText(I18n.t("标准"));
            radFont0.setName("0"); // NOI18N
            // Standard size is the default font choice.
            radFont0.setSelected(true);
            fontGroup.add(radFont0);
            radFont0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            radFont1.setBackground(new java.awt.Color(255, 255, 255));
            radFont1.setText(I18n.t("中号"));
            radFont1.setName("1"); // NOI18N
            fontGroup.add(radFont1);
            radFont1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            radFont2.setBackground(new java.awt.Color(255, 255, 255));
            radFont2.setText(I18n.t("大号"));
            radFont2.setName("2"); // NOI18N
            fontGroup.add(radFont2);
            radFont2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));


            // Middle-section names run 0 to 4 and -1 to -4, each used once here. "0" to "2" also
            // appear in the top and footer sections, so a name identifies a control only within
            // its own section.
            chkSourcePrice.setBackground(new java.awt.Color(255, 255, 255));
            chkSourcePrice.setSelected(true);
            chkSourcePrice.setText(I18n.t("原价"));
            chkSourcePrice.setName("0"); // NOI18N
            chkPrice.setBackground(new java.awt.Color(255, 255, 255));
            chkPrice.setSelected(true);
            chkPrice.setText(I18n.t("单价"));
            chkPrice.setName("-1"); // NOI18N
            discounts.setBackground(new java.awt.Color(255, 255, 255));
            discounts.setSelected(true);
            discounts.setText(I18n.t("优惠"));
            discounts.setToolTipText("");
            discounts.setName("1"); // NOI18N
            // chkMemberCardNo and jCheckBox1 to jCheckBox4 start unchecked. The other
            // middle-section boxes start checked.
            chkMemberCardNo.setBackground(new java.awt.Color(255, 255, 255));
            chkMemberCardNo.setText(I18n.t("联系人"));
            chkMemberCardNo.setToolTipText("");
            chkMemberCardNo.setName("3"); // NOI18N
            jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox1.setText(I18n.t("隐藏联系电话"));
            jCheckBox1.setName("4"); // NOI18N
            jCheckBox2.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox2.setText(I18n.t("支付方式"));
            jCheckBox2.setName("2"); // NOI18N
            jCheckBox3.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox3.setText(I18n.t("备注"));
            jCheckBox3.setToolTipText("");
            jCheckBox3.setName("-2"); // NOI18N
            jCheckBox4.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox4.setText(I18n.t("菜品编号"));
            jCheckBox4.setName("-3"); // NOI18N

            chkPrintUnit.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintUnit.setSelected(true);
            chkPrintUnit.setText(I18n.t("单位"));
            chkPrintUnit.setName("-4"); // NOI18N
            GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
            jPanel8.setLayout(jPanel8Layout);
            // Left-to-right order comes from this horizontal group, not from the vertical one.
            // Each box is fixed at 140 px, so a four-box row needs 60 + 4 × 140 = 620 px.
            jPanel8Layout.setHorizontalGroup(
                    jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addComponent(jLabel7, PREFERRED_SIZE, 290, PREFERRED_SIZE)
                                    .addComponent(lblFontType)
                                .addComponent(radFont0)
                                .addGap(18)
                                .addComponent(radFont1)
                                .addGap(18)
                                .addComponent(radFont2)
                            )
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel8Layout.createSequentialGroup()
                                                    .addComponent(jCheckBox1, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(chkMemberCardNo, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(jCheckBox3, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(jCheckBox4, PREFERRED_SIZE, 140, PREFERRED_SIZE)    )
                                            .addGroup(jPanel8Layout.createSequentialGroup()
                                                        .addComponent(discounts, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(chkPrice, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(chkSourcePrice, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(jCheckBox2, PREFERRED_SIZE, 140, PREFERRED_SIZE)   )
                                            .addGroup(jPanel8Layout.createSequentialGroup()
                                                        .addComponent(chkPrintUnit, PREFERRED_SIZE, 140, PREFERRED_SIZE)))
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Three rows under a 30 px header: the price and payment row, the row with jCheckBox1,
            // and the unit row, 18 px apart.
            jPanel8Layout.setVerticalGroup(
                    jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel7, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addComponent(lblFontType, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radFont0, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radFont1, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radFont2, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                            )
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkSourcePrice)
                                            .addComponent(chkPrice)
                                            .addComponent(discounts, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)

                                            .addComponent(jCheckBox2))
                                .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jCheckBox1)
                                            .addComponent(chkMemberCardNo)
                                            .addComponent(jCheckBox3)
                                            .addComponent(jCheckBox4))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkPrintUnit))
                                    .addContainerGap())
            );
            jPanel4.setBackground(new java.awt.Color(255, 255, 255));
            jPanel4.setBorder(App.Swing.BUTTON_BORDER);
            jLabel8.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
            jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            chkBarcode.setBackground(new java.awt.Color(255, 255, 255));
            chkBarcode.setSelected(true);
            chkBarcode.setText(I18n.t("条形码"));
            // The payment QR code box starts checked and is disabled, so the user cannot uncheck
            // it in this panel.
            chkQtcode.setBackground(new java.awt.Color(255, 255, 255));
            chkQtcode.setSelected(true);
            chkQtcode.setText(I18n.t("付款二维码"));
            chkQtcode.setEnabled(false);
            GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
            jPanel4.setLayout(jPanel4Layout);
            jPanel4Layout.setHorizontalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, DEFAULT_SIZE, 554, Short.MAX_VALUE)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addComponent(chkBarcode)
                                    .addGap(47, 47, 47)
                                    .addComponent(chkQtcode)
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // The barcode row's preferred height is 33 px, and both boxes align on baseline.
            jPanel4Layout.setVerticalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                    .addComponent(jLabel8, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkBarcode, DEFAULT_SIZE, 33, Short.MAX_VALUE)
                                            .addComponent(chkQtcode))
            ));
            jPanel5.setBackground(new java.awt.Color(255, 255, 255));
            jPanel5.setBorder(App.Swing.BUTTON_BORDER);
            jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
            jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            // All four footer lines start checked and have default texts.
            chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot1.setSelected(true);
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
            GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
            jPanel5.setLayout(jPanel5Layout);
            // The check boxes are right-aligned in one column. The non-resizable text field group
            // gives all four fields the same width, at least txtFoot2's preferred 234 px.
            jPanel5Layout.setHorizontalGroup(
                    jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addGap(61, 61, 61)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(chkFoot1)
                                            .addComponent(chkFoot2)
                                            .addComponent(chkFoot3)
                                            .addComponent(chkFoot4))
                                    .addGap(33, 33, 33)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(txtFoot2, DEFAULT_SIZE, 234, Short.MAX_VALUE)
                                            .addComponent(txtFoot1)
                                            .addComponent(txtFoot3)
                                            .addComponent(txtFoot4))
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Each footer row is at least 30 px, set by the check box's preferred height, with 10
            // px between rows.
            jPanel5Layout.setVerticalGroup(
                    jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addComponent(jLabel9, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot1))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot2))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot3))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot4))
                                    .addGap(0, 10, Short.MAX_VALUE))
            );
            jPanel6.setBackground(new java.awt.Color(255, 255, 255));
            jPanel6.setBorder(App.Swing.BUTTON_BORDER);
            jLabel10.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
            jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
            lblShopWechatLogo.setHorizontalAlignment(0);
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Same flow as the logo upload: the modal dialog blocks, an accepted image is
                    // shown scaled in the label, and the file is copied into print_image.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile())
                            && Utils.isImageFile(fileDialog.getFile())) {
                        // The full chosen path is kept in the label's component name and used to
                        // load the icon.
                        lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
                        image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(),lblShopWechatLogo.getHeight(),Image.SCALE_DEFAULT));
                        lblShopWechatLogo.setIcon(image);

                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory()+"\\" + fileDialog.getFile());
                        // The bean gets the relative path of the copy, set before copyFile runs.
                        styleBean.setOfficialAccountsImg(toFile.getPath());
                        FileUtils.copyFile(fromFile,toFile);
                        // A successful upload also turns on printing of the shop QR code.
                        chkShopWechatQtcode.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });
            jLabel12.setForeground(App.Swing.COMMON_ORANGE);
            jLabel12.setText(I18n.t("点击上传公众号二维码图片"));
            chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
            chkShopWechatQtcode.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
            GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
            jPanel6.setLayout(jPanel6Layout);
            jPanel6Layout.setHorizontalGroup(
                    jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel10)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                    .addGap(26, 26, 26)
                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGroup(jPanel6Layout.createSequentialGroup()
                                                  .addComponent(jLabel12, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                  .addContainerGap())
                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                    .addComponent(lblShopWechatLogo, PREFERRED_SIZE, 120, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE)
                                                                   )
                                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                                    .addComponent(chkShopWechatQtcode, DEFAULT_SIZE, 384, Short.MAX_VALUE)
                                                                    .addContainerGap()
                                                            ))
                                                    )
                                    )
            ));
            // Same vertical pattern as the logo section: 30 px header, 120 px image, check box 27
            // px down, hint below.
            jPanel6Layout.setVerticalGroup(
                    jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                    .addComponent(jLabel10, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblShopWechatLogo, PREFERRED_SIZE, 120, PREFERRED_SIZE)
                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                    .addGap(27, 27, 27)
                                                    .addComponent(chkShopWechatQtcode, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jLabel12)
                                    .addContainerGap(19, Short.MAX_VALUE))
            );

            // Title section with shop name and title, each with its own check box and text field.
            JPanel titlePanel = new JPanel();
            ckbShopName = new JCheckBox();
            txtShopName = new JTextField();
            ckbTitle = new JCheckBox();
            txtTitle = new JTextField();
            JLabel lblTitle = new JLabel();
            JSeparator separator = new JSeparator();

            titlePanel.setBackground(new java.awt.Color(255, 255, 255));

            ckbShopName.setFont(FontConfig.baseFont);
            ckbShopName.setText(I18n.t("店名"));

            txtShopName.setFont(FontConfig.baseFont);

            ckbTitle.setFont(FontConfig.baseFont);
            ckbTitle.setText(I18n.t("标题"));

            txtTitle.setFont(FontConfig.baseFont);

            lblTitle.setFont(FontConfig.baseFont);
            lblTitle.setText(I18n.t("店名标题"));

            // Unlike the other sections, these names are word keys, not numbers.
            ckbShopName.setName("isShop"); // NOI18N

            ckbTitle.setName("isTitle"); // NOI18N

            txtShopName.setName("shopName"); // NOI18N

            txtTitle.setName("titleName"); // NOI18N


            GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
            titlePanel.setLayout(titlePanelLayout);
            // Both text fields are fixed at 150 px wide, with 18 px gaps between the four
            // controls.
            titlePanelLayout.setHorizontalGroup(
                    titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(separator)
                            .addGroup(titlePanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblTitle)
                                            .addGroup(titlePanelLayout.createSequentialGroup()
                                                    .addComponent(ckbShopName)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(ckbTitle)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))

                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // The separator is fixed at 10 px high and the text fields at 35 px. The controls
            // share one baseline row.
            titlePanelLayout.setVerticalGroup(
                    titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(lblTitle)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(separator, PREFERRED_SIZE, 10, PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(ckbShopName)
                                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbTitle)
                                            .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                    .addContainerGap(19, Short.MAX_VALUE))
            );
            // The preview image is on the left and the sections are stacked on the right.
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // 20 px margin, preview, 28 px gap, sections, and at least 115 px on the right. The
            // sections group is non-resizable and each panel may stretch to Short.MAX_VALUE, so
            // every section takes the width of the widest one.
            contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addGap(20, 20, 20)
                                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(28, 28, 28)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel5, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)

                                            .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel8, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                    )
                                    .addContainerGap(115, Short.MAX_VALUE)));

            // The on-screen order of the sections comes from this sequence, with 18 px between
            // them: width, logo, title, top, middle, bottom, footer text, QR code. The preview
            // column is fixed at 1141 px.
            contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblPrintResult, PREFERRED_SIZE, 1141, PREFERRED_SIZE)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(titlePanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel3, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel8, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel4, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel5, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel6, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                            ))
                                    .addContainerGap(27, Short.MAX_VALUE)));

            // Only the check boxes listed here go to initOption. ckbShopName, ckbTitle and
            // chkPrintUnit are not in this list.
            JCheckBox[] ininOption = new JCheckBox[]  {
                    chkCustomShopLogo,chkCustomShopLogoSize,chkPrintOrderCode,
                    chkPrintEmplyee,chkCheckoutTime,chkSourcePrice,discounts,
                    chkPrice,chkBarcode,chkQtcode,chkFoot1,chkFoot2,
                    chkFoot3,chkFoot4,chkMemberCardNo,jCheckBox1,jCheckBox2,jCheckBox3,jCheckBox4};

            // The whole content panel scrolls as one view inside this scroll pane.
            this.setViewportView(contentPanel);
            // initOption runs before bindListener, so any listener bindListener adds is attached
            // after initOption has finished setting the boxes.
            initOption(ininOption);
            bindListener();

        }

    }
}
