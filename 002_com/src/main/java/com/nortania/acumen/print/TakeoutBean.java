/*
 * Renders a takeout delivery slip onto a print page through the Java printing API. The constructor
 * captures the order details, and print lays them out top to bottom with Graphics2D, keeping one
 * running baseline (line) that each drawn row advances. A configured header and footer text from
 * getPrint frames the slip. The width value chooses between an 80mm layout and a second layout
 * with closer columns and shorter wrap lengths. formatUnit shortens item units for the quantity
 * column.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.util.List;

/*
 * 外卖打印
 */
public class TakeoutBean implements Printable {
	String orderNO;
	String ordertime;
	String sendName;
	List<OrderItemEntity> orderitemlist;
	/**
	 * The value "0" prints the unpaid label; any other value is drawn as text on the payment row
	 * beside payPrice.
	 */
	String payfashion;
	String payPrice;
	String contacts;
	String contactsNumber;
	String contactsAddress;
	String source;
	/**
	 * Only the exact value "80mm" selects the wide layout in print; any other value, including
	 * null, uses the compact layout.
	 */
	String width;
	/**
	 * Added to the left margin x of both layouts; the centred header lines are positioned without
	 * it.
	 */
	int shift;
	String remark;

	/**
	 * Stores the references as given; orderitemlist and contactsAddress are dereferenced in print
	 * without null checks, so both must be non-null, while sendName and remark may be null to omit
	 * their rows.
	 */
	public TakeoutBean(String orderNO,String ordertime,String sendName,
			   			List<OrderItemEntity> orderitemlist,String payfashion,
			   			String payPrice,String contacts,String contactsNumber,
			   			String contactsAddress,String source,String  width,String remark,int shift) {
		this.orderNO = orderNO;
		this.ordertime = ordertime;
		this.sendName = sendName;
		this.orderitemlist = orderitemlist;
		this.contacts = contacts;
		this.contactsNumber = contactsNumber;
		this.contactsAddress = contactsAddress;
		this.source = source;
		this.width = width;
		this.payfashion = payfashion;
		this.payPrice = payPrice;
		this.remark = remark;
		this.shift = shift;
	}

