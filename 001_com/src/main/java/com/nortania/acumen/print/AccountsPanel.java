/*
 * Paints a checkout receipt onto a Swing panel. It draws a title, the table name and the current
 * time, then dashed separators around the column headings. Each order item gets one numbered row
 * with its quantity and price/amount, followed by a block of payment and cashier lines. The
 * constructor only stores the values, and all drawing happens in paint. Paint moves one running
 * baseline down the panel, so each element is placed relative to the one above it.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.DateUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JPanel;

/**
 * 结账单
 */
public class AccountsPanel extends JPanel {

    private static final long serialVersionUID = -8121487764332969327L;
    private String tablename;
    private String Qty;
    private String creator;
    private List<OrderItemEntity> OrderItemEntitylist;


    /**
     * 结账单的构造函数。
     * @param tablename 桌名。
     */
    public AccountsPanel(String tablename,String Qty,String creator,List<OrderItemEntity> OrderItemEntitylist) {
        // Only the preferred size is fixed here, at 297 by 500 pixels; the painted content is not
        // clipped or scaled to it.
        this.setPreferredSize(new Dimension(297,500));
        this.tablename = tablename;
        this.Qty = Qty;
        this.creator = creator;
        this.OrderItemEntitylist = OrderItemEntitylist;
    }

    /**
     * Called by Swing on each repaint, so the receipt is redrawn from the stored fields each time,
     * and the time shown is read again on each repaint.
     */
    @Override
    public void paint(Graphics g){
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //绘制标题
        double x = 0.0;
        // Every element is drawn relative to x, so the whole receipt is inset 10 pixels from the
        // panel's left edge.
        x = x + 10;
        double y = 0.0;
        Font font = new Font("Microsoft YaHei",Font.BOLD, 13);
        g2.setFont(font);
        // The font size in points doubles as the line step; with the 13-point title font the title
        // baseline lands at y 13.
        float heigth = font.getSize2D();
        g2.drawString("结账单", (float) x+ 100, (float) y + heigth);
        // line is the running baseline for everything below the title; it starts at two title
        // heights, 26.
        float line = heigth * 2;
        //绘制信息
        g2.setFont(new Font("Microsoft YaHei",Font.BOLD, 10));
        // font still refers to the 13-point title font, so heigth stays 13 even though 10-point
        // text is drawn: table name at 28, time at 41, first separator at 54.
        heigth = font.getSize2D();
        line += 2;
        g2.drawString("座号 : " + tablename, (float) x + 10, (float) y + line);
        line += heigth;
        g2.drawString("结账时间 : " + DateUtils.nowDateTime(), (float) x + 10, (float) y + line);
        line += heigth;
        // 设置虚线样式
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
        // 绘制虚线
        g2.drawLine((int) x, (int)(y +line), (int) x + 208, (int) (y + line));
        // The extra 3 pixels keep the headings clear of the dashed line above them, putting them
        // at 70 in the example.
        line += heigth+3;
        g2.setFont(new Font("Microsoft YaHei",Font.BOLD, 10));
        g2.drawString("品名", (float) x, (float) y + line);
        g2.drawString("数量", (float) (x+90), (float) y + line);
        g2.drawString("单价/金额", (float) (x+150), (float) y + line);
        heigth = font.getSize2D();
        line += heigth;
        // 设置虚线样式
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
        // 绘制虚线
        g2.drawLine((int) x, (int)(y +line), (int) x + 208, (int) (y + line));
        g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 10));
        heigth = font.getSize2D();
        // Item rows are spaced 17 pixels apart (13 + 4) so that the 10-point text has room.
        heigth = heigth+4;
        int i=1;
        // The list must not be null; i numbers the rows from 1 in list order.
        for (OrderItemEntity ord:OrderItemEntitylist) {
            line += heigth;
            if(ord.getRemarkKeyStr() != null){
                g2.drawString(i+"."+ord.getFoodName(), (float) x, (float) y + line);
                // The remark is pushed right by 13 pixels per character of the food name, so for a
                // four-character name it starts 52 pixels past x, drawn in 7-point text.
                float size2d = font.getSize2D();
                g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 7));
                g2.drawString("("+ord.getRemarkKeyStr()+")", (float) x+size2d*ord.getFoodName().length(), (float) y + line);
                // Restores the 10-point row font so the quantity and price columns of this row and
                // later rows are not drawn at 7 points.
                g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 10));
            }else {
                g2.drawString(i+"."+ord.getFoodName(), (float) x, (float) y + line);
            }
            // A quantity with no fractional part prints as a whole number, e.g. 2.00 gives
            // 100·2.00 − 100·2 = 0, so "2"; 1.5 gives 150 − 100 = 50, so its own toString, "1.5".
            g2.drawString((100*ord.getQty().doubleValue() - 100*ord.getQty().intValue()==0?String.valueOf(ord.getQty().intValue()):ord.getQty().toString()), (float)  x + 90, (float) y + line);
            i++;
            g2.drawString(ord.getPrice()+"/"+ord.getAmount(), (float)  x + 150, (float) y + line);
        }
        // Leaves one more row of space below the last item before the closing separator.
        line += heigth;
        // 设置虚线样式
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[]{4}, 0));
        // 绘制虚线
        g2.drawLine((int) x, (int)(y +line), (int) x + 208, (int) (y + line));
        line += heigth;
        g2.setFont(new Font("Microsoft YaHei",Font.BOLD, 10));
        g2.drawString("菜品金额:", (float) x, (float) y + line);
        g2.drawString("325", (float) (x + 150), (float) y + line);
        heigth = font.getSize2D();
        line += heigth;
        g2.drawString("现金支付:", (float) x, (float) y + line);
        g2.drawString("100", (float) (x + 150), (float) y + line);
        line += heigth;
        g2.drawString("支付宝支付:", (float) x, (float) y + line);
        g2.drawString("225", (float) (x + 150), (float) y + line);
        // A double step separates the payment lines from the cashier and station lines.
        line += heigth*2;
        g2.drawString("收营员:", (float) x, (float) y + line);
        // The cashier name is taken from the current Session when painting.
        g2.drawString(Session.getUserName(), (float) (x + 150), (float) y + line);
        line += heigth;
        g2.drawString("订单来源:", (float) x, (float) y + line);
        g2.drawString("本地站点", (float) (x + 150), (float) y + line);
        line += heigth;
        g2.drawString("收银站点:", (float) x, (float) y + line);
        g2.drawString("P-V-4", (float) (x + 150), (float) y + line);

    }




}
