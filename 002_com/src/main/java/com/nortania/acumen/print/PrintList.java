/*
 * Sends kitchen tickets for an order to the configured printers. printKitchen walks each printer
 * configuration from ConfigProperties and decides whether that printer takes part and which order
 * items it receives. It then groups the items by the printer's print method and creates one
 * PrintList per ticket. The constructor does the printing: it lays a KitchenBean out on one
 * narrow, very tall page and sends it to the print service whose name matches. A PrinterException
 * is caught and shown in a dialog, so one failed ticket does not stop the later ones.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.print.PrintService;

public class PrintList{
	/**
	 * Printing happens as a side effect of construction, and categoryid is accepted but not passed
	 * to KitchenBean. If no service name equals printname, the job keeps the printer PrinterJob
	 * picked when it was created.
	 */
	public PrintList(String opentime,String categoryid,String tablename ,String creator,List<OrderItemEntity> orderItemEntitylist,String type,String printname,String width,String remark) {
		KitchenBean kitchenBean = new KitchenBean(tablename, creator, orderItemEntitylist, type,width,remark,opentime,0);
		Book book = new Book();
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.PORTRAIT);
		Paper paper = new Paper();
		 // By the formula below, a width of 297 points is 297 / 2.834 ≈ 105 mm. The 30000-point
		 // height lets a long ticket fit on a single page.
		 paper.setSize(297.0d, 30000);//纸张的大小
		 //（需要注意的是，毫米=点*1/72/0.03937 ；
	                                                         //换句话说点=毫米*0.03937*72；
	                                                         //即：点=毫米*2.834）
		 paper.setImageableArea(0 /* x */, 0 /* y */, 297, 30000);// 打印区域的大小
		 pf.setPaper(paper);//把纸张加到PageFormat中
		 //添加内容
		book.append(kitchenBean, pf);
		PrinterJob job = PrinterJob.getPrinterJob();
		// 得到一个打印任务
		job.setPageable(book);// 指定Pageable
		try {
			PrintService services[] = PrinterJob.lookupPrintServices();
			for (PrintService printService : services) {
				if (printname.equals(printService.getName())) {
					job.setPrintService(printService);
					break;
				}
			}
			job.setPageable(book);
			job.print();
		} catch (PrinterException e) {
			e.printStackTrace();
			MessageDialog.show(I18n.t("打印异常,请检测打印机"));
		}
	}
	public static void printKitchen(String time,String creator,List<OrderItemEntity> orderItemEntitylist,String type,ShopTableEntity shopTableEntity,String remark) {
		List<PrintFoodCategory> parseArray=ConfigProperties.getPrinterList();
		if (parseArray!=null) {
			for (PrintFoodCategory printFoodCategory:parseArray) {
				//打印范围
				List<String> printscope = printFoodCategory.getPrintscope();
				boolean isscope=false;
				// The order type is mapped to the label used in print scopes: "前台点单" becomes the
				// translated "堂食" and "扫码点餐" becomes the translated "扫码". Any other type is kept
				// as it is.
				String t = type.equals("前台点单")?I18n.t("堂食"):type.equals("扫码点餐")?I18n.t("扫码"):type;
				for (String sc:printscope) {
					if (sc.equals(t)) {
						isscope=true;
						break;
					}
					isscope=false;
				}
				// A configuration is used only when the mapped type is not in its print scope. An
				// empty scope list leaves isscope false, so that printer is used.
				if (!isscope) {
					List<OrderItemEntity> orderItem = new ArrayList<>();
					// 根据台位选择不同打印机
					if (type.equals("前台点单")) {
						// 获取打印机配置的台位类型
						List<String> tableCategoryid = printFoodCategory.getTableCategoryid();
						// For counter orders, a printer whose table category list contains the
						// table's category is skipped. A table with a null category never matches.
						boolean istable=false;
						for (String id : tableCategoryid) {
							if (shopTableEntity.getCategory()!=null && id.equals(shopTableEntity.getCategory().toString())) {
								istable=true;
								break;
							}
							istable=false;
						}
						if (istable) {
							continue;
						}
					}
					// When category names are configured, each item's second-level category id is
					// looked up, and the item is kept only if that id is not in the printer's id
					// list.
					if (printFoodCategory.getFoodCategoryname().size()!=0) {
						for (OrderItemEntity order : orderItemEntitylist) {
							//1.获取菜品所在二级分类id
							Integer BigCategoryid= GetSqlite.getFoodCategoryService().getBigCatrgoryByFoodId(order.getFoodId());
							boolean isexist=false;
							List<String> id = printFoodCategory.getId();
							for (String info:id) {
								if (info.equals(BigCategoryid.toString())) {
									isexist=true;
									break;
								}
								isexist=false;
							}
							if (!isexist) {
								orderItem.add(order);
							}
						}
					}else {
						// With no category names configured, every order item goes to this
						// printer.
						for (OrderItemEntity order : orderItemEntitylist) {
							orderItem.add(order);
						}
					}
					//判断集合中是否有菜品信息
					if (orderItem.size()!=0) {
						// Print method 0 puts all items on one ticket, and method 2 prints one
						// ticket per item. Any other value prints one ticket per second-level
						// category.
						if (printFoodCategory.getPrintMethod()==0) {
							new PrintList(time,shopTableEntity.getCategory()==null?null:shopTableEntity.getCategory().toString(), shopTableEntity.getTitle(), creator, orderItem,type,printFoodCategory.getPrintname(),printFoodCategory.getWidth(),remark);
						}else if (printFoodCategory.getPrintMethod()==2) {
							// During each constructor call, batch holds exactly one item, and
							// removing it afterwards readies the list for the next one. For items
							// A and B, [A] is printed, then [B].
							List<OrderItemEntity> batch = new ArrayList<>();
							for (OrderItemEntity item : orderItem) {
								batch.add(item);
								new PrintList(time,shopTableEntity.getCategory()==null?null:shopTableEntity.getCategory().toString(), shopTableEntity.getTitle(), creator, batch,type,printFoodCategory.getPrintname(),printFoodCategory.getWidth(),remark);
								batch.remove(item);
							}
						}else {
							//获取所有的二级分类
							List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
							for (FoodCategoryEntity foodCategoryEntity : foodCategoryBig) {
								List<OrderItemEntity> orders = new ArrayList<>();
								for (OrderItemEntity order : orderItem) {
									Integer BigCategoryid= GetSqlite.getFoodCategoryService().getBigCatrgoryByFoodId(order.getFoodId());
									if (Objects.equals(BigCategoryid, foodCategoryEntity.getId())) {
										orders.add(order);
									}
								}
								if (orders.size()!=0) {
									new PrintList(time,shopTableEntity.getCategory()==null?null:shopTableEntity.getCategory().toString(), shopTableEntity.getTitle(), creator, orders,type,printFoodCategory.getPrintname(),printFoodCategory.getWidth(),remark);
								}
							}
						}
					}
				}
			}
		}
	}
}
