package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * 电子秤替身（不是产品代码），写自 SerialView 发出和解析的内容：程序每次取重发 05 00，
 * 秤回一帧 01 02 状态 符号 六位重量(ASCII，千克) [单位两字节，欧斯2X] 03 04；
 * 状态 'S' 稳定，符号 '+' 或 '-'。型号即设置 deviceName：0 普生，2 欧斯2X（带单位 "kg"）。
 * 命令行：Scale 串口link [型号] [重量]；之后标准输入每行一个新重量（千克）。
 */
public class Scale extends SerialStandIn {

    private final String model;
    private volatile BigDecimal weight;

    public Scale(String link, String model, BigDecimal weight) throws IOException {
        super(link);
        this.model = model;
        this.weight = weight;
    }

    public void put(BigDecimal kg) {
        weight = kg;
    }

    @Override
    protected void received(byte[] bytes) throws IOException {
        for (byte b : bytes) {
            if (b == 0x05) {
                send(frame());
            }
        }
    }

    byte[] frame() {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x01);
        f.write(0x02);
        // The status is fixed at 'S' here, so every reading looks stable, while a real scale
        // reports unstable as the load settles.
        f.write('S');
        f.write(weight.signum() < 0 ? '-' : '+');
        f.writeBytes(String.format(java.util.Locale.ROOT, "%6.3f", weight.abs()).getBytes(StandardCharsets.US_ASCII));
        if ("2".equals(model)) {
            f.writeBytes("kg".getBytes(StandardCharsets.US_ASCII));
        }
        f.write(0x03);
        f.write(0x04);
        return f.toByteArray();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Scale scale = new Scale(args[0], args.length > 1 ? args[1] : "0",
                new BigDecimal(args.length > 2 ? args[2] : "0"));
        System.out.println("电子秤替身在 " + args[0] + "，重量 " + scale.weight + " kg");
        readLines(line -> {
            scale.put(new BigDecimal(line));
            System.out.println("重量 " + line + " kg");
        });
    }
}
