/*
 * Renders a kitchen ticket through the Java print API and picks one of three layouts by the width
 * string. "80mm" and "58mm" draw a header with type, table and order time, then a dashed-rule item
 * table with wrapped names, remark keys and group sub-items, then an optional remark block. Any
 * other value draws a compact label from the first order item only. Each layout keeps a vertical
 * cursor, line, that every row advances before it draws. Quantities hide a zero fraction and get
 * formatUnit's unit of at most two characters appended.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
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

public class KitchenBean implements Printable {
	
	private String tablename;

	private String creator;

	private List<OrderItemEntity> OrderItemEntitylist;

	/**
	 * Printed as the heading of both receipt layouts.
	 */
	private String type;

	/**
	 * Chooses the layout by an exact, case-sensitive match of "80mm" or "58mm"; null or any other
	 * value falls through to the label layout.
	 */
	private String width;

	/**
	 * Optional note printed at the end of both receipt layouts; null skips that block.
	 */
	private String remark;

	private String opentime;

	/**
	 * Horizontal offset in pixels added to the imageable X in both receipt layouts; the label
	 * layout does not use it.
	 */
	private int shift;

	public KitchenBean(String tablename,
			String creator,
			List<OrderItemEntity> OrderItemEntitylist,
			String type,
			String width,
			String remark,
			String opentime,
			int shift) {
		super();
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
	 * Returns 0, which is Printable.PAGE_EXISTS, for every pageIndex, and each call draws the same
	 * content.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) graphics;

		if("80mm".equals(width)) {
			g2.setColor(Color.black);
			
			//起始坐标
		    double x = pageFormat.getImageableX() + shift;
	        double y = pageFormat.getImageableY();
	
	        //标题字体
	        Font font = FontConfig.baseBoldFont_13;
	        g2.setFont(font);//设置字体
	        float heigth = font.getSize2D();//字体高度
	        g2.drawString(type, (float) x+65, (float) y + heigth);
	
	        //设置字体
	        float line=2*heigth;//行高
	        g2.setFont(FontConfig.baseBoldFont_13);
	        // heigth is read from font, the title font, not from the font just set, so every step
	        // in this layout is sized by baseBoldFont_13.
	        heigth = font.getSize2D();
	        line = line+2;
	        g2.drawString(tablename, (float) x+10,(float)y+line);
	        g2.setFont(FontConfig.baseBoldFont_9);
	        heigth = font.getSize2D();
	        line = line + heigth;
	        g2.drawString(PrintI18n.t("下单时间:"+ opentime), (float) x+10,(float)y+line);
	        line = line + heigth;
	    
	        float[] dash = { 4.0f };
	        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	                BasicStroke.JOIN_MITER, 4.0f, dash, 0.0f));
	        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
	        // The +3 pads the space below the rule before the column headers.
	        line = line +heigth+3;
	        
	        g2.setFont(FontConfig.baseBoldFont_10);
	        g2.drawString(I18n.t("品名"), (float)x,(float)y+line);
	        // The quantity column at x+165 must match the quantity position used in the item rows.
	        g2.drawString(I18n.t("数量"), (float)x+165, (float)y+line);
	        heigth = font.getSize2D();
	        line = line+heigth;
	        float[] dash1 = { 4.0f };
	        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	                BasicStroke.JOIN_MITER, 4.0f, dash1, 0.0f));
	        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
	        
	        g2.setFont(FontConfig.baseBoldFont_13);
	        heigth = font.getSize2D();
	        heigth=heigth+4;
	        int i=1;
	        // An empty or null list, as Utils.isEmpty decides, leaves only the headers and rules.
	        if(!Utils.isEmpty(OrderItemEntitylist)){
	        	for (OrderItemEntity ord : OrderItemEntitylist) {
	        		g2.setFont(FontConfig.baseBoldFont_15);
			        // heigth is reset for each item to the title size, which drops the +4 added
			        // above, and the row then steps by heigth+4; with a title font of size 13,
			        // each item would start 17px below the previous row.
			        heigth = font.getSize2D();
			        line = line + heigth + 4;
			        
					String foodName;
					// item type 5 marks a set meal
					if (ord.getItemType() == 5) {
	                    foodName = ord.getFoodName() + "[套]";
					} else foodName = ord.getFoodName();
					if(Utils.isNotEmpty(ord.getRemarkKeyStr())){
						// The quantity is drawn first, at the item's first baseline, so it stays
						// level with the first name line even when the name wraps; a quantity of 2
						// with unit "bottle" prints "2bo".
						g2.drawString(100*ord.getQty().doubleValue()-100*ord.getQty().intValue()==0?String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()):ord.getQty()+formatUnit(ord.getUnit()), (float)x+165, (float)y+line);
						// Names longer than 9 characters go through StringUtil.stringSpilt with 9;
						// only the first piece gets the index prefix, and each later piece moves
						// down one step and is indented 12px.
						if(foodName.length()>9){
							List<String> s = StringUtil.stringSpilt(foodName, 9);
							for (int i1 = 0; i1 < s.size(); i1++) {
								if(i1==0){
									g2.drawString(i+"."+s.get(i1), (float)x, (float)y+line);
								}else {
									line = line + heigth;
									g2.drawString(s.get(i1), (float)x+12, (float)y+line);
								}
							}
						}else{
							g2.drawString(i+"."+foodName, (float)x, (float)y+line);
						}
						// The remark key is drawn in baseBoldFont_11, indented 16px and placed
						// heigth-2 below the name, where heigth is still the title size.
						g2.setFont(FontConfig.baseBoldFont_11);
				        heigth = font.getSize2D();
				        line = line + heigth - 2;
				        g2.drawString(ord.getRemarkKeyStr(), (float)x+16, (float)y+line);
					}else{
						g2.drawString(100*ord.getQty().doubleValue()-100*ord.getQty().intValue()==0?String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()):ord.getQty()+formatUnit(ord.getUnit()), (float)x+165, (float)y+line);
						if(foodName.length()>9){
							List<String> s = StringUtil.stringSpilt(foodName, 9);
							for (int i1 = 0; i1 < s.size(); i1++) {
								if(i1==0){
									g2.drawString(i+"."+s.get(i1), (float)x, (float)y+line);
								}else {
									line = line + heigth;
									g2.drawString(s.get(i1), (float)x+12, (float)y+line);
								}
							}
						}else{
							g2.drawString(i+"."+foodName, (float)x, (float)y+line);
						}					
					}
					
					i=i+1;
					g2.setFont(FontConfig.baseFont_12);
					if(ord.getFoodgrouplist()!=null && ord.getFoodgrouplist().size()!=0){
						for (MerchantFoodGroupListEntity f : ord.getFoodgrouplist()) {
							line = line + heigth;
							// Group sub-items use baseFont_12; each name is cut to its first 6
							// characters, and the group's default quantity goes in the quantity
							// column, one step per group.
							g2.drawString(f.getName().length()>6? f.getName().substring(0,6):f.getName(), (float)x + 20, (float)y+line);
							g2.drawString(f.getDefaultqty().toString(), (float)x+165, (float)y+line);
						}
					}
				}
	        }
	        
	        
	        //显示备注信息
	        g2.setFont(FontConfig.baseBoldFont_13);
	        if(remark!=null){
	        	line = line+5;
	        	// The threshold is 12 characters but the split size is 15; each piece is drawn one
	        	// step plus 2px below the last.
	        	if(remark.length()>12){
	        		List<String> s = StringUtil.stringSpilt(remark, 15);
	        		for (String add:s) {
	        			line = line + heigth + 2;
	        			g2.drawString(add, (float)x, (float)y+line);
	        		}
	        	}else{
	        		line = line + heigth;
	        		g2.drawString(remark, (float)x, (float)y+line);
	        	}
	        	
	        }
		}else if("58mm".equals(width)) {
			// Same structure as the 80mm layout with narrower offsets: title at x+50, 3px margins,
			// quantity column at x+100, and name wrapping at 8 characters with a 9px continuation
			// indent.
			g2.setColor(Color.black);
			
			//起始坐标
		    double x = pageFormat.getImageableX() + shift;
	        double y = pageFormat.getImageableY();
	
	        //标题字体
	        Font font = FontConfig.yaheiBoldFont_13;
	        g2.setFont(font);//设置字体
	        float heigth = font.getSize2D();//字体高度
	        g2.drawString(type, (float) x+50, (float) y + heigth);
	
	        //设置字体
	        float line=2*heigth;//行高
	        g2.setFont(FontConfig.baseBoldFont_12);
	        heigth = font.getSize2D();
	        line = line+2;
	        g2.drawString(tablename, (float) x+3,(float)y+line);
	        g2.setFont(FontConfig.baseFont_8);
	        heigth = font.getSize2D();
	        line = line + heigth;
	        g2.drawString(PrintI18n.t("下单时间:"+ opentime), (float) x+3,(float)y+line);
	        line = line + heigth;
	    
	        float[] dash = { 4.0f };
	        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	                BasicStroke.JOIN_MITER, 4.0f, dash, 0.0f));
	        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
	        line = line +heigth;
	        
	        g2.setFont(FontConfig.baseBoldFont_10);
	        g2.drawString(I18n.t("品名"), (float)x,(float)y+line);
	        g2.drawString(I18n.t("数量"), (float)x+100, (float)y+line);
	        heigth = font.getSize2D();
	        line = line+heigth;
	        float[] dash1 = { 4.0f };
	        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	                BasicStroke.JOIN_MITER, 4.0f, dash1, 0.0f));
	        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
	        
	        g2.setFont(FontConfig.baseBoldFont_12);
	        heigth = font.getSize2D();
	        // This +4 row step lasts until the first item that has a remark key; there heigth is
	        // reset to the bare title size, and the smaller step then applies to all later rows,
	        // sub-items and the remark block.
	        heigth=heigth+4;
	        int i=1;
	        if(!Utils.isEmpty(OrderItemEntitylist)){
	        	for (OrderItemEntity ord : OrderItemEntitylist) {
					line = line + heigth;
					g2.setFont(FontConfig.baseBoldFont_10); 
					if(Utils.isNotEmpty(ord.getRemarkKeyStr())){
						g2.drawString(100*ord.getQty().doubleValue()-100*ord.getQty().intValue()==0?String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()):ord.getQty()+formatUnit(ord.getUnit()), (float)x+100, (float)y+line);
						if(ord.getFoodName().length()>8){
							List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 8);
							for (int i1 = 0; i1 < s.size(); i1++) {
								if(i1==0){
									g2.drawString(i+"."+s.get(i1), (float)x, (float)y+line);
								}else {
									line = line + heigth;
									g2.drawString(s.get(i1), (float)x+9, (float)y+line);
								}
							}
						}else{
							g2.drawString(i+"."+ord.getFoodName(), (float)x, (float)y+line);
						}
						g2.setFont(FontConfig.baseFont_8);
				        heigth = font.getSize2D();
				        // The remark key goes heigth-3 below the name, flush left, in baseFont_8.
				        line = line + heigth - 3;
				        g2.drawString(ord.getRemarkKeyStr(), (float)x, (float)y+line);
					}else{
						g2.setFont(FontConfig.baseBoldFont_10); 
						g2.drawString(100*ord.getQty().doubleValue()-100*ord.getQty().intValue()==0?String.valueOf(ord.getQty().intValue())+formatUnit(ord.getUnit()):ord.getQty()+formatUnit(ord.getUnit()), (float)x+100, (float)y+line);
						if(ord.getFoodName().length()>8){
							List<String> s = StringUtil.stringSpilt(ord.getFoodName(), 8);
							for (int i1 = 0; i1 < s.size(); i1++) {
								if(i1==0){
									g2.drawString(i+"."+s.get(i1), (float)x, (float)y+line);
								}else {
									line = line + heigth;
									g2.drawString(s.get(i1), (float)x+9, (float)y+line);
								}
							}
						}else{
							g2.drawString(i+"."+ord.getFoodName(), (float)x, (float)y+line);
						}					
						
					}
					i=i+1;
					g2.setFont(FontConfig.baseFont_9);
					if(ord.getFoodgrouplist()!=null && ord.getFoodgrouplist().size()!=0){
						for (MerchantFoodGroupListEntity f : ord.getFoodgrouplist()) {
							line = line + heigth;
							g2.drawString(f.getName().length()>6? f.getName().substring(0,6):f.getName(), (float)x + 20, (float)y+line);
							g2.drawString(f.getDefaultqty().toString(), (float)x+100, (float)y+line);
						}
					}
				}
	        }
	        //显示备注信息
	        if(remark!=null){
	        	g2.setFont(FontConfig.baseBoldFont_13);
	        	line = line+5;
	        	// Remarks longer than 10 characters are split into pieces of 10, each drawn one
	        	// step plus 2px lower.
	        	if(remark.length()>10){
	        		List<String> s = StringUtil.stringSpilt(remark, 10);
	        		for (String add:s) {
	        			line = line + heigth + 2;
	        			g2.drawString(add, (float)x, (float)y+line);
	        		}
	        	}else{
	        		line = line + heigth;
	        		g2.drawString(remark, (float)x, (float)y+line);
	        	}
	        	
	        }
			
		}else {
			// The label layout draws at fixed coordinates from the page origin, ignoring the
			// imageable area and shift, and reads only the first list item; with standard List
			// implementations an empty list throws IndexOutOfBoundsException and a null list
			// throws NullPointerException at the first get(0).
			g2.setColor(Color.black);
	        Font font = FontConfig.blackBoldFont_10;
	        g2.setFont(font);//设置字体
	        float heigth = font.getSize2D();
	        // The first baseline sits one font size down so the table name's glyphs fall inside
	        // the page.
	        float line=heigth;
	        float x=10;
	        g2.drawString(tablename,x,line);
	        line = line + heigth;
	        g2.drawString(OrderItemEntitylist.get(0).getFoodName(), x, line);
			line = line + heigth;
	        if(OrderItemEntitylist.get(0).getRemarkKeyStr()!=null) {
	        	g2.drawString(OrderItemEntitylist.get(0).getRemarkKeyStr(), x, line);
	        }
	        line = line + heigth;
	        g2.drawString("￥"+ (OrderItemEntitylist!=null? OrderItemEntitylist.get(0).getAmount().toString():"0"), x, line);
	        // Switches to the smaller blackFont_8 and re-reads heigth from it, so the time and
	        // unit rows step by that smaller size.
	        font = FontConfig.blackFont_8;
	        g2.setFont(font);//设置字体
	        heigth = font.getSize2D();
	        line = line + heigth;
	        g2.drawString(opentime, x, line);
	        line = line + heigth;
	        g2.drawString(I18n.t("序号")+OrderItemEntitylist.get(0).getUnit(), x, line);
	        line = line + heigth;
	        // The second advance leaves a blank row before the shop name.
	        line = line + heigth;
	        font = FontConfig.blackBoldFont_10;
	        g2.setFont(font);//设置字体
	        // The shop name is read from Session.getShopInfo each time the page is printed.
	        g2.drawString(Session.getShopInfo().getShopName(), x + 5, line);
		}
		
		return 0;
	}
	
	/**
	 * Returns at most the first two characters of unit: "bottle" gives "bo", "g" stays "g", and
	 * null gives an empty string so the quantity prints with no unit.
	 */
	public static String formatUnit(String unit) {
		String substring;
		if (unit != null) {
			if (unit.length() >= 2) {
				substring = unit.substring(0, 2);
			} else substring = unit;
		} else substring = "";
		return substring;
	}

}
