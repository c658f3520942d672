/*
 * Loads the OpenCV native library once, when the class initializes, and checks whether an image
 * file holds at least one region found by a Haar cascade. The static block first tries the library
 * path. If that fails, it copies a DLL from a resources folder under Config.absolutePath into the
 * temp directory and loads it, trying the x86 build and then the x64 build. detectFace converts
 * the image to grayscale, runs the cascade detector and reports whether it returned any rectangle.
 * Load and detection failures are logged, and detection then returns false.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.conifg.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class SearchFaceUtils {

    private final static Logger logger = LoggerFactory.getLogger(SearchFaceUtils.class);
    static {
        // Both builds are copied to this one temp file name, so the x64 copy replaces the x86 one.
        String dll = "opencv_java343.dll";
        try
        {
            System.loadLibrary( Core.NATIVE_LIBRARY_NAME );
        }
        catch (Throwable e)
        {
            try
            {
                String tmpDir = System.getProperty("java.io.tmpdir");
                try {
                    fromJarToFs(getDllPath("x86"), tmpDir + dll);
                    System.load(tmpDir + dll);
                }
                catch (UnsatisfiedLinkError e1)
                {
                    // Only an UnsatisfiedLinkError from loading the x86 copy leads here, as when
                    // the architecture does not match. A copy failure goes straight to the outer
                    // catch.
                    fromJarToFs(getDllPath("x64"), tmpDir + dll);
                    System.load(tmpDir + dll);
                }
            }
            catch (Throwable ex)
            {
                // Class initialization still completes, so later detectFace calls meet the link
                // error in their own catch.
                logger.error("Could not load opencv_java343.dll from local file system or from inside JAR");
            }
        }
    }

    private static String getDllPath(String x86) {
        // With absolutePath "C:\app", the x64 call gives
        // "C:\app\resources\opencv\x64\opencv_java343.dll".
        String basePath = Config.absolutePath.concat("\\resources\\");
        return basePath + "opencv\\" + x86 + "\\" + "opencv_java343.dll";
    }

    private static String frontalcatfacePath;

    static
    {
        frontalcatfacePath = "";
    }

    /**
     * Any existing target is deleted first. A missing source triggers a download before it is
     * opened. Every failure is rethrown as an IOException naming the resource.
     */
    private static void fromJarToFs(String resource, String fsFile) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            File file = new File(fsFile);
            if (file.exists()) {
                boolean delete = file.delete();
                if (!delete) {
                    throw new IOException("Could not delete file: " + fsFile);
                }
            }

            File res = new File(resource);
            if (!res.exists()) {
                //如果不存在 请下载
                HttpRequestUtils.downloadOpencv(false);
            }
            is = org.apache.commons.io.FileUtils.openInputStream(res);
            os = new FileOutputStream(fsFile);
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            throw new IOException("FromJarToFileSystem could not load DLL: " + resource, ex);
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }


    //判断照片是否含有人脸特征
    public static boolean detectFace(String realPath)
    {
        try {
            Mat srcImg= Imgcodecs.imread(realPath);

            Mat dstGrayImg = new Mat();

            Imgproc.cvtColor(srcImg, dstGrayImg, Imgproc.COLOR_BGR2GRAY);

            // This relative path is resolved against the working directory.
            if(Utils.isEmpty(frontalcatfacePath))
            {
                frontalcatfacePath= "resources/opencv/haarcascade_frontalcatface.xml";
            }
            CascadeClassifier faceDetector = new CascadeClassifier(frontalcatfacePath);
            MatOfRect faceRect= new MatOfRect();

            Size min = new Size(32, 32);
            double scalefactor = 1.2;
            int minneighbors = 1;
            int CV_HAAR_DO_CANNY_PRUNING = 1;
            // Only the image and output are passed, so the detector's default scale and neighbor
            // settings apply.
            faceDetector.detectMultiScale(dstGrayImg,faceRect);

            Scalar color = new Scalar(0, 0, 255);
            Rect[] rects = faceRect.toArray();
            if(null != rects && rects.length >=1 )
            {
                //人脸个数大于等于1
             return true;
            }
            else
            {
                //人脸个数小于1
              return false;
            }

        }catch (Exception | UnsatisfiedLinkError e)
        {
            // The caller gets false both for errors and for no match, with no way to tell them
            // apart.
            logger.error("detectFace:"+e.getMessage());
            return false;
        }
    }

}
