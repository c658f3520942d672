/*
 * Shows a borderless, maximized customer-facing window on the second screen. The left side is an
 * order panel listing items, count and total. The right side is either a rotating slideshow of
 * images found under images\min in the working directory, or one static background. Instance
 * lazily creates one shared frame, makes it visible and moves it to screen index 1; close only
 * hides it, so later calls reuse the same frame and its last order. Callers push each order
 * through loadInfo, which the inner OrderFoodItemPanel turns into labels and table rows that
 * TableModelRenderer draws, splitting a remark onto a second line.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;

/** 
 * @ClassName: ShowFoodFrame 
 * @Desctription: 双屏显示窗口 
 */
public class ShowFoodFrame extends JFrame{

	
	private static final long serialVersionUID = -3644202027017609840L;
	/**
	 * Single shared instance, created on the first Instance call and kept after close so its state
	 * survives hiding.
	 */
	private static ShowFoodFrame showFoodFrame;
	OrderFoodItemPanel orderFoodItemPanel;
	public ShowFoodFrame(){
		String productName = ConfigProperties.getProductName();
		setTitle(productName + "餐饮-双屏展示");
		setIconImage(Utils.getImageIcon("/images/"+"double_screen.png").getImage());
		setUndecorated(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
		setResizable(false);
	    setLayout(new BorderLayout());
        orderFoodItemPanel = new OrderFoodItemPanel();
        // The left order panel is 345 pixels wide; the test window's suggested right-side picture
        // width subtracts this same amount from the screen width.
        orderFoodItemPanel.setPreferredSize(new Dimension(345, 300));
        add(orderFoodItemPanel, BorderLayout.WEST);

        mp = new MyJPanel();
		// Working directory path; the image folder is resolved under it with backslash separators,
		// and MyJPanel repeats the same scan.
		String temp = new File("").getAbsolutePath().toString();
		ArrayList<String> imgNames = new ArrayList<String>();
		MyFilter.filterImage(temp + "\\images\\min", imgNames);
		
		// With no slideshow images, the right side gets a fixed orange panel with one background
		// picture whose file depends on Session.isFormalVersion, and no timer is started.
		if (imgNames.size() == 0) {
			JPanel jPanel_right = new JPanel();
			jPanel_right.setBackground(App.Swing.COMMON_ORANGE);
		    String backgroundName = "background.png";
			if(!Session.isFormalVersion()){
			    backgroundName = "xiaochu_backgroud.png";
			}
			ImageIcon imageIcon = FileUtils.getIcoImage(backgroundName);
	        JLabel label = new JLabel(imageIcon);
	        jPanel_right.add(label);
			add(jPanel_right, BorderLayout.CENTER);
		} else {
			add(mp, BorderLayout.CENTER);
	        // Every 2000 ms the repaint makes MyJPanel.paint draw the next image, so the slideshow
	        // advances one picture per tick.
	        Timer timer = new Timer(2000, new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	            	mp.repaint();
	            }
	        });
	        timer.start();
		}
	}
	/**
	 * 固定到副屏显示
	 */
	public static ShowFoodFrame Instance() {
		// Creation, showing and repositioning are separate checks, so a hidden frame is shown
		// again and every call moves it back to screen 1.
		if(showFoodFrame == null){
			showFoodFrame = new ShowFoodFrame();
		}
		if(!showFoodFrame.isVisible()){
			showFoodFrame.setVisible(true);
		}
		showOnScreen2(1,showFoodFrame);
		return showFoodFrame;
	}
	
	public static void close(){
		if(showFoodFrame!=null){
			showFoodFrame.setVisible(false);
		}
	}

	/**
	 * Only the x coordinate changes, to the left edge of the chosen device's bounds, while y is
	 * kept. An index outside the device list leaves the frame where it is when at least one device
	 * exists; only an empty device list throws.
	 */
	public static void showOnScreen2(int screen, JFrame frame) {  
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();  
		GraphicsDevice[] gd = ge.getScreenDevices();  
		if(screen > -1 && screen < gd.length) {  
			frame.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, frame.getY());  
		} else if(gd.length <= 0) {  
			throw new RuntimeException("No Screens Found");  
		}  
	}
	
	/**
	 * Slideshow panel; created in every case but added to the frame only when images were found.
	 */
	MyJPanel mp;
	/**
	 * Count of slides drawn so far; paint takes it modulo the image count, so with 3 images the
	 * values 0,1,2,3 show images 0,1,2,0.
	 */
	int index;
	
	/**
	 *  计算图像图标部分的内容
	 * @param Filename 文件路径+文件名称
	 * @param w  主面板宽度
	 * @param h  主面板高度
	 */
	public   ImageIcon ImageSize(String Filename,int w,int h){
		Image m = null;
		try {
			m = ImageIO.read(new File(Filename));//读进文件名称
		} catch (IOException e1) { }
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(  
				w, h,   BufferedImage.TYPE_3BYTE_BGR);   
		image.getGraphics().drawImage( m, 0, 0, w, h, null);   
		Image tip = null;
		tip = image; 
		ImageIcon ico  = new ImageIcon(tip);
		return ico;
	}
	
	class MyJPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		ImageIcon[] images;

		public MyJPanel() {
			String temp = new File("").getAbsolutePath().toString();
			ArrayList<String> imgNames = new ArrayList<String>();
			MyFilter.filterImage(temp + "\\images\\min", imgNames);
			// Icons are loaded once here, in the order the filter returned the names; files added
			// later are not picked up until a new panel is made.
			images = new ImageIcon[imgNames.size()];
			for (int i = 0; i < imgNames.size(); i++) {
				images[i] = new ImageIcon(temp + "\\images\\min\\"+imgNames.get(i));
			}
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// Draws at the image's own size from the top-left corner without scaling; because
			// index grows after each draw, any repaint, not only the timer's, moves to the next
			// slide.
			g.drawImage(images[index % images.length].getImage(), 0, 0, this);
			index++;
		}
	}
	
	
	/**
	 * Delegates to the order panel; this is the entry point callers use to refresh what the
	 * customer sees.
	 */
	public void loadInfo(String panelName,String orderCode,String countText,String amountText,List<OrderItemEntity> orderItems){
		orderFoodItemPanel.loadInfo(panelName, orderCode, countText, amountText, orderItems);
	}


	 class OrderFoodItemPanel extends JPanel {
		 private JDataTable<OrderItemEntity> dateTable;
		 private JPanel orderInfoPanel;
		 private JLabel lblStoreName;
		 private JLabel lblOrderAmount;
		 private JLabel lblOrderCode;
		 private JLabel jLabel1;
		 private JLabel lblOrderItemsCount;
		 private JScrollPane scrollPanel;
		 /**
		  * Set by loadInfo and read by setOrderCodeLabel; it is null until the first load, which
		  * selects the default label.
		  */
		 private String panelName;
		 public OrderFoodItemPanel(){
			super();
			this.setBackground(Color.WHITE);
			initComponents();
		}
		 private void initComponents() {
				orderInfoPanel = new JPanel();
				jLabel1 = new JLabel();
				JLabel jLabel2 = new JLabel();
				JLabel jLabel3 = new JLabel();
				lblOrderCode = new JLabel();
				lblOrderItemsCount = new JLabel();
				lblStoreName = new JLabel();
				lblOrderAmount = new JLabel();
				scrollPanel = new JScrollPane();
				orderInfoPanel.setOpaque(false);
			
				jLabel1.setFont(FontConfig.yaheiFont_16);
				// loadInfo relabels this field from the panel name it is given.
				setOrderCodeLabel();
			
				lblOrderCode.setText("-");
				lblOrderCode.setFont(FontConfig.yaheiBoldFont_16);
				lblOrderCode.setForeground(Color.BLUE);
			
				jLabel2.setFont(FontConfig.yaheiBoldFont_24);
				jLabel2.setText("数量:");
				jLabel2.setVerticalAlignment(SwingConstants.TOP);
			
				lblOrderItemsCount.setFont(FontConfig.yaheiBoldFont_30);
				lblOrderItemsCount.setText("0");
				lblOrderItemsCount.setForeground(Color.BLUE);
				lblOrderItemsCount.setVerticalAlignment(SwingConstants.TOP);

			
				lblStoreName.setFont(FontConfig.yaheiFont_20);
				lblStoreName.setHorizontalAlignment(SwingConstants.CENTER);
				lblStoreName.setText(Session.getShopInfo().getShopName());

				GroupLayout orderInfoPanelLayout = new GroupLayout(orderInfoPanel);
				orderInfoPanel.setLayout(orderInfoPanelLayout);
				orderInfoPanelLayout.setHorizontalGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(orderInfoPanelLayout.createSequentialGroup().addGap(19, 19, 19).addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblStoreName, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE).addGroup(orderInfoPanelLayout.createSequentialGroup().addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblOrderCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap(19, Short.MAX_VALUE)));
				orderInfoPanelLayout.setVerticalGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(orderInfoPanelLayout.createSequentialGroup().addContainerGap().addComponent(lblStoreName, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblOrderCode, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
				
				// Rows are supplied only through setData in loadInfo; getData is not used to fetch
				// them here.
				dateTable = new JDataTable<OrderItemEntity>() {
					 @Override
					 public List<OrderItemEntity> getData(Map<String, Object> params) {
						 return null;
					 }
					 
					 @Override
					 public String[] getRowData(OrderItemEntity item) {
						 // Null returned and given counts are replaced with zero on the item
						 // itself, so the subtraction below and later readers see zero rather than
						 // null.
						 if(item.getReturnfoodnumber()==null){
							 item.setReturnfoodnumber(BigDecimal.ZERO);
						 }
						 if(item.getGivefoodnumber()==null){
							 item.setGivefoodnumber(BigDecimal.ZERO);
						 }
						 StringBuffer otherText = new StringBuffer();
						 
						 if(Utils.greaterZero(item.getReturnfoodnumber())){
							 otherText.append("<small style=\"color:red;\">").append("[退").append(item.getReturnfoodnumber()).append("]")
							 			.append("</small>");
						 }
						 if(Utils.greaterZero(item.getGivefoodnumber())){
							 otherText.append("<small style=\"color:red;\">").append("[赠").append(item.getGivefoodnumber()).append("]")
							 			.append("</small>");
						 }
						 // When any red tag was added, the cell becomes HTML so the tags render,
						 // e.g. returned 1 gives "<html> <small ...>[退1]</small>Name</html>";
						 // otherwise the name gets a plain leading space.
						 if(Utils.greaterZero(otherText.length())){
							 otherText.insert(0, "<html> ").append(item.getFoodName()).append("</html>");
						 }else{
							 otherText.append(" ").append(item.getFoodName());
						 }
						 // The remark goes after a #split# marker, which TableModelRenderer
						 // detects to draw the remark on a second line.
						 if(Utils.isNotEmpty(item.getRemarkKeyStr())) {
							 otherText.append("#split#").append(item.getRemarkKeyStr());
						 }
						 String[] rowData;
						 // The quantity column shows ordered minus returned, e.g. qty 3 with 1
						 // returned shows 2; given items are not subtracted.
						 rowData = new String[] {
								otherText.toString()
								,Utils.toString(item.getQty().subtract(item.getReturnfoodnumber()))
								,Utils.toString(item.getAmount())
						 };
						 return rowData;
					 }

					 @Override
					 public String[] getColumnNames() {
						 return new String[]{" 名称","数量","金额" };
					 }

					@Override
					public int[] getColumnWidth() {
						return new int[]{200,70};
					}

					@Override
					public int[] getColumnPosition() {
						return new int[]{0,2};
					}
				 };
				dateTable.setRowHeight(40);
				dateTable.setDefaultRenderer(Object.class, new TableModelRenderer());
				dateTable.setRowSelectionAllowed(false);
				scrollPanel = dateTable.getJScrollPane();
				
				jLabel3.setFont(FontConfig.yaheiBoldFont_24);
				jLabel3.setText("合计：");
				jLabel3.setVerticalAlignment(SwingConstants.TOP);
			
				lblOrderAmount.setText("¥0.00");
				lblOrderAmount.setFont(FontConfig.yaheiBoldFont_30);
				lblOrderAmount.setForeground(Color.BLUE);
				lblOrderAmount.setHorizontalAlignment(SwingConstants.RIGHT);
				lblOrderAmount.setVerticalAlignment(SwingConstants.TOP);
				GroupLayout contentPanelLayout = new GroupLayout(this);
				this.setLayout(contentPanelLayout);
				contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(orderInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(scrollPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblOrderItemsCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblOrderAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
				contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addComponent(orderInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(scrollPanel, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE).addComponent(lblOrderItemsCount, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE).addComponent(lblOrderAmount, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE))));
			}
		 private void setOrderCodeLabel() {
				// Picks the code label from the panel name the order came from; any other name,
				// including null before the first load, falls to the last branch.
				if("SnackTablePanel".equals(panelName)) {
					jLabel1.setText("牌号：");
				} else if("TakeawayOrderPanel".equals(panelName)) {
					jLabel1.setText("单号：");
				} else {
					jLabel1.setText("桌台：");
				}
		 }

		 public void loadInfo(String panelName,String orderCode,String countText,String amountText,List<OrderItemEntity> orderItems){
				// panelName must be stored before setOrderCodeLabel runs, or the label would
				// reflect the previous order's source.
				this.panelName = panelName;
				setOrderCodeLabel();
				lblOrderCode.setText(orderCode);
				lblOrderItemsCount.setText(countText);
				lblOrderAmount.setText(amountText);
				dateTable.setData(orderItems);
			}
	}

			
	protected class TableModelRenderer extends DefaultTableCellRenderer {
			Font firstColumnFont = FontConfig.yaheiBoldFont_15;

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {

				JLabel lbl = (JLabel) super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);
				// Column 0 holds the name and is left-aligned in bold 15-point; the other columns
				// are centered in the common font at 14 points.
				lbl.setHorizontalAlignment(column > 0 ? CENTER : LEFT);
				lbl.setFont(column > 0 ? App.Swing.COMMON_FONT.deriveFont(14f) : firstColumnFont);
				// For a remark cell the row is drawn as a two-row panel, with the food name above
				// a gray remark.
				if(value.toString().contains("#split#")) {
					String[] values = value.toString().split("#split#");
					// getRowHeight() without a row returns the table default of 40 set in
					// initComponents, so this row becomes 80 on every render rather than doubling
					// again each time.
					table.setRowHeight(row, table.getRowHeight() * 2);
					JPanel rowPanel = new JPanel();
					rowPanel.setLayout(new GridLayout(2, 1));
					rowPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
					JLabel lblFoodName = new JLabel(values[0]);
					// The renderer returned itself as lbl, so this reuses the font just chosen for
					// the column.
					lblFoodName.setFont(this.getFont());
					JLabel lblRearmks = new JLabel(" " + values[1]);
					lblRearmks.setForeground(App.Swing.COMMON_BORDER_GRAY);
					rowPanel.add(lblFoodName);
					rowPanel.add(lblRearmks);
					return rowPanel;
				}
				return lbl;
			}
     }

}
