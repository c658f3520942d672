/*
 * Shows a permission dialog that lets another user authorise an action the signed-in user has no
 * right to perform. The static loadDialog methods first apply the caller's check function to the
 * session user's thrones and return true at once when it yields ONE. Otherwise they store the
 * function in a static field and open the dialog. The dialog's confirm handler finds a user by
 * name and MD5 password, or by ID card number, according to the PermissionCheck setting, then sets
 * the static checkResult and authUserThrones. Callers get checkResult as the return value and may
 * use getThronesValue or getAuthUserId to act on behalf of the authorising user; this state is
 * static, so every dialog and call shares it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Overrides titlePanel and contentPanel to supply the header and the form, and all verification
 * results pass through the static fields below rather than through instance state.
 */
public class PermissionCheckDialog extends JBaseDialog {
	
	/**
	 * Outcome of the latest check: loadDialog sets it from the session user first, the confirm
	 * handler overwrites it, and loadDialog returns whatever it holds once the constructor
	 * returns.
	 */
	static boolean checkResult;
	/**
	 * Set by the confirm handler to the thrones of the user it looked up, whether or not the check
	 * passes; loadDialog resets it to null, which makes getThronesValue fall back to the session
	 * user's thrones.
	 */
	static UserThronesEntity authUserThrones;
	/**
	 * The caller's check maps a thrones record to an Integer, and the check passes when that value
	 * equals Utils.ONE; it is stored only when the dialog is needed.
	 */
	static Function<UserThronesEntity, Integer> fun;
	
	private JLabel lblPromptInfo;
	private JPanel numberPanel;
	private JButton btnSelectType;
	private JButton btnCancel;
	private JButton btnConfirm;
	private JTextField txtUserName;
	private JPasswordField txtUserPwd;
	
	/**
	 * Builds the components, binds the cancel hot key, then shows the dialog; loadDialog reads
	 * checkResult after this constructor returns.
	 */
	protected PermissionCheckDialog(String title) {
		super(title, 300, 400);
		initComponents();
		Common.bindHotKey(btnCancel, "COMMON-CANCEL", false);
		setVisible(true);
	}
	
	@Override
	protected JPanel titlePanel() {
		JPanel titlePanel = new JPanel();
		titlePanel.setBackground(TITLE_PANE_BACK_COLOR);
		titlePanel.setBorder(App.Swing.BOMMON_BORDER);
		titlePanel.setLayout(new BorderLayout());
		
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		leftPanel.setOpaque(false);
		
		JLabel lblLogo = new JLabel();
		ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
		lblLogo.setIcon(icoImage);
		lblLogo.setPreferredSize(new Dimension(30, 30));
		lblLogo.setVerticalAlignment(JLabel.CENTER);
		lblLogo.setHorizontalAlignment(JLabel.CENTER);
		leftPanel.add(lblLogo);
		
		lblTitle.setText(title);
		lblTitle.setFocusable(false);
		lblTitle.setForeground(Color.BLACK);
		lblTitle.setFont(new Font("圆体",Font.PLAIN,16));
		leftPanel.add(lblTitle);
		
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		rightPanel.setOpaque(false);
		
		JButton btnClose = new JButton();
		btnClose.setToolTipText("关闭");
		btnClose.setIcon(Utils.getImageIcon("/images/".concat("close.png")));
		btnClose.setBackground(TITLE_PANE_BACK_COLOR);
		btnClose.setPreferredSize(new Dimension(30,30));
		btnClose.addActionListener(e -> dispose());
		// Lightens the close button on hover and restores the bar colour on exit, since its
		// background otherwise matches the bar.
		btnClose.addMouseListener(new HoverMouseListener() {
			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setBackground(Utils.RGB(245));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(TITLE_PANE_BACK_COLOR);
			}
		});
		rightPanel.add(btnClose);
		
		titlePanel.add(leftPanel, BorderLayout.WEST);
		titlePanel.add(rightPanel, BorderLayout.EAST);
		
		return titlePanel;
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		lblPromptInfo = new JLabel();
		JLabel jLabel2 = new JLabel();
		txtUserName = new JTextField();
		JLabel jLabel3 = new JLabel();
		txtUserPwd = new JPasswordField();
		numberPanel = new NumberPanel();
		btnCancel = new JButton();
		btnConfirm = new JButton();
		btnSelectType = new JButton();

		Dimension dimension = new Dimension(80, 30);

		btnCancel.setText("取消");
		btnCancel.setForeground(Color.WHITE);
		btnCancel.setBackground(App.Swing.COMMON_GRAY);
		btnCancel.setPreferredSize(dimension);
		btnCancel.setFont(new Font("宋体", 0, 12)); // NOI18N

