/*
 * Draws a pre-settlement slip with Java 2D: a title, the table, the current time and the diner
 * count, then a table of dish names and quantities between dashed rules, and a closing amount
 * line. The constructor stores the table, diner count and item list. print lays everything out top
 * to bottom by advancing a running y offset called line.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.DateUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

public class readyPayOrderBean implements Printable {
	
	    private String tablename;//桌号
		private String Qty;//就餐人数
		/**
		 * Items are drawn in list order, one row each; a null list makes the for-each throw
		 * NullPointerException.
		 */
		private List<OrderItemEntity> orderItemEntitylist;
    
	public readyPayOrderBean(String tablename, String qty,List<OrderItemEntity> orderItemEntitylist) {	
		super();
		this.tablename = tablename;
		this.Qty = qty;
		this.orderItemEntitylist=orderItemEntitylist;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D g2=(Graphics2D)graphics;
		g2.setColor(Color.black);
		// 坐标点
		double x = pageFormat.getImageableX();
        double y = pageFormat.getImageableY();		
        //设置打印的字体属性  
        Font font = new Font("Microsoft YaHei",Font.BOLD,13);
        g2.setFont(font);
        // heigth is always read from this 13-point font, even after setFont switches sizes, so
        // each header step adds 13. That puts the title at y+13, the table at y+28, the time at
        // y+41, the diners at y+54 and the first rule at y+67.
        float heigth = font.getSize2D();//字体高度 
        // 打印标题   
        g2.drawString("预结单", (float)x+80, (float)y+heigth);
        float line = heigth*2;
        //设置打印的字体属性  
        g2.setFont(new Font("黑体",Font.BOLD,15));
        heigth = font.getSize2D();//字体高度 
        line += 2;
        g2.drawString("座号 : "+tablename, (float)x+10, (float)y+line);
        g2.setFont(new Font("黑体",Font.BOLD,9));
        heigth = font.getSize2D();//字体高度 
        line += heigth;
        g2.drawString("下单时间 : "+DateUtils.nowDateTime(), (float)x+10, (float)y+line);
        line += heigth;
        g2.drawString("就餐人数 : "+Qty, (float)x+10, (float)y+line);
        line += heigth;
        //设置成虚线  
        BasicStroke bs_3=new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 4, new float[]{4},0);
        g2.setStroke(bs_3);
        g2.drawLine((int)x, (int)(y+line), (int)x+208, (int)(y+line));
        //第一列
        line += heigth+3;
        g2.setFont(new Font("黑体",Font.BOLD,10)); 
        g2.drawString("品名", (float)x, (float)y+line );
        //第二列
        g2.drawString("数量",  (float) (x+150),(float)y+line );
        //设置成虚线  
        heigth = font.getSize2D();//字体高度 
        line += heigth;
        bs_3=new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 4, new float[]{4},0);
        g2.setStroke(bs_3);//虚线
        // The end point is 3 units above the start, so this rule rises slightly to the right.
        g2.drawLine((int)x, (int)(y+line), (int)x+208, (int)(y+line-3));
        //设置打印的字体属性  
        g2.setFont(new Font("黑体",Font.BOLD,11)); 
        heigth = font.getSize2D();//字体高度
        // Each item row advances 17 units (13 plus 4) before it is drawn.
        heigth += 4;
        //菜品明细（带备注时在品名后显示备注）
        int i = 1;
        for (OrderItemEntity ord:orderItemEntitylist) {
        	line += heigth;
            if (ord.getRemarkKeyStr()!=null) {
				g2.drawString(i++ +"."+ ord.getFoodName(),  (float)x,(float)y+line );
				//字体大小，用于估算品名宽度
				float size2d = font.getSize2D();
				//设置打印的字体属性  
		        g2.setFont(new Font("黑体",Font.BOLD,9)); 
		        // The remark x is estimated as 13 times (name length + 3), so a 4-character name
		        // puts it 91 units right of x. The font is then set to 13 bold for the rows that
		        // follow.
		        g2.drawString("("+ord.getRemarkKeyStr()+")",  (float)x+size2d*(ord.getFoodName().length()+3),(float)y+line );
				g2.setFont(new Font("黑体",Font.BOLD,13)); 
			}else {
				g2.drawString(i++ +"."+ ord.getFoodName(),  (float)x,(float)y+line );
			}
            //计算打印的数量是否需要显示小数
					if (100*(int)ord.getQty().doubleValue()-100*ord.getQty().doubleValue()>= 0) {
						g2.drawString(
								String.valueOf(ord.getQty().intValue())+"份",
								(float)x + 150, (float)y + line);
					} else {
						g2.drawString(
								ord.getQty().toString()+
								"份", (float)x + 150, (float)y + line);
					}
				}
        //设置成虚线  
        heigth = font.getSize2D();//字体高度 
        line += heigth;
        bs_3=new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 4, new float[]{4},0);
        g2.setStroke(bs_3);
        g2.drawLine((int)x, (int)(y+line), (int)x+208, (int)(y+line-3));
        
        g2.setFont(new Font("黑体",Font.BOLD,13)); 
        heigth = font.getSize2D();//字体高度 
        line += heigth;
        g2.drawString("菜品金额:", (float)x, (float)y+line);
        g2.drawString("365.00", (float)x+150, (float)y+line);
    // Returns 0, which is Printable.PAGE_EXISTS, for any pageIndex.
    return 0;
    
	}

}
