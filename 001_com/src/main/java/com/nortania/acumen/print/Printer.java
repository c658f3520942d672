/*
 * Builds and prints shop receipts (member recharge, consumption, count-card sale and use, deposit,
 * shift handover, bill summary) through Java 2D printing. Each entry point stores a content
 * template lambda, a title and header flags in static fields. Many also record the raw values
 * through GetSqlite. It then reads the printer list from the "print" key of config.properties in
 * the working directory and submits a PrinterJob whose one-page Book replays the template. The
 * layout (content width, first baseline, X offset, font) is also static and is set from the
 * printer's paper width just before each job. Every draw helper returns the next baseline y, so
 * calls chain one after another. Two recharge/consume paths instead hand an FPrintBean and a style
 * to MiddleBean. Because all of this state is shared, one receipt's template and layout must be
 * set and printed before the next call replaces them.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.MessageConstant;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.print.PrintService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Printer objects hold no instance fields: every drawing method reads the static layout fields, so
 * any instance, including the fresh ones added to each Book, draws identically.
 */
public class Printer implements Printable {

    // 段落
    static final String SP_EMPTY_LINE = "<%EmptyLine%>";// 空行

    // 80热敏纸 打印内容开始和结束的坐标
    public static Integer pager80Size = 208;
    // 76打印纸 打印内容开始和结束的坐标
    public static Integer pager76Size = 180;
    // 58打印纸 打印内容开始和结束的坐标
    public static Integer pager58Size = 140;
    public static Integer pager4030Size = 110;  // 40*30
    public static Integer pager4050Size = 111;     // 40*50
    public static Integer pager6040Size = 120; // 60*40
    // 80打印纸
    protected static Integer maxSize80 = 200;
    // 76打印纸
    protected static Integer maxSize76 = 180;
    // 58打印纸
    protected static Integer maxSize58 = 140;
    // 40*30
    protected static Integer maxSize4030 = 105;
    // 40*50
    protected static Integer maxSize4050 = 105;
    // 60*40
    protected static Integer maxSize6040 = 165;
    // 打印纸宽度58mm 76mm 80mm
    public static final String width58mm = "58mm";
    /**
     * These width labels are matched against the configured printer width and used as switch case
     * labels in createImage and print, so they must stay compile-time constants.
     */
    public static final String width76mm = "76mm";
    public static final String width80mm = "80mm";
    // 打印效果对象
    static int maxWidth;// 最大宽度
    /**
     * Extra vertical gap added by nextLint after each font-height line; the print routines set it
     * to 2.
     */
    static int interval;// 行间距
    /**
     * Baseline y of the first drawn line, set per paper width before a job (12 or 18 by printer
     * config, 15 for the JSON-based receipts).
     */
    static int startLine;// 第一个坐标
    /**
     * Horizontal offset added to most x positions and to the paper width, taken from the printer's
     * configured shift or the offset argument.
     */
    static int startX = 0;// X 坐标偏移

    /**
     * Font size and family used for basicFont by the label printer path, the image renderer and
     * the JSON-receipt printer.
     */
    static int footSize = 11;// 字体大小
    static String footName = "宋体";// 字体名称

    // 打印内容
    static Font basicFont;
    /**
     * Drawn centred in a bold, larger font by print(Graphics, PageFormat, int) when not empty; the
     * anonymous Printable in print(String, String, Integer, Integer) does not draw it.
     */
    static String title;
    static boolean isPrintFirst;
    /**
     * When true, print(Graphics...) and the five-argument createImage append the footer lines from
     * getLastLine after the content.
     */
    static boolean isPrintLast;
    /**
     * Callback invoked as (startY, graphics, printer) that draws the body and returns the next
     * free baseline; each receipt method replaces it before printing, and the page renderers call
     * it later at print time.
     */
    static PrintContentTemplate contentTemplate;

    /**
     * Re-reads config.properties on every call, so edits to the footer setting take effect on the
     * next receipt without a restart.
     */
    protected static String[] getFirstLine() {
        String filePath = new File("").getAbsolutePath();
        String propStr = CeShi.getPro(filePath + "/" + "config.properties", "print_foot");
        // The "print_foot" value holds the top part before "@" and the bottom part after it, each
        // split into lines on the dollar sign (written as a regex Unicode escape);
        // "Shop$Welcome@Thanks$Again" gives ["Shop", "Welcome"]. Without "@" the result is an
        // empty array, never null.
        if (Utils.isNotEmpty(propStr) && propStr.indexOf("@") > -1) {
            String firstStr = propStr.split("@")[0];
            if (Utils.isNotEmpty(firstStr)) {
                return firstStr.split("\\u0024");
            }
        }
        return new String[0];
    }

    /**
     * Same lookup as getFirstLine but returns the part after "@"; for "Shop@Thanks$Again" it
     * yields ["Thanks", "Again"], and for "Shop@" it yields an empty array.
     */
    public static String[] getLastLine() {
        String filePath = new File("").getAbsolutePath();
        String propStr = CeShi.getPro(filePath + "/" + "config.properties", "print_foot");
        if (Utils.isNotEmpty(propStr) && propStr.indexOf("@") > -1) {
            // 结尾部分可能为空，split 会丢弃末尾的空串
            String[] parts = propStr.split("@");
            String lastStr = parts.length > 1 ? parts[1] : null;
            if (Utils.isNotEmpty(lastStr)) {
                return lastStr.split("\\u0024");
            }
        }
        return new String[0];
    }

    /**
     * <p>
     * Description:各个模块的打印方法
     * </p>
     */
    public static void memberRecharge(String CardNo, String memberName, BigDecimal balanceAmount, BigDecimal rechargeAmount, BigDecimal giveAmount, BigDecimal afterBalanceAmount, Date rechargeTime, Integer theIntegral, Integer totalIntegral, String remarks) {
        // Passing null as the printer means the job is recorded in the print-job store and sent to
        // every configured printer.
        memberRecharge(CardNo, memberName, balanceAmount, rechargeAmount, giveAmount, afterBalanceAmount, rechargeTime, theIntegral, totalIntegral, remarks, null);
    }

    public static void memberRecharge(String CardNo, String memberName, BigDecimal balanceAmount, BigDecimal rechargeAmount, BigDecimal giveAmount, BigDecimal afterBalanceAmount, Date rechargeTime, Integer theIntegral, Integer totalIntegral, String remarks, PrintFoodCategory specificPrint) {
        // Only calls without a specific printer record the job, so calls that name a printer are
        // not stored a second time.
        if (null == specificPrint) {
            JSONObject printContent = new JSONObject();
            printContent.put("CardNo", CardNo);
            printContent.put("memberName", memberName);
            printContent.put("balanceAmount", balanceAmount);
            printContent.put("rechargeAmount", rechargeAmount);
            printContent.put("giveAmount", giveAmount);
            printContent.put("afterBalanceAmount", afterBalanceAmount);
            printContent.put("rechargeTime", rechargeTime);
            printContent.put("theIntegral", theIntegral);
            printContent.put("totalIntegral", totalIntegral);
            printContent.put("remarks", remarks);
            GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", 4, 9);
        }


        String filePath = new File("").getAbsolutePath().toString();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        // The "print" setting is a JSON array of printer entries; if it is missing or empty
        // nothing is printed, although the job may already have been recorded above.
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        PrintFoodCategory defaultprint = new PrintFoodCategory();
        if (Utils.isNotEmpty(parseArray)) {
            // 调用并且传递对应的打印信息
            FPrintBean fPrintBean = new FPrintBean();
            fPrintBean.setOperator(Session.getUserInfo().getCode());
            fPrintBean.setDate(DateUtils.dateToDateStr(rechargeTime, "yyyy-MM-dd HH:mm:ss"));

            // The first header line from print_foot becomes the logo text; with no such line the
            // shop name from the session is used instead.
            if (getFirstLine() != null && getFirstLine().length > 0) {
                fPrintBean.setLogoFood(getFirstLine()[0]);
            } else {
                fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
            }
            fPrintBean.setMemberCarNumber(CardNo);
            fPrintBean.setMemberName(memberName);
            // toString is called directly on these four amounts, so they must not be null; the
            // integral values instead fall back to "0".
            fPrintBean.setRechargeAmount(rechargeAmount.toString()); // 充值金额
            fPrintBean.setGiveMoney(giveAmount.toString());// 赠送金额
            fPrintBean.setStorageCardBalance(balanceAmount.toString());// 充值前储值卡余额
            fPrintBean.setRechargeAfter(afterBalanceAmount.toString());// 充值后储值卡余额
            fPrintBean.setTheIntegral(theIntegral == null ? "0" : theIntegral.toString());// 本次积分
            fPrintBean.setAccumulativeIntegral(totalIntegral == null ? "0" : totalIntegral.toString());// 累计积分
            fPrintBean.setRemark(remarks);
            // Installed print services are matched to configured printers by exact name.
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            PrintService selectedService = null;
            StyleBean styleBean = ConfigProperties.getPrintStype("print8");
            // With a named printer only that one is used; if no installed service has that name,
            // selectedService stays null and is passed on as null.
            if (null != specificPrint) {
                for (PrintService printService : lookupPrintServices) {
                    if (specificPrint.getPrintname().equals(printService.getName())) {
                        selectedService = printService;
                        break;
                    }
                }
                MiddleBean.test(styleBean, fPrintBean, selectedService, specificPrint);
                return;
            }
            // MiddleBean.test runs once for every installed-service and configured-entry pair
            // whose names match, so a printer listed twice in the configuration prints twice.
            for (PrintService printService : lookupPrintServices) {
                for (PrintFoodCategory printFoodCategory : parseArray) {
                    if (printService.getName().equals(printFoodCategory.getPrintname())) {
                        selectedService = printService;
                        defaultprint = printFoodCategory;
                        MiddleBean.test(styleBean, fPrintBean, selectedService, defaultprint);
                    }
                }
            }
        }
    }

