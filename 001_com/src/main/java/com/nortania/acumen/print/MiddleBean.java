/*
 * Lays out and prints ten kinds of receipts and labels, each described by a StyleBean and filled
 * from an FPrintBean. printTable first sets the page geometry, either from the style's paper size
 * when no printer is given (the preview path, isImage true) or from the printer's width. It then
 * copies the style lists and a key-to-value map into static fields through getList, and calls one
 * typeN method. That method stores a drawing lambda in contentTemplate and, on the preview path,
 * renders it with createImage. Printer.fPrint is called last, so every template reads shared
 * static state that only the latest getList call set. Helpers at the end read and write
 * config.properties, fill a label bean from an order item and create the image folder.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.print.PrintService;
import javax.swing.ImageIcon;

/**
 * 中等Bean
 *
 */
public class MiddleBean extends FPrint {

	/**
	 * Lookup from a field label to its display text, rebuilt by Fill on each getList call. The
	 * templates read it when they draw, and type6 can append a unit to its "价格" entry.
	 */
	private static Map<String, String> map = new HashMap<>();
	/**
	 * Header field labels from the style. type7 writes entries 0 into this same list object, so
	 * the rewrite stays in whatever list style.getHeads() returned.
	 */
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> foots;
	private static List<String> footFoods;
	/**
	 * Column labels for the item table, used by gatherKeyFor and gatherValueFor; type8 and type9
	 * use a local list of the same name instead.
	 */
	private static List<String> abreasts;
	/**
	 * Order items drawn as table rows, or as kitchen lines in type7.
	 */
	private static List<FCommodity> fCommodities;
	private static int printType;
	private static StyleBean styleBean;
	private static FPrintBean fPrintBean;

	public void printTable(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService,
			PrintFoodCategory printer) throws IOException {
		// True only when no printer is given; the typeN methods then render a preview image
		// through createImage instead of only assigning the template.
		Boolean isImage = true;
		if (printer == null) {
			startX = 0;
			interval = 2;
			// An unknown or null paper size falls to the 58mm branch, which starts lower (18
			// rather than 12) and uses a 10-point font.
			if ("80mm".equals(styleBean.getPaperSize())) {
				maxWidth = maxSize80;
				startLine = 12;
				basicFont = new Font("宋体", Font.BOLD, 11);
			} else if ("76mm".equals(styleBean.getPaperSize())) {
				maxWidth = maxSize76;
				startLine = 12;
				basicFont = new Font("宋体", Font.BOLD, 11);
			} else {
				maxWidth = maxSize58;
				startLine = 18; // 起始高度
				basicFont = new Font("宋体", Font.BOLD, 10);
			}
			startX = 0;
			setPagerSize(styleBean.getPaperSize());
			defalutParams(styleBean.getPaperSize());
		} else {
			isImage = false;
			// If no width branch matches, pagerSize is not reassigned here and defalutParams is
			// not called, so the values already held stay in force.
			if ("80mm".equals(printer.getWidth())) {
				pagerSize = pager80Size;
				startX = 0;
				defalutParams(pagerSize);
			} else if ("76mm".equals(printer.getWidth())) {
				pagerSize = pager76Size;
				startX = 0;
				defalutParams(pagerSize);
			} else if ("58mm".equals(printer.getWidth())) {
				pagerSize = pager58Size;
				startX = 0;
				defalutParams(pagerSize);
			} else if ("30*40".equals(printer.getWidth()) || "40*30".equals(printer.getWidth())) {
				pagerSize = pager4030Size;
				startX = 0;
				defalutParams(pagerSize);
			} else if ("40*50".equals(printer.getWidth()) || "50*40".equals(printer.getWidth())) {
				pagerSize = pager4050Size;
				startX = 0;
				defalutParams(pagerSize);
			} else if ("60*40".equals(printer.getWidth()) || "40*60".equals(printer.getWidth())) {
				pagerSize = pager6040Size;
				// 60*40 labels start 5 units in from the left edge, and all other sizes start at
				// 0.
				startX = 5;
				defalutParams(pagerSize);
			}
			// The printer's shift is added after the size branch. For a 60*40 label with shift 3,
			// startX becomes 8.
			startX = startX + printer.getShift();
		}
		// This must run before any template is drawn, because the lambdas read the static lists
		// and map it fills.
		getList(styleBean, fPrintBean);
		title = null;
		// An unlisted print type assigns no template in this call, so contentTemplate keeps the
		// lambda set by the previous call.
		switch (styleBean.getPrintType()) {
		case 1:
			type1(styleBean, fPrintBean, isImage);
			break;
		case 2:
			type2(styleBean, fPrintBean, isImage);
			break;
		case 3:
			type3(styleBean, fPrintBean, isImage);
			break;
		case 4:
			type4(styleBean, fPrintBean, isImage);
			break;
		case 5:
			type5(styleBean, fPrintBean, isImage);
			break;
		case 6:
			type6(styleBean, fPrintBean, isImage);
			break;
		case 7:
			type7(styleBean, fPrintBean, isImage);
			break;
		case 8:
			type8(styleBean, fPrintBean, isImage);
			break;
		case 9:
			type9(styleBean, fPrintBean, isImage);
			break;
		case 10:
			type10(styleBean, fPrintBean, isImage);
			break;
		default:
			break;
		}
		Printer.fPrint(printService, printer);
		// The shift is cleared so that a later preview, which sets startX itself only on its own
		// branch, does not inherit it.
		startX = 0;
	}

