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

/**
 * Every receipt setting here (title, flags, content template, fonts, scale) is a static field
 * shared by all calls, so each print method overwrites the previous receipt's state before it
 * prints.
 */
public class Printer implements Printable {
	private static Logger logger = LoggerFactory.getLogger(Printer.class);
	static final String SP_EMPTY_LINE = "<%EmptyLine%>";
	protected static Integer foodSizet = 8;
	protected static Integer max58FoodSize = 13;
	protected static Integer max80FoodSize = 15;
	protected static Integer max76FoodSize = 15;
	public static Integer pager4030Size = 110;
	public static Integer pager4050Size = 111;
	public static Integer pager6040Size = 165;
	public static Integer pager80Size = 205;
	public static Integer pager76Size = 180;
	public static Integer pager58Size = 135;
	public static Integer pager110Size = 290;
	public static Integer pagerA4Size = 580;
	public static Integer print40Size = 110;
	public static Integer print60Size = 178;
	public static Integer print30Height = 80;
	public static Integer print40height = 120;
	public static Integer print50height = 127;
	protected static Integer maxSize80 = 210;
	protected static Integer maxSize76 = 185;
	protected static Integer maxSize58 = 140;
	protected static Integer maxSize4030 = 105;
	protected static Integer maxSize4050 = 105;
	protected static Integer maxSize6040 = 165;
	protected static Integer maxSize110 = 290;
	protected static Integer maxSizeA4 = 540;
	static int maxWidth;
	static int interval;
	static int startLine;
	static int startX = 0;
	static int dottedLineType = 0;
	public static BigDecimal cardinality = BigDecimal.valueOf(2.75);
	static Font basicBoldFont = FontConfig.baseFont_10;
	static Font basicFont = FontConfig.baseFont_10;
	static Font maxFont = FontConfig.baseFont_10;
	static Font max11Font = new Font(FontConfig.FONT_NAMES[0], 0, 11);
	static Font max12Font = new Font(FontConfig.FONT_NAMES[0], 0, 12);
	static Font max13Font = new Font(FontConfig.FONT_NAMES[0], 0, 13);
	static Font max80Food = new Font(FontConfig.FONT_NAMES[0], 0, Printer.max80FoodSize.intValue());
	static Font max76Food = new Font(FontConfig.FONT_NAMES[0], 0, Printer.max76FoodSize.intValue());
	static Font max58Food = new Font(FontConfig.FONT_NAMES[0], 0, Printer.max58FoodSize.intValue());
	static Font yaHei11Food = new Font(FontConfig.FONT_NAMES[0], 0, 11);
	static String title;
	static Integer pagerSize;
	static boolean isPrintFirst;
	static boolean isPrintLast;
	static PrintContentTemplate contentTemplate;
	static BigDecimal pxWindow = BigDecimal.valueOf(3.8);
	static BigDecimal pxPrint = BigDecimal.valueOf(2.8);
	/**
	 * The active scale starts as the print scale (2.8) rather than the window scale (3.8).
	 */
	static BigDecimal px = Printer.pxPrint;
	private static Printer printer = new Printer();

	/**
	 * 小票头部内容：print_foot 中 "@" 之前的部分，按 "$" 分行
	 */
	protected static String[] getFirstLine() {
		new File("").getAbsolutePath();
		String propStr = ConfigProperties.getProperty("print_foot");
		if (Utils.isNotEmpty(propStr) && propStr.indexOf("@") > -1) {
			String firstStr = propStr.split("@")[0];
			if (Utils.isNotEmpty(firstStr)) {
				// The "$" is escaped because a bare "$" in a regex is the end-of-input anchor and
				// would not split. For example, "Shop$Tel@Thanks$Bye" gives ["Shop", "Tel"] here.
				return firstStr.split("\\u0024");
			}
		}
		return new String[0];
	}

	/**
	 * 小票尾部内容：print_foot 中 "@" 之后的部分，按 "$" 分行
	 */
	public static String[] getLastLine() {
		String propStr = ConfigProperties.getProperty("print_foot");
		if (Utils.isNotEmpty(propStr) && propStr.indexOf("@") > -1) {
			String lastStr = propStr.split("@")[1];
			if (Utils.isNotEmpty(lastStr)) {
				return lastStr.split("\\u0024");
			}
		}
		return new String[0];
	}

