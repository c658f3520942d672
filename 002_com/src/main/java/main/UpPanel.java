/*
 * Builds the right-aligned, transparent top bar of the login window, with window controls,
 * password and register buttons, a server button, a theme selector and an optional network switch.
 * During construction it asks getPrintInfo for stored server info. When that info is marked as a
 * server, it pings the server synchronously through NewClient, and the result decides the server
 * button's text and colour and the values stored in SystemInfo. serverButton is static, so
 * setServerButton relabels the button built by the most recent constructor, and instance keeps one
 * panel for later callers.
 */
package main;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.socket.DateBean;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.ui.AppTheme;
import com.nortania.acumen.ui.ThemeManager;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.getPrintInfo;
import com.nortania.swing.FlatComboBox;
import com.nortania.swing.NetworkSwitchButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.text.html.ImageView;

public class UpPanel extends JPanel {

    private static final long serialVersionUID = 8991855342493738016L;

    /**
     * Only instance() sets this; constructing UpPanel directly leaves it untouched.
     */
    private static UpPanel upPanel;

    /**
     * Reassigned on every constructor run; setServerButton reads it, so that method needs a panel
     * to exist first.
     */
    private static JButton serverButton;

    private static JButton btnPassword;

    private NetworkSwitchButton btnNetworkSwitch;

    private FlatComboBox themeComboBox;

    private FlatComboBox languageComboBox;

    JPanel imagePanel;

