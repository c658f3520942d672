/*
 * Draws a light grey title bar for a window, split into two equal halves. The left half holds a
 * logo and the title text; the right half holds a close button that disposes the window given to
 * the constructor. The constructor rejects a null window, substitutes a fallback for a null title,
 * then builds the children through init. load is a plain factory wrapping the constructor.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitlePanel extends JPanel {

	String title;
	/**
	 * The window the close button disposes. The constructor refuses null, so the button's listener
	 * always has a target.
	 */
	Window farme;

	/**
	 * @param title    标题文本
	 * @param farme   标题组件所在的窗体
	 */
	public TitlePanel(String title, Window farme) {
		super();
		// One row, two columns gives both halves equal width, whatever the length of the title.
		setLayout(new GridLayout(1, 2));
		setOpaque(true);
		setBackground(Utils.RGB(234));
		setBorder(App.Swing.BOMMON_BORDER);

		// A null title is replaced through Utils.ifNull with a fixed fallback caption.
		this.title = Utils.ifNull(title, "弹出框");

		if (farme == null)
			throw new NullPointerException("farme null");
		this.farme = farme;
		init();
	}

	/**
	 * The constructor calls this once. Adding leftPanel before rightPanel is what puts the title
	 * on the left and the close button on the right in the grid.
	 */
	public void init() {
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		leftPanel.setOpaque(false);

		// 创建一个标签，并将其置中对齐
        JLabel lblLogo = new JLabel();
		ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
		lblLogo.setIcon(icoImage);
		lblLogo.setPreferredSize(new Dimension(30, 30));
        // 图标在标签内居中
        lblLogo.setVerticalAlignment(JLabel.CENTER);
        lblLogo.setHorizontalAlignment(JLabel.CENTER);

		leftPanel.add(lblLogo);

		JLabel titleLbl = new JLabel(title);
		titleLbl.setFocusable(false);
		titleLbl.setForeground(Color.BLACK);
		titleLbl.setFont(FontConfig.roundFont_16);
		leftPanel.add(titleLbl);

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		rightPanel.setOpaque(false);
		JButton closeBtn = new JButton();
		// The close image is loaded from the classpath at /images/close.png. If that resource is
		// missing, getResource yields null and building the icon fails.
		closeBtn.setIcon(new ImageIcon(getClass().getResource("/images/close.png")));
        closeBtn.setToolTipText(I18n.t("关闭"));
		closeBtn.setBorderPainted(false);
		closeBtn.setBackground(getBackground());
		closeBtn.setFocusable(false);
		closeBtn.setForeground(Color.WHITE);
		closeBtn.setFont(FontConfig.roundFont_26);
		closeBtn.setPreferredSize(new Dimension(30, 30));

		// Disposing releases the whole window that owns this bar, not just the bar.
		closeBtn.addActionListener(e -> {
			farme.dispose();
		});
		closeBtn.addMouseListener(new HoverMouseListener() {

			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setBackground(Utils.RGB(245));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Restores the bar's own background, the same colour the button was given when
				// created, so the hover tint is fully undone.
				e.getComponent().setBackground(TitlePanel.this.getBackground());
			}
		});

		rightPanel.add(closeBtn);

		add(leftPanel);
		add(rightPanel);
	}

	public static TitlePanel load(String title, Window farme) {
		return new TitlePanel(title, farme);
	}
}
