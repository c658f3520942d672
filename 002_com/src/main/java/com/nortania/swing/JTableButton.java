/*
 * Builds a fixed-layout tile for one dining table from a TableInfoDto. The tile shows optional
 * status, lock and scan icons, the table name, and an info line. For an open table the info line
 * gives the amount and elapsed time; for a closed table it gives the seat count; when items have
 * not been sent it shows a flag instead. Size comes from a shared static BUTTON_SIZE, rebuilt from
 * configuration on every construction. The static isTableBackground switches on configured open
 * and closed colours. Each constructor sets both static values before initComponents, because the
 * layout and colours read them.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SelectListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class JTableButton extends JPanel {

	/**
	 * Base width and height; configured extras are added to them in updateButtonSize.
	 */
	private static Integer width = 160;						//按钮宽
	private static Integer height = 100;					//按钮高
	/**
	 * Public and static, so every tile shares it, and each recompute replaces the object rather
	 * than changing it.
	 */
	public static Dimension BUTTON_SIZE = new Dimension(width, height);	//按钮宽高
	
	static{
		updateButtonSize();
	}
	
	/**
	 * 更新按钮大小（从配置文件读取）
	 */
	private static void updateButtonSize() {
		Integer tableAddWidth = Utils.parseInteger(ConfigProperties.getTableAddWidth());
		Integer tableAddHeight = Utils.parseInteger(ConfigProperties.getTableAddHeight());
		// Adds the configured extras to the base size, e.g. extras of 20 and 10 give 180x110.
		BUTTON_SIZE = new Dimension(width + tableAddWidth, height + tableAddHeight);
	}
	
	/**
	 * Indexed directly by handelOperateStatus, so only statuses 1 to 6 have an image; entry 0 is
	 * never read because the caller requires a status above 0.
	 */
	final static String[] STATUS_IMAGES = 		new String[]{"","并台.png","并台-子.png","拆台.png","拆台-子.png","脏台.png","预订.png"};				//并台状态 图片列表
	
	private TableInfoDto entity;   //餐桌实例
	
	/**
	 * Shared border instances: a light 1px default and a 2px green selection border.
	 */
	public static final MatteBorder DEFAULT_BORDER = BorderFactory.createMatteBorder(1, 1, 1, 1, Utils.RGB(228, 235, 238));
	public static final MatteBorder SELECT_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.GREEN);
	
	/**
	 * Static, so the value written by the most recent constructor is the one initComponents reads
	 * for every later tile.
	 */
	public static String isTableBackground = null; // 桌台背景色
	
	/**
	 * 
	 * @param entity 餐桌实例
	 */
	public JTableButton(TableInfoDto entity) {
		this.entity = entity;
		// Falls back to "false" when the setting is absent, which leaves the default white and
		// orange colours in use.
		isTableBackground = ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_TABLE_BACKGROUND, String.valueOf(Boolean.FALSE));
		updateButtonSize(); // 确保使用最新的大小
		this.setPreferredSize(BUTTON_SIZE);
		this.setBorder(DEFAULT_BORDER);
		// Null layout means every child is placed only by the setBounds calls in initComponents.
		this.setLayout(null);
		this.setBackground(Color.WHITE);
		initComponents();
	}
	
	/**
	 * 
	 * @param entity 餐桌实例
	 */
	public JTableButton(TableInfoDto entity, String isTableBackground) {
		this.entity = entity;
		JTableButton.isTableBackground = isTableBackground;
		updateButtonSize(); // 确保使用最新的大小
		this.setPreferredSize(BUTTON_SIZE);
		this.setBorder(DEFAULT_BORDER);
		this.setLayout(null);
		this.setBackground(Color.WHITE);
		initComponents();
	}
	
	/**
	 * 初始化按钮
	 */
	private void initComponents(){
		
		JLabel lblTableName 	= new JLabel(); 	//桌台名
		lblTableName.setName("lblTableName");
		JLabel lblOtherInfo = new JLabel();		//其他信息
		lblOtherInfo.setName("lblOtherInfo");
		//并台/拆台等状态图标
		if (entity.getHandelOperateStatus() > 0) {
			final JLabel label1 = new JLabel();
			final ImageIcon icon1 = Utils.getImageIcon("/images/table_status_image/".concat(STATUS_IMAGES[entity.getHandelOperateStatus()]));
			label1.setIcon(icon1);
			this.add(label1);
			if(entity.getHandelOperateStatus() == 2){
				// Status 2 gets a full-width 30px strip, with the join title drawn right-aligned
				// to the left of its icon; the other statuses get a 30x30 icon in the top-right
				// corner.
				label1.setBounds(1, 1, BUTTON_SIZE.width, 30);
				label1.setText(entity.getJoinTableTitle());
				label1.setForeground(Color.WHITE);
				label1.setHorizontalTextPosition(SwingConstants.LEFT);
				label1.setHorizontalAlignment(SwingConstants.RIGHT);
			}else{
				label1.setBounds(BUTTON_SIZE.width - 30, 1, 30, 30);
			}
		}
		//锁定
		if (Utils.ONE.equals(entity.getLockStatus())){
			final JLabel lockIcon = new JLabel();
			final ImageIcon icon2 = Utils.getImageIcon("/images/".concat("lock_small.png"));
			lockIcon.setIcon(icon2);
			this.add(lockIcon);
			// The lock icon sits at the top-left corner.
			lockIcon.setBounds(3, 3, 30, 30);
		}
		//扫码
		if(entity.getOrderEntity() != null && (Utils.TWO.equals(entity.getOrderEntity().getOrderSource())) 
				&& (entity.getOrderEntity().getWaiterEmployeeId() == null || entity.getOrderEntity().getWaiterEmployeeId() == 0)){
			// Reached only for orders whose source equals Utils.TWO and that have no waiter (null
			// or 0); the icon uses the same top-right slot as the status icon.
			final JLabel label = new JLabel();
			final ImageIcon icon = Utils.getImageIcon("/images/table_status_image/".concat("scan.png"));
			label.setIcon(icon);
			this.add(label);
			label.setBounds(BUTTON_SIZE.width - 30, 1, 30, 30);
		}
		
		//桌名
		lblTableName.setHorizontalAlignment(SwingConstants.CENTER);
		lblTableName.setVerticalAlignment(SwingConstants.BOTTOM);
		lblTableName.setText(entity.getTitle());
		lblTableName.setFont(FontConfig.blackFont_20);
		add(lblTableName);
		// The name takes the top half of the tile, truncated: a height of 100 gives 50, and 115
		// gives 57.
		int height = BigDecimal.valueOf(BUTTON_SIZE.height).multiply(BigDecimal.valueOf(0.5)).intValue();
		lblTableName.setBounds(0, 0, BUTTON_SIZE.width, height);
		
		//其他信息
		lblOtherInfo.setHorizontalAlignment(SwingConstants.CENTER);
		lblOtherInfo.setFont(FontConfig.contourBoldFont_16);
		add(lblOtherInfo);
		// The info line starts at 60% of the height and fills the rest: a height of 100 gives y =
		// 60 and a 40px-high label.
		int y = BigDecimal.valueOf(BUTTON_SIZE.height).multiply(BigDecimal.valueOf(0.6)).intValue();
		lblOtherInfo.setBounds(2, y, BUTTON_SIZE.width - 4, BUTTON_SIZE.height - y);
		
		Color unOpenTable = Color.WHITE; // 未开台背景色
		Color openTable = App.Swing.COMMON_ORANGE; // 已开台背景色
		// 根据配置选择背景
		if (Boolean.valueOf(isTableBackground)) {
			// Color.decode takes forms such as "#FF8800". A bad value throws
			// NumberFormatException, which is caught here. Colours decoded before the failure are
			// kept, and the rest stay at their defaults.
			try {
				String unOpenColor = ConfigProperties.getProperty(ConfigProperties.TABLE_UN_OPEN_BACKGROUND);
				String openColor = ConfigProperties.getProperty(ConfigProperties.TABLE_OPEN_BACKGROUND);
				if (unOpenColor != null) {
					unOpenTable = Color.decode(unOpenColor);
				}
				if (openColor != null) {
					openTable = Color.decode(openColor);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		// Unsent items take priority over the open or closed state. The panel then keeps the white
		// background set by the constructor.
		if (Utils.greaterZero(entity.getNotDownItemCount())) {
			lblOtherInfo.setOpaque(true);
			lblOtherInfo.setText("未下单");
			lblOtherInfo.setForeground(App.Swing.COMMON_ORANGE);
			lblOtherInfo.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		} else if(entity.getStatus().equals(3)){ // 开台
			// Status 3 is the open state.
			setBackground(openTable);
			// A missing order time is set to now on the entity itself, so the first display shows
			// 0 minutes.
			if(entity.getOrderTime() == null){
				entity.setOrderTime(new Date());
			}
			lblTableName.setForeground(Color.WHITE);
			lblOtherInfo.setForeground(Color.WHITE);
			lblOtherInfo.setVerticalAlignment(SwingConstants.TOP);
			
			long timeDifference = new Date().getTime() - entity.getOrderTime().getTime();
			
			// 如果暂停计时
			if(Utils.TWO.equals(entity.getRoomFeeStatus())){
				// When timing is paused, the stored minutes replace the elapsed time, e.g. 90
				// minutes becomes 5,400,000 ms. The pause icon goes at the bottom-left.
				timeDifference = entity.getStopWatchTime() * 60000L;
				// 显示暂停小图标
				JLabel label = new JLabel();
				final ImageIcon icon = Utils.getImageIcon("/images/table_status_image/".concat("停.png"));
				label.setIcon(icon);
				this.add(label);
				label.setBounds(0, JTableButton.BUTTON_SIZE.height - 30, 30, 30);
			} else if (Utils.ONE.equals(entity.getRoomFeeStatus()) && entity.getRoomFeeTime() != null) {
				// With room-fee timing active and a start time present, elapsed time counts from
				// that start instead of the order time.
				timeDifference = new Date().getTime() - entity.getRoomFeeTime().getTime(); 
			}
			
			long dayTime = 24 * 60 * 60 *1000L;
			long hourTime = 60 * 60 *1000L;
			long minuteTime = 60 *1000L;
			String timeStr = "";
			// Only the two largest units are shown: 90,061,000 ms gives "1天1小时", 5,400,000 ms
			// gives "1小时30分", and 59,000 ms gives "0分钟".
			if(timeDifference / dayTime >= 1){
				timeStr = String.valueOf(timeDifference /dayTime);
				long remainder = timeDifference % dayTime;
				timeStr = timeStr.concat("天").concat(String.valueOf(remainder / hourTime)).concat("小时");
			}else if(timeDifference / hourTime >= 1){
				timeStr = String.valueOf(timeDifference /hourTime);
				long remainder = timeDifference % hourTime;
				timeStr = timeStr.concat("小时").concat(String.valueOf(remainder / minuteTime)).concat("分");
			}else{
				timeStr = String.valueOf(timeDifference /minuteTime).concat("分钟");
			}
            lblOtherInfo.setText("¥" + entity.getOrderAmount() + "/" + timeStr);
		}else{
			// A table that is not open shows its seat count on the configured closed-table
			// background.
			setBackground(unOpenTable);
			lblOtherInfo.setText(entity.getSeatNum() + "人桌");
			lblOtherInfo.setForeground(App.Swing.COMMON_GRAY);
			lblOtherInfo.setVerticalAlignment(SwingConstants.TOP);
		}
		
		// 获取配置的字体大小
		String tableNameFontSize = ConfigProperties.getTableNameFontSize();
		String tableNumberFontSize = ConfigProperties.getTableNumberFontSize();
		
		// 应用自定义字体大小（如果配置了有效值）
		if (Utils.parseInteger(tableNameFontSize) > 0) {
			lblTableName.setFont(new Font(FontConfig.FONT_NAMES[3], Font.PLAIN, Utils.parseInteger(tableNameFontSize)));
		}
		if (Utils.parseInteger(tableNumberFontSize) > 0) {
			lblOtherInfo.setFont(new Font(FontConfig.FONT_NAMES[6], Font.BOLD, Utils.parseInteger(tableNumberFontSize)));
		}
	}

	/**
	 * 获取餐桌Id
	 * @return
	 */
	public Integer getTableId() {
		return entity.getId();
	}

	/**
	 * 获取餐桌实例
	 * @return
	 */
	public TableInfoDto getEntity() {
		return entity;
	}
	
}