    public UpPanel(Window owner) {
        super();
        // FlowLayout.RIGHT packs components against the right edge in the order they are added, so
        // the close button, which is added last, sits at the far right.
        this.setLayout(new FlowLayout(FlowLayout.RIGHT));

        ImageIcon imageIcon = new ImageIcon(UpPanel.class.getResource("/images/close.png"));
        JButton jButton = this.UseButton();
        jButton.setIcon(imageIcon);
        // The close button ends the whole JVM, not only this window.
        jButton.addActionListener(e -> {
            System.exit(0);
        });

        ImageIcon imageIcon2 = new ImageIcon(UpPanel.class.getResource("/images/max.png"));
        JButton jButton2 = this.UseButton();
        jButton2.setIcon(imageIcon2);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        ImageIcon imageIcon3 = new ImageIcon(UpPanel.class.getResource("/images/stop.png"));
        ImageIcon imageIcon4 = new ImageIcon(UpPanel.class.getResource("/images/upserver.png"));
        JButton jButton3 = this.UseButton();
        jButton3.setIcon(imageIcon3);
        jButton3.addActionListener(e -> {
            // Minimizes the LoginFrameFirst singleton on the event thread, rather than the owner
            // window passed in.
            SwingUtilities.invokeLater(() -> {
                LoginFrameFirst frame = LoginFrameFirst.getInstance();
                frame.setExtendedState(JFrame.ICONIFIED);
            });
        });

        btnPassword = new JButton();
        btnPassword.setText(I18n.t("忘记密码"));
        btnPassword.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnPassword.setFocusPainted(false);
        btnPassword.setRolloverEnabled(false);
        btnPassword.setBackground(App.Swing.COMMON_ORANGE);
        btnPassword.setFont(FontConfig.yaheiBoldFont_15);
        btnPassword.setForeground(Color.WHITE);
        btnPassword.setPreferredSize(new Dimension(85, 30));
        btnPassword.setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
        btnPassword.addActionListener(e -> {
            // The dialog is parented to the owner given to the constructor.
            PasswordDialog.loadDialog(owner);
        });

        // A null result, like a non-server entry, leads to the configure label below.
        IpInfo getipInfo = getPrintInfo.getipInfo();

        serverButton = new JButton();
        serverButton.setIcon(imageIcon4);
        serverButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        serverButton.setFocusPainted(false);
        serverButton.setRolloverEnabled(false);
        serverButton.setBackground(App.Swing.COMMON_ORANGE);
        serverButton.setFont(FontConfig.yaheiBoldFont_15);
        serverButton.setForeground(Color.WHITE);
        serverButton.setPreferredSize(new Dimension(150, 30));
        serverButton.setBorder(new MatteBorder(2, 2, 2, 2, Color.white));

        // Only an entry flagged as a server triggers the ping, which blocks whichever thread is
        // building the panel.
        if (getipInfo != null && getipInfo.isIsserver()) {
            NewClient newClient = new NewClient(getipInfo.getIp());
            DateBean dateBean = new DateBean();
            dateBean.setModel("ping");
            String start = newClient.ping(dateBean);
            // Any reply other than exactly "success", including null, takes the failure branch.
            if ("success".equals(start)) {
                SystemInfo.setServer(true);
                serverButton.setText(getipInfo.getIp());
                SystemInfo.setIp(getipInfo.getIp());
            } else {
                // The server flag is set even on failure; the IP is recorded as "error" and the
                // button turns red, while its click still opens the IP dialog.
                SystemInfo.setServer(true);
                SystemInfo.setIp("error");
                serverButton.setText(I18n.t("未找到主机"));
                serverButton.setBackground(Color.red);
            }
        } else {
            serverButton.setText(I18n.t("配置服务器"));
        }
        serverButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every click opens the shared IpDiglog2 instance, whatever the ping result was.
                IpDiglog2 instance = IpDiglog2.getInstance();
                instance.setVisible(true);
            }
        });

        JButton lblRegister = new JButton();
        lblRegister.setText(I18n.t("注册"));
        lblRegister.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblRegister.setFocusPainted(false);
        lblRegister.setRolloverEnabled(false);
        lblRegister.setBackground(App.Swing.COMMON_ORANGE);
        lblRegister.setFont(FontConfig.yaheiBoldFont_15);
        lblRegister.setForeground(Color.WHITE);
        lblRegister.setPreferredSize(new Dimension(85, 30));
        lblRegister.setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
        lblRegister.addActionListener(e -> {
            RegisterDialog.loadDialog(owner);
        });

        btnNetworkSwitch = new NetworkSwitchButton();

        // The network switch is always created, but it is only added when checkCatererModel
        // returns false.
        if (!ConfigProperties.checkCatererModel())
            add(btnNetworkSwitch);

        add(createThemeCombo());

        add(btnPassword);

        add(lblRegister);

        this.add(serverButton);

        this.add(jButton3);

        this.add(jButton2);
        this.add(jButton);

        this.setOpaque(false);
    }

    /**
     * Lists LANGUAGES by display name in keySet order, so combo index i maps back to
     * langCodes.get(i). With codes x, y, z and current code y, langSel ends at 1.
     */
    private FlatComboBox createLanguageCombo() {
        final FlatComboBox box = new FlatComboBox(120, 28);
        languageComboBox = box;
        String curLang = I18n.currentCode();
        int langSel = 0, i = 0;

        final java.util.List<String> langCodes = new java.util.ArrayList<>(I18n.LANGUAGES.keySet());
        for (String code : langCodes) {
            box.addItem(I18n.LANGUAGES.get(code).displayName);
            if (code.equals(curLang)) langSel = i;
            i++;
        }
        // The index is selected before the listener is attached, so this initial choice does not
        // trigger a language change.
        box.setSelectedIndex(langSel);
        java.util.Map<String, String> nameToCode = new java.util.HashMap<>();
        // This reverse map lets the font resolver draw each entry in its own language's font; if
        // two languages share a display name, the later code wins.
        for (String code : langCodes) nameToCode.put(I18n.LANGUAGES.get(code).displayName, code);

        box.setItemFontResolver(displayName -> I18n.fontForLang(nameToCode.get(displayName)));
        box.setFont(I18n.fontForLang(langCodes.get(langSel)));

        box.addActionListener(e -> {
            int idx = box.getSelectedIndex();
            // Index -1 means nothing is selected, and the event is ignored.
            if (idx < 0 || idx >= langCodes.size()) return;
            String code = langCodes.get(idx);
            // Reselecting the active language does nothing, so no restart message appears.
            if (code.equals(I18n.currentCode())) return;
            I18n.setCurrent(code);
            JOptionPane.showMessageDialog(this, I18n.t("语言将在重启后生效"));
        });
        return box;
    }

    private FlatComboBox createThemeCombo() {
        final FlatComboBox box = new FlatComboBox(140, 28);
        themeComboBox = box;
        final java.util.List<AppTheme> themes = AppTheme.all();
        int sel = 0, i = 0;
        for (AppTheme t : themes) {
            box.addItem(t.label);
            // Ids are compared; if no theme's id matches the current one, index 0 stays selected.
            if (t.id.equals(AppTheme.current().id)) sel = i;
            i++;
        }
        // The index is set before the listener exists, so building the combo does not re-apply the
        // current theme.
        box.setSelectedIndex(sel);
        box.setFont(FontConfig.yaheiFont_12);
        box.addActionListener(e -> {
            int idx = box.getSelectedIndex();
            if (idx < 0 || idx >= themes.size()) return;
            AppTheme t = themes.get(idx);
            if (t.id.equals(AppTheme.current().id)) return;
            AppTheme applied = ThemeManager.apply(t.id);
            // A null result from apply means no confirmation is shown.
            if (applied != null)
                JOptionPane.showMessageDialog(this, I18n.t("界面风格已切换"));
        });
        return box;
    }

    /**
     * Not synchronized. owner is used only on the first call; later calls return the first panel
     * whatever owner they pass.
     */
    public static UpPanel instance(Window owner) {
        if (upPanel == null) {
            upPanel = new UpPanel(owner);
        }
        return upPanel;
    }

    public static void setServerButton(String ip) {
        // Throws NullPointerException if no UpPanel has been constructed yet.
        serverButton.setText(ip);
    }

    public JButton UseButton() {
        // Produces an icon-only button with no border, focus ring or filled background, which can
        // still take keyboard focus.
        JButton jButton = new JButton();
        jButton.setBorderPainted(false);
        jButton.setFocusPainted(false);
        jButton.setContentAreaFilled(false);
        jButton.setFocusable(true);
        return jButton;
    }
}
