/*
 * Embeds a looping video player in an SWT composite and picks its backend once from the os.name
 * system property. On Windows the constructor builds an OLE frame and control site through
 * reflection and keeps the resulting automation object in a field; play then sets the control's
 * loop mode and URL through it. Elsewhere the composite is created with SWT.EMBEDDED and hosts an
 * AWT frame holding a JFXPanel, and play builds a new MediaPlayer and scene on the JavaFX thread.
 * Disposing the widget releases whichever player exists through stop.
 */
package com.nortania.acumen.DoublePlayer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.paint.Color;

/**
 * 副屏视频播放区域（SWT 组件），循环播放一个本地视频文件。
 * <ul>
 *   <li>Windows：内嵌 Windows Media Player 控件（SWT OLE，ProgID WMPlayer.OCX）</li>
 *   <li>其他系统：SWT_AWT 内嵌 JavaFX MediaView（支持 mp4 等 JavaFX 可解码的格式）</li>
 * </ul>
 * OLE 类只在 Windows 版 SWT 中存在，故经反射调用。
 */
public class WMP extends Composite {

	private static final Logger logger = LoggerFactory.getLogger(WMP.class);

	/**
	 * Evaluated once when the class loads; a missing os.name property yields the empty string and
	 * so selects the non-Windows path.
	 */
	private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

	/** Windows：WMP 控件的自动化对象 */
	private Object automation;

	/** 其他系统：JavaFX 播放器 */
	private JFXPanel fxPanel;
	private MediaPlayer mediaPlayer;

	public WMP(Composite parent, int style) {
		// SWT_AWT.new_Frame needs an embedded composite, so the EMBEDDED bit is added only for the
		// JavaFX path; the OLE path keeps the caller's style unchanged.
		super(parent, WINDOWS ? style : style | SWT.EMBEDDED);
		setLayout(new FillLayout());
		if (WINDOWS) {
			createOleControl();
		} else {
			Frame frame = SWT_AWT.new_Frame(this);
			frame.setLayout(new BorderLayout());
			fxPanel = new JFXPanel();
			frame.add(fxPanel, BorderLayout.CENTER);
		}
		// Ties player release to widget disposal, so neither the OLE automation object nor the
		// JavaFX player outlives the composite.
		addDisposeListener(e -> stop());
	}

	/**
	 * 循环播放视频文件
	 *
	 * @param path 视频文件路径（\ 与 / 均可）
	 */
	public void play(String path) {
		if (path == null) {
			return;
		}
		// Normalises both separators to the platform one, e.g. C:/media/ad.mp4 on Windows becomes
		// C:\media\ad.mp4 and a\b.mp4 on Linux becomes a/b.mp4.
		String localPath = path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		File file = new File(localPath);
		// A missing path or a directory only logs a warning and returns, leaving any current
		// player untouched.
		if (!file.isFile()) {
			logger.warn("视频文件不存在：" + localPath);
			return;
		}
		if (WINDOWS) {
			playOle(file);
		} else {
			playFx(file);
		}
	}

	private void createOleControl() {
		try {
			// Loaded by name so this class still loads with non-Windows SWT builds, where these
			// classes are absent; any failure lands in the catch below.
			Class<?> frameClass = Class.forName("org.eclipse.swt.ole.win32.OleFrame");
			Class<?> siteClass = Class.forName("org.eclipse.swt.ole.win32.OleControlSite");
			Class<?> automationClass = Class.forName("org.eclipse.swt.ole.win32.OleAutomation");
			Class<?> oleClass = Class.forName("org.eclipse.swt.ole.win32.OLE");
			Class<?> oleClientSiteClass = Class.forName("org.eclipse.swt.ole.win32.OleClientSite");

			Object oleFrame = frameClass.getConstructor(Composite.class, int.class).newInstance(this, SWT.NONE);
			Constructor<?> siteConstructor = siteClass.getConstructor(Composite.class, int.class, String.class);
			Object site = siteConstructor.newInstance(oleFrame, SWT.NONE, "WMPlayer.OCX");
			// Activates the control in place so it renders inside the frame; the verb constant is
			// read reflectively like the classes.
			int inPlaceActivate = oleClass.getField("OLEIVERB_INPLACEACTIVATE").getInt(null);
			siteClass.getMethod("doVerb", int.class).invoke(site, inPlaceActivate);
			automation = automationClass.getConstructor(oleClientSiteClass).newInstance(site);
			// 不显示播放控制条
			setOleProperty("uiMode", "none");
		} catch (Throwable e) {
			// Catching Throwable also covers missing classes and native errors; a null automation
			// makes playOle and stop skip the OLE path.
			logger.error("Windows Media Player 控件创建失败", e);
			automation = null;
		}
	}

