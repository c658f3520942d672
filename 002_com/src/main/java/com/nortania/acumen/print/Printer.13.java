package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 打印类
 */
public class Printer implements Printable {

	/**
	 * Only the USB path of memberGiftPrint logs its failure here; the other paths print stack
	 * traces.
	 */
	private static Logger logger = LoggerFactory.getLogger(Printer.class);

	/*
	* 承载自定义页面打印的内容等信息
	* */
	static int maxWidth, startX = 0, dottedLineType = 0;
	static String title;

	//判断是否是打印首行
	static boolean isPrintFirst;
	//判断是否是打印末行
	static boolean isPrintLast;

	static PrintContentTemplate contentTemplate;
	/*
	* 单例打印机
	* */
	private static Printer printer = new Printer();

	/**
	 * @param jsonObject 打印的json对象
	 */
	public static void memberGiftPrint(JSONObject jsonObject, PrintFoodCategory dy) {
		//保存到打印任务表
		if (dy == null) {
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
		// A count of 0 means one copy, so 0 gives 1 and 3 gives 3. A negative count makes the
		// loops run zero times.
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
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
						// This reconnects with the fixed port and GBK encoding. Any failure is
						// swallowed and the first exception is printed.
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
				// A non-empty printerId sends raw printer byte commands. Otherwise the text markup
				// form goes to the machine code and sign.
				if (Utils.isNotEmpty(printerId)) { // 云打印机
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();
					// Reset, centring, size and bold are sent once before the copy loop. Inside
					// the loop they are switched to left, normal and plain after each title.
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
					// The paper is cut once, after all copies, so the copies come out on one
					// strip.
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
					// The cut marker is added once at the end, after every copy.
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
			// The lambda holds on to contentRow and jsonObject and runs later, when print() draws
			// the page. It must be assigned before print is called.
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
				g2d.drawString(" ", 0, nextLine);
				return nextLine;
			};
			//原方法打印
			if (dy != null) {
				// With dy, the given printer settings are used. Without it, print() falls back to
				// the default ones.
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
		// Each row is sent as its own text line, and printOver ends every copy.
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
		title = I18n.t("挂单结算");

		PrintFoodCategory printFoodCategory = defaultParams();
		if (dy != null) {
			printFoodCategory = dy;
		}
		Integer printType = printFoodCategory.getPrintType();
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

		// USB is checked before the configured print type, and a successful USB print ends the
		// method. If usbOk is false, printing continues with the configured type.
		if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
			boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
				try {
					PrintEscPos.getInstance("usb");
					for (int i = 0; i < number; i++) {
						ipPrintTitle(title);
						ipCompanyCheckout(jsonObject, contentRow);
					}
				} catch (Exception e) {
					// Checked exceptions are rethrown unchecked so they can leave the callback.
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
			// The count is copied into its own local because the lambda can only use effectively
			// final locals. The later `number` is declared inside its branch.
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
						// ESC/POS printers encode the URL themselves. The page drawing path
						// instead loads a ready image from qrcodePath.
						qrCode.setText(jsonObject.getString("qrcodeUrl"));
						PrintEscPos.printQrCode(qrCode);
						PrintText openText = PrintEscPos.getFormalText(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请"),1, Utils.ZERO, Utils.ONE);
						PrintEscPos.printText(openText);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (usbOk) {
				return;
			}
		}

		// There is no branch for type two here, so a cloud printer, like any type other than one,
		// goes to the page drawing path.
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
				ImageIcon image = new ImageIcon(jsonObject.getString("qrcodePath"));
				// The QR image is drawn at 110 by 110. The next line then moves down 10 more.
				nextLine = getPrinter().drawImage(image.getImage(), nextLine, g2d, 1, 110, 110);
				nextLine += 10;
				String remark = I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请");
				// The remark is wrapped to maxWidth starting at startX.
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

}
