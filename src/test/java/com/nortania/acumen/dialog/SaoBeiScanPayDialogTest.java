/*
 * Drives SaoBeiScanPayDialog against the payment gateway started by GatewayTestSupport, and skips
 * when there is no display. Each test first pays 12.50 at the gateway. payingDialog then opens the
 * dialog, swaps in a PaymentingTimer fed a reply with result code 03, and waits until that timer's
 * status is 3. One test cancels and checks that the gateway now reports the trade as 02. The other
 * holds back a query reply that already says paid, cancels while it is held, then releases it. It
 * checks that the dialog returns success and that the gateway still reports 01.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.impl.SaoBeiPayService;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;

/**
 * 扫呗扫码支付窗口对网关替身：顾客还在支付中（网关答 03）时收银员按取消，撤销请求发到网关；
 * 按取消时正有一次查询查到已付，撤销等它回来，不再撤销这笔已收的款。
 */
public class SaoBeiScanPayDialogTest {

    @BeforeClass
    public static void init() throws Exception {
        GatewayTestSupport.startGateways();
        GatewayTestSupport.openShop();
        GatewayTestSupport.registerSaobei("852100000011", "30050001", "tok11");
    }

    @Test
    public void cancelWhilePayingCancelsThePaymentAtTheGateway() throws Exception {
        // Assume marks the test as skipped, not failed, on a headless JVM, because the dialog has
        // to be shown.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SaoBeiPayService service = new SaoBeiPayService();
        // Each test passes its own auth number, so each has its own trade at the gateway.
        String tradeNo = paidAtTheGateway(service, "134567890123456711");
        SaoBeiScanPayDialog dialog = payingDialog(tradeNo, null, new BaseDto[1]);
        // 支付中按取消
        SwingUtilities.invokeAndWait(() -> dialog.btnCancel.doClick());
        // Waits about 10 seconds at most for the dialog to close after the cancel, before asking
        // the gateway.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(100);
        }
        // 网关查这一笔：已撤销（02），不是已付（01）
        assertEquals("02", query(service, tradeNo));
    }

    @Test
    public void cancelDuringAQueryThatFindsThePaymentPaidKeepsItPaid() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SaoBeiPayService service = new SaoBeiPayService();
        String tradeNo = paidAtTheGateway(service, "134567890123456712");
        // querying opens once the dialog's query has its answer, and answer holds that answer
        // until the test releases it. This fixes the order as query, then cancel, then reply.
        CountDownLatch querying = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // 窗口的查询：网关已答「已付」，这个回复等测试放行后才交给窗口
        SaoBeiPayService slowReply = new SaoBeiPayService() {
            @Override
            public SaobeiBarcodepay getQuery(SaobeiBarcodepay barcodepay) {
                // The real gateway query runs first, so the reply being held already shows the
                // trade as paid.
                SaobeiBarcodepay reply = super.getQuery(barcodepay);
                querying.countDown();
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return reply;
            }
        };
        BaseDto[] result = new BaseDto[1];
        SaoBeiScanPayDialog dialog = payingDialog(tradeNo, slowReply, result);
        // Cancel is pressed only after the dialog's query has reached the gateway, or after 10
        // seconds.
        querying.await(10, TimeUnit.SECONDS);
        // 查询还没回来时按取消
        SwingUtilities.invokeAndWait(() -> dialog.btnCancel.doClick());
        // Gives the cancel half a second to run while the paid reply is still being held, before
        // the reply is released.
        Thread.sleep(500);
        answer.countDown();
        // result[0] is filled when loadDialog returns on the event thread; this polls for about 10
        // seconds at most.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(100);
        }
        // 窗口报收款成功，网关上这一笔也还是已付（01），没有被撤销
        assertEquals(BaseDto.SUCCESS_CODE, result[0].getCode());
        assertEquals("01", query(service, tradeNo));
    }

    /** 顾客在手机上付了 12.50（网关记为已付），返回商户订单号 */
    private static String paidAtTheGateway(SaoBeiPayService service, String authNo) {
        SaobeiBarcodepay pay = new SaobeiBarcodepay();
        pay.setAuthNo(authNo);
        // The total fee is in cents: 1250 is 12.50, the same amount that payingDialog opens the
        // dialog with.
        pay.setTotalFee("1250");
        return service.getBarcodepay(pay).getOut_trade_no();
    }

    private static String query(SaoBeiPayService service, String tradeNo) {
        SaobeiBarcodepay query = new SaobeiBarcodepay();
        query.setOut_trade_no(tradeNo);
        return service.getQuery(query).getResult_code();
    }

    /**
     * 打开 12.50 的扫码支付窗口（窗口关后 loadDialog 的结果放进 result[0]），查询改用 service（null 时不改），
     * 付款请求的回复是「支付中」（03）；等窗口进入支付中后返回
     */
    private static SaoBeiScanPayDialog payingDialog(String tradeNo, SaoBeiPayService service, BaseDto[] result) throws Exception {
        SaobeiBarcodepay paying = new SaobeiBarcodepay();
        // A reply with return code 01 and result code 03, which the tests treat as the customer
        // still paying.
        paying.setReturn_code("01");
        paying.setResult_code("03");
        paying.setOut_trade_no(tradeNo);
        SwingUtilities.invokeLater(() -> result[0] = SaoBeiScanPayDialog.loadDialog(new BigDecimal("12.50")));
        SaoBeiScanPayDialog dialog = SwingTestSupport.shown(SaoBeiScanPayDialog.class);
        assertNotNull(dialog);
        if (service != null) {
            // The query service is replaced by reflection before the new PaymentingTimer is
            // created.
            Field serviceField = SaoBeiScanPayDialog.class.getDeclaredField("saoBeiPayService");
            serviceField.setAccessible(true);
            serviceField.set(dialog, service);
        }
        Field timerField = SaoBeiScanPayDialog.class.getDeclaredField("payTimer");
        timerField.setAccessible(true);
        SaoBeiScanPayDialog.PaymentingTimer[] timer = new SaoBeiScanPayDialog.PaymentingTimer[1];
        // PaymentingTimer is an inner class, so it is built with dialog.new on the event thread,
        // then stored in payTimer in place of the dialog's own timer.
        SwingUtilities.invokeAndWait(() -> timer[0] = dialog.new PaymentingTimer(paying));
        timerField.set(dialog, timer[0]);
        // Polls every 20 ms, at most 50 times, for about a second, waiting for status 3. The
        // assertion that follows makes a dialog that never reaches paying fail here.
        for (int i = 0; i < 50 && timer[0].status != 3; i++) {
            Thread.sleep(20);
        }
        assertEquals(3, timer[0].status);
        return dialog;
    }
}