	private void playOle(File file) {
		if (automation == null) {
			return;
		}
		try {
			// The settings object is fetched as its own automation object, and loop mode is
			// switched on there before URL is assigned.
			Object settings = getOleProperty("settings");
			if (settings != null) {
				// 循环播放
				invokeOle(settings, "setMode", "loop", Boolean.TRUE);
			}
			// Assigning the absolute path to URL is what hands the file to the control.
			setOleProperty("URL", file.getAbsolutePath());
		} catch (Throwable e) {
			logger.error("视频播放失败：" + file, e);
		}
	}

	private Object getOleProperty(String name) throws Exception {
		Class<?> automationClass = automation.getClass();
		// Resolves the property name to its dispatch id; a null result means the name is unknown
		// and null is returned.
		int[] ids = (int[]) automationClass.getMethod("getIDsOfNames", String[].class).invoke(automation,
				(Object) new String[] { name });
		if (ids == null) {
			return null;
		}
		Object variant = automationClass.getMethod("getProperty", int.class).invoke(automation, ids[0]);
		if (variant == null) {
			return null;
		}
		// Converts the returned Variant to an automation object so further properties or methods
		// can be called on it.
		return variant.getClass().getMethod("getAutomation").invoke(variant);
	}

	private void setOleProperty(String name, String value) throws Exception {
		setOleProperty(automation, name, value);
	}

	/**
	 * Same name-to-id lookup as getOleProperty, then wraps the string in a Variant; unknown names
	 * are silently ignored.
	 */
	private void setOleProperty(Object target, String name, String value) throws Exception {
		Class<?> variantClass = Class.forName("org.eclipse.swt.ole.win32.Variant");
		int[] ids = (int[]) target.getClass().getMethod("getIDsOfNames", String[].class).invoke(target,
				(Object) new String[] { name });
		if (ids == null) {
			return;
		}
		Object variant = variantClass.getConstructor(String.class).newInstance(value);
		target.getClass().getMethod("setProperty", int.class, variantClass).invoke(target, ids[0], variant);
	}

	private void invokeOle(Object target, String method, String arg1, Boolean arg2) throws Exception {
		Class<?> variantClass = Class.forName("org.eclipse.swt.ole.win32.Variant");
		int[] ids = (int[]) target.getClass().getMethod("getIDsOfNames", String[].class).invoke(target,
				(Object) new String[] { method });
		if (ids == null) {
			return;
		}
		// Builds a Variant array of length 2 reflectively, e.g. setMode with "loop" and true
		// becomes [Variant("loop"), Variant(true)].
		Object args = java.lang.reflect.Array.newInstance(variantClass, 2);
		java.lang.reflect.Array.set(args, 0, variantClass.getConstructor(String.class).newInstance(arg1));
		// arg2 is passed to the Variant(boolean) constructor, so it must be non-null.
		java.lang.reflect.Array.set(args, 1, variantClass.getConstructor(boolean.class).newInstance(arg2));
		Method invoke = target.getClass().getMethod("invoke", int.class, args.getClass());
		invoke.invoke(target, ids[0], args);
	}

	private void playFx(File file) {
		// Converts the file to a file: URI, the form JavaFX Media accepts.
		final String uri = file.toURI().toString();
		// All JavaFX objects are created and touched on the FX application thread; the previous
		// player is disposed first so repeated play calls keep one player.
		Platform.runLater(() -> {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.dispose();
				}
				mediaPlayer = new MediaPlayer(new Media(uri));
				// INDEFINITE repeats the video with no end.
				mediaPlayer.setCycleCount(MediaPlayer.INDEFINITE);
				MediaView view = new MediaView(mediaPlayer);
				view.setPreserveRatio(true);
				Group root = new Group(view);
				Scene scene = new Scene(root, Color.BLACK);
				// Binding the fit size to the scene keeps the view filling the panel, while
				// preserveRatio keeps the aspect ratio against the black background.
				view.fitWidthProperty().bind(scene.widthProperty());
				view.fitHeightProperty().bind(scene.heightProperty());
				fxPanel.setScene(scene);
				mediaPlayer.play();
			} catch (Exception e) {
				logger.error("视频播放失败：" + uri, e);
			}
		});
	}

	private void stop() {
		if (fxPanel != null) {
			// 排在已提交的播放任务之后执行，确保其创建的播放器也被释放
			Platform.runLater(() -> {
				if (mediaPlayer != null) {
					mediaPlayer.dispose();
					mediaPlayer = null;
				}
			});
		}
		// OLE release runs at once on the calling thread, unlike the queued JavaFX release.
		if (automation != null) {
			try {
				automation.getClass().getMethod("dispose").invoke(automation);
			} catch (Exception e) {
				logger.warn("释放播放器失败", e);
			}
			// Cleared even when dispose fails, so a later stop skips the released object.
			automation = null;
		}
	}
}
