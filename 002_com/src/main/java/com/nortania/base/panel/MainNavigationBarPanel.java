/*
 * Builds the top navigation bar of the main window and serves one shared instance of it through
 * instance(), which also starts a network monitor whose callback refreshes the network icon on the
 * event dispatch thread. The constructor lays out the widgets through initComponents, registers
 * the panel with ThemeManager and adds mouse handlers that drag the MainFrame or toggle it between
 * normal and maximized. Every button built in initComponents is recorded in frameButtons so that
 * applyTheme can recolour them all. Other code reports events through messageNotify, phoneNotify,
 * setWebStatic and updateLoginUser, which change icons or labels.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.ChangeDate;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ChangeShiftDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.MessageNotificationDialog;
import com.nortania.acumen.dialog.PrintJobDialog;
import com.nortania.acumen.dialog.ShiftChangeDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.remote.RustDeskLauncher;
import com.nortania.acumen.socket.NewServer;
import com.nortania.acumen.ui.IThemeAware;
import com.nortania.acumen.ui.ThemeManager;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.NetworkStatusManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.clientHeart.NetworkMonitor;
import com.nortania.swing.JButton;
import com.nortania.swing.NetworkSwitchButton;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import main.ThreadPool;

public class MainNavigationBarPanel extends JPanel implements IThemeAware
{
	/**
	 * Shared instance, created lazily by instance() and never reset here.
	 */
	private static MainNavigationBarPanel	mainNavigationBarPanel;

	/**
	 * Mouse position inside this panel at the last press, in panel coordinates; mouseDragged uses
	 * it as the grab offset so the pressed point stays under the cursor.
	 */
	private Point origin = new Point();

	/**
	 * Callback set by messageNotify and run once by the next click on the message button, which
	 * then clears it.
	 */
	private ILoad messListener;
	/**
	 * Stored by phoneNotify and cleared by the phone button's click handler; nothing in this class
	 * calls it.
	 */
	private ILoad phoneListener;

	// 存储顶部导航栏中所有按钮的引用，用于主题切换时更新样式
	// 包含窗口操作按钮（最小化、最大化、关闭）和功能按钮（网络、打印、消息等）
	private final List< JButton > frameButtons = new ArrayList<>();

	public MainNavigationBarPanel()
	{
		// The background is set before initComponents because the buttons copy getBackground() as
		// they are built.
		setBackground( App.Swing.MENU_BACKGROUND_COLOR );
		setLayout( new BorderLayout() );
		initComponents();

		// 注册主题变化监听器，当主题切换时自动更新样式
		ThemeManager.registerThemeAware( this );

		addMouseListener( new MouseAdapter()
		{
			@Override
			public void mousePressed( MouseEvent e )
			{
				// Only the press position is saved; the frame's location is read again on every
				// drag event.
				origin.x = e.getX();
				origin.y = e.getY();
			}

			@Override
			public void mouseClicked( MouseEvent e )
			{
				MainFrame mainFrame = MainFrame.instance();
				// A double click restores a maximized frame and maximizes any other state; single
				// clicks do nothing.
				if( e.getClickCount() == 2 && mainFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH )
				{
					mainFrame.setExtendedState( MainFrame.NORMAL );
				}
				else if( e.getClickCount() == 2 )
				{
					MainFrame.maximization();
				}
			}
		} );
		addMouseMotionListener( new MouseMotionAdapter()
		{
			@Override
			public void mouseDragged( MouseEvent e )
			{
				MainFrame mainFrame = MainFrame.instance();
				// Dragging a maximized frame first restores it to 1024x768 and places it so the
				// cursor keeps roughly the same relative horizontal spot on the smaller window.
				if( mainFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH )
				{
					mainFrame.setExtendedState( MainFrame.NORMAL );
					mainFrame.setSize( 1024, 768 );
					double maxWidth = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
					double minWidth = 1028;
					int x = e.getX() + 65;
					// Example: screen width 1920 and e.getX() 960 give x 1025, proportion
					// 1025/1920 ≈ 0.534, and new_x = (int)(1025 - 1028 × 0.534) = 476.
					double proportion = x / maxWidth;
					Point newOrigin = mainFrame.getLocation();
					int new_x = (int) (x - minWidth * proportion);
					int new_y = newOrigin.y + e.getY() - origin.y;
					mainFrame.setLocation( new_x, new_y );
					// Resets the grab offset to the cursor's distance from the frame's new left
					// edge, so later drags take the normal branch below without the frame jumping.
					origin.x = e.getXOnScreen() - new_x;
				}
				else
				{
					Point newOrigin = mainFrame.getLocation();
					// e.getX() is relative to this panel, which moves with the frame, so adding
					// its change since the press to the current location moves the frame by
					// exactly the mouse travel.
					int new_x = newOrigin.x + e.getX() - origin.x;
					int new_y = newOrigin.y + e.getY() - origin.y;
					mainFrame.setLocation( new_x, new_y );
				}
			}
		} );
	}

	public static MainNavigationBarPanel instance()
	{
		// The monitor is created and started only when the instance is first built, so later calls
		// reuse the same monitor.
		if( mainNavigationBarPanel == null )
		{
			// 创建单例实例
			mainNavigationBarPanel = new MainNavigationBarPanel();

			// 启动网络状态监控
			NetworkMonitor monitor = new NetworkMonitor( status -> {
				// 状态级别：0 正常，1 不稳定，2 断开
				NetworkStatusManager.getInstance().updatePhysicalNetworkStatus(
						status == NetworkMonitor.NetworkStatus.NORMAL ? 0 : status == NetworkMonitor.NetworkStatus.SLOW ? 1 : 2 );

				// 确保在事件调度线程中更新UI
				SwingUtilities.invokeLater( mainNavigationBarPanel::updateNetworkIcon );
			} );

			// 启动监控
			monitor.startMonitoring();
		}
		return mainNavigationBarPanel;
	}

	/**
	 * 设置网络状态
	 */
	public void setWebStatic( boolean networkStatus )
	{
		NetworkStatusManager.getInstance().forceUpdatePhysicalNetworkStatus( networkStatus );
		updateNetworkIcon();
	}

	/**
	 * 根据网络状态更新图标显示
	 */
	private void updateNetworkIcon()
	{
		// 网络图标始终显示，根据状态显示不同图标
		int statusLevel = NetworkStatusManager.getInstance().getNetworkStatusLevel();
		// Level 0 selects the normal icon, 1 the unstable one, and any other value the
		// disconnected one; the tooltip below uses the same three-way choice.
		btnNetworkStatus.setIcon( Utils.getImageIcon( "/images/".concat( statusLevel == 0 ? "网络状态.png" : statusLevel == 1 ? "网络状态不稳定.png" : "网络状态异常.png" ) ) );
		btnNetworkStatus.setToolTipText( statusLevel == 0 ? I18n.t( "网络连接正常" ) : statusLevel == 1 ? I18n.t( "网络连接不稳定，正在尝试优化连接" ) : I18n.t( "网络连接已断开！部分功能受限" ) );
	}

	private JPanel	topLeftPanel;

	/**
	 * Builds the three regions of the BorderLayout: the logo and store name in WEST, the
	 * minimize/maximize/close buttons in EAST and the status and function buttons in CENTER; it
	 * assigns the button fields that the layout, listeners and applyTheme depend on.
	 */
	private void initComponents()
	{
		lblStoreName = new JLabel();
		JPanel windowOperatePanel = new JPanel();
		JPanel programStatusPanel = new JPanel();
		btnMessageNotice = new JButton();
		btnTelNotice = new JButton();
		btnPrintStataus = new JButton();
		btnNetworkStatus = new JButton();
		btnProgramServiceStatus = new JButton();

		JSeparator jSeparator1 = new JSeparator();
		JSeparator jSeparator2 = new JSeparator();

		lblLoginUserName = new JLabel();
		btnDataChange = new JButton();
		btnOpenBox = new JButton();
		btnChangeShift = new JButton();
		btnRemoteAssist = new JButton();
		btnNetworkSwitch = new NetworkSwitchButton();
		btnNetworkSwitch.setNavigationBarStyle();
		btnNetworkSwitch.setFont( FontConfig.yaheiFont_15 );
		btnNetworkSwitch.setMargin( new Insets( 4, 3, 2, 4 ) );
		// 餐饮模式下隐藏WiFi切换按钮
		btnNetworkSwitch.setVisible( !ConfigProperties.checkCatererModel() );

		// The local panel shadows the field, so the field is assigned at once to let applyTheme
		// recolour the same panel.
		JPanel topLeftPanel = new JPanel();
		this.topLeftPanel = topLeftPanel;
		topLeftPanel.setOpaque( false );
		topLeftPanel.setBackground( App.Swing.MENU_BACKGROUND_COLOR );
		Boolean softNameExist = FileUtils.getIcoImageExist( "soft_name.png" );

		// The logo is added only when that image file exists, so the store name is then the first
		// item in the panel.
		if( softNameExist )
		{
			JLabel bottomLogo = new JLabel();
			ImageIcon bottomIco = FileUtils.getIcoImage( "soft_name.png" );
			bottomLogo.setIcon( bottomIco );
			bottomLogo.setHorizontalAlignment( SwingConstants.CENTER );
			bottomLogo.setVerticalAlignment( SwingConstants.TOP );
			bottomLogo.setHorizontalTextPosition( SwingConstants.CENTER );
			topLeftPanel.add( bottomLogo );
		}
		lblStoreName.setFont( FontConfig.yaheiFont_24 );
		ShopInfoEntity shopInfo = Session.getShopInfo();
		if( shopInfo != null )
		{
			// With an empty shop code only the shop name is shown, otherwise "code-name"; when
			// there is no shop info the label keeps no text.
			lblStoreName.setText( Utils.isEmpty( shopInfo.getShopCode() ) ? shopInfo.getShopName() : shopInfo.getShopCode() + "-" + shopInfo.getShopName() );
		}
		lblStoreName.setBorder( BorderFactory.createEmptyBorder( 20, 10, 0, 5 ) );// 头部上下空间
		lblStoreName.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		topLeftPanel.add( lblStoreName );
		add( topLeftPanel, BorderLayout.WEST );
		windowOperatePanel.setOpaque( false );
		windowOperatePanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 10, 10 ) );

		// Each row holds a button name and a tooltip; the name chooses both the icon file
		// /images/<name>.png and the branch taken in operateAction, so a new row needs a matching
		// image and a matching case.
		String[][] operateButtonsTexts = new String[][] {
				// 按钮名字-提示文本
				{ "stop", I18n.t( "最小化" ) }, { "max", null }, { "close", I18n.t( "关闭" ) } };
		// One listener serves all three window buttons and branches on the button name; a name
		// with no case does nothing.
		ActionListener operateAction = ( e ) -> {
			JButton curBtn = (JButton) e.getSource();
			switch( curBtn.getName() )
			{
				case "stop":
				{
					MainFrame.minimize();
				}
				break;
				case "max":
				{
					MainFrame.maximization();
				}
				break;
				case "close":
				{
					boolean show = ConfirmDialog.show( I18n.t( "是否退出系统？" ) );
					// Cancelling the confirmation leaves the window open and the configuration
					// uncopied.
					if( !show ) return;
					// The current config.properties is copied into the db folder before the frame
					// is disposed, so the copy reflects the settings at exit.
					FileUtils.copy( Config.absolutePath + "/" + "config.properties", Config.absolutePath + "/db/config.properties", true );
					MainFrame.instance().dispose();
				}
				break;
				default:
			}
		};
		// Hover listener shared by the window buttons and the four text buttons; it swaps between
		// the hover colour and the menu colour, while the status icon buttons get no hover effect.
		MouseListener operateMouse = new HoverMouseListener()
		{
			@Override
			public void mouseEntered( MouseEvent e )
			{
				Component element = e.getComponent();
				element.setBackground( App.Swing.MENU_ENTER_BACKGROUND_COLOR );
			}

			@Override
			public void mouseExited( MouseEvent e )
			{
				Component element = e.getComponent();
				element.setBackground( App.Swing.MENU_BACKGROUND_COLOR );
			}
		};

		for( String[] btnVal : operateButtonsTexts )
		{
			JButton btn = new JButton()
			{
				@Override
				public JToolTip createToolTip()
				{
					return super.createToolTip();
				}
			};

			// The name set here is what operateAction switches on.
			btn.setName( btnVal[0] );
			// 按钮的图标设置
			btn.setIcon( new ImageIcon( getClass().getResource( "/images/" + btnVal[0] + ".png" ) ) );
			btn.setPreferredSize( new Dimension( 40, 40 ) );

			// 其他样式设置
			btn.setBorderPainted( false );
			btn.setFocusable( false );

			btn.setBackground( getBackground() );
			btn.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );

			btn.setToolTipText( btnVal[1] );
			// 点击事件的绑定
			btn.setFont( FontConfig.yaheiBoldFont_24 );
			btn.addActionListener( operateAction );
			btn.addMouseListener( operateMouse );

			// 添加到按钮列表中用于主题管理
			frameButtons.add( btn );

			windowOperatePanel.add( btn );
		}
		add( windowOperatePanel, BorderLayout.EAST );
		programStatusPanel.setOpaque( false );

		// 设置组件为竖向
		jSeparator1.setOrientation( SwingConstants.VERTICAL );
		jSeparator2.setOrientation( SwingConstants.VERTICAL );

		// 消息通知
		btnMessageNotice.setIcon( Utils.getImageIcon( "/images/".concat( "消息.png" ) ) );
		btnMessageNotice.setBackground( getBackground() );
		btnMessageNotice.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnMessageNotice.setToolTipText( I18n.t( "消息通知" ) );
		// Starts hidden; nothing in this class makes it visible again.
		btnMessageNotice.setVisible( false );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnMessageNotice );

		btnMessageNotice.addActionListener( ( e ) -> {
			// Without a pending listener the click does nothing; after running the listener it is
			// cleared, so each messageNotify is handled by at most one click.
			if( null != messListener )
			{
				JButton curBtn = (JButton) e.getSource();
				curBtn.setIcon( Utils.getImageIcon( "/images/".concat( "消息.png" ) ) );
				messListener.load();
				messListener = null;
			}
		} );
		// 打印机连接状态
		btnPrintStataus.setIcon( Utils.getImageIcon( "/images/".concat( "打印机连接正常.png" ) ) );
		btnPrintStataus.setBackground( getBackground() );
		btnPrintStataus.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnPrintStataus.setToolTipText( I18n.t( "打印任务" ) );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnPrintStataus );

		// Opens the print job dialog; the icon is set only here and not changed by this class.
		btnPrintStataus.addActionListener( ( e ) -> PrintJobDialog.loadDialog() );
		btnTelNotice.setIcon( Utils.getImageIcon( "/images/".concat( "手机.png" ) ) );
		btnTelNotice.setBackground( getBackground() );
		btnTelNotice.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnTelNotice.setToolTipText( I18n.t( "扫码点餐通知" ) );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnTelNotice );

		// Unlike the message button, this always opens the notification dialog, whether
		// phoneNotify was called or not, then resets the icon and drops the stored listener.
		btnTelNotice.addActionListener( ( e ) -> {
			MessageNotificationDialog.loadDialog();
			JButton curBtn = (JButton) e.getSource();
			curBtn.setIcon( Utils.getImageIcon( "/images/".concat( "手机.png" ) ) );
			phoneListener = null;
		} );
		// 网络状态图标
		btnNetworkStatus.setIcon( Utils.getImageIcon( "/images/".concat( "网络状态.png" ) ) );
		btnNetworkStatus.setBackground( getBackground() );
		btnNetworkStatus.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnNetworkStatus.setToolTipText( I18n.t( "网络状态" ) );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnNetworkStatus );
		// 登录人信息展示
		lblLoginUserName.setFont( FontConfig.yaheiFont_15 );
		lblLoginUserName.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		lblLoginUserName.setBackground( getBackground() );
		// 数据交换
		btnDataChange.setText( I18n.t( "交 换" ) );
		btnDataChange.setFont( FontConfig.yaheiFont_15 );
		btnDataChange.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnDataChange.setIcon( Utils.getImageIcon( "/images/navigation_panel_button_logo_/".concat( "数据交换.png" ) ) );
		btnDataChange.setMargin( new Insets( 4, 3, 2, 4 ) );
		btnDataChange.setBackground( getBackground() );
		btnDataChange.addMouseListener( operateMouse );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnDataChange );

		// Keeps the original icon, shows a loading animation and disables the button so a second
		// exchange cannot start while this one runs on the thread pool.
		btnDataChange.addActionListener( e -> {
			JButton curBtn = (JButton) e.getSource();
			Icon sourceIcon = curBtn.getIcon();
			curBtn.setIcon( Utils.getImageIcon( "/images/".concat( "loading-2.gif" ) ) );
			curBtn.setEnabled( false );
			ThreadPool.execute( () -> {
				try
				{
					ChangeDate.changeDate();
					// The exchange is followed by a one-second pause before the panels reload. If
					// changeDate throws, no refresh and no success message happen; the failure is
					// printed and reported.
					Thread.sleep( 1000 );
					// Reloading the panels and showing the success message are queued to the event
					// dispatch thread, since the exchange runs on a pool thread.
					SwingUtilities.invokeLater( () -> {
						// 刷新界面
						Session.loadSelectFoodsPanel();
						Session.loadSettingInfo();
						// 刷新桌台上方的桌台位置
						TableInfoPanel.instance().reloadTableCategory();
						MessageDialog.show( I18n.t( "更新成功" ) );
					} );
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
					MessageDialog.show( I18n.t( "更新失败" ) );
				}
				// This is outside the try, so the button is enabled again and its icon restored
				// after both success and failure.
				SwingUtilities.invokeLater( () -> {
					curBtn.setEnabled( true );
					curBtn.setIcon( sourceIcon );
				} );
			} );
		} );
		// The string is the key under which Common.bindHotKey registers the shortcut; the other
		// text buttons use their own keys.
		Common.bindHotKey( btnDataChange, "MainNavigationBarPanel-dataExchange", false );
		// 开钱箱
		btnOpenBox.setFont( FontConfig.yaheiFont_15 );
		btnOpenBox.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnOpenBox.setIcon( Utils.getImageIcon( "/images/navigation_panel_button_logo_/".concat( "开钱箱.png" ) ) );
		btnOpenBox.setText( I18n.t( "钱 箱" ) );
		btnOpenBox.setMargin( new Insets( 4, 3, 2, 4 ) );
		btnOpenBox.setBackground( getBackground() );
		btnOpenBox.addMouseListener( operateMouse );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnOpenBox );

		// The cash drawer command is queued on the event dispatch thread rather than a pool
		// thread.
		btnOpenBox.addActionListener( e -> SwingUtilities.invokeLater( () -> PrintBox.openBox() ) );
		Common.bindHotKey( btnOpenBox, "MainNavigationBarPanel-openMoneyBox", false );

		// 交班
		btnChangeShift.setFont( FontConfig.yaheiFont_15 );
		btnChangeShift.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnChangeShift.setIcon( Utils.getImageIcon( "/images/navigation_panel_button_logo_/".concat( "交班.png" ) ) );
		btnChangeShift.setText( I18n.t( "交 班" ) );
		btnChangeShift.setMargin( new Insets( 4, 3, 2, 4 ) );
		btnChangeShift.setBackground( getBackground() );
		btnChangeShift.addMouseListener( operateMouse );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnChangeShift );

		btnChangeShift.addActionListener( e -> {
			// The CHANGE_SHIFT_MODEL setting, default "0", picks the dialog: "0" opens
			// ChangeShiftDialog and any other value opens ShiftChangeDialog.
			String property = ConfigProperties.getProperty( ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0" );
			if( "0".equals( property ) )
			{
				ChangeShiftDialog.loadDialog();
			}
			else
			{
				ShiftChangeDialog.loadDialog();
			}
		} );
		Common.bindHotKey( btnChangeShift, "MainNavigationBarPanel-shiftChange", false );
		// 远程协助（RustDesk）
		btnRemoteAssist.setIcon( Utils.getImageIcon( "/images/navigation_panel_button_logo_/".concat( "rustDesk.png" ) ) );
		btnRemoteAssist.setText( I18n.t( "远 程" ) );
		btnRemoteAssist.setFont( FontConfig.yaheiFont_15 );
		btnRemoteAssist.setMargin( new Insets( 4, 3, 2, 4 ) );
		btnRemoteAssist.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnRemoteAssist.setBackground( getBackground() );
		btnRemoteAssist.setToolTipText( I18n.t( "远程协助（RustDesk）" ) );
		btnRemoteAssist.addMouseListener( operateMouse );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnRemoteAssist );

		btnRemoteAssist.addActionListener( e -> {
			// Disabled until the launch attempt ends, so repeated clicks cannot start several
			// launches at once.
			btnRemoteAssist.setEnabled( false );
			main.ThreadPool.execute( () -> {
				try
				{
					// A non-null return is an error text shown to the user; null means no error to
					// report.
					String error = RustDeskLauncher.launch();
					if( error != null )
					{
						SwingUtilities.invokeLater( () -> MessageDialog.show( error ) );
					}
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
					SwingUtilities.invokeLater( () -> MessageDialog.show( I18n.t( "远程协助启动失败" ) ) );
				}
				finally
				{
					// The finally block re-enables the button after success, a returned error and
					// an exception alike.
					SwingUtilities.invokeLater( () -> btnRemoteAssist.setEnabled( true ) );
				}
			} );
		} );
		Common.bindHotKey( btnRemoteAssist, "MainNavigationBarPanel-remoteAssist", false );
		// 子机连接状态
		btnProgramServiceStatus.setVisible( false );
		btnProgramServiceStatus.setFont( FontConfig.yaheiFont_15 );
		btnProgramServiceStatus.setForeground( App.Swing.MENU_FONT_BACKGROUND_COLOR );
		btnProgramServiceStatus.setIcon( Utils.getImageIcon( "/images/".concat( "主机连接正常.png" ) ) );
		btnProgramServiceStatus.setBorderPainted( false );
		btnProgramServiceStatus.setFocusable( false );
		btnProgramServiceStatus.setBackground( getBackground() );

		// 添加到按钮列表中用于主题管理
		frameButtons.add( btnProgramServiceStatus );

		btnProgramServiceStatus.addActionListener( e -> NewServer.instance().sendAll() );
		GroupLayout programStatusPanelLayout = new GroupLayout( programStatusPanel );
		programStatusPanel.setLayout( programStatusPanelLayout );
		// Left to right: flexible leading gap, WiFi switch, remote, shift, cash drawer, exchange,
		// service status, user name, a separator, the network, print, phone and message icons, and
		// a last separator.
		programStatusPanelLayout.setHorizontalGroup( programStatusPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( GroupLayout.Alignment.TRAILING, programStatusPanelLayout.createSequentialGroup().addContainerGap( 26, Short.MAX_VALUE ).addComponent( btnNetworkSwitch, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btnRemoteAssist, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btnChangeShift, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btnOpenBox, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btnDataChange, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btnProgramServiceStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE ).addGap( 18, 18, 18 ).addComponent( lblLoginUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addGap( 18, 18, 18 ).addComponent( jSeparator2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( btnNetworkStatus, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( btnPrintStataus, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( btnTelNotice, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( btnMessageNotice, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE ).addGap( 25, 25, 25 ).addComponent( jSeparator1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE ).addContainerGap() ) );
		// The buttons and the user label share one parallel row between container gaps, while both
		// separators sit in a separate group 18 pixels from the top with a fixed height of 24.
		programStatusPanelLayout.setVerticalGroup( programStatusPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( programStatusPanelLayout.createSequentialGroup().addContainerGap().addGroup( programStatusPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( programStatusPanelLayout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( btnTelNotice, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ).addComponent( btnMessageNotice, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ).addComponent( btnPrintStataus, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ).addComponent( btnNetworkStatus, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ) ).addComponent( lblLoginUserName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( btnProgramServiceStatus, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ).addComponent( btnDataChange, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ).addComponent( btnOpenBox, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ).addComponent( btnChangeShift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( btnRemoteAssist, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( btnNetworkSwitch, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE ) ).addContainerGap() ).addGroup( programStatusPanelLayout.createSequentialGroup().addGap( 18, 18, 18 ).addGroup( programStatusPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jSeparator1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE ).addComponent( jSeparator2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE ) ).addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) );
		add( programStatusPanel, BorderLayout.CENTER );
	}

	private JLabel				lblLoginUserName;										// 收银员信息
	public JButton				btnDataChange;											// 数据交换按钮
	private JButton				btnOpenBox;											// 开钱箱按钮
	private JButton				btnChangeShift;										// 交班按钮
	private JButton				btnRemoteAssist;										// 远程协助按钮（RustDesk）
	private JButton				btnMessageNotice;										// 消息通知按钮
	private JButton				btnPrintStataus;										// 打印状态按钮
	private JLabel				lblStoreName;											// 门店名称栏
	private JButton				btnTelNotice;											// 手机通知按钮
	private JButton				btnNetworkStatus;										// 网络状态按钮
	private JButton				btnProgramServiceStatus;								// 子母机状态按钮
	private NetworkSwitchButton	btnNetworkSwitch;										// WiFi切换按钮

	public void updateLoginUser()
	{
		// Passes the session user name and the user code to Utils.ifNull; getUserInfo().getCode()
		// is evaluated on every call, even when a user name exists.
		lblLoginUserName.setText( Utils.ifNull( Session.getUserName(), Session.getUserInfo().getCode() ) );
	}

	/**
	 * Called through ThemeManager after a theme change; it reads the colours again from App.Swing,
	 * so those values must already hold the new theme.
	 */
	@Override
	public void applyTheme()
	{
		// 直接设置颜色，不管原来是什么颜色

		// 获取当前主题的颜色值
		java.awt.Color bg = App.Swing.MENU_BACKGROUND_COLOR;
		java.awt.Color fg = App.Swing.MENU_FONT_BACKGROUND_COLOR;

		// 更新面板本身的背景色
		setBackground( bg );

		// 更新左上角面板背景色
		if( topLeftPanel != null )
		{
			topLeftPanel.setBackground( bg );
		}

		// 更新所有按钮的颜色（包括窗口操作按钮和功能按钮）
		for( JButton btn : frameButtons )
		{
			// Null entries are skipped so a missing button does not stop the rest from being
			// recoloured.
			if( btn == null ) continue;
			btn.setBackground( bg );
			btn.setForeground( fg );
		}

		// 更新标签颜色（门店名称等）
		if( lblStoreName != null )
		{
			lblStoreName.setForeground( fg );
		}
		if( lblLoginUserName != null )
		{
			lblLoginUserName.setForeground( fg );
			// The user label gets both colours because initComponents set both; the store name
			// gets only the foreground, since its panel supplies the background.
			lblLoginUserName.setBackground( bg );
		}

		// 更新WiFi切换按钮的主题样式
		if( btnNetworkSwitch != null )
		{
			// The WiFi switch is not in frameButtons and recolours itself through its own
			// applyTheme.
			btnNetworkSwitch.applyTheme();
		}

		repaint();
	}

	/**
	 * Stores the callback for the next click on the message button and switches to the alert icon;
	 * a second call before that click replaces the earlier callback.
	 */
	public void messageNotify( ILoad messListener )
	{
		this.messListener = messListener;
		btnMessageNotice.setIcon( Utils.getImageIcon( "/images/".concat( "消息_通知.png" ) ) );
	}

	/**
	 * Switches the phone button to its alert icon; the icon goes back when the button is clicked.
	 */
	public void phoneNotify( ILoad phoneListener )
	{
		this.phoneListener = phoneListener;
		btnTelNotice.setIcon( Utils.getImageIcon( "/images/".concat( "手机_通知.png" ) ) );

	}

}
