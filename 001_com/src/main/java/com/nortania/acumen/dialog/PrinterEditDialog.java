/*
 * Shows a form for one saved printer entry, prefilled from it, where the user can rename it, pick
 * an installed printer and a paper width, set the shift and copy count, print a test page, save or
 * delete it. Save and delete both read the current printer list from ConfigProperties and rebuild
 * it as an array, matching entries by the printnickname the entry had when the dialog opened. They
 * then serialize the array to JSON, store it through addPrinter, close the dialog and ask
 * PrinterSettingPanel to reload its printers. The entry passed in is only read; a save writes its
 * changes through a newly built PrintFoodCategory. The constructor also shows the dialog, so the
 * public loadDialog is the whole entry point.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.PrintEscPos;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.StringUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PrinterSettingPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.print.PrintService;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 打印机配置编辑界面
 */
public class PrinterEditDialog extends JBaseDialog {

    private static final long serialVersionUID = 1L;
    /**
     * The entry being edited. Its printnickname is the key that delete and confirm compare with
     * each saved entry. The dialog never calls a setter on it, so the key stays the old name even
     * after the user changes the name field.
     */
    private PrintFoodCategory p;
    /**
     * Creates new form PrinterEditDialog
     */
    protected PrinterEditDialog(PrintFoodCategory p) {
        // Passes the title and a 420 by 320 size to the base dialog, stores p, builds the
        // components and shows the dialog, so a caller needs no further call.
        super("打印机配置", 420, 320);
        this.p = p;
        initComponents();

        this.setVisible(true);
    }

