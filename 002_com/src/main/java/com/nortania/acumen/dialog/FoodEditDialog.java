/*
 * Shows a dialog for editing one food item: it loads the item's fields, size rows and taste-option
 * rows from the SQLite services into form fields and tables, and lets the user change prices, the
 * on/off toggle and table cells. contentPanel builds the tabs (food info, sizes, then one per
 * taste type from typeList), and the constructor then fills them. Taste tables are found again
 * through their panel and table names, and row i of each table is paired with element i of a
 * loaded list to recover ids. On confirm, a pool thread reads the form on the Swing event thread
 * into a YunFood and sends it with YunUtils.editFood. Only on a "success" reply does it write the
 * same values to SQLite and refresh other panels.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.YunFood;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.base.panel.FoodInfoPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.html.ImageView;

import main.ThreadPool;

/**
 * 菜品编辑弹窗
 */
public class FoodEditDialog extends JBaseDialog {
    /**
     * Rows for the size table, one per loaded size entity, six columns in the order title, package
     * quantity, cost, retail, VIP and scan price.
     */
    Object[][] shopfoodSize;
    /**
     * Two-column rows (name, price) for taste options of type 0; like the arrays for the other
     * types, it stays null until the constructor meets the first entry of its type.
     */
    Object[][] taste;
    /**
     * Rows for types 1 to 5, built the same way as taste. A type with no entries leaves its array
     * null, and a DefaultTableModel built from a null array has no rows.
     */
    Object[][] sugar;
    Object[][] temperature;
    Object[][] top;
    Object[][] add;
    Object[][] other;
    /**
     * Scratch reference used while one of the arrays above grows by one row; it carries nothing
     * from one entry to the next.
     */
    Object[][] variable;
    //查询规格list
    List<ShopfoodSizeEntity> shopfoodSizeEntitieslist;
    /**
     * Taste types, read once when the field is initialised; contentPanel adds one tab per entry,
     * so the set of taste tabs is fixed for the dialog's life.
     */
    List<TasteTypeEntity> typeList = GetSqlite.getTasteService().getTypeListTure();
    /**
     * Every taste-option row stored for this food, before it is split by type.
     */
    List<ShopFoodTasteEntity> shopFoodTasteEntitieslist;

    /**
     * Per-type copies of the loaded entries, in load order. Row i of each taste table is built
     * from element i of its list, and the confirm handler takes row i's id from that same element,
     * so the two orders must stay equal.
     */
    List<ShopFoodTasteEntity> tasteList;
    List<ShopFoodTasteEntity> sugarList;
    List<ShopFoodTasteEntity> temperatureList;
    List<ShopFoodTasteEntity> topList;
    List<ShopFoodTasteEntity> addList;
    List<ShopFoodTasteEntity> otherList;
    private JButton btnCancel;
    private JButton btnConfirm;
    private ButtonGroup buttonGroup1;
    private JPanel contentPanel;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JCheckBox jCheckBox4;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JCheckBox jCheckBox7;
    private JCheckBox jCheckBox8;
    private JComboBox<JOption> jComboBox1;
    private JComboBox<JOption> jComboBox2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    /**
     * Despite its label-style name, this is the on/off toggle; ON corresponds to status 0.
     */
    private JToggleButton jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jlbSunCategory;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTabbedPane jTabbedPane1;
    private JTable jTable2;
    private JTextArea jTextArea2;
    /**
     * Shows the food code; its component name carries the food id, which the confirm handler reads
     * back.
     */
    private JTextField jTextField1;
    private JTextField jTextField10;
    private JTextField jTextField11;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
    private JTextField jTextField6;
    private JTextField jTextField7;
    private JTextField jTextField8;
    private JTextField jTextField9;

