package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PrintTemplatePanel extends JPanel {

    /** 表头信息 */
    private static List<String> heads;
    /** 底部内容 */
    private static List<String> footFoods;
    private static StyleBean styleBean;
    /** 打印单据类型 */
    public static String printType;

    /** 标题相关内容 */
    private static List<String> titleText;

    /** 盘点打印标题 */
    private static JSONObject shopTitle;

    /**
     * 盘点相关设置
     */
    private class StockInventoryPanel extends JScrollPane {
        /** 店铺名称 */
        private JCheckBox ckbShopName;
        /** 标题 */
        private JCheckBox ckbTitle;
        /** 店铺 */
        private JTextField txtShopName;
        /** 标题 */
        private JTextField txtTitle;

        private JCheckBox chkShopName;
        private JCheckBox chkPrintTitle;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JRadioButton rdbtnLeft;
        private JRadioButton rdbtnRight;
        private JRadioButton rdbtnTop;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkClient;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkShopCouponQtcode;
        private JCheckBox chkOtherCode;

        private JTextField txtImg1;
        private JTextField txtImg2;
        private JTextField txtImg3;

        /** 标题按钮组 */
        private List<JCheckBox> chkTitleList;

        /** 标题输入框 */
        private List<JTextField> txtTitleList;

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
         * 初始化打印选项
         */
        void initOption(JCheckBox[] initOption) {

            // 自定义logo
            if (styleBean.getLogoIMG().equals("")) {
                lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
                chkCustomShopLogo.setSelected(false);
            } else {
                chkCustomShopLogo.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                // Each image is stretched to 120 x 120 whatever its aspect ratio.
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopLogo.setIcon(image);
            }

            // 自定义logo位置
            int logoIMGLocation = styleBean.getLogoIMGLocation();
            // 0 is left, 1 is top and 2 is right. Any other value leaves the radio buttons as they
            // were.
            switch (logoIMGLocation) {
                case 0:
                    rdbtnLeft.setSelected(true);
                    rdbtnTop.setSelected(false);
                    rdbtnRight.setSelected(false);
                    break;

                case 1:
                    rdbtnLeft.setSelected(false);
                    rdbtnTop.setSelected(true);
                    rdbtnRight.setSelected(false);
                    break;

                case 2:
                    rdbtnLeft.setSelected(false);
                    rdbtnTop.setSelected(false);
                    rdbtnRight.setSelected(true);
                    break;
            }

            if (Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
                chkShopWechatQtcode.setSelected(false);
                txtImg1.setEnabled(false);
            } else {
                txtImg1.setEnabled(true);
                chkShopWechatQtcode.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopWechatLogo.setIcon(image);
            }

            if (Utils.isEmpty(styleBean.getCouponAccountsImg())) {
                chkShopCouponQtcode.setSelected(false);
                txtImg2.setEnabled(false);
            } else {
                chkShopCouponQtcode.setSelected(true);
                txtImg2.setEnabled(true);
                ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopCouponLogo.setIcon(image);
            }

            if (Utils.isEmpty(styleBean.getOtherImg())) {
                chkOtherCode.setSelected(false);
                txtImg3.setEnabled(false);
            } else {
                chkOtherCode.setSelected(true);
                txtImg3.setEnabled(true);
                ImageIcon image = new ImageIcon(styleBean.getOtherImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblOtherLogo.setIcon(image);
            }

            // LOGO自定义大小
            if (styleBean.getLogoIMGSize() == 1) {
                chkCustomShopLogoSize.setSelected(false);
            } else {
                chkCustomShopLogoSize.setSelected(true);
            }

            // 打印纸宽 110宽纸
            if (styleBean.getPaperSize() == Printer.pager110Size.intValue()) {
                radWidth110.setSelected(true);
                lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
            } else {
                radWidthA4.setSelected(true);
                lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
            }

            // 初始化表头 勾选
            for (int i = 0; i < heads.size(); i++) {

                // Headers are matched by exact label and can only turn checkboxes on. A header
                // missing from heads does not clear its checkbox.
                if (heads.get(i).equals("单号")) {
                    chkPrintOrderCode.setSelected(true);
                } else if (heads.get(i).equals("开单人")) {
                    chkPrintEmplyee.setSelected(true);
                } else if (heads.get(i).equals("开单时间")) {
                    chkCheckoutTime.setSelected(true);
                } else if (heads.get(i).equals("客户")) {
                    chkClient.setSelected(true);
                } else if (heads.get(i).equals("标题")) {
                    chkPrintTitle.setSelected(true);
                } else if (heads.get(i).equals("店名")) {
                    chkShopName.setSelected(true);
                }

            }

            JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
            // 初始化底部按钮选中项
            for (int i = 0; i < footFoods.size(); i++) {

                if (footFoods.get(i).equals("")) {
                    // Footer entry i maps to checkbox i + 6 and to txtFoot(i+1). footFoods
                    // therefore must not exceed four entries, and initOption must be at least
                    // footFoods.size() + 6 long.
                    initOption[i + 6].setSelected(false);
                    txts[i].setEnabled(false);
                } else {
                    txts[i].setText(footFoods.get(i));
                    initOption[i + 6].setSelected(true);
                }

            }

            // 初始化标题对应按钮
            for (int i = 0; i < titleText.size(); i++) {
                // An empty title unchecks its checkbox and disables the matching field.
                if (titleText.get(i).equals("")) {
                    chkTitleList.get(i).setSelected(false);
                    txtTitleList.get(i).setEnabled(false);
                } else {
                    chkTitleList.get(i).setSelected(true);
                    txtTitleList.get(i).setEnabled(true);
                    txtTitleList.get(i).setText(titleText.get(i));
                }
            }

            // Pads titleText with empty strings to one entry per title field. This runs after the
            // loop above, so padded entries leave their controls untouched here. titleText must
            // not be longer than chkTitleList.
            while (titleText.size() < txtTitleList.size()) {
                titleText.add("");
            }
            setImageIco();

        }

        void setImageIco() {
            try {
                // The outer panel's save runs before the test print, so the preview is rendered
                // after the current settings are saved.
                PrintTemplatePanel.this.save();

                // The width argument is "110" or "A4", following the selected radio button.
                PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
                // The same file is read for both paper widths. If the read fails, the old icon
                // stays and the shop title is still initialised below.
                lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_5.png"))));

				applyPreviewSize(lblPrintResult);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Runs even when the preview fails, because the exception is caught above.
            initShopTitle();

        }

        void initShopTitle() {

            // Missing keys default to checked ("1"), to the session shop's name, and to the
            // translated inventory title. Only the exact string "1" selects a checkbox.
            String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");

            String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");

            String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName()
                    : shopTitle.getString("shopName");

            String titleName = shopTitle.getString("titleName") == null ? I18n.t("盘点单")
                    : shopTitle.getString("titleName");

            if ("1".equals(isShop)) {
                ckbShopName.setSelected(true);
            } else {
                ckbShopName.setSelected(false);
            }

            if ("1".equals(isTitle)) {
                ckbTitle.setSelected(true);
            } else {
                ckbTitle.setSelected(false);
            }

            txtShopName.setText(shopName);
            txtTitle.setText(titleName);
        }

        private Color backgroundColor = Color.WHITE;    //背景色

    }
}
