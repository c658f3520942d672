/*
 * Drives a face-payment checkout through a native face service reached by JNA, where each command
 * is a JSON request naming a cmd and each reply is a JSON string. facePay converts the fee from
 * cents and reuses the face authorization cached in the static saveJson until 120 s before it
 * expires. Otherwise it first initializes the service, fetches raw data and exchanges it for
 * authorization through one of two back ends chosen by the store's scan-pay setting. It then asks
 * the native service for a face code, charges it through the same back end, and in the background
 * reports the result and releases the service. stopWxPayFace reads the same cache, while
 * startFacePayService and downloadInstall launch or fetch the local service and its installer
 * files.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dll.WXFacePose;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 刷脸支付信息
 */
public class FacePoseUtils {

    private static Logger log = LoggerFactory.getLogger(FacePoseUtils.class);
    /**
     * SUCCESS and ERROR are the status strings compared against native replies and written into
     * return_code of every result built here.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String SUCCESS_CODE = "01";
    public static final String ERROR_CODE = "02";
    /**
     * Keys of the result objects these methods return; facePay also puts the back end's payment
     * reply under data.
     */
    public static final String RETURN_CODE = "return_code";
    public static final String RESULT_CODE = "result_code";
    public static final String RETURN_MSG = "return_msg";
    public static final String RETURN_DATA = "data";

    /**
     * Process-wide cache of the last face authorization: saveTime in epoch seconds, expiresIn as
     * reported by the back end, and faceInfo holding the back-end reply. facePay creates it
     * lazily, and stopWxPayFace sees null until facePay has run once.
     */
    private static JSONObject saveJson;//保存数据
    /**
     * Margin in seconds: the cached authorization is refreshed this long before its reported
     * expiry.
     */
    private static long ADVANCE_TIME = 120L;//提前时间 单位秒

