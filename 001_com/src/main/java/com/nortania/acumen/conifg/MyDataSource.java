/*
 * Builds a SQLite JDBC URL for acumen.db in the working directory, joined with a backslash
 * separator; setUtl can replace it.
 */
package com.nortania.acumen.conifg;

import java.io.File;

public class MyDataSource {
	String utl = null;
	final String fileName = "acumen.db";
	String filePath = null;

	public MyDataSource() {
		filePath = new File("").getAbsolutePath().toString();
		utl = "jdbc:sqlite:" + filePath + "\\" + fileName;
	}

	public String getUtl() {
		return utl;
	}

	public void setUtl(String utl) {
		this.utl = utl;
	}

}
