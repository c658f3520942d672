/*
 * Lets threads share one SimpleDateFormat by serializing its formatting, parsing and cloning on a
 * per-instance lock.
 */
package com.nortania.acumen.utils;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 线程安全的 SimpleDateFormat 替代类。
 *
 * SimpleDateFormat 内部包含 calendar、numberFormat 等可变状态，不能直接在多线程间共享。
 * 本类通过内部对象锁对 format()/parse()/clone() 加锁互斥。调用方式与 SimpleDateFormat 一致，
 * 构造时传入相同的日期模式串。
 */
public class ThreadSafeSimpleDateFormat extends SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	// 内部对象锁，保护父类的可变状态
	private final Object lock = new Object();

	public ThreadSafeSimpleDateFormat(String pattern) {
		super(pattern);
	}

	/**
	 * DateFormat.format(Date) delegates to this overload, so the one-argument call is guarded too.
	 */
	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo,
			FieldPosition pos) {
		// 加锁互斥，保证多线程并发安全
		synchronized (lock) {
			return super.format(date, toAppendTo, pos);
		}
	}

	/**
	 * DateFormat.parse(String) also goes through here. This overload returns null when the text
	 * does not parse, and parse(String) turns that into a ParseException.
	 */
	@Override
	public Date parse(String text, ParsePosition pos) {
		// 加锁互斥，保证多线程并发安全
		synchronized (lock) {
			return super.parse(text, pos);
		}
	}

	@Override
	public Object clone() {
		// 克隆过程可能读取可变状态，同样加锁
		synchronized (lock) {
			return super.clone();
		}
	}
}
