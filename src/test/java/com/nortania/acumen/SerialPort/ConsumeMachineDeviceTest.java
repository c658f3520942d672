package com.nortania.acumen.SerialPort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 消费机回帧的校验（P16）：SerialData.mergeData 拿帧尾两位十六进制和 getBCC 的结果比，
 * 结果多出空格时没有一帧对得上，付款永远停在“支付中”。
 * （走串口的整条支付要经过 ConsumeMachinePayDialog，它的类要屏幕，在程序里试，见 notes。）
 */
public class ConsumeMachineDeviceTest {

    @Test
    public void checkDigitOfAReplyIsTwoHexDigits() {
        assertEquals("A3", ConsumeMachineTool.getBCC("01A2"));
        assertEquals("00", ConsumeMachineTool.getBCC("5A5A"));
    }
}
