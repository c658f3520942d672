/*
 * Shows a small, non-modal, borderless, transparent loading popup centred on the main frame, with
 * a spinning orange arc above a text label. The constructor builds and shows the window itself.
 * The nested LoadingPanel drives the animation with a Swing timer: each tick advances the arc's
 * start angle and repaints. The timer runs only while the panel is attached to a window.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ShowLoadingDialog extends JDialog{

	/**
	 * Non-modal, so setVisible at the end returns at once and the caller keeps running while the
	 * spinner animates; the caller must hold the instance to close it later. An empty content
	 * string falls back to the translated default message.
	 */
	public ShowLoadingDialog(String content) {
		super(MainFrame.instance(), "正在加载", false);
		
		setUndecorated(true);
        // Fully transparent background plus undecorated and a non-opaque panel means only the arc
        // and the label are drawn.
        setBackground(new Color(0, 0, 0, 0));
        setAlwaysOnTop(true);
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setOpaque(false);
        
        LoadingPanel loadingPanel = new LoadingPanel();
        if(Utils.isEmpty(content)) {
        	content = I18n.t("数据校验中，请稍等...");
        }
        JLabel loadingLabel = new JLabel(content);
        loadingLabel.setForeground(App.Swing.COMMON_ORANGE);
        loadingLabel.setFont(FontConfig.baseFont);
        loadingLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        mainPanel.add(loadingPanel);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        mainPanel.add(loadingLabel);
        
        add(mainPanel);
        // pack sizes the window to its children: the 100x100 spinner, a 10 px gap and the label's
        // preferred height.
        pack();
        
        setLocationRelativeTo(MainFrame.instance());
        setVisible(true);
		
	}
	
	/**
	 * Animates on the Swing timer, whose ticks run on the event dispatch thread, so angle is only
	 * read and written on that thread.
	 */
	static class LoadingPanel extends JPanel implements ActionListener{
		/**
		 * Start angle of the arc in degrees; it stays in 0..350 in steps of 10.
		 */
		private int angle = 0;
        private Timer timer;
        
        public LoadingPanel() {
        	setPreferredSize(new Dimension(100, 100));
        	setOpaque(false);
            // One tick every 50 ms, 10 degrees per tick, so a full turn takes 36 ticks, about 1.8
            // s.
            timer = new Timer(50, this);
            timer.start();
        }
        
        // dispose removes the panel from its window, which stops the timer; showing the window
        // again starts it.
        @Override
        public void addNotify() {
            super.addNotify();
            timer.start();
        }
        
        @Override
        public void removeNotify() {
            // Stopping before detaching keeps the timer from repainting a panel that is no longer
            // shown.
            timer.stop();
            super.removeNotify();
        }
        
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            g2d.setColor(App.Swing.COMMON_ORANGE);
            g2d.setStroke(new BasicStroke(10.0f));
            
            // A 60x60 circle at offset 20 in the 100x100 panel; with the 10 px stroke the drawn
            // ring spans 15..85, so it is not clipped. The 270 degree extent leaves a 90 degree
            // gap that shows the rotation.
            Arc2D.Float arc = new Arc2D.Float(20, 20, 60, 60, angle, 270, Arc2D.OPEN);
            g2d.draw(arc);
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            angle += 10;
            // Wraps to 0 instead of growing without bound; 350 + 10 = 360 resets to 0.
            if (angle >= 360) {
                angle = 0;
            }
            repaint();
		}
	}

}
