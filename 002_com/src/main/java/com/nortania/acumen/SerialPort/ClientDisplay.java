/*
 * Drives a serial LED customer display by building one command frame per call and writing it to a
 * port held in shared static state. sendData reads the port and baud rate from saved configuration
 * and swallows failures, while sendDisplay takes them from a test map and propagates exceptions.
 * Both go through the synchronized write, which reuses, switches or reopens the port. command
 * encodes init, the digits and the status lamp in that order.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.utils.ConfigProperties;

import gnu.io.SerialPort;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 串口 LED 客显（8 位数码管，ESC 指令集）：
 * ESC @ 初始化，ESC s n 点亮状态灯（0 全灭，1 单价，2 合计，3 收款，4 找零），ESC Q A 数字 CR 显示数字。
 */
public class ClientDisplay {

    private static final Logger logger = LoggerFactory.getLogger(ClientDisplay.class);

    private static final byte ESC = 0x1B;
    private static final byte CR = 0x0D;

    /** 未设置波特率时的缺省值 */
    private static final String DEFAULT_RATE = "2400";

    /** 客显串口（保持打开，随后的显示复用） */
    private static SerialPort serialPort;
    /**
     * Name that serialPort was opened on; write compares it to decide whether the open port can be
     * reused.
     */
    private static String portName;

    private ClientDisplay() {
    }

    /**
     * 按已保存的客显设置显示金额。displayCheck 不为 "true" 时不做任何事；失败只记日志。
     *
     * @param data  金额，如 "12.50"
     * @param state 状态灯：0 全灭，1 单价，2 合计，3 收款，4 找零
     */
    public static void sendData(String data, String state, String displayCheck) {
        // parseBoolean is true only for "true" ignoring case, so null or any other text disables
        // the display.
        if (!Boolean.parseBoolean(displayCheck)) {
            return;
        }
        try {
            String port = ConfigProperties.getProperty(ConfigPropertiesType.displayPort.toString());
            // A missing rate falls back to 2400, and parseRate also falls back for non-numeric
            // values.
            String rate = ConfigProperties.getProperty(ConfigPropertiesType.displayRate.toString(), DEFAULT_RATE);
            if (port == null || port.trim().isEmpty()) {
                logger.info("未设置客显串口");
                return;
            }
            write(port.trim(), parseRate(rate), false, data, state);
        } catch (Exception e) {
            // Only the message is logged, so display problems never interrupt the caller.
            logger.warn("客显显示失败: " + e.getMessage());
        }
    }

    /**
     * 客显测试：map 中 port 串口、baudRate 波特率、data 金额、state 状态灯、
     * setRate 为 "true" 时按 baudRate 重新设置串口（否则沿用已打开的串口）。
     */
    public static void sendDisplay(Map<String, String> map) throws Exception {
        String port = map.get("port");
        if (port == null || port.trim().isEmpty()) {
            throw new IllegalArgumentException("未指定客显串口");
        }
        // Unlike sendData, errors reach the caller so a test can report them.
        write(port.trim(), parseRate(map.get("baudRate")), Boolean.parseBoolean(map.get("setRate")),
                map.get("data"), map.get("state"));
    }

    private static synchronized void write(String port, int rate, boolean setRate, String data, String state)
            throws Exception {
        // A different port was requested, so the old one is released first; only one port is held
        // at a time.
        if (serialPort != null && !port.equals(portName)) {
            SerialTool.closePort(serialPort);
            serialPort = null;
        }
        if (serialPort == null) {
            serialPort = SerialTool.openPort(port, rate);
            // openPort returns null for a port that is not serial, and that is reported here as an
            // error.
            if (serialPort == null) {
                throw new IllegalStateException(port + " 不是串口");
            }
            portName = port;
        } else if (setRate) {
            serialPort.setSerialPortParams(rate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        }
        try {
            SerialTool.sendToPort(serialPort, command(data, state));
        } catch (Exception e) {
            // 串口失效（拔线等）时关闭，下次重新打开
            SerialTool.closePort(serialPort);
            serialPort = null;
            throw e;
        }
    }

    /**
     * 客显指令：初始化、显示数字、点亮状态灯
     */
    static byte[] command(String data, String state) {
        // For data "12.50" and state "2" the frame is ESC @ ESC Q A '1' '2' '.' '5' '0' CR ESC s
        // '2'; the lamp byte is the ASCII character, not the number.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ESC);
        out.write('@');
        out.write(ESC);
        out.write('Q');
        out.write('A');
        byte[] digits = digits(data).getBytes(StandardCharsets.US_ASCII);
        out.write(digits, 0, digits.length);
        out.write(CR);
        out.write(ESC);
        out.write('s');
        // The lamp char is written as its low byte, e.g. '2' becomes 0x32.
        out.write(lamp(state));
        return out.toByteArray();
    }

    /** 只保留数字、小数点和负号，数码管最多 8 位数字 */
    private static String digits(String data) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (data != null) {
            for (char c : data.trim().toCharArray()) {
                if (c >= '0' && c <= '9') {
                    // Only digits count toward the limit of 8, e.g. "1234567890.5" gives
                    // "12345678" and stops at the ninth digit, dropping the rest.
                    if (count == 8) {
                        break;
                    }
                    count++;
                    sb.append(c);
                } else if (c == '.' || c == '-') {
                    sb.append(c);
                }
            }
        }
        // Input with no digit, dot or minus, such as null or "abc", shows 0.
        return sb.length() == 0 ? "0" : sb.toString();
    }

    private static char lamp(String state) {
        // Accepts exactly one character from 0 to 4 after trimming; anything else, such as "5" or
        // "12", falls back to '0'.
        if (state != null && state.trim().length() == 1 && "01234".indexOf(state.trim().charAt(0)) >= 0) {
            return state.trim().charAt(0);
        }
        return '0';
    }

    private static int parseRate(String rate) {
        try {
            // Null or unparsable rates fall back to 2400, e.g. " 9600 " gives 9600 and "abc" gives
            // 2400.
            return Integer.parseInt(rate == null ? DEFAULT_RATE : rate.trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(DEFAULT_RATE);
        }
    }
}
