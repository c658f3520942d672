/*
 * Builds one rounded-corner tile for a food item on the sales screen, with labels for name, price,
 * an optional code, and either a remaining-count badge or a sold-out mark. Tile sizes and fonts
 * are static fields shared by every tile, and each three-argument construction recomputes them. It
 * sets DEFAULT_BUTTON_SIZE, creates the labels in commonStyle, and then lays them out absolutely
 * in the words or image style chosen by the store setting. A press on a label passes the entity to
 * a callback, and doClick replays that press. Images load from disk, fall back to a default logo,
 * and are scaled to the current static size.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * 菜品button类
 * 用于显示销售界面的各个菜品名称
 */
public class JFoodButton<T extends FoodEntity> extends JPanel{
	/**
	 * Start values for the tile; they hold only until a three-argument constructor overwrites
	 * them.
	 */
	private static Integer width1 = 130;
	private static Integer height1 = 95;
	/**
	 * width2 and height2 always copy width1 and height1 after construction; the image sizing in
	 * initImageStyle and getFoodImage reads these copies.
	 */
	private static Integer width2 = width1;
	private static Integer height2 = height1;
	/**
	 * Stays null until the first tile is built or setShowFoodCode is called; after that the config
	 * value is not read again.
	 */
	private static Boolean showFoodCode;//是否显示菜品编码
	public static Dimension DEFAULT_BUTTON_SIZE;
	private static Font foodPriceFont = new Font("微软雅黑",Font.PLAIN,ConfigProperties.getFoodPriceFontSize());
	/**
	 * Starts with the price font size; the constructor replaces it with the title size when
	 * distance[0] is not zero.
	 */
	private static Font foodTitleFont = new Font("微软雅黑",Font.PLAIN,ConfigProperties.getFoodPriceFontSize());
	T entity;
	
	/**
	 * This constructor builds no labels, so addClickListener, doClick and the layout methods need
	 * the three-argument constructor.
	 */
	public JFoodButton(T entity) {
		this.entity = entity;
	}
	
	public JFoodButton(T entity, int[] distance) {
		this(entity, distance, null);
	}
	
	/*设置是否显示菜品编码*/
	public static void setShowFoodCode(boolean isShow){
		showFoodCode = isShow;
	}
	
	//使得菜品按钮的边界更加鲜明
	public void paint(Graphics g) {
		int fieldX = 0;
		int fieldY = 0;
		int fieldWeight = getSize().width;
		int fieldHeight = getSize().height;
		// The 20-pixel arcs round the corners, and setting the clip before super.paint keeps
		// children and background inside that shape.
		RoundRectangle2D rect = new RoundRectangle2D.Double(fieldX, fieldY, fieldWeight, fieldHeight, 20, 20);
		g.setClip(rect);
		super.paint(g);
	}
	
