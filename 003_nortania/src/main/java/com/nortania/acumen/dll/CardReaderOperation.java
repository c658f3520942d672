/*
 * Drives a native contactless card reader to read and write member cards, and reports each outcome
 * as a JSONObject whose returnCode is "ok", "error" or "fal" and whose message is shown to users.
 * Every method works through the device handle shared in App.DllConstant.ICDEV: init, cardRead and
 * cardWrite open the port only when that handle is not positive, and exit sets it back to 0. A
 * read or write first finds the card, then loads and authenticates a key for sector 3 (the default
 * key first, the custom key as fallback), and works on blocks 12 and 13. It finishes by
 * re-authenticating and halting the card. cardNumber builds on cardRead, and main is a console
 * driver for manual testing.
 */
package com.nortania.acumen.dll;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dll.CardReaderURF.RF35dll;
import com.nortania.acumen.utils.AesEncryption;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.sun.jna.Memory;
import com.sun.jna.ptr.LongByReference;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读卡器dll
 */
public class CardReaderOperation {

    private static Logger logger = LoggerFactory.getLogger(CardReaderOperation.class);

    /**
     * 初始化串口
     */
    public static JSONObject init() {
        JSONObject jsonObject = new JSONObject();
        //初始化串口
        Integer icdev = App.DllConstant.ICDEV;
        // Reuses a handle that is already open. Only a non-positive handle triggers rf_init on
        // port 0 at 9600, so repeated calls do not reopen the port.
        if (icdev <= 0) {
            icdev = RF35dll.INSTANCE.rf_init(0, 9600);
        }
        // A positive handle is stored back into the shared field and also returned as icdev, so a
        // caller can later pass it to exit.
        if (icdev > 0) {
            App.DllConstant.ICDEV = icdev;
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "初始化串口成功");
            jsonObject.put("icdev", icdev);
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "初始化串口失败");
        }
        return jsonObject;
    }

    /**
     * 释放串口
     *
     * @param icdev
     */
    public static JSONObject exit(int icdev) {
        JSONObject jsonObject = new JSONObject();
        //释放串口
        int st = RF35dll.INSTANCE.rf_exit(icdev);
        // rf_exit reports success as 0. Clearing ICDEV then makes the next init, cardRead or
        // cardWrite reopen the port; on failure the handle is kept.
        if (st == 0) {
            App.DllConstant.ICDEV = 0;
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "释放串口成功");
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "释放串口失败");
        }
        return jsonObject;
    }

    /**
     * 寻卡
     *
     * @param icdev
     * @param isReset
     * @return
     */
    public static Long findCard(Integer icdev, boolean isReset) {
        //寻卡
        if (isReset) {
            // The reset always uses the shared handle rather than the icdev argument. Reads and
            // writes pass isReset true once per operation and false for the later re-finds.
            RF35dll.INSTANCE.rf_reset(App.DllConstant.ICDEV, 60);
        }
        LongByReference _snr = new LongByReference();
        // The status returned by rf_card is ignored. Callers treat a serial of 0 as no card found,
        // since LongByReference starts at 0.
        RF35dll.INSTANCE.rf_card(icdev, 0, _snr);
        return _snr.getValue();
    }

    /**
     * 读会员卡号，非本店会员卡返回空
     *
     * @return
     */
    public static String cardNumber() {
        Boolean isView = ConfigProperties.cardReaderOpen();
        String cardNum = "";
        // When the reader is switched off in the configuration, no read happens and the empty
        // string is returned without any dialog.
        if (isView) {
            JSONObject cardRead = cardRead();
            logger.info("cardReader:" + cardRead.toJSONString());
            // memberCode has the form "merchantId,cardNumber". For example, "114,1001" under
            // merchant 114 yields "1001", while under merchant 7 it shows the not-this-store
            // dialog and returns the empty string.
            String memberCode = cardRead.getString("memberCode");
            if (Utils.isNotEmpty(memberCode)) {
                String[] split = memberCode.split(",");
                if (Session.getMerchantId().equals(Utils.parseInteger(split[0])) && Utils.isNotEmpty(split[1])) {
                    cardNum = split[1];
                } else {
                    MessageDialog.show("非本店会员卡");
                }
            } else {
                // A missing memberCode means cardRead did not succeed, so its message (such as the
                // unwritten-card message) is shown instead.
                MessageDialog.show(cardRead.getString("message"));
            }
        }
        return cardNum;
    }

    /**
     * 读卡，AES 解密会员卡号和商户ID
     */
    public static JSONObject cardRead(){
        JSONObject jsonObject = new JSONObject();
        // Opens the port lazily in the same way init does, but does not report a success payload.
        if (App.DllConstant.ICDEV <= 0) {
            App.DllConstant.ICDEV = RF35dll.INSTANCE.rf_init(0, 9600);
        }
        if (App.DllConstant.ICDEV > 0) {
            Memory uiSnr = null;
            try {
                // Both buffers are JNA native memory that rf_read_hex fills. Only their first 32
                // bytes are turned back into the hex text of each block.
                uiSnr = new Memory(1024 * 256);
                Memory password = new Memory(1024 * 256);
                //验证旧密码
                int key = 0;
                int auth = 0;
                //寻卡
                Long serial = CardReaderOperation.findCard(App.DllConstant.ICDEV, true);
                System.out.println("卡号：" + serial);
                // A serial of 0 means no card was found. The find-card error is returned without a
                // beep or a halt.
                if (serial != 0) {
                    //默认密码
                    key = RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, 3, "FFFFFFFFFFFF");
                    auth = RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, 3);
                    // The load and authentication statuses are compared with each other instead of
                    // against 0, and the read proceeds when they match.
                    if (key == auth) {
                        //读会员卡号（块12）
                        int st = RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, 12, uiSnr);
                        //读商户ID（块13）
                        int st13 = RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, 13, password);
                        if (st == 0 && st13 == 0) {
                            String readMemberCode = new String(uiSnr.getByteArray(0, 32)).trim();
                            String readPassword = new String(password.getByteArray(0, 32)).trim();
                            // A block 12 made up entirely of zero hex characters counts as a blank
                            // card and is returned with returnCode "fal".
                            if (readMemberCode.equals("00000000000000000000000000000000")) {
                                jsonObject.put("returnCode", "fal");
                                jsonObject.put("message", "还未写卡");
                                RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                            } else {
                                try {
                                    String memberCode = "";
                                    try {
                                        // Decrypts the block-12 hex text. If the plain text has no
                                        // comma, block 12 held only the card number and block 13
                                        // held the merchant ID, as cardWrite stores them, so the
                                        // two are joined: "1001" and "114" give "114,1001". Text
                                        // that already contains a comma is passed through
                                        // unchanged.
                                        memberCode = AesEncryption.desEncryptEcb(readMemberCode, AesEncryption.AES_ECB_KEY);
                                        if (!memberCode.contains(",")) {
                                            String password2 = AesEncryption.desEncryptEcb(readPassword, AesEncryption.AES_ECB_KEY);
                                            memberCode = password2 + "," + memberCode;
                                        }
                                        jsonObject.put("returnCode", "ok");
                                        jsonObject.put("message", "读卡成功");
                                        jsonObject.put("memberCode", memberCode);
                                        RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                                    } catch (Exception e) {
                                        jsonObject.put("returnCode", "error");
                                        jsonObject.put("message", "解密失败，需重新写卡");
                                        RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    jsonObject.put("returnCode", "fal");
                                    jsonObject.put("message", "识别失败，请重新写卡");
                                    RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                                }
                            }
                        } else {
                            jsonObject.put("returnCode", "error");
                            jsonObject.put("message", "读卡失败，请重试");
                            RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                        }
                    } else {
                        CardReaderOperation.findCard(App.DllConstant.ICDEV, false);
                        // The card is found again without a reset before this key is loaded; the
                        // key equals the first 12 hex characters of customize in cardWrite.
                        key = RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, 3, "00796379756e");
                        auth = RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, 3);
                        if (key == auth) {
                            //读会员卡号（块12）
                            int st = RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, 12, uiSnr);
                            //读商户ID（块13）
                            int st13 = RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, 13, password);
                            if (st == 0 && st13 == 0) {
                                String readMemberCode = new String(uiSnr.getByteArray(0, 32)).trim();
                                String readPassword = new String(password.getByteArray(0, 32)).trim();
                                try {
                                    // Uses the same decrypt-and-join step as the default-key
                                    // branch.
                                    String memberCode = AesEncryption.desEncryptEcb(readMemberCode, AesEncryption.AES_ECB_KEY);
                                    if (!memberCode.contains(",")) {
                                        String password2 = AesEncryption.desEncryptEcb(readPassword, AesEncryption.AES_ECB_KEY);
                                        memberCode = password2 + "," + memberCode;
                                    }
                                    jsonObject.put("returnCode", "ok");
                                    jsonObject.put("message", "读卡成功");
                                    jsonObject.put("memberCode", memberCode);
                                    RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                                } catch (Exception e) {
                                    try {
                                        // Second attempt: block 12 goes through
                                        // desEncryptBase64Ecb, and its result becomes memberCode
                                        // directly, without the block-13 merchant ID joined in.
                                        String memberCode = AesEncryption.desEncryptBase64Ecb(readMemberCode, AesEncryption.AES_ECB_KEY);
                                        jsonObject.put("returnCode", "ok");
                                        jsonObject.put("message", "读卡成功");
                                        jsonObject.put("memberCode", memberCode);
                                        RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                                    } catch (Exception e2) {
                                        jsonObject.put("returnCode", "error");
                                        jsonObject.put("message", "解密失败，需重新写卡");
                                        RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                                    }
                                }
                            } else {
                                jsonObject.put("returnCode", "error");
                                jsonObject.put("message", "读卡失败，请重试");
                                RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                            }
                        } else {
                            // Neither key authenticated, so the card is reported as unreadable
                            // with a long beep.
                            jsonObject.put("returnCode", "error");
                            jsonObject.put("message", "再次验证密码失败，请重试");
                            RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                        }
                    }
                    // Runs after every branch that found a card: re-find, load the default key and
                    // authenticate again, then halt. These statuses are ignored and do not change
                    // the result already built.
                    CardReaderOperation.findCard(App.DllConstant.ICDEV, false);
                    key = RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, 3, "FFFFFFFFFFFF");
                    auth = RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, 3);
                    RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);
                } else {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "寻卡失败");
                }
            } catch (Exception e) {
                // Exceptions from native memory or native calls end here. The card is not halted
                // on this path, and the exception's message becomes the message.
                e.printStackTrace();
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", e.getMessage());
            }
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "初始化串口失败");
        }
        return jsonObject;
    }

    /**
     * 卡复位
     *
     * @return
     */
    public static JSONObject reset() {
        // Goes through init so the port is opened if needed, and returns an init failure
        // unchanged. On success it resets with 60, beeps and halts the card, and returns a new ok
        // object without icdev.
        JSONObject init = init();
        String code = init.getString("returnCode");
        if ("ok".equals(code)) {
            RF35dll.INSTANCE.rf_reset(App.DllConstant.ICDEV, 60);
            RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
            RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "卡复位成功");
            return jsonObject;
        } else {
            return init;
        }
    }

    /**
     * 写卡，AES 加密会员卡号(最多15位)和商户ID
     *
     * @param memberCode
     * @return
     */
    public static JSONObject cardWrite(String memberCode,Integer merchantId){
        JSONObject jsonObject = new JSONObject();
        // Card numbers longer than 15 characters are rejected before the reader is touched.
        if (memberCode.length() > 15) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "会员卡号长度不能大于15位");
            return jsonObject;
        }
        String password = null;
        String memberCode15hex = null;
        try {
            // The card number (for block 12) and the merchant ID as text (for block 13) are each
            // AES-encrypted to upper-case hex.
            memberCode15hex =  AesEncryption.encryptEcb(memberCode, AesEncryption.AES_ECB_KEY).toUpperCase();
            password =  AesEncryption.encryptEcb(String.valueOf(merchantId), AesEncryption.AES_ECB_KEY).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //自定义密码
        String customize = "00796379756eff07806900796379756e";
        // 32 hex characters written into block 15 once the default key works. Its first 12
        // characters are the custom key that the fallback branches of cardRead and cardWrite load.
        if (App.DllConstant.ICDEV <= 0) {
            App.DllConstant.ICDEV = RF35dll.INSTANCE.rf_init(0, 9600);
        }
        if (App.DllConstant.ICDEV > 0) {
            //寻卡
            int key = 0;
            int auth = 0;
            // A write always starts with a reset find. A serial of 0 returns at once, without a
            // beep or a halt.
            Long serial = CardReaderOperation.findCard(App.DllConstant.ICDEV, true);
            if (serial == 0) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "寻卡失败");
                return jsonObject;
            }
            //默认密码
            key = RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, 3, "FFFFFFFFFFFF");
            auth = RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, 3);
            if (key == auth) {
                //写入会员卡号，块12
                int cardNumber = RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, 12, memberCode15hex);
                //写入商户ID，读卡时校验是否本店会员卡
                int maf = RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, 13, password);
                // Picks the first write status that differs from key. With key 0, block-12 status
                // 0 and block-13 status 1, st becomes 1 and block 15 is left unwritten; with both
                // writes at 0, st is 0 and block 15 is written.
                int st = key != cardNumber ? cardNumber : maf;
                if (key == st) {
                    st = RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, 15, customize);
                }
                // Success also needs the block-15 write to match key, so a failed key change is
                // reported as a write error even though blocks 12 and 13 were written.
                if (key == st) {
                    jsonObject.put("returnCode", "ok");
                    jsonObject.put("message", "写卡成功");
                    // The date field echoes "merchantId,memberCode", such as "114,1001", which is
                    // the same form cardRead returns.
                    jsonObject.put("date",merchantId+","+memberCode);
                    RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                } else {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "写卡失败，请重试");
                    RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                }
            } else {
                //原密码验证不成功则用自定义密码验证后重新写卡
                CardReaderOperation.findCard(App.DllConstant.ICDEV, false);
                // This branch rewrites only blocks 12 and 13. Block 15 already holds the custom
                // key, so it is not written again.
                key = RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, 3, "00796379756e");
                auth = RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, 3);
                if (key == auth) {
                    //写入会员卡号，块12
                    int cardNumber = RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, 12, memberCode15hex);

                    //写入商户ID，读卡时校验是否本店会员卡
                    int maf = RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, 13, password);
                    // Success requires both writes to return the same status as the key load.
                    if (key == cardNumber && cardNumber == maf) {
                        jsonObject.put("returnCode", "ok");
                        jsonObject.put("message", "写卡成功");
                        jsonObject.put("date",merchantId+","+memberCode);
                        RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                    } else {
                        RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                        jsonObject.put("returnCode", "error");
                        jsonObject.put("message", "写卡失败，请重试");
                    }
                } else {
                    RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 60);
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "再次验证密码失败，请重试");
                }
            }
            // Same closing sequence as in cardRead: re-find, load the default key and
            // authenticate, then halt. These statuses do not affect the result.
            CardReaderOperation.findCard(App.DllConstant.ICDEV, false);
            key = RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, 3, "FFFFFFFFFFFF");
            auth = RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, 3);
            RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "初始化串口失败");
        }
        return jsonObject;
    }


    /**
     * Console test loop. "exit" releases the port but keeps reading input, "close" ends the JVM,
     * "123" reads a card and "reset" resets the reader. Any other line, including "1001" and
     * "1002", is written as a card number for merchant 114. The loop ends when standard input
     * closes.
     */
    public static void main(String[] args) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("输入 '<exit>' 退出程序");
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            if ("exit".equals(line)) {
                exit(App.DllConstant.ICDEV);
            }else if("close".equals(line)){
                System.exit(0);
            }else if("123".equals(line)){
                // The read is queued onto the Swing event thread, so the loop can take the next
                // line before the read finishes.
                SwingUtilities.invokeLater(() -> {
                    JSONObject cardRead = cardRead();
                    logger.info("cardReader:" + cardRead.toJSONString());
                });
            }else if("1001".equals(line)){
                JSONObject jsonObject = CardReaderOperation.cardWrite("1001", 114);
                logger.info("cardWrite:" + jsonObject.toJSONString());
            }else if("1002".equals(line)){
                JSONObject jsonObject = CardReaderOperation.cardWrite("1002", 114);
                logger.info("cardWrite:" + jsonObject.toJSONString());
            }else if("reset".equals(line)){
                JSONObject reset = CardReaderOperation.reset();
                logger.info("reset:" + reset.toJSONString());
            }else{
                JSONObject jsonObject = CardReaderOperation.cardWrite(line, 114);
                logger.info("cardWrite:" + jsonObject.toJSONString());
            }
        }
    }


}
