/*
 * Reads and writes the application's key-value settings in config.properties and turns selected
 * keys into typed values with defaults. Most getters reload the whole file through getConfigProp
 * on every call, and writers load, change and rewrite the whole file through saveConfigProp, so
 * nothing is cached and each write replaces the file. setProperty instead goes through
 * CeShi.updatePro on the file under Config.absolutePath. getPrintStype works on print layout
 * templates held by MiddleBean, and stores a default JSON template when none exists yet.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 读写配置文件 config.properties
 */
public class ConfigProperties {

	/**
	 * Property keys read by the menu, checkout and domain getters below.
	 */
	public interface Field{

		String LAST_LOGIN_USER_NAME = "lastLoginUserName";
		String LAST_LOGIN_MODE = "loginMode";
		String ENABLE_MENUS = "enableMenus";
		String DISABLE_MENUS = "disableMenus";
		String UN_CASH_CHECKOUT = "unCashCheckout";
		String CHECK_BOX = "checkBox";
		String DOMAIN_NAME_URL = "DOMAIN_NAME_URL";
	}
	final static String CONFIG_FILE_NAME = "config.properties";
	public static String CUR_VERSION = "curVersion";

	/**
	 * The file name is relative, so it resolves against the process working directory. If the file
	 * is missing or unreadable, the error is printed and an empty Properties is returned, so
	 * callers see every key as absent and fall back to their defaults.
	 */
	public static Properties getConfigProp() {
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(CONFIG_FILE_NAME);
			prop.load(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * Rewrites the whole file from prop, with a header comment carrying the current time; any key
	 * not in prop is lost, which is why callers load the full set first.
	 */
	public static void saveConfigProp(Properties prop) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(CONFIG_FILE_NAME);
			prop.store(os, "Last update time:" + DateUtils.nowDateTime());
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 取得Dcb配置模块
	public static DcbConfig getDcbConfig() {
		Properties prop = getConfigProp();
		DcbConfig dcbConfig = new DcbConfig();
		// Integer.valueOf throws NumberFormatException if the stored value is not a whole number;
		// an absent key gives 0.
		dcbConfig.setIsEnable(Integer.valueOf(prop.getProperty(DcbConfig.KEY_IS_ENABLE, "0")));
		dcbConfig.setDcbVersion(prop.getProperty(DcbConfig.KEY_VERSION, "V4.0"));
		dcbConfig.setConnPort(prop.getProperty(DcbConfig.KEY_PORT, "COM1"));
		return dcbConfig;
	}

	public static void setDcbConfig(DcbConfig config) {
		Properties prop = getConfigProp();
		prop.setProperty(DcbConfig.KEY_IS_ENABLE, config.getIsEnable().toString());
		prop.setProperty(DcbConfig.KEY_VERSION, config.getDcbVersion());
		prop.setProperty(DcbConfig.KEY_PORT, config.getConnPort());
		saveConfigProp(prop);
	}

	//返回打印机list
	public static List<PrintFoodCategory> getPrinterList(){
		Properties prop = getConfigProp();
		// A null parse result, as when the print key is absent, is replaced by an empty list, so
		// callers can iterate without a null check.
		List<PrintFoodCategory> printerList = JSON.parseArray(prop.getProperty("print"), PrintFoodCategory.class);
		return Utils.ifNull(printerList,new ArrayList<>());
	}
	
	/**
	 * Values stored under the dcb- keys; isEnable() is true only when isEnable equals Utils.ONE,
	 * so null or any other value counts as not enabled.
	 */
	public static class DcbConfig {

		private static final String PREFIX = "dcb-";
		private static final String KEY_IS_ENABLE = "dcb-isEnable";
		private static final String KEY_VERSION = "dcb-version";
		private static final String KEY_PORT = "dcb-prot";

		private Integer isEnable;
		private String dcbVersion;
		private String connPort;

		public Integer getIsEnable() {
			return isEnable;
		}

		public void setIsEnable(Integer isEnable) {
			this.isEnable = isEnable;
		}

		public boolean isEnable() {
			return Utils.ONE.equals(isEnable);
		}

		public String getDcbVersion() {
			return dcbVersion;
		}

		public void setDcbVersion(String dcbVersion) {
			this.dcbVersion = dcbVersion;
		}

		public String getConnPort() {
			return connPort;
		}

		public void setConnPort(String connPort) {
			this.connPort = connPort;
		}
	}

	/**
	 * v must not be null, since its toString is what gets stored.
	 */
	public static void addProperty(String k, Object v) {
		Properties prop = getConfigProp();
		prop.setProperty(k, v.toString());
		saveConfigProp(prop);
	}

	public static String getProperty(String k) {
		Properties prop = getConfigProp();

		return prop.getProperty(k);
	}
	public static void setProperty(String key,String value) {
		CeShi.updatePro(Config.absolutePath + "/" + CONFIG_FILE_NAME, key, value);
	}

	public static String getProperty(String k, String defaultValue) {
		Properties prop = getConfigProp();
		return prop.getProperty(k, defaultValue);
	}

	//得到版本号
	public static String getCurVersion(){
		// An absent or empty curVersion falls back to "16".
		String curVersion = ConfigProperties.getProperty(ConfigProperties.CUR_VERSION);
		if(Utils.isEmpty(curVersion))
			//获取不到当前版本，则使用默认版本
			curVersion = "16";
		return curVersion;
	}

	//把静态stypebean里的打印排版备份到库里,同时时一个新打印的初始化目的
	public static StyleBean getPrintStype(String printType) {
		//读取关于取色伤排版
		String str = new MiddleBean().getProperties(printType);
		// Loads the stored layout for printType. If none exists, print8 and print9 get a default
		// template built from the footer lines, which is stored and then read back, so the
		// returned StyleBean always comes from storage. Other types are not seeded here.
		String [] food = {"谢谢惠顾","地址","",""};
		// The templates below read food[0] to food[3]; saved lines replace the defaults one by one,
		// so a three-line footer keeps "" in the fourth slot.
		String[] lastLine = Printer.getLastLine();
		// Saved footer lines are used only when there are at least three; with fewer, all four
		// defaults stay. Each line is JSON-escaped because it is spliced between quotes in the
		// templates below, so a line Tel "24h" becomes Tel \"24h\" and the JSON still parses.
		if(lastLine != null && lastLine.length > 2) {
			for (int i = 0; i < food.length && i < lastLine.length; i++) {
				food[i] = escapeJsonText(lastLine[i]);
			}
		}
		String judge = new MiddleBean().getProperties("newPerproties");
		//初始化
		if (Utils.isEmpty(judge)&&!Utils.isEmpty(str)) {
			switch (printType) {

				default:
					break;
			}
		}
		//这里需要判断，or事添加
		if(Utils.isEmpty(str)){

			switch (printType){
				//寄存
				case "print8":
					new MiddleBean().add("print8", "{\"abreasts\":[\"\",\"\"],\"centres\":[\"时间\",\"操作员\",\"会员姓名\",\"隐藏会员卡号\",\"储值余额\",\"充值金额\",\"赠送金额\",\"充后余额\",\"备注\"],\"footFoods\":[\""+ food[0] + "\",\""+ food[1] + "\",\""+ food[2] + "\",\""+ food[3] + "\"],\"foots\":[],\"heads\":[],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":8,\"qRCodesSize\":1}");
					break;
				//积分变动
				case "print9":
					new MiddleBean().add("print9", "{\"abreasts\":[\"\",\"\"],\"centres\":[\"时间\",\"操作员\",\"会员姓名\",\"隐藏会员卡号\",\"储值余额\",\"消费金额\",\"本次积分\",\"支付方式\",\"备注\"],\"footFoods\":[\""+ food[0] + "\",\""+ food[1] + "\",\""+ food[2] + "\",\""+ food[3] + "\"],\"foots\":[],\"heads\":[],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":9,\"qRCodesSize\":1}");
					break;
				default:
					break;
			}
			// Re-reads storage after the add, so for print8 and print9 str now holds the template
			// just stored.
			str = new MiddleBean().getProperties(printType);
		}
		StyleBean styleBean = JSON.parseObject(str, StyleBean.class);
		return styleBean;
	}

	/**
	 * fastjson renders the text as a quoted, escaped JSON string literal, and stripping its first
	 * and last characters leaves only the escaped body. Example: ab"c becomes "ab\"c" and then
	 * ab\"c.
	 */
	private static String escapeJsonText(String text) {
		if (text == null) {
			return null;
		}
		String quoted = JSON.toJSONString(text);
		return quoted.substring(1, quoted.length() - 1);
	}
	/**
	 * 获取有权限的功能菜单
	 */
	public static List<String> getEnableMenus() {
		// Three cases: if the key is absent (null), every key of Common.MENU_MAP is enabled; if it
		// is present but empty, none is; otherwise the comma-separated names are returned as
		// stored, without trimming spaces.
		String disableMenusStr = getProperty( Field.ENABLE_MENUS);
		if (disableMenusStr == null){
			disableMenusStr = String.join(",", Common.MENU_MAP.keySet());
		} else {
			if (Utils.isEmpty(disableMenusStr)){
				return new ArrayList<String>();
			}
		}
		List<String> enableMenus = Stream.of(disableMenusStr.split(",")).collect(Collectors.toList());
		return enableMenus;
	}
	/**
	 * 获取被禁用的功能
	 */
	public static List<String> getDisableMenus() {
		List<String> disableMenus = new ArrayList<String>();
		// The "" default makes an absent key and an empty value both give an empty list.
		String disableMenusStr = getProperty( Field.DISABLE_MENUS,"");
		if (Utils.isNotEmpty(disableMenusStr)){
			disableMenus = Stream.of(disableMenusStr.split(",")).collect(Collectors.toList());
		}
		return disableMenus;
	}
	/**
	 * 获取未收支付 默认false
	 */
	public static boolean getUnCashCheckout() {
		String prop = getProperty(Field.UN_CASH_CHECKOUT);
		if (Utils.isEmpty(prop)) {
			return false;
		}
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text is
		// false.
		return Boolean.parseBoolean(prop);
	}
	/**
	 * 获取复选框形式 默认false
	 */
	public static boolean getCheckBox() {
		String prop = getProperty(Field.CHECK_BOX);
		if (Utils.isEmpty(prop)) {
			return false;
		}
		return Boolean.parseBoolean(prop);
	}
	/**
	 * 获取域名URL
	 */
	public static String getDomainName() {
		// Falls back to the built-in default address only when the key is absent; an empty stored
		// value is returned as is.
		String prop = getProperty(Field.DOMAIN_NAME_URL, "http://www.shop-pos.example/");
		return prop;
	}
}
