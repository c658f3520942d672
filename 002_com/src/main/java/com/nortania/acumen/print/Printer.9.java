package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Printer implements Printable {

    /**
     * Shared dotted-line style used by both the separator and the key/value rows.
     */
    static int dottedLineType = 0;
    static Font basicFont = FontConfig.baseFont_10;
    static Font yaHei11Food = new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 11);
    static String title;
    static boolean isPrintFirst = false;
    static boolean isPrintLast = false;
    /**
     * 模板
     */
    static PrintContentTemplate contentTemplate;
    private static Printer printer;

    static {
        // A single shared instance is created eagerly when the class loads.
        printer = new Printer();
    }

    /**
     * Only appends commands to cmds and sends nothing. The caller adds reset and cut, merges the
     * buffer and sends it.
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
        // fastjson returns null for a missing key, so foodSales and orderTypeRows must be present
        // or size() throws NullPointerException. The member and payment sections below are guarded
        // and are left out when empty.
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
        // The caller calls this once per copy, so printOver runs after every copy, not once per
        // job.
        PrintEscPos.printOver();
    }

    public static void shiftChange(JSONObject jsonObject, PrintFoodCategory specificPrint) {
        // 获取每个打印机任务，并保存
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("jsonObject", jsonObject);
            GetSqlite.getPrintService().insertPrintJob(Session.getUserName(), printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(20));
        }
        title = I18n.t("交接班");
        // defaultParams is used only when no specific printer is given.
        PrintFoodCategory printFoodCategory = defaultParams();
        // 补充接收的其它参数
        if (specificPrint != null) {
            printFoodCategory = specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        // A copy count of 0 is treated as 1. A negative count runs no loop, so nothing is printed
        // or sent.
        int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();

        List<String> contentRow = new ArrayList<>();
        String officeOn = jsonObject.getString("officeOn");
        String officeOff = jsonObject.getString("officeOff");
        contentRow.add(PrintI18n.t("交班门店：" + jsonObject.getString("shopName")));
        contentRow.add(PrintI18n.t("交班员工：" + jsonObject.getString("employee")));
        contentRow.add(PrintI18n.t("交班班次：" + jsonObject.getString("classes")));
        // Drops the first 5 and last 3 characters, so a "yyyy-MM-dd HH:mm:ss" value prints as
        // "MM-dd HH:mm". A missing key gives null and a NullPointerException, and a value shorter
        // than 8 characters throws StringIndexOutOfBoundsException.
        contentRow.add(PrintI18n.t("开始时间：" + officeOn.substring(5, officeOn.length() - 3)));
        contentRow.add(PrintI18n.t("结束时间：" + officeOff.substring(5, officeOff.length() - 3)));
        // Only returns when USB printing is allowed and printViaUsb reports true. Otherwise the
        // job falls through to the network, cloud or driver branch below.
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1) && UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
            try {
                PrintEscPos.getInstance("usb");
                for (int i = 0; i < number; i++) {
                    ipPrintTitle(title);
                    // Hands the runnable its own copy of the header rows instead of the shared
                    // list.
                    ipShiftChange(jsonObject, new ArrayList<>(contentRow));
                }
            } catch (Exception e) {
                // Wraps checked exceptions in an unchecked one so they can leave the lambda.
                throw new RuntimeException(e);
            }
        })) {
            return;
        }
        // A printType of 1 prints over the network by IP and 2 prints through a cloud service. Any
        // other value is drawn through the Printable driver path.
        if (Utils.ONE.equals(printType)) {
            String ip = printFoodCategory.getIp();
            int errorTimes = 0;
            try {
                PrintEscPos.getInstance(ip);
                for (int i = 0; i < number; i++) {
                    ipPrintTitle(title);
                    ipShiftChange(jsonObject, contentRow);
                }

            } catch (IOException e) {
                try {
                    errorTimes++;
                    // errorTimes is local and starts at 0 on every call, so this branch makes
                    // exactly one reconnect attempt. It prints a single copy whatever number is,
                    // ignores a failure of that attempt, and then prints the first exception.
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
                // A non-empty printerId selects the TPosCmd byte protocol. Otherwise the Yilianyun
                // text protocol is used with machineCode and machineSign.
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
                        // Switches back to left-aligned, normal-weight, normal-size text after the
                        // title so the body is not printed in the title style.
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                        cmds.add(tpc.GetBold(false));
                        cmds.add(tpc.GetSize(0, 0));
                        yunShiftChange(cmds, tpc, jsonObject, contentRow);
                    }
                    cmds.add(tpc.GetCrLf(1));
                    cmds.add(tpc.cutPaper(false));
                    // All copies go into one buffer and are sent in one request, so the paper is
                    // cut once after the last copy.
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
            // Clears the static flags before each driver print so state from an earlier job is not
            // carried over.
            isPrintLast = false;
            isPrintFirst = false;
            // The template only runs later, when print() calls it, so every local it captures must
            // be final or effectively final. The static title and contentTemplate are set before
            // print is called because print reads them from there.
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
                    // The return value is ignored on purpose. The value is then drawn
                    // right-aligned on the same line, and drawRightLine is what advances nextLine.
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

}
