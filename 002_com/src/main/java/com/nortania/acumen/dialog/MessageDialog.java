/*
 * Shows short messages in a borderless, always-on-top, slightly transparent popup centered on the
 * main frame, and hides it 1.5 seconds after the latest message. initialization creates the one
 * shared instance, and show does nothing until it has been called. show hands the work to the
 * event thread, where setMessage sizes and shows the popup and restarts the hide timer.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.border.DropShadowBorder;

import java.awt.Color;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 消息提示框
 *
 */
public class MessageDialog extends JDialog{
	
	/**
	 *  消息提示框
	 */
	private static MessageDialog messageDialog;
	private JLabel msgLbl;
	private Timer timer;
	private static final long WAIT_DELAY = 1500;
	
	private MessageDialog(){
		super(MainFrame.instance());

		//设置 无标题边框
		setUndecorated(true);
		// setOpacity is only accepted on an undecorated dialog, so setUndecorated must come before
		// it.
		setAlwaysOnTop(true);
		setOpacity(0.9f);
	
        JPanel contentPanel = (JPanel) getContentPane();
        contentPanel.setOpaque(false);
        //设置边框
        contentPanel.setBorder(new DropShadowBorder(3, Color.BLACK));
        //设置布局
        contentPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        contentPanel.setBackground(Utils.RGB(80));
        
        msgLbl = new JLabel(I18n.t("消息消息提示框"));
        msgLbl.setBorder(new EmptyBorder(13, 5, 0, 5));
        msgLbl.setFont(FontConfig.yaheiBoldFont_18);
        msgLbl.setForeground(Color.WHITE);
        
        contentPanel.add(msgLbl);
        timer = new Timer();
	}
	
	/**
     * 初始化dialog
     */
	public synchronized static void initialization() {
		if(messageDialog == null) messageDialog = new MessageDialog();
	}
	
	/**
	 * 消息展示
	 * @param msg 展示内容
	 */
	public static synchronized void show(String msg){
		SwingUtilities.invokeLater(() -> {
			if(Utils.isNotEmpty(msg) && messageDialog != null) 
				messageDialog.setMessage(msg);
		});
	}
	
	private void setMessage(String msg) {
		msgLbl.setText(msg);
		// Width grows by 18.5 pixels per character plus 20 pixels of padding: a 10-character
		// message gives 205 pixels, with a fixed height of 65.
		double width = 18.5 * msg.length() + 20;
		setVisible(true);
		setSize(BigDecimal.valueOf(width).intValue(), 65); 
		setLocation(MainFrame.getCenterPoint(this));
		// Cancelling and replacing the timer drops any pending hide from an earlier message, so
		// each new message gets its own full delay.
		timer.cancel();
        timer = new Timer();
		close();
	}
	
	private void close() {
		final Timer owner = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread; the hide itself is handed to the event thread.
				SwingUtilities.invokeLater(() -> {
					// A hide that an older timer has already queued is ignored once a newer timer
					// has been installed.
					if (timer == owner) setVisible(false);
				});
			}
		}, WAIT_DELAY);
	}

}
