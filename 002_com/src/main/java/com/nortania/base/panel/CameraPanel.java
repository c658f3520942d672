/*
 * Draws camera frames passed to updateImage, scaled to the panel's size at 0.9 opacity, on a panel
 * that is not opaque. All panels share one static camera manager: startCamera replaces it and
 * hands it this panel, and stopCamera, dispose and captureImage act on whichever manager was
 * started last, by any panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JavaCVCameraManager;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class CameraPanel extends JPanel {
    protected static JavaCVCameraManager cameraManager;
    private BufferedImage currentFrame;

    public CameraPanel() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(640, 480));
        setOpaque(false);
    }

    public void updateImage(BufferedImage image) {
        currentFrame = image;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The notice shows only once a manager exists and is not running; a frame drawn afterwards
        // covers it.
        if (cameraManager!=null&& !cameraManager.isRunning()) {
            g.setColor(Color.WHITE);
            g.drawString(I18n.t("摄像头未启动"), 20, 20);
        }

        if (currentFrame != null) {
            // The alpha composite is set on a copy of the Graphics, so it does not carry over to
            // the caller; dispose releases the copy.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setComposite(AlphaComposite.SrcOver.derive(0.9f));
            // 绘制摄像头画面
            g2d.drawImage(currentFrame, 0, 0, getWidth(), getHeight(), null);
            g2d.dispose();
        }
    }

    /**
     * Each call replaces the shared manager; the previous one is stopped first.
     */
    public void startCamera(Integer cameraIndex) {
        if (cameraManager != null) {
            cameraManager.stopCamera();
        }
        cameraManager = new JavaCVCameraManager();
        cameraManager.startCamera(this,cameraIndex);
    }

    public void stopCamera() {
        // Does nothing if no panel has called startCamera yet.
        if (cameraManager != null) {
            cameraManager.stopCamera();
        }
    }

    public BufferedImage captureImage() {
        // Needs startCamera to have been called on some panel first, since cameraManager starts
        // out null.
        return cameraManager.captureImage();
    }

    /**
     * Stops the shared manager, so the camera stops for every panel using it, not just this one.
     */
    public void dispose() {
        stopCamera();
    }
}