	public static void memberCatererRecharge(String userName, String cardNo, String idCard,
			BigDecimal accountBalance, BigDecimal rechargeAmount, BigDecimal giveAmount, BigDecimal totalAmount,
			String nowDate, String paymentName, String remark, PrintFoodCategory specificPrint) {
		// A copy is queued only for calls that use the default printer. It is stored before any
		// printing, so it is kept even if printing later fails.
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
		title = I18n.t("用户充值");
		List<String> contentRow = new ArrayList<>();
		contentRow.add("时    间：" + nowDate);
		contentRow.add("操 作 员：" + Session.getUserName());
		contentRow.add(I18n.t("用户卡号：") + cardNo);
		contentRow.add(I18n.t("用户姓名：") + Utils.desensitizeName(userName));
		contentRow.add("身 份 证：" + Utils.desensitizeIDCard(idCard));
		contentRow.add(I18n.t("充值金额：") + rechargeAmount);
		contentRow.add(I18n.t("赠送金额：") + giveAmount);
		contentRow.add("账单余额：" + totalAmount);
		contentRow.add(I18n.t("支付方式：") + paymentName);
		if (Utils.isNotEmpty(remark)) {
			contentRow.add(I18n.t("备注：") + remark);
		}

		if (null == specificPrint) {
			try {
				List<String> usbLines = new ArrayList<>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				// On a successful USB print the method returns at once, and the network, cloud and
				// driver paths are skipped.
				if (UsbPosPrinter.tryPrintLines(specificPrint, usbLines)) {
					return;
				}
			} catch (Exception e) {
				logger.error("USB免驱打印失败", e);
			}
		}
		PrintFoodCategory printFoodCategory = defaultParams();
		if (null != specificPrint) {
			printFoodCategory = specificPrint;
		}
		// 打印份数
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
		Integer printType = printFoodCategory.getPrintType();
		int tailWalking = printFoodCategory.getTailWalking();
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
					PrintEscPos.printOver();
				}
			} catch (IOException e) {
				try {
					// errorTimes starts at 0 on every call, so this reconnect always runs exactly
					// once. It prints a single copy whatever the copy count is, and a second
					// IOException is ignored.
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
					cmds.add(tpc.GetReset());
					// Centre alignment, size and bold are set once before the copy loop, and the
					// loop switches them off after each title.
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
					// All copies go into one byte buffer and are sent in a single request. The
					// paper is cut only once, after the last copy.
					byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
					YunPrintService.printData(printerId, Session.getShopId(), retBuf);
				} else {
					// Without a printerId, the YiLianYun text service is used with machineCode and
					// machineSign instead.
					StringBuilder content = new StringBuilder();
					for (int i = 0; i < number; i++) {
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
			// print() reads these static flags and the template, so they must be assigned before
			// it is called.
			isPrintLast = true;
			isPrintFirst = true;
			// The lambda captures contentRow and tailWalking from this call. Any later receipt
			// method replaces contentTemplate.
			contentTemplate = (nextLine, g2d, printer) -> {
				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}
				if (tailWalking > 0) {
					// A positive tailWalking leaves that much extra blank space after the last
					// row.
					nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
				}
				return nextLine;
			};
			if (null != specificPrint) {
				print(specificPrint);
			} else {
				print();
			}
		}
	}

	/**
	 * Prints on the default printer by passing a null specificPrint.
	 */
	public static void memberRecharge(String CardNo, String memberName, BigDecimal balanceAmount,
			BigDecimal rechargeAmount, BigDecimal cashPledge, BigDecimal giveAmount, BigDecimal afterBalanceAmount,
			Date rechargeTime, String paymentName, String remarks) {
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
		// The same bean feeds both the USB template and the driver print further down.
		usbFPrintBean.setOperator(Session.getUserInfo().getCode());
		usbFPrintBean.setDate(DateUtils.dateToDateStr(rechargeTime, "yyyy-MM-dd HH:mm:ss"));
		// The first header line from print_foot is used as the logo text, falling back to the shop
		// name when print_foot has no header.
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
			StyleBean usbStyleBean = ConfigProperties.getPrintStype("print8");
			java.util.List<String> usbCentres = usbStyleBean.getCentres();
			String usbPayType = I18n.t("支付方式");
			// The payment-method label is appended to the style's centre list when missing, so
			// that line is laid out by the template. The list is changed in place.
			if (usbCentres != null && !usbCentres.contains(usbPayType)) {
				usbCentres.add(usbPayType);
			}
			usbPrinted = UsbPosPrinter.tryPrintTemplate(usbStyleBean, usbFPrintBean, specificPrint);
		} catch (Exception e) {
			logger.error("会员充值USB免驱打印失败", e);
		}

		// Only default-printer calls fall back to plain USB lines and are queued. The queue entry
		// is written even when USB printing succeeded.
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
			if (usbPrinted) {
				return;
			}
		}

		// 获取电脑默认的打印机
		PrintService PS = PrintServiceLookup.lookupDefaultPrintService();
		// The driver path runs only when at least one printer is configured. With an empty list
		// nothing is printed.
		List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();
		PrintFoodCategory defaultprint = new PrintFoodCategory();
		if (Utils.isNotEmpty(parseArray)) {
			Boolean isFind = false;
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
					// Every matching entry overwrites the previous one, so the last configured
					// printer with the system default's name wins. If none matches, defaultprint
					// stays a blank PrintFoodCategory.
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
			if (null != specificPrint) {
				for (PrintService ps : lookupPrintServices) {
					if (specificPrint.getPrintname().equals(ps.getName())) {
						printService = ps;
						break;
					}
				}
				// printService stays null when no installed printer has the requested name.
				MiddleBean.test(styleBean, fPrintBean, printService, specificPrint);
			} else {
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
		memberConsume(CardNo, memberName, balanceAmount, consumeAmount, theIntegral, rechargeTime, remarks, payType,
				null);
	}

}
