/*
 * Swing panel for building, saving, reviewing and printing a stock allocation order between shops,
 * kept as one shared instance. load() fills goods and sales lookups, then either fetches an order
 * by id or starts an empty one, and later steps edit stockAllocation's detail list. Goods arrive
 * by barcode entry, the goods picker, the scan dialog or the replenishment proposal; each passes
 * through conveToDeleteDto and addApplicationDetail, and OperateTable.rerender then redraws rows
 * and totals. Table rows and detail list entries share positions, so quantity and price edits
 * write back to the detail at the same row. Saving validates the details, sends the order through
 * StockSynchronized and shows the returned order.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.GoodsDataImportDialog;
import com.nortania.acumen.dialog.GoodsScanDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectGoodsDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.FoodSalesVolumeDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.StockAllocationDetailDto;
import com.nortania.acumen.dto.StockAllocationDto;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JCopyLabel;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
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
import javax.swing.JButton;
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
 * 调拨单详情
 */
public class StockAllocationApplicationDetailPanel extends JPanel implements ILoad {

    /**
     * Set as this panel's component name in the constructor.
     */
    public static final String COMPONENT_NAME = "StockAllocationApplicationDetailPanel";

    /**
     * The single panel handed out by instance(); created on first call and reused afterwards.
     */
    private static StockAllocationApplicationDetailPanel stockAllocationApplicationDetailPanel;

    /**
     * Goods stock records keyed by their id, rebuilt on every load from findGoodsStockList(); the
     * goods picker and the replenishment proposal resolve goods through it.
     */
    private Map<Long, GoodsStockDto> goodsIdMap;

    /**
     * Goods stock records keyed by barcode; rerender reads stock counts from it and the scan
     * dialog resolves scanned text through it.
     */
    private Map<String, GoodsStockDto> goodsDataKey;

    /**
     * Goods stock records keyed by code, barcode and pinyin joined with commas, e.g.
     * "A01,690123,kl"; the barcode field matches typed text as a substring of these keys.
     */
    private Map<String, GoodsStockDto> goodsContentKey;

    /**
     * Maps a merchant food id to the goods stock id in the shop chosen in cmbOutShopId; the shop's
     * item listener rebuilds it on each selection.
     */
    private Map<Long, Long> outGoodsIds;

    /**
     * Sales figures and replenishment proposal per goods stock id, built in load from
     * findFoodSalesVolume.
     */
    private Map<Long, SalesVolume> goodsSalesData;

    /**
     * The order being edited; its detail list backs the table row for row, and save or review
     * replaces the whole object with the server's answer.
     */
    private StockAllocationDto stockAllocation;
    private JLabel jLabel3;
    /**
     * Stock counts collected during the last rerender and passed to the printer with the order.
     */
    private List<BigDecimal> remainCountList;

    /**
     * Static goods record picked by a single barcode match and waiting for the quantity Enter;
     * clearGoodsCache resets it to null.
     */
    private static GoodsStockDto goodsCache;
    private JButton btnSelectApplication;
    private JComboBox cmbHandleEmployee;
    private JComboBox cmbOutShopId;
    private JComboBox cmbWarehouseKeeper;
    private JPanel contentPanel;
    private JPanel operateButtonPanel;
    private OperateTable tbGoodsItems;
    private JLabel jLabel1;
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
    /**
     * Static order type; it must be set before the first instance() call, because initComponents
     * reads it for the button set and title, and load reads it again each time.
     */
    public static StockAllocationType type;

    /**
     * Creates new form StockAllocationApplicationDetailPanel
     */
    public StockAllocationApplicationDetailPanel() {
        // Builds the whole form once; the button set and title chosen here stay as they are even
        // if type changes later.
        super();
        this.setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        this.initComponents();
    }

    /**
     * Creates every widget, wires the operate buttons, fills the shop and staff combos and lays
     * them out with GroupLayout.
     */
    private void initComponents() {
        this.contentPanel = new JPanel();
        this.operateButtonPanel = new JPanel();
        JLabel jLabel2 = new JLabel();
        this.cmbOutShopId = new JComboBox<>();
        this.jLabel3 = new JLabel();
        JLabel jLabel6 = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.tbGoodsItems = new OperateTable();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel10 = new JLabel();
        this.lblWaterCode = new JCopyLabel();
        this.lblReviewTime = new JCopyLabel();
        this.lblReviewEmployee = new JCopyLabel();
        this.lblPurchaseEmployee = new JCopyLabel();
        JLabel jLabel5 = new JLabel();
        this.cmbHandleEmployee = new JComboBox<>();
        JLabel jLabel7 = new JLabel();
        this.cmbWarehouseKeeper = new JComboBox<>();
        this.jLabel1 = new JLabel();
        this.txtBarcode = new JTextField();
        this.jLabel4 = new JLabel();
        this.txtQuantity = new JTextField();
        this.jLabel9 = new JLabel();
        this.jSeparator1 = new JSeparator();
        this.txtPrice = new JTextField();
        this.lblTotalInfo = new JLabel();
        this.btnSelectApplication = new JButton();

        // Operate buttons flow left to right with 10 px gaps; setStockAllocationInfo later enables
        // or disables them by position.
        this.operateButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        // Each row holds the button text and the button name; OperateActionListener dispatches on
        // that name.
        String[][] operateProp = {
            {I18n.t("新单"), "newOrder", ""},
            {I18n.t("商品"), "commodity", ""},
            {I18n.t("保存"), "savePurchase", ""},
            {I18n.t("审核"), "review", ""},
            {I18n.t("扫描"), "scanGoods", ""},
            {I18n.t("一键补货"), "replenishment", ""},
            {I18n.t("打印"), "printOrder", ""}
        };

        // One listener shared by every operate button; it switches on the source component's name.
        ActionListener operateListener = new OperateActionListener();
        {
            for (String[] btnVal : operateProp) {
                // The print row is compared by reference, so only that last row is skipped when
                // type is Allocation; the other six buttons keep the same positions either way.
                if (!type.equals(StockAllocationType.Allocation) || btnVal != operateProp[6]) {
                    // propIndex steps through the row: first the text, then the name.
                    int propIndex = 0;
                    com.nortania.swing.JButton btn = new com.nortania.swing.JButton();
                    btn.setText(btnVal[propIndex++]);
                    btn.setName(btnVal[propIndex++]);
                    btn.setBorder(App.Swing.BUTTON_BORDER);
                    btn.setBackground(Color.WHITE);
                    btn.setPreferredSize(new Dimension(80, 35));
                    btn.addActionListener(operateListener);
                    this.operateButtonPanel.add(btn);
                }
            }
        }

        jLabel2.setText(I18n.t("调拨门店:"));

        // Every shop from the shop service becomes an option with its name as text and its id as
        // value.
        JOption[] shopOption = GetSqlite.getIShopService().getShopAll().stream().map(s -> new JOption(s.getName(), s.getId())).toArray(JOption[]::new);

        cmbOutShopId.setModel(shopOption);
        jLabel3.setText(I18n.t("调拨申请单号："));

        jLabel6.setText(I18n.t("审核时间："));

        this.jScrollPane1.setViewportView(tbGoodsItems);
        this.jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);

