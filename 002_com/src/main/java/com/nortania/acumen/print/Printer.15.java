package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.PrintService;

public class Printer implements Printable {
	
	public static Integer pagerA4Size = 580;// A4 纸张的宽度 纵向尺寸
	
	static int maxWidth;
	static int startLine = 0;
	static int startX = 0;
	static Font basicBoldFont = FontConfig.baseFont_10;
	static Font basicFont = FontConfig.baseFont_10;
	static PrintContentTemplate contentTemplate;
	/**
	 * px is shared static state. labelDrawing sets it to 3.8 and labelPrint sets it back to
	 * pxPrint, so each entry point assigns it before use.
	 */
	static BigDecimal pxPrint = BigDecimal.valueOf(2.8); //打印时的像素比例
	static BigDecimal px = pxPrint;
	private static Printer printer = new Printer(); 
	
	
	public static void labelTestPrint(String printName,String printWidth,String printHeight,JSONArray goodsArray,JSONObject printSet,Integer printNumber,BigDecimal left,BigDecimal top,Integer direction,BigDecimal columnSpacing,Integer columnQty,BigDecimal rowSpacing,Integer rowQty,Integer pageNo) {
		if(null == columnQty)columnQty = 1;
		if(null == columnSpacing)columnSpacing = BigDecimal.ZERO;
		if(null == rowSpacing)rowSpacing = BigDecimal.ZERO;
		if(null == rowQty)rowQty = 1;
		
		//横向旋转，行列、左右、上下坐标转换
		boolean isRotate90 = 0 == direction || 2 == direction ;
		// Direction 0 or 2 means the label is turned 90 degrees, so offsets, spacings and
		// row/column counts are swapped to lay out the grid in the rotated frame.
		if(isRotate90) {
			BigDecimal temp = left;
			left = top;
			top = temp;
			
			temp = columnSpacing;
			columnSpacing = rowSpacing;
			rowSpacing = temp;
			
			Integer tempInt = rowQty;
			rowQty = columnQty;
			columnQty = tempInt;
		}
		
		// 是否绘制成图片
		Boolean isDrawing = printSet.getBooleanValue("isDrawing");
		Boolean isPreview = printSet.getBooleanValue("isPreview");
		if(isDrawing && !isPreview) printSet.getJSONObject("paper").put("printType", 0);// 标签设计修改预览
		
		List<PrintContentTemplate> contentTemplateList = new ArrayList<>();
		
		// A positive pageNo renders just that one page; otherwise every page needed for the goods
		// is built.
		if(Utils.greaterZero(pageNo)){
			//指定一页
			contentTemplateList.add(initLabelPrintContentTemplate(printName,printWidth,printHeight,goodsArray,printSet,printNumber,left,top,columnSpacing,columnQty,rowSpacing,rowQty,pageNo));
		}else {
			//循环遍历
			if(!Utils.greaterZero(rowQty))rowQty = 1;
			// Both counts are forced to at least 1 so pageSize below is never zero.
			if(!Utils.greaterZero(columnQty))columnQty = 1;
			
			int pageSize = rowQty * columnQty;
			int totalPage = goodsArray.size() / pageSize;
			// Rounds up. For example, 10 goods on a 2 x 3 grid (6 per page) give 10 / 6 = 1 with
			// remainder 4, so 2 pages. An empty goods array gives no pages.
			if(goodsArray.size() % pageSize > 0)totalPage ++;
			for (int curPage = 1; curPage <= totalPage; curPage++) {
				contentTemplateList.add(initLabelPrintContentTemplate(printName,printWidth,printHeight,goodsArray,printSet,printNumber,left,top,columnSpacing,columnQty,rowSpacing,rowQty,curPage));
			}
		}
		String paperName = printSet.getString("paperName");

		// Width is columns times label width, plus the gaps between columns, plus a margin on both
		// sides. For example, width 40, spacing 2, 3 columns and left 5 give (42 * 3) - 2 + 10 =
		// 134. Because left and top were swapped above, the margin term is always the left value
		// passed in.
		String totalWidth = new BigDecimal(printWidth).add(columnSpacing).multiply(BigDecimal.valueOf(columnQty)).subtract(columnSpacing).add((isRotate90 ? top : left).multiply(new BigDecimal(2))).toString();
		// Same rule vertically, using the top value passed in as the margin.
		String totalHeight = new BigDecimal(printHeight).add(rowSpacing).multiply(BigDecimal.valueOf(rowQty)).subtract(rowSpacing).add((isRotate90 ? left : top).multiply(new BigDecimal(2))).toString();
		int pageWidth = pagerA4Size;// A4 纸张的宽度 纵向尺寸

		if (isDrawing) {
			// 标签设计修改预览、显示打印位置
			contentTemplate = contentTemplateList.get(0);
			labelDrawing(paperName, totalWidth, totalHeight, pageWidth, isPreview, direction);
		}else {
			labelPrint(contentTemplateList,printName,new BigDecimal(totalWidth), new BigDecimal(totalHeight), left, top, printNumber, direction);
		}
			
	}
	
