// Stand-in for the offline face recognition SDK (native library with its model files under resources/faceOffline;
// not served by any package registry). No engine is present here: initialisation reports failure, no face is
// ever detected, tracked, enrolled or matched, and every library call answers with an error.
package com.rensabex.face;

import com.alibaba.fastjson.JSONObject;
import com.rensabex.struct.Feature;
import com.rensabex.struct.FeatureInfo;
import com.rensabex.struct.TrackFaceInfo;

/**
 * 离线人脸 SDK 接口：初始化、特征提取、人脸跟踪、人脸库（分组、用户）管理。
 * 字符串结果为 JSON：errno 为 0 表示成功，msg 为说明。
 */
public class Face {

    /** SDK 不可用时的错误码 */
    public static final int ERROR_SDK_ABSENT = -1;

    static final String ABSENT_MSG = "离线人脸SDK不可用";

    /** 初始化（modelPath 为模型目录）：0 成功，其他为错误码 */
    public int sdkInit(String modelPath) {
        return ERROR_SDK_ABSENT;
    }

    /** 释放 SDK */
    public void sdkDestroy() {
    }

    /** 设备 ID（SDK 不可用时为空串） */
    public static String getDeviceId() {
        return "";
    }

    /** SDK 版本（SDK 不可用时为空串） */
    public static String sdkVersion() {
        return "";
    }

    /** 提取图像（Mat 地址）中的人脸特征；没有检测到人脸时为空数组 */
    public static FeatureInfo[] faceFeature(long matAddr, int type) {
        return new FeatureInfo[0];
    }

    /** 跟踪图像（Mat 地址）中的人脸；没有人脸时为空数组 */
    public static TrackFaceInfo[] track(long matAddr, int maxTrackObjNum) {
        return new TrackFaceInfo[0];
    }

    public static String userAdd(Feature feature, String userId, String groupId, String userInfo) {
        return absent();
    }

    public static String userAddByMat(long matAddr, String userId, String groupId, String userInfo) {
        return absent();
    }

    public static String userUpdate(long matAddr, String userId, String groupId, String userInfo) {
        return absent();
    }

    public static String userDelete(String userId, String groupId) {
        return absent();
    }

    public static String groupAdd(String groupId) {
        return absent();
    }

    public static String groupDelete(String groupId) {
        return absent();
    }

    public static String getUserInfo(String userId, String groupId) {
        return absent();
    }

    /** 把用户注册图写入 outAddr 指向的 Mat：0 成功，其他为错误码 */
    public static int getUserImage(long outAddr, String userId, String groupId) {
        return ERROR_SDK_ABSENT;
    }

    public static String getUserList(String groupId, int start, int length) {
        return absent();
    }

    public static String getGroupList(int start, int length) {
        return absent();
    }

    /** 人脸库中的人脸数（groupId 为空串时为全部分组） */
    public static int dbFaceCount(String groupId) {
        return 0;
    }

    static String absent() {
        JSONObject result = new JSONObject();
        result.put("errno", ERROR_SDK_ABSENT);
        result.put("msg", ABSENT_MSG);
        return result.toJSONString();
    }
}
