package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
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

public class Printer implements Printable {
	private static Logger logger = LoggerFactory.getLogger(Printer.class);
	static String title;//小票标题
	static boolean isPrintFirst = false;
	static boolean isPrintLast = false;
	static PrintContentTemplate contentTemplate;
	private static Printer printer = new Printer();
	
	/**
	* @Description: 会员消费
	*/
	public static void memberConsume(String CardNo,String memberName,BigDecimal balanceAmount,
			BigDecimal consumeAmount1,Integer theIntegral,Date rechargeTime,
			String remarks,String payType,PrintFoodCategory specificPrint) {
		FPrintBean usbFPrintBean=new FPrintBean();
		usbFPrintBean.setOperator(Session.getUserInfo().getCode());
		usbFPrintBean.setDate(DateUtils.dateToDateStr(rechargeTime, "yyyy-MM-dd HH:mm:ss"));
		// The first configured first line serves as the receipt heading; with none, the shop name
		// is used.
		if(getFirstLine()!=null&&getFirstLine().length>0) {
			usbFPrintBean.setLogoFood(getFirstLine()[0]);
		}else {
			usbFPrintBean.setLogoFood(Session.getShopInfo().getShopName());
		}
		usbFPrintBean.setMemberCarNumber(CardNo);
		usbFPrintBean.setMemberName(memberName);
		usbFPrintBean.setConsumeAmount(Utils.formatMoney(consumeAmount1));
		usbFPrintBean.setTheIntegral(Utils.toString(theIntegral));
		usbFPrintBean.setStorageCardBalance(Utils.formatMoney(balanceAmount));
		usbFPrintBean.setPayType(payType);
		usbFPrintBean.setRemark(remarks);
		boolean usbPrinted=false;
		try {
			// USB output is tried first with the print9 template; an exception counts as not
			// printed, so the plain-line and regular paths still run.
			StyleBean usbStyleBean = ConfigProperties.getPrintStype("print9");
			usbPrinted=UsbPosPrinter.tryPrintTemplate(usbStyleBean, usbFPrintBean, specificPrint);
		} catch (Exception e) {
			logger.error("会员消费USB免驱打印失败",e);
		}
		// With no specific printer the job is always written to the SQLite queue, even when USB
		// printing already succeeded; the early return comes only after that insert.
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
					// Plain-line USB fallback, tried only when the template attempt did not print.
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
			// The queue entry is keyed by card number and holds the raw arguments rather than
			// formatted text.
			GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(10));
			if(usbPrinted) {
				return;
			}
		}else if(usbPrinted) {
			return;
		}
		PrintService PS = PrintServiceLookup.lookupDefaultPrintService();
 		List<PrintFoodCategory> parseArray =  ConfigProperties.getPrinterList();
 		// Placeholder so later getPrintname calls have an object even when no configured printer
 		// matches.
 		PrintFoodCategory defaultprint = new PrintFoodCategory();//声明一个打印机类，防止报空
 		// With an empty printer list nothing more is printed, even when specificPrint is given;
 		// only the USB attempts above can produce output.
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
  			// Fallback when no entry has labelortext 2: match the system default service by name;
  			// there is no break, so the last matching entry wins.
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
			if(specificPrint!=null) {
				PrintService printService=null;
				for (PrintService printService2 : lookupPrintServices) {
					// specificPrint must have a non-null print name here, or this comparison
					// throws.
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
		PrintText titleText = PrintEscPos.getTitleText(title, 2);
		PrintEscPos.printText(titleText);
	}
	
	/**
	* @Description: 会员积分调整
	*/
	public static void memberIntegral(JSONObject jsonObject,PrintFoodCategory specificPrint) {
		if(specificPrint==null) {
			JSONObject printContent=new JSONObject();
			printContent.put("jsonObject", jsonObject);
			// The card number is read from the JSON for the queue key; only calls without a
			// specific printer are queued.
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
		if(specificPrint==null) {
			try {
				List<String> usbLines=new ArrayList<String>();
				usbLines.add(title);
				usbLines.addAll(contentRow);
				// specificPrint is always null at this point, so the call targets the USB default.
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
		// A configured copy count of 0 means one copy; the count drives the copy loops in every
		// branch.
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
					// errorTimes is a fresh local set to 0, so this test always passes: the catch
					// makes exactly one retry, reconnecting with the explicit port, GBK encoding
					// and flag, and prints a single copy rather than number copies.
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
				// The first IOException is printed whether or not the retry succeeded; a failure
				// inside the retry is discarded without logging.
				e.printStackTrace();
			}
		}else if(Utils.TWO.equals(printType)){
			String printerId = printFoodCategory.getPrinterId();
			try {
				String machineCode = printFoodCategory.getMachineCode();//机器码
				String machineSign = printFoodCategory.getMachineSign();//标签名称
				// A non-empty printerId selects the byte-command cloud service; otherwise the text
				// service is used with machineCode and machineSign.
				if(Utils.isNotEmpty(printerId)) {
					TPosCmd tpc = new TPosCmd();//生成指令的对象  云小票对象
					List<byte[]> cmds = new ArrayList<byte[]>();//定义ArrayList  每个元素都是一个指令
					// Reset, centring, enlarged size and bold are sent once, before the copy loop;
					// the left-align, normal-size and no-bold commands come after each title.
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
					// The line feed and cut are added once after all copies, so multiple copies
					// come out as one uncut strip.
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
			// The template captures contentRow and tailWalking; the static fields title,
			// contentTemplate and the two flags must all be set before print() is called.
			contentTemplate = (nextLine,g2d,printer)->{
					for (String row : contentRow) {
						nextLine = printer.drawChangeLine(row, nextLine, g2d);
					}
					// tailWalking adds blank feed after the content; 0 or negative adds none.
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
		for (String row : contentRow) {
			PrintText timeText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(timeText);
		}
		// The content header is written only before the first project, so an empty projectContent
		// prints neither header nor items.
		for (int j = 0; j < projectContent.size(); j++) {
			
			JSONObject jsonObject = projectContent.getJSONObject(j);
			// Every project entry needs non-null projectName and projectTimes, or trim and concat
			// throw.
			String projectName = jsonObject.getString("projectName").trim();
			String projectTimes = jsonObject.getString("projectTimes");
			if(j==0) {
				PrintText timeText = PrintEscPos.getFormalText(I18n.t("项目内容："), 1, Utils.ZERO, Utils.ONE);
				PrintEscPos.printText(timeText);
			}
			PrintText timeText = PrintEscPos.getFormalText("  "+projectName.concat("：").concat(projectTimes).concat(I18n.t("次")), 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(timeText);
		}
		// printOver is issued once per call, so each copy in the caller's loop is finished
		// separately.
		PrintEscPos.printOver();
	}
	
	/**
	 * @Description: 会员次卡销售
	 */
	public static void memberOnceCardSell(String CardNo, String memberName,String onceCardName,BigDecimal onceCardAmount,String payType,JSONArray projectContent,
			Date payTime,PrintFoodCategory specificPrint) {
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
		// Time is formatted without the year here, unlike the full yyyy-MM-dd format used for
		// member consumption.
		contentRow.add("时    间："+ DateUtils.dateToDateStr(payTime,"MM-dd HH:mm:ss"));
		contentRow.add("操 作 员："+Session.getUserName());
		contentRow.add(I18n.t("会员卡号：")+CardNo);
		contentRow.add(I18n.t("会员姓名：")+memberName);
		contentRow.add(I18n.t("次卡名称：")+onceCardName);
		contentRow.add("购卡金额："+onceCardAmount);
		contentRow.add(I18n.t("支付方式：")+payType);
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
					ipMemberOnceCardSell(contentRow, projectContent);
				}
			} catch (IOException e) {
				try {
					// Same single retry as the network path above: one reconnect with explicit
					// port and GBK, one copy printed, and any second IOException is dropped.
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
					content.append(YiLianYunService.cutState("2"));
					YiLianYunService.printData(machineCode, machineSign, content.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			isPrintFirst = true;
			isPrintLast = true;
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
						// This graphic path neither trims the project name nor adds the two-space
						// indent used by the other paths.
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
	
}
