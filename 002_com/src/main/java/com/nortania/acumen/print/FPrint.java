package com.nortania.acumen.print;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Static layout helpers for receipt key/value and image sections, in four output forms: Graphics2D
 * drawing, YiLianYunService text, TPosCmd byte commands and PrintEscPos calls. Paper width and
 * line type are shared static state.
 */
public class FPrint extends Printer{
	/**当前打印纸的宽度**/
	protected static Integer pagerSize;
	/**矫正打印机设置的默认字体与实现真实的字号对照**/
	protected static Integer foodSizet=8;
	/**一行最大的字符数量**/
	protected static int dishMaxWidth=30;
	/**菜名一行最大的字符数量**/
	protected static int dishWidth=24;
	/**单位一行最大的字符数量**/
	protected static int unitWidth=8;
	/**热敏打印机一行的总价格长度**/
	protected static int priceWidth=8;	
	/**热敏打印机一行的总菜品数量长度**/
	protected static int amountWidth=8;	
	/**点虚线**/
	protected static int dottedLineType=0;
	protected static int errorTimes=0;
	
	/** 上一行距离 **/
	protected static Integer preLine(Integer y,Graphics2D g2d){
		// Moves y back by one font line height plus interval, the reverse of advancing one line.
		return y-(g2d.getFontMetrics().getHeight()+interval);
	}
	
	protected static int printOneGrid(final String str,final Integer x, int y,final Graphics2D g2d){
		g2d.drawString(PrintI18n.t(str), x, y);
		y=Printer.getPrinter().fNextLint(y,g2d);
		return y;
	}
	
	protected static int printOneLine(final String str,final Integer x, int y,final Graphics2D g2d){
		g2d.drawString(PrintI18n.t(str), x, y );
		y=Printer.getPrinter().fNextLint(y,g2d);
		return y;
	}
	
	protected static int printendLine(String str,final Integer y,final Graphics2D g2d){
		str=PrintI18n.t(str);
		FontMetrics fm = g2d.getFontMetrics();
		int strWidth = fm.stringWidth(str);
		// Right-aligns within the paper width. For example, with pagerSize 200, text width 50 and
		// startX 10, x = 160.
		return printOneGrid(str,(pagerSize-strWidth)+startX,y,g2d);
	}
	
	protected static int printCenterLine(String str,final Integer y,final Graphics2D g2d){
		str=PrintI18n.t(str);
		FontMetrics fm = g2d.getFontMetrics();
		int strwidth = fm.stringWidth(str);
		// Centres within the paper width. With the same numbers, x = (200-50)/2+10 = 85.
		return printOneLine(str,(pagerSize-strwidth)/2+startX,y,g2d);
	}
	
	protected static int printMaxCenterLine(String str,final Integer y,final Graphics2D g2d){
		str=PrintI18n.t(str);
		FontMetrics fm = g2d.getFontMetrics();
		int strwidth = fm.stringWidth(str);
		// Centres against maxWidth rather than the paper width.
		return printOneLine(str,(maxWidth-strwidth)/2+startX,y,g2d);
	}
	
	public static void forPrint(final int y,final Graphics2D g2d){
	}
	
	public static int emptyLine(final Graphics2D g2d, int y){
		// Draws a zero-length line at x = 0 and returns y unchanged, so it does not advance the
		// cursor.
		g2d.drawLine(0, y, 0, y);
		return y;
	}
	
	protected static void yiKeyAndValueFor(final StringBuilder content,final List<String> list,final Map<String,String> map) throws IOException {
		yiKeyAndValueFor(content, list, map, Utils.ZERO);
	}
	
