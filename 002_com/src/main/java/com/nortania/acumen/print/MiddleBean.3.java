package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiddleBean extends FPrint {


    /**
     * These static fields are shared by every template method below, which reads whatever they
     * hold when it runs. The drawing lambdas read them only when the template is finally drawn,
     * not when typeN is called.
     */
    private static Map<String, String> map = new HashMap<>();
    private static List<String> heads;
    private static List<String> centres;
    private static List<String> foots;
    private static List<String> footFoods;
    private static List<String> abreasts;
    private static List<FCommodity> fCommodities;
    private static PrintContentsBean contentsBean;
    private static List<Integer> centresSize;
    private static List<Integer> centresBold;
    private static List<Integer> footSite;
    private static List<Integer> footSize;
    private static List<Integer> footBold;
    private static Logger logger = LoggerFactory.getLogger(MiddleBean.class);

    /*
     * 堂食结算单（网口打印）
     */
    public static void ipType4(StyleBean styleBean, FPrintBean fPrintBean, String widthStr, String ip, boolean reset) {
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
            JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
            String address = fPrintBean.getAddress();
            if (Utils.isNotEmpty(address)) {
                shopTitle.put("titleName", "外卖结算单");
            }
            String s_shopName = shopTitle.getString("shopName");
            String s_titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, s_shopName, s_titleName);
            // A missing table location falls back to Utils.ZERO.
            Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
            ipKeyAndValueFor(heads, map, tableLocation);
            ipGatherKey(abreasts, styleBean.getPrintType());
            // The total row is drawn only when the centre items include "合计"; the delivery slip
            // always passes true.
            ipGatherValue(abreasts, fCommodities, centres.contains("合计"), styleBean.getPrintType());
            ipKeyAndValueEndFor(centres, map, true);
            ipCenterFor(footFoods);
            //二维码
            ipImgCenterFor(foots, map);
            //公众号
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                PrintImage printImage = new PrintImage();
                printImage.setFormat(1);
                printImage.setPath(styleBean.getOfficialAccountsImg());
                printImage.setLine(2);
                PrintEscPos.printImage(printImage);
                PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"), 1, Utils.ONE, Utils.ONE);
                PrintEscPos.printText(openText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType4 : " + e.toString());
            // errorTimes is counted across calls and is never reset here. A failed print retries
            // with reset true only while the count is below 2, so a retry happens at most once and
            // none after the count reaches 2.
            errorTimes++;
            if (errorTimes < 2) {
                ipType4(styleBean, fPrintBean, widthStr, ip, true);
            }
        }
    }

    /*
     * 堂食结算单
     */
    public static void type4(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject shopTitle = getShopTitle(styleBean, I18n.t("堂食结算单"), "1");
        String address = fPrintBean.getAddress();
        Integer orderType = fPrintBean.getOrderType();
        // orderType is unboxed here, so a null order type throws. Order type 3 takes precedence
        // over the address check.
        if (3 == orderType) {
            if (ConfigProperties.checkCatererModel()) {
                shopTitle.put("titleName", "带餐结算单");
            } else {
                shopTitle.put("titleName", "外带结算单");
            }
        } else {
            if (Utils.isNotEmpty(address)) {
                shopTitle.put("titleName", "外卖结算单");
            }
        }
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        // Only installs the template. The lambda captures styleBean, fPrintBean and titleName, and
        // nothing is drawn until createImage or a later caller runs contentTemplate.
        contentTemplate = (y, g2d, printer) -> {
            //版头图片
            if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                // Integer division runs before the multiplication: 50 / 2 * 3 = 75 and 44 / 2 * 3
                // = 66.
                width = width / 2 * 3;
                height = height / 2 * 3;
                y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
                y += 12;
            }
            //版头文字
            if (pagerSize.equals(pager80Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max80FoodSize);
            } else if (pagerSize.equals(pager76Size)) {
                y = y + 4;
                // On 76 paper, the shop name still uses the 80 size limit; only the title uses the
                // 76 limit.
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max76FoodSize);
            } else {
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
                y = specialPrint(titleName, y, g2d, max58FoodSize);
            }
            y = y + 10;
            Integer tableLocation = styleBean.getTableLocation() == null ? Utils.ZERO : styleBean.getTableLocation();
            y = keyAndValueFor(heads, map, y, g2d, tableLocation);
            y = gatherKeyFor(abreasts, y, g2d, styleBean.getPrintType(), contentsBean);
            y = gatherValueFor(abreasts, fCommodities, y, g2d, centres.contains("合计"), contentsBean, styleBean.getPrintType());
            y = keyAndValueEndFor(centres, map, true, y, g2d);
            // The footer text is centred within the paper width less 20.
            y = centerFor(footFoods, y, g2d, pagerSize - 20);
            //二维码
            y = imgCenterFor(foots, map, y, g2d);
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                //公众号
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y += 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            // Only a positive tail value adds trailing space; zero or negative adds none.
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };
        if (isImages) {
            // When isImages is false, this only sets the template and renders nothing.
            createImage(I18n.t("堂食结算单"), maxWidth, 820, styleBean, fPrintBean);
        }
    }

    //易联云打印
    public static void yiType5(StyleBean styleBean, String mCode, String mSign) {
        try {
            JSONObject shopTitle;
            StringBuilder content = new StringBuilder();
            shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));
            yiKeyAndValueFor(content, heads, map);
            yiGatherKeyFor80(content, abreasts);
            yiGatherValueFor80(content, abreasts, fCommodities, true, styleBean.getPrintType());
            yiKeyAndValueEndFor(content, centres, map, true);
            yiCenterFor(content, footFoods);
            //二维码
            yiImgCenterFor(content, foots, map);
            content.append("\n");
            content.append(YiLianYunService.cutState("2"));
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //云打印
    public static void yunType5(StyleBean styleBean, String printerId) {
        try {
            TPosCmd tpc = new TPosCmd();
            // Commands are merged in list order into one byte array, so style commands must come
            // before the text they affect.
            List<byte[]> cmds = new ArrayList<byte[]>();
            //初始化
            cmds.add(tpc.GetReset());
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            JSONObject shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            // Header styling is switched back to left, non-bold, normal size so the body lines
            // don't inherit it.
            cmds.add(tpc.GetSize(0, 0));
            yunKeyAndValueFor(cmds, tpc, heads, map);
            yunGatherKeyFor80(cmds, tpc, abreasts);
            yunGatherValueFor80(cmds, tpc, abreasts, fCommodities, true, styleBean.getPrintType());
            yunKeyAndValueEndFor(cmds, tpc, centres, map, true);
            yunCenterFor(cmds, tpc, footFoods);
            //二维码
            yunImgCenterFor(cmds, tpc, foots, map);
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.cutPaper(Boolean.FALSE));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);
        } catch (IOException e) {
            // Errors are only printed here; unlike the network-port variants, there is no retry.
            e.printStackTrace();
        }
    }

    /*
     * 外卖送货单（网口打印）
     */
    public static void ipType5(StyleBean styleBean, String widthStr, String ip, boolean reset) {
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
            JSONObject shopTitle;
            shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, shopName, titleName);
            // Unlike the settlement slip, no table location is passed here.
            ipKeyAndValueFor(heads, map);
            ipGatherKey(abreasts, styleBean.getPrintType());
            ipGatherValue(abreasts, fCommodities, true, styleBean.getPrintType());
            ipKeyAndValueEndFor(centres, map, true);
            ipCenterFor(footFoods);
            //二维码
            ipImgCenterFor(foots, map);
            //公众号
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                PrintImage printImage = new PrintImage();
                printImage.setFormat(1);
                printImage.setPath(styleBean.getOfficialAccountsImg());
                printImage.setLine(2);
                PrintEscPos.printImage(printImage);
                PrintText openText = PrintEscPos.getFormalText(I18n.t("请扫描二维码关注公众号"), 1, Utils.ONE, Utils.ONE);
                PrintEscPos.printText(openText);
            }
            PrintEscPos.printOver();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType5 : " + e.toString());
            errorTimes++;
            if (errorTimes < 2) {
                ipType5(styleBean, widthStr, ip, true);
            }
        }

    }

    /*
     * 外卖送货单
     */
    public static void type5(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject shopTitle;
        shopTitle = getShopTitle(styleBean, "外卖送货单", "1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        contentTemplate = (y, g2d, printer) -> {
            //版头图片
            if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                width = width / 2 * 3;
                height = height / 2 * 3;
                y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
                y += 12;
            }
            //版头文字
            if (pagerSize.equals(pager80Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max80FoodSize);
            } else if (pagerSize.equals(pager76Size)) {
                y = y + 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
                y = specialPrint(titleName, y, g2d, max76FoodSize);
            } else {
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
                y = specialPrint(titleName, y, g2d, max58FoodSize);
            }
            y = y + 10;
            y = keyAndValueFor(heads, map, y, g2d);
            y = gatherKeyFor(abreasts, y, g2d, styleBean.getPrintType(), contentsBean);
            y = gatherValueFor(abreasts, fCommodities, y, g2d, true, contentsBean, styleBean.getPrintType());
            y = keyAndValueEndFor(centres, map, true, y, g2d);
            y = centerFor(footFoods, y, g2d, pagerSize - 20);
            //二维码
            y = imgCenterFor(foots, map, y, g2d);
            if (!styleBean.getOfficialAccountsImg().equals("")) {
                //公众号
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y += 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };
        if (isImages) {
            createImage("外卖送货单", maxWidth, 820, styleBean, fPrintBean);
        }
    }

    /*
     * 商品标签打印
     */
    public static void type6(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        contentTemplate = (y, g2d, printer) -> {
            // The return value is discarded, so the title below starts at the same y as this
            // right-aligned code. "2-1  " is used when there is no number code.
            printendLine(Utils.isNotEmpty(fPrintBean.getNumberCode()) ? fPrintBean.getNumberCode() + "  " : "2-1  ", y, g2d);
            //标题
            g2d.setFont(max11Font);
            y = Printer.getPrinter().drawCenter(fPrintBean.getName(), y, g2d);
            // This local list shadows the static centres. Sizes and bold flags come from the label
            // style instead.
            List<String> centres = styleBean.getCentres();
            StyleBean labelStyle = initLabelStyle(styleBean);
            List<Integer> centresSize = labelStyle.getCentresSize();
            List<Integer> centresBold = labelStyle.getCentresBold();
            List<String> foots = labelStyle.getFoots();
            List<String> footFoods = labelStyle.getFootFoods();
            List<Integer> footSize = labelStyle.getFootSize();
            List<Integer> footSite = labelStyle.getFootSite();
            List<Integer> footBold = labelStyle.getFootBold();
            for (int i = 0; i < centres.size(); i++) {
                String s = centres.get(i);
                //跳过没有字号配置的项
                if (centresSize.size() > i) {
                    Integer size = centresSize.get(i);
                    Integer bold = centresBold.get(i);
                    // A bold flag of 0 gives Font.PLAIN (0); any other value gives Font.BOLD (1).
                    g2d.setFont(new Font("宋体", Utils.ZERO.equals(bold) ? 0 : 1, size));
                    String printTitle = s.concat(":");
                    // "店铺名称" also prints the unit line.
                    if (I18n.t("单位").equals(s) || "店铺名称".equals(s)) {
                        y = printOneLine(I18n.t("单位:") + fPrintBean.getUnit(), startX, y, g2d);
                    } else if (I18n.t("口味").equals(s) && Utils.isNotEmpty(fPrintBean.getTaste())) {
                        // The label is drawn without advancing y, and the taste wraps in the width
                        // left after the label. An empty taste prints nothing for this item.
                        printOneLine(printTitle, startX, y, g2d);
                        y = foodOverflow(maxWidth - g2d.getFontMetrics().stringWidth(printTitle), fPrintBean.getTaste(), g2d.getFontMetrics().stringWidth(printTitle), y, g2d, 1);
                    } else if (I18n.t("数量").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getNum(), startX, y, g2d);
                    } else if (I18n.t("价格").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getPrice(), startX, y, g2d);
                    } else if (I18n.t("金额").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getSumMoney(), startX, y, g2d);
                    } else if (I18n.t("时间").equals(s)) {
                        y = printOneLine(printTitle + fPrintBean.getDate(), startX, y, g2d);
                    } else if (I18n.t("桌台").equals(s)) {
                        if (fPrintBean.getCode().indexOf(I18n.t("桌号")) != -1) {
                            // Keeps the text after the first ':'. With no ':', indexOf gives -1,
                            // so substring(0) keeps the whole code. A null code throws.
                            y = printOneLine(I18n.t("桌号:") + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(':') + 1), startX, y, g2d);
                        } else if (fPrintBean.getCode().indexOf(I18n.t("桌台")) != -1) {
                            y = printOneLine(I18n.t("桌号:") + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(':') + 1), startX, y, g2d);
                        } else if (fPrintBean.getCode().indexOf(I18n.t("牌号")) != -1) {
                            y = printOneLine("牌号:" + fPrintBean.getCode().substring(fPrintBean.getCode().indexOf(':') + 1), startX, y, g2d);
                        } else {
                            y = printOneLine("牌号:" + fPrintBean.getCode(), startX, y, g2d);
                        }
                    }
                }
            }
            //分割线
            String s = foots.get(0);
            if ("1".equals(s)) {
                g2d.setFont(basicFont);
                String s1 = foots.get(1);
                if ("0".equals(s1)) {
                    //虚线
                    y = getPrinter().drawDottedLine(y, g2d);
                } else {
                    //实线
                    y = y - 3;
                    y = getPrinter().drawSolidLine(y, g2d);
                    y = y + 3;
                }
                y = y + 2;
            } else {
                y = y + 2;
            }

            for (int i = 0; i < footFoods.size(); i++) {
                String s1 = footFoods.get(i);
                // Size, site and bold are read before the empty check, so those lists must be at
                // least as long as footFoods, even for entries that are skipped.
                Integer size = footSize.get(i);
                Integer site = footSite.get(i);
                Integer bold = footBold.get(i);
                //为空跳过
                if (Utils.isEmpty(s1)) {
                    continue;
                }
                g2d.setFont(new Font("宋体", Utils.ZERO.equals(bold) ? 0 : 1, size));
                // Site 0 centres, 1 aligns left and 2 aligns right; any other value prints
                // nothing.
                if (Utils.ZERO.equals(site)) {
                    //居中
                    y = printCenterLine(s1, y, g2d);
                } else if (Utils.ONE.equals(site)) {
                    //居左
                    y = printOneLine(s1, startX, y, g2d);
                } else if (Utils.TWO.equals(site)) {
                    //居右
                    y = printendLine(s1, y, g2d);
                }
            }
            return y;
        };
        if (isImages) {
            // A null page height defaults to 200.
            createImage(I18n.t("标签"), maxWidth, styleBean.getPageHeight() == null ? 200 : styleBean.getPageHeight(), styleBean, fPrintBean);
        }
    }


}
