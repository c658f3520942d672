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
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.pojo.Payment;
import java.awt.Font;
import java.util.ArrayList;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.pojo.FCommodity;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Every method here is static and reads layout values that are not declared in this class (startX,
 * maxWidth, interval, the pager*Size constants and the fonts) together with the static fields
 * below. A result therefore depends on whatever values those fields last held, not only on the
 * arguments.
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
		// Moves y up by the current font height plus interval and draws nothing. keyAndValueEndFor
		// calls it after the wrapped delivery address so that the label is drawn one step above
		// the y the last piece returned.
		return y-(g2d.getFontMetrics().getHeight()+interval);
	}
	
	/**
	 * Translates the text with PrintI18n, draws it at (x, y) and returns the y produced by
	 * Printer.fNextLint. Callers that throw the return value away leave the next draw on the same
	 * row.
	 */
	protected static int printOneGrid(final String str,final Integer x, int y,final Graphics2D g2d){
		g2d.drawString(PrintI18n.t(str), x, y);
		y=Printer.getPrinter().fNextLint(y,g2d);
		return y;
	}
	
	/**
	 * Same draw-and-step as printOneGrid. Throughout this class a label is drawn with this call
	 * and its result discarded; the value then goes through printendLine, whose returned y is
	 * kept, so label and value share one row.
	 */
	protected static int printOneLine(final String str,final Integer x, int y,final Graphics2D g2d){
		g2d.drawString(PrintI18n.t(str), x, y );
		y=Printer.getPrinter().fNextLint(y,g2d);
		return y;
	}
	
	/**
	 * Right-aligns: x = startX + pagerSize - text width, so the text ends at startX + pagerSize.
	 * Example: pagerSize 300 and a 60-pixel string give x = startX + 240. The text is translated
	 * before it is measured, so the measured width matches the drawn string.
	 */
	protected static int printendLine(String str,final Integer y,final Graphics2D g2d){
		str=PrintI18n.t(str);
		FontMetrics fm = g2d.getFontMetrics();
		int strWidth = fm.stringWidth(str);
		return printOneGrid(str,(pagerSize-strWidth)+startX,y,g2d);
	}
	
	/**
	 * Centres across pagerSize: x = startX + (pagerSize - width) / 2 with integer division.
	 * Example: a 61-pixel string on pagerSize 300 starts at startX + 119.
	 */
	protected static int printCenterLine(String str,final Integer y,final Graphics2D g2d){
		str=PrintI18n.t(str);
		FontMetrics fm = g2d.getFontMetrics();
		int strwidth = fm.stringWidth(str);
		return printOneLine(str,(pagerSize-strwidth)/2+startX,y,g2d);
	}
	
	/**
	 * Same centring as printCenterLine, but across maxWidth instead of pagerSize. The two results
	 * differ whenever defalutParams has given maxWidth a paper-specific value.
	 */
	protected static int printMaxCenterLine(String str,final Integer y,final Graphics2D g2d){
		str=PrintI18n.t(str);
		FontMetrics fm = g2d.getFontMetrics();
		int strwidth = fm.stringWidth(str);
		return printOneLine(str,(maxWidth-strwidth)/2+startX,y,g2d);
	}
	
	public static void forPrint(final int y,final Graphics2D g2d){
	}
	
	/**
	 * Draws a zero-length line at x 0 and returns y unchanged, so nothing moves down.
	 */
	public static int emptyLine(final Graphics2D g2d, int y){
		g2d.drawLine(0, y, 0, y);
		return y;
	}
	
	/**
	 * Text-buffer header overload. Utils.ZERO as tableLocation sends the large table and number
	 * text down the left-aligned branch.
	 */
	protected static void yiKeyAndValueFor(final StringBuilder content,final List<String> list,final Map<String,String> map) throws IOException {
		yiKeyAndValueFor(content, list, map, Utils.ZERO);
	}
	
	/**
	 * Appends one "key: value" line per configured entry, in list order. The pseudo entries
	 * 隐藏会员卡号, 桌台大字体 and 牌号大字体 are handled even though map holds nothing under them. Any other
	 * entry is skipped when it is blank or its value is missing or empty. tableLocation Utils.ONE
	 * centres the large text, Utils.TWO right-aligns it, and anything else left-aligns it.
	 */
	protected static void yiKeyAndValueFor(final StringBuilder content,final List<String> list,final Map<String,String> map,final Integer tableLocation) throws IOException {
		for(String str:list){
			// The filter lets the three pseudo entries through whatever their own map value is.
			// Ordinary entries need a non-empty value.
			if(!str.equals("隐藏会员卡号") && !str.equals("桌台大字体") && !str.equals("牌号大字体") && (str.equals("")||map.get(str)==null||map.get(str).equals(""))){
				continue;
			}
			if(str.equals("牌号大字体") || str.equals("桌台大字体")){
				// The large-font entries print the value stored under 牌号 or 桌台, not under their
				// own names. If that value is empty, nothing is printed for the entry.
				String tableName = map.get(str.equals("牌号大字体")?"牌号":"桌台");
				if(!Utils.isNotEmpty(tableName)){
					continue;
				}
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
				// The fallback all-star text is translated; the masked form is built from a
				// literal prefix.
				String num = map.get("会员卡号");
				String memberNo = I18n.t("会员卡号: ******");
				// Masking keeps characters 0-3 and everything from index 8. Example:
				// "1234567890123456" becomes "1234****90123456". A card of 8 characters or fewer,
				// or a missing card, prints the fixed all-star text.
				if(num != null && num.length()>8){
					memberNo = "会员卡号: "+num.substring(0, 4)+"****"+num.substring(8);
				}
				content.append(memberNo);
				content.append("\n");
				continue;
			}
			// 店铺名称 never prints from this block, even when it has a value.
			if(str.equals("店铺名称")){
				continue;
			}
			// getOrDefault never triggers here for ordinary entries, because the filter above
			// already required a non-empty value.
			content.append(str+": "+map.getOrDefault(str,""));
			content.append("\n");
		}
	}
	/**
	 * TPosCmd header overload with tableLocation Utils.ZERO, so the large text is left-aligned.
	 */
	protected static void yunKeyAndValueFor(final List<byte[]> cmds,final TPosCmd tpc, final List<String> list,final Map<String,String> map) throws IOException {
		yunKeyAndValueFor(cmds, tpc, list, map, Utils.ZERO);
	}
	
	/**
	 * Same selection rules as yiKeyAndValueFor, but each line becomes a GetString command followed
	 * by GetCrLf(1), added to cmds in order.
	 */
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
				// The alignment command covers only the large table text. Left alignment is
				// restored right after its line break so the following entries are not affected.
				if(Utils.ONE.equals(tableLocation)){
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
				}else if(Utils.TWO.equals(tableLocation)){
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
				}else{
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
				}
				cmds.add(tpc.GetString(tableName));
				cmds.add(tpc.GetCrLf(1));
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
				continue;
			}
			if(str.equals("隐藏会员卡号")){
				String num = map.get("会员卡号");
				String memberNo = I18n.t("会员卡号: ******");
				if(num != null && num.length()>8){
					memberNo = "会员卡号: "+num.substring(0, 4)+"****"+num.substring(8);
				}
				// The masked card line is sent as is; only the all-star fallback went through
				// I18n.t.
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
	
	/**
	 * Direct ESC/POS header overload with tableLocation Utils.ZERO.
	 */
	protected static void ipKeyAndValueFor(final List<String> list,final Map<String,String> map) throws IOException {
		ipKeyAndValueFor(list, map, Utils.ZERO);
	}
	
	
	/**
	 * Same rules as the other header methods, but each entry prints at once through PrintEscPos.
	 * It adds two cases: the address is wrapped to lineCharWidth() characters per line, and a 充值金额
	 * line is followed by 充值押金 when that deposit is above zero.
	 */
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
				// The large text passes 2 as the second getFormalText argument where ordinary
				// lines pass 1. tableLocation is handed through unchanged as the third argument.
				PrintText tableText = PrintEscPos.getFormalText(tableName, 2, tableLocation, Utils.ONE);
				PrintEscPos.printText(tableText);
				continue;
			}
			if(str.equals("隐藏会员卡号")){
				String num = map.get("会员卡号");
				String memberNo = I18n.t("会员卡号: ******");
				if(num != null && num.length()>8){
					memberNo = "会员卡号: "+num.substring(0, 4)+"****"+num.substring(8);
				}
				PrintText memberNoText = PrintEscPos.getFormalText(memberNo, 1,Utils.ZERO,Utils.ONE);
				PrintEscPos.printText(memberNoText);
				continue;
			}
			if(str.equals("地址")){
				String address = str+": "+map.getOrDefault(str,"");
				// Wrap width follows dottedLineType (32, 40 or 48 characters). The key is part of
				// the wrapped text, so the first piece starts with "地址: ".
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
			// The comparison goes through I18n.t, so the deposit line follows only when the
			// configured name equals the translated 充值金额. The deposit itself is read under the
			// literal 充值押金. compareTo(...) == 1 means strictly positive, so a zero or negative
			// deposit is not printed.
			if(I18n.t("充值金额").equals(str)) {
				str = "充值押金";
				String cashPledge = map.getOrDefault(str,"");
				if(Utils.parseBigDecimal(cashPledge).compareTo(BigDecimal.ZERO)==1) {
					tableText = PrintEscPos.getFormalText(str+": "+cashPledge, 1,Utils.ZERO,Utils.ONE);
					PrintEscPos.printText(tableText);
				}
			}
		}
	}
	
	/**
	 * Graphic header overload that left-aligns the large table and number text.
	 */
	protected static Integer keyAndValueFor(final List<String> list,final Map<String,String> map,Integer y,final Graphics2D g2d){
		return keyAndValueFor(list, map, y, g2d, Utils.ZERO);
	}
	
	/**
	 * Graphic header block. It draws "key: value" lines from the left margin and returns the y
	 * below the last one. Filtering matches the text paths, and addresses are wrapped to maxWidth.
	 * The large table and number entries use their own font and placement, and basicFont is
	 * restored after each one.
	 */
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
				// The paper width picks the large font: 80 uses max80Food, 76 uses max76Food, and
				// every other width, including 58, uses max58Food.
				if(pagerSize.equals(pager80Size)){
					g2d.setFont(max80Food);
				}else if(pagerSize.equals(pager76Size)){
					g2d.setFont(max76Food);
				}else{
					g2d.setFont(max58Food);
				}
				// tableLocation Utils.ONE centres across pagerSize, Utils.TWO right-aligns to the
				// paper edge, and anything else draws at startX. Every branch returns the next y.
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
				// Same masking rule as the text paths. The label here has no space after the
				// colon.
				if(num != null && num.length()>8){
					y = printOneLine("会员卡号:"+num.substring(0, 4)+"****"+num.substring(8), startX, y, g2d);
				}else{
					y = printOneLine("会员卡号:******", startX, y, g2d);
				}
				continue;
			}else if(str.equals("地址")){
				String address = str+": "+map.getOrDefault(str,"");
				// The address is split by strOverflowHandle to fit maxWidth in the current font's
				// metrics, and each piece is drawn on its own line through printFor.
				List<String> strList = strOverflowHandle(maxWidth, address, g2d.getFontMetrics());
				y = printFor(strList, startX, y, g2d);
				continue;
			}else if(str.equals("店铺名称")){
				continue;
			}
			y = printOneLine(str+": "+map.getOrDefault(str,""), startX, y, g2d);
			// Same deposit rule as ipKeyAndValueFor. The configured name must equal the translated
			// 充值金额, and only a strictly positive 充值押金 adds the second line.
			if(I18n.t("充值金额").equals(str)) {
				str = "充值押金";
				if(Utils.parseBigDecimal(map.getOrDefault(str,"")).compareTo(BigDecimal.ZERO)==1) {
					y = printOneLine(str+": "+map.getOrDefault(str,""), startX, y, g2d);
				}
			}
		}
		return y;
	}

	/**
	 * Image block for the text buffer. A non-empty 开票二维码 value only switches the block on. The QR
	 * content comes from the value under 发票, between a centred caption and a centred notice.
	 */
	protected static void yiImgCenterFor(final StringBuilder content,final List<String> list,final Map<String,String> map) throws UnsupportedEncodingException {
		for(String str:list){
			if(str.equals("") || !Utils.isNotEmpty(map.get(str))){
				continue;
			}
			// Empty or unlisted entries were already skipped above, so this branch runs only when
			// 开票二维码 itself has a value.
			if(str.equals("开票二维码")){
	    		content.append(YiLianYunService.fontCenter("电子发票码"));
	    		content.append(YiLianYunService.qrCode(map.get("发票")));
				content.append(YiLianYunService.fontCenter(I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请")));
			}
			if(str.equals("条形码")){
			}
		}
	}
	
	/**
	 * TPosCmd version of the invoice block. Centre alignment covers the caption, the QR data from
	 * 发票 (GetQRData first argument 2) and the notice, then alignment returns to left.
	 */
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
	
	/**
	 * ESC/POS version. Besides the invoice QR from 发票, it prints a barcode for 条形码 whose content
	 * is the order number under 单号, not the 条形码 value itself.
	 */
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
	
	/**
	 * Graphic version. Each non-empty value is given to ImageIcon(String), which reads it as a
	 * file name, so 开票二维码 and 条形码 must hold image paths here rather than QR or barcode content.
	 * Returns y below the last image or text.
	 */
	protected static Integer imgCenterFor(final List<String> list,final Map<String,String> map,Integer y,final Graphics2D g2d){
		for(String str:list){
			if(str.equals("") || !Utils.isNotEmpty(map.get(str))){
				continue;
			}
			// The icon is built for every listed entry that has a value, including entries that
			// match neither branch below.
			ImageIcon image = new ImageIcon(map.get(str));
			if(str.equals("开票二维码")){
				// 7 pixels of space around the invoice caption and image. The image is drawn with
				// the arguments 1, 110, 110, and drawImage returns the y after it.
				y = y + 7;
				y = getPrinter().drawCenter("电子发票码", y, g2d);

				y = getPrinter().drawImage(image.getImage(), y, g2d, 1,110,110);

				y = y + 7;
				String remark = I18n.t("开票日期以当天为准建议您消费48小时内进行开票申请");
				// The notice is wrapped to maxWidth and drawn left-aligned (printType 1) below the
				// QR image.
				y = foodOverflow(maxWidth, remark, startX, y, g2d, 1);
			}
			if(str.equals("条形码")){
				// The barcode image uses the arguments 1, 123, 45, followed by 5 pixels of space.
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
		// The x received is added to startX, so callers pass an offset from the margin. Each
		// string is drawn one line step below the previous one.
		for(String str:list){
			y=printOneLine(str, startX+x,y,g2d);
		}
		return y;
	}
	
	 /**
     * E-POS 格式key-value 内容
     */
    public static void yunKeyValue(List<byte[]> cmds, TPosCmd tpc,String key,String value,Integer size) throws IOException {
    	// Width pairs depend on dottedLineType and size. With size Utils.ONE the pairs are 33+15,
    	// 17+15 and 25+15, summing to 48, 32 and 40, the totals lineCharWidth gives for the
    	// default, 1 and 2 layouts. Other sizes get pairs summing to half of those: 18+6, 12+4 and
    	// 14+6. Every call in this class passes Utils.ONE.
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
    	
    	// Only the key is translated. The value is fitted with fillLength mode Utils.TWO and sent
    	// between a right-align and a left-align command, and one CR/LF ends the line.
    	String keyDish = PrintEscPos.fillLength(PrintI18n.t(key),keyWidth,Utils.ZERO);
    	cmds.add(tpc.GetString(keyDish));
		String printValue = PrintEscPos.fillLength(value, valueWidth,Utils.TWO);
		cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
		cmds.add(tpc.GetString(printValue));
		cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
		cmds.add(tpc.GetCrLf(1));
    }
    
	/**
     * escpos 格式key-value 内容
     */
    private static void escposKeyValue(String key,String value,Integer size) throws IOException {
    	// ESC/POS counterpart of yunKeyValue. Choosing widths for the current dottedLineType is
    	// left to PrintEscPos.printKeyValue.
    	PrintEscPos.printKeyValue(key, value, size,dottedLineType);
    }

    /**
     * Returns true as soon as one configured entry mentions a member field whose value is present.
     * Matching is by substring, so an entry such as 隐藏会员卡号 also satisfies the 会员卡号 test. The card
     * number is read under the name without a leading space; the other four are read under names
     * beginning with a space. A null list or map returns false.
     */
    protected static boolean isMemberInfoPrint(List<String> mapKeyString,Map<String, String> map){
        if(mapKeyString==null || map ==null) return false;
        for(String str:mapKeyString) {
            if(str == null) continue;
            if (str.contains("会员卡号") && Utils.isNotEmpty(map.get("会员卡号")))
                return true;
            if (str.contains("会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名")))
                return true;
            if (str.contains("储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额")))
                return true;
            if (str.contains("本次积分") && Utils.isNotEmpty(map.get(" 本次积分")))
                return true;
            if (str.contains("剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分")))
                return true;
        }
        return false;
    }

    /**
     * Substring search, so containsItem(list, "抹零") is true for both "抹零" and " 抹零". A null list,
     * null keyword or null entry never matches.
     */
    protected static boolean containsItem(List<String> mapKeyString,String keyword){
        if(mapKeyString==null || keyword ==null) return false;
        for (String str : mapKeyString){
            if(str!=null && str.contains(keyword))
                return true;
        }
        return false;
    }

    // 商品Item后面部分
    protected static void yiKeyAndValueEndFor(StringBuilder content, List<String> list,Map<String, String> map,Boolean isPrintOriginalPrice) throws IOException {
        List<String> mapKeyString = Utils.deepCopy(list);
        // The discount block opens when the service fee, member discount or rounding is above
        // zero, or when manual discount or manual offer is configured with a value. Without any of
        // these, even the original price is not printed.
        if (
            (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
                ||
            (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
                ||
            (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0)
                ||
            (
                // 手动折扣打印
                mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))
                    ||
                // 手动优惠打印
                mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))
            )
        ) {
            String orderOriginalPrice = map.get("原价");
            // On this path the original price needs only a value and isPrintOriginalPrice; the
            // ESC/POS and graphic footers also require 合计 in list.
            if (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice) {
                content.append(YiLianYunService.fontLR(I18n.t("原价"),orderOriginalPrice));
            }
            if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0) {
                content.append(YiLianYunService.fontLR(I18n.t("服务费"),Utils.parseBigDecimal(map.get("服务费")).toString()));
            }
            // Rounding needs a positive value and some entry containing 抹零. The value is read
            // under " 抹零" and labelled with the plain "抹零".
            if (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0 && containsItem(list,"抹零")) {
                content.append(YiLianYunService.fontLR("抹零",Utils.parseBigDecimal(map.get(" 抹零")).toString()));
            }
            if (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0) {
                // Discounts are printed negated. Example: a stored member discount of "5.00"
                // becomes "-5.00".
                content.append(YiLianYunService.fontLR(I18n.t("会员折扣"),Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf( -1)).toString()));
            }
            // 手动折扣打印
            if (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))) {
                content.append(YiLianYunService.fontLR(I18n.t("手动折扣"),Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf( -1)).toString()));
            }
            // 手动优惠打印
            if (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
                // The manual offer may be a JSON object {name, payMoney}, a JSON array of such
                // objects, or a plain number. Example:
                // [{"name":"抹零","payMoney":0.3},{"name":"coupon","payMoney":5}] prints only
                // "coupon -5" unless list holds exactly "抹零".
                String str = map.get(" 手动优惠");
                if(Utils.isJSONObject(str)){
                    JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
                    content.append(YiLianYunService.fontLR(String.format("%s",jsonObject.getString("name")),
                        jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString())
                    );
                }else if(Utils.isJSONArray(str)) {
                    JSONArray objects = JSON.parseArray(str);
                    for (int i = 0; i < objects.size(); i++) {
                        JSONObject jsonObject = objects.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        boolean isPrint = true;
                        // The rounding entry inside the array is printed only when list contains
                        // the exact trimmed name; substring matching is not used here.
                        if (name.trim().equals("抹零") && !list.contains(name.trim())){
                            isPrint = false;
                        }
                        if(isPrint){
                            content.append(YiLianYunService.fontLR(String.format("%s",jsonObject.getString("name")),
                                jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf( -1)).toString())
                            );
                        }
                    }
                }else{
                    // A plain number is printed under the translated 手动优惠 label, negated, even
                    // when it is zero.
                    content.append(YiLianYunService.fontLR(I18n.t("手动优惠"),Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf( -1)).toString()));
                }
            }

            // The separator condition follows the lines above, with two exceptions: a manual offer
            // on its own does not add a separator, and the original price counts only when 合计 is
            // in list.
            if (
               (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
               ||
               (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计"))
                ||
               (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0 && containsItem(list,"抹零"))
                ||
               (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
                ||
                // 手动折扣打印
               (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")))

            ) {
                content.append(YiLianYunService.splitLine(dottedLineType));
            }
        }

        // 配送地址打印
        if (mapKeyString.contains("送货地址") && Utils.isNotEmpty(map.get("送货地址"))) {
            content.append(I18n.t("用户信息"));
            if (mapKeyString.contains("联系人"))
                content.append( YiLianYunService.fontLR(I18n.t("联系人"),map.getOrDefault("联系人","")));
            String phone = map.get("联系电话");
            if (Utils.isNotEmpty(phone)){
                if (mapKeyString.contains("隐藏联系电话")) {
                    // Phones longer than 8 characters keep the first 4 and everything from index
                    // 8, so "13812345678" becomes "1381****678". Two to eight characters keep only
                    // the first and last ("123456" becomes "1****6"). A single character gets five
                    // stars appended.
                    if(phone.length() > 8)
                        phone = phone.substring(0,4)+"****"+phone.substring(8);
                    else if (phone.length() > 1)
                        phone = phone.substring(0,1).concat("****").concat(phone.substring(phone.length() - 1));
                    else
                        phone = phone.substring(0,1).concat("*****");
                }
                content.append( YiLianYunService.fontLR(I18n.t("联系电话"),phone));
            }

            if (mapKeyString.contains("送货地址"))
                content.append( YiLianYunService.fontLR("送货地址",map.getOrDefault("送货地址","")));
            if (mapKeyString.contains("支付方式")) {
                content.append(YiLianYunService.fontLR(I18n.t("支付方式"),map.getOrDefault("支付方式","")));
            }
        }

        // 支付信息打印
        if (mapKeyString.contains("应收金额"))
            content.append( YiLianYunService.fontLR(I18n.t("应收金额"),map.getOrDefault("应收金额","")));

        // " 支付宝" holds a JSON array mapped to Payment objects, and each prints its name and amount
        // with fontSLR. A value that is not a JSON array is ignored.
        if (Utils.isNotEmpty(map.get(" 支付宝")) && Utils.isJSONArray(map.get(" 支付宝"))) {
            JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
            List<Payment> payments = jsonArray.toJavaList(Payment.class);
            for(Payment p:payments){
                content.append(YiLianYunService.fontSLR(p.getName(),p.getPayMoney()));
            }
        }

        // Removes names handled by the sections above and below so the generic loop does not
        // repeat them. List.remove(Object) drops only the first occurrence, so a duplicated name
        // would still reach the loop once.
        mapKeyString.remove("数量");
        mapKeyString.remove("金额");
        mapKeyString.remove("原价");
        mapKeyString.remove("服务费");
        mapKeyString.remove(" 抹零");
        mapKeyString.remove("会员折扣");
        mapKeyString.remove(" 会员折扣");
        mapKeyString.remove(" 手动折扣");
        mapKeyString.remove(" 手动优惠");
        mapKeyString.remove(" 支付宝");
        mapKeyString.remove("应收金额");
        mapKeyString.remove("实收金额");
        mapKeyString.remove("找零");
        mapKeyString.remove("备注");
        mapKeyString.remove("送货地址");
        mapKeyString.remove("支付方式");
        mapKeyString.remove("联系电话");
        mapKeyString.remove("联系人");

        //普通打印项
        for (String str : mapKeyString) {
            // Member-related entries are left to the member block. Any other entry prints its
            // trimmed name and its value when the value is non-empty.
            if (str.contains("本次积分") || str.contains("隐藏会员卡号") || str.contains("会员姓名") || str.contains("储卡余额") || str.contains("会员卡号")|| str.contains("剩余积分")||str.contains("抵现积分")) continue;
            if (Utils.isNotEmpty(map.get(str))) {
                String trim = str.trim();
                content.append( YiLianYunService.fontLR(trim,map.get(str)));
            }
        }

        // 找零打印
        if (list.contains("找零") && Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO)!=0) {
            content.append(YiLianYunService.fontSLR(I18n.t("找零"),map.getOrDefault("找零","")));
        }

        //助餐项目打印
        if ("1".equals(map.getOrDefault("memberType","0"))){
            // 会员或助餐卡
            if (Utils.isNotEmpty(map.getOrDefault(" 助餐姓名", ""))) {
                if (Utils.isNotEmpty(map.getOrDefault(" 账户编号", "")))
                    content.append( YiLianYunService.fontLR(" 账户编号",map.getOrDefault(" 账户编号", "")));
                content.append( YiLianYunService.fontLR(" 助餐姓名",map.getOrDefault(" 助餐姓名", "")));
                if (Utils.isNotEmpty(map.getOrDefault(" 身份证", "")))
                    content.append( YiLianYunService.fontLR(" 身份证",map.getOrDefault(" 身份证", "")));
                content.append( YiLianYunService.fontLR(" 助餐余额",map.getOrDefault(" 助餐余额","")));
                // The monthly totals pair prints only when the remaining count has a value; the
                // total count itself may be empty.
                if (Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数", ""))) {
                    content.append( YiLianYunService.fontLR(" 本月农行优惠总次数",map.getOrDefault(" 本月农行优惠总次数", "")));
                    content.append( YiLianYunService.fontLR(" 本月农行优惠剩余次数",map.getOrDefault(" 本月农行优惠剩余次数", "")));
                }
            }
        }else{
        // 增值会员项目打印
            if (isMemberInfoPrint(mapKeyString,map)) {
                String num = map.get("会员卡号");
                // Same masking rule as the phone. Example: "6222123456789" becomes
                // "6222****56789". The test is an exact contains on mapKeyString, not a substring
                // search.
                if (mapKeyString.contains("隐藏会员卡号") && Utils.isNotEmpty(num)) {
                    if(num.length() > 8)
                        num = num.substring(0,4)+"****"+num.substring(8);
                    else if (num.length() > 1)
                        num = num.substring(0,1).concat("****").concat(num.substring(num.length() - 1));
                    else
                        num = num.substring(0,1).concat("*****");
                }
                if (Utils.isNotEmpty(num))
                    content.append( YiLianYunService.fontLR(" 会员卡号:", num));

                if(containsItem(mapKeyString,"会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名")))
                    content.append( YiLianYunService.fontLR(" 会员姓名",map.getOrDefault(" 会员姓名","")));
                if(containsItem(mapKeyString,"储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额")))
                    content.append( YiLianYunService.fontLR(" 储卡余额",map.getOrDefault(" 储卡余额","")));
                // Cash-offset points are printed only inside the 本次积分 branch, so they need 本次积分
                // configured but not their own entry.
                if(containsItem(mapKeyString,"本次积分")){
                    if(Utils.isNotEmpty(map.get(" 抵现积分")))
                        content.append( YiLianYunService.fontLR(" 抵现积分",map.getOrDefault(" 抵现积分","")));
                    if(Utils.isNotEmpty(map.get(" 本次积分")))
                        content.append( YiLianYunService.fontLR(" 本次积分",map.getOrDefault(" 本次积分","")));
                }
                if(containsItem(mapKeyString,"剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分")))
                    content.append( YiLianYunService.fontLR(" 剩余积分",map.getOrDefault(" 剩余积分","")));
                // Once the member block is entered, it always closes with a separator, even if
                // only the card number printed.
                content.append( YiLianYunService.splitLine(dottedLineType));
            }
        }
        // 备注打印
        String remark = map.get("备注");
        // The remark is appended last, without a trailing newline.
        if(list.contains("备注") && Utils.isNotEmpty(remark)){
            remark = "备注: "+ remark;
            content.append(remark);
        }
    }

	/**
	 * TPosCmd footer with the same section order and gating as yiKeyAndValueEndFor. Key/value
	 * lines go through yunKeyValue with size Utils.ONE, and separators are a fixed 32-dash string.
	 */
	protected static void yunKeyAndValueEndFor(List<byte[]> cmds,TPosCmd tpc,List<String> list,Map<String,String> map,Boolean isPrintOriginalPrice) throws IOException {
		// The separator bytes are built once and the same array is added every time a separator is
		// needed, each time followed by a CR/LF command.
		byte[] splitLine = tpc.GetString("--------------------------------");
		List<String> mapKeyString = Utils.deepCopy(list);
		if ((Utils.isNotEmpty(map.get("服务费"))&&Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
				|| (Utils.isNotEmpty(map.get("会员折扣"))&&Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
				|| (Utils.isNotEmpty(map.get(" 抹零"))&&Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0)
				|| (mapKeyString.contains(" 手动折扣")&&Utils.isNotEmpty(map.get(" 手动折扣")))
				|| (mapKeyString.contains(" 手动优惠")&&Utils.isNotEmpty(map.get(" 手动优惠")))) {
			//原价
			String orderOriginalPrice = map.get("原价");
			// As in the text-buffer path, the original price here needs only a value and
			// isPrintOriginalPrice.
			if(Utils.isNotEmpty(orderOriginalPrice)&&isPrintOriginalPrice){
				yunKeyValue(cmds, tpc,I18n.t("原价"),orderOriginalPrice,Utils.ONE);
			}
			//服务费
			if (Utils.isNotEmpty(map.get("服务费"))&&Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0) {
				yunKeyValue(cmds, tpc,I18n.t("服务费"),Utils.parseBigDecimal(map.get("服务费")).toString(),Utils.ONE);
			}
			//抹零
			if (Utils.isNotEmpty(map.get(" 抹零"))
					&& Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 && containsItem(list, "抹零")) {
				yunKeyValue(cmds, tpc,"抹零",Utils.parseBigDecimal(map.get(" 抹零")).toString(),Utils.ONE);
			}
			//会员折扣
			if (Utils.isNotEmpty(map.get("会员折扣"))&&Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0) {
				yunKeyValue(cmds, tpc,I18n.t("会员折扣"),Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
			}
			//手动折扣
			if (mapKeyString.contains(" 手动折扣")&&Utils.isNotEmpty(map.get(" 手动折扣"))) {
				yunKeyValue(cmds, tpc,I18n.t("手动折扣"),Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
			}
			//手动优惠
			if (mapKeyString.contains(" 手动优惠")&&Utils.isNotEmpty(map.get(" 手动优惠"))) {
				String str = map.get(" 手动优惠");
				if (Utils.isJSONObject(str)) {
					JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
					yunKeyValue(cmds, tpc,String.format("%s",jsonObject.getString("name")),jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
				}else if (Utils.isJSONArray(str)) {
					JSONArray objects = JSON.parseArray(str);
					for (int i = 0; i < objects.size(); i++) {
						JSONObject jsonObject = objects.getJSONObject(i);
						String name = jsonObject.getString("name");
						boolean isPrint = true;
						// An array entry named 抹零 is dropped unless list holds that exact name.
						if (name.trim().equals("抹零") && !list.contains(name.trim())){
							isPrint = false;
						}
						if (isPrint){
							yunKeyValue(cmds, tpc,String.format("%s",jsonObject.getString("name")),jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
						}
					}

				}else {
					// A plain-number manual offer is printed negated even when it is zero; only
					// the ESC/POS and graphic versions skip zero.
					yunKeyValue(cmds, tpc,I18n.t("手动优惠"),Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
				}
			}

			// Same separator rule as the text buffer: a manual offer alone does not add one, and
			// the original price counts only with 合计 in list.
			if ((Utils.isNotEmpty(map.get("服务费"))&&Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
					|| (Utils.isNotEmpty(orderOriginalPrice)&&isPrintOriginalPrice && list.contains("合计"))
					|| (Utils.isNotEmpty(map.get(" 抹零"))&&Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0 && containsItem(list, "抹零"))
					|| (Utils.isNotEmpty(map.get("会员折扣"))&&Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
					|| (mapKeyString.contains(" 手动折扣")&&Utils.isNotEmpty(map.get(" 手动折扣")))) {
				cmds.add(splitLine);
				cmds.add(tpc.GetCrLf(1));
			}
		}
		if (mapKeyString.contains("送货地址")&&Utils.isNotEmpty(map.get("送货地址"))) {
			// The heading is sent without a line break of its own, so the first contact line
			// follows it on the same command stream.
			cmds.add(tpc.GetString(I18n.t("用户信息")));
			if (mapKeyString.contains("联系人")) {
				yunKeyValue(cmds, tpc,I18n.t("联系人"),map.getOrDefault("联系人", ""),Utils.ONE);
			}
			String phone = map.get("联系电话");
			if (Utils.isNotEmpty(phone)) {
				if (mapKeyString.contains("隐藏联系电话")) {
					if (phone.length()>8) {
						phone = phone.substring(0,4).concat("****").concat(phone.substring(8));
					}else if(phone.length()>1) {
						phone = phone.substring(0,1).concat("****").concat(phone.substring(phone.length()-1));
					}else {
						phone = phone.substring(0,1).concat("*****");
					}
				}
				yunKeyValue(cmds, tpc,I18n.t("联系电话"),phone,Utils.ONE);
			}
			if (mapKeyString.contains("送货地址")) {
				yunKeyValue(cmds, tpc,"送货地址",map.getOrDefault("送货地址", ""),Utils.ONE);
			}
			if (mapKeyString.contains("支付方式")) {
				yunKeyValue(cmds, tpc,I18n.t("支付方式"),map.getOrDefault("支付方式", ""),Utils.ONE);
			}
		}

		if (mapKeyString.contains("应收金额")) {
			yunKeyValue(cmds, tpc,I18n.t("应收金额"),map.getOrDefault("应收金额", ""),Utils.ONE);
		}
		if (Utils.isNotEmpty(map.get(" 支付宝"))&&Utils.isJSONArray(map.get(" 支付宝"))) {
			JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
			List<Payment> payments = jsonArray.toJavaList(Payment.class);
			for (Payment p : payments) {
				yunKeyValue(cmds, tpc,p.getName(),p.getPayMoney(),Utils.ONE);
			}
		}
		// Same removals as the text-buffer footer, written several per line. Each remove(Object)
		// drops only the first occurrence.
		mapKeyString.remove("数量");mapKeyString.remove("金额");mapKeyString.remove("原价");mapKeyString.remove("服务费");
		mapKeyString.remove(" 抹零");mapKeyString.remove("会员折扣");mapKeyString.remove(" 会员折扣");
		mapKeyString.remove(" 手动折扣");mapKeyString.remove(" 手动优惠");mapKeyString.remove(" 支付宝");
		mapKeyString.remove("应收金额");mapKeyString.remove("实收金额");mapKeyString.remove("找零");
		mapKeyString.remove("备注");mapKeyString.remove("送货地址");mapKeyString.remove("支付方式");
		mapKeyString.remove("联系电话");mapKeyString.remove("联系人");
		for (String str : mapKeyString) {
			if(!str.contains("本次积分")&&!str.contains("隐藏会员卡号")&&!str.contains("会员姓名")&&!str.contains("储卡余额")&&
					!str.contains("会员卡号") && !str.contains("剩余积分") && !str.contains("抵现积分")){
				if (Utils.isNotEmpty(map.get(str))) {
					String trim = str.trim();
					yunKeyValue(cmds,tpc,trim,map.get(str),Utils.ONE);
				}
			}
		}
		// Change is checked against list because 找零 was removed from mapKeyString; zero change is
		// skipped.
		if (list.contains("找零")) {
			if (Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO)!=0) {
				yunKeyValue(cmds, tpc,I18n.t("找零"),map.getOrDefault("找零", ""),Utils.ONE);
			}
		}
		//助餐员、消费会员
		if ("1".equals(map.getOrDefault("memberType", "0"))){
			if (Utils.isNotEmpty(map.getOrDefault(" 助餐姓名",""))){
				if (Utils.isNotEmpty(map.getOrDefault(" 账户编号",""))){
					yunKeyValue(cmds, tpc," 账户编号",map.getOrDefault(" 账户编号",""),Utils.ONE);
				}
				yunKeyValue(cmds, tpc," 助餐姓名",map.getOrDefault(" 助餐姓名",""),Utils.ONE);
				if (Utils.isNotEmpty(map.getOrDefault(" 身份证",""))){
					yunKeyValue(cmds, tpc," 身份证",map.getOrDefault(" 身份证",""),Utils.ONE);
				}
				yunKeyValue(cmds, tpc," 助餐余额",map.getOrDefault(" 助餐余额",""),Utils.ONE);
				//助餐优惠
				if (Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数",""))){
					yunKeyValue(cmds, tpc," 本月农行优惠总次数",map.getOrDefault(" 本月农行优惠总次数",""),Utils.ONE);
					yunKeyValue(cmds, tpc," 本月农行优惠剩余次数",map.getOrDefault(" 本月农行优惠剩余次数",""),Utils.ONE);
				}
			}
		}else if (isMemberInfoPrint(mapKeyString, map)){
			//会员卡号
			String num = map.get("会员卡号");
			// Unlike the text-buffer footer, the mask test uses substring matching through
			// containsItem.
			if (containsItem(mapKeyString, "隐藏会员卡号")&& Utils.isNotEmpty(num)) {
				if (num.length()>8) {
					num = num.substring(0,4).concat("****").concat(num.substring(8));
				}else if(num.length()>1) {
					num = num.substring(0,1).concat("****").concat(num.substring(num.length()-1));
				}else {
					num = num.substring(0,1).concat("*****");
				}
			}
			if (Utils.isNotEmpty(num)){
				yunKeyValue(cmds, tpc," 会员卡号:",num,Utils.ONE);
			}

			if (containsItem(mapKeyString, "会员姓名")&&Utils.isNotEmpty(map.get(" 会员姓名"))) {
				yunKeyValue(cmds, tpc," 会员姓名",map.getOrDefault(" 会员姓名",""),Utils.ONE);
			}
			if (containsItem(mapKeyString, "储卡余额")&&Utils.isNotEmpty(map.get(" 储卡余额"))) {
				yunKeyValue(cmds, tpc," 储卡余额",map.getOrDefault(" 储卡余额",""),Utils.ONE);
			}
			if (containsItem(mapKeyString, "本次积分")) {
				if (Utils.isNotEmpty(map.get(" 抵现积分"))) {
					yunKeyValue(cmds, tpc," 抵现积分",map.getOrDefault(" 抵现积分",""),Utils.ONE);
				}
				if (Utils.isNotEmpty(map.get(" 本次积分"))) {
					yunKeyValue(cmds, tpc," 本次积分",map.getOrDefault(" 本次积分",""),Utils.ONE);
				}
			}
			if (containsItem(mapKeyString, "剩余积分")&&Utils.isNotEmpty(map.get(" 剩余积分"))) {
				yunKeyValue(cmds, tpc," 剩余积分",map.getOrDefault(" 剩余积分",""),Utils.ONE);
			}
			// Once the member block is entered, it always closes with the shared separator and a
			// line break.
			cmds.add(splitLine);
			cmds.add(tpc.GetCrLf(1));
		}

		String remark = map.get("备注");
		if (list.contains("备注") && Utils.isNotEmpty(remark)) {
			remark =  "备注: "+remark;
			// The remark is the last command added and is not followed by a line feed.
			cmds.add(tpc.GetString(remark));
		}
	}

	/**
	 * ESC/POS footer with the same sections as yiKeyAndValueEndFor, printed immediately. In this
	 * version the original price requires 合計 in list, a plain-number manual offer is skipped when
	 * zero, a dotted line always closes the discount block once entered, and another follows 应收金额.
	 */
	protected static void ipKeyAndValueEndFor(List<String> list, Map<String, String> map, Boolean isPrintOriginalPrice) throws IOException {
		List<String> mapKeyString = Utils.deepCopy(list);
		if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0
				|| Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0
				|| Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0
				|| (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")))
				|| (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠")))) {
			String orderOriginalPrice = map.get("原价");
			// The original price needs a value, isPrintOriginalPrice and 合计 in list.
			if (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计")) {
				escposKeyValue(I18n.t("原价"), orderOriginalPrice, Utils.ONE);
			}
			if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0) {
				escposKeyValue(I18n.t("服务费"), Utils.parseBigDecimal(map.get("服务费")).toString(), Utils.ONE);
			}
			if (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 && containsItem(list, "抹零")) {
				escposKeyValue("抹零", Utils.parseBigDecimal(map.get(" 抹零")).toString(), Utils.ONE);
			}
			if (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0) {
				escposKeyValue(I18n.t("会员折扣"), Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
			}
			if (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))) {
				escposKeyValue(I18n.t("手动折扣"), Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
			}
			if (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
				String str = map.get(" 手动优惠");
				if (Utils.isJSONObject(str)) {
					JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
					escposKeyValue(String.format("%s", jsonObject.getString("name")), jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
				} else if (Utils.isJSONArray(str)) {
					JSONArray objects = JSON.parseArray(str);
					for (int i = 0; i < objects.size(); ++i) {
						boolean isPrint = true;
						JSONObject jsonObject = objects.getJSONObject(i);
						String name = jsonObject.getString("name");
						// A null name is tolerated here before the rounding check; the other paths
						// call trim on it directly.
						if (name != null && name.trim().equals("抹零") && !list.contains(name.trim())) {
							isPrint = false;
						}
						if (isPrint) {
							escposKeyValue(String.format("%s", jsonObject.getString("name")), jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
						}
					}
				} else if (Utils.parseBigDecimal(str).compareTo(BigDecimal.ZERO) != 0) {
					escposKeyValue(I18n.t("手动优惠"), Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
				}
			}
			// Printed whenever the discount block was entered, even if none of its lines printed.
			PrintEscPos.printDottedLine(dottedLineType);
		}
		if (mapKeyString.contains("送货地址") && Utils.isNotEmpty(map.get("送货地址"))) {
			// The getFormalText call for the heading passes 1, Utils.ZERO and Utils.ONE, the same
			// arguments used for ordinary one-line text in this class.
			PrintText userText = PrintEscPos.getFormalText(I18n.t("用户信息"), 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(userText);
			if (mapKeyString.contains("联系人")) {
				escposKeyValue(I18n.t("联系人"), map.getOrDefault("联系人", ""), Utils.ONE);
			}
			String phone = map.get("联系电话");
			if (Utils.isNotEmpty(phone)) {
				// mask the middle of the phone number
				if (mapKeyString.contains("隐藏联系电话")) {
					if (phone.length() > 8) {
						phone = phone.substring(0, 4) + "****" + phone.substring(8);
					} else if (phone.length() > 1) {
						phone = phone.substring(0, 1).concat("****").concat(phone.substring(phone.length() - 1));
					} else {
						phone = phone.substring(0, 1).concat("*****");
					}
				}
				escposKeyValue(I18n.t("联系电话"), phone, Utils.ONE);
			}
			if (mapKeyString.contains("送货地址")) {
				escposKeyValue("送货地址", map.getOrDefault("送货地址", ""), Utils.ONE);
			}
			if (mapKeyString.contains("支付方式")) {
				escposKeyValue(I18n.t("支付方式"), map.getOrDefault("支付方式", ""), Utils.ONE);
			}
		}
		// The receivable amount is followed by its own dotted line here, unlike the text-buffer
		// and TPosCmd footers.
		if (mapKeyString.contains("应收金额")) {
			escposKeyValue(I18n.t("应收金额"), map.getOrDefault("应收金额", ""), Utils.ONE);
			PrintEscPos.printDottedLine(dottedLineType);
		}
		if (Utils.isNotEmpty(map.get(" 支付宝")) && Utils.isJSONArray(map.get(" 支付宝"))) {
			JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
			List<Payment> payments = jsonArray.toJavaList(Payment.class);
			for (Payment p : payments) {
				escposKeyValue(p.getName(), p.getPayMoney(), Utils.ONE);
			}
		}
		// keys already printed above or handled below are not printed again
		mapKeyString.remove("数量");
		mapKeyString.remove("金额");
		mapKeyString.remove("原价");
		mapKeyString.remove("服务费");
		mapKeyString.remove(" 抹零");
		mapKeyString.remove("会员折扣");
		mapKeyString.remove(" 会员折扣");
		mapKeyString.remove(" 手动折扣");
		mapKeyString.remove(" 手动优惠");
		mapKeyString.remove(" 支付宝");
		mapKeyString.remove("应收金额");
		mapKeyString.remove("实收金额");
		mapKeyString.remove("找零");
		mapKeyString.remove("备注");
		mapKeyString.remove("送货地址");
		mapKeyString.remove("支付方式");
		mapKeyString.remove("联系电话");
		mapKeyString.remove("联系人");
		for (String str : mapKeyString) {
			if (!str.contains("本次积分") && !str.contains("隐藏会员卡号") && !str.contains("会员姓名") && !str.contains("储卡余额") && !str.contains("会员卡号") && !str.contains("剩余积分") && !str.contains("抵现积分") && Utils.isNotEmpty(map.get(str))) {
				String s = str.trim();
				escposKeyValue(s, map.get(str), Utils.ONE);
			}
		}
		if (list.contains("找零") && Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO) != 0) {
			escposKeyValue(I18n.t("找零"), map.getOrDefault("找零", ""), Utils.ONE);
		}
		// Same assistance-meal and member branches as the other footers, printed through
		// escposKeyValue.
		if ("1".equals(map.getOrDefault("memberType", "0"))) {
			if (Utils.isNotEmpty(map.getOrDefault(" 助餐姓名", ""))) {
				if (Utils.isNotEmpty(map.getOrDefault(" 账户编号", ""))) {
					escposKeyValue(" 账户编号", map.getOrDefault(" 账户编号", ""), Utils.ONE);
				}
				escposKeyValue(" 助餐姓名", map.getOrDefault(" 助餐姓名", ""), Utils.ONE);
				if (Utils.isNotEmpty(map.getOrDefault(" 身份证", ""))) {
					escposKeyValue(" 身份证", map.getOrDefault(" 身份证", ""), Utils.ONE);
				}
				escposKeyValue(" 助餐余额", map.getOrDefault(" 助餐余额", ""), Utils.ONE);
				if (Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数", ""))) {
					escposKeyValue(" 本月农行优惠总次数", map.getOrDefault(" 本月农行优惠总次数", ""), Utils.ONE);
					escposKeyValue(" 本月农行优惠剩余次数", map.getOrDefault(" 本月农行优惠剩余次数", ""), Utils.ONE);
				}
			}
		} else if (isMemberInfoPrint(mapKeyString, map)) {
			String num = map.get("会员卡号");
			// mask the middle of the member card number
			if (containsItem(mapKeyString, "隐藏会员卡号") && Utils.isNotEmpty(num)) {
				if (num.length() > 8) {
					num = num.substring(0, 4) + "****" + num.substring(8);
				} else if (num.length() > 1) {
					num = num.substring(0, 1).concat("****").concat(num.substring(num.length() - 1));
				} else {
					num = num.substring(0, 1).concat("*****");
				}
			}
			if (Utils.isNotEmpty(num)) {
				escposKeyValue(" 会员卡号:", num, Utils.ONE);
			}
			if (containsItem(mapKeyString, "会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名"))) {
				escposKeyValue(" 会员姓名", map.getOrDefault(" 会员姓名", ""), Utils.ONE);
			}
			if (containsItem(mapKeyString, "储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额"))) {
				escposKeyValue(" 储卡余额", map.getOrDefault(" 储卡余额", ""), Utils.ONE);
			}
			if (containsItem(mapKeyString, "本次积分")) {
				if (Utils.isNotEmpty(map.get(" 抵现积分"))) {
					escposKeyValue(" 抵现积分", map.getOrDefault(" 抵现积分", ""), Utils.ONE);
				}
				if (Utils.isNotEmpty(map.get(" 本次积分"))) {
					escposKeyValue(" 本次积分", map.getOrDefault(" 本次积分", ""), Utils.ONE);
				}
			}
			if (containsItem(mapKeyString, "剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分"))) {
				escposKeyValue(" 剩余积分", map.getOrDefault(" 剩余积分", ""), Utils.ONE);
			}
			// Once the member block is entered, it closes with a dotted line.
			PrintEscPos.printDottedLine(dottedLineType);
		}
		String remark = map.get("备注");
		if (list.contains("备注") && Utils.isNotEmpty(remark)) {
			remark = "备注: " + remark;
			// The remark is printed with Utils.ZERO as the last getFormalText argument, where most
			// other lines here pass Utils.ONE.
			PrintText keyText = PrintEscPos.getFormalText(remark, 1, Utils.ZERO, Utils.ZERO);
			PrintEscPos.printText(keyText);
		}
	}

	/***
	 * 印刷字体显示填充中文语言
	 * print region key value print
	 * 
	 * @param list                 待显示的map 中key的集合
	 * @param map                  待显示的map
	 * @param isPrintOriginalPrice 是否打印原价
	 * @param y                    打印开始的高度
	 * @param g2d
	 * @return
	 */
	protected static Integer keyAndValueEndFor(List<String> list, Map<String, String> map, Boolean isPrintOriginalPrice, Integer y, Graphics2D g2d) {

		// Font pair by paper: 80 or 76 use max58Food for headings and yaHei11Food for body lines;
		// any other width uses yaHei11Food and basicBoldFont. The heading font is set first, and
		// the body font takes over inside the discount block.
		Font maxFont = yaHei11Food;
		Font minFont = basicBoldFont;
		if (pagerSize.equals(pager80Size) || pagerSize.equals(pager76Size)) {
			maxFont = max58Food;
			minFont = yaHei11Food;
		}
		g2d.setFont(maxFont);
		List<String> mapKeyString = Utils.deepCopy(list);

		// Same opening condition as the other footers; when it fails, neither the discount lines
		// nor the 5-pixel gap are drawn.
		if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0 ||
				Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0 ||
				Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 ||
				mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")) ||
				mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
			g2d.setFont(minFont);

			// 打印优惠
			String orderOriginalPrice = map.get("原价");

			// Each pair draws the label at startX without moving y, then printendLine draws the
			// amount right-aligned on the same row and returns the y of the next row.
			if (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计")) {//合计下原价打印
				printOneLine(I18n.t("原价"), startX, y, g2d);
				y = printendLine(orderOriginalPrice, y, g2d);
			}
			if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0) {
				printOneLine(I18n.t("服务费"), startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get("服务费")).toString(), y, g2d);
			}
			
			if(Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0
					&& containsItem(list, "抹零")){
				printOneLine("抹零", startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get(" 抹零")).toString(), y, g2d);
			}
			if (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0) {
				printOneLine(I18n.t("会员折扣"), startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
			}
			if (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))) {
				printOneLine(I18n.t("手动折扣"), startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
			}
			if (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
				String str = map.get(" 手动优惠");
				if (Utils.isJSONObject(str)) {
					JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
					printOneLine(String.format("%s", jsonObject.getString("name")), startX, y, g2d);
					y = printendLine(jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
				} else if (Utils.isJSONArray(str)) {
					JSONArray objects = JSON.parseArray(str);
					JSONObject jsonObject;
					for (int i = 0; i < objects.size(); i++) {
						jsonObject = objects.getJSONObject(i);
						String name = jsonObject.getString("name");
						boolean isPrint = true;
						if (name.trim().equals("抹零") && !list.contains(name.trim())) {
							isPrint = false;
						}
						if (isPrint) {
							printOneLine(String.format("%s", jsonObject.getString("name")), startX, y, g2d);
							y = printendLine(jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
						}
					}
				} else {
					// A plain-number manual offer is drawn only when non-zero, negated.
					if (Utils.parseBigDecimal(str).compareTo(BigDecimal.ZERO) != 0) {
						printOneLine(I18n.t("手动优惠"), startX, y, g2d);
						y = printendLine(Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
					}
				}
			}
			// Same separator rule as the text footers: a manual offer alone does not add one.
			if (
				(Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0)
				|| (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计"))
				|| (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 && containsItem(list, "抹零"))
				|| (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0)
				|| (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")))
			) {
				// The getPrinter() result is discarded. The separator comes from drawDottedLine,
				// whose return becomes the new y.
				getPrinter();
				y = drawDottedLine(y, g2d);
			}

			// Adds 5 pixels after the discount block whether or not a separator was drawn.
			y = y + 5;
		}

		if (mapKeyString.contains("送货地址") && Utils.isNotEmpty(map.get("送货地址"))) {
			// The 用户信息 heading uses the heading font; the contact lines below switch back to the
			// body font.
			g2d.setFont(maxFont);
			y = printOneLine(I18n.t("用户信息"), startX, y, g2d);
			g2d.setFont(minFont);
			if (mapKeyString.contains("联系人")) {
				printOneLine(I18n.t("联系人"), startX, y, g2d);
				y = printendLine(map.getOrDefault("联系人", ""), y, g2d);
			}
			String phone = map.get("联系电话");
			if(Utils.isNotEmpty(phone)) {				
				printOneLine(I18n.t("联系电话"), startX, y, g2d);
				
				// Same masking rule as the text footers; each branch right-aligns the result on
				// the label's row.
				if(mapKeyString.contains("隐藏联系电话")) {
					
					if(phone.length()>8) {
						phone = phone.substring(0,4)+"****"+phone.substring(8);
						y = printendLine(phone, y, g2d);
					}else if(phone.length()>1) {
						phone = phone.substring(0,1).concat("****").concat(phone.substring(phone.length()-1));
						y = printendLine(phone, y, g2d);
					}else {
						phone = phone.substring(0,1).concat("*****");
						y = printendLine(phone, y, g2d);
					}
					
				}else {					
					y = printendLine(phone, y, g2d);
				}
			}
			
			if (mapKeyString.contains("送货地址")) {

				getPrinter();
				// The address is wrapped to maxWidth minus five "口" widths in the current font,
				// leaving space for the label, and each piece is right-aligned on its own line. y
				// then moves up by preLine, the label is drawn at startX, and printendLine("")
				// returns the following y.
				List<String> strs = strOverflowHandle(maxWidth - g2d.getFontMetrics().stringWidth("口口口口口"),
						map.getOrDefault("送货地址", ""), g2d.getFontMetrics());
				for (String s : strs) {
					y = printendLine(s, y, g2d);
				}
				y = preLine(y, g2d);
				printOneLine("送货地址", startX, y, g2d);
				y = printendLine("", y, g2d);
			}

			if (mapKeyString.contains("支付方式")) {
				printOneLine(I18n.t("支付方式"), startX, y, g2d);
				y = printendLine(map.getOrDefault("支付方式", ""), y, g2d);
			}

		}

		// The receivable amount is followed by a dotted line.
		if (mapKeyString.contains("应收金额")) {
			printOneLine(I18n.t("应收金额"), startX, y, g2d);
			y = printendLine(map.getOrDefault("应收金额", ""), y, g2d);
			getPrinter();
			y = drawDottedLine(y, g2d);
		}
		if (Utils.isNotEmpty(map.get(" 支付宝")) && Utils.isJSONArray(map.get(" 支付宝"))) {
			JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
			List<Payment> payments = jsonArray.toJavaList(Payment.class);
			// Each payment is drawn as a left name and right amount on one row.
			for (Payment p : payments) {
				printOneLine(p.getName(), startX, y, g2d);
				y = printendLine(p.getPayMoney(), y, g2d);
			}
		}
		// 去除默认的
		mapKeyString.remove("数量");
		mapKeyString.remove("金额");
		mapKeyString.remove("原价");
		mapKeyString.remove("服务费");
		mapKeyString.remove(" 抹零");
		mapKeyString.remove("会员折扣");
		mapKeyString.remove(" 会员折扣");
		mapKeyString.remove(" 手动折扣");
		mapKeyString.remove(" 手动优惠");
		mapKeyString.remove(" 支付宝");
		mapKeyString.remove("应收金额");
		mapKeyString.remove("实收金额");
		mapKeyString.remove("找零");
		mapKeyString.remove("备注");
		mapKeyString.remove("送货地址");
		mapKeyString.remove("支付方式");
		mapKeyString.remove("联系电话");
		mapKeyString.remove("联系人");

		String trim;
		// Entries left after the removals print as trimmed-name/value rows unless they mention a
		// member field or have no value.
		for (String str : mapKeyString) {
			if (!str.contains("本次积分") && !str.contains("隐藏会员卡号")
					&& !str.contains("会员姓名") && !str.contains("储卡余额") 
					&& !str.contains("会员卡号") && !str.contains("剩余积分")
					&& !str.contains("抵现积分") && Utils.isNotEmpty(map.get(str))) {
				trim = str.trim();
				printOneLine(trim, startX, y, g2d);
				y = printendLine(map.get(str), y, g2d);
			}
		}

		// Change uses the literal label "找零:", is skipped when zero and gets a dotted line below.
		if (list.contains("找零") && Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO) != 0) {// 找零下分割线打印
			printOneLine("找零:", startX, y, g2d);
			y = printendLine(map.getOrDefault("找零", ""), y, g2d);
			getPrinter();
			y = drawDottedLine(y, g2d);
		}
		
		//print member info
		if("1".equals(map.getOrDefault("memberType","0"))) {
			if(Utils.isNotEmpty(map.getOrDefault(" 助餐姓名",""))) {
				if(Utils.isNotEmpty(map.getOrDefault(" 账户编号",""))) {
					printOneLine(" 账户编号", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 账户编号", ""), y, g2d);
				}
			
			// In this graphic footer the assistance balance read from " 助餐余额" is drawn under the
			// label " 储卡余额", and no separator closes the assistance block.
			printOneLine(" 助餐姓名", startX, y, g2d);
			y = printendLine(map.getOrDefault(" 助餐姓名", ""), y, g2d);
			if(Utils.isNotEmpty(map.getOrDefault(" 身份证",""))) {
				printOneLine(" 身份证", startX, y, g2d);
				y = printendLine(map.getOrDefault(" 身份证", ""), y, g2d);
			}
			String balanceAmount = map.getOrDefault(" 助餐余额", "");
			
			printOneLine(" 储卡余额", startX, y, g2d);
			y = printendLine(balanceAmount, y, g2d);
			if(Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数",""))) {
				printOneLine(" 本月农行优惠总次数", startX, y, g2d);
				y = printendLine(map.getOrDefault(" 本月农行优惠总次数", ""), y, g2d);
				printOneLine(" 本月农行优惠剩余次数", startX, y, g2d);
				y = printendLine(map.getOrDefault(" 本月农行优惠剩余次数", ""), y, g2d);
			}
			}
		}else { 
			// The member block switches to the body font, draws each present field as a
			// label/value row, then adds a dotted line and 5 pixels of space.
			if (isMemberInfoPrint(mapKeyString, map)) { // 打印会员信息
				g2d.setFont(minFont);
				String num = map.get("会员卡号");
				if(Utils.isNotEmpty(num)) {
					printOneLine(" 会员卡号:", startX, y, g2d);
					// Same masking rule as the other footers, matched by substring through
					// containsItem.
					if(containsItem(mapKeyString, "隐藏会员卡号")){
						if(num.length()>8) {
							num = num.substring(0,4)+"****"+num.substring(8);
							y = printendLine(num, y, g2d);
						}else if(num.length()>1) {
							num = num.substring(0,1).concat("****").concat(num.substring(num.length()-1));
							y = printendLine(num, y, g2d);
						}else {
							num = num.substring(0,1).concat("*****");
							y = printendLine(num, y, g2d);
						}
						
					}else {					
						y = printendLine(num, y, g2d);
					}
				}
				 
				// 会员姓名
				if(containsItem(mapKeyString, "会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名"))) {
					printOneLine(" 会员姓名", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 会员姓名", ""), y, g2d);
				}
				//储卡余额
				if(containsItem(mapKeyString, "储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额"))) {	
					printOneLine(" 储卡余额", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 储卡余额", ""), y, g2d);
				}
				//抵现积分 本次积分
				if(containsItem(mapKeyString, "本次积分")) {
					if(Utils.isNotEmpty(map.get(" 抵现积分"))) {
						printOneLine(" 抵现积分", startX, y, g2d);
						y = printendLine(map.get(" 抵现积分"), y, g2d);
					}
					if(Utils.isNotEmpty(map.get(" 本次积分"))) {
						printOneLine(" 本次积分", startX, y, g2d);
						y = printendLine(map.getOrDefault(" 本次积分", ""), y, g2d);
					}
				}
				//剩余积分
				if(containsItem(mapKeyString, "剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分"))) {
					printOneLine(" 剩余积分", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 剩余积分", ""), y, g2d);
				}
				getPrinter();
				y = drawDottedLine(y, g2d);
				y = y + 5;
			}
		}

		// The body font is set again before the remark, whichever blocks ran.
		g2d.setFont(minFont);
		// 备注
		String remark = map.get("备注");
		if (list.contains("备注") && Utils.isNotEmpty(remark)) {
			y = y + 3;
			// chunk = maxWidth / 11 characters, counted in chars, not measured. With maxWidth 440
			// the chunk is 40. A 100-character remark prints [0,40), then length = (100 - 40 - 1)
			// / 39 = 1, so two more pieces follow: [40,79) and [79,100), of 39 and 21 characters.
			int fontSize = foodSizet+3;
			g2d.setFont(minFont);
			remark="备注: "+remark;
			// A remark that fits in one chunk is drawn on one line at startX. Otherwise, the first
			// chunk is drawn there and the rest goes through the loop below.
			if(remark.length() <= (maxWidth / fontSize)) {
				y = printOneLine( remark, startX, y, g2d);
			} else {
				y = printOneLine(remark.substring(0, (maxWidth / fontSize)),startX, y, g2d);
				int length = ((remark.length()- (maxWidth / fontSize) - 1) / ((maxWidth / fontSize) - 1));
				List<String> arrayList = new ArrayList<>();
				for (int i = 0; i <= length; i++) {
					String sub = "";
					// The last piece runs to the end of the string. The others are exactly chunk -
					// 1 characters long, so pieces never overlap.
					if(i == length) {
						sub =remark.substring((maxWidth / fontSize) + i * ((maxWidth / fontSize) - 1), remark.length());
					}else {
						sub +=remark.substring((maxWidth / fontSize) + i * ((maxWidth / fontSize) - 1), (maxWidth / fontSize) + (i + 1) * ((maxWidth / fontSize) - 1));
					}
					arrayList.add(sub);
				}
				// printFor adds startX to this x, so continuation lines start at 2 × startX + 11
				// pixels.
				y = printFor(arrayList, startX +fontSize , y, g2d);
			} 
			// Any drawn remark is followed by a dotted line.
			getPrinter();
			y = drawDottedLine(y, g2d);
		}

		return y;
	}

	/***
	 * 打印备注
	 * 
	 * @param list 待显示的map 中key的集合
	 * @param map  待显示的map
	 * @param y    打印开始的高度
	 * @param g2d
	 * @return
	 */
	protected static Integer keyAndValueEndForBefore(List<String> list, Map<String, String> map, Integer y, Graphics2D g2d) {
		list = ListSort(list);
		for (String s : list) {}

		// Draws "备注:" and the remark on one line at startX when the map holds one; long text is
		// not wrapped here.
		if (Utils.isNotEmpty(map.get("备注"))) {
			String remark = "备注" + ":" + map.get("备注");
			y = printOneLine(remark, startX, y, g2d);
		}

		return y;
	}

	/***
	 * 顺数排序
	 * 
	 * @param list
	 * @return
	 */
	private static List<String> ListSort(List<String> list) {

		// Builds a new list in the fixed order 数量, 金额, 服务费, 手动优惠, 应收金额, keeping only names present
		// in the input. Every name except " 手动优惠" is stored translated. add(i++, …) with i equal
		// to the current size appends.
		List<String> arrayList = new ArrayList<>();
		int i = 0;
		if (list.contains("数量")) {
			arrayList.add(i++, I18n.t("数量"));
		}
		if (list.contains("金额")) {
			arrayList.add(i++, I18n.t("金额"));
		}
		if (list.contains("服务费")) {
			arrayList.add(i++, I18n.t("服务费"));
		}
		if (list.contains(" 手动优惠")) {
			arrayList.add(i++, " 手动优惠");
		}
		if (list.contains("应收金额")) {
			arrayList.add(i++, I18n.t("应收金额"));
		}

		return arrayList;
	}

    /**
     * For each non-blank entry, centres its map value, using an empty string when the value is
     * absent. A value wider than maxWidth in the current font is split by strOverflowHandle and
     * each piece is centred on its own line.
     */
    protected static Integer centerFor(List<String> list,Map<String,String> map,Integer y,Graphics2D g2d,Integer maxWidth) {
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            List<String> list2 = getPrinter().strOverflowHandle(maxWidth,map.getOrDefault(str,""),g2d.getFontMetrics());
            if(list2.size() > 1) {
                y = centerFor(list2,y,g2d);
            }else{
                y = getPrinter().drawCenter(map.getOrDefault(str,""),y,g2d);
            }
        }
        return y;
    }

    /**
     * Appends each non-blank string centred. These are the strings themselves, not map values.
     */
    protected static void yiCenterFor(StringBuilder content,List<String> list)throws IOException {
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            content.append(YiLianYunService.fontCenter(str));
        }
    }

    /**
     * One centre-alignment command covers all lines and left alignment is restored at the end,
     * even when every string is blank.
     */
    protected static void yunCenterFor(List<byte[]> cmds, TPosCmd tpc,List<String> list)throws IOException {
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));

        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            cmds.add(tpc.GetString(str));
            cmds.add(tpc.GetCrLf(1));
        }
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
    }

    protected static void ipCenterFor(List<String> list)throws IOException {
        // printLine(2) is sent before any string, even when all strings are blank.
        PrintEscPos.printLine(2);
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            PrintText openText = PrintEscPos.getFormalText(str, 1, Utils.ONE, Utils.ONE);
            PrintEscPos.printText(openText);
        }
    }

    /**
     * Switches to max11Font and adds 15 pixels before the first line; the font stays max11Font
     * after return. Strings wider than maxWidth are split and centred piece by piece.
     */
    protected static Integer centerFor(List<String> list,Integer y,Graphics2D g2d,Integer maxWidth) {
        g2d.setFont(max11Font);
        y += 15;
        for(String str : list) {
            if(str.equals("")){
                continue;
            }
            List<String> list2 = getPrinter().strOverflowHandle(maxWidth,str,g2d.getFontMetrics());
            if(list2.size() > 1) {
                y = centerFor(list2,y,g2d);
            }else{
                y = getPrinter().drawCenter(str,y,g2d);
            }
        }
        return y;
    }

    /**
     * Right-aligns each string on its own line, with no wrapping.
     */
    public static Integer endFor(List<String> list,Integer y,Graphics2D g2d) {
        for(String str : list) {
            y = printendLine(str,y,g2d);
        }
        return y;
    }

    /**
     * Centres each string on its own line, with no wrapping.
     */
    public static Integer centerFor(List<String> list,Integer y,Graphics2D g2d) {
        for(String str : list) {
            y = getPrinter().drawCenter(str,y,g2d);
        }
        return y;
    }

    /**
     * Draws one string centred in a new 微软雅黑 plain font of size foodSize, wrapped to maxWidth.
     * Afterwards it sets basicFont, not the font that was active on entry.
     */
    protected static Integer specialPrint(String str,Integer y,Graphics2D g2d,Integer maxWidth,Integer foodSize) {
        g2d.setFont(new Font("微软雅黑", Font.PLAIN,foodSize));
        List<String> list2 = getPrinter().strOverflowHandle(maxWidth,str,g2d.getFontMetrics());
        if(list2.size() > 1) {
            y = centerFor(list2,y,g2d);
        }else{
            y = getPrinter().drawCenter(str,y,g2d);
        }
        g2d.setFont(basicFont);
        return y;
    }

    protected static Integer specialPrint(String str,Integer y,Graphics2D g2d,Integer foodSize) {
        // The default width leaves a margin of pagerSize / 14. Example: for pagerSize 560 that is
        // 560 - 40 = 520.
        return specialPrint(str,y,g2d,pagerSize - (pagerSize / 14),foodSize);
    }

    /**
     * 不做居中偏移，返回0
     * */
    protected static Integer verticalalign() {
        return 0;
    }

    /**
     * Wraps str to maxWidth and draws by printType: 1 left-aligned from startX + x, 2
     * right-aligned. Wrapped text with any other type draws nothing. Text that fits on one line
     * advances y only for type 1; types 2 and 3 draw on the current row and return y as passed in.
     */
    protected static Integer foodOverflow(Integer maxWidth,String str,Integer x,Integer y,Graphics2D g2d,Integer printType) {
        List<String> list = getPrinter().strOverflowHandle(maxWidth,str,g2d.getFontMetrics());
        if(list.size() > 1) {
            switch (printType) {
                case 1:
                    y = printFor(list,x,y,g2d);
                    break;
                case 2:
                    y = endFor(list,y,g2d);
                    break;
                default:
                    break;
            }
        }else {
            switch (printType) {
                case 1:
                    y = printOneLine(str, startX + x, y, g2d);
                    break;
                case 2:
                    printendLine(str, y, g2d);
                    break;
                // Type 3 falls through to the default break after centring, and the y returned by
                // drawCenter is not kept.
                case 3:
                    getPrinter().drawCenter(str, y, g2d);
                default:
                    break;
            }
        }
        return y;
    }

    /**
     * 易联云 小票打印表头行
     * */
    protected static void yiGatherKeyFor80(StringBuilder content,List<String> list)throws IOException {
        // Column header for the text buffer: a separator, then name, quantity, an optional price
        // and the amount, each wrapped in fontS. With dottedLineType 1 and a price configured, the
        // price column is left out and the name header reads "品名/单价", matching rows that put the
        // price under the name.
        content.append(YiLianYunService.splitLine(dottedLineType));
        if(!(list.contains("单价"))) {
            // Widens the shared dishWidth to 30 when there is no price column. The value persists
            // for the rows and for later receipts.
            dishWidth = dishMaxWidth;
        }
        String printDish =PrintEscPos.fillLength(I18n.t("品名"), dishWidth, 0);
        if(1 == dottedLineType && list.contains("单价")) {
            printDish =PrintEscPos.fillLength("品名/单价", dishWidth, 0);
        }
        String printUnit =PrintEscPos.fillLength(I18n.t("数量"), unitWidth, 0);
        String printPrice =PrintEscPos.fillLength(I18n.t("单价"), priceWidth, 0);
        String printAmount =PrintEscPos.fillLength(I18n.t("金额"), amountWidth,2);
        content.append(YiLianYunService.fontS(printDish));
        content.append(YiLianYunService.fontS(printUnit));
        if(list.contains("单价") && (1 != dottedLineType)) {
            content.append(YiLianYunService.fontS(printPrice));
        }
        content.append(YiLianYunService.fontS(printAmount));
    }

    /**
     * 云打印 小票打印表头行
     * */
    protected static void yunGatherKeyFor80(List<byte[]> cmds,TPosCmd tpc,List<String> list)throws IOException {

        // Name, quantity and optional price headers are sent as one string. The amount header is
        // sent right-aligned on the same line before the CR/LF.
        byte[] splitLine = tpc.GetString("--------------------------------");
        cmds.add(splitLine);
        cmds.add(tpc.GetCrLf(1));
        if(!(list.contains("单价"))) {
            dishWidth = dishMaxWidth;
        }
        String printDish = PrintEscPos.fillLength(I18n.t("品名"), dishWidth, 0);
        String printUnit = PrintEscPos.fillLength(I18n.t("数量"), unitWidth, 0);
        String printPrice = PrintEscPos.fillLength(I18n.t("单价"), priceWidth, 0);
        String printAmount = PrintEscPos.fillLength(I18n.t("金额"), amountWidth,2);
        StringBuilder concat = new StringBuilder();
        concat.append(printDish);
        concat.append(printUnit);
        if(list.contains("单价")) {
            concat.append(printPrice);
        }
        cmds.add(tpc.GetString(concat.toString()));
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
        cmds.add(tpc.GetString(printAmount));
        cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
        cmds.add(tpc.GetCrLf(1));

    }

    /**
     * ESC/POS 小票打印表头行
     * */
    protected static void ipGatherKeyFor80(List<String> list)throws IOException {
        // ESC/POS header: a dotted line, then the left columns as one text piece and the amount as
        // a second piece, each with its own getFormalText arguments.
        PrintEscPos.printDottedLine(dottedLineType);
        if(!(list.contains("单价"))) {
            dishWidth = dishMaxWidth;
        }
        String printDish = PrintEscPos.fillLength(I18n.t("品名"), dishWidth, 0);
        String printUnit = PrintEscPos.fillLength(I18n.t("数量"), unitWidth, 0);
        String printPrice = PrintEscPos.fillLength(I18n.t("单价"), priceWidth, 0);
        String printAmount = PrintEscPos.fillLength(I18n.t("金额"), amountWidth,2);
        StringBuilder concat = new StringBuilder();
        concat.append(printDish);
        concat.append(printUnit);
        if(list.contains("单价")) {
            concat.append(printPrice);
        }
        PrintText concatText = PrintEscPos.getFormalText(concat.toString(),1, 0, 0);
        PrintEscPos.printText(concatText);
        PrintText amountText = PrintEscPos.getFormalText(printAmount,1,2, 1);
        PrintEscPos.printText(amountText);
    }

    /**
     * Characters per text line for the current dottedLineType. It is used to wrap the address in
     * ipKeyAndValueFor.
     */
    protected static int lineCharWidth() {
        switch (dottedLineType) {
            case 1:
                return 32;
            case 2:
                return 40;
            default:
                return 48;
        }
    }

    /**
     * 打印标题
     * */
    protected static Integer gatherKeyFor(List<String> list,Integer y,Graphics2D g2d,Integer printType,PrintContentsBean contentsBean) {
        // Bold header for 58 or 80/76 paper. Any other width draws nothing and returns y
        // unchanged, but the font is still left as basicBoldFont.
        g2d.setFont(basicBoldFont);
        if(pagerSize.equals(pager58Size)){
            y = gatherKeyFor58Before(list,y,g2d,printType);
        }
        if(pagerSize.equals(pager80Size) || pagerSize.equals(pager76Size)) {
            y = gatherKeyFor80(list,y,g2d,contentsBean);
        }
        return y;
    }

    /**
     * 打印 logo、店名和标题
     * */
    protected static void ipPrintHead(StyleBean styleBean, String shopName, String titleName)throws IOException {
        // Logo first, when styleBean names one, fitted through printImageFile with paperWidthDots.
        // Then the shop name and title as bold size-two text; each part is skipped when empty.
        if(styleBean != null && Utils.isNotEmpty(styleBean.getLogoIMG())) {
            PrintEscPos.printImageFile(styleBean.getLogoIMG(), PrintEscPos.paperWidthDots);
        }
        if(Utils.isNotEmpty(shopName)) {
            PrintEscPos.printText(ipTitleText(shopName));
        }
        if(Utils.isNotEmpty(titleName)) {
            PrintEscPos.printText(ipTitleText(titleName));
        }
    }

    protected static PrintText ipTitleText(String title) {
        PrintText text = new PrintText();
        text.setBold(true);
        text.setLine(Utils.ONE);
        text.setFormat(Utils.ONE);
        text.setType(Utils.ZERO);
        text.setUnderline(false);
        text.setText(title);
        text.setSize(Utils.TWO);
        return text;
    }

    protected static void ipGatherKey(List<String> list, Integer printType)throws IOException {
        // dottedLineType Utils.ONE selects the 58 layout (16 + 8 + 8 = 32 characters); every other
        // type uses the 80 layout.
        if(Utils.ONE.equals(dottedLineType)) {
            ipGatherKeyFor58(list, printType);
        } else {
            ipGatherKeyFor80(list);
        }
    }

    protected static void ipGatherValue(List<String> list, List<FCommodity> listValues,
                                        boolean isPrintTotal, Integer printType)throws IOException {
        // Same dispatch as ipGatherKey, so the header and row widths always come from the same
        // layout.
        if(Utils.ONE.equals(dottedLineType)) {
            ipGatherValueFor58(list, listValues, isPrintTotal, printType);
        } else {
            ipGatherValueFor80(list, listValues, isPrintTotal, printType);
        }
    }

    /**
     * 58 纸宽 表头行
     * */
    protected static void ipGatherKeyFor58(List<String> list, Integer printType)throws IOException {

        // Header widths 16 + 8 + 8 = 32 characters. The name header reads 品名/单价 only when
        // list[doubleIndex] and list[3] are both non-empty; a list shorter than doubleIndex + 1
        // shows 品名 alone.
        PrintEscPos.printDottedLine(dottedLineType);
        int dishW = 16;
        int unitW = 8;
        int amountW = 8;
        String dishName;
        PrintText dishText;
        Integer doubleIndex = 7;
        // printType 4 shifts the configured positions by one: the price-below index goes from 7 to
        // 8, and the category and discount indices move the same way in the row methods.
        if(Integer.valueOf(4).equals(printType)) {
            doubleIndex = 8;
        }
        boolean isPrice = false;
        if(list.size() > doubleIndex) {
            isPrice = Utils.isNotEmpty(list.get(doubleIndex)) && Utils.isNotEmpty(list.get(3));
        }
        dishName = isPrice ? I18n.t("品名") + I18n.t("/单价") : I18n.t("品名") ;
        String line = PrintEscPos.fillLength(dishName, dishW, Utils.ZERO)+ PrintEscPos.fillLength(I18n.t("数量"), unitW, Utils.ZERO)
                + PrintEscPos.fillLength(I18n.t("金额"), amountW, Utils.TWO);
        dishText = PrintEscPos.getFormalText(line,1, Utils.ZERO, Utils.ONE);
        PrintEscPos.printText(dishText);
    }

    /**
     * 58 纸宽 菜品明细及合计
     * */
    protected static void ipGatherValueFor58(List<String> list, List<FCommodity> listValues,
                                             boolean isPrintTotal, Integer printType)throws IOException {
        // Prints each row as name (16 characters), quantity with unit (8) and amount (8), then
        // tastes and an optional discount pair, and finally the totals. Combo rows are not treated
        // specially here, so every row counts toward the totals.
        int dishW = 16;
        int unitW = 8;
        int amountW = 8;
        String numText;
        PrintText dishText;
        PrintText tasteText;
        Integer index = 5;
        Integer foodDiscountIndex = 8;
        if(Integer.valueOf(4).equals(printType)) {
            index = 6;
            foodDiscountIndex = 9;
        }
        if(list.size() > index && "分类统计".equals(list.get(index))) {
            // Category headers are printed once, the first time an id is seen, so rows must be
            // grouped by rank first. Rows with a null id go last and compare as equal to each
            // other, and Collections.sort is stable, so they keep their order.
            Collections.sort(listValues, (o1, o2) -> {
                if(o1.getCategoryId() != null && o2.getCategoryId() != null) {
                    return o1.getCategoryRank() - o2.getCategoryRank();
                }
                return Boolean.compare(o1.getCategoryId() == null, o2.getCategoryId() == null);
            });
        }
        Boolean foodDiscount = false;
        if(list.size() > foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))) {
            foodDiscount = true;
        }
        // Category sums are computed over all rows before printing, so each header shows the full
        // category total even though it prints before the category's first row.
        Map<Integer,BigDecimal> categoryAmount = getCategoryMap(listValues);
        List<Integer> categoryIds = new ArrayList<>();
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;
        for(FCommodity fCommodity : listValues) {
            String commodityMoney = fCommodity.getMoney();
            String num = fCommodity.getdNum();
            if(list.size() > index && "分类统计".equals(list.get(index))) {
                String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME : fCommodity.getCategoryName();
                Integer categoryId = fCommodity.getCategoryId();
                // A header (a "*" plus the name, then the category sum) prints the first time an
                // id is seen. The sort above keeps each id in one run, and a null id is tracked
                // like any other value.
                if(!(categoryIds.contains(categoryId))) {
                    BigDecimal amount = categoryAmount.get(categoryId);
                    escposKeyValue("*".concat(categoryName),amount.toString(),Utils.ONE);
                    categoryIds.add(categoryId);
                }
            }
            String dishName = fCommodity.getDishName();
            // The salesman is appended in parentheses only when entry 5 equals the translated 业务员.
            // This index does not shift for printType 4.
            if(list.size() > 5 && I18n.t("业务员").equals(list.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
                dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
            }
            totalMoney = totalMoney.add(Utils.parseBigDecimal(commodityMoney));
            totalQty = totalQty.add(Utils.parseBigDecimal(num));
            numText = num + (Utils.isEmpty(fCommodity.getUnit()) ? "" : fCommodity.getUnit());
            String line = PrintEscPos.fillLength(dishName, dishW, Utils.ZERO)+ PrintEscPos.fillLength(numText, unitW, Utils.TWO)
                    + PrintEscPos.fillLength(commodityMoney, amountW, Utils.TWO);
            dishText = PrintEscPos.getFormalText(line,1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(dishText);

            // Tastes are joined with "、". Names that are empty are skipped except the last, which
            // is always appended. Example: A, "", B gives "A、B".
            if(Utils.isNotEmpty(fCommodity.getTastes())) {
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < fCommodity.getTastes().size() - 1; i++){
                    if(Utils.isNotEmpty(fCommodity.getTastes().get(i).getName())) {
                        sb.append(fCommodity.getTastes().get(i).getName() + "、");
                    }
                }
                sb.append(fCommodity.getTastes().get(fCommodity.getTastes().size() - 1).getName());
                tasteText = PrintEscPos.getFormalText(sb.toString(),1, Utils.ZERO, Utils.ONE);
                PrintEscPos.printText(tasteText);
            }

            // Discount rows appear only when 菜品优惠 sits at foodDiscountIndex and the item discount
            // parses to non-zero.
            if(foodDiscount && Utils.isNotEmpty(fCommodity.getDiscounts()) && Utils.parseBigDecimal(fCommodity.getDiscounts()).compareTo(BigDecimal.ZERO) != 0) {
                PrintText oPriceText = PrintEscPos.getFormalText("原价:" + fCommodity.getOldPrice(),1, Utils.ZERO, Utils.ZERO);
                PrintEscPos.printText(oPriceText);
                PrintText discountText = PrintEscPos.getFormalText("优惠:" + fCommodity.getDiscounts(),1, Utils.TWO, Utils.ONE);
                PrintEscPos.printText(discountText);
            }
        }
        PrintEscPos.printDottedLine(dottedLineType);
        // Totals reuse the row widths: 合计 in 16, the quantity sum in 8 and the money sum in 8
        // characters.
        if(isPrintTotal) {
            String line = PrintEscPos.fillLength(I18n.t("合计"), dishW, Utils.ZERO)+ PrintEscPos.fillLength(totalQty.toString(), unitW, Utils.TWO)
                    + PrintEscPos.fillLength(totalMoney.toString(), amountW, Utils.TWO);
            PrintText totalText = PrintEscPos.getFormalText(line,1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(totalText);
        }
    }

    /**
     * 打印标题
     * */
    protected static Integer gatherKeyFor80(List<String> list,Integer y,Graphics2D g2d,PrintContentsBean contentsBean) {
        // foodFontType must be non-null, since the switch unboxes it. The column offsets are pixel
        // widths of runs of "口" in the current font, so they scale with it.
        Integer foodFontType = contentsBean.getFoodFontType();
        y = getPrinter().drawDottedLine(y,g2d);
        FontMetrics fm = g2d.getFontMetrics();
        //数量列的像素偏移
        int numberWidth = fm.stringWidth("口口口口口口口口口口口");
        //单价列的像素偏移
        int priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口");
        // Types 1 and 2 move both columns one glyph to the left; type 1 then adds 8 and 5 pixels
        // back. On 76 paper both columns move two more glyphs to the left.
        switch (foodFontType) {
            case 1:
                numberWidth = fm.stringWidth("口口口口口口口口口口") + 8;
                priceWidth = fm.stringWidth("口口口口口口口口口口口口口口") + 5;
                break;
            case 2:
                numberWidth = fm.stringWidth("口口口口口口口口口口");
                priceWidth = fm.stringWidth("口口口口口口口口口口口口口口");
                break;
            default:
                break;
        }
        if(pagerSize.equals(pager76Size)) {
            numberWidth -= fm.stringWidth("口口");
            priceWidth -= fm.stringWidth("口口");
        }
        printOneLine(I18n.t("品名"), startX, y, g2d);
        // Without a price column, the quantity header takes the price column's position.
        if(list.contains("单价")) {
            printOneLine(I18n.t("数量"), numberWidth + startX, y, g2d);
            printOneLine(I18n.t("单价"), priceWidth + startX, y, g2d);
        } else {
            printOneLine(I18n.t("数量"), priceWidth + startX, y, g2d);
        }
        // The amount header is right-aligned and is the only call here whose y is kept, so all
        // headers share one row.
        y = printendLine(I18n.t("金额"), y, g2d);
        return y;
    }

    /**
     * Walks the header list. 品名 is drawn followed by a slash and the next entry. 单价 is drawn at
     * pagerSize / 2 - 3 and advances y. 金额 is right-aligned and advances y only when entry 3 is
     * empty. A dotted line follows.
     */
    protected static Integer gatherKeyFor58(List<String> list,Integer y,Graphics2D g2d) {
        for(int i = 0;i < list.size();i++) {
            if(list.get(i).equals("品名")) {
                printOneLine(list.get(i) + "/" + list.get(i + 1), startX, y, g2d);
            }
            if(list.get(i).equals("单价")) {
                y = printOneLine(list.get(i), pagerSize / 2 - 3 + startX, y, g2d);
            }else if(list.get(i).equals("金额")) {
                if(list.get(3).equals("")) {
                    y = printendLine(list.get(i), y, g2d);
                }else {
                    printendLine(list.get(i), y, g2d);
                }
            }
        }
        y = getPrinter().drawDottedLine(y,g2d);
        return y;
    }

	/**
	 * 58MM菜品key打印
	 *
	 * @param list 数据
	 * @param y    y轴
	 * @param g2d  g2d
	 * @return 结束y轴位置
	 */
	protected static Integer gatherKeyFor58Before(List<String> list, Integer y, Graphics2D g2d,
			Integer printType) {
		// A dotted line first, then one header row: the name (with "/单价" when list[doubleIndex]
		// and list[3] are both set), the quantity at startX plus eight "口" widths, and the amount
		// right-aligned, which advances y.
		Printer.getPrinter();
		y = Printer.drawDottedLine(y, g2d);
		Integer numX = startX + g2d.getFontMetrics().stringWidth("口口口口口口口口");

		Integer doubleIndex = 7;
		if (Integer.valueOf(4).equals(printType)) {
			doubleIndex = 8;
		}
		Boolean isPrice = false;
		if (list.size() > doubleIndex) {
			isPrice = Utils.isNotEmpty(list.get(doubleIndex)) && Utils.isNotEmpty(list.get(3));
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals("品名")) {
				String price = "";
				if (isPrice) {
					price = I18n.t("/单价");
				}
				printOneLine(list.get(i).concat(price), startX, y, g2d);
			}
			if (list.get(i).equals("数量")) {
				printOneLine(list.get(i), numX, y, g2d);
			} else if (list.get(i).equals("金额")) {
				y = printendLine(list.get(i), y, g2d);
			}
		}
		return y;
	}

	/**
	 * 菜品详细打印
	 *
	 * @param list         数据
	 * @param listValues   菜品值
	 * @param y            y轴
	 * @param g2d          g2d
	 * @param isPrintTotal 是否打印合计
	 * @return 结束yz轴
	 */
	protected static Integer gatherValueFor(List<String> list, List<FCommodity> listValues, Integer y,
			Graphics2D g2d, boolean isPrintTotal, PrintContentsBean contentsBean, Integer printType) {
		// Adds pagerSize / 29 pixels of space (580 gives 20) and records isPrintTotal as 1 or 0 in
		// contentsBean for the row methods. The row font and column offsets come from
		// foodFontType, and the call is dispatched by paper width. The entry font is restored
		// before returning; other widths draw nothing.
		y += pagerSize / 29;
		Font font = g2d.getFont();
		// 获取FontMetrics
		FontMetrics fm = g2d.getFontMetrics();
		// 获取指定字符串的宽度
		// 58和80
		Integer fontType = contentsBean.getFoodFontType();
		contentsBean.setPrintTotal(isPrintTotal ? 1 : 0);
		if (pagerSize.equals(pager80Size) || pagerSize.equals(pager76Size)) {
			// These widths use metrics taken before the font switch below, so they follow the
			// caller's font, not the row font.
			int numberWidth = fm.stringWidth("口口口口口口口口");// 数量
			int priceWidth = fm.stringWidth("口口口口口口口口口口口口");// 单价
			switch (fontType) {
			// 正常字号
			case (0):
				g2d.setFont(Printer.max11Font);
				numberWidth = fm.stringWidth("口口口口口口口口口口口口口");// 数量
				priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口口口");// 单价
				break;
			// 中号字号
			case (1):
				g2d.setFont(Printer.max13Font);
				numberWidth = fm.stringWidth("口口口口口口口口口口口口") + 8;// 数量
				priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口口") + 5;// 单价
				break;
			// 8.0以上专用字号
			case (2):
				g2d.setFont(Printer.max80Food);
				numberWidth = fm.stringWidth("口口口口口口口口口口口口");// 数量
				priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口") + 6;// 单价
				break;
			default:
				break;
			}
			if (pagerSize.equals(pager76Size)) {
				numberWidth = numberWidth - fm.stringWidth("口口");
				priceWidth = priceWidth - fm.stringWidth("口口");
			}
			// printType 10 writes into the caller's list. On 80/76 paper entry 3 becomes the
			// translated 单价, which enables the price column in gatherValueFor80. On 58 paper it is
			// cleared.
			if (10 == printType) {
				list.set(3, I18n.t("单价"));
			}

			y = gatherValueFor80(list, listValues, y, g2d, contentsBean, printType, numberWidth, priceWidth);
		} else if (pagerSize.equals(pager58Size)) {
			// 58mm 比较窄
			int numberWidth = fm.stringWidth("口口口口口口口口口口");// 数量
			switch (fontType) {
			case (1):
				g2d.setFont(Printer.max11Font);
				break;
			case (2):
				g2d.setFont(Printer.max13Font);
				numberWidth = fm.stringWidth("口口口口口口口口口.");// 数量
				break;
			default:
				break;
			}
			if (10 == printType) {
				list.set(3, "");
			}
			y = gatherValueFor58Before(list, listValues, y, g2d, contentsBean, printType, numberWidth);
		}
		// 恢复原来字体
		g2d.setFont(font);
		return y;
	}

	/**
	 * 易联云
	 *
	 * @param sb
	 * @param list
	 * @param listValues
	 */
	protected static void yiGatherValueFor80(StringBuilder sb, List<String> list, List<FCommodity> listValues,
			boolean isPrintTotal, Integer printType) throws IOException {
		// Rows for the text buffer. Combo rows (code "(套)") print indented as "name X qty unit"
		// and are neither numbered nor totalled. Every other row gets a running number, adds to
		// the totals and may carry tastes and a discount line.
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}

		if (list.size() > index && "分类统计".equals(list.get(index))) {
			// This sorts the caller's list in place by category rank. Items whose category id is
			// null go last.
			Collections.sort(listValues, (o1, o2) -> {
				if (o1.getCategoryId() != null && o2.getCategoryId() != null) {
					return o1.getCategoryRank() - o2.getCategoryRank();
				}
				return Boolean.compare(o1.getCategoryId() == null, o2.getCategoryId() == null);
			});
		}
		Boolean foodDiscount = false;
		if (list.size() > foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))) {
			// 菜品折扣
			foodDiscount = true;
		}
		// 分类统计
		Map<Integer, BigDecimal> categoryAmount = getCategoryMap(listValues);
		List<Integer> categoryIds = new ArrayList<Integer>();
		int i = 0;
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal totalQty = BigDecimal.ZERO;
		for (FCommodity fCommodity : listValues) {
			String commodityMoney = fCommodity.getMoney();// 菜品金额
			String num = fCommodity.getdNum();
			if (list.size() > index && "分类统计".equals(list.get(index))) {
				String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME
				        : fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					// Category headers print as left/right pairs: "*name" and the category sum
					// from getCategoryMap.
					sb.append(YiLianYunService.fontLR("*".concat(categoryName), amount.toString()));
					categoryIds.add(categoryId);
				}
			}
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				// The combo unit defaults to the translated 份 when empty.
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
				        .concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				sb.append(YiLianYunService.fontS("  " + dishName));
				sb.append("\n");
			} else {
				i++;
				// 合计统计
				totalMoney = totalMoney.add(Utils.parseBigDecimal(commodityMoney));
				totalQty = totalQty.add(Utils.parseBigDecimal(num));
				// 菜品名称
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				// The name gets a line of its own when the dish-code option is at entry 4, or when
				// dottedLineType 1 has a price. The second line then starts with the code or the
				// price and continues with quantity and amount.
				if ((list.size() > 4 && I18n.t("菜品编号").equals(list.get(4)))
				        || (1 == dottedLineType && list.contains("单价"))) {
					sb.append(YiLianYunService.fontS(i + "." + dishName));
					sb.append("\n");
					if (I18n.t("菜品编号").equals(list.get(4))) {
						// 打印菜品编号
						String codeStr = PrintEscPos.fillLength(fCommodity.getCode(), dishWidth, Utils.ZERO);
						sb.append(YiLianYunService.fontS(codeStr));
					} else {
						// 简洁模式下单价在菜品名下一行打印
						String priceStr = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ONE);
						sb.append(YiLianYunService.fontS(priceStr));
					}
				} else {
					String dishStr = PrintEscPos.fillLength((i + "." + dishName), dishWidth, Utils.ZERO);
					sb.append(YiLianYunService.fontS(dishStr));
				}
				// 菜品数量
				String unit = fCommodity.getUnit();
				// Units longer than 3 characters are cut to 3; a missing or empty unit adds
				// nothing.
				String numUnit = fCommodity.getdNum()
				        + (Utils.isEmpty(unit) ? "" : unit.length() > 3 ? unit.substring(0, 3) : unit);
				// In the narrow layout, the quantity field takes over the name width left after
				// the price: 8 + (24 - 8) = 24 characters with the default widths, fitted with
				// mode Utils.TWO.
				if (1 == dottedLineType) {
					String unitStr = PrintEscPos.fillLength(numUnit, unitWidth + (dishWidth - priceWidth),
					        Utils.TWO);
					sb.append(YiLianYunService.fontS(unitStr));
				} else {
					String unitStr = PrintEscPos.fillLength(numUnit, unitWidth, Utils.ZERO);
					sb.append(YiLianYunService.fontS(unitStr));
				}
				if (list.contains("单价") && 1 != dottedLineType) {
					// 单价列
					String priceStr = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ZERO);
					sb.append(YiLianYunService.fontS(priceStr));
				}
				// 打印菜品金额
				String printAmount = PrintEscPos.fillLength(commodityMoney, amountWidth, 2);
				sb.append(YiLianYunService.fontS(printAmount));
				sb.append("\n");

				if (Utils.isNotEmpty(fCommodity.getTastes())) {
					StringBuffer sbb = new StringBuffer();
					for (int j = 0; j < fCommodity.getTastes().size() - 1; j++) {
						if (Utils.isNotEmpty(fCommodity.getTastes().get(j).getName())) {
							sbb.append(fCommodity.getTastes().get(j).getName() + "、");
						}
					}
					sbb.append(fCommodity.getTastes().get(fCommodity.getTastes().size() - 1).getName());
					sb.append(sbb.toString());
					sb.append("\n");
				}
			}
			boolean isPrintDiscount = false;
			if (foodDiscount) {
				if (Utils.isNotEmpty(fCommodity.getDiscounts()) && Utils.parseBigDecimal(fCommodity.getDiscounts())
				        .compareTo(BigDecimal.ZERO) != 0) {
					// The discount prints as a left/right pair on its own line, after any tastes.
					sb.append(YiLianYunService.fontLR("原价:" + fCommodity.getOldPrice(),
					        "优惠:" + fCommodity.getDiscounts()));
					isPrintDiscount = true;
				}

			}

		}
		sb.append(YiLianYunService.splitLine(dottedLineType));
		if (isPrintTotal) {
			// Totals widths: quantity 6 and amount 10 by default (8 - 2 and 8 + 2). With a price
			// column outside type 1 they become 8 and 16, so the row adds up to dishWidth + 24.
			int totalWidth = dishWidth;
			int qtyWidth = unitWidth - 2;
			int totalAmountWidth = amountWidth + 2;
			if (list.contains("单价") && 1 != dottedLineType) {
				qtyWidth = unitWidth;
				totalAmountWidth = amountWidth + priceWidth;
			}
			String totalStr = PrintEscPos.fillLength(I18n.t("合计"), totalWidth, Utils.ZERO);
			sb.append(YiLianYunService.fontS(totalStr));
			String qtyStr = PrintEscPos.fillLength(totalQty.toString(), qtyWidth, Utils.ZERO);
			sb.append(YiLianYunService.fontS(qtyStr));
			String printAmount = PrintEscPos.fillLength(totalMoney.toString(), totalAmountWidth, 2);
			sb.append(YiLianYunService.fontS(printAmount));
		}
	}

	/**
	 * 云打印机菜品打印
	 *
	 * @param cmds
	 * @param list
	 * @param listValues
	 */
	protected static void yunGatherValueFor80(List<byte[]> cmds, TPosCmd tpc, List<String> list,
			List<FCommodity> listValues, boolean isPrintTotal, Integer printType) throws IOException {
		// Same row rules as yiGatherValueFor80 without the narrow-layout branch: the price column
		// depends only on 单价 being configured.
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}

		if (list.size() > index && "分类统计".equals(list.get(index))) {
			// Sorting by rank groups category ids so each header prints once. A null id compares
			// after any non-null id.
			Collections.sort(listValues, (o1, o2) -> {
				if (o1.getCategoryId() != null && o2.getCategoryId() != null) {
					return o1.getCategoryRank() - o2.getCategoryRank();
				}
				return Boolean.compare(o1.getCategoryId() == null, o2.getCategoryId() == null);
			});
		}
		Boolean foodDiscount = false;
		if (list.size() > foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))) {
			// 菜品折扣
			foodDiscount = true;
		}
		// 分类统计
		Map<Integer, BigDecimal> categoryAmount = getCategoryMap(listValues);
		List<Integer> categoryIds = new ArrayList<Integer>();
		int i = 0;
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal totalQty = BigDecimal.ZERO;
		for (FCommodity fCommodity : listValues) {
			String commodityMoney = fCommodity.getMoney();// 菜品金额
			String num = fCommodity.getdNum();
			if (list.size() > index && "分类统计".equals(list.get(index))) {
				String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME
				        : fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					// Category headers use yunKeyValue with size Utils.ONE, so they span the full
					// line width.
					yunKeyValue(cmds, tpc, "*".concat(categoryName), amount.toString(), Utils.ONE);
					categoryIds.add(categoryId);
				}
			}
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
				        .concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				cmds.add(tpc.GetString("  " + dishName));
				cmds.add(tpc.GetCrLf(1));
			} else {
				i++;
				// 合计统计
				totalMoney = totalMoney.add(Utils.parseBigDecimal(commodityMoney));
				totalQty = totalQty.add(Utils.parseBigDecimal(num));
				// 菜品名称
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				// With the dish-code option, the numbered name goes on its own line and the code
				// starts the next line, before quantity and amount.
				if (list.size() > 4 && I18n.t("菜品编号").equals(list.get(4))) {
					cmds.add(tpc.GetString(i + "." + dishName));
					cmds.add(tpc.GetCrLf(1));
					// 打印菜品编号
					String codeStr = PrintEscPos.fillLength(fCommodity.getCode(), dishWidth, Utils.ZERO);
					cmds.add(tpc.GetString(codeStr));
				} else {
					String dishStr = PrintEscPos.fillLength((i + "." + dishName), dishWidth, Utils.ZERO);
					cmds.add(tpc.GetString(dishStr));
				}
				// 菜品数量
				String unitStr = PrintEscPos.fillLength(
				        fCommodity.getdNum() + (fCommodity.getUnit() == null ? "" : fCommodity.getUnit()), unitWidth, Utils.ZERO);
				cmds.add(tpc.GetString(unitStr));
				if (list.contains("单价")) {
					String priceStr = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ZERO);
					cmds.add(tpc.GetString(priceStr));
				}

				// 打印菜品金额
				String printAmount = PrintEscPos.fillLength(commodityMoney, amountWidth, 2);
				// Only the amount is sent right-aligned, on the same line as the name, quantity
				// and price pieces before the CR/LF.
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
				cmds.add(tpc.GetString(printAmount));
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
				cmds.add(tpc.GetCrLf(1));

				if (Utils.isNotEmpty(fCommodity.getTastes())) {
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < fCommodity.getTastes().size() - 1; j++) {
						if (Utils.isNotEmpty(fCommodity.getTastes().get(j).getName())) {
							sb.append(fCommodity.getTastes().get(j).getName() + "、");
						}
					}
					sb.append(fCommodity.getTastes().get(fCommodity.getTastes().size() - 1).getName());
					cmds.add(tpc.GetString(sb.toString()));
					cmds.add(tpc.GetCrLf(1));
				}
			}
			boolean isPrintDiscount = false;
			if (foodDiscount) {
				if (Utils.isNotEmpty(fCommodity.getDiscounts()) && Utils.parseBigDecimal(fCommodity.getDiscounts())
				        .compareTo(BigDecimal.ZERO) != 0) {
					// Original price on the left and discount right-aligned, both on one line,
					// both translated through PrintI18n.
					cmds.add(tpc.GetString(PrintI18n.t("原价:" + fCommodity.getOldPrice())));
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
					cmds.add(tpc.GetString(PrintI18n.t("优惠:" + fCommodity.getDiscounts())));
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
					cmds.add(tpc.GetCrLf(1));
					isPrintDiscount = true;
				}

			}

		}
		byte[] splitLine = tpc.GetString("--------------------------------");
		cmds.add(splitLine);
		cmds.add(tpc.GetCrLf(1));
		// Same totals widths as the text buffer, except the price test ignores dottedLineType.
		if (isPrintTotal) {
			int totalWidth = dishWidth;
			int qtyWidth = unitWidth - 2;
			int totalAmountWidth = amountWidth + 2;
			if (list.contains("单价")) {
				qtyWidth = unitWidth;
				totalAmountWidth = amountWidth + priceWidth;
			}
			String totalStr = PrintEscPos.fillLength(I18n.t("合计"), totalWidth, Utils.ZERO);
			cmds.add(tpc.GetString(totalStr));
			String qtyStr = PrintEscPos.fillLength(totalQty.toString(), qtyWidth, Utils.ZERO);
			cmds.add(tpc.GetString(qtyStr));
			String printAmount = PrintEscPos.fillLength(totalMoney.toString(), totalAmountWidth, 2);
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
			cmds.add(tpc.GetString(printAmount));
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
			cmds.add(tpc.GetCrLf(1));
		}
	}

	/**
	 * Rows for ESC/POS on the wider layouts, printed piece by piece. The numbering, combo and
	 * category rules match the text buffer. After each row without a discount line, printLine(1)
	 * adds spacing unless num equals list.size(); num counts only non-combo rows.
	 */
	protected static void ipGatherValueFor80(List<String> str, List<FCommodity> list, boolean flag, Integer printType)
			throws IOException {
		String money; // 每一项的金额
		String dNum; // 每一项的数量
		BigDecimal moneys; // 总金额
		BigDecimal dNums; // 总数量
		PrintText fp;
		PrintText sd;
		int num = 0;
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}
		// Sorting by category rank keeps items of one category together, so each category header
		// prints once, before its first item. Items with a null category id go last.
		if (str.size() > index && "分类统计".equals(str.get(index))) {
			(list).sort((o1, o2) -> {
				if (o1.getCategoryId() == null || o2.getCategoryId() == null) {
					return Boolean.compare(o1.getCategoryId() == null, o2.getCategoryId() == null);
				}
				return ((o1.getCategoryRank()) - (o2.getCategoryRank()));
			});
		}
		Boolean foodDiscount = false;
		if (str.size() > foodDiscountIndex && "菜品优惠".equals(str.get(foodDiscountIndex))) {
			foodDiscount = true;
		}
		Map<Integer, BigDecimal> categoryAmount = FPrint.getCategoryMap(list);
		List<Integer> categoryIds = new ArrayList<>();
		moneys = BigDecimal.ZERO;
		dNums = BigDecimal.ZERO;
		for (FCommodity fCommodity : list) {
			money = fCommodity.getMoney();
			dNum = fCommodity.getdNum();
			if (str.size() > index && "分类统计".equals(str.get(index))) {// 分类统计分类总金额
				String categoryName = null == fCommodity.getCategoryName() ? PrintFieldNameConfig.DEFAULT_NAME
						: fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					FPrint.escposKeyValue("*".concat(categoryName), amount.toString(), Utils.ONE);
					categoryIds.add(categoryId);
				}
			}
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName(); // 打印套餐
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
						.concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				fp = PrintEscPos.getFormalText("  " + dishName, 1, Utils.ZERO, Utils.ONE);
				PrintEscPos.printText(fp);
			} else {
				num++;
				moneys = moneys.add(Utils.parseBigDecimal(money));
				dNums = dNums.add(Utils.parseBigDecimal(dNum));

				String dishName = fCommodity.getDishName();
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				if (str.size() > 4 && I18n.t("菜品编号").equals(str.get(4))) {
					fp = PrintEscPos.getFormalText(num + "." + dishName, 1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(fp);
					String code = PrintEscPos.fillLength(fCommodity.getCode(), dishWidth, Utils.ZERO);
					sd = PrintEscPos.getFormalText(code, 1, Utils.ZERO, Utils.ZERO);
					PrintEscPos.printText(sd);
				} else {
					String dish = PrintEscPos.fillLength(num + "." + dishName, dishWidth, Utils.ZERO);
					fp = PrintEscPos.getFormalText(dish, 1, Utils.ZERO, Utils.ZERO);
					PrintEscPos.printText(fp);
				}
				// The quantity is fitted to unitWidth and printed with Utils.ONE as the third
				// getFormalText argument, where the name piece uses Utils.ZERO.
				String foodNum = PrintEscPos.fillLength(
						(fCommodity.getdNum() + (fCommodity.getUnit() == null ? "" : fCommodity.getUnit())), unitWidth,
						Utils.ZERO);
				fp = PrintEscPos.getFormalText(foodNum, 1, Utils.ONE, Utils.ZERO);
				PrintEscPos.printText(fp);
				if (str.contains("单价")) {
					foodNum = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ZERO);
					fp = PrintEscPos.getFormalText(foodNum, 1, Utils.ONE, Utils.ZERO);
					PrintEscPos.printText(fp);
				}

				String foodMoney = PrintEscPos.fillLength(money, amountWidth, Utils.TWO);
				sd = PrintEscPos.getFormalText(foodMoney, 1, Utils.TWO, Utils.ONE);
				PrintEscPos.printText(sd);
				if (Utils.isNotEmpty(fCommodity.getTastes())) {
					StringBuffer sBuffer = new StringBuffer();
					for (int i = 0; i < (fCommodity.getTastes()).size() - 1; i++) {
						if (Utils.isNotEmpty((fCommodity.getTastes()).get(i).getName())) {
							sBuffer.append((fCommodity.getTastes()).get(i).getName() + "、");
						}
					}
					sBuffer.append((fCommodity.getTastes()).get(fCommodity.getTastes().size() - 1).getName());
					PrintText tast = PrintEscPos.getFormalText(sBuffer.toString(), 1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(tast);
				}
			}

			boolean isPrintDiscount = false;
			if (foodDiscount && Utils.isNotEmpty(fCommodity.getDiscounts())) {
				BigDecimal discounts = Utils.parseBigDecimal(fCommodity.getDiscounts());
				if (discounts.compareTo(BigDecimal.ZERO) != 0) {
					PrintText oPrice = PrintEscPos.getFormalText("原价:" + fCommodity.getOldPrice(), 1, Utils.ZERO,
							Utils.ZERO);
					PrintEscPos.printText(oPrice);
					PrintText disc = PrintEscPos.getFormalText("优惠:" + fCommodity.getDiscounts(), 1, Utils.TWO,
							Utils.ONE);
					PrintEscPos.printText(disc);
					isPrintDiscount = true;
				}
			}
			if (!isPrintDiscount && num != list.size()) {
				PrintEscPos.printLine(1);
			}
		}
		PrintEscPos.printDottedLine(dottedLineType);
		if (flag) {// 是否打印合计
			// With a price column, the quantity field spans the unit and price widths (8 + 8 =
			// 16). Without it, the 合计 label takes dishMaxWidth (30) characters.
			int dishFormalLength = dishWidth;
			int numFormalLength = unitWidth;
			if (str.contains("单价")) {
				numFormalLength = unitWidth + priceWidth;
			} else {
				dishFormalLength = dishMaxWidth;
			}
			String dish = PrintEscPos.fillLength(I18n.t("合计"), dishFormalLength, Utils.ZERO);
			fp = PrintEscPos.getFormalText(dish, 1, Utils.ZERO, Utils.ZERO);
			PrintEscPos.printText(fp);
			String foodNum = PrintEscPos.fillLength(dNums.toString(), numFormalLength, Utils.ZERO);
			sd = PrintEscPos.getFormalText(foodNum, 1, Utils.ONE, Utils.ZERO);
			PrintEscPos.printText(sd);

			String foodMoney = PrintEscPos.fillLength(moneys.toString(), amountWidth, Utils.TWO);
			sd = PrintEscPos.getFormalText(foodMoney, 1, Utils.TWO, Utils.ONE);
			PrintEscPos.printText(sd);
		}
	}

	/**
	 * Graphic rows. Quantity and price are right-aligned to offsets passed in from gatherValueFor,
	 * and the amount to the paper edge. With category grouping, row text starts one "*" width to
	 * the right of startX while the headers start at startX.
	 */
	protected static Integer gatherValueFor80(List<String> str, List<FCommodity> list, Integer y, Graphics2D g2d,
			PrintContentsBean printValue, Integer printType, int numberWidth, int priceWidth) {
		Integer printTotal = printValue.getPrintTotal();
		Integer printUnit = printValue.getPrintUnit();
		Integer dishPrintStart;
		Integer pricePrintStart;
		String money; // 每一项的金额
		String dNum; // 每一项的数量
		BigDecimal moneys; // 总金额
		BigDecimal dNums; // 总数量
		int num = 0;
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}
		Font font = g2d.getFont();
		FontMetrics fm = g2d.getFontMetrics();
		Integer printStart = startX;
		if (str.size() > index && "分类统计".equals(str.get(index))) {
			(list).sort((o1, o2) -> {
				if (o1.getCategoryId() == null || o2.getCategoryId() == null) {
					return Boolean.compare(o1.getCategoryId() == null, o2.getCategoryId() == null);
				}
				return ((o1.getCategoryRank()) - (o2.getCategoryRank()));
			});
			int width = fm.stringWidth("*");
			printStart = FPrint.startX + width;
		}
		Boolean foodDiscount = false;
		if (str.size() > foodDiscountIndex && "菜品优惠".equals(str.get(foodDiscountIndex))) {
			foodDiscount = true;
		}
		Map<Integer, BigDecimal> categoryAmount = FPrint.getCategoryMap(list);
		List<Integer> categoryIds = new ArrayList<>();
		// 12 pixels of space before the first row.
		y = y + 12;
		moneys = BigDecimal.ZERO;
		dNums = BigDecimal.ZERO;
		dishPrintStart = printStart + numberWidth;
		pricePrintStart = printStart + priceWidth;
		for (FCommodity fCommodity : list) {
			money = fCommodity.getMoney();
			dNum = fCommodity.getdNum();
			if (str.size() > index && "分类统计".equals(str.get(index))) {// 分类统计分类总金额
				String categoryName = null == fCommodity.getCategoryName() ? PrintFieldNameConfig.DEFAULT_NAME
						: fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					g2d.setFont(FPrint.max12Font);
					// Category headers use max12Font with 6 pixels above. y is pulled back 3
					// pixels after the header and the row font restored.
					y = y + 6;
					printOneLine("*".concat(categoryName), startX, y, g2d);
					y = printendLine(amount.toString(), y, g2d);
					categoryIds.add(categoryId);
					g2d.setFont(font);
					y = y - 3;
				}
			}
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName(); // 打印套餐
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
						.concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				// Combo rows are wrapped to pager80Size minus one glyph and offset by one glyph
				// width (added to startX). They are neither numbered nor totalled.
				y = foodOverflow((pager80Size - g2d.getFontMetrics().stringWidth("口")), dishName,
						g2d.getFontMetrics().stringWidth("口"), y, g2d, 1);
			} else {
				num++;
				moneys = moneys.add(Utils.parseBigDecimal(money));
				dNums = dNums.add(Utils.parseBigDecimal(dNum));
				String dishName = fCommodity.getDishName();
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				if (str.size() > 4 && I18n.t("菜品编号").equals(str.get(4))) {
					// With the dish-code option, the numbered name takes its own line. The code is
					// drawn on the next row, indented by the width of the number prefix, and
					// shares that row with quantity and amount.
					y = printOneLine(num + "." + dishName, printStart, y, g2d);
					printOneLine(fCommodity.getCode(), printStart + fm.stringWidth(num + "."), y, g2d);
				} else {
					y = y + 3;
					printOneLine(num + "." + dishName, printStart, y, g2d);
				}
				String foodNum = fCommodity.getdNum();
				// printUnit Utils.ONE appends the unit, defaulting to the translated 份.
				if (Utils.ONE.equals(printUnit)) {
					foodNum = foodNum + (Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				}
				// An empty entry 3 means there is no price column. The quantity's right edge moves
				// to the price offset minus one "." width, and dishPrintStart keeps that value, so
				// the totals line uses it too.
				if (str.get(3).equals("")) {
					dishPrintStart = priceWidth + printStart - fm.stringWidth(".");
					printOneLine(foodNum, dishPrintStart - fm.stringWidth(foodNum), y, g2d);
					y = printendLine(money, y, g2d);
				} else {
					printOneLine(foodNum, dishPrintStart - fm.stringWidth(foodNum), y, g2d);
					printOneLine(fCommodity.getPrice(), pricePrintStart - fm.stringWidth(fCommodity.getPrice()), y, g2d);
					y = printendLine(money, y, g2d);
				}
			}
			if (Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < (fCommodity.getTastes()).size() - 1; i++) {
					if (Utils.isNotEmpty((fCommodity.getTastes()).get(i).getName())) {
						sBuffer.append((fCommodity.getTastes()).get(i).getName() + "、");
					}
				}
				sBuffer.append((fCommodity.getTastes()).get(fCommodity.getTastes().size() - 1).getName());
				// Tastes are wrapped to pager80Size - 20 and drawn from startX + printStart + 10,
				// since foodOverflow adds startX.
				y = foodOverflow(pager80Size - 20, sBuffer.toString(), printStart + 10, y, g2d, 1);
			}
			if (foodDiscount && Utils.isNotEmpty(fCommodity.getDiscounts())) {
				BigDecimal discounts = Utils.parseBigDecimal(fCommodity.getDiscounts());
				if (discounts.compareTo(BigDecimal.ZERO) != 0) {
					// The original price is drawn at the left without moving y, and the discount
					// right-aligned on the same row.
					printOneGrid("原价:" + fCommodity.getOldPrice(), printStart, y, g2d);
					y = printendLine("优惠:" + fCommodity.getDiscounts(), y, g2d);
				}
			}
		}
		Printer.getPrinter();
		y = Printer.drawDottedLine(y, g2d);
		// Totals row: the quantity sum right-aligned at dishPrintStart, the money sum at the paper
		// edge, then the 合计 label, whose draw advances y.
		if (Utils.ONE.equals(printTotal)) {// 是否打印合计
			y = y + 2;
			printOneLine(dNums.toString(), dishPrintStart - fm.stringWidth(dNums.toString()), y, g2d);
			printendLine(moneys.toString(), y, g2d);
			y = printOneLine(I18n.t("合计"), startX, y, g2d);
		}
		return y;
	}

	/**
	 * Older 58mm row layout. Each row has a numbered name, with "/code" unless entry 4 is empty,
	 * then the quantity after the number prefix and the amount at the right. When entry 3 is
	 * non-empty, the price gets an extra row whose right edge is at (pagerSize / 2 - 3) + the
	 * width of entry 2, where gatherKeyFor58 draws 单价.
	 */
	protected static Integer gatherValueFor58(List<String> str, List<FCommodity> list, Integer y, Graphics2D g2d,
			boolean flag, boolean isPrintDiscounts) {
		Printer.getPrinter();
		y = Printer.nextLint(y, g2d);
		int num = 0;
		for (FCommodity fCommodity : list) {
			num++;
			if (str.size() > 4 && Utils.isEmpty(str.get(4))) {
				y = printOneLine(num + "." + fCommodity.getDishName(), startX, y, g2d);
			} else {
				y = printOneLine(num + "." + fCommodity.getDishName() + "/" + fCommodity.getCode(), startX, y, g2d);
			}
			FontMetrics fm = g2d.getFontMetrics();
			printOneLine(fCommodity.getdNum() + (fCommodity.getUnit() == null ? "" : fCommodity.getUnit()),
					fm.stringWidth(num + ".") + startX, y, g2d);
			// The amount advances y only when there is no price row; otherwise the price row below
			// does the advancing.
			if (str.get(3).equals("")) {
				y = printendLine(fCommodity.getMoney(), y, g2d);
			} else {
				printendLine(fCommodity.getMoney(), y, g2d);
			}
			if (!str.get(3).equals("")) {
				int keyWidth = fm.stringWidth(str.get(2));
				int valueWidth = fm.stringWidth(fCommodity.getPrice());
				y = printOneLine(fCommodity.getPrice(), (pagerSize / 2 - 3) + keyWidth - valueWidth + startX, y, g2d);
			}
			if (Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < (fCommodity.getTastes()).size() - 1; i++) {
					if (Utils.isNotEmpty((fCommodity.getTastes()).get(i).getName())) {
						sBuffer.append((fCommodity.getTastes()).get(i).getName() + "、");
					}
				}
				sBuffer.append((fCommodity.getTastes()).get(fCommodity.getTastes().size() - 1).getName());
				y = foodOverflow(maxWidth - 20, sBuffer.toString(), startX + 10, y, g2d, 1);
			}
		}
		return y;
	}
    /**
     * 58mm模板-菜品合计
     */
    protected static Integer gatherValueFor58Before(List<String> list , List<FCommodity> listValues, Integer y, Graphics2D g2d, PrintContentsBean contentsBean, Integer printType, Integer numberWidth) {
        // 58mm rows. The totals include only non-combo rows. The local k tracks how far down the
        // wrapped combo name and the taste/salesman suffix reached, and y is moved down to k when
        // k is larger, so the next row starts below whichever block went lower.
        Integer printTotal = contentsBean.getPrintTotal();//是否显示合计
        Integer printUnit = contentsBean.getPrintUnit();//是否打印数量单位
        Integer index=5;//分类统计配置项下标
        Integer doubleIndex = 7;//是否两行打印配置项下标
        Integer foodDiscountIndex = 8;//菜品优惠
        if (Integer.valueOf(4).equals(printType)){
            index=6;
            doubleIndex=8;
            foodDiscountIndex=9;
        }
        getPrinter();
        // Moves y one line down with nextLint before the first row.
        y = nextLint(y, g2d);
        Map<Integer, BigDecimal> categoryAmount = getCategoryMap(listValues);
        FontMetrics fm = g2d.getFontMetrics();
        Integer printStart = startX;
        if (list.size()>index && "分类统计".equals(list.get(index))) {
            // Sorting by category rank puts each category's items next to each other, so its
            // header prints once before its first item; rows with no category id go last.
            Collections.sort(listValues, (o1, o2) -> {
                if (o1.getCategoryId() == null || o2.getCategoryId() == null) {
                    return Boolean.compare(o1.getCategoryId() == null, o2.getCategoryId() == null);
                }
                return o1.getCategoryRank() - o2.getCategoryRank();
            });
           int width = fm.stringWidth("*");
           printStart=startX + width;
        }

        Boolean foodDiscount=false;
        if (list.size()>foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))){
            foodDiscount=true;
        }
        // A non-empty entry 3 means a price line, and entry 4 equal to the translated 菜品编号 means a
        // code line. list.get(3) needs at least four entries.
        boolean isPrice = Utils.isNotEmpty(list.get(3));
        boolean isCode=list.size()>4 && I18n.t("菜品编号").equals(list.get(4));
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;
        Integer numX = startX + numberWidth;
        List<Integer> categoryIds = new ArrayList<>();
        for (FCommodity fCommodity : listValues) {
            String money = fCommodity.getMoney();
            String foodNum = fCommodity.getdNum();
            //显示商品数量单位
            if (Utils.ONE.equals(printUnit)){
                foodNum = foodNum + (Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
            }
            Font font = g2d.getFont();
            if (list.size()>index && "分类统计".equals(list.get(index))) {
                String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME : fCommodity.getCategoryName();
                Integer categoryId = fCommodity.getCategoryId();
                if (!categoryIds.contains(categoryId)) {
                    BigDecimal amount = categoryAmount.get(categoryId);
                    g2d.setFont(max12Font);
                    y = y + 3;
                    printOneLine("*".concat(categoryName), startX, y, g2d);
                    y = printendLine(amount.toString(), y, g2d);
                    categoryIds.add(categoryId);
                    g2d.setFont(font);
                    y = y - 3;
                }
            }
            Integer k = y;
            String dishName = fCommodity.getDishName();
            String otherName = "";
            // Tastes and salesman are combined into one parenthesised suffix: tastes A and B with
            // salesman S give "(A、B-S)", and the salesman alone gives "(S)". The salesman test
            // compares entry 5 to the untranslated 业务员.
            if (Utils.isNotEmpty(fCommodity.getTastes())) {
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < fCommodity.getTastes().size() - 1; j++) {
                    if (Utils.isNotEmpty(fCommodity.getTastes().get(j).getName())) {
                        sb.append(fCommodity.getTastes().get(j).getName() + "、");
                    }
                }
                sb.append(fCommodity.getTastes().get(fCommodity.getTastes().size() - 1).getName());
                if (list.size() > 5 && list.get(5).equals("业务员")&& Utils.isNotEmpty(fCommodity.getSalesman())) {
                    sb.append("-").append(fCommodity.getSalesman());
                }
                otherName = "(".concat(sb.toString()).concat(")");
            }else {
              if (list.size() > 5 && list.get(5).equals("业务员")&& Utils.isNotEmpty(fCommodity.getSalesman())){
                  otherName = "(".concat(fCommodity.getSalesman()) .concat(")");
                }
            }
            // Combo names are wrapped from the current y into k, and the quantity is right-aligned
            // on the first row, which advances y. They add nothing to the totals.
            if ("(套)".equals(fCommodity.getCode())){
                k = foodOverflow(pager58Size - 5, dishName, startX + 5, k, g2d,1);
                y = printendLine(foodNum, y, g2d);
            }else {
                totalMoney = totalMoney.add(Utils.parseBigDecimal(money));
                totalQty = totalQty.add(Utils.parseBigDecimal(fCommodity.getdNum()));
                Boolean doubleRow = false;
                if (list.size() > doubleIndex) {
                    doubleRow = Utils.isNotEmpty(list.get(doubleIndex));
                }
                // Double-row mode puts the name alone on its line, and the price or code shares
                // the next row with quantity and amount. Single-row mode does the same when a
                // price or code exists; otherwise the name shares the row with quantity and
                // amount.
                if (doubleRow) {
                    y = printOneLine(dishName, printStart, y, g2d);
                    if (isPrice) {
                        // The price is indented by one "口" width from printStart; a code starts at
                        // printStart.
                        printOneLine(fCommodity.getPrice(), printStart + g2d.getFontMetrics().stringWidth("口"), y, g2d);
                    }else if (isCode){
                        printOneLine(fCommodity.getCode(), printStart, y, g2d);
                    }
                    printOneLine(foodNum, numX - fm.stringWidth(foodNum), y, g2d);
                    y = printendLine(money, y, g2d);
                }else {
                    if (isPrice) {
                        y=printOneLine(dishName, printStart, y, g2d);
                        printOneLine(fCommodity.getPrice(), printStart + g2d.getFontMetrics().stringWidth("口"), y, g2d);
                    }else if (isCode){
                        y=printOneLine(dishName, printStart, y, g2d);
                        printOneLine(fCommodity.getCode(), printStart, y, g2d);
                    }else {
                        printOneLine(dishName, printStart, y, g2d);
                    }
                    printOneLine(foodNum, numX - fm.stringWidth(foodNum), y, g2d);
                    y = printendLine(fCommodity.getMoney(), y, g2d);
                }
            }
            if (Utils.isNotEmpty(otherName)){
                // The suffix is wrapped to pager58Size from startX, starting at the row's
                // resulting y, and k receives the y below it.
                k = foodOverflow(pager58Size, otherName, startX, y, g2d,1);
            }
            if (k > y){
                y = k;
            }
            // The original price is drawn at the left without moving y, and the discount
            // right-aligned on the same row.
            if (foodDiscount&&Utils.isNotEmpty(fCommodity.getDiscounts())&&Utils.parseBigDecimal(fCommodity.getDiscounts()).compareTo(BigDecimal.ZERO)!=0){
                    printOneGrid("原价:"+fCommodity.getOldPrice(),printStart, y, g2d);
                    y = printendLine("优惠:"+fCommodity.getDiscounts(), y, g2d);
            }
         }
        getPrinter();
        y = drawDottedLine(y, g2d);
        if (Utils.ONE.equals(printTotal)){
            // Totals: the quantity sum right-aligned at numX, the money sum at the edge, and the
            // 合计 label last, whose draw advances y.
            printOneLine(totalQty.toString(), numX - fm.stringWidth(totalQty.toString()), y, g2d);
            printendLine(totalMoney.toString(), y, g2d);
            y = printOneLine(I18n.t("合计"), startX, y, g2d);
        }

        return y;
    }

    /**
     * 给纸张类型赋初值
     */
    protected static void defalutParams(Integer pagerSize){
        // The parameter shadows the static pagerSize and is not stored; setPagerSize does that.
        // Each known width sets maxWidth from its own constant. startLine is 18 for 58 paper, 19
        // for 6040 and 12 otherwise. An unknown width becomes maxWidth itself.
        if (pagerSize.equals(pager80Size)){
            maxWidth = maxSize80;
            startLine = 12;
        }else if (pagerSize.equals(pager76Size)){
            maxWidth = maxSize76;
            startLine = 12;
        }else if (pagerSize.equals(pager58Size)){
            maxWidth = maxSize58;
            startLine = 18;
        }else if (pagerSize.equals(pager4030Size)){
            maxWidth = maxSize4030;
            startLine = 12;
        }else if (pagerSize.equals(pager4050Size)){
            maxWidth = maxSize4050;
            startLine = 12;
        }else if (pagerSize.equals(pager6040Size)){
            maxWidth = maxSize6040;
            startLine = 19;
        }else {
            maxWidth = pagerSize;
            startLine = 12;
        }
    }

    /**
     * 打印模板赋值打印纸 宽度
     */
    protected static void setPagerSize(Integer paperSize){
        // Must run before the layout methods, because pagerSize starts null.
        pagerSize = paperSize;
    }

    /**
     * 七号模板-菜品展示
     */
    protected static int type7(List<FCommodity> fCommodities,int y,Graphics2D g2d,List<Integer> footSize,List<String>heads){
        // Draws item rows for this template: an optionally numbered, wrapped name, then quantity
        // and an optional price on the first row, then the taste names from a JSON object.
        // footSize overrides font sizes when non-empty. The font chosen for a row stays set after
        // return.
        Font font=g2d.getFont();
        Boolean isSetFont = false;
        Boolean isPrintPrice=false;
        Boolean isPrintNo=false;
        if (Utils.isNotEmpty(footSize))
            isSetFont=true;
        if (heads.size()>=7 && Utils.isNotEmpty(heads.get(6)))
            isPrintPrice=true;
        if (heads.size()>=8 && Utils.isNotEmpty(heads.get(7)))
            isPrintNo=true;
        int index=0;
        for(FCommodity f:fCommodities){
            // When footSize is non-empty, entry 1 is the dish font size and entry 2 the taste
            // size, so it needs at least three entries.
            if (isSetFont)
                g2d.setFont(new Font(font.getName(),Font.PLAIN,footSize.get(1)));
            else
                g2d.setFont(font);
            // Space reserved at the right for quantity: six "0" widths, or nine when the price is
            // printed too.
            int turnNextWidth=maxWidth-g2d.getFontMetrics().stringWidth("000000");
            if (isPrintPrice){
                turnNextWidth=maxWidth-g2d.getFontMetrics().stringWidth("000000000");
            }
            String dishName  = f.getDishName();
            //判断是否为套餐
            boolean containsSetMeal = dishName.startsWith("  -");
            String indexStr="";
            if (isPrintNo && ! containsSetMeal){
                //套餐不参与序号计数
                index++;
                indexStr=index+".";
            }
            // The name is wrapped and drawn first, but y is kept so quantity and price land on its
            // first row. y then jumps to the value after the wrapped name.
            Integer nextLine = foodOverflow(turnNextWidth, indexStr+dishName, 0, y, g2d, 1);
            if (isPrintPrice){
                // The quantity starts at x = turnNextWidth itself, without startX, and the price
                // is right-aligned to the paper edge.
                printOneLine(f.getdNum()+(f.getUnit()==null?"":f.getUnit()), turnNextWidth, y, g2d);
                printendLine(f.getPrice(), y, g2d);
            }else{
                printendLine(f.getdNum()+(f.getUnit()==null?"":f.getUnit()), y, g2d);
            }
            y = nextLine;
            // Taste is a JSON object whose keys are the taste names; the values are not read. An
            // empty string and "{}" are skipped.
            if (Utils.isNotEmpty(f.getTaste()) && !"{}".equals(f.getTaste())) {
                if (isSetFont)
                    g2d.setFont(new Font(font.getName(),Font.PLAIN,footSize.get(2)));
                else {
                    // Without custom sizes, the taste text moves up 5 pixels and uses max13Font on
                    // 80 or 76 paper, basicBoldFont otherwise.
                    y = y - 5;
                    if (pagerSize.equals(pager80Size)){
                        g2d.setFont(max13Font);
                    }else if (pagerSize.equals(pager76Size)){
                        g2d.setFont(max13Font);
                    }else {
                        g2d.setFont(basicBoldFont);
                    }
                }
                JSONObject jsonObject = JSONObject.parseObject(f.getTaste(), Feature.OrderedField);
                Set<String> sets = jsonObject.keySet();
                StringBuffer taste=new StringBuffer();
                for (String s : sets) {
                    taste.append("、"+s);
                }
                // Removes the leading "、" left by the join.
                if (Utils.isNotEmpty(taste.toString())) taste.deleteCharAt(0);
                //打印口味打印
                if (Utils.isNotEmpty(taste.toString())) {
                    // Indented by one "口" width and wrapped to the rest of maxWidth, followed by 3
                    // pixels of space.
                    y = foodOverflow(maxWidth-g2d.getFontMetrics().stringWidth("口"), taste.toString(), g2d.getFontMetrics().stringWidth("口"), y, g2d, 1);
                    y = y + 3;
                }
            }
        }
        return y;
    }

    /**
     * 获取分类统计map
     */
    private static Map<Integer, BigDecimal> getCategoryMap(List<FCommodity> listValues) {
        // Sums item money per category id. A HashMap accepts the null key, so all rows without an
        // id share one bucket. Example: rows (3, "12.50"), (3, "7.50"), (null, "4") give {3=20.00,
        // null=4}.
        Map<Integer, BigDecimal> categoryAmount = new HashMap<>();
        for (FCommodity listValue : listValues) {
            BigDecimal money = Utils.parseBigDecimal(listValue.getMoney());
            Integer categoryId = listValue.getCategoryId();
            BigDecimal amount = categoryAmount.get(categoryId)==null ? BigDecimal.ZERO : categoryAmount.get(categoryId);
            categoryAmount.put(categoryId, amount.add(money));
        }
        return categoryAmount;
    }

    protected static int printRemark(String remark,int x,int y, Graphics2D g2d) {
        if (Utils.isNotEmpty(remark)) {
            // Wraps the remark to pagerSize and draws it left from startX + x; a blank remark
            // returns y unchanged.
            y = foodOverflow(pagerSize, remark, x, y, g2d,1);
        }
        return y;
    }
}