	/**
	 * Returns the raw print_foot setting, which print reads as a header and footer separated by
	 * "@", each made of lines separated by "$"; null means neither is drawn.
	 */
	public static String getPrint(){
		return ConfigProperties.getProperty("print_foot");
	}
	// 打印外卖
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// Draws the whole slip on each call and positions every row by adding to line, the
		// baseline y of the next row; heigth is the step size and is re-read from the local font
		// variable, not from the font last set on g2.
		Graphics2D g2 = (Graphics2D) graphics;
		String print = getPrint(); 
		String[] split = null;
		if (print != null) {
			// Without "@" the array has one element, so only the header is drawn; the footer needs
			// split.length > 1.
			split = print.split("@");
		}
		if ("80mm".equals(width)) {
			g2.setColor(Color.black);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			double x = 0+shift; 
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
					// Rough centring: x = 7h − (len/2)·h with integer division, so a 6-character
					// line starts at 4h and a 5-character line at 5h.
					float d=7*heigth-(split1[i].length()/2)*heigth;
					g2.drawString(split1[i],d, (float) y + line);
					line += heigth;
				}
			}
			line += 3;
			// 外卖部分
			g2.setFont(FontConfig.baseBoldFont_12);
			// font still holds the last header font here, so this heigth is that font's size, not
			// the size of the bold 12 font just set on g2.
			heigth = font.getSize2D();
			line += heigth;
			g2.drawString(PrintI18n.t("外卖送货单"), (float) x+70, (float) y
					+ line);
			// 订单部分
			g2.setFont(FontConfig.baseFont_12);
			heigth = font.getSize2D();
			line += heigth + 4;
			g2.drawString(PrintI18n.t("单号:" + orderNO), (float) x, (float) y + line);
			line += heigth + 4;
			g2.drawString(PrintI18n.t("下单时间:" + ordertime), (float) x, (float) y
					+ line);
			if (sendName != null) {
				line += heigth + 4;
				g2.drawString(PrintI18n.t("送餐员:" + sendName), (float) x, (float) y
						+ line);
			}
			line += heigth;
			
			// Dashed rule of 4-unit dashes with 4-unit gaps, 208 units wide from x, separating the
			// order details from the item table.
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208,
					(int) (y + line));
			
			line += heigth;
			g2.setFont(FontConfig.baseBoldFont_11);
			g2.drawString(I18n.t("品名"), (float) x, (float) y + line);
			g2.drawString(I18n.t("数量"), (float) (x + 120), (float) y + line);
			g2.drawString(I18n.t("金额"), (float) (x + 165), (float) y + line);
			
			// heigth is read again from the same local font, and the rule below sits 5 units
			// closer to the column titles than a full row.
			heigth = font.getSize2D();
			line += heigth-5;
			
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208,
					(int) (y + line));

			// 默认商品信息部分
			int i = 1;
			// Items are numbered from 1 by i; both branches draw the same row and differ only in
			// the extra remark-key line.
			for (OrderItemEntity ord : orderitemlist) {
				line += heigth;
				if (ord.getRemarkKeyStr() != null) {
					g2.setFont(FontConfig.yaheiFont_10);
					// Whole quantities print without decimals: 2.00 gives "2", 1.5 stays "1.5";
					// formatUnit then appends at most two unit characters.
					g2.drawString(ord.getQty().remainder(BigDecimal.ONE).signum()==0?String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()):ord.getQty() + formatUnit(ord.getUnit()), (float) x+ 125, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 165, (float) y + line);
					// Names longer than 9 characters are cut by StringUtil.stringSpilt with length
					// 9; the first piece shares the numbered row with quantity and amount, later
					// pieces each add a row indented by 10.
					if (ord.getFoodName().length() > 9) {
						List<String> s = StringUtil.stringSpilt(
								ord.getFoodName(), 9);
						for (int j = 0; j < s.size(); j++) {
							if (j == 0) {
								g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
							} else {
								line += heigth;
								g2.drawString(s.get(j), (float) x + 10, (float) y + line);
							}
						}
					} else {
						g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
					}

					// The remark key goes on its own line in the 8 font, only 3 units below the
					// name row.
					line += heigth - 3;
					g2.setFont(FontConfig.yaheiFont_8);
					g2.drawString(ord.getRemarkKeyStr(), (float) x, (float) y + line);
					i++;
				} else {
					g2.setFont(FontConfig.yaheiFont_10);
					g2.drawString(ord.getQty().remainder(BigDecimal.ONE).signum()==0?String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()):ord.getQty() + formatUnit(ord.getUnit()), (float) x+ 125, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 165, (float) y + line);
					if (ord.getFoodName().length() > 9) {
						List<String> s = StringUtil.stringSpilt(
								ord.getFoodName(), 9);
						for (int j = 0; j < s.size(); j++) {
							if (j == 0) {
								g2.drawString(i + "." + s.get(j), (float) x, (float) y + line);
							} else {
								line += heigth;
								g2.drawString(s.get(j), (float) x + 10, (float) y + line);
							}
						}
					} else {
						g2.drawString(i + "." + ord.getFoodName(), (float) x, (float) y + line);
					}
					i++;
				}
				// Each entry of the item's food group list gets its own indented row: name cut to
				// 6 characters, its default quantity, and an amount of 0.
				g2.setFont(FontConfig.yaheiFont_8);
				if (ord.getFoodgrouplist() != null
						&& ord.getFoodgrouplist().size() != 0) {
					for (MerchantFoodGroupListEntity f : ord.getFoodgrouplist()) {
						line += heigth;
						g2.drawString(f.getName().length() > 6 ? f.getName()
								.substring(0, 6) : f.getName(), (float) x + 20,
								(float) y + line);

						g2.drawString(f.getDefaultqty().toString(),
								(float) x + 125, (float) y + line);
						g2.drawString(String.valueOf(0),
								(float) x + 165, (float) y + line);
					}
				}
			}
			line += heigth;
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208,
					(int) (y + line));

			// 款项部分
			heigth = heigth + 4;
			// heigth grew by 4 just above, so the totals block is spaced wider than the item rows.
			line = line + heigth;
			g2.setFont(FontConfig.yaheiBoldFont_12);
			g2.drawString(PrintI18n.t("菜品金额:"), (float) x, (float) y + line);
			g2.drawString(payPrice, (float) (x + 160), (float) y + line);
			// "0" draws the unpaid label; otherwise payfashion itself is printed with payPrice
			// repeated on that row.
			if ("0".equals(payfashion)) {
				line += heigth;
				g2.drawString(PrintI18n.t("未支付"), (float) x, (float) y + line);
			} else {
				line += heigth;
				g2.drawString(payfashion, (float) x, (float) y + line);
				g2.drawString(payPrice, (float) (x + 160), (float) y + line);
			}
			line += heigth;
			g2.drawString(PrintI18n.t("联系人:" + contacts), (float) x, (float) y
					+ line);
			line += heigth;
			g2.drawString(PrintI18n.t("联系电话:" + contactsNumber), (float) x,
					(float) y + line);

			// Returns to the local font's size for the address, remark and source rows, dropping
			// the extra 4 used by the totals block.
			heigth = font.getSize2D();
			// Addresses longer than 12 characters are wrapped with a piece length of 17, each
			// piece 5 units lower than the text height; an address of 12 or fewer characters takes
			// one row.
			if (contactsAddress.length() > 12) {
				List<String> s = StringUtil.stringSpilt(contactsAddress, 17);
				for (String add : s) {
					line += heigth + 5;
					// Writes each wrapped address piece with its baseline to standard output as it
					// is drawn.
					System.out.println(line + add);
					g2.drawString(add, (float) x, (float) y + line);
				}
			} else {
				line += heigth;
				g2.drawString(contactsAddress, (float) x, (float) y + line);
			}
			// A null remark skips the block; otherwise it is drawn in a larger bold font, wrapped
			// at 15 characters when longer than 12.
			if (remark != null) {
				// 备注
				g2.setFont(FontConfig.baseBoldFont_15);
				line += 5;
				if(remark.length()>12){
					List<String> s = StringUtil.stringSpilt(remark, 15);
					for (String add : s) {
						line += heigth + 2;
						g2.drawString(add, (float) x, (float) y + line);
					}
				}else{
					line += heigth;
					g2.drawString(remark, (float) x, (float) y + line);
				}
			}
			line += heigth + 2;
			g2.drawString(PrintI18n.t("订单来源:" + source), (float) x, (float) y
					+ line);
			// Footer lines come from the text between the first and second "@"; anything after a
			// second "@" is not drawn.
			if (split != null && split.length > 1) {
				String[] strings = split[1].split("\\u0024");
				for (int j = 0; j < strings.length; j++) {
					/*** 尾部固定部分 ****/
					line += heigth + 5;
					g2.setFont(FontConfig.baseBoldFont_10);
					g2.drawString(strings[j], (float) x, (float) y + line);
				}
			}
		} else {
			// Compact layout: the same order of rows as above, but with quantity and amount
			// columns near 70 and 104, names wrapped at 6, addresses wrapped at 13 and no heigth
			// reset before the address.
			g2.setColor(Color.black);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			double x = 0+shift; 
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
					// Same centring rule with 5h as the centre, so a 4-character line starts at 5h
					// − 2h = 3h.
					float d=5*heigth-(split1[i].length()/2)*heigth;
					g2.drawString(split1[i],d, (float) y + line);
					line += heigth;
				}
			}
			line += 3;
			// 外卖部分
			g2.setFont(FontConfig.baseBoldFont_12);
			heigth = font.getSize2D();
			line += heigth;
			g2.drawString(PrintI18n.t("外卖单"), (float) x+45, (float) y
					+ line);
			// 订单部分
			g2.setFont(FontConfig.baseFont_10);
			// As in the wide layout, heigth follows the local header font rather than the 10 font
			// set on g2.
			heigth = font.getSize2D();
			line += heigth + 4;
			g2.drawString(PrintI18n.t("单号:" + orderNO), (float) x, (float) y + line);
			g2.setFont(FontConfig.baseFont_10);
			line += heigth + 4;
			g2.drawString(PrintI18n.t("下单时间:" + ordertime), (float) x, (float) y
					+ line);
			if (sendName != null) {
				line += heigth + 4;
				g2.drawString(PrintI18n.t("送餐员:" + sendName), (float) x, (float) y
						+ line);
			}
			line += heigth;
			
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208,
					(int) (y + line));
			
			line += heigth;
			
			g2.setFont(FontConfig.baseBoldFont_11);
			g2.drawString(I18n.t("品名"), (float) x, (float) y + line);
			g2.drawString(I18n.t("数量"), (float) (x + 70), (float) y + line);
			g2.drawString(I18n.t("金额"), (float) (x + 104), (float) y + line);
			
			heigth = font.getSize2D();
			line += heigth-5;
			
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208,
					(int) (y + line));

			// 默认商品信息部分
			int i = 1;
			for (OrderItemEntity ord : orderitemlist) {
				line += heigth;
				g2.setFont(FontConfig.yaheiFont_10);
				if (ord.getRemarkKeyStr() != null) {
					g2.drawString(ord.getQty().remainder(BigDecimal.ONE).signum()==0?String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()):ord.getQty() + formatUnit(ord.getUnit()), (float) x+ 75, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 105, (float) y + line);
					// Names over 8 characters are cut with length 6, so a 7- or 8-character name
					// stays on one row while a 9-character one wraps.
					if (ord.getFoodName().length() > 8) {
						List<String> s = StringUtil.stringSpilt(
								ord.getFoodName(), 6);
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

					line += heigth - 3;
					g2.setFont(FontConfig.yaheiFont_8);
					g2.drawString(ord.getRemarkKeyStr(), (float) x, (float) y + line);
					i++;
				} else {
					g2.drawString(ord.getQty().remainder(BigDecimal.ONE).signum()==0?String.valueOf(ord.getQty().intValue()) + formatUnit(ord.getUnit()):ord.getQty() + formatUnit(ord.getUnit()), (float) x+ 75, (float) y + line);
					g2.drawString(ord.getAmount().toString(), (float) x + 105, (float) y + line);
					if (ord.getFoodName().length() > 8) {
						List<String> s = StringUtil.stringSpilt(
								ord.getFoodName(), 6);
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

				// Food group rows use baseFont_8 here, where the wide layout uses yaheiFont_8.
				g2.setFont(FontConfig.baseFont_8);
				if (ord.getFoodgrouplist() != null
						&& ord.getFoodgrouplist().size() != 0) {
					for (MerchantFoodGroupListEntity f : ord.getFoodgrouplist()) {
						line += heigth;
						g2.drawString(f.getName().length() > 6 ? f.getName()
								.substring(0, 6) : f.getName(), (float) x + 20,
								(float) y + line);

						g2.drawString(f.getDefaultqty().toString(),
								(float) x + 75, (float) y + line);
						g2.drawString(String.valueOf(0),
								(float) x + 105, (float) y + line);
					}
				}
			}
			line += heigth;
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 4, new float[] { 4 }, 0));
			g2.drawLine((int) x, (int) (y + line), (int) x + 208,
					(int) (y + line));

			// 款项部分
			heigth = heigth + 4;
			// heigth keeps its enlarged value through the contact, address, remark and source rows
			// in this layout.
			line = line + heigth;
			
			g2.setFont(FontConfig.yaheiBoldFont_10);
			g2.drawString(PrintI18n.t("菜品金额:"), (float) x, (float) y + line);
			g2.drawString(payPrice, (float) (x + 103), (float) y + line);
			if ("0".equals(payfashion)) {
				line += heigth;
				g2.drawString(PrintI18n.t("未支付"), (float) x, (float) y + line);
			} else {
				line += heigth;
				g2.drawString(payfashion, (float) x, (float) y + line);
				g2.drawString(payPrice, (float) (x + 103), (float) y + line);
			}
			line += heigth;
			g2.drawString(PrintI18n.t("联系人:" + contacts), (float) x, (float) y
					+ line);
			line += heigth;
			g2.drawString(PrintI18n.t("联系电话:" + contactsNumber), (float) x,
					(float) y + line);

			// Addresses over 12 characters wrap with piece length 13, one heigth per piece,
			// without the extra 5 used in the wide layout.
			if (contactsAddress.length() > 12) {
				List<String> s = StringUtil.stringSpilt(contactsAddress, 13);
				for (String add : s) {
					line += heigth;
					g2.drawString(add, (float) x, (float) y + line);
				}
			} else {
				line += heigth;
				g2.drawString(contactsAddress, (float) x, (float) y + line);
			}
			if (remark != null) {
				// 备注
				g2.setFont(FontConfig.baseBoldFont_13);
				line += 5;
				if(remark.length()>12){
					List<String> s = StringUtil.stringSpilt(remark, 15);
					for (String add : s) {
						line += heigth + 2;
						g2.drawString(add, (float) x, (float) y + line);
					}
				}else{
					line += heigth;
					g2.drawString(remark, (float) x, (float) y + line);
				}
			}
			line += heigth;
			g2.drawString(PrintI18n.t("订单来源:" + source), (float) x, (float) y
					+ line);
			if (split != null && split.length > 1) {
				String[] strings = split[1].split("\\u0024");
				for (int j = 0; j < strings.length; j++) {
					/*** 尾部固定部分 ****/
					line += heigth + 5;
					g2.setFont(FontConfig.baseBoldFont_10);
					g2.drawString(strings[j], (float) x, (float) y + line);
				}
			}
		}
		// Reports the page as existing after drawing either layout, whatever pageIndex was passed.
		return PAGE_EXISTS;
	}
	
	/**
	 * Keeps at most the first two characters of a unit for the narrow quantity column: "box" gives
	 * "bo", "g" stays "g", and null gives an empty string so the concatenated quantity never shows
	 * "null".
	 */
	public static String formatUnit(String s){
		if(s!=null){
			if(s.length()>=2){
				return s.substring(0, 2);
			}else{
				return s;
			}
		}else{
			return "";
		}
	}
}
