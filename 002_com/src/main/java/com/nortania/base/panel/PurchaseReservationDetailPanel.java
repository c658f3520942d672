/*
 * Edits a single purchase or sales reservation order in Swing, switching labels, prices and
 * company lists on the static type. type must be set before instance() first builds the panel, and
 * initComponents then calls load(). load(Long) rebuilds the goods lookup maps, the suggested
 * restock quantities and the company list, then fetches an order or starts a blank one. Goods from
 * the barcode field, the selection dialog, the scan dialog and the restock action pass through
 * conveToDeleteDto into addApplicationDetail, which merges them by goods id into the order's
 * detail list. OperateTable redraws from that list and writes cell edits back to it by row index.
 * Buttons dispatch on their component name to new, save, review, scan and print actions.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.PurchaseReservationSynchronized;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.GoodsDataImportDialog;
import com.nortania.acumen.dialog.GoodsScanDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectGoodsDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CompanyInfoDto;
import com.nortania.acumen.dto.FoodSalesVolumeDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.PurchaseReservationDetailDto;
import com.nortania.acumen.dto.PurchaseReservationDto;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JCopyLabel;
import com.nortania.swing.JOption;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.CustomComboBoxUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A single shared instance is handed out by instance(). The order held in purchaseReservation is
 * the one model that the table, the totals label and the save and print actions all read.
 */
public class PurchaseReservationDetailPanel extends JPanel {
    public static final String COMPONENT_NAME = "PurchaseReservationDetailPanel";
    public static final String SUPPLIER_NAME = I18n.t("请选择供应商");
    public static final String COMPANY_AME = I18n.t("请选择客户");
    /**
     * Read in initComponents, load, conveToDeleteDto and the save action, so it must be set before
     * the first instance() call. Changing it later only takes effect on the next load(), and it
     * decides whether purchase or sales prices are used.
     */
    public static PurchaseReservationType type;
    /**
     * Lazily created by instance() and then reused, so every caller shares one panel and its order
     * state.
     */
    private static PurchaseReservationDetailPanel purchaseReservationDetailPanel;
    /**
     * Holds the goods picked in the barcode field until Enter in the quantity field turns it into
     * a detail line. clearGoodsCache resets it to null.
     */
    private static GoodsStockDto goodsCache;
    /**
     * The order being edited. Its detail list is indexed exactly like the table rows, which the
     * table listener and the row-removal editor rely on.
     */
    private PurchaseReservationDto purchaseReservation;
    /**
     * Goods by id, built in load() from the stock list with later duplicates replacing earlier
     * ones. It feeds the FoodEntity conversion, the restock lookup and the remaining stock used
     * for proposals.
     */
    private Map<Long, GoodsStockDto> goodsIdMap;
    /**
     * Goods by barcode, used by the scan dialog both as the set of known barcodes and to resolve a
     * scanned barcode to goods.
     */
    private Map<String, GoodsStockDto> goodsDataKey;
    /**
     * Goods keyed by "code,barcode,pinyin" joined with commas, so a substring typed in the barcode
     * field can match any of the three parts.
     */
    private Map<String, GoodsStockDto> goodsContentKey;
    /**
     * Per-goods sales figures and suggested restock quantity, keyed by goods id and filled in
     * load().
     */
    private Map<Long, SalesVolume> goodsSalesData;
    /**
     * Maps the displayed company name to its id, with the placeholder text mapped to 0. The save
     * and print actions look the selected name up here, and a repeated company name keeps the id
     * put last.
     */
    private Map<String, Long> companyMap;
    private JComboBox cmbHandleEmployee;
    private javax.swing.JComboBox<Object> cmbCompanyId;
    private JComboBox cmbWarehouseKeeper;
    private JPanel contentPanel;
    private JPanel operateButtonPanel;
    private OperateTable tbGoodsItems;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JCopyLabel lblPurchaseEmployee;
    private JCopyLabel lblReviewEmployee;
    private JCopyLabel lblReviewTime;
    private JLabel lblTotalInfo;
    private JCopyLabel lblWaterCode;
    private JTextField txtBarcode;
    private JTextField txtPrice;
    private JTextField txtQuantity;

