/*
 * Sends ESC/POS byte streams to a cloud print service. Callers collect command chunks, merge them
 * with mergeByteArrays, and pass the bytes to printData, which Base64-encodes them into a JSON
 * body with the printer and shop ids. sendVoice posts text content to the voice endpoint in the
 * same way. Both methods log the reply and return it as received.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 云打印：把 ESC/POS 指令按打印机 ID 发给云打印服务（App.Server.YUN_PRINT_URL），由服务转给打印机。
 */
public class YunPrintService {

    private static final Logger logger = LoggerFactory.getLogger(YunPrintService.class);

    private YunPrintService() {
    }

    /**
     * 按顺序合并指令（null 跳过）
     */
    public static byte[] mergeByteArrays(List<byte[]> cmds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (cmds != null) {
            // Chunks are appended in list order and null chunks are skipped; a null or empty list
            // yields a zero-length array.
            for (byte[] cmd : cmds) {
                if (cmd != null) {
                    out.write(cmd, 0, cmd.length);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * 打印：POST JSON {printerId, shopId, data(指令的 Base64)} 到 print，返回服务的回复
     */
    public static JSONObject printData(String printerId, Integer shopId, byte[] data) {
        JSONObject body = new JSONObject();
        body.put("printerId", printerId);
        body.put("shopId", shopId);
        // A null payload is sent as an empty Base64 string instead of leaving the field out.
        body.put("data", Base64.getEncoder().encodeToString(data == null ? new byte[0] : data));
        JSONObject reply = HttpRequestUtils.httpPost(App.Server.YUN_PRINT_URL + "print", body);
        logger.info("云打印 printerId=" + printerId + " 字节=" + (data == null ? 0 : data.length) + " 返回:" + reply);
        return reply;
    }

    /**
     * 语音播报：POST JSON {printerId, shopId, content} 到 voice，返回服务的回复
     */
    public static JSONObject sendVoice(String printerId, Integer shopId, String content) {
        JSONObject body = new JSONObject();
        body.put("printerId", printerId);
        body.put("shopId", shopId);
        body.put("content", content);
        JSONObject reply = HttpRequestUtils.httpPost(App.Server.YUN_PRINT_URL + "voice", body);
        logger.info("云打印语音 printerId=" + printerId + " 返回:" + reply);
        return reply;
    }
}
