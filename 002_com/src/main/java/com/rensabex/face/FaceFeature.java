/*
 * Reads the image at the configured webcam path with OpenCV and passes its native Mat address to
 * Face.faceFeature. It then prints the size and the JSON form of the first result's feature.
 */
package com.rensabex.face;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.Config;
import com.rensabex.struct.Feature;
import com.rensabex.struct.FeatureInfo;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class FaceFeature {

    public void imageFaceFeature() {
        // imread gives an empty Mat when the file cannot be read, and its address is still passed
        // on.
        Mat mat = Imgcodecs.imread(Config.WEBCAM_PATH);
        long matAddr = mat.getNativeObjAddr();
        int type = 0;
        FeatureInfo[] feaList = Face.faceFeature(matAddr, type);
        if (null == feaList || feaList.length <=0) {
            System.out.println("get feature fail");
            return;
        }
        int size = feaList[0].feature.size;
        System.out.println("size is:" + size);
        //获取特征
        Feature fea = feaList[0].feature;
        System.out.println(JSON.toJSONString(fea));
        mat.release();

    }
}
