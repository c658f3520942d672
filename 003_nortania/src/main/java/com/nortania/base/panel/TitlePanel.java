/*
 * Builds the title bar for a pop-up window, with a logo and caption in the left half and a close
 * button in the right half. A click on that button disposes the window passed in. The static load
 * is a shorthand for the constructor.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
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
import javax.swing.SwingConstants;

/**
 * @description：弹出框的标题栏面板
 */
public class TitlePanel extends JPanel {

	String title; //标题栏显示文本
	Window farme; //弹出框JDailog对象，关闭按钮的点击事件时要用

	public TitlePanel(String title, Window farme) {
		
		this.setLayout(new GridLayout(1,2));
		this.setOpaque(true);
		this.setBackground(Utils.RGB(234));
		this.setBorder(App.Swing.BOMMON_BORDER);

		
		// The caption goes through Utils.ifNull together with a fallback caption.
		this.title = Utils.ifNull(new String[]{title, "弹出框"});
		// The window is checked before init, because the close button's listener captures it.
		if(farme == null) throw new NullPointerException("farme null");
		this.farme = farme;
		init();
	}
	public void init() {
		
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		leftPanel.setOpaque(false);
		
		//标题栏左边的LOGO图片
		JLabel lblLogo = new JLabel();
		ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
		lblLogo.setIcon(icoImage);
		lblLogo.setPreferredSize(new Dimension(30, 30));
		lblLogo.setVerticalAlignment(SwingConstants.CENTER);
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);		

		leftPanel.add(lblLogo);
		
		//标题栏左边的标题显示文本
		JLabel titleLbl = new JLabel(title);
		titleLbl.setFocusable(false);
		titleLbl.setForeground(Color.BLACK);
		titleLbl.setFont(FontConfig.roundFont_16);
		
		leftPanel.add(titleLbl);
		
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,5));
		rightPanel.setOpaque(false);
		
		//标题栏的右边的关闭按钮
		JButton closeBtn = new JButton();
		closeBtn.setIcon(new ImageIcon(getClass().getResource("/images/close.png")));
		closeBtn.setToolTipText("关闭");   //关闭按钮提示文本
		closeBtn.setBorderPainted(false);
		// Copies the bar's background so the button blends in until it is hovered.
		closeBtn.setBackground(getBackground());
		closeBtn.setFocusable(false);
		closeBtn.setForeground(Color.WHITE);
		closeBtn.setFont(FontConfig.roundFont_26);
		closeBtn.setPreferredSize(new Dimension(30, 30));
		// dispose closes and releases the whole owning window, not only this panel.
		closeBtn.addActionListener(e-> farme.dispose());
		closeBtn.addMouseListener(new HoverMouseListener(){
			@Override
			public void mouseEntered(MouseEvent e) {
	            e.getComponent().setBackground(Utils.RGB(245));
			}

			@Override
			public void mouseExited(MouseEvent e) {
	            // Restores whatever background the bar has at exit time rather than a fixed
	            // colour.
	            e.getComponent().setBackground(TitlePanel.this.getBackground());
			}
		});
		
		rightPanel.add(closeBtn);
		
		this.add(leftPanel);
		this.add(rightPanel);
		
	}
	
	/**
	 * Same as calling the constructor, including the null check on the window.
	 */
	public static TitlePanel load(String title, Window farme) {
		return new TitlePanel(title,farme);
	}
	
}
