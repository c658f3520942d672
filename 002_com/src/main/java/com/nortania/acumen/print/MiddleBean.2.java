package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All methods here are static and read the shared static lists and map, so these must be filled
 * before any print call. Whatever a call leaves in them is what the next call prints.
 */
public class MiddleBean extends FPrint {

	/**
	 * 映射
	 */
	private static Map<String, String> map = new HashMap<>();
	/**
	 * 打印标题头数据
	 */
	private static List<String> heads;
	
	/**
	 * 打印标题中间数据
	 */
	private static List<String> centres;
	/**
	 * 脚数据
	 */
	private static List<String> foots;
	/**
	 * 底部数据
	 */
	private static List<String> footFoods;
	/**
	 * 每一条数据键
	 */
	private static List<String> abreasts;
	/**
	 * 每一条数据
	 */
	private static List<FCommodity> fCommodities;

    /***
     * 图像打印会用到
     */
    private static PrintContentsBean contentsBean;

	private static Logger logger = LoggerFactory.getLogger(MiddleBean.class);

	/**
	 * 云打印 结算预打印单
	 * @param styleBean  样式
	 * @param printerId  打印机编号
	 */
	public static void yunType2(StyleBean styleBean, String printerId){
		try {
			TPosCmd tpc = new TPosCmd();
			// 创建list 当做 buf 进行填充
			List<byte[]> cmds = new ArrayList<byte[]>();
			// 重置打印机
			cmds.add(tpc.GetReset());
			// 设置为居中
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
			// 设置大小
			cmds.add(tpc.GetSize(1, 1));
			// 黑体
			cmds.add(tpc.GetBold(true));
			// The name and title are added after the centre, double-size and bold commands, so
			// they print in that style. The commands that follow restore left, normal weight and
			// size before the body.
			JSONObject shopTitle = getShopTitle(styleBean, "结算预打印单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			cmds.add(tpc.GetString(s_shopName));
			cmds.add(tpc.GetCrLf(1));
			cmds.add(tpc.GetString(s_titleName));
			cmds.add(tpc.GetCrLf(2));
			// 设置左对齐
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
			// 取消加粗
			cmds.add(tpc.GetBold(false));
			// 宽高变小
			cmds.add(tpc.GetSize(0, 0));
			// Unlike the settlement methods, no tableLocation is passed here.
			yunKeyAndValueFor(cmds, tpc, heads, map);
			// The pre-settlement slip takes its item columns from the print4 style, not from
			// styleBean or the static abreasts.
			StyleBean eatInBean = ConfigProperties.getPrintStype("print4");
			List<String> eatInAbreasts = eatInBean.getAbreasts();
			yunGatherKeyFor80(cmds, tpc, eatInAbreasts);
			yunGatherValueFor80(cmds, tpc, eatInAbreasts, fCommodities, true, eatInBean.getPrintType());
			yunKeyAndValueEndFor(cmds, tpc, centres, map, true);
			yunCenterFor(cmds, tpc, footFoods);
			yunImgCenterFor(cmds, tpc, foots, map);
			// 输送空行
			cmds.add(tpc.GetCrLf(1));
			// 切纸
			cmds.add(tpc.cutPaper(false));
			// 直接发送
			byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
			YunPrintService.printData(printerId, Session.getShopId(), retBuf);
		} catch (IOException e) {
			// Cloud and Yilian errors are only printed. There is no retry, unlike the IP path.
			e.printStackTrace();
		}
	}


	/**
	 * ip  端口 打印结算预打印单
	 * @param styleBean
	 * @param widthStr
	 * @param ip
	 * @param reset
	 */
	public static void ipType2(StyleBean styleBean,String widthStr, String ip, boolean reset){
		try {
			// This opens the GBK connection used by the static PrintEscPos calls below. printOver
			// must come after every ip helper.
			PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
			JSONObject shopTitle = getShopTitle(styleBean, "结算预打印单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			ipPrintHead(styleBean, s_shopName, s_titleName);
			ipKeyAndValueFor(heads, map );
			StyleBean eatInBean = ConfigProperties.getPrintStype("print4");
			List<String> eatInAbreasts = eatInBean.getAbreasts();
			List<String> eatInCentres = eatInBean.getCentres();
			ipGatherKey(eatInAbreasts, eatInBean.getPrintType());
			// The total row is printed only when print4's centres contain "合计". The yun path
			// passes true unconditionally.
			ipGatherValue(eatInAbreasts, fCommodities, eatInCentres.contains("合计"), eatInBean.getPrintType());
			ipKeyAndValueEndFor(eatInCentres, map, true);
			ipCenterFor(footFoods);
			ipImgCenterFor(foots, map);
			PrintEscPos.printOver();
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("ipType2 : " + e.toString());
			// errorTimes is a shared counter. Recursion stops once it reaches 2, so one retry
			// happens if it started at 0 and none if it is already 1 or more.
			errorTimes++;
			if (errorTimes < 2) {
				ipType2(styleBean, widthStr, ip, reset);
			}
		}
	}

	/***
	 * 图形打印 结算预打印单
	 * @param styleBean
	 * @param fPrintBean
	 * @param isImages
	 */
	public static void type2(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages){
		JSONObject shopTitle = getShopTitle(styleBean, "结算预打印单", "1");
		String s_shopName = shopTitle.getString("shopName");
		String s_titleName = shopTitle.getString("titleName");
		fPrintBean.setLogoFood(s_shopName);
		// 打印内容模板
		contentTemplate = (y, g2d, printer) -> {			//LogoIMG
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				int width = 50;
				int height = 44;
				// The ints divide before multiplying, so the logo is drawn at 75 by 66 (50/2*3 and
				// 44/2*3).
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				// This leaves a 12 pixel gap between the logo and the shop name.
				y = y + 12;
			}
			//店名和标题
			if (pagerSize.equals(pager80Size)) {
				y = y + 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint(s_titleName, y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y = y + 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint(s_titleName, y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
				y = specialPrint(s_titleName, y, g2d, max58FoodSize);
			}
			//标题头部
			y = y + 10;
			StyleBean eatInBean = ConfigProperties.getPrintStype("print4");
			List<String> eatInAbreasts = eatInBean.getAbreasts();
			// This overwrites the shared centres field with the print4 list when the template
			// runs. Every later method that reads centres then sees print4's entries, not the
			// settlement style's.
			centres = eatInBean.getCentres();
			y = keyAndValueFor(heads, map, y, g2d);
			//商品名称 标题
			y = gatherKeyFor(eatInAbreasts, y, g2d, eatInBean.getPrintType(), contentsBean);
			//打印的商品名称
			y = gatherValueFor(eatInAbreasts, fCommodities, y, g2d, centres.contains("合计"), contentsBean, eatInBean.getPrintType());
			//底部合计总计 一些
			y = keyAndValueEndFor(centres, map, true, y, g2d);
			// The footer text is centred within the paper width less 20.
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			// 图片
			y = imgCenterFor(foots, map, y, g2d);
			//走纸
			if(styleBean.getTailWalking() > 0) {
				// Extra paper is fed only for a positive tail value. Zero or negative adds
				// nothing.
				y = emptyLine(g2d, y + styleBean.getTailWalking());
			}
			return y;
		};
		if (isImages) {
			// Without isImages only contentTemplate is set and nothing is drawn. The template is
			// left for later rendering.
			createImage("结算预打印单", maxWidth, 820, styleBean, fPrintBean);
		}
	}

	/**
	 * 易联打印 结算单
	 * @param styleBean
	 * @param mCode
	 * @param mSign
	 */
	public static void yiType3(StyleBean styleBean , String mCode , String mSign){
		try {
			StringBuilder content = new StringBuilder();
			JSONObject shopTitle = getShopTitle(styleBean, "结算单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			content.append(YiLianYunService.fontSCenter(s_shopName));
			content.append(YiLianYunService.fontSCenter(s_titleName));
			// A null table location falls back to Utils.ZERO so the helpers always get a value.
			Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
			yiKeyAndValueFor(content, heads, map, tableLocation);
			yiGatherKeyFor80(content, abreasts);
			yiGatherValueFor80(content, abreasts, fCommodities, true, styleBean.getPrintType());
			yiKeyAndValueEndFor(content, centres, map, true);
			yiCenterFor(content, footFoods);
			yiImgCenterFor(content, foots , map);
			content.append("\n");
			YiLianYunService.printData(mCode, mSign, content.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 云打印 结算单
	 * @param styleBean
	 * @param printerId
	 */
	public static void yunType3(StyleBean styleBean, String printerId){
		try {
			TPosCmd tpc = new TPosCmd();
			// 创建list 当做 buf 进行填充
			List<byte[]> cmds = new ArrayList<byte[]>();
			// 重置打印机
			cmds.add(tpc.GetReset());
			// 设置为居中
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
			// 设置大小
			cmds.add(tpc.GetSize(1, 1));
			// 黑体
			cmds.add(tpc.GetBold(true));
			JSONObject shopTitle = getShopTitle(styleBean, "结算单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			cmds.add(tpc.GetString(s_shopName));
			cmds.add(tpc.GetCrLf(1));
			cmds.add(tpc.GetString(s_titleName));
			cmds.add(tpc.GetCrLf(2));
			// 设置左对齐
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
			// 取消加粗
			cmds.add(tpc.GetBold(false));
			// 宽高变小
			cmds.add(tpc.GetSize(0, 0));
			Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
			yunKeyAndValueFor(cmds, tpc, heads, map, tableLocation);
			yunGatherKeyFor80(cmds, tpc, abreasts);
			yunGatherValueFor80(cmds, tpc, abreasts, fCommodities, true, styleBean.getPrintType());
			yunKeyAndValueEndFor(cmds, tpc, centres, map, true);
			yunCenterFor(cmds, tpc, footFoods);
			yunImgCenterFor(cmds, tpc, foots, map);
			// 输送空行
			cmds.add(tpc.GetCrLf(1));
			// 切纸
			cmds.add(tpc.cutPaper(false));
			// 直接发送
			byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
			YunPrintService.printData(printerId, Session.getShopId(), retBuf);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * ip  端口 打印结算单
	 * @param styleBean
	 * @param widthStr
	 * @param ip
	 * @param reset
	 */
	public static void ipType3(StyleBean styleBean, String widthStr, String ip, boolean reset){
		try {
			PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
			JSONObject shopTitle = getShopTitle(styleBean, "结算单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			ipPrintHead(styleBean, s_shopName, s_titleName);
			Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
			ipKeyAndValueFor(heads, map, tableLocation);
			ipGatherKey(abreasts, styleBean.getPrintType());
			ipGatherValue(abreasts, fCommodities, centres.contains("合计"), styleBean.getPrintType());
			ipKeyAndValueEndFor(centres, map, true);
			ipCenterFor(footFoods);
			ipImgCenterFor(foots, map);
			// getOfficialAccountsImg must not be null here, because equals on null throws. Only an
			// empty string skips the QR image and its caption.
			if (!styleBean.getOfficialAccountsImg().equals("")) {
				PrintImage printImage = new PrintImage();
				printImage.setFormat(1);
				printImage.setPath(styleBean.getOfficialAccountsImg());
				printImage.setLine(2);
				PrintEscPos.printImage(printImage);
				PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"),1,Utils.ONE,Utils.ONE);
				PrintEscPos.printText(openText);
			}
			PrintEscPos.printOver();
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("ipType3 : " + e.toString());
			errorTimes++;
			if (errorTimes < 2) {
				// Unlike ipType2, the retry always passes reset true, whatever the caller gave.
				ipType3(styleBean, widthStr, ip, true);
			}
		}
	}


	/**
	 * 图形打印 结算单
	 * @param styleBean
	 * @param fPrintBean  打印实体
	 * @param isImages
	 */
	public static void type3(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages){
		JSONObject shopTitle = getShopTitle(styleBean, "结算单", "1");
		String s_shopName = shopTitle.getString("shopName");
		String s_titleName = shopTitle.getString("titleName");
		fPrintBean.setLogoFood(s_shopName);
		// 打印内容模板
		contentTemplate = (y, g2d, printer) -> {
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				int width = 50;
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y = y + 12;
			}
			if (pagerSize.equals(pager80Size)) {
				y = y + 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint(s_titleName, y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y = y + 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint(s_titleName, y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
				y = specialPrint(s_titleName, y, g2d, max58FoodSize);
			}
			y = y + 10;
			Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
			y = keyAndValueFor(heads, map, y, g2d, tableLocation);
			y = gatherKeyFor(abreasts, y, g2d, styleBean.getPrintType(), contentsBean);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, centres.contains("合计"), contentsBean, styleBean.getPrintType());
			y = keyAndValueEndFor(centres, map, true, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			y = imgCenterFor(foots, map, y, g2d);
			if (!styleBean.getOfficialAccountsImg().equals("")) {
				ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
				// After the QR image a 15 pixel gap is left before the caption.
				y = getPrinter().drawImage(image2.getImage(), y, g2d);
				y = y + 15;
				y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
			}
			//走纸
			if(styleBean.getTailWalking() > 0) {
				y = emptyLine(g2d, y + styleBean.getTailWalking());
			}
			return y;
		};
		if (isImages) {
			createImage(I18n.t("快餐结算单"), maxWidth, 820, styleBean, fPrintBean);
		}
	}


	/**
	 * 易联打印 结算单
	 * @param styleBean
	 * @param mCode
	 * @param mSign
	 */
	public static void yiType4(StyleBean styleBean , FPrintBean fPrintBean ,  String mCode , String mSign){
		try {
			StringBuilder content = new StringBuilder();
			JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
			String address = fPrintBean.getAddress();
			if(Utils.isNotEmpty(address)) {
				// The takeaway title is put before titleName is read, so a non-empty address
				// always overrides the dine-in title.
				shopTitle.put("titleName", "外卖结算单");
			}
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			content.append(YiLianYunService.fontSCenter(s_shopName));
			content.append(YiLianYunService.fontSCenter(s_titleName));
			Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
			yiKeyAndValueFor(content, heads, map, tableLocation);
			yiGatherKeyFor80(content, abreasts);
			yiGatherValueFor80(content, abreasts, fCommodities, true, styleBean.getPrintType());
			yiKeyAndValueEndFor(content, centres, map, true);
			yiCenterFor(content, footFoods);
			yiImgCenterFor(content, foots, map);
			content.append("\n");
			// Only yiType4 appends this cut instruction. yiType3 ends with the newline alone.
			content.append(YiLianYunService.cutState("2"));
			YiLianYunService.printData(mCode, mSign, content.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 云打印 结算单
	 * @param styleBean
	 * @param fPrintBean 打印实体
	 * @param printerId
	 */
	public static void yunType4(StyleBean styleBean, FPrintBean fPrintBean , String printerId){
		try {
			TPosCmd tpc = new TPosCmd();
			// 创建list 当做 buf 进行填充
			List<byte[]> cmds = new ArrayList<byte[]>();
			// 重置打印机
			cmds.add(tpc.GetReset());
			// 设置为居中
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
			// 设置大小
			cmds.add(tpc.GetSize(1, 1));
			// 黑体
			cmds.add(tpc.GetBold(true));
			JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
			String address = fPrintBean.getAddress();
			if(Utils.isNotEmpty(address)) {
				shopTitle.put("titleName", "外卖结算单");
			}
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			cmds.add(tpc.GetString(s_shopName));
			cmds.add(tpc.GetCrLf(1));
			cmds.add(tpc.GetString(s_titleName));
			cmds.add(tpc.GetCrLf(2));
			// 设置左对齐
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
			// 取消加粗
			cmds.add(tpc.GetBold(false));
			// 宽高变小
			cmds.add(tpc.GetSize(0, 0));
			Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
			yunKeyAndValueFor(cmds, tpc, heads, map, tableLocation);
			yunGatherKeyFor80(cmds, tpc, abreasts);
			yunGatherValueFor80(cmds, tpc, abreasts, fCommodities, true, styleBean.getPrintType());
			yunKeyAndValueEndFor(cmds, tpc, centres, map, true);
			yunCenterFor(cmds, tpc, footFoods);
			yunImgCenterFor(cmds, tpc, foots, map);
			// 输送空行
			cmds.add(tpc.GetCrLf(1));
			// 切纸
			cmds.add(tpc.cutPaper(false));
			// 直接发送
			byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
			YunPrintService.printData(printerId, Session.getShopId(), retBuf);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
