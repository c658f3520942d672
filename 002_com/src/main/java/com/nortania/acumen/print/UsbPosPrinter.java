/*
 * Sends receipts straight to a USB receipt printer by building ESC/POS bytes and writing them to
 * the device port reported by UsbPortDetector. Every public printing entry follows the same order:
 * check that the configured printer (or the default one for the print type) allows USB printing,
 * detect the device, build the bytes, then write them with printRaw. printReceipt lays out the
 * lines itself, and tryPrintAccounts and tryPrintTotal turn order data into its arguments.
 * printViaUsb gathers the bytes a task produces through PrintEscPos, while tryPrintLines and
 * tryPrintTemplate let MiddleBean lay out the bytes for the detected paper width. Failures are
 * logged and reported as false rather than thrown.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.ConfigProperties;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * USB 免驱直接打印.
 *
 * 通过 UsbPortDetector 检测 USB 小票打印机并将 ESC/POS 指令直接写入其设备端口.
 *
 *  - 每次打印前实时探测打印机
 *  - 仅在打印机配置 usbPrint == 1 时生效
 *
 * 纸宽自适应: 根据实际检测到的打印机自动按 58mm(32列) / 80mm(48列) 排版.
 */
public class UsbPosPrinter {
    private static Logger logger = LoggerFactory.getLogger(UsbPosPrinter.class);

    /** USB免驱打印方式标识 */
    public static final String USB_TARGET = "usb";

    public static boolean isEnabled(PrintFoodCategory printer) {
        // Passing printType -1 falls to the default branch of labelOrTextForPrintType, so a null
        // printer is resolved to the first configured USB printer with labelortext 2, which
        // printerTypeName calls 小票.
        return isUsbPrintAllowed(printer, -1);
    }

    /**
     * 判断指定打印机是否允许使用 USB 免驱打印。
     *
     * 未指定打印机时取该打印类型的默认 USB 打印机；仅厨打/小票/总单类型且 usbPrint == 1 时允许。
     */
    public static boolean isUsbPrintAllowed(PrintFoodCategory printer, int printType) {
        // An explicitly given printer is judged on its own settings and printType is ignored. Only
        // a null printer triggers the lookup of a default.
        PrintFoodCategory effective = printer;
        if (effective == null) {
            effective = defaultUsbPrinter(labelOrTextForPrintType(printType));
        }
        if (effective == null) {
            return false;
        }
        int labelortext = effective.getLabelortext();
        // Only labelortext 0, 2 and 3 pass, which printerTypeName names 厨打, 小票 and 总单. Type 1 (标签)
        // and any other value are rejected even when usbPrint is 1.
        if (labelortext != 0 && labelortext != 2 && labelortext != 3) {
            return false;
        }
        // usbPrint is a boxed Integer, so the null check must come before the comparison to avoid
        // unboxing a null.
        return effective.getUsbPrint() != null && effective.getUsbPrint() == 1;
    }