	protected static void yiKeyAndValueFor(final StringBuilder content,final List<String> list,final Map<String,String> map,final Integer tableLocation) throws IOException {
		for(String str:list){
			// Blank keys and keys whose map value is missing or empty are skipped. The three
			// marker keys are exempt because they take their text from other keys (牌号, 桌台, 会员卡号).
			if(!str.equals("隐藏会员卡号") && !str.equals("桌台大字体") && !str.equals("牌号大字体") && (str.equals("")||map.get(str)==null||map.get(str).equals(""))){
				continue;
			}
			if(str.equals("牌号大字体") || str.equals("桌台大字体")){
				String tableName = map.get(str.equals("牌号大字体")?"牌号":"桌台");
				if(!Utils.isNotEmpty(tableName)){
					continue;
				}
				// tableLocation 1 centres, 2 right-aligns, and any other value, including the
				// default ZERO, left-aligns.
				if(Utils.ONE.equals(tableLocation)){
					content.append(YiLianYunService.fontSCenter(tableName));
				}else if(Utils.TWO.equals(tableLocation)){
					content.append(YiLianYunService.fontR(tableName));
				}else{
					content.append(YiLianYunService.fontS(tableName));
				}
				content.append("\n");
				continue;
			}
			if(str.equals("隐藏会员卡号")){
				String num = map.get("会员卡号");
				String memberNo = I18n.t("会员卡号: ******");
				// Masking keeps the first four characters, replaces indexes 4 to 7 with ****, and
				// keeps the rest from index 8. For example, "1234567890" prints as 1234****90.
				// Numbers of eight characters or fewer print the fixed mask.
				if(num.length()>8){
					memberNo = "会员卡号: "+num.substring(0, 4)+"****"+num.substring(8);
				}
				content.append(memberNo);
				content.append("\n");
				continue;
			}
			// The shop name is never printed by these loops, even when present in the list.
			if(str.equals("店铺名称")){
				continue;
			}
			content.append(str+": "+map.getOrDefault(str,""));
			content.append("\n");
		}
	}
	protected static void yunKeyAndValueFor(final List<byte[]> cmds,final TPosCmd tpc, final List<String> list,final Map<String,String> map) throws IOException {
		yunKeyAndValueFor(cmds, tpc, list, map, Utils.ZERO);
	}
	
	protected static void yunKeyAndValueFor(final List<byte[]> cmds,final TPosCmd tpc, final List<String> list,final Map<String,String> map,final Integer tableLocation) throws IOException {
		for(String str:list){
			if(!str.equals("隐藏会员卡号") && !str.equals("桌台大字体") && !str.equals("牌号大字体") && (str.equals("")||map.get(str)==null||map.get(str).equals(""))){
				continue;
			}
			if(str.equals("牌号大字体") || str.equals("桌台大字体")){
				String tableName = map.get(str.equals("牌号大字体")?"牌号":"桌台");
				if(!Utils.isNotEmpty(tableName)){
					continue;
				}
				if(Utils.ONE.equals(tableLocation)){
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
				}else if(Utils.TWO.equals(tableLocation)){
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
				}else{
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
				}
				cmds.add(tpc.GetString(tableName));
				cmds.add(tpc.GetCrLf(1));
				// Alignment is reset to left so the lines queued after the table name are not
				// centred or right-aligned.
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
				continue;
			}
			if(str.equals("隐藏会员卡号")){
				String num = map.get("会员卡号");
				String memberNo = I18n.t("会员卡号: ******");
				if(num.length()>8){
					memberNo = "会员卡号: "+num.substring(0, 4)+"****"+num.substring(8);
				}
				cmds.add(tpc.GetString(memberNo));
				cmds.add(tpc.GetCrLf(1));
				continue;
			}
			if(str.equals("店铺名称")){
				continue;
			}
			cmds.add(tpc.GetString(str+": "+map.getOrDefault(str,"")));
			cmds.add(tpc.GetCrLf(1));
		}
	}
	
