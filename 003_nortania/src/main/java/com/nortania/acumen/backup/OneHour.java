/*
 * Starts a Timer that runs MyTask once an hour at a fixed rate, beginning at the next full hour.
 */
package com.nortania.acumen.backup;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 *每1小时备份数据库文件
 */
public class OneHour{
	/** 1小时*/
	private static final long JOB_INTERNAL=(long) (1 * 60 * 60 * 1000)/*每隔1小时执行一次*/;

	/**
	 * 初始化运行此方法，开启任务
	 */
	public OneHour()  {
			//构造一个定时器
			Timer timer = new Timer();
			//设置执行时间
			Calendar currentTime = Calendar.getInstance();
			currentTime.setTime(new Date());
			int currentHour = currentTime.get(Calendar.HOUR);
			// HOUR is the 12-hour field; the calendar is lenient by default, so 11 plus 1 rolls
			// into the next half-day, turning 11:40 into 12:00.
			currentTime.set(Calendar.HOUR, currentHour + 1);
			currentTime.set(Calendar.MINUTE, 0);
			currentTime.set(Calendar.SECOND, 0);
			currentTime.set(Calendar.MILLISECOND, 0);
			Date NextHour = currentTime.getTime();  //从下一个整点开始执行此任务
			//以每隔1小时执行1次的频率执行该程序
			timer.scheduleAtFixedRate(new MyTask(), NextHour, JOB_INTERNAL);
	}
	
	
}
