/*
 * Renders one print page for a kitchen ticket or a small label, in one of three layouts chosen by
 * the width string. "80mm" and "58mm" draw a ticket: a title, the table and order time, dashed
 * separators, one numbered line per order item with its quantity and unit, indented group
 * sub-items, and a wrapped remark at the end. Any other width draws a label from only the first
 * item in the list, placed from a fixed origin. The two ticket layouts shift content right by
 * shift and advance a single running baseline, so each line's position depends on everything drawn
 * before it. Print builds one of these with shift 0 and appends it to a Book as its only page.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.StringUtil;
import com.nortania.acumen.utils.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

/**
 * 打印排单
 */
public class KitchenBean implements Printable {

    private String tablename;
    private String creator;
    private String type;
    private List<OrderItemEntity> OrderItemEntitylist;

    /**
     * Exact strings "80mm" and "58mm" pick the two ticket layouts; every other value, including
     * null, falls through to the label layout.
     */
    private String width;

    /**
     * Printed after all items only when not null; long text is split across lines.
     */
    private String remark;

    /**
     * Printed verbatim as the order time on tickets and labels.
     */
    private String opentime;
    //打印内容的水平偏移
    private int shift;

    /**
     * 排单的构造函数。
     *
     * @param tablename 桌名。
     */
    public KitchenBean(String tablename, String creator, List<OrderItemEntity> OrderItemEntitylist, String type,
                       String width, String remark, String opentime, int shift) {
        this.tablename = tablename;
        this.type = type;
        this.creator = creator;
        this.width = width;
        this.remark = remark;
        this.opentime = opentime;
        this.shift = shift;
        this.OrderItemEntitylist = OrderItemEntitylist;
    }