		btnConfirm.setText("确定");
		btnConfirm.setForeground(Color.WHITE);
		btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
		btnConfirm.setPreferredSize(dimension);
		btnConfirm.setFont(new Font("宋体", 0, 12)); // NOI18N

		btnSelectType.setText("切换");
		btnSelectType.setForeground(Color.WHITE);
		btnSelectType.setBackground(App.Swing.COMMON_GREEN);
		btnSelectType.setPreferredSize(dimension);
		btnSelectType.setFont(new Font("宋体", 0, 12)); // NOI18N

		btnConfirm.addActionListener(e -> {
			// Both values are replaced on every path that reaches the thrones lookup; each failed
			// input check returns early and leaves checkResult untouched.
			Integer checkId = 0, identity = 5;
			// The mode is re-read on each click, so a change made with the switch button applies
			// at once.
			String property = ConfigProperties.getProperty("PermissionCheck", "password");
			if("password".equals(property)) {
				String userName = txtUserName.getText();
				if(Utils.isEmpty(userName)) {
					lblPromptInfo.setText("请输入用户名!");
					if(!txtUserName.isFocusOwner()) txtUserName.requestFocus();
					return;
				}
				String userPwd = String.valueOf(txtUserPwd.getPassword());
				if(Utils.isEmpty(userPwd)) {
					lblPromptInfo.setText("请输入密码!");
					if(!txtUserPwd.isFocusOwner()) txtUserPwd.requestFocus();
					return;
				}
				// The password is hashed with MD5 before the lookup, so stored passwords must be
				// in the same digest form; null means no user matched.
				UserEntity checkUser = GetSqlite.getUserService().Login(userName, MD5Utils.md5(userPwd));
				if(checkUser == null) {
					lblPromptInfo.setText("用户名或密码错误!");
					return;
				}
				identity = checkUser.getIdentity();
				checkId = checkUser.getId();
			} else {
				String userPwd = String.valueOf(txtUserPwd.getPassword());
				if(Utils.isEmpty(userPwd)) {
					lblPromptInfo.setText("请输入ID卡号!");
					if(!txtUserPwd.isFocusOwner()) txtUserPwd.requestFocus();
					return;
				}
				// ID card mode reuses the password field as the card number input.
				Map<String, Object> objectMap = Utils.getMap("idCardNo", userPwd);
				List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(objectMap);
				if(!Utils.isNotEmpty(userEntities)) {
					lblPromptInfo.setText("ID卡号错误!");
					return;
				}
				// When several users share the card number, only the first one returned decides
				// the check.
				checkId = userEntities.get(0).getId();
				identity = userEntities.get(0).getIdentity();
			}
			// A user without a thrones record gets a fresh one from Common.createUserThrones tied
			// to their id, so fun still receives a record.
			authUserThrones = GetSqlite.getUserService().selectThronesByUserId(checkId);
			if(authUserThrones == null) {
				authUserThrones = Common.createUserThrones();
				authUserThrones.setUserId(checkId);
			}
			// Passes when the identity equals ONE, whatever the rights, or when fun yields ONE for
			// the thrones. For example, identity 5 with fun returning 0 fails and shows the
			// insufficient-rights message, while identity 1 passes without calling fun.
			checkResult = Utils.ONE.equals(identity) || Utils.ONE.equals(fun.apply(authUserThrones));
			if(checkResult) {
				// Logs the authorisation with the session user as operator, the authorising user's
				// id, and the dialog title with "验证" removed to name the action.
				Common.addOperateLog(9, "授权", null, 
						Session.getUserId(), checkId, title.replace("验证", ""), "");
				dispose();
			} else {
				lblPromptInfo.setText("对不起,该用户权限不足!");
			}
		});

		// Cancel only closes, so checkResult keeps the false value it already had.
		btnCancel.addActionListener(e -> {
			dispose();
		});

		// Switches between the name-and-password form and the ID card form, and stores the new
		// mode under PermissionCheck, where the confirm handler and the next dialog read it.
		btnSelectType.addActionListener(e -> {
			String property = ConfigProperties.getProperty("PermissionCheck", "password");
			if("password".equals(property)) {
				jLabel2.setVisible(false);
				txtUserName.setVisible(false);
				jLabel3.setText("ID卡号:");
				txtUserPwd.requestFocus();
				ConfigProperties.addProperty("PermissionCheck", "IDCard");
			} else {
				jLabel2.setVisible(true);
				txtUserName.setVisible(true);
				jLabel3.setText("密  码:");
				txtUserName.requestFocus();
				ConfigProperties.addProperty("PermissionCheck", "password");
			}
		});

