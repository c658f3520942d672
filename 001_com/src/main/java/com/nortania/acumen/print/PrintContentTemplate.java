/*
 * Contract for drawing a numbered page onto Graphics2D, returning an int.
 */
package com.nortania.acumen.print;

import java.awt.Graphics2D;

public interface PrintContentTemplate {
	public int printContent(int page, Graphics2D g, Printer print);
}
