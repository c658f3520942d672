package com.nortania.acumen.common;

/**
 * 窗口大小改变时需要重新布局的组件（经 Session.addResizeComponent 注册）
 */
public interface IResize {

	/**
	 * 按新的窗口大小重新布局
	 */
	void resize();
}
