/*
 * Turns member, shift, summary, table-move and label jobs into printed output for several kinds of
 * printer, all through static methods that share static layout state. A typical job records itself
 * in the local print-job store when no printer is named. It takes settings from defaultParams() or
 * from the caller and tries a USB path, then branches on printType. Utils.ONE sends PrintEscPos
 * text over the network; Utils.TWO sends TPosCmd bytes or a YiLianYunService string to a cloud
 * printer. Any other value stores a contentTemplate lambda, runs a java.awt.print job, and its
 * callback draws title, template and footer.
 */
package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import java.math.RoundingMode;
import com.nortania.acumen.pojo.FoodAmountCount;
import java.util.stream.Collectors;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dialog.MessageDialog;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.util.Iterator;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.utils.BarCodeUtil;
import java.awt.FontMetrics;
import javax.swing.ImageIcon;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Arrays;
import java.util.Objects;
import com.nortania.acumen.conifg.DateTimeFormatConfig;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.ImageUtils;
import com.google.zxing.WriterException;
import java.awt.font.TextAttribute;

/**
 * Implements Printable so that a single instance can be appended to a java.awt.print Book. Its
 * print callback draws whatever the static fields title, contentTemplate and isPrintLast describe
 * at the moment the printing system calls it, so those fields must already hold the current job's
 * values when job.print() runs.
 */
public class Printer implements Printable {
	private static Logger logger = LoggerFactory.getLogger(Printer.class);
	/**
	 * Marker row that drawChangeLine turns into one blank line advance without drawing anything;
	 * the shift receipts insert the same literal between the cashier and finance signature rows so
	 * each gets its own gap.
	 */
	static final String SP_EMPTY_LINE = "<%EmptyLine%>";
	protected static Integer foodSizet = 8;
	/**
	 * Point sizes for the max58Food, max80Food and max76Food fonts declared further down; these
	 * Integer fields sit above those Font fields, so static initialisation already holds their
	 * values when the fonts are built.
	 */
	protected static Integer max58FoodSize = 13;
	protected static Integer max80FoodSize = 15;
	protected static Integer max76FoodSize = 15;
	/**
	 * Public page-size constants. Inside this class only pagerA4Size is read, as the page width
	 * handed from labelTestPrint to labelDrawing.
	 */
	public static Integer pager4030Size = 110;
	public static Integer pager4050Size = 111;
	public static Integer pager6040Size = 165;
	public static Integer pager80Size = 205;
	public static Integer pager76Size = 180;
	public static Integer pager58Size = 135;
	public static Integer pager110Size = 290;
	public static Integer pagerA4Size = 580;
	/**
	 * Fixed label paper sizes used by print(PrintService, PrintFoodCategory): "40*30" becomes 110
	 * by 80, "40*50" becomes 110 by 127 and "60*40" becomes 178 by 120 in java.awt.print units.
	 */
	public static Integer print40Size = 110;
	public static Integer print60Size = 178;
	public static Integer print30Height = 80;
	public static Integer print40height = 120;
	public static Integer print50height = 127;
	/**
	 * Drawable widths chosen by paper width in defaultParams and print(PrintFoodCategory): "80mm"
	 * uses maxSize80 (210), "76mm" uses maxSize76 (185) and every other width falls back to
	 * maxSize58 (140).
	 */
	protected static Integer maxSize80 = 210;
	protected static Integer maxSize76 = 185;
	protected static Integer maxSize58 = 140;
	protected static Integer maxSize4030 = 105;
	protected static Integer maxSize4050 = 105;
	protected static Integer maxSize6040 = 165;
	protected static Integer maxSize110 = 290;
	protected static Integer maxSizeA4 = 540;
	/**
	 * Current drawable width shared by drawCenter, drawRightLine, drawImage, the drawTable
	 * percentage conversion and strOverflowHandle wrapping; it is overwritten by defaultParams,
	 * print(PrintFoodCategory) and labelDrawing, so it reflects whichever of them ran last.
	 */
	static int maxWidth;
	/**
	 * Extra vertical gap that nextLint adds after every text line; each setup method that assigns
	 * it uses 2, and drawImage adds twice this value below an image.
	 */
	static int interval;
	/**
	 * Baseline y of the first drawn line: 12 for 80mm and 76mm paper, 18 for any other width, and
	 * 0 once labelPrint has run.
	 */
	static int startLine;
	/**
	 * Left offset taken from the printer's shift setting; drawing helpers add it to their x so
	 * content moves right by that many units, and the Paper width is maxWidth plus this value so
	 * shifted content still fits.
	 */
	static int startX = 0;
	/**
	 * Selects divider and column widths: 0 for 80mm, 2 for 76mm and 1 for other widths in
	 * defaultParams; it is passed to PrintEscPos and YiLianYunService divider helpers and picks
	 * the column widths in the category summaries.
	 */
	static int dottedLineType = 0;
	/**
	 * Factor for custom "W*H" label sizes in print(PrintService, PrintFoodCategory); for "50*30"
	 * the paper becomes 137 by 82, because 50 × 2.75 = 137.5 and 30 × 2.75 = 82.5 are truncated by
	 * intValue().
	 */
	public static BigDecimal cardinality = BigDecimal.valueOf(2.75);
	/**
	 * basicFont starts as FontConfig.baseFont_10 but print(PrintService, PrintFoodCategory) sets
	 * it to maxFont and labelPrint sets it to basicBoldFont, so the font every raster template
	 * uses for body text depends on which of those paths ran last.
	 */
	static Font basicBoldFont = FontConfig.baseFont_10;
	static Font basicFont = FontConfig.baseFont_10;
	static Font maxFont = FontConfig.baseFont_10;
	/**
	 * Plain fonts in the first configured font family at fixed point sizes; the style argument 0
	 * is Font.PLAIN.
	 */
	static Font max11Font = new Font(FontConfig.FONT_NAMES[0], 0, 11);
	static Font max12Font = new Font(FontConfig.FONT_NAMES[0], 0, 12);
	static Font max13Font = new Font(FontConfig.FONT_NAMES[0], 0, 13);
	static Font max80Food = new Font(FontConfig.FONT_NAMES[0], 0, Printer.max80FoodSize.intValue());
	static Font max76Food = new Font(FontConfig.FONT_NAMES[0], 0, Printer.max76FoodSize.intValue());
	static Font max58Food = new Font(FontConfig.FONT_NAMES[0], 0, Printer.max58FoodSize.intValue());
	/**
	 * Font for the centred title in the print callback and for section headings in the shift
	 * receipts, where it is swapped in before each heading and basicFont is restored afterwards.
	 */
	static Font yaHei11Food = new Font(FontConfig.FONT_NAMES[0], 0, 11);
	/**
	 * Title of the current job; every job method assigns it before any output, the network and USB
	 * paths print it through ipPrintTitle, and the print callback draws it centred only when it is
	 * not empty.
	 */
	static String title;
	static Integer pagerSize;
	static boolean isPrintFirst;
	/**
	 * When true, the print callback and createImage append the footer lines from getLastLine()
	 * below the template output; job methods set it per receipt type, and printPaySummary leaves
	 * whatever value the previous job set.
	 */
	static boolean isPrintLast;
	/**
	 * Body-drawing callback of the current job. It receives the starting y, the Graphics2D and a
	 * Printer, and returns the y below its last line; each raster branch replaces it just before
	 * calling print, so it must not be reassigned between that assignment and the printing call.
	 */
	static PrintContentTemplate contentTemplate;
	/**
	 * Scale factors from label design values to device units: labelDrawing sets px to 3.8 for the
	 * preview image and labelPrint sets it back to pxPrint (2.8); label templates read px when
	 * they run, so whichever path ran last decides their scale.
	 */
	static BigDecimal pxWindow = BigDecimal.valueOf(3.8);
	static BigDecimal pxPrint = BigDecimal.valueOf(2.8);
	static BigDecimal px = Printer.pxPrint;
	/**
	 * Shared instance returned by getPrinter and passed to label templates by labelDrawing and
	 * labelPrint; the static block further down assigns a fresh instance again.
	 */
	private static Printer printer = new Printer();

	/**
	 * 小票头部内容：print_foot 中 "@" 之前的部分，按 "$" 分行
	 */
	protected static String[] getFirstLine() {
		new File("").getAbsolutePath();
		// print_foot holds the header and footer separated by "@", each split into lines by "$".
		// For "Shop A$Tel 1@Thanks$Bye" this method returns ["Shop A", "Tel 1"]. Without "@" both
		// getFirstLine and getLastLine return an empty array.
		String propStr = ConfigProperties.getProperty("print_foot");
		if (Utils.isNotEmpty(propStr) && propStr.indexOf("@") > -1) {
			String firstStr = propStr.split("@")[0];
			if (Utils.isNotEmpty(firstStr)) {
				return firstStr.split("\\u0024");
			}
		}
		// An empty array rather than null, so callers can loop or check length without a null
		// guard; it is also returned when the text before "@" is empty, as in "@Thanks".
		return new String[0];
	}

	/**
	 * 小票尾部内容：print_foot 中 "@" 之后的部分，按 "$" 分行
	 */
	public static String[] getLastLine() {
		String propStr = ConfigProperties.getProperty("print_foot");
		if (Utils.isNotEmpty(propStr) && propStr.indexOf("@") > -1) {
			// The limit -1 keeps trailing empty strings, so a value ending in "@" still yields
			// index 1 (an empty string, which then gives an empty array) instead of an array of
			// length one that would make [1] throw.
			String lastStr = propStr.split("@", -1)[1];
			if (Utils.isNotEmpty(lastStr)) {
				return lastStr.split("\\u0024");
			}
		}
		return new String[0];
	}

