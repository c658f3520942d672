// Stand-in for the offline face recognition SDK (native library with its model files under resources/faceOffline;
// not served by any package registry). No engine is present here: initialisation reports failure, no face is
// ever detected, tracked, enrolled or matched, and every library call answers with an error.
package com.rensabex.face;

import java.awt.image.BufferedImage;

/**
 * 1:N 人脸识别（与人脸库比对）
 */
public class FaceCompare {

    /**
     * 在人脸库中查找图像中的人脸。结果 JSON：errno 0 时 data.result 为匹配的用户（group_id、user_id、score）；
     * SDK 不可用时 errno 非 0，msg 为原因
     */
    public static String faceIdentifyWithDb(BufferedImage image) {
        return Face.absent();
    }
}