	//标签图片绘制
	public static void labelDrawing(String paperName,String printWidth,String printHeight,int pageWidth,Boolean isPreview,Integer direction) {

		{
			px = BigDecimal.valueOf(3.8);
			Integer width = Utils.parseBigDecimal(printWidth).multiply(px).intValue();
			maxWidth = Utils.parseBigDecimal(printWidth).multiply(px).intValue()   ;
			startX = 0 ;			
			Integer height = Utils.parseBigDecimal(printHeight).multiply(px).intValue()  ;
			
			BufferedImage bufferedImage = null;
			// For rotated directions the canvas is height x width, so the rotated content fits.
			if( 0 == direction || 2 == direction ) {
				bufferedImage = new BufferedImage(height,width, BufferedImage.TYPE_INT_RGB);
			}else {
				bufferedImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
			}
			Graphics2D g2d = (Graphics2D)bufferedImage.createGraphics(); 
			
		    // 背景白色 
			g2d.setBackground(Color.white); 
			if( 0 == direction || 2 == direction  ) {
				g2d.clearRect(0, 0, height, width); 
			}else {
				g2d.clearRect(0, 0, width, height); 
			}
	        g2d.setPaint(Color.BLACK);   
	        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        
			//--------------------------开始绘制----------------------
			// 打印起始点
			int nextLine = startLine;
			// 设置标签标题字体
			g2d.setFont(basicFont);
			// 打印内容
			if(0 == direction) {
				// Rotating about the centre of the width x height box, then shifting by (width -
				// height) / 2, moves the content onto the swapped canvas. For example, width 200
				// and height 100 give a shift of 50.
				g2d.rotate(Math.PI / 2, width/2 , height/2 );
				g2d.translate((width-height)/2, (width-height)/2); 
			}else if (2 == direction) {
				g2d.rotate(-Math.PI / 2, width/2 , height/2 );
				g2d.translate(-(width-height)/2, -(width-height)/2); 
			}
			contentTemplate.printContent(nextLine, g2d ,printer);
			
			g2d.dispose();   
			try {
				ImageIO.write(bufferedImage, "jpg", new File("print_image/" + paperName + ".png"));
			} catch (IOException e) {
				e.printStackTrace();
			}   
		}
	}
	
	
	//多张标签打印
	protected static void labelPrint(List<PrintContentTemplate> printContentTemplateList,String printName,BigDecimal printWidth,BigDecimal printHeight,BigDecimal leftOffset,BigDecimal topOffSet,Integer printNumber,Integer direction) {
		// 自定义纸的打印范围
		if(null == topOffSet)topOffSet = BigDecimal.ZERO;
		if(null == leftOffset)leftOffset = BigDecimal.ZERO;
		// Resets the scale and start positions, which an earlier drawing call may have changed.
		px = pxPrint;
		double width = printWidth.multiply(px).doubleValue();
		double height = printHeight.multiply(px).doubleValue();
		startLine = 0;
		basicFont = basicBoldFont;
		startX = 0;
		PrintService printService = null;

		if (Utils.isNotEmpty(printName)) {
			// 获取打印机信息
			PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
			for (PrintService ps : lookupPrintServices) {
				if (printName.equals(ps.getName())) {
					printService = ps;
					break;
				}
			}
		}
		Book book = new Book();
		//设置成竖打
		Paper paper = new Paper();
		// Paper for rotated directions is height x width, matching the rotation applied in
		// print().
		if(0 != direction.intValue() && 2 != direction.intValue()) {
			paper.setSize(width, height);// 纸张大小(长、宽)
			paper.setImageableArea(0, 0, width, height);// 设置打印区域(长、宽)
		} else {
			paper.setSize(height, width);// 纸张大小(长、宽)
			paper.setImageableArea(0, 0, height, width);// 设置打印区域(长、宽)
		}
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.PORTRAIT);// 纵向打印
		pf.setPaper(paper);


