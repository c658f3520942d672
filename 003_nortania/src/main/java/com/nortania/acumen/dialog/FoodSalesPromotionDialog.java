/*
 * Shows a form for creating a dated price promotion for one dish and saves it. loadDialog loads
 * the dish by id into the static entity and then builds the dialog. The content panel shows that
 * dish's code, name, retail, member and scan prices, and collects promotion prices, a date range
 * and an optional quantity cap. The confirm handler validates the input and fills a
 * FoodSalesPromotionEntity with session ids, a fixed all-week all-day schedule and the entered
 * values. It then checks each promotion price against the dish's matching price, passes the record
 * to Common.checkSalePromotion, inserts it and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.SwitchListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Supplies its form body to JBaseDialog2 through contentPanel; btnConfirm, used below without a
 * declaration here, comes from that base class.
 */
public class FoodSalesPromotionDialog extends JBaseDialog2{

	/**
	 * Dish being promoted, held in a static shared by every instance; loadDialog assigns it just
	 * before constructing, and both the labels and the confirm handler read it, the handler at
	 * click time rather than at construction.
	 */
	static FoodEntity entity;
	
	/**
	 * Private, so a dialog is only created through loadDialog, which sets entity first.
	 */
	private FoodSalesPromotionDialog() {
		super("菜品促销");
		initComponents();
	}
	
	/**
	 * Builds every widget, wires the confirm handler and the limit switch, and lays them out; the
	 * static entity must already be set because the labels are filled from it here.
	 */
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		lblFoodNumber = new JLabel();
		JLabel jLabel3 = new JLabel();
		lblFoodName = new JLabel();
		lblFoodPrice = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel9 = new JLabel();
		txtPrice = new JTextField();
		lblFoodVipPrice = new JLabel();
		JLabel jLabel10 = new JLabel();
		JLabel jLabel11 = new JLabel();
		txtVipPrice = new JTextField();
		lblScanPrice = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel5 = new JLabel();
		txtScanSalesPrice = new JTextField();
		JLabel jLabel16 = new JLabel();
		JLabel jLabel17 = new JLabel();
		dpBeginTime = new JDatePicker(Common.createDatePickerSettings());
		dpEndTime = new JDatePicker(Common.createDatePickerSettings());
		switchLimited=new JToggleButton();
		JLabel jLabel13 = new JLabel();
		JLabel jLabel14 = new JLabel();
		txtLimitedQuantity = new JTextField();
		
