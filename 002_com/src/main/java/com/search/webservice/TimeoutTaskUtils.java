/*
 * Runs a task on a shared pool and waits a limited time for its String, folding timeout,
 * interruption, a task exception and a null result into the single ERROR value.
 */
package com.search.webservice;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 带超时执行任务：局域网搜索时每个地址的连接尝试最多等待给定秒数
 */
public class TimeoutTaskUtils {

	/**
	 * 超时或出错时的返回值，与任务自身的失败返回值一致，调用方据此跳过该地址
	 */
	public static final String ERROR = "error";

	/**
	 * 守护线程，未结束的连接尝试不会阻止程序退出
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "timeout-task");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * 执行 task 并最多等待 timeoutSeconds 秒，返回任务结果；
	 * 超时（任务被中断取消）、任务抛出异常或结果为 null 时返回 "error"。
	 */
	public static String execute(Callable<String> task, int timeoutSeconds) {
		Future<String> future = EXECUTOR.submit(task);
		try {
			String result = future.get(timeoutSeconds, TimeUnit.SECONDS);
			return result == null ? ERROR : result;
		} catch (TimeoutException e) {
			// cancel(true) interrupts the worker; a task that ignores interruption keeps running
			// on its daemon thread after ERROR is returned.
			future.cancel(true);
			return ERROR;
		} catch (InterruptedException e) {
			future.cancel(true);
			// Restores the interrupt flag that get() cleared, so the caller can still see it.
			Thread.currentThread().interrupt();
			return ERROR;
		} catch (Exception e) {
			// Catches the ExecutionException that wraps whatever the task threw.
			return ERROR;
		}
	}
}
