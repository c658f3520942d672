package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.PrintContentsBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PrintTemplatePanel extends JPanel {

    /**
     * 餐饮模板
     */
    class FastFoodTemplatePanel extends JScrollPane {
        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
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
         * Registers every listener for the template controls. The initial saveSet stores the
         * current state once before any change. With standard Swing buttons, listeners run
         * last-registered first, so the update listener added here runs after the slot-specific
         * listeners added below have already changed the lists.
         */
        private void bindListener() {
            saveSet();
            ActionListener update = e -> saveSet();
            Arrays.asList(chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkSourcePrice, chkPrice, chkMemberCardNo, chkBarcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4, jCheckBox1, radWidth58, radWidth80, chkPrintTable, chkShopWechatQtcode,
                    jCheckBox2, jCheckBox3, radWidth76, ckbShopName, ckbTitle, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount, chkInvoice, chkPrintUnit, radFont0, radFont1, radFont2)
                    .forEach(btn -> btn.addActionListener(update));
            // Clicking either logo label saves the settings, just like toggling a control.
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    saveSet();
                }
            });
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    saveSet();
                }
            });
            ActionListener actionListener = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // Each footer checkbox's name must parse to 0–3. That value picks both the text
                // field and the footFoods slot.
                int index = Integer.parseInt(curBtn.getName());
                JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                // Unchecking disables the matching field and blanks its footer line. Checking
                // takes the field's current text.
                txts[index].setEnabled(curBtn.isSelected());
                if (curBtn.isSelected()) {
                    footFoods.set(index, txts2[index].getText());
                } else {
                    footFoods.set(index, "");
                }
            };
            ActionListener head = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // Names 0–2 map to heads[1]–heads[3]. heads[0] belongs to the table-number
                // checkbox.
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox[] checkBoxes = {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
                if (curBtn.isSelected()) {
                    heads.set(index + 1, checkBoxes[index].getText());
                } else {
                    heads.set(index + 1, "");
                }
            };
            ActionListener center = e -> {
                // The checkbox name is a signed code. Negative values and 0–3 set a
                // PrintContentsBean flag. Non-negative values also write centres, and negative
                // values write abreasts slots 3–8 or centres 2 and 22.
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                // Slot 1 is null. Index 1 only switches the unit flag and never touches centres.
                // Any name that is 4 or more reaches the lists only, because the switch has no
                // case for it.
                JCheckBox[] checkBoxes = {chkSourcePrice, null, chkPrice, chkMemberCardNo, jCheckBox2, jCheckBox3, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount};
                curBtn.isSelected();
                int isPrint = curBtn.isSelected() ? 1 : 0;
                switch (index) {
                    default:
                        break;
                    case 3:
                        contentsBean.setPrintMemberCode(isPrint);
                        break;
                    case 2:
                        contentsBean.setPrintMemberName(isPrint);
                        break;
                    case 1:
                        contentsBean.setPrintUnit(isPrint);
                        break;
                    case 0:
                        contentsBean.setPrintShouldAmount(isPrint);
                        break;
                    case -1:
                        contentsBean.setPrintPrice(isPrint);
                        break;
                    case -2:
                        contentsBean.setPrintRemark(isPrint);
                        break;
                    case -3:
                        contentsBean.setPrintBarcode(isPrint);
                        break;
                    case -4:
                        // 菜品分类合计
                        contentsBean.setPrintCategoryTotal(isPrint);
                        break;
                    case -5:
                        // 合并相同菜品
                        contentsBean.setPrintFoodMerge(isPrint);
                        break;
                    case -6:
                        // 菜品双行打印
                        contentsBean.setPrintDoubleRow(isPrint);
                        break;
                    case -7:
                        // 打印折扣
                        contentsBean.setPrintDiscount(isPrint);
                        break;
                    case -8:
                        // 打印抹零
                        contentsBean.setPrintWipeZero(isPrint);
                        break;
                    case -9:
                        contentsBean.setPrintTotal(isPrint);
                        break;
                }
                if (curBtn.isSelected()) {
                    if (index >= 2) {
                        // For index 2 and up, the label comes from the next array slot and goes to
                        // centres[index + 13]. For example, name "3" writes " " plus jCheckBox2's
                        // text to centres[16]. The array has 12 entries, so a name above 10 would
                        // fail here.
                        centres.set(index + 13, " " + checkBoxes[index + 1].getText());
                    } else if (index == 0) {
                        // Index 0 always uses chkSourcePrice's text for centres[6]. Unchecking
                        // blanks the same slot.
                        centres.set(6, checkBoxes[index].getText());
                    } else if (index == -1) {
                        abreasts.set(3, I18n.t("\u5355\u4ef7"));
                    } else if (index == -2) {
                        // centres[20] may not exist yet. If the list has exactly 20 entries, the
                        // first toggle appends it, and later toggles overwrite it. Fewer than 20
                        // entries would make add throw.
                        if (centres.size() >= 21) {
                            centres.set(20, I18n.t("\u5907\u6ce8"));
                        } else {
                            centres.add(20, I18n.t("\u5907\u6ce8"));
                        }
                    } else if (index == -3) {
                        abreasts.set(4, I18n.t("\u83dc\u54c1\u7f16\u53f7"));
                    } else if (index == -4) {
                        abreasts.set(5, "\u5206\u7c7b\u7edf\u8ba1");
                    } else if (index == -5) {
                        abreasts.set(6, "\u83dc\u54c1\u5408\u5e76");
                    } else if (index == -6) {
                        abreasts.set(7, "\u83dc\u54c1\u53cc\u884c");
                    } else if (index == -7) {
                        abreasts.set(8, "\u83dc\u54c1\u4f18\u60e0");
                    } else if (index == -8) {
                        centres.set(2, "\u62b9\u96f6");
                    } else if (index == -9) {
                        centres.set(22, "\u5408\u8ba1");
                    }
                } else {
                    if (index >= 2) {
                        centres.set(index + 13, "");
                    } else if (index == -1) {
                        abreasts.set(3, "");
                    } else if (index == -2) {
                        if (centres.size() >= 21) {
                            centres.set(20, "");
                        } else {
                            centres.add(20, "");
                        }
                    } else if (index == -3) {
                        abreasts.set(4, "");
                    } else if (index == -4) {
                        abreasts.set(5, "");
                    } else if (index == -5) {
                        abreasts.set(6, "");
                    } else if (index == -6) {
                        abreasts.set(7, "");
                    } else if (index == -7) {
                        abreasts.set(8, "");
                    } else if (index == -8) {
                        centres.set(2, "");
                    } else if (index == -9) {
                        centres.set(22, "");
                    } else if (index == 0) {
                        centres.set(6, "");
                    }
                }
            };
            ActionListener actionListener1 = e -> {
                // heads[0] is never blanked. It only switches between two labels.
                if (chkPrintTable.isSelected()) {
                    heads.set(0, I18n.t("\u724c\u53f7\u5927\u5b57\u4f53"));
                } else {
                    heads.set(0, I18n.t("\u724c\u53f7"));
                }
            };
            ActionListener radWidth = e -> {
                // Only buttons whose action command is exactly "58mm", "76mm" or "80mm" change the
                // paper. Double-row printing can be chosen only on 58mm.
                if (e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
                    chkFoodDoubleRow.setEnabled(true);
                }
                if (e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
                    chkFoodDoubleRow.setEnabled(false);
                }
                if (e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
                    chkFoodDoubleRow.setEnabled(false);
                }
            };
            ActionListener printFont = e -> {
                JRadioButton source = (JRadioButton) e.getSource();
                String name = source.getName();
                // The radio button's name is the font type number stored in the bean.
                contentsBean.setFoodFontType(Utils.parseInteger(name));
            };
            FocusListener footFood = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField curBtn = (JTextField) e.getSource();
                    // The text field's name must parse to 0–3, the same index as its footer
                    // checkbox.
                    int index = Integer.parseInt(curBtn.getName());
                    JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                    JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
                    // setSelected raises no action event. The footer checkbox listener and saveSet
                    // therefore do not run, so footFoods is written directly below.
                    che[index].setSelected(true);
                    System.out.println(txts2[index].getText());
                    footFoods.set(index, txts2[index].getText());

                }
            };

            chkPrintTable.addActionListener(actionListener1);
            radWidth58.addActionListener(radWidth);
            radWidth76.addActionListener(radWidth);
            radWidth80.addActionListener(radWidth);
            radFont0.addActionListener(printFont);
            radFont1.addActionListener(printFont);
            radFont2.addActionListener(printFont);
            Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
            Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime).forEach(btn -> btn.addActionListener(head));
            Arrays.asList(chkSourcePrice, chkPrice, chkMemberCardNo, jCheckBox2, jCheckBox3, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount, chkPrintUnit).forEach(btn -> btn.addActionListener(center));
            Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
            jCheckBox1.addActionListener(e -> {
                if (jCheckBox1.isSelected()) {
                    // centres[16] is shared with the "center" listener's index 3. Whichever
                    // control fires last decides its text.
                    centres.set(16, I18n.t("\u9690\u85cf\u4f1a\u5458\u5361\u53f7"));
                } else {
                    centres.set(16, " \u4f1a\u5458\u5361\u53f7");
                }
            });
            chkShopWechatQtcode.addActionListener(e -> {
                // Unchecking resets the label to the add icon and clears the stored image.
                // Checking leaves the style unchanged here.
                if (!chkShopWechatQtcode.isSelected()) {
                    lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setOfficialAccountsImg("");
                }
            });
            chkBarcode.addActionListener(e -> {
                if (chkBarcode.isSelected()) {
                    // foots[0] holds the barcode line and foots[1] the invoice line. An empty
                    // string means that line is off.
                    foots.set(0, I18n.t("\u6761\u5f62\u7801"));
                } else {
                    foots.set(0, "");
                }
            });
            chkInvoice.addActionListener(e -> {
                if (chkInvoice.isSelected()) {
                    foots.set(1, "\u5f00\u7968\u4e8c\u7ef4\u7801");
                } else {
                    foots.set(1, "");
                }
            });
            chkCustomShopLogoSize.addActionListener(e -> {
                if (chkCustomShopLogoSize.isSelected()) {
                    // Logo size is 2 when checked and 1 otherwise.
                    styleBean.setLogoIMGSize(2);
                } else {
                    styleBean.setLogoIMGSize(1);
                }
            });
            chkCustomShopLogo.addActionListener(e -> {
                // Unchecking resets the label to the add icon and clears the stored logo. Checking
                // changes nothing here.
                if (!chkCustomShopLogo.isSelected()) {
                    lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setLogoIMG("");
                }
            });
            ActionListener shopTitleCkbAction = e -> {
                JCheckBox source = (JCheckBox) e.getSource();
                String name = source.getName();
                boolean selected = source.isSelected();
                // The checkbox's name is the JSON key, and it holds "1" or "0". Both texts are
                // copied as well, so edits that have not lost focus yet are kept.
                shopTitle.put(name, selected ? "1" : "0");
                shopTitle.put("shopName", txtShopName.getText());
                shopTitle.put("titleName", txtTitle.getText());
            };
            Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));

            FocusListener shopTitleTxtAction = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField source = (JTextField) e.getSource();
                    String name = source.getName();
                    String text = source.getText();
                    // The field's name is the JSON key for its text.
                    shopTitle.put(name, text);
                }
            };
            Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));

            cbxTableLocation.addActionListener(e -> {
                Integer intValue = cbxTableLocation.getSelectedItem().getIntValue();
                styleBean.setTableLocation(intValue);
                // The combo is not in the shared update list, so it saves itself after storing the
                // location.
                saveSet();
            });
        }


    }

    /**
     * These are static, so every instance of the panel reads and writes the same lists and beans.
     * Each list must already be long enough for the fixed slots set above, because set never grows
     * a list.
     */
    private static List<String> heads;
    private static List<String> centres;
    private static List<String> foots;
    private static List<String> footFoods;
    private static List<String> abreasts;
    private static StyleBean styleBean;
    private static com.nortania.acumen.print.PrintContentsBean contentsBean;
    private static JSONObject shopTitle;
}
