package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * LED 客显替身（不是产品代码），写自 ClientDisplay 发出的 ESC 指令：ESC @ 清屏，ESC Q A 数字 CR 显示，
 * ESC s n 点亮状态灯（0 全灭，1 单价，2 合计，3 收款，4 找零）。每点一次灯打印一行当前显示。
 * 命令行：CustomerDisplay 串口link。
 */
public class CustomerDisplay extends SerialStandIn {

    private static final String[] LAMPS = {"", "单价", "合计", "收款", "找零"};
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private volatile String shown = "";

    public CustomerDisplay(String link) throws IOException {
        super(link);
    }

    /** 当前显示，如 "12.50 合计" */
    public String shown() {
        return shown;
    }

    @Override
    protected synchronized void received(byte[] bytes) {
        buf.writeBytes(bytes);
        String s = buf.toString(java.nio.charset.StandardCharsets.ISO_8859_1);
        // Only a lamp command updates shown here, so ESC @ alone clears nothing, though a real
        // display clears at ESC @.
        int lamp = s.lastIndexOf("\u001bs");
        if (lamp < 0 || lamp + 2 >= s.length()) {
            return;
        }
        buf.reset();
        int q = s.lastIndexOf("\u001bQA");
        int cr = s.indexOf('\r', q);
        String digits = q >= 0 && cr > q ? s.substring(q + 3, cr) : "";
        int n = s.charAt(lamp + 2) - '0';
        shown = (digits + " " + (n >= 0 && n < LAMPS.length ? LAMPS[n] : "")).trim();
        System.out.println("客显: " + shown);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        new CustomerDisplay(args[0]);
        System.out.println("客显替身在 " + args[0]);
        readLines(line -> { });
    }
}
