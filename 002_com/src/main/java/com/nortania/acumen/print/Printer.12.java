package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Renders receipts on several kinds of printers. The title, template and dotted-line fields are
 * static and each print call overwrites them, so two print calls running at once would mix one
 * call's title or template with the other's.
 */
public class Printer implements Printable {
	private static Printer printer = new Printer();
	static int maxWidth;/*最大宽度*/
	static int startX = 0;
	/**
	 * Set per printer width in turnFoodPrint: 80mm gives 0, 76mm gives 2, anything else gives 1.
	 * The value then stays for later calls, including printPaySummary, which never sets it.
	 */
	static int dottedLineType = 0;
	/**字体大小*/
	static Font basicFont = FontConfig.baseFont_10;
	
	static String title;
	static PrintContentTemplate contentTemplate;
	
	/**
	 * Writes to the PrintEscPos connection the caller opened with getInstance, after the title. It
	 * ends with printOver, so each copy is closed separately.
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
	
	public static void printPaySummary(JSONObject jsonObject) {
		title = PrintI18n.t("支付统计");
		PrintFoodCategory printFoodCategory = defaultParams();
		Integer printType = printFoodCategory.getPrintType();
		// A configured count of 0 still prints one copy.
		int number = printFoodCategory.getNumber() == 0?1:printFoodCategory.getNumber();
		// USB is tried first. Only when printViaUsb reports failure does control fall through to
		// the network, cloud or graphics paths.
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
			// errorTimes is local and starts at 0, so the catch reconnects at most once. That
			// retry uses the explicit port with GBK and prints a single copy whatever number is.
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
				
				// A non-empty printerId selects the raw command stream. Otherwise the text-markup
				// service is used with machineCode and machineSign.
				if(Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();
					List<byte[]> cmds = new ArrayList<byte[]>();	//打印命令序列
					// Reset, center, double size and bold are sent once, before the copies loop.
					// The paper is cut only once, after the last copy.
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
		
		// This template is stored in the static field before print() runs. It captures jsonObject,
		// so that object must not change until printing has finished.
		contentTemplate = (y, g2d, printer) -> {
			y = printer.drawOneLine(String.format(I18n.t("开始时间: %s"), jsonObject.getString("beginTime")), y, g2d);
			y = printer.drawOneLine(String.format(I18n.t("结束时间: %s"), jsonObject.getString("endTime")), y, g2d);
			y = printer.drawOneLine(String.format(I18n.t("操 作 员: %s"), Session.getUserName()), y, g2d);
			y = drawDottedLine(y, g2d);
			JSONArray data = jsonObject.getJSONArray("data");
			FontMetrics fm = g2d.getFontMetrics();
			
			// Both columns are set by the widths of short sample strings in the current font.
			// Labels start a little right of startX, and each amount is right-aligned so that it
			// ends at endX.
			int beginX = startX + fm.stringWidth("da");
			int endX = maxWidth - fm.stringWidth("dada");
			// The return value is discarded so that the label and the value share the same y. Only
			// the second call advances the line.
			printer.drawOneLine(I18n.t("支付方式"), beginX, y, g2d);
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
	 * Each item line is the quantity followed directly by the unit, for example 2 and "份" give
	 * "2份".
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
	
	public static void turnFoodPrint(List<OrderItemEntity> orderItemEntities, Integer newTableId, Integer oldTableId, PrintFoodCategory specificPrint) {
		// Both tables are dereferenced with getTitle without a null check, so both ids must exist.
		ShopTableEntity oldTable = GetSqlite.getShopTableService().selectByPrimaryKey(oldTableId);
		ShopTableEntity newTable = GetSqlite.getShopTableService().selectByPrimaryKey(newTableId);
		
		// A job record is written only when no specific printer is given, so a call that passes
		// specificPrint adds no second record.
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
		// range is never changed, so the scope test always uses the first label, 堂食.
		Integer range = 0;
		// A printer is kept when its scope is empty or does not contain that label, and its
		// table-category list is empty or does not contain the old table's category, and
		// labelortext equals ZERO. Both tests are substring matches on the stored strings.
		List<PrintFoodCategory> printList = printerList.stream().filter(
				p -> {
					return ((!Utils.isNotEmpty(p.getPrintscope()) || p.getPrintscope().indexOf(printRange[range]) <= -1)
							&& (tableCategoryId == null || !Utils.isNotEmpty(p.getTableCategoryid()) || p.getTableCategoryid().indexOf(tableCategoryId.toString()) <= -1) &&
							Utils.ZERO.equals(p.getLabelortext()));
				}).collect(Collectors.toList());
		// This check runs before specificPrint is applied. If the filter finds no printer, nothing
		// is printed even when a specific printer was passed.
		if(Utils.isEmpty(orderItemEntities) || Utils.isEmpty(printList))
			return;
		// A specific printer replaces the whole filtered list.
		if(specificPrint != null) {
			printList.clear();
			printList.add(0, specificPrint);
		}
		for(PrintFoodCategory printFoodCategory : printList) {
			Integer printType = printFoodCategory.getPrintType();
			int number = printFoodCategory.getNumber() == 0?1:printFoodCategory.getNumber();
			if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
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
				// This return, not continue, ends the whole method, so the remaining printers in
				// the list are skipped after one USB success.
				if (usbOk) return;
			}
			if(Utils.ONE.equals(printType)) {
				String ip = printFoodCategory.getIp();
				// The width sets the dotted-line style used by the network path. The cloud text
				// path reads whatever value the previous printer left.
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

			// A new template is assigned for each printer just before print(printFoodCategory), so
			// each job reads the template built in its own iteration.
			contentTemplate = (y, g2d, printer) -> {
				g2d.setFont(basicFont);
				y = printer.drawOneLine(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), y, g2d);
				y = printer.drawOneLine(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), y, g2d);
				// The time and the column header use a font 2pt smaller. Items go back to the base
				// font, and the smaller font is set again at the end.
				g2d.setFont(basicFont.deriveFont(basicFont.getSize() - 2f));
				y = printer.drawOneLine(String.format(I18n.t("时间: %s"), DateUtils.nowDateTime()), y, g2d);
				y = drawDottedLine(y, g2d);
				printer.drawOneLine(I18n.t("菜品"), y, g2d);
				y = FPrint.printendLine(I18n.t("数量"), y, g2d);
				g2d.setFont(basicFont);
				// This adds a 5-unit gap between the header and the first item.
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
	 * Each contentRow entry is printed as one formatted line. The three summary values then follow
	 * as key/value rows.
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
}
