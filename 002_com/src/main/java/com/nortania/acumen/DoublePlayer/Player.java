/*
 * Puts a borderless SWT shell over the second screen device. The shell holds an embedded AWT frame
 * on the left showing the shared order panel, and a WMP composite playing a local video. All state
 * is kept in static fields: show lazily creates one Player and opens it, open builds the contents
 * and then runs an event loop until the shell is disposed, and createContentsNew assigns shell,
 * leftComposite and adjustVideoSize. visiblefalse and showLeftPanel return quietly until that
 * shell exists, while visibletrue builds it on first use. createContents is an alternative layout
 * with a letterboxed 16:9 video and a panel toggle.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Player {
    private static final Logger logger = LoggerFactory.getLogger(Player.class);
	/**
	 * Shared by every static method and null until createContentsNew runs; visibletrue treats null
	 * as the cue to build the window.
	 */
	static Shell shell;
	/**
	 * Created once by show and reused, but each show call runs open again, and open builds a fresh
	 * shell.
	 */
	static Player window;
	/**
	 * Set in open from Display.getDefault(); showLeftPanel compares its thread with the caller's
	 * to choose between a direct call and asyncExec.
	 */
	static Display display;

	/**
	 * Needs at least two screen devices; with one it logs and returns without touching the
	 * double-screen flag. Any exception while building clears that flag through SystemInfo, the
	 * same flag visibletrue and visiblefalse check before acting.
	 */
	public static void show() {
		try {
			if (GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length < 2) {
                logger.warn("副屏不可用：当前仅检测到 1 块屏幕，跳过副屏视频显示");
                return;
            }
			if (window == null) {
            	window = new Player();
            }
			window.open();
		} catch (Exception e) {
			logger.error("副屏窗口创建失败，已关闭双屏模式", e);
			SystemInfo.setDoubleScreen(false);
		}
	}
	/**
	 * The first call builds the window through show. Later calls re-fit the shell to screen index
	 * 1, and hide it if fewer than two devices are reported at that moment.
	 */
	public static void visibletrue() {
		if (!SystemInfo.isVedioOrImage() || !SystemInfo.isDoubleScreen()) {
			return;
		}
		try {
			if (shell == null) {
				show();	
			} else {
				if (showOnScreen2(1, shell)) {
					shell.setVisible(true);
				} else {
					shell.setVisible(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Hides without disposing, so a later visibletrue can show the same shell again.
	 */
	public static void visiblefalse() {
		if (!SystemInfo.isVedioOrImage() || !SystemInfo.isDoubleScreen()) {
			return;
		}
		try {
			if (shell != null) {
				shell.setVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Index 1 is the second device in GraphicsEnvironment order, and the shell takes that device's
	 * full bounds. An out-of-range index, such as 1 with a single device, logs, leaves the bounds
	 * unchanged and returns false.
	 */
	public static boolean showOnScreen2(int screen, Shell frame) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		if (screen > -1 && screen < gd.length) {
			java.awt.Rectangle bounds = gd[screen].getDefaultConfiguration().getBounds();
			frame.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			return true;
		} else {
			logger.warn("副屏不可用：当前仅检测到 {} 块屏幕，跳过副屏视频显示", gd.length);
			return false;
		}
	}
	/**
	 * createContentsNew must run before shell.open because it assigns the static shell. On the UI
	 * thread this call then blocks in the event loop until the shell is disposed; from any other
	 * thread the loop is queued to the display thread instead.
	 */
	public void open() {
		display = Display.getDefault();
		createContentsNew();
		shell.open();
		shell.layout();
		if (display.getThread() != Thread.currentThread()) {
			display.asyncExec(() -> startEventLoop(shell, display));
		} else {
			startEventLoop(shell, display);
		}
	}

	private void startEventLoop(Composite composite, Display targetDisplay) {
		while (!composite.isDisposed()) {
			if (!targetDisplay.readAndDispatch()) targetDisplay.sleep();
		}
	}
	/**
	 * Its visibility decides whether adjustVideoSize starts the video at x=0 or x=445.
	 */
	static Composite leftComposite;
	/**
	 * Assigned by createContentsNew or createContents; it recomputes the video bounds from the
	 * current left panel visibility.
	 */
	static Runnable adjustVideoSize;
	
	/**
	 * Visibility is set first because adjustVideoSize reads it, then redraw and update paint the
	 * change at once. Off the UI thread the same steps are queued with asyncExec.
	 */
	public static void showLeftPanel(boolean visible) {
		if (shell == null || display == null || adjustVideoSize == null)
			return;
		if (display.getThread() == Thread.currentThread()) {
			if (leftComposite != null && !leftComposite.isDisposed()) {
				leftComposite.setVisible(visible);
				adjustVideoSize.run();
				shell.redraw();
				shell.update();
			}
		} else {
			display.asyncExec(() -> {
				if (leftComposite != null && !leftComposite.isDisposed()) {
					leftComposite.setVisible(visible);
					adjustVideoSize.run();
					shell.redraw();
					shell.update();
				}
			});
		}
	}
	protected void createContentsNew() {
	    // Borderless shell with no layout manager, so each child is placed only by its own
	    // setBounds calls.
	    shell = new Shell(SWT.NO_TRIM); 
	    shell.setLayout(null);
	    
	    // 获取屏幕尺寸
	    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] gd = ge.getScreenDevices();
	    // Falls back to device 0; with two or more devices, the second device's bounds win.
	    java.awt.Rectangle bounds = gd[0].getDefaultConfiguration().getBounds();
	    if (gd.length > 1) {
	        bounds = gd[1].getDefaultConfiguration().getBounds();
	    }
	    
	    // Captured by adjustVideoSize and not updated on resize, so that lambda always sizes
	    // against this initial rectangle.
	    org.eclipse.swt.graphics.Rectangle swtBounds = 
	        new org.eclipse.swt.graphics.Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
	    shell.setBounds(swtBounds);
	    
	    // 获取订单面板
	    ShowFoodFrame showFoodFrame = ShowFoodFrame.Instance();
	    ShowFoodFrame.OrderFoodItemPanel orderPanel = showFoodFrame.orderFoodItemPanel;
	
	    // 左侧SWT_AWT容器
	    leftComposite = new Composite(shell, SWT.EMBEDDED | SWT.NO_BACKGROUND);
	    int leftWidth = 445;
	    leftComposite.setBounds(0, 0, leftWidth, bounds.height);
	    
	    final Frame swingFrame = SWT_AWT.new_Frame(leftComposite);
	    swingFrame.setLayout(new BorderLayout());
	    // Preferred, minimum and maximum sizes are all pinned to 445 by screen height, so pack()
	    // sizes the frame to match the composite.
	    swingFrame.setPreferredSize(new Dimension(445, bounds.height));
	    swingFrame.setMaximumSize(new Dimension(445, bounds.height));
	    swingFrame.setMinimumSize(new Dimension(445, bounds.height));
	    swingFrame.add(orderPanel, BorderLayout.WEST);
	
	    // WMP视频播放器
	    final WMP videoComposite = new WMP(shell, 0);
	    videoComposite.setBounds(shell.getClientArea());
	    
	    // 播放视频
	    videoComposite.play(Config.absolutePath + "\\vedio\\1.wmv");
	    
	    // 确保视频播放器在布局变化时重新计算位置
	    videoComposite.setBounds(shell.getClientArea());
	    // On resize the video is reset to the full client area from the origin, whatever the
	    // panel's visibility; only adjustVideoSize offsets it past the panel.
	    shell.addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event event) {
            	if (videoComposite == null || videoComposite.isDisposed()) {
	                return;
	            }
                org.eclipse.swt.graphics.Rectangle clientArea = shell.getClientArea();
                videoComposite.setBounds(0, 0, clientArea.width, clientArea.height);
            }
        });
	    
	    // 布局和尺寸调整
	    swingFrame.pack();
	    
	    // 视频尺寸调整函数
	    adjustVideoSize = () -> {
	        if (videoComposite.isDisposed()) return;
	        
	        if (leftComposite.getVisible()) {
	            videoComposite.setBounds(leftWidth, 0, swtBounds.width - leftWidth, swtBounds.height);
	        } else {
	            videoComposite.setBounds(0, 0, swtBounds.width, swtBounds.height);
	        }
	        
	        // 强制重绘以确保视频正确渲染
	        videoComposite.redraw();
	    };
	    
	    shell.setText(ConfigProperties.getProductName() + I18n.t("餐饮-双屏展示"));
		// Must follow the adjustVideoSize assignment, since showLeftPanel returns early while it
		// is null. The window therefore starts with the panel hidden and the video full width.
		showLeftPanel(false);
		showOnScreen2(1, shell);
	}
	/**
	 * leftComposite and display here are locals, while shell and adjustVideoSize are the static
	 * fields.
	 */
	protected void createContents() {
		shell = new Shell(SWT.NO_TRIM); 
		shell.setLayout(null);
		
		Display display = Display.getDefault();
		
		// 获取屏幕尺寸并设置Shell边界
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		java.awt.Rectangle screenBounds = gd[0].getDefaultConfiguration().getBounds();
		if (gd.length > 1) {
		    screenBounds = gd[1].getDefaultConfiguration().getBounds(); 
		}
		
		// 设置Shell覆盖整个屏幕
		org.eclipse.swt.graphics.Rectangle swtScreenBounds = 
		    new org.eclipse.swt.graphics.Rectangle(screenBounds.x, screenBounds.y, 
		                                        screenBounds.width, screenBounds.height);
		shell.setBounds(swtScreenBounds);
		
		// 订单面板区域宽度
		int leftPanelWidth = 445;
		
		// 背景容器
		Composite backgroundComposite = new Composite(shell, SWT.NONE);
		backgroundComposite.setBounds(0, 0, swtScreenBounds.width, swtScreenBounds.height);
		// This backdrop fills the bars left around the letterboxed video.
		backgroundComposite.setBackground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
		
		// 视频区域容器
		final WMP videoComposite = new WMP(shell, SWT.NONE);
		videoComposite.setBounds(0, 0, swtScreenBounds.width, swtScreenBounds.height);
		
		// 播放视频
		videoComposite.play(Config.absolutePath + "\\vedio\\20250923.mp4");
		
		// 左侧SWT_AWT容器 (订单区域) - 使用SWT_EMBEDDED样式
		final Composite leftComposite = new Composite(shell, SWT.EMBEDDED);
		leftComposite.setBounds(0, 0, leftPanelWidth, swtScreenBounds.height);
		
		// 获取订单面板
		ShowFoodFrame showFoodFrame = ShowFoodFrame.Instance();
		ShowFoodFrame.OrderFoodItemPanel orderPanel = showFoodFrame.orderFoodItemPanel;
		
		// 嵌入AWT订单面板
		Frame swingFrame = SWT_AWT.new_Frame(leftComposite);
		swingFrame.add(orderPanel);
		
		swingFrame.pack();
		
		// 视频自适应16:9比例
		adjustVideoSize = () -> {
		    if (videoComposite.isDisposed() || backgroundComposite.isDisposed()) return;
		    
		    // 更新背景尺寸
		    backgroundComposite.setBounds(0, 0, swtScreenBounds.width, swtScreenBounds.height);
		    
		    // 可用视频宽度取决于左侧面板可见性
		    int videoX, videoWidth;
		    if (leftComposite.getVisible()) {
		        videoX = leftPanelWidth;
		        videoWidth = swtScreenBounds.width - leftPanelWidth;
		    } else {
		        videoX = 0;
		        videoWidth = swtScreenBounds.width;
		    }
		    
		    // 视频16:9
		    double videoAspectRatio = 16.0/9.0;
		    int targetVideoHeight = (int)(videoWidth/videoAspectRatio);
		    
		    // 视频垂直居中，高度超出时改为水平居中
		    int videoY = 0;
		    // Equal height also takes the else branch. Example on 1920x800 with the panel hidden:
		    // 1920 wide needs 1080 high, so the height becomes 800, the width (int)1422.2 = 1422,
		    // and x=(1920-1422)/2=249.
		    if (targetVideoHeight < swtScreenBounds.height) {
		        videoY = (swtScreenBounds.height - targetVideoHeight) / 2;
		    } else {
		        targetVideoHeight = swtScreenBounds.height;
		        videoWidth = (int)(targetVideoHeight*videoAspectRatio);
		        videoX = leftComposite.getVisible() ? 
		                leftPanelWidth + (swtScreenBounds.width - leftPanelWidth - videoWidth)/2 : 
		                (swtScreenBounds.width - videoWidth)/2;
		    }
		    videoComposite.setBounds(videoX, videoY, videoWidth, targetVideoHeight);
		    
		    // 视频重绘
		    videoComposite.redraw();
		};
		
		// 创建单键切换按钮
		Button toggleButton = new Button(shell, SWT.PUSH);
		toggleButton.setText(I18n.t("切换订单面板"));
		toggleButton.setBounds(20, 20, 120, 30);
		
		// 添加按钮点击监听器
		toggleButton.addListener(SWT.Selection, event -> {
		    // Visibility flips before adjustVideoSize runs because the lambda reads it.
		    leftComposite.setVisible(!leftComposite.getVisible());
		    adjustVideoSize.run();
		    shell.redraw(); // 重绘整个窗口
		});
		
		// 添加键盘监听器，允许用户使用键盘切换
		shell.addListener(SWT.KeyDown, event -> {
		    // 按下F1键切换左侧面板
		    if (event.keyCode == SWT.F1) {
		        leftComposite.setVisible(!leftComposite.getVisible());
		        adjustVideoSize.run();
		        shell.redraw();
		    }
		});
		
		// 监听窗口变化
		shell.addListener(SWT.Resize, event -> {
		    // 调整布局
		    org.eclipse.swt.graphics.Rectangle newBounds = shell.getClientArea();
		    // Writes the new client size into the rectangle that adjustVideoSize reads, so
		    // letterboxing follows resizes.
		    swtScreenBounds.width = newBounds.width;
		    swtScreenBounds.height = newBounds.height;
		    adjustVideoSize.run();
		});
		
		// 初始状态设置
		leftComposite.setVisible(false); 
		// Starts with the panel hidden, so the first fit uses the full width.
		adjustVideoSize.run();
		
		shell.setVisible(true);
		showOnScreen2(1, shell);
	}
}
