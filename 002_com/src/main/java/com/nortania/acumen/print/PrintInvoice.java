/*
 * Turns order, purchase, transfer, loss and stocktake documents (models print101 to print105) into
 * printed invoices or a preview image. Each printX entry flattens its DTO into a JSONObject of
 * header fields, goods rows and totals. invoicePrintSet then adds the style flags and calls
 * printDrawInvoice once for each printer whose labelortext is 4. printDrawInvoice stores a drawing
 * lambda in the static contentTemplate; print or createImage then set the static Printer geometry
 * and run it, moving a y coordinate down through title, header, headings, rows, totals, footer and
 * QR images. Template and geometry are shared statics, so each layout is built and drawn before
 * the next call replaces it.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.MaterialPurchaseDetailDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.dto.PurchaseReservationDetailDto;
import com.nortania.acumen.dto.PurchaseReservationDto;
import com.nortania.acumen.dto.StockAllocationDetailDto;
import com.nortania.acumen.dto.StockAllocationDto;
import com.nortania.acumen.dto.StockInventoryDetailDto;
import com.nortania.acumen.dto.StockInventoryDto;
import com.nortania.acumen.dto.StockLossDetailDto;
import com.nortania.acumen.dto.StockLossDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.dto.type.StockLossType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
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
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description :单据打印模板
 * @Class : PrintInvoice
 */
public class PrintInvoice {
	/**
	 * logger
	 */
	private static Logger log = LoggerFactory.getLogger(PrintInvoice.class);
	/**
	 * Holds the drawing routine of the invoice being printed. printDrawInvoice replaces it on
	 * every call, and print or createImage run it right after, so only the latest invoice's layout
	 * is kept here.
	 */
	static PrintContentTemplate contentTemplate;
	
