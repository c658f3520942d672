package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Printer implements Printable {
    private static Logger logger = LoggerFactory.getLogger(Printer.class);
    public static Integer print40Size = 110;
    public static Integer print60Size = 178;
    public static Integer print30Height = 80;
    public static Integer print40height = 120;
    public static Integer print50height = 127;

    //纸宽等参数
    protected static Integer maxSize80 = 210;
    protected static Integer maxSize76 = 185;
    protected static Integer maxSize58 = 140;
    static int maxWidth; //最大纸宽
    static int interval; //行间距
    static int startLine;//初始行
    static int startX = 0;//初始x轴
    /**
     * Passed to YiLianYunService.splitLine for the separator style.
     */
    static int dottedLineType = 0;//0,1,2代表短中长点线
    /**
     * Multiplier turning the numbers of a custom "W*H" label size into paper units.
     */
    public static BigDecimal cardinality = BigDecimal.valueOf(2.75);//默认2.75
    static Font basicFont = FontConfig.baseFont_10;
    static Font maxFont = FontConfig.baseFont_10;
    static String title;
    static boolean isPrintFirst;
    static boolean isPrintLast;

    static PrintContentTemplate contentTemplate;
    private static Printer printer = new Printer();

    public static void foodSaleSummay(List<FoodAmountCount> dataVal, PrintFoodCategory specificPrint) {
        if (Utils.isEmpty(dataVal)) {
            return;
        }
        // Only the default route (no specific printer) records the job in the local print-job
        // table before printing.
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
        // A configured copy count of 0 is treated as one copy, so the summary always prints at
        // least once.
        int number = printFoodCategory.getNumber()== 0?1:printFoodCategory.getNumber();
        int tailWalking = printFoodCategory.getTailWalking();
        // USB is tried first and returns only on success; if it fails, control falls through to
        // the printType branches below.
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
                        // The reconnect passes the port and GBK encoding explicitly instead of
                        // relying on the single-argument form.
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
                // A printer id selects the raw ESC/POS byte route through YunPrintService; without
                // one, the summary goes out as YiLianYun text markup using machine code and sign.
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
                        yunFoodBigCategorySummay(cmds,tpc,dataVal,Utils.ZERO);
                    }
                    // One feed and one cut come after all copies, so copies are not cut apart.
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
            // Both flags are cleared before every summary so no earlier job's first/last settings
            // carry into this print.
            isPrintLast = false;
            isPrintFirst = false;
            // The template is stored statically and only runs later, when the page is rendered, so
            // it draws whatever dataVal and tailWalking held at this call.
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
                // Totals are truncated, not rounded, to two places, then trailing zeros are
                // dropped: 12.349 becomes 12.34, 12.50 prints as 12.5, 12.00 as 12.
                totalAmount = totalAmount.setScale(2, RoundingMode.DOWN);
                nextLine = drawRightLine(totalAmount.stripTrailingZeros().toPlainString(), nextLine, g2d);
                if(tailWalking > 0){
                    nextLine = FPrint.emptyLine(g2d,nextLine+tailWalking);
                }
                return nextLine;
            };
            // print(specificPrint) recomputes width and shift from that printer; print() uses the
            // geometry defaultParams already set above.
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
        // Comparing against the literal tolerates a null width, which falls to the 58mm settings:
        // width 140, first line 18, dotted line type 1.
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
     * Nothing prints when the printer list is empty. Otherwise the same job goes to every receipt
     * printer whose name matches an installed service, or to the system default if none match.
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
            // Height 100000 points (1/72 inch) acts as an endless roll. Width is widened by the
            // shift so shifted content is not clipped, e.g. 210 + 5 = 215.
            paper.setSize(maxWidth+startX, 100000);
            paper.setImageableArea(0, 0, maxWidth+startX, 100000);
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);
            pf.setPaper(paper);
            // A new Printer is the Printable for each job; it reads the static fields, not
            // instance state.
            book.append(new Printer(), pf);
            PrinterJob job = PrinterJob.getPrinterJob();

            job.setPageable(book);
            try {
                if (Utils.isNotEmpty(printServices)) {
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
     * Unlike defaultParams, this sets width, first line and shift but leaves dottedLineType at its
     * previous value.
     */
    protected static void print(PrintFoodCategory printer) {
        if (printer != null) {
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();//获取该机所有的打印机列表
            PrintService printService2 = null;
            if (printer != null) {
                //获取对应的打印服务
                for (PrintService printService : lookupPrintServices) {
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
        // Label and receipt printing; the font is reset to maxFont first, and the printer list
        // must be non-empty even though only the passed printer is used.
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
                paper.setImageableArea(0, 0, 110, 80);
            }else if(printer.getWidth().equals("40*50")){
                paper.setSize(print40Size, print50height);
                paper.setImageableArea(0, 0, 110, 127);
            }else if(printer.getWidth().equals("60*40")){
                paper.setSize(print60Size, print40height);
                paper.setImageableArea(0, 0, 178, 120);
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
                if (printService != null) {
                    job.setPrintService(printService);
                }else{
                    // A null service only shows a message; printing still goes ahead on the job's
                    // own service.
                    MessageDialog.show(I18n.t("打印服务为null"));
                }
                // A copy count of 0 or less prints once.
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
        defaultParams();
    }

    /**
     * 打印标签或小票
     * @param printService
     * @param printer
     */
    public static void fPrint(PrintService printService, PrintFoodCategory printer) {
        print(printService, printer);
    }

    /**
     * 外部获取实例
     */
    public static Printer getPrinter(){
        // The field is filled when the class loads, so this only creates a new instance if it was
        // set to null.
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
        // Empty text draws nothing and keeps y, so no blank line is added.
        if (Utils.isEmpty(s)) {
            return y;
        }
        String text =PrintI18n.t(s);
        int width = g2d.getFontMetrics().stringWidth(text);
        // Centred within the paper width, then shifted: maxWidth 210 and text width 90 give x = 60
        // + startX. Text wider than maxWidth gets a negative x.
        int x = (maxWidth-width)/2;
        g2d.drawString(text, x+startX, y);
        return nextLint(y,g2d);
    }

    /**
     * Builds YiLianYun text for the shift handover: header rows, a separator, then foodSales and
     * orderTypeRows, which are always read. The member and payment sections appear only when
     * non-empty, followed by signature lines.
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
            // Each element goes through a JSON string so fastjson maps it onto RowDataDto; rows
            // are indented by two spaces, with the value right-aligned.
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
}