    public static void memberConsume(String CardNo, String memberName, BigDecimal balanceAmount, BigDecimal consumeAmount, Integer theIntegral, Integer totalIntegral, Date rechargeTime, String remarks, String payType) {
        // Delegates with no specific printer, so the job is recorded and sent to all configured
        // printers.
        memberConsume(CardNo, memberName, balanceAmount, consumeAmount, theIntegral, totalIntegral, rechargeTime, remarks, payType, null);
    }

    /**
     * <p>
     * Description:各个模块的打印方法
     * </p>
     */
    public static void memberConsume(String CardNo, String memberName, BigDecimal balanceAmount, BigDecimal consumeAmount, Integer theIntegral, Integer totalIntegral, Date rechargeTime, String remarks, String payType, PrintFoodCategory specificPrint) {
        // Records the raw values under the card number only when no specific printer is named.
        if (null == specificPrint) {
            JSONObject printContent = new JSONObject();
            printContent.put("CardNo", CardNo);
            printContent.put("memberName", memberName);
            printContent.put("balanceAmount", balanceAmount);
            printContent.put("consumeAmount", consumeAmount);
            printContent.put("theIntegral", theIntegral);
            printContent.put("totalIntegral", totalIntegral);
            printContent.put("rechargeTime", rechargeTime);
            printContent.put("remarks", remarks);
            printContent.put("payType", payType);
            GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", 4, 10);
        }
        String filePath = new File("").getAbsolutePath().toString();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        PrintFoodCategory defaultprint = new PrintFoodCategory();
        if (Utils.isNotEmpty(parseArray)) {
            // 调用并且传递对应的打印信息
            FPrintBean fPrintBean = new FPrintBean();
            fPrintBean.setOperator(Session.getUserInfo().getCode());
            fPrintBean.setDate(DateUtils.dateToDateStr(rechargeTime, "yyyy-MM-dd HH:mm:ss"));

            if (getFirstLine() != null && getFirstLine().length > 0) {
                fPrintBean.setLogoFood(getFirstLine()[0]);
            } else {
                fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
            }

            fPrintBean.setMemberCarNumber(CardNo);
            fPrintBean.setMemberName(memberName);
            // Consumption and integrals go through Utils.toString, but balanceAmount is converted
            // with toString and so must be non-null.
            fPrintBean.setConsumeAmount(Utils.toString(consumeAmount));
            fPrintBean.setTheIntegral(theIntegral == null ? "0" : Utils.toString(theIntegral));
            fPrintBean.setAccumulativeIntegral(totalIntegral == null ? "0" : Utils.toString(totalIntegral));
            fPrintBean.setStorageCardBalance(balanceAmount.toString());
            fPrintBean.setPayType(payType);
            fPrintBean.setRemark(remarks);
            // Uses the "print9" style, while recharge uses "print8".
            StyleBean styleBean = ConfigProperties.getPrintStype("print9");
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            PrintService selectedService = null;
            if (null != specificPrint) {
                for (PrintService printService : lookupPrintServices) {
                    if (specificPrint.getPrintname().equals(printService.getName())) {
                        selectedService = printService;
                        break;
                    }
                }
                MiddleBean.test(styleBean, fPrintBean, selectedService, specificPrint);
                return;
            }
            // Unlike memberRecharge, the configured list is the outer loop here, so printers are
            // served in configuration order.
            for (PrintFoodCategory printFoodCategory : parseArray) {
                for (PrintService printService : lookupPrintServices) {
                    if (printService.getName().equals(printFoodCategory.getPrintname())) {
                        selectedService = printService;
                        defaultprint = printFoodCategory;
                        MiddleBean.test(styleBean, fPrintBean, selectedService, defaultprint);
                    }
                }
            }
        }
    }

    // 会员次卡项目销售

    /**
     * <p>
     * Description:各个模块的打印方法
     * </p>
     *
     * @param projectContent json数组 {projectName:项目名  projectTimes:次数}
     */
    public static void memberOnceCardSell(String CardNo, String memberName, String onceCardName, BigDecimal onceCardAmount, String payType, JSONArray projectContent, Date payTime, PrintFoodCategory specificPrint) {
        // Recorded with the same trailing code arguments (4, 11) as memberOnceCardProjectConsume.
        if (null == specificPrint) {
            JSONObject printContent = new JSONObject();
            printContent.put("CardNo", CardNo);
            printContent.put("memberName", memberName);
            printContent.put("onceCardName", onceCardName);
            printContent.put("onceCardAmount", onceCardAmount);
            printContent.put("projectContent", projectContent);
            printContent.put("payTime", payTime);
            printContent.put("payType", payType);
            GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", 4, 11);
        }
        String filePath = new File("").getAbsolutePath().toString();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        // The title and flags are written into shared static state that the page renderer reads
        // when the job runs, so they must be set before print is called.
        title = "次卡销售单";
        isPrintLast = true;
        isPrintFirst = true;
        // The lambda captures the arguments and runs only when the page is rendered; each row goes
        // through drawChangeLine, so long values wrap at maxWidth.
        contentTemplate = (nextLine, g2d, printer) -> {
            List<String> contentRow = new ArrayList<>();
            contentRow.add("时    间：" + DateUtils.dateToDateStr(payTime, "MM-dd HH:mm:ss"));
            contentRow.add("操 作 员：" + Session.getUserName());
            contentRow.add("会员卡号：" + CardNo);
            contentRow.add("会员姓名：" + memberName);
            contentRow.add("次卡名称：" + onceCardName);
            contentRow.add("购卡金额：" + onceCardAmount);
            contentRow.add("支付方式：" + payType);
            for (String row : contentRow) {
                nextLine = printer.drawChangeLine(row, nextLine, g2d);
            }
            // The first project line carries the label and wraps; later projects are drawn at x 11
            // plus startX with no wrapping, so they sit under the label without a prefix.
            // projectContent and its names and times must be non-null.
            for (int i = 0; i < projectContent.size(); i++) {
                JSONObject jsonObject = projectContent.getJSONObject(i);
                String projectName = jsonObject.getString("projectName");
                String projectTimes = jsonObject.getString("projectTimes");
                if (i == 0) {
                    nextLine = printer.drawChangeLine("项目内容：" + projectName.concat("：").concat(projectTimes).concat("次"), nextLine, g2d);
                } else {
                    nextLine = printer.drawColumnLine(projectName.concat("：").concat(projectTimes).concat("次"), nextLine, 11, g2d);
                }
            }
            return nextLine;
        };
        // A named printer gets one job; otherwise each configured entry gets its own job, with
        // layout set from that entry. A null configuration prints nothing.
        if (null != specificPrint) {
            print(specificPrint);
        } else if (null != parseArray) {
            for (PrintFoodCategory printFoodCategory : parseArray) {
                print(printFoodCategory);
            }
        }
    }

    // 会员项目消费

    /**
     * <p>
     * Description:各个模块的打印方法
     * </p>
     */
    public static void memberOnceCardProjectConsume(String CardNo, String memberName, String projectName, Integer balanceNumber, Integer useNumber, Date useTime, PrintFoodCategory specificPrint) {
        // Records the job only when no specific printer is named.
        if (null == specificPrint) {
            JSONObject printContent = new JSONObject();
            printContent.put("CardNo", CardNo);
            printContent.put("memberName", memberName);
            printContent.put("projectName", projectName);
            printContent.put("balanceNumber", balanceNumber);
            printContent.put("useNumber", useNumber);
            printContent.put("useTime", useTime);
            GetSqlite.getPrintService().insertPrintJob(CardNo, printContent, "默认打印机", 4, 11);
        }
        String filePath = new File("").getAbsolutePath().toString();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        title = "项目消费单";
        isPrintLast = true;
        isPrintFirst = true;
        // Same row-per-field layout as the count-card sale, with wrapping handled by
        // drawChangeLine.
        contentTemplate = (nextLine, g2d, printer) -> {
            List<String> contentRow = new ArrayList<>();
            contentRow.add("时    间：" + DateUtils.dateToDateStr(useTime, "MM-dd HH:mm:ss"));
            contentRow.add("操 作 员：" + Session.getUserName());
            contentRow.add("会员卡号：" + CardNo);
            contentRow.add("会员姓名：" + memberName);
            contentRow.add("项目名称：" + projectName);
            contentRow.add("剩余次数：" + balanceNumber);
            contentRow.add("当前次数：" + useNumber);
            for (String row : contentRow) {
                nextLine = printer.drawChangeLine(row, nextLine, g2d);
            }
            return nextLine;
        };
        if (null != specificPrint) {
            print(specificPrint);
        } else if (null != parseArray) {
            for (PrintFoodCategory printFoodCategory : parseArray) {
                print(printFoodCategory);
            }
        }
    }

