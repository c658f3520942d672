/*
 * Appends the recovery page name to the server base address and passes the result to
 * Common.browse; when that returns false, a message dialog shows the address instead.
 */
package main;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.i18n.I18n;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * 登录界面“忘记密码”：与登录窗口的“忘记密码?”链接相同，在浏览器中打开服务端的找回密码页面
 */
public class PasswordDialog {

	private PasswordDialog() {
	}

	/**
	 * 打开找回密码页面，浏览器不可用时提示页面地址
	 */
	public static void loadDialog(Window owner) {
		String url = App.Server.SERVER_URL.concat("forgetPassword1.html");
		if (!Common.browse(url)) {
			JOptionPane.showMessageDialog(owner, I18n.t("请在浏览器中打开以下地址找回密码：") + "\n" + url, I18n.t("温馨提示"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
