/*
 * An on/off switch drawn as a 40 by 22 icon button. Each click flips the isNo flag, swaps the icon
 * and calls on or off of the one registered SwitchListener. setStatus and addSwitchListener fire
 * the listener at once with a built event, so a listener added later still hears the current
 * state.
 */
package com.nortania.swing;

import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SwitchListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * 类描述：开关<br>
 */
public class JToggleButton extends JButton {

	/**
	 * True while the switch is on; isON and isOFF read it.
	 */
	boolean isNo;
	static final ImageIcon ON_ICON = Utils.getImageIcon("/images/".concat("switch_on.png"));
	static final ImageIcon OFF_ICON = Utils.getImageIcon("/images/".concat("switch_off.png"));
	SwitchListener switchListener;

	/**
	 * 默认关
	 */
	public JToggleButton() {
		this(false);
	}

	public JToggleButton(boolean isOn) {
		super();
		super.setContentAreaFilled(false);
		super.setPreferredSize(new Dimension(40, 22));
		super.setForeground(Color.WHITE);
		setStatus(isOn);
		super.addActionListener(e -> {
			// The flag flips before the listener runs, so on is called when the click turns the
			// switch on.
			isNo = !isNo;
			execListener(e);
			
		});
	}

	public void setStatus(boolean status) {
		this.isNo = status;
		execListener();
	}

	private void execListener(ActionEvent e) {
		super.setIcon(this.isNo?ON_ICON:OFF_ICON);
		if ((switchListener != null) && isNo) {
			switchListener.on(e);
		} else if (switchListener != null) {
			switchListener.off(e);
		}
	}

	private void execListener() {
		// Event id 1001 is ActionEvent.ACTION_PERFORMED, giving listeners an event when the state
		// changes without a click.
		ActionEvent actionEvent = new ActionEvent(this, 1001, getActionCommand());
		execListener(actionEvent);
	}

	@Override
	public void setText(String text) {
		// do nothing
	}

	/**
	 * Width and height are fixed and ignore layout, matching the preferred size set in the
	 * constructor.
	 */
	@Override
	public int getWidth() {
		return 40;
	}

	@Override
	public int getHeight() {
		return 22;
	}

	/**
	 * Replaces any earlier listener, since only one is kept.
	 */
	public void addSwitchListener(SwitchListener s) {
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
