package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;

/**
* Description: 打印类
*/
public class Printer implements Printable {

    static int maxWidth;
    static int interval;
    /** 左边距起始*/
    static int startX = 0;
    static int dottedLineType = 0;

    static Font basicFont = FontConfig.baseFont_10;

    /** 打印内容标题*/
    static String title;
    /**
     * These statics hand the receipt over to print(). Each method sets them just before calling
     * print(), and a later call replaces them.
     */
    static boolean isPrintFirst;
    static boolean isPrintLast;
    static PrintContentTemplate contentTemplate;//打印模板内容
    
    private static Printer printer = new Printer();

    /**
     * 打印押金单
     */
    public static void cashPledgePayPrint(String orderCode, String tableName, BigDecimal paymentAmount, Integer paymentMethod,
                                          String remarks, PrintFoodCategory specificPrint) {

    	// 自动保存打印任务
        if(specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("orderCode", orderCode);
            printContent.put("tableName", tableName);
            printContent.put("paymentAmount", paymentAmount);
            printContent.put("paymentMethod", paymentMethod);
            printContent.put("remarks", remarks);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:dd"), printContent,
                    "默认打印机", 4, 26);
        }

    	title = I18n.t("押金单");
        PrintFoodCategory printFoodCategory = defaultParams();
        if(specificPrint!=null) {
            printFoodCategory = specificPrint;
        }
    	Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        // A configured count of 0 still prints one copy. A negative count makes every copy loop
        // run zero times.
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
						PrintText timeText1 = PrintEscPos.getFormalText("时间: "+DateUtils.nowDate("MM-dd HH:mm:dd"),1, Utils.ZERO, Utils.ONE);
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
            try {
                PrintEscPos.getInstance(ip);
                for(int i = 0; i<number; i++) {
                    ipPrintTitle(title);
                    PrintText tableText = PrintEscPos.getFormalText(PrintI18n.t("桌台: ")+tableName,1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(tableText);
                    PrintText codeText = PrintEscPos.getFormalText(PrintI18n.t("单号: ")+orderCode,1, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(codeText);
                    PrintText timeText = PrintEscPos.getFormalText(PrintI18n.t("时间: ")+DateUtils.nowDate("MM-dd HH:mm:dd"),1, Utils.ZERO, Utils.ONE);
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
                // A non-empty printerId sends raw ESC/POS bytes through YunPrintService. Otherwise
                // plain text goes through YiLianYunService, using the machine code and sign.
                if (Utils.isNotEmpty(printerId)) {
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> cmds = new ArrayList<>();
                    // Reset, centring, size and bold are emitted once, before the copy loop.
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
                        cmds.add(tpc.GetString(PrintI18n.t("桌台: "+tableName)));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("单号: "+orderCode)));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("时间: "+DateUtils.nowDate("MM-dd HH:mm:dd"))));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("金额: "+paymentAmount.toString())));cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.GetString(PrintI18n.t("方式: "+Common.PAY_MOTHOD_TEXT.get(paymentMethod))));cmds.add(tpc.GetCrLf(1));
                        PrintEscPos.getFormalText(PrintI18n.t("备注: ")+remarks,1, Utils.ZERO, Utils.ONE);
                        cmds.add(tpc.GetString(PrintI18n.t("备注: "+remarks)));cmds.add(tpc.GetCrLf(1));
                        byte[] splitLine = tpc.GetString("--------------------------------");
                        cmds.add(splitLine);
                        cmds.add(tpc.GetCrLf(1));
                    }
                    // The final feed and the cut come once, after all copies, so the copies share
                    // one strip. The ip path instead calls printOver after each copy.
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
                        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd")); content.append("\n");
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
            // The template only draws the rows. print() or print(specificPrint) drives it with the
            // Graphics2D and the starting y. The template returns the y below the last thing
            // drawn.
            contentTemplate = (nextLine,g2d,printer)->{
                nextLine = printer.drawOneLine(PrintI18n.t("桌台: ") + tableName, nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("单号: ") + orderCode, nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("金额: ") + paymentAmount.toString(), nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("方式: ") + Common.PAY_MOTHOD_TEXT.get(paymentMethod), nextLine, g2d);
                nextLine = printer.drawOneLine(PrintI18n.t("备注: ") + remarks, nextLine, g2d);
                nextLine = drawDottedLine(nextLine, g2d);//虚线

                // The barcode is written as a PNG named after the order code and then loaded back
                // as an image to draw.
                String orderCodePath = BarCodeUtil.generateFile(orderCode, "print_image/txm/"+orderCode+".png");
                ImageIcon image = new ImageIcon(orderCodePath);
                nextLine = getPrinter().drawImage(image.getImage(), nextLine,g2d,1,123,45);
                /*尾部走纸*/
                if ( tailWalking > 0) {
                    // Tail feed: the y position is pushed down by tailWalking before the blank
                    // line is emitted.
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
        if(specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("jsonObject", orderEntity);
            GetSqlite.getPrintService().insertPrintJob(orderEntity.getOrderNo(), printContent,
                    "默认打印机", 4, 30);
        }
        // A payType missing from this map prints the label followed by "null".
        Map<Integer, String> paymentMap = new HashMap<>();
        paymentMap.put(1, "微信支付");paymentMap.put(2, "老人储值卡");paymentMap.put(3, "会员储值卡");
        title = I18n.t("预定订单核销");
        List<String> contentRow = new ArrayList<>();
        contentRow.add("时    间："+ DateUtils.nowDate("yyyy-MM-dd HH:mm"));
        contentRow.add("操 作 员："+ Session.getUserName());
        contentRow.add("订 单 号："+ orderEntity.getOrderNo());
        contentRow.add(I18n.t("用户名称：")+orderEntity.getUserName());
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
            // The counter is local and starts at 0, so the catch below makes one retry. That retry
            // reopens the printer with the explicit port, GBK encoding and the true flag, and
            // prints a single copy whatever number is.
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
            // Unlike the deposit slip, this slip sets both flags before handing over to print().
            isPrintLast = true;
            isPrintFirst = true;
            contentTemplate = (nextLine,g2d,printer)->{
                for (String content : contentRow) {
                    // Rows go through drawChangeLine, so long rows wrap at maxWidth and empty rows
                    // take no space.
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
        return drawOneLine(info, startX, nextLine, g2d);
    }

    protected int drawOneLine(String info, int startX, int nextLine, Graphics2D g2d) {
        g2d.drawString(PrintI18n.t(info), startX, nextLine);
        // Advances y by one row even when the text is empty.
        return nextLint(nextLine, g2d);
    }

    /**
     * 换行
     */
    protected static int nextLint(int nextLine, Graphics2D g2d) {
        // One row advance is the font height plus interval. For example, a 14 px font with
        // interval 2 moves y down by 16.
        return nextLine + g2d.getFontMetrics().getHeight()+interval;
    }

    protected int drawChangeLine(String content, int nextLine, Graphics2D g2d) {
        // Empty content draws nothing and leaves y unchanged.
        if(Utils.isEmpty(content)) {
            return nextLine;
        }
        switch (content) {
            // This marker advances one row without drawing, to leave a blank line.
            case "<%EmptyLine%>":
                return nextLint(nextLine, g2d);
            default:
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
        int strWidth = fm.stringWidth(str);
        List<String> strs = new ArrayList<>();
        String tmp;
        // Wraps by trying ever shorter prefixes from the right. The first prefix strictly narrower
        // than maxWidth becomes a row, and the rest of the string is scanned again. For example,
        // with 12 px characters, maxWidth 100 and a 20-character string (240 px), the rows are 8,
        // 8 and 4 characters (96, 96 and 48 px). A string that fits comes back as a single row,
        // and an empty string gives an empty list.
        if(Utils.isNotEmpty(str) && strWidth > maxWidth) {
            for (int i = str.length() - 1; i > 0; i--) {
                tmp = str.substring(0, i);
                strWidth = fm.stringWidth(tmp);
                // The test is strict, so a remainder exactly maxWidth wide is split again. If not
                // even one character fits, the loop ends and the remainder is added unsplit below.
                if (strWidth < maxWidth) {
                    strs.add(tmp);
                    str = str.substring(i);
                    // Restarts the scan on the remainder. The loop decrements first, so the next
                    // prefix tried is the whole remainder. When that fits, str becomes empty and
                    // the loop ends without adding an extra row.
                    i = str.length() + 1;
                }
            }
        }
        // Catches the unsplit tail. It also keeps the empty string left by the last split out of
        // the result.
        if(Utils.isNotEmpty(str)){
            strs.add(str);
        }
        return strs;
    }

    /**
     * 打印虚线
     */
    public static int drawDottedLine(int nextLine, Graphics2D g2d){
        // The dashes are drawn half a font size above y, and y then advances by the other half.
        // With a 10-point font, the dashes sit at y-5 and the method returns y+5.
        int halfFont = basicFont.getSize()/2;
        // The caller's font is restored, so the following rows keep their own style.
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
        // Uses the same half-font spacing as drawDottedLine, so the two are interchangeable in a
        // layout.
        int halfFont = basicFont.getSize()/2;
        int lineY = nextLine-halfFont;
        g2d.drawLine(startX, lineY, maxWidth, lineY);
        return nextLine+halfFont;
    }

    /**
     * 右对齐换行打印
     */
    public static int drawRightLine(String info, int nextLine, Graphics2D g2d) {
        // Empty text draws nothing and leaves y unchanged.
        if(Utils.isEmpty(info)) {
            return nextLine;
        }
        info = PrintI18n.t(info);
        int strWidth = g2d.getFontMetrics().stringWidth(info);
        // Right-aligns the text with a 5 px margin. For example, with maxWidth 200, 60 px of text
        // and startX 0, it starts at x 135.
        int first = maxWidth - strWidth-5;
        g2d.drawString(info, first+startX, nextLine);
        return nextLint(nextLine, g2d);
    }

    /**
     * 指定切入列的换行打印
     */
    protected int drawColumnLine(String info, int nextLine, int firstColumn, Graphics2D g2d) {
        // Empty text draws nothing and leaves y unchanged.
        if(Utils.isEmpty(info)) {
            return nextLine;
        }
        // firstColumn is an offset from startX, not an absolute x position.
        g2d.drawString(PrintI18n.t(info), firstColumn+startX, nextLine);
        return nextLint(nextLine, g2d);
    }

}
