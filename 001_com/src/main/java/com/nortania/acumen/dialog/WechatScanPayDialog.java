/*
 * Takes a customer's payment code, either passed in or typed, charges a fixed amount through
 * WXPayService, and polls until the payment settles or is reversed. loadDialog turns the amount
 * into a whole number of cents in a static field, resets the static result, builds the dialog and
 * then returns result. Pressing pay starts a PaymentTask timer that ticks once a second. The first
 * tick places the payment, the ticks whose counter is divisible by three query it, and the tick at
 * zero reverses it. Each terminal handler cancels the timer, which enables the button again.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.service.WXPayService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * 微信扫码支付
 *
 */
public class WechatScanPayDialog extends ScanPaymentDialog {

    /**
     * 支付金额
     */
    static String payAmount;
    /**
     * 结果返回
     */
    static BaseDto result;
    /**
     * 付款码
     */
    static String authCode;

    /**
     * 创建 WechatScanPayDialog
     */
    private WechatScanPayDialog() {
        super("扫码支付-微信支付");
        initComponents();

        setVisible(true);
    }
    
    @Override
    protected void initComponents() {
    	super.initComponents();
    	// A code passed to loadDialog is filled in and paid automatically; the click is queued on
    	// the event thread instead of running inside initComponents.
    	if (Utils.isNotEmpty(authCode)) {
            txtPayCode.setText(authCode);
            SwingUtilities.invokeLater(() -> btnPayment.doClick());
        }
    }

    @Override
    protected void bindListener() {
        btnPayment.addActionListener(e->{
        	// An empty code is ignored. Disabling the button keeps a second task from starting
        	// while one runs, and PaymentTask.cancel enables it again.
        	if (Utils.isNotEmpty(txtPayCode.getText())) {
                authCode = txtPayCode.getText();
                ((JButton) e.getSource()).setEnabled(false);
                new PaymentTask().start();
            }
        });
    }

    /**
     * One Timer per payment attempt: count is the number of ticks left, and state records the
     * current step.
     */
    class PaymentTask extends Timer {
        /**
         * 计数器
         */
        int count;
        /**
         * 0支付准备 -- 1支付中 -- 2支付成功 -- 3支付失败 -- 4撤销中 -- 5撤销成功 -- 6撤销失败
         */
        int state;
        /**
         * 支付订单返回的结果
         */
        Map<String, String> resMap;

        /**
         * 启动支付任务
         */
        public void start() {
            // Gives 22 ticks. The payment goes out at count 21, queries fall at counts 18, 15, 12,
            // 9, 6 and 3, and the reversal runs at count 0, about 21 seconds after pay is pressed.
            count = 21;
            state = 0;
            //立即启动、每秒执行一次的定时器
            this.schedule(new TimerTask() {
                @Override
                public void run() {
                    // %02d pads the countdown, so 9 shows as "09".
                    showInfo(String.format("支付中...(%02d)", count));
                    if (count == 21 && state == 0) {
                        state = 1;
                        //发起付款码支付
                        resMap = WXPayService.microPay(txtPayCode.getText(), payAmount);
                        //避免支付订单状态查询的时候，没有auth_code的情况
                        resMap.put("auth_code", authCode);
                        // 处理支付订单的返回信息
                        handle();
                    } else if (count == 0) {
                        state = 4;
                        //撤销订单
                        Map<String, String> reverseResMap = WXPayService.reverse(resMap.get("transaction_id"));
                        //处理撤销返回的消息
                        handleReverse(reverseResMap);
                    } else if (count % 3 == 0) {
                        //查询支付结果
                        resMap = WXPayService.orderQuery(resMap.get("transaction_id"));
                        // 避免支付订单状态查询的时候，没有auth_code的情况
                        resMap.put("auth_code", authCode);
                        //处理状态查询返回的消息
                        handleQuery();
                    }
                    // Decremented after the branch, so the tick that places the payment shows 21
                    // and the next tick shows 20.
                    count--;
                }
            }, 0L, 1000L);
        }

        /**
         * TimerTask.run executes on the Timer's own thread, so label changes are passed to the
         * Swing event thread.
         */
        private void showInfo(String text) {
            SwingUtilities.invokeLater(() -> lblPayInfo.setText(text));
        }