		// Checks run in a fixed order: required fields, date range, quantity cap, then the record
		// is built, then the price ceilings are checked; any failure shows a message and returns
		// with the dialog open and nothing saved.
		btnConfirm.addActionListener(e->{
			if(Utils.isEmpty(txtPrice.getText())){
				MessageDialog.show("促销价格不能为空!");
				return;
			}
			if(dpBeginTime.getDate()==null) {
				MessageDialog.show("请选择促销开始时间!");
				return;
			}
			if(dpEndTime.getDate()==null) {
				MessageDialog.show("请选择促销结束时间!");
				return;
			}
			Date beginTime = dpBeginTime.getDates();
			Date endTime = dpEndTime.getDates();
			// A negative code indexes messageText by its absolute value, so -1 picks entry 1 and
			// -3 picks entry 3; entry 0 is never shown because only negative codes enter this
			// branch.
			int validateCode = Common.dateValidate(beginTime,endTime, true);
			if (validateCode < 0) {
				String[] messageText = { "","开始日期不能为空","结束日期不能为空","开始日期必须大于结束日期" };
				MessageDialog.show(messageText[Math.abs(validateCode)]);
				return;
			}
			if(switchLimited.isON()) {
				BigDecimal limitedQuantity = Utils.parseBigDecimal(txtLimitedQuantity.getText());
			    // compareTo below 1 means zero or negative, so a cap of 0 gives compareTo 0 and is
			    // rejected, while 5 gives 1 and passes.
			    if(limitedQuantity.compareTo(BigDecimal.ZERO)<1){
			    	MessageDialog.show("限制数量必须大于零!");
			    	return;
			    }
			}
			
			BigDecimal salesPrice = Utils.parseBigDecimal(txtPrice.getText());
			// A blank member promotion price falls back to Utils.min of the dish's member price
			// and the promotion price: with member price 28, promotion 25 gives 25 and promotion
			// 30 gives 28, so the fallback never fails the member-price check below.
			BigDecimal vipSalesPrice = Utils.isEmpty(txtVipPrice.getText()) ? Utils.min(entity.getVipPrice(), salesPrice) : Utils.parseBigDecimal(txtVipPrice.getText());
			// A blank scan promotion price defaults to the dish's own scan price, which compares
			// equal in the scan check below and so passes.
			BigDecimal scanSalesPrice = Utils.isEmpty(txtScanSalesPrice.getText()) ? entity.getWeixin() : Utils.parseBigDecimal(txtScanSalesPrice.getText());
			FoodSalesPromotionEntity promotionEntity = new FoodSalesPromotionEntity();
			promotionEntity.setMerchantId(Session.getMerchantId());
			promotionEntity.setShopId(Session.getShopId());
			promotionEntity.setLastOperateId(Session.getUserId());
			promotionEntity.setFoodId(entity.getId());
			promotionEntity.setSalesPrice(salesPrice);
			promotionEntity.setVipSalesPrice(vipSalesPrice);
			// Loop type zero with all seven day values, plus the fixed 00:00 to 23:59 window
			// below, makes the promotion apply every day and all day between the chosen dates.
			promotionEntity.setLoopType(Utils.ZERO);
			promotionEntity.setDayValues("1,2,3,4,5,6,7");
			promotionEntity.setScanSalesPrice(scanSalesPrice);
			
			// When the switch is off the record is marked unlimited with a zero cap, whatever the
			// quantity field holds.
			promotionEntity.setIsLimited(switchLimited.isOFF() ? 0 : 1);
			promotionEntity.setLimitedQuantity(switchLimited.isOFF() ? BigDecimal.ZERO : Utils.parseBigDecimal(txtLimitedQuantity.getText()));
			// Both dates are stored as yyyy-MM-dd HH:mm:ss strings built from the pickers' values.
			promotionEntity.setBeginDate(DateUtils.dateToDateStr(beginTime, "yyyy-MM-dd HH:mm:ss"));
			promotionEntity.setEndDate(DateUtils.dateToDateStr(endTime, "yyyy-MM-dd HH:mm:ss"));
			promotionEntity.setBeginTime("00:00");
			promotionEntity.setEndTime("23:59");
			// The integer forms write the time as HHmm, so 00:00 becomes 0 and 23:59 becomes 2359.
			promotionEntity.setBeginTimeIntVal(0);
			promotionEntity.setEndTimeIntVal(2359);
			
			promotionEntity.setCreateTime(DateUtils.nowDateTime());
			
			// These ceiling checks read back the built record, so they cover defaulted values too;
			// compareTo equal to 1 means strictly greater, so a promotion price equal to the
			// dish's price is allowed, e.g. 30 against 30 passes and 31 is rejected.
			if (promotionEntity.getSalesPrice().compareTo(entity.getRetailPrice()) == 1) {
				MessageDialog.show("促销价不能大于,销售价!");
				return;
			}
			
			if (promotionEntity.getVipSalesPrice().compareTo(entity.getVipPrice()) == 1) {
				MessageDialog.show("会员促销价不能大于, 会员价!");
				return;
			}
			if(promotionEntity.getScanSalesPrice().compareTo(entity.getWeixin())==1){
				MessageDialog.show("扫码促销价不能大于, 扫码价!");
				return;
			}
			
			// Called with a one-element list before the insert; if it throws, the insert, the
			// success message and dispose are all skipped.
			Common.checkSalePromotion(Arrays.asList(promotionEntity));
			// Insert happens only after every check has passed; the success message is shown and
			// then the dialog is disposed.
			GetSqlite.getFoodSalesPromotionService().insertSelective(promotionEntity);
			MessageDialog.show("新增菜品促销方案成功!");
			dispose();
		});
		
		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText("\u83dc\u54c1\u7f16\u53f7:");

		lblFoodNumber.setFont(FontConfig.baseFont_14);
		// Code goes through Utils.toString while the name is set as returned; the three price
		// labels below also come from entity.
		lblFoodNumber.setText(Utils.toString(entity.getCode()));

		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setText("\u83dc\u54c1\u540d\u79f0:");

		lblFoodName.setFont(FontConfig.baseFont_14);
		lblFoodName.setText(entity.getName());

		lblFoodPrice.setFont(FontConfig.baseFont_14);
		lblFoodPrice.setText(Utils.toString(entity.getRetailPrice()));

		jLabel7.setFont(FontConfig.baseFont_14);
		jLabel7.setText("\u4fc3 \u9500 \u4ef7:");

