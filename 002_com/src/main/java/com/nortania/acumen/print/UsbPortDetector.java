/*
 * Finds a USB printer among the lp-numbered device files under /dev/usb and builds a Detection for
 * the first writable one in sorted order. For that device it reads the printer's IEEE 1284
 * identification string from sysfs, turns its manufacturer and model fields into a display name,
 * and takes the paper width from a standalone 58 or 80 in that name. write sends raw bytes to a
 * device path, normally the port that detect returned. All members are static and the class holds
 * no state beyond its constants.
 */
package com.nortania.acumen.print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * USB 打印机端口探测：查找 USB 打印机类设备的设备文件（Linux usblp 驱动的 /dev/usb/lp*），
 * 从设备的 IEEE 1284 标识读出名称，并从名称中的 58/80 推断纸宽。
 */
public class UsbPortDetector {

    private static final Logger logger = LoggerFactory.getLogger(UsbPortDetector.class);

    /** usblp 设备文件所在目录 */
    private static final File DEV_DIR = new File("/dev/usb");

    /** usblp 设备在 sysfs 中的目录，lpN/device/ieee1284_id 为打印机自报的标识 */
    private static final File SYS_DIR = new File("/sys/class/usbmisc");

    /**
     * The lookarounds keep the match from landing inside a longer number: "XP-58" gives 58, while
     * "580" or "1580" give no match.
     */
    private static final Pattern WIDTH = Pattern.compile("(?<!\\d)(58|80)(?!\\d)");

    /** 探测结果 */
    public static class Detection {
        /** 设备文件路径 */
        public String port;
        /** 打印机名称（厂商 + 型号），读不到时为设备名 */
        public String name;
        /** 纸宽 mm：58 或 80，无法判断时为 0 */
        public int widthMM;
    }

    private UsbPortDetector() {
    }

    /**
     * 探测第一台可写的 USB 打印机，没有时返回 null
     */
    public static Detection detect() {
        // listFiles returns null when the directory is missing or cannot be read, and that case is
        // handled the same as finding no devices.
        File[] devices = DEV_DIR.listFiles((dir, name) -> name.matches("lp\\d+"));
        if (devices == null || devices.length == 0) {
            return null;
        }
        // File compares by path string, so the order is lexical: lp10 comes before lp2.
        Arrays.sort(devices);
        for (File device : devices) {
            // Devices without write permission are logged and skipped rather than returned, so a
            // later writable device can still be picked.
            if (!device.canWrite()) {
                logger.info("USB打印机设备无写权限: " + device.getPath());
                continue;
            }
            Detection detection = new Detection();
            detection.port = device.getPath();
            String id = ieee1284Id(device.getName());
            // Without a readable sysfs id the device file name (for example "lp0") becomes the
            // name, and widthOf then finds no width and gives 0.
            detection.name = id == null ? device.getName() : printerName(id);
            detection.widthMM = widthOf(detection.name);
            return detection;
        }
        return null;
    }

    /**
     * 把数据原样写到设备文件
     */
    public static boolean write(String devPath, byte[] data) {
        // Any IOException, whether raised when opening the path or while writing to it, is logged
        // and reported as false rather than thrown to the caller.
        try (FileOutputStream out = new FileOutputStream(devPath)) {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            logger.error("USB打印机写入失败: " + devPath, e);
            return false;
        }
    }

    private static String ieee1284Id(String deviceName) {
        File idFile = new File(new File(new File(SYS_DIR, deviceName), "device"), "ieee1284_id");
        try {
            // ISO-8859-1 maps every byte to exactly one char, so arbitrary id bytes decode without
            // error; an unreadable or missing file makes the method return null through the catch.
            return new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.ISO_8859_1).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** IEEE 1284 标识形如 "MFG:XX;MDL:YY;CMD:ESC/POS;"，取厂商和型号 */
    static String printerName(String ieee1284Id) {
        String mfg = field(ieee1284Id, "MFG", "MANUFACTURER");
        String mdl = field(ieee1284Id, "MDL", "MODEL");
        // Example: "MFG:ABC;MDL:XP-80;" gives "ABC XP-80". When only the model is present, the
        // leading space is removed by trim.
        String name = ((mfg == null ? "" : mfg) + " " + (mdl == null ? "" : mdl)).trim();
        // When neither the short nor the long field name is present, the raw id string itself is
        // used as the name.
        return name.isEmpty() ? ieee1284Id : name;
    }

    private static String field(String id, String... keys) {
        for (String part : id.split(";")) {
            int colon = part.indexOf(':');
            // Parts with no colon, or with the colon in first position (an empty key), are
            // skipped. Keys compare case-insensitively, and the first part that matches any of the
            // given keys wins.
            if (colon <= 0) {
                continue;
            }
            String key = part.substring(0, colon).trim();
            for (String k : keys) {
                if (k.equalsIgnoreCase(key)) {
                    return part.substring(colon + 1).trim();
                }
            }
        }
        return null;
    }

    /** 名称中单独出现的 58 或 80 视为纸宽 */
    static int widthOf(String name) {
        if (name == null) {
            return 0;
        }
        Matcher m = WIDTH.matcher(name);
        // Only the first standalone 58 or 80 counts, so "80 58" yields 80; with no match the width
        // is 0.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