        /**
         * 支付业务处理逻辑,返回值处理
         */
        private void handle() {
            // return_code must be present, because a missing key throws on toLowerCase. A reply
            // without result_code reads as empty.
            String returnCode = resMap.get("return_code").toLowerCase();
            String resultCode = resMap.getOrDefault("result_code", "").toLowerCase();

            // A failed return_code ends the attempt at once and shows return_msg, or a default
            // text if it is absent.
            if (returnCode.equals("fail")) {
                state = 3;
                showInfo(resMap.getOrDefault("return_msg", "支付失败!"));
                cancel();
                return;
            }
            if (resultCode.equals("fail")) {
                // USERPAYING leaves the timer running, so the queries every third tick decide the
                // outcome. err_code must be present whenever result_code is fail.
                if (resMap.get("err_code").equals("USERPAYING")) {
                    state = 1;
                    return;
                }
                state = 3;
                showInfo(resMap.getOrDefault("err_code_des", "支付失败!"));
                cancel();
            }
            // On success the reply is stored as the result, and the dialog is closed on the event
            // thread.
            if (resultCode.equals("success")) {
                state = 1;
                showInfo("支付成功!");
                cancel();
                result = new BaseDto(BaseDto.SUCCESS_CODE, resMap);
                SwingUtilities.invokeLater(WechatScanPayDialog.this::dispose);
            }
        }

        /**
         * 再次查询业务请求返回结果处理
         */
        private void handleQuery() {
            // Same key checks as in handle, but a failed reply is ignored here, so the next query
            // or the reversal at zero settles the payment.
            String returnCode = resMap.get("return_code").toLowerCase();
            String resultCode = resMap.getOrDefault("result_code", "").toLowerCase();
            String tradeState = resMap.getOrDefault("trade_state", "").toLowerCase();

            if (returnCode.equals("fail")) {

                return;
            }
            if (resultCode.equals("fail")) {

                return;
            }
            // trade_state picks the outcome. success finishes as in handle, userpaying waits, and
            // revoked, closed and notpay end the attempt with a message. refund, payerror, an
            // empty state or any other value leave the timer running.
            switch (tradeState) {
                case "success":
                    state = 1;
                    showInfo("支付成功!");
                    cancel();
                    result = new BaseDto(BaseDto.SUCCESS_CODE, resMap);
                    SwingUtilities.invokeLater(WechatScanPayDialog.this::dispose);
                    break;
                case "userpaying":
                    state = 1;

                    break;
                case "revoked":
                    showInfo("支付失败...(支付已撤销)");
                    state = 3;
                    cancel();
                    break;
                case "closed":
                    showInfo("支付失败...(支付已关闭)");
                    state = 3;
                    cancel();
                    break;
                case "notpay":
                    showInfo("支付失败...(用户未支付)");
                    state = 3;
                    cancel();
                    break;
                case "refund":
                    break;
                case "payerror":
                    break;
            }
        }

        /**
         * 撤销返回结果处理
         */
        private void handleReverse(Map<String, String> resMap) {
            // Reads the reversal reply passed in, which shadows the task's resMap field. A failed
            // reply stops the timer without a new message, so the last countdown text stays shown.
            String returnCode = resMap.get("return_code").toLowerCase();
            String resultCode = resMap.getOrDefault("result_code", "").toLowerCase();

            if (returnCode.equals("fail")) {
                state = 6;
                cancel();
                return;
            }
            if (resultCode.equals("fail")) {
                state = 6;
                cancel();
                return;
            }
            if (resultCode.equals("success")) {
                state = 5;
                showInfo("支付失败...(支付订单已撤销)");
                cancel();
            }
        }

        /**
         * Each terminal branch in the handlers ends here. Timer.cancel stops further ticks, and
         * the pay button is enabled again for another attempt.
         */
        @Override
        public void cancel() {
            // 完全停止
            super.cancel();
            SwingUtilities.invokeLater(() -> btnPayment.setEnabled(true));
        }
    }

    /**
     * 加载Dialog
     */
    public static BaseDto loadDialog(BigDecimal payAmount) {
        // An empty code means no code is filled in, so the user has to enter one.
        return loadDialog(payAmount, "");
    }

    public static BaseDto loadDialog(BigDecimal payAmount, String payCode) {
        authCode = payCode;
        result = new BaseDto(-99, "No action");
        // If this check fails, no dialog opens and the no-action result is returned. Example:
        // 12.345 is cut to 12.34 and sent as "1234".
        if (Utils.greaterZero(payAmount)) {
            // 保留两位小数，并向下取整，单位由元转化为分
            WechatScanPayDialog.payAmount = Integer.toString(payAmount.setScale(2, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue());
            new WechatScanPayDialog();

        }
        return result;
    }
}
