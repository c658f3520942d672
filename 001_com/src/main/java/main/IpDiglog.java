/*
 * A single borderless dialog, owned by the login window, that asks for a server address and pings
 * it. On a "success" reply it records that address as the server: SystemInfo and UpPanel are
 * updated, and the address is written as JSON under the key ipInfo in config.properties in the
 * working directory. It then runs GetSqlite.initialization and adds a business-site row for this
 * equipment if none exists. The arrow button and the Enter key both start this same sequence on
 * ThreadPool, then return to the event thread through invokeLater to restore the button and either
 * hide or shake the dialog. The one instance is made lazily through SingletonHolder.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

public class IpDiglog extends JDialog {
	
	/**
	 * Kept as a field so the key listener can test and reset it; it is disabled while a check
	 * runs.
	 */
	private JButton go;
	
	private IpDiglog() {
		
		// LoginFrame.instents() must be obtainable when the dialog is first built, because it
		// becomes the owner.
		super(LoginFrame.instents());
		this.setUndecorated(true);
		this.setSize(new Dimension(350,110));
		// Passing null centres the dialog on the screen.
		this.setLocationRelativeTo(null);
		this.setLayout(new BorderLayout());
		//设置上面
		JPanel jPanel_up=new JPanel();
		jPanel_up.setLayout(new BorderLayout());
		//叉叉
		ImageIcon image_close = new ImageIcon(ImageView.class.getResource("/images/"+"error"+".png"));
		JButton button_close=ServerPanel.UseButton();
		button_close.setBackground(new Color(0,120,215));
		// Adds 10 px to each icon dimension as padding around the close image.
		button_close.setPreferredSize(new Dimension(image_close.getIconWidth()+10,image_close.getIconHeight()+10));
		button_close.setIcon(image_close);
		button_close.addActionListener(e->{
			// This only hides the dialog, so the single instance keeps its typed text for the next
			// showing.
			this.setVisible(false);
		});
		jPanel_up.add(button_close,"East");
		//标题
		JLabel jLabel_title=new JLabel("  配置服务器");
		jLabel_title.setFont(new Font("Microsoft YaHei",Font.BOLD, 20));
		jLabel_title.setForeground(Color.WHITE);
		jLabel_title.setOpaque(true);
		jLabel_title.setBackground(new Color(0,120,215));
		jPanel_up.add(jLabel_title,"Center");
		add(jPanel_up,"North");
		
		//设置下面
		JPanel jPanel_down =new JPanel();
		jPanel_down.setLayout(new BorderLayout());
		JTextField jTextField=new UseJTextField();
		jTextField.setFont(new Font("Microsoft YaHei",Font.BOLD, 20));
		jTextField.setBorder(null);

		jPanel_down.add(jTextField,"Center");
		go=ServerPanel.UseButton();
		go.setBackground(Color.WHITE);
		ImageIcon image2 = new ImageIcon(ImageView.class.getResource("/images/"+"下一个"+".png"));
		go.setIcon(image2);
		go.addActionListener(e->{
			// 加载gif动画
			ImageIcon imageIcon = new ImageIcon(ImageView.class.getResource("/images/"+"loading-1"+".gif"));
			go.setIcon(imageIcon);
			// Disabling go also blocks the Enter path, which tests go.isEnabled(), so only one
			// check runs at a time.
			go.setEnabled(false);
			ThreadPool.execute(() -> {
				String ip = jTextField.getText();
				DateBean dateBean=new DateBean();
				dateBean.setModel("ping");// 测试
				NewClient newClient=new NewClient(ip);
				String s = newClient.ping(dateBean);
				// Any reply other than exactly "success", including null, goes to the failure
				// branch.
				if("success".equals(s)) {
					SystemInfo.setServer(true);
					SystemInfo.setIp(ip);
					UpPanel.setServerButton(ip);
					// new File("") resolves to the JVM working directory, so config.properties is
					// written where the program was launched.
					String filePath = new File("").getAbsolutePath().toString();
					IpInfo info = new IpInfo();
					info.setIp(SystemInfo.getIp());
					// These values are read back after the two setters above, so the saved JSON
					// holds isserver true and the typed address.
					info.setIsserver(SystemInfo.getisServer());
					CeShi.updatePro(filePath+"/"+"config.properties", "ipInfo", JSON.toJSONString(info));
					// Runs before the business-site lookup below, which goes through GetSqlite's
					// service.
					GetSqlite.initialization();

					BusinessSiteEntity businessSite = Common.createBusinessSite();
					BusinessSiteEntity selectOneByEquipmentID = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(businessSite.getEquipmentId());
					// Inserts only when no row matches this equipment id, so a later successful
					// check with the row already present inserts nothing.
					if(selectOneByEquipmentID==null) {
						GetSqlite.getBusinessSiteService().insertSelective(businessSite);
					}
					// The Swing state is restored on the event thread, with image2 replacing the
					// loading gif.
					SwingUtilities.invokeLater(() -> {
						go.setIcon(image2);
						go.setEnabled(true);
						this.setVisible(false);
					});
				}else {
					SwingUtilities.invokeLater(() -> {
						this.shake();
						go.setEnabled(true);
						go.setIcon(image2);
					});
				}

			});
		});
		jPanel_down.add(go,"East");
		add(jPanel_down,"Center");
		jTextField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
				// Enter arrives in keyTyped as '\n'. The isEnabled test ignores it while a check
				// is already in flight.
				if ('\n'==(e.getKeyChar()) && go.isEnabled()) {
					ImageIcon imageIcon = new ImageIcon(ImageView.class.getResource("/images/"+"loading-1"+".gif"));
					go.setIcon(imageIcon);
					go.setEnabled(false);
					// Repeats the go-button sequence step for step, so a change to one path needs
					// the same change in the other.
					ThreadPool.execute(() -> {
						String ip = jTextField.getText();
						DateBean dateBean=new DateBean();
						dateBean.setModel("ping");// 测试
						NewClient newClient=new NewClient(ip);
						String s = newClient.ping(dateBean);
						if("success".equals(s)) {
							SystemInfo.setServer(true);
							SystemInfo.setIp(ip);
							UpPanel.setServerButton(ip);
							String filePath = new File("").getAbsolutePath().toString();
							IpInfo info = new IpInfo();
							info.setIp(SystemInfo.getIp());
							info.setIsserver(SystemInfo.getisServer());
							CeShi.updatePro(filePath+"/"+"config.properties", "ipInfo", JSON.toJSONString(info));
							GetSqlite.initialization();

							BusinessSiteEntity businessSite = Common.createBusinessSite();
							BusinessSiteEntity selectOneByEquipmentID = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(businessSite.getEquipmentId());
							if(selectOneByEquipmentID==null) {
								GetSqlite.getBusinessSiteService().insertSelective(businessSite);
							}
							SwingUtilities.invokeLater(() -> {
								go.setIcon(image2);
								go.setEnabled(true);
								// IpDiglog.this is required because this refers to the anonymous
								// KeyListener here.
								IpDiglog.this.setVisible(false);
							});
						}else {
							SwingUtilities.invokeLater(() -> {
								IpDiglog.this.shake();
								go.setEnabled(true);
								go.setIcon(image2);
							});
						}

					});
				}
				
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, so the dialog is built once,
	 * at that moment.
	 */
	private static class SingletonHolder {

		private static final IpDiglog instance = new IpDiglog();
	}
	
	public static IpDiglog getInstance() {
		return SingletonHolder.instance;
	}
	
	
	public static void main(String[] args) {
		// Opening the dialog standalone still calls LoginFrame.instents() to obtain its owner.
		IpDiglog ipDiglog=IpDiglog.getInstance();
		ipDiglog.setVisible(true);
		
	}
	
	
	/**
	 * 窗口抖动：间隔一定的时间，调用setLocation方法改变窗口的位置
	 */
	private void shake() {
		int x = this.getLocation().x;
		int y = this.getLocation().y;
		// x and y are captured once, so each of the five rounds moves 10 px right, then 10 px
		// left, then back to the start. Four 10 ms sleeps per round give about 200 ms in total.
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
