/*
 * Zips the acumen.db file under Config.absolutePath into an archive named by timestamp, placed in
 * a backup folder on the same drive. It then deletes the oldest archives so that only five remain,
 * and any exception is printed and ends the run.
 */
package com.nortania.acumen.backup;

import com.nortania.acumen.conifg.Config;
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
 * 自定义的定时任务类
 */
class MyTask extends TimerTask {
	@Override
	public void run() {
		try {
		String	productName=ConfigProperties.getProductName();

		 // Only the drive letter of absolutePath is kept; for example, absolutePath D:\app and
		 // product name Shop give D:\Shop备份\.
		 String path= Config.absolutePath.substring(0, 1)+String.format(":\\%s备份\\", productName);
		 File targetBackupFolder=new File(path);
		 if(!targetBackupFolder.exists()){//目录不存在时创建
			 targetBackupFolder.mkdirs();
		 }
		 
		 // 压缩后的文件名称
		 String name = DateUtils.nowDateTimeFormat()+".zip";//年月日时分秒(分钟之间有冒号，window文件名不支持，用-处理)
		 // 压缩文件存放位置
		 File file = new File(path + name);
		
		 File[] srcfile = new File[1];
         srcfile[0] = new File(Config.absolutePath+"\\acumen.db");
         ZipUtils.zipFiles(srcfile, file);
         
        //文件只保存最新的五个
        int fileNumber = targetBackupFolder.listFiles().length;
        if(fileNumber>5){
        	Map<Long,File> map=new HashMap<Long,File>();//key:时间，value：文件
        	List<Long>	times=new ArrayList<Long>();//所有时间
        	for (File f : targetBackupFolder.listFiles()) {//存文件的基本信息在map中
        		String   fileName=f.getName();
        		long time=DateUtils.dateStrToDate(fileName, "yyyy-MM-dd HH-mm-ss").getTime();
        		map.put(time, f);
        		times.add(time);
        	}
        	Collections.sort(times);
        	for (int i = 0; i < times.size(); i++) {
        		// Example: seven archives sorted oldest first give indices 0 to 6; i+5<7 holds
        		// only for 0 and 1, so the two oldest are deleted and five are kept.
        		if(i+5<times.size()){//按升序排列，只保留最后5个
        			File f = map.get(times.get(i));
        			if(f.exists()) f.delete();
        		}
			}
        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
