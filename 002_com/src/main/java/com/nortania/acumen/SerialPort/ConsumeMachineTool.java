/*
 * Builds and sends payment and cancel command frames to a consume machine over the serial link and
 * parses the machine's reply frames into the shared ConsumeMachinePayDialog.payObject. pcOrder and
 * pcCancel choose between the pc2Cap and pc2Machine frame builders from
 * ConfigProperties.consumeMachineModel(); model "1" uses pc2Cap and an LRCUtil checksum, any other
 * value uses pc2Machine and the XOR checksum from getBCC. Each builder takes a per-machine
 * sequence number from SQLite, stores it back, then sends. SerialData calls cap2Pc or machine2Pc
 * once a received frame's checksum matches. Both parsers end by writing "code" and "msg" into
 * payObject, which the dialog side reads.
 */
package com.nortania.acumen.SerialPort;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dialog.ConsumeMachinePayDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.LRCUtil;
import com.nortania.acumen.utils.Utils;

import java.io.IOException;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消费机工具
 */
public class ConsumeMachineTool {
    private static Logger logger = LoggerFactory.getLogger(ConsumeMachineTool.class);

    // 起始字符
    private static final String START = "5A";
    // 类型
    private static final String TYPE = "01";
    // 功能码1
    private static final String CODE1 = "A2";
    // 功能码2
    private static final String CODE2 = "52";
    // 功能码3
    private static final String CODE3 = "4A";
    // 包序号
    public static final String MAX_SEQ = "FFFF";

    /**
     * Source of leading zeros for the left-padding of the sequence field (4 digits) and the amount
     * field (8 digits).
     */
    private final static String CONSUME_LENGTH = "00000000";

    /**
     *
     * @param dataField 包数据域
     * @param dataLength 包长度域
     * @param code 功能码
     * @param isDeduction 是否扣款
     */
    public static void pc2Cap(String dataField, String dataLength, String code, boolean isDeduction) {

        try {
            // Model "1" frames keep their own counter under "cap_machine_seq", separate from the
            // "consume_machine_seq" used by pc2Machine.
            Integer consumeMachineSeq = GetSqlite.getSqliteSequenceService().getConsumeMachineSeq("cap_machine_seq");
            String serial = Utils.intToHex(consumeMachineSeq);
            // Keeps exactly four hex digits: shorter text is left-padded with zeros (a value
            // giving "1A" becomes "001A"), longer text keeps only its first four characters.
            String format = serial.length() >= 4 ? serial.substring(0,4) : CONSUME_LENGTH.substring(0, 4-serial.length()).concat(serial);
            StringBuilder data = new StringBuilder();
            data.append(format);
            data.append(TYPE);
            data.append(code);

            // Only when isDeduction is true are the length and data fields appended; pcCancel
            // passes nulls with false, so its frame is sequence, type and function code only.
            if(isDeduction){
                data.append(dataLength);
                data.append(dataField);
            }

            // The checksum covers everything after START; the Integer is appended as its decimal
            // text, the same form mergeData builds with String.valueOf for the comparison.
            Integer bcc = LRCUtil.getlrc(data.toString());

            StringBuilder builder = new StringBuilder();
            builder.append(START);
            builder.append(data);
            builder.append(bcc);


            // The stored sequence is updated before sending, so it advances even when sendSerial
            // then throws.
            GetSqlite.getSqliteSequenceService().updateConsumeMachineSeq(consumeMachineSeq, "cap_machine_seq");
            logger.info("send consume : "+builder.toString());
            SerialData.sendSerial(builder.toString());

        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
            logger.error(e.toString());
            // A failed send closes and reopens the configured port; any error from the reopen is
            // only printed, and the payment is then marked failed with code 2 and the exception
            // message.
            try {
                SerialData.closeSerial();
                SerialData.openSerial();
            } catch (Exception exception) {
            exception.printStackTrace();
            }
            if (ConsumeMachinePayDialog.payObject != null) {
                ConsumeMachinePayDialog.payObject.put("code", Utils.TWO);
                ConsumeMachinePayDialog.payObject.put("msg", e.getMessage());
            }
        }
    }

