/*
 * Holds shared constants for the client. Server addresses are built from App.Server's IP and port,
 * with REST URLs for user, table, food and member sync, an ActiveMQ failover URL, netty and
 * heartbeat ports, and common UI sizes, fonts, table headers and a date format. Most are static
 * finals computed once when the class initializes, so the server address is fixed for the process.
 * webServicePort and DateChangeUrl are not final and can be reassigned.
 */
package com.nortania.acumen.conifg;

import com.nortania.acumen.common.App;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class Config {

	/**
	 * 系统版本
	 */
	public static final String version = "16";



	public static final String configProperties = "config.properties";

	/**
	 * new File("") resolves to the working directory at class load, not to the location of the
	 * program's files.
	 */
	public static final String absolutePath = new File("").getAbsolutePath();

	// 网络基础信息
	public static final String ip = App.Server.SERVER_IP;

	public static final String absoluteIP = "http://" + App.Server.SERVER_IP + ":" + App.Server.SERVER_PORT;

	/**
	 * failover: wraps the single tcp broker URI on port 61616 so the client reconnects after a
	 * drop; randomize=false keeps the listed order.
	 */
	public static final String absoluteMQ = "failover:(tcp://" + ip + ":61616)?randomize=false";

	public static final String nettyIp = ip;

	public static final int nettyPort = 6666;

	public static final int HEART_PORT = 8855;

	public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

	/** 获取扫呗收款二维码 */
	public static final String getPayQrCode = App.Server.URL_PREFIX + "saobei/pcPayQRCode";

	// 用户信息更改
	public static final String addUserURL = absoluteIP + "/yun/adduser";

	public static final String editUserURL = absoluteIP + "/yun/edituser";

	// 桌台信息更改
	public static final String addTableURL = absoluteIP + "/yun/addtable";

	public static final String editTableURL = absoluteIP + "/yun/edittable";

	public static final String deletetableURL = absoluteIP + "/yun/deletetable";

	public static final String batchAddTableURL = absoluteIP + "/yun/batchAddTable";

	// 菜品更改
	public static final String editFoodURL = absoluteIP + "/yun/editfood";

	/*
	 * 会员系统交互api
	 */
	public static final String getlibNames = absoluteIP + "/memberApi/getLibName";

	/**
	 * This URL, DownloadDBText and getBlog end with '=', so callers append the query value
	 * directly.
	 */
	public static final String DownloadlibNames = absoluteIP + "/memberApi/DownloadLib?libname=";

	public static final String DownloadDBText = absoluteIP + "/memberApi/DownloadDBText?version=";

	public static final String DownloadUrl = absoluteIP + "/memberApi/updatejar";

	public static final String getVresionUrl = absoluteIP + "/memberApi/getVersion";

	public static final String getUserInfo = absoluteIP + "/memberApi/DownloadUser";

	public static final String getBlog = absoluteIP + "/memberApi/getBlog?version="; // 升级更新日志接口

	/** 平台桌台部位默认大小 */
	public static final Dimension ptableSize = new Dimension(100, 100);
	/** 底部状态和楼层选择的大小 */
	public static final Dimension statusAndFloorSize = new Dimension(100, 50);
	/** 程序框架楼层选择部分的大小 */
	public static final Dimension frghtFloorSize = new Dimension(200, 50);
	/** 程序统一字体 */
	public static final Font fontStyle = new Font("Microsoft YaHei", Font.BOLD, 16);
	/** 厨打设置字体 */
	public static final Font ManageFoodStyle = new Font("Microsoft YaHei", Font.BOLD, 16);
	/** 选菜界面菜品展示的大小 */
	public static final Dimension FoodSize = new Dimension(100, 70);
	/** 桌台尺寸 */
	public static final Dimension tableSize = new Dimension(125, 85);
	/** 菜品分类按钮默认尺寸 */
	public static final Dimension FoodCategoryButtonSize = new Dimension(100, 50);
	/** 菜品大类一级菜单ID */
	public static final int FoodCategoryBigId = 2;
	/** 结算表格头部 */
	public static final Object[] head = { "菜品名称", "状态", "催单次数", "单价", "数量", "折扣", "小计" };

	// 表格中显示的数据
	public static final Vector<String> tablehead = gettableHeadData();

	/**
	 * Returns a new three-column Vector (name, quantity, subtotal) on each call.
	 */
	public static Vector<String> gettableHeadData() {
		Vector<String> data = new Vector<String>();
		data.add("名称");
		data.add("数量");
		data.add("小计");
		return data;
	}

	/** 表格的行高 */
	public static final int tableRowHeight = 50;

	/** 信息表格大小 */
	public static final Dimension foodtableDimension = new Dimension(350, 800);

	/** 下查询按钮大小 */
	public static final Dimension PayDownButtonSize = new Dimension(80, 50);

	/** 返菜设置尺寸 */
	public static final Dimension returnDialogSize = new Dimension(450, 400);

	/** 系统形式统一的时间格式 */
	public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Only a port-and-path suffix starting with a colon; callers prefix it with a host.
	 */
	public static String webServicePort = ":8889/services/CommonService?wsdl"; // WebService接口端口

	/**
	 * Callers append the merchant id after the trailing '='.
	 */
	public static String DateChangeUrl = absoluteIP + "/date/getMemberDate?merchantid=";// 日期转换接口地址
}
