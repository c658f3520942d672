package com.nortania.acumen.common;

/**
 * 可加载数据的界面：显示或切换到该界面时调用 load() 刷新数据
 */
public interface ILoad {

	/**
	 * 加载（刷新）数据
	 */
	void load();
}
