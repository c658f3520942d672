// Stand-in for the offline face recognition SDK (native library with its model files under resources/faceOffline;
// not served by any package registry). No engine is present here: initialisation reports failure, no face is
// ever detected, tracked, enrolled or matched, and every library call answers with an error.
package com.rensabex.face;

/**
 * SDK 示例：打印人脸库的分组、人数
 */
public class FaceDemo {

    public void faceSample() {
        System.out.println("group list: " + Face.getGroupList(0, 100));
        System.out.println("face count: " + Face.dbFaceCount(""));
    }
}
