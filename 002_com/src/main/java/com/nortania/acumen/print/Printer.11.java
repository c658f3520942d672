package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Printable that draws receipts. All layout settings are static and shared, so a render uses
 * whatever title, flags, fonts and template were last set before print is called.
 */
public class Printer implements Printable {

    private static Printer printer = new Printer();

    static String title;// 标题
    static int maxWidth; // 打印内容总宽度
    static int interval; // 行间隔
    static int startLine; // 开始打印行距上边距离
    static int startX = 0; // 打印起始横坐标
    static boolean isPrintFirst; // 首行是否打印
    static boolean isPrintLast; // 末行是否打印
    static int dottedLineType = 0; // 虚线样式
    static Font basicFont = FontConfig.baseFont_10;
    static Font yaHei11Food = new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 11);

    static PrintContentTemplate contentTemplate;

    /**
     * Draws a table framed by dotted lines and returns the y below the closing line. The widths
     * are percentages of maxWidth and are overwritten in place with pixel widths, so the same
     * array must not be passed twice. With empty column names or no extractors nothing is drawn
     * and y comes back unchanged.
     */
    protected <T> int drawTable(int y, Graphics2D g2d, int[] widths, String[] columnNames, List<T> dataList,
            Function<T, Object>... fun) {
        if (!Utils.isEmpty(columnNames) && !Utils.isEmpty(fun)) {
            FontMetrics fontMetrics = g2d.getFontMetrics();
            int strHeight = fontMetrics.getHeight() + interval;
            // 列宽按百分比换算成实际宽度
            for (int i = 0; i < widths.length; i++) {
                // With maxWidth 200, {50, 25, 25} becomes {100, 50, 50}. Integer division
                // truncates, so the sum can fall short of maxWidth.
                widths[i] = widths[i] * maxWidth / 100;
            }
            int[] xs = new int[widths.length];
            xs[0] = startX;
            for (int i = 1; i < widths.length; i++) {
                // Each column starts at the sum of the widths before it plus a 2 px gap, so {100,
                // 50, 50} gives x positions of startX, 102 and 152.
                xs[i] = Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum() + 2;
            }
            // Every column but the last is narrowed by 1 px before wrapping. The last column keeps
            // its full width.
            for (int i = 0; i < widths.length - 1; i++) {
                widths[i]--;
            }
            y = drawDottedLine(y, g2d);
            for (int i = 0; i < columnNames.length; i++) {
                g2d.drawString(PrintI18n.t(columnNames[i]), xs[i], y);
            }
            y += strHeight;
            y = drawDottedLine(y, g2d);
            int lineMaxHeight = 0;
            // Null rows are skipped without advancing y.
            for (T t : dataList) {
                if (Objects.isNull(t)) {
                    continue;
                }
                // A row is as tall as its tallest wrapped cell. A cell split into 3 lines adds 2 *
                // strHeight on top of the base line height.
                lineMaxHeight = 0;
                for (int i = 0; i < fun.length; i++) {
                    String val = Utils.toString(fun[i].apply(t));
                    if (!Utils.isEmpty(val)) {
                        // 超出列宽的内容换行显示
                        List<String> strOverflow = strOverflowHandle(widths[i], val, fontMetrics);
                        for (int j = 0; j < strOverflow.size(); j++) {
                            int curY = j * strHeight + y;
                            g2d.drawString(strOverflow.get(j), xs[i], curY);
                            if (curY - y > lineMaxHeight) {
                                lineMaxHeight = j * strHeight;
                            }
                        }
                    }
                }
                y += lineMaxHeight + strHeight;
            }
            y = drawDottedLine(y, g2d);
            return y;
        }
        return y;
    }

    /**
     * Variant for row arrays. A row of one element is drawn as a single full line. A row whose
     * length equals the column count uses the column positions, and null cells stay blank. Any
     * other length splits maxWidth equally and merges null cells into the cell before them. No
     * closing dotted line is drawn here.
     */
    protected int drawTable(int y, Graphics2D g2d, int[] widths, String[] columnNames, Object[][] data) {
        if (!Utils.isEmpty(columnNames) && !Utils.isEmpty(data)) {
            FontMetrics fontMetrics = g2d.getFontMetrics();
            int strHeight = fontMetrics.getHeight() + interval;
            for (int i = 0; i < widths.length; i++) {
                widths[i] = widths[i] * maxWidth / 100;
            }
            int[] xs = new int[widths.length];
            xs[0] = startX;
            for (int i = 1; i < widths.length; i++) {
                xs[i] = Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum() + 2;
            }
            for (int i = 0; i < widths.length - 1; i++) {
                widths[i]--;
            }
            y = drawDottedLine(y, g2d);
            for (int i = 0; i < columnNames.length; i++) {
                g2d.drawString(PrintI18n.t(columnNames[i]), xs[i], y);
            }
            y += strHeight;
            for (Object[] columns : data) {
                int columnLength = columns.length;
                int columnWidth = maxWidth / columnLength;
                int columnStartX = startX;
                if (columnLength == 1) {
                    y += drawOneLine(Utils.toString(columns[0]), startX, g2d);
                } else {
                    if (columnLength != widths.length) {
                        // 空值与前一列合并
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
                        for (int i = 0; i < columns.length; i += counts[i]) {
                            g2d.drawString(Utils.toString(columns[i]), columnStartX, y);
                            columnStartX += columnWidth * counts[i] + 1;
                            if (counts[i] == 0) {
                                break;
                            }
                        }
                        y += strHeight;
                        continue;
                    }
                    for (int i = 0; i < columns.length; i++) {
                        if (columns[i] != null) {
                            g2d.drawString(Utils.toString(columns[i]), xs[i], y);
                        }
                    }
                    y += strHeight;
                }
            }
            return y;
        }
        return y;
    }

    // align: 1 居中，2 居右，其他 居左
    public int drawImage(Image image, int y, Graphics2D g2d, int align, int width, int height) {
        int x = 0;
        switch (align) {
            case 1:
                x = (maxWidth - width) / 2;
                break;
            case 2:
                x = maxWidth - width;
                break;
            default:
                break;
        }
        g2d.drawImage(image, x + startX, y, width, height, null);
        return y + height + interval * 2;
    }

    /**
     * Align 1 or 2 replaces the given x. Any other value draws at x exactly as passed, without
     * adding startX.
     */
    protected static int drawImage(Image image, int x, int y, Graphics2D g2d, int align, int width, int height) {
        switch (align) {
            case 1:
                x = (maxWidth - width) / 2 + startX;
                break;
            case 2:
                x = maxWidth - width + startX;
                break;
            default:
                break;
        }
        g2d.drawImage(image, x, y, width, height, null);
        return y + height + interval * 2;
    }

    /**
     * Always draws a centred 100 x 100 image.
     */
    protected int drawImage(Image image, int y, Graphics2D g2d) {
        return drawImage(image, y, g2d, 1, 100, 100);
    }

    protected static int drawImage(Image image, int x, int y, Graphics2D g2d) {
        return drawImage(image, x, y, g2d, 1, 100, 100);
    }

    /**
     * Draws a ruled grid with centred text. Widths and heights are absolute pixels. heights[0] is
     * the header row and heights[i + 1] is data row i, so heights needs data.length + 1 entries.
     * widths needs as many entries as the widest row. The column names are replaced in place by
     * their translations. The returned y is the y passed in, not the bottom of the grid.
     */
    public static int drawTableCustomize(int x, int y, Graphics2D g2d, int[] widths, int[] heights,
            String[] columnNames, Object[][] data) {
        if (!Utils.isEmpty(columnNames) && !Utils.isEmpty(data)) {
            Integer xOffset = 5;
            Integer yOffset = 5;
            Integer startWidth = x + startX;
            Integer startHeight = y;
            int imageWidth = Arrays.stream(widths).sum() + startWidth.intValue();
            int imageHeight = Arrays.stream(heights).sum() + startHeight.intValue();
            // 横线
            for (int j = 0; j < heights.length + 1; j++) {
                if (j == 0) {
                    g2d.drawLine(startWidth, startHeight, imageWidth, startHeight);
                } else {
                    g2d.drawLine(startWidth,
                            startHeight.intValue() + Arrays.stream(Arrays.copyOfRange(heights, 0, j)).sum(), imageWidth,
                            startHeight.intValue() + Arrays.stream(Arrays.copyOfRange(heights, 0, j)).sum());
                }
            }
            // 竖线
            for (int k = 0; k < widths.length + 1; k++) {
                if (k == 0) {
                    g2d.drawLine(startWidth, startHeight, startWidth, imageHeight);
                } else {
                    g2d.drawLine(startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, k)).sum(),
                            startHeight, startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, k)).sum(),
                            imageHeight);
                }
            }
            int fontSize = g2d.getFont().getSize();
            FontMetrics fontMetrics = g2d.getFontMetrics();
            // 表头居中
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = PrintI18n.t(columnNames[i]);
                int width = fontMetrics.stringWidth(columnNames[i]);
                int sub = widths[i] - width;
                xOffset = sub / 2;
                // The baseline is half the row height plus half the font size. With a 30 px row
                // and a 12 pt font it sits 21 px below the row top.
                yOffset = heights[0] / 2 + fontSize / 2;
                g2d.drawString(columnNames[i],
                        startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, i)).sum()
                        + xOffset.intValue(), startHeight.intValue() + yOffset.intValue());
            }
            // 单元格内容居中
            for (int i = 0; i < data.length; i++) {
                Object[] datum = data[i];
                for (int col = 0; col < datum.length; col++) {
                    // String.valueOf prints a null cell as "null".
                    int width = fontMetrics.stringWidth(String.valueOf(datum[col]));
                    int sub = widths[col] - width;
                    xOffset = sub / 2;
                    yOffset = heights[i + 1] / 2 + fontSize / 2;
                    g2d.drawString(String.valueOf(datum[col]),
                            startWidth.intValue() + Arrays.stream(Arrays.copyOfRange(widths, 0, col)).sum()
                            + xOffset.intValue(),
                            startHeight.intValue() + Arrays.stream(Arrays.copyOfRange(heights, 0, i + 1)).sum()
                            + yOffset.intValue());
                }
            }
            return y;
        }
        return y;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);// 抗锯齿
        int nextLine = startLine;
        if (Utils.isNotEmpty(title)) {
            g2d.setFont(yaHei11Food);
            nextLine = drawCenter(title, nextLine, g2d);
        }
        g2d.setFont(basicFont);
        nextLine = contentTemplate.printContent(nextLine, g2d, this);
        if (isPrintLast) {
            String[] lastLine = getLastLine();
            for (String lastStr : lastLine) {
                nextLine = drawCenter(lastStr, nextLine, g2d);
                nextLine += 2;
            }
        }
        g2d.dispose();
        return 0;
    }

    public int fNextLint(int y, Graphics2D g2d) { return nextLint(y, g2d); }

    public static void orderChangeTable(Integer orderId, Integer oldTableId, Integer newTableId) {
        orderChangeTable(orderId, oldTableId, newTableId, null);
    }

    public static void ipOrderChangeTable(OrderEntity orderInfo, ShopTableEntity oldTable, ShopTableEntity newTable) throws IOException {
        PrintText orderText = PrintEscPos.getFormalText(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(orderText);
        PrintText oldTableText = PrintEscPos.getFormalText(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(oldTableText);
        PrintText newTableText = PrintEscPos.getFormalText(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(newTableText);
        PrintEscPos.printDottedLine(dottedLineType);
        PrintText timeText = PrintEscPos.getFormalText(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime()), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(timeText);
        PrintText remarkText = PrintEscPos.getFormalText(PrintI18n.t("菜品已上的话，请忽略此通知!"), 1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(remarkText);

        PrintEscPos.printOver();

    }

    /**
     * Builds the table-change notice. When specificPrint is null, a print job holding the three
     * ids is recorded first and every matching text printer is served. Otherwise only
     * specificPrint gets output. The title and flags are set first because print() reads them.
     */
    public static void orderChangeTable(Integer orderId, Integer oldTableId, Integer newTableId, PrintFoodCategory specificPrint) {
        title = PrintI18n.t("客户换台通知");
        isPrintLast = false;
        isPrintFirst = false;
        OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        ShopTableEntity oldTable = GetSqlite.getShopTableService().selectByPrimaryKey(oldTableId);
        ShopTableEntity newTable = GetSqlite.getShopTableService().selectByPrimaryKey(newTableId);
        if (specificPrint == null) {
            JSONObject printContent = new JSONObject();
            printContent.put("orderId", orderId);
            printContent.put("oldTableId", oldTableId);
            printContent.put("newTableId", newTableId);
            GetSqlite.getPrintService().insertPrintJob(oldTable.getTitle() + " -> " + newTable.getTitle(), printContent, "无指定", Integer.valueOf(0), Integer.valueOf(18));
        }
        List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        List<PrintFoodCategory> printerList = ConfigProperties.getPrinterList();
        // The table category is only used for order type 0. Other types skip the table-category
        // filter.
        Integer tableCategoryId = Utils.ZERO.equals(orderInfo.getOrderType()) ? oldTable.getCategory() : null;
        String[] printRange = {I18n.t("堂食"), I18n.t("快餐"), I18n.t("外卖"), I18n.t("微信")};
        // Order type 0 with source 2 uses the fourth scope label. Otherwise the order type indexes
        // printRange directly, so it has to lie between 0 and 3.
        int range = Utils.ZERO.equals(orderInfo.getOrderType()) && Utils.TWO.equals(orderInfo.getOrderSource()) ? 3 : orderInfo.getOrderType();
        List<PrintFoodCategory> printList = printerList.stream()
                .filter(p-> !Utils.isNotEmpty(p.getPrintscope()) || p.getPrintscope().indexOf(printRange[range]) <= -1)
                .filter(p-> tableCategoryId == null || !Utils.isNotEmpty(p.getTableCategoryid()) || p.getTableCategoryid().indexOf(tableCategoryId.toString()) <= -1)
                .filter(p-> Utils.ZERO.equals(p.getLabelortext()))
                .collect(Collectors.toList());
        // Nothing is printed when the order has no items or no printer matches. The print job has
        // already been recorded above.
        if (Utils.isEmpty(orderItems) || Utils.isEmpty(printList)) { return; }

        List<Integer> foodIds = orderItems.stream().map(OrderItemEntity::getFoodId).distinct().collect(Collectors.toList());
        List<FoodDto> food = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
        List<Integer> bigCategoryIds = food.stream().map(FoodDto::getBigCategory).distinct().collect(Collectors.toList());
        printList.stream().filter(f -> {
            for (String s : f.getId()) { if (bigCategoryIds.contains(Integer.valueOf(s))) { return true; } }
            return false;
        });
        // A specific printer replaces the filtered list, so it gets the notice whatever its scope
        // or category.
        if (specificPrint != null) {
            printList.clear();
            printList.add(0, specificPrint);
        }
        for (PrintFoodCategory printFoodCategory : printList) {
            // A configured count of 0 prints one copy.
            int number = printFoodCategory.getNumber() == 0 ? 1 : printFoodCategory.getNumber();
            Integer printType = printFoodCategory.getPrintType();

            // The USB path is tried first. When it succeeds the method returns, and the remaining
            // printers in the list get nothing.
            if (UsbPosPrinter.isUsbPrintAllowed(printFoodCategory, -1)) {
                boolean usbOk = UsbPosPrinter.printViaUsb(printFoodCategory, () -> {
                    try {
                        PrintEscPos.getInstance("usb");
                        for (int i = 0; i < number; i++) {
                            ipPrintTitle(title);
                            ipOrderChangeTable(orderInfo, oldTable, newTable);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                if (usbOk) { return; }
            }

            if (Utils.ONE.equals(printType)) {// 网络打印 ESC POS

                String ip = printFoodCategory.getIp();
                // errorTimes starts at 0 for each printer and is incremented once, so exactly one
                // reconnect is tried. That retry prints a single copy whatever number is.
                int errorTimes = 0;

                try {
                    PrintEscPos.getInstance(ip);
                    for (int i = 0; i < number; i++) { // 打印次数
                        ipPrintTitle(title);
                        ipOrderChangeTable(orderInfo, oldTable, newTable);
                    }
                } catch (IOException e) { // 尝试重新连接
                    try {
                        if (++errorTimes < 3) {
                            // 重新尝试连接
                            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", true);

                            ipPrintTitle(title);
                            ipOrderChangeTable(orderInfo, oldTable, newTable);
                        }
                    } catch (IOException ignored) {}
                    e.printStackTrace();
                    // A failing printer is skipped so the rest of the list still prints.
                    continue; // 进行下一条循环
                }
            } else if (Utils.TWO.equals(printType)) {// 云打印
                String printerId = printFoodCategory.getPrinterId();

                try {
                    String machineCode = printFoodCategory.getMachineCode();
                    String machineSign = printFoodCategory.getMachineSign();

                    // With a printerId, raw ESC/POS bytes go through YunPrintService. Otherwise a
                    // text body is sent through YiLianYunService with the machine code and sign.
                    if (Utils.isNotEmpty(printerId)) {
                        TPosCmd tpc = new TPosCmd();
                        List<byte[]> cmds = new ArrayList<>();

                        cmds.add(tpc.GetReset());
                        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
                        cmds.add(tpc.GetSize(1, 1));
                        cmds.add(tpc.GetBold(true));

                        // After each title the style switches to left, plain, size 0 and is not
                        // restored. Only the first copy's title is centred and bold at size 1.
                        for (int i = 0; i < number; i++) {
                            cmds.add(tpc.GetString(title));
                            cmds.add(tpc.GetCrLf(2));
                            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
                            cmds.add(tpc.GetBold(false));
                            cmds.add(tpc.GetSize(0, 0));
                            cmds.add(tpc.GetString(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode())));
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle())));
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle())));
                            cmds.add(tpc.GetCrLf(1));
                            byte[] splitLine = tpc.GetString("--------------------------------");
                            cmds.add(splitLine);
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime())));
                            cmds.add(tpc.GetCrLf(1));
                            cmds.add(tpc.GetString(PrintI18n.t("菜品已上的话，请忽略此通知!")));
                            cmds.add(tpc.GetCrLf(1));
                        }

                        cmds.add(tpc.GetCrLf(1));
                        // There is one cut after all copies, so the copies come out on a single
                        // strip.
                        cmds.add(tpc.cutPaper(Boolean.FALSE));
                        byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
                        YunPrintService.printData(printerId, Session.getShopId(), retBuf);
                    } else {
                        // 易联云打印
                        StringBuilder content = new StringBuilder();

                        for (int i = 0; i < number; i++) {
                            content.append(YiLianYunService.fontSCenter(title));
                            content.append(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode()));
                            content.append("\n");
                            content.append(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()));
                            content.append("\n");
                            content.append(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()));
                            content.append("\n");
                            content.append(YiLianYunService.splitLine(dottedLineType));
                            content.append(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime()));
                            content.append("\n");
                            content.append(PrintI18n.t("如菜品已上，请忽略此通知!"));
                            content.append("\n");
                        }

                        // As with the byte path, one cut follows all copies.
                        content.append(YiLianYunService.cutState("2"));
                        YiLianYunService.printData(machineCode, machineSign, content.toString());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 组合内容
                contentTemplate = (y, g2d, printer) -> {
                    y = printer.drawOneLine(String.format(I18n.t("订单流水: %s"), orderInfo.getOrderCode()), y, g2d);
                    g2d.setFont(basicFont);
                    y = printer.drawOneLine(String.format(I18n.t("原 桌 台: %s"), oldTable.getTitle()), y, g2d);
                    y = printer.drawOneLine(String.format(I18n.t("新 桌 台: %s"), newTable.getTitle()), y, g2d);
                    g2d.setFont(basicFont.deriveFont(basicFont.getSize() - 2f));
                    y = nextLint(y, g2d);
                    y = printer.drawOneLine(String.format(I18n.t("打印时间: %s"), DateUtils.nowDateTime()), y, g2d);
                    y = printer.drawChangeLine("菜品已上的话，请忽略此通知!", y, g2d);
                    return y;
                };
                print(printFoodCategory);
            }
        }
    }

}
