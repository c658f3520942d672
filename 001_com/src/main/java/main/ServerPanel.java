/*
 * Undecorated, deprecated dialog that lists servers found on the local network. openServerPanel
 * creates one shared instance, shows it and starts a background thread that runs TestMain.getisIp;
 * showInfo sets the status text and addIP adds one button per address. Confirming an address marks
 * SystemInfo as using a server at that address, updates UpPanel's server button and writes the
 * address as JSON under ipInfo in config.properties in the working directory. Only the constructor
 * sets the static fields jPanel, info and down, so showInfo and addIP need an instance to be built
 * first.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.utils.CeShi;
import com.search.webservice.TestMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.html.ImageView;

/**
* ServerPanel.java
* 类描述：
* 局域网服务器搜索弹窗
*/
@Deprecated
public class ServerPanel extends JDialog {

    private static final long serialVersionUID = -2743306944136286661L;
    /**
     * Reused by openServerPanel; addIP's listener disposes it without clearing the field, so a
     * later open reuses the same object.
     */
    private static ServerPanel serverPanel; //当前类实例
    
    ScrollPane centerPanel;
    
    /**
     * Static so the search code can reach them without an instance; each new ServerPanel
     * overwrites them.
     */
    public static JPanel jPanel;
    public static JLabel info;
    public static JPanel down;

    public ServerPanel() {
        //设置父类
    	super(LoginFrame.instents());
    	//布局
    	setLayout(new BorderLayout());;
    	//大小
    	setSize(263, 307);
    	//实例定位
        int x=(int)(Toolkit.getDefaultToolkit().getScreenSize().width-this.getSize().width)/2;
    	// Centres the dialog: on a 1920x1080 screen, x = (1920-263)/2 = 828 and y = (1080-307)/2 =
    	// 386.
    	int y=(int)(Toolkit.getDefaultToolkit().getScreenSize().height-this.getSize().height)/2;
    	//定位 ！
    	this.setLocation(x, y);
    	//去除界面修饰
    	setUndecorated(true);
    	
    	//创建上面布局板
    	JPanel jPanelup = new JPanel();
    	//上方布局
    	jPanelup.setLayout(new BorderLayout());
    	//设置headPanel上面的搜索字样
    	JLabel jLabel = new JLabel("搜索服务器");
        jLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 20));
        //关闭按钮 .png图片声明
       JButton jButton= UseButton();
       // The absolute /images path is resolved on the classpath through ImageView.class; a missing
       // resource gives a null URL, and ImageIcon then throws.
       ImageIcon imageIcon3=new ImageIcon(ImageView.class.getResource("/images/close.png"));
       jButton.setIcon(imageIcon3);
       //监听 ,创建监听 对象
       jButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
				// Only closes this window; the search thread started by openServerPanel keeps
				// running.
				dispose();
		}
       		});
       //添加字样
       jPanelup.add(jLabel,BorderLayout.WEST);
       //添加按钮
       jPanelup.add(jButton,BorderLayout.EAST);
       
       jPanelup.setBackground(Color.gray);
       this.add(jPanelup, BorderLayout.NORTH);   
       
       //中心AnJPane
       centerPanel = new ScrollPane();
       //内容面板
       jPanel = new JPanel();
       //内容面板大小
       jPanel.setSize(300, 180);
       //流式布局
       jPanel.setLayout(new VFlowLayout());
       //将内容面板放在滚动面板上
       centerPanel.add(jPanel);
       //将滚动面面板放在弹窗
       this.add(centerPanel, BorderLayout.CENTER);
       
       //底部
       down = new JPanel();
       //底部大小
       down.setPreferredSize(new Dimension(263, 40));
       //底部布局
       down.setLayout(new GridLayout(1,3));
       //添加 jLabel
       info = new JLabel("正在搜索...");
       //添加到 down
       down.add(info);
       down.add(new JButton("手动配置"));
       down.add(new JButton("确定"));
       //添加到弹窗
       this.add(down,BorderLayout.SOUTH);
       this.setVisible(true);
        
    }
   //获取ServerPanel实例并显示，同时在后台搜索ip
    public static ServerPanel openServerPanel() {
    	// Created on the first call only.
    	if(serverPanel==null) {
    		serverPanel = new ServerPanel();
    	}
        serverPanel.setVisible(true);
    	// Each call starts a new plain thread, so opening the dialog twice starts two searches.
    	new Thread(new Runnable() {  
            @Override  
            public void run() {  
            	//搜索ip
            	TestMain.getisIp ();
            	
            }  
        }).start();  
    	return serverPanel;
    }
    public static void showInfo(String s) {
    	// The status uses a 10-point font; updateUI reinstalls the bottom panel's UI delegate so
    	// the new text is redrawn.
    	info.setFont(new Font("Microsoft YaHei", Font.PLAIN, 10));
    	info.setText(s);
    	down.updateUI();
    }
    /**
     * Each call appends one green button labelled with the address, so the same address reported
     * twice gives two buttons.
     */
    public static void addIP(String ip) {
    	JButton useButton = UseButton();
    	useButton.setText(ip);
    	useButton.setBackground(Color.green);
    	jPanel.add(useButton);
        
        useButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
			// The source button's text is the address; 0 is the YES choice.
			if(0==JOptionPane.showConfirmDialog((JButton)e.getSource(), "连接"+ ((JButton)e.getSource()).getText() +"?", "连接局域网", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)){
				// Server mode and address are set in SystemInfo first, because the config entry
				// below reads them back from there.
				SystemInfo.setServer(true);
				SystemInfo.setIp(((JButton)e.getSource()).getText());
				serverPanel.dispose();
				
				//修改登入上面的服务器连接btton
				UpPanel.setServerButton(((JButton)e.getSource()).getText());
				
				//修改配置文件中的信息
				//获取当前路径
		        String filePath= new File("").getAbsolutePath().toString();
		        IpInfo ipInfo = new IpInfo();
		        ipInfo.setIp(SystemInfo.getIp());
		        ipInfo.setIsserver(SystemInfo.getisServer());
				// The path comes from new File(""), so config.properties is written in whatever
				// directory the program was started from.
				CeShi.updatePro(filePath+"/"+"config.properties","ipInfo",JSON.toJSONString(ipInfo));
			}
		}
		});
        // updateUI makes the panel pick up the button just added.
        jPanel.updateUI();
        
    }
    
    /**
     * Shared button factory: no painted border and no focus ring, but still focusable; used for
     * the close button and for each address.
     */
    public static JButton UseButton() {
      JButton jButton = new JButton();
      jButton.setBorderPainted(false);
      jButton.setFocusPainted(false);
      jButton.setFocusable(true);
      return jButton;
    };
}
