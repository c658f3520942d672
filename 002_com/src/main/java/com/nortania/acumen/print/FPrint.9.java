package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FPrint extends Printer {
    protected static Integer pagerSize;
    /**
     * 58mm模板-菜品合计
     */
    protected static Integer gatherValueFor58Before(List<String> list , List<FCommodity> listValues, Integer y, Graphics2D g2d, PrintContentsBean contentsBean, Integer printType, Integer numberWidth) {
        Integer printTotal = contentsBean.getPrintTotal();//是否显示合计
        Integer printUnit = contentsBean.getPrintUnit();//是否打印数量单位
        Integer index=5;//分类统计配置项下标
        Integer doubleIndex = 7;//是否两行打印配置项下标
        Integer foodDiscountIndex = 8;//菜品优惠
        // Template type 4 has one more header column, so the category, two-row and discount
        // options sit one index later.
        if (Integer.valueOf(4).equals(printType)){
            index=6;
            doubleIndex=8;
            foodDiscountIndex=9;
        }
        getPrinter();
        y = nextLint(y, g2d);
        Map<Integer, BigDecimal> categoryAmount = getCategoryMap(listValues);
        FontMetrics fm = g2d.getFontMetrics();
        Integer printStart = startX;
        if (list.size()>index && "分类统计".equals(list.get(index))) {
            // Sorting by category rank puts each category's items next to each other, so its
            // header prints once before its first item; rows with no category id compare as equal.
            Collections.sort(listValues, (o1, o2) -> {
                if (o1.getCategoryId() == null || o2.getCategoryId() == null) {
                    return 0;
                }
                int i = o1.getCategoryRank() - o2.getCategoryRank();
                return i;
            });
           // Items are indented by the width of "*" to line up under the "*"-prefixed category
           // name.
           int width = fm.stringWidth("*");
           printStart=startX + width;
        }

        Boolean foodDiscount=false;
        if (list.size()>foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))){
            foodDiscount=true;
        }
        // The header list must hold at least four entries.
        boolean isPrice = Utils.isNotEmpty(list.get(3));
        boolean isCode=list.size()>4 && I18n.t("菜品编号").equals(list.get(4));
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;
        Integer numX = startX + numberWidth;
        List<Integer> categoryIds = new ArrayList<>();
        for (FCommodity fCommodity : listValues) {
            String money = fCommodity.getMoney();
            String foodNum = fCommodity.getdNum();
            //显示商品数量单位
            if (Utils.ONE.equals(printUnit)){
                foodNum = foodNum + (Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
            }
            Font font = g2d.getFont();
            if (list.size()>index && "分类统计".equals(list.get(index))) {
                String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME : fCommodity.getCategoryName();
                Integer categoryId = fCommodity.getCategoryId();
                // categoryIds records headers already printed, so a category's header and subtotal
                // appear only once.
                if (!categoryIds.contains(categoryId)) {
                    BigDecimal amount = categoryAmount.get(categoryId);
                    g2d.setFont(max12Font);
                    // The 3-pixel shift is undone after the header, so it only adds space above
                    // the header line.
                    y = y + 3;
                    printOneLine("*".concat(categoryName), startX, y, g2d);
                    y = printendLine(amount.toString(), y, g2d);
                    categoryIds.add(categoryId);
                    g2d.setFont(font);
                    y = y - 3;
                }
            }
            // k follows the bottom of wrapped text; the row ends at whichever of k and y is lower.
            Integer k = y;
            String dishName = fCommodity.getDishName();
            String otherName = "";
            if (Utils.isNotEmpty(fCommodity.getTastes())) {
                StringBuffer sb = new StringBuffer();
                // Every taste but the last is followed by "、" and skipped if its name is empty;
                // the last is appended without a check, so the list must not be empty.
                for (int j = 0; j < fCommodity.getTastes().size() - 1; j++) {
                    if (Utils.isNotEmpty(((Payment) fCommodity.getTastes().get(j)).getName())) {
                        sb.append(((Payment) fCommodity.getTastes().get(j)).getName() + "、");
                    }
                }
                sb.append(((Payment) fCommodity.getTastes().get(fCommodity.getTastes().size() - 1)).getName());
                if (list.size() > 5 && list.get(5).equals("业务员")&& Utils.isNotEmpty(fCommodity.getSalesman())) {
                    sb.append("-").append(fCommodity.getSalesman());
                }
                otherName = "(".concat(sb.toString()).concat(")");
            }else {
              if (list.size() > 5 && list.get(5).equals("业务员")&& Utils.isNotEmpty(fCommodity.getSalesman())){
                  otherName = "(".concat(fCommodity.getSalesman()) .concat(")");
                }
            }
            // Rows coded "(套)" are set-meal parts: the name is indented 5 pixels and wrapped 5
            // pixels narrower, only the quantity is printed, and they are left out of the quantity
            // and money totals.
            if ("(套)".equals(fCommodity.getCode())){
                k = foodOverflow(pager58Size - 5, dishName, startX + 5, k, g2d,1);
                y = printendLine(foodNum, y, g2d);
            }else {
                totalMoney = totalMoney.add(Utils.parseBigDecimal(money));
                // Uses the raw quantity, because foodNum may already have the unit appended.
                totalQty = totalQty.add(Utils.parseBigDecimal(fCommodity.getdNum()));
                Boolean doubleRow = false;
                if (list.size() > doubleIndex) {
                    doubleRow = Utils.isNotEmpty(list.get(doubleIndex));
                }
                if (doubleRow) {
                    y = printOneLine(dishName, printStart, y, g2d);
                    if (isPrice) {
                        printOneLine(fCommodity.getPrice(), printStart + g2d.getFontMetrics().stringWidth("口"), y, g2d);
                    }else if (isCode){
                        printOneLine(fCommodity.getCode(), printStart, y, g2d);
                    }
                    // The quantity is right-aligned so it ends at numX.
                    printOneLine(foodNum, numX - fm.stringWidth(foodNum), y, g2d);
                    y = printendLine(money, y, g2d);
                }else {
                    if (isPrice) {
                        y=printOneLine(dishName, printStart, y, g2d);
                        printOneLine(fCommodity.getPrice(), printStart + g2d.getFontMetrics().stringWidth("口"), y, g2d);
                    }else if (isCode){
                        y=printOneLine(dishName, printStart, y, g2d);
                        printOneLine(fCommodity.getCode(), printStart, y, g2d);
                    }else {
                        printOneLine(dishName, printStart, y, g2d);
                    }
                    printOneLine(foodNum, numX - fm.stringWidth(foodNum), y, g2d);
                    y = printendLine(fCommodity.getMoney(), y, g2d);
                }
            }
            if (Utils.isNotEmpty(otherName)){
                k = foodOverflow(pager58Size, otherName, startX, y, g2d,1);
            }
            if (k > y){
                y = k;
            }
            // The original price and discount row prints only when the discount is present and
            // parses to a nonzero value.
            if (foodDiscount&&Utils.isNotEmpty(fCommodity.getDiscounts())&&Utils.parseBigDecimal(fCommodity.getDiscounts()).compareTo(BigDecimal.ZERO)!=0){
                    printOneGrid("原价:"+fCommodity.getOldPrice(),printStart, y, g2d);
                    y = printendLine("优惠:"+fCommodity.getDiscounts(), y, g2d);
            }
         }
        getPrinter();
        y = drawDottedLine(y, g2d);
        // Quantity and money are drawn on the same line as the label; only the label call moves y
        // down.
        if (Utils.ONE.equals(printTotal)){
            printOneLine(totalQty.toString(), numX - fm.stringWidth(totalQty.toString()), y, g2d);
            printendLine(totalMoney.toString(), y, g2d);
            y = printOneLine(I18n.t("合计"), startX, y, g2d);
        }

        return y;
    }

    /**
     * 给纸张类型赋初值
     */
    protected static void defalutParams(Integer pagerSize){
        if (pagerSize.equals(pager80Size)){
            maxWidth = maxSize80;
            startLine = 12;
        }else if (pagerSize.equals(pager76Size)){
            maxWidth = maxSize76;
            startLine = 12;
        }else if (pagerSize.equals(pager58Size)){
            maxWidth = maxSize58;
            startLine = 18;
        }else if (pagerSize.equals(pager4030Size)){
            maxWidth = maxSize4030;
            startLine = 12;
        }else if (pagerSize.equals(pager4050Size)){
            maxWidth = maxSize4050;
            startLine = 12;
        }else if (pagerSize.equals(pager6040Size)){
            maxWidth = maxSize6040;
            startLine = 19;
        }else {
            // An unknown paper size is used directly as the printable width.
            maxWidth = pagerSize;
            startLine = 12;
        }
    }

    /**
     * 打印模板赋值打印纸 宽度
     */
    protected static void setPagerSize(Integer paperSize){
        pagerSize = paperSize;
    }

    /**
     * 七号模板-菜品展示
     */
    protected static int type7(List<FCommodity> fCommodities,int y,Graphics2D g2d,List<Integer> footSize,List<String>heads){
        Font font=g2d.getFont();
        Boolean isSetFont = false;
        Boolean isPrintPrice=false;
        Boolean isPrintNo=false;
        // When footSize is given, index 1 sets the dish font size and index 2 the taste font size.
        if (Utils.isNotEmpty(footSize))
            isSetFont=true;
        if (heads.size()>=7 && Utils.isNotEmpty(heads.get(6)))
            isPrintPrice=true;
        if (heads.size()>=8 && Utils.isNotEmpty(heads.get(7)))
            isPrintNo=true;
        int index=0;
        for(FCommodity f:fCommodities){
            if (isSetFont)
                g2d.setFont(new Font(font.getName(),Font.PLAIN,footSize.get(1)));
            else
                g2d.setFont(font);
            // The name wraps before the space of six digit widths kept for the quantity column, or
            // nine when the price is also printed.
            int turnNextWidth=maxWidth-g2d.getFontMetrics().stringWidth("000000");
            if (isPrintPrice){
                turnNextWidth=maxWidth-g2d.getFontMetrics().stringWidth("000000000");
            }
            String dishName  = f.getDishName();
            //判断是否为套餐
            boolean containsSetMeal = dishName.startsWith("  -");
            String indexStr="";
            if (isPrintNo && ! containsSetMeal){
                //套餐不参与序号计数
                index++;
                indexStr=index+".";
            }
            // The name is wrapped first to find where the next row starts; quantity and price go
            // on the name's first line.
            Integer nextLine = foodOverflow(turnNextWidth, indexStr+dishName, 0, y, g2d, 1);
            if (isPrintPrice){
                printOneLine(f.getdNum()+f.getUnit(), turnNextWidth, y, g2d);
                printendLine(f.getPrice(), y, g2d);
            }else{
                printendLine(f.getdNum()+f.getUnit(), y, g2d);
            }
            y = nextLine;
            if (Utils.isNotEmpty(f.getTaste()) && !"{}".equals(f.getTaste())) {
                if (isSetFont)
                    g2d.setFont(new Font(font.getName(),Font.PLAIN,footSize.get(2)));
                else {
                    // With the default fonts, the taste line moves up 5 pixels toward the dish
                    // line.
                    y = y - 5;
                    if (pagerSize.equals(pager80Size)){
                        g2d.setFont(max13Font);
                    }else if (pagerSize.equals(pager76Size)){
                        g2d.setFont(max13Font);
                    }else {
                        g2d.setFont(basicBoldFont);
                    }
                }
                // OrderedField keeps the keys in their stored order; only the keys are printed,
                // and the values are ignored.
                JSONObject jsonObject = JSONObject.parseObject(f.getTaste(), Feature.OrderedField);
                Set<String> sets = jsonObject.keySet();
                StringBuffer taste=new StringBuffer();
                for (String s : sets) {
                    taste.append("、"+s);
                }
                // Drops the leading separator, e.g. keys 辣 and 甜 build "、辣、甜", which becomes
                // "辣、甜".
                if (Utils.isNotEmpty(taste.toString())) taste.deleteCharAt(0);
                //打印口味打印
                if (Utils.isNotEmpty(taste.toString())) {
                    // Tastes are indented by the width of one "口", and their wrap width shrinks by
                    // the same amount.
                    y = foodOverflow(maxWidth-g2d.getFontMetrics().stringWidth("口"), taste.toString(), g2d.getFontMetrics().stringWidth("口"), y, g2d, 1);
                    y = y + 3;
                }
            }
        }
        return y;
    }

    /**
     * 获取分类统计map
     */
    private static Map<Integer, BigDecimal> getCategoryMap(List<FCommodity> listValues) {
        Map<Integer, BigDecimal> categoryAmount = new HashMap<>();
        for (FCommodity listValue : listValues) {
            BigDecimal money = Utils.parseBigDecimal(listValue.getMoney());
            Integer categoryId = listValue.getCategoryId();
            // A null category id is a valid key, so uncategorised items are summed together.
            BigDecimal amount = categoryAmount.get(categoryId)==null ? BigDecimal.ZERO : categoryAmount.get(categoryId);
            categoryAmount.put(categoryId, amount.add(money));
        }
        return categoryAmount;
    }


    /**
     * pagerSize must be set through setPagerSize before this is called.
     */
    protected static int printRemark(String remark,int x,int y, Graphics2D g2d) {
        if (Utils.isNotEmpty(remark)) {
            y = foodOverflow(pagerSize, remark, x, y, g2d,1);
        }
        return y;
    }
}
