package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消费机替身（不是产品代码），写自 ConsumeMachineTool 发出的帧和 machine2Pc 解析的回帧（型号不是 "1"，异或校验）：
 * 收 5A 序号(2) 01 A2 长度(2) 数据 校验；长度 0004 为扣款（分），0005 为撤销。
 * 回 5A 序号(2) 设备地址 01 类型 01 长度(2) 数据 校验：扣款时数据为卡号(11 字节 ASCII) 金额(4) 余额(4)
 * 时间(7 字节 BCD) 学号(ASCII)，撤销时为一字节状态 05，余额不足时为状态 9F。
 * 机上放着一张卡：卡号、余额（元）、学号。命令行：ConsumeMachine 串口link 卡号 余额 [学号]。
 */
public class ConsumeMachine extends SerialStandIn {

    private final String cardNo;
    private final String studentId;
    private long balance; // 分
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

    public ConsumeMachine(String link, String cardNo, BigDecimal balance, String studentId) throws IOException {
        super(link);
        this.cardNo = String.format("%11.11s", cardNo);
        this.balance = balance.movePointRight(2).longValue();
        this.studentId = studentId;
    }

    public synchronized BigDecimal balance() {
        return BigDecimal.valueOf(balance, 2);
    }

    @Override
    protected synchronized void received(byte[] bytes) throws IOException {
        buf.writeBytes(bytes);
        byte[] b = buf.toByteArray();
        int start = 0;
        while (start < b.length && (b[start] & 0xFF) != 0x5A) {
            start++;
        }
        if (b.length - start < 7) {
            return;
        }
        int len = ((b[start + 5] & 0xFF) << 8) | (b[start + 6] & 0xFF);
        int end = start + 7 + len + 1;
        if (b.length < end) {
            return;
        }
        buf.reset();
        buf.write(b, end, b.length - end);
        String seq = hex(new byte[] {b[start + 1], b[start + 2]});
        long amount = 0;
        for (int i = 0; i < len && len == 4; i++) {
            amount = (amount << 8) | (b[start + 7 + i] & 0xFF);
        }
        String data;
        if (len != 4) {
            data = "05";
            System.out.println("消费机: 撤销");
        } else if (amount > balance) {
            data = "9F";
            System.out.println("消费机: 余额不足，扣款 " + BigDecimal.valueOf(amount, 2) + " 余额 " + balance());
        } else {
            balance -= amount;
            data = hex(cardNo.getBytes(StandardCharsets.US_ASCII)) + String.format("%08X%08X", amount, balance)
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + hex(studentId.getBytes(StandardCharsets.US_ASCII));
            System.out.println("消费机: 卡 " + cardNo.trim() + " 扣款 " + BigDecimal.valueOf(amount, 2) + " 余额 " + balance());
        }
        String body = seq + "01" + "01" + String.format("%04X", data.length() / 2) + data;
        int bcc = 0;
        for (byte x : bytes(body)) {
            bcc ^= x & 0xFF;
        }
        send(bytes("5A" + body + String.format("%02X", bcc)));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ConsumeMachine m = new ConsumeMachine(args[0], args[1], new BigDecimal(args[2]), args.length > 3 ? args[3] : "");
        System.out.println("消费机替身在 " + args[0] + "，卡 " + args[1] + " 余额 " + m.balance());
        readLines(line -> System.out.println("余额 " + m.balance()));
    }
}
