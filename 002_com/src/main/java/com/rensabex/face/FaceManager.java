/*
 * Wraps the native Face calls that register, update, delete, look up and list users and groups,
 * turning images into OpenCV Mats whose native addresses are passed to Face. Images come from disk
 * through Imgcodecs.imread, from a URL through urlToMat, or from a BufferedImage through
 * bufferedImageToMat. userAddLocal and the URL form of userAdd both end in userAdd(Mat, ...),
 * which extracts a feature before registering it. userAddLocal first deletes any registration that
 * getUserInfo reports. The no-argument methods use fixed ids and only log what Face returns.
 */
package com.rensabex.face;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.Utils;
import com.rensabex.struct.Feature;
import com.rensabex.struct.FeatureInfo;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sdk 管理类
 */
public class FaceManager {

    private static Logger logger = LoggerFactory.getLogger(FaceManager.class);

    /**
     * 添加用户
     */
    public static void userAddByMat() {
        Mat mat = Imgcodecs.imread(Config.WEBCAM_PATH);
        // Face receives only the native address, so the Mat must stay referenced until the call
        // returns.
        long matAddr = mat.getNativeObjAddr();
        String userId = "user";
        String groupId = "group";
        String userInfo = "用户信息";
        String res = Face.userAddByMat(matAddr, userId, groupId, userInfo);
        logger.info("user add result is:" + res);
    }

    public static String userAdd() {
        // Backslash separators make this a Windows path. The result is the feature JSON from
        // userAdd(Mat, ...), or null.
        Mat mat = Imgcodecs.imread(Config.absolutePath + "\\images\\face\\detect.png");
        String userId = "user2";
        String groupId = "group";
        String userInfo = "";
        return userAdd(mat,groupId,userId,userInfo);
    }

    /**
     *添加用户之前都会删除人脸库中的用户
     * */
    public static String userAddLocal(String path, String groupId, String userId, String userInfo) {
        String userAdd = null;
        //获取人脸注册信息
        //查询人脸是否已经注册，如果已经注册，先删除库中已注册的
        String info = getUserInfo(groupId, userId);
        // The old registration is deleted only when the lookup returns a JSON object with errno 0.
        // Any other result skips the delete and goes straight to adding.
        if (Utils.isJSONObject(info)) {
            JSONObject object = JSON.parseObject(info);
            Integer errno = object.getInteger("errno");
            if (0 == errno) {
                faceDelete(userId, groupId);
            }
        }
        // Exceptions from reading or registering are logged and swallowed. Because the return is
        // in finally, the caller gets null for those failures.
        try {
            Mat mat = Imgcodecs.imread(path);
            if (null != mat) {
                userAdd = userAdd(mat, groupId, userId, userInfo);
            }
        } catch (Exception e) {
            logger.error("获取人脸特征值 失败" + e.getMessage());
        } finally {
            return userAdd;
        }
    }

    public static String userAdd(String url, String groupId, String userId, String userInfo) {
        // urlToMat returns null on any IOException, so an unreachable or malformed URL returns
        // null without calling Face.
        Mat mat = urlToMat(url);
        if (null == mat) {
            return null;
        }
        return userAdd(mat, groupId, userId, userInfo);
    }

    public static String userAdd(Mat mat, String groupId, String userId, String userInfo) {
        long matAddr = mat.getNativeObjAddr();
        int type = 0;
        // Extraction runs on the Mat's address with type 0. If two faces are found, feaList has
        // two entries and only feaList[0] is registered.
        FeatureInfo[] feaList = Face.faceFeature(matAddr, type);
        if (null != feaList && feaList.length > 0) {
            Feature fea = feaList[0].feature;
            // Face.userAdd takes userId before groupId, the reverse of this method's parameters.
            // Its result is only logged.
            String res = Face.userAdd(fea, userId, groupId, userInfo);
            logger.info("user add result is:" + res);
            // The caller gets the fastjson form of the extracted Feature, not the registration
            // result, so a non-null return doesn't show that Face.userAdd succeeded.
            return JSON.toJSONString(fea);
        } else {
            logger.info("get feature fail");
        }
        return null;
    }

    /**
     * 更新用户
     */
    public static void userUpdate() {
        Mat mat = Imgcodecs.imread(Config.WEBCAM_PATH);
        long matAddr = mat.getNativeObjAddr();
        int type = 0;
        String userId = "user2";
        String groupId = "group";
        String userInfo = "userinfo";
        // Unlike userAdd, this sends the whole image's address rather than an extracted feature.
        String res = Face.userUpdate(matAddr, userId, groupId,userInfo);
        logger.info("user update result is:" + res);
    }

    /**
     * 删除用户
     */
    public static String faceDelete(String userId, String groupId) {
        // Returns Face's result string unchanged. userAddLocal calls this to clear an existing
        // registration.
        String res = Face.userDelete(userId, groupId);
        logger.info("userDelete res is:" + res);
        return res;
    }

