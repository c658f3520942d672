/*
 * Builds the main window as one borderless, maximized frame holding the side menu, the navigation
 * bar and the main panel, and runs the steps that follow a login. The constructor sets window
 * behaviour and the global font, then init() places the shared panel instances. instance() keeps a
 * single frame in a static field, which minimize, maximization and getCenterPoint depend on.
 * open() writes a pid file, runs loginAfter() to update stored settings and site records,
 * optionally logs the login and starts the scale server, and only then shows the window. Because
 * the frame has no native border, the inner ResizeAdapter adds edge resizing.
 */
package com.nortania.acumen.frame;

import com.nortania.acumen.aisf.SFScaleServer;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ExceptionDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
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
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainFrame extends JFrame {

    private Logger log=LoggerFactory.getLogger(getClass());

    private static final long serialVersionUID = 1L;
    /**
     * Set only by instance(); the static helpers below dereference it, so instance() must have run
     * before any of them is called.
     */
    private static MainFrame mainFrame;
    private JPanel contentPane;
    /**
     * Footer label showing the product name; init() creates it hidden.
     */
    private JLabel versionInfo;

    public MainFrame() {
    	String productManage=ConfigProperties.getProductManage();
        this.setTitle(productManage);
        this.setLayout(new BorderLayout());
        this.setMinimumSize(new Dimension(1024, 768));
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ImageIcon icoImage = FileUtils.getIcoImage("MAIN-LOGO.png");
        this.setIconImage(icoImage.getImage());
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setExtendedState(Frame.MAXIMIZED_BOTH);
        // Runs before init() creates this frame's labels and panels, so components made after this
        // point pick up the base font from the UIManager defaults.
        initGlobalFont(FontConfig.baseFont_14);
        I18n.applyOrientation(this);
        this.setLocationRelativeTo(null);
        // Replaces the native border for resizing, since the frame is made undecorated at the end
        // of the constructor. It is registered only for motion events, so mouseMoved and
        // mouseDragged are the callbacks that fire.
        this.addMouseMotionListener(new ResizeAdapter(this));
        // Closing and closed both route to the same Common.closed call, so whichever event reaches
        // the frame runs the shutdown step.
        this.addWindowListener(new WindowAdapter() {
        	
        	@Override
            public void windowClosing(WindowEvent e) {
        		log.info("Main program closing");
        		Common.closed(true,false);
            }
        	
            @Override
            public void windowClosed(WindowEvent e) {
            	log.info("Main program closed");
            	Common.closed(true,false);
            }
        });
        this.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {}
			
			// Every size change, whether from maximizing or from ResizeAdapter dragging an edge,
			// is forwarded to Session.
			@Override
			public void componentResized(ComponentEvent e) {
				//通知窗口大小改变事件
				Session.windowResize();
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {}
			
			@Override
			public void componentHidden(ComponentEvent e) {}
		});
        this.init();
        // Swing accepts setUndecorated only while the frame is not displayable, so this call must
        // come before anything shows or packs the frame; open() is what makes it visible.
        this.setUndecorated(true);
    }

    /**
     * Nests the layouts: the menu goes west in the frame's own content pane, and an inner panel in
     * the center holds the navigation bar at the top, the main panel in the middle and the hidden
     * version label at the bottom.
     */
    public void init() {
    	String productManage=ConfigProperties.getProductManage();
        versionInfo = new JLabel(productManage);
        versionInfo.setOpaque(true);
        versionInfo.setBorder(new EmptyBorder(3, 10, 3, 0));
        versionInfo.setBackground(App.Swing.MENU_BACKGROUND_COLOR);
        versionInfo.setForeground(Color.GRAY);
        versionInfo.setVisible(false);

        contentPane = new JPanel(new BorderLayout());
        contentPane.setBackground(App.Swing.PANE_BACKGROUND_COLOR);
        contentPane.add(MainNavigationBarPanel.instance(), BorderLayout.NORTH);
        contentPane.add(versionInfo, BorderLayout.SOUTH);
        contentPane.add(MainPanel.instance(), BorderLayout.CENTER);


        Container container = this.getContentPane();
        container.add(MenuPanel.instance(), BorderLayout.WEST);
        container.add(contentPane, BorderLayout.CENTER);
    }

    /**
     * Walks every UIManager default and swaps each FontUIResource value for one wrapping the given
     * font, so every component type using a default font gets the same one. Components already
     * built keep their current font.
     */
    public static void initGlobalFont(Font font) {
        FontUIResource fontRes = new FontUIResource(font);
        for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                UIManager.put(key, fontRes);
            }
        }
    }

    /**
     * Creates the frame on the first call and returns that same frame afterwards; native window
     * decoration is switched off just before construction.
     */
    public static MainFrame instance() {
        if (mainFrame == null) {
            JFrame.setDefaultLookAndFeelDecorated(false);
            mainFrame = new MainFrame();
        }
        return mainFrame;
    }
    
    /**
     * Depends on mainFrame already being set by instance().
     */
    public static void minimize(){
        mainFrame.setExtendedState(Frame.ICONIFIED);
    }
    
    public static void maximization(){
        mainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }
    
    public void open() {
    	this.open(true);
    }

    /**
     * Order matters: the pid file and loginAfter() run before anything else, and the window
     * becomes visible only at the end. With false, the host-name sync, the operate log (type 9)
     * and the scale start are all skipped.
     */
    public void open(boolean addLoginLog) {
    	FileUtils.createPidFile(Config.absolutePath + "/" + "db/app.pid");
    	loginAfter();
    	// The scale server is opened on the thread pool, so showing the window does not wait for
    	// it.
    	if(addLoginLog){
    		ShopSynchronized.sendLocalHostName(Utils.ONE);
    		Common.addOperateLog(9, "用户-登入");
    		//打开电子秤
    		ThreadPool.execute(()->SFScaleServer.open());
    	}
        this.setVisible(true);
    }

    /**
     * Holds which edge or corner the pointer is over. mouseMoved sets these flags, and
     * mouseDragged reads them to decide which sides of the frame move.
     */
    class ResizeAdapter extends MouseAdapter {

        boolean isTopLeft;
        boolean isTop;
        boolean isTopRight;
        boolean isRight;
        boolean isBottomRight;
        boolean isBottom;
        boolean isBottomLeft;
        boolean isLeft;
        /**
         * Width in pixels of the grab band along each edge. For example, in a 1280-wide frame, x
         * from 1275 up counts as the right edge.
         */
        final static int RESIZE_WIDTH = 5;
        /**
         * Matches the minimum size set in the constructor, so dragging never shrinks the frame
         * below 1024 by 768.
         */
        final static int MIN_WIDTH = 1024;
        final static int MIN_HEIGHT = 768;
        Component c;

        public ResizeAdapter(Component c) {
            this.c = c;
        }
        @Override
        public void mousePressed(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
        }

        /**
         * Clears every flag, then sets at most one. The top and bottom bands are tested first, so
         * corners win over plain edges. Inside the frame cursorType stays 0, which is
         * Cursor.DEFAULT_CURSOR, and with all flags false a later drag leaves the bounds
         * unchanged.
         */
        public void mouseMoved(MouseEvent event) {
            int x = event.getX();
            int y = event.getY();
            int width = c.getWidth();
            int height = c.getHeight();
            int cursorType = 0;
            isLeft = false;
            isBottomLeft = false;
            isBottom = false;
            isBottomRight = false;
            isRight = false;
            isTopRight = false;
            isTop = false;
            isTopLeft = false;

            if (y <= RESIZE_WIDTH) {
                if (x <= RESIZE_WIDTH) { // 左上角
                    isTopLeft = true;
                    cursorType = Cursor.NW_RESIZE_CURSOR;
                } else if (x >= width - RESIZE_WIDTH) { // 右上角
                    isTopRight = true;
                    cursorType = Cursor.NE_RESIZE_CURSOR;
                } else { // 最上面
                    isTop = true;
                    cursorType = Cursor.N_RESIZE_CURSOR;
                }
            } else if (y >= height - RESIZE_WIDTH) {
                if (x <= RESIZE_WIDTH) { // 左下角
                    isBottomLeft = true;
                    cursorType = Cursor.SW_RESIZE_CURSOR;
                } else if (x >= width - RESIZE_WIDTH) { // 右下角
                    isBottomRight = true;
                    cursorType = Cursor.SE_RESIZE_CURSOR;
                } else { // 最下面
                    isBottom = true;
                    cursorType = Cursor.S_RESIZE_CURSOR;
                }
            } else if (x <= RESIZE_WIDTH) {
                isLeft = true; // 左边
                cursorType = Cursor.W_RESIZE_CURSOR;
            } else if (x >= width - RESIZE_WIDTH) { // 右边
                isRight = true;
                cursorType = Cursor.E_RESIZE_CURSOR;
            }
            c.setCursor(new Cursor(cursorType));
        }

        /**
         * Event coordinates are relative to the frame, so on a left-side drag x is how far the
         * pointer has moved past the left edge. Example: a frame at X=100 that is 1300 wide,
         * dragged left to x=-20, becomes X=80 and 1320 wide, while the right edge stays put.
         */
        public void mouseDragged(MouseEvent event) {
            int x = event.getX();
            int y = event.getY();
            int width = c.getWidth();
            int height = c.getHeight();
            int nextX = c.getX();
            int nextY = c.getY();
            int nextWidth = width;
            int nextHeight = height;

            // 鼠标拖动的处理
            if (isTopLeft || isLeft || isBottomLeft) {
                nextX = nextX + x;
                nextWidth = nextWidth - x;
            }

            if (isTopLeft || isTop || isTopRight) {
                nextY = nextY + y;
                nextHeight = nextHeight - y;
            }

            // On the right and bottom sides the pointer position itself is the new width or
            // height.
            if (isTopRight || isRight || isBottomRight) {
                nextWidth = x;
            }

            if (isBottomLeft || isBottom || isBottomRight) {
                nextHeight = y;
            }

            // Clamping keeps the opposite edge fixed. Example: 1100 wide with a left drag to x=100
            // gives 1000, which is raised to 1024, and nextX becomes X+1100-1024 = X+76.
            if (nextWidth <= MIN_WIDTH) {
            	nextWidth = MIN_WIDTH;
                if (isTopLeft || isLeft || isBottomLeft) {
                    nextX = c.getX() + width - MIN_WIDTH;
                }
            }

            if (nextHeight <= MIN_HEIGHT) {
            	nextHeight = MIN_HEIGHT;
                if (isTopLeft || isTop || isTopRight) {
                    nextY = c.getY() + height - MIN_HEIGHT;
                }
            }

            MainFrame.this.setBounds(nextX, nextY, nextWidth, nextHeight);
        }
    }

	/**
	 * Centers the dialog on the shared frame, so instance() must have run first.
	 */
	public static Point getCenterPoint(JDialog dialog) {
		return Utils.centerPoint(mainFrame, dialog);
	}
	
	/**
	 * Called from open() before the window is shown. It refreshes stored state for the signed-in
	 * user and site.
	 */
	private void loginAfter() {
		//消息收取
		MessageDialog.initialization();
		
		//查询系统参数
		StoreSettingDto storeSetting=Session.getStoreSetting();
		
		//重新生成订单号
		if(!DateUtils.nowDate().equals(storeSetting.getUserLastLoginDate())) {
			Session.setChangeSurplus(true);
			//修改上次登录日期
			StoreSettingEntity updateSetting = new StoreSettingEntity();
			updateSetting.setUserLastLoginDate(DateUtils.nowDate());
			GetSqlite.getStoreSettingService().updateBySelective(updateSetting );
			TodayAutoValue.generateOrderCode(1);
			TodayAutoValue.generateAutoNumber();
		}
		
		//设置全局未捕获异常处理
		if(Utils.ZERO.equals(Session.getStoreSetting().getExceptionNotict())) {
			Thread.setDefaultUncaughtExceptionHandler(ExceptionDialog.instance());
		}
		
		//修改当前组织最后登录人和最后登录时间
		BusinessSiteEntity updateSite = new BusinessSiteEntity();
		updateSite.setSiteId(Session.getSiteId());
		updateSite.setLastLoginTime(new Date());
		updateSite.setLastLoginEmployeeId(Session.getUserId());
		GetSqlite.getBusinessSiteService().updateByPrimaryKeySelective(updateSite );
		
		//显示状态栏登陆用户
		MainNavigationBarPanel.instance().updateLoginUser();
		
		//检查配置文件
		String shopName=ConfigProperties.getProperty("shop");
		//判断门店是否存在
		if(Utils.isEmpty(shopName)) {
			ConfigProperties.setProperty("shop", Session.getShopInfo().getShopCode()+"-"+Session.getShopInfo().getShopName());
		}
		
	}
	
}
