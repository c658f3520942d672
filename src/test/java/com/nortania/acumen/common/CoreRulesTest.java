/*
 * Checks core rules that need no database. App.Server addresses are read in a child JVM, so each
 * test controls the working directory and therefore which config.properties exists. The custom
 * Swing listeners are driven with hand-built events, and TPosCmd's printer commands are compared
 * byte for byte. probeIn launches Probe with the current class path made absolute, parses its
 * KEY=value output into a map and returns it to the address tests.
 */
package com.nortania.acumen.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.print.TPosCmd;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.EnterKeyListener;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.junit.Test;

/**
 * 核心类的规则：服务器地址来自 config.properties（缺省 127.0.0.1）、监听器只在各自事件上触发、云打印 ESC/POS 指令字节。
 */
public class CoreRulesTest {

	/**
	 * 在独立 JVM 中读取 App.Server（地址在类加载时从工作目录的 config.properties 读一次），
	 * 工作目录为给定目录。
	 */
	public static class Probe {
		/**
		 * Prints one KEY=value line per field; the keys must match those the address tests look
		 * up.
		 */
		public static void main(String[] args) {
			System.out.println("SERVER_URL=" + App.Server.SERVER_URL);
			System.out.println("SERVER_IP=" + App.Server.SERVER_IP);
			System.out.println("SERVER_PORT_1=" + App.Server.SERVER_PORT_1);
			System.out.println("URL_PREFIX=" + App.Server.URL_PREFIX);
			System.out.println("STOCK_URL=" + App.Server.STOCK_URL);
			System.out.println("RABBIT_MQ_PORT=" + App.Server.RABBIT_MQ_PORT);
			System.out.println("MQ_HOST=" + App.Server.rabbitMqHost());
		}
	}

