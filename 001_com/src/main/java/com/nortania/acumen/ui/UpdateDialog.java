/*
 * Modal upgrade dialog over the main frame that downloads a new executable on a background thread
 * and offers to run it. The target path is fixed once, when the class loads, from the working
 * directory and a date string fetched from a website. open() lays out the components, starts the
 * download thread at most once per dialog and shows it. The thread and setProgressBarValue report
 * through the shared static progress bar and text field, and buttons are added only after the
 * download call returns or fails.
 */
package com.nortania.acumen.ui;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.GetTime;
import com.nortania.acumen.utils.HttpUtil;

import com.nortania.acumen.frame.MainFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class UpdateDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static UpdateDialog updateDialog;

	private JButton ensure;
	private JButton cancel;
	private static int count = 0;
	/**
	 * Evaluated once at class initialization, so every dialog in the process downloads to, and
	 * later runs, the same file name built from this date string.
	 */
	static String websiteDatetime = GetTime.getWebsiteDatetime("http://www.baidu.com");
	static String fileName = websiteDatetime+"餐饮系统.exe";
	static String filePath = new File("").getAbsolutePath().toString();
	static String filepathANDName = filePath + "\\" + fileName;
	private static int isok = 0;
	/**
	 * Creates one shared dialog on first call and returns that same instance on later calls.
	 */
	public static UpdateDialog instance() {
		if (updateDialog == null) {
			updateDialog = new UpdateDialog();
		}
		return updateDialog;
	}

	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Static, but progressBar and textField are assigned only in the constructor, so a dialog must
	 * exist before this is called; at 100 or more the status text switches to the copy message
	 * with the target path.
	 */
	public static void setProgressBarValue(int row) {
		progressBar.setValue(row);
		if(row >= 100){
			textField.setText("正在复制到"+filepathANDName);
		}
	}
	public static void setisok(int isok) {
		UpdateDialog.isok = isok;
	}
	static private JProgressBar progressBar;
	public UpdateDialog() {
		super(MainFrame.instance(), "升级", true);
		textField =new JTextField(10);
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 10));
		setLayout(null);
		setResizable(false);
		setSize(400, 380);
		// Closing from the window frame is disabled, so the user leaves through the buttons, which
		// appear only after the download ends.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		ensure = new JButton("升级");
		cancel = new JButton("取消");
		// Cancel ends the whole JVM, not just the dialog.
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		ensure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Runtime runtime = Runtime.getRuntime();
				try {
					System.out.println(filepathANDName);
					// Launches the downloaded file as a process and exits this application only if
					// the launch succeeded; on failure the error is shown and the dialog stays
					// open.
					runtime.exec(new String[] { filepathANDName });
					System.exit(0);
				} catch (Exception ex) {
					textField.setText("运行失败: " + ex.getMessage());
				}
			}
		});
		progressBar = new JProgressBar();
	}

	static private JTextField textField = null;
	public void open() {
		progressBar.setPreferredSize(new Dimension(100, 100));
		progressBar.setStringPainted(true);
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		progressBar.setBounds(0, 10, 400, 40);
		ensure.setBounds(100, 280, 90, 40);
		cancel.setBounds(210, 280, 90, 40);
		textField.setBounds(0,50,400,100);
		textField.setEditable(false);
		
		add(textField);
		add(progressBar);
		// The thread is started only on the first open of this dialog, so opening it again does
		// not download again.
		if (workThead == null) {
			workThead = new WorkThead();
			workThead.start();
		}
		setVisible(true);
	}

	private WorkThead workThead;

	class WorkThead extends Thread {
		public void run() {
			try {
				
				HttpUtil.download(Config.DownloadUrl, filepathANDName);
			} catch (Exception e) {
				textField.setText("下载失败: " + e.getMessage());
				UpdateDialog.this.add(cancel);
				UpdateDialog.this.repaint();
			}
			// Reached after the download call whether or not it failed; the success buttons appear
			// only when isok has been set to 1 through setisok.
			if (isok == 1) {
				textField.setText("下载完成,点击升级按钮运行新版....");
				UpdateDialog.this.add(ensure);
				UpdateDialog.this.add(cancel);
				UpdateDialog.this.repaint();
			}
		}
	}
}
