/*
 * Generic base holding the selected component together with abstract selected and basic style
 * hooks; subclasses decide when the selection changes. clearSelected restyles and forgets the
 * current component, and firstSelectedAndOtherBasic, called in turn over several components,
 * selects the first and styles the rest as unselected.
 */
package com.nortania.swing.event;

import com.nortania.acumen.common.App;
import com.nortania.swing.JDataTable;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * 类描述： 选中监听器<br> 默认选中 border(MatteBorder: 1px solid | orange)<br>
 */
public abstract class SelectListener<T extends JComponent> extends PressedMouseListener {

	public static final Border DEFAULT_SELECT_BORDER = BorderFactory.createMatteBorder(1, 1, 1, 1, App.Swing.COMMON_ORANGE);
	/**
	 * The selection background reuses the table's selected-row color.
	 */
	public static final Color DEFAULT_SELECT_BACKGROUND = JDataTable.ROW_SELECTED_BACKGROUND;
	
	protected T curSelected;

	/**
	 * 获取已被选中的组件
	 */
	public T getSelected() {
		return curSelected;
	}
	
	/**
	 *  是否已被选中
	 */
	public boolean hasSelected() {
		return curSelected != null;
	}
	
	/**
	 * 清除选件（全局未被选中）
	 */
	public void clearSelected() {
		if (hasSelected()) {
			this.basicStyle(curSelected);
			curSelected = null;
		}
	}

	/** 选中状态 */
	public abstract void selectedStyle(T t);

	/** 基础状态(未选中) */
	public abstract void basicStyle(T t);
	
	/**
	 * 如果选中组件没有值当前组件即为选中组件(选中模式)
	 */
	public void firstSelectedAndOtherBasic(T t) {
		// Only the call made while nothing is selected selects its component; later calls only
		// apply the basic style.
		if(curSelected == null) {
			this.selectedStyle(t);
			curSelected = t;
		}else {
			this.basicStyle(t);
		}
	}
	
}