        jLabel8.setText(I18n.t("审核："));

        jLabel10.setText(I18n.t("制单："));

        jLabel5.setText(I18n.t("经手人："));

        jLabel7.setText(I18n.t("仓管："));

        // Option 0 is a "please select" placeholder with Utils.ZERO as value; the rest are users
        // of the session's shop. Save and print treat index 0 as "no choice" via
        // getSelectedIndex() > 0.
        JOption[] options = Stream.concat(Stream.of(new JOption(I18n.t("请选择"), Utils.ZERO)), GetSqlite.getUserService().selectAll().stream().filter(s -> Session.getShopId().equals(s.getShopid())).map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);
        // Both staff combos share the same option array.
        Stream.of(
                cmbHandleEmployee,
                cmbWarehouseKeeper
        ).forEach(c -> c.setModel(options));

        // The four read-only header labels get the common border and centred text.
        Stream.of(
                lblPurchaseEmployee,
                lblReviewEmployee,
                lblReviewTime,
                lblWaterCode
        ).forEach(c -> {
            c.setBorder(App.Swing.BOMMON_BORDER);
            c.setHorizontalAlignment(SwingConstants.CENTER);
        });

        jLabel1.setText(I18n.t("商品条码/编号/简码:"));

        jLabel4.setText(I18n.t("数量:"));
        jLabel9.setText(I18n.t("单价:"));
        // The price label and field are hidden; prices come from the goods purchase price or from
        // the table's price column.
        jLabel9.setVisible(false);
        txtPrice.setVisible(false);

        lblTotalInfo.setFont(FontConfig.yaheiFont_14);
        btnSelectApplication.setText(I18n.t("选择申请单"));
        btnSelectApplication.setForeground(Color.WHITE);
        btnSelectApplication.setBackground(App.Swing.COMMON_ORANGE);
        // Lays out, top to bottom, the button bar, the shop and order number row, the goods table,
        // the entry row with the totals label at its right, a separator and the staff row.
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
                                            .addComponent(cmbOutShopId, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                            .addGap(18, 18, 18)
                                            .addComponent(jLabel3)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(lblWaterCode, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                            .addGap(7, 7, 7)
                                            .addComponent(btnSelectApplication)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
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
        // The table row stretches vertically (preferred 346 px) while the other rows keep their 30
        // px preferred heights.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addComponent(operateButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmbOutShopId, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblWaterCode)
                        .addComponent(lblReviewTime)
                        .addComponent(btnSelectApplication, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtQuantity, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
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

        // Allocation gets one title text and every other type gets the other; load() later sets
        // the bar's title again based on Application.
        String titleText = this.type.equals(StockAllocationType.Allocation) ? I18n.t("新增调拨申请单") : I18n.t("新增调拨单");
        // The navigation bar must be the first child added, since load() reads it back with
        // getComponent(0).
        add(BackNavigationBarPanel.load("StockPanel", titleText), BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);

        // Listeners are bound after layout so that the next line finds the shop listener.
        this.bindListener();
        // Selecting the first shop during setup fires no change event, so the first registered
        // item listener is called by hand with a SELECTED event to fill outGoodsIds for the shop
        // shown at start.
        this.cmbOutShopId.getItemListeners()[0].itemStateChanged(new ItemEvent(cmbOutShopId, 0, cmbOutShopId.getSelectedItem(), ItemEvent.SELECTED));
    }

    /**
     * 数据绑定
     */
    private void bindListener() {
        // Only SELECTED events rebuild the map; the DESELECTED event for the old shop is ignored.
        this.cmbOutShopId.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Integer shopId = cmbOutShopId.getSelectedItem().getIntValue();
                // Loads the goods stock of the selected shop, passing its id under the key
                // "shopId".
                List<GoodsStockDto> outGoods = StockSynchronized.findGoodsStockList(Utils.getMap("shopId", shopId));
                // Merchant food id to stock id; on duplicate merchant food ids the first record
                // wins.
                this.outGoodsIds = outGoods.stream().collect(Collectors.toMap(GoodsStockDto::getMerchantFoodId, GoodsStockDto::getId, (aLong, aLong2) -> aLong));
            }
        });