    /**
     * Runs a whole face payment for totalFee in cents and returns return_code SUCCESS or ERROR
     * with return_msg. Failures of each step are reported in the returned object rather than
     * thrown.
     */
    public static JSONObject facePay(String totalFee, String orderBody) {
        JSONObject jsonObject = new JSONObject();
        SaoBeiPayService service = new SaoBeiPayService();
        if (saveJson == null) {
            saveJson = new JSONObject();
        }
        //totalFee金额整数，分为单位
        String payAmount = new BigDecimal(totalFee).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).toString();
        // The scan-pay setting picks the back end: 5 routes through SuixingPayUtils, and any other
        // value, null included, through SaoBeiPayService.
        Integer payConfig = Session.getStoreSetting().getScanPay();
        Long oldSaveTime = saveJson.getLong("saveTime");
        Long oldExpiresIn = saveJson.getLong("expiresIn");
        long nowTime = System.currentTimeMillis() / 1000;
        // Refreshes when nothing is cached or the margin before expiry is reached. With saveTime
        // 1000 and expiresIn 7200, a call at 8320 or later refreshes and one at 8319 reuses the
        // cache.
        if (oldSaveTime == null || (nowTime - oldSaveTime - oldExpiresIn - ADVANCE_TIME) >= 0) {
            // The refresh runs in order: init the native service, read its raw data, then trade
            // the raw data with the back end for authorization. Any failure returns ERROR with
            // that step's message and leaves the cache unchanged.
            jsonObject = initWxPayFace();

            try {
                // Waits 200 ms after initialization before asking for raw data; an interrupt is
                // only printed and the flow goes on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String returnCode = jsonObject.getString(RETURN_CODE);
            String returnMsg = jsonObject.getString(RETURN_MSG);
            if (!SUCCESS.equals(returnCode) || !SUCCESS.equals(returnMsg)) {
                jsonObject.clear();
                jsonObject.put(RETURN_CODE, ERROR);
                jsonObject.put(RETURN_MSG, returnMsg);
                return jsonObject;
            }

            jsonObject = getWxPayFaceRawData();
            returnCode = jsonObject.getString(RETURN_CODE);
            returnMsg = jsonObject.getString(RETURN_MSG);
            if (!SUCCESS.equals(returnCode) || !SUCCESS.equals(returnMsg)) {
                jsonObject.clear();
                jsonObject.put(RETURN_CODE, ERROR);
                jsonObject.put(RETURN_MSG, returnMsg);
                return jsonObject;
            }
            String rawData = jsonObject.getString("rawdata");
            if (Integer.valueOf(5).equals(payConfig)) {
                // Authorization call for setting 5: amount and raw data only, no face code or
                // trade number. Both the outer code and respData.bizCode must be 0000.
                JSONObject payExecute = SuixingPayUtils.payExecute(payAmount, null, null, Integer.valueOf(5), rawData, 3);
                String code = payExecute.getString("code");
                String msg = payExecute.getString("msg");
                String mno = payExecute.getString("mno");
                if ("0000".equals(code)) {
                    JSONObject respData = payExecute.getJSONObject("respData");
                    String bizCode = respData.getString("bizCode");
                    String bizMsg = respData.getString("bizMsg");
                    if ("0000".equals(bizCode)) {
                        String expireTime = respData.getString("expireTime");
                        // mno is added to respData before caching because the later steps and
                        // stopWxPayFace read authInfo, subMchId, subAppId and mno from it;
                        // expireTime becomes the cached lifetime.
                        respData.put("mno", mno);
                        saveJson.put("saveTime", nowTime);
                        saveJson.put("faceInfo", respData);
                        saveJson.put("expiresIn", expireTime);
                    } else {
                        jsonObject.clear();
                        jsonObject.put(RETURN_CODE, ERROR);
                        jsonObject.put(RETURN_MSG, bizMsg);
                        return jsonObject;
                    }
                } else {
                    jsonObject.clear();
                    jsonObject.put(RETURN_CODE, ERROR);
                    jsonObject.put(RETURN_MSG, msg);
                    return jsonObject;
                }
            } else {
                JSONObject faceInfo = service.getFaceInfo(rawData);
                String code = faceInfo.getString("return_code");
                String resultCode = faceInfo.getString("result_code");
                returnMsg = faceInfo.getString("return_msg");
                // This back end signals success with return_code and result_code both 01, and its
                // expires_in becomes the cached lifetime.
                if ("01".equals(code) && "01".equals(resultCode)) {
                    Integer expiresIn = faceInfo.getInteger("expires_in");
                    saveJson.put("saveTime", nowTime);
                    saveJson.put("faceInfo", faceInfo);
                    saveJson.put("expiresIn", expiresIn);
                } else {
                    jsonObject.clear();
                    jsonObject.put(RETURN_CODE, ERROR);
                    jsonObject.put(RETURN_MSG, returnMsg);
                    return jsonObject;
                }
            }
        }

        // From here the authorization comes only from the cache, whether just stored or reused.
        // The back ends name fields differently, so the setting picks the keys; for setting 5,
        // subAppId fills subServNo and mno fills subServAppid.
        JSONObject faceInfo = saveJson.getJSONObject("faceInfo");
        String authInfo;
        String subMchid;
        String subServNo;
        String subServAppid;
        if (Integer.valueOf(5).equals(payConfig)) {
            subMchid = faceInfo.getString("subMchId");
            subServNo = faceInfo.getString("subAppId");
            authInfo = faceInfo.getString("authInfo");
            subServAppid = faceInfo.getString("mno");
        } else {
            authInfo = faceInfo.getString("authinfo");
            JSONObject subMchidInfo = faceInfo.getJSONObject("sub_mchid_info");
            subMchid = subMchidInfo.getString("sub_mchid");
            subServAppid = subMchidInfo.getString("sub_serv_appid");
            subServNo = subMchidInfo.getString("sub_serv_no");
        }

        //当前时间
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        // The trade number is built from the current time formatted as yyyyMMddHHmmss, and the
        // same number goes to the native service and to the charge call.
        String outTradeNo = OrderNoGenerator.next(time);
        String screenIndex = "1";
        // The native service is told to show its capture screen on display 2 when a second screen
        // is detected, otherwise on display 1.
        if (IsDoubleScreen.doubleScreen()) {
            screenIndex = "2";
        }
        // Argument order sends subServAppid as appid, subServNo as mch_id and subMchid as store_id
        // in the native request.
        jsonObject = getWxPayFaceCode(subServAppid, subServNo, subMchid, authInfo, outTradeNo, totalFee, screenIndex);
        String returnCode = jsonObject.getString(RETURN_CODE);
        String returnMsg = jsonObject.getString(RETURN_MSG);
        if (SUCCESS.equals(returnCode) && SUCCESS.equals(returnMsg)) {
            String faceCode = jsonObject.getString("face_code");
            String openid = jsonObject.getString("openid");
            // payResult stays ERROR unless the back end's success checks pass; a failed charge
            // still returns its reply under data.
            String payResult = ERROR;
            JSONObject facePay;
            if (Integer.valueOf(5).equals(payConfig)) {
                // The charge for setting 5 passes the face code and trade number, with Utils.ZERO
                // where the authorization call passed 5. If the outer code is not 0000 the whole
                // reply becomes the data.
                JSONObject payExecute = SuixingPayUtils.payExecute(payAmount, faceCode, outTradeNo, Utils.ZERO, null, 3);
                String code = payExecute.getString("code");
                returnMsg = payExecute.getString("msg");
                if ("0000".equals(code)) {
                    facePay = payExecute.getJSONObject("respData");
                    String bizCode = facePay.getString("bizCode");
                    returnMsg = facePay.getString("bizMsg");
                    if ("0000".equals(bizCode)) {
                        payResult = SUCCESS;
                    }
                } else {
                    facePay = payExecute;
                }
            } else {
                // This back end also gets the openid from the face-code reply, the amount still in
                // cents, and the order body.
                facePay = service.facePay(faceCode, outTradeNo, openid, totalFee, orderBody);
                String code = facePay.getString("return_code");
                String resultCode = facePay.getString("result_code");
                returnMsg = facePay.getString("return_msg");
                if ("01".equals(code) && "01".equals(resultCode)) {
                    payResult = SUCCESS;
                }
            }
            // Copies into effectively final locals so the lambda below can capture them.
            String result = payResult;
            String finalSubServAppid = subServAppid;
            String finalSubServNo = subServNo;
            String finalSubMchid = subMchid;
            String finalAuthInfo = authInfo;
            // Reporting the result to the native service and then releasing it run on a background
            // executor, so facePay returns without waiting; their replies are only logged.
            AppExecutors.executeAsync(
                    () -> {
                        updateWxPayFacePayResult(finalSubServAppid, finalSubServNo, finalSubMchid, finalAuthInfo, result);
                        releaseWxpayface();
                    }
            );
            jsonObject.clear();
            jsonObject.put(RETURN_CODE, SUCCESS.equals(payResult) ? SUCCESS : ERROR);
            // On success the message is SUCCESS. Otherwise it carries the back end's text: msg or
            // bizMsg for setting 5, return_msg for the other.
            jsonObject.put(RETURN_MSG, SUCCESS.equals(payResult) ? SUCCESS : returnMsg);
            jsonObject.put(RETURN_DATA, facePay);
        } else {
            // Without a face code nothing is charged, and the native service is neither updated
            // nor released on this path.
            jsonObject.clear();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, returnMsg);
        }

