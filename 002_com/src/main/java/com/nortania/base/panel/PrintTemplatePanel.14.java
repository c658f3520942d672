package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.print.TestCode;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JOption;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Settings live in the static fields below, so every instance of this panel and its inner panels
 * reads and edits the same style, font sizes and headings.
 */
public class PrintTemplatePanel extends JPanel {

	/**
	 * Changed in place by the paper-width listener, and passed to MiddleBean.test on every preview
	 * refresh.
	 */
	private static StyleBean styleBean;
	/**
	 * 字体大小
	 */
	private static List<Integer> footSize;
	/**
	 * 菜单项标题
	 */
	private static List<String> heads;

	/**
	 * Inner, non-static class: it calls PrintTemplatePanel.this.save(), so it needs an enclosing
	 * PrintTemplatePanel instance.
	 */
	class KitchenTemplatePanel extends JScrollPane{
        // variables
        private javax.swing.ButtonGroup bgPrintWidth;
        private com.nortania.swing.JCheckBox jCheckBox1;
        private com.nortania.swing.JCheckBox jCheckBox2;
        private com.nortania.swing.JCheckBox jCheckBox3;
        private com.nortania.swing.JCheckBox jCheckBox4;
        private com.nortania.swing.JCheckBox jCheckBox5;
        private com.nortania.swing.JCheckBox jCheckBox6;
        private com.nortania.swing.JCheckBox jCheckBox7;
        private com.nortania.swing.JCheckBox jCheckBox8;
        private com.nortania.swing.JComboBox<JOption> comboBox1;
        private com.nortania.swing.JComboBox<JOption> comboBox2;
        private com.nortania.swing.JComboBox<JOption> comboBox3;
        private JScrollPane jScrollPane1;
        private JLabel lblPrintResult;
        private com.nortania.swing.JCheckBox radWidth58;
        private com.nortania.swing.JCheckBox radWidth76;
        private com.nortania.swing.JCheckBox radWidth80;
        // End of variables

