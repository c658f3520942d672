/*
 * Builds ESC/POS command streams and sends them either to a network printer over a socket or into
 * an in-memory buffer for USB. getInstance picks the destination and stores the result in the
 * static escPos. Every static print method (printText, printImage, printKeyValue and the rest)
 * writes through escPos, so getInstance must run before any of them. Text and most commands go
 * through an OutputStreamWriter in the current encoding, while image and some QR bytes go straight
 * to rawOut, and the writer is flushed before each raw write so the bytes stay in call order. For
 * USB, call usbCollectStart, then getInstance and the print methods, then usbCollectEnd to take
 * the bytes.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PrintEscPos {

    /**
     * Shared by all instances. It is set by the socket constructor and by getInstance in USB mode,
     * and read by the USB constructor, qrCode2 and fillLength, so byte widths follow the last
     * printer opened.
     */
    private static String encoding = "GBK";
    /** USB 收集模式：命令字节收集到内存 */
    private static boolean usbCollectMode = false;
    /**
     * Holds the collected USB bytes. usbCollectStart and the USB constructor each replace it with
     * a new buffer, and usbCollectEnd reads it and then clears it.
     */
    private static ByteArrayOutputStream usbCollectBuf = null;

    private OutputStream socketOut = null;
    /**
     * Encodes text into the same stream that rawOut points to, so anything still buffered here
     * must be flushed before raw bytes are written.
     */
    private OutputStreamWriter writer = null;
    /** 原始字节输出：网口模式 = socketOut；USB 模式 = usbCollectBuf。 */
    private OutputStream rawOut = null;

    /** 打印图片的最大宽度（点） */
    public static int paperWidthDots = 384;
    /**
     * Holds one instance per IP. In network mode getInstance closes the stored entry and replaces
     * it on every call.
     */
    private static Map<String, PrintEscPos> posMap = new HashMap<>();
    /**
     * Keyed by IP only, so a later call with the same IP but a different port reuses the socket
     * that is already open.
     */
    private static Map<String, Socket> socketMap = new HashMap<>();

    /**
     * The target of every static print method. It is null until getInstance runs, and again after
     * usbCollectEnd or usbCollectReset.
     */
    private static PrintEscPos escPos = null;

    protected final String LEFT = "LEFT";

    protected final String CENTER = "CENTER";

    protected final String RIGHT = "RIGHT";

    public static final char HT = 9;

    public static final char LF = 10;

    public static final char CR = 13;

    public static final char ESC = 27;

    public static final char DLE = 16;

    public static final char GS = 29;

    public static final char FS = 28;

    public static final char STX = 2;

    public static final char US = 31;

    public static final char CAN = 24;

    public static final char CLR = 12;

    public static final char EOT = 4;

    public static final int SIZE_HEIGHT_ONLY = 9/*0000 1001*/;

    public PrintEscPos(String ip, int port, String encodingSet) throws IOException {

        // Reuses the cached socket unless it is absent or closed. Closing a socket's output stream
        // closes the socket in Java, so after getInstance closes the previous instance's stream,
        // this opens a new connection.
        Socket socket = socketMap.get(ip);
        if (socket == null) {
            socket = new Socket(ip, port);
        } else if (socket.isClosed()) {
            socket = new Socket(ip, port);
        }
        socketMap.put(ip, socket);

        socketOut = socket.getOutputStream();
        this.rawOut = socketOut;
        encoding = encodingSet;
        writer = new OutputStreamWriter(socketOut, encodingSet);
    }

    /** USB 初始化：命令收集到内存，不连接任何外设 */
    private PrintEscPos() throws UnsupportedEncodingException {
        // Starts a fresh buffer, which drops any bytes collected before this instance was made.
        // The writer uses the encoding that getInstance set just before.
        usbCollectBuf = new ByteArrayOutputStream();
        this.rawOut = usbCollectBuf;
        writer = new OutputStreamWriter(usbCollectBuf, encoding);
    }

    /** 开始一次 USB 收集 */
    public static void usbCollectStart() {
        // Clearing escPos makes the next getInstance build a new USB instance bound to a new
        // buffer.
        usbCollectMode = true;
        usbCollectBuf = new ByteArrayOutputStream();
        escPos = null;
    }

    /** 结束 USB 收集，返回收集到的命令字节并退出收集模式 */
    public static byte[] usbCollectEnd() {
        usbCollectMode = false;
        // Returns an empty array when no buffer exists. Because escPos is cleared afterward, later
        // print calls need a new getInstance.
        byte[] data = (usbCollectBuf == null) ? new byte[0] : usbCollectBuf.toByteArray();
        usbCollectBuf = null;
        escPos = null;
        return data;
    }

    /** 异常恢复：退出模式、丢弃缓冲（用于异常路径复位）*/
    public static void usbCollectReset() {
        // Unlike usbCollectEnd, this hands nothing back, so any collected bytes are lost.
        usbCollectMode = false;
        usbCollectBuf = null;
        escPos = null;
    }

    /**
     * 获取打印实例：同地址已有实例时先关闭其输出流再重新建立连接，并重置样式。
     */
    public static synchronized PrintEscPos getInstance(String ip, Integer port, String encoding, boolean isReconnect) throws IOException {
        // USB 收集模式：只重置样式并返回单例，不连接任何外设
        if (usbCollectMode) {
            // Sets the static encoding before the USB constructor reads it. The same instance is
            // reused for the rest of one collection, and each call appends the reset sequence to
            // the buffer.
            PrintEscPos.encoding = encoding;
            if (escPos == null) escPos = new PrintEscPos();
            escPos.init().standard().selectCharacter().cancelDefineFont().sizeReset();
            return escPos;
        }
        // Closing the old writer and stream also closes its socket, so the constructor below opens
        // a new connection even for an IP it already knows. The new instance then replaces the
        // posMap entry.
        escPos = posMap.get(ip);
        if (escPos != null) {
            escPos.writer.close();
            escPos.socketOut.close();
            escPos = null;
        }
        if (escPos == null) {
            escPos = new PrintEscPos(ip, port, encoding);
            posMap.put(ip, escPos);
        }
        // Each job starts with printer reset, standard mode, character selection, custom
        // characters off and normal size, in that order.
        escPos.init().standard().selectCharacter().cancelDefineFont().sizeReset();
        return escPos;
    }

    public static synchronized PrintEscPos getInstance(String ip, Integer port, String encoding) throws IOException {
        return getInstance(ip, port, encoding, Boolean.FALSE);
    }

    public static synchronized PrintEscPos getInstance(String ip, Integer port) throws IOException {
        return getInstance(ip, port, "GBK");
    }

    /** 仅 IP、默认端口与编码 */
    public static synchronized PrintEscPos getInstance(String ip) throws IOException {
        return getInstance(ip, App.Constant.PRINT_PORT, "GBK");
    }

    /**
     * 标准模式
     */
    private PrintEscPos standard() throws IOException {
        writer.write(ESC);// 放入ESC
        writer.write("S");
        return this;
    }

    private PrintEscPos cnFont() throws IOException {
        writer.write(ESC);// 放入ESC
        writer.write("&");
        return this;
    }

    /**
     * 字符配置含汉字
     */
    private PrintEscPos selectCharacter() throws IOException {
        writer.write(ESC);// 放入ESC
        writer.write("&");
        writer.write(9);
        return this;
    }

    private PrintEscPos fs2() throws IOException {
        writer.write(FS);// 放入FS
        writer.write(50);
        writer.write(113);
        writer.write(24);
        return this;
    }

    /**
     * 关闭自定义字符
     */
    private PrintEscPos cancelDefineFont() throws IOException {
        writer.write(ESC);
        writer.write("%");
        writer.write(0);
        return this;
    }

    /**
     * 开钱箱
     */
    private PrintEscPos openDrawer() throws IOException {// ESC p m t1 t2
        writer.write(ESC);
        writer.write("p");
        writer.write(0);
        writer.write(16);
        writer.write(255);
        return this;
    }

    /**
     * Writes GS V followed by 0 when size is 0, and 1 for any other value.
     */
    private PrintEscPos cutMode(int size) throws IOException {
        writer.write(GS);
        writer.write("V");
        switch (size) {
            case 0:
                writer.write(0);
                break;
            case 1:
            default:
                writer.write(1);
        }
        return this;
    }

    /**
     * 打印模式
     */
    private PrintEscPos fontA(int size) throws IOException {// ESC ! n
        writer.write(ESC);
        writer.write("!");
        writer.write(size);
        return this;
    }

    /**
     * 打印N行
     */
    private PrintEscPos line(int line) throws IOException {
        // Writes the requested number of newlines and then flushes. A count of zero or less only
        // flushes, so text printed next continues on the same line.
        for (int i = 0; i < line; i++)
            writer.write("\n");
        writer.flush();
        return this;
    }

    /**
     * 加下划线
     */
    private PrintEscPos underline(boolean underline) throws IOException {
        // Sends nothing when the flag is false, so a plain text emits no underline bytes on either
        // side.
        if (underline) {
            writer.write(ESC);// Mode
            writer.write(0x2D);
            writer.write(2);
        }
        return this;
    }

    private PrintEscPos underlineOff(boolean underline) throws IOException {
        if (underline) {
            writer.write(ESC);
            writer.write(0x2D);
            writer.write(0);
        }
        return this;
    }

    /**
     * 加粗
     */
    private PrintEscPos bold(boolean bold) throws IOException {
        // Like underline, sends bytes only when the flag is true, and boldOff must get the same
        // flag to undo it.
        if (bold) {
            writer.write(ESC);
            writer.write(0x45);
            writer.write(15);
        }
        return this;
    }

    private PrintEscPos boldOff(boolean bold) throws IOException {
        if (bold) {
            writer.write(ESC);
            writer.write(0x45);
            writer.write(0);
        }
        return this;
    }

    /**
     * 排列 0-左边对齐 1-中间对齐 2-右边对齐
     */
    private PrintEscPos align(int align) throws IOException {
        writer.write(ESC);
        writer.write(0x61);
        writer.write(align);
        return this;
    }

    /**
     * 复位打印机//ESC @
     */
    private PrintEscPos init() throws IOException {
        writer.write(ESC);
        writer.write(0x40);
        return this;
    }

    /**
     * 打印模式 二维码对其方式
     */
    private PrintEscPos alignQr(int align, int size) throws IOException {
        // Writes the alignment byte first. For centre (1) or right (2) it then pads with spaces
        // from centerQr or rightQr; any other value selects left with no padding.
        writer.write(ESC);
        writer.write(0x61);
        if (align == 1) {
            writer.write(1);
            centerQr(size);
        } else if (align == 2) {
            writer.write(2);
            rightQr(size);
        } else {
            writer.write(0);
        }
        return this;
    }

    /**
     * 中间对齐
     */
    private void centerQr(int size) throws IOException {
        // Padding grows with module size 1 to 6. Sizes outside that range add no spaces.
        switch (size) {
            case 1:
                printSpace(16);
                break;
            case 2:
                printSpace(18);
                break;
            case 3:
                printSpace(20);
                break;
            case 4:
                printSpace(22);
                break;
            case 5:
                printSpace(24);
                break;
            case 6:
                printSpace(26);
                break;
        }
    }

    private void rightQr(int size) throws IOException {
        switch (size) {
            case 1:
                printSpace(14);
                break;
            case 2:
                printSpace(17);
                break;
            case 3:
                printSpace(20);
                break;
            case 4:
                printSpace(23);
                break;
            case 5:
                printSpace(26);
                break;
            case 6:
                printSpace(28);
                break;
        }
    }

    /**
     * 打印空格
     */
    private void printSpace(int count) throws IOException {
        // Flushes after the spaces so they reach the stream before the QR commands that follow.
        for (int i = 0; i < count; i++)
            writer.write(" ");
        writer.flush();
    }

    /**
     * 字号
     */
    private PrintEscPos size(int size) throws IOException {
        // Maps 1 to 8 to GS ! n values whose two nibbles are equal; for example, 3 gives 34 (0x22)
        // and 8 gives 0x77. SIZE_HEIGHT_ONLY gives 0x01, and any other value falls back to 0.
        int realSize = 0;
        switch (size) {
            case 1:
                realSize = 0;
                break;
            case 2:
                realSize = 17;
                break;
            case 3:
                realSize = 34;
                break;
            case 4:
                realSize = 51;
                break;
            case 5:
                realSize = 68;
                break;
            case 6:
                realSize = 85;
                break;
            case 7:
                realSize = 0x66;
                break;
            case 8:
                realSize = 0x77;
                break;
            case SIZE_HEIGHT_ONLY:
                realSize = 0x01;
        }
        writer.write(GS);// Mode
        writer.write(33);// Mode
        writer.write(realSize);// n of GS ! n
        return this;
    }

    /**
     * 恢复正常尺寸
     */
    private PrintEscPos sizeReset() throws IOException {
        // Sends ESC ! 0 and flushes. getInstance and printText call it to return to normal size.
        writer.write(ESC);// Mode
        writer.write(33);// Mode
        writer.write(0);
        writer.flush();
        return this;
    }

    private PrintEscPos sizeReset20() throws IOException {
        writer.write(FS);// Mode
        writer.write(33);// Mode
        writer.write(12);
        writer.flush();
        return this;
    }

    private PrintEscPos sizeReset10() throws IOException {
        writer.write(ESC);// Mode
        writer.write(33);// Mode
        writer.write('0');
        writer.flush();
        return this;
    }

    /**
     * 送纸并切纸
     */
    private PrintEscPos feedAndCut() throws IOException {
        // Flushes so the cut command reaches the socket or buffer at once.
        writer.write(GS);// GS V m
        writer.write("V");
        writer.write(65);
        writer.write(0);
        writer.flush();
        return this;
    }

    /**
     * 条码宽度
     */
    private PrintEscPos barCodeWidth() throws IOException {// GS w n
        writer.write(GS);// Mode
        writer.write("w");
        writer.write(2);
        writer.flush();
        return this;
    }

    /**
     * 条码
     */
    private PrintEscPos barCode(String code) throws IOException {// GS k m d
        // The length byte is code.length(), counted in chars before encoding, and the text follows
        // through the writer.
        writer.write(GS);// Mode
        writer.write("k");
        writer.write(72);
        writer.write(code.length());
        writer.write(code);
        writer.flush();
        return this;
    }

    /**
     * 生成二维码命令
     */
    public PrintEscPos getQRCodeData(String content, String charset) throws IOException {
        //按指定编码对内容进行编码。
        byte[] bt = content.getBytes(charset);

        // Three header bytes and the content length, followed by the content encoded in charset.
        int codeLen = 4 + bt.length;

        // Header and data are assembled in one array, with the content copied in after the four
        // header bytes.
        byte[] data = new byte[codeLen];
        data[0] = 0x1D;
        data[1] = 0x6B;
        data[2] = 0x49;
        data[3] = (byte) bt.length;

        //将数据进行拷贝
        System.arraycopy(bt, 0, data, 4, bt.length);

        // Flushes pending text first, so these raw bytes land after it. Each byte then goes
        // through write, which flushes rawOut every time.
        this.writer.flush();
        for(int i = 0; i < data.length; i++ ){
            this.write(data[i]);
        }
        return this;
    }

    /**
     * 二维码
     */
    private PrintEscPos qrCode(int align, String code) throws IOException {
        // Picks the module size from the code length: setsize is ceil(length × 1.5) × 8. For 20
        // chars that is 30 × 8 = 240, which falls in the band below 429 and gives size 2. At 1469
        // or more the starting value of 5 remains.
        int size = 5;// qr 大小可是调整 一般用5
        int rate = code.length();
        int rate1 = (int) (Math.ceil(rate * 1.5));
        int setsize = rate1 * 8;
        if (setsize < 200) {
            size = 1;
        } else if (setsize < 429) {
            size = 2;
        } else if (setsize < 641) {
            size = 3;
        } else if (setsize < 885) {
            size = 4;
        } else if (setsize < 1161) {
            size = 5;
        } else if (setsize < 1469) {
            size = 6;
        }
        alignQr(align, size);
        // Sends the model, the module size, the error-correction level, then stores the data with
        // length code.length() + 3 as pL (with pH 0), and finally prints the symbol. All of it
        // passes through the writer, so the text encoding applies to the data.
        writer.write(GS);
        writer.write("(k");
        writer.write(4);
        writer.write(0);
        writer.write(49);
        writer.write(65);
        writer.write(50);
        writer.write(0);
        writer.write(GS);
        writer.write("(k");
        writer.write(3);
        writer.write(0);
        writer.write(49);
        writer.write(67);
        writer.write(size);
        writer.write(GS);
        writer.write("(k");
        writer.write(3);
        writer.write(0);
        writer.write(49);
        writer.write(69);
        writer.write(48);
        writer.write(GS);
        writer.write("(k");
        writer.write(code.length() + 3);
        writer.write(0);
        writer.write(49);
        writer.write(80);
        writer.write(48);
        writer.write(code);
        writer.write(GS);
        writer.write("(k");
        writer.write(3);
        writer.write(0);
        writer.write(49);
        writer.write(81);
        writer.write(48);
        writer.flush();
        return this;
    }

    /**
     * Unlike qrCode, the module size is fixed and the stored data goes out as raw bytes in the
     * static encoding, with no alignment padding.
     */
    public void qrCode2(String qrdata) throws IOException {
        // The stored length is split into low and high bytes. For example, 300 bytes give 303, so
        // pL = 47 and pH = 1.
        byte[] qrBytes = qrdata.getBytes(encoding);
        int store_len = qrBytes.length + 3;
        byte store_pL = (byte) (store_len % 256);
        byte store_pH = (byte) (store_len / 256);
        byte[] modelQR = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00};
        byte[] sizeQR = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x03};
        byte[] errorQR = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31};
        byte[] storeQR = {0x1D, 0x28, 0x6B, store_pL, store_pH, 0x31, 0x50, 0x30};
        byte[] printQR = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};

        this.writer.flush();
        this.writer.write(new String(modelQR));    //写入二维码型号
        this.writer.write(new String(sizeQR));    //写入二维码块大小
        this.writer.write(new String(errorQR)); 	//写入二维码纠错等级L=0x30 M=0x31 Q=0x32 H=0x33
        // This flush is needed so storeQR, written raw, cannot overtake header bytes still waiting
        // in the writer buffer.
        this.writer.flush();
        this.write(storeQR);    //写入二维码存储数据，数据长度+3 存入 store_pL、store_pH
        this.write(qrBytes);
        this.writer.write(new String(printQR)); 	//打印二维码符号
        this.writer.flush();
    }


    /**
     * Bypasses the writer, so callers must flush it first. Every call flushes rawOut, and the call
     * does nothing when rawOut is null.
     */
    private void write(byte... bytes) throws IOException {
        if (rawOut == null) return;
        rawOut.write(bytes);
        rawOut.flush();
    }

    private PrintEscPos printStr(String str) throws IOException {
        this.writer.write(str);
        this.writer.flush();
        return this;
    }

    /**
     * Uses the static escPos, so getInstance must have run. Bold and underline are turned off only
     * if they were turned on, then size is reset and the requested feeds follow.
     */
    public static void printText(PrintText printText) throws IOException {
        escPos.align(printText.getFormat())
                .bold(printText.isBold())
                .underline(printText.isUnderline())
                .size(printText.getSize())
                .printStr(printText.getText())
                .boldOff(printText.isBold())
                .underlineOff(printText.isUnderline())
                .sizeReset()
                .line(printText.getLine());
    }

    /**
     * Sets alignment and module width before the barcode, then ends with the requested number of
     * feeds.
     */
    public static void printBarCode(PrintBarCode printBarCode) throws IOException {
        escPos.align(printBarCode.getFormat())
                .barCodeWidth()
                .barCode(printBarCode.getText())
                .line(printBarCode.getLine());
    }

    public static void printQrCode2(String code) throws IOException {
        escPos.qrCode2(code);
    }

    public static void printQrCode(PrintQrCode printQrText) throws IOException {
    }

    /**
     * Returns before sending any bytes when the image or its path is null or empty. Otherwise it
     * sends alignment first, then the image scaled to at most paperWidthDots, then the feed.
     */
    public static void printImage(PrintImage image) throws IOException {
        if (image == null || image.getPath() == null || image.getPath().isEmpty()) return;
        // 先写对齐命令，再输出图片
        escPos.align(image.getFormat());
        printImageFile(image.getPath(), paperWidthDots);
        // 图片之后换行推纸
        escPos.line(image.getLine());
    }

    /**
     * 先 flush Writer，再把图片光栅命令直接写入共享的 rawOut，
     * 使图片字节紧跟在 Writer 已输出的内容之后。
     */
    public static void printImageFile(String filePath, int maxWidth) throws IOException {
        // Returns without output when the file is missing, unreadable or has no pixels. In that
        // case printImage has already sent the alignment, and its feed still follows.
        if (filePath == null || filePath.isEmpty()) return;
        File f = new File(filePath);
        if (!f.exists() || !f.isFile()) return;
        BufferedImage src;
        try {
            src = ImageIO.read(f);
        } catch (Exception e) {
            return;
        }
        if (src == null) return;
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        if (srcW <= 0 || srcH <= 0) return;
        int targetW = srcW;
        int targetH = srcH;
        // Only shrinks, keeping the aspect ratio: 800×600 with maxWidth 384 gives
        // round(600×384/800) = 288 rows. Narrower images keep their size.
        if (targetW > maxWidth) {
            targetH = (int) Math.round((double) srcH * maxWidth / srcW);
            targetW = maxWidth;
            if (targetH <= 0) targetH = 1;
        }
        // Paints white first on an RGB canvas with no alpha, so transparent areas come out white
        // rather than dark.
        BufferedImage img = new BufferedImage(targetW, targetH, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, targetW, targetH);
        g.drawImage(src, 0, 0, targetW, targetH, null);
        g.dispose();
        // Packs 8 pixels per byte, rounding up: 384 dots give 48 bytes and 10 dots give 2.
        int widthBytes = (targetW + 7) / 8;
        byte[] bitmapData = new byte[widthBytes * targetH];
        for (int y = 0; y < targetH; y++) {
            for (int x = 0; x < targetW; x++) {
                int rgb = img.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF;
                int g8 = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // Integer form of the 0.299/0.587/0.114 luminance weights. Pixels below 160 become
                // dots, most significant bit first: x = 10 sets 0x20 (128 >> 2) in the row's
                // second byte.
                int luminance = (r * 299 + g8 * 587 + b * 114) / 1000;
                if (luminance < 160) {
                    bitmapData[y * widthBytes + x / 8] |= (128 >> (x % 8));
                }
            }
        }
        // 图片字节必须在 Writer 缓冲内容之后写出
        if (escPos != null && escPos.writer != null) {
            escPos.writer.flush();
        }
        // GS v 0 命令头直接写到共享 raw 流
        escPos.write(
                (byte) 0x1D, (byte) 0x76, (byte) 0x30, (byte) 0x00,
                (byte) (targetW & 0xFF), (byte) ((targetW >> 8) & 0xFF),
                (byte) (targetH & 0xFF), (byte) ((targetH >> 8) & 0xFF)
        );
        // The bitmap rows follow the header, which gives targetW and targetH each as a low byte
        // then a high byte; 384 gives 0x80 then 0x01.
        escPos.write(bitmapData);
        // 推纸由调用方在图片之后自行 line()
    }

    public static void printLine(Integer line) throws IOException {
        // Delegates to line, so a count of zero only flushes.
        escPos.line(line);
    }

    public static void printDottedLine(Integer widthType) throws IOException {
        String content = "- - - - - - - - - - - - - - - - - - - -" +
                " - - - -";
        // widthType 1 and 2 select shorter dash runs, and any other value keeps the longest run.
        // The result goes through printText with size Utils.ONE, format Utils.ZERO and line
        // Utils.ONE.
        switch (widthType) {
            case 1:
                content = "- - - - - - - - - - - - - - - -";
                break;
            case 2:
                content = "- - - - - - - - - - - - - - - -" +
                        " - - - -";
                break;
            default:
                break;
        }
        PrintText openText = PrintEscPos.getFormalText(content, Utils.ONE, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(openText);
    }

    public static void printGoods(String content, Integer align) throws IOException {
        // The false flags emit no bold or underline bytes. Size 2 maps to 17 and is not reset
        // here, and line(0) only flushes, so the next text stays on the same printed line.
        escPos.align(align)
                .bold(false)
                .underline(false)
                .size(2)
                .printStr(content)
                .boldOff(false)
                .underlineOff(false)
                .line(0);
    }

    /**
     * 按视觉宽度把文本拆成可打印的行（码点大于 0xFF 的字符按 2、其余按 1）。
     * 不加任何标记。
     */
    public static List<String> wrapByWidth(String text, int maxWidth) {
        List<String> result = new ArrayList<>();
        if (text == null || text.isEmpty() || maxWidth <= 0) return result;
        StringBuilder sb = new StringBuilder();
        int w = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int charCount = Character.charCount(cp);
            int cw = cp > 0xFF ? 2 : 1;
            // Starts a new line when the next code point would go past maxWidth: "ab中文" with width
            // 3 gives "ab", "中", "文". Surrogate pairs are copied whole using charCount.
            if (w + cw > maxWidth) {
                result.add(sb.toString());
                sb.setLength(0);
                w = 0;
            }
            sb.append(text, i, i + charCount);
            w += cw;
            i += charCount;
        }
        if (sb.length() > 0) result.add(sb.toString());
        return result;
    }


    /**
     * 按视觉宽度截断字符串（字符大于 0xFF 算 2、其余算 1）；超过 maxWidth 末尾以 ".." 收尾
     */
    public static String clipByWidth(String str, int maxWidth) {
        // When maxWidth is 2 or less the string comes back unchanged, and null comes back as "".
        if (str == null || str.isEmpty() || maxWidth <= 2) return str == null ? "" : str;
        int w = 0;
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            int cw = c > 0xFF ? 2 : 1;
            // Reserves two columns for "..". Only a string whose full width fits in maxWidth - 2
            // comes back whole: "abcde" with 5 becomes "abc..", and "中文abc" with 5 becomes "中..".
            if (w + cw > maxWidth - 2) break;
            w += cw;
            i++;
        }
        if (i >= str.length()) return str;
        return str.substring(0, i) + "..";
    }

    /**
     * 根据类型填充字符串，左对齐时超长内容会折行
     *
     * @param str    输入字符串
     * @param length 目标长度
     * @param type   类型：0-左对齐，1-居中对齐，2-右对齐
     * @return 调整后的字符串
     */
    public static String fillLength(String str, int length, int type) {
        try {
            // Width is the byte count in the static encoding, so in GBK a Chinese character counts
            // 2, which matches how wrapByWidth counts.
            int sl = str.getBytes(encoding).length;
            switch (type) {
                case 0: // 左对齐
                    if (sl > length) {
                        StringBuilder sb = new StringBuilder();
                        // Splits into lines of at most length columns using wrapByWidth.
                        // For example, 10 Chinese chars (20 bytes) with length 12 give 6 chars, a
                        // newline, and 4 chars padded to 12 bytes. The length must be positive.
                        List<String> parts = wrapByWidth(str, length);
                        int len0 = parts.size();
                        for (int i = 0; i < len0; i++) {
                            if (i == len0 - 1) {
                                String next = parts.get(i);
                                int nl = next.getBytes(encoding).length;
                                for (int j = nl; j < length; j++) {
                                    next += " ";
                                }
                                sb.append(next);
                            } else {
                                String next = parts.get(i);
                                sb.append(next).append("\n");
                            }
                        }
                        str = sb.toString();
                    } else {
                        // A string shorter than length is padded on the right; a string of exactly
                        // length is left as is.
                        for (int i = sl; i < length; i++) {
                            str += " ";
                        }
                    }
                    break;
                case 1: // 居中对齐
                    if (sl < length) {
                        String leftStr = "";
                        // Odd slack goes to the right: "abc" with length 8 gives leftPad 2 and
                        // rightPad 3. Strings at or over length pass through unchanged.
                        int leftPad = (length - sl) / 2;
                        int rightPad = length - sl - leftPad;
                        for (int i = 0; i < leftPad; i++) {
                            leftStr += " ";
                        }
                        for (int i = 0; i < rightPad; i++) {
                            str += " ";
                        }
                        str = leftStr + str;
                    }
                    break;
                case 2: // 右对齐
                    // Only prepends spaces, so a string longer than length is returned whole
                    // without trimming.
                    String leftSpaces = "";
                    for (int i = sl; i < length; i++) {
                        leftSpaces += " ";
                    }
                    str = leftSpaces + str;
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            // On an unknown encoding, the stack trace is printed and the input comes back
            // unpadded.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 打印结束
     */
    public static void printOver() throws IOException {
        // Feeds two blank lines and then sends feed-and-cut.
        printLine(2);
        escPos.feedAndCut();
    }

    /**
     * 返回一个标题样式的字符串对象
     */
    public static PrintText getTitleText(String content, Integer size) {
        // Bold, two line feeds and format Utils.ONE; the text is translated through PrintI18n.t.
        PrintText printText = new PrintText();
        printText.setBold(true);
        printText.setLine(Utils.TWO);
        printText.setFormat(Utils.ONE);
        printText.setType(Utils.ZERO);
        printText.setUnderline(false);
        printText.setText(PrintI18n.t(content));
        printText.setSize(size);
        return printText;
    }

    /**
     * Same as getTitleText but not bold, and it uses the caller's format and line count; the text
     * is translated here as well.
     */
    public static PrintText getFormalText(String content, Integer size, Integer format, Integer line) {
        PrintText printText = new PrintText();
        printText.setBold(false);
        printText.setLine(line);
        printText.setFormat(format);
        printText.setType(Utils.ZERO);
        printText.setUnderline(false);
        printText.setText(PrintI18n.t(content));
        printText.setSize(size);
        return printText;
    }

    /**
     * 打印一行键值对：键左对齐，值右对齐。
     * 键、值的宽度由 widthType 与 size 决定。
     */
    public static void printKeyValue(String key, String value, Integer size, Integer widthType) throws IOException {
        // 键名国际化
        key = PrintI18n.t(key);
        // The 18/6 defaults cover any other widthType whose size is not Utils.ONE. For example,
        // widthType Utils.TWO with size Utils.ONE gives 33 and 7.
        int kl = 18, vl = 6;

        if (Utils.ONE.equals(widthType)) {
            kl = 12;
            vl = 4;

            if (Utils.ONE.equals(size)) {
                kl = 26;
                vl = 6;
            }
        } else if (Utils.TWO.equals(widthType)) {
            kl = 14;
            vl = 6;

            if (Utils.ONE.equals(size)) {
                kl = 33;
                vl = 7;
            }
        } else {
            if (Utils.ONE.equals(size)) {
                kl = 36;
                vl = 12;
            }
        }

        // 左对齐显示名称
        String keyDish = fillLength(key, kl, Utils.ZERO);
        // Key and value go out as two printText calls. The key's line count is Utils.ZERO and the
        // value's is Utils.ONE, so the feed comes after the value.
        PrintText keyText = PrintEscPos.getFormalText(keyDish, size, Utils.ZERO, Utils.ZERO);
        PrintEscPos.printText(keyText);
        // 右对齐显示值
        String printValue = fillLength(value, vl, Utils.TWO);
        PrintText valueText = PrintEscPos.getFormalText(printValue, size, Utils.TWO, Utils.ONE);
        PrintEscPos.printText(valueText);
    }

    /**
     * 打印测试，IO 异常只打印堆栈.
     */
    public static void printTest(String ip) {
        try {
            // Passes isReconnect true. In network mode this always opens a fresh connection, and
            // during a USB collection it writes into the buffer instead; a later IOException only
            // prints its stack trace.
            getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
            printText(PrintEscPos.getTitleText(Session.getShopInfo().getShopName(), 2));
            printText(PrintEscPos.getTitleText(I18n.t("测试打印"), 2));
            printText(PrintEscPos.getFormalText(I18n.t("时间：") + DateUtils.nowDate("yyyy-MM-dd HH:mm"), 1, Utils.ZERO, Utils.ONE));
            printText(PrintEscPos.getFormalText("下单：" + Session.getUserInfo().getCode(), 1, Utils.ZERO, Utils.ONE));
            escPos.feedAndCut();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
