/*
 * Builds the narrow left-hand navigation column, with a logo at the top, one button per menu name
 * from ConfigProperties.getEnableMenus in the middle, and a round user avatar button at the
 * bottom. A click on a menu button goes through ButtonActionListener. It asks
 * MainPanel.changePanel to switch pages and, only when that returns true, moves the orange
 * selected style to the clicked button. MenuListener adds a hover color and on exit falls back to
 * whichever style is current. The first enabled menu is styled as selected during construction,
 * and its page is opened afterwards on the event thread; setMenuVisible later hides buttons by
 * position and re-lays the grid.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.UserOperateDialog;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
 * 主菜单依赖于ConfigProperties配置文件才能加载
 */
public class MenuPanel extends JPanel {

	private static final long serialVersionUID = 8680539711810010914L;

	/**
	 * Shared panel handed out by instance(); it stays null until the first call.
	 */
	private static MenuPanel menuPanel;

	private JPanel contentPanel;

	/**
	 * Holds the menu buttons in the same order as the enabled menu list, so setMenuVisible can
	 * address them by index.
	 */
	private JButton[] buttons;

	/**
	 * Maps a menu name to the base of its icon file name; basicStyle appends ".png" to it and
	 * selectedStyle appends "_选中.png".
	 */
	static Map<String,String> menuIcon = new HashMap<>();

	static {
		menuIcon.put("MemberPanel","会员");
		menuIcon.put("SettingPanel","设置");
	}

