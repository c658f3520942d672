/*
 * Builds the software-registration form as a dialog: phone number, merchant name, optional
 * invitation code, SMS verification code and a numeric password entered twice. The Get button asks
 * ShopSynchronized.sendVerificationCode for a code and keeps the returned code and the phone
 * number in static fields. The Confirm button checks the inputs locally, compares the typed code
 * with the stored one, then passes the stored phone, password, shop name and invitation code to
 * ShopSynchronized.register. Confirm refuses to go on until a code is stored, so Get must succeed
 * first, and both static fields are cleared each time a dialog is constructed.
 */
package main;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.MyButton;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.MatteBorder;

public class RegisterDialog extends JDialog {
    
    private JButton btnCancel;
    private JButton btnConfirm;
    private JButton btnGet;
    private JPasswordField pwdConfirm;
    private JPasswordField pwdNew;
    private JTextField txtMobile;
    private JTextField txtMerchantName;
    private JTextField txtInvitationCode;
    private JTextField txtVerificationCode;
    /**
     * Verification code returned by the last successful Get request, null until one succeeds;
     * being static, it is shared by every RegisterDialog instance, and Confirm compares the typed
     * code against it.
     */
    private static String code;
    /**
     * Phone number the stored code was sent to; Confirm registers this number rather than the
     * current text of txtMobile, so editing the phone field after Get does not change the
     * registered number.
     */
    private static String mobile;

    /**
     * Clears both static fields before building the UI so a code fetched for an earlier dialog is
     * never accepted here.
     */
    protected RegisterDialog(Window owner) {
        super("软件注册", owner);
        code = null;
        mobile = null;
        initComponents();
    }

    /**
     * Creates the controls, applies the shared font and one-pixel light-gray border, prefills the
     * invitation code from the configured domain, attaches the Cancel, Confirm and Get listeners,
     * and returns the panel laid out with GroupLayout.
     */
    @Override
	protected Component contentPanel() {
        // HTML label template that puts a red asterisk before the text to mark a required field;
        // for example String.format(mustBe, "手 机 号：") renders a red * followed by that text. The
        // invitation-code label does not use it, in line with Confirm never checking that field.
        final String mustBe = "<html><span style='color: red'>*</span><span>%s</span></html>";

        JPanel contentPanel = new JPanel();
        pwdNew = new JPasswordField();
        btnConfirm = new MyButton("确定");
        btnCancel = new MyButton("取消");
        JLabel lblNewPassword = new JLabel();
        JLabel lblConfirmPassword = new JLabel();
        pwdConfirm = new JPasswordField();
        JLabel lblPasswordHint = new JLabel();
        JLabel lblMobile = new JLabel();
		JLabel lblMerchantName = new JLabel();
		JLabel lblInvitationCode = new JLabel();
        JLabel lblVerificationCode = new JLabel();
        txtVerificationCode = new JTextField();
        txtMobile = new JTextField();
		txtMerchantName = new JTextField();
		txtInvitationCode = new JTextField();
        btnGet = new MyButton("获取");

        // set components appearance
        Font font = new Font(FontConfig.FONT_NAMES[1], Font.PLAIN, 16);
        // One border object is shared by the text fields, the password fields and btnGet.
        MatteBorder littleBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray);

        txtMobile.setBorder(littleBorder);
        txtMobile.setFont(font);
        
		txtMerchantName.setBorder(littleBorder);
		txtMerchantName.setFont(font);
		
		txtInvitationCode.setBorder(littleBorder);
		txtInvitationCode.setFont(font);
		// deployments on a known domain use a fixed, non-editable invitation code
		String urlParam = ConfigProperties.getProperty(ConfigProperties.DOMAIN_NAME_URL, App.Server.SERVER_URL);
		// The checks run in this order and the first substring found anywhere in the URL wins;
		// when none matches, the field stays empty and editable, and whatever the user types,
		// including nothing, is sent to register.
		if (urlParam.contains("zgzn.")) {
			txtInvitationCode.setText("13800000001");
			txtInvitationCode.setEnabled(false);
		} else if (urlParam.contains("hs.")) {
			txtInvitationCode.setText("464694");
			txtInvitationCode.setEnabled(false);
		} else if (urlParam.contains("junrong.")) {
			txtInvitationCode.setText("13800000002");
			txtInvitationCode.setEnabled(false);
		} else if (urlParam.contains("zhy.")) {
			txtInvitationCode.setText("660487");
			txtInvitationCode.setEnabled(false);
		} else if (urlParam.contains("yg.")) {
			txtInvitationCode.setText("13800000003");
			txtInvitationCode.setEnabled(false);
		} else if (urlParam.contains("xinyin.")) {
			txtInvitationCode.setText("13800000004");
			txtInvitationCode.setEnabled(false);
		}
		
