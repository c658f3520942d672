/*
 * Provides one Swing screen for four kinds of stock business documents: purchase receipts,
 * purchase returns, wholesale sales and sales returns. The kind comes from the static field type,
 * which must be set before construction because initComponents reads it. The detail list of
 * materialPurchase is the working model: rerender copies it row by row into OperateTable, and the
 * table model listener writes edited quantity, gift and price cells back into the same list by row
 * index. load fetches the goods stock, sales history and company list into caches that barcode
 * entry, scanning, replenishment and the company combo read. The operate buttons, the two
 * selection dialogs and the checkout button all act on this shared document, and they push results
 * through MaterialPurchaseSynchronized or load(id, kind).
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MaterialPurchaseSynchronized;
import com.nortania.acumen.changedata.PurchaseReservationSynchronized;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.BillsCheckoutDialog;
import com.nortania.acumen.dialog.CompanyAddDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.GoodsDataImportDialog;
import com.nortania.acumen.dialog.GoodsScanDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectGoodsDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CompanyInfoDto;
import com.nortania.acumen.dto.FoodSalesVolumeDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.MaterialPurchaseDetailDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.dto.PurchaseReservationDetailDto;
import com.nortania.acumen.dto.PurchaseReservationDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JCopyLabel;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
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
import java.awt.event.MouseAdapter;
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

import org.springframework.beans.BeanUtils;

/**
 * 采购入库、采购退货、批发销售、销售退货界面
 */
public class MaterialPurchaseDetailPanel extends JPanel {

    /**
     * Name given to the panel in the constructor through setName.
     */
    public static final String COMPONENT_NAME = "MaterialPurchaseDetailPanel";

    /**
     * Lazily created single panel returned by instance(); later calls reuse it and refresh it
     * through load rather than building it again.
     */
    private static MaterialPurchaseDetailPanel materialPurchaseDetailPanel;

    /**
     * 业务单
     **/
    private MaterialPurchaseDto materialPurchase;

    /**
     * 商品缓存
     **/
    private Map<Long, GoodsStockDto> goodsIdMap;

    /**
     * Goods keyed by barcode; when barcodes repeat, the merge function in load keeps the later
     * entry. Scanning looks up its text here and passes the key set to the scan dialog.
     */
    private Map<String, GoodsStockDto> goodsDataKey;

    /**
     * Goods keyed by code, barcode and pinyin joined with commas, for example "A01,6900001,kl" for
     * code A01. The barcode field matches typed text as a substring of these keys.
     */
    private Map<String, GoodsStockDto> goodsContentKey;

    /**
     * Sales history and suggested reorder quantity per food id, built in load and read by the
     * replenishment action.
     */
    private Map<Long, SalesVolume> goodsSalesData;

    /**
     * Handler choice; index 0 is the "please select" option with value ZERO, so only indexes above
     * 0 are written into the document.
     */
    private JComboBox cmbHandleEmployee;
    /**
     * Warehouse keeper choice; it shares its option list with the handler combo, so index 0 is
     * again the unselected option.
     */
    private JComboBox cmbWarehouseKeeper;
    private JPanel contentPanel;
    private JPanel operateButtonPanel;
    private OperateTable tbGoodsItems;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JLabel jLabel3;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JCopyLabel lblPurchaseEmployee;
    private JCopyLabel lblReviewEmployee;
    private JCopyLabel lblReviewTime;
    private JLabel lblTotalInfo;
    private JCopyLabel lblWaterCode;
    private JCopyLabel lblUnionWaterCode;
    private JTextField txtBarcode;
    private JTextField txtPrice;
    private JTextField txtQuantity;
    /**
     * Document kind for the whole panel; it is static and shared, and every branch on labels,
     * prices, company type and dialogs reads it, so it must be non-null before the constructor or
     * any load runs.
     */
    public static MaterialPurchaseType type;

    private JButton selectOrder;

    private JButton btnCheckout;

    private JLabel btnAddCompany;
    private javax.swing.JComboBox<Object> cmbCompanyId;

    //采购订货信息
    private PurchaseReservationDto purchaseReservation;

    /**
     * Business partners fetched from StockSynchronized; loadCompany and selectCompany filter it by
     * contact type, 0 for suppliers and 1 for customers.
     */
    private static List<CompanyInfoDto> companyInfoDtoList ;

    /**
     * Maps each company name shown in cmbCompanyId to its id, so save can turn the selected text
     * back into an id; the first entry maps to 0.
     */
    private static Map<String, Long> companyMap;
    /**
     * Goods found by the last unique barcode match, waiting for the quantity field to turn it into
     * a detail row; clearGoodsCache resets it to null.
     */
    private static GoodsStockDto goodsCache;

    /**
     * Builds the whole UI, then loads an empty document, because initComponents ends by calling
     * bindListener and load.
     */
    public MaterialPurchaseDetailPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Returns the shared panel, creating it on first call; this is not synchronized, so it is
     * meant to be called on the Swing event thread.
     */
    public static MaterialPurchaseDetailPanel instance() {
        if (materialPurchaseDetailPanel == null) {
            materialPurchaseDetailPanel = new MaterialPurchaseDetailPanel();
        }
        return materialPurchaseDetailPanel;
    }