    /**
     * 添加分组 和 删除分组
     */
    public static void groupManager() {
        String groupId = "caterer_group_114";
        // Adding and then deleting the same group leaves the store as it was; both results are
        // only logged.
        String res = Face.groupAdd(groupId);
        logger.info("groupAdd res is:" + res);
        String res2 = Face.groupDelete(groupId);
        logger.info("groupDelete res is:" + res2);
    }

    /**
     * dao demo
     */
    public static void getUserinfo() {
        String userId = "user";
        String groupId = "group";
        String res = Face.getUserInfo(userId, groupId);
        logger.info("getUserInfo res is:" + res);
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo(String groupId, String userId) {
        String res = null;
        try {
            // Face.getUserInfo takes userId first, the reverse of this method's parameters. If it
            // throws, null comes back through finally.
            res = Face.getUserInfo(userId, groupId);
            logger.info("获取人脸信息 :" + res);
        } catch (Exception e) {
            logger.error("获取人脸信息 异常" + e.getMessage());
        } finally {
            return res;
        }
    }

    /**
     * 获取用户图片
     */
    public static void getUserImage() {

        // dao demo
        String userId = "user";
        String groupId = "group";
        int res = 0;
        // The empty Mat is filled natively through its address. A nonzero res means failure and
        // nothing is written.
        Mat outMat = new Mat();
        long outAddr = outMat.getNativeObjAddr();
        res = Face.getUserImage(outAddr, userId, groupId);

        logger.info("getUserInfo res is:" + res);
        if (0 != res) {
            logger.info("get user image fail and error =" + res);
            return;
        }
        try {
            // Even when res is 0 the Mat can be empty, and then no file is written.
            if (outMat.empty()) {
                logger.info("image empty");
                return;
            }
        } catch (Exception e) {
            logger.info("outMat empty exception");
            return;
        }
        // The path is relative to the working directory, and each call replaces the earlier file.
        Imgcodecs.imwrite("user.jpg", outMat);
    }

    /**
     * 获取用户图片
     */
    public static void getUserImage(String groupId, String userId) {
        int res = 0;
        Mat outMat = new Mat();
        long outAddr = outMat.getNativeObjAddr();
        // Same flow as the demo form, with userId passed first to Face.
        res = Face.getUserImage(outAddr, userId, groupId);

        logger.info("getUserInfo res is:" + res);
        if (0 != res) {
            logger.info("get user image fail and error =" + res);
            return;
        }
        try {
            if (outMat.empty()) {
                logger.info("image empty");
                return;
            }
        } catch (Exception e) {
            logger.info("outMat empty exception");
            return;
        }
        // Written to a fixed file under Config.absolutePath, so each call overwrites the last
        // image.
        Imgcodecs.imwrite(Config.absolutePath + "\\images\\face\\user.jpg", outMat);
    }

    /**
     * 获取用户列表
     */
    public static void getUserlist() {
        String groupId = "group";
        String res = Face.getUserList(groupId, 0, 100);
        logger.info("getUserList res is:" + res);
    }

    /**
     * 获取用户列表
     */
    public static String getUserList(String groupId, Integer start, Integer length) {
        return Face.getUserList(groupId, start, length);
    }

    /**
     * 获取用户组列表
     */
    public static void getGrouplist() {
        String res = Face.getGroupList(0, 100);
        logger.info("getGroupList res is:" + res);
    }

    /**
     * 获取人脸库中的人脸数量
     */
    public static void getDbFaceCount() {
        //获取所有分组人脸的数量
        String groupId = "";
        int count = Face.dbFaceCount(groupId);
        logger.info("db face count ={}", count);
    }

    /**
     * 获取人脸库中的人脸数量
     */
    public static int getDbFaceCount(String groupId) {
        return Face.dbFaceCount(groupId);
    }

    /**
     * Reads the whole resource into memory in 1024-byte chunks, then decodes it with
     * IMREAD_UNCHANGED so channels and depth stay as stored. An IOException, including a malformed
     * URL, prints its stack trace and gives null. Bytes that fail to decode give an empty Mat
     * rather than null.
     */
    public static Mat urlToMat(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try (BufferedInputStream inputStream = new BufferedInputStream(url.openStream())) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer, 0, 1024)) != -1) { // 读入网络中的数据写入流
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            byte[] imageBytes = outputStream.toByteArray();
            MatOfByte matOfByte = new MatOfByte(imageBytes);
            return Imgcodecs.imdecode(matOfByte, Imgcodecs.IMREAD_UNCHANGED);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-encodes the image as JPEG and decodes it with IMREAD_COLOR into a three-channel BGR Mat.
     * The JPEG round trip loses detail; an IOException gives null.
     */
    public static Mat bufferedImageToMat(BufferedImage image) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", baos);
            baos.flush();
            byte[] imageInByte = baos.toByteArray();
            baos.close();

            return Imgcodecs.imdecode(new MatOfByte(imageInByte), Imgcodecs.IMREAD_COLOR);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
