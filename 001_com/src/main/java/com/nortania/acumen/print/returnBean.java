/*
 * Draws a dish-return slip with Java 2D: a title, the table, the operator, the current time and
 * the diner count. Below that, between dashed rules, comes a table of dish name, ordered quantity
 * and returned quantity. The constructor keeps the given values and list reference. print advances
 * a running y offset down the page and lists only items that have a return count and a print
 * status of 0.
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

/**
 * 退菜单的打印
 */
public class returnBean implements Printable {

	private String tablename;// 桌台
	private String Qty;// 几位
	private String creator;// 操作员
	private List<OrderItemEntity> OrderItemEntitylist;// 菜品列表

	public returnBean(String tableName, String qty, String creatorName, List<OrderItemEntity> orderItems) {
		super();
		this.tablename = tableName;
		this.Qty = qty;
		this.creator = creatorName;
		this.OrderItemEntitylist = orderItems;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setColor(Color.black);
		// 坐标点
		double x = pageFormat.getImageableX();
		double y = pageFormat.getImageableY();
		// 设置打印的字体属性
		Font font = new Font("宋体", Font.BOLD, 13);
		g2.setFont(font);
		float heigth = font.getSize2D();// 字体高度
		// 打印标题
		g2.drawString("退菜单", (float) x + 60, (float) y + heigth);
		// heigth comes from this 13-point font throughout, so the header rows sit at y+28, y+41,
		// y+54 and y+67, and the first rule is at y+80.
		float line = heigth * 2;
		// 设置打印的字体属性
		g2.setFont(new Font("黑体", Font.BOLD, 13));
		heigth = font.getSize2D();// 字体高度
		line += 2;
		g2.drawString("座号 : " + tablename, (float) x + 10, (float) y + line);
		g2.setFont(new Font("黑体", Font.BOLD, 9));
		heigth = font.getSize2D();// 字体高度
		line += heigth;
		g2.drawString("操作员 : " + creator, (float) x + 10, (float) y + line);
		line += heigth;
		g2.drawString("下单时间 : " + DateUtils.nowDateTime(), (float) x + 10, (float) y + line);
		line += heigth;
		g2.drawString("就餐人数 : " + Qty, (float) x + 10, (float) y + line);
		line += heigth;
		// 设置成虚线
		BasicStroke bs_3 = new BasicStroke(1,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0);
		g2.setStroke(bs_3);
		g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
		// 第一列
		line += heigth + 3;
		g2.setFont(new Font("黑体", Font.BOLD, 10));
		g2.drawString("品名", (float) x, (float) y + line);
		// 第二、三列
		g2.drawString("总数量", (float) (x + 100), (float) y + line);
		g2.drawString("退菜数量", (float) (x + 150), (float) y + line);
		// 设置成虚线
		heigth = font.getSize2D();// 字体高度
		line += heigth;
		bs_3 = new BasicStroke(1, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0);
		g2.setStroke(bs_3);// 虚线
		g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line - 3));
		// 设置打印的字体属性
		g2.setFont(new Font("黑体", Font.BOLD, 13));
		heigth = font.getSize2D();// 字体高度
		// Each listed item adds 17 units to line before it is drawn.
		heigth += 4;
		// 退菜明细（带备注时在品名后显示备注）
		int i = 1;
		// A null list makes this for-each throw NullPointerException.
		for (OrderItemEntity ord : OrderItemEntitylist) {
			// Items with no return count are skipped and take no vertical space.
			if (ord.getReturnfoodnumber() == null) {
				continue;
			} else {
				// 判断打印状态
				if (ord.getPrintStatus() == 0) {
					// Only rows with print status 0 are drawn; any other status skips the item
					// without moving line or the row number.
					line += heigth;
					if (ord.getRemarkKeyStr() != null) {
						g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
						// 字体大小，用于估算品名宽度
						float size2d = font.getSize2D();
						// 设置打印的字体属性
						g2.setFont(new Font("黑体", Font.BOLD, 9));
						// The remark x is estimated as 13 times (name length + 3), so a
						// 3-character name puts it 78 units right of x. The font is then reset to
						// 13 bold.
						g2.drawString("(" + ord.getRemarkKeyStr() + ")", (float) x + size2d * (ord.getFoodName().length() + 3),
								(float) y + line);
						g2.setFont(new Font("黑体", Font.BOLD, 13));
					} else {
						g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
					}
					// 计算打印的数量是否需要显示小数
					if (100*(int)ord.getQty().doubleValue()-100.0*ord.getQty().doubleValue() >= 0) {
						g2.drawString(String.valueOf(ord.getQty().intValue()) + "份", (float) x + 100, (float) y + line);
					} else {
						g2.drawString(
								ord.getQty().toString()+
								"份", (float) x + 100, (float) y + line);
					}
					
					// 判断退菜数量是否需要显示小数位来判断
					if (100*(int)ord.getReturnfoodnumber().doubleValue()-100.0*ord.getReturnfoodnumber().doubleValue() >= 0) {
						g2.drawString(
								String.valueOf(ord.getReturnfoodnumber().intValue()) + "份",
								(float) x + 150, (float) y + line);
					} else {
						g2.drawString(
								ord.getReturnfoodnumber().toString()+
								"份", (float) x + 150, (float) y + line);
					}
					// The counter moves only for drawn rows, so numbering runs 1, 2, 3 across the
					// printed items with no gaps for skipped ones.
					i++;
				}
			}
		}

		// Returns 0 (Printable.PAGE_EXISTS) for every pageIndex.
		return 0;

	}

}