    /**
     * Expects a frame laid out as 2 hex characters of start, 4 of sequence, 2 of device address, 2
     * of type, 4 of data length, the data field and 2 of checksum; fewer than 16 characters makes
     * the substring calls throw.
     */
    public static void cap2Pc(String data){
        logger.info("take over machine data : " + data);
        // 起始字符
        String start = data.substring(0, 2);
        // 序号
        String serial = data.substring(2,6);
        // 设备地址
        String deviceAddress = data.substring(6, 8);
        // 类型
        String type = data.substring(8, 10);
        // 数据域长度
        String dataLength = data.substring(10, 14);
        // 数据域
        String dataFiled = data.substring(14, data.length() - 2);
        // 校验值
        String bcc = data.substring(data.length() - 2);

        Integer returnCode = Utils.ZERO;
        String message = I18n.t("支付成功");
        // A data length of "0001" means a one-byte status reply: "01" and "8D" give code 1, "90"
        // and "91" give 0, "05" and any other value give 2, and the message comes from
        // ConsumeMachineErrorCode.
        if("0001".equals(dataLength)) {
            switch (dataFiled){
                case "01":
                    returnCode = Utils.ONE;
                    break;
                case "05":
                    returnCode = Utils.TWO;
                    break;
                case "8D":
                    returnCode = Utils.ONE;
                    break;
                case "90":
                    returnCode = Utils.ZERO;
                    break;
                case "91":
                    returnCode = Utils.ZERO;
                    break;
                default:
                    returnCode = Utils.TWO;
                    break;
            }
            ConsumeMachineErrorCode consumeMachineErrorCode = ConsumeMachineErrorCode.getMessage(dataFiled);
            message = consumeMachineErrorCode.getMessage();
            logger.info("machine2Pc : " + message);
        } else {
            // 消费成功
            // 卡号
            String carNoByte = dataFiled.substring(0, 22);
            // 消费金额
            String amountHex = dataFiled.substring(22, 30);
            // 卡内余额
            String balanceHex = dataFiled.substring(30, 38);
            // 交易时间
            String timeStr = dataFiled.substring(38, 52);
            // 系统参数
            String studentIDByte = dataFiled.substring(52);
            // 卡号
            String cardNoStr = new String(Utils.hexToByteArr(carNoByte));
            // 系统参数
            String studentIDStr = new String(Utils.hexToByteArr(studentIDByte));
            // 消费金额
            Integer amount = Utils.convertHexToInt(amountHex);

            JSONObject dataJson = new JSONObject();
            dataJson.put("carNo", cardNoStr);
            dataJson.put("amount", amount);
            dataJson.put("time", timeStr);
            dataJson.put("studentID", studentIDStr);
            logger.info("machine2Pc data: " + JSON.toJSONString(dataJson));
            if(ConsumeMachinePayDialog.payObject != null){
                ConsumeMachinePayDialog.payObject.put("data", dataJson);
            }
        }
        // code and msg are written after any "data" entry, so a reader seeing a final code also
        // finds the sale details already stored.
        if(ConsumeMachinePayDialog.payObject != null){
            ConsumeMachinePayDialog.payObject.put("code", returnCode);
            ConsumeMachinePayDialog.payObject.put("msg", message);
        }
    }

