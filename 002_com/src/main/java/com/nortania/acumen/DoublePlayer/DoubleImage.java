/*
 * Shows a borderless, full-screen window for a second display. When the images folder under
 * Config.absolutePath holds jpg, jpeg or png files, a panel repaints every five seconds and draws
 * the next image in turn. Otherwise a single background picture, scaled to the screen, is shown.
 * The static intance and close methods build the window once, move it to screen 1 through
 * showOnScreen2, and after that only toggle its visibility. Both act only when
 * SystemInfo.isVedioOrImage is false and isDoubleScreen is true.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;

import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**  
 *  
 * <p>Description:  双屏展示多张图</p>  
 */
public class DoubleImage extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * The single shared window, null until the first intance call; close hides it but keeps it for
	 * reuse.
	 */
	public static DoubleImage doubleImage;

	MyJPanel mp;
	/**
	 * Count of paint calls. MyJPanel draws imgs2[index % length] and then increments it, so with 3
	 * images the calls 0, 1, 2, 3 show images 0, 1, 2, 0.
	 */
	int index;

	/*
	 * 双屏展示图片
	 */
	public DoubleImage() {
		String productName = ConfigProperties.getProductName();
		setTitle(productName + "餐饮-双屏展示");

		ImageIcon mainLogo = FileUtils.getIcoImage("MAIN-LOGO.png");
		this.setIconImage(mainLogo.getImage());

		// Closing this window exits the whole application.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setExtendedState(JFrame.MAXIMIZED_BOTH); // 最大化
		setLocationRelativeTo(null);
		setUndecorated(true);
		setResizable(false);
		ArrayList<String> fileList = new ArrayList<String>();
		// Only the count matters here; MyJPanel rescans an images folder itself to build its
		// icons.
		MyFilter.filterImage(Config.absolutePath + "\\images", fileList);
		if (fileList.size() > 0) {
			
			mp = new MyJPanel();
			add(mp);
			// 以定时器的形式来 重画我们的图片
			Timer timer = new Timer(5000, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mp.repaint();
				}
			});
			timer.start();
		} else {
			String backgroundName = "background.png";
			// The plain background is used for the formal version and the other file for any other
			// version.
			if (!Session.isFormalVersion()) {
				backgroundName = "xiaochu_backgroud.png";
			}
			ImageIcon background = null;
			// The caterer model takes precedence over the version check and loads its picture from
			// the classpath.
			if (ConfigProperties.checkCatererModel()) {
				background = new ImageIcon(
						getClass().getResource("/images/".concat("caterer_double_screen.png")));
			} else {
				background = FileUtils.getIcoImage(backgroundName);
			}
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gd = ge.getScreenDevices();
			Rectangle screenSize = gd[0].getDefaultConfiguration().getBounds();
			// Prefers the second screen's bounds when one exists, otherwise the first.
			if (gd.length > 1) {
				screenSize = gd[1].getDefaultConfiguration().getBounds();
			}
			// Centres within the chosen screen. For example, bounds x=1920 and width 1920 with a
			// frame 1000 wide give (1920-1000)/2+1920 = 2380.
			int x = (screenSize.width - this.getWidth()) / 2 + screenSize.x;
			int y = (screenSize.height - this.getHeight()) / 2 + screenSize.y;
			// Stretches the picture to exactly the screen's width and height, so the aspect ratio
			// is not kept.
			background.setImage(
					background.getImage().getScaledInstance(screenSize.width, screenSize.height, Image.SCALE_DEFAULT)); // 图片缩放适应屏幕大小
			JLabel label = new JLabel(background);
			// 把标签的大小位置设置为图片刚好填充整个面板
			label.setBounds(x, y, background.getIconWidth(), background.getIconHeight());
			// 添加背景图片
			this.add(label);
		}
	}

	/*
	 * 调取实例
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

	/*
	 * 关闭图片
	 */
	public static void close() {
		if (!SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {
			if (doubleImage != null) {
				doubleImage.setVisible(false);
			}

		}
	}

	/**
	 * 图片多屏展示
	 * @param screen
	 * @param frame
	 */
	public static void showOnScreen2(int screen, JFrame frame) {
		// Moves only the frame's x to the left edge of the requested screen and keeps its current
		// y. An out-of-range index, such as 1 with one monitor, falls back to screen 0; with no
		// screens at all it throws.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();

		if (screen > -1 && screen < gd.length) {
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());
		} else if (gd.length > 0) {
			frame.setLocation(gd[0].getDefaultConfiguration().getBounds().x, frame.getY());
		}else{
	        throw new RuntimeException( "No Screens Found" );
		}
	}

	/**  
	 *  
	 * <p>Description: 多张图片展示类</p>  
	 *
	 */
	class MyJPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		ImageIcon[] imgs2;

		public MyJPanel() {
			// Reads an images folder under the current working directory, joined with backslash
			// separators.
			String isFile = new File("").getAbsolutePath().toString();
			ArrayList<String> fileList = new ArrayList<String>();
			MyFilter.filterImage(isFile + "\\images", fileList);
			// Icons are loaded once here, so files added later are not shown until a new panel is
			// built.
			imgs2 = new ImageIcon[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				imgs2[i] = new ImageIcon(isFile + "\\images\\" + fileList.get(i));
			}
		}

		@Override
		public void paint(Graphics g) {
			// 把原来的图片擦干净
			super.paint(g);
			// super.paint first erases the previous picture. The image is drawn at its natural
			// size from the top-left corner, and any repaint, not only the timer's, moves on to
			// the next one.
			g.drawImage(imgs2[index % imgs2.length].getImage(), 0, 0, this);
			index++;
		}
	}

}
