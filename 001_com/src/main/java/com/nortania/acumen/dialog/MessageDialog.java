/*
 * A single shared, borderless, slightly see-through popup owned by the main frame shows one line
 * of text and hides itself after WAIT_DELAY milliseconds. initialization() must run once before
 * show(), because show() uses the static instance without a null check. Each new message cancels
 * the previous timer and schedules a fresh hide, so only the latest message's hide takes effect.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.border.DropShadowBorder;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 弹出框
 */
public class MessageDialog extends JDialog {
	
	/**
	 * Created only by initialization(); calling show() before it throws NullPointerException.
	 */
	private static MessageDialog messageDialog;
	private JLabel msgLbl;
	
	private Timer timer;
	
	private static final long WAIT_DELAY = 1500;
	
	private MessageDialog() {
		super(MainFrame.instance());
		setUndecorated(true);
		setAlwaysOnTop(true);
		setOpacity(0.9f);
		JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setOpaque(false);
		contentPanel.setBorder(new DropShadowBorder(3, Color.BLACK));
		contentPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		contentPanel.setBackground(Utils.RGB(80));
		
		msgLbl = new JLabel("消息消息提示款");
		msgLbl.setBorder(new EmptyBorder(13, 5, 0, 5));
		msgLbl.setFont(new Font("Microsoft YaHei", Font.BOLD, 18));
		msgLbl.setForeground(Color.WHITE);
		
		contentPanel.add(msgLbl);
		
		timer = new Timer();
	}
	
	public static synchronized void initialization() {
		if (messageDialog == null) {
			messageDialog = new MessageDialog();
		}
	}
	
	public static synchronized void show(String msg) {
		if (Utils.isNotEmpty(msg)) {
			messageDialog.setMessage(msg);
		}
	}
	
	private void setMessage(String msg) {
		msgLbl.setText(msg);
		// Width grows with character count; a 10-character message gives 18.5 * 10 + 20 = 205
		// pixels.
		double width = 18.5 * msg.length() + 20;
		setVisible(true);
		setSize(BigDecimal.valueOf(width).intValue(), 65);
		setLocation(MainFrame.getCenterPoint(this));
		
		// Cancelling drops the pending hide of the previous message; a cancelled java.util.Timer
		// cannot schedule again, so a new one is created.
		timer.cancel();
		
		timer = new Timer();
		close();
	}
	
	private void close() {
		// The timer in use at scheduling time is captured so the hide can tell whether a newer
		// message has replaced it.
		final Timer owner = timer;
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The hide is handed to the event thread and skipped once a newer message owns the timer.
				SwingUtilities.invokeLater(() -> {
					if (timer == owner) MessageDialog.this.setVisible(false);
				});
			}
		}, WAIT_DELAY);
	}

}
