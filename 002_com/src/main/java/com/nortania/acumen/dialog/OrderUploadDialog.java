/*
 * Lets the user pick a date window of at most one month and re-queue the local orders, order items
 * and payment records in it for cloud upload. Three static lists hold the pending records of the
 * current window. selectNotUploadData fills them, and refreshComponents turns their sizes into
 * labels and button text; both run whenever a date picker changes. loadDialog must run first,
 * because it fills the lists for today and sets the uploading flag. On confirm the window is
 * checked again and reloaded, and after the user agrees updateNotUploadData resets the upload
 * status of records in it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JDatePicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手动上传营业数据
 */
public class OrderUploadDialog extends JBaseDialog2 {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Read by dispose to decide whether closing is allowed; loadDialog sets it to false, and
     * dispose unboxes it, so it has to be assigned before the dialog is closed.
     */
    private static Boolean uploading;

    private JPanel contentPanel;

    private JLabel lblStartDateTime;
    private JLabel lblEndDateTime;
    private JDatePicker txtStartDateTime;
    private JDatePicker txtEndDateTime;
    private JLabel lblOrderInfo;
    private JLabel lblOrderInfoStatus;
    private JLabel lblOrderItem;
    private JLabel lblOrderItemsStatus;
    private JLabel lblPaymentRecord;
    private JLabel lblPaymentRecordStatus;

    /**
     * Shared by the static loader and the instance. Each reload replaces all three lists rather
     * than adding to them, so their sizes reflect only the last window queried.
     */
    private static List<OrderEntity> orderData;
    private static List<OrderItemEntity> orderItemData;
    private static List<PaymentRecordEntity> paymentRecordData;

