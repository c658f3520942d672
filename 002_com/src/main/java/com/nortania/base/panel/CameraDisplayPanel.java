/*
 * Shows the newest camera frame from the shared camera manager, scaled to fill the panel at 90%
 * opacity. When it holds no frame, it shows a white status line instead. The constructor registers
 * the panel as a listener at once, so callbacks can arrive before the panel is shown. Each
 * callback only stores a value in a volatile field and asks for a repaint; drawing happens later
 * on the Swing thread.
 */
package com.nortania.base.panel;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.SharedCameraManager;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 摄像头画面显示面板：注册到共享摄像头管理器，收到的每一帧都绘制到面板上
 */
public class CameraDisplayPanel extends JPanel implements SharedCameraManager.CameraDisplayListener {

    private static final long serialVersionUID = 1L;

    private final SharedCameraManager cameraManager;
    /** 最近一帧，由采集线程写入 */
    private volatile BufferedImage currentFrame;
    /** 摄像头错误信息，收到画面后清除 */
    private volatile String errorMessage;

    public CameraDisplayPanel() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(640, 480));
        setOpaque(false);
        cameraManager = SharedCameraManager.getInstance();
        cameraManager.addListener(this);
    }

    @Override
    public void onFrameReceived(BufferedImage image) {
        currentFrame = image;
        errorMessage = null;
        repaint();
    }

    @Override
    public void onCameraError(String message) {
        // After any frame has been received, currentFrame stays non-null, so the message is drawn
        // only once the frame has been cleared, as dispose does.
        errorMessage = message;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Reads the volatile field once so that the null check and the draw use the same frame
        // even if a new one arrives in between.
        BufferedImage frame = currentFrame;
        if (frame != null) {
            // Works on a copy of the graphics so the alpha composite is not left set on g for
            // later painting.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setComposite(AlphaComposite.SrcOver.derive(0.9f));
            // 绘制摄像头画面
            g2d.drawImage(frame, 0, 0, getWidth(), getHeight(), null);
            g2d.dispose();
        } else {
            g.setColor(Color.WHITE);
            String message = errorMessage;
            g.drawString(message != null ? message : I18n.t("摄像头未启动"), 20, 20);
        }
    }

    /**
     * 释放：先关闭摄像头（等待采集线程结束），再移除监听
     */
    public void dispose() {
        cameraManager.stopCamera();
        cameraManager.removeListener(this);
        currentFrame = null;
    }
}
