package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.DateTimeFormatConfig;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.ImageUtils;
import com.nortania.acumen.utils.Utils;
import com.google.zxing.WriterException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

/**
 * Printable whose label template draws a grid of labels, rows by columns, one item per cell from
 * the item array.
 */
public class Printer implements Printable{

	static PrintContentTemplate contentTemplate;
	/**
	 * Layout values are stored in tenths and become pixels as value * px / 10; for example w=500
	 * at a factor of 3.8 gives 190 pixels.
	 */
	static BigDecimal pxWindow = BigDecimal.valueOf(3.8);
	static BigDecimal px = Printer.pxPrint;
	private static Printer printer = new Printer();

	/**
	 * Single-item case: wraps the content in an array and asks for one column, zero column
	 * spacing, one row and page 1.
	 */
	public static void labelTestPrint(String printName, String printWidth, String printHeight, JSONObject printContent,
			JSONObject printSet, Integer printNumber, BigDecimal leftOffset, BigDecimal topOffset, Integer direction) {
		JSONArray jsonArray = new JSONArray();
		jsonArray.add(printContent);
		JSONObject paper = printSet.getJSONObject("paper");
		if (paper == null) {
			paper = new JSONObject();
		}
		labelTestPrint(printName, printWidth, printHeight, jsonArray, printSet, printNumber, leftOffset, topOffset,
				direction, BigDecimal.ZERO, Utils.ONE, paper.getBigDecimal("rowSpacing"), 1, 1);
	}
	  
	/**
	 * Reads the row settings from the "paper" object, or from an empty one when "paper" is absent,
	 * and passes a null page number on.
	 */
	public static void labelTestPrint(String printName, String printWidth, String printHeight, JSONArray printContents,
			JSONObject printSet, Integer printNumber, BigDecimal left, BigDecimal top, Integer direction,
			BigDecimal columnSpacing, Integer columnQty) {
		JSONObject paper = printSet.getJSONObject("paper");
		if (paper == null) {
			paper = new JSONObject();
		}
		labelTestPrint(printName, printWidth, printHeight, printContents, printSet, printNumber, left, top, direction,
				columnSpacing, columnQty, paper.getBigDecimal("rowSpacing"), paper.getInteger("rowQty"), null);
	}
	  
	public static void labelTestPrint(String printName, String printWidth, String printHeight, JSONArray printContents,
			JSONObject printSet, Integer printNumber, BigDecimal left, BigDecimal top, Integer direction,
			BigDecimal columnSpacing, Integer columnQty, BigDecimal rowSpacing, Integer rowQty) {
		labelTestPrint(printName, printWidth, printHeight, printContents, printSet, printNumber, left, top, direction,
				columnSpacing, columnQty, rowSpacing, rowQty, null);
	}
	  
