/*
 * Renders a restaurant bill or item list onto a printer page through java.awt.print.Printable. The
 * constructor stores the order data and appends gift and return markers to each item's food name.
 * print then draws the whole receipt in one pass, using a wide layout when width is "80mm" and a
 * narrower one otherwise. Both layouts follow the same order: header lines from
 * TakeoutBean.getPrint(), the title, table and order details, then item rows with wrapped names,
 * remarks and group sub-items. After those come either the totals, payments and member data, or
 * just the total for an item list, and finally the footer lines. One float, line, carries the
 * running baseline down the page.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.StringUtil;
import com.nortania.acumen.utils.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 账单打印
 */
public class AccountsBean implements Printable {
    /**
     * Order number, drawn after its label on the order-number row.
     */
    private String ordercode;
    /**
     * Subtotal before discounts. It is drawn above the discount rows, and it is the receivable
     * amount when accountsEnum is inventory.
     */
    private Double foodTotalAmount;
    /**
     * Printed with the pattern yyyy-MM-dd HH:mm:ss. For inventory it is labelled as the table's
     * opening time, otherwise as the checkout time.
     */
    private Date checkoutData;
    private String tablename;
    private List<OrderItemEntity> orderItemEntitylist;
    private Double shouldPrice;
    /**
     * Printed as the change and subtracted from shouldPrice for the receivable row. With
     * shouldPrice 100 and double1 20 the bill shows 80 receivable, 100 received and 20 change.
     */
    private Double double1;
    /**
     * Maps each payment name to its amount, one row per entry, in the map's iteration order. It is
     * read only when accountsEnum is not inventory, and then it must not be null.
     */
    private Map<String, Double> paylist;
    /**
     * When null, the member block (card number, points, stored balance) is skipped.
     */
    private MemberOrderDto memberOrderDto;
    /**
     * When null, the subtotal and discount rows are skipped. Otherwise each key becomes a row
     * label and its value the row amount.
     */
    private Map<String, Double> discountInfo; //折扣信息
    /**
     * Only the exact value "80mm" selects the wide layout. Any other value, null included, gets
     * the narrow one.
     */
    private String width;
    /**
     * Added to the left edge of the body rows. The header lines are centred without it.
     */
    private int shift;
    /**
     * The inventory constant switches the title, the time label and the totals section to the
     * item-list form.
     */
    AccountsEnum accountsEnum;

    /**
     * Rewrites food names in place on the caller's entities, so any other holder of the list sees
     * the markers too. Building a second bean over the same list appends them again.
     * orderItemEntitylist must not be null, or the loop throws.
     */
    public AccountsBean(MemberOrderDto memberOrderDto, Map<String, Double> discountInfo, String ordercode, AccountsEnum accountsEnum, Double foodTotalAmount, Date checkoutData, String tablename, Double double1, Double shouldPrice, List<OrderItemEntity> orderItemEntitylist, Map<String, Double> paylist, String width, int shift) {
        this.memberOrderDto = memberOrderDto;
        this.discountInfo = discountInfo;
        this.width = width;
        this.ordercode = ordercode;
        this.foodTotalAmount = foodTotalAmount;
        this.checkoutData = checkoutData;
        this.tablename = tablename;
        this.double1 = double1;
        this.shouldPrice = shouldPrice;
        this.paylist = paylist;
        this.accountsEnum = accountsEnum;
        this.shift = shift;

        for (OrderItemEntity ord : orderItemEntitylist) {
            // A positive gift count appends the translated gift prefix, the count and "]". For a
            // name "Tea" with 2 given, that is "Tea", the prefix and "2]". The return marker is
            // checked next, so an item with both gets the gift marker first.
            if (Utils.greaterZero(ord.getGivefoodnumber())) {
                ord.setFoodName(ord.getFoodName() + I18n.t("[赠") + ord.getGivefoodnumber() + "]");
            }
            if (Utils.greaterZero(ord.getReturnfoodnumber())) {
                ord.setFoodName(ord.getFoodName() + I18n.t("[退") + ord.getReturnfoodnumber() + "]");
            }
        }
        this.orderItemEntitylist = orderItemEntitylist;
    }