	/**
	 * 构造菜品按钮对象(销售时使用)
	 * @param entity 菜品
	 * @param distance 四周占用的距离
	 * @param backgroundColor 背景色
	 */
	public JFoodButton(T entity, int[] distance, Color backgroundColor) {
		this.entity = entity;
		// With a zero first distance, fixed sizes and fonts are used; width2 and height2 follow
		// the fixed sizes.
		if(distance[0] == 0){
			width1 = 180;
			height1 = 90;
			width2 = width1;
			height2 = height1;
			foodPriceFont = new Font("微软雅黑",Font.PLAIN,13);
			foodTitleFont = new Font("微软雅黑",Font.PLAIN,16);
		}else{
			foodPriceFont = new Font("微软雅黑",Font.PLAIN,ConfigProperties.getFoodPriceFontSize());
			
			foodTitleFont = new Font("微软雅黑",Font.PLAIN,ConfigProperties.getFoodTitleFontSize());
			
			if (backgroundColor == null) {
				backgroundColor = Color.WHITE;
				// The property is read as a string that defaults to "false", so a custom colour
				// applies only when it is explicitly enabled.
				String isFoodBackground = ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_FOOD_BACKGROUND,String.valueOf(Boolean.FALSE));
				if(Boolean.valueOf(isFoodBackground)){
					try{
						String foodBackgroundColor = ConfigProperties.getProperty(ConfigProperties.FOOD_BACKGROUND);
						if(foodBackgroundColor != null){
							// Color.decode reads forms such as "#RRGGBB"; an unparsable value
							// throws NumberFormatException, which is caught so the tile stays
							// white.
							backgroundColor = Color.decode(foodBackgroundColor);
						}
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			boolean flavorVisible=Common.flavorVisible(false);
			int flavorHeight=45;
			if(flavorVisible){
				flavorHeight=90;
			}
			// This is the space taken outside the grid. For example, distance {10,20,30,40} with
			// no flavour panel gives height 10+30+10+45=95 and width 20+40+10=70.
			int height = distance[0]+distance[2]+10+flavorHeight;  //+90 为 备注和菜品规格 的高度
			int width=distance[1]+distance[3]+10;
			int btnHeight , btnWidth ;
			
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
			GraphicsDevice[] gd = ge.getScreenDevices(); 
			Rectangle  screenSize = gd[0].getDefaultConfiguration().getBounds();
			double screenWidth = screenSize.getWidth();
			double screenHeight = screenSize.getHeight();
			boolean isCel = true;//窗口状态
			// The frame is compared with the first screen's bounds only when it is exactly
			// 1024x768; a non-maximized frame of that size keeps the previous static sizes.
			if(MainFrame.instance().getHeight()==768 && MainFrame.instance().getWidth() == 1024){
				if((int)Math.ceil(screenWidth) == MainFrame.instance().getWidth() && (int)Math.ceil(screenHeight) ==MainFrame.instance().getHeight()){//最大化
					isCel = true;
				}else{
					isCel = false;
				}
			}
			
			if(isCel){
				// The frame is split by the configured rows and columns. With a 1024x768 frame, 4
				// rows and 5 columns, the example above gives btnHeight (768-95)/4=168 and
				// btnWidth (1024-70)/5=190, so the tile is 180x158.
				btnHeight = (MainFrame.instance().getHeight()-height)/ConfigProperties.getFoodRowNumber();
				btnWidth = (MainFrame.instance().getWidth()-width)/ConfigProperties.getFoodColumnNumber();
				width1= btnWidth-10;//每个按钮的默认宽度
				height1=btnHeight-10 ;//每个按钮的默认高度
				
			}
			width2 = width1;
			height2 = height1;
			
		}
		
		// Must be set before commonStyle, because the surplus badge position and the image layouts
		// read it.
		DEFAULT_BUTTON_SIZE = new Dimension(width1, height1);
		
		if(showFoodCode == null){
			showFoodCode = ConfigProperties.salesShowFoodCode();
		}
		setBackground(backgroundColor);
		setLayout(null);
		// The labels have to exist before either style method fills and places them.
		commonStyle();
        // 根据风格，初始化
        if (Utils.ZERO.equals(Session.getStoreSetting().getFoodShowStyle())) {
            initWordsStyle();
        } else {
            initImageStyle();
        }
        setPreferredSize(DEFAULT_BUTTON_SIZE);
	}
    
    public void commonStyle() {
	    // New labels are created for each tile, so layouts never share components.
	    this.lblFoodTitle = new JLabel();
        this.lblFoodCode = new JLabel();
        this.lblPrice = new JLabel();
        this.lblSoldOut = new JLabel();
        this.lblSurplusNum = new JLabel();
        
        // 菜品的名称
		lblFoodTitle.setToolTipText(entity.getName());
		lblFoodTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblPrice.setVerticalAlignment(SwingConstants.CENTER);
	    // 价格显示
		lblPrice.setForeground(App.Swing.COMMON_ORANGE);
        // 剩余数量
        if (Utils.greaterZero(entity.getSurplus())) {
            lblSurplusNum.setFont(FontConfig.yaheiBoldFont_13);
            lblSurplusNum.setForeground(Color.WHITE);
            lblSurplusNum.setHorizontalAlignment(SwingConstants.CENTER);
            lblSurplusNum.setHorizontalTextPosition(SwingConstants.CENTER);
            // The badge sits in the top-right 30x30 corner; for a 180-wide tile its x is 150.
            lblSurplusNum.setIcon(new ImageIcon(getClass().getResource("/images/food_images/".concat("sign_background.png"))));
            lblSurplusNum.setText(Utils.toString(entity.getSurplus()));
            add(lblSurplusNum);
            lblSurplusNum.setBounds(DEFAULT_BUTTON_SIZE.width - 30, 0, 30, 30);
        } else if (Utils.ZERO.equals(entity.getSurplus())) {
            lblSoldOut.setIcon(new ImageIcon(getClass().getResource("/images/food_images/".concat("sold_out.png"))));
            add(lblSoldOut);
            lblSoldOut.setBounds(0, 0, 42, 42);
        }
    }

    /** 默认的食物图片 */
    public static final ImageIcon DEFAULT_FOOD_IMAGE= Utils.getImageIcon("/images/".concat("food_images/LOGO.png"));
    /**  JLabel,菜名 */
    protected JLabel lblFoodTitle;
    /**  JLabel,菜品编码 */
    protected JLabel lblFoodCode;
    /**  JLabel,价格 */
    protected JLabel lblPrice;
    /**  JLabel, 售罄图片 */
    protected JLabel lblSoldOut;
    /**  JLabel, 剩余数量 */
    protected JLabel lblSurplusNum;
    /**  JLabel, 食物图片 */
    protected JLabel lblFoodImage;
    /**
     * 根据菜品，初始化图片形式
     */
	private void initImageStyle() {
		String foodName = entity.getName();
		// 食品的图片展示
		lblFoodImage = new JLabel();
		lblFoodImage.setHorizontalAlignment(SwingConstants.CENTER);
		lblFoodImage.setIcon(getFoodImage(entity));
		lblFoodImage.setToolTipText(foodName);
		add(lblFoodImage);
		
		// The bottom 50 pixels hold two 25-pixel rows for the name and the price. With the default
		// height of 95, the image is 45 high, the name sits at y 45 and the price at y 70.
		int height = height2 - 50;
		lblFoodImage.setBounds(0, 0, DEFAULT_BUTTON_SIZE.width, height);

		// 名称
		String priceText = "¥" + Utils.toString(entity.getRetailPrice().doubleValue());
		lblFoodTitle.setText(foodName);
		lblFoodTitle.setFont(foodTitleFont);
		add(lblFoodTitle);
		lblFoodTitle.setBounds(0, height, DEFAULT_BUTTON_SIZE.width, 25);
		
		lblPrice.setText(priceText);
		lblPrice.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPrice.setVerticalAlignment(SwingConstants.CENTER);
		lblPrice.setFont(foodPriceFont);
		add(lblPrice);
		lblPrice.setBounds(0, height+25, DEFAULT_BUTTON_SIZE.width, 25);
		if(showFoodCode){
			lblFoodCode.setText(entity.getCode());
			lblFoodCode.setHorizontalAlignment(SwingConstants.LEFT);
			lblFoodCode.setForeground(App.Swing.COMMON_ORANGE);
			lblFoodCode.setFont(FontConfig.yaheiBoldFont_16);
			lblFoodCode.setBounds(0, DEFAULT_BUTTON_SIZE.height-30, DEFAULT_BUTTON_SIZE.width / 2, 30);
			add(lblFoodCode);
		}
	}
	
	/**
	 * 根据菜品，初始化文字形式
	 */
	private void initWordsStyle() {
		// 使用HTML语法，控件自动换行
		String name = entity.getName();
		// Wrapping the name in HTML lets a long name break onto several lines inside the label.
		lblFoodTitle.setText("<html>" + name + "</html>");
		lblFoodTitle.setVerticalAlignment(SwingConstants.CENTER);
		lblFoodTitle.setFont(foodTitleFont);
		lblFoodTitle.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));

		lblPrice.setHorizontalAlignment(SwingConstants.CENTER);
		lblPrice.setVerticalAlignment(SwingConstants.CENTER);
		lblPrice.setText("¥"+entity.getRetailPrice());
		lblPrice.setFont(foodPriceFont);
		
		add(lblFoodTitle);
		// The price takes the bottom third; a height of 90 gives a 30-pixel price row under a
		// 60-pixel name area.
		int priceHeight = height1/3;
		int height = height1 - priceHeight;
		lblFoodTitle.setBounds(0, 0,width1,height);

		add(lblPrice);
		lblPrice.setBounds(0, height, width1, priceHeight);
		if(showFoodCode){
			lblFoodCode.setText(entity.getCode());
			lblFoodCode.setHorizontalAlignment(SwingConstants.LEFT);
			lblFoodCode.setForeground(App.Swing.COMMON_ORANGE);
			lblFoodCode.setFont(FontConfig.yaheiBoldFont_16);
			// The code starts at x 60, so it overlaps the right part of the top of the name area.
			lblFoodCode.setBounds(60, 0, DEFAULT_BUTTON_SIZE.width - 60, 30);
			add(lblFoodCode);
		}
	}

