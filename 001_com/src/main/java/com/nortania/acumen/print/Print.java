/*
 * Sends a KitchenBean page to a named printer. The printing constructor stamps the current time as
 * the order time and sizes the paper from the width string. It appends the page to a one-page
 * Book, picks the matching print service and prints immediately. A PrinterException is reported
 * through a message dialog. The no-argument constructor only sets up the shared static book and
 * page format.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.DateUtils;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.List;

import javax.print.PrintService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Print {
	
	private static Book mybook = null;
	private static PageFormat mypf = null;
	private static Paper mypaper = null;
	
	private static Logger logger = LoggerFactory.getLogger(Print.class);
	
	public Print(){
		mybook = new Book();
		mypf = new PageFormat();
		mypf.setOrientation(PageFormat.PORTRAIT);
		mypaper = new Paper();
		// Paper sizes are in points, 1/72 inch.
		mypaper.setSize(297, 30000);
		mypf.setPaper(mypaper);
	}

	public Print(String tablename , String creator , List<OrderItemEntity> orderItemEntitylist, String type , String printname,String width,String remark){
		Date date = new Date();
		String opentime = DateUtils.dateToDateTimeStr(date);
	    KitchenBean kitchenBean = new KitchenBean(tablename, creator, orderItemEntitylist, type, width, remark, opentime,0);
		Book book = new Book();
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.PORTRAIT);
		Paper paper = new Paper();
		// Label sizes such as "40*50" also reach KitchenBean as its width, which is neither "80mm"
		// nor "58mm", so these pages use the label layout.
		if("40*50".equals(width)){
			paper.setSize(100, 127);
			paper.setImageableArea(0,0,100, 127);
		}else if("40*30".equals(width)){
			paper.setSize(100, 76);
			paper.setImageableArea(0,0,100, 76);
		}else if("60*40".equals(width)){
			paper.setSize(140, 100);
			paper.setImageableArea(0,0,100, 100);
		}else{
			// Any other width, including "80mm" and "58mm", gets tall continuous paper, 297 points
			// wide with a 30000-point imageable height.
			paper.setSize(297, 100000);
			paper.setImageableArea(0,0,297, 30000);
		}
		pf.setPaper(paper);
		book.append(kitchenBean, pf);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(book);
		try {
			PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
			// printname must not be null; if no service name matches exactly, the job keeps its
			// default service.
			for (PrintService printService : lookupPrintServices) {
				if(printname.equals(printService.getName())){
					job.setPrintService(printService);
					break;
				}
			}
			job.setPageable(book);
			// Prints without showing a dialog.
			job.print();
		} catch (PrinterException e) {
			e.printStackTrace();
			MessageDialog.show("打印异常,请检测打印机");
		}
	}

}
