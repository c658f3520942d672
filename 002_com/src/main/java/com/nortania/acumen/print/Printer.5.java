package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Printable whose job state lives in static fields (title, flags, template), so each job must set
 * them before calling print().
 */
public class Printer implements Printable {
    static int dottedLineType = 0;
    /**
     * 内容打印字体
     */
    static Font basicFont = FontConfig.baseFont_10;
    static Font yaHei11Food = new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 11);

    static String title;
    static boolean isPrintFirst;
    static boolean isPrintLast;
    static PrintContentTemplate contentTemplate;
    private static Printer printer = new Printer();

    /**
     * 交班单打印
     *
     * @param shiftRecord 打印数据
     */
    public static void changeShift(ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, PrintFoodCategory specificPrint) {
        // The job is queued only when printing with the default settings; a call with a given
        // printer config records nothing.
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("shiftRecord", shiftRecord);
            printContent.put("shiftPrintDto", shiftPrintDto);
            printContent.put("depositJson", depositJson);
            GetSqlite.getPrintService().insertPrintJob(Session.getUserName(), printContent, "默认打印机", Integer.valueOf(4), Integer.valueOf(13));
        }
        // Set before any branch: the USB, network and template paths all read this static title.
        title = I18n.t("交班单");
        PrintFoodCategory printFoodCategory = defaultParams();
        // A given printer config replaces the default one entirely, including copy count, print
        // type and tail feed.
        if (specificPrint != null) {
            //使用当前配置，不使用默认配置
            printFoodCategory = specificPrint;
        }
        Integer printType = printFoodCategory.getPrintType();
        int tailWalking = printFoodCategory.getTailWalking();
        // USB打印
        if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
            // A configured copy count of 0 means one copy; the network and cloud paths use the
            // same rule.
            int usbNumber = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
            List<String> usbContentRow = new ArrayList<>();
            usbContentRow.add("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss"));
            usbContentRow.add("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss"));
            usbContentRow.add("交班员工：" + Session.getUserName());
            // The lambda's checked exceptions are wrapped so they can leave it. Only a successful
            // USB print ends the method; otherwise the code falls through to the network, cloud or
            // driver path below.
            boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                try {
                    PrintEscPos.getInstance("usb");
                    for (int i = 0; i < usbNumber; i++) {
                        // Each copy starts from its own list built from the three header rows.
                        List<String> row = new ArrayList<>(usbContentRow);
                        ipPrintTitle(title);
                        ipChangeShift(shiftRecord, shiftPrintDto, depositJson, row);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (usbOk) {
                return;
            }
        }
        // Type 2 is cloud printing and type 1 is direct network printing. Any other value,
        // including null, uses the driver-based template below.
        if (Utils.ONE.equals(printType) || Utils.TWO.equals(printType)) {
            int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
            List<String> contentRow = new ArrayList<>();
            contentRow.add(PrintI18n.t("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss")));
            contentRow.add(PrintI18n.t("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss")));
            contentRow.add(PrintI18n.t("交班员工：" + Session.getUserName()));
            // 云打印
            if (Utils.TWO.equals(printType)) {
                String printerId = printFoodCategory.getPrinterId(); //打印机 ID
                try {
                    String machineCode = printFoodCategory.getMachineCode(); //打印机终端号
                    String machineSign = printFoodCategory.getMachineSign(); //商家私钥
                    // A printer ID selects raw command cloud printing; without one the job goes to
                    // Yilianyun using the terminal code and key.
                    if (Utils.isNotEmpty(printerId)) {
                        // 发送云打印指令
                        TPosCmd tpc = new TPosCmd();  //定义指令集对象
                        List<byte[]> cmds = new ArrayList<>();  //指令集合

                        // These settings are sent once, before the first copy's title.
                        cmds.add(tpc.GetReset());  //初始化打印机
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                        cmds.add(tpc.GetSize(1, 1));
                        cmds.add(tpc.GetBold(true));

                        for (int i = 0; i < number; i++) {
                            cmds.add(tpc.GetString(title));  //字符串
                            cmds.add(tpc.GetCrLf(2));  //走纸换行

                            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                            cmds.add(tpc.GetBold(false));
                            cmds.add(tpc.GetSize(0, 0));

                            for (String row : contentRow) {
                                cmds.add(tpc.GetString(row));
                                cmds.add(tpc.GetCrLf(1));
                            }
                            yunChangeShift(cmds, tpc, shiftRecord, shiftPrintDto, depositJson, contentRow);
                        }
                        // A single feed and cut after all copies, so the copies come out on one
                        // strip.
                        cmds.add(tpc.GetCrLf(1));
                        cmds.add(tpc.cutPaper(Boolean.FALSE));  //切纸
                        byte[] retBuf = YunPrintService.mergeByteArrays(cmds);   //合并指令集
                        YunPrintService.printData(printerId, Session.getShopId(), retBuf); // 打印数据

                    } else {
                        // 发送易联云打印
                        StringBuilder content = new StringBuilder();
                        for (int i = 0; i < number; i++) {
                            content.append(YiLianYunService.fontSCenter(title));
                            for (String row : contentRow) {
                                content.append(row);
                                content.append("\n");
                            }
                            yiChangeShift(content, shiftRecord, shiftPrintDto, depositJson, contentRow);
                        }
                        // As with the cloud path, one cut follows all copies.
                        content.append(YiLianYunService.cutState("2"));
                        // 发送云打印
                        YiLianYunService.printData(machineCode, machineSign, content.toString());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String ip = printFoodCategory.getIp();
                // On an I/O failure the code reconnects with the configured port and GBK encoding
                // and prints one more copy. A second failure is ignored, and the first one is only
                // logged.
                int errorTimes = 0;
                try {
                    PrintEscPos.getInstance(ip);
                    for (int i = 0; i < number; i++) {
                        ipPrintTitle(title);
                        ipChangeShift(shiftRecord, shiftPrintDto, depositJson, contentRow);
                    }
                } catch (IOException e) {
                    try {
                        errorTimes++;
                        if (errorTimes < 3) {
                            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);
                            ipPrintTitle(title);
                            ipChangeShift(shiftRecord, shiftPrintDto, depositJson, contentRow);
                        }
                    } catch (IOException e1) {
                    }
                    e.printStackTrace();
                }
            }
        } else {
            // Static flags shared with the rest of the printing code, reset before this template
            // is printed.
            isPrintLast = false;
            isPrintFirst = false;
            // The template gets the current vertical offset, and each draw call returns the next
            // one. The header rows are rebuilt inside so that every call starts from a new list.
            contentTemplate = (nextLine, g2d, printer) -> {
                Font noteFont = yaHei11Food;
                List<String> contentRow = new ArrayList<>();
                contentRow.add(PrintI18n.t("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss")));
                contentRow.add(PrintI18n.t("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss")));
                contentRow.add(PrintI18n.t("交班员工：" + Session.getUserName()));

                for (String row : contentRow) {
                    nextLine = printer.drawChangeLine(row, nextLine, g2d);
                }

                // Each section prints only when its total is above zero.
                if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())) {
                    g2d.setFont(noteFont);
                    // The label's return value is discarded so the right-aligned amount lands on
                    // the same line; only drawRightLine moves the offset on.
                    printer.drawOneLine(PrintI18n.t("菜品销售"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getFoodSaleAmount().toString(), nextLine, g2d);

                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }

                if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("会员充值"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberRechangeAmount().toString(), nextLine, g2d);

                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                if (Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("会员消费"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberConsumeAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getMemberConsumeDetial()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("会员退卡"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberReturnCardAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    // Refunds for returned cards are shown as a single cash row equal to the
                    // section total.
                    printer.drawOneLine(PrintI18n.t("  现金"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getMemberReturnCardAmount().toString(), nextLine, g2d);
                }
                if (Utils.greaterZero(shiftPrintDto.getArrearAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(I18n.t("挂账结算"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getArrearAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                if (Utils.greaterZero(shiftPrintDto.getShiftAmount())) {
                    g2d.setFont(noteFont);
                    printer.drawOneLine(PrintI18n.t("本班小计"), nextLine, g2d);
                    nextLine = drawRightLine(shiftPrintDto.getShiftAmount().toString(), nextLine, g2d);
                    g2d.setFont(basicFont);
                    for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                // The header list is reused for the signature rows.
                contentRow.clear();
                g2d.setFont(noteFont);
                printer.drawOneLine(PrintI18n.t("现金小计"), nextLine, g2d);
                // The shift cash amount is printed without a null check, so it must be set.
                nextLine = drawRightLine(shiftRecord.getShiftCashAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                // The cash breakdown appears only in change-shift mode "0", which is also the
                // default when the property is unset. A missing surplus or commit amount prints as
                // 0; the earlier balance must be set.
                String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
                if ("0".equals(property)) {
                    List<RowDataDto> cashDetail = new ArrayList<>();
                    cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
                    cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
                    cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
                    cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));
                    for (RowDataDto row : cashDetail) {
                        printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                        nextLine = drawRightLine(row.getValue().toString(), nextLine, g2d);
                    }
                }
                //寄存领取数量
                String depositNumber = depositJson.getString("寄存");
                String getNumber = depositJson.getString("领取");
                if (Utils.isNotEmpty(depositNumber)) {
                    g2d.setFont(noteFont);
                    // Unlike the other headings, this one takes its own line, so its offset is
                    // kept.
                    nextLine = printer.drawOneLine(PrintI18n.t("寄存领取数量"), nextLine, g2d);
                    g2d.setFont(basicFont);
                    printer.drawOneLine(PrintI18n.t("  寄存"), nextLine, g2d);
                    nextLine = drawRightLine(depositNumber, nextLine, g2d);
                    printer.drawOneLine(PrintI18n.t("  领取"), nextLine, g2d);
                    nextLine = drawRightLine(getNumber, nextLine, g2d);
                }
                //签名
                contentRow.add(PrintI18n.t("收银员："));
                // <%EmptyLine%> 为空行标识
                contentRow.add("<%EmptyLine%>");
                contentRow.add(PrintI18n.t("财务："));
                for (String row : contentRow) {
                    nextLine = printer.drawChangeLine(row, nextLine, g2d);
                }
                // Adds the tail feed to the offset before the final empty line. A value of 0 or
                // less adds nothing.
                if (tailWalking > 0) {
                    nextLine = FPrint.emptyLine(g2d, nextLine + tailWalking);
                }
                return nextLine;
            };
            // The template is printed with the given config, or with the default config when none
            // is given.
            if (specificPrint != null) {
                print(specificPrint);
            } else {
                print();
            }
        }
    }




    /**
     * 订单汇总打印
     *
     * @param dataVal 订单列表
     * @throws IOException
     */
    public static void ipOrderSummary(List<OrderQueryInfoDto> dataVal) throws IOException {
        // Writes to the printer connection already opened by PrintEscPos.getInstance.
        PrintText timeText = PrintEscPos.getFormalText(PrintI18n.t("时间: ") + DateUtils.nowDate("MM-dd HH:mm:ss"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(timeText);
        PrintEscPos.printDottedLine(dottedLineType);
        PrintEscPos.printKeyValue(PrintI18n.t("单 号"), PrintI18n.t("金 额"), Utils.ONE, dottedLineType);
        PrintEscPos.printDottedLine(dottedLineType);
        //列表
        for (OrderQueryInfoDto order : dataVal) {
            // Every order must have a reality amount. A null one fails here, before the total is
            // summed.
            PrintEscPos.printKeyValue(" " + order.getOrderCode(), order.getRealityMoney().toString(), Utils.ONE, dottedLineType);
        }
        PrintEscPos.printDottedLine(dottedLineType);
        // An empty list prints count 0 and total 0.00.
        PrintEscPos.printKeyValue(PrintI18n.t("合计数量"), String.valueOf(dataVal.size()), Utils.ONE, dottedLineType);
        // The sum is truncated, not rounded, to two places. For example, 12.345 + 0.004 = 12.349
        // prints as 12.34.
        BigDecimal totalAmount = dataVal.stream().map(OrderQueryInfoDto::getRealityMoney)
                .reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.DOWN);
        PrintEscPos.printKeyValue(PrintI18n.t("合计金额"), totalAmount.toString(), Utils.ONE, dottedLineType);
        // Finishes the ESC/POS job. Lines written after this are not part of the summary.
        PrintEscPos.printOver();
    }

}
