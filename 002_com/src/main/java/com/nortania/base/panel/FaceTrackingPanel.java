/*
 * Shows live camera video with face boxes and keeps the latest frame that contained a face.
 * startTracking opens the camera and schedules a single-thread task every 30 ms. The task reads a
 * frame, optionally mirrors it, runs Face.track on its native address, draws boxes when faces come
 * back, converts the frame to a BufferedImage and asks Swing to repaint. paintComponent draws that
 * image on the event thread, while getCurrentFaces and getLatestFace read the list the task fills,
 * locking on the list itself. stopTracking, also run when the panel is removed, shuts the task
 * down before releasing the camera.
 */
package com.nortania.base.panel;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.rensabex.face.Face;
import com.rensabex.face.FaceDraw;
import com.rensabex.struct.TrackFaceInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.videoio.VideoCapture;

/**
 * 人脸识别组件
 */
public class FaceTrackingPanel extends JPanel
{
    private VideoCapture capture;
    /**
     * Written by the timer thread and read by paintComponent on the event thread; null until the
     * first frame has been converted.
     */
    private BufferedImage currentFrame;
    private ScheduledExecutorService timer;
    /**
     * One Mat reused across ticks: each tick reads into it and releases it at the end, and with
     * mirroring it is swapped for the flipped copy, which the next read then fills.
     */
    private Mat frame;
    //是否正在识别
    private boolean isRunning = false;
    //摄像头翻转
    private boolean mirrorMode = true;
    //人脸图片
    private List<BufferedImage> currentFaces = new ArrayList<>();

    public FaceTrackingPanel()
    {
        // Not opaque, so the parent's background shows wherever no frame is drawn.
        setOpaque(false);
    }
    //返回识别后得人脸信息
    public List<BufferedImage> getCurrentFaces()
    {
        synchronized (currentFaces)
        {
            return new ArrayList<>(currentFaces); // 返回副本
        }
    }
    //取人脸图片 如果没有人脸返回null
    public BufferedImage getLatestFace()
    {
        synchronized (currentFaces)
        {
            // Returns the very image object held in the list, which is the whole converted frame
            // with boxes, not a cropped face.
            return currentFaces.isEmpty() ? null : currentFaces.get(0);
        }
    }
    public void setMirrorMode(boolean mirror)
    {
        this.mirrorMode = mirror;
    }
    public boolean getRunning()
    {
        return isRunning;
    }
    /**
     * 启动人脸识别
     *
     * @param cameraId 摄像头设备id
     */
    public void startTracking(int cameraId)
    {
        // A second start while running is ignored, so only one camera and one timer exist at a
        // time.
        if (isRunning)
        {
            return;
        }
        capture = new VideoCapture(cameraId);
        // On failure isRunning stays false and no timer is created, so a later stopTracking
        // returns at once.
        if (!capture.isOpened())
        {
            System.err.println("无法打开摄像头: " + cameraId);
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        frame = new Mat();
        timer.scheduleAtFixedRate(() ->
        {
            if (capture.read(frame) && !frame.empty())
            {
                // 镜像翻转（左右翻转）
                if (mirrorMode)
                {
                    Mat flippedFrame = new Mat();
                    // The source Mat is released right after, so only the flipped copy stays
                    // referenced.
                    Core.flip(frame, flippedFrame, 1); // 1 表示水平翻转
                    frame.release();
                    frame = flippedFrame; // 替换原始帧
                }
                // 获取地址
                long matAddr = frame.getNativeObjAddr();
                // 人脸识别
                TrackFaceInfo[] infos = Face.track(matAddr, 0);
                // 清空人脸
                synchronized (currentFaces)
                {
                    // Cleared before the result is checked, so a tick with no face leaves the list
                    // empty and getLatestFace returns null.
                    currentFaces.clear();
                }
                if (infos != null && infos.length > 0)
                {
                    // 绘制人脸框
                    FaceDraw.drawRects(frame, infos);
                }
                // Mat帧转BufferedImage
                currentFrame = convertMatToImage(frame);
                // The list is cleared every tick and, only when a face was found, gets the whole
                // converted frame, boxes included, so it holds at most one image.
                if (infos != null && infos.length > 0)
                {
                    synchronized (currentFaces)
                    {
                        currentFaces.add(currentFrame);
                    }
                }
                // Painting must run on the event thread, not on the timer thread.
                SwingUtilities.invokeLater(this::repaint);
                frame.release();
            }
        }, 0, 30, TimeUnit.MILLISECONDS); // ~30fps
        // Set only once the camera is open and the task is scheduled.
        isRunning = true;
    }
    //停止人脸识别
    public void stopTracking()
    {
        if (!isRunning)
        {
            return;
        }
        if (timer != null)
        {
            // shutdown stops later ticks; then wait for one already running to finish.
            timer.shutdown();
            try
            {
                timer.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            timer = null;
        }
        if (capture != null && capture.isOpened())
        {
            // Runs only after the executor has terminated, so no tick reads from a released
            // capture.
            capture.release();
            capture = null;
        }
        isRunning = false;
    }
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Zero before the first frame arrives, which makes the bar below half the panel height.
        int frameWidth = currentFrame != null ? currentFrame.getWidth() : 0;
        int frameHeight = currentFrame != null ? currentFrame.getHeight() : 0;
        if (currentFrame != null)
        {
            g.drawImage(currentFrame, 0, 0, frameWidth, frameHeight, this);
        }
        int PanelWidth = getWidth();
        int PanelHeight = getHeight();
        // 计算黑色边的高度（假设上下对称）
        int blackBarHeight = (PanelHeight - frameHeight) / 2;
        // 绘制文字（底部提示）
        g.setColor(Color.WHITE);
        g.setFont(FontConfig.baseFont_18);
        // For a 600-pixel panel and a 480-pixel frame the bar is (600 - 480) / 2 = 60 and the text
        // baseline lands at 600 - 60 - 10 = 530.
        g.drawString(I18n.t("正在识别..."), 10, PanelHeight - blackBarHeight - 10);
    }
    @Override
    public void removeNotify()
    {
        super.removeNotify();
        // Frees the camera and the timer thread once the panel leaves its parent.
        stopTracking();
    }
    // 转换方法
    private BufferedImage convertMatToImage(Mat mat)
    {
        int width = mat.width();
        int height = mat.height();
        int channels = mat.channels();
        byte[] sourcePixels = new byte[width * height * channels];
        mat.get(0, 0, sourcePixels);
        // TYPE_3BYTE_BGR holds three bytes per pixel in B, G, R order, the same order OpenCV uses
        // for color frames, so bytes copy across unchanged. Its buffer has width * height * 3
        // bytes, which matches sourcePixels only for three-channel Mats.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        byte[] targetPixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        System.arraycopy(sourcePixels, 0, targetPixels, 0, sourcePixels.length);
        return image;
    }
}
