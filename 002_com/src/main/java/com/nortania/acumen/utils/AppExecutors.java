/*
 * Runs background work on a shared cached pool of daemon threads and hands UI work to the Swing
 * event thread. Pool threads are created on demand, reused while idle, and named app-async-1,
 * app-async-2 and so on. Because they are daemons, queued or running tasks do not keep the JVM
 * alive at exit.
 */
package com.nortania.acumen.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后台任务放线程池执行，界面操作交给 Swing 事件线程（EDT）。
 */
public class AppExecutors {

	private static final Logger logger = LoggerFactory.getLogger(AppExecutors.class);
	/**
	 * Shared counter so that each pool thread gets a distinct number in its name.
	 */
	private static final AtomicInteger THREAD_NO = new AtomicInteger();

	private static final ExecutorService ASYNC = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "app-async-" + THREAD_NO.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	/** 在线程池中执行，异常记日志 */
	public static void executeAsync(Runnable task) {
		ASYNC.execute(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				logger.error("async task failed", e);
			}
		});
	}

	/** 在事件线程中执行；已经在事件线程时直接执行 */
	public static void executeOnEdt(Runnable task) {
		// On the event thread the task finishes before this returns, while from any other thread
		// it is only queued, so callers must not rely on it having run.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
}
