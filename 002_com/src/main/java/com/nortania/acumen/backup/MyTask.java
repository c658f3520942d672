/*
 * Runs as a timer task that zips the application's database file into a timestamp-named archive in
 * a backup folder, then prunes that folder down to the five newest archives. The folder sits on
 * the drive letter taken from Config.absolutePath and is named after the product. Any failure is
 * printed and swallowed.
 */
package com.nortania.acumen.backup;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 定时任务调用类
 **/
class MyTask extends TimerTask{

	@Override
	public void run() {
		try {
			String productName = ConfigProperties.getProductName();
			
			// The first character of absolutePath gives the drive letter, and the translated
			// pattern adds the product folder. The path ends in a backslash so the archive name
			// can be appended directly.
			String outFilePath = Config.absolutePath
					.substring(0, 1) + String.format(I18n.t(":\\%s备份\\"), productName);//备份文件夹
			File outfileFile = new File(outFilePath);
			if(!outfileFile.exists()) {
				outfileFile.mkdirs();
			}
			String name = DateUtils.nowDateTimeFormat()+".zip";
			File outFile = new File(outFilePath+name);
			//需要压缩的文件
			File[] inFileArr = new File[] {new File(Config.absolutePath+"\\acumen.db")};
			//开始压缩
			ZipUtils.zipFiles(inFileArr, outFile);
			
			// The count already includes the archive just written.
			int fileNumber = outfileFile.listFiles().length;
			//如果文件夹的文件数超过5个，则开始删除旧文件
			if(fileNumber > 5) {
				Map<Long,File> map = new HashMap<Long,File>();
				List<Long> times = new ArrayList<Long>();
				for(File backup : outfileFile.listFiles()) {
					String fileName = backup.getName();
					// Each file name in the folder is parsed as a timestamp. If two names give
					// equal times, they collapse to one map entry.
					long time = DateUtils.dateStrToDate(fileName, "yyyy-MM-dd HH-mm-ss").getTime();
					map.put(time, backup);
					times.add(time);
				}
				Collections.sort(times);
				for(int i=0; i<times.size();i++) {
					// Only the five newest archives are kept. With 7 files, indices 0 and 1 pass
					// (0+5<7, 1+5<7), while 2+5=7 fails, so two files are deleted.
					if(i+5 < times.size()) {
						File backup = map.get(times.get(i));
						if(backup.exists()) {
							backup.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			// The exception is caught here because an exception escaping TimerTask.run would end
			// the Timer's thread and stop later backups.
			e.printStackTrace();
		}
	}

}