    /**
     * Draws only into the page's imageable area in the ticket layouts, and the page index is not
     * consulted.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        if("80mm".equals(width)){
             // 热敏打印
            g2.setColor(Color.black);
            //绘制标题
            double x = pf.getImageableX()+shift;
            // Baselines are offsets from the imageable top, so paper margins set by the caller
            // move the whole ticket.
            double y = pf.getImageableY();
            Font font = new Font("宋体", Font.BOLD, 13);
            g2.setFont(font);
            // font is never reassigned in this branch, so every later heigth = font.getSize2D()
            // yields 13, whatever font is set on g2.
            float heigth = font.getSize2D();
            g2.drawString(type, (float) x + 65, (float) y + heigth);
            float line = heigth * 2;
            //绘制信息
            g2.setFont(new Font("宋体", Font.BOLD, 13));
            // Baselines so far: table name at 28, order time at 41, first separator at 54,
            // headings at 70 after the extra 3, second separator at 83.
            heigth = font.getSize2D();
            line += 2;
            g2.drawString(tablename, (float) x + 10, (float) y + line);
            g2.setFont(new Font("宋体", Font.BOLD, 9));
            heigth = font.getSize2D();
            line += heigth;
            g2.drawString("下单时间:" + opentime, (float) x + 10, (float) y + line);
            line += heigth;
			// 设置虚线样式
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
			// 绘制虚线
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
			line += heigth + 3;
            g2.setFont(new Font("宋体", Font.BOLD, 10));
            g2.drawString("品名", (float) x, (float) y + line);
            g2.drawString("数量", (float) (x + 165), (float) y + line);
			heigth = font.getSize2D();
			line += heigth;
			// 设置虚线样式
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
			// 绘制虚线
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            g2.setFont(new Font("宋体", Font.BOLD, 13));
            heigth = font.getSize2D();
            // This 17 is overwritten at the top of each item, so it only matters when the list is
            // empty and the remark block uses heigth.
            heigth = heigth + 4;
            int i = 1;
            if (!Utils.isEmpty(OrderItemEntitylist)) {
                for (OrderItemEntity ord : OrderItemEntitylist) {
                    g2.setFont(new Font("宋体", Font.BOLD, 15));
                    // heigth is back to 13 here, so each item starts 17 below the previous content
                    // (13 + 4), and wrapped name lines step by 13.
                    heigth = font.getSize2D();
                    line += heigth + 4;
                    // Items of type 5 get the "[套]" suffix before the length test, so the suffix
                    // counts toward the 9-character limit.
                    String foodName =  (ord.getItemType()==5?(ord.getFoodName()+"[套]"):ord.getFoodName());
                    if (Utils.isNotEmpty(ord.getRemarkKeyStr())) {
                        //unit只保存前两位
                        g2.drawString((100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()) : ord.getQty()+formatUnit(ord.getUnit())), (float) x + 165, (float) y + line);
                        // Longer names go through StringUtil.stringSpilt with 9; the first piece
                        // carries the item number, and each later piece is drawn one line lower
                        // and indented 12 so it lines up after the number.
                        if (foodName.length() > 9) {
                            List<String> s = StringUtil.stringSpilt(foodName , 9);
                            for (int j = 0; j < s.size(); j++) {
                                if (j == 0) {
                                    g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
                                } else {
                                    line += heigth;
                                    g2.drawString(s.get(j), (float) x + 12, (float) y + line);
                                }
                            }
                        } else {
                            g2.drawString(i + "." + foodName, (float) x, (float) y + line);
                        }
                        g2.setFont(new Font("宋体", Font.BOLD, 11));
                        heigth = font.getSize2D();
                        // The remark sits 11 pixels below the last name line (13 − 2), indented
                        // 16, in 11-point text.
                        line += heigth - 2;
                        g2.drawString(ord.getRemarkKeyStr(), (float) x + 16, (float) y + line);
                    } else {
                        // Same quantity and name drawing as the remark case, without the remark
                        // line beneath.
                        g2.drawString((100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()) : ord.getQty()+formatUnit(ord.getUnit())), (float) x + 165, (float) y + line);
                        if (foodName.length() > 9) {
                            List<String> s = StringUtil.stringSpilt(foodName, 9);
                            for (int j = 0; j < s.size(); j++) {
                                if (j == 0) {
                                    g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
                                } else {
                                    line += heigth;
                                    g2.drawString(s.get(j), (float) x + 12, (float) y + line);
                                }
                            }
                        } else {
                            g2.drawString(i + "." + foodName, (float) x, (float) y + line);
                        }
                    }
                    i++;
                    g2.setFont(new Font("宋体", Font.PLAIN, 12));
                    if(ord.getFoodgrouplist() != null && ord.getFoodgrouplist().size()!=0){
                        for (MerchantFoodGroupListEntity f:ord.getFoodgrouplist()) {
                            line += heigth;
                            g2.drawString(f.getName().length()>6?f.getName().substring(0,6):f.getName(), (float) x + 20, (float) y + line);
                            g2.drawString(f.getDefaultqty().toString(), (float) x + 165, (float) y + line);
                        }
                    }
                }
            }
            g2.setFont(new Font("宋体", Font.BOLD, 13));
            // With a null remark nothing more is drawn; otherwise it starts 5 pixels lower plus
            // one step per line.
            if (remark != null) {
                line += 5;
                //备注过长时分行打印
                if (remark.length() > 12) {
                    List<String> s = StringUtil.stringSpilt(remark, 15);
                    for (String add : s) {
                        line += heigth + 2;
                        g2.drawString(add, (float) x, (float) y + line);
                    }
                } else {
                    line += heigth;
                    g2.drawString(remark, (float) x, (float) y + line);
                }
            }
        } else if("58mm".equals(width)) {
            g2.setColor(Color.black);
            //绘制标题
            double x = pf.getImageableX()+shift;
            double y = pf.getImageableY();
            // As in the 80mm branch, font stays this 13-point font, so heigth is 13 wherever it is
            // read from font.
            Font font = new Font("Microsoft YaHei", Font.BOLD, 13);
            g2.setFont(font);
            float heigth = font.getSize2D();
            g2.drawString(type, (float) x + 50, (float) y + heigth);
            float line = heigth * 2;
            //绘制信息
            g2.setFont(new Font("宋体", Font.BOLD, 12));
            heigth = font.getSize2D();
            line += 2;
            g2.drawString(tablename, (float) x + 3, (float) y + line);
            g2.setFont(new Font("宋体", Font.PLAIN, 8));
            heigth = font.getSize2D();
            line += heigth;
            g2.drawString("下单时间:" + opentime, (float) x + 3, (float) y + line);
            line += heigth;
			// 设置虚线样式
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
			// 绘制虚线
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
			// Unlike the 80mm layout there is no extra 3 pixels before the headings, so they sit
			// at 67 and the second separator at 80.
			line += heigth;
            g2.setFont(new Font("宋体", Font.BOLD, 10));
            g2.drawString("品名", (float) x, (float) y + line);
            g2.drawString("数量", (float) (x + 100), (float) y + line);
			heigth = font.getSize2D();
			line += heigth;
			// 设置虚线样式
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
			// 绘制虚线
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
            g2.setFont(new Font("宋体", Font.BOLD, 12));
            heigth = font.getSize2D();
            // Rows start 17 apart; after an item with a remark, heigth drops to 13 at the remark
            // step and stays there, so every later item, wrapped line and group line advances by
            // 13.
            heigth = heigth + 4;
            int i = 1;
            if (!Utils.isEmpty(OrderItemEntitylist)) {
                for (OrderItemEntity ord : OrderItemEntitylist) {
                    line += heigth;
                    g2.setFont(new Font("宋体", Font.BOLD, 10));
                    if (Utils.isNotEmpty(ord.getRemarkKeyStr())) {
                        g2.drawString((100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()) : ord.getQty()+formatUnit(ord.getUnit())), (float) x + 100, (float) y + line);
                        // Names longer than 8 characters are split with 8, continuation lines
                        // indented 9; this layout adds no "[套]" suffix.
                        if (ord.getFoodName().length() > 8) {
                            List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 8);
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
                        g2.setFont(new Font("宋体", Font.PLAIN, 7));
                        heigth = font.getSize2D();
                        // The 7-point remark goes 10 pixels below the name (13 − 3) at the left
                        // edge.
                        line += heigth - 3;
                        g2.drawString(ord.getRemarkKeyStr(), (float) x, (float) y + line);
                    } else {
                        g2.setFont(new Font("宋体", Font.BOLD, 10));
                        g2.drawString((100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()) : ord.getQty()+formatUnit(ord.getUnit())), (float) x + 100, (float) y + line);
                        if (ord.getFoodName().length() > 8) {
                            List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 8);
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
                    i++;

                    // Group entries use 9-point text, with the name cut to 6 characters and the
                    // default quantity at x + 100.
                    g2.setFont(new Font("宋体", Font.PLAIN, 9));
                    if(ord.getFoodgrouplist() != null && ord.getFoodgrouplist().size()!=0){
                        for (MerchantFoodGroupListEntity f:ord.getFoodgrouplist()) {
                            line += heigth;
                            g2.drawString(f.getName().length()>6?f.getName().substring(0,6):f.getName(), (float) x + 20, (float) y + line);
                            g2.drawString(f.getDefaultqty().toString(), (float) x + 100, (float) y + line);
                        }
                    }
                }

            }
            if (remark != null) {
                g2.setFont(new Font("宋体", Font.BOLD, 13));
                line += 5;
                //备注过长时分行打印
                if (remark.length() > 10) {
                    List<String> s = StringUtil.stringSpilt(remark, 10);
                    for (String add : s) {
                        line += heigth + 2;
                        g2.drawString(add, (float) x, (float) y + line);
                    }
                } else {
                    line += heigth;
                    g2.drawString(remark, (float) x, (float) y + line);
                }
            }
        }else{
            //标签打印
            g2.setColor(Color.black);
            //绘制标题

            Font font = new Font("黑体", Font.BOLD, 10);
            // Label layout: only element 0 of the list is used, so the list must hold at least one
            // item.
            g2.setFont(font);
            float heigth = font.getSize2D();
            // The origin is fixed at x 10 with baselines measured from 0, ignoring the page's
            // imageable origin and shift.
            float x=10.f;
            float line = heigth;
            // Baselines at 10-point steps: table name at 10, food name at 20, remark at 30 if
            // present, amount at 40.
            g2.drawString(tablename, (float) x, (float) heigth);
            line += heigth;
            g2.drawString(OrderItemEntitylist.get(0).getFoodName(), (float) x, (float) line);
            line += heigth;
            //有备注时打印备注
            if(OrderItemEntitylist.get(0).getRemarkKeyStr() != null){
                g2.drawString(OrderItemEntitylist.get(0).getRemarkKeyStr(), (float) x, (float) line);
            }
            // The amount line advances even when the remark was skipped, leaving that line blank.
            line += heigth;
            g2.drawString("￥"+(OrderItemEntitylist!=null?OrderItemEntitylist.get(0).getAmount().toString():"0"), (float) x, line);

            font = new Font("黑体", Font.PLAIN, 8);
            g2.setFont(font);
            // The 8-point lines follow at 48 (order time) and 56 (序号 text with the first item's
            // unit).
            heigth = font.getSize2D();
            line += heigth;
            g2.drawString(opentime, (float) x, line);
            line += heigth;
            g2.drawString("序号"+OrderItemEntitylist.get(0).getUnit(), (float) x, line);
            line += heigth;
            // Two steps leave a blank line, putting the shop name at 72, drawn 5 pixels further
            // right in bold 10-point text.
            line += heigth;
            font = new Font("黑体", Font.BOLD, 10);
            g2.setFont(font);
            g2.drawString(Session.getShopInfo().getShopName(), (float) x+5, line);
        }

        // PAGE_EXISTS is returned for every page index.
        return PAGE_EXISTS;
    }

    /**
     * Returns the first two characters of a unit, the unit itself when shorter, or an empty string
     * for null; e.g. "公斤装" gives "公斤", "份" gives "份".
     */
    public static String formatUnit(String unit){
        if(unit != null){
            if(unit.length()>=2){
                return unit.substring(0, 2);
            }else {
                return unit;
            }
        }else {
            return "";
        }
    }


}
