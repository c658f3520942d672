/*
 * Lays out receipt text on a Graphics2D for the paper width held in pagerSize. Each drawing helper
 * takes a y coordinate, draws at it and returns the y for the next row, so callers chain calls
 * from top to bottom. setPagerSize must run before any method that compares pagerSize, and
 * defalutParams sets maxWidth, startLine, the base font size and basicFont, which later steps
 * read. Header fields go through keyAndValueFor and imgCenterFor, item tables through gatherKeyFor
 * and gatherValueFor, which branch on paper width, and totals through keyAndValueEndFor or
 * keyAndValueEndForBefore. All state is static and shared between calls.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

public class  FPrint extends Printer{

	/**
	 * Paper width used for every alignment sum; it stays null until setPagerSize runs, and calling
	 * pagerSize.equals while it is null throws a NullPointerException.
	 */
	protected static Integer pagerSize = null;

	/**
	 * Base font size that each enlarged section returns to as bold 宋体; defalutParams overwrites it
	 * for each paper, so it changes for every later call.
	 */
	protected static Integer foodSizet = 9;

	/**
	 * Size of the bold headline font on paper other than 80 and 76, and the size used for totals
	 * and remarks on all paper.
	 */
	protected static Integer maxFoodSize = 12;

	protected static Integer max80FoodSize = 16;

	protected static Integer max76FoodSize = 16;

	/**
	 * Steps y back by exactly one row of the current font, the font height plus interval, so text
	 * can be drawn again on a row that has already been passed.
	 */
	protected static Integer preLine(Integer y,Graphics2D g2d){
		return y-(g2d.getFontMetrics().getHeight()+interval);
	}

	protected static int printOneGrid(String str,Integer x,int y, Graphics2D g2d){//一行中的一格内容到此
		g2d.drawString(str, x,y);
		y=getPrinter().fNextLint(y,g2d);
		return y;
	}

	protected static int printOneLine(String str,Integer x,int y, Graphics2D g2d){//一行打印

		g2d.drawString(str, x,y);
		y=getPrinter().fNextLint(y,g2d);
		return y;
	}

	/**
	 * Right-aligns the text with a margin of pagerSize/28; for example, with pagerSize 280 and
	 * text 60 pixels wide, x = 280-60-10+startX = 210+startX.
	 */
	protected static int printendLine(String str,Integer y, Graphics2D g2d){//打印的一行右对齐
		FontMetrics fm=g2d.getFontMetrics();
		int strWidth=fm.stringWidth(str);
		y=printOneGrid(str, pagerSize-strWidth-pagerSize/28+startX,y, g2d);
		return y;
	}

	/**
	 * Centres within pagerSize. printMaxCenterLine below does the same within maxWidth, which
	 * defalutParams sets for each paper.
	 */
	protected static int printCenterLine(String str,Integer y, Graphics2D g2d) {
		FontMetrics fm=g2d.getFontMetrics();
		int strwidth=fm.stringWidth(str);
		y=printOneLine(str,(pagerSize-strwidth)/2+startX,y, g2d);
		return y;
	}

	protected static int printMaxCenterLine(String str,Integer y, Graphics2D g2d) {
		FontMetrics fm=g2d.getFontMetrics();
		int strwidth=fm.stringWidth(str);
		y=printOneLine(str,(maxWidth-strwidth)/2+startX,y, g2d);
		return y;
	}


	public  static void forPrint(int y, Graphics2D g2d) {
		
	}
	
	
	
	

	// .键值对循环换行
	protected static Integer keyAndValueFor(List<String> list,Map<String, String> map,Integer y, Graphics2D g2d) {
		for (String str : list) {
			// The option keys stay in the loop even when their own value is empty, because they
			// read another key (牌号, 桌台 or 会员卡号).
			if (!str.equals("隐藏会员卡号")&&!str.equals("桌台大字体")&&!str.equals("牌号大字体")&&(str.equals("")||map.get(str)==null||map.get(str).equals(""))) {
				 continue;
			}
			else if(str.equals("牌号大字体")){
				if(!Utils.isNotEmpty(map.get("牌号"))) {
					continue;
				}
				// The headline size depends on paper width; after the line is drawn the font goes
				// back to bold 宋体 at foodSizet, not to the font that was set before.
				if (pagerSize.equals(pager80Size)) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,max80FoodSize));
				}else if (pagerSize.equals(pager76Size)) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,max76FoodSize));
				}else {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
				}
				y=printOneLine("牌号:"+map.getOrDefault("牌号", ""), startX,y, g2d);
				g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
			}else if(str.equals("桌台大字体")){
				if(!Utils.isNotEmpty(map.get("桌台"))) {
					continue;
				}
				if (pagerSize.equals(pager80Size)) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,max80FoodSize));
				}else if (pagerSize.equals(pager76Size)) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,max76FoodSize));
				}else {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
				}
				y=printOneLine("桌台:"+map.getOrDefault("桌台", ""), startX,y, g2d);
				g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
			}
			else if(str.equals("隐藏会员卡号")){
				String num=map.get("会员卡号");
				if(num==null||num.equals("")) {
					continue;
				}
				// Masks card numbers longer than 8 characters by keeping the first 4 and
				// everything from index 8 on, so "123456789012" prints as "1234****9012"; shorter
				// numbers become six asterisks.
				if(num.length()>8) {
					y=printOneLine("会员卡号:"+num.substring(0, 4)+"****"+num.substring(8), startX,y, g2d);
				}else {
					y=printOneLine("会员卡号:"+"******", startX,y, g2d);
				}
			}else if(str.equals("店铺名称")){
				continue;
			} else {
				y=printOneLine(str+":"+map.getOrDefault(str, ""), startX,y, g2d);
			}
		}
		return y;
	}

	/**
	 * Each key's map value is handed to ImageIcon as an image source. Only the 付款二维码 and 条形码 keys
	 * are drawn, and keys with an empty value are skipped before any image is loaded.
	 */
	protected static Integer imgCenterFor(List<String> list,Map<String, String> map,Integer y, Graphics2D g2d) {
		for (String str : list) {
			if(str.equals("")){
				continue;
			}
			if(!Utils.isNotEmpty(map.get(str))) {
				continue;
			}
			Image img=new ImageIcon(map.get(str)).getImage();
			if (str.equals("付款二维码")) {
				// Draws the payment QR code, leaves a 5-pixel gap, then prints a centred caption
				// under it.
				y=getPrinter().drawImage(img,y, g2d);
				y+=5;
				y=getPrinter().drawCenter("请扫描二维码付款", y, g2d);

			}
			if (str.equals("条形码")) {
				y=getPrinter().drawImage(img,y, g2d, 1, 123, 45);
				y+=7;
			}
		}
		return y;
	}

	// .多行打印
	protected static Integer printFor(List<String> list, Integer x,Integer y, Graphics2D g2d) {
		for (String str : list) {
			y=printOneLine(str,startX+x,y, g2d);
		}
		return y;

	}
	// .打印购买清单
		protected static Integer keyAndValueEndFor(List<String> list,Map<String, String> map, Integer y, Graphics2D g2d) {
			for (String str : list) {

				// Skips keys whose value is null or empty, apart from the two masking keys, which
				// read 会员卡号 or 联系电话 themselves.
				if (!str.equals("隐藏会员卡号")&&!str.equals("隐藏联系电话")&&(map.get(str)==null||map.get(str).equals(""))) {
					continue;
				}
				if(str.equals("隐藏会员卡号")){
					String num=map.get("会员卡号");
					if(num!=null&&!num.equals("")) {
						// The return value is ignored on purpose, so the label and the masked
						// value share one row.
						printOneLine(" 会员卡号:", startX,y, g2d);
						if(num.length()>8) {
							y=printendLine(num.substring(0, 4)+"****"+num.substring(8), y, g2d);
						}else {
							y=printendLine("******", y, g2d);
						}
					}
				}else if(str.equals("隐藏联系电话")){
					String num=map.get("联系电话");
					if(num!=null&&!num.equals("")) {
							printOneLine("联系电话:", startX,y, g2d);
						if(num.length()>8) {
							y=printendLine(num.substring(0, 4)+"****"+num.substring(8), y, g2d);
						}else {
							y=printendLine("******", y, g2d);
						}
					}
				}
				else if(str.equals("送货地址")) {
					// Wraps the address to maxWidth-40 and prints each piece right-aligned.
					// preLine then steps back onto the last address row so the label (the key
					// minus its first two characters) sits beside it, and printendLine("") moves y
					// on again.
					List<String> strs=getPrinter().strOverflowHandle(maxWidth-40, map.getOrDefault(str, ""), g2d.getFontMetrics());
					for (String s : strs) {
						y=printendLine(s, y, g2d);
					}
					y=preLine( y,g2d);
					printOneLine(str.substring(2)+":", startX, y, g2d);
					y=printendLine("", y, g2d);

				}else if(str.equals("应收金额")||str.equals("实收金额")||str.equals("找零")) {
					// The three settlement amounts get 3 extra pixels above them and the large
					// bold font, which is then reset to foodSizet.
					y=(int) (y+3);
					g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
					printOneLine(str+":", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);
					g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
				}else if (str.equals(" 支付宝")) {
					// The value must be a JSON array of Payment objects; each entry prints as "
					// name:" with its payMoney right-aligned.
					if (!Utils.isJsonValue(map.get(str))) {
						continue;
					}
					com.alibaba.fastjson.JSONArray  jsonArray=JSON.parseArray(map.get(str));
					List<Payment> payments=jsonArray.toJavaList(Payment.class);
					for (Payment p : payments) {
						printOneLine(" "+p.getName()+":", startX,y, g2d);
						y=printendLine(p.getPayMoney(), y, g2d);
					}
				}
				else if (str.equals(" 手动优惠")) {
					// Same array format as above, but each amount is shown with a leading minus as
					// a discount.
					if (!Utils.isJsonValue(map.get(str)) ) {
						continue;
					}
					com.alibaba.fastjson.JSONArray  jsonArray=JSON.parseArray(map.get(str));
					List<Payment> payments=jsonArray.toJavaList(Payment.class);
					for (Payment p : payments) {
						printOneLine(" "+p.getName()+":", startX,y, g2d);
						y=printendLine("-"+p.getPayMoney(), y, g2d);
					}					
				}else if("金额".equals(str)) {
					g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
					printOneLine(str+":", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);					
					// The service fee is printed directly after 金额, and only when it parses to
					// more than zero. The 服务费 branch below is left empty so the fee does not
					// appear twice.
					if(Utils.isNotEmpty(map.get("服务费"))&&  Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0 ) {
						printOneLine(" 服务费:", startX,y, g2d);
						y=printendLine(map.get("服务费"), y, g2d);
					}					
				}else if("服务费".equals(str)) {

				}else if(" 抵现积分".equals(str)) {

				}else if(" 本次积分".equals(str)) {
					if(Utils.isNotEmpty(map.get(" 抵现积分"))) {
						printOneLine(" 抵现积分:", startX,y, g2d);
						y=printendLine(map.get(" 抵现积分"), y, g2d);
					}	
					printOneLine(str+":", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);
				}else if(" 累计积分".equals(str)) {
					// The accumulated-points value is printed under the label 剩余积分.
					printOneLine(" 剩余积分:", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);
				}else if("备注".equals(str)){
					String remark=map.get(str);
					y=y+10;
					// The number of characters per line is estimated as maxWidth/(foodSizet+3).
					// With maxWidth 260 and foodSizet 10 this gives 20 characters on the first
					// line and 19 on each later line.
					int fontSize=foodSizet+3;
					g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
					remark=str +": "+remark;
					if(remark.length()<=maxWidth/fontSize) {
						y=printOneLine(remark, startX,y, g2d);
					}else {
						y=printOneLine(remark.substring(0,maxWidth/fontSize), startX,y, g2d);
						// Counts the later lines from zero. For a 50-character remark with a
						// budget of 20: (50-21)/19 = 1, so there are two pieces, [20,39) and
						// [39,50), and the last piece runs to the end of the string.
						int length=(remark.length()-maxWidth/fontSize-1)/(maxWidth/fontSize-1);
						List<String> list2=new ArrayList<String>();
						for(int i=0;i<=length;i++) {
							String sub="";
							if(i==length) {
								sub=remark.substring(maxWidth/fontSize+i*(maxWidth/fontSize-1), remark.length());
							}else {
								sub=remark.substring(maxWidth/fontSize+i*(maxWidth/fontSize-1), maxWidth/fontSize+(i+1)*(maxWidth/fontSize-1));
							}
							list2.add(sub);
						}
						// Continuation lines are indented by the x offset of startX plus fontSize.
						y=printFor(list2,startX+fontSize,y, g2d);
					}
					g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
				}
				else {
					printOneLine(str+":", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);

				}
			}
			return y;
		}

		// .打印购买清单
		protected static Integer keyAndValueEndForBefore(List<String> list,Map<String, String> map, Integer y, Graphics2D g2d) {
			list=ListSort(list);
			for (String str : list) {
				// 数量
				if(str.equals("数量")) {
					y=(int) (y+5);
					g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
					printOneLine(str+":", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);
					g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
				}
				if(str.equals("金额")) {
					g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
					printOneLine(str+":", startX,y, g2d);
					y=printendLine(map.getOrDefault(str, ""), y, g2d);	
					g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
				}			
				if(str.equals("服务费")&&Utils.isNotEmpty(map.get(str))) {
					// The service fee row is shown only for a value that parses to more than zero.
					if(Utils.parseDouble(map.get(str)).compareTo(0.0)>0) {
						printOneLine(" "+str+":", startX,y, g2d);
						y=printendLine(map.get(str), y, g2d);						
					}
				}
				if (str.equals(" 手动优惠")&&Utils.isNotEmpty(map.get(str))) {
					if (!Utils.isJsonValue(map.get(str))) {
						continue;
					}
					com.alibaba.fastjson.JSONArray  jsonArray=JSON.parseArray(map.get(str));
					List<Payment> payments=jsonArray.toJavaList(Payment.class);
					for (Payment p : payments) {
						printOneLine(" "+p.getName()+":", startX,y, g2d);
						y=printendLine("-"+p.getPayMoney(), y, g2d);
					}
				}
				if("应收金额".equals(str)) {
					if(Utils.isNotEmpty(map.get(str))) {
						g2d.setFont(new Font("微软雅黑", Font.BOLD,maxFoodSize));
						printOneLine(str+":", startX,y, g2d);
						y=printendLine(map.getOrDefault(str, ""), y, g2d);		
						g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
					}
					
				}
			}
			return y;
		}

		/**
		 * Builds a new list of the five known keys that appear in the input, in a fixed order.
		 * Other keys and duplicates are dropped, and an empty input gives an empty list.
		 */
		private static List<String> ListSort(List<String> list) {
			List<String >arrayList=new ArrayList<>();
			int i=0;
			if(list.contains("数量")) {
				arrayList.add(i++,"数量");
			}
			if(list.contains("金额")) {
				arrayList.add(i++,"金额");
			}
			if(list.contains("服务费")) {
				arrayList.add(i++,"服务费");
			}
			if(list.contains(" 手动优惠")) {
				arrayList.add(i++," 手动优惠");
			}
			if(list.contains("应收金额")) {
				arrayList.add(i++,"应收金额");
			}

			return arrayList;
		}

		// .键值排列(水平居中)
		protected static Integer centerFor(List<String> list,Map<String, String> map, Integer y, Graphics2D g2d,Integer maxWidth) {
			for (String str : list) {
				if(str.equals("")){
					continue;
				}
				List<String> list2 = getPrinter().strOverflowHandle(maxWidth, map.getOrDefault(str, ""),  g2d.getFontMetrics());
				if(list2.size()>1) {
					y=centerFor(list2, y, g2d);
				}else {
					y = getPrinter().drawCenter(map.getOrDefault(str, ""), y, g2d);
				}

			}
			return y;
		}
		// .键值排列(水平居中)
		protected static Integer centerFor(List<String> list,Integer y, Graphics2D g2d,Integer maxWidth) {
			// Adds 15 pixels of space above the block, then handles the strings themselves the
			// same way as the keyed overload.
			y+=15;
			for (String str : list) {
				if(str.equals("")){
					continue;
				}
				List<String> list2 = getPrinter().strOverflowHandle(maxWidth, str, g2d.getFontMetrics());
				if(list2.size()>1) {
					y=centerFor(list2, y, g2d);
				}else {
					y = getPrinter().drawCenter(str, y, g2d);
				}

			}
			return y;
		}

	// .多行右对齐
	public static Integer endFor(List<String> list,Integer y, Graphics2D g2d) {
		for (String str : list) {
			y=printendLine(str, y, g2d);
		}
		return y;
	}
	/**
	 * Centres each string on its own row, without wrapping.
	 */
	public static Integer centerFor(List<String> list,Integer y, Graphics2D g2d) {
		for (String str : list) {
			y=getPrinter().drawCenter(str, y, g2d);
		}
		return y;
	}

	/**
	 * Draws one string centred in bold 微软雅黑 at the given size, wrapping it to maxWidth, then
	 * resets to bold 宋体 at foodSizet.
	 */
	protected static Integer specialPrint(String str,Integer y,Graphics2D g2d,Integer maxWidth,Integer foodSize) {
		g2d.setFont(new Font("微软雅黑", Font.BOLD,foodSize));
		List<String> list2 = getPrinter().strOverflowHandle(maxWidth, str, g2d.getFontMetrics());
		if(list2.size()>1) {
			y=centerFor(list2, y, g2d);
		}else {
			y = getPrinter().drawCenter(str, y, g2d);
		}
		g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
		return y;
	}

	protected static Integer specialPrint(String str,Integer y,Graphics2D g2d,Integer foodSize) {
		// Uses the paper width minus 1/14 as the wrap width; with pagerSize 560 that is 560-40 =
		// 520.
		return specialPrint(str, y, g2d, pagerSize-pagerSize/14,foodSize);
	}



	protected static Integer verticalalign() {
		return 0;
	}

	/**
	 * printType 1 draws left-aligned at startX+x and 2 draws right-aligned; 3 draws centred, but
	 * only when the text fits on one line. Text that wraps is drawn only for types 1 and 2.
	 */
	protected static Integer foodOverflow(Integer maxWidth,String str, Integer x,Integer y, Graphics2D g2d,Integer printType) {
		List<String> list = getPrinter().strOverflowHandle(maxWidth, str, g2d.getFontMetrics());
		if(list.size()>1) {
			switch (printType) {
			case 1:
				y=printFor(list,x, y, g2d);
				break;
			case 2:
				y=endFor(list, y, g2d);
				break;
			default:
				break;
			}
		}else {
			switch (printType) {
			case 1:
				y=printOneLine(str, startX+x, y, g2d);
				break;
			case 2:
				// The returned y is the y passed in, so the caller stays on this row.
				printendLine(str, y, g2d);
				break;
			case 3:
				getPrinter().drawCenter(str, y, g2d);
			default:
				break;
			}
		}
		return y;

	}
	// .序号等键值(自适应排版布局)
    protected static Integer gatherKeyFor(List<String> list,Integer y,Graphics2D g2d) {
    	if(pagerSize.equals(pager58Size)) {
    		y=gatherKeyFor58Berfore(list, y, g2d);
    	}
    	if(pagerSize.equals(pager80Size)||pagerSize.equals(pager76Size)) {
    		y=gatherKeyFor80( list,y,g2d);
    	}
    	return y;
    }
    protected static Integer gatherKeyFor80(List<String> list,Integer y,Graphics2D g2d) {

    	for (int i=0;i<list.size();i++) {
    		if (list.get(i).equals("品名")) {
    			printOneLine(list.get(i),startX,y, g2d);
    		}  else if (list.get(i).equals("数量")) {
    			// The quantity column starts at 2/5 of the paper and moves right by pagerSize/7
    			// for each header fewer than four. For example, pagerSize 560 with three headers
    			// gives 224+80+10+startX.
    			printOneLine(list.get(i), pagerSize/5*2+(4-list.size())*(pagerSize/7)+10+startX,y, g2d);
    		}else if (list.get(i).equals("单价")) {
    			// Places the unit-price header in column i-2 of the space right of 2/5 of the
    			// paper, split into size-1 parts. At index 2 it lands exactly at
    			// pagerSize/5*2+10+startX. This call moves the row forward.
    			y=printOneLine(list.get(i), (pagerSize-(pagerSize/5*2))/(list.size()-1)*(i-1-1)+pagerSize/5*2+10+startX,y, g2d);
    		}else if (list.get(i).equals("金额")) {
    			// Reads index 3, so the header list must have at least four entries whenever 金额 is
    			// present. A blank fourth header makes the amount row move y; otherwise 单价 has
    			// already moved it.
    			if(list.get(3).equals("")) {
    				y=printendLine(list.get(i), y, g2d);
    			}else {
    				printendLine(list.get(i), y, g2d);

    			}
    		}
    	}
    	// The header row ends with a dotted separator, and y comes from drawDottedLine.
    	y=getPrinter().drawDottedLine(y, g2d);
    	return y;

    }


    protected static Integer gatherKeyFor58(List<String> list,Integer y,Graphics2D g2d) {

    		for (int i=0;i<list.size();i++) {
    			if (list.get(i).equals("品名")) {
    				// Writes the name and the next header as one "name/next" label, so 品名 must not
    				// be the last entry.
    				printOneLine(list.get(i)+"/"+list.get(i+1),startX ,  y, g2d);
    			}  
    			if (list.get(i).equals("单价")) {
    				y=printOneLine(list.get(i), pagerSize/2-3+startX,y, g2d);
    			}else if (list.get(i).equals("金额")) {
    				if(list.get(3).equals("")) {
    					y=printendLine(list.get(i), y, g2d);
    				}else {
    					printendLine(list.get(i), y, g2d);

    				}
    			}
    		}
    		y=getPrinter().drawDottedLine(y, g2d);
		return y;

	}

    protected static Integer gatherKeyFor58Berfore(List<String> list,Integer y,Graphics2D g2d) {

    	for (int i=0;i<list.size();i++) {
			if (list.get(i).equals("品名")) {
				printOneLine(list.get(i),startX,y, g2d);
			}
			if (list.get(i).equals("数量")) {
				// On 58 paper, quantity starts just past the middle of the paper and the amount is
				// right-aligned on the same row.
				printOneLine(list.get(i),pagerSize/2+10+startX,y, g2d);
			}else if (list.get(i).equals("金额")) {
				y=printendLine(list.get(i), y, g2d);
			}
		}
		y=getPrinter().drawDottedLine(y, g2d);
    	return y;

    }

	// .序号等键值(自适应排版布局)
	protected static Integer gatherValueFor(List<String> list,List<FCommodity> listValues,Integer y,Graphics2D g2d,boolean isPrintPrice,boolean isPrintDiscounts) {
		// Adds a gap of pagerSize/29 below the header before the rows, then chooses the row layout
		// by paper width.
		y=y+pagerSize/29;
		if(pagerSize.equals(pager80Size)||pagerSize.equals(pager76Size)) {
			y=gatherValueFor80(list,listValues, y, g2d, isPrintPrice, isPrintDiscounts);
		}
		if(pagerSize.equals(pager58Size)) {
			y=gatherValueFor58Before(list,listValues, y, g2d, isPrintPrice, isPrintDiscounts);
		}
		return y;
	}
	protected static Integer gatherValueFor80(List<String> list,List<FCommodity> listValues,Integer y,Graphics2D g2d,boolean isPrintPrice,boolean isPrintDiscounts) {
		FontMetrics fm = g2d.getFontMetrics();
		int i=0;
		for (FCommodity fCommodity : listValues) {
			// Items whose code is "(套)" print as an indented "name X count unit" line (unit
			// defaults to 份). They are not numbered, so i counts only the other items.
			if("(套)".equals(fCommodity.getCode())) {
				String dishName=fCommodity.getDishName();
				dishName=dishName.concat(" X ").concat(fCommodity.getdNum()).concat(Utils.isEmpty(fCommodity.getUnit())?"份":fCommodity.getUnit());
				y=foodOverflow(pager80Size-g2d.getFontMetrics().stringWidth("口"), dishName, g2d.getFontMetrics().stringWidth("口"), y, g2d, 1);
				continue;
			}
			i++;
			// When the fifth header is 菜品编号, the numbered name takes its own row and the code goes
			// on the next row, indented by the width of the "i." prefix. Quantity and prices then
			// share the code's row.
			if (list.size()>4 && "菜品编号".equals(list.get(4))) {
				if(i==1){
					y+=10;
				}
				y=printOneLine(i+"."+fCommodity.getDishName(),startX, y, g2d);
				printOneLine(fCommodity.getCode(), startX+fm.stringWidth(i+"."), y, g2d);				
			}else {
				y+=10;
				printOneLine(i+"."+fCommodity.getDishName(),startX, y, g2d);
			}
			int keyWidth=fm.stringWidth(list.get(1));
			int valueWidth=fm.stringWidth(fCommodity.getdNum()+(fCommodity.getUnit()==null?"":fCommodity.getUnit()));
			// Right-aligns the quantity under its header by shifting the column start by the
			// header width minus the value width.
			printOneLine(fCommodity.getdNum()+(fCommodity.getUnit()==null?"":fCommodity.getUnit()),pagerSize/5*2+(4-list.size())*(pagerSize/7)+keyWidth-valueWidth+10+startX, y, g2d);

			if(list.get(3).equals("")) {
				y=printendLine(fCommodity.getMoney(), y, g2d);
			}else {
				printendLine(fCommodity.getMoney(), y, g2d);
				keyWidth=fm.stringWidth(list.get(2));
				valueWidth=fm.stringWidth(fCommodity.getPrice());
				// Places the unit price in the first column of the area right of 2/5 of the paper,
				// right-aligned to the width of the 单价 header, and moves the row forward.
				y=printOneLine(fCommodity.getPrice(), (pagerSize-(pagerSize/5*2))/(list.size()-1)*1+pagerSize/5*2+keyWidth-valueWidth+10+startX, y, g2d);
			}
			if (Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sb=new StringBuffer();
				// Joins taste names with 、; empty names are skipped for all but the last, which is
				// always appended. The joined text then wraps as an indented line.
				for (int j = 0; j < fCommodity.getTastes().size()-1; j++) {
					if(Utils.isNotEmpty(fCommodity.getTastes().get(j).getName())) {
						sb.append(fCommodity.getTastes().get(j).getName()+"、");
					}
				}
				sb.append(fCommodity.getTastes().get(fCommodity.getTastes().size()-1).getName());
				y=foodOverflow(maxWidth-20, sb.toString(), startX+10, y, g2d, 1);
			}
		}
		return y;

	}

	protected static Integer gatherValueFor58(List<String> list,List<FCommodity> listValues,Integer y,Graphics2D g2d,boolean isPrintPrice,boolean isPrintDiscounts) {
		y = getPrinter().nextLint(y, g2d);
		int i=0;
		for (FCommodity fCommodity : listValues) {
			i++;
			if(list.size()>4&&Utils.isEmpty(list.get(4))){
				y=printOneLine(i+"."+fCommodity.getDishName(),startX, y, g2d);
			}else {
				y=printOneLine(i+"."+fCommodity.getDishName()+"/"+fCommodity.getCode(),startX, y, g2d);
			}

			FontMetrics fm = g2d.getFontMetrics();
			// Quantity and amount go on the row after the numbered name, with the quantity
			// indented by the width of the "i." prefix.
			printOneLine(fCommodity.getdNum()+(fCommodity.getUnit()==null?"":fCommodity.getUnit()), fm.stringWidth(i+".")+startX, y, g2d);

			if(list.get(3).equals("")) {
				y=printendLine(fCommodity.getMoney(), y, g2d);
			}else {
				printendLine(fCommodity.getMoney(), y, g2d);
			}
			if(!list.get(3).equals("")) {
				int keyWidth=fm.stringWidth(list.get(2));
				int valueWidth=fm.stringWidth(fCommodity.getPrice());
				y=printOneLine(fCommodity.getPrice(), pagerSize/2-3+keyWidth-valueWidth+startX, y, g2d);
			}
			if (Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sb=new StringBuffer();
				for (int j = 0; j < fCommodity.getTastes().size()-1; j++) {
					if(Utils.isNotEmpty(fCommodity.getTastes().get(j).getName())) {
						sb.append(fCommodity.getTastes().get(j).getName()+"、");
					}
				}
				sb.append(fCommodity.getTastes().get(fCommodity.getTastes().size()-1).getName());
				y=foodOverflow(maxWidth-20, sb.toString(), startX+10, y, g2d, 1);
			}
		}
		return y;

	}

		/**
		 * Keeps two y values: k follows the name column, which may wrap onto several rows, while
		 * quantity and amount are drawn on the item's first row at y. The next item starts at the
		 * larger of the two.
		 */
		protected static Integer gatherValueFor58Before(List<String> list,List<FCommodity> listValues,Integer y,Graphics2D g2d,boolean isPrintPrice,boolean isPrintDiscounts) {
			y = getPrinter().nextLint(y, g2d);
		for (FCommodity fCommodity : listValues) {
			FontMetrics fm = g2d.getFontMetrics();
			int keyWidth = 0;
			String dishName=null;
			Integer k=y;
			if(Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sb=new StringBuffer();
				for (int j = 0; j < fCommodity.getTastes().size()-1; j++) {
					if(Utils.isNotEmpty(fCommodity.getTastes().get(j).getName())) {
						sb.append(fCommodity.getTastes().get(j).getName()+"、");
					}
				}
				sb.append(fCommodity.getTastes().get(fCommodity.getTastes().size()-1).getName());
				// When tastes exist they are added to the name in brackets, so they wrap together
				// with it.
				dishName=fCommodity.getDishName().concat("(").concat(sb.toString()).concat(")");
			}else {
				keyWidth = fm.stringWidth(fCommodity.getDishName());
				dishName=fCommodity.getDishName();
			}
				if("(套)".equals(fCommodity.getCode())) {
					k=foodOverflow(pager58Size-g2d.getFontMetrics().stringWidth("口"), dishName, g2d.getFontMetrics().stringWidth("口"), k, g2d, 1);
				}else if(dishName.length()>6){
					k=printOneLine(dishName.substring(0,7), startX, k, g2d);
					k=foodOverflow(pager58Size-g2d.getFontMetrics().stringWidth("口"), dishName.substring(7), g2d.getFontMetrics().stringWidth("口"), k, g2d, 1);
				}else {
					printOneLine(dishName, startX, k, g2d);					
				}
				printOneLine(fCommodity.getdNum() +(Utils.isEmpty(fCommodity.getUnit())?"":fCommodity.getUnit()), pagerSize / 2+10+ startX, y, g2d);
				y=printendLine(fCommodity.getMoney(), y, g2d);			
				if (k>y) {
					y=k;
				}
			}
		
		return y;
	}



	/**
	 * Sets the width limit, starting line, base font size and basicFont for each known paper
	 * width. An unknown width leaves every value as it was.
	 */
	protected static void defalutParams(Integer pagerSize) {
		if (pagerSize.equals(pager80Size)) {
			maxWidth = maxSize80;
			startLine = 12;
			foodSizet=10;
			basicFont = new Font("宋体", Font.BOLD, foodSizet);
		}
		if (pagerSize.equals(pager76Size)) {
			maxWidth = maxSize76;
			startLine = 12;
			foodSizet=10;
			basicFont = new Font("宋体", Font.BOLD, foodSizet);
		}
		if (pagerSize.equals(pager58Size)) {
			maxWidth = maxSize58;
			startLine = 18;
			foodSizet=10;
			basicFont = new Font("宋体", Font.BOLD, foodSizet);
		}
		if (pagerSize.equals(pager4030Size)) {
			maxWidth = maxSize4030;
			startLine = 12;
			foodSizet=8;
			basicFont = new Font("宋体", Font.BOLD, foodSizet);
		}
		if (pagerSize.equals(pager4050Size)) {
			maxWidth = maxSize4050;
			startLine = 12;
			foodSizet=9;
			basicFont = new Font("宋体", Font.BOLD, foodSizet);
		}
		if (pagerSize.equals(pager6040Size)) {
			maxWidth = maxSize6040;
			startLine = 19;
			foodSizet=9;
			basicFont = new Font("宋体", Font.BOLD, foodSizet);
		}
	}

	protected static void setPagerSize(Integer paperSize) {
		pagerSize=paperSize;
	}

	/**
	 * Prints each item's name wrapped to leave room for the width of "(口&口)", with the quantity
	 * right-aligned on the name's first row. y then moves to wherever the name ended.
	 */
	protected static int type7(List<FCommodity> fCommodities, int y, Graphics2D g2d) {
	Font font=g2d.getFont();
	for (FCommodity fCommodity : fCommodities) {
		// Restores the font that was set on entry for each item, because the taste lines below
		// change it.
		g2d.setFont(font);
		Integer nextLine=foodOverflow(maxWidth-g2d.getFontMetrics().stringWidth("(口&口)"), fCommodity.getDishName(), 0, y, g2d, 1);
		printendLine(fCommodity.getdNum()+(fCommodity.getUnit()==null?"":fCommodity.getUnit()), y, g2d);
		y=nextLine;
		// The taste is a JSON object whose keys are joined with 、. deleteCharAt(0) removes the
		// leading separator, and y-=4 pulls the taste line closer to its dish.
		if(Utils.isNotEmpty(fCommodity.getTaste())&&!fCommodity.getTaste().equals("{}")) {
			y-=4;
			if (pagerSize.equals(pager80Size)) {
				g2d.setFont(new Font("宋体", Font.BOLD,max80FoodSize-2));
			}else if (pagerSize.equals(pager76Size)) {
				g2d.setFont(new Font("宋体", Font.BOLD,max76FoodSize-2));
			}else {
				g2d.setFont(new Font("宋体", Font.BOLD,foodSizet));
			}
			JSONObject jsonObject =JSONObject.parseObject(fCommodity.getTaste());
			Set<String> sets = jsonObject.keySet();
			StringBuffer taste=new StringBuffer();
			for (String s : sets) {
				taste.append("、"+s);
			}
			taste.deleteCharAt(0);
			y=foodOverflow(maxWidth-g2d.getFontMetrics().stringWidth("口"), taste.toString(), g2d.getFontMetrics().stringWidth("口") ,y,g2d,1);
		}
	}
	return y;
}


}