    /**
     * Draws the complete receipt on every call, whatever pageIndex is, and returns 0, which is
     * Printable.PAGE_EXISTS. Nothing here tracks page breaks.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D g2 = (Graphics2D) graphics;

        // The header and footer text comes from TakeoutBean.getPrint(). Text before "@" is the
        // header and text after it is the footer. When it is null, no header or footer is drawn.
        // When there is no footer text after "@", no footer is drawn.
        String print = TakeoutBean.getPrint();
        // split stays null when there is no template text, and both the header and footer checks
        // test for that.
        String[] split = null;
        if (print != null) {
            split = print.split("@");
        }

        if ("80mm".equals(width)) {
            g2.setColor(Color.black);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            // x holds the shift offset and y stays 0. Every row is drawn at y + line, and line
            // only grows.
            double x = 0 + shift;
            double y = 0;
            Font font = FontConfig.yaheiBoldFont_13;
            g2.setFont(font);
            // heigth serves as the row step. It starts at the header font size, so the first
            // header baseline sits one row down.
            float heigth = font.getSize2D();
            float line = heigth;
            if (split != null) {
                String[] split1 = split[0].split("\\u0024");
                for (int i = 0; i < split1.length; i++) {
                    if (i != 0) {
                        font = FontConfig.yaheiFont_11;
                        g2.setFont(font);
                    }
                    // Approximate centring that relies on integer division. A 5-character segment
                    // gives 5/2 = 2, so d = 7*heigth − 2*heigth = 5*heigth. The position ignores
                    // shift, and a long enough segment gives a negative d.
                    float d = (7 * heigth) - split1[i].length() / 2 * heigth;
                    g2.drawString(split1[i], d, (float) y + line);
                    line += heigth;
                }
            }
            line += 3;
            g2.setFont(FontConfig.baseBoldFont_12);
            // heigth is read from the local font, not from the font just set on g2. That local
            // still holds the last header font, or the bold 13 font when there was no header.
            // Every later re-read of heigth in this method works the same way.
            heigth = font.getSize2D();
            line += heigth;
            // The title text depends only on accountsEnum; both variants are drawn at the same
            // offset.
            if (AccountsEnum.inventory == accountsEnum) {
                g2.drawString(PrintI18n.t("清单"), (float) x + 80, (float) y + line);
            } else {
                g2.drawString(PrintI18n.t("结账单"), (float) x + 80, (float) y + line);
            }
            g2.setFont(FontConfig.yaheiBoldFont_13);
            heigth = font.getSize2D();
            line += heigth;
            line += 2;
            g2.drawString(tablename, (float) x + 3, (float) y + line);
            g2.setFont(FontConfig.baseBoldFont_10);
            heigth = font.getSize2D();
            line += heigth;
            // PrintI18n.t receives the label already joined with the order number.
            g2.drawString(PrintI18n.t("单号:" + ordercode), (float) x + 3, (float) y + line);
            line += heigth;
            // The cashier is the translated boss label when the session user's identity is 1,
            // otherwise that user's mobile number.
            String d = Session.getUserInfo().getIdentity() == 1 ? I18n.t("老板") : Session.getUserInfo().getMobile().toString();
            g2.drawString(PrintI18n.t("收银员:" + d), (float) x + 3, (float) y + line);
            line += heigth;
            // Both variants print the same checkoutData value; only the label differs.
            g2.drawString(PrintI18n.t(AccountsEnum.inventory == accountsEnum ? "开台时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss") : "结账时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss")), (float) x + 3, (float) y + line);
            line += heigth;
            // A 1-unit dashed stroke with 4 units drawn and 4 left blank. It is used for every
            // separator, each spanning 208 units from x.
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, 0, 4, new float[]{4}, 0));
            g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            line += heigth;
            g2.setFont(FontConfig.baseBoldFont_11);
            g2.drawString(I18n.t("品名"), (float) x, (float) y + line);
            g2.drawString(I18n.t("数量"), (float) x + 120, (float) y + line);
            g2.drawString(I18n.t("金额"), (float) x + 165, (float) y + line);
            heigth = font.getSize2D();
            // Pulls the separator up to sit just under the column headings.
            line += heigth - 5;
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, 0, 4, new float[]{4}, 0));
            g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            g2.setFont(FontConfig.baseFont_10);
            heigth = font.getSize2D();
            // Item rows step three units less than the current heigth, which packs them tighter
            // than the header rows.
            heigth -= 3;
            line += 3;
            // i is the 1-based item number prefixed to the first line of each name.
            int i = 1;
            for (OrderItemEntity ord : orderItemEntitylist) {
                line += heigth;
                // An item with a remark gets an extra row under its name for the remark text.
                // Otherwise both branches draw the name, quantity and amount the same way.
                if (ord.getRemarkKeyStr() != null) {
                    g2.setFont(FontConfig.baseFont_12);
                    // whole quantities are printed without decimals
                    g2.drawString(ord.getQty().doubleValue() == ord.getQty().intValue() ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 125, (float) y + line);
                    g2.drawString(ord.getAmount().toString(), (float) x + 165, (float) y + line);
                    g2.setFont(FontConfig.baseFont_12);

                    // Names longer than 11 characters are split by StringUtil.stringSpilt with 11.
                    // The first piece carries the number and shares its baseline with the quantity
                    // and amount. Each further piece moves down one row and is indented 9 units so
                    // it lines up past the number.
                    if (ord.getFoodName().length() > 11) {
                        List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 11);
                        for (int j = 0; j < s.size(); j++) {
                            if (j == 0) {
                                g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
                            } else {
                                line += heigth;
                                g2.drawString(s.get(j), (float) x + 9, (float) y + line);
                            }
                        }
                    } else {
                        g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
                    }
                    // The remark row is placed slightly closer than a full step below the last
                    // name line.
                    line += heigth - 2;
                    g2.drawString(ord.getRemarkKeyStr(), (float) x + 3, (float) y + line);
                } else {
                    g2.setFont(FontConfig.baseFont_12);
                    g2.drawString(ord.getQty().doubleValue() == ord.getQty().intValue() ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 125, (float) y + line);
                    g2.drawString(ord.getAmount().toString(), (float) x + 165, (float) y + line);
                    if (ord.getFoodName().length() > 11) {
                        List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 11);
                        for (int j = 0; j < s.size(); j++) {
                            if (j == 0) {
                                g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
                            } else {
                                line += heigth;
                                g2.drawString(s.get(j), (float) x + 9, (float) y + line);
                            }
                        }
                    } else {
                        g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
                    }

                }
                i += 1;
                // Group sub-items under the dish, each on its own row: the name cut to its first 6
                // characters, the default quantity, and a fixed 0 in the amount column.
                if (ord.getFoodgrouplist() != null && ord.getFoodgrouplist().size() != 0) {
                    g2.setFont(FontConfig.baseFont_8);
                    for (MerchantFoodGroupListEntity f : ord.getFoodgrouplist()) {
                        line += heigth;
                        g2.drawString(f.getName().length() > 6 ? f.getName().substring(0, 6) : f.getName(), (float) x + 20, (float) y + line);
                        g2.drawString(f.getDefaultqty().toString(), (float) x + 125, (float) y + line);
                        g2.drawString(String.valueOf(0), (float) x + 165, (float) y + line);
                    }
                }
            }
            // The closing separator of the item section is drawn for both bill types.
            line += heigth;
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, 0, 4, new float[]{4}, 0));
            g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            line += 3;
            // A checkout bill prints the subtotal, discounts, receivable, received, payments,
            // change and member data. The inventory form prints only foodTotalAmount as the
            // receivable amount.
            if (AccountsEnum.inventory != accountsEnum) {
                if (discountInfo != null) {
                    line += heigth + 2;
                    g2.setFont(FontConfig.yaheiBoldFont_12);
                    g2.drawString(PrintI18n.t("小计金额:"), (float) x, (float) y + line);
                    g2.drawString(foodTotalAmount.toString(), (float) x + 160, (float) y + line);
                    g2.setFont(FontConfig.baseFont_10);
                    // Discount rows follow the key iteration order of whatever Map the caller
                    // passed.
                    for (String key : discountInfo.keySet()) {
                        line += heigth + 1;
                        g2.drawString(key + ":", (float) x, (float) y + line);
                        g2.drawString(discountInfo.get(key).toString(), (float) x + 160, (float) y + line);
                    }
                }
                line += heigth;
                g2.setFont(FontConfig.yaheiBoldFont_12);
                g2.drawString(PrintI18n.t("应收金额:"), (float) x, (float) y + line);
                g2.drawString(DoubleUtils.sub(shouldPrice, double1).toString(), (float) x + 160, (float) y + line);
                line += heigth + 2;
                g2.setFont(FontConfig.yaheiBoldFont_12);
                g2.drawString(PrintI18n.t("实收金额:"), (float) x, (float) y + line);
                g2.drawString(shouldPrice.toString(), (float) x + 160, (float) y + line);
                g2.setFont(FontConfig.baseFont_10);
                // Payment rows step by the font size re-read here, which is larger than the
                // reduced item step.
                heigth = font.getSize2D();
                for (Map.Entry<String, Double> entry : paylist.entrySet()) {
                    line += heigth + 1;
                    g2.drawString(entry.getKey() + ":", (float) x, (float) y + line);
                    g2.drawString(entry.getValue().toString(), (float) x + 160, (float) y + line);
                }
                line += heigth + 1;
                g2.setFont(FontConfig.yaheiBoldFont_12);
                g2.drawString(PrintI18n.t("找零:"), (float) x, (float) y + line);
                g2.drawString(double1.toString(), (float) x + 160, (float) y + line);
                if (memberOrderDto != null) {
                    g2.setFont(FontConfig.yaheiBoldFont_12);
                    line += heigth + 1;
                    g2.drawString(PrintI18n.t("会员卡号:"), (float) x, (float) y + line);
                    // Right-aligns the card number by assuming 7 units per character. A
                    // 10-character number starts at x + 189 − 70 = x + 119.
                    g2.drawString(memberOrderDto.getCardNo(), (float) x + 189 - (memberOrderDto.getCardNo().length() * 7), (float) y + line);
                    line += heigth + 1;
                    g2.setFont(FontConfig.yaheiFont_12);
                    g2.drawString(PrintI18n.t("本次积分:"), (float) x, (float) y + line);
                    g2.drawString(memberOrderDto.getCurrentIntegral().toString(), (float) x + 160, (float) y + line);
                    line += heigth + 1;
                    g2.drawString(PrintI18n.t("剩余积分:"), (float) x, (float) y + line);
                    // This layout reads the remaining points from getTotalIntegral. The narrow
                    // layout instead reads getSurplusIntegral and prints "0" when it is null.
                    g2.drawString(memberOrderDto.getTotalIntegral().toString(), (float) x + 160, (float) y + line);
                    line += heigth + 1;
                    g2.drawString(PrintI18n.t("储卡余额:"), (float) x, (float) y + line);
                    g2.drawString(memberOrderDto.getBalanceAmount().toString(), (float) x + 160, (float) y + line);
                }
            } else {
                line += heigth;
                g2.setFont(FontConfig.yaheiBoldFont_12);
                g2.drawString(PrintI18n.t("应收金额:"), (float) x, (float) y + line);
                g2.drawString(foodTotalAmount.toString(), (float) x + 160, (float) y + line);
            }
            // Only split[1] is used, so any text after a second "@" is not printed. String.split
            // drops trailing empty strings, which is why "header@" yields one element.
            if (split != null && split.length > 1) {
                String[] strings = split[1].split("\\u0024");
                for (int j = 0; j < strings.length; j++) {
                    // Each '$'-separated footer segment gets its own row with 5 units of extra
                    // gap.
                    line += heigth + 5;
                    g2.setFont(FontConfig.baseBoldFont_12);
                    g2.drawString(strings[j], (float) x, (float) y + line);
                }
            }
        } else {
            g2.setColor(Color.black);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            double x = 0 + shift;
            double y = 0;
            Font font = FontConfig.yaheiBoldFont_13;
            g2.setFont(font);
            float heigth = font.getSize2D();
            float line = heigth;
            if (split != null) {
                String[] split1 = split[0].split("\\u0024");
                for (int i = 0; i < split1.length; i++) {
                    if (i != 0) {
                        font = FontConfig.yaheiFont_11;
                        g2.setFont(font);
                    }
                    // Same centring rule with a factor of 5. A 5-character segment lands at
                    // 5*heigth − 2*heigth = 3*heigth.
                    float d = (5 * heigth) - split1[i].length() / 2 * heigth;
                    g2.drawString(split1[i], d, (float) y + line);
                    line += heigth;
                }
            }
            line += 3;
            g2.setFont(FontConfig.baseFont_12);
            heigth = font.getSize2D();
            line += heigth;
            if (AccountsEnum.inventory == accountsEnum) {
                g2.drawString(PrintI18n.t("清单"), (float) x + 50, (float) y + line);
            } else {
                g2.drawString(PrintI18n.t("结账单"), (float) x + 50, (float) y + line);
            }
            g2.setFont(FontConfig.baseBoldFont_12);
            heigth = font.getSize2D();
            line += heigth;
            line += 2;
            g2.drawString(tablename, (float) x + 3, (float) y + line);
            g2.setFont(FontConfig.baseBoldFont_8);
            heigth = font.getSize2D();
            line += heigth;
            g2.drawString(PrintI18n.t("单号:" + ordercode), (float) x + 3, (float) y + line);
            line += heigth;
            String d = Session.getUserInfo().getIdentity() == 1 ? I18n.t("老板") : Session.getUserInfo().getMobile().toString();
            g2.drawString(PrintI18n.t("收银员:" + d), (float) x + 3, (float) y + line);
            line += heigth;
            g2.drawString(PrintI18n.t(AccountsEnum.inventory == accountsEnum ? "开台时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss") : "结账时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss")), (float) x + 3, (float) y + line);
            line += heigth;
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, 0, 4, new float[]{4}, 0));
            g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            line += heigth;
            g2.setFont(FontConfig.baseBoldFont_10);
            g2.drawString(I18n.t("品名"), (float) x, (float) y + line);
            g2.drawString(I18n.t("数量"), (float) x + 70, (float) y + line);
            g2.drawString(I18n.t("小计"), (float) x + 104, (float) y + line);
            heigth = font.getSize2D();
            line += heigth - 5;
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, 0, 4, new float[]{4}, 0));
            g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            g2.setFont(FontConfig.baseFont_10);
            // Unlike the wide layout, the item step here is the full heigth with no reduction.
            heigth = font.getSize2D();
            int i = 1;
            for (OrderItemEntity ord : orderItemEntitylist) {
                line += heigth;
                if (ord.getRemarkKeyStr() != null) {
                    g2.setFont(FontConfig.baseFont_10);
                    g2.drawString(ord.getQty().doubleValue() == ord.getQty().intValue() ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 75, (float) y + line);
                    g2.drawString(ord.getAmount().toString(), (float) x + 105, (float) y + line);
                    if (ord.getFoodName().length() > 6) {
                        List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 6);
                        for (int j = 0; j < s.size(); j++) {
                            if (j == 0) {
                                g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
                            } else {
                                line += heigth;
                                g2.drawString(s.get(j), (float) x + 9, (float) y + line);
                            }
                        }
                    } else {
                        g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
                    }

                    // The remark is drawn at the left edge in the 8-point font, a little less than
                    // a full step below the name.
                    line += heigth - 3;
                    g2.setFont(FontConfig.yaheiFont_8);
                    g2.drawString(ord.getRemarkKeyStr(), (float) x, (float) y + line);
                    i += 1;
                } else {
                    g2.setFont(FontConfig.baseFont_10);
                    g2.drawString(ord.getQty().doubleValue() == ord.getQty().intValue() ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 75, (float) y + line);
                    g2.drawString(ord.getAmount().toString(), (float) x + 105, (float) y + line);
                    if (ord.getFoodName().length() > 6) {
                        List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 6);
                        for (int j = 0; j < s.size(); j++) {
                            if (j == 0) {
                                g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
                            } else {
                                line += heigth;
                                g2.drawString(s.get(j), (float) x + 9, (float) y + line);
                            }
                        }
                    } else {
                        g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
                    }
                    i += 1;
                }
                // This font applies only to the group sub-item rows; the next item sets the
                // 10-point font again before drawing.
                g2.setFont(FontConfig.baseFont_8);

                if (ord.getFoodgrouplist() != null && ord.getFoodgrouplist().size() != 0) {
                    for (MerchantFoodGroupListEntity f : ord.getFoodgrouplist()) {
                        line += heigth;
                        g2.drawString(f.getName().length() > 6 ? f.getName().substring(0, 6) : f.getName(), (float) x + 20, (float) y + line);
                        g2.drawString(f.getDefaultqty().toString(), (float) x + 75, (float) y + line);
                        g2.drawString(String.valueOf(0), (float) x + 105, (float) y + line);
                    }
                }

            }
            line += heigth;
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, 0, 4, new float[]{4}, 0));
            g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            // No extra 3-unit gap follows this separator, unlike the wide layout.
            g2.setFont(FontConfig.baseFont_10);
            if (AccountsEnum.inventory != accountsEnum) {
                if (discountInfo != null) {
                    line += heigth + 2;
                    g2.setFont(FontConfig.yaheiBoldFont_10);
                    g2.drawString(PrintI18n.t("小计金额:"), (float) x, (float) y + line);
                    g2.drawString(foodTotalAmount.toString(), (float) x + 103, (float) y + line);
                    g2.setFont(FontConfig.baseFont_9);
                    for (String key : discountInfo.keySet()) {
                        line += heigth + 1;
                        g2.drawString(key + ":", (float) x, (float) y + line);
                        g2.drawString(discountInfo.get(key).toString(), (float) x + 103, (float) y + line);
                    }
                }
                line += heigth;
                g2.setFont(FontConfig.yaheiBoldFont_10);
                g2.drawString(PrintI18n.t("应收金额:"), (float) x, (float) y + line);
                // The receivable amount is again shouldPrice minus double1, so 100 and 20 give 80.
                g2.drawString(DoubleUtils.sub(shouldPrice, double1).toString(), (float) x + 103, (float) y + line);

                g2.drawString(DoubleUtils.sub(shouldPrice, double1).toString(), (float) x + 103, (float) y + line);


                line += heigth;
                g2.setFont(FontConfig.yaheiBoldFont_10);
                g2.drawString(PrintI18n.t("实收金额:"), (float) x, (float) y + line);
                g2.drawString(shouldPrice.toString(), (float) x + 103, (float) y + line);
                // heigth is re-read from the local font before the payment rows, matching the wide
                // layout.
                heigth = font.getSize2D();
                g2.setFont(FontConfig.baseFont_9);
                for (Map.Entry<String, Double> entry : paylist.entrySet()) {
                    line += heigth;
                    g2.drawString(entry.getKey() + ":", (float) x, (float) y + line);
                    g2.drawString(entry.getValue().toString(), (float) x + 103, (float) y + line);
                }
                line += heigth;
                g2.setFont(FontConfig.yaheiBoldFont_10);
                g2.drawString(PrintI18n.t("找零:"), (float) x, (float) y + line);
                g2.drawString(double1.toString(), (float) x + 103, (float) y + line);
                if (memberOrderDto != null) {
                    line += heigth + 1;
                    g2.drawString(PrintI18n.t("会员卡号:"), (float) x, (float) y + line);
                    // Right-aligns the card number by assuming 6 units per character. A
                    // 10-character number starts at x + 138 − 60 − 2 = x + 76.
                    g2.drawString(memberOrderDto.getCardNo(), (float) x + 138 - (memberOrderDto.getCardNo().length() * 6) - 2, (float) y + line);
                    line += heigth + 1;
                    g2.setFont(FontConfig.yaheiFont_10);
                    g2.drawString(PrintI18n.t("本次积分:"), (float) x, (float) y + line);
                    g2.drawString(memberOrderDto.getCurrentIntegral().toString(), (float) x + 103, (float) y + line);
                    line += heigth + 1;
                    g2.drawString(PrintI18n.t("剩余积分:"), (float) x, (float) y + line);
                    // A null remaining-points value prints as "0" instead of failing.
                    g2.drawString(memberOrderDto.getSurplusIntegral() == null ? "0" : memberOrderDto.getSurplusIntegral().toString(), (float) x + 103, (float) y + line);
                    line += heigth + 1;
                    g2.drawString(PrintI18n.t("储卡余额:"), (float) x, (float) y + line);
                    g2.drawString(memberOrderDto.getBalanceAmount().toString(), (float) x + 103, (float) y + line);
                }
            } else {
                line += heigth;
                g2.setFont(FontConfig.yaheiBoldFont_10);
                g2.drawString(PrintI18n.t("应收金额:"), (float) x, (float) y + line);
                // For an item list the only total shown is foodTotalAmount.
                g2.drawString(foodTotalAmount.toString(), (float) x + 103, (float) y + line);
            }


            // Footer segments use the 10-point bold font here, with the same 5-unit extra gap per
            // row.
            if (split != null && split.length > 1) {
                String[] strings = split[1].split("\\u0024");

                for (int j = 0; j < strings.length; j++) {
                    line += heigth + 5;
                    g2.setFont(FontConfig.baseBoldFont_10);
                    g2.drawString(strings[j], (float) x, (float) y + line);
                }
            }
        }
        // This 0 is the only return value, for both layouts.
        return 0;
    }

    /**
     * Keeps at most the first two characters of a unit, which is drawn right after each quantity.
     * "bottle" gives "bo", a one-character unit is kept as is, and null gives an empty string, so
     * the quantity prints on its own.
     */
    public static String formatUnit(String unit) {
        if (unit != null) {
            if (unit.length() >= 2) {
                return unit.substring(0, 2);
            }
            return unit;
        }
        return "";
    }
}