        private void initComponents() {
            bgPrintWidth = new javax.swing.ButtonGroup();
            jScrollPane1 = new JScrollPane();
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel jPanel1 = new JPanel();
            JLabel jLabel2 = new JLabel();
            radWidth58 = new com.nortania.swing.JCheckBox();
            radWidth76 = new com.nortania.swing.JCheckBox();
            radWidth80 = new com.nortania.swing.JCheckBox();
            JPanel jPanel8 = new JPanel();
            JLabel jLabel7 = new JLabel();
            jCheckBox8 = new com.nortania.swing.JCheckBox();
            jCheckBox7 = new com.nortania.swing.JCheckBox();
            jCheckBox6 = new com.nortania.swing.JCheckBox();
            jCheckBox5 = new com.nortania.swing.JCheckBox();
            jCheckBox4 = new com.nortania.swing.JCheckBox();
            jCheckBox3 = new com.nortania.swing.JCheckBox();
            jCheckBox1 = new com.nortania.swing.JCheckBox();
            jCheckBox2 = new com.nortania.swing.JCheckBox();
            ImageIcon imageIcon = FileUtils.getImages("/print_image/厨打单80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);
            // 1 is SwingConstants.TOP, which keeps the receipt image pinned to the top of its tall
            // label.
            lblPrintResult.setVerticalAlignment(1);
            applyPreviewSize(lblPrintResult);

            jPanel1.setBackground(new Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);

            jLabel2.setText(I18n.t("选择小票规格:"));

            radWidth58.setBackground(new Color(255, 255, 255));
            // The ButtonGroup lets only one of the three width checkboxes be selected at a time,
            // so they act like radio buttons.
            bgPrintWidth.add(radWidth58);
            // setSelected does not fire an ActionEvent, so this default does not pass through the
            // paper-size listener in bindListener.
            radWidth58.setSelected(true);
            // The width listener matches on the action command, which falls back to this text.
            // Changing the label without setting an explicit action command stops the paper size
            // from changing.
            radWidth58.setText("58mm");

            radWidth76.setBackground(new Color(255, 255, 255));
            bgPrintWidth.add(radWidth76);
            radWidth76.setText("76mm");

            radWidth80.setBackground(new Color(255, 255, 255));
            bgPrintWidth.add(radWidth80);
            radWidth80.setText("80mm");

            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(108, 108, 108)
                                    .addComponent(jLabel2)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth58)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth76)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth80)
                                    .addContainerGap(131, Short.MAX_VALUE))
            );
            jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(10, Short.MAX_VALUE))
            );

            jPanel8.setBackground(new Color(255, 255, 255));
            jPanel8.setBorder(App.Swing.BUTTON_BORDER);

            jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
            jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            jCheckBox8.setBackground(new Color(255, 255, 255));
            jCheckBox8.setText(I18n.t("明细"));
            jCheckBox8.setName("7");

            jCheckBox7.setBackground(new Color(255, 255, 255));
            jCheckBox7.setText(I18n.t("序号"));
            jCheckBox7.setName("6");

            jCheckBox6.setBackground(new Color(255, 255, 255));
            jCheckBox6.setText(I18n.t("单价"));
            jCheckBox6.setName("5");

            jCheckBox5.setBackground(new Color(255, 255, 255));
            jCheckBox5.setText(I18n.t("套菜名称"));
            jCheckBox5.setName("4");

            jCheckBox4.setBackground(new Color(255, 255, 255));
            jCheckBox4.setText(I18n.t("开台人"));
            jCheckBox4.setName("3");

            jCheckBox3.setBackground(new Color(255, 255, 255));
            jCheckBox3.setText(I18n.t("桌台大字体"));
            jCheckBox3.setName("0");

            jCheckBox1.setBackground(new Color(255, 255, 255));
            jCheckBox1.setText(I18n.t("下单人"));
            jCheckBox1.setName("1");

            jCheckBox2.setBackground(new Color(255, 255, 255));
            jCheckBox2.setText(I18n.t("菜品大字体"));
            jCheckBox2.setName("2");

            GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
            jPanel8.setLayout(jPanel8Layout);
            jPanel8Layout.setHorizontalGroup(
                    jPanel8Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox1))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox4))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox5))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox6))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox7))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox8))
                                    .addContainerGap(105, Short.MAX_VALUE))
            );
            jPanel8Layout.setVerticalGroup(
                    jPanel8Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(jCheckBox1)
                                            .addComponent(jCheckBox4)
                                            .addComponent(jCheckBox5)
                                            .addComponent(jCheckBox6)
                                            .addComponent(jCheckBox7)
                                            .addComponent(jCheckBox8))
                                    .addContainerGap(30, Short.MAX_VALUE))
            );

            // 自定义字体
            JPanel fontSetPanel = this.fontSetPanel();

            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addGap(20, 20, 20)
                                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(28, 28, 28)
                                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(fontSetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(115, Short.MAX_VALUE))
            );
            contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1300, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                                    .addComponent(fontSetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            )
                                    )
                                    .addContainerGap(27, Short.MAX_VALUE)
                            )
            );
            // contentPanel becomes the viewport view of this scroll pane. It must be fully laid
            // out before it is attached here.
            this.setViewportView(contentPanel);
            // initOption runs before bindListener, so the first preview rendered in bindListener
            // reflects whatever state initOption sets up.
            initOption();
            bindListener();
        }

        private JPanel fontSetPanel() {
            JPanel jPanel5 = new JPanel();
            jPanel5.setBackground(new Color(255, 255, 255));
            jPanel5.setBorder(App.Swing.BUTTON_BORDER);

            JLabel jLabel1 = new JLabel();
            JLabel jLabel2 = new JLabel();
            JLabel jLabel3 = new JLabel();
            // The combo fields are assigned here rather than in initComponents, so bindListener
            // only works after this method has run.
            comboBox1 = new com.nortania.swing.JComboBox<JOption>();
            comboBox2 = new com.nortania.swing.JComboBox<JOption>();
            comboBox3 = new com.nortania.swing.JComboBox<JOption>();
            // One shared array of thirteen sizes, from 8 to 30, feeds all three combos. Each entry
            // must parse as an int, because the item listener reads getIntValue.
            JOption[] jOptions = {
                    new JOption("8"),
                    new JOption("9"),
                    new JOption("10"),
                    new JOption("11"),
                    new JOption("12"),
                    new JOption("14"),
                    new JOption("16"),
                    new JOption("18"),
                    new JOption("20"),
                    new JOption("22"),
                    new JOption("24"),
                    new JOption("28"),
                    new JOption("30"),
            };
            JLabel jLabel9 = new JLabel();

            jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;字体设置</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义字体大小</span></html>"));
            jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            jLabel1.setText(I18n.t("桌台"));

            comboBox1.setBackground(new Color(255, 255, 255));
            // The name is parsed as the index into footSize: "0" for table, "1" for dish, "2" for
            // taste. Renaming a combo moves which size it edits.
            comboBox1.setName("0");
            comboBox1.setModel(jOptions);

            jLabel2.setText(I18n.t("菜品"));

            comboBox2.setBackground(new Color(255, 255, 255));
            comboBox2.setName("1");
            comboBox2.setModel(jOptions);

            jLabel3.setText(I18n.t("口味"));

            comboBox3.setBackground(new Color(255, 255, 255));
            comboBox3.setName("2");
            comboBox3.setModel(jOptions);

            GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
            jPanel5.setLayout(jPanel5Layout);
            jPanel5Layout.setHorizontalGroup(
                    jPanel5Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel9, Alignment.TRAILING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addGap(61, 61, 61)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                                            .addComponent(jLabel1)
                                            .addComponent(jLabel2)
                                            .addComponent(jLabel3))
                                    .addGap(33, 33, 33)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(comboBox1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                                            .addComponent(comboBox2)
                                            .addComponent(comboBox3))
                                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            jPanel5Layout.setVerticalGroup(
                    jPanel5Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(comboBox1))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(comboBox2))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(comboBox3))
                                    .addGap(0, 10, Short.MAX_VALUE)
                            )
            );
            return jPanel5;
        }

        /**
         * Renders one preview before any listener is attached, then wires every control to
         * re-render on change.
         */
        private void bindListener() {
            // The steps are ordered: save the settings, render the sample bean against styleBean,
            // then reload the preview image from disk after the render.
            PrintTemplatePanel.this.save();
            FPrintBean fPrintBean = TestCode.getFPrintBean(7);
            MiddleBean.test(styleBean, fPrintBean);
            ImageIcon imageIcon = FileUtils.getImages("/print_image/厨打单80_画板 1.png", 210, 800);
            lblPrintResult.setIcon(imageIcon);

            // 选框值
            ActionListener update = e -> {
                PrintTemplatePanel.this.save();
                FPrintBean printBean = TestCode.getFPrintBean(7);
                MiddleBean.test(styleBean, printBean);
                ImageIcon image = FileUtils.getImages("/print_image/厨打单80_画板 1.png", 210, 800);
                lblPrintResult.setIcon(image);
            };
            // Registered before the heading and paper-size listeners added below. A click only
            // shows up in the preview if those listeners have updated heads or styleBean by the
            // time this refresh runs.
            Arrays.asList(
                    jCheckBox3,
                    jCheckBox2,
                    jCheckBox1,
                    radWidth58,
                    radWidth80,
                    radWidth76,
                    jCheckBox4,
                    jCheckBox5,
                    jCheckBox6,
                    jCheckBox7,
                    jCheckBox8
            ).forEach(btn -> btn.addActionListener(update));
            // 字体大小
            ItemListener itemListener = (e) -> {
                // A combo fires item events for both the deselected and the selected entry. Both
                // write the same value, because this reads getSelectedItem, not the event item.
                com.nortania.swing.JComboBox source = ((com.nortania.swing.JComboBox) e.getSource());
                String name = source.getName();
                // Example: picking "14" in the dish combo (name "1") sets footSize[1] to 14.
                footSize.set(Utils.parseInteger(name), ((JOption) source.getSelectedItem()).getIntValue());
            };
            // The item listener is added before the refresh listener. The refresh only shows the
            // new size if footSize has been updated before it runs.
            Arrays.asList(comboBox1, comboBox2, comboBox3).forEach(box -> {
                box.addItemListener(itemListener);
                box.addActionListener(update);
            });
            // 菜单标题
            jCheckBox3.addActionListener(e -> {
                // Slot 0 is never cleared. Unchecking only swaps the large-font label for the
                // plain table label.
                if (jCheckBox3.isSelected())
                    heads.set(0, I18n.t("桌台大字体"));
                else
                    heads.set(0, I18n.t("桌台"));
            });
            jCheckBox1.addActionListener(e -> {
                if (jCheckBox1.isSelected())
                    heads.set(2, I18n.t("下单"));
                else
                    heads.set(2, "");
            });
            jCheckBox2.addActionListener(e -> {
                if (jCheckBox2.isSelected())
                    heads.set(3, I18n.t("菜品大字体"));
                else
                    heads.set(3, "");
            });
            jCheckBox4.addActionListener(e -> {
                if (jCheckBox4.isSelected())
                    heads.set(4, I18n.t("开台"));
                else
                    heads.set(4, "");
            });
            jCheckBox5.addActionListener(e -> {
                if (jCheckBox5.isSelected())
                    heads.set(5, I18n.t("套菜名称"));
                else
                    heads.set(5, "");
            });
            jCheckBox6.addActionListener(e -> {
                if (jCheckBox6.isSelected())
                    heads.set(6, I18n.t("单价"));
                else
                    heads.set(6, "");
            });
            jCheckBox7.addActionListener(e -> {
                if (jCheckBox7.isSelected())
                    heads.set(7, I18n.t("序号"));
                else
                    heads.set(7, "");
            });
            jCheckBox8.addActionListener(e -> {
                if (jCheckBox8.isSelected())
                    heads.set(8, I18n.t("明细"));
                else
                    heads.set(8, "");
            });
            // 小票规格
            ActionListener radWidth = e -> {
                if (e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
                }
                if (e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
                }
                if (e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
                }
            };
            radWidth58.addActionListener(radWidth);
            radWidth76.addActionListener(radWidth);
            radWidth80.addActionListener(radWidth);
        }

    }
}
