/*
 * Generates QR codes and Code 128 barcodes with zxing, either as image files or as in-memory
 * images, and decodes either kind from an image stream. The file-writing methods resolve paths
 * through file() and write through write(), which creates missing parent directories first. The QR
 * encoders pass the shared hints; the Code 128 calls encode without them. Error handling differs
 * per method: some return false or null, and others let the zxing or I/O exception through.
 */
package com.nortania.acumen.utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nortania.acumen.conifg.Config;

/**
 * 条形码（Code 128）与二维码的生成、识别（zxing）。图片路径为相对路径时以程序目录为准。
 */
public class BarCodeUtil {

	/** 条形码图片目录 */
	public static final String BARCODE_FILE = "print_image/txm";
	/** 二维码图片目录 */
	private static final String QRCODE_FILE = "print_image/qrCode";
	private static final int QR_SIZE = 300;
	private static final int BARCODE_WIDTH = 300;
	private static final int BARCODE_HEIGHT = 80;

	/**
	 * Backslashes become '/' only where the separator is not '\\', so "print_image\\txm\\a.png"
	 * works on every platform; absolute paths are returned unchanged and relative ones are
	 * anchored at Config.absolutePath.
	 */
	private static File file(String path) {
		File f = new File(File.separatorChar == '\\' ? path : path.replace('\\', '/'));
		return f.isAbsolute() ? f : new File(Config.absolutePath, f.getPath());
	}

	/**
	 * UTF-8 lets non-ASCII content be encoded, and MARGIN 1 narrows the quiet zone that zxing
	 * draws around the symbol.
	 */
	private static Map<EncodeHintType, Object> hints() {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		return hints;
	}

	private static void write(BitMatrix matrix, String format, File out) throws IOException {
		// A path with no parent component has nothing to create.
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		MatrixToImageWriter.writeToPath(matrix, format, out.toPath());
	}

	/** 生成 size x size 的二维码图片到 path，成功返回 true */
	public static boolean createQrCode(String path, String content, int size, String format) throws WriterException, IOException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints());
			write(matrix, format, file(path));
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** 生成二维码图片 print_image/qrCode/{name}.jpg，返回文件路径 */
	public static String createTeachQRCode(String content, String name) throws WriterException, IOException {
		File out = file(QRCODE_FILE + "/" + name + ".jpg");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints());
		write(matrix, "JPEG", out);
		// Returns the resolved path, not the relative one that was built above.
		return out.getPath();
	}

	/** 生成 Code 128 条形码 png 到 path，返回文件路径；生成失败返回 null */
	public static String generateFile(String content, String path) {
		try {
			File out = file(path);
			// Fixed 300x80 size; content that Code 128 cannot encode throws
			// IllegalArgumentException, which is turned into null just like a write failure.
			write(new Code128Writer().encode(content, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT), "png", out);
			return out.getPath();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Code 128 条形码图片 */
	public static BufferedImage getBarCode(String content, int width, int height) {
		// Unlike generateFile, nothing is caught here, so invalid content or size reaches the
		// caller as IllegalArgumentException.
		BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
		return MatrixToImageWriter.toBufferedImage(matrix);
	}

	/** 识别图片里的二维码/条形码，识别不出返回 null */
	public static String decode(InputStream in) {
		try {
			BufferedImage image = ImageIO.read(in);
			// ImageIO.read returns null when no installed reader understands the bytes, and that
			// case is treated as not recognised.
			if (image == null) {
				return null;
			}
			Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// TRY_HARDER spends more time searching the image, trading speed for better results on
			// skewed or low-contrast pictures.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
			// MultiFormatReader tries each supported format and reports any failure as
			// NotFoundException, so an image without a readable code gives null.
			return new MultiFormatReader().decode(bitmap, hints).getText();
		} catch (IOException | NotFoundException e) {
			return null;
		} finally {
			// The stream is closed in every case, so callers cannot reuse it after decoding.
			try {
				in.close();
			} catch (IOException ignored) {
				// 关闭失败不影响识别结果
			}
		}
	}
}
