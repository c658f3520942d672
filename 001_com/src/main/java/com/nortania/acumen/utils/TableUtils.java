/*
 * Declares a static makeFace helper that takes a Swing JTable.
 */
package com.nortania.acumen.utils;

import javax.swing.JTable;

public class TableUtils {
    public static void makeFace(JTable table) {
    }
}
