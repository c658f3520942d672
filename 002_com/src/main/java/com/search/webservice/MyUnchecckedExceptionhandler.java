/*
 * Prints any uncaught throwable to standard output; the thread still ends.
 */
package com.search.webservice;

public class MyUnchecckedExceptionhandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        System.out.println("捕获异常处理方法：" + e);
    }
}