		for (PrintContentTemplate printContentTemplate : printContentTemplateList) {
			book.append(new Printable() {
				@Override
				public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
					Graphics2D g2d = (Graphics2D) graphics;
					//抗锯齿
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (0 == direction.intValue()) {
						g2d.rotate(Math.PI / 2, width/2 , height/2 );
						g2d.translate((width-height)/2, (width-height)/2); 
					} else if (2 == direction.intValue()) {
						g2d.rotate(-Math.PI / 2, width/2 , height/2 );
						g2d.translate(-(width-height)/2, -(width-height)/2); 
					}
					g2d.setFont(basicBoldFont);
					//--------------------------开始绘制----------------------
					printContentTemplate.printContent(0, g2d,printer);
					//--------------------------绘制结束----------------------
					
					g2d.dispose();
					// Each Printable in the Book is exactly one page; the Book supplies the page
					// count.
					return Printable.PAGE_EXISTS;
				}
			}, pf);
		}


		
		
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(book);
		
		try {
			//设置打印机
			job.setPrintService(printService);
			// 按份数打印
			for(Integer i = 0; i < printNumber; i++) {
				job.print();
			}
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}
	
	public static JSONObject labelPrintParams(String name,String shopName,String totalCount,String grade,String price,String methodTaste,String cashier, String unit, String barcode) {
		
		JSONObject printContent = new JSONObject();
		
		printContent.put("shopName", shopName);
		printContent.put("cashier", cashier);
		printContent.put("unit", unit);
		printContent.put("copies", totalCount);
		printContent.put("price", price);
		printContent.put("barcode", barcode);
		printContent.put("barcode_img", barcode);
		printContent.put("methodTaste", methodTaste);
		printContent.put("grade", grade);
		printContent.put("name", name);
		printContent.put("isDrawing", false);
		
		return printContent;
	}

	private static void drawPoint(Graphics2D g, Color color, int[] x, int[] y) {
		if(null == color) return ;
		// 缓存原色
		Color old = g.getColor();
		// 修改颜色
		g.setColor(color);
		// 多边形
		g.fillPolygon(x, y, x.length);
		// 还原颜色
		g.setColor(old);
	}

	private static Color getColor(JSONObject jsonObject, String color) {
		String colorStr = jsonObject.getString(color);
		// Only "#"-prefixed values are decoded. Anything else gives null, and drawPoint then draws
		// nothing.
		if(null == colorStr || !colorStr.startsWith("#")) return null;
		return Color.decode(colorStr);
	}

	private static BigDecimal getBorderWidth(JSONObject jsonObject, BigDecimal px, String borderWidth) {

		if(jsonObject.containsKey(borderWidth)) {
			try {
				// Scales the stored width by px and divides by 10. For example, 5 with px 2.8
				// gives 1.4. Any read or parse failure falls back to zero.
				return jsonObject.getBigDecimal(borderWidth).multiply(px).divide(BigDecimal.valueOf(10));
			}catch(Exception e) {}
		}
		return BigDecimal.ZERO;
	}
	
	
}
