/*
 * Process-wide singleton that opens a camera through JavaCV and streams its frames to registered
 * listeners from a daemon capture thread. startCamera retries setup up to three times: it creates
 * and starts the grabber, then grabs one test frame. Only after that succeeds does it mark the
 * manager running and launch the loop. The loop paces grabs to about 30 fps, copies each frame
 * into an ARGB image for listeners and, on error, waits, restarts the grabber and, if that fails,
 * tears everything down and starts again at default size. grabLock keeps the loop and captureImage
 * from grabbing at once.
 */
package com.nortania.swing;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.bytedeco.javacv.VideoInputFrameGrabber;

public class SharedCameraManager {
    // 默认摄像头参数
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    /**
     * The loop turns this into 1000 / 30 = 33 ms per frame by integer division.
     */
    private static final int DEFAULT_FPS = 30;

    // 重试策略配置
    private static final int MAX_RETRY_ATTEMPTS = 3;

    // 单例模式
    private static SharedCameraManager instance;

    // JavaCV组件
    private volatile FrameGrabber grabber;
    /**
     * The loop compares itself to this field, so replacing or nulling it makes an older capture
     * thread leave its loop.
     */
    private volatile Thread captureThread;
    private final Object grabLock = new Object();

    // 摄像头唯一标识
    private Integer cameraIndex;
    // 事件监听器
    private final List<CameraDisplayListener> listeners = new CopyOnWriteArrayList<>();

    // 状态标志
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    // 私有构造函数
    private SharedCameraManager() {}

    /**
     * 获取单例实例
     */
    public static synchronized SharedCameraManager getInstance() {
        if (instance == null) {
            instance = new SharedCameraManager();
        }
        return instance;
    }

