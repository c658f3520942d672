/*
 * Tests the consume-machine code without a device. Reply frames go straight into the private
 * SerialData.mergeData by reflection. Outcomes are read from the static
 * ConsumeMachinePayDialog.payObject, which each test that checks it replaces first. Settings go
 * into the shared ConfigProperties object and stay set for later tests.
 */
package com.nortania.acumen.SerialPort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConsumeMachinePayDialog;
import com.nortania.acumen.utils.ConfigProperties;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * 消费机回帧的校验：SerialData.mergeData 拿帧尾两位十六进制和 getBCC 的结果比，
 * 结果多出空格时没有一帧对得上，付款永远停在“支付中”。
 * （走串口的整条支付要经过 ConsumeMachinePayDialog，它的类要屏幕，在程序里试，见 notes。）
 * 金额有三位小数时消费机付款窗口照样打开（四舍五入到分）。
 */
public class ConsumeMachineDeviceTest {

    @Test
    public void checkDigitOfAReplyIsTwoHexDigits() {
        // Expects exactly two uppercase hex digits, with a zero result written as 00.
        assertEquals("A3", ConsumeMachineTool.getBCC("01A2"));
        assertEquals("00", ConsumeMachineTool.getBCC("5A5A"));
    }

    @Test
    public void replyAfterACorruptedFrameIsStillRead() throws Exception {
        ConfigProperties.getConfigProp().setProperty(ConfigProperties.CONSUME_MACHINE_MODEL, "0");
        ConsumeMachinePayDialog.payObject = new JSONObject();
        // 回帧：序号 0001、地址 01、类型 03、数据长度 0001、数据 90（在线支付成功）
        String body = "0001" + "01" + "03" + "0001" + "90";
        String bcc = ConsumeMachineTool.getBCC(body);
        // Picks a check digit that is sure to differ from the real one: 01 when the real one is
        // 00, otherwise 00.
        String badBcc = "00".equals(bcc) ? "01" : "00";
        Method merge = SerialData.class.getDeclaredMethod("mergeData", String.class);
        // mergeData is private and static, so it is opened by reflection and invoked with a null
        // receiver.
        merge.setAccessible(true);
        // 一帧传坏（校验位不对），下一帧完好
        merge.invoke(null, "5A" + body + badBcc);
        merge.invoke(null, "5A" + body + bcc);
        // code 0 can only come from the second, intact frame, so the corrupted frame did not block
        // the one after it.
        assertEquals(Integer.valueOf(0), ConsumeMachinePayDialog.payObject.getInteger("code"));
    }

    @Test
    public void anAmountWithThreeDecimalsOpensThePaymentDialog() throws Exception {
        DataLayerTestSupport.init();
        ConfigProperties.getConfigProp().setProperty(ConfigProperties.CONSUME_MACHINE_PORT, "");
        // invokeLater lets the test thread go on and poll with shown() while the dialog opens.
        SwingUtilities.invokeLater(() -> ConsumeMachinePayDialog.loadDialog(new BigDecimal("12.345")));
        ConsumeMachinePayDialog dialog = SwingTestSupport.shown(ConsumeMachinePayDialog.class);
        assertNotNull(dialog);
        // The dialog is disposed on the event thread and the test waits for it, so later tests do
        // not find it.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void paymentThatCannotBeSentIsReportedAsFailed() throws Exception {
        DataLayerTestSupport.init();
        ConfigProperties.getConfigProp().setProperty(ConfigProperties.CONSUME_MACHINE_MODEL, "0");
        ConfigProperties.getConfigProp().setProperty(ConfigProperties.CONSUME_MACHINE_PORT, "");
        // 消费机串口没打开：扣款命令发不出去，付款窗口要看到失败（code 2），不是“支付中”
        SerialData.serialPort = null;
        ConsumeMachinePayDialog.payObject = new JSONObject();
        ConsumeMachineTool.pcOrder(new BigDecimal("12.50"));
        assertEquals(Integer.valueOf(2), ConsumeMachinePayDialog.payObject.getInteger("code"));
    }
}