    public static int labelOrTextForPrintType(int printType) {
        // Maps a template printType to a printer labelortext: 6 gives 1, 7 gives 0, 10 gives 3,
        // and every other value, including -1, gives 2.
        switch (printType) {
            case 6:
                return 1;
            case 7:
                return 0;
            case 10:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Returns the first entry in configuration order whose labelortext matches and whose usbPrint
     * is 1. Null entries are skipped, and null is returned when the list is missing, empty or has
     * no match.
     */
    public static PrintFoodCategory defaultUsbPrinter(int labelortext) {
        List<PrintFoodCategory> printerList = ConfigProperties.getPrinterList();
        if (printerList == null || printerList.isEmpty()) {
            return null;
        }
        for (PrintFoodCategory printFoodCategory : printerList) {
            if (printFoodCategory != null && printFoodCategory.getLabelortext() == labelortext
                    && printFoodCategory.getUsbPrint() != null && printFoodCategory.getUsbPrint() == 1) {
                return printFoodCategory;
            }
        }
        return null;
    }

    public static PrintFoodCategory defaultUsbPrinter() {
        return defaultUsbPrinter(2);
    }

    /** 检测到的 USB 打印机 (设备路径 + 名称 + 纸宽) */
    public static class UsbPrinterInfo {
        /**
         * Name, paper width in millimetres and port path are copied from a
         * UsbPortDetector.Detection. devPath is the target handed to printRaw.
         */
        public String printerName;
        public int widthMM;
        public String devPath;

        public UsbPrinterInfo(String name, int width, String devPath) {
            this.printerName = name;
            this.widthMM = width;
            this.devPath = devPath;
        }
    }

    /** 部件打印任务, 在 USB 指令缓冲中执行 */
    public interface IPrintTask {
        /**
         * Any exception thrown here is caught by printViaUsb, which then resets the collection and
         * returns false.
         */
        void run() throws Exception;
    }

    private static final byte[] ESC_INIT = new byte[]{0x1B, 0x40};
    private static final byte[] ESC_ALIGN_LEFT = new byte[]{0x1B, 0x61, 0x00};
    private static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1B, 0x61, 0x01};
    private static final byte[] ESC_ALIGN_RIGHT = new byte[]{0x1B, 0x61, 0x02};
    private static final byte[] ESC_BOLD_ON = new byte[]{0x1B, 0x45, 0x01};
    private static final byte[] ESC_BOLD_OFF = new byte[]{0x1B, 0x45, 0x00};
    /** 双倍宽高: 0x11 = 宽2倍+高2倍, 大字抬头 */
    private static final byte[] ESC_DOUBLE_H = new byte[]{0x1D, 0x21, 0x11};
    private static final byte[] ESC_NORMAL_SIZE = new byte[]{0x1D, 0x21, 0x00};
    /**
     * ensureCut treats any adjacent 0x1D 0x56 pair as an existing cut, which matches the first two
     * bytes of this constant.
     */
    private static final byte[] GS_CUT = new byte[]{0x1D, 0x56, 0x42, 0x00};
    private static final byte[] LF = new byte[]{0x0A};

    // 设备列表缓存
    private static volatile List<UsbPrinterInfo> usbCache;
    /**
     * Both cache fields are volatile so a list published by one thread is seen by others. The time
     * is taken after detection, so the 30-second window starts when the scan finishes.
     */
    private static volatile long usbCacheTime = 0L;
    private static final long CACHE_MS = 30000L; // 30秒

    /** 扫描并返回 USB 免驱打印机列表 (带缓存) */
    public static List<UsbPrinterInfo> detectUsbPrinters() {
        long now = System.currentTimeMillis();
        // An empty list is cached as well, so a printer plugged in after a failed scan is not seen
        // here for up to 30 seconds.
        if (usbCache != null && (now - usbCacheTime) < CACHE_MS) {
            return usbCache;
        }
        List<UsbPrinterInfo> list = new ArrayList<>();
        // A detection yields at most one printer, so the returned list holds zero or one entry.
        UsbPortDetector.Detection detection = UsbPortDetector.detect();
        if (detection != null && detection.port != null) {
            list.add(new UsbPrinterInfo(detection.name, detection.widthMM, detection.port));
        }
        usbCache = list;
        usbCacheTime = System.currentTimeMillis();
        return list;
    }

    /** 获取检测到的收银小票打印机, 无则返回null */
    public static UsbPrinterInfo detectUsbReceiptPrinter() {
        // Calls the detector on every use without going through usbCache, so each print probes the
        // device afresh.
        UsbPortDetector.Detection detection = UsbPortDetector.detect();
        if (detection != null && detection.port != null) {
            UsbPrinterInfo info = new UsbPrinterInfo(detection.name, detection.widthMM, detection.port);
            logger.info("USB免驱打印: 识别到免驱小票打印机 " + info.printerName + " (" + info.widthMM + "mm), 设备路径=" + info.devPath);
            return info;
        }
        logger.info("USB免驱打印: 未检测到免驱小票打印机");
        return null;
    }

    /** 直接将原始ESC/POS指令写入指定设备端口 */
    public static boolean printRaw(String devPath, byte[] data) {
        // A null or empty path, or empty data, short-circuits to false without touching the port.
        // This also covers the empty array buildEscPos returns when encoding fails.
        if (devPath == null || devPath.isEmpty() || data == null || data.length == 0) return false;
        return UsbPortDetector.write(devPath, data);
    }

    /** 根据纸宽返回行宽 (按显示宽度列数) */
    private static int lineWidth(UsbPrinterInfo usb) {
        // Only exactly 80 mm gives 48 columns. Any other detected width, and a null info, falls
        // back to 32 columns.
        return (usb != null && usb.widthMM == 80) ? 48 : 32;
    }

    private static int displayWidth(String s) {
        if (s == null) return 0;
        int w = 0;
        for (char c : s.toCharArray()) {
            // Any char above 0xFF counts as two columns, so "可乐" measures 4. A character outside
            // the BMP is two chars, so it counts as 4 columns.
            w += c > 0xFF ? 2 : 1;
        }
        return w;
    }

    private static String pad(String s, int width, char fill) {
        StringBuilder sb = new StringBuilder();
        int w = displayWidth(s);
        // A string already at or beyond the width is returned as is and never cut, so callers must
        // truncate beforehand if the width is to hold.
        if (w >= width) return s;
        for (int i = 0; i < width - w; i++) sb.append(fill);
        return s + sb.toString();
    }

    private static String padBoth(String s, int width, char fill) {
        int w = displayWidth(s);
        if (w >= width) return s;
        int total = width - w;
        // With an odd remainder the extra fill goes on the right. For "abc" in width 8, total is
        // 5, left is 2 and right is 3.
        int left = total / 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < left; i++) sb.append(fill);
        sb.append(s);
        for (int i = 0; i < total - left; i++) sb.append(fill);
        return sb.toString();
    }