    /**
     * 初始化摄像头（带重试机制）
     */
    public synchronized void startCamera(int width, int height, Integer cameraIndex) {
        if (isRunning.get()) {
            return;
        }
        // 参数初始化
        this.cameraIndex = cameraIndex;

        // 带重试的初始化流程
        int attempts = 0;
        // The isRunning check also stops the retries if another start already succeeded; a failure
        // on the third attempt is the only one reported to listeners.
        while (attempts < MAX_RETRY_ATTEMPTS && !isRunning.get()) {
            attempts++;
            try {
                initializeGrabber(width, height);
                verifyCameraConnection();
                // Set before the thread starts because the loop exits at once while isRunning is
                // false.
                isRunning.set(true);
                startCaptureThread();
                return;
            } catch (FrameGrabber.Exception e) {
                // Each failed attempt stops and releases the grabber, so the next attempt creates
                // a fresh one.
                cleanupResources();
                if (attempts == MAX_RETRY_ATTEMPTS) {
                    notifyError("摄像头启动失败，已尝试 " + MAX_RETRY_ATTEMPTS + " 次: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 初始化采集设备
     */
    private void initializeGrabber(int width, int height) throws FrameGrabber.Exception {
        grabber = VideoInputFrameGrabber.createDefault(cameraIndex);
        // Zero or negative sizes fall back to 640x480.
        grabber.setImageWidth(width > 0 ? width : DEFAULT_WIDTH);
        grabber.setImageHeight(height > 0 ? height : DEFAULT_HEIGHT);

        if (grabber instanceof VideoInputFrameGrabber) {
            ((VideoInputFrameGrabber) grabber).setNumBuffers(4);
            ((VideoInputFrameGrabber) grabber).setTimeout(5000);
        }

        grabber.start();
    }

    /**
     * 验证摄像头连接
     */
    private void verifyCameraConnection() throws FrameGrabber.Exception {
        Frame testFrame = grabber.grab();
        if (testFrame == null) {
            throw new FrameGrabber.Exception("摄像头初始化测试失败 - 未获取到帧");
        }
    }

    /**
     * 启动捕获线程（带异常处理）
     */
    private void startCaptureThread() {
        captureThread = new Thread(this::frameCaptureLoop);
        captureThread.setName("Camera-Capture-Thread");
        // As a daemon, the thread does not keep the JVM alive on its own.
        captureThread.setDaemon(true);
        captureThread.setUncaughtExceptionHandler((t, e) -> {
            notifyError("捕获线程异常: " + e.getMessage());
            restartCamera();
        });
        captureThread.start();
    }

    /**
     * 主捕获循环（带自恢复机制）
     */
    private void frameCaptureLoop() {
        Java2DFrameConverter converter = new Java2DFrameConverter();
        long frameInterval = 1000L / DEFAULT_FPS;

        // The identity test ends this loop once stopCamera nulls the field or a restart installs a
        // new thread.
        while (isRunning.get() && captureThread == Thread.currentThread()) {
            long startTime = System.currentTimeMillis();

            try {
                Frame frame;
                synchronized (grabLock) {
                    frame = grabber.grab();
                }

                if (frame != null) {
                    processAndNotifyFrame(converter, frame);
                }

                // 动态调整捕获间隔
                long processingTime = System.currentTimeMillis() - startTime;
                // For example, 10 ms of grab and notify work leaves 33 - 10 = 23 ms of sleep; when
                // processing takes 33 ms or more, no sleep happens.
                long sleepTime = frameInterval - processingTime;
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                }

            } catch (Exception e) {
                notifyError("帧捕获错误: " + e.getMessage());
                handleCaptureError();
            }
        }
    }

    /**
     * 处理并通知帧
     */
    private void processAndNotifyFrame(Java2DFrameConverter converter, Frame frame) {
        // Each frame gets its own new ARGB image, and listeners are called on this capture thread,
        // not the Swing event thread.
        BufferedImage image = converter.convert(frame);
        // 创建带Alpha通道的图像（ARGB格式）
        BufferedImage argbImage = new BufferedImage(
                image.getWidth(),
                image.getHeight(),
                BufferedImage.TYPE_INT_ARGB
        );

        // 将原始图像绘制到新图像
        Graphics2D g = argbImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        notifyListeners(argbImage);
    }

    /**
     * 处理捕获错误
     */
    private void handleCaptureError() {
        try {
            // The one-second pause keeps a failing camera from being retried in a tight loop.
            Thread.sleep(1000); // 短暂等待
            tryRestartCamera();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 尝试重启摄像头
     */
    private void tryRestartCamera() {
        try {
            if (grabber != null) {
                // If restart throws, forceRelease stops everything and starts a new session at
                // default size.
                grabber.restart();
            }
        } catch (FrameGrabber.Exception e) {
            notifyError("摄像头重启失败: " + e.getMessage());
            forceRelease();
        }
    }

    /**
     * 停止摄像头（安全释放）
     */
    public synchronized void stopCamera() {
        if (!isRunning.get()) {
            return;
        }

        isRunning.set(false);

        if (captureThread != null) {
            try {
                // On the forceRelease path, stopCamera runs on the capture thread itself, and
                // joining itself would only block until the timeout.
                if (captureThread != Thread.currentThread()) {
                    captureThread.join(1000); // 等待线程正常结束
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            captureThread = null;
        }

        cleanupResources();
    }

    /**
     * 清理所有资源（按顺序释放）
     */
    private void cleanupResources() {
        try {
            // stop runs before release, and the field is nulled only when both succeed.
            if (grabber != null) {
                grabber.stop();
                grabber.release();
                grabber = null;
            }
        } catch (Exception e) {
            notifyError("资源清理错误: " + e.getMessage());
        }
    }

    /**
     * 捕获单帧
     */
    public BufferedImage captureImage() {
        // Holds the same lock as the capture loop so the two never call grab concurrently; it
        // returns null when there is no grabber or the grab fails.
        synchronized (grabLock) {
            if (grabber == null) {
                return null;
            }
            try {
                Frame frame = grabber.grab();
                return new Java2DFrameConverter().convert(frame);
            } catch (FrameGrabber.Exception e) {
                notifyError("图像捕获失败" + e.getMessage());
            }
        }
        return null;
    }

    // ---------------- 监听器管理 ----------------

    /**
     * 添加摄像头监听器
     */
    public void addListener(CameraDisplayListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除摄像头监听器
     */
    public void removeListener(CameraDisplayListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知监听器帧数据
     */
    private void notifyListeners(BufferedImage image) {
        // The copy-on-write list lets listeners be added or removed from other threads while this
        // loop iterates.
        for (CameraDisplayListener listener : listeners) {
            listener.onFrameReceived(image);
        }
    }

    /**
     * 通知错误事件
     */
    private void notifyError(String message) {
        for (CameraDisplayListener listener : listeners) {
            listener.onCameraError(message);
        }
    }

    /**
     * 强制释放摄像头
     */
    private void forceRelease() {
        try {
            stopCamera();
        } catch (Exception e) {
            // 忽略异常
        } finally {
            // The finally block forces the stopped state even if stopCamera threw, so the
            // startCamera call below is not skipped by its isRunning check.
            grabber = null;
            isRunning.set(false);
            restartCamera();
        }
    }

    /**
     * 重启摄像头
     */
    private void restartCamera() {
        // Restarts always use 640x480 and the last camera index, whatever size was first
        // requested.
        startCamera(DEFAULT_WIDTH, DEFAULT_HEIGHT, cameraIndex);
    }

    /**
     * 摄像头显示回调接口
     */
    public interface CameraDisplayListener {
        void onFrameReceived(BufferedImage image);
        void onCameraError(String message);
    }
}
