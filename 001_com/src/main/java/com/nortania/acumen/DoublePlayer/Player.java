/*
 * Plays a video on the second screen in a trimless SWT shell holding a WMP composite. show creates
 * the single Player once and calls open. open builds the shell and then runs the SWT event loop
 * until the shell is disposed, so show blocks its caller for the window's life. Any exception
 * there turns double screen off in SystemInfo. visibletrue and visiblefalse toggle the shared
 * static shell. OpenMaxOrMinDoubleScreen calls them through syncExec, since SWT widgets must be
 * used on the display thread.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.conifg.SystemInfo;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Player {
	static Shell shell;
	static Player window;
	static Display display;
	public static void show() {

		try {
			if (window == null) {
				window = new Player();
			}
			window.open();
		} catch (Exception e) {

			SystemInfo.setDoubleScreen(false);
		}

	}

	public static void visibletrue() {
		if (SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {

			try {
				shell.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void visiblefalse() {
		if (SystemInfo.isVedioOrImage() && SystemInfo.isDoubleScreen()) {
			try {
				if (shell != null) {
					shell.setVisible(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * SWT counterpart of DoubleImage.showOnScreen2. It sets x to the chosen AWT device's left
	 * edge, keeps y, and falls back to device 0.
	 */
	public static void showOnScreen2(int screen, org.eclipse.swt.widgets.Shell frame) {

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices(); // 返回本地图环境中所有可用的屏幕设备。
		if (screen > -1 && screen < gd.length) {
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getBounds().y);
		} else if (gd.length > 0) {
			frame.setLocation(gd[0].getDefaultConfiguration().getBounds().x, frame.getBounds().y);
		} else {
			throw new RuntimeException("No Screens Found");
		}
	}

	/**
	 * Open the window.
	 */
	public void open() {
		display = Display.getDefault();
		createContents();
		shell.open();
		shell.layout();
		// Standard SWT loop: it dispatches pending events and sleeps when none are queued,
		// returning only after the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shell = new Shell(SWT.NO_TRIM);
		shell.setLayout(new FillLayout());

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();

		// The bounds of AWT device 1 are copied field by field into an SWT Rectangle, because the
		// two toolkits use different Rectangle types.
		Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();
		org.eclipse.swt.graphics.Rectangle bounds2 = new org.eclipse.swt.graphics.Rectangle(bounds.x, bounds.y,
				bounds.width, bounds.height);

		shell.setText("云会员-双屏展示");
		shell.setBounds(bounds2);
		WMP composite = new WMP(shell, SWT.NONE);
		String isFile = new File("").getAbsolutePath().toString();

		// The path is the working directory plus Windows-style separators, so the video must be
		// vedio\1.wmv under it.
		composite.play(isFile + "\\vedio\\1.wmv");
		
		// The bounds already match device 1. This call sets x to that device's left edge again and
		// keeps y.
		showOnScreen2(1, shell);
	}

}