        log.info("facePay:" + jsonObject.toJSONString());
        return jsonObject;
    }

    /**
     * 初始化刷脸服务
     */
    public static JSONObject initWxPayFace() {
        // Every native command is a JSON object with cmd, version and now in epoch seconds.
        JSONObject reqBuf = new JSONObject();
        reqBuf.put("cmd", "initWxpayface");
        reqBuf.put("version", Utils.ONE);
        reqBuf.put("now", System.currentTimeMillis() / 1000);

        // getBytes() encodes the request in the platform default charset, and new String decodes
        // the reply with that same charset.
        byte[] bytes = reqBuf.toJSONString().getBytes();
        PointerByReference pRespBuf = new PointerByReference();
        IntByReference pRespSize = new IntByReference();

        // A return of 0 means success, with the reply buffer and its length handed back through
        // the two references.
        int i = WXFacePose.FacePose.Instance.wxpayCallFaceService(
                bytes,
                bytes.length,
                pRespBuf,
                pRespSize
        );
        if (i == 0) {
            Pointer pointer = pRespBuf.getValue();
            // The bytes are copied out before wxPayReleaseResponse hands the native buffer back,
            // so the pointer is not read afterwards.
            byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
            String data = new String(buffer);
            wxPayReleaseResponse(pRespBuf);
            log.info("initWxpayface:" + data);
            return JSON.parseObject(data);
        } else {
            // A non-zero return becomes ERROR with a message saying the face app is not started;
            // there is no buffer to release in this case.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, "微信刷脸应用未启动");
            log.info("initWxpayface:" + jsonObject.toJSONString());
            return jsonObject;
        }

    }

    /**
     * 获取rawdata信息
     */
    public static JSONObject getWxPayFaceRawData() {
        // Same native call pattern as initWxPayFace; facePay reads the rawdata field from the
        // parsed reply.
        JSONObject reqBuf = new JSONObject();
        reqBuf.put("cmd", "getWxpayfaceRawdata");
        reqBuf.put("version", Utils.ONE);
        reqBuf.put("now", System.currentTimeMillis() / 1000);

        byte[] bytes = reqBuf.toJSONString().getBytes();
        PointerByReference pRespBuf = new PointerByReference();
        IntByReference pRespSize = new IntByReference();

        int i = WXFacePose.FacePose.Instance.wxpayCallFaceService(
                bytes,
                bytes.length,
                pRespBuf,
                pRespSize
        );
        if (i == 0) {
            Pointer pointer = pRespBuf.getValue();
            byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
            String data = new String(buffer);
            wxPayReleaseResponse(pRespBuf);
            log.info("getWxpayfaceRawdata:" + data);
            return JSON.parseObject(data);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, "获取rawdata失败");
            log.info("getWxpayfaceRawdata:" + jsonObject.toJSONString());
            return jsonObject;
        }

    }

    public static JSONObject getWxPayFaceCode(
            String appId,
            String mchId,
            String storeId,
            String authInfo,
            String outTradeNo,
            String totalFee,
            String screenIndex
    ) {
        // Asks the native service to capture the face for this trade and return face_code and
        // openid. FACEPAY and face_code_type 1 are fixed, and total_fee stays in cents as given.
        JSONObject reqBuf = new JSONObject();
        //微信刷脸
        reqBuf.put("cmd", "getWxpayfaceCode");
        reqBuf.put("version", Utils.ONE);
        reqBuf.put("now", System.currentTimeMillis() / 1000);
        reqBuf.put("appid", appId);
        reqBuf.put("mch_id", mchId);
        reqBuf.put("store_id", storeId);
        reqBuf.put("face_authtype", "FACEPAY");
        reqBuf.put("authinfo", authInfo);
        reqBuf.put("out_trade_no", outTradeNo);
        reqBuf.put("total_fee", totalFee);
        reqBuf.put("face_code_type", "1");
        reqBuf.put("screen_index", screenIndex);


        byte[] bytes = reqBuf.toJSONString().getBytes();
        PointerByReference pRespBuf = new PointerByReference();
        IntByReference pRespSize = new IntByReference();

        int i = WXFacePose.FacePose.Instance.wxpayCallFaceService(
                bytes,
                bytes.length,
                pRespBuf,
                pRespSize
        );
        if (i == 0) {
            Pointer pointer = pRespBuf.getValue();
            byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
            String data = new String(buffer);
            wxPayReleaseResponse(pRespBuf);
            log.info("getWxpayfaceCode:" + data);
            return JSON.parseObject(data);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, "获取人脸支付凭证失败");
            log.info("getWxpayfaceRawdata:" + jsonObject.toJSONString());
            return jsonObject;
        }
    }

    public static JSONObject stopWxPayFace() {
        // Uses the cached authorization; with nothing cached it returns ERROR without calling the
        // native service.
        JSONObject faceInfo = saveJson == null ? null : saveJson.getJSONObject("faceInfo");
        JSONObject object = new JSONObject();
        if (faceInfo == null) {
            object.put(RETURN_CODE, ERROR);
            object.put(RETURN_MSG, "未启动刷脸支付");
            return object;
        }
        String authInfo;
        String subServAppid;
        String subServNo;
        JSONObject subMchidInfo = faceInfo.getJSONObject("sub_mchid_info");
        // A missing sub_mchid_info is taken as a setting-5 reply, so authInfo, mno and subAppId
        // are read in its place.
        if (subMchidInfo == null) {
            authInfo = faceInfo.getString("authInfo");
            subServAppid = faceInfo.getString("mno");
            subServNo = faceInfo.getString("subAppId");
        } else {
            authInfo = faceInfo.getString("authinfo");
            subServAppid = subMchidInfo.getString("sub_serv_appid");
            subServNo = subMchidInfo.getString("sub_serv_no");
        }

        //微信刷脸
        JSONObject reqBuf = new JSONObject();
        reqBuf.put("cmd", "stopWxpayface");
        reqBuf.put("version", Utils.ONE);
        reqBuf.put("now", System.currentTimeMillis() / 1000);
        reqBuf.put("appid", subServAppid);
        reqBuf.put("mch_id", subServNo);
        reqBuf.put("authinfo", authInfo);


        byte[] bytes = reqBuf.toJSONString().getBytes();
        PointerByReference pRespBuf = new PointerByReference();
        IntByReference pRespSize = new IntByReference();

        int i = WXFacePose.FacePose.Instance.wxpayCallFaceService(
                bytes,
                bytes.length,
                pRespBuf,
                pRespSize
        );
        if (i == 0) {
            Pointer pointer = pRespBuf.getValue();
            byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
            String data = new String(buffer);
            wxPayReleaseResponse(pRespBuf);
            log.info("stopWxpayface:" + data);
            return JSON.parseObject(data);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, "停止刷脸支付失败");
            log.info("stopWxpayface:" + jsonObject.toJSONString());
            return jsonObject;
        }
    }

    /**
     * Sends the SUCCESS or ERROR outcome from facePay to the native service for the given
     * authorization. facePay calls it in its background task, just before releaseWxpayface.
     */
    public static JSONObject updateWxPayFacePayResult(
            String appId,
            String mchId,
            String storeId,
            String authInfo,
            String payResult
    ) {
        //微信刷脸
        JSONObject reqBuf = new JSONObject();
        reqBuf.put("cmd", "updateWxpayfacePayResult");
        reqBuf.put("version", Utils.ONE);
        reqBuf.put("now", System.currentTimeMillis() / 1000);
        reqBuf.put("appid", appId);
        reqBuf.put("mch_id", mchId);
        reqBuf.put("store_id", storeId);
        reqBuf.put("authinfo", authInfo);
        reqBuf.put("payresult", payResult);


        byte[] bytes = reqBuf.toJSONString().getBytes();
        PointerByReference pRespBuf = new PointerByReference();
        IntByReference pRespSize = new IntByReference();

        int i = WXFacePose.FacePose.Instance.wxpayCallFaceService(
                bytes,
                bytes.length,
                pRespBuf,
                pRespSize
        );
        if (i == 0) {
            Pointer pointer = pRespBuf.getValue();
            byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
            String data = new String(buffer);
            wxPayReleaseResponse(pRespBuf);
            log.info("updateWxpayfacePayResult:" + data);
            return JSON.parseObject(data);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, "更新支付结果失败");
            log.info("getWxpayfaceRawdata:" + jsonObject.toJSONString());
            return jsonObject;
        }
    }

    public static JSONObject releaseWxpayface() {
        // Releases the native face service with a bare command carrying no authorization.
        JSONObject reqBuf = new JSONObject();
        reqBuf.put("cmd", "releaseWxpayface");
        reqBuf.put("version", Utils.ONE);
        reqBuf.put("now", System.currentTimeMillis() / 1000);

        byte[] bytes = reqBuf.toJSONString().getBytes();
        PointerByReference pRespBuf = new PointerByReference();
        IntByReference pRespSize = new IntByReference();

        int i = WXFacePose.FacePose.Instance.wxpayCallFaceService(
                bytes,
                bytes.length,
                pRespBuf,
                pRespSize
        );
        if (i == 0) {
            Pointer pointer = pRespBuf.getValue();
            byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
            String data = new String(buffer);
            wxPayReleaseResponse(pRespBuf);
            log.info("releaseWxpayface:" + data);
            return JSON.parseObject(data);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RETURN_CODE, ERROR);
            jsonObject.put(RETURN_MSG, "释放人脸服务失败");
            log.info("releaseWxpayface:" + jsonObject.toJSONString());
            return jsonObject;
        }
    }

    public static void wxPayReleaseResponse(PointerByReference pRespBuf) {
        // Hands a reply buffer back to the native library. Call it once for each
        // wxpayCallFaceService that returned 0, after the bytes have been copied.
        WXFacePose.FacePose.Instance.wxpayReleaseResponse(pRespBuf);
    }

    public static void startFacePayService(){
        List<String> allTask = Utils.getAllTask();
        List<String> list = Utils.filterTaskName(allTask);
        // Starts the local face service only when no running task named WxpayFaceService is
        // listed.
        if (!list.contains("WxpayFaceService")) {
            //开启服务
            String homePath = FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
            // Tries a desktop shortcut and the default install path. Each one that exists is
            // opened, so both may be launched.
            String[] softwarePath = new String[]{
                    homePath.concat(File.separator + "刷脸应用.lnk"),
                    "C:\\Program Files (x86)\\WxpayFace\\WxpayFaceService.exe"
            };
            Boolean isStart = false;
            for (String path : softwarePath) {
                File programFile = new File(path);
                if (programFile.isFile()) {
                    Common.openFile(programFile.getAbsolutePath());
                    isStart = true;
                }
            }
            // When neither exists, the installer kept under Config.absolutePath\wxface (where
            // downloadInstall puts it) is run instead.
            if (!isStart) {
                File wxFaceFile = new File(Config.absolutePath + "\\wxface\\WxpayFaceInstaller-offline-1.23.100.84-release-signed.exe");
                Common.openFile(wxFaceFile.getAbsolutePath());
            }
        }
    }

    /**
     * Makes sure the wxface folder under Config.absolutePath holds the SDK DLL and the installer,
     * downloading and unpacking the archive when the folder is empty or either file is missing.
     */
    public static void downloadInstall() {
        String zipName = "wxface.zip";
        String exeName = "WxpayFaceInstaller-offline-1.23.100.84-release-signed.exe";
        String dllName = "WxpayFaceSDK.dll";
        String wxFaceFile = Config.absolutePath + "/wxface";
        log.info("downloadInstall beginTime:" + DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        FileUtils.mkdir(wxFaceFile, false);
        File[] files = FileUtils.listAll(wxFaceFile);
        try {
            boolean isDownLoad = false;
            if (Utils.isEmpty(files)) {
                isDownLoad = true;
            } else {
                boolean zip = false;
                boolean exe = false;
                // zipPath holds the DLL's path, so zip means the DLL was found. Both expected
                // paths use backslashes and must equal a file's canonical path exactly.
                String zipPath = Config.absolutePath + "\\wxface\\" + dllName;
                String exePath = Config.absolutePath + "\\wxface\\" + exeName;
                for (File file : files) {
                    String canonicalPath = file.getCanonicalPath();
                    if (canonicalPath.equals(zipPath)) {
                        zip = true;
                    }
                    if (canonicalPath.equals(exePath)) {
                        exe = true;
                    }
                }
                if (zip && exe) {
                    isDownLoad = false;
                } else {
                    isDownLoad = true;
                }
            }

            if (isDownLoad) {
                // HttpUtil.download reports success as "1"; only then is the archive unpacked,
                // into Config.absolutePath itself rather than into wxface.
                String download = HttpUtil.download(Config.getWXFaceUrl + "wxface/" + zipName, wxFaceFile + "/" + zipName);
                log.info("downloadInstall endTime:" + DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                if ("1".equals(download)) {
                    File zipFile = new File(wxFaceFile + "/" + zipName);
                    ZipUtils.unZip(zipFile, Config.absolutePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The downloaded archive is deleted whether the check, download or unpacking succeeded
            // or failed; exceptions above are only printed.
            boolean fileExist = FileUtils.isFileExist(wxFaceFile + "/" + zipName);
            if (fileExist) {
                FileUtils.deleteFile(wxFaceFile + "/" + zipName);
            }
        }
    }

}
