/*
 * Shows a customer-facing window on a second display. The centre holds either a slideshow of
 * pictures found under images\min in the working directory or, when that lookup yields nothing,
 * one scaled background picture. The west side holds a 445-pixel order panel with a header, a
 * table of ordered items, and caption/value rows for amounts and subsidies. Callers get the window
 * through Instance(), which builds it once, places it on screen index 1 and shows it. The outer
 * loadInfo overloads pass values straight to the order panel, and close() hides the window. The
 * slideshow panel advances the shared index field on every paint, and every amount label gets the
 * static unitAmount suffix.
 */
package com.nortania.acumen.DoublePlayer;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.i18n.I18n;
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 客显图片和点餐信息
 */
public class ShowFoodFrame extends JFrame{
	
	/**
	 * Used only by showOnScreen2, to warn when the requested display index does not exist.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ShowFoodFrame.class);

	private static final long serialVersionUID = -3644202027017609840L;
	/**
	 * show food 
	 */
	private static ShowFoodFrame showFoodFrame;
	/**
	 * 客显轮播index
	 */
	int index;
	/**
	 * 客显第一屏（图片轮播）
	 */
	MyJPanel mp;
	/**
	 * 客显第二屏（点餐信息）
	 */
	OrderFoodItemPanel orderFoodItemPanel;
	/**
	 * 金额单位
	 */
	private static String unitAmount = "元"; 

	/**
	 * Creates new form ShowFoodFrame
	 */
	public ShowFoodFrame() {
		// The title is the configured product name followed by the translated suffix.
		String productName = ConfigProperties.getProductName();
		this.setTitle(productName + I18n.t("餐饮-双屏展示"));
		
		ImageIcon mainLogo = FileUtils.getIcoImage("MAIN-LOGO.png");
		this.setIconImage(mainLogo.getImage());
		
		// The window has no decorations and cannot be resized, because showOnScreen2 gives it the
		// exact bounds of a whole display. Closing it through the window system ends the JVM,
		// while close() only hides it.
		this.setUndecorated(true);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setLayout(new BorderLayout());
		
		// MyJPanel is built in both branches, and its constructor runs the same folder lookup
		// again to load its own icons. It is only added to the frame when the lookup here finds
		// entries.
		mp = new MyJPanel();
		//自定义过滤器
        String isFile = new File("").getAbsolutePath().toString();
        ArrayList<String> imageList = new ArrayList<>();
        // Only the size of the list is used here. It decides between the slideshow and the static
        // background.
        MyFilter.filterImage(isFile + "\\images\\min", imageList);
        if (imageList.size() == 0) {
        	// 客显的背景图片名称
    		String backgroundName = "background.png";
    		// The default is background.png. The alternative name applies when the session is not
    		// the formal version and caterer model is off. When caterer model is on, the classpath
    		// resource below wins over both file names.
    		if (!Session.isFormalVersion() && !ConfigProperties.checkCatererModel()) {
    			backgroundName = "xiaochu_backgroud.png";
    		}
    		// 图片轮播无效时，则显示背景图片
    		ImageIcon imageIcon = null;
    		if (ConfigProperties.checkCatererModel()) {
    			imageIcon = new ImageIcon(getClass().getResource("/images/".concat("caterer_double_screen.png")));
    		}else {
    			imageIcon = FileUtils.getIcoImage(backgroundName);
    		}
    		// 获取可用显示器列表
    		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    		// Display 0 is the fallback size. When a second device exists, its bounds are used
    		// instead, which is the same device index that Instance() positions the frame on.
    		GraphicsDevice[] gd = ge.getScreenDevices();
    		Rectangle screenSize = gd[0].getDefaultConfiguration().getBounds();
    		if (gd.length > 1) {
    			// 当检测到双屏时，退到双屏时的 默认显示
    			screenSize = gd[1].getDefaultConfiguration().getBounds();
			}
    		// Subtracting 460 from the width leaves room for the 445-pixel order panel on the
    		// west. For example, a 1920x1080 display gives a 1460x1080 picture. SCALE_DEFAULT
    		// stretches to those exact sizes and does not keep the aspect ratio.
    		Image scaledImage = imageIcon.getImage().getScaledInstance(screenSize.width-460, screenSize.height, Image.SCALE_DEFAULT);
    		imageIcon = new ImageIcon(scaledImage);
    		JLabel label = new JLabel(imageIcon,  SwingConstants.CENTER);
    		label.setLayout(new BorderLayout());
    		label.setBounds(0, 0, screenSize.width, screenSize.height);// 设置背景图的尺寸
    		this.add(label, BorderLayout.CENTER);
        } else {
        	// The slideshow: a Swing timer fires every 5000 ms on the event thread and repaints
        	// mp. Each paint moves the index on to the next picture.
        	this.add(mp, BorderLayout.CENTER);
        	//定时器
        	javax.swing.Timer timer=new javax.swing.Timer(1000*5, new ActionListener() {
        		@Override
        		public void actionPerformed(ActionEvent e) {
                	mp.repaint();
                }
        	});
            timer.start();
		}
        
        // BorderLayout.WEST keeps the preferred width of 445 and stretches the height to fill the
        // frame.
        this.orderFoodItemPanel = new OrderFoodItemPanel();
        this.orderFoodItemPanel.setPreferredSize(new Dimension(445, 600));
        this.add(orderFoodItemPanel, BorderLayout.WEST);
        
	}

