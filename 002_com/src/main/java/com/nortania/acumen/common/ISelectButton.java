package com.nortania.acumen.common;

import javax.swing.JComponent;

/**
 * 按数据生成可选择的按钮
 *
 * @param <T> 数据类型
 */
public interface ISelectButton<T> {

	/**
	 * 生成数据对应的按钮
	 *
	 * @param entity 数据
	 * @return 按钮组件
	 */
	JComponent getButton(T entity);
}
