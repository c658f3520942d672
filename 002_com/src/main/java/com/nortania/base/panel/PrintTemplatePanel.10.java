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

/**
 * The template lists and beans are static, so every instance of this panel edits the same shared
 * state.
 */
public class PrintTemplatePanel extends JPanel {

    private static List<String> heads;//小票头
    private static List<String> centres;//小票中间
    private static List<String> foots;//小票脚部
    private static List<String> footFoods;//脚部内容
    private static List<String> abreasts;//小票个性设置
    private static StyleBean styleBean;
    private static PrintContentsBean contentsBean;
    private static JSONObject shopTitle;
    /**
     * Room receipt template editor. Each control writes straight into the shared lists and beans
     * at a fixed slot.
     */
    class RoomTemplatePanel extends JScrollPane { //房间模板
        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private JCheckBox chkBarcode;
        private JCheckBox chkInvoice;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkOpenTime;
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
        private JCheckBox chkPrintTaste;
        private JCheckBox chkPrintPriceTaste;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkOpenTable;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkPrintTable;
        private JComboBox cbxTableLocation;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox salesman;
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

        private void bindListener() {
            // Saves once when the listeners are bound, before any user change.
            saveSet();
            ActionListener update = (e) -> {
                saveSet();
            };
            // This listener is registered before the specific ones below. Standard Swing buttons
            // notify the most recently added listener first, so saveSet runs after the lists and
            // beans have been updated for the same click.
            Arrays.asList(chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime,
                chkSourcePrice, salesman, chkPrice, chkMemberCardNo, chkBarcode, chkInvoice, chkFoot1, chkFoot2, chkFoot3,
                chkFoot4, jCheckBox1, radWidth58, radWidth80, chkPrintTable, chkShopWechatQtcode, jCheckBox2, jCheckBox3,
                radWidth76, ckbShopName, ckbTitle, jCheckBox4, chkFoodMerge, chkOpenTable, chkFoodDoubleRow, chkFoodDiscount,
                chkOpenTime, chkPrintTaste, chkPrintPriceTaste, chkFoodNotCount, amountCount, radFont0, radFont1, radFont2,chkPrintUnit)
                .forEach(btn -> btn.addActionListener(update));
            // Pressing a logo label also saves the current settings.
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

            ActionListener actionListener = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // The check box name must parse as 0 to 3, matching the four footer text fields.
                // Any other name throws.
                int index = Integer.parseInt(curBtn.getName());
                JComponent[] txts = new JComponent[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                JTextField[] txts2 = new JTextField[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                // A footer text field stays editable only while its check box is checked.
                txts[index].setEnabled(curBtn.isSelected());
                System.out.println(txts2[index].getText());
                if (curBtn.isSelected()) {
                    // footFoods must already hold four slots. set never grows the list.
                    footFoods.set(index, txts2[index].getText());
                } else {
                    footFoods.set(index, "");
                }
            };
            ActionListener head = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox[] checkBoxs = new JCheckBox[]{chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkOpenTable,chkOpenTime};
                if (curBtn.isSelected()) {
                    // The five header boxes use heads slots 2 to 6 (name + 2). Slot 0 is the table
                    // font line set further down.
                    heads.set(index + 2, checkBoxs[index].getText());
                } else {
                    heads.set(index + 2, "");
                }
            };
            // the check box name holds its index; negative indexes map to print content switches
            ActionListener center = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox[] checkBoxs = new JCheckBox[]{chkSourcePrice, salesman, chkMemberCardNo, jCheckBox2,
                    jCheckBox3, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkPrintTaste, chkPrintPriceTaste,chkFoodNotCount, amountCount};
                boolean selected = curBtn.isSelected();
                int isPrint = curBtn.isSelected() ? 1: 0;
                // The check box name selects the bean switch. The list slot is updated separately
                // below, so both places must be extended together.
                switch (index) {
                    case -1 ->  contentsBean.setPrintPrice(isPrint);//打印单价
                    case -2 ->  contentsBean.setPrintRemark(isPrint);//打印备注
                    case -3 ->  contentsBean.setPrintBarcode(isPrint);//打印条码
                    case -4 ->  contentsBean.setPrintEmployee(isPrint);//打印业务员
                    case -5 ->  contentsBean.setPrintCategoryTotal(isPrint);//分类统计
                    case -6 ->  contentsBean.setPrintFoodMerge(isPrint);//菜品合并
                    case -7 ->  contentsBean.setPrintDoubleRow(isPrint);//菜品双行
                    case -8 ->  contentsBean.setPrintDiscount(isPrint);//菜品优惠
                    case -9 ->  {
                        // Taste and priced taste are mutually exclusive. Checking one unchecks the
                        // other, but setSelected fires no action event, so the other's bean switch
                        // and abreasts slot are not updated by its own listener.
                        if (selected) {
                            chkPrintPriceTaste.setSelected(!selected);
                        }
                        contentsBean.setPrintTaste(isPrint);//打印口味
                    }
                    case -10 ->  {
                        if (selected) {
                            chkPrintTaste.setSelected(!selected);
                        }
                        contentsBean.setPrintPriceTaste(isPrint);//打印价格口味
                    }
                    case -11 -> contentsBean.setPrintWipeZero(isPrint);
                    case -12 -> contentsBean.setPrintTotal(isPrint);
                    case 0 -> contentsBean.setPrintShouldAmount(isPrint);
                    case 1 -> contentsBean.setPrintUnit(isPrint);
                    case 2-> contentsBean.setPrintMemberName(isPrint);
                    case 3-> contentsBean.setPrintMemberCode(isPrint);

                }
                if (curBtn.isSelected()) {
                    if (index >= 2) {
                        // Indexes of 2 and up map to centres slot index + 13, for example 3
                        // becomes 16. Slot 16 is also written by jCheckBox1 below.
                        centres.set(index + 13, " " + checkBoxs[index].getText());
                    }else if(index ==-1){
                        abreasts.set(3, I18n.t("单价"));
                    }else if(index ==-2){
                        // The remark goes at slot 20. When the list has fewer than 21 entries it
                        // is inserted instead, which works only if the list has exactly 20
                        // entries.
                        if(centres.size()>=21)
                            centres.set(20, I18n.t("备注"));
                        else
                            centres.add(20, I18n.t("备注"));
                    }else if(index ==-3){
                        abreasts.set(4, I18n.t("菜品编号"));
                    }else if(index ==0){
                        // Index 0 is the should-pay amount and uses slot 6 rather than the offset
                        // rule.
                        centres.set(6, checkBoxs[index].getText());
                    }else if(index ==-4){
                        abreasts.set(5, I18n.t("业务员"));
                    }else if(index ==-5){
                        abreasts.set(6, "分类统计");
                    }else if(index ==-6){
                        abreasts.set(7, "菜品合并");
                    }else if(index ==-7){
                        abreasts.set(8, "菜品双行");
                    }else if(index ==-8){
                        abreasts.set(9, "菜品优惠");
                    }else if(index ==-9){
                        abreasts.set(10, "打印口味");
                        chkPrintPriceTaste.setSelected(false);
                        // Cleared here by hand because the setSelected call above does not run the
                        // center listener for the priced taste box.
                        abreasts.set(11, "");
                    }else if(index ==-10){
                        abreasts.set(11, "价格口味");
                        chkPrintTaste.setSelected(false);
                        // Cleared here for the same reason, since the plain taste box's listener
                        // does not run.
                        abreasts.set(10, "");
                    }else if(index ==-11){ 
                        centres.set(2, "抹零");
                    }else if(index ==-12){
                        // The total is written to slot 23, so centres must already hold at least
                        // 24 entries.
                        centres.set(23, "合计");
                    } else {
                        // Index 1 reaches this branch and writes slot 9 (1 + 8).
                        centres.set(index + 8, checkBoxs[index].getText());
                    }
                } else {
                    if (index >= 2) {
                        centres.set(index + 13, "");
                    }else if(index ==-1){
                        abreasts.set(3, "");
                    }else if(index ==-2){
                        if(centres.size()>=21)
                            centres.set(20, "");
                        else
                            centres.add(20, "");
                    }else if(index ==-3){
                        abreasts.set(4, "");
                    }else if(index ==0){
                        centres.set(6, "");
                    }else if(index ==-4){
                        abreasts.set(5, "");
                    }else if(index ==-5){
                        abreasts.set(6, "");
                    }else if(index ==-6){
                        abreasts.set(7, "");
                    }else if(index ==-7){
                        abreasts.set(8, "");
                    }else if(index ==-8){
                        abreasts.set(9, "");
                    }else if(index ==-9){
                        abreasts.set(10, "");
                    }else if(index ==-10){
                        abreasts.set(11, "");
                    }else if(index ==-11){
                        centres.set(2, "");
                    }else if(index ==-12){
                        centres.set(23, "");
                    } else {
                        centres.set(index + 11, "");
                    }
                }
            };
            jCheckBox1.addActionListener(e -> {
                if (jCheckBox1.isSelected()) {
                    // jCheckBox1 only switches the label in slot 16 between hidden and shown
                    // member card number.
                    centres.set(16, I18n.t("隐藏会员卡号"));
                } else {
                    centres.set(16, " 会员卡号");
                }
            });
            ActionListener foot = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                // Names 0 and 1 map to foots slot 0 (barcode) and slot 1 (invoice).
                JCheckBox[] checkBoxs = new JCheckBox[]{chkBarcode, chkInvoice};
                if (curBtn.isSelected()) {
                    foots.set(index, checkBoxs[index].getText());
                } else {
                    foots.set(index, "");
                }
            };
            ActionListener radWidth = (e) -> {
                // Matches the radio buttons' action commands exactly. Double-row food lines can be
                // chosen only on 58mm paper.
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
            ActionListener printFont = (e)->{
                JRadioButton source = (JRadioButton) e.getSource();
                String name = source.getName();
                // The radio button name is parsed as the food font type.
                contentsBean.setFoodFontType(Utils.parseInteger(name));
            };
            //脚部内容
            FocusListener footFood = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField curBtn = (JTextField) e.getSource();
                    int index = Integer.parseInt(curBtn.getName());

                    JTextField[] txts2 = new JTextField[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                    JCheckBox[] che = new JCheckBox[]{chkFoot1, chkFoot2, chkFoot3, chkFoot4};
                    // Leaving a footer field checks its box. setSelected fires no action event, so
                    // the footer text is stored here directly.
                    che[index].setSelected(true);
                    footFoods.set(index, txts2[index].getText());
                }
            };
            Arrays.asList(chkPrintTable).forEach(btn -> btn.addActionListener((e)->{
                // heads slot 0 holds the table line, switching between large and normal font text.
                if(chkPrintTable.isSelected()) heads.set(0, I18n.t("桌台大字体"));
                else heads.set(0, I18n.t("桌台"));
            }));
            Arrays.asList(radWidth58, radWidth76, radWidth80).forEach(btn -> btn.addActionListener(radWidth));
            Arrays.asList(radFont0, radFont1, radFont2).forEach(btn -> btn.addActionListener(printFont));
            Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
            Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkOpenTable,chkOpenTime).forEach(btn -> btn.addActionListener(head));
            Arrays.asList(chkSourcePrice, salesman,chkMemberCardNo, chkPrice, jCheckBox2, jCheckBox3, jCheckBox4, chkFoodMerge,chkFoodDoubleRow, chkFoodDiscount,chkPrintTaste, chkPrintPriceTaste,chkFoodNotCount, amountCount,chkPrintUnit).forEach(btn -> btn.addActionListener(center));
            Arrays.asList(chkBarcode, chkInvoice).forEach(btn -> btn.addActionListener(foot));

            Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
            chkCustomShopLogoSize.addActionListener((e) -> {
                if (chkCustomShopLogoSize.isSelected()) {
                    // The logo size is 2 when checked and 1 otherwise.
                    styleBean.setLogoIMGSize(2);
                } else {
                    styleBean.setLogoIMGSize(1);
                }
            });
            chkCustomShopLogo.addActionListener((e) -> {
                // Unchecking restores the placeholder icon and clears the stored image. Checking
                // changes nothing here.
                if (!chkCustomShopLogo.isSelected()) {
                    lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setLogoIMG("");
                }
            });
            chkShopWechatQtcode.addActionListener((e) -> {
                // Unchecking restores the placeholder icon and clears the stored official account
                // image.
                if (!chkShopWechatQtcode.isSelected()) {
                    lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setOfficialAccountsImg("");
                }
            });
            //店铺抬头的抬头设置监听
            ActionListener shopTitleCkbAction = (e)->{
                JCheckBox source = (JCheckBox) e.getSource();
                String name = source.getName();
                boolean selected = source.isSelected();
                // The flag is stored as "1" or "0" under the check box's name. Both texts are
                // copied too, so edits made without leaving a field are kept.
                shopTitle.put(name,selected?"1":"0");
                shopTitle.put("shopName",txtShopName.getText());
                shopTitle.put("titleName",txtTitle.getText());
            };
            Arrays.asList(ckbShopName,ckbTitle).forEach(btn->btn.addActionListener(shopTitleCkbAction));
            //输入框事件
            FocusListener shopTitleTxtAction = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField source = (JTextField) e.getSource();
                    String name = source.getName();
                    String text = source.getText();
                    // Stored under the text field's own component name.
                    shopTitle.put(name,text);
                }
            };
            Arrays.asList(txtShopName,txtTitle).forEach(btn->btn.addFocusListener(shopTitleTxtAction));

            // The combo box is not in the shared save list, so it saves itself after updating the
            // table location.
            cbxTableLocation.addActionListener((e)->{
                Integer intValue = cbxTableLocation.getSelectedItem().getIntValue();
                styleBean.setTableLocation(intValue);
                saveSet();
            });
        }

    }
    
}
