/*
 * Draws a restaurant bill on a receipt printer, as either a running item list or a checkout bill,
 * through the Java printing API. The constructor captures every value the page needs and tags item
 * names with gift and return counts. print then lays out a header taken from the text of
 * TakeoutBean.getPrint(), then the title, table and order details, one row per item with optional
 * remark and sub-item rows, the money totals and the footer text. It has two layouts: a wide one
 * used only when width is exactly "80mm", and a narrow one for any other width. Each layout moves
 * down the page by adding to a running baseline value after every row, so the order of the drawing
 * steps sets the order of the rows.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.MemberOrderDto;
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

public class AccountsBean implements Printable {

	private Double foodTotalAmount;
	private Date checkoutData;
	private String tablename;
	/**
	 * Printed as the change amount, and subtracted from shouldPrice to give the receivable figure.
	 */
	private Double double1;
	private String ordercode;
	/**
	 * Printed as the amount received in checkout mode.
	 */
	private Double shouldPrice;
	/**
	 * Maps a payment name to its amount. Each entry becomes one row in checkout mode, so it must
	 * be non-null there.
	 */
	private Map<String, Double> paylist;

	private List<OrderItemEntity> orderItemEntitylist;

	// 纸类宽度
	private String width;

	/**
	 * Horizontal offset in points added to the left edge of every body column. The centred header
	 * lines do not use it.
	 */
	private int shift;

	/**
	 * Picks the layout variant. The inventory value prints an item list with the opening time and
	 * the plain food total. Any other value prints a checkout bill with payments, change and
	 * member data.
	 */
	AccountsEnum accountsEnum;
	
	//会员信息
	private MemberOrderDto  memberOrderDto ;
	
	//折扣信息
	private Map<String, Double> discountInfo;

	/**
	 * Keeps references to the caller's objects rather than copies. orderItemEntitylist must be
	 * non-null because the constructor iterates it.
	 */
	public AccountsBean(MemberOrderDto memberOrderDto,Map<String, Double> discountInfo,String ordercode, AccountsEnum accountsEnum, Double foodTotalAmount, Date checkoutData,
			String tablename, Double double1,  Double shouldPrice,List<OrderItemEntity> orderItemEntitylist,
			Map<String, Double> paylist, String width,int shift) {
		this.memberOrderDto=memberOrderDto;
		this.discountInfo=discountInfo;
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
		// Rewrites the names in the caller's entities. For example, "Rice" with gift count 2 and
		// return count 1 becomes "Rice[赠2][退1]", with the gift tag always first. Building a second
		// bean from the same entities appends the tags again.
		for (OrderItemEntity ord : orderItemEntitylist) {
			if (Utils.greaterZero(ord.getGivefoodnumber())) {
				ord.setFoodName(ord.getFoodName() + "[赠" + ord.getGivefoodnumber() + "]");
			}
			if (Utils.greaterZero(ord.getReturnfoodnumber())) {
				ord.setFoodName(ord.getFoodName() + "[退" + ord.getReturnfoodnumber() + "]");
			}
		}
		this.orderItemEntitylist = orderItemEntitylist;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

		Graphics2D g2 = (Graphics2D) graphics;
		// The print text holds header lines before "@" and footer lines after it, with lines
		// separated by "$". When there is no footer text after "@", no footer is drawn.
		String print = TakeoutBean.getPrint();
		String[] split = null;
		// split[0] holds the header text and split[1], if present, holds the footer text. If the
		// print text has no "@", only a header is drawn.
		if (print != null)
			split = print.split("@");

		// The comparison is exact and null-safe. Any other value, including null, falls through to
		// the narrow layout.
		if ("80mm".equals(width)) {
			g2.setColor(Color.black);

			// 防止字体锯齿化
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// x is the left edge of the body. y stays 0, and all vertical movement is accumulated
			// in line.
			double x = 0 + shift;
			double y = 0;

			Font font = new Font("Microsoft YaHei", Font.BOLD, 13);
			g2.setFont(font);

			float heigth = font.getSize2D();// 字体高度

			// drawString positions text by its baseline, so line starts one font size down to keep
			// the first header line inside the page.
			float line = heigth;
			if (split != null) {
				String[] split1 = split[0].split("\\u0024");
				for (int i = 0; i < split1.length; i++) {
					// The first header line is bold 13 and later lines are plain 11. heigth is not
					// updated here, so every header step stays 13.
					if (i != 0) {
						font = new Font("Microsoft YaHei", Font.PLAIN, 11);
						g2.setFont(font);
					}
					// Centres a line roughly by character count, using integer division. With
					// heigth 13 and a 6-character line, d = 7*13 - 3*13 = 52.
					float d = 7 * heigth - split1[i].length() / 2 * heigth;
					g2.drawString(split1[i], d, (float) y + line);
					line += heigth;
				}
			}
			line += 3;
			g2.setFont(new Font("宋体", Font.BOLD, 12));
			// heigth is read from the local font variable, not from the font just set. It is 11 if
			// the header had more than one line, and 13 otherwise; this holds for every later
			// re-read in this branch.
			heigth = font.getSize2D();// 字体高度

			line += heigth;
			if (AccountsEnum.inventory == accountsEnum) {
				g2.drawString("清单", (float) x + 80, (float) y + line);
			} else {
				g2.drawString("结账单", (float) x + 80, (float) y + line);
			}

			g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 13));
			heigth = font.getSize2D();// 字体高度

			line += heigth;
			line += 2;
			g2.drawString(tablename, (float) x + 3, (float) y + line);

			g2.setFont(new Font("宋体", Font.BOLD, 10));
			heigth = font.getSize2D();// 字体高度

			line += heigth;
			g2.drawString("单号:" + ordercode, (float) x + 3, (float) y + line);
			line += heigth;
			// The cashier name is a fixed label when the session user's identity is 1, and that
			// user's mobile value otherwise. This needs a logged-in session.
			String d = Session.getUserInfo().getIdentity() == 1 ? "老板" : Session.getUserInfo().getMobile().toString();
			g2.drawString("收银员:" + d, (float) x + 3, (float) y + line);
			line += heigth;
			// The same checkoutData date is labelled as opening time for the inventory list and as
			// checkout time otherwise.
			g2.drawString(AccountsEnum.inventory == accountsEnum? "开台时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss") : "结账时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss"), (float) x + 3, (float) y + line);
			line += heigth;

			// The dash array {4f} draws 4 points on and 4 points off. Each separator is 208 points
			// long, starting from x.
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f }, 0f));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));

			line += heigth;
			g2.setFont(new Font("宋体", Font.BOLD, 11));
			g2.drawString("品名", (float) x, (float) y + line);
			g2.drawString("数量", (float) (x + 120), (float) y + line);
			g2.drawString("金额", (float) (x + 165), (float) y + line);

			heigth = font.getSize2D();// 字体高度
			// Adding heigth - 5 places the separator just below the column headings instead of a
			// full row lower.
			line += heigth - 5;

			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f }, 0f));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
			g2.setFont(new Font("宋体", Font.PLAIN, 10));
			heigth = font.getSize2D();// 字体高度
			// Item rows use a step 3 smaller than the header step, so 10 or 8 depending on the
			// header.
			heigth -= 3;
			line += 3;
			int i = 1;
			// Each item starts one step lower. Name wrapping, remark and sub-item rows each add
			// further steps, so one item can take several lines.
			for (OrderItemEntity ord : orderItemEntitylist) {
				line += heigth;
				// 菜品备注
				if (ord.getRemarkKeyStr() != null) {

					g2.setFont(new Font("宋体", Font.PLAIN, 12));
					// A whole quantity prints without decimals: 2.0 gives "2" plus the unit, while
					// 1.5 gives its own text, "1.5", plus the unit. The unit is shortened by
					// formatUnit.
					g2.drawString(100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 125, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 165, (float) y + line);

					// 打印 订单中的 菜品 信息
					g2.setFont(new Font("宋体", Font.PLAIN, 12));
					// Names longer than 11 characters are split by StringUtil.stringSpilt into
					// chunks. The first chunk carries the item number, and each further chunk goes
					// one step down, indented 9 points.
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
					// 打印 订单菜品中的 备注信息
					line += heigth - 2;
					g2.drawString(ord.getRemarkKeyStr(), (float) x + 3, (float) y + line);
				} else {

					// 打印 数量 信息
					g2.setFont(new Font("宋体", Font.PLAIN, 12));
					g2.drawString(100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 125, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 165, (float) y + line);

					// 打印 订单中的 菜品 信息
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
				// Numbering counts items only; remark and sub-item rows do not advance it.
				i++;
				// Sub-items are listed under their item with names cut to 6 characters, their
				// default quantity, and a fixed 0 in the amount column.
				if(ord.getFoodgrouplist()!=null&&ord.getFoodgrouplist().size()!=0) {
					g2.setFont(new Font("宋体", Font.PLAIN, 8));
					for(MerchantFoodGroupListEntity f:ord.getFoodgrouplist()) {
						line += heigth;
						g2.drawString(f.getName().length() > 6 ? f.getName().substring(0, 6) : f.getName(), (float) x + 20, (float) y + line);	
						g2.drawString(f.getDefaultqty().toString(), (float) x + 125, (float) y + line);
						g2.drawString(String.valueOf(0), (float) x + 165, (float) y + line);
					}
				}
				
			}
			line += heigth;
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f }, 0f));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
			line += 3;
			// The checkout bill shows the subtotal and discounts only when discountInfo is
			// non-null. It always shows receivable, received, each payment, change and, when
			// present, member data.
			if (AccountsEnum.inventory != accountsEnum) {
				
				
				if(discountInfo!=null) {
					line += heigth + 2;
					g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
					g2.drawString("小计金额:", (float) x, (float) y + line);
					g2.drawString(foodTotalAmount.toString(), (float) (x + 160), (float) y + line);

					g2.setFont(new Font("宋体", Font.PLAIN, 10));
					for (String key : discountInfo.keySet()) {
						line += heigth + 1;
						g2.drawString(key + ":", (float) x, (float) y + line);
						g2.drawString(discountInfo.get(key).toString(), (float) (x + 160), (float) y + line);
					}
				}
				
				line += heigth;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
				g2.drawString("应收金额:", (float) x, (float) y + line);
				// Receivable is shouldPrice minus double1 through DoubleUtils.sub. With 100.0
				// received and 20.0 change, it prints 80.0.
				g2.drawString(DoubleUtils.sub(shouldPrice,double1).toString(), (float) (x + 160), (float) y + line);

				line += heigth + 2;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
				g2.drawString("实收金额:", (float) x, (float) y + line);
				g2.drawString(shouldPrice.toString(), (float) (x + 160), (float) y + line);

				g2.setFont(new Font("宋体", Font.PLAIN, 10));
				heigth = font.getSize2D();// 字体高度

				// Rows follow the map's own iteration order.
				for (Map.Entry<String, Double> entry : paylist.entrySet()) {
					line += heigth +  1;
					g2.drawString(entry.getKey() + ":", (float) x, (float) y + line);
					g2.drawString(entry.getValue().toString(), (float) (x + 160), (float) y + line);
				}
				line += heigth + 1;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
				g2.drawString("找零:", (float) x, (float) y + line);
				g2.drawString(double1.toString(), (float) (x + 160), (float) y + line);
				
				// Member rows are added only when member data was passed. The card number, current
				// points, total points and balance must then be non-null.
				if (memberOrderDto != null) {
					g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
					line += heigth +  1;
					g2.drawString("会员卡号:", (float) x, (float) y + line);
					// Right-aligns the card number at about 7 points per character. A 10-character
					// number starts at x + 119.
					g2.drawString(memberOrderDto.getCardNo(), (float) x + 189 - memberOrderDto.getCardNo().length() * 7, (float) y + line);

					line += heigth +  1;
					g2.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
					g2.drawString("本次积分:", (float) x, (float) y + line);
					g2.drawString(memberOrderDto.getCurrentIntegral().toString(), (float) (x + 160), (float) y + line);

					line += heigth + 1;
					g2.drawString("累计积分:", (float) x, (float) y + line);
					g2.drawString(memberOrderDto.getTotalIntegral().toString(), (float) (x + 160), (float) y + line);
					
					line += heigth + 1;
					g2.drawString("储卡余额:", (float) x, (float) y + line);
					g2.drawString(memberOrderDto.getBalanceAmount().toString(), (float) (x + 160), (float) y + line);

				}
	
			} else {
				// The inventory list shows only the food total as the amount due.
				line += heigth;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
				g2.drawString("应收金额:", (float) x, (float) y + line);
				g2.drawString(foodTotalAmount.toString(), (float) (x + 160), (float) y + line);
			}

			// Footer lines are split on "$" in the same way as the header and drawn left-aligned.
			// Each one is 5 points more than a step below the last.
			if (split != null && split.length > 1) {
				String[] string = split[1].split("\\u0024");
				for (int j = 0; j < string.length; j++) {
					line += heigth + 5;
					g2.setFont(new Font("宋体", Font.BOLD, 12));
					g2.drawString(string[j], (float) x, (float) y + line);
				}
			}

		} else {

			g2.setColor(Color.black);

			// 防止字体锯齿化
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// The narrow layout mirrors the wide one but uses narrower columns, smaller fonts, and
			// names wrapped at 6 characters.
			double x = 0 + shift;
			double y = 0;

			Font font = new Font("Microsoft YaHei", Font.BOLD, 13);
			g2.setFont(font);

			float heigth = font.getSize2D();// 字体高度

			float line = heigth;
			if (split != null) {
				String[] split1 = split[0].split("\\u0024");
				for (int i = 0; i < split1.length; i++) {
					if (i != 0) {
						font = new Font("Microsoft YaHei", Font.PLAIN, 11);
						g2.setFont(font);
					}
					// Centred against 5*heigth instead of 7*heigth. With heigth 13 and a
					// 4-character line, d = 65 - 26 = 39.
					float d = 5 * heigth - split1[i].length() / 2 * heigth;
					g2.drawString(split1[i], d, (float) y + line);
					line += heigth;
				}
			}
			line += 3;
			g2.setFont(new Font("宋体", Font.PLAIN, 12));
			// As in the wide layout, this reads the header font, so the step is 13 or 11. Here it
			// is not reduced for item rows.
			heigth = font.getSize2D();// 字体高度
			line += heigth;
			if (AccountsEnum.inventory == accountsEnum) {
				g2.drawString("清单", (float) x + 50, (float) y + line);
			} else {
				g2.drawString("结账单", (float) x + 50, (float) y + line);
			}

			g2.setFont(new Font("宋体", Font.BOLD, 12));
			heigth = font.getSize2D();// 字体高度

			line += heigth;
			line += 2;
			g2.drawString(tablename, (float) x + 3, (float) y + line);

			g2.setFont(new Font("宋体", Font.BOLD, 8));
			heigth = font.getSize2D();// 字体高度

			line += heigth;
			g2.drawString("单号:" + ordercode, (float) x + 3, (float) y + line);
			line += heigth;
			String d = Session.getUserInfo().getIdentity() == 1 ? "老板" : Session.getUserInfo().getMobile().toString();
			g2.drawString("收银员:" + d, (float) x + 3, (float) y + line);
			line += heigth;
			g2.drawString(AccountsEnum.inventory == accountsEnum ? "开台时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss") : "结账时间:" + DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm:ss"), (float) x + 3, (float) y + line);

			line += heigth;

			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f }, 0f));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));

			line += heigth;
			g2.setFont(new Font("宋体", Font.BOLD, 10));
			g2.drawString("品名", (float) x, (float) y + line);
			g2.drawString("数量", (float) (x + 70), (float) y + line);
			g2.drawString("小计", (float) (x + 104), (float) y + line);

			heigth = font.getSize2D();// 字体高度
			line += heigth - 5;
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f }, 0f));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
			g2.setFont(new Font("宋体", Font.PLAIN, 10));
			heigth = font.getSize2D();// 字体高度
			int i = 1;
			for (OrderItemEntity ord : orderItemEntitylist) {
				line += heigth;
				if (ord.getRemarkKeyStr() != null) {

					// 打印 数量 信息
					g2.setFont(new Font("宋体", Font.PLAIN, 10));
					// Uses the same whole-number test as the wide layout, drawn at the narrow
					// quantity column.
					g2.drawString(100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 75, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 105, (float) y + line);

					// 打印 订单中的 菜品 信息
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

					// 打印 订单菜品中的 备注信息
					line += heigth - 3;
					g2.setFont(new Font("Microsoft YaHei", Font.PLAIN, 7));
					g2.drawString(ord.getRemarkKeyStr(), (float) x, (float) y + line);
					i++;

				} else {

					// 打印 数量 信息
					g2.setFont(new Font("宋体", Font.PLAIN, 10));
					g2.drawString(100 * ord.getQty().doubleValue() - 100 * ord.getQty().intValue() == 0 ? String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()) : ord.getQty() + formatUnit(ord.getUnit()), (float) x + 75, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 105, (float) y + line);

					// 打印 订单中的 菜品 信息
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

					i++;
				}
				// The 8-point font is set for every item, whether or not it has sub-items.
				g2.setFont(new Font("宋体", Font.PLAIN, 8));
				if(ord.getFoodgrouplist()!=null&&ord.getFoodgrouplist().size()!=0) {
					for(MerchantFoodGroupListEntity f:ord.getFoodgrouplist()) {
						line += heigth;
						g2.drawString(f.getName().length() > 6 ? f.getName().substring(0, 6) : f.getName(), (float) x + 20, (float) y + line);	
						g2.drawString(f.getDefaultqty().toString(), (float) x + 75, (float) y + line);
						g2.drawString(String.valueOf(0), (float) x + 105, (float) y + line);
					}
				}
			}
			
			
			line += heigth;
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f }, 0f));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
			g2.setFont(new Font("宋体", Font.PLAIN, 10));

			// Same order of money rows as the wide layout. Discount and payment rows here step by
			// heigth + 1 or heigth, without extra spacing.
			if (AccountsEnum.inventory != accountsEnum) {
				
				if(discountInfo!=null) {
					line += heigth + 2;
					g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 10));
					g2.drawString("小计金额:", (float) x, (float) y + line);
					g2.drawString(foodTotalAmount.toString(), (float) (x + 103), (float) y + line);

					g2.setFont(new Font("宋体", Font.PLAIN, 9));
					for (String key : discountInfo.keySet()) {
						line += heigth + 1;
						g2.drawString(key + ":", (float) x, (float) y + line);
						g2.drawString(discountInfo.get(key).toString(), (float) (x + 103), (float) y + line);
					}
				}
				
				line += heigth;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 10));
				g2.drawString("应收金额:", (float) x, (float) y + line);
				// Receivable is computed as shouldPrice minus double1, exactly as in the wide
				// layout.
				g2.drawString(DoubleUtils.sub(shouldPrice,double1).toString(), (float) (x + 103), (float) y + line);
				g2.drawString(DoubleUtils.sub(shouldPrice,double1).toString(), (float) (x + 103), (float) y + line);

				line += heigth;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 10));
				g2.drawString("实收金额:", (float) x, (float) y + line);
				g2.drawString(shouldPrice.toString(), (float) (x + 103), (float) y + line);
		
				// This again reads the header font, so payment rows keep the same step as the rows
				// above.
				heigth = font.getSize2D();// 字体高度
				g2.setFont(new Font("宋体", Font.PLAIN, 9));
				for (Map.Entry<String, Double> entry : paylist.entrySet()) {
					line += heigth;
					g2.drawString(entry.getKey() + ":", (float) x, (float) y + line);
					g2.drawString(entry.getValue().toString(), (float) (x + 103), (float) y + line);
				}
				line += heigth;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 10));
				g2.drawString("找零:", (float) x, (float) y + line);
				g2.drawString(double1.toString(), (float) (x + 103), (float) y + line);
				
				
				if (memberOrderDto != null) {
					line += heigth + 1;
					g2.drawString("会员卡号:", (float) x, (float) y + line);
					// Right-aligns the card number at about 6 points per character. A 10-character
					// number starts at x + 76.
					g2.drawString(memberOrderDto.getCardNo(), (float) x + 138 - memberOrderDto.getCardNo().length() * 6 - 2, (float) y + line);

					line += heigth + 1;
					g2.setFont(new Font("Microsoft YaHei", Font.PLAIN, 10));
					g2.drawString("本次积分:", (float) x, (float) y + line);
					g2.drawString(memberOrderDto.getCurrentIntegral().toString(), (float) (x + 103), (float) y + line);

					line += heigth + 1;
					g2.drawString("累计积分:", (float) x, (float) y + line);
					// A null surplus value prints "0". The wide layout prints a different field
					// for this row and has no null guard.
					g2.drawString(memberOrderDto.getSurplusIntegral()==null?"0":memberOrderDto.getSurplusIntegral().toString(), (float) (x + 103), (float) y + line);
					
					line += heigth + 1;
					g2.drawString("储卡余额:", (float) x, (float) y + line);
					g2.drawString(memberOrderDto.getBalanceAmount().toString(), (float) (x + 103), (float) y + line);

				}
				

			} else {

				line += heigth;
				g2.setFont(new Font("Microsoft YaHei", Font.BOLD, 10));
				g2.drawString("应收金额:", (float) x, (float) y + line);
				g2.drawString(foodTotalAmount.toString(), (float) (x + 103), (float) y + line);
			}

			if (split != null && split.length > 1) {
				String[] string = split[1].split("\\u0024");
				for (int j = 0; j < string.length; j++) {
					line += heigth + 5;
					g2.setFont(new Font("宋体", Font.BOLD, 10));
					g2.drawString(string[j], (float) x, (float) y + line);
				}
			}
		}
		// The whole bill is drawn as one page, and pageIndex is not consulted.
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Keeps at most the first two characters of a unit, so "bottle" becomes "bo" and "kg" stays
	 * "kg". A null unit gives an empty string, so quantities print bare.
	 */
	public static String formatUnit(String unit) {
		if (unit != null) {
			if (unit.length() >= 2) {
				return unit.substring(0, 2);
			} else {
				return unit;
			}
		}
		return "";
	}

}