    public static void createImage(String type, int width, int height, StyleBean styleBean, FPrintBean fPrintBean) {
        // MiddleBean.getList receives the same style and bean before anything is drawn.
        MiddleBean.getList(styleBean, fPrintBean);
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        // 填充白色背景
        g2d.setBackground(Color.white);
        g2d.clearRect(0, 0, width, height);
        // 设置画笔颜色为黑色
        g2d.setPaint(Color.BLACK);
        // 打开抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Printer instance = new Printer();
        // Uses whatever startLine, basicFont and maxWidth are currently in the static fields;
        // unlike print(Graphics...), no title is drawn here.
        int nextLine = startLine;
        // 内容
        g2d.setFont(basicFont);
        nextLine = contentTemplate.printContent(nextLine, g2d, instance);
        // Each footer line is centred, with 2 extra units of gap after it.
        if (isPrintLast) {
            String[] lastLine = getLastLine();
            for (String lastStr : lastLine) {
                nextLine = instance.drawCenter(lastStr, nextLine, g2d) + 2;
            }
        }
        g2d.dispose();
        try {
            // The image is written under print_image/ with a name built from the type; a write
            // failure is only printed to the error stream.
            ImageIO.write(bufferedImage, "jpg", new File("print_image/" + type + "80_画板 1.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 交接班表
    public static void changeShift(ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, PrintFoodCategory specificPrint) {
        // The record is keyed by the logged-in user's name rather than a card number.
        if (null == specificPrint) {
            JSONObject printContent = new JSONObject();
            printContent.put("shiftRecord", shiftRecord);
            printContent.put("shiftPrintDto", shiftPrintDto);
            GetSqlite.getPrintService().insertPrintJob(Session.getUserName(), printContent, "默认打印机", 4, 13);
        }
        title = "交班单";
        // No footer lines are appended to the handover slip.
        isPrintLast = false;
        isPrintFirst = false;
        contentTemplate = (nextLine, g2d, printer) -> {
            // 标题字体
            Font noteFont = new Font("黑体", Font.BOLD, basicFont.getSize() + 1);

            List<String> contentRow = new ArrayList<>();
            contentRow.add("开始时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftStartTime(), "MM-dd HH:mm:ss"));
            contentRow.add("结束时间：" + DateUtils.dateToDateStr(shiftRecord.getShiftEndTime(), "MM-dd HH:mm:ss"));
            contentRow.add("交班员工：" + Session.getUserName());
            for (String row : contentRow) {
                nextLine = printer.drawChangeLine(row, nextLine, g2d);
            }
            // A section is printed only when its amount passes Utils.greaterZero. The heading and
            // the total share one baseline: drawOneLine's return value is discarded and only
            // drawRightLine advances y.
            if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())) {
                g2d.setFont(noteFont);
                printer.drawOneLine("会员消费", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getFoodSaleAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                    printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                    nextLine = printer.drawRightLine(row.getValue().toString(), nextLine, g2d);
                }
            }
            if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())) {
                g2d.setFont(noteFont);
                printer.drawOneLine("会员充值", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getMemberRechangeAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                    printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                    nextLine = printer.drawRightLine(row.getValue().toString(), nextLine, g2d);
                }
            }
            if (Utils.greaterZero(shiftPrintDto.getMemberSecondaryAmount())) {
                g2d.setFont(noteFont);
                printer.drawOneLine("次卡销售", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getMemberSecondaryAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                for (RowDataDto row : shiftPrintDto.getMemberSecondaryDetial()) {
                    printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                    nextLine = printer.drawRightLine(row.getValue().toString(), nextLine, g2d);
                }
            }
            // The card-return section has no detail list and repeats the same amount on a single
            // indented cash row.
            if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())) {
                g2d.setFont(noteFont);
                printer.drawOneLine("会员退卡", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getMemberReturnCardAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                printer.drawOneLine("  现金", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getMemberReturnCardAmount().toString(), nextLine, g2d);
            }
            if (Utils.greaterZero(shiftPrintDto.getArrearAmount())) {
                g2d.setFont(noteFont);
                printer.drawOneLine("挂账结算", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getArrearAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                    printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                    nextLine = printer.drawRightLine(row.getValue().toString(), nextLine, g2d);
                }
            }
            if (Utils.greaterZero(shiftPrintDto.getShiftAmount())) {
                g2d.setFont(noteFont);
                printer.drawOneLine("本班小计", nextLine, g2d);
                nextLine = printer.drawRightLine(shiftPrintDto.getShiftAmount().toString(), nextLine, g2d);
                g2d.setFont(basicFont);
                for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                    printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                    nextLine = printer.drawRightLine(row.getValue().toString(), nextLine, g2d);
                }
            }
            // The list is cleared and reused for the signature rows at the bottom.
            contentRow.clear();
            g2d.setFont(noteFont);
            // The cash subtotal block is printed unconditionally, so every amount read from
            // shiftRecord here must be non-null.
            printer.drawOneLine("现金小计", nextLine, g2d);
            nextLine = printer.drawRightLine(shiftRecord.getShiftCashAmount().toString(), nextLine, g2d);
            g2d.setFont(basicFont);
            List<RowDataDto> cashDetail = new ArrayList<>();
            // Each amount is converted through double, so a value of 12.50 prints as 12.5.
            cashDetail.add(new RowDataDto("上班结余：", BigDecimal.valueOf(shiftRecord.getBeforeShiftSurplus().doubleValue())));
            cashDetail.add(new RowDataDto("本次现金：", BigDecimal.valueOf(shiftRecord.getShiftCashAmount().doubleValue())));
            cashDetail.add(new RowDataDto("下放钱箱：", BigDecimal.valueOf(shiftRecord.getSurplusAmount().doubleValue())));
            cashDetail.add(new RowDataDto("应缴金额：", BigDecimal.valueOf(shiftRecord.getCommitAmount().doubleValue())));
            for (RowDataDto row : cashDetail) {
                printer.drawOneLine("  " + row.getText(), nextLine, g2d);
                nextLine = printer.drawRightLine(row.getValue().toString(), nextLine, g2d);
            }
            contentRow.add("收营员：");
            // The marker leaves a blank line between the two signature labels.
            contentRow.add(SP_EMPTY_LINE);
            contentRow.add("财务：");
            for (String row : contentRow) {
                nextLine = printer.drawChangeLine(row, nextLine, g2d);
            }
            g2d.drawString(" ", 0, nextLine);
            return nextLine;
        };
        String filePath = new File("").getAbsolutePath().toString();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        if (null != specificPrint) {
            print(specificPrint);
        } else if (null != parseArray) {
            for (PrintFoodCategory printFoodCategory : parseArray) {
                print(printFoodCategory);
            }
        }
    }

    // 账单汇总
    public static void orderSummary(List<OrderQueryInfoDto> dataVal, PrintFoodCategory specificPrint) {
        // An empty list returns before anything is recorded or printed.
        if (Utils.isEmpty(dataVal)) return;
        if (null == specificPrint) {
            JSONObject printContent = new JSONObject();
            printContent.put("dataVal", dataVal);
            GetSqlite.getPrintService().insertPrintJob(DateUtils.nowDate("MM-dd HH:mm:ss"), printContent, "默认打印机", 4, 14);
        }
        title = "账单汇总";
        isPrintLast = false;
        isPrintFirst = false;
        //打印汇总
        contentTemplate = (nextLine, g2d, printer) -> {
            // The printed time is taken when the page is rendered, not when the summary was
            // requested.
            nextLine = printer.drawOneLine("时间: " + DateUtils.nowDate("MM-dd HH:mm:ss"), nextLine, g2d);
            nextLine = printer.drawDottedLine(nextLine, g2d);
            // Column headers share one baseline, with the left text drawn first and the right text
            // advancing y.
            printer.drawOneLine("单 号", nextLine, g2d);
            nextLine = printer.drawRightLine("金 额", nextLine, g2d);
            nextLine = printer.drawDottedLine(nextLine, g2d);
            // Each order's amount is converted with toString, so it must be non-null.
            for (OrderQueryInfoDto order : dataVal) {
                printer.drawOneLine(" " + order.getOrderCode(), nextLine, g2d);
                nextLine = printer.drawRightLine(order.getRealityMoney().toString(), nextLine, g2d);
            }
            nextLine = printer.drawDottedLine(nextLine, g2d);
            printer.drawOneLine("合计数量:", nextLine, g2d);
            // The count is the number of orders in the list, including orders whose amount is
            // zero.
            nextLine = printer.drawRightLine(String.valueOf(dataVal.size()), nextLine, g2d);
            printer.drawOneLine("合计金额:", nextLine, g2d);
            // The amounts are summed as doubles and then rounded half up to two places. For
            // example, 0.1 + 0.2 sums to 0.30000000000000004 and prints 0.30.
            BigDecimal totalAmount = BigDecimal.valueOf(dataVal.stream().mapToDouble(OrderQueryInfoDto::getRealityMoney).sum()).setScale(2, RoundingMode.HALF_UP);
            nextLine = printer.drawRightLine(totalAmount.toString(), nextLine, g2d);
            return nextLine;
        };
        String filePath = new File("").getAbsolutePath().toString();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        if (null != specificPrint) {
            print(specificPrint);
        } else if (null != parseArray) {
            for (PrintFoodCategory printFoodCategory : parseArray) {
                print(printFoodCategory);
            }
        }
    }

