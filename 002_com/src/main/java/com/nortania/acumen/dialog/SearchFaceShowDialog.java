/*
 * Shows a single camera display window, centred on the second screen when one exists; its confirm
 * button asks SearchFaceFrame to search and its cancel button closes the window. The static
 * showDialog field holds the one instance. load creates it only when absent and makes it visible,
 * and close disposes it. dispose clears the field, releases the camera display and closes
 * SearchFaceFrame, so the next load builds a fresh window.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CameraDisplayPanel;
import com.nortania.swing.JConfirmButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SearchFaceShowDialog extends JFrame {
    private static String title = I18n.t("人脸识别");
    private static SearchFaceShowDialog showDialog;
    private JLabel lblMessage;
    /**
     * Static, so each new window replaces it, and dispose releases whichever panel was created
     * last.
     */
    private static CameraDisplayPanel cameraPanel;
    
    protected SearchFaceShowDialog(String title) {
        super(title);
        initComponents();
    }

    private void initComponents(){
    	ImageIcon mainLogo = FileUtils.getIcoImage("MAIN-LOGO.png");
    	this.setIconImage(mainLogo.getImage());
		// DISPOSE_ON_CLOSE routes the window's close button through the dispose override, which
		// clears the singleton.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setSize(640, 560);
		JPanel jPanel = initializeWebcam();
		this.add(jPanel);
    }
    
    private JPanel initializeWebcam(){
        JPanel cameraLayer = new JPanel();
        Dimension dimension = new Dimension(640, 560);
        int width = dimension.width;
        int height = dimension.height;
        cameraLayer.setPreferredSize(dimension);

        //拍照扫码提示框
        ImageIcon imageIcon = Utils.getImageIcon("/images/".concat("face_check.png"));
        JLabel label = new JLabel();
        label.setBounds(0, 0, width, height);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setIcon(imageIcon);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        cameraLayer.add(label, new Integer(Integer.MIN_VALUE));
        cameraLayer.setLayout(new BorderLayout());
        cameraLayer.setOpaque(false);

        cameraPanel = new CameraDisplayPanel();
        cameraLayer.add(cameraPanel, BorderLayout.CENTER);
        lblMessage = new JLabel(I18n.t("正在识别..."));
        lblMessage.setPreferredSize(new Dimension(400, 40));
        Dimension dimButton = new Dimension(100, 40);
        JButton btnCancel = new JConfirmButton(I18n.t("取消"));
        btnCancel.setPreferredSize(dimButton);
        JButton btnConfirm = new JConfirmButton("识别");
        btnConfirm.setPreferredSize(dimButton);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        buttonPanel.add(lblMessage);
        buttonPanel.add(btnCancel);
        buttonPanel.add(btnConfirm);
        cameraLayer.add(buttonPanel, BorderLayout.SOUTH);

        btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

        btnConfirm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SearchFaceFrame.search();
			}
		});
        return cameraLayer;
    }
    
    /**
     * Uses the second entry of the screen device array when at least two exist; for example,
     * bounds at x 1920 of size 1920x1080 and a 640x560 frame give (2560, 260). With one screen it
     * centres on the default screen size, so 1366x768 gives (363, 104).
     */
    private static void centerOnSecondScreen(JFrame frame) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		if (gs.length >= 2) {
			// 获取第二屏
			GraphicsDevice secondScreen = gs[1];
			// 计算居中坐标
			Rectangle bounds = secondScreen.getDefaultConfiguration().getBounds();
			int x = (bounds.width - frame.getWidth()) / 2 + bounds.x;
			int y = (bounds.height - frame.getHeight()) / 2 + bounds.y;
			frame.setLocation(x, y);
		} else {
			// 获取默认屏幕的大小
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (screenSize.width - frame.getWidth()) / 2;
			int y = (screenSize.height - frame.getHeight()) / 2;
			frame.setLocation(x, y);
		}
	}
    
    @Override
    public void dispose() {
        super.dispose();
        // Clearing the field lets the next load build a new window instead of reshowing a disposed
        // one.
        SearchFaceShowDialog.showDialog = null;
        cameraPanel.dispose();
        SearchFaceFrame.closeFrame();
    }

    public static void close() {
    	if(showDialog!=null) {
    		showDialog.dispose();
    	}
    }

	/**
	 * Repeated calls reuse the existing window and only make it visible again; centring happens
	 * only when the window is created.
	 */
	public static void load() {
		if(SearchFaceShowDialog.showDialog==null) {
			SearchFaceShowDialog.showDialog = new SearchFaceShowDialog(title);
			centerOnSecondScreen(showDialog);
		}
		showDialog.setVisible(true);
	}
}