    /**
     * Creates and lays out every component, wires the company, checkout and select-order actions,
     * then binds the entry listeners and loads a blank document. The last steps rely on all fields
     * being assigned first.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        operateButtonPanel = new JPanel();
        jLabel3 = new JLabel();
        JLabel jLabel6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tbGoodsItems = new OperateTable();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel10 = new JLabel();
        lblWaterCode = new JCopyLabel();
        lblUnionWaterCode = new JCopyLabel();
        lblReviewTime = new JCopyLabel();
        //审核人
        lblReviewEmployee = new JCopyLabel();
        // 制单人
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
        btnCheckout = new JButton();
        btnAddCompany = new JLabel();

        // 供应商键值索引
        JLabel companyJlabel = new JLabel();
        // A fresh map is empty here, so the combo created below starts with no items; loadCompany
        // fills both later.
        companyMap = new HashMap<>();
        // Purchase kinds label the partner as supplier and sales kinds as customer; the same split
        // decides contact type 0 or 1 in loadCompany.
        if (type.equals(MaterialPurchaseType.Purchase) || type.equals(MaterialPurchaseType.Purchase_Refund)) {
            companyJlabel.setText(I18n.t("供应商:"));
        } else if (type.equals(MaterialPurchaseType.Sales) || type.equals(MaterialPurchaseType.Sales_Refund)) {
            companyJlabel.setText(I18n.t("客户:"));
        }

        // Array of the current keys, empty at this point, used only as the initial combo content.
        Object[] objects = companyMap.keySet().toArray();
        cmbCompanyId = new javax.swing.JComboBox<>(objects);
        cmbCompanyId.setEditable(true);
        cmbCompanyId.setUI(new CustomComboBoxUI());
        cmbCompanyId.setOpaque(true);
        cmbCompanyId.setBackground(Color.WHITE);
        cmbCompanyId.setFont(App.Swing.COMMON_FONT);
        cmbCompanyId.setMaximumRowCount(10);
        // Type-ahead search: each key release filters the combo to matching company names and
        // reopens the popup so the matches stay visible while typing.
        cmbCompanyId.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                // The editor of an editable combo holds the typed text, cast to String here and
                // handed to selectCompany as the filter.
                String selectedItem = (String) cmbCompanyId.getEditor().getItem();
                selectCompany(selectedItem);
                cmbCompanyId.showPopup();
            }
        });

        
        // 新增供应商
        btnAddCompany.setName("addCompany");
        btnAddCompany.setBackground(Color.WHITE);
        btnAddCompany.setBorder(App.Swing.BUTTON_BORDER);
        btnAddCompany.setHorizontalAlignment(SwingConstants.CENTER);
        btnAddCompany.setOpaque(true);
        btnAddCompany.setIcon(Utils.getImageIcon("/images/".concat("新增.png")));
        // Opens the add-company dialog and, when a company was created, reloads the partner list
        // and selects the new name.
        btnAddCompany.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // 0 asks the dialog for a supplier and 1 for a customer, matching the contact
                // types filtered in loadCompany.
                Integer purchaseType = Utils.ZERO;
                if(type.equals(MaterialPurchaseType.Sales)||type.equals(MaterialPurchaseType.Sales_Refund)){
                    purchaseType = Utils.ONE;
                }
                // The callback receives the created company or null; only a non-null value
                // triggers the reload.
                CompanyAddDialog.loadDialog(purchaseType,value -> {
                    if(value!=null){
                        // Fetches the full list again before rebuilding the combo, so the new
                        // company is present when loadCompany selects it by name.
                        companyInfoDtoList = StockSynchronized.getCompanyInfo(null);
                        loadCompany(value.getCompanyName());
                    }
                });
            }
        });

        selectOrder = new JButton();
        //button颜色
        selectOrder.setForeground(Color.WHITE);
        selectOrder.setBackground(App.Swing.COMMON_ORANGE);

        operateButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10,
                5));
        // Each row is text, component name and an unused third value; the name is the key that
        // OperateActionListener switches on. setPurchaseReservationInfo enables buttons by
        // position (indexes 1 to 4), so reordering rows changes which buttons get locked.
        String[][] operateProp = {{I18n.t("新单"), "newOrder", ""},
                {I18n.t("商品"), "commodity", ""},
                {I18n.t("保存"), "savePurchase", ""},
                {I18n.t("审核"), "review", ""},
                {I18n.t("扫描"), "scanGoods", ""},
                {I18n.t("打印"), "printOrder", ""},};
        ActionListener operateListener = new OperateActionListener();

        // The index restarts at 0 for each row so the first read gives the text and the second
        // gives the name.
        int propIndex = 0;
        for (String[] btnVal : operateProp) {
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

        jLabel3.setText(I18n.t("调拨申请单号："));

        jLabel6.setText(I18n.t("审核时间："));

        jScrollPane1.setViewportView(tbGoodsItems);
        jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);
        jLabel8.setText(I18n.t("审核："));

        jLabel10.setText(I18n.t("制单："));

        jLabel5.setText(I18n.t("经手人："));

        jLabel7.setText(I18n.t("仓管："));

        //自定义结算按钮
        btnCheckout.setText(I18n.t("结算"));
        btnCheckout.setBackground(App.Swing.COMMON_ORANGE);
        btnCheckout.setForeground(Color.WHITE);
        // Checkout applies only to wholesale sales; load sets visibility again because the static
        // type can change between loads of the shared panel.
        btnCheckout.setVisible(MaterialPurchaseType.Sales.equals(type));
        // Looks up the bill the server created for this sale and opens the checkout dialog for it;
        // nothing happens when the document has no detail rows.
        btnCheckout.addActionListener(e -> {
            List<MaterialPurchaseDetailDto> materialPurchaseDetails = materialPurchase.getMaterialPurchaseDetails();
            if (Utils.isNotEmpty(materialPurchaseDetails)) {
                String waterCode = materialPurchase.getWaterCode();
                Long companyId = materialPurchase.getCompanyId();
                // Requests page 1 with page size 1 of bills for this company and document number,
                // so at most the first match is used.
                JSONObject billSearch = StockSynchronized.companyBillSearch(1, 1, String.valueOf(companyId), null, MaterialPurchaseType.Sales, waterCode);
                String code = billSearch.getString("code");
                // Code "0" means the query succeeded; an empty item list then means no bill exists
                // yet, shown as "not reviewed yet", and any other code shows the server message.
                if("0".equals(code)){
                    JSONArray items = billSearch.getJSONArray("items");
                    if (Utils.isNotEmpty(items)) {
                        JSONObject jsonObject = items.getJSONObject(0);
                        //结算弹窗
                        BillsCheckoutDialog.loadDialog(materialPurchase,jsonObject);
                    }else{
                        MessageDialog.show(I18n.t("还未审核生成账单"));
                    }

                }else{
                    MessageDialog.show(billSearch.getString("msg"));
                }
            }
        });

        // Employee options: a "please select" entry with value ZERO followed by each user of the
        // current shop, showing nickname and carrying the user id.
        JOption[] options = Stream.concat(Stream.of(new JOption(I18n.t("请选择"), Utils.ZERO)),
                GetSqlite.getUserService().selectAll().stream()
                        .filter(s -> Session.getShopId().equals(s.getShopid()))
                        .map(s -> new JOption(s.getNickname(), s.getId()))).toArray(JOption[]::new);

        // Both employee combos get the same option array, so index 0 means unselected in each of
        // them.
        Stream.of(new JComboBox[]{cmbHandleEmployee, cmbWarehouseKeeper})
                .forEach(c -> c.setModel(options));

        // The read-only info labels share one border and centered text.
        Stream.of(new JCopyLabel[]{lblPurchaseEmployee, lblReviewEmployee, lblReviewTime, lblWaterCode, lblUnionWaterCode})
                .forEach(c -> {
                    c.setBorder(App.Swing.BOMMON_BORDER);
                    c.setHorizontalAlignment(SwingConstants.CENTER);
                });

        jLabel1.setText(I18n.t("商品条码/编号/简码:"));

        jLabel4.setText(I18n.t("数量:"));

        jLabel9.setText(I18n.t("单价:"));

        // The price label and field stay hidden; prices come from the goods data or from editing
        // the table cell instead.
        jLabel9.setVisible(false);

        txtPrice.setVisible(false);

        lblTotalInfo.setFont(FontConfig.yaheiFont_14);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
                                                                        .addComponent(companyJlabel)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(cmbCompanyId, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(5, 5, 5)
                                                                        .addComponent(btnAddCompany)
                                                                        .addGap(7, 7, 7)
                                                                        .addComponent(jLabel3)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(lblWaterCode, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(7, 7, 7)
                                                                        .addComponent(selectOrder)
                                                                        .addGap(7, 7, 7)
                                                                        .addComponent(lblUnionWaterCode, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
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
                                                                        .addComponent(cmbWarehouseKeeper, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(18, 18, 18)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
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
                                        .addContainerGap()))));
        contentPanelLayout.setVerticalGroup(contentPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout
                        .createSequentialGroup()
                        .addComponent(operateButtonPanel,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING,
                                        false)
                                .addComponent(companyJlabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmbCompanyId, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(btnAddCompany, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblWaterCode)
                                .addComponent(lblUnionWaterCode)
                                .addComponent(lblReviewTime)
                                .addComponent(selectOrder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                        .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1,
                                        GroupLayout.PREFERRED_SIZE,
                                        30,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtBarcode,
                                        GroupLayout.PREFERRED_SIZE,
                                        30,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4,
                                                GroupLayout.PREFERRED_SIZE,
                                                30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtQuantity,
                                                GroupLayout.PREFERRED_SIZE,
                                                30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9,
                                                GroupLayout.PREFERRED_SIZE,
                                                30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtPrice,
                                                GroupLayout.PREFERRED_SIZE,
                                                30,
                                                GroupLayout.PREFERRED_SIZE))
                                .addComponent(lblTotalInfo,
                                        GroupLayout.PREFERRED_SIZE,
                                        30,
                                        GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1,
                                GroupLayout.PREFERRED_SIZE,
                                2,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING,
                                        false)
                                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblReviewEmployee,
                                        GroupLayout.DEFAULT_SIZE,
                                        30,
                                        Short.MAX_VALUE)
                                .addComponent(lblPurchaseEmployee)
                                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmbHandleEmployee)
                                .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmbWarehouseKeeper)
                                .addComponent(btnCheckout,GroupLayout.DEFAULT_SIZE,35,Short.MAX_VALUE))
                        .addContainerGap()));
        // The navigation bar must be the first child added, because load reads getComponent(0) and
        // casts it to BackNavigationBarPanel to set the title.
        add(BackNavigationBarPanel.load("StockPanel", ""), BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);

        // Calls the first item listener registered on cmbCompanyId directly with a synthetic
        // SELECTED event carrying the current selection, without changing the selection.
        cmbCompanyId.getItemListeners()[0].itemStateChanged(new ItemEvent(cmbCompanyId, 0, cmbCompanyId.getSelectedItem(), ItemEvent.SELECTED));

        // Purchase and Sales pick a reservation order to fill the document; the two return kinds
        // pick an earlier document of the matching kind.
        selectOrder.addActionListener(e -> {
            if (type.equals(MaterialPurchaseType.Purchase) || type.equals(MaterialPurchaseType.Sales)) {
                new SelectApplicationRuDialog();
            } else {
                new SelectApplicationDialog();
            }
        });
        // Listeners are bound before the first load so the barcode and quantity fields are live as
        // soon as the blank document appears.
        bindListener();
        load();
    }

    /**
     * Starts a new, unsaved document of the current type.
     */
    public void load() {
        load(null);
    }

