package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds member receipts and shift-change text. It sends each one to USB, a network ESC/POS
 * printer, a cloud printer or a rendered image, and shares the title, template and flags through
 * static state.
 */
public class Printer implements Printable {

	private static Logger logger=LoggerFactory.getLogger(Printer.class);

	static int startLine;
	static int dottedLineType = 0;
	static Font basicFont = FontConfig.baseFont_10;
	static String title;
	static boolean isPrintFirst;
	static boolean isPrintLast;

	static PrintContentTemplate contentTemplate;

	private static Printer printer = new Printer();
	/**
	 * Prints a once-card project consumption slip. A null specificPrint means the default printer:
	 * the job is stored and USB is tried first.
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
			// The job is stored only for the default printer. Reprints that pass a specific
			// printer are not stored again.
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
				// Success on the driverless USB path ends the method, so neither the stored job
				// nor the configured network, cloud or graphic printer prints this receipt again.
				// A thrown error is logged and falls through to the configured printer.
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
		// A copy count of 0 is read as one copy.
		int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

		if (Utils.ONE.equals(printType)) {
			String ip = printFoodCategory.getIp();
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
				// The retry names the port and GBK encoding explicitly and prints a single copy,
				// whatever number says.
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

					// One cut after the loop, so all copies come out as one uncut strip.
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
			// These flags tell the image renderer to draw the closing lines from getLastLine after
			// the content.
			isPrintLast = true;
			isPrintFirst = true;

			contentTemplate = (nextLine, g2d, printer) -> {

				for (String row : contentRow) {
					nextLine = printer.drawChangeLine(row, nextLine, g2d);
				}

				// tailWalking adds that many extra units of blank feed at the bottom of the
				// graphic receipt. Zero or less adds none.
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
	 * Prints a member deposit or pickup slip. The rows match the consumption slip, plus a
	 * separator and the goods block.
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
			
		// A type of 0 makes this a deposit slip. Any other value, including null, makes it a
		// pickup slip, and the quantity label follows the same rule.
		title = Utils.ZERO.equals(type) ? "寄存单" : "领取单";
		List<String> contentRow = new ArrayList<String>();
		contentRow.add("时    间："+depositTime);
		contentRow.add("操 作 员："+Session.getUserInfo().getCode());
		contentRow.add(I18n.t("会员卡号：")+cardNo);
		contentRow.add(I18n.t("会员姓名：")+memberName);
		contentRow.add("储值余额："+balanceAmount);
		// The literal row "change" is a separator marker. Each output channel turns it into a
		// dotted or dashed line instead of printing the text, so real content must never equal
		// "change".
		contentRow.add("change");
		contentRow.add("商品名称："+depositName);
		contentRow.add((Utils.ZERO.equals(type) ? I18n.t("寄存数量：") : I18n.t("领取数量："))+depositNumber);
		contentRow.add(I18n.t("剩余数量：")+balanceNumber);
		contentRow.add("到期时间："+effectiveDate);
		// The remarks row is left out when remarks are empty, so the row count varies.
		if (Utils.isNotEmpty(remarks)) contentRow.add(I18n.t("备注：")+remarks);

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
		MiddleBean.getList(styleBean, fPrintBean);
		// MiddleBean.getList has already run, so a non-positive size still runs it but draws and
		// writes no image.
		if (width <= 0 || height <= 0) return; // 不在生成图片
		
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		
		g2d.setBackground(Color.white);
		g2d.clearRect(0, 0, width, height);
		g2d.setPaint(Color.BLACK);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Printer instance = new Printer();
		// Drawing starts at the shared startLine y position. Each draw call returns the next free
		// y position.
		int nextLine = startLine;
		g2d.setFont(basicFont);
		// contentTemplate is static and set by the caller just before print(), so it must be
		// assigned before any image is drawn. A second receipt started before this one is drawn
		// would replace the template, title and flags.
		nextLine = contentTemplate.printContent(nextLine, g2d, instance);
		if (isPrintLast) {
			String lastLine[] = getLastLine();
			for (String lastStr: lastLine) {
				// The 2 adds a small gap below each closing line.
				nextLine = drawCenter(lastStr, nextLine, g2d) + 2;
			}
		}
		
		
		g2d.dispose();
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
		if (times < 2) {
			// Each type has one fixed file name, so every new image overwrites the last one of
			// that type.
			String pathName = Config.absolutePath + "/print_image/" + type + "80_画板 1.png";
			try {
				// ImageIO.read throws on a missing or unreadable file, which sends control to the
				// catch. A null result only means no reader could decode the file, and a fresh
				// base image is created before writing.
				BufferedImage read = ImageIO.read(new File(pathName));
				if (read == null) {
					MiddleBean.createPrintImage(pathName, width, height);
				}
				ImageIO.write(bufferedImage, "png", new File(pathName));
				
			} catch (IOException e) {
				e.printStackTrace();
				// The retry runs with times 0 and 1 only, so a write that keeps failing is tried
				// at most twice and then dropped without an error to the caller.
				times += 1;
				MiddleBean.createPrintImage(pathName, width, height);
				writeImage(bufferedImage, type, width, height, times);
			}
		}
	}

	/**
	 * Appends the shift-change body for the YiLianYun cloud printer. Each section is printed only
	 * when its total is above zero.
	 */
	public static void yiChangeShift(StringBuilder content, ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, List<String> contentRow) throws IOException {
		content.append(YiLianYunService.splitLine(dottedLineType));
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
			// The whole card-return amount is listed as cash.
			content.append(YiLianYunService.fontLR("  现金", shiftPrintDto.getMemberReturnCardAmount().toString()));
		}
		if(Utils.greaterZero(shiftPrintDto.getArrearAmount())){
			content.append(YiLianYunService.fontLR(I18n.t("挂账结算"), shiftPrintDto.getArrearAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getArrearDetail()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		if(Utils.greaterZero(shiftPrintDto.getShiftAmount())){
			content.append(YiLianYunService.fontSLR(PrintI18n.t("本班小计"), shiftPrintDto.getShiftAmount().toString()));
			for(RowDataDto row : shiftPrintDto.getShiftDetail()){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		// The caller's contentRow list is cleared and refilled with the signature rows, so its
		// earlier rows are lost.
		contentRow.clear();

		//现金小计
		content.append(YiLianYunService.fontSLR(PrintI18n.t("现金小计"), shiftRecord.getShiftCashAmount().toString()));
		// When the shift model is unset, it counts as "0", and the cash breakdown below is
		// printed.
		String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");

		if("0".equals(property)){
			List<RowDataDto> cashDetail = new ArrayList<RowDataDto>();
			cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
			cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
			// A null drawer amount or commit amount prints as 0.
			cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
			cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));

			for(RowDataDto row : cashDetail){
				content.append(YiLianYunService.fontLR("  "+row.getText(), row.getValue().toString()));
			}
		}

		String depositNumber = depositJson.getString("寄存"), getNumber = depositJson.getString("领取");
		// The deposit and pickup block appears only when a deposit count is present. The pickup
		// count is printed as it stands.
		if (Utils.isNotEmpty(depositNumber)) {
			content.append(PrintI18n.t("寄存领取数量"));
			content.append("\n");
			content.append(YiLianYunService.fontLR(PrintI18n.t("  寄存"), depositNumber));
			content.append(YiLianYunService.fontLR(PrintI18n.t("  领取"), getNumber));
		}

		// Blank signature lines for the cashier and finance staff close the shift slip.
		contentRow.add(PrintI18n.t("收银员："));
		contentRow.add(PrintI18n.t("财务："));

		for(String row : contentRow){
			content.append(row);
			content.append("\n");
		}
	}
}
