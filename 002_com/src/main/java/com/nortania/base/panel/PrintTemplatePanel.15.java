package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.NumberDocumentFilter;
import java.awt.Color;
import java.util.List;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class PrintTemplatePanel extends JPanel {
    
    /**
     * Shared by every panel instance. initOption reads index 0 and indexes 2 to 8, pads the list
     * with "" up to at least nine entries, and so needs a non-null, growable list holding at least
     * four entries.
     */
    private static List<String> heads;
    
    /**
     * initOption reads its paper size without a null check, so this must be set before initOption
     * runs.
     */
    private static StyleBean styleBean;
    
    /**
     * Entries map to comboBox1, comboBox3 and comboBox2, in that order, not to comboBox1,
     * comboBox2 and comboBox3. initOption may replace this shared list when it is null or empty.
     */
    private static List<Integer> footSize;
    
    /**
     * Scrollable editor for the label template. A preview image sits on the left. On the right are
     * the spec-size row, six content rows and the lower panel. It is a non-static inner class, so
     * each instance needs an enclosing PrintTemplatePanel.
     */
    class LabelTemplatePanel extends JScrollPane {
        
        /** 内容区域 */
        private JPanel cententPanel;
        
        /** 底部区域 */
        private JPanel lowerPanel;
        
        /** 字号选项 */
        JOption[] sizeOptions = new JOption[] { new JOption("8"), new JOption("9"), new JOption("10"),
                new JOption("11"), new JOption("12"), new JOption("13"), new JOption("14"), new JOption("15"),
                new JOption("16"), new JOption("17"), new JOption("18"), };
        private JLabel lblPrintResult;
        private JCheckBox ckbTxtFirst;
        private JCheckBox ckbTxtTwo;
        private JCheckBox ckbTxtThree;
        private JTextField txtWidth;
        private JTextField txtHeight;
        private JComboBox<JOption> cbxSiteFirst;
        private JComboBox<JOption> cbxSiteTwo;
        private JComboBox<JOption> cbxSiteThree;
        private JComboBox<JOption> cbxSizeFirst;
        private JComboBox<JOption> cbxSizeTwo;
        private JComboBox<JOption> cbxSizeThree;
        private JTextField txtFirst;
        private JTextField txtTwo;
        private JTextField txtThree;
        private JLabel txtSeparator;
        private JComboBox<JOption> cbxFirst;
        private JComboBox<JOption> cbxFirstSize;
        private JComboBox<JOption> cbxTwo;
        private JComboBox<JOption> cbxTwoSize;
        private JComboBox<JOption> cbxThree;
        private JComboBox<JOption> cbxThreeSize;
        private JComboBox<JOption> cbxFour;
        private JComboBox<JOption> cbxFourSize;
        private JComboBox<JOption> cbxFive;
        private JComboBox<JOption> cbxFiveSize;
        private JComboBox<JOption> cbxSix;
        private JComboBox<JOption> cbxSixSize;
        private JCheckBox ckbFirst;
        private JCheckBox ckbTwo;
        private JCheckBox ckbThree;
        private JCheckBox ckbFour;
        private JCheckBox ckbFive;
        private JCheckBox ckbSix;
        private JCheckBox ckbSeparator;
        private JRadioButton rdBtnSolid;
        private JRadioButton rdBtnDashed;
        private JSeparator lowerSeparator;
        private JSeparator contentSperator;
        
        /**
         * setAll runs before initComponents, so every component field of this panel is still null
         * while it executes.
         */
        LabelTemplatePanel() {
            // 初始化数据
            setAll("print6", I18n.t("标签"));
            initComponents();
        }
        
        private void initComponents() {
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel jPanel1 = new JPanel();
            JLabel jLabel2 = new JLabel();
            txtWidth = new JTextField();
            txtHeight = new JTextField();
            txtSeparator = new JLabel();
            // Width and height start at 60 and 40. setName tags the fields "width" and "height",
            // so they can be found by name.
            txtWidth.setText("60");
            txtWidth.setName("width");
            txtHeight.setText("40");
            txtHeight.setName("height");
            txtSeparator.setText("×");
            NumberSmallDialog.bindListenerForSelectAll(txtWidth, false);
            NumberSmallDialog.bindListenerForSelectAll(txtHeight, false);
            NumberDocumentFilter.setDocumentFilter(txtWidth, 3);
            NumberDocumentFilter.setDocumentFilter(txtHeight, 3);
            ImageIcon imageIcon = FileUtils.getImages("/print_image/标签80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            applyPreviewSize(lblPrintResult);
            jPanel1.setBackground(new Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);
            jLabel2.setText(I18n.t("选择标签规格"));
            
            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            // Width and height fields are fixed at 80 px, and the "×" separator at 15 px. Extra
            // width goes to the trailing container gap.
            jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2)
                            .addGap(18, 18, 18).addComponent(txtWidth, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18).addComponent(txtSeparator, GroupLayout.PREFERRED_SIZE, 15,
                                    GroupLayout.PREFERRED_SIZE)
                            .addGap(13, 13, 13).addComponent(txtHeight, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            // The label's maximum is unbounded, so it stretches to the height of the 30 px text
            // fields on the shared baseline row.
            jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout
                            .createParallelGroup(Alignment.BASELINE).addComponent(txtWidth, GroupLayout.PREFERRED_SIZE,
                                    30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSeparator, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtHeight, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addContainerGap(10, Short.MAX_VALUE)));
            /** 内容区域 */
            JPanel cententPanel = cententPanel();
            /** 底部区域 */
            JPanel lowerPanel = lowerPanel();
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // The right column is a non-resizable parallel group, so it takes the width of its
            // widest child. The three panels, each with an unbounded maximum, all stretch to that
            // width. The preview is inset 20 px, with 28 px between it and the column.
            contentPanelLayout
                    .setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
                                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addGap(28, 28, 28)
                                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)
                                            .addComponent(cententPanel, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(lowerPanel, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(115, Short.MAX_VALUE)));
            // The preview label is pinned at 1141 px high, whatever its icon. The right column
            // stacks the spec row, the content panel and the lower panel with 18 px gaps, and the
            // taller of the two columns sets the content height.
            contentPanelLayout
                    .setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                                    contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(cententPanel, GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(lowerPanel, GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addContainerGap(27, Short.MAX_VALUE)));
            
            // The scroll pane shows the whole content panel, so the fixed 1141 px preview height
            // can scroll.
            this.setViewportView(contentPanel);
            // Bound last, after every component field has been created, because binding earlier
            // would reach null fields.
            bindListener();
        }
        
        private JPanel cententPanel() {
            cententPanel = new JPanel();
            cbxFirst = new JComboBox<>();
            cbxTwo = new JComboBox<>();
            cbxThree = new JComboBox<>();
            cbxFour = new JComboBox<>();
            cbxFive = new JComboBox<>();
            cbxSix = new JComboBox<>();
            cbxFirstSize = new JComboBox<>();
            cbxTwoSize = new JComboBox<>();
            cbxThreeSize = new JComboBox<>();
            cbxFourSize = new JComboBox<>();
            cbxFiveSize = new JComboBox<>();
            cbxSixSize = new JComboBox<>();
            ckbFirst = new JCheckBox();
            ckbTwo = new JCheckBox();
            ckbThree = new JCheckBox();
            ckbFour = new JCheckBox();
            ckbFive = new JCheckBox();
            ckbSix = new JCheckBox();
            JLabel jLabel1 = new JLabel();
            contentSperator = new JSeparator();
            JLabel jLabel2 = new JLabel();
            // One array is passed to all six content combos. Option values run "0" to "7" in array
            // order, with "0" paired to the 无 entry.
            JOption[] contentOptions = new JOption[] { new JOption(I18n.t("无"), "0"),
                    new JOption(I18n.t("单位"), "1"), new JOption(I18n.t("时间"), "2"),
                    new JOption(I18n.t("价格"), "3"), new JOption(I18n.t("口味"), "4"),
                    new JOption(I18n.t("桌台(牌号)"), "5"), new JOption(I18n.t("数量"), "6"),
                    new JOption(I18n.t("金额"), "7"), };
            cbxFirst.setFont(FontConfig.baseFont_18);
            cbxFirst.setModel(contentOptions);
            // Each row's content combo, size combo and bold checkbox share one name, "0" to "5".
            // getName() on any of them gives its row.
            cbxFirst.setName("0");
            cententPanel.setBackground(Color.WHITE);
            cbxTwo.setFont(FontConfig.baseFont_18);
            cbxTwo.setModel(contentOptions);
            cbxTwo.setName("1");
            cbxThree.setFont(FontConfig.baseFont_18);
            cbxThree.setModel(contentOptions);
            cbxThree.setName("2");
            cbxFour.setFont(FontConfig.baseFont_18);
            cbxFour.setModel(contentOptions);
            cbxFour.setName("3");
            cbxFive.setFont(FontConfig.baseFont_18);
            cbxFive.setModel(contentOptions);
            cbxFive.setName("4");
            cbxSix.setFont(FontConfig.baseFont_18);
            cbxSix.setModel(contentOptions);
            cbxSix.setName("5");
            cbxFirstSize.setFont(FontConfig.baseFont_18);
            // All six size combos are given the same sizeOptions array, eleven entries from "8" to
            // "18".
            cbxFirstSize.setModel(sizeOptions);
            cbxFirstSize.setName("0");
            cbxTwoSize.setFont(FontConfig.baseFont_18);
            cbxTwoSize.setModel(sizeOptions);
            cbxTwoSize.setName("1");
            cbxThreeSize.setFont(FontConfig.baseFont_18);
            cbxThreeSize.setModel(sizeOptions);
            cbxThreeSize.setName("2");
            cbxFourSize.setFont(FontConfig.baseFont_18);
            cbxFourSize.setModel(sizeOptions);
            cbxFourSize.setName("3");
            cbxFiveSize.setFont(FontConfig.baseFont_18);
            cbxFiveSize.setModel(sizeOptions);
            cbxFiveSize.setName("4");
            cbxSixSize.setFont(FontConfig.baseFont_18);
            cbxSixSize.setModel(sizeOptions);
            cbxSixSize.setName("5");
            ckbFirst.setFont(FontConfig.baseFont_18);
            ckbFirst.setText(I18n.t("加粗"));
            ckbFirst.setName("0");
            ckbTwo.setFont(FontConfig.baseFont_18);
            ckbTwo.setText(I18n.t("加粗"));
            ckbTwo.setName("1");
            ckbThree.setFont(FontConfig.baseFont_18);
            ckbThree.setText(I18n.t("加粗"));
            ckbThree.setName("2");
            ckbFour.setFont(FontConfig.baseFont_18);
            ckbFour.setText(I18n.t("加粗"));
            ckbFour.setName("3");
            ckbFive.setFont(FontConfig.baseFont_18);
            ckbFive.setText(I18n.t("加粗"));
            ckbFive.setName("4");
            ckbSix.setFont(FontConfig.baseFont_18);
            ckbSix.setText(I18n.t("加粗"));
            ckbSix.setName("5");
            jLabel1.setFont(FontConfig.baseFont_18);
            jLabel1.setText(I18n.t("内容"));
            jLabel2.setText(I18n.t("配置商品信息"));
            
            GroupLayout cententPanelLayout = new GroupLayout(cententPanel);
            cententPanel.setLayout(cententPanelLayout);
            // Order inside this parallel group does not affect placement. The vertical group below
            // sets rows top to bottom as First to Six.
            cententPanelLayout.setHorizontalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(cententPanelLayout.createSequentialGroup()
                            .addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(cententPanelLayout.createSequentialGroup().addContainerGap()
                                            .addComponent(jLabel1).addGap(18, 18, 18).addComponent(jLabel2))
                                    .addGroup(cententPanelLayout.createSequentialGroup().addGap(57, 57, 57)
                                            .addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxThree, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxThreeSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbThree))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxTwo, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxTwoSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbTwo))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxFirst, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxFirstSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbFirst))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxFour, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxFourSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbFour))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxFive, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxFiveSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbFive))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxSix, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxSixSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbSix))))
                                    .addComponent(contentSperator, GroupLayout.PREFERRED_SIZE, 482,
                                            GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            // Rows run First to Six from top to bottom, matching the names "0" to "5" given to
            // each row's controls.
            cententPanelLayout
                    .setVerticalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(cententPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                                    cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel1)
                                            .addComponent(jLabel2))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(contentSperator, GroupLayout.PREFERRED_SIZE, 10,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxFirst, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxFirstSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbFirst))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxTwo, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxTwoSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbTwo))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxThree, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxThreeSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbThree))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxFour, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxFourSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbFour))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxFive, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxFiveSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbFive))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxSix, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxSixSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbSix))
                                    .addContainerGap(23, Short.MAX_VALUE)));
            // Returns the field just assigned, which is also what initComponents lays out.
            return cententPanel;
        }
    }
    
    class KitchenTemplatePanel extends JScrollPane {
        
        private JCheckBox jCheckBox8;
        private JCheckBox jCheckBox7;
        private JCheckBox jCheckBox6;
        private JCheckBox jCheckBox5;
        private JCheckBox jCheckBox4;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JComboBox<JOption> comboBox1;
        private JComboBox<JOption> comboBox2;
        private JComboBox<JOption> comboBox3;
        private JCheckBox radWidth58;
        private JCheckBox radWidth76;
        private JCheckBox radWidth80;
        
        /**
         * Must run after the size boxes, the checkboxes and the three combos exist, since each is
         * dereferenced without a null check. It mutates the shared heads list and may replace
         * footSize.
         */
        void initOption() {
            
            // Paper sizes other than the 76 and 80 values, including unknown ones, fall back to
            // the 58 box. intValue() unboxes, so either constant being null throws here.
            if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
                radWidth76.setSelected(true);
            } else if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
                radWidth80.setSelected(true);
            } else {
                radWidth58.setSelected(true);
            }
            
            // Equality is tested on the stored element, so a null at index 0 throws rather than
            // leaving the box clear.
            if (heads.get(0).equals("桌台大字体")) {
                jCheckBox3.setSelected(true);
            } else {
                jCheckBox3.setSelected(false);
            }
            // Either of the two texts at index 2 selects jCheckBox1.
            if (heads.get(2).equals("下单")
                    || heads.get(2).equals("开单")) {
                jCheckBox1.setSelected(true);
            } else {
                jCheckBox1.setSelected(false);
            }
            if (heads.get(3).equals("菜品大字体")) {
                jCheckBox2.setSelected(true);
            } else {
                jCheckBox2.setSelected(false);
            }
                        
            // Indexes 0 to 3 above are read unchecked, and a null element at any checked index
            // throws on equals. From here each missing slot is filled with "" and its box left
            // clear, so after this method heads has at least nine entries.
            if (heads.size() >= 5) {
                if (heads.get(4).equals("开台")) {
                    jCheckBox4.setSelected(true);
                } else {
                    jCheckBox4.setSelected(false);
                }
            } else {
                // Inserting at index 4 is valid only because the list holds exactly four entries
                // here: get(3) succeeded and the size is below 5. Each later pad relies on the one
                // before it, so the checks must keep this ascending order.
                heads.add(4, "");
                jCheckBox4.setSelected(false);
            }
            
            if (heads.size() >= 6) {
                if (heads.get(5).equals("套菜名称")) {
                    jCheckBox5.setSelected(true);
                } else {
                    jCheckBox5.setSelected(false);
                }
            } else {
                heads.add(5, "");
                jCheckBox5.setSelected(false);
            }
            
            if (heads.size() >= 7) {
                if (heads.get(6).equals("单价")) {
                    jCheckBox6.setSelected(true);
                } else {
                    jCheckBox6.setSelected(false);
                }
            } else {
                heads.add(6, "");
                jCheckBox6.setSelected(false);
            }
            
            if (heads.size() >= 8) {
                if (heads.get(7).equals("序号")) {
                    jCheckBox7.setSelected(true);
                } else {
                    jCheckBox7.setSelected(false);
                }
            } else {
                heads.add(7, "");
                jCheckBox7.setSelected(false);
            }
            
            if (heads.size() >= 9) {
                if (heads.get(8).equals("明细")) {
                    jCheckBox8.setSelected(true);
                } else {
                    jCheckBox8.setSelected(false);
                }
            } else {
                heads.add(8, "");
                jCheckBox8.setSelected(false);
            }
            
            // A null or empty list falls back to 16, 14, 14. This replaces the shared static list,
            // so other panels see the new instance.
            if (Utils.isEmpty(footSize)) {
                footSize = growableInt(null);
                footSize.add(0, 16);
                footSize.add(1, 14);
                footSize.add(2, 14);
            }
            
            // Only indexes 0 to 2 are applied, and any extra entries are ignored. With fewer than
            // three entries, the remaining combos keep whatever selection they had. With the
            // defaults, comboBox1 gets 16, comboBox3 gets 14 and comboBox2 gets 14.
            for (int i = 0; i < footSize.size(); i++) {
                switch (i) {
                    case 0:
                        comboBox1.setSelectedItem(String.valueOf(footSize.get(i)));
                        break;
                    case 1:
                        // The second entry goes to comboBox3 and the third to comboBox2. Swapping
                        // these cases would exchange the two sizes.
                        comboBox3.setSelectedItem(String.valueOf(footSize.get(i)));
                        break;
                    case 2:
                        comboBox2.setSelectedItem(String.valueOf(footSize.get(i)));
                        break;
                }
            }
        }
    }
}