	/**
	 * Lock shared by both test overloads, so one print job finishes its use of the static fields
	 * before the next begins.
	 */
	private static Boolean printing = true;

	/**
	 * Preview entry point: passing null for the service and printer sends printTable down the
	 * paper-size branch with isImage true. An IOException is printed and not rethrown.
	 */
	public static void test(StyleBean styleBean, FPrintBean fPrintBean) {
		synchronized (printing) {
			try {
				new MiddleBean().printTable(styleBean, fPrintBean, null, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按指定打印机测试打印
	 * 
	 * @param styleBean    样式bean 设置的
	 * @param fPrintBean   数据bean
	 * @param printService 打印机服务
	 * @param printer      打印机配置
	 */
	public static void test(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService,
			PrintFoodCategory printer) {
		synchronized (printing) {
			try {
				new MiddleBean().printTable(styleBean, fPrintBean, printService, printer);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 预打单
	 * 
	 * @param styleBean
	 */
	public static void type1(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		// Each template takes the current vertical position y and returns the position below what
		// it drew, so every helper call here is chained through y.
		contentTemplate = (y, g2d, printer) -> {
			ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
			int width = 50;// 图片的宽度
			int height = 44;
			// 尺寸为2时放大1.5倍
			if (styleBean.getLogoIMGSize() == 2) {
				width = width / 2 * 3;
				height = height / 2 * 3;
			}
			y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
			y += 12;
			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("预打单", y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("预打单", y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
				y = specialPrint("预打单", y, g2d, maxFoodSize);
			}
			y += 10;
			// Block order: head fields, column titles, item rows, a dotted rule, totals, then
			// centred footer text. The price and discount columns appear only when the centre list
			// contains exactly "原价" or "优惠".
			y = keyAndValueFor(heads, map, y, g2d);
			y = gatherKeyFor(abreasts, y, g2d);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, isPrintPrice(centres), isPrintDiscounts(centres));
			y = getPrinter().drawDottedLine(y, g2d);
			y = keyAndValueEndFor(centres, map, y, g2d);
			// Footer text is centred within the page width less 20.
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			return y;
		};
		// Only this type calls defalutParams and setPagerSize with the style's paper size here.
		// This happens after the template is assigned and only on the preview path; a real printer
		// keeps the size taken from its width.
		if (isImage) {
			defalutParams(styleBean.getPaperSize());
			setPagerSize(styleBean.getPaperSize());
			// 1500 is the height given to createImage for this preview; the other types pass
			// heights between 160 and 820.
			createImage("预打单", maxWidth, 1500, styleBean, fPrintBean);
		}
	}

	/**
	 * 结算预打单
	 * 
	 * @param styleBean
	 */
	public static void type2(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}

			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("结算预打单", y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("结算预打单", y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
				y = specialPrint("结算预打单", y, g2d, maxFoodSize);
			}
			y += 10;
			y = keyAndValueFor(heads, map, y, g2d);
			y = gatherKeyFor(abreasts, y, g2d);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, isPrintPrice(centres), isPrintDiscounts(centres));
			y = getPrinter().drawDottedLine(y, g2d);
			// Totals come from keyAndValueEndForBefore, whereas types 1, 3, 4 and 5 use
			// keyAndValueEndFor.
			y = keyAndValueEndForBefore(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			// Footer image blocks are drawn from the foot labels and their map values.
			y = imgCenterFor(foots, map, y, g2d);
			return y;
		};
		if (isImage) {
			createImage("结算预打单", maxWidth, 690, styleBean, fPrintBean);
		}

	}

	/**
	 * 快餐结算单
	 * 
	 * @param styleBean
	 */
	public static void type3(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}

			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("快餐结算单", y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("快餐结算单", y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
				y = specialPrint("快餐结算单", y, g2d, maxFoodSize);
			}
			y += 10;
			y = keyAndValueFor(heads, map, y, g2d);
			y = gatherKeyFor(abreasts, y, g2d);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, isPrintPrice(centres), isPrintDiscounts(centres));
			y = getPrinter().drawDottedLine(y, g2d);
			y = keyAndValueEndFor(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			y = imgCenterFor(foots, map, y, g2d);
			// 公众号
			if (!(styleBean.getOfficialAccountsImg().equals(""))) {
				ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());// 读取图片
				y = getPrinter().drawImage(image2.getImage(), y, g2d);
				y += 15;
				y = getPrinter().drawCenter("请扫描二维码关注公众号", y, g2d);
			}
			return y;
		};
		if (isImage) {
			createImage("快餐结算单", maxWidth, 820, styleBean, fPrintBean);
		}
	}

	/**
	 * 堂食结算单
	 * 
	 * @param styleBean
	 */
	public static void type4(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}

			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("堂食结算单", y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("堂食结算单", y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
				y = specialPrint("堂食结算单", y, g2d, maxFoodSize);
			}
			y += 10;
			y = keyAndValueFor(heads, map, y, g2d);
			y = gatherKeyFor(abreasts, y, g2d);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, isPrintPrice(centres), isPrintDiscounts(centres));
			y = getPrinter().drawDottedLine(y, g2d);
			y = keyAndValueEndFor(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			y = imgCenterFor(foots, map, y, g2d);
			// 公众号
			if (!(styleBean.getOfficialAccountsImg().equals(""))) {
				ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());// 读取图片
				y = getPrinter().drawImage(image2.getImage(), y, g2d);
				y += 15;
				y = getPrinter().drawCenter("请扫描二维码关注公众号", y, g2d);
			}
			return y;
		};
		if (isImage) {
			createImage("堂食结算单", maxWidth, 820, styleBean, fPrintBean);
		}
	}

	/**
	 * 外卖送货单
	 * 
	 * @param styleBean
	 */
	public static void type5(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}

			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("外卖送货单", y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("外卖送货单", y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
				y = specialPrint("外卖送货单", y, g2d, maxFoodSize);
			}
			y += 10;
			y = keyAndValueFor(heads, map, y, g2d);
			y = gatherKeyFor(abreasts, y, g2d);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, isPrintPrice(centres), isPrintDiscounts(centres));
			y = getPrinter().drawDottedLine(y, g2d);
			y = keyAndValueEndFor(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			y = imgCenterFor(foots, map, y, g2d);
			// 公众号

			if (!(styleBean.getOfficialAccountsImg().equals(""))) {
				ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());// 读取图片
				y = getPrinter().drawImage(image2.getImage(), y, g2d);
				y += 15;
				y = getPrinter().drawCenter("请扫描二维码关注公众号", y, g2d);
			}
			return y;
		};
		if (isImage) {
			// The delivery slip shares the dine-in layout and differs only in title and preview
			// height.
			createImage("外卖送货单", maxWidth, 700, styleBean, fPrintBean);
		}
	}

