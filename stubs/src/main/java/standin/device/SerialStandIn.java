/*
 * Stands in for a serial device: socat creates a linked pair of raw pseudo-terminals, a daemon
 * thread reads the device end and hands each chunk to received, and send writes back through the
 * same pair.
 */
package standin.device;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 串口设备替身的底座（不是产品代码）：用 socat 开一对伪终端，程序的串口设置指向 link，
 * 替身守在另一头 link + ".dev"。收到的字节交给 received，send 写回程序。
 * 程序用 RXTX 打开 link 时须带 -Dgnu.io.rxtx.SerialPorts=link（多个用 : 隔开）。
 */
public abstract class SerialStandIn implements Closeable {

    protected final String link;
    private final Process socat;
    private final OutputStream out;

    protected SerialStandIn(String link) throws IOException {
        this.link = link;
        File program = new File(link);
        File device = new File(link + ".dev");
        program.getAbsoluteFile().getParentFile().mkdirs();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100 && !(program.exists() && device.exists()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        if (!program.exists() || !device.exists()) {
            socat.destroy();
            throw new IOException("socat 没有建出伪终端 " + link);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
        InputStream in = new FileInputStream(device);
        out = new FileOutputStream(device);
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[1024];
            try {
                for (int n; (n = in.read(buf)) > 0; ) {
                    received(Arrays.copyOf(buf, n));
                }
            } catch (IOException e) {
                // 伪终端关闭
            }
        }, getClass().getSimpleName());
        reader.setDaemon(true);
        reader.start();
    }

    /** 程序写来的字节（可能是半帧，也可能是几帧） */
    protected abstract void received(byte[] bytes) throws IOException;

    protected synchronized void send(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    @Override
    public void close() {
        socat.destroy();
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /** 命令行启动时：标准输入的每一行交给 handler；输入结束后替身照常运行，直到进程被结束 */
    static void readLines(LineHandler handler) throws IOException, InterruptedException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                handler.line(line.trim());
            }
        }
        Thread.currentThread().join();
    }

    interface LineHandler {
        void line(String line) throws IOException;
    }
}
