/*
 * Builds a borderless, maximized black test window that, when more than one screen is present,
 * reports the resolution of screen index 1 and suggested picture sizes for the customer display.
 * intance creates it once and hands it to showOnScreen2, which moves it to that screen and shows
 * it.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * @ClassName: TestDoubleScreen 
 * @Desctription: 副屏测试窗口，显示副屏分辨率信息
 */
public class TestDoubleScreen extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by intance before showOnScreen2 runs; showOnScreen2 makes this field visible rather than
	 * its frame argument.
	 */
	public static TestDoubleScreen doubleImage;
	
	public TestDoubleScreen() {
		String productName = ConfigProperties.getProductName();
		this.setTitle(productName + "餐饮-双屏展示");
	    this.setIconImage(Utils.getImageIcon("/images/"+"double_screen.png").getImage());
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.setLocationRelativeTo(null);
		this.setUndecorated(true);
		this.setResizable(false);
		
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setBackground(Color.BLACK);
		
		//获取本机所有屏幕
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();  
		GraphicsDevice[] gd = ge.getScreenDevices();  
		// With only one screen, no panel is added, so the window has no content.
		if(gd.length > 1) {  
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds(); 
			String strMsg1 = "看到此页面,说明客显可以使用,配置完图片或视频后,将在下次程序启动时生效";
			String strMsg2 = "检测到此屏幕的分辨率为:"+DoubleUtils.getInt(bounds.getWidth())+"*"+DoubleUtils.getInt(bounds.getHeight());
			String strMsg3 = "建议全屏轮播的图片或者视频的分辨率为:"+DoubleUtils.getInt(bounds.getWidth())+"*"+DoubleUtils.getInt(bounds.getHeight())+"(视频仅支持wmv)";
			// The suggested right-side picture width leaves room for ShowFoodFrame's 345-pixel
			// order panel, e.g. a 1920*1080 screen gives 1575*1080.
			String strMsg4 = "建议点菜界面右边图片的分辨率为:"+(DoubleUtils.getInt(bounds.getWidth())-345)+"*"+DoubleUtils.getInt(bounds.getHeight());
			String strMsg = "<html><body>"+strMsg1+"<br>"+strMsg2+"<br>"+strMsg3+"<br>"+strMsg4+"<body></html>";
			JLabel jLabel = new JLabel(strMsg, SwingConstants.CENTER);
			jLabel.setFont(FontConfig.baseBoldFont_20);
			jLabel.setForeground(Color.WHITE);
			
			jPanel.add(jLabel, BorderLayout.CENTER);
			this.add(jPanel); 
		} 
	}

	public static void intance() {
		// Later calls do nothing, so the window is positioned and shown only once.
		if (doubleImage == null) {
			doubleImage = new TestDoubleScreen();
			showOnScreen2(1,doubleImage);
		}
	}

	public static void showOnScreen2(int screen, JFrame frame) {  
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();  
		GraphicsDevice[] gd = ge.getScreenDevices();  
		// Only x moves, to the device's left edge, and y is kept. With a single screen, index 1 is
		// out of range, so nothing is shown.
		if(screen > -1 && screen < gd.length) {  
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());  
			doubleImage.setVisible(true);
		} else if(gd.length <= 0) {  
			throw new RuntimeException("No Screens Found");  
	    }  
	}
	
}
