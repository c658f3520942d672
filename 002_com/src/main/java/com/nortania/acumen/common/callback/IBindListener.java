/*
 * Implemented by screens to attach event listeners to their components.
 */
package com.nortania.acumen.common.callback;

/**
 * 绑定界面组件的事件监听
 */
public interface IBindListener {

	void bindListener();
}
