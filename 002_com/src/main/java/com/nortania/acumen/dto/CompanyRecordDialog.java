/*
 * Shows one company's charge-to-account orders and its repayments in two tabbed tables. loadDialog
 * refreshes the shared user-name map and the static companyId, then constructs the dialog, and
 * both table data sources read those static fields when they load. Operator columns are filled by
 * looking up user IDs in that map.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDialog;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * Its state is static, so each loadDialog call replaces the company and user names seen by every
 * instance.
 */
public class CompanyRecordDialog extends JDialog {

    /**
     * Set by loadDialog before construction and read by both tables' queries.
     */
    static Integer companyId;

    /**
     * Maps user ID to nickname and is cleared and refilled on each loadDialog call; an ID missing
     * from it gives a null operator value.
     */
    static Map<Integer, String> userName = new HashMap<>();

    protected CompanyRecordDialog() {
        super(I18n.t("挂账/还款 记录"));
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        // Fixed preferred size of 700 by 460; the arrears tab comes first and the repayment tab
        // second.
        JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);
        contentPanel.setPreferredSize(new Dimension(700, 460));
        contentPanel.setFocusable(false);
        contentPanel.setUI(new CustomTabbedPaneUI());
        contentPanel.addTab(I18n.t("挂账记录"), getArrearsRecordPanel());
        contentPanel.addTab(I18n.t("还款记录"), getPaymentRecordPanel());
        return contentPanel;
    }

    public Component getArrearsRecordPanel() {
        JDataTable dataTable = new JDataTable<OrderInfoDto>() {

            @Override
            public List<OrderInfoDto> getData(Map<String, Object> params) {
                // The table's own params are extended with the company and order status 5 before
                // the order query.
                params.put("companyId", companyId);
                params.put("orderStatus", 5);
                return GetSqlite.getOrderService().selectDtoByParmas(params);
            }

            @Override
            public String[] getRowData(OrderInfoDto e) {
                return new String[]{e.getOrderCode(),
                        DateUtils.dateToDateTimeStr(e.getCheckoutTime()),
                        Utils.toString(e.getRealitymoney()),
                        userName.get(e.getEmployeeId())};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{I18n.t("单号"), I18n.t("挂账时间"),
                        I18n.t("挂账金额"), I18n.t("操作员")};
            }
        };
        return dataTable.getJScrollPane();
    }

    public Component getPaymentRecordPanel() {
        JDataTable dataTable = new JDataTable<PaymentRecordEntity>() {

            @Override
            public List<PaymentRecordEntity> getData(Map<String, Object> params) {
                // Ignores the table params and loads every repayment of the company.
                return GetSqlite.getPaymentRecordService().selectByCompanyId(companyId);
            }

            @Override
            public String[] getRowData(PaymentRecordEntity e) {
                // Payment method text comes from Common.PAY_MOTHOD_TEXT keyed by the method code,
                // and the operator from the last operator ID.
                return new String[]{DateUtils.dateToDateTimeStr(e.getCreateTime()),
                        e.getPaymentAmount().toString(),
                        Common.PAY_MOTHOD_TEXT.get(e.getPaymentMethod()),
                        userName.get(e.getLastOperateId())};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{I18n.t("还款日期"), I18n.t("还款金额"),
                        I18n.t("支付方式"), I18n.t("操作员")};
            }
        };
        return dataTable.getJScrollPane();
    }

    public static void loadDialog(Integer companyId) {
        // All users are loaded first, so both tables can resolve operator names without further
        // queries.
        List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
        userName.clear();
        userEntities.stream().forEach(u -> {
            userName.put(u.getId(), u.getNickname());
        });
        // Assigned before the dialog is constructed so that its tables query this company.
        CompanyRecordDialog.companyId = companyId;
        new CompanyRecordDialog();
    }

}