	public MenuPanel() {
		this.setBackground(Utils.RGB(53, 65, 72));
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(65, 600));
		initComponents();
	}

	public void initComponents() {

		/** logo **/
		JLabel logo = new JLabel();
		ImageIcon icoImage = FileUtils.getIcoImage("logo.png");
		logo.setIcon(icoImage);
		logo.setPreferredSize(new Dimension(60, 60));
		logo.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 0));
		logo.setVerticalAlignment(SwingConstants.CENTER);
		logo.setHorizontalAlignment(SwingConstants.CENTER);
		// Pressing the logo opens a browser. A user whose identity is 2 or less gets the client
		// login address with a token built from their user record appended. A null or larger
		// identity opens only the server root.
		logo.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				Integer identity = Session.getUserInfo().getIdentity();
				String domainName = App.Server.SERVER_URL;
				if(identity!=null && identity<=2) {
					UserEntity user = GetSqlite.getUserService().getUserById2(Session.getUserId());
					String token = Common.createLoginToken(user);
					Common.browse(domainName.concat("supermarket/client-api/login").concat("/"+token));
				}else {
					Common.browse(domainName);
				}
			}
		});

		/** 菜单项 **/
		Font btnFont = new Font("Microsoft YaHei", 1, 16);
		// Nine fixed rows: with fewer buttons the remaining rows stay empty, and with more
		// GridLayout adds columns, e.g. 10 buttons give (10 + 8) / 9 = 2 columns.
		contentPanel = new JPanel(new GridLayout(9, 1));
		contentPanel.setOpaque(false);
		List<String> enableMenus = ConfigProperties.getEnableMenus();
		buttons = new JButton[enableMenus.size()];
		int i = 0;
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
			// menuMouse and btnAction are field initializers written further down, but Java runs
			// every field initializer before the constructor body, so both exist when the
			// constructor calls initComponents.
			button.addMouseListener(menuMouse);
			button.addActionListener(btnAction);
			buttons[i] = button;
			i++;
			// For the first button selected is still null, so it gets the selected style and
			// records itself; every later button in the loop then gets the basic style.
			btnAction.firstSelectedAndOtherBasic(button);
			contentPanel.add(button);
		}
		// 初始页面由配置的第一个菜单决定
		SwingUtilities.invokeLater(() -> MainPanel.changePanel(enableMenus.get(0)));

		// 用户头像
		int size = 40;
		// Draws the avatar into a 40 by 40 transparent image. The picture is clipped to a circle
		// of diameter 39, which fits inside the 40-pixel square. The clip is then removed and a
		// 1-pixel outline in BORDER_COLOR is stroked over the same circle.
		BufferedImage buffer = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = buffer.createGraphics();
		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHints(rh);
		// 椭圆形
		Ellipse2D circle = new Ellipse2D.Float(0, 0, (float) size - 1, (float) size - 1);
		Shape clip = g2d.getClip();
		// 设置剪贴区
		g2d.setClip(circle);
		AffineTransform at = g2d.getTransform();
		ImageIcon imageIcon = new ImageIcon(this.getClass().getResource("/images/memberHead.png"));
		g2d.drawImage(imageIcon.getImage(), 0, 0, size, size, null);
		g2d.setColor(App.Swing.BORDER_COLOR);
		g2d.setTransform(at);
		g2d.setClip(clip);
		g2d.setClip(null);
		g2d.setStroke(new BasicStroke(1f));
		g2d.draw(circle);
		g2d.dispose();

		ImageIcon icon = new ImageIcon(buffer.getScaledInstance(size, size, BufferedImage.SCALE_DEFAULT));
		JButton userHead = new JButton();
		userHead.setIcon(icon);
		userHead.setPreferredSize(new Dimension(60, 60));
		userHead.setBackground(getBackground());

		// Pressing the avatar opens the user dialog anchored to this button; entering and leaving
		// only set the static UserOperateDialog.isInclude, which is therefore true exactly while
		// the pointer is over the avatar.
		userHead.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				UserOperateDialog.loadDialog(userHead, 4);
			}

			@Override
			public void mouseEntered(MouseEvent me) {
				UserOperateDialog.isInclude = true;
			}

			@Override
			public void mouseExited(MouseEvent me) {
				UserOperateDialog.isInclude = false;
			}
		});

		// BorderLayout keeps the logo and avatar at their preferred 60-pixel heights and gives all
		// remaining height to the menu grid.
		this.add(logo, BorderLayout.NORTH);
		this.add(contentPanel, BorderLayout.CENTER);
		this.add(userHead, BorderLayout.SOUTH);
	}

	/**
	 * Creates the panel on the first call and returns that same panel on every later call.
	 */
	public static MenuPanel instance() {
		if (menuPanel == null) {
			menuPanel = new MenuPanel();
		}
		return menuPanel;
	}

	// 主菜单鼠标监听器
	MouseListener menuMouse = new MenuListener();
	// 主菜单动作监听器
	ButtonActionListener btnAction = new ButtonActionListener();

	// 主菜单按钮动作监听器
	class ButtonActionListener implements ActionListener {

		/**
		 * The one button currently showing the selected style, or null before any button has been
		 * styled.
		 */
		private JButton selected; // 已选中的按钮

		/**
		 * Styles change only when MainPanel.changePanel reports success, so a refused page switch
		 * leaves the previously selected button highlighted.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			// 变化页面
			if (MainPanel.changePanel(button.getName())) {
				if (selected != null) {
					// 将上一次选中的按钮恢复
					basicStyle(selected);
				}
				// 更改按钮样式
				selectedStyle(button);
			}
		}

		// 基本样式
		public void basicStyle(JButton button) {
			// Same color as the panel background, so an unselected button blends into the column.
			button.setBackground(Utils.RGB(53, 65, 72));
			button.setForeground(Utils.RGB(174, 177, 183));
			button.setIcon(Utils.getImageIcon("/images/menu_panel_button_logo_/"+menuIcon.get(button.getName())+".png"));
		}

		// 选中的样式
		public void selectedStyle(JButton button) {
			button.setBackground(App.Swing.COMMON_ORANGE);
			button.setIcon(Utils.getImageIcon("/images/menu_panel_button_logo_/"+menuIcon.get(button.getName())+"_选中.png"));
			button.setForeground(Color.WHITE);
			// Recorded so the next successful click can restore this button to basic style, and so
			// MenuListener knows which button keeps the orange background.
			selected = button;
		}

		// 是否已选中过
		public boolean isSelected(JButton button) {
			// Compares by reference; a null button never counts as selected.
			return button!=null && selected == button ? true : false;
		}

		// 第一个选中后其他恢复基本样式
		public void firstSelectedAndOtherBasic(JButton button) {
			if (selected == null)
				selectedStyle(button);
			else
				basicStyle(button);
		}
	}

	// 主菜单按钮鼠标监听器
	class MenuListener extends HoverMouseListener {

		/**
		 * The hover color is applied to any menu button, including the selected one.
		 */
		@Override
		public void mouseEntered(MouseEvent me) {
			JButton button = (JButton) me.getSource();
			button.setBackground(Utils.RGB(18, 41, 42));
		}

		@Override
		public void mouseExited(MouseEvent me) {
			JButton button = (JButton) me.getSource();
			// On exit the selected button gets its orange back and any other button returns to the
			// panel background.
			button.setBackground(btnAction.isSelected(button) ? App.Swing.COMMON_ORANGE : Utils.RGB(53, 65, 72));
		}
	}


	/**
	 * Each entry of visibles applies to the button at the same index in buttons, so the array must
	 * not be longer than buttons; a shorter array leaves later buttons' visibility unchanged.
	 */
	public void setMenuVisible(boolean[] visibles) {
		for(int i=0;i<visibles.length;i++) {
			buttons[i].setVisible(visibles[i]);
		}
		// Removing everything and re-adding only visible buttons in their original order closes
		// the gaps, e.g. buttons A, B, C with visibles {true, false, true} leave the grid holding
		// A then C in its top rows.
		contentPanel.removeAll();
		//重新排版
		for(JButton button:buttons) {
			if( button.isVisible() ) {
				contentPanel.add(button);
			}
		}
		// Refreshes the panel so the rebuilt grid is laid out and repainted.
		updateUI();
	}

}
