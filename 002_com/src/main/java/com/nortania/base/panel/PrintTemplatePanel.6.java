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
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Outer panel for receipt print templates. The style bean is shared by every template panel in it.
 */
public class PrintTemplatePanel extends JPanel {

    /**
     * This is static, so every instance shares one bean. It must be assigned before either image
     * label is clicked, because both upload handlers call setters on it.
     */
    private static StyleBean styleBean;

    /**
     * 快餐打印模板
     */
    class FastFoodTemplatePanel extends JScrollPane {

        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private ButtonGroup bgPrintWidth;
        private JCheckBox chkBarcode;
        private JCheckBox chkInvoice;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkMemberCardNo;
        private JCheckBox chkFoodMerge;
        private JCheckBox chkFoodDoubleRow;
        private JCheckBox chkFoodDiscount;
        private JCheckBox chkFoodNotCount;
        private JCheckBox amountCount;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkPrintTable;
        private JComboBox cbxTableLocation;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        private JLabel lblShopWechatLogo;
        private JRadioButton radWidth58;
        private JRadioButton radWidth76;
        private JRadioButton radWidth80;
        private JRadioButton radFont0;
        private JRadioButton radFont1;
        private JRadioButton radFont2;
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;

        /**
         * Builds every component first, then lays out each section, then the content panel. Only
         * after that does it install the viewport and call initOption and bindListener. The
         * checkbox array near the end holds references to the fields, so every field it lists must
         * already be constructed by then.
         */
        private void initComponents() {
            bgPrintWidth = new ButtonGroup();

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
            // Kept local rather than as a field. Its only job is to make the three font-size radio
            // buttons mutually exclusive.
            ButtonGroup fontGroup = new ButtonGroup();
            JPanel jPanel2 = new JPanel();
            JLabel jLabel5 = new JLabel();
            lblShopLogo = new JLabel();
            JLabel jLabel4 = new JLabel();
            chkCustomShopLogo = new JCheckBox();
            chkCustomShopLogoSize = new JCheckBox();
            JPanel jPanel3 = new JPanel();
            JLabel jLabel6 = new JLabel();
            chkPrintTable = new JCheckBox();
            cbxTableLocation = new JComboBox<>();
            chkPrintOrderCode = new JCheckBox();
            chkPrintEmplyee = new JCheckBox();
            chkCheckoutTime = new JCheckBox();
            JPanel jPanel8 = new JPanel();
            JLabel jLabel7 = new JLabel();
            JLabel lblFontType = new JLabel();
            chkSourcePrice = new JCheckBox();
            chkPrice = new JCheckBox();
            chkPrintUnit = new JCheckBox();
            chkMemberCardNo = new JCheckBox();
            chkFoodMerge = new JCheckBox();
            chkFoodDoubleRow = new JCheckBox();
            chkFoodDiscount = new JCheckBox();
            chkFoodNotCount = new JCheckBox();
            amountCount = new JCheckBox();
            jCheckBox1 = new JCheckBox();
            jCheckBox2 = new JCheckBox();
            jCheckBox3 = new JCheckBox();
            jCheckBox4 = new JCheckBox();
            JPanel jPanel4 = new JPanel();
            JLabel jLabel8 = new JLabel();
            chkBarcode = new JCheckBox();
            chkInvoice = new JCheckBox();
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
            // The preview image is loaded at 210 by 500 from the print_image resources and sits
            // top-aligned in its label.
            ImageIcon image = FileUtils.getImages("/print_image/快餐结算单80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(image); // NOI18N
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            PrintTemplatePanel.applyPreviewSize(lblPrintResult);

            jPanel1.setBackground(new java.awt.Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);

            jLabel2.setText(I18n.t("选择小票规格:"));

            radWidth58.setBackground(new java.awt.Color(255, 255, 255));
            // The three paper widths share one group, so exactly one stays selected. 58mm is the
            // starting choice.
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
            // Indents the width row 108px, with 18px between the label and each radio button.
            jPanel1Layout.setHorizontalGroup(jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(108, 108, 108)
                    .addComponent(jLabel2).addGap(18, 18, 18)
                    .addComponent(radWidth58).addGap(18, 18, 18)
                    .addComponent(radWidth76).addGap(18, 18, 18)
                    .addComponent(radWidth80).addContainerGap(-1, Short.MAX_VALUE)));
            jPanel1Layout.setVerticalGroup(jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                    .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(10, Short.MAX_VALUE)));

            jPanel2.setBackground(new java.awt.Color(255, 255, 255));
            jPanel2.setBorder(App.Swing.BUTTON_BORDER);

            jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
            jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // The placeholder add icon stays until an image is picked. Clicking the label opens
            // the file chooser.
            lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png"))); // NOI18N
            lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopLogo.addMouseListener(new PressedMouseListener() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // The dialog is modal, so the code after setVisible runs only after the user
                    // picks a file or cancels.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(),
                        I18n.t("选择logo图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);// 设置是否能选择多个文件
                    // getFile is null when the dialog is cancelled, so a cancel changes nothing. A
                    // chosen file must also pass the image-name check before anything is stored.
                    if (Utils.isNotEmpty(fileDialog.getFile())
                        && Utils.isImageFile(fileDialog.getFile())) {
                        // The label's component name carries the full source path of the chosen
                        // image. The preview icon is loaded from it on the next line.
                        lblShopLogo.setName(
                            fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon icon = new ImageIcon(lblShopLogo.getName());
                        // Scales to the label's current on-screen size. The layout fixes the label
                        // at 120px tall and at least 120px wide, so a typical preview is about 120
                        // by 120.
                        icon.setImage(icon.getImage().getScaledInstance(lblShopLogo.getWidth(),
                            lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopLogo.setIcon(icon);
                        // Only the file name is kept. The copy is placed under a relative
                        // print_image folder resolved against the working directory, so two images
                        // with the same name from different folders map to the same target.
                        File targetImg = new File("print_image/" + fileDialog.getFile());
                        File sourceImg = new File(
                            fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        // The bean records the relative target path, not the user's original
                        // location. The path is stored before the copy is made.
                        styleBean.setLogoIMG(targetImg.getPath());
                        FileUtils.copyFile(sourceImg, targetImg);
                        // A successful upload switches on custom-logo printing, so the user does
                        // not have to tick it separately.
                        chkCustomShopLogo.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            jLabel4.setForeground(App.Swing.COMMON_ORANGE);
            jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

            chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
            // The label notes a default logo size of 30 by 30.
            chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

            GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
            jPanel2.setLayout(jPanel2Layout);
            jPanel2Layout.setHorizontalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel5)
                .addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addGap(18, 18, 18)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel2Layout.setVerticalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27)
                            .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jLabel4).addContainerGap(-1, Short.MAX_VALUE)));

            jPanel3.setBackground(new java.awt.Color(255, 255, 255));
            jPanel3.setBorder(App.Swing.BUTTON_BORDER);

            jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
            jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
            // The large table-number checkbox starts ticked and has an empty name. It is not
            // included in the checkbox array passed to initOption.
            chkPrintTable.setSelected(true);
            chkPrintTable.setText(I18n.t("牌号大字体"));
            chkPrintTable.setName(""); // NOI18N

            // Option values are 0, 1 and 2 for left, centre and right alignment of the table
            // number.
            JOption[] renderName = new JOption[]{new JOption(I18n.t("居左"), "0"),
                    new JOption(I18n.t("居中"), "1"), new JOption(I18n.t("居右"), "2")};
            cbxTableLocation.setModel(renderName);

            chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintOrderCode.setSelected(true);
            chkPrintOrderCode.setText(I18n.t("单号"));
            // The top-section checkboxes are named 0, 1 and 2 for order number, cashier and time.
            // These names are distinct within the section.
            chkPrintOrderCode.setName("0"); // NOI18N

            chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintEmplyee.setSelected(true);
            chkPrintEmplyee.setText(I18n.t("收银"));
            chkPrintEmplyee.setName("1"); // NOI18N

            chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
            chkCheckoutTime.setSelected(true);
            chkCheckoutTime.setText(I18n.t("时间"));
            chkCheckoutTime.setName("2"); // NOI18N

            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setHorizontalGroup(jPanel3Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createSequentialGroup().addGap(60, 60, 60)
                    .addComponent(chkPrintTable)
                    .addComponent(cbxTableLocation, 80, 80, 80)
                    .addGap(58, 58, 58).addComponent(chkPrintOrderCode)
                    .addGap(58, 58, 58).addComponent(chkPrintEmplyee)
                    .addGap(60, 60, 60).addComponent(chkCheckoutTime)
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel3Layout.setVerticalGroup(jPanel3Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(chkPrintTable).addComponent(cbxTableLocation)
                        .addComponent(chkPrintOrderCode)
                        .addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime))
                    .addGap(0, 10, Short.MAX_VALUE)));

            jPanel8.setBackground(new java.awt.Color(255, 255, 255));
            jPanel8.setBorder(App.Swing.BUTTON_BORDER);

            jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
            jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblFontType.setText(I18n.t("字号选择："));
            lblFontType.setFont(FontConfig.baseFont);
            lblFontType.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            radFont0.setBackground(new java.awt.Color(255, 255, 255));
            radFont0.setText(I18n.t("标准"));
            // Font-size radios are named 0, 1 and 2 for standard, medium and large. Standard is
            // selected at start.
            radFont0.setName("0");
            radFont0.setSelected(true);
            fontGroup.add(radFont0);
            radFont0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            radFont1.setBackground(new java.awt.Color(255, 255, 255));
            radFont1.setText(I18n.t("中号"));
            radFont1.setName("1");
            fontGroup.add(radFont1);
            radFont1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            radFont2.setBackground(new java.awt.Color(255, 255, 255));
            radFont2.setText(I18n.t("大号"));
            radFont2.setName("2");
            fontGroup.add(radFont2);
            radFont2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkSourcePrice.setBackground(new java.awt.Color(255, 255, 255));
            chkSourcePrice.setSelected(true);
            chkSourcePrice.setText(I18n.t("应收金额"));
            // Middle-section checkboxes carry ordinal names. The range is 0 to 3 here and -1 to -9
            // further down, with no two alike. A new option needs a name not already used in this
            // section.
            chkSourcePrice.setName("0"); // NOI18N

            chkPrice.setBackground(new java.awt.Color(255, 255, 255));
            chkPrice.setSelected(true);
            chkPrice.setText(I18n.t("单价"));
            // This checkbox uses a negative name, unlike the non-negative names used by receivable
            // amount, unit, member name and hide card number.
            chkPrice.setName("-1"); // NOI18N

            chkPrintUnit.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintUnit.setSelected(true);
            chkPrintUnit.setText(I18n.t("单位"));
            // The unit checkbox is named 1. It is not in the checkbox array passed to initOption.
            chkPrintUnit.setName("1"); // NOI18N

            chkMemberCardNo.setBackground(new java.awt.Color(255, 255, 255));
            chkMemberCardNo.setText(I18n.t("会员姓名"));
            chkMemberCardNo.setToolTipText(""); // NOI18N
            chkMemberCardNo.setName("2"); // NOI18N

            jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox1.setText(I18n.t("隐藏会员卡号"));
            jCheckBox1.setName("3"); // NOI18N

            jCheckBox2.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox2.setText(I18n.t("备注"));
            jCheckBox2.setToolTipText(""); // NOI18N
            jCheckBox2.setName("-2"); // NOI18N

            jCheckBox3.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox3.setText(I18n.t("菜品编号"));
            jCheckBox3.setName("-3"); // NOI18N

            jCheckBox4.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox4.setText("分类统计");
            // Negative names continue in sequence: -4 category totals, -5 merge, -6 double row, -7
            // discount, -8 rounding, -9 total.
            jCheckBox4.setName("-4"); // NOI18N

            chkFoodMerge.setBackground(new java.awt.Color(255, 255, 255));
            chkFoodMerge.setText("菜品合并");
            chkFoodMerge.setName("-5"); // NOI18N

            chkFoodDoubleRow.setBackground(new java.awt.Color(255, 255, 255));
            chkFoodDoubleRow.setText("菜品双行");
            chkFoodDoubleRow.setName("-6"); // NOI18N

            chkFoodDiscount.setBackground(new java.awt.Color(255, 255, 255));
            chkFoodDiscount.setText("菜品优惠");
            chkFoodDiscount.setName("-7"); // NOI18N

            chkFoodNotCount.setBackground(new java.awt.Color(255, 255, 255));
            // Rounding and total start ticked, while merge, double row and discount start
            // unticked.
            chkFoodNotCount.setSelected(true);
            chkFoodNotCount.setText("抹零");
            chkFoodNotCount.setName("-8"); // NOI18N

            amountCount.setBackground(new java.awt.Color(255, 255, 255));
            amountCount.setSelected(true);
            amountCount.setText("合计");
            amountCount.setName("-9"); // NOI18N

            GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
            jPanel8.setLayout(jPanel8Layout);
            // Four rows, each 140px per checkbox and indented 60px. A full row of four needs 60 +
            // 4 × 140 = 620px before the trailing gap. The header row sets the 290px section title
            // beside the font-size radios.
            jPanel8Layout.setHorizontalGroup(jPanel8Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup().addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFontType)
                    .addComponent(radFont0).addGap(18).addComponent(radFont1).addGap(18)
                    .addComponent(radFont2))
                .addGroup(jPanel8Layout.createSequentialGroup().addGap(60, 60, 60)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(chkSourcePrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkPrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkMemberCardNo, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkFoodMerge, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox2, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox3, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(chkFoodDoubleRow, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkFoodDiscount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkFoodNotCount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(amountCount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(chkPrintUnit, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(-1, Short.MAX_VALUE)));
            // The header cells are all 30px tall. The option rows are separated by 18px gaps.
            jPanel8Layout.setVerticalGroup(jPanel8Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup()
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblFontType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radFont0, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radFont1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radFont2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(chkSourcePrice).addComponent(chkPrice)
                        .addComponent(chkMemberCardNo)
                        .addComponent(chkFoodMerge, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jCheckBox1)
                        .addComponent(jCheckBox2).addComponent(jCheckBox3).addComponent(jCheckBox4))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(chkFoodDoubleRow).addComponent(chkFoodDiscount)
                        .addComponent(chkFoodNotCount)
                        .addComponent(amountCount))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chkPrintUnit))
                    .addContainerGap()));

            jPanel4.setBackground(new java.awt.Color(255, 255, 255));
            jPanel4.setBorder(App.Swing.BUTTON_BORDER);

            jLabel8.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">订单条形码等</span></html>"));
            jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkBarcode.setBackground(new java.awt.Color(255, 255, 255));
            // Barcode printing starts on and the invoice QR code starts off.
            chkBarcode.setSelected(true);
            chkBarcode.setText(I18n.t("条形码"));

            chkInvoice.setBackground(new java.awt.Color(255, 255, 255));
            chkInvoice.setSelected(false);
            chkInvoice.setText("开票二维码");

            GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
            jPanel4.setLayout(jPanel4Layout);
            jPanel4Layout.setHorizontalGroup(jPanel4Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createSequentialGroup().addGap(60)
                    .addComponent(chkBarcode)
                    .addGap(47).addComponent(chkInvoice)
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel4Layout.setVerticalGroup(jPanel4Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(chkBarcode, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                        .addComponent(chkInvoice))));

            jPanel5.setBackground(new java.awt.Color(255, 255, 255));
            jPanel5.setBorder(App.Swing.BUTTON_BORDER);

            jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
            jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot1.setSelected(true);
            // Each footer checkbox shares its name, 0 to 3, with the text field on the same row.
            // That shared name is the only link between a checkbox and its line.
            chkFoot1.setName("0"); // NOI18N

            // Default footer lines: a thank-you note, an address prefix, a phone prefix, and an
            // invoice note valid for 7 days.
            txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
            txtFoot1.setName("0"); // NOI18N

            txtFoot2.setText(I18n.t("地址："));
            txtFoot2.setName("1"); // NOI18N

            chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot2.setSelected(true);
            chkFoot2.setName("1"); // NOI18N

            txtFoot3.setText(I18n.t("电话："));
            txtFoot3.setName("2"); // NOI18N

            chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot3.setSelected(true);
            chkFoot3.setName("2"); // NOI18N

            txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
            txtFoot4.setName("3"); // NOI18N

            chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot4.setSelected(true);
            chkFoot4.setName("3"); // NOI18N

            GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
            jPanel5.setLayout(jPanel5Layout);
            jPanel5Layout.setHorizontalGroup(jPanel5Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
                    .addGroup(jPanel5Layout
                        .createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(chkFoot1).addComponent(chkFoot2)
                        .addComponent(chkFoot3).addComponent(chkFoot4))
                    .addGap(33, 33, 33)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                        .addComponent(txtFoot1).addComponent(txtFoot3)
                        .addComponent(txtFoot4))
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel5Layout.setVerticalGroup(jPanel5Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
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
                    .addGap(0, 10, Short.MAX_VALUE)));

            jPanel6.setBackground(new java.awt.Color(255, 255, 255));
            jPanel6.setBorder(App.Swing.BUTTON_BORDER);

            jLabel10.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
            jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png"))); // NOI18N
            lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
            // Same flow as the logo upload, but the copied path goes into the official-account QR
            // image and ticks the QR checkbox.
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {

                @Override
                public void mousePressed(MouseEvent e) {
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(),
                        I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);// 设置是否能选择多个文件
                    if (Utils.isNotEmpty(fileDialog.getFile())
                        && Utils.isImageFile(fileDialog.getFile())) {
                        // The chosen source path is carried in the label's name, as for the logo.
                        lblShopWechatLogo.setName(
                            fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon icon = new ImageIcon(lblShopWechatLogo.getName());
                        icon.setImage(icon.getImage().getScaledInstance(
                            lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(),
                            Image.SCALE_DEFAULT));
                        lblShopWechatLogo.setIcon(icon);
                        // As with the logo, only the file name is kept, so a same-named file
                        // replaces the mapping to one target path.
                        File targetImg = new File("print_image/" + fileDialog.getFile());
                        File sourceImg = new File(
                            fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        // The stored path is the relative copy target, not the source location.
                        styleBean.setOfficialAccountsImg(targetImg.getPath());
                        FileUtils.copyFile(sourceImg, targetImg);
                        // A successful upload switches QR printing on. This checkbox is not in the
                        // array passed to initOption.
                        chkShopWechatQtcode.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            jLabel12.setForeground(App.Swing.COMMON_ORANGE);
            jLabel12.setText(I18n.t("点击上传公众号二维码图片"));

            chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
            // The label notes a QR code size of 40 by 50.
            chkShopWechatQtcode.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));

            GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
            jPanel6.setLayout(jPanel6Layout);
            jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addGroup(jPanel6Layout.createSequentialGroup().addGap(26, 26, 26)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel6Layout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE))
                                    .addGroup(jPanel6Layout.createSequentialGroup()
                                        .addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                                        .addContainerGap()))))));
            jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel12)
                        .addContainerGap(19, Short.MAX_VALUE))
            );

            JPanel titlePanel = new JPanel();
            ckbShopName = new JCheckBox();
            txtShopName = new JTextField();
            ckbTitle = new JCheckBox();
            txtTitle = new JTextField();
            JLabel lblTitle = new JLabel();
            JSeparator separator = new JSeparator();

            titlePanel.setBackground(new java.awt.Color(255, 255, 255));

            ckbShopName.setFont(FontConfig.baseFont); // NOI18N
            ckbShopName.setText(I18n.t("店名"));

            txtShopName.setFont(FontConfig.baseFont); // NOI18N

            ckbTitle.setFont(FontConfig.baseFont); // NOI18N
            ckbTitle.setText(I18n.t("标题"));

            txtTitle.setFont(FontConfig.baseFont); // NOI18N

            lblTitle.setFont(FontConfig.baseFont); // NOI18N
            lblTitle.setText(I18n.t("店名标题"));

            // These components use word names instead of the ordinal numbers used elsewhere. The
            // checkbox names are also passed in the array, so renaming any of them changes what
            // value they carry.
            ckbShopName.setName("isShop"); // NOI18N
            ckbTitle.setName("isTitle"); // NOI18N
            txtShopName.setName("shopName"); // NOI18N
            txtTitle.setName("titleName"); // NOI18N

            GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
            titlePanel.setLayout(titlePanelLayout);
            titlePanelLayout.setHorizontalGroup(
                titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(separator)
                    .addGroup(titlePanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblTitle)
                            .addGroup(titlePanelLayout.createSequentialGroup()
                                .addComponent(ckbShopName).addGap(18, 18, 18)
                                .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(ckbTitle).addGap(18, 18, 18)
                                .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(-1, Short.MAX_VALUE))
            );
            titlePanelLayout.setVerticalGroup(
                titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup().addContainerGap()
                        .addComponent(lblTitle)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(ckbShopName)
                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ckbTitle)
                            .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(19, Short.MAX_VALUE))
            );

            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // The preview has a 20px left margin and a 28px gap before the settings column. The
            // column is a non-resizable parallel group, so every section stretches to the width of
            // the widest one.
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
                            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(115, Short.MAX_VALUE))
            );
            // The preview label is fixed at 1141px tall. The sections stack with 18px gaps in this
            // order: width, logo, title, top, middle, bottom, footer text, QR code. This differs
            // from their declaration order.
            contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(27, Short.MAX_VALUE))
            );

            // The order of this array is the order initOption receives the checkboxes. Reordering
            // or inserting entries changes that order for every later element.
            JCheckBox[] chkChecks = new JCheckBox[]{chkCustomShopLogo, chkCustomShopLogoSize,
                    chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkSourcePrice, chkPrice,
                    chkBarcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4, chkMemberCardNo, jCheckBox1,
                    jCheckBox2, jCheckBox3, ckbShopName, ckbTitle, jCheckBox4, chkFoodMerge,
                    chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount, chkInvoice};
            // The content panel is installed as the viewport before options and listeners are
            // applied to its components.
            this.setViewportView(contentPanel);
            initOption(chkChecks);
            bindListener();
        }
    }
}
