package com.nortania.acumen.print;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 结账打印项
 */
public class FPrint extends Printer {

    protected static Integer pagerSize;
    protected static int dishMaxWidth=30;
    /**
     * Default layout adds up to a 48-character line: 24 name + 8 quantity + 8 price + 8 amount.
     * Without a price column the name takes dishMaxWidth, so 30 + 8 + 8 = 46.
     */
    protected static int dishWidth=dishMaxWidth-6;
    protected static int unitWidth=8;
    protected static int priceWidth=8;
    protected static int amountWidth=8;
    protected static int dottedLineType=0;

    protected static Integer centerFor(List<String> list,Map<String,String> map,Integer y,Graphics2D g2d,Integer maxWidth) {
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            // Keys with no entry in the map print as an empty centered line rather than being
            // skipped.
            List<String> list2 = getPrinter().strOverflowHandle(maxWidth,map.getOrDefault(str,""),g2d.getFontMetrics());
            if(list2.size() > 1) {
                y = centerFor(list2,y,g2d);
            }else{
                y = getPrinter().drawCenter(map.getOrDefault(str,""),y,g2d);
            }
        }
        return y;
    }


    protected static void yiCenterFor(StringBuilder content,List<String> list)throws IOException {
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            content.append(YiLianYunService.fontCenter(str));
        }
    }

    protected static void yunCenterFor(List<byte[]> cmds, TPosCmd tpc,List<String> list)throws IOException {
        // Alignment is returned to left after the block, so later commands are not centered.
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));

        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            cmds.add(tpc.GetString(str));
            cmds.add(tpc.GetCrLf(1));
        }
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
    }

    protected static void ipCenterFor(List<String> list)throws IOException {
        // Printed before the loop, so it runs even when the list is empty or all blank.
        PrintEscPos.printLine(2);
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            PrintText openText = PrintEscPos.getFormalText(str, 1, Utils.ONE, Utils.ONE);
            PrintEscPos.printText(openText);
        }
    }

    protected static Integer centerFor(List<String> list,Integer y,Graphics2D g2d,Integer maxWidth) {
        // Switches to max11Font and leaves it set for the caller. The 15-pixel gap is added even
        // when every string is empty.
        g2d.setFont(max11Font);
        y += 15;
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            List<String> list2 = getPrinter().strOverflowHandle(maxWidth,str,g2d.getFontMetrics());
            if(list2.size() > 1) {
                y = centerFor(list2,y,g2d);
            }else{
                y = getPrinter().drawCenter(str,y,g2d);
            }
        }
        return y;
    }



    public static Integer endFor(List<String> list,Integer y,Graphics2D g2d) {
        for(String str : list) {
            y = printendLine(str,y,g2d);
        }
        return y;
    }

    public static Integer centerFor(List<String> list,Integer y,Graphics2D g2d) {
        for(String str : list) {
            y = getPrinter().drawCenter(str,y,g2d);
        }
        return y;
    }

    protected static Integer specialPrint(String str,Integer y,Graphics2D g2d,Integer maxWidth,Integer foodSize) {
        // The requested size applies only to this string. The font is reset to basicFont
        // afterwards, not to the font that was active before.
        g2d.setFont(new Font("微软雅黑", Font.PLAIN,foodSize));
        List<String> list2 = getPrinter().strOverflowHandle(maxWidth,str,g2d.getFontMetrics());
        if(list2.size() > 1) {
            y = centerFor(list2,y,g2d);
        }else{
            y = getPrinter().drawCenter(str,y,g2d);
        }
        g2d.setFont(basicFont);
        return y;
    }

    protected static Integer specialPrint(String str,Integer y,Graphics2D g2d,Integer foodSize) {
        // Leaves a margin of one fourteenth of the paper width. For example, 280 gives 280 - 20 =
        // 260.
        return specialPrint(str,y,g2d,pagerSize - (pagerSize / 14),foodSize);
    }

    /**
     * 不做居中偏移，返回0
     * */
    protected static Integer verticalalign() {
        return 0;
    }

    protected static Integer foodOverflow(Integer maxWidth,String str,Integer x,Integer y,Graphics2D g2d,Integer printType) {
        List<String> list = getPrinter().strOverflowHandle(maxWidth,str,g2d.getFontMetrics());
        // Only types 1 and 2 handle wrapped text. For type 3, or any other type, a multi-line
        // string draws nothing and y is unchanged.
        if(list.size() > 1) {
            switch (printType) {
                case 1:
                    y = printFor(list,x,y,g2d);
                    break;
                case 2:
                    y = endFor(list,y,g2d);
                    break;
                default:
                    break;
            }
        }else {
            switch (printType) {
                case 1:
                    y = printOneLine(str, startX + x, y, g2d);
                    break;
                case 2:
                    // Single-line types 2 and 3 draw without advancing y, so the next item shares
                    // the row.
                    printendLine(str, y, g2d);
                    break;
                case 3:
                    getPrinter().drawCenter(str, y, g2d);
                default:
                    break;
            }
        }
        return y;
    }

    /**
     * 易联云 小票打印表头行
     * */
    protected static void yiGatherKeyFor80(StringBuilder content,List<String> list)throws IOException {
        content.append(YiLianYunService.splitLine(dottedLineType));
        if(!(list.contains("单价"))) {
            // This writes the shared static, so the widened name column stays for every later
            // header and receipt. Nothing here sets it back to dishMaxWidth - 6.
            dishWidth = dishMaxWidth;
        }
        String printDish =PrintEscPos.fillLength(I18n.t("品名"), dishWidth, 0);
        // The 58-style layout (type 1) shows the price under the name heading, which is why no
        // separate price column is appended at 184.
        if(1 == dottedLineType && list.contains("单价")) {
            printDish =PrintEscPos.fillLength("品名/单价", dishWidth, 0);
        }
        String printUnit =PrintEscPos.fillLength(I18n.t("数量"), unitWidth, 0);
        String printPrice =PrintEscPos.fillLength(I18n.t("单价"), priceWidth, 0);
        String printAmount =PrintEscPos.fillLength(I18n.t("金额"), amountWidth,2);
        content.append(YiLianYunService.fontS(printDish));
        content.append(YiLianYunService.fontS(printUnit));
        if(list.contains("单价") && (1 != dottedLineType)) {
            content.append(YiLianYunService.fontS(printPrice));
        }
        content.append(YiLianYunService.fontS(printAmount));
    }

    /**
     * 云打印 小票打印表头行
     * */
    protected static void yunGatherKeyFor80(List<byte[]> cmds,TPosCmd tpc,List<String> list)throws IOException {

        byte[] splitLine = tpc.GetString("--------------------------------");
        cmds.add(splitLine);
        cmds.add(tpc.GetCrLf(1));
        if(!(list.contains("单价"))) {
            dishWidth = dishMaxWidth;
        }
        String printDish = PrintEscPos.fillLength(I18n.t("品名"), dishWidth, 0);
        String printUnit = PrintEscPos.fillLength(I18n.t("数量"), unitWidth, 0);
        String printPrice = PrintEscPos.fillLength(I18n.t("单价"), priceWidth, 0);
        String printAmount = PrintEscPos.fillLength(I18n.t("金额"), amountWidth,2);
        StringBuilder concat = new StringBuilder();
        concat.append(printDish);
        concat.append(printUnit);
        if(list.contains("单价")) {
            concat.append(printPrice);
        }
        cmds.add(tpc.GetString(concat.toString()));
        // The amount heading is sent on its own, right-aligned, and alignment is reset to left
        // before the line feed.
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
        cmds.add(tpc.GetString(printAmount));
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
        cmds.add(tpc.GetCrLf(1));

    }

    /**
     * ESC/POS 小票打印表头行
     * */
    protected static void ipGatherKeyFor80(List<String> list)throws IOException {
        PrintEscPos.printDottedLine(dottedLineType);
        if(!(list.contains("单价"))) {
            dishWidth = dishMaxWidth;
        }
        String printDish = PrintEscPos.fillLength(I18n.t("品名"), dishWidth, 0);
        String printUnit = PrintEscPos.fillLength(I18n.t("数量"), unitWidth, 0);
        String printPrice = PrintEscPos.fillLength(I18n.t("单价"), priceWidth, 0);
        String printAmount = PrintEscPos.fillLength(I18n.t("金额"), amountWidth,2);
        StringBuilder concat = new StringBuilder();
        concat.append(printDish);
        concat.append(printUnit);
        if(list.contains("单价")) {
            concat.append(printPrice);
        }
        PrintText concatText = PrintEscPos.getFormalText(concat.toString(),1, 0, 0);
        PrintEscPos.printText(concatText);
        PrintText amountText = PrintEscPos.getFormalText(printAmount,1,2, 1);
        PrintEscPos.printText(amountText);
    }

    protected static int lineCharWidth() {
        // Characters per line for each dotted-line type: 1 gives 32, 2 gives 40, others give 48.
        switch (dottedLineType) {
            case 1:
                return 32;
            case 2:
                return 40;
            default:
                return 48;
        }
    }

    /**
     * 打印标题
     * */
    protected static Integer gatherKeyFor(List<String> list,Integer y,Graphics2D g2d,Integer printType,PrintContentsBean contentsBean) {
        g2d.setFont(basicBoldFont);
        // Returns the y passed in. The row heights drawn by the 58 and 80/76 helpers are not added
        // to it.
        if(pagerSize.equals(pager58Size)){
            gatherKeyFor58Before(list,y,g2d,printType);
        }
        if(pagerSize.equals(pager80Size) || pagerSize.equals(pager76Size)) {
            gatherKeyFor80(list,y,g2d,contentsBean);
        }
        return y;
    }

    /**
     * 打印 logo、店名和标题
     * */
    protected static void ipPrintHead(StyleBean styleBean, String shopName, String titleName)throws IOException {
        if(styleBean != null && Utils.isNotEmpty(styleBean.getLogoIMG())) {
            PrintEscPos.printImageFile(styleBean.getLogoIMG(), PrintEscPos.paperWidthDots);
        }
        if(Utils.isNotEmpty(shopName)) {
            PrintEscPos.printText(ipTitleText(shopName));
        }
        if(Utils.isNotEmpty(titleName)) {
            PrintEscPos.printText(ipTitleText(titleName));
        }
    }

    protected static PrintText ipTitleText(String title) {
        PrintText text = new PrintText();
        text.setBold(true);
        text.setLine(Utils.ONE);
        text.setFormat(Utils.ONE);
        text.setType(Utils.ZERO);
        text.setUnderline(false);
        text.setText(title);
        text.setSize(Utils.TWO);
        return text;
    }

    protected static void ipGatherKey(List<String> list, Integer printType)throws IOException {
        // Dotted-line type 1 selects the 58 layout. Every other value uses the 80 layout.
        if(Utils.ONE.equals(dottedLineType)) {
            ipGatherKeyFor58(list, printType);
        } else {
            ipGatherKeyFor80(list);
        }
    }

    protected static void ipGatherValue(List<String> list, List<FCommodity> listValues,
                                        boolean isPrintTotal, Integer printType)throws IOException {
        if(Utils.ONE.equals(dottedLineType)) {
            ipGatherValueFor58(list, listValues, isPrintTotal, printType);
        } else {
            ipGatherValueFor80(list, listValues, isPrintTotal, printType);
        }
    }

    /**
     * 58 纸宽 表头行
     * */
    protected static void ipGatherKeyFor58(List<String> list, Integer printType)throws IOException {

        PrintEscPos.printDottedLine(dottedLineType);
        int dishW = 16;
        int unitW = 8;
        int amountW = 8;
        String dishName;
        PrintText dishText;
        Integer doubleIndex = 7;
        if(Integer.valueOf(4).equals(printType)) {
            doubleIndex = 8;
        }
        boolean isPrice = false;
        if(list.size() > doubleIndex) {
            // The name column reads "品名/单价" only when both the price slot and position 3 are
            // non-empty. The list must be longer than the index to be checked.
            isPrice = Utils.isNotEmpty(list.get(doubleIndex)) && Utils.isNotEmpty(list.get(3));
        }
        dishName = isPrice ? I18n.t("品名") + I18n.t("/单价") : I18n.t("品名") ;
        String line = PrintEscPos.fillLength(dishName, dishW, Utils.ZERO)+ PrintEscPos.fillLength(I18n.t("数量"), unitW, Utils.ZERO)
                + PrintEscPos.fillLength(I18n.t("金额"), amountW, Utils.TWO);
        dishText = PrintEscPos.getFormalText(line,1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(dishText);
    }

    /**
     * 58 纸宽 菜品明细及合计
     * */
    protected static void ipGatherValueFor58(List<String> list, List<FCommodity> listValues,
                                             boolean isPrintTotal, Integer printType)throws IOException {
        int dishW = 16;
        int unitW = 8;
        int amountW = 8;
        String numText;
        PrintText dishText;
        PrintText tasteText;
        // For printType 4 every option position shifts by one, so the category and discount flags
        // are read one slot later.
        Integer index = 5;
        Integer foodDiscountIndex = 8;
        if(Integer.valueOf(4).equals(printType)) {
            index = 6;
            foodDiscountIndex = 9;
        }
        if(list.size() > index && "分类统计".equals(list.get(index))) {
            // Category headers are printed once, the first time an id is seen, so rows must be
            // grouped by rank first. Rows with a null id compare as equal, and Collections.sort is
            // stable, so they keep their order.
            Collections.sort(listValues, (o1, o2) -> {
                if(o1.getCategoryId() != null && o2.getCategoryId() != null) {
                    return o1.getCategoryRank() - o2.getCategoryRank();
                }
                return 0;
            });
        }
        Boolean foodDiscount = false;
        if(list.size() > foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))) {
            foodDiscount = true;
        }
        Map<Integer,BigDecimal> categoryAmount = getCategoryMap(listValues);
        List<Integer> categoryIds = new ArrayList<>();
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;
        for(FCommodity fCommodity : listValues) {
            String commodityMoney = fCommodity.getMoney();
            String num = fCommodity.getdNum();
            if(list.size() > index && "分类统计".equals(list.get(index))) {
                String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME : fCommodity.getCategoryName();
                Integer categoryId = fCommodity.getCategoryId();
                if(!(categoryIds.contains(categoryId))) {
                    // Expects getCategoryMap to hold a total for every category id in listValues.
                    // A missing entry fails at amount.toString().
                    BigDecimal amount = categoryAmount.get(categoryId);
                    escposKeyValue("*".concat(categoryName),amount.toString(),Utils.ONE);
                    categoryIds.add(categoryId);
                }
            }
            String dishName = fCommodity.getDishName();
            // The salesman flag is read at position 5 whatever the printType, unlike the shifted
            // indexes above.
            if(list.size() > 5 && I18n.t("业务员").equals(list.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
                dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
            }
            // Totals are summed from the same money and quantity strings shown on each row.
            totalMoney = totalMoney.add(Utils.parseBigDecimal(commodityMoney));
            totalQty = totalQty.add(Utils.parseBigDecimal(num));
            numText = num + (Utils.isEmpty(fCommodity.getUnit()) ? "" : fCommodity.getUnit());
            String line = PrintEscPos.fillLength(dishName, dishW, Utils.ZERO)+ PrintEscPos.fillLength(numText, unitW, Utils.TWO)
                    + PrintEscPos.fillLength(commodityMoney, amountW, Utils.TWO);
            dishText = PrintEscPos.getFormalText(line,1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(dishText);

            if(Utils.isNotEmpty(fCommodity.getTastes())) {
                StringBuffer sb = new StringBuffer();
                // Joins taste names with "、". Empty names before the last are skipped. The last
                // name is appended without a separator, and its element exists because the block
                // runs only for a non-empty list.
                for(int i = 0; i < fCommodity.getTastes().size() - 1; i++){
                    if(Utils.isNotEmpty(((Payment) fCommodity.getTastes().get(i)).getName())) {
                        sb.append(((Payment) fCommodity.getTastes().get(i)).getName() + "、");
                    }
                }
                sb.append(((Payment) fCommodity.getTastes().get(fCommodity.getTastes().size() - 1)).getName());
                tasteText = PrintEscPos.getFormalText(sb.toString(),1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tasteText);
            }

            // The original-price and discount lines appear only when the discount option is on and
            // the discount parses to non-zero.
            if(foodDiscount && Utils.isNotEmpty(fCommodity.getDiscounts()) && Utils.parseBigDecimal(fCommodity.getDiscounts()).compareTo(BigDecimal.ZERO) != 0) {
                PrintText oPriceText = PrintEscPos.getFormalText("原价:" + fCommodity.getOldPrice(),1, Utils.ZERO, Utils.ZERO);
                PrintEscPos.printText(oPriceText);
                PrintText discountText = PrintEscPos.getFormalText("优惠:" + fCommodity.getDiscounts(),1, Utils.TWO, Utils.ONE);
                PrintEscPos.printText(discountText);
            }
        }
        // The closing dotted line is always printed. The total row is optional.
        PrintEscPos.printDottedLine(dottedLineType);
        if(isPrintTotal) {
            String line = PrintEscPos.fillLength(I18n.t("合计"), dishW, Utils.ZERO)+ PrintEscPos.fillLength(totalQty.toString(), unitW, Utils.TWO)
                    + PrintEscPos.fillLength(totalMoney.toString(), amountW, Utils.TWO);
            PrintText totalText = PrintEscPos.getFormalText(line,1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(totalText);
        }
    }

    /**
     * 打印标题
     * */
    protected static Integer gatherKeyFor80(List<String> list,Integer y,Graphics2D g2d,PrintContentsBean contentsBean) {
        Integer foodFontType = contentsBean.getFoodFontType();
        y = getPrinter().drawDottedLine(y,g2d);
        FontMetrics fm = g2d.getFontMetrics();
        //数量列的像素偏移
        int numberWidth = fm.stringWidth("口口口口口口口口口口口");
        //单价列的像素偏移
        int priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口");
        switch (foodFontType) {
            case 1:
                // Column offsets are widths of full-width glyphs in the current font, so they
                // scale with it. Font type 1 adds fixed pixel padding, and font type 2 uses one
                // glyph less than the default.
                numberWidth = fm.stringWidth("口口口口口口口口口口") + 8;
                priceWidth = fm.stringWidth("口口口口口口口口口口口口口口") + 5;
                break;
            case 2:
                numberWidth = fm.stringWidth("口口口口口口口口口口");
                priceWidth = fm.stringWidth("口口口口口口口口口口口口口口");
                break;
            default:
                break;
        }
        // On 76 paper both columns move left by two glyph widths.
        if(pagerSize.equals(pager76Size)) {
            numberWidth -= fm.stringWidth("口口");
            priceWidth -= fm.stringWidth("口口");
        }
        printOneLine(I18n.t("品名"), startX, y, g2d);
        if(list.contains("单价")) {
            printOneLine(I18n.t("数量"), numberWidth + startX, y, g2d);
            printOneLine(I18n.t("单价"), priceWidth + startX, y, g2d);
        } else {
            // Without a price column, the quantity heading takes the price column's position.
            printOneLine(I18n.t("数量"), priceWidth + startX, y, g2d);
        }
        y = printendLine(I18n.t("金额"), y, g2d);
        return y;
    }

    protected static Integer gatherKeyFor58(List<String> list,Integer y,Graphics2D g2d) {
        for(int i = 0;i < list.size();i++) {
            if(list.get(i).equals("品名")) {
                // Joins the heading with the next entry, so "品名" must not be the last element.
                printOneLine(list.get(i) + "/" + list.get(i + 1), startX, y, g2d);
            }
            if(list.get(i).equals("单价")) {
                y = printOneLine(list.get(i), pagerSize / 2 - 3 + startX, y, g2d);
            }else if(list.get(i).equals("金额")) {
                // The amount heading advances y only when position 3 is empty. Otherwise it shares
                // the row already advanced by the price heading.
                if(list.get(3).equals("")) {
                    y = printendLine(list.get(i), y, g2d);
                }else {
                    printendLine(list.get(i), y, g2d);
                }
            }
        }
        y = getPrinter().drawDottedLine(y,g2d);
        return y;
    }

}
