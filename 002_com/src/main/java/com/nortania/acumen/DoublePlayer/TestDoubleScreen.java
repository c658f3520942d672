/*
 * Builds a borderless, maximized black frame that, when the machine has a second display, shows a
 * white HTML message giving that display's resolution and suggested media sizes. The static
 * intance() creates the frame once, keeps it in the shared doubleImage field, and hands it to
 * showOnScreen2, which moves it onto display index 1 and makes it visible. Closing the frame exits
 * the whole application.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TestDoubleScreen extends JFrame {
	private static final long serialVersionUID = 1L;
	// 双屏测试窗口实例
	public static TestDoubleScreen doubleImage;

	/**
	 * 双屏全屏显示
	 */
	public TestDoubleScreen() {
		String productName = ConfigProperties.getProductName();
		setTitle(productName + I18n.t("餐饮-双屏展示"));
		ImageIcon mainLogo = FileUtils.getIcoImage("MAIN-LOGO.png");
		setIconImage(mainLogo.getImage());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
		// setUndecorated only works while the frame is not displayable, which holds here because
		// setVisible is called later, in showOnScreen2.
		setUndecorated(true);
		setResizable(false);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setBackground(Color.BLACK);
		// 获取所有显示设备
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		// With a single display, nothing is added, so the frame is empty.
		if (gd.length > 1) {
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();
			String strMsg1 = I18n.t("看到此页面,说明客显可以使用,配置完图片或视频后,将在下次程序启动时生效");
			String strMsg2 = I18n.t("检测到此屏幕的分辨率为:") + DoubleUtils.getInt(bounds.getWidth()) + "*" + DoubleUtils.getInt(bounds.getHeight());
			String strMsg3 = I18n.t("建议全屏轮播的图片或者视频的分辨率为:") + DoubleUtils.getInt(bounds.getWidth()) + "*" + DoubleUtils.getInt(bounds.getHeight()) + I18n.t("(视频仅支持wmv)");
			// The right-side image width is the screen width minus 345. For example, a 1920x1080
			// second screen yields 1575*1080.
			String strMsg4 = I18n.t("建议点菜界面右边图片的分辨率为:") + (DoubleUtils.getInt(bounds.getWidth()) - 345) + "*" + DoubleUtils.getInt(bounds.getHeight());
			String strMsg = "<html><body>" + strMsg1 + "<br>" + strMsg2 + "<br>" + strMsg3 + "<br>" + strMsg4	+ "<body></html>";
			JLabel jLabel = new JLabel(strMsg, SwingConstants.CENTER);
			jLabel.setFont(FontConfig.baseBoldFont_20);
			jLabel.setForeground(Color.WHITE);
			jPanel.add(jLabel, BorderLayout.CENTER);
			add(jPanel);
		}
	}

	/**
	 * 双屏展示
	 */
	public static void intance() {
		// Only the first call builds and shows the window. Later calls do nothing while
		// doubleImage is set.
		if (doubleImage == null) {
			doubleImage = new TestDoubleScreen();
			showOnScreen2(1, doubleImage);
		}
	}

	/**
	 * 选择显示的屏幕显示
	 * 
	 * @param screen 屏幕
	 * @param frame
	 */
	public static void showOnScreen2(int screen, JFrame frame) {
		// 获取所有显示设备
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		// A valid index moves the frame's x to that device's left edge, keeps its current y, then
		// shows it.
		if (screen > -1 && screen < gd.length) {
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());
			frame.setVisible(true);
		} else if (gd.length > 0) {
		} else {
			// Reached only when the environment reports zero screen devices.
			throw new RuntimeException("No Screens Found");
		}
	}

}
