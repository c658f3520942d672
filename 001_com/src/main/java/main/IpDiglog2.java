/*
 * A larger, white-styled dialog for entering a server address, with a labelled text field and a
 * button bar holding 确定 and 取消. 确定 pings the typed address on ThreadPool. On a "success" reply it
 * stores the address in SystemInfo and UpPanel, saves it as JSON under ipInfo in config.properties
 * in the working directory, runs GetSqlite.initialization, and adds a business-site row for this
 * equipment if none exists. The event thread then hides the dialog, or shakes it on failure. 取消
 * and the close icon only hide it, and the single instance is built lazily through
 * SingletonHolder.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.socket.DateBean;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.CeShi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.text.html.ImageView;

public class IpDiglog2 extends JDialog {

	JButton go;

	private IpDiglog2() {

		// LoginFrame.instents() must be obtainable when the dialog is first built, since it
		// becomes the owner.
		super(LoginFrame.instents());
		this.setUndecorated(true);
		this.setSize(new Dimension(548, 264));
		this.setLocationRelativeTo(null);
		this.setLayout(new BorderLayout());
		// 设置上面
		JPanel jPanel_up = new JPanel();
		jPanel_up.setLayout(new BorderLayout());
		// 叉叉
		ImageIcon image_close = new ImageIcon(ImageView.class.getResource("/images/" + "close" + ".png"));
		JButton button_close = ServerPanel.UseButton();
		button_close.setBackground(Color.WHITE);
		// Adds 40 px to each icon dimension, giving a wider click area around the close image.
		button_close.setPreferredSize(new Dimension(image_close.getIconWidth() + 40, image_close.getIconHeight() + 40));
		button_close.setIcon(image_close);
		button_close.addActionListener(e -> {
			this.setVisible(false);
		});
		jPanel_up.add(button_close, "East");
		// 标题
		JLabel jLabel_title = new JLabel("  配置ip");
		jLabel_title.setFont(new Font("Microsoft YaHei", Font.BOLD, 18));
		jLabel_title.setForeground(Color.BLACK);
		jLabel_title.setOpaque(true);
		jLabel_title.setBackground(Color.white);
		jPanel_up.add(jLabel_title, "Center");
		add(jPanel_up, "North");

		// 设置下面
		JPanel jPanel_down = new JPanel();
		jPanel_down.setPreferredSize(new Dimension(548, 150));
		jPanel_down.setBackground(Color.white);
		jPanel_down.setLayout(new BorderLayout());
		// 设置上下Padding
		jPanel_down.setBorder(new MatteBorder(20, 0, 20, 0, Color.white));

		// <输入框>...</输入框>
		JPanel up = new JPanel();
		up.setLayout(new BorderLayout());
		// With the outer 20 px border, the field's top edge sits 20 + 25 = 45 px below the top of
		// the row.
		up.setBorder(new MatteBorder(25, 0, 25, 15, Color.white));

		JTextField ip = new JTextField();
		ip.setFont(new Font("Microsoft YaHei", Font.BOLD, 20));
		up.add(ip);

		jPanel_down.add(up, "Center");

		// 输入ip号
		JLabel jLabel = new JLabel("    输入ip号:  ");
		jLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 20));
		jPanel_down.add(jLabel, 	"West");

		go = ServerPanel.UseButton();
		go.setBackground(Color.WHITE);
		ImageIcon image2 = new ImageIcon(ImageView.class.getResource("/images/" + "下一个" + ".png"));
		go.setIcon(image2);
		go.addActionListener(e -> {
			this.shake();
		});

		add(jPanel_down, "Center");

		// <按钮栏>...</按钮栏>
		JPanel down = new JPanel();
		down.setBackground(Color.GRAY);

		JButton cancel = ServerPanel.UseButton();
		JButton confirm = ServerPanel.UseButton();
		cancel.setPreferredSize(new Dimension(120, 50));
		confirm.setPreferredSize(new Dimension(120, 50));
		confirm.setFont(new Font("Microsoft YaHei", Font.BOLD, 18));
		cancel.setFont(new Font("Microsoft YaHei", Font.BOLD, 18));
		JLabel jlabel = new JLabel();
		// The empty label is a spacer. In the panel's default FlowLayout, 230 + 120 + 120 = 470 px
		// plus gaps pushes the two buttons toward the right of the 548 px dialog.
		jlabel.setPreferredSize(new Dimension(230, 50));
		confirm.setBackground(new Color(245, 113, 29));
		cancel.setBackground(new Color(151, 164, 174));
		confirm.setForeground(Color.WHITE);
		cancel.setForeground(Color.WHITE);

		confirm.setText("确定");
		confirm.addActionListener(e -> {
			// 加载gif动画
			ImageIcon imageIcon = new ImageIcon(ImageView.class.getResource("/images/" + "loading-1" + ".gif"));
			confirm.setIcon(imageIcon);
			// Disabling confirm stops a second check from starting while one runs. Its text is
			// cleared so only the loading gif shows.
			confirm.setEnabled(false);
			confirm.setText("");
			ThreadPool.execute(() -> {
				String ip2 = ip.getText();
				DateBean dateBean = new DateBean();
				dateBean.setModel("ping");// 测试
				NewClient newClient = new NewClient(ip2);
				// Any reply other than exactly "success", including null, goes to the failure
				// branch.
				String s = newClient.ping(dateBean);
				if ("success".equals(s)) {
					SystemInfo.setServer(true);
					SystemInfo.setIp(ip2);
					UpPanel.setServerButton(ip2);
					// new File("") resolves to the working directory, so the properties file is
					// written where the program was launched.
					String filePath = new File("").getAbsolutePath().toString();
					IpInfo info = new IpInfo();
					info.setIp(SystemInfo.getIp());
					info.setIsserver(SystemInfo.getisServer());
					CeShi.updatePro(filePath + "/" + "config.properties", "ipInfo", JSON.toJSONString(info));
					GetSqlite.initialization();

					BusinessSiteEntity businessSite = Common.createBusinessSite();
					BusinessSiteEntity selectOneByEquipmentID = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(businessSite.getEquipmentId());
					// Inserts only when no row matches this equipment id, so a repeat success with
					// the row present inserts nothing.
					if (selectOneByEquipmentID == null) {
						GetSqlite.getBusinessSiteService().insertSelective(businessSite);
					}
					SwingUtilities.invokeLater(() -> {
						// Clearing the icon and restoring the text undoes the loading state set
						// before the pool task started.
						confirm.setIcon(null);
						confirm.setText("确定");
						confirm.setEnabled(true);

						this.setVisible(false);
					});
				} else {
					// On failure the dialog stays open, shakes, and re-enables confirm for another
					// try.
					SwingUtilities.invokeLater(() -> {
						this.shake();
						confirm.setEnabled(true);
						confirm.setIcon(null);
						confirm.setText("确定");
					});
				}

			});
		});
		cancel.setText("取消");
		// Only hides the dialog, so the typed address is kept in the single instance.
		cancel.addActionListener(s -> {
			this.setVisible(false);
		});
		down.add(jlabel);
		down.add(confirm);
		down.add(cancel);
		add(down, "South");
	}

	private static class SingletonHolder {

		/**
		 * Initialized on the first getInstance call, so the dialog is created once, at that
		 * moment.
		 */
		private static final IpDiglog2 instance = new IpDiglog2();
	}

	public static IpDiglog2 getInstance() {
		return SingletonHolder.instance;
	}

	public static void main(String[] args) {
		IpDiglog2 ipDiglog = IpDiglog2.getInstance();
		ipDiglog.setVisible(true);
	}

	/**
	 * 窗口抖动：间隔一定的时间，调用setLocation方法改变窗口的位置
	 */
	private void shake() {
		// x and y are captured once, so each of the five rounds returns to the start. Four 10 ms
		// sleeps per round give about 200 ms of movement.
		int x = this.getLocation().x;
		int y = this.getLocation().y;
		for (int i = 0, time = 10; i < 5; i++) {
			try {
				setLocation(x + time, y);
				Thread.sleep(10);
				setLocation(x + time, y);
				Thread.sleep(10);
				setLocation(x - time, y);
				Thread.sleep(10);
				setLocation(x - time, y);
				Thread.sleep(10);
				setLocation(x, y);

			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}
}