		jLabel9.setFont(FontConfig.baseFont_14);
		jLabel9.setText("\u9500 \u552e \u4ef7:");

		lblFoodVipPrice.setFont(FontConfig.baseFont_14);
		lblFoodVipPrice.setText(Utils.toString(entity.getVipPrice()));

		jLabel10.setFont(FontConfig.baseFont_14);
		jLabel10.setText("\u4f1a\u5458\u4fc3\u9500\u4ef7:");

		jLabel11.setFont(FontConfig.baseFont_14);
		jLabel11.setText("\u4f1a \u5458 \u4ef7:");

		jLabel16.setFont(FontConfig.baseFont_14);
		jLabel16.setText("\u7ed3\u675f\u65f6\u95f4:");

		jLabel17.setFont(FontConfig.baseFont_14);
		jLabel17.setText("\u5f00\u59cb\u65f6\u95f4:");


		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText("\u626b \u7801 \u4ef7:");

		lblScanPrice.setFont(FontConfig.baseFont_14);
		lblScanPrice.setText(Utils.toString(entity.getWeixin()));

		jLabel5.setFont(FontConfig.baseFont_14);
		jLabel5.setText("\u626b\u7801\u4fc3\u9500\u4ef7:");
		
		// Turning the limit on enables the quantity field with a white background; turning it off
		// disables it and greys it with Utils.RGB(240).
		switchLimited.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtLimitedQuantity.setEnabled(true);
				txtLimitedQuantity.setBackground(Color.WHITE);
			}
			@Override
			public void off(ActionEvent e) {
				txtLimitedQuantity.setEnabled(false);
				txtLimitedQuantity.setBackground(Utils.RGB(240));
			}
		});
		// Starts with the limit off, so unless the user switches it on the handler skips the
		// quantity check and saves a zero cap.
		switchLimited.setStatus(false);
		
		jLabel13.setFont(FontConfig.baseFont_14);
		jLabel13.setText("\u6570    \u91cf:");

		jLabel14.setFont(FontConfig.baseFont_14);
		jLabel14.setText("\u9650\u5236\u6570\u91cf:");

		// Horizontal layout: 20-pixel left margin, then rows of an 80-wide label, a 140-wide
		// value, a 30-pixel gap, an 80-wide label and an input; the limit, member, end-date and
		// scan inputs share one parallel group so they line up in a single column.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup()
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
							.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblFoodPrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
							.addGap(30, 30, 30)
							.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtPrice))
						.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
							.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblFoodNumber, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
							.addGap(30, 30, 30)
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblFoodName, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(dpBeginTime, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
									.addGap(30, 30, 30)
									.addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
									.addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(switchLimited, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									.addGap(128, 128, 128)
									.addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
										.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addComponent(lblScanPrice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addComponent(lblFoodVipPrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
									.addGap(30, 30, 30)
									.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
										.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(txtLimitedQuantity)
								.addComponent(txtVipPrice)
								.addComponent(dpEndTime)
								.addComponent(txtScanSalesPrice))))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertical layout: a 20-pixel top gap, then six rows about 30 pixels tall separated by
		// 18-pixel gaps, in the order code and name, retail, member, scan, dates, limit.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup()
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtPrice, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodVipPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtVipPrice, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblScanPrice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtScanSalesPrice, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(dpBeginTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addComponent(dpEndTime, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(switchLimited, GroupLayout.Alignment.TRAILING)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtLimitedQuantity, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
					.addPreferredGap(ComponentPlacement.RELATED))
		);
		
		return contentPanel;
	}

	/**
	 * Looks the dish up by primary key, stores it in the static entity, then constructs the
	 * dialog; the new instance is not kept here.
	 */
	public static void loadDialog(Integer foodId) {
		entity = GetSqlite.getFoodService().selectPrimaryKey(foodId);
		new FoodSalesPromotionDialog();
	}
	
	/**
	 * Widgets created in contentPanel and read by the confirm handler and the limit switch
	 * listener; they stay null until contentPanel runs.
	 */
	private JDatePicker dpBeginTime;
	private JDatePicker dpEndTime;
	private JLabel lblFoodVipPrice;
	private JLabel lblFoodName;
	private JLabel lblFoodNumber;
	private JLabel lblFoodPrice;
	private JLabel lblScanPrice;
	private JToggleButton switchLimited;
	private JTextField txtLimitedQuantity;
	private JTextField txtPrice;
	private JTextField txtVipPrice;
	private JTextField txtScanSalesPrice;
}
