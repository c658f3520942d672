/*
 * Downloads an image from a URL and stretches it onto a fixed-size RGB canvas, 480×480 when a size
 * is null. It then writes the canvas as a JPEG file at the given path. Any failure is logged
 * through slf4j and not thrown, so callers get no signal that no file was written.
 */
package com.nortania.acumen.utils;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 下载图片工具类
 */
public class DownloadImages {

    private static Logger logger = LoggerFactory.getLogger(DownloadImages.class);

    public static void downloadPicture(String urlList, String path, Integer width, Integer height) {
        URL url = null;
        if (urlList == null) {
            return;
        }
        try {

            if (width == null) {
                width = 480;
            }
            if (height == null) {
                height = 480;
            }
            url = new URL(urlList);
            URLConnection connection = url.openConnection();
            connection.setDoOutput(true);
            // drawImage scales the source to exactly width×height and does not keep the aspect
            // ratio. The TYPE_INT_RGB canvas has no alpha channel for JPEG output.
            BufferedImage tag = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            try (InputStream in = connection.getInputStream()) {
                tag.getGraphics().drawImage(ImageIO.read(in), 0, 0, width, height, null);
            }
            // This is reached only if reading succeeded, so an unreachable URL or an unreadable
            // image never creates or overwrites the target file.
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
                ImageIO.write(tag, "JPG", out);
            }
        } catch (Exception e) {
            logger.error("下载图片错误：" + e.getMessage());
        }
    }

    public static void downloadPicture(String urlList, String path) {
        downloadPicture(urlList, path, 480, 480);
    }
}
