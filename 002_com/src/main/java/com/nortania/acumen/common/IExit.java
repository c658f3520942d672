package com.nortania.acumen.common;

/**
 * 离开界面前的处理
 */
public interface IExit {

	/**
	 * 离开当前界面
	 *
	 * @return true 允许离开；false 留在当前界面
	 */
	boolean exit();
}
