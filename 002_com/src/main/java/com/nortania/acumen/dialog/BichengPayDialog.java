/*
 * Shows a scan-to-pay dialog that charges a customer's payment code for a fixed amount and passes
 * the outcome back through the static result. loadDialog builds the dialog. A click on pay, or an
 * automatic click when a code is passed in, checks the code, sends one charge and hands the reply
 * to a PaymentingTimer. The timer either finishes at once or polls the trade on its own thread and
 * hands each reply to the event thread. The timer's status (1 new, 3 polling, 2 timed out, 9
 * failed) decides whether the dialog may close.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

public class BichengPayDialog extends ScanPaymentDialog {

    /**
     * Static, so every dialog writes the same value that loadDialog returns. It stays -99 unless a
     * reply reports SUCCESS, because failures and timeouts never write it.
     */
    private static BaseDto result = new BaseDto(-99, "NO_ACTION");
    private String payAmount;
    private String payCode;
    private PaymentingTimer payTimer;
    private static Boolean inPayments = false;

    protected BichengPayDialog(String payAmount, String payCode) {
        super(I18n.t("在线支付"));
        // Reset for each new dialog so a success from an earlier payment is not returned for this
        // one.
        result = new BaseDto(-99, "No action");
        this.payAmount = payAmount;
        this.payCode = payCode;
        initComponents();
        setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // 支付金额
        lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), payAmount));
        // 支付码
        if (Utils.isNotEmpty(payCode)) {
            // The queued click runs on the event thread after the current event, so the charge
            // starts without the cashier pressing pay.
            txtPayCode.setText(payCode);
            SwingUtilities.invokeLater(() -> {
                btnPayment.doClick();
            });
        }
    }

    @Override
    protected void bindListener() {
        // 支付
        btnPayment.addActionListener(e -> {
            //检查支付码
            String payCode = Utils.toDBC(txtPayCode.getText(), null);
            if (Utils.isNotEmpty(payCode)) {
                JSONObject jsonObject = new JSONObject();
                BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
                Integer type = barcodePayType.getType();
                if (Utils.ZERO.equals(type)) {
                    MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
                    return;
                }
                // A click sends a charge before any charge or after a failed one (9); while one
                // is open or after a timeout (2), later clicks do nothing.
                if (payTimer == null || payTimer.status == 9) {
                    // reverseScan blocks the event thread until the reply arrives. The amount
                    // string, for example "12.50", is parsed back to a BigDecimal, and the new
                    // timer replaces a failed one.
                    jsonObject = GetSqlite.getBichengPayService().reverseScan(Utils.parseBigDecimal(payAmount), payCode);
                    payTimer = new PaymentingTimer(jsonObject);
                }
            }
        });
        // 取消
        btnCancel.addActionListener(e -> {
            // Cancel closes the dialog before any charge has been sent, or after a timeout or failure.
            if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
                dispose();
            }
        });
    }

    @Override
    public void dispose() {
        // Refuses while status is 1 (first reply being handled) or 3 (polling), so no caller can
        // close the dialog over an open charge. The timer closes through super.dispose() to skip
        // this check.
        if (payTimer != null && payTimer.status != 2 && payTimer.status != 9) {
            MessageDialog.show("支付中...请勿关闭此窗口! ");
            return;
        }
        super.dispose();
    }

    /**
     * Tracks one charge: its latest reply, the trade number, a countdown, and the status that
     * dispose() and the buttons read.
     */
    class PaymentingTimer {

        JSONObject payObject;
        String outTradeNo;
        int count = 30;
        ScheduledExecutorService scheduledExecutorService;
        int status = 1;

        /**
         * Handles the first reply at once. SUCCESS closes the dialog, a pending status starts
         * polling, and anything else marks a failure and leaves the dialog open for a new code.
         */
        PaymentingTimer(JSONObject jsonObject) {
            this.payObject = jsonObject;
            JSONObject content = jsonObject.getJSONObject("content");
            String code = content.getString("returnCode");
            String msg = content.getString("returnMsg");
            if ("SUCCESS".equals(code)) {
                String payStatus = content.getString("status");
                if ("SUCCESS".equals(payStatus)) {
                    // The reply JSON goes into result before closing so loadDialog can return it.
                    // The close uses super.dispose() because status is still 1 here and the
                    // override would refuse.
                    result = new BaseDto(BaseDto.SUCCESS_CODE, content.toJSONString());
                    //关闭窗口
                    BichengPayDialog.super.dispose();
                    //语音提示
                    VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
                    //提示信息
                    MessageDialog.show(msg);
                } else if ("USERPAYING".equals(payStatus) || "WAITING".equals(payStatus)) {
                    outTradeNo = content.getString("outTradeNo");
                    lblPayInfo.setText(msg);
                    init();
                } else {
                    MessageDialog.show(msg);
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    lblPayInfo.setText(msg);
                    // Status 9 lets dispose() and Cancel close the dialog.
                    status = 9;
                }
            } else {
                MessageDialog.show(msg);
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(msg);
                status = 9;
            }
        }

        /**
         * Ticks start at once and each follows one second after the previous one ends, so a slow
         * query stretches the interval. Trace: the first tick brings count to 29 and re-handles
         * the reverseScan reply; counts 27, 24, ... 0 each query, ten queries in all; the tick at
         * -1 times out.
         */
        private void init() {
            if (scheduledExecutorService == null) {
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
            }
            scheduledExecutorService.scheduleWithFixedDelay(() -> {
                count--;
                // Copied so the queued label update shows this tick's value, not a later one.
                final int current = count;
                SwingUtilities.invokeLater(() -> {
                    lblPayInfo.setText(I18n.t("支付中...(") + (current < 10 ? "0" : "") + current + ")");
                    status = 3;
                });
                if (count == 29) {//马上查询一次
                    SwingUtilities.invokeLater(() -> paymentHandel());
                } else if (count % 3 == 0) {//3秒查询一次
                    // The query blocks the timer thread, and the result is handled on the event
                    // thread.
                    payObject = GetSqlite.getBichengPayService().tradeQuery(outTradeNo);
                    SwingUtilities.invokeLater(() -> paymentHandel());
                } else if (count < 0) {
                    //支付超时，关闭定时器
                    SwingUtilities.invokeLater(() -> {
                        // This task is queued after the same tick's status = 3 update, and
                        // invokeLater runs tasks in order, so status ends at 2 and the dialog can
                        // close.
                        status = 2;
                        txtPayCode.requestFocus();
                        txtPayCode.selectAll();
                        MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
                        lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
                    });
                    shutdown();
                }
            }, 0, 1, TimeUnit.SECONDS);
        }

        /**
         * 关闭定时器
         */
        private void shutdown() {
            // shutdownNow stops any further ticks. It can be called from the event thread during
            // paymentHandel.
            scheduledExecutorService.shutdownNow();
        }

        /**
         * Runs on the event thread against the latest reply in payObject. Unlike the first reply,
         * a failure here also closes the dialog. Each close uses super.dispose() because status is
         * 3 while polling, and shutdown() comes first so no tick follows.
         */
        private void paymentHandel() {
            JSONObject content = payObject.getJSONObject("content");
            String code = content.getString("returnCode");
            String msg = content.getString("returnMsg");
            if ("SUCCESS".equals(code)) {
                String payStatus = content.getString("status");
                if ("SUCCESS".equals(payStatus)) {
                    result = new BaseDto(BaseDto.SUCCESS_CODE, content.toJSONString());
                    shutdown();
                    //关闭窗口
                    BichengPayDialog.super.dispose();
                } else if ("USERPAYING".equals(payStatus) || "WAITING".equals(payStatus)) {
                    // 仍在支付中，等待下次查询
                } else {
                    shutdown();
                    MessageDialog.show(msg);
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    lblPayInfo.setText(msg);
                    //关闭窗口
                    BichengPayDialog.super.dispose();
                }
            } else {
                shutdown();
                MessageDialog.show(msg);
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(msg);
                //关闭窗口
                BichengPayDialog.super.dispose();
            }
        }
    }

    /**
     * 加载Dialog
     *
     * @param payAmount 支付金额
     */
    public static BaseDto loadDialog(BigDecimal payAmount) {
        return loadDialog(payAmount, "");
    }

    /**
     * 加载Dialog
     *
     * @param payAmount 支付金额
     * @param payCode   支付码
     */
    public static synchronized BaseDto loadDialog(BigDecimal payAmount, String payCode) {
        // setScale(2) turns 12.5 into "12.50" and throws ArithmeticException for an amount with
        // more than two decimals. The synchronized method lets one caller at a time use the shared
        // result.
        if (Utils.greaterZero(payAmount)) {
            new BichengPayDialog(String.valueOf(payAmount.setScale(2)), payCode);
        } else {
            // A zero or negative amount returns the no-action result. A null amount leaves result
            // as the last call set it.
            if (payAmount != null) {
                result = new BaseDto(-99, "NO_ACTION");
            }
        }
        return result;
    }

}
