package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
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

/**
 * Builds printed tickets in four ways. The type methods set a drawing template for image
 * rendering, the yi methods build a YiLianYun text string, the yun methods build byte commands,
 * and the ip methods print over ESC/POS to a network address.
 */
public class MiddleBean extends FPrint {

    /**
     * 标签值
     *
     */
    private static Map<String, String> map = new HashMap<>();

    //标签
    private static List<String> heads;

    private static List<String> centres;

    private static List<String> foots;

    private static List<String> footFoods;

    //餐品表
    private static List<String> abreasts;

    private static List<FCommodity> fCommodities;

    private static List<Integer> footSize;

    private static Logger logger = LoggerFactory.getLogger(MiddleBean.class);

    /**
     * Kitchen ticket layout: logo, header lines, dish table, remark and tail spacing. The header
     * uses the style's foot sizes when present, and the shared heads list with order-type labels
     * otherwise.
     */
    public static void type7(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {

        //带内容的打印模版
        contentTemplate = (y, g2d, printer) -> {
            //logo
            if (pagerSize.equals(pager80Size)) {
                // 80 and 76 paper get 4 extra before the logo. Other sizes start at y directly and
                // use the 58 font size.
                y += 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max80FoodSize);
            } else if (pagerSize.equals(pager76Size)) {
                y += 4;
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max76FoodSize);
            } else {
                y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
            }
            y += 10;
            // These locals hide the static fields of the same names; the static ones are reached
            // through MiddleBean.
            List<Integer> footSize = styleBean.getFootSize();
            List<String> heads = styleBean.getHeads();
            Font font = g2d.getFont();
            if (Utils.isNotEmpty(footSize)) {
                if (Utils.isNotEmpty(map.get("桌台"))) {
                    // The table label is printed in the first foot size, then the previous font is
                    // restored.
                    g2d.setFont(new Font(font.getName(), Font.PLAIN, footSize.get(0)));
                    y = printOneLine(map.getOrDefault("桌台", ""), startX, y, g2d);
                    g2d.setFont(font);
                }
                if (Utils.isNotEmpty(map.get("时间"))) {
                    y = printOneLine("时间 : " + map.getOrDefault("时间", ""), startX, y, g2d);
                }
                if (heads.contains("下单")) {
                    y = printOneLine("下单 : " + map.getOrDefault("下单", ""), startX, y, g2d);
                }
                if (heads.contains("开台")) {
                    y = printOneLine("开台 : " + map.getOrDefault("开台", ""), startX, y, g2d);
                }
            } else {
                //设置下单牌号的状态
                Integer orderType = fPrintBean.getOrderType();
                // orderType is unboxed here, so a null order type throws NullPointerException.
                // Values other than 1 and 2 leave the first head label as it was.
                switch (orderType) {
                    case 1:
                        // This changes the shared static heads list, so the new label stays for
                        // every later ticket. The list must hold at least one entry.
                        if (MiddleBean.heads.get(0).length() > 2) {
                            MiddleBean.heads.set(0, I18n.t("牌号大字体"));
                        }else {
                            MiddleBean.heads.set(0, I18n.t("牌号"));
                        }
                        break;
                    case 2:
                        MiddleBean.heads.set(0, I18n.t("单号"));
                        break;
                }
                y = keyAndValueFor(MiddleBean.heads, map, y, g2d);
            }
            y = getPrinter().drawDottedLine(y, g2d);
            y += 10;
            // This reads the static heads list, which needs at least four entries, while the local
            // heads from the style is what gets passed below. The large dish font is used only
            // when the style gives no foot sizes.
            if (MiddleBean.heads.get(3).equals("菜品大字体") && Utils.isEmpty(footSize)) {
                if (pagerSize.equals(pager80Size)) {
                    g2d.setFont(max80Food);
                } else if (pagerSize.equals(pager76Size)) {
                    g2d.setFont(max76Food);
                } else {
                    g2d.setFont(max58Food);
                }
                y = type7(fCommodities, y, g2d, footSize, heads);
                // Falls back to the bold base font, not to the font that was active before the
                // dish table.
                g2d.setFont(basicBoldFont);
            } else {
                y = type7(fCommodities, y, g2d, footSize, heads);
            }
            if (Utils.isNotEmpty(fPrintBean.getRemark())) {
                y = getPrinter().drawDottedLine(y, g2d);
                y = printRemark(fPrintBean.getRemark(), startX, y, g2d);
            }
            // Extra blank space is added after the content, but only when the tail walking value
            // is positive.
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };
        if (isImages) {
            // The image is rendered only when asked. Otherwise this call just sets the template.
            createImage("厨打单", maxWidth, 200, styleBean, fPrintBean);
        }
    }

    /**
     * Member recharge ticket sent as YiLianYun text: title, centre pairs, remark, footer, then
     * cut.
     */
    public static void yiType8(StyleBean styleBean, String mCode, String mSign) {
        try {
            StringBuilder content = new StringBuilder();
            JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));

            //开台信息

            yiKeyAndValueFor(content, centres, map);

            String remarkStr = I18n.t("备注");
            // The map is looked up with the translated label, so the remark must be stored under
            // that same translated key.
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                content.append(remarkStr + ": " + remark);
                content.append("\n");
            }

            //结尾部分
            yiCenterFor(content, footFoods);
            content.append("\n");
            //切刀
            content.append(YiLianYunService.cutState("2"));
            //调用打印机打印
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Member recharge ticket sent as byte commands to a cloud printer for the current shop.
     */
    public static void yunType8(StyleBean styleBean, String printerId) {
        try {
            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            cmds.add(tpc.GetReset());
            //店铺名字
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));

            // 设置打印模式（放大、加粗）
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            // 打印标题
            JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            // 字体常规
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            yunKeyAndValueFor(cmds, tpc, centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                cmds.add(tpc.GetString(remarkStr + ": " + remark));
                cmds.add(tpc.GetCrLf(1));
            }
            yunCenterFor(cmds, tpc, footFoods);

            cmds.add(tpc.GetCrLf(1));
            // 切纸
            cmds.add(tpc.cutPaper(Boolean.FALSE));
            // Commands are joined in list order, so the reset must stay first and the cut last.
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Member recharge ticket printed over ESC/POS to a network printer, with an optional QR code
     * image at the end.
     */
    public static void ipType8(StyleBean styleBean, String widthStr, String ip, boolean reset) {
        try {
            // Connects to ip on the fixed print port with GBK text encoding. The retry path passes
            // reset as true.
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);

            JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, shopName, titleName);
            //中部
            ipKeyAndValueFor(centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                PrintText tableText = PrintEscPos.getFormalText(remarkStr + ": " + remark, 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tableText);
            }
            //尾部
            ipCenterFor(footFoods);
            //公众号
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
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
            logger.error("ipType8 : " + e.toString());
            // The retry counter is shared by every IP print. Starting from 0, the first failure
            // raises it to 1 and prints once more with reset set to true; a second failure raises
            // it to 2 and stops retrying.
            errorTimes++;
            if (errorTimes < 2) {
                ipType8(styleBean, widthStr, ip, true);
            }

        }
    }

    /**
     * Member recharge ticket drawn as an image: optional logo, shop name, title, centre pairs,
     * remark, footer and QR code.
     */
    public static void type8(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject shopTitle = getShopTitle(styleBean, "会员充值单", "1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        // Puts the shop name where the image layout reads its top line.
        fPrintBean.setLogoFood(shopName);
        //带内容的打印模版
        contentTemplate = (y, g2d, printer) -> {
            if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                // Dividing before multiplying scales by 1.5 in ints: 50 / 2 * 3 = 75 and 44 / 2 *
                // 3 = 66.
                width = width / 2 * 3;
                height = height / 2 * 3;
                y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
                y = y + 12;
            }
            y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
            y = specialPrint(titleName, y, g2d, max58FoodSize);
            //开台信息
            y += 10;
            y = keyAndValueFor(centres, map, y, g2d);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                y = printOneLine(remarkStr + ": " + remark, startX, y, g2d);
            }
            //结尾部分
            y = centerFor(footFoods, y, g2d, pagerSize.intValue() - 20);
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y = y + 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };

        if (isImages) {
            createImage("充值单", maxWidth, 390, styleBean, fPrintBean);
        }
    }

    /**
     * Member consumption ticket sent as YiLianYun text; same layout as the recharge ticket with
     * another title.
     */
    public static void yiType9(StyleBean styleBean, String mCode, String mSign) {
        try {
            StringBuilder content = new StringBuilder();
            JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));

            //开台信息

            yiKeyAndValueFor(content, centres, map);

            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                content.append(remarkStr + ": " + remark);
                content.append("\n");
            }

            //结尾部分
            yiCenterFor(content, footFoods);
            content.append("\n");
            //切刀
            content.append(YiLianYunService.cutState("2"));
            //调用打印机打印
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Member consumption ticket sent as byte commands to a cloud printer.
     */
    public static void yunType9(StyleBean styleBean, String printerId) {
        try {
            TPosCmd tpc = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            cmds.add(tpc.GetReset());
            //店铺名字
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));

            // 设置打印模式（放大、加粗）
            cmds.add(tpc.GetSize(1, 1));
            cmds.add(tpc.GetBold(true));
            // 打印标题
            JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            // 字体常规
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0, 0));
            yunKeyAndValueFor(cmds, tpc, centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                cmds.add(tpc.GetString(remarkStr + ": " + remark));
                cmds.add(tpc.GetCrLf(1));
            }
            yunCenterFor(cmds, tpc, footFoods);

            cmds.add(tpc.GetCrLf(1));
            // 切纸
            cmds.add(tpc.cutPaper(Boolean.FALSE));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(), retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Member consumption ticket printed over ESC/POS to a network printer.
     */
    public static void ipType9(StyleBean styleBean, String widthStr, String ip, boolean reset) {
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);

            JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            ipPrintHead(styleBean, shopName, titleName);
            //中部
            ipKeyAndValueFor(centres, map);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                PrintText tableText = PrintEscPos.getFormalText(remarkStr + ": " + remark, 1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tableText);
            }
            //尾部
            ipCenterFor(footFoods);
            //公众号
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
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
            logger.error("ipType9 : " + e.toString());
            // Same single retry as the recharge ticket, using the same shared counter.
            errorTimes++;
            if (errorTimes < 2) {
                ipType9(styleBean, widthStr, ip, true);
            }

        }
    }

    /**
     * Member consumption ticket drawn as an image; same layout as the recharge ticket.
     */
    public static void type9(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject shopTitle = getShopTitle(styleBean, "会员消费单", "1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        //带内容的打印模版
        contentTemplate = (y, g2d, printer) -> {
            if (Utils.isNotEmpty(styleBean.getLogoIMG())) {
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                // Same 1.5x scale as the recharge ticket: 75 by 66.
                width = width / 2 * 3;
                height = height / 2 * 3;
                y = Printer.getPrinter().drawImage(image.getImage(), y, g2d, 1, width, height);
                y = y + 12;
            }
            y = specialPrint(fPrintBean.getLogoFood(), y, g2d, max58FoodSize);
            y = specialPrint(titleName, y, g2d, max58FoodSize);
            //开台信息
            y += 10;
            y = keyAndValueFor(centres, map, y, g2d);
            String remarkStr = I18n.t("备注");
            String remark = map.get(remarkStr);
            if (Utils.isNotEmpty(remark)) {
                y = printOneLine(remarkStr + ": " + remark, startX, y, g2d);
            }
            //结尾部分
            y = centerFor(footFoods, y, g2d, pagerSize.intValue() - 20);
            if (!(styleBean.getOfficialAccountsImg().equals(""))) {
                ImageIcon image2 = new ImageIcon(styleBean.getOfficialAccountsImg());
                y = getPrinter().drawImage(image2.getImage(), y, g2d);
                y = y + 15;
                y = getPrinter().drawCenter(I18n.t("请扫描二维码关注公众号"), y, g2d);
            }
            if (styleBean.getTailWalking() > 0) {
                y = emptyLine(g2d, y + styleBean.getTailWalking());
            }
            return y;
        };

        if (isImages) {
            createImage("会员消费单", maxWidth, 390, styleBean, fPrintBean);
        }
    }

    /**
     * Total ticket sent as YiLianYun text: header pairs, dish table, centre pairs, footer and
     * footer images.
     */
    public static void yiType10(StyleBean styleBean, String mCode, String mSign) {
        try {
            StringBuilder content = new StringBuilder();
            JSONObject shopTitle = getShopTitle(styleBean, I18n.t("总单"), "1");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            content.append(YiLianYunService.fontSCenter(shopName));
            content.append(YiLianYunService.fontSCenter(titleName));

            //开台信息
            yiKeyAndValueFor(content, heads, map);
            //餐品表
            yiGatherKeyFor80(content, abreasts);
            // The same abreasts list drives both the header row and the value rows, which keeps
            // the columns lined up.
            yiGatherValueFor80(content, abreasts, fCommodities, true, styleBean.getPrintType());

            //中间部分
            yiKeyAndValueEndFor(content, centres, map, true);

            //结尾部分
            yiCenterFor(content, footFoods);
            yiImgCenterFor(content, foots, map);
            content.append("\n");
            //切刀
            content.append(YiLianYunService.cutState("2"));
            //调用打印机打印
            YiLianYunService.printData(mCode, mSign, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
