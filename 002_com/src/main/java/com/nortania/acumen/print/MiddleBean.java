package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.Utils;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiddleBean extends FPrint {

	/**
	 * These fields are static and shared by every instance. getList fills them, and the template
	 * lambdas read them later.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> foots;
	private static List<String> footFoods;
	private static List<String> abreasts;
	private static List<FCommodity> fCommodities;
	private static PrintContentsBean contentsBean;
	private static int printType;
	private static StyleBean styleBean;
	private static FPrintBean fPrintBean;

	private static List<Integer> centresSize;
	private static List<Integer> centresBold;
	private static List<Integer> footSite;
	private static List<Integer> footSize;
	private static List<Integer> footBold;
	private static Logger logger = LoggerFactory.getLogger(MiddleBean.class);

	/** 云打印 / 易联云打印 */
	public synchronized void yunPrintTable(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService, PrintFoodCategory printer) throws IOException {
		String printerId = printer.getPrinterId();
		String machineCode = printer.getMachineCode();
		String machineSign = printer.getMachineSign();
		getList(styleBean, fPrintBean);
		/*云打印参数*/
		if (Utils.isNotEmpty(printerId)) {
			if ("80mm".equals(printer.getWidth())) {
				dishMaxWidth =  30;
				dishWidth = 24;
				unitWidth = 8;
				priceWidth = 8;
				amountWidth = 8;
				dottedLineType = 0;
			} else if ("76mm".equals(printer.getWidth())) {
				dishMaxWidth = 26;
				dishWidth = 19;
				unitWidth = 7;
				priceWidth = 7;
				amountWidth = 8;
				dottedLineType = 2;
			} else if ("58mm".equals(printer.getWidth())) {
				dishMaxWidth = 20;
				dishWidth = 14;
				unitWidth = 6;
				priceWidth = 6;
				amountWidth = 6;
				dottedLineType = 1;
			}
		}
		/*易联云参数*/
		else {
			if ("80mm".equals(printer.getWidth())) {
				dishMaxWidth = 20;
				dishWidth = 14;
				unitWidth = 8;
				priceWidth = 6;
				amountWidth = 8;
				dottedLineType = 0;
			} else if ("76mm".equals(printer.getWidth())) {
				dishMaxWidth = 14;
				dishWidth = 12;
				unitWidth = 6;
				priceWidth = 6;
				amountWidth = 8;
				dottedLineType = 2;
			} else if ("58mm".equals(printer.getWidth())) {
				dishMaxWidth = 14;
				dishWidth = 12;
				unitWidth = 6;
				priceWidth = 6;
				amountWidth = 6;
				dottedLineType = 1;
			}
		}
		// The row width is the sum of the column widths. For an 80mm cloud printer that is
		// 24+8+8+8 = 48; for an 80mm Yilianyun printer it is 14+8+6+8 = 36. A width other than the
		// three listed leaves the previous job's column values in place.
		maxWidth = dishWidth + unitWidth + priceWidth + amountWidth;
		// The error count is reset once per job, before the copies are sent.
		errorTimes = 0;
		// A copy count of 0 is treated as one copy. A negative count prints nothing, because the
		// loop never runs.
		int number = printer.getNumber() == 0 ? 1 : printer.getNumber();
		for (int i = 0; i < number; i++) {
			switch (styleBean.getPrintType()) {
				case 2:
					if (Utils.isNotEmpty(printerId)) {
						yunType2(styleBean, printerId);
					} else {
						yiType2(styleBean, machineCode, machineSign);
					}
					break;
				case 3:
					if (Utils.isNotEmpty(printerId)) {
						yunType3(styleBean, printerId);
					} else {
						yiType3(styleBean, machineCode, machineSign);
					}
					break;
				case 4:
					if (Utils.isNotEmpty(printerId)) {
						yunType4(styleBean, fPrintBean, printerId);
					} else {
						yiType4(styleBean, fPrintBean, machineCode, machineSign);
					}
					break;
				case 5:
					if (Utils.isNotEmpty(printerId)) {
						yunType5(styleBean, printerId);
					} else {
						yiType5(styleBean, machineCode, machineSign);
					}
					break;
				case 6:
					// Template 6 has no cloud layout and is drawn through printTable instead.
					printTable(styleBean, fPrintBean, printService, printer);
					break;
				case 7:
					if (Utils.isNotEmpty(printerId)) {
						yunType7(styleBean, fPrintBean, printerId);
					} else {
						yiType7(styleBean, fPrintBean,  machineCode, machineSign);
					}
					break;
				case 8:
					if (Utils.isNotEmpty(printerId)) {
						yunType8(styleBean, printerId);
					} else {
						yiType8(styleBean, machineCode, machineSign);
					}
					break;
				case 9:
					if (Utils.isNotEmpty(printerId)) {
						yunType9(styleBean, printerId);
					} else {
						yiType9(styleBean, machineCode, machineSign);
					}
					break;
				case 10:
					if (Utils.isNotEmpty(printerId)) {
						yunType10(styleBean, printerId);
					} else {
						yiType10(styleBean, machineCode, machineSign);
					}
					break;
				default:
					break;
			}
		}

	}

	/** 网口打印 */
	public synchronized void ipPrintTable(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService, PrintFoodCategory printer) throws IOException {
		String ip = printer.getIp();
		getList(styleBean, fPrintBean);
		/*网口打印参数*/
		if ("80mm".equals(printer.getWidth())) {
			dishMaxWidth = 30;
			dishWidth = 24;
			unitWidth = 8;
			priceWidth = 8;
			amountWidth = 8;
			dottedLineType = 0;
		} else if ("76mm".equals(printer.getWidth())) {
			dishMaxWidth = 26;
			dishWidth = 19;
			unitWidth = 7;
			priceWidth = 7;
			amountWidth = 7;
			dottedLineType = 2;
		} else if ("58mm".equals(printer.getWidth())) {
			dishMaxWidth = 20;
			dishWidth = 14;
			unitWidth = 6;
			priceWidth = 6;
			amountWidth = 6;
			dottedLineType = 1;
		}
		errorTimes = 0;
		// The printer is pinged before anything is sent. If the ping fails, a dialog is shown and
		// no copy is printed.
		Boolean pingRight = HardwareUtils.isPingRight(ip);
		if (!pingRight) {
			ConfirmDialog.show(String.format(I18n.t("网口(%s)打印机连接失败，可在打印任务中重新打印"), ip));
			logger.info(String.format(I18n.t("网口(%s)打印机连接失败，可在打印任务中重新打印"), ip));
			return;
		}
		int number = printer.getNumber() == 0 ? 1 : printer.getNumber();
		for (int i = 0; i < number; i++) {
			switch (styleBean.getPrintType()) {
				case 2:
					ipType2(styleBean, printer.getWidth(), ip, false);
					break;
				case 3:
					ipType3(styleBean, printer.getWidth(), ip, false);
					break;
				case 4:
					ipType4(styleBean, fPrintBean, printer.getWidth(), ip, false);
					break;
				case 5:
					ipType5(styleBean, printer.getWidth(), ip, false);
					break;
				case 6:
					printTable(styleBean, fPrintBean, printService, printer);
					break;
				case 7:
					ipType7(styleBean, fPrintBean, ip, false);
					break;
				case 8:
					ipType8(styleBean, printer.getWidth(), ip, false);
					break;
				case 9:
					ipType9(styleBean, printer.getWidth(), ip, false);
					break;
				case 10:
					ipType10(styleBean, printer.getWidth(), ip, false);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * USB：本地 ESC 打印（与网口同一套排版），收集字节后返回。
	 * 不支持的模板类型（如模板1、6）直接返回 null。
	 */
	public static byte[] usbPrintBytes(StyleBean styleBean, FPrintBean fPrintBean, PrintFoodCategory printer) {
		// Collection starts before any ESC output so that every byte goes into the buffer. Each
		// exit path then either ends or resets the collection, so nothing is left half-collected.
		PrintEscPos.usbCollectStart();
		try {
			new MiddleBean();
			getList(styleBean, fPrintBean);
			// A null printer or an empty width falls back to the 80mm layout.
			String width = printer == null ? "80mm" : printer.getWidth();
			if (Utils.isEmpty(width)) {
				width = "80mm";
			}
			setEscPosWidth(width);
			int printType = styleBean.getPrintType();
			switch (printType) {
				case 2:
					ipType2(styleBean, width, "usb", false);
					break;
				case 3:
					ipType3(styleBean, width, "usb", false);
					break;
				case 4:
					ipType4(styleBean, fPrintBean, width, "usb", false);
					break;
				case 5:
					ipType5(styleBean, width, "usb", false);
					break;
				case 7:
					ipType7(styleBean, fPrintBean, "usb", false);
					break;
				case 8:
					ipType8(styleBean, width, "usb", false);
					break;
				case 9:
					ipType9(styleBean, width, "usb", false);
					break;
				case 10:
					ipType10(styleBean, width, "usb", false);
					break;
				// Templates 1 and 6, and unknown types, have no ESC layout. The buffer is reset
				// and null is returned.
				default:
					PrintEscPos.usbCollectReset();
					return null;
			}
			return PrintEscPos.usbCollectEnd();
		} catch (Exception e) {
			PrintEscPos.usbCollectReset();
			return null;
		}
	}

	/**
	 * USB 文本行打印（经 ESC 收集后一次性返回）
	 */
	public static byte[] usbPrintRows(String title, List<String> contentRow, PrintFoodCategory printer) {
		PrintEscPos.usbCollectStart();
		try {
			String width = printer == null ? "80mm" : printer.getWidth();
			if (Utils.isEmpty(width)) {
				width = "80mm";
			}
			setEscPosWidth(width);
			// "usb" is passed as the target so that the output goes into the collection buffer.
			PrintEscPos.getInstance("usb", App.Constant.PRINT_PORT, "GBK", false);
			if (Utils.isNotEmpty(title)) {
				PrintText titleText = FPrint.ipTitleText(title);
				PrintEscPos.printText(titleText);
			}
			if (contentRow != null) {
				for (String row : contentRow) {
					// Null rows are skipped rather than printed as blank lines.
					if (row == null) {
						continue;
					}
					PrintText rowText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(rowText);
				}
			}
			// printOver is sent before usbCollectEnd so that its closing bytes are included in the
			// returned array.
			PrintEscPos.printOver();
			return PrintEscPos.usbCollectEnd();
		} catch (Exception e) {
			PrintEscPos.usbCollectReset();
			return null;
		}
	}

	/** 按 pt 映射为 ESC/POS 字号：大于 10 为 9，否则为 1 */
	private static int escPosFontSize(Integer pt) {
		if (pt != null && pt > 10) {
			return 9;
		}
		return 1;
	}

	/**
	 * These values set the ESC column widths and the paper width in dots: 576 for 80mm, 416 for
	 * 76mm and 384 for 58mm. Any other string changes nothing.
	 */
	private static void setEscPosWidth(String width) {
		if ("80mm".equals(width)) {
			dishMaxWidth = 30;
			dishWidth = 24;
			unitWidth = 8;
			priceWidth = 8;
			amountWidth = 8;
			dottedLineType = 0;
			PrintEscPos.paperWidthDots = 576;
		} else if ("76mm".equals(width)) {
			dishMaxWidth = 26;
			dishWidth = 19;
			unitWidth = 7;
			priceWidth = 7;
			amountWidth = 7;
			dottedLineType = 2;
			PrintEscPos.paperWidthDots = 416;
		} else if ("58mm".equals(width)) {
			dishMaxWidth = 20;
			dishWidth = 14;
			unitWidth = 6;
			priceWidth = 6;
			amountWidth = 6;
			dottedLineType = 1;
			PrintEscPos.paperWidthDots = 384;
		}
	}

    public synchronized void printTable(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService, PrintFoodCategory printer) throws IOException {
		Printer.fDefault();
		Boolean isImages = false;
		// With no printer, the output is an image. The paper size comes from the style, and tail
		// feed is turned off.
		if (printer == null) {
			isImages = true;
			startX = 0;
			FPrint.setPagerSize(styleBean.getPaperSize());
			FPrint.defalutParams(styleBean.getPaperSize());
			styleBean.setTailWalking(0);
		} else {
			if ("80mm".equals(printer.getWidth())) {
				pagerSize = pager80Size;
				startX = 0;
				FPrint.defalutParams(pager80Size);
			} else if ("76mm".equals(printer.getWidth())) {
				pagerSize = pager76Size;
				startX = 0;
				FPrint.defalutParams(pager76Size);
			} else if ("58mm".equals(printer.getWidth())) {
				pagerSize = pager58Size;
				startX = 0;
				FPrint.defalutParams(pager58Size);
			} else if ("40*30".equals(printer.getWidth())) {
				pagerSize = pager4030Size;
				startX = 0;
				FPrint.defalutParams(pager4030Size);
			} else if ("40*50".equals(printer.getWidth())) {
				pagerSize = pager4050Size;
				startX = 0;
				FPrint.defalutParams(pager4050Size);
			} else if ("60*40".equals(printer.getWidth())) {
				// The 60*40 labels start 5 units in from the left edge.
				pagerSize = pager6040Size;
				startX = 5;
				FPrint.defalutParams(pager6040Size);
			} else if (printer.getWidth().contains("*")) {
				String[] split = printer.getWidth().split("[*]");
				pagerSize = Utils.parseBigDecimal(split[0]).multiply(cardinality).intValue();
				startX = 5;
				FPrint.defalutParams(Utils.parseBigDecimal(split[0]).multiply(cardinality).intValue());
			}
			// The printer's shift is added after the size-specific base x.
			startX += printer.getShift();
			styleBean.setTailWalking(printer.getTailWalking());
		}
		getList(styleBean, fPrintBean);
		// The title is cleared before the template runs so that the previous job's title is not
		// reused.
		title = null;/*清除上一次的标题*/
		switch (styleBean.getPrintType()) {
			case 1:
				type1(styleBean, fPrintBean, isImages);
				break;
			case 2:
				type2(styleBean, fPrintBean, isImages);
				break;
			case 3:
				type3(styleBean, fPrintBean, isImages);
				break;
			case 4:
				type4(styleBean, fPrintBean, isImages);
				break;
			case 5:
				type5(styleBean, fPrintBean, isImages);
				break;
			case 6:
				type6(styleBean, fPrintBean, isImages);
				break;
			case 7:
				type7(styleBean, fPrintBean, isImages);
				break;
			case 8:
				type8(styleBean, fPrintBean, isImages);
				break;
			case 9:
				type9(styleBean, fPrintBean, isImages);
				break;
			case 10:
				type10(styleBean, fPrintBean, isImages);
				break;
			default:
				break;
		}
		Printer.fPrint(printService, printer);
		// startX is reset so that the shift from this job does not carry into the next.
		startX = 0;
    }

	/**
	 * This is the lock used by test and labelTestPrint to run print jobs one at a time.
	 */
	private static Boolean printing = true;

	public static void test(StyleBean styleBean, FPrintBean fPrintBean) {
		test(styleBean, fPrintBean, null, null);
	}

    public static void test(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService, PrintFoodCategory printer) {
    	synchronized (printing) {/*同步打印任务*/
    		try {
				/*USB 打印机不在此处打印*/
				if (printer != null && printer.getUsbPrint() != null && printer.getUsbPrint() == 1) {
					return;
				}
				// A null printer or printType ZERO uses the drawn output, TWO uses the cloud path,
				// and any other value uses the network port.
				if (printer == null || Utils.ZERO.equals(printer.getPrintType())) {
					new MiddleBean().printTable(styleBean, fPrintBean, printService, printer);
				} else if (Utils.TWO.equals(printer.getPrintType())) {
					new MiddleBean().yunPrintTable(styleBean, fPrintBean, printService, printer);
				} else {
					new MiddleBean().ipPrintTable(styleBean, fPrintBean, printService, printer);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }


	/**
	 * 标签机 - 测试打印
	 * @param printName 打印机名
	 * @param printContent 打印内容
	 **/
	public static void labelTestPrint(PrintStyleTemplateEntity styleTemplate, String printName, JSONObject printContent, Boolean isDrawing) {
		if (styleTemplate == null) {
			MessageDialog.show(I18n.t("请重新选择标签模板"));
			return;
		}
		JSONObject printSet = null;
		String templateContent = styleTemplate.getTemplateContent();
		// The template is parsed only when it is non-empty and isJSON returns 0.
		if (Utils.isNotEmpty(templateContent) && Utils.isJSON(templateContent) == 0) {
			printSet = JSON.parseObject(templateContent, Feature.OrderedField);
		}
		printSet.put("isDrawing", isDrawing);
		printSet.put("paperName", styleTemplate.getTemplateName());
		synchronized (printing) {/*同步打印任务*/
			labelTestPrint(printName, styleTemplate.getTemplateWidth().toString(), styleTemplate.getTemplateHeight().toString(), printContent, printSet, Utils.ONE, styleTemplate.getLeftOffset(), styleTemplate.getTopOffset(), styleTemplate.getPageDirection());
		}
	}

	/**预打单  start*/
	public static void type1(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
		/** 模板1:预打单 */
		contentTemplate = (y, g2d, printer) -> {
			/*logo图*/
			ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
			// The logo is 50x44 by default. Size 2 scales it by 1.5 through integer halves:
			// (50/2)*3 = 75 and (44/2)*3 = 66.
			int width = 50, height = 44;
			if (styleBean.getLogoIMGSize() == 2) {
				width = (width / 2) * 3;
				height = (height / 2) * 3;
			}
			y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
			y += 12;
			if (pagerSize.equals(pager80Size)) {
				y += 4;
				y = FPrint.specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = FPrint.specialPrint(I18n.t("预打单"), y, g2d, max80FoodSize);
			} else if (pagerSize.equals(pager76Size)) {
				y += 4;
    			y = FPrint.specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
				y = FPrint.specialPrint(I18n.t("预打单"), y, g2d, max76FoodSize);
			} else {
				y = FPrint.specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
				y = FPrint.specialPrint(I18n.t("预打单"), y, g2d, max58FoodSize);
			}
			y += 10;
			/*头部*/
			y = FPrint.keyAndValueFor(heads ,map, y, g2d);
			/*中间*/
			y = FPrint.gatherKeyFor(abreasts, y, g2d, styleBean.getPrintType(), contentsBean);
			y = FPrint.gatherValueFor(abreasts, fCommodities, y, g2d, true, contentsBean, styleBean.getPrintType());
			y = FPrint.keyAndValueEndFor(centres ,map, false, y, g2d);
			/*尾部*/
			y = FPrint.centerFor(footFoods, y, g2d, pagerSize - 20);
			/*尾部走纸*/
			if (styleBean.getTailWalking() > 0) {
				y = emptyLine(g2d, y + styleBean.getTailWalking());
			}
			return y;
		};
		// The paper parameters are taken from the style again here.
		FPrint.defalutParams(styleBean.getPaperSize());
		FPrint.setPagerSize(styleBean.getPaperSize());
		//无打印机时生成图片
		if (isImages) {
			// An image is generated only when there is no printer, at a fixed height of 820.
			createImage(I18n.t("预打单"), maxWidth, 820, styleBean, fPrintBean);
		}
	}
	/**预打单  end*/
	/** 易联云类型2：结算预打单  */
	public static void yiType2(StyleBean styleBean, String mCode, String mSign) {
		try {
			StringBuilder content = new StringBuilder();
			JSONObject shopTitle = getShopTitle(styleBean, "结算预打单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");

			/*店铺名与标题*/
			content.append(YiLianYunService.fontSCenter(s_shopName));
			content.append(YiLianYunService.fontSCenter(s_titleName));

			/*头部*/
			FPrint.yiKeyAndValueFor(content, heads, map);
			/*中间*/
			StyleBean eatInBean = ConfigProperties.getPrintStype("print4");
			List<String> eatInAbreasts = eatInBean.getAbreasts();
			FPrint.yiGatherKeyFor80(content, eatInAbreasts);
			FPrint.yiGatherValueFor80(content, eatInAbreasts, fCommodities, true, eatInBean.getPrintType());

			/*概要*/
			FPrint.yiKeyAndValueEndFor(content, centres, map, true);

			/*尾部*/
			FPrint.yiCenterFor(content, footFoods);

			/*底部*/
			FPrint.yiImgCenterFor(content, foots, map);

			content.append("\n");
			// The cut command follows a trailing newline.
			content.append(YiLianYunService.cutState("2"));
			//打印小票
			YiLianYunService.printData(mCode, mSign, content.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
