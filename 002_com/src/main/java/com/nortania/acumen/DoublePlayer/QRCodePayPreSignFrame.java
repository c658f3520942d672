/*
 * Shows a borderless, maximized Swing window on the second screen with a QR image centered over a
 * background scaled to that screen; the image is read from a file named after the flow number.
 * loadFrame stores the flow number in a static field before constructing, because the constructor
 * reads it. It keeps the new frame in showFrame so closeFrame can dispose it later.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class QRCodePayPreSignFrame extends JFrame {
	
	private static QRCodePayPreSignFrame showFrame;
	/**
	 * Read by the constructor, so it has to be set before new QRCodePayPreSignFrame() runs.
	 */
	private static String flowNo;
	private JLabel label;
	private JLabel lblRemark;
	
    private QRCodePayPreSignFrame() {
        super(I18n.t("掌银预授权二维码"));

        // Main content panel
        JPanel contentPanel = new JPanel(new BorderLayout());

        // QR code display
        JPanel cameraLayer = new JPanel(new BorderLayout());
        cameraLayer.setPreferredSize(new Dimension(440, 480));
        // The scaled logo set on the label is replaced by the file icon below, so the label ends
        // up showing the QR file at its own size.
        ImageIcon imageIcon = Utils.getImageIcon("/images/payment_button_logo/" + "scan-pay.png");
        label = new JLabel();
        imageIcon.setImage(imageIcon.getImage().getScaledInstance(400, 400, Image.SCALE_DEFAULT));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setIcon(imageIcon);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        cameraLayer.add(label, BorderLayout.CENTER);
        lblRemark = new JLabel();
        lblRemark.setText(I18n.t("请扫描授权二维码..."));
        lblRemark.setHorizontalAlignment(SwingConstants.CENTER);
        lblRemark.setVerticalAlignment(SwingConstants.CENTER);
        lblRemark.setPreferredSize(new Dimension(400, 35));
        cameraLayer.add(lblRemark, BorderLayout.NORTH);
        contentPanel.add(cameraLayer, BorderLayout.CENTER);

        // 从路径加载二维码图片
         String qrCodeUrl = "print_image/qrCode/" + flowNo + ".jpg";
         ImageIcon icon = new ImageIcon(qrCodeUrl);
         label.setIcon(icon);

        // Load background image
        ImageIcon iconBack = new ImageIcon(getClass().getResource("/images/" + "caterer_double_screen.png"));
        // A failed load is only logged, and the frame is still built.
        if (iconBack.getImageLoadStatus() != MediaTracker.COMPLETE) {
            System.err.println("背景图片加载失败，请检查路径: " + "/images/" + "caterer_double_screen.png");
        }
        setIconImage(iconBack.getImage());
        
        // Get screen size and scale background image
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        // Uses device 0 unless a second device exists, the same device showOnScreen2(1, ...)
        // targets.
        Rectangle screenSize = gd[0].getDefaultConfiguration().getBounds();
        if (gd.length > 1) {
            screenSize = gd[1].getDefaultConfiguration().getBounds();
        }
        // Stretched to the screen size without keeping the aspect ratio.
        Image scaledImage = iconBack.getImage().getScaledInstance(screenSize.width, screenSize.height, Image.SCALE_DEFAULT);
        iconBack = new ImageIcon(scaledImage);

        // Use JLayeredPane for flexible layout
        JLayeredPane layeredPane = new JLayeredPane();
        layeredPane.setPreferredSize(new Dimension(screenSize.width, screenSize.height));

        // Background panel
        JLabel backgroundLabel = new JLabel(iconBack);
        backgroundLabel.setBounds(0, 0, screenSize.width, screenSize.height);
        layeredPane.add(backgroundLabel, JLayeredPane.DEFAULT_LAYER);

        // Center content panel horizontally and vertically
        int contentX = (screenSize.width - contentPanel.getPreferredSize().width) / 2;
        int contentY = (screenSize.height - contentPanel.getPreferredSize().height) / 2;
        contentPanel.setBounds(contentX, contentY, contentPanel.getPreferredSize().width, contentPanel.getPreferredSize().height);
        // PALETTE_LAYER sits above DEFAULT_LAYER, so the content draws over the background label.
        layeredPane.add(contentPanel, JLayeredPane.PALETTE_LAYER);

        add(layeredPane);

        // Closing this window disposes only this frame, as closeFrame does.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setExtendedState(MAXIMIZED_BOTH);
        setLocationRelativeTo(null); // 窗口居中
        // setUndecorated is only allowed while the frame is not displayable, which holds because
        // loadFrame shows it after construction.
        setUndecorated(true);
        setResizable(false);
    }

    /**
     * Moves only the x position, to the chosen device's left edge, and keeps y. An out-of-range
     * index falls back to device 0, and no devices at all throws.
     */
    public static void showOnScreen2(int screen, JFrame frame) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        if (screen > -1 && screen < gd.length) {
            frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());
        } else if (gd.length <= 0) {
            throw new RuntimeException("No Screens Found");
        } else {
            frame.setLocation(gd[0].getDefaultConfiguration().getBounds().x, frame.getY());
        }
    }
    
    public static void loadFrame(String flowNo) {
		QRCodePayPreSignFrame.flowNo = flowNo;
		showFrame = new QRCodePayPreSignFrame();
		// Order matters: the flow number is stored, the frame is built, moved to screen index 1,
		// then shown.
		showOnScreen2(1, showFrame);
		showFrame.setVisible(true);
	}

	public static void closeFrame() {
		if (showFrame != null) {
			showFrame.dispose();
		}
	}
}
