/*
 * Reads image files with ImageIO and draws them into new ARGB images, either scaled by a decimal
 * ratio or rotated by whole degrees. The file-based rotate overload loads the image and delegates
 * to the BufferedImage overload. Both file-based entry points report read failures by printing the
 * stack trace and returning null instead of throwing.
 */
package com.nortania.acumen.utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.imageio.ImageIO;

/**
 * 标签打印用的图片处理：按比例缩放、旋转
 */
public class ImageUtils {

	/**
	 * Only static methods are offered, so no instances are created.
	 */
	private ImageUtils() {
	}

	/**
	 * 按比例缩放图片文件
	 *
	 * @param fileName 图片路径
	 * @param ratio    缩放倍数，新宽高 = 原宽高 × ratio（四舍五入，至少 1 像素）
	 * @param smooth   true 平滑缩放（较慢），false 快速缩放
	 * @return 缩放后的图片，文件不存在或无法读取时返回 null
	 */
	public static Image changeSize(String fileName, BigDecimal ratio, boolean smooth) {
		File file = new File(fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			BufferedImage source = ImageIO.read(file);
			if (source == null) {
				return null;
			}
			// Example: ratio 0.5 on a 301-pixel width gives 150.5, which is rounded half up to
			// 151. A ratio so small that the result rounds to 0 is raised to 1, because
			// BufferedImage rejects zero sizes.
			int width = Math.max(1, ratio.multiply(BigDecimal.valueOf(source.getWidth())).setScale(0, RoundingMode.HALF_UP).intValue());
			int height = Math.max(1, ratio.multiply(BigDecimal.valueOf(source.getHeight())).setScale(0, RoundingMode.HALF_UP).intValue());
			// ARGB keeps any transparency of the source and leaves uncovered pixels transparent.
			BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = target.createGraphics();
			// Bicubic blends neighbouring pixels for smooth edges; nearest neighbour copies the
			// closest pixel, which is faster and keeps hard edges.
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth ? RenderingHints.VALUE_INTERPOLATION_BICUBIC
					: RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2d.drawImage(source, 0, 0, width, height, null);
			g2d.dispose();
			return target;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取图片文件并按角度旋转
	 *
	 * @param fileName 图片路径
	 * @param degrees  顺时针旋转角度，如 90、180、270
	 * @return 旋转后的图片，文件无法读取时返回 null
	 */
	public static BufferedImage transformRatio(String fileName, int degrees) {
		try {
			// Unlike changeSize, a missing file is not pre-checked. ImageIO.read throws
			// IOException for an unreadable file, which reaches the catch below.
			BufferedImage source = ImageIO.read(new File(fileName));
			return source == null ? null : transformRatio(source, degrees);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按角度顺时针旋转图片，画布取旋转后的外接矩形（90/270 度时宽高互换）
	 */
	public static BufferedImage transformRatio(BufferedImage source, int degrees) {
		double radians = Math.toRadians(degrees);
		// Absolute values give the bounding box for any angle. At 90 degrees sin is 1 and cos
		// nearly 0, so a 200x100 image gets a 100x200 canvas. At 45 degrees a 100x100 image gets
		// about 141x141.
		double sin = Math.abs(Math.sin(radians));
		double cos = Math.abs(Math.cos(radians));
		int width = source.getWidth();
		int height = source.getHeight();
		// Rounding absorbs floating noise such as cos(90°) being about 6e-17 instead of exactly 0.
		int newWidth = (int) Math.round(width * cos + height * sin);
		int newHeight = (int) Math.round(height * cos + width * sin);
		BufferedImage target = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = target.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		AffineTransform transform = new AffineTransform();
		// The transforms apply in reverse order of the calls. The source centre is moved to the
		// origin, rotated about it, then moved to the canvas centre, so the picture stays centred
		// whatever the canvas size.
		transform.translate(newWidth / 2.0, newHeight / 2.0);
		transform.rotate(radians);
		transform.translate(-width / 2.0, -height / 2.0);
		g2d.drawImage(source, transform, null);
		g2d.dispose();
		return target;
	}
}