        // Enter in the barcode field searches goodsContentKey; an empty field does nothing.
        this.txtBarcode.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            if (Utils.isNotEmpty(src.getText())) {
                // Substring match over the joined keys, so "690" matches any goods whose code,
                // barcode or pinyin contains it.
                List<String> findGoodsKey = this.goodsContentKey.keySet().stream().filter(k -> k.contains(src.getText())).collect(Collectors.toList());
                // No match: show a message and select the text so the next typing replaces it.
                if (Utils.isEmpty(findGoodsKey)) {
                    MessageDialog.show(I18n.t("暂未查到商品信息!"));
                    txtBarcode.selectAll();
                } else if (findGoodsKey.size() == 1) {
                    GoodsStockDto goodsStock = this.goodsContentKey.get(findGoodsKey.get(0));
                    // Appends "/goods name" to the typed text so the user sees what was matched.
                    src.setText(String.format("%s/%s", src.getText(), goodsStock.getGoodsName()));
                    // Focus moves on to the next field in focus order, where Enter adds the row.
                    src.transferFocus();
                    // Holds the match for the quantity or price listener.
                    goodsCache = goodsStock;
                }
            }
        });

        // Enter in the quantity field turns the cached goods into a detail row; without a cached
        // goods it sends focus back to the barcode field.
        this.txtQuantity.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            // goodsCache is set only by a single barcode match, so this branch needs a prior
            // successful lookup.
            if (goodsCache != null) {
                StockAllocationDetailDto detail = this.conveToDeleteDto(goodsCache);
                // An empty quantity leaves the count null; addApplicationDetail then defaults it
                // to 1 only when the goods is already a row.
                if (Utils.isNotEmpty(src.getText())) {
                    detail.setEffectiveCount(Utils.parseBigDecimal(txtQuantity.getText()));
                }
                // Adding clears the cache afterwards, so each barcode pick yields one addition.
                this.addApplicationDetail(detail);
                clearGoodsCache();
            } else {
                txtBarcode.requestFocusInWindow();
            }
        });

        // Same flow as the quantity listener, also taking the price from this field when it is
        // filled.
        this.txtPrice.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            if (goodsCache != null) {
                StockAllocationDetailDto detail = this.conveToDeleteDto(goodsCache);
                // The quantity comes from txtQuantity, not from this field.
                if (Utils.isNotEmpty(txtQuantity.getText())) {
                    detail.setEffectiveCount(Utils.parseBigDecimal(txtQuantity.getText()));
                }
                // A filled price replaces the purchase price set by conveToDeleteDto.
                if (Utils.isNotEmpty(src.getText())) {
                    detail.setPrice(Utils.parseBigDecimal(src.getText()));
                }
                this.addApplicationDetail(detail);
                clearGoodsCache();
            } else {
                txtBarcode.requestFocusInWindow();
            }
        });

        // Each click creates a new application picker dialog.
        this.btnSelectApplication.addActionListener(e -> new SelectApplicationDialog());
    }

    /**
     * Resets the entry row after a row is added or the order is reloaded.
     */
    private void clearGoodsCache() {
        goodsCache = null;
        // The quantity field goes back to Utils.ONE's text, so the next entry has that quantity
        // unless the user changes it.
        this.txtQuantity.setText(Utils.ONE.toString());
        this.txtPrice.setText("");
        this.txtBarcode.setText("");
        // The focus request is queued so it runs after the current event has been handled.
        SwingUtilities.invokeLater(() -> {
            this.txtBarcode.requestFocusInWindow();
        });
    }

    /**
     * Adds details to the order, merging any whose inGoodsId already has a row; finishes with a
     * table rerender.
     */
    private void addApplicationDetail(StockAllocationDetailDto... details) {
        // Nothing to add: the table is not rerendered either.
        if (Utils.isEmpty(details)) {
            return;
        }

        // Index of existing rows by inGoodsId, skipping null entries and keeping the first row on
        // duplicates; it is built once per call, so rows appended by this same call are not in it.
        Map<Long, StockAllocationDetailDto> allocationDetails = this.stockAllocation.getStockAllocationDetails().stream().filter(Objects::nonNull).collect(Collectors.toMap(StockAllocationDetailDto::getInGoodsId, e -> e, (t, t2) -> t));
        for (StockAllocationDetailDto d : details) {
            // The goods already has a row: fold the new quantity and price into that row instead
            // of adding another.
            if (allocationDetails.containsKey(d.getInGoodsId())) {
                // A merge with no quantity counts as one more unit.
                if (d.getEffectiveCount() == null) {
                    d.setEffectiveCount(BigDecimal.ONE);
                }
                StockAllocationDetailDto sourceDetail = allocationDetails.get(d.getInGoodsId());
                // E.g. an existing count of 2 plus an incoming 3 gives 5.
                sourceDetail.setEffectiveCount(Utils.bigSum(Stream.of(sourceDetail.getEffectiveCount(), d.getEffectiveCount())));
                // The incoming price wins when present; otherwise the row keeps its price.
                sourceDetail.setPrice(Utils.ifNull(d.getPrice(), sourceDetail.getPrice()));
                if (sourceDetail.getEffectiveCount() != null) {
                    // Package total is count times units per package, e.g. 5 × 12 = 60; amount is
                    // count times price, e.g. 5 × 2.50 = 12.50.
                    sourceDetail.setPackageTotalQuantity(sourceDetail.getEffectiveCount().multiply(d.getPackageQuantity()));
                    if (sourceDetail.getPrice() != null) {
                        sourceDetail.setTotalAmount(sourceDetail.getEffectiveCount().multiply(sourceDetail.getPrice()));
                    }
                }
            } else {
                // A new row with a null count gets no package total or amount until its quantity
                // is edited in the table.
                if (d.getEffectiveCount() != null) {
                    d.setPackageTotalQuantity(d.getEffectiveCount().multiply(d.getPackageQuantity()));
                    if (d.getPrice() != null) {
                        d.setTotalAmount(d.getEffectiveCount().multiply(d.getPrice()));
                    }
                }
                // Appended at the end of the list, so it becomes the last table row.
                this.stockAllocation.getStockAllocationDetails().add(d);
            }
        }
        // Rebuilds every row and the totals from the list.
        this.tbGoodsItems.rerender();
    }

    /**
     * Returns the shared panel, building it on first use; type must already be set at that point.
     */
    public static StockAllocationApplicationDetailPanel instance() {
        if (stockAllocationApplicationDetailPanel == null) {
            stockAllocationApplicationDetailPanel = new StockAllocationApplicationDetailPanel();
        }
        return stockAllocationApplicationDetailPanel;
    }

    /**
     * Goods grid whose rows mirror stockAllocation's details by index and whose quantity and price
     * edits update those details.
     */
    class OperateTable extends JTable {

        /**
         * Rebuilt by rerender through setDataVector.
         */
        DefaultTableModel tableModel;
        /**
         * Thirteen columns; the code refers to them by number: 0 remove, 1 row number, 8 quantity,
         * 9 price, 10 amount, 12 total units.
         */
        String[] COLUMN_NAMES = {
            I18n.t("商品管理"), I18n.t("序号"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"),
            I18n.t("库存数量"), I18n.t("同比(上周)"), I18n.t("环比(昨天)"), I18n.t("数量"), I18n.t("单价"),
            I18n.t("金额"), I18n.t("内装数"), I18n.t("总数量")
        };

        /**
         * Sets look, header, model, renderers and the edit listener.
         */
        public OperateTable() {
            // 设置属性
            setColumnSelectionAllowed(true);
            setRowHeight(40);
            setShowVerticalLines(false);
            // One row at a time can be selected.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // 表头
            getTableHeader().setResizingAllowed(false);
            // Columns cannot be moved, so view column numbers stay equal to the model numbers the
            // listener and renderers use.
            getTableHeader().setReorderingAllowed(false);
            // Header cells use the gray centred renderer below.
            getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
            setGridColor(App.Swing.BORDER_COLOR);

            // 更改模型
            tableModel = new DefaultTableModel(COLUMN_NAMES, 0) {
                // Columns 5 to 12 are Double so JTable uses its numeric editor for them.
                Class[] types = {
                    String.class, String.class, String.class, String.class, String.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class
                };
                // Only column 0 (remove), column 8 (quantity) and column 9 (price) can be edited.
                boolean[] canEdit = {
                    true, false, false, false, false, false, false, false, true, true, false, false, false
                };

                @Override
                public Class getColumnClass(int columnIndex) {
                    return this.types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return this.canEdit[columnIndex];
                }
            };
            // Replaces the default model with the one above.
            setModel(tableModel);

            // 重新定义渲染类
            TableModelRenderer tableModelRenderer = new TableModelRenderer();
            // One centred renderer serves both Object and Double columns, so numbers are centred
            // and columns 0 and 1 get their special drawing.
            tableModelRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            setDefaultRenderer(Object.class, tableModelRenderer);
            setDefaultRenderer(Double.class, tableModelRenderer);
            // Keeps each detail in step with quantity and price edits and refreshes the derived
            // cells and totals.
            getModel().addTableModelListener(
                e -> {
                    // setDataVector fires an event with row and column of -1 and is skipped here;
                    // so are updates to any column other than 8 or 9, including the listener's own
                    // write-backs to 10 and 12.
                    if (!(e.getFirstRow() > -1 && e.getColumn() > -1) || !(e.getColumn() == 8 || e.getColumn() == 9)) {
                        return;
                    }
                    // The edited value as the table now holds it; it is read through its text form
                    // below.
                    Object val = getValueAt(e.getFirstRow(), e.getColumn());

                    // The event row is used directly as the list index, which holds because
                    // rerender builds rows in list order.
                    StockAllocationDetailDto detail = stockAllocation.getStockAllocationDetails().get(e.getFirstRow());
                    // Quantity edit: update count and package total, then move editing to the
                    // price cell.
                    if (e.getColumn() == 8) {
                        // Clearing the cell stores a null count.
                        detail.setEffectiveCount(val == null ? null : Utils.parseBigDecimal(val.toString()));
                        // A null count counts as zero, e.g. count 4 with 6 per package gives 24.
                        detail.setPackageTotalQuantity(Utils.ifNull(detail.getEffectiveCount(), BigDecimal.ZERO).multiply(detail.getPackageQuantity()));
                        // Queued so the price cell on the same row starts editing after the
                        // quantity edit has finished.
                        SwingUtilities.invokeLater(() -> {
                            editCellAt(e.getFirstRow(), e.getColumn() + 1);
                        });
                    } else if (e.getColumn() == 9) {
                        detail.setPrice(val == null ? null : Utils.parseBigDecimal(val.toString()));
                    }
                    // Amount is count times price with nulls taken as zero, e.g. 3 × 2.50 = 7.50;
                    // a missing price gives 0.
                    detail.setTotalAmount(Utils.ifNull(detail.getEffectiveCount(), BigDecimal.ZERO).multiply(Utils.ifNull(detail.getPrice(), BigDecimal.ZERO)));
                    // Queued write-back to the amount and total-units cells; those columns fail
                    // the guard above, so no further handling is triggered.
                    SwingUtilities.invokeLater(() -> {
                        setValueAt(detail.getTotalAmount(), e.getFirstRow(), 10);
                        setValueAt(detail.getPackageTotalQuantity(), e.getFirstRow(), 12);
                    });
                    // Totals read the detail list, which already holds the new amount even though
                    // the cells are written later.
                    refreshTotal();
                }
            );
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
         * 标题
         */
        class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

            /**
             * A single label is reused for every header cell: gray, centred, with 9 px padding
             * above and below.
             */
            public HeaderTableCellRenderer() {
                setHorizontalAlignment(SwingConstants.CENTER);
                setForeground(Color.GRAY);
                setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
            }

            /**
             * The header value is passed through I18n.t before being shown.
             */
            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column
            ) {
                setText(I18n.t(Utils.toString(value)));
                return this;
            }
        }

        /**
         * 自定义渲染
         */
        class TableModelRenderer extends DefaultTableCellRenderer {

            /**
             * One label shared by every row of column 0, showing the delete icon.
             */
            JLabel lblRemoveRow = new JLabel();

            public TableModelRenderer() {
                lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
                lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);
            }

            /**
             * Draws cells with the default renderer, then overrides columns 0 and 1.
             */
            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column
            ) {

                // The default renderer fills text and selection colours first.
                JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                // Column 0 always shows the delete icon label and column 1 shows the 1-based row
                // number, since the model holds null in both.
                switch (column) {
                    case (0):
                        return lblRemoveRow;
                    case (1):
                        lbl.setText(String.valueOf(row + 1));
                        break;
                }

                return lbl;
            }

        }

        /**
         * 自定义编辑按钮
         */
        class OperateCallEditor extends DefaultCellEditor {

            /**
             * Label shown while a column 0 cell is being edited; pressing it removes the row
             * recorded in its name.
             */
            JLabel lblRemoveRow = new JLabel();

            public OperateCallEditor() {
                // DefaultCellEditor needs a component, but getTableCellEditorComponent returns the
                // label instead of this text field.
                super(new JTextField());
                lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
                lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);
                // Removal happens on mouse press on the label.
                lblRemoveRow.addMouseListener(new PressedMouseListener() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // The row index was written into the label's name when editing of that
                        // cell started.
                        int index = Integer.parseInt(e.getComponent().getName());
                        // Removing from the list shifts later details up one place; rerender then
                        // renumbers the rows to match.
                        stockAllocation.getStockAllocationDetails().remove(index);
                        rerender();
                    }
                });
            }

            /**
             * Records the row as the label's name so the press handler knows which detail to
             * remove.
             */
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                lblRemoveRow.setName(String.valueOf(row));
                return lblRemoveRow;
            }

        }

        //初始化货品
        public void rerender() {
            // Rebuilds all rows from the detail list, also updating each detail's merchant food id
            // and collecting stock counts.
            final int length = stockAllocation.getStockAllocationDetails().size();
            Object[][] data = new Object[length][];

            // A new list on every call; it gets an entry only for rows whose barcode is in
            // goodsDataKey, so its positions match row positions only when every barcode is known.
            remainCountList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                StockAllocationDetailDto e = stockAllocation.getStockAllocationDetails().get(i);
                BigDecimal remainCount = BigDecimal.ZERO;
                // Known barcodes also overwrite the detail's merchantFoodId with the matching goods
                // record's value.
                if (goodsDataKey.get(e.getBarcode()) != null) {
                    e.setMerchantFoodId(goodsDataKey.get(e.getBarcode()).getMerchantFoodId());
                    remainCount = goodsDataKey.get(e.getBarcode()).getRemainCount();
                    remainCountList.add(remainCount);
                }

                // Columns 0 and 1 stay null; the renderer draws the delete icon and row number
                // there. Stock count is zero for barcodes not in goodsDataKey.
                data[i] = new Object[]{
                    null,
                    null,
                    e.getBarcode(),
                    e.getGoodsName(),
                    e.getUnit(),
                    remainCount,
                    e.getWeekSameDaySalesCount(),
                    e.getYesterdaySalesCount(),
                    e.getEffectiveCount(),
                    e.getPrice(),
                    e.getTotalAmount(),
                    e.getPackageQuantity(),
                    e.getPackageTotalQuantity()
                };
            }
            // Replacing the data makes JTable recreate its columns from the model.
            this.tableModel.setDataVector(data, COLUMN_NAMES);
            // Because columns are recreated, the column 0 editor and the preferred widths are set
            // again after every rebuild.
            getColumnModel().getColumn(0).setCellEditor(new OperateCallEditor());

            getColumnModel().getColumn(0).setPreferredWidth(60);
            getColumnModel().getColumn(1).setPreferredWidth(30);
            // Totals refresh after each rebuild.
            StockAllocationApplicationDetailPanel.this.refreshTotal();
        }
    }

    /**
     * Shows total quantity and total amount over all details, e.g. counts 2 and 3 with amounts
     * 10.00 and 4.50 show 5 and 14.50; BigDecimal.toString keeps the operands' scale.
     */
    private void refreshTotal() {
        BigDecimal totalEffectiveCount = Utils.bigSum(this.stockAllocation.getStockAllocationDetails(), StockAllocationDetailDto::getEffectiveCount);
        BigDecimal totalPrice = Utils.bigSum(this.stockAllocation.getStockAllocationDetails(), StockAllocationDetailDto::getTotalAmount);
        this.lblTotalInfo.setText(String.format(
                I18n.t("<html>数量合计：<span style=\"color:red\">%s</span>&nbsp;&nbsp;&nbsp;&nbsp;金额合计：<span style=\"color:red\">%s</span></html>"),
                totalEffectiveCount.toString(),
                totalPrice.toString()
        ));
    }

    /**
     * A goods picked in the goods dialog is looked up in goodsIdMap by its id and converted like
     * any other goods record.
     */
    private StockAllocationDetailDto conveToDeleteDto(FoodEntity entity) {
        GoodsStockDto goods = this.goodsIdMap.get(entity.getId().longValue());
        return this.conveToDeleteDto(goods);
    }

    /**
     * Builds a new detail from a goods record; the quantity is left unset for the caller to fill.
     */
    private StockAllocationDetailDto conveToDeleteDto(GoodsStockDto goods) {
        // Each call returns a fresh detail; addApplicationDetail decides whether it becomes a row
        // or merges into one.
        StockAllocationDetailDto detail = new StockAllocationDetailDto();
        detail.setBarcode(goods.getBarcode());
        detail.setGoodsName(goods.getGoodsName());
        // The in-goods id is the key addApplicationDetail merges on.
        detail.setInGoodsId(goods.getId());
        // The out ids come from the goods stock of the shop chosen in cmbOutShopId, keyed by
        // merchant food id. They are null when that shop has no matching goods.
        detail.setOutGoodsId(this.outGoodsIds.get(goods.getMerchantFoodId()));
        // merchantFoodId gets the same out-shop lookup result; rerender replaces it with the goods
        // record's value when the barcode is in goodsDataKey.
        detail.setMerchantFoodId(this.outGoodsIds.get(goods.getMerchantFoodId()));
        detail.setUnit(goods.getUnit());
        // Units per package; addApplicationDetail and the quantity edit multiply the count by it.
        detail.setPackageQuantity(goods.getPackageQuantity());
        // Sales figures from load; goods with no sales data show zero for both.
        if (this.goodsSalesData.containsKey(goods.getId())) {
            SalesVolume salesVolume = this.goodsSalesData.get(goods.getId());
            detail.setYesterdaySalesCount(salesVolume.getYesterdaySalesCount());
            detail.setWeekSameDaySalesCount(salesVolume.getWeekSameDaySalesCount());
        } else {
            detail.setWeekSameDaySalesCount(BigDecimal.ZERO);
            detail.setYesterdaySalesCount(BigDecimal.ZERO);
        }
        // The row starts with the goods purchase price.
        detail.setPrice(goods.getPurchasePrice());
        return detail;
    }

    /**
     * Dispatches the operate buttons by component name.
     */
    class OperateActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The name set from the second entry of each operateProp row.
            String componentName = ((JComponent) e.getSource()).getName();
            switch (componentName) {
                // Starts a new, empty order, reloading goods and sales data as well.
                case "newOrder":
                    load(null);
                    break;
                case "commodity":
                    // Each picked food is converted and added one at a time, so each addition
                    // merges against rows added just before; an already listed goods gains one
                    // unit because the picked detail has no quantity.
                    Collection<FoodEntity> selectFood = SelectGoodsDialog.loadDialog();
                    if (Utils.isNotEmpty(selectFood)) {
                        selectFood.stream().map(StockAllocationApplicationDetailPanel.this::conveToDeleteDto).forEach(StockAllocationApplicationDetailPanel.this::addApplicationDetail);
                    }
                    break;
                // Opens the goods data import dialog.
                case "importGoods":
                    GoodsDataImportDialog.loadDialog();
                    break;
                case "scanGoods":
                    // The scan dialog is given goodsDataKey's barcodes; for each scan it calls
                    // back with the barcode as text and the scanned quantity as value.
                    GoodsScanDialog.loadDialog(content -> {
                        // The scanned text is resolved through goodsDataKey by barcode.
                        StockAllocationDetailDto detail = StockAllocationApplicationDetailPanel.this.conveToDeleteDto(goodsDataKey.get(content.getText()));
                        // The scanned quantity becomes the count, so merging adds it to an
                        // existing row.
                        detail.setEffectiveCount(content.getValue());
                        StockAllocationApplicationDetailPanel.this.addApplicationDetail(detail);
                    }, goodsDataKey.keySet());
                    break;
                // Replaces the rows with the proposal quantities computed in load.
                case "replenishment":
                    // Only goods with a proposal greater than zero are offered.
                    List<SalesVolume> proposalGoods = goodsSalesData.values().stream().filter(s -> Utils.greaterZero(s.getProposalQuantity())).collect(Collectors.toList());
                    // No positive proposal: show a message and leave the rows as they are.
                    if (Utils.isEmpty(proposalGoods)) {
                        MessageDialog.show(I18n.t("系统暂无补货商品建议!"));
                    } else {
                        // When rows already exist the user must confirm clearing them; declining
                        // leaves the order untouched.
                        if (stockAllocation.getStockAllocationDetails().size() > 0 && !ConfirmDialog.show(I18n.t("<html>当前已经录入商品调拨信息<br/>如需一键补货则需清空当前信息<br/>=按确认键继续 </html>"))) {
                            break;
                        }
                        // Rows are cleared before the proposals go in, so proposals never merge
                        // with earlier entries.
                        stockAllocation.getStockAllocationDetails().clear();
                        proposalGoods.forEach(g -> {
                            // Sales data was requested for goodsIdMap's keys, so the food id here
                            // is looked up as a goods stock id.
                            StockAllocationDetailDto detail = StockAllocationApplicationDetailPanel.this.conveToDeleteDto(goodsIdMap.get(g.getFoodId()));
                            detail.setEffectiveCount(g.getProposalQuantity());
                            StockAllocationApplicationDetailPanel.this.addApplicationDetail(detail);
                        });
                        // addApplicationDetail already rerenders per goods; this final call
                        // redraws once more after the loop.
                        StockAllocationApplicationDetailPanel.this.tbGoodsItems.rerender();
                    }
                    break;
                // Printing needs a saved order and passes the same checks as saving.
                case "printOrder":
                    // An order without an id has not been saved yet.
                    if (stockAllocation.getId() == null) {
                        MessageDialog.show(I18n.t("请先保存单据再进行打印"));
                        break;
                    } else {
                        // Rows without an in-goods id are left out of the check and the printout.
                        List<StockAllocationDetailDto> stockAllocationDetailDtos = stockAllocation.getStockAllocationDetails().stream().filter(s -> s.getInGoodsId() != null).collect(Collectors.toList());
                        if (Utils.isEmpty(stockAllocationDetailDtos)) {
                            MessageDialog.show(I18n.t("至少存在一个商品!"));
                            break;
                        } else {
                            // Row numbers in messages are 1-based positions in the filtered list.
                            for (int i = 0; i < stockAllocationDetailDtos.size(); i++) {
                                StockAllocationDetailDto detail = stockAllocationDetailDtos.get(i);
                                // compareTo < 1 rejects zero as well as negatives, e.g. a count of
                                // 0 stops printing at that row.
                                if (detail.getEffectiveCount() == null || detail.getEffectiveCount().compareTo(BigDecimal.ZERO) < 1) {
                                    MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
                                    return;
                                }
                                // The same rule applies to the price: it must be above zero.
                                if (detail.getPrice() == null || detail.getPrice().compareTo(BigDecimal.ZERO) < 1) {
                                    MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
                                    return;
                                }
                            }
                        }
                        // Index 0 is the placeholder; only a real choice overwrites the stored
                        // staff member.
                        if (cmbHandleEmployee.getSelectedIndex() > 0) {
                            stockAllocation.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
                            stockAllocation.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
                        }

                        if (cmbWarehouseKeeper.getSelectedIndex() > 0) {
                            stockAllocation.setWarehouseKeeperId(cmbWarehouseKeeper.getSelectedItem().getIntValue().longValue());
                            stockAllocation.setWarehouseKeeperName(cmbWarehouseKeeper.getSelectedItem().getText());
                        }

                        // A reviewed order (status Utils.ONE) is stamped with the current user and
                        // time as reviewer.
                        if (Utils.ONE.equals(stockAllocation.getStatus())) {
                            stockAllocation.setReviewEmployeeId(Session.getUserId().longValue());
                            stockAllocation.setReviewEmployeeName(Session.getUserName());
                            stockAllocation.setReviewTime(DateUtils.nowDateTime());
                        }
                        if (stockAllocation.getId() == null) {
                            stockAllocation.setPurchaseEmployeeId(Session.getUserId().longValue());
                            stockAllocation.setPurchaseEmployeeName(Session.getUserName());
                            stockAllocation.setPurchaseTime(DateUtils.nowDateTime());
                        }
                        // The order keeps only the filtered rows from here on.
                        stockAllocation.setStockAllocationDetails(stockAllocationDetailDtos);
                        // The order goes to the printer with its type and the stock counts from
                        // the last rerender.
                        PrintInvoice.printStockAllocation(type, stockAllocation, remainCountList);
                        break;
                    }
                // Saving and reviewing share one path that differs only in the status written.
                case "savePurchase":
                case "review":
                    // Review asks for confirmation; declining stops before anything is written.
                    if (componentName.equals("review") && !ConfirmDialog.show(I18n.t("你确定要审核该笔调拨单"))) {
                        break;
                    }
                    // Save writes Utils.ZERO and review writes Utils.ONE; this and the shop fields
                    // below are set before validation, so they remain on the order even if a row
                    // fails the checks.
                    stockAllocation.setStatus("savePurchase".equals(componentName) ? Utils.ZERO : Utils.ONE);
                    stockAllocation.setType(type);
                    // The receiving shop is the session's shop and the sending shop is the one
                    // chosen in cmbOutShopId.
                    stockAllocation.setInShopId(Session.getShopId().longValue());
                    stockAllocation.setInShopName(Session.getShopInfo().getShopName());
                    stockAllocation.setMerchantId(Session.getMerchantId().longValue());
                    stockAllocation.setOutShopId(cmbOutShopId.getSelectedItem().getIntValue().longValue());
                    stockAllocation.setOutShopName(cmbOutShopId.getSelectedItem().getText());
                    // Only rows with an in-goods id are validated and saved.
                    List<StockAllocationDetailDto> filterDetails = stockAllocation.getStockAllocationDetails().stream().filter(s -> s.getInGoodsId() != null).collect(Collectors.toList());
                    if (Utils.isEmpty(filterDetails)) {
                        MessageDialog.show(I18n.t("至少存在一个商品!"));
                        break;
                    } else {
                        // Same checks as for printing: each count and price must be above zero,
                        // else the row is reported and nothing is sent.
                        for (int i = 0; i < filterDetails.size(); i++) {
                            StockAllocationDetailDto detail = filterDetails.get(i);
                            if (detail.getEffectiveCount() == null || detail.getEffectiveCount().compareTo(BigDecimal.ZERO) < 1) {
                                MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
                                return;
                            }
                            if (detail.getPrice() == null || detail.getPrice().compareTo(BigDecimal.ZERO) < 1) {
                                MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
                                return;
                            }
                        }
                    }
                    // Index 0 is the placeholder, so the stored staff member stays unless a real
                    // entry is chosen.
                    if (cmbHandleEmployee.getSelectedIndex() > 0) {
                        stockAllocation.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
                        stockAllocation.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
                    }

                    if (cmbWarehouseKeeper.getSelectedIndex() > 0) {
                        stockAllocation.setWarehouseKeeperId(cmbWarehouseKeeper.getSelectedItem().getIntValue().longValue());
                        stockAllocation.setWarehouseKeeperName(cmbWarehouseKeeper.getSelectedItem().getText());
                    }

                    // Review stamps the current user and time as reviewer.
                    if (Utils.ONE.equals(stockAllocation.getStatus())) {
                        stockAllocation.setReviewEmployeeId(Session.getUserId().longValue());
                        stockAllocation.setReviewEmployeeName(Session.getUserName());
                        stockAllocation.setReviewTime(DateUtils.nowDateTime());
                    }
                    // Creator and creation time are stamped only on a first save; a saved order
                    // keeps its original ones.
                    if (stockAllocation.getId() == null) {
                        stockAllocation.setPurchaseEmployeeId(Session.getUserId().longValue());
                        stockAllocation.setPurchaseEmployeeName(Session.getUserName());
                        stockAllocation.setPurchaseTime(DateUtils.nowDateTime());
                    }
                    // The order keeps only the filtered rows before it is sent.
                    stockAllocation.setStockAllocationDetails(filterDetails);
                    // Sends the order through StockSynchronized; the returned BaseDto reports
                    // success and carries the stored order.
                    BaseDto result = StockSynchronized.addStockAllocation(stockAllocation);
                    if (result.isSuccess()) {
                        // The returned order, with its id, replaces the local one, so a later save
                        // or print works on the stored order.
                        stockAllocation = result.getObject(StockAllocationDto.class);
                        // The message is picked by the returned status: 0 selects the save
                        // message, 1 the review message.
                        MessageDialog.show(new String[]{I18n.t("保存成功!"), I18n.t("审核成功")}[stockAllocation.getStatus()]);
                        // Refreshes header labels, combos and button states; a reviewed order
                        // locks the staff combos and buttons 1 to 4.
                        setStockAllocationInfo();
                    } else {
                        // On failure the order stays local and the server message is shown.
                        MessageDialog.show(result.getMsgString());
                    }

                // savePurchase and review fall through to this break.
                default:
                    break;
            }
        }
    }

    /**
     * Entry point from the navigation: sets titles and the application picker for the current
     * type, then starts a new order.
     */
    @Override
    public void load() {
        // Application gets one title text and every other type the other; jLabel3 shows the same
        // text next to the order number.
        String titleText = this.type.equals(StockAllocationType.Application) ? I18n.t("调拨申请单") : I18n.t("调拨单");
        // The navigation bar is the first child added in initComponents.
        BackNavigationBarPanel navigationBarPanel = (BackNavigationBarPanel) this.getComponent(0);
        navigationBarPanel.setTitle(titleText);
        this.jLabel3.setText(titleText);
        // The picker for applications is hidden while type is Application and shown for every
        // other type.
        if (this.type.equals(StockAllocationType.Application)) {
            this.btnSelectApplication.setVisible(false);
        } else {
            this.btnSelectApplication.setVisible(true);
        }
        // Starts a new, empty order.
        this.load(null);
    }

    /**
     * Reloads goods and sales data and shows the order with the given id, or a new empty order
     * when id is null.
     */
    public void load(Long id) {
        // Resets the quantity field to Utils.ONE's text.
        this.txtQuantity.setText(Utils.ONE.toString());
        if (this.type.equals(StockAllocationType.Application)) {
            this.btnSelectApplication.setVisible(false);
        } else {
            this.btnSelectApplication.setVisible(true);
        }
        // Goods stock list without filter parameters; all three lookup maps are built from it.
        List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
        // On duplicate ids, barcodes or search keys the later record replaces the earlier one.
        this.goodsIdMap = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
        this.goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
        // Search key is code, barcode and pinyin joined with commas, matched by substring in the
        // barcode field.
        this.goodsContentKey = goodsStockList.stream().collect(Collectors.toMap(e -> Stream.of(e.getCode(), e.getBarcode(), e.getPinyin()).collect(Collectors.joining(",")), e -> e, (o, o2) -> o2));
        // Yesterday is one day back and upWeek a further six days back, i.e. seven days before
        // today; if today is day 10 of a month they are days 9 and 3.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");

        now.add(Calendar.DATE, -6);
        String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        // Sales volumes are requested for every goods stock id in goodsIdMap.
        List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(this.goodsIdMap.keySet());
        // Keyed by food id; on duplicate food ids the first entry is kept.
        this.goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
            SalesVolume sales = new SalesVolume();
            sales.setFoodId(e.getFoodId().longValue());
            // Days missing from the sales map count as zero.
            sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
            sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));
            // Removing yesterday's entry must follow reading it on the line above; it keeps
            // yesterday out of the proposal sum, while upWeek's entry stays in.
            e.getSalesData().remove(yesterday);
            // The goods record is looked up by the sales entry's food id to get its stock count.
            BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
            // Proposal = remaining sales summed, divided by 4, rounded half up to a whole number,
            // minus stock when it is positive. E.g. sales 10, 7 and 5 give 22 / 4 = 5.5 → 6; with
            // stock 2 the proposal is 4, with stock -3 it is 6. Division by 4 always terminates,
            // so divide without a MathContext cannot throw.
            BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values()).divide(BigDecimal.valueOf(4.0)).setScale(0, RoundingMode.HALF_UP).subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO);
            sales.setProposalQuantity(proposalQuantity);
            return sales;
        }, (o, o2) -> o));
        // A given id loads the stored order; otherwise a new order gets an empty mutable list,
        // which addApplicationDetail and rerender both need.
        if (id != null) {
            this.stockAllocation = StockSynchronized.findStockAllocation(id);
        } else {
            this.stockAllocation = new StockAllocationDto();
            this.stockAllocation.setStockAllocationDetails(new ArrayList<>());
        }
        // The entry row is reset before the table is rebuilt, and header fields are set after the
        // order is in place.
        this.clearGoodsCache();
        this.tbGoodsItems.rerender();
        this.setStockAllocationInfo();
    }

    /**
     * Loads an order chosen in SelectApplicationDialog; unlike load(Long) it keeps the first
     * record on duplicate keys, leaves btnSelectApplication's visibility alone and ends with
     * setStockAllocationInfoNo.
     */
    public void load(Long id,Integer type) {
        this.txtQuantity.setText(Utils.ONE.toString());
        List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
        // On duplicate ids, barcodes or search keys the first record is kept.
        this.goodsIdMap = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (o, o2) -> o));
        this.goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e,(t, t2) -> t));
        this.goodsContentKey = goodsStockList.stream().collect(Collectors.toMap(e -> Stream.of(e.getCode(), e.getBarcode(), e.getPinyin()).collect(Collectors.joining(",")), e -> e, (o, o2) -> o));
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");

        now.add(Calendar.DATE, -6);
        String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(this.goodsIdMap.keySet());
        // Same sales and proposal calculation as in load(Long), e.g. sales 10, 7 and 5 with stock
        // 2 give 4.
        this.goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
            SalesVolume sales = new SalesVolume();
            sales.setFoodId(e.getFoodId().longValue());
            sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
            sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));
            e.getSalesData().remove(yesterday);
            BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
            BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values()).divide(BigDecimal.valueOf(4.0)).setScale(0, RoundingMode.HALF_UP).subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO);
            sales.setProposalQuantity(proposalQuantity);
            return sales;
        }, (o, o2) -> o));
        // A null id starts an empty order with a mutable detail list.
        if (id != null) {
            this.stockAllocation = StockSynchronized.findStockAllocation(id);
        } else {
            this.stockAllocation = new StockAllocationDto();
            this.stockAllocation.setStockAllocationDetails(new ArrayList<>());
        }
        this.clearGoodsCache();
        this.tbGoodsItems.rerender();
        // Header fields are filled without touching the operate buttons.
        this.setStockAllocationInfoNo();
    }

    /**
     * Fills the header from the order like setStockAllocationInfo, but leaves the operate buttons
     * as they are.
     */
    private void setStockAllocationInfoNo() {
        // Both staff combos start at the placeholder; for a saved order they are then selected by
        // the stored names.
        this.cmbHandleEmployee.setSelectedIndex(0);
        this.cmbWarehouseKeeper.setSelectedIndex(0);
        // A new order shows the first shop; a saved one selects its shop by name.
        if (this.stockAllocation.getId() == null) {
            this.cmbOutShopId.setSelectedIndex(0);
        } else {
            this.cmbOutShopId.setSelectedItem(this.stockAllocation.getOutShopName());
            this.cmbHandleEmployee.setSelectedItem(this.stockAllocation.getHandleEmployeeName());
            this.cmbWarehouseKeeper.setSelectedItem(this.stockAllocation.getWarehouseKeeperName());
        }
        // The sending shop is fixed once the order has an id; staff choices stay open for new
        // orders and for orders with status Utils.ZERO.
        this.cmbOutShopId.setEnabled(this.stockAllocation.getId() == null);
        this.cmbHandleEmployee.setEnabled(this.stockAllocation.getId() == null || Utils.ZERO.equals(this.stockAllocation.getStatus()));
        this.cmbWarehouseKeeper.setEnabled(this.stockAllocation.getId() == null || Utils.ZERO.equals(this.stockAllocation.getStatus()));
        // Order number, review time, creator and reviewer come straight from the order.
        this.lblWaterCode.setText(this.stockAllocation.getWaterCode());
        this.lblReviewTime.setText(this.stockAllocation.getReviewTime());
        this.lblPurchaseEmployee.setText(this.stockAllocation.getPurchaseEmployeeName());
        this.lblReviewEmployee.setText(this.stockAllocation.getReviewEmployeeName());
    }

    /**
     * Fills combos and labels from the order and locks or unlocks the editing buttons to match.
     */
    private void setStockAllocationInfo() {
        // A new order resets all three combos to their first option; a saved order selects them by
        // stored names.
        if (this.stockAllocation.getId() == null) {
            this.cmbOutShopId.setSelectedIndex(0);
            this.cmbHandleEmployee.setSelectedIndex(0);
            this.cmbWarehouseKeeper.setSelectedIndex(0);
        } else {
            this.cmbOutShopId.setSelectedItem(this.stockAllocation.getOutShopName());
            this.cmbHandleEmployee.setSelectedItem(this.stockAllocation.getHandleEmployeeName());
            this.cmbWarehouseKeeper.setSelectedItem(this.stockAllocation.getWarehouseKeeperName());
        }
        // Same enable rules as setStockAllocationInfoNo: shop only for new orders, staff for new
        // orders or status Utils.ZERO.
        this.cmbOutShopId.setEnabled(this.stockAllocation.getId() == null);
        // Status Utils.ZERO is what a plain save writes.
        this.cmbHandleEmployee.setEnabled(this.stockAllocation.getId() == null || Utils.ZERO.equals(this.stockAllocation.getStatus()));
        this.cmbWarehouseKeeper.setEnabled(this.stockAllocation.getId() == null || Utils.ZERO.equals(this.stockAllocation.getStatus()));
        this.lblWaterCode.setText(this.stockAllocation.getWaterCode());
        this.lblReviewTime.setText(this.stockAllocation.getReviewTime());
        this.lblPurchaseEmployee.setText(this.stockAllocation.getPurchaseEmployeeName());
        this.lblReviewEmployee.setText(this.stockAllocation.getReviewEmployeeName());

        // Skipping the first button and taking four toggles the buttons at positions 1 to 4
        // (goods, save, review, scan) together with the staff combo; new-order, replenishment and
        // print stay enabled.
        Stream.of(this.operateButtonPanel.getComponents()).skip(1).limit(4).forEach(c -> c.setEnabled(this.cmbHandleEmployee.isEnabled()));
    }

    /**
     * Per-goods sales figures built in load: yesterday's count, the count from seven days ago and
     * the replenishment proposal, which can be zero or negative.
     */
    class SalesVolume {

        /**
         * Goods stock id this entry belongs to, taken from the sales data's food id.
         */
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

        public BigDecimal getProposalQuantity() {
            return proposalQuantity;
        }

        public void setProposalQuantity(BigDecimal proposalQuantity) {
            this.proposalQuantity = proposalQuantity;
        }

    }

    /**
     * Dialog listing allocation orders page by page; confirming a row loads that order into the
     * outer panel through load(id, 1).
     */
    private class SelectApplicationDialog extends JBaseDialog2 {

        private JButton btnSearch;
        private JPanel contentPanel;
        private JPanel spDetails;
        private JPageTable<StockAllocationDto> tbDetail;
        private JTextField txtSearch;

        /**
         * The dialog is built as soon as it is constructed.
         */
        public SelectApplicationDialog() {
            super(I18n.t("选择申请调拨单"));
            initComponents();
        }

        @Override
        protected void initComponents() {
            super.initComponents();
        }

        /**
         * Builds the search row and paged table and binds the dialog's own listeners before
         * returning the panel.
         */
        @Override
        protected Component contentPanel() {
            contentPanel = new JPanel();
            JLabel jLabel1 = new JLabel();
            txtSearch = new JTextField();
            btnSearch = new JButton();

            jLabel1.setText(I18n.t("申请调拨单"));
            btnSearch.setBackground(App.Swing.COMMON_ORANGE);
            btnSearch.setForeground(Color.WHITE);
            btnSearch.setText(I18n.t("查询"));

            // Paged table whose rows come from StockSynchronized.findStockAllocationList for the
            // requested page.
            tbDetail = new JPageTable<StockAllocationDto>() {
                @Override
                public List<StockAllocationDto> getData(Pages<?> page) {
                    return StockSynchronized.findStockAllocationList(page);
                }

                // Eight cells per order, in the same order as getColumnNames; totals are turned to
                // text with Utils.toString.
                @Override
                protected String[] getRowData(StockAllocationDto e) {
                    return new String[]{
                        e.getWaterCode(),
                        e.getInShopName(),
                        Utils.toString(e.getTotalCount()),
                        Utils.toString(e.getTotalAmount()),
                        e.getPurchaseEmployeeName(),
                        e.getPurchaseTime(),
                        e.getReviewEmployeeName(),
                        e.getReviewTime()

                    };
                }

                @Override
                protected String[] getColumnNames() {
                    return new String[]{
                         I18n.t("业务单号"),
                         I18n.t("调入门店名称"),
                         I18n.t("单据数量"),
                         I18n.t("单据金额"),
                         I18n.t("制单人"),
                         I18n.t("制单日期"),
                         I18n.t("审核人"),
                         I18n.t("审核日期")
                    };
                }
            };

            // One order can be selected at a time.
            tbDetail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // A double click acts like pressing the inherited confirm button.
            tbDetail.addMouseListener(new DoubleMouseListener() {
                @Override
                public void doubleClicked(MouseEvent e) {
                    btnConfirm.doClick();
                }
            });
            // Fills the first page before the dialog is shown, with no search parameters.
            tbDetail.search();

            // The table's own content panel, not the table itself, goes into the layout.
            spDetails = tbDetail.getConentPanel();
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(spDetails, GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnSearch)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
            );
            contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtSearch)
                            .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(spDetails, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                        .addContainerGap()));
            // The field's name doubles as the search parameter key in bindListener.
            txtSearch.setName("waterCode");

            // This is the dialog's own bindListener, not the outer panel's.
            this.bindListener();
            return contentPanel;
        }

        /**
         * Binds search and confirm.
         */
        private void bindListener() {
            // Search passes the typed order number under "waterCode"; an empty field sends an
            // empty map.
            this.btnSearch.addActionListener(e -> {
                Map<String, Object> params = new HashMap<>();
                if (Utils.isNotEmpty(txtSearch.getText())) {
                    params.put(txtSearch.getName(), txtSearch.getText());
                }
                this.tbDetail.search(params);
            });

            // Confirm loads the selected order into the panel and closes the dialog; with no row
            // selected it shows a message and stays open.
            this.btnConfirm.addActionListener(e -> {
                if (this.tbDetail.hasSelectedRow()) {
                    // The chosen order's id goes to load(Long, Integer), which keeps the current
                    // button states.
                    StockAllocationApplicationDetailPanel.this.load(tbDetail.getSelectedEntity().getId(),1);
                    this.dispose();
                } else {
                    MessageDialog.show(I18n.t("请选择行!"));
                }
            });
        }
    }

}
