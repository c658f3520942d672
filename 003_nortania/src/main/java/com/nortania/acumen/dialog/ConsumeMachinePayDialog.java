/*
 * Takes a payment on a serial-port consumption terminal and reports the outcome as a static
 * BaseDto. loadDialog builds the dialog, which resets result, opens the serial link and queues a
 * click on the payment button; that click sends the order through ConsumeMachineTool and starts a
 * one-second poller. The poller counts down and hands each tick to paymentHandel on ThreadPool,
 * which reads the static payObject and records success, records a failure or keeps waiting.
 * dispose always stops the poller and sends a cancel to the terminal.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.ConsumeMachineTool;
import com.nortania.acumen.SerialPort.SerialData;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消费机支付
 *
 */
public class ConsumeMachinePayDialog extends ScanPaymentDialog {
    private static Logger logger = LoggerFactory.getLogger(ConsumeMachinePayDialog.class);

    /**
     * -99 with NO_ACTION means no payment was attempted; each new dialog starts from this value.
     */
    private static BaseDto result = new BaseDto(-99, "NO_ACTION");

    //支付金额
    private BigDecimal payAmount;

    private PaymentingTimer payTimer;

    public static JSONObject payObject;

    protected ConsumeMachinePayDialog(BigDecimal payAmount) {
        super("消费机支付");

        result = new BaseDto(-99, "NO_ACTION");

        this.payAmount = payAmount;

        payObject = new JSONObject();
        try {
            // A failed open is reported, but the dialog is still built and shown.
            SerialData.openSerial();
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.show("连接消费机失败");
            logger.error("连接消费机失败");
        }

        initComponents();
        setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        lblPayAmount.setText(String.format("消费机支付：%s", payAmount));

        txtPayCode.setEnabled(false);
        lblPayCodeTitle.setText("返回信息");

        // Deferred to the event queue so the order goes out after construction, not from inside
        // initComponents.
        SwingUtilities.invokeLater(() -> btnPayment.doClick());
    }

    @Override
    protected void bindListener() {
        btnPayment.addActionListener(e -> {
            // A non-null timer means an order is already in progress, so repeated clicks send
            // nothing; code 2 and code 3 replies clear the timer to allow a new attempt.
            if (payTimer == null) {
                ConsumeMachineTool.pcOrder(payAmount);
                payTimer = new PaymentingTimer();
            }
        });

        btnCancel.addActionListener(e -> {
            logger.info("手动取消消费机支付");
            dispose();
        });
    }

    @Override
    public void dispose() {
        if (payTimer != null) {
            payTimer.shutdown();
        }
        ConsumeMachineTool.pcCancel();
        super.dispose();
    }

    class PaymentingTimer {
        /**
         * Ticks left: the first run at zero delay drops this to 29, so the label reads (29) down
         * to (00), padded to two digits, and the 30th run, about 29 seconds in, hits the timeout.
         */
        int count = 30;

        ScheduledExecutorService scheduledExecutorService;

        PaymentingTimer() {
            init();
        }

        /**
         * @desc 支付结果轮询
         */
        private void init() {
            if (scheduledExecutorService == null) {
                scheduledExecutorService = Executors.newScheduledThreadPool(2);
            }
            scheduledExecutorService.scheduleWithFixedDelay(() -> {
                count--;

                lblPayInfo.setText("支付中...(" + (count < 10 ? "0" : "") + count + ")");

                if (count <= 0) {
                    txtPayCode.setText("支付超时");
                    logger.info("超时取消消费机支付");
                    ConsumeMachineTool.pcCancel();
                    MessageDialog.show("支付超时, 已取消");
                    result = new BaseDto(BaseDto.ERROR_CODE, "支付超时, 已取消");
                    shutdown();
                    dispose();
                    return;
                }

                ThreadPool.execute(this::paymentHandel);
            }, 0, 1, TimeUnit.SECONDS);
        }

        private void shutdown() {
            scheduledExecutorService.shutdownNow();
        }

        private void paymentHandel() {
            // A tick already handed to ThreadPool may run after shutdown; this check stops it from
            // acting on a stale reply.
            if (scheduledExecutorService.isShutdown()) {
                return;
            }
            Integer code = payObject.getInteger("code");
            String msg = payObject.getString("msg");

            if (Utils.ZERO.equals(code)) {
                JSONObject data = payObject.getJSONObject("data");
                result = new BaseDto(BaseDto.SUCCESS_CODE, data);

                shutdown();
                dispose();
            } else if (Utils.ONE.equals(code) || Utils.isEmpty(msg)) {
                txtPayCode.setText("");
            } else if (Utils.TWO.equals(code)) {
                txtPayCode.setText(msg);

                result = new BaseDto(BaseDto.ERROR_CODE, msg);

                shutdown();
                ConsumeMachineTool.pcCancel();
                logger.info(String.format("支付失败（%s）取消消费机支付", msg));
                payTimer = null;
            } else if (Integer.valueOf(3).equals(code)) {
                result = new BaseDto(BaseDto.ERROR_CODE, msg);

                shutdown();
                payTimer = null;
            }
        }
    }

    /**
     * Static synchronized, so concurrent callers wait for each other. A zero or negative amount
     * resets the result to NO_ACTION. A null amount returns the previous result. The amount is
     * rounded half up to two decimals.
     */
    public static synchronized BaseDto loadDialog(BigDecimal payAmount) {
        if (Utils.greaterZero(payAmount)) {
            new ConsumeMachinePayDialog(payAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
        } else if (payAmount != null) {
            result = new BaseDto(-99, "NO_ACTION");
        }
        return result;
    }
}
