/*
 * Keeps one selected JLabel among those it listens to. Pressing a different label turns the
 * previous one grey without a border, gives the new one an orange rounded border and orange text,
 * then calls the trigger hook. Pressing the label already selected does nothing; doClick lets code
 * select a label the same way.
 */
package com.nortania.swing.event;

import com.nortania.acumen.common.App;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * 类描述： JLabel组件点击选中监听器<br> 选中 forground:橙色;
 * border: 1px 圆角 | 橙色<br> 取消选中 forground:灰色; 无边框<br>
 */
public class JLabelMouseListener implements MouseListener {

	protected JLabel selectLabel;

	/** 由子类实现, 可做为actionPerformed监听事件 */
	protected void trigger() {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (selectLabel != e.getComponent()) {
			doClick((JLabel) e.getComponent());
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * clicked runs before trigger, so the hook already sees the new label through getSelect.
	 */
	public final void doClick(JLabel component) {
		this.clicked(component);
		this.trigger();
	}

	public void clicked(JLabel component) {
		if (selectLabel != null) {
			selectLabel.setForeground(Color.GRAY);
			selectLabel.setBorder(null);
		}
		component.setBorder(BorderFactory.createLineBorder(
				App.Swing.COMMON_ORANGE, 1, true));
		component.setForeground(App.Swing.COMMON_ORANGE);
		selectLabel = component;
	}
	
	public JLabel getSelect() {
		return selectLabel;
	}

}