    public OrderUploadDialog() {
        super(I18n.t("营业数据手动云端同步"));
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();

        lblOrderInfoStatus = new JLabel();
        lblOrderInfo = new JLabel();
        lblOrderItem = new JLabel();
        lblOrderItemsStatus = new JLabel();
        lblPaymentRecordStatus = new JLabel();
        lblPaymentRecord = new JLabel();

        lblStartDateTime = new JLabel();
        lblEndDateTime = new JLabel();
        txtStartDateTime = new JDatePicker();
        txtEndDateTime = new JDatePicker();

        // Both pickers start on today so the first view matches the window loadDialog has already
        // queried.
        txtStartDateTime.setFormats("yyyy-MM-dd");
        txtEndDateTime.setFormats("yyyy-MM-dd");
        txtStartDateTime.setDateToToday();
        txtEndDateTime.setDateToToday();
        txtStartDateTime.setPreferredSize(new Dimension(150, 30));
        txtEndDateTime.setPreferredSize(new Dimension(150, 30));
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblStartDateTime)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(txtStartDateTime, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(lblEndDateTime)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(txtEndDateTime, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblOrderInfo)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(lblOrderInfoStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblOrderItem)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(lblOrderItemsStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblPaymentRecord)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(lblPaymentRecordStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                )
                                                .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblStartDateTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(txtStartDateTime, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblEndDateTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(txtEndDateTime, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblOrderInfo,  GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblOrderInfoStatus,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblOrderItem,  GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblOrderItemsStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblPaymentRecord,  GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblPaymentRecordStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        // refreshComponents reads the static lists here, which loadDialog has already filled for
        // today.
        bindListener();
        refreshComponents();
        return contentPanel;
    }

    /**
     * Recomputes the pending counts whenever either date changes; while a date is missing, the
     * previous counts stay on screen.
     */
    private void onDateTimeChanged() {
        LocalDate startDate = txtStartDateTime.getDate();
        LocalDate endDate = txtEndDateTime.getDate();
        if (startDate == null || endDate == null) {
            return;
        }
        // An invalid window skips the database and empties the lists, so every row reads as
        // nothing to sync. For example, a start on the 10th and an end on the 5th shows zero
        // counts until fixed. plusMonths clamps to the last day of a shorter month.
        if (endDate.isBefore(startDate) || endDate.isAfter(startDate.plusMonths(1))) {
            orderData = new ArrayList<>();
            orderItemData = new ArrayList<>();
            paymentRecordData = new ArrayList<>();
        } else {
            // The window runs from the start day's midnight up to the midnight after the end day,
            // both at a fixed UTC+8 offset. A one-day selection therefore spans exactly 86,400,000
            // ms, and the end day is included in full.
            long startTimeMill = LocalDateTime.of(startDate, LocalTime.MIN)
                    .toInstant(ZoneOffset.of("+8")).toEpochMilli();
            long endTimeMill = LocalDateTime.of(endDate.plusDays(1), LocalTime.MIN)
                    .toInstant(ZoneOffset.of("+8")).toEpochMilli();
            selectNotUploadData(startTimeMill, endTimeMill);
        }
        refreshComponents();
    }

    /**
     * Each status label is first reset to gray waiting text, then switched to green no-sync text
     * when its list is empty, so no color from an earlier window is left behind.
     */
    private void refreshComponents() {
        lblStartDateTime.setText(I18n.t("开始时间"));
        lblEndDateTime.setText(I18n.t("结束时间"));
        lblOrderInfoStatus.setText(I18n.t("等待同步"));
        lblOrderInfoStatus.setForeground(Color.GRAY);
        if(orderData.size() == 0){
            lblOrderInfoStatus.setText(I18n.t("无需同步"));
            lblOrderInfoStatus.setForeground(App.Swing.COMMON_GREEN);
        }
        lblOrderInfo.setText(String.format(I18n.t("订单数据 >【%d】数据未同步云端"), orderData.size()));
        lblOrderItem.setText(String.format(I18n.t("订单销售明细 >【%d】数据未同步云端"), orderItemData.size()));
        lblOrderItemsStatus.setText(I18n.t("等待同步"));
        lblOrderItemsStatus.setForeground(Color.GRAY);
        if(orderItemData.size() == 0){
            lblOrderItemsStatus.setText(I18n.t("无需同步"));
            lblOrderItemsStatus.setForeground(App.Swing.COMMON_GREEN);
        }
        lblPaymentRecordStatus.setText(I18n.t("等待同步"));
        lblPaymentRecordStatus.setForeground(Color.GRAY);
        if(paymentRecordData.size() == 0){
            lblPaymentRecordStatus.setText(I18n.t("无需同步"));
            lblPaymentRecordStatus.setForeground(App.Swing.COMMON_GREEN);
        }
        // With nothing pending, the button offers a re-upload instead of starting a sync; the
        // click handler does the same work either way.
        if(orderData.size() + orderItemData.size() + paymentRecordData.size() == 0){
            btnConfirm.setText(I18n.t("重新上传"));
        }else{
            btnConfirm.setText(I18n.t("开始同步"));
        }
        lblPaymentRecord.setText(String.format(I18n.t("支付记录 >【%d】数据未同步云端"), paymentRecordData.size()));
    }

    private void bindListener() {

        txtStartDateTime.addDateChangeListener(dateTimeEvent -> onDateTimeChanged());
        txtEndDateTime.addDateChangeListener(dateTimeEvent -> onDateTimeChanged());

        btnConfirm.addActionListener(actionEvent -> {

            log.info("Click the upload button");
            try {

                // The dates are checked again because they may have changed; a null result means a
                // message has already been shown and nothing else happens.
                long[] range = getSelectedRange();
                if (range == null) {
                    return;
                }

                long startTimeMill = range[0];
                long endTimeMill = range[1];
                // Reloads the lists just before asking, so the counts on screen match the window
                // that will be reset.
                selectNotUploadData(startTimeMill,endTimeMill);
                refreshComponents();
                LocalDate startDate = txtStartDateTime.getDate();
                LocalDate endDate = txtEndDateTime.getDate();
                String format;
                // A single day appears as one ISO date in the confirmation text, otherwise as the
                // start and end dates joined by 至.
                if (startDate.equals(endDate)) {
                    format = startDate.format(DateTimeFormatter.ISO_DATE);
                } else {
                    format = startDate.format(DateTimeFormatter.ISO_DATE) + " 至 " + endDate.format(DateTimeFormatter.ISO_DATE);
                }
                String remark = String
                        .format(I18n.t("确定重新上传%s的销售记录？"),format);
                boolean show = ConfirmDialog.show(remark);
                if (show) {
                    // In offline mode, offline is marked as not chosen by hand and networking is
                    // turned back on before the records are reset.
                    if (NetworkSwitchManager.getInstance().isOfflineMode()) {
                        NetworkSwitchManager.getInstance().setManuallySwitchedToOffline(false);
                        NetworkSwitchManager.getInstance().setNetworkEnabled(true);
                    }
                    // This only resets the upload status of records in the window; the message
                    // that follows says the upload continues in the background, and the dialog
                    // then closes.
                    updateNotUploadData(startTimeMill, endTimeMill);
                    MessageDialog.show(I18n.t("后台已经在重新上传！"));
                    dispose();
                }

            } catch (Exception e) {
                // Any failure while validating, loading, confirming or resetting is logged and its
                // message shown; the dialog stays open so the user can try again.
                log.error("手动云端同步异常", e);
                MessageDialog.show(I18n.t("同步失败：") + e.getMessage());
            }

        });

    }

    /**
     * 同步进行中时阻止关闭弹框
     */
    @Override
    public void dispose() {
        // While uploading is true, the close request is refused and a warning is queued on the
        // event thread instead.
        if (uploading) {
            SwingUtilities.invokeLater(() -> MessageDialog.show(I18n.t("数据同步中请勿关闭")));
        } else {
            super.dispose();
        }
    }

    /**
     * Entry point: fills the static lists for today and clears the uploading flag before
     * construction, since building the panel reads the lists and closing reads the flag.
     */
    public static void loadDialog() {
        // Today comes from the system default time zone, while the window bounds use a fixed UTC+8
        // offset.
        LocalDate today = LocalDate.now();
        long begin = LocalDateTime.of(today, LocalTime.MIN).toInstant(ZoneOffset.of("+8"))
                .toEpochMilli();
        long end = LocalDateTime.of(today.plusDays(1), LocalTime.MIN).toInstant(ZoneOffset.of("+8"))
                .toEpochMilli();
        selectNotUploadData(begin, end);
        uploading = false;
        new OrderUploadDialog();
    }

    /**
     * 加载未同步数据
     */
    private static void selectNotUploadData(long beginTime, long endTime) {
        // Each service call fetches its candidates without a time bound, and the window is applied
        // here in memory; orders are matched on checkout time.
        orderData = GetSqlite.getOrderService().getOrderUpload().stream()
                .filter(o->{
                    Date ct = o.getCheckoutTime();
                    // Records with a null time are excluded. The upper bound is exclusive, so a
                    // record stamped exactly at the following midnight belongs to the next day.
                    return ct != null && ct.getTime() >= beginTime && ct.getTime() < endTime;
                })
                .collect(Collectors.toList());
        // Order items use the same half-open window, applied to their creation time.
        orderItemData = GetSqlite.getOrderItemService().getOrderItemUpload().stream()
                .filter(i->{
                    Date ct = i.getCreateTime();
                    return ct != null && ct.getTime() >= beginTime && ct.getTime() < endTime;
                })
                .collect(Collectors.toList());
        // Payment records follow the same rule on their creation time.
        paymentRecordData = GetSqlite.getPaymentRecordService().selectNotUpload().stream()
                .filter(p->{
                    Date ct = p.getCreateTime();
                    return ct != null && ct.getTime() >= beginTime && ct.getTime() < endTime;
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns the half-open millisecond window for the chosen dates. It returns null after showing
     * the reason when a date is missing, the end is before the start, or the span is longer than a
     * month.
     */
    private long[] getSelectedRange() {
        LocalDate startDate = txtStartDateTime.getDate();
        LocalDate endDate = txtEndDateTime.getDate();
        if (startDate == null || endDate == null) {
            MessageDialog.show(I18n.t("请选择同步的时间段"));
            return null;
        } else if (endDate.isBefore(startDate)) {
            MessageDialog.show(I18n.t("结束时间不能早于开始时间"));
            return null;
        } else if (endDate.isAfter(startDate.plusMonths(1))) {
            MessageDialog.show(I18n.t("选择的时间段不能超过一个月"));
            return null;
        }
        // These bounds have to match those in onDateTimeChanged, or the counts shown would differ
        // from what is reset.
        long startTimeMill = LocalDateTime.of(startDate, LocalTime.MIN)
                .toInstant(ZoneOffset.of("+8")).toEpochMilli();
        long endTimeMill = LocalDateTime.of(endDate.plusDays(1), LocalTime.MIN)
                .toInstant(ZoneOffset.of("+8")).toEpochMilli();
        return new long[]{startTimeMill, endTimeMill};
    }

    /**
     * 同步数据
     */
    private static void updateNotUploadData(long beginTime,long endTime) {
        // The bounds go to the services as beginTime and endTime in one map, and each service
        // applies them to its own records.
        Map<String, Object> map = Utils.getMap("beginTime", beginTime);
        map.put("endTime", endTime);
        // 将选中的内容的 is_upload 改为 0
        Integer uploaded = Utils.ZERO;
        // Orders, items and payments are reset in that order; if a later call throws, the
        // exception reaches the click handler's catch after the earlier tables have already
        // changed.
        GetSqlite.getOrderService().updateUploadStatus(map,uploaded);
        GetSqlite.getOrderItemService().updateUploadStatus(map,uploaded);
        GetSqlite.getPaymentRecordService().updateUploadStatus(map,uploaded);
    }

}