	/**
	 * Prints a recharge receipt built from plain rows. Calls without a specific printer are
	 * recorded in the print-job store and first try USB; then the receipt goes to the network
	 * printer, the cloud printer, or the raster job, depending on printType of the chosen
	 * settings.
	 */
	public static void memberCatererRecharge(String userName, String cardNo, String idCard,
			BigDecimal accountBalance, BigDecimal rechargeAmount, BigDecimal giveAmount, BigDecimal totalAmount,
			String nowDate, String paymentName, String remark, PrintFoodCategory specificPrint) {
		// Only calls without a specific printer are recorded, so a call that names a printer does
		// not add another record to the store.
		if (null == specificPrint) {
			JSONObject printContent = new JSONObject();
			printContent.put("userName", userName);
			printContent.put("cardNo", cardNo);
			printContent.put("idCard", idCard);
			printContent.put("accountBalance", accountBalance);
			printContent.put("rechargeAmount", rechargeAmount);
			printContent.put("giveAmount", giveAmount);
			printContent.put("totalAmount", totalAmount);
			printContent.put("nowDate", nowDate);
			printContent.put("paymentName", paymentName);
			printContent.put("remark", remark);
			// 加入到打印队列
			GetSqlite.getPrintService().insertPrintJob(userName, printContent, "默认打印机", Integer.valueOf(4),
					Integer.valueOf(29));
		}
		// title is the shared static field, so it must be set before the USB attempt and before
		// any raster print reads it in the callback.
		title = I18n.t("用户充值");
		List<String> contentRow = new ArrayList<>();
		contentRow.add("时    间：" + nowDate);
		contentRow.add("操 作 员：" + Session.getUserName());
		contentRow.add(I18n.t("用户卡号：") + cardNo);
		// Name and ID card are passed through the desensitize helpers before printing, while the
		// queued JSON above keeps the raw values.
		contentRow.add(I18n.t("用户姓名：") + Utils.desensitizeName(userName));
		contentRow.add("身 份 证：" + Utils.desensitizeIDCard(idCard));
		contentRow.add(I18n.t("充值金额：") + rechargeAmount);
		contentRow.add(I18n.t("赠送金额：") + giveAmount);
		contentRow.add("账单余额：" + totalAmount);
		contentRow.add(I18n.t("支付方式：") + paymentName);
		if (Utils.isNotEmpty(remark)) {
			contentRow.add(I18n.t("备注：") + remark);
		}

		// The USB attempt gets the title as its first line followed by the rows; when
		// tryPrintLines returns true the job ends here, and an exception is only logged so the
		// later branches still run.
		if (null == specificPrint) {
			try {
				List<String> usbLines = new ArrayList<>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				if (UsbPosPrinter.tryPrintLines(specificPrint, usbLines)) {
					return;
				}
			} catch (Exception e) {
				logger.error("USB免驱打印失败", e);
			}
		}
		// defaultParams() runs even when a specific printer is given, because it also sets the
		// shared layout fields (startX, maxWidth, startLine, dottedLineType) that the later
		// branches use.
		PrintFoodCategory printFoodCategory = defaultParams();
		if (null != specificPrint) {
			printFoodCategory = specificPrint;
		}
		// 打印份数
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
		Integer printType = printFoodCategory.getPrintType();
		int tailWalking = printFoodCategory.getTailWalking();
		// The Utils.ONE branch talks to a network printer at the configured IP through
		// PrintEscPos, which keeps the connection opened by getInstance for the following
		// printText and printOver calls.
		if (Utils.ONE.equals(printType)) {
			// 以太网口打印
			String ip = printFoodCategory.getIp();
			int errorTimes = 0;
			try {
				PrintEscPos.getInstance(ip);
				for (int i = 0; i < number; i++) {
					ipPrintTitle(title);
					for (String row : contentRow) {
						PrintEscPos.printText(PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE));
					}
					// printOver is called once per copy, so each copy is finished separately on
					// the network printer.
					PrintEscPos.printOver();
				}
			} catch (IOException e) {
				// After an IOException the connection is reopened with the explicit port, GBK
				// encoding and true flag and one full copy is sent again; an error there is
				// swallowed and the first exception's stack trace is printed.
				try {
					if (++errorTimes < 3) {
						PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
						ipPrintTitle(title);
						for (String row : contentRow) {
							PrintEscPos.printText(PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE));
						}
						PrintEscPos.printOver();
					}
				} catch (IOException e1) {
				}
				e.printStackTrace();
			}
		} else if (Utils.TWO.equals(printType)) {
			try {
				String printerId = printFoodCategory.getPrinterId();
				String machineCode = printFoodCategory.getMachineCode();
				String machineSign = printFoodCategory.getMachineSign();
				if (Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<>();
					// Reset, centre, double size and bold are sent once before the copy loop;
					// inside the loop each title is followed by left alignment, bold off and
					// normal size for the rows.
					cmds.add(tpc.GetReset());
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
					cmds.add(tpc.GetSize(1, 1));
					cmds.add(tpc.GetBold(true));
					for (int i = 0; i < number; i++) {
						cmds.add(tpc.GetString(title));
						cmds.add(tpc.GetCrLf(2));
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
						cmds.add(tpc.GetBold(false));
						cmds.add(tpc.GetSize(0, 0));
						for (String row : contentRow) {
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));
						}
					}
					// One extra feed and one cut follow all copies, so every copy comes out on one
					// strip before the single cut.
					cmds.add(tpc.GetCrLf(1));
					cmds.add(tpc.cutPaper(false));
					// mergeByteArrays joins the command fragments in list order into the single
					// buffer that printData sends.
					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
				} else {
					StringBuilder content = new StringBuilder();
					for (int i = 0; i < number; i++) {
						// In this receipt each row is also wrapped with fontSCenter, unlike the
						// integral and card receipts, which append the rows as they are.
						content.append(YiLianYunService.fontSCenter((title)));
						for (String row : contentRow) {
							content.append(YiLianYunService.fontSCenter(row));
							content.append("\n");
						}
					}
					content.append("\n");
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {// 字符打印机
			isPrintLast = true;
			isPrintFirst = true;
			// The lambda captures contentRow and tailWalking and runs later inside the print
			// callback, with nextLine starting below the title that the callback already drew.
			contentTemplate = (nextLine, g2d, printer) -> {
				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}
				// tailWalking adds that many units on top of nextLine before FPrint.emptyLine,
				// leaving blank paper at the end of the receipt.
				if (tailWalking > 0) {
					nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
				}
				return nextLine;
			};
			// print(specificPrint) sends to the one named printer and sets width and offset from
			// it; print() sends to every configured receipt printer, with layout taken from the
			// earlier defaultParams() call.
			if (null != specificPrint) {
				print(specificPrint);
			} else {
				print();
			}
		}
	}

	public static void memberRecharge(String CardNo, String memberName, BigDecimal balanceAmount,
			BigDecimal rechargeAmount, BigDecimal cashPledge, BigDecimal giveAmount, BigDecimal afterBalanceAmount,
			Date rechargeTime, String paymentName, String remarks) {
		// Convenience overload that passes a null specific printer, so the full method also
		// records the job and tries both USB paths.
		memberRecharge(CardNo, memberName, balanceAmount, rechargeAmount, cashPledge, giveAmount, afterBalanceAmount,
				rechargeTime, paymentName, remarks, null);
	}

	/**
	 * @解释：充值打印
	 */
	public static void memberRecharge(String CardNo, String memberName, BigDecimal balanceAmount,
			BigDecimal rechargeAmount, BigDecimal cashPledge, BigDecimal giveAmount, BigDecimal afterBalanceAmount,
			Date rechargeTime, String paymentName, String remarks, PrintFoodCategory specificPrint) {
		// 构建USB免驱打印数据
		com.nortania.acumen.pojo.FPrintBean usbFPrintBean = new com.nortania.acumen.pojo.FPrintBean();
		// The bean serves both the USB template attempt and, further down, the MiddleBean.test
		// call, so every receipt field is filled before either path runs.
		usbFPrintBean.setOperator(Session.getUserInfo().getCode());
		usbFPrintBean.setDate(DateUtils.dateToDateStr(rechargeTime, "yyyy-MM-dd HH:mm:ss"));
		// The logo line is the first header line from print_foot when one exists, otherwise the
		// shop name from the session.
		if (getFirstLine() != null && getFirstLine().length > 0) {
			usbFPrintBean.setLogoFood(getFirstLine()[0]);
		} else {
			usbFPrintBean.setLogoFood(Session.getShopInfo().getShopName());
		}
		usbFPrintBean.setMemberCarNumber(CardNo);
		usbFPrintBean.setMemberName(memberName);
		usbFPrintBean.setPayType(paymentName);
		usbFPrintBean.setRechargeAmount(Utils.formatMoney(rechargeAmount));
		usbFPrintBean.setCashPledge(Utils.formatMoney(cashPledge));
		usbFPrintBean.setGiveMoney(Utils.formatMoney(giveAmount));
		usbFPrintBean.setBeforeCardBalance(Utils.formatMoney(balanceAmount));
		usbFPrintBean.setStorageCardBalance(Utils.formatMoney(afterBalanceAmount));
		usbFPrintBean.setRemark(remarks);

		boolean usbPrinted = false;
		try {
			// Style "print8" is loaded and the payment-method label is appended to its centres
			// list when missing, so the template print includes that field; the list object
			// returned by getPrintStype is changed in place.
			StyleBean usbStyleBean = ConfigProperties.getPrintStype("print8");
			java.util.List<String> usbCentres = usbStyleBean.getCentres();
			String usbPayType = I18n.t("支付方式");
			if (usbCentres != null && !usbCentres.contains(usbPayType)) {
				usbCentres.add(usbPayType);
			}
			usbPrinted = UsbPosPrinter.tryPrintTemplate(usbStyleBean, usbFPrintBean, specificPrint);
		} catch (Exception e) {
			logger.error("会员充值USB免驱打印失败", e);
		}

		// Without a specific printer a plain-line USB print is tried when the template attempt
		// failed, the job is always recorded, and the method ends once either USB attempt has
		// printed.
		if (null == specificPrint) {
			if (!usbPrinted) {
				try {
					List<String> usbLines = new ArrayList<>();
					usbLines.add(I18n.t("会员充值"));
					usbLines.add(I18n.t("卡号：") + CardNo);
					usbLines.add(I18n.t("姓名：") + memberName);
					usbLines.add(I18n.t("支付方式：") + paymentName);
					usbLines.add(I18n.t("原卡余额：") + Utils.formatMoney(balanceAmount));
					usbLines.add(I18n.t("充值金额：") + Utils.formatMoney(rechargeAmount));
					usbLines.add(I18n.t("充值押金：") + Utils.formatMoney(cashPledge));
					usbLines.add(I18n.t("赠送金额：") + Utils.formatMoney(giveAmount));
					usbLines.add(I18n.t("充后余额：") + Utils.formatMoney(afterBalanceAmount));
					usbLines.add(I18n.t("时间：") + DateUtils.dateToDateTimeStr(rechargeTime));
					if (Utils.isNotEmpty(remarks)) {
						usbLines.add(I18n.t("备注：") + remarks);
					}
					usbPrinted = UsbPosPrinter.tryPrintLines(specificPrint, usbLines);
				} catch (Exception e) {
					logger.error("会员充值USB免驱打印失败", e);
				}
			}
			// 将充值信息保存到本地构建打印单据
			JSONObject printContent = new JSONObject();
			printContent.put("CardNo", CardNo);
			printContent.put("memberName", memberName);
			printContent.put("paymentName", paymentName);
			printContent.put("balanceAmount", balanceAmount);
			printContent.put("rechargeAmount", rechargeAmount);
			printContent.put("cashPledge", cashPledge);
			printContent.put("giveAmount", giveAmount);
			printContent.put("afterBalanceAmount", afterBalanceAmount);
			printContent.put("rechargeTime", rechargeTime);
			printContent.put("remarks", remarks);
			// 加入到打印队列
			GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", Integer.valueOf(4),
					Integer.valueOf(9));
			// USB免驱已打印则结束
			if (usbPrinted) {
				return;
			}
		} else {
			// With a specific printer the job is not recorded, and a successful template USB print
			// is enough to end here.
			if (usbPrinted) {
				return;
			}
		}

		// 获取电脑默认的打印机
		PrintService PS = PrintServiceLookup.lookupDefaultPrintService();
		List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();
		PrintFoodCategory defaultprint = new PrintFoodCategory();
		// When no printers are configured nothing more is printed after the USB attempts.
		if (Utils.isNotEmpty(parseArray)) {
			Boolean isFind = false;
			// The first configured entry with labelortext 2 wins immediately through break.
			for (PrintFoodCategory printFoodCategory : parseArray) {
				int labelortext = printFoodCategory.getLabelortext();
				/* 找到指定类型打印机，直接跳出 */
				if (labelortext == 2) {
					defaultprint = printFoodCategory;
					isFind = true;
					break;
				}
			}
			/* 如果找不到指定分类打印机，取默认打印机 */
			if (!isFind && PS != null) {
				// 是否有指定的打印机
				for (PrintFoodCategory printFoodCategory : parseArray) {
					String pName = PS.getName();// 打印机名称
					if (pName.equals(printFoodCategory.getPrintname())) {
						defaultprint = printFoodCategory;// 获取默认打印机
					}
				}
			}
			// 打印内容
			FPrintBean fPrintBean = usbFPrintBean;

			// 获取当前系统中打印机
			PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();

			defaultprint.getPrintType();
			PrintService printService = null;
			// 打印样式
			StyleBean styleBean = ConfigProperties.getPrintStype("print8");
			java.util.List<String> centres = styleBean.getCentres();
			String payType = I18n.t("支付方式");
			if (!centres.contains(payType)) {
				centres.add(payType);
			}
			// The specific printer's name is matched against installed services; if none matches,
			// printService stays null and is still passed to MiddleBean.test together with the
			// settings.
			if (null != specificPrint) {
				for (PrintService ps : lookupPrintServices) {
					if (specificPrint.getPrintname().equals(ps.getName())) {
						printService = ps;
						break;
					}
				}
				MiddleBean.test(styleBean, fPrintBean, printService, specificPrint);
			} else {
				// Without a specific printer the service whose name equals the chosen defaultprint
				// entry is used; defaultprint may be the empty new PrintFoodCategory when nothing
				// matched.
				for (PrintService ps : lookupPrintServices) {
					if (ps.getName().equals(defaultprint.getPrintname())) {
						printService = ps;
						break;
					}
				}
				MiddleBean.test(styleBean, fPrintBean, printService, defaultprint);
			}
		}
	}

	/**
	 * 会员消费
	 */
	public static void memberConsume(String CardNo, String memberName, BigDecimal balanceAmount,
			BigDecimal consumeAmount, Integer theIntegral, Date rechargeTime, String remarks, String payType) {
		// Convenience overload that passes a null specific printer, so the full method records the
		// job and tries both USB paths.
		memberConsume(CardNo, memberName, balanceAmount, consumeAmount, theIntegral, rechargeTime, remarks, payType,
				null);
	}
	
	/**
	* @Description: 会员消费
	*/
	public static void memberConsume(String CardNo,String memberName,BigDecimal balanceAmount,
			BigDecimal consumeAmount1,Integer theIntegral,Date rechargeTime,
			String remarks,String payType,PrintFoodCategory specificPrint) {
		// Builds the bean for the "print9" style; unlike memberRecharge no extra centre label is
		// added, so the template decides which fields are shown.
		FPrintBean usbFPrintBean=new FPrintBean();
		usbFPrintBean.setOperator(Session.getUserInfo().getCode());
		usbFPrintBean.setDate(DateUtils.dateToDateStr(rechargeTime, "yyyy-MM-dd HH:mm:ss"));
		if(getFirstLine()!=null&&getFirstLine().length>0) {
			usbFPrintBean.setLogoFood(getFirstLine()[0]);
		}else {
			usbFPrintBean.setLogoFood(Session.getShopInfo().getShopName());
		}
		usbFPrintBean.setMemberCarNumber(CardNo);
		usbFPrintBean.setMemberName(memberName);
		usbFPrintBean.setConsumeAmount(Utils.formatMoney(consumeAmount1));
		// Utils.toString is used for the integral, while the fallback lines below print an empty
		// string when theIntegral is null.
		usbFPrintBean.setTheIntegral(Utils.toString(theIntegral));
		usbFPrintBean.setStorageCardBalance(Utils.formatMoney(balanceAmount));
		usbFPrintBean.setPayType(payType);
		usbFPrintBean.setRemark(remarks);
		boolean usbPrinted=false;
		try {
			StyleBean usbStyleBean = ConfigProperties.getPrintStype("print9");
			usbPrinted=UsbPosPrinter.tryPrintTemplate(usbStyleBean, usbFPrintBean, specificPrint);
		} catch (Exception e) {
			logger.error("会员消费USB免驱打印失败",e);
		}
		// Without a specific printer the plain-line USB print is tried when the template attempt
		// failed; the job is recorded under the card number either way and the method ends if USB
		// printed.
		if(specificPrint==null) {
			if(!usbPrinted) {
				try {
					List<String> usbLines=new ArrayList<String>();
					usbLines.add(I18n.t("会员消费"));
					usbLines.add(I18n.t("卡号：")+CardNo);
					usbLines.add(I18n.t("姓名：")+memberName);
					usbLines.add(I18n.t("消费金额：")+Utils.formatMoney(consumeAmount1));
					usbLines.add(I18n.t("会员余额：")+Utils.formatMoney(balanceAmount));
					usbLines.add(I18n.t("本次积分：")+(theIntegral==null?"":String.valueOf(theIntegral)));
					usbLines.add(I18n.t("支付方式：")+payType);
					usbLines.add(I18n.t("时间：")+DateUtils.dateToDateTimeStr(rechargeTime));
					if(Utils.isNotEmpty(remarks)) {
						usbLines.add(I18n.t("备注：")+remarks);
					}
					usbPrinted=UsbPosPrinter.tryPrintLines(specificPrint, usbLines);
				} catch (Exception e) {
					logger.error("会员消费USB免驱打印失败",e);
				}
			}
			JSONObject printContent=new JSONObject();
			printContent.put("CardNo", CardNo);
			printContent.put("memberName", memberName);
			printContent.put("balanceAmount", balanceAmount);
			printContent.put("consumeAmount", consumeAmount1);
			printContent.put("theIntegral", theIntegral);
			printContent.put("rechargeTime", rechargeTime);
			printContent.put("remarks", remarks);
			printContent.put("payType", payType);
			GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(10));
			if(usbPrinted) {
				return;
			}
		}else if(usbPrinted) {
			return;
		}
		// Same selection order as memberRecharge: the first labelortext 2 entry, else the entry
		// named like the system default printer, with PS checked for null inside the loop.
		PrintService PS = PrintServiceLookup.lookupDefaultPrintService();
 		List<PrintFoodCategory> parseArray =  ConfigProperties.getPrinterList();
 		PrintFoodCategory defaultprint = new PrintFoodCategory();//声明一个打印机类，防止报空
 		if (Utils.isNotEmpty(parseArray)) {
 			Boolean isFind=false;
 			for (PrintFoodCategory printFoodCategory : parseArray) {
 				int labelortext = printFoodCategory.getLabelortext();
 				if (labelortext == 2) {//找到默认打印机 
 					defaultprint = printFoodCategory;
 					isFind=true;
 					break;
 				}
			}
  			if(!isFind) {
  				for (PrintFoodCategory printFoodCategory : parseArray) {
  					if(PS!=null&&PS.getName().equals(printFoodCategory.getPrintname())) {
  						defaultprint= printFoodCategory;
  					}
  				} 				
  			}
			FPrintBean fPrintBean=usbFPrintBean;
			StyleBean styleBean=ConfigProperties.getPrintStype("print9");
			//获取全部打印机
			PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
			// A specific printer ends the method after its own MiddleBean.test call, so the
			// default-printer lookup below is skipped.
			if(specificPrint!=null) {
				PrintService printService=null;
				for (PrintService printService2 : lookupPrintServices) {
					if (specificPrint.getPrintname().equals(printService2.getName())) {//打印机对应除
						printService = printService2;
						break;
					}
				}
				MiddleBean.test(styleBean, fPrintBean,printService,specificPrint);
				return;
			}
			//查找默认打印机对应的打印服务
			PrintService printService=null;
			// printService stays null when no installed service has the default entry's name;
			// MiddleBean.test receives that null together with the settings.
			for (PrintService printService2: lookupPrintServices) {
				if (printService2.getName().equals(defaultprint.getPrintname())) {//打印机对应除
					printService=printService2;
					break;
				}
			} 		
			MiddleBean.test(styleBean, fPrintBean,printService,defaultprint);
		}
	}
	
	/**
	* @Description: 网络打印机标题
	* @param title
	* @throws IOException
	*/
	private static void ipPrintTitle(String title) throws IOException {
		// Builds the title through PrintEscPos.getTitleText with the fixed argument 2 and sends it
		// on the connection opened earlier by getInstance, so getInstance must be called first.
		PrintText titleText = PrintEscPos.getTitleText(title, 2);
		PrintEscPos.printText(titleText);
	}
	
	/**
	* @Description: 会员积分调整
	*/
	public static void memberIntegral(JSONObject jsonObject,PrintFoodCategory specificPrint) {
		// Expects jsonObject to carry cardNo, theIntegral, dateTime, memberName, balanceAmount,
		// typeName, balanceIntegral and optionally remarks; missing keys print as "null" through
		// string concatenation. Only calls without a specific printer record the job, keyed by the
		// card number.
		if(specificPrint==null) {
			JSONObject printContent=new JSONObject();
			printContent.put("jsonObject", jsonObject);
			GetSqlite.getPrintService().insertPrintJob(jsonObject.getString("cardNo"), printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(11));
		}
		title = I18n.t("积分调整");
		List<String> contentRow=new ArrayList<String>();
		String theIntegral = jsonObject.getString("theIntegral");
		contentRow.add("时    间："+jsonObject.getString("dateTime"));
		contentRow.add("操 作 员："+Session.getUserName());
		contentRow.add(I18n.t("会员卡号：")+jsonObject.getString("cardNo"));
		contentRow.add(I18n.t("会员姓名：")+jsonObject.getString("memberName"));
		contentRow.add(I18n.t("会员余额：")+jsonObject.getString("balanceAmount"));
		contentRow.add("积分调整："+jsonObject.getString("typeName"));
		contentRow.add("本次积分："+theIntegral);
		contentRow.add(I18n.t("剩余积分：")+jsonObject.getString("balanceIntegral"));
		if (Utils.isNotEmpty(jsonObject.getString("remarks"))) {
			contentRow.add(I18n.t("备注：")+ jsonObject.getString("remarks"));
		}
		// A successful plain-line USB print ends the job; a thrown exception is only logged so the
		// printer branches still run.
		if(specificPrint==null) {
			try {
				List<String> usbLines=new ArrayList<String>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				if(UsbPosPrinter.tryPrintLines(specificPrint, usbLines)) {
					return;
				}
			} catch (Exception e) {
				logger.error("USB免驱打印失败",e);
			}
		}
		// defaultParams() always runs first to set the shared layout fields, then a specific
		// printer replaces the returned settings.
		PrintFoodCategory printFoodCategory = defaultParams();// 获取打印机参数
		if(specificPrint!=null) {
			printFoodCategory=specificPrint;
		}
		Integer printType = printFoodCategory.getPrintType();
		int tailWalking = printFoodCategory.getTailWalking();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			int errorTimes=0;
			try {
				PrintEscPos.getInstance(ip);
				for (int i = 0; i < number; i++) {
					ipPrintTitle(title);
					for (String row : contentRow) {
						PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(timeText);
					}
					PrintEscPos.printOver();
				}
			} catch (IOException e) {
				try {
					if(++errorTimes<3) {
						PrintEscPos.getInstance(ip,App.Constant.PRINT_PORT,"GBK",true);
						ipPrintTitle(title);
						for (String row : contentRow) {
							PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
							PrintEscPos.printText(timeText);
						}
						PrintEscPos.printOver();
					}
				} catch (IOException e1) {}
				e.printStackTrace();
			}
		}else if(Utils.TWO.equals(printType)){
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();//机器码
				String machineSign = printFoodCategory.getMachineSign();//标签名称
				if(Utils.isNotEmpty(printerId)) {
					// Command order: reset and title styling once, then per copy the title, two
					// line feeds, left alignment, normal weight and size, and one line per row.
					TPosCmd tpc = new TPosCmd();//生成指令的对象  云小票对象
					List<byte[]> cmds = new ArrayList<byte[]>();//定义ArrayList  每个元素都是一个指令
					cmds.add(tpc.GetReset());//清除标签
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));//居中
					cmds.add(tpc.GetSize(1, 1));//文字放大
					cmds.add(tpc.GetBold(true));//加粗
					for (int i = 0; i < number; i++) {
						cmds.add(tpc.GetString(title));//标题
						cmds.add(tpc.GetCrLf(2));//换行
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));//居左
						cmds.add(tpc.GetBold(false));//取消加粗
						cmds.add(tpc.GetSize(0, 0));//恢复正常字号
						for (String row : contentRow) {
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));//换行							
						}
					}
					// The trailing feed and cut come after all copies, giving one cut for the
					// whole batch.
					cmds.add(tpc.GetCrLf(1));//换行
					cmds.add(tpc.cutPaper(false));//切纸
					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
				}else {
					// For YiLianYunService only the title is centred; rows are appended as they
					// are, each followed by a newline.
					StringBuilder content=new StringBuilder();
					for (int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));
						for (String row : contentRow) {
							content.append(row);
							content.append("\n");
						}
					}
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			isPrintFirst = true;
			isPrintLast = true;
			// Raster template: rows are wrapped to maxWidth by drawChangeLine and tail paper is
			// added when configured; isPrintLast true appends the footer after this.
			contentTemplate = (nextLine,g2d,printer)->{
					for (String row : contentRow) {
						nextLine = printer.drawChangeLine(row, nextLine, g2d);
					}
					if (tailWalking > 0) {
						nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
					}
				return nextLine;
			};
			if(specificPrint!=null) {
				print(specificPrint);
			}else {
				print();
			}
		}
	}
	
	/**
	* @throws IOException
	 * @Description: 会员次卡销售
	*/
	public static void ipMemberOnceCardSell(List<String> contentRow, JSONArray projectContent) throws IOException {
		// Sends the rows and then one line per project as "  name：times次" on the current
		// PrintEscPos connection and ends with printOver, so each call completes one copy. The
		// "项目内容：" heading is printed before the first project only, so an empty array prints no
		// heading. Each element needs projectName and projectTimes.
		for (String row : contentRow) {
			PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(timeText);
		}
		for (int j = 0; j < projectContent.size(); j++) {
			
			JSONObject jsonObject = projectContent.getJSONObject(j);
			// projectName is trimmed before concatenation, so stray spaces from the stored name do
			// not shift the indented line.
			String projectName = jsonObject.getString("projectName").trim();
			String projectTimes = jsonObject.getString("projectTimes");
			if(j==0) {
				PrintText timeText = PrintEscPos.getFormalText(I18n.t("项目内容："), 1, Utils.ZERO, Utils.ONE);
				PrintEscPos.printText(timeText);
			}
			PrintText timeText = PrintEscPos.getFormalText("  "+projectName.concat("：").concat(projectTimes).concat(I18n.t("次")), 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(timeText);
		}
		PrintEscPos.printOver();
	}
	
	/**
	 * @Description: 会员次卡销售
	 */
	public static void memberOnceCardSell(String CardNo, String memberName,String onceCardName,BigDecimal onceCardAmount,String payType,JSONArray projectContent,
			Date payTime,PrintFoodCategory specificPrint) {
		// Records the sale without a specific printer, then prints the card sale with its project
		// list on USB, network, cloud or raster, in the same order as the other member receipts.
		// The time is printed as "MM-dd HH:mm:ss".
		if(specificPrint==null) {
			JSONObject printContent=new JSONObject();
			printContent.put("CardNo", CardNo);
			printContent.put("memberName", memberName);
			printContent.put("onceCardName", onceCardName);
			printContent.put("onceCardAmount", onceCardAmount);
			printContent.put("projectContent", projectContent);
			printContent.put("payTime", payTime);
			printContent.put("payType", payType);
			GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(11));
		}
		title = PrintI18n.t("次卡销售单");
		List<String> contentRow=new ArrayList<String>();
		contentRow.add("时    间："+ DateUtils.dateToDateStr(payTime,"MM-dd HH:mm:ss"));
		contentRow.add("操 作 员："+Session.getUserName());
		contentRow.add(I18n.t("会员卡号：")+CardNo);
		contentRow.add(I18n.t("会员姓名：")+memberName);
		contentRow.add(I18n.t("次卡名称：")+onceCardName);
		contentRow.add("购卡金额："+onceCardAmount);
		contentRow.add(I18n.t("支付方式：")+payType);
		// The USB plain-line print gets only the title and rows; the project list is not part of
		// that attempt.
		if(specificPrint==null) {
			try {
				List<String> usbLines=new ArrayList<String>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				if(UsbPosPrinter.tryPrintLines(specificPrint, usbLines)) {
					return;
				}
			} catch (Exception e) {
				logger.error("USB免驱打印失败",e);
			}
		}
		PrintFoodCategory printFoodCategory = defaultParams();// 获取打印机参数
		if(specificPrint!=null) {
			printFoodCategory=specificPrint;
		}
		Integer printType = printFoodCategory.getPrintType();
		int tailWalking = printFoodCategory.getTailWalking();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			int errorTimes=0;
			try {
				PrintEscPos.getInstance(ip);
				for (int i = 0; i < number; i++) {
					ipPrintTitle(title);
					// ipMemberOnceCardSell ends each copy with printOver, so the loop here prints
					// the title and one full body per copy.
					ipMemberOnceCardSell(contentRow, projectContent);
				}
			} catch (IOException e) {
				try {
					if(++errorTimes<3) {
						PrintEscPos.getInstance(ip,App.Constant.PRINT_PORT,"GBK",true);
						ipPrintTitle(title);
						ipMemberOnceCardSell(contentRow, projectContent);
					}
				} catch (IOException e1) {}
				e.printStackTrace();
			}
		}else if(Utils.TWO.equals(printType)){
			try {
				String printerId = printFoodCategory.getPrinterId();
				String machineCode = printFoodCategory.getMachineCode();//机器码
				String machineSign = printFoodCategory.getMachineSign();//标签名称
				if(Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();//生成指令的对象  云小票对象
					List<byte[]> cmds = new ArrayList<byte[]>();//定义ArrayList  每个元素都是一个指令
					cmds.add(tpc.GetReset());//清除标签
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));//居中
					cmds.add(tpc.GetSize(1, 1));//文字放大
					cmds.add(tpc.GetBold(true));//加粗
					for (int i = 0; i < number; i++) {
						cmds.add(tpc.GetString(title));//标题
						cmds.add(tpc.GetCrLf(2));//换行
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));//居左
						cmds.add(tpc.GetBold(false));//取消加粗
						cmds.add(tpc.GetSize(0, 0));//恢复正常字号
						for (String row : contentRow) {
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));//换行							
						}
						// The project list is emitted inside each copy, with the same
						// heading-before-first-item rule as ipMemberOnceCardSell.
						for (int j = 0; j < projectContent.size(); j++) {
							JSONObject jsonObject = projectContent.getJSONObject(j);
							String projectName = jsonObject.getString("projectName").trim();
							String projectTimes = jsonObject.getString("projectTimes");
							if(j==0) {
								cmds.add(tpc.GetString(I18n.t("项目内容：")));
								cmds.add(tpc.GetCrLf(1));
							}
							cmds.add(tpc.GetString("  "+projectName.concat("：").concat(projectTimes).concat(I18n.t("次"))));
							cmds.add(tpc.GetCrLf(1));//换行
						}
					}
					cmds.add(tpc.GetCrLf(1));//换行
					cmds.add(tpc.cutPaper(false));//切纸
					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
				}else {
					StringBuilder content=new StringBuilder();
					for (int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));
						for (String row : contentRow) {
							content.append(row);
							content.append("\n");
						}
						for (int j = 0; j < projectContent.size(); j++) {
							JSONObject jsonObject = projectContent.getJSONObject(j);
							String projectName = jsonObject.getString("projectName").trim();
							String projectTimes = jsonObject.getString("projectTimes");
							if(j==0) {
								content.append(I18n.t("项目内容："));
								content.append("\n");
							}
							content.append("  "+projectName.concat("：").concat(projectTimes).concat(I18n.t("次")));
							content.append("\n");
						}
					}
					// The cut marker from cutState("2") is appended once after all copies.
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			isPrintFirst = true;
			isPrintLast = true;
			// Raster template: rows wrap through drawChangeLine, the heading precedes the first
			// project, and each project line starts at x = 11 + startX through drawColumnLine to
			// indent it.
			contentTemplate = (nextLine,g2d,printer)->{
					for (String row : contentRow) {
						nextLine = printer.drawChangeLine(row, nextLine, g2d);
					}
					for (int i = 0; i < projectContent.size(); i++) {
						JSONObject jsonObject = projectContent.getJSONObject(i);
						String projectName = jsonObject.getString("projectName");
						String projectTimes = jsonObject.getString("projectTimes");
						if(i==0) {
							nextLine = printer.drawChangeLine(I18n.t("项目内容："), nextLine, g2d);
						}
						nextLine = printer.drawColumnLine(projectName.concat("：").concat(projectTimes).concat(I18n.t("次")), nextLine, 11, g2d);
					}
					if (tailWalking > 0) {
						nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
					}
				return nextLine;
			};
			if(specificPrint!=null) {
				print(specificPrint);
			}else {
				print();
			}
		}
	}
	/**
	 * Prints one project-usage receipt with the remaining and used counts. Only calls without a
	 * specific printer record the job, then USB, network, cloud or raster output follows the
	 * shared printType rules.
	 */
	public static void memberOnceCardProjectConsume(
			String CardNo, 
			String memberName,
			String projectName,
			Integer balanceNumber,
			Integer useNumber,
			Date useTime,
			PrintFoodCategory specificPrint
			) {
		
		//存储任务类型
		if (specificPrint == null) {
			JSONObject printContent = new JSONObject();
			printContent.put("CardNo", CardNo);
			printContent.put("memberName", memberName);
			printContent.put("projectName", projectName);
			printContent.put("balanceNumber", balanceNumber);
			printContent.put("useNumber", useNumber);
			printContent.put("useTime", useTime);
			// The plain ints 4 and 11 are boxed automatically for insertPrintJob, matching the
			// Integer.valueOf calls used elsewhere.
			GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", 4, 11);
		}
		
		title = PrintI18n.t("项目消费单");
		List<String> contentRow = new ArrayList<String>();
		contentRow.add("时    间："+DateUtils.dateToDateStr(useTime,"MM-dd HH:mm:ss"));
		contentRow.add("操 作 员："+Session.getUserName());
		contentRow.add(I18n.t("会员卡号：")+CardNo);
		contentRow.add(I18n.t("会员姓名：")+memberName);
		contentRow.add(I18n.t("项目名称：")+projectName);
		contentRow.add("剩余次数："+balanceNumber);
		contentRow.add("当前次数："+useNumber);

		if (specificPrint == null) {
			try {
				java.util.List<String> usbLines = new java.util.ArrayList<>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				if (UsbPosPrinter.tryPrintLines(specificPrint, usbLines)) {
					return;
				}
			} catch (Exception e) {
				logger.error("USB免驱打印失败", e);
			}
		}

		PrintFoodCategory printFoodCategory = defaultParams();
		if (specificPrint != null) {
			printFoodCategory = specificPrint;
		}

		Integer printType = printFoodCategory.getPrintType();
		int tailWalking = printFoodCategory.getTailWalking();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			// Unlike the other member receipts there is no retry counter here: any IOException
			// leads to exactly one reconnect and one more copy.
			try {
				PrintEscPos.getInstance(ip);

				for (int i = 0; i < number; i++) {

					ipPrintTitle(title);

					for (String row : contentRow) {
						PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(timeText);
					}
					PrintEscPos.printOver();
				}

			} catch (IOException e) {
				try {
					PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);

					ipPrintTitle(title);

					for (String row : contentRow) {
						PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(timeText);
					}
					PrintEscPos.printOver();
				} catch (IOException e1) {}
				e.printStackTrace();
			}
		} else if (Utils.TWO.equals(printType)) {
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();
				String machineSign = printFoodCategory.getMachineSign();

				if (Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();
					cmds.add(tpc.GetReset());
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
					cmds.add(tpc.GetSize(1, 1));
					cmds.add(tpc.GetBold(true));

					for (int i = 0; i < number; i++) {

						cmds.add(tpc.GetString(title));
						cmds.add(tpc.GetCrLf(2));

						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
						cmds.add(tpc.GetBold(false));
						cmds.add(tpc.GetSize(0, 0));

						for (String row : contentRow) {
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));
						}
					}

					cmds.add(tpc.GetCrLf(1));
					cmds.add(tpc.cutPaper(false));

					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
				} else {
					StringBuilder content = new StringBuilder();
					for (int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));

						for (String row : contentRow) {
							content.append(row);
							content.append("\n");
						}
					}
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			isPrintLast = true;
			isPrintFirst = true;

			contentTemplate = (nextLine, g2d, printer) -> {

				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}

				if (tailWalking > 0) {
					nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
				}
				return nextLine;
			};
			if (specificPrint != null) {
				print(specificPrint);
			} else {
				print();
			}
			
		}
	
	}

	/**
	 * Prints a deposit or pickup receipt depending on type: Utils.ZERO selects the deposit title
	 * and quantity label, any other value the pickup ones. The same rows feed every output path.
	 */
	public static void memberDepositReceipt(
			String cardNo,
			String memberName,
			BigDecimal balanceAmount,
			String depositTime,
			String remarks,
			Integer type,
			String depositNumber,
			String balanceNumber,
			String depositName,
			String effectiveDate,
			PrintFoodCategory specificPrint
			) {
		
		//存储任务类型
		if (specificPrint == null) {
			JSONObject printContent = new JSONObject();
			printContent.put("cardNo", cardNo);
			printContent.put("memberName", memberName);
			printContent.put("balanceAmount", balanceAmount);
			printContent.put("depositTime", depositTime);
			printContent.put("remarks", remarks);
			printContent.put("type", type);
			printContent.put("depositNumber", depositNumber);
			printContent.put("balanceNumber", balanceNumber);
			printContent.put("depositName", depositName);
			printContent.put("effectiveDate", effectiveDate);
			GetSqlite.getPrintService().insertPrintJob(cardNo, printContent, "默认打印机", 4, 22);
		}
			
		// The ternary picks between the two title strings, so a null type falls to the pickup
		// title because equals returns false.
		title = Utils.ZERO.equals(type) ? "寄存单" : "领取单";
		List<String> contentRow = new ArrayList<String>();
		contentRow.add("时    间："+depositTime);
		// The operator row uses the user's code from the session rather than the user name used on
		// other receipts.
		contentRow.add("操 作 员："+Session.getUserInfo().getCode());
		contentRow.add(I18n.t("会员卡号：")+cardNo);
		contentRow.add(I18n.t("会员姓名：")+memberName);
		contentRow.add("储值余额："+balanceAmount);
		// "change" is a sentinel row: every output path below replaces it with its own divider
		// (printDottedLine, a dash string, splitLine or drawDottedLine) instead of printing the
		// word.
		contentRow.add("change");
		contentRow.add("商品名称："+depositName);
		contentRow.add((Utils.ZERO.equals(type) ? I18n.t("寄存数量：") : I18n.t("领取数量："))+depositNumber);
		contentRow.add(I18n.t("剩余数量：")+balanceNumber);
		contentRow.add("到期时间："+effectiveDate);
		if (Utils.isNotEmpty(remarks)) contentRow.add(I18n.t("备注：")+remarks);

		// The USB plain-line attempt receives the sentinel row unchanged together with the others.
		if (specificPrint == null) {
			try {
				java.util.List<String> usbLines = new java.util.ArrayList<>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				if (UsbPosPrinter.tryPrintLines(specificPrint, usbLines)) {
					return;
				}
			} catch (Exception e) {
				logger.error("USB免驱打印失败", e);
			}
		}

		PrintFoodCategory printFoodCategory = defaultParams();
		if (specificPrint != null) {
			printFoodCategory = specificPrint;
		}

		Integer printType = printFoodCategory.getPrintType();
		int tailWalking = printFoodCategory.getTailWalking();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			try {
				PrintEscPos.getInstance(ip);

				for (int i = 0; i < number; i++) {

					ipPrintTitle(title);

					for (String row : contentRow) {
						// On the network printer the sentinel becomes a dotted line in the style
						// chosen by dottedLineType.
						if ("change".equals(row)) {
							PrintEscPos.printDottedLine(dottedLineType);
							continue;
						}
						PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(timeText);
					}
					PrintEscPos.printOver();
				}

			} catch (IOException e) {
				try {
					PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);

					ipPrintTitle(title);

					for (String row : contentRow) {
						if ("change".equals(row)) {
							PrintEscPos.printDottedLine(dottedLineType);
							continue;
						}
						PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(timeText);
					}
					PrintEscPos.printOver();
				} catch (IOException e1) {}
				e.printStackTrace();
			}
		} else if (Utils.TWO.equals(printType)) {
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();
				String machineSign = printFoodCategory.getMachineSign();

				if (Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();
					cmds.add(tpc.GetReset());
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
					cmds.add(tpc.GetSize(1, 1));
					cmds.add(tpc.GetBold(true));

					for (int i = 0; i < number; i++) {

						cmds.add(tpc.GetString(title));
						cmds.add(tpc.GetCrLf(2));

						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
						cmds.add(tpc.GetBold(false));
						cmds.add(tpc.GetSize(0, 0));

						for (String row : contentRow) {
							// The cloud TPosCmd path uses a fixed 32-dash string followed by one
							// line feed for the sentinel.
							if ("change".equals(row)) {
								byte[] splitLine = tpc.GetString("--------------------------------");
								cmds.add(splitLine);
								cmds.add(tpc.GetCrLf(1));
								continue;
							}
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));
						}
					}

					cmds.add(tpc.GetCrLf(1));
					cmds.add(tpc.cutPaper(false));

					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
				} else {
					StringBuilder content = new StringBuilder();
					for (int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));

						for (String row : contentRow) {
							if ("change".equals(row)) {
								content.append(YiLianYunService.splitLine(dottedLineType));
								continue;
							}
							content.append(row);
							content.append("\n");
						}
					}
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			isPrintLast = true;
			isPrintFirst = true;

			contentTemplate = (nextLine, g2d, printer) -> {

				for (String row : contentRow) {
					// In the raster template drawDottedLine both draws the divider and returns the
					// advanced y, so the next row starts below it.
					if ("change".equals(row)) {
						nextLine = drawDottedLine(nextLine, g2d);
						continue;
					}
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}

				if (tailWalking > 0) {
					nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
				}
				return nextLine;
			};
			if (specificPrint != null) {
				print(specificPrint);
			} else {
				print();
			}
			
		}
	
	}
	
	/**
	 * 制作打印图片
	 * @param type
	 * @param width
	 * @param height
	 * @param styleBean
	 * @param fPrintBean
	 */
	public static void createImage(String type, int width, int height, StyleBean styleBean, FPrintBean fPrintBean) {
		// MiddleBean.getList is called with the style and bean before the size check, so it runs
		// even when no image is produced; a width or height of zero or less ends the method after
		// that call.
		MiddleBean.getList(styleBean, fPrintBean);
		if (width <= 0 || height <= 0) return; // 不在生成图片
		
		// An RGB image is cleared to white and drawn in black with antialiasing, the same way
		// labelDrawing prepares its preview image.
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		
		g2d.setBackground(Color.white);
		g2d.clearRect(0, 0, width, height);
		g2d.setPaint(Color.BLACK);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Printer instance = new Printer();
		// Unlike the print callback, no title is drawn: the template starts at startLine with
		// basicFont, and a fresh Printer instance is passed to it.
		int nextLine = startLine;
		g2d.setFont(basicFont);
		nextLine = contentTemplate.printContent(nextLine, g2d, instance);
		if (isPrintLast) {
			String lastLine[] = getLastLine();
			for (String lastStr: lastLine) {
				// Footer lines are drawn centred with two extra units between them, matching the
				// spacing the print callback uses.
				nextLine = drawCenter(lastStr, nextLine, g2d) + 2;
			}
		}
		
		
		g2d.dispose();
		// writeImage starts with times 0, allowing one retry.
		writeImage(bufferedImage, type, width, height, Utils.ZERO);
	}
	
	/**
	 * 	生成图片
	 * 	
	 * @param bufferedImage
	 * @param type
	 * @param width
	 * @param height
	 * @param times
	 */
	private static void writeImage(BufferedImage bufferedImage, String type, int width, int height, int times) {
		// At most two attempts are made: the first failure raises times to 1 and recurses, and a
		// second failure raises it to 2, so the recursive call fails the check and returns without
		// writing.
		if (times < 2) {
			// The file name is built from type plus a fixed suffix, so each type overwrites its
			// own single image under print_image.
			String pathName = Config.absolutePath + "/print_image/" + type + "80_画板 1.png";
			try {
				BufferedImage read = ImageIO.read(new File(pathName));
				// When ImageIO.read returns null, MiddleBean.createPrintImage is called for the
				// path before the write.
				if (read == null) {
					MiddleBean.createPrintImage(pathName, width, height);
				}
				ImageIO.write(bufferedImage, "png", new File(pathName));
				
			} catch (IOException e) {
				e.printStackTrace();
				times += 1;
				// On an IOException MiddleBean.createPrintImage is called before retrying, then
				// the same image is written again.
				MiddleBean.createPrintImage(pathName, width, height);
				writeImage(bufferedImage, type, width, height, times);
			}
		}
	}

	/**
	 * Appends the shift body for a YiLianYunService text receipt; the caller has already appended
	 * the title and header rows. Each section appears only when its total is above zero, and
	 * contentRow is cleared here and refilled with the signature lines, so callers pass a copy.
	 */
	public static void yiChangeShift(StringBuilder content, ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, List<String> contentRow) throws IOException {
		content.append(YiLianYunService.splitLine(dottedLineType));
		// greaterZero decides whether a section appears, so a shift with no food sales prints
		// neither the heading nor its detail rows.
		if(Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())){
			content.append(YiLianYunService.fontLR(PrintI18n.t("菜品销售"), shiftPrintDto.getFoodSaleAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getFoodSaleDetail()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}
		if(Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())){
			content.append(YiLianYunService.fontLR(I18n.t("会员充值"), shiftPrintDto.getMemberRechangeAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getMemberRechangeDetial()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		if(Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())){
			content.append(YiLianYunService.fontLR(I18n.t("会员消费"), shiftPrintDto.getMemberConsumeAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getMemberConsumeDetial()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}
		if(Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())){
			content.append(YiLianYunService.fontLR(I18n.t("会员退卡"), shiftPrintDto.getMemberReturnCardAmount().toString()));
			// Member card returns are listed with a single "现金" detail equal to the section total
			// rather than a detail list.
			content.append(YiLianYunService.fontLR("  现金", shiftPrintDto.getMemberReturnCardAmount().toString()));
		}
		if(Utils.greaterZero(shiftPrintDto.getArrearAmount())){
			content.append(YiLianYunService.fontLR(I18n.t("挂账结算"), shiftPrintDto.getArrearAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getArrearDetail()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		if(Utils.greaterZero(shiftPrintDto.getShiftAmount())){
			// fontSLR is used for the two subtotal headings, while all other lines use fontLR.
			content.append(YiLianYunService.fontSLR(PrintI18n.t("本班小计"), shiftPrintDto.getShiftAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getShiftDetail()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		// Clearing here drops the header rows already printed by the caller, so the list can be
		// reused for the signature lines added below.
		contentRow.clear();

		//现金小计
		content.append(YiLianYunService.fontSLR(PrintI18n.t("现金小计"), shiftRecord.getShiftCashAmount().toString()));
		// CHANGE_SHIFT_MODEL defaults to "0"; only in that mode are the four cash detail lines
		// printed below the cash subtotal.
		String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");

		if("0".equals(property)){
			List<RowDataDto> cashDetail = new ArrayList<RowDataDto>();
			cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
			cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
			// Null surplus and commit amounts are replaced with zero so that toString() below does
			// not fail and the line still prints as 0.
			cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
			cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));

			for(RowDataDto row : cashDetail){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		// depositJson keys are the deposit and pickup labels themselves; the block prints only
		// when the deposit count is not empty, and the pickup count then prints as given, even if
		// empty.
		String depositNumber = depositJson.getString("寄存"), getNumber = depositJson.getString("领取");
		if (Utils.isNotEmpty(depositNumber)) {
			content.append(PrintI18n.t("寄存领取数量"));
			content.append("\n");
			content.append(YiLianYunService.fontLR(PrintI18n.t("  寄存"), depositNumber));
			content.append(YiLianYunService.fontLR(PrintI18n.t("  领取"), getNumber));
		}

		contentRow.add(PrintI18n.t("收银员："));
		contentRow.add(PrintI18n.t("财务："));

		for(String row : contentRow){
			content.append(row);
			content.append("\n");
		}
	}

    /**
     * Appends the same shift body as yiChangeShift, expressed as TPosCmd commands through
     * FPrint.yunKeyValue, to the command list built by changeShift. The same section rules apply,
     * and contentRow is again cleared and reused for the signature lines.
     */
    public static void yunChangeShift(List<byte[]> cmds, TPosCmd tpc, ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, List<String> contentRow) throws IOException {
        byte[] splitLine;

        // The divider is a fixed 32-dash string followed by one line feed, as in the other TPosCmd
        // receipts in this class.
        splitLine = tpc.GetString("--------------------------------");
        cmds.add(splitLine);
        cmds.add(tpc.GetCrLf(1));
        if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())){
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("菜品销售"), shiftPrintDto.getFoodSaleAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("会员充值"), shiftPrintDto.getMemberRechangeAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("会员消费"), shiftPrintDto.getMemberConsumeAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getMemberConsumeDetial()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("会员退卡"), shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE);
            FPrint.yunKeyValue(cmds, tpc, "  现金", shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE);
        }
        if (Utils.greaterZero(shiftPrintDto.getArrearAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("挂账结算"), shiftPrintDto.getArrearAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getShiftAmount())){
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("本班小计"), shiftPrintDto.getShiftAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }

        // The header rows were already added by the caller, so the list is emptied before it is
        // reused for signatures.
        contentRow.clear();

        FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("现金小计"), shiftRecord.getShiftCashAmount().toString(), Utils.ONE);
        String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
        // Same default "0" mode test as the text version; other modes print only the cash subtotal
        // line.
        if ("0".equals(property)){
            List<RowDataDto> cashDetail = new ArrayList<RowDataDto>();
            cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
            cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));
            for (RowDataDto row : cashDetail) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }

        String depositNumber = depositJson.getString("寄存");
        String getNumber = depositJson.getString("领取");
        // The deposit and pickup block is sent only when a deposit count exists.
        if (Utils.isNotEmpty(depositNumber)){
            cmds.add(tpc.GetString(PrintI18n.t("寄存领取数量")));
            cmds.add(tpc.GetCrLf(1));
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("  寄存"), depositNumber, Utils.ONE);
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("  领取"), getNumber, Utils.ONE);
        }

        contentRow.add(PrintI18n.t("收银员："));
        contentRow.add(PrintI18n.t("财务："));

        for (String row : contentRow) {
            cmds.add(tpc.GetString(row));
            cmds.add(tpc.GetCrLf(1));
        }
    }

    /**
     * Prints the whole shift body on the current PrintEscPos connection, beginning with the header
     * rows in contentRow and ending with printOver, so one call completes one copy after
     * ipPrintTitle. contentRow is cleared midway and refilled with signatures, so callers pass a
     * copy.
     */
    public static void ipChangeShift(ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, List<String> contentRow) throws IOException {
        PrintText rowText;

        for (String row : contentRow) {
            rowText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(rowText);
        }

        // printKeyValue receives dottedLineType on every line so the key-value spacing follows the
        // paper width chosen in defaultParams.
        PrintEscPos.printDottedLine(dottedLineType);

        if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())){
            PrintEscPos.printKeyValue(PrintI18n.t("菜品销售"), shiftPrintDto.getFoodSaleAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())){
            PrintEscPos.printKeyValue(I18n.t("会员充值"), shiftPrintDto.getMemberRechangeAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())){
            PrintEscPos.printKeyValue(I18n.t("会员消费"), shiftPrintDto.getMemberConsumeAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getMemberConsumeDetial()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())){
            PrintEscPos.printKeyValue(I18n.t("会员退卡"), shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE, dottedLineType);
            PrintEscPos.printKeyValue("  现金", shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE, dottedLineType);
        }
        if (Utils.greaterZero(shiftPrintDto.getArrearAmount())){
            PrintEscPos.printKeyValue(I18n.t("挂账结算"), shiftPrintDto.getArrearAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getShiftAmount())){
            PrintEscPos.printKeyValue(PrintI18n.t("本班小计"), shiftPrintDto.getShiftAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }

        // The header rows have been printed already; clearing lets the same list carry the
        // signature rows printed at the end.
        contentRow.clear();

        PrintEscPos.printKeyValue(PrintI18n.t("现金小计"), shiftRecord.getShiftCashAmount().toString(), Utils.ONE, dottedLineType);
        String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
        if ("0".equals(property)){
            List<RowDataDto> cashDetail = new ArrayList<RowDataDto>();
            cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
            cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));
            for (RowDataDto row : cashDetail) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }

        String depositNumber = depositJson.getString("寄存");
        String getNumber = depositJson.getString("领取");
        if (Utils.isNotEmpty(depositNumber)){
            rowText = PrintEscPos.getFormalText(PrintI18n.t("寄存领取数量"), 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(rowText);
            PrintEscPos.printKeyValue(PrintI18n.t("  寄存"), depositNumber, Utils.ONE, dottedLineType);
            PrintEscPos.printKeyValue(PrintI18n.t("  领取"), getNumber, Utils.ONE, dottedLineType);
        }

        contentRow.add(PrintI18n.t("收银员："));
        contentRow.add(PrintI18n.t("财务："));

        for (String row : contentRow) {
            rowText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(rowText);
        }

        // printOver ends this copy; the caller's loop prints the title again before the next copy.
        PrintEscPos.printOver();
    }

    /**
     * 交班单打印
     *
     * @param shiftRecord 打印数据
     */
    public static void changeShift(ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, PrintFoodCategory specificPrint) {
        // Prints the shift handover receipt with section totals, cash details and deposit counts.
        // Only calls without a specific printer record the job, keyed by the user name. USB is
        // tried first through printViaUsb, then the network or cloud printer, otherwise a raster
        // job.
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("shiftRecord", shiftRecord);
            printContent.put("shiftPrintDto", shiftPrintDto);
            printContent.put("depositJson", depositJson);
            GetSqlite.getPrintService().insertPrintJob(Session.getUserName(), printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(13));
        }
        title = I18n.t("交班单");
        // defaultParams() runs even with a specific printer so that the shared layout fields are
        // set before any output.
        PrintFoodCategory printFoodCategory = defaultParams();
        if (specificPrint != null) {
            //使用当前配置，不使用默认配置
            printFoodCategory = specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        // USB打印
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            int usbNumber = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
            List<String> usbContentRow = new ArrayList<>();
            usbContentRow.add("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss"));
            usbContentRow.add("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss"));
            usbContentRow.add("交班员工：" + Session.getUserName());
            boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i = 0; i < usbNumber; i++) {
                        // A fresh copy per loop iteration is needed because ipChangeShift clears
                        // and refills the list it receives.
                        List<String> row = new ArrayList<>(usbContentRow);
                        ipPrintTitle(title);
                        ipChangeShift(shiftRecord, shiftPrintDto, depositJson, row);
                    }
                } catch (Exception e) {
                    // Checked exceptions are wrapped so the Runnable-style lambda can throw;
                    // printViaUsb then reports whether USB printing succeeded.
                    throw new RuntimeException(e);
                }
            });
            if (usbOk) {
                return;
            }
        }
        if (Utils.ONE.equals(printType) || Utils.TWO.equals(printType)) {
            int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
            List<String> contentRow = new ArrayList<>();
            // The date is formatted as "MM-dd HH:mm:ss"; the whole concatenated row, not just the
            // label, is passed through PrintI18n.t.
            contentRow.add(PrintI18n.t("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss")));
            contentRow.add(PrintI18n.t("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss")));
            contentRow.add(PrintI18n.t("交班员工：" + Session.getUserName()));
            // 云打印
            if (Utils.TWO.equals(printType)) {
                String printerId = printFoodCategory.getPrinterId(); //打印机 ID
                try {
                    String machineCode = printFoodCategory.getMachineCode(); //打印机终端号
                    String machineSign = printFoodCategory.getMachineSign(); //商家私钥
                    if (Utils.isNotEmpty(printerId)) {
                        // 发送云打印指令
                        TPosCmd tpc = new TPosCmd();  //定义指令集对象
                        List<byte[]> cmds = new ArrayList<>();  //指令集合

                        cmds.add(tpc.GetReset());  //初始化打印机
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                        cmds.add(tpc.GetSize(1, 1));
                        cmds.add(tpc.GetBold(true));

                        for (int i = 0; i < number; i++) {
                            cmds.add(tpc.GetString(title));  //字符串
                            cmds.add(tpc.GetCrLf(2));  //走纸换行

                            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                            cmds.add(tpc.GetBold(false));
                            cmds.add(tpc.GetSize(0, 0));

                            for (String row : contentRow) {
                                cmds.add(tpc.GetString(row));
                                cmds.add(tpc.GetCrLf(1));
                            }
                            // A new copy of contentRow goes to yunChangeShift on each copy because
                            // that method clears and refills its list.
                            yunChangeShift(cmds, tpc, shiftRecord, shiftPrintDto, depositJson, new ArrayList<>(contentRow));
                        }
                        cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.cutPaper(Boolean.FALSE));  //切纸
                        byte[] retBuf = YunPrintService.mergeByteArrays(cmds);   //合并指令集
                        YunPrintService.printData(printerId, Session.getShopId(), retBuf); // 打印数据

                    } else {
                        // 发送易联云打印
                        StringBuilder content = new StringBuilder();
                        for (int i = 0; i < number; i++) {
                            content.append(YiLianYunService.fontSCenter(title));
                            for (String row : contentRow) {
                                content.append(row);
                                content.append("\n");
                            }
                            // Same copying rule for the text version, which also clears the list
                            // it receives.
                            yiChangeShift(content, shiftRecord, shiftPrintDto, depositJson, new ArrayList<>(contentRow));
                        }
                        content.append(YiLianYunService.cutState("2"));
                        // 发送云打印
                        YiLianYunService.printData(machineCode, machineSign, content.toString());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String ip = printFoodCategory.getIp();
                int errorTimes = 0;
                try {
                    PrintEscPos.getInstance(ip);
                    for (int i = 0; i < number; i++) {
                        ipPrintTitle(title);
                        // Each copy prints the title and then the full body with its own copy of
                        // the header rows.
                        ipChangeShift(shiftRecord, shiftPrintDto, depositJson, new ArrayList<>(contentRow));
                    }
                } catch (IOException e) {
                    // One reconnect with the explicit port and GBK encoding, then a single extra
                    // copy; a second failure is ignored.
                    try {
                        errorTimes++;
                        if (errorTimes < 3) {
                            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                            ipPrintTitle(title);
                            ipChangeShift(shiftRecord, shiftPrintDto, depositJson, new ArrayList<>(contentRow));
                        }
                    } catch (IOException e1) {
                    }
                    e.printStackTrace();
                }
            }
        } else {
            // The raster shift receipt has no footer lines, because isPrintLast is false.
            isPrintLast = false;
            isPrintFirst = false;
            contentTemplate = (nextLine, g2d, printer) -> {
                // Headings use yaHei11Food and detail lines basicFont; the font is reset after
                // every heading so details never keep the heading font.
                Font noteFont = yaHei11Food;
                List<String> contentRow = new ArrayList<>();
                contentRow.add(PrintI18n.t("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss")));
                contentRow.add(PrintI18n.t("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss")));
                contentRow.add(PrintI18n.t("交班员工：" + Session.getUserName()));

                for (String row : contentRow) {
                    nextLine = printer.drawChangeLine(row, nextLine, g2d);
                }

                if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())) {
                    g2d.setFont(noteFont);
                    // drawOneLine draws the label but its return value is ignored, so
                    // drawRightLine puts the amount on the same baseline; only drawRightLine
                    // advances y. With y = 40 and a 14-unit font both are drawn at 40 and the next
                    // line starts at 56.
                    printer.drawOneLine(PrintI18n.t("菜品销售"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getFoodSaleAmount().toString(), nextLine, g2d);

                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }

                if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("会员充值"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberRechangeAmount().toString(), nextLine, g2d);

                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                if (Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("会员消费"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberConsumeAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getMemberConsumeDetial()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("会员退卡"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberReturnCardAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    printer.drawOneLine(PrintI18n.t("  现金"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberReturnCardAmount().toString(), nextLine, g2d);
                }
                if (Utils.greaterZero(shiftPrintDto.getArrearAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("挂账结算"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getArrearAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                if (Utils.greaterZero(shiftPrintDto.getShiftAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(PrintI18n.t("本班小计"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getShiftAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                // The local header list is cleared and reused for the signature rows, mirroring
                // the network and cloud versions.
                contentRow.clear();
                g2d.setFont(noteFont);
                printer.drawOneLine(PrintI18n.t("现金小计"), nextLine, g2d);
                nextLine = drawRightLine(shiftRecord.getShiftCashAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
                if ("0".equals(property)) {
                    List<RowDataDto> cashDetail = new ArrayList<>();
                    cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
                    cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
                    cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
                    cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));
                    for (RowDataDto row : cashDetail) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                //寄存领取数量
                String depositNumber = depositJson.getString("寄存");
                String getNumber = depositJson.getString("领取");
                if (Utils.isNotEmpty(depositNumber)) {
                    g2d.setFont(noteFont);
                    // The deposit heading uses the return of drawOneLine so the counts start on
                    // the next line.
                    nextLine = printer.drawOneLine(PrintI18n.t("寄存领取数量"), nextLine, g2d);
                    g2d.setFont(basicFont);
                    printer.drawOneLine(PrintI18n.t("  寄存"), nextLine, g2d);
                    nextLine = drawRightLine(depositNumber, nextLine, g2d);
                    printer.drawOneLine(PrintI18n.t("  领取"), nextLine, g2d);
                    nextLine = drawRightLine(getNumber, nextLine, g2d);
                }
                //签名
                contentRow.add(PrintI18n.t("收银员："));
                // <%EmptyLine%> 为空行标识
                contentRow.add("<%EmptyLine%>");
                contentRow.add(PrintI18n.t("财务："));
                for (String row : contentRow) {
                    nextLine = printer.drawChangeLine(row, nextLine, g2d);
                }
                // tailWalking is added to the current y before FPrint.emptyLine, leaving blank
                // paper after the signatures.
                if (tailWalking > 0) {
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            if (specificPrint != null) {
                print(specificPrint);
            } else {
                print();
            }
        }
    }

    /**
     * 订单汇总打印
     *
     * @param dataVal 订单列表
     * @throws IOException
     */
    public static void ipOrderSummary(List<OrderQueryInfoDto> dataVal) throws IOException {
        // Prints the order summary body on the current PrintEscPos connection: time, a header row,
        // one line per order code and amount, then count and total, ending with printOver. The
        // total is truncated, not rounded: 10.005 + 2.333 = 12.338 prints as 12.33.
        PrintText timeText = PrintEscPos.getFormalText(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(timeText);
        PrintEscPos.printDottedLine(dottedLineType);
        PrintEscPos.printKeyValue(PrintI18n.t("单 号"), PrintI18n.t("金 额"), Utils.ONE, dottedLineType);
        PrintEscPos.printDottedLine(dottedLineType);
        //列表
        for (OrderQueryInfoDto order : dataVal) {
            // Every order needs a non-null realityMoney, since toString() is called on it here and
            // it is summed below.
            PrintEscPos.printKeyValue(" " + order.getOrderCode(), order.getRealityMoney().toString(), Utils.ONE, dottedLineType);
        }
        PrintEscPos.printDottedLine(dottedLineType);
        PrintEscPos.printKeyValue(PrintI18n.t("合计数量"), String.valueOf(dataVal.size()), Utils.ONE, dottedLineType);
        BigDecimal totalAmount = dataVal.stream().map(OrderQueryInfoDto::getRealityMoney)
                .reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.DOWN);
        PrintEscPos.printKeyValue(PrintI18n.t("合计金额"), totalAmount.toString(), Utils.ONE, dottedLineType);
        PrintEscPos.printOver();
    }

    /**
     * Prints the bill summary for a list of orders. An empty or null list returns before anything
     * is recorded or printed. Otherwise the job is recorded, keyed by the current time, when no
     * printer is named, and USB, network, cloud or raster output follows.
     */
    public static void orderSummary(List<OrderQueryInfoDto> dataVal, PrintFoodCategory specificPrint) {
        if(Utils.isEmpty(dataVal)){
            return;
        }
        if(specificPrint==null){
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal",dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"),printContent,"默认打印机", 4,14);
        }
        title = I18n.t("账单汇总");
        PrintFoodCategory printFoodCategory=defaultParams();
        if(specificPrint!=null){
            printFoodCategory=specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number=printFoodCategory.getNumber()==0?1: printFoodCategory.getNumber();

        // The USB lambda reuses ipOrderSummary after switching PrintEscPos to the "usb" instance,
        // so USB and network receipts have identical content.
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory,()->{
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i=0;i<number;i++) {
                        ipPrintTitle(title);
                        ipOrderSummary(dataVal);
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            });
            if (usbOk) {
                return;
            }
        }

        if(Utils.ONE.equals(printType)){//1=网口打印机
            String ip = printFoodCategory.getIp();
            int errorTimes=0;
            try {
                PrintEscPos.getInstance(ip);
                for (int i=0;i<number;i++) {
                    ipPrintTitle(title);
                    ipOrderSummary(dataVal);
                }
            } catch (IOException e) {
                try {
                    errorTimes++;
                    if(errorTimes<3){
                        PrintEscPos.getInstance(ip,App.Constant.PRINT_PORT,"GBK",true);
                        ipPrintTitle(title);
                        ipOrderSummary(dataVal);
                    }
                } catch (IOException e1) { }
                e.printStackTrace();
            }
        }else if(Utils.TWO.equals(printType)){//2=易联云打印机
            String printerId=printFoodCategory.getPrinterId();
            try {
                String machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if(Utils.isNotEmpty(printerId)){//云打印
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> cmds = new ArrayList<>();
                    cmds.add(tpc.GetReset());
                    cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    cmds.add(tpc.GetSize(1, 1));
                    cmds.add(tpc.GetBold(true));
                    // The dashed divider bytes are built once and added three times per copy.
                    final String dottedLine = "--------------------------------";
                    byte[] splitLine=tpc.GetString(dottedLine);
                    for (int i=0;i<number;i++) {
                        cmds.add(tpc.GetString(title));
                        cmds.add(tpc.GetCrLf(2));

                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        cmds.add(tpc.GetString(PrintI18n.t("时间: " + DateUtils.nowDate("MM-dd HH:mm:ss"))));
                        cmds.add(splitLine);
                        cmds.add(tpc.GetCrLf(1));
                        FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("单 号"), "金 额",Utils.ONE);
                        cmds.add(splitLine);
                        cmds.add(tpc.GetCrLf(1));
                        for(OrderQueryInfoDto order:dataVal){
                            FPrint.yunKeyValue(cmds,tpc," "+order.getOrderCode(),order.getRealityMoney().toString(),Utils.ONE);

                        }
                        cmds.add(splitLine);
                        cmds.add(tpc.GetCrLf(1));
                        FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计数量"),String.valueOf(dataVal.size()),Utils.ONE);
                        // The total is recomputed for every copy with the same truncation to two
                        // decimals as the network version.
                        BigDecimal totalAmount = dataVal.stream().map(OrderQueryInfoDto::getRealityMoney).reduce(BigDecimal.ZERO, BigDecimal::add)
                                .setScale(2, RoundingMode.DOWN);
                        FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计金额"),totalAmount.toString(),Utils.ONE);
                    }
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(false));
                    byte[] retBuf=YunPrintService.mergeByteArrays(cmds);
                    YunPrintService.printData(printerId,Session.getShopId(),retBuf);
                }else{
                    StringBuilder content = new StringBuilder();
                    for (int i=0;i<number;i++) {
                        content.append(YiLianYunService.fontSCenter(title));
                        // The time line has no newline of its own; the splitLine that follows
                        // separates it from the header row.
                        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"));

                        content.append(YiLianYunService.splitLine(dottedLineType));
                        content.append(YiLianYunService.fontLR(PrintI18n.t("单 号"), "金 额"));

                        content.append(YiLianYunService.splitLine(dottedLineType));
                        for(OrderQueryInfoDto order:dataVal){
                            content.append(YiLianYunService.fontLR(" "+order.getOrderCode(),order.getRealityMoney().toString()));

                        }
                        content.append(YiLianYunService.splitLine(dottedLineType));
                        content.append(YiLianYunService.fontLR(PrintI18n.t("合计数量"), String.valueOf(dataVal.size())));
                        BigDecimal totalAmount = dataVal.stream().map(OrderQueryInfoDto::getRealityMoney).reduce(BigDecimal.ZERO, BigDecimal::add)
                                .setScale(2, RoundingMode.DOWN);
                        content.append(YiLianYunService.fontLR(PrintI18n.t("合计金额"), totalAmount.toString()));

                    }

                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode, machineSign, content.toString());
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            isPrintLast = false;
            isPrintFirst = false;
            // The raster version draws the same sections with dotted lines and right-aligned
            // amounts; isPrintLast is false, so no footer follows.
            contentTemplate = (nextLine, g2d, printer)->{
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);

                nextLine = drawDottedLine(nextLine, g2d);

                printer.drawOneLine(PrintI18n.t("单 号"), nextLine, g2d);
                nextLine = drawRightLine(PrintI18n.t("金 额"), nextLine, g2d);

                nextLine = drawDottedLine(nextLine, g2d);
                for(OrderQueryInfoDto order:dataVal) {
                    printer.drawOneLine(" " + order.getOrderCode(), nextLine, g2d);
                    nextLine = drawRightLine(order.getRealityMoney().toString(), nextLine, g2d);
                }
                nextLine = drawDottedLine(nextLine, g2d);
                printer.drawOneLine(PrintI18n.t("合计数量:"), nextLine, g2d);
                nextLine = drawRightLine(String.valueOf(dataVal.size()), nextLine, g2d);
                printer.drawOneLine(PrintI18n.t("合计金额:"), nextLine, g2d);
                BigDecimal totalAmount = dataVal.stream().map(OrderQueryInfoDto::getRealityMoney).reduce(BigDecimal.ZERO, BigDecimal::add)
                        .setScale(2, RoundingMode.DOWN);
                nextLine = drawRightLine(totalAmount.toString(), nextLine, g2d);

                //尾部至少要走纸的空行数
                if (tailWalking > 0) {
                    nextLine=FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            if(specificPrint!=null){
                print(specificPrint);
            }else{
                print();
            }
        }

    }

   /**
    * Appends a food count summary for YiLianYunService. The loop runs from 0 to size inclusive:
    * index 0 prints the header row and each later index prints item i - 1. warnType Utils.ZERO
    * selects return counts, Utils.ONE gift counts, and any other value the plain summed quantity.
    */
   public static void yiFoodWarnSummary(StringBuilder content,List<FoodAmountCount> dataVal, Integer warnType) throws IOException{
        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"));
        content.append("\n");
       String foodName =I18n.t("名称");
       String qtyName =I18n.t("数量");
       for(int i=0;i<=dataVal.size();i++){
            if(0!=i){
                int index=i-1;
                FoodAmountCount count = dataVal.get(index);
                foodName = count.getFoodName();
                qtyName = String.valueOf(count.getSumQty());
                if(Utils.ZERO.equals(warnType)){//退菜
                    qtyName = String.valueOf(count.getReturnfoodnumber());
                } else if(Utils.ONE.equals(warnType)){//赠菜
                    qtyName = String.valueOf(count.getGivefoodnumber());
                }
            }
            content.append(YiLianYunService.fontLR(foodName, qtyName));
            // A divider follows only the header row, separating the column names from the items.
            if(0==i){
                content.append(YiLianYunService.splitLine(dottedLineType));
            }
        }
       // The total uses the same field chosen by warnType and is truncated to two decimals:
       // returns of 1 and 2.5 give 3.50.
       BigDecimal totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
               FoodAmountCount::getSumQty, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
       if(Utils.ZERO.equals(warnType)){//退菜
           totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                   FoodAmountCount::getReturnfoodnumber, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
       }else if(Utils.ONE.equals(warnType)){//赠菜
           totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                   FoodAmountCount::getGivefoodnumber, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
       }
       content.append(YiLianYunService.splitLine(dottedLineType));
       content.append(YiLianYunService.fontLR(PrintI18n.t("合计数量"), totalQty.toString()));
   }
    /**
     * 云打印机：把指令追加到 cmds
     * @param cmds 打印指令列表
     * @throws IOException
     */
    public static void yunFoodWarnSummary(List<byte[]> cmds,TPosCmd tpc,List<FoodAmountCount> dataVal, Integer warnType) throws IOException {

            // Sets left alignment, normal weight and normal size itself, because the caller leaves
            // the title styling active. The rows follow the same header-then-items loop and
            // warnType column choice as the text version.
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            cmds.add(tpc.GetString(PrintI18n.t("时间: " + DateUtils.nowDate("MM-dd HH:mm:ss"))));
            cmds.add(tpc.GetCrLf(1));
            String foodName =I18n.t("名称");
            String qtyName =I18n.t("数量");
            final String dottedLine = "--------------------------------";
            byte[] splitLine=tpc.GetString(dottedLine);
            for(int i=0;i<=dataVal.size();i++){
                if(0!=i){
                    int index=i-1;
                    FoodAmountCount count = dataVal.get(index);
                    foodName = count.getFoodName();
                    qtyName = String.valueOf(count.getSumQty());
                    if(Utils.ZERO.equals(warnType)){//退菜
                        qtyName = String.valueOf(count.getReturnfoodnumber());
                    } else if(Utils.ONE.equals(warnType)){//赠菜
                        qtyName = String.valueOf(count.getGivefoodnumber());
                    }
                }
                // FPrint.yunKeyValue lays out name and count as one key-value line with the
                // Utils.ONE option used by all the cloud receipts here.
                FPrint.yunKeyValue(cmds,tpc,foodName, qtyName,Utils.ONE);
                if(0==i){
                    cmds.add(splitLine);
                    cmds.add(tpc.GetCrLf(1));
                }
            }
            BigDecimal totalQty= dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getSumQty,BigDecimal::add)).setScale(2,RoundingMode.DOWN);
            if(Utils.ZERO.equals(warnType)){//退菜
                totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                        FoodAmountCount::getReturnfoodnumber, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
            }else if(Utils.ONE.equals(warnType)){//赠菜
                totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                        FoodAmountCount::getGivefoodnumber, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
            }
            cmds.add(splitLine);
            cmds.add(tpc.GetCrLf(1));
            FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计数量"),totalQty.toString(),Utils.ONE);

    }

    /**
     * IP网口打印机
     *
     * @param dataVal
     * @throws IOException
     */
    public static void ipFoodWarnSummary(List<FoodAmountCount> dataVal, Integer warnType) throws IOException {
        // Network and USB version of the food count summary: header row, divider, one key-value
        // line per item, divider and total, ending with printOver to finish one copy.
        PrintText timeText = PrintEscPos.getFormalText(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(timeText);
        String foodName =I18n.t("名称");
        String qtyName =I18n.t("数量");
        for(int i=0;i<=dataVal.size();i++){
            if(0!=i){
                int index=i-1;
                FoodAmountCount count = dataVal.get(index);
                foodName = count.getFoodName();
                qtyName = String.valueOf(count.getSumQty());
                if(Utils.ZERO.equals(warnType)){//退菜
                    qtyName = String.valueOf(count.getReturnfoodnumber());
                } else if(Utils.ONE.equals(warnType)){//赠菜
                    qtyName = String.valueOf(count.getGivefoodnumber());
                }
            }
            PrintEscPos.printKeyValue(foodName,qtyName, Utils.ONE,dottedLineType);
            if(0==i){
                PrintEscPos.printDottedLine(dottedLineType);
            }
        }

        // The starting total is overwritten when warnType selects returns or gifts, so only one of
        // the three sums is printed.
        BigDecimal totalQty= dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                FoodAmountCount::getSumQty,BigDecimal::add)).setScale(2,RoundingMode.DOWN);
        if(Utils.ZERO.equals(warnType)){//退菜
            totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getReturnfoodnumber, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
        }else if(Utils.ONE.equals(warnType)){//赠菜
            totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getGivefoodnumber, BigDecimal::add)).setScale(2, RoundingMode.DOWN);
        }
        PrintEscPos.printDottedLine(dottedLineType);
        PrintEscPos.printKeyValue(PrintI18n.t("合计数量"), totalQty.toString(), Utils.ONE,dottedLineType);

        PrintEscPos.printOver();
    }

    /**
     * 易联云打印机：按大类（type 为 1 时按菜品）汇总数量与金额
     * @param content 打印内容
     * @param dataVal
     * @throws IOException
     */

    public static void yiFoodBigCategorySummay( StringBuilder content, List<FoodAmountCount> dataVal,Integer type) throws IOException {
        // Appends a three-column table (name, quantity, amount) for YiLianYunService using fixed
        // character widths: 28/10/10 for dottedLineType 0, 24/8/8 for 1 and 24/10/10 for 2. Type 1
        // labels rows by food name, otherwise by category name.
        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"));
        content.append("\n");
        int dishWidth=28;
        int unitWidth=10;
        int priceWidth=10;
        if (Utils.ONE.equals(dottedLineType)) {
            dishWidth=24;
            unitWidth=8;
            priceWidth=8;
       }else if (Utils.TWO.equals(dottedLineType)) {
            dishWidth=24;
            unitWidth=10;
            priceWidth=10;
        }
        String categoryName = I18n.t("大类");
        if(type==1){
            categoryName = I18n.t("名称");
        }
        String qtyName =I18n.t("数量");
        String amountName =I18n.t("金额");
        // Index 0 prints the column headings and later indexes print item i - 1, so the header
        // shares the padding logic of the rows.
        for(int i=0;i<=dataVal.size();i++){
            if(0!=i){
                int index=i-1;
                FoodAmountCount count = dataVal.get(index);
                categoryName = count.getCategoryName();
                qtyName = String.valueOf(count.getSumQty());
                // stripTrailingZeros with toPlainString shortens amounts without scientific
                // notation: 12.50 prints as "12.5" and 100 stays "100" instead of "1E+2".
                amountName = count.getSumAmount().stripTrailingZeros().toPlainString();
                if(type==1){
                    categoryName = count.getFoodName();
                }
            }
            // fillLength pads or fits each value to its column width, with a different final
            // argument per column; the three pieces are appended one after another to form a row.
            String printDish=PrintEscPos.fillLength(categoryName,dishWidth, 0);
            content.append(printDish);

            String printUnit=PrintEscPos.fillLength(qtyName,unitWidth, 1);
            content.append(printUnit);

            String printPrice=PrintEscPos.fillLength(amountName, priceWidth,2);
            content.append(printPrice);
            if(0==i){
                content.append(YiLianYunService.splitLine(dottedLineType));
            }
        }
            content.append(YiLianYunService.splitLine(dottedLineType));
            // The quantity total is printed at its natural scale, while the amount total below is
            // truncated to two decimals.
            content.append(YiLianYunService.fontLR(PrintI18n.t("合计数量"), String.valueOf(dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getSumQty,BigDecimal::add)))));
            BigDecimal totalAmount = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getSumAmount,BigDecimal::add)).setScale(2,RoundingMode.DOWN);
            content.append(YiLianYunService.fontLR(PrintI18n.t("合计金额"), totalAmount.toString()));

    }

    /**
     * 云打印机：把指令追加到 cmds
     * @param cmds 打印指令列表
     * @throws IOException
     */
    public static void yunFoodBigCategorySummay(List<byte[]> cmds,TPosCmd tpc,List<FoodAmountCount> dataVal, Integer type) throws IOException {

        // TPosCmd version of the three-column summary. Column widths follow the same
        // dottedLineType rule as the text version, and each cell is padded with fillLength before
        // being sent as a string command.
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
        cmds.add(tpc.GetBold(false));
        cmds.add(tpc.GetSize(0, 0));
        cmds.add(tpc.GetString(PrintI18n.t("时间: " + DateUtils.nowDate("MM-dd HH:mm:ss"))));
        cmds.add(tpc.GetCrLf(1));
        int dishWidth=28;
        int unitWidth=10;
        int priceWidth=10;
        if (Utils.ONE.equals(dottedLineType)) {
            dishWidth=24;
            unitWidth=8;
            priceWidth=8;
        }else if (Utils.TWO.equals(dottedLineType)) {
            dishWidth=24;
            unitWidth=10;
            priceWidth=10;
        }
        String categoryName = I18n.t("大类");
        if(type==1){
            categoryName = I18n.t("名称");
        }
        String qtyName =I18n.t("数量");
        String amountName =I18n.t("金额");
        final String dottedLine = "--------------------------------";
            byte[] splitLine=tpc.GetString(dottedLine);
            for(int i=0;i<=dataVal.size();i++){
                if(0!=i){
                    int index=i-1;
                    FoodAmountCount count = dataVal.get(index);
                    categoryName = count.getCategoryName();
                    qtyName = String.valueOf(count.getSumQty());
                    amountName = count.getSumAmount().stripTrailingZeros().toPlainString();
                    if(type==1){
                        categoryName = count.getFoodName();
                    }
                }
                String printDish=PrintEscPos.fillLength(categoryName,dishWidth, 0);
                cmds.add(tpc.GetString(printDish));
                String printUnit=PrintEscPos.fillLength(qtyName,unitWidth, 1);
                cmds.add(tpc.GetString(printUnit));
                String printPrice=PrintEscPos.fillLength(amountName, priceWidth,2);
                // Before each amount cell a right-align command is sent, then the padded amount; a
                // divider and line feed follow only the header row.
                cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
                cmds.add(tpc.GetString(printPrice));
                if(0==i){
                    cmds.add(splitLine);
                    cmds.add(tpc.GetCrLf(1));
                }
            }
            cmds.add(splitLine);
            cmds.add(tpc.GetCrLf(1));
            FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计数量"),String.valueOf(dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getSumQty,BigDecimal::add))),Utils.ONE);
            // The amount total is truncated to two decimals before printing; the quantity total
            // above is not.
            BigDecimal totalAmount = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getSumAmount,BigDecimal::add)).setScale(2,RoundingMode.DOWN);
            FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计金额"),totalAmount.toString(),Utils.ONE);
    }
    
    /**
     * Network and USB version of the three-column summary; each cell is sent through getFormalText
     * with its own column argument and only the amount cell gets 1 as its last argument. Column
     * widths follow the same dottedLineType rule, and the method ends with printOver.
     */
    public static void ipFoodBigCategorySummay(List<FoodAmountCount> dataVal, Integer type) throws IOException
    {
        PrintText printText = PrintEscPos.getFormalText(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(printText);
        int iItem1 = 28;
        int iItem2 = 10;
        int iItem3 = 10;
        if (Utils.ONE.equals(dottedLineType)){
            iItem2 = 8;
            iItem3 = 8;
            iItem1 = 24;
        }else if (Utils.TWO.equals(dottedLineType)){
            iItem2 = 10;
            iItem3 = 10;
            iItem1 = 24;
        }
        String th1 = I18n.t("大类");
        if (type == 1){
            th1 = I18n.t("名称");
        }
        String th2 = I18n.t("数量");
        String th3 = I18n.t("金额");
        for (int i = 0; i <= dataVal.size(); i++) {
            if (0 != i){
                FoodAmountCount fac = dataVal.get(i - 1);
                th1 = fac.getCategoryName();
                th2 = String.valueOf(fac.getSumQty());
                th3 = fac.getSumAmount().stripTrailingZeros().toPlainString();
                if (type == 1){
                    th1 = fac.getFoodName();
                }
            }
            String hf1 = PrintEscPos.fillLength(th1, iItem1, 0);
            PrintText printText1 = PrintEscPos.getFormalText(hf1, 1, 0, 0);
            PrintEscPos.printText(printText1);
            String hf2 = PrintEscPos.fillLength(th2, iItem2, 1);
            PrintText printText2 = PrintEscPos.getFormalText(hf2, 1, 1, 0);
            PrintEscPos.printText(printText2);
            String hf3 = PrintEscPos.fillLength(th3, iItem3, 2);
            PrintText printText3 = PrintEscPos.getFormalText(hf3, 1, 2, 1);
            PrintEscPos.printText(printText3);
            if (0 == i) PrintEscPos.printDottedLine(dottedLineType);
        }
        PrintEscPos.printDottedLine(dottedLineType);
        PrintEscPos.printKeyValue(PrintI18n.t("合计数量"), String.valueOf(dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumQty, BigDecimal::add))), Utils.ONE, dottedLineType);
        BigDecimal hjje = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumAmount, BigDecimal::add));
        // BigDecimal.ROUND_DOWN truncates just like RoundingMode.DOWN in the other summaries.
        hjje = hjje.setScale(2, BigDecimal.ROUND_DOWN);
        PrintEscPos.printKeyValue(PrintI18n.t("合计金额"),hjje.toString(),Utils.ONE, dottedLineType);
        PrintEscPos.printOver();
    }
    
    /**
     * Prints sales grouped by big category. An empty list returns before recording; otherwise the
     * job is recorded, keyed by the current time, when no printer is named. Every backend is
     * called with Utils.ZERO so rows are labelled by category name.
     */
    public static void foodBigCategorySummay(List<FoodAmountCount> dataVal, PrintFoodCategory specificPrint)
    {
        if (Utils.isEmpty(dataVal)) return;
        if (specificPrint == null) {
            //入队列打印
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"),printContent,"默认打印机", 4, 15);
        }
        title = I18n.t("大类销售汇总");
        PrintFoodCategory printFoodCategory = defaultParams();
        if (specificPrint != null) printFoodCategory = specificPrint;
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number =  printFoodCategory.getNumber() == 0? 1 : printFoodCategory.getNumber();
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            // printViaUsb returns true when USB printing succeeded, and the method returns right
            // away in that case.
            if (UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i1 = 0; i1 < number; i1++) {
                        ipPrintTitle(title);
                        ipFoodBigCategorySummay(dataVal, Utils.ZERO);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }))
                return;
        }
        if (Utils.ONE.equals(printType))
        {
            String ip = printFoodCategory.getIp();
            int errorTimes = 0;
            try
            {
                PrintEscPos.getInstance(ip);
                for (int i = 0; i < number; i++){
                    ipPrintTitle(title);
                    ipFoodBigCategorySummay(dataVal, Utils.ZERO);
                }
            }
            catch (IOException e)
            {
                try
                {
                    errorTimes++;
                    // The error counter allows only this one reconnect attempt inside the catch
                    // block.
                    if (errorTimes < 3){
                        PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                        ipPrintTitle(title);
                        ipFoodBigCategorySummay(dataVal, Utils.ZERO);
                    }
                }
                catch (IOException e1)
                {
                }
                e.printStackTrace();
            }
        }
        else if (Utils.TWO.equals(printType))
        {
            String printerId = printFoodCategory.getPrinterId();
            try
            {
                String machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)){
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> lb = new ArrayList<>();
                    lb.add(tpc.GetReset()); //初始化
                    lb.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    lb.add(tpc.GetSize(1, 1)); //倍高倍宽放大
                    lb.add(tpc.GetBold(true)); //加粗
                    for (int i = 0; i < number; i++){
                        lb.add(tpc.GetString(title));
                        lb.add(tpc.GetCrLf(2)); //换行
                        yunFoodBigCategorySummay(lb, tpc, dataVal, Utils.ZERO);
                    }
                    // 进纸切纸
                    lb.add(tpc.GetCrLf(1));
                    lb.add(tpc.cutPaper(false));
                    byte[] retBuf = YunPrintService.mergeByteArrays(lb);
                    YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                }else {
                    StringBuilder content = new StringBuilder();
                    for (int i = 0; i < number; i++){
                        content.append(YiLianYunService.fontSCenter(title));
                        yiFoodBigCategorySummay(content, dataVal, Utils.ZERO);
                    }
                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode, machineSign, content.toString());
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            isPrintLast = false;
            isPrintFirst = false;

            // Raster version: drawTable lays out category, quantity and amount with column widths
            // of 50, 22 and 29 percent of maxWidth; the array literal is fresh on every call,
            // which matters because drawTable rewrites the array in place.
            contentTemplate = (nextLine, g2d, printer) -> {
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);
                Function<FoodAmountCount, Object> fn1 = foodAmountCount -> foodAmountCount.getCategoryName();
                Function<FoodAmountCount, Object> fn2 = foodAmountCount -> foodAmountCount.getSumQty();
                Function<FoodAmountCount, Object> fn3 = foodAmountCount -> foodAmountCount.getSumAmount().stripTrailingZeros().toPlainString();
                nextLine = printer.drawTable(nextLine, g2d, new int[]{50, 22, 29}, new String[]{I18n.t("大类"), I18n.t("数量"), I18n.t("金额")}, dataVal, fn1, fn2, fn3);
                printer.drawOneLine(PrintI18n.t("合计数量:"), nextLine, g2d);
                BigDecimal hjsl = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumQty, BigDecimal::add));
                nextLine = drawRightLine(String.valueOf(hjsl), nextLine, g2d);
                printer.drawOneLine(PrintI18n.t("合计金额:"), nextLine, g2d);
                BigDecimal hjje = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumAmount, BigDecimal::add));
                hjje = hjje.setScale(2, BigDecimal.ROUND_DOWN);
                // The truncated total is stripped of trailing zeros for display: 45.60 becomes
                // "45.6".
                nextLine = drawRightLine(hjje.stripTrailingZeros().toPlainString(), nextLine, g2d);
                if (tailWalking > 0){
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            if (specificPrint != null)
            {
                print(specificPrint);
            }
            else
            {
                print();
            }
        }
    }

    /**
     * Prints a two-column list on the current PrintEscPos connection; index 0 prints a synthetic
     * header map and each later index prints every entry of map i - 1 as a key-value line. Entry
     * order inside a map follows HashMap iteration unless the caller supplied an ordered map.
     */
    public static void ipPrivacydemotion(List<Map<String, Object>> dataVal) throws IOException
    {
        for (int i = 0; i <= dataVal.size(); i++) {
            Map<String, Object> objectMap = new HashMap<>();
            if (i != 0){
                objectMap = dataVal.get(i-1);
            }else {
                objectMap.put("订单号",I18n.t("手机号"));
            }
            for (String key : objectMap.keySet())
            {
                PrintEscPos.printKeyValue(key, String.valueOf(objectMap.get(key)), Utils.ONE, dottedLineType);
            }
        }
        PrintEscPos.printOver();
    }

    /**
     * Prints the list through USB, the network printer, or a raster table; without a specific
     * printer it records the job first. There is no cloud branch, so a printType of Utils.TWO goes
     * to the raster path.
     */
    @Deprecated
    public static void privacydemotion(List<Map<String, Object>> dataVal, PrintFoodCategory specificPrint)
    {
        if (Utils.isEmpty(dataVal)) return;
        if (specificPrint == null) {
            //入队列打印
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"),printContent,"默认打印机", 4, 16);
        }
        title = I18n.t("美团降级通知");
        PrintFoodCategory printFoodCategory = defaultParams();
        if (specificPrint != null) printFoodCategory = specificPrint;
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number =  printFoodCategory.getNumber() == 0? 1 : printFoodCategory.getNumber();
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            if (UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i1 = 0; i1 < number; i1++) {
                        ipPrintTitle(title);
                        ipPrivacydemotion(dataVal);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }))
                return;
        }
        if (Utils.ONE.equals(printType))
        {
            String ip = printFoodCategory.getIp();
            int errorTimes = 0;
            try
            {
                PrintEscPos.getInstance(ip);
                for (int i = 0; i < number; i++){
                    ipPrintTitle(title);
                    ipPrivacydemotion(dataVal);
                }
            }
            catch (IOException e)
            {
                try
                {
                    errorTimes++;
                    if (errorTimes < 3){
                        PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                        ipPrintTitle(title);
                        ipPrivacydemotion(dataVal);
                    }
                }
                catch (IOException e1)
                {
                }
                e.printStackTrace();
            }
        }
        else
        {
            isPrintLast = false;
            isPrintFirst = false;
            contentTemplate = (nextLine, g2d, printer) -> {
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);
                // The raster table shows only the first key of each map and its value, taken
                // through the map's iterator.
                Function<Map<String, Object>, Object> fn2 = map -> map.keySet().iterator().next();
                Function<Map<String, Object>, Object> fn3 = map -> map.get(map.keySet().iterator().next());
                nextLine = printer.drawTable(nextLine, g2d, new int[]{50, 50}, new String[]{I18n.t("订单号"), I18n.t("手机号")}, dataVal, fn2, fn3);
                if (tailWalking > 0){
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            if (specificPrint != null)
            {
                print(specificPrint);
            }
            else
            {
                print();
            }
        }
    }

    /**
     * Prints return, gift, void or partial-return food counts. warnType Utils.ZERO gives the
     * return title, Utils.TWO the void title and 3 the partial-return title; any other value,
     * including Utils.ONE, keeps the gift title. An empty list returns before anything is
     * recorded.
     */
    public static void foodWarnSummary(List<FoodAmountCount> dataVal, int warnType, PrintFoodCategory specificPrint)
    {
        if (Utils.isEmpty(dataVal)) return;
        if (specificPrint == null) {
            //入队列打印
            JSONObject printContent = new JSONObject();
            printContent.put("warnType", warnType);
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"),printContent,"默认打印机", 4, 28);
        }
        title = PrintI18n.t("菜品赠送汇总");
        // Utils.ZERO.equals(warnType) boxes the int parameter, so the comparison is by Integer
        // value.
        if (Utils.ZERO.equals(warnType)){
            title = PrintI18n.t("菜品退菜汇总");
        }else if (Utils.TWO.equals(warnType)){
            title = PrintI18n.t("菜品作废汇总");
        }else if (3 == warnType){
            title = PrintI18n.t("菜品部分退菜汇总");
        }
        PrintFoodCategory printFoodCategory = defaultParams();
        if (specificPrint != null) printFoodCategory = specificPrint;
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number =  printFoodCategory.getNumber() == 0? 1 : printFoodCategory.getNumber();
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            if (UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i1 = 0; i1 < number; i1++) {
                        ipPrintTitle(title);
                        ipFoodWarnSummary(dataVal, warnType);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }))
                return;
        }
        // The network branch here has no reconnect attempt; an IOException is only printed.
        if (Utils.ONE.equals(printType))
        {
            String ip = printFoodCategory.getIp();
            try
            {
                PrintEscPos.getInstance(ip);
                for (int i = 0; i < number; i++){
                    ipPrintTitle(title);
                    ipFoodWarnSummary(dataVal, warnType);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (Utils.TWO.equals(printType))
        {
            String printerId = printFoodCategory.getPrinterId();
            try
            {
                String machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)){
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> lb = new ArrayList<>();
                    lb.add(tpc.GetReset()); //初始化
                    lb.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    lb.add(tpc.GetSize(1, 1)); //倍高倍宽放大
                    lb.add(tpc.GetBold(true)); //加粗
                    for (int i = 0; i < number; i++){
                        lb.add(tpc.GetString(title));
                        lb.add(tpc.GetCrLf(2)); //换行
                        yunFoodWarnSummary(lb, tpc, dataVal, warnType);
                    }
                    // 进纸切纸
                    lb.add(tpc.GetCrLf(1));
                    lb.add(tpc.cutPaper(false));
                    byte[] retBuf = YunPrintService.mergeByteArrays(lb);
                    YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                }else {
                    StringBuilder content = new StringBuilder();
                    for (int i = 0; i < number; i++){
                        content.append(YiLianYunService.fontSCenter(title));
                        yiFoodWarnSummary(content, dataVal, warnType);
                    }
                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode, machineSign, content.toString());
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            isPrintLast = false;
            isPrintFirst = false;
            // Raster version: each item shows the food name left and the count chosen by warnType
            // on the right; the total uses the same field, without truncation.
            contentTemplate = (nextLine, g2d, printer) -> {
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);
                printer.drawOneLine("品名:", nextLine, g2d);
                nextLine = drawRightLine(I18n.t("数量"), nextLine, g2d);
                nextLine = drawDottedLine(nextLine, g2d);
                for (FoodAmountCount fac : dataVal)
                {
                    printer.drawOneLine(fac.getFoodName(), nextLine, g2d);
                    BigDecimal northcount = (fac.getSumQty());
                    if (Utils.ZERO.equals(warnType)){
                        northcount = fac.getReturnfoodnumber();
                    }else if (Utils.ONE.equals(warnType)){
                        northcount = fac.getGivefoodnumber();
                    }
                    nextLine = drawRightLine(String.valueOf(northcount), nextLine, g2d);
                }
                nextLine = drawDottedLine(nextLine, g2d);
                printer.drawOneLine(PrintI18n.t("合计数量:"), nextLine, g2d);
                BigDecimal hjsl = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumQty, BigDecimal::add));
                if (Utils.ZERO.equals(warnType)){
                    hjsl = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getReturnfoodnumber, BigDecimal::add));
                }else if (Utils.ONE.equals(warnType)){
                    hjsl = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getGivefoodnumber, BigDecimal::add));
                }
                nextLine = drawRightLine(String.valueOf(hjsl), nextLine, g2d);
                if (tailWalking > 0){
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            if (specificPrint != null)
            {
                print(specificPrint);
            }
            else
            {
                print();
            }
        }
    }

    /**
     * Prints food sales with name, quantity and amount. An empty list returns before recording,
     * and all backends are called with Utils.ONE so rows are labelled by food name instead of
     * category.
     */
    public static void foodSaleSummay(List<FoodAmountCount> dataVal, PrintFoodCategory specificPrint) {
        if (Utils.isEmpty(dataVal)) {
            return;
        }
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"), printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(17));
        }
        title = I18n.t("菜品销售汇总");
        PrintFoodCategory printFoodCategory = defaultParams();
        if(specificPrint != null){
            printFoodCategory = specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int number = printFoodCategory.getNumber()== 0?1:printFoodCategory.getNumber();
        int tailWalking = printFoodCategory.getTailWalking();
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory,-1)) {
            boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, ()->{
                try {
                    PrintEscPos.getInstance("usb");
                    for(int i=0;i<number;i++){
                        ipPrintTitle(title);
                        ipFoodBigCategorySummay(dataVal,Utils.ONE);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (usbOk) {
                return;
            }
        }
        if(Utils.ONE.equals(printType)){
            String ip = printFoodCategory.getIp();
            //测试连接
            int errorTimes = 0;
            try{
                PrintEscPos.getInstance(ip);
                for(int i=0;i<number;i++){
                    ipPrintTitle(title);
                    ipFoodBigCategorySummay(dataVal,Utils.ONE);
                }
            }catch (IOException e){
                try {
                    errorTimes++;
                    if(errorTimes < 3){
                        PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                        ipPrintTitle(title);
                        ipFoodBigCategorySummay(dataVal,Utils.ONE);
                    }
                }catch (IOException ec){
                }
                e.printStackTrace();
            }

        }else if(Utils.TWO.equals(printType)){
            String printerId = printFoodCategory.getPrinterId();
            try{
                String machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)) {
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> cmds = new ArrayList<>();
                    cmds.add(tpc.GetReset());
                    cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    cmds.add(tpc.GetSize(1, 1));
                    cmds.add(tpc.GetBold(true));
                    for(int i=0;i<number;i++){
                        cmds.add(tpc.GetString(title));
                        cmds.add(tpc.GetCrLf(2));

                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        yunFoodBigCategorySummay(cmds,tpc,dataVal,Utils.ONE);
                    }
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(false));
                    byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
                    YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                } else {
                    StringBuilder content = new StringBuilder();
                    for(int i=0;i<number;i++){
                        content.append(YiLianYunService.fontSCenter(title));
                        yiFoodBigCategorySummay(content,dataVal,Utils.ONE);
                    }
                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode, machineSign,content.toString());
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }

        }else{
            isPrintLast = false;
            isPrintFirst = false;
            contentTemplate = (nextLine, g2d, printer) -> {
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ")+DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);
                Function<FoodAmountCount, Object> fn1 = foodAmount -> foodAmount.getFoodName();
                Function<FoodAmountCount, Object> fn2 = foodAmount -> foodAmount.getSumQty();
                Function<FoodAmountCount, Object> fn3 = foodAmount -> foodAmount.getSumAmount().stripTrailingZeros().toPlainString();
                //绘制普通表格
                nextLine = printer.drawTable(nextLine, g2d, new int[]{50, 22, 29},new String[]{I18n.t("品名"), I18n.t("数量"), I18n.t("金额")}, dataVal, fn1, fn2, fn3);
                // 标签与右对齐的数值画在同一行
                printer.drawOneLine(PrintI18n.t("合计数量:"), nextLine, g2d);
                BigDecimal totalQty = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumQty, BigDecimal::add));
                nextLine = drawRightLine(String.valueOf(totalQty), nextLine, g2d);
                printer.drawOneLine(PrintI18n.t("合计金额:"), nextLine, g2d);
                BigDecimal totalAmount = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumAmount, BigDecimal::add));
                totalAmount = totalAmount.setScale(2, RoundingMode.DOWN);
                nextLine = drawRightLine(totalAmount.stripTrailingZeros().toPlainString(), nextLine, g2d);
                if(tailWalking > 0){
                    nextLine = FPrint.emptyLine(g2d,nextLine+tailWalking);
                }
                return nextLine;
            };
            if(specificPrint != null){
                print(specificPrint);
            }else{
                print();
            }
        }
    }
    /**
     * 默认参数
     */
    protected static PrintFoodCategory defaultParams(){
        // Chooses the receipt printer settings: the first configured entry with labelortext 2,
        // else the entry named like the system default printer, else a new 80mm entry with shift 0
        // and printType Utils.ZERO, which sends jobs to the raster branch. It also sets the shared
        // layout fields used by every later drawing and divider call.
        PrintService PS = PrintServiceLookup.lookupDefaultPrintService();//获取该机系统默认打印机
        List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();
        PrintFoodCategory defaultprint = null;
        if(Utils.isNotEmpty(parseArray)){
            for(PrintFoodCategory printFoodCategory : parseArray){
                int labelortext = printFoodCategory.getLabelortext();
                if(labelortext == 2){//判断是否为小票打印
                    defaultprint = printFoodCategory;
                    break;
                }
            }
            // The name match is only tried when no labelortext 2 entry exists and a system default
            // service is present.
            if(defaultprint == null && PS != null){
                for(PrintFoodCategory printFoodCategory : parseArray){
                    if(PS.getName().equals(printFoodCategory.getPrintname())){
                        defaultprint = printFoodCategory;
                        break;
                    }
                }
            }
        }
        if(defaultprint == null ){
            PrintFoodCategory printFoodCategory = new PrintFoodCategory();
            printFoodCategory.setShift(0);
            printFoodCategory.setWidth("80mm");
            printFoodCategory.setPrintType(Utils.ZERO);
            defaultprint = printFoodCategory;
        }
        startX = defaultprint.getShift();
        interval = 2;
        // Width decides layout: 58mm or any unrecognised width gets maxWidth 140, startLine 18 and
        // dottedLineType 1; 76mm gets 185, 12 and 2; 80mm gets 210, 12 and 0.
        if ("80mm".equals(defaultprint.getWidth())) {
            maxWidth = maxSize80;
            startLine = 12;
            dottedLineType = 0;
        } else if("76mm".equals(defaultprint.getWidth())) {
            maxWidth = maxSize76;
            startLine = 12;
            dottedLineType = 2;
        }else{
            maxWidth = maxSize58;
            startLine = 18;
            dottedLineType = 1;
        }
        return defaultprint;
    }

    /**
     * Sends the current raster job to every configured entry with labelortext 2 whose name matches
     * an installed service. If none match, the PrinterJob's default service prints it once; with
     * no configured printers nothing is printed at all.
     */
    protected static void print() {
        List<PrintFoodCategory> printList = ConfigProperties.getPrinterList();
        if (Utils.isNotEmpty(printList)) {
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();//获取该机所有的打印机列表
            List<PrintService> printServices = new ArrayList<>();
            for (PrintFoodCategory printFoodCategory : printList) {
                int labelortext = printFoodCategory.getLabelortext();
                if(labelortext == 2){//判断是否为小票打印
                    //获取对应的打印服务
                    for (PrintService printService : lookupPrintServices) {
                        if(printFoodCategory.getPrintname().equals(printService.getName())){
                            printServices.add(printService);
                            break;
                        }
                    }
                }
            }
            Book book = new Book();
            Paper paper = new Paper();
            // The page is maxWidth + startX wide and 100000 units tall, so one long page holds the
            // whole receipt and the print callback never needs a second page.
            paper.setSize(maxWidth+startX, 100000);
            paper.setImageableArea(0, 0, maxWidth+startX, 100000);
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);
            pf.setPaper(paper);
            // The Book holds a single fresh Printer page; its callback reads the static title and
            // contentTemplate, so they must be set before this call.
            book.append(new Printer(), pf);
            PrinterJob job = PrinterJob.getPrinterJob();

            job.setPageable(book);
            try {
                if (Utils.isNotEmpty(printServices)) {
                    // The same job is reused with a different service for each matching printer,
                    // so every receipt printer gets one copy.
                    for (PrintService printService : printServices) {
                        job.setPrintService(printService);
                        job.print();
                    }
                }else{//如果有选择的打印机就不用默认打印机了
                    job.print();//调用打印机
                }
            } catch (PrinterException e) {
                e.printStackTrace();
                logger.error("print 0 :"+e.getMessage());
                MessageDialog.show(I18n.t("打印异常,请检测打印机"));
            }
        }
    }

    /**
     * Sends the current raster job to the single printer named in the settings, setting startX,
     * interval, maxWidth and startLine from them; dottedLineType is left as set by the earlier
     * defaultParams call.
     */
    protected static void print(PrintFoodCategory printer) {
        if (printer != null) {
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();//获取该机所有的打印机列表
            PrintService printService2 = null;
            if (printer != null) {
                //获取对应的打印服务
                for (PrintService printService : lookupPrintServices) {
                    // The first installed service whose name equals the configured print name is
                    // used; when none matches printService2 stays null and is passed to
                    // setPrintService.
                    if(printer.getPrintname().equals(printService.getName())){
                        printService2 = printService;
                        break;
                    }
                }
            }
            startX = printer.getShift();
            interval = 2;
            if ("80mm".equals(printer.getWidth())) {
                maxWidth = maxSize80;
                startLine = 12;
            } else if("76mm".equals(printer.getWidth())) {
                maxWidth = maxSize76;
                startLine = 12;
            }else{
                maxWidth = maxSize58;
                startLine = 18;
            }
            Book book = new Book();
            Paper paper = new Paper();
            paper.setSize(maxWidth+startX, 100000);
            paper.setImageableArea(0, 0, maxWidth+startX, 100000);
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);
            pf.setPaper(paper);
            book.append(new Printer(), pf);
            PrinterJob job = PrinterJob.getPrinterJob();

            job.setPageable(book);
            try {
                job.setPrintService(printService2);
                job.print();//调用打印机
            } catch (PrinterException e) {
                e.printStackTrace();
                logger.error("print : "+e.getMessage());
                MessageDialog.show(I18n.t("打印异常,请检测打印机"));
            }
        }

    }
    /**
     * 打印小票
     *
     * @param printService
     * @param printer
     */
    protected static void print(PrintService printService, PrintFoodCategory printer) {
        // Prints the current raster job with paper sized for receipts or labels and repeats it
        // number times. A null printer returns at once, and nothing prints when no printers are
        // configured. basicFont is set to maxFont first, so later templates draw body text in that
        // font.
        if(printer == null){
            return;
        }
        basicFont = maxFont;
        List<PrintFoodCategory> printList = ConfigProperties.getPrinterList();
        if (Utils.isNotEmpty(printList)) {
            Book book = new Book();
            Paper paper = new Paper();
            if(printer.getWidth().equals("40*30")){
                paper.setSize(print40Size, print30Height);
                paper.setImageableArea(0, 0, print40Size, print30Height);
            }else if(printer.getWidth().equals("40*50")){
                paper.setSize(print40Size, print50height);
                paper.setImageableArea(0, 0, print40Size, print50height);
            }else if(printer.getWidth().equals("60*40")){
                paper.setSize(print60Size, print40height);
                paper.setImageableArea(0, 0, print60Size, print40height);
            }else if(printer.getWidth().contains("*")){
                String[] split = printer.getWidth().split("[*]");
                paper.setSize(Utils.parseBigDecimal(split[0]).multiply(cardinality).intValue(), Utils.parseBigDecimal(split[1]).multiply(cardinality).intValue());
                paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
            }else{
                paper.setSize(maxWidth+startX, 100000);
                paper.setImageableArea(0, 0, maxWidth+startX, 100000);
            }
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);
            pf.setPaper(paper);
            book.append(new Printer(), pf);
            PrinterJob job = PrinterJob.getPrinterJob();

            job.setPageable(book);
            try {
                int number = printer.getNumber();
                // A null service only shows a dialog; job.print() still runs afterwards.
                if (printService != null) {
                    job.setPrintService(printService);
                }else{
                    MessageDialog.show(I18n.t("打印服务为null"));
                }
                // A positive number prints that many copies; zero or a negative count prints once.
                if(number > 0){
                    for(int j=0;j<number;j++) job.print();//调用打印机
                }else{
                    job.print();//调用打印机
                }

            } catch (PrinterException e) {
                e.printStackTrace();
                logger.error("print 2 :"+e.getMessage());
                MessageDialog.show(I18n.t("打印异常,请检测打印机"));
            }
        }
    }
    /**
     * 获取默认参数
     */
    public static void fDefault(){
        // Public entry that runs defaultParams only to set the shared layout fields; the returned
        // settings are discarded.
        defaultParams();
    }

    /**
     * 打印标签或小票
     * @param printService
     * @param printer
     */
    public static void fPrint(PrintService printService, PrintFoodCategory printer) {
        // Public entry to the protected three-argument print method for callers outside this
        // package.
        print(printService, printer);
    }

    /**
     * 外部获取实例
     */
    public static Printer getPrinter(){
        // Returns the shared instance; the null check only matters if something clears the static
        // field, since both the field initialiser and the static block already assign it.
        if(printer == null){
            printer = new Printer();
        }
        return printer;
    }
    /**
     * 绘制居中文字
     * @param s
     */
    public static int drawCenter(String s,int y,Graphics2D g2d) {
        // Draws text centred inside maxWidth and returns the next line's y; empty text draws
        // nothing and leaves y unchanged. The text is passed through PrintI18n.t before measuring.
        // With maxWidth 210 and a text width of 60, x = 75 + startX.
        if (Utils.isEmpty(s)) {
            return y;
        }
        String text =PrintI18n.t(s);
        int width = g2d.getFontMetrics().stringWidth(text);
        int x = (maxWidth-width)/2;
        g2d.drawString(text, x+startX, y);
        return nextLint(y,g2d);
    }

    /**
     * Appends the shift handover body for YiLianYunService: the header rows, a divider, food
     * sales, order types, then member consumption and payment totals when present, and finally the
     * signature lines. The arrays foodSales and orderTypeRows are read unconditionally;
     * memberSales and paymentCollect are optional.
     */
    public static void yiShiftChange(StringBuilder content,JSONObject jsonObject,List<String> contentRow) throws IOException {
        String front = "  ";
        for(String row:contentRow){
            content.append(row);
            content.append("\n");
        }
        content.append(YiLianYunService.splitLine(dottedLineType));
        content.append(PrintI18n.t("菜品销售"));
        content.append("\n");
        JSONArray foodSales = jsonObject.getJSONArray("foodSales");
        for(int i=0;i<foodSales.size();i++){
            // Each array element is turned back into JSON text and parsed into a RowDataDto, so
            // its keys must match that class's properties.
            RowDataDto rowDataDto = JSON.parseObject(foodSales.getJSONObject(i).toJSONString(), RowDataDto.class);
            content.append(YiLianYunService.fontLR(front.concat(rowDataDto.getText()),String.valueOf(rowDataDto.getValue())));
        }
        content.append(PrintI18n.t("点餐类型"));
        content.append("\n");
        JSONArray orderTypeRows = jsonObject.getJSONArray("orderTypeRows");
        for(int i=0;i<orderTypeRows.size();i++){
            RowDataDto rowDataDto = JSON.parseObject(orderTypeRows.getJSONObject(i).toJSONString(), RowDataDto.class);
            content.append(YiLianYunService.fontLR(front.concat(rowDataDto.getText()),String.valueOf(rowDataDto.getValue())));
        }

        JSONArray memberSales = jsonObject.getJSONArray("memberSales");
        if(Utils.isNotEmpty(memberSales)){
            content.append(I18n.t("会员消费"));
            content.append("\n");

            for(int i=0;i<memberSales.size();i++){
                RowDataDto rowDataDto = JSON.parseObject(memberSales.getJSONObject(i).toJSONString(), RowDataDto.class);
                content.append(YiLianYunService.fontLR(front.concat(rowDataDto.getText()),String.valueOf(rowDataDto.getValue())));
            }
        }

        JSONArray paymentCollect = jsonObject.getJSONArray("paymentCollect");
        if(Utils.isNotEmpty(paymentCollect)){
            content.append(PrintI18n.t("收银汇总"));
            content.append("\n");

            for(int i=0;i<paymentCollect.size();i++){
                RowDataDto rowDataDto = JSON.parseObject(paymentCollect.getJSONObject(i).toJSONString(), RowDataDto.class);
                content.append(YiLianYunService.fontLR(front.concat(rowDataDto.getText()),String.valueOf(rowDataDto.getValue())));
            }
        }
        List<String> bottomRow = new ArrayList<>();
        bottomRow.add(PrintI18n.t("收银员："));
        bottomRow.add(PrintI18n.t("财务："));
        for(String row:bottomRow){
            content.append(row);
            content.append("\n");
        }
    }

    static {
        // Assigns a fresh shared instance once more when the class is initialised, after the field
        // initialiser above has already set one.
        printer = new Printer();
    }

    /**
     * TPosCmd version of the shift handover body, with the same sections and optional parts as
     * yiShiftChange; each label and value pair goes through FPrint.yunKeyValue. contentRow is read
     * but not changed, so callers may pass their own list.
     */
    public static void yunShiftChange(List<byte[]> cmds, TPosCmd tpc, JSONObject jsonObject, List<String> contentRow) throws IOException {
        byte[] splitLine = tpc.GetString("--------------------------------");
        String front = "  ";
        // 交班信息
        for (String row : contentRow) {
            cmds.add(tpc.GetString(row));
            cmds.add(tpc.GetCrLf(1));
        }
        cmds.add(splitLine);
        cmds.add(tpc.GetCrLf(1));
        // 菜品销售
        cmds.add(tpc.GetString(PrintI18n.t("菜品销售")));
        cmds.add(tpc.GetCrLf(1));
        JSONArray foodSales = jsonObject.getJSONArray("foodSales");
        for (int i = 0; i < foodSales.size(); i++) {
            RowDataDto rowDataDto = JSON.parseObject(foodSales.getJSONObject(i).toJSONString(), RowDataDto.class);
            FPrint.yunKeyValue(cmds, tpc, front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE);
        }
        // 点餐类型
        cmds.add(tpc.GetString(PrintI18n.t("点餐类型")));
        cmds.add(tpc.GetCrLf(1));
        JSONArray orderTypeRows = jsonObject.getJSONArray("orderTypeRows");
        for (int i = 0; i < orderTypeRows.size(); i++) {
            RowDataDto rowDataDto = JSON.parseObject(orderTypeRows.getJSONObject(i).toJSONString(), RowDataDto.class);
            FPrint.yunKeyValue(cmds, tpc, front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE);
        }
        // 会员消费
        JSONArray memberSales = jsonObject.getJSONArray("memberSales");
        if (Utils.isNotEmpty(memberSales)) {
            cmds.add(tpc.GetString(I18n.t("会员消费")));
            cmds.add(tpc.GetCrLf(1));
            for (int i = 0; i < memberSales.size(); i++) {
                RowDataDto rowDataDto = JSON.parseObject(memberSales.getJSONObject(i).toJSONString(), RowDataDto.class);
                FPrint.yunKeyValue(cmds, tpc, front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE);
            }
        }
        JSONArray paymentCollect = jsonObject.getJSONArray("paymentCollect");
        if (Utils.isNotEmpty(paymentCollect)) {
            cmds.add(tpc.GetString(PrintI18n.t("收银汇总")));
            cmds.add(tpc.GetCrLf(1));
            for (int i = 0; i < paymentCollect.size(); i++) {
                RowDataDto rowDataDto = JSON.parseObject(paymentCollect.getJSONObject(i).toJSONString(), RowDataDto.class);
                FPrint.yunKeyValue(cmds, tpc, front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE);
            }
        }
        List<String> bottomRow = new ArrayList<>();
        bottomRow.add(PrintI18n.t("收银员："));
        bottomRow.add(PrintI18n.t("财务："));
        for (String row : bottomRow) {
            cmds.add(tpc.GetString(row));
            cmds.add(tpc.GetCrLf(1));
        }
    }

    /**
     * ip 打印交接班
     *
     * @param jsonObject 交接班传输对象
     */
    public static void ipShiftChange(JSONObject jsonObject, List<String> contentRow) throws IOException {
        // Network and USB version of the shift handover body: header rows, dotted divider, the
        // same sections as the cloud versions, then signature lines, ending with printOver so each
        // call completes one copy.
        String front = "  ";
        // 交班信息
        for (String row : contentRow) {
            PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(timeText);
        }
        PrintEscPos.printDottedLine(dottedLineType);
        // 菜品销售
        PrintText foodSalesText = PrintEscPos.getFormalText(PrintI18n.t("菜品销售"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(foodSalesText);
        JSONArray foodSales = jsonObject.getJSONArray("foodSales");
        for (int i = 0; i < foodSales.size(); i++) {
            RowDataDto rowDataDto = JSON.parseObject(foodSales.getJSONObject(i).toJSONString(), RowDataDto.class);
            PrintEscPos.printKeyValue(front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE, dottedLineType);
        }
        // 点餐类型
        PrintText orderTypeText = PrintEscPos.getFormalText(PrintI18n.t("点餐类型"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(orderTypeText);
        JSONArray orderTypeRows = jsonObject.getJSONArray("orderTypeRows");
        for (int i = 0; i < orderTypeRows.size(); i++) {
            RowDataDto rowDataDto = JSON.parseObject(orderTypeRows.getJSONObject(i).toJSONString(), RowDataDto.class);
            PrintEscPos.printKeyValue(front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE, dottedLineType);
        }
        // 会员消费
        JSONArray memberSales = jsonObject.getJSONArray("memberSales");
        if (Utils.isNotEmpty(memberSales)) {
            PrintText memberComsumeText = PrintEscPos.getFormalText(I18n.t("会员消费"), 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(memberComsumeText);
            for (int i = 0; i < memberSales.size(); i++) {
                RowDataDto rowDataDto = JSON.parseObject(memberSales.getJSONObject(i).toJSONString(), RowDataDto.class);
                PrintEscPos.printKeyValue(front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE, dottedLineType);
            }
        }
        JSONArray paymentCollect = jsonObject.getJSONArray("paymentCollect");
        if (Utils.isNotEmpty(paymentCollect)) {
            PrintText memberComsumeText = PrintEscPos.getFormalText(PrintI18n.t("收银汇总"), 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(memberComsumeText);
            for (int i = 0; i < paymentCollect.size(); i++) {
                RowDataDto rowDataDto = JSON.parseObject(paymentCollect.getJSONObject(i).toJSONString(), RowDataDto.class);
                PrintEscPos.printKeyValue(front.concat(rowDataDto.getText()), String.valueOf(rowDataDto.getValue()), Utils.ONE, dottedLineType);
            }
        }
        List<String> bottomRow = new ArrayList<>();
        bottomRow.add(PrintI18n.t("收银员："));
        bottomRow.add(PrintI18n.t("财务："));
        for (String row : bottomRow) {
            PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(timeText);
        }
        PrintEscPos.printOver();
    }

    /**
     * Prints the shift handover from a JSON payload with shopName, employee, classes, officeOn,
     * officeOff and the section arrays. Without a specific printer it records the job keyed by the
     * user name. USB is tried, then the network or cloud printer, otherwise a raster receipt.
     */
    public static void shiftChange(JSONObject jsonObject, PrintFoodCategory specificPrint) {
        // 获取每个打印机任务，并保存
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("jsonObject", jsonObject);
            GetSqlite.getPrintService().insertPrintJob(Session.getUserName(), printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(20));
        }
        title = I18n.t("交接班");
        PrintFoodCategory printFoodCategory = defaultParams();
        // 补充接收的其它参数
        if (specificPrint != null) {
            printFoodCategory = specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

        List<String> contentRow = new ArrayList<>();
        String officeOn = jsonObject.getString("officeOn");
        String officeOff = jsonObject.getString("officeOff");
        contentRow.add(PrintI18n.t("交班门店：" + jsonObject.getString("shopName")));
        contentRow.add(PrintI18n.t("交班员工：" + jsonObject.getString("employee")));
        contentRow.add(PrintI18n.t("交班班次：" + jsonObject.getString("classes")));
        // The substring drops the first five and the last three characters, so a "yyyy-MM-dd
        // HH:mm:ss" value prints as "MM-dd HH:mm"; both values must be at least eight characters
        // long or substring throws.
        contentRow.add(PrintI18n.t("开始时间：" + officeOn.substring(5, officeOn.length() - 3)));
        contentRow.add(PrintI18n.t("结束时间：" + officeOff.substring(5, officeOff.length() - 3)));
        // The USB attempt runs only when allowed, and a successful printViaUsb ends the method; a
        // failed one continues to printType.
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1) && UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
            try {
                PrintEscPos.getInstance("usb");
                for (int i = 0; i < number; i++) {
                    ipPrintTitle(title);
                    ipShiftChange(jsonObject, new ArrayList<>(contentRow));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        })) {
            return;
        }
        if (Utils.ONE.equals(printType)) {
            String ip = printFoodCategory.getIp();
            int errorTimes = 0;
            try {
                PrintEscPos.getInstance(ip);
                for (int i = 0; i < number; i++) {
                    ipPrintTitle(title);
                    // The same list is passed on every copy here, which works because
                    // ipShiftChange does not modify it.
                    ipShiftChange(jsonObject, contentRow);
                }

            } catch (IOException e) {
                try {
                    errorTimes++;
                    if (errorTimes < 3) {
                        PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                        ipPrintTitle(title);
                        ipShiftChange(jsonObject, contentRow);
                    }
                } catch (IOException ex) {
                }
                e.printStackTrace();
            }
        } else if (Utils.TWO.equals(printType)) {
            String printerId = printFoodCategory.getPrinterId();
            try {
                String machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)) {
                    // 佰码云打印机构造
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> cmds = new ArrayList<>();
                    cmds.add(tpc.GetReset()); // 重置
                    cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    cmds.add(tpc.GetSize(1, 1));
                    cmds.add(tpc.GetBold(true));
                    for (int i = 0; i < number; i++) {
                        cmds.add(tpc.GetString(title));
                        cmds.add(tpc.GetCrLf(2));
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        yunShiftChange(cmds, tpc, jsonObject, contentRow);
                    }
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(false));
                    byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
                    YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                } else {
                    // 易联云
                    StringBuilder content = new StringBuilder();
                    for (int i = 0; i < number; i++) {
                        content.append(YiLianYunService.fontSCenter(title));
                        yiShiftChange(content, jsonObject, contentRow);
                    }
                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode, machineSign, content.toString());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String front = "  ";
            isPrintLast = false;
            isPrintFirst = false;
            // Raster version: section headings use yaHei11Food and rows basicFont; each row draws
            // its label through drawChangeLine without using the returned y, so the amount drawn
            // by drawRightLine shares the label's baseline.
            contentTemplate = (y, g2d, printer) -> {
                int nextLine = y;
                Font noteFont = yaHei11Food;
                for (String row : contentRow) {
                    nextLine = printer.drawChangeLine(row, nextLine, g2d);
                }
                nextLine = drawDottedLine(nextLine, g2d);
                g2d.setFont(noteFont);
                // 菜品销售
                nextLine = printer.drawOneLine(PrintI18n.t("菜品销售"), nextLine, g2d);
                g2d.setFont(basicFont);
                JSONArray foodSales = jsonObject.getJSONArray("foodSales");
                for (int i = 0; i < foodSales.size(); i++) {
                    RowDataDto rowDataDto = JSON.parseObject(foodSales.getJSONObject(i).toJSONString(), RowDataDto.class);
                    printer.drawChangeLine(front.concat(rowDataDto.getText()), nextLine, g2d);
                    nextLine = drawRightLine(String.valueOf(rowDataDto.getValue()), nextLine, g2d);
                }
                // 点餐类型
                g2d.setFont(noteFont);
                nextLine = printer.drawOneLine(PrintI18n.t("点餐类型"), nextLine, g2d);
                JSONArray orderTypeRows = jsonObject.getJSONArray("orderTypeRows");
                g2d.setFont(basicFont);
                for (int i = 0; i < orderTypeRows.size(); i++) {
                    RowDataDto rowDataDto = JSON.parseObject(orderTypeRows.getJSONObject(i).toJSONString(), RowDataDto.class);
                    printer.drawChangeLine(front.concat(rowDataDto.getText()), nextLine, g2d);
                    nextLine = drawRightLine(String.valueOf(rowDataDto.getValue()), nextLine, g2d);
                }
                // 会员消费
                JSONArray memberSales = jsonObject.getJSONArray("memberSales");
                if (Utils.isNotEmpty(memberSales)) {
                    g2d.setFont(noteFont);
                    nextLine = printer.drawOneLine(I18n.t("会员消费"), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (int i = 0; i < memberSales.size(); i++) {
                        RowDataDto rowDataDto = JSON.parseObject(memberSales.getJSONObject(i).toJSONString(), RowDataDto.class);
                        printer.drawChangeLine(front.concat(rowDataDto.getText()), nextLine, g2d);
                        nextLine = drawRightLine(String.valueOf(rowDataDto.getValue()), nextLine, g2d);
                    }
                }
                JSONArray paymentCollect = jsonObject.getJSONArray("paymentCollect");
                if (Utils.isNotEmpty(paymentCollect)) {
                    g2d.setFont(noteFont);
                    nextLine = printer.drawOneLine(PrintI18n.t("收银汇总"), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (int i = 0; i < paymentCollect.size(); i++) {
                        RowDataDto rowDataDto = JSON.parseObject(paymentCollect.getJSONObject(i).toJSONString(), RowDataDto.class);
                        printer.drawChangeLine(front.concat(rowDataDto.getText()), nextLine, g2d);
                        nextLine = drawRightLine(String.valueOf(rowDataDto.getValue()), nextLine, g2d);
                    }
                }

                // 底部信息
                nextLine += 6;
                List<String> bottomRow = new ArrayList<>();
                bottomRow.add(PrintI18n.t("收银员："));
                bottomRow.add("<%EmptyLine%>");
                bottomRow.add(PrintI18n.t("财务："));
                for (String row : bottomRow) {
                    nextLine = printer.drawChangeLine(row, nextLine, g2d);
                }

                // 走纸机制
                if (tailWalking > 0) {
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            // 非USB打印
            if (specificPrint != null) {
                print(specificPrint);
            } else {
                print();
            }
        }
    }

    /**
     * 打印押金单
     */
    public static void cashPledgePayPrint(String orderCode, String tableName, BigDecimal paymentAmount, Integer paymentMethod,
                                          String remarks, PrintFoodCategory specificPrint) {

    	// 自动保存打印任务
        if(specificPrint == null) {
            // Prints a deposit slip with table, order code, time, amount, payment method and
            // remarks; the payment method text comes from Common.PAY_MOTHOD_TEXT for the given
            // code. Only calls without a specific printer record the job, keyed by the current
            // time.
            JSONObject printContent = new JSONObject();
            printContent.put("orderCode", orderCode);
            printContent.put("tableName", tableName);
            printContent.put("paymentAmount", paymentAmount);
            printContent.put("paymentMethod", paymentMethod);
            printContent.put("remarks", remarks);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"), printContent,
                    "默认打印机", 4, 26);
        }

    	title = I18n.t("押金单");
        PrintFoodCategory printFoodCategory = defaultParams();
        if(specificPrint!=null) {
            printFoodCategory = specificPrint;
        }
    	Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number =printFoodCategory.getNumber()==0?1:printFoodCategory.getNumber();
		// 优先尝试 USB 直接打印，成功则跳过后续
		if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
			boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
				try {
					PrintEscPos.getInstance("usb");
					for (int i = 0; i < number; i++) {
						ipPrintTitle(title);
			            PrintText tableText1 = PrintEscPos.getFormalText("桌台: "+tableName,1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(tableText1);
						PrintText codeText1 = PrintEscPos.getFormalText("单号: "+orderCode,1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(codeText1);
						PrintText timeText1 = PrintEscPos.getFormalText("时间: "+DateUtils.nowDate("MM-dd HH:mm:ss"),1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(timeText1);
						PrintText amountText1 = PrintEscPos.getFormalText("金额: "+paymentAmount.toString(),1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(amountText1);
						PrintText typeText1 = PrintEscPos.getFormalText("方式: "+Common.PAY_MOTHOD_TEXT.get(paymentMethod),1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(typeText1);
						PrintText remarkText1 = PrintEscPos.getFormalText("备注: "+remarks,1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(remarkText1);
						PrintEscPos.printDottedLine(dottedLineType);
						PrintBarCode printBarCode1 = new PrintBarCode();
						printBarCode1.setText(orderCode);
						printBarCode1.setFormat(1);
						printBarCode1.setLine(2);
						PrintEscPos.printBarCode(printBarCode1);
						PrintEscPos.printOver();
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (usbOk) {
				return;
			}
		}

        if(Utils.ONE.equals(printType)) {
            //ip 打印
            String ip = printFoodCategory.getIp();
            // The network branch has no reconnect attempt; an IOException ends the printing and is
            // printed.
            try {
                PrintEscPos.getInstance(ip);
                for(int i = 0; i<number; i++) {
                    ipPrintTitle(title);
                    PrintText tableText = PrintEscPos.getFormalText(PrintI18n.t("桌台: ")+tableName,1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(tableText);
                    PrintText codeText = PrintEscPos.getFormalText(PrintI18n.t("单号: ")+orderCode,1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(codeText);
                    PrintText timeText = PrintEscPos.getFormalText(PrintI18n.t("时间: ")+DateUtils.nowDate("MM-dd HH:mm:ss"),1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(timeText);
                    PrintText amountText = PrintEscPos.getFormalText(PrintI18n.t("金额: ")+paymentAmount.toString(),1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(amountText);
                    PrintText typeText = PrintEscPos.getFormalText(PrintI18n.t("方式: ")+Common.PAY_MOTHOD_TEXT.get(paymentMethod),1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(typeText);
                    PrintText remarkText = PrintEscPos.getFormalText(PrintI18n.t("备注: ")+remarks,1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(remarkText);
                    PrintEscPos.printDottedLine(dottedLineType);
                    PrintBarCode printBarCode = new PrintBarCode();
                    printBarCode.setText(orderCode);
                    printBarCode.setFormat(1);
                    printBarCode.setLine(2);
                    PrintEscPos.printBarCode(printBarCode);
                    PrintEscPos.printOver();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(Utils.TWO.equals(printType)) {
            //云打印
            String printerId = printFoodCategory.getPrinterId();
            String machineCode;
            try {
                machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)) {
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> cmds = new ArrayList<>();
                    cmds.add(tpc.GetReset());
                    cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    cmds.add(tpc.GetSize(1, 1));
                    cmds.add(tpc.GetBold(true));
                    for (int i = 0; i < number; i++) {
                        cmds.add(tpc.GetString(title));
                        cmds.add(tpc.GetCrLf(2));
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        // The cloud TPosCmd version has no barcode; each copy ends with a dashed
                        // divider, and the final feed and cut come after all copies.
                        cmds.add(tpc.GetString(PrintI18n.t("桌台: "+tableName)));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("单号: "+orderCode)));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("时间: "+DateUtils.nowDate("MM-dd HH:mm:ss"))));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("金额: "+paymentAmount.toString())));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("方式: "+Common.PAY_MOTHOD_TEXT.get(paymentMethod))));cmds.add(tpc.GetCrLf(1));
                        PrintEscPos.getFormalText(PrintI18n.t("备注: ")+remarks,1, Utils.ZERO, Utils.ONE);
                        cmds.add(tpc.GetString(PrintI18n.t("备注: "+remarks)));cmds.add(tpc.GetCrLf(1));
                        byte[] splitLine = tpc.GetString("--------------------------------");
                        cmds.add(splitLine);
                        cmds.add(tpc.GetCrLf(1));
                    }
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(Boolean.FALSE));
                    byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
                    YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                } else {
                    StringBuilder content = new StringBuilder();
                    for (int i = 0; i < number; i++) {
                        content.append(YiLianYunService.fontSCenter(title));
                        content.append(PrintI18n.t("桌台: ") + tableName); content.append("\n");
                        content.append(PrintI18n.t("单号: ") + orderCode); content.append("\n");
                        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss")); content.append("\n");
                        content.append(PrintI18n.t("金额: ") + paymentAmount.toString()); content.append("\n");
                        content.append(PrintI18n.t("方式: ") + Common.PAY_MOTHOD_TEXT.get(paymentMethod)); content.append("\n");
                        content.append(PrintI18n.t("备注: ") + remarks); content.append("\n");
                        content.append(YiLianYunService.splitLine(dottedLineType));
                    }
                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode,machineSign,content.toString());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            isPrintLast = false;
            isPrintFirst = false;
            contentTemplate = (nextLine,g2d,printer)->{
                nextLine = printer.drawOneLine(PrintI18n.t("桌台: ") + tableName, nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("单号: ") + orderCode, nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("金额: ") + paymentAmount.toString(), nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("方式: ") + Common.PAY_MOTHOD_TEXT.get(paymentMethod), nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("备注: ") + remarks, nextLine, g2d);
                nextLine = drawDottedLine(nextLine, g2d);//虚线

                // The barcode image is written under print_image/txm named after the order code,
                // then loaded and drawn centred at 123 by 45 units through the shared instance's
                // drawImage.
                String orderCodePath = BarCodeUtil.generateFile(orderCode, "print_image/txm/"+orderCode+".png");
                ImageIcon image = new ImageIcon(orderCodePath);
                nextLine = getPrinter().drawImage(image.getImage(), nextLine,g2d,1,123,45);
                /*尾部走纸*/
                if ( tailWalking > 0) {
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };

            if(specificPrint!=null) {
                print(specificPrint);
            }else {
                print();
            }
        }
    }

    /** 打印预定订单核销单*/
    public static void bookOrderCheckCode(TBookOrderEntity orderEntity, PrintFoodCategory specificPrint) {// 自动保存打印任务
        // Prints a reservation check receipt; the job is recorded under the order number when no
        // printer is named. Payment types 1, 2 and 3 map to fixed names; any other code yields
        // null, which string concatenation prints as "null".
        if(specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("jsonObject", orderEntity);
            GetSqlite.getPrintService().insertPrintJob(orderEntity.getOrderNo(), printContent,
                    "默认打印机", 4, 30);
        }
        Map<Integer, String> paymentMap = new HashMap<>();
        paymentMap.put(1, "微信支付");paymentMap.put(2, "老人储值卡");paymentMap.put(3, "会员储值卡");
        title = I18n.t("预定订单核销");
        List<String> contentRow = new ArrayList<>();
        contentRow.add("时    间："+ DateUtils.nowDate("yyyy-MM-dd HH:mm"));
        contentRow.add("操 作 员："+ Session.getUserName());
        contentRow.add("订 单 号："+ orderEntity.getOrderNo());
        contentRow.add(I18n.t("用户名称：")+orderEntity.getUserName());
        // The phone number is desensitised before printing, while the recorded job keeps the full
        // entity.
        contentRow.add(I18n.t("手 机 号：")+ Utils.desensitizePhone(orderEntity.getUserPhone()));
        contentRow.add("订单金额："+ Utils.formatMoney(orderEntity.getTotalAmount()));
        contentRow.add(I18n.t("支付方式：")+paymentMap.get(orderEntity.getPayType()));
        PrintFoodCategory printFoodCategory = defaultParams();
        if(specificPrint!=null) {
            printFoodCategory = specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        int number = printFoodCategory.getNumber()==0?1:printFoodCategory.getNumber();
		// 优先尝试 USB 直接打印，成功则跳过后续
		if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
			// USB prints each copy as title plus rows through PrintEscPos on the "usb" instance,
			// and success ends the method.
			boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
				try {
					PrintEscPos.getInstance("usb");
					for (int i = 0; i < number; i++) {
						ipPrintTitle(title);
						for (String content : contentRow) {
				            PrintText timeText1 = PrintEscPos.getFormalText(content,1, Utils.ZERO, Utils.ONE);
							PrintEscPos.printText(timeText1);
						}
						PrintEscPos.printOver();
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (usbOk) {
				return;
			}
		}
        if(Utils.ONE.equals(printType)) {
            //ip 打印
            String ip = printFoodCategory.getIp();
            int errorTimes = 0;
            try {
                PrintEscPos.getInstance(ip);
                for(int i = 0; i<number; i++) {
                    ipPrintTitle(title);
                    for (String content : contentRow) {
                        PrintText timeText = PrintEscPos.getFormalText(content,1, Utils.ZERO, Utils.ONE);
                        PrintEscPos.printText(timeText);
                    }
                    PrintEscPos.printOver();
                }
            } catch (IOException e) {
                try {
                    errorTimes++;
                    // One reconnect with the explicit port and GBK is attempted; its own failure
                    // is ignored.
                    if(errorTimes < 3){
                        PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                        ipPrintTitle(title);
                        for (String content : contentRow) {
                            PrintText timeText = PrintEscPos.getFormalText(content,1, Utils.ZERO, Utils.ONE);
                            PrintEscPos.printText(timeText);
                        }
                        PrintEscPos.printOver();
                    }
                }catch (IOException ignored){}
                e.printStackTrace();
            }
        }else if(Utils.TWO.equals(printType)) {
            //云打印
            String printerId = printFoodCategory.getPrinterId();
            String machineCode;
            try {
                machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)) {
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> cmds = new ArrayList<>();
                    cmds.add(tpc.GetReset());
                    cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                    cmds.add(tpc.GetSize(1, 1));
                    cmds.add(tpc.GetBold(true));
                    for (int i = 0; i < number; i++) {
                        cmds.add(tpc.GetString(title));
                        cmds.add(tpc.GetCrLf(2));
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        for (String content : contentRow) {
                            cmds.add(tpc.GetString(content));cmds.add(tpc.GetCrLf(1));
                        }
                    }
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(Boolean.FALSE));
                    byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
                    YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                } else {
                    StringBuilder content = new StringBuilder();
                    for (int i = 0; i < number; i++) {
                        content.append(YiLianYunService.fontSCenter(title));
                        for (String str : contentRow) {
                            content.append(str);
                            content.append("\n");
                        }
                    }
                    content.append(YiLianYunService.cutState("2"));
                    YiLianYunService.printData(machineCode,machineSign,content.toString());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            isPrintLast = true;
            isPrintFirst = true;
            // Raster version with isPrintLast true, so the print_foot footer lines follow the
            // rows.
            contentTemplate = (nextLine,g2d,printer)->{
                for (String content : contentRow) {
                    nextLine = printer.drawChangeLine(content, nextLine, g2d);
                }
                if ( tailWalking > 0) {
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            if(specificPrint!=null) {
                print(specificPrint);
            }else {
                print();
            }
        }
    }

    protected int drawOneLine(String info,  int nextLine, Graphics2D g2d) {
        // Uses the shared startX as the x position; the four-argument overload lets callers choose
        // another x.
        return drawOneLine(info, startX, nextLine, g2d);
    }

    /**
     * The parameter startX hides the static field of the same name, so the given x is used as it
     * is without adding the offset. The text is translated through PrintI18n.t and the next line's
     * y is returned.
     */
    protected int drawOneLine(String info, int startX, int nextLine, Graphics2D g2d) {
        g2d.drawString(PrintI18n.t(info), startX, nextLine);
        return nextLint(nextLine, g2d);
    }

    /**
     * 换行
     */
    protected static int nextLint(int nextLine, Graphics2D g2d) {
        // Next baseline = current y + the current font's line height + interval; with a 14-unit
        // line height and interval 2, y 40 becomes 56.
        return nextLine + g2d.getFontMetrics().getHeight()+interval;
    }

    /**
     * Draws a row wrapped to maxWidth and returns the y below its last piece; empty content draws
     * nothing, and the empty-line marker only advances one line.
     */
    protected int drawChangeLine(String content, int nextLine, Graphics2D g2d) {
        if(Utils.isEmpty(content)) {
            return nextLine;
        }
        switch (content) {
            case "<%EmptyLine%>":
                return nextLint(nextLine, g2d);
            default:
                // strOverflowHandle splits the row into pieces that each fit maxWidth in the
                // current font, and each piece is drawn on its own line at startX.
                List<String> list = strOverflowHandle(maxWidth, content, g2d.getFontMetrics());
                for(String rowData: list) {
                    nextLine = drawOneLine(rowData, nextLine, g2d);
                }
                return nextLine;
        }
    }

    /**
     * 字符串长度太长处理，进行换行
     * 中文:字符宽度计算
     *
     * @param maxWidth 换行最大宽度
     * @param str 字符串
     * @param fm 字体
     */
    public static List<String> strOverflowHandle(int maxWidth, String str, FontMetrics fm) {
        // Splits text into pieces narrower than maxWidth. For the remaining text it tries prefixes
        // from longest to shortest and emits the first one strictly narrower than maxWidth. With
        // 10-unit characters, maxWidth 100 and 25 characters, the pieces are 9, 9 and 7 characters
        // long.
        int strWidth = fm.stringWidth(str);
        List<String> strs = new ArrayList<>();
        String tmp;
        // Text that already fits, or empty text, skips the loop and is returned as at most one
        // piece.
        if(Utils.isNotEmpty(str) && strWidth > maxWidth) {
            for (int i = str.length() - 1; i > 0; i--) {
                tmp = str.substring(0, i);
                strWidth = fm.stringWidth(tmp);
                // The test is strictly less than, so a prefix exactly maxWidth wide is not
                // accepted and one character fewer is taken.
                if (strWidth < maxWidth) {
                    strs.add(tmp);
                    str = str.substring(i);
                    // Setting i to length + 1 makes the loop's i-- restart at the remainder's full
                    // length, so the next pass first tests whether all of it now fits.
                    i = str.length() + 1;
                }
            }
        }
        // Whatever is left is added as the last piece; when no prefix of even one character fits,
        // the whole text is returned unsplit.
        if(Utils.isNotEmpty(str)){
            strs.add(str);
        }
        return strs;
    }

    /**
     * 打印虚线
     */
    public static int drawDottedLine(int nextLine, Graphics2D g2d){
        // Draws a dashed line in basicFont half a font size above y and returns y plus that half;
        // with size 10 it draws at y - 5 and returns y + 5. The caller's font is restored
        // afterwards.
        int halfFont = basicFont.getSize()/2;
        Font oldFont = g2d.getFont();
        g2d.setFont(basicFont);
        g2d.drawString("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - ",  startX, nextLine-halfFont);
        g2d.setFont(oldFont);
        return nextLine+halfFont;
    }

    /**
     * 打印实线
     */
    public static int drawSolidLine(int nextLine, Graphics2D g2d){
        // Draws a solid line from startX to maxWidth half a font size above y and, like
        // drawDottedLine, returns y plus half the basicFont size.
        int halfFont = basicFont.getSize()/2;
        int lineY = nextLine-halfFont;
        g2d.drawLine(startX, lineY, maxWidth, lineY);
        return nextLine+halfFont;
    }

    /**
     * 右对齐换行打印
     */
    public static int drawRightLine(String info, int nextLine, Graphics2D g2d) {
        // Draws translated text flush right and returns the next line's y; empty text draws
        // nothing and leaves y unchanged. x = maxWidth − width − 5 + startX, so with maxWidth 210
        // and width 30 it starts at 175 + startX.
        if(Utils.isEmpty(info)) {
            return nextLine;
        }
        info = PrintI18n.t(info);
        int strWidth = g2d.getFontMetrics().stringWidth(info);
        int first = maxWidth - strWidth-5;
        g2d.drawString(info, first+startX, nextLine);
        return nextLint(nextLine, g2d);
    }

    /**
     * 指定切入列的换行打印
     */
    protected int drawColumnLine(String info, int nextLine, int firstColumn, Graphics2D g2d) {
        // Draws text at the given column plus startX and returns the next line's y; empty text
        // leaves y unchanged and draws nothing.
        if(Utils.isEmpty(info)) {
            return nextLine;
        }
        g2d.drawString(PrintI18n.t(info), firstColumn+startX, nextLine);
        return nextLint(nextLine, g2d);
    }

    /**
     * Draws a table between dotted lines; widths are percentages of maxWidth and are rewritten in
     * place, so callers pass a fresh array. Each function supplies one column's value for an item,
     * null items are skipped, and long cells wrap inside their column. Returns the y below the
     * closing dotted line.
     */
    protected <T> int drawTable(int y, Graphics2D g2d, int[] widths, String[] columnNames, List<T> dataList,
            Function<T, Object>... fun) {
        if (!Utils.isEmpty(columnNames) && !Utils.isEmpty(fun)) {
            FontMetrics fontMetrics = g2d.getFontMetrics();
            int strHeight = fontMetrics.getHeight() + interval;
            // 列宽按百分比换算成实际宽度
            for (int i = 0; i < widths.length; i++) {
                // Integer percentages: with maxWidth 210, {50, 22, 29} become {105, 46, 60}.
                widths[i] = widths[i] * maxWidth / 100;
            }
            int[] xs = new int[widths.length];
            xs[0] = startX;
            for (int i = 1; i < widths.length; i++) {
                // Each column's x is the sum of the widths before it plus 2, so the example gives
                // x values startX, 107 and 153.
                xs[i] = Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum() + 2;
            }
            for (int i = 0; i < widths.length - 1; i++) {
                // Every column but the last loses one unit after the x positions are fixed,
                // keeping wrapped text off the next column's first unit.
                widths[i]--;
            }
            y = drawDottedLine(y, g2d);
            for (int i = 0; i < columnNames.length; i++) {
                g2d.drawString(PrintI18n.t(columnNames[i]), xs[i], y);
            }
            y += strHeight;
            y = drawDottedLine(y, g2d);
            int lineMaxHeight = 0;
            for (T t : dataList) {
                if (Objects.isNull(t)) {
                    continue;
                }
                lineMaxHeight = 0;
                for (int i = 0; i < fun.length; i++) {
                    String val = Utils.toString(fun[i].apply(t));
                    if (!Utils.isEmpty(val)) {
                        // 超出列宽的内容换行显示
                        List<String> strOverflow = strOverflowHandle(widths[i], val, fontMetrics);
                        for (int j = 0; j < strOverflow.size(); j++) {
                            // Wrapped pieces of one cell are stacked strHeight apart below the
                            // row's baseline.
                            int curY = j * strHeight + y;
                            g2d.drawString(strOverflow.get(j), xs[i], curY);
                            // lineMaxHeight keeps the tallest extra height among the row's cells:
                            // a cell that wraps into three pieces with strHeight 16 gives 32, so
                            // the row advances y by 48.
                            if (curY - y > lineMaxHeight) {
                                lineMaxHeight = j * strHeight;
                            }
                        }
                    }
                }
                y += lineMaxHeight + strHeight;
            }
            y = drawDottedLine(y, g2d);
            return y;
        }
        return y;
    }

    /**
     * Draws a header and rows from a two-dimensional array, converting widths from percentages in
     * place. A one-cell row is drawn as a full line, a row matching the column count uses the
     * column positions, and other rows merge null cells into the cell before them and use
     * equal-width slots.
     */
    protected int drawTable(int y, Graphics2D g2d, int[] widths, String[] columnNames, Object[][] data) {
        if (!Utils.isEmpty(columnNames) && !Utils.isEmpty(data)) {
            FontMetrics fontMetrics = g2d.getFontMetrics();
            int strHeight = fontMetrics.getHeight() + interval;
            for (int i = 0; i < widths.length; i++) {
                widths[i] = widths[i] * maxWidth / 100;
            }
            int[] xs = new int[widths.length];
            xs[0] = startX;
            for (int i = 1; i < widths.length; i++) {
                xs[i] = Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum() + 2;
            }
            for (int i = 0; i < widths.length - 1; i++) {
                widths[i]--;
            }
            y = drawDottedLine(y, g2d);
            for (int i = 0; i < columnNames.length; i++) {
                g2d.drawString(PrintI18n.t(columnNames[i]), xs[i], y);
            }
            y += strHeight;
            for (Object[] columns : data) {
                int columnLength = columns.length;
                int columnWidth = maxWidth / columnLength;
                int columnStartX = startX;
                if (columnLength == 1) {
                    y = drawOneLine(Utils.toString(columns[0]), y, g2d);
                } else {
                    if (columnLength != widths.length) {
                        // 空值与前一列合并
                        int[] counts = new int[columnLength];
                        int j = -1;
                        for (int i = 0; i < columnLength; i++) {
                            if (columns[i] == null) {
                                counts[j]++;
                            } else {
                                j++;
                                counts[j]++;
                            }
                        }
                        // Each group is drawn at columnStartX, which then moves by the slot width
                        // times the span plus one; with maxWidth 210 and three cells "A" is at
                        // startX and "B" at startX + 141. The break stops the loop if a group
                        // spans zero cells, since i would not advance.
                        for (int i = 0, g = 0; i < columns.length; i += counts[g++]) {
                            g2d.drawString(Utils.toString(columns[i]), columnStartX, y);
                            columnStartX += columnWidth * counts[g] + 1;
                            if (counts[g] == 0) {
                                break;
                            }
                        }
                        y += strHeight;
                        continue;
                    }
                    for (int i = 0; i < columns.length; i++) {
                        if (columns[i] != null) {
                            g2d.drawString(Utils.toString(columns[i]), xs[i], y);
                        }
                    }
                    y += strHeight;
                }
            }
            return y;
        }
        return y;
    }

    // align: 1 居中，2 居右，其他 居左
    public int drawImage(Image image, int y, Graphics2D g2d, int align, int width, int height) {
        // align 1 centres and 2 right-aligns the image within maxWidth, and any other value draws
        // it at the left edge. startX is added to every x. The returned y is the image bottom plus
        // twice interval: a 45-unit image at y 100 returns 149.
        int x = 0;
        switch (align) {
            case 1:
                x = (maxWidth - width) / 2;
                break;
            case 2:
                x = maxWidth - width;
                break;
            default:
                break;
        }
        g2d.drawImage(image, x + startX, y, width, height, null);
        return y + height + interval * 2;
    }

    /**
     * Same alignment rules as the instance version, but any other align keeps the caller's x
     * unchanged, which the label code uses by passing 3 with precomputed coordinates. startX is
     * added only in the centred and right cases.
     */
    protected static int drawImage(Image image, int x, int y, Graphics2D g2d, int align, int width, int height) {
        switch (align) {
            case 1:
                x = (maxWidth - width) / 2 + startX;
                break;
            case 2:
                x = maxWidth - width + startX;
                break;
            default:
                break;
        }
        g2d.drawImage(image, x, y, width, height, null);
        return y + height + interval * 2;
    }

    /**
     * Shorthand that draws a 100 by 100 image centred within maxWidth.
     */
    protected int drawImage(Image image, int y, Graphics2D g2d) {
        return drawImage(image, y, g2d, 1, 100, 100);
    }

    /**
     * Shorthand that centres a 100 by 100 image; the given x is replaced because align is 1.
     */
    protected static int drawImage(Image image, int x, int y, Graphics2D g2d) {
        return drawImage(image, x, y, g2d, 1, 100, 100);
    }

    /**
     * Draws a bordered grid with fixed pixel widths and heights, a header centred in the first row
     * and each data row centred in the row below it. heights needs one entry for the header plus
     * one per data row. Returns y unchanged; columnNames are translated in place.
     */
    public static int drawTableCustomize(int x, int y, Graphics2D g2d, int[] widths, int[] heights,
            String[] columnNames, Object[][] data) {
        if (!Utils.isEmpty(columnNames) && !Utils.isEmpty(data)) {
            Integer xOffset = 5;
            Integer yOffset = 5;
            Integer startWidth = x + startX;
            Integer startHeight = y;
            int imageWidth = Arrays.stream(widths).sum() + startWidth.intValue();
            int imageHeight = Arrays.stream(heights).sum() + startHeight.intValue();
            // 横线
            for (int j = 0; j < heights.length + 1; j++) {
                if (j == 0) {
                    g2d.drawLine(startWidth, startHeight, imageWidth, startHeight);
                } else {
                    g2d.drawLine(startWidth,
                            startHeight.intValue() + Arrays.stream(Arrays.copyOfRange(heights, 0, j)).sum(), imageWidth,
                            startHeight.intValue() + Arrays.stream(Arrays.copyOfRange(heights, 0, j)).sum());
                }
            }
            // 竖线
            for (int k = 0; k < widths.length + 1; k++) {
                if (k == 0) {
                    g2d.drawLine(startWidth, startHeight, startWidth, imageHeight);
                } else {
                    g2d.drawLine(startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, k)).sum(),
                            startHeight, startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, k)).sum(),
                            imageHeight);
                }
            }
            int fontSize = g2d.getFont().getSize();
            FontMetrics fontMetrics = g2d.getFontMetrics();
            // 表头居中
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = PrintI18n.t(columnNames[i]);
                int width = fontMetrics.stringWidth(columnNames[i]);
                int sub = widths[i] - width;
                xOffset = sub / 2;
                // Text is centred horizontally by half the free width; the baseline is half the
                // row height plus half the font size below the row top: a width of 60 with text 24
                // gives offset 18, and a height of 20 with size 10 gives baseline 15.
                yOffset = heights[0] / 2 + fontSize / 2;
                g2d.drawString(columnNames[i],
                        startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum()
                        + xOffset.intValue(), startHeight.intValue() + yOffset.intValue());
            }
            // 单元格内容居中
            for (int i = 0; i < data.length; i++) {
                Object[] datum = data[i];
                for (int col = 0; col < datum.length; col++) {
                    // String.valueOf prints null cells as "null", and every data row needs a
                    // matching heights entry at i + 1.
                    int width = fontMetrics.stringWidth(String.valueOf(datum[col]));
                    int sub = widths[col] - width;
                    xOffset = sub / 2;
                    yOffset = heights[i + 1] / 2 + fontSize / 2;
                    g2d.drawString(String.valueOf(datum[col]),
                            startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, col)).sum()
                            + xOffset.intValue(),
                            startHeight.intValue() + Arrays.stream(Arrays.copyOfRange(heights, 0, i + 1)).sum()
                            + yOffset.intValue());
                }
            }
            return y;
        }
        return y;
    }

    /**
     * Draws the only page of the Book: title centred in yaHei11Food when set, body from
     * contentTemplate in basicFont, then footer lines when isPrintLast is true. It returns 0,
     * which equals Printable.PAGE_EXISTS; pageIndex is not checked because each Book here holds a
     * single page.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);// 抗锯齿
        int nextLine = startLine;
        if (Utils.isNotEmpty(title)) {
            g2d.setFont(yaHei11Food);
            nextLine = drawCenter(title, nextLine, g2d);
        }
        g2d.setFont(basicFont);
        nextLine = contentTemplate.printContent(nextLine, g2d, this);
        if (isPrintLast) {
            String[] lastLine = getLastLine();
            for (String lastStr : lastLine) {
                // Footer lines are centred with two extra units added after each one.
                nextLine = drawCenter(lastStr, nextLine, g2d);
                nextLine += 2;
            }
        }
        g2d.dispose();
        return 0;
    }

    /**
     * Public wrapper that lets classes outside this package advance a line with the shared
     * interval.
     */
    public int fNextLint(int y, Graphics2D g2d) { return nextLint(y, g2d); }

    public static void orderChangeTable(Integer orderId, Integer oldTableId, Integer newTableId) {
        // Convenience overload with no specific printer, so the table move is recorded and goes to
        // every eligible kitchen printer.
        orderChangeTable(orderId, oldTableId, newTableId, null);
    }

    /**
     * Prints the table move notice body on the current PrintEscPos connection: order code, old and
     * new table, a divider, print time and a note, ending with printOver for one copy.
     */
    public static void ipOrderChangeTable(OrderEntity orderInfo, ShopTableEntity oldTable, ShopTableEntity newTable) throws IOException {
        PrintText orderText = PrintEscPos.getFormalText(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(orderText);
        PrintText oldTableText = PrintEscPos.getFormalText(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(oldTableText);
        PrintText newTableText = PrintEscPos.getFormalText(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(newTableText);
        PrintEscPos.printDottedLine(dottedLineType);
        PrintText timeText = PrintEscPos.getFormalText(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(timeText);
        PrintText remarkText = PrintEscPos.getFormalText(PrintI18n.t("菜品已上的话，请忽略此通知!"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(remarkText);

        PrintEscPos.printOver();

    }

    /**
     * Sends a table move notice to every eligible printer. The order and both tables are loaded
     * first, the job is recorded without a specific printer, and printers are filtered by scope,
     * table category, labelortext 0 and the order's big categories. Each printer then goes through
     * USB, network, cloud or raster.
     */
    public static void orderChangeTable(Integer orderId, Integer oldTableId, Integer newTableId, PrintFoodCategory specificPrint) {
        title = PrintI18n.t("客户换台通知");
        isPrintLast = false;
        isPrintFirst = false;
        OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        ShopTableEntity oldTable = GetSqlite.getShopTableService().selectByPrimaryKey(oldTableId);
        ShopTableEntity newTable = GetSqlite.getShopTableService().selectByPrimaryKey(newTableId);
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("orderId", orderId);
            printContent.put("oldTableId", oldTableId);
            printContent.put("newTableId", newTableId);
            // Recorded with the "old -> new" table titles as key, the "无指定" printer label and
            // codes 0 and 18, unlike the default-printer receipts.
            GetSqlite.getPrintService().insertPrintJob(oldTable.getTitle() + " -> " + newTable.getTitle(), printContent, "无指定", Integer.valueOf(0), Integer.valueOf(18));
        }
        List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        List<PrintFoodCategory> printerList = ConfigProperties.getPrinterList();
        // The table category filter applies only when the order type equals Utils.ZERO; other
        // orders keep every printer at this step.
        Integer tableCategoryId = Utils.ZERO.equals(orderInfo.getOrderType()) ? oldTable.getCategory() : null;
        String[] printRange = {I18n.t("堂食"), I18n.t("快餐"), I18n.t("外卖"), I18n.t("微信")};
        // Index into printRange: an order of type Utils.ZERO from source Utils.TWO uses 3,
        // otherwise the order type itself, so it must lie between 0 and 3.
        int range = Utils.ZERO.equals(orderInfo.getOrderType()) && Utils.TWO.equals(orderInfo.getOrderSource()) ? 3 : orderInfo.getOrderType();
        // A printer is kept when its scope is empty or does not contain this order's range name,
        // when its table categories are empty or do not contain the old table's category, and when
        // its labelortext equals Utils.ZERO.
        List<PrintFoodCategory> printList = printerList.stream()
                .filter(p-> !Utils.isNotEmpty(p.getPrintscope()) || p.getPrintscope().indexOf(printRange[range]) <= -1)
                .filter(p-> tableCategoryId == null || !Utils.isNotEmpty(p.getTableCategoryid()) || p.getTableCategoryid().indexOf(tableCategoryId.toString()) <= -1)
                .filter(p-> Utils.ZERO.equals(p.getLabelortext()))
                .collect(Collectors.toList());
        // With no order items or no remaining printer the method returns, even when a specific
        // printer was passed.
        if (Utils.isEmpty(orderItems) || Utils.isEmpty(printList)) { return; }

        List<Integer> foodIds = orderItems.stream().map(OrderItemEntity::getFoodId).distinct().collect(Collectors.toList());
        List<FoodDto> food = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
        // Distinct big categories of the ordered foods drive the per-printer filter below.
        List<Integer> bigCategoryIds = food.stream().map(FoodDto::getBigCategory).distinct().collect(Collectors.toList());
        // getId() holds the big categories a printer leaves out, so a printer gets the notice when
        // at least one of the order's big categories is not among them.
        printList = printList.stream().filter(f -> {
            for (Integer c : bigCategoryIds) { if (f.getId().indexOf(String.valueOf(c)) <= -1) { return true; } }
            return false;
        }).collect(Collectors.toList());
        // A specific printer replaces the filtered list, so only it is printed to, while the empty
        // checks above still apply.
        if (specificPrint != null) {
            printList.clear();
            printList.add(0, specificPrint);
        }
        for (PrintFoodCategory printFoodCategory : printList) {
            int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
            Integer printType = printFoodCategory.getPrintType();

            // The USB path is tried first. When it succeeds this printer is done and the loop moves
            // on to the next one.
            if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
                boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                    try {
                        PrintEscPos.getInstance("usb");
                        for (int i = 0; i < number; i++) {
                            ipPrintTitle(title);
                            ipOrderChangeTable(orderInfo, oldTable, newTable);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                // After a USB success, continue skips the other branches for this printer.
                if (usbOk) { continue; }
            }

            if (Utils.ONE.equals(printType)) {// 网络打印 ESC POS

                String ip = printFoodCategory.getIp();
                int errorTimes = 0;

                try {
                    PrintEscPos.getInstance(ip);
                    for (int i = 0; i < number; i++) { // 打印次数
                        ipPrintTitle(title);
                        ipOrderChangeTable(orderInfo, oldTable, newTable);
                    }
                } catch (IOException e) { // 尝试重新连接
                    try {
                        if (++errorTimes < 3) {
                            // 重新尝试连接
                            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);

                            ipPrintTitle(title);
                            ipOrderChangeTable(orderInfo, oldTable, newTable);
                        }
                    } catch (IOException ignored) {}
                    e.printStackTrace();
                    // After a network failure and the single retry, the loop continues with the
                    // next printer.
                    continue; // 进行下一条循环
                }
            } else if (Utils.TWO.equals(printType)) {// 云打印
                String printerId = printFoodCategory.getPrinterId();

                try {
                    String machineCode = printFoodCategory.getMachineCode();
                    String machineSign = printFoodCategory.getMachineSign();

                    if (Utils.isNotEmpty(printerId)) {
                        TPosCmd tpc = new TPosCmd();
                        List<byte[]> cmds = new ArrayList<>();

                        cmds.add(tpc.GetReset());
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                        cmds.add(tpc.GetSize(1, 1));
                        cmds.add(tpc.GetBold(true));

                        for (int i = 0; i < number; i++) {
                            cmds.add(tpc.GetString(title));
                            cmds.add(tpc.GetCrLf(2));
                            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                            cmds.add(tpc.GetBold(false));
                            cmds.add(tpc.GetSize(0, 0));
                            cmds.add(tpc.GetString(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode())));
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle())));
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle())));
                            cmds.add(tpc.GetCrLf(1));
                            byte[] splitLine = tpc.GetString("--------------------------------");
                            cmds.add(splitLine);
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime())));
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(PrintI18n.t("菜品已上的话，请忽略此通知!")));
                            cmds.add(tpc.GetCrLf(1));
                        }

                        cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.cutPaper(Boolean.FALSE));
                        byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
                        YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                    } else {
                        // 易联云打印
                        StringBuilder content = new StringBuilder();

                        for (int i = 0; i < number; i++) {
                            content.append(YiLianYunService.fontSCenter(title));
                            content.append(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode()));
                            content.append("\n");
                            content.append(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()));
                            content.append("\n");
                            content.append(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()));
                            content.append("\n");
                            content.append(YiLianYunService.splitLine(dottedLineType));
                            content.append(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime()));
                            content.append("\n");
                            content.append(PrintI18n.t("如菜品已上，请忽略此通知!"));
                            content.append("\n");
                        }

                        content.append(YiLianYunService.cutState("2"));
                        YiLianYunService.printData(machineCode, machineSign, content.toString());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 组合内容
                contentTemplate = (y, g2d, printer) -> {
                    y = printer.drawOneLine(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode()), y, g2d);
                    g2d.setFont(basicFont);
                    y = printer.drawOneLine(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), y, g2d);
                    y = printer.drawOneLine(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), y, g2d);
                    // The font is shrunk by two points before the extra line advance, so the time
                    // line and the closing note use the smaller font.
                    g2d.setFont(basicFont.deriveFont(basicFont.getSize() - 2f));
                    y = nextLint(y, g2d);
                    y = printer.drawOneLine(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime()), y, g2d);
                    y = printer.drawChangeLine("菜品已上的话，请忽略此通知!", y, g2d);
                    return y;
                };
                print(printFoodCategory);
            }
        }
    }
	
	/**
	 * Prints the payment summary body on the current PrintEscPos connection: beginTime, endTime,
	 * operator, divider, a header row and one line per element of "data" with paymentName and
	 * paymentAmount, ending with printOver.
	 */
	public static void ipPrintPaySummary(JSONObject jsonObject) throws IOException {
		PrintText text = PrintEscPos.getFormalText(String.format(I18n.t("开始时间: %s"), jsonObject.getString("beginTime")), 1, Utils.ZERO, Utils.ONE);
		PrintEscPos.printText(text);
		
		text = PrintEscPos.getFormalText(String.format(I18n.t("结束时间: %s"), jsonObject.getString("endTime")), 1, Utils.ZERO, Utils.ONE);
		PrintEscPos.printText(text);
		
		text = PrintEscPos.getFormalText(String.format(I18n.t("操 作 员: %s"), Session.getUserName()), 1, Utils.ZERO, Utils.ONE);
		PrintEscPos.printText(text);
		
		PrintEscPos.printDottedLine(dottedLineType);
		JSONArray data = jsonObject.getJSONArray("data");
		PrintEscPos.printKeyValue(I18n.t("支付方式"), I18n.t("支付金额"), Utils.ONE, dottedLineType);
		for(int i = 0; i < data.size(); i++) {
			JSONObject dataJSONObject = data.getJSONObject(i);
			PrintEscPos.printKeyValue(dataJSONObject.getString("paymentName"), dataJSONObject.getString("paymentAmount"), Utils.ONE, dottedLineType);
		}
		PrintEscPos.printOver();
	}
	
	/**
	 * Prints a payment summary using defaultParams settings only; no job is recorded and no
	 * specific printer can be given. The network and cloud branches return at their ends, so only
	 * other printTypes reach the raster template at the bottom.
	 */
	public static void printPaySummary(JSONObject jsonObject) {
		title = PrintI18n.t("支付统计");
		PrintFoodCategory printFoodCategory = defaultParams();
		Integer printType = printFoodCategory.getPrintType();
		int number = printFoodCategory.getNumber() == 0?1:printFoodCategory.getNumber();
		if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
			boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
				try {
					PrintEscPos.getInstance("usb");
					for(int i = 0; i < number; i++) {
						ipPrintTitle(title);
						ipPrintPaySummary(jsonObject);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (usbOk) return;
		}
		if(Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			int errorTimes = 0;
			try {
				PrintEscPos.getInstance(ip);
				for(int i = 0; i < number; i++) {
					ipPrintTitle(title);
					ipPrintPaySummary(jsonObject);
				}
			} catch (IOException e) {
				try {
					if(++errorTimes < 3) {
						PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
						ipPrintTitle(title);
						ipPrintPaySummary(jsonObject);
					}
				} catch (IOException e1) {}
				e.printStackTrace();
			}
			return;
		} else if(Utils.TWO.equals(printType)) {
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();
				String machineSign = printFoodCategory.getMachineSign();
				
				if(Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();	//打印命令序列
					cmds.add(tpc.GetReset());
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));	//center
					cmds.add(tpc.GetSize(1, 1));
					cmds.add(tpc.GetBold(true));	//黑体
					for(int i = 0; i < number; i++) {
						cmds.add(tpc.GetString(title));
						cmds.add(tpc.GetCrLf(2));
						
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));	//left
						cmds.add(tpc.GetBold(false));	//默认字形
						cmds.add(tpc.GetSize(0, 0));	//正常字号
						
						cmds.add(tpc.GetString(String.format(I18n.t("开始时间: %s"), jsonObject.getString("beginTime"))));
						cmds.add(tpc.GetCrLf(1));
						cmds.add(tpc.GetString(String.format(I18n.t("结束时间: %s"), jsonObject.getString("endTime"))));
						cmds.add(tpc.GetCrLf(1));
						cmds.add(tpc.GetString(String.format(I18n.t("操 作 员: %s"), Session.getUserName())));
						cmds.add(tpc.GetCrLf(1));
						
						byte[] splitLine = tpc.GetString("--------------------------------");
						cmds.add(splitLine);
						cmds.add(tpc.GetCrLf(1));
						
						JSONArray data = jsonObject.getJSONArray("data");
						FPrint.yunKeyValue(cmds, tpc, I18n.t("支付方式"), I18n.t("支付金额"), Utils.ONE);
						for(int k = 0; k < data.size(); k++) {
							JSONObject dataJSONObject = data.getJSONObject(k);
							FPrint.yunKeyValue(cmds, tpc, dataJSONObject.getString("paymentName"), dataJSONObject.getString("paymentAmount"), Utils.ONE);
						}
					}
					cmds.add(tpc.GetCrLf(1));
					cmds.add(tpc.cutPaper(false));
					
					byte fullBuf[] = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), fullBuf);
				} else {
					StringBuilder content = new StringBuilder();
					for(int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));
						content.append(String.format(I18n.t("开始时间: %s"), jsonObject.getString("beginTime")));
						content.append("\n");
						content.append(String.format(I18n.t("结束时间: %s"), jsonObject.getString("endTime")));
						content.append("\n");
						content.append(String.format(I18n.t("操 作 员: %s"), Session.getUserName()));
						content.append("\n");
						
						content.append(YiLianYunService.splitLine(dottedLineType));
						
						JSONArray data = jsonObject.getJSONArray("data");
						content.append(YiLianYunService.fontLR(I18n.t("支付方式"), I18n.t("支付金额")));
						for(int k = 0; k < data.size(); k++) {
							JSONObject dataJSONObject = data.getJSONObject(k);
							content.append(YiLianYunService.fontLR(dataJSONObject.getString("paymentName"), dataJSONObject.getString("paymentAmount")));
						}
					}
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode,machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}
			return;
		}
		
		// Raster version: two columns measured from the current font, with names starting one "da"
		// width in from startX and amounts right-aligned to maxWidth minus the width of "dada".
		// isPrintLast keeps the value set by the previous job.
		contentTemplate = (y, g2d, printer) -> {
			y = printer.drawOneLine(String.format(I18n.t("开始时间: %s"), jsonObject.getString("beginTime")), y, g2d);
			y = printer.drawOneLine(String.format(I18n.t("结束时间: %s"), jsonObject.getString("endTime")), y, g2d);
			y = printer.drawOneLine(String.format(I18n.t("操 作 员: %s"), Session.getUserName()), y, g2d);
			y = drawDottedLine(y, g2d);
			JSONArray data = jsonObject.getJSONArray("data");
			FontMetrics fm = g2d.getFontMetrics();
			
			int beginX = startX + fm.stringWidth("da");
			int endX = maxWidth - fm.stringWidth("dada");
			printer.drawOneLine(I18n.t("支付方式"), beginX, y, g2d);
			// The header amount label starts the width of "dadadada" left of that right edge,
			// while each amount below ends exactly at it.
			y = printer.drawOneLine(I18n.t("支付金额"), endX - fm.stringWidth("dadadada"), y, g2d);
			for(int i = 0; i < data.size(); i++) {
				JSONObject dataJSONObject = data.getJSONObject(i);
				printer.drawOneLine(dataJSONObject.getString("paymentName"), beginX, y, g2d);
				String paymentAmount = dataJSONObject.getString("paymentAmount");
				y = printer.drawOneLine(paymentAmount, endX - fm.stringWidth(paymentAmount), y, g2d);
			}
			return y;
		};
		print();
	}
	
	
	/**
	 * Prints the moved items on the current PrintEscPos connection: old and new table, time,
	 * divider, header row and one line per item as food name with quantity and unit, ending with
	 * printOver.
	 */
	public static void ipTurnFoodPrint(List<OrderItemEntity> orderItemEntities, ShopTableEntity oldTable, ShopTableEntity newTable) throws IOException {
		PrintText text = PrintEscPos.getFormalText(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), 1, Utils.ZERO, Utils.ONE);
		PrintEscPos.printText(text);
		
		text = PrintEscPos.getFormalText(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), 1, Utils.ZERO, Utils.ONE);
		PrintEscPos.printText(text);
		text = PrintEscPos.getFormalText(String.format(I18n.t("时间: %s"), DateUtils.nowDateTime()), 1, Utils.ZERO, Utils.ONE);
		PrintEscPos.printText(text);
		
		PrintEscPos.printDottedLine(dottedLineType);
		
		PrintEscPos.printKeyValue(I18n.t("菜品"), I18n.t("数量"), Utils.ONE, dottedLineType);
		
		for(OrderItemEntity orderItemEntity : orderItemEntities) {
			PrintEscPos.printKeyValue(orderItemEntity.getFoodName(), String.valueOf(orderItemEntity.getQty()).concat(orderItemEntity.getUnit()), Utils.ONE, dottedLineType);
		}
		PrintEscPos.printOver();
	}
	
	/**
	 * Sends a dish move notice to every eligible kitchen printer; note the parameter order is new
	 * table before old table. Printers are filtered with the dine-in scope name and the old
	 * table's category, then each goes through USB, network, cloud or raster.
	 */
	public static void turnFoodPrint(List<OrderItemEntity> orderItemEntities, Integer newTableId, Integer oldTableId, PrintFoodCategory specificPrint) {
		ShopTableEntity oldTable = GetSqlite.getShopTableService().selectByPrimaryKey(oldTableId);
		ShopTableEntity newTable = GetSqlite.getShopTableService().selectByPrimaryKey(newTableId);
		
		if(specificPrint == null) {
			JSONObject printContent = new JSONObject();
			printContent.put("orderItemEntities", orderItemEntities);
			printContent.put("newTableId", newTableId);
			printContent.put("oldTableId", oldTableId);
			GetSqlite.getPrintService().insertPrintJob(oldTable.getTitle() + " -> " + newTable.getTitle(), printContent,
					"无指定", 0, 19);
		}
		
		title = I18n.t("转菜单");
		List<PrintFoodCategory> printerList = ConfigProperties.getPrinterList();
		String[] printRange = { I18n.t("堂食"), I18n.t("快餐"), I18n.t("外卖"), I18n.t("微信") };
		Integer tableCategoryId = oldTable.getCategory();
		// range is fixed at 0, so the scope filter always tests the first entry of printRange.
		Integer range = 0;
		List<PrintFoodCategory> printList = printerList.stream().filter(
				p -> {
					return ((!Utils.isNotEmpty(p.getPrintscope()) || p.getPrintscope().indexOf(printRange[range]) <= -1)
							&& (tableCategoryId == null || !Utils.isNotEmpty(p.getTableCategoryid()) || p.getTableCategoryid().indexOf(tableCategoryId.toString()) <= -1) &&
							Utils.ZERO.equals(p.getLabelortext()));
				}).collect(Collectors.toList());
		// With no items or no eligible printer the method returns, even when a specific printer
		// was passed.
		if(Utils.isEmpty(orderItemEntities) || Utils.isEmpty(printList))
			return;
		if(specificPrint != null) {
			printList.clear();
			printList.add(0, specificPrint);
		}
		for(PrintFoodCategory printFoodCategory : printList) {
			Integer printType = printFoodCategory.getPrintType();
			int number = printFoodCategory.getNumber() == 0?1:printFoodCategory.getNumber();
			if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
				// The USB attempt forces dottedLineType 1 for its dividers; the shared value stays
				// changed for the rest of this call.
				dottedLineType = 1;
				boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
					try {
						PrintEscPos.getInstance("usb");
						for(int i = 0; i < number; i++) {
							ipPrintTitle(title);
							ipTurnFoodPrint(orderItemEntities, oldTable, newTable);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				// After one USB success this printer is done and the loop moves on to the next one.
				if (usbOk) continue;
			}
			if(Utils.ONE.equals(printType)) {
				String ip = printFoodCategory.getIp();
				// The network branch sets dottedLineType from this printer's own width: 80mm gives
				// 0, 76mm gives 2, any other width 1.
				if("80mm".equals(printFoodCategory.getWidth())) 
					dottedLineType = 0;
				else if("76mm".equals(printFoodCategory.getWidth()))
					dottedLineType = 2;
				else
					dottedLineType = 1;
				int errorTimes = 0;
				try {
					PrintEscPos.getInstance(ip);
					for(int i = 0; i < number; i++) {
						ipPrintTitle(title);
						ipTurnFoodPrint(orderItemEntities, oldTable, newTable);
					}
				} catch (IOException e) {
					try {
						if(++errorTimes < 3) {
							PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
							ipPrintTitle(title);
							ipTurnFoodPrint(orderItemEntities, oldTable, newTable);
						}
					} catch (IOException e1) {}
					e.printStackTrace();
				}
				continue;
			} else if(Utils.TWO.equals(printType)) {
				String printerId = printFoodCategory.getPrinterId();
				try {
					String machineCode = printFoodCategory.getMachineCode();
					String machineSign = printFoodCategory.getMachineSign();
					
					if(Utils.isNotEmpty(printerId)) {
						TPosCmd tpc = new TPosCmd();
						List<byte[]> cmds = new ArrayList<byte[]>();	//打印命令序列
						cmds.add(tpc.GetReset());
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));	//center
						cmds.add(tpc.GetSize(1, 1));
						cmds.add(tpc.GetBold(true));	//黑体
						for(int i = 0; i < number; i++) {
							cmds.add(tpc.GetString(title));
							cmds.add(tpc.GetCrLf(2));
							
							cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));	//left
							cmds.add(tpc.GetBold(false));	//默认字形
							cmds.add(tpc.GetSize(0, 0));	//正常字号
							cmds.add(tpc.GetString(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle())));
							cmds.add(tpc.GetCrLf(1));
							cmds.add(tpc.GetString(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle())));
							cmds.add(tpc.GetCrLf(1));
							cmds.add(tpc.GetString(String.format(I18n.t("时间: %s"), DateUtils.nowDateTime())));
							cmds.add(tpc.GetCrLf(1));
							
							byte[] splitLine = tpc.GetString("--------------------------------");
							cmds.add(splitLine);
							cmds.add(tpc.GetCrLf(1));
							
							FPrint.yunKeyValue(cmds, tpc, I18n.t("菜品"), I18n.t("数量"), Utils.ONE);
							for(OrderItemEntity orderItemEntity : orderItemEntities) {
								FPrint.yunKeyValue(cmds, tpc, orderItemEntity.getFoodName(), String.valueOf(orderItemEntity.getQty()).concat(orderItemEntity.getUnit()), Utils.ONE);
							}
						}
						cmds.add(tpc.GetCrLf(1));
						cmds.add(tpc.cutPaper(false));
						
						byte fullBuf[] = YunPrintService.mergeByteArrays(cmds);
						YunPrintService.printData(printerId, Session.getShopId(), fullBuf);
					} else {
						StringBuilder content = new StringBuilder();
						for(int i = 0; i < number; i++) {
							content.append(YiLianYunService.fontSCenter(title));
							
							content.append(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()));
							content.append("\n");
							content.append(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()));
							content.append("\n");
							content.append(String.format(I18n.t("时间: %s"), DateUtils.nowDateTime()));
							content.append("\n");
							
							// The cloud text version uses whatever dottedLineType the earlier
							// steps left, since this branch does not set it.
							content.append(YiLianYunService.splitLine(dottedLineType));
							content.append(YiLianYunService.fontLR(I18n.t("菜品"), I18n.t("数量")));
							
							for(OrderItemEntity orderItemEntity : orderItemEntities) {
								content.append(YiLianYunService.fontLR(orderItemEntity.getFoodName(), String.valueOf(orderItemEntity.getQty()).concat(orderItemEntity.getUnit())));
							}
						}
						content.append(YiLianYunService.cutState("2"));
						YiLianYunService.printData(machineCode,machineSign, content.toString());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				}
				continue;
			}

			// Raster template for this printer: the first two lines in basicFont, the time in a
			// font two points smaller, a divider, and an item list with quantities drawn through
			// FPrint.printendLine.
			contentTemplate = (y, g2d, printer) -> {
				g2d.setFont(basicFont);
				y = printer.drawOneLine(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), y, g2d);
				y = printer.drawOneLine(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), y, g2d);
				g2d.setFont(basicFont.deriveFont(basicFont.getSize() - 2f));
				y = printer.drawOneLine(String.format(I18n.t("时间: %s"), DateUtils.nowDateTime()), y, g2d);
				y = drawDottedLine(y, g2d);
				printer.drawOneLine(I18n.t("菜品"), y, g2d);
				y = FPrint.printendLine(I18n.t("数量"), y, g2d);
				g2d.setFont(basicFont);
				// Five extra units separate the header row from the first item.
				y += 5;
				for(OrderItemEntity orderItemEntity : orderItemEntities) {
					printer.drawOneLine(orderItemEntity.getFoodName(), y, g2d);
					y = FPrint.printendLine(String.valueOf(orderItemEntity.getQty()).concat(orderItemEntity.getUnit()), y, g2d);
				}
				g2d.setFont(basicFont.deriveFont(basicFont.getSize() - 2f));
				return y;
			};
			print(printFoodCategory);
		}
	}
	
	
	/**
	 * Prints the gift exchange body on the current PrintEscPos connection: header rows, divider,
	 * then this integral, remaining integral and gift name from jsonObject, ending with printOver.
	 */
	public static void ipMemberGiftPrint(JSONObject jsonObject, List<String> contentRow) throws IOException {
		for(String row : contentRow) {
			PrintText text = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(text);
		}
		PrintEscPos.printDottedLine(dottedLineType);
		PrintEscPos.printKeyValue("本次积分：", jsonObject.getString("thisIntegral"), Utils.ONE, dottedLineType);
		PrintEscPos.printKeyValue(I18n.t("剩余积分："), jsonObject.getString("surplusIntegral"), Utils.ONE, dottedLineType);
		PrintEscPos.printKeyValue("兑换礼品：", jsonObject.getString("giftName"), Utils.ONE, dottedLineType);
		PrintEscPos.printOver();
	}

	/**
	 * @param jsonObject 打印的json对象
	 */
	public static void memberGiftPrint(JSONObject jsonObject, PrintFoodCategory dy) {
		//保存到打印任务表
		if (dy == null) {
			// Records the gift exchange only when no specific printer is given, keyed by the card
			// number from the JSON payload, so dy acts as the specific printer in this method.
			JSONObject printContent = new JSONObject();
			printContent.put("jsonObject", jsonObject);
			GetSqlite.getPrintService().insertPrintJob(jsonObject.getString("cardNo"), 
					printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(21));
		}
		
		title = I18n.t("会员礼品");
		List<String> contentRow = new ArrayList<>();
		contentRow.add("兑换门店：" + jsonObject.getString("shopName"));
		contentRow.add("操 作 员：" + jsonObject.getString("employee"));
		contentRow.add("兑换时间：" + jsonObject.getString("dateTime"));
		contentRow.add(I18n.t("会员名称：") + jsonObject.getString("memberName"));
		contentRow.add(I18n.t("会员卡号：") + jsonObject.getString("cardNo"));
		contentRow.add("储值余额：" + jsonObject.getString("balance"));

		// USB免驱打印
		if(dy == null){
			try{
				List<String> usbLines = new ArrayList<>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				if (UsbPosPrinter.tryPrintLines(dy, usbLines)) {
					return;
				}
			}catch (Exception e){
				logger.error("USB免驱打印失败", e);
			}
		}
		
		PrintFoodCategory printFoodCategory = defaultParams();
		if (dy != null) {
			printFoodCategory = dy;
		}
		Integer printType = printFoodCategory.getPrintType();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
		// This receipt applies no tailWalking in any branch.
		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			//出错时允许重新登录的次数
			int errorTimes = 0;
			try {
				PrintEscPos.getInstance(ip);
				for (int i = 0; i < number; i++) {
					ipPrintTitle(title);
					ipMemberGiftPrint(jsonObject, contentRow);
				}
			} catch (IOException e) {
				try {
					errorTimes++;
					//允许重新登录的次数
					if (errorTimes < 3) {
						PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
						ipPrintTitle(title);
						ipMemberGiftPrint(jsonObject, contentRow);
					}
				} catch (IOException e1) {
				}
				e.printStackTrace();
			}
		}
		else if (Utils.TWO.equals(printType)) { // 易联云打印机表单打印
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();
				String machineSign = printFoodCategory.getMachineSign();
				if (Utils.isNotEmpty(printerId)) { // 云打印机
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();
					cmds.add(tpc.GetReset());
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
					cmds.add(tpc.GetSize(1, 1));
					cmds.add(tpc.GetBold(true));
					for (int i = 0; i < number; i++) {
						cmds.add(tpc.GetString(title));
						cmds.add(tpc.GetCrLf(2));
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
						cmds.add(tpc.GetBold(false));
						cmds.add(tpc.GetSize(0, 0));
						for (String row : contentRow) {
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));
						}
						byte[] splitLine = tpc.GetString("--------------------------------");
						cmds.add(splitLine);
						cmds.add(tpc.GetCrLf(1));
						FPrint.yunKeyValue(cmds, tpc, "本次积分：", jsonObject.getString("thisIntegral"),
										Utils.ONE);
						FPrint.yunKeyValue(cmds, tpc, I18n.t("剩余积分："), jsonObject.getString("surplusIntegral"),
										Utils.ONE);
						FPrint.yunKeyValue(cmds, tpc, "兑换礼品：", jsonObject.getString("giftName"), Utils.ONE);
					}
					cmds.add(tpc.GetCrLf(1));
					cmds.add(tpc.cutPaper(false));
					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
					
				} else {
					StringBuilder content = new StringBuilder();
					for (int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));
						for (String row : contentRow) {
							content.append(row);
							content.append("\n");
						}
						content.append(YiLianYunService.splitLine(dottedLineType));
						content.append(YiLianYunService.fontLR("本次积分：",
								jsonObject.getString("thisIntegral")));
						content.append(YiLianYunService.fontLR(I18n.t("剩余积分："),
								jsonObject.getString("surplusIntegral")));
						content.append(YiLianYunService.fontLR("兑换礼品：",
								jsonObject.getString("giftName")));
					}
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			isPrintFirst = false;
			isPrintLast = false;
			// Raster version with no footer: labels are drawn through drawChangeLine without using
			// their return, and drawRightLine puts each value on the same baseline and advances y.
			contentTemplate = (nextLine, g2d, printer) -> {
				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}
				nextLine = drawDottedLine(nextLine, g2d);
				// =======================内容==========================
				printer.drawChangeLine(I18n.t("本次积分"), nextLine, g2d);
				nextLine = drawRightLine(jsonObject.getString("thisIntegral"), nextLine, g2d);
				printer.drawChangeLine(I18n.t("剩余积分"), nextLine, g2d);
				nextLine = drawRightLine(jsonObject.getString("surplusIntegral"), nextLine, g2d);
				printer.drawChangeLine(PrintI18n.t("兑换礼品"), nextLine, g2d);
				nextLine = drawRightLine(jsonObject.getString("giftName"), nextLine, g2d);
				// A blank string is drawn at the final y as the last drawing call of the template.
				g2d.drawString(" ", 0, nextLine);
				return nextLine;
			};
			//原方法打印
			if (dy != null) {
				print(dy);
			} else {
				print();
			}
		}
	}

	/**
	 * pos打印机-打印挂单结算
	 * @param jsonObject 小票的打印json对象
	 * @param contentRow 需要打印的小票的内容行
	 * @throws IOException
	 */
	public static void ipCompanyCheckout(JSONObject jsonObject, List<String> contentRow) throws IOException {
		// Prints the company checkout body on the current PrintEscPos connection: header rows,
		// divider, payment method, settled amount and remaining balance from jsonObject, ending
		// with printOver.
		for (String row : contentRow) {
			PrintText timeText = PrintEscPos.getFormalText(row,1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(timeText);
		}
		PrintEscPos.printDottedLine(dottedLineType);
		PrintEscPos.printKeyValue(I18n.t("支付方式"), jsonObject.getString("payMethod"), Utils.ONE, dottedLineType);
		PrintEscPos.printKeyValue(PrintI18n.t("结算金额"), jsonObject.getString("payAmount"), Utils.ONE, dottedLineType);
		PrintEscPos.printKeyValue(PrintI18n.t("剩余金额"), jsonObject.getString("balance"), Utils.ONE, dottedLineType);
		PrintEscPos.printOver();
	}

	/**
	 * 挂单结算
	 * @param jsonObject 打印的json对象
	 */
	public static void companyCheckout(JSONObject jsonObject, PrintFoodCategory dy) {
		//保存到打印任务表
		if (dy == null) {
			// Records the checkout only without a specific printer, keyed by the company name;
			// jsonObject needs shopName, employee, dateTime, companyName, payMethod, payAmount and
			// balance.
			JSONObject printContent = new JSONObject();
			printContent.put("jsonObject", jsonObject);
			GetSqlite.getPrintService().insertPrintJob(jsonObject.getString("companyName"), 
					printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(23));
		}
		
		List<String> contentRow = new ArrayList<>();
		contentRow.add("结算门店：" + jsonObject.getString("shopName"));
		contentRow.add("操 作 员：" + jsonObject.getString("employee"));
		contentRow.add("结算时间：" + jsonObject.getString("dateTime"));
		contentRow.add(I18n.t("单位名称：") + jsonObject.getString("companyName"));
		if (Utils.isNotEmpty(jsonObject.getString("companyTel"))) {
		}
		// The title is assigned after the rows but before any output, which is all the USB,
		// network, cloud and raster paths need.
		title = I18n.t("挂单结算");

		PrintFoodCategory printFoodCategory = defaultParams();
		if (dy != null) {
			printFoodCategory = dy;
		}
		Integer printType = printFoodCategory.getPrintType();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

		// USB is tried through printViaUsb with the same body as the network printer, and success
		// ends the method.
		if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
			boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
				try {
					PrintEscPos.getInstance("usb");
					for (int i = 0; i < number; i++) {
						ipPrintTitle(title);
						ipCompanyCheckout(jsonObject, contentRow);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (usbOk) {
				return;
			}
		}

		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
			//出错时允许重新登录的次数
			int errorTimes = 0;
			try {
				PrintEscPos.getInstance(ip);
				for (int i = 0; i < number; i++) {
					ipPrintTitle(title);
					ipCompanyCheckout(jsonObject, contentRow);
				}
			} catch (IOException e) {
				try {
					errorTimes++;
					//允许重新登录的次数
					if (errorTimes < 3) {
						PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
						ipPrintTitle(title);
						ipCompanyCheckout(jsonObject, contentRow);
					}
				} catch (IOException e1) {
				}
				e.printStackTrace();
			}
		}
		else if (Utils.TWO.equals(printType)) { // 易联云打印机表单打印
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();
				String machineSign = printFoodCategory.getMachineSign();
				if (Utils.isNotEmpty(printerId)) { // 云打印机
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();
					cmds.add(tpc.GetReset());
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
					cmds.add(tpc.GetSize(1, 1));
					cmds.add(tpc.GetBold(true));
					for (int i = 0; i < number; i++) {
						cmds.add(tpc.GetString(title));
						cmds.add(tpc.GetCrLf(2));
						cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
						cmds.add(tpc.GetBold(false));
						cmds.add(tpc.GetSize(0, 0));
						for (String row : contentRow) {
							cmds.add(tpc.GetString(row));
							cmds.add(tpc.GetCrLf(1));
						}
						byte[] splitLine = tpc.GetString("--------------------------------");
						cmds.add(splitLine);
						cmds.add(tpc.GetCrLf(1));
						FPrint.yunKeyValue(cmds, tpc, I18n.t("支付方式"), jsonObject.getString("payMethod"),
										Utils.ONE);
						FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("结算金额"), jsonObject.getString("payAmount"), Utils.ONE);
						FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("剩余金额"), jsonObject.getString("balance"), Utils.ONE);
					}
					cmds.add(tpc.GetCrLf(1));
					cmds.add(tpc.cutPaper(false));
					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
					
				} else {
					StringBuilder content = new StringBuilder();
					for (int i = 0; i < number; i++) {
						content.append(YiLianYunService.fontSCenter(title));
						for (String row : contentRow) {
							content.append(row);
							content.append("\n");
						}
						content.append(YiLianYunService.splitLine(dottedLineType));
						content.append(YiLianYunService.fontLR(I18n.t("支付方式"),
								jsonObject.getString("payMethod")));
						content.append(YiLianYunService.fontLR("结算金额",
								jsonObject.getString("payAmount")));
						content.append(YiLianYunService.fontLR("剩余金额",
								jsonObject.getString("balance")));
					}
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			isPrintFirst = false;
			isPrintLast = false;
			// Raster version without footer: rows wrap to maxWidth, then each label shares a
			// baseline with its right-aligned value.
			contentTemplate = (nextLine, g2d, printer) -> {
				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}
				nextLine = drawDottedLine(nextLine, g2d);
				// =======================内容==========================
				printer.drawChangeLine(I18n.t("支付方式"), nextLine, g2d);
				nextLine = drawRightLine(jsonObject.getString("payMethod"), nextLine, g2d);
				printer.drawChangeLine(PrintI18n.t("结算金额"), nextLine, g2d);
				nextLine = drawRightLine(jsonObject.getString("payAmount"), nextLine, g2d);
				printer.drawChangeLine(PrintI18n.t("剩余金额"), nextLine, g2d);
				nextLine = drawRightLine(jsonObject.getString("balance"), nextLine, g2d);
				g2d.drawString(" ", 0, nextLine);
				return nextLine;
			};
			//原方法打印
			if (dy != null) {
				print(dy);
			} else {
				print();
			}
		}
	}

	/**
	 * 电子发票开票码
	 * @param jsonObject 打印的json对象
	 */
	public static void invoiceOpenPrint(JSONObject jsonObject, PrintFoodCategory dy) {
		//保存到打印任务表
		if (dy == null) {
			// Records the invoice print only without a specific printer, keyed by the order code;
			// jsonObject must carry qrcodeUrl for the PrintEscPos paths and qrcodePath for the
			// raster path.
			JSONObject printContent = new JSONObject();
			printContent.put("jsonObject", jsonObject);
			GetSqlite.getPrintService().insertPrintJob(jsonObject.getString("orderCode"), 
					printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(25));
		}
		
		List<String> contentRow = new ArrayList<>();
		contentRow.add("结算门店：" + jsonObject.getString("shopName"));
		contentRow.add("结算时间：" + jsonObject.getString("dateTime"));
		contentRow.add(I18n.t("订单编号：") + jsonObject.getString("orderCode"));
		title = PrintI18n.t("电子发票二维码");

		PrintFoodCategory printFoodCategory = defaultParams();
		if(dy!=null){
			printFoodCategory = dy;
		}
		Integer printType = printFoodCategory.getPrintType();

		if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
			int usbNumber = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
			boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
				try {
					PrintEscPos.getInstance("usb");
					for (int i = 0; i < usbNumber; i++) {
						ipPrintTitle(title);
						PrintText textTitle = PrintEscPos.getFormalText("电子发票码",1, Utils.ONE, Utils.ONE);
						PrintEscPos.printText(textTitle);
						PrintQrCode qrCode = new PrintQrCode();
						qrCode.setFormat(1);
						qrCode.setLine(2);
						qrCode.setText(jsonObject.getString("qrcodeUrl"));
						PrintEscPos.printQrCode(qrCode);
						PrintText openText = PrintEscPos.getFormalText(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请"),1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(openText);
						PrintEscPos.printOver();
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (usbOk) {
				return;
			}
		}

		// Only Utils.ONE uses the network printer; there is no cloud branch, so every other
		// printType, including Utils.TWO, reaches the raster template.
		if(Utils.ONE.equals(printType)){
			String ip = printFoodCategory.getIp();
			int number = printFoodCategory.getNumber()==0?1:printFoodCategory.getNumber();
			//出错时允许重新登录的次数
			int errorTimes = 0;
			try {
				PrintEscPos.getInstance(ip);
				for(int i=0;i<number;i++){
					ipPrintTitle(title);
					PrintText textTitle = PrintEscPos.getFormalText(PrintI18n.t("电子发票码"),1, Utils.ONE, Utils.ONE);
					PrintEscPos.printText(textTitle);
					PrintQrCode qrCode = new PrintQrCode();
					qrCode.setFormat(1);
					qrCode.setLine(2);
					qrCode.setText(jsonObject.getString("qrcodeUrl"));
					PrintEscPos.printQrCode(qrCode);
					PrintText openText = PrintEscPos.getFormalText(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请"),1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(openText);
					PrintEscPos.printOver();
				}
			} catch (IOException e) {
				try {
					errorTimes++;
					//允许重新登录的次数
					if (errorTimes < 3) {
						PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
						ipPrintTitle(title);
						PrintText textTitle = PrintEscPos.getFormalText(PrintI18n.t("电子发票码"),1, Utils.ONE, Utils.ONE);
						PrintEscPos.printText(textTitle);
						PrintQrCode qrCode = new PrintQrCode();
						qrCode.setFormat(1);
						qrCode.setLine(2);
						qrCode.setText(jsonObject.getString("qrcodeUrl"));
						PrintEscPos.printQrCode(qrCode);
						PrintText openText = PrintEscPos.getFormalText(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请"),1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(openText);
						PrintEscPos.printOver();
					}
				} catch (IOException e1) {
				}
				e.printStackTrace();
			}
		}
		else{
			isPrintFirst = false;
			isPrintLast = false;
			contentTemplate = (nextLine, g2d, printer) -> {
				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}
				nextLine = drawDottedLine(nextLine, g2d);
				// The QR image is loaded from qrcodePath and drawn centred at 110 by 110 units,
				// followed by 10 extra units before the wrapped note.
				ImageIcon image = new ImageIcon(jsonObject.getString("qrcodePath"));
				nextLine = getPrinter().drawImage(image.getImage(), nextLine, g2d, 1, 110, 110);
				nextLine += 10;
				String remark = I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请");
				// FPrint.foodOverflow wraps the long note within maxWidth starting at startX and
				// returns the y after it.
				nextLine = FPrint.foodOverflow(maxWidth, remark, startX, nextLine, g2d, 1);
				g2d.drawString(" ", 0, nextLine);
				return nextLine;
			};
			//原方法打印
			if (dy != null) {
				print(dy);
			} else {
				print();
			}
		}
	}

	public static void labelTestPrint(String printName, String printWidth, String printHeight, JSONObject printContent,
			JSONObject printSet, Integer printNumber, BigDecimal leftOffset, BigDecimal topOffset, Integer direction) {
		// Single-label test: the content is wrapped in a one-element array and printed as one
		// column, one row, page 1, with rowSpacing from the paper settings when present; a missing
		// "paper" object is replaced by an empty one.
		JSONArray jsonArray = new JSONArray();
		jsonArray.add(printContent);
		JSONObject paper = printSet.getJSONObject("paper");
		if (paper == null) {
			paper = new JSONObject();
		}
		labelTestPrint(printName, printWidth, printHeight, jsonArray, printSet, printNumber, leftOffset, topOffset,
				direction, BigDecimal.ZERO, Utils.ONE, paper.getBigDecimal("rowSpacing"), 1, 1);
	}
	  
	public static void labelTestPrint(String printName, String printWidth, String printHeight, JSONArray printContents,
			JSONObject printSet, Integer printNumber, BigDecimal left, BigDecimal top, Integer direction,
			BigDecimal columnSpacing, Integer columnQty) {
		// Multi-label overload: row spacing and row count come from the paper settings, and the
		// null page number means every page is built.
		JSONObject paper = printSet.getJSONObject("paper");
		if (paper == null) {
			paper = new JSONObject();
		}
		labelTestPrint(printName, printWidth, printHeight, printContents, printSet, printNumber, left, top, direction,
				columnSpacing, columnQty, paper.getBigDecimal("rowSpacing"), paper.getInteger("rowQty"), null);
	}
	  
	public static void labelTestPrint(String printName, String printWidth, String printHeight, JSONArray printContents,
			JSONObject printSet, Integer printNumber, BigDecimal left, BigDecimal top, Integer direction,
			BigDecimal columnSpacing, Integer columnQty, BigDecimal rowSpacing, Integer rowQty) {
		// Overload with explicit row settings; the null page number again means every page is
		// built.
		labelTestPrint(printName, printWidth, printHeight, printContents, printSet, printNumber, left, top, direction,
				columnSpacing, columnQty, rowSpacing, rowQty, null);
	}
	  
	/**
	 * Builds and stores in contentTemplate a template drawing one page of a rows × columns label
	 * sheet. Items are taken from goodsArray starting at (pageNo − 1) × pageSize: with 7 items on
	 * a 2 × 2 sheet, page 2 holds items 4 to 6. printSet must contain "paper" with "labelobjects",
	 * since neither is null-checked.
	 */
	public static PrintContentTemplate initLabelPrintContentTemplate(String printName, String printWidth,
			String printHeight, JSONArray goodsArray, JSONObject printSet, Integer printNumber, BigDecimal left,
			BigDecimal top, BigDecimal columnSpacing, Integer columnQtyValue, BigDecimal rowSpacing,
			Integer rowQtyVaule, Integer pageNo) {

		JSONObject paper = printSet.getJSONObject("paper");
		JSONObject labelobjects = paper.getJSONObject("labelobjects");

		// Row count, column count and page number below 1 or null all fall back to 1.
		if (!Utils.greaterZero(rowQtyVaule)) {
			rowQtyVaule = 1;
		}
		if (!Utils.greaterZero(columnQtyValue)) {
			columnQtyValue = 1;
		}
		int rowQty = rowQtyVaule;
		int columnQty = columnQtyValue;
		int pageSize = rowQty * columnQty;
		if (!Utils.greaterZero(pageNo)) {
			pageNo = 1;
		}
		JSONArray printContents = new JSONArray();
		for (int j = ((pageNo - 1) * pageSize); j < goodsArray.size() && printContents.size() < pageSize; j++) {
			printContents.add(goodsArray.get(j));
		}
		// The lambda reads px when it runs, so labelDrawing (3.8) and labelPrint (pxPrint) decide
		// the scale at drawing time rather than here.
		contentTemplate = (y, g2d, printer) -> {
			Integer initY = y;

			BigDecimal px = Printer.px;
			Image background = null;
			BigDecimal diff = new BigDecimal(2);

			boolean isWindow = px.compareTo(pxWindow) == 0;
			Integer printType = paper.getInteger("printType");

			Integer bgobjShow = paper.getInteger("bgobjShow");
			if (bgobjShow == null) {
				bgobjShow = 1;
			}
			String templateImage = paper.getString("templateImage");
			String templateColor = paper.getString("templateColor");

			// The template background image is only loaded when paper printType is not above zero
			// and a template image name is set; the path is built under the root path's images
			// folder.
			if (!Utils.greaterZero(printType) && Utils.isNotEmpty(templateImage)) {
				String fileName = FileUtils.getRootPath().concat("\\images\\labelTemplate\\" + templateImage);
				background = ImageUtils.changeSize(fileName, px, false);
			}

			for (Integer rowIndex = 0; rowIndex < rowQty; rowIndex++) {
				for (Integer k = 0; k < columnQty; k++) {
					y = initY;
					// Each row's top offset in device units is px × (top + row × (label height +
					// row spacing)), rounded up: px 2.8, top 2, height 30, spacing 2 and row 1
					// give 2.8 × 34 = 95.2, which becomes 96.
					BigDecimal topOffset = px
							.multiply(top.add(BigDecimal.valueOf(rowIndex).multiply(new BigDecimal(printHeight).add(rowSpacing))));
					topOffset = topOffset.setScale(0, BigDecimal.ROUND_UP);
					int goodsIndex = k + (rowIndex * columnQty);
					// The whole page ends at the first cell without an item, so a partly filled
					// last page stops drawing at its final item.
					if (printContents.size() - 1 < goodsIndex) {
						return y;
					}
					JSONObject printContent = printContents.getJSONObject(goodsIndex);
					if (printContent == null) {
						return y;
					}
					// Same formula across columns: px × (left + column × (label width + column
					// spacing)), rounded up.
					BigDecimal leftOffset = px.multiply(left.add(BigDecimal.valueOf(k).multiply(new BigDecimal(printWidth).add(columnSpacing))));
					leftOffset = leftOffset.setScale(0, BigDecimal.ROUND_UP);
					if (printSet == null) {
						return y;
					}
					
					//画背景
					boolean showBg=(!Utils.greaterZero(printType) && Utils.greaterZero(bgobjShow));
					// Design sizes are divided by 10 and scaled by px; dividing by 10 always
					// terminates, so BigDecimal.divide needs no rounding mode here.
					BigDecimal pageW=paper.getBigDecimal("w").multiply(px).divide(BigDecimal.valueOf(10));
					BigDecimal pageH=paper.getBigDecimal("h").multiply(px).divide(BigDecimal.valueOf(10));	
					if (showBg && Utils.isNotEmpty(templateColor)) {//背景色
						Color old=g2d.getColor();
						try {
							// An invalid colour string throws inside Color.decode and is ignored;
							// the colour saved before the fill is restored in every case.
							g2d.setColor(Color.decode(templateColor));
							g2d.fillRect(leftOffset.intValue(), topOffset.intValue(), pageW.intValue(), pageH.intValue());
						} catch (Exception e) {}
						g2d.setColor(old);
					}
					if (showBg && background != null) {//背景图
						// align 3 keeps the given coordinates, so the background image is drawn at
						// the label's own offset at its natural size.
						drawImage(background, leftOffset.intValue(), topOffset.intValue(), g2d, 0, background.getWidth(null), background.getHeight(null));
					}
					
					JSONArray bgobjArr=labelobjects.getJSONArray("bgobj");
					if(showBg && Utils.isNotEmpty(bgobjArr)){
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						for (int i = 0; i < bgobjArr.size(); i++) {
							JSONObject jsonObject=bgobjArr.getJSONObject(i);
							//绘制背景颜色
							BigDecimal drawW=jsonObject.getBigDecimal("w").multiply(px).divide(BigDecimal.valueOf(10));
							BigDecimal drawH=jsonObject.getBigDecimal("h").multiply(px).divide(BigDecimal.valueOf(10));
							BigDecimal drawL=jsonObject.getBigDecimal("l").multiply(px).divide(BigDecimal.valueOf(10)).add(leftOffset);
							BigDecimal drawT=jsonObject.getBigDecimal("t").multiply(px).divide(BigDecimal.valueOf(10)).add(topOffset);
							String bgColor=jsonObject.getString("color");
							Color old=g2d.getColor();
							if(bgColor!=null && bgColor.startsWith("#")){
								g2d.setColor(Color.decode(bgColor));
							}
							// "transparent" skips the fill; any other value fills a rounded
							// rectangle with the configured radius, using at least one unit of
							// height.
							if(!"transparent".equals(bgColor)){
								int arc=jsonObject.getIntValue("borderRadius");
								try {
									g2d.fillRoundRect(drawL.intValue(), drawT.intValue(), drawW.intValue(), drawH.intValue()>0?drawH.intValue():1, arc, arc);
								} catch (Exception e) {}
							}
							
							//绘制边框线
							BigDecimal borderTopWidth=getBorderWidth(jsonObject,px,"borderTopWidth");
							BigDecimal borderLeftWidth=getBorderWidth(jsonObject,px,"borderLeftWidth");
							BigDecimal borderRightmWidth=getBorderWidth(jsonObject,px,"borderRightWidth");
							BigDecimal borderBottomWidth=getBorderWidth(jsonObject,px,"borderBottomWidth");
							
							// Each border side is drawn as its own four-point polygon with its own
							// colour, so sides can differ; a side without a valid "#" colour is
							// skipped by drawPoint.
							int[] pointX= {drawL.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue(),
									drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue(),drawL.intValue()+borderLeftWidth.intValue()};
							int[] pointY= {drawT.intValue(),drawT.intValue(),drawT.intValue()+borderTopWidth.intValue(),drawT.intValue()+borderTopWidth.intValue()};
							Color color=getColor(jsonObject,"borderTopColor");
							drawPoint(g2d,color,pointX,pointY);
							
							pointX= new int[] {drawL.intValue(),drawL.intValue()+borderLeftWidth.intValue(),drawL.intValue()+borderLeftWidth.intValue(),drawL.intValue()};
							pointY= new int[] {drawT.intValue(),drawT.intValue()+borderTopWidth.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue(),
									drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue()};
							color=getColor(jsonObject,"borderLeftColor");
							drawPoint(g2d,color,pointX,pointY);
							
							pointX= new int[] {drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue(),
									drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()};
							pointY= new int[] {drawT.intValue()+borderTopWidth.intValue(),drawT.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue(),
									drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()};
							color=getColor(jsonObject,"borderRightColor");
							drawPoint(g2d,color,pointX,pointY);
							
							pointX= new int[] {drawL.intValue(),drawL.intValue()+borderLeftWidth.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue(),
									drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue()};
							pointY= new int[] {drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue(),
									drawT.intValue()+borderTopWidth.intValue()+drawH.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue()};
							color=getColor(jsonObject,"borderBottomColor");
							drawPoint(g2d,color,pointX,pointY);
							
							g2d.setColor(old);
						}
					}
					JSONArray drawobjArr=labelobjects.getJSONArray("drawobj");
					Color old=g2d.getColor();
					// Item types: 1 barcode, 2 text, 3 date, 4 time, 5 QR code and 6 table; any
					// other type draws nothing.
					for (int i = 0; i < drawobjArr.size(); i++) {
						JSONObject jsonObject=drawobjArr.getJSONObject(i);
						Integer itemtype=jsonObject.getInteger("itemtype");
						jsonObject.getString("barcodetype");
						BigDecimal drawW=jsonObject.getBigDecimal("w").multiply(px).divide(BigDecimal.valueOf(10));
						BigDecimal drawH=jsonObject.getBigDecimal("h").multiply(px).divide(BigDecimal.valueOf(10));
						BigDecimal drawL=jsonObject.getBigDecimal("l").multiply(px).divide(BigDecimal.valueOf(10)).add(leftOffset);
						// Images are placed 7 units below the design top, while text uses centerT,
						// 2 units below the top plus half the item height, as its baseline.
						BigDecimal drawT=jsonObject.getBigDecimal("t").multiply(px).divide(BigDecimal.valueOf(10)).add(BigDecimal.valueOf(7)).add(topOffset);
						BigDecimal centerT=jsonObject.getBigDecimal("t").multiply(px).divide(BigDecimal.valueOf(10)).add(diff)
								.add(drawH.divide(BigDecimal.valueOf(2))).add(topOffset);
						String bgColor=jsonObject.getString("color");
						// The colour is reset to the one saved before the loop for every item, so
						// one item's colour cannot carry over to the next.
						g2d.setColor(old);
						if(Utils.isNotEmpty(bgColor)){
							g2d.setColor(Color.decode(bgColor));
						}

						Integer fontsize=jsonObject.getInteger("fontsize");
						String fontfamily=jsonObject.getString("fontfamily");
						Boolean fontbold=jsonObject.getBoolean("fontbold")==null?false:jsonObject.getBoolean("fontbold");
						Boolean fontunderline=jsonObject.getBoolean("fontunderline")==null?false:jsonObject.getBoolean("fontunderline");
						Boolean fontitalic=jsonObject.getBoolean("fontitalic")==null?false:jsonObject.getBoolean("fontitalic");
						Boolean fontstrikeout=jsonObject.getBoolean("fontstrikeout")==null?false:jsonObject.getBoolean("fontstrikeout");
						
						Integer dateformat=jsonObject.getInteger("dateformat");
						Integer timeformat=jsonObject.getInteger("timeformat");
						String textAlign=jsonObject.getString("textAlign");

						JSONObject text=jsonObject.getJSONObject("text");
						String value = "";
						Integer keyinput=0;
						String datasource = "";
						if(text!=null){
							keyinput=text.getInteger("keyinput");
							value=text.getString("value");
							datasource=text.getString("datasource");
						}
						
						Map<TextAttribute, Object> hm = new HashMap<>();
						if (fontunderline) {
							hm.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
						}
						if (fontstrikeout) {
							hm.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
						}
						if (fontitalic) {
							hm.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
						}
						if (fontbold) {
							hm.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
						}
						// The font size is scaled like the other design values and rounded up:
						// size 100 with px 2.8 becomes 28.
						BigDecimal fontsizePx=BigDecimal.valueOf(fontsize).multiply(px).divide(BigDecimal.valueOf(10));
						fontsize=fontsizePx.setScale(0, BigDecimal.ROUND_UP).intValue();
						hm.put(TextAttribute.SIZE, fontsize);
						hm.put(TextAttribute.FAMILY, fontfamily);
						Font font = new Font(hm);
						g2d.setFont(font);
								
						// keyinput 1 binds the item to data: the value is read from the label's
						// content under the datasource key.
						if(Utils.ONE.equals(keyinput)){
							value=printContent.getString(datasource);
						}
						if(Utils.ONE.equals(itemtype) && Utils.isNotEmpty(value)){//条形码
							// The "barcode_img" datasource draws a barcode image generated to a
							// file; other barcode items are rendered directly at the item's width
							// and height.
							if("barcode_img".equals(datasource)) {
								drawT=drawT.subtract(BigDecimal.valueOf(5));
								String generateFile=BarCodeUtil.generateFile(value, String.format("%s/%s.png", BarCodeUtil.BARCODE_FILE, value));
								if(jsonObject.getIntValue("transform")!=0) {
									BufferedImage bufferedImage=ImageUtils.transformRatio(generateFile,jsonObject.getIntValue("transform"));
									// A transformed barcode is rotated and drawn with width and
									// height swapped, so the position moves by half their
									// difference to keep it centred on the same box: width 84 and
									// height 28 shift it 28 right and up.
									drawL = drawL.add(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
									drawT = drawT.subtract(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
									y=drawImage(bufferedImage, drawL.intValue(), drawT.intValue(), g2d, 3, drawH.intValue(), drawW.intValue());
								}else {
									ImageIcon image=new ImageIcon(generateFile);
									y=drawImage(image.getImage(), drawL.intValue(), drawT.intValue(), g2d, 3, drawW.intValue(), drawH.intValue());
								}
							}else {
								BufferedImage bufferedImage=BarCodeUtil.getBarCode(value,drawW.intValue(),drawH.intValue());
								if(jsonObject.getIntValue("transform")!=0)
								{
									bufferedImage=ImageUtils.transformRatio(bufferedImage,jsonObject.getIntValue("transform"));
									drawL = drawL.add(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
									drawT = drawT.subtract(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
								}
								g2d.drawImage(bufferedImage, null, drawL.intValue(), drawT.intValue());
							}
						}else if(Utils.TWO.equals(itemtype) && Utils.isNotEmpty(value)){
							// Centre and right alignment measure the text in the current font;
							// other values start at the item's left edge.
							float x=drawL.floatValue();
							if("center".equals(textAlign)){
								int width = g2d.getFontMetrics().stringWidth(value);
								x += (drawW.floatValue() - width) / 2;
							}else if("right".equals(textAlign)){
								int strWidth = g2d.getFontMetrics().stringWidth(value);
								x = x + drawW.floatValue() - strWidth;
							}
							// When paper printType is above zero, items with the "text" or
							// "symbol" datasource are skipped and the rest are drawn.
							if(Utils.greaterZero(printType)){
								if("text".equals(datasource) || "symbol".equals(datasource)){
									continue;
								}else{
									g2d.drawString(value, x, centerT.floatValue());
								}
							}else{
								if("methodTaste".equals(datasource)){
									// The "methodTaste" datasource wraps through
									// FPrint.foodOverflow within the space from x to the page
									// width instead of drawing one line.
									FPrint.foodOverflow(pageW.intValue() - (int)x, value, (int)x, (int)centerT.floatValue(), g2d, 1);
								}else{
									g2d.drawString(value, x, centerT.floatValue());
								}
							}
						}else if(Integer.valueOf(3).equals(itemtype)){//日期
							if(Utils.ONE.equals(keyinput)){
								// With keyinput 1, date and time items print the current moment
								// using the format selected by index from DateTimeFormatConfig.
								value=DateUtils.nowDate(DateTimeFormatConfig.DATE_FORMAT[dateformat]);
							}
							g2d.drawString(value, drawL.floatValue(), centerT.floatValue());
						}else if(Integer.valueOf(4).equals(itemtype)){//时间
							if(Utils.ONE.equals(keyinput)){
								value=DateUtils.nowDate(DateTimeFormatConfig.TIME_FORMAT[timeformat]);
							}
							g2d.drawString(value, drawL.floatValue(), centerT.floatValue());
						}else if(Integer.valueOf(5).equals(itemtype) && Utils.isNotEmpty(value)){//二维码
							try {
								// The QR code is written to a file by createTeachQRCode and drawn
								// at the item's box; generation errors are printed and skipped.
								String teachQRCode=BarCodeUtil.createTeachQRCode(value, value);
								ImageIcon imageIcon=new ImageIcon(teachQRCode);
								y=drawImage(imageIcon.getImage(), drawL.intValue(), drawT.intValue(), g2d, 3, drawW.intValue(), drawH.intValue());
							} catch (WriterException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else if(Integer.valueOf(6).equals(itemtype)){
							Integer tableRow=jsonObject.getInteger("tableRow");
							Integer tableLine=jsonObject.getInteger("tableLine");
							JSONArray widths=jsonObject.getJSONArray("widths");
							JSONArray heights=jsonObject.getJSONArray("heights");
							JSONArray columnNames=jsonObject.getJSONArray("columnNames");
							JSONArray datas=jsonObject.getJSONArray("datas");
							
							int[] rowWidth=new int[widths.size()];
							int[] rowHeight=new int[heights.size()];
							String[] columnName=new String[columnNames.size()];
							// The data array has tableLine − 1 rows of tableRow cells, since the
							// first line of the table holds the column names.
							String[][] data=new String[tableLine-1][tableRow];
							
							for (int i1 = 0; i1 < widths.size(); i1++) {
								rowWidth[i1]=widths.getBigDecimal(i1).multiply(px).divide(BigDecimal.valueOf(10), 0, BigDecimal.ROUND_UP).intValue();
							}
							for (int i1 = 0; i1 < heights.size(); i1++) {
								rowHeight[i1]=heights.getBigDecimal(i1).multiply(px).divide(BigDecimal.valueOf(10), 0, BigDecimal.ROUND_UP).intValue();
							}
							for (int i1 = 0; i1 < columnNames.size(); i1++) {
								columnName[i1]=columnNames.getString(i1);
							}
							for (int i1 = 0; i1 < datas.size(); i1++) {
								JSONArray jsonArray=datas.getJSONArray(i1);
								for (int i2 = 0; i2 < jsonArray.size(); i2++) {
									data[i1][i2]=jsonArray.getString(i2);
								}
							}
							// drawTableCustomize draws the grid at the item's scaled position
							// using the scaled widths and heights.
							drawTableCustomize(drawL.intValue(), drawT.intValue(), g2d, rowWidth, rowHeight, columnName, data);
						}
					}
					g2d.setColor(old);
				}
			}

			return y;
		};
		return contentTemplate;
	}
	
	
	/**
	 * Prints or previews labels. Null spacing and counts get defaults, directions 0 and 2 swap the
	 * horizontal and vertical settings, and pages are built from goodsArray. With isDrawing the
	 * first page is rendered to an image; otherwise every page goes to the printer.
	 */
	public static void labelTestPrint(String printName,String printWidth,String printHeight,JSONArray goodsArray,JSONObject printSet,Integer printNumber,BigDecimal left,BigDecimal top,Integer direction,BigDecimal columnSpacing,Integer columnQty,BigDecimal rowSpacing,Integer rowQty,Integer pageNo) {
		if(null == columnQty)columnQty = 1;
		if(null == columnSpacing)columnSpacing = BigDecimal.ZERO;
		if(null == rowSpacing)rowSpacing = BigDecimal.ZERO;
		if(null == rowQty)rowQty = 1;
		
		//横向旋转，行列、左右、上下坐标转换
		boolean isRotate90 = 0 == direction || 2 == direction ;
		if(isRotate90) {
			BigDecimal temp = left;
			left = top;
			top = temp;
			
			temp = columnSpacing;
			columnSpacing = rowSpacing;
			rowSpacing = temp;
			
			Integer tempInt = rowQty;
			rowQty = columnQty;
			columnQty = tempInt;
		}
		
		// 是否绘制成图片
		Boolean isDrawing = printSet.getBooleanValue("isDrawing");
		Boolean isPreview = printSet.getBooleanValue("isPreview");
		// The printSet passed in is modified: a drawing that is not a preview gets paper printType
		// 0, which enables backgrounds and all text items.
		if(isDrawing && !isPreview) printSet.getJSONObject("paper").put("printType", 0);// 标签设计修改预览
		
		List<PrintContentTemplate> contentTemplateList = new ArrayList<>();
		
		// A positive page number builds only that page; otherwise pages are counted by rounding
		// up.
		if(Utils.greaterZero(pageNo)){
			//指定一页
			contentTemplateList.add(initLabelPrintContentTemplate(printName,printWidth,printHeight,goodsArray,printSet,printNumber,left,top,columnSpacing,columnQty,rowSpacing,rowQty,pageNo));
		}else {
			//循环遍历
			if(!Utils.greaterZero(rowQty))rowQty = 1;
			if(!Utils.greaterZero(columnQty))columnQty = 1;
			
			int pageSize = rowQty * columnQty;
			// With 7 items on a 2 × 2 sheet, 7 / 4 = 1 plus one for the remainder gives 2 pages;
			// an empty array gives none.
			int totalPage = goodsArray.size() / pageSize;
			if(goodsArray.size() % pageSize > 0)totalPage ++;
			for (int curPage = 1; curPage <= totalPage; curPage++) {
				contentTemplateList.add(initLabelPrintContentTemplate(printName,printWidth,printHeight,goodsArray,printSet,printNumber,left,top,columnSpacing,columnQty,rowSpacing,rowQty,curPage));
			}
		}
		String paperName = printSet.getString("paperName");

		// Total width = (label width + spacing) × columns − spacing + 2 × margin. Width 40,
		// spacing 2, 3 columns and margin 1 give 42 × 3 − 2 + 2 = 126. The margin ternary always
		// takes the original left value, because left and top were swapped for rotation.
		String totalWidth = new BigDecimal(printWidth).add(columnSpacing).multiply(BigDecimal.valueOf(columnQty)).subtract(columnSpacing).add((isRotate90 ? top : left).multiply(new BigDecimal(2))).toString();
		String totalHeight = new BigDecimal(printHeight).add(rowSpacing).multiply(BigDecimal.valueOf(rowQty)).subtract(rowSpacing).add((isRotate90 ? left : top).multiply(new BigDecimal(2))).toString();
		int pageWidth = pagerA4Size;// A4 纸张的宽度 纵向尺寸

		if (isDrawing) {
			// 标签设计修改预览、显示打印位置
			contentTemplate = contentTemplateList.get(0);
			labelDrawing(paperName, totalWidth, totalHeight, pageWidth, isPreview, direction);
		}else {
			labelPrint(contentTemplateList,printName,new BigDecimal(totalWidth), new BigDecimal(totalHeight), left, top, printNumber, direction);
		}
			
	}
	
	//标签图片绘制
	public static void labelDrawing(String paperName,String printWidth,String printHeight,int pageWidth,Boolean isPreview,Integer direction) {

		{
			// Preview rendering sets px to 3.8, maxWidth to the width in device units and startX
			// to 0, and these shared values stay in place until labelPrint resets them.
			px = BigDecimal.valueOf(3.8);
			Integer width = Utils.parseBigDecimal(printWidth).multiply(px).intValue();
			maxWidth = Utils.parseBigDecimal(printWidth).multiply(px).intValue()   ;
			startX = 0 ;			
			Integer height = Utils.parseBigDecimal(printHeight).multiply(px).intValue()  ;
			
			BufferedImage bufferedImage = null;
			// For directions 0 and 2 the image has width and height swapped to hold the rotated
			// label.
			if( 0 == direction || 2 == direction ) {
				bufferedImage = new BufferedImage(height,width, BufferedImage.TYPE_INT_RGB);
			}else {
				bufferedImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
			}
			Graphics2D g2d = bufferedImage.createGraphics(); 
			
		    // 背景白色 
			g2d.setBackground(Color.white); 
			if( 0 == direction || 2 == direction  ) {
				g2d.clearRect(0, 0, height, width); 
			}else {
				g2d.clearRect(0, 0, width, height); 
			}
	        g2d.setPaint(Color.BLACK);   
	        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        
			//--------------------------开始绘制----------------------
			// 打印起始点
			int nextLine = startLine;
			// 设置标签标题字体
			g2d.setFont(basicFont);
			// 打印内容
			if(0 == direction) {
				// Rotating a quarter turn about the label centre and then shifting by half the
				// width–height difference moves the rotated drawing into the swapped image.
				g2d.rotate(Math.PI / 2, width/2 , height/2 );
				g2d.translate((width-height)/2, (width-height)/2); 
			}else if (2 == direction) {
				g2d.rotate(-Math.PI / 2, width/2 , height/2 );
				g2d.translate(-(width-height)/2, -(width-height)/2); 
			}
			// The template is drawn with the shared printer instance; its returned y is not needed
			// here.
			contentTemplate.printContent(nextLine, g2d ,printer);
			
			g2d.dispose();   
			try {
				// The image is written under print_image, named after paperName.
				ImageIO.write(bufferedImage, "jpg", new File("print_image/" + paperName + ".png"));
			} catch (IOException e) {
				e.printStackTrace();
			}   
		}
	}
	
	
	//多张标签打印
	protected static void labelPrint(List<PrintContentTemplate> printContentTemplateList,String printName,BigDecimal printWidth,BigDecimal printHeight,BigDecimal leftOffset,BigDecimal topOffSet,Integer printNumber,Integer direction) {
		// 自定义纸的打印范围
		if(null == topOffSet)topOffSet = BigDecimal.ZERO;
		// Sets the shared values for label printing: px to pxPrint, startLine and startX to 0 and
		// basicFont to the bold font. It then builds one Book page per template and prints the
		// whole Book printNumber times on the named printer; printService stays null when no
		// installed service has that name.
		if(null == leftOffset)leftOffset = BigDecimal.ZERO;
		px = pxPrint;
		double width = printWidth.multiply(px).doubleValue();
		double height = printHeight.multiply(px).doubleValue();
		startLine = 0;
		basicFont = basicBoldFont;
		startX = 0;
		PrintService printService = null;

		if (Utils.isNotEmpty(printName)) {
			// 获取打印机信息
			PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
			for (PrintService ps : lookupPrintServices) {
				if (printName.equals(ps.getName())) {
					printService = ps;
					break;
				}
			}
		}
		Book book = new Book();
		//设置成竖打
		Paper paper = new Paper();
		// Directions 0 and 2 swap the paper's width and height so the rotated label fits the page.
		if(0 != direction.intValue() && 2 != direction.intValue()) {
			paper.setSize(width, height);// 纸张大小(长、宽)
			paper.setImageableArea(0, 0, width, height);// 设置打印区域(长、宽)
		} else {
			paper.setSize(height, width);// 纸张大小(长、宽)
			paper.setImageableArea(0, 0, height, width);// 设置打印区域(长、宽)
		}
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.PORTRAIT);// 纵向打印
		pf.setPaper(paper);

		for (PrintContentTemplate printContentTemplate : printContentTemplateList) {
			// Each template gets its own Printable page; all share the same PageFormat and draw
			// starting at y 0.
			book.append(new Printable() {
				@Override
				public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
					// The same rotation and shift as labelDrawing are applied, computed from the
					// printed width and height, so the preview and the printout match.
					Graphics2D g2d = (Graphics2D) graphics;
					//抗锯齿
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (0 == direction.intValue()) {
						g2d.rotate(Math.PI / 2, width/2 , height/2 );
						g2d.translate((width-height)/2, (width-height)/2); 
					} else if (2 == direction.intValue()) {
						g2d.rotate(-Math.PI / 2, width/2 , height/2 );
						g2d.translate(-(width-height)/2, -(width-height)/2); 
					}
					// The bold font is set on every page, so item fonts set by the template start
					// from the same base.
					g2d.setFont(basicBoldFont);
					//--------------------------开始绘制----------------------
					printContentTemplate.printContent(0, g2d,printer);
					//--------------------------绘制结束----------------------
					
					g2d.dispose();
					// PAGE_EXISTS is returned for every index, which is fine because the Book asks
					// each Printable only for its own page.
					return Printable.PAGE_EXISTS;
				}
			}, pf);
		}

		
		
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(book);
		
		// printNumber is unboxed in the loop condition, so it must not be null; each job.print()
		// call prints the full Book once.
		try {
			//设置打印机
			job.setPrintService(printService);
			// 按份数打印
			for(Integer i = 0; i < printNumber; i++) {
				job.print();
			}
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the content map read by label templates through each item's datasource key; the
	 * barcode is stored twice, under "barcode" and "barcode_img", so text and image items both
	 * find it, and totalCount is stored under "copies".
	 */
	public static JSONObject labelPrintParams(String name,String shopName,String totalCount,String grade,String price,String methodTaste,String cashier, String unit, String barcode) {
		
		JSONObject printContent = new JSONObject();
		
		printContent.put("shopName", shopName);
		printContent.put("cashier", cashier);
		printContent.put("unit", unit);
		printContent.put("copies", totalCount);
		printContent.put("price", price);
		printContent.put("barcode", barcode);
		printContent.put("barcode_img", barcode);
		printContent.put("methodTaste", methodTaste);
		printContent.put("grade", grade);
		printContent.put("name", name);
		printContent.put("isDrawing", false);
		
		return printContent;
	}

	/**
	 * Fills a polygon with the given colour and then restores the previous colour; a null colour,
	 * meaning no valid colour was configured, draws nothing.
	 */
	private static void drawPoint(Graphics2D g, Color color, int[] x, int[] y) {
		if(null == color) return ;
		// 缓存原色
		Color old = g.getColor();
		// 修改颜色
		g.setColor(color);
		// 多边形
		g.fillPolygon(x, y, x.length);
		// 还原颜色
		g.setColor(old);
	}

	/**
	 * Returns null unless the value starts with "#", which the border code uses to skip that side.
	 */
	private static Color getColor(JSONObject jsonObject, String color) {
		String colorStr = jsonObject.getString(color);
		if(null == colorStr || !colorStr.startsWith("#")) return null;
		return Color.decode(colorStr);
	}

	/**
	 * Scales a border width like other design values, dividing by 10 and multiplying by px; a
	 * missing key or a value that cannot be read returns zero so that side adds no width.
	 */
	private static BigDecimal getBorderWidth(JSONObject jsonObject, BigDecimal px, String borderWidth) {

		if(jsonObject.containsKey(borderWidth)) {
			try {
				return jsonObject.getBigDecimal(borderWidth).multiply(px).divide(BigDecimal.valueOf(10));
			}catch(Exception e) {}
		}
		return BigDecimal.ZERO;
	}
}

