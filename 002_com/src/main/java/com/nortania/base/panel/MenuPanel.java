/*
 * Builds the fixed-width left navigation column: a logo that opens the back-office web login in
 * the default browser, a grid with one button per enabled menu, and a round avatar button that
 * opens the user dialog. Clicking a menu button asks MainPanel to switch panels. The one shared
 * ButtonActionListener remembers the single highlighted button, and the hover listener, applyTheme
 * and changePanel all read that state. The panel is built through instance(), and the button grid
 * sits in a static field so changePanel can find buttons by their component name.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.UserOperateDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.ui.IThemeAware;
import com.nortania.acumen.ui.ThemeManager;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.BadgeButton;
import com.nortania.swing.JButton;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

public class MenuPanel extends JPanel implements IThemeAware{
	
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 8680539711810010914L;
	
	/**
	 * Shared instance created lazily by instance(); each construction also registers itself with
	 * ThemeManager.
	 */
	private static MenuPanel menuPanel;
	
	/**
	 * Holds the menu buttons in insertion order; changePanel and applyTheme walk its children, and
	 * each initComponents call replaces it.
	 */
	private static JPanel contentPanel;
	
	/**
	 * Set only when caterer mode is on, Config.isWuxi is true and the caterer menu is enabled;
	 * otherwise it stays null and setBadgeCount does nothing.
	 */
	private BadgeButton btnCatererCenter;//助餐中心按钮
	
	/**
	 * Kept so applyTheme can recolor the avatar button's background.
	 */
	private JButton userHead;//用户头像
	
	public MenuPanel() {
		
		//背景
		setBackground(App.Swing.MENU_BACKGROUND_COLOR);
		//布局控制器
		setLayout(new BorderLayout());
		//左侧菜单宽度
		setPreferredSize(new Dimension(65, 800));
		//初始化组件
		initComponents();
		//注册到主题
		ThemeManager.registerThemeAware(this);
		
	}
	
	/**
	 * 初始化组件
	 * */
	public void initComponents(){
		
		//logo图标
		JLabel logo = new JLabel();
		ImageIcon icoImage = FileUtils.getIcoImage("logo.png");
		logo.setIcon(icoImage);
		// A 65x65 square matches the 65-pixel column width set in the constructor.
		logo.setPreferredSize(new Dimension(65, 65));
		logo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		logo.setVerticalAlignment(JLabel.CENTER);
		logo.setHorizontalAlignment(JLabel.CENTER);
		logo.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// 获取当前登录用户信息
				UserEntity userInfo = Session.getUserInfo();
				Integer identity = userInfo.getIdentity();
				// 店长及以上身份可进入后台
				if(identity <= 2) {
					// 组装登陆token
					String token = Common.createLoginToken(userInfo);
					// 从配置文件读取域名
					String domainNameUrl = ConfigProperties.getProperty(ConfigProperties.DOMAIN_NAME_URL, App.Server.SERVER_URL);
					// 拼接域名
					String url = domainNameUrl.replaceFirst("henting", "ypos");
					// 校验是否为助餐模式(若为助餐模式，请求地址改为助餐后台地址)
					if (ConfigProperties.checkCatererModel()) {
						// In caterer mode the configured domain is discarded and this fixed base
						// address is used instead.
						url = "https://www.caterer-portal.example/";
					}
					
					// 拼接跳转地址
					boolean result = Common.browse(url.concat("supermarket/client-api/login").concat("/" + token));
					if(!result) {
						MessageDialog.show(I18n.t("系统未设置默认浏览器"));
					} 
				} else {
					MessageDialog.show(I18n.t("员工身份不能进入后台"));
				}
			}
		});
		
		//左侧菜单字体
		Font btnFont = FontConfig.yaheiBoldFont_16;
		//已启用菜单
		List<String> enableMenus = ConfigProperties.getEnableMenus();
		//未启用菜单
		List<String> disableMenus = ConfigProperties.getDisableMenus();
		//是否添加设置按钮？
		if(!enableMenus.contains("SettingPanel")) {
			// SettingPanel is appended whenever absent, so enableMenus is never empty and
			// enableMenus.get(0) below cannot fail for an empty list.
			enableMenus.add("SettingPanel");
		}
		//是否库存
		if(!enableMenus.contains("StockPanel") && !disableMenus.contains("StockPanel")) {
			//是否添加按钮
			enableMenus.add("StockPanel");
		}
		//是否预订
		if(!enableMenus.contains(TableReservationPanel.COMPONENT_NAME) && !disableMenus.contains(TableReservationPanel.COMPONENT_NAME)) {
			//是否添加按钮
			enableMenus.add(TableReservationPanel.COMPONENT_NAME);
		}
		
		// Deferred to the event queue, so the snack panel singleton is created after this
		// construction finishes.
		SwingUtilities.invokeLater(() -> {
			//初始化快餐面板
			SnackTablePanel.instance();
		});
		//是否为助餐模式
		boolean checkCatererModel = ConfigProperties.checkCatererModel();
		//按钮区域
		contentPanel = new JPanel(new GridLayout(enableMenus.size() < 8 ? 8 : enableMenus.size(), 1));
		// The grid has max(8, menu count) rows: 5 menus give 8 equal rows with empty slots at the
		// bottom, and 11 menus give 11 rows. The count includes a caterer menu that may be skipped
		// below. The grid is transparent so the menu background shows through.
		contentPanel.setOpaque(false);
		//遍历设置按钮
		for(String menuName : enableMenus) {
			// The label comes from Common.MENU_MAP keyed by panel name, and setName stores that
			// name so changePanel and MainPanel can match on it.
			String text = Common.MENU_MAP.get(menuName);
			//是否为助餐模式并且无锡地区
			if(checkCatererModel && Config.isWuxi && menuName.equals(MemberCatererPanel.COMPONENT_NAME)) {
				// A BadgeButton is used so a pending-order count can be drawn on the caterer
				// button; otherwise it is styled and wired like the ordinary buttons.
				btnCatererCenter = new BadgeButton(text);
				btnCatererCenter.setName(menuName);
				btnCatererCenter.setFocusPainted(false);
				btnCatererCenter.setBorder(new MatteBorder(0, 0, 0, 0, Color.WHITE));
				btnCatererCenter.setFont(btnFont);
				btnCatererCenter.setPreferredSize(new Dimension(65, 65));
				btnCatererCenter.setHorizontalTextPosition(JButton.CENTER);
				btnCatererCenter.setVerticalTextPosition(JButton.BOTTOM);
				btnCatererCenter.setIcon(Utils.getImageIcon("/images/menu_panel_button_logo_/".concat(menuImageIcon.get(menuName))));
				btnCatererCenter.addMouseListener(menuMouse);
				btnCatererCenter.addActionListener(btnAction);
				//设置选中按钮和基本按钮样式
				btnAction.firstSelectedAndOtherBasic(btnCatererCenter);
				//设置待助餐订单数量
				try {
					//查询预约单订单数量
					Integer reservationOrderCount = GetSqlite.getCatererReservationOrderService().selectStatusCount();
					//查询送件单订单数量
					Integer deliveryOrderCount = GetSqlite.getCatererDeliveryOrderExportService().selectStatusCount();
					// The badge shows the sum of both status counts, e.g. 3 reservations and 2
					// deliveries give 5; if either query throws, the badge keeps its initial
					// value.
					btnCatererCenter.setBadgeCount(reservationOrderCount + deliveryOrderCount);
				} catch (Exception e1) {}
				contentPanel.add(btnCatererCenter);
				// Skips the generic path so the caterer menu is not added a second time.
				continue;
			}
			JButton button = new JButton();
			button.setText(text);
			button.setName(menuName);
			//如果不是助餐模式不添加助餐
			if(!checkCatererModel && MemberCatererPanel.COMPONENT_NAME.equals(menuName)) {
				// In non-caterer mode the caterer menu gets no button, although its name was
				// already counted toward the grid rows.
				continue;
			}
			button.setFocusPainted(false);
			button.setBorder(new MatteBorder(0, 0, 0, 0, Color.WHITE));
			button.setFont(btnFont);
			button.setPreferredSize(new Dimension(65, 65));
			button.setHorizontalTextPosition(JButton.CENTER);
			button.setVerticalTextPosition(JButton.BOTTOM);
			// menuImageIcon needs an entry for every enabled menu name: a missing key yields null,
			// and String.concat(null) throws NullPointerException.
			button.setIcon(Utils.getImageIcon("/images/menu_panel_button_logo_/".concat(menuImageIcon.get(button.getName()))));
			// The same two listener instances serve every button, so all buttons share one
			// selection state.
			button.addMouseListener(menuMouse);
			button.addActionListener(btnAction);
			//设置选中按钮和基本按钮样式
			btnAction.firstSelectedAndOtherBasic(button);
			contentPanel.add(button);
		}
		//切换启用的第一个菜单面板
		SwingUtilities.invokeLater(() -> {
			// Switches MainPanel directly rather than by a click; the matching highlight was
			// already applied by firstSelectedAndOtherBasic in the loop.
			MainPanel.changePanel(enableMenus.get(0));
		});
		
		//用户头像
		int size = 40;
		//图像缓冲
		BufferedImage buffer = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		//绘图
        Graphics2D g2d = buffer.createGraphics();
        //设置绘图样式
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        // Antialiasing, dithering and color-quality hints smooth the circular edge of the avatar.
        g2d.setRenderingHints(rh);
        //选中圆形做背景
        Shape circle = new Ellipse2D.Float(0, 0, size - 1, size - 1);
        //保存剪切区域
        Shape clip = g2d.getClip();
        //重新剪切形状
        g2d.setClip(circle);
        AffineTransform at = g2d.getTransform();
        //画图标
        ImageIcon imageIcon = new ImageIcon(getClass().getResource("/images/memberHead.png"));
        // The image is scaled to 40x40 and clipped to the circle, so only its round part is drawn.
        g2d.drawImage(imageIcon.getImage(), 0, 0, size, size, null);
        //恢复图像形状
        g2d.setColor(App.Swing.BORDER_COLOR);
        g2d.setTransform(at);
        g2d.setClip(clip);
        // The clip is cleared before the outline is drawn, so the 1-pixel stroke is not cut by the
        // circle; the ellipse spans 0 to 39 inside the 40-pixel buffer, so the stroke stays within
        // the image.
        g2d.setClip(null);
        //绘制半径，控制边框粗细
        g2d.setStroke(new BasicStroke(1.0f));
        g2d.draw(circle);
        //绘制完毕，删除资源
        g2d.dispose();
        //头像图标
        ImageIcon icon = new ImageIcon(buffer.getScaledInstance(size, size, BufferedImage.SCALE_DEFAULT));
		// The local variable is captured by the listener below, and the field copy is used by
		// applyTheme.
		JButton userHead = new JButton();
		this.userHead = userHead;
		userHead.setIcon(icon);
		userHead.setPreferredSize(new Dimension(60, 60));
		userHead.setBackground(getBackground());
		userHead.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Opens the user operation dialog anchored at the avatar button.
				UserOperateDialog.loadDialog(userHead, 4);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// The flag is true while the pointer is over the avatar and false after it leaves;
				// UserOperateDialog reads it.
				UserOperateDialog.isInclude = true;
			}

			@Override
			public void mouseExited(MouseEvent e) {
				UserOperateDialog.isInclude = false;
			}
		});
		
		// Logo at the top, the button grid filling the middle, the avatar at the bottom.
		add(logo, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		add(userHead, BorderLayout.SOUTH);
		
	}
	
	/**
	 * 切换面板
	 * 
	 * @param name
	 * */
	public synchronized void changePanel(String name) {
		//查找面板
		Optional<Component> findComponent = Stream.of(contentPanel.getComponents()).filter(c -> {
			// Matches on the name given by setName in initComponents; only the first match is
			// used.
			return name.equals(c.getName());
		}).findFirst();
		//模拟点击按钮
		if (findComponent.isPresent() && !btnAction.isSelected((JButton) findComponent.get())) {
			JButton button = (JButton) findComponent.get();
			button.doClick();
			return;
		}
	}
	
	/**
	 * 设置待助餐订单数量
	 * @param count
	 */
	public void setBadgeCount(int count){
		if(btnCatererCenter!=null){
			btnCatererCenter.setBadgeCount(count);
		}
	}
	
	@Override
	public void applyTheme() {
		// Colors are read from App.Swing on each call, so every call picks up the current theme
		// values.
		Color bg = App.Swing.MENU_BACKGROUND_COLOR;
		Color fg = App.Swing.MENU_FONT_BACKGROUND_COLOR;
		setBackground(bg);
		if (contentPanel != null) {
			contentPanel.setBackground(bg);
			for (Component c : contentPanel.getComponents()) {
				if (c instanceof JButton) {
					JButton button = (JButton) c;
					// The selected button stays orange on white under every theme, and the others
					// take the new background and font colors.
					if (btnAction.isSelected(button)) {
						button.setBackground(App.Swing.COMMON_ORANGE);
						button.setForeground(Color.WHITE);
					} else {
						button.setBackground(bg);
						button.setForeground(fg);
					}
				}
			}
		}
		if (userHead != null) {
			userHead.setBackground(bg);
		}
		repaint();
	}

	/**
	 * 单例获取面板
	 * */
	public static MenuPanel instance() {
		// Created on the first call; later calls return the same panel.
		if(menuPanel == null) {
			menuPanel = new MenuPanel();
		}
		return menuPanel;
	}
	
	MouseListener menuMouse = new MenuListener();
	ButtonActionListener btnAction = new ButtonActionListener();
	
	/**
	 * 鼠标事件
	 * */
	class MenuListener extends HoverMouseListener {
		@Override
		public void mouseEntered(MouseEvent e) {
			// The cast holds because this listener is attached only to menu buttons.
			JButton button = (JButton) e.getSource();
			button.setBackground(App.Swing.MENU_ENTER_BACKGROUND_COLOR);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			JButton button = (JButton) e.getSource();
			// Restores the selection color for the highlighted button and the menu background for
			// the others, undoing the hover color.
			button.setBackground(btnAction.isSelected(button) ? App.Swing.COMMON_ORANGE : App.Swing.MENU_BACKGROUND_COLOR);
		}
	}

	/**
	 * 动作事件
	 * */
	class ButtonActionListener implements ActionListener {
		/**
		 * The single highlighted button, or null before the first selection; hover, theme and
		 * changePanel all compare against it.
		 */
		private JButton selected;

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			// The previous button loses its highlight only when MainPanel accepts the switch. The
			// clicked button is styled as selected only then as well.
			if (MainPanel.changePanel(button.getName())) {
				if (selected != null) {
					basicStyle(selected);
				}
				selectedStyle(button);
			}
		}

		/**
		 * 基本风格样式
		 * 
		 * @param button
		 */
		public void basicStyle(JButton button) {
			button.setBackground(App.Swing.MENU_BACKGROUND_COLOR);
			button.setForeground(App.Swing.MENU_FONT_BACKGROUND_COLOR);
		}

		/**
		 * 选中样式
		 * 
		 * @param button
		 */
		public void selectedStyle(JButton button) {
			button.setBackground(App.Swing.COMMON_ORANGE);
			button.setForeground(Color.WHITE);
			// Only records the new button; the previous one keeps its colors unless the caller
			// resets it with basicStyle, as actionPerformed does.
			selected = button;
		}

		/**
		 * 判断是否选中
		 * */
		public boolean isSelected(JButton button) {
			// Compares by identity, and null is never reported as selected.
			return button != null && selected == button;
		}

		/**
		 * 第一次选中然后全部变化基本样式
		 * 
		 * @param button 按钮
		 * */
		public void firstSelectedAndOtherBasic(JButton button) {
			// The first button passed while nothing is selected becomes highlighted, and every
			// later one gets the basic style, so the first button added in initComponents starts
			// selected.
			if(selected == null) {
				//第一次样式
				selectedStyle(button);
			}else {
				//默认样式
				basicStyle(button);
			}
		}

	}
	
	/**
	 * 面板映射名称
	 * */
	static Map<String, String> menuIcon = new HashMap<>();
	/**
	 * 面板映射图标名称
	 * */
	static Map<String, String> menuImageIcon = new HashMap<>();
	static {
		// Maps panel names to display labels; most labels pass through I18n.
		menuIcon.put("TableInfoPanel", I18n.t("堂食"));
		menuIcon.put("SnackTablePanel", I18n.t("快餐"));
		menuIcon.put("TakeawayOrderPanel", I18n.t("外卖"));
		menuIcon.put(FixedAmountSettlementPanel.COMPONENT_NAME, I18n.t("支付"));
		menuIcon.put("CallNumberPanel", I18n.t("叫号"));
		menuIcon.put("ReportFormPanel", "清单");
		menuIcon.put(TableReservationPanel.COMPONENT_NAME, I18n.t("预定"));
		menuIcon.put("MemberPanel", I18n.t("会员"));
		menuIcon.put(MemberCatererPanel.COMPONENT_NAME, I18n.t("助餐"));
		menuIcon.put("SettingPanel", I18n.t("设置"));
		menuIcon.put("StockPanel", I18n.t("库存"));
		// Icon file names are resolved under /images/menu_panel_button_logo_/ in initComponents;
		// ArchivePanel has an icon here but no label entry.
		menuImageIcon.put("TableInfoPanel", "canteen.png");
		menuImageIcon.put("SnackTablePanel", "fast-food.png");
		menuImageIcon.put("TakeawayOrderPanel", "take-out.png");
		menuImageIcon.put(FixedAmountSettlementPanel.COMPONENT_NAME, "payment.png");
		menuImageIcon.put("CallNumberPanel", "callNumber.png");
		menuImageIcon.put("ReportFormPanel", "report.png");
		menuImageIcon.put(TableReservationPanel.COMPONENT_NAME, "reserve.png");
		menuImageIcon.put("MemberPanel", "member.png");
		menuImageIcon.put(MemberCatererPanel.COMPONENT_NAME, "caterer.png");
		menuImageIcon.put("SettingPanel", "setting.png");
		menuImageIcon.put("StockPanel", "stock.png");
		menuImageIcon.put("ArchivePanel", "archive.png");
	}

}
