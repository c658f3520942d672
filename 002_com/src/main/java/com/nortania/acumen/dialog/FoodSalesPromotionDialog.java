/*
 * Shows a form for adding a sales promotion to one food item and saves it as a single promotion
 * record. loadDialog loads the food by id into the static entity field and then builds the dialog,
 * and contentPanel reads that field to fill the read-only code, name and price labels. On confirm,
 * the handler checks the inputs, fills in the missing VIP and scan prices from the food, and
 * builds a record that runs every day for the whole day between the chosen dates. It then rejects
 * any promotion price above the food's matching price, and only after that passes the record to
 * Common.checkSalePromotion and inserts it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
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
import javax.swing.LayoutStyle;

public class FoodSalesPromotionDialog extends JBaseDialog2{

	/**
	 * Static and shared by every dialog instance: loadDialog assigns it just before construction,
	 * and contentPanel and the confirm handler read it, so it must be set before contentPanel
	 * runs.
	 */
	static FoodEntity entity;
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

	/**
	 * Private, so the only way to open the dialog shown here is loadDialog, which sets entity
	 * first.
	 */
	private FoodSalesPromotionDialog(){
		super(I18n.t("菜品促销"));
		initComponents();
	}
	@Override
	protected Component contentPanel(){
		JPanel contentPanel=new JPanel();
		JLabel lblFoodCode =new JLabel();
		lblFoodNumber =new JLabel();
		JLabel lblFoodNameTitle =new JLabel();
		lblFoodName =new JLabel();
		lblFoodPrice =new JLabel();
		JLabel lblSalesPriceTitle =new JLabel();
		JLabel lblRetailPriceTitle =new JLabel();
		txtPrice =new JTextField();
		lblFoodVipPrice =new JLabel();
		JLabel lblVipSalesPriceTitle =new JLabel();
		JLabel lblVipPriceTitle =new JLabel();
		txtVipPrice =new JTextField();
		lblScanPrice =new JLabel();
		JLabel lblScanPriceTitle =new JLabel();
		JLabel lblScanSalesPriceTitle =new JLabel();
		txtScanSalesPrice =new JTextField();
		JLabel lblEndTimeTitle =new JLabel();
		JLabel lblBeginTimeTitle =new JLabel();
		dpBeginTime =new JDatePicker(Common.createDatePickerSettings());
		dpEndTime =new JDatePicker(Common.createDatePickerSettings());
		switchLimited =new JToggleButton();
		JLabel lblQuantityTitle =new JLabel();
		JLabel lblLimitedQuantityTitle =new JLabel();
		txtLimitedQuantity =new JTextField();
		// The checks run in order and each one shows a message and returns on failure, so nothing
		// is saved until every check has passed.
		btnConfirm.addActionListener(e->{
			if(Utils.isEmpty(txtPrice.getText()))
				{ MessageDialog.show(I18n.t("促销价格不能为空!"));return; }
			if(dpBeginTime.getDate()==null){
				{ MessageDialog.show(I18n.t("请选择促销开始时间!")); return; }
			}
			if(dpEndTime.getDate()==null){
				{ MessageDialog.show(I18n.t("请选择促销结束时间!")); return; }
			}
			// The null checks above use getDate, while the values actually stored come from
			// getDates.
			Date beginTime = dpBeginTime.getDates();
			Date endTime = dpEndTime.getDates();
			// A negative code selects the message at its absolute value, so -1 picks the first
			// real entry and -2 the second; index 0 is a blank placeholder that a result of 0
			// never reaches because only negative codes get here.
			int validateCode =Common.dateValidate(beginTime, endTime,true);
			if(validateCode<0) {
				String messageText[]={"",I18n.t("开始日期不能为空"),
						I18n.t("结束日期不能为空"),I18n.t("开始日期必须大于结束日期")};
				MessageDialog.show(messageText[Math.abs(validateCode)]);
				return;
			}
			// BigDecimal.compareTo returns -1, 0 or 1, so "< 1" rejects zero and negatives: with
			// the switch on, a quantity of "0" gives 0 and fails, "5" gives 1 and passes. The
			// check is skipped entirely while the switch is off.
			if(switchLimited.isON() && Utils.parseBigDecimal(txtLimitedQuantity.getText()).compareTo(BigDecimal.ZERO)<1)
			{ MessageDialog.show(I18n.t("限制数量必须大于零!")); return; }
			BigDecimal salesPrice = Utils.parseBigDecimal(txtPrice.getText());
			// An empty VIP field is not an error; the value falls back to Utils.min of the food's
			// VIP price and the entered promotion price.
			BigDecimal vipSalesPrice = Utils.isEmpty(txtVipPrice.getText())?
					Utils.min(entity.getVipPrice(), salesPrice):
						Utils.parseBigDecimal(txtVipPrice.getText());
			// An empty scan field takes the food's own scan price, which then compares equal (0)
			// in the scan check below and so always passes it.
			BigDecimal scanSalesPrice = Utils.isEmpty(txtScanSalesPrice.getText())?entity.getWeixin():
				Utils.parseBigDecimal(txtScanSalesPrice.getText());
			FoodSalesPromotionEntity promotionEntity=new FoodSalesPromotionEntity();
			promotionEntity.setMerchantId(Session.getMerchantId());
			promotionEntity.setShopId(Session.getShopId());
			promotionEntity.setLastOperateId(Session.getUserId());
			promotionEntity.setFoodId(entity.getId());
			promotionEntity.setSalesPrice(salesPrice);
			promotionEntity.setVipSalesPrice(vipSalesPrice);
			// Loop type zero with day values 1 through 7 makes the promotion apply on all seven
			// days rather than on chosen weekdays.
			promotionEntity.setLoopType(Utils.ZERO);
			promotionEntity.setDayValues("1,2,3,4,5,6,7");
			promotionEntity.setScanSalesPrice(scanSalesPrice);
			// The limit flag is stored as an int, 0 when the switch is off and 1 otherwise, and
			// the quantity is forced to zero while off so any text left in the disabled field is
			// ignored.
			promotionEntity.setIsLimited(switchLimited.isOFF()?0:1);
			promotionEntity.setLimitedQuantity(switchLimited.isOFF()?BigDecimal.ZERO:
				Utils.parseBigDecimal(txtLimitedQuantity.getText()));
			// Both dates keep their full date-time text in this pattern; the daily window is set
			// separately just below.
			promotionEntity.setBeginDate(DateUtils.dateToDateStr(beginTime, "yyyy-MM-dd HH:mm:ss"));
			promotionEntity.setEndDate(DateUtils.dateToDateStr(endTime, "yyyy-MM-dd HH:mm:ss"));
			// The daily window is fixed to the whole day, and the int values encode hours and
			// minutes as HHmm, so 23:59 becomes 23*100+59 = 2359.
			promotionEntity.setBeginTime("00:00");
			promotionEntity.setEndTime("23:59");
			promotionEntity.setBeginTimeIntVal(0);
			promotionEntity.setEndTimeIntVal(2359);
			promotionEntity.setCreateTime(DateUtils.nowDateTime());
			// compareTo returning 1 means strictly greater, so a promotion price equal to the
			// retail price is allowed: with retail 20, a price of 20 passes and 20.5 is rejected.
			if(promotionEntity.getSalesPrice().compareTo(entity.getRetailPrice())==1)
			{ MessageDialog.show(I18n.t("促销价不能大于,销售价!")); return; }
			// Compares against the food's VIP price, including a value that came from the
			// Utils.min fallback above.
			if(promotionEntity.getVipSalesPrice().compareTo(entity.getVipPrice())==1)
			{ MessageDialog.show(I18n.t("会员促销价不能大于, 会员价!")); return; }
			// Compares against the same scan price that an empty field falls back to, so only an
			// entered value can fail here.
			if(promotionEntity.getScanSalesPrice().compareTo(entity.getWeixin())==1)
			{ MessageDialog.show(I18n.t("扫码促销价不能大于, 扫码价!")); return; }
			// Runs after all the field checks and before the insert; if it throws, the exception
			// skips the insert and the dialog stays open.
			Common.checkSalePromotion(Arrays.asList(promotionEntity));
			// Writes the one new record through the SQLite-backed promotion service; only the
			// fields set above are filled in.
			GetSqlite.getFoodSalesPromotionService().insertSelective(promotionEntity);
			MessageDialog.show(I18n.t("新增菜品促销方案成功!"));
			// Closes the dialog only after a successful save; every failed check above returns
			// earlier and leaves the form open for correction.
			dispose();
		});
		lblFoodCode.setFont(FontConfig.baseFont_14);
		lblFoodCode.setText(I18n.t("菜品编号:"));
		
		lblFoodNumber.setFont(FontConfig.baseFont_14);
		// The label texts below come from entity, which is why entity must already be loaded when
		// contentPanel builds the form.
		lblFoodNumber.setText(Utils.toString(entity.getCode()));
		
		lblFoodNameTitle.setFont(FontConfig.baseFont_14);
		lblFoodNameTitle.setText(I18n.t("菜品名称:"));
		
		lblFoodName.setFont(FontConfig.baseFont_14);
		lblFoodName.setText(entity.getName());
		
		lblFoodPrice.setFont(FontConfig.baseFont_14);
		lblFoodPrice.setText(Utils.toString(entity.getRetailPrice()));
		
		lblSalesPriceTitle.setFont(FontConfig.baseFont_14);
		lblSalesPriceTitle.setText(I18n.t("促 销 价:"));
		
		lblRetailPriceTitle.setFont(FontConfig.baseFont_14);
		lblRetailPriceTitle.setText(I18n.t("销 售 价:"));
		
		lblFoodVipPrice.setFont(FontConfig.baseFont_14);
		lblFoodVipPrice.setText(Utils.toString(entity.getVipPrice()));
		
		lblVipSalesPriceTitle.setFont(FontConfig.baseFont_14);
		lblVipSalesPriceTitle.setText(I18n.t("会员促销价:"));
		
		lblVipPriceTitle.setFont(FontConfig.baseFont_14);
		lblVipPriceTitle.setText(I18n.t("会 员 价:"));
		
		lblEndTimeTitle.setFont(FontConfig.baseFont_14);
		lblEndTimeTitle.setText(I18n.t("结束时间:"));
		
		lblBeginTimeTitle.setFont(FontConfig.baseFont_14);
		lblBeginTimeTitle.setText(I18n.t("开始时间:"));
		
		lblScanPriceTitle.setFont(FontConfig.baseFont_14);
		lblScanPriceTitle.setText(I18n.t("扫 码 价:"));
		
		lblScanPrice.setFont(FontConfig.baseFont_14);
		lblScanPrice.setText(Utils.toString(entity.getWeixin()));
		
		lblScanSalesPriceTitle.setFont(FontConfig.baseFont_14);
		lblScanSalesPriceTitle.setText(I18n.t("扫码促销价:"));
		
		// The quantity field follows the switch: enabled on a white background when on, disabled
		// on a gray background when off.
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
		// The switch starts in the off state, so a new promotion is unlimited unless the user
		// turns the limit on.
		switchLimited.setStatus(false);
		
		lblQuantityTitle.setFont(FontConfig.baseFont_14);
		lblQuantityTitle.setText(I18n.t("数    量:"));
		
		lblLimitedQuantityTitle.setFont(FontConfig.baseFont_14);
		lblLimitedQuantityTitle.setText(I18n.t("限制数量:"));

		// GroupLayout places the rows, with 80-pixel title labels, 140-pixel value columns and
		// 30-pixel gaps between the left and right halves.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Limited quantity, VIP price, end date and scan price inputs share one leading-aligned
		// parallel group, so they stack in a single right-hand column that lines up with the
		// promotion price field above.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup()
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
							.addComponent(lblRetailPriceTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblFoodPrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
							.addGap(30, 30, 30)
							.addComponent(lblSalesPriceTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(txtPrice))
						.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
							.addComponent(lblFoodCode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblFoodNumber, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
							.addGap(30, 30, 30)
							.addComponent(lblFoodNameTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblFoodName, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addComponent(lblBeginTimeTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(dpBeginTime, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
									.addGap(30, 30, 30)
									.addComponent(lblEndTimeTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
									.addComponent(lblLimitedQuantityTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(switchLimited, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									.addGap(128, 128, 128)
									.addComponent(lblQuantityTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
										.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(lblScanPriceTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
											.addComponent(lblScanPrice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(lblVipPriceTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
											.addComponent(lblFoodVipPrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
									.addGap(30, 30, 30)
									.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblVipSalesPriceTitle, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
										.addComponent(lblScanSalesPriceTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(txtLimitedQuantity)
								.addComponent(txtVipPrice)
								.addComponent(dpEndTime)
								.addComponent(txtScanSalesPrice))))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Rows are mostly 30 pixels high with 18-pixel gaps; the date row and the limit row are
		// nested groups so the end-date picker and the switch can differ slightly in height from
		// their labels.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup()
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblFoodCode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodNameTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblRetailPriceTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblSalesPriceTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtPrice, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblVipPriceTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFoodVipPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblVipSalesPriceTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtVipPrice, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblScanPriceTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblScanPrice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblScanSalesPriceTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtScanSalesPrice, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblBeginTimeTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblEndTimeTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(dpBeginTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addComponent(dpEndTime, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(switchLimited, GroupLayout.Alignment.TRAILING)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblLimitedQuantityTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblQuantityTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtLimitedQuantity, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
		);

		// The caller receives the filled panel; the confirm button itself is inherited and only
		// gets its listener here.
		return contentPanel;
	}
	/**
	 * Loads the food by primary key into the shared static field and then opens a new dialog for
	 * it; opening a second dialog replaces entity for any dialog still open.
	 */
	public static void loadDialog(Integer foodId) {
		entity = GetSqlite.getFoodService().selectPrimaryKey(foodId);
		new FoodSalesPromotionDialog();
	}
}
