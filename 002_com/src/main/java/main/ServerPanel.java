/*
 * Shows an undecorated, screen-centred dialog that lists LAN servers as buttons and lets the user
 * pick one. openServerPanel creates one shared instance on first use, shows it and starts
 * TestMain.getisIp() on a new thread. showInfo and addIP update the status label and the button
 * list through static fields that the constructor fills. Choosing a server records it in
 * SystemInfo, updates UpPanel, closes the dialog and saves the choice as JSON under the ipInfo
 * property.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.utils.ConfigProperties;
import com.search.webservice.TestMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.html.ImageView;

@Deprecated
public class ServerPanel extends JDialog {
	private final static long serialVersionUID = -2743306944136286661l;
	private static ServerPanel serverPanel;
	ScrollPane centerPanel;
	/**
	 * These static panels are reassigned by every constructor call, so showInfo and addIP act on
	 * the most recently built dialog and throw NullPointerException if none has been built yet.
	 */
	public static JPanel jPanel;
	public static JLabel info;
	public static JPanel down;

	public ServerPanel() {
		super(LoginFrame.instents());
		setLayout(new BorderLayout());
		setSize(263, 307);
		// Centres the 263x307 dialog: on a 1920x1080 screen, integer division gives x = (1920 -
		// 263) / 2 = 828 and y = (1080 - 307) / 2 = 386.
		int x = (Toolkit.getDefaultToolkit().getScreenSize().width - getSize().width) / 2;
		int y = (Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height) / 2;
		setLocation(x, y);
		setUndecorated(true);

		JPanel jPanelup = new JPanel();
		jPanelup.setLayout(new BorderLayout());
		JLabel jLabel = new JLabel("搜索服务器");
		jLabel.setFont(FontConfig.yaheiBoldFont_20);
		JButton jButton = UseButton();
		ImageIcon closeIcon = new ImageIcon(ServerPanel.class.getResource("/images/close.png"));
		jButton.setIcon(closeIcon);
		jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ServerPanel.this.dispose();
			}
		});
		jPanelup.add(jLabel, BorderLayout.WEST);
		jPanelup.add(jButton, BorderLayout.EAST);
		jPanelup.setBackground(Color.gray);
		add(jPanelup, BorderLayout.NORTH);

		centerPanel = new ScrollPane();
		jPanel = new JPanel();
		jPanel.setSize(300, 180);
		jPanel.setLayout(new VFlowLayout());
		centerPanel.add(jPanel);
		add(centerPanel, BorderLayout.CENTER);

		down = new JPanel();
		down.setPreferredSize(new Dimension(263, 40));
		down.setLayout(new GridLayout(1, 3));
		info = new JLabel("正在搜索...");
		down.add(info);
		down.add(new JButton("手动配置"));
		down.add(new JButton("确定"));
		add(down, BorderLayout.SOUTH);

		setVisible(true);
	}

	public static ServerPanel openServerPanel() {
		// Lazy single instance: later calls reuse the same dialog, even after it has been
		// disposed, but each call starts another search thread.
		if (serverPanel == null) {
			serverPanel = new ServerPanel();
		}
		serverPanel.setVisible(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				TestMain.getisIp();
			}
		}).start();
		return serverPanel;
	}

	public static void showInfo(String s) {
		info.setFont(FontConfig.yaheiFont_10);
		info.setText(s);
		down.updateUI();
	}

	public static void addIP(String ip) {
		JButton useButton = UseButton();
		useButton.setText(ip);
		useButton.setBackground(Color.green);
		jPanel.add(useButton);
		useButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton source = (JButton) e.getSource();
				// 0 is JOptionPane.YES_OPTION; choosing No or closing the prompt leaves everything
				// unchanged.
				if (0 == JOptionPane.showConfirmDialog(source,
						"连接" + source.getText() + "?", "连接局域网", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE)) {
					SystemInfo.setServer(true);
					SystemInfo.setIp(source.getText());
					serverPanel.dispose();
					UpPanel.setServerButton(source.getText());
					IpInfo ipInfo = new IpInfo();
					ipInfo.setIp(SystemInfo.getIp());
					ipInfo.setIsserver(SystemInfo.getisServer());
					// The server flag and IP are read back from SystemInfo after being set, so the
					// saved JSON matches what SystemInfo now holds.
					ConfigProperties.setProperty("ipInfo", JSON.toJSONString(ipInfo));
				}
			}
		});
		jPanel.updateUI(); // 刷新
	}

	public static JButton UseButton() {
		JButton jButton = new JButton();
		jButton.setBorderPainted(false);
		jButton.setFocusPainted(false);
		jButton.setFocusable(true);
		return jButton;
	}
}
