/*
 * Builds a settings panel that turns a custom login background on or off and uploads its image.
 * The checkbox starts from the CUSTOMIZE_BACKGROUND property, default false, and each toggle
 * writes that property straight away and shows or hides the upload button and the preview. An
 * upload shows the chosen image in jLabel1 and copies it to one fixed file under
 * FileUtils.logoPath. The same file is what jLabel1 shows when the panel is built. instance()
 * keeps a single panel and calls load() each time it is reused.
 */
package com.nortania.base.panel;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Insets;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * @description 登录背景设置
 */
public class LoginBackgroundPanel extends JPanel implements ILoad{

	/**
	 * 组件名称
	 */
	final static String COMPONENT_NAME = "LoginBackgroundPanel";

	/**
	 * Created on the first call to instance() and reused after that.
	 */
	static LoginBackgroundPanel loginBackgroundPanel;
	
	/**
	 * Worked out once when the class loads; each upload is copied to this same path.
	 */
	static String imagePath = FileUtils.logoPath.concat("/").concat("customize_background.png");
	
	public LoginBackgroundPanel() {
		this.setName(COMPONENT_NAME);
		this.setBackground(new Color(245,245,245));
		initComponents();
	}

	private void initComponents() {
		quickPaymentPanel = new JPanel();
        chkTS = new JCheckBox();
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        
        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        // Made non-opaque so the panel's light grey background shows through inside the border.
        quickPaymentPanel.setOpaque(false);

        chkTS.setFont(FontConfig.baseFont_13);
        chkTS.setText(I18n.t("启用登录背景"));
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);

        jPanel1.setOpaque(false);

        jButton2.setText(I18n.t("背景图片上传"));
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_GREEN);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener((e) -> {
            // FileDialog is modal, so setVisible(true) returns only after the user closes it;
            // getFile() then gives the chosen name, or null if the dialog was cancelled.
            FileDialog fileDialog =   new  FileDialog(MainFrame.instance(),I18n.t("选择logo图片"),FileDialog.LOAD);   
            fileDialog.setVisible(true);
            fileDialog.setMultipleMode(false);
            // Nothing happens on cancel; a name that fails Utils.isImageFile gets a message, and
            // only an image file is previewed and copied.
            if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
                // The label's name holds the full source path, and the preview is built from it.
                jLabel1.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                ImageIcon image1 = new ImageIcon(jLabel1.getName());
				jLabel1.setIcon(image1);
				File toFile = new File(imagePath);
				File fromFile = new File(fileDialog.getDirectory(), fileDialog.getFile());
				// The preview reads the original file, while the copy at imagePath is the file the
				// panel shows the next time it is built.
				FileUtils.copyFile(fromFile, toFile);
            } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                MessageDialog.show(I18n.t("请选择图片文件!"));
            }
        });

        jLabel1.setFont(FontConfig.baseFont_13);

		// Boolean.valueOf gives true only for "true", ignoring case, so a missing or other value
		// leaves the checkbox unticked.
		String isCustomizeBackground = ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_BACKGROUND,String.valueOf(Boolean.FALSE));		
		chkTS.setSelected(Boolean.valueOf(isCustomizeBackground));
		
		// Shows whatever image is at imagePath when the panel is built.
		ImageIcon image = new ImageIcon(imagePath);
		jLabel1.setIcon(image);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jLabel1, DEFAULT_SIZE, PREFERRED_SIZE, Short.MAX_VALUE))
                .addGap(0, 211, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1, PREFERRED_SIZE, PREFERRED_SIZE, PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        // The checkbox and upload button sit side by side, 190 wide each, with the preview panel
        // stretching below them.
        quickPaymentPanelLayout.setHorizontalGroup(
            quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                        .addComponent(chkTS, PREFERRED_SIZE, 190, PREFERRED_SIZE)
                        .addComponent(jButton2, PREFERRED_SIZE, 190, PREFERRED_SIZE))
                    .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        quickPaymentPanelLayout.setVerticalGroup(
            quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(chkTS, DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jButton2, DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(20, 20, 20)
                .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
		
        // Matches the loaded checkbox state before any toggle, so a disabled setting hides the
        // upload controls.
        jPanel1.setVisible(chkTS.isSelected());
        jButton2.setVisible(chkTS.isSelected());
        
	    // No Save step exists here: each toggle updates the visibility and writes the property at
	    // once.
	    chkTS.addActionListener((Event) -> {
	        jPanel1.setVisible(chkTS.isSelected());
	        jButton2.setVisible(chkTS.isSelected());
		    ConfigProperties.setProperty(ConfigProperties.CUSTOMIZE_BACKGROUND, String.valueOf(chkTS.isSelected()));
	    });

	    GroupLayout contentPanelLayout = new GroupLayout(this);
	    this.setLayout(contentPanelLayout);
	    contentPanelLayout.setHorizontalGroup(
	        contentPanelLayout.createParallelGroup(Alignment.LEADING)
	        .addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
	            .addContainerGap()
	            .addComponent(quickPaymentPanel, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
	            .addContainerGap())
	    );
	    // The stretchable gap of at least 246 pixels keeps the bordered panel at the top.
	    contentPanelLayout.setVerticalGroup(
	        contentPanelLayout.createParallelGroup(Alignment.LEADING)
	        .addGroup(contentPanelLayout.createSequentialGroup()
	            .addComponent(quickPaymentPanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
	            .addPreferredGap(ComponentPlacement.RELATED, 246, Short.MAX_VALUE))
	    );
	}


	/**
	 * 实例化
	 */
	public static LoginBackgroundPanel instance() {
		// Later calls run load() on the existing panel instead of rebuilding it.
		if(loginBackgroundPanel == null) {
			loginBackgroundPanel = new LoginBackgroundPanel();
		} else {
			loginBackgroundPanel.load();
		}
		return loginBackgroundPanel;
	}
	
	private JCheckBox chkTS;
    private JButton jButton2;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel quickPaymentPanel;

	/**
	 * Called by instance() each time the panel is reused; its body is empty, so the panel keeps
	 * its current state.
	 */
	@Override
	public void load() {
		
	}

}
