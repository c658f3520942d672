/*
 * Builds the full-screen, undecorated login window of a point-of-sale front end, with shop, user
 * and password fields, an on-screen numeric keypad, and quit, mode-switch and login buttons. The
 * constructor runs a version check and starts background initialization, which counts down a
 * one-count latch that every login thread waits on. A login runs on a ThreadPool thread and checks
 * either a user name with an MD5-hashed password or an ID card number typed into the password
 * field. On success, goIndex checks shop state, the computer date, station count and the encoded
 * expiry dates, then disposes this frame and opens MainFrame. Keypad presses go to whichever field
 * the shared isup flag names, and focus listeners keep that flag current.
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
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * 登录框
 */
public class LoginFrame extends JFrame {
	private static final long serialVersionUID = -3644202027017609840L;
	/**
	 * Static so the static keypad helpers (addText, cleanText, deleteText, setFocus) and the login
	 * thread can reach the fields without an instance.
	 */
	public static JTextField user;
	public static JPasswordField pass;// 密码
	public static JTextField shop;// 输入门店编号
	public static JButton loginButton;// 登录

	public static JButton switchLoginMode;//切换登录方式
	public static JPanel bigKEY;
	/**
	 * Held by instents() so the whole program shares one login window.
	 */
	protected static LoginFrame loginFrame;
	/**
	 * Set to true by a login thread and reset in its finally block, always while holding the
	 * LoginFrame.class lock, so a second login cannot start while one is running.
	 */
	private static Boolean landing = false;
	/**
	 * True when the user field last had focus and false when the password field did; keypad input
	 * goes to the field it names, starting with the user field.
	 */
	private static boolean isup = true;
	private static JPanel loginPanel;
	/**
	 * Stays true until goIndex first opens MainFrame, so the local server, background jobs and
	 * double-screen setup start only once per process.
	 */
	private static boolean myisfrist = true;
	/**
	 * Has a count of one and is counted down by the constructor's startup branches; login threads
	 * await it so credentials are not checked before Main.initialization has run.
	 */
	private static CountDownLatch countDownLatch = new CountDownLatch(1);
	/**
	 * Index 0 is account login and index 1 is card login; the current mode is kept as the name of
	 * switchLoginMode and is saved to the config after a successful login.
	 */
	private static String[] loginMode = {"accountLogin","IDCardNoLogin"};
	
	private Logger log = LoggerFactory.getLogger(getClass());

	private JPanel imagePanel;
	private ImageIcon background;
	private static Logger logger = LoggerFactory.getLogger(LoginFrame.class);

