// Stand-in for the offline face recognition SDK (native library with its model files under resources/faceOffline;
// not served by any package registry). No engine is present here: initialisation reports failure, no face is
// ever detected, tracked, enrolled or matched, and every library call answers with an error.
package com.rensabex.face;

/**
 * 活体检测：0 通过，-1 不通过（含 SDK 不可用），1 至 4 为提示顾客移动的方向
 */
public class FaceLiveness {

    /** 可见光图像文件的活体检测 */
    public static int faceLivenessByRgbImage(String imagePath) {
        return -1;
    }

    /** 近红外图像文件的活体检测 */
    public static int faceLivenessByNirImage(String imagePath) {
        return -1;
    }
}
