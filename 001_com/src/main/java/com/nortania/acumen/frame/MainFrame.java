/*
 * Builds and runs the single undecorated, maximized main window that the program shows after
 * login. The frame holds MenuPanel on the west and a nested panel with the navigation bar, the
 * main panel and a hidden version label. Callers get the frame through instance() and then call
 * open(), which does the post-login work in loginAfter, disposes the login frame and shows this
 * one. Because the window has no system border, the inner ResizeAdapter lets the user resize it by
 * dragging within 5 pixels of an edge. The static helpers minimize, maximization and
 * getCenterPoint all use the shared static instance.
 */
package com.nortania.acumen.frame;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.ExceptionDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainNavigationBarPanel;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.MenuPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import main.LoginFrame;
import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 程序主窗口
 */
public class MainFrame extends JFrame {

	private Logger log = LoggerFactory.getLogger(getClass());

	private static final long serialVersionUID = 1L;
	
	/**
	 * Lazily created singleton; the static helpers below need instance() to have run first,
	 * otherwise this is null.
	 */
	private static MainFrame mainFrame;
	
	/**
	 * Inner panel with the navigation bar north, the version label south and the main panel in the
	 * center; it sits beside MenuPanel in the frame's own content pane.
	 */
	private JPanel contentPane;
	
	private JLabel versionInfo;// 版本信息

