/*
 * Manages the one shared serial port: opening and closing it by name, sending hex frames and
 * reacting to port events. openSerial records the open port in the static serialPort and
 * PORT_NAME, and sendSerial writes to whatever serialPort holds. The listener reopens the port on
 * every status or error event, and on incoming data reads the bytes and passes their hex text to
 * mergeData. mergeData collects fragments in a static buffer until the trailing checksum matches,
 * then hands the full frame to ConsumeMachineTool by the configured model.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.LRCUtil;
import com.nortania.acumen.utils.Utils;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 串口
 */
public class SerialData {
    private static Logger logger = LoggerFactory.getLogger(SerialData.class);

    public static SerialPort serialPort = null;
    /**
     * Name of the currently open port; empty after closeSerial, which makes openSerial treat any
     * later name as a different port.
     */
    private static String PORT_NAME = "";

    /**
     * 关闭当前连接的串口
     */
    public static void closeSerial() throws Exception {
        // serialPort itself is not set to null here, so the next openSerial with a non-empty name
        // runs closeSerial again before opening.
        SerialTool.closePort(serialPort);
        PORT_NAME = "";
    }

    /**
     * 打开当前连接的串口
     */
    public static void openSerial() throws Exception {
        String machinePort = ConfigProperties.consumeMachinePort();
        // The configured port is always opened at 9600 baud; reload also comes through here.
        openSerial(machinePort, "9600");
    }

    /**
     * 打开串口
     * @param commName 串口名称
     * @param bpsStr 波特率
     */
    public static void openSerial(String commName, String bpsStr) throws Exception {
        //检查串口名称是否获取正确
        if(Utils.isEmpty(commName)) {
            // Empty port name or baud rate only logs and returns without opening or throwing.
            logger.info("请设置有效串口");
            return;
        }
        if(Utils.isEmpty(bpsStr)) {
            logger.info("请设置波特率");
            return;
        }

        Integer bps = Utils.parseInteger(bpsStr);
        // The same name with a port already held is kept as is; a different name closes the old
        // port first.
        if(serialPort != null && commName.equals(PORT_NAME)){
            logger.info(String.format("当前端口%s已经打开", commName));
            return;
        }
        if(serialPort != null && !commName.equals(PORT_NAME)){
            closeSerial();
        }
        serialPort = SerialTool.openPort(commName, bps);
        // On failure the user sees a dialog and PORT_NAME keeps its earlier value.
        if(serialPort == null){
            MessageDialog.show(I18n.t("串口打开失败"));
            logger.info(commName + "-"+bpsStr +"-串口打开失败");
            return;
        }

        PORT_NAME = commName;
        // The listener is attached only when SerialTool.currentlyOwned is false.
        if(!SerialTool.currentlyOwned){
            SerialTool.addListener(serialPort, new SerialListener());
        }
    }

    public static void sendSerial(String data) throws IOException {
        // The frame arrives as hex text and is converted to bytes; an IOException reaches the
        // ConsumeMachineTool builders, which reopen the port.
        byte[] bytes = Utils.hex2byte(data);
        SerialTool.sendToPort(serialPort, bytes);
    }

    static class SerialListener implements SerialPortEventListener {

        /**
         * 发生SerialPortEvent事件时调用事件处理
         * @param serialPortEvent
         */
        public void serialEvent(SerialPortEvent serialPortEvent) {
            // Every event type other than DATA_AVAILABLE, including OUTPUT_BUFFER_EMPTY, is logged
            // and closes and reopens the port.
            switch (serialPortEvent.getEventType()) {
                case SerialPortEvent.BI://通讯中断
                    logger.info(PORT_NAME + serialPort.getName()+"通讯中断");
                    reload();
                    break;
                case SerialPortEvent.OE://溢位（溢出）错误
                    logger.info(PORT_NAME + serialPort.getName()+"溢位（溢出）错误");
                    reload();
                    break;
                case SerialPortEvent.FE://帧错误
                    logger.info(PORT_NAME + serialPort.getName()+ "帧错误");
                    reload();
                    break;
                case SerialPortEvent.PE://奇偶校验错误
                    logger.info(PORT_NAME + serialPort.getName()+"奇偶校验错误");
                    reload();
                    break;
                case SerialPortEvent.CD://载波检测
                    logger.info(PORT_NAME + serialPort.getName()+"载波检测");
                    reload();
                    break;
                case SerialPortEvent.CTS://清除待发送数据
                    logger.info(PORT_NAME + serialPort.getName()+"清除待发送数据");
                    reload();
                    break;
                case SerialPortEvent.DSR://待发送数据准备好了
                    logger.info(PORT_NAME + serialPort.getName()+"待发送数据准备好了");
                    reload();
                    break;
                case SerialPortEvent.RI://振铃指示
                    logger.info(PORT_NAME + serialPort.getName()+"振铃指示");
                    reload();
                    break;
                case SerialPortEvent.OUTPUT_BUFFER_EMPTY://输出缓冲区已清空
                    logger.info(PORT_NAME + serialPort.getName()+"输出缓冲区已清空");
                    reload();
                    break;
                case SerialPortEvent.DATA_AVAILABLE://串口存在可用数据
                    try {
                        // The 100 ms pause lets more of a frame arrive before reading; frames that
                        // still arrive split are joined in mergeData.
                        Thread.sleep(100);
                        byte[] bytes = SerialTool.readFromPort(serialPort);
                        String data = Utils.printHexString(bytes);
                        mergeData(data);
                    } catch (IOException | InterruptedException e) {
                        logger.error("SerialPortEvent.DATA_AVAILABLE : "+e.toString());
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private static void reload(){
        try {
            closeSerial();
            openSerial();
        } catch (Exception e) {
            logger.error("reload : "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Holds received hex across reads until a checksum matches or a new frame starts, and is shared by every call.
     */
    private static StringBuilder builder = new StringBuilder();

    private static void mergeData(String data){
        // The start check runs on the text as received, before spaces are removed, so only a read
        // beginning with "5A" resets the buffer.
        boolean flag = data.startsWith("5A");
        String replaceAllData = data.replaceAll(" ", "");
        logger.info("mergeData : " + replaceAllData);
        // 合并分包
        if(flag) {
            builder.setLength(0);
        }
        builder.append(replaceAllData);
        String appendData = builder.toString();
        // Under four characters there is no room for start plus checksum, so the data stays
        // buffered for the next read.
        if(appendData.length() < 4) {
            return;
        }
        // 直接去掉头和尾
        String substring = appendData.substring(2, appendData.length() - 2);
        // 校验值
        String bcc = "";
        String model = ConfigProperties.consumeMachineModel();
        if("1".equals(model)){
            // 返回校验码
           bcc = String.valueOf(LRCUtil.getlrc(substring));
        } else {
            bcc = ConsumeMachineTool.getBCC(substring);
        }
        String dataBcc = appendData.substring(appendData.length() - 2);
        if(dataBcc.equals(bcc)) {
            // Cleared on a match; after a mismatch the next read is appended to the kept data
            // unless it starts a new frame.
            builder.delete( 0, appendData.length());
            // 业务处理
            if("1".equals(model)){
                ConsumeMachineTool.cap2Pc(appendData);
            } else {
                ConsumeMachineTool.machine2Pc(appendData);
            }
        } else {
            logger.info("mergeData 格式不正确appendData："+ appendData);
        }
    }

}
