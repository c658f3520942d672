/*
 * A Swing button that shows the app-wide online or offline state held by NetworkSwitchManager and
 * flips it on click. A click toggles the state, records whether the user went offline by hand, and
 * shows a message. A listener registered in the constructor calls refreshView on the event thread
 * whenever the manager notifies it, and refreshView rewrites the text, colors and tooltip. There
 * are two looks: the default one with a colored background and a white border, and a
 * navigation-bar look with the menu background and colored text. The button reports its visibility
 * to the manager, and cleanup unregisters the listener.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.NetworkSwitchManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
 * 联网开关按钮组件
 *
 */
public class NetworkSwitchButton extends JButton {

	private static final long serialVersionUID = 1L;
	
	// 常规背景色
	private static final Color COLOR_ONLINE_BG = App.Swing.COMMON_GREEN;		// 联网背景色（绿色）
	private static final Color COLOR_OFFLINE_BG = new Color(220, 53, 69);	// 断网背景色（红色）
	private static final Color COLOR_DEFAULT_FONT = Color.WHITE;
	private static final Color COLOR_DEFAULT_BORDER = Color.WHITE;

	// 导航栏样式字体色（联网为绿色，断网为红色）
	private static final Color COLOR_NAV_ONLINE_FONT = new Color(0x66, 0xFF, 0x66);
	private static final Color COLOR_NAV_OFFLINE_FONT = new Color(0xFF, 0x50, 0x50);
	
	/**
	 * Read on every call rather than copied into a constant, so a later change to the menu
	 * background value is picked up by refreshView and applyTheme.
	 */
	private static Color navBackgroundColor() {
		return App.Swing.MENU_BACKGROUND_COLOR;
	}

	private boolean navigationBarStyle = false;
	private final Consumer<Boolean> stateListener;

	public NetworkSwitchButton() {
		setText(I18n.t("断网开关"));
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setFocusPainted(false);
		setRolloverEnabled(false);
		setFont(FontConfig.yaheiBoldFont_15);
		setForeground(COLOR_DEFAULT_FONT);
		setPreferredSize(new Dimension(85, 30));
		setBorder(new MatteBorder(2, 2, 2, 2, COLOR_DEFAULT_BORDER));
		// Replaces the placeholder text set above with the real state text; navigationBarStyle is
		// still false here, so the default look is used.
		refreshView();
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//切换网络状态
				boolean newState = NetworkSwitchManager.getInstance().toggle();
				// 手动切换到断网状态，记录标记
				if (!newState) {
					// The flag follows the result of toggle: true after going offline, false after
					// going online.
					NetworkSwitchManager.getInstance().setManuallySwitchedToOffline(true);
				} else {
					// 手动切换到联网状态，清除标记
					NetworkSwitchManager.getInstance().setManuallySwitchedToOffline(false);
				}
				// 显示提示信息
				MessageDialog.show(
					I18n.t(newState ? "网络已开启" : "网络已断开")
				);
			}
		});
		// Swing components may only be touched on the event thread, so the refresh is queued
		// rather than run on whatever thread notifies. The lambda is kept in a field so cleanup
		// can remove the same instance.
		stateListener = enabled -> SwingUtilities.invokeLater(this::refreshView);
		NetworkSwitchManager.getInstance().addListener(stateListener);
		
		// 标记开关按钮为可见
		NetworkSwitchManager.getInstance().setSwitchButtonVisible(true);
	}

	/**
	 * Every show or hide is mirrored to the manager, which the constructor first sets to visible.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// 记录按钮可见性状态
		NetworkSwitchManager.getInstance().setSwitchButtonVisible(visible);
	}

	/**
	 * 应用为导航栏样式：导航栏背景色、无边框
	 */
	public void setNavigationBarStyle() {
		// The flag must be set before refreshView so that the navigation branch is taken.
		this.navigationBarStyle = true;
		setBorderPainted(false);
		setBorder(null);
		refreshView();
	}

	private void refreshView() {
		boolean online = NetworkSwitchManager.getInstance().isNetworkEnabled();
		if (navigationBarStyle) {
			setBackground(navBackgroundColor());
			if (online) {
				setForeground(COLOR_NAV_ONLINE_FONT);
				setText(I18n.t("联网收银"));
				setToolTipText("联网收银，后台数据同步（点击切换为断网）");
			} else {
				setForeground(COLOR_NAV_OFFLINE_FONT);
				setText(I18n.t("断网收银"));
				setToolTipText("断网收银，后台数据不同步（点击切换为联网）");
			}
		} else {
			setForeground(COLOR_DEFAULT_FONT);
			if (online) {
				setBackground(COLOR_ONLINE_BG);
				setText(I18n.t("联网收银"));
				setToolTipText("联网收银，后台数据同步（点击切换为断网）");
			} else {
				setBackground(COLOR_OFFLINE_BG);
				setText(I18n.t("断网收银"));
				setToolTipText("断网收银，后台数据不同步（点击切换为联网）");
			}
		}
		repaint();
	}

	/**
	 * Without this call the manager keeps a reference to the listener, and through it to this
	 * button.
	 */
	public void cleanup() {
		NetworkSwitchManager.getInstance().removeListener(stateListener);
	}

	/**
	 * 切换主题后重新应用导航栏样式背景色
	 */
	public void applyTheme() {
		// Only the navigation look uses a theme-dependent color; the default look's colors are
		// constants, so it needs no update here.
		if (navigationBarStyle) {
			setBackground(navBackgroundColor());
			repaint();
		}
	}

}
