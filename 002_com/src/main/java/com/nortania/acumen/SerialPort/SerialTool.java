/*
 * Wraps RXTX port discovery, opening, closing, I/O and event listeners in static helpers that
 * share a registry of ports this program opened. openPort consults the registry before opening and
 * records each new port, and closePort removes it. The public currentlyOwned flag reports whether
 * the last openPort returned an existing object, so the caller can skip adding a second listener.
 * A LinkageError from the native library is rethrown as IllegalStateException.
 */
package com.nortania.acumen.SerialPort;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 串口工具（RXTX gnu.io）：列出、打开、关闭串口，收发数据，添加监听。
 * 本程序打开的串口按名称记录，再次打开同一串口时直接返回已打开的对象。
 */
public class SerialTool {

    private static final Logger logger = LoggerFactory.getLogger(SerialTool.class);

    /** 打开串口时登记的占用者名称 */
    private static final String OWNER = "acumen";

    /** 打开串口的等待时间（毫秒） */
    private static final int OPEN_TIMEOUT = 2000;

    /**
     * 最近一次 openPort 的串口是否已被本程序打开：true 时返回的是已有的串口对象，
     * 其上已有监听器，调用方不要再添加。
     */
    public static volatile boolean currentlyOwned = false;

    /** 本程序已打开的串口：名称 → 串口 */
    private static final Map<String, SerialPort> OPENED = new ConcurrentHashMap<>();

    private SerialTool() {
    }

    /**
     * 本机可用的串口名称（Windows 上为 COM1、COM2 …）。
     * 串口库（rxtxSerial）未能加载时抛出 IllegalStateException。
     */
    public static List<String> getComPortsWindows() {
        List<String> ports = new ArrayList<>();
        try {
            @SuppressWarnings("unchecked")
            Enumeration<CommPortIdentifier> ids = CommPortIdentifier.getPortIdentifiers();
            while (ids.hasMoreElements()) {
                CommPortIdentifier id = ids.nextElement();
                // Parallel and other non-serial port types are skipped.
                if (id.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                    ports.add(id.getName());
                }
            }
        } catch (LinkageError e) {
            throw new IllegalStateException("串口库 rxtxSerial 未加载: " + e.getMessage(), e);
        }
        return ports;
    }

    /**
     * 打开串口：8 数据位、1 停止位、无校验。
     * 已由本程序打开时返回原串口（currentlyOwned 置 true）；不是串口时返回 null。
     * 被其他程序占用时抛出 PortInUseException（其 message 为占用者名称，未知时为 "Unknown Application"）。
     */
    public static SerialPort openPort(String portName, int baudrate)
            throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException {
        CommPortIdentifier identifier;
        try {
            // Throws NoSuchPortException for an unknown name before the registry is consulted.
            identifier = CommPortIdentifier.getPortIdentifier(portName);
        } catch (LinkageError e) {
            throw new IllegalStateException("串口库 rxtxSerial 未加载: " + e.getMessage(), e);
        }
        SerialPort opened = OPENED.get(portName);
        // An entry is reused only while the port is still owned; a stale entry whose port was
        // closed elsewhere falls through, is reopened, and is replaced below.
        if (opened != null && identifier.isCurrentlyOwned()) {
            currentlyOwned = true;
            return opened;
        }
        // Reset before opening, so the flag also reads false after a failed or non-serial open.
        currentlyOwned = false;
        // Waits up to 2000 ms for the port and records acumen as its owner.
        CommPort commPort = identifier.open(OWNER, OPEN_TIMEOUT);
        if (!(commPort instanceof SerialPort)) {
            // A non-serial port is closed straight away so it is not left owned.
            commPort.close();
            logger.warn(portName + " 不是串口");
            return null;
        }
        SerialPort serialPort = (SerialPort) commPort;
        try {
            serialPort.setSerialPortParams(baudrate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE);
        } catch (UnsupportedCommOperationException e) {
            // Closed on unsupported settings so a failed open leaves the port free and
            // unregistered.
            serialPort.close();
            throw e;
        }
        // Registered only after the settings succeed.
        OPENED.put(portName, serialPort);
        logger.info("串口已打开: " + portName + " 波特率 " + baudrate);
        return serialPort;
    }

    /**
     * 关闭串口（null 时不做任何事）
     */
    public static void closePort(SerialPort serialPort) {
        if (serialPort == null) {
            return;
        }
        // Removal is by value, so the entry goes whatever name it was stored under; a port missing
        // from the registry is still closed.
        OPENED.values().remove(serialPort);
        try {
            // The listener is removed before close; errors from either are only logged.
            serialPort.removeEventListener();
            serialPort.close();
        } catch (Exception e) {
            logger.warn("关闭串口失败: " + e.getMessage());
        }
    }

    /**
     * 向串口写数据
     */
    public static void sendToPort(SerialPort serialPort, byte[] order) throws IOException {
        if (serialPort == null) {
            throw new IOException("串口未打开");
        }
        OutputStream out = serialPort.getOutputStream();
        out.write(order);
        out.flush();
    }

    /**
     * 读出串口当前已收到的全部数据（没有数据时为空数组）
     */
    public static byte[] readFromPort(SerialPort serialPort) throws IOException {
        if (serialPort == null) {
            throw new IOException("串口未打开");
        }
        InputStream in = serialPort.getInputStream();
        // available gives the bytes buffered now; the loop rereads it after each read and stops
        // when nothing more is waiting, e.g. 5 then 3 available yields one 8-byte array.
        int available = in.available();
        byte[] bytes = new byte[0];
        while (available > 0) {
            byte[] chunk = new byte[available];
            int read = in.read(chunk);
            // A zero or negative read ends the loop and returns what was gathered.
            if (read <= 0) {
                break;
            }
            byte[] merged = new byte[bytes.length + read];
            System.arraycopy(bytes, 0, merged, 0, bytes.length);
            System.arraycopy(chunk, 0, merged, bytes.length, read);
            bytes = merged;
            available = in.available();
        }
        return bytes;
    }

    /**
     * 添加监听：收到数据、通讯中断时通知（null 串口时不做任何事）
     */
    public static void addListener(SerialPort serialPort, SerialPortEventListener listener)
            throws TooManyListenersException {
        if (serialPort == null) {
            return;
        }
        // RXTX allows one listener per port and throws TooManyListenersException for a second,
        // which is why currentlyOwned matters.
        serialPort.addEventListener(listener);
        // Data and break events are delivered only after these notifications are enabled.
        serialPort.notifyOnDataAvailable(true);
        serialPort.notifyOnBreakInterrupt(true);
    }
}