    /**
     * Builds and shows the dialog without keeping a reference; after this only the dialog's own
     * buttons act on it.
     */
    public static void loadDialog(PrintFoodCategory p) {
        new PrinterEditDialog(p);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton();
        btnDeleted = new JButton();
        JLabel jLabel1 = new JLabel();
        cmbPrintWidths = new JComboBox<>();
        btnTestPrint = new JButton();
        JLabel jLabel6 = new JLabel();
        cmbPrints = new JComboBox<>();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel9 = new JLabel();
        JLabel jLabel10 = new JLabel();
        txtPrinterName = new JTextField();
        txtShiftVal = new JTextField();
        txtPrintNum = new JTextField();
        // Prefills the copy count and the display name from p. Confirm parses the count back, and
        // whatever name is typed here becomes the saved entry's new printnickname.
        txtPrintNum.setText(String.valueOf(p.getNumber()));
        txtPrinterName.setText(p.getPrintnickname());
        btnCancel.addActionListener(e -> dispose());

        btnDeleted.setText("删除");
        btnDeleted.setFont(JConfirmButton.DEFAULT_FONT);
        btnDeleted.setForeground(Color.WHITE);
        btnDeleted.setBackground(App.Swing.COMMON_GREEN);
        // Removes every saved entry whose printnickname equals p's and keeps the rest in order;
        // for example, saved nicknames [A, B, A] with p named A leave [B]. The comparison calls
        // equals on each saved nickname, so a saved entry with a null nickname throws. The catch
        // then ends the loop, and only the entries collected before it are saved.
        btnDeleted.addActionListener(e -> {
            List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();// 将数据反序列化成对象
            PrintFoodCategory[] ds = null;
            if (parseArray != null) {
                List<PrintFoodCategory> newList = new ArrayList<>();
                try {
                    for (int i = 0; i < parseArray.size(); i++) {
                        if (!parseArray.get(i).getPrintnickname().equals(p.getPrintnickname())) {
                            newList.add(parseArray.get(i));
                        }
                    }
                } catch (Exception s) {
                    s.printStackTrace();
                }
                // The remaining entries are copied into an array, so the stored JSON is a
                // top-level array of them. When no list was stored, ds stays null, and that null
                // is what gets serialized.
                ds = new PrintFoodCategory[newList.size()];
                for (int i = 0; i < newList.size(); i++) {
                    ds[i] = newList.get(i);
                }
            }
            String jsonString = JSON.toJSONString(ds);
            ConfigProperties.addPrinter(jsonString);
            // After the write, the dialog closes and PrinterSettingPanel reloads, so the list it
            // shows matches what was just stored.
            this.dispose();
            PrinterSettingPanel.instance().loadPrinter();
        });

        // Saves by building a new entry from the form instead of editing p. Only the connection
        // (type, ip, and the network printer's name) and the slip type are kept from p. Anything
        // else the form does not show is reset: category names, ids, table categories, print scope
        // and area ids become empty lists, and ismq, foodPrintType and printMethod become 0.
        btnConfirm.addActionListener(e -> {
            List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();
            PrintFoodCategory printFoodCategory = new PrintFoodCategory();
            List<String> foodCategoryname = new ArrayList<>();
            List<String> id = new ArrayList<>();
            List<String> myprintscope = new ArrayList<>();
            List<String> tableCategoryid = new ArrayList<>();
            List<String> printAreaIds = new ArrayList<>();
            int myprintmodel = 0;
            printFoodCategory.setPrintType(p.getPrintType());
            printFoodCategory.setIp(p.getIp());
            // A network printer (print type equal to Utils.ONE) keeps p's printer name. Any other
            // type takes the printer chosen in cmbPrints, so that combo needs a selection for this
            // type.
            printFoodCategory.setPrintname(Utils.ONE.equals(p.getPrintType()) ? p.getPrintname() : cmbPrints.getSelectedItem().getStringValue());
            printFoodCategory.setFoodCategoryname(foodCategoryname);
            printFoodCategory.setTableCategoryid(tableCategoryid);
            printFoodCategory.setId(id);
            printFoodCategory.setPrintscope(myprintscope);
            printFoodCategory.setIsmq(0);
            // Shift and copy count are parsed from the text fields with StringUtil.getInteger. The
            // width comes from the selected option's string value, for example "80mm".
            printFoodCategory.setShift(StringUtil.getInteger(txtShiftVal.getText()));
            printFoodCategory.setNumber(StringUtil.getInteger(txtPrintNum.getText()));
            printFoodCategory.setPrintAreaIds(printAreaIds);
            printFoodCategory.setFoodPrintType(0);
            printFoodCategory.setWidth(cmbPrintWidths.getSelectedItem().getStringValue());
            printFoodCategory.setPrintMethod(myprintmodel);
            printFoodCategory.setLabelortext(p.getLabelortext());
            printFoodCategory.setPrintnickname(txtPrinterName.getText());
            PrintFoodCategory[] ds = null;
            // Each saved entry whose nickname matches p's original nickname is replaced in place
            // by the new entry, and the others keep their positions. For example, saved [A, B]
            // with p named A and the name changed to C gives [C, B]. If nothing matches, the array
            // equals the saved list and the new entry is not added; only when nothing was stored
            // does the array hold just the new entry.
            if (parseArray != null) {
                ds = new PrintFoodCategory[parseArray.size()];
                for (int i = 0; i < parseArray.size(); i++) {
                    if(parseArray.get(i).getPrintnickname().equals(p.getPrintnickname())){
                        ds[i] = printFoodCategory;
                    }else{
                        ds[i] = parseArray.get(i);
                    }
                }
            } else {
                ds = new PrintFoodCategory[]{printFoodCategory};
            }
            String jsonString = JSON.toJSONString(ds);
            ConfigProperties.addPrinter(jsonString);
            this.dispose();
            PrinterSettingPanel.instance().loadPrinter();
        });

        // Delete, confirm and cancel sit right-aligned in that order, each 80 wide, with 18
        // between them and 30 after the last.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(-1, Short.MAX_VALUE)
                                .addComponent(btnDeleted, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30)
                        )
        );
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(buttonPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnDeleted, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );

        jLabel1.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel1.setText("打印宽度:");

        // Label printers (labelortext 1) get three label sizes, and the stored width string goes
        // straight to setSelectedItem. Other printers get the receipt widths, where any width
        // other than 80mm or 76mm selects 58mm. This branch calls equals on p.getWidth(), so a
        // receipt entry needs a non-null width.
        if (p.getLabelortext() == 1) {
            cmbPrintWidths.setModel(new JOption("40*30"), new JOption("40*50"), new JOption("60*40"));
            cmbPrintWidths.setSelectedItem(p.getWidth());
        } else {
            JOption mm80 = new JOption("80mm", "80mm");
            JOption mm58 = new JOption("58mm", "58mm");
            JOption mm76 = new JOption("76mm", "76mm");
            cmbPrintWidths.setModel(mm80, mm58, mm76);
            if (p.getWidth().equals("80mm")) {
                cmbPrintWidths.setSelectedItem(mm80);
            } else if (p.getWidth().equals("76mm")) {
                cmbPrintWidths.setSelectedItem(mm76);
            } else {
                cmbPrintWidths.setSelectedItem(mm58);
            }
        }

        btnTestPrint.setText("测试打印");
        btnTestPrint.setBackground(App.Swing.COMMON_GREEN);
        btnTestPrint.setForeground(Color.WHITE);
        btnTestPrint.addActionListener(e -> {
            // 打印测试
            List<OrderItemEntity> testItems = new ArrayList<>();
            // Builds one sample line for the test page: quantity 1, price 100, amount 100.
            OrderItemEntity myorder = new OrderItemEntity();
            myorder.setQty(BigDecimal.valueOf(1));
            myorder.setFoodName("测试会员");
            myorder.setRemark("测试");
            // itemType is set to 1 here and again to Utils.ZERO below, so the sample carries
            // Utils.ZERO; the same holds for the repeated setQty.
            myorder.setItemType(1);
            myorder.setPrice(BigDecimal.valueOf(100.00));
            myorder.setUnit("份");
            myorder.setQty(BigDecimal.valueOf(1));
            myorder.setAmount(BigDecimal.valueOf(100.00));
            myorder.setItemType(Utils.ZERO);
            testItems.add(myorder);
            // A network printer gets the ESC/POS test page at its ip; a driver printer the sample order.
            if (Utils.ONE.equals(p.getPrintType())) {
                PrintEscPos.printTest(p.getIp());
            } else {
                // A driver printer is tested with the printer and width selected in the form right
                // now, even if they have not been saved yet.
                new Print("success", "success", testItems, "测试页", cmbPrints.getSelectedItem().getStringValue(),
                        cmbPrintWidths.getSelectedItem().toString(), null);
            }
            // Runs after either branch. It names the ip for a network printer, or the selected
            // option's value otherwise.
            MessageDialog.show("请查看" + (Utils.ONE.equals(p.getPrintType()) ? p.getIp() : cmbPrints.getSelectedItem().getValue()) + "打印机是否打印");
        });

        JOption jOption58 = new JOption("58mm", "58mm");
        JOption jOption80 = new JOption("80mm", "80mm");
        JOption jOption76 = new JOption("76mm", "76mm");
        // For a receipt printer this is the model the dialog ends up with:
        // 80mm, 58mm, 76mm in that order. A label printer keeps the label sizes set above.
        if (p.getLabelortext() != 1) {
            cmbPrintWidths.setModel(jOption80, jOption58, jOption76);
            // Each width is compared with the literal first, so a null width matches none of the
            // three and sets no selection in this pass.
            if ("80mm".equals(p.getWidth())) {
                cmbPrintWidths.setSelectedItem(jOption80);
            }
            if ("58mm".equals(p.getWidth())) {
                cmbPrintWidths.setSelectedItem(jOption58);
            }
            if ("76mm".equals(p.getWidth())) {
                cmbPrintWidths.setSelectedItem(jOption76);
            }
        }

        // 获取已安装的打印机
        List<PrintService> printServices = Stream.of(PrinterJob.lookupPrintServices()).collect(Collectors.toList());
        // Each print service that PrinterJob finds becomes one option labelled with the service
        // name. Inside the lambda, p is the PrintService parameter, which shadows the dialog's
        // field p.
        List<JOption> collect = printServices.stream().map(p -> new JOption(p.getName())).collect(Collectors.toList());
        JOption[] options = new JOption[collect.size()];
        cmbPrints.setModel(collect.toArray(options));
        // Selects the stored printer name through a newly built option, so whether it is found
        // depends on how JOption compares options.
        cmbPrints.setSelectedItem(new JOption(p.getPrintname()));

        jLabel6.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel6.setText("选择打印机:");

        // Shows the shift as text; confirm parses it back with StringUtil.getInteger.
        txtShiftVal.setText(String.valueOf(p.getShift()));

        jLabel8.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel8.setText("名    称：");

        jLabel9.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel9.setText("偏 移 量：");

        jLabel10.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel10.setText("打印份数：");

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(cmbPrintWidths, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(btnTestPrint)
                                                )
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                                        )
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                )
                                                                .addComponent(cmbPrints, 0, 180, Short.MAX_VALUE)
                                                        )
                                                        .addGap(18, 18, 18)
                                                )
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtPrinterName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtShiftVal, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtPrintNum, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                                .addContainerGap(20, Short.MAX_VALUE)
                        )
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtPrinterName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addGap(10, 10, 10)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbPrints, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(cmbPrintWidths, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(btnTestPrint, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtShiftVal, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtPrintNum, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
        );
        return contentPanel;
    }

    /**
     * These controls are created in contentPanel and read by the button listeners only when a
     * button is clicked, so each listener sees the form's values at that moment.
     */
    private JButton btnCancel;
    private JButton btnConfirm;
    private JButton btnDeleted;
    private JComboBox<JOption> cmbPrintWidths;
    private JComboBox<JOption> cmbPrints;
    private JButton btnTestPrint;
    private JTextField txtPrinterName;
    private JTextField txtShiftVal;
    private JTextField txtPrintNum;
}
