/*
 * Shows a borderless, maximized Swing frame on the second screen with rotating pictures or a fixed
 * background. When the images folder under the working directory has .jpg or .png files, a
 * MyJPanel cycles through them, because a 5-second Swing Timer repaints it and each paint draws
 * the next picture. Otherwise background.png is placed on an orange panel. intance builds the
 * single frame kept in doubleImage, moves it to screen index 1 and shows it. close only hides it.
 * Both act only when SystemInfo.isVedioOrImage() is false and double screen is on.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class DoubleImage extends JFrame {
	private static final long serialVersionUID = 1L;
	public static DoubleImage doubleImage;

	public DoubleImage() {

		this.setTitle("云会员-双屏展示");
		this.setIconImage(Utils.getImageIcon("/images/".concat("double_screen.png")).getImage());
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setExtendedState(MAXIMIZED_BOTH);// 填满全屏
		this.setLocationRelativeTo(null);// // 窗口相对于指定组件的位置。
		this.setUndecorated(true); // 去边框
		this.setResizable(false); // 设定窗体不可拉伸

		// 图片
		String isFile = new File("").getAbsolutePath().toString();
		ArrayList<String> fileList = new ArrayList<String>();
		// Only bare file names are collected, joined to the folder with a backslash. The list here
		// only picks the branch, because MyJPanel lists the folder again itself.
		MyFilter.filterImage(isFile + "\\images", fileList);

		if (fileList.size() > 0) {
			mp = new MyJPanel();
			this.add(mp);
			
			// The Timer fires on the event dispatch thread. Every paint advances index, so each
			// tick shows the next picture.
			Timer timer = new Timer(5000, new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					mp.repaint();
				}
			});
			timer.start();
		}else{

			final ImageIcon background;
			JLabel label;

			background = FileUtils.getIcoImage("background.png");
			label = new JLabel(background);
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gd = ge.getScreenDevices();

			Rectangle screenSize = gd[1].getDefaultConfiguration().getBounds();
			final Double sub = DoubleUtils.sub(screenSize.getWidth(), background.getIconWidth());
			Double hei = DoubleUtils.sub(screenSize.getHeight(), background.getIconHeight());

			// A negative height result is replaced by 10.0, so hei/2 used below becomes 5.0.
			if(hei<0){
				hei = 10.0;

			}

			label.setBounds(DoubleUtils.getInt(sub/2), DoubleUtils.getInt(hei/2), background.getIconWidth(),
					background.getIconHeight());

			JPanel jPanel = new JPanel();
			jPanel.setBackground(App.Swing.COMMON_ORANGE);
			jPanel.add(label);
			this.add(jPanel);
		}
	}

	/**
	 * Creates and positions the frame only on the first call. Every qualifying call shows it
	 * again.
	 */
	public static void intance() {
		if (!SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {
			if (doubleImage == null) {
				doubleImage = new DoubleImage();
				showOnScreen2(1, doubleImage);
			}

			doubleImage.setVisible(true);
		}
	}

	/**
	 * Hides without disposing, so a later intance call reuses the same frame and its timer.
	 */
	public static void close() {
		if (!SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {
			if (doubleImage != null) {
				doubleImage.setVisible(false);
			}
		}
	}

	/**
	 * Moves the frame's x to the left edge of the requested device and keeps its y. An
	 * out-of-range index falls back to device 0, and no devices at all raises a RuntimeException.
	 */
	public static void showOnScreen2(int screen, JFrame frame) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices(); // 返回本地图环境中所有可用的屏幕设备。
		if (screen > -1 && screen < gd.length) {
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());
		} else if (gd.length > 0) {
			frame.setLocation(gd[0].getDefaultConfiguration().getBounds().x, frame.getY());
		} else {
			throw new RuntimeException("No Screens Found");
		}
	}

	/**
	 * Created only when pictures exist, and repainted by the timer.
	 */
	MyJPanel mp;
	/**
	 * Rotation counter shared with MyJPanel.paint, which takes it modulo the picture count.
	 */
	int index;

	// 拉升完全是由图像的width、height的设置不一样导致的
	public ImageIcon ImageSize(String Filename, int width, int height) {
		// If the file can't be read, inputImage stays null. Either way the icon returned is
		// exactly width by height, because the picture is drawn scaled into a new 3-byte BGR
		// image.
		Image inputImage = null;
		try {
			inputImage = ImageIO.read(new File(Filename));

		} catch (IOException e) {

		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		image.getGraphics().drawImage(inputImage, 0, 0, width, height, null);
		Image realImage = (Image) image;
		return new ImageIcon(realImage);
	}

	class MyJPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		// 获取项目中images下所有的图片
		ImageIcon[] imgs2;

		/**
		 * Each ImageIcon is loaded from its file in the order File.list returned, which the
		 * platform does not guarantee to be sorted.
		 */
		public MyJPanel() {// 构造器
			String isFile = new File("").getAbsolutePath().toString();
			ArrayList<String> fileList = new ArrayList<String>();
			MyFilter.filterImage(isFile + "\\images", fileList);
			imgs2 = new ImageIcon[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				imgs2[i] = new ImageIcon(isFile + "\\images\\" + fileList.get(i));
			}
		}

		/**
		 * super.paint clears the panel first. The current picture is then drawn at the top-left at
		 * its own size, without scaling. With 3 pictures and index 4, imgs2[1] is drawn and index
		 * becomes 5.
		 */
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// 每次重绘轮换到下一张图片
			g.drawImage(imgs2[(index) % imgs2.length].getImage(), 0, 0, this);
			index++;
		}

	}
}
