package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.OrderQueryInfoDto;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Layout settings and the template are static fields shared by every call. Each summary method
 * sets the ones it needs before it prints.
 */
public class Printer implements Printable {

    /**
     * 类名调用，定制点线
     */
    static int dottedLineType = 0;
    /**
     * 类名调用，标题
     */
    static String title;

    /***
     * 类名调用，是否打印第一行
     */
    static boolean isPrintFirst;
    /**
     * 类名调用，是否打印最后一行
     */
    static boolean isPrintLast;

    static PrintContentTemplate contentTemplate;

    /**
     * A single shared instance, because the template lambda draws through the printer instance
     * passed to it.
     */
    private static Printer printer=new Printer();



    /**
     * Prints the order code and amount of each order, then the order count and the sum of the
     * amounts. An empty or null list prints nothing and records no job.
     */
    public static void orderSummary(List<OrderQueryInfoDto> dataVal, PrintFoodCategory specificPrint) {
        if(Utils.isEmpty(dataVal)){
            return;
        }
        // A print job with the raw data is recorded only when no specific printer is passed in.
        // That same case also uses defaultParams() below.
        if(specificPrint==null){
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal",dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:dd"),printContent,"默认打印机", 4,14);
        }
        title = I18n.t("账单汇总");
        PrintFoodCategory printFoodCategory=defaultParams();
        if(specificPrint!=null){
            printFoodCategory=specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        // A configured copy count of 0 is treated as one copy.
        int number=printFoodCategory.getNumber()==0?1: printFoodCategory.getNumber();

        // USB is tried first, whatever printType says. Only a true result from printViaUsb ends
        // the job; on false the code falls through to the network, cloud or graphics branch below.
        // The lambda wraps checked exceptions in RuntimeException because the callback cannot
        // throw them.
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
            // On an IOException one more attempt is made with the explicit port, "GBK" and the
            // true flag. Exceptions from that attempt are dropped, and only the first exception is
            // printed.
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
                    final String dottedLine = "--------------------------------";
                    byte[] splitLine=tpc.GetString(dottedLine);
                    // Reset, center, size and bold are sent once before the loop. From the second
                    // copy on, the title keeps the left, normal-size, non-bold state set inside
                    // the loop.
                    for (int i=0;i<number;i++) {
                        cmds.add(tpc.GetString(title));
                        cmds.add(tpc.GetCrLf(2));

                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        // The whole "time" string, including the date, is passed to translation
                        // here, while the plain-text branch translates only the label.
                        cmds.add(tpc.GetString(PrintI18n.t("时间: " + DateUtils.nowDate("MM-dd HH:mm:dd"))));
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
                        BigDecimal totalAmount = dataVal.stream().map(OrderQueryInfoDto::getRealityMoney).reduce(BigDecimal.ZERO, BigDecimal::add)
                                .setScale(2, RoundingMode.DOWN);
                        FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计金额"),totalAmount.toString(),Utils.ONE);
                    }
                    // All copies go into one command buffer, so the paper is cut once at the end,
                    // not between copies.
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(false));
                    byte[] retBuf=YunPrintService.mergeByteArrays(cmds);
                    YunPrintService.printData(printerId,Session.getShopId(),retBuf);
                }else{
                    StringBuilder content = new StringBuilder();
                    for (int i=0;i<number;i++) {
                        content.append(YiLianYunService.fontSCenter(title));
                        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"));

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
            // contentTemplate, isPrintFirst and isPrintLast are static and read later by print().
            // They must be set right before print() is called, because each summary call
            // overwrites them.
            contentTemplate = (nextLine, g2d, printer)->{
                nextLine = printer.drawOneLine(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), nextLine, g2d);

                nextLine = drawDottedLine(nextLine, g2d);

                // The return value is ignored so the label and the right-aligned amount share one
                // line. Only drawRightLine advances nextLine.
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
    * Appends plain-text lines for the food warning list to content. It does not send or cut; the
    * caller does.
    */
   public static void yiFoodWarnSummary(StringBuilder content,List<FoodAmountCount> dataVal, Integer warnType) throws IOException{
        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"));
        content.append("\n");
       String foodName =I18n.t("名称");
       String qtyName =I18n.t("数量");
       // The loop runs one step past the list: i == 0 writes the header row and its split line,
       // and i >= 1 writes item i-1. An empty list therefore prints only the header, then a zero
       // total.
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
            if(0==i){
                content.append(YiLianYunService.splitLine(dottedLineType));
            }
        }
       // The total must sum the same field the rows show. warnType 0 uses the return counts, 1
       // uses the given counts, and any other value, including null, falls back to sumQty.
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

            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            cmds.add(tpc.GetString(PrintI18n.t("时间: " + DateUtils.nowDate("MM-dd HH:mm:dd"))));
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
        PrintText timeText = PrintEscPos.getFormalText(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"), 1, Utils.ZERO, Utils.ONE);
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

        // printOver ends the job on the connection opened by PrintEscPos.getInstance. Callers must
        // open it before calling this method.
        PrintEscPos.printOver();
    }

    /**
     * 易联云打印机：按大类（type 为 1 时按菜品）汇总数量与金额
     * @param content 打印内容
     * @param dataVal
     * @throws IOException
     */

    public static void yiFoodBigCategorySummay( StringBuilder content, List<FoodAmountCount> dataVal,Integer type) throws IOException {
        content.append(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:dd"));
        content.append("\n");
        // Column widths depend on dottedLineType. The default gives 28 + 10 + 10 = 48, type 1
        // gives 24 + 8 + 8 = 40, and type 2 gives 24 + 10 + 10 = 44. They should stay in step with
        // the split line drawn for the same type.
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
        for(int i=0;i<=dataVal.size();i++){
            if(0!=i){
                int index=i-1;
                FoodAmountCount count = dataVal.get(index);
                categoryName = count.getCategoryName();
                qtyName = String.valueOf(count.getSumQty());
                // stripTrailingZeros with toPlainString keeps amounts short and out of exponent
                // form. For example, 12.50 prints as "12.5" and 100.00 prints as "100".
                amountName = count.getSumAmount().stripTrailingZeros().toPlainString();
                if(type==1){
                    categoryName = count.getFoodName();
                }
            }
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
            // The quantity total is printed with its natural scale, while the amount total below
            // is cut to two decimals.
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

        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
        cmds.add(tpc.GetBold(false));
        cmds.add(tpc.GetSize(0, 0));
        cmds.add(tpc.GetString(PrintI18n.t("时间: " + DateUtils.nowDate("MM-dd HH:mm:dd"))));
        cmds.add(tpc.GetCrLf(1));
        // These widths mirror yiFoodBigCategorySummay, so both outputs lay out the same columns
        // for a given dottedLineType.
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
                // Right alignment is switched on before the amount cell is sent.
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
            BigDecimal totalAmount = dataVal.stream().collect(Collectors.reducing(BigDecimal.ZERO,
                    FoodAmountCount::getSumAmount,BigDecimal::add)).setScale(2,RoundingMode.DOWN);
            FPrint.yunKeyValue(cmds,tpc,PrintI18n.t("合计金额"),totalAmount.toString(),Utils.ONE);
    }



}
