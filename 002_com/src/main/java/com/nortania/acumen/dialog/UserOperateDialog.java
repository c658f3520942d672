/*
 * Shows a small popup beside a given component with two entries, lock screen and log out, and each
 * of them hides the main window and brings back the login window. loadDialog builds one shared
 * instance the first time and then toggles it: a call while it is visible closes it, and otherwise
 * the popup is placed against the follow component and shown. The public isInclude flag turns
 * ordinary dispose calls into no-ops, but the toggle closes through superDispose, so it works
 * whatever the flag holds. Both labels share one mouse listener that tells them apart by component
 * name.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JFollowDialog;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import main.LoginFrameFirst;

/**
 * 用户操作弹窗
 */
@SuppressWarnings("serial")
public class UserOperateDialog extends JFollowDialog {

	/**
	 * Created on the first loadDialog call and reused afterwards, so the panel and its listener
	 * are built only once.
	 */
	private static UserOperateDialog instance;
	/**
	 * While true, dispose() does nothing, and only superDispose can close the dialog.
	 */
	public static boolean isInclude;
	
	private UserOperateDialog() {
		initComponents();
		pack();
	}
	
	@Override
	public void dispose() {
		if (!isInclude) {
			super.dispose();
		}
	}
	
	/**
	 * Calls the inherited dispose directly and skips the isInclude check in the override above.
	 */
	private void superDispose() {
		super.dispose();
	}
	
	@Override
	protected JComponent contentPanel() {
		JPanel contentPanel = new JPanel();
        JLabel lblLockScreen = new JLabel();
        JLabel lblExitLogin = new JLabel();
        
        contentPanel.setBorder(App.Swing.BUTTON_BORDER);
        contentPanel.setBackground(Color.WHITE); 
        
        lblLockScreen.setIcon(Utils.getImageIcon("/images/".concat("锁屏-常态.png")));
        lblLockScreen.setFont(FontConfig.yaheiBoldFont_15);
        lblLockScreen.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // JLabel is non-opaque by default, so this is needed for the white background and the
        // orange hover colour to be painted.
        lblLockScreen.setOpaque(true);
        lblLockScreen.setBackground(Color.WHITE);
        // The listener tests for this exact name to take the lock-screen path; any other name
        // takes the log-out path.
        lblLockScreen.setName("LockScreen");
        lblLockScreen.setText(I18n.t("锁 屏"));
        // The tooltip text is also the icon file prefix for hover changes: "锁屏" gives
        // "/images/锁屏-点击.png" on enter and "/images/锁屏-常态.png" on exit, so it must match the image
        // file names.
        lblLockScreen.setToolTipText(I18n.t("锁屏"));
        
        lblExitLogin.setIcon(Utils.getImageIcon("/images/".concat("退出-常态.png")));
        lblExitLogin.setFont(FontConfig.yaheiBoldFont_15);
        lblExitLogin.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        lblExitLogin.setName("exitLogin");
        lblExitLogin.setOpaque(true);
        lblExitLogin.setBackground(Color.WHITE);
        lblExitLogin.setText(I18n.t("退 出"));
        lblExitLogin.setToolTipText(I18n.t("退出"));
        
        MouseListener lblMouse = new PressedMouseListener() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				String defaultName = "";
				// Locking keeps the current user's code to prefill the login form, but in
				// IDCardNoLogin mode the code is cleared to "". Logging out leaves the code empty
				// and first reports the host name with ZERO and writes operation log 9.
				if ("LockScreen".equals(e.getComponent().getName())) {
					defaultName = Session.getUserInfo().getCode();
					String loginMode = ConfigProperties.getProperty("loginMode");
					if ("IDCardNoLogin".equals(loginMode)) {
						defaultName = "";
					}
				} else {
					ShopSynchronized.sendLocalHostName(Utils.ZERO);
					Common.addOperateLog(9, "用户-登出");
				}
				// Both paths then make the same switch: kill the process, hide the main frame,
				// show the login frame and reset its user fields with defaultName.
				FileUtils.killPid();
				MainFrame.instance().setVisible(false);
				LoginFrameFirst loginFrame = LoginFrameFirst.getInstance();
				loginFrame.setVisible(true);
				loginFrame.clearUserInfo(defaultName);
				// Restores the pressed label's colours and normal icon so it looks normal when the
				// popup is next opened.
				mouseExited(e);
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				JLabel lbl = (JLabel)e.getComponent();
				lbl.setBackground(App.Swing.COMMON_ORANGE);
				lbl.setForeground(Color.WHITE);
				lbl.setIcon(Utils.getImageIcon("/images/" + lbl.getToolTipText() + "-点击.png"));
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				JLabel lbl = (JLabel)e.getComponent();
				lbl.setBackground(Color.WHITE);
				lbl.setForeground(Color.BLACK);
				lbl.setIcon(Utils.getImageIcon("/images/" + lbl.getToolTipText() + "-常态.png"));
			}
		};
		lblLockScreen.addMouseListener(lblMouse);
		lblExitLogin.addMouseListener(lblMouse);
        
        GroupLayout jPanel4Layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(jPanel4Layout);
        // Both labels stretch to the panel width, and the lock-screen label prefers 140 pixels.
        jPanel4Layout.setHorizontalGroup(
        		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblLockScreen, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
            .addComponent(lblExitLogin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The labels are stacked with 5-pixel margins; the exit label is fixed at 40 pixels high,
        // while the lock-screen label can grow.
        jPanel4Layout.setVerticalGroup(
        		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(lblLockScreen, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblExitLogin, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );
        
        return contentPanel;
	}
	
	/**
	 * Toggles the shared popup; follow and position go to the inherited setLocation before the
	 * popup is shown.
	 */
	public static void loadDialog(Component follow, int position) {
		if (instance == null) {
			instance = new UserOperateDialog();
		}
		if (instance.isVisible()) {
			instance.superDispose();
		} else {
			instance.setLocation(follow, position);
			instance.setVisible(true);
		}
	}

}
