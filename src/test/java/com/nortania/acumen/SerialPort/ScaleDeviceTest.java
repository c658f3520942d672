/*
 * Checks weight reading in two ways. A Scale object serves frames on a pseudo-terminal link that
 * SerialView opens through the configured port, and a captured buffer is fed straight to the
 * private scaleNameNewASC parser. The port state is static, so closeSerial runs in finally even
 * when an assertion fails.
 */
package com.nortania.acumen.SerialPort;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.utils.ConfigProperties;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import standin.device.Scale;

/**
 * 电子秤（称重）：秤替身守在 socat 伪终端的一头，SerialView 从设置的串口取重。
 * 需要 socat（Debian 包 socat）。
 */
public class ScaleDeviceTest {

	@Test
	public void weightFrameFromTheScaleIsReadBySerialView() throws Exception {
		// 串口库按文件名在 /var/lock 里加锁，名字带上进程号，不和别处开着的同名串口冲突
		String link = Files.createTempDirectory("scale").resolve("scale" + ProcessHandle.current().pid()).toString();
		// RXTX lists the ports named in this property, so the temporary link becomes a serial port
		// it can open.
		System.setProperty("gnu.io.rxtx.SerialPorts", link);
		try (Scale scale = new Scale(link, "0", new BigDecimal("1.250"))) {
			Properties p = ConfigProperties.getConfigProp();
			p.setProperty("commName", link);
			p.setProperty("bpsStr", "9600");
			p.setProperty("deviceName", "0");
			assertEquals(new BigDecimal("1.250"), weigh(new BigDecimal("1.250")));
			// Changing the scale's value checks that readings follow it, including negative ones.
			scale.put(new BigDecimal("-0.300"));
			assertEquals(new BigDecimal("-0.300"), weigh(new BigDecimal("-0.300")));
		} finally {
			SerialView.install(null).closeSerial();
		}
	}

	@Test
	public void newAscScaleShowsTheLatestFrameWhenTheBufferStartsMidFrame() throws Exception {
		// 新安讯（型号 1）连续发帧，监听器从半帧开始收：缓冲里先是上一帧的尾巴 "50"，再是 1250 和 1300 两帧
		String buffer = "3530" + "0A0D" + "31323530" + "0A0D" + "31333030" + "0A0D";
		SerialView view = SerialView.install("1");
		// The magnification is static, so it is set to ONE here instead of keeping a value left by
		// another test.
		SerialView.weighMagnification = BigDecimal.ONE;
		Method parse = SerialView.class.getDeclaredMethod("scaleNameNewASC", StringBuilder.class, String.class);
		parse.setAccessible(true);
		parse.invoke(null, new StringBuilder(buffer), null);
		assertEquals(new BigDecimal("1.300"), view.getWeight());
	}

	/** 取重直到读到 expected（答复由监听器稍后解析，每次取重返回上一次读数），最多 3 秒 */
	private static BigDecimal weigh(BigDecimal expected) throws InterruptedException {
		BigDecimal weight = null;
		// Up to 30 tries 100 ms apart, about 3 seconds; compareTo ends the loop on an equal value
		// whatever the scale.
		for (int i = 0; i < 30 && (weight == null || weight.compareTo(expected) != 0); i++) {
			weight = SerialView.installWeight();
			Thread.sleep(100);
		}
		return weight;
	}
}