	public MainFrame() {
		// 窗口标题
		setTitle("云会员管理系统");
		setLayout(new BorderLayout());
		setMinimumSize(new Dimension(1024, 768));
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		// 窗口logo
		ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
		setIconImage(icoImage.getImage());
		// 设置窗口宽高 并最大化
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setExtendedState(JFrame.MAXIMIZED_BOTH);//设置java窗口最大化  
		// 设置显示位置在中央
		setLocationRelativeTo(null);
		// 用于控制窗口大小
		addMouseMotionListener(new ResizeAdapter(this));
		// 监听窗口关闭事件
		addWindowListener(new WindowAdapter() {
			// Closing and closed both call Common.closed with the same arguments, so the shutdown
			// path runs whichever window event arrives.
			public void windowClosing(WindowEvent windowEvent){
				log.info("Main program closing");
				Common.closed(true, false);
			}
			public void windowClosed(WindowEvent windowEvent) {
				// 程序终止
				log.info("Main program closed");
				Common.closed(true, false);
			}
		});
		// 监听窗口大小变化事件
		addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Each resize of the frame is passed to Session so that the shared panels can
				// re-layout.
				Session.windowResize();
			}
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			@Override
			public void componentShown(ComponentEvent e) {
			}
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
		init();
		// setUndecorated only works while the frame is not yet displayable, so it stays in the
		// constructor before any setVisible call.
		setUndecorated(true);
	}
	 /**
	  * 窗口初始化
	  */
	
	public void init() {
		versionInfo = new JLabel("云会员管理系统");
		versionInfo.setOpaque(true);// 设置不透明
		versionInfo.setBorder(new EmptyBorder(3, 10, 3, 0));
		versionInfo.setBackground(Utils.RGB(53, 65, 72));
		versionInfo.setForeground(Color.GRAY);
		versionInfo.setVisible(false);
		contentPane = new JPanel(new BorderLayout());
		contentPane.add(MainNavigationBarPanel.instance(), BorderLayout.NORTH);
		contentPane.add(versionInfo, BorderLayout.SOUTH);
		contentPane.add(MainPanel.instance(), BorderLayout.CENTER);

		Container container = getContentPane();
		container.add(MenuPanel.instance(), BorderLayout.WEST);
		container.add(contentPane, BorderLayout.CENTER);
	}
	
	/**
	 * Turns off look-and-feel decoration for new frames before building the first instance; later
	 * calls return the same frame.
	 */
	public static MainFrame instance() {
		if (mainFrame == null) {
			JFrame.setDefaultLookAndFeelDecorated(false);//启用窗口本身的界面修饰
			mainFrame = new MainFrame();
		}
		return mainFrame;
	}
	/**
	 * Each time the frame is shown, Common.refreshUserThrones runs, so showing it again after a
	 * re-login refreshes the same state.
	 */
	public void setVisible(boolean b) { // 重写setVisible方法
		super.setVisible(b);
		if (b) {
			Common.refreshUserThrones();
		}
	}
	public static void minimize() {
		mainFrame.setExtendedState(JFrame.ICONIFIED);
	}
	public static void maximization() {
		mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	public void open() {
		open(true);
	}

	/**
	 * With addLoginLog true, the host name is sent on a pool thread and a login operation log
	 * (type 9) is written. With false, both are skipped, but loginAfter still runs before the
	 * login frame is disposed and this frame is shown.
	 */
	public void open(boolean addLoginLog) {
		if (addLoginLog) {
			ThreadPool.execute(() -> {
				ShopSynchronized.sendLocalHostName(Utils.ONE);
			});
			Common.addOperateLog(9, "用户-登入");
		}
		loginAfter();
		LoginFrame.instents().dispose();
		this.setVisible(true);
	}
	/**
	 * Resizes the undecorated frame: mouseMoved records which edge or corner the pointer is on,
	 * and mouseDragged uses those flags to compute new bounds.
	 */
	class ResizeAdapter extends MouseAdapter {
		
		boolean isTopLeft, isTop, isTopRight, isRight, 
		isBottomRight, isBottom, isBottomLeft, isLeft;
		
		/**
		 * Edges are 5-pixel bands; MIN_WIDTH and MIN_HEIGHT match the frame's minimum size of 1024
		 * by 768.
		 */
		static final int RESIZE_WIDTH = 5, MIN_WIDTH = 1024, MIN_HEIGHT = 768;
		Component c;

		public ResizeAdapter(Component c) {
			this.c = c;
		}
		
		public void mousePressed(MouseEvent e) {
			e.getX();
			e.getY();
		}
		
		public void mouseMoved(MouseEvent e) { 
			int x = e.getX();
			int y = e.getY();
			int w = c.getWidth();
			int h = c.getHeight();
			int cursorType = 0;
			// All flags are cleared on each move, so a drag only acts on the zone found at the
			// last move.
			isLeft = isBottomLeft = isBottom = isBottomRight = isRight = isTopRight = isTop = isTopLeft = false;
			// The top and bottom bands are tested first, so the corners take priority over the
			// plain left and right edges; outside every band, cursorType stays 0, the default
			// cursor.
			if (y <= RESIZE_WIDTH) {// 触及上缘
				if (x <= RESIZE_WIDTH) {// 触及左上角
					cursorType = Cursor.NW_RESIZE_CURSOR;
					isTopLeft = true;
				} else if (x >= w - RESIZE_WIDTH) {// 触及右上角
					cursorType = Cursor.NE_RESIZE_CURSOR;
					isTopRight = true;
				} else {
					cursorType = Cursor.N_RESIZE_CURSOR;
					isTop = true;
				}
			} else if (y >= h - RESIZE_WIDTH) {// 触及下缘
				if (x <= RESIZE_WIDTH) {// 触及左下角
					cursorType = Cursor.SW_RESIZE_CURSOR;
					isBottomLeft = true;
				} else if (x >= w - RESIZE_WIDTH) {// 触及右下角
					cursorType = Cursor.SE_RESIZE_CURSOR;
					isBottomRight = true;
				} else {
					cursorType = Cursor.S_RESIZE_CURSOR;
					isBottom = true;
				}
			} else if (x <= RESIZE_WIDTH) {// 靠近左缘
				cursorType = Cursor.W_RESIZE_CURSOR;
				isLeft = true;
			} else if (x >= w - RESIZE_WIDTH) {// 靠近右缘
				cursorType = Cursor.E_RESIZE_CURSOR;
				isRight = true;
			}
			c.setCursor(new Cursor(cursorType));
		}

		public void mouseDragged(MouseEvent e) {
			int x = e.getX();
			int y = e.getY();
			int w = c.getWidth();
			int h = c.getHeight();
			int nextX = c.getX();
			int nextY = c.getY();
			int nextW = w;
			int nextH = h;
			// x and y are relative to the frame, so dragging the left edge by x moves the origin
			// by x and shrinks the width by as much. For example, with the frame at X=100 and
			// width 1200, x=-50 gives nextX=50 and nextW=1250.
			if (isTopLeft || isLeft || isBottomLeft) {
				nextX += x;
				nextW -= x;
			}
			if (isTopLeft || isTop || isTopRight) {
				nextY += y;
				nextH -= y;
			}
			// For the right and bottom edges, the pointer position itself becomes the new width or
			// height.
			if (isTopRight || isRight || isBottomRight) {
				nextW = x;
			}
			if (isBottomLeft || isBottom || isBottomRight) {
				nextH = y;
			}
			// 限制窗口过小
			if (nextW <= MIN_WIDTH) {
				nextW = MIN_WIDTH;
				if (isTopLeft || isLeft || isBottomLeft) {
					nextX = c.getX() + w - nextW;
				}
			}
			if (nextH <= MIN_HEIGHT) {
				nextH = MIN_HEIGHT;
				if (isTopLeft || isTop || isTopRight) {
					nextY = c.getY() + h - nextH;
				}
			}
			// Applies to the enclosing frame, which is the component c passed in by the
			// constructor.
			setBounds(nextX, nextY, nextW, nextH);
		}
	}
	/**
	 * 获取窗口中心点，用于细分窗口的居中显示
	 * 
	 * @param dlg 小窗口
	 * @return 小窗口显示位置
	 */
	
	public static Point getCenterPoint(JDialog dlg) {
		return Utils.centerPoint(mainFrame, dlg);
	}

	/**
	 * Runs once per open(): it handles the day change, optionally installs the exception dialog,
	 * records the site's last login and fills in the shop name in config.properties.
	 */
	private void loginAfter() {
		// 初始化消息中心
		MessageDialog.initialization();
		// 查询系统设置
		StoreSettingDto storeSetting = Session.getStoreSetting();
		// 跨天进行相关操作处理
		if (!DateUtils.nowDate().equals(storeSetting.getUserLastLoginDate())) {
			StoreSettingEntity updateSetting = new StoreSettingEntity();
			// 更新重置时间
			updateSetting.setUserLastLoginDate(DateUtils.nowDate());
			// 保存设置
			GetSqlite.getStoreSettingService().updateBySelective(updateSetting);
			// 重新生成订单编号
			TodayAutoValue.generateOrderCode(1);
		}
		// 启用异常提示
		if (Utils.ZERO.equals(Session.getStoreSetting().getExceptionNotict())) {
			// The exception dialog is installed as the default handler for uncaught exceptions
			// only when the exceptionNotict setting equals Utils.ZERO.
			Thread.setDefaultUncaughtExceptionHandler(ExceptionDialog.instance());
		}
		// 更新最后登录时间及用户
		BusinessSiteEntity updateSite = new BusinessSiteEntity();
		updateSite.setSiteId(Session.getSiteId());
		updateSite.setLastLoginTime(new Date());
		updateSite.setLastLoginEmployeeId(Session.getUserId());
		GetSqlite.getBusinessSiteService().updateByPrimaryKeySelective(updateSite);
		// 更新导航条上的登录用户名称
		MainNavigationBarPanel.instance().updateLoginUser();
		String shopname = CeShi.getPro(Config.absolutePath+"/"+"config.properties", "shop");
		// The shop key is written only when it is absent, so an existing value in
		// config.properties is never overwritten here.
		if (shopname==null) {
			CeShi.updatePro(Config.absolutePath+"/"+"config.properties", "shop", Session.getShopInfo().getShopName());
		}
	}
}
