/*
 * Lists servers found by a background search as selectable labels and saves the chosen address as
 * this terminal's server. instance() keeps one shared non-modal dialog. Building its content calls
 * loadServer, which clears the list and starts TestMain.getisIp() on a new thread. addServer
 * appends one label per address, and setConntionInfo updates the status line. Confirm takes the
 * selected label's text as the IP, updates SystemInfo and the UpPanel server button, persists the
 * result as JSON under the ipInfo property, and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.SelectLabelListener;
import com.search.webservice.TestMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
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
     * Holds the single instance created lazily by instance(); nothing here clears it, so later
     * calls return the same dialog.
     */
    static SelectServerDialog serverDialog;

    private SelectServerDialog() {
        super(LoginFrame.instents(), "选泽服务器", 270, 427);
        // Non-modal, so the owner window keeps taking input while this dialog is open.
        setModal(false);
        // Called after super(...) returns, when field initializers such as serverMouse have
        // already run.
        initComponents();
    }
    
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnReloadServer = new com.nortania.swing.JButton();
        btnConfirm = new JConfirmButton();
        lblConntionInfo = new JLabel();
        serverButtonScrollPanel = new JScrollPane();
        serverButtonPanel = new JPanel();

        btnReloadServer.setText(I18n.t("重新搜索"));
        btnReloadServer.setFont(JConfirmButton.DEFAULT_FONT);
        btnReloadServer.setForeground(Color.WHITE);
        btnReloadServer.setBackground(App.Swing.COMMON_GRAY);
        btnReloadServer.addActionListener(e -> loadServer());

        btnConfirm.addActionListener((e -> {
        	// Without a selected label the click is ignored and the dialog stays open.
        	if(serverMouse.hasSelected()) {
        	    String serverIP = serverMouse.getSelected().getText();
                SystemInfo.setServer(true);
                SystemInfo.setIp(serverIP);
                UpPanel.setServerButton(serverIP);
                
                new File("").getAbsolutePath().toString(); 
				IpInfo ipInfo = new IpInfo();
				ipInfo.setIp(SystemInfo.getIp());
				ipInfo.setIsserver(SystemInfo.getisServer());
				// Stored as IpInfo JSON holding the IP and the server flag, which was just set to
				// true.
				ConfigProperties.setProperty("ipInfo", JSON.toJSONString(ipInfo));
                dispose();
        	}
        }));

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Buttons are right-aligned: confirm 80 px wide, an 18 px gap, reload 100 px, then 30 px
        // to the right edge.
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnReloadServer, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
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

        lblConntionInfo.setText(I18n.t("开始搜索服务器..."));
        lblConntionInfo.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
        lblConntionInfo.setHorizontalAlignment(SwingConstants.CENTER);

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
        // Top to bottom: the 30 px status label, the scrolling server list taking the remaining
        // height, then the button row.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                .addComponent(lblConntionInfo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(serverButtonScrollPanel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The search starts as soon as the content is built, so building the dialog already begins
        // a lookup.
        loadServer();
        
       return contentPanel;
    }
    
    /**
     * Empty override, so the base class's mask-layer handling is skipped for this dialog.
     */
    @Override
    protected void setMaskLayerVisible(boolean visible, Window owner) {
    }

    //更改Label
    public void setConntionInfo(String msg){
        lblConntionInfo.setText(msg);
    }

    public static SelectServerDialog instance(){
        if (serverDialog==null){
            serverDialog = new SelectServerDialog();
        }
        return serverDialog;
    }

    public void loadServer(){
        //刷新时移除所有label
        serverButtonPanel.removeAll();
        // The search runs off the Swing event thread, and each call starts a fresh thread.
        new Thread(()->{TestMain.getisIp();}).start();
    }

    public void addServer(String serverIP){
        JLabel lbl = new JLabel();
        lbl.setFont(FontConfig.yaheiFont_16);
        lbl.setOpaque(true);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setText(serverIP);
        lbl.setPreferredSize(new Dimension(240, 55));

        // All labels share serverMouse, which confirm queries through hasSelected and getSelected.
        lbl.addMouseListener(serverMouse);
        serverMouse.basicStyle(lbl);

        serverButtonPanel.add(lbl);
        // Refreshes the panel after each add so new addresses appear as they arrive.
        serverButtonPanel.updateUI();
    }
    
    SelectLabelListener serverMouse = new ServerMouserListner();
    class ServerMouserListner extends SelectLabelListener{
        /**
         * Unselected look: white background with the common button border.
         */
        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBackground(Color.WHITE);
            lbl.setBorder(App.Swing.BUTTON_BORDER);
        }
    }

    private JButton btnConfirm;
    private JButton btnReloadServer;
    private JLabel lblConntionInfo;
    private JPanel serverButtonPanel;
    private JScrollPane serverButtonScrollPanel;
}
