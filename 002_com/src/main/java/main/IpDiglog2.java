/*
 * Shows a borderless dialog, owned by the login frame, for setting or clearing the server address,
 * with the field prefilled from the saved IpInfo when one is returned. The confirm button, also
 * bound to Enter, replaces its label with a loading icon and pings the typed address from a pool
 * thread. On a "success" reply it stores and persists the address, initializes the SQLite data and
 * adds a business-site row for this equipment when missing, as IpDiglog does. The clear button
 * empties the field, reinitializes through Main, blanks the saved "ipInfo" property, marks no
 * server and resets the top panel's button label. A failed check shakes the dialog and restores
 * the button.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.socket.DateBean;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.getPrintInfo;
import com.nortania.swing.JButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.text.html.ImageView;

/**
 * Built once through getInstance; closing, confirming and clearing all hide it rather than dispose
 * it, so later calls show the same instance with its last field contents.
 */
public class IpDiglog2 extends JDialog{

    JButton go;

    private IpDiglog2() {
        super(LoginFrame.instents());
        setUndecorated(true); // 隐藏标题栏
        // 548 by 264 pixels, set before centering so setLocationRelativeTo(null) centers that size
        // on the screen.
        this.setSize(new Dimension(548, 264));
        this.setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        JPanel jPanel_up = new JPanel();
        jPanel_up.setLayout(new BorderLayout());
        ImageIcon imageIcon3 = new ImageIcon(IpDiglog2.class.getResource("/images/close.png"));
        JButton jButton3 = new com.nortania.swing.JButton();
        jButton3.setBackground(Color.WHITE);
        // The close button is the icon plus 40 pixels each way, giving a larger white click area
        // in the header.
        jButton3.setPreferredSize(new Dimension(imageIcon3.getIconWidth()+40, imageIcon3.getIconHeight()+40));
        jButton3.setIcon(imageIcon3);
        jButton3.addActionListener(e -> {
            setVisible(false);
        });
        jPanel_up.add(jButton3, BorderLayout.EAST);
        JLabel title = new JLabel("  " + I18n.t("配置ip"));
        title.setFont(FontConfig.yaheiBoldFont_18);
        title.setForeground(Color.BLACK);
        title.setOpaque(true);
        title.setBackground(Color.white);
        jPanel_up.add(title, BorderLayout.CENTER);
        add(jPanel_up, BorderLayout.NORTH);
        JPanel jPanel_down = new JPanel();
        jPanel_down.setPreferredSize(new Dimension(548, 150));
        jPanel_down.setBackground(Color.white);
        jPanel_down.setLayout(new BorderLayout());
        // The white MatteBorders act as padding: 20 pixels above and below the input row, and 25
        // above and below plus 15 to the right of the text field.
        jPanel_down.setBorder(new MatteBorder(20,0,20,0, Color.white));
        JPanel jPanel =new JPanel();
        jPanel.setLayout(new BorderLayout());
        jPanel.setBorder(new MatteBorder(25,0,25,15, Color.white));
        JTextField jTextField = new JTextField();
        jTextField.setFont(FontConfig.yaheiBoldFont_20);
        // On a null result the field starts empty.
        IpInfo getipInfo = getPrintInfo.getipInfo();
        if (getipInfo!=null){
            jTextField.setText(getipInfo.getIp());
        }
        jPanel.add(jTextField);
        jPanel_down.add(jPanel, BorderLayout.CENTER);
        JLabel jLabel = new JLabel("    "+I18n.t("输入ip号:")+"  ");
        jLabel.setFont(FontConfig.yaheiBoldFont_20);
        jPanel_down.add(jLabel, BorderLayout.WEST);

        go = new com.nortania.swing.JButton();
        go.setBackground(Color.WHITE);
        ImageIcon imageIcon4 = new ImageIcon(IpDiglog2.class.getResource("/images/下一个.png"));
        go.setIcon(imageIcon4);
        go.addActionListener(event -> {
                shake();
        });
        add(jPanel_down, BorderLayout.CENTER);

        JPanel jPanel1 = new JPanel();
        jPanel1.setBackground(Color.GRAY);
        // jButton becomes the clear button and jButton2 the confirm button; with the 230-pixel
        // empty label in front, the gray panel's default flow layout holds 230 + 120 + 120 = 470
        // pixels plus gaps, which fits the 548-pixel width.
        JButton jButton = new JButton();
        JButton jButton2 = new JButton();
        jButton.setPreferredSize(new Dimension(120,50));
        jButton2.setPreferredSize(new Dimension(120,50));
        jButton2.setFont(FontConfig.yaheiBoldFont_18);
        jButton.setFont(FontConfig.yaheiBoldFont_18);

        JLabel jLabel1 = new JLabel();
        jLabel1.setPreferredSize(new Dimension(230,50));
        jButton2.setBackground(new Color(245, 113, 29));
        jButton.setBackground(new Color(151, 164, 174));
        jButton2.setForeground(Color.WHITE);
        jButton.setForeground(Color.WHITE);
        jButton2.setText(I18n.t("确定"));
        // 绑定回车键
        Common.bindHotKey(jButton2, KeyEvent.VK_ENTER, 0, false);
        // Clears the label so only the loading animation shows, and disables the button so further
        // clicks start no second check until one of the invokeLater blocks re-enables it.
        jButton2.addActionListener(source -> {
            ImageIcon imageIcon = new ImageIcon(IpDiglog2.class.getResource("/images/loading-1.gif"));
            jButton2.setIcon(imageIcon);
            jButton2.setEnabled(false);
            jButton2.setText("");
            // 点击按钮时 验证
            ThreadPool.execute(() -> {
                // 验证服务器ip是否可以连接成功
                String ip = jTextField.getText();
                DateBean dateBean = new DateBean();
                dateBean.setModel("ping");
                NewClient newClient = new NewClient(ip);
                String s = newClient.ping(dateBean);
                // A null reply fails this test and takes the shake path.
                if ("success".equals(s)) {
                    SystemInfo.setServer(true);
                    SystemInfo.setIp(ip);
                    UpPanel.setServerButton(ip);
                    //持久化存储
                    IpInfo ipInfo = new IpInfo();
                    ipInfo.setIp(SystemInfo.getIp());
                    ipInfo.setIsserver(SystemInfo.getisServer());
                    ConfigProperties.setProperty("ipInfo", JSON.toJSONString(ipInfo));
                    // 初始化信息并保存到数据库
                    GetSqlite.initialization();
                    BusinessSiteEntity businessSite = Common.createBusinessSite();
                    // Inserted only when no site has this equipment ID, so repeated confirmations
                    // on one machine keep a single row.
                    BusinessSiteEntity findSite = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(businessSite.getEquipmentId());
                    if (findSite == null) {
                        GetSqlite.getBusinessSiteService().insertSelective(businessSite);
                    }
                    // Runs on the event thread because the check ran on a pool thread; the icon is
                    // removed and the translated label restored before hiding.
                    SwingUtilities.invokeLater(() -> {
                        jButton2.setIcon(null);
                        jButton2.setText(I18n.t("确定"));
                        jButton2.setEnabled(true);
                        setVisible(false);
                    });
                } else {
                    SwingUtilities.invokeLater(() -> {
                        shake();
                        jButton2.setEnabled(true);
                        jButton2.setIcon(null);
                        jButton2.setText(I18n.t("确定"));
                    });
                }
            });
        });

        jButton.setText(I18n.t("清除"));
        // Undoes a configuration: the saved "ipInfo" becomes an empty string rather than being
        // removed, and the top panel's button returns to the translated default label.
        jButton.addActionListener(s->{
            jTextField.setText("");
            Main.initialization();
            ConfigProperties.setProperty("ipInfo", "");
            SystemInfo.setServer(false);
            UpPanel.setServerButton(I18n.t("配置服务器"));
            setVisible(false);
        });

        jPanel1.add(jLabel1);
        jPanel1.add(jButton2);
        jPanel1.add(jButton);
        add(jPanel1,BorderLayout.SOUTH);
        jTextField.requestFocusInWindow();
    }

    /**
     * Loaded only on the first getInstance call; JVM class initialization creates the dialog
     * exactly once.
     */
    private static class SingletonHolder {
        private static final IpDiglog2 instance = new IpDiglog2();
    }

    public static IpDiglog2 getInstance() {
        return SingletonHolder.instance;
    }

    public static void main(String[] args) {
        IpDiglog2 instance = IpDiglog2.getInstance();
        instance.setVisible(true);
    }


    /**
     * 点击确定或回车时 在ip地址不正确的时候 抖动ip框
     */
    private void shake() {
        // Five rounds of +10, +10, -10, -10 pixels from the starting x with 10 ms pauses, each
        // ending back at the start, about 200 ms in all.
        int x = getLocation().x;
        int y = getLocation().y;
        for (int i = 0; i < 5; i++) {
            try {
                setLocation(x + 10, y);
                Thread.sleep(10);
                setLocation(x + 10, y);
                Thread.sleep(10);
                setLocation(x - 10, y);
                Thread.sleep(10);
                setLocation(x - 10, y);
                Thread.sleep(10);
                setLocation(x, y);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }
}
