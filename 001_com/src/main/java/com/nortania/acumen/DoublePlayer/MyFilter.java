/*
 * Lists file names in one directory by suffix, either into a caller's list through the static
 * helpers or as a FilenameFilter matching the suffix given to the constructor. Only names are
 * added, not paths, and subdirectories are not searched.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class MyFilter implements FilenameFilter {
	private String type;

	public MyFilter(String type) {
		this.type = type;
	}

	public static void filterfile(String dir, String suffix, ArrayList<String> fileList) {
		File f = new File(dir);
		String[] list = f.list();
		for (String d : list) {
			if (d.endsWith(suffix)) {
				fileList.add(d);
			}
		}
	}
	
	public static void filterImage(String dir, List<String> fileList) {
		File file = new File(dir);
		String[] list = file.list();
		if(Utils.isEmpty(list)){
			return ;
		}
		for (String children : list) {
			// The match is case-sensitive, so .JPG or .jpeg names are skipped.
			if (children.endsWith(".jpg")||children.endsWith(".png")) {
				fileList.add(children);
			}
		}
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(type);
	}
}
