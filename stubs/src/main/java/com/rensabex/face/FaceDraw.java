// Stand-in for the offline face recognition SDK (native library with its model files under resources/faceOffline;
// not served by any package registry). No engine is present here: initialisation reports failure, no face is
// ever detected, tracked, enrolled or matched, and every library call answers with an error.
// Drawing the boxes is done for real with OpenCV.
package com.rensabex.face;

import com.rensabex.struct.FaceBox;
import com.rensabex.struct.TrackFaceInfo;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * 在图像上画人脸框
 */
public class FaceDraw {

    /** 框的颜色（BGR 绿色）与线宽 */
    private static final Scalar COLOR = new Scalar(0, 255, 0);
    private static final int THICKNESS = 2;

    /** 按跟踪结果的中心点和宽高画矩形 */
    public static void drawRects(Mat mat, TrackFaceInfo[] infos) {
        if (mat == null || infos == null) {
            return;
        }
        for (TrackFaceInfo info : infos) {
            if (info == null || info.box == null) {
                continue;
            }
            FaceBox box = info.box;
            Point topLeft = new Point(box.centerx - box.width / 2, box.centery - box.height / 2);
            Point bottomRight = new Point(box.centerx + box.width / 2, box.centery + box.height / 2);
            Imgproc.rectangle(mat, topLeft, bottomRight, COLOR, THICKNESS);
        }
    }
}
