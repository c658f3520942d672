package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiddleBean extends FPrint {
    private static Map<String, String> map = new HashMap<>();
    private static List<String> heads;
    private static List<FCommodity> fCommodities;
    private static List<Integer> footSize;
    private static Logger logger = LoggerFactory.getLogger(MiddleBean.class);

    /**
     * 易联云打印小票 可选序号
     */
    public static void yiType7(StyleBean styleBean, FPrintBean fPrintBean, String machineCode, String machineSign) {
        // This local list hides the static heads field. The layout flags come only from the
        // style's heads, while the header values come from the shared static map.
        List<String> heads = styleBean.getHeads();

        StringBuilder content = new StringBuilder();
        content.append(YiLianYunService.fontSCenter(fPrintBean.getLogoFood()));/*店名与Logo_0*/

        /*桌号*/
        if (Utils.isNotEmpty(map.get("桌台"))) {
            content.append(YiLianYunService.fontS2(map.getOrDefault("桌台", "")));/*桌号放大_0*/
            content.append("\n");
        }
        /*时间*/
        if (Utils.isNotEmpty(map.get("时间"))) {
            content.append("时间 : " + map.getOrDefault("时间", ""));
            content.append("\n");
        }
        /*下单*/
        if (heads.contains("下单") && Utils.isNotEmpty(map.getOrDefault("下单", ""))) {
            content.append("下单 : " + map.getOrDefault("下单", ""));
            content.append("\n");
        }
        /*开台*/
        if (heads.contains("开台") && Utils.isNotEmpty(map.getOrDefault("开台", ""))) {
            content.append("开台 : " + map.getOrDefault("开台", ""));
            content.append("\n");
        }

        /*是否打印单价*/
        Boolean isPrintPrice = false;
        // Any non-empty entry at index 6 turns prices on and at index 7 turns numbering on. A
        // heads list shorter than that leaves the flag off.
        if (heads.size() >= 7 && Utils.isNotEmpty(heads.get(6))) {
            isPrintPrice = true;
        }
        /*是否打印序号*/
        Boolean isPrintNo = false;
        if (heads.size() >= 8 && Utils.isNotEmpty(heads.get(7))) {
            isPrintNo = true;
        }

        /*菜品名称，数量，单位，价格 字节宽度*/
        int dishWidth = 18;
        int unitWidth = 6;
        int priceWidth = 8;
        if (Utils.ZERO.equals(dottedLineType)) {
            if (!isPrintPrice) {
                dishWidth = 24;
                unitWidth = 8;
            }
        } else if (Utils.TWO.equals(dottedLineType)) {
            if (isPrintPrice) {
                dishWidth = 14;
                unitWidth = 6;
                priceWidth = 8;
            } else {
                dishWidth = 20;
                unitWidth = 6;
            }
        } else {
            if (isPrintPrice) {
                unitWidth = 16;
                priceWidth = 8;
            } else {
                dishWidth = 16;
                unitWidth = 8;
            }
        }

        /*菜品列表*/
        content.append(YiLianYunService.splitLine(dottedLineType));/*------------------------------_0*/
        int index = 0;
        // fCommodities is static and must be set before this call; a null list throws here.
        // Numbering starts at 1 and counts every commodity, including those without taste.
        for (FCommodity fCommodity : fCommodities) {
            index++;
            String indexStr = "";
            if (isPrintNo) {
                indexStr = index + ".";
            }
            String price = fCommodity.getPrice();
            String num = fCommodity.getdNum();
            String unit = fCommodity.getUnit();
            String taste = fCommodity.getTaste();
            String dishName = fCommodity.getDishName();

            // In this layout the name goes unpadded on its own line. Quantity and price then start
            // a fresh line, which is why unitWidth is widened to 16 here and dishWidth goes
            // unused.
            if (Utils.ONE.equals(dottedLineType) && isPrintPrice) {
                content.append(YiLianYunService.fontS(indexStr + dishName));/*菜品名称_0*/
                content.append("\n");
            } else {
                String printDish = PrintEscPos.fillLength(indexStr + dishName, dishWidth, 0);
                content.append(YiLianYunService.fontS(printDish));/*菜品名称fill*/
            }
            if (isPrintPrice) {
                String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 0);
                content.append(YiLianYunService.fontS(printUnit));/*数量和单位fill*/
                String printPrice = PrintEscPos.fillLength(price, priceWidth, 2);
                content.append(YiLianYunService.fontS(printPrice));/*价格fill_0*/
            } else {
                String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 2);
                content.append(YiLianYunService.fontS(printUnit));/*数量和单位fill_0*/
            }
            content.append("\n");

            // A taste that is not a JSON object is skipped before parsing, so it never reaches
            // parseObject.
            if (!Utils.isJSONObject(taste)) {
                continue;
            }
            // OrderedField keeps the keys in JSON order. Only the keys are printed and the values
            // are ignored.
            JSONObject jsonObject = JSONObject.parseObject(fCommodity.getTaste(), Feature.OrderedField);
            Set<String> sets = jsonObject.keySet();
            StringBuffer tasteAppend = new StringBuffer();
            for (String s : sets) {
                tasteAppend.append("、" + s);
            }
            if (Utils.isNotEmpty(tasteAppend.toString())) {
                // This drops the leading "、". For example, keys 辣 and 少盐 print as "  辣、少盐". An
                // empty object leaves the buffer empty and prints nothing.
                tasteAppend.deleteCharAt(0);
                content.append("  " + tasteAppend.toString());/*味道*/
                content.append("\n");
            }
        }
        /*显示备注*/
        if (Utils.isNotEmpty(fPrintBean.getRemark())) {
            content.append(fPrintBean.getRemark());/*备注*/
            content.append("\n");
        }
        content.append(YiLianYunService.cutState("2"));/*切刀_0*/

        /*调用小票机接口*/
        YiLianYunService.printData(machineCode, machineSign, content.toString());

        /*语音播报*/
        YiLianYunService.tipVoice(machineCode, machineSign);
    }

    /**
     * 云打印小票 可选序号
     */
    public static void yunType7(StyleBean styleBean, FPrintBean fPrintBean, String printerId) {
        try {
            List<String> heads = styleBean.getHeads();

            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            // This is always 32 dashes whatever dottedLineType is, although the column widths
            // below still follow dottedLineType.
            byte[] splitLine = tpc.GetString("--------------------------------");

            cmds.add(tpc.GetReset());
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            cmds.add(tpc.GetString(fPrintBean.getLogoFood()));/*店名与Logo*/
            cmds.add(tpc.GetCrLf(2));
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));

            /*桌号*/
            if (Utils.isNotEmpty(map.get("桌台"))) {
                cmds.add(tpc.GetString(map.getOrDefault("桌台", "")));
                cmds.add(tpc.GetCrLf(1));
            }
            // Bold and double size apply only to the logo and the table number. Later lines start
            // at normal size.
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            /*时间*/
            if (Utils.isNotEmpty(map.get("时间"))) {
                cmds.add(tpc.GetString(PrintI18n.t("时间 : " + map.getOrDefault("时间", ""))));
                cmds.add(tpc.GetCrLf(1));
            }
            /*下单*/
            if (heads.contains("下单") && Utils.isNotEmpty(map.getOrDefault("下单", ""))) {
                cmds.add(tpc.GetString(PrintI18n.t("下单 : " + map.getOrDefault("下单", ""))));
                cmds.add(tpc.GetCrLf(1));
            }
            /*开台*/
            if (heads.contains("开台") && Utils.isNotEmpty(map.getOrDefault("开台", ""))) {
                cmds.add(tpc.GetString(PrintI18n.t("开台 : " + map.getOrDefault("开台", ""))));
                cmds.add(tpc.GetCrLf(1));
            }

            /*是否打印单价*/
            Boolean isPrintPrice = false;
            if (heads.size() >= 7 && Utils.isNotEmpty(heads.get(6))) {
                isPrintPrice = true;
            }
            /*是否打印序号*/
            Boolean isPrintNo = false;
            if (heads.size() >= 8 && Utils.isNotEmpty(heads.get(7))) {
                isPrintNo = true;
            }

            /*菜品名称，数量，单位，价格 字节宽度*/
            int dishWidth = 14;
            int unitWidth = 6;
            int priceWidth = 4;
            cmds.add(splitLine);
            cmds.add(tpc.GetCrLf(1));
            if (Utils.ZERO.equals(dottedLineType)) {
                if (!isPrintPrice) {
                    dishWidth = 18;
                    unitWidth = 6;
                }
            } else if (Utils.TWO.equals(dottedLineType)) {
                if (isPrintPrice) {
                    dishWidth = 12;
                    unitWidth = 4;
                    priceWidth = 4;
                } else {
                    dishWidth = 16;
                    unitWidth = 4;
                }
            } else {
                if (isPrintPrice) {
                    unitWidth = 10;
                    priceWidth = 6;
                } else {
                    dishWidth = 12;
                    unitWidth = 4;
                }
            }
            // Dish rows print at size (1,1). Taste lines switch to (0,1), and the size is switched
            // back for the next dish even when no taste text is added.
            cmds.add(tpc.GetSize(1, 1));

            /*菜品列表*/
            int index = 0;
            for (FCommodity fCommodity : fCommodities) {
                index++;
                String indexStr = "";
                if (isPrintNo) {
                    indexStr = index + ".";
                }
                String price = fCommodity.getPrice();
                String num = fCommodity.getdNum();
                String unit = fCommodity.getUnit();
                String taste = fCommodity.getTaste();
                String dishName = fCommodity.getDishName();

                // In this layout the name prints on its own line and the default dishWidth of 14
                // goes unused.
                if (Utils.ONE.equals(dottedLineType) && isPrintPrice) {
                    cmds.add(tpc.GetString(indexStr + dishName));
                    cmds.add(tpc.GetCrLf(1));
                } else {
                    String printDish = PrintEscPos.fillLength(indexStr + dishName, dishWidth, 0);
                    cmds.add(tpc.GetString(printDish));/*菜品名称fill*/
                }
                if (isPrintPrice) {
                    String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 1);
                    cmds.add(tpc.GetString(printUnit));/*数量和单位fill*/
                    String printPrice = PrintEscPos.fillLength(price, priceWidth, 2);
                    cmds.add(tpc.GetString(printPrice));/*价格fill_0*/
                } else {
                    String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 2);
                    cmds.add(tpc.GetString(printUnit));/*数量和单位fill_0*/
                }
                cmds.add(tpc.GetCrLf(1));

                if (!Utils.isJSONObject(taste)) {
                    continue;
                }
                cmds.add(tpc.GetSize(0, 1));
                JSONObject jsonObject = JSONObject.parseObject(fCommodity.getTaste(), Feature.OrderedField);
                Set<String> sets = jsonObject.keySet();
                StringBuffer tasteAppend = new StringBuffer();
                for (String s : sets) {
                    tasteAppend.append("、" + s);
                }
                if (Utils.isNotEmpty(tasteAppend.toString())) {
                    tasteAppend.deleteCharAt(0);
                    cmds.add(tpc.GetString("  " + tasteAppend.toString()));/*味道*/
                    cmds.add(tpc.GetCrLf(1));
                }
                cmds.add(tpc.GetSize(1, 1));
            }
            /*显示备注*/
            if (Utils.isNotEmpty(fPrintBean.getRemark())) {
                cmds.add(tpc.GetString(fPrintBean.getRemark()));
            }
            // The remark has no line feed of its own; these three feeds end it and advance the
            // paper before the cut.
            cmds.add(tpc.GetCrLf(3));
            cmds.add(tpc.cutPaper(Boolean.FALSE));

            /*调用打印机*/
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);

            /*语音播报*/
            YunPrintService.sendVoice(printerId, Session.getShopId(), "有新的订单请及时接收");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网口打印小票 可选序号
     */
    public static void ipType7(StyleBean styleBean, FPrintBean fPrintBean, String ip, boolean reset) {
        try {
            List<String> heads = styleBean.getHeads();

            // The connection must be opened before any printText call. The reset flag is passed
            // through, and retries always pass true.
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);

            /*店名 LOGO*/
            PrintText titleText = ipTitleText(fPrintBean.getLogoFood());
            PrintEscPos.printText(titleText);

            // footSize index 0 sets the table size, index 1 the dish and remark size, and index 2
            // the taste size. Any missing index keeps its fallback value below. This local list
            // hides the static footSize field.
            List<Integer> footSize = styleBean.getFootSize();
            boolean hasFootSize = Utils.isNotEmpty(footSize);

            /*桌号*/
            if (Utils.isNotEmpty(map.get("桌台"))) {
                int tableSize = hasFootSize && footSize.size() > 0 ? escPosFontSize(footSize.get(0)) : Utils.TWO;
                PrintText tableText = PrintEscPos.getFormalText(map.getOrDefault("桌台", ""), tableSize, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tableText);
            }
            /*时间*/
            if (Utils.isNotEmpty(map.get("时间"))) {
                PrintText timeText = PrintEscPos.getFormalText("时间 : " + map.getOrDefault("时间", ""), 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(timeText);
            }
            /*下单*/
            if (heads.contains("下单") && Utils.isNotEmpty(map.getOrDefault("下单", ""))) {
                PrintText orderText = PrintEscPos.getFormalText("下单 : " + map.getOrDefault("下单", ""), 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(orderText);
            }
            /*开台*/
            if (heads.contains("开台") && Utils.isNotEmpty(map.getOrDefault("开台", ""))) {
                PrintText openText = PrintEscPos.getFormalText("开台 : " + map.getOrDefault("开台", ""), 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(openText);
            }

            /*是否打印单价*/
            Boolean isPrintPrice = false;
            if (heads.size() >= 7 && Utils.isNotEmpty(heads.get(6))) {
                isPrintPrice = true;
            }
            /*是否打印序号*/
            Boolean isPrintNo = false;
            if (heads.size() >= 8 && Utils.isNotEmpty(heads.get(7))) {
                isPrintNo = true;
            }

            /*菜品名称，数量，单位，价格 字号 长度*/
            int dishWidth = 14;
            int unitWidth = 6;
            int priceWidth = 4;
            // When no size is given for the dish, the abreasts option "菜品大字体" picks 9 instead of
            // 1. The remark below reuses this dish size.
            int foodSize = styleBean.getAbreasts() != null && styleBean.getAbreasts().contains("菜品大字体") ? 9 : Utils.ONE;
            if (hasFootSize && footSize.size() > 1) {
                foodSize = escPosFontSize(footSize.get(1));
            }
            int tasteSize = 9;
            if (hasFootSize && footSize.size() > 2) {
                tasteSize = escPosFontSize(footSize.get(2));
            }
            PrintEscPos.printDottedLine(dottedLineType);

            /*菜品名称宽度识别*/
            int totalWidth = lineCharWidth();
            // These 4 gap columns are subtracted from the dish width, but no text is printed for
            // them, so a priced line ends 4 columns short of totalWidth.
            int priceGap = isPrintPrice ? 4 : 0;

            unitWidth = 8;
            priceWidth = isPrintPrice ? 8 : 0;
            // The dish column takes whatever the unit, gap and price columns leave. For example,
            // totalWidth 32 with price gives 32-8-4-8=12; without price it gives 32-8=24.
            dishWidth = totalWidth - unitWidth - priceGap - priceWidth;

            // This is a narrow-paper fallback. For example, totalWidth 24 with price gives
            // 24-8-4-8=4, which is below 8, so the columns shrink to 4 and the dish column becomes
            // 24-4-4-4=12.
            if (dishWidth < 8) {
                unitWidth = 4;
                priceWidth = isPrintPrice ? 4 : 0;
                dishWidth = totalWidth - unitWidth - priceGap - priceWidth;
            }

            /*菜品列表*/
            int index = 0;
            for (FCommodity fCommodity : fCommodities) {
                index++;
                String indexStr = "";
                if (isPrintNo) {
                    indexStr = index + ".";
                }
                String price = fCommodity.getPrice();
                String num = fCommodity.getdNum();
                String unit = fCommodity.getUnit();
                String taste = fCommodity.getTaste();
                String dishName = fCommodity.getDishName();

                // The name is clipped before padding so a long name cannot push the quantity and
                // price out of their columns. The sequence number counts toward the clipped width.
                String printDish = PrintEscPos.fillLength(PrintEscPos.clipByWidth(indexStr + dishName, dishWidth), dishWidth, 0);
                String printUnit = PrintEscPos.fillLength(num + unit, unitWidth, 2);
                String printPrice = isPrintPrice ? PrintEscPos.fillLength(price, priceWidth, 2) : "";

                PrintText dishText = PrintEscPos.getFormalText(printDish + printUnit + printPrice, foodSize, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(dishText);

                if (!Utils.isJSONObject(taste)) {
                    continue;
                }

                JSONObject jsonObject = JSONObject.parseObject(fCommodity.getTaste(), Feature.OrderedField);
                Set<String> sets = jsonObject.keySet();
                StringBuffer tasteAppend = new StringBuffer();
                for (String s : sets) {
                    tasteAppend.append("、" + s);
                }
                if (Utils.isNotEmpty(tasteAppend.toString())) {
                    tasteAppend.deleteCharAt(0);
                    PrintText tasteText = PrintEscPos.getFormalText("  " + tasteAppend.toString(), tasteSize, Utils.ZERO, Utils.ONE);
                    PrintEscPos.printText(tasteText);
                }
            }
            /*显示备注*/
            if (Utils.isNotEmpty(fPrintBean.getRemark())) {
                // The remark is set off by its own dotted line and printed only when it is
                // non-empty.
                PrintEscPos.printDottedLine(dottedLineType);
                PrintText remarkText = PrintEscPos.getFormalText(fPrintBean.getRemark(), foodSize, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(remarkText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            // The count is logged before it is incremented, so the first failure logs 0 when the
            // counter starts at 0.
            logger.error("ipType7 " + errorTimes + ": " + e.toString());
            errorTimes++;
            // The retry runs with reset set to true only while the counter, after being
            // incremented, stays below 2. Starting from 0, a first IOException gives one retry and
            // a second one stops. The counter is not reset in this method.
            if (errorTimes < 2) {
                ipType7(styleBean, fPrintBean, ip, true);
            }
        }
    }
}