	protected static void ipKeyAndValueFor(final List<String> list,final Map<String,String> map) throws IOException {
		ipKeyAndValueFor(list, map, Utils.ZERO);
	}
	
	
	protected static void ipKeyAndValueFor(final List<String> list,final Map<String,String> map,final Integer tableLocation) throws IOException {
		for(String str:list){
			if(!str.equals("隐藏会员卡号") && !str.equals("桌台大字体") && !str.equals("牌号大字体") && (str.equals("")||map.get(str)==null||map.get(str).equals(""))){
				continue;
			}
			if(str.equals("牌号大字体") || str.equals("桌台大字体")){
				String tableName = map.get(str.equals("牌号大字体")?"牌号":"桌台");
				if(!Utils.isNotEmpty(tableName)){
					continue;
				}
				// Uses a size argument of 2 for the table name, versus 1 on the ordinary lines.
				PrintText tableText = PrintEscPos.getFormalText(tableName, 2, tableLocation, Utils.ONE);
				PrintEscPos.printText(tableText);
				continue;
			}
			if(str.equals("隐藏会员卡号")){
				String num = map.get("会员卡号");
				String memberNo = I18n.t("会员卡号: ******");
				if(num.length()>8){
					memberNo = "会员卡号: "+num.substring(0, 4)+"****"+num.substring(8);
				}
				PrintText memberNoText = PrintEscPos.getFormalText(memberNo, 1,Utils.ZERO,Utils.ONE);
				PrintEscPos.printText(memberNoText);
				continue;
			}
			if(str.equals("地址")){
				String address = str+": "+map.getOrDefault(str,"");
				// The address is wrapped by character count here. The Graphics2D variant wraps by
				// pixel width through font metrics.
				List<String> strList = PrintEscPos.wrapByWidth(address, lineCharWidth());
				for(String addressLine:strList) {
					PrintText addressText = PrintEscPos.getFormalText(addressLine, 1,Utils.ZERO,Utils.ONE);
					PrintEscPos.printText(addressText);
				}
				continue;
			}
			if(str.equals("店铺名称")){
				continue;
			}
			PrintText tableText = PrintEscPos.getFormalText(str+": "+map.getOrDefault(str,""), 1,Utils.ZERO,Utils.ONE);
			PrintEscPos.printText(tableText);
			// Only matches when the key equals the translated 充值金额. A 充值押金 line is added only when
			// that value parses to more than zero.
			if(I18n.t("充值金额").equals(str)) {
				// Reassigning str only affects the rest of this iteration.
				str = "充值押金";
				String cashPledge = map.getOrDefault(str,"");
				if(Utils.parseBigDecimal(cashPledge).compareTo(BigDecimal.ZERO)==1) {
					tableText = PrintEscPos.getFormalText(str+": "+cashPledge, 1,Utils.ZERO,Utils.ONE);
					PrintEscPos.printText(tableText);
				}
			}
		}
	}
	
	protected static Integer keyAndValueFor(final List<String> list,final Map<String,String> map,Integer y,final Graphics2D g2d){
		return keyAndValueFor(list, map, y, g2d, Utils.ZERO);
	}
	
