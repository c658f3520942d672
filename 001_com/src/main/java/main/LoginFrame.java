/*
 * Builds a full-screen, borderless login window with shop, user and password fields, an on-screen
 * number keypad, and buttons to quit, switch login mode and log in. Keypad buttons and the two
 * fields' focus listeners share the static flag isup, so keypad input goes to whichever field last
 * gained focus. The login button or Enter in the password field calls LoginInitialize, which runs
 * the login on a ThreadPool thread guarded by the static landing flag, looks the user up through
 * GetSqlite's user service, stores it with loadUserToSession and then calls goIndex. goIndex
 * checks the expiry values on the shop record and, when they allow it, opens MainFrame; only on
 * the first such entry does it also start the background services and the second-screen display.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.DoublePlayer.DoubleImage;
import com.nortania.acumen.DoublePlayer.DoubleScreenInfo;
import com.nortania.acumen.DoublePlayer.MyFilter;
import com.nortania.acumen.DoublePlayer.Player;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.changeDate;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.SelectStoreDialog;
import com.nortania.acumen.dialog.TimeRemindDialog;
import com.nortania.acumen.diy.MyButton;
import com.nortania.acumen.diy.MyButton2;
import com.nortania.acumen.diy.MyButton3;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.socket.NewServer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.update.Update;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.GBC;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.IsDoubleScreen;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Timeencryption;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Frame reached through instents(); most of its widgets are static so the static keypad helpers
 * addText, cleanText, deleteText and setFocus can reach them without an instance.
 */
public class LoginFrame extends JFrame {
	private static final long serialVersionUID = -3644202027017609840L;
	private Logger log = LoggerFactory.getLogger(this.getClass());
	public static JTextField user;
	public static JPasswordField pass;
	public static JTextField shop;
	public static JButton loginButton;
	/**
	 * 是否正在登录
	 */
	private static Boolean landing = false;
	/**
	 * True while the user field owns keypad input, false once the password field gains focus; read
	 * by addText, cleanText, deleteText and setFocus.
	 */
	private static boolean isup = true;
	private JPanel imagePanel;
	private ImageIcon background;
	private static JPanel loginPanel;
	public static JPanel bigKEY;
	/**
	 * Cleared by goIndex after the first successful entry, so the message services and
	 * second-screen setup start only once per process even if goIndex runs again.
	 */
	private static boolean myisfrist = true;
	public static JButton switchLoginMode;
	protected static LoginFrame loginFrame;
	/**
	 * Index 0 is account-and-password login, index 1 is card-number login; the current mode lives
	 * in the name of switchLoginMode and is also saved to config.properties under the key
	 * loginMode.
	 */
	private static String[] loginMode = new String[]{"accountLogin","IDCardNoLogin"};
	

	public LoginFrame() {

		this.setTitle("云会员-前台登入");// 头部

		ImageIcon icoImage = FileUtils.getIcoImage("MAIN-LOGO.png");
		this.setIconImage(icoImage.getImage());

		// 背景
		background = FileUtils.getIcoImage("background.png");
		JLabel label = new JLabel(background);
		// The background label is centered by offsetting it by half the spare screen space; e.g. a
		// 1920-wide screen and a 1600-wide image give an x of 160. A negative vertical spare is
		// clamped to 0 so the image top stays on screen, while the horizontal offset is used as
		// computed.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		double width = screenSize.getWidth();
		Double sub = DoubleUtils.sub(width, background.getIconWidth());
		double height = screenSize.getHeight();
		Double hei = DoubleUtils.sub(height, background.getIconHeight());
		if (hei < 0.0) {
			hei = 0.0;
		}
		label.setBounds(DoubleUtils.getInt(sub / 2), DoubleUtils.getInt(hei / 2), background.getIconWidth(),
				background.getIconHeight());
		imagePanel = (JPanel) this.getContentPane();
		imagePanel.setOpaque(false);
		imagePanel.setLayout(new BorderLayout());

		imagePanel.add(UpPanel.instance(), BorderLayout.NORTH);

		JPanel jPanel = new JPanel();
		jPanel.setOpaque(false);
		jPanel.setLayout(new GridLayout(3, 1));
		/**
		 * center
		 */
		JPanel textPanel = new JPanel();
		textPanel.setOpaque(false);
		textPanel.setLayout(new GridLayout(4, 1));

		shop = new JTextFieldUser("/images/shop.png");
		// Each field is one fifth of the screen wide and one eighteenth high; e.g. a 1920x1080
		// screen gives 384x60.
		shop.setPreferredSize(new Dimension(DoubleUtils.getInt(width / 5), DoubleUtils.getInt(height / 18)));
		shop.setFont(new java.awt.Font("Microsoft YaHei", 1, 22));
		// The shop field shows the shop name saved under the key shop in config.properties, and
		// falls back to the welcome text when that key is missing.
		String shopname = CeShi.getPro(Config.absolutePath + "/" + "config.properties", "shop");
		shop.setText(shopname == null ? "欢迎使用云会员" : shopname);

		user = new JTextFieldUser("/images/user.png");
		user.setPreferredSize(new Dimension(DoubleUtils.getInt(width / 5), DoubleUtils.getInt(height / 18)));
		user.setFont(new java.awt.Font("Microsoft YaHei", 1, 22)); // 设置字体

		user.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent event) {

			}