		// Enter in the second field submits, while Enter in the name field only moves focus to the
		// password, so a name-and-password check takes two Enters.
		txtUserPwd.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER)
					btnConfirm.doClick();
			}
		});
		
		txtUserName.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER)
					txtUserPwd.requestFocus();
			}
		});

		lblPromptInfo.setForeground(Color.RED);
		lblPromptInfo.setText("");

		jLabel2.setFont(new Font("宋体", 0, 14)); // NOI18N
		jLabel2.setText("用户名:");

		jLabel3.setFont(new Font("宋体", 0, 14)); // NOI18N
		jLabel3.setText("密  码:");

		// Sets the initial form to match the stored mode, using the same visibility rules the
		// switch button toggles.
		String property = ConfigProperties.getProperty("PermissionCheck", "password");
		if("password".equals(property)) {
			jLabel2.setVisible(true);
			txtUserName.setVisible(true);
			jLabel3.setText("密  码:");
			txtUserName.requestFocus();
		} else {
			jLabel2.setVisible(false);
			txtUserName.setVisible(false);
			jLabel3.setText("ID卡号:");
			txtUserPwd.requestFocus();
		}

		// Lays out the button row with switch on the left and a stretchable gap pushing confirm
		// and cancel, each 80 wide, to the right.
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(btnSelectType, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(btnSelectType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));

		// Gives numberPanel a preferred height of 249 that can stretch and no preferred width of
		// its own, so it fills the space between the fields and the buttons.
		GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
		numberPanel.setLayout(numberPanelLayout);
		numberPanelLayout.setHorizontalGroup(numberPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE));
		numberPanelLayout.setVerticalGroup(numberPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 249, Short.MAX_VALUE));

		// Horizontally, 20 px margins surround a column of numberPanel, the prompt and the
		// label/field rows; the labels share a column so both fields start at the same x.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblPromptInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
												.addComponent(jLabel3, GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
												.addComponent(jLabel2, GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(txtUserName).addComponent(txtUserPwd))))
						.addGap(20, 20, 20)));
		// Vertical order from top to bottom is the prompt (30 high), the name row, the password
		// row, numberPanel taking the spare height, then the button row.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						contentPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(lblPromptInfo, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(contentPanelLayout
										.createParallelGroup(Alignment.LEADING, false)
										.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(txtUserName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
								.addGap(18, 18, 18)
								.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(txtUserPwd, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(numberPanel,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)));

		return contentPanel;
	}
	
	/**
	 * Returns true without any dialog when fun yields ONE for the session user's thrones;
	 * otherwise it opens the dialog and returns checkResult as the confirm handler left it.
	 */
	public static boolean loadDialog(Function<UserThronesEntity,Integer> fun) {
		authUserThrones = null;
		checkResult = Utils.ONE.equals(fun.apply(Session.getUserThrones()));
		if(checkResult) {
			return true;
		}
		PermissionCheckDialog.fun = fun;
		authUserThrones = null;
		new PermissionCheckDialog("权限验证");
		
		return checkResult;
	}
	
	/**
     * 	带提示消息的权限验证弹窗
     */
	public static boolean loadDialog(Function<UserThronesEntity,Integer> fun, String title) {
		// Follows the same flow as the one-argument overload and differs only in the dialog title.
		authUserThrones = null;
		checkResult = Utils.ONE.equals(fun.apply(Session.getUserThrones()));
		if(checkResult) {
			return true;
		}
		PermissionCheckDialog.fun = fun;
		authUserThrones = null;
		// The html tags make the Swing title label render the text as HTML; the confirm handler
		// strips only "验证", so the tags stay in the logged action name.
		new PermissionCheckDialog("<html><div>" + title + "</div></html>");
		
		return checkResult;
	}
	
	/**
	 * Applies fun to the authorising user's thrones when the dialog set one, otherwise to the
	 * session user's; after a session-level pass authUserThrones is null, so the session user's
	 * rights apply.
	 */
	public static <R> R getThronesValue(Function<UserThronesEntity, R> fun) {
		return authUserThrones == null ? fun.apply(Session.getUserThrones()) : fun.apply(authUserThrones);
	}
	
	/**
	 * Gives the authorising user's id from the dialog, or null when loadDialog passed on the
	 * session user alone.
	 */
	public static Integer getAuthUserId() {
		return authUserThrones == null ? null : authUserThrones.getUserId();
	}

}
