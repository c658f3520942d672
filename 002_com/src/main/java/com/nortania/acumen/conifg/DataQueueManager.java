/*
 * Batches data items and hands them to a callback once no new item has arrived for the stability
 * interval. Each addData call queues the item, records its source and starts or restarts a
 * single-shot Swing timer. When the timer fires, processData drains the queue into one list and
 * passes it to the callback on the event dispatch thread. Source records are kept after processing
 * until clearSource or clear is called.
 */
package com.nortania.acumen.conifg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 通用数据队列管理器
 * @param <T> 队列中存储的数据类型
 */
public class DataQueueManager<T> {
    // 使用并发队列来保证线程安全
    private final ConcurrentLinkedQueue<T> dataQueue;
    /**
     * Items that are equal by equals/hashCode share one entry, so a later source overwrites the
     * earlier one.
     */
    private final Map<T, String> sourceMap;
    /**
     * Keeps every source in arrival order, duplicates included; getSourceList returns this list
     * itself.
     */
    private final List<String> sourceList;
    // 用于判断数据是否"到齐"的计时器
    private Timer processingTimer;
    // 数据稳定性检测时间（毫秒）
    private final int stabilityThreshold;
    // 处理数据的回调接口
    private final Consumer<List<T>> dataProcessor;

    /**
     * 构造函数
     * @param stabilityThreshold 数据稳定性检测阈值（毫秒）
     * @param dataProcessor 数据处理器回调
     */
    public DataQueueManager(int stabilityThreshold, Consumer<List<T>> dataProcessor) {
        this.dataQueue = new ConcurrentLinkedQueue<>();
        this.sourceMap = new HashMap<>();
        this.sourceList = new LinkedList<>();
        this.stabilityThreshold = stabilityThreshold;
        this.dataProcessor = dataProcessor;
        initTimer();
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        processingTimer = new Timer(stabilityThreshold, e -> {
            if (!dataQueue.isEmpty()) {
                processData();
            }
        });
        // 设置为单次触发
        processingTimer.setRepeats(false);
    }

    /**
     * 添加数据到队列
     * @param data 要添加的数据
     * @param source 数据来源
     */
    public void addData(T data, String source) {
        dataQueue.offer(data);
        sourceMap.put(data, source);
        sourceList.add(source);

        // 检查定时器状态
        if (processingTimer.isRunning()) {
            // Restarting resets the full delay: with a 500 ms threshold, items at 0 ms and 300 ms
            // produce one batch at about 800 ms.
            processingTimer.restart();
        } else {
            processingTimer.start();
        }
    }

    /**
     * 处理队列中的数据
     */
    private void processData() {
        // 收集所有数据
        List<T> dataList = new ArrayList<>();
        T data;
        // poll returns null once the queue is empty, which ends the loop.
        while ((data = dataQueue.poll()) != null) {
            dataList.add(data);
        }

        // 如果有数据且处理器不为空，执行处理回调
        if (!dataList.isEmpty() && dataProcessor != null) {
            // 在事件调度线程中执行回调
            SwingUtilities.invokeLater(() -> dataProcessor.accept(dataList));
        }
    }

    // 清空数据来源映射
    public void clearSource() {
        sourceMap.clear();
        sourceList.clear();
    }

    public String getSource(T data) {
        return sourceMap.get(data);
    }

    public List<String> getSourceList() {
        return sourceList;
    }

    /**
     * 清空队列
     */
    public void clear() {
        dataQueue.clear();
        sourceMap.clear();
        // The queue is already empty here, so stopping only cancels a timer that would find
        // nothing.
        if (processingTimer.isRunning()) {
            processingTimer.stop();
        }
    }
}
