/*
 * Builds a white navigation bar with a back button and a title label on its west side, plus an
 * optional component supplied by the caller on its east side. All three load factories end in the
 * three-argument constructor. That constructor stores its arguments in fields before
 * initComponents reads them, and setTitle can replace the label text later.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * 返回导向栏
 */
public class BackNavigationBarPanel extends JPanel {

	private static final long serialVersionUID = -4057717107111592693L;

	//组件名称
	protected String componentName;
	//页面名称
	protected String title;
	//运营组件，在东端添加运营组件
	protected JComponent operateComponent;
	
	protected JLabel lblTitle;
	
	protected JButton btnBack;

	/**
	 * The fields must be assigned before initComponents runs, because it reads title and
	 * operateComponent to build the bar.
	 */
	public BackNavigationBarPanel(String componentName,String title,JComponent operateComponent) {
		this.setBorder(App.Swing.BOMMON_BORDER);
		this.setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());
		
		this.componentName = componentName;
		this.title = title;
		this.operateComponent = operateComponent;
		
		initComponents();
	}
	
	public void initComponents() {
		//西端布局
		JPanel westPanel = new JPanel();
		westPanel.setOpaque(false);
		
		btnBack = new JButton();
		btnBack.setText("返回");
		btnBack.setIcon(Utils.getImageIcon("/images/".concat("back.png")));
		btnBack.setIconTextGap(5);
		btnBack.setForeground(App.Swing.COMMON_ORANGE);
		btnBack.setFocusable(false);
		btnBack.setBorderPainted(false);
		btnBack.setBackground(Color.WHITE);
		btnBack.setPreferredSize(new Dimension(100, 40));
		btnBack.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(15f));
		// The lambda reads the componentName field at click time, so MainPanel.changePanel gets
		// the name given at construction, not the title.
		btnBack.addActionListener(e -> MainPanel.changePanel(componentName)); //设置返回组件
		btnBack.addMouseListener(new HoverMouseListener() {
			public void mouseEntered(MouseEvent e) {
				// Hovering tints the button grey and leaving it restores white, which matches the
				// background set above.
				e.getComponent().setBackground(Utils.RGB(123, 141, 155));
			}
			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(Color.WHITE);
			}
		});
		
		lblTitle = new JLabel();
		lblTitle.setFont(new Font("圆体", 0, 16));
		lblTitle.setPreferredSize(new Dimension(200, 30));
		// A one-pixel left line in the shared border colour divides the title from the button, and
		// 25 pixels of padding keep the text off that line.
		Border lblBorder = new CompoundBorder(
				BorderFactory.createMatteBorder(0, 1, 0, 0, App.Swing.BORDER_COLOR), new EmptyBorder(0, 25, 0, 0));
		lblTitle.setBorder(lblBorder);
		// A null or empty title leaves the label blank. load(componentName) passes an empty
		// string, so such bars show a title only after setTitle.
		if(Utils.isNotEmpty(title)) {
			lblTitle.setText(title);
		}
		
		westPanel.add(btnBack);
		westPanel.add(lblTitle);
		this.add(westPanel,BorderLayout.WEST);
		
		//东端添加主操作内容
		if(operateComponent != null) {
			// Made transparent so the bar's white background shows behind the east component.
			operateComponent.setOpaque(false);
			this.add(operateComponent,BorderLayout.EAST);
		}
	}
	
	/**
	 * Works only after initComponents has created lblTitle, which the constructor ensures.
	 */
	public void setTitle(String title) {
		lblTitle.setText(title);
	}
	
	public static BackNavigationBarPanel load(String componentName) {
		return load(componentName, "");
	}
	
	public static BackNavigationBarPanel load(String componentName,String title) {
		return load(componentName, title, null);
	}
	
	public static BackNavigationBarPanel load(String componentName,String title,JComponent operateComponent) {
		return new BackNavigationBarPanel(componentName,title,operateComponent);
	}
	
}
