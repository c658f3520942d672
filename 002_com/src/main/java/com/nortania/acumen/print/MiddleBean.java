/*
 * Turns order, recharge and label data into printed tickets for four kinds of printer connection.
 * getFPintBean, totalOrderFPintBean and setFPrintBean6 assemble an FPrintBean from order rows.
 * getList then copies that bean, through Fill, and the chosen StyleBean's lists into static fields
 * that every layout method reads. test picks a route from the printer record: printTable draws
 * through a stored contentTemplate lambda, yunPrintTable sends text or command bytes through
 * YiLianYunService or YunPrintService, ipPrintTable streams ESC/POS to a network address, and
 * usbPrintBytes collects the same ESC/POS output into a byte array. Template numbers 1 to 10 each
 * have a graphical typeN, and all but 1 and 6 also have yiTypeN, yunTypeN and ipTypeN versions,
 * chosen by StyleBean.getPrintType(). Because layout state and column widths are static, getList
 * and the width setup must run before any layout method, and test and labelTestPrint run their
 * jobs under the printing lock.
 */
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
import com.nortania.acumen.common.Session;
import java.util.ArrayList;
import java.awt.Font;
import java.util.Set;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.changedata.OrderSynchronized;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.FileUtils;
import com.google.zxing.WriterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedList;
import com.alibaba.fastjson.JSONArray;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Inherits from FPrint the static fields assigned here without declaration (dishWidth and the
 * other widths, pagerSize, startX, maxWidth, errorTimes, contentTemplate) and the layout helpers
 * called unqualified. That state is shared by every print job in the process.
 */
public class MiddleBean extends FPrint {