	protected static Integer keyAndValueFor(final List<String> list,final Map<String,String> map,Integer y,final Graphics2D g2d,final Integer tableLocation){
		for(String str:list){
			if(!str.equals("隐藏会员卡号") && !str.equals("桌台大字体") && !str.equals("牌号大字体") && (str.equals("")||map.get(str)==null||map.get(str).equals(""))){
				continue;
			}
			if(str.equals("牌号大字体")){
				String tableName = map.get("牌号");
				if(!Utils.isNotEmpty(tableName)){
					continue;
				}
				// The large font is picked by paper width. Any width other than the 80 or 76 size
				// falls back to the 58 font.
				if(pagerSize.equals(pager80Size)){
					g2d.setFont(max80Food);
				}else if(pagerSize.equals(pager76Size)){
					g2d.setFont(max76Food);
				}else{
					g2d.setFont(max58Food);
				}
				if(Utils.ONE.equals(tableLocation)){
					y = printCenterLine(tableName, y, g2d);
				}else if(Utils.TWO.equals(tableLocation)){
					y = printendLine(tableName, y, g2d);
				}else{
					y = printOneLine(tableName, startX, y, g2d);
				}
				// Pulls the next line up 5 pixels after the large font. Restoring basicFont keeps
				// the following rows at normal size.
				y=y-5;
				g2d.setFont(basicFont);
				continue;
			}
			if(str.equals("桌台大字体")){
				String tableName = map.get("桌台");
				if(!Utils.isNotEmpty(tableName)){
					continue;
				}
				if(pagerSize.equals(pager80Size)){
					g2d.setFont(max80Food);
				}else if(pagerSize.equals(pager76Size)){
					g2d.setFont(max76Food);
				}else{
					g2d.setFont(max58Food);
				}
				if(Utils.ONE.equals(tableLocation)){
					y = printCenterLine(tableName, y, g2d);
				}else if(Utils.TWO.equals(tableLocation)){
					y = printendLine(tableName, y, g2d);
				}else{
					y = printOneLine(tableName, startX, y, g2d);
				}
				y=y-5;
				g2d.setFont(basicFont);
				continue;
			}
			if(str.equals("隐藏会员卡号")){
				String num = map.get("会员卡号");
				if(num.length()>8){
					y = printOneLine("会员卡号:"+num.substring(0, 4)+"****"+num.substring(8), startX, y, g2d);
				}else{
					y = printOneLine("会员卡号:******", startX, y, g2d);
				}
				continue;
			}else if(str.equals("地址")){
				String address = str+": "+map.getOrDefault(str,"");
				// The address is wrapped to maxWidth pixels so long addresses span several lines.
				List<String> strList = strOverflowHandle(maxWidth, address, g2d.getFontMetrics());
				y = printFor(strList, startX, y, g2d);
				continue;
			}else if(str.equals("店铺名称")){
				continue;
			}
			y = printOneLine(str+": "+map.getOrDefault(str,""), startX, y, g2d);
			// Same rule as the ESC/POS branch: 充值押金 follows 充值金额 only when it is greater than
			// zero.
			if(I18n.t("充值金额").equals(str)) {
				str = "充值押金";
				if(Utils.parseBigDecimal(map.getOrDefault(str,"")).compareTo(BigDecimal.ZERO)==1) {
					y = printOneLine(str+": "+map.getOrDefault(str,""), startX, y, g2d);
				}
			}
		}
		return y;
	}

