/*
 * Manually sends the shop's orders, order items and payment records that are not yet marked
 * uploaded to the server. loadDialog loads the three pending lists into static fields and clears
 * the busy flag, then builds the dialog, whose labels show each list's count. On confirm the lists
 * are queried again. With nothing pending, the user can reset the upload status of one chosen
 * day's records. Otherwise a background thread posts each record, in three stages, and marks the
 * ones the server accepts. The thread reports progress through setStatus, and dispose refuses to
 * close while the busy flag is set.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 营业数据手动补传
 */
public class OrderUploadDialog extends JBaseDialog2 {
    private Logger log = LoggerFactory.getLogger(getClass());

    public OrderUploadDialog() {
        super("营业数据手动云端同步");
        initComponents();
    }

    /**
     * Busy flag shared by the click handler, the worker thread and dispose; loadDialog sets it to
     * false before the dialog exists because those places unbox it. Being static, it is shared by
     * all instances.
     */
    private static Boolean uploading;

    private JPanel contentPanel;

    private JLabel lblDateTime;
    private JDatePicker txtDateTime;

    private JLabel lblOrderInfo;
    private JLabel lblOrderInfoStatus;

    private JLabel lblOrderItem;
    private JLabel lblOrderItemsStatus;

    private JLabel lblPaymentRecord;
    private JLabel lblPaymentRecordStatus;

    /**
     * Pending records, replaced wholesale by selectNotUploadData; refreshComponents shows their
     * sizes and the worker iterates them.
     */
    private static List<OrderEntity> orderData;
    private static List<OrderItemEntity> orderItemData;
    private static List<PaymentRecordEntity> paymentRecordData;

