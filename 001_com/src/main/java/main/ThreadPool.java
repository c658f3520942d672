/*
 * Process-wide executors: a lazily created cached pool used by execute, a lazily created scheduled
 * pool with two threads, and a factory for new cached pools whose threads pass uncaught exceptions
 * to MyUnchecckedExceptionhandler. Both lazy getters lock on the same object,
 * ExecutorService.class.
 */
package main;

import com.search.webservice.MyUnchecckedExceptionhandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPool {
	private static Logger log = LoggerFactory.getLogger(ThreadPool.class);
	
	private static ExecutorService cachedThreadPool = null;
	private static ScheduledExecutorService timingThreadPool = null;
	
	public static ExecutorService instance() {
		// Double-checked creation: the second check inside the lock stops two threads from each
		// building a pool.
		if(cachedThreadPool == null) {
			synchronized(ExecutorService.class) {
				if(cachedThreadPool == null) {
					cachedThreadPool = Executors.newCachedThreadPool();
				}
			}
		}
		
		return cachedThreadPool;
	}
	
	public static void execute(Runnable runnable) {
		// A null task is ignored rather than submitted.
		if(runnable == null) return;
		
		// The cast holds because newCachedThreadPool returns a ThreadPoolExecutor; the counts
		// logged are read after submitting.
		ThreadPoolExecutor threadPool = (ThreadPoolExecutor)instance();
		threadPool.execute(runnable);
		
		log.info(String.format("Thread size[%d], Active count[%s]", 
				threadPool.getPoolSize(), threadPool.getActiveCount()));
	}
	
	public static ScheduledExecutorService timingInstance() {
		if(timingThreadPool == null) {
			synchronized(ExecutorService.class) {
				if(timingThreadPool == null) {
					// Two core threads; scheduled tasks beyond that wait for a free thread.
					timingThreadPool =  Executors.newScheduledThreadPool(2);
				}
			}
		}
		
		return timingThreadPool;
	}


	//获取一个带自定义异常处理的线程池
	public static ExecutorService executorInstance() {
		// Builds a new pool on every call, so it is not shared and each caller owns its shutdown.
		ExecutorService exec = Executors.newCachedThreadPool(new ThreadFactory(){
			@Override
			public Thread newThread(Runnable r) {
				//创建新的线程
				Thread thread = new Thread(r);
				//配置自己的异常Handler类
				thread.setUncaughtExceptionHandler(new MyUnchecckedExceptionhandler());
				return thread;
			}

		});
		return exec;

	}
}
