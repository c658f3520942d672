/*
 * Opens a borderless, maximized, black frame on the second screen with a white message. It
 * confirms the display works, reports that screen's resolution, and gives suggested sizes for
 * carousel pictures, video and the ordering-screen image. intance builds it once and hands it to
 * showOnScreen2, which places and shows it.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class TestDoubleScreen extends JFrame {
	private static final long serialVersionUID = 1L;
	public static TestDoubleScreen doubleImage;

	public TestDoubleScreen() {

		this.setTitle("云会员-双屏展示");
		this.setIconImage(Utils.getImageIcon("/images/".concat("double_screen.png")).getImage());
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setExtendedState(MAXIMIZED_BOTH);// 填满全屏
		this.setLocationRelativeTo(null);// // 窗口相对于指定组件的位置。
		this.setUndecorated(true); // 去边框
		this.setResizable(false); // 设定窗体不可拉伸

		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setBackground(Color.BLACK);
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();

		// With only one device, nothing is added and the frame stays empty.
		if (gd.length > 1) {
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();

			String strMsg1 = "看到此页面,说明客显可以使用,配置完图片或视频后,将在下次程序启动时生效";
			String strMsg2 = "检测到此屏幕的分辨率为:"
					+ DoubleUtils.getInt((bounds.getWidth())) + "*" + DoubleUtils.getInt((bounds.getHeight()));
			String strMsg3 = "建议全屏轮播的图片或者视频的分辨率为:"
					+ DoubleUtils.getInt((bounds.getWidth())) + "*" + DoubleUtils.getInt((bounds.getHeight())) + "(视频仅支持wmv)";
			// The suggested side-image width is the screen width from the line above minus 345
			// pixels, with the same height.
			String strMsg4 = "建议点菜界面右边图片的分辨率为:"
					+ (DoubleUtils.getInt((bounds.getWidth())) - 345) + "*" + DoubleUtils.getInt((bounds.getHeight()));

			// Wrapping the text in html lets the JLabel break it into lines at each br tag.
			String strMsg = "<html><body>" + strMsg1 + "<br>" + strMsg2 + "<br>" + strMsg3 + "<br>" + strMsg4
					+ "<body></html>";
			JLabel jLabel = new JLabel(strMsg, SwingConstants.CENTER);
			jLabel.setFont(new Font("宋体", Font.BOLD, 20));
			jLabel.setForeground(Color.WHITE);
			jPanel.add(jLabel, BorderLayout.CENTER);
			this.add(jPanel);

		}
	}

	/**
	 * Later calls do nothing, including showing the frame again.
	 */
	public static void intance() {

		if (doubleImage == null) {
			doubleImage = new TestDoubleScreen();
			showOnScreen2(1, doubleImage);
		}

	}


	/**
	 * When the index is out of range but screens exist, the frame is neither moved nor shown. An
	 * empty device list raises a RuntimeException.
	 */
	public static void showOnScreen2(int screen, JFrame frame) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices(); // 返回本地图环境中所有可用的屏幕设备。
		if (screen > -1 && screen < gd.length) {
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());
			// The static doubleImage is shown rather than frame, so it must be assigned before
			// this call, as intance does.
			doubleImage.setVisible(true);
		} else if (gd.length <= 0) {
			throw new RuntimeException("No Screens Found");
		}
	}
}
