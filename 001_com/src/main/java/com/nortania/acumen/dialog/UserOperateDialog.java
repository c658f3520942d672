/*
 * Shows a small singleton popup beside a given component with two labels, lock screen and log out,
 * and both of them hide the main window and bring the login window back. loadDialog creates the
 * one instance lazily and toggles it: a visible popup is closed, and a hidden one is positioned
 * and shown. While the static isInclude flag is set, the public dispose does nothing, so only
 * loadDialog's toggle can close the popup, through superDispose. Both labels share one mouse
 * listener, which tells them apart by component name and swaps their icons by tooltip text.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JFollowDialog;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import main.LoginFrame;
import main.ThreadPool;

/**
 * 用户操作面板
 *
 */
public class UserOperateDialog extends JFollowDialog{
	
	/**
	 * Single shared popup, created on the first loadDialog call and reused on every later one.
	 */
	private static UserOperateDialog instance;
    /**
     * 是否包含在其他面板中
     */
    public static boolean isInclude;
    
	/**
     * 创建 UserOperateDialog
     */
	private UserOperateDialog() {
        initComponents();
        pack();
    }
	
	/**
	 * Skips closing while isInclude is true, so outside callers cannot close the popup then.
	 */
	@Override
	public void dispose() {
	    //是否包含在其他面板中,是则不进行操作
		if(!isInclude) {
		    super.dispose();
		}
	}
    
	/**
	 * Bypasses the isInclude check in dispose, so the toggle in loadDialog can close the popup in
	 * either case.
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
    	lblLockScreen.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
    	lblLockScreen.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    	lblLockScreen.setOpaque(true);
    	lblLockScreen.setBackground(Color.WHITE);
    	// mousePressed compares against this name to choose between locking and logging out.
    	lblLockScreen.setName("LockScreen");
    	lblLockScreen.setText("锁 屏");
        // The tooltip doubles as the icon name prefix: the hover handlers load the image named by
        // this text plus a hover or normal suffix, so changing it changes which files are loaded.
        lblLockScreen.setToolTipText("锁屏");
    	
    	lblExitLogin.setIcon(Utils.getImageIcon("/images/".concat("退出-常态.png")));
    	lblExitLogin.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
    	lblExitLogin.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    	lblExitLogin .setName("exitLogin");
    	lblExitLogin .setOpaque(true);
    	lblExitLogin .setBackground(Color.WHITE);
    	lblExitLogin .setText("退 出");
    	lblExitLogin .setToolTipText("退出");

    	MouseListener lblMouse = new PressedMouseListener() {
            @Override
			public void mousePressed(MouseEvent e) {
            	// Stays empty on logout; for lock it becomes the user's mobile, and both cases
            	// pass it to clearUserInfo below.
            	String defaultName="";
            	if("LockScreen".equals(e.getComponent().getName())) {		
            		defaultName=Session.getUserInfo().getMobile().toString();
            		//锁屏
            	} else {
					/**
					 * 发送门店信息给服务器
					 */
					ThreadPool.execute(() -> ShopSynchronized.sendLocalHostName(Utils.ZERO));
            		//退出登录
            		Common.addOperateLog(9, "用户-登出");
            	}
            	/**
				 * 关闭主窗口
				 */
				MainFrame.instance().setVisible(false);
            	// Both paths end here: the main window is hidden, and the login window is reset
            	// with defaultName and shown.
            	LoginFrame loginFrame=LoginFrame.instents();
            	loginFrame.clearUserInfo(defaultName);
				loginFrame.setVisible(true);
				// Puts the pressed label back to white with its normal icon, so it is not still
				// highlighted the next time the popup is shown.
				mouseExited(e);
            }

            @Override
			public void mouseEntered(MouseEvent e) {
                // The cast holds because this listener is attached only to the two labels above.
                JLabel lbl = (JLabel) e.getComponent();
                lbl.setBackground(App.Swing.COMMON_ORANGE);
                lbl.setForeground(Color.WHITE);
                lbl.setIcon(Utils.getImageIcon("/images/"+lbl.getToolTipText()+"-点击.png"));
            }
            @Override
			public void mouseExited(MouseEvent e) {
            	JLabel lbl = (JLabel) e.getComponent();
            	lbl.setBackground(Color.WHITE);
            	lbl.setForeground(Color.BLACK);
            	lbl.setIcon(Utils.getImageIcon("/images/"+lbl.getToolTipText()+"-常态.png"));
    		}
        };
        lblLockScreen.addMouseListener(lblMouse);
        lblExitLogin .addMouseListener(lblMouse);
        // Both labels stretch to the panel width, with the lock label preferring 140 pixels.
        // Vertically the lock label may grow from 40 pixels while the exit label stays fixed at
        // 40, with 5-pixel gaps above and below.
        GroupLayout jPanel4Layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblLockScreen, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addComponent(lblExitLogin , GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            	.addGroup(jPanel4Layout.createSequentialGroup()
        		.addGap(5, 5, 5)
                .addComponent(lblLockScreen, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblExitLogin , GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );
		return contentPanel;
	}
    
	/**
     * 加载Dialog
     */
    public static void loadDialog(Component follow,int position) {
    	// Built only once; later calls toggle the same dialog.
    	if(instance == null) {
    		instance =new UserOperateDialog();
    	}
    	// A second call while the popup is showing closes it through superDispose, which works
    	// even when isInclude is set.
    	if(instance.isVisible()) {
    		instance.superDispose();
    	} else {
    		instance.setLocation(follow,position);
    		instance.setVisible(true);
    	}
    }
}
