/*
 * Collects file names from a directory by suffix. The static helpers append matches to a caller's
 * list, and an instance acts as a FilenameFilter that matches one fixed suffix.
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
		public static void filterfile(String dir,String suffix, ArrayList<String> fileList) {
			File f = new File(dir);
			String list[] = f.list();
			// A missing or unreadable directory lists as null and leaves the caller's list
			// unchanged.
			if (list == null) {
				return;
			}
			for (String d : list) {
				if (d.endsWith(suffix)) {
					fileList.add(d);
				}
			}
		}
		
		//查找文件夹下所有图片并将图片都添加到壁纸数集合里
				public static void filterImage(String dir, List<String> fileList){	
			        File file=new File(dir);  
			        String[] list = file.list();
			        if(Utils.isEmpty(list)) {
			        	return;
			        }
			        for (String children : list) { 
			        	// Matching is case-sensitive, so photo.JPG is skipped, and
			        	// opencv_webcam.png is always excluded. Names are appended after any
			        	// entries the list already holds.
			        	if(children.endsWith(".jpg") || children.endsWith(".jpeg") || children.endsWith(".png")){
			        		if(!"opencv_webcam.png".equals(children)){
			        			fileList.add(children);
			        		}
			        	}
			        	
			        } 
			    } 

		@Override
		public boolean accept(File f, String name) {
			return name.endsWith(type);
		}
	}
