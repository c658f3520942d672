/*
 * A modal language picker that shows a card for each entry of I18n.LANGUAGES and highlights the
 * current one. A tip above the cards shows the current language and notes that it takes effect
 * after a restart. Clicking a card switches I18n's current language at once and updates the
 * highlight and the tip. The confirm label compares the current code with the one recorded at
 * construction: if they differ it restarts the application, otherwise it just closes. loadDialog
 * picks an owner frame and builds the dialog on the Swing event thread.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 语言选择弹窗
 *
 */
public class LanguageDialog extends JDialog {

    /**
     * The selected colour marks the chosen card and fills the confirm button; the card colour also
     * serves as that button's text colour.
     */
    private static final Color COLOR_NORMAL = new Color(51, 51, 51);
    private static final Color COLOR_SELECTED = new Color(245, 113, 29);
    private static final Color COLOR_CARD = new Color(255, 255, 255);

    private final JLabel lblTip = new JLabel();
    /**
     * Language code when the dialog opened. Picking a language and then going back to this one
     * lets confirm close without restarting.
     */
    private final String originalCode;

    public LanguageDialog(JFrame owner) {
        super(owner, I18n.t("语言"), true);
        this.originalCode = I18n.currentCode();
        setLayout(new BorderLayout());

        lblTip.setHorizontalAlignment(SwingConstants.CENTER);
        lblTip.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 10));
        I18n.Language cur = I18n.currentLanguage();
        lblTip.setText(String.format("<html><div style=\"text-align:center;\">%s: <b>%s</b><br><span style=\"color:#999;\">%s</span></div></html>",
                I18n.t("语言"), cur == null ? "" : cur.displayName, I18n.t("重启后生效")));
        add(lblTip, BorderLayout.NORTH);

        // Zero rows with two columns lets the grid add one row per two languages; five languages
        // give three rows.
        JPanel grid = new JPanel(new GridLayout(0, 2, 10, 10));
        grid.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        List<JLabel> labels = new ArrayList<>();

        for (Map.Entry<String, I18n.Language> entry : I18n.LANGUAGES.entrySet()) {
            final String code = entry.getKey();
            final I18n.Language lang = entry.getValue();
            final JLabel item = new JLabel(lang.displayName, SwingConstants.CENTER);
            item.setFont(I18n.fontForLang(code).deriveFont(Font.PLAIN, 16f));
            item.setOpaque(true);
            item.setBackground(COLOR_CARD);
            item.setForeground(code.equals(I18n.currentCode()) ? COLOR_SELECTED : COLOR_NORMAL);
            item.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(new Color(220, 220, 220)),
                    BorderFactory.createEmptyBorder(10, 5, 10, 5)));
            item.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            item.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Clicking the current language does nothing. Any other language is applied
                    // through I18n.setCurrent right away, before confirm, and then every card is
                    // reset and this one marked.
                    if (!code.equals(I18n.currentCode())) {
                        I18n.setCurrent(code);
                        for (JLabel l : labels) l.setForeground(COLOR_NORMAL);
                        item.setForeground(COLOR_SELECTED);
                        lblTip.setText(String.format("<html><div style=\"text-align:center;\">%s: <b>%s</b><br><span style=\"color:#999;\">%s</span></div></html>",
                                I18n.t("语言"), lang.displayName, I18n.t("重启后生效")));
                    }
                }
            });
            // labels collects every card so that a click can reset the others; the listener reads
            // the list only after this loop has filled it.
            labels.add(item);
            grid.add(item);
        }
        add(grid, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        final JLabel lblClose = new JLabel(I18n.t("确定"), SwingConstants.CENTER);
        lblClose.setOpaque(true);
        lblClose.setBackground(COLOR_SELECTED);
        lblClose.setForeground(COLOR_CARD);
        lblClose.setPreferredSize(new Dimension(120, 36));
        lblClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblClose.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!I18n.currentCode().equals(originalCode)) {
                    lblClose.setText(I18n.t("请稍候") + "...");
                    restartApp();
                    return;
                }
                dispose();
            }
        });
        bottom.setBorder(BorderFactory.createEmptyBorder(5, 10, 15, 10));
        bottom.add(lblClose);
        add(bottom, BorderLayout.SOUTH);

        setSize(560, 480);
        setLocationRelativeTo(owner);
        I18n.applyOrientation(this);
    }

    /**
     * Uses the first visible JFrame that Window.getWindows returns as owner, or no owner if none
     * is found or the lookup throws. The dialog is created and shown later on the event thread;
     * because it is modal, setVisible blocks that task until the dialog closes.
     */
    public static void loadDialog() {
        JFrame owner = null;
        try {
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isVisible()) { owner = (JFrame) w; break; }
            }
        } catch (Exception ignore) {
            // 容错
        }
        final JFrame f = owner;
        SwingUtilities.invokeLater(() -> new LanguageDialog(f).setVisible(true));
    }

    /**
     * 语言切换后重启应用。
     * 先启动延时重启进程，再关闭当前窗口和JVM。
     */
    private void restartApp() {
        // Starts a Windows cmd that waits three seconds and then launches javaw from this JVM's
        // home. It runs in the current working directory with a classpath relative to it, and the
        // wait gives this process time to exit first. If starting fails, the stack trace is
        // printed and the exit still runs.
        try {
            String dir = System.getProperty("user.dir");
            String javaw = System.getProperty("java.home") + File.separator + "bin" + File.separator + "javaw.exe";
            // timeout /t 3 /nobreak：等3秒再启动
            // start: 不等待直接返回，独立进程
            String cmd = "timeout /t 3 /nobreak >nul & start \"\" /D \"" + dir + "\" \"" + javaw
                    + "\" -cp \"yuchu.jar;lib/*\" main.Main";
            new ProcessBuilder("cmd", "/c", cmd).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 关闭整个应用
        try {
            // Disposes the window that contains this dialog, if there is one, before System.exit
            // ends the JVM.
            Window w = SwingUtilities.getWindowAncestor(this);
            if (w != null) w.dispose();
        } catch (Exception ignore) {
            // 容错
        }
        System.exit(0);
    }
}
