/*
 * Transparent, right-aligned top bar of the login window, holding a register link, a button that
 * opens TestFrem, the server button, and minimize, maximize and exit buttons. While it is built it
 * reads the saved IpInfo and, if a server was used before, pings it: success shows the address,
 * and failure stores "error" as the address in SystemInfo and turns the button red. The server
 * button opens IpDiglog2, and other windows change its text through the static setServerButton.
 * instance keeps one shared panel.
 */
package main;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.socket.DateBean;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.getPrintInfo;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;
import javax.swing.text.html.ImageView;

/**
 * UpPanel.java
 * 类描述：
 * 顶部
 */
public class UpPanel extends JPanel {

    private static final long serialVersionUID = 8991855342493738016L;

    /**
     * Shared panel returned by instance.
     */
    private static UpPanel upPanel;

    JPanel imagePanel;
    
    public UpPanel(){
        setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        ImageIcon imageIcon=new ImageIcon(ImageView.class.getResource("/images/close.png"));
        JButton jButton= UseButton();
        jButton.setIcon(imageIcon);
        // Ends the whole JVM, not only this window.
        jButton.addActionListener(e->{
        	System.exit(0);
        });

        ImageIcon imageIcon2=new ImageIcon(ImageView.class.getResource("/images/max.png"));
        JButton jButton2= UseButton();
        jButton2.setIcon(imageIcon2);
        jButton2.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				 
				
			}
		});
        
        ImageIcon imageIcon3=new ImageIcon(ImageView.class.getResource("/images/stop.png"));
        
        ImageIcon imageIcon4=new ImageIcon(ImageView.class.getResource("/images/upserver.png"));
        JButton jButton3 = UseButton();
        jButton3.setIcon(imageIcon3);
        // Minimizes through the static LoginFrame.loginFrame field, so that frame must exist
        // before this is clicked.
        jButton3.addActionListener(e->{
        	//最小化窗口
        	LoginFrame.loginFrame.setExtendedState(JFrame.ICONIFIED);
        	
        	
        });
        
		//=======================================================================
        IpInfo getipInfo = getPrintInfo.getipInfo();
		// The static serverButton is replaced on every construction, so setServerButton acts on
		// the panel built last.
		serverButton = new JButton();
		serverButton.setIcon(imageIcon4);
		serverButton.setFocusPainted(false);
		serverButton.setRolloverEnabled(false);
		serverButton.setBackground(App.Swing.COMMON_ORANGE);
		serverButton.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
		serverButton.setForeground(Color.WHITE);
		serverButton.setPreferredSize(new Dimension(150, 30));
		serverButton.setBorder(new MatteBorder(2, 2, 2, 2,Color.white));
		//按钮初始化状态
		if (getipInfo != null && getipInfo.isIsserver()) {// 曾经连接过主机
						
			// The ping is called directly in the constructor, so building the panel waits until it
			// returns.
			NewClient newClient = new NewClient(getipInfo.getIp());
			DateBean dateBean = new DateBean();
			dateBean.setModel("ping");
			String start = newClient.ping(dateBean);
			// Only the exact string "success" counts as reachable; any other reply, null included,
			// goes to the failure branch.
			if ("success".equals(start)) {
				SystemInfo.setServer(true);
				serverButton.setText(getipInfo.getIp());
				SystemInfo.setIp(getipInfo.getIp());
			}else {
				// Server mode stays on even when the host can't be reached; only the stored
				// address changes to "error".
				SystemInfo.setServer(true);
				SystemInfo.setIp("error");
				serverButton.setText("未找到主机");
				serverButton.setBackground(Color.red);
			}
		  } else {
			// With no saved IpInfo, or one that isn't a server, SystemInfo is left untouched and
			// the button only invites configuration.
			serverButton.setText("配置服务器");
		  }
		
		serverButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// IpDiglog2 is a shared instance, made visible again on each click.
				IpDiglog2 instance = IpDiglog2.getInstance();
				instance.setVisible(true);
				
			}
		});
		 //====================================================================================
		//客显
		JButton  dsds = UseButton();
		dsds.setPreferredSize(new Dimension(30, 30));
		dsds.setContentAreaFilled(false);
		dsds.addActionListener(e->{
			
			// Once show returns true the button is disabled, and nothing here enables it again.
			boolean b = TestFrem.instance().show();
			if (b) {
				dsds.setEnabled(false);
			}
			
		});
		
		//=================================================================
		JLabel lblRegister = new JLabel();
		// The hover handlers swap between this white markup and a blue copy, so both must be
		// edited together to keep the same text.
		lblRegister.setText("<html><h2 style=\"color:white;text-decoration:underline;\">注册<h2></html>");
		lblRegister.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblRegister.addMouseListener(new HoverMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Pressing opens the configured domain name through Common.browse.
				Common.browse(ConfigProperties.getDomainName());
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				lblRegister.setText(
						"<html><h2 style=\"color:rgb(17,85,204);text-decoration:underline;\">注册<h2></html>");
			}

			@Override
			public void mouseExited(MouseEvent e) {
				lblRegister.setText(
						"<html><h2 style=\"color:white;text-decoration:underline;\">注册<h2></html>");
			}

		});
		
		// FlowLayout.RIGHT keeps the order of adding, so the exit button, added last, ends up at
		// the far right.
		add(lblRegister);
		
		
		add(dsds); //客显
		
        add(serverButton);//服务器
        add(jButton3);//收起按钮
        add(jButton2);//最大化按钮
        add(jButton);//关闭按钮
        
        // Not opaque, so the parent's background shows through.
        setOpaque(false);
    }
    
    /**
     * Not synchronized; the first caller builds the panel.
     */
    public static UpPanel instance() {
        if(upPanel == null) {
            upPanel = new UpPanel();
        }
        return upPanel;
    }
    
    private static JButton serverButton;
    
    /**
     * Needs a built panel, since serverButton is null until the first construction.
     */
    public static void setServerButton(String ip) {
    	JButton button = serverButton;
    	button.setText(ip);
    }
    /**
     * Like ServerPanel.UseButton, but it also leaves the content area unfilled, so only the icon
     * shows.
     */
    public JButton UseButton() {
        JButton jButton = new JButton();
        jButton.setBorderPainted(false);
        jButton.setFocusPainted(false);
        jButton.setContentAreaFilled(false);//不填充按钮内容区域
        jButton.setFocusable(true);
        return jButton;
      };
      
}
