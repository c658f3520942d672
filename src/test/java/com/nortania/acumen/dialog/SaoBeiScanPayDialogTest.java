package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.impl.SaoBeiPayService;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;

/**
 * 扫呗扫码支付窗口对网关替身：顾客还在支付中（网关答 03）时收银员按取消，撤销请求发到网关。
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
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SaoBeiPayService service = new SaoBeiPayService();
        // 顾客在手机上付了这一笔；付款请求的回复还是「支付中」（03）
        SaobeiBarcodepay pay = new SaobeiBarcodepay();
        pay.setAuthNo("134567890123456711");
        pay.setTotalFee("1250");
        String tradeNo = service.getBarcodepay(pay).getOut_trade_no();
        SaobeiBarcodepay paying = new SaobeiBarcodepay();
        paying.setReturn_code("01");
        paying.setResult_code("03");
        paying.setOut_trade_no(tradeNo);

        SwingUtilities.invokeLater(() -> SaoBeiScanPayDialog.loadDialog(new BigDecimal("12.50")));
        SaoBeiScanPayDialog dialog = SwingTestSupport.shown(SaoBeiScanPayDialog.class);
        assertNotNull(dialog);
        Field timerField = SaoBeiScanPayDialog.class.getDeclaredField("payTimer");
        timerField.setAccessible(true);
        SaoBeiScanPayDialog.PaymentingTimer[] timer = new SaoBeiScanPayDialog.PaymentingTimer[1];
        SwingUtilities.invokeAndWait(() -> timer[0] = dialog.new PaymentingTimer(paying));
        timerField.set(dialog, timer[0]);
        for (int i = 0; i < 50 && timer[0].status != 3; i++) {
            Thread.sleep(20);
        }
        assertEquals(3, timer[0].status);
        // 支付中按取消
        SwingUtilities.invokeAndWait(() -> dialog.btnCancel.doClick());
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(100);
        }
        SaobeiBarcodepay query = new SaobeiBarcodepay();
        query.setOut_trade_no(tradeNo);
        // 网关查这一笔：已撤销（02），不是已付（01）
        assertEquals("02", service.getQuery(query).getResult_code());
    }
}
