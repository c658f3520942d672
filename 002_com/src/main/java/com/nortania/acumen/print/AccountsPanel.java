/*
 * Draws a checkout receipt onto a Swing panel: a title, a seat and time header, a dashed-rule item
 * table built from the order item list, then rows for totals, payments, cashier, order source and
 * station. All layout happens in paint, using a running vertical cursor, line, that each row
 * advances before it draws, so the rows depend on their order. Labels go through PrintI18n.t, and
 * the cashier name is read from Session each time the panel paints.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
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

public class AccountsPanel extends JPanel {
	
	private static final long serialVersionUID = -8121487764332969327L;
	
	private String tablename;
	
	private String Qty;
	
	private String creator;
	
	private List<OrderItemEntity> OrderItemEntitylist;
	
	public AccountsPanel(String tablename,String Qty,String creator,List<OrderItemEntity> OrderItemEntitylist) {
		
		// 297x500 is only a preferred size; paint draws at fixed offsets from the top-left and
		// does not scale to the panel's actual bounds.
		setPreferredSize(new Dimension(297,500));
		
		this.tablename = tablename;
		this.Qty = Qty;
		this.creator = creator;
		this.OrderItemEntitylist = OrderItemEntitylist;
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        //起始坐标
        double x = 0;
        //向后平移10像素
        x = x + 10;
        double y = 0;

        //标题字体
        Font font = FontConfig.yaheiBoldFont_13;
        g2.setFont(font);//设置字体
        float heigth = font.getSize2D();//字体高度
        g2.drawString(PrintI18n.t("结账单"), (float) x+100, (float) y + heigth);

        float line=2*heigth;//行高
        g2.setFont(FontConfig.yaheiBoldFont_10);
        // heigth is read from font, which still refers to the bold 13 title font, so every later
        // step uses the title size even after a smaller font is set.
        heigth = font.getSize2D();
        // line started at twice the title size, which puts the first header row below the title
        // baseline; the +2 adds a small extra gap.
        line = line+2;
        g2.drawString(PrintI18n.t("座号 : "+tablename), (float) x+10,(float)y+line);
        line = line + heigth;
        g2.drawString(PrintI18n.t("结账时间 : "+DateUtils.nowDateTime()), (float) x+10,(float)y+line);
        line = line + heigth;
        
        float[] dash = { 4.0f };
        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 4.0f, dash, 0.0f));
        // Each dashed rule is 1px wide with 4px dashes and 4px gaps, and spans 208px from the left
        // margin.
        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
        
        line = line +heigth+3;
        g2.setFont(FontConfig.yaheiBoldFont_10);
        // The column offsets 0, 90 and 150 must match the ones used for the item rows below.
        g2.drawString(PrintI18n.t("品名"), (float)x,(float)y+line);
        g2.drawString(PrintI18n.t("数量"), (float)x+90, (float)y+line);
        g2.drawString(PrintI18n.t("单价/金额"), (float)x+150, (float)y+line);
        heigth = font.getSize2D();
        line = line+heigth;
        
        float[] dash1 = { 4.0f };
        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 4.0f, dash1, 0.0f));
        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
        
        g2.setFont(FontConfig.yaheiFont_10);
        heigth = font.getSize2D();
        // The +4 widens the item rows; it stays in effect until the totals block resets heigth to
        // the bare title size.
        heigth=heigth+4;
        
        int i = 1;
        // Items are numbered from 1 by i in list order; a null list throws NullPointerException at
        // this loop.
        for (OrderItemEntity ord : OrderItemEntitylist) {
            line = line + heigth;
            if(ord.getRemarkKeyStr()!=null){
            	g2.drawString(i+"."+ord.getFoodName(), (float)x, (float)y+line);
            	// The remark's x offset estimates the name's width as the font size times its
            	// character count and ignores the index prefix; the remark uses the smaller
            	// yaheiFont_8, and yaheiFont_10 is restored before the next columns.
            	float size2d = font.getSize2D();
            	g2.setFont(FontConfig.yaheiFont_8);
            	g2.drawString("(" + ord.getRemarkKeyStr() + ")",
            			(float) x + size2d * ord.getFoodName().length(), (float) y + line);
            	g2.setFont(FontConfig.yaheiFont_10);
            }else {
            	g2.drawString(i+"."+ord.getFoodName(), (float)x, (float)y+line);
			}
            // Shows the quantity as a whole number when it has no hundredths: 3.00 gives
            // 100*3.0-100*3=0, so "3" is drawn; 2.5 gives 250-200=50, so getQty().toString() is
            // drawn instead.
            g2.drawString(100*ord.getQty().doubleValue()-100*ord.getQty().intValue()==0?String.valueOf(ord.getQty().intValue()):ord.getQty().toString(), (float)x+90, (float)y+line);
            i=i+1;
            g2.drawString(ord.getPrice()+"/"+ord.getAmount(), (float)x+150, (float)y+line);
        }
        
        line = line +heigth;
        float[] dash2 = { 4.0f };
        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 4.0f, dash2, 0.0f));
        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
        
        line = line +heigth;
        g2.setFont(FontConfig.yaheiBoldFont_10);
        g2.drawString(PrintI18n.t("菜品金额:"), (float)x, (float)y+line);
        g2.drawString("325", (float)x+150, (float)y+line);
        
        heigth = font.getSize2D();
        line = line +heigth;
        g2.drawString(PrintI18n.t("现金支付:"), (float)x, (float)y+line);
        g2.drawString("100", (float)x+150, (float)y+line);
        
        line = line +heigth;
        g2.drawString(PrintI18n.t("支付宝支付:"), (float)x, (float)y+line);
       	g2.drawString("225", (float)x+150, (float)y+line);
       	
       	// The doubled step leaves a blank row before the cashier details.
       	line = line +heigth*2;
       	g2.drawString(PrintI18n.t("收银员:"), (float)x, (float)y+line);
       	// The cashier name comes from the current Session, not from the creator passed to the
       	// constructor.
       	g2.drawString(Session.getUserName(), (float)x+150, (float)y+line);
       	
       	line = line +heigth;
       	g2.drawString(PrintI18n.t("订单来源:"), (float)x, (float)y+line);
       	g2.drawString(PrintI18n.t("本地站点"), (float)x+150, (float)y+line);
       	
       	line = line +heigth;
       	g2.drawString(PrintI18n.t("收银站点:"), (float)x, (float)y+line);
       	g2.drawString("P-V-4", (float)x+150, (float)y+line);
	}

}
