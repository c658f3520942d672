/*
 * Timer task that zips acumen.db into an archive named with the current time in a backup folder.
 * It then prunes the folder to the five newest archives, ordered by the time parsed from each file
 * name.
 */
package com.nortania.acumen.backup;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ZipUtils;
import com.nortania.netty.DataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

class MyTask extends TimerTask {
	@Override
	public void run(   ) {
		try {
			//备份
			String f = Config.absolutePath.substring(0, 1)+":\\云会员备份\\";
			File file1 = new File(f);
			if(!file1.exists()){
				file1.mkdirs();
			}
			String name = DateUtils.nowDateTimeFormat() + ".zip";
			File file = new File(f + name);
			File[] srcfile = {new File(Config.absolutePath + "\\acumen.db")};
			ZipUtils.zipFiles(srcfile, file);
			//清理超过5个的老数据
			int fileNumber = file1.listFiles().length;
			if(fileNumber>5){
				Map<Long,File> map = new HashMap<Long,File>();
				List<Long> arrayList=new ArrayList<Long>();;
				for(File file2 : file1.listFiles()){
					String name2 = file2.getName();
					long time = DateUtils.dateStrToDate(name2, "yyyy-MM-dd HH-mm-ss").getTime();
					// Files whose names parse to equal times share one key, so the map keeps only
					// the last of them.
					map.put(time, file2);
					arrayList.add(time);
				}
				Collections.sort(arrayList);
				for(int i=0;i<arrayList.size();i++){
					// Keeps the last five sorted entries. With seven files, i = 0 and i = 1 are
					// deleted (5 < 7, 6 < 7), and i = 2 stops deletion (7 is not < 7).
					if(i+5<arrayList.size()){
						File file2 = map.get(arrayList.get(i));
						if(file2.exists()){
							file2.delete();
						}
					}
				}
			}
			DataBean dataBean = new DataBean();
			dataBean.setShopid(Session.getShopId().toString());
			dataBean.setName(name);
		} catch (Exception e) {
			// A name that fails to parse also ends up here, and since parsing finishes before the
			// deletion loop, no file is deleted in that run.
			e.printStackTrace();
		}
	}
}
