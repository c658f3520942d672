/*
 * Printable stub whose print draws nothing and returns 0 (PAGE_EXISTS) for every page index.
 */
package com.nortania.acumen.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class TestBean implements Printable{

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		return 0;
	}

}