	/**
	 * Expects printData to carry printModel, printWidth, the column flags, goodsList, the totals,
	 * tailWalking and isDrawing, plus printName, printNum and offset when printing. It builds the
	 * layout lambda first and only then draws, because print and createImage call whatever
	 * contentTemplate holds at that moment.
	 */
	public static void printDrawInvoice(JSONObject printData) {
		// Inside the lambda only "110" and "A4" change the layout. print and createImage also
		// recognise "76" and "80", and any other value falls back to the 58 sizes there.
		String printWidth = printData.getString("printWidth");
		//单据打印模板:print101~print105
		String printModel = printData.getString("printModel");
		ConfigProperties.getProductName();
		// The lambda captures printData and printWidth, but it reads Printer.startX,
		// Printer.maxWidth and the font metrics only when it runs. Every column position below
		// therefore follows the geometry that print or createImage set just before calling it. It
		// takes the top y and returns the y below the last thing drawn.
		contentTemplate = (y,g2d,printer) -> {
			//设置头部、脚部字体
        	g2d.setFont(Printer.maxFont);
        	// Paper of width 110 starts the title 5 units lower than the other widths.
        	if("110".equals(printWidth)) {
        		y+=5;
        	}
        	// Column x positions are measured in widths of the full-width character 口 in maxFont,
        	// each offset by Printer.startX. If 口 measures 12 units and startX is 0,
        	// firstStrLength is 12, fourStrLength is 48, sevenStrLength is 84 and strLength is
        	// 132.
        	int firstStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口");//一个口
        	int twoStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口");//两个口
        	int fourStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口");//四个口
        	int sixStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口");//六个口
        	int sevenStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口口");//七个口
        	int nameStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口口");//七个口
        	// fourteenStrLength and twentyStrLength build on sevenStrLength, so startX is counted
        	// once. With the 12-unit 口 they come to 168 and 216, the latter being 18 口 from the
        	// left edge.
        	int fourteenStrLength = sevenStrLength+g2d.getFontMetrics().stringWidth("口口口口口口口");//十四个口
        	int twentyStrLength = fourteenStrLength+g2d.getFontMetrics().stringWidth("口口口口");//18个口
        	int strLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口口口口口口");//11个口
        	// lookUpStart is the x of the extra title lines titleText1 to titleText4. It is four 口
        	// in on narrow paper and moves to strLength on A4.
        	int lookUpStart = fourStrLength;
        	// A4 widens the grid. With a 12-unit 口 and startX 0, sixStrLength becomes 96,
        	// sevenStrLength 108, fourteenStrLength 108+120+120 = 348, twentyStrLength 420 and
        	// strLength 204.
        	if("A4".equals(printWidth)) {
        		sixStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口口口");//八个口
        		sevenStrLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口口口口");//九个口
        		fourteenStrLength = sevenStrLength+g2d.getFontMetrics().stringWidth("口口口口口口口口口口")
        				+g2d.getFontMetrics().stringWidth("口口口口口口口口口口");
        		// On A4 nameStrLength equals fourteenStrLength; the print101 and print104 rows use
        		// it as the width budget of the goods name.
        		nameStrLength=fourteenStrLength;//条码宽度
        		twentyStrLength = fourteenStrLength+g2d.getFontMetrics().stringWidth("口口口口口口");
        		strLength = Printer.startX+g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口");//17个口
        		lookUpStart = strLength;
        	}
			//logo标志位置
			String logoLocation = printData.getString("logoLocation");
			// A non-empty logoIMG is taken as an image path for ImageIcon. logoLocation then picks
			// one of three arrangements of logo, shop name, title and title lines.
			if(Utils.isNotEmpty(printData.getString("logoIMG"))) {
				ImageIcon image = new ImageIcon(printData.getString("logoIMG"));
				// logoLocation is stored as an Integer by invoicePrintSet, and fastjson's
				// getString returns its text, so a stored 1 compares equal to "1". Any value other
				// than 1 or 2, or none at all, lands in the last branch.
				if(Utils.isNotEmpty(logoLocation)&&logoLocation.equals("1")) {
					//标题与logo分离
					int width = 50;
					int height = 44;
					// Integer division runs first, so the logo box is 50/2*3 = 75 wide and 44/2*3
					// = 66 high.
					width=width/2*3;
			        height=height/2*3;
					// Layout 1 puts the logo alone at the top left. drawImage returns the y below
					// it, and a further 20 units separate it from the shop name.
					y = Printer.drawImage(image.getImage(),Printer.startX,y,g2d,1,width,height);
					y+=20;
					if(Utils.isNotEmpty(printData.getString("shopName"))) {
			    		// This branch passes Printer.maxSize110 to specialPrint where the other
			    		// branches pass Printer.maxSizeA4.
			    		y=FPrint.specialPrint(printData.getString("shopName"),y,g2d,Printer.maxSize110,Printer.max80FoodSize);
					}
			    	if(Utils.isNotEmpty(printData.getString("title"))) {
			    		y=FPrint.specialPrint(printData.getString("title"),y,g2d,Printer.maxSize110,Printer.max80FoodSize);
			    	}
					// Only keys titleText1 to titleText4 are read, so a style with more title
					// lines prints just its first four positions.
					for(int i = 0;i<4;i++) {
						String key = "titleText"+(i+1);
						if(Utils.isNotEmpty(printData.getString(key))) {
							y=FPrint.printOneLine(printData.getString(key), lookUpStart, y, g2d );
						}
					}
				}else if(Utils.isNotEmpty(logoLocation)&&logoLocation.equals("2")) {
					//logo在标题旁，居右
			    	int nextLint = y;
			    	y+=10;
			    	if(Utils.isNotEmpty(printData.getString("shopName"))) {
			    		y=FPrint.specialPrint(printData.getString("shopName"),y,g2d,Printer.maxSizeA4,Printer.max80FoodSize);
					}
			    	if(Utils.isNotEmpty(printData.getString("title"))) {
			    		y=FPrint.specialPrint(printData.getString("title"),y,g2d,Printer.maxSizeA4,Printer.max80FoodSize);
			    	}
					for(int i = 0;i<4;i++) {
						String key = "titleText"+(i+1);
						if(Utils.isNotEmpty(printData.getString(key))) {
							y=FPrint.printOneLine(printData.getString(key), lookUpStart, y, g2d );
						}
					}
			        int width = 50;
			        int height = 44;
			        width=width/2*3;
			        height=height/2*3;
			        if("A4".equals(printWidth)) {
			        	// The logo is right-aligned with a margin of four 口 on A4 and one 口
			        	// otherwise. With maxWidth 500 and a 12-unit 口, A4 gives x = 500 - 75 - 48
			        	// = 377.
			        	nextLint = Printer.drawImage(image.getImage(),Printer.maxWidth-width-fourStrLength,nextLint,g2d,3,width,height);
			        }else {
			        	nextLint =Printer.drawImage(image.getImage(),Printer.maxWidth-width-firstStrLength,nextLint,g2d,3,width,height);
			        }
			    	// Printing continues below whichever is lower, the text or the logo, so the
			    	// next lines clear both; a 10-unit gap follows.
			    	y=nextLint>y?nextLint:y;
			    	y+=10;
				}else {
			    	//logo在标题旁，居左
			    	int nextLint = y;
			    	y+=10;
			    	if(Utils.isNotEmpty(printData.getString("shopName"))) {
			    		y=FPrint.specialPrint(printData.getString("shopName"),y,g2d,Printer.maxSizeA4,Printer.max80FoodSize);
					}
			    	if(Utils.isNotEmpty(printData.getString("title"))) {
			    		y=FPrint.specialPrint(printData.getString("title"),y,g2d,Printer.maxSizeA4,Printer.max80FoodSize);
			    	}
					for(int i = 0;i<4;i++) {
						String key = "titleText"+(i+1);
						if(Utils.isNotEmpty(printData.getString(key))) {
							y=FPrint.printOneLine(printData.getString(key), lookUpStart, y, g2d );
						}
					}
			        int width = 50;
			        int height = 44;
			        width=width/2*3;
			        height=height/2*3;
			        if("A4".equals(printWidth)) {
			        	// Layout 3 mirrors layout 2 with the logo on the left, indented four 口 on
			        	// A4 and one 口 elsewhere, again level with the top of the text.
			        	nextLint =Printer.drawImage(image.getImage(),fourStrLength,nextLint,g2d,3,width,height);
			        }else {
			        	nextLint =Printer.drawImage(image.getImage(),firstStrLength,nextLint,g2d,3,width,height);
			        }
			    	y=nextLint>y?nextLint:y;
			    	y+=10;
				}	
			}else {
				//无图片
		    	if(Utils.isNotEmpty(printData.getString("shopName"))) {
		    		// Without a logo, the shop name and title start at the incoming y with no
		    		// extra gap.
		    		y=FPrint.specialPrint(printData.getString("shopName"),y,g2d,Printer.maxSizeA4,Printer.max80FoodSize);
				}
		    	if(Utils.isNotEmpty(printData.getString("title"))) {
		    		y=FPrint.specialPrint(printData.getString("title"),y,g2d,Printer.maxSizeA4,Printer.max80FoodSize);
		    	}
				for(int i = 0;i<4;i++) {
					String key = "titleText"+(i+1);
					if(Utils.isNotEmpty(printData.getString(key))) {
						y=FPrint.printOneLine(printData.getString(key), lookUpStart, y, g2d );
					}
				}
				
			}
        	//单号和开单人
        	if(Utils.isNotEmpty(printModel)&&"print105".equals(printModel)) {
        		//盘点单在下面单独处理
        	}else if(Utils.isNotEmpty(printData.getString("orderCode")) &&Utils.isNotEmpty(printData.getString("billerName"))){
        		// Calls whose result is ignored draw on the current baseline, and only the last
        		// call stores y. Order code and biller therefore share one line, with the biller
        		// at strLength. When just one of them is present, it starts at startX.
        		FPrint.printOneLine("单号:".concat(printData.getString("orderCode")),Printer.startX,y,g2d);
        		y=FPrint.printOneLine("开单人:".concat(printData.getString("billerName")),strLength,y,g2d);
        	}else if(Utils.isNotEmpty(printData.getString("orderCode"))  && Utils.isEmpty(printData.getString("billerName"))){
        		y=FPrint.printOneLine("单号:".concat(printData.getString("orderCode")),Printer.startX ,y,g2d);
        	}else if(Utils.isEmpty(printData.getString("orderCode")) && Utils.isNotEmpty(printData.getString("billerName"))){
        		y=FPrint.printOneLine("开单人:".concat(printData.getString("billerName")),Printer.startX,y ,g2d);
        	}
        	//客户
        	if(Utils.isNotEmpty(printModel)&&"print103".equals(printModel)) {
        		//调拨
	        	if(Utils.isNotEmpty(printData.getString("transferShopName")) &&Utils.isNotEmpty(printData.getString("dateTime"))){
	        		// Transfer documents show the inShopName value in the second header line,
	        		// paired with the creation time the same way as code and biller.
	        		FPrint.printOneLine("调拨门店:".concat(printData.getString("transferShopName")),Printer.startX,y,g2d);
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),strLength,y,g2d);
	        	}else if(Utils.isNotEmpty(printData.getString("transferShopName")) && Utils.isEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("调拨门店:".concat(printData.getString("transferShopName")),Printer.startX ,y,g2d);
	        	}else if(Utils.isEmpty(printData.getString("transferShopName")) && Utils.isNotEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),Printer.startX,y ,g2d);
	        	}
        	}else if(Utils.isNotEmpty(printModel)&&"print104".equals(printModel)) {
        		//报损单
        		String damagedType = printData.getString("damagedType");
        		// printStockLoss stores the StockLossType enum, and getString yields its name.
        		// Only Loss prints as 报损; every other value, including a missing one, becomes 领取.
        		if("Loss".equals(damagedType)) {
        			//确定类型
        			damagedType = I18n.t("报损");
        		}else {
        			damagedType = I18n.t("领取");
        		}
	        	// The checks use the raw damagedType key, not the translated text. A missing type
	        	// therefore prints only the time, even though damagedType was set to 领取 above.
	        	if(Utils.isNotEmpty(printData.getString("damagedType")) &&Utils.isNotEmpty(printData.getString("dateTime"))){
	        		FPrint.printOneLine("报损类型:".concat(damagedType),Printer.startX,y,g2d);
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),strLength,y,g2d);
	        	}else if(Utils.isNotEmpty(printData.getString("damagedType")) && Utils.isEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("报损类型:".concat(damagedType),Printer.startX ,y,g2d);
	        	}else if(Utils.isEmpty(printData.getString("damagedType")) && Utils.isNotEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),Printer.startX,y ,g2d);
	        	}
        		
        	}else if(Utils.isNotEmpty(printModel)&&"print105".equals(printModel)) {
        		//盘点
        		if(Utils.isNotEmpty(printData.getString("orderCode"))) {
        			// Stocktakes put the order code on its own line and move biller and time onto
        			// the next, since this model has no fourth header field.
        			y=FPrint.printOneLine("单号:".concat(printData.getString("orderCode")),Printer.startX ,y,g2d);
        		}
    			if(Utils.isNotEmpty(printData.getString("billerName")) &&Utils.isNotEmpty(printData.getString("dateTime"))){
	        		FPrint.printOneLine("开单人:".concat(printData.getString("billerName")),Printer.startX,y,g2d);
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),strLength,y,g2d);
	        	}else if(Utils.isNotEmpty(printData.getString("billerName")) && Utils.isEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("开单人:".concat(printData.getString("billerName")),Printer.startX ,y,g2d);
	        	}else if(Utils.isEmpty(printData.getString("billerName")) && Utils.isNotEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),Printer.startX,y ,g2d);
	        	}
        	}else {
        		//客户
	        	String clientName = "客户:";
        		// isClient is absent unless the customer header slot was enabled. When present,
        		// true prints 客户 and false prints 供应商, so purchase documents label the company as
        		// a supplier.
        		if(Utils.isNotEmpty(printData.getString("isClient"))) {
        			clientName = printData.getBoolean("isClient")?"客户:":"供应商:";
        		}
	        	if(Utils.isNotEmpty(printData.getString("clientName")) &&Utils.isNotEmpty(printData.getString("dateTime"))){
	        		FPrint.printOneLine(clientName.concat(printData.getString("clientName")),Printer.startX,y,g2d);
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),strLength,y,g2d);
	        	}else if(Utils.isNotEmpty(printData.getString("clientName")) && Utils.isEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine(clientName.concat(printData.getString("clientName")),Printer.startX ,y,g2d);
	        	}else if(Utils.isEmpty(printData.getString("clientName")) && Utils.isNotEmpty(printData.getString("dateTime"))){
	        		y=FPrint.printOneLine("开单时间:".concat(printData.getString("dateTime")),Printer.startX,y ,g2d);
	        	}
        	}
        	//空一行
        	y+=5;
        	// strings gathers the headings of the ticked columns in a fixed order. The row loop
        	// gathers values in the same order, so entry i in both lists is the same column, and
        	// the list size picks the layout.
        	List<String> strings = new ArrayList<String>();
        	// print102, print103 and print105 use this list-driven layout. print101 and print104
        	// go to the fixed quantity, price and amount layout in the else branch.
        	if("print102".equals(printModel)||"print103".equals(printModel)||"print105".equals(printModel)) {
        		//批发/采购单102、调拨单103、盘点单105：按勾选列打印标题
        		if("print102".equals(printModel)) {
        			//批发
    	    		if(printData.getBoolean("goodsQty"))strings.add(I18n.t("数量"));
    	    		if(printData.getBoolean("goodsGiveQty"))strings.add(I18n.t("赠送数量"));
    	    		if(printData.getBoolean("goodsPrice"))strings.add(I18n.t("单价"));
    	    		if(printData.getBoolean("goodsTotalQty"))strings.add(I18n.t("总数量"));
    	    		if(printData.getBoolean("goodsAmount"))strings.add(I18n.t("金额"));
        		}else if("print103".equals(printModel)){
        			//调拨单
    	    		if(printData.getBoolean("goodsStockQty"))strings.add(I18n.t("库存数量"));
    	    		if(printData.getBoolean("goodsQty"))strings.add(I18n.t("数量"));
    	    		if(printData.getBoolean("goodsInteriorsQty"))strings.add(I18n.t("内装数"));
    	    		if(printData.getBoolean("goodsPrice"))strings.add(I18n.t("单价"));
    	    		if(printData.getBoolean("goodsTotalQty"))strings.add(I18n.t("总数量"));
    	    		if(printData.getBoolean("goodsAmount"))strings.add(I18n.t("金额"));
        		}else if("print105".equals(printModel)){
        			//盘点单
    	    		if(printData.getBoolean("goodsBackupQty"))strings.add("备份");
    	    		if(printData.getBoolean("goodsQty"))strings.add("盘点");
    	    		if(printData.getBoolean("goodsProfitAndLossQty"))strings.add(I18n.t("盈亏数量"));
    	    		if(printData.getBoolean("goodsPrice"))strings.add(I18n.t("单价"));
    	    		if(printData.getBoolean("goodsAmount"))strings.add(I18n.t("盈亏金额"));
        		}
        		// With no value columns, only the name heading is drawn, after a barcode heading
        		// when barcodes are on.
        		if(Utils.isEmpty(strings)) {
        			//全 null
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			FPrint.printOneLine(I18n.t("条码"), Printer.startX, y,g2d);
    	    			y =FPrint.printOneLine(I18n.t("品名"), sevenStrLength, y,g2d);
    	    		}else {
    	    			y =FPrint.printOneLine(I18n.t("品名"),Printer.startX, y,g2d);
    	    		}
        		}else if(strings.size() == 1) {
    	    		// A single value column is right-aligned by drawRightLine. It is drawn first
    	    		// on the same baseline, before the name heading advances y.
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			Printer.drawRightLine(strings.get(0), y,g2d);
    	    			FPrint.printOneLine(I18n.t("条码"), Printer.startX, y,g2d);
    	    			y =FPrint.printOneLine(I18n.t("品名"), sevenStrLength, y,g2d);
    	    		}else {
    	    			Printer.drawRightLine(strings.get(0), y,g2d);
	    	    		y =FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    	    		}
        		}else if(strings.size() == 2) {
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			// With two columns, the first starts at twentyStrLength (216 with the
    	    			// 12-unit 口) and the second is right-aligned.
    	    			FPrint.printOneLine(strings.get(0), twentyStrLength, y,g2d);
    	    			Printer.drawRightLine(strings.get(1), y,g2d);
    	    			FPrint.printOneLine(I18n.t("条码"), Printer.startX, y,g2d);
    	    			y =FPrint.printOneLine(I18n.t("品名"), sevenStrLength, y,g2d);
    	    		}else {
    	    			FPrint.printOneLine(strings.get(0), twentyStrLength, y,g2d);
    	    			Printer.drawRightLine(strings.get(1), y,g2d);
	    	    		y =FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    	    		}
        		}else if(strings.size() == 3) {
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
    	    			// This column is anchored to the right edge at maxWidth minus ten 口, so
    	    			// with maxWidth 500 and a 12-unit 口 it starts at 380.
    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
    	    			Printer.drawRightLine(strings.get(2), y,g2d);
    	    			FPrint.printOneLine(I18n.t("条码"), Printer.startX, y,g2d);
    	    			y =FPrint.printOneLine(I18n.t("品名"), sevenStrLength, y,g2d);
    	    		}else {
    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
    	    			Printer.drawRightLine(strings.get(2), y,g2d);
	    	    		y =FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    	    		}
        		}else if(strings.size() == 4) {
    	    		// Four columns with barcodes differ by paper only in the third column, which
    	    		// starts seven 口 from the right edge on 110 and ten on A4.
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			if("110".equals(printWidth)) {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口"), y,g2d);
	    	    			Printer.drawRightLine(strings.get(3), y,g2d);
	    	    			FPrint.printOneLine(I18n.t("条码"), Printer.startX, y,g2d);
	    	    			y =FPrint.printOneLine(I18n.t("品名"), sevenStrLength, y,g2d);
    	    			}else if("A4".equals(printWidth)) {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    	    			Printer.drawRightLine(strings.get(3), y,g2d);
	    	    			FPrint.printOneLine(I18n.t("条码"), Printer.startX, y,g2d);
	    	    			y =FPrint.printOneLine(I18n.t("品名"), sevenStrLength, y,g2d);
    	    			}
    	    		}else {
    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口"), y,g2d);
    	    			Printer.drawRightLine(strings.get(3), y,g2d);
	    	    		y =FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    	    		}
        		}else if(strings.size() == 5) {
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			if("110".equals(printWidth)) {
	    	    			// On 110 with barcodes, the name goes on its own line above the
	    	    			// barcode, so the heading reads 品名/条码. The value columns start 21, 16,
	    	    			// 12 and 8 口 from the right edge; with a 12-unit 口 and maxWidth 500
	    	    			// that is 248, 308, 356 and 404.
	    	    			FPrint.printOneLine("品名/条码",Printer.startX, y, g2d);
	    	    			FPrint.printOneLine(strings.get(0), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口"), y,g2d);
	    	    			y =Printer.drawRightLine(strings.get(4), y,g2d);
    	    			}else {
	    	    			// Other widths keep barcode and name on one line and push the five
	    	    			// columns right. They start 25, 20, 15 and 10 口 from the right edge,
	    	    			// before the right-aligned last one.
	    	    			FPrint.printOneLine(I18n.t("条码"),Printer.startX, y, g2d);
	    	    			FPrint.printOneLine(I18n.t("品名"),sevenStrLength, y, g2d);
	    	    			FPrint.printOneLine(strings.get(0), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    	    			y =Printer.drawRightLine(strings.get(4), y,g2d);
    	    			}
    	    		}else {
    	    			FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    	    			// Without barcodes, the first column starts five 口 left of
    	    			// fourteenStrLength, which is 168 - 60 = 108 with the 12-unit 口.
    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength-g2d.getFontMetrics().stringWidth("口口口口口"), y,g2d);
    	    			FPrint.printOneLine(strings.get(1), fourteenStrLength, y,g2d);
    	    			FPrint.printOneLine(strings.get(2), twentyStrLength, y,g2d);
    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口"), y,g2d);
    	    			y =Printer.drawRightLine(strings.get(4), y,g2d);
    	    		}
        		}else if(strings.size() == 6) {
    	    		// Six columns arise only for print103, the one model with six flags.
    	    		if(printData.getBoolean("commodityBarcode")) {
    	    			if("110".equals(printWidth)) {
	    	    			FPrint.printOneLine("品名/条码",Printer.startX, y, g2d);
	    	    			FPrint.printOneLine(strings.get(0), sevenStrLength, y,g2d);
	    	    			// On 110 the first three columns are spaced from sevenStrLength by 0,
	    	    			// 5 and 8 口, and the last three are placed from the right edge.
	    	    			FPrint.printOneLine(strings.get(1), sevenStrLength+g2d.getFontMetrics().stringWidth("口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), sevenStrLength+g2d.getFontMetrics().stringWidth("口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(4), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口"), y,g2d);
	    	    			y =Printer.drawRightLine(strings.get(5), y,g2d);
    	    			}else if("A4".equals(printWidth)) {
    	    				FPrint.printOneLine(I18n.t("条码"),Printer.startX, y, g2d);
    	    				// A4 has room for barcode and name on the same line as all six values.
    	    				FPrint.printOneLine(I18n.t("品名"),sevenStrLength, y, g2d);
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(4), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口"), y,g2d);
	    	    			y =Printer.drawRightLine(strings.get(5), y,g2d);
    	    			}
    	    		}else {
    	    			FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    	    			// Without barcodes, the first three columns are pulled left of their
    	    			// anchors by 7, 2 and 3 口 to fit six columns beside the name.
    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength-g2d.getFontMetrics().stringWidth("口口口口口口口"), y,g2d);
    	    			FPrint.printOneLine(strings.get(1), fourteenStrLength-g2d.getFontMetrics().stringWidth("口口"), y,g2d);
    	    			FPrint.printOneLine(strings.get(2), twentyStrLength-g2d.getFontMetrics().stringWidth("口口口"), y,g2d);
    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
    	    			FPrint.printOneLine(strings.get(4), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口"), y,g2d);
    	    			y =Printer.drawRightLine(strings.get(5), y,g2d);
    	    		}
        		}
        	}else {
        		//订货单101、报损单104：数量、单价、金额列
        		if(printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
        			//数量和金额
        			FPrint.printOneLine(I18n.t("数量"),twentyStrLength, y, g2d);
        			Printer.drawRightLine(I18n.t("金额"), y,g2d);
        		}else if(printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
        			FPrint.printOneLine(I18n.t("数量"),fourteenStrLength, y, g2d);
        			FPrint.printOneLine(I18n.t("单价"),twentyStrLength, y, g2d);
        			Printer.drawRightLine(I18n.t("金额"), y,g2d);
        		}else if(!printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
        			FPrint.printOneLine(I18n.t("单价"),twentyStrLength, y, g2d);
        			Printer.drawRightLine(I18n.t("金额"), y,g2d);
        		}else if(printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
        			FPrint.printOneLine(I18n.t("数量"),twentyStrLength, y, g2d);
        			Printer.drawRightLine(I18n.t("单价"), y,g2d);
        		}else if(printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
        			Printer.drawRightLine(I18n.t("数量"), y,g2d);
        		}else if(!printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
        			Printer.drawRightLine(I18n.t("单价"), y,g2d);
        		}else if(!printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
        			Printer.drawRightLine(I18n.t("金额"), y,g2d);
        		}
        		// The name heading is drawn last and moves y forward, so all headings above share
        		// its baseline.
        		if(printData.getBoolean("commodityBarcode")) {
    				FPrint.printOneLine(I18n.t("条码"),Printer.startX, y, g2d);
    				y =FPrint.printOneLine(I18n.t("品名"),sevenStrLength, y, g2d);
    			}else {
    				y =FPrint.printOneLine(I18n.t("品名"),Printer.startX, y, g2d);
    			}
        	}
    		//点对齐线
        	y =Printer.drawDottedLine(y,g2d);
        	// goodsList must be present. Each element becomes one row whose top is the current y.
        	JSONArray goodsList = printData.getJSONArray("goodsList");
        	for(int i = 0; i < goodsList.size() ; i++) {
        		//每个商品循环
        		int nextLin = y;
        		// Values are read with getString, so BigDecimal entries from the DTOs print in
        		// their toString form, and missing keys come back null.
        		JSONObject goodsObj = goodsList.getJSONObject(i);
	    		String goodsName = goodsObj.getString("goodsName");
	    		String goodsNum = goodsObj.getString("goodsNum");
	    		String goodsAmount = goodsObj.getString("goodsAmount");
	    		String goodsPrice = goodsObj.getString("goodsPrice");
	    		String commodityBarcode = goodsObj.getString("commodityBarcode");
	    		String goodsGiveNum = goodsObj.getString("goodsGiveNum");
	    		String goodsStockNum = goodsObj.getString("goodsStockNum");
	    		String goodsInteriorsNum = goodsObj.getString("goodsInteriorsNum");
	    		String goodsTotalNum = goodsObj.getString("goodsTotalNum");
	    		String goodsBackupNum = goodsObj.getString("goodsBackupNum");//备份数量
	    		String goodsProfitAndLossNum = goodsObj.getString("goodsProfitAndLossNum");//盈亏数量
        		// A fresh list is built per row, filled in the same flag order as the headings so
        		// the values line up under them.
        		strings = new ArrayList<String>();
				if("print102".equals(printModel) || "print103".equals(printModel) || "print105".equals(printModel)) {
            		//批发/采购单102、调拨单103、盘点单105：按勾选列打印
            		if("print102".equals(printModel)) {
        	    		if(printData.getBoolean("goodsQty"))strings.add(goodsNum);
        	    		if(printData.getBoolean("goodsGiveQty"))strings.add(goodsGiveNum);
        	    		if(printData.getBoolean("goodsPrice"))strings.add(goodsPrice);
        	    		if(printData.getBoolean("goodsTotalQty"))strings.add(goodsTotalNum);
        	    		if(printData.getBoolean("goodsAmount"))strings.add(goodsAmount);
            		}else if("print103".equals(printModel)){
            			//调拨单
        	    		if(printData.getBoolean("goodsStockQty"))strings.add(goodsStockNum);
        	    		if(printData.getBoolean("goodsQty"))strings.add(goodsNum);
        	    		if(printData.getBoolean("goodsInteriorsQty"))strings.add(goodsInteriorsNum);
        	    		if(printData.getBoolean("goodsPrice"))strings.add(goodsPrice);
        	    		if(printData.getBoolean("goodsTotalQty"))strings.add(goodsTotalNum);
        	    		if(printData.getBoolean("goodsAmount"))strings.add(goodsAmount);
            		}else if("print105".equals(printModel)){
            			//盘点单
        	    		if(printData.getBoolean("goodsBackupQty"))strings.add(goodsBackupNum);
        	    		if(printData.getBoolean("goodsQty"))strings.add(goodsNum);
        	    		if(printData.getBoolean("goodsProfitAndLossQty"))strings.add(goodsProfitAndLossNum);
        	    		if(printData.getBoolean("goodsPrice"))strings.add(goodsPrice);
        	    		if(printData.getBoolean("goodsAmount"))strings.add(goodsAmount);
            		}
            		if(Utils.isEmpty(strings)) {
            			//全 null
        	    		if(printData.getBoolean("commodityBarcode")) {
        	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
        	    			y =FPrint.printOneLine(goodsName, sevenStrLength, y,g2d);
        	    		}else {
        	    			y =FPrint.printOneLine(goodsName,Printer.startX, y,g2d);
        	    		}
            		}else if(strings.size() == 1) {
	    	    		if(printData.getBoolean("commodityBarcode")) {
	    					Printer.drawRightLine(strings.get(0), y,g2d);
	    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
	    	    			y =FPrint.printOneLine(goodsName, sevenStrLength, y,g2d);
	    	    		}else {
	    					Printer.drawRightLine(strings.get(0), y,g2d);
		    	    		y =FPrint.printOneLine(goodsName,Printer.startX, y, g2d);
	    	    		}
            		}else if(strings.size() == 2) {
	    	    		if(printData.getBoolean("commodityBarcode")) {
	    	    			FPrint.printOneLine(strings.get(0), twentyStrLength, y,g2d);
	    					Printer.drawRightLine(strings.get(1), y,g2d);
	    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
	    	    			// The name wraps within the gap between its start and the first value
	    	    			// column: twentyStrLength - sevenStrLength = 216 - 84 = 132 units with
	    	    			// the 12-unit 口. printFor prints the pieces downward and returns the y
	    	    			// below the last one, so long names make the row taller.
	    	    			List<String> strList = Printer.strOverflowHandle(twentyStrLength-sevenStrLength, goodsName, g2d.getFontMetrics());
	        				y = FPrint.printFor(strList, sevenStrLength, y, g2d);
	    	    		}else {
	    	    			FPrint.printOneLine(strings.get(0), twentyStrLength, y,g2d);
	    					Printer.drawRightLine(strings.get(1), y,g2d);
		    	    		// Without barcodes, the name starts at startX and may use
		    	    		// twentyStrLength units, reaching the first value column.
		    	    		List<String> strList = Printer.strOverflowHandle(twentyStrLength, goodsName, g2d.getFontMetrics());
		    				y = FPrint.printFor(strList, Printer.startX, y, g2d);
	    	    		}
            		}else if(strings.size() == 3) {
	    	    		if(printData.getBoolean("commodityBarcode")) {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    					Printer.drawRightLine(strings.get(2), y,g2d);
	    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
	    	    			// With three columns the values start at fourteenStrLength, so the
	    	    			// name budget shrinks to 168 - 84 = 84 units with the 12-unit 口.
	    	    			List<String> strList = Printer.strOverflowHandle(fourteenStrLength-sevenStrLength, goodsName, g2d.getFontMetrics());
	        				y = FPrint.printFor(strList, sevenStrLength, y, g2d);
	    	    		}else {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    					Printer.drawRightLine(strings.get(2), y,g2d);
	    	    			List<String> strList = Printer.strOverflowHandle(fourteenStrLength, goodsName, g2d.getFontMetrics());
	        				y = FPrint.printFor(strList, Printer.startX, y, g2d);
	    	    		}
            		}else if(strings.size() == 4) {
	    	    		if(printData.getBoolean("commodityBarcode")) {
	    	    			if("110".equals(printWidth)) {
		    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
		    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
		    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口"), y,g2d);
		    					Printer.drawRightLine(strings.get(3), y,g2d);
		    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
		    	    			List<String> strList = Printer.strOverflowHandle(fourteenStrLength-sevenStrLength, goodsName, g2d.getFontMetrics());
		        				y = FPrint.printFor(strList, sevenStrLength, y, g2d);
	    	    			}else if("A4".equals(printWidth)) {
		    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
		    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
		    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
		    					Printer.drawRightLine(strings.get(3), y,g2d);
		    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
		    	    			// On A4 the name is printed here as one line, without passing
		    	    			// through strOverflowHandle.
		    	    			y =FPrint.printOneLine(goodsName, sevenStrLength, y,g2d);
	    	    			}
	    	    		}else {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口"), y,g2d);
	    					Printer.drawRightLine(strings.get(3), y,g2d);
	    	    			List<String> strList = Printer.strOverflowHandle(fourteenStrLength, goodsName, g2d.getFontMetrics());
	        				y = FPrint.printFor(strList, Printer.startX, y, g2d);
	    	    		}
            		}else if(strings.size() == 5) {
	    	    		if(printData.getBoolean("commodityBarcode")) {
	    	    			if("110".equals(printWidth)) {
	    	    				// The name is printed first on a line of its own, advancing y. The
	    	    				// barcode and the five values follow on the next line, which
	    	    				// matches the 品名/条码 heading.
	    	    				y =FPrint.printOneLine(goodsName,Printer.startX, y, g2d);
		    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
		    	    			FPrint.printOneLine(strings.get(0), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口"), y,g2d);
		    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口"), y,g2d);
		    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口"), y,g2d);
		    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口"), y,g2d);
		    	    			// The right-aligned last value stores y, which ends the row.
		    	    			y =Printer.drawRightLine(strings.get(4), y,g2d);
		    	    			
	    	    			}else {
		    	    			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
		    	    			FPrint.printOneLine(strings.get(0), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口口口口口口"), y,g2d);
		    	    			FPrint.printOneLine(strings.get(1), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口"), y,g2d);
		    	    			FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口"), y,g2d);
		    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
		    					Printer.drawRightLine(strings.get(4), y,g2d);
		    					//品名宽度：去除条码和右侧信息
		    					List<String> strList = Printer.strOverflowHandle(
		    							Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口口口口口口口口口口口口")-sevenStrLength, goodsName, g2d.getFontMetrics());
		        				y = FPrint.printFor(strList, sevenStrLength, y, g2d);
	    	    			}
	    	    		}else {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength-g2d.getFontMetrics().stringWidth("口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), fourteenStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), twentyStrLength, y,g2d);
	    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口"), y,g2d);
	    					Printer.drawRightLine(strings.get(4), y,g2d);
	    					// Without barcodes, the name may run up to the first column, five 口
	    					// left of fourteenStrLength.
	    					List<String> strList = Printer.strOverflowHandle(fourteenStrLength-g2d.getFontMetrics().stringWidth("口口口口口"), goodsName, g2d.getFontMetrics());
	        				y = FPrint.printFor(strList, Printer.startX, y, g2d);
	    	    		}
            		}else if(strings.size() == 6) {
	    	    		if(printData.getBoolean("commodityBarcode")) {
		    	    		if("110".equals(printWidth)) {
		    					// As with five columns on 110, the name gets its own line, and the
		    					// barcode plus six values share the next.
		    					y =FPrint.printOneLine(goodsName,Printer.startX, y, g2d);
			    	    		FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
			    	    		FPrint.printOneLine(strings.get(0), sevenStrLength+g2d.getFontMetrics().stringWidth("口"), y,g2d);
			    	    		FPrint.printOneLine(strings.get(1), sevenStrLength+g2d.getFontMetrics().stringWidth("口口口口口"), y,g2d);
			    	    		FPrint.printOneLine(strings.get(2), sevenStrLength+g2d.getFontMetrics().stringWidth("口口口口口口口口"), y,g2d);
			    	    		FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
			    	    		FPrint.printOneLine(strings.get(4), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口"), y,g2d);
			    	    		y =Printer.drawRightLine(strings.get(5), y,g2d);
			    	    		
		    	    		}else if("A4".equals(printWidth)){
			    	    		FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
			    	    		FPrint.printOneLine(strings.get(0), fourteenStrLength, y,g2d);
			    	    		FPrint.printOneLine(strings.get(1), twentyStrLength, y,g2d);
			    	    		FPrint.printOneLine(strings.get(2), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口口口口口"), y,g2d);
			    	    		FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
			    	    		FPrint.printOneLine(strings.get(4), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口"), y,g2d);
			    	    		Printer.drawRightLine(strings.get(5), y,g2d);
			    	    		// On A4 the name wraps between sevenStrLength and
			    	    		// fourteenStrLength, which is 348 - 108 = 240 units with the
			    	    		// 12-unit 口.
			    	    		List<String> strList = Printer.strOverflowHandle(fourteenStrLength-sevenStrLength, goodsName, g2d.getFontMetrics());
		        				y = FPrint.printFor(strList, sevenStrLength, y, g2d);
		    	    		}
	    	    		}else {
	    	    			FPrint.printOneLine(strings.get(0), fourteenStrLength-g2d.getFontMetrics().stringWidth("口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(1), fourteenStrLength-g2d.getFontMetrics().stringWidth("口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(2), twentyStrLength-g2d.getFontMetrics().stringWidth("口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(3), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口口口口口"), y,g2d);
	    	    			FPrint.printOneLine(strings.get(4), Printer.maxWidth-g2d.getFontMetrics().stringWidth("口口口口口口"), y,g2d);
	    	    			Printer.drawRightLine(strings.get(5), y,g2d);
	    	    			// The name budget ends where the first value column begins, seven 口
	    	    			// left of fourteenStrLength.
	    	    			List<String> strList = Printer.strOverflowHandle(fourteenStrLength-g2d.getFontMetrics().stringWidth("口口口口口口口"), goodsName, g2d.getFontMetrics());
	        				y = FPrint.printFor(strList, Printer.startX, y, g2d);
	    	    		}
            		}
            		// Three units of space separate rows.
            		y+=3;
				}else {
					//订货单101、报损单104
					int goodsStart = sevenStrLength;
					int goodsLen = nameStrLength;
            		if(printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
        				//数量和金额
        				FPrint.printOneLine(goodsNum,twentyStrLength, y, g2d);
        				Printer.drawRightLine(goodsAmount, y, g2d);
        				// Quantity sits at twentyStrLength and amount at the right, so the name
        				// may run up to twentyStrLength.
        				goodsLen = twentyStrLength;
            		}else if(printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
            			FPrint.printOneLine(goodsNum,fourteenStrLength, y, g2d);
        				FPrint.printOneLine(goodsPrice,twentyStrLength, y, g2d);
            			Printer.drawRightLine(goodsAmount, y,g2d);
            			// With all three columns, goodsLen becomes nameStrLength + sevenStrLength.
            			// On narrow paper with a 12-unit 口 and startX 0 that is 84 + 84 = 168,
            			// which is fourteenStrLength, where the quantity starts.
            			goodsLen = goodsLen+sevenStrLength;
            		}else if(!printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
            			FPrint.printOneLine(goodsPrice,twentyStrLength, y, g2d);
            			Printer.drawRightLine(goodsAmount, y,g2d);
            			goodsLen = twentyStrLength;
            		}else if(printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
        				FPrint.printOneLine(goodsNum,twentyStrLength, y, g2d);
        				Printer.drawRightLine(goodsPrice, y, g2d);
        				goodsLen = twentyStrLength;
            		}else if(printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
        				//右边：数量
        				Printer.drawRightLine(goodsNum, y, g2d);
            		}else if(!printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
        				//右边：单价
        				Printer.drawRightLine(goodsPrice, y, g2d);
            		}else if(!printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
        				//右边：金额
        				Printer.drawRightLine(goodsAmount, y, g2d);
            		}else {
            			// With no value column, the name may use the whole printable width.
            			goodsLen = Printer.maxWidth;
            		}
	    			//条码+品名打印显示不一样
    	    		if(printData.getBoolean("commodityBarcode")) {
            			FPrint.printOneLine(commodityBarcode, Printer.startX, y,g2d);
            			// Barcodes take the first seven 口, so the name starts at sevenStrLength
            			// with that much less room. With quantity and amount shown, that leaves
            			// 216 - 84 = 132 units, ending at the quantity column.
            			goodsLen = goodsLen-sevenStrLength;
            		}else {
            			goodsStart = Printer.startX;
            		}
	    			List<String> strList = Printer.strOverflowHandle(goodsLen, goodsName, g2d.getFontMetrics());
	    			// nextLin is the row top. Passing it makes the name start on the same baseline
	    			// as the values and barcode, and the returned y sits below the last wrapped
	    			// name line.
	    			y = FPrint.printFor(strList, goodsStart, nextLin, g2d);
	    			// This is the same 3-unit gap as the list-driven rows.
	    			y+=3;
				}
	    		
        	}
        	// A dotted rule closes the goods list, followed by a 5-unit gap before the totals.
        	y =Printer.drawDottedLine(y,g2d);
        	y+=5;
        	// Any non-empty totalLargeFont switches the totals to the 16-size font; maxFont is
        	// restored after them.
        	if(Utils.isNotEmpty(printData.getString("totalLargeFont"))) {
        		//设置“合计”字体大小
        		g2d.setFont(App.Swing.FONT_16_SIZE);
        	}
        	if(!"print102".equals(printModel)&&!"print103".equals(printModel)&&!"print105".equals(printModel)) {
        		//订货单101、报损单104：合计
	    		if(printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
	    			FPrint.printOneLine("合计:", Printer.startX, y, g2d);
	    			FPrint.printOneLine(printData.getString("number"),twentyStrLength, y, g2d);
	    			y =Printer.drawRightLine(printData.getString("totalAmount"), y,g2d);
	        	}else if(printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
	        		FPrint.printOneLine("合计:", Printer.startX, y, g2d);
	        		FPrint.printOneLine(printData.getString("number"),fourteenStrLength, y, g2d);
	        		y =Printer.drawRightLine(printData.getString("totalAmount"), y,g2d);
	        	}else if(!printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
	        		FPrint.printOneLine("合计:", Printer.startX, y, g2d);
	        		y =Printer.drawRightLine(printData.getString("totalAmount"), y,g2d);
	        	}else if(printData.getBoolean("goodsQty")&&printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
	        		FPrint.printOneLine("合计:", Printer.startX, y, g2d);
	        		y =FPrint.printOneLine(printData.getString("number"),twentyStrLength, y, g2d);
	        	}else if(printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&!printData.getBoolean("goodsAmount")) {
	        		FPrint.printOneLine("合计:", Printer.startX, y, g2d);
	        		y =Printer.drawRightLine(printData.getString("number"), y,g2d);
	        	}else if(!printData.getBoolean("goodsQty")&&!printData.getBoolean("goodsPrice")&&printData.getBoolean("goodsAmount")) {
	        		FPrint.printOneLine("合计:", Printer.startX, y, g2d); 
	        		y =Printer.drawRightLine(printData.getString("totalAmount"), y,g2d);
	        	}
        	}else {
        		//批发/采购单102、调拨单103、盘点单105：数量、总数量、总金额
        		String goodsQty = printData.getString("goodsQty");
        		String goodsTotalQty = printData.getString("goodsTotalQty");
        		String goodsAmount = printData.getString("goodsAmount");
        		// Flags are checked by key first because print105 never sets goodsTotalQty. An
        		// absent key counts as not shown instead of reaching getBoolean.
        		boolean goodsQtyIsExist = Utils.isNotEmpty(goodsQty)?printData.getBoolean("goodsQty"):false;
        		boolean goodsAmountIsExist = Utils.isNotEmpty(goodsAmount)?printData.getBoolean("goodsAmount"):false;
        		boolean goodsTotalQtyIsExist = Utils.isNotEmpty(goodsTotalQty)?printData.getBoolean("goodsTotalQty"):false;
        		//展示排序
        		List<String> sumList = new ArrayList<String>();
        		// sumList only counts the totals shown, in the order quantity, total quantity,
        		// amount; its size picks the layout below.
        		if(goodsQtyIsExist)sumList.add(printData.getString("number"));
        		if(goodsTotalQtyIsExist)sumList.add(printData.getString("numberSum"));
    			if(goodsAmountIsExist)sumList.add(printData.getString("totalAmount"));
            	if(goodsQtyIsExist||goodsAmountIsExist||goodsTotalQtyIsExist) {
        			if(sumList.size()==1) {
        				// A single total is drawn at startX without advancing y.
        				if(goodsQtyIsExist)FPrint.printOneLine(I18n.t("数量：")
            					.concat(printData.getString("number")),Printer.startX, y, g2d);
        				if(goodsTotalQtyIsExist)FPrint.printOneLine("总数量:"
        						.concat(printData.getString("numberSum")),Printer.startX, y, g2d);
        				if(goodsAmountIsExist)FPrint.printOneLine("总金额:"
        						.concat(printData.getString("totalAmount")),Printer.startX, y, g2d);
        			}
        			if(sumList.size()==2) {
        				// With two totals, the first goes to startX and the second to
        				// fourteenStrLength. For example, when quantity is off, total quantity
        				// goes to startX and amount to 168 with the 12-unit 口.
        				int nextStart = Printer.startX;
        				if(goodsQtyIsExist) {
        					FPrint.printOneLine(I18n.t("数量：").concat(printData.getString("number")),nextStart, y, g2d);
        					nextStart = fourteenStrLength;
        				}
        				if(goodsTotalQtyIsExist) {
        					FPrint.printOneLine("总数量:".concat(printData.getString("numberSum")),nextStart, y, g2d);
        					nextStart = fourteenStrLength;
        				}
        				if(goodsAmountIsExist)FPrint.printOneLine("总金额:"
        						.concat(printData.getString("totalAmount")),nextStart, y, g2d);
        			}
        			if(sumList.size()==3) {
						// Three totals spread across the line: quantity on the left, total
						// quantity centred and amount right-aligned.
						FPrint.printOneLine((goodsQtyIsExist?I18n.t("数量：").concat(printData.getString("number")):""),Printer.startX, y, g2d);
						Printer.drawCenter((goodsTotalQtyIsExist?"总数量:".concat(printData.getString("numberSum")):""), y, g2d);
						Printer.drawRightLine((goodsTotalQtyIsExist?PrintI18n.t("总金额:")
								.concat(printData.getString("totalAmount")):""), y, g2d);
    				}
        			// None of the totals calls above stores y. Printing "." at startX on the same
        			// baseline is what moves y past the totals line.
        			y =FPrint.printOneLine(".", Printer.startX, y, g2d);
            	}
        	}
        	// Footer text and images go back to maxFont, even if the totals used the large font.
        	g2d.setFont(Printer.maxFont);
			y+=3;
        	//脚部
        	int bottomY = y;
            for(int i = 0;i<4;i++) {
            	String key = "bottomText"+(i+1);
				if(Utils.isNotEmpty(printData.getString(key))) {
					bottomY=FPrint.printOneLine(printData.getString(key), Printer.startX, bottomY, g2d);
				}
            }
			y=bottomY;
            // Seven branches cover every non-empty combination of the three QR image paths; with
            // none set, no image is drawn.
            if(Utils.isNotEmpty(printData.getString("officialAccountsImg"))&&Utils.isNotEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isEmpty(printData.getString("otherImg"))) {//有两个码
				ImageIcon image2 = new ImageIcon(printData.getString("officialAccountsImg"));
				ImageIcon image3 = new ImageIcon(printData.getString("couponAccountsImg"));
				//平均分成两个
				int width = sixStrLength;
				int start = (Printer.maxWidth/2-width)/2;
				int startX = start+Printer.maxWidth/2;
				Printer.drawImage(image2.getImage(),Printer.startX+start,y,g2d,3,width,width);
				// Both images start at the same y and have the same size, so the y returned for
				// the second marks the bottom of both.
				y =Printer.drawImage(image3.getImage(),Printer.startX+startX,y,g2d,3,width,width);
				y+=15;
				// Captions are drawn under each image at the image's left x, and only the second
				// stores y.
				FPrint.printOneLine(printData.getString("officialAccountsText"),Printer.startX+start,y,g2d);
				y=FPrint.printOneLine(printData.getString("couponAccountsText"),Printer.startX+startX,y,g2d);
			}else if(Utils.isNotEmpty(printData.getString("officialAccountsImg"))&&Utils.isEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isEmpty(printData.getString("otherImg"))){
				ImageIcon image2 = new ImageIcon(printData.getString("officialAccountsImg"));
				// A single image uses the short drawImage overload at startX, and its caption is
				// centred.
				y = Printer.drawImage(image2.getImage(),Printer.startX,y,g2d);
				y+=15;
				y=Printer.drawCenter(printData.getString("officialAccountsText"),y,g2d);
			}else if(Utils.isEmpty(printData.getString("officialAccountsImg"))&&Utils.isNotEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isEmpty(printData.getString("otherImg"))){
				ImageIcon image3 = new ImageIcon(printData.getString("couponAccountsImg"));
				y = Printer.drawImage(image3.getImage(),Printer.startX,y,g2d);
				y+=15;
				y=Printer.drawCenter(printData.getString("couponAccountsText"),y,g2d);
			}else if(Utils.isNotEmpty(printData.getString("officialAccountsImg"))&&Utils.isNotEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isNotEmpty(printData.getString("otherImg"))) {//有三个码
				ImageIcon image1 = new ImageIcon(printData.getString("officialAccountsImg"));
				ImageIcon image2 = new ImageIcon(printData.getString("couponAccountsImg"));
				ImageIcon image3 = new ImageIcon(printData.getString("otherImg"));
				int width = sixStrLength;
				//平均分成三个
				int start = (Printer.maxWidth/3-width)/2;
				int startX = start+Printer.maxWidth/3;
				int startXX = start+Printer.maxWidth*2/3;
				Printer.drawImage(image1.getImage(),Printer.startX+start,y,g2d,3,width,width);
				Printer.drawImage(image2.getImage(),Printer.startX+startX,y,g2d,3,width,width);
				y =Printer.drawImage(image3.getImage(),Printer.startX+startXX,y,g2d,3,width,width);
				y+=15;
				FPrint.printOneLine(printData.getString("officialAccountsText"),Printer.startX+start,y,g2d);
				FPrint.printOneLine(printData.getString("couponAccountsText"),Printer.startX+startX,y,g2d);
				y=FPrint.printOneLine(printData.getString("otherText"),Printer.startX+startXX,y,g2d);
			}else if(Utils.isNotEmpty(printData.getString("officialAccountsImg"))&&Utils.isEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isNotEmpty(printData.getString("otherImg"))) {//有2个码
				ImageIcon image2 = new ImageIcon(printData.getString("officialAccountsImg"));
				ImageIcon image3 = new ImageIcon(printData.getString("otherImg"));
				int width = sixStrLength;
				//平均分成两个
				int start = (Printer.maxWidth/2-width)/2;
				int startX = start+Printer.maxWidth/2;
				Printer.drawImage(image2.getImage(),Printer.startX+start,y,g2d,3,width,width);
				y =Printer.drawImage(image3.getImage(),Printer.startX+startX,y,g2d,3,width,width);
				y+=15;
				FPrint.printOneLine(printData.getString("officialAccountsText"),Printer.startX+start,y,g2d);
				y=FPrint.printOneLine(printData.getString("otherText"),Printer.startX+startX,y,g2d);
			}else if(Utils.isEmpty(printData.getString("officialAccountsImg"))&&Utils.isNotEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isNotEmpty(printData.getString("otherImg"))) {
				ImageIcon image2 = new ImageIcon(printData.getString("couponAccountsImg"));
				ImageIcon image3 = new ImageIcon(printData.getString("otherImg"));
				int width = sixStrLength;
				//平均分成两个
				int start = (Printer.maxWidth/2-width)/2;
				int startX = start+Printer.maxWidth/2;
				Printer.drawImage(image2.getImage(),Printer.startX+start,y,g2d,3,width,width);
				y =Printer.drawImage(image3.getImage(),Printer.startX+startX,y,g2d,3,width,width);
				y+=15;
				FPrint.printOneLine(printData.getString("couponAccountsText"),Printer.startX+start,y,g2d);
				y=FPrint.printOneLine(printData.getString("otherText"),Printer.startX+startX,y,g2d);
			}else if(Utils.isEmpty(printData.getString("officialAccountsImg"))&&Utils.isEmpty(printData.getString("couponAccountsImg"))
					&&Utils.isNotEmpty(printData.getString("otherImg"))) {
				ImageIcon image3 = new ImageIcon(printData.getString("otherImg"));
				y = Printer.drawImage(image3.getImage(),Printer.startX,y,g2d);
				y+=15;
				y=Printer.drawCenter(printData.getString("otherText"),y,g2d);
			}
            // tailWalking adds the configured feed below the content. It is read as an Integer and
            // unboxed here, so it has to be present.
            y+=printData.getInteger("tailWalking");
			FPrint.emptyLine(g2d,y);
        	return y;
		};
		
		//---------------------单据打印--------------------------
		//判断是否截屏
		boolean isDrawing=printData.getBoolean("isDrawing");
		if(isDrawing) {
			//截屏
			createImage(printModel,printWidth);
		}else {
			//打印
			String printName = printData.getString("printName");
			Integer printNum = printData.getInteger("printNum");
			Integer offset = printData.getInteger("offset");
			// print switches on printWidth, so it needs a non-null value. printNum may be null or
			// zero, which keeps the printer's default copy count.
			print(printName,printWidth,printNum,offset);
		}
		
	}
	
	/**
	 * @describe : 截屏
	 */
	public static void createImage(String printType,String printWidth) {
		// Starts from the 58 sizes with startX 0, so previews ignore the printer offset. pagerSize
		// and startLine are not set here, so drawing starts at whatever Printer.startLine holds.
		Integer width = Printer.pager58Size;
		Printer.maxWidth = Printer.maxSize58;
		Printer.startX = 0;
		Integer height = 1000;
		// Switching on a String throws NullPointerException when printWidth is null; unknown
		// widths keep the 58 sizes.
		switch (printWidth) {
		case "76":
			width = Printer.pager76Size;
			Printer.maxWidth = Printer.maxSize76;
			height = 1000;
			break;
		case "80":
			width = Printer.pager80Size;
			Printer.maxWidth = Printer.maxSize80;
			height = 1000;
			break;
		case "110":
			width = Printer.pager110Size;
			Printer.maxWidth = Printer.maxSize110;
			height = 1000;
			break;
		case "A4":
			width = Printer.pagerA4Size;
			Printer.maxWidth = Printer.maxSizeA4;
			height = 1000;
			break;
		default:
			break;
		}
		
		// The image is 1000 units high for every width, and anything drawn below that falls
		// outside it.
		BufferedImage bufferedImage =new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g2d = bufferedImage.createGraphics();
		// A new TYPE_INT_RGB image starts black, so the background is set and cleared to white
		// before drawing in black.
		g2d.setBackground(Color.WHITE);
		g2d.clearRect(0, 0, width, height);
		g2d.setPaint(Color.BLACK);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Like a real print, the image starts at Printer.startLine with basicFont; the template
		// switches to maxFont itself.
		int h = Printer.startLine;
		g2d.setFont(Printer.basicFont);
		// The stored template draws the whole invoice into the image.
		h = contentTemplate.printContent(h,g2d,new Printer());
		g2d.dispose();
		
		// Each model writes its own file under print_image, relative to the working directory. An
		// unknown model writes nothing, and an IOException is only printed.
		try {
			String type = I18n.t("小票");
			switch (printType) {
			case "print101":
				type = I18n.t("单据");
				ImageIO.write(bufferedImage, "jpg", new File("print_image/单据110_画板_1.png"));	
				break;
			case "print102":
				type = I18n.t("单据");
				ImageIO.write(bufferedImage, "jpg", new File("print_image/单据110_画板_2.png"));	
				break;
			case "print103":
				type = I18n.t("单据");
				ImageIO.write(bufferedImage, "jpg", new File("print_image/单据110_画板_3.png"));	
				break;
			case "print104":
				type = I18n.t("单据");
				ImageIO.write(bufferedImage, "jpg", new File("print_image/单据110_画板_4.png"));	
				break;
			case "print105":
				type = I18n.t("单据");
				ImageIO.write(bufferedImage, "jpg", new File("print_image/单据110_画板_5.png"));	
				break;
			default:
				break;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}	
	}
	/**
	 * @describe : 单据打印公共部分：转换为统一的key打印字段
	 */
	private static void invoicePrintSet(JSONObject jsonObject, StyleBean styleBean, List<PrintFoodCategory> settingModels,
			String printModel) {
		// Maps the style's content list to column flags: entry 0 is barcode, 2 price, 3 quantity,
		// 4 amount, and 5 to 7 the model's extra columns, each shown when its entry is non-empty.
		// content needs eight entries for print103, seven for print102 and print105, and five
		// otherwise; centres needs four.
		List<String> content = styleBean.getContent();
		List<String> centres = styleBean.getCentres();
		List<String> footsText = styleBean.getFootFoods();
		List<String> titleText = styleBean.getTitleText();
		// A missing title list is treated as empty, so the loop below does nothing.
		if(titleText == null)titleText = new ArrayList<String>();
		//商品信息、数量、金额、商品内容
		jsonObject.put("commodityBarcode", Boolean.valueOf(!Utils.isEmpty(content.get(0))));//商品条码
		jsonObject.put("goodsPrice", Boolean.valueOf(!Utils.isEmpty(content.get(2))));//商品单价
		jsonObject.put("goodsAmount", Boolean.valueOf(!Utils.isEmpty(content.get(4))));//商品金额
		jsonObject.put("goodsQty", Boolean.valueOf(!Utils.isEmpty(content.get(3))));//商品数量
		if("print102".equals(printModel)) {
			jsonObject.put("goodsGiveQty", Boolean.valueOf(!Utils.isEmpty(content.get(5))));//商品赠送数量
    		jsonObject.put("goodsTotalQty", Boolean.valueOf(!Utils.isEmpty(content.get(6))));//商品总数量
		}else if("print103".equals(printModel)){
    		jsonObject.put("goodsStockQty", Boolean.valueOf(!Utils.isEmpty(content.get(5))));//库存数量
    		jsonObject.put("goodsInteriorsQty", Boolean.valueOf(!Utils.isEmpty(content.get(6))));//内装数量
    		jsonObject.put("goodsTotalQty", Boolean.valueOf(!Utils.isEmpty(content.get(7))));//商品总数量
		}else if("print105".equals(printModel)){
    		jsonObject.put("goodsBackupQty", Boolean.valueOf(!Utils.isEmpty(content.get(5))));//商品备份数量
    		jsonObject.put("goodsProfitAndLossQty", Boolean.valueOf(!Utils.isEmpty(content.get(6))));//商品盈亏数量
		}
		//页头、页尾、图片
        for(int i = 0; i<titleText.size();i++) {
        	//有数据才获取
        	if(Utils.isNotEmpty(titleText.get(i))) {
        		// Keys are numbered by position, so a blank entry leaves a gap: ["A", "", "C"]
        		// yields titleText1 and titleText3 with no titleText2.
        		jsonObject.put("titleText"+(i+1),titleText.get(i));
        	}
        }
        for(int i = 0; i<footsText.size();i++) {
        	//有数据才获取
        	if(Utils.isNotEmpty(footsText.get(i))) {
        		// Footer entries use the same positional numbering for the bottomText keys, and
        		// the lambda reads the first four.
        		jsonObject.put("bottomText"+(i+1),footsText.get(i));
        	}
        }
        // Image paths are stored as given; the lambda treats any non-empty path as an image to
        // draw.
        jsonObject.put("logoIMG",styleBean.getLogoIMG());//logo标志
        jsonObject.put("officialAccountsImg",styleBean.getOfficialAccountsImg());//公众号图片
        jsonObject.put("couponAccountsImg",styleBean.getCouponAccountsImg());//购券账号图片
        //logo标志位置：1：居左，2：在标题旁居右，其他：在标题旁居左
        jsonObject.put("logoLocation",Integer.valueOf(styleBean.getLogoIMGLocation()));
        jsonObject.put("otherImg",styleBean.getOtherImg());//其他图片
        jsonObject.put("otherText",styleBean.getOtherText());//其他标题
        jsonObject.put("couponAccountsText",styleBean.getCouponAccountsText());//购券账号标题
        jsonObject.put("officialAccountsText",styleBean.getOfficialAccountsText());//官方账号标题
        // centres entry 3 drives the large totals font, and any non-empty value turns it on.
        jsonObject.put("totalLargeFont",centres.get(3));//合计大字体
        jsonObject.put("printModel",printModel);
        //非截屏
        jsonObject.put("isDrawing",Boolean.valueOf(false));
        // The same jsonObject is reused for every selected printer: each pass overwrites the
        // printer keys and calls printDrawInvoice. That call rebuilds the template and runs print
        // before it returns, so the next pass's changes come after this printer has been handled.
        for(PrintFoodCategory printerSettingModel: settingModels) {
        	//多打印机
        	jsonObject.put("printName",printerSettingModel.getPrintname());
        	jsonObject.put("printWidth",printerSettingModel.getWidth());
        	jsonObject.put("printNum",printerSettingModel.getNumber());
        	jsonObject.put("offset",printerSettingModel.getShift());
        	jsonObject.put("tailWalking",printerSettingModel.getTailWalking());
        	//打印单据
        	printDrawInvoice(jsonObject);
        }
	}
	/**
	 * @describe : 采购/销售订货单 101
	 */
	public static void printPurchaseReservation(PurchaseReservationType type, PurchaseReservationDto purchaseReservation) {
		// Reads the configured printers. With none, or with no invoice printer among them, it logs
		// and prints nothing.
		List<PrintFoodCategory> printerSettingModels = ConfigProperties.getPrinterList();
		if(Utils.isEmpty(printerSettingModels)) {
			log.info("单据打印未设置打印机");
			return;
		}
        List<PrintFoodCategory> settingModels = new ArrayList<PrintFoodCategory>();
        for(PrintFoodCategory printerSettingModel: printerSettingModels) {
			//只取单据打印机
			Integer printType = printerSettingModel.getLabelortext();
			// labelortext 4 marks an invoice printer here. Integer.valueOf(4).equals also handles
			// a null type without unboxing.
			if(Integer.valueOf(4).equals(printType)) {
				settingModels.add(printerSettingModel);
			}
        }
        if(Utils.isEmpty(settingModels)) {
			log.info("单据打印未设置打印机");
			return;
        }
        String printModel = "print101";
        // Purchase gets the translated 采购订货单 title and the supplier label; any other type gets the
        // sales title and the customer label.
        String title=type.equals(PurchaseReservationType.Purchase)?I18n.t("采购订货单"):I18n.t("销售订货单");
        boolean isClient = !type.equals(PurchaseReservationType.Purchase);
        //参数
        List<PurchaseReservationDetailDto> purchaseReservationDetails = purchaseReservation.getPurchaseReservationDetails();
        purchaseReservation.getReviewEmployeeName();
        String purchaseEmployeeName = purchaseReservation.getPurchaseEmployeeName();
        String waterCode = purchaseReservation.getWaterCode();
        String companyName = purchaseReservation.getCompanyName();
        String purchaseTime = purchaseReservation.getPurchaseTime();
        BigDecimal totalAmount = purchaseReservation.getTotalAmount();
        BigDecimal totalCount = purchaseReservation.getTotalCount();
        purchaseReservation.getWarehouseKeeperName();
        //参数整理
        JSONObject jsonObject = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        JSONObject goodsObj = new JSONObject();
        // Each detail becomes one row. goodsNum joins count and unit text, so a count of 3 with
        // unit "box" becomes "3box", and a blank unit adds nothing.
        for(PurchaseReservationDetailDto detailDto: purchaseReservationDetails) {
        	// A new object per row is needed because goodsArray keeps references; reusing one
        	// object would make every row show the last detail.
        	goodsObj = new JSONObject();
        	goodsObj.put("goodsName", detailDto.getGoodsName());
        	goodsObj.put("goodsNum", detailDto.getTotalCount().toString()
        			.concat(Utils.isNotEmpty(detailDto.getUnit())?detailDto.getUnit():""));
        	goodsObj.put("goodsPrice", detailDto.getPrice());
        	goodsObj.put("goodsAmount", detailDto.getTotalAmount());
        	goodsObj.put("effectiveAmount", detailDto.getEffectiveAmount());
        	goodsObj.put("recordCount", detailDto.getRecordCount());
        	goodsObj.put("commodityBarcode", detailDto.getBarcode());
        	goodsObj.put("giveAmount", detailDto.getGiveAmount());
        	goodsArray.add(goodsObj);
        }
        //初始化样式
        StyleBean styleBean = ConfigProperties.getPrintStype(printModel);
        List<String> heads = styleBean.getHeads();
        //1、单号 2、开单人 3、开单时间 4、客户
        if(heads.get(0).equals("单号")) {
        	// Each header field is put only when its slot in heads holds the exact label. A style
        	// with a blank or changed slot leaves the key absent, and the lambda skips that field.
        	// heads needs at least four entries.
        	jsonObject.put("orderCode",waterCode);//单号
        }
        if(heads.get(1).equals("开单人")) {
        	jsonObject.put("billerName",purchaseEmployeeName);//开单人
        }
        if(heads.get(2).equals("开单时间")) {
        	// Drops the last three characters of the time, so a value ending in ":45" loses that
        	// part. The string must be at least three characters long.
        	jsonObject.put("dateTime",purchaseTime.substring(0,purchaseTime.length()-3));//开单时间
        }
        if(heads.get(3).equals("客户")) {
        	jsonObject.put("clientName",companyName);//客户
        	jsonObject.put("isClient",Boolean.valueOf(isClient));//客户/供应商
        }
        // getShopTitle supplies the shop name and title with flags saying whether each is shown;
        // the keys are put only when the flag equals Utils.ONE.
        JSONObject shopTitle = MiddleBean.getShopTitle(styleBean,title,"1");
        Integer isShop = shopTitle.getInteger("isShop");
        Integer isTitle = shopTitle.getInteger("isTitle");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        if(Utils.ONE.equals(isShop)) {
        	jsonObject.put("shopName",shopName);
        }
        if(Utils.ONE.equals(isTitle)) {
        	jsonObject.put("title",titleName);
        }
        jsonObject.put("goodsList",goodsArray);
        // number and totalAmount feed the totals line. print101 needs no numberSum because it has
        // no total-quantity column.
        jsonObject.put("number",totalCount);
        jsonObject.put("totalAmount",totalAmount);
        //公共配置，打印
        invoicePrintSet(jsonObject, styleBean, settingModels, printModel);
	}
	/**
	 * @describe : 进销存-单据打印 102
	 */
	public static void printMaterialPurchase(MaterialPurchaseType type, MaterialPurchaseDto materialPurchase) {
		List<PrintFoodCategory> printerSettingModels = ConfigProperties.getPrinterList();
		if(Utils.isEmpty(printerSettingModels)) {
			log.info("单据打印未设置打印机");
			return;
		}
        List<PrintFoodCategory> settingModels = new ArrayList<PrintFoodCategory>();
        for(PrintFoodCategory printerSettingModel: printerSettingModels) {
			//只取单据打印机
			Integer printType = printerSettingModel.getLabelortext();
			if(Integer.valueOf(4).equals(printType)) {
				settingModels.add(printerSettingModel);
			}
        }
        if(Utils.isEmpty(settingModels)) {
			log.info("单据打印未设置打印机");
			return;
        }
        // print102 serves four document types, which differ only in title and in whether the
        // company is a customer or a supplier.
        String printModel = "print102";
        boolean isClient = false;
        String orderCodeText = I18n.t("采购入库单");
        switch (type) {
		case Purchase:
			isClient = false;
			orderCodeText = I18n.t("采购入库单");break;
		case Purchase_Refund:
			isClient = false;
			orderCodeText = I18n.t("采购退货单");break;
		case Sales:
			isClient = true;
			orderCodeText = I18n.t("批发销售单");break;
		case Sales_Refund:
			isClient = true;
			orderCodeText = "批发退货单";break;
		default:
			break;
		}
        //参数
        List<MaterialPurchaseDetailDto> materialPurchaseDetails = materialPurchase.getMaterialPurchaseDetails();
        materialPurchase.getReviewEmployeeName();
        String purchaseEmployeeName = materialPurchase.getPurchaseEmployeeName();
        String waterCode = materialPurchase.getWaterCode();
        String companyName = materialPurchase.getCompanyName();
        String purchaseTime = materialPurchase.getPurchaseTime();
        BigDecimal totalAmount = materialPurchase.getTotalAmount();
        BigDecimal totalCount = materialPurchase.getTotalCount();
        materialPurchase.getWarehouseKeeperName();
        //参数整理
        JSONObject jsonObject = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        JSONObject goodsObj = new JSONObject();
        //有效数量单独统计
        BigDecimal effectiveCount = BigDecimal.ZERO;
        for(MaterialPurchaseDetailDto detailDto: materialPurchaseDetails) {
        	goodsObj = new JSONObject();
        	goodsObj.put("goodsName", detailDto.getGoodsName());
        	// Rows show the effective count with its unit, not the total count.
        	goodsObj.put("goodsNum", detailDto.getEffectiveCount().toString()
        			.concat(Utils.isNotEmpty(detailDto.getUnit())?detailDto.getUnit():""));
        	goodsObj.put("goodsPrice", detailDto.getPrice());
        	goodsObj.put("goodsAmount", detailDto.getTotalAmount());
        	goodsObj.put("commodityBarcode", detailDto.getBarcode());
        	goodsObj.put("goodsGiveNum", detailDto.getGiveCount());
        	goodsObj.put("goodsTotalNum", detailDto.getTotalCount());
        	// The effective counts are summed here for the quantity total, while the DTO's
        	// totalCount feeds the total-quantity sum.
        	effectiveCount = effectiveCount.add(detailDto.getEffectiveCount());
        	goodsArray.add(goodsObj);
        }
        //初始化样式
        StyleBean styleBean = ConfigProperties.getPrintStype(printModel);
        List<String> heads = styleBean.getHeads();
        //1、单号 2、开单人 3、开单时间 4、客户
        if(heads.get(0).equals("单号")) {
        	jsonObject.put("orderCode",waterCode);//单号
        }
        if(heads.get(1).equals("开单人")) {
        	jsonObject.put("billerName",purchaseEmployeeName);//开单人
        }
        if(heads.get(2).equals("开单时间")) {
        	jsonObject.put("dateTime",purchaseTime.substring(0,purchaseTime.length()-3));//开单时间
        }
        if(heads.get(3).equals("客户")) {
        	jsonObject.put("clientName",companyName);//客户
        	jsonObject.put("isClient",Boolean.valueOf(isClient));//客户/供应商
        }
        JSONObject shopTitle = MiddleBean.getShopTitle(styleBean,orderCodeText,"1");
        Integer isShop = shopTitle.getInteger("isShop");
        Integer isTitle = shopTitle.getInteger("isTitle");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        if(Utils.ONE.equals(isShop)) {
        	jsonObject.put("shopName",shopName);
        }
        if(Utils.ONE.equals(isTitle)) {
        	jsonObject.put("title",titleName);
        }
        jsonObject.put("goodsList",goodsArray);
        // number holds the summed effective count and numberSum the document's total count; the
        // totals block shows them under 数量 and 总数量.
        jsonObject.put("number",effectiveCount);//有效数量
        jsonObject.put("numberSum",totalCount);//总数量
        jsonObject.put("totalAmount",totalAmount);
        //公共配置，打印
        invoicePrintSet(jsonObject, styleBean, settingModels, printModel);
	}
	/**
	 * @describe : 进销存-调拨单 103
	 */
	public static void printStockAllocation(StockAllocationType type, StockAllocationDto stockAllocation,List<BigDecimal> remainCountList) {
		List<PrintFoodCategory> printerSettingModels = ConfigProperties.getPrinterList();
		if(Utils.isEmpty(printerSettingModels)) {
			log.info("单据打印未设置打印机");
			return;
		}
        List<PrintFoodCategory> settingModels = new ArrayList<PrintFoodCategory>();
        for(PrintFoodCategory printerSettingModel: printerSettingModels) {
			//只取单据打印机
			Integer printType = printerSettingModel.getLabelortext();
			if(Integer.valueOf(4).equals(printType)) {
				settingModels.add(printerSettingModel);
			}
        }
        if(Utils.isEmpty(settingModels)) {
			log.info("单据打印未设置打印机");
			return;
        }
        String printModel = "print103";
        // print103 covers transfers and transfer requests, and the title is the only difference
        // between them.
        String titleText = type.equals(StockAllocationType.Allocation)?I18n.t("调拨单"):I18n.t("调拨申请单");
        //参数
        List<StockAllocationDetailDto> stockAllocationDetails = stockAllocation.getStockAllocationDetails();
        stockAllocation.getReviewEmployeeName();
        String purchaseEmployeeName = stockAllocation.getPurchaseEmployeeName();
        String waterCode = stockAllocation.getWaterCode();
        String inShopName = stockAllocation.getInShopName();
        stockAllocation.getOutShopName();
        String purchaseTime = stockAllocation.getPurchaseTime();
        BigDecimal totalAmount = stockAllocation.getTotalAmount();
        BigDecimal effectiveCount = stockAllocation.getEffectiveCount();
        BigDecimal totalCount = stockAllocation.getTotalCount();
        stockAllocation.getWarehouseKeeperName();
        //参数整理
        JSONObject jsonObject = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        JSONObject goodsObj = new JSONObject();
        // An index loop is used because remainCountList runs parallel to the details: entry i is
        // the remaining stock for row i. The list needs at least as many entries as there are
        // details.
        for(int i = 0;i<stockAllocationDetails.size();i++) {
        	StockAllocationDetailDto detailDto = stockAllocationDetails.get(i);
        	goodsObj = new JSONObject();
        	goodsObj.put("goodsName", detailDto.getGoodsName());
        	goodsObj.put("goodsNum", detailDto.getEffectiveCount().toString()
        			.concat(Utils.isNotEmpty(detailDto.getUnit())?detailDto.getUnit():""));
        	goodsObj.put("goodsPrice", detailDto.getPrice());
        	goodsObj.put("goodsAmount", detailDto.getTotalAmount());
        	goodsObj.put("recordCount", detailDto.getRecordCount());
        	goodsObj.put("commodityBarcode", detailDto.getBarcode());
    		goodsObj.put("goodsStockNum", remainCountList.get(i));
    		goodsObj.put("goodsTotalNum", detailDto.getPackageTotalQuantity());
    		// goodsInteriorsNum and goodsTotalNum come from the package quantity and the package
    		// total quantity.
    		goodsObj.put("goodsInteriorsNum", detailDto.getPackageQuantity());
        	goodsArray.add(goodsObj);
        }
        //初始化样式
        StyleBean styleBean = ConfigProperties.getPrintStype(printModel);
        List<String> heads = styleBean.getHeads();
        //1、单号 2、开单人 3、开单时间 4、调拨门店
        if(heads.get(0).equals("单号")) {
        	jsonObject.put("orderCode",waterCode);//单号
        }
        if(heads.get(1).equals("开单人")) {
        	jsonObject.put("billerName",purchaseEmployeeName);//开单人
        }
        if(heads.get(2).equals("开单时间")) {
        	jsonObject.put("dateTime",purchaseTime.substring(0,purchaseTime.length()-3));//开单时间
        }
        if(heads.get(3).equals("调拨门店")) {
        	// On transfers, the fourth header slot shows the inShopName value.
        	jsonObject.put("transferShopName",inShopName);//门店
        }
        JSONObject shopTitle = MiddleBean.getShopTitle(styleBean,titleText,"1");
        Integer isShop = shopTitle.getInteger("isShop");
        Integer isTitle = shopTitle.getInteger("isTitle");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        if(Utils.ONE.equals(isShop)) {
        	jsonObject.put("shopName",shopName);
        }
        if(Utils.ONE.equals(isTitle)) {
        	jsonObject.put("title",titleName);
        }
        jsonObject.put("goodsList",goodsArray);
        // Unlike print102, the effective count comes from the DTO instead of being summed from the
        // rows.
        jsonObject.put("number",effectiveCount);
        jsonObject.put("numberSum",totalCount);
        jsonObject.put("totalAmount",totalAmount);
        //公共配置，打印
        invoicePrintSet(jsonObject, styleBean, settingModels, printModel);
	}
	/**
	 * @describe : 进销存-报损单 104
	 */
	public static void printStockLoss(String title, StockLossDto stockLoss) {
		List<PrintFoodCategory> printerSettingModels = ConfigProperties.getPrinterList();
		if(Utils.isEmpty(printerSettingModels)) {
			log.info("单据打印未设置打印机");
			return;
		}
        List<PrintFoodCategory> settingModels = new ArrayList<PrintFoodCategory>();
        for(PrintFoodCategory printerSettingModel: printerSettingModels) {
			//只取单据打印机
			Integer printType = printerSettingModel.getLabelortext();
			if(Integer.valueOf(4).equals(printType)) {
				settingModels.add(printerSettingModel);
			}
        }
        if(Utils.isEmpty(settingModels)) {
			log.info("单据打印未设置打印机");
			return;
        }
        // The title is passed in by the caller; the loss type goes into the header when its slot
        // reads 类型.
        String printModel = "print104";
    	//参数
        List<StockLossDetailDto> stockLossDetails = stockLoss.getStockLossDetails();
        StockLossType type = stockLoss.getType();
        stockLoss.getReviewEmployeeName();
        String purchaseEmployeeName = stockLoss.getCreateEmployeeName();
        String waterCode = stockLoss.getWaterCode();
        stockLoss.getCompanyName();
        String purchaseTime = stockLoss.getCreateTime();
        BigDecimal totalAmount = stockLoss.getTotalAmount();
        BigDecimal totalCount = stockLoss.getTotalCount();
        stockLoss.getHandleEmployeeName();
        //参数整理
        JSONObject jsonObject = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        JSONObject goodsObj = new JSONObject();
        for(StockLossDetailDto detailDto: stockLossDetails) {
        	goodsObj = new JSONObject();
        	goodsObj.put("goodsName", detailDto.getGoodsName());
        	goodsObj.put("goodsNum", detailDto.getTotalCount().toString()
        			.concat(Utils.isNotEmpty(detailDto.getUnit())?detailDto.getUnit():""));
        	// Loss rows price goods at cost price.
        	goodsObj.put("goodsPrice", detailDto.getCostPrice());
        	goodsObj.put("goodsAmount", detailDto.getTotalAmount());
        	goodsObj.put("commodityBarcode", detailDto.getBarcode());
        	goodsArray.add(goodsObj);
        }
        //初始化样式
        StyleBean styleBean = ConfigProperties.getPrintStype(printModel);
        List<String> heads = styleBean.getHeads();
        //1、单号 2、开单人 3、开单时间 4、类型
        if(heads.get(0).equals("单号")) {
        	jsonObject.put("orderCode",waterCode);//单号
        }
        if(heads.get(1).equals("开单人")) {
        	jsonObject.put("billerName",purchaseEmployeeName);//开单人
        }
        if(heads.get(2).equals("开单时间")) {
        	jsonObject.put("dateTime",purchaseTime.substring(0,purchaseTime.length()-3));//开单时间
        }
        if(heads.get(3).equals("类型")) {
        	// The StockLossType enum is stored as is; the lambda turns it into 报损 or 领取.
        	jsonObject.put("damagedType",type);//报损类型
        }
        JSONObject shopTitle = MiddleBean.getShopTitle(styleBean,title,"1");
        Integer isShop = shopTitle.getInteger("isShop");
        Integer isTitle = shopTitle.getInteger("isTitle");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        if(Utils.ONE.equals(isShop)) {
        	jsonObject.put("shopName",shopName);
        }
        if(Utils.ONE.equals(isTitle)) {
        	jsonObject.put("title",titleName);
        }
        jsonObject.put("goodsList",goodsArray);
        jsonObject.put("number",totalCount);
        jsonObject.put("totalAmount",totalAmount);
        //公共配置，打印
        invoicePrintSet(jsonObject, styleBean, settingModels, printModel);
	}
	/**
	 * @describe : 进销存-盘点单 105
	 */
	public static void printStockInventory(String title, StockInventoryDto stockInventory) {
		List<PrintFoodCategory> printerSettingModels = ConfigProperties.getPrinterList();
		if(Utils.isEmpty(printerSettingModels)) {
			log.info("单据打印未设置打印机");
			return;
		}
        List<PrintFoodCategory> settingModels = new ArrayList<PrintFoodCategory>();
        for(PrintFoodCategory printerSettingModel: printerSettingModels) {
			//只取单据打印机
			Integer printType = printerSettingModel.getLabelortext();
			if(Integer.valueOf(4).equals(printType)) {
				settingModels.add(printerSettingModel);
			}
        }
        if(Utils.isEmpty(settingModels)) {
			log.info("单据打印未设置打印机");
			return;
        }
        // print105 fills only three header slots; the fourth is not read.
        String printModel = "print105";
    	//参数
        List<StockInventoryDetailDto> stockInventoryDetails = stockInventory.getStockInventoryDetails();
        stockInventory.getReviewEmployeeName();
        String purchaseEmployeeName = stockInventory.getCreateEmployeeName();
        String waterCode = stockInventory.getWaterCode();
        stockInventory.getShopName();
        String purchaseTime = stockInventory.getCreateTime();
        stockInventory.getLossCount();
        BigDecimal totalCount = stockInventory.getTotalCount();
        stockInventory.getHandleEmployeeName();
        //参数整理
        JSONObject jsonObject = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        JSONObject goodsObj = new JSONObject();
        //盈亏金额
        BigDecimal totalAmount = BigDecimal.ZERO;
        for(StockInventoryDetailDto detailDto: stockInventoryDetails) {
        	goodsObj = new JSONObject();
        	goodsObj.put("goodsName", detailDto.getGoodsName());//商品名称
        	goodsObj.put("goodsNum", detailDto.getCount().toString()//盘点数量
        			.concat(Utils.isNotEmpty(detailDto.getUnit())?detailDto.getUnit():""));
        	goodsObj.put("goodsPrice", detailDto.getCostPrice());//成本价
        	//差异金额
        	goodsObj.put("goodsAmount", detailDto.getDifferenceAmount());
        	goodsObj.put("commodityBarcode", detailDto.getBarcode());//商品条码
    		goodsObj.put("goodsBackupNum", detailDto.getBackupsCount());//备份数量
    		goodsObj.put("goodsProfitAndLossNum", detailDto.getDifferenceCount());//商品盈亏数量
        	// BigDecimal.add needs each difference amount to be non-null. The sum replaces a
        	// document-level amount as the stocktake total.
        	totalAmount = totalAmount.add(detailDto.getDifferenceAmount());
        	
        	goodsArray.add(goodsObj);
        }
        //初始化样式
        StyleBean styleBean = ConfigProperties.getPrintStype(printModel);
        List<String> heads = styleBean.getHeads();
        
        //1、单号 2、开单人 3、开单时间
        if(heads.get(0).equals("单号")) {
        	jsonObject.put("orderCode",waterCode);//单号
        }
        if(heads.get(1).equals("开单人")) {
        	jsonObject.put("billerName",purchaseEmployeeName);//开单人
        }
        if(heads.get(2).equals("开单时间")) {
        	jsonObject.put("dateTime",purchaseTime.substring(0,purchaseTime.length()-3));//开单时间
        }
        JSONObject shopTitle = MiddleBean.getShopTitle(styleBean,title,"1");
        Integer isShop = shopTitle.getInteger("isShop");
        Integer isTitle = shopTitle.getInteger("isTitle");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        if(Utils.ONE.equals(isShop)) {
        	jsonObject.put("shopName",shopName);
        }
        if(Utils.ONE.equals(isTitle)) {
        	jsonObject.put("title",titleName);
        }
        jsonObject.put("goodsList",goodsArray);
        jsonObject.put("number",totalCount);
        jsonObject.put("totalAmount",totalAmount);
        //公共配置，打印
        invoicePrintSet(jsonObject, styleBean, settingModels, printModel);
	}

	
	/**
	 * @describe :打印
	 */
	protected static void print(String printName, String printWidth, Integer printNum, Integer offset) {
		// Sets the shared Printer geometry that the template reads. The defaults are the 58 sizes,
		// a start line of 15 and startX equal to offset.
		Printer.pagerSize = Printer.pager58Size;
		Printer.maxWidth = Printer.maxSize58;
		Printer.startLine = 15;
		// startX carries the printer's horizontal offset into every column position the template
		// computes.
		Printer.startX = offset;
		switch (printWidth) {
		case "76":
			Printer.startLine = 15;
			Printer.pagerSize = Printer.pager76Size;
			Printer.maxWidth = Printer.maxSize76;
			break;
		case "80":
			Printer.startLine = 15;
			Printer.pagerSize = Printer.pager80Size;
			Printer.maxWidth = Printer.maxSize80;
			break;
		case "110":
			// 110 and A4 start the content 30 units down instead of 15.
			Printer.startLine = 30;
			Printer.pagerSize = Printer.pager110Size;
			Printer.maxWidth = Printer.maxSize110;
			break;
		case "A4":
			Printer.startLine = 30;
			// A4 adds a 20-unit margin to the offset, so an offset of 5 puts startX at 25.
			Printer.startX = offset+20;
			Printer.pagerSize = Printer.pagerA4Size;
			Printer.maxWidth = Printer.maxSizeA4;
			break;
		default:
			break;
		}
		
		// A non-empty printName is matched exactly against the installed services' names, and the
		// first match wins. With no match, selectedPrintService stays null.
		PrintService selectedPrintService = null;
		if(Utils.isNotEmpty(printName)) {
			//查找打印机
			PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
			for (PrintService printService : lookupPrintServices) {
				if(printName.equals(printService.getName())) {
					selectedPrintService = printService;
					break;
				}
			}
		}
		Book book = new Book();
		Paper paper = new Paper();
		// The paper is 100000 units tall and the whole sheet is imageable, so a receipt of any
		// practical length fits on the single page the Book holds.
		paper.setSize(Printer.pagerSize,100000);
		paper.setImageableArea(0, 0, Printer.pagerSize, 100000);
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.PORTRAIT);
		pf.setPaper(paper);
		book.append(new Printable() {
			// The printing system may call this more than once for the page. Each call redraws
			// from Printer.startLine with fresh settings. pageIndex is not checked because the
			// Book has one page.
			public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
				Graphics2D g2d = (Graphics2D) graphics;
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// A 4-unit stroke applies to any lines the template draws.
				g2d.setStroke(new BasicStroke(4f));
				g2d.setFont(Printer.basicFont);
				contentTemplate.printContent(Printer.startLine,g2d,new Printer());
				g2d.dispose();
				
				return PAGE_EXISTS;
			}
		}, pf);
		PrinterJob job = PrinterJob.getPrinterJob();
		// The Book supplies both the page format and the Printable, so the job prints exactly its
		// one page.
		job.setPageable(book);
		try {
			//为空时使用默认打印机
			if(selectedPrintService != null) {
				job.setPrintService(selectedPrintService);
			}
			// Copies are set only for a positive printNum; otherwise the printer default applies.
			if(printNum != null && printNum > 0) {
				job.setCopies(printNum);
			}
			job.print();
		} catch (PrinterException e) {
			// A PrinterException from setting the service or printing is shown in a message dialog
			// and its stack trace printed.
			MessageDialog.show(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Prints or previews a sample invoice for the given model, using the saved style for that
	 * model with built-in rows instead of a DTO. Unlike invoicePrintSet, it draws once, for the
	 * printer, width and offset passed in.
	 */
	public static void testPrintInvoice(String printName, String printWidth, Integer printNum, Integer offset,Integer tailWalking,
			String printModel, boolean isDrawing) {
		JSONObject goodsObj = new JSONObject();
		//商品信息、数量、金额、商品内容
    	JSONArray goodsArr = new JSONArray();
    	// Builds four sample rows, each carrying every column key, so whichever columns the style
    	// ticks have values.
    	for(int i = 0 ;i<4;i++) {
    		goodsObj = new JSONObject();
    		switch (i) {
			case 0:
				goodsObj.put("commodityBarcode","6902978529689");
				goodsObj.put("goodsName","怡宝");
				goodsObj.put("goodsNum","3份");
				goodsObj.put("goodsPrice","2.00");
				goodsObj.put("goodsAmount","6.00");
				//批发、调拨
				goodsObj.put("goodsGiveNum","3份");
				goodsObj.put("goodsStockNum","8");
				goodsObj.put("goodsInteriorsNum","2");
				goodsObj.put("goodsTotalNum","6");
				//盘点
				goodsObj.put("goodsBackupNum","6");//备份数量
				goodsObj.put("goodsProfitAndLossNum","6");//盈亏数量
				break;
			case 1:
				goodsObj.put("goodsName","高山绿茶");
				goodsObj.put("goodsNum","2份");
				goodsObj.put("goodsPrice","3.00");
				goodsObj.put("goodsAmount","6.00");
				goodsObj.put("commodityBarcode","6902978529690");
				//批发、调拨
				goodsObj.put("goodsGiveNum","3份");
				goodsObj.put("goodsStockNum","8");
				goodsObj.put("goodsInteriorsNum","2");
				goodsObj.put("goodsTotalNum","6");
				//盘点
				goodsObj.put("goodsBackupNum","6");//备份数量
				goodsObj.put("goodsProfitAndLossNum","6");//盈亏数量
				break;
			case 2:
				goodsObj.put("goodsName","洁柔可湿面纸");
				goodsObj.put("goodsNum","2份");
				goodsObj.put("goodsPrice","4.00");
				goodsObj.put("goodsAmount","8.00");
				goodsObj.put("commodityBarcode","6902978529691");
				//批发、调拨
				goodsObj.put("goodsGiveNum","3份");
				goodsObj.put("goodsStockNum","8");
				goodsObj.put("goodsInteriorsNum","2");
				goodsObj.put("goodsTotalNum","6");
				//盘点
				goodsObj.put("goodsBackupNum","6");//备份数量
				goodsObj.put("goodsProfitAndLossNum","6");//盈亏数量
				break;
			case 3:
				// The fourth row has a 14-character name and a four-digit price, to show wrapping
				// and wide figures.
				goodsObj.put("goodsName","\u5e38\u5c71\u82b1\u5ca9\u96d5\u4fb6\u95ea\u5149\u5149\u724c\u8336\u53f6");
				goodsObj.put("goodsNum","1份水");
				goodsObj.put("goodsPrice","4000.00");
				goodsObj.put("goodsAmount","4000.00");
				goodsObj.put("commodityBarcode","6902978529692");
				//批发、调拨
				goodsObj.put("goodsGiveNum","3份");
				goodsObj.put("goodsStockNum","8");
				goodsObj.put("goodsInteriorsNum","2");
				goodsObj.put("goodsTotalNum","6");
				//盘点
				goodsObj.put("goodsBackupNum","6");//备份数量
				goodsObj.put("goodsProfitAndLossNum","6");//盈亏数量
				break;
			default:
				break;
			}
			goodsArr.add(goodsObj);
    	}
		//==================样式参数====================
    	//初始化样式
    	StyleBean styleBean = ConfigProperties.getPrintStype(printModel);
    	List<String> content = styleBean.getContent();
    	List<String> centres = styleBean.getCentres();
    	List<String> footsText = styleBean.getFootFoods();
    	List<String> heads = styleBean.getHeads();
    	List<String> titleText = styleBean.getTitleText();
    	if(titleText == null)titleText = new ArrayList<String>();
		//创建json参数
		JSONObject jsonObject = new JSONObject();
    	
    	if(heads.get(0).equals("单号")) {
    		jsonObject.put("orderCode","201908290001");//单号
    	}
    	if(heads.get(1).equals("开单人")) {
    		jsonObject.put("billerName","张三");//开单人
    	}
    	if(heads.get(2).equals("开单时间")) {
    		jsonObject.put("dateTime","2019-08-29 12:00");//开单时间
    	}
    	// Header slot 3 chooses the fourth field: 客户, 调拨门店 or 类型. isClient is not set, so a
    	// customer shows under the 客户 label.
    	if(heads.get(3).equals("客户")) {
    		jsonObject.put("clientName","****有限公司");//客户
    	}
    	if(heads.get(3).equals("调拨门店")) {
    		jsonObject.put("transferShopName","示例门店");//调拨门店
    	}
    	if(heads.get(3).equals("类型")) {
    		// The enum value Loss makes the lambda print 报损.
    		jsonObject.put("damagedType",StockLossType.Loss);//报损类型
    	}
    	JSONObject shopTitle = MiddleBean.getShopTitle(styleBean,"测试页","1");
        String shopName = shopTitle.getString("shopName");
        String titleName = shopTitle.getString("titleName");
        Integer isShop = shopTitle.getInteger("isShop");
        Integer isTitle = shopTitle.getInteger("isTitle");
        if(Utils.ONE.equals(isShop)) {
        	jsonObject.put("shopName",shopName);
        }
        if(Utils.ONE.equals(isTitle)) {
        	jsonObject.put("title",titleName);
        }
    	//商品信息、数量、金额、商品内容
    	jsonObject.put("commodityBarcode",Boolean.valueOf(!Utils.isEmpty(content.get(0))));//商品条码
    	jsonObject.put("goodsPrice",Boolean.valueOf(!Utils.isEmpty(content.get(2))));//商品单价
    	jsonObject.put("goodsAmount",Boolean.valueOf(!Utils.isEmpty(content.get(4))));//商品金额
    	jsonObject.put("goodsQty",Boolean.valueOf(!Utils.isEmpty(content.get(3))));//商品数量
    	if("print102".equals(printModel)) {
    		//批发:102
    		jsonObject.put("goodsGiveQty",Boolean.valueOf(!Utils.isEmpty(content.get(5))));//商品赠送数量
    		jsonObject.put("goodsTotalQty",Boolean.valueOf(!Utils.isEmpty(content.get(6))));//商品总数量
    	}else if("print103".equals(printModel)){
    		//调拨订单:103
    		jsonObject.put("goodsStockQty",Boolean.valueOf(!Utils.isEmpty(content.get(5))));//库存数量
    		jsonObject.put("goodsInteriorsQty",Boolean.valueOf(!Utils.isEmpty(content.get(6))));//内装数量
    		jsonObject.put("goodsTotalQty",Boolean.valueOf(!Utils.isEmpty(content.get(7))));//商品总数量
    	}else if("print105".equals(printModel)){
    		//盘点订单:105
    		jsonObject.put("goodsBackupQty",Boolean.valueOf(!Utils.isEmpty(content.get(5))));//商品备份数量
    		jsonObject.put("goodsProfitAndLossQty",Boolean.valueOf(!Utils.isEmpty(content.get(6))));//商品盈亏数量
    	}
    	jsonObject.put("goodsList",goodsArr);
    	// Fixed sample totals; they are not computed from the rows.
    	jsonObject.put("number","6.0");
    	jsonObject.put("numberSum","6.0");
    	jsonObject.put("totalAmount","16.00");
        //页头、页尾、图片
        for(int i = 0; i<titleText.size();i++) {
        	//有数据才获取
        	if(Utils.isNotEmpty(titleText.get(i))) {
        		jsonObject.put("titleText"+(i+1),titleText.get(i));
        	}
        }
        for(int i = 0; i<footsText.size();i++) {
        	//有数据才获取
        	if(Utils.isNotEmpty(footsText.get(i))) {
        		jsonObject.put("bottomText"+(i+1),footsText.get(i));
        	}
        }
        jsonObject.put("logoIMG",styleBean.getLogoIMG());//logo标志
        jsonObject.put("officialAccountsImg",styleBean.getOfficialAccountsImg());//官方账号二维码
        jsonObject.put("couponAccountsImg",styleBean.getCouponAccountsImg());//购券账号二维码
        //logo标志位置：1：居左，2：在标题旁居右，其他：在标题旁居左
        jsonObject.put("logoLocation",Integer.valueOf(styleBean.getLogoIMGLocation()));
        jsonObject.put("otherImg",styleBean.getOtherImg());//其他图片
        jsonObject.put("otherText",styleBean.getOtherText());//其他标题
        jsonObject.put("couponAccountsText",styleBean.getCouponAccountsText());//购券账号标题
        jsonObject.put("officialAccountsText",styleBean.getOfficialAccountsText());//官方账号标题
        jsonObject.put("totalLargeFont",centres.get(3));//合计大字体
		//==================样式参数====================
        if(Utils.isNotEmpty(printName)) {
        	jsonObject.put("printName",printName);
        }
    	jsonObject.put("printWidth",printWidth);
    	jsonObject.put("printNum",printNum);
    	jsonObject.put("offset",offset);
    	jsonObject.put("tailWalking",tailWalking);
    	//===============================
    	jsonObject.put("printModel",printModel);
    	// With isDrawing true, createImage writes the sample to the model's preview file instead
    	// of printing it.
    	jsonObject.put("isDrawing",Boolean.valueOf(isDrawing));
		//打印单据
    	printDrawInvoice(jsonObject);
	}
}
