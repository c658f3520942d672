/*
 * Shows a borderless dialog, owned by the login frame, where the user types a server address and
 * confirms it with the arrow button or the Enter key. Either trigger disables the button, swaps in
 * a loading icon and sends a "ping" request from a pool thread. On a "success" reply it marks this
 * machine as using a server, records the address in SystemInfo and the top panel, and saves it as
 * JSON under the "ipInfo" property. It then initializes the SQLite data and inserts a
 * business-site row when none exists for this equipment ID. Changes to the dialog after the check
 * are posted back to the Swing event thread, and a failed check shakes the dialog and re-enables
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

/**
 * 配置ip窗口
 */
public class IpDiglog extends JDialog {

    /**
     * Shared by the click handler and the Enter handler; while it is disabled a check is running,
     * and the Enter handler tests that state before starting another.
     */
    private JButton go;

    /**
     * Private so that the only instance is the one SingletonHolder builds on the first call to
     * getInstance, with the login frame as owner.
     */
    private IpDiglog() {
        super(LoginFrame.instents());
        setUndecorated(true); // 隐藏标题栏
        this.setSize(new Dimension(350, 110));
        // Centering uses the current size, so it follows setSize; with a null argument the dialog
        // is centered on the screen.
        this.setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        JPanel jPanel_up = new JPanel();
        jPanel_up.setLayout(new BorderLayout());
        ImageIcon imageIcon3 = new ImageIcon(IpDiglog.class.getResource("/images/error.png"));
        JButton jButton3 = ServerPanel.UseButton();
        jButton3.setBackground(new Color(0, 120, 215));
        // The close button is the icon plus 10 pixels each way; it hides the dialog rather than
        // disposing it, so the single instance can be shown again.
        jButton3.setPreferredSize(new Dimension(imageIcon3.getIconWidth() + 10, imageIcon3.getIconHeight() + 10));
        jButton3.setIcon(imageIcon3);
        jButton3.addActionListener(e -> {
            setVisible(false);
        });
        jPanel_up.add(jButton3, BorderLayout.EAST);
        JLabel title = new JLabel("  " + I18n.t("配置服务器"));
        title.setFont(FontConfig.yaheiBoldFont_20);
        title.setForeground(Color.WHITE);
        title.setOpaque(true);
        title.setBackground(new Color(0, 120, 215));
        jPanel_up.add(title, BorderLayout.CENTER);
        add(jPanel_up, BorderLayout.NORTH);
        JPanel jPanel_down = new JPanel();
        jPanel_down.setLayout(new BorderLayout());
        JTextField jTextField = new UseJTextField();
        jTextField.setFont(FontConfig.yaheiBoldFont_20);
        jTextField.setBorder(null);
        jPanel_down.add(jTextField, BorderLayout.CENTER);
        go = ServerPanel.UseButton();
        go.setBackground(Color.WHITE);
        ImageIcon imageIcon4 = new ImageIcon(IpDiglog.class.getResource("/images/下一个.png"));
        go.setIcon(imageIcon4);
        go.addActionListener(event -> {
            ImageIcon imageIcon = new ImageIcon(IpDiglog.class.getResource("/images/loading-1.gif"));
            go.setIcon(imageIcon);
            // Stays disabled until the check ends on either path, so further clicks during a check
            // start no more pings.
            go.setEnabled(false);
            // 点击按钮时 验证
            ThreadPool.execute(() -> {
                // 验证服务器ip是否可以连接成功
                String ip = jTextField.getText();
                DateBean dateBean = new DateBean();
                dateBean.setModel("ping");
                NewClient newClient = new NewClient(ip);
                String s = newClient.ping(dateBean);
                // Comparing from the literal makes a null reply count as failure rather than
                // throwing.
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
                    // Looked up by the equipment ID of a freshly built site, so repeating a
                    // successful configuration on the same machine adds no second row.
                    BusinessSiteEntity findSite = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(businessSite.getEquipmentId());
                    if (findSite == null) {
                        GetSqlite.getBusinessSiteService().insertSelective(businessSite);
                    }
                    // Button and visibility changes go through invokeLater because this code runs
                    // on a pool thread.
                    SwingUtilities.invokeLater(() -> {
                        go.setIcon(imageIcon4);
                        go.setEnabled(true);
                        setVisible(false);
                    });
                } else {
                    SwingUtilities.invokeLater(() -> {
                        shake();
                        go.setEnabled(true);
                        go.setIcon(imageIcon4);
                    });
                }
            });
        });
        jPanel_down.add(go, BorderLayout.EAST);
        add(jPanel_down, BorderLayout.CENTER);

        jTextField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                // keyTyped reports Enter as '\n'; the isEnabled test makes Enter do nothing while
                // a check started by the button or an earlier Enter is still running.
                if ('\n' == e.getKeyChar() && go.isEnabled()) {
                    ImageIcon imageIcon = new ImageIcon(IpDiglog.class.getResource("/images/loading-1.gif"));
                    go.setIcon(imageIcon);
                    go.setEnabled(false);
                    // 按回车时 验证
                    ThreadPool.execute(() -> {
                        // 验证服务器ip是否可以连接成功
                        String ip = jTextField.getText();
                        DateBean dateBean = new DateBean();
                        dateBean.setModel("ping");
                        NewClient newClient = new NewClient(ip);
                        String s = newClient.ping(dateBean);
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
                            BusinessSiteEntity findSite = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(businessSite.getEquipmentId());
                            if (findSite == null) {
                                GetSqlite.getBusinessSiteService().insertSelective(businessSite);
                            }
                            SwingUtilities.invokeLater(() -> {
                                go.setIcon(imageIcon4);
                                go.setEnabled(true);
                                setVisible(false);
                            });
                        } else {
                            SwingUtilities.invokeLater(() -> {
                                shake();
                                go.setEnabled(true);
                                go.setIcon(imageIcon4);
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
     * The holder class is loaded only when getInstance first touches it, and JVM class
     * initialization builds the dialog exactly once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final IpDiglog instance = new IpDiglog();
    }

    public static IpDiglog getInstance() {
        return SingletonHolder.instance;
    }

    public static void main(String[] args) {
        IpDiglog instance = IpDiglog.getInstance();
        instance.setVisible(true);
    }

    /**
     * 点击确定或回车时 在ip地址不正确的时候 抖动ip框
     */
    private void shake() {
        // Five rounds, each moving the dialog 10 pixels right, then 10 left of where it began,
        // then back, with 10 ms pauses; starting at x = 300 a round visits 310, 310, 290, 290,
        // 300, about 40 ms, so the shake lasts about 200 ms and ends at the start position.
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