	/**
	 * @Description 通过单例实现加载双屏内容
	 * @return 双屏窗口实例
	 */
	public static ShowFoodFrame Instance(){
		// The first call builds the frame, and later calls reuse the same instance with whatever
		// content was last loaded into it.
		if(showFoodFrame == null){
			showFoodFrame = new ShowFoodFrame();
		}
		// 当前屏幕设备id
		final int device_id = 1;
		// Index 1 is the second display. When it is missing, showOnScreen2 hides the frame and
		// returns false, so the frame is not shown below.
		boolean positioned = ShowFoodFrame.showOnScreen2(device_id,showFoodFrame);
		// In video/image mode the frame is sized but not made visible here;
		// Player.showLeftPanel(true) is called instead.
		if (SystemInfo.isVedioOrImage()) {
			Player.showLeftPanel(true);
		}else {
			// 当有窗口需要展示时，则展示第二屏幕
			if(positioned){
				// Makes the frame visible only if it is hidden, so a window that is already shown
				// gets no repeat setVisible call.
				if(!showFoodFrame.isVisible()){
					showFoodFrame.setVisible(true);
				}
			}
		}
		// The instance is returned even when it is not visible, so callers can load order data
		// into it in any case.
		return showFoodFrame;
	}
	
	/**
	 * @Description 隐藏双屏窗口并关闭Player左侧面板
	 */
	public static void close(){
		// The null check allows close() to run before Instance() has ever built the frame.
		// Player.showLeftPanel(false) runs either way.
		if(showFoodFrame != null){
			showFoodFrame.setVisible(false);
		}
		Player.showLeftPanel(false);
	}
	
	/**
	 * @Description 显示副屏信息
	 * @param screen 副屏id
	 * @param frame  显示的窗体
	 * @return 副屏可用时返回true
	 */
	public static boolean showOnScreen2( int screen, JFrame frame ){
	    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] gd = ge.getScreenDevices();
	    
