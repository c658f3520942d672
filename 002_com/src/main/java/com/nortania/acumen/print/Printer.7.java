package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Shared static state (title, flags, template, line type) is set by each report method before
 * printing. Concurrent reports would overwrite each other's values.
 */
public class Printer implements Printable
{
    
    /**
     * The default line type 0 selects the widest column layout in the ESC/POS summary.
     */
    static int dottedLineType = 0;
    
    static String title;
    
    static boolean isPrintFirst;
    
    static boolean isPrintLast;
    
    static PrintContentTemplate contentTemplate;
    
    private static Printer printer = new Printer();
    
    public static void ipFoodBigCategorySummay(List<FoodAmountCount> dataVal, Integer type) throws IOException
    {
        PrintText printText = PrintEscPos.getFormalText(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(printText);
        // The column widths depend on dottedLineType: 28/10/10 = 48 for type 0, 24/8/8 = 40 for
        // type 1, and 24/10/10 = 44 for type 2. Any other value keeps the type 0 widths.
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
        // The loop runs one step past the list: step 0 prints the header row from th1..th3 and
        // step i prints element i-1. An empty list therefore still prints the header and zero
        // totals.
        for (int i = 0; i <= dataVal.size(); i++) {
            if (0 != i){
                FoodAmountCount fac = dataVal.get(i - 1);
                th1 = fac.getCategoryName();
                th2 = String.valueOf(fac.getSumQty());
                // Stripping zeros alone would render 20.00 as 2E+1. toPlainString turns that back
                // into "20". getSumAmount must not be null.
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
        // The reduce adds every getSumQty, so none may be null. Quantities are printed unscaled.
        PrintEscPos.printKeyValue(PrintI18n.t("合计数量"), String.valueOf(dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumQty, BigDecimal::add))), Utils.ONE, dottedLineType);
        BigDecimal hjje = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumAmount, BigDecimal::add));
        // Truncation, not rounding, so 12.349 prints as 12.34. Item rows are not truncated. They
        // only have trailing zeros stripped.
        hjje = hjje.setScale(2, BigDecimal.ROUND_DOWN);
        PrintEscPos.printKeyValue(PrintI18n.t("合计金额"),hjje.toString(),Utils.ONE, dottedLineType);
        PrintEscPos.printOver();
    }
    
    public static void foodBigCategorySummay(List<FoodAmountCount> dataVal, PrintFoodCategory specificPrint)
    {
        // An empty or missing list returns before anything is queued or printed.
        if (Utils.isEmpty(dataVal)) return;
        // Only calls without an explicit target are recorded as a queued job. Printing still
        // continues immediately below. Each report passes its own last code: 15 here, 16 and 28 in
        // the sibling methods.
        if (specificPrint == null) {
            //入队列打印
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:dd"),printContent,"默认打印机", 4, 15);
        }
        // title is a static field. ipPrintTitle and the USB callback read it, so it must be
        // assigned before either runs.
        title = I18n.t("大类销售汇总");
        PrintFoodCategory printFoodCategory = defaultParams();
        if (specificPrint != null) printFoodCategory = specificPrint;
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        // A copy count of 0 is treated as one copy. Negative counts make the copy loops run zero
        // times.
        int number =  printFoodCategory.getNumber() == 0? 1 : printFoodCategory.getNumber();
        // When USB printing is allowed and printViaUsb reports success, the method returns.
        // Otherwise it falls through to the path chosen by printType.
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            if (UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i1 = 0; i1 < number; i1++) {
                        ipPrintTitle(title);
                        ipFoodBigCategorySummay(dataVal, Utils.ZERO);
                    }
                } catch (Exception e) {
                    // Checked exceptions from the callback are rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }))
                return;
        }
        if (Utils.ONE.equals(printType))
        {
            String ip = printFoodCategory.getIp();
            // errorTimes is local and starts at 0, so the catch block retries exactly once. The
            // retry passes an explicit port and GBK encoding and prints a single copy. A failure
            // of the retry is swallowed, and only the first exception's trace is printed.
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
            // A non-empty printerId sends raw command bytes through YunPrintService. Otherwise the
            // content is built as YiLianYun markup and sent with the machine code and sign.
            String printerId = printFoodCategory.getPrinterId();
            try
            {
                String machineCode = printFoodCategory.getMachineCode();
                String machineSign = printFoodCategory.getMachineSign();
                if (Utils.isNotEmpty(printerId)){
                    TPosCmd tpc = new TPosCmd();
                    List<byte[]> lb = new ArrayList<>();
                    // Reset, centre alignment, size and bold are set once, before the copy loop,
                    // not once per copy.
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
                    // One cut after all copies, so every copy ends up on a single strip.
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
            // Any printType other than 1 or 2 draws through the Printable path. The static flags
            // and contentTemplate must be set before print() or print(specificPrint) runs, because
            // both read them.
            isPrintLast = false;
            isPrintFirst = false;

            // The template captures dataVal and tailWalking. It draws from the given y position
            // and returns the position after the last line.
            contentTemplate = (nextLine, g2d, printer) -> {
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), nextLine, g2d);
                Function<FoodAmountCount, Object> fn1 = foodAmountCount -> foodAmountCount.getCategoryName();
                Function<FoodAmountCount, Object> fn2 = foodAmountCount -> foodAmountCount.getSumQty();
                Function<FoodAmountCount, Object> fn3 = foodAmountCount -> foodAmountCount.getSumAmount().stripTrailingZeros().toPlainString();
                nextLine = printer.drawTable(nextLine, g2d, new int[]{50, 22, 29}, new String[]{I18n.t("大类"), I18n.t("数量"), I18n.t("金额")}, dataVal, fn1, fn2, fn3);
                // The return value is dropped so that the label and the right-aligned value drawn
                // next share one line. Only drawRightLine advances nextLine.
                printer.drawOneLine(PrintI18n.t("合计数量:"), nextLine, g2d);
                BigDecimal hjsl = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumQty, BigDecimal::add));
                nextLine = drawRightLine(String.valueOf(hjsl), nextLine, g2d);
                printer.drawOneLine(PrintI18n.t("合计金额:"), nextLine, g2d);
                BigDecimal hjje = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO, FoodAmountCount::getSumAmount, BigDecimal::add));
                hjje = hjje.setScale(2, BigDecimal.ROUND_DOWN);
                // After truncation the graphics total also strips trailing zeros, so 12.50 becomes
                // 12.5 and 10.00 becomes 10. The ESC/POS path keeps two decimals.
                nextLine = drawRightLine(hjje.stripTrailingZeros().toPlainString(), nextLine, g2d);
                if (tailWalking > 0){
                    // tailWalking is added to the current position to leave blank paper after the
                    // content.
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


    public static void ipPrivacydemotion(List<Map<String, Object>> dataVal) throws IOException
    {
        // This uses the same header-plus-rows loop as the category summary. Step 0 builds a
        // one-entry map as the header, and every entry of each data map is printed as its own
        // key/value line.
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

    @Deprecated
    public static void privacydemotion(List<Map<String, Object>> dataVal, PrintFoodCategory specificPrint)
    {
        if (Utils.isEmpty(dataVal)) return;
        if (specificPrint == null) {
            //入队列打印
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:dd"),printContent,"默认打印机", 4, 16);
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
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), nextLine, g2d);
                // Only the first entry of each map is shown, its key under the first column and
                // its value under the second. An empty map makes Iterator.next throw
                // NoSuchElementException, so every map needs at least one entry.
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

    public static void foodWarnSummary(List<FoodAmountCount> dataVal, int warnType, PrintFoodCategory specificPrint)
    {
        if (Utils.isEmpty(dataVal)) return;
        if (specificPrint == null) {
            //入队列打印
            JSONObject printContent = new JSONObject();
            printContent.put("warnType", warnType);
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:dd"),printContent,"默认打印机", 4, 28);
        }
        title = PrintI18n.t("菜品赠送汇总");
        // warnType 1, and any value other than 0, 2 or 3, keeps the default title set above.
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
        // Unlike the other two reports, a network failure here is only logged and not retried.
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
                        yunFoodWarnSummary(lb, tpc, dataVal, Utils.ZERO);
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
                        yiFoodWarnSummary(content, dataVal, Utils.ZERO);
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
            contentTemplate = (nextLine, g2d, printer) -> {
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), nextLine, g2d);
                // The label line is not advanced, so the right-aligned quantity heading shares its
                // line.
                printer.drawOneLine("品名:", nextLine, g2d);
                nextLine = drawRightLine(I18n.t("数量"), nextLine, g2d);
                nextLine = drawDottedLine(nextLine, g2d);
                for (FoodAmountCount fac : dataVal)
                {
                    printer.drawOneLine(fac.getFoodName(), nextLine, g2d);
                    // The quantity source follows warnType: 0 uses getReturnfoodnumber, 1 uses
                    // getGivefoodnumber, and any other value uses getSumQty. The total below makes
                    // the same choice, so the rows and the total agree.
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

}
