/*
 * Shows a non-modal dialog that lists server IP addresses as clickable labels, shared as one
 * lazily created instance through instance(). Building the content starts a background search and
 * shows a status text, which setConntionInfo can change. addServer adds one styled label per
 * address, and every label shares the serverMouse selection listener. Confirming with a selected
 * label stores that IP in SystemInfo and on the main panel's server button, then writes it as JSON
 * into config.properties in the working directory before the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.utils.CeShi;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.SelectLabelListener;
import com.search.webservice.TestMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import main.LoginFrame;
import main.UpPanel;

public class SelectServerDialog extends JBaseDialog {
	
	/**
	 * Holds the single dialog; it stays null until the first instance() call and is reused after
	 * that.
	 */
	static SelectServerDialog serverDialog;
	
	/**
	 * Private so that instances come only from instance(), which keeps one dialog per process.
	 */
	private SelectServerDialog() {
		super(LoginFrame.instents(), "选泽服务器", 270, 427);
		// Non-modal, so the owner login frame stays usable while the search runs in the
		// background.
		setModal(false);
		super.initComponents();
	}
	
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		btnReloadServer = new JButton();
		btnConfirm = new JConfirmButton();
		lblConntionInfo = new JLabel();
		serverButtonScrollPanel = new JScrollPane();
		serverButtonPanel = new JPanel();

		//服务器选择
		btnReloadServer.setText("重新搜索");
		btnReloadServer.setFont(JConfirmButton.DEFAULT_FONT);
		btnReloadServer.setForeground(Color.WHITE);
		btnReloadServer.setBackground(App.Swing.COMMON_GRAY);
		// A reload clears the current labels and starts a new search, the same as on first open.
		btnReloadServer.addActionListener(e->loadServer());

		btnConfirm.addActionListener(e->{
			// With nothing selected the click does nothing and the dialog stays open.
			if(SelectServerDialog.this.serverMouse.hasSelected()) {
				// The label text is the IP itself, because addServer sets the text to the address
				// it receives.
				String serverIP = SelectServerDialog.this.serverMouse.getSelected().getText();
				SystemInfo.setServer(true);
				SystemInfo.setIp(serverIP);
				
				UpPanel.setServerButton(serverIP);
				
				
				// A relative empty path resolves to the process working directory, so the config
				// file sits next to where the application was started.
				String filePath = new File("").getAbsolutePath().toString();
         		
         		//将ip写入配置文件
         		IpInfo ipInfo = new IpInfo();
         		// Reads the values back from SystemInfo just after setting them, so the stored
         		// JSON matches the in-memory state.
         		ipInfo.setIp(SystemInfo.getIp());
         		ipInfo.setIsserver(SystemInfo.getisServer());
         		// Writes the key "ipInfo" as JSON into "<working dir>/config.properties", for
         		// example "/opt/app/config.properties" when started in /opt/app.
         		CeShi.updatePro(new StringBuilder(filePath).append("/").append("config.properties").toString(),"ipInfo", JSON.toJSONString(ipInfo));
				
				// Closes only after the IP is stored and written, so a dismissed dialog always
				// leaves an updated config behind.
				dispose();
			}
		});
		
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // The flexible leading gap pushes both buttons to the right: confirm is 80 px wide, then
        // an 18 px gap, reload at 100 px, and a 30 px right margin.
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                    .addContainerGap(-1, Short.MAX_VALUE)
                    .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(btnReloadServer, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addGap(30,30,30))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnReloadServer, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );

        lblConntionInfo.setText("开始搜索服务器...");
        lblConntionInfo.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
        lblConntionInfo.setHorizontalAlignment(SwingConstants.CENTER);


        // Server rows have a fixed preferred width of 240 px, so only vertical scrolling is
        // needed.
        serverButtonScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        serverButtonScrollPanel.setBorder(App.Swing.EMPTY_BORDER);
        
        serverButtonPanel.setLayout(new VFlowLayout(0, 10, 10, true, false));
        serverButtonScrollPanel.setViewportView(serverButtonPanel);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblConntionInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(serverButtonScrollPanel, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                    .addComponent(lblConntionInfo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(serverButtonScrollPanel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        
        // Runs last, once serverButtonPanel exists, because loadServer clears that panel first.
        loadServer();
        
		return contentPanel;
	}

	/**
	 * Left empty, so this dialog never shows the base dialog's mask layer.
	 */
	@Override
	protected void setMaskLayerVisible(boolean v) {
	}
	
	/**
	 * 设置连接提示信息
	 * @param conntionInfo
	 */
	public void setConntionInfo(String conntionInfo) {
		lblConntionInfo.setText(conntionInfo);
	}
	

	public static SelectServerDialog instance() {
		if (serverDialog == null) {
			serverDialog =  new SelectServerDialog();
		}
		return serverDialog;
	}
	
	/**
	 * 加载查询的服务器
	 */
	public void loadServer() {
		// Removes labels from any earlier search, so results are not listed twice.
		serverButtonPanel.removeAll();
		// The search runs on its own thread so that it does not block the Swing event thread.
		new Thread(() -> TestMain.getisIp()).start();
	}
	

	/**
	 * Builds one selectable 240×55 label per address and appends it to the list.
	 */
	public void addServer(String serverIP) {
		JLabel lbl = new JLabel();
		lbl.setFont(new java.awt.Font("Microsoft YaHei", 0, 16));
		lbl.setOpaque(true);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setText(serverIP);
		lbl.setPreferredSize(new Dimension(240, 55));
		// The shared listener is attached first, and basicStyle then gives the label its
		// unselected look.
		lbl.addMouseListener(serverMouse);
		serverMouse.basicStyle(lbl);
		serverButtonPanel.add(lbl);
		// Refreshes the panel so the new label shows up right away.
		serverButtonPanel.updateUI();
	}
	
	

	/**
	 * One listener shared by every server label; the confirm button reads its current selection.
	 */
	SelectLabelListener serverMouse = new ServerMouserListner();

	/**
	 * Defines the unselected look of a server label: white background and the common button
	 * border.
	 */
	class ServerMouserListner extends SelectLabelListener {
		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBackground(Color.WHITE);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
		}

	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnConfirm;
    private JButton btnReloadServer;
    private JLabel lblConntionInfo;
    private JPanel serverButtonPanel;
    private JScrollPane serverButtonScrollPanel;
    // End of variables declaration//GEN-END:variables
}
