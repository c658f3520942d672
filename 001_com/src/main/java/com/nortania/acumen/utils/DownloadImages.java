/*
 * Downloads an image from a URL, scales it to a 100x100 thumbnail and saves it as a JPEG file at
 * path. A null URL does nothing; any failure is printed, not rethrown.
 */
package com.nortania.acumen.utils;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;

public class DownloadImages {

	/*
	 * 下载图片
	 */
	public static void downloadPicture(String urlList, String path) {
		URL url = null;
		if(urlList != null){
			try {
				url = new URL(urlList);
				URLConnection con = url.openConnection();
				con.setDoOutput(true);
				// The source image is stretched onto this fixed 100x100 canvas whatever its aspect
				// ratio; the RGB type has no alpha channel.
				BufferedImage tag = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
				try (InputStream in = con.getInputStream()) {
					tag.getGraphics().drawImage(ImageIO.read(in), 0, 0, 100, 100, null);
				}
				
				
				try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
					ImageIO.write(tag, "JPG", out);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
