/*
 * Runs a payment through a serial-connected consume machine inside the scan-payment dialog and
 * returns the outcome as a BaseDto. loadDialog builds the dialog; its constructor opens the serial
 * port, and initComponents queues a click on the pay button, which sends the order and starts a
 * PaymentingTimer. The timer ticks once a second, counting down from 30 and handing each tick to
 * paymentHandel, which reads the static payObject and ends the payment on success, failure or
 * timeout. Outcomes land in the static result, which loadDialog returns once the constructor has
 * finished. dispose sends a cancel to the machine and stops the timer.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.ConsumeMachineTool;
import com.nortania.acumen.SerialPort.SerialData;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumeMachinePayDialog extends ScanPaymentDialog{
    private static Logger logger = LoggerFactory.getLogger(ConsumeMachinePayDialog.class);

    /**
     * Shared outcome, reset to NO_ACTION for each new dialog and overwritten by the timer or by
     * paymentHandel.
     */
    private static BaseDto result = new BaseDto(-99, "NO_ACTION");

    private BigDecimal payAmount;

    private PaymentingTimer payTimer;//每秒轮询，关闭会自动取消

    //支付返回信息
    public static JSONObject payObject;

    protected ConsumeMachinePayDialog(BigDecimal payAmount) {
        super(I18n.t("消费机支付"));
        result = new BaseDto(-99, "NO_ACTION");
        this.payAmount = payAmount;
        // A fresh empty object means a reply left from an earlier payment is not read by
        // paymentHandel.
        payObject = new JSONObject();
        try {
            SerialData.openSerial();
        } catch (Exception e) {
            // A port failure is reported, but the dialog still opens and the order is still sent.
            e.printStackTrace();
            MessageDialog.show(I18n.t("连接消费机失败"));
            logger.error(I18n.t("连接消费机失败"));
        }
        initComponents();
        setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        this.lblPayAmount.setText(String.format(I18n.t("消费机支付：%s"), payAmount));
        txtPayCode.setEnabled(false);
        lblPayCodeTitle.setText(I18n.t("返回信息"));
        // Deferred to the event queue so that the pay action starts automatically once setup is
        // done.
        SwingUtilities.invokeLater(() -> btnPayment.doClick());
    }

    @Override
    protected void bindListener() {
        // The null check allows one order per running timer. paymentHandel clears payTimer after a
        // failure, so a later click can place a new order.
        btnPayment.addActionListener(e -> {
            //开启定时轮询
            if(payTimer == null){
                //调用消费机支付
                ConsumeMachineTool.pcOrder(this.payAmount);
                payTimer = new PaymentingTimer();
            }
        });

        btnCancel.addActionListener(e -> {
            logger.info("手动取消消费机支付");
            this.dispose();
        });
    }

    @Override
    public void dispose() {
        //取消消费机支付
        ConsumeMachineTool.pcCancel();
        // Runs after the machine cancel above, which is sent on every dispose, including after a
        // successful payment.
        if (payTimer != null) {
            payTimer.shutdown();
            payTimer = null;
        }
        super.dispose();
    }

    class PaymentingTimer{
        /**
         * Ticks left before timeout. It is decremented before display, so the label shows 29 first
         * and reaches 0 after about 30 seconds; values below 10 are padded, as in 09.
         */
        int count = 30;
        ScheduledExecutorService scheduledExecutorService;
        PaymentingTimer(){
            init();
        }

        private void init() {
            if(scheduledExecutorService == null){
                scheduledExecutorService = Executors.newScheduledThreadPool(2);
            }
            // Fixed one-second delay starting at once; each tick either times out or hands polling
            // to ThreadPool.
            scheduledExecutorService.scheduleWithFixedDelay(() ->{
                count--;
                lblPayInfo.setText(I18n.t("支付中...(") + (count<10 ? "0":"") + count + ")");
                // On timeout the machine is cancelled, the user is told, result becomes an error,
                // and the outer dispose also stops the timer.
                if(count <= 0){
                    txtPayCode.setText(I18n.t("支付超时"));
                    logger.info("超时取消消费机支付");
                    ConsumeMachineTool.pcCancel();
                    MessageDialog.show(I18n.t("支付超时, 已取消"));
                    result = new BaseDto(BaseDto.ERROR_CODE, I18n.t("支付超时, 已取消"));
                    shutdown();
                    dispose();
                    return;
                }
                //处理消费机返回的支付信息
                ThreadPool.execute(() -> paymentHandel());
            }, 0L, 1, TimeUnit.SECONDS);
        }

        private void shutdown() {
            scheduledExecutorService.shutdownNow();
        }

        private void paymentHandel() {
            // Handlers queued before a shutdown do nothing once the executor has stopped.
            if (scheduledExecutorService.isShutdown()) {
                return;
            }
            // A code matching Utils.ZERO is success with data. Utils.ONE, or an empty msg, just
            // clears the text and polling goes on, so a code of Utils.TWO with an empty msg lands
            // there first. Utils.TWO fails and cancels the machine, 3 records an error without
            // cancelling, and other codes change nothing.
            Integer code = payObject.getInteger("code");
            String msg = payObject.getString("msg");//错误信息
            if (Utils.ZERO.equals(code)) {
                JSONObject data = payObject.getJSONObject("data");
                result = new BaseDto(BaseDto.SUCCESS_CODE, data);
                shutdown();
                dispose();
            } else if (Utils.ONE.equals(code) || Utils.isEmpty(msg)) {
                txtPayCode.setText("");
            } else if(Utils.TWO.equals(code)) {
                txtPayCode.setText(msg);
                result = new BaseDto(BaseDto.ERROR_CODE, msg);
                shutdown();
                ConsumeMachineTool.pcCancel();
                logger.info(String.format(I18n.t("支付失败（%s）取消消费机支付"), msg));
                // Clearing payTimer without disposing leaves the dialog open, so the pay button
                // can start a new order.
                payTimer = null;
            } else if(Integer.valueOf(3).equals(code)){
                result = new BaseDto(BaseDto.ERROR_CODE, msg);
                shutdown();
                payTimer = null;
            }
        }
    }


    /**
     * 调起消费机支付窗口
     *
     * @param payAmount 支付金额
     */
    public synchronized static BaseDto loadDialog(BigDecimal payAmount) {
        // Only a positive amount opens the dialog. A non-null amount that is not positive returns
        // NO_ACTION without contacting the machine.
        if (Utils.greaterZero(payAmount)) {
            // Rounded half up to two decimals: 5 becomes 5.00 and 1.005 becomes 1.01.
            new ConsumeMachinePayDialog(payAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
        } else if(payAmount != null){
            result = new BaseDto(-99, "NO_ACTION");
        }
        return result;
    }

}