	protected static void yiImgCenterFor(final StringBuilder content,final List<String> list,final Map<String,String> map) throws UnsupportedEncodingException {
		for(String str:list){
			// The key's own value only gates the block. The QR content comes from the 发票 entry and
			// the barcode text from 单号.
			if(str.equals("") || !Utils.isNotEmpty(map.get(str))){
				continue;
			}
			if(str.equals("开票二维码")){
	    		content.append(YiLianYunService.fontCenter("电子发票码"));
	    		content.append(YiLianYunService.qrCode(map.get("发票")));
				content.append(YiLianYunService.fontCenter(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请")));
			}
			if(str.equals("条形码")){
			}
		}
	}
	
	protected static void yunImgCenterFor(final List<byte[]> cmds,final TPosCmd tpc,final List<String> list,final Map<String,String> map) throws UnsupportedEncodingException {
		for(String str:list){
			if(str.equals("") || !Utils.isNotEmpty(map.get(str))){
				continue;
			}
			if(str.equals("开票二维码")){
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
				cmds.add(tpc.GetString(PrintI18n.t("电子发票码")));
				cmds.add(tpc.GetQRData(2, map.get("发票")));
				cmds.add(tpc.GetString(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请")));
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
			}

			if(str.equals("条形码")){
			}
		}
	}
	
	protected static void ipImgCenterFor(final List<String> list,final Map<String,String> map) throws IOException {
		for(String str:list){
			if(str.equals("") || !Utils.isNotEmpty(map.get(str))){
				continue;
			}
			if(str.equals("开票二维码")){
				PrintText textTitle = PrintEscPos.getFormalText("电子发票码",1,Utils.ONE,Utils.ONE);
				PrintEscPos.printText(textTitle);
				PrintQrCode qrCode = new PrintQrCode();
				qrCode.setFormat(1);
				qrCode.setLine(2);
				qrCode.setText(map.get("发票"));
				PrintEscPos.printQrCode(qrCode);
				PrintText openText = PrintEscPos.getFormalText(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请"),1,Utils.ZERO,Utils.ONE);
				PrintEscPos.printText(openText);
			}

			if(str.equals("条形码")){
				PrintBarCode printBarCode = new PrintBarCode();
				printBarCode.setText(map.get("单号"));
				printBarCode.setFormat(1);
				printBarCode.setLine(2);
				PrintEscPos.printBarCode(printBarCode);
			}
		}
	}
	
	protected static Integer imgCenterFor(final List<String> list,final Map<String,String> map,Integer y,final Graphics2D g2d){
		for(String str:list){
			if(str.equals("") || !Utils.isNotEmpty(map.get(str))){
				continue;
			}
			// The key's value is used as the image source for whichever image block matches.
			ImageIcon image = new ImageIcon(map.get(str));
			if(str.equals("开票二维码")){
				y = y + 7;
				y = getPrinter().drawCenter("电子发票码", y, g2d);

				// The QR image is drawn at 110 by 110, and the barcode below at 123 by 45.
				y = getPrinter().drawImage(image.getImage(), y, g2d, 1,110,110);

				y = y + 7;
				String remark = I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请");
				// The remark is wrapped to maxWidth so it can span several lines.
				y = foodOverflow(maxWidth, remark, startX, y, g2d, 1);
			}
			if(str.equals("条形码")){
				y = getPrinter().drawImage(image.getImage(), y, g2d, 1,123,45);
				y = y + 5;
			}
		}
		return y;
	}

	/**
	 * 每行单独打印内容字符串集合
	 */
	protected static Integer printFor(final List<String> list,final Integer x, Integer y,final Graphics2D g2d){
		for(String str:list){
			// x is an offset added to startX, so the drawn position is startX + x.
			y=printOneLine(str, startX+x,y,g2d);
		}
		return y;
	}
	
	 /**
     * E-POS 格式key-value 内容
     */
    public static void yunKeyValue(List<byte[]> cmds, TPosCmd tpc,String key,String value,Integer size) throws IOException {
    	// Default column widths for the key and value. dottedLineType 1 or 2 and size 1 replace
    	// them. For example, with size 1 and no dotted type, the widths are 33 + 15 = 48.
    	int keyWidth = 18;
    	int valueWidth = 6;
    	
    	if(Utils.ONE.equals(dottedLineType)) {
    		keyWidth = 12;
    		valueWidth = 4;
    		if(Utils.ONE.equals(size)) {
        		keyWidth = 17;
        		valueWidth = 15;
        	}
    	}else if(Utils.TWO.equals(dottedLineType)) {
    		keyWidth = 14;
    		valueWidth = 6;
    		if(Utils.ONE.equals(size)) {
        		keyWidth = 25;
        		valueWidth = 15;
        	}
    	}else if(Utils.ONE.equals(size)) {
    		keyWidth = 33;
    		valueWidth = 15;
    	}
    	
    	String keyDish = PrintEscPos.fillLength(PrintI18n.t(key),keyWidth,Utils.ZERO);
    	cmds.add(tpc.GetString(keyDish));
		String printValue = PrintEscPos.fillLength(value, valueWidth,Utils.TWO);
		// Right alignment covers only the value. The reset to left before the line feed keeps the
		// next row left-aligned.
		cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
		cmds.add(tpc.GetString(printValue));
		cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
		cmds.add(tpc.GetCrLf(1));
    }
    
	/**
     * escpos 格式key-value 内容
     */
    private static void escposKeyValue(String key,String value,Integer size) throws IOException {
    	// The current static dottedLineType is passed on, so the layout follows whatever type was
    	// last set.
    	PrintEscPos.printKeyValue(key, value, size,dottedLineType);
    }
}
