package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.PrintContentsBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.print.TestCode;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JRadioButton;
import java.awt.Image;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PrintTemplatePanel extends JPanel {

    private static List<String> heads = null;
    private static List<String> centres = null;
    private static List<String> foots = null;
    private static List<String> footFoods = null;
    private static List<String> abreasts = null;
    private static StyleBean styleBean = null;
    private static PrintContentsBean contentsBean = null;
    private static JSONObject shopTitle = null;

    class RoomTemplatePanel extends JScrollPane {

        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private JCheckBox chkBarcode;
        private JCheckBox chkInvoice;
        private JCheckBox chkOpenTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoodMerge;
        private JCheckBox chkFoodDoubleRow;
        private JCheckBox chkFoodDiscount;
        private JCheckBox amountCount;
        private JCheckBox chkPrintTaste;
        private JCheckBox chkPrintPriceTaste;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkOpenTable;
        private JCheckBox chkPrintTable;
        private JComboBox cbxTableLocation;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox salesman;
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
         * Loads the shared static template lists and beans into the controls. An empty string in a
         * slot means the option is off, and the label text means it is on. Short lists are padded
         * in place, so the shared lists grow for every later reader. Requires at least 5 heads, 17
         * centres and 4 abreasts, with initOption long enough for index footFoods.size() + 10.
         */
        void initOption(JCheckBox[] initOption) {
            // An empty logo path shows the add-image placeholder. Otherwise the stored image is
            // scaled to 120x120 for the preview label.
            if (styleBean.getLogoIMG().equals("")) {
                lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                chkCustomShopLogo.setSelected(false);// 不使用自定义图标
            } else {
                chkCustomShopLogo.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopLogo.setIcon(image);
            }

            if (styleBean.getOfficialAccountsImg().equals("")) {
                chkShopWechatQtcode.setSelected(false);
            } else {
                chkShopWechatQtcode.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopWechatLogo.setIcon(image);
            }

            // A logo size of 1 leaves the custom-size box unchecked. Every other value checks it.
            if (styleBean.getLogoIMGSize() == 1) {
                chkCustomShopLogoSize.setSelected(false);
            } else {
                chkCustomShopLogoSize.setSelected(true);
            }

            // Double-row food layout is only enabled for the narrow paper. Any width other than
            // the 80 and 76 sizes falls through to the 58 button.
            int pageWidth = styleBean.getPaperSize();
            if (pageWidth == Printer.pager80Size) {
                radWidth80.setSelected(true);
                // 只有非80/76mm纸宽才能使用菜品双行
                chkFoodDoubleRow.setEnabled(false);
            } else if (pageWidth == Printer.pager76Size) {
                radWidth76.setSelected(true);
                chkFoodDoubleRow.setEnabled(false);
            } else {
                radWidth58.setSelected(true);
                chkFoodDoubleRow.setEnabled(true);
            }
            //初始化顶部
            for (int i = 2; i < 5; i++) {
                if (heads.get(i).equals("")) {
                    initOption[i].setSelected(false);
                } else {
                    initOption[i].setSelected(true);
                }
            }

            // Older lists may stop at 5 entries. add(5, ...) only works when the size is exactly
            // 5, and it inserts the label while leaving the box unchecked.
            if (heads.size() > 5) {
                if ("开台".equals(heads.get(5))) {
                    chkOpenTable.setSelected(true);
                } else {
                    chkOpenTable.setSelected(false);
                }
            } else {
                heads.add(5, "开台");
                chkOpenTable.setSelected(false);
            }

            // As with slot 5, add(6, ...) needs the size to be exactly 6 at this point.
            if (heads.size() > 6) {
                if ("开台".equals(heads.get(6))) {
                    chkOpenTime.setSelected(true);
                } else {
                    chkOpenTime.setSelected(false);
                }
            } else {
                heads.add(6, "开台时间");
                chkOpenTime.setSelected(false);
            }
            if (centres.size() >= 21 && centres.get(20).equals("备注")) {
                jCheckBox2.setSelected(true);
            } else {
                jCheckBox2.setSelected(false);
            }
            // A list of exactly 22 gets slot 22, so the add(23, ...) below finds a size of 23.
            if (centres.size() == 22) {
                centres.add(" 抵现积分");
            }
            if (centres.get(6).equals("")) {
                initOption[5].setSelected(false);
            } else {
                initOption[5].setSelected(true);
            }

            if (abreasts.get(3).equals("")) {
                initOption[7].setSelected(false);
            } else {
                initOption[7].setSelected(true);
            }
            if (centres.get(15).equals("")) {
                initOption[8].setSelected(false);
            } else {
                initOption[8].setSelected(true);
            }
            if (centres.get(16).equals("隐藏会员卡号")) {
                jCheckBox1.setSelected(true);
            } else {
                jCheckBox1.setSelected(false);
            }

            // The table location is parsed through a string because the combo index must be an
            // int.
            cbxTableLocation.setSelectedIndex(Utils.parseInteger(String.valueOf(styleBean.getTableLocation())));

            JTextField[] txts = new JTextField[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
            // footFoods holds at most four entries, one per footer text field. Entry i drives
            // option box i + 11. An empty entry also disables its text field.
            for (int i = 0; i < footFoods.size(); i++) {
                if (footFoods.get(i).equals("")) {
                    initOption[i + 11].setSelected(false);
                    txts[i].setEnabled(false);
                } else {
                    txts[i].setText(footFoods.get(i));
                    initOption[i + 11].setSelected(true);
                }
            }
            //桌台打印大字体
            if (heads.get(0).equals("桌台大字体")) {
                chkPrintTable.setSelected(true);
            } else {
                chkPrintTable.setSelected(false);
            }
            //菜品编号
            if (abreasts.size() > 4) {
                if (I18n.t("菜品编号").equals(abreasts.get(4))) {
                    jCheckBox3.setSelected(true);
                } else {
                    jCheckBox3.setSelected(false);
                }
            } else {
                abreasts.add(4, I18n.t("菜品编号"));
                jCheckBox3.setSelected(false);
            }
            //业务员
            if (abreasts.size() > 5 && abreasts.get(5).equals("业务员")) {
                salesman.setSelected(true);
            } else {
                // A missing salesman slot is filled with "" rather than its label.
                if(abreasts.size() < 6){
                     abreasts.add(5,"");
                }
                salesman.setSelected(false);
            }
            //分类统计
            if (abreasts.size() > 6) {
                if ("分类统计".equals(abreasts.get(6))) {
                    jCheckBox4.setSelected(true);
                } else {
                    jCheckBox4.setSelected(false);
                }
            } else {
                abreasts.add(6, "分类统计");
                jCheckBox4.setSelected(false);
            }
            if (abreasts.size() > 7) {
                if ("菜品合并".equals(abreasts.get(7))) {
                    chkFoodMerge.setSelected(true);
                } else {
                    chkFoodMerge.setSelected(false);
                }
            } else {
                abreasts.add(7, "菜品合并");
                chkFoodMerge.setSelected(false);
            }
            if (abreasts.size() > 8) {
                if ("菜品双行".equals(abreasts.get(8))) {
                    chkFoodDoubleRow.setSelected(true);
                } else {
                    chkFoodDoubleRow.setSelected(false);
                }
            } else {
                abreasts.add(8, "菜品双行");
                chkFoodDoubleRow.setSelected(false);
            }
            //菜品优惠
            if (abreasts.size() > 9) {
                if ("菜品优惠".equals(abreasts.get(9))) {
                    chkFoodDiscount.setSelected(true);
                } else {
                    chkFoodDiscount.setSelected(false);
                }
            } else {
                abreasts.add(9, "菜品优惠");
                chkFoodDiscount.setSelected(false);
            }

            if (abreasts.size() > 10) {
                if ("打印口味".equals(abreasts.get(10))) {
                    chkPrintTaste.setSelected(true);
                } else {
                    chkPrintTaste.setSelected(false);
                }
            } else {
                abreasts.add(10, "打印口味");
                chkPrintTaste.setSelected(true);
            }
            if (abreasts.size() > 11) {
                if ("价格口味".equals(abreasts.get(11))) {
                    chkPrintPriceTaste.setSelected(true);
                } else {
                    chkPrintPriceTaste.setSelected(false);
                }
            } else {
                abreasts.add(11, "价格口味");
                chkPrintPriceTaste.setSelected(false);
            }
            //合计
            if (centres.size() > 23) {
                if (centres.contains("合计") && "合计".equals(centres.get(23))) {
                    amountCount.setSelected(true);
                } else {
                    amountCount.setSelected(false);
                }
            } else {
                centres.add(23, "合计");
                amountCount.setSelected(true);
            }

            Integer foodFontType = contentsBean.getFoodFontType();
            // Unboxing means a null font type throws here. Values other than 0 to 2 leave every
            // font button unselected.
            switch (foodFontType) {
                case 0:
                    radFont0.setSelected(true);
                    break;
                case 1:
                    radFont1.setSelected(true);
                    break;
                case 2:
                    radFont2.setSelected(true);
                    break;
            }

            chkPrintUnit.setSelected(Utils.ONE.equals(contentsBean.getPrintUnit()));

            //初始化脚部：条形码、发票
            if (foots.size() < 2) {
                foots.add(1, "");
            }
            for (int i = 0; i < 2; i++) {
                boolean b = foots.get(i).equals("");
                switch (i) {
                    case 0:
                        chkBarcode.setSelected(!b);
                        break;
                    case 1:
                        chkInvoice.setSelected(!b);
                        break;
                }
            }
            //初始化商户和抬头
            initShopTitle();
        }

        /**
         * Only the string "1" checks a box. A missing flag or any other value leaves it unchecked.
         */
        void initShopTitle() {

            String isShop = shopTitle.getString("isShop");
            String isTitle = shopTitle.getString("isTitle");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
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

        //保存并测试
        private void saveSet() {
            // Saving runs first so the test print reads the values just saved.
            PrintTemplatePanel.this.save();
            // The test print and preview run later on the event thread.
            SwingUtilities.invokeLater(() -> {
                //打印
                FPrintBean printBean = TestCode.getFPrintBean();
                MiddleBean.test(styleBean, printBean);
                // A 21-entry list gets the service-fee slot only after the test print has used the
                // shorter list.
                if (centres.size() == 21) {
                    centres.add(21, I18n.t("服务费"));
                }
                // The preview always shows the same 210x500 image, whatever options are set.
                ImageIcon image = FileUtils.getImages("/print_image/堂食结算单80_画板 1.png", 210, 500);
                lblPrintResult.setIcon(image);
                applyPreviewSize(lblPrintResult);
            });
        }
    }

    class TakeOutTemplatePanel extends JScrollPane {

        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private ButtonGroup bgPrintWidth;
        private JCheckBox chkBarcode;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkMemberCardNo;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkQtcode;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox discounts;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JScrollPane jScrollPane1;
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

        TakeOutTemplatePanel() {
            // setAll runs before initComponents, so it cannot use any control declared above.
            setAll("print5", I18n.t("外卖送货单"));
            initComponents();
        }
    }
}
