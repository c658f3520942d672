/*
 * Prints a kitchen order list straight from the constructor. A KitchenBean renders the items onto
 * one very tall portrait page, which is added to a Book and sent to a PrinterJob. The job targets
 * the print service whose name equals printreceipt. A PrinterException shows an error dialog
 * instead of propagating.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.pojo.OrderItemEntity;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.print.PrintService;

public class PrintList {
	
	/**
	 * 
	 * @param creator      订单开单人
	 * @param orderItemEntitylist 该分类下所有菜品
	 * @param printreceipt 打印机名称
	 * @param title        打印单 标题名
	 */
	public PrintList(String opentime,String categoryid, String tablename
			, String creator
			,List<OrderItemEntity> orderItemEntitylist, String title
			,String printreceipt, String size,String loss) {
		
		KitchenBean printer=new KitchenBean(tablename, creator, orderItemEntitylist, title, size, loss, opentime, 0);

		Book book = new Book();    
    	PageFormat pf = new PageFormat();   
    	pf.setOrientation(PageFormat.PORTRAIT);    
    	Paper paper = new Paper();
    	// Paper units are 1/72 inch, so 297 is about 4.1 inches wide and 30000 makes one long
    	// page; the imageable area covers the whole sheet, so there are no margins.
    	paper.setSize(297,30000);
    	paper.setImageableArea(0,0,297,30000);   
    	pf.setPaper(paper);
    	
    	book.append(printer, pf);
    	PrinterJob job = PrinterJob.getPrinterJob();   
    	job.setPageable(book);   
		
		try {
			PrintService[] printServicelist = PrinterJob.lookupPrintServices();
			// If no service name matches exactly, the job keeps the default service PrinterJob
			// picked; printreceipt must be non-null because equals is called on it.
			for (PrintService printService : printServicelist) {
				if(printreceipt.equals(printService.getName())) {
					job.setPrintService(printService);
					break;
				}
			}
	    	job.setPageable(book);
	    	job.print();
		} catch (PrinterException e) {
			MessageDialog.show("打印异常,请检测打印机");
		}
	}
	

}
