/*
 * Answers only the two frames it recognises, sends fixed bytes in the reply checksum fields, and
 * looks only at the first frame in its buffer, ignoring any bytes after it.
 */
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 电子餐盘（号牌盒子）替身（不是产品代码），写自 ServicePlateTool 发出的两条指令和它的解析：
 * EF 06 FF 78 00 .. 查盒子信息，回 EF 0B 01 78 00 设备号(5) 校验(2)，程序取最后两字节前的 5 字节；
 * EF 07 FF FE 01 00 .. 读标签，每个放在盒子上的号牌回 EF1001FE010000 + UID，最后回 EF0701FE01002459。
 * 第一字节 EF，第二字节加一为整帧长度。命令行：ServicePlate 串口link 设备号(10 位十六进制) [UID ...]。
 */
public class ServicePlate extends SerialStandIn {

    private final String deviceId;
    private final List<String> uids;
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

    public ServicePlate(String link, String deviceId, List<String> uids) throws IOException {
        super(link);
        this.deviceId = deviceId.toUpperCase();
        this.uids = uids;
    }

    @Override
    protected synchronized void received(byte[] bytes) throws IOException {
        buf.writeBytes(bytes);
        byte[] b = buf.toByteArray();
        if (b.length < 2 || b.length < (b[1] & 0xFF) + 1) {
            return;
        }
        buf.reset();
        String frame = hex(b);
        if (frame.startsWith("EF06FF78")) {
            send(bytes("EF0B017800" + deviceId + "0000"));
            System.out.println("餐盘盒子: 设备号 " + deviceId);
        } else if (frame.startsWith("EF07FFFE01")) {
            StringBuilder reply = new StringBuilder();
            for (String uid : uids) {
                reply.append("EF1001FE010000").append(uid.toUpperCase());
            }
            send(bytes(reply.append("EF0701FE01002459").toString()));
            System.out.println("餐盘盒子: 号牌 " + uids);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        new ServicePlate(args[0], args[1], List.of(args).subList(2, args.length));
        System.out.println("电子餐盘替身在 " + args[0]);
        readLines(line -> { });
    }
}