	/**
	 * Builds the template for one page of labels and also stores it in the static contentTemplate,
	 * so each call replaces the one before. printSet must hold "paper" with "labelobjects".
	 */
	public static PrintContentTemplate initLabelPrintContentTemplate(String printName, String printWidth,
			String printHeight, JSONArray goodsArray, JSONObject printSet, Integer printNumber, BigDecimal left,
			BigDecimal top, BigDecimal columnSpacing, Integer columnQtyValue, BigDecimal rowSpacing,
			Integer rowQtyVaule, Integer pageNo) {

		JSONObject paper = printSet.getJSONObject("paper");
		JSONObject labelobjects = paper.getJSONObject("labelobjects");

		// Null or non-positive row, column and page values fall back to 1, so a page always has at
		// least one cell.
		if (!Utils.greaterZero(rowQtyVaule)) {
			rowQtyVaule = 1;
		}
		if (!Utils.greaterZero(columnQtyValue)) {
			columnQtyValue = 1;
		}
		int rowQty = rowQtyVaule;
		int columnQty = columnQtyValue;
		int pageSize = rowQty * columnQty;
		if (!Utils.greaterZero(pageNo)) {
			pageNo = 1;
		}
		JSONArray printContents = new JSONArray();
		// Takes one page's slice of items. For example, 3 rows by 2 columns on page 2 gives a page
		// size of 6, so items 6 to 11 are taken, or fewer near the end.
		for (int j = ((pageNo - 1) * pageSize); j < goodsArray.size() && printContents.size() < pageSize; j++) {
			printContents.add(goodsArray.get(j));
		}
		contentTemplate = (y, g2d, printer) -> {
			Integer initY = y;

			BigDecimal px = Printer.px;
			Image background = null;
			BigDecimal diff = new BigDecimal(2);

			boolean isWindow = px.compareTo(pxWindow) == 0;
			Integer printType = paper.getInteger("printType");

			Integer bgobjShow = paper.getInteger("bgobjShow");
			if (bgobjShow == null) {
				bgobjShow = 1;
			}
			String templateImage = paper.getString("templateImage");
			String templateColor = paper.getString("templateColor");

			// The background image is loaded once, before the cell loops, and reused for every
			// cell; it is used only when printType is not positive.
			if (!Utils.greaterZero(printType) && Utils.isNotEmpty(templateImage)) {
				String fileName = FileUtils.getRootPath().concat("\\images\\labelTemplate\\" + templateImage);
				background = ImageUtils.changeSize(fileName, px, false);
			}

			for (Integer rowIndex = 0; rowIndex < rowQty; rowIndex++) {
				for (Integer k = 0; k < columnQty; k++) {
					// y restarts for every cell, so the value returned reflects only the last cell
					// drawn.
					y = initY;
					// Cell top in pixels, rounded up: with px 3.8, top 0, height 40, spacing 2 and
					// row 1, 3.8 * 42 = 159.6 becomes 160.
					BigDecimal topOffset = px
							.multiply(top.add(BigDecimal.valueOf(rowIndex).multiply(new BigDecimal(printHeight).add(rowSpacing))));
					topOffset = topOffset.setScale(0, BigDecimal.ROUND_UP);
					// Cells fill in row-major order. With 3 columns, row 1, column 2 takes item 5.
					// The first empty cell ends the whole page.
					int goodsIndex = k + (rowIndex * columnQty);
					if (printContents.size() - 1 < goodsIndex) {
						return y;
					}
					JSONObject printContent = printContents.getJSONObject(goodsIndex);
					if (printContent == null) {
						return y;
					}
					BigDecimal leftOffset = px.multiply(left.add(BigDecimal.valueOf(k).multiply(new BigDecimal(printWidth).add(columnSpacing))));
					leftOffset = leftOffset.setScale(0, BigDecimal.ROUND_UP);
					if (printSet == null) {
						return y;
					}
					
					//画背景
					boolean showBg=(!Utils.greaterZero(printType) && Utils.greaterZero(bgobjShow));
					// Dividing by 10 always gives an exact result, so this divide without a scale
					// cannot throw.
					BigDecimal pageW=paper.getBigDecimal("w").multiply(px).divide(BigDecimal.valueOf(10));
					BigDecimal pageH=paper.getBigDecimal("h").multiply(px).divide(BigDecimal.valueOf(10));	
					if (showBg && Utils.isNotEmpty(templateColor)) {//背景色
						Color old=g2d.getColor();
						try {
							g2d.setColor(Color.decode(templateColor));
							g2d.fillRect(leftOffset.intValue(), topOffset.intValue(), pageW.intValue(), pageH.intValue());
						} catch (Exception e) {}
						g2d.setColor(old);
					}
					if (showBg && background != null) {//背景图
						drawImage(background, leftOffset.intValue(), topOffset.intValue(), g2d, 0, background.getWidth(null), background.getHeight(null));
					}
					
					JSONArray bgobjArr=labelobjects.getJSONArray("bgobj");
					if(showBg && Utils.isNotEmpty(bgobjArr)){
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						for (int i = 0; i < bgobjArr.size(); i++) {
							JSONObject jsonObject=bgobjArr.getJSONObject(i);
							//绘制背景颜色
							BigDecimal drawW=jsonObject.getBigDecimal("w").multiply(px).divide(BigDecimal.valueOf(10));
							BigDecimal drawH=jsonObject.getBigDecimal("h").multiply(px).divide(BigDecimal.valueOf(10));
							BigDecimal drawL=jsonObject.getBigDecimal("l").multiply(px).divide(BigDecimal.valueOf(10)).add(leftOffset);
							BigDecimal drawT=jsonObject.getBigDecimal("t").multiply(px).divide(BigDecimal.valueOf(10)).add(topOffset);
							String bgColor=jsonObject.getString("color");
							Color old=g2d.getColor();
							// Only "#"-prefixed colours are applied. Other values fill with
							// whatever colour is current, and "transparent" skips the fill.
							if(bgColor!=null && bgColor.startsWith("#")){
								g2d.setColor(Color.decode(bgColor));
							}
							if(!"transparent".equals(bgColor)){
								int arc=jsonObject.getIntValue("borderRadius");
								try {
									// A zero height is raised to 1 pixel so a thin box still
									// shows.
									g2d.fillRoundRect(drawL.intValue(), drawT.intValue(), drawW.intValue(), drawH.intValue()>0?drawH.intValue():1, arc, arc);
								} catch (Exception e) {}
							}
							
							//绘制边框线
							BigDecimal borderTopWidth=getBorderWidth(jsonObject,px,"borderTopWidth");
							BigDecimal borderLeftWidth=getBorderWidth(jsonObject,px,"borderLeftWidth");
							BigDecimal borderRightmWidth=getBorderWidth(jsonObject,px,"borderRightWidth");
							BigDecimal borderBottomWidth=getBorderWidth(jsonObject,px,"borderBottomWidth");
							
							// Each border is a four-point shape whose inner edge is inset by the
							// neighbouring border widths, so adjacent borders meet on a diagonal
							// at the corners. The outer box is left + w + right wide and top + h +
							// bottom high.
							int[] pointX= {drawL.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue(),
									drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue(),drawL.intValue()+borderLeftWidth.intValue()};
							int[] pointY= {drawT.intValue(),drawT.intValue(),drawT.intValue()+borderTopWidth.intValue(),drawT.intValue()+borderTopWidth.intValue()};
							Color color=getColor(jsonObject,"borderTopColor");
							drawPoint(g2d,color,pointX,pointY);
							
							pointX= new int[] {drawL.intValue(),drawL.intValue()+borderLeftWidth.intValue(),drawL.intValue()+borderLeftWidth.intValue(),drawL.intValue()};
							pointY= new int[] {drawT.intValue(),drawT.intValue()+borderTopWidth.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue(),
									drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue()};
							color=getColor(jsonObject,"borderLeftColor");
							drawPoint(g2d,color,pointX,pointY);
							
							pointX= new int[] {drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue(),
									drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()};
							pointY= new int[] {drawT.intValue()+borderTopWidth.intValue(),drawT.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue(),
									drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()};
							color=getColor(jsonObject,"borderRightColor");
							drawPoint(g2d,color,pointX,pointY);
							
							pointX= new int[] {drawL.intValue(),drawL.intValue()+borderLeftWidth.intValue(),drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue(),
									drawL.intValue()+borderLeftWidth.intValue()+drawW.intValue()+borderRightmWidth.intValue()};
							pointY= new int[] {drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue(),
									drawT.intValue()+borderTopWidth.intValue()+drawH.intValue(),drawT.intValue()+borderTopWidth.intValue()+drawH.intValue()+borderBottomWidth.intValue()};
							color=getColor(jsonObject,"borderBottomColor");
							drawPoint(g2d,color,pointX,pointY);
							
							g2d.setColor(old);
						}
					}
					JSONArray drawobjArr=labelobjects.getJSONArray("drawobj");
					// Each item starts from this saved colour, so one item's colour never carries
					// over to the next.
					Color old=g2d.getColor();
					for (int i = 0; i < drawobjArr.size(); i++) {
						JSONObject jsonObject=drawobjArr.getJSONObject(i);
						Integer itemtype=jsonObject.getInteger("itemtype");
						jsonObject.getString("barcodetype");
						BigDecimal drawW=jsonObject.getBigDecimal("w").multiply(px).divide(BigDecimal.valueOf(10));
						BigDecimal drawH=jsonObject.getBigDecimal("h").multiply(px).divide(BigDecimal.valueOf(10));
						BigDecimal drawL=jsonObject.getBigDecimal("l").multiply(px).divide(BigDecimal.valueOf(10)).add(leftOffset);
						// Images are placed 7 pixels lower whatever the scale, while text uses
						// centerT: 2 pixels plus half the box height below the box top.
						BigDecimal drawT=jsonObject.getBigDecimal("t").multiply(px).divide(BigDecimal.valueOf(10)).add(BigDecimal.valueOf(7)).add(topOffset);
						BigDecimal centerT=jsonObject.getBigDecimal("t").multiply(px).divide(BigDecimal.valueOf(10)).add(diff)
								.add(drawH.divide(BigDecimal.valueOf(2))).add(topOffset);
						String bgColor=jsonObject.getString("color");
						g2d.setColor(old);
						if(Utils.isNotEmpty(bgColor)){
							g2d.setColor(Color.decode(bgColor));
						}

						Integer fontsize=jsonObject.getInteger("fontsize");
						String fontfamily=jsonObject.getString("fontfamily");
						// A missing style flag counts as false.
						Boolean fontbold=jsonObject.getBoolean("fontbold")==null?false:jsonObject.getBoolean("fontbold");
						Boolean fontunderline=jsonObject.getBoolean("fontunderline")==null?false:jsonObject.getBoolean("fontunderline");
						Boolean fontitalic=jsonObject.getBoolean("fontitalic")==null?false:jsonObject.getBoolean("fontitalic");
						Boolean fontstrikeout=jsonObject.getBoolean("fontstrikeout")==null?false:jsonObject.getBoolean("fontstrikeout");
						
						Integer dateformat=jsonObject.getInteger("dateformat");
						Integer timeformat=jsonObject.getInteger("timeformat");
						String textAlign=jsonObject.getString("textAlign");

						JSONObject text=jsonObject.getJSONObject("text");
						String value = "";
						Integer keyinput=0;
						String datasource = "";
						if(text!=null){
							keyinput=text.getInteger("keyinput");
							value=text.getString("value");
							datasource=text.getString("datasource");
						}
						
						Map<TextAttribute, Object> hm = new HashMap<>();
						if (fontunderline) {
							hm.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
						}
						if (fontstrikeout) {
							hm.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
						}
						if (fontitalic) {
							hm.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
						}
						if (fontbold) {
							hm.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
						}
						// For example, size 30 at px 3.8 gives 11.4, which rounds up to 12.
						BigDecimal fontsizePx=BigDecimal.valueOf(fontsize).multiply(px).divide(BigDecimal.valueOf(10));
						fontsize=fontsizePx.setScale(0, BigDecimal.ROUND_UP).intValue();
						hm.put(TextAttribute.SIZE, fontsize);
						hm.put(TextAttribute.FAMILY, fontfamily);
						Font font = new Font(hm);
						g2d.setFont(font);
								
						// When keyinput is 1, the text comes from the current item's field named
						// by datasource instead of the stored value.
						if(Utils.ONE.equals(keyinput)){
							value=printContent.getString(datasource);
						}
						if(Utils.ONE.equals(itemtype) && Utils.isNotEmpty(value)){//条形码
							if("barcode_img".equals(datasource)) {
								drawT=drawT.subtract(BigDecimal.valueOf(5));
								// The barcode file is named after the value itself.
								String generateFile=BarCodeUtil.generateFile(value, String.format("%s/%s.png", BarCodeUtil.BARCODE_FILE, value));
								if(jsonObject.getIntValue("transform")!=0) {
									BufferedImage bufferedImage=ImageUtils.transformRatio(generateFile,jsonObject.getIntValue("transform"));
									// A rotated image keeps its box centre: with w 100 and h 40 it
									// moves 30 right and 30 up, and it is drawn h wide and w high.
									drawL = drawL.add(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
									drawT = drawT.subtract(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
									y=drawImage(bufferedImage, drawL.intValue(), drawT.intValue(), g2d, 3, drawH.intValue(), drawW.intValue());
								}else {
									ImageIcon image=new ImageIcon(generateFile);
									y=drawImage(image.getImage(), drawL.intValue(), drawT.intValue(), g2d, 3, drawW.intValue(), drawH.intValue());
								}
							}else {
								BufferedImage bufferedImage=BarCodeUtil.getBarCode(value,drawW.intValue(),drawH.intValue());
								if(jsonObject.getIntValue("transform")!=0)
								{
									bufferedImage=ImageUtils.transformRatio(bufferedImage,jsonObject.getIntValue("transform"));
									drawL = drawL.add(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
									drawT = drawT.subtract(drawW.subtract(drawH).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP));
								}
								g2d.drawImage(bufferedImage, null, drawL.intValue(), drawT.intValue());
							}
						}else if(Utils.TWO.equals(itemtype) && Utils.isNotEmpty(value)){
							// Alignment measures the string with the font set above, so setFont
							// has to come first.
							float x=drawL.floatValue();
							if("center".equals(textAlign)){
								int width = g2d.getFontMetrics().stringWidth(value);
								x += (drawW.floatValue() - width) / 2;
							}else if("right".equals(textAlign)){
								int strWidth = g2d.getFontMetrics().stringWidth(value);
								x = x + drawW.floatValue() - strWidth;
							}
							if(Utils.greaterZero(printType)){
								// When printType is positive, fixed text and symbol items are
								// skipped, and only data fields are printed.
								if("text".equals(datasource) || "symbol".equals(datasource)){
									continue;
								}else{
									g2d.drawString(value, x, centerT.floatValue());
								}
							}else{
								if("methodTaste".equals(datasource)){
									// This field is given the width left from x to the page edge.
									FPrint.foodOverflow(pageW.intValue() - (int)x, value, (int)x, (int)centerT.floatValue(), g2d, 1);
								}else{
									g2d.drawString(value, x, centerT.floatValue());
								}
							}
						}else if(Integer.valueOf(3).equals(itemtype)){//日期
							if(Utils.ONE.equals(keyinput)){
								// dateformat and timeformat index the format tables and must lie
								// inside them. The current time is printed only when keyinput is
								// 1.
								value=DateUtils.nowDate(DateTimeFormatConfig.DATE_FORMAT[dateformat]);
							}
							g2d.drawString(value, drawL.floatValue(), centerT.floatValue());
						}else if(Integer.valueOf(4).equals(itemtype)){//时间
							if(Utils.ONE.equals(keyinput)){
								value=DateUtils.nowDate(DateTimeFormatConfig.TIME_FORMAT[timeformat]);
							}
							g2d.drawString(value, drawL.floatValue(), centerT.floatValue());
						}else if(Integer.valueOf(5).equals(itemtype) && Utils.isNotEmpty(value)){//二维码
							try {
								// A QR code that fails to generate is logged and its cell is left
								// blank.
								String teachQRCode=BarCodeUtil.createTeachQRCode(value, value);
								ImageIcon imageIcon=new ImageIcon(teachQRCode);
								y=drawImage(imageIcon.getImage(), drawL.intValue(), drawT.intValue(), g2d, 3, drawW.intValue(), drawH.intValue());
							} catch (WriterException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else if(Integer.valueOf(6).equals(itemtype)){
							Integer tableRow=jsonObject.getInteger("tableRow");
							Integer tableLine=jsonObject.getInteger("tableLine");
							JSONArray widths=jsonObject.getJSONArray("widths");
							JSONArray heights=jsonObject.getJSONArray("heights");
							JSONArray columnNames=jsonObject.getJSONArray("columnNames");
							JSONArray datas=jsonObject.getJSONArray("datas");
							
							int[] rowWidth=new int[widths.size()];
							int[] rowHeight=new int[heights.size()];
							String[] columnName=new String[columnNames.size()];
							// The header comes from columnNames, so the table holds tableLine - 1
							// data rows of tableRow cells. For example, 4 lines by 3 gives 3 by 3.
							// datas must not exceed that size.
							String[][] data=new String[tableLine-1][tableRow];
							
							for (int i1 = 0; i1 < widths.size(); i1++) {
								rowWidth[i1]=widths.getBigDecimal(i1).multiply(px).divide(BigDecimal.valueOf(10), 0, BigDecimal.ROUND_UP).intValue();
							}
							for (int i1 = 0; i1 < heights.size(); i1++) {
								rowHeight[i1]=heights.getBigDecimal(i1).multiply(px).divide(BigDecimal.valueOf(10), 0, BigDecimal.ROUND_UP).intValue();
							}
							for (int i1 = 0; i1 < columnNames.size(); i1++) {
								columnName[i1]=columnNames.getString(i1);
							}
							for (int i1 = 0; i1 < datas.size(); i1++) {
								JSONArray jsonArray=datas.getJSONArray(i1);
								for (int i2 = 0; i2 < jsonArray.size(); i2++) {
									data[i1][i2]=jsonArray.getString(i2);
								}
							}
							drawTableCustomize(drawL.intValue(), drawT.intValue(), g2d, rowWidth, rowHeight, columnName, data);
						}
					}
					g2d.setColor(old);
				}
			}

			return y;
		};
		return contentTemplate;
	}

}