			@Override
			public void focusGained(FocusEvent event) {
				isup = true;
			}
		});

		user.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				// Enter in the user field moves focus to the password field; the request is queued
				// with invokeLater so it runs after the current key event has been handled.
				if ('\n' == e.getKeyChar()) {
					SwingUtilities.invokeLater(() -> pass.requestFocus());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

			@Override
			public void keyPressed(KeyEvent e) {

			}
		});

		pass = new JPasswordFieldUser("/images/锁屏-常态.png");
		pass.setPreferredSize(new Dimension(DoubleUtils.getInt(width / 5), DoubleUtils.getInt(height / 18)));
		pass.setFont(new Font("Microsoft YaHei", 1, 22));
		// Enter in the password field starts the same login as the login button.
		pass.addActionListener(e -> LoginInitialize());
		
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
		jPanel1.setPreferredSize(new Dimension(DoubleUtils.getInt(width / 5), DoubleUtils.getInt(height / 18)));
		loginButton = new MyButton("登录");
		loginButton.setFocusPainted(false);
		loginButton.setRolloverEnabled(false);
		loginButton.setBackground(new java.awt.Color(34, 139, 34)); // 设置按钮颜色
		
		// These fonts are replaced by the width-based block further down, which sets the final
		// font on all three buttons.
		if (!(width <= 1024)) {
			loginButton.setFont(new java.awt.Font("仿宋", 1, 18));
		}
		
		loginButton.addActionListener(e -> LoginInitialize());
		
		JButton quit = new MyButton3("退出");
		if (!(width <= 1024)) {
			quit.setFont(new java.awt.Font("仿宋", 1, 18));
		}
		quit.setFocusPainted(false);
		quit.setRolloverEnabled(false);
		quit.setBackground(Color.BLACK); // 设置按钮颜色
		quit.addActionListener(e -> System.exit(0));
		
		switchLoginMode = new MyButton2("账号");
		if (!(width <= 1024)) {
			switchLoginMode.setFont(new java.awt.Font("仿宋", 1, 18));
		}
		
		switchLoginMode.setFocusPainted(false);
		switchLoginMode.setRolloverEnabled(false);
		switchLoginMode.setBackground(App.Swing.COMMON_GREEN); // 设置按钮颜色
		
		switchLoginMode.setName(loginMode[0]);
		// Switching to card mode clears and locks the user field and focuses the password field,
		// where the card number is then typed; switching back clears the password and unlocks the
		// user field. The button's name, not its text, carries the mode that LoginInitialize
		// reads.
		switchLoginMode.addActionListener(e -> {
			JButton source = (JButton) e.getSource();
			
			String name = source.getName();
			if (loginMode[0] .equals(name)) {
				SwingUtilities.invokeLater(() -> pass.requestFocus());
				source.setName(loginMode[1]);
				source.setText("卡号");
				user.setEditable(false);
				user.setText("");
			} else if  (loginMode[1] .equals(name)){
				SwingUtilities.invokeLater(() -> user.requestFocus());
				source.setName(loginMode[0]);
				source.setText("账号");
				pass.setText("");
				user.setEditable(true);
			}
		});
		
		
		Integer fontSize987 = 10;
		Integer fontSize1024 = 10;
		Integer fontSize1280 = 18;
		Integer fontSize1920 = 25;
		// Button fonts by screen width: 1920 and wider get bold 25, 1280 to 1919 bold 18, 1024 to
		// 1279 plain 10, narrower screens bold 10; e.g. a 1366-wide screen gets bold 18.
		if (width >= 1920) {
			loginButton.setFont(new java.awt.Font("仿宋", 1, fontSize1920));
			quit.setFont(new java.awt.Font("仿宋", 1, fontSize1920));
			switchLoginMode.setFont(new java.awt.Font("仿宋", 1, fontSize1920));
		} else if (width < 1920 && width >= 1280) {
			loginButton.setFont(new java.awt.Font("仿宋", 1, fontSize1280));
			quit.setFont(new java.awt.Font("仿宋", 1, fontSize1280));
			switchLoginMode.setFont(new java.awt.Font("仿宋", 1, fontSize1280));
		} else if (width < 1280 && width >= 1024) {
			loginButton.setFont(new java.awt.Font("仿宋", 0, fontSize1024));
			quit.setFont(new java.awt.Font("仿宋", 0, fontSize1024));
			switchLoginMode.setFont(new java.awt.Font("仿宋", 0, fontSize1024));
		} else {
			loginButton.setFont(new java.awt.Font("仿宋", 1, fontSize987));
			quit.setFont(new java.awt.Font("仿宋", 1, fontSize987));
			switchLoginMode.setFont(new java.awt.Font("仿宋", 1, fontSize987));
		}
		jPanel1.add(quit);
		jPanel1.add(switchLoginMode);
		jPanel1.add(loginButton);
		loginPanel = new JPanel();
		loginPanel.setOpaque(false);
		loginPanel.add(jPanel1);
		loginAndRegisterPanel.add(loginPanel);
		// The link in the label is only displayed; the click handler opens the address from
		// ConfigProperties.getDomainName() instead.
		JLabel jLabel = new JLabel("<html><a href='www.pos-vendor.example/forgetPassword1.html'>忘记密码?</a></html>",
				JLabel.CENTER);
		jLabel.setForeground(Color.white);
		jLabel.setFont(new java.awt.Font("Microsoft YaHei", 1, 20)); // 设置字体

		jLabel.addMouseListener(new PressedMouseListener() {

			@Override
			public void mousePressed(MouseEvent e) {
				Common.browse(ConfigProperties.getDomainName());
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

		// The four-row grid stacks the shop field, the user field, the password field and the
		// button row, in that order.
		textPanel.add(textPanel_3);
		textPanel.add(textPanel_1);
		textPanel.add(textPanel_2);
		textPanel.add(loginAndRegisterPanel);

		JPanel center = new JPanel();
		center.setOpaque(false);
		// The middle row has four equal columns holding an empty panel, the fields, the keypad and
		// another empty panel, which keeps the form and keypad near the center.
		center.setLayout(new GridLayout(1, 4));
		JPanel center_1 = new JPanel();
		JPanel center_2 = new JPanel();
		JPanel center_3 = new JPanel();
		JPanel center_4 = new JPanel();
		center_1.setOpaque(false);
		center_2.setOpaque(false);
		center_3.setOpaque(false);
		center_4.setOpaque(false);

		center.add(center_1);
		center.add(textPanel);
		bigKEY = new JPanel(new GridBagLayout());
		bigKEY.setOpaque(false);// 要设置小键盘本身的透明，否则按钮本身也不是透明的。
		// addCenter fills bigKEY, so it has to run after bigKEY is created above.
		addCenter();
		center.add(bigKEY);
		center.add(center_4);

		// These empty panels fill the first and last rows of the three-row grid, so the form sits
		// in the middle third of the screen.
		JPanel jPanel2 = new JPanel();
		jPanel2.setOpaque(false);
		JPanel jPanel3 = new JPanel();
		jPanel3.setOpaque(false);

		/**
		 * low
		 */
		JPanel lowPanel = new JPanel();
		lowPanel.setLayout(new BorderLayout());
		lowPanel.setOpaque(false);

		JLabel qrCodeImage = new JLabel();
		ImageIcon foodImage = FileUtils.getIcoImage("ycyunQRcode.png");
		// The QR code image is scaled to 100x100 to match the label's preferred size.
		foodImage.setImage(foodImage.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
		qrCodeImage.setIcon(foodImage);
		qrCodeImage.setPreferredSize(new Dimension(100, 100));
		qrCodeImage.setMaximumSize(qrCodeImage.getSize());
		lowPanel.add(qrCodeImage, BorderLayout.SOUTH);
		lowPanel.setPreferredSize(new Dimension(130, 120));

		jPanel.add(jPanel2);
		jPanel.add(center);
		jPanel.add(jPanel3);
		imagePanel.add(jPanel, BorderLayout.CENTER);

		JPanel south = new JPanel();
		south.setOpaque(false);
		JLabel dsadsa = new JLabel("软件版本:16");
		south.add(dsadsa);

		imagePanel.add(south, BorderLayout.SOUTH);
		imagePanel.add(lowPanel, BorderLayout.EAST);
		// A null layout on the layered pane lets the background label keep the bounds set earlier
		// instead of being resized by a layout manager.
		getLayeredPane().setLayout(null);
		setBackground(new Color(245, 113, 29));

		// 把背景图片添加到分层窗格的最底层作为背景
		getLayeredPane().add(label, new Integer(Integer.MIN_VALUE));

		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		 setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.setLocationRelativeTo(null);
		// setUndecorated only works before the frame becomes displayable, which holds here because
		// the frame is not yet shown.
		this.setUndecorated(true);
		this.setResizable(false);

		// Reads the whole version response and compares it with ConfigProperties.getCurVersion();
		// any difference, not only a newer number, constructs Update. Every exception, network
		// failures included, is swallowed so the login window still opens offline.
		try {
			// 从服务器获取最新版本号
			String jsonText;
			try (InputStream is = new URL(Config.getVresionUrl).openStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
				jsonText = readAll(rd);
			}
			if (jsonText != null && !jsonText.isEmpty()) {

				String curVersion = ConfigProperties.getCurVersion();

				// 检查更新
				if (!curVersion.equals(jsonText)) {
					new Update();
				}
			}

		} catch (Exception e1) {
		}

		// When a login mode was saved, the button's name and text are restored and the user field
		// is prefilled with the last user name only in account mode; in card mode the user field
		// stays locked and focus goes to the password field.
		if (Utils.isNotEmpty(ConfigProperties.getProperty("loginMode"))) {
			
			this.switchLoginMode.setName(ConfigProperties.getProperty("loginMode"));
			this.switchLoginMode.setText(ConfigProperties.getProperty("loginMode").equals(loginMode[0])?"账号":"卡号");
			this.user.setText(ConfigProperties.getProperty("loginMode").equals(loginMode[0])?ConfigProperties.getProperty("lastLoginUserName"):"");
            if (this.switchLoginMode.getName().equals(loginMode[0])) {
               user.setEditable(true);
               SwingUtilities.invokeLater(() -> this.user.requestFocus());
            } else {
               user.setEditable(false);
               SwingUtilities.invokeLater(() -> this.pass.requestFocus());
            }
		} else {
			this.user.setText(ConfigProperties.getProperty("lastLoginUserName"));
            SwingUtilities.invokeLater(() -> this.user.requestFocus());
		}
		
        // When a user name is already filled in, focus moves to the password field; this request
        // is queued after the earlier one, so it runs last and wins.
        if (Utils.isNotEmpty(this.user.getText())) {
            SwingUtilities.invokeLater(() -> this.pass.requestFocusInWindow());
        }
	}

	/**
	 * Appends a keypad character to the field chosen by isup; e.g. pressing 5 with user text "12"
	 * gives "125".
	 */
	public static void addText(String s) {
		if (isup) {
			user.setText(user.getText() + s);
		} else {
			pass.setText(pass.getText() + s);
		}
	}

	/**
	 * The argument is not read; the field chosen by isup is emptied.
	 */
	public static void cleanText(String s) {
		if (isup) {
			user.setText("");
		} else {
			pass.setText("");
		}
	}

	/**
	 * Drops the last character of the field chosen by isup; e.g. "123" becomes "12", and text of
	 * length 0 or 1 becomes empty.
	 */
	public static void deleteText() {
		if (isup) {
			if (user.getText() != null && user.getText().length() > 1) {
				user.setText(user.getText().substring(0, user.getText().length() - 1));
			} else {
				user.setText("");
			}
		} else {
			if (pass.getText() != null && pass.getText().length() > 1) {
				pass.setText(pass.getText().substring(0, pass.getText().length() - 1));
			} else {
				pass.setText("");
			}
		}
	}

	public static void setFocus() {
		// The focus request is queued on the event thread, so this may be called from any thread.
		SwingUtilities.invokeLater(() -> {
            if (isup) {
                user.requestFocus();
            } else {
                pass.requestFocus();
            }
        });
	}

	/**
	 * Reads one char at a time until the reader returns -1 and joins them into one string. Nothing
	 * is trimmed, so any trailing newline stays part of the result and takes part in the
	 * comparisons made by callers.
	 */
	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	/**
	 * Creates the frame on the first call and returns that same instance afterwards.
	 */
	public static LoginFrame instents() {
		if (loginFrame == null) {
			loginFrame = new LoginFrame();
		}
		return loginFrame;
	}

	/**
	 * Lists images in the images folder under the working directory through MyFilter.filterImage,
	 * joined with a backslash separator, and returns true when at least one is found.
	 */
	protected boolean isimage() {
		// 静态图图片地址
		String isFile = new File("").getAbsolutePath().toString();
		ArrayList<String> fileList = new ArrayList<String>();
		MyFilter.filterImage(isFile + "\\images", fileList);
		if (fileList.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 设置小键盘
	 */
	private void addCenter() {
		// Keypad rows of three, filled row by row into bigKEY at column j and row i.
		String[][] btnStrings = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "c", "0", "←" } };
		boolean isBtnEqualsNeedsAdded = true;
		boolean isBtnPlusNeedsAdded = true;
		boolean isdelete = true;
		for (int i = 0; i < btnStrings.length; i++) {
			for (int j = 0; j < btnStrings[0].length; j++) {
				// The delete key gets an icon and empty text, so its name is set to the arrow for
				// the action listener to recognize it.
				if (btnStrings[i][j].equals("←") && isdelete) {
					JButton jButton = useButton("");
					jButton.setName("←");
					ImageIcon imageIcon = new ImageIcon(
							ImageView.class.getResource("/images/number_delete.png"));
					jButton.setIcon(imageIcon);
					bigKEY.add(jButton, new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isdelete = false;
				} else if (btnStrings[i][j].equals("确定") && isBtnEqualsNeedsAdded) {
					bigKEY.add(useButton(btnStrings[i][j]),new GBC(j, i, 1, 2).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
					isBtnEqualsNeedsAdded = false;
				} else {
					bigKEY.add(useButton(btnStrings[i][j]),new GBC(j, i, 1, 1).setFill(GridBagConstraints.BOTH).setInsets(3).setWeight(100, 100));
				}
			}
		}
	}

	public JButton useButton(String key) {
		JButton button = new MyButton3(key);
		button.setFont(new java.awt.Font("Microsoft YaHei", 1, 30));
		button.setPreferredSize(new Dimension(60, 55));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				JButton btn = (JButton) event.getSource();
				String val = btn.getText();
				// The delete key is matched by text or by name because the icon button has empty
				// text; "c" clears the field, and any other key text, i.e. a digit, is appended.
				if ("←".equals(val) || "←".equals(btn.getName())) {
					deleteText();
				} else if ("c".equals(val)) {
					cleanText("");
				} else {
					addText(val);
				}
			}

		});

		return button;
	}

	/**
	 * The button shows the loading image and is disabled on the event thread before the work moves
	 * to ThreadPool. Each branch below restores the button, except a run that finds landing
	 * already set.
	 */
	private void LoginInitialize() {
		log.info("Login Start...");
		loginButton.setText("");
		ImageIcon imageIcon = new ImageIcon(
				ImageView.class.getResource("/images/loading-1.gif"));

		loginButton.setIcon(imageIcon);
		loginButton.setEnabled(false);

		ThreadPool.execute(() -> {
            synchronized (LoginFrame.class) {
                if (landing) {
                    return;
                }
                landing = true;
            }

            try {// 判断本机是否可以登入
               // The mode is read from the switch button's name, set by its toggle or restored
               // from config.properties.
               String name = switchLoginMode.getName();
                if (loginMode[0].equals(name)) {
                    try {
                        // An empty user name or password is rejected before any service or network
                        // call.
                        if (user.getText().equals("") || pass.getText().equals("")) {
                            JOptionPane.showMessageDialog(null, "用户名或密码不能为空！", "提示",
                                    JOptionPane.ERROR_MESSAGE);
                        } else {

							// In server mode, an IP of "error" means the host is not configured.
							// Otherwise the login query runs with the MD5 of the typed password.
							if (SystemInfo.getisServer()) {
								if ("error".equals(SystemInfo.getIp())) {
									JOptionPane.showMessageDialog(null, "请重新配置主机！", "提示", JOptionPane.ERROR_MESSAGE);
								} else {
									Main.initialization();
									try {
										String loginName = user.getText();
										UserEntity userInfo = GetSqlite.getUserService().Login(loginName,
												MD5Utils.md5(pass.getText()));
										if (userInfo != null) {
											this.loadUserToSession(userInfo, loginName);
											this.goIndex(false);
										} else {
											JOptionPane.showMessageDialog(null, "用户名或密码错误！", "提示", JOptionPane.ERROR_MESSAGE);
										}
									} catch (Exception e) {
										e.printStackTrace();
										JOptionPane.showMessageDialog(null, "用户名密码错误或主机未返回请重试！", "提示", JOptionPane.ERROR_MESSAGE);
									}
								}
							} else {
								// In local mode TestDB must report an existing, non-empty
								// acumen.db. On a first run TestDB does the login itself, opens
								// the store dialog and returns false, so this branch skips a
								// second login.
								if (this.TestDB()) {
									Main.initialization();
									// Constructed before the login query; an exception thrown here
									// is outside the inner try and is handled by the outer catch,
									// which also restores the button.
									new changeDate();
									try {
										String loginName = user.getText();
										String passText = new String(pass.getPassword());
										UserEntity userInfo = GetSqlite.getUserService().Login(loginName,
												MD5Utils.md5(passText));
										if (userInfo != null) {
											this.loadUserToSession(userInfo, loginName);
											this.goIndex(false);

										} else {
											JOptionPane.showMessageDialog(null, "用户名或密码错误！", "提示",
													JOptionPane.ERROR_MESSAGE);
										}
									} catch (Exception e) {
										Common.outputErrorLog(e);
										JOptionPane.showMessageDialog(null, "acumen.db文件损坏", "提示",
												JOptionPane.ERROR_MESSAGE);
									}
								}
							}
						}
						// Reached after every outcome of the account branch that throws nothing,
						// including failed checks, so the button is usable again.
						loginButton.setIcon(null);
						loginButton.setText("登录");
						loginButton.setEnabled(true);
					} catch (Exception e) {
						log.error("Login failed", e);
						JOptionPane.showMessageDialog(null, "登录异常:" + e.getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
						loginButton.setIcon(null);
						loginButton.setText("登录");
						loginButton.setEnabled(true);
					}
				} else if (loginMode[1].equals(name)) {

					// In card mode the card number is read from the password field, because the
					// user field is locked in this mode.
					File file = new File(new File("").getAbsolutePath().toString() + "/acumen.db");
                    String userText = String.valueOf(pass.getPassword());
                    if (Utils.isEmpty(userText)) {
						JOptionPane.showMessageDialog(null, "卡号输入不能为空！", "提示", JOptionPane.ERROR_MESSAGE);
						loginButton.setIcon(null);
						loginButton.setText("登录");
						loginButton.setEnabled(true);
						return;
					}

					if (SystemInfo.getisServer()) {
						if ("error".equals(SystemInfo.getIp())) {
							JOptionPane.showMessageDialog(null, "请重新配置主机！", "提示",
									JOptionPane.ERROR_MESSAGE);
						} else {
							Main.initialization();
							List<UserEntity> userEntities = GetSqlite.getUserService()
									.selectUserByParams(Utils.getMap("idCardNo", userText));
							if (Utils.isEmpty(userEntities)) {
								JOptionPane.showMessageDialog(null, "员工ID卡号不正确请重新输入", "提示",
										JOptionPane.ERROR_MESSAGE);
							} else {
								// The first user with that card number is used, and the card
								// number itself is saved as lastLoginUserName.
								this.loadUserToSession(userEntities.get(0), userText);
								this.goIndex(false);
							}
						}
					} else {
						// File.length returns 0 for a missing file too, so a card login is refused
						// until an account login has created acumen.db through TestDB.
						if (file.length() == 0) {
							JOptionPane.showMessageDialog(null, "请先使用管理员账号进行首次登录", "提示",
									JOptionPane.ERROR_MESSAGE);
							loginButton.setIcon(null);
							loginButton.setText("登录");
							loginButton.setEnabled(true);
							return;
						}

						// The user lookup runs before the data exchange; a failed exchange is
						// reported but does not stop the login.
						Main.initialization();
						List<UserEntity> userEntities = GetSqlite.getUserService()
								.selectUserByParams(Utils.getMap("idCardNo", userText));
						try {
							new changeDate();
						} catch (Exception e) {
							JOptionPane.showMessageDialog(null, "数据交换异常:" + e.getMessage(), "提示",
									JOptionPane.ERROR_MESSAGE);
						}

						if (Utils.isEmpty(userEntities)) {
							JOptionPane.showMessageDialog(null, "员工ID卡号不正确请重新输入", "提示",
									JOptionPane.ERROR_MESSAGE);
						} else {
							this.loadUserToSession(userEntities.get(0), userText);
							this.goIndex(false);
						}
					}

					loginButton.setIcon(null);
					loginButton.setText("登录");
					loginButton.setEnabled(true);

                } else {
                    JOptionPane.showMessageDialog(null, "登录方式不正确", "提示",
                            JOptionPane.ERROR_MESSAGE);
                }

			} finally {
				synchronized (LoginFrame.class) {
					landing = false;
				}
			}
			// Logged only when no exception escapes and no early return was taken.
			log.info("Login End...");
		});
	}

    /**
     * 加载用户到Session
     * @param userInfo
     */
    private void loadUserToSession (UserEntity userInfo, String userName) {
        CeShi.updatePro(Config.absolutePath + "/" + "config.properties", "lastLoginUserName",
                userName);
        CeShi.updatePro(Config.absolutePath + "/" + "config.properties", "loginMode", this.switchLoginMode.getName());
        Session.loadUserInfo(userInfo);
    }

	/**
	 * Returns true when acumen.db in the working directory is non-empty. Otherwise it sends the
	 * typed credentials as URL-encoded query parameters to Config.getUserInfo; a reply of "error"
	 * or "UNMerchant" is a rejection, and any other reply is run as an SQL update on a fresh copy
	 * of db/acumen.db.
	 */
	private boolean TestDB() {
		File file = new File(new File("").getAbsolutePath().toString() + "/acumen.db");
		if (file.length() == 0) {
			String isFile = new File("").getAbsolutePath().toString();
			// 首次登录
			try {
				String jsonText;
				try (InputStream is = new URL(
						Config.getUserInfo + "?username=" + URLEncoder.encode(user.getText(), "UTF-8") + "&password="
								+ URLEncoder.encode(pass.getText(), "UTF-8")).openStream();
						BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
					jsonText = readAll(rd);
				}
				if ("error".equals(jsonText)) {
					JOptionPane.showMessageDialog(null, "账号或密码错误", "提示", JOptionPane.ERROR_MESSAGE);
				} else if ("UNMerchant".equals(jsonText)) {
					JOptionPane.showMessageDialog(null, "首次必须使用商户登录", "提示", JOptionPane.ERROR_MESSAGE);
				} else {
					try {
						// db复制到主目录
						boolean copyFile = FileUtils.copyFile(new File(isFile + "/db/acumen.db"),
								new File(isFile + "/acumen.db"));
						// When the copy reports failure nothing is shown and the method still
						// returns false.
						if (copyFile) {
							try {
								Class.forName("org.sqlite.JDBC");
								try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + isFile + "/acumen.db");
										Statement createStatement = connection.createStatement()) {
									createStatement.executeUpdate(jsonText);
								}

								// Logs in against the new database, loads the session and opens
								// the store selection dialog; goIndex is not called on this path.
								Main.initialization();
								String loginName = user.getText();
								UserEntity userInfo = GetSqlite.getUserService().Login(loginName,
										MD5Utils.md5(pass.getText()));
								this.loadUserToSession(userInfo, loginName);
								SelectStoreDialog.loadDialog();

							} catch (Exception e) {
								// The partly built acumen.db is deleted so the next attempt sees
								// length 0 and takes the first-login path again.
								e.printStackTrace();
								FileUtils.deleteFile(isFile + "/acumen.db");
								JOptionPane.showMessageDialog(null, isFile + "需要管理员权限才能运行", "提示",
										JOptionPane.ERROR_MESSAGE);
								Common.outputErrorLog(e);
							}
						}
					} catch (Exception e2) {
						FileUtils.deleteFile(isFile + "/acumen.db");
						JOptionPane.showMessageDialog(null, isFile + "需要管理员权限才能运行", "提示", JOptionPane.ERROR_MESSAGE);
						Common.outputErrorLog(e2);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "服务器未响应", "提示", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		// 不是首次登录
		return true;
	}

	/**
	 * Reads the shop's last-change and overdue values and decrypts each to an integer with
	 * Timeencryption; a result of 0 for either is treated as expired.
	 */
	public void goIndex(boolean isfiest) {
		try {
			ShopEntity s = GetSqlite.getIShopService().getlastChangeTime();
			Integer decryption = Timeencryption.decryption(s.getLastchangetime());
			Integer over = Timeencryption.decryption(s.getOverduetime());
			if (decryption == 0 || over == 0) {
				JOptionPane.showMessageDialog(null, "软件已经到期,请续费", "提示", JOptionPane.ERROR_MESSAGE);
			} else {
				// Days from the last data exchange to today; at 15 or more an exchange is
				// attempted and goIndex runs again, and an exchange failure shows the 15-day
				// message.
				long daySub = Timeencryption.getDaySub(decryption.toString(), DateUtils.nowDate2());
				if (daySub >= 15) {
					try {
						new changeDate();
						goIndex(false);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "已超过15天没有数据交换,请连接网络再尝试登陆", "提示",
								JOptionPane.ERROR_MESSAGE);
					}

				} else {
					// Days from today to the overdue date; a positive count allows entry and 10 or
					// fewer also shows a reminder, e.g. 7 days left shows the reminder with 7.
					// Zero or fewer falls to the expired branch.
					long overtime = Timeencryption.getDaySub(DateUtils.nowDate2(), over.toString());
					if (overtime > 0) {
						if (overtime <= 10) {
							TimeRemindDialog.loadDialog("还有" + overtime + "天到期,请及时续费");
						}
						// When ShopSynchronized.onlineQty() returns false, the whole process
						// exits.
						Boolean onlineQty = ShopSynchronized.onlineQty();
						if (!onlineQty) {
							System.exit(0);
						}
						ThreadPool.execute(() -> HardwareUtils.getOutIPV4());
						SwingUtilities.invokeLater(() -> MainFrame.instance().open());
						// 开始监听服务消息，自己不需要
						if (!SystemInfo.isServer() && myisfrist) {
							ThreadPool.execute(() -> {
								try {
									NewServer.instance().start();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							});
                            // 允许主动上传 从服务器
							WorkTask.allowUpload();

							// 打开 rabbitMQ
							ThreadPool.execute(() -> RabbitService.getInstance().start());
						}
					   // On the first entry, second-screen setup runs on a pool thread. Settings
					   // come from the doubleScreen key as JSON; video plays when vedio\1.wmv
					   // exists, otherwise images show when isimage finds any. An error in either
					   // turns the double-screen flag off, and outer errors are ignored.
					   if (myisfrist) {
							ThreadPool.execute(()->{
								try {
									//双屏开启
									if (IsDoubleScreen.doubleScreen()) {
										String pro = CeShi.getPro(Config.absolutePath+"\\"+"config.properties", "doubleScreen");
										DoubleScreenInfo doubleScreenInfo = JSON.parseObject(pro, DoubleScreenInfo.class);
										if (doubleScreenInfo!=null&&doubleScreenInfo.openDoubleScreen) {
											SystemInfo.setDoubleScreen(true);
											if(doubleScreenInfo.isPlayerVedio()) {
												try {
													if (FileUtils.isFileExist(Config.absolutePath+"\\vedio\\1.wmv")) {
														SystemInfo.setVedioOrImage(true);
														Player.show();
													}
												} catch(Exception e) {
													SystemInfo.setDoubleScreen(false);
												}
											}else {
												try {
													if (isimage()) {
														SystemInfo.setVedioOrImage(false);
														DoubleImage.intance();
													}
												}catch(Exception e) {
													SystemInfo.setDoubleScreen(false);
												}
											}
										}else {
											SystemInfo.setDoubleScreen(false);
										}
									}
								} catch (Exception e) {
								}
							});
					   }
						myisfrist = false;
						
					} else {
						// An exchange is attempted first, then the expiry message is shown without
						// retrying entry.
						new changeDate();
						JOptionPane.showMessageDialog(null, "软件已经到期,请续费,如果已经续费,请联网尝试再次登录", "提示",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} catch (Exception e) {
			// Every failure, such as a missing shop record, is only printed, and the user stays on
			// the login screen.
			e.printStackTrace();
		}
	}

	/**
	 * Resets both fields; the user field gets the value Utils.ifNull picks from defaultName and an
	 * empty string.
	 */
	public void clearUserInfo(String defaultName) {
		this.user.setText(Utils.ifNull(new String[] {defaultName,""}));
		this.pass.setText("");
	}
}
