/*
 * Draws a takeout delivery slip onto a java.awt page as a Printable, in one of two fixed layouts
 * picked by the width field: "80mm", or a narrower layout for any other value. The constructor
 * only stores the order, contact, payment and layout values. print fetches a header/footer
 * template through getPrint, splits it on "@" into a header part and a footer part, and splits
 * each part on the dollar character into lines. Every block then advances a single running float
 * baseline, line, so the order of the drawing steps fixes the vertical layout. print returns 0
 * (PAGE_EXISTS) whatever page index it is given.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.CeShi;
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
import java.io.File;
import java.util.List;

public class TakeoutBean implements Printable{

		String orderNO;//订单号
		String ordertime;//下单时间
		String sendName;//送餐员
		String source;//订单来源
		/**
		 * Only the exact string "80mm" selects the wide layout; null or any other value falls
		 * through to the 58mm layout.
		 */
		String width;//纸的宽度
		/**
		 * Added to x, so it moves every column drawn at x+offset, but not the header lines, which
		 * use their own computed d.
		 */
		int shift;//偏移量
		String remark;//备注
		List<OrderItemEntity> orderitemlist;
		String payfashion;//支付方式
		String payPrice;//支付金额
		String contacts;//联系人
		String contactsNumber;//联系人号码
		String contactsAddress;//联系地址
		
		// 定义构造函数(带参数的)
		public TakeoutBean( String orderNO, String ordertime, String sendName,
				List<OrderItemEntity> orderitemlist,
				String payfashion, String payPrice,String contacts,String contactsNumber,String contactsAddress,String source,String width,String remark,int shift) {
			super();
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
		 * Keeps at most the first two characters, for example "bottle" gives "bo" and "g" stays
		 * "g"; null yields "" so concatenation never prints "null".
		 */
		public static String formatUnit(String unit) {
			if (unit!=null) {
				if (unit.length()>=2) { 
					return unit.substring(0, 2);
				}else {
					
					return unit;
				}
			}else {
				
				return "";
			}
		}
		// 获取打印信息
		public static  String getPrint() {
			// The absolute path of an empty File resolves to the process working directory, so the
			// config file is looked up there and not on the classpath.
			String filePath = (new File("")).getAbsolutePath().toString();
			// 从项目路径下的 config.properties 读取页头页脚信息
			return CeShi.getPro(filePath + "/" + "config.properties","print_foot");
		}

		/**
		 * 打印逻辑
		 */
		@Override
		public int print(Graphics graphics, PageFormat pf, int index) throws PrinterException {
			//转换成Graphics2D
			Graphics2D g2 = (Graphics2D) graphics;
			// 获取信息
			String print = getPrint();
			// Stays null when no template is returned, and then the header and footer blocks below
			// are skipped.
			String[] split=null;
		    if (print!=null) {
		    	 split = print.split("@");
			}
		   // 设置打印颜色为黑色
			 if ("80mm".equals(width)) {
				 g2.setColor(Color.black);
				 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				 // 设置打印起点
				 double x = 0;
				 // x starts at 0 and shift is its only offset, so shift is the left margin in
				 // points.
				 x+=shift;
				 double y =0;
				 // 设置打印字体(字体名称、样式和点大小)(字体名称可选值：宋体、楷体_GB2312、微软雅黑)
				 Font font = new Font("Microsoft YaHei",Font.BOLD, 13);
				 g2.setFont(font);
				 //设置坐标
				 float heigth = font.getSize2D();	//字体高度
				 // The first baseline sits one font height (13) down, so the first header line is
				 // not clipped at the top.
				 float line = heigth;//打印起点y坐标
				if (split!=null) {
					// The first header line is drawn bold at 13 points and every later line plain
					// at 11 points.
					String[] split2 = split[0].split("\\u0024");
					for (int i = 0; i < split2.length; i++) {
						//字体大小
						if (i!=0) {
							font =  new Font("Microsoft YaHei",Font.PLAIN, 11);
							g2.setFont(font);
						}
						// Rough centring: heigth stays 13 throughout this loop and length/2 is
						// integer division, so a 6-character line gives d = 91 - 13*3 = 52.
						float d=  (7*heigth)-(heigth*(split2[i].length()/2));
						 g2.drawString(split2[i], d, (float)y + line);
						 line+=heigth;
					}
				 
				}
				 line+=3;
				 //打小票
				 g2.setFont(new Font("宋体",Font.BOLD,12));   
				 // Reads the size of font, not the 宋体 font just set, so heigth is 11 if the header
				 // had more than one line and 13 otherwise.
				 heigth = font.getSize2D();	//字体高度
				 line+=heigth;
				 g2.drawString("外卖送货单", (float)x+70  , (float)y +line);
				 g2.setFont(new Font("宋体",Font.PLAIN,12));   
				 heigth = font.getSize2D();	//字体高度
				 line+=heigth+4;
				 //订单号
				 g2.drawString("单号:" + orderNO, (float)x , (float)y +line);
				 //下单时间
				 line+=heigth+4;  
				 g2.drawString("下单时间:" + ordertime, (float)x , (float)y +line);
				 //送餐员
				 if(sendName !=null){
					 line+=heigth+4;  
	 				 g2.drawString("送餐员:"+ sendName, (float)x , (float)y +line);
	 				
					 }
				 line+=heigth;
				 //绘制虚线
				 g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4,
		                new float[] { 4 }, 0f));
		        // Dashed rule 208 points wide, starting at the shifted x.
		        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line)); 
				
		        // 商品标题
				line+=heigth;
				g2.setFont(new Font("宋体",Font.BOLD,11));
				g2.drawString("品名", (float)x , (float)y +line);
				g2.drawString("数量", (float)x+120 , (float)y +line);
				g2.drawString("金额", (float)x+165 , (float)y +line);
				heigth = font.getSize2D();
				// Subtracting 5 pulls the second rule up close under the column titles.
				line+=heigth-5;
				//绘制虚线
		        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4,
		                new float[] { 4 }, 0f));
		        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line)); 
		        
				 // 商品序号
				 int i = 1;
				 //详细商品列表: 品名|数量|金额
				 for (OrderItemEntity ord : orderitemlist) {
					    line+=heigth;	//字体高度
					    //打印加料
					    if (ord.getRemarkKeyStr()!=null) {
					    	 ///设置小字体
					    	 g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 10));
						     // Prints the quantity as an integer when it has no fraction at two
						     // decimals: 2.0 becomes "2" plus the unit, 1.5 gives 150-100=50 and
						     // prints "1.5", and 1.004 gives 100-100=0 and prints "1".
						     g2.drawString(((((int)(100*ord.getQty())) - 100*ord.getQty().intValue()) == 0 ? String.valueOf((int)ord.getQty().intValue())+formatUnit(ord.getUnit())
				                     : ord.getQty()+formatUnit(ord.getUnit())), (float)x+125 , (float)y +line);//数量
					         g2.drawString(ord.getAmount().toString(), (float)x+165 , (float)y +line);//金额
					         // Names longer than 9 characters are passed to StringUtil.stringSpilt
					         // with 9; the first piece carries the sequence number on the current
					         // baseline, and each later piece moves down a line and is indented by
					         // 10.
					         if(ord.getFoodName().length()>9){
				        		 //截取字符
				        		 List<String> stringSpilt = StringUtil.stringSpilt(ord.getFoodName(), 9);
				        		 for (int j = 0; j < stringSpilt.size(); j++) {
				        			 if (j==0) {
				        				 g2.drawString(i+ "."+stringSpilt.get(j), (float)x , (float)y + line); // 商品名称
									 }else {
										 line+=heigth;
										 g2.drawString(stringSpilt.get(j), (float)x+10 , (float)y + line); // 商品名称
									 }
								}
				            }else{
				            	//品名 默认一行可以放9个字
				            	g2.drawString(i+ "."+ord.getFoodName(), (float)x , (float)y + line); // 商品名称
				            }
							// The add-on text goes one slightly shorter line below the name, in
							// 7-point type.
							line+=heigth-3;
							g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 7));
							g2.drawString(ord.getRemarkKeyStr(), (float)x , (float)y+ line); // 加料
							i++;
						}else{
							//默认字体
							g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 10));
							g2.drawString(((((int)(100*ord.getQty())) - 100*ord.getQty().intValue()) == 0 ? String.valueOf((int)ord.getQty().intValue())+formatUnit(ord.getUnit())
				                     : ord.getQty()+formatUnit(ord.getUnit())), (float)x+125 , (float)y +line);//数量
					         g2.drawString(ord.getAmount().toString(), (float)x+165 , (float)y +line);//金额
					         if(ord.getFoodName().length()>9){
				        		 //截取字符
				        		 List<String> stringSpilt = StringUtil.stringSpilt(ord.getFoodName(), 9);
				        		 for (int j = 0; j < stringSpilt.size(); j++) {
				        			 if (j==0) {
				        				 g2.drawString(i+ "."+stringSpilt.get(j), (float)x , (float)y + line); // 商品名称
									 }else {
										 line+=heigth;
										 g2.drawString(stringSpilt.get(j), (float)x+10 , (float)y + line); // 商品名称
									 }
								}
				            }else{
				            	//品名 默认一行可以放9个字
				            	g2.drawString(i+ "."+ord.getFoodName(), (float)x , (float)y + line); // 商品名称
				            }
							i++;
						}
					    //打印做法
						g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 8));
						// Each group entry gets its own line, with its name cut to 6 characters
						// and its amount fixed at 0.
						if(ord.getFoodgrouplist()!=null && ord.getFoodgrouplist().size()!=0){
							for(MerchantFoodGroupListEntity f : ord.getFoodgrouplist()){
								//  菜品名|数量|金额
								line+=heigth;
								//打印商品名 是料不超过6个字符，不然会与数量重合
								g2.drawString(f.getName().length()>6?f.getName().substring(0, 6): f.getName() , (float)x+20, (float)y + line);
								g2.drawString(f.getDefaultqty().toString(), (float)x+125 , (float)y +line);//数量
								g2.drawString(String.valueOf(0), (float)x+165 , (float)y +line);//金额
							}
						}
						
				}
				 line+=heigth;
				//绘制虚线
		        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4,
		                new float[] { 4 }, 0f));
		        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
				//文本信息：菜品金额|菜品金额
				heigth =(float) (heigth + 4);
				line+=(heigth);	//字体高度
				g2.setFont(new Font("Microsoft YaHei",Font.BOLD, 12));
				g2.drawString("菜品金额:" , (float)x , (float)y + line);
				g2.drawString(payPrice, (float)x+160 , (float)y + line);
				// A payfashion of "0" prints 未支付 with no amount; any other value is printed as
				// text, followed by payPrice again.
				if("0".equals(payfashion)){
					line+=heigth ;	//字体高度
					g2.drawString("未支付"  , (float)x , (float)y + line);
				}else {
					line+=heigth ;	//字体高度
					g2.drawString(payfashion  , (float)x , (float)y + line);
					g2.drawString(payPrice, (float)x+160 , (float)y + line);
				}
				line+=heigth ;	//字体高度
				//联系人
				g2.drawString("联系人:"+contacts, (float)x , (float)y + line);
				//联系人电话
				line+=heigth ;	//字体高度	
				g2.drawString("联系电话:"+contactsNumber, (float)x , (float)y + line);
				//联系人地址   中文12字符
				
				heigth = font.getSize2D();
				// Requires a non-null address. Addresses over 12 characters are split with a chunk
				// argument of 17, each chunk heigth+5 below the last.
				if (contactsAddress.length()>12) {
					
					List<String> stringSpilt = StringUtil.stringSpilt(contactsAddress, 17);
					for (String add : stringSpilt) {
						line+=heigth+5;
						System.out.println(line+add);
						g2.drawString(add, (float)x , (float)y + line);
					}
				}else {
					//联系人地址
					line+=heigth ;	//字体高度	
					g2.drawString(contactsAddress , (float)x , (float)y + line);
				}
				
				
				 //4.备注
				if (remark !=null) {
					g2.setFont(new Font("宋体",Font.BOLD,15));  //粗体
					line+=5; 
					if (remark.length()>12) {
						List<String> stringSpilt = StringUtil.stringSpilt(remark, 15);
						for (String add : stringSpilt) {
							line+=heigth+2;
							g2.drawString(add, (float)x , (float)y + line);
						}
					}else {
						//备注
						line+=heigth ;	//字体高度
						g2.drawString(remark, (float)x , (float)y + line);
					}
					
				}
				//订单来源
				line+=heigth+2;
				g2.drawString("订单来源:"+source , (float)x , (float)y + line);
				// The footer is drawn only if the template contained "@" with a second part; each
				// of its lines is bold 10-point at x, heigth+5 apart.
				if (split!=null && split.length>1) {
					//尾部
					String[] split2 = split[1].split("\\u0024");
					for (int k = 0; k < split2.length; k++) {
						line+=heigth+5;
						//字体大小
						g2.setFont(new Font("宋体",Font.BOLD, 10));
						g2.drawString(split2[k], (float)x, (float)y + line);
						
					}
				}
			 }else {
				 //58mm
				 g2.setColor(Color.black);
				 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				 // Same flow as the 80mm branch, with narrower columns (titles at 70/104, values
				 // at 75/105) and smaller type.
				 double x = 0;
				 x+=shift;
				 // 设置打印起点
				 double y =0;
				 // 设置打印字体(字体名称、样式和点大小)(字体名称可选值：宋体、楷体_GB2312、微软雅黑)
				 Font font = new Font("Microsoft YaHei",Font.BOLD, 13);
				 g2.setFont(font);
				 //设置坐标
				 float heigth = font.getSize2D();	//字体高度
				 float line = heigth;//打印起点y坐标
				 //页头
				 if (split!=null) {
					 	String[] split2 = split[0].split("\\u0024");
						for (int i = 0; i < split2.length; i++) {
							//字体大小
							if (i!=0) {
								 font =  new Font("Microsoft YaHei",Font.PLAIN, 11);
								 g2.setFont(font);
							}
							// Centres with 5*heigth instead of 7; a 4-character line gives 65 -
							// 13*2 = 39.
							float d=  (5*heigth)-(heigth*(split2[i].length()/2));
							 g2.drawString(split2[i], d, (float)y + line);
							 line+=heigth;
						}
					 
				}
				 line+=3;
				 //打小票
				 g2.setFont(new Font("宋体",Font.BOLD,12));   
				 // As in the 80mm branch, this reads font, so it reflects the last header font and
				 // not the 宋体 one.
				 heigth = font.getSize2D();	//字体高度
				 line+=heigth;
				 g2.drawString("外卖单", (float)x+45  , (float)y +line);
				 g2.setFont(new Font("宋体",Font.PLAIN,10));   
				 heigth = font.getSize2D();	//字体高度
				 line+=heigth+4;
				 //订单号
				 g2.drawString("单号:" + orderNO, (float)x , (float)y +line);
				 //下单时间
				 g2.setFont(new Font("宋体",Font.PLAIN,10));   
				 line+=heigth+4;  
				 g2.drawString("下单时间:" + ordertime, (float)x , (float)y +line);
				 //送餐员
				 if(sendName !=null){
					 line+=heigth+4;  
	 				 g2.drawString("送餐员:"+ sendName, (float)x , (float)y +line);
	 				
					 }
				 //绘制虚线
				 line+=heigth ;	//字体高度
		        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4,
		                new float[] { 4 }, 0f));
		        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line)); 
				
		        // 商品标题
				line+=heigth ;	//字体高度
				g2.setFont(new Font("宋体",Font.BOLD,11));
				g2.drawString("品名", (float)x, (float)y +line);
				g2.drawString("数量", (float)x+70, (float)y +line);
				g2.drawString("金额", (float)x+104, (float)y +line);
				heigth = font.getSize2D();
				line+=heigth-5;
				//绘制虚线
		        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4,
		                new float[] { 4 }, 0f));
		        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line)); 
		        
		        // 商品序号
				 int i = 1;
				 //详细商品列表: 品名|数量|金额
				 for (OrderItemEntity ord : orderitemlist) {
					    line+=heigth;	//字体高度
						///设置小字体
						g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 10));
						if (ord.getRemarkKeyStr()!=null) {
							g2.drawString(((((int)(100*ord.getQty())) - 100*ord.getQty().intValue()) == 0 ? String.valueOf((int)ord.getQty().intValue())+formatUnit(ord.getUnit())
				                     : ord.getQty()+formatUnit(ord.getUnit())), (float)x+75 , (float)y +line);//数量
							g2.drawString(ord.getAmount().toString(), (float)x+105 , (float)y +line);//金额
							// The threshold is 8 but the split argument is 6, so a 7- or
							// 8-character name stays on one line, while a 9-character name is
							// passed for splitting with 6.
							if(ord.getFoodName().length()>8){
				        		 //截取字符
				        		 List<String> stringSpilt = StringUtil.stringSpilt(ord.getFoodName(), 6);
				        		 for (int j = 0; j < stringSpilt.size(); j++) {
				        			 if (j==0) {
				        				 g2.drawString(i+ "."+stringSpilt.get(j), (float)x , (float)y + line); // 商品名称
									 }else {
										 line+=heigth;
										 g2.drawString(stringSpilt.get(j), (float)x+9 , (float)y + line); // 商品名称
									 }
								}
				        		
				        		 
				            }else{
				            	//品名 默认一行可以放8个字
				            	g2.drawString(i+ "."+ord.getFoodName(), (float)x , (float)y + line); // 商品名称
				            }
							line+=heigth-3;
						    g2.setFont(new Font("Microsoft YaHei",Font.PLAIN, 7));
							g2.drawString(ord.getRemarkKeyStr(), (float)x , (float)y+ line); // 加料
							i++;
						}else{
							g2.drawString(((((int)(100*ord.getQty())) - 100*ord.getQty().intValue()) == 0 ? String.valueOf((int)ord.getQty().intValue())+formatUnit(ord.getUnit())
				                     : ord.getQty()+formatUnit(ord.getUnit())), (float)x+75 , (float)y +line);//数量
							 g2.drawString(ord.getAmount().toString(), (float)x+105 , (float)y +line);//金额
							 if(ord.getFoodName().length()>8){
				        		 //截取字符
				        		 List<String> stringSpilt = StringUtil.stringSpilt(ord.getFoodName(), 6);
				        		 for (int j = 0; j < stringSpilt.size(); j++) {
				        			 if (j==0) {
				        				 g2.drawString(i+ "."+stringSpilt.get(j), (float)x , (float)y + line); // 商品名称
									 }else {
										 line+=heigth;
										 g2.drawString(stringSpilt.get(j), (float)x+9 , (float)y + line); // 商品名称
									 }
								}
				        	 }else{
				            	//品名 默认一行可以放8个字
				            	g2.drawString(i+ "."+ord.getFoodName(), (float)x , (float)y + line); // 商品名称
				            }
							i++;
						}
					    //打印做法
					    g2.setFont(new Font("宋体",Font.PLAIN, 8));
						if(ord.getFoodgrouplist()!=null && ord.getFoodgrouplist().size()!=0){
							for(MerchantFoodGroupListEntity f : ord.getFoodgrouplist()){
								//  菜品名|数量|金额
								line+=heigth;
								g2.drawString(f.getName().length()>6?f.getName().substring(0, 6): f.getName() , (float)x+20, (float)y + line);
								g2.drawString(f.getDefaultqty().toString(), (float)x+75 , (float)y +line);//数量
								g2.drawString(String.valueOf(0), (float)x+105 , (float)y +line);//金额
							}
						}
						
				}
				 line+=heigth;
				//绘制虚线
		        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4,
		                new float[] { 4 }, 0f));
		        g2.drawLine((int) x, (int) (y + line), (int) x + 208, (int) (y + line));
				//文本信息：菜品金额|菜品金额
				 heigth =(float) (heigth + 4);
				line+=(heigth);	//字体高度
				g2.setFont(new Font("Microsoft YaHei",Font.BOLD, 10));
				g2.drawString("菜品金额:" , (float)x , (float)y + line);
				g2.drawString(payPrice, (float)x+103 , (float)y + line);
				// The totals use 10-point bold here; the amount sits at x+103 to fit the narrow
				// paper.
				if("0".equals(payfashion)){
					line+=heigth ;	//字体高度
					g2.drawString("未支付"  , (float)x , (float)y + line);
				}else {
					line+=heigth ;	//字体高度
					g2.drawString(payfashion  , (float)x , (float)y + line);
					g2.drawString(payPrice, (float)x+103 , (float)y + line);
				}
				line+=heigth ;	//字体高度
				//联系人
				g2.drawString("联系人:"+contacts, (float)x , (float)y + line);
				//联系人电话
				line+=heigth ;	//字体高度	
				g2.drawString("联系电话:"+contactsNumber, (float)x , (float)y + line);
				//联系人地址   中文12字符
				if (contactsAddress.length()>12) {
					List<String> stringSpilt = StringUtil.stringSpilt(contactsAddress, 13);
					for (String add : stringSpilt) {
						line+=heigth ;	//字体高度	
						g2.drawString(add, (float)x , (float)y + line);
					}
				}else {
					//联系人地址
					line+=heigth ;	//字体高度	
					g2.drawString(contactsAddress , (float)x , (float)y + line);
				}
				
				
				 //4.备注
				if (remark !=null) {
					// The remark uses 13-point bold here, with the same 12/15 splitting thresholds
					// as the wide layout.
					g2.setFont(new Font("宋体",Font.BOLD,13));  //粗体
					line+=5;
					if (remark.length()>12) {
						List<String> stringSpilt = StringUtil.stringSpilt(remark, 15);
						for (String add : stringSpilt) {
							line+=heigth+2;
							g2.drawString(add, (float)x , (float)y + line);
						}
					}else {
						//备注
						line+=heigth ;	//字体高度
						g2.drawString(remark, (float)x , (float)y + line);
					}
					
				}
				//订单来源
				line+=heigth;
				g2.drawString("订单来源:"+source , (float)x , (float)y + line);
				if (split!=null && split.length>1) {
					//尾部
					String[] split2 = split[1].split("\\u0024");
					for (int k = 0; k < split2.length; k++) {
						line+=heigth+5;
						//字体大小
						g2.setFont(new Font("宋体",Font.BOLD, 10));
						g2.drawString(split2[k], (float)x, (float)y + line);
					}
					
				}
			}
			// The whole slip is drawn for whatever page index is requested.
			return 0;
		}

}