	    //验证副屏索引有效性
	    if ( screen > -1 && screen < gd.length ) {
	    	// NORMAL is set before setBounds so that a maximized state cannot override the
	    	// explicit bounds. For example, if display 1 reports bounds (1920,0,1366,768), the
	    	// frame gets exactly that rectangle.
	    	Rectangle bounds = gd[ screen ].getDefaultConfiguration().getBounds();
	        frame.setExtendedState(JFrame.NORMAL);
	        //窗口铺满副屏
	        frame.setBounds( bounds.x, bounds.y, bounds.width, bounds.height ); 
	        return true;
	    } else if ( gd.length > 0 ) {
	        // This branch covers any index that is out of range, negative ones included, while at
	        // least one display exists. The frame is hidden and the caller is told not to show it.
	        logger.warn("副屏不可用：当前仅检测到 {} 块屏幕，跳过副屏详情显示", gd.length);
	        frame.setVisible( false );//隐藏窗口，避免尝试设置不存在的副屏位置导致报错
	        return false;
	    } else {
	        // Reached only when the environment reports zero display devices.
	        throw new RuntimeException( "No Screens Found" );
	    }
	}
	
	/**
	 * @Description 设置第二屏左上方文字部分
	 * @param panelName 面板名称
	 * @param orderCode 单号/牌号/桌号
	 * @param countText 数量
	 * @param amountText 金额
	 * @param orderItems 点餐明细
	 */
	public void loadInfo(String panelName, String orderCode, String countText, String amountText, List<OrderItemEntity> orderItems){
		// Goes through the five-argument panel overload, which passes null subsidy data. As a
		// result, every amount and subsidy row below the count/total row is hidden.
		orderFoodItemPanel.loadInfo( panelName,  orderCode,  countText,  amountText, orderItems);
	}
	
	/**
	 * @Description 设置第二屏左上方文字部分，左下角信息
	 * @param amountText 金额
	 * @param shouldAmountText 实收金额
	 */
	public void loadInfo(String amountText,String shouldAmountText,CatererElderMealQueryResponse queryResponse) {
		// The panel version passes a null discount, so the discount text keeps its previous value,
		// while queryResponse decides whether the rows are visible.
		orderFoodItemPanel.loadInfo(amountText,shouldAmountText,queryResponse);
		
	}
	
	/**
	 * @Description 设置双屏实收金额
	 * @param shouldAmountText 实收金额
	 */
	public void loadInfo(String shouldAmountText) {
		// Updates and shows only the received-amount row; every other row keeps its current text
		// and visibility.
		orderFoodItemPanel.loadInfo(shouldAmountText);
	}
	
	/**
	 * @Description 设置双屏左下角金额
	 * @param amountText 应付金额
	 * @param shouldAmountText 实收金额
	 * @param discountText 优惠金额
	 * @param queryResponse 老年餐，显示补贴数据
	 */
	public void loadInfo(String amountText,String shouldAmountText,String discountText,CatererElderMealQueryResponse queryResponse) {
		// When queryResponse is null, every amount row is hidden, even though the texts were just
		// set.
		orderFoodItemPanel.loadInfo(amountText,shouldAmountText,discountText,queryResponse);
		
	}

	/**
	 * The slideshow panel. The icons are loaded once at construction, and each paint draws one
	 * icon unscaled at the top-left corner.
	 */
	class MyJPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        //图片
        ImageIcon[] images;

        public MyJPanel() {
        	//自定义过滤器
            String isFile = new File("").getAbsolutePath().toString();
            ArrayList<String> imageList = new ArrayList<>();
            MyFilter.filterImage(isFile + "\\images\\min", imageList);
            // The array length equals the number of lookup entries. The frame adds this panel only
            // when that count is above zero, so the modulo in paint has a nonzero divisor whenever
            // the panel is on screen.
            images = new ImageIcon[imageList.size()];
            for (int i = 0; i < imageList.size(); i++) {
            	// Each list entry is appended to the same folder path to form the icon's file
            	// path.
            	images[i] = new ImageIcon(isFile + "\\images\\min\\" + imageList.get(i));
			}
            
        }

        /**
         * 绘制图片
         */
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            // index belongs to the outer frame and grows on every paint, including repaints that
            // Swing triggers itself. With 3 icons and index 7, 7 % 3 = 1 draws the second icon,
            // and the next paint draws the third.
            g.drawImage(images[index % images.length].getImage(), 0, 0, this);
            index++;
        }
    }
	
	/**
	 * @Description 单据点餐明细以及单据基本信息
	 */
	class OrderFoodItemPanel extends JPanel{
		/**
		 * table data
		 */
		private JDataTable<OrderItemEntity> dateTable;
		/**
		 * lbl i18n
		 */
	    private javax.swing.JLabel lblDiscount;
	    private javax.swing.JLabel lblShouldAmount;
	    private javax.swing.JLabel lblFoodAmount;
	    /**
	     * jLabel1 is the caption in front of the order code; setOrderCodeLabel rewrites it from
	     * panelName. jLabel2 is the caption in front of the item count.
	     */
	    private javax.swing.JLabel jLabel1;
	    private javax.swing.JLabel jLabel2;
	    /**
	     * These three captions and lblTotalBt pair with the txt*Bt value labels. They are shown
	     * only when loadInfo receives subsidy data.
	     */
	    private javax.swing.JLabel lblTotalBt;
	    private javax.swing.JLabel lblGovBt;
	    private javax.swing.JLabel lblAbcBt;
	    private javax.swing.JLabel lblOrgBt;
	    /**
	     * 单号、桌号、牌号
	     */
	    private javax.swing.JLabel lblOrderCode;
	    /**
	     * 数量
	     */
	    private javax.swing.JLabel lblOrderItemsCount;
	    /**
	     * 总金额-右侧
	     */
	    private javax.swing.JLabel lblOrderAmount;
	    /**
	     * 点餐明细：名称、数量、单价、金额
	     */
	    private javax.swing.JScrollPane scrollPanel;
	    /**
	     * 门店简称
	     */
	    private javax.swing.JLabel lblStoreName;
	    /**
	     * 单据面板信息
	     */
	    private javax.swing.JPanel orderInfoPanel;
	    /* 金额展示文本 */
	    private javax.swing.JLabel txtShouldAmount;
	    private javax.swing.JLabel txtFoodAmount;//应付金额=优惠金额+实收金额
	    private javax.swing.JLabel txtDiscount;
	    /**
	     * The four txt*Bt labels start at 0.00 and are only rewritten from the sums computed out
	     * of queryResponse.
	     */
	    private javax.swing.JLabel txtTotalBt;
	    private javax.swing.JLabel txtGovBt;
	    private javax.swing.JLabel txtAbcBt;
	    private javax.swing.JLabel txtOrgBt;
	    /* 第一行面板 */
	    private String panelName;
	    
	    /**
	     * @Description 构造函数
	     */
	    public OrderFoodItemPanel(){
	    	//背景色
	    	this.setBackground(Color.WHITE);
	    	//初始化组件
	    	initComponents();
	    }
	    
	    /**
	     * @Description 初始化双屏组件
	     */
		private void initComponents() {
			// Builds the three stacked areas: a header panel (store name plus order code), the
			// scrolling item table, and caption/value rows laid out with GroupLayout.
			this.orderInfoPanel = new javax.swing.JPanel();
	        this.jLabel1 = new javax.swing.JLabel();
	        this.jLabel2 = new javax.swing.JLabel();
	        this.lblOrderCode = new javax.swing.JLabel();
	        this.lblOrderItemsCount = new javax.swing.JLabel();
	        this.lblStoreName = new javax.swing.JLabel();
	        this.lblOrderAmount = new javax.swing.JLabel();
	        this.scrollPanel = new javax.swing.JScrollPane();
	        // 第一行面板设为透明
	        this.orderInfoPanel.setOpaque(false);

	        jLabel1.setFont(FontConfig.yaheiBoldFont_24);
	        // panelName is still null at this point, so the caption starts as the order-number
	        // text until loadInfo supplies a panel name.
	        setOrderCodeLabel();

	        // A "-" placeholder is shown until the first loadInfo call.
	        this.lblOrderCode.setText("-");
	        this.lblOrderCode.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblOrderCode.setForeground(Color.BLUE);

	        this.jLabel2.setFont(FontConfig.yaheiBoldFont_24);
	        this.jLabel2.setText(I18n.t("数量:"));
	        this.jLabel2.setVerticalAlignment(SwingConstants.TOP);

	        this.lblOrderItemsCount.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblOrderItemsCount.setText("0");
	        this.lblOrderItemsCount.setForeground(Color.BLUE);
	        this.lblOrderItemsCount.setVerticalAlignment(SwingConstants.TOP);

	        this.lblStoreName.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblStoreName.setHorizontalAlignment(SwingConstants.CENTER);
	        // The store name is read from the session only here, when the panel is built.
	        this.lblStoreName.setText(Session.getShopInfo().getShopName());
	        
	        // 第一行面板的分组布局
	        GroupLayout orderInfoPanelLayout = new GroupLayout(orderInfoPanel);
	        orderInfoPanel.setLayout(orderInfoPanelLayout);
	        // The store name gets a fixed 445-pixel width; the code caption (at least 60 wide) and
	        // the code value sit side by side below it, with a trailing gap of 19.
	        orderInfoPanelLayout.setHorizontalGroup(
	            orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(orderInfoPanelLayout.createSequentialGroup()
	                .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                    .addComponent(lblStoreName, GroupLayout.PREFERRED_SIZE, 445, GroupLayout.PREFERRED_SIZE)
	                    .addGroup(orderInfoPanelLayout.createSequentialGroup()
	                        .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                        .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                            .addComponent(lblOrderCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
	                .addContainerGap(19, Short.MAX_VALUE))
	        );
	        // The store name is up to 42 high and sits above a row where the caption and the code
	        // are each 25 high.
	        orderInfoPanelLayout.setVerticalGroup(
	            orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(orderInfoPanelLayout.createSequentialGroup()
	                .addContainerGap()
	                .addComponent(lblStoreName, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                    .addComponent(lblOrderCode, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
	                .addContainerGap())
	        );
	        
	        //第二行table
	        dateTable = new JDataTable<OrderItemEntity>() {

				@Override
				public List<OrderItemEntity> getData(Map<String, Object> params) {
					// The rows never come from this query hook; loadInfo pushes them in through
					// setData.
					return null;
				}

				@Override
				public String[] getRowData(OrderItemEntity item) {

					 // Null counts are replaced with zero on the entity itself, so the subtraction
					 // in the quantity column and any later reads of the entity see zero.
					 if(item.getReturnfoodnumber() == null){
			            	item.setReturnfoodnumber(BigDecimal.ZERO);
			            }
			            if(item.getGivefoodnumber() == null){
			            	item.setGivefoodnumber(BigDecimal.ZERO);
			            }
					// For example, 1 returned, 0 given and the name Rice give "<html> <small
					// style=...>[退1]</small>Rice</html>". The html wrapper is needed for the label
					// to render the red tags. Without any tags, the text is " Rice" with a leading
					// space.
					StringBuffer otherText = new StringBuffer();
					// 退菜
					if(Utils.greaterZero(item.getReturnfoodnumber())){
						otherText.append("<small style=\"color:red;\">").append("[").append("退").append(item.getReturnfoodnumber()).append("]").append("</small>");
		            }
					// 赠品
					if(Utils.greaterZero(item.getGivefoodnumber())){
						otherText.append("<small style=\"color:red;\">").append("[").append("赠").append(item.getGivefoodnumber()).append("]").append("</small>");
		            }
					if(Utils.greaterZero(otherText.length())){
						otherText.insert(0, "<html> ");
						otherText.append(item.getFoodName()).append("</html>");
					}else{
						otherText.append(" ").append(item.getFoodName());
					}
					// 添加口味做法属于拼接列内容：菜品名称 + 口味做法
					if(Utils.isNotEmpty(item.getRemarkKeyStr())){
						// The remark goes after the #split# marker, outside the html wrapper.
						// TableModelRenderer splits on the marker, so the first part keeps the
						// complete html name.
						otherText.append("#split#").append(item.getRemarkKeyStr());
					}
					// The quantity shown is net of returned items: a qty of 3 with 1 returned
					// shows 2. Price and amount are shown as the entity holds them.
					String[] rowData =  { otherText.toString(),
                            Utils.toString(item.getQty().subtract(item.getReturnfoodnumber())), //数量
                            Utils.toString(item.getPrice()),
                            Utils.toString(item.getAmount())}; //小计
					return rowData;
				}

				@Override
				public String[] getColumnNames() {
					return new String[]{I18n.t(" 名称"),I18n.t("数量"), I18n.t("单价"), I18n.t("金额")};
				}

				@Override
				public int[] getColumnWidth() {
					return new int[]{230,70};
				}
				
				@Override
				public int[] getColumnPosition() {
					return new int[]{0,2};
				}};
				
			// 40 is the base row height; the renderer gives rows that carry a remark twice this
			// height.
			dateTable.setRowHeight(40);
			// Registered for Object.class so that it renders every column whose class resolves to
			// Object.
			dateTable.setDefaultRenderer(Object.class, new TableModelRenderer());
			dateTable.setRowSelectionAllowed(false);
			// The scroll pane placed in the layout is the one supplied by dateTable; it replaces
			// the one created at the top of this method.
			scrollPanel = dateTable.getJScrollPaneOrange();
			this.lblDiscount = new javax.swing.JLabel();
			this.lblTotalBt = new javax.swing.JLabel();
	        this.lblGovBt = new javax.swing.JLabel();
	        this.lblAbcBt = new javax.swing.JLabel();
	        this.lblOrgBt = new javax.swing.JLabel();
	        this.lblShouldAmount = new javax.swing.JLabel();
	        this.lblFoodAmount = new javax.swing.JLabel();
	        //第三行金额
	        this.lblShouldAmount.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblShouldAmount.setText(I18n.t("实收金额："));
	        this.lblShouldAmount.setVerticalAlignment(SwingConstants.TOP);
	        
	        this.lblFoodAmount.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblFoodAmount.setText(I18n.t("应付金额："));
	        this.lblFoodAmount.setVerticalAlignment(SwingConstants.TOP);
	        
	        this.lblDiscount.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblDiscount.setText(I18n.t("优惠金额："));
	        this.lblDiscount.setVerticalAlignment(SwingConstants.TOP);
	        
	        this.lblTotalBt.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblTotalBt.setText(I18n.t("助餐补贴："));
	        this.lblTotalBt.setVerticalAlignment(SwingConstants.TOP);
	        
	        this.lblGovBt.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblGovBt.setText(I18n.t("其中政府补贴："));
	        this.lblGovBt.setVerticalAlignment(SwingConstants.TOP);
	        
	        this.lblAbcBt.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblAbcBt.setText(I18n.t("其中农行补贴："));
	        this.lblAbcBt.setVerticalAlignment(SwingConstants.TOP);
	        
	        this.lblOrgBt.setFont(FontConfig.yaheiBoldFont_24);
	        this.lblOrgBt.setText(I18n.t("其中机构让利："));
	        this.lblOrgBt.setVerticalAlignment(SwingConstants.TOP);
	        //第一行金额
	        this.lblOrderAmount.setText("0.00");
				this.lblOrderAmount.setFont(FontConfig.yaheiBoldFont_30);
		        this.lblOrderAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		        this.lblOrderAmount.setVerticalAlignment(SwingConstants.TOP);
		  //第三行金额
		  	this.txtShouldAmount=new JLabel();
		  	txtShouldAmount.setText("0.00");
			txtShouldAmount.setFont(FontConfig.yaheiBoldFont_30);
			txtShouldAmount.setHorizontalAlignment(SwingConstants.RIGHT);
			txtShouldAmount.setVerticalAlignment(SwingConstants.TOP);
			
			this.txtFoodAmount=new JLabel();
			txtFoodAmount.setText("0.00");
			txtFoodAmount.setFont(FontConfig.yaheiBoldFont_30);
			txtFoodAmount.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFoodAmount.setVerticalAlignment(SwingConstants.TOP);
			
			this.txtDiscount=new JLabel();
			txtDiscount.setText("0.00");
			txtDiscount.setFont(FontConfig.yaheiBoldFont_30);
			txtDiscount.setHorizontalAlignment(SwingConstants.RIGHT);
			txtDiscount.setVerticalAlignment(SwingConstants.TOP);
			
			this.txtTotalBt=new JLabel();
			txtTotalBt.setText("0.00");
			txtTotalBt.setFont(FontConfig.yaheiBoldFont_30);
			txtTotalBt.setHorizontalAlignment(SwingConstants.RIGHT);
			txtTotalBt.setVerticalAlignment(SwingConstants.TOP);
			
			this.txtGovBt=new JLabel();
			txtGovBt.setText("0.00");
			txtGovBt.setFont(FontConfig.yaheiBoldFont_30);
			txtGovBt.setHorizontalAlignment(SwingConstants.RIGHT);
			txtGovBt.setVerticalAlignment(SwingConstants.TOP);
			
			this.txtAbcBt=new JLabel();
			txtAbcBt.setText("0.00");
			txtAbcBt.setFont(FontConfig.yaheiBoldFont_30);
			txtAbcBt.setHorizontalAlignment(SwingConstants.RIGHT);
			txtAbcBt.setVerticalAlignment(SwingConstants.TOP);
			
			this.txtOrgBt=new JLabel();
			txtOrgBt.setText("0.00");
			txtOrgBt.setFont(FontConfig.yaheiBoldFont_30);
			txtOrgBt.setHorizontalAlignment(SwingConstants.RIGHT);
			txtOrgBt.setVerticalAlignment(SwingConstants.TOP);
			
			// Horizontally, the header and the table span the full width, and each caption/value
			// pair is its own sequential row, with the value stretching to push its text right.
			GroupLayout contentPanelLayout = new GroupLayout(this);
	        this.setLayout(contentPanelLayout);
	        contentPanelLayout.setHorizontalGroup(
	            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addComponent(orderInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	            .addComponent(scrollPanel, GroupLayout.Alignment.TRAILING,GroupLayout.PREFERRED_SIZE, 440, Short.MAX_VALUE )
	            .addGroup(contentPanelLayout.createSequentialGroup()
	                .addContainerGap()
	                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                .addComponent(lblOrderItemsCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(lblOrderAmount, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
	                .addContainerGap())
	                .addGroup(contentPanelLayout.createSequentialGroup()
		                    .addContainerGap()
		                    .addComponent(lblFoodAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                    .addComponent(txtFoodAmount, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                    .addContainerGap())
	                .addGroup(contentPanelLayout.createSequentialGroup()
	                    .addContainerGap()
	                    .addComponent(lblDiscount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                    .addComponent(txtDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                    .addContainerGap())
	                .addGroup(contentPanelLayout.createSequentialGroup()
		                    .addContainerGap()
		                    .addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                    .addComponent(txtShouldAmount, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                    .addContainerGap())
	                .addGroup(contentPanelLayout.createSequentialGroup()
	                        .addContainerGap()
	                        .addComponent(lblTotalBt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                        .addComponent(txtTotalBt, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                        .addContainerGap())
	                    .addGroup(contentPanelLayout.createSequentialGroup()
		                        .addContainerGap()
		                        .addComponent(lblGovBt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(txtGovBt, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addContainerGap())
		                .addGroup(contentPanelLayout.createSequentialGroup()
			                        .addContainerGap()
			                        .addComponent(lblAbcBt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			                        .addComponent(txtAbcBt, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			                        .addContainerGap())
			    .addGroup(contentPanelLayout.createSequentialGroup()
		    				.addContainerGap()
		    				.addComponent(lblOrgBt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		    				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		    				.addComponent(txtOrgBt, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		    				.addContainerGap())
	        );
	        // The vertical order is what sets the on-screen order: header, table (preferred 620,
	        // grows), count and total, payable, discount, a gap, subsidy total, government, bank,
	        // organisation, and received last.
	        contentPanelLayout.setVerticalGroup(
	            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(contentPanelLayout.createSequentialGroup()
	                .addComponent(orderInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(scrollPanel, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
	                    .addComponent(lblOrderItemsCount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
	                    .addComponent(lblOrderAmount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
	                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                    .addComponent(lblFoodAmount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
		                    .addComponent(txtFoodAmount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
		           .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			                    .addComponent(lblDiscount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
			                    .addComponent(txtDiscount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
	               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	               .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                       .addComponent(lblTotalBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
	                       .addComponent(txtTotalBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
	               .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                       .addComponent(lblGovBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
		                       .addComponent(txtGovBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
		            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			                       .addComponent(lblAbcBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
			                       .addComponent(txtAbcBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
		            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				                       .addComponent(lblOrgBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
				                       .addComponent(txtOrgBt, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
	               
		           .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			                    .addComponent(lblShouldAmount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
			                    .addComponent(txtShouldAmount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
	                
	                
	        )
	        );
	        	}
	
		/**
		 * @Description 设置双屏左下角金额
		 * @param amountText 应付金额
		 * @param shouldAmountText 实收金额
		 * @param queryResponse 老年餐，显示补贴数据
		 */
		public void loadInfo(String amountText,String shouldAmountText,CatererElderMealQueryResponse queryResponse) {
			// A null discount leaves the discount text unchanged; queryResponse alone decides
			// which rows are visible.
			loadInfo(amountText,shouldAmountText,null,queryResponse);
		}
	
		/**
		 * @Description 设置双屏实收金额
		 * @param shouldAmountText 实收金额
		 */
		public void loadInfo(String shouldAmountText) {
			// 实收金额
			txtShouldAmount.setText(shouldAmountText.concat(unitAmount));
			// For example, "12.50" becomes "12.50元". This row is made visible no matter what state
			// earlier calls left it in.
			txtShouldAmount.setVisible(true);
			lblShouldAmount.setVisible(true); 
		}
		
		/**
		 * @Description 设置双屏左下角金额
		 * @param amountText 应付金额
		 * @param shouldAmountText 实收金额
		 * @param discountText 优惠金额
		 * @param queryResponse 老年餐，显示补贴数据
		 */
		public void loadInfo(String amountText,String shouldAmountText,String discountText,CatererElderMealQueryResponse queryResponse) {
			// 优惠金额
			if (Utils.isNotEmpty(discountText)) {
				// An empty or null discount keeps the previously shown discount text.
				txtDiscount.setText(discountText.concat(unitAmount));	
			}
			// 应付金额
			txtFoodAmount.setText(amountText.concat(unitAmount));
			// 实收金额
			txtShouldAmount.setText(shouldAmountText.concat(unitAmount)); 
			// With subsidy data, all amount, discount and subsidy rows are shown.
			if(queryResponse!=null){	
				BigDecimal orgbt=queryResponse.getOrgbt();//机构自付
				BigDecimal jdbt=queryResponse.getJdbt();//街道补贴
				BigDecimal sqbt=queryResponse.getSqbt();//社区补贴
				BigDecimal qtbt=queryResponse.getQtbt();//农行补贴
				BigDecimal qxbt=queryResponse.getQxbt();//区县补贴
				
				// For example, jdbt 2, sqbt 1, qxbt 3, orgbt 1.5 and qtbt 0.5 give a government
				// subsidy of 6 and a total of 8.0.
				BigDecimal govBt=jdbt.add(sqbt).add(qxbt);//政府补贴（区县，街道，社区）
				BigDecimal totalBt=orgbt.add(jdbt).add(sqbt).add(qtbt).add(qxbt);//补贴合计
				
				// stripTrailingZeros turns 8.0 into 8; toPlainString then stops a value such as 10
				// from printing as 1E+1 after stripping. The total above is shown as "8元".
				txtTotalBt.setText(totalBt.stripTrailingZeros().toPlainString().concat(unitAmount));
				txtGovBt.setText(govBt.stripTrailingZeros().toPlainString().concat(unitAmount));
				txtOrgBt.setText(orgbt.stripTrailingZeros().toPlainString().concat(unitAmount));
				txtAbcBt.setText(qtbt.stripTrailingZeros().toPlainString().concat(unitAmount));
				
				txtTotalBt.setVisible(true);
				txtGovBt.setVisible(true);
				txtOrgBt.setVisible(true);
				txtAbcBt.setVisible(true);
				
				lblTotalBt.setVisible(true);
				lblGovBt.setVisible(true);
				lblAbcBt.setVisible(true);
				lblOrgBt.setVisible(true);
				
				txtShouldAmount.setVisible(true);
				lblShouldAmount.setVisible(true); 
				txtFoodAmount.setVisible(true);
				lblFoodAmount.setVisible(true); 
				txtDiscount.setVisible(true);
				lblDiscount.setVisible(true);
			}else{
				
				// Without subsidy data every row below the count/total row is hidden, received
				// amount included.
				txtTotalBt.setVisible(false);
				txtGovBt.setVisible(false);
				txtOrgBt.setVisible(false);
				txtAbcBt.setVisible(false);
				
				lblTotalBt.setVisible(false);
				lblGovBt.setVisible(false);
				lblAbcBt.setVisible(false);
				lblOrgBt.setVisible(false); 
				
				txtShouldAmount.setVisible(false); 
				txtFoodAmount.setVisible(false);
				txtDiscount.setVisible(false);
				lblShouldAmount.setVisible(false); 
				lblFoodAmount.setVisible(false);
				lblDiscount.setVisible(false);
				
			}
			
		}
	
		// 根据面板类型设置标签文字
		private void setOrderCodeLabel() {
			// Comparing with the literal first handles a null panelName, which falls through to
			// the order-number caption, as does any unlisted name.
			if ("SnackTablePanel".equals(panelName)) {
				jLabel1.setText(I18n.t("牌号："));
			}else if("TableInfoPanel".equals(panelName) || "OrderTablePanel".equals(panelName)) {
				jLabel1.setText(I18n.t("桌台："));
			}else {
				jLabel1.setText(I18n.t("单号："));
			}
		}

		/**
		 * @Description 设置双屏内容
		 * @param orderCode 单号
		 * @param countText 数量
		 * @param amountText 总金额
		 * @param orderItems 点餐明细
		 */
		public void loadInfo(String panelName, String orderCode,String countText, String amountText,
				List<OrderItemEntity> orderItems) {
			// A null queryResponse makes the target method hide all amount and subsidy rows.
			loadInfo(panelName, orderCode, countText, amountText, orderItems,null);
		}
		
		/**
		 * @Description 设置双屏内容
		 * @param orderCode 单号
		 * @param countText 数量
		 * @param amountText 总金额
		 * @param orderItems 点餐明细
		 * @param queryResponse 老年餐，显示补贴数据
		 */
		public void loadInfo(String panelName, String orderCode,String countText, String amountText,
				List<OrderItemEntity> orderItems, CatererElderMealQueryResponse queryResponse) {
			// Stored, and the header label text is recomputed from it.
			this.panelName = panelName;
			// panelName must be assigned before this call, or the caption would reflect the
			// previous panel.
			setOrderCodeLabel();
			this.lblOrderCode.setText(orderCode);
			this.lblOrderItemsCount.setText(countText);
			this.lblOrderAmount.setText(amountText);
			// The table calls getRowData when it builds the rows, and that call writes zero into
			// null returned/given counts on these same entities.
			dateTable.setData(orderItems);
			// This branch sums subsidies exactly as the four-argument overload does. It shows the
			// payable and received rows with whatever texts they already hold and leaves the
			// discount row's visibility as it was.
			if(queryResponse!=null) {

				BigDecimal orgbt=queryResponse.getOrgbt();//机构自付
				BigDecimal jdbt=queryResponse.getJdbt();//街道补贴
				BigDecimal sqbt=queryResponse.getSqbt();//社区补贴
				BigDecimal qtbt=queryResponse.getQtbt();//农行补贴
				BigDecimal qxbt=queryResponse.getQxbt();//区县补贴
				
				BigDecimal govBt=jdbt.add(sqbt).add(qxbt);//政府补贴（区县，街道，社区）
				BigDecimal totalBt=orgbt.add(jdbt).add(sqbt).add(qtbt).add(qxbt);//补贴合计
				
				txtTotalBt.setText(totalBt.stripTrailingZeros().toPlainString().concat(unitAmount));
				txtGovBt.setText(govBt.stripTrailingZeros().toPlainString().concat(unitAmount));
				txtOrgBt.setText(orgbt.stripTrailingZeros().toPlainString().concat(unitAmount));
				txtAbcBt.setText(qtbt.stripTrailingZeros().toPlainString().concat(unitAmount));
				
				txtTotalBt.setVisible(true);
				txtGovBt.setVisible(true);
				txtOrgBt.setVisible(true);
				txtAbcBt.setVisible(true);
				
				lblTotalBt.setVisible(true);
				lblGovBt.setVisible(true);
				lblAbcBt.setVisible(true);
				lblOrgBt.setVisible(true); 
				
				txtShouldAmount.setVisible(true);
				lblShouldAmount.setVisible(true); 
				txtFoodAmount.setVisible(true);
				lblFoodAmount.setVisible(true); 
			}else {
				// The same hiding as the other overload; only the header, the table and the
				// count/total row stay visible.
				txtTotalBt.setVisible(false);
				txtGovBt.setVisible(false);
				txtOrgBt.setVisible(false);
				txtAbcBt.setVisible(false);
				
				lblTotalBt.setVisible(false);
				lblGovBt.setVisible(false);
				lblAbcBt.setVisible(false);
				lblOrgBt.setVisible(false); 
				
				txtShouldAmount.setVisible(false); 
				txtFoodAmount.setVisible(false);
				txtDiscount.setVisible(false);
				lblShouldAmount.setVisible(false); 
				lblFoodAmount.setVisible(false);
				lblDiscount.setVisible(false);
			}
		
		}	
	
	}
	
	/**
	 * @Description dataTable render
	 */
	protected class TableModelRenderer extends DefaultTableCellRenderer {

		/**
		 * 第一列 字体
		 */
		Font firstColumnFont = FontConfig.yaheiBoldFont_24;
	
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// DefaultTableCellRenderer returns itself, so the alignment and font set on lbl are
			// this renderer's own settings. Column 0 is left-aligned in the bold first-column
			// font; other columns are centred in baseFont_22.
			JLabel lbl = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			lbl.setHorizontalAlignment(column > 0 ? CENTER : LEFT);
			lbl.setFont(column > 0 ? FontConfig.baseFont_22 : firstColumnFont);
			// 拼接列：菜品名称 + 口味做法
			if(value.toString().contains("#split#")){
				String values[] = value.toString().split("#split#");
				// 调整行高
				table.setRowHeight(row, table.getRowHeight()*2);
				JPanel rowPanel = new JPanel();
				rowPanel.setLayout(new GridLayout(2, 1));
				// Row selection is turned off on this table, so in practice the panel takes the
				// table background.
				rowPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
				JLabel lblFoodName = new JLabel(values[0]);
				// getFont() returns the font just set on this renderer, so the name line matches
				// the first-column font.
				lblFoodName.setFont(getFont());
				// The leading space indents the remark under the name, and the gray colour sets it
				// apart.
				JLabel lblRearmks = new JLabel(" "+values[1]);
				lblRearmks.setForeground(App.Swing.COMMON_BORDER_GRAY);
				rowPanel.add(lblFoodName);
				rowPanel.add(lblRearmks);
				return rowPanel;
			}else{
				// Cells without a remark use the renderer itself as a one-line label.
				return lbl;
			}
		}
	
	}
}