    public PurchaseReservationDetailPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        this.initComponents();
    }

    /**
     * Not synchronized, so it assumes calls from the Swing event thread. The first call builds the
     * whole UI and loads data using the current type.
     */
    public static PurchaseReservationDetailPanel instance() {
        if (purchaseReservationDetailPanel == null) {
            purchaseReservationDetailPanel = new PurchaseReservationDetailPanel();
        }
        return purchaseReservationDetailPanel;
    }

    /**
     * Builds the buttons, the company combo, the employee combos, the table and the entry fields,
     * lays them out, adds the navigation bar and content, then loads data and binds the entry
     * listeners.
     */
    private void initComponents() {

        contentPanel = new JPanel();
        operateButtonPanel = new JPanel();
        JLabel jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        JLabel jLabel6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tbGoodsItems = new OperateTable();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel10 = new JLabel();
        lblWaterCode = new JCopyLabel();
        lblReviewTime = new JCopyLabel();
        lblReviewEmployee = new JCopyLabel();
        lblPurchaseEmployee = new JCopyLabel();
        JLabel jLabel5 = new JLabel();
        cmbHandleEmployee = new JComboBox<>();
        JLabel jLabel7 = new JLabel();
        cmbWarehouseKeeper = new JComboBox<>();
        jLabel1 = new JLabel();
        txtBarcode = new JTextField();
        jLabel4 = new JLabel();
        txtQuantity = new JTextField();
        jLabel9 = new JLabel();
        jSeparator1 = new JSeparator();
        txtPrice = new JTextField();
        lblTotalInfo = new JLabel();

        operateButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        // Each row is button text then component name. OperateActionListener switches on the name,
        // so a name here must match a case label there.
        String[][] operateProp = new String[][]{{I18n.t("新单"), "newOrder", ""},
                {I18n.t("商品"), "commodity", ""},
                {I18n.t("保存"), "savePurchase", ""},
                {I18n.t("审核"), "review", ""},
                {I18n.t("扫描"), "scanGoods", ""},
                {I18n.t("打印"), "printOrder", ""}};
        ActionListener operateListener = new OperateActionListener();
        int propIndex = 0;
        for (String[] btnVal : operateProp) {
            // Reset per row so the text and name are read from positions 0 and 1 of every row.
            propIndex = 0;
            JButton btn = new JButton();
            btn.setText(btnVal[propIndex++]);
            btn.setName(btnVal[propIndex++]);
            btn.setBorder(App.Swing.BUTTON_BORDER);
            btn.setBackground(Color.WHITE);
            btn.setPreferredSize(new Dimension(80, 35));
            btn.addActionListener(operateListener);
            operateButtonPanel.add(btn);
        }

        // Seeded with the placeholder at id 0. Supplier lists are requested with 0 and customer
        // lists with 1.
        companyMap = new HashMap<>();
        if (type.equals(PurchaseReservationType.Purchase)) {
            jLabel2.setText(I18n.t("供应商:"));
            companyMap.put(SUPPLIER_NAME, 0L);
            StockSynchronized.getCompanyInfo(0).stream().map((s) -> companyMap.put(s.getCompanyName(), s.getId()));
        } else if (type.equals(PurchaseReservationType.Sales)) {
            jLabel2.setText(I18n.t("客户:"));
            companyMap.put(COMPANY_AME, 0L);
            StockSynchronized.getCompanyInfo(1).stream().map((s) -> companyMap.put(s.getCompanyName(), s.getId()));
        }
        Object[] objects = companyMap.keySet().toArray();
        cmbCompanyId = new javax.swing.JComboBox<>(objects);
        cmbCompanyId.setEditable(true);
        cmbCompanyId.setUI(new CustomComboBoxUI());
        cmbCompanyId.setOpaque(true);
        cmbCompanyId.setBackground(Color.WHITE);
        cmbCompanyId.setFont(App.Swing.COMMON_FONT);
        cmbCompanyId.setMaximumRowCount(10);
        // Pressing Enter in the editable company combo searches companies of the current kind by
        // the typed text. It replaces the combo items with the matches and selects the first, or
        // shows a not-found message and leaves the items as they were.
        cmbCompanyId.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The editor text is taken instead of the selected item, so whatever the user
                    // typed becomes the search term.
                    String selectedItem = (String) (cmbCompanyId.getEditor().getItem());
                    if (type.equals(PurchaseReservationType.Purchase)) {
                        jLabel2.setText(I18n.t("供应商:"));
                        List<CompanyInfoDto> companyInfo = StockSynchronized.getCompanyInfo(0, selectedItem);
                        if (Utils.isNotEmpty(companyInfo)) {
                            // companyMap is not changed here, so the save action resolves a chosen
                            // name's id from the map built in load().
                            cmbCompanyId.removeAllItems();
                            for (CompanyInfoDto companyInfoDto : companyInfo) {
                                cmbCompanyId.addItem(companyInfoDto.getCompanyName());
                            }
                            cmbCompanyId.setSelectedItem(companyInfo.get(0).getCompanyName());
                        } else {
                            MessageDialog.show(I18n.t("未找到该代理商"));
                        }
                    } else if (type.equals(PurchaseReservationType.Sales)) {
                        jLabel2.setText(I18n.t("客户:"));
                        List<CompanyInfoDto> companyInfo = StockSynchronized.getCompanyInfo(1, selectedItem);
                        if (Utils.isNotEmpty(companyInfo)) {
                            cmbCompanyId.removeAllItems();
                            for (CompanyInfoDto companyInfoDto : companyInfo) {
                                cmbCompanyId.addItem(companyInfoDto.getCompanyName());
                            }
                            cmbCompanyId.setSelectedItem(companyInfo.get(0).getCompanyName());
                        } else {
                            MessageDialog.show(I18n.t("未找到该客户"));
                        }
                    }
                }
            }
        });

        jLabel3.setText(I18n.t("采购订货单："));
        jLabel6.setText(I18n.t("审核时间："));

        jScrollPane1.setViewportView(tbGoodsItems);
        jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);

        jLabel8.setText(I18n.t("审核："));
        jLabel10.setText(I18n.t("制单："));
        jLabel5.setText(I18n.t("经手人："));
        jLabel7.setText(I18n.t("仓管："));
        // A "please choose" option with value Utils.ZERO comes first, followed by users whose shop
        // id equals the session shop. That first option is why the save action copies an employee
        // only when the selected index is above 0.
        JOption[] options = Stream.concat(Stream.of(new JOption(I18n.t("请选择"), Utils.ZERO)),
                        GetSqlite.getUserService().selectAll().stream().filter(s -> Session.getShopId().equals(s.getShopid())).map(s -> new JOption(s.getNickname(), s.getId())))
                .toArray(JOption[]::new);
        // Both combos get the same option array, so their indexes line up with the same users.
        Stream.of(new JComboBox[]{cmbHandleEmployee, cmbWarehouseKeeper}).forEach(c -> c.setModel(options));
        Stream.of(new JCopyLabel[]{lblPurchaseEmployee, lblReviewEmployee, lblReviewTime, lblWaterCode}).forEach(c -> {
            c.setBorder(App.Swing.BOMMON_BORDER);
            c.setHorizontalAlignment(JLabel.CENTER);
        });

        jLabel1.setText(I18n.t("商品条码/编号/简码:"));
        jLabel4.setText(I18n.t("数量:"));
        jLabel9.setText(I18n.t("单价:"));
        // The price field and its label are hidden, so prices can only be changed in the table's
        // price column.
        jLabel9.setVisible(false);
        txtPrice.setVisible(false);

        lblTotalInfo.setFont(FontConfig.yaheiFont_14);

        // The rows from top to bottom are buttons, the company, order number and review time row,
        // the goods table, the entry row with totals pushed to the right, a separator, and the
        // reviewer, creator, handler and warehouse row.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(operateButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jSeparator1)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jScrollPane1)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                                .addComponent(jLabel2)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(cmbCompanyId, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel3)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(lblWaterCode, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel6)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(lblReviewTime, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                                .addComponent(jLabel8)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(lblReviewEmployee, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel10)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(lblPurchaseEmployee, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel5)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(cmbHandleEmployee, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel7)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(cmbWarehouseKeeper, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                                .addComponent(jLabel1)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel4)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(txtQuantity, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(jLabel9)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                                                                .addGap(0, 0, Short.MAX_VALUE))
                                                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                .addComponent(lblTotalInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addContainerGap())))
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(operateButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbCompanyId, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblWaterCode)
                                        .addComponent(lblReviewTime))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtQuantity, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(lblTotalInfo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblReviewEmployee, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblPurchaseEmployee)
                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbHandleEmployee)
                                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbWarehouseKeeper))
                                .addContainerGap())
        );

        // Added first, so it is component 0, which load() casts back to set the title.
        add(BackNavigationBarPanel.load("StockPanel", null), BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);

        //加载数据
        cmbCompanyId.getItemListeners()[0].itemStateChanged(new ItemEvent(cmbCompanyId, 0, cmbCompanyId.getSelectedItem(), ItemEvent.SELECTED));
        // This must run after the navigation bar is added, because load() reads getComponent(0) as
        // that bar.
        load();
        bindListeren();
    }

    //重新加载数据
    public void load() {
        // Sets the bar title and the order-number label for the current type, then clears to a new
        // order through load(null).
        String titleText = type.equals(PurchaseReservationType.Purchase) ? I18n.t("采购订货单") : I18n.t("销售订货单");
        BackNavigationBarPanel navigationBarPanel = (BackNavigationBarPanel) this.getComponent(0);
        navigationBarPanel.setTitle(titleText);
        jLabel3.setText(type.equals(PurchaseReservationType.Purchase) ? I18n.t("采购订货单") : I18n.t("销售订货单"));
        load(null);
    }

    //加载单据
    public void load(Long id) {
        // Quantity defaults to 1 so Enter in the quantity field adds one unit unless the user
        // types another value.
        txtQuantity.setText(Utils.ONE.toString());
        // Every load re-reads stock, so the lookup maps and remaining counts reflect the data at
        // the time of the call.
        List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
        companyMap = new HashMap<>();
        // In all three goods maps, a duplicate key keeps the goods that came later in the stock
        // list.
        goodsIdMap = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (r, r2) -> r2));
        goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e, (g, g2) -> g2));
        goodsContentKey = goodsStockList.stream().collect(Collectors.toMap(e -> Stream.of(e.getCode(), e.getBarcode(), e.getPinyin()).collect(Collectors.joining(",")), e -> e, (o1, o2) -> o2));

        // Calendar steps back 1 day for yesterday and then 6 more for upWeek. With today at day
        // 10, yesterday is day 9 and upWeek is day 3, one week before today, both formatted as
        // yyyy-MM-dd.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        now.add(Calendar.DATE, -6);
        String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(goodsIdMap.keySet());
        //建议补货数量：（除昨天外的销售数量之和/4）- 剩余可用库存
        goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
            SalesVolume sales = new SalesVolume();
            sales.setFoodId(e.getFoodId().longValue());
            // This is read before the removal below, which is why yesterday's count can be kept
            // even though the sum excludes it.
            sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
            sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));
            //去掉昨天的銷售數
            e.getSalesData().remove(yesterday);

            //剩余可用库存保证大于0
            BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
            // Dividing by 4.0 always ends in a finite decimal, so divide needs no rounding mode.
            // For example, remaining daily counts of 3, 5 and 6 sum to 14, 14 / 4.0 is 3.5,
            // HALF_UP gives 4, and with 1 unit in stock the proposal is 3. A stock of -2 counts as
            // 0, giving 4.
            BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values()).divide(BigDecimal.valueOf(4.0))
                    .setScale(0, RoundingMode.HALF_UP).subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO);
            sales.setProposalQuantity(proposalQuantity);

            return sales;
        }, (o1, o2) -> o1));
        // The combo items are added in list order, so index 0 is always the placeholder, which the
        // save and print checks depend on.
        companyMap.clear();
        cmbCompanyId.removeAllItems();
        if (type.equals(PurchaseReservationType.Purchase)) {
            companyMap.put(SUPPLIER_NAME, 0L);
            cmbCompanyId.addItem(SUPPLIER_NAME);
            List<CompanyInfoDto> companyInfo = StockSynchronized.getCompanyInfo(0);
            companyInfo.forEach(c -> cmbCompanyId.addItem(c.getCompanyName()));
            companyInfo.forEach(c -> {
                // The returned previous value is unused; put simply lets a later company with the
                // same name overwrite the id.
                Long l = companyMap.put(c.getCompanyName(), c.getId());
            });
        } else if (type.equals(PurchaseReservationType.Sales)) {
            companyMap.put(COMPANY_AME, 0L);
            cmbCompanyId.addItem(COMPANY_AME);
            List<CompanyInfoDto> companyInfo = StockSynchronized.getCompanyInfo(1);
            companyInfo.forEach(c -> cmbCompanyId.addItem(c.getCompanyName()));
            companyInfo.forEach(c -> {
                Long l = companyMap.put(c.getCompanyName(), c.getId());
            });
        }
        // An existing order is fetched and its company name selected. A new order gets an empty,
        // mutable detail list, which addApplicationDetail and the table editors append to and
        // remove from.
        if (id != null) {
            this.purchaseReservation = PurchaseReservationSynchronized.findPurchaseReservation(id);
            cmbCompanyId.setSelectedItem(this.purchaseReservation.getCompanyName());
        } else {
            this.purchaseReservation = new PurchaseReservationDto();
            this.purchaseReservation.setPurchaseReservationDetails(new ArrayList<>());
        }
        // Resets the entry fields before the table is redrawn, so no goods picked for the previous
        // order can leak into this one.
        clearGoodsCache();
        this.tbGoodsItems.rerender();
        //设置值
        setPurchaseReservationInfo();
    }

    private void bindListeren() {
        // Enter in the barcode field looks for keys containing the text. No match shows a message
        // and selects the text for retyping. Exactly one match appends "/name", caches the goods
        // and moves focus on. More than one match leaves the field and the cache unchanged.
        txtBarcode.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            if (Utils.isNotEmpty(src.getText())) {
                // This is a substring test on the joined key. Typing "123", for example, matches
                // "A01,6901234,abc" through the barcode part.
                List<String> findGoodsKey = goodsContentKey.keySet().stream().filter(k -> k.contains(src.getText())).collect(Collectors.toList());
                if (Utils.isEmpty(findGoodsKey)) {
                    MessageDialog.show(I18n.t("暂未查到商品信息!"));
                    txtBarcode.selectAll();
                } else if (findGoodsKey.size() == 1) {
                    GoodsStockDto goodsStock = goodsContentKey.get(findGoodsKey.get(0));
                    src.setText(String.format("%s/%s", src.getText(), goodsStock.getGoodsName()));
                    src.transferFocus();
                    // Set after the text is changed, so the quantity field's Enter handler can
                    // find the goods even though the barcode text now carries the name.
                    goodsCache = goodsStock;
                }
            }
        });
        // Enter in the quantity field adds the cached goods with the typed count, or sends focus
        // back to the barcode field when nothing is cached.
        txtQuantity.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            if (goodsCache != null) {
                //加入商品
                PurchaseReservationDetailDto detail = conveToDeleteDto(goodsCache);
                // Empty text leaves the count null. addApplicationDetail then adds 1 to an
                // existing line, but a new line is stored with no count and no amount.
                if (Utils.isNotEmpty(src.getText())) {
                    detail.setEffectiveCount(Utils.parseBigDecimal(txtQuantity.getText()));
                }
                addApplicationDetail(detail);
                // Clearing after the add resets the quantity to 1 and refocuses the barcode field
                // for the next item.
                clearGoodsCache();
            } else {
                txtBarcode.requestFocusInWindow();
            }
        });
    }

    //数量、金额合计
    private void refreshTotal() {
        // Both sums run over the whole detail list, so they include lines without a goods id,
        // which the save action later filters out.
        BigDecimal totalEffectiveCount = Utils.bigSum(purchaseReservation.getPurchaseReservationDetails(), PurchaseReservationDetailDto::getEffectiveCount);
        BigDecimal totalPrice = Utils.bigSum(purchaseReservation.getPurchaseReservationDetails(), PurchaseReservationDetailDto::getTotalAmount);
        lblTotalInfo.setText(String.format(I18n.t("<html>数量合计：<span style=\"color:red\">%s</span>&nbsp;&nbsp;&nbsp;&nbsp;金额合计：<span style=\"color:red\">%s</span></html>"), totalEffectiveCount.toString(), totalPrice.toString()));
    }

    /**
     * Converts a goods selected in the dialog by looking its id up in goodsIdMap, then reuses the
     * goods-based conversion.
     */
    private PurchaseReservationDetailDto conveToDeleteDto(FoodEntity entity) {
        GoodsStockDto goods = goodsIdMap.get(entity.getId().longValue());
        return conveToDeleteDto(goods);
    }

    /**
     * Copies barcode, name, id and unit, and picks the purchase price for purchase orders or the
     * sales price otherwise. Count and amount are left for the caller.
     */
    private PurchaseReservationDetailDto conveToDeleteDto(GoodsStockDto goods) {
        PurchaseReservationDetailDto detail = new PurchaseReservationDetailDto();
        detail.setBarcode(goods.getBarcode());
        detail.setGoodsName(goods.getGoodsName());
        detail.setGoodsId(goods.getId());
        detail.setUnit(goods.getUnit());
        detail.setGoodsId(goods.getId());
        detail.setPrice(type.equals(PurchaseReservationType.Purchase) ? goods.getPurchasePrice() : goods.getSalesPrice());
        return detail;
    }

    /**
     * Merges the given details into the order by goods id, then redraws the table. An empty or
     * absent array changes nothing.
     */
    private void addApplicationDetail(PurchaseReservationDetailDto... details) {
        if (Utils.isEmpty(details)) {
            return;
        }
        // The lookup map is built once before the loop, so details appended during this call are
        // not merged with later ones in the same call. Null entries are skipped, and for a
        // repeated goods id the first line wins.
        Map<Long, PurchaseReservationDetailDto> allocationDetails = purchaseReservation.getPurchaseReservationDetails().stream().filter(Objects::nonNull)
                .collect(Collectors.toMap(PurchaseReservationDetailDto::getGoodsId, e -> e, (o, o2) -> o));
        for (PurchaseReservationDetailDto d : details) {
            if (allocationDetails.containsKey(d.getGoodsId())) {
                // When the goods is already listed, a missing count means one more unit.
                if (d.getEffectiveCount() == null) {
                    d.setEffectiveCount(BigDecimal.ONE);
                }
                PurchaseReservationDetailDto sourceDetail = allocationDetails.get(d.getGoodsId());
                // Worked case: an existing line with count 2 and price 3.5 receiving count 3 and a
                // null price becomes count 5, keeps price 3.5 and totals 17.5.
                sourceDetail.setEffectiveCount(Utils.bigSum(Stream.of(sourceDetail.getEffectiveCount(), d.getEffectiveCount())));
                // Total count is the ordered count plus any give count, with a missing give count
                // taken as zero.
                sourceDetail.setTotalCount(sourceDetail.getEffectiveCount().add(Utils.ifNull(sourceDetail.getGiveCount(), BigDecimal.ZERO)));
                // A non-null incoming price replaces the line's price, so the price type of the
                // newest addition wins.
                sourceDetail.setPrice(Utils.ifNull(d.getPrice(), sourceDetail.getPrice()));

                if (sourceDetail.getEffectiveCount() != null && sourceDetail.getPrice() != null) {
                    sourceDetail.setTotalAmount(sourceDetail.getEffectiveCount().multiply(sourceDetail.getPrice()));
                }
            } else {
                // A new line gets an amount only when both count and price are present, and is
                // appended so its row index equals its list index.
                if (d.getEffectiveCount() != null && d.getPrice() != null) {
                    d.setTotalAmount(d.getEffectiveCount().multiply(d.getPrice()));
                }
                purchaseReservation.getPurchaseReservationDetails().add(d);
            }
        }
        tbGoodsItems.rerender();
    }

    //设置值
    private void setPurchaseReservationInfo() {
        // A new order resets all three combos to their placeholder. A loaded order selects its
        // stored employee names in the employee combos, while the company was already selected in
        // load(Long).
        if (purchaseReservation.getId() == null) {
            cmbCompanyId.setSelectedIndex(0);
            cmbHandleEmployee.setSelectedIndex(0);
            cmbWarehouseKeeper.setSelectedIndex(0);
        } else {
            cmbHandleEmployee.setSelectedItem(purchaseReservation.getHandleEmployeeName());
            cmbWarehouseKeeper.setSelectedItem(purchaseReservation.getWarehouseKeeperName());
        }
        // The company can only be picked on a new order. The employee combos stay editable while
        // the order is new or still has status zero (saved, not reviewed).
        cmbCompanyId.setEnabled(purchaseReservation.getId() == null);
        cmbHandleEmployee.setEnabled((purchaseReservation.getId() == null || Utils.ZERO.equals(purchaseReservation.getStatus())));
        cmbWarehouseKeeper.setEnabled((purchaseReservation.getId() == null || Utils.ZERO.equals(purchaseReservation.getStatus())));
        lblWaterCode.setText(purchaseReservation.getWaterCode());
        lblReviewTime.setText(purchaseReservation.getReviewTime());
        lblPurchaseEmployee.setText(purchaseReservation.getPurchaseEmployeeName());
        lblReviewEmployee.setText(purchaseReservation.getReviewEmployeeName());
        // Skips the first button and takes the next four (goods, save, review and scan), enabling
        // them on the same condition as the employee combos. The new and print buttons are not
        // touched.
        Stream.of(operateButtonPanel.getComponents()).skip(1).limit(4).forEach(c -> c.setEnabled(cmbHandleEmployee.isEnabled()));
    }


    /**
     * Clears the pending goods and entry fields. Focus is requested later on the event queue so it
     * lands after any focus change the current event is still causing.
     */
    private void clearGoodsCache() {
        goodsCache = null;
        txtQuantity.setText(Utils.ONE.toString());
        txtPrice.setText("");
        txtBarcode.setText("");
        SwingUtilities.invokeLater(() -> txtBarcode.requestFocusInWindow());
    }

    /**
     * Dispatches on the name given to each button in initComponents. The case labels with no
     * matching button name there cannot be reached from these buttons.
     */
    class OperateActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            String componentName = ((JComponent) e.getSource()).getName();
            switch (componentName) {
                case "newOrder":
                    load(null);
                    break;
                case "commodity":
                    Collection<FoodEntity> selectFood = SelectGoodsDialog.loadDialog();
                    if (Utils.isNotEmpty(selectFood)) {
                        selectFood.stream().map(food -> conveToDeleteDto(food)).forEach(detail -> addApplicationDetail(detail));
                    }
                    break;
                // Review asks for confirmation first. Without a break, a confirmed review falls
                // through into the save code, where the componentName check turns it into status
                // 1.
                case "review":
                    if (!ConfirmDialog.show(I18n.t("你确定要审核该笔订货单"))) {
                        break;
                    }
                case "savePurchase":
                    //保存（0），审核（1）
                    purchaseReservation.setStatus("savePurchase".equals(componentName) ? Utils.ZERO : Utils.ONE);
                    purchaseReservation.setType(PurchaseReservationDetailPanel.type);//订单类型（采购订单或销售订单）
                    purchaseReservation.setShopId(Session.getShopId().longValue());//门店id
                    purchaseReservation.setShopName(Session.getShopInfo().getShopName());//门店名称
                    purchaseReservation.setMerchantId(Session.getMerchantId().longValue());
                    // Only lines with a goods id are validated and saved, and the filtered list
                    // replaces the order's details before submission.
                    List<PurchaseReservationDetailDto> filterDetails = purchaseReservation.getPurchaseReservationDetails().stream().filter(s -> s.getGoodsId() != null).collect(Collectors.toList());
                    if (Utils.isEmpty(filterDetails)) {
                        MessageDialog.show(I18n.t("至少存在一个商品!"));
                        return;
                    }
                    for (int i = 0; i < filterDetails.size(); i++) {
                        PurchaseReservationDetailDto detail = filterDetails.get(i);
                        // compareTo(...) < 1 rejects zero as well as negatives, so a count or
                        // price must be strictly positive. The reported row is the 1-based
                        // position in the filtered list.
                        if (detail.getEffectiveCount() == null || detail.getEffectiveCount().compareTo(BigDecimal.ZERO) < 1) {
                            MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
                            return;
                        } else if (detail.getPrice() == null || detail.getPrice().compareTo(BigDecimal.ZERO) < 1) {
                            MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
                            return;
                        }
                    }
                    // Index 0 is the placeholder added first in load(), so it means no company is
                    // chosen.
                    if (cmbCompanyId.getSelectedIndex() == 0) {
                        String messText = PurchaseReservationDetailPanel.type.equals(PurchaseReservationType.Purchase) ? I18n.t("请选择供应商") : I18n.t("请选择客户");
                        MessageDialog.show(messText);
                        return;
                    }

                    // An employee is copied onto the order only when a real user is chosen.
                    // Leaving the placeholder keeps whatever the order already held.
                    if (cmbHandleEmployee.getSelectedIndex() > 0) {
                        purchaseReservation.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());//经手人id
                        purchaseReservation.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());//经手人名字
                    }
                    if (cmbWarehouseKeeper.getSelectedIndex() > 0) {
                        purchaseReservation.setWarehouseKeeperId(cmbWarehouseKeeper.getSelectedItem().getIntValue().longValue());//仓管id
                        purchaseReservation.setWarehouseKeeperName(cmbWarehouseKeeper.getSelectedItem().getText());//仓管名字
                    }
                    if (cmbCompanyId.getSelectedIndex() > 0) {
                        purchaseReservation.setCompanyId(companyMap.get(cmbCompanyId.getSelectedItem().toString()));//供应商或客户
                        purchaseReservation.setCompanyName(cmbCompanyId.getSelectedItem().toString());
                    }
                    // Reviewer and review time are stamped only when reviewing. The creator is
                    // stamped only for an order without an id, so resaving keeps the original
                    // creator.
                    if (Utils.ONE.equals(purchaseReservation.getStatus())) {
                        purchaseReservation.setReviewEmployeeId(Session.getUserId().longValue());//审核人id
                        purchaseReservation.setReviewEmployeeName(Session.getUserName());//审核人名字
                        purchaseReservation.setReviewTime(DateUtils.nowDateTime());//审核时间
                    }
                    if (purchaseReservation.getId() == null) {
                        purchaseReservation.setPurchaseEmployeeId(Session.getUserId().longValue());//制单人id
                        purchaseReservation.setPurchaseEmployeeName(Session.getUserName());//制单人名字
                        purchaseReservation.setPurchaseTime(DateUtils.nowDateTime());//制单时间
                    }
                    purchaseReservation.setPurchaseReservationDetails(filterDetails);
                    // Only success is handled. On failure the local order, including its filtered
                    // details, stays as it is and no message is shown.
                    BaseDto result = PurchaseReservationSynchronized.addPurchaseReservation(purchaseReservation);
                    if (result.isSuccess()) {
                        // The saved order returned by the sync call replaces the local one, so its
                        // id and status drive the redisplay. The table is not redrawn here.
                        purchaseReservation = result.getObject(PurchaseReservationDto.class);
                        // The status value picks the message: 0 shows the save message and 1 the
                        // review message.
                        MessageDialog.show(new String[]{I18n.t("保存成功!"), I18n.t("审核成功")}[purchaseReservation.getStatus()]);
                        setPurchaseReservationInfo();
                    }
                    break;
                case "importGoods":
                    GoodsDataImportDialog.loadDialog();
                    break;
                case "scanGoods":
                    GoodsScanDialog.loadDialog(content -> {
                        // The scan dialog is given the known barcodes and reports each scanned
                        // barcode as the text with a count as the value. Each scan is converted
                        // and merged like any other addition.
                        PurchaseReservationDetailDto detail = conveToDeleteDto(goodsDataKey.get(content.getText()));
                        detail.setEffectiveCount(content.getValue());
                        addApplicationDetail(detail);
                    }, goodsDataKey.keySet());
                    break;
                case "printOrder":
                    // Printing needs an id, so an order must be saved first. It repeats the save
                    // checks and copies the current combo choices onto the order without
                    // submitting it.
                    if (purchaseReservation.getId() == null) {
                        MessageDialog.show(I18n.t("请先保存单据再进行打印"));
                        return;
                    }
                    List<PurchaseReservationDetailDto> purchaseDetails = purchaseReservation.getPurchaseReservationDetails().stream().filter(s -> s.getGoodsId() != null).collect(Collectors.toList());
                    if (Utils.isEmpty(purchaseDetails)) {
                        MessageDialog.show(I18n.t("至少存在一个商品!"));
                        return;
                    }
                    for (int i = 0; i < purchaseDetails.size(); i++) {
                        PurchaseReservationDetailDto detail = purchaseDetails.get(i);
                        if (detail.getEffectiveCount() == null || detail.getEffectiveCount().compareTo(BigDecimal.ZERO) < 1) {
                            MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
                            return;
                        } else if (detail.getPrice() == null || detail.getPrice().compareTo(BigDecimal.ZERO) < 1) {
                            MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
                            return;
                        }
                    }
                    if (cmbCompanyId.getSelectedIndex() == 0) {
                        String messText = PurchaseReservationDetailPanel.type.equals(PurchaseReservationType.Purchase) ? I18n.t("请选择供应商") : I18n.t("请选择客户");
                        MessageDialog.show(messText);
                        return;
                    }

                    if (cmbHandleEmployee.getSelectedIndex() > 0) {
                        purchaseReservation.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());//经手人id
                        purchaseReservation.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());//经手人名字
                    }
                    if (cmbWarehouseKeeper.getSelectedIndex() > 0) {
                        purchaseReservation.setWarehouseKeeperId(cmbWarehouseKeeper.getSelectedItem().getIntValue().longValue());//仓管id
                        purchaseReservation.setWarehouseKeeperName(cmbWarehouseKeeper.getSelectedItem().getText());//仓管名字
                    }
                    if (cmbCompanyId.getSelectedIndex() > 0) {
                        purchaseReservation.setCompanyId(companyMap.get(cmbCompanyId.getSelectedItem().toString()));//供应商或客户
                        purchaseReservation.setCompanyName(cmbCompanyId.getSelectedItem().toString());
                    }
                    // The printed order carries the combo selections copied above, but they are
                    // not submitted, so they persist only in memory until the next save.
                    PrintInvoice.printPurchaseReservation(type, purchaseReservation);
                    break;
                case "replenishment":
                    // Takes every goods whose suggested quantity is above zero. If any lines
                    // exist, the user must confirm before they are cleared and replaced by one
                    // line per suggestion.
                    List<SalesVolume> proposalGoods = goodsSalesData.values().stream().filter(s -> Utils.greaterZero(s.getProposalQuantity()))
                            .collect(Collectors.toList());
                    if (Utils.isEmpty(proposalGoods)) {
                        MessageDialog.show(I18n.t("系统暂无补货商品建议!"));
                        break;
                    }
                    if (purchaseReservation.getPurchaseReservationDetails().size() > 0) {
                        if (!ConfirmDialog.show(I18n.t("<html>当前已经录入商品调拨信息<br/>如需一键补货则需清空当前信息<br/>=按确认键继续 </html>"))) {
                            break;
                        }
                    }
                    // The list is cleared in place, so addApplicationDetail sees no existing lines
                    // and appends each suggestion as a new row.
                    purchaseReservation.getPurchaseReservationDetails().clear();
                    proposalGoods.forEach(g -> {
                        PurchaseReservationDetailDto detail = conveToDeleteDto(goodsIdMap.get(g.getFoodId()));
                        detail.setEffectiveCount(g.getProposalQuantity());
                        addApplicationDetail(detail);
                    });
                    tbGoodsItems.rerender();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the order's detail list as rows. Column 0 is a remove control, column 1 the row
     * number, count and price are editable, and the amount is derived.
     */
    class OperateTable extends JTable {
        DefaultTableModel tableModel;
        /**
         * Column positions are fixed: count is 5, price 6 and amount 7, the indexes the model
         * listener tests.
         */
        String[] COLUMN_NAMES = new String[]{
                I18n.t("商品管理"),
                I18n.t("序号"),
                I18n.t("商品条码"),
                I18n.t("商品名称"),
                I18n.t("单位"),
                I18n.t("数量"),
                I18n.t("单价"),
                I18n.t("金额"),
        };

        public OperateTable() {
            this.setColumnSelectionAllowed(true);
            this.setRowHeight(40);
            this.setShowVerticalLines(false);
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.getTableHeader().setResizingAllowed(false);
            this.getTableHeader().setReorderingAllowed(false);
            this.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
            new HeaderTableCellRenderer();
            this.setGridColor(App.Swing.BORDER_COLOR);

            tableModel = new DefaultTableModel(COLUMN_NAMES, 0) {
                // Count, price and amount report Double, but the listener parses cell values
                // through their text into BigDecimal, so the stored detail keeps BigDecimal
                // values.
                Class[] types = new Class[]{String.class, String.class, String.class, String.class, String.class, Double.class, Double.class, Double.class};
                /**可编辑的列*/
                boolean[] canEdit = new boolean[]{true, false, false, false, false, true, true, false};

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            };
            this.setModel(tableModel);
            TableModelRenderer tableModelRenderer = new TableModelRenderer();
            tableModelRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            // One renderer covers both Object and Double columns, so numeric cells are centred
            // like text and columns 0 and 1 get their custom content.
            this.setDefaultRenderer(Object.class, tableModelRenderer);
            this.setDefaultRenderer(Double.class, tableModelRenderer);

            // Writes edited counts or prices back to the detail at the same row index, recomputes
            // its amount and refreshes the totals.
            this.getModel().addTableModelListener(e -> {
                // The row and column checks skip whole-table events. setDataVector fires a
                // structure change with row -1, so a rerender does not loop back into this
                // listener.
                if (e.getFirstRow() > -1 && e.getColumn() > -1 && (e.getColumn() == 5 || e.getColumn() == 6)) {
                    Object val = this.getValueAt(e.getFirstRow(), e.getColumn());
                    PurchaseReservationDetailDto detail = purchaseReservation.getPurchaseReservationDetails().get(e.getFirstRow());
                    if (e.getColumn() == 5) {
                        detail.setEffectiveCount(val == null ? null : Utils.parseBigDecimal(val.toString()));
                        detail.setTotalCount(Utils.<BigDecimal>ifNull(detail.getEffectiveCount(), BigDecimal.ZERO).add(Utils.ifNull(detail.getGiveCount(), BigDecimal.ZERO)));
                        // After a count edit, editing moves to the price cell of the same row once
                        // the current edit has finished.
                        SwingUtilities.invokeLater(() -> editCellAt(e.getFirstRow(), e.getColumn() + 1));
                    } else if (e.getColumn() == 6) {
                        detail.setPrice(val == null ? null : Utils.parseBigDecimal(val.toString()));
                    }
                    // Missing count or price is taken as zero here, so count 4 and price 2.5 give
                    // 10.0, while a blank price gives 0.
                    detail.setTotalAmount(Utils.<BigDecimal>ifNull(detail.getEffectiveCount(), BigDecimal.ZERO).multiply(Utils.<BigDecimal>ifNull(detail.getPrice(), BigDecimal.ZERO)));
                    // The amount is written to column 7 later on the event queue. This fires
                    // another event, but the listener ignores column 7.
                    SwingUtilities.invokeLater(() -> setValueAt(detail.getTotalAmount(), e.getFirstRow(), 7));
                    refreshTotal();
                }
            });
            setCellEditor(new TableCellEditor() {
                @Override
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                    return null;
                }

                @Override
                public Object getCellEditorValue() {
                    return null;
                }

                @Override
                public boolean isCellEditable(EventObject anEvent) {
                    return false;
                }

                @Override
                public boolean shouldSelectCell(EventObject anEvent) {
                    return false;
                }

                @Override
                public boolean stopCellEditing() {
                    return false;
                }

                @Override
                public void cancelCellEditing() {

                }

                @Override
                public void addCellEditorListener(CellEditorListener l) {

                }

                @Override
                public void removeCellEditorListener(CellEditorListener l) {

                }
            });
        }

        /**
         * Rebuilds every row from the detail list in order, keeping row index equal to list index,
         * then refreshes the totals.
         */
        public void rerender() {
            int length = purchaseReservation.getPurchaseReservationDetails().size();
            Object[][] data = new Object[length][];
            PurchaseReservationDetailDto e;
            for (int i = 0; i < length; i++) {
                e = purchaseReservation.getPurchaseReservationDetails().get(i);
                // Columns 0 and 1 hold null because the renderer draws the icon and the row number
                // itself.
                data[i] = new Object[]{null, null, e.getBarcode(), e.getGoodsName(),
                        e.getUnit(), e.getEffectiveCount(),
                        e.getPrice(), e.getTotalAmount()
                };
            }
            // setDataVector recreates the columns, so the column 0 editor and the widths must be
            // set again after every call.
            tableModel.setDataVector(data, COLUMN_NAMES);
            // A new editor is attached on each redraw. Clicking column 0 starts an edit, since
            // that column is editable, and that shows the editor's clickable label.
            this.getColumnModel().getColumn(0).setCellEditor(new OperateCallEditor());
            this.getColumnModel().getColumn(0).setPreferredWidth(60);
            this.getColumnModel().getColumn(1).setPreferredWidth(30);
            refreshTotal();
        }

        /**
         * Draws header cells as grey, centred labels with vertical padding, passing the header
         * value through I18n.t.
         */
        class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

            public HeaderTableCellRenderer() {
                setHorizontalAlignment(SwingConstants.CENTER);
                setForeground(Color.GRAY);
                setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                this.setText(I18n.t(Utils.toString(value)));
                return this;
            }
        }

        /**
         * Returns one shared icon label for every column 0 cell and the 1-based row number for
         * column 1. Other cells keep the default rendering.
         */
        class TableModelRenderer extends DefaultTableCellRenderer {
            JLabel lblRemoveRow = new JLabel();

            public TableModelRenderer() {
                lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
                lblRemoveRow.setHorizontalAlignment(JLabel.CENTER);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                switch (column) {
                    case 0:
                        return lblRemoveRow;
                    case 1:
                        lbl.setText(String.valueOf(row + 1));
                        break;
                }
                return lbl;
            }
        }

        /**
         * Because a single label is reused for every row, the row index is stored in its name when
         * editing starts and read back when it is pressed.
         */
        class OperateCallEditor extends DefaultCellEditor {
            JLabel lblRemoveRow = new JLabel();

            public OperateCallEditor() {
                super(new JTextField());
                lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
                lblRemoveRow.setHorizontalAlignment(JLabel.CENTER);
                lblRemoveRow.addMouseListener(new PressedMouseListener() {
                    @Override
                    public void mousePressed(MouseEvent e) {

                        // Removes the detail at the stored index and redraws, which renumbers the
                        // rows and refreshes the totals.
                        int index = Integer.parseInt(e.getComponent().getName());
                        purchaseReservation.getPurchaseReservationDetails().remove(index);
                        OperateTable.this.rerender();
                    }
                });
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                lblRemoveRow.setName(String.valueOf(row));
                return lblRemoveRow;
            }
        }
    }

    /**
     * Per-goods sales figures built in load(). Only the proposal quantity is read in this panel,
     * by the restock action.
     */
    class SalesVolume {
        private Long foodId;
        private BigDecimal yesterdaySalesCount;
        private BigDecimal weekSameDaySalesCount;
        private BigDecimal proposalQuantity;

        public Long getFoodId() {
            return foodId;
        }

        public void setFoodId(Long foodId) {
            this.foodId = foodId;
        }

        public BigDecimal getYesterdaySalesCount() {
            return yesterdaySalesCount;
        }

        public void setYesterdaySalesCount(BigDecimal yesterdaySalesCount) {
            this.yesterdaySalesCount = yesterdaySalesCount;
        }

        public BigDecimal getWeekSameDaySalesCount() {
            return weekSameDaySalesCount;
        }

        public void setWeekSameDaySalesCount(BigDecimal weekSameDaySalesCount) {
            this.weekSameDaySalesCount = weekSameDaySalesCount;
        }

        /**
         * This can be zero or negative when stock already covers the average, and the restock
         * action keeps only values above zero.
         */
        public BigDecimal getProposalQuantity() {
            return proposalQuantity;
        }

        public void setProposalQuantity(BigDecimal proposalQuantity) {
            this.proposalQuantity = proposalQuantity;
        }
    }
}
