/*
 * Shows a small borderless window with a status label and a progress bar, and can advance the bar
 * on its own while a long job runs. All state is static, so there is one window for the whole
 * program: showDialog builds it on first use, startTimer creates a Swing timer that nudges the bar
 * forward by random steps, and closeDialog hides the window and discards the timer so the next
 * startTimer begins fresh.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainJProgressBarDialog {
	
    private static JFrame jf;
    private static JLabel  lblText;
    public static JProgressBar progressBar;
    private static Timer timer;
    
    public static void loadDialog() {
		jf = new JFrame();
		jf.setSize(245, 90);
		jf.setLocationRelativeTo(null);
		// Closing this window ends the whole application, not just the dialog.
		jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		jf.setUndecorated(true); // 去掉窗口边框
		ImageIcon icoImage = FileUtils.getIcoImage("MAIN-LOGO.png");
		jf.setIconImage(icoImage.getImage());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        //背景图
        JPanel backgroundPanel = new JPanel();
        JLabel lblBackgroundImage = new JLabel();
        lblBackgroundImage.setHorizontalAlignment(SwingConstants.CENTER);
        lblBackgroundImage.setIcon(FileUtils.getIcoImage("background.png"));
        lblBackgroundImage.setVerticalAlignment(SwingConstants.TOP);
        lblBackgroundImage.setHorizontalTextPosition(SwingConstants.CENTER);
        backgroundPanel.add(lblBackgroundImage);
        lblBackgroundImage.setBounds(0, 0, 1020, 700);
        //提示
        lblText = new JLabel();
        lblText.setFont(FontConfig.baseFont_14);
    	lblText.setText(I18n.t("正在下载升级包"));
    	//进度条
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(false);// 设置进度条不决定的
        progressBar.setFont(FontConfig.baseFont_14);
        progressBar.setPreferredSize(new Dimension(200, 40));
        progressBar.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
			}
		});
        panel.setOpaque(false);
        panel.add(lblText); panel.add(progressBar); panel.add(backgroundPanel);
        jf.setContentPane(panel);
        jf.setVisible(true);
    }
    
    /**
     * The first call builds and shows the window; later calls clear the text and reset the bar to
     * 0 before showing it again.
     */
    public static void showDialog() {
    	
    	if(jf == null) {
    		loadDialog();
    		return;
    	}
    	setText("");
    	setValue(0);
    	jf.setVisible(true);
    }
    
    public static void startTimer(Integer step, Integer max) {
    	// The class lock guards creating and clearing the shared timer, so two callers cannot each
    	// create one.
    	synchronized (MainJProgressBarDialog.class) {
    		// An existing timer keeps the step and max it captured when created; new arguments
    		// take effect only after closeDialog has set timer to null.
    		if (timer == null) {
    			timer = new javax.swing.Timer(2000,  new ActionListener() {
            		@Override
                	public void actionPerformed(ActionEvent e) {
            			// Step is the exclusive upper bound for Random.nextInt, so it defaults to
            			// 5 when Utils.greaterZero rejects it and is capped at 99; with step 10
            			// each tick adds 0 to 9.
            			Integer bound = step;
            			if(!Utils.greaterZero(bound)) {
            				bound = 5;
            			}
            			if(bound > 99) {
            				bound = 99;
            			}
                		Integer stepValue = new Random().nextInt(bound); 
                		
                		Integer maxValue = max;
                		if(!Utils.greaterZero(maxValue)) {
                			maxValue = 99;
                		}
                		if(maxValue > 99) {
                			maxValue = 99;
                		}
                		
                		// The bar stops at maxValue: e.g. max 80 and value 75 with a draw of 8
                		// gives 83, clamped to 80, and later ticks return early.
                		int value = progressBar.getValue();
                		if(value >= maxValue) {
                			return;
                		}
                		value += stepValue;
                		if(value > maxValue) {
                			value = maxValue;
                		}
                		progressBar.setValue(value);
                	}
            	});
    		}
            timer.start();
		}
    }
    
    public static void closeDialog() {
    	if(jf != null) {
    		jf.setVisible(false);
    	}
    	synchronized (MainJProgressBarDialog.class) {
			try {
				if (timer != null) {
					timer.stop();
				}
			} catch (Exception e) {
			}
			// Cleared even if stop throws, so the next startTimer always builds a new timer.
			timer = null;
		}
    }
    
    public static void setText(String txt) {
    	lblText.setText(txt);
    }
    
    /**
     * Does nothing before the window has been built, since progressBar is still null then.
     */
    public static void setValue(Integer value) {
    	if(progressBar == null) {
    		return;
    	}
    	progressBar.setValue(value);
    }
}