    /**
     * Refreshes titles, caches and the company list for the current type, then shows either the
     * document with the given id or a new empty one. Passing null is how the new-order button
     * resets the screen.
     */
    public void load(Long id) {
        // 设置title
        String titleText = "", btnText = "";
        switch (type) {
            case Purchase:
                titleText = I18n.t("采购入库单");
                btnText = I18n.t("选择订货单");
                break;
            case Purchase_Refund:
                titleText = I18n.t("采购退货单");
                btnText = I18n.t("选择入库单");
                break;
            case Sales:
                titleText = I18n.t("批发销售单");
                btnText = I18n.t("选择订货单");
                break;
            case Sales_Refund:
                titleText = I18n.t("销售退货单");
                btnText = I18n.t("选择入库单");
                break;
        }
        // Depends on the navigation bar having been added first in initComponents.
        BackNavigationBarPanel navigationBarPanel = (BackNavigationBarPanel) this.getComponent(0);
        navigationBarPanel.setTitle(titleText);
        jLabel3.setText(titleText);
        selectOrder.setText(btnText);

        // 仅批发销售单显示结算按钮
        btnCheckout.setVisible(MaterialPurchaseType.Sales.equals(type));
        // 重置id 供应商键值索引
        companyMap = new HashMap<>();
        // Reloads all partners (null filter) so companies added elsewhere appear in the combo.
        companyInfoDtoList = StockSynchronized.getCompanyInfo(null);

        // Default quantity 1 for the next barcode entry.
        txtQuantity.setText(Utils.ONE.toString());
        // One stock list feeds all three lookup maps, so id, barcode and text search see the same
        // goods.
        List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
        // Duplicate ids keep the later element instead of throwing, which Collectors.toMap does
        // without a merge function.
        goodsIdMap = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
        goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
        // The composite key lets one typed string match code, barcode or pinyin, because the
        // barcode listener tests key.contains(text).
        goodsContentKey = goodsStockList.stream().collect(Collectors.toMap(e -> Stream.of(e.getCode(), e.getBarcode(), e.getPinyin()).collect(Collectors.joining(",")),
                e -> e, (o, o2) -> o2));

        // Builds two date keys in yyyy-MM-dd form to match the sales data: yesterday is today
        // minus 1 day and upWeek is a further 6 days back, today minus 7. For example, on the 15th
        // these are the 14th and the 8th.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, -1);

        String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        now.add(Calendar.DAY_OF_MONTH, -6);

        String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        // Fetches per-day sales for every cached goods id; each result carries a map from date
        // string to quantity.
        List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(goodsIdMap.keySet());
        // Turns each food's history into a SalesVolume; if two results share a food id, the first
        // one is kept.
        goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
            SalesVolume sales = new SalesVolume();
            sales.setFoodId(e.getFoodId().longValue());
            // Missing dates count as zero sold.
            sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
            sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));
            // Removing yesterday changes the caller's map, so the sum below covers the remaining
            // days only.
            e.getSalesData().remove(yesterday);

            // Reads current stock from goodsIdMap, so the food id must be among the cached goods.
            BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
            // Suggestion = round half up (sum of remaining days / 4) minus positive stock.
            // Example: remaining days sum 10 gives 2.5, rounded to 3; with 1 in stock the
            // suggestion is 2. Stock of zero or below subtracts nothing, and dividing by 4 always
            // terminates, so divide without a MathContext cannot throw.
            BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values()).divide(BigDecimal.valueOf(4d))
                    .setScale(0, RoundingMode.HALF_UP).subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO);
            sales.setProposalQuantity(proposalQuantity);
            return sales;
        }, (salesVolume, salesVolume2) -> salesVolume));
        // 查询业务单数据
        if (id != null) {
            // Loads the saved document with its details for viewing or further editing.
            materialPurchase = MaterialPurchaseSynchronized.findMateriaPurchase(id);
        } else {
            // A new document needs a non-null, modifiable detail list, because the table, totals
            // and add paths call size, get and add on it.
            materialPurchase = new MaterialPurchaseDto();
            materialPurchase.setMaterialPurchaseDetails(new ArrayList<>());
        }
        // Order matters: the combo must be refilled by loadCompany before rerender and
        // setPurchaseReservationInfo select the saved company or index 0.
        clearGoodsCache();
        loadCompany(null);
        // Rebuilds the grid from the document's details and updates the totals label.
        tbGoodsItems.rerender();
        // Copies header fields into the form and enables or locks controls depending on whether
        // the document is new or still in entry status.
        setPurchaseReservationInfo();
    }

    /**
     * 业务往来单位查询
     * @param companyName
     */
    private void loadCompany(String companyName) {
        // 重置id 供应商键值索引
        companyMap.clear();
        // Clearing both the map and the combo keeps them matched, since save looks up the selected
        // text in companyMap.
        cmbCompanyId.removeAllItems();
        // 供应商搜索框设置
        if (type.equals(MaterialPurchaseType.Purchase) || type.equals(MaterialPurchaseType.Purchase_Refund)) {
            // The first item is mapped to id 0; save rejects index 0, so the user must pick a real
            // supplier.
            companyMap.put(PurchaseReservationDetailPanel.SUPPLIER_NAME, 0L);
            cmbCompanyId.addItem(PurchaseReservationDetailPanel.SUPPLIER_NAME);
            //往来单位
            List<CompanyInfoDto> companyInfo = this.companyInfoDtoList.stream().filter(companyInfoDto -> companyInfoDto.getContactType() == 0).collect(Collectors.toList());
            // Names are added in list order after that first entry, so the combo indexes match
            // this filtered list shifted by one.
            companyInfo.forEach(c->{
                cmbCompanyId.addItem(c.getCompanyName());
            });
            // If two suppliers share a name, the later id wins in the map, so save records that
            // id.
            companyInfo.forEach(c->{
                Long l = companyMap.put(c.getCompanyName(), c.getId());
            });
        } else if (type.equals(MaterialPurchaseType.Sales) || type.equals(MaterialPurchaseType.Sales_Refund)) {
            // Sales kinds use the customer entry mapped to 0 as the first item, with the same
            // index 0 rule at save time.
            companyMap.put(PurchaseReservationDetailPanel.COMPANY_AME, 0L);
            cmbCompanyId.addItem(PurchaseReservationDetailPanel.COMPANY_AME);

            //往来单位
            List<CompanyInfoDto> companyInfo = this.companyInfoDtoList.stream().filter(companyInfoDto -> companyInfoDto.getContactType() == 1).collect(Collectors.toList());
            // Customers (contact type 1) fill the combo in list order after that first entry.
            companyInfo.forEach(c->{
                cmbCompanyId.addItem(c.getCompanyName());
            });
            companyInfo.forEach(c->{
                Long l = companyMap.put(c.getCompanyName(), c.getId());
            });
        }
        // Selects the given name when one is passed, such as a newly created company; null or
        // empty leaves the default selection.
        if(Utils.isNotEmpty(companyName)){
            cmbCompanyId.setSelectedItem(companyName);
        }
    }
    /**
     * Fills the panel from another document chosen in a dialog. Kind 1 copies an existing purchase
     * or sales document as a new linked one, and kind 2 builds a new document from a reservation
     * order. The parameter type hides the static document type inside this method.
     */
    public void load(Long id, Integer type) {
        // Reuses companyInfoDtoList as loaded earlier; only the map and combo are rebuilt here.
        companyMap = new HashMap<>();
        // 业务单位搜索框设置
        loadCompany(null);
        // Refreshes the id and barcode maps; the text search map goodsContentKey keeps the data
        // from the last load().
        List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
        // Later duplicates replace earlier ones, as in load().
        goodsIdMap = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (g, g2) -> g2));
        goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e, (g, g2) -> g2));

        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, -1);

        String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        now.add(Calendar.DAY_OF_MONTH, -6);

        String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
        // Recomputes sales data exactly as load() does, with yesterday excluded and the sum
        // divided by 4 less stock; duplicate food ids keep the first value.
        List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(goodsIdMap.keySet());
        goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
            SalesVolume sales = new SalesVolume();
            sales.setFoodId(e.getFoodId().longValue());
            sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
            sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));
            e.getSalesData().remove(yesterday);

            BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
            BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values()).divide(BigDecimal.valueOf(4d))
                    .setScale(0, RoundingMode.HALF_UP).subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO);
            sales.setProposalQuantity(proposalQuantity);
            return sales;
        }, (o, o2) -> o));
        // 查询业务单数据
        if (type.equals(1)) {
            // Without an id the screen falls back to a blank document.
            if (id != null) {
                //采购入库单或销售出库单
                materialPurchase = MaterialPurchaseSynchronized.findMateriaPurchase(id);

                // The source number and id move to the union fields and are cleared, so the next
                // save creates a new document linked to the source instead of overwriting it.
                materialPurchase.setUnionPurchaseWaterCode(materialPurchase.getWaterCode());
                materialPurchase.setUnionPurchaseId(materialPurchase.getId());
                // The cleared id also makes setPurchaseReservationInfoNo treat the handler combo
                // as editable.
                materialPurchase.setWaterCode(null);
                materialPurchase.setId(null);
            } else {
                // A blank document with an empty, modifiable detail list, as in load().
                materialPurchase = new MaterialPurchaseDto();
                materialPurchase.setMaterialPurchaseDetails(new ArrayList<>());
            }
        } else if (type.equals(2)) {
            // Reservation details are copied into document details; with a null id the current
            // document stays as it was.
            if (id != null) {
                // A fresh document, so no id or number from an earlier document carries over.
                materialPurchase = new MaterialPurchaseDto();
                //采购订货单或批发订货单
                purchaseReservation = PurchaseReservationSynchronized.findPurchaseReservation(id);
                // Keeps the reservation in purchaseReservation for later reads, such as
                // purchaseReservationRerender.
                List<PurchaseReservationDetailDto> purchaseReservationDetails = purchaseReservation.getPurchaseReservationDetails();
                List<MaterialPurchaseDetailDto> materialPurchaseDetailDtoList = new ArrayList<>();
                // Each reservation detail becomes a new document detail with the same order and
                // count.
                for (PurchaseReservationDetailDto purchaseReservationDetail : purchaseReservationDetails) {
                    MaterialPurchaseDetailDto materialPurchaseDetailDto = new MaterialPurchaseDetailDto();
                    // Spring copies every property whose name and type match, so goods, counts,
                    // prices and amounts carry over when the two DTOs use the same names.
                    BeanUtils.copyProperties(purchaseReservationDetail, materialPurchaseDetailDto);
                    materialPurchaseDetailDtoList.add(materialPurchaseDetailDto);
                }
                // The company comes from the reservation, and setPurchaseReservationInfoNo later
                // selects it by name and locks the combo.
                materialPurchase.setCompanyId(purchaseReservation.getCompanyId());
                materialPurchase.setCompanyName(purchaseReservation.getCompanyName());
                materialPurchase.setMaterialPurchaseDetails(materialPurchaseDetailDtoList);
            }
        }
        // Resets barcode entry and focus before the table is rebuilt.
        clearGoodsCache();
        tbGoodsItems.rerender();
        // Uses the variant that always disables the company combo, so the partner taken from the
        // source stays fixed.
        setPurchaseReservationInfoNo();
    }

    /**
     * Wires the two-step keyboard entry: Enter in the barcode field finds the goods, and Enter in
     * the quantity field adds it.
     */
    private void bindListener() {
        // Runs on Enter; empty text does nothing.
        txtBarcode.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            if (Utils.isNotEmpty(src.getText())) {
                // Collects every composite key containing the typed text; for example "690"
                // matches every key whose barcode, code or pinyin contains that text.
                List<String> findGoodsKey = goodsContentKey.keySet().stream().filter(k -> k.contains(src.getText())).collect(Collectors.toList());
                // No match shows a message and selects the text so the next typing replaces it.
                if (Utils.isEmpty(findGoodsKey)) {
                    MessageDialog.show(I18n.t("暂未查到商品信息!"));
                    txtBarcode.selectAll();
                } else if (findGoodsKey.size() == 1) {
                    // Only an exact single match is accepted; two or more matches leave the field
                    // unchanged so the user can type more.
                    GoodsStockDto goodsStock = goodsContentKey.get(findGoodsKey.get(0));
                    // Shows the matched name after the typed text, for example "6900001/Cola".
                    src.setText(String.format("%s/%s", src.getText(), goodsStock.getGoodsName()));
                    src.transferFocus();
                    // Stores the match for the quantity field; focus has already moved on to that
                    // field.
                    goodsCache = goodsStock;
                }
            }
        });
        // Turns the cached goods into a detail row when Enter is pressed in the quantity field.
        txtQuantity.addActionListener(e -> {
            JTextField src = (JTextField) e.getSource();
            // Without a cached goods match the focus returns to the barcode field instead.
            if (goodsCache != null) {
                MaterialPurchaseDetailDto detail = this.conveToDeleteDto(this.goodsCache);
                // An empty quantity leaves the count null, and addApplicationDetail then counts 1
                // when merging into an existing row.
                if (Utils.isNotEmpty(src.getText())) {
                    detail.setEffectiveCount(Utils.parseBigDecimal(txtQuantity.getText()));
                }
                // Adds a new row or merges into the row with the same goods id, then rebuilds the
                // grid.
                this.addApplicationDetail(detail);
                this.clearGoodsCache();
            } else {
                // Sends the user back to find goods first.
                txtBarcode.requestFocusInWindow();
            }
        });
    }

    /**
     * Grid of document details: 10 columns, of which only remove (0), quantity (5), gift (6) and
     * price (8) are editable; edits are written straight back into materialPurchase by row index.
     */
    class OperateTable extends JTable {
        /**
         * Model whose row i matches detail i of materialPurchase, as long as rows are only built
         * by rerender.
         */
        DefaultTableModel tableModel;
        /**
         * Column titles by index; the indexes 5, 6, 7, 8 and 9 are hard-coded in the listener and
         * rerender below.
         */
        String[] COLUMN_NAMES = {I18n.t("商品管理"), I18n.t("序号"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"),
                I18n.t("数量"), I18n.t("赠送数量"), I18n.t("数量小计"), I18n.t("单价"), I18n.t("金额")};

        public OperateTable() {
            // Cell selection lets a single cell be edited and lets the listener move editing to
            // the next cell.
            this.setColumnSelectionAllowed(true);
            // 设置行头及行高
            setRowHeight(40);
            setShowVerticalLines(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Fixed widths and order keep the hard-coded column indexes matched to what the user
            // sees.
            this.getTableHeader().setResizingAllowed(false);
            // 设置表头不可移动
            this.getTableHeader().setReorderingAllowed(false);
            // Header cells use the gray centered renderer defined below.
            this.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
            new HeaderTableCellRenderer();
            this.setGridColor(App.Swing.BORDER_COLOR);

            // Numeric columns report Double so the default Double renderer and editor apply to
            // them.
            tableModel = new DefaultTableModel(COLUMN_NAMES, 0) {
                Class[] types = new Class[]{String.class, String.class, String.class, String.class, String.class,
                        Double.class, Double.class, Double.class, Double.class, Double.class};
                // Editable flags by column: 0 remove, 5 quantity, 6 gift, 8 price.
                boolean[] canEdit = new boolean[]{true, false, false, false, false, true, true, false, true, false};

                @Override
                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            };
            // Installing the model here means later setDataVector calls replace the data but keep
            // this model and its listener.
            this.setModel(tableModel);
            // 设置Render
            TableModelRenderer tableModelRenderer = new TableModelRenderer();
            // One centered renderer serves both text and numeric columns.
            tableModelRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            this.setDefaultRenderer(Object.class, tableModelRenderer);
            this.setDefaultRenderer(Double.class, tableModelRenderer);
            // Reacts to edits of quantity, gift and price: it stores the value on the detail,
            // recomputes the row's total count and amount, writes them back to columns 7 and 9 and
            // refreshes the totals label.
            this.getModel().addTableModelListener(e -> {
                // Structure or whole-table events carry -1, and changes to columns 7 and 9 made by
                // this listener are ignored here, so its own write-backs do not fire it again.
                if (e.getFirstRow() > -1 && e.getColumn() > -1 &&  (e.getColumn() == 5 || e.getColumn() == 6 || e.getColumn() == 8)) {
                    Object val = this.getValueAt(e.getFirstRow(), e.getColumn());
                    // Row index equals detail index, so the grid must not be sorted or filtered.
                    MaterialPurchaseDetailDto detail = materialPurchase.getMaterialPurchaseDetails().get(e.getFirstRow());
                    // A cleared cell (null) stores null, and the sums below count it as zero.
                    if (e.getColumn() == 5) {
                        detail.setEffectiveCount(val == null ? null : Utils.parseBigDecimal(val.toString()));
                        // Deferred until after this event so editing moves to the cell on the
                        // right once the current edit has finished.
                        SwingUtilities.invokeLater(() -> this.editCellAt(e.getFirstRow(), e.getColumn() + 1));
                    } else if (e.getColumn() == 6) {
                        detail.setGiveCount(val == null ? null : Utils.parseBigDecimal(val.toString()));
                        SwingUtilities.invokeLater(() -> this.editCellAt(e.getFirstRow(), e.getColumn() + 1));
                    } else if (e.getColumn() == 8) {
                        detail.setPrice(val == null ? null : Utils.parseBigDecimal(val.toString()));
                    }
                    // Total count is quantity plus gift, with nulls as zero. Example: quantity 3
                    // and gift 1 give 4.
                    detail.setTotalCount(Utils.ifNull(detail.getEffectiveCount(), BigDecimal.ZERO).add(Utils.ifNull(detail.getGiveCount(), BigDecimal.ZERO)));
                    // Deferred so the model is not changed again while it is still sending this
                    // event to its listeners.
                    SwingUtilities.invokeLater(() -> this.setValueAt(detail.getTotalCount(), e.getFirstRow(), 7));
                    // Amount is quantity times price; gifts are not charged. Example: quantity 3
                    // at 2.5 gives 7.5 whatever the gift count.
                    detail.setTotalAmount(Utils.ifNull(detail.getEffectiveCount(), BigDecimal.ZERO).multiply(Utils.ifNull(detail.getPrice(), BigDecimal.ZERO)));
                    SwingUtilities.invokeLater(() -> this.setValueAt(detail.getTotalAmount(), e.getFirstRow(), 9));
                    // Updates the total line from the detail list, which already holds the new
                    // values.
                    refreshTotal();
                }
            });
            // Sets the table's current cell editor to an object whose methods return null or false
            // and keep no listeners.
            this.setCellEditor(new TableCellEditor() {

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
         * Header renderer: gray text, centered, with 9 pixels of padding above and below, and the
         * header value passed through I18n.
         */
        class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

            public HeaderTableCellRenderer() {
                setHorizontalAlignment(SwingConstants.CENTER);
                setForeground(Color.GRAY);
                setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Header text goes through I18n.t again on each render.
                setText(I18n.t(Utils.toString(value)));
                return this;
            }
        }

        /**
         * 列表render
         */
        class TableModelRenderer extends DefaultTableCellRenderer {
            /**
             * Shared icon label returned for every cell in column 0.
             */
            JLabel lblRemoveRow = new JLabel();

            /**
             * Loads the row icon once, when the renderer is created.
             */
            public TableModelRenderer() {
                lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
                lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The default rendering still applies for selection colors and values; only
                // columns 0 and 1 are changed.
                JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                switch (column) {
                    // Column 0 holds null data and draws the icon label instead.
                    case 0: {
                        return lblRemoveRow;
                    }
                    // Column 1 shows a 1-based row number computed from the view row, so it needs
                    // no stored value.
                    case 1:
                        lbl.setText(String.valueOf(row + 1));
                        break;
                }
                return lbl;
            }

        }

        /**
         * Editor for column 0: pressing the label removes that row's detail and rebuilds the grid.
         */
        class OperateCallEditor extends DefaultCellEditor {
            JLabel lblRemoveRow = new JLabel();

            /**
             * The text field passed to the parent is never shown, because
             * getTableCellEditorComponent returns the label.
             */
            public OperateCallEditor() {
                super(new JTextField());
                lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
                lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);
                // The label's component name carries the row index set when editing began.
                lblRemoveRow.addMouseListener(new PressedMouseListener() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // The row comes from the name, for example "2" removes the third detail.
                        int index = Integer.parseInt(e.getComponent().getName());
                        // Removes from the document list itself, then rebuilds every row so
                        // indexes match again.
                        materialPurchase.getMaterialPurchaseDetails().remove(index);
                        OperateTable.this.rerender();
                    }
                });
            }

            /**
             * Called when editing starts in column 0; stores the row so the press handler knows
             * which detail to remove.
             */
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                lblRemoveRow.setName(String.valueOf(row));
                return lblRemoveRow;
            }
        }

        // 表格重渲
        public void rerender() {
            // Rows are built in list order, so row i holds detail i, as the model listener and
            // remove editor expect.
            int length = materialPurchase.getMaterialPurchaseDetails().size();
            Object[][] data = new Object[length][];
            for (int i = 0; i < length; i++) {
                MaterialPurchaseDetailDto e = materialPurchase.getMaterialPurchaseDetails().get(i);
                // Columns 0 and 1 get null because the renderer draws the icon and row number
                // itself.
                data[i] = new Object[]{null, null, e.getBarcode(), e.getGoodsName(), e.getUnit(),
                        e.getEffectiveCount(), e.getGiveCount(), e.getTotalCount(), e.getPrice(), e.getTotalAmount()};
            }
            // Replacing the data vector makes the table recreate its columns, so the editor and
            // widths below must be set again after every call.
            tableModel.setDataVector(data, COLUMN_NAMES);
            // A new editor for each rebuild, attached to the recreated first column.
            this.getColumnModel().getColumn(0).setCellEditor(new OperateCallEditor());
            this.getColumnModel().getColumn(0).setPreferredWidth(60);
            this.getColumnModel().getColumn(1).setPreferredWidth(30);
            // Keeps the total line in step with the rebuilt rows.
            refreshTotal();
        }

        // 表格重渲
        public void purchaseReservationRerender() {
            // Builds rows from the reservation's own details, in the same column layout as
            // rerender.
            int length = purchaseReservation.getPurchaseReservationDetails().size();
            Object[][] data = new Object[length][];
            for (int i = 0; i < length; i++) {
                PurchaseReservationDetailDto e = purchaseReservation.getPurchaseReservationDetails().get(i);
                data[i] = new Object[]{null, null, e.getBarcode(), e.getGoodsName(), e.getUnit(),
                        e.getEffectiveCount(), e.getGiveCount(), e.getTotalCount(), e.getPrice(), e.getTotalAmount()};
            }
            // As in rerender, the columns are recreated, so the editor and widths are set again
            // below.
            tableModel.setDataVector(data, COLUMN_NAMES);
            this.getColumnModel().getColumn(0).setCellEditor(new OperateCallEditor());
            this.getColumnModel().getColumn(0).setPreferredWidth(60);
            this.getColumnModel().getColumn(1).setPreferredWidth(30);
            // The totals label is still computed from materialPurchase details, not from the
            // reservation rows shown.
            refreshTotal();
        }
    }

    /**
     * Dispatches the operate buttons by component name: new order, goods, save, review, scan and
     * print. It also handles the names importGoods and replenishment.
     */
    class OperateActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The name set on each button in initComponents selects the case.
            String componentName = ((JComponent) e.getSource()).getName();
            switch (componentName) {
                // Discards the current form and starts a blank document.
                case "newOrder":
                    load(null);
                    break;
                // Adds the goods chosen in the selection dialog; goods not found in goodsIdMap
                // come back as null.
                case "commodity": {
                    // The dialog returns food entities, which are mapped to detail rows through
                    // the stock cache by id.
                    Collection<FoodEntity> selectFood = SelectGoodsDialog.loadDialog();
                    if (Utils.isNotEmpty(selectFood)) {
                        // Each added row starts without a quantity, so column 5 must be filled
                        // before saving.
                        selectFood.stream().map(MaterialPurchaseDetailPanel.this::conveToDeleteDto)
                                .forEach(MaterialPurchaseDetailPanel.this::addApplicationDetail);
                    }
                }
                break;
                // Review asks for confirmation and then falls through into the save case with
                // status 1; cancelling breaks out without saving.
                case "review":
                    // Confirmation text per document kind.
                    String reportMesText = "";
                    switch (type){
                        case Purchase:
                            reportMesText = "你确定要审核该笔采购入库单";
                            break;
                        case Purchase_Refund:
                            reportMesText = "你确定要审核该笔采购退货单!";
                            break;
                        case Sales:
                            reportMesText = "你确定要审核该笔批发销售单";
                            break;
                        case Sales_Refund:
                            reportMesText = "你确定要审核该笔批发退货单!";
                            break;
                    }
                    if (!ConfirmDialog.show(reportMesText)) {
                        break;
                    }
                // Shared by save and review; the button name decides status 0 (entry) or 1
                // (reviewed).
                case "savePurchase": {
                    // Example: the review button gives status 1, which later stamps the reviewer
                    // and picks the "review succeeded" message.
                    materialPurchase.setStatus("savePurchase".equals(componentName) ? 0 : 1);
                    materialPurchase.setType(type);
                    materialPurchase.setShopId(Session.getShopId().longValue());
                    materialPurchase.setShopName(Session.getShopInfo().getShopName());
                    materialPurchase.setMerchantId(Session.getMerchantId().longValue());

                    // Rows without a goods id are dropped; the filtered list is what gets saved.
                    List<MaterialPurchaseDetailDto> filterDetails = materialPurchase.getMaterialPurchaseDetails().stream().filter(s -> s.getGoodsId() != null).collect(Collectors.toList());
                    // At least one goods row is required.
                    if (Utils.isEmpty(filterDetails)) {
                        MessageDialog.show(I18n.t("至少存在一个商品!"));
                        return;
                    } else {
                        // Checks rows in order and stops at the first bad one, reporting its
                        // 1-based position.
                        for (int i = 0; i < filterDetails.size(); i++) {
                            MaterialPurchaseDetailDto detail = filterDetails.get(i);
                            // compareTo(...) < 1 rejects zero as well as negatives, so both
                            // quantity and price must be greater than zero.
                            if (detail.getEffectiveCount() == null || detail.getEffectiveCount().compareTo(BigDecimal.ZERO) < 1) {
                                MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
                                return;
                            } else if (detail.getPrice() == null || detail.getPrice().compareTo(BigDecimal.ZERO) < 1) {
                                MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
                                return;
                            }
                        }
                    }
                    // Index 0 is rejected; after loadCompany that index holds the entry mapped to
                    // id 0.
                    if(cmbCompanyId.getSelectedIndex() == 0){
                        String titleText = "";
                        switch (type){
                            case Purchase:
                            case Purchase_Refund:
                                titleText =  I18n.t("请选择供应商!");
                                break;
                            case Sales:
                            case Sales_Refund:
                                titleText =  I18n.t("请选择客户!");
                                break;
                        }
                        MessageDialog.show(titleText);
                        return;
                    }
                    // Index 0 is the "please select" option, so the handler is only written when a
                    // real employee is chosen.
                    if (cmbHandleEmployee.getSelectedIndex() > 0) {
                        materialPurchase.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
                        materialPurchase.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
                    }
                    // The id comes from companyMap by the selected text, so the text must match a
                    // name that loadCompany put there.
                    if (cmbCompanyId.getSelectedIndex() > 0) {
                        // A name missing from the map gives a null company id.
                        materialPurchase.setCompanyId(companyMap.get(cmbCompanyId.getSelectedItem().toString()));
                        materialPurchase.setCompanyName(cmbCompanyId.getSelectedItem().toString());
                    }
                    if (cmbWarehouseKeeper.getSelectedIndex() > 0) {
                        materialPurchase.setWarehouseKeeperId(cmbWarehouseKeeper.getSelectedItem().getIntValue().longValue());
                        materialPurchase.setWarehouseKeeperName(cmbWarehouseKeeper.getSelectedItem().getText());
                    }
                    // Only review stamps the current user and time as reviewer.
                    if (Utils.ONE.equals(materialPurchase.getStatus())) {
                        // 审核人
                        materialPurchase.setReviewEmployeeId(Session.getUserId().longValue());
                        materialPurchase.setReviewEmployeeName(Session.getUserName());
                        materialPurchase.setReviewTime(DateUtils.nowDateTime());
                    }
                    // The maker and make time are set once, when the document has no id yet, and
                    // are kept on later saves.
                    if (materialPurchase.getId() == null) {
                        // 制单人
                        materialPurchase.setPurchaseEmployeeId(Session.getUserId().longValue());
                        materialPurchase.setPurchaseEmployeeName(Session.getUserName());
                        materialPurchase.setPurchaseTime(DateUtils.nowDateTime());
                    }
                    // The saved document keeps only the filtered rows.
                    materialPurchase.setMaterialPurchaseDetails(filterDetails);
                    // Sends the whole document to the server and returns a result with a success
                    // flag and the stored document.
                    BaseDto result = MaterialPurchaseSynchronized.addMateriaPurchase(materialPurchase);
                    if (result.isSuccess()) {
                        // The server copy replaces the local document, bringing back the id and
                        // number that later saves and printing need.
                        materialPurchase = result.getObject(MaterialPurchaseDto.class);
                        // Status 0 selects "saved" and 1 selects "reviewed" from the two-element
                        // array.
                        MessageDialog.show(new String[]{I18n.t("保存成功!"), I18n.t("审核成功")}[materialPurchase.getStatus()]);
                        // Refreshes the header labels and locks editing if the document is now
                        // reviewed.
                        setPurchaseReservationInfo();
                    }
                }
                break;
                // Opens the goods import dialog; no button in operateProp carries this name.
                case "importGoods":
                    GoodsDataImportDialog.loadDialog();
                    break;
                // Adds scanned goods with the scanned quantity; the scan dialog is given the known
                // barcodes.
                case "scanGoods":
                    GoodsScanDialog.loadDialog(content -> {
                        // The scanned text is a barcode looked up in goodsDataKey; a barcode
                        // missing from the map makes conveToDeleteDto return null.
                        MaterialPurchaseDetailDto detail = conveToDeleteDto(goodsDataKey.get(content.getText()));
                        detail.setEffectiveCount(content.getValue());
                        addApplicationDetail(detail);
                    }, goodsDataKey.keySet());
                    break;
                // Prints the document with the current form values; it fills the same header
                // fields as save but does not save them.
                case "printOrder":{
                    // Printing requires a saved document, which has an id.
                    if (materialPurchase.getId() == null) {
                        MessageDialog.show(I18n.t("请先保存单据再进行打印"));
                        return;
                    }
                    // Applies the same row filter and checks as save, so a printout has at least
                    // one row with positive quantity and price.
                    List<MaterialPurchaseDetailDto> purchaseDetailDtos = materialPurchase.getMaterialPurchaseDetails().stream().filter(s -> s.getGoodsId() != null).collect(Collectors.toList());
                    if (Utils.isEmpty(purchaseDetailDtos)) {
                        MessageDialog.show(I18n.t("至少存在一个商品!"));
                        return;
                    } else {
                        for (int i = 0; i < purchaseDetailDtos.size(); i++) {
                            MaterialPurchaseDetailDto detail = purchaseDetailDtos.get(i);
                            if (detail.getEffectiveCount() == null || detail.getEffectiveCount().compareTo(BigDecimal.ZERO) < 1) {
                                MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
                                return;
                            } else if (detail.getPrice() == null || detail.getPrice().compareTo(BigDecimal.ZERO) < 1) {
                                MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
                                return;
                            }
                        }
                    }
                    // Same company rule as save: index 0 is refused.
                    if(cmbCompanyId.getSelectedIndex() == 0){
                        String titleText = "";
                        switch (type){
                            case Purchase:
                            case Purchase_Refund:
                                titleText =  I18n.t("请选择供应商!");
                                break;
                            case Sales:
                            case Sales_Refund:
                                titleText =  I18n.t("请选择客户!");
                                break;
                        }
                        MessageDialog.show(titleText);
                        return;
                    }
                    if (cmbHandleEmployee.getSelectedIndex() > 0) {
                        materialPurchase.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
                        materialPurchase.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
                    }
                    if (cmbCompanyId.getSelectedIndex() > 0) {
                        materialPurchase.setCompanyId(companyMap.get(cmbCompanyId.getSelectedItem().toString()));
                        materialPurchase.setCompanyName(cmbCompanyId.getSelectedItem().toString());
                    }
                    if (cmbWarehouseKeeper.getSelectedIndex() > 0) {
                        materialPurchase.setWarehouseKeeperId(cmbWarehouseKeeper.getSelectedItem().getIntValue().longValue());
                        materialPurchase.setWarehouseKeeperName(cmbWarehouseKeeper.getSelectedItem().getText());
                    }
                    // Reviewer fields are stamped for a document already in status 1.
                    if (Utils.ONE.equals(materialPurchase.getStatus())) {
                        // 审核人
                        materialPurchase.setReviewEmployeeId(Session.getUserId().longValue());
                        materialPurchase.setReviewEmployeeName(Session.getUserName());
                        materialPurchase.setReviewTime(DateUtils.nowDateTime());
                    }
                    if (materialPurchase.getId() == null) {
                        // 制单人
                        materialPurchase.setPurchaseEmployeeId(Session.getUserId().longValue());
                        materialPurchase.setPurchaseEmployeeName(Session.getUserName());
                        materialPurchase.setPurchaseTime(DateUtils.nowDateTime());
                    }
                    // The in-memory document keeps only the filtered rows after printing.
                    materialPurchase.setMaterialPurchaseDetails(purchaseDetailDtos);
                    // Printing is delegated with the document kind so the layout can depend on it.
                    PrintInvoice.printMaterialPurchase(type, materialPurchase);
                }
                break;
                // Replaces the detail rows with the suggested reorder quantities from
                // goodsSalesData after asking the user to confirm.
                case "replenishment": {
                    // Only positive suggestions are used; stock at or above the expected demand
                    // gives zero or less and is skipped.
                    List<SalesVolume> proposalGoods = goodsSalesData.values().stream()
                            .filter(s -> Utils.greaterZero(s.getProposalQuantity())).collect(Collectors.toList());
                    // With no suggestions a message is shown and the current rows stay.
                    if (Utils.isEmpty(proposalGoods)) {
                        MessageDialog.show(I18n.t("系统暂无补货商品建议!"));
                        break;
                    } else if (materialPurchase.getMaterialPurchaseDetails().size() > 0 && !ConfirmDialog.show(I18n.t("<html>当前已经录入商品调拨信息<br/>如需一键补货则需清空当前信息<br/>=按确认键继续 </html>"))) {
                        return;
                    }
                    // Existing rows are removed so the suggestions replace them instead of
                    // merging.
                    materialPurchase.getMaterialPurchaseDetails().clear();
                    // Each suggestion becomes a row with the suggested quantity and the price for
                    // this document type.
                    proposalGoods.forEach(g -> {
                        MaterialPurchaseDetailDto detail = conveToDeleteDto(goodsIdMap.get(g.getFoodId()));
                        detail.setEffectiveCount(g.getProposalQuantity());
                        addApplicationDetail(detail);
                    });
                    // addApplicationDetail already rebuilds after each row; this final call leaves
                    // the grid matched to the list.
                    tbGoodsItems.rerender();
                }
                break;
                default:break;
            }
        }
    }

    /**
     * Sales figures for one food: yesterday's count, the count for the same weekday last week, and
     * the suggested reorder quantity computed in load.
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

        public BigDecimal getProposalQuantity() {
            return proposalQuantity;
        }

        public void setProposalQuantity(BigDecimal proposalQuantity) {
            this.proposalQuantity = proposalQuantity;
        }

    }

    /**
     * Sums quantities and amounts over the document's details, not over the table cells, and shows
     * both in red. Example: rows of 3 and 2 with amounts 7.5 and 4 show 5 and 11.5.
     */
    private void refreshTotal() {
        BigDecimal totalEffectiveCount = Utils.bigSum(materialPurchase.getMaterialPurchaseDetails(), MaterialPurchaseDetailDto::getEffectiveCount);
        BigDecimal totalPrice = Utils.bigSum(materialPurchase.getMaterialPurchaseDetails(), MaterialPurchaseDetailDto::getTotalAmount);
        lblTotalInfo.setText(String.format(I18n.t("<html>数量合计：<span style=\"color:red\">%s</span>&nbsp;&nbsp;&nbsp;&nbsp;金额合计：<span style=\"color:red\">%s</span></html>"),
                totalEffectiveCount.toString(), totalPrice.toString()));
    }

    /**
     * Finds the stock goods for a food entity by id and converts it; a food missing from
     * goodsIdMap gives null.
     */
    private MaterialPurchaseDetailDto conveToDeleteDto(FoodEntity entity) {
        GoodsStockDto goods = goodsIdMap.get(entity.getId().longValue());
        return conveToDeleteDto(goods);
    }

    /**
     * Builds a detail from stock goods with barcode, name, id, unit and price but no quantity;
     * null goods give null.
     */
    private MaterialPurchaseDetailDto conveToDeleteDto(GoodsStockDto goods) {
        if (goods != null) {
            MaterialPurchaseDetailDto detail = new MaterialPurchaseDetailDto();
            detail.setBarcode(goods.getBarcode());
            detail.setGoodsName(goods.getGoodsName());
            detail.setGoodsId(goods.getId());
            detail.setUnit(goods.getUnit());
            detail.setGoodsId(goods.getId());
            // Purchase and purchase return use the purchase price; sales and sales return use the
            // sales price.
            detail.setPrice(type.equals(MaterialPurchaseType.Purchase) || type.equals(MaterialPurchaseType.Purchase_Refund) ?
                    goods.getPurchasePrice() : goods.getSalesPrice());
            return detail;
        }
        return null;
    }

    /**
     * Adds details to the document, merging any whose goods id is already present, then rebuilds
     * the grid.
     */
    private void addApplicationDetail(MaterialPurchaseDetailDto... details) {
        // An empty argument list leaves the document unchanged.
        if (Utils.isEmpty(details)) {
            return;
        }
        // Indexes current rows by goods id; null rows are skipped and with duplicate ids the first
        // row wins, so merges go into the earliest row.
        Map<Long, MaterialPurchaseDetailDto> allocationDetails = materialPurchase.getMaterialPurchaseDetails().stream().filter(Objects::nonNull)
                .collect(Collectors.toMap(MaterialPurchaseDetailDto::getGoodsId, e -> e, (t, t2) -> t));
        // Later details in the same call see earlier ones only if they merged into existing rows,
        // because new rows are added to the list but not to this map.
        for (MaterialPurchaseDetailDto d : details) {
            if (allocationDetails.containsKey(d.getGoodsId())) {
                // A merge with no quantity counts as 1, so entering the same goods twice gives a
                // quantity of 2.
                if (d.getEffectiveCount() == null) {
                    d.setEffectiveCount(BigDecimal.ONE);
                }
                // The existing row is updated in place; the incoming detail object is dropped.
                MaterialPurchaseDetailDto sourceDetail = allocationDetails.get(d.getGoodsId());
                // Quantity, price and amount are merged, and totalCount follows the merged
                // quantity as in the table (quantity plus gift). The gift count stays as it was.
                sourceDetail.setEffectiveCount(Utils.bigSum(Stream.of(sourceDetail.getEffectiveCount(), d.getEffectiveCount())));
                // Example: existing quantity 2 with gift 1, plus 3 entered, gives quantity 5 and
                // total count 6.
                sourceDetail.setTotalCount(sourceDetail.getEffectiveCount().add(Utils.ifNull(sourceDetail.getGiveCount(), BigDecimal.ZERO)));
                // A non-null incoming price replaces the old one, otherwise the old price stays.
                sourceDetail.setPrice(Utils.ifNull(d.getPrice(), sourceDetail.getPrice()));
                // Example: quantity 5 at the new price 5.50 gives an amount of 27.50, replacing
                // the old amount.
                if(sourceDetail.getEffectiveCount()!=null && sourceDetail.getPrice()!=null){
                    sourceDetail.setTotalAmount(sourceDetail.getEffectiveCount().multiply(sourceDetail.getPrice()));
                }
            } else {
                // New rows get an amount only when quantity and price are both known; a row
                // without a quantity keeps a null amount until edited.
                if(d.getEffectiveCount() !=null && d.getPrice()!=null){
                    d.setTotalAmount(d.getEffectiveCount().multiply(d.getPrice()));
                }
                // Appended at the end, so it becomes the last table row.
                materialPurchase.getMaterialPurchaseDetails().add(d);
            }
        }
        // Rebuilds every row so the grid shows the merged or added details.
        tbGoodsItems.rerender();
    }

    /**
     * Shows the header of a document loaded from a source and locks the company combo, since the
     * partner comes from that source.
     */
    private void setPurchaseReservationInfoNo() {
        // Selects the company by its name text.
        cmbCompanyId.setSelectedItem(materialPurchase.getCompanyName());
        // Resets both employee combos to the unselected option before trying the stored names.
        cmbHandleEmployee.setSelectedIndex(0);
        cmbWarehouseKeeper.setSelectedIndex(0);
        cmbHandleEmployee.setSelectedItem(materialPurchase.getHandleEmployeeName());
        cmbWarehouseKeeper.setSelectedItem(materialPurchase.getWarehouseKeeperName());
        // The company stays fixed for any document filled from another one.
        cmbCompanyId.setEnabled(false);
        // 录入状态可以修改
        cmbHandleEmployee.setEnabled(materialPurchase.getId() == null || Utils.ZERO.equals(materialPurchase.getStatus()));
        cmbHandleEmployee.setEnabled(materialPurchase.getId() == null || Utils.ZERO.equals(materialPurchase.getStatus()));
        // Shows the document number, linked source number, review time, maker and reviewer; a new
        // copy has no number yet.
        lblWaterCode.setText(materialPurchase.getWaterCode());
        lblUnionWaterCode.setText(materialPurchase.getUnionPurchaseWaterCode());
        lblReviewTime.setText(materialPurchase.getReviewTime());
        lblPurchaseEmployee.setText(materialPurchase.getPurchaseEmployeeName());
        lblReviewEmployee.setText(materialPurchase.getReviewEmployeeName());
    }

    /**
     * Syncs the header controls with the current document and enables editing only while the
     * document is new or in entry status 0.
     */
    private void setPurchaseReservationInfo() {
        // Both employee combos start unselected, so a new document never keeps the previous
        // choice.
        cmbHandleEmployee.setSelectedIndex(0);
        cmbWarehouseKeeper.setSelectedIndex(0);
        // A new document selects index 0, the entry mapped to id 0, so save demands a real choice.
        if (materialPurchase.getId() == null) {
            // Works only after loadCompany has filled the combo.
            cmbCompanyId.setSelectedIndex(0);
        } else {
            // Saved documents show their stored company and employees by name.
            cmbCompanyId.setSelectedItem(materialPurchase.getCompanyName());
            cmbHandleEmployee.setSelectedItem(materialPurchase.getHandleEmployeeName());
            cmbWarehouseKeeper.setSelectedItem(materialPurchase.getWarehouseKeeperName());
        }

        // The partner can be chosen only before the first save.
        cmbCompanyId.setEnabled(materialPurchase.getId() == null);

        // 录入状态可以修改
        cmbHandleEmployee.setEnabled(materialPurchase.getId() == null || Utils.ZERO.equals(materialPurchase.getStatus()));
        // Later steps read this enabled state as the single flag for whether the document may
        // still change.
        cmbHandleEmployee.setEnabled(materialPurchase.getId() == null || Utils.ZERO.equals(materialPurchase.getStatus()));
        lblWaterCode.setText(materialPurchase.getWaterCode());
        lblUnionWaterCode.setText(materialPurchase.getUnionPurchaseWaterCode());
        lblReviewTime.setText(materialPurchase.getReviewTime());
        lblPurchaseEmployee.setText(materialPurchase.getPurchaseEmployeeName());
        lblReviewEmployee.setText(materialPurchase.getReviewEmployeeName());
        // Skips the new-order button and takes the next four (goods, save, review, scan), enabling
        // them only while the document may still change; print stays enabled. This relies on the
        // button order in operateProp.
        Stream.of(operateButtonPanel.getComponents()).skip(1).limit(4)
                .forEach(c -> c.setEnabled(cmbHandleEmployee.isEnabled()));
    }

    /**
     * Clears the pending barcode match and resets the entry fields for the next goods.
     */
    private void clearGoodsCache() {
        // Resets the static cache, so a quantity Enter without a fresh match goes back to the
        // barcode field.
        goodsCache = null;
        txtQuantity.setText(Utils.ONE.toString());
        txtPrice.setText("");
        txtBarcode.setText("");
        // Focus is requested later so it lands after the current event, overriding any focus moved
        // by the barcode action.
        SwingUtilities.invokeLater(() -> txtBarcode.requestFocusInWindow());
    }

    /**
     * 选择入库单
     */
    private class SelectApplicationDialog extends JBaseDialog2 {
        /**
         * Opens a search button, filled by contentPanel when the dialog builds its content.
         */
        private javax.swing.JButton btnSearch;
        private JPanel contentPanel;
        private JPanel spDetails;
        private JPageTable<MaterialPurchaseDto> tbDetail;
        private JTextField txtSearch;

        /**
         * The dialog parent calls contentPanel while initializing, which builds the list and runs
         * the first search.
         */
        public SelectApplicationDialog() {
            super(I18n.t("选择入库单"));
            initComponents();
        }

        @Override
        protected void initComponents() {
            super.initComponents();
        }

        /**
         * Builds the search bar and a paged list of earlier documents; double-clicking a row works
         * like pressing confirm.
         */
        @Override
        protected Component contentPanel() {
            contentPanel = new JPanel();
            JLabel jLabel1 = new JLabel();
            txtSearch = new JTextField();
            btnSearch = new javax.swing.JButton();
            jLabel1.setText(I18n.t("入库单"));
            //button颜色
            btnSearch.setBackground(App.Swing.COMMON_ORANGE);
            btnSearch.setForeground(Color.WHITE);
            btnSearch.setText(I18n.t("查询"));
            //创建表
            tbDetail = new JPageTable<MaterialPurchaseDto>() {
                // Supplies one page of documents of the source kind for the current return type.
                @Override
                public List<MaterialPurchaseDto> getData(Pages<?> page) {
                    // Sales returns list sales documents and purchase returns list purchase
                    // documents; any other type queries with null.
                    MaterialPurchaseType pType = null;
                    if(type.equals(MaterialPurchaseType.Sales_Refund)){
                         pType=MaterialPurchaseType.Sales;
                    }else if(type.equals(MaterialPurchaseType.Purchase_Refund)){
                        pType=MaterialPurchaseType.Purchase;
                    }
                    // The server answers with a code and an item array for the requested page.
                    JSONObject result = MaterialPurchaseSynchronized.findMateriaPurchase(page,pType);
                    Integer code = result.getInteger("code");
                    // Code 0 means success; any other code gives an empty list.
                    if (Utils.ZERO.equals(code)) {
                        JSONArray items = result.getJSONArray("items");
                        // The array is serialized and parsed again to get typed
                        // MaterialPurchaseDto objects.
                        return JSON.parseArray(JSON.toJSONString(items), MaterialPurchaseDto.class);
                    }
                    return new ArrayList<>();
                }

                // Columns in order: number, partner, quantity, amount, maker, make date, reviewer,
                // review date.
                @Override
                protected String[] getRowData(MaterialPurchaseDto e) {
                    return new String[]{e.getWaterCode(), e.getCompanyName(), Utils.toString(e.getTotalCount()),
                            Utils.toString(e.getTotalAmount()), e.getPurchaseEmployeeName(), e.getPurchaseTime(),
                            e.getReviewEmployeeName(), e.getReviewTime()};
                }

                @Override
                protected String[] getColumnNames() {
                    // Only the partner column title changes: supplier for purchase kinds, customer
                    // for sales kinds.
                    if(!type.equals(MaterialPurchaseType.Sales) && !type.equals(MaterialPurchaseType.Sales_Refund)){
                        return new String[]{I18n.t("业务单号"), I18n.t("供应商名称"), I18n.t("单据数量"),
                                I18n.t("单据金额"), I18n.t("制单人"), I18n.t("制单日期"), I18n.t("审核人"), I18n.t("审核日期")};
                    }else{
                        return new String[]{I18n.t("业务单号"), I18n.t("客户名称"), I18n.t("单据数量"),
                                I18n.t("单据金额"), I18n.t("制单人"), I18n.t("制单日期"), I18n.t("审核人"), I18n.t("审核日期")};
                    }
                }
            };

            // One row at a time, because confirm loads a single document.
            tbDetail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Double-click reuses the confirm button's action instead of repeating its logic.
            tbDetail.addMouseListener(new DoubleMouseListener() {
                @Override
                public void doubleClicked(MouseEvent e) {
                    btnConfirm.doClick();
                }
            });
            // The first search runs with no filter when the dialog opens.
            tbDetail.search();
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
                                    .addContainerGap())
            );

            // The field name becomes the query parameter key for searches.
            txtSearch.setName("waterCode");

            bindListener();

            return contentPanel;
        }

        /**
         * Wires the search and confirm buttons.
         */
        private void bindListener() {
            // 查询
            btnSearch.addActionListener(e -> {
                // A fresh parameter map for each search; empty text searches without a filter.
                Map<String, Object> params = new HashMap<>();
                // Example: typing "CG01" sends {waterCode=CG01}.
                if (Utils.isNotEmpty(txtSearch.getText())) {
                    params.put(txtSearch.getName(), txtSearch.getText());
                }
                // Reloads the list with the given filter.
                tbDetail.search(params);
            });
            // 确认按钮
            btnConfirm.addActionListener(e -> {
                // Without a selected row the user is asked to pick one and the dialog stays open.
                if (tbDetail.hasSelectedRow()) {
                    Long id = tbDetail.getSelectedEntity().getId();
                    // Kind 1 copies the chosen document as a new one linked to it, then the dialog
                    // closes.
                    MaterialPurchaseDetailPanel.this.load(id, 1);
                    dispose();
                } else {
                    MessageDialog.show(I18n.t("请选择行!"));
                }
            });
        }
    }

    // 选择订货单
    private class SelectApplicationRuDialog extends JBaseDialog2 {
        /**
         * Opens a search button, filled by contentPanel when the dialog builds its content.
         */
        private javax.swing.JButton btnSearch;
        private JPanel contentPanel;
        private JPanel spDetails;
        private JPageTable<PurchaseReservationDto> tbDetail;
        private JTextField txtSearch;

        /**
         * The dialog parent builds the content, and the first page of orders loads then.
         */
        public SelectApplicationRuDialog() {
            super(I18n.t("订货单"));
            initComponents();
        }

        @Override
        protected void initComponents() {

            super.initComponents();
        }

        /**
         * Builds the search bar and a paged list of reservation orders; double-clicking a row
         * works like pressing confirm.
         */
        @Override
        protected Component contentPanel() {

            contentPanel = new JPanel();
            JLabel jLabel1 = new JLabel();
            txtSearch = new JTextField();
            btnSearch = new javax.swing.JButton();

            jLabel1.setText(I18n.t("订货单"));

            //button颜色
            btnSearch.setBackground(App.Swing.COMMON_ORANGE);
            btnSearch.setForeground(Color.WHITE);

            btnSearch.setText(I18n.t("查询"));

            // Supplies one page of reservation orders matching the current document type.
            tbDetail = new JPageTable<PurchaseReservationDto>() {
                @Override
                public List<PurchaseReservationDto> getData(Pages<?> page) {
                    // Sales lists sales reservations and Purchase lists purchase reservations;
                    // other types query with null.
                    PurchaseReservationType pType = null;
                    // Types are mapped one to one, because the two enums are separate.
                    if(type.equals(MaterialPurchaseType.Sales)){
                        pType =PurchaseReservationType.Sales;
                    }else if(type.equals(MaterialPurchaseType.Purchase)){
                        pType =PurchaseReservationType.Purchase;
                    }
                    // The server answers with a code and an item array, parsed below only when the
                    // code is 0.
                    JSONObject result = PurchaseReservationSynchronized.findPurchaseReservation(page,pType);
                    Integer code = result.getInteger("code");
                    if (Utils.ZERO.equals(code)) {
                        JSONArray items = result.getJSONArray("items");
                        return JSON.parseArray(JSON.toJSONString(items), PurchaseReservationDto.class);
                    }
                    return new ArrayList<>();
                }

                @Override
                protected String[] getRowData(PurchaseReservationDto e) {
                    return new String[]{e.getWaterCode(), e.getCompanyName(), Utils.toString(e.getTotalCount()),
                            Utils.toString(e.getTotalAmount()), e.getPurchaseEmployeeName(), e.getPurchaseTime(),
                            e.getReviewEmployeeName(), e.getReviewTime()};
                }

                @Override
                protected String[] getColumnNames() {
                    if(!type.equals(MaterialPurchaseType.Sales) && !type.equals(MaterialPurchaseType.Sales_Refund)){
                        return new String[]{I18n.t("业务单号"), I18n.t("供应商名称"), I18n.t("单据数量"),
                                I18n.t("单据金额"), I18n.t("制单人"), I18n.t("制单日期"), I18n.t("审核人"), I18n.t("审核日期")};
                    }else{
                        return new String[]{I18n.t("业务单号"), I18n.t("客户名称"), I18n.t("单据数量"),
                                I18n.t("单据金额"), I18n.t("制单人"), I18n.t("制单日期"), I18n.t("审核人"), I18n.t("审核日期")};
                    }
                }
            };
            // One row at a time, because confirm loads a single order.
            tbDetail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tbDetail.addMouseListener(new DoubleMouseListener() {
                @Override
                public void doubleClicked(MouseEvent e) {
                    btnConfirm.doClick();
                }
            });
            // The first search runs with no filter when the dialog opens.
            tbDetail.search();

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
                                    .addContainerGap())
            );

            // The field name becomes the query parameter key, as in the other dialog.
            txtSearch.setName("waterCode");
            bindListener();

            return contentPanel;
        }

        /**
         * Wires the search and confirm buttons.
         */
        private void bindListener() {
            // 查询
            btnSearch.addActionListener(e -> {
                // An empty search text sends no filter.
                Map<String, Object> params = new HashMap<>();
                if (Utils.isNotEmpty(txtSearch.getText())) {
                    params.put(txtSearch.getName(), txtSearch.getText());
                }
                tbDetail.search(params);
            });
            // 确认按钮
            btnConfirm.addActionListener(e -> {
                // Without a selected row the user is asked to pick one.
                if (tbDetail.hasSelectedRow()) {
                    Long id = tbDetail.getSelectedEntity().getId();
                    // The kind defaults to 1, copying a document, unless the type calls for a
                    // reservation.
                    Integer loadType = 1;
                    // 如此框为批发销售或采购入库，另外一个界面则为批发订货或采购订货。
                    if(type.equals(MaterialPurchaseType.Sales) || type.equals(MaterialPurchaseType.Purchase)){
                        // From the select-order button this dialog opens only for Purchase and
                        // Sales, so the chosen order is loaded as kind 2.
                        loadType = 2;
                    }
                    // Loads the chosen order into this panel, then the dialog closes.
                    MaterialPurchaseDetailPanel.this.load(id, loadType);
                    dispose();
                } else {
                    MessageDialog.show(I18n.t("请选择行!"));
                }
            });
        }
    }

    /**
     * 往来单位查询
     * @param selectedItem
     */
    private void selectCompany(String selectedItem) {
        // Rebuilds the combo from scratch, so only names matching the typed text remain;
        // companyMap is left as loadCompany built it.
        cmbCompanyId.removeAllItems();
        // 供应商搜索框设置
        if (type.equals(MaterialPurchaseType.Purchase_Refund) || type.equals(MaterialPurchaseType.Purchase)) {
            //往来单位
            List<CompanyInfoDto> companyInfoDtos = companyInfoDtoList.stream().filter(
                    companyInfoDto -> companyInfoDto.getContactType() == 0 &&
                            (companyInfoDto.getCompanyName().contains(selectedItem) || Utils.isEmpty(selectedItem))).collect(Collectors.toList());
            // Keeps suppliers (contact type 0) whose name contains the text; empty text keeps all
            // of them. Example: "Fresh" keeps every supplier whose name contains it.
            if (Utils.isNotEmpty(companyInfoDtos)) {
                for (CompanyInfoDto companyInfoDto : companyInfoDtos) {
                    cmbCompanyId.addItem(companyInfoDto.getCompanyName());
                }
            }
        } else if (type.equals(MaterialPurchaseType.Sales) || type.equals(MaterialPurchaseType.Sales_Refund)) {
            //往来单位
            List<CompanyInfoDto> companyInfoDtos = companyInfoDtoList.stream().filter(
                    companyInfoDto -> companyInfoDto.getContactType() == 1 &&
                            (companyInfoDto.getCompanyName().contains(selectedItem) || Utils.isEmpty(selectedItem))).collect(Collectors.toList());
            // Customers (contact type 1) are filtered the same way for the sales kinds.
            if (Utils.isNotEmpty(companyInfoDtos)) {
                for (CompanyInfoDto companyInfoDto : companyInfoDtos) {
                    cmbCompanyId.addItem(companyInfoDto.getCompanyName());
                }
            }
        }
        // Puts the typed text back as the selection so the editor keeps what the user typed after
        // the items are replaced.
        cmbCompanyId.setSelectedItem(selectedItem);
    }
}
