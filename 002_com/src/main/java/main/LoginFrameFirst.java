/*
 * Runs the full-screen, undecorated login window and carries a login from typed input to the main
 * screen. The frame is a lazily created singleton. Its constructor builds the UI, starts
 * background work on a four-thread pool, and then restores the last login mode and user name from
 * the configuration properties. Enter in the password field or the login button calls handleLogin.
 * It waits on initLatch until system initialization has finished or been skipped, then sends the
 * request to account or ID-card login according to the mode held in the switch button's name. The
 * regular paths end in completeLogin, which fills the session, checks the shop's validity, starts
 * sync and server tasks, and replaces this frame with the main frame.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.DoubleImage;
import com.nortania.acumen.DoublePlayer.DoubleScreenInfo;
import com.nortania.acumen.DoublePlayer.MyFilter;
import com.nortania.acumen.DoublePlayer.Player;
import com.nortania.acumen.changedata.ChangeDate;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.UserSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.MyDataSource;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.SelectStoreDialog;
import com.nortania.acumen.diy.MyButton;
import com.nortania.acumen.diy.MyButton2;
import com.nortania.acumen.diy.MyButton3;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.socket.NewServer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.update.Update;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.GBC;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.IsDoubleScreen;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.SQLSync;
import com.nortania.acumen.utils.Timeencryption;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginFrameFirst extends JFrame {
	private static final long serialVersionUID = -3644202027017609840L;

	private static final Logger logger = LoggerFactory.getLogger(LoginFrameFirst.class);

	/**
	 * Index 0 selects account-and-password login and index 1 selects card login. processLogin,
	 * toggleLoginMode and resolveFocusTarget compare the switch button's name with these values,
	 * and loadUserToSession stores the chosen one under the loginMode property.
	 */
	private static final String[] LOGIN_MODES = { "accountLogin", "IDCardNoLogin" };

	// UI Components
	private JTextField userField, shopField;
	private JPasswordField passField;
	private JButton loginButton;
	private JButton switchLoginModeButton;
	private JPanel keypadPanel;
	private JPanel imagePanel;
	private ImageIcon background;

	// State
	protected static LoginFrameFirst instance;
	/**
	 * Set on the event thread in handleLogin and cleared in the login task's finally block. A
	 * second click while a login is in flight returns at once.
	 */
	private static volatile boolean isLoggingIn = false;
	/**
	 * Chooses which field the on-screen keypad writes to. Only the focus listeners on userField
	 * and passField change it, so clicking a keypad button leaves it as it was. It starts true, so
	 * the keypad fills the user field before any field has had focus.
	 */
	private static boolean isUserFieldFocused = true;

	/**
	 * Counted down once on either path of initializeBackgroundTasks: at once when the database
	 * file is empty, otherwise in the finally block of the initialization task. handleLogin's task
	 * awaits it, so login processing never overlaps Main.initialization.
	 */
	private final CountDownLatch initLatch = new CountDownLatch(1);
	/**
	 * Shared by face initialization, system initialization, the update check, login processing and
	 * data sync. Login tasks block on initLatch while holding one of the four threads.
	 */
	private final ExecutorService executorService = Executors.newFixedThreadPool(4);

	/**
	 * loadLastLoginInfo must come after initializeUI, because it dereferences
	 * switchLoginModeButton and userField, which setupComponents creates.
	 */
	private LoginFrameFirst() {
		initializeUI();
		initializeBackgroundTasks();
		loadLastLoginInfo();
	}

	/**
	 * Synchronized so that concurrent callers all share one frame. The first call also triggers
	 * the whole UI build and starts the background tasks.
	 */
	public static synchronized LoginFrameFirst getInstance() {
		if (instance == null) {
			instance = new LoginFrameFirst();
		}
		return instance;

	}

	// ======================== UI Initialization ========================

	private void initializeUI() {
		String productName = ConfigProperties.getProductName();
		setTitle(productName + I18n.t("餐饮-前台登入"));
		setIconImage(FileUtils.getIcoImage("MAIN-LOGO.png").getImage());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setExtendedState(Frame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
		setUndecorated(true);
		setResizable(false);

		// Window focus handling
		this.addWindowStateListener(e -> {
			// Bit test on the previous state: if the window was iconified, it is restored,
			// re-maximized and brought forward on the event thread.
			int oldState = e.getOldState();
			if ((oldState & Frame.ICONIFIED) != 0) {
				SwingUtilities.invokeLater(() -> {
					setVisible(true);
					setExtendedState(Frame.MAXIMIZED_BOTH);
					this.toFront();
					this.requestFocus();
					// Toggle always-on-top to force Windows focus
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						setAlwaysOnTop(true);
						setAlwaysOnTop(false);
					}
				});
			}
		});
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// One-shot 300 ms Swing timer, so the focus request runs after the window-opened
				// event has been fully handled rather than inside it.
				Timer timer = new Timer(300, ev -> focusLoginField());
				timer.setRepeats(false);
				timer.start();
			}
		});

		this.addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
                // 窗口获得焦点但没有组件被聚焦时，尝试获取焦点
                if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == null) {
                    focusLoginField();
                }
            }
        });

        initBackgroundImage();

		setupKeypad();
		setupComponents();
		setupMainPanel();
	}

	private void initBackgroundImage() {
		JSONObject loginPng = FileUtils.getLoginPng();
		boolean customizeBackground = loginPng.getBooleanValue("customizeBackgroundExist");
		boolean isBackgroundExist = loginPng.getBooleanValue("isBackgroundExist");
		String backgroundPath = loginPng.getString("backgroundPathName");
		background = FileUtils.getIcoImage(backgroundPath);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// A custom background is stretched to the screen size. Otherwise the image keeps its own
		// size, and the differences below are offsets that centre it. For example, a 1600x900
		// image on a 1920x1080 screen gives sub=320 and hei=180, so the label would start at
		// (160,90).
		if (isBackgroundExist && customizeBackground) {
			background.setImage(background.getImage().getScaledInstance(screenSize.width, screenSize.height, Image.SCALE_SMOOTH));
		}
		// 图片水平居中
		Double sub = DoubleUtils.sub(screenSize.getWidth(), (double) background.getIconWidth());
		// 图片垂直居中
		Double hei = DoubleUtils.sub(screenSize.getHeight(), (double) background.getIconHeight());
		// An image taller than the screen gives a negative difference, which is clamped to 0 so
		// the image starts at the top edge.
		if (hei < 0) {
			hei = 0d;
		}
		JLabel label = new JLabel();
		if (isBackgroundExist && customizeBackground) {
			background.setImage(background.getImage().getScaledInstance(DoubleUtils.getInt(screenSize.getWidth()), DoubleUtils.getInt(screenSize.getHeight()), Image.SCALE_DEFAULT));
		} else {
			// 设置组件大小、位置
			label.setBounds(DoubleUtils.getInt(sub / 2), DoubleUtils.getInt(hei / 2), background.getIconWidth(), background.getIconHeight());
		}
		// These bounds cover the whole screen. Inside them the icon's place comes from the
		// horizontal-centre and top alignment set next.
		label.setBounds(0, 0, DoubleUtils.getInt(screenSize.getWidth()), DoubleUtils.getInt(screenSize.getHeight()));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// 把背景图添加到label中
		label.setIcon(background);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		// With a null layout the layered pane honours the setBounds calls above. The
		// Integer.MIN_VALUE layer puts the label below the content pane's layer, so the
		// transparent panels are drawn over it.
		getLayeredPane().setLayout(null);
		// 把背景图片放到最底层
		setBackground(new Color(245, 113, 29));
		this.getLayeredPane().add(label, Integer.valueOf(Integer.MIN_VALUE));
	}

	private void setupMainPanel() {
		// 设置面板透明性与布局
		imagePanel = (JPanel) getContentPane();
		// The content pane must be non-opaque, or it would paint over the background label in the
		// lower layer.
		imagePanel.setOpaque(false);
		imagePanel.setLayout(new BorderLayout());
		// 添加顶部面板
		imagePanel.add(UpPanel.instance(this), BorderLayout.NORTH);
		// 创建并添加中心内容面板
		JPanel centerPanel = createCenterPanel();
		imagePanel.add(centerPanel, BorderLayout.CENTER);

		// 添加底部面板（版本信息）
		JPanel southPanel = new JPanel();
		southPanel.setOpaque(false);
		southPanel.add(new JLabel(I18n.t("软件版本:") + "327"));
		imagePanel.add(southPanel, BorderLayout.SOUTH);

		// 设置背景图片
		JLabel backgroundLabel = new JLabel(background);
		backgroundLabel.setBounds(0, 0, getWidth(), getHeight());
		getLayeredPane().add(backgroundLabel, Integer.MIN_VALUE);
	}

	private JPanel createCenterPanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(false);
		// Three equal rows with empty transparent panels above and below, so the login inputs sit
		// in the middle third of the screen height.
		centerPanel.setLayout(new GridLayout(3, 1));
		JPanel center_1 = new JPanel();
		JPanel center_3 = new JPanel();
		center_1.setOpaque(false);
		center_3.setOpaque(false);
		centerPanel.add(center_1);
		JPanel loginContentPanel = createLoginContentPanel();
		centerPanel.add(loginContentPanel);
		centerPanel.add(center_3);
		return centerPanel;
	}

	private void setupComponents() {
		// shopField
		shopField = new JTextFieldUser("/images/shop.png");
		setupInputField(shopField);
		String shopName = ConfigProperties.getProperty("shop");
		// Shows the stored shop property. When none is stored, it shows a welcome text built from
		// the product name.
		shopField.setText(Utils.isEmpty(shopName) ? String.format(I18n.t("欢迎使用%s"), ConfigProperties.getProductName()) : shopName);
		// passField
		passField = new JPasswordFieldUser("/images/锁屏-常态.png");
		setupInputField(passField);
		passField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				isUserFieldFocused = false;
			}
		});
		// An ActionEvent from the password field (Enter) starts the same login as the button.
		passField.addActionListener(e -> handleLogin());
		// userField
		userField = new JTextFieldUser("/images/user.png");
		setupInputField(userField);
		userField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				isUserFieldFocused = true;
			}
		});
		// Enter in the user field only moves focus to the password field. Login starts from the
		// password field or the button.
		userField.addKeyListener(new EnterKeyListener(passField));
		// loginButton
		loginButton = new MyButton(I18n.t("登录"));
		setupButton(loginButton, new Color(34, 139, 34));
		loginButton.addActionListener(e -> handleLogin());
		// switchLoginModeButton
		switchLoginModeButton = new MyButton2(I18n.t("刷卡"));
		setupButton(switchLoginModeButton, App.Swing.COMMON_GREEN);
		// 使用 name 字段存储登录模式的标识符，text 仅用于当前语言的显示
		switchLoginModeButton.setName(LOGIN_MODES[0]);
		switchLoginModeButton.addActionListener(e -> toggleLoginMode());
	}

	/**
	 * Must run before setupMainPanel, because createLoginContentPanel adds keypadPanel, which is
	 * built here.
	 */
	private void setupKeypad() {
		keypadPanel = new JPanel(new GridBagLayout());
		keypadPanel.setOpaque(false);

		// Four rows of three keys: "c" clears the current field, "←" deletes its last character,
		// and the digits append.
		String[][] keypadLayout = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "c", "0", "←" } };

		boolean deleteAdded = false;
		for (int row = 0; row < keypadLayout.length; row++) {
			for (int col = 0; col < keypadLayout[row].length; col++) {
				String key = keypadLayout[row][col];
				// Only the first "←" gets the delete icon and a height argument of 2. Every other
				// key is placed one by one with no icon.
				if ("←".equals(key) && !deleteAdded) {
					addKeypadButton(key, col, row, 1, 2, "/images/number_delete.png");
					deleteAdded = true;
				} else {
					addKeypadButton(key, col, row, 1, 1, null);
				}
			}
		}
	}

	private void addKeypadButton(String key, int x, int y, int width, int height, String iconPath) {
		JButton button = new MyButton3(key);
		button.setFont(FontConfig.yaheiBoldFont_30);
		button.setPreferredSize(new Dimension(60, 55));

		// Icon buttons keep their key as the component name, because handleKeypadInput reads the
		// name ahead of the text. A missing icon still leaves the name set.
		if (iconPath != null) {
			ImageIcon icon = loadIcon(iconPath);
			if (icon != null) {
				button.setIcon(icon);
			}
			// 设置功能标识符（用于按钮点击处理）
			button.setName(key);

		}

		// Each listener captures its own button, so the handler can read that button's name or
		// text.
		button.addActionListener(e -> handleKeypadInput(button));
		keypadPanel.add(button, new GBC(x, y, width, height).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
	}

	/**
	 * Returns null for an empty path or a resource that cannot be found, logging the second case.
	 * Callers must check for null before using the icon.
	 */
	private static ImageIcon loadIcon(String iconPath) {
		if (Utils.isEmpty(iconPath)) {
			return null;
		}

		// Tries the class-relative lookup first, where a leading slash means a classpath-absolute
		// path.
		java.net.URL url = LoginFrameFirst.class.getResource(iconPath);
		if (url == null) {
			// ClassLoader.getResource expects no leading slash. For example, "/images/shop.png"
			// becomes "images/shop.png" for the second lookup.
			String relativePath = iconPath.startsWith("/") ? iconPath.substring(1) : iconPath;
			url = Thread.currentThread().getContextClassLoader().getResource(relativePath);
		}
		if (url == null) {
			logger.error("图片资源未找到: " + iconPath + "，请确认 src/main/resources 已编译到运行时classpath（检查编译输出目录下的images目录）");
			return null;
		}
		return new ImageIcon(url);
	}

	// ======================== Background Initialization ========================

	private void initializeBackgroundTasks() {
		// Face recognition (if enabled)
		executorService.submit(() -> {
			// Face initialization is submitted before the database check, so it runs whether or
			// not a local database exists.
			boolean catererLocalFace = ConfigProperties.getCatererLocalFace();
			logger.info("初始化系统组件:" + catererLocalFace);
			if (catererLocalFace) {
				Common.initFace();
			}
		});

		// Database check
		if (!testDB(false)) {
			// With no local database, system initialization and the update check are skipped. The
			// latch is released at once so that a login can reach firstLogin, which creates the
			// database.
			initLatch.countDown();
			return;
		}

		// System initialization
		executorService.submit(() -> {
			// Main.initialization runs on the pool. The finally block releases waiting logins even
			// when it throws.
			try {
				logger.info("开始初始化系统组件...");
				Main.initialization();
				logger.info("系统组件初始化完成");
			} catch (Exception e) {
				logger.error("系统组件初始化失败", e);
				// Because the task was started with submit, this exception is kept in the Future,
				// which nobody reads; the log line above is where the failure appears.
				throw new RuntimeException(e);
			} finally {
				initLatch.countDown();
			}
		});

		// Check for updates
		checkForUpdates();
	}

	private void checkForUpdates() {
		executorService.submit(() -> {
			try {
				if (ConfigProperties.checkCatererModel()) {
				}
				// Any difference between the fetched text and the current version starts Update,
				// not only a newer one. A null response is skipped.
				String versionUrl = Config.getVersionUrl; // 更新地址
				String latestVersion = HttpRequestUtils.doGet(versionUrl);
				String currentVersion = ConfigProperties.getCurVersion();
				if (latestVersion != null && !latestVersion.equals(currentVersion)) {
					// Update is constructed on another pool thread, so this check task ends
					// without waiting for it.
					executorService.submit(Update::new);
				}
			} catch (Exception e) {
				logger.error("检查更新失败", e);
			}
		});
	}

	/**
	 * The zone parameter prefers zhenjiang when both flags are set, and falls back to wuxi when
	 * neither is.
	 */
	private String getCatererVersionUrl() {
		String zoneName = Config.isZhenjiang ? "zhenjiang" : Config.isNantong ? "nantong" : "wuxi";
		return Config.getVersionCatererUrl + "?zoneName=" + zoneName;
	}

	// ======================== Login Mode ========================

	private void loadLastLoginInfo() {
		// A stored mode equal to LOGIN_MODES[0] refills the last user name and keeps the field
		// editable. Any other stored value takes the card branch: the field is emptied and made
		// read-only. With no stored mode, the default account mode from setupComponents stays and
		// only the name is restored.
		String lastMode = ConfigProperties.getProperty("loginMode");
		if (Utils.isNotEmpty(lastMode)) {
			switchLoginModeButton.setName(lastMode);
			switchLoginModeButton.setText(lastMode.equals(LOGIN_MODES[0]) ? I18n.t("刷卡") : I18n.t("账号"));
			userField.setText(lastMode.equals(LOGIN_MODES[0]) ? ConfigProperties.getProperty("lastLoginUserName") : "");
			userField.setEditable(lastMode.equals(LOGIN_MODES[0]));
		} else if (Utils.isNotEmpty(ConfigProperties.getProperty("lastLoginUserName"))) {
			userField.setText(ConfigProperties.getProperty("lastLoginUserName"));
		}
	}

	/**
	 * Returns quietly when called before setupComponents has created the fields, for example from
	 * an early focus event.
	 */
	private void focusLoginField() {
		if (passField == null || userField == null || switchLoginModeButton == null) {
			return;
		}
		final JComponent target = resolveFocusTarget();
		// The frame is brought forward only when it is not active, and any error from doing so is
		// ignored. The field focus request below still runs either way.
		if (!this.isActive()) {
			try {
				this.toFront();
				this.requestFocus();
			} catch (Throwable ignore) {
			}
		}
		boolean ok = target.requestFocusInWindow();
		logger.info("登录页初始焦点: 目标=" + (target == passField ? "密码框" : "账号框") + ", requestFocus=" + ok + ", 当前焦点持有者=" + describeFocusOwner());
	}

	/**
	 * The user field gets focus only in account mode with an empty user name. Otherwise, for
	 * example after a restored name or in card mode, focus goes to the password field, where the
	 * card number is also typed.
	 */
	private JComponent resolveFocusTarget() {
		boolean accountMode = LOGIN_MODES[0].equals(switchLoginModeButton.getName());
		if (accountMode && Utils.isEmpty(userField.getText())) {
			return userField;
		}
		return passField;
	}

	private String describeFocusOwner() {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (owner == null) {
			return "null";
		}
		if (owner == passField) {
			return "密码框";
		}
		if (owner == userField) {
			return "账号框";
		}
		return owner.getClass().getSimpleName();
	}

	/**
	 * The name, not the displayed text, decides the current mode. Any name other than
	 * LOGIN_MODES[0] switches to account mode.
	 */
	private void toggleLoginMode() {
		String currentMode = switchLoginModeButton.getName();
		if (LOGIN_MODES[0].equals(currentMode)) {
			switchToIdCardMode();
		} else {
			switchToAccountMode();
		}
	}

	/**
	 * Clears the password because the field may hold a card number from card mode.
	 */
	private void switchToAccountMode() {
		switchLoginModeButton.setName(LOGIN_MODES[0]);
		switchLoginModeButton.setText(I18n.t("刷卡"));
		userField.setEditable(true);
		passField.setText("");
		userField.requestFocusInWindow();
	}

	/**
	 * Card mode reads the card number from passField, so the user field is emptied, locked and
	 * skipped for focus.
	 */
	private void switchToIdCardMode() {
		switchLoginModeButton.setName(LOGIN_MODES[1]);
		switchLoginModeButton.setText(I18n.t("账号"));
		userField.setEditable(false);
		userField.setText("");
		passField.requestFocusInWindow();
	}

	// ======================== Keypad Input ========================

	private void handleKeypadInput(JButton button) {
        // Buttons without a name use their text. The icon-only delete key is recognised by its
        // name "←".
        String key = button.getText();
        if (button.getName() != null) {
			key = button.getName();
		}

		if ("←".equals(key)) {
			deleteLastCharacter();
		} else if ("c".equals(key)) {
			clearCurrentField();
		} else {
			appendToCurrentField(key);
		}
	}

	/**
	 * Writes to whichever field last gained focus, as tracked by isUserFieldFocused, not to the
	 * keypad button that holds focus now.
	 */
	private void appendToCurrentField(String text) {
		if (isUserFieldFocused) {
			userField.setText(userField.getText() + text);
		} else {
			passField.setText(passField.getText() + text);
		}
	}

	private void clearCurrentField() {
		if (isUserFieldFocused) {
			userField.setText("");
		} else {
			passField.setText("");
		}
	}

	/**
	 * An empty field stays empty. Otherwise the last character is dropped, so "1234" becomes
	 * "123".
	 */
	private void deleteLastCharacter() {
		if (isUserFieldFocused) {
			String text = userField.getText();
			userField.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
		} else {
			String text = passField.getText();
			passField.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
		}
	}

	// ======================== Login Logic ========================

	private void handleLogin() {
		// 检查主程序是否已经在运行
		boolean running = FileUtils.checkMainApplicationIsRunning();
		// Checked before the debounce, so a blocked attempt leaves the button enabled and the flag
		// unset.
		if (running) {
			JOptionPane.showMessageDialog(this, I18n.t("程序已在后台运行！"));
			return;
		}
		// 防抖处理
		if (isLoggingIn) {
			// handleLogin is reached only from Swing listeners, so the check and the set below
			// both run on the event thread and cannot interleave.
			return;
		}
		isLoggingIn = true;
		// 显示加载状态
		showLoadingState();
		// The rest runs on the pool so that the latch wait and the network or database calls do
		// not freeze the window.
		executorService.submit(() -> {
			try {
				// 等待初始化完成
				initLatch.await();
				// Waits until initialization has finished, or has been skipped because no database
				// exists.
				processLogin();
			} catch (InterruptedException e) {
				logger.error("登录过程被中断", e);
				// Restores the interrupt flag that await cleared, so the pool thread still sees
				// it.
				Thread.currentThread().interrupt();
			} finally {
				// The finally block runs on every outcome, including error dialogs and exceptions,
				// so the button always comes back and a new attempt is possible.
				synchronized (this) {
					isLoggingIn = false;
				}
				SwingUtilities.invokeLater(this::restoreLoginButton);
				LoadingAnimationFrame.instance();
				LoadingAnimationFrame.cancelLoading();
			}
		});
	}

	/**
	 * Chooses the path from the switch button's name, the same identifier toggleLoginMode writes
	 * and loadUserToSession persists.
	 */
	private void processLogin() {
		String loginMode = switchLoginModeButton.getName();

		if (LOGIN_MODES[0].equals(loginMode)) {
			processAccountLogin();
		} else if (LOGIN_MODES[1].equals(loginMode)) {
			processIdCardLogin();
		} else {
			showError(I18n.t("登录方式不正确"));
		}
	}

	private void processAccountLogin() {
		String username = userField.getText().trim();
		String password = new String(passField.getPassword()).trim();

		// Both values are trimmed first, so input made only of spaces counts as empty.
		if (username.isEmpty() || password.isEmpty()) {
			showError(I18n.t("用户名或密码不能为空！"));
			return;
		}

		try {
			if (SystemInfo.getisServer()) {
				handleServerLogin(username, password);
			} else {
				// testDB(true) runs firstLogin when the database file is empty. In that case the
				// local login below is skipped, because firstLogin finishes the session itself.
				boolean testDB = testDB(true);
				if (testDB) {
					handleLocalAccountLogin(username, password);
				}
			}
		} catch (Exception e) {
			logger.error("账号登录失败", e);
			showError(I18n.t("登录失败：" + e.getMessage()));
		}
	}

	private void processIdCardLogin() {
		String idCardNo = new String(passField.getPassword()).trim();

		// The card number comes from the password field, because card mode locks the user field.
		if (idCardNo.isEmpty()) {
			showError(I18n.t("刷卡输入不能为空！"));
			return;
		}

		try {
			if (SystemInfo.getisServer()) {
				handleServerIdCardLogin(idCardNo);
			} else {
				handleLocalIdCardLogin(idCardNo);
			}
		} catch (Exception e) {
			logger.error("刷卡登录失败", e);
			showError(I18n.t("登录失败：" + e.getMessage()));
		}
	}

	private void handleLocalAccountLogin(String username, String password) {
		boolean isLocalLogin = false;
		// The remote check receives the MD5 of the password, the same hash the local fallback
		// below uses.
		String doLogin = UserSynchronized.doLogin(username, MD5Utils.md5(password));
		// An empty or non-JSON reply, or a reply without success, falls back to the local database
		// check further down.
		if (Utils.isNotEmpty(doLogin) && Utils.isJSONObject(doLogin)) {
			ResponseDto responseDto = JSON.parseObject(doLogin, ResponseDto.class);
			if (responseDto.isSuccess()) {
				JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
				JSONArray shopList = jsonObject.getJSONArray("shopList");
				List<ShopEntity> shopEntities = JSON.parseArray(JSON.toJSONString(shopList), ShopEntity.class);
				// A success with an empty shop list is treated as wrong credentials, with no local
				// fallback.
				if (Utils.isNotEmpty(shopEntities)) {
					UserEntity user = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject("user")), UserEntity.class);
					String updatetime = shopEntities.get(0).getUpdatetime();
					if (Utils.isNotEmpty(updatetime)) {
						// The first ten characters of the first shop's updatetime must equal
						// DateUtils.nowDate(), or the login stops with a prompt to check the
						// computer date. A value shorter than ten characters throws, and
						// processAccountLogin's catch turns that into an error dialog.
						String cloudDate = updatetime.substring(0, 10);
						String nowDate = DateUtils.nowDate();
						if (!nowDate.equals(cloudDate)) {
							showError(String.format(I18n.t("请检查电脑日期，当前日期：%s"), cloudDate));
							return;
						}
					}
					// The local shop records are refreshed from the reply before the session is
					// built.
					GetSqlite.getIShopService().upDateShop(shopEntities);
					// 完成登录
					completeLogin(user, username);
				} else {
					showError(I18n.t("用户名或密码错误！"));
				}
			} else {
				isLocalLogin = true;
			}
		} else {
			isLocalLogin = true;
		}
		if (isLocalLogin) {
			UserEntity user = GetSqlite.getUserService().Login(username, MD5Utils.md5(password));
			if (user != null) {
				// 完成登录
				completeLogin(user, username);
			} else {
				showError(I18n.t("用户名或密码错误！"));
			}
		}
	}

	private void handleLocalIdCardLogin(String idCardNo) {
		// 验证数据库存在性
		File dbFile = new File(new File("").getAbsolutePath() + "/acumen.db");
		// File.length() is 0 both for a missing file and for an empty one, so either case asks for
		// a first administrator login.
		if (dbFile.length() == 0) {
			showError(I18n.t("请先使用管理员账号进行首次登录"));
			return;
		}
		List<UserEntity> users = GetSqlite.getUserService().selectUserByParams(Utils.getMap("idCardNo", idCardNo));
		if (users.isEmpty()) {
			showError(I18n.t("员工ID卡号不正确请重新输入"));
			return;
		}

		UserEntity user = users.get(0);
		// Only the first matching user is used. Status 1 or 2 blocks the login with a suspended or
		// left message. Status 0 and any other value log in.
		switch (user.getStatus()) {
			case 0: // 在职
				completeLogin(user, idCardNo);
				break;
			case 1:
				showError(I18n.t("该员工已停职！"));
				break;
			case 2:
				showError(I18n.t("该员工已离职！"));
				break;
			default:
				completeLogin(user, idCardNo); // 兼容其他状态
				break;
		}
	}

	/**
	 * The steps run in a fixed order on the calling pool thread: session data, the shop check in
	 * goIndex, the queue service when SystemInfo.getisServer() is false, data sync, execServer,
	 * and finally the main frame on the event thread.
	 */
	private void completeLogin(UserEntity user, String loginName) {
		// 1. 加载用户信息
		loadUserToSession(user, loginName);
		// 2. 检查站点状态
		goIndex(false);
		// 启动MQ
		if (!SystemInfo.getisServer()) {
            // Started on ThreadPool, so this login thread does not wait for RabbitService to
            // start.
            ThreadPool.execute(()->RabbitService.getInstance().start());
        }
		// 3. 数据同步
		performDataSync();
		// 4. 启动服务器
		execServer();

		// 5. 切换到主界面
		SwingUtilities.invokeLater(() -> {
			// dispose and the main frame's open run on the event thread, after the steps above
			// have been queued or run.
			goToMainFrame();
		});
	}

	private void performDataSync() {
		executorService.submit(() -> {
			try {
				// In caterer mode only catererSQLSync runs. Otherwise executeSQLSync runs and then
				// ChangeDate.changeDate. Failures are only logged.
				if (ConfigProperties.checkCatererModel()) {
					SQLSync.catererSQLSync();
				} else {
					SQLSync.executeSQLSync();
					ChangeDate.changeDate();
				}
			} catch (Exception e) {
				logger.error("数据同步失败", e);
			}
		});
	}

	private void goToMainFrame() {
		dispose();
		MainFrame.instance().open();
	}

	// ======================== UI State Management ========================

	private void showLoadingState() {
		// Posted to the event thread because it changes Swing components. If the gif cannot be
		// loaded, the button keeps its text but is still disabled.
		SwingUtilities.invokeLater(() -> {
			ImageIcon loadingIcon = loadIcon("/images/loading-1.gif");
			if (loadingIcon != null) {
				loginButton.setText("");
				loginButton.setIcon(loadingIcon);
			}
			// Disabling the button adds to the isLoggingIn guard. restoreLoginButton turns it back
			// on.
			loginButton.setEnabled(false);

			LoadingAnimationFrame.instance();
			LoadingAnimationFrame.startLoading();
		});
	}

	/**
	 * Undoes showLoadingState. handleLogin posts it to the event thread from its finally block.
	 */
	private void restoreLoginButton() {
		loginButton.setIcon(null);
		loginButton.setText(I18n.t("登录"));
		loginButton.setEnabled(true);
	}

	/**
	 * A null defaultName leaves the user field empty, and the password is always cleared.
	 */
	public void clearUserInfo(String defaultName) {
		userField.setText(Utils.ifNull(defaultName, ""));
		passField.setText("");
		passField.requestFocusInWindow();
	}

	private void showError(String message) {
		SwingUtilities.invokeLater(() -> {
			// The modal dialog blocks the event thread until it is closed, so the loading
			// animation is cancelled only after the user has seen the message. Pool threads may
			// call this method because it posts its work.
			JOptionPane.showMessageDialog(this, message, I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
			LoadingAnimationFrame.instance();
			LoadingAnimationFrame.cancelLoading();
		});
	}

	// ======================== UI Helpers ========================

	private void setupInputField(JTextField field) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Sized from the screen: a 1920x1080 screen gives fields of 384x60.
		field.setPreferredSize(new Dimension(screenSize.width / 5, screenSize.height / 18));
		field.setFont(FontConfig.yaheiBoldFont_22);
	}

	private void setupButton(JButton button, Color bgColor) {
		button.setFocusPainted(false);
		button.setRolloverEnabled(false);
		button.setBackground(bgColor);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Font size follows the screen width: 1920 or wider gets bold 24, 1280 to 1919 gets bold
		// 18, and anything narrower gets 10. For example, a 1366-wide screen gets 18.
		if (screenSize.width >= 1920) {
			button.setFont(FontConfig.baseBoldFont_24);
		} else if (screenSize.width >= 1280) {
			button.setFont(FontConfig.baseBoldFont_18);
		} else {
			button.setFont(FontConfig.baseFont_10);
		}
	}

	private JPanel createLoginContentPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		// Four equal columns: filler, inputs, keypad, filler. The inputs and keypad take the
		// middle half of the width. The fields and keypadPanel must already exist.
		panel.setLayout(new GridLayout(1, 4));
		// 左侧填充
		JPanel filler1 = new JPanel();
		filler1.setOpaque(false);
		// 输入区域
		JPanel inputPanel = new JPanel();
		inputPanel.setOpaque(false);
		inputPanel.setLayout(new GridLayout(4, 1));
		inputPanel.add(wrapInPanel(shopField));
		inputPanel.add(wrapInPanel(userField));
		inputPanel.add(wrapInPanel(passField));
		inputPanel.add(createButtonPanel());
		// 右侧填充
		JPanel filler2 = new JPanel();
		filler2.setOpaque(false);
		panel.add(filler1);
		panel.add(inputPanel);
		panel.add(keypadPanel);
		panel.add(filler2);

		return panel;
	}

	private JPanel wrapInPanel(JComponent component) {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.add(component);
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);

		JPanel innerPanel = new JPanel();
		innerPanel.setOpaque(false);
		innerPanel.setLayout(new GridLayout(1, 3, 20, 20));

		MyButton3 btnCancel = new MyButton3(I18n.t("退出"));
		setupButton(btnCancel, Color.WHITE);
		// Exit ends the JVM at once, without any further steps from this class.
		btnCancel.addActionListener(e -> System.exit(0));

		innerPanel.add(btnCancel);
		innerPanel.add(switchLoginModeButton);
		innerPanel.add(loginButton);

		panel.add(innerPanel);
		return panel;
	}

	// ======================== SAAS Login ========================

	private static String readAll(Reader rd) throws IOException {
		// Reads one char at a time until read() returns -1 at end of stream.
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	private void loadUserToSession(UserEntity userInfo, String userName) {
		// Save login state to config
		ConfigProperties.addProperty("lastLoginUserName", userName);
		ConfigProperties.addProperty("loginMode", switchLoginModeButton.getName());

		// Load user to session
		Session.loadUserInfo(userInfo);
		// 登录后在后台启动会员本地仓同步（不阻塞登录）
		try {
			// In card mode userName is the card number. loadLastLoginInfo refills
			// lastLoginUserName only in account mode, so the number is not shown again. The daemon
			// flag keeps this sync thread from holding the JVM open at exit.
			Thread memberSync = new Thread(() -> {
				try {
					MemberSynchronized.syncMemberToLocal();
				} catch (Exception e) {
					logger.warn("会员本地同步失败", e);
				}
			}, "MemberLocalSync");
			memberSync.setDaemon(true);
			memberSync.start();
		} catch (Exception ignored) {
		}
	}

	private boolean testDB(boolean isLogin) {
		File file = new File(Config.absolutePath + "/acumen.db");
		// A non-empty file counts as an existing database. A missing file has length 0 and goes to
		// the else branch.
		if (file.length() != 0) {
			return true;
		} else {
			if (isLogin) {
				firstLogin();
			}
			return false;
		}
	}

	private void firstLogin() {
		String isFile = new File("").getAbsolutePath();
		try {
			String jsonText;
			// Both the user name and the password are URL-encoded into the query string of a GET
			// request. The whole reply body is read as UTF-8 text.
			try (InputStream is = new URL(Config.getUserInfo + "?username=" + URLEncoder.encode(userField.getText(), "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(passField.getPassword()), "UTF-8")).openStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
				jsonText = readAll(rd);
			}
			logger.info("首次登陆响应长度: {}", jsonText == null ? 0 : jsonText.length());
			// The exact replies "error" and "UNMerchant" are rejections. Any other text is taken
			// as the data that initializes the new database.
			if ("error".equals(jsonText)) {
				showError(I18n.t("账号或密码错误"));
			} else if ("UNMerchant".equals(jsonText)) {
				showError(I18n.t("首次必须使用商户登录"));
			} else {
				try {
					// Nothing more happens when createDatabase returns false.
					boolean copyFile = MyDataSource.createDatabase(new File(isFile + "/acumen.db"));
					if (copyFile) {
						try {
							// Order matters: the database is filled from the reply, initialized,
							// and only then queried for the user with the MD5 password, before the
							// store dialog replaces this frame.
							FirstLoginInitializer.initialize(isFile, jsonText, logger);
							Main.initialization();
							String loginName = userField.getText();
							UserEntity info = GetSqlite.getUserService().Login(loginName, MD5Utils.md5(String.valueOf(passField.getPassword())));
							loadUserToSession(info, loginName);
							SelectStoreDialog.loadDialog(this);
							this.dispose();

						} catch (Exception e) {
							e.printStackTrace();
							// Deleting the file on failure leaves its length at 0 again, so the
							// next login attempt goes through first login.
							FileUtils.deleteFile(isFile + "/acumen.db");
							JOptionPane.showMessageDialog(null, isFile + I18n.t("需要管理员权限才能运行"), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
							Common.outputErrorLog(e);
						}
					}
				} catch (Exception e) {
					FileUtils.deleteFile(isFile + "/acumen.db");
					JOptionPane.showMessageDialog(null, isFile + I18n.t("需要管理员权限才能运行"), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
					Common.outputErrorLog(e);
				}
			}
		} catch (IOException e) {
			// Covers network failures and any I/O error while reading the reply.
			e.printStackTrace();
			logger.error(e.getMessage());
			JOptionPane.showMessageDialog(null, I18n.t("服务器未响应"), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// ======================== Utility Methods ========================

	private void handleServerLogin(String username, String password) {
		// The IP "error" value means no host is configured, and the user is asked to configure
		// one.
		if ("error".equals(SystemInfo.getIp())) {
			showError(I18n.t("请重新配置主机!"));
		} else {
			try {
				UserEntity userInfo = GetSqlite.getUserService().Login(username, MD5Utils.md5(password));
				if (userInfo != null) {
					// 完成登录
					loadUserToSession(userInfo, username);
					// In this path the session is loaded here and again inside completeLogin, and
					// the second screen is started both here and from execServer.
					this.showDoubleScreen();
					completeLogin(userInfo, username);
				} else {
					showError(I18n.t("用户名密码错误或主机未返回请重试!"));
				}
			} catch (Exception e) {
				showError(I18n.t("副机登录错误:" + e.getMessage()));
			}
		}
	}

	private void handleServerIdCardLogin(String idCardNo) {
		if ("error".equals(SystemInfo.getIp())) {
			showError(I18n.t("请重新配置主机！"));
		} else {
			// Main.initialization runs before the card lookup, and only the first matching user is
			// used.
			Main.initialization();
			List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(Utils.getMap("idCardNo", idCardNo));
			if (Utils.isEmpty(userEntities)) {
				showError(I18n.t("员工ID卡号不正确请重新输入"));
			} else {
				loadUserToSession(userEntities.get(0), idCardNo);
				this.showDoubleScreen();
				// 完成登录
				completeLogin(userEntities.get(0), idCardNo);
			}
		}
	}

	// 去首页的操作
	public void goIndex(boolean isfiest) {
		// Any exception, including one from Timeencryption or the date helpers, ends the check
		// with its message in an error dialog.
		try {
			// Without a shop record, the login shows an error telling the user to check the shop's
			// status.
			ShopEntity s = GetSqlite.getIShopService().getlastChangeTime();
			if (s == null) {
				showError(I18n.t("请检查该门店状态!"));
				return;
			}
			boolean checkCatererModel = ConfigProperties.checkCatererModel();
			// Outside caterer mode, the online shop count is checked in the background. Only an
			// explicit FALSE shows the "full" prompt and exits the program; null or an exception
			// lets the login continue.
			if (!checkCatererModel) {
				// 门店数量检查：查询失败时按允许登录处理；返回 false 再阻止登录
				ThreadPool.execute(() -> {
					try {
						if (Boolean.FALSE.equals(ShopSynchronized.onlineQty())) {
							SwingUtilities.invokeLater(() -> {
								ConfirmDialog.prompt(I18n.t("站点数量已满，不能登录"));
								System.exit(0);
							});
						}
					} catch (Exception e1) {
						logger.warn("门店在线数量检查失败，按允许登录处理: {}", e1.getMessage());
					}
				});
			}
			ThreadPool.execute(() -> HardwareUtils.getIpV4());
			// Both shop times go through Timeencryption.decryption. A result of 0 for either one
			// counts as expired.
			Integer decryption = Timeencryption.decryption(s.getLastchangetime());
			Integer over = Timeencryption.decryption(s.getOverduetime());
			if (decryption == 0 || over == 0) {
				showError(I18n.t("该门店【") + s.getName() + "--" + s.getShopCode() + I18n.t("】已经到期,请续费"));
				return;
			}
			// The decrypted last-change value is passed to getDaySub as text, together with
			// today's date in yyyyMMdd form.
			long daySub = Timeencryption.getDaySub(decryption.toString(), DateUtils.nowDate("yyyyMMdd"));
			// Fifteen or more days since the last change, outside caterer mode, triggers a shop
			// update. The method returns either way and shows an error only when the update
			// throws.
			if (daySub >= 15L && !checkCatererModel) {
				try {
					ShopSynchronized.updateShop();
					return;
				} catch (Exception e) {
					showError(String.format(I18n.t("已超过15天没有数据交换,请连接网络再尝试登陆")));
					return;
				}
			}
			// overtime is the day count from today to the decrypted overdue value. 0 or less means
			// expired, more than 10 passes silently, and 1 to 10 shows a reminder. For example, 7
			// shows "7 days left" and 11 shows nothing.
			long overtime = Timeencryption.getDaySub(DateUtils.nowDate2(), over.toString());
			if (overtime <= 0L) {
				showError(I18n.t("该门店【") + s.getName() + "--" + s.getShopCode() + I18n.t("】已经到期,请续费,如果已续费,请联网尝试再次登录"));
				return;
			}
			if (overtime > 10L) {
				return;
			}
			showError(String.format(I18n.t("该门店【") + s.getName() + "--" + s.getShopCode() + I18n.t("】还有") + overtime + I18n.t("天到期,请及时续费")));
			return;
		} catch (Exception e) {
			showError(e.getMessage());
		}
	}

	// 如果是主机 启动server服务器
	public void execServer() {
		// Upload permission, the local socket server, SMS timing, payment sync and the second
		// screen all start only when SystemInfo.isServer() is false.
		if (!SystemInfo.isServer()) {
			WorkTask.allowUpload();
			ThreadPool.execute(() -> {
				try {
					NewServer.instance().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			ThreadPool.execute(() -> GetSqlite.getTableResevationService().timingSendSms());
			ThreadPool.execute(() -> GetSqlite.getPaymentRecordService().abcPaySyncMethod());
			this.showDoubleScreen();
		}
		// Runs in both modes. The two print-image folders are emptied using paths built with
		// Windows-style backslashes.
		ThreadPool.execute(() -> {
			// 删除所有无用的图片(qr_code,txm)
			File codeFile = new File(Config.absolutePath + "\\print_image\\qrCode");
			File txmFile = new File(Config.absolutePath + "\\print_image\\txm");
			FileUtils.emptyDirectory(codeFile);
			FileUtils.emptyDirectory(txmFile);
		});
	}

	/**
	 * Returns true when MyFilter adds at least one entry for the images folder under the working
	 * directory. This gates the image slideshow in showDoubleScreen.
	 */
	protected boolean isimage() {
		String isFile = new File("").getAbsolutePath();
		ArrayList<String> fileList = new ArrayList<>();
		MyFilter.filterImage(isFile + "\\images", fileList);
		if (fileList.size() > 0) {
			return true;
		}
		return false;
	}

	// 开启副屏
	protected void showDoubleScreen() {
		// Runs on ThreadPool, and any exception is ignored, so a second-screen failure never
		// affects the login.
		ThreadPool.execute(() -> {
            try {
				if (IsDoubleScreen.doubleScreen()) {
					String pro = ConfigProperties.getProperty("doubleScreen");
					// The doubleScreen property holds JSON settings. A null result, or
					// openDoubleScreen set to false, marks the second screen as off.
					DoubleScreenInfo doubleScreenInfo = JSON.parseObject(pro, DoubleScreenInfo.class);
					if (doubleScreenInfo != null && doubleScreenInfo.openDoubleScreen) {
						SystemInfo.setDoubleScreen(true);
						// Video mode needs the file vedio\1.wmv. Image mode needs at least one
						// image, found by isimage. An exception in either branch marks the second
						// screen as off.
						if (doubleScreenInfo.isPlayerVedio()) {
							// 设置vedio 状态
							try {
								if (FileUtils.isFileExist(Config.absolutePath + "\\vedio\\1.wmv")) {
									SystemInfo.setVedioOrImage(true);
									Player.show();
								}
							} catch (Exception e) {
								SystemInfo.setDoubleScreen(false);
							}
						} else {
							try {
								// 存在轮播图片
								if (isimage()) {
									SystemInfo.setVedioOrImage(false);
									DoubleImage.intance();
								}
							} catch (Exception e) {
								SystemInfo.setDoubleScreen(false);
							}
						}
					} else {
						SystemInfo.setDoubleScreen(false);
					}
				}
            } catch (Exception ignored) {
            }
        });
	}

	// ======================== Inner Classes ========================

	private static class EnterKeyListener implements KeyListener {
		/**
		 * Receives focus when Enter is typed in the component this listener is attached to.
		 */
		private final JComponent nextComponent;

		EnterKeyListener(JComponent nextComponent) {
			this.nextComponent = nextComponent;
		}

		@Override
		public void keyTyped(KeyEvent e) {
			// Swing reports Enter as the typed character '\n', so the check lives in keyTyped, and
			// the other two key methods stay empty.
			if (e.getKeyChar() == '\n') {
				nextComponent.requestFocus();
			}
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}
	}
}