	/**
	 * 鼠标点击的回调
	 * @param callback
	 */
	public void addClickListener(final ICallback<T> callback) {

        // Every label shares one listener, so a press anywhere on the tile's labels sends the same
        // entity to the callback.
        MouseListener listener = new PressedMouseListener() {
            public void mousePressed(MouseEvent e) {
                callback.confirm(entity);
            }
        };
        // 增加文字点击事件
        lblFoodTitle.addMouseListener(listener);
        lblPrice.addMouseListener(listener);
        // 如果是图形样式，增加图片点击事件
        if(lblFoodImage!=null) {
            lblFoodImage.addMouseListener(listener);
        }
    }

	public void doClick() {
		// setToolTipText in commonStyle already registers Swing's tooltip manager as a mouse
		// listener on the title, so taking the last entry reaches the listener that
		// addClickListener added afterwards.
		MouseListener[] mouseListeners = lblFoodTitle.getMouseListeners();
		if (mouseListeners.length > 0) {
			// A synthetic event with click count 1 and this tile as its source is passed straight
			// to mousePressed, without going through the event queue.
			mouseListeners[mouseListeners.length - 1].mousePressed(new MouseEvent(this, 0, 0, 0, getX(), getY(), 1, false));
		}
	}

    /**
     * 获取某个食物的图片
     * 
     * @param entity 食物实体
     * @return ImageIcon 图片，如果没有图片，则返回一个公共的LOGO
     */
    public static ImageIcon getFoodImage(FoodEntity entity) {
        // The size comes from the latest static values; the default 130x95 gives a 130x50 icon.
        return getFoodImage(entity, width2, height2-45);
    }

