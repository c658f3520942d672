/*
 * Exports store data into fixed-width text files in a TXT folder under the working directory, and
 * launches WX40.exe. createContentTxt recreates the folder, then calls createFile once per output
 * file. For each file it passes a lambda that reads records through GetSqlite and writes one
 * formatted line per record. createFile opens, flushes and closes the writer, so the lambdas only
 * write. lengthCalc widens padding so that GBK double-byte characters count as two columns.
 */
package com.nortania.acumen.dcb;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class DcbService {

	public static void createContentTxt() {
		File txtFile = new File("TXT");
		// 判断TXT文件夹是否存在，若存在，先删除这个文件夹，然后创建
        if (txtFile.exists()) {
        	txtFile.delete();
        }
        // createFile writes into this folder through the relative path TXT\, so it must exist
        // before any file is created.
        txtFile.mkdirs();
        
        createFile("菜品表", bw -> {
        	String format = null;
        	List<FoodDto> foodData = GetSqlite.getFoodService().selectByParams(Utils.EMPTY_MAP);
        	foodData.forEach(f -> {
        		// An empty title or one longer than 4 characters is replaced, so the unit fits the
        		// two 4-wide %-4s columns.
        		if(Utils.isEmpty(f.getTitle())||f.getTitle().length()>4) {
        			f.setTitle(I18n.t("份"));
        		}
        	});
        	for (FoodDto food : foodData) {
        		//88888888888888888888888888A88888888888888888888888
        		//***********0000000.00********17*****************12
				format = "%05d%02d%-20s % 8.2f %-4s %-4s %-20d %s";
        		bw.write(String.format(format,
        				food.getCode(),
        				food.getBigCategory(),
        				food.getName(),
        				food.getRetailPrice().doubleValue(),
        				food.getTitle(),
        				food.getTitle(),
        				Utils.ifNull(food.getIsweigh(),Utils.ZERO),
        				food.getPinyin()));
        		bw.newLine();
			}
		});
        createFile("菜品类别表",bw ->{
        	List<FoodCategoryEntity> foodCategoryData = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
        	for (FoodCategoryEntity category : foodCategoryData) {
        		//88A888888888888888888888888888888888888888888888		
        		//**0******************************	
        		bw.write(String.format("%02d %s",
        				category.getId(),
        				category.getName()));
        		bw.newLine();
			}
        });
        createFile("包房名称表",bw ->{
        	// Table numbers are zero-padded to 4 digits, so table 7 is written as "0007".
        	List<ShopTableEntity> shopTableData = GetSqlite.getShopTableService().selectByParams(Utils.EMPTY_MAP);
        	for (ShopTableEntity shopTable : shopTableData) {
        		//8888888888888888888888888A888888888888888888888
        		//****0**********************20*****************		
        		bw.write(String.format("%04d %s",
        				shopTable.getTableNo(),
        				shopTable.getTitle()));
        		bw.newLine();
        	}
        });
        createFile("客户要求表",bw ->{
        	List<TasteEntity> flavorData = GetSqlite.getTasteService().getTasteShortcut(null);
        	//进行处理,如果口味id超过三位数,将id重新编号
        	int maxId = flavorData.stream().mapToInt(TasteEntity::getId).max().orElse(0);
        	// If any id exceeds 999, every flavor is renumbered 1, 2, 3… in list order so all ids
        	// fit the 3-digit %03d field; e.g. ids 5 and 1200 become 1 and 2.
        	if(maxId > 999) {
        		for (int i = 0; i < flavorData.size(); i++) {
        			flavorData.get(i).setId(i+1);
				}
        	}
        	String format = null;
        	for (TasteEntity flavor : flavorData) {
        		//888A88888888888888888888888888888888888888888888888
        		//****1*******************		
        		format = "%03d %-"+(lengthCalc(16,flavor.getTitle()))+"s %s";
        		bw.write(String.format(format,
        				flavor.getId(),
        				flavor.getTitle(),
        				"SZ"));
        		bw.newLine();
        	}
        });
        // These three files get no callback, so they are created but left empty.
        createFile("菜品套餐表");
        createFile("菜品套餐内容表");
        createFile("退菜理由表");
        // This file holds the single line "1 COM1" with no trailing newline.
        createFile("基站", bm -> bm.write("1 COM1"));
        createFile("点菜机",bw ->{
        	//在BusinessSite数据表中取数据
        	List<BusinessSiteEntity> siteData = GetSqlite.getBusinessSiteService().selectByParams(Utils.getMap("equipmentType",1));
        	for (BusinessSiteEntity site : siteData) {
        		//888888888
        		//***1		
        		bw.write(String.format("%03d 1",site.getSiteId()));
        		bw.newLine();
			}
        });
        createFile("酒店名称",bw ->{
        	bw.write(Session.getStoreSetting().getShopName());
        });
	}
	/**
	 * 计算自定义长度的字符串（主要就是汉字看作两个字符）
	 * @param len 指定长度
	 * @param str 传入的字符串
	 * @return 返回处理后的长度
	 */
	private static int lengthCalc(int len,String str) {
		try {
			// GBK bytes minus characters equals the number of double-byte characters, so
			// subtracting it from len shrinks the padding by one per such character; if GBK is
			// unavailable, len is used unchanged.
			return len-str.getBytes("GBK").length+str.length();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return len;
		}
	}
	/**
	 * 写入文件内容的接口
	 */
	interface WriterCallback{
		/**
		 * A callback may throw IOException; createFile catches it.
		 */
		void writer(BufferedWriter bw)throws IOException;
	}
	/**
	 * 创建文件
	 * @param fileName 文件名称
	 */
	private static void createFile(String fileName,WriterCallback callback) {
		// The name is resolved against the working directory and uses a Windows backslash
		// separator.
		File fl = new File("TXT\\"+fileName+".txt");
        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
        	// createNewFile makes an empty file if none exists and leaves an existing one alone,
        	// so files without a callback still appear.
        	fl.createNewFile();
   		 if(callback!=null){
                 // FileWriter truncates any existing content and writes in the platform default
                 // charset.
                 fw = new FileWriter(fl);
                 bw = new BufferedWriter(fw);
 	        	 callback.writer(bw);
 	        	 bw.flush();
 	        	 bw.close();
 	        	 fw.close();
            }
		} catch (IOException e) {
			// The exception is printed and swallowed, so one failing file does not stop
			// createContentTxt from writing the rest.
			e.printStackTrace();
		}
	}
	/**
	 * 重载创建文件方法
	 * @param fileName 文件名称
	 */
	private static void createFile(String fileName) {
		createFile(fileName,null);
	}
	
	/**
	 * 启动WX40程序
	 */
	public static void enableWXProgram() {
		// The executable is taken from the working directory, and the three following strings are
		// passed to it as arguments exactly as written.
		String[] run = { System.getProperty("user.dir") + "\\" + "WX40.exe", "0x000606A2", "null", "0" };
		try {
			// exec starts the process and returns at once; the returned Process is not kept or
			// waited on.
			Runtime.getRuntime().exec(run);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