    private static String dashed(int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < width; i++) sb.append('-');
        return sb.toString();
    }

    /** 将各行按 GBK 编码拼装成 ESC/POS 指令, 可选末尾切纸 */
    private static byte[] buildEscPos(List<String> lines, int width, boolean cut) {
        // Every line is encoded as GBK. If an exception occurs, the partial output is discarded
        // and an empty array is returned.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(ESC_INIT);
            boolean first = true;
            for (String line : lines) {
                if (line == null) line = "";
                // Only the first element gets the header style. Size and bold are switched back
                // off after its line feed, so later lines print at normal size.
                if (first) {
                    // 首行(店名/抬头)居中 + 双倍宽高加粗
                    bos.write(ESC_ALIGN_CENTER);
                    bos.write(ESC_DOUBLE_H);
                    bos.write(ESC_BOLD_ON);
                    bos.write(line.getBytes("GBK"));
                    bos.write(LF);
                    bos.write(ESC_BOLD_OFF);
                    bos.write(ESC_NORMAL_SIZE);
                    first = false;
                } else {
                    bos.write(ESC_ALIGN_LEFT);
                    bos.write(line.getBytes("GBK"));
                    bos.write(LF);
                }
            }
            // One extra blank line feed is written after the last line, before the optional cut.
            bos.write(LF);
            if (cut) {
                bos.write(GS_CUT);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            logger.error("生成ESC/POS指令失败", e);
            return new byte[0];
        }
    }

    private static String fmt(BigDecimal v) {
        if (v == null) return "0";
        // stripTrailingZeros followed by toPlainString turns 12.50 into "12.5" and 10.00 into "10"
        // rather than the scientific form "1E+1".
        return v.stripTrailingZeros().toPlainString();
    }

    private static String fmt(Double v) {
        if (v == null) return "0";
        // BigDecimal.valueOf goes through Double.toString, so 2.0 prints as "2" and 0.1 as "0.1"
        // without binary noise.
        BigDecimal bd = BigDecimal.valueOf(v);
        return bd.stripTrailingZeros().toPlainString();
    }

    private static List<String> buildReceiptLines(String storeName, String orderCode, Date time, String operator,
            List<String[]> items, BigDecimal total, BigDecimal discount,
            BigDecimal actual, String payMethod, String remark, List<String> footer, int width) {
        List<String> lines = new ArrayList<>();
        // A null or empty store name, as when Session lookups fail in the wrappers, is replaced by
        // the fixed title "收银小票".
        lines.add(storeName != null && !storeName.isEmpty() ? storeName : "收银小票");
        lines.add(dashed(width));
        String timeStr = time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        lines.add("单号:" + (orderCode == null ? "" : orderCode));
        lines.add("时间:" + timeStr);
        if (operator != null && !operator.isEmpty()) {
            lines.add("收银员:" + operator);
        }
        lines.add(dashed(width));
        // 表头: 品名(居中) + 右侧数量/金额
        lines.add(padBoth(I18n.t("品名"), width - 13, ' ') + "  数量   金额");
        lines.add(dashed(width));
        if (items != null) {
            for (String[] it : items) {
                // Rows with fewer than two fields are skipped entirely, so a name without a
                // quantity is never printed. Because of this check the it.length > 1 test below
                // always holds.
                if (it == null || it.length < 2) {
                    continue;
                }
                String name = it[0] == null ? "" : it[0];
                String qty = it.length > 1 && it[1] != null ? it[1] : "1";
                String amount = it.length > 2 && it[2] != null ? it[2] : "";
                // 右侧 "%-4s %8s" 占 13 列, 品名截断到剩余宽度
                String left = truncate(name, width - 13);
                // Quantity is left-aligned in 4 and amount right-aligned in 8, making 13 columns
                // when both fit. Longer values widen the part and push the row past the width.
                String right = String.format("%-4s %8s", qty, amount);
                String body = pad(left, width - displayWidth(right), ' ');
                // The final cut counts chars, not display columns. With wide characters in the
                // name a row can still occupy more than width printed columns.
                lines.add((body + right).substring(0, Math.min(width, (body + right).length())));
            }
        }
        lines.add(dashed(width));
        if (total != null) {
            lines.add("合计:" + fmt(total));
        }
        // The discount line appears only for a positive value. Zero, negative and null all leave
        // it out.
        if (discount != null && discount.compareTo(BigDecimal.ZERO) > 0) {
            lines.add("优惠:-" + fmt(discount));
        }
        if (actual != null) {
            // Only the amount actually received is centred. The other totals stay left-aligned.
            lines.add(padBoth("实收:" + fmt(actual), width, ' '));
        }
        if (payMethod != null && !payMethod.isEmpty()) {
            lines.add("支付:" + payMethod);
        }
        if (remark != null && !remark.isEmpty()) {
            lines.add("备注:" + remark);
        }
        lines.add(dashed(width));
        // A non-null footer list replaces the default thank-you line even when it is empty, and
        // null or empty entries inside it are dropped.
        if (footer != null) {
            for (String f : footer) {
                if (f != null && !f.isEmpty()) lines.add(padBoth(f, width, ' '));
            }
        } else {
            lines.add(padBoth(I18n.t("谢谢惠顾"), width, ' '));
        }
        return lines;
    }

    /** 按显示宽度截断 */
    private static String truncate(String s, int maxWidth) {
        StringBuilder sb = new StringBuilder();
        int w = 0;
        // Stops at the first char that would overflow rather than skipping it. With maxWidth 5 and
        // "ab可乐", the result is "ab可" at 4 columns.
        for (char c : s.toCharArray()) {
            int cw = c > 0xFF ? 2 : 1;
            if (w + cw > maxWidth) break;
            sb.append(c);
            w += cw;
        }
        return sb.toString();
    }

    /**
     * 免驱直接打印小票.
     * @param items 列表, 每个元素 {品名, 数量, 金额}
     */
    public static boolean printReceipt(String storeName, String orderCode, Date time,
                                       String operator, List<String[]> items,
                                       BigDecimal total, BigDecimal discount, BigDecimal actual,
                                       String payMethod, String remark, List<String> footer) {
        // Detection happens before any layout work, so without a device nothing is built and the
        // dump file is not written.
        UsbPrinterInfo usb = detectUsbReceiptPrinter();
        if (usb == null) {
            logger.info("USB免驱打印: 未检测到USB小票打印机");
            return false;
        }
        int width = lineWidth(usb);
        List<String> lines = buildReceiptLines(storeName, orderCode, time, operator, items, total, discount, actual, payMethod, remark, footer, width);
        byte[] data = buildEscPos(lines, width, true);
        // 保存生成的指令到 logs/last_receipt.bin
        try {
            // Each successful build overwrites this dump. Files.write does not create the logs
            // directory, and any such failure is ignored so it cannot stop the print.
            Files.write(Paths.get("logs", "last_receipt.bin"), data);
        } catch (Exception ignore) {
        }
        boolean ok = printRaw(usb.devPath, data);
        logger.info("USB免驱打印: 打印机=" + usb.printerName + " 宽度=" + usb.widthMM + " 单号=" + orderCode + " 字节=" + data.length + " 结果=" + ok);
        return ok;
    }

    /**
     * 免驱打印结账小票的便捷入口.
     */
    public static boolean tryPrintAccounts(String orderCode, Date time, List<OrderItemEntity> items,
                                           Double foodTotal, Double shouldPrice,
                                           Map<String, BigDecimal> paylist, String remark) {
        // printReceipt itself does not check the USB setting, so this gate is what keeps this path
        // off unless the default receipt printer has usbPrint 1.
        if (!isEnabled(null)) return false; // 仅默认小票打印机启用 USB 免驱时打印
        logger.info("USB免驱打印: tryPrintAccounts 开始, 单号=" + orderCode + " 明细数=" + (items == null ? 0 : items.size()));
        UsbPrinterInfo usb = detectUsbReceiptPrinter();
        if (usb == null) {
            logger.info("USB免驱打印: 未检测到USB小票打印机");
            return false;
        }
        try {
            String storeName = "";
            String operator = "";
            // Session failures leave store name and operator blank. buildReceiptLines then prints
            // the fallback title and omits the cashier line.
            try {
                if (Session.getShopInfo() != null && Session.getShopInfo().getShopName() != null) {
                    storeName = Session.getShopInfo().getShopName();
                }
                if (Session.getUserName() != null) {
                    operator = Session.getUserName();
                }
            } catch (Exception ignore) {
            }
            List<String[]> itemLines = new ArrayList<>();
            if (items != null) {
                for (OrderItemEntity it : items) {
                    if (it == null) {
                        continue;
                    }
                    String name = it.getFoodName() != null ? it.getFoodName() : "";
                    String qty = it.getQty() != null ? fmt(it.getQty()) : "1";
                    String amount = it.getAmount() != null ? fmt(it.getAmount()) : "";
                    itemLines.add(new String[]{name, qty, amount});
                }
            }
            BigDecimal total = foodTotal != null ? BigDecimal.valueOf(foodTotal) : null;
            // When shouldPrice is null the received amount falls back to the food total, and it is
            // null only if both are null.
            BigDecimal actual = shouldPrice != null ? BigDecimal.valueOf(shouldPrice) : total;
            String pay = "";
            if (paylist != null && !paylist.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Payments are joined as "key:value" separated by single spaces, in the map's
                // iteration order. For example, {现金=50, 微信=20.00} becomes "现金:50 微信:20".
                for (Map.Entry<String, BigDecimal> en : paylist.entrySet()) {
                    if (sb.length() > 0) sb.append(" ");
                    sb.append(en.getKey()).append(":").append(fmt(en.getValue()));
                }
                pay = sb.toString();
            }
            List<String> footer = new ArrayList<>();
            footer.add(I18n.t("谢谢惠顾"));
            return printReceipt(storeName, orderCode, time, operator, itemLines,
                    total, null, actual, pay, remark, footer);
        } catch (Exception e) {
            logger.error("USB免驱打印结账小票异常", e);
            return false;
        }
    }

    /**
     * 通用免驱打印包装: 在 PrintEscPos 的 USB 指令收集中执行打印任务,
     * 指令中不含切纸指令(GS V)时追加走纸和切纸, 然后直接写 USB 打印机端口.
     */
    public static boolean printViaUsb(PrintFoodCategory printer, IPrintTask task) {
        // Detection happens outside the lock, so it can run while another thread is printing.
        if (!isUsbPrintAllowed(printer, -1)) return false;
        UsbPrinterInfo usb = detectUsbReceiptPrinter();
        if (usb == null) {
            logger.info("USB免驱打印: 未检测到USB小票打印机");
            return false;
        }
        // The class lock allows one collection at a time, so output from two concurrent tasks
        // cannot mix between usbCollectStart and usbCollectEnd.
        synchronized (UsbPosPrinter.class) {
            PrintEscPos.usbCollectStart();
            try {
                task.run();
                byte[] data = PrintEscPos.usbCollectEnd();
                // An empty result returns without calling usbCollectReset. Only the exception path
                // below calls it.
                if (data == null || data.length == 0) {
                    logger.info("USB免驱打印: 未生成打印内容");
                    return false;
                }
                // 保证含切纸指令(GS V)
                data = ensureCut(data);
                boolean ok = printRaw(usb.devPath, data);
                logger.info("USB免驱打印: 打印机=" + usb.printerName + " 宽度=" + usb.widthMM + " 字节=" + data.length + " 结果=" + ok);
                return ok;
            } catch (Exception e) {
                PrintEscPos.usbCollectReset();
                logger.error("USB免驱打印异常", e);
                return false;
            }
        }
    }

    /** 若指令中不含切纸指令(GS V 0x56), 追加 走纸 + 切纸 */
    private static byte[] ensureCut(byte[] data) {
        // Scans every adjacent byte pair, so a matching pair anywhere in the data, not only at the
        // end, counts as a cut already present.
        for (int i = 0; i < data.length - 1; i++) {
            if ((data[i] == 0x1D) && (data[i + 1] == 0x56)) {
                return data;
            }
        }
        // Three line feeds plus the four-byte cut are appended. A 10-byte input becomes 17 bytes,
        // and the original array is left unchanged.
        byte[] out = new byte[data.length + GS_CUT.length + 3];
        System.arraycopy(data, 0, out, 0, data.length);
        int idx = data.length;
        // 追加三次走纸(0A 0A 0A), 再切纸
        out[idx++] = 0x0A;
        out[idx++] = 0x0A;
        out[idx++] = 0x0A;
        System.arraycopy(GS_CUT, 0, out, idx, GS_CUT.length);
        return out;
    }

    /**
     * 免驱直接打印业务小票的通用包装.
     *
     * 首行作为标题, 其余作为内容行, 由 MiddleBean 按设备纸宽生成 ESC/POS 指令后直接写 USB 口.
     *
     * @param lines 待打印的小票行
     * @return true=免驱打印成功 / false=模式不允许、未检测到设备或未生成指令
     */
    public static boolean tryPrintLines(List<String> lines) {
        return tryPrintLines(null, lines);
    }

    public static boolean tryPrintLines(PrintFoodCategory printer, List<String> lines) {
        if (!isUsbPrintAllowed(printer, -1)) return false;
        UsbPrinterInfo usb = detectUsbReceiptPrinter();
        if (usb == null) {
            logger.info("USB免驱打印: 未检测到USB小票打印机");
            return false;
        }
        // The device probe runs before this emptiness check, so an empty list still costs one
        // detection.
        if (lines == null || lines.isEmpty()) {
            return false;
        }
        try {
            // A fresh PrintFoodCategory is filled in so the configured printer object is not
            // modified. Its width comes from the device, with 60 mm or more becoming "80mm" and
            // anything smaller "58mm".
            PrintFoodCategory usbPrinter = new PrintFoodCategory();
            usbPrinter.setLabelortext(printer == null ? 2 : printer.getLabelortext());
            usbPrinter.setPrintname(printer == null ? null : printer.getPrintname());
            usbPrinter.setUsbPrint(printer == null ? null : printer.getUsbPrint());
            usbPrinter.setWidth(usb.widthMM >= 60 ? "80mm" : "58mm");
            String title = lines.get(0);
            // subList is a view over the caller's list. A single-line input gives an empty row
            // list, so only the title is sent.
            List<String> rows = lines.subList(1, lines.size());
            byte[] data = MiddleBean.usbPrintRows(title, rows, usbPrinter);
            if (data == null || data.length == 0) {
                logger.info("USB免驱打印: 业务小票未生成指令");
                return false;
            }
            boolean ok = printRaw(usb.devPath, data);
            logger.info("USB免驱打印: 业务小票 打印机=" + usb.printerName + " 宽度=" + usb.widthMM + " 字节=" + data.length + " 结果=" + ok);
            return ok;
        } catch (Exception e) {
            logger.error("USB免驱打印: 业务小票异常", e);
            return false;
        }
    }

    /**
     * 免驱打印模板(StyleBean) 的便捷包装。
     *
     * 按 usbPrint == 1 判定，未指定打印机时按打印类型选默认 USB 打印机，
     * 模板内容由 MiddleBean 按设备实际纸宽排版。
     *
     * @param styleBean 模板
     * @param fPrintBean 字段数据
     * @param printer 指定的打印机，可为 null（null 时按 printType 自动选默认 USB 打印机）
     * @return true=免驱打印成功 / false=非 USB 打印或未检测到设备或未生成指令
     */
    public static boolean tryPrintTemplate(StyleBean styleBean, FPrintBean fPrintBean,
                                           PrintFoodCategory printer) {
        if (styleBean == null) return false;
        // Unlike the other wrappers, this check passes the template's printType, so a null printer
        // resolves by type rather than always to the 小票 default.
        if (!isUsbPrintAllowed(printer, styleBean.getPrintType())) return false;
        UsbPrinterInfo usb = detectUsbReceiptPrinter();
        if (usb == null) {
            logger.info("USB免驱打印模板: 未检测到USB小票打印机");
            return false;
        }
        try {
            // 未指定打印机时, 按打印类型自动选定默认 USB 打印机
            if (printer == null) {
                // This repeats the lookup isUsbPrintAllowed already did, so the printer used here
                // is the same first match from the configuration list.
                printer = defaultUsbPrinter(labelOrTextForPrintType(styleBean.getPrintType()));
            }
            if (printer == null) {
                logger.info("USB免驱打印模板: 未配置" + printerTypeName(styleBean.getPrintType())
                        + "打印机(printType=" + styleBean.getPrintType() + "), 放弃免驱打印");
                return false;
            }
            // 纸宽按设备实际检测值，配置纸宽不一致时只记录日志
            String deviceWidth = usb.widthMM >= 60 ? "80mm" : "58mm";
            // The 60 mm threshold differs from lineWidth's exact-80 test. A printer reporting 76
            // mm is laid out as "80mm" here, but printReceipt would give it 32 columns.
            if (printer.getWidth() != null && !deviceWidth.equals(printer.getWidth())) {
                logger.info("USB免驱打印模板: 配置纸宽=" + printer.getWidth()
                        + " 与设备实际宽度(" + deviceWidth + ")不一致, 按设备宽度排版");
            }
            PrintFoodCategory usbPrinter = new PrintFoodCategory();
            usbPrinter.setLabelortext(printer.getLabelortext());
            usbPrinter.setPrintname(printer.getPrintname());
            usbPrinter.setUsbPrint(printer.getUsbPrint());
            usbPrinter.setWidth(deviceWidth);
            byte[] data = MiddleBean.usbPrintBytes(styleBean, fPrintBean, usbPrinter);
            if (data == null || data.length == 0) {
                logger.info("USB免驱打印模板: 模板未生成指令(printType=" + styleBean.getPrintType() + ")");
                return false;
            }
            boolean ok = printRaw(usb.devPath, data);
            logger.info("USB免驱打印模板: 打印机=" + usb.printerName + " 宽度=" + usb.widthMM + " 字节=" + data.length + " 结果=" + ok);
            return ok;
        } catch (Exception e) {
            logger.error("USB免驱打印模板异常", e);
            return false;
        }
    }

    /** 打印类型 -> 中文名(日志用) */
    public static String printerTypeName(int printType) {
        // Names follow the labelortext that the print type maps to. For example, printType 10
        // gives 3 and is logged as 总单, while any unmapped type logs as 小票.
        switch (labelOrTextForPrintType(printType)) {
            case 0:
                return "厨打";
            case 1:
                return "标签";
            case 3:
                return "总单";
            case 4:
                return "单据";
            default:
                return "小票";
        }
    }

    /**
     * 免驱直接打印总单的便捷入口.
     *
     * 仅当默认小票打印机配置 usbPrint == 1 时打印, 按设备实际纸宽排版.
     *
     * @param orderEntity 总单实体(单号/应收)
     * @param items       明细列表, 可为 null
     * @param time        打印时间
     * @param remark      备注
     */
    public static boolean tryPrintTotal(OrderEntity orderEntity, List<OrderItemEntity> items,
                                        Date time, String remark) {
        // Like tryPrintAccounts, this is gated on the default 小票 printer even though the content
        // is a total order, and printReceipt does not check again.
        if (!isEnabled(null)) return false; // 仅默认小票打印机启用 USB 免驱时打印
        UsbPrinterInfo usb = detectUsbReceiptPrinter();
        if (usb == null) {
            logger.info("USB免驱打印总单: 未检测到USB小票打印机");
            return false;
        }
        try {
            String storeName = "";
            String operator = "";
            try {
                if (Session.getShopInfo() != null && Session.getShopInfo().getShopName() != null) {
                    storeName = Session.getShopInfo().getShopName();
                }
                if (Session.getUserName() != null) {
                    operator = Session.getUserName();
                }
            } catch (Exception ignore) {
            }
            // A null orderEntity still prints: the order number and amounts are left blank and
            // only the items and footer carry content.
            String orderCode = orderEntity != null ? orderEntity.getOrderCode() : null;
            List<String[]> itemLines = new ArrayList<>();
            if (items != null) {
                for (OrderItemEntity it : items) {
                    if (it == null) {
                        continue;
                    }
                    String name = it.getFoodName() != null ? it.getFoodName() : "";
                    String qty = it.getQty() != null ? fmt(it.getQty()) : "1";
                    String amount = it.getAmount() != null ? fmt(it.getAmount()) : "";
                    itemLines.add(new String[]{name, qty, amount});
                }
            }
            BigDecimal total = null;
            if (orderEntity != null && orderEntity.getShouldmoney() != null) {
                // The amount due is used both as 合计 and as 实收. The payment text is empty, so no 支付
                // line is printed.
                total = orderEntity.getShouldmoney();
            }
            List<String> footer = new ArrayList<>();
            footer.add(I18n.t("谢谢惠顾"));
            return printReceipt(storeName, orderCode, time, operator, itemLines,
                    total, null, total, "", remark, footer);
        } catch (Exception e) {
            logger.error("USB免驱打印总单异常", e);
            return false;
        }
    }
}