        txtVerificationCode.setBorder(littleBorder);
        txtVerificationCode.setFont(font);

        pwdConfirm.setBorder(littleBorder);
        pwdNew.setBorder(littleBorder);

        btnCancel.setFont(font);
        btnCancel.setBackground(new Color(148, 164, 174));
        btnCancel.setBorderPainted(false);
        btnCancel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
        btnCancel.setRolloverEnabled(false);
        btnCancel.setOpaque(false);
        btnCancel.setFocusable(false);
        btnCancel.setFocusPainted(false);
        // Cancel only closes the dialog; the static code and mobile stay set until the next dialog
        // is constructed.
        btnCancel.addActionListener((ActionEvent event) -> dispose());

        btnConfirm.setFont(font);
        btnConfirm.setBackground(new Color(76, 175, 80));
        btnConfirm.setBorderPainted(false);
        btnConfirm.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
        btnConfirm.setRolloverEnabled(false);
        btnConfirm.setOpaque(false);
        btnConfirm.setFocusable(false);
        btnConfirm.setFocusPainted(false);
        btnConfirm.addActionListener((ActionEvent event) -> {
        	// The stored-code guard comes first: without a successful Get there is nothing to
        	// compare, and code.equals further down would throw NullPointerException.
        	if (code == null) {
        		JOptionPane.showMessageDialog(this, "请发送验证码", "温馨提示", JOptionPane.ERROR_MESSAGE);
				return;
        	}
            // Each failed check shows an error and leaves the dialog open with the fields as
            // typed, so the user can correct them and press Confirm again.
            if (pwdNew.getPassword().length < 1) {
            	JOptionPane.showMessageDialog(this, "新密码不能为空", "温馨提示", JOptionPane.ERROR_MESSAGE);
            } else if (pwdConfirm.getPassword().length < 1) {
            	JOptionPane.showMessageDialog(this, "确认密码不能为空", "温馨提示", JOptionPane.ERROR_MESSAGE);
            } else {
            	String onePwd = String.valueOf(pwdNew.getPassword());
            	// Digits only: in Java, \d without UNICODE_CHARACTER_CLASS matches just ASCII 0-9,
            	// so "12a4" or a password containing a space is rejected here.
            	Pattern pattern = Pattern.compile("^\\d+$");
            	boolean isNum = pattern.matcher(onePwd).matches();
            	if (!isNum) {
            		JOptionPane.showMessageDialog(this, "密码只能为数字", "温馨提示", JOptionPane.ERROR_MESSAGE);
					return;
            	}
            	// Accepts at most nine digits, matching the hint label: "123456789" passes, while
            	// "1234567890" has length 10 and is rejected.
            	if (onePwd.length() > 9) {
            		JOptionPane.showMessageDialog(this, "密码长度不能大于10位", "温馨提示", JOptionPane.ERROR_MESSAGE);
					return;
            	}
            	String twoPwd = String.valueOf(pwdConfirm.getPassword());
            	// The confirm field is never checked for digits or length on its own; because it
            	// must equal the already validated first password, those rules carry over through
            	// equality.
            	if (!onePwd.equals(twoPwd)) {
            		JOptionPane.showMessageDialog(this, "两次输入的密不一致", "温馨提示", JOptionPane.ERROR_MESSAGE);
					return;
            	}
            	String verificationCode = txtVerificationCode.getText();
            	// Exact, case-sensitive match against the code stored by Get; spaces around the
            	// typed code make it fail.
            	if (!code.equals(verificationCode)) {
            		JOptionPane.showMessageDialog(this, "验证码不正确", "温馨提示", JOptionPane.ERROR_MESSAGE);
					return;
            	}
            	String shopName = txtMerchantName.getText();
            	String invitationCode = txtInvitationCode.getText();
            	// Utils.isEmpty decides what counts as a blank merchant name; this is the last
            	// local check before the request is made.
            	if (Utils.isEmpty(shopName)) {
            		JOptionPane.showMessageDialog(this, "请输入门店名称", "温馨提示", JOptionPane.ERROR_MESSAGE);
					return;
            	}
            	// Registers the number held in the static mobile field, which is the one the code
            	// went to. Only the exact string "success" counts as success; any other returned
            	// string is shown as the error message.
            	String rs = ShopSynchronized.register(mobile, onePwd, shopName, invitationCode);
            	if ("success".equals(rs)) {
            		// Message type 1 is JOptionPane.INFORMATION_MESSAGE; the dialog closes only on
            		// this success path.
            		JOptionPane.showMessageDialog(this, "注册成功", "温馨提示", 1);
					dispose();
					return;
            	}
            	JOptionPane.showMessageDialog(this, rs, "温馨提示", JOptionPane.ERROR_MESSAGE);
            }
        });

        lblNewPassword.setFont(font);
        lblNewPassword.setText(String.format(mustBe, "新 密 码："));