	/**
	 * Label-to-value lookup for the current job, rebuilt by Fill whenever getList runs. The layout
	 * methods look up each label from the style lists in it.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	/**
	 * heads, centres, foots, footFoods and abreasts hold the current style's label lists. By use,
	 * heads feed the first key/value block, abreasts the item-table columns, centres the closing
	 * key/value block, footFoods the centred closing text and foots the image slots. getList
	 * stores the references the StyleBean getters return.
	 */
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> foots;
	private static List<String> footFoods;
	private static List<String> abreasts;
	/**
	 * Item rows of the current job, taken from FPrintBean.getCommodities() in getList; every item
	 * table and the row loops of the type 7 methods iterate this list.
	 */
	private static List<FCommodity> fCommodities;
	/**
	 * Column settings passed to gatherKeyFor and gatherValueFor; getList puts
	 * Common.initContentsBean() here when the style has none.
	 */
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
		// Loads the job into the static fields, picks width settings for the printer's paper, then
		// prints the requested number of copies. A non-empty printerId selects the YunPrintService
		// methods; otherwise machineCode and machineSign address the YiLianYunService methods.
		// Type 6 always goes through printTable, and type 1 or an unknown number prints nothing on
		// this route.
		String printerId = printer.getPrinterId();
		String machineCode = printer.getMachineCode();
		String machineSign = printer.getMachineSign();
		getList(styleBean, fPrintBean);
		/*云打印参数*/
		if (Utils.isNotEmpty(printerId)) {
			// The two services get different width tables for the same paper: for 80mm the
			// printerId route uses 24, 8, 8, 8 with dishMaxWidth 30, and the other route uses 14,
			// 8, 6, 8 with 20. A width other than the three listed leaves the values of the
			// previous job in place.
			if ("80mm".equals(printer.getWidth())) {
				dishMaxWidth =  30;
				dishWidth = 24;
				unitWidth = 8;
				priceWidth = 8;
				amountWidth = 8;
				// dottedLineType is 0 for 80mm, 2 for 76mm and 1 for 58mm in every width table of
				// this class; the type 7 layouts branch on it to pick their own column widths.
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
		// maxWidth is the sum of the four column widths, e.g. 24 + 8 + 8 + 8 = 48 for an 80mm
		// printer with a printerId, or 14 + 8 + 6 + 8 = 36 on the machine-code route.
		maxWidth = dishWidth + unitWidth + priceWidth + amountWidth;
		// Shared failure counter, reset once before the copies loop rather than once per copy.
		errorTimes = 0;
		// A configured copy count of 0 means one copy, so 0 gives 1 pass and 3 gives 3; a negative
		// count makes the loop run zero times.
		int number = printer.getNumber() == 0 ? 1 : printer.getNumber();
		for (int i = 0; i < number; i++) {
			// Each pass re-runs the layout from the same static state. The service methods build
			// the whole ticket in memory and send it in one request per copy.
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
		// Same flow as yunPrintTable for a network printer: load the job, set the width fields for
		// the paper, check that the address answers a ping, then print the copies through the
		// ipType methods. maxWidth is not recomputed on this route.
		String ip = printer.getIp();
		getList(styleBean, fPrintBean);
		/*网口打印参数*/
		if ("80mm".equals(printer.getWidth())) {
			// These values match setEscPosWidth except that paperWidthDots is not set here; an
			// unlisted width keeps the previous job's values.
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
		// Reset once for all copies. Each ipType method retries only while its incremented counter
		// stays below 2, so a failure and its one retry in an early copy leave later failing
		// copies without a retry.
		errorTimes = 0;
		// Reachability is checked before any bytes are sent. On failure the user sees a dialog,
		// the same text is logged, and no copy is attempted.
		Boolean pingRight = HardwareUtils.isPingRight(ip);
		if (!pingRight) {
			ConfirmDialog.show(String.format(I18n.t("网口(%s)打印机连接失败，可在打印任务中重新打印"), ip));
			logger.info(String.format(I18n.t("网口(%s)打印机连接失败，可在打印任务中重新打印"), ip));
			return;
		}
		// As in yunPrintTable, 0 copies means one and a negative count prints nothing.
		int number = printer.getNumber() == 0 ? 1 : printer.getNumber();
		for (int i = 0; i < number; i++) {
			switch (styleBean.getPrintType()) {
				case 2:
					// reset is false on the first attempt. On retry, ipType3 to ipType10 reopen
					// with true, while ipType2 passes its own flag again.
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
		// Opens a collection buffer in PrintEscPos, runs the network layout methods with "usb" as
		// the address, and returns what usbCollectEnd yields. There is no copies loop and no ping
		// check. Each path that returns null calls usbCollectReset first.
		PrintEscPos.usbCollectStart();
		try {
			// Creates and discards an instance; getList, setEscPosWidth and the ipType methods
			// used below are static and do not touch it.
			new MiddleBean();
			getList(styleBean, fPrintBean);
			// A null printer or an empty width falls back to 80mm. A non-empty width that
			// setEscPosWidth does not know, such as a label size, keeps the previous width
			// settings.
			String width = printer == null ? "80mm" : printer.getWidth();
			if (Utils.isEmpty(width)) {
				width = "80mm";
			}
			setEscPosWidth(width);
			// This local printType shadows the static field of the same name.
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
				// Types 1 and 6 and any other number have no ESC/POS layout, so the caller gets
				// null.
				default:
					PrintEscPos.usbCollectReset();
					return null;
			}
			return PrintEscPos.usbCollectEnd();
		} catch (Exception e) {
			// Runtime failures from the layout methods land here. IOExceptions are already caught
			// and retried inside the ipType methods and do not reach this block.
			PrintEscPos.usbCollectReset();
			return null;
		}
	}

	/**
	 * USB 文本行打印（经 ESC 收集后一次性返回）
	 */
	public static byte[] usbPrintRows(String title, List<String> contentRow, PrintFoodCategory printer) {
		// Prints an optional title and then each non-null row, ending with printOver, all into the
		// USB collection buffer. A null list prints only the title, and null rows are skipped
		// without leaving a gap.
		PrintEscPos.usbCollectStart();
		try {
			String width = printer == null ? "80mm" : printer.getWidth();
			if (Utils.isEmpty(width)) {
				width = "80mm";
			}
			setEscPosWidth(width);
			// Prepares PrintEscPos for the "usb" target with GBK text before anything is printed,
			// in the same way the ipType methods do for a network address.
			PrintEscPos.getInstance("usb", App.Constant.PRINT_PORT, "GBK", false);
			if (Utils.isNotEmpty(title)) {
				PrintText titleText = FPrint.ipTitleText(title);
				PrintEscPos.printText(titleText);
			}
			if (contentRow != null) {
				for (String row : contentRow) {
					if (row == null) {
						continue;
					}
					// Each row uses size 1 with Utils.ZERO and Utils.ONE, the same plain-line
					// settings ipType7 uses for its time and order lines.
					PrintText rowText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(rowText);
				}
			}
			PrintEscPos.printOver();
			return PrintEscPos.usbCollectEnd();
		} catch (Exception e) {
			PrintEscPos.usbCollectReset();
			return null;
		}
	}

	/** 按 pt 映射为 ESC/POS 字号：大于 10 为 9，否则为 1 */
	private static int escPosFontSize(Integer pt) {
		// A null size also maps to 1, e.g. null gives 1, 8 gives 1, 10 gives 1 and 11 gives 9.
		// ipType7 uses this to turn configured footSize point values into ESC/POS sizes.
		if (pt != null && pt > 10) {
			return 9;
		}
		return 1;
	}

	/**
	 * Width settings for the USB path. Unlike the two dispatchers, it also sets
	 * PrintEscPos.paperWidthDots to 576, 416 or 384. A width not listed changes nothing, so the
	 * previous values stay.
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

    /**
     * Graphical route. It sets paper size and left offset, loads the job, lets the chosen typeN
     * store its drawing lambda in contentTemplate, and then calls Printer.fPrint. With no printer
     * the job is drawn at the style's paper size with no tail feed. Otherwise the paper size comes
     * from the printer's width and the tail feed from the printer record.
     */
    public synchronized void printTable(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService, PrintFoodCategory printer) throws IOException {
		Printer.fDefault();
		// True only when no printer is given; the typeN methods then also call createImage.
		Boolean isImages = false;
		if (printer == null) {
			isImages = true;
			startX = 0;
			FPrint.setPagerSize(styleBean.getPaperSize());
			FPrint.defalutParams(styleBean.getPaperSize());
			// Tail feed is forced to 0 for images, so the typeN lambdas skip their emptyLine step.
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
				pagerSize = pager6040Size;
				// 60*40 labels and any other width written as W*H start at x = 5; the other paper
				// sizes start at 0.
				startX = 5;
				FPrint.defalutParams(pager6040Size);
			} else if (printer.getWidth().contains("*")) {
				String[] split = printer.getWidth().split("[*]");
				pagerSize = Utils.parseBigDecimal(split[0]).multiply(cardinality).intValue();
				startX = 5;
				FPrint.defalutParams(Utils.parseBigDecimal(split[0]).multiply(cardinality).intValue());
			}
			// The printer's shift is added after the base offset, e.g. a shift of 3 on 60*40 paper
			// gives startX 8.
			startX += printer.getShift();
			styleBean.setTailWalking(printer.getTailWalking());
		}
		// getList runs after the paper setup and before typeN, because the lambdas read the static
		// lists and map when they draw.
		getList(styleBean, fPrintBean);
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
		// startX is shared, so it is put back to 0 to keep this printer's shift out of the next
		// job.
		startX = 0;
    }

	/**
	 * Lock object for test and labelTestPrint. The field is not reassigned in this class, so both
	 * methods lock the same object and their jobs run one at a time.
	 */
	private static Boolean printing = true;

	/**
	 * Shortcut with no printer or service, so test sends the job to printTable, which draws an
	 * image.
	 */
	public static void test(StyleBean styleBean, FPrintBean fPrintBean) {
		test(styleBean, fPrintBean, null, null);
	}

    /**
     * Routes one job by the printer's settings while holding the printing lock. A printer with
     * getUsbPrint() == 1 is not printed here. A null printer or print type Utils.ZERO goes to
     * printTable, Utils.TWO to yunPrintTable, and any other value, null included, to ipPrintTable.
     * Each branch uses a new MiddleBean, so the synchronized modifiers on those methods lock only
     * that instance, and this lock is what orders the jobs. IOExceptions are printed and not
     * rethrown.
     */
    public static void test(StyleBean styleBean, FPrintBean fPrintBean, PrintService printService, PrintFoodCategory printer) {
    	synchronized (printing) {/*同步打印任务*/
    		try {
				/*USB 打印机不在此处打印*/
				if (printer != null && printer.getUsbPrint() != null && printer.getUsbPrint() == 1) {
					return;
				}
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
		// Checks and parses the label template, adds the drawing flag and the template name as
		// paperName, then calls the lower-level labelTestPrint overload under the printing lock.
		// That call gets the template's size, offsets and page direction, with Utils.ONE as the
		// count argument.
		if (styleTemplate == null) {
			MessageDialog.show(I18n.t("请重新选择标签模板"));
			return;
		}
		JSONObject printSet = null;
		String templateContent = styleTemplate.getTemplateContent();
		// Parsing happens only when Utils.isJSON returns 0. An empty or rejected template shows
		// the same reselect message as a null template. OrderedField keeps the template keys in
		// their written order.
		if (Utils.isNotEmpty(templateContent) && Utils.isJSON(templateContent) == 0) {
			printSet = JSON.parseObject(templateContent, Feature.OrderedField);
		}
		if (printSet == null) {
			MessageDialog.show(I18n.t("请重新选择标签模板"));
			return;
		}
		// The two keys are added to the parsed object only; the stored template text is not
		// changed.
		printSet.put("isDrawing", isDrawing);
		printSet.put("paperName", styleTemplate.getTemplateName());
		synchronized (printing) {/*同步打印任务*/
			// Width and height reach the overload as strings via toString().
			labelTestPrint(printName, styleTemplate.getTemplateWidth().toString(), styleTemplate.getTemplateHeight().toString(), printContent, printSet, Utils.ONE, styleTemplate.getLeftOffset(), styleTemplate.getTopOffset(), styleTemplate.getPageDirection());
		}
	}

	/**预打单  start*/
	public static void type1(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
		/** 模板1:预打单 */
		contentTemplate = (y, g2d, printer) -> {
			/*logo图*/
			ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
			// type1 does not print by itself. It stores a lambda in contentTemplate that draws the
			// pre-bill when run, and calls createImage at once only for images. Unlike the other
			// templates, the logo is drawn without checking that a path is set. Its size is 50 by
			// 44, or 75 by 66 when LogoIMGSize is 2 (50 / 2 × 3 and 44 / 2 × 3 with integer
			// division).
			int width = 50, height = 44;
			if (styleBean.getLogoIMGSize() == 2) {
				width = (width / 2) * 3;
				height = (height / 2) * 3;
			}
			// drawImage returns the y below the image. Every drawing call in these lambdas returns
			// the next y, so the order of the calls fixes the vertical order on paper.
			y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
			y += 12;
			// Paper size picks the header fonts: pagerSize is compared with pager80Size and
			// pager76Size, and any other size, labels included, uses the 58mm sizes. On 76mm paper
			// the shop line keeps max80FoodSize and only the title uses max76FoodSize.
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
				// The feed adds the tail value to y before emptyLine, e.g. y 600 with a tail of 40
				// draws the empty line at 640.
				y = emptyLine(g2d, y + styleBean.getTailWalking());
			}
			return y;
		};
		//无打印机时生成图片
		if (isImages) {
			// For images, paper parameters are re-applied from the style before createImage, which
			// gets the translated job name, maxWidth and a height of 820.
			FPrint.defalutParams(styleBean.getPaperSize());
			FPrint.setPagerSize(styleBean.getPaperSize());
			createImage(I18n.t("预打单"), maxWidth, 820, styleBean, fPrintBean);
		}
	}
	/**预打单  end*/
	/** 易联云类型2：结算预打单  */
	public static void yiType2(StyleBean styleBean, String mCode, String mSign) {
		// Builds the pre-settlement ticket as one text string and sends it in a single
		// YiLianYunService.printData call. The item table uses the columns and print type of the
		// "print4" style, not those of styleBean. The header, closing totals, text lines and
		// images come from the static fields loaded by getList. IOExceptions are printed and the
		// ticket is dropped without a retry.
		try {
			StringBuilder content = new StringBuilder();
			// getShopTitle gets "1" as the default for both switches, so the shop and title lines
			// appear unless the style's shopTitle turns them off.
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
			// The cut instruction follows a blank line as the last element, after all content.
			content.append(YiLianYunService.cutState("2"));
			//打印小票
			YiLianYunService.printData(mCode, mSign, content.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 云打印 结算预打印单
	 * @param styleBean  样式
	 * @param printerId  打印机编号
	 */
	public static void yunType2(StyleBean styleBean, String printerId){
		// Same content as yiType2, built as a list of TPosCmd command byte arrays. mergeByteArrays
		// joins them into one buffer for YunPrintService.printData with the session's shop id. The
		// shop and title print centred, double size and bold. Alignment, bold and size are then
		// reset, so the body prints at normal size.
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
			// The default title text here differs from the one in yiType2. A custom title from the
			// style, when enabled and non-empty, replaces either one.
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
			// The body helpers append to cmds in place, in the same order as the text version, so
			// the finished list is the full ticket.
			yunKeyAndValueFor(cmds, tpc, heads, map);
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
		// Streams the pre-settlement ticket over ESC/POS to ip on App.Constant.PRINT_PORT with GBK
		// text. Both the item columns and the closing totals come from the "print4" style. The
		// table's totals flag is true only when that style's centres contain "合计". On IOException
		// the failure is logged, errorTimes grows, and the whole ticket is sent again from the
		// start while the counter stays below 2.
		try {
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
			ipGatherValue(eatInAbreasts, fCommodities, eatInCentres.contains("合计"), eatInBean.getPrintType());
			// eatInCentres stands in for the static centres here, so this template's own centres
			// list is not printed on this route.
			ipKeyAndValueEndFor(eatInCentres, map, true);
			ipCenterFor(footFoods);
			ipImgCenterFor(foots, map);
			// printOver ends the ticket. On the USB path it is the last write before
			// usbCollectEnd.
			PrintEscPos.printOver();
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("ipType2 : " + e.toString());
			errorTimes++;
			if (errorTimes < 2) {
				// The retry passes the same reset flag this call received.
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
		// Resolves shop and title once, stores the shop name as logoFood for the header, and
		// leaves the drawing lambda in contentTemplate. The lambda reads the static lists only
		// when it runs.
		JSONObject shopTitle = getShopTitle(styleBean, "结算预打印单", "1");
		String s_shopName = shopTitle.getString("shopName");
		String s_titleName = shopTitle.getString("titleName");
		fPrintBean.setLogoFood(s_shopName);
		// 打印内容模板
		contentTemplate = (y, g2d, printer) -> {			//LogoIMG
			// The logo is drawn only when a path is set, always at 75 by 66 (50 and 44 scaled by
			// 3/2 with integer division), and the title block starts 12 below it.
			if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				int width = 50;
				int height = 44;
				width = width / 2 * 3;
				height = height / 2 * 3;
				y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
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
			// The lambda assigns the "print4" centres to the static centres field each time it
			// draws. The field keeps that list after this job until the next getList call.
			centres = eatInBean.getCentres();
			// The header block uses the static heads. The item columns and the totals flag come
			// from the "print4" style: the flag is true when its centres contain "合计".
			y = keyAndValueFor(heads, map, y, g2d);
			//商品名称 标题
			y = gatherKeyFor(eatInAbreasts, y, g2d, eatInBean.getPrintType(), contentsBean);
			//打印的商品名称
			y = gatherValueFor(eatInAbreasts, fCommodities, y, g2d, centres.contains("合计"), contentsBean, eatInBean.getPrintType());
			//底部合计总计 一些
			y = keyAndValueEndFor(centres, map, true, y, g2d);
			y = centerFor(footFoods, y, g2d, pagerSize - 20);
			// 图片
			y = imgCenterFor(foots, map, y, g2d);
			//走纸
			if(styleBean.getTailWalking() > 0) {
				y = emptyLine(g2d, y + styleBean.getTailWalking());
			}
			return y;
		};
		if (isImages) {
			// The image is named with the untranslated default title, even when the style supplies
			// another title.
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
		// Settlement ticket as text: the same parts as yiType2, but with this style's own columns,
		// and with tableLocation passed to the header block. After a final blank line the content
		// is sent in one request. IOExceptions are printed only.
		try {
			StringBuilder content = new StringBuilder();
			JSONObject shopTitle = getShopTitle(styleBean, "结算单", "1");
			String s_shopName = shopTitle.getString("shopName");
			String s_titleName = shopTitle.getString("titleName");
			content.append(YiLianYunService.fontSCenter(s_shopName));
			content.append(YiLianYunService.fontSCenter(s_titleName));
			// A style without tableLocation counts as Utils.ZERO; every settlement layout that
			// reads it uses the same default.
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
		// Command-byte settlement ticket for YunPrintService. It has the same bold, double-size
		// header as yunType2, this style's own columns and tableLocation, and ends with a line
		// feed and a cut.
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
		// ESC/POS settlement ticket. Unlike ipType2 it uses this style's columns and centres and
		// passes tableLocation to the header block. When the style has an official-accounts image
		// path, it prints that image followed by the scan prompt. The table's totals flag is true
		// only when centres contain "合計"-style label "合计".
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
			// Only an exact empty string skips this block; any other value is used as an image
			// path.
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
				// The retry reopens the connection with reset true and reprints the whole ticket,
				// at most once while errorTimes stays below 2.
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
		// Graphical settlement ticket, like type2 but with this style's columns and centres and
		// tableLocation in the header block. After the closing images it draws the
		// official-accounts image and the scan prompt.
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
				// The two-argument drawImage overload is used, so no explicit size is passed; a
				// 15-unit gap separates the image from the prompt.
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
			// The image job is named with the translated "快餐结算单", while the printed title comes
			// from getShopTitle.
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
		// Dine-in settlement as text. A non-empty delivery address replaces the title with "外卖结算单"
		// after getShopTitle has run, so that title appears even when the style sets its own title
		// or hides it.
		try {
			StringBuilder content = new StringBuilder();
			JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
			String address = fPrintBean.getAddress();
			if(Utils.isNotEmpty(address)) {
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
			// Unlike yiType3, this route appends the cut instruction after the final blank line.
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
		// Command-byte dine-in settlement with the same address rule as yiType4; the rest of the
		// ticket matches yunType3.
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

    /*
     * 堂食结算单（网口打印）
     */
    public static void ipType4(StyleBean styleBean, FPrintBean fPrintBean, String widthStr, String ip, boolean reset) {
        // ESC/POS dine-in settlement with the same address rule as yiType4, followed by the
        // optional official-accounts image and prompt. It retries once with reset true on
        // IOException.
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
            JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
            String address = fPrintBean.getAddress();
            if (Utils.isNotEmpty(address)) {
                shopTitle.put("titleName", "外卖结算单");
            }
            String s_shopName = shopTitle.getString("shopName");
            String s_titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, s_shopName, s_titleName);
            Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
            ipKeyAndValueFor(heads, map, tableLocation);
            ipGatherKey(abreasts, styleBean.getPrintType());
            ipGatherValue(abreasts, fCommodities, centres.contains("合计"), styleBean.getPrintType());
            ipKeyAndValueEndFor(centres, map, true);
            ipCenterFor(footFoods);
            //二维码
            ipImgCenterFor(foots, map);
            //公众号
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                PrintImage printImage = new PrintImage();
                printImage.setFormat(1);
                printImage.setPath(styleBean.getOfficialAccountsImg());
                printImage.setLine(2);
                PrintEscPos.printImage(printImage);
                PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"), 1, Utils.ONE, Utils.ONE);
                PrintEscPos.printText(openText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType4 : " + e.toString());
            errorTimes++;
            if (errorTimes < 2) {
                ipType4(styleBean, fPrintBean, widthStr, ip, true);
            }
        }
    }

    /*
     * 堂食结算单
     */
    public static void type4(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        // Chooses the title before building the lambda. Order type 3 gives "带餐结算单" when
        // ConfigProperties.checkCatererModel() is true and "外带结算单" otherwise. Else a non-empty
        // address gives "外卖结算单", and otherwise the style or default title stays. These overrides
        // apply even when the style hides the title. Only this graphical version checks the order
        // type; the other three routes check only the address.
        JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
        String address = fPrintBean.getAddress();
        Integer orderType = fPrintBean.getOrderType();
        if (3 == orderType) {
            if (ConfigProperties.checkCatererModel()) {
                shopTitle.put("titleName", "带餐结算单");
            } else {
                shopTitle.put("titleName", "外带结算单");
            }
        } else {
            if (Utils.isNotEmpty(address)) {
                shopTitle.put("titleName", "外卖结算单");
            }
        }
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        // logoFood becomes the resolved shop name, which is empty when the style hides the shop
        // line.
        fPrintBean.setLogoFood(shopName);
        contentTemplate = (y, g2d, printer) -> {
            //版头图片
            if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                width = width / 2 * 3;
                height = height / 2 * 3;
                y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
                y += 12;
            }
            //版头文字
            if (pagerSize.equals(pager80Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max80FoodSize);
            } else if (pagerSize.equals(pager76Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max76FoodSize);
            } else {
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
                y = specialPrint(titleName, y, g2d, max58FoodSize);
            }
            y = y + 10;
            Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
            y = keyAndValueFor(heads, map, y, g2d, tableLocation);
            y = gatherKeyFor(abreasts, y, g2d, styleBean.getPrintType(), contentsBean);
            // As in type3, the table's totals flag follows whether centres contain "合计".
            y = gatherValueFor(abreasts, fCommodities, y, g2d, centres.contains("合计"), contentsBean, styleBean.getPrintType());
            y = keyAndValueEndFor(centres, map, true, y, g2d);
            y = centerFor(footFoods, y, g2d, pagerSize - 20);
            //二维码
            y = imgCenterFor(foots, map, y, g2d);
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                //公众号
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y += 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };
        if (isImages) {
            // The image is named with the translated dine-in title whatever title was chosen
            // above.
            createImage(I18n.t("堂食结算单"), maxWidth, 820, styleBean, fPrintBean);
        }
    }

    //易联云打印
    public static void yiType5(StyleBean styleBean, String mCode, String mSign) {
        // Delivery note as text: shop and title, header block without tableLocation, item table,
        // totals, closing text and images, then a blank line and the cut, sent in one request.
        try {
            JSONObject shopTitle;
            StringBuilder content = new StringBuilder();
            shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));
            yiKeyAndValueFor(content, heads, map);
            yiGatherKeyFor80(content, abreasts);
            yiGatherValueFor80(content, abreasts, fCommodities, true, styleBean.getPrintType());
            yiKeyAndValueEndFor(content, centres, map, true);
            yiCenterFor(content, footFoods);
            //二维码
            yiImgCenterFor(content, foots, map);
            content.append("\n");
            content.append(YiLianYunService.cutState("2"));
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //云打印
    public static void yunType5(StyleBean styleBean, String printerId) {
        // Command-byte delivery note for YunPrintService with the same order of parts as yiType5.
        try {
            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<byte[]>();
            //初始化
            cmds.add(tpc.GetReset());
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            JSONObject shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            yunKeyAndValueFor(cmds, tpc, heads, map);
            yunGatherKeyFor80(cmds, tpc, abreasts);
            yunGatherValueFor80(cmds, tpc, abreasts, fCommodities, true, styleBean.getPrintType());
            yunKeyAndValueEndFor(cmds, tpc, centres, map, true);
            yunCenterFor(cmds, tpc, footFoods);
            //二维码
            yunImgCenterFor(cmds, tpc, foots, map);
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.cutPaper(Boolean.FALSE));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 外卖送货单（网口打印）
     */
    public static void ipType5(StyleBean styleBean, String widthStr, String ip, boolean reset) {
        // ESC/POS delivery note with the optional official-accounts image and prompt at the end.
        // It retries once with reset true on IOException.
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
            JSONObject shopTitle;
            shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, shopName, titleName);
            ipKeyAndValueFor(heads, map);
            ipGatherKey(abreasts, styleBean.getPrintType());
            // The totals flag is fixed at true here, where ipType3 and ipType4 take it from
            // centres.
            ipGatherValue(abreasts, fCommodities, true, styleBean.getPrintType());
            ipKeyAndValueEndFor(centres, map, true);
            ipCenterFor(footFoods);
            //二维码
            ipImgCenterFor(foots, map);
            //公众号
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                PrintImage printImage = new PrintImage();
                printImage.setFormat(1);
                printImage.setPath(styleBean.getOfficialAccountsImg());
                printImage.setLine(2);
                PrintEscPos.printImage(printImage);
                PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"), 1, Utils.ONE, Utils.ONE);
                PrintEscPos.printText(openText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType5 : " + e.toString());
            errorTimes++;
            if (errorTimes < 2) {
                ipType5(styleBean, widthStr, ip, true);
            }
        }

    }

    /*
     * 外卖送货单
     */
    public static void type5(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        // Graphical delivery note; it follows type4's drawing steps but without tableLocation,
        // with a fixed totals flag, and with no title overrides.
        JSONObject shopTitle;
        shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        contentTemplate = (y, g2d, printer) -> {
            //版头图片
            if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                width = width / 2 * 3;
                height = height / 2 * 3;
                y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
                y += 12;
            }
            //版头文字
            if (pagerSize.equals(pager80Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max80FoodSize);
            } else if (pagerSize.equals(pager76Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max76FoodSize);
            } else {
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
                y = specialPrint(titleName, y, g2d, max58FoodSize);
            }
            y = y + 10;
            y = keyAndValueFor(heads, map, y, g2d);
            y = gatherKeyFor(abreasts, y, g2d, styleBean.getPrintType(), contentsBean);
            y = gatherValueFor(abreasts, fCommodities, y, g2d, true, contentsBean, styleBean.getPrintType());
            y = keyAndValueEndFor(centres, map, true, y, g2d);
            y = centerFor(footFoods, y, g2d, pagerSize - 20);
            //二维码
            y = imgCenterFor(foots, map, y, g2d);
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                //公众号
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y += 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };
        if (isImages) {
            createImage("外卖送货单", maxWidth, 820, styleBean, fPrintBean);
        }
    }

    /*
     * 商品标签打印
     */
    public static void type6(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        // Label template. The lambda prints a copy marker, the item name centred in max11Font, one
        // line per label in the style's centres that has a size configured, then an optional
        // separator and the closing lines. initLabelStyle returns the same bean it is given, so
        // styleBean itself gains the default lists and keeps them.
        contentTemplate = (y, g2d, printer) -> {
            // Without a numberCode the fixed marker "2-1" is used. printendLine's return value is
            // not kept, so the name is drawn starting at the same y.
            printendLine(Utils.isNotEmpty(fPrintBean.getNumberCode()) ? fPrintBean.getNumberCode() + "  " : "2-1  ", y, g2d);
            //标题
            g2d.setFont(max11Font);
            y = Printer.getPrinter().drawCenter(fPrintBean.getName(), y, g2d);
            // centres comes straight from styleBean and shadows the static field; the size, bold,
            // site and foot lists come from the completed bean.
            List<String> centres = styleBean.getCentres();
            StyleBean labelStyle = initLabelStyle(styleBean);
            List<Integer> centresSize = labelStyle.getCentresSize();
            List<Integer> centresBold = labelStyle.getCentresBold();
            List<String> foots = labelStyle.getFoots();
            List<String> footFoods = labelStyle.getFootFoods();
            List<Integer> footSize = labelStyle.getFootSize();
            List<Integer> footSite = labelStyle.getFootSite();
            List<Integer> footBold = labelStyle.getFootBold();
            for (int i = 0; i < centres.size(); i++) {
                String s = centres.get(i);
                //跳过没有字号配置的项
                if (centresSize.size() > i) {
                    // Entries past the end of centresSize are skipped, so with the default six
                    // sizes only the first six labels print. Bold 0 gives Font.PLAIN and any other
                    // value Font.BOLD at the configured size.
                    Integer size = centresSize.get(i);
                    Integer bold = centresBold.get(i);
                    g2d.setFont(new Font("宋体", Utils.ZERO.equals(bold) ? 0 : 1, size));
                    String printTitle = s.concat(":");
                    // Most labels are matched against translated names, but "店铺名称" is matched
                    // literally and prints the unit line, just like "单位".
                    if (I18n.t("单位").equals(s) || "店铺名称".equals(s)) {
                        y = printOneLine(I18n.t("单位:") + fPrintBean.getUnit(), startX, y, g2d);
                    } else if (I18n.t("口味").equals(s) && Utils.isNotEmpty(fPrintBean.getTaste())) {
                        // The taste label is drawn at the left and its y result is not kept.
                        // foodOverflow then wraps the taste into the width left after the label,
                        // starting at the label's pixel width on the same line.
                        printOneLine(printTitle, startX, y, g2d);
                        y = foodOverflow(maxWidth - g2d.getFontMetrics().stringWidth(printTitle), fPrintBean.getTaste(), g2d.getFontMetrics().stringWidth(printTitle), y, g2d, 1);
                    } else if (I18n.t("数量").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getNum(), startX, y, g2d);
                    } else if (I18n.t("价格").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getPrice(), startX, y, g2d);
                    } else if (I18n.t("金额").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getSumMoney(), startX, y, g2d);
                    } else if (I18n.t("时间").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getDate(), startX, y, g2d);
                    } else if (I18n.t("桌台").equals(s)) {
                        // The code is read after its first ':'. For example "桌台:A3" prints "桌号:A3"
                        // and "牌号:12" prints "牌号:12", while a code containing none of the three
                        // words prints "牌号:" plus the whole code.
                        if (fPrintBean.getCode().indexOf(I18n.t("桌号")) != -1) {
                            y = printOneLine(I18n.t("桌号:") + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(':') + 1), startX, y, g2d);
                        } else if (fPrintBean.getCode().indexOf(I18n.t("桌台")) != -1) {
                            y = printOneLine(I18n.t("桌号:") + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(':') + 1), startX, y, g2d);
                        } else if (fPrintBean.getCode().indexOf(I18n.t("牌号")) != -1) {
                            y = printOneLine("牌号:" + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(':') + 1), startX, y, g2d);
                        } else {
                            y = printOneLine("牌号:" + fPrintBean.getCode(), startX, y, g2d);
                        }
                    }
                }
            }
            //分割线
            String s = foots.get(0);
            // foots[0] equal to "1" turns the separator on. Then foots[1] equal to "0" draws a
            // dotted line, and any other value a solid line drawn 3 units higher with y moved back
            // down by 3. The default foots "0","1" give no separator, and 2 units of space follow
            // either way.
            if ("1".equals(s)) {
                g2d.setFont(basicFont);
                String s1 = foots.get(1);
                if ("0".equals(s1)) {
                    //虚线
                    y = getPrinter().drawDottedLine(y, g2d);
                } else {
                    //实线
                    y = y - 3;
                    y = getPrinter().drawSolidLine(y, g2d);
                    y = y + 3;
                }
                y = y + 2;
            } else {
                y = y + 2;
            }

            // footSize, footSite and footBold are read at the same index as footFoods before an
            // empty text is skipped. Site 0, 1 and 2 mean centre, left and right; any other site
            // prints nothing for that line.
            for (int i = 0; i < footFoods.size(); i++) {
                String footText = footFoods.get(i);
                Integer size = footSize.get(i);
                Integer site = footSite.get(i);
                Integer bold = footBold.get(i);
                //为空跳过
                if (Utils.isEmpty(footText)) {
                    continue;
                }
                g2d.setFont(new Font("宋体", Utils.ZERO.equals(bold) ? 0 : 1, size));
                if (Utils.ZERO.equals(site)) {
                    //居中
                    y = printCenterLine(footText, y, g2d);
                } else if (Utils.ONE.equals(site)) {
                    //居左
                    y = printOneLine(footText, startX, y, g2d);
                } else if (Utils.TWO.equals(site)) {
                    //居右
                    y = printendLine(footText, y, g2d);
                }
            }
            return y;
        };
        if (isImages) {
            // A style without pageHeight gets an image 200 units high.
            createImage(I18n.t("标签"), maxWidth, styleBean.getPageHeight() == null ? 200 : styleBean.getPageHeight(), styleBean, fPrintBean);
        }
    }

    /**
     * 易联云打印小票 可选序号
     */
    public static void yiType7(StyleBean styleBean, FPrintBean fPrintBean, String machineCode, String machineSign) {
        // Kitchen-style ticket as text. The table line is enlarged, then the time, then 下单 and 开台
        // only when heads lists them and they have a value. A split line, the items with their
        // tastes and the remark follow, then the cut, the print request and a voice prompt. heads
        // here is the style's own list, and non-empty entries at positions 6 and 7 switch on the
        // price column and item numbering.
        List<String> heads = styleBean.getHeads();

        StringBuilder content = new StringBuilder();
        content.append(YiLianYunService.fontSCenter(fPrintBean.getLogoFood()));/*店名与Logo_0*/

        /*桌号*/
        if (Utils.isNotEmpty(map.get("桌台"))) {
            content.append(YiLianYunService.fontS2(map.getOrDefault("桌台", "")));/*桌号放大_0*/
            content.append("\n");
        }
        /*时间*/
        if (Utils.isNotEmpty(map.get("时间"))) {
            content.append("时间 : " + map.getOrDefault("时间", ""));
            content.append("\n");
        }
        /*下单*/
        if (heads.contains("下单") && Utils.isNotEmpty(map.getOrDefault("下单", ""))) {
            content.append("下单 : " + map.getOrDefault("下单", ""));
            content.append("\n");
        }
        /*开台*/
        if (heads.contains("开台") && Utils.isNotEmpty(map.getOrDefault("开台", ""))) {
            content.append("开台 : " + map.getOrDefault("开台", ""));
            content.append("\n");
        }

        /*是否打印单价*/
        Boolean isPrintPrice = false;
        // The size checks guard the index reads, e.g. a heads list of 6 entries leaves both price
        // and numbering off.
        if (heads.size() >= 7 && Utils.isNotEmpty(heads.get(6))) {
            isPrintPrice = true;
        }
        /*是否打印序号*/
        Boolean isPrintNo = false;
        if (heads.size() >= 8 && Utils.isNotEmpty(heads.get(7))) {
            isPrintNo = true;
        }

        /*菜品名称，数量，单位，价格 字节宽度*/
        int dishWidth = 18;
        // Column widths come from dottedLineType, not the shared width fields. 0 (80mm) uses
        // 18/6/8 with price or 24/8 without. 2 (76mm) uses 14/6/8 or 20/6. Any other value (58mm)
        // uses unit 16 and price 8 with price, with the name on its own line, or 16/8 without.
        int unitWidth = 6;
        int priceWidth = 8;
        if (Utils.ZERO.equals(dottedLineType)) {
            if (!isPrintPrice) {
                dishWidth = 24;
                unitWidth = 8;
            }
        } else if (Utils.TWO.equals(dottedLineType)) {
            if (isPrintPrice) {
                dishWidth = 14;
                unitWidth = 6;
                priceWidth = 8;
            } else {
                dishWidth = 20;
                unitWidth = 6;
            }
        } else {
            if (isPrintPrice) {
                unitWidth = 16;
                priceWidth = 8;
            } else {
                dishWidth = 16;
                unitWidth = 8;
            }
        }

        /*菜品列表*/
        content.append(YiLianYunService.splitLine(dottedLineType));/*------------------------------_0*/
        // index counts every row, so with numbering on the third row prints "3." before its name.
        int index = 0;
        for (FCommodity fCommodity : fCommodities) {
            index++;
            String indexStr = "";
            if (isPrintNo) {
                indexStr = index + ".";
            }
            String price = fCommodity.getPrice();
            String num = fCommodity.getdNum();
            String unit = fCommodity.getUnit();
            String taste = fCommodity.getTaste();
            String dishName = fCommodity.getDishName();

            // On 58mm paper with prices, the name is printed unpadded on its own line, and
            // quantity and price follow on the next line.
            if (Utils.ONE.equals(dottedLineType) && isPrintPrice) {
                content.append(YiLianYunService.fontS(indexStr + dishName));/*菜品名称_0*/
                content.append("\n");
            } else {
                String printDish = PrintEscPos.fillLength(indexStr + dishName, dishWidth, 0);
                content.append(YiLianYunService.fontS(printDish));/*菜品名称fill*/
            }
            if (isPrintPrice) {
                // Quantity and unit are joined without a space, e.g. "2" and "份" give "2份", and
                // then padded to unitWidth.
                String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 0);
                content.append(YiLianYunService.fontS(printUnit));/*数量和单位fill*/
                String printPrice = PrintEscPos.fillLength(price, priceWidth, 2);
                content.append(YiLianYunService.fontS(printPrice));/*价格fill_0*/
            } else {
                String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 2);
                content.append(YiLianYunService.fontS(printUnit));/*数量和单位fill_0*/
            }
            content.append("\n");

            // Rows whose taste is not a JSON object stop here. Only the taste keys are printed,
            // joined with "、" after the leading separator is removed, so {"a":0,"b":2} gives "
            // a、b".
            if (!Utils.isJSONObject(taste)) {
                continue;
            }
            JSONObject jsonObject = JSONObject.parseObject(fCommodity.getTaste(), Feature.OrderedField);
            Set<String> sets = jsonObject.keySet();
            StringBuffer tasteAppend = new StringBuffer();
            for (String s : sets) {
                tasteAppend.append("、" + s);
            }
            if (Utils.isNotEmpty(tasteAppend.toString())) {
                tasteAppend.deleteCharAt(0);
                content.append("  " + tasteAppend.toString());/*味道*/
                content.append("\n");
            }
        }
        /*显示备注*/
        if (Utils.isNotEmpty(fPrintBean.getRemark())) {
            // The remark is printed as it is, with no label in front.
            content.append(fPrintBean.getRemark());/*备注*/
            content.append("\n");
        }
        content.append(YiLianYunService.cutState("2"));/*切刀_0*/

        /*调用小票机接口*/
        YiLianYunService.printData(machineCode, machineSign, content.toString());

        /*语音播报*/
        YiLianYunService.tipVoice(machineCode, machineSign);
    }

    /**
     * 云打印小票 可选序号
     */
    public static void yunType7(StyleBean styleBean, FPrintBean fPrintBean, String printerId) {
        // Command-byte kitchen ticket for YunPrintService. Bold and double size stay on through
        // the shop and table lines and are turned off only before the time line. Items then print
        // at size (1,1) and tastes at (0,1). It ends with three line feeds, a cut, the print
        // request and a separate voice request.
        try {
            List<String> heads = styleBean.getHeads();

            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            // A fixed 32-dash split line is used whatever the paper width.
            byte[] splitLine = tpc.GetString("--------------------------------");

            cmds.add(tpc.GetReset());
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            cmds.add(tpc.GetString(fPrintBean.getLogoFood()));/*店名与Logo*/
            cmds.add(tpc.GetCrLf(2));
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));

            /*桌号*/
            if (Utils.isNotEmpty(map.get("桌台"))) {
                cmds.add(tpc.GetString(map.getOrDefault("桌台", "")));
                cmds.add(tpc.GetCrLf(1));
            }
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            /*时间*/
            if (Utils.isNotEmpty(map.get("时间"))) {
                cmds.add(tpc.GetString(PrintI18n.t("时间 : " + map.getOrDefault("时间", ""))));
                cmds.add(tpc.GetCrLf(1));
            }
            /*下单*/
            if (heads.contains("下单") && Utils.isNotEmpty(map.getOrDefault("下单", ""))) {
                cmds.add(tpc.GetString(PrintI18n.t("下单 : " + map.getOrDefault("下单", ""))));
                cmds.add(tpc.GetCrLf(1));
            }
            /*开台*/
            if (heads.contains("开台") && Utils.isNotEmpty(map.getOrDefault("开台", ""))) {
                cmds.add(tpc.GetString(PrintI18n.t("开台 : " + map.getOrDefault("开台", ""))));
                cmds.add(tpc.GetCrLf(1));
            }

            /*是否打印单价*/
            Boolean isPrintPrice = false;
            if (heads.size() >= 7 && Utils.isNotEmpty(heads.get(6))) {
                isPrintPrice = true;
            }
            /*是否打印序号*/
            Boolean isPrintNo = false;
            if (heads.size() >= 8 && Utils.isNotEmpty(heads.get(7))) {
                isPrintNo = true;
            }

            /*菜品名称，数量，单位，价格 字节宽度*/
            int dishWidth = 14;
            // Widths for this route. With price: 14/6/4 on 80mm, 12/4/4 on 76mm, and on 58mm a
            // separate name line with 10/6. Without price: 18/6, 16/4 and 12/4.
            int unitWidth = 6;
            int priceWidth = 4;
            cmds.add(splitLine);
            cmds.add(tpc.GetCrLf(1));
            if (Utils.ZERO.equals(dottedLineType)) {
                if (!isPrintPrice) {
                    dishWidth = 18;
                    unitWidth = 6;
                }
            } else if (Utils.TWO.equals(dottedLineType)) {
                if (isPrintPrice) {
                    dishWidth = 12;
                    unitWidth = 4;
                    priceWidth = 4;
                } else {
                    dishWidth = 16;
                    unitWidth = 4;
                }
            } else {
                if (isPrintPrice) {
                    unitWidth = 10;
                    priceWidth = 6;
                } else {
                    dishWidth = 12;
                    unitWidth = 4;
                }
            }
            cmds.add(tpc.GetSize(1, 1));

            /*菜品列表*/
            int index = 0;
            for (FCommodity fCommodity : fCommodities) {
                index++;
                String indexStr = "";
                if (isPrintNo) {
                    indexStr = index + ".";
                }
                String price = fCommodity.getPrice();
                String num = fCommodity.getdNum();
                String unit = fCommodity.getUnit();
                String taste = fCommodity.getTaste();
                String dishName = fCommodity.getDishName();

                if (Utils.ONE.equals(dottedLineType) && isPrintPrice) {
                    cmds.add(tpc.GetString(indexStr + dishName));
                    cmds.add(tpc.GetCrLf(1));
                } else {
                    String printDish = PrintEscPos.fillLength(indexStr + dishName, dishWidth, 0);
                    cmds.add(tpc.GetString(printDish));/*菜品名称fill*/
                }
                if (isPrintPrice) {
                    String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 1);
                    cmds.add(tpc.GetString(printUnit));/*数量和单位fill*/
                    String printPrice = PrintEscPos.fillLength(price, priceWidth, 2);
                    cmds.add(tpc.GetString(printPrice));/*价格fill_0*/
                } else {
                    String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 2);
                    cmds.add(tpc.GetString(printUnit));/*数量和单位fill_0*/
                }
                cmds.add(tpc.GetCrLf(1));

                if (!Utils.isJSONObject(taste)) {
                    continue;
                }
                // Tastes print at size (0,1), and (1,1) is restored after them so the next item
                // prints at the item size again.
                cmds.add(tpc.GetSize(0, 1));
                JSONObject jsonObject = JSONObject.parseObject(fCommodity.getTaste(), Feature.OrderedField);
                Set<String> sets = jsonObject.keySet();
                StringBuffer tasteAppend = new StringBuffer();
                for (String s : sets) {
                    tasteAppend.append("、" + s);
                }
                if (Utils.isNotEmpty(tasteAppend.toString())) {
                    tasteAppend.deleteCharAt(0);
                    cmds.add(tpc.GetString("  " + tasteAppend.toString()));/*味道*/
                    cmds.add(tpc.GetCrLf(1));
                }
                cmds.add(tpc.GetSize(1, 1));
            }
            /*显示备注*/
            if (Utils.isNotEmpty(fPrintBean.getRemark())) {
                // The remark has no line feed of its own; the three feeds below end it before the
                // cut.
                cmds.add(tpc.GetString(fPrintBean.getRemark()));
            }
            cmds.add(tpc.GetCrLf(3));
            cmds.add(tpc.cutPaper(Boolean.FALSE));

