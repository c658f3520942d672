/*
 * Streams frames from a camera on a background thread and hands ARGB copies to a CameraPanel on
 * the Swing event thread. The volatile running flag is shared by the caller and the worker. Grabs
 * are synchronized on this instance, so the frame loop and captureImage never grab at the same
 * time. startCamera must come first. Changing the resolution or camera index restarts the camera
 * only while it is running.
 */
package com.nortania.swing;

import com.nortania.base.panel.CameraPanel;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.Java2DFrameConverter;

public class JavaCVCameraManager {
    private FrameGrabber grabber;
    private volatile boolean running;
    private Thread worker;
    private CameraPanel displayPanel;
    
    // 可配置参数（默认值）
    private int cameraIndex = 0;
    private int width = 640;
    private int height = 480;

    /**
     * cameraIndex is unboxed into an int field, so it must not be null.
     */
    public void startCamera(CameraPanel displayPanel,Integer cameraIndex) {
        this.displayPanel = displayPanel;
        this.cameraIndex = cameraIndex;
        
        FrameGrabber created = null;
        try {
            // created keeps the new grabber so it can be released if start fails.
            grabber = created = FrameGrabber.createDefault(cameraIndex);
            
            // 应用当前设置
            grabber.setImageWidth(width);
            grabber.setImageHeight(height);

            grabber.start();
            // Set only after start succeeds, so a failed start leaves the worker not started.
            running = true;

            worker = new Thread(() -> processFrames(displayPanel));
            worker.start();

        } catch (FrameGrabber.Exception e) {
            handleCameraError("摄像头启动失败", e);
            if (created != null) {
                try {
                    created.release();
                } catch (FrameGrabber.Exception ignored) {
                }
            }
        }
    }

    private void processFrames(CameraPanel displayPanel) {
        Java2DFrameConverter converter = new Java2DFrameConverter();
        
        while (running) {
            try {
                Frame frame;
                BufferedImage image;
                // Shares its lock with captureImage so two grabs never overlap on the grabber.
                synchronized (this) {
                    frame = grabber.grab();
                    image = frame != null ? converter.convert(frame) : null;
                }
                if (frame != null) {
                    
                    // 转换为ARGB格式
                    BufferedImage argbImage = new BufferedImage(
                        image.getWidth(), 
                        image.getHeight(),
                        BufferedImage.TYPE_INT_ARGB
                    );
                    Graphics2D g = argbImage.createGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();

                    // Swing components are updated only on the event dispatch thread.
                    SwingUtilities.invokeLater(() -> 
                        displayPanel.updateImage(argbImage)
                    );
                }
                // The 30 ms pause caps the loop at about 33 frames per second. Any exception is
                // reported and ends the loop.
                Thread.sleep(30); // ~30fps
            } catch (Exception e) {
                handleCameraError("摄像头读取失败", e);
                running = false;
            }
        }
    }

    public void stopCamera() {
        // Clearing the flag ends the grab loop after its current pass. The grabber is stopped and
        // released once the loop has ended.
        running = false;
        if (worker != null) {
            try {
                // Waits for the loop to finish its current grab and sleep before the grabber is
                // stopped.
                worker.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the grabber is still closed afterwards.
                Thread.currentThread().interrupt();
            }
        }
        try {
            if (grabber != null) {
                grabber.stop();
                grabber.release();
            }
        } catch (FrameGrabber.Exception e) {
            handleCameraError("摄像头关闭错误", e);
        }
    }
    
    // 配置方法：设置分辨率（重启摄像头生效）
    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
        // The new size is applied when startCamera configures the grabber; if the camera is not
        // running, the size is only stored.
        restartCamera();
    }
    
    // 配置方法：切换摄像头（自动重启）
    public void setCameraIndex(int index) {
        this.cameraIndex = index;
        restartCamera();
    }
    
    private void restartCamera() {
        // A stopped camera is left stopped.
        if (running) {
            stopCamera();
            startCamera(this.displayPanel, this.cameraIndex);
        }
    }
    
    // 获取摄像头运行状态
    public boolean isRunning() {
        return running;
    }

	private void handleCameraError(String message, Exception e) {
		System.err.println(message + ": " + e.getMessage());
		e.printStackTrace();
		
		SwingUtilities.invokeLater(() -> {
		});
	}
    
    // 扩展点：支持图像捕获功能
    public synchronized BufferedImage captureImage() {
        try {
            Frame frame = grabber.grab();
            return new Java2DFrameConverter().convert(frame);
        } catch (FrameGrabber.Exception e) {
            handleCameraError("图像捕获失败", e);
            return null;
        }
    }
}
