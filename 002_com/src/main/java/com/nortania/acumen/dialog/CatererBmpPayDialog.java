/*
 * Shows a scan-to-pay dialog for a given amount, sends the scanned code through the BMP pay
 * service and keeps the outcome in a static result that loadDialog returns. The pay button creates
 * a PaymentingTimer. Its constructor reads the first reply and then finishes, fails, or starts a
 * one-second polling task that queries the order until it succeeds, fails or times out. The
 * timer's status field is shared state: the pay button, the cancel button and dispose all read it
 * to decide whether a new payment may start or the window may close. After a network error, if the
 * user confirms that the customer has paid, a success result is built locally instead of from the
 * gateway.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0004Response;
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

/**
 * BMP扫码支付
 */
public class CatererBmpPayDialog extends ScanPaymentDialog {
    /**
     * Shared by every dialog instance and returned by loadDialog. The -99 code means no payment
     * finished, and only the success paths below replace it with SUCCESS_CODE.
     */
    private static BaseDto result = new BaseDto(-99,  "NO_ACTION");
    private BigDecimal payAmount;
    private String payCode;
    private PaymentingTimer payTimer;

    protected CatererBmpPayDialog(BigDecimal payAmount, String payCode) {
        super(I18n.t("在线支付"));
        // Reset first so that a new dialog never reports the outcome of an earlier one. The fields
        // must be set before initComponents, which reads both payAmount and payCode.
        result = new BaseDto(-99,  "No action");
        this.payAmount = payAmount;
        this.payCode = payCode;
        initComponents();
        this.setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), payAmount.toString()));
        if (Utils.isNotEmpty(payCode)) {
            txtPayCode.setText(payCode);
            // The click goes onto the Swing event queue instead of running inside initComponents,
            // so the payment starts only after the constructor has gone on to setVisible.
            SwingUtilities.invokeLater(() -> {
                btnPayment.doClick();
            });
        }
    }

    @Override
    protected void bindListener() {
        btnPayment.addActionListener((e) -> {
            // The typed text is normalized with Utils.toDBC before any check, and a blank result
            // leaves the click with no effect.
            String payCode = Utils.toDBC(txtPayCode.getText(), null);
            if (Utils.isNotEmpty(payCode)) {
                BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
                Integer type = barcodePayType.getType();
                // A barcode type of zero from PayBarcodeUtil rejects the code before any request
                // is sent.
                if (Utils.ZERO.equals(type)) {
                    MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
                    return;
                }
                // A payment starts only when none has run yet or the last one ended with status 9.
                // Clicks during status 1 or 3, or after a status 2 finish, are ignored, so one
                // dialog cannot send a second charge while one is open or done.
                if (payTimer == null || payTimer.status == 9) {
                    ResponseDto responseDto = GetSqlite.getCatererABCPayConfigService().bmpPay(payAmount, payCode);
                    // The timer's constructor handles the first reply at once, so when it returns
                    // the status is already 2 or 9, or polling has begun.
                    payTimer = new PaymentingTimer(responseDto);
                }
            }
        });
        btnCancel.addActionListener(e -> {
            // 非支付中允许退出，支付中暂屏蔽关闭事件
            if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
                this.dispose();
            }
        });
    }

    @Override
    public void dispose() {
        // Window closing and the timer's own dispose calls both come through here. Statuses 1 and
        // 3 keep the window open with a warning, so every success path must set status 2 before
        // calling dispose.
        if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
            super.dispose();
        } else {
            MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
        }
    }

    // 支付中，定时查询结果
    class PaymentingTimer {
        ResponseDto responseDto;
        String outTradeNo;
        String mchTradeno;
        /**
         * Remaining polling ticks. Each tick is one second apart, so polling lasts about a minute.
         */
        int count = 60;
        ScheduledExecutorService scheduledExecutorService;
        /** 1: 进入支付，2: 结束(成功或超时)，3: 支付中(轮询)，9: 失败或取消 **/
        int status = 1;

        PaymentingTimer(ResponseDto responseDto) {
            this.responseDto = responseDto;
            if (responseDto.isError()) {
                // 检查是否为网络连接异常
                boolean isNetworkError = isNetworkConnectionError(responseDto);
                if (isNetworkError) {
                    // 网络连接异常，提示用户确认支付状态
                    String tradeNo = mchTradeno != null ? mchTradeno : payCode;
                    boolean confirmed = ConfirmDialog.show(I18n.t("网络异常提示"), "用户是否已经支付成功，可以直接入账？");
                    logger.info(String.format(I18n.t("[BMP支付] 网络连接异常，用户选择：%s（订单号：%s 金额:%s）"), confirmed ? "确认入账" : I18n.t("取消"),
                            tradeNo,payAmount.toPlainString()));
                    if (confirmed) {
                        // 构造成功结果
                        BMPK0004Response bmpk0004Response = new BMPK0004Response();
                        bmpk0004Response.setOrder_status("SUCCESS");
                        bmpk0004Response.setOut_trade_no(outTradeNo);
                        bmpk0004Response.setMch_tradeno(mchTradeno);
                        bmpk0004Response.setTrade_no(mchTradeno);
                        bmpk0004Response.setTotal_amount(payAmount.toPlainString());
                        bmpk0004Response.setReciept_amount(payAmount.toPlainString());
                        bmpk0004Response.setReference_no(outTradeNo);
                        bmpk0004Response.setTxt_answ_info("网络异常-用户手动确认入账");
                        bmpk0004Response.setReturn_code("00");
                        bmpk0004Response.setPayment_type("wx");

                        result = new BaseDto(BaseDto.SUCCESS_CODE, bmpk0004Response);
                        // Set before dispose, which would otherwise refuse to close the window.
                        status = 2;
                        VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
                        dispose();
                    } else {
                        MessageDialog.show(I18n.t("支付已取消"));
                        txtPayCode.requestFocus();
                        txtPayCode.selectAll();
                        lblPayInfo.setText(responseDto.getMessage());
                        status = 9;
                    }
                } else {
                    MessageDialog.show(responseDto.getMessage());
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    lblPayInfo.setText(responseDto.getMessage());
                    status = 9;
                }
                return;
            }
            // Three checks follow in order: return_code for the request itself, cod_answ_cod for
            // the business answer, and order_status for the state of the order.
            BMPK0004Response bmpk0004Response = JSON.parseObject(responseDto.getData().toString(),
                BMPK0004Response.class);
            String code = bmpk0004Response.getReturn_code();
            String msg = bmpk0004Response.getReturn_msg();
            if ("00".equals(code)) {
                String codAnswCod = bmpk0004Response.getCod_answ_cod();
                String txtAnswInfo = bmpk0004Response.getTxt_answ_info();
                if ("00".equals(codAnswCod)) {
                    String orderStatus = bmpk0004Response.getOrder_status();
                    // Kept on the timer so that polling queries the same order.
                    outTradeNo = bmpk0004Response.getOut_trade_no();
                    mchTradeno = bmpk0004Response.getMch_tradeno();
                    // 支付成功
                    if ("SUCCESS".equals(orderStatus)) {
                        shutdown();
                        result = new BaseDto(BaseDto.SUCCESS_CODE, responseDto.getData().toString());
                        status = 2;
                        VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
                        dispose();
                        return;
                    } else if ("PROCESSING".equals(orderStatus) || "USERPAYING".equals(orderStatus)) {
                        // 支付处理中，开始轮询查询订单状态
                        lblPayInfo.setText(txtAnswInfo);
                        VoiceTools.speakingText(txtAnswInfo);
                        // init starts polling, and the return skips the shutdown below, which
                        // would otherwise stop the polling at once.
                        init();
                        return;
                    } else {
                        MessageDialog.show(txtAnswInfo);
                        VoiceTools.speakingText(txtAnswInfo);
                        txtPayCode.requestFocus();
                        txtPayCode.selectAll();
                        lblPayInfo.setText(txtAnswInfo);
                        status = 9;
                    }
                    // Only the failure branch reaches this line, because the other two branches
                    // return.
                    shutdown();
                } else {
                    MessageDialog.show(txtAnswInfo);
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    lblPayInfo.setText(txtAnswInfo);
                    status = 9;
                    shutdown();
                }

            } else {
                MessageDialog.show(msg);
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(msg);
                status = 9;
                shutdown();
            }
        }

        private void init() {
            if (scheduledExecutorService == null) {
                // A single worker thread is created once per timer and runs every tick.
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
            }
            // The first tick runs immediately, and each later tick starts one second after the
            // previous one ends.
            scheduledExecutorService.scheduleWithFixedDelay(() -> {
                // Example: the first tick makes count 59. Queries run at 57, 54 and so on down to
                // 0, which is 20 queries in all. In Java, -1 % 3 is -1, so the tick at -1 takes
                // the timeout branch about 61 seconds after the start.
                count--;

                lblPayInfo.setText(I18n.t("支付中...(") + (count < 10 ? "0" : "") + count + ")");
                // Set again on every tick, which keeps cancel and dispose blocked throughout
                // polling.
                status = 3;
                if (count % 3 == 0) {
                    responseDto = GetSqlite.getCatererABCPayConfigService().bmpSearch(mchTradeno, outTradeNo);
                    paymentHandel();
                } else if (count < 0) {
                    // Status 2 lets the window close, but result is not touched, so loadDialog
                    // still returns the -99 value for a timeout.
                    status = 2;
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
                    lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
                    VoiceTools.speakingText(I18n.t("支付超时！以客户支付结果为准"));
                    shutdown();
                }
            }, 0, 1, TimeUnit.SECONDS);
        }

        private void shutdown() {
            if (scheduledExecutorService != null) {
                // shutdownNow stops further ticks. A tick that calls it still runs its own
                // remaining lines.
                scheduledExecutorService.shutdownNow();
            }
        }

        /**
         * 支付查询结果处理
         */
        private void paymentHandel() {
            if (responseDto.isError()) {
                // 检查是否为网络连接异常
                boolean isNetworkError = isNetworkConnectionError(responseDto);
                if (isNetworkError) {
                    // 网络连接异常，提示用户确认支付状态
                    String tradeNo = mchTradeno != null ? mchTradeno : outTradeNo;
                    boolean confirmed = ConfirmDialog.show(I18n.t("网络异常提示"), "用户是否已经支付成功，可以直接入账？");
                    logger.info(String.format(I18n.t("[BMP支付] 轮询查询网络异常，用户选择：%s（订单号：%s 金额:%s）"), confirmed ? "确认入账" : I18n.t("取消"),
                            tradeNo,payAmount.toPlainString()));
                    if (confirmed) {
                        // 构造成功结果
                        BMPK0004Response bmpk0004Response = new BMPK0004Response();
                        bmpk0004Response.setOrder_status("SUCCESS");
                        bmpk0004Response.setOut_trade_no(outTradeNo);
                        bmpk0004Response.setMch_tradeno(mchTradeno);
                        bmpk0004Response.setTrade_no(mchTradeno);
                        bmpk0004Response.setTotal_amount(payAmount.toPlainString());
                        bmpk0004Response.setReciept_amount(payAmount.toPlainString());
                        bmpk0004Response.setReference_no(outTradeNo);
                        bmpk0004Response.setTxt_answ_info("网络异常-用户手动确认入账");
                        bmpk0004Response.setReturn_code("00");
                        bmpk0004Response.setPayment_type("wx");

                        result = new BaseDto(BaseDto.SUCCESS_CODE, bmpk0004Response);
                        status = 2;
                        VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
                        // Stopping the schedule before dispose means no further query runs once
                        // the window has closed.
                        shutdown();
                        dispose();
                    } else {
                        MessageDialog.show(I18n.t("支付已取消"));
                        txtPayCode.requestFocus();
                        txtPayCode.selectAll();
                        lblPayInfo.setText(responseDto.getMessage());
                        status = 9;
                        shutdown();
                    }
                } else {
                    MessageDialog.show(responseDto.getMessage());
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    lblPayInfo.setText(responseDto.getMessage());
                    status = 9;
                    shutdown();
                }
                return;
            }
            BMPK0004Response bmpk0004Response = JSON.parseObject(responseDto.getData().toString(),
                    BMPK0004Response.class);
            String code = bmpk0004Response.getReturn_code();
            String msg = bmpk0004Response.getReturn_msg();
            // Unlike the first reply, a poll reply does not check the business answer code here.
            // Only order_status decides the outcome.
            if ("00".equals(code)) {
                bmpk0004Response.getCod_answ_cod();
                String txtAnswInfo = bmpk0004Response.getTxt_answ_info();
                String orderStatus = bmpk0004Response.getOrder_status();
                outTradeNo = bmpk0004Response.getOut_trade_no();
                mchTradeno = bmpk0004Response.getMch_tradeno();
                // 支付成功
                if ("SUCCESS".equals(orderStatus)) {
                    shutdown();
                    result = new BaseDto(BaseDto.SUCCESS_CODE, responseDto.getData().toString());
                    status = 2;
                    VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
                    dispose();
                } else if ("PROCESSING".equals(orderStatus) || "USERPAYING".equals(orderStatus)) {
                    // 等待用户付款,未出结果
                    lblPayInfo.setText(txtAnswInfo);
                } else {
                    MessageDialog.show(txtAnswInfo);
                    VoiceTools.speakingText(txtAnswInfo);
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    lblPayInfo.setText(txtAnswInfo);
                    status = 9;
                    shutdown();
                }
            } else {
                MessageDialog.show(msg);
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(msg);
                status = 9;
                shutdown();
            }
        }
    }

    public static BaseDto loadDialog(BigDecimal payAmount) {
        // Passes an empty pay code, so the cashier enters or scans the code in the dialog.
        return loadDialog(payAmount, "");
    }

    /**
     * Synchronized because every caller shares the static result. The method returns whatever
     * result holds once the constructor returns. An amount that is zero or less gives NO_ACTION,
     * and a null amount returns the previous result unchanged.
     */
    public static synchronized BaseDto loadDialog(BigDecimal payAmount, String payCode) {
        if (Utils.greaterZero(payAmount)) {
            new CatererBmpPayDialog(payAmount, payCode);
        } else if (payAmount != null) {
            result = new BaseDto(-99, "NO_ACTION");
        }
        return result;
    }
}
