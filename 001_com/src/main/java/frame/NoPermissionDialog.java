/*
 * Shows a one-button dialog naming the logged-in user, and logs that user out when the button is
 * pressed. The constructor passes the title to JBaseDialog2 and calls initComponents. contentPanel
 * supplies the body and also attaches the confirm listener. pack then leaves confirm as the only
 * visible button, and that listener returns the application to the login window.
 */
package frame;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import com.nortania.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.LoginFrame;
import main.ThreadPool;

/**
 * 没有会员模块权限，提示员工退出重新登录，重新获取权限
 *
 */
public class NoPermissionDialog extends JBaseDialog2 {

	private static String title = "员工没有会员模块权限";

	public static final String COMPONENT_NAME = NoPermissionDialog.class.getSimpleName();

	public static void loadDialog() {
		new NoPermissionDialog();
	}

	private static Font font = new Font("宋体", Font.PLAIN, 16);

	/**
	 * Binds the COMMON-CONFIRM hot key to the confirm button.
	 */
	@Override
	protected void setEnterBtn(JButton btn) {
		Common.bindHotKey(btn, "COMMON-CONFIRM", false);
	}

	private NoPermissionDialog() {
		super(title);
		this.setFont(font);
		this.initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// Session.getUserInfo() must be non-null here; the label reads code/nickname.
		JLabel label = new JLabel(Session.getUserInfo().getCode() + "/" + Session.getUserInfo().getNickname());
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setFont(font);
		panel.add(label, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(240, 40));
		// The listener is attached here, so btnConfirm must already exist whenever contentPanel is
		// called.
		this.bindListener();
		return panel;
	}

	@Override
	public void pack(){
		super.pack();
		// This runs after super.pack, so it acts on the buttons already built, leaving only
		// confirm, relabelled 退出, visible.
		btnClose.setVisible(false);
		btnCancel.setVisible(false);
		btnConfirm.setText("退出");
	}

	protected void bindListener() {
		this.btnConfirm.addActionListener(e -> {
			// The call runs on a pool thread, so the click handler does not wait for it.
			ThreadPool.execute(() -> ShopSynchronized.sendLocalHostName(Utils.ZERO));
			this.dispose();
			com.nortania.acumen.frame.MainFrame.instance().setVisible(false);
			LoginFrame frame = LoginFrame.instents();
			// getMobile() must be non-null, or toString throws before the login window is shown.
			frame.clearUserInfo(Session.getUserInfo().getMobile().toString());
			frame.setVisible(true);
		});
	}
}