    /**
     * @param dataField 包数据域
     * @param dataLength 包长度域
     */
    public static void pc2Machine(String dataField, String dataLength) {
        try {
            Integer consumeMachineSeq = GetSqlite.getSqliteSequenceService().getConsumeMachineSeq("consume_machine_seq");
            String serial = Utils.intToHex(consumeMachineSeq);
            String format = serial.length() >= 4 ? serial.substring(0,4) : CONSUME_LENGTH.substring(0, 4-serial.length()).concat(serial);
            StringBuilder data = new StringBuilder();
            data.append(format);
            data.append(TYPE);
            data.append(CODE1);
            data.append(dataLength);
            data.append(dataField);
            String bcc = getBCC(data.toString());

            StringBuilder builder = new StringBuilder();
            builder.append(START);
            builder.append(data);
            builder.append(bcc);


            GetSqlite.getSqliteSequenceService().updateConsumeMachineSeq(consumeMachineSeq, "consume_machine_seq");
            logger.info("send consume : "+builder.toString());
            SerialData.sendSerial(builder.toString());

        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
            logger.error(e.toString());
            try {
                SerialData.closeSerial();
                SerialData.openSerial();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (ConsumeMachinePayDialog.payObject != null) {
                ConsumeMachinePayDialog.payObject.put("code", Utils.TWO);
                ConsumeMachinePayDialog.payObject.put("msg", e.getMessage());
            }
        }
    }

    /**
     * Parses the same frame layout and applies the same status table as cap2Pc; SerialData calls
     * it when the configured model is not "1".
     */
    public static void machine2Pc(String data){
        logger.info("take over machine data : " + data);
        // 起始字符
        String start = data.substring(0, 2);
        // 序号
        String serial = data.substring(2,6);
        // 设备地址
        String deviceAddress = data.substring(6, 8);
        // 类型
        String type = data.substring(8, 10);
        // 数据域长度
        String dataLength = data.substring(10, 14);
        // 数据域
        String dataFiled = data.substring(14, data.length() - 2);
        // 校验值
        String bcc = data.substring(data.length() - 2);

        Integer returnCode = Utils.ZERO;
        String message = I18n.t("支付成功");
        if("0001".equals(dataLength)) {
            switch (dataFiled){
                case "01":
                    returnCode = Utils.ONE;
                    break;
                case "05":
                    returnCode = Utils.TWO;
                    break;
                case "8D":
                    returnCode = Utils.ONE;
                    break;
                case "90":
                    returnCode = Utils.ZERO;
                    break;
                case "91":
                    returnCode = Utils.ZERO;
                    break;
                default:
                    returnCode = Utils.TWO;
                    break;
            }
            ConsumeMachineErrorCode consumeMachineErrorCode = ConsumeMachineErrorCode.getMessage(dataFiled);
            message = consumeMachineErrorCode.getMessage();
            logger.info("machine2Pc : " + message);
        } else {
            // 消费成功
            // 卡号
            String carNoByte = dataFiled.substring(0, 22);
            // 消费金额
            String amountHex = dataFiled.substring(22, 30);
            // 卡内余额
            String balanceHex = dataFiled.substring(30, 38);
            // 交易时间
            String timeStr = dataFiled.substring(38, 52);
            // 系统参数
            String studentIDByte = dataFiled.substring(52);
            // 卡号
            String cardNoStr = new String(Utils.hexToByteArr(carNoByte));
            // 系统参数
            String studentIDStr = new String(Utils.hexToByteArr(studentIDByte));
            // 消费金额
            Integer amount = Utils.convertHexToInt(amountHex);

            JSONObject dataJson = new JSONObject();
            dataJson.put("carNo", cardNoStr);
            dataJson.put("amount", amount);
            dataJson.put("time", timeStr);
            dataJson.put("studentID", studentIDStr);
            logger.info("machine2Pc data: " + JSON.toJSONString(dataJson));
            if(ConsumeMachinePayDialog.payObject != null){
                ConsumeMachinePayDialog.payObject.put("data", dataJson);
            }
        }
        if(ConsumeMachinePayDialog.payObject != null){
            ConsumeMachinePayDialog.payObject.put("code", returnCode);
            ConsumeMachinePayDialog.payObject.put("msg", message);
        }
    }

    /*消费命令
     * 起始字符:		5A
     * 流水号:			包序号
     * 设备地址:		01
     * 类型: 			01
     * 数据域长度	:	0004
     * 数据域:		根据消费金额组合
     * 校验值:			根据正确包头计算获取
     * */
    public static void pcOrder(BigDecimal payAmount) {
        // Converts to hundredths and truncates, so 12.345 becomes 1234; the int must fit in 8 hex
        // digits, since longer hex keeps only its first eight characters.
        int pennyAmount = payAmount.multiply(BigDecimal.valueOf(100)).setScale(0, BigDecimal.ROUND_DOWN).intValue();
        String toHex = Utils.intToHex(pennyAmount);
        // Example: if intToHex gives "4D2" for 1234, the amount field becomes "000004D2".
        String format = toHex.length() >= 8 ? toHex.substring(0, 8) : CONSUME_LENGTH.substring(0, 8-toHex.length()).concat(toHex);
        String model = ConfigProperties.consumeMachineModel();
        // Marked as paying before the send, so a failed send (code 2) or the machine's reply is
        // not overwritten.
        if (ConsumeMachinePayDialog.payObject != null) {
            ConsumeMachinePayDialog.payObject.put("code", Utils.ONE);
            ConsumeMachinePayDialog.payObject.put("msg", "支付中...");
        }
        // Model "1" sends through pc2Cap as a deduction with CODE1; other models use pc2Machine,
        // where CODE1 is fixed.
        if("1".equals(model)){
            pc2Cap(format, "0004", CODE1, true);
        } else {
            pc2Machine(format, "0004");
        }
    }

    /*取消命令
     * 起始字符:		5A
     * 流水号:			包序号
     * 设备地址:		01
     * 类型: 			01
     * 数据域长度	:	0005
     * 数据域:		0000000000
     * 校验值:			根据正确包头计算获取
     * */
    public static void pcCancel() {
        String model = ConfigProperties.consumeMachineModel();
        if("1".equals(model)){
            // Model "1" cancels with function code CODE3 and no data field; other models send
            // CODE1 with a five-byte zero data field.
            pc2Cap(null, null, CODE3, false);
        } else {
            pc2Machine("0000000000", "0005");
        }

        // Code 3 is written after the send returns, so it replaces a code 2 that a failed send has
        // just stored.
        if (ConsumeMachinePayDialog.payObject != null) {
            ConsumeMachinePayDialog.payObject.put("code", 3);
            ConsumeMachinePayDialog.payObject.put("msg", "撤销成功");
        }
    }

    /**
     * Turns each pair of hex characters into one byte, e.g. "5A01" gives {0x5A, 0x01}; a trailing
     * odd character is ignored, and on a parse error the loop stops, leaving the remaining bytes
     * zero in the returned array.
     */
    public static byte[] toBytes(String source) {
        byte[] bytes = new byte[source.length() / 2];
        try {
            for (int i = 0; i < source.length() / 2; i++) {
                String subStr = source.substring(i * 2, i * 2 + 2);
                bytes[i] = (byte) Integer.parseInt(subStr, 16);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * XOR checksum over a hex string: every character becomes its nibble value, pairs are packed
     * into bytes, the bytes are XORed together and the result is formatted by
     * Utils.printHexString, e.g. "0102" XORs 0x01 and 0x02 to 0x03.
     */
    public static String getBCC(String hex) {
        int i = 0, j = 0;
        int len = hex.length();
        short[] inb = new short[len];
        for (i = 0; i < len; i++)
        {
            inb[i] = charToHex(hex.charAt(i));
        }
        for (i = 0; i < len; i++)
        {
            // Packing in place is possible because the write index j never passes the read index
            // i; i advances by two per pass through the extra i++.
            inb[j] = (short)(byte)((inb[i] << 4) & 0xf0
                    | inb[i + 1] & 0xf);
            i++;
            j++;
        }
        byte temp = 0;
        // Only the first len/2 entries hold packed bytes; the rest still hold the unpacked nibbles
        // and are not part of the XOR.
        for (i = 0; i < len / 2; i++)
        {
            temp = (byte)(temp^(inb[i]));
        }
        byte[] bytes = new byte[1];
        bytes[0] = temp;

        return Utils.printHexString(bytes);
    }

    /**
     * 把字符转换为16进制数值
     */
    public static short charToHex(char x)
    {
        short result = 0;
        switch (x)
        {
            case 'a':
            case 'A':
                result = 10;
                break;

            case 'b':
            case 'B':
                result = 11;
                break;

            case 'c':
            case 'C':
                result = 12;
                break;

            case 'd':
            case 'D':
                result = 13;
                break;

            case 'e':
            case 'E':
                result = 14;
                break;

            case 'f':
            case 'F':
                result = 15;
                break;

            default:
                result = (short) Character.getNumericValue(x);
                break;
        }
        return result;
    }


}