	private static Map<String, String> probeIn(File workDir) throws Exception {
		// Uses the running JVM's own java binary, so the child runs on the same runtime as the
		// tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// 子进程工作目录不同，类路径转为绝对路径
		StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// Empty entries are skipped, because an empty path made absolute would resolve to the
			// parent's working directory.
			if (!entry.isEmpty()) {
				classPath.append(classPath.length() > 0 ? File.pathSeparator : "").append(new File(entry).getAbsolutePath());
			}
		}
		// The child runs headless so it needs no display; its stderr is discarded so that only
		// stdout is parsed.
		ProcessBuilder pb = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", classPath.toString(),
				Probe.class.getName());
		pb.directory(workDir);
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process process = pb.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			// Stdout is read to the end before waiting, so the child cannot stall on a full output
			// pipe while the parent waits.
			in.transferTo(out);
		}
		// Fails if the child has not exited within 60 seconds, then requires exit code 0.
		assertTrue("probe timed out", process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
		Map<String, String> values = new HashMap<>();
		for (String line : out.toString(StandardCharsets.UTF_8.name()).split("\\R")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				values.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return values;
	}

	@Test
	public void serverAddressesDefaultToLocalhostWithoutSettings() throws Exception {
		// A fresh empty directory holds no config.properties, so every value must fall back to its
		// default.
		File dir = Files.createTempDirectory("core-noconfig").toFile();
		Map<String, String> v = probeIn(dir);
		assertEquals("http://127.0.0.1:8080/", v.get("SERVER_URL"));
		assertEquals("127.0.0.1", v.get("SERVER_IP"));
		assertEquals("http://127.0.0.1:8080/", v.get("URL_PREFIX"));
		assertEquals("http://127.0.0.1:8080/stock", v.get("STOCK_URL"));
		assertEquals("5672", v.get("RABBIT_MQ_PORT"));
		assertEquals("127.0.0.1", v.get("MQ_HOST"));
	}

	@Test
	public void serverAddressesComeFromConfigProperties() throws Exception {
		File dir = Files.createTempDirectory("core-config").toFile();
		String config = "serverIp=127.0.0.2\nserverPort=18080\nstockUrl=http://127.0.0.3:9000/stock/\n"
				+ "rabbitMq.host=127.0.0.4\nrabbitMq.port=15672\n";
		Files.write(new File(dir, "config.properties").toPath(), config.getBytes(StandardCharsets.ISO_8859_1));
		Map<String, String> v = probeIn(dir);
		// 未单独配置 serverUrl / urlPrefix 时由 IP 与端口拼出
		assertEquals("http://127.0.0.2:18080/", v.get("SERVER_URL"));
		assertEquals("http://127.0.0.2:18080/", v.get("URL_PREFIX"));
		// SERVER_PORT_1 must equal the serverPort setting.
		assertEquals("18080", v.get("SERVER_PORT_1"));
		assertEquals("http://127.0.0.3:9000/stock", v.get("STOCK_URL"));
		assertEquals("15672", v.get("RABBIT_MQ_PORT"));
		assertEquals("127.0.0.4", v.get("MQ_HOST"));
	}

	@Test
	public void doubleMouseListenerFiresOnDoubleClickOnly() {
		AtomicInteger fired = new AtomicInteger();
		DoubleMouseListener listener = new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				fired.incrementAndGet();
			}
		};
		JLabel label = new JLabel();
		// Three cases that must not fire: a single click, a double press sent to mousePressed
		// instead of mouseClicked, and a double click with BUTTON3.
		listener.mouseClicked(click(label, 1, MouseEvent.BUTTON1));
		listener.mousePressed(click(label, 2, MouseEvent.BUTTON1));
		listener.mouseClicked(click(label, 2, MouseEvent.BUTTON3));
		assertEquals(0, fired.get());
		// Only clickCount 2 with BUTTON1, delivered through mouseClicked, fires.
		listener.mouseClicked(click(label, 2, MouseEvent.BUTTON1));
		assertEquals(1, fired.get());
	}

	private static MouseEvent click(JLabel source, int clickCount, int button) {
		// The modifier mask matches the button so the event looks like a real press of it; any
		// button other than BUTTON1 gets the BUTTON3 mask.
		int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
		return new MouseEvent(source, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mask, 5, 5, clickCount,
				false, button);
	}

	@Test
	public void enterKeyListenerFiresOnEnterReleaseOnly() {
		AtomicInteger fired = new AtomicInteger();
		EnterKeyListener listener = new EnterKeyListener() {
			@Override
			public void enterKeyReleased(KeyEvent e) {
				fired.incrementAndGet();
			}
		};
		JTextField field = new JTextField();
		// A released A and a pressed Enter must not fire; only the release of Enter does.
		listener.keyReleased(key(field, KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
		listener.keyPressed(key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n'));
		assertEquals(0, fired.get());
		listener.keyReleased(key(field, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n'));
		assertEquals(1, fired.get());
	}

	private static KeyEvent key(JTextField source, int id, int code, char ch) {
		return new KeyEvent(source, id, System.currentTimeMillis(), 0, code, ch);
	}

	@Test
	public void documentListenerFiresOnTextChanges() throws Exception {
		AtomicInteger fired = new AtomicInteger();
		JTextField field = new JTextField();
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				fired.incrementAndGet();
			}
		});
		// Each edit fires once: the insert of "12", the removal of "1", and setText("") removing
		// the remaining "2", giving counts 1, 2 and 3.
		field.getDocument().insertString(0, "12", null);
		assertEquals(1, fired.get());
		field.getDocument().remove(0, 1);
		assertEquals(2, fired.get());
		field.setText("");
		assertEquals(3, fired.get());
	}

	/**
	 * 云打印单据（MiddleBean.yunType*）按这些指令拼出发送给打印机的字节
	 */
	@Test
	public void tposCmdBuildsEscPosBytes() throws Exception {
		// Expected encodings: reset is 1B 40; alignment is 1B 61 followed by 0 for left, 1 for
		// center and 2 for right; GetSize(1, 1) packs both arguments into the single byte 0x11;
		// bold is 1B 45 followed by 1 or 0; GetCrLf(n) emits n bytes of 0x0A.
		TPosCmd tpc = new TPosCmd();
		assertArrayEquals(new byte[] { 0x1B, 0x40 }, tpc.GetReset());
		assertArrayEquals(new byte[] { 0x1B, 0x61, 1 }, tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
		assertArrayEquals(new byte[] { 0x1B, 0x61, 0 }, tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
		assertArrayEquals(new byte[] { 0x1B, 0x61, 2 }, tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
		assertArrayEquals(new byte[] { 0x1D, 0x21, 0x11 }, tpc.GetSize(1, 1));
		assertArrayEquals(new byte[] { 0x1D, 0x21, 0x00 }, tpc.GetSize(0, 0));
		assertArrayEquals(new byte[] { 0x1B, 0x45, 1 }, tpc.GetBold(true));
		assertArrayEquals(new byte[] { 0x1B, 0x45, 0 }, tpc.GetBold(false));
		assertArrayEquals(new byte[] { 0x0A, 0x0A }, tpc.GetCrLf(2));
		// Text is encoded as GBK, not UTF-8.
		assertArrayEquals("牌号:12".getBytes("GBK"), tpc.GetString("牌号:12"));
		assertArrayEquals(new byte[] { 0x1D, 0x56, 66, 0 }, tpc.cutPaper(false));

		byte[] qr = tpc.GetQRData(2, "abc");
		// 存入数据段：GS ( k pL pH 49 80 48 + 数据，pL = 3 + 3
		byte[] store = { 0x1D, 0x28, 0x6B, 6, 0, 49, 80, 48, 'a', 'b', 'c' };
		// The test uses > 0 rather than >= 0 because the store block must be preceded by other
		// commands.
		assertTrue(indexOf(qr, store) > 0);
		// 以打印指令结尾
		byte[] print = { 0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48 };
		// The print block must be exactly the last eight bytes of the result.
		assertEquals(qr.length - print.length, indexOf(qr, print));
	}

	private static int indexOf(byte[] data, byte[] part) {
		// Tries every start position where part still fits and returns the first full match, or
		// -1; for example, data {1,2,3} and part {2,3} give 1, and a part longer than data runs no
		// iteration and gives -1.
		outer: for (int i = 0; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
