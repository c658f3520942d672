/*
 * Runs a scan-code payment through ZFBProductService for a given amount and reports the outcome as
 * a BaseDto. loadDialog stores the pay code and a -99 "No action" result in static fields, then
 * builds the dialog only when Utils.greaterZero accepts the amount. If a code was stored,
 * initComponents fills it in and clicks pay on the event thread. The pay action creates an
 * out-trade number, starts a countdown and calls the service on a new thread; only a SUCCESS reply
 * replaces the result. dispose refuses to close while payTimer is non-null.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.service.ZFBProductService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public class AiliScanPayDialog  extends ScanPaymentDialog {
    /**
     * Non-null while a payment is in flight. It both blocks a second pay click and makes dispose
     * refuse to close.
     */
    private Timer payTimer;
    private AiliScanPayDto ailiDto = new AiliScanPayDto();
    private static String resultStr;
    /**
     * Outcome returned by loadDialog; each call resets it to -99, and only a SUCCESS reply
     * replaces it.
     */
    private static BaseDto result;
    private static String payCode;
    int count ;
    private AiliScanPayDialog(BigDecimal payAmount){
        super("扫码支付-支付宝");
        ailiDto.setPayAmount(payAmount);
        initComponents();
        setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        if (Utils.isNotEmpty(payCode)) {
            txtPayCode.setText(payCode);
            SwingUtilities.invokeLater(() -> btnPayment.doClick());
        }
    }

    @Override
    protected void bindListener() {
        /* 支付 */
        btnPayment.addActionListener(e -> {
            String payCode = txtPayCode.getText();
            // The payTimer check ignores clicks while a payment is already running.
            if (Utils.isNotEmpty(payCode) && payTimer == null) {
                ailiDto.setOutTradeNo(TodayAutoValue.getAiliPayOutTradeNo());
                ailiDto.setAuthCode(payCode);
                initTimer();
                new Thread(() -> {
                    btnPayment.setEnabled(false);
                    txtPayCode.setEnabled(btnPayment.isEnabled());
                    resultStr = ZFBProductService.addProduct(ailiDto.getOutTradeNo(),ailiDto.getAuthCode(),ailiDto.getPayAmount().toString());
                    // The service's reply string picks the status text. Only SUCCESS records a
                    // result and closes the dialog; every other reply falls through to re-enable
                    // input.
                    switch (resultStr){
                        case "SUCCESS":
                            lblPayInfo.setText("支付宝支付成功!!!");
                            result = new BaseDto(BaseDto.SUCCESS_CODE, ailiDto);
                            payTimer.cancel();
                            // Calls super.dispose directly because this class's dispose refuses to
                            // close while payTimer is still set.
                            super.dispose();
                            return;
                        case "FAILED":
                            System.out.println("ing...");
                            lblPayInfo.setText("支付宝支付失败!!!");
                            break;
                        case "UNKNOWN":
                            lblPayInfo.setText("系统异常，订单状态未知!!!");
                            break;
                        default:
                            lblPayInfo.setText("不支持的交易状态，交易返回异常!!!");
                            break;
                    }
                    // Non-success path: stops the countdown, re-enables input and selects the code
                    // for a rescan. Clearing payTimer last allows paying and closing again.
                    payTimer.cancel();
                    btnPayment.setEnabled(true);
                    txtPayCode.setEnabled(btnPayment.isEnabled());
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    payTimer = null;
                }).start();
            }
        });
        /* 取消 */
        btnCancel.addActionListener(e -> {
            // Cancelling the timer does not clear payTimer, so the following dispose still refuses
            // to close while a payment is pending.
            if(payTimer!=null){
                payTimer.cancel();
            }
            dispose();
        });
    }

    @Override
    public void dispose() {
        if (payTimer != null) {
            MessageDialog.show("支付中...请勿关闭此窗口!");
        } else {
            super.dispose();
        }
    }

    /**
     * Starts at 21 and ticks once per second with no initial delay, so the first tick shows (20),
     * then the count drops through (09) down to (01), padded to two digits. At 0 it shows the
     * waiting text and stops the timer, but payTimer itself is left set.
     */
    public void initTimer(){
         count = 21;
        payTimer = new Timer(false);
        payTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                lblPayInfo.setText("支付中..." + "("+(count<10?"0":"")+count+")");
                if(count == 0){
                    lblPayInfo.setText("等待响应结果...(大于需要5秒钟)");
                    payTimer.cancel();
                }
            }
        },0,1000);
    }

    public static BaseDto loadDialog(BigDecimal payAmount){
       return loadDialog(payAmount, "");
    }

    /**
     * When the amount is not accepted, no dialog is built and the -99 default is returned.
     */
    public static BaseDto loadDialog(BigDecimal payAmount, String payCode){
        AiliScanPayDialog.payCode = payCode;
        result = new BaseDto(-99,"No action");
        if(Utils.greaterZero(payAmount)){
            new AiliScanPayDialog(payAmount);
        }
        return result;
    }
}
