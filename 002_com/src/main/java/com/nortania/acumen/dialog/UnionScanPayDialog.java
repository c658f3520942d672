/*
 * Takes a scanned payment code for a UnionPay charge and tracks the payment until it succeeds,
 * fails or times out. loadDialog converts the yuan amount to whole cents and opens the dialog. The
 * pay button sends scanPay and hands the reply to a PaymentingTimer, which either finishes at once
 * or polls queryPay on a one-thread scheduler and cancels with closePay after about 21 seconds.
 * The outcome is left in the static result, which loadDialog returns. The timer's status is what
 * the pay button, the cancel button and dispose check: 9 means the first reply failed and 2 means
 * the order was cancelled after the timeout, while the success and failure paths call the base
 * dispose directly to get past that check.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

public class UnionScanPayDialog extends ScanPaymentDialog {

    /**
     * Shared by all instances; each constructor resets it to -99 "No action", and only a success
     * reply replaces it with SUCCESS_CODE and the reply JSON.
     */
    private static BaseDto  result = new BaseDto(-99,"");
    /**
     * Amount in cents as a decimal string, for example "1234" for 12.34.
     */
    private String          payAmount;
    private String         payCode;
    private PaymentingTimer payTimer;

    protected UnionScanPayDialog(String payAmount,String payCode) {
        super(I18n.t("扫码支付"));
        result = new BaseDto(-99,"No action");
        this.payAmount = payAmount;
        this.payCode = payCode;
        initComponents();
        setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // Converts back to yuan for display: "1234" times 0.01 gives 12.34.
        lblPayAmount
                .setText(String.format(I18n.t("在线支付：%s"),
                        new BigDecimal(payAmount).multiply(BigDecimal.valueOf(0.01)).toString()));
        if (Utils.isNotEmpty(payCode)){
            //支付码存在时，填写支付码，并以程序方式触发开始支付方法
            txtPayCode.setText(payCode);
            // Deferred with invokeLater so the click runs after construction has finished, through
            // the same listener as a manual scan.
            SwingUtilities.invokeLater(() -> btnPayment.doClick());
        }
    }

    @Override
    protected void bindListener() {
        btnPayment.addActionListener(e ->{
            // Reads the code from the text field, not the payCode field, so a pre-filled code
            // takes the same path as a scanned one; an empty code makes the click do nothing.
            String payCode = Utils.toDBC(txtPayCode.getText(), null);
            if (Utils.isNotEmpty(payCode)) {
                JSONObject jsonObject = new JSONObject();
                BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
                Integer type = barcodePayType.getType();
                if (Utils.ZERO.equals(type)) { //无效的付款码
                    MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
                    return;
                }
                // scanPay is sent again only when no timer exists or the first reply failed.
                // Otherwise further clicks do nothing.
                if (payTimer == null || payTimer.status == 9) {
                    // Utils.parseInteger turns the cents string back into a number for the
                    // request, and the timer is created from the reply at once.
                    jsonObject = UnionPayService.scanPay(Utils.parseInteger(payAmount), payCode);
                    payTimer = new PaymentingTimer(jsonObject);
                }
            }
        });
        btnCancel.addActionListener(e -> {
            // Cancel does nothing once a payment has been started, unless the first reply failed.
            if (payTimer == null || payTimer.status == 9)
                dispose();
        });
    }

    @Override
    public void dispose() {
        // Blocks closing while a payment is in progress: a timer with status 1 or 3 means a reply
        // is pending or polling is running. Paths that must close anyway call
        // UnionScanPayDialog.super.dispose() directly.
        if (payTimer != null && payTimer.status != 2 && payTimer.status != 9) {
            MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
            return;
        }
        super.dispose();
    }

    /**
     * 支付过程倒时任务
     */
    class PaymentingTimer {

        /**
         * Volatile because the scheduler thread stores queryPay replies here and the ThreadPool
         * thread reads them in paymentHandel.
         */
        volatile JSONObject       unionPayDto;
        volatile String          orderNumber;
        /**
         * Decremented once per tick: 20 triggers the first check, multiples of 3 down to 0 trigger
         * queries, and -1 triggers cancellation.
         */
        int                      count = 21;
        ScheduledExecutorService scheduledExecutorService;
        /**
         * 1 on creation, 3 during each tick, 2 after the timeout cancel, and 9 when the first
         * reply failed.
         */
        volatile int             status = 1;

        PaymentingTimer(JSONObject jsonObject) {
            unionPayDto = jsonObject;
            Integer ret= unionPayDto.getInteger("ret");
            if (Utils.ZERO.equals(ret)) {
                JSONObject data = unionPayDto.getJSONObject("data");
                Integer respcode = data.getInteger("respcode");
                String respmsg = data.getString("respmsg");
                if (Utils.TWO.equals(respcode)) { //支付成功，其他的直接处理为支付失败
                    result = new BaseDto(BaseDto.SUCCESS_CODE,unionPayDto.toJSONString());
                    // Calls the base dispose because this class's dispose would refuse while
                    // status is still 1.
                    UnionScanPayDialog.super.dispose();
                    VoiceTools.speakingAmount(
                            String.format(I18n.t("扫码支付收款%s元"),
                                    new BigDecimal(payAmount).multiply(BigDecimal.valueOf(0.01)).toString())
                    );
                    return;
                } else if(Utils.ONE.equals(respcode)){//其余正常情况，定时任务查询支付结果
                    // Pending: the order number is kept for queryPay and closePay and polling
                    // starts; status stays 1 until the first tick.
                    orderNumber = data.getString("ordernumber");
                    lblPayInfo.setText(respmsg);
                    init();
                    return;
                }
                MessageDialog.show(unionPayDto.getString("message"));
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(unionPayDto.getString("message"));
            } else if (String.valueOf(BaseDto.ERROR_CODE).equals(unionPayDto.getString("code"))) {
                MessageDialog.show(unionPayDto.getString("msg"));
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(unionPayDto.getString("msg"));
            }else {
                //其余情况提示错误
                MessageDialog.show(unionPayDto.getString("message"));
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(unionPayDto.getString("message"));
            }
            // Every failure branch above reaches this line, which re-enables the pay and cancel
            // buttons.
            status = 9;
        }

        /**
         * 初始化间隔任务
         *
         */
        private void init() {
            // Created lazily with one thread, so ticks never overlap.
            if (scheduledExecutorService == null)
                //#线程池
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // The first tick runs at once and each later tick one second after the previous one
            // ends. At 20 the initial scanPay reply is handled again; at 18, 15, 12, 9, 6, 3 and 0
            // a fresh queryPay reply is fetched; at -1 the order is cancelled, for 22 ticks in
            // all.
            scheduledExecutorService.scheduleWithFixedDelay(( ) -> {
                count--;
                lblPayInfo
                        .setText(I18n.t("支付中...(") + (count < 10 ? "0" : "") + count + ")");
                status = 3;
                if (count == 20) {// 第一次查询支付结果
                    ThreadPool.execute(this::paymentHandel);
                } else if (count % 3 == 0) {// 查询支付结果
                    unionPayDto = UnionPayService.queryPay(orderNumber);
                    ThreadPool.execute(this::paymentHandel);
                } else if (count < 0) {//支付超时，执行订单撤销
                    status = 2;
                    txtPayCode.requestFocus();
                    txtPayCode.selectAll();
                    // Utils.ONE is passed as the second closePay argument; either outcome ends
                    // polling, and status 2 lets the dialog be closed.
                    JSONObject closePay = UnionPayService.closePay(orderNumber, Utils.ONE);
                    Integer ret = closePay.getInteger("ret");
                    if (Utils.ZERO.equals(ret)) {
                        MessageDialog.show(I18n.t("订单已撤销！订单支付无效"));
                        lblPayInfo.setText(closePay.getString("message").concat(I18n.t("！订单支付无效")));
                    } else {
                        MessageDialog.show(I18n.t("撤销支付失败！"));
                        lblPayInfo.setText(closePay.getString("message"));
                    }
                    shutdown();
                }
            }, 0, 1, TimeUnit.SECONDS);
        }

        private void shutdown() {
            // shutdownNow stops later ticks and interrupts one that is running.
            scheduledExecutorService.shutdownNow();
        }

        /**
         * Runs on ThreadPool with the latest reply and reads it in the same layout as the
         * constructor, but on any failure it stops polling and closes the dialog, leaving result
         * at -99.
         */
        private void paymentHandel() {
            Integer ret= unionPayDto.getInteger("ret");
            if (Utils.ZERO.equals(ret)) {
                JSONObject data = unionPayDto.getJSONObject("data");
                Integer respcode = data.getInteger("respcode");
                String respmsg = data.getString("respmsg");
                if (Utils.TWO.equals(respcode)) { //支付成功
                    result = new BaseDto(BaseDto.SUCCESS_CODE,unionPayDto.toJSONString());
                    shutdown();
                    VoiceTools.speakingAmount(
                            String.format(I18n.t("扫码支付收款%s元"),
                                    new BigDecimal(payAmount).multiply(BigDecimal.valueOf(0.01)).toString())
                    );
                    UnionScanPayDialog.super.dispose();
                    return;
                } else if(Utils.ONE.equals(respcode)){ //支付处理中，等待下次查询
                    orderNumber = data.getString("ordernumber");
                    lblPayInfo.setText(respmsg);
                    return;
                }
                MessageDialog.show(unionPayDto.getString("message"));
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(unionPayDto.getString("message"));
                shutdown();
                UnionScanPayDialog.super.dispose();
                return;
            } else if (String.valueOf(BaseDto.ERROR_CODE).equals(unionPayDto.getString("code"))) {
                MessageDialog.show(unionPayDto.getString("msg"));
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(unionPayDto.getString("msg"));
                shutdown();
                UnionScanPayDialog.super.dispose();
                return;
            }else {
                //其余情况提示错误
                MessageDialog.show(unionPayDto.getString("message"));
                txtPayCode.requestFocus();
                txtPayCode.selectAll();
                lblPayInfo.setText(unionPayDto.getString("message"));
                shutdown();
                UnionScanPayDialog.super.dispose();
                return;
            }
        }
    }

    /**
     * Same as loadDialog(payAmount, code) with no code, so the user scans one in.
     */
    public static BaseDto loadDialog(BigDecimal payAmount) {
        return loadDialog(payAmount,"");
    }

    public static BaseDto loadDialog(BigDecimal payAmount,String payCode) {
        if (Utils.greaterZero(payAmount)){
            // Cents come from multiply and intValue, which drops any fraction: 12.345 becomes
            // 1234.
            new UnionScanPayDialog(String.valueOf(payAmount.multiply(Utils.HUNDRED).intValue()),payCode);
        }else if (payAmount != null){
            // A zero or negative amount opens nothing and reports -99.
            result = new BaseDto(-99, "");
        }
        // Read right after construction, so it holds whatever the dialog had stored by the time
        // the constructor returned.
        return result;
    }

}
