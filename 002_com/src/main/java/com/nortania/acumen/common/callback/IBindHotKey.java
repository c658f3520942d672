/*
 * Implemented by screens to register their keyboard shortcuts.
 */
package com.nortania.acumen.common.callback;

/**
 * 绑定界面快捷键
 */
public interface IBindHotKey {

	void bindHotKey();
}
