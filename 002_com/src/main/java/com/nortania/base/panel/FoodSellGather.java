/*
 * Shows per-dish sales statistics: quantity, amount and their shares per dish, with totals,
 * filtered by date range, top-level category and dish name. init builds the query bar and a
 * DataTable, and starts a background search with today as the start time. The search button calls
 * findOrderInfo, which reads the bar's controls into a parameter map and hands it to the table.
 * The table's rows, the totals label and the full-data export all read the same page parameters,
 * so they stay in step with the last search. The export and print buttons act on the table's data.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FoodSellGather extends JPanel implements ILoad {

    private static final long serialVersionUID = -5682763426745826496L;

    /**
     * Holds the single shared panel; it is created lazily by instance().
     */
    private static FoodSellGather foodSellGather;

    public static final String COMPONENT_NAME = "FoodSellGather";

    /**
     * Used both as the export title and as the default .xls file name.
     */
    private static final String defautlName = "菜品统计数据";

    /**
     * Kept as a field because findOrderInfo scans its children for text inputs.
     */
    private JPanel topContentTwoPanel;
    private DataTable rigthContentPanel;
    private JDatePicker txtBeginTime;
    private JDatePicker txtEndTime;
    private JComboBox<JOption> cmbCategory;

    public FoodSellGather() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        this.init();
    }

    /**
     * 构建查询条件栏和数据表格
     */
    public void init() {
        Dimension comboBoxSize = new Dimension(150, 30);
        JPanel topPannel = new JPanel(new GridLayout(1, 1));
        topPannel.setBackground(Color.WHITE);
        topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        topContentTwoPanel.setOpaque(false);

        //时间选择控件
        txtBeginTime = new JDatePicker();
        txtEndTime = new JDatePicker();
        JLabel jlbTime = new JLabel();
        jlbTime.setText(I18n.t("时间："));
        jlbTime.setFont(FontConfig.baseFont_14);
        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");
        this.txtEndTime.setFormats("yyyy-MM-dd");
        this.txtEndTime.setDateToToday();
        this.txtBeginTime.setFormats("yyyy-MM-dd");
        this.txtBeginTime.setDateToToday();
        this.txtEndTime.setPreferredSize(new Dimension(160, 30));
        this.txtBeginTime.setPreferredSize(new Dimension(160, 30));

        //类别选择框
        cmbCategory = new JComboBox<>();
        // A placeholder entity with id 0 is put at the head of the list, so the combo box opens on
        // "all categories"; findOrderInfo treats id 0 as "no category filter".
        List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
        FoodCategoryEntity foodCategoryEntity = new FoodCategoryEntity();
        foodCategoryEntity.setId(0);
        foodCategoryEntity.setName("全部大类");
        foodCategoryBig.add(0, foodCategoryEntity);
        // Each option shows the category name and stores its id as a string, which findOrderInfo
        // reads back through getIntValue.
        JOption[] jOptions = foodCategoryBig.stream()
                .map(e -> new JOption(e.getName(), Utils.toString(e.getId())))
                .toArray(JOption[]::new);
        cmbCategory.setModel(jOptions);
        cmbCategory.setPreferredSize(new Dimension(150, 30));

        //搜索条件添加
        topContentTwoPanel.add(jlbTime);
        topContentTwoPanel.add(txtBeginTime);
        topContentTwoPanel.add(jlbSeparate);
        topContentTwoPanel.add(txtEndTime);
        topContentTwoPanel.add(cmbCategory);

        JText txtSearch = new JText("", I18n.t("搜索：菜品名称"));
        // The component name becomes the query key: findOrderInfo puts the text of each JTextField
        // in this bar into the parameters under its name.
        txtSearch.setName("foodName");
        txtSearch.setPreferredSize(comboBoxSize);
        topContentTwoPanel.add(txtSearch);
        JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
        btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnSearch.addActionListener(e -> {
            this.findOrderInfo();
        });
        topContentTwoPanel.add(btnSearch);
        topPannel.add(topContentTwoPanel);

        //初始化加载数据
        Map<String, Object> initParams = new HashMap<>();
        initParams.put("beginTime", DateUtils.todayStamp());
        rigthContentPanel = new DataTable();
        rigthContentPanel.searchInBackground(initParams);
        rigthContentPanel.loadStatisticsInBackground();

        JPanel example = rigthContentPanel.getConentPanel();
        example.setBorder(App.Swing.TOP_BORDER);

        add(topPannel, BorderLayout.NORTH);
        add(example, BorderLayout.CENTER);
    }

    /**
     * 内部类表格
     */
    class DataTable extends JPageTable<FoodAmountCount> {

        //统计数据
        protected JLabel lblStatisticsInfo;

        @Override
        protected void initComponents() {
            super.initComponents();

            //修改分页器的位置
            Component component = conentPanel.getComponent(1);
            conentPanel.remove(component);
            JPanel operatePanel = new JPanel();
            operatePanel.setLayout(new BorderLayout());
            operatePanel.add(component, BorderLayout.SOUTH);

            //统计文字信息
            lblStatisticsInfo = new JLabel();
            lblStatisticsInfo.setOpaque(true);
            lblStatisticsInfo.setBackground(Color.WHITE);
            lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
            lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
            operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);

            conentPanel.add(operatePanel, BorderLayout.SOUTH);
        }

        @Override
        public List<FoodAmountCount> getData(Pages<?> page) {
            return GetSqlite.getMoneyForAmoutService().queryByTimeOfFood(page);
        }

        @Override
        public String[] getRowData(FoodAmountCount e) {
            // Builds one display row. The dish name gets "[退 n]" when the return count is above
            // zero and "[赠 n]" when the give count is above zero; for example, 2 returned and 1
            // given gives "X[退 2][赠 1]". The amount is rounded half-up to two decimals, so 12.345
            // shows as 12.35.
            String[] value = {e.getFoodName() + (e.getReturnfoodnumber().compareTo(BigDecimal.ZERO) > 0 ? "[退 " + e.getReturnfoodnumber() + "]" : "") + (e.getGivefoodnumber().compareTo(BigDecimal.ZERO) > 0 ? "[赠 " + e.getGivefoodnumber() + "]" : ""), e.getCategoryName(), Utils.toString(e.getSumQty()), Utils.toString(e.getQtyRatio()), Utils.toString(e.getSumAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), Utils.toString(e.getAmountRatio())};
            return value;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{I18n.t("菜品名称"), I18n.t("大类"), I18n.t("菜品数量"), I18n.t("数量占比"), I18n.t("金额"), I18n.t("金额占比")};
        }

        @Override
        protected String buildStatisticsText() {
            // Totals are fetched separately from the paged rows, using the current page
            // parameters, so they cover every matching row and not only the visible page.
            FoodAmountCount total = GetSqlite.getMoneyForAmoutService().getTotalData(page.getParams());
            // With no total record the label is cleared to an empty string.
            if (total == null) {
                return "";
            }

            // Null totals count as zero. The quantity prints with no decimals and the amount with
            // two, so a total quantity of 12.6 shows as 13.
            BigDecimal sunQty = total.getTotalQty() == null ? BigDecimal.ZERO : total.getTotalQty();
            BigDecimal sunAmount = total.getTotalAmount() == null ? BigDecimal.ZERO : total.getTotalAmount();
            return String
                .format(
                    "<html><div style=\"padding-left:15px;\"><span>总数量:<span style=\"color:red\">%.0f</span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span></div></html>",
                    sunQty, sunAmount);
        }

        @Override
        protected void applyStatisticsText(String text) {
            lblStatisticsInfo.setText(text);
        }

        //每次都是返回最新数据
        public void loadStatistics() {
            applyStatisticsText(buildStatisticsText());
        }

        public List<FoodAmountCount> getAllData() {
            // A page size of 999999 makes a single page hold every matching row up to that count,
            // with the same filters as the current search.
            Pages<FoodAmountCount> allPageData = new Pages<>();
            allPageData.setPageSize(999999);
            allPageData.setParams(this.page.getParams());
            return this.getData(allPageData);
        }

        /**
         * 操作按钮栏，添加导出和打印按钮
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public JPanel getOperateButtonPanel() {
            // Extends the inherited button panel, right-aligned, with two buttons that share one
            // listener and are told apart by their component name.
            JPanel operateButtonPanel = super.getOperateButtonPanel();
            operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
            List<ButtonEntityDto> btnValues = new ArrayList<>();

            btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export", App.Swing.COMMON_ORANGE, Color.WHITE));
            btnValues.add(new ButtonEntityDto(I18n.t("打印"), "print", App.Swing.COMMON_ORANGE, Color.WHITE));

            for (ButtonEntityDto enitty : btnValues) {
                JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(), enitty.getColor(),
                        20);
                btn.setText(enitty.getText());
                btn.setName(enitty.getName());
                btn.setPreferredSize(new Dimension(80, 35));
                btn.setBorder(App.Swing.BUTTON_BORDER);

                btn.addActionListener(e -> {
                    JButton source = (JButton) e.getSource();
                    String name = source.getName();
                    switch (name) {
                        case "export":
                            // Export runs only when the table has rows; otherwise a "no data to
                            // export" message is shown.
                            if (getRowCount() > 0) {
                                FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
                                fileDialog.setFile(defautlName + ".xls");
                                fileDialog.setVisible(true);
                                // A cancelled dialog leaves no directory, so nothing is written.
                                // Only the chosen directory is passed on, and the file name comes
                                // from defautlName.
                                if (Utils.isNotEmpty(fileDialog.getDirectory())) {
                                    ExportExecl<FoodAmountCount> countExportExecl = new ExportExecl<FoodAmountCount>() {
                                        @Override
                                        public String[] getRowData(FoodAmountCount foodAmountCount) {
                                            // The export reuses the table's row formatting, so the
                                            // sheet matches what is on screen.
                                            return rigthContentPanel.getRowData(foodAmountCount);
                                        }
                                    };
                                    // The sheet is filled from getAllData, so it holds all
                                    // matching rows, not only the current page.
                                    countExportExecl.export(defautlName, fileDialog.getDirectory(), getColumnNames(), getAllData());
                                }
                            } else {
                                MessageDialog.show(I18n.t("暂无数据导出!"));
                            }
                            break;

                        case "print":
							// Print sends only the results of the page currently loaded in the
							// table.
							Printer.foodSaleSummay(this.getPage().getResults(), null);

                            break;
                    }
                });

                // Margins widen only for labels longer than three characters, for example
                // translated labels; the two built-in labels are two characters each.
                if (btn.getText().length() > 3) {
                    btn.setMargin(new Insets(2, 10, 2, 10));
                }

                operateButtonPanel.add(btn);
            }
            return operateButtonPanel;
        }

    }

    public static FoodSellGather instance() {
        // Creates the panel on the first call and returns that same panel afterwards.
        if (foodSellGather == null) {
            foodSellGather = new FoodSellGather();
        }
        return foodSellGather;
    }

    /**
     * Collects the filters from the query bar and reloads both the table rows and the totals with
     * them. A filter that is left empty is left out of the map, so it does not restrict the query.
     */
    private void findOrderInfo() {
        Map<String, Object> params = new HashMap<>();

        Date beginTime = txtBeginTime.getDates();
        if (beginTime != null) {
            // The start date is converted with stampToDay and the end date with stampToDayEnd, so
            // the end of the range is handled differently from the start.
            params.put("beginTime", DateUtils.stampToDay(beginTime));
        }

        Date endTime = txtEndTime.getDates();
        if (endTime != null) {
            params.put("endTime", DateUtils.stampToDayEnd(endTime));
        }

        JOption selectedItem = cmbCategory.getSelectedItem();
        Integer intValue = selectedItem.getIntValue();
        // Only a real category id (above zero) adds a categoryId filter; the "all categories"
        // entry has id 0 and adds none.
        if (intValue.intValue() > 0) {
            params.put("categoryId", intValue);
        }

        Component[] components = topContentTwoPanel.getComponents();
        // Any JTextField in the bar with non-empty text adds a parameter keyed by the field's
        // component name, such as foodName for the search box.
        Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
            JTextField textField = (JTextField) c;
            String text = textField.getText();
            if (Utils.isNotEmpty(text)) {
                params.put(c.getName(), text);
            }
        });

        // The search and then the totals load are started, both with the parameters just set on
        // the table.
        this.rigthContentPanel.searchInBackground(params);
        this.rigthContentPanel.loadStatisticsInBackground();
    }

    @Override
    public void load() {


    }
}
