/*
 * Switch-style button that shows an on or off image for its state, flips the state on each click,
 * and reports the new state to a single SwitchListener. isNo holds true for on. setStatus and
 * addSwitchListener also run the update right away, using a made-up ACTION_PERFORMED event.
 */
package com.nortania.swing;

import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SwitchListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * 切换按钮（开/关）
 */
public class JToggleButton extends JButton{

	boolean isNo;
	static final ImageIcon ON_ICON = Utils.getImageIcon("/images/".concat("switch_on.png"));
	static final ImageIcon OFF_ICON = Utils.getImageIcon("/images/".concat("switch_off.png"));
	static final ImageIcon ON_ICON_45 = Utils.getImageIcon("/images/".concat("switch-on-45.png"));
	static final ImageIcon OFF_ICON_45 = Utils.getImageIcon("/images/".concat("switch-off-45.png"));
	SwitchListener switchListener;
	
	public JToggleButton() {
		this(false);
	}
	
	/**
	 * 初始化按钮
	 */
	public JToggleButton(boolean isOn){
		setContentAreaFilled(false);
		setPreferredSize(new Dimension(40, 22));//这里把JButton设置成40*22
		setForeground(Color.WHITE);
		// The listener is still null here, so this call only sets the icon.
		setStatus(isOn);
		addActionListener(e -> {
			isNo = !isNo;// 当前状取反：在开与关之间切换状态
			execListener(e);
		});
	}
	
	/**
	 * 初始化按钮
	 */
	public JToggleButton(boolean isOn, int width, int height){
		setContentAreaFilled(false);
		setPreferredSize(new Dimension(width, height));
		setForeground(Color.WHITE);
		setStatus(isOn);
		addActionListener(e -> {
			isNo = !isNo;// 当前状取反：在开与关之间切换状态
			execListener(e);
		});
	}
	
	/**
	 * 设置状态
	 * @param status
	 */
	public void setStatus(boolean status) {
		isNo = status;
		execListener();
	}
	
	/**
	 * 执行监听事件
	 * @param e 事件对象
	 */
	private void execListener(ActionEvent e) {
		int height = this.getPreferredSize().height;
		// The taller image set is used only when the preferred height exceeds 45, e.g. a height of
		// 50 from the three-argument constructor.
		if(height > 45) {
			// 大尺寸图标
			setIcon(isNo ? ON_ICON_45: OFF_ICON_45);
		}else {
			// 默认尺寸 40*22
			setIcon(isNo ? ON_ICON: OFF_ICON);
		}
		// With a listener present, each update calls exactly one of on or off.
		if (switchListener != null && isNo) {
			switchListener.on(e);
		} else if (switchListener != null) {
			switchListener.off(e);
		}
	}
	
	private void execListener() {
		ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand());
		execListener(actionEvent);
	}
	
	/**
	 * Does nothing, so any text set on this button is dropped.
	 */
	@Override
	public void setText(String text) {
	}
	
	/**
	 * 方便添加监听
	 * @param s
	 */
	public void addSwitchListener(SwitchListener s) {
		// Replaces any earlier listener and immediately reports the current state to it.
		switchListener = s;
		execListener();
	}
	
	public boolean isON() {
		return isNo;
	}
	
	public boolean isOFF() {
		return !isNo;
	}

}
