/*
 * Drives two kinds of contactless card reader to read, write, wipe ("销卡") and reset membership
 * cards, and reports each outcome as a JSONObject with "returnCode" ("ok", "error" or "fal") and
 * "message". The URF path calls CardReaderURF.RF35dll with a device number cached in
 * App.DllConstant.ICDEV, which rf_init opens on demand and exit clears; once a card is found it
 * authenticates the sector with the all-F key, falls back to a second key, then searches again,
 * re-authenticates with the all-F key and halts the card. The R500 path opens a USB handle on each
 * call, resets the reader, detects the card, loads a key the same way, works on blocks 0, 1 and 3
 * of the sector, and closes the handle before each of its result branches returns. A card holds
 * the AES-encrypted member code in the sector's first block and the encrypted merchant id in its
 * second. cardNumber and cardNumberByCaterer choose the reader from configuration and accept a
 * card only when its merchant id matches the session.
 */
package com.nortania.acumen.dll;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.AesEncryption;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读卡器
 *
 */
public class CardReaderOperation {
    private static Logger logger = LoggerFactory.getLogger(CardReaderOperation.class);

    /**
     * <p>初始化串口<p/>
     *
     * @return 结果，成功时包含打开的串口设备号 icdev
     */
    public static JSONObject init() {
        JSONObject jsonObject = new JSONObject();
        // icDev 串口号，范围是：16 USB 接口,1-5 串口1-串口5,100-115 网络地址
        // baudrate 要设置的波特率值。
        Integer icdev = App.DllConstant.ICDEV;
        // The cached device number is reused while it is positive; rf_init runs only when the
        // cache holds zero or less, so repeated calls do not reopen the port.
        if (icdev <= 0) {
            // Opens with port argument 0 at 9600 baud; a positive return is the device number and
            // anything else counts as failure.
            icdev = CardReaderURF.RF35dll.INSTANCE.rf_init(0, 9600);
        }
        if (icdev > 0) {
            // Caching the number here lets cardRead, cardWrite, sellingcard and reset skip their
            // own rf_init.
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
     * <p>释放串口<p/>
     */
    public static JSONObject exit(int icdev) {
        // Releases the given URF device and reports the outcome in the same JSON shape as init.
        JSONObject jsonObject = new JSONObject();
        // icDev 串口号，范围是：16 USB 接口,1-5 串口1-串口5,100-115 网络地址
        int rf_exit = CardReaderURF.RF35dll.INSTANCE.rf_exit(icdev);
        // The cache is cleared only when rf_exit returns 0. After a failed release ICDEV still
        // holds the old number and later calls keep using it, while a cleared cache makes the next
        // card call run rf_init again.
        if (rf_exit == 0) {
            // 初始化为0 未开启 开启之后大于0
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
     * <p>寻卡<p/>
     *
     * @param icdev   串口设备号
     * @param isReset 寻卡前是否先使卡复位
     * @return 卡的序列号
     */
    public static Long findCard(Integer icdev, boolean isReset) {
        // Callers in this class always pass App.DllConstant.ICDEV as icdev, so the reset and the
        // rf_card search below reach the same device.
        if (isReset) {
            // 使卡复位，复位后卡内用户数据的读写将无法进行。
            CardReaderURF.RF35dll.INSTANCE.rf_reset(App.DllConstant.ICDEV, 60);
        }
        // rf_card fills this holder by reference and its own return status is ignored. The holder
        // starts at 0, so callers read a zero serial as "no card answered".
        LongByReference _snr = new LongByReference();
        // 函数名： rf_card
        // 功能：对在寻卡工作区内的具有相同状态的卡进行防冲突检查；若有多张卡，它会从其中随机选取一张进行处理。
        // 函数原型：short _stdcall rf_card (short icDev, unsigned char Mode, unsigned long *snr);
        // 参数定义：
        // Long _snr 卡的序列号
        // short icDev 串口号，范围是：16 USB 接口,1—5 串口1-串口5,100-115 网络地址
        // unsigned char Mode 寻卡状态
        // 0 = IDLE 寻未休眠卡
        // 1 = ALL 寻所有的卡
        // 2= HALT 寻休眠之前已寻到的卡
        // 3=IDLE2 第二遍寻未休眠卡
        // 4=ALL2 第二遍寻所有的卡
        CardReaderURF.RF35dll.INSTANCE.rf_card(icdev, 0, _snr);
        // Mode 0 (IDLE) is used, which per the table above searches only cards that are not
        // asleep.
        return _snr.getValue();
    }


    /**
     * Returns the member number from sector 3. It returns "" when the reader is disabled in
     * configuration, when the read fails, or when the card belongs to another merchant. Each
     * failure is shown to the user through MessageDialog and is not returned.
     */
    public static String cardNumber() {
        // 刷卡
        Boolean isView = ConfigProperties.cardReaderOpen();
        String cardNum = "";
        if (isView) {
            // Model 1 (Utils.ONE) selects the R500 USB reader; any other value, including null,
            // goes to the URF reader.
            Integer readerModel = ConfigProperties.cardReaderModel();

            // Both readers return the same JSON shape with "memberCode" on success, so the
            // handling below does not depend on which one ran.
            JSONObject cardRead=new JSONObject();
            if(Utils.ONE.equals(readerModel)){
                cardRead = cardReadR500(3);//读串口第3扇区数据
            }else{
                cardRead = cardRead(3);//读串口第3扇区数据
            }

            logger.info("cardReader:" + cardRead.toJSONString());
            // A successful read yields "merchantId,memberNumber", e.g. "114,1001". The first part
            // is parsed and compared with Session.getMerchantId(), and the second part becomes the
            // returned card number.
            String memberCode = cardRead.getString("memberCode");
            if (Utils.isNotEmpty(memberCode)) {
                String[] split = memberCode.split(",");
                if (Session.getMerchantId().equals(Utils.parseInteger(split[0])) && Utils.isNotEmpty(split[1])) {
                    cardNum = split[1];
                } else {
                    MessageDialog.show(I18n.t("非本店会员卡"));
                }
            } else {
                // On a failed read the reader's own message is shown, e.g. "还未写卡" for a blank card
                // or "寻卡失败" when no card was found.
                MessageDialog.show(cardRead.getString("message"));
            }
        }
        return cardNum;
    }

    /**
     * Follows the same flow as cardNumber but reads sector 6 and shows a different rejection
     * message, "非本店助餐卡".
     */
    public static String cardNumberByCaterer() {
        // 刷卡
        Boolean isView = ConfigProperties.cardReaderOpen();
        String cardNum = "";
        if (isView) {
            Integer readerModel = ConfigProperties.cardReaderModel();
            JSONObject cardRead=new JSONObject();
            if(Utils.ONE.equals(readerModel)){
                cardRead = cardReadR500(6);//读第6扇区数据
            }else{
                cardRead = cardRead(6);//读第6扇区数据
            }
            // The whole read result is logged, including the decrypted "merchant,member" text on
            // success.
            logger.info("cardNumberByCaterer:" + cardRead.toJSONString());
            String memberCode = cardRead.getString("memberCode");
            if (Utils.isNotEmpty(memberCode)) {
                String[] split = memberCode.split(",");
                if (Session.getMerchantId().equals(Utils.parseInteger(split[0])) && Utils.isNotEmpty(split[1])) {
                    cardNum = split[1];
                } else {
                    MessageDialog.show(I18n.t("非本店助餐卡"));
                }
            } else {
                MessageDialog.show(cardRead.getString("message"));
            }
        }
        return cardNum;
    }

    /**
     * <p>读卡<p/>
     *
     * @return JSONObject
     */
    public static JSONObject cardRead(Integer secnr) {
        // Reads and decrypts the two data blocks of sector secnr. On success the result carries
        // "memberCode". A blank card gives "fal", and decryption, read, authentication or search
        // problems give "error". A short beep marks success and a longer one marks failure.
        JSONObject jsonObject = new JSONObject();

        // Opens the URF device on demand when the cache is empty; the number obtained is then
        // shared with the other URF methods.
        if (App.DllConstant.ICDEV <= 0) {
            App.DllConstant.ICDEV = CardReaderURF.RF35dll.INSTANCE.rf_init(0, 9600);
        }
        if (App.DllConstant.ICDEV > 0) {
            try {
                // These buffers receive the hex text written by rf_read_hex. Only their first 32
                // bytes are used below.
                Pointer memoryMemberCode = new Memory(1024 * 256);// 分配256K
                Pointer memoryMerchantId = new Memory(1024 * 256);// 分配256K
                // secnr 扇区号 0-15

                int rf_load_key_hex = 0;
                int rf_authentication = 0;
                // 寻卡
                Long sequence = findCard(App.DllConstant.ICDEV, true);
                // The serial found by the search is only logged; it is not stored or compared.
                logger.info(I18n.t("卡号：") + sequence);
                // A zero serial means no card answered. In that case nothing is read and the
                // key-restore and halt steps below are skipped as well.
                if (sequence != 0) {
                    // 密码验证
                    rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "FFFFFFFFFFFF");
                    // Key type 0 is loaded with the all-F key. The pair counts as authenticated
                    // when the key load and the authentication return the same status; the note
                    // below gives 0 as the success value.
                    rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                    // rf_authentication=0表示密码校验成功
                    if (rf_load_key_hex == rf_authentication) {
                        // 会员标识
                        int hexMemberCode = CardReaderURF.RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, secnr * 4, memoryMemberCode);
                        // 加密后的商家id
                        int hexMerchantId = CardReaderURF.RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, secnr * 4 + 1, memoryMerchantId);
                        // Block addresses are absolute: sector secnr starts at block secnr*4, so
                        // for sector 3 the member code is block 12 and the merchant id is block
                        // 13. Both reads must return 0 before either value is used.
                        if (hexMemberCode == 0 && hexMerchantId == 0) {
                            String memberCode = new String(memoryMemberCode.getByteArray(0, 32)).trim();
                            String merchantId = new String(memoryMerchantId.getByteArray(0, 32)).trim();
                            // An all-zero member block is what sellingcard leaves on a wiped card,
                            // so it is reported as never written ("fal") and not as a decryption
                            // failure.
                            if (memberCode.equals("00000000000000000000000000000000")) {
                                jsonObject.put("returnCode", "fal");
                                jsonObject.put("message", "还未写卡");
                                CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                            } else {
                                try {
                                    try {
                                        // Decrypts with the shared AES_ECB_KEY. If the decrypted
                                        // member text already contains a comma it is used as it
                                        // is; otherwise the merchant block is decrypted and
                                        // prefixed, so this branch always yields
                                        // "merchant,member".
                                        String desMemberCode = AesEncryption.desEncryptEcb(memberCode, AesEncryption.AES_ECB_KEY);
                                        if (!desMemberCode.contains(",")) {
                                            String desMerchantId = AesEncryption.desEncryptEcb(merchantId, AesEncryption.AES_ECB_KEY);
                                            desMemberCode = desMerchantId + "," + desMemberCode;
                                        }
                                        jsonObject.put("returnCode", "ok");
                                        jsonObject.put("message", "读卡成功");
                                        jsonObject.put("memberCode", desMemberCode);
                                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                                    } catch (Exception e) {
                                        jsonObject.put("returnCode", "error");
                                        jsonObject.put("message", "解密失败，需重新写卡");
                                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    jsonObject.put("returnCode", "fal");
                                    jsonObject.put("message", "识别失败，请重新写卡");
                                    CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                                }

                            }
                        } else {
                            // Either block read returning non-zero gives a retry message and a
                            // long beep.
                            jsonObject.put("returnCode", "error");
                            jsonObject.put("message", "读卡失败，请重试");
                            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                        }
                    } else {
                        // 旧密码不相等换秘钥重新校验一次
                        findCard(App.DllConstant.ICDEV, false);// 重新寻卡
                        // This second attempt runs after the all-F key failed. The card is
                        // searched again without a reset, and then the second key is loaded; that
                        // key is the value cardWrite places at both ends of the last block it
                        // writes.
                        rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "00796379756e");
                        rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                        // The same status comparison as the first attempt decides whether the
                        // second key was accepted.
                        if (rf_load_key_hex == rf_authentication) {
                            // 会员标识
                            int hexMemberCode = CardReaderURF.RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, secnr * 4, memoryMemberCode);
                            // 加密后的商家id
                            int hexMerchantId = CardReaderURF.RF35dll.INSTANCE.rf_read_hex(App.DllConstant.ICDEV, secnr * 4 + 1, memoryMerchantId);
                            // The same absolute blocks are read: secnr*4 and secnr*4+1.
                            if (hexMemberCode == 0 && hexMerchantId == 0) {
                                String memberCode = new String(memoryMemberCode.getByteArray(0, 32)).trim();
                                String merchantId = new String(memoryMerchantId.getByteArray(0, 32)).trim();
                                // This path has no all-zero check, and its fallback differs from
                                // the first path. If desEncryptEcb throws, desEncryptBase64Ecb is
                                // tried on the member block alone, and that result is returned
                                // without a merchant prefix.
                                try {
                                    String desMemberCode = AesEncryption.desEncryptEcb(memberCode, AesEncryption.AES_ECB_KEY);
                                    if (!desMemberCode.contains(",")) {
                                        String desMerchantId = AesEncryption.desEncryptEcb(merchantId, AesEncryption.AES_ECB_KEY);
                                        desMemberCode = desMerchantId + "," + desMemberCode;
                                    }
                                    jsonObject.put("returnCode", "ok");
                                    jsonObject.put("message", "读卡成功");
                                    jsonObject.put("memberCode", desMemberCode);
                                    CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                                } catch (Exception e) {
                                    try {
                                        String desEncryptEcb = AesEncryption.desEncryptBase64Ecb(memberCode, AesEncryption.AES_ECB_KEY);
                                        jsonObject.put("returnCode", "ok");
                                        jsonObject.put("message", "读卡成功");
                                        jsonObject.put("memberCode", desEncryptEcb);
                                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                                    } catch (Exception ee) {
                                        jsonObject.put("returnCode", "error");
                                        jsonObject.put("message", "解密失败，需重新写卡");
                                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                                    }
                                }
                            } else {
                                jsonObject.put("returnCode", "error");
                                jsonObject.put("message", "读卡失败，请重试");
                                CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                            }
                        } else {
                            // Both keys were rejected, so nothing was read from the card.
                            jsonObject.put("returnCode", "error");
                            jsonObject.put("message", "再次验证密码失败，请重试");
                            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                        }
                    }
                    // 恢复初始状态
                    findCard(App.DllConstant.ICDEV, false);// 重新寻卡
                    // These steps run after every outcome once a card has been found: the card is
                    // searched again, the all-F key is loaded and authenticated, and the statuses
                    // are overwritten without being read. The rf_halt call then ends the card
                    // session.
                    rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "FFFFFFFFFFFF");
                    rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                    // 中断当前卡在感应区域总的操作，使卡进入HALT状态。关闭天线，使所有卡处于休眠状态
                    CardReaderURF.RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);
                } else {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "寻卡失败");
                }
            } catch (Exception e) {
                // Exceptions from memory allocation or the native calls end here, and the
                // exception message is returned as the error text.
                e.printStackTrace();
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", e.getMessage());
            }
        } else {
            // Reached when rf_init returned zero or less. ICDEV keeps that value, so the next URF
            // call tries rf_init again.
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "初始化串口失败");
        }
        return jsonObject;
    }

    /**
     * 复位卡
     */
    public static JSONObject reset() {
        // Goes through init so that an already-open device is reused. If init fails, its own error
        // JSON is returned unchanged.
        JSONObject init = init();
        String code = init.getString("returnCode");
        if ("ok".equals(code)) {
            // 使卡复位，复位后卡内用户数据的读写将无法进行。
            CardReaderURF.RF35dll.INSTANCE.rf_reset(App.DllConstant.ICDEV, 60);
            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
            CardReaderURF.RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);// 关闭天线
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "卡复位成功");
            // A new JSON is returned, so the "icdev" value from init's result is not passed on.
            return jsonObject;
        }
        return init;
    }

    /**
     * <p>写卡<p/>
     *
     * @return JSONObject
     */
    public static JSONObject cardWrite(Integer secnr, String memberCode, Integer merchantId) {
        JSONObject jsonObject = new JSONObject();

        // The member code is limited to 15 characters before encryption, because the encrypted hex
        // is written into a single block. A null memberCode throws here, before any device access.
        if (memberCode.length() > 15) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "编号长度不能大于15位");
            return jsonObject;
        }

        String hexMemberCode = null;
        String hexMerchantId = null;
        try {
            // Both values are encrypted and converted to upper-case hex before the device is used,
            // so an encryption failure returns "加密失败" without opening the port.
            hexMemberCode = AesEncryption.encryptEcb(memberCode, AesEncryption.AES_ECB_KEY).toUpperCase();
            hexMerchantId = AesEncryption.encryptEcb(String.valueOf(merchantId), AesEncryption.AES_ECB_KEY).toUpperCase();
        } catch (Exception e) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "加密失败");
            return jsonObject;
        }
        // 00796379756e-ff078069-00796379756e
        String password = "00796379756eff07806900796379756e";

        // Opens the URF device on demand, the same way as cardRead.
        if (App.DllConstant.ICDEV <= 0) {
            App.DllConstant.ICDEV = CardReaderURF.RF35dll.INSTANCE.rf_init(0, 9600);
        }
        if (App.DllConstant.ICDEV > 0) {
            int rf_load_key_hex = 0;
            int rf_authentication = 0;
            // 寻卡
            Long sequence = findCard(App.DllConstant.ICDEV, true);
            // With no card (serial 0), nothing is written and the restore and halt steps are
            // skipped.
            if (sequence != 0) {
                // 密码验证
                rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "FFFFFFFFFFFF");
                // The all-F key is tried first; if it is accepted, the card has not been keyed by
                // this method yet.
                rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                // rf_authentication=0表示密码校验成功
                if (rf_load_key_hex == rf_authentication) {
                    // On a card that accepts the all-F key, the member code goes to block secnr*4
                    // and the merchant id to block secnr*4+1 (blocks 12 and 13 for sector 3).
                    int cardNumberWriteMemberCode = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, secnr * 4, hexMemberCode);
                    int cardNumberWriteMerchantId = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, secnr * 4 + 1, hexMerchantId);
                    // Folds the two write statuses into one. If the member write differs from the
                    // key-load status, that status is kept and fails the check below; otherwise
                    // the merchant write decides. Example: load 0, member 0, merchant 0 gives 0,
                    // and the last block is written next. Load 0, member 1 gives 1, and nothing
                    // further is written.
                    int newPassword = rf_load_key_hex != cardNumberWriteMemberCode ? cardNumberWriteMemberCode : cardNumberWriteMerchantId;
                    if (rf_load_key_hex == newPassword) {
                        // Block (secnr+1)*4-1 is the sector's last block (15 for sector 3).
                        // Writing the password string there replaces the all-F key, so later reads
                        // of this card take the second-key path. The status of this write becomes
                        // the final success test.
                        newPassword = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, (secnr + 1) * 4 - 1, password);
                    }
                    if (rf_load_key_hex == newPassword) {
                        jsonObject.put("returnCode", "ok");
                        jsonObject.put("message", "写卡成功");
                        // The result key here is "date", not "memberCode". It carries the
                        // plaintext "merchantId,memberCode", e.g. "114,1001".
                        jsonObject.put("date", merchantId + "," + memberCode);
                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                    } else {
                        jsonObject.put("returnCode", "error");
                        jsonObject.put("message", "写卡失败，请重试");
                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                    }
                } else {
                    // 旧密码不相等换秘钥重新校验一次
                    findCard(App.DllConstant.ICDEV, false);// 重新寻卡
                    // The card already rejects the all-F key, so after a fresh search the second
                    // key is tried. On success only the two data blocks are rewritten, and the
                    // last block stays as it is.
                    rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "00796379756e");
                    rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                    if (rf_load_key_hex == rf_authentication) {
                        int cardNumberWriteMemberCode = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, secnr * 4, hexMemberCode);
                        int cardNumberWriteMerchantId = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, secnr * 4 + 1, hexMerchantId);
                        // Success requires both data writes to return the same status as the key
                        // load.
                        if (rf_load_key_hex == cardNumberWriteMemberCode && cardNumberWriteMemberCode == cardNumberWriteMerchantId) {
                            jsonObject.put("returnCode", "ok");
                            jsonObject.put("message", "写卡成功");
                            jsonObject.put("date", merchantId + "," + memberCode);
                            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                        } else {
                            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                            jsonObject.put("returnCode", "error");
                            jsonObject.put("message", "写卡失败，请重试");
                        }
                    } else {
                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                        jsonObject.put("returnCode", "error");
                        jsonObject.put("message", "再次验证密码失败，请重试");
                    }
                }
                // 恢复初始化设置
                findCard(App.DllConstant.ICDEV, false);// 重新寻卡
                // Runs the same restore steps as cardRead: search, load and authenticate the all-F
                // key with the results discarded, then halt the card.
                rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "FFFFFFFFFFFF");
                rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                // 中断当前卡在感应区域总的操作，使卡进入HALT状态。关闭天线，使所有卡处于休眠状态
                CardReaderURF.RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);
            } else {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "寻卡失败");
            }
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "初始化串口失败");
        }
        return jsonObject;
    }

    /**
     * <p>销卡<p/>
     *
     * @return JSONObject
     */
    public static JSONObject sellingcard(Integer secnr) {
        JSONObject jsonObject = new JSONObject();
        // This is the value written back to the last block when wiping: the all-F key at both ends
        // with the same middle bytes cardWrite uses. A wiped card therefore authenticates with the
        // all-F key again, and this method then treats it as new.
        String password = "FFFFFFFFFFFFff078069FFFFFFFFFFFF";
        if (App.DllConstant.ICDEV <= 0) {
            App.DllConstant.ICDEV = CardReaderURF.RF35dll.INSTANCE.rf_init(0, 9600);
        }
        if (App.DllConstant.ICDEV > 0) {
            int rf_load_key_hex = 0;
            int rf_authentication = 0;
            // 寻卡
            Long sequence = findCard(App.DllConstant.ICDEV, true);
            if (sequence != 0) {
                // 密码验证
                rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "FFFFFFFFFFFF");
                rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                // rf_authentication=0表示密码校验成功
                if (rf_load_key_hex == rf_authentication) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "为新卡无需销卡");
                    CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                } else {
                    // 旧密码不相等换秘钥重新校验一次
                    findCard(App.DllConstant.ICDEV, false);// 重新寻卡
                    // A fresh search is followed by the second key, the one cardWrite installs.
                    rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "00796379756e");
                    rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                    if (rf_load_key_hex == rf_authentication) {
                        // Both data blocks are zeroed first (blocks 12 and 13 for sector 3). An
                        // all-zero member block is what cardRead later reports as "还未写卡".
                        int clearMemberCode = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, secnr * 4, "00000000000000000000000000000000");
                        int clearMerchantId = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, secnr * 4 + 1, "00000000000000000000000000000000");
                        // Uses the same status folding as cardWrite: the first zeroing write whose
                        // status differs from the key load decides the result. Only when both
                        // match is the last block rewritten with the all-F value.
                        int restorePassword = rf_load_key_hex != clearMemberCode ? clearMemberCode : clearMerchantId;
                        if (rf_load_key_hex == restorePassword) {
                            // 写回控制块，恢复初始密钥
                            restorePassword = CardReaderURF.RF35dll.INSTANCE.rf_write_hex(App.DllConstant.ICDEV, (secnr + 1) * 4 - 1, password);
                        }
                        if (rf_load_key_hex == restorePassword) {
                            jsonObject.put("returnCode", "ok");
                            jsonObject.put("message", "销卡成功");
                            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 10);
                        } else {
                            jsonObject.put("returnCode", "error");
                            jsonObject.put("message", "销卡失败，请重试");
                            CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                        }
                    } else {
                        CardReaderURF.RF35dll.INSTANCE.rf_beep(App.DllConstant.ICDEV, 5 * 12);
                        jsonObject.put("returnCode", "error");
                        jsonObject.put("message", "再次验证密码失败，请重试");
                    }
                }
                // 恢复初始化设置
                findCard(App.DllConstant.ICDEV, false);// 重新寻卡
                // Runs the same restore steps as cardRead and cardWrite; the statuses are
                // discarded and rf_halt ends the session.
                rf_load_key_hex = CardReaderURF.RF35dll.INSTANCE.rf_load_key_hex(App.DllConstant.ICDEV, 0, secnr, "FFFFFFFFFFFF");
                rf_authentication = CardReaderURF.RF35dll.INSTANCE.rf_authentication(App.DllConstant.ICDEV, 0, secnr);
                // 中断当前卡在感应区域总的操作，使卡进入HALT状态。关闭天线，使所有卡处于休眠状态
                CardReaderURF.RF35dll.INSTANCE.rf_halt(App.DllConstant.ICDEV);
            } else {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "寻卡失败");
            }
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "初始化串口失败");
        }
        return jsonObject;
    }

    /**
     * R500 读卡器 读卡
     *
     * @param secnr 扇区号
     * @return JSONObject
     */
    public static JSONObject cardReadR500(Integer secnr) {
        // Reads sector secnr through the R500 reader and returns the same JSON shape as cardRead.
        // Failure messages include the reader's numeric error code. There is no beep and no all-F
        // restore step; the handle is simply closed.
        JSONObject jsonObject = new JSONObject();
        try {
            //连接RW设备
            R500UsbDll.R500Usb r500 = R500UsbDll.R500Usb.INSTANCE;
            //定义变量及初始化为指定值
            PointerByReference handleRef = new PointerByReference();
            // The handle slot is preset to -1 before R500_USB_OpenRU fills it. The real handle is
            // taken from handleRef only after a 0 result.
            Pointer pointer = new Pointer(-1);
            handleRef.setValue(pointer);
            //打开设备
            int result = r500.R500_USB_OpenRU(handleRef);
            if (result == 0) {
                Pointer handle = handleRef.getValue();
                System.out.println("设备打开成功" + result);

                // 复位读卡器并读取版本号
                byte[] version = new byte[20];
                // Each R500 method resets the reader right after opening it. A non-zero result
                // closes the handle and returns; the 20-byte version buffer is only printed.
                result = r500.R500_USB_Reset(handle, version);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "复位读卡器失败，错误码: " + result);
                    System.out.println("设备通讯故障，错误码：" + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                System.out.println("版本号：" + bytesToHex(version));

                // 1. 寻卡
                result = r500.R500_USB_S50DetectCard(handle);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "寻卡失败，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                // 2. 防碰撞取系列号
                byte[] cardId = new byte[4];
                // A failure to read the 4-byte card id is only printed, and the read continues.
                result = r500.R500_USB_S50GetCardID(handle, cardId);
                if (result == 0) {
                    System.out.println("卡号: " + Utils.printHexString(cardId));
                } else {
                    System.out.println("序列号 ，错误码: " + result);
                }
                // 3. 装入初始扇区秘钥并进行校验
                result = r500.R500_USB_S50LoadSecKey(handle, secnr.byteValue(), (byte) 0x30, Utils.hexToByteArr("FFFFFFFFFFFF"));
                if (result != 0) {
                    System.out.println(I18n.t("密码：") + bytesToHex(Utils.hexToByteArr("00796379756e")));
                    result = r500.R500_USB_S50LoadSecKey(handle, secnr.byteValue(), (byte) 0x30, Utils.hexToByteArr("00796379756e"));
                    if (result != 0) {
                        jsonObject.put("returnCode", "error");
                        jsonObject.put("message", "密码校验失败，错误码: " + result);
                        r500.R500_USB_CloseRU(handleRef);
                        return jsonObject;
                    }
                    System.out.println("定义密码校验成功");
                } else {
                    System.out.println("初始密码校验成功");
                }

                // 4. 读取数据
                byte[] blockData1 = new byte[16];
                byte[] blockData2 = new byte[16];
                // The sector is passed separately to ReadBlock, so these are offsets 0 and 1
                // within it, where the URF path uses the absolute numbers secnr*4 and secnr*4+1.
                byte blockAddr1 = 0; // 第一个block
                byte blockAddr2 = 1; // 第二个block
                result = r500.R500_USB_S50ReadBlock(handle, secnr.byteValue(), blockAddr1, blockData1);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "数据读取失败，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                // The second block is read only after the first one succeeded; each failure closes
                // the handle and returns.
                result = r500.R500_USB_S50ReadBlock(handle, secnr.byteValue(), blockAddr2, blockData2);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "数据读取失败，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                System.out.println("扇区：" + secnr + " 块：" + blockAddr1 + "数据：" + Utils.printHexString(blockData1));
                System.out.println("扇区：" + secnr + " 块：" + blockAddr2 + "数据：" + Utils.printHexString(blockData2));

                // printHexString output is stripped of spaces so the 16 bytes become 32 hex
                // characters, the form the zero check and the decryption below expect.
                String memberCode = Utils.printHexString(blockData1).replaceAll(" ", "");
                String merchantId = Utils.printHexString(blockData2).replaceAll(" ", "");
                System.out.println("memberCode：" + memberCode);
                System.out.println("merchantId：" + merchantId);
                // An all-zero member block means the card is blank: the handle is closed and "fal"
                // is returned.
                if (memberCode.equals("00000000000000000000000000000000")) {
                    jsonObject.put("returnCode", "fal");
                    jsonObject.put("message", "还未写卡");
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                String desMemberCode;
                try {
                    // Uses the same decryption and merchant prefixing as cardRead's first path.
                    // There is no Base64 fallback here: a decryption exception closes the handle
                    // and is rethrown, and the outer catch turns it into an "error" result
                    // carrying the exception message.
                    desMemberCode = AesEncryption.desEncryptEcb(memberCode, AesEncryption.AES_ECB_KEY);
                    if (!desMemberCode.contains(",")) {
                        String desMerchantId = AesEncryption.desEncryptEcb(merchantId, AesEncryption.AES_ECB_KEY);
                        desMemberCode = desMerchantId + "," + desMemberCode;
                    }
                } catch (Exception e) {
                    r500.R500_USB_CloseRU(handleRef);
                    throw e;
                }
                System.out.println("desMemberCode：" + desMemberCode);

                jsonObject.put("returnCode", "ok");
                jsonObject.put("message", "读卡成功");
                jsonObject.put("memberCode", desMemberCode);
                r500.R500_USB_CloseRU(handleRef);
            } else {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "设备打开失败，错误码: " + result);
            }
        } catch (Exception e) {
            // Any exception from the R500 calls or from decryption ends here with its message as
            // the error text.
            e.printStackTrace();
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", e.getMessage());
        }
        return jsonObject;
    }
    /**
     * <p>R500 读卡器 写卡<p/>
     *
     * @return JSONObject
     */
    public static JSONObject cardWriteR500(Integer secnr, String memberCode, Integer merchantId) {
        // Writes the encrypted member code and merchant id through the R500 reader and installs
        // the second key. This method has no try/catch, so exceptions from the native or
        // conversion calls reach the caller.
        JSONObject jsonObject = new JSONObject();
        // Applies the same 15-character limit and encrypt-first order as cardWrite, so bad input
        // never opens the device.
        if (memberCode.length() > 15) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "编号长度不能大于15位");
            return jsonObject;
        }
        String hexMemberCode = null;
        String hexMerchantId = null;
        try {
            hexMemberCode = AesEncryption.encryptEcb(memberCode, AesEncryption.AES_ECB_KEY).toUpperCase();
            hexMerchantId = AesEncryption.encryptEcb(String.valueOf(merchantId), AesEncryption.AES_ECB_KEY).toUpperCase();
        } catch (Exception e) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "加密失败");
            return jsonObject;
        }
        System.out.println("hexMemberCode：" + hexMemberCode);
        System.out.println("hexMerchantId：" + hexMerchantId);


        //连接RW设备
        R500UsbDll.R500Usb r500 = R500UsbDll.R500Usb.INSTANCE;
        //定义变量及初始化为指定值
        PointerByReference handleRef = new PointerByReference();
        // The handle slot is preset to -1, and the real handle is read only after a successful
        // open.
        Pointer pointer = new Pointer(-1);
        handleRef.setValue(pointer);
        //打开设备
        int result = r500.R500_USB_OpenRU(handleRef);
        if (result == 0) {
            Pointer handle = handleRef.getValue();
            System.out.println("设备打开成功" + result);

            // 复位读卡器并读取版本号
            byte[] version = new byte[20];
            result = r500.R500_USB_Reset(handle, version);
            if (result != 0) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "复位读卡器失败，错误码: " + result);
                System.out.println("设备通讯故障，错误码：" + result);
                r500.R500_USB_CloseRU(handleRef);
                return jsonObject;
            }
            System.out.println("版本号：" + bytesToHex(version));

            // 1. 寻卡
            result = r500.R500_USB_S50DetectCard(handle);
            if (result != 0) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "寻卡失败，错误码: " + result);
                r500.R500_USB_CloseRU(handleRef);
                return jsonObject;
            }
            // 2. 防碰撞取系列号
            byte[] cardId = new byte[4];
            result = r500.R500_USB_S50GetCardID(handle, cardId);
            if (result == 0) {
                System.out.println("卡号: " + Utils.printHexString(cardId));
            } else {
                System.out.println("序列号 ，错误码: " + result);
            }
            // 3. 装入初始扇区秘钥并进行校验
            result = r500.R500_USB_S50LoadSecKey(handle, secnr.byteValue(), (byte) 0x30, Utils.hexToByteArr("FFFFFFFFFFFF"));
            if (result != 0) {
                result = r500.R500_USB_S50LoadSecKey(handle, secnr.byteValue(), (byte) 0x30, Utils.hexToByteArr("00796379756e"));
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "密码校验失败，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                System.out.println("定义密码校验成功");
            } else {
                System.out.println("初始密码校验成功");
            }
            // 4. 写入数据
            byte blockAddr1 = 0; // 第一个block
            byte blockAddr2 = 1; // 第二个block
            System.out.println("扇区：" + secnr + " 块：" + blockAddr1 + "数据：" + bytesToHex(Utils.hexToByteArr(hexMemberCode)));
            System.out.println("扇区：" + secnr + " 块：" + blockAddr2 + "数据：" + hexMerchantId);
            // hexToByteArr turns the 32 hex characters into the 16 bytes of the block: the member
            // code goes to offset 0 and the merchant id to offset 1. Each failed write closes the
            // handle and returns.
            result = r500.R500_USB_S50WriteBlock(handle, secnr.byteValue(), blockAddr1, Utils.hexToByteArr(hexMemberCode));
            if (result != 0) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "写卡失败，请重试，错误码: " + result);
                r500.R500_USB_CloseRU(handleRef);
                return jsonObject;
            }
            result = r500.R500_USB_S50WriteBlock(handle, secnr.byteValue(), blockAddr2, Utils.hexToByteArr(hexMerchantId));
            if (result != 0) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "写卡失败，请重试，错误码: " + result);
                r500.R500_USB_CloseRU(handleRef);
                return jsonObject;
            }
            // Offset 3 is the sector's last block. Writing the password string here installs the
            // second key, the same value cardWrite uses, and it is written even when the card
            // already carried that key.
            byte blockAddr3 = 3; //第四个block
            String password = "00796379756eff07806900796379756e";//00796379756e-ff078069-00796379756e
            result = r500.R500_USB_S50WriteBlock(handle, secnr.byteValue(), blockAddr3, Utils.hexToByteArr(password));
            if (result != 0) {
                System.out.println("密码填入失败，错误码:" + result);
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "写卡失败，请重试，错误码: " + result);
                r500.R500_USB_CloseRU(handleRef);
                return jsonObject;
            }
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "写卡成功");
            // As in cardWrite, the result key is "date" with the plaintext
            // "merchantId,memberCode".
            jsonObject.put("date", merchantId + "," + memberCode);
            r500.R500_USB_CloseRU(handleRef);
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "设备打开失败" + result);
        }

        return jsonObject;
    }


    /**
     * <p>R500 读卡器 销卡<p/>
     *
     * @return JSONObject
     */
    public static JSONObject sellingcardR500(Integer secnr) {
        // Wipes sector secnr through the R500 reader. Unlike sellingcard, a card that accepts the
        // all-F key is not rejected; whether it is blank is decided by the content of block 0
        // instead.
        JSONObject jsonObject = new JSONObject();
        try {
            //连接RW设备
            R500UsbDll.R500Usb r500 = R500UsbDll.R500Usb.INSTANCE;
            //定义变量及初始化为指定值
            PointerByReference handleRef = new PointerByReference();
            Pointer pointer = new Pointer(-1);
            handleRef.setValue(pointer);
            //打开设备
            int result = r500.R500_USB_OpenRU(handleRef);
            if (result == 0) {
                Pointer handle = handleRef.getValue();
                System.out.println("设备打开成功" + result);

                // 复位读卡器并读取版本号
                byte[] version = new byte[20];
                result = r500.R500_USB_Reset(handle, version);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "复位读卡器失败，错误码: " + result);
                    System.out.println("设备通讯故障，错误码：" + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                System.out.println("版本号: " + Utils.printHexString(version));

                // 1. 寻卡
                result = r500.R500_USB_S50DetectCard(handle);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "寻卡失败，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                // 2. 防碰撞取系列号
                byte[] cardId = new byte[4];
                result = r500.R500_USB_S50GetCardID(handle, cardId);
                if (result == 0) {
                    System.out.println("卡号: " + Utils.printHexString(cardId));
                } else {
                    System.out.println("读卡序列号 ，错误码: " + result);
                }
                // 3. 装入初始扇区秘钥并进行校验
                result = r500.R500_USB_S50LoadSecKey(handle, secnr.byteValue(), (byte) 0x30, Utils.hexToByteArr("FFFFFFFFFFFF"));
                if (result != 0) {
                    // The second key is tried after the all-F key fails; if both fail, the handle
                    // is closed and the error code is returned.
                    result = r500.R500_USB_S50LoadSecKey(handle, secnr.byteValue(), (byte) 0x30, Utils.hexToByteArr("00796379756e"));
                    if (result != 0) {
                        jsonObject.put("returnCode", "error");
                        jsonObject.put("message", "密码校验失败，错误码: " + result);
                        r500.R500_USB_CloseRU(handleRef);

                        return jsonObject;
                    }
                    System.out.println("定义密码校验成功");
                } else {
                    System.out.println("初始密码校验成功");
                }
                // 4. 读取数据
                byte[] blockData1 = new byte[16];
                byte[] blockData2 = new byte[16];
                byte blockAddr1 = 0; // 第一个block
                byte blockAddr2 = 1; // 第二个block
                // Only offset 0 is read, because the member block alone decides whether there is
                // anything to wipe.
                result = r500.R500_USB_S50ReadBlock(handle, secnr.byteValue(), blockAddr1, blockData1);
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "数据读取失败，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);

                    return jsonObject;
                }
                System.out.println("扇区：" + secnr + " 块：" + blockAddr1 + "数据：" + Utils.printHexString(blockData1));
                String memberCode = Utils.printHexString(blockData1).replaceAll(" ", "");
                System.out.println("memberCode:"+memberCode);
                // An all-zero member block returns "fal" without writing anything.
                if (memberCode.equals("00000000000000000000000000000000")) {
                    jsonObject.put("returnCode", "fal");
                    jsonObject.put("message", "还未写卡，无需销卡");
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                // Block 1 is cleared only if clearing block 0 succeeded. Either failure leaves
                // result non-zero, and the error is reported before the last block is touched.
                result = r500.R500_USB_S50WriteBlock(handle, secnr.byteValue(), blockAddr1, Utils.hexToByteArr("00000000000000000000000000000000"));
                if (result == 0) {
                    result = r500.R500_USB_S50WriteBlock(handle, secnr.byteValue(), blockAddr2, Utils.hexToByteArr("00000000000000000000000000000000"));
                }
                if (result != 0) {
                    System.out.println("初始化数据填入失败，错误码:" + result);
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "初始化数据写入失败，请重试，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);
                    return jsonObject;
                }
                byte blockAddr3 = 3; //第四个block
                String password = "FFFFFFFFFFFFff078069FFFFFFFFFFFF";
                // Writes the all-F value into offset 3, so the card again authenticates with the
                // all-F key and reads as blank.
                result = r500.R500_USB_S50WriteBlock(handle, secnr.byteValue(), blockAddr3, Utils.hexToByteArr(password));
                if (result != 0) {
                    jsonObject.put("returnCode", "error");
                    jsonObject.put("message", "初始化密码写入失败，请重试，错误码: " + result);
                    r500.R500_USB_CloseRU(handleRef);

                    return jsonObject;
                }
                System.out.println("密码写入成功");
                jsonObject.put("returnCode", "ok");
                jsonObject.put("message", "销卡成功");
                r500.R500_USB_CloseRU(handleRef);
            } else {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "设备打开失败" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Only opens, resets and closes the R500 reader. Unlike reset on the URF path, no card command
     * is sent.
     */
    public static JSONObject resetR500() {
        JSONObject jsonObject = new JSONObject();
        //连接RW设备
        R500UsbDll.R500Usb r500 = R500UsbDll.R500Usb.INSTANCE;
        //定义变量及初始化为指定值
        PointerByReference handleRef = new PointerByReference();
        Pointer pointer = new Pointer(-1);
        handleRef.setValue(pointer);
        //打开设备
        int result = r500.R500_USB_OpenRU(handleRef);
        if (result == 0) {
            Pointer handle = handleRef.getValue();
            System.out.println("设备打开成功" + result);
            // 复位读卡器并读取版本号
            byte[] version = new byte[20];
            result = r500.R500_USB_Reset(handle, version);
            if (result != 0) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "复位读卡器失败，错误码: " + result);
                System.out.println("设备通讯故障，错误码：" + result);
                r500.R500_USB_CloseRU(handleRef);
                return jsonObject;
            }
            System.out.println("版本号: " + Utils.printHexString(version));
            jsonObject.put("returnCode", "ok");
            jsonObject.put("message", "复位成功");
            r500.R500_USB_CloseRU(handleRef);
        } else {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "设备打开失败" + result);
        }
        return jsonObject;
    }