            /*调用打印机*/
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);

            /*语音播报*/
            YunPrintService.sendVoice(printerId, Session.getShopId(), "有新的订单请及时接收");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网口打印小票 可选序号
     */
    public static void ipType7(StyleBean styleBean, FPrintBean fPrintBean, String ip, boolean reset) {
        // ESC/POS kitchen ticket. When the style has a footSize list, entry 0 sets the table line
        // size, entry 1 the item and remark size, and entry 2 the taste size, each mapped through
        // escPosFontSize. Missing entries fall back to Utils.TWO for the table; for items, to 9
        // when abreasts contains "菜品大字体" and Utils.ONE otherwise; and to 9 for tastes.
        try {
            List<String> heads = styleBean.getHeads();

            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);

            /*店名 LOGO*/
            PrintText titleText = ipTitleText(fPrintBean.getLogoFood());
            PrintEscPos.printText(titleText);

            List<Integer> footSize = styleBean.getFootSize();
            // Each footSize read is guarded by the non-empty check and its own size check, so a
            // list shorter than three falls back entry by entry.
            boolean hasFootSize = Utils.isNotEmpty(footSize);

            /*桌号*/
            if (Utils.isNotEmpty(map.get("桌台"))) {
                int tableSize = hasFootSize && footSize.size() > 0 ? escPosFontSize(footSize.get(0)) : Utils.TWO;
                PrintText tableText = PrintEscPos.getFormalText(map.getOrDefault("桌台", ""), tableSize, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tableText);
            }
            /*时间*/
            if (Utils.isNotEmpty(map.get("时间"))) {
                PrintText timeText = PrintEscPos.getFormalText("时间 : " + map.getOrDefault("时间", ""), 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(timeText);
            }
            /*下单*/
            if (heads.contains("下单") && Utils.isNotEmpty(map.getOrDefault("下单", ""))) {
                PrintText orderText = PrintEscPos.getFormalText("下单 : " + map.getOrDefault("下单", ""), 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(orderText);
            }
            /*开台*/
            if (heads.contains("开台") && Utils.isNotEmpty(map.getOrDefault("开台", ""))) {
                PrintText openText = PrintEscPos.getFormalText("开台 : " + map.getOrDefault("开台", ""), 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(openText);
            }

            /*是否打印单价*/
            Boolean isPrintPrice = false;
            if (heads.size() >= 7 && Utils.isNotEmpty(heads.get(6))) {
                isPrintPrice = true;
            }
            /*是否打印序号*/
            Boolean isPrintNo = false;
            if (heads.size() >= 8 && Utils.isNotEmpty(heads.get(7))) {
                isPrintNo = true;
            }

            /*菜品名称，数量，单位，价格 字号 长度*/
            int dishWidth = 14;
            int unitWidth = 6;
            int priceWidth = 4;
            int foodSize = styleBean.getAbreasts() != null && styleBean.getAbreasts().contains("菜品大字体") ? 9 : Utils.ONE;
            if (hasFootSize && footSize.size() > 1) {
                foodSize = escPosFontSize(footSize.get(1));
            }
            int tasteSize = 9;
            if (hasFootSize && footSize.size() > 2) {
                tasteSize = escPosFontSize(footSize.get(2));
            }
            // The split line after the header uses the dottedLineType the dispatcher set for the
            // paper.
            PrintEscPos.printDottedLine(dottedLineType);

            /*菜品名称宽度识别*/
            int totalWidth = lineCharWidth();
            // Columns come from the printer's line width, not fixed tables: unit 8, price 8 when
            // printed, and a 4-column gap that is only subtracted from the dish width. If
            // lineCharWidth() returned 48 with prices, the dish column would be 48 − 8 − 4 − 8 =
            // 28. A result of 18 would give −2, below 8, so unit and price narrow to 4 and the
            // dish column becomes 18 − 4 − 4 − 4 = 6.
            int priceGap = isPrintPrice ? 4 : 0;

            unitWidth = 8;
            priceWidth = isPrintPrice ? 8 : 0;
            dishWidth = totalWidth - unitWidth - priceGap - priceWidth;

            if (dishWidth < 8) {
                unitWidth = 4;
                priceWidth = isPrintPrice ? 4 : 0;
                dishWidth = totalWidth - unitWidth - priceGap - priceWidth;
            }

            /*菜品列表*/
            int index = 0;
            for (FCommodity fCommodity : fCommodities) {
                index++;
                String indexStr = "";
                if (isPrintNo) {
                    indexStr = index + ".";
                }
                String price = fCommodity.getPrice();
                String num = fCommodity.getdNum();
                String unit = fCommodity.getUnit();
                String taste = fCommodity.getTaste();
                String dishName = fCommodity.getDishName();

                // The name is clipped to dishWidth before padding. The three parts are joined with
                // no separator and printed as one row at foodSize.
                String printDish = PrintEscPos.fillLength(PrintEscPos.clipByWidth(indexStr + dishName, dishWidth), dishWidth, 0);
                String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 2);
                String printPrice = isPrintPrice ? PrintEscPos.fillLength(price, priceWidth, 2) : "";

                PrintText dishText = PrintEscPos.getFormalText(printDish + printUnit + printPrice, foodSize, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(dishText);

                if (!Utils.isJSONObject(taste)) {
                    continue;
                }

                JSONObject jsonObject = JSONObject.parseObject(fCommodity.getTaste(), Feature.OrderedField);
                Set<String> sets = jsonObject.keySet();
                StringBuffer tasteAppend = new StringBuffer();
                for (String s : sets) {
                    tasteAppend.append("、" + s);
                }
                if (Utils.isNotEmpty(tasteAppend.toString())) {
                    tasteAppend.deleteCharAt(0);
                    PrintText tasteText = PrintEscPos.getFormalText("  " + tasteAppend.toString(), tasteSize, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(tasteText);
                }
            }
            /*显示备注*/
            if (Utils.isNotEmpty(fPrintBean.getRemark())) {
                // The remark gets its own split line and prints at the item size.
                PrintEscPos.printDottedLine(dottedLineType);
                PrintText remarkText = PrintEscPos.getFormalText(fPrintBean.getRemark(), foodSize, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(remarkText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType7 " + errorTimes + ": " + e.toString());
            errorTimes++;
            if (errorTimes < 2) {
                // The retry reopens with reset true; the log line includes the counter value
                // before it is incremented.
                ipType7(styleBean, fPrintBean, ip, true);
            }
        }
    }

    /**
     * Kitchen ticket on the graphics route, with two header forms. With a footSize list, the table
     * line is drawn at footSize[0] and the time, 下单 and 开台 lines are printed directly. Without it,
     * heads[0] is rewritten by order type and keyAndValueFor draws the whole header block. The
     * items are drawn by the inherited five-argument type7.
     */
    public static void type7(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {

        //带内容的打印模版
        contentTemplate = (y, g2d, printer) -> {
            //logo
            if (pagerSize.equals(pager80Size)) {
                y += 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
            } else if (pagerSize.equals(pager76Size)) {
                y += 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max76FoodSize);
            } else {
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
            }
            y += 10;
            List<Integer> footSize = styleBean.getFootSize();
            List<String> heads = styleBean.getHeads();
            Font font = g2d.getFont();
            if (Utils.isNotEmpty(footSize)) {
                if (Utils.isNotEmpty(map.get("桌台"))) {
                    // Font.PLAIN at the configured size is used for the table line only; the
                    // previous font is restored right after.
                    g2d.setFont(new Font(font.getName(), Font.PLAIN, footSize.get(0)));
                    y = printOneLine(map.getOrDefault("桌台", ""), startX, y, g2d);
                    g2d.setFont(font);
                }
                if (Utils.isNotEmpty(map.get("时间"))) {
                    y = printOneLine("时间 : " + map.getOrDefault("时间", ""), startX, y, g2d);
                }
                // Unlike the ticket routes, these two lines are drawn whenever heads lists them,
                // even when the value is empty.
                if (heads.contains("下单")) {
                    y = printOneLine("下单 : " + map.getOrDefault("下单", ""), startX, y, g2d);
                }
                if (heads.contains("开台")) {
                    y = printOneLine("开台 : " + map.getOrDefault("开台", ""), startX, y, g2d);
                }
            } else {
                //设置下单牌号的状态
                Integer orderType = fPrintBean.getOrderType();
                // This writes into the static heads list that getList took from the style. Order
                // type 1 gives "牌号大字体" when the current first entry is longer than two characters,
                // otherwise "牌号"; type 2 gives "单号"; other types leave it unchanged.
                switch (orderType) {
                    case 1:
                        if (MiddleBean.heads.get(0).length() > 2) {
                            MiddleBean.heads.set(0, I18n.t("牌号大字体"));
                        }else {
                            MiddleBean.heads.set(0, I18n.t("牌号"));
                        }
                        break;
                    case 2:
                        MiddleBean.heads.set(0, I18n.t("单号"));
                        break;
                }
                y = keyAndValueFor(MiddleBean.heads, map, y, g2d);
            }
            y = getPrinter().drawDottedLine(y, g2d);
            y += 10;
            // The large item font applies only when heads[3] is "菜品大字体" and there is no footSize
            // list, and it is picked by paper size like the header fonts. After the items, the
            // font is set to basicBoldFont.
            if (MiddleBean.heads.get(3).equals("菜品大字体") && Utils.isEmpty(footSize)) {
                if (pagerSize.equals(pager80Size)) {
                    g2d.setFont(max80Food);
                } else if (pagerSize.equals(pager76Size)) {
                    g2d.setFont(max76Food);
                } else {
                    g2d.setFont(max58Food);
                }
                y = type7(fCommodities, y, g2d, footSize, heads);
                g2d.setFont(basicBoldFont);
            } else {
                y = type7(fCommodities, y, g2d, footSize, heads);
            }
            if (Utils.isNotEmpty(fPrintBean.getRemark())) {
                y = getPrinter().drawDottedLine(y, g2d);
                y = printRemark(fPrintBean.getRemark(), startX, y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };
        if (isImages) {
            // This template's image is 200 units high.
            createImage("厨打单", maxWidth, 200, styleBean, fPrintBean);
        }
    }

    /**
     * Member recharge slip as text. It holds shop and title, the centres block from map, an
     * optional remark line, the closing text lines, a blank line and the cut, sent in one request.
     * There is no item table and no heads block.
     */
    public static void yiType8(StyleBean styleBean, String mCode, String mSign) {
        try {
            StringBuilder content = new StringBuilder();
            JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));

            //开台信息

            yiKeyAndValueFor(content, centres, map);

            // The lookup key is the translated label, while Fill stores the remark under the
            // literal "备注". The line appears only when the translation yields that same text; the
            // recharge and consumption routes all work this way.
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                content.append(remarkStr + ": " + remark);
                content.append("\n");
            }

            //结尾部分
            yiCenterFor(content, footFoods);
            content.append("\n");
            //切刀
            content.append(YiLianYunService.cutState("2"));
            //调用打印机打印
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command-byte recharge slip for YunPrintService with the same parts and remark rule as
     * yiType8.
     */
    public static void yunType8(StyleBean styleBean, String printerId) {
        try {
            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            cmds.add(tpc.GetReset());
            //店铺名字
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));

            // 设置打印模式（放大、加粗）
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            // 打印标题
            JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            // 字体常规
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            yunKeyAndValueFor(cmds, tpc, centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                cmds.add(tpc.GetString(remarkStr + ": " + remark));
                cmds.add(tpc.GetCrLf(1));
            }
            yunCenterFor(cmds, tpc, footFoods);

            cmds.add(tpc.GetCrLf(1));
            // 切纸
            cmds.add(tpc.cutPaper(Boolean.FALSE));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ESC/POS recharge slip with the remark line at size 1 and the optional official-accounts
     * image and prompt. It retries once with reset true.
     */
    public static void ipType8(StyleBean styleBean, String widthStr, String ip, boolean reset) {
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);

            JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, shopName, titleName);
            //中部
            ipKeyAndValueFor(centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                PrintText tableText = PrintEscPos.getFormalText(remarkStr + ": " + remark, 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tableText);
            }
            //尾部
            ipCenterFor(footFoods);
            //公众号
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
                PrintImage printImage = new PrintImage();
                printImage.setFormat(1);
                printImage.setPath(styleBean.getOfficialAccountsImg());
                printImage.setLine(2);
                PrintEscPos.printImage(printImage);
                PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"), 1, Utils.ONE, Utils.ONE);
                PrintEscPos.printText(openText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType8 : " + e.toString());
            errorTimes++;
            if (errorTimes < 2) {
                ipType8(styleBean, widthStr, ip, true);
            }

        }
    }

    /**
     * Graphical recharge slip. The header is drawn at the 58mm sizes, followed by the centres
     * block, remark, closing text and optional official-accounts image, in an image 390 units
     * high.
     */
    public static void type8(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        //带内容的打印模版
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
            // Both header lines use max58FoodSize whatever the paper size.
            y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
            y = specialPrint(titleName, y, g2d, max58FoodSize);
            //开台信息
            y += 10;
            y = keyAndValueFor(centres, map, y, g2d);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                y = printOneLine(remarkStr + ": " + remark, startX, y, g2d);
            }
            //结尾部分
            y = centerFor(footFoods, y, g2d, pagerSize.intValue() - 20);
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y = y + 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };

        if (isImages) {
            createImage("充值单", maxWidth, 390, styleBean, fPrintBean);
        }
    }

    /**
     * Member consumption slip as text; the same structure as yiType8 with "会员消费单" as the default
     * title.
     */
    public static void yiType9(StyleBean styleBean, String mCode, String mSign) {
        try {
            StringBuilder content = new StringBuilder();
            JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));

            //开台信息

            yiKeyAndValueFor(content, centres, map);

            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                content.append(remarkStr + ": " + remark);
                content.append("\n");
            }

            //结尾部分
            yiCenterFor(content, footFoods);
            content.append("\n");
            //切刀
            content.append(YiLianYunService.cutState("2"));
            //调用打印机打印
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Command-byte consumption slip for YunPrintService, matching yunType8 apart from the title.
     */
    public static void yunType9(StyleBean styleBean, String printerId) {
        try {
            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            cmds.add(tpc.GetReset());
            //店铺名字
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));

            // 设置打印模式（放大、加粗）
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            // 打印标题
            JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            // 字体常规
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            yunKeyAndValueFor(cmds, tpc, centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                cmds.add(tpc.GetString(remarkStr + ": " + remark));
                cmds.add(tpc.GetCrLf(1));
            }
            yunCenterFor(cmds, tpc, footFoods);

            cmds.add(tpc.GetCrLf(1));
            // 切纸
            cmds.add(tpc.cutPaper(Boolean.FALSE));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ESC/POS consumption slip, matching ipType8 apart from the title, and retrying once with
     * reset true.
     */
    public static void ipType9(StyleBean styleBean, String widthStr, String ip, boolean reset) {
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);

            JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, shopName, titleName);
            //中部
            ipKeyAndValueFor(centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                PrintText tableText = PrintEscPos.getFormalText(remarkStr + ": " + remark, 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tableText);
            }
            //尾部
            ipCenterFor(footFoods);
            //公众号
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
                PrintImage printImage = new PrintImage();
                printImage.setFormat(1);
                printImage.setPath(styleBean.getOfficialAccountsImg());
                printImage.setLine(2);
                PrintEscPos.printImage(printImage);
                PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"), 1, Utils.ONE, Utils.ONE);
                PrintEscPos.printText(openText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType9 : " + e.toString());
            errorTimes++;
            if (errorTimes < 2) {
                ipType9(styleBean, widthStr, ip, true);
            }

        }
    }

    /**
     * Graphical consumption slip, matching type8 apart from the title and the image name.
     */
    public static void type9(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        //带内容的打印模版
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
            y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
            y = specialPrint(titleName, y, g2d, max58FoodSize);
            //开台信息
            y += 10;
            y = keyAndValueFor(centres, map, y, g2d);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                y = printOneLine(remarkStr + ": " + remark, startX, y, g2d);
            }
            //结尾部分
            y = centerFor(footFoods, y, g2d, pagerSize.intValue() - 20);
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y = y + 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };

        if (isImages) {
            createImage("会员消费单", maxWidth, 390, styleBean, fPrintBean);
        }
    }

    /**
     * Total order as text: the heads block, the item table with the totals flag fixed at true, the
     * closing totals, text and images, then a blank line and the cut.
     */
    public static void yiType10(StyleBean styleBean, String mCode, String mSign) {
        try {
            StringBuilder content = new StringBuilder();
            JSONObject shopTitle = getShopTitle(styleBean, I18n.t("总单"), "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));

            //开台信息
            yiKeyAndValueFor(content, heads, map);
            //餐品表
            yiGatherKeyFor80(content, abreasts);
            yiGatherValueFor80(content, abreasts, fCommodities, true, styleBean.getPrintType());

            //中间部分
            yiKeyAndValueEndFor(content, centres, map, true);

            //结尾部分
            yiCenterFor(content, footFoods);
            yiImgCenterFor(content, foots, map);
            content.append("\n");
            //切刀
            content.append(YiLianYunService.cutState("2"));
            //调用打印机打印
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //云打印机
    public static void yunType10(StyleBean styleBean, String printerId) {
        //获取字节数组
        try {
            // Command-byte total order for YunPrintService in the same order of parts as yiType10.
            TPosCmd tpc  = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            //初始化打印机，清除缓存
            cmds.add(tpc.GetReset());
            //文字居中对齐
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
            //设置文字大小 width[0x00~0x03] height[0x00~0x03]
            cmds.add(tpc.GetSize(1,1));
            //字体加粗
            cmds.add(tpc.GetBold(true));
            JSONObject jsonObject = getShopTitle(styleBean,I18n.t("总单"),"1");
            String shopName = jsonObject.getString("shopName");
            String titleName = jsonObject.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            //左对齐，取消加粗，恢复文字大小
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0,0));
            yunKeyAndValueFor(cmds,tpc,heads,map);
            yunGatherKeyFor80(cmds,tpc,abreasts);
            yunGatherValueFor80(cmds,tpc,abreasts,fCommodities,true,styleBean.getPrintType());
            yunKeyAndValueEndFor(cmds,tpc,centres,map,true);
            yunCenterFor(cmds,tpc,footFoods);
            yunImgCenterFor(cmds,tpc,foots,map);
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.cutPaper(false));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(),retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //ip打印机
    public static void ipType10(StyleBean styleBean, String widthStr,String ip, boolean reset) {
        // ESC/POS total order. It has no official-accounts block and retries once with reset true.
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
            JSONObject jsonObject = getShopTitle(styleBean,I18n.t("总单"),"1");
            String shopName = jsonObject.getString("shopName");
            String titleName = jsonObject.getString("titleName");
            ipPrintHead(styleBean,shopName,titleName);
            ipKeyAndValueFor(heads,map);
            ipGatherKey(abreasts,styleBean.getPrintType());
            // The totals flag is fixed at true, as in ipType5.
            ipGatherValue(abreasts,fCommodities,true,styleBean.getPrintType());
            ipKeyAndValueEndFor(centres,map,true);
            ipCenterFor(footFoods);
            ipImgCenterFor(foots,map);
            PrintEscPos.printOver();

        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType10 : " + e.toString());
            errorTimes ++;
            if(errorTimes < 2){
                ipType10(styleBean,widthStr,ip, true);
            }
        }
    }

    /**
     * 中单
     *
     * @param fPrintBean
     */
    public static void type10(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        // Graphical total order. The header uses the 80mm sizes only on 80mm paper and the 58mm
        // sizes on every other size, 76mm included. The totals block is drawn with
        // keyAndValueEndForBefore instead of keyAndValueEndFor.
        JSONObject jsonObject = getShopTitle(styleBean,I18n.t("总单"),"1");
        String shopName = jsonObject.getString("shopName");
        String titleName = jsonObject.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        contentTemplate= (yPos, Graphics, printer) -> {
            if(Utils.isNotEmpty(styleBean.getLogoIMG())){
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                width =width/2*3;
                height =height/2*3;
                yPos = Printer.getPrinter().drawImage(image.getImage(), yPos, Graphics,1,width,height);
                yPos += 12;
            }
            //标题
            if(pagerSize.equals(pager80Size)){
                yPos = specialPrint(fPrintBean.getLogoFood(), yPos, Graphics,max80FoodSize);
                yPos = specialPrint(titleName, yPos, Graphics,max80FoodSize);
            }else{
                yPos = specialPrint(fPrintBean.getLogoFood(), yPos, Graphics,max58FoodSize);
                yPos = specialPrint(titleName, yPos, Graphics,max58FoodSize);
            }

            yPos += 10;

            //表头
            yPos = keyAndValueFor(heads, map, yPos, Graphics);
            //表格数据
            yPos = gatherKeyFor(abreasts, yPos, Graphics,styleBean.getPrintType(),contentsBean);
            yPos = gatherValueFor(abreasts, fCommodities, yPos, Graphics, true,contentsBean,styleBean.getPrintType());
            // 计算行间距的数据
            yPos = keyAndValueEndForBefore(centres, map, yPos, Graphics);
            //底部固定标签
            yPos = centerFor(footFoods,yPos, Graphics, pagerSize - 20);
            yPos = imgCenterFor(foots,map,yPos, Graphics);
            if(styleBean.getTailWalking() > 0){
                yPos = emptyLine(Graphics, yPos + styleBean.getTailWalking());
            }

            return yPos;
        };
        if(isImages){
            createImage(I18n.t("总单"),maxWidth, 820,styleBean,fPrintBean);
        }
    }

    /**
     * Builds a new label-to-text map from the bean, keyed by the labels the style lists use.
     * Several labels share one source value, e.g. 桌台, 桌号 and 牌号 all read getTables(). Keys that
     * begin with a space are separate entries from unspaced ones, and "会员折扣" is stored both ways.
     * Null bean values are stored as null.
     */
    public static Map<String, String> Fill(FPrintBean fPrintBean) {
        Map<String, String> map = new HashMap<>();
        map.put("桌台", fPrintBean.getTables());//桌台
        map.put("桌号", fPrintBean.getTables());//桌号为桌台号
        map.put("牌号",fPrintBean.getTables());//牌号为桌台号

        map.put("单号",fPrintBean.getOddCode());
        map.put("收银",fPrintBean.getCashier());
        // 下单 falls back to the cashier when no order-taker is set.
        map.put("下单",Utils.isEmpty(fPrintBean.getDownOrder()) ? fPrintBean.getCashier() : fPrintBean.getDownOrder());
        map.put("开单",fPrintBean.getCashier());
        map.put("开台",fPrintBean.getOpenTableEmployee());

        // A missing checkout or open time is replaced by DateUtils.nowDateTime(). Anything longer
        // than 15 characters is cut to its first 16, so a 19-character "yyyy-MM-dd HH:mm:ss" value
        // keeps "yyyy-MM-dd HH:mm".
        String date = Utils.isNotEmpty(fPrintBean.getDate()) ? fPrintBean.getDate() : DateUtils.nowDateTime();
        String openTime = Utils.isNotEmpty(fPrintBean.getOpenTime()) ? fPrintBean.getOpenTime() : DateUtils.nowDateTime();
        if(date.length() > 15){
            date = date.substring(0,16);
        }
        if(openTime.length() > 15){
            openTime = openTime.substring(0,16);
        }
        map.put("开台时间",openTime);
        map.put("时间",date);

        map.put("联系人",fPrintBean.getMemberName());

        // 联系电话 is put again further down with the same value, so the second put leaves it
        // unchanged.
        map.put("联系电话",fPrintBean.getMemberCarNumber());

        map.put("logo文字",fPrintBean.getLogoFood());

        map.put("数量",fPrintBean.getNum());
        map.put("金额",fPrintBean.getSumMoney());
        map.put("原价", fPrintBean.getOrderOriginalPrice());

        map.put(" 抹零",fPrintBean.getRoundOff());

        map.put(" 手动折扣",fPrintBean.getManualDiscount());

        map.put(" 手动优惠", fPrintBean.getManualPreferential());

        map.put(" 会员折扣",fPrintBean.getMemberDiscount());
        map.put("会员折扣",fPrintBean.getMemberDiscount());
        map.put("应收金额",fPrintBean.getAmountReceivable());
        map.put("实收金额",fPrintBean.getPracticalMoney());

        map.put(" 现金",fPrintBean.getCashPayment());
        map.put(" 微信",fPrintBean.getWechatPayment());
        map.put(" 支付宝",fPrintBean.getAlipayPayment());
        map.put(" 扫码支付", fPrintBean.getEwmPayment());

        map.put("找零",fPrintBean.getOddChange());
        //会员信息
        map.put(" 会员卡号",fPrintBean.getMemberCarNumber());
        map.put(" 会员姓名",fPrintBean.getMemberName());
        map.put(" 储卡余额",fPrintBean.getStorageCardBalance());//储卡余额
        map.put(" 本次积分",fPrintBean.getTheIntegral());
        map.put(" 剩余积分",fPrintBean.getAccumulativeIntegral());//累计积分
        map.put(" 抵现积分",fPrintBean.getCashingIntegral());//抵现积分

        map.put("价格",fPrintBean.getPrice());//单价
        map.put("店铺名称",fPrintBean.getShopName());
        map.put("操作员",fPrintBean.getOperator());
        //根据会员类型领取注入不同会员信息
        Integer memberType = fPrintBean.getMemberType();
        // String.valueOf turns a null member type into the text "null".
        map.put("memberType",String.valueOf(memberType));
        map.put(" 身份证",fPrintBean.getMemberPhone());
        map.put(" 账户编号",fPrintBean.getMemberCarNumber());
        map.put(" 助餐姓名",fPrintBean.getMemberName());
        map.put(" 助餐余额",fPrintBean.getStorageCardBalance());//储卡余额
        map.put(" 本月农行优惠总次数",fPrintBean.getTheIntegral());
        map.put(" 本月农行优惠剩余次数",fPrintBean.getAccumulativeIntegral());

        //储值卡信息
        map.put("会员卡号",fPrintBean.getMemberCarNumber());
        map.put("会员姓名",fPrintBean.getMemberName());
        map.put("原卡金额",fPrintBean.getBeforeCardBalance());
        map.put("充值金额",fPrintBean.getRechargeAmount());
        map.put("充值押金",fPrintBean.getCashPledge());
        map.put("消费金额",fPrintBean.getConsumeAmount());
        map.put("本次积分",fPrintBean.getTheIntegral());
        map.put("赠送金额",fPrintBean.getGiveMoney());
        map.put("充后余额",fPrintBean.getRechargeAfter());
        map.put("储值余额",fPrintBean.getStorageCardBalance());

        //外卖
        map.put("送货地址",fPrintBean.getAddress2());
        map.put("支付方式",fPrintBean.getPayType());
        map.put("送餐员",fPrintBean.getDeliveryPeo());
        map.put("备注",fPrintBean.getRemark());
        map.put("联系电话",fPrintBean.getMemberCarNumber());
        map.put("电话",fPrintBean.getPhone());
        map.put("地址",fPrintBean.getAddress());
        map.put("底部文字",fPrintBean.getFootFood());
        map.put("付款二维码",fPrintBean.getQRCode());
        //发票二维码
        map.put("开票二维码",fPrintBean.getInvoiceQrCode());
        map.put("发票",fPrintBean.getInvoiceUrl());
        map.put("条形码",fPrintBean.getBarCode());
        map.put("人数",fPrintBean.getPeopleNum());
        map.put("服务费",fPrintBean.getServiceFee());
        map.put("姓名",fPrintBean.getName());

        return map;
    }

    /**
     * Must run before any layout method. It rebuilds map through Fill and points the static lists
     * at the style's lists and the bean's item rows. Nothing is copied, so a layout that edits
     * these lists, such as type7 rewriting heads[0], edits the lists the StyleBean returned.
     */
    public static void getList(StyleBean styleBean, FPrintBean fPrintBean) {
        map = Fill(fPrintBean);
        heads = styleBean.getHeads();
        centres = styleBean.getCentres();
        foots = styleBean.getFoots();
        footFoods = styleBean.getFootFoods();
        abreasts = styleBean.getAbreasts();
        contentsBean = styleBean.getContentsBean();
        // A style without column settings gets the defaults, so gatherKeyFor and gatherValueFor
        // always receive the value Common.initContentsBean() yields.
        if(contentsBean == null){
            contentsBean = Common.initContentsBean();
        }
        fCommodities = fPrintBean.getCommodities();
    }

    /**
     * True when any entry equals "原价" exactly; an empty list gives false, and a null list throws
     * NullPointerException in the loop.
     */
    public static boolean isPrintPrice(List<String> centres){
        for (String centre : centres) {
            if(centre.equals("原价")){
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isPrintPrice for the label "优惠".
     */
    public static boolean isPrintDiscounts(List<String> centres){
        for (String centre : centres) {
            if(centre.equals("优惠")){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the print bean for a settlement ticket from order rows and money figures. Along the
     * way it may add rows to orderItemEntitylist, rewrite item remarks, add a gift entry to
     * discountInfo, and call OrderSynchronized.invoiceOpen. Steps run in a fixed order: gather
     * rows from merged or joined orders, set table and member data, turn rows into FCommodity
     * lines, optionally merge them, attach barcode and invoice data, then compute the original
     * price, the receivable amount and the discount and payment JSON.
     */
    public static FPrintBean getFPintBean(MemberOrderDto memberOrderDto,
                                             Map<String, Double> discountInfo, String ordercode, AccountsEnum accountsEnum, Double foodTotalAmount,
                                             Date checkoutData, String tablename,
                                             Double oddChange/* 零头 */, Double shouldPrice/* 应付 */,
                                             List<OrderItemEntity> orderItemEntitylist, Map<String, BigDecimal> paylist,
                                             String remark, String serviceFee, JSONObject orderAddress, StyleBean styleBean,Date createTime,Integer orderType) {
        FPrintBean fPrintBean = new FPrintBean();
        // 如果是合单结算-设置桌台名称
        Map<String, Object> params = Utils.getMap("orderCode", ordercode);
        // The order is looked up by its code; only an order of type Utils.ZERO takes part in
        // either combining step below.
        StringBuilder unionTableName = new StringBuilder();
        List<OrderEntity> selectByParam = GetSqlite.getOrderService().selectByParam(params);//根据orderCode查询订单
        if (Utils.isNotEmpty(selectByParam)) {
            String payUnionOrderIds = selectByParam.get(0).getPayUnionOrderIds();
            // payUnionOrderIds lists the other orders settled with this one, comma-separated or as
            // a single id. For each one that has rows, its table title is appended as "-title" and
            // its rows are added to the caller's list, e.g. ids "12,15" on tables A and B give the
            // suffix "-A-B".
            if (Utils.isNotEmpty(payUnionOrderIds) && Utils.ZERO.equals(selectByParam.get(0).getOrderType())) {
                if (payUnionOrderIds.contains(",")) {
                    String[] orderIds = payUnionOrderIds.split(",");

                    for (String orderId : orderIds) {
                        // Integer.parseInt on each id requires the list to hold plain integers.
                        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(Integer.parseInt(orderId));
                        if (Utils.isNotEmpty(orderItemEntities)) {
                            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Integer.parseInt(orderId));
                            ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
                            unionTableName.append("-").append(shopTableEntity.getTitle());
                            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                                orderItemEntitylist.add(orderItemEntity);
                            }
                        }
                    }
                } else {
                    List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(Integer.parseInt(payUnionOrderIds));
                    if (Utils.isNotEmpty(orderItemEntities)) {
                        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Integer.parseInt(payUnionOrderIds));
                        ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
                        unionTableName.append("-").append(shopTableEntity.getTitle());
                        for (OrderItemEntity orderItemEntity : orderItemEntities) {
                            orderItemEntitylist.add(orderItemEntity);
                        }
                    }
                }
            } else if (Utils.ZERO.equals(selectByParam.get(0).getOrderType())){
                // 并台二维码点餐(同一个订单合桌后菜品问题)
                Integer tableId = selectByParam.get(0).getTableId();
                // Without merged orders, a joined table (joinTableId set and operateStatus
                // Utils.ONE) gathers rows from every table in the join. For each table with an
                // order in status 1, the rows of the last such order are collected. Titles not
                // already in tablename are appended.
                ShopTableEntity selectByPrimaryKey = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
                if (selectByPrimaryKey != null && selectByPrimaryKey.getJoinTableId() != null
                    && Utils.ONE.equals(selectByPrimaryKey.getOperateStatus())) {
                    Integer joinTableId = selectByPrimaryKey.getJoinTableId();
                    Map<String, Object> map2 = Utils.getMap("joinTableId", joinTableId);
                    List<ShopTableEntity> selectByParams = GetSqlite.getShopTableService().selectByParams(map2);
                    if (!Utils.isEmpty(selectByParams)) {
                        List<OrderItemEntity> list = new ArrayList<>();
                        for (ShopTableEntity shopTableEntity : selectByParams) {
                            // 追加合桌名称，不重复
                            if (!tablename.contains(shopTableEntity.getTitle())) {
                                unionTableName = unionTableName.append("-").append(shopTableEntity.getTitle());
                            }
                            Map<String, Object> map3 = Utils.getMap("tableId", shopTableEntity.getId());
                            map3.put("status", 1);
                            List<OrderEntity> orderEntities = GetSqlite.getOrderService()
                                .selectByParam(map3);//根据桌台和状态查询订单
                            if (Utils.isEmpty(orderEntities)) {
                                continue;
                            }
                            List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService()
                                .selectByOrderId(orderEntities.get(orderEntities.size() - 1).getId());
                            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                                list.add(orderItemEntity);
                            }
                        }
                        // Only when rows were found: the caller's list is cleared and the local
                        // reference switched to the collected rows, which the rest of the method
                        // uses.
                        if (Utils.isNotEmpty(list)) {
                            orderItemEntitylist.clear();
                            orderItemEntitylist = list;
                        }
                    }
                }
            }
        }

        // A "/" in the table name separates the head count, e.g. "A3/4" sets peopleNum to "4" and
        // keeps "A3"; the merge suffix is appended afterwards.
        int index = tablename.indexOf('/');
        if (index != -1) {
            fPrintBean.setPeopleNum(tablename.substring(index + 1));
            tablename = tablename.substring(0, index);
        }

        tablename = tablename.concat(unionTableName.toString());

        if (memberOrderDto != null) {//设置会员相关信息
            fPrintBean.setMemberName(memberOrderDto.getMemberName());
            fPrintBean.setMemberCarNumber(memberOrderDto.getCardNo());
            if (memberOrderDto.getBalanceAmount() != null) {
                fPrintBean.setStorageCardBalance(memberOrderDto.getBalanceAmount().toString());
            }
            fPrintBean.setMemberType(memberOrderDto.getType());
            if (Utils.isNotEmpty(memberOrderDto.getMemberPhone())){
                fPrintBean.setMemberPhone(memberOrderDto.getMemberPhone());
            }

            if (memberOrderDto.getSurplusIntegral() != null) {
                // Remaining points go through intValue(), so any fraction is dropped before
                // printing.
                fPrintBean.setAccumulativeIntegral(BigDecimal.valueOf(memberOrderDto.getSurplusIntegral().intValue()).toString());
            }
            if (memberOrderDto.getCurrentIntegral() != null) {
                fPrintBean.setTheIntegral(memberOrderDto.getCurrentIntegral().toString());
            }
            if (memberOrderDto.getCashingIntegral() != null) {
                fPrintBean.setCashingIntegral(Utils.toString(memberOrderDto.getCashingIntegral()));
            }
        }
        // Only the "会员优惠" entry becomes the member discount; every entry is used again later for
        // the discount list.
        if (discountInfo != null && discountInfo.containsKey("会员优惠")) {
            Double memberDiscount = discountInfo.get("会员优惠");
            if (memberDiscount != null) {
                fPrintBean.setMemberDiscount(Utils.toString(memberDiscount));
            }
        }

        fPrintBean.setOddCode(ordercode);
        fPrintBean.setDate(DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm"));
        fPrintBean.setOpenTime(DateUtils.dateToDateStr(createTime, "yyyy-MM-dd HH:mm"));

        //外卖订单需要记录客户相关信息
        if (orderAddress == null) {
            // Dine-in tickets keep the text after the first ':' as the table, e.g. "桌台:A3-B" gives
            // "A3-B"; a name without ':' stays whole because indexOf returns -1. Orders with an
            // address take name, phone and address from it instead and leave tables unset.
            fPrintBean.setTables((tablename.substring(tablename.indexOf(':') + 1)));
        } else {
            fPrintBean.setName(orderAddress.getString("name"));
            fPrintBean.setPhone(orderAddress.getString("phone"));
            fPrintBean.setAddress(orderAddress.getString("address"));
        }

        // oddChange becomes text by concatenation, so null becomes "null".
        fPrintBean.setOddChange(oddChange + "");
        fPrintBean.setOrderType(orderType);

        if (shouldPrice != null) {
            // practicalMoney is the payable amount passed through Utils.getPrettyNumber, or empty
            // when shouldPrice is null.
            fPrintBean.setPracticalMoney(Utils.getPrettyNumber(BigDecimal.valueOf(shouldPrice)).toString());
        } else {
            fPrintBean.setPracticalMoney("");
        }

        fPrintBean.setServiceFee(Utils.isEmpty(serviceFee) ? "" : Utils.getPrettyNumber(new BigDecimal(serviceFee)).toString());
        fPrintBean.setRemark(remark);

        // 设置菜品
        Map<Integer, FoodCategoryEntity> categoryMap = new HashMap<>();
        // All categories are loaded once into a map by id, so each row's category comes from
        // memory. A missing category gets rank 0 and PrintFieldNameConfig.DEFAULT_NAME.
        List<FoodCategoryEntity> foodCategoryEntities = GetSqlite.getFoodCategoryService().selectAllCategory();
        foodCategoryEntities.forEach(category -> {
            FoodCategoryEntity replaced = categoryMap.put(category.getId(), category);
        });
        int printType = styleBean.getPrintType();
        List<String> abreasts = styleBean.getAbreasts();
        //菜品口味价格
        Boolean printPriceTaste = false;
        //口味
        Boolean printTaste = true;

        // Only print type 4 with at least 12 columns reads the taste switches: a non-empty
        // abreasts[11] turns on priced tastes, and an empty abreasts[10] turns tastes off.
        // Otherwise tastes print and priced-taste filtering stays off.
        if (printType == 4 && abreasts.size() > 11) {
            printPriceTaste = Utils.isNotEmpty(abreasts.get(11));
            printTaste = Utils.isNotEmpty(abreasts.get(10));
        }

        List<FCommodity> list = new LinkedList<>();
        BigDecimal foodNum = BigDecimal.ZERO;

        BigDecimal totalGiveMoney = BigDecimal.ZERO;//总赠菜金额
        for (OrderItemEntity o : orderItemEntitylist) {
            // 过滤所有退菜的菜品
            if (o.getQty().subtract(o.getReturnfoodnumber()).compareTo(new BigDecimal(0)) == 0) {
                // Rows whose whole quantity was returned are left out, e.g. 2 ordered and 2
                // returned.
                continue;
            }
            String foodTastes = o.getRemark();
            // With priced tastes on, the remark is rewritten on the OrderItemEntity itself. It
            // keeps only tastes with a positive amount, or all tastes for item types 7 and 8, and
            // becomes null if none remain.
            if (printPriceTaste && Utils.isNotEmpty(foodTastes) && Utils.isJSONObject(foodTastes)) {
                //口味加了钱
                JSONObject foodTasteJson = JSON.parseObject(foodTastes, Feature.OrderedField);
                JSONObject remarkJson = new JSONObject();
                foodTasteJson.keySet().stream().forEach(s -> {
                    BigDecimal tasteAmount = foodTasteJson.getBigDecimal(s);
                    if (tasteAmount.compareTo(BigDecimal.ZERO) == 1 || Integer.valueOf(7).equals(o.getItemType()) || Integer.valueOf(8).equals(o.getItemType())) {
                        //排除价格为0的
                        remarkJson.put(s, tasteAmount);
                    }
                });
                Set<String> keySet = remarkJson.keySet();
                if (Utils.isEmpty(keySet)) {
                    o.setRemark(null);
                } else {
                    o.setRemark(remarkJson.toJSONString());
                }
            }
            //统计所有菜品数量
            foodNum = foodNum.add(o.getQty().subtract(o.getReturnfoodnumber()));
            //菜品口味
            List<Payment> tastes = new ArrayList<>();
            // Taste lines are built only from a JSON remark longer than 2 characters, so "{}"
            // yields none. Names containing PrintFieldNameConfig.RETURN_FOOD_NAME or "赠菜" are left
            // out.
            if (Utils.isNotEmpty(o.getRemark()) && Utils.isJsonValue(o.getRemark())
                    && o.getRemark().length() > 2) {
                JSONObject jsonObject = JSON.parseObject(o.getRemark(), Feature.OrderedField);
                Set<String> keySet = jsonObject.keySet();
                for (String tasteName : keySet) {
                    if (!tasteName.contains(PrintFieldNameConfig.RETURN_FOOD_NAME) && !tasteName.contains("赠菜")) {
                        Payment payment = new Payment();
                        payment.setName(tasteName);
                        payment.setPayMoney(Utils.getPrettyNumber(jsonObject.getBigDecimal(tasteName)).toString());
                        tastes.add(payment);
                    }
                }
            }

            FCommodity fCommodity = new FCommodity();//打印菜品
            fCommodity.setDishName(o.getFoodName());

            fCommodity.setCategoryId(o.getBigCategoryId());
            fCommodity.setCategoryRank(categoryMap.get(o.getBigCategoryId()) == null ? 0 : categoryMap.get(o.getBigCategoryId()).getCategoryRank());
            fCommodity.setCategoryName(categoryMap.get(o.getBigCategoryId()) == null ? PrintFieldNameConfig.DEFAULT_NAME : categoryMap.get(o.getBigCategoryId()).getName());

            // The printed quantity is ordered minus returned, e.g. 3 ordered and 1 returned prints
            // "2".
            BigDecimal num = o.getQty().subtract(o.getReturnfoodnumber());//所有的数量
            fCommodity.setUnit(o.getUnit());
            fCommodity.setdNum(Utils.getPrettyNumber(num).toString());

            // The unit price includes addCost and is truncated to two decimals, e.g. 12.345 + 0
            // gives 12.34.
            BigDecimal price = o.getPrice().add(o.getAddCost()).setScale(2, BigDecimal.ROUND_DOWN);//单价+加配变单价
            fCommodity.setPrice(Utils.getPrettyNumber(price).toString());
            fCommodity.setMoney(Utils.getPrettyNumber(o.getAmount()).toString());
            fCommodity.setSalesman(o.getSalesmanName());
            if (printTaste || printPriceTaste) {
                fCommodity.setTaste(o.getRemark());
                if (Utils.isNotEmpty(tastes)) {
                    fCommodity.setTastes(tastes);
                }
            }

            fCommodity.setOldPrice(Utils.getPrettyNumber(o.getOriginalPrice().add(o.getAddCost())).toString());
            // The discount total is printed negated, e.g. 3.5 prints "-3.5"; a negative total
            // prints "0".
            BigDecimal totalAmount = DiscountObjDto.getTotalAmount(o.getDiscountObj(), 1, 7);//优惠金额
            if (totalAmount.compareTo(BigDecimal.ZERO) == -1) {
                fCommodity.setDiscounts("0");
            } else {
                fCommodity.setDiscounts(Utils.getPrettyNumber(totalAmount.multiply(BigDecimal.valueOf(-1))).toString());
            }

            FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(o.getFoodId());
            fCommodity.setCode(Utils.ifNull(foodEntity == null ? null : foodEntity.getCode(), ""));

            // If the row's amount is 0, the whole row is the gift: it gets the "[赠]" suffix and
            // money = gifted units × price. Otherwise a copy holding the gifted units is listed
            // before the paid row, which shows the rest. For example qty 3, 1 gifted, price 10 and
            // amount 20 give a gift row of 1 at 10, then a row of 2 that keeps 20. Gift money is
            // summed in totalGiveMoney.
            if (o.getGivefoodnumber().compareTo(BigDecimal.ZERO) == 1) {
                String remarkName = I18n.t("[赠]");//备注
                BigDecimal remarkNum = o.getGivefoodnumber();
                //只有赠菜数量的情况
                if (o.getAmount().compareTo(BigDecimal.ZERO) == 0) {
                    fCommodity.setDishName(fCommodity.getDishName().concat(remarkName));
                    //金额
                    fCommodity.setMoney(remarkNum.multiply(price).stripTrailingZeros().toPlainString());
                    totalGiveMoney = totalGiveMoney.add(new BigDecimal(fCommodity.getMoney()));
                } else {//赠菜和售卖共存的情况
                    //菜名后面缀上赠字，数量应该等于赠菜数量
                    fCommodity.setdNum(num.subtract(o.getGivefoodnumber()).stripTrailingZeros().toPlainString());
                    FCommodity deepCopy = Utils.deepCopy(fCommodity, FCommodity.class);
                    deepCopy.setDishName(deepCopy.getDishName().concat(remarkName));
                    deepCopy.setdNum(remarkNum.stripTrailingZeros().toPlainString());
                    deepCopy.setMoney(remarkNum.multiply(new BigDecimal(deepCopy.getPrice())).stripTrailingZeros().toPlainString());
                    list.add(deepCopy);
                    totalGiveMoney = totalGiveMoney.add(new BigDecimal(deepCopy.getMoney()));
                }
            }
            list.add(fCommodity);

            // 添加套餐菜品
            if (Utils.isNotEmpty(o.getGroupItems())) {
                // Set-meal parts follow their parent row with code "(套)" and the parent's
                // category. A whole quantity prints without decimals, e.g. 2.00 prints 2 while 1.5
                // stays 1.5.
                List<OrderItemEntity> groupItems = o.getGroupItems();
                FCommodity commodity = null;
                for (OrderItemEntity groupItem : groupItems) {
                    commodity = new FCommodity();
                    commodity.setDishName(groupItem.getFoodName());
                    commodity.setdNum(Utils.toString(groupItem.getQty().compareTo(BigDecimal.valueOf(groupItem.getQty().intValue())) == 0 ? groupItem.getQty().intValue() : groupItem.getQty()));
                    commodity.setUnit(groupItem.getUnit());
                    commodity.setCode("(套)");
                    commodity.setCategoryName(fCommodity.getCategoryName());
                    commodity.setCategoryId(fCommodity.getCategoryId());
                    commodity.setCategoryRank(fCommodity.getCategoryRank());
                    if (printTaste || printPriceTaste) {
                        commodity.setTaste(groupItem.getRemark());
                        if (Utils.isJSONObject(groupItem.getRemark())) {
                            JSONObject foodTasteJson = JSON.parseObject(groupItem.getRemark(), Feature.OrderedField);
                            List<Payment> payments = new ArrayList<>();
                            foodTasteJson.keySet().stream().forEach(s -> {
                                BigDecimal tasteAmount = foodTasteJson.getBigDecimal(s);
                                // Priced tastes of parts are filtered by the parent row's item
                                // type, not the part's own.
                                if (tasteAmount.compareTo(BigDecimal.ZERO) == 1 || Integer.valueOf(7).equals(o.getItemType()) || Integer.valueOf(8).equals(o.getItemType())) {
                                    Payment payment = new Payment();
                                    payment.setName(s);
                                    payment.setPayMoney(Utils.getPrettyNumber(tasteAmount).toString());
                                    payments.add(payment);
                                }
                            });
                            commodity.setTastes(payments);
                        }
                    }
                    list.add(commodity);
                }
            }
        }

        Boolean isMerge = false;
        // When the given style is neither type 3 nor type 4, the "print4" style replaces it. The
        // replacement also supplies the columns and the foots list read below.
        if (3 != printType && 4 != printType) {
            styleBean = ConfigProperties.getPrintStype("print4");
            abreasts = styleBean.getAbreasts();
            printType = 4;
        }

        // The merge switch sits at abreasts[6] for type 3 and abreasts[7] for type 4 and must
        // equal "菜品合并".
        if (3 == printType && abreasts.size() > 6) {
            String foodMerge = abreasts.get(6);
            if (Utils.isNotEmpty(foodMerge) && "菜品合并".equals(foodMerge)) {
                isMerge = true;
            }
        } else if (4 == printType && abreasts.size() > 7) {
            String foodMerge = abreasts.get(7);
            if (Utils.isNotEmpty(foodMerge) && "菜品合并".equals(foodMerge)) {
                isMerge = true;
            }
        }

        // Merging compares each row with every later row and removes each match in place. The j--
        // step keeps the next row from being skipped. Rows whose code contains "(套)" (set-meal
        // parts, which have no price) are never merged with another row. A row with no taste
        // absorbs later rows whatever their taste.
        if (isMerge) {    //如果设置菜品合并标签则合并菜品名相同，价格相同的菜品，并把合并后的菜品放入合集
            ArrayList<FCommodity> commodityArrayList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                FCommodity o = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    FCommodity f = list.get(j);

                    String code = f.getCode();
                    // The price check in the condition below compares the price texts with
                    // String.compareTo, so "10" and "10.0" do not match.
                    boolean containsGroupItems = code.contains("(套)") || o.getCode().contains("(套)");
                    //将与当前对象名字，价格和口味相同的对象进行合并并移除本集合，减少循环次数
                    if (!containsGroupItems && o.getDishName().equals(f.getDishName()) && o.getPrice().compareTo(f.getPrice()) == 0
                            && (!Utils.isNotEmpty(o.getTaste()) || o.getTaste().equals(f.getTaste()))) {
                        //合并数量
                        o.setdNum(Utils.getPrettyNumber(new BigDecimal(f.getdNum()).add(new BigDecimal(o.getdNum()))).toString());
                        //合并金额
                        o.setMoney(Utils.getPrettyNumber(new BigDecimal(f.getMoney()).add(new BigDecimal(o.getMoney()))).toString());
                        //合并口味
                        List<Payment> tastes = o.getTastes();
                        // Taste amounts are added position by position, using the later row's
                        // taste at the same index. The later row's oldPrice replaces the kept one.
                        if (Utils.isNotEmpty(tastes)) {
                            for (int k = 0; k < tastes.size(); k++) {
                                Double yTasteMoney = Double.valueOf(f.getTastes().get(k).getPayMoney());
                                Double xTasteMoney = Double.valueOf(tastes.get(k).getPayMoney());
                                o.getTastes().get(k).setPayMoney(yTasteMoney + xTasteMoney + "");
                            }
                        }
                        o.setOldPrice(Utils.getPrettyNumber(new BigDecimal(f.getOldPrice())).toString());
                        String discounts = o.getDiscounts();
                        // Discounts are summed only when the kept row has one; a later row without
                        // one leaves the kept value as it is.
                        if (Utils.isNotEmpty(discounts)) {
                            if (Utils.isNotEmpty(f.getDiscounts())) {
                                o.setDiscounts(Utils.getPrettyNumber(new BigDecimal(f.getDiscounts()).add(new BigDecimal(o.getDiscounts()))).toString());
                            } else {
                                o.setDiscounts(Utils.getPrettyNumber(new BigDecimal(o.getDiscounts())).toString());
                            }
                        }
                        list.remove(j);
                        j--;
                    }
                }
                commodityArrayList.add(o);
            }
            // Absorbed rows are already removed, so the list holds one line per distinct dish,
            // price and taste, in first-seen order.
            fPrintBean.setCommodities(commodityArrayList);
        } else {
            fPrintBean.setCommodities(list);
        }

        // foodNum counts units rather than lines, and is unaffected by merging or gift splitting.
        fPrintBean.setNum(foodNum.toString());

        // Inventory orders skip this block. Otherwise a non-empty foots[0] generates the order
        // barcode image under print_image/txm, and foots[1] equal to "开票二维码" adds the invoice QR
        // code.
        if (!AccountsEnum.inventory.equals(accountsEnum)) {//非盘点订单需要打印底部样式
            //获取底部打印样式

            List<String> foots = styleBean.getFoots();

            for (int i = 0; i < foots.size(); i++) {
                String str = foots.get(i);
                if (!Utils.isEmpty(str)) {
                    switch (i) {

                        case 0: {//条形码
                            fPrintBean.setBarCode(BarCodeUtil.generateFile(ordercode, "print_image/txm/" + ordercode + ".png"));
                        }
                        break;
                        case 1: {//电子发票二维码
                            if ("开票二维码".equals(str)) {
                                String qrCodeUrl = Config.absolutePath + "/print_image/qrCode/" + ordercode + ".jpg";
                                // An existing QR image under Config.absolutePath is reused and
                                // decoded back into the invoice URL. Otherwise invoiceOpen is
                                // called. On success the QR image is created and the order's
                                // invoiceStatus is set to Utils.ONE, through an entity carrying
                                // only the order code and that status.
                                boolean existFile = FileUtils.existFile(qrCodeUrl);
                                //本地已有二维码时直接使用
                                if (existFile) {
                                    //读取图片
                                    try (InputStream inputStream = new FileInputStream(new File(qrCodeUrl))) {
                                        //解析图片
                                        String decode = BarCodeUtil.decode(inputStream);
                                        fPrintBean.setInvoiceUrl(decode);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    fPrintBean.setInvoiceQrCode(qrCodeUrl);
                                } else {
                                    ResponseDto<String> responseDto = OrderSynchronized.invoiceOpen(ordercode, BigDecimal.valueOf(shouldPrice), orderItemEntitylist);
                                    if(responseDto.isSuccess()){
                                        try {
                                            fPrintBean.setInvoiceUrl(responseDto.getData());
                                            fPrintBean.setInvoiceQrCode(BarCodeUtil.createTeachQRCode(responseDto.getData(),ordercode));
                                            OrderEntity entity = new OrderEntity();
                                            entity.setOrderCode(ordercode);
                                            entity.setInvoiceStatus(Utils.ONE);
                                            GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    }
                }
            }
        }

        //获取顶部第一行
        if (getFirstLine() != null && getFirstLine().length > 0) {
            // The first configured header line, when present, is used as logoFood instead of the
            // shop name.
            fPrintBean.setLogoFood(getFirstLine()[0]);
        } else {
            fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
        }

        // Gift money is added to the caller's discountInfo under PrintFieldNameConfig.GIVE_NAME,
        // with a new map created when none was passed, so it is listed with the discounts.
        if (totalGiveMoney.compareTo(BigDecimal.ZERO) == 1) {
            if (discountInfo == null) {
                discountInfo = new HashMap<>();
            }
            discountInfo.put(PrintFieldNameConfig.GIVE_NAME, totalGiveMoney.doubleValue());
        }

        // Receivable is the food total minus oddChange. The original price starts from the same
        // value and grows by each listed discount.
        BigDecimal orderOriginalPrice = BigDecimal.valueOf(foodTotalAmount).subtract(Utils.parseBigDecimal(fPrintBean.getOddChange()));//订单原价
        BigDecimal shouldMoney = orderOriginalPrice;

        Boolean foodDiscount = false;
        if (discountInfo != null) {
            // The food-discount switch sits at abreasts[8], or [9] for type 4. When it is off,
            // discount keys that occur within the text "销售优惠:" are neither added nor listed.
            Integer foodDiscountIndex = 8;
            if (printType == 4) {
                foodDiscountIndex = 9;
            }

            if (abreasts.size() > foodDiscountIndex && "菜品优惠".equals(abreasts.get(foodDiscountIndex))) {
                foodDiscount = true;
            }

            // Each entry is written with a leading comma, and the comma after "[" is deleted at
            // the end. With no entries, "[]" loses its "]" and the one-character result is
            // cleared, so none gives "" and one gives "[{...}]".
            StringBuffer discountInfoJson = new StringBuffer("[");
            Set<String> set = discountInfo.keySet();
            for (String str : set) {
                Boolean printConsumeDiscount = true;
                if (!foodDiscount && "销售优惠:".contains(str)) {
                    printConsumeDiscount = false;
                }
                if (printConsumeDiscount) {
                    Double discountsAmount =discountInfo.get(str);
                    orderOriginalPrice = orderOriginalPrice.add(BigDecimal.valueOf(discountsAmount));
                    discountInfoJson.append(",{");
                    discountInfoJson.append("\"name\":\"" + str + "\""
                            + ",\"payMoney\":\"" + discountInfo.get(str).toString() + "\"}");
                }
            }
            discountInfoJson.append(']');
            discountInfoJson.deleteCharAt(1);
            if (discountInfoJson.length() == 1) {
                discountInfoJson.setLength(0);
            }
            fPrintBean.setManualPreferential(discountInfoJson.toString());
        }

        // The service fee is taken back out before comparing, and the original price is set only
        // when it differs from receivable once gift money is removed. E.g. a food total of 100,
        // oddChange 0.5, a fee of 0 and a discount of 10 give receivable 99.5 and original 109.5,
        // which is set. A gift of 8 alone gives 107.5, and 107.5 − 8 = 99.5 matches, so no
        // original price is set.
        orderOriginalPrice = orderOriginalPrice.subtract(Utils.parseBigDecimal(serviceFee));
        if (shouldMoney.compareTo(orderOriginalPrice.subtract(totalGiveMoney)) != 0) {
            fPrintBean.setOrderOriginalPrice(Utils.getPrettyNumber(orderOriginalPrice).toString());
        }

        fPrintBean.setAmountReceivable(Utils.getPrettyNumber(shouldMoney).toString());

        // Payments are encoded like the discounts and stored through setAlipayPayment. An empty
        // map yields one "免单" entry for the receivable amount.
        if (paylist != null && !AccountsEnum.inventory.equals(accountsEnum)) {
            StringBuffer payListJson = new StringBuffer("[");
            Set<String> set = paylist.keySet();
            if(set.size()==0) {
                payListJson.append(",{\"name\":\"免单\""+ ",\"payMoney\":\""+Utils.getPrettyNumber(shouldMoney)+"\"}");
            }
            for (String str : set) {
                payListJson.append(",{");
                payListJson.append("\"name\":\"" + str + "\""
                        + ",\"payMoney\":\"" + Utils.getPrettyNumber(paylist.get(str)).toString() + "\"}");
            }
            payListJson.append(']');
            payListJson.deleteCharAt(1);
            fPrintBean.setAlipayPayment(payListJson.toString());
        }
        return fPrintBean;
    }

    /**
     * Fills label fields of an existing bean from one order row: name, table title when given,
     * time as HH:mm:ss, unit, the food's barcode, tastes, price and shop name. The remark is
     * parsed as a JSON object and only its keys are kept, joined with "、".
     */
    public static FPrintBean setFPrintBean6(OrderItemEntity orderItem, String tableTitle, FPrintBean fPrintBean) {
        fPrintBean.setName(orderItem.getFoodName());
        if (Utils.isNotEmpty(tableTitle)) {
            fPrintBean.setCode(tableTitle);
        }
        fPrintBean.setDate(DateUtils.dateToDateStr(orderItem.getCreateTime(), "HH:mm:ss"));
        fPrintBean.setUnit(orderItem.getUnit());
        FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(orderItem.getFoodId());
        if (foodEntity != null) {
            fPrintBean.setBarCode(foodEntity.getBarcode());
        }
        if (Utils.isNotEmpty(orderItem.getRemark())) {
            String remark = orderItem.getRemark();
            JSONObject jsonObject = JSONObject.parseObject(remark, Feature.OrderedField);
            Set<String> sets = jsonObject.keySet();
            StringBuffer taste = new StringBuffer();
            for (String s : sets) {
                taste.append("、" + s);
            }
            if (Utils.isNotEmpty(taste.toString())){
                taste.deleteCharAt(0);
            }
            fPrintBean.setTaste(taste.toString());
        }
        // The price adds addCost and is truncated to two decimals without trimming zeros, e.g. 12
        // + 0.5 prints "12.50".
        fPrintBean.setPrice(orderItem.getPrice().add(orderItem.getAddCost()).setScale(2, BigDecimal.ROUND_DOWN).toString());
        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setShopName(getFirstLine()[0]);
        } else {
            fPrintBean.setShopName(Session.getShopInfo().getShopName());
        }
        return fPrintBean;
    }

    /**
     * Builds a delivery-note bean from raw order fields. Each row's discountObj is first rewritten
     * on the row itself to a plain total. A JSON object keeps its totalAmount value; an array
     * becomes the sum of its totalAmount fields, e.g. 2 and 3.5 give "5.5".
     */
    public static FPrintBean getFPintBean(String orderNO, String ordertime, String sendName, List<OrderItemEntity> orderitemlist, String payfashion, String payPrice, String memberName, String contactsNumber, String contactsAddress, String source, String remark, String memberDiscountStr) {
        FPrintBean fPrintBean = new FPrintBean();
        fPrintBean.setOddCode(orderNO);

        for (OrderItemEntity orderItemEntity : orderitemlist) {
            if (Utils.isNotEmpty(orderItemEntity.getDiscountObj())) {
                Object discountJson = JSON.parse(orderItemEntity.getDiscountObj());
                if (discountJson != null && discountJson instanceof JSONObject) {
                    String yh = ((JSONObject) discountJson).getString("totalAmount");
                    orderItemEntity.setDiscountObj(yh);
                } else if (discountJson != null && discountJson instanceof JSONArray) {
                    BigDecimal totalDiscount = BigDecimal.ZERO;
                    JSONArray discountArr = (JSONArray) discountJson;
                    for (int i = 0; i < discountArr.size(); i++) {
                        totalDiscount = totalDiscount.add(discountArr.getJSONObject(i).getBigDecimal("totalAmount"));
                    }
                    orderItemEntity.setDiscountObj(totalDiscount + "");
                }
            }
        }

        // payPrice serves as both the receivable amount and sumMoney.
        fPrintBean.setAmountReceivable(payPrice.toString());
        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setLogoFood(getFirstLine()[0]);
        } else {
            fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
        }

        // The order barcode image is generated on every call, without the foots switch that
        // getFPintBean uses.
        fPrintBean.setBarCode(BarCodeUtil.generateFile(orderNO, "print_image/txm/" + orderNO + ".png"));

        fPrintBean.setDate(ordertime);

        Map<Integer, FoodCategoryEntity> categoryMap = new HashMap<>();
        List<FoodCategoryEntity> foodCategoryEntities = GetSqlite.getFoodCategoryService().selectAllCategory();
        foodCategoryEntities.forEach(f -> {
            FoodCategoryEntity entity = categoryMap.put(f.getId(), f);
        });

        boolean bool = false;
        List<FCommodity> list = new ArrayList<>();
        BigDecimal foodNum = BigDecimal.ZERO;
        // Each row prints its full qty, while the unit total subtracts returned units.
        for (OrderItemEntity o : orderitemlist) {
            bool = false;
            foodNum = foodNum.add((o.getQty().subtract(o.getReturnfoodnumber())));
            List<Payment> tastes = new ArrayList<>();
            // Taste lines keep the remark values as text, without number formatting.
            if (Utils.isNotEmpty(o.getRemark()) && Utils.isJsonValue(o.getRemark())) {
                JSONObject parseObject = JSON.parseObject(o.getRemark(), Feature.OrderedField);
                Set<String> stringSet = parseObject.keySet();
                for (String s : stringSet) {
                    Payment payment = new Payment();
                    payment.setName(s);
                    payment.setPayMoney(parseObject.getString(s));
                    tastes.add(payment);
                }
            }
            if (bool) {
                continue;
            }
            FCommodity fCommodity = new FCommodity();
            fCommodity.setDishName(o.getFoodName());
            fCommodity.setdNum(Utils.getPrettyNumber(o.getQty()).toString());
            fCommodity.setUnit(o.getUnit());
            fCommodity.setPrice(Utils.getPrettyNumber((o.getPrice().add(o.getAddCost()))).toString());
            fCommodity.setMoney(Utils.getPrettyNumber(o.getAmount()).toString());
            fCommodity.setTaste(o.getRemark());
            if (Utils.isNotEmpty(tastes)) {
                fCommodity.setTastes(tastes);
            }
            fCommodity.setOldPrice(Utils.getPrettyNumber((o.getOriginalPrice())).toString());
            // Rows without a discount get no discount text. Otherwise the total is negated and
            // trailing zeros are stripped, e.g. 2.50 prints "-2.5".
            if (Utils.isNotEmpty(o.getDiscountObj())) {
                BigDecimal totalAmount = DiscountObjDto.getTotalAmount(o.getDiscountObj(), 1,7);
                fCommodity.setDiscounts(totalAmount.multiply(BigDecimal.valueOf(-1l)).stripTrailingZeros().toPlainString());
            }
            FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(o.getFoodId());
            fCommodity.setCode(Utils.ifNull(foodEntity == null ? null : foodEntity.getCode(), ""));
            list.add(fCommodity);
        }
        fPrintBean.setCommodities(list);
        fPrintBean.setNum(foodNum.toString());
        fPrintBean.setSumMoney(payPrice);
        fPrintBean.setDeliveryPeo(sendName);
        fPrintBean.setMemberName(memberName);
        fPrintBean.setAddress2(contactsAddress);
        fPrintBean.setRemark(remark);
        // "0" prints as unpaid; any other value is printed as given.
        if (payfashion.equals("0")) {
            fPrintBean.setPayType("未支付");
        } else {
            fPrintBean.setPayType(payfashion);
        }
        fPrintBean.setMemberCarNumber(contactsNumber);

        fPrintBean.setMemberDiscount(memberDiscountStr);
        return fPrintBean;
    }

    /**
     * 更新配置文件中的属性
     *
     * @param keyname  键名称
     * @param keyvalue 键值
     */
    public void updateProperties(String keyname, String keyvalue) {
        // Loads config.properties from the working directory, sets one key and writes the whole
        // file back, then mirrors the change into ConfigProperties through add. Properties.store
        // rewrites every entry under a header comment and a timestamp comment, so the old file's
        // comments and key order are not kept. An IOException skips the in-memory update and
        // prints a message instead of throwing.
        String path = "config.properties";
        try {

            Properties props = new Properties();
            InputStream is = new FileInputStream(path);
            //先通过输入流加载配置文件
            props.load(is);
            is.close();

            //创建输出流
            OutputStream fos = new FileOutputStream(path);
            props.setProperty(keyname, keyvalue);
            //参数2会保存到配置文件的第一行，并且该行会多一个#号注释
            props.store(fos, "Update '" + keyname + "' value");
            fos.flush();
            fos.close();
            add(keyname, keyvalue);
        } catch (IOException e) {
            System.err.println("属性文件更新错误");
        }
    }

    /**
     * Changes the in-memory configuration only; the file is left as it is.
     */
    public static void add(String keyname, String keyvalue) {
        ConfigProperties.setProperty(keyname, keyvalue);
    }

    /**
     * Reads from ConfigProperties, not from the file.
     */
    public static String getProperties(String keyName) {
        return ConfigProperties.getProperty(keyName);
    }

    /**
     * Builds the bean for the total order and for inventory documents. With
     * AccountsEnum.return_inventory every quantity and amount, the unit count and the order total
     * are negated. Fully returned rows are skipped, and set-meal parts follow their parent row
     * with code "(套)".
     */
    public static FPrintBean totalOrderFPintBean(OrderEntity order, List<OrderItemEntity> orderItemEntitylist, String tableName, AccountsEnum accountsEnum, Date downOrderTime, String customizeRemark) {

        FPrintBean fPrintBean = new FPrintBean();
        // A name containing "桌台" keeps what follows its last ':', e.g. "桌台:A3" gives "A3". Without
        // ':' the first two characters are dropped, so "桌台A3" also gives "A3".
        if (tableName.contains("桌台")) {
            if (tableName.contains(":")) {
                int lastIndexOf = tableName.lastIndexOf(":");
                tableName = tableName.substring(lastIndexOf + 1);
            } else {
                tableName = tableName.substring(2);
            }
        }
        // The cashier is the logged-in user's code, and the time keeps seconds, unlike the
        // settlement bean.
        fPrintBean.setCashier(Session.getUserInfo().getCode());
        fPrintBean.setOddCode(order.getOrderCode());
        fPrintBean.setDate(DateUtils.dateToDateStr(downOrderTime, "yyyy-MM-dd HH:mm:ss"));
        fPrintBean.setTables(tableName);
        fPrintBean.setRemark(customizeRemark);
        //设置菜品信息
        Map<Integer, FoodCategoryEntity> categoryMap = new HashMap<>();
        List<FoodCategoryEntity> foodCategoryEntities = GetSqlite.getFoodCategoryService().selectAllCategory();
        foodCategoryEntities.forEach(f -> {
            FoodCategoryEntity entity = categoryMap.put(f.getId(), f);
        });
        List<FCommodity> list = new ArrayList<>();

        BigDecimal foodNum = BigDecimal.ZERO;
        for (OrderItemEntity o : orderItemEntitylist) {
            if (o.getQty().subtract(o.getReturnfoodnumber()).compareTo(new BigDecimal(0)) == 0) {
                continue;
            }
            foodNum = foodNum.add((o.getQty().subtract(o.getReturnfoodnumber())));
            List<Payment> tastes = new ArrayList<>();
            if (Utils.isNotEmpty(o.getRemark()) && Utils.isJsonValue(o.getRemark())) {
                JSONObject remarkObj = JSON.parseObject(o.getRemark(), Feature.OrderedField);
                Set<String> keySet = remarkObj.keySet();
                Payment payment = new Payment();
                for (String remark : keySet) {
                    payment = new Payment();
                    BigDecimal price = remarkObj.getBigDecimal(remark);
                    payment.setPayMoney(Utils.getPrettyNumber(price).toString());
                    payment.setName(remark);
                    tastes.add(payment);
                }
            }
            FCommodity fCommodity = new FCommodity();
            fCommodity.setDishName(o.getFoodName());
            fCommodity.setCategoryId(o.getBigCategoryId());
            fCommodity.setCategoryName(categoryMap.get(o.getBigCategoryId()) == null ? PrintFieldNameConfig.DEFAULT_NAME :
                    categoryMap.get(o.getBigCategoryId()).getName());
            fCommodity.setCategoryRank(categoryMap.get(o.getBigCategoryId()) == null ? 0 :
                    categoryMap.get(o.getBigCategoryId()).getCategoryRank());
            BigDecimal num = o.getQty().subtract(o.getReturnfoodnumber());
            BigDecimal amount = o.getAmount();
            if (AccountsEnum.return_inventory.equals(accountsEnum)) {
                num = num.negate();
                amount = amount.negate();
            }
            fCommodity.setUnit(o.getUnit());
            // stripTrailingZeros keeps quantities short, e.g. 2.00 prints "2" and −2.00 prints
            // "-2".
            fCommodity.setdNum(num.stripTrailingZeros().toPlainString());
            fCommodity.setPrice(Utils.getPrettyNumber(o.getPrice().add(o.getAddCost())).toString());
            fCommodity.setMoney(Utils.getPrettyNumber(amount).toString());
            fCommodity.setOldPrice(Utils.getPrettyNumber(o.getOriginalPrice().add(o.getAddCost())).toString());
            fCommodity.setTaste(o.getRemark());
            if (Utils.isNotEmpty(tastes)) {
                fCommodity.setTastes(tastes);
            }
            list.add(fCommodity);

            //处理套餐信息
            if (Utils.isNotEmpty(o.getGroupItems())) {
                List<OrderItemEntity> groupItems = o.getGroupItems();
                FCommodity commodity = null;
                for (OrderItemEntity groupItem : groupItems) {
                    commodity = new FCommodity();
                    commodity.setDishName(groupItem.getFoodName());
                    BigDecimal number = groupItem.getQty();
                    if (AccountsEnum.return_inventory.equals(accountsEnum)) {
                        number = number.negate();
                    }
                    commodity.setdNum(Utils.toString(number));
                    commodity.setUnit(groupItem.getUnit());
                    commodity.setCode("(套)");
                    commodity.setCategoryName(fCommodity.getCategoryName());
                    commodity.setCategoryId(fCommodity.getCategoryId());
                    commodity.setCategoryRank(fCommodity.getCategoryRank());
                    List<Payment> payments = new ArrayList<>();
                    if (Utils.isJSONObject(groupItem.getRemark())) {
                        JSONObject remarkObj = JSON.parseObject(groupItem.getRemark(), Feature.OrderedField);
                        Set<String> keySet = remarkObj.keySet();
                        Payment payment = new Payment();
                        for (String remark : keySet) {
                            payment = new Payment();
                            BigDecimal price = remarkObj.getBigDecimal(remark);
                            payment.setPayMoney(Utils.getPrettyNumber(price).toString());
                            payment.setName(remark);
                            payments.add(payment);
                        }
                    }
                    // Parts always get a taste list, which is empty when their remark is not a
                    // JSON object.
                    commodity.setTastes(payments);
                    list.add(commodity);
                }
            }
        }
        fPrintBean.setCommodities(list);
        // The order's should-pay amount is negated together with the unit count for return
        // documents.
        BigDecimal shouldmoney = order.getShouldmoney();
        if (AccountsEnum.return_inventory.equals(accountsEnum)) {
            foodNum = foodNum.negate();
            shouldmoney = shouldmoney.negate();
        }
        fPrintBean.setNum(foodNum.toString());
        fPrintBean.setSumMoney(Utils.getPrettyNumber(shouldmoney).toString());

        //条形码图片
        fPrintBean.setBarCode(BarCodeUtil.generateFile(order.getOrderCode(), "print_image/txm/" + order.getOrderCode() + ".png"));

        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setLogoFood(getFirstLine()[0]);
        } else {
            fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
        }
        return fPrintBean;
    }

    /**
     * 创建打印图片的文件夹
     */
    public static void createPrintImage() {
        //创建文件夹
        File file = new File("print_image");
        // Creates the print_image folder relative to the working directory when it is missing;
        // mkdirs also creates any missing parents.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * 创建打印图片
     *
     * @param pathName 路径
     * @param width    宽
     * @param height   高
     */
    public static void createPrintImage(String pathName, int width, int height) {
        // Any existing file at pathName is deleted first, then FileUtils.createImg writes a new
        // png of the given size.
        File file = new File(pathName);
        if (file.exists()) {
            file.delete();
        }
        FileUtils.createImg(pathName, width, height, "png", "png");
    }

    /**
     * Resolves the shop line and the title line for a template. defaults seeds both switches, and
     * without a style shopTitle the session shop name and the given title are used. With one, a
     * switch of "1" keeps the line, using the custom text when non-empty, and any other value
     * blanks it. E.g. {"isShop":"0"} with defaults "1" gives an empty shopName and the given
     * title.
     */
    public static JSONObject getShopTitle(StyleBean style, String title, String defaults) {
        String isShop = defaults;
        String isTitle = defaults;
        String shopName = Session.getShopInfo().getShopName();
        String titleName = title;

        JSONObject shopTitle = style.getShopTitle();
        if (shopTitle != null) {
            // A missing switch key keeps the default, so a partial shopTitle object changes only
            // what it names.
            isShop = shopTitle.getString("isShop") == null ? isShop : shopTitle.getString("isShop");
            isTitle = shopTitle.getString("isTitle") == null ? isTitle : shopTitle.getString("isTitle");

            if ("1".equals(isShop)) {
                shopName = Utils.isEmpty(shopTitle.getString("shopName")) ? shopName : shopTitle.getString("shopName");
            } else {
                shopName = "";
            }
            if ("1".equals(isTitle)) {
                titleName = Utils.isEmpty(shopTitle.getString("titleName")) ? titleName : shopTitle.getString("titleName");
            } else {
                titleName = "";
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopName", shopName);
        jsonObject.put("titleName", titleName);
        jsonObject.put("isShop", isShop);
        jsonObject.put("isTitle", isTitle);
        return jsonObject;
    }

    /**
     * Fills missing style lists with defaults: six centre sizes and three foot sizes of 8, six
     * centre bold flags, three foot sites and three foot bold flags of 0, and foots "0","1". The
     * same bean is modified and returned.
     */
    private static StyleBean initLabelStyle(StyleBean styleBean) {
        List<Integer> centresSize = styleBean.getCentresSize();
        List<Integer> centresBold = styleBean.getCentresBold();
        List<String> foots = styleBean.getFoots();
        List<String> footFoods = styleBean.getFootFoods();
        List<Integer> footSize = styleBean.getFootSize();
        List<Integer> footSite = styleBean.getFootSite();
        List<Integer> footBold = styleBean.getFootBold();
        if (centresSize == null) {
            centresSize = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                centresSize.add(8);
            }
        }
        if (footSize == null) {
            footSize = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                footSize.add(8);
            }
        }
        // footFoods is padded rather than replaced: empty strings are appended until it has three
        // entries, e.g. one entry gains two. It must not be null, since its size is read
        // unconditionally.
        int size = footFoods.size();
        for (int i = 0; i < 3 - size; i++) {
            footFoods.add(size + i, "");
        }
        if (footSite == null) {
            footSite = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                footSite.add(0);
            }
        }
        if (centresBold == null) {
            centresBold = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                centresBold.add(0);
            }
        }
        if (footBold == null) {
            footBold = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                footBold.add(0);
            }
        }
        // foots counts as missing when empty as well as when null, while the size, site and bold
        // lists are replaced only when null.
        if (Utils.isEmpty(foots)) {
            foots = new ArrayList<>();
            foots.add("0");
            foots.add("1");
        }
        styleBean.setCentresSize(centresSize);
        styleBean.setCentresBold(centresBold);
        styleBean.setFoots(foots);
        styleBean.setFootSite(footSite);
        styleBean.setFootSize(footSize);
        styleBean.setFootBold(footBold);
        styleBean.setFootFoods(footFoods);
        return styleBean;
    }

    /*******************************************打印标签**********************************************************/
    public static JSONObject testLabelContent() {
        // Sample content for a test label. The shop name comes from the "shopName" configuration
        // property, falling back to the session shop name, or "" when no shop info is loaded; all
        // other values are fixed samples.
        JSONObject printContent = new JSONObject();
        printContent.put("shopName", ConfigProperties.getProperty("shopName",
                Session.getShopInfo() == null ? "" : Session.getShopInfo().getShopName()));
        printContent.put("price", 5.98);
        printContent.put("cashier", "管理员");
        printContent.put("copies", "2-1");
        printContent.put("name", "珍珠奶茶");
        printContent.put("barcode", "6922266450365");
        printContent.put("barcode_img", "6922266450365");
        printContent.put("unit", I18n.t("包"));
        printContent.put("methodTaste", "加冰,正常糖");
        printContent.put("grade", "10001");
        return printContent;
    }
}

