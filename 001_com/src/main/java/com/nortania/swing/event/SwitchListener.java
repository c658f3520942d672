/*
 * Callbacks that JToggleButton calls with the event that turned it on or off.
 */
package com.nortania.swing.event;

import java.awt.event.ActionEvent;

public interface SwitchListener {

	void on(ActionEvent e);

	void off(ActionEvent e);
	
}