	public LoginFrame() {

		String productName = ConfigProperties.getProductName();
		setTitle(productName + I18n.t("餐饮-前台登入"));
		ImageIcon mainLogo = FileUtils.getIcoImage("MAIN-LOGO.png");
		setIconImage(mainLogo.getImage());

		boolean checkCatererModel = ConfigProperties.checkCatererModel();
		
		// Face data loads on a pool thread so window construction does not wait for it.
		if (ConfigProperties.getCatererLocalFace()) {
			// 初始化本地人脸识别的数据
			ThreadPool.execute(() -> Common.initFace());
		}
		// The login image settings decide below whether the background is stretched to the screen
		// or left at its natural size.
		JSONObject loginPng = FileUtils.getLoginPng();
		Boolean customizeBackgroundExist = loginPng.getBoolean("customizeBackgroundExist");
		Boolean isBackgroundExist = loginPng.getBoolean("isBackgroundExist");
		String backgroundPathName = loginPng.getString("backgroundPathName");
		background = FileUtils.getIcoImage(backgroundPathName);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		double width2 = screenSize.getWidth();
		int iconWidth = background.getIconWidth();
		// sub and hei are the spare screen width and height around the image; for example, a
		// 1920-wide screen with a 1600-wide image gives sub 320, so a centred image starts 160
		// pixels in. hei is clamped to 0 when the image is taller than the screen.
		Double sub = DoubleUtils.sub(width2, iconWidth);
		double height2 = screenSize.getHeight();
		int iconHeight = background.getIconHeight();
		Double hei = DoubleUtils.sub(height2, iconHeight);
		if (hei < 0) {
			hei = 0.0;
		}
		JLabel label = new JLabel();
		// Only when both flags are true is the image scaled to the full screen size.
		if (isBackgroundExist && Boolean.valueOf(customizeBackgroundExist)) {
			background.setImage(
					background.getImage().getScaledInstance(DoubleUtils.getInt(width2),
							DoubleUtils.getInt(height2), Image.SCALE_DEFAULT));
		} else {
			label.setBounds(DoubleUtils.getInt(sub / 2), DoubleUtils.getInt(hei / 2),
					background.getIconWidth(), background.getIconHeight());
		}
		// The label always ends up covering the whole screen, and the alignment settings below
		// place the icon inside it: centred across and fixed to the top.
		label.setBounds(0, 0, DoubleUtils.getInt(width2), DoubleUtils.getInt(height2));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setIcon(background);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalTextPosition(SwingConstants.CENTER);

		// The content pane is made transparent so the background label, which sits in a lower
		// layer of the layered pane, shows through it.
		imagePanel = (JPanel) getContentPane();
		imagePanel.setOpaque(false);
		imagePanel.setLayout(new BorderLayout());
		imagePanel.add(UpPanel.instance(this), BorderLayout.NORTH);

		JPanel jPanel = new JPanel();
		jPanel.setOpaque(false);
		// Three rows: logos at the top, the form and keypad in the middle, and the bottom images.
		jPanel.setLayout(new GridLayout(3, 1));

		JPanel textPanel = new JPanel();textPanel.setOpaque(false);
		// Four rows, filled below in this order: shop, user, password, buttons.
		textPanel.setLayout(new GridLayout(4, 1));
		shop = new JTextFieldUser("/images/shop.png");
		
		// Each field is a fifth of the screen wide and an eighteenth of it tall; on a 1920x1080
		// screen that is 384x60.
		shop.setPreferredSize(
				new Dimension(DoubleUtils.getInt(width2 / 5.0), DoubleUtils.getInt(height2 / 18.0)));
		shop.setFont(FontConfig.yaheiBoldFont_22);
		String shopname = ConfigProperties.getProperty("shop");
		// Shows the configured shop name, or a welcome text with the product name when none is
		// set.
		shop.setText(Utils.isEmpty(shopname)?String.format(I18n.t("欢迎使用%s"),productName):shopname);
		
		user = new JTextFieldUser("/images/user.png");
		user.setPreferredSize(new Dimension(DoubleUtils.getInt(width2 / 5.0), DoubleUtils
				.getInt(height2 / 18.0)));
		user.setFont(FontConfig.yaheiBoldFont_22);

		user.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) { }
			@Override
			public void focusGained(FocusEvent e) {
				isup = true;
			}
		});

		user.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				// Pressing Enter in the user field moves focus to the password field instead of
				// logging in.
				if('\n' == e.getKeyChar()){
					pass.requestFocus();
				}
			}
			@Override
			public void keyReleased(KeyEvent e) {
			}
			@Override
			public void keyPressed(KeyEvent e) {}
		});
		
		pass = new JPasswordFieldUser("/images/锁屏-常态.png");
		pass.setPreferredSize(new Dimension(DoubleUtils.getInt(width2 / 5.0), DoubleUtils
				.getInt(height2 / 18.0)));
		pass.setFont(FontConfig.yaheiBoldFont_22);
		// A JPasswordField fires its action listener on Enter, so Enter in the password field
		// starts a login.
		pass.addActionListener(e1 -> LoginInitialize());

		pass.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				isup = false;
			}
		});

		JPanel loginAndRegisterPanel = new JPanel();
		loginAndRegisterPanel.setOpaque(false);

		JPanel jPanel1 = new JPanel();
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new GridLayout(1, 2, 20, 20));
		jPanel1.setPreferredSize(new Dimension(DoubleUtils.getInt(width2 / 5.0), DoubleUtils
				.getInt(height2 / 18.0)));

		loginButton = new MyButton(I18n.t("登录"));
		loginButton.setFocusPainted(false);
		loginButton.setRolloverEnabled(false);// 关闭鼠标放上去的虚线框
		loginButton.setBackground(new Color(34,139,34));
		loginButton.addActionListener(e1 -> LoginInitialize());
		
		JButton quit = new MyButton3(I18n.t("退出"));
		quit.setFocusPainted(false);
		quit.setRolloverEnabled(false);// 关闭鼠标放上去的虚线框
		quit.setBackground(Color.BLACK);
		// Ends the whole JVM and not just this window.
		quit.addActionListener(e1 -> {logger.info("quit exit");System.exit(0);});
		
		switchLoginMode = new MyButton2(I18n.t("刷卡"));
		switchLoginMode.setFocusPainted(false);
		switchLoginMode.setRolloverEnabled(false);// 关闭鼠标放上去的虚线框
		switchLoginMode.setBackground(App.Swing.COMMON_GREEN);
		// The name holds the active mode, and the text is the label of the mode a click switches
		// to.
		switchLoginMode.setName(loginMode[0]);

		// Switching to card mode clears and locks the user field and puts focus on the password
		// field, which then takes the card number. Switching back clears the password and makes
		// the user field editable again.
		switchLoginMode.addActionListener(e1 -> {
			JButton source = (JButton)e1.getSource();
			String name = source.getName();
			if (loginMode[0].equals(name)) {
				pass.requestFocus();
				source.setName(loginMode[1]);
				source.setText(I18n.t("账号"));
				user.setEditable(false);
				user.setText("");
			}else if (loginMode[1].equals(name)) {
				user.requestFocus();
				source.setName(loginMode[0]);
				source.setText(I18n.t("刷卡"));
				pass.setText("");
				user.setEditable(true);
			}
		});
		
		// Button fonts follow screen width: one font from 1920 pixels up, another from 1280 to
		// 1919, and the same font in both branches below 1280.
		if (width2 >= 1920) {
			loginButton.setFont(FontConfig.baseBoldFont_24);
			quit.setFont(FontConfig.baseBoldFont_24);
			switchLoginMode.setFont(FontConfig.baseBoldFont_24);
		} else if (width2 < 1920 && width2 >= 1280) {
			loginButton.setFont(FontConfig.baseBoldFont_18);
			quit.setFont(FontConfig.baseBoldFont_18);
			switchLoginMode.setFont(FontConfig.baseBoldFont_18);
		} else if (width2 < 1280 && width2 >= 1024) {
			loginButton.setFont(FontConfig.baseFont_10);
			quit.setFont(FontConfig.baseFont_10);
			switchLoginMode.setFont(FontConfig.baseFont_10);
		} else {
			loginButton.setFont(FontConfig.baseFont_10);
			quit.setFont(FontConfig.baseFont_10);
			switchLoginMode.setFont(FontConfig.baseFont_10);
		}
		jPanel1.add(quit);
		jPanel1.add(switchLoginMode);
		jPanel1.add(loginButton);
		loginPanel = new JPanel();
		loginPanel.setOpaque(false);
		loginPanel.add(jPanel1);
		
		loginAndRegisterPanel.add(loginPanel);

		JLabel jLabel = new JLabel(I18n.t("<html><a href='www.pos-vendor.example/forgetPassword1.html'>忘记密码?</a></html>"),SwingConstants.CENTER);
		jLabel.setForeground(Color.white);
		jLabel.setFont(FontConfig.yaheiBoldFont_20);
		// A click passes the forgotten-password page under App.Server.SERVER_URL to Common.browse;
		// the HTML in the label is only for display.
		jLabel.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				String domainNameUrl = App.Server.SERVER_URL;
				Common.browse(domainNameUrl.concat("forgetPassword1.html"));
			}
		});

		JPanel textPanel_1 = new JPanel();
		textPanel_1.setOpaque(false);
		textPanel_1.add(user);
		JPanel textPanel_2 = new JPanel();
		textPanel_2.setOpaque(false);
		textPanel_2.add(pass);
		JPanel textPanel_3 = new JPanel();
		textPanel_3.setOpaque(false);
		textPanel_3.add(shop);
		// Adding the panels in this order is what places the shop field above the user and
		// password fields.
		textPanel.add(textPanel_3);
		textPanel.add(textPanel_1);
		textPanel.add(textPanel_2);
		textPanel.add(loginAndRegisterPanel);

		JPanel center = new JPanel();
		center.setOpaque(false);
		// Four equal columns: empty, form, keypad, empty; this keeps the form in the middle of the
		// screen.
		center.setLayout(new GridLayout(1, 4));
		JPanel center_1 = new JPanel();JPanel center_4 = new JPanel();
		center_1.setOpaque(false);center_4.setOpaque(false);
		center.add(center_1);center.add(textPanel);
		
		bigKEY = new JPanel(new GridBagLayout());
		bigKEY.setOpaque(false);
		// addCenter fills bigKEY, so it has to run after bigKEY is created on the line above.
		addCenter();
		center.add(bigKEY);center.add(center_4);

		JPanel jPanel2 = new JPanel();
		jPanel2.setOpaque(false);
		jPanel2.setLayout(new BorderLayout());

		JPanel jPanel3 = new JPanel();
		jPanel3.setOpaque(false);
		jPanel3.setLayout(new GridLayout(3, 1));
		JPanel lowPanel1 = new JPanel();
		lowPanel1.setOpaque(false);
		lowPanel1.setLayout(new BorderLayout());
		JPanel lowPanel2 = new JPanel();
		lowPanel2.setOpaque(false);
		lowPanel2.setLayout(new BorderLayout());

		JPanel lowPanel = new JPanel();
		lowPanel.setLayout(new BorderLayout());
		lowPanel.setOpaque(false);
		// The QR code image is shown only when the caterer model is off.
		if (!checkCatererModel) {
			JLabel qrCodeImage = new JLabel();
			ImageIcon foodImage = FileUtils.getIcoImage("ycyunQRcode.png");
			foodImage.setImage(foodImage.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
			qrCodeImage.setIcon(foodImage);
			qrCodeImage.setPreferredSize(new Dimension(100, 100));
			qrCodeImage.setMaximumSize(qrCodeImage.getSize());
			lowPanel.add(qrCodeImage, BorderLayout.EAST);
		}

		lowPanel.setPreferredSize(new Dimension(130, 120));

		// The logo and bottom images are optional and are added only when their files exist.
		Boolean backgroundLogoExist = FileUtils.getIcoImageExist("background_logo.png");
		Boolean backgroundBottomExist = FileUtils.getIcoImageExist("background_bottom.png");
		if (backgroundLogoExist) {
			JLabel lblLogo = new JLabel();
			ImageIcon logoIco = FileUtils.getIcoImage("background_logo.png");
			lblLogo.setIcon(logoIco);
			lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblLogo.setVerticalAlignment(SwingConstants.TOP);
			lblLogo.setHorizontalTextPosition(SwingConstants.CENTER);
			jPanel2.add(lblLogo, BorderLayout.WEST);
		}
		if (backgroundBottomExist) {
			JLabel bottomLogo = new JLabel();
			ImageIcon bottomIco = FileUtils.getIcoImage("background_bottom.png");
			bottomLogo.setIcon(bottomIco);
			bottomLogo.setHorizontalAlignment(SwingConstants.CENTER);
			bottomLogo.setVerticalAlignment(SwingConstants.TOP);
			bottomLogo.setHorizontalTextPosition(SwingConstants.CENTER);
			lowPanel1.add(bottomLogo, BorderLayout.SOUTH);
		}
		jPanel3.add(lowPanel1);
		jPanel3.add(lowPanel2);
		jPanel3.add(lowPanel);

		jPanel.add(jPanel2);
		jPanel.add(center);
		jPanel.add(jPanel3);
		
		imagePanel.add(jPanel,BorderLayout.CENTER);
		
		JPanel south = new JPanel();
		south.setOpaque(false);
		
		JLabel versionLabel = new JLabel(I18n.t("软件版本:") + "327");
		south.add(versionLabel);
		
		imagePanel.add(south, BorderLayout.SOUTH);

		// A null layout lets the background label keep its own bounds. Adding it at
		// Integer.MIN_VALUE puts it under every other layer of the window.
		getLayeredPane().setLayout(null);
		setBackground(new Color(245, 113, 29));
		getLayeredPane().add(label, new Integer(Integer.MIN_VALUE));

		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Extended state 6 is MAXIMIZED_HORIZ (2) combined with MAXIMIZED_VERT (4). setUndecorated
		// must come before the frame becomes displayable, which is why it is set here, before the
		// frame is shown.
		setExtendedState(6);
		setLocationRelativeTo(null);
		setUndecorated(true);
		setResizable(false);
		
		try {
			String url = Config.getVersionUrl;
			// Caterer mode asks a different version endpoint, passing a zone name chosen from two
			// config flags, with wuxi as the fallback.
			if (checkCatererModel) {
				
				String zoneName = Config.isZhenjiang ? "zhenjiang" : Config.isNantong ? "nantong" : "wuxi";
				url = Config.getVersionCatererUrl + "?zoneName=" + zoneName;
			}
			String jsonText = HttpRequestUtils.doGet(url);
			String curVersion = ConfigProperties.getCurVersion();
			// If the server returns the installed version: with an existing database and no server
			// role, initialization and user sync run in the background before the latch is
			// released; otherwise the latch is released at once. A different version starts an
			// Update. An empty response or an exception still initializes and then releases the
			// latch.
			if (jsonText != null && !jsonText.isEmpty()) {
				if (curVersion.equals(jsonText)) {

					// testDB(false) only checks for the database file and never starts the
					// first-login download.
					if (testDB(false) && !SystemInfo.getisServer()) {
						ThreadPool.execute(() -> {
							try {
								Main.initialization();
								UserSynchronized.changeData();
							} finally {
								// Counting down in finally releases waiting logins even when
								// initialization throws.
								countDownLatch.countDown();
							}
						});
					} else {
						countDownLatch.countDown();
					}
				} else {
					//升级
					ThreadPool.execute(() -> new Update());
				}
			} else {
				ThreadPool.execute(() -> {
					try {
						Main.initialization();
					} finally {
						countDownLatch.countDown();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			ThreadPool.execute(() -> {
				try {
					Main.initialization();
				} finally {
					countDownLatch.countDown();
				}
			});
		}

		// Restores the last login mode. Account mode refills the last user name and focuses the
		// user field; card mode locks the user field and focuses the password field.
		if (Utils.isNotEmpty(ConfigProperties.getProperty("loginMode"))) {
			switchLoginMode.setName(ConfigProperties.getProperty("loginMode"));
			switchLoginMode.setText(ConfigProperties.getProperty("loginMode").equals(loginMode[0]) ? I18n.t("刷卡") : I18n.t("账号"));
			user.setText(ConfigProperties.getProperty("loginMode").equals(loginMode[0]) ? ConfigProperties.getProperty("lastLoginUserName") : "");
			if (switchLoginMode.getName().equals(loginMode[0])) {
				user.setEditable(true);
				user.requestFocus();
			}else {
				user.setEditable(false);
				pass.requestFocus();
			}
		} else {
			user.setText(ConfigProperties.getProperty("lastLoginUserName"));
			user.requestFocus();
		}
		// A filled-in name means only the password is missing, so focus moves there. invokeLater
		// runs the request after the focus requests above have been handled.
		if (Utils.isNotEmpty(user.getText())) {
			SwingUtilities.invokeLater(()->pass.requestFocusInWindow());
		}
	}


	
	/**
	 * Appends one keypad character to the field isup names. The password is rebuilt from its char
	 * array because JPasswordField has no plain text getter.
	 */
	public static void addText(String s) {
		if (isup) {
			user.setText(user.getText() + s);
		} else {
			pass.setText(String.valueOf(pass.getPassword()) + s);
		}
	}
	
	/**
	 * The argument is ignored; the field isup names is emptied.
	 */
	public static void cleanText(String s) {
		if (isup) {
			user.setText("");
		} else {
			pass.setText("");
		}
	}
	
	//按键的删除
	public static void deleteText() {
		// Removes the last character, so "123" becomes "12". A field with one character or none is
		// set to empty.
		if (isup) {
			if (user.getText() != null && user.getText().length()>1) {
				user.setText(user.getText().substring(0, user.getText().length()-1));
			}else {
				user.setText("");
			}
		}else {
			if (String.valueOf(pass.getPassword()) != null && String.valueOf(pass.getPassword()).length()>1) {
				pass.setText(String.valueOf(pass.getPassword()).substring(0, String.valueOf(pass.getPassword()).length()-1));
			}else {
				pass.setText("");
			}
		}
	}
	/**
	 * Returns focus to the field the keypad was last writing to, for example after a keypad button
	 * has taken focus.
	 */
	public static void setFocus() {
		if (isup) {
			user.requestFocus();
		}else {
			pass.requestFocus();
		}
	}

	/**
	 * Reads one char at a time until read() returns -1 and returns everything read.
	 */
	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	// 获取登录框单例
	public static LoginFrame instents() {
		// Builds the frame on the first call and returns that same frame on every later call.
		if (loginFrame == null) {
			loginFrame = new LoginFrame();
		}
		return loginFrame;
	}

	/**
	 * Returns true when MyFilter finds at least one entry in the images folder under the working
	 * directory; goIndex uses this to choose image mode for the second screen.
	 */
	protected boolean isimage() {
		String is = new File("").getAbsolutePath();
		ArrayList<String> imageList = new ArrayList<String>();
		MyFilter.filterImage(is + "\\images", imageList);
		if (imageList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lays out a 4x3 keypad: digits 1 to 9, then "c", "0" and delete. The delete key is built with
	 * empty text and an icon, and its name is set to the arrow so the listener can still recognize
	 * it. isdelete makes sure it is added only once.
	 */
	private void addCenter(){
		String[][] btnStrings = new String[][]{{"1","2","3"},{"4","5","6"},{"7","8","9"},{"c","0","←"}};
		boolean isBtnEqualsNeedsAdded = true, isBtnPlusNeedsAdded = true,isdelete = true;
		for (int i = 0; i < btnStrings.length; i++) {
			for (int j = 0; j < btnStrings[0].length; j++) {
				if (btnStrings[i][j].equals("←") && isdelete) {
					JButton jButton = useButton("");
					jButton.setName("←");
					ImageIcon imageIcon = new ImageIcon(LoginFrame.class.getResource("/images/number_delete.png"));
					jButton.setIcon(imageIcon);
					bigKEY.add(jButton, new GBC(j, i, 1, 2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isdelete = false;
				}else if (btnStrings[i][j].equals("确定") && isBtnEqualsNeedsAdded) {
					bigKEY.add(useButton(btnStrings[i][j]), new GBC(j, i, 1, 2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded = false;
				}else {
					bigKEY.add(useButton(btnStrings[i][j]), new GBC(j, i, 1, 1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
				}
			}
		}
	}
	
	/**
	 * Each key handles its own click. Delete is matched by text or name and removes a character,
	 * "c" clears the current field, and any other key appends its text to the current field.
	 */
	public JButton useButton(String key) {
		JButton button = new MyButton3(key);
		button.setFont(FontConfig.yaheiBoldFont_30);
		button.setPreferredSize(new Dimension(60, 55));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				JButton btn = (JButton)event.getSource();
				String val = btn.getText();
				if("←".equals(val) || "←".equals(btn.getName())){
					
					deleteText();
				} else if("c".equals(val)){
					cleanText("");
				}else{
					addText(val);
				}
			}
		});
		return button;
	}

	/**
	 * Checks on the event thread that the main application is not already running, switches the
	 * login button to a disabled spinner, and then does the real work on a pool thread.
	 */
	private void LoginInitialize(){
		log.info("Login Start...");
		if (FileUtils.checkMainApplicationIsRunning()) {
			JOptionPane.showMessageDialog(LoginFrame.this, I18n.t("检查程序已经在后台运行!"));
			return;
		}
		LoadingAnimationFrame loadingAnimationFrame = LoadingAnimationFrame.instance();
		loginButton.setText("");
		ImageIcon imageIcon = new ImageIcon(LoginFrame.class.getResource("/images/loading-1.gif"));
		loginButton.setIcon(imageIcon);
		
		loginButton.setEnabled(false);

		ThreadPool.execute(() -> {
			// Testing and setting landing under the lock means that when two attempts overlap,
			// only the first goes on.
			synchronized (LoginFrame.class) {
				if (landing) {
					return;
				}
				landing = Boolean.valueOf(true);
			}
			try {
				// Waits until startup initialization has released the latch. An interruption is
				// ignored and the login goes on.
				countDownLatch.await();
			} catch (InterruptedException e1) {
			}
			log.info("Login 开始加载...");
			try {
				String name = switchLoginMode.getName();
				if (loginMode[0].equals(name)) {
					try {
						if (user.getText().equals("") || String.valueOf(pass.getPassword()).equals("")) {
							JOptionPane.showMessageDialog(null, I18n.t("用户名或密码不能为空！"), I18n.t("提示"), JOptionPane.OK_OPTION);
						} else {
							// With the server role, an IP of "error" means the host must be
							// configured again. Otherwise the data source is initialized and the
							// user is looked up directly.
							if (SystemInfo.getisServer()) {
								if ("error".equals(SystemInfo.getIp())) {
									JOptionPane.showMessageDialog(null, I18n.t("请重新配置主机！"), I18n.t("提示"), JOptionPane.OK_OPTION);
								} else {
									Main.initialization();
									try {
										String loginName = user.getText();
										String password = String.valueOf(pass.getPassword());
										// The typed password is hashed with MD5Utils.md5 before
										// the lookup, so the user service compares hashes.
										UserEntity userInfo = GetSqlite.getUserService().Login(loginName, MD5Utils.md5(password));
										if (userInfo != null) {
											loadUserToSession(userInfo,loginName);
											goIndex(false);
										} else {
											JOptionPane.showMessageDialog(null, I18n.t("用户名密码错误或主机未返回请重试！"), I18n.t("提示"), JOptionPane.OK_OPTION);
										}
									} catch (Exception e) {
										e.printStackTrace();
										JOptionPane.showMessageDialog(null, I18n.t("用户名密码错误或主机未返回请重试！"), I18n.t("提示"), JOptionPane.OK_OPTION);
									}
								}
							} else {
								// In local mode testDB(true) starts the first-login download when
								// the database file is empty, and that path opens the store dialog
								// itself instead of calling goIndex.
								if (testDB(true)) {
									try {
										String loginName = user.getText();
										UserEntity userInfo = GetSqlite.getUserService().Login(loginName, MD5Utils.md5(String.valueOf(pass.getPassword())));
										if (userInfo != null) {
											loadUserToSession(userInfo,loginName);
											// The data sync runs on another pool thread while
											// goIndex goes on, so login does not wait for it.
											ThreadPool.instance().execute(() -> {
													boolean checkCatererModel2 = ConfigProperties.checkCatererModel();
													if (checkCatererModel2) {
														SQLSync.catererSQLSync();
													}else {
														SQLSync.executeSQLSync();
														ChangeDate.changeDate();
													}
												});
											
											goIndex(false);
										} else {
											JOptionPane.showMessageDialog(null, I18n.t("用户名或密码错误！"), I18n.t("提示"), JOptionPane.OK_OPTION);
										}
									} catch (Exception e) {
										Common.outputErrorLog(e);
										// Any error during the local lookup is reported as a
										// damaged acumen.db file.
										JOptionPane.showMessageDialog(null, I18n.t("acumen.db文件损坏"), I18n.t("提示"), JOptionPane.OK_OPTION);
									}
								}
							}
						}
						// Resets the button once this path ends; the finally block below resets it
						// again in every mode.
						loginButton.setIcon(null);
						loginButton.setText(I18n.t("登录"));
						loginButton.setEnabled(true);
						LoadingAnimationFrame.cancelLoading();
					} catch (Exception e) {
						log.error("Login failed", e);
						JOptionPane.showMessageDialog(null, I18n.t("登录异常:") + e.getMessage(), I18n.t("提示"), JOptionPane.OK_OPTION);
					}
				} else if (loginMode[1].equals(name)) {
					// In card mode the card number is read from the password field, because the
					// user field is locked in that mode.
					File file = new File(new File("").getAbsolutePath().toString() + "/acumen.db");
					String userText = String.valueOf(pass.getPassword());
					if (Utils.isEmpty(userText)) {
						JOptionPane.showMessageDialog(null, I18n.t("刷卡输入不能为空！"), I18n.t("提示"), JOptionPane.OK_OPTION);
						return;
					}
					if(SystemInfo.getisServer()) {
						if ("error".equals(SystemInfo.getIp())) {
							JOptionPane.showMessageDialog(null, I18n.t("请重新配置主机！"), I18n.t("提示"), JOptionPane.OK_OPTION);
						} else {
							Main.initialization();
							List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(Utils.getMap("idCardNo",userText));
							if (Utils.isEmpty(userEntities)) {
								JOptionPane.showMessageDialog(null, I18n.t("员工ID卡号不正确请重新输入"), I18n.t("提示"), JOptionPane.OK_OPTION);
							} else {
								loadUserToSession(userEntities.get(0), userText);
								goIndex(false);
							}
						}
					}else {
						// A zero-length database, which is also what File.length gives for a
						// missing file, means no account has logged in yet, so the card login is
						// refused.
						if (file.length() == 0) {
							JOptionPane.showMessageDialog(null, I18n.t("请先使用管理员账号进行首次登录"), I18n.t("提示"), JOptionPane.OK_OPTION);
							return;
						}
						// The sync is started whether or not a user with this card number is
						// found.
						List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(Utils.getMap("idCardNo",userText));
						try {
							ThreadPool.execute(() -> {
								boolean checkCatererModel = ConfigProperties.checkCatererModel();
								if (checkCatererModel) {
									SQLSync.catererSQLSync();
								}else {
									SQLSync.executeSQLSync();
									ChangeDate.changeDate();
								}
							});
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(null, I18n.t("数据交换异常:")+e1.getMessage(), I18n.t("提示"), JOptionPane.OK_OPTION);
						}
						if (Utils.isEmpty(userEntities)) {
							JOptionPane.showMessageDialog(null, I18n.t("员工ID卡号不正确请重新输入"), I18n.t("提示"), JOptionPane.OK_OPTION);
						} else {
							// A status equal to Utils.ZERO logs in, Utils.ONE and Utils.TWO show
							// refusal messages, and any other value also logs in.
							Integer status = userEntities.get(0).getStatus();
							if (Utils.ZERO.equals(status)) {
								loadUserToSession(userEntities.get(0), userText);
								goIndex(false);
							} else if (Utils.ONE.equals(status)){
								JOptionPane.showMessageDialog(null, I18n.t("该员工已停职！"), I18n.t("提示"), JOptionPane.OK_OPTION);
							} else if (Utils.TWO.equals(status)){
								JOptionPane.showMessageDialog(null, I18n.t("该员工已离职！"), I18n.t("提示"), JOptionPane.OK_OPTION);
							} else {
								loadUserToSession(userEntities.get(0), userText);
								goIndex(false);
							}
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, I18n.t("登录方式不正确"), I18n.t("提示"), JOptionPane.OK_OPTION);
				}
			} finally {
				loginButton.setIcon(null);
				loginButton.setText(I18n.t("登录"));
				loginButton.setEnabled(true);
				LoadingAnimationFrame.cancelLoading();
				synchronized (LoginFrame.class) {
					landing = Boolean.valueOf(false);
				}
			}
				log.info("Login End...");
		});
	}
	
	/**
	 * Saving the name and the current mode lets the constructor restore both the next time the
	 * program starts.
	 */
	private void loadUserToSession(UserEntity userInfo, String userName) {
		ConfigProperties.addProperty("lastLoginUserName", userName);
		ConfigProperties.addProperty("loginMode", switchLoginMode.getName());
		Session.loadUserInfo(userInfo);
	}

	private void firstLogin() {
		String is = new File("").getAbsolutePath();
		URL oracle;
		try {
			// The user name and password are URL-encoded as UTF-8 so that special characters
			// survive in the query string.
			oracle = new URL(Config.getUserInfo + "?username=" + URLEncoder.encode(user.getText(), "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(pass.getPassword()), "UTF-8"));
			String jsonText;
			try (InputStream is2 = oracle.openStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(is2, Charset.forName("UTF-8")))) {
				jsonText = readAll(rd);
			}
			log.info("首次登陆：" + jsonText);
			// The service replies "error" for bad credentials and "UNMerchant" for a non-merchant
			// account; any other reply is treated as SQL.
			if ("error".equals(jsonText)) {
				JOptionPane.showMessageDialog(null, I18n.t("账号或密码错误"), I18n.t("提示"), JOptionPane.OK_OPTION);
			} else if ("UNMerchant".equals(jsonText)) {
				JOptionPane.showMessageDialog(null, I18n.t("首次必须使用商户登录"), I18n.t("提示"), JOptionPane.OK_OPTION);
			} else {
				try {
					// Creates a new database file; the following steps run only if creating it
					// succeeds.
					boolean copyFile = MyDataSource.createDatabase(new File(is + "/acumen.db"));
					if (copyFile) {
						try {
							Class.forName("org.sqlite.JDBC");
							// 创建连接对象
							try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + is + "/acumen.db");
									Statement createStatement = connection.createStatement()) {
								// The whole response is run as a single executeUpdate against the
								// new database.
								createStatement.executeUpdate(jsonText);
							}
							Main.initialization();
							String loginName = user.getText();
							UserEntity userInfo = GetSqlite.getUserService().Login(loginName, MD5Utils.md5(String.valueOf(pass.getPassword())));
							// After the import the user is looked up again locally, and then
							// SelectStoreDialog continues the first login.
							loadUserToSession(userInfo,loginName);
							SelectStoreDialog.loadDialog(this);
						} catch (Exception e) {
							e.printStackTrace();
							// Deleting the partly built file keeps its length at 0, so testDB
							// treats the next attempt as a first login again.
							FileUtils.deleteFile(is + "/acumen.db");
							JOptionPane.showMessageDialog(null, is + I18n.t("需要管理员权限才能运行"), I18n.t("提示"), JOptionPane.OK_OPTION);
							Common.outputErrorLog(e);
						}
					}
				} catch (Exception e) {
					FileUtils.deleteFile(is + "/acumen.db");
					JOptionPane.showMessageDialog(null, is + I18n.t("需要管理员权限才能运行"), I18n.t("提示"), JOptionPane.OK_OPTION);
					Common.outputErrorLog(e);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			log.error(e.getMessage());
			JOptionPane.showMessageDialog(null, I18n.t("服务器未响应"), I18n.t("提示"), JOptionPane.OK_OPTION);
		}
	}

	/**
	 * A non-empty acumen.db under Config.absolutePath counts as initialized. Otherwise the method
	 * returns false, and when isLogin is true it first runs the first-login download.
	 */
	public boolean testDB(boolean isLogin) {

		File file = new File(Config.absolutePath + "/acumen.db");
		if (file.length()!= 0) {
			return true;
		} else {
			if (isLogin)
				firstLogin();
			return false;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: refresh the shop from the cloud login,
	 * read the local shop record, compare dates, check the station count, and then check the
	 * decoded last-change and expiry values.
	 */
	public void goIndex(boolean isfiest) {
		try {
			String updatetime = "";
			String doLogin = UserSynchronized.doLogin();
			if (Utils.isNotEmpty(doLogin) && Utils.isJSONObject(doLogin)) {
				
				ResponseDto responseDto = JSON.parseObject(doLogin, ResponseDto.class);
				// Only a successful cloud reply updates the local shop table, and the first shop's
				// updatetime is kept for the date check below.
				if (responseDto.isSuccess()) {
					JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
					JSONArray shopList = jsonObject.getJSONArray("shopList");
					List<ShopEntity> shopEntities = JSON.parseArray(JSON.toJSONString(shopList), ShopEntity.class);
					if (Utils.isNotEmpty(shopEntities)) {
						updatetime = shopEntities.get(0).getUpdatetime();
						GetSqlite.getIShopService().upDateShop(shopEntities);
					}
				}
			}
			ShopEntity s = GetSqlite.getIShopService().getlastChangeTime();
			if (s == null) {
				JOptionPane.showMessageDialog(null, I18n.t("请检查该门店状态"), I18n.t("提示"), JOptionPane.OK_OPTION);
				return;
			}
			if (Utils.isNotEmpty(updatetime)) {
				// The first ten characters of the cloud update time are compared with
				// DateUtils.nowDate(). A mismatch stops the login and shows the cloud date.
				String cloudDate = updatetime.substring(0, 10);
				String nowDate = DateUtils.nowDate();
				if (!nowDate.equals(cloudDate)) {
					JOptionPane.showMessageDialog(null, String.format(I18n.t("请检查电脑日期，当前日期：%s"), cloudDate), I18n.t("提示"), JOptionPane.OK_OPTION);
					return;
				}
			}

			boolean checkCatererModel = ConfigProperties.checkCatererModel();
			if (!checkCatererModel) {
			// Outside caterer mode, a full station count stops the login and ends the program.
			Boolean onlineQty = ShopSynchronized.onlineQty();
				if (!onlineQty) {
					ConfirmDialog.prompt(I18n.t("站点数量已满，不能登录"));
					System.exit(0);
				}
			}

			ThreadPool.execute(() -> HardwareUtils.getIpV4());
			Integer decryption = Timeencryption.decryption(s.getLastchangetime());
			Integer over = Timeencryption.decryption(s.getOverduetime());
			
			// A decoded value of 0 in either field is treated as expired.
			if (decryption == 0 || over == 0) {
				JOptionPane.showMessageDialog(null, I18n.t("该门店【") + s.getName() + "--" + s.getShopCode() + I18n.t("】已经到期,请续费"), I18n.t("提示"),
						JOptionPane.OK_OPTION);
			} else {
				long daySub = Timeencryption.getDaySub(decryption.toString(), DateUtils.nowDate("yyyyMMdd"));
				// When 15 or more days have passed since the last change, and caterer mode is off,
				// the shop is refreshed and goIndex runs again with the new data. If the refresh
				// throws, a message asks for a network connection.
				if (daySub >= 15 && !checkCatererModel) {
					try {
						ShopSynchronized.updateShop();
						goIndex(false);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, I18n.t("已超过15天没有数据交换,请连接网络再尝试登陆"), I18n.t("提示"), JOptionPane.OK_OPTION);
					}
				} else {
					// overtime is the number of days from today to the expiry date. With 7 days
					// left, a renewal warning is shown and login goes on; with 0 or fewer, the
					// else branch runs.
					long overtime = Timeencryption.getDaySub(DateUtils.nowDate2(), over.toString());
					if (overtime > 0) {
						if (overtime <= 10)
							JOptionPane.showMessageDialog(null,
									I18n.t("该门店【") + s.getName() + "--" + s.getShopCode() + I18n.t("】还有") + overtime + I18n.t("天到期,请及时续费"),
									I18n.t("提示"), JOptionPane.OK_OPTION);
						// The login frame is disposed before MainFrame opens, so only one window
						// is left.
						dispose();
						MainFrame.instance().open();
						if (!SystemInfo.isServer()) {
							// The local server, SMS timer and payment sync start only on the first
							// successful login, and only when SystemInfo.isServer() is false.
							if (myisfrist) {
								WorkTask.allowUpload();
								ThreadPool.execute(() -> {try {
									NewServer.instance().start();
								} catch (Exception e) {
									e.printStackTrace();
								}});
								ThreadPool.execute(() -> GetSqlite.getTableResevationService().timingSendSms());
								ThreadPool.execute(() -> GetSqlite.getPaymentRecordService().abcPaySyncMethod());
							}
						}
						// Clears the temporary print-image folders on every successful login.
						ThreadPool.execute(() -> {
							File codeFile = new File(Config.absolutePath + "\\print_image\\qrCode");
							File txmFile = new File(Config.absolutePath + "\\print_image\\txm");
							FileUtils.emptyDirectory(codeFile);
							FileUtils.emptyDirectory(txmFile);
						});
						// Second-screen setup also runs only once. Video mode needs the video file
						// and image mode needs files in the images folder, and any failure turns
						// the second screen off.
						if (myisfrist) {
							ThreadPool.execute(() -> {try {
								if (IsDoubleScreen.doubleScreen()) {
									String pro = ConfigProperties.getProperty("doubleScreen");
									DoubleScreenInfo doubleScreenInfo = JSON.parseObject(pro, DoubleScreenInfo.class);
									if (doubleScreenInfo != null && doubleScreenInfo.openDoubleScreen) {
										SystemInfo.setDoubleScreen(true);
										if (doubleScreenInfo.isPlayerVedio()) {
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
							} catch (Exception e1) {
							}});
						}

						// Later calls of goIndex in this process skip the one-time services and
						// the second-screen setup.
						myisfrist = false;
					} else {
						// When the shop has expired, data is synced before the message so that a
						// renewal made on the server can reach the local record for the next
						// attempt.
						if (checkCatererModel) {
							SQLSync.catererSQLSync();
						} else {
							SQLSync.executeSQLSync();
							ChangeDate.changeDate();
						}
						JOptionPane.showMessageDialog(null,
								I18n.t("该门店【") + s.getName() + "--" + s.getShopCode() + I18n.t("】已经到期,请续费,如果已续费,请联网尝试再次登录"), I18n.t("提示"),
								JOptionPane.OK_OPTION);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除用户信息
	 * @param defaultName 需要保留的名称，传空默认就行
	 */
	public void clearUserInfo(String defaultName){
		// A null defaultName becomes an empty field. Focus goes to the password field so it can be
		// typed straight away.
		user.setText(Utils.ifNull(defaultName,""));
		pass.setText("");
		pass.requestFocusInWindow();
	}
}