    /**
     * Creates new form FoodEditDialog
     */
    public FoodEditDialog(FoodDto f) {
        // The 822 by 648 dialog is built through initComponents, filled from f and then shown. The
        // per-type lists are created before the taste loop below adds to them.
        super(I18n.t("菜品编辑"), 822, 648);
        initComponents();
        tasteList = new ArrayList<>();
        sugarList = new ArrayList<>();
        temperatureList = new ArrayList<>();
        topList = new ArrayList<>();
        addList = new ArrayList<>();
        otherList = new ArrayList<>();

        // The food code is only displayed, while the id is kept in the same field's component name
        // so that confirm can send it without another field. Both calls expect a non-null code and
        // id.
        jTextField1.setText(f.getCode().toString());
        jTextField1.setName(f.getId().toString());
        jTextField2.setText(f.getName());
        jTextField3.setText(f.getPinyin());
        jTextField5.setText(f.getTitle());
        jTextField6.setText(String.valueOf(f.getPrepareqty()));
        // A null price or commission is shown as "0". The confirm handler always parses these five
        // fields as numbers.
        jTextField7.setText(f.getRetailPrice() != null ? f.getRetailPrice().toString() : "0");
        jTextField8.setText(f.getCost() != null ? f.getCost().toString() : "0");
        jTextField9.setText(f.getVipPrice() != null ? f.getVipPrice().toString() : "0");
        jTextField10.setText(f.getWeixin() != null ? f.getWeixin().toString() : "0");
        jTextField11.setText(f.getDeduct() != null ? f.getDeduct().toString() : "0");
        // Each flag is compared against Utils.ONE, so a null flag shows as unchecked instead of
        // failing.
        jCheckBox1.setSelected(Utils.ONE.equals(f.getIscurrentPrices()));
        jCheckBox2.setSelected(Utils.ONE.equals(f.getIsweigh()));
        jCheckBox3.setSelected(Utils.ONE.equals(f.getForbiddiscount()));
        jCheckBox4.setSelected(Utils.ONE.equals(f.getIsprepare()));
        // The pre-order panel is visible only when pre-ordering is on; the listener set up in
        // contentPanel keeps it in step after that.
        jPanel8.setVisible(jCheckBox4.isSelected());
        if (jCheckBox4.isSelected()) {
            // Prepare way 0 selects jRadioButton1 and any other value selects jRadioButton2. When
            // pre-ordering is off, the radios keep the default from contentPanel (jRadioButton1),
            // so confirm then saves way 0.
            jRadioButton1.setSelected(Utils.ZERO.equals(f.getPrepareway()));
            jRadioButton2.setSelected(!jRadioButton1.isSelected());
        }
        jTextArea2.setText(f.getRemark());
        jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
        // The food image is loaded at 100 by 100; the layout also pins the label to 100 in both
        // directions.
        jLabel13.setIcon(JFoodButton.getFoodImage(f, 100, 100));
        jLabel13.setPreferredSize(new Dimension(100, 100));
        jLabel13.setMaximumSize(jLabel13.getSize());
        // Comma-joined apply-range codes, turned into the four checkboxes further down.
        String applyRange = f.getApplyRange();
        // 查询菜品大类
        List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
        // One option is built per big category, with the category id as its text value. bigIndex
        // stays 0 when no id matches, so the first category is shown.
        JOption[] categoryOptions = new JOption[foodCategoryBig.size()];
        int bigIndex = 0;
        for (int i = 0; i < foodCategoryBig.size(); i++) {
            JOption jOption = new JOption(foodCategoryBig.get(i).getName());
            jOption.setValue(foodCategoryBig.get(i).getId().toString());
            if (foodCategoryBig.get(i).getId() == f.getBigCategory()) {
                bigIndex = i;
            }
            categoryOptions[i] = jOption;
        }
        this.jComboBox1.setModel(categoryOptions);
        // The selection is set before the listener is attached, so loading does not fire it; the
        // subcategory combo is filled once by the code after the listener.
        this.jComboBox1.setSelectedIndex(bigIndex);
        // Whenever the big category selection changes, the subcategory combo is rebuilt from the
        // chosen category's id. Both combos are disabled at the end of the constructor.
        this.jComboBox1.addActionListener(e1 -> {
            //查询菜品小类
            int subIndex1 = 0;
            // The option value is the category id as text, set when the options were built.
            String id1 = jComboBox1.getSelectItemStringValue();
            List<FoodCategoryEntity> foodByCategory1 = GetSqlite.getFoodCategoryService().getFoodByCategory(Integer.valueOf(id1));
            jComboBox2.removeAll();
            JOption[] subOptions1 = new JOption[foodByCategory1.size()];
            for (int i1 = 0; i1 < foodByCategory1.size(); i1++) {
                JOption jOption1 = new JOption(foodByCategory1.get(i1).getName());
                jOption1.setValue(foodByCategory1.get(i1).getId().toString());
                if (foodByCategory1.get(i1).getId() == f.getBigCategory()) {
                    subIndex1 = i1;
                }
                subOptions1[i1] = jOption1;
            }
            jComboBox2.setModel(subOptions1);
            jComboBox2.setSelectedIndex(subIndex1);
        });
        // Initial fill of the subcategory combo from the big category selected above; subIndex
        // falls back to 0 when no row matches.
        int subIndex = 0;
        String id = jComboBox1.getSelectItemStringValue();
        // 根据ID 查询菜品子类
        List<FoodCategoryEntity> foodByCategory = GetSqlite.getFoodCategoryService().getFoodByCategory(Integer.valueOf(id));
        jComboBox2.removeAll();
        JOption[] subOptions = new JOption[foodByCategory.size()];
        for (int i = 0; i < foodByCategory.size(); i++) {
            JOption jOption = new JOption(foodByCategory.get(i).getName());
            jOption.setValue(foodByCategory.get(i).getId().toString());
            if (foodByCategory.get(i).getId() == f.getBigCategory()) {
                subIndex = i;
            }
            subOptions[i] = jOption;
        }
        this.jComboBox2.setModel(subOptions);
        this.jComboBox2.setSelectedIndex(subIndex);
        // 查询适用范围
        if (Utils.isNotEmpty(applyRange)) {
            if (applyRange.contains("TS")) {
                jCheckBox5.setSelected(true);
            } else {
                jCheckBox5.setSelected(false);
            }
            if (applyRange.contains("KC")) {
                jCheckBox6.setSelected(true);
            } else {
                jCheckBox6.setSelected(false);
            }
            if (applyRange.contains("WM")) {
                jCheckBox7.setSelected(true);
            } else {
                jCheckBox7.setSelected(false);
            }
            if (applyRange.contains("WX")) {
                jCheckBox8.setSelected(true);
            } else {
                jCheckBox8.setSelected(false);
            }
        } else {
            jCheckBox5.setSelected(true);
            jCheckBox6.setSelected(true);
            jCheckBox7.setSelected(true);
            jCheckBox8.setSelected(true);
        }
        //菜品是否开启
        if (f.getStatus().equals(0)) {
            jLabel16.setStatus(true);
        }
        //查询规格信息
        shopfoodSizeEntitieslist = GetSqlite.getFoodService().selectFoodSizeById(f.getId());
        // With zero sizes this is a zero-length array, giving an empty table.
        shopfoodSize = new Object[shopfoodSizeEntitieslist.size()][6];
        if (shopfoodSizeEntitieslist.size() > 0) {
            for (int i = 0; i < shopfoodSizeEntitieslist.size(); i++) {
                shopfoodSize[i][0] = shopfoodSizeEntitieslist.get(i).getTitle();
                shopfoodSize[i][1] = shopfoodSizeEntitieslist.get(i).getPackageQuantity();
                shopfoodSize[i][2] = shopfoodSizeEntitieslist.get(i).getCost();
                shopfoodSize[i][3] = shopfoodSizeEntitieslist.get(i).getRetailPrice();
                shopfoodSize[i][4] = shopfoodSizeEntitieslist.get(i).getVipPrice();
                shopfoodSize[i][5] = shopfoodSizeEntitieslist.get(i).getWeixin();
            }
        }
        // This replaces the model created in contentPanel. It keeps the default Object column
        // class, so cells the user edits come back as strings, and the confirm handler therefore
        // reads every cell through toString and Utils.parseBigDecimal. Only the name column is
        // locked, so sizes cannot be renamed here.
        jTable2.setModel(new DefaultTableModel(shopfoodSize,
                new String[]{I18n.t("规格名称"), I18n.t("包装数"), I18n.t("成本价"), I18n.t("零售价"), I18n.t("会员价"), I18n.t("扫码价")}) {
            boolean[] canEdit = new boolean[]{
                    false, true, true, true, true, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // 设置单元格居中
        jTable2.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                this.setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
        });
        // A click on the table prints the class of the active cell editor, if any, to standard
        // output; it changes no data.
        jTable2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Component editorComponent = jTable2.getEditorComponent();
                if (editorComponent != null) {
                    System.out.println(editorComponent.getClass());
                }
            }
        });
        //查询口味等相关信息
        shopFoodTasteEntitieslist = GetSqlite.getTasteService().selectByFoodId(f.getId());
        int tasteCount = 0;
        int sugarCount = 0;
        int temperatureCount = 0;
        int topCount = 0;
        int addCount = 0;
        int otherCount = 0;
        for (ShopFoodTasteEntity shopFoodTasteEntity : shopFoodTasteEntitieslist) {
            // A missing type is treated as 0, the plain taste type. Types outside 0 to 5 match no
            // case, so they are neither shown nor saved.
            Integer type = shopFoodTasteEntity.getType() == null ? 0 : shopFoodTasteEntity.getType();
            switch (type) {
                //口味
                case 0:
                    tasteList.add(shopFoodTasteEntity);
                    // The array grows by one row. The old array is kept in variable, a new one of
                    // length count + 1 is allocated, and the old rows are copied across before the
                    // new name and price are written. On the first entry the old array is null,
                    // but the copy loop runs zero times. With three taste entries the array passes
                    // through lengths 1, 2 and 3.
                    variable = new Object[tasteCount][2];
                    variable = this.taste;
                    this.taste = new Object[tasteCount + 1][2];
                    for (int i = 0; i < tasteCount; i++) {
                        this.taste[i] = variable[i];
                    }
                    // Column 0 holds the option name and column 1 its price, matching the
                    // two-column taste tables.
                    this.taste[tasteCount][0] = shopFoodTasteEntity.getName();
                    this.taste[tasteCount][1] = shopFoodTasteEntity.getPrice();
                    tasteCount++;
                    break;
                //糖度
                case 1:
                    sugarList.add(shopFoodTasteEntity);
                    // Same one-row growth step as the taste case, here for type 1, as are the
                    // cases for types 2 to 5 below.
                    variable = new Object[sugarCount][2];
                    variable = this.sugar;
                    this.sugar = new Object[sugarCount + 1][2];
                    for (int i = 0; i < sugarCount; i++) {
                        this.sugar[i] = variable[i];
                    }
                    this.sugar[sugarCount][0] = shopFoodTasteEntity.getName();
                    this.sugar[sugarCount][1] = shopFoodTasteEntity.getPrice();
                    sugarCount++;
                    break;
                //温度
                case 2:
                    temperatureList.add(shopFoodTasteEntity);
                    variable = new Object[temperatureCount][2];
                    variable = this.temperature;
                    this.temperature = new Object[temperatureCount + 1][2];
                    for (int i = 0; i < temperatureCount; i++) {
                        this.temperature[i] = variable[i];
                    }
                    this.temperature[temperatureCount][0] = shopFoodTasteEntity.getName();
                    this.temperature[temperatureCount][1] = shopFoodTasteEntity.getPrice();
                    temperatureCount++;
                    break;
                //顶部
                case 3:
                    topList.add(shopFoodTasteEntity);
                    variable = new Object[topCount][2];
                    variable = this.top;
                    this.top = new Object[topCount + 1][2];
                    for (int i = 0; i < topCount; i++) {
                        this.top[i] = variable[i];
                    }
                    this.top[topCount][0] = shopFoodTasteEntity.getName();
                    this.top[topCount][1] = shopFoodTasteEntity.getPrice();
                    topCount++;
                    break;
                //加料
                case 4:
                    addList.add(shopFoodTasteEntity);
                    variable = new Object[addCount][2];
                    variable = this.add;
                    this.add = new Object[addCount + 1][2];
                    for (int i = 0; i < addCount; i++) {
                        this.add[i] = variable[i];
                    }
                    this.add[addCount][0] = shopFoodTasteEntity.getName();
                    this.add[addCount][1] = shopFoodTasteEntity.getPrice();
                    addCount++;
                    break;
                //其他
                case 5:
                    otherList.add(shopFoodTasteEntity);
                    variable = new Object[otherCount][2];
                    variable = this.other;
                    this.other = new Object[otherCount + 1][2];
                    for (int i = 0; i < otherCount; i++) {
                        this.other[i] = variable[i];
                    }
                    this.other[otherCount][0] = shopFoodTasteEntity.getName();
                    this.other[otherCount][1] = shopFoodTasteEntity.getPrice();
                    otherCount++;
                    break;
                default:
                    break;
            }
        }
        //加载口味类型栏位
        Component[] components = jTabbedPane1.getComponents();
        for (Component component : components) {
            if (component instanceof JPanel) {
                JPanel panel = (JPanel) component;
                String panelName = panel.getName();
                if (Utils.isNotEmpty(panelName)) {
                    // This relies on the structure built by getTasteTypePanel: the panel's first
                    // child is a scroll pane whose view is the table, and the table's name is the
                    // type number as text.
                    JScrollPane scrollPane = (JScrollPane) panel.getComponents()[0];
                    java.awt.Component scrollPaneComponent = scrollPane.getViewport().getView();
                    JTable table = (JTable) scrollPaneComponent;
                    String name = table.getName();
                    if (Utils.isNotEmpty(name)) {
                        // The array is chosen by the table's type name. "0", and any name not
                        // listed, falls back to taste, in the same branch order the confirm
                        // handler uses.
                        Object[][] data = this.taste;
                        if ("1".equals(name)) {
                            data = this.sugar;
                        } else if ("2".equals(name)) {
                            data = this.temperature;
                        } else if ("3".equals(name)) {
                            data = this.top;
                        } else if ("4".equals(name)) {
                            data = this.add;
                        } else if ("5".equals(name)) {
                            data = this.other;
                        }
                        // The first column header repeats the type name shown on the tab.
                        String[] tasteColumnNames = new String[]{panelName, I18n.t("价格")};
                        // Like the size table, this model has no column-class override, so edited
                        // prices are stored as strings. Only the price column is editable.
                        table.setModel(new DefaultTableModel(data, tasteColumnNames) {
                            boolean[] canEdit = new boolean[]{
                                    false, true
                            };

                            @Override
                            public boolean isCellEditable(int rowIndex, int columnIndex) {
                                return canEdit[columnIndex];
                            }
                        });
                    }
                }
            }
        }
        //默认不可修改
        Stream.of(jTextField1, jTextField2, jTextField3, jTextField4, jTextField5, jTextField6, jTextArea2, jComboBox1, jComboBox2
        ).forEach(j -> j.setEnabled(false));
        Stream.of(jCheckBox1, jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8, jRadioButton1, jRadioButton2
        ).forEach(k -> k.setEnabled(false));
        // The dialog is shown as the constructor's last step, after all data is in place.
        this.setVisible(true);
    }

    /**
     * 加载对话框
     */
    public static void loadDialog(FoodDto f) {
        // Constructing the dialog is enough to show it, because the constructor ends with
        // setVisible; the instance is not kept.
        new FoodEditDialog(f);
    }

    /**
     * Creates every component, the tabs and the button actions. The constructor body uses these
     * fields, so this has to have run before it does. Tabs come in this order: food info, sizes,
     * then one per entry of typeList in list order.
     */
    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jTextField2 = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextField3 = new JTextField();
        jTextField4 = new JTextField();
        jLabel5 = new JLabel();
        jlbSunCategory = new JLabel();
        jLabel6 = new JLabel();
        jTextField5 = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jTextField7 = new JTextField();
        jTextField8 = new JTextField();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jTextField9 = new JTextField();
        jTextField10 = new JTextField();
        jLabel11 = new JLabel();
        jTextField11 = new JTextField();
        jComboBox1 = new JComboBox<>();
        jComboBox2 = new JComboBox<>();
        jCheckBox1 = new JCheckBox();
        jPanel7 = new JPanel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jCheckBox4 = new JCheckBox();
        jPanel8 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jLabel14 = new JLabel();
        jTextField6 = new JTextField();
        jLabel15 = new JLabel();
        jLabel16 = new JToggleButton();
        jLabel17 = new JLabel();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        jCheckBox7 = new JCheckBox();
        jCheckBox8 = new JCheckBox();
        jLabel18 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable2 = new JTable();
        jPanel1 = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton();
        buttonGroup1 = new ButtonGroup();
        // Tabs sit on the left, use the custom tab UI and do not take focus.
        jTabbedPane1.setUI(new CustomTabbedPaneUI());
        jTabbedPane1.setFocusable(false);
        jTabbedPane1.setTabPlacement(JTabbedPane.LEFT);
        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(I18n.t("菜品编号:"));
        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(I18n.t("菜品名称:"));
        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText(I18n.t("条形码:"));
        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText(I18n.t("拼音简码:"));
        jLabel5.setFont(FontConfig.baseFont_14);
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText(I18n.t("菜品大类:"));
        jlbSunCategory.setFont(FontConfig.baseFont_14);
        jlbSunCategory.setHorizontalAlignment(SwingConstants.RIGHT);
        jlbSunCategory.setText(I18n.t("菜品小类:"));
        jLabel6.setFont(FontConfig.baseFont_14);
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText(I18n.t("单位:"));
        jLabel7.setFont(FontConfig.baseFont_14);
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText(I18n.t("成本价:"));
        jLabel8.setFont(FontConfig.baseFont_14);
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText(I18n.t("零售价:"));
        jLabel9.setFont(FontConfig.baseFont_14);
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText(I18n.t("扫码价:"));
        jLabel10.setFont(FontConfig.baseFont_14);
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText(I18n.t("会员价:"));
        jLabel11.setFont(FontConfig.baseFont_14);
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText(I18n.t("提成:"));
        // Placeholder options until the constructor sets the real category lists.
        jComboBox1.setModel(new JOption(I18n.t("请选择")));
        jComboBox2.setModel(new JOption(I18n.t("请选择")));
        jCheckBox1.setText(I18n.t("时价菜"));
        // Left column of the info tab. Each row pairs a 70-wide label with a 180-wide field,
        // except the retail price row, where the field shares the row with the current-price
        // checkbox.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jlbSunCategory, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField7).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jCheckBox1)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jTextField11, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // The vertical group sets the on-screen row order: code, name, pinyin, barcode, unit, big
        // category, subcategory, retail, cost, VIP, scan price and commission, which differs from
        // the order in the horizontal group.
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jComboBox1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jlbSunCategory, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jComboBox2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE).addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jLabel12.setFont(FontConfig.baseFont_14);
        jLabel12.setText(I18n.t("菜品图片:"));
        jCheckBox2.setFont(FontConfig.baseFont_14);
        jCheckBox2.setText(I18n.t("启用称重"));
        jCheckBox3.setFont(FontConfig.baseFont_14);
        jCheckBox3.setText(I18n.t("本菜品禁止折扣"));
        jCheckBox4.setFont(FontConfig.baseFont_14);
        jCheckBox4.setText(I18n.t("启用开台预点"));
        // Shows or hides the pre-order options as the checkbox changes. The checkbox is disabled
        // after loading, so in practice the panel keeps the state set from f.
        jCheckBox4.addActionListener(e -> jPanel8.setVisible(jCheckBox4.isSelected()));
        jRadioButton1.setText(I18n.t("按顾客人数"));
        // Both radios share buttonGroup1, so selecting one clears the other; jRadioButton1 starts
        // selected.
        jRadioButton1.setSelected(true);
        buttonGroup1.add(jRadioButton1);
        jRadioButton2.setText(I18n.t("固定数量"));
        buttonGroup1.add(jRadioButton2);
        jLabel14.setText(I18n.t("数量:"));
        // Pre-order panel holding the two mode radios and the quantity field.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel8Layout.createSequentialGroup().addGap(40, 40, 40).addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jRadioButton1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addComponent(jRadioButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addContainerGap(26, Short.MAX_VALUE)));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel8Layout.createSequentialGroup().addContainerGap().addGroup(jPanel8Layout.createParallelGroup(Alignment.TRAILING).addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGroup(Alignment.LEADING, jPanel8Layout.createSequentialGroup().addComponent(jRadioButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jRadioButton2, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jLabel15.setFont(FontConfig.baseFont_14);
        jLabel15.setText(I18n.t("开启菜品:"));
        jLabel17.setFont(FontConfig.baseFont_14);
        jLabel17.setText(I18n.t("适用范围:"));
        jCheckBox5.setText(I18n.t("堂食"));
        jCheckBox6.setText(I18n.t("快餐"));
        jCheckBox7.setText(I18n.t("外卖"));
        jCheckBox8.setText(I18n.t("扫码点餐"));
        jLabel18.setFont(FontConfig.baseFont_14);
        jLabel18.setText(I18n.t("备注:"));
        jTextArea2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jTextArea2.setLineWrap(true);
        jTextArea2.setWrapStyleWord(true);
        jScrollPane2.setViewportView(jTextArea2);
        // Right column of the info tab: image and remark side by side, then the three flag
        // checkboxes, the pre-order panel, the on/off toggle and the four apply-range checkboxes.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false).addGroup(jPanel7Layout.createSequentialGroup().addComponent(jCheckBox5).addGap(18, 18, 18).addComponent(jCheckBox6).addGap(18, 18, 18).addComponent(jCheckBox7).addGap(18, 18, 18).addComponent(jCheckBox8)).addGroup(jPanel7Layout.createSequentialGroup().addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel13, 100, 100, 100).addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))).addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel7Layout.createSequentialGroup().addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel16)).addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCheckBox4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCheckBox3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCheckBox2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel13, 100, 100, 100).addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 100, 100)).addGap(14, 14, 14).addComponent(jCheckBox2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(jCheckBox3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addGap(13, 13, 13).addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE).addComponent(jCheckBox5).addComponent(jCheckBox6).addComponent(jCheckBox7).addComponent(jCheckBox8)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The info tab places the two columns side by side, the right one 305 wide.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE).addContainerGap(14, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jTabbedPane1.addTab(I18n.t("菜品信息"), jPanel2);
        // Initial size table model with Double column classes. The constructor later sets a new
        // model after loading sizes, and that model keeps only the locked name column.
        jTable2.setModel(new DefaultTableModel(shopfoodSize,
                new String[]{I18n.t("规格名称"), I18n.t("包装数"), I18n.t("成本价"), I18n.t("零售价"), I18n.t("会员价"), I18n.t("扫码价")}) {
            Class[] types = new Class[]{
                    String.class, Double.class, Double.class, Double.class, Double.class, Double.class
            };
            boolean[] canEdit = new boolean[]{
                    false, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable2.setRowHeight(30);
        jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is off, so dragging a header cannot change the column order on screen.
        jTable2.getTableHeader().setReorderingAllowed(false);
        jTable2.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
        jTable2.setGridColor(App.Swing.BORDER_COLOR);
        jTable2.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
        jScrollPane1.setViewportView(jTable2);
        // Column widths are fixed; the guard skips this step when the model has no columns.
        if (jTable2.getColumnModel().getColumnCount() > 0) {
            jTable2.getColumnModel().getColumn(0).setResizable(false);
            jTable2.getColumnModel().getColumn(1).setResizable(false);
            jTable2.getColumnModel().getColumn(1).setHeaderValue(I18n.t("包装数"));
            jTable2.getColumnModel().getColumn(2).setResizable(false);
            jTable2.getColumnModel().getColumn(3).setResizable(false);
            jTable2.getColumnModel().getColumn(3).setHeaderValue(I18n.t("零售价"));
            jTable2.getColumnModel().getColumn(4).setResizable(false);
            jTable2.getColumnModel().getColumn(4).setHeaderValue(I18n.t("会员价"));
            jTable2.getColumnModel().getColumn(5).setResizable(false);
            jTable2.getColumnModel().getColumn(5).setHeaderValue(I18n.t("扫码价"));
        }
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE).addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE).addContainerGap()));
        jTabbedPane1.addTab(I18n.t("规格信息"), jPanel4);
        // One tab per taste type. The panel is named after the type's name and its table after the
        // type number, and the constructor and confirm handler find and route each table only
        // through these two names.
        for (TasteTypeEntity tasteTypeEntity : typeList) {
            String name = tasteTypeEntity.getName();
            Integer type = tasteTypeEntity.getType();
            JPanel tastePanel = getTasteTypePanel(name, String.valueOf(type));
            jTabbedPane1.addTab(name, tastePanel);
        }
        // Cancel closes the dialog without saving anything.
        btnCancel.addActionListener(e -> this.dispose());
        // Confirm disables the button and shows a spinner, then saves on a pool thread so the
        // network call does not block the UI. The success, failure and exception paths each
        // restore the button on the event thread.
        btnConfirm.addActionListener((e) -> {
            btnConfirm.setEnabled(false);
            btnConfirm.setText("");
            ImageIcon imageIcon = new ImageIcon(FoodEditDialog.class.getResource("/images/loading-1.gif"));
            btnConfirm.setIcon(imageIcon);
            // From here on the code runs on a ThreadPool thread, and Swing state is touched only
            // through invokeAndWait and invokeLater.
            ThreadPool.execute(() -> {
                try {
                    YunFood yunFood = new YunFood();
                    // Filled inside the event-thread block and read afterwards on this thread,
                    // which is why it is declared out here.
                    List<ShopFoodTasteEntity> shopFoodTasteEntities = new ArrayList<>();
                    // Form values are read on the Swing event thread.
                    SwingUtilities.invokeAndWait(() -> {
                    // The range string is rebuilt from the checkboxes in the fixed order TS, KC,
                    // WM, WX.
                    String applyRange = "";
                    List<String> strings = new ArrayList<>();
                    if (jCheckBox5.isSelected()) {
                        strings.add("TS");
                    }
                    if (jCheckBox6.isSelected()) {
                        strings.add("KC");
                    }
                    if (jCheckBox7.isSelected()) {
                        strings.add("WM");
                    }
                    if (jCheckBox8.isSelected()) {
                        strings.add("WX");
                    }
                    // The codes are joined with commas, with no comma after the last one. For
                    // example, jCheckBox5 and jCheckBox7 checked give "TS,WM", a single code
                    // stands alone, and no codes give an empty string.
                    if (strings.size() > 0) {
                        for (int i = 0; i < strings.size(); i++) {
                            if (i == strings.size() - 1) {
                                applyRange = applyRange.concat(strings.get(i));
                            } else {
                                applyRange = applyRange.concat(strings.get(i)).concat(",");
                            }
                        }
                    }
                    // The id comes from the component name set in the constructor.
                    yunFood.setId(Integer.valueOf(jTextField1.getName()));
                    // Each price goes from text to Double to BigDecimal, so "12.5" becomes 12.5.
                    // Empty or non-numeric text throws here; invokeAndWait wraps the exception,
                    // and the catch below reports that the update failed.
                    yunFood.setRetailPrice(BigDecimal.valueOf(Double.valueOf(jTextField7.getText())));
                    yunFood.setCost(BigDecimal.valueOf(Double.valueOf(jTextField8.getText())));
                    yunFood.setVipPrice(BigDecimal.valueOf(Double.valueOf(jTextField9.getText())));
                    yunFood.setWeixin(BigDecimal.valueOf(Double.valueOf(jTextField10.getText())));
                    yunFood.setApplyRange(applyRange);
                    // Toggle ON saves status 0, matching the rule used when loading.
                    yunFood.setStatus(jLabel16.isON() ? 0 : 1);
                    yunFood.setForbiddiscount(jCheckBox3.isSelected() ? 1 : 0);
                    yunFood.setIsweigh(jCheckBox2.isSelected() ? 1 : 0);
                    yunFood.setIsprepare(jCheckBox4.isSelected() ? 1 : 0);
                    yunFood.setIscurrentPrices(jCheckBox1.isSelected() ? 1 : 0);
                    // Only the commission field treats empty text as 0; the four price fields
                    // above do not.
                    yunFood.setDeduct(BigDecimal.valueOf(Double.valueOf(Utils.isEmpty(jTextField11.getText()) ? "0" : jTextField11.getText())));
                    // jRadioButton1 saves 0, jRadioButton2 saves 1.
                    yunFood.setPrepareway(jRadioButton1.isSelected() ? 0 : 1);
                    // Commits a cell that is still being edited into the model; otherwise the
                    // value being typed would not be read.
                    if (jTable2.getEditingRow() > -1) {
                        jTable2.getCellEditor().stopCellEditing();
                    }
                    TableModel model = jTable2.getModel();
                    List<ShopfoodSizeEntity> shopfoodSizeEntities = new ArrayList<>();
                    // Rows with a null name are skipped, and each size id comes from the loaded
                    // list at the same index. A null quantity becomes 1 and a null price 0. No
                    // title is set, since the name column cannot be edited.
                    for (int i = 0; i < model.getRowCount(); i++) {
                        if (model.getValueAt(i, 0) != null) {
                            ShopfoodSizeEntity shopfoodSizeEntity = new ShopfoodSizeEntity();
                            shopfoodSizeEntity.setId(shopfoodSizeEntitieslist.get(i).getId());
                            shopfoodSizeEntity.setPackageQuantity(model.getValueAt(i, 1) != null ? Utils.parseBigDecimal(model.getValueAt(i, 1).toString()) : BigDecimal.ONE);
                            shopfoodSizeEntity.setCost(model.getValueAt(i, 2) != null ? Utils.parseBigDecimal(model.getValueAt(i, 2).toString()) : BigDecimal.ZERO);
                            shopfoodSizeEntity.setRetailPrice(model.getValueAt(i, 3) != null ? Utils.parseBigDecimal(model.getValueAt(i, 3).toString()) : BigDecimal.ZERO);
                            shopfoodSizeEntity.setVipPrice(model.getValueAt(i, 4) != null ? Utils.parseBigDecimal(model.getValueAt(i, 4).toString()) : BigDecimal.ZERO);
                            shopfoodSizeEntity.setWeixin(model.getValueAt(i, 5) != null ? Utils.parseBigDecimal(model.getValueAt(i, 5).toString()) : BigDecimal.ZERO);
                            shopfoodSizeEntities.add(shopfoodSizeEntity);
                        }
                    }
                    yunFood.setShopfoodSizeEntities(shopfoodSizeEntities);
                    // Same tab walk as in the constructor, this time collecting the taste rows as
                    // edited.
                    Component[] components = jTabbedPane1.getComponents();
                    for (Component component : components) {
                        if (component instanceof JPanel) {
                            JPanel panel = (JPanel) component;
                            String panelName = panel.getName();
                            if (Utils.isNotEmpty(panelName)) {
                                JScrollPane scrollPane = (JScrollPane) panel.getComponents()[0];
                                java.awt.Component scrollPaneComponent = scrollPane.getViewport().getView();
                                JTable table = (JTable) scrollPaneComponent;
                                String name = table.getName();
                                // Replaced below by the per-type list that matches the table's
                                // name.
                                List<ShopFoodTasteEntity> list = new ArrayList<>();//具体的口味类型
                                if (Utils.isNotEmpty(name)) {
                                    // Commits an open edit in this table before its cells are
                                    // read.
                                    if (table.getEditingRow() > -1) {
                                        table.getCellEditor().stopCellEditing();
                                    }
                                    // Same name-to-type routing as at load time, so each table is
                                    // paired with the list its rows were built from.
                                    if ("1".equals(name)) {
                                        list = sugarList;
                                    } else if ("2".equals(name)) {
                                        list = temperatureList;
                                    } else if ("3".equals(name)) {
                                        list = topList;
                                    } else if ("4".equals(name)) {
                                        list = addList;
                                    } else if ("5".equals(name)) {
                                        list = otherList;
                                    } else {
                                        list = tasteList;
                                    }
                                }
                                // Row i's id comes from element i of the matching list, and the
                                // type is parsed back from the table name. Rows with a null name
                                // are skipped.
                                for (int i = 0; i < table.getRowCount(); i++) {
                                    if (table.getValueAt(i, 0) != null) {
                                        ShopFoodTasteEntity shopFoodTasteEntity = new ShopFoodTasteEntity();
                                        shopFoodTasteEntity.setId(list.get(i).getId());
                                        shopFoodTasteEntity.setName(table.getValueAt(i, 0).toString());
                                        // String.valueOf turns the cell into text whether it holds
                                        // the loaded price object or a string the user typed.
                                        shopFoodTasteEntity.setPrice(Utils.parseBigDecimal(String.valueOf(table.getValueAt(i, 1))));
                                        shopFoodTasteEntity.setType(Utils.parseInteger(name));
                                        shopFoodTasteEntities.add(shopFoodTasteEntity);
                                    }
                                }
                            }
                        }
                    }
                    yunFood.setShopFoodTasteEntities(shopFoodTasteEntities);
                    });
                    // The remote save runs off the event thread. Only the exact reply "success"
                    // counts; any other reply takes the failure branch.
                    String s = YunUtils.editFood(yunFood);
                    if ("success".equals(s)) {
                        // Local SQLite is written only after the remote save succeeds: the food
                        // row first, then each size, then each taste option, all with the values
                        // just sent.
                        GetSqlite.getFoodService().updateByPrimaryKey(yunFood);
                        List<ShopfoodSizeEntity> shopfoodSizeEntities1 = yunFood.getShopfoodSizeEntities();
                        if (shopfoodSizeEntities1.size() > 0) {
                            for (ShopfoodSizeEntity size : shopfoodSizeEntities1) {
                                GetSqlite.getFoodService().updateFoodSizeById(size);
                            }
                        }
                        if (shopFoodTasteEntities.size() > 0) {
                            for (ShopFoodTasteEntity tast : shopFoodTasteEntities) {
                                GetSqlite.getFoodService().updateFoodTasteByid(tast);
                            }
                        }

                        // Success work on the event thread: a message, then a button reset and
                        // dispose. The operation log is queued as its own later event and reads
                        // the name field, which is disabled and so still holds the loaded name.
                        SwingUtilities.invokeLater(() -> {
                        MessageDialog.show(I18n.t("更新成功"));
                        SwingUtilities.invokeLater(() -> {
                            Common.addOperateLog(9, "编辑门店菜品", null, Session.getUserId(), null, String.format(I18n.t("编辑门店菜品《%s》成功"), jTextField2.getText()), null);
                        });
                        btnConfirm.setIcon(null);
                        btnConfirm.setText(I18n.t("确定"));
                        btnConfirm.setEnabled(true);
                        dispose();
                        });
                        // A separate queued event reloads the food panels after the success event.
                        SwingUtilities.invokeLater(() -> {
                            FoodInfoPanel.reloadAll();
                            Session.loadSelectFoodsPanel();
                        });
                    } else {
                        // For any other reply the dialog stays open with the user's edits, and the
                        // button is restored so the save can be tried again.
                        SwingUtilities.invokeLater(() -> {
                        MessageDialog.show(I18n.t("更新失败"));
                        btnConfirm.setIcon(null);
                        btnConfirm.setText(I18n.t("确定"));
                        btnConfirm.setEnabled(true);
                        });
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    SwingUtilities.invokeLater(() -> {
                        MessageDialog.show(I18n.t("更新失败"));
                        btnConfirm.setIcon(null);
                        btnConfirm.setText(I18n.t("确定"));
                        btnConfirm.setEnabled(true);
                    });
                }
            });
        });
        // Button bar with confirm and cancel at the right edge, each 80 wide.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE).addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // The tabbed pane is fixed at 820 by 535, above the button bar.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 820, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)));
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 535, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        return contentPanel;
    }


    /**
     * 动态添加口味面板
     *
     * @param typeName 口味名称
     * @param type     口味类型
     * @return 口味面板
     */
    private JPanel getTasteTypePanel(String typeName, String type) {
        // Builds a taste tab whose panel name is typeName and whose table name is type. The
        // constructor later replaces the one-row placeholder model with the loaded rows for that
        // type.
        JTable jTable3 = new JTable();
        JScrollPane jScrollPane3 = new JScrollPane();
        JPanel panel = new JPanel();
        panel.setName(typeName);
        // Renderers are keyed by class, not by model, so centering set here survives the model
        // replacements that follow.
        setTableColumnCenter(jTable3);
        // Placeholder model: one empty row, a String name column and a Double price column, with
        // only the price editable.
        jTable3.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null}
                },
                new String[]{typeName, I18n.t("价格")}
        ) {
            Class[] types = new Class[]{
                    String.class, Double.class
            };
            boolean[] canEdit = new boolean[]{
                    false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // The type number as text; both the loading and the saving loops branch on this name.
        jTable3.setName(type);
        jTable3.setRowHeight(30);
        // With reordering off, view column 0 stays the name and column 1 the price when the
        // confirm handler reads cells by view index.
        jTable3.getTableHeader().setReorderingAllowed(false);
        jTable3.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
        jTable3.setGridColor(App.Swing.BORDER_COLOR);
        // Installs a fresh header renderer of the same kind, replacing the one set in
        // setTableColumnCenter.
        jTable3.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
        jScrollPane3.setViewportView(jTable3);
        if (jTable3.getColumnModel().getColumnCount() > 0) {
            jTable3.getColumnModel().getColumn(0).setResizable(false);
            jTable3.getColumnModel().getColumn(1).setResizable(false);
        }
        // Same scroll-pane layout as the size tab, so the panel's first child is the scroll pane
        // that the tab walks expect.
        GroupLayout jPanel5Layout = new GroupLayout(panel);
        panel.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
                                .addContainerGap())
        );
        return panel;
    }

    /**
     * Header renderer used by the size and taste tables: centered gray text with 9 pixels of
     * padding above and below.
     */
    class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

        public HeaderTableCellRenderer() {
            setHorizontalAlignment(CENTER);
            setForeground(Color.GRAY);
            setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The header value is turned into text by Utils.toString and passed through I18n.t
            // each time the header is painted.
            setText(I18n.t(Utils.toString(value)));
            return this;
        }
    }

    /**
     * Centers the body cells and headers of a table. The renderer is also registered for
     * Double.class because JTable has its own default Double renderer, which would otherwise
     * right-align the price column while its class is Double.
     */
    public void setTableColumnCenter(JTable table) {
        //创建一个表格内容的渲染器，并设置其渲染时的内容居中
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(JLabel.CENTER);//内容居中显示
        table.setDefaultRenderer(Object.class, r);//对所有类型数据均按此设定渲染居中
        table.setDefaultRenderer(Double.class, r);
        HeaderTableCellRenderer hr = new HeaderTableCellRenderer();
        hr.setHorizontalAlignment(JLabel.CENTER);
        table.getTableHeader().setDefaultRenderer(hr);
    }
}
