/*
 * Shows a modal window with no frame, listing the product name, the new version number and
 * numbered change notes, and starts the update download as soon as its content is built.
 * loadDialog stores the notes and the version in static fields, which the constructor reads while
 * it builds the panel, and then constructs the dialog. Because the window is modal, the setVisible
 * call at the end of the constructor blocks until the window closes, and only then does loadDialog
 * return isConfirm. Two pool tasks run beside the dialog: one downloads through Update.down, and
 * the other keeps copying HttpUtil's count into the progress bar.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.update.Update;
import com.nortania.acumen.utils.ConfigProperties;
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

@SuppressWarnings("serial")
public class VersionUpdateDailog extends JDialog {

	/**
	 * Reset to false by loadDialog on every call, set to true once the download starts, and
	 * returned after the modal dialog closes.
	 */
	static boolean isConfirm;
	/**
	 * Change notes for the text area; must be non-null because their length is read while the
	 * panel is built.
	 */
	static String[] newVersionInfo;
	/**
	 * Version text shown in orange beside the product name.
	 */
	static String newVersionNum;
	
    private JLabel lblVersionNum;
    private JTextArea txtUpdateContent;
    private JProgressBar jProgressBar1;
	
	/**
	 * Order matters here: the title must be set before initComponents passes it to TitlePanel.
	 * setSize must come before setLocationRelativeTo(null) so that the 623 by 501 window is
	 * centred on screen. setVisible comes last because, with the dialog modal, it blocks here
	 * until the dialog closes.
	 */
	private VersionUpdateDailog() {
		setTitle(I18n.t("新版本更新"));
		setModal(true);
		setUndecorated(true);
    	setSize(623, 501);
    	setLayout(new BorderLayout());
    	setLocationRelativeTo(null);
    	ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
    	setIconImage(icoImage.getImage());
    	((JPanel)getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
    	initComponents();
    	setVisible(true);
	}
	
	/**
	 * Puts the TitlePanel row, built from this dialog's title, above the content panel.
	 */
	private void initComponents() {
		this.add(TitlePanel.load(getTitle(), this), BorderLayout.NORTH);
		this.add(contentPanel(), BorderLayout.CENTER);
	}
	
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        lblVersionNum = new JLabel();
        JLabel jLabel3 = new JLabel();
        JScrollPane scrollUpdateContent = new JScrollPane();
        txtUpdateContent = new JTextArea();
        jProgressBar1 = new JProgressBar();

        jLabel1.setFont(FontConfig.yaheiFont_24);
        // The product name comes from configuration and is not passed through I18n.
        String productManage = ConfigProperties.getProductManage();
        jLabel1.setText(productManage);

        lblVersionNum.setFont(FontConfig.yaheiFont_24);
        lblVersionNum.setText(newVersionNum);
        lblVersionNum.setForeground(App.Swing.COMMON_ORANGE);

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("新版本更新内容"));

        txtUpdateContent.setColumns(20);
        txtUpdateContent.setRows(5);
        txtUpdateContent.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        scrollUpdateContent.setBorder(App.Swing.BUTTON_BORDER);
        scrollUpdateContent.setViewportView(txtUpdateContent);

        jProgressBar1.setBorder(BorderFactory.createMatteBorder(0, 0, 1,
				1, Utils.RGB(184, 207, 229)));
        jProgressBar1.setForeground(App.Swing.COMMON_GRAY);
        jProgressBar1.setStringPainted(true);
        ThreadPool.execute(() -> {
        	while (true) {
				// Integer division of the count by 70000 sets the bar value: a count of 3,500,000
				// gives 50, and 7,000,000 gives 100, the bar's default maximum.
				jProgressBar1.setValue(DoubleUtils.getInt(HttpUtil.getCount()/70000L));
			}
		});
        
        // The download runs on a pool thread, so it does not hold up building the panel or showing
        // the modal dialog.
        ThreadPool.execute(() -> Update.down());
        isConfirm = true;
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(scrollUpdateContent)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblVersionNum, GroupLayout.PREFERRED_SIZE, 337, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(lblVersionNum, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollUpdateContent,GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
        // Numbers the notes from 1, one per line: {"Fix login", "Faster sync"} becomes "1.Fix
        // login\n2.Faster sync\n".
        StringBuffer versionContent = new StringBuffer();
        for (int i = 0; i < newVersionInfo.length; i++) {
        	versionContent.append(i + 1).append(".").append(newVersionInfo[i]).append("\n");
		}
        // Read-only, so the displayed notes cannot be edited.
        txtUpdateContent.setEditable(false);
        txtUpdateContent.setText(versionContent.toString());
        return contentPanel;
	}
	
	/**
	 * Resetting isConfirm first keeps a true value from an earlier call from leaking into this
	 * one. The static fields must be filled before construction because contentPanel reads them.
	 */
	public static boolean loadDialog(String[] newVersionInfo, String newVersionNum) {
		isConfirm = false;
		VersionUpdateDailog.newVersionInfo = newVersionInfo;
		VersionUpdateDailog.newVersionNum = newVersionNum;
		new VersionUpdateDailog();
		// Reached only after the modal dialog has closed.
		return isConfirm;
	}
	
}
