/*
 * Standalone entry point: it initializes the SDK from the faceOffline model folder, prints the
 * device id and SDK version, times FaceDemo.faceSample, then calls sdkDestroy.
 */
package com.rensabex.face;

import com.nortania.acumen.conifg.Config;

/**
 * 离线人脸识别 utils
 */
public class FaceOfflineUtils {

    public static void main(String[] args) {
        Face face = new Face();
        String modelPath = Config.absolutePath + "\\resources\\faceOffline";
        int res = face.sdkInit(modelPath);
        // A nonzero init code stops the run before any other Face call, and sdkDestroy is not
        // called.
        if (0 != res) {
            System.out.printf("sdk init fail and error =%d\n", res);
            return;
        }

        String deviceId = Face.getDeviceId();
        System.out.println("device id:" + deviceId);
        String ver = Face.sdkVersion();
        System.out.println("sdk version:" + ver);
        long begin = System.currentTimeMillis();
        FaceDemo demo = new FaceDemo();
        demo.faceSample();
        long end = System.currentTimeMillis();
        System.out.println("time cost is:" + (end - begin));
        face.sdkDestroy();
    }
}
