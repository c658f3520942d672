/*
 * Shows an undecorated modal update dialog that lists the release notes, shows the new version
 * number, and starts the download at once with a progress bar. loadDialog stores the notes and the
 * version in static fields and then constructs the dialog; the constructor reads them while
 * building the content and blocks in setVisible until the modal dialog closes. Building the
 * content starts the download through Update.down, plus a thread that keeps copying HttpUtil's
 * byte count into the progress bar. It also sets isConfirm, which loadDialog returns after the
 * dialog closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.update.Update;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import main.ThreadPool;

/**
 * 版本更新弹窗
 *
 */
public class VersionUpdateDailog extends JDialog {

	/**
	 * 是否确认下载最新版本
	 */
	static boolean isConfirm;
	/**
	 * 升级提示
	 */
	static String[] newVersionInfo;
	/**
	 * 版本号码
	 */
	static String newVersionNum;

	private JLabel lblVersionNum;
	private JTextArea txtUpdateContent;
	private JProgressBar jProgressBar1;

	/**
	 * Creates new form VersionUpdateDailog
	 */
	private VersionUpdateDailog() {
		setTitle("新版本更新");
		setModal(true);
		setUndecorated(true);
		setSize(623, 501);
		setLayout(new BorderLayout());
		// Passing null centres the dialog on the screen; this runs after setSize, so the 623 by
		// 501 size is used for the centring.
		setLocationRelativeTo(null);
		
		//设置应用的图标
		ImageIcon icoImage=FileUtils.getIcoImage("title_logo.png");
		this.setIconImage(icoImage.getImage());
		
		((javax.swing.JPanel)this.getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
		// Must run after loadDialog has set the static fields, because contentPanel reads
		// newVersionNum and newVersionInfo.
		initComponents();
		
		// The dialog is modal, so this call blocks until the dialog closes, and the constructor
		// returns to loadDialog only then.
		setVisible(true);
	}

	private void initComponents() {
		add(TitlePanel.load(this.getTitle(),this),BorderLayout.NORTH);
		add(contentPanel(),BorderLayout.CENTER);
	}

	protected Component contentPanel() {
		JPanel contentPanel = new javax.swing.JPanel();
		JLabel jLabel1 = new javax.swing.JLabel();
		lblVersionNum = new javax.swing.JLabel();
		JLabel jLabel3 = new javax.swing.JLabel();
		JScrollPane scrollUpdateContent = new javax.swing.JScrollPane();
		txtUpdateContent = new javax.swing.JTextArea();
		jProgressBar1 = new javax.swing.JProgressBar();

		// Gives the fixed heading a 23-point font; the version number beside it uses 24 points and
		// the highlight colour.
		jLabel1.setFont(new java.awt.Font("Microsoft YaHei", 0, 23)); // NOI18N
		jLabel1.setText("云会员管理系统");

		lblVersionNum.setFont(new java.awt.Font("Microsoft YaHei", 0, 24)); // NOI18N
		lblVersionNum.setText(newVersionNum);
		lblVersionNum.setForeground(App.Swing.COMMON_ORANGE);

		jLabel3.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		jLabel3.setText("新版本更新内容");

		txtUpdateContent.setColumns(20);
		txtUpdateContent.setRows(5);
		txtUpdateContent.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		scrollUpdateContent.setBorder(App.Swing.BUTTON_BORDER);
		scrollUpdateContent.setViewportView(txtUpdateContent);

		jProgressBar1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Utils.RGB(184, 207, 229)));
		jProgressBar1.setForeground(App.Swing.COMMON_GRAY);
		jProgressBar1.setStringPainted(true);
		// 持续按已下载字节数刷新进度条
		new Thread(() -> {
			while (true) {
				// Divides the byte count by 40000: 2,000,000 bytes gives 50. The bar keeps
				// JProgressBar's default range of 0 to 100, so it shows full at 4,000,000 bytes,
				// and larger counts are clamped to 100.
				jProgressBar1.setValue(DoubleUtils.getInt(HttpUtil.getCount() / 40000L));
			}
		}).start();
		// The download starts as soon as the content is built, that is when the dialog opens, with
		// no separate confirmation step, so opening the dialog counts as confirming the update.
		ThreadPool.execute(() -> Update.down());
		isConfirm=true;

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(scrollUpdateContent).addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createSequentialGroup()
				.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblVersionNum, GroupLayout.PREFERRED_SIZE, 337, GroupLayout.PREFERRED_SIZE))
				.addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(20, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
						.addComponent(lblVersionNum, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(scrollUpdateContent, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18).addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(18, Short.MAX_VALUE)));
		// Numbers each note from 1, one per line: {"Fix A", "Add B"} becomes "1.Fix A" and "2.Add
		// B". An empty array leaves the text area blank.
		StringBuffer versionContent=new StringBuffer();
		for(int i=0;i<newVersionInfo.length;i++) {
			versionContent.append(i+1).append(".").append(newVersionInfo[i]).append("\n");
		}
		// Read-only, so the listed notes cannot be edited in the dialog.
		txtUpdateContent.setEditable(false);
		txtUpdateContent.setText(versionContent.toString());
		return contentPanel;
	}
	
	public static boolean loadDialog(String[] newVersionInfo,String newVersionNum) {
		// Reset first, so a true from an earlier call does not carry over into this call's result.
		isConfirm=false;
		VersionUpdateDailog.newVersionInfo=newVersionInfo;
		VersionUpdateDailog.newVersionNum=newVersionNum;
		new VersionUpdateDailog();
		// True whenever the content was built, because building it starts the download.
		return isConfirm;
	}

}
