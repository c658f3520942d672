package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JCheckBox;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PrintTemplatePanel extends JPanel {

    /**
     * Holds the option panels for the requisition print template. Every checkbox and list field
     * stays null until the create method that builds it has run.
     */
    private class RequisitionPanel extends JScrollPane {

        private JCheckBox chkTotalQty;
        private JTextField txtTitle;
        private JCheckBox chkPrice;
        private JCheckBox chkQty;
        private JCheckBox chkTotalAmount;
        private JCheckBox chkCommodityBarcode;
        private JCheckBox chkTotalLargeFont;
        private JCheckBox chkStockQty;
        private JCheckBox chkInteriorsQty;

        // Custom title rows: one checkbox and one text field per row, same index
        private List<JCheckBox> chkTitleList;
        private List<JTextField> txtTitleList;

        private Color backgroundColor = Color.WHITE;

        /**
         * Builds the goods option block. All eight checkboxes start selected.
         */
        private JPanel createOrderItemPanel() {

            JPanel panelItem = new JPanel();
            JLabel lblTitle = new JLabel();

            panelItem.setBackground(backgroundColor);
            panelItem.setBorder(App.Swing.BUTTON_BORDER);

            lblTitle.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
            lblTitle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkPrice = new JCheckBox();
            chkPrice.setBackground(backgroundColor);
            chkPrice.setSelected(true);
            chkPrice.setText(I18n.t("单价"));
            // Each name is a numeric string that does not follow the on-screen order (barcode 0,
            // price 2, quantity 3, amount 4, large total 5). A box should be identified by its
            // name, not by its position.
            chkPrice.setName("2");

            chkCommodityBarcode = new JCheckBox();
            chkCommodityBarcode.setBackground(backgroundColor);
            chkCommodityBarcode.setSelected(true);
            chkCommodityBarcode.setText(I18n.t("商品条码"));
            chkCommodityBarcode.setName("0");

            chkTotalLargeFont = new JCheckBox();
            chkTotalLargeFont.setBackground(backgroundColor);
            chkTotalLargeFont.setSelected(true);
            chkTotalLargeFont.setText(I18n.t("合计大字体"));
            chkTotalLargeFont.setName("5");

            chkQty = new JCheckBox();
            chkQty.setBackground(backgroundColor);
            chkQty.setSelected(true);
            chkQty.setText(I18n.t("数量"));
            chkQty.setName("3");

            chkTotalAmount = new JCheckBox();
            chkTotalAmount.setBackground(backgroundColor);
            chkTotalAmount.setSelected(true);
            chkTotalAmount.setText(I18n.t("金额"));
            chkTotalAmount.setName("4");

            chkStockQty = new JCheckBox();
            chkStockQty.setBackground(backgroundColor);
            chkStockQty.setSelected(true);
            chkStockQty.setText(I18n.t("库存数量"));
            chkStockQty.setName("6");

            chkInteriorsQty = new JCheckBox();
            chkInteriorsQty.setBackground(backgroundColor);
            chkInteriorsQty.setSelected(true);
            chkInteriorsQty.setText(I18n.t("内装数"));
            chkInteriorsQty.setName("7");

            chkTotalQty = new JCheckBox();
            chkTotalQty.setBackground(backgroundColor);
            chkTotalQty.setSelected(true);
            chkTotalQty.setText(I18n.t("总数量"));
            chkTotalQty.setName("8");

            GroupLayout panelItemLayout = new GroupLayout(panelItem);
            panelItem.setLayout(panelItemLayout);
            // The row widths are fixed. Row one is 100+10+80+10+80+10+80+10+120 = 500 px, plus the
            // 60 px indent. Row two is 100+10+80+10+80 = 280 px. The trailing container gap takes
            // up any extra width.
            panelItemLayout.setHorizontalGroup(
                    panelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblTitle)
                            .addGroup(panelItemLayout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addGroup(panelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelItemLayout.createSequentialGroup().addComponent(chkCommodityBarcode, 100, 100, 100).addGap(10).addComponent(chkQty, 80, 80, 80).addGap(10).addComponent(chkPrice, 80, 80, 80).addGap(10).addComponent(chkTotalAmount, 80, 80, 80).addGap(10).addComponent(chkTotalLargeFont, 120, 120, 120)).addGap(18, 18, 18).addGroup(panelItemLayout.createSequentialGroup().addComponent(chkStockQty, 100, 100, 100).addGap(10).addComponent(chkInteriorsQty, 80, 80, 80).addGap(10).addComponent(chkTotalQty, 80, 80, 80)))
                                    .addContainerGap(-1, 32767))
            );
            // The header is pinned at 30 px because -2 means preferred size for both min and max.
            // The checkbox rows are centred on each other.
            panelItemLayout.setVerticalGroup(
                    panelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(panelItemLayout.createSequentialGroup()
                                    .addComponent(lblTitle, -2, 30, -2)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(panelItemLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                            .addComponent(chkCommodityBarcode)
                                            .addComponent(chkPrice)
                                            .addComponent(chkQty)
                                            .addComponent(chkTotalAmount)
                                            .addComponent(chkTotalLargeFont))
                                    .addGap(18, 18, 18)
                                    .addGroup(panelItemLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                            .addComponent(chkStockQty)
                                            .addComponent(chkInteriorsQty)
                                            .addComponent(chkTotalQty))
                                    .addGap(18, 18, 18))
            );

            return panelItem;
        }

        private JPanel createTitlePanel() {

            JLabel lblTitle = new JLabel();
            lblTitle.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
            lblTitle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // The lists are replaced on every call, so rows from an earlier call are dropped from
            // both lists.
            chkTitleList = new ArrayList<>();
            txtTitleList = new ArrayList<>();
            String strTitle = I18n.t("抬头");

            // Each of the four rows pairs a checkbox and a text field that share the index and the
            // name String.valueOf(i). Checkboxes start unselected and fields start disabled. The
            // default text is the translated title plus i+1, so row 0 ends in "1".
            for (int i = 0; i < 4; i++) {
                JCheckBox chktmp = new JCheckBox();
                chktmp.setBackground(backgroundColor);
                chktmp.setSelected(false);
                chktmp.setName(String.valueOf(i));
                chkTitleList.add(chktmp);
                JTextField txttmp = new JTextField();
                txttmp.setText(strTitle + (i + 1));
                txttmp.setEnabled(false);
                txttmp.setName(String.valueOf(i));
                txtTitleList.add(txttmp);
            }

            JPanel jPanel = new JPanel();
            jPanel.setBackground(backgroundColor);
            GroupLayout panelTitleLayout = new GroupLayout(jPanel);
            jPanel.setLayout(panelTitleLayout);

            GroupLayout.ParallelGroup hPGroup0 = panelTitleLayout.createParallelGroup();
            GroupLayout.ParallelGroup hPGroup1 = panelTitleLayout.createParallelGroup();
            // The vertical size is 30 for the header plus 10, then 30+10 per row: 40 + 4×40 = 200
            // px.
            GroupLayout.SequentialGroup vGroup = panelTitleLayout.createSequentialGroup()
                    .addComponent(lblTitle, -2, 30, -2).addGap(10, 10, 10);
            // Both lists are read with the same index, which relies on both holding the same
            // number of entries.
            for (int i = 0; i < txtTitleList.size(); i++) {
                hPGroup0.addComponent(chkTitleList.get(i));
                hPGroup1.addComponent(txtTitleList.get(i));
                // The row group is not resizable, so each row stays at its preferred height, which
                // is 30 px from the checkbox.
                vGroup.addGroup(panelTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtTitleList.get(i))).addGap(10, 10, 10);
            }

            // The layout has a 61 px indent, then the checkbox column, 33 px, and the text column.
            // Extra width goes to the trailing gap, not to the fields.
            panelTitleLayout.setHorizontalGroup(panelTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblTitle, GroupLayout.Alignment.TRAILING)
                    .addGroup(panelTitleLayout.createSequentialGroup()
                            .addGap(61, 61, 61)
                            .addGroup(hPGroup0)
                            .addGap(33, 33, 33)
                            .addGroup(hPGroup1)
                            .addContainerGap(-1, 32767))
            );
            panelTitleLayout.setVerticalGroup(vGroup);

            return jPanel;
        }
    }

}
