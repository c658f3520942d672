/*
 * Shows, for a chosen year and month, one row per date with its subsidy count as returned by the
 * reservation-order service. The year and month combos define the month, and findOrderInfo turns
 * them into first-day and last-day strings that it passes to the table. getData adds fixed
 * order-type and status filters, and whenever a call arrives without the range it derives the same
 * range from the combos. Each row shows a result's date and consumeNumber.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDaySummaryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CatererPeopleSummaryPanel extends JPanel implements ILoad {
    public static final String COMPONENT_NAME = "CatererPeopleSummaryPanel";
    private static final long serialVersionUID = -5682763426745826496L;
    private static CatererPeopleSummaryPanel catererPeopleSummaryPanel;
    DataTable rigthContentPanel;
    private JPanel topContentTwoPanel;
    private JDatePicker txtBeginTime;
    private JComboBox<JOption> yearCombo;
    private JComboBox<JOption> monthCombo;
    /**
     * Earliest year offered in yearCombo; the years run from the current year down to this one.
     */
    private int startYear = 2020;

    public CatererPeopleSummaryPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        init();
    }

    /**
     * Creates the panel on the first call and returns the same object afterwards.
     */
    public static CatererPeopleSummaryPanel instance() {
        if (catererPeopleSummaryPanel == null) {
            catererPeopleSummaryPanel = new CatererPeopleSummaryPanel();
        }
        return catererPeopleSummaryPanel;
    }

    public void init() {
        Dimension comboBoxSize = new Dimension(150, 30);
        JPanel topPanel = new JPanel(new GridLayout(1, 1));
        topPanel.setBackground(Color.WHITE);
        this.topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        this.topContentTwoPanel.setOpaque(false);
        // 时间
        txtBeginTime = new JDatePicker();
        JLabel jlbTime = new JLabel();
        jlbTime.setText(I18n.t("时间："));
        jlbTime.setFont(FontConfig.baseFont_14);

        txtBeginTime.setFormats("yyyy-MM");
        txtBeginTime.setDateToToday();
        txtBeginTime.setPreferredSize(new Dimension(160, comboBoxSize.height));
        Calendar instance = Calendar.getInstance();
        int curYear = instance.get(Calendar.YEAR);
        int curMonth = instance.get(Calendar.MONTH);
        int index = 0;
        // One option per year, both ends included, newest first; when the current year equals
        // startYear there is a single option.
        JOption[] options = new JOption[(curYear - startYear) + 1];
        for(int year = curYear ; year >= startYear; year--) {
            options[index] = new JOption(String.valueOf(year));
            index++;
        }
        Dimension dimensionYear = new Dimension(100, comboBoxSize.height);
        Dimension dimensionMonth = new Dimension(80, comboBoxSize.height);
        yearCombo = new JComboBox<>();
        yearCombo.setPreferredSize(dimensionYear);
        yearCombo.setModel(options);
        monthCombo = new JComboBox<>();
        monthCombo.setPreferredSize(dimensionMonth);
        JOption[] monthOptions = new JOption[12];
        // Month texts are zero-padded "01" to "12" and stored at index month-1, and getIntValue
        // reads them back as 1 to 12.
        for(int i = 1 ; i <= 12; i++) {
            String text = i < 10 ? "0" + i : String.valueOf(i);
            int monthIndex = i-1;
            monthOptions[monthIndex] = new JOption(text);
        }
        monthCombo.setModel(monthOptions);
        // Calendar.MONTH is zero-based, which matches the array index, so the current month is
        // preselected.
        monthCombo.setSelectedIndex(curMonth);

        this.topContentTwoPanel.add(jlbTime);
        this.topContentTwoPanel.add(yearCombo);
        this.topContentTwoPanel.add(monthCombo);
        topPanel.add(this.topContentTwoPanel);
        // 查询按钮
        JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
        btnSearch.setPreferredSize(dimensionMonth);
        btnSearch.addActionListener(e -> findOrderInfo());
        this.topContentTwoPanel.add(btnSearch);

        rigthContentPanel = new DataTable();
        JScrollPane jScrollPane = rigthContentPanel.getJScrollPane();
        this.add(topPanel, BorderLayout.NORTH);
        this.add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Builds the month range from the combos and runs the query with it; status 20 is set here and
     * again in getData.
     */
    private void findOrderInfo() {
        Integer yearValue = this.yearCombo.getSelectedItem().getIntValue();
        Integer monthValue = this.monthCombo.getSelectedItem().getIntValue();
        // Day 1 is already the first of the month, and lastDayOfMonth accounts for the month's
        // length, for example 28 for month 02 in a non-leap year and 31 for month 12.
        LocalDate localDate = LocalDate.of(yearValue, monthValue, 1);
        LocalDate firstDayOfMonth = localDate.with(TemporalAdjusters.firstDayOfMonth());
        LocalDate lastDayOfMonth = localDate.with(TemporalAdjusters.lastDayOfMonth());
        Map<String,Object> initParams = Utils.getMap("status", 20);
        initParams.put("beginTime",  DateUtils.localDateToStr(firstDayOfMonth, "yyyy-MM-dd"));
        initParams.put("endTime",  DateUtils.localDateToStr(lastDayOfMonth, "yyyy-MM-dd"));
        rigthContentPanel.search(initParams);
    }

    @Override
    public void load() {

    }

    /**
     * Two-column table of date and subsidy count, filled from queryOfPeopleSummary.
     */
    class DataTable extends JDataTable<CatererDaySummaryDto> {

        @Override
        protected void initComponents() {
            super.initComponents();
        }

        @Override
        public String[] getRowData(CatererDaySummaryDto e) {
            String[] value = { e.getDate(),String.valueOf(e.getConsumeNumber())};
            return value;
        }

        @Override
        public String[] getColumnNames() {
            return new String[] { I18n.t("日期"), I18n.t("补贴人次") };
        }

        @Override
        protected List<CatererDaySummaryDto> getData(Map<String, Object> params) {
            // orderType 0 and status 20 are set on every query, replacing any values a caller
            // passed.
            params.put("orderType", 0);
            params.put("status", 20);
            // When either bound is missing, as in a search started without findOrderInfo's params,
            // both are rebuilt from the combos, so the query always has both bounds.
            if(Objects.isNull(params.get("beginTime")) || Objects.isNull(params.get("endTime"))){
                Integer yearValue = CatererPeopleSummaryPanel.this.yearCombo.getSelectedItem().getIntValue();
                Integer monthValue = CatererPeopleSummaryPanel.this.monthCombo.getSelectedItem().getIntValue();
                LocalDate localDate = LocalDate.of(yearValue, monthValue, 1);
                LocalDate firstDayOfMonth = localDate.with(TemporalAdjusters.firstDayOfMonth());
                LocalDate lastDayOfMonth = localDate.with(TemporalAdjusters.lastDayOfMonth());
                params.put("beginTime",  DateUtils.localDateToStr(firstDayOfMonth, "yyyy-MM-dd"));
                params.put("endTime",  DateUtils.localDateToStr(lastDayOfMonth, "yyyy-MM-dd"));

            }
            return GetSqlite.getCatererReservationOrderService().queryOfPeopleSummary(params);
        }

    }

}