        lblMobile.setFont(font);
        lblMobile.setText(String.format(mustBe, "手 机 号："));
        
		lblMerchantName.setFont(font);
		lblMerchantName.setText(String.format(mustBe, "商户名称："));
		
		lblInvitationCode.setFont(font);
		lblInvitationCode.setText("邀 请 码：");
		
		btnGet.setFont(font);
        btnGet.setBackground(new Color(76, 175, 80));
        btnGet.setBorderPainted(false);
        btnGet.setBorder(littleBorder);
        btnGet.setRolloverEnabled(false);
        btnGet.setOpaque(false);
        btnGet.setFocusable(false);
        btnGet.setFocusPainted(false);
        btnGet.addActionListener((ActionEvent ev) -> {
            String phone = txtMobile.getText();
            // Emptiness is judged on the trimmed text, but the regex below tests the raw text, so
            // a number with a leading or trailing space passes this check and then fails as
            // malformed.
            if (phone == null || phone.trim().isEmpty()) {
            	JOptionPane.showMessageDialog(this, "请输入验证手机号", "温馨提示", JOptionPane.ERROR_MESSAGE);
            } else {
            	// Eleven digits starting with 1: "13912345678" matches, while "2391234567" or a
            	// 12-digit number does not.
            	String regex = "^1\\d{10}$";
            	boolean matches = Pattern.matches(regex, phone);
            	if (matches) {
            		// Resend guard: a request goes out only when no code is stored yet or the
            		// number differs from the one the code was sent to. The same number again is
            		// refused; a new number requests a fresh code and replaces both stored values.
            		if (mobile == null || !(phone.equals(mobile))) {
            			// The second argument is passed as 0 in this dialog. The response's
            			// returnCode must be exactly "OK"; on any other value its message field is
            			// shown and code and mobile keep their previous values.
            			JSONObject jsonObject = ShopSynchronized.sendVerificationCode(phone, 0);
            			String returnCode = jsonObject.getString("returnCode");
            			if ("OK".equals(returnCode)) {
            				// Both values are stored together so that Confirm always pairs a code
            				// with the number it was sent to.
            				code = jsonObject.getString("code");
            				mobile = phone;
            				JOptionPane.showMessageDialog(this, "验证码发送成功，请注意查收", "温馨提示", 1);
            			} else {
            				JOptionPane.showMessageDialog(this, jsonObject.getString("message"), "温馨提示", JOptionPane.ERROR_MESSAGE);
            			}
            		} else {
            			JOptionPane.showMessageDialog(this, "验证码已经发送，无须重复获取", "温馨提示", JOptionPane.ERROR_MESSAGE);
            		}
            	} else {
        			JOptionPane.showMessageDialog(this, "请输入正确的手机号", "温馨提示", JOptionPane.ERROR_MESSAGE);
            	}
            }
        });

        lblVerificationCode.setFont(font);
        lblVerificationCode.setText(String.format(mustBe, "验 证 码:"));

        lblConfirmPassword.setFont(font);
        lblConfirmPassword.setText(String.format(mustBe, "确认密码:"));
        lblPasswordHint.setForeground(Color.RED);
        // Hint shown under the new-password field; the nine-digit limit it states is the one
        // enforced at Confirm.
        lblPasswordHint.setText("九位以内的数字！");

        // Horizontal layout: a 25-pixel left gap, then a label column, a field column and a column
        // holding only btnGet, with Cancel and Confirm sharing one row at a preferred 100 pixels
        // each and an 18-pixel gap. Parallel groups created with false are not resizable, so
        // members whose maximum is Short.MAX_VALUE stretch to the group's width and line up.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        	.addComponent(lblMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblMerchantName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblInvitationCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblVerificationCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblConfirmPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblNewPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(lblPasswordHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pwdNew, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtMerchantName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtInvitationCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pwdConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtVerificationCode, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(btnGet, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        // Vertical layout: one row per field, with label and field in a parallel group at a
        // preferred 35 pixels and rows 18 pixels apart. The verification row also holds btnGet,
        // the hint label sits directly below the new-password row, and a 30-pixel gap separates
        // the last field from the 40-pixel button row.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblMobile, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(txtMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lblMerchantName, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
					.addComponent(txtMerchantName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lblInvitationCode, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
					.addComponent(txtInvitationCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblVerificationCode, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(btnGet, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(txtVerificationCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblNewPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pwdNew, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblPasswordHint)
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblConfirmPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pwdConfirm, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                .addGap(30, 30, 30)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        return contentPanel;
    }
    
    /**
     * Builds a dialog for the given owner and keeps no reference to it; its constructor resets the
     * shared code and mobile.
     */
    public static void loadDialog(Window fatherDialog) {
    	new RegisterDialog(fatherDialog);
    }
}