    @Override
    protected Component contentPanel() {
        //===================================================营业数据推送====================================================
        contentPanel = new JPanel();
        lblOrderInfoStatus = new JLabel();
        lblOrderInfo = new JLabel();
        lblOrderItem = new JLabel();
        lblOrderItemsStatus = new JLabel();
        lblPaymentRecordStatus = new JLabel();
        lblPaymentRecord = new JLabel();
        lblDateTime = new JLabel();

        // The picker defaults to today; its date matters only on the branch taken when no records
        // are pending.
        this.txtDateTime = new JDatePicker();
        this.txtDateTime.setFormats("yyyy-MM-dd");
        this.txtDateTime.setDateToToday();
        this.txtDateTime.setPreferredSize(new Dimension(150, 30));

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);

        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblDateTime).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(txtDateTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)).addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblOrderInfo).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblOrderInfoStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblOrderItem).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblOrderItemsStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblPaymentRecord).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblPaymentRecordStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));

        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblDateTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtDateTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblOrderInfo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(lblOrderInfoStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblOrderItem, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(lblOrderItemsStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblPaymentRecord, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(lblPaymentRecordStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // 绑定监听
        bindListener();
        // 重置状态标题
        refreshComponents();
        return contentPanel;
    }


    /**
     * 重置状态标题
     */
    private void refreshComponents() {
        lblDateTime.setText("同步时间");

        // Each status label starts as grey "等待同步" and becomes green "无需同步" when its list is empty.
        lblOrderInfoStatus.setText("等待同步");
        lblOrderInfoStatus.setForeground(Color.GRAY);
        if (orderData.size() == 0) {
            lblOrderInfoStatus.setText("无需同步");
            lblOrderInfoStatus.setForeground(App.Swing.COMMON_GREEN);
        }
        lblOrderInfo.setText(String.format("订单数据 >【%d】数据未同步云端", orderData.size()));

        lblOrderItem.setText(String.format("订单销售明细 >【%d】数据未同步云端", orderItemData.size()));
        lblOrderItemsStatus.setText("等待同步");
        lblOrderItemsStatus.setForeground(Color.GRAY);
        if (orderItemData.size() == 0) {
            lblOrderItemsStatus.setText("无需同步");
            lblOrderItemsStatus.setForeground(App.Swing.COMMON_GREEN);
        }

        lblPaymentRecordStatus.setText("等待同步");
        lblPaymentRecordStatus.setForeground(Color.GRAY);
        if (paymentRecordData.size() == 0) {
            lblPaymentRecordStatus.setText("无需同步");
            lblPaymentRecordStatus.setForeground(App.Swing.COMMON_GREEN);
        }

        // With all three lists empty the button reads "重新上传", and the same click runs the
        // date-based reset branch instead of an upload.
        if(orderData.size() + orderItemData.size() + paymentRecordData.size() == 0){
            btnConfirm.setText("重新上传");
        }else{
            btnConfirm.setText("开始同步");
        }

        lblPaymentRecord.setText(String.format("支付记录 >【%d】数据未同步云端", paymentRecordData.size()));
    }

    /**
     * 弹窗页面事件绑定
     */
    private void bindListener() {
        btnConfirm.addActionListener(e -> {
            log.info("Click the upload button");
            // A click during a running upload is ignored, so only one worker thread runs at a
            // time.
            if (uploading) {
                return;
            }

            //重新查询本地未上传的营业数据
            selectNotUploadData();

            //刷新界面
            refreshComponents();

            //如果没有数据判断是否需要重新上传
            if(orderData.size() + orderItemData.size() + paymentRecordData.size() == 0){
                // getDates is checked for null before getDate is used, so an empty picker stops
                // here with a prompt.
                Date endTime = this.txtDateTime.getDates();
                if( endTime == null){
                    MessageDialog.show("请选择重新上传的时间");
                    return;
                }

                LocalDate date = this.txtDateTime.getDate();
                // Both bounds are midnight at offset +08:00, the chosen day and the next, in epoch
                // milliseconds; they are 86,400,000 apart, and the chosen day's midnight +08:00 is
                // 16:00 UTC of the day before.
                long startTimeMill = LocalDateTime.of(date, LocalTime.MIN).toInstant(ZoneOffset.of("+8")).toEpochMilli();
                long endTimeMill = LocalDateTime.of(date.plusDays(1), LocalTime.MIN).toInstant(ZoneOffset.of("+8")).toEpochMilli();
                String format = date.format(DateTimeFormatter.ISO_DATE);
                String remark = String.format("确定重新上传%s的销售记录？", format);
                // Cancelling leaves the dialog open; confirming resets the day's records to upload
                // status Utils.ZERO and closes the dialog.
                boolean show = ConfirmDialog.show(remark);
                if(show){
                    updateNotUploadData(startTimeMill, endTimeMill);
                    MessageDialog.show("后台已经在重新上传！");
                    dispose();
                }

            }else{

                // The flag is set on the event thread before the worker starts, so a repeat click
                // or a close attempt at once sees it set.
                synchronized (uploading) {
                    uploading = true;
                }

                //以异步的形式同步数据
                new Thread(() -> {
                    log.warn("Manually upload business data begin");
                    //==================================营业数据推送===========================================
                    log.info("Manually Order Data Size[" + orderData.size() + "]");
                    //推送订单数据
                    if (orderData.size() > 0) {
                        setStatus(lblOrderInfoStatus, "数据同步中...", App.Swing.COMMON_ORANGE);
                        try {
                            for (OrderEntity orderEntity : orderData) {
                                // Shop and merchant ids are written onto the listed entity itself
                                // before it is turned into JSON.
                                orderEntity.setShopid(Session.getShopId());
                                orderEntity.setMerchantId(Session.getMerchantId());
                                // Serialising and parsing back gives a mutable JSONObject, so
                                // fields can be replaced before sending without touching the
                                // entity.
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(orderEntity));
                                //重置订单id
                                jsonObject.put("id", orderEntity.getOrderCode());
                                //特殊处理
                                Integer payOrderId = orderEntity.getPayOrderId();
                                // A payOrderId equal to the order's own id is sent as its own
                                // code; any other positive value is looked up and sent as that
                                // order's code; null, zero or negative values keep the serialised
                                // value.
                                if(payOrderId != null){
                                    if( orderEntity.getId().equals(payOrderId) ){
                                        jsonObject.put("payOrderId", orderEntity.getOrderCode());
                                    }else if( payOrderId > 0 ){
                                        OrderEntity orOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(payOrderId);
                                        jsonObject.put("payOrderId", orOrderEntity.getOrderCode());
                                    }
                                }
                                //发送数据
                                String send = Snippet.send(Config.absoluteIP + "/date/order", "json", jsonObject.toJSONString());
                                // Only a reply of "1" marks the order uploaded locally; any other
                                // reply leaves it pending for the next run with no message for
                                // that record.
                                if ("1".equals(send)) {
                                    GetSqlite.getOrderService().updateIsUpload(orderEntity.getId());
                                }
                            }
                            // "同步完成" is shown when the loop ends, even if some records were not
                            // accepted.
                            setStatus(lblOrderInfoStatus, "同步完成", App.Swing.COMMON_GREEN);
                            // Half-second pause before the next stage starts.
                            Thread.sleep(500);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // 向控制台输出异常
                            Common.outputErrorLog(e1);
                            // 修改状态
                            setStatus(lblOrderInfoStatus, "数据同步异常", Color.RED);
                        }
                    }

                    log.info("Manually Item Data Size[" + orderItemData.size() + "]");
                    //推送订单明细数据
                    if (orderItemData.size() > 0) {
                        setStatus(lblOrderItemsStatus, "数据同步中...", App.Swing.COMMON_ORANGE);
                        try {
                            // Items run after orders, but the lookup below needs only the local
                            // order row, not an accepted upload.
                            for (OrderItemEntity orderItemEntity : orderItemData) {
                                orderItemEntity.setShopid(Session.getShopId());
                                Integer orderId = orderItemEntity.getOrderId();
                                // The item's orderId becomes the parent order's code, matching the
                                // id sent for orders above.
                                OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(orderItemEntity));
                                jsonObject.put("orderId", orderEntity.getOrderCode());
                                String send = null;
                                send = Snippet.send(Config.absoluteIP + "/date/orderitem", "json", jsonObject.toJSONString());
                                //修改上传状态
                                if ("1".equals(send)) {
                                    // As with orders, only a "1" reply marks the item uploaded.
                                    GetSqlite.getOrderItemService().updateIsUpload(orderItemEntity.getId());
                                }
                            }

                            setStatus(lblOrderItemsStatus, "同步完成", App.Swing.COMMON_GREEN);
                            Thread.sleep(500);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // 向控制台输出异常
                            Common.outputErrorLog(e1);
                            // 修改状态
                            setStatus(lblOrderItemsStatus, "数据同步异常", Color.RED);
                        }
                    }

                    log.info("Manually Payment Data Size[" + paymentRecordData.size() + "]");
                    //支付记录推送
                    if (paymentRecordData.size() > 0) {
                        setStatus(lblPaymentRecordStatus, "数据同步中...", App.Swing.COMMON_ORANGE);
                        try {
                            for (PaymentRecordEntity paymentRecord : paymentRecordData) {
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(paymentRecord));
                                Integer sourceId = paymentRecord.getSourceId();
                                // When the local order exists, sourceId is replaced by its order
                                // code; otherwise the record goes out with its original sourceId.
                                OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(sourceId);
                                if( orderEntity != null ){
                                    jsonObject = JSON.parseObject(JSON.toJSONString(paymentRecord));
                                    jsonObject.put("sourceId", orderEntity.getOrderCode());
                                }
                                String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord", "json", jsonObject.toJSONString());
                                if ("1".equals(send)) {
                                    // A new entity carrying only the key and isUpload = 1 is
                                    // passed to the selective update, so the record's other
                                    // columns are left as they are.
                                    PaymentRecordEntity updateRecord = new PaymentRecordEntity();
                                    updateRecord.setRecordId(paymentRecord.getRecordId());
                                    updateRecord.setIsUpload(1);
                                    GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
                                }
                            }
                            // Marked complete even when some replies were not "1", as in the other
                            // stages.
                            setStatus(lblPaymentRecordStatus, "同步完成", App.Swing.COMMON_GREEN);
                            Thread.sleep(500);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // 向控制台输出异常
                            Common.outputErrorLog(e1);
                            // 修改状态
                            setStatus(lblPaymentRecordStatus, "数据同步异常", Color.RED);
                        }
                    }

                    // Cleared after all three stages; their exceptions are caught inside each
                    // stage, so a failing stage does not block this line.
                    synchronized (uploading) {
                        uploading = false;
                    }

                    log.warn("Manually upload business data end");
                }).start();

            }
        });
    }

    /**
     * Called from the worker thread, so the label change is queued on the event thread instead of
     * done directly.
     */
    private void setStatus(JLabel label, String text, Color color) {
        SwingUtilities.invokeLater(() -> {
            label.setText(text);
            label.setForeground(color);
        });
    }

    @Override
    public void dispose() {
        // The close is refused while the worker runs, and the message is queued for later; the
        // close at the end of the reset branch also passes through here, with the flag false.
        if (uploading) {
            SwingUtilities.invokeLater(() -> MessageDialog.show("数据同步中请勿关闭"));
            return;
        }
        super.dispose();
    }

    /**
     * Lists are queried before construction because building the dialog calls refreshComponents,
     * which reads their sizes.
     */
    public static void loadDialog() {
        selectNotUploadData();
        uploading = false;
        new OrderUploadDialog();
    }

    /**
     * 查询本地待上传的营业数据
     */
    private static void selectNotUploadData(){
        orderData = GetSqlite.getOrderService().getOrderUpload();
        orderItemData = GetSqlite.getOrderItemService().getOrderItemUpload();
        paymentRecordData = GetSqlite.getPaymentRecordService().selectNotUpload();
    }

    /**
     * 重新上传营业记录
     * @param beginTime
     * @param endTime
     */
    private static void updateNotUploadData(long beginTime, long endTime){
        // One map holding beginTime and endTime is shared by all three updates, so orders, items
        // and payment records are reset over the same range.
        Map<String, Object> map = Utils.getMap("beginTime" , beginTime);
        map.put("endTime", endTime);
        // Utils.ZERO is the status written to each record in the range.
        Integer uploaded = Utils.ZERO;
        GetSqlite.getOrderService().updateUploadStatus(map, uploaded);
        GetSqlite.getOrderItemService().updateUploadStatus(map, uploaded);
        GetSqlite.getPaymentRecordService().updateUploadStatus(map, uploaded);
    }

}