	/**
	 * 标签打印
	 * 
	 * @param styleBean
	 */
	public static void type6(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// The two small label sizes get 3 extra units of top margin.
			if (pagerSize.equals(pager4030Size) || pagerSize.equals(pager6040Size)) {
				y += 3;
			}
			g2d.setFont(new Font("微软雅黑", Font.BOLD, foodSizet + 3));
			y = Printer.getPrinter().drawCenter(fPrintBean.getName(), y, g2d);
			// Indents the detail lines by 5; the matching subtraction after the centre fields
			// restores startX before the footer.
			startX += 5;
			y -= 3;
			// The three checks are independent, so a code holding more than one keyword prints
			// more than one line. The text after the first colon is used, so "桌台:5" prints "桌号:5";
			// a code without a colon gives indexOf -1 + 1 = 0 and is printed whole after the
			// prefix.
			if (fPrintBean.getCode().indexOf("桌号") != -1) {
				y = printOneLine("桌号:" + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(":") + 1), startX, y,
						g2d);
			}
			if (fPrintBean.getCode().indexOf("桌台") != -1) {
				y = printOneLine("桌号:" + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(":") + 1), startX, y,
						g2d);
			}
			if (fPrintBean.getCode().indexOf("牌号") != -1) {
				y = printOneLine("牌号:" + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(":") + 1), startX, y,
						g2d);
			}
			y -= 5;
			g2d.setFont(new Font("宋体", Font.BOLD, foodSizet));
			String taste = fPrintBean.getTaste();
			if (pagerSize.equals(pager4030Size)) {
				// 判断当前字符 需要打印 多少行
				int num = g2d.getFontMetrics().stringWidth(taste) / (maxWidth - g2d.getFontMetrics().stringWidth("口味:"));
				if (num >= 2) {
					// 单位 挪到--上边价格
					if (!map.getOrDefault("价格", "").contains("/")) {
						map.put("价格", map.getOrDefault("价格", "").concat("/").concat(fPrintBean.getUnit()));
					}
				} else {
					y = printOneLine("单位:" + fPrintBean.getUnit(), startX, y, g2d);
				}
			} else {
				y = printOneLine("单位:" + fPrintBean.getUnit(), startX, y, g2d);
			}
			if (Utils.isNotEmpty(fPrintBean.getTaste())) {
				// The label is drawn without advancing y; foodOverflow then wraps the taste text
				// to the right of it, starting at the label's width.
				printOneLine("口味:", startX, y, g2d);
				y = foodOverflow(maxWidth - g2d.getFontMetrics().stringWidth("口味:"), fPrintBean.getTaste(),
						g2d.getFontMetrics().stringWidth("口味:"), y, g2d, 1);
			}

			// The centre fields, including the price that may now carry its unit, are drawn from
			// the style's own centre list.
			y = keyAndValueFor(styleBean.getCentres(), map, y, g2d);
			startX -= 5;
			// && binds tighter than ||, so the rule is drawn when the footer list is non-empty or
			// when both centre entry 2 and the shop name are present. A standard empty list prints
			// as "[]", length 2, which fails the first test. The centre list needs at least three
			// entries.
			if ((styleBean.getFootFoods()).toString().length() > 2 || (Utils
					.isNotEmpty(styleBean.getCentres().get(2)))
					&& Utils.isNotEmpty(map.get("店铺名称"))) {
				y = getPrinter().drawDottedLine(y, g2d);
				y += 2;
			}
			// Pulls the footer up 15 units to close the gap left by the rule and the last field
			// line.
			y -= 15;
			g2d.setFont(new Font("宋体", Font.BOLD, foodSizet + 1));
			// 自定义文字
			y = centerFor(styleBean.getFootFoods(), y, g2d, pagerSize - 20);
			g2d.setFont(new Font("宋体", Font.BOLD, foodSizet));
			// 店铺名称
			if ((Utils.isNotEmpty(styleBean.getCentres().get(2))) && Utils.isNotEmpty(map.get("店铺名称"))) {
				y += 3;
				g2d.setFont(new Font("微软雅黑", Font.BOLD, maxFoodSize));
				y = printMaxCenterLine(map.getOrDefault("店铺名称", ""), y, g2d);
				g2d.setFont(new Font("宋体", Font.BOLD, foodSizet));
			}
			return y;
		};
		if (isImage) {
			createImage("标签", maxWidth, 160, styleBean, fPrintBean);
		}
	}

	/**
	 * 厨打单
	 * 
	 * @param styleBean
	 */
	public static void type7(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max76FoodSize);
			} else {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
			}
			y += 10;
			// For fast food the table field becomes a number-plate field and keeps its large-font
			// form. A current entry longer than 2 characters, such as "桌号大字体", becomes "牌号大字体",
			// while "桌号" becomes "牌号".
			if (fPrintBean.getLogoFood().equals("快餐")) { // 桌号特殊处理
				if (heads.get(0).length() > 2) {
					heads.set(0, "牌号大字体");
				} else {
					heads.set(0, "牌号");
				}
			}
			// An empty label at entry 0 leaves the table line out of takeaway kitchen tickets.
			if (fPrintBean.getLogoFood().equals("外卖")) { // 桌号特殊处理，无需打印
				heads.set(0, "");
			}
			y = keyAndValueFor(heads, map, y, g2d);
			y = getPrinter().drawDottedLine(y, g2d);
			// Entry 3 of the head list selects large item names, so the list needs at least four
			// entries. The large font is set before the item lines are drawn so they use it, and
			// the base font is restored afterwards.
			if (heads.get(3).equals("菜品大字体")) { // 名称大字体
				y += 5;
				if (pagerSize.equals(pager80Size)) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD, max80FoodSize));
				} else if (pagerSize.equals(pager76Size)) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD, max76FoodSize));
				} else {
					g2d.setFont(new Font("微软雅黑", Font.BOLD, maxFoodSize));
				}
				y = type7(fCommodities, y, g2d);
				g2d.setFont(new Font("宋体", Font.BOLD, foodSizet));
			} else {

				y = type7(fCommodities, y, g2d);
			}

			return y;
		};
		if (isImage) {
			createImage("厨打单", maxWidth, 200, styleBean, fPrintBean);
		}
	}

	/**
	 * 充值单
	 * 
	 * @param styleBean
	 */
	public static void type8(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}
			y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);

			// 商家名称
			List<String> abreasts = styleBean.getAbreasts();
			if (abreasts.size() > 1) {
				String shopName = abreasts.get(0);
				String title = abreasts.get(1);
				y = specialPrint(shopName, y, g2d, maxFoodSize);
				y = specialPrint(title, y, g2d, maxFoodSize);
			}
			y += 10;
			// The recharge slip has no item table, only the centre fields drawn from the map.
			y = keyAndValueFor(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			// 公众号
			if (!(styleBean.getOfficialAccountsImg().equals(""))) {
				ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());// 读取图片
				y = getPrinter().drawImage(image2.getImage(), y, g2d);
				y += 15;
				y = getPrinter().drawCenter("请扫描二维码关注公众号", y, g2d);
			}
			return y;
		};
		if (isImage) {
			createImage("充值单", maxWidth, 390, styleBean, fPrintBean);
		}
	}

	/**
	 * 会员消费单
	 * 
	 * @param styleBean
	 */
	public static void type9(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}
			y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);

			// 商家名称
			List<String> abreasts = styleBean.getAbreasts();
			if (abreasts.size() > 1) {
				String shopName = abreasts.get(0);
				String title = abreasts.get(1);
				y = specialPrint(shopName, y, g2d, maxFoodSize);
				y = specialPrint(title, y, g2d, maxFoodSize);
			}
			y += 10;
			y = keyAndValueFor(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			// 公众号
			if (!(styleBean.getOfficialAccountsImg().equals(""))) {
				ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());// 读取图片
				y = getPrinter().drawImage(image2.getImage(), y, g2d);
				y += 15;
				y = getPrinter().drawCenter("请扫描二维码关注公众号", y, g2d);
			}
			return y;
		};
		if (isImage) {
			createImage("会员消费单", maxWidth, 390, styleBean, fPrintBean);
		}
	}

	/**
	 * 总单
	 * 
	 * @param styleBean
	 */
	public static void type10(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImage) {
		contentTemplate = (y, g2d, printer) -> {
			// 如果设置了LOGO才打印
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());// 读取图片
				int width = 50;// 图片的宽度
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
				y += 12;
			}

			// Only 80mm gets the larger title font here; 76mm falls into the default branch and
			// gets no extra 4 units of spacing.
			if (pagerSize.equals(pager80Size)) {
				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = specialPrint("总单", y, g2d, max80FoodSize);
			} else {

				y = specialPrint(fPrintBean.getLogoFood(), y, g2d, maxFoodSize);
				y = specialPrint("总单", y, g2d, maxFoodSize);
			}
			y += 10;
			y = keyAndValueFor(heads, map, y, g2d);
			y = gatherKeyFor(abreasts, y, g2d);
			y = gatherValueFor(abreasts, fCommodities, y, g2d, isPrintPrice(centres), isPrintDiscounts(centres));
			y = getPrinter().drawDottedLine(y, g2d);
			y = keyAndValueEndForBefore(centres, map, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			y = imgCenterFor(foots, map, y, g2d);
			return y;
		};
		if (isImage) {
			createImage("总单", maxWidth, 690, styleBean, fPrintBean);
		}
	}

	/**
	 * 以map形式填充打印内容, before和 end通用
	 * 
	 * @param fPrintBean
	 * @return
	 */
	public static Map<String, String> Fill(FPrintBean fPrintBean) {
		// Keys must match the style's labels exactly, leading spaces included, so " 会员折扣" and
		// "会员折扣" are separate entries with the same value. Several labels share one getter, such
		// as 收银, 下单 and 开单 for the cashier. A later put with the same key overwrites an earlier
		// one, as with "联系电话".
		Map<String, String> map = new HashMap<>();
		map.put("桌台", fPrintBean.getTables());
		map.put("桌号", fPrintBean.getTables());
		map.put("牌号", fPrintBean.getTables());
		map.put("单号", fPrintBean.getOddCode());
		map.put("收银", fPrintBean.getCashier());
		map.put("下单", fPrintBean.getCashier());
		map.put("开单", fPrintBean.getCashier());
		map.put("开台", fPrintBean.getOpenTableEmployee());
		map.put("时间", fPrintBean.getDate());
		map.put("联系人", fPrintBean.getMemberName());
		map.put("联系电话", fPrintBean.getMemberCarNumber());
		map.put("logo文字", fPrintBean.getLogoFood());
		map.put("数量", fPrintBean.getNum());
		map.put("金额", fPrintBean.getSumMoney());
		map.put(" 抹零", fPrintBean.getRoundOff());
		map.put(" 手动折扣", fPrintBean.getManualDiscount());
		map.put(" 手动优惠", fPrintBean.getManualPreferential());
		map.put(" 会员折扣", fPrintBean.getMemberDiscount());
		map.put("会员折扣", fPrintBean.getMemberDiscount());
		map.put("应收金额", fPrintBean.getAmountReceivable());
		map.put("实收金额", fPrintBean.getPracticalMoney());
		map.put(" 现金", fPrintBean.getCashPayment());
		map.put(" 微信", fPrintBean.getWechatPayment());
		map.put(" 支付宝", fPrintBean.getAlipayPayment());
		map.put(" 扫码支付", fPrintBean.getEwmPayment());
		map.put("找零", fPrintBean.getOddChange());
		map.put(" 会员卡号", fPrintBean.getMemberCarNumber());
		map.put(" 会员姓名", fPrintBean.getMemberName());
		map.put(" 本次积分", fPrintBean.getTheIntegral());
		map.put("累计积分", fPrintBean.getAccumulativeIntegral());
		map.put(" 储卡余额", fPrintBean.getStorageCardBalance());
		map.put(" 抵现积分", fPrintBean.getCashingIntegral());
		map.put("价格", fPrintBean.getPrice());
		map.put("店铺名称", fPrintBean.getShopName());
		map.put("操作员", fPrintBean.getOperator());

		// 充值单特殊填充
		map.put("会员卡号", fPrintBean.getMemberCarNumber());
		map.put("会员姓名", fPrintBean.getMemberName());
		map.put("储值余额", fPrintBean.getStorageCardBalance());
		map.put("充值金额", fPrintBean.getRechargeAmount());
		map.put("消费金额", fPrintBean.getConsumeAmount());
		map.put("本次积分", fPrintBean.getTheIntegral());
		map.put("赠送金额", fPrintBean.getGiveMoney());
		map.put("充后余额", fPrintBean.getRechargeAfter());

		map.put("送货地址", fPrintBean.getAddress2());
		map.put("支付方式", fPrintBean.getPayType());
		map.put("送餐员", fPrintBean.getDeliveryPeo());
		map.put("备注", fPrintBean.getRemark());
		map.put("联系电话", fPrintBean.getMemberCarNumber());

		map.put("电话", fPrintBean.getPhone());
		map.put("地址", fPrintBean.getAddress());
		map.put("底部文字", fPrintBean.getFootFood());
		map.put("付款二维码", fPrintBean.getQRCode());
		map.put("条形码", fPrintBean.getBarCode());
		map.put("人数", fPrintBean.getPeopleNum());
		map.put("服务费", fPrintBean.getServiceFee());
		return map;
	}

	/**
	 * 获取集合
	 * 
	 * @param style
	 * @param fPrintBean
	 */
	public static void getList(StyleBean style, FPrintBean fPrintBean) {
		// Replaces all shared drawing state in one step; a template drawn afterwards sees only
		// this style and bean.
		map = Fill(fPrintBean);
		heads = style.getHeads();
		centres = style.getCentres();
		foots = style.getFoots();
		footFoods = style.getFootFoods();
		abreasts = style.getAbreasts();
		fCommodities = fPrintBean.getCommodities();
	}

	/**
	 * 是否打印 原价
	 * 
	 * @param centres
	 * @return
	 */
	public static boolean isPrintPrice(List<String> centres) {
		// An exact match is needed, and an empty list returns false, which leaves the column out.
		for (String string : centres) {
			if (string.equals("原价")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否打印 优惠
	 * 
	 * @param centres
	 * @return
	 */
	public static boolean isPrintDiscounts(List<String> centres) {
		for (String string : centres) {
			if (string.equals("优惠")) {
				return true;
			}
		}
		return false;
	}

	public void updateProperties(String keyname, String keyvalue) {
		// The relative path resolves against the working directory. A missing file raises
		// FileNotFoundException, which ends in the error message, and add is then not called.
		String path = "config.properties";
		try {
			Properties props = new Properties();
			InputStream is = new FileInputStream(path);
			try {
				props.load(is);
			} finally {
				is.close();
			}
			// 调用 Hashtable 的方法 put。使用 getProperty 方法提供并行性。
			// 强制要求为属性的键和值使用字符串。返回值是 Hashtable 调用 put 的结果。
			OutputStream fos = new FileOutputStream(path);
			try {
				props.setProperty(keyname, keyvalue);
				// 以适合使用 load 方法加载到 Properties 表中的格式，
				// 将此 Properties 表中的属性列表（键和元素对）写入输出流
				props.store(fos, "Update '" + keyname + "' value");
				fos.flush();
			} finally {
				fos.close();
			}
			props = null;
			fos = null;
			// The same pair is then passed to CeShi.updatePro through add, using the absolute
			// path.
			add(keyname, keyvalue);
		} catch (IOException e) {
			System.err.println("属性文件更新错误");
		}
	}

	public static void add(String keyname, String keyvalue) {
		// new File("").getAbsolutePath() yields the working directory, so this names the same
		// config.properties as the relative path used above.
		String filePath = new File("").getAbsolutePath().toString();
		CeShi.updatePro(filePath + '/' + "config.properties", keyname, keyvalue);
	}

	/**
	 * Returns null when the file is missing, when the key is absent, or when loading fails; each
	 * failure prints its stack trace.
	 */
	public static String getProperties(String keyName) {

		// 创建输入流
		FileInputStream in = null;
		try {
			in = new FileInputStream("config.properties");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// 获取Properties对象
		Properties props = new Properties();
		String str = null;
		try {
			// 加载输入流到Properties中
			props.load(in);
			str = props.getProperty(keyName);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 赋入数据 给 fPrintBean
	 * 
	 * @param orderItem
	 * @return
	 */
	public static FPrintBean setFPrintBean6(OrderItemEntity orderItem, String tableTitle, FPrintBean fPrintBean) {

		fPrintBean.setName(orderItem.getFoodName());
		// The code, which type6 searches for 桌号, 桌台 or 牌号, is replaced only when a non-empty title
		// is given.
		if (Utils.isNotEmpty(tableTitle)) {
			fPrintBean.setCode(tableTitle);
		}
		fPrintBean.setDate(DateUtils.dateToDateStr(orderItem.getCreateTime(), "HH:mm:ss"));
		fPrintBean.setUnit(orderItem.getUnit());
		if (Utils.isNotEmpty(orderItem.getRemark())) {
			String remark = orderItem.getRemark();
			// The remark is read as a JSON object and only its keys are used as tastes. A remark
			// with keys 少辣 and 加葱 becomes "少辣、加葱" in keySet order, and deleteCharAt(0) drops the
			// leading separator.
			JSONObject jsonObject = JSONObject.parseObject(remark);
			Set<String> sets = jsonObject.keySet();
			StringBuffer taste = new StringBuffer();
			for (String s : sets) {
				taste.append("、" + s);
			}
			taste.deleteCharAt(0);
			fPrintBean.setTaste(taste.toString());
		}
		// The label price is the base price plus any added cost, e.g. 12.50 + 2 gives "14.50"
		// through BigDecimal addition.
		fPrintBean.setPrice(orderItem.getPrice().add(orderItem.getAddCost()).toString());
		// The first entry from getFirstLine names the shop when present; otherwise the session's
		// shop name is used.
		if (getFirstLine() != null && getFirstLine().length > 0) {
			fPrintBean.setShopName(getFirstLine()[0]);
		} else {
			fPrintBean.setShopName(Session.getShopInfo().getShopName());

		}
		return fPrintBean;
	}

	/**
	 * 创建图片存放的文件夹
	 */
	public static void createPrintImage() {
		// Relative to the working directory; mkdir creates only this one level and its result is
		// not checked.
		File file = new File("print_image");
		if (!file.isDirectory()) {
			file.mkdir();
		}
	}

}
