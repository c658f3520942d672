/*
 * Builds the narrow left-hand menu column: a logo on top that opens a browser login page for some
 * users, a grid with one button per enabled menu panel, and a round avatar button at the bottom
 * that opens a user dialog. Menu buttons are named after panel names, and clicking one asks
 * MainPanel.changePanel to switch. ButtonActionListener holds the one selected button and restyles
 * buttons only when that switch succeeds, while MenuListener reads the same selection to choose
 * hover colours. The static contentPanel is replaced by each construction, so changePanel always
 * searches the buttons of the MenuPanel built last.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.UserOperateDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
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
import java.awt.Image;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
 * 
 * 左侧菜单面板
 * 
 *
 */
public class MenuPanel extends JPanel {

	private static final long serialVersionUID = 8680539711810010914L;

	private static MenuPanel menuPanel;

	private static JPanel contentPanel;

	/**
	 * Maps a panel name to its short Chinese label; the keys are the same panel names used as
	 * button names.
	 */
	static Map<String, String> menuIcon = new HashMap<String, String>();
	static {
		menuIcon.put("TableInfoPanel", "堂食");
		menuIcon.put("SnackTablePanel", "快餐");
		menuIcon.put("TakeawayOrderPanel", "外卖");
		menuIcon.put("ReportFormPanel", "清单");
		menuIcon.put(TableReservationPanel.COMPONENT_NAME, "预定");
		menuIcon.put("MemberPanel", "会员");
		menuIcon.put("SettingPanel", "设置");
		menuIcon.put("StockPanel", "库存");
	}
	
	
	/**
	 * Maps a panel name to its icon file under /images/menu_panel_button_logo_/, looked up by
	 * button name when each menu button is built.
	 */
	static Map<String, String> menuImageIcon = new HashMap<String, String>();
	static {
		menuImageIcon.put("TableInfoPanel", "canteen.png");
		menuImageIcon.put("SnackTablePanel", "fast-food.png");
		menuImageIcon.put("TakeawayOrderPanel", "take-out.png");
		menuImageIcon.put("ReportFormPanel", "report.png");
		menuImageIcon.put(TableReservationPanel.COMPONENT_NAME, "reserve.png");
		menuImageIcon.put("MemberPanel", "member.png");
		menuImageIcon.put("SettingPanel", "setting.png");
		menuImageIcon.put("StockPanel", "stock.png");
	}