    /**
     * <p>
     * Description:打印所有
     * </p>
     */
    protected static void print(PrintService selectedService) {
        // Uses the layout already in the static fields without setting it, and prints nothing when
        // ConfigProperties lists no printers.
        List<PrintFoodCategory> printList = ConfigProperties.getPrinterList();
        if (Utils.isNotEmpty(printList)) {
            Book book = new Book();// 创建打印作业
            Paper paper = new Paper();// 设置纸张大小
            // Paper sizes are in 1/72-inch units; the 100000-unit height makes a single long page,
            // so a receipt of any practical length is never split.
            paper.setSize(maxWidth + startX, 100000);
            paper.setImageableArea(0, 0, maxWidth + startX, 100000);
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);// 设置打印方向，这里为纵向
            pf.setPaper(paper);
            book.append(new Printer(), pf);// 往book中添加要打印的对象
            PrinterJob job = PrinterJob.getPrinterJob();// 获取打印服务对象
            job.setPageable(book);// 设置打印类
            try {
                // With a null service the job keeps its default print service.
                if (selectedService != null) {
                    job.setPrintService(selectedService);
                }
                job.print();// 直接打印
            } catch (PrinterException e) {
                MessageDialog.show("打印异常,请检测打印机");
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * Description:打印单个
     * </p>
     */
    protected static void print(PrintFoodCategory specificPrint) {
        // The width setting chooses the layout. "80mm" gives content width 200, first baseline 12
        // and size 11; "76mm" gives 180, 12 and 11; anything else, including null, gets the 58 mm
        // layout of 140, 18 and size 10.
        if (null != specificPrint) {
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            PrintService selectedService = null;
            if (null != specificPrint) {
                for (PrintService printService : lookupPrintServices) {
                    if (specificPrint.getPrintname().equals(printService.getName())) {
                        selectedService = printService;
                        break;
                    }
                }
            }
            // The comparison is case-sensitive here, so "80MM" falls into the 58 mm layout; the
            // list-based print lowercases first.
            startX = specificPrint.getShift();
            interval = 2;
            if (width80mm.equals(specificPrint.getWidth())) {// 80热敏纸
                maxWidth = maxSize80;
                startLine = 12;
                basicFont = new Font("宋体", Font.PLAIN, 11);
            } else if (width76mm.equals(specificPrint.getWidth())) {// 76热敏纸
                maxWidth = maxSize76;
                startLine = 12;
                basicFont = new Font("宋体", Font.PLAIN, 11);
            } else {// 58热敏纸
                maxWidth = maxSize58;
                startLine = 18;
                basicFont = new Font("宋体", Font.PLAIN, 10);
            }
            Book book = new Book();// 创建打印作业
            Paper paper = new Paper();// 设置纸张大小
            paper.setSize(maxWidth + startX, 100000);
            paper.setImageableArea(0, 0, maxWidth + startX, 100000);
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);// 设置打印方向，这里为纵向
            pf.setPaper(paper);
            book.append(new Printer(), pf);// 往book中添加要打印的对象
            PrinterJob job = PrinterJob.getPrinterJob();// 获取打印服务对象
            job.setPageable(book);// 设置打印类
            try {
                // Prints one copy; the entry's number setting is not consulted on this path.
                job.setPrintService(selectedService);
                job.print();// 直接打印
            } catch (PrinterException e) {
                MessageDialog.show("打印异常,请检测打印机");
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * Description:打印单个
     * </p>
     */
    protected static void print(PrintService printService, PrintFoodCategory printer) {
        // A null printer entry returns at once. The paper width setting must be non-null, since
        // equals is called on it.
        if (null == printer) return;
        // The font comes from footName and footSize, but maxWidth and startX are left as they are.
        basicFont = new Font(footName, Font.PLAIN, footSize);
        List<PrintFoodCategory> printList = ConfigProperties.getPrinterList();
        if (Utils.isNotEmpty(printList)) {
            Book book = new Book();// 创建打印作业
            Paper paper = new Paper();// 设置纸张大小
            // Label stock gets a fixed page in 1/72-inch units; 40*30 becomes 110 by 80, about
            // 38.8 mm by 28.2 mm.
            if (printer.getWidth().equals("40*30")) {
                paper.setSize(110, 80);
                paper.setImageableArea(0, 0, 110, 80);
            } else if (printer.getWidth().equals("40*50")) {
                paper.setSize(110, 127);
                paper.setImageableArea(0, 0, 110, 127);
            } else if (printer.getWidth().equals("60*40")) {
                paper.setSize(178, 120);
                paper.setImageableArea(0, 0, 178, 120);
            } else {
                // Any other width uses the current maxWidth plus startX with a 5000-unit page
                // height.
                paper.setSize(maxWidth + startX, 5000);
                paper.setImageableArea(0, 0, maxWidth + startX, 5000);
            }
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);// 设置打印方向，这里为纵向
            pf.setPaper(paper);
            book.append(new Printer(), pf);// 往book中添加要打印的对象
            PrinterJob job = PrinterJob.getPrinterJob();// 获取打印服务对象
            job.setPageable(book);// 设置打印类
            try {
                if (printService != null) {
                    job.setPrintService(printService);
                }
                // A positive number submits the whole job that many times, so 3 gives three
                // separate prints; zero or a negative value gives one.
                if (printer.getNumber() > 0) {
                    for (int j = 0; j < printer.getNumber(); j++) {
                        job.print();// 直接打印
                    }
                } else {
                    job.print();// 直接打印
                }
            } catch (PrinterException e) {
                MessageDialog.show("打印异常,请检测打印机");
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * Description:打印入口
     * </p>
     */
    public static void fPrint(PrintService printService, PrintFoodCategory printer) {
        // Public entry point for label and receipt printing that forwards to the protected
        // two-argument print.
        print(printService, printer);
    }

    //打印对象
    private static Printer printer = new Printer();

    /**
     * <p>
     * Description: 获取printer对象
     * </p>
     */
    public static Printer getPrinter() {
        // Returns the shared instance created when the class loads, recreating it only if the
        // field has been set to null.
        if (Printer.printer == null) {
            Printer.printer = new Printer();
        }
        return printer;
    }

    /**
     * <p>
     * Description:画中心线（默认不换行）
     * </p>
     */
    protected int drawCenter(String s, int y, Graphics2D g2d) {
        // An empty string draws nothing and returns y unchanged, so no blank line is produced.
        if (Utils.isEmpty(s)) {
            return y;
        }
        int width = g2d.getFontMetrics().stringWidth(s);
        // With maxWidth 200 and text 60 wide, x is 70 before startX is added; text wider than
        // maxWidth gets a negative offset and starts left of startX.
        int x = (maxWidth - width) / 2;
        g2d.drawString(s, x + startX, y);
        return nextLint(y, g2d);
    }

    /**
     * <p>
     * Description:画一行（默认不换行）
     * </p>
     */
    protected int drawOneLine(String s, int y, Graphics2D g2d) {
        // Draws at startX with no wrapping; the returned y is one line below.
        g2d.drawString(s, startX, y);
        return nextLint(y, g2d);
    }

    /**
     * <p>
     * Description:画一行（默认不换行 x开始坐标）
     * </p>
     */
    protected int drawOneLine(String s, int x, int y, Graphics2D g2d) {
        // The given x is used as is, without adding startX.
        g2d.drawString(s, x, y);
        return nextLint(y, g2d);
    }

    /**
     * <p>
     * Description:计算下一行的坐标
     * </p>
     */
    protected int nextLint(int y, Graphics2D g2d) {
        // Each line advances by the current font's height plus interval; a font 15 high with
        // interval 2 moves y down 17.
        return y + g2d.getFontMetrics().getHeight() + interval;
    }

    /**
     * <p>
     * Description:自动换行
     * </p>
     */
    protected int drawChangeLine(String s, int y, Graphics2D g2d) {
        if (Utils.isEmpty(s)) {
            return y;
        }
        // The empty-line marker is checked before wrapping so that it is never drawn as text.
        switch (s) {
            case SP_EMPTY_LINE:
                y = nextLint(y, g2d);
                return y;
            default:
                List<String> rows = strOverflowHandle(maxWidth, s, g2d.getFontMetrics());// 字符串溢出处理
                for (String row : rows) {
                    y = this.drawOneLine(row, y, g2d);
                }
                return y;
        }
    }

    /**
     * <p>
     * Description:字符串溢出处理
     * </p>
     */
    protected List<String> strOverflowHandle(int maxWidth, String str, FontMetrics fm) {
        // str must be non-null because its width is measured first. A string no wider than
        // maxWidth comes back as one element, and an empty one as an empty list.
        int strWidth = fm.stringWidth(str);
        List<String> strs = new ArrayList<>();
        if (Utils.isNotEmpty(str) && strWidth > maxWidth) {
            // Prefixes are tried from longest to shortest, and the first one strictly narrower
            // than maxWidth is cut off. With 12-unit characters, maxWidth 100 and 20 characters,
            // the pieces are 8, 8 and 4 characters.
            for (int i = str.length() - 1; i > 0; i--) {// 遍历字符串的长度，逐步减少字符
                String subStr = str.substring(0, i);
                if (fm.stringWidth(subStr) < maxWidth) {
                    strs.add(subStr);
                    str = str.substring(i);
                    // Resetting i to the remainder's length plus one makes the loop's decrement
                    // test the whole remainder next, so a remainder that now fits is emitted in
                    // one piece.
                    i = str.length() + 1;
                }
            }
        }
        // Whatever is left is appended. If even one character is not narrower than maxWidth, the
        // rest stays together as one over-wide row.
        if (Utils.isNotEmpty(str)) {
            strs.add(str);
        }
        return strs;
    }

    /**
     * <p>
     * Description:画虚线
     * </p>
     */
    protected int drawDottedLine(int y, Graphics2D g2d) {
        // The dash row is drawn at x 0, not shifted by startX. Its baseline is half a font size
        // above y and the return is half a font size below, so size 11 uses 10 units instead of a
        // full line.
        int half = basicFont.getSize() / 2;
        g2d.drawString("- - - - - - - - - - - - - - - - - - - - - - - - - - - - -", 0, y - half);
        return y + half;
    }

    /**
     * <p>
     * Description:画右边线
     * </p>
     */
    protected int drawRightLine(String s, int y, Graphics2D g2d) {
        if (Utils.isEmpty(s)) {
            return y;
        }
        int strWidth = g2d.getFontMetrics().stringWidth(s);
        // Right-aligns with a 5-unit margin: with maxWidth 200 and text 30 wide, the text starts
        // at 165 plus startX.
        int x = maxWidth - strWidth - 5;
        g2d.drawString(s, x + startX, y);
        return nextLint(y, g2d);
    }

    /**
     * <p>
     * Description: 画 列
     * </p>
     */
    protected int drawColumnLine(String s, int y, int x, Graphics2D g2d) {
        if (Utils.isEmpty(s)) {
            return y;
        }
        // Draws at x plus startX with no wrapping; empty text returns y unchanged.
        g2d.drawString(s, x + startX, y);
        return nextLint(y, g2d);
    }

    /**
     * <p>
     * Description:绘制表格<br>
     * 注意list的泛型是 fun的泛型 保持一致<br>
     * <strong>其中dataList 不允许出现在 null的对象<br></strong>
     * </p>
     *
     * @param y           线的初始Y坐标
     * @param g2d
     * @param widths      每列的宽度水平占比
     * @param columnNames 列名
     * @param dataList    数据 list的泛型是 fun的泛型 保持一致<br>
     * @param fun         转换格式<br>
     * @return 绘制结束y坐标
     */
    protected <T> int drawTable(int y, Graphics2D g2d, int[] widths, String[] columnNames, List<T> dataList, Function<T, Object>... fun) {
        // Returns y unchanged when there are no column names or no mapping functions. fun[i] fills
        // column i, so fun must not have more entries than widths, and dataList must be non-null.
        if (Utils.isEmpty(columnNames) || Utils.isEmpty(fun)) {
            return y;
        }
        FontMetrics fontMetrics = g2d.getFontMetrics();
        int strHeight = fontMetrics.getHeight() + interval;// 字间距
        for (int i = 0; i < widths.length; i++) {// 宽度标准化
            // Widths are percentages of maxWidth and are rewritten in place in the caller's array:
            // {50, 25, 25} with maxWidth 200 becomes {100, 50, 50}.
            widths[i] = widths[i] * maxWidth / 100;
        }
        int[] xs = new int[widths.length];// 每列开始的横坐标
        xs[0] = startX;
        for (int i = 1; i < widths.length; i++) {
            // Each later column starts 2 past the sum of the preceding widths, giving xs {startX,
            // 102, 152} for the example above.
            xs[i] = Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum() + 2;
        }
        for (int i = 0; i < widths.length - 1; i++) {// 每个格子差1
            // Every column but the last is narrowed by 1 for wrapping, so {100, 50, 50} becomes
            // {99, 49, 50}.
            widths[i] = widths[i] - 1;
        }
        y = drawDottedLine(y, g2d);// 第一条线
        for (int i = 0; i < columnNames.length; i++) {// 绘制列名
            g2d.drawString(columnNames[i], xs[i], y);
        }
        y += strHeight;
        y = drawDottedLine(y, g2d);// 第二条线
        int curY, lineMaxHeight = 0;
        // Null entries are skipped. Empty cell values draw nothing, and each other cell wraps
        // within its own column, one row height per wrapped piece.
        for (T t : dataList) {
            if (Objects.isNull(t)) continue;
            lineMaxHeight = 0;
            for (int i = 0; i < fun.length; i++) {
                String val = Utils.toString(fun[i].apply(t));
                if (Utils.isEmpty(val)) continue;
                List<String> strOverflow = strOverflowHandle(widths[i], val, fontMetrics);// 字符串溢出处理
                for (int j = 0; j < strOverflow.size(); j++) {
                    curY = j * strHeight + y;
                    g2d.drawString(strOverflow.get(j), xs[i], curY);
                    // lineMaxHeight keeps the extra height of the tallest wrapped cell in the row.
                    if (curY - y > lineMaxHeight) {
                        lineMaxHeight = j * strHeight;
                    }
                }
            }
            // With a row height of 17, a cell wrapped into 3 pieces adds 34, so the row moves y
            // down 51 in total.
            y += lineMaxHeight + strHeight;// 取最大高度加上间距
        }
        y = drawDottedLine(y, g2d);// 第三条线
        return y;
    }

    /**
     * <p>
     * Description:绘制表格<br>
     * <strong>其中column的数量必须和Object[][]的二维数组保持一致,无数据的需要填null<br></strong>
     * </p>
     *
     * @param y           线的初始Y坐标
     * @param g2d
     * @param widths      每列的宽度水平占比
     * @param columnNames 列名
     * @param data        数据
     * @return 绘制结束y坐标
     */
    protected int drawTable(int y, Graphics2D g2d, int[] widths, String[] columnNames, Object[][] data) {
        // Shares the width normalisation with the generic version, but draws only the opening
        // dashed line, with no line under the headers or after the rows; widths is again rewritten
        // in place.
        if (Utils.isEmpty(columnNames) || Utils.isEmpty(data)) {
            return y;
        }
        FontMetrics fontMetrics = g2d.getFontMetrics();
        int strHeight = fontMetrics.getHeight() + interval;// 字间距
        for (int i = 0; i < widths.length; i++) {// 宽度标准化
            widths[i] = widths[i] * maxWidth / 100;
        }
        int[] xs = new int[widths.length];// 每列开始的横坐标
        xs[0] = startX;
        for (int i = 1; i < widths.length; i++) {
            xs[i] = Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum() + 2;
        }
        for (int i = 0; i < widths.length - 1; i++) {// 每个格子差1
            widths[i] = widths[i] - 1;
        }
        y = drawDottedLine(y, g2d);// 第一条线
        for (int i = 0; i < columnNames.length; i++) {// 绘制列名
            g2d.drawString(columnNames[i], xs[i], y);
        }
        y += strHeight;
        // Each row is drawn in one of three modes, chosen by its length: one cell spans the full
        // width, a length different from the column count merges cells, and an equal length uses
        // the column positions.
        for (Object[] columns : data) {
            int columnLength = columns.length;
            int columnWidth = maxWidth / columnLength;
            int columnStartX = startX;
            // A single-cell row is drawn like a normal line from startX, using the row's own line
            // height.
            if (columnLength == 1) {
                y = this.drawOneLine(Utils.toString(columns[0]), y, g2d);
                continue;
            }
            // In merged mode a null cell widens the non-null cell before it, and spans use an even
            // split of maxWidth. {"A", null, "B"} gives counts {2, 1, 0}, so "B" starts at startX
            // plus 133 when maxWidth is 200. The first cell must be non-null.
            if (columnLength != widths.length) {// 不等于列的聚合
                int[] counts = new int[columnLength];
                int j = -1;
                for (int i = 0; i < columnLength; i++) {
                    if (columns[i] == null) {
                        counts[j]++;
                    } else {
                        j++;
                        counts[j]++;
                    }
                }
                // i jumps by the current group's span, and g moves to the next group after each
                // drawn cell.
                for (int i = 0, g = 0; i < columns.length; i += counts[g++]) {
                    g2d.drawString(Utils.toString(columns[i]), columnStartX, y);
                    columnStartX += (columnWidth * counts[g] + 1);
                    // A zero span would leave i where it is, so the loop stops there.
                    if (counts[g] == 0) break;
                }
                y += strHeight;
                continue;
            }
            // In equal-length rows null cells stay blank, and values are drawn at the normalised
            // column starts without wrapping.
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] == null) continue;
                g2d.drawString(Utils.toString(columns[i]), xs[i], y);
            }
            y += strHeight;
        }
        return y;
    }

    /**
     * <p>
     * Description:自适应打印图片， 默认换行
     * </p>
     *
     * @param y     相对坐标
     * @param image 画出来的图片
     * @param align 对位
     * @return y 打印图片高度
     */
    protected int drawImage(Image image, int y, Graphics2D g2d, int align, int width, int height) {
        // Alignment 0 is left, 1 is centred and 2 is right within maxWidth; any other value is
        // left. startX is added in every case.
        int x = 0;
        switch (align) {
            case 0:
                break;
            case 1:
                x = (maxWidth - width) / 2;
                break;
            case 2:
                x = maxWidth - width;
                break;
        }
        g2d.drawImage(image, x + startX, y, width, height, null);
        // Leaves twice the line gap below the image: an 80-high image with interval 2 moves y down
        // 84.
        return y + height + interval * 2;
    }

    /**
     * <p>
     * Description:自适应打印图片，默认居中且宽80高80
     * </p>
     *
     * @param image
     */
    protected int drawImage(Image image, int y, Graphics2D g2d) {
        // Centres an 80 by 80 image.
        return drawImage(image, y, g2d, 1, 80, 80);
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Called by the print job for the Book's one page, and reads title, basicFont, startLine,
        // contentTemplate and isPrintLast from the static fields.
        Graphics2D g2d = (Graphics2D) graphics;
        // 打开抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int nextLine = startLine;
        if (Utils.isNotEmpty(title)) {
            // 标题字体
            g2d.setFont(new Font("Microsoft YaHei", Font.BOLD, basicFont.getSize() + 3));
            nextLine = this.drawCenter(title, nextLine, g2d);
        }
        // 内容
        g2d.setFont(basicFont);
        nextLine = contentTemplate.printContent(nextLine, g2d, this);
        // Footer lines are centred and spaced 2 units further apart than body lines.
        if (isPrintLast) {
            String[] lastLine = getLastLine();
            for (String lastStr : lastLine) {
                nextLine = this.drawCenter(lastStr, nextLine, g2d) + 2;
            }
        }
        g2d.dispose();
        // PAGE_EXISTS is returned for any index, but the Book holds one page, so only that page is
        // requested.
        return PAGE_EXISTS;
    }

    /**
     * 公开一个 nextLine 方法
     *
     * @param y
     * @param g2d
     * @return
     */
    public int fNextLint(int y, Graphics2D g2d) {
        // Public wrapper so code outside the package and subclasses can compute the next baseline
        // the same way.
        return nextLint(y, g2d);
    }

    //打印内容
    private static void print(List<PrintFoodCategory> printList) {
        // Each installed service that matches a configured name gets its own job, laid out from
        // that entry and printed once.
        if (Utils.isNotEmpty(printList)) {
            PrintService[] printerService = PrinterJob.lookupPrintServices();// 得到本机的所有打印机服务
            for (PrintService ps : printerService) {
                // Only the first configured entry with the service's name is used, so duplicates
                // do not print twice here.
                Optional<PrintFoodCategory> findPrinter = printList.stream().filter(p -> p.getPrintname().equals(ps.getName())).findFirst();
                if (!findPrinter.isPresent()) continue;
                startX = findPrinter.get().getShift();
                interval = 2;
                // The width is lowercased before comparing, so "80MM" selects the 80 mm layout; a
                // null width would fail here.
                if (width80mm.equals(findPrinter.get().getWidth().toLowerCase())) {// 80热敏纸
                    maxWidth = maxSize80;
                    startLine = 12;
                    basicFont = new Font("宋体", Font.PLAIN, 11);
                } else if (width76mm.equals(findPrinter.get().getWidth().toLowerCase())) {// 76热敏纸
                    maxWidth = maxSize76;
                    startLine = 12;
                    basicFont = new Font("宋体", Font.PLAIN, 11);
                } else {// 58热敏纸
                    maxWidth = maxSize58;
                    startLine = 18;
                    basicFont = new Font("宋体", Font.PLAIN, 10);
                }
                Book book = new Book();// 创建打印作业
                Paper paper = new Paper();// 设置纸张大小
                paper.setSize(maxWidth + startX, 100000);
                paper.setImageableArea(0, 0, maxWidth + startX, 100000);
                PageFormat pf = new PageFormat();
                pf.setOrientation(PageFormat.PORTRAIT);// 设置打印方向，这里为纵向
                pf.setPaper(paper);
                book.append(new Printer(), pf);// 往book中添加要打印的对象
                PrinterJob job = PrinterJob.getPrinterJob();// 获取打印服务对象
                job.setPageable(book);// 设置打印类
                try {
                    job.setPrintService(ps);
                    job.print();// 直接打印
                } catch (PrinterException e) {
                    MessageDialog.show("打印异常,请检测打印机");
                    e.printStackTrace();
                }
            }
        }
    }

    //获取  打印机信息
    private static List<PrintFoodCategory> getPrinterMsg() {
        // Parses the "print" setting into printer entries, returning whatever JSON.parseArray
        // gives for a missing value.
        String filePath = new File("").getAbsolutePath();
        String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
        List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
        return parseArray;
    }

    /**
     * <p>
     * Description:封装基础数据
     * </p>
     */
    private static JSONObject memberInfoJson(MemberInfoDto memberInfoDto) {
        // Collects the cashier, the current time and the member fields shared by every member
        // receipt.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cashier", Session.getUserName());
        jsonObject.put("dateTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        jsonObject.put("memberName", memberInfoDto.getMemberName());
        jsonObject.put("memberCardNo", memberInfoDto.getCardNo());
        jsonObject.put("memberBalance", memberInfoDto.getBalanceAmount());
        List<PrintFoodCategory> foodCategoryList = getPrinterMsg();
        // With no printer configured it logs and returns null, and each caller then returns
        // without printing.
        if (Utils.isEmpty(foodCategoryList)) {
            log.info("打印未设置打印机");
            return null;
        }
        // Only the first configured printer is used, because the loop breaks after one pass.
        for (PrintFoodCategory printerMsg : foodCategoryList) {

            // 打印机名
            jsonObject.put("printName", printerMsg.getPrintname());
            // 打印小票宽度
            jsonObject.put("printWidth", printerMsg.getWidth());
            // 打印纸打印张数
            jsonObject.put("printNum", printerMsg.getNumber() == 0 ? 1 : printerMsg.getNumber());
            // X坐标偏移量
            jsonObject.put("offset", printerMsg.getShift());
            // 尾走纸
            jsonObject.put("tailWalking", Utils.ZERO);
            break;
        }
        return jsonObject;
    }

    private static Logger log = LoggerFactory.getLogger(Printer.class);

    /**
     * <p>
     * Description:会员寄存单
     * </p>
     *
     * @param memberInfoDto 会员信息
     * @param depositName   寄存名称
     * @param depositNumber 寄存数量
     * @param depositDate   寄存天数
     * @param remark        备注
     */
    public void memberDepositPrint(MemberInfoDto memberInfoDto, String depositName, Integer depositNumber, Integer depositDate, String remark) {
        // depositDate must be non-null, since it is compared and converted below.
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员寄存单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("goodsName", depositName);
        jsonObject.put("depositNumber", depositNumber);
        // A day count of zero is replaced by a fixed label; any other count is printed as a
        // number.
        jsonObject.put("depositDate", depositDate.compareTo(Utils.ZERO) == 0 ? "永久有效" : depositDate.toString());
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 5);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description:会员领取单
     * </p>
     *
     * @param memberInfoDto        会员信息
     * @param depositName          商品名称
     * @param depositBalanceNumber 寄存数量
     * @param receiveNumber        次数
     * @param remark               备注
     */
    public void memberReceivePrint(MemberInfoDto memberInfoDto, String depositName, Integer depositBalanceNumber, Integer receiveNumber, String remark) {
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员领取单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("goodsName", depositName);
        jsonObject.put("balanceNumber", depositBalanceNumber);
        // The received count is shown with a leading minus, so 3 prints as "-3".
        jsonObject.put("receiveNumber", "-".concat(receiveNumber.toString()));
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 6);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description:次卡销售单
     * </p>
     *
     * @param memberInfoDto   用户信息
     * @param onceCardContent 次卡内容
     * @param amount          消费金额
     * @param paymentTypeTxt  支付方式
     * @param paymentType     支付方式编号 12 为储值卡，此时扣减余额
     * @param remark          备注
     */
    public void memberOnceCardSell(MemberInfoDto memberInfoDto, String onceCardName, JSONArray onceCardContent, BigDecimal amount, String paymentTypeTxt, Integer paymentType, String remark) {
        // For payment type 12 the amount is subtracted from the caller's own DTO first, so the
        // receipt shows the balance after payment (500 minus 120 prints 380).
        if (Integer.valueOf(12).equals(paymentType)) {
            memberInfoDto.setBalanceAmount(memberInfoDto.getBalanceAmount().subtract(amount));
        }
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员次卡销售单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("memberConsume", amount);
        jsonObject.put("onceCardName", onceCardName);
        jsonObject.put("onceCardContent", onceCardContent);
        jsonObject.put("paymentTypeTxt", paymentTypeTxt);
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 3);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description:次卡消费单
     * </p>
     *
     * @param memberInfoDto 用户信息
     * @param projectName   项目名称
     * @param useNumber     次数
     * @param balanceNumber 项目剩余次数
     * @param remark        备注
     */
    public void memberOnceCardConsume(MemberInfoDto memberInfoDto, String projectName, Integer useNumber, Integer balanceNumber, String remark) {
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员次卡消费单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("onceCardProject", projectName);
        jsonObject.put("useNumber", useNumber);
        jsonObject.put("balanceNumber", balanceNumber);
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 4);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description:会员消费单
     * </p>
     *
     * @param memberInfoDto   用户信息
     * @param thisTimeIntegral 本次积分
     * @param memberConsume  会员消费
     * @param paymentTypeTxt 支付方式
     * @param remark         备注
     * @param paymentType    支付方式编号 12 为储值卡，此时扣减余额
     */
    public void memberConsume(MemberInfoDto memberInfoDto, BigDecimal memberConsume, Integer thisTimeIntegral, String paymentTypeTxt, Integer paymentType, String remark) {
        // Payment type 12 deducts the consumption from the caller's DTO balance before the receipt
        // data is built.
        if (Integer.valueOf(12).equals(paymentType)) {
            memberInfoDto.setBalanceAmount(memberInfoDto.getBalanceAmount().subtract(memberConsume));
        }
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员消费单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("memberConsume", memberConsume);
        jsonObject.put("thisTimeIntegral", thisTimeIntegral);
        jsonObject.put("paymentTypeTxt", paymentTypeTxt);
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 2);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description:会员充值单
     * </p>
     *
     * @param memberInfoDto   用户信息
     * @param rechargeAmount 充值金额
     * @param memberConsume  到账金额
     * @param thisTimeIntegral 本次积分
     * @param giveAmount     赠送金额
     * @param paymentType    支付类型
     * @param remark         备注
     */
    public void memberRecharge(MemberInfoDto memberInfoDto, BigDecimal memberConsume, Integer thisTimeIntegral, BigDecimal rechargeAmount, BigDecimal giveAmount, String paymentType, String remark) {
        // The arrival amount is always added to the caller's DTO balance, so the printed balance
        // is the balance after recharge.
        memberInfoDto.setBalanceAmount(memberInfoDto.getBalanceAmount().add(memberConsume));
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员充值单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("amountOfArrival", memberConsume);
        // A null integral is printed as 0.
        jsonObject.put("thisTimeIntegral", new BigDecimal(thisTimeIntegral == null ? 0 : thisTimeIntegral));
        jsonObject.put("rechargeAmount", rechargeAmount);
        jsonObject.put("giveAmount", giveAmount);
        jsonObject.put("paymentTypeTxt", paymentType);
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 1);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description:会员项目测试打印
     * </p>
     *
     * @param memberTitle 会员项目名称
     * @param printWidth  打印机宽度
     * @param printType   打印机类型
     */
    public void memberTestPrint(String memberTitle, String printWidth, String printType) {
        // Fills fixed sample values. isDrawing is set, so memberPrint renders an image instead of
        // sending a job, and no printer name or count is needed.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("printWidth", printWidth);
        jsonObject.put("title", memberTitle);
        jsonObject.put("cashier", "1005");
        jsonObject.put("dateTime", "2020-12-12 15:26:11");
        jsonObject.put("memberName", "张三");
        jsonObject.put("memberCardNo", "10011002");
        jsonObject.put("memberBalance", "700");
        jsonObject.put("amountOfArrival", "700");
        jsonObject.put("thisTimeIntegral", "70");
        jsonObject.put("rechargeAmount", "500");
        jsonObject.put("giveAmount", "200");
        jsonObject.put("paymentTypeTxt", "现金");
        jsonObject.put("remark", "国庆大放送");
        jsonObject.put("isDrawing", true);
        jsonObject.put("tailWalking", 10);
        jsonObject.put("titleType", 1);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description: 会员调整积分
     * </p>
     *
     * @param memberInfoDto  会员信息
     * @param integralType   积分调整方式
     * @param integralUse    调整积分
     * @param integralBalance 剩余积分
     * @param remark         备注
     */
    public void memberIntegralReduce(MemberInfoDto memberInfoDto, String integralType, Integer integralUse, Integer integralBalance, String remark) {
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员积分冲减单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("integralType", integralType);
        jsonObject.put("integralUse", integralUse);
        jsonObject.put("integralBalance", integralBalance);
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 7);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description: 会员礼品兑换单
     * </p>
     *
     * @param memberInfoDto    会员信息
     * @param exchangeGift     礼品名称
     * @param thisTimeIntegral 本次积分
     * @param memberConsume    会员消费
     * @param integralBalance  积分余额
     * @param remark           备注
     */
    public void memberIntegralExchange(MemberInfoDto memberInfoDto, String exchangeGift, Integer thisTimeIntegral, BigDecimal memberConsume, Integer integralBalance, String paymentTypeTxt, String remark) {
        JSONObject jsonObject = memberInfoJson(memberInfoDto);
        if (jsonObject == null) return;
        String memberDepositTitle = "会员礼品兑换单";
        jsonObject.put("title", memberDepositTitle);
        jsonObject.put("exchangeGift", exchangeGift);
        jsonObject.put("thisTimeIntegral", thisTimeIntegral);
        jsonObject.put("integralBalance", integralBalance);
        // Consumption and payment method are added only when the amount is above zero, so a pure
        // points exchange omits both rows; memberConsume must be non-null.
        if (memberConsume.compareTo(BigDecimal.ZERO) == 1) {
            jsonObject.put("memberConsume", memberConsume);
            jsonObject.put("paymentTypeTxt", paymentTypeTxt);
        }
        jsonObject.put("remark", remark);
        jsonObject.put("titleType", 8);
        memberPrint(jsonObject);
    }

    /**
     * <p>
     * Description: 打印入口
     * </p>
     *
     * @param printData 需要打印的数据
     */
    public void memberPrint(JSONObject printData) {
        // printWidth is read here for the goods-table layout and the final width choice; the
        // template below only runs when the page or image is drawn.
        String printWidth = printData.getString("printWidth");
        // The lambda draws through this instance's helpers rather than its printer argument;
        // because all layout is static, the output is the same.
        contentTemplate = (y, g2d, printer) -> {
            Font font = g2d.getFont();
            // Shop name and title are centred in a bold font three points larger, and the shop
            // name is read from the session at draw time.
            g2d.setFont(new Font("Microsoft YaHei", Font.BOLD, basicFont.getSize() + 3));
            y = drawCenter(Session.getShopInfo().getShopName(), y, g2d);
            y = drawCenter(printData.getString("title"), y, g2d);
            // The body keeps the incoming font's family at the basicFont size.
            g2d.setFont(new Font(font.getName(), Font.PLAIN, basicFont.getSize()));
            // Each header row is drawn only when its key holds a non-empty string, so receipts
            // built without a field simply omit that row.
            if (Utils.isNotEmpty(printData.getString("orderCode"))) {
                y = drawOneLine("单号:".concat(printData.getString("orderCode")), y, g2d);
            }
            if (Utils.isNotEmpty(printData.getString("cashier"))) {
                y = drawOneLine("操作:".concat(printData.getString("cashier")), y, g2d);
            }
            if (Utils.isNotEmpty(printData.getString("dateTime"))) {
                y = drawOneLine("时间:".concat(printData.getString("dateTime")), y, g2d);
            }
            if (Utils.isNotEmpty(printData.getString("memberName"))) {
                y = drawOneLine("会员名称".concat(":").concat(printData.getString("memberName")), y, g2d);
            }
            if (Utils.isNotEmpty(printData.getString("memberCardNo"))) {
                y = drawOneLine("会员卡号".concat(":").concat(printData.getString("memberCardNo")), y, g2d);
            }
            if (Utils.isNotEmpty(printData.getString("memberBalance"))) {
                y = drawOneLine("储值余额".concat(":").concat(printData.getString("memberBalance")), y, g2d);
            }
            // A goodsList produces a three-column table of name, quantity and remaining amount;
            // without it, only a dashed separator is drawn.
            JSONArray goodsList = printData.getJSONArray("goodsList");
            if (goodsList != null) {
                // Column positions are measured in wide-glyph widths: the name column spans six
                // glyphs plus a dot from startX.
                int firstStrLength = startX + g2d.getFontMetrics().stringWidth("口");
                int strLength = startX + g2d.getFontMetrics().stringWidth("口口口口口口.");
                String pinMing = "项目名称";
                drawOneLine(pinMing, y, g2d);
                int priceLength = strLength;
                // The name column widens by three glyph widths when printWidth equals "76" and
                // four when it equals "80"; other values keep the narrow column.
                if ("76".equals(printWidth)) {
                    priceLength = strLength + g2d.getFontMetrics().stringWidth("口口口");
                } else if ("80".equals(printWidth)) {
                    priceLength = strLength + g2d.getFontMetrics().stringWidth("口口口口");
                }
                strLength = priceLength;
                drawOneLine("数量", strLength, y, g2d);
                y = drawRightLine("剩余", y, g2d);
                y = drawDottedLine(y, g2d);
                for (int i = 0; i < goodsList.size(); i++) {
                    // The row's starting baseline is saved so that quantity and amount line up
                    // with the first line of a wrapped name.
                    int nextLin = y;
                    JSONObject goodsObj = goodsList.getJSONObject(i);
                    String goodsName = goodsObj.getString("goodsName");
                    String goodsNum = goodsObj.getString("goodsNum");
                    String goodsAmount = goodsObj.getString("balance");
                    // Names wrap within the name column, and only these lines advance y, so a row
                    // is as tall as its wrapped name.
                    List<String> strList = strOverflowHandle(strLength, goodsName, g2d.getFontMetrics());
                    for (String str : strList) {
                        y = drawOneLine(str, y, g2d);
                    }
                    int twoFont = g2d.getFontMetrics().stringWidth("口口");
                    int goodsNumLengh = g2d.getFontMetrics().stringWidth(goodsNum);
                    // The quantity is right-aligned so that it ends two glyph widths past the name
                    // column's edge.
                    drawOneLine(goodsNum, strLength - goodsNumLengh + twoFont, nextLin, g2d);
                    // The amount is right-aligned on the first line of the row and its return
                    // value is discarded.
                    drawRightLine(goodsAmount, nextLin, g2d);
                }
                y = drawDottedLine(y, g2d);
                drawOneLine("数量:", y, g2d);
                // The total count is printed from totalNumber.
                y = drawRightLine(printData.getString("totalNumber"), y, g2d);
            } else {
                y = drawDottedLine(y, g2d);
            }
            //本次消费
            if (Utils.isNotEmpty(printData.getString("memberConsume"))) {
                drawOneLine("本次消费", y, g2d);
                y = drawRightLine(printData.getString("memberConsume"), y, g2d);
            }
            //到账金额
            if (Utils.isNotEmpty(printData.getString("amountOfArrival"))) {
                drawOneLine("到账金额", y, g2d);
                y = drawRightLine(printData.getString("amountOfArrival"), y, g2d);
            }
            //充值金额
            if (Utils.isNotEmpty(printData.getString("rechargeAmount"))) {
                drawOneLine("充值金额", y, g2d);
                y = drawRightLine(printData.getString("rechargeAmount"), y, g2d);
            }
            //赠送金额
            if (Utils.isNotEmpty(printData.getString("giveAmount"))) {
                drawOneLine("赠送金额", y, g2d);
                y = drawRightLine(printData.getString("giveAmount"), y, g2d);
            }
            //本次积分
            if (Utils.isNotEmpty(printData.getString("thisTimeIntegral"))) {
                drawOneLine("本次积分", y, g2d);
                y = drawRightLine(printData.getString("thisTimeIntegral"), y, g2d);
            }
            //剩余积分
            if (Utils.isNotEmpty(printData.getString("integralBalance"))) {
                drawOneLine("剩余积分", y, g2d);
                y = drawRightLine(printData.getString("integralBalance"), y, g2d);
            }
            //项目名称
            if (Utils.isNotEmpty(printData.getString("onceCardProject"))) {
                drawOneLine("项目名称", y, g2d);
                y = drawRightLine(printData.getString("onceCardProject"), y, g2d);
            }
            //商品名称
            if (Utils.isNotEmpty(printData.getString("goodsName"))) {
                drawOneLine("商品名称", y, g2d);
                y = drawRightLine(printData.getString("goodsName"), y, g2d);
            }
            //寄存数量
            if (Utils.isNotEmpty(printData.getString("depositNumber"))) {
                drawOneLine("寄存数量", y, g2d);
                y = drawRightLine(printData.getString("depositNumber"), y, g2d);
            }
            //寄存天数
            if (Utils.isNotEmpty(printData.getString("depositDate"))) {
                drawOneLine("寄存天数", y, g2d);
                y = drawRightLine(printData.getString("depositDate"), y, g2d);
            }
            //领取数量
            if (Utils.isNotEmpty(printData.getString("receiveNumber"))) {
                drawOneLine("领取数量", y, g2d);
                y = drawRightLine(printData.getString("receiveNumber"), y, g2d);
            }
            //使用数量
            if (Utils.isNotEmpty(printData.getString("useNumber"))) {
                drawOneLine("使用数量", y, g2d);
                y = drawRightLine(printData.getString("useNumber"), y, g2d);
            }
            //剩余数量
            if (Utils.isNotEmpty(printData.getString("balanceNumber"))) {
                drawOneLine("剩余数量", y, g2d);
                y = drawRightLine(printData.getString("balanceNumber"), y, g2d);
            }
            //次卡名称
            if (Utils.isNotEmpty(printData.getString("onceCardName"))) {
                drawOneLine("次卡名称", y, g2d);
                y = drawRightLine(printData.getString("onceCardName"), y, g2d);
            }
            //次卡内容
            if (Utils.isNotEmpty(printData.getString("onceCardContent"))) {
                // Each project is printed with an indent on the left and its count plus a suffix
                // on the right; projectTimes must be non-null.
                JSONArray jsonArray = printData.getJSONArray("onceCardContent");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject onceCardContent = jsonArray.getJSONObject(i);
                    String onceCardProject = onceCardContent.getString("projectName");
                    String onceCardProjectQty = onceCardContent.getString("projectTimes");
                    drawOneLine("  " + onceCardProject, y, g2d);
                    y = drawRightLine(onceCardProjectQty.concat("次"), y, g2d);
                }
            }
            //调整方式
            if (Utils.isNotEmpty(printData.getString("integralType"))) {
                drawOneLine("调整方式", y, g2d);
                y = drawRightLine(printData.getString("integralType"), y, g2d);
            }
            //调整积分
            if (Utils.isNotEmpty(printData.getString("integralUse"))) {
                drawOneLine("调整积分", y, g2d);
                y = drawRightLine(printData.getString("integralUse"), y, g2d);
            }
            //兑换礼品
            if (Utils.isNotEmpty(printData.getString("exchangeGift"))) {
                drawOneLine("兑换礼品", y, g2d);
                y = drawRightLine(printData.getString("exchangeGift"), y, g2d);
            }
            //支付方式
            if (Utils.isNotEmpty(printData.getString("paymentTypeTxt"))) {
                drawOneLine("支付方式", y, g2d);
                y = drawRightLine(printData.getString("paymentTypeTxt"), y, g2d);
            }
            //备注
            if (Utils.isNotEmpty(printData.getString("remark"))) {
                y = drawOneLine("备注:" + printData.getString("remark"), y, g2d);
            }
            return y;
        };
        // isDrawing defaults to false when absent or empty.
        boolean isDrawing = Utils.isEmpty(printData.getString("isDrawing")) ? false : printData.getBoolean("isDrawing");
        if (isDrawing) {
            createImage("会员小票", printWidth);
        } else {
            // printNum and offset are unboxed later, so the JSON must contain them; memberInfoJson
            // supplies both.
            print(printData.getString("printName"), printWidth, printData.getInteger("printNum"), printData.getInteger("offset"));
        }
    }

    /**
     * <p>
     * Description: 将打印内容绘制为图片
     * </p>
     */
    public static void createImage(String printType, String printWidth) {
        // The 58 mm layout is the default: content width 140, first baseline 15, image width 140,
        // with no X offset.
        maxWidth = pager58Size;
        startLine = 15;
        basicFont = new Font(footName, Font.PLAIN, footSize);
        startX = 0;
        int width = maxSize58;
        // The image is a fixed 1000 pixels high, so content drawn below that falls outside it.
        int height = 1000;
        // printWidth must be non-null for the switch; "76mm" or "80mm" widen both the image and
        // the content width, and any other value keeps 58 mm.
        switch (printWidth) {
            case width76mm:
                width = maxSize76;
                maxWidth = maxSize76;
                break;
            case width80mm:
                width = maxSize80;
                maxWidth = maxSize80;
                break;
        }
        Printer instance = new Printer();
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        // 填充白色背景
        g2d.setBackground(Color.white);
        g2d.clearRect(0, 0, width, height);
        // 设置画笔颜色为黑色
        g2d.setPaint(Color.BLACK);
        // 打开抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int nextLine = startLine;
        // 内容
        g2d.setFont(basicFont);
        // Only the template is drawn; no title or footer is added here.
        nextLine = contentTemplate.printContent(nextLine, g2d, instance);
        g2d.dispose();
        try {
            ImageIO.write(bufferedImage, "jpg", new File("print_image/" + printType + "80_画板 1.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * print  公共打印方法
     *
     * @param printName  打印机名
     * @param printWidth 打印机宽度
     * @param printNum   打印小票张数
     * @param offset     坐标偏移量
     */
    protected void print(String printName, String printWidth, Integer printNum, Integer offset) {
        // Defaults to the 58 mm layout with the configured font; startX is unboxed from offset, so
        // offset must be non-null.
        maxWidth = pager58Size;
        startLine = 15;
        basicFont = new Font(footName, Font.PLAIN, footSize);
        // The offset moves the drawing. The paper below is widened by the same amount.
        startX = offset;
        // Only "76mm" and "80mm" change the content width; every other value, including "58mm",
        // keeps 140. A null printWidth fails at the switch.
        switch (printWidth) {
            case width76mm:
                startLine = 15;
                maxWidth = maxSize76;
                break;
            case width80mm:
                startLine = 15;
                maxWidth = maxSize80;
                break;
        }
        PrintService selectedService = null;
        // A printer name that is empty or not installed leaves the service null.
        if (Utils.isNotEmpty(printName)) {
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            for (PrintService printService : lookupPrintServices) {
                if (printName.equals(printService.getName())) {
                    selectedService = printService;
                    break;
                }
            }
        }
        Book book = new Book();// 创建打印作业
        Paper paper = new Paper();// 设置纸张大小
        paper.setSize(maxWidth + startX, 100000);
        paper.setImageableArea(0, 0, maxWidth + startX, 100000);
        PageFormat pf = new PageFormat();
        pf.setOrientation(PageFormat.PORTRAIT);// 设置打印方向，这里为纵向
        pf.setPaper(paper);
        Printer instance = new Printer();
        // This page renderer draws only the template from startLine, with no title or footer, and
        // passes the shared instance as the printer argument.
        book.append(new Printable() {
            @Override
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
                Graphics2D g2d = (Graphics2D) graphics;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setFont(basicFont);
                contentTemplate.printContent(startLine, g2d, instance);
                g2d.dispose();
                return PAGE_EXISTS;
            }
        }, pf);// 往book中添加要打印的对象
        PrinterJob job = PrinterJob.getPrinterJob();// 获取打印服务对象
        job.setPageable(book);// 设置打印类
        try {
            job.setPrintService(selectedService);
            // Each pass submits the whole job again, so printNum 2 prints twice and 0 prints
            // nothing; a null printNum fails here.
            for (int i = 0; i < printNum; i++) {
                job.print();// 直接打印
            }
        } catch (PrinterException e) {
            MessageDialog.show(MessageConstant.MSG_PRINTER_ERROR);
            e.printStackTrace();
        }
    }
}