    public static ImageIcon getFoodImage(FoodEntity entity, int width, int height) {
        if (entity == null || Utils.isEmpty(entity.getAvator())) {
            return DEFAULT_FOOD_IMAGE;
        }
        // The path joins Config.absolutePath and the avator file name with backslash separators
        // under images\food.
        String filePath = String.format("%s\\images\\food\\%s", Config.absolutePath, entity.getAvator());
        File file = new File(filePath);
        // A missing file falls back to a copy of the shared static default icon.
        ImageIcon result = file.isFile() ? new ImageIcon(filePath) : new ImageIcon(DEFAULT_FOOD_IMAGE.getImage());

        // A zero or negative size returns the icon at its natural size.
        if (width > 0 && height > 0) {
            // setImage changes the icon object itself, so the shared default is copied above
            // before it is scaled.
            result.setImage(result.getImage().getScaledInstance(width, height, Image.SCALE_DEFAULT));
        }

        return result;
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(border);
        // 如果是图形样式，需要把边线移出
        if (Utils.ONE.equals(Session.getStoreSetting().getFoodShowStyle()) && lblFoodImage != null) {
            if (border instanceof MatteBorder) {
                Insets insets = ((MatteBorder) border).getBorderInsets();
                // The bottom inset is set to 0, so the image label's matte border leaves out the
                // bottom edge above the name and price rows.
                border = BorderFactory.createMatteBorder(insets.top, insets.left, 0, insets.right,
                    ((MatteBorder) border).getMatteColor());
            }
            lblFoodImage.setBorder(border);
        }
    }
}
