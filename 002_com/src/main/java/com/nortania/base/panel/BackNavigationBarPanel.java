/*
 * Draws a white top bar with a back button and an optional title on the left and an optional extra
 * component on the right. Clicking back hands the stored component name to MainPanel.changePanel,
 * which switches panels by name. The static load overloads fill in an empty title and no extra
 * component as defaults.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * 返回栏面板，在具体二级、三级菜单面板顶部显示返回按钮（点击返回上一级面板）与标题，
 * 标题为空时不显示。
 */
public class BackNavigationBarPanel extends JPanel {

	private static final long serialVersionUID = -4057717107111592693L;

	/** 返回目标面板组件名（交给 MainPanel.changePanel 切换）。 */
	protected String componentName;

	/** 标题（空白时不显示标题标签）。 */
	protected String title;

	/** 放在返回栏右侧的额外操作组件（可为 null）。 */
	protected JComponent operateComponent;

	protected JLabel lblTitle;

	protected JButton btnBack;

	/**
	 * Fields are assigned before initComponents because it reads title, operateComponent and, at
	 * click time, componentName.
	 */
	public BackNavigationBarPanel(String componentName, String title, JComponent operateComponent) {
		this.setBorder(App.Swing.BOMMON_BORDER);
		this.setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());
		this.componentName = componentName;
		this.title = title;
		this.operateComponent = operateComponent;
		initComponents();
	}

	/**
	 * westPanel is non-opaque so the bar's white background shows behind the button and title.
	 */
	public void initComponents() {
		JPanel westPanel = new JPanel();
		westPanel.setOpaque(false);
		btnBack = new JButton();
		btnBack.setText(I18n.t("返回"));
		btnBack.setIcon(Utils.getImageIcon("/images/".concat("back.png")));
		btnBack.setIconTextGap(5);
		btnBack.setForeground(App.Swing.COMMON_ORANGE);
		btnBack.setFocusable(false);
		btnBack.setBorderPainted(false);
		btnBack.setBackground(Color.white);
		btnBack.setPreferredSize(new Dimension(100, 40));
		btnBack.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(15f));
		btnBack.addActionListener(e -> MainPanel.changePanel(componentName));
		// Hovering turns the button grey-blue and leaving restores white, matching its initial
		// background.
		btnBack.addMouseListener(new HoverMouseListener() {
			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setBackground(Utils.RGB(123, 141, 155));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(Color.WHITE);
			}
		});
		lblTitle = new JLabel();
		lblTitle.setFont(FontConfig.roundFont_16);
		lblTitle.setPreferredSize(new Dimension(200, 30));
		// A one-pixel left line divides the title from the button, followed by 25 pixels of
		// padding before the text.
		Border lblBorder = new CompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, App.Swing.BORDER_COLOR), new EmptyBorder(0, 25, 0, 0));
		lblTitle.setBorder(lblBorder);
		// With an empty title the label is still added, so its 200-pixel width and divider still
		// take space.
		if (Utils.isNotEmpty(title)) {
			lblTitle.setText(title);
		}
		westPanel.add(btnBack);
		westPanel.add(lblTitle);
		this.add(westPanel, BorderLayout.WEST);
		// The extra component is made non-opaque so the white bar shows through it.
		if (operateComponent != null) {
			operateComponent.setOpaque(false);
			this.add(operateComponent, BorderLayout.EAST);
		}
	}

	/** 更新标题（子面板标题动态变化时使用）。 */
	public void setTitle(String title) {
		// Unlike construction, there is no emptiness check here; the text is set as given.
		lblTitle.setText(title);
	}

	/**
	 * Empty title and no extra component.
	 */
	public static BackNavigationBarPanel load(String componentName) {
		return load(componentName, "");
	}

	public static BackNavigationBarPanel load(String componentName, String title) {
		return load(componentName, title, null);
	}

	public static BackNavigationBarPanel load(String componentName, String title, JComponent operateComponent) {
		return new BackNavigationBarPanel(componentName, title, operateComponent);
	}

}