	public MenuPanel() {
		this.setBackground(App.Swing.MENU_BACKGROUND_COLOR);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(65, 600));
		initComponents();
	}

	public void initComponents() {
		JLabel logo = new JLabel();
		ImageIcon icoImage = FileUtils.getIcoImage("logo.png");
		logo.setIcon(icoImage);
		logo.setPreferredSize(new Dimension(65, 65));
		logo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		logo.setVerticalAlignment(SwingConstants.CENTER);
		logo.setHorizontalAlignment(SwingConstants.CENTER);
		logo.addMouseListener(new PressedMouseListener() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				
				UserEntity userInfo = Session.getUserInfo();
				Integer identity = userInfo.getIdentity();
				// Only identity values of 2 or lower may open the web back office; every other
				// identity gets a message instead.
				if(identity <= 2) {  
					String token = Common.createLoginToken(userInfo);
					String domainNameUrl = ConfigProperties.getProperty(ConfigPropertiesType.DOMAIN_NAME_URL.toString(), App.Server.DOMAIN_NAME_URL);
					// Only the first occurrence of the fixed substring is replaced in the
					// configured base URL before the login path and token are appended.
					String url = domainNameUrl.replaceFirst("henting", "ypos");
					boolean result = Common.browse(url.concat("supermarket/client-api/login").concat("/"+token));
					if(!result) {
						MessageDialog.show("系统未设置默认浏览器");
					}
				} else {
					MessageDialog.show("员工身份不能进入后台");
				}
				
			}
			
		});

		Font btnFont = FontConfig.yaheiBoldFont_16;
		// Nine equal rows, so each enabled menu takes one row and any unused rows stay empty at
		// the bottom.
		contentPanel = new JPanel(new GridLayout(9, 1));
		contentPanel.setOpaque(false);
		List<String> enableMenus = ConfigProperties.getEnableMenus();
		List<String> disableMenus = ConfigProperties.getDisableMenus();
		// The settings panel is always added, so the list is never empty and the get(0) call
		// further down has an element.
		if(!enableMenus.contains("SettingPanel")) {
			enableMenus.add("SettingPanel");
		}
		// Stock and reservation menus are added by default unless the disabled list names them.
		// Additions go to the end in this order, so for a configured list [TableInfoPanel] the
		// result is TableInfoPanel, SettingPanel, StockPanel, then reservation.
		if(!enableMenus.contains("StockPanel") && !disableMenus.contains("StockPanel")) {
			enableMenus.add("StockPanel");
		}
		if(!enableMenus.contains(TableReservationPanel.COMPONENT_NAME) && !disableMenus.contains(TableReservationPanel.COMPONENT_NAME)) {
			enableMenus.add(TableReservationPanel.COMPONENT_NAME);
		}
		for (String menuName : enableMenus) {
			JButton button = new JButton();
			button.setText(Common.MENU_MAP.get(menuName));
			button.setName(menuName);
			button.setFocusPainted(false);
			button.setBorder(new MatteBorder(0, 0, 0, 0, Color.WHITE));
			button.setFont(btnFont);
			button.setPreferredSize(new Dimension(65, 80));
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setIcon(Utils.getImageIcon("/images/menu_panel_button_logo_/".concat(menuImageIcon.get(button.getName()))));
			button.addMouseListener(menuMouse);
			button.addActionListener(btnAction);
			// Only the first button built gets the selected style, because selected is still null
			// then; each later one gets the basic style.
			btnAction.firstSelectedAndOtherBasic(button);
			contentPanel.add(button);
		}
		// Deferred to the event queue so MainPanel shows the first enabled menu, the one already
		// styled as selected, after this panel has been built.
		SwingUtilities.invokeLater(() -> MainPanel.changePanel(enableMenus.get(0)));
		
		// 圆形头像图片制作
		int size = 40;
		
		BufferedImage buffer = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = buffer.createGraphics();
		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHints(rh);
		// The diameter is size - 1, so for size 40 the circle spans 0 to 39 and its 1-pixel
		// outline stays inside the 40x40 image.
		Shape circle = new Ellipse2D.Float(0, 0, size - 1, size - 1);
		Shape clip = g2d.getClip();
		// Clipping to the circle makes drawImage paint only the round part of the avatar, leaving
		// the corners transparent in the ARGB buffer.
		g2d.setClip(circle);
		AffineTransform at = g2d.getTransform();
		ImageIcon imageIcon = new ImageIcon(getClass().getResource("/images/memberHead.png"));
		g2d.drawImage(imageIcon.getImage(), 0, 0, size, size, null);
		g2d.setColor(App.Swing.BORDER_COLOR);
		g2d.setTransform(at);
		g2d.setClip(clip);
		// The clip is cleared before the outline is drawn so the stroke is not cut by the circle
		// clip. The colour set above is the one used for this outline.
		g2d.setClip(null);
		g2d.setStroke(new BasicStroke(1.0f));
		g2d.draw(circle);
		g2d.dispose();
		ImageIcon icon = new ImageIcon(buffer.getScaledInstance(size, size, Image.SCALE_DEFAULT));
		
		JButton userHead = new JButton();
		userHead.setIcon(icon);
		userHead.setPreferredSize(new Dimension(60, 60));
		userHead.setBackground(this.getBackground());
		userHead.addMouseListener(new PressedMouseListener() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				
				UserOperateDialog.loadDialog(userHead, 4);
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				// Records whether the pointer is over the avatar button, as a static flag on
				// UserOperateDialog.
				UserOperateDialog.isInclude = true;
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				UserOperateDialog.isInclude = false;
			}
			
		});

		this.add(logo, BorderLayout.NORTH);
		this.add(contentPanel, BorderLayout.CENTER);
		this.add(userHead, BorderLayout.SOUTH);

	}

	/**
	 * Looks up the menu button whose name equals the panel name and clicks it only if it is not
	 * already selected. The click runs the button's action, so the switch and the restyling follow
	 * the same path as a user click. An unknown name does nothing.
	 */
	public synchronized void changePanel(String name) {
		Optional<Component> findComponent = Stream.of(contentPanel.getComponents()).filter((c) -> {
			return name.equals(c.getName());
		}).findFirst();
		if (findComponent.isPresent()) {
			if (!btnAction.isSelected((JButton) findComponent.get())) {
				JButton button = (JButton) findComponent.get();
				button.doClick();
			}
		}
	}
	
	/**
	 * Creates the panel on first call and returns that same object on each later call.
	 */
	public static MenuPanel instance() {
		if (menuPanel == null) {
			menuPanel = new MenuPanel();
		}
		return menuPanel;
	}

	MouseListener menuMouse = new MenuListener();

	class MenuListener extends HoverMouseListener {

		@Override
		public void mouseEntered(MouseEvent e) {
			JButton button = (JButton) e.getSource();
			button.setBackground(App.Swing.MENU_ENTER_BACKGROUND_COLOR);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			JButton button = (JButton) e.getSource();
			// On exit the selected button goes back to orange and any other button goes back to
			// the plain menu colour, undoing the hover colour.
			button.setBackground(
					btnAction.isSelected(button) ? App.Swing.COMMON_ORANGE : App.Swing.MENU_BACKGROUND_COLOR);
		}
	}

	ButtonActionListener btnAction = new ButtonActionListener();

	class ButtonActionListener implements ActionListener {

		/**
		 * The one button currently shown as selected, or null before the first button is built.
		 */
		private JButton selected;

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			
			// The previous button is reset only when MainPanel accepts the switch. The clicked
			// button takes the selected style only then as well.
			if (MainPanel.changePanel(button.getName())) {
				if (selected != null) {
					basicStyle(selected);
				}
				selectedStyle(button);
			}
			
			

		}

		public void basicStyle(JButton button) {
			button.setBackground(App.Swing.MENU_BACKGROUND_COLOR);
			button.setForeground(App.Swing.MENU_FONT_BACKGROUND_COLOR);
		}

		public void selectedStyle(JButton button) {
			button.setBackground(App.Swing.COMMON_ORANGE);
			button.setForeground(Color.WHITE);
			// Selecting also records the button, so isSelected and the next actionPerformed know
			// which button to reset.
			selected = button;
		}

		public boolean isSelected(JButton button) {
			if (button != null) {
				// Compares by identity, so only the same button object counts as selected.
				return selected == button;
			}
			return false;
		}

		public void firstSelectedAndOtherBasic(JButton button) {
			if (selected == null) {
				selectedStyle(button);
			} else {
				basicStyle(button);
			}
		}

	}

}
