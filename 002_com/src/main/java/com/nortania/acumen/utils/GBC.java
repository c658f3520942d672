/*
 * Subclasses GridBagConstraints so constraints can be built in one expression. Each setter changes
 * this instance and returns it, so sharing one GBC between components means they also share later
 * changes; GridBagLayout copies the constraints when a component is added.
 */
package com.nortania.acumen.utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints 的链式写法：new GBC(x, y, w, h).setFill(BOTH).setInsets(3).setWeight(100, 100)。
 */
public class GBC extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	public GBC(int gridx, int gridy, int gridwidth, int gridheight) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
	}

	public GBC setFill(int fill) {
		this.fill = fill;
		return this;
	}

	/** 四边相同的外边距 */
	public GBC setInsets(int distance) {
		this.insets = new Insets(distance, distance, distance, distance);
		return this;
	}

	public GBC setWeight(double weightx, double weighty) {
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}
}