// 十六进制打印
    private static String bytesToHex(byte[] bytes) {
        // Each byte becomes two upper-case hex digits followed by a space; for example {0x0A,
        // (byte) 0xFF} gives "0A FF ", including the trailing space. %X prints a negative byte by
        // its unsigned value.
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }

    /**
     * Console loop that reads lines from standard input until end of input and maps fixed commands
     * to the URF operations on sector 3 with merchant id 114.
     */
    public static void main(String[] args) throws Exception {
        // 打印提示信息给用户
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        System.out.println("输入 '<exit>' 退出程序");
        while ((line = reader.readLine()) != null) {
            if (("exit").equals(line)) {
                // "exit" only releases the URF device and the loop keeps reading. Because ICDEV
                // goes back to 0 on success, the next card command reopens the device.
                exit(App.DllConstant.ICDEV);
            } else if (("close").equals(line)) {
                System.exit(0);
            } else if (("123").equals(line)) {
                // The read is queued onto the Swing event thread, so its log line can appear after
                // later input has been handled. The write commands below run on the reading
                // thread.
                SwingUtilities.invokeLater(() -> {
                    JSONObject cardRead = cardRead(3);
                    logger.info("cardReader:" + cardRead.toJSONString());
                });
            } else if (("1001").equals(line)) {
                // Writes member code "1001" for merchant 114. The result is logged under the
                // "date" key on success.
                JSONObject jsonObject = cardWrite(3, "1001", 114);
                logger.info("cardWrite:" + jsonObject.toJSONString());
            } else if (("1002").equals(line)) {
                JSONObject jsonObject = cardWrite(3, "1002", 114);
                logger.info("cardWrite:" + jsonObject.toJSONString());

            } else if (("reset").equals(line)) {
                // Calls the URF reset, which opens the device first if needed.
                JSONObject reset = reset();
                logger.info("reset:" + reset.toJSONString());
            } else {
                // Any other line, including an empty one, is written as the member code for
                // merchant 114 on sector 3. Lines longer than 15 characters are rejected by
                // cardWrite.
                JSONObject jsonObject = cardWrite(3, line, 114);
                logger.info("cardWrite:" + jsonObject.toJSONString());
            }
        }
    }

}
