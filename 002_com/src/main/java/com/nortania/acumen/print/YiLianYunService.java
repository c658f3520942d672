/*
 * Builds tagged text for the YiLianYun cloud printer and sends it, with a terminal code and its
 * key, as a URL-encoded form to the print or voice endpoint under the configured base URL. The tag
 * helpers only wrap their text, turning null into an empty string, so a ticket is built by joining
 * their results and adding newlines; no tag nesting is checked here. printData and tipVoice share
 * the private form encoder, log the reply and return it unchanged.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 易联云打印：生成排版文本并按终端号发给易联云接口（App.Server.YI_LIAN_YUN_URL）。
 * 排版标签：&lt;FS&gt; 放大一倍，&lt;FS2&gt; 放大两倍，&lt;center&gt; 居中行，&lt;right&gt; 右对齐行，
 * &lt;LR&gt;左,右&lt;/LR&gt; 左右两端对齐行，&lt;QR&gt; 二维码，&lt;cut&gt; 切纸方式。
 * 行内标签（fontS、fontS2）不换行，由调用方加 "\n"；其余为整行标签。
 */
public class YiLianYunService {

    private static final Logger logger = LoggerFactory.getLogger(YiLianYunService.class);

    /** 分隔线长度：0 为 80mm，1 为 58mm，2 为 76mm */
    private static final int[] SPLIT_LINE_WIDTH = { 48, 32, 42 };

    private YiLianYunService() {
    }

    /** 放大一倍（行内） */
    public static String fontS(String text) {
        return "<FS>" + text(text) + "</FS>";
    }

    /** 放大两倍（行内） */
    public static String fontS2(String text) {
        return "<FS2>" + text(text) + "</FS2>";
    }

    /** 居中行 */
    public static String fontCenter(String text) {
        return "<center>" + text(text) + "</center>";
    }

    /** 放大一倍的居中行 */
    public static String fontSCenter(String text) {
        return "<center><FS>" + text(text) + "</FS></center>";
    }

    /** 右对齐行 */
    public static String fontR(String text) {
        return "<right>" + text(text) + "</right>";
    }

    /** 左右两端对齐行 */
    public static String fontLR(String left, String right) {
        // The left and right texts are placed inside one LR tag, separated by a single comma.
        return "<LR>" + text(left) + "," + text(right) + "</LR>";
    }

    /** 放大一倍的左右两端对齐行 */
    public static String fontSLR(String left, String right) {
        return "<FS><LR>" + text(left) + "," + text(right) + "</LR></FS>";
    }

    /** 二维码 */
    public static String qrCode(String content) {
        return "<QR>" + text(content) + "</QR>";
    }

    /** 切纸，state 为切纸方式 */
    public static String cutState(String state) {
        return "<cut>" + text(state) + "</cut>";
    }

    /** 按纸宽类型的整行分隔线（0 为 80mm，1 为 58mm，2 为 76mm，其他按 80mm） */
    public static String splitLine(int type) {
        // An out-of-range type, negatives included, falls back to the 80 mm width of 48. Example:
        // type 1 gives 32 dashes followed by a newline.
        int width = type >= 0 && type < SPLIT_LINE_WIDTH.length ? SPLIT_LINE_WIDTH[type] : SPLIT_LINE_WIDTH[0];
        StringBuilder sb = new StringBuilder(width + 1);
        for (int i = 0; i < width; i++) {
            sb.append('-');
        }
        return sb.append('\n').toString();
    }

    /**
     * 打印：表单 machine_code、msign、content POST 到 print，返回接口的回复
     */
    public static JSONObject printData(String machineCode, String machineSign, String content) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("machine_code", machineCode);
        form.put("msign", machineSign);
        form.put("content", content);
        // The form string is sent with the FORM_DATA content type; the reply is logged together
        // with the machine code.
        JSONObject reply = HttpRequestUtils.httpPost(App.Server.YI_LIAN_YUN_URL + "print", form(form),
                HttpRequestUtils.FORM_DATA, 0);
        logger.info("易联云打印 machineCode=" + machineCode + " 返回:" + reply);
        return reply;
    }

    /**
     * 新订单语音提示：表单 machine_code、msign POST 到 voice，返回接口的回复
     */
    public static JSONObject tipVoice(String machineCode, String machineSign) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("machine_code", machineCode);
        form.put("msign", machineSign);
        JSONObject reply = HttpRequestUtils.httpPost(App.Server.YI_LIAN_YUN_URL + "voice", form(form),
                HttpRequestUtils.FORM_DATA, 0);
        logger.info("易联云语音 machineCode=" + machineCode + " 返回:" + reply);
        return reply;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Keys go into the body as they are, and only the values are URL-encoded as UTF-8. Null values
     * become empty, so a null content is sent as "content=".
     */
    private static String form(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // The LinkedHashMap keeps insertion order, so the fields appear in the order the
                // callers put them, joined with '&'.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(text(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run; it only wraps the checked exception in an unchecked one.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
