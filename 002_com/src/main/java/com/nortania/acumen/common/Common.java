/*
 * Shared static helpers for the point-of-sale screens. A static initializer fills lookup tables:
 * payment-method labels, payment types, key abbreviations, operate-reason types, menu panel titles
 * and key-char codes. Other helpers read these tables by index or key, for example the
 * quick-payment button factory and the button hotkey binders. Data helpers build pre-filled
 * entities from the current Session and write logs, stock and promotion changes through the
 * GetSqlite services. Keyboard helpers register Swing key bindings on tables and buttons and
 * forward each key to a button's first action listener. Desktop and process helpers open URLs,
 * files and an external hand-input program, and closed() saves settings, logs the exit and then
 * ends the JVM.
 */
package com.nortania.acumen.common;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ElemeSynchronized;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.CheckoutDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.HotKeyEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.PrintContentsBean;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.MD5;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FixedAmountSettlementPanel;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.MemberCatererPanel;
import com.nortania.base.panel.OrderTablePanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TableReservationPanel;
import com.nortania.base.panel.TakeawayOrderPanel;
import com.nortania.swing.JButton;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.components.TimePickerSettings;
import com.rensabex.face.Face;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members. The static block below runs initDefaultValue when the class loads, so
 * every public lookup table is already filled before any other member can read it.
 */
public class Common {
	/** LOGGER. */
	private static Logger logger = LoggerFactory.getLogger("FileOutput");
	/** 通用状态. */
	public static String[] COMMON_STATUS_TEST = {I18n.t("正常"), I18n.t("作废")};
	/**
	 * Positions 7 to 9 hold empty labels, so the last label sits at index 10; a lookup by status
	 * value only finds text for values 0 to 10.
	 */
	public static final String[] COMMON_CANTEEN_STATUS_TXT = {I18n.t("新品"), I18n.t("不打"), I18n.t("厨打"), I18n.t("等叫"), I18n.t("叫起"), I18n.t("催"), I18n.t("划菜"),"", "", "", I18n.t("已结")};//出单下菜状态文本
	/** 支付方式. */
	public static List<String> PAY_MOTHOD_TEXT;
	/**
	 * Built with Arrays.asList in initDefaultValue, so it is fixed-size: add or remove throws
	 * UnsupportedOperationException, while set still works.
	 */
	public static List<String> PAY_TYPE_TEXT;
	/** 其他支付编码. */
	public static Integer OTHER_PAY_METHOD = 9;
	/**
	 * Keys are the text KeyEvent.getKeyText returned at initialization; bindHotKey uses the short
	 * value when the key text matches and the full key text otherwise.
	 */
	public static Map<String, String> KEY_ABBREVIATE;
	/** 操作原因类型. */
	public static List<String> OPERATE_REASON_TYPE_TEXT;
	/**
	 * A LinkedHashMap, so iteration returns the panels in the order they are put in
	 * initDefaultValue, not in hash order.
	 */
	public static Map<String, String> MENU_MAP;
	/**
	 * Maps a typed character to a virtual key code; both the full-width 、 and the backslash map to
	 * VK_BACK_SLASH, so either character yields the same key.
	 */
	public static Map<Character, Integer> keyCharMap;
	/**
	 * Cached answer for flavorVisible(boolean); null means the taste query has not run yet.
	 */
	private static Boolean flavorVisible;
	/**
	 * Assigned by initFace() before the SDK is initialized, so it can be non-null even when
	 * initialization failed; callers must also check initFace.
	 */
	public static Face face;
	/**
	 * True only after sdkInit returned 0 in initFace(); closed() destroys the SDK only when this
	 * is true and face is non-null.
	 */
	public static Boolean initFace = false;
	/**
	 * Filled on the first getScreenSize call and then reused, so later calls return the same
	 * Dimension object.
	 */
	private static Dimension screenSize;

	static {
		// Runs once at class load; every table field below is null until this completes.
		initDefaultValue();
	}

	/**
	 * Creates new instances for every table. Calling it again replaces them, so code that kept a
	 * reference to an earlier list or map still sees the old contents.
	 */
	public static void initDefaultValue() {
		// The capacity of 20 matches the entries added below.
		PAY_MOTHOD_TEXT = new ArrayList<String>(20);
		PAY_MOTHOD_TEXT.add(I18n.t("现金"));
		PAY_MOTHOD_TEXT.add(I18n.t("银联"));
		PAY_MOTHOD_TEXT.add("微信");
		PAY_MOTHOD_TEXT.add("支付宝");
		PAY_MOTHOD_TEXT.add(I18n.t("扫码支付"));
		// The empty strings at positions 5 and 10 only occupy places, so the later labels land on
		// fixed indices such as 9 for OTHER_PAY_METHOD and 12 for the member-card quick-pay
		// button.
		PAY_MOTHOD_TEXT.add("");
		PAY_MOTHOD_TEXT.add(I18n.t("刷脸"));
		PAY_MOTHOD_TEXT.add(I18n.t("助餐储值"));
		PAY_MOTHOD_TEXT.add(I18n.t("消费机"));
		PAY_MOTHOD_TEXT.add(I18n.t("其他"));
		PAY_MOTHOD_TEXT.add("");
		// After the eleven plain adds the size is 11, so add(11, ...) appends; each indexed add
		// below also equals the current size. An index beyond the size would throw
		// IndexOutOfBoundsException.
		PAY_MOTHOD_TEXT.add(11,I18n.t("挂账"));
		PAY_MOTHOD_TEXT.add(12,I18n.t("会员储值"));
		PAY_MOTHOD_TEXT.add(13,"");
		PAY_MOTHOD_TEXT.add(14,"");
		PAY_MOTHOD_TEXT.add(15,I18n.t("押金"));
		PAY_MOTHOD_TEXT.add(16,I18n.t("积分抵现"));
		PAY_MOTHOD_TEXT.add(17,I18n.t("机构补贴"));
		PAY_MOTHOD_TEXT.add(18,I18n.t("政府补贴"));
		PAY_MOTHOD_TEXT.add(19,I18n.t("农行优惠"));


		PAY_TYPE_TEXT = Arrays.asList("现金消费", I18n.t("会员充值"), I18n.t("挂账还款"), I18n.t("会员退卡"),
				I18n.t("预约"), "购卡（次卡）", I18n.t("会员消费"), "进销存批发销售", "网店", "养老助餐");

		// A plain HashMap, because lookups go by key text only and iteration order is never used.
		KEY_ABBREVIATE = new HashMap<String, String>();
		KEY_ABBREVIATE.put(KeyEvent.getKeyText(KeyEvent.VK_DELETE), "Del");
		KEY_ABBREVIATE.put(KeyEvent.getKeyText(KeyEvent.VK_INSERT), "Ins");
		KEY_ABBREVIATE.put(KeyEvent.getKeyText(KeyEvent.VK_SLASH), String.valueOf('/'));

		OPERATE_REASON_TYPE_TEXT = Arrays.asList(I18n.t("退菜理由"), "订单作废理由", I18n.t("反结账理由"), 
				"外卖拒单理由",I18n.t("赠菜理由"), I18n.t("免单理由"));

		MENU_MAP = new LinkedHashMap<>();
		MENU_MAP.put("TableInfoPanel", I18n.t("堂食"));
		MENU_MAP.put("SnackTablePanel", I18n.t("快餐"));
		MENU_MAP.put("TakeawayOrderPanel", I18n.t("外卖"));
		MENU_MAP.put(FixedAmountSettlementPanel.COMPONENT_NAME, I18n.t("支付"));
		MENU_MAP.put("CallNumberPanel", I18n.t("叫号"));
		MENU_MAP.put("ReportFormPanel", I18n.t("报表"));
		MENU_MAP.put(TableReservationPanel.COMPONENT_NAME, I18n.t("预定"));
		MENU_MAP.put("MemberPanel", I18n.t("会员"));
		MENU_MAP.put(MemberCatererPanel.COMPONENT_NAME, I18n.t("助餐"));
		MENU_MAP.put("StockPanel", I18n.t("库存"));
		MENU_MAP.put("ArchivePanel", I18n.t("档案"));
		MENU_MAP.put("SettingPanel", I18n.t("设置"));

		keyCharMap = new HashMap<>();
		keyCharMap.put('+', KeyEvent.VK_ADD);
		keyCharMap.put('-', KeyEvent.VK_SUBTRACT);
		keyCharMap.put('*', KeyEvent.VK_MULTIPLY);
		keyCharMap.put('/', KeyEvent.VK_DIVIDE);
		keyCharMap.put('=', KeyEvent.VK_EQUALS);
		// Both the full-width and the ASCII backslash character lead to the same key code.
		keyCharMap.put('、', KeyEvent.VK_BACK_SLASH);
		keyCharMap.put('\\', KeyEvent.VK_BACK_SLASH);
	}

	public static TimePeriodEntity getCurTimePeriod() {
		// Uses the current time as the reference.
		return getCurTimePeriod(new Date());
	}


	/**
	 * Loads the periods again on every call and returns the first period containing the date.
	 * Worked example for a period from 22:00 to 02:00 and a date at 01:00: the bounds become that
	 * day's 22:00 and 02:00. Because the end is before the begin, the period crosses midnight, and
	 * the end test 02:00 after 01:00 succeeds, so the period matches. A null date is replaced with
	 * the current time before the lookup.
	 */
	public static TimePeriodEntity getCurTimePeriod(Date date) {
		if(date == null) date = new Date();
		// The query gets an empty parameter map and nothing is cached here, so each call reads the
		// time periods from the service again.
		List<TimePeriodEntity> timePeriods = GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>());
		for (TimePeriodEntity entity : timePeriods) {
			// Period bounds are built on the day the date argument falls on.
			// Both comparisons are strict, so a time exactly on a bound matches no period. A period
			// whose end is earlier than its begin crosses midnight and matches after its begin or
			// before its end. The first match in service order wins, and null is returned when none
			// matches.
			String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
			Date beginTime = DateUtils.dateStrToDate(day + " " + entity.getBeginTime(), "yyyy-MM-dd HH:mm");
			Date endTime = DateUtils.dateStrToDate(day + " " + entity.getEndTime(), "yyyy-MM-dd HH:mm");
			// For a same-day period from 11:00 to 14:00, 12:30 matches because begin is before it
			// and end is after it. 14:30 fails the end test, and 11:00 itself fails because the
			// comparisons are strict.
			if (endTime.before(beginTime) ? (beginTime.before(date) || endTime.after(date)) : (beginTime.before(date) && endTime.after(date))) {
				return entity;
			}
		}
		return null;
	}


	public static Integer getCurTimePeriodId() {
		return getCurTimePeriodId(new Date());
	}

	/**
	 *获取当前时段id
	 *@param date 参考时间
	 *@return 当前所处时段
	 */
	public static Integer getCurTimePeriodId(Date date) {
		// Null comes back whenever getCurTimePeriod finds no period for the date.
		TimePeriodEntity timePeriod = getCurTimePeriod(date);
		return (timePeriod == null ? null : timePeriod.getPeriodId());
	}
	/**
	 * 获取打折信息的kv键值对
	 * @param dicountInfo
	 * @return
	 */
	public static Map<String, Double> getDicountInfoMap(String dicountInfo) {
		// Parses text such as "a:0.8,b:9" into {a=0.8, b=9.0} and returns null for empty input. A
		// repeated key keeps its last value. A pair without a colon throws
		// ArrayIndexOutOfBoundsException, and a value Double.valueOf cannot parse throws
		// NumberFormatException.
		if(Utils.isEmpty(dicountInfo)) return null;
		Map<String, Double> dicountMap = new HashMap<String, Double>();
		String[] dicounts = dicountInfo.split(",");
		for(int i=0;i<dicounts.length;i++) {
			String[] d = dicounts[i].split(":");
			dicountMap.put(d[0], Double.valueOf(d[1]));
		}

		return dicountMap;
	}

	/**
	 * 判断是否是无动作操作.
	 * @param dto
	 * @return
	 */
	public static boolean isNoAction(BaseDto dto) {
		return dto.getCode() == -99;
	}

	/**
	 * 创建付款记录.
	 * @return
	 */
	public static PaymentRecordEntity createPaymentRecord() {
		// The shop, merchant and last operator all come from Session, so the current login must
		// already be set.
		PaymentRecordEntity record = new PaymentRecordEntity();
		record.setShopId(Session.getShopId());
		record.setMerchantId(Session.getMerchantId());
		record.setLastOperateId(Session.getUserId());
		record.setCreateTime(new Date());
		// The update time is given the same Date instance as the create time, not a copy.
		record.setUpdateTime(record.getCreateTime());
		// The statistics time is derived from the create time by the store setting, so
		// Session.getStoreSetting() must return a setting here.
		record.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(record.getCreateTime()));
		record.setIsScanPay(0);
		return record;
	}

	/**
	 * 创建营业点
	 * @return
	 */
	public static BusinessSiteEntity createBusinessSite() {
		BusinessSiteEntity thisSite = new BusinessSiteEntity();
		thisSite.setEquipmentType(0);
		thisSite.setCreateTime(new Date());
		thisSite.setIsDeleted(0);
		String hostName;
		// Any exception from the host-name lookup or the hardware serial number is only printed.
		// The site is still returned, with site name, equipment name or equipment id unset from
		// the failing step onward.
		try {
			hostName = InetAddress.getLocalHost().getHostName();
			thisSite.setSiteName(hostName);
			thisSite.setEquipmentName(thisSite.getSiteName());
			thisSite.setEquipmentId(HardwareUtils.getListSerialNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thisSite;
	}

	public static UserThronesEntity createUserThrones() {
		// Starts a permission record with every flag shown set to Utils.ONE, the discount at
		// Utils.ZERO, and both the edit-price and privilege amounts at 99999.
		UserThronesEntity userThrones = new UserThronesEntity();
		userThrones.setIsdiscount(Utils.ONE);
		userThrones.setDiscount(Utils.ZERO);
		userThrones.setIseditprice(Utils.ONE);
		userThrones.setEditprice(99999);
		userThrones.setIsprivilege(Utils.ONE);
		userThrones.setPrivilege(99999);
		userThrones.setGivefood(Utils.ONE);
		userThrones.setBackfood(Utils.ONE);
		userThrones.setIsfree(Utils.ONE);
		userThrones.setIsreverse(Utils.ONE);
		userThrones.setIscancel(Utils.ONE);
		userThrones.setIsSettleAccounts(Utils.ONE);
		userThrones.setIsOpenTable(Utils.ONE);
		userThrones.setIsCleanTable(Utils.ONE);
		userThrones.setIsDownOrder(Utils.ONE);
		userThrones.setIsOrderFood(Utils.ONE);
		userThrones.setSoftwareUpdate(Utils.ONE);
		userThrones.setCatererAbcPay(Utils.ONE);
		userThrones.setCatererBmpPay(Utils.ONE);
		userThrones.setCatererLevel(Utils.ONE);
		userThrones.setCatererMisPay(Utils.ONE);
		userThrones.setCatererSignPay(Utils.ONE);
		userThrones.setCatererOrgSet(Utils.ONE);

		return userThrones;
	}

	/**
	 * 添加操作日志
	 * @param type
	 * @param typeName
	 * @param sourceId
	 * @param employeeId
	 * @param authorizationEmployeeId
	 * @param reamrks
	 * @param reason
	 */
	public static void addOperateLog(Integer type, String typeName, Integer sourceId, Integer employeeId, Integer authorizationEmployeeId, String reamrks, String reason) {
		// Stamps the log with the current time and writes it at once through insertSelective;
		// nothing is returned, so callers cannot see whether the insert succeeded.
		OperateLogEntity operateLog = new OperateLogEntity();
		operateLog.setType(type);
		operateLog.setTypeName(typeName);
		operateLog.setSourceId(sourceId);
		operateLog.setEmployeeId(employeeId);
		operateLog.setAuthorizationEmployeeId(authorizationEmployeeId);
		operateLog.setReamrks(reamrks);
		operateLog.setCreateTime(new Date());
		operateLog.setReason(reason);
		GetSqlite.getOperateLogService().insertSelective(operateLog);
	}

	public static void addOperateLog(Integer type, String typeName) {
		// Uses the logged-in user as the employee and leaves source, authorizer, remarks and
		// reason null.
		Common.addOperateLog(type, typeName, null, Session.getUserId(), null, null, null);
	}

	public static void addOperateLog(Integer type, String typeName, Integer sourceId, String reamrks) {
		// Reads the authorizing user from PermissionCheckDialog at the moment of this call, so the
		// log records whatever id that dialog holds then.
		Common.addOperateLog(type, typeName, sourceId, Session.getUserId(), PermissionCheckDialog.getAuthUserId(), reamrks, null);
	}

	public static void addOperateLog(Integer type, String typeName, Integer sourceId, String reamrks, String reason) {
		Common.addOperateLog(type, typeName, sourceId, Session.getUserId(), PermissionCheckDialog.getAuthUserId(), reamrks, reason);
	}


	/**
	 * 判断菜品数据
	 * @param orderItem
	 * @param isUpdateNum
	 * @return
	 */

	public static BaseDto checkItemFoodNum(List<OrderItemEntity> orderItem, boolean isUpdateNum) {
		//判断菜品是否已售罄、点菜数量是否超出剩余数量
		if(orderItem != null && orderItem.size() > 0) {
			// Only the distinct food ids of the order, with a gtSurplus value of -1, go to the
			// food query. Only foods it returns are checked and decremented, and an empty result
			// ends the method with a plain BaseDto.
			List<Integer> foodIds = orderItem.stream().map(OrderItemEntity::getFoodId).distinct().collect(Collectors.toList());
			Map<String, Object> params = Utils.getMap("gtSurplus", -1);
			params.put("foodIds", foodIds);
			List<FoodDto> surplusFoods = GetSqlite.getFoodService().selectByParams(params);
			if(Utils.isEmpty(surplusFoods)) {
				return new BaseDto();
			}
			// Foods returned with a null id are dropped here, so they never get a quantity total.
			List<Integer> surplusFoodsIds = surplusFoods.stream().filter(foodDto -> foodDto.getId() != null).map(FoodEntity::getId).collect(Collectors.toList());
			// Sums the quantities of all order lines per food and keeps only foods from the query.
			// For example, two lines of food 7 with quantities 1 and 2 give {7=3}.
			Map<Integer, BigDecimal> itemQty = orderItem.stream()
					.filter(f -> surplusFoodsIds.contains(f.getFoodId()))
					.collect(Collectors.groupingBy(OrderItemEntity::getFoodId, Collectors.reducing(BigDecimal.ZERO, OrderItemEntity::getQty, BigDecimal::add)));

			// Every food is checked before any stock changes, so an error return leaves every
			// surplus untouched. The sold-out test comes first. Otherwise a surplus of 2 against
			// an ordered total of 3 returns the maximum-quantity message with 2.
			for(FoodDto food : surplusFoods) {
				if(itemQty.containsKey(food.getId()) && food.getSurplus().intValue() < 1) {
					return new BaseDto(BaseDto.ERROR_CODE, String.format(I18n.t("【%s】菜品已售罄"), food.getName()));
				}
				//判断是否超出最大可点数量
				if(itemQty.containsKey(food.getId()) && itemQty.get(food.getId()).doubleValue() > food.getSurplus().doubleValue()) {
					return new BaseDto(BaseDto.ERROR_CODE, String.format(I18n.t("【%s】菜品最大可点数量为【%d】"), food.getName(), food.getSurplus()));
				}
			}
			// The new surplus is the old surplus minus the ordered total, both cut to int. For
			// example, a surplus of 5 and an order of 2 give 3, and an ordered 1.5 counts as 1.
			if (isUpdateNum) {
				JSONObject surplusKey = new JSONObject();
				// One entity is reused for all foods; only its id and surplus are set before each
				// updateByPrimaryKey.
				FoodEntity udpateFood = new FoodEntity();
				for (FoodDto food : surplusFoods) {
					if (itemQty.containsKey(food.getId())) {
						FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(food.getId());
						Integer status = foodEntity.getStatus();
						String applyRange = foodEntity.getApplyRange();
						// Foods whose stored status is 0 and whose applyRange contains WM first
						// send the new stock to ElemeSynchronized.batchUpdateStock. The local
						// surplus is written whether or not the response data equals ok.
						if(status.intValue() == 0 && applyRange.contains("WM")){
							JSONObject jsonObject = ElemeSynchronized.batchUpdateStock(Session.getShopId(), food.getId() + "", food.getSurplus().intValue() - itemQty.get(food.getId()).intValue());
							String data = jsonObject.getString("data");
							if (!Utils.isEmpty(data) && data.equals("ok"))
							{
								udpateFood.setId(food.getId());
								udpateFood.setSurplus(food.getSurplus().intValue() - itemQty.get(food.getId()).intValue());
								GetSqlite.getFoodService().updateByPrimaryKey(udpateFood);
								// Collects food id text mapped to the new surplus, so one sync
								// call after the loop carries every change.
								surplusKey.put(udpateFood.getId().toString(), udpateFood.getSurplus());
							} else {
								udpateFood.setId(food.getId());
								udpateFood.setSurplus(food.getSurplus().intValue() - itemQty.get(food.getId()).intValue());
								GetSqlite.getFoodService().updateByPrimaryKey(udpateFood);
								surplusKey.put(udpateFood.getId().toString(), udpateFood.getSurplus());
							}
						} else {
							udpateFood.setId(food.getId());
							udpateFood.setSurplus(food.getSurplus().intValue() - itemQty.get(food.getId()).intValue());
							GetSqlite.getFoodService().updateByPrimaryKey(udpateFood);
							surplusKey.put(udpateFood.getId().toString(), udpateFood.getSurplus());
						}
					}
				}
				if(surplusKey != null){
					// Sends all collected surplus values to MerchantFoodSynchronized in a single
					// call after the local updates.
					MerchantFoodSynchronized.updateFoodSurplus(surplusKey);
				}
			}
		}
		// Reached for a null or empty order and when every check passes; unlike the error returns,
		// this BaseDto gets no ERROR_CODE here.
		return new BaseDto();
	}

	public static BaseDto checkItemFoodNum(List<OrderItemEntity> orderItem) {
		// Checks stock only and changes no surplus.
		return checkItemFoodNum(orderItem,false);
	}


	public static OrderItemEntity createOrderItem() {
		// Returns an item with only the defaults and no food fields.
		return createOrderItem(null);
	}

	/**
	 * 创建下单数据.
	 * @param foodInfo
	 * @return
	 */
	public static OrderItemEntity createOrderItem(FoodEntity foodInfo) {
		// Every counter starts at zero and the create time is now, so callers only add quantity
		// and table-specific fields.
		OrderItemEntity orderItem = new OrderItemEntity();

		orderItem.setShopid(Session.getShopId());
		orderItem.setStatus(0);
		orderItem.setDiscount(0);
		orderItem.setPrintStatus(0);
		orderItem.setIsDeleted(0);
		orderItem.setItemType(0);
		orderItem.setAddCost(BigDecimal.ZERO);
		orderItem.setPrintNum(BigDecimal.ZERO);
		orderItem.setGivefoodnumber(BigDecimal.ZERO);
		orderItem.setReturnfoodnumber(BigDecimal.ZERO);
		orderItem.setCreateTime(new Date());
		orderItem.setDeductProportion(BigDecimal.ZERO);
		orderItem.setCanteenStatus(Utils.ZERO);

		if (foodInfo != null) {
			orderItem.setFoodId(foodInfo.getId());
			orderItem.setFoodName(foodInfo.getName());
			orderItem.setUnit(foodInfo.getTitle());
			orderItem.setPrice(foodInfo.getRetailPrice());
			orderItem.setOriginalPrice(foodInfo.getRetailPrice());
			orderItem.setNumber1(foodInfo.getForbiddiscount());
			// A positive ratio wins and is divided by Utils.HUNDRED. Otherwise the deduct amount
			// is divided by the retail price, rounded half-up to two places: deduct 3 over price
			// 20 gives 0.15, and deduct 1 over price 3 gives 0.33. A zero price gives 1 instead of
			// dividing by zero.
			if(Utils.greaterZero(foodInfo.getDeduct()) || Utils.greaterZero(foodInfo.getRatio())) {
				orderItem.setDeductProportion((Utils.greaterZero(foodInfo.getRatio()) ?
						BigDecimal.valueOf(foodInfo.getRatio().doubleValue()).divide(Utils.HUNDRED) :
						foodInfo.getRetailPrice().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ONE : foodInfo.getDeduct().divide(foodInfo.getRetailPrice(), 2, BigDecimal.ROUND_HALF_UP)));
			}
		}
		return orderItem;
	}

	public static void checkSalePromotion(List<FoodSalesPromotionEntity> promotions) {
		// Soft-deletes existing promotions whose food and begin date both equal an entry of the
		// given list; the given entries themselves are not inserted here.
		List<FoodSalesPromotionDto> salesPromotions = GetSqlite.getFoodSalesPromotionService().selectDtoByParams(Utils.EMPTY_MAP);
		//菜品对应的起售时间
		Map<Integer, String> salesData = promotions.stream().collect(
				Collectors.toMap(FoodSalesPromotionEntity::getFoodId, FoodSalesPromotionEntity::getBeginDate, (o1, o2) -> o1));

		//菜品和起售时间都相同的已有记录需要删除
		List<Integer> removePromotions = salesPromotions.stream()
				.filter(p -> salesData.containsKey(p.getFoodId()) && salesData.get(p.getFoodId()).equals(p.getBeginDate()))
				.map(FoodSalesPromotionEntity::getPromotionId).collect(Collectors.toList());
		// If the same food appears twice in the input, the merge function keeps the first begin
		// date, so only promotions matching that date are removed. Collectors.toMap throws
		// NullPointerException when a begin date is null.
		if (removePromotions.size() > 0) {
			// One entity carrying only isDeleted and the promotion id is reused, so each selective
			// update changes only the deleted flag of one promotion.
			FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
			updateEntity.setIsDeleted(1);
			for (Integer promotionId : removePromotions) {
				updateEntity.setPromotionId(promotionId);
				GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
			}
		}
	}

	/**
	 * 菜品记录键盘导航
	 * @param table
	 * @param keyCodes
	 */
	public static void bindHotKey(JTable table,int... keyCodes) {
		//表格实现上下键翻页
		table.registerKeyboardAction(e -> {
			// The down key moves the lead row forward and wraps: with 5 rows, a lead of 4 goes to
			// 0, and no selection (-1) goes to 0.
			int index = table.getSelectionModel().getLeadSelectionIndex();
			index++;
			if(index >= table.getRowCount()) {
				index = 0;
			}
			table.getSelectionModel().setLeadSelectionIndex(index);
			table.scrollRectToVisible(table.getCellRect(index, 0, true));
		}, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, Boolean.TRUE),JComponent.WHEN_IN_FOCUSED_WINDOW);

		table.registerKeyboardAction(e -> {
			int index = table.getSelectionModel().getLeadSelectionIndex();
			// The up key with no selection (-1) becomes 1 and then 0, so the first row is chosen.
			// A lead of 0 wraps to the last row: with 5 rows it becomes 4.
			if(index < 0) index = 1;
			if(index == 0) index = table.getRowCount();
			index--;
			table.getSelectionModel().setLeadSelectionIndex(index);
			table.scrollRectToVisible(table.getCellRect(index, 0, true));
		}, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, Boolean.TRUE),JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Only VK_HOME and VK_END among the extra key codes get a binding; other codes are
		// ignored. On an empty table, End sets a lead of -1.
		for (int keyCode : keyCodes) {
			switch (keyCode) {
				case KeyEvent.VK_HOME:
					table.registerKeyboardAction(e -> {
						table.getSelectionModel().setLeadSelectionIndex(0);
						table.scrollRectToVisible(table.getCellRect(0, 0, true));
					}, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, Boolean.TRUE), JComponent.WHEN_IN_FOCUSED_WINDOW);
					break;
				case KeyEvent.VK_END:
					table.registerKeyboardAction(e -> {
						table.getSelectionModel().setLeadSelectionIndex(table.getRowCount()-1);
						table.scrollRectToVisible(table.getCellRect(table.getRowCount()-1, 0, true));
					}, KeyStroke.getKeyStroke(KeyEvent.VK_END, 0, Boolean.TRUE), JComponent.WHEN_IN_FOCUSED_WINDOW);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 绑定键盘事件
	 * @param component
	 * @param actionKey
	 * @param keyStore
	 * @param actionListener
	 * @return true 绑定键盘按下事件 false 未绑定事件(参数为空等)
	 */
	public static boolean bindHotKey(JComponent component,String actionKey,KeyStroke keyStore,Action actionListener) {
		// Returns false without binding anything when an argument is null or the action key is
		// empty. Rebinding the same action key replaces the earlier action, and reusing a
		// keystroke points it to the new action key.
		if(component == null || Utils.isEmpty(actionKey) || keyStore == null || actionListener == null) return false;
		component.getActionMap().put(actionKey, actionListener);
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStore, actionKey);
		return true;
	}

	/**
	 * 绑定键盘事件 自动给按钮设置文本
	 * @param btn
	 * @param actionKey 快捷键标识(如FoodChoosePanel-QuickPayment-cash)
	 * @param keyStore
	 * @param isSetText 设置文本
	 */
	public static void bindHotKey(JButton btn,String actionKey,KeyStroke keyStore, boolean isSetText) {
		// The bound action calls only the button's first listener directly, with a new event whose
		// command is the action key; a button without listeners does nothing.
		boolean bindResult = bindHotKey(btn, actionKey, keyStore, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ActionListener[] actionListeners = btn.getActionListeners();
				if(actionListeners.length > 0) {
					actionListeners[0].actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, actionKey));
				}
			}
		});
		//绑定按键值显示在文本后
		if(bindResult && isSetText && keyStore.getModifiers() == 0) {
			String keyText = KeyEvent.getKeyText(keyStore.getKeyCode());
			String text = String.format("%s%s", btn.getText(),KEY_ABBREVIATE.getOrDefault(keyText, keyText));
			btn.setText(text);
		}
	}
	/**
	 * Performs the same steps as the overload above for javax.swing.JButton instead of
	 * com.nortania.swing.JButton.
	 */
	public static void bindHotKey2(javax.swing.JButton btn,String actionKey,KeyStroke keyStore, boolean isSetText) {
		boolean bindResult = bindHotKey(btn, actionKey, keyStore, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ActionListener[] actionListeners = btn.getActionListeners();
				if(actionListeners.length > 0) {
					actionListeners[0].actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, actionKey));
				}
			}
		});
		//绑定按键值显示在文本后
		if(bindResult && isSetText && keyStore.getModifiers() == 0) {
			String keyText = KeyEvent.getKeyText(keyStore.getKeyCode());
			String text = String.format("%s%s", btn.getText(),KEY_ABBREVIATE.getOrDefault(keyText, keyText));
			btn.setText(text);
		}
	}

	/**
	 * 绑定按键事件（参考以上注释）
	 * @param btn
	 * @param actionKey
	 */
	public static void bindHotKey(JButton btn,String actionKey) {
		// Always appends the key text; the key itself comes from Session.getHotKey through the
		// overload below.
		bindHotKey(btn, actionKey,true);
	}
	public static void bindHotKey2(javax.swing.JButton btn,String actionKey) {
		// When Session.getHotKey has no key for this action key and returns null, nothing is bound
		// and the text is unchanged.
		bindHotKey2(btn, actionKey, Session.getHotKey(actionKey), true);
	}

	/**
	 * 绑定按键事件 按键值根据actionKey从数据库获取(参考以上注释)
	 * @param btn
	 * @param actionKey
	 * @param isSetText 是否设置文本
	 */
	public static void bindHotKey(JButton btn,String actionKey,boolean isSetText) {
		// The key stroke is looked up by action key; a null result skips the binding in the
		// four-argument overload.
		bindHotKey(btn, actionKey, Session.getHotKey(actionKey), isSetText);
	}

	/**
	 * 为按钮注册键盘事件
	 * @param button
	 * @param keyCode 键码值(KeyEvent.VK_A)
	 * @param modifiers 修饰符(和虚拟键组成联合键)
	 * @param isRelease 是否按键松开时触发事件(true 松开时触发 false 按下时触发)
	 */
	public static void bindHotKey(JButton button,int keyCode,int modifiers,boolean isRelease) {
		// Unlike the action-key overloads, this registers the stroke directly on the button and
		// passes the keyboard's ActionEvent on unchanged.
		button.registerKeyboardAction(e -> doActionPerformed(button, e), KeyStroke.getKeyStroke(keyCode, modifiers, isRelease), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * 模拟按钮点击事件
	 * @param button
	 * @param e
	 */
	private static void doActionPerformed(JButton button,ActionEvent e) {
		// Only the first listener is invoked; any further listeners on the button are skipped.
		if(button.getActionListeners() != null && button.getActionListeners().length > 0) {
			button.getActionListeners()[0].actionPerformed(e);
		}
	}

	/**
	 * 将默认的快捷键写入数据库.
	 */
	public static void initHotKeyData() {
		//快捷键列表
		String firstName = "FoodChoosePanel-";
		// Only one default hotkey row is defined, and each row is inserted without checking for an
		// existing row first.
		List<HotKeyEntity> hotKeyList = Arrays.asList(
				new HotKeyEntity(firstName.concat("QuickPayment-memberCard"), "快捷支付-储值卡", KeyEvent.VK_5, KeyEvent.CTRL_MASK, "Ctrl+5")
		);
		hotKeyList.forEach(GetSqlite.getHotKeyService()::insertSelective);
	}

	public static Dimension getPanelSize(Dimension size,int row,int column,int gap,boolean addBarWidth) {
		Dimension panelSize = new Dimension();
		// Each cell takes its size plus one gap, with one extra gap at the edge: size 100x50, 2
		// rows, 3 columns and gap 10 give width (100+10)*3+10 = 340 and height (50+10)*2+10 = 130.
		panelSize.width = (size.width + gap) * column + gap;
		panelSize.height = (size.height + gap) * row + gap;
		if(addBarWidth) {
			// UIManager.getInt returns 0 when ScrollBar.width is not an Integer, so then no width
			// is added.
			panelSize.width = panelSize.width + UIManager.getInt("ScrollBar.width");
		}
		return panelSize;
	}

	public static Dimension getPanelSize(Dimension size,int row,int column) {
		// Uses a gap of 10 and no scroll-bar width.
		return getPanelSize(size, row, column, 10, false);
	}

	public static Dimension getScreenSize() {
		// The first call's screen size is kept; later changes of screen resolution are not picked
		// up.
		if(screenSize == null) {
			screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		}
		return screenSize;
	}

	public static String getColorStr(Color c) {
		// Produces red,green,blue text, for example "255,0,0" for pure red; the alpha value is
		// dropped.
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	/**
	 * 创建窗口焦点事件 (只要窗口掉焦点就销毁)
	 */
	public static WindowFocusListener createWindowFocusListener(JDialog dialog) {
		// The caller must add the listener to the dialog; from then on any loss of focus disposes
		// the dialog, and gaining focus does nothing.
		return new WindowFocusListener() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
			@Override
			public void windowLostFocus(WindowEvent e) {
				dialog.dispose();
			}
		};
	}

	/**
	 * 输出异常到日志
	 * @param e
	 */
	public static void outputErrorLog(Exception e) {
		// Logs the exception with its stack trace at error level on the FileOutput logger.
		logger.error("手动捕获异常!", e);
	}

	public static GoodsSalesEntity createGoodsSalesEntity(int type, OrderItemEntity orderItem, String orderCode){
		// Net sales are the quantity minus returned items. Only an exact zero returns null, so a
		// negative net still produces a row.
		BigDecimal salesCount = orderItem.getQty().subtract(orderItem.getReturnfoodnumber());
		// 退菜数量等于点单数量 跳过
		if(salesCount.compareTo(BigDecimal.ZERO) == 0) return null;
		// 菜品规格按包装数量累计销售量
		Integer foodSizeId = orderItem.getFoodSizeId();
		if (foodSizeId!=null && foodSizeId > 0){
			List<ShopfoodSizeEntity> sizeEntityList = GetSqlite.getFoodService().selectFoodSizeByParams(Utils.getMap("id", foodSizeId));
			if (Utils.isNotEmpty(sizeEntityList)){
				// Only the first size row found is used: a quantity of 3 with 1 returned and a
				// package quantity of 6 gives 12.
				salesCount = salesCount.multiply(sizeEntityList.get(0).getPackageQuantity());
			}
		}
		GoodsSalesEntity goodsSales = new GoodsSalesEntity();
		goodsSales.setItemId(orderItem.getId());
		// The create time comes from the order item, not from the current time.
		goodsSales.setCreateTime(orderItem.getCreateTime());
		goodsSales.setOrderId(Utils.parseLong(orderCode));
		goodsSales.setGoodsId(orderItem.getFoodId());
		goodsSales.setSalesCount(salesCount);
		goodsSales.setShopId(Session.getShopId());
		goodsSales.setType(type);
		goodsSales.setSubmitErrorCount(Utils.ZERO);
		goodsSales.setIsSubmit(Utils.ZERO);
		return goodsSales;
	}

	/**
	 * 套餐数据拆解 -添加
	 * @param type
	 * @param orderItems
	 * @param orderCode
	 * @return
	 */
	public static List<GoodsSalesEntity> createGoodsSalesList(int type, List<OrderItemEntity> orderItems, String orderCode) {
		List<GoodsSalesEntity> collect = new ArrayList<>();
		for (OrderItemEntity orderItem : orderItems) {
			//跳过已删除且数量>0的记录
			if (!(Utils.greaterZero(orderItem.getQty().subtract(orderItem.getReturnfoodnumber())) && Utils.ONE.equals(orderItem.getIsDeleted()))) {
				// Item types 0, 1, 2, 3 and 5 give one row each, type 4 is expanded into its group
				// items, and any other type produces nothing.
				switch (orderItem.getItemType()) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 5:
						GoodsSalesEntity goodsSalesEntity = createGoodsSalesEntity(type, orderItem, orderCode);
						if (goodsSalesEntity != null){
							collect.add(goodsSalesEntity);
						}
						break;
					case 4:
						List<OrderItemEntity> groupItems = orderItem.getGroupItems();
						// The group items are deep-copied so that scaling the quantities does not
						// change the items held by the order.
						List<OrderItemEntity> groupItemsCopy = Utils.deepCopy(groupItems, OrderItemEntity.class);
						BigDecimal qty = orderItem.getQty().subtract(orderItem.getReturnfoodnumber());
						groupItemsCopy.forEach(i -> {
							// Each child quantity is multiplied by the parent's net quantity, and
							// give and return counts are reset so the child's net equals the
							// scaled quantity: a parent of 2 and a child of 3 give 6. A child of
							// type 4 is expanded again by the recursive call.
							i.setQty(i.getQty().multiply(qty));
							i.setGivefoodnumber(BigDecimal.ZERO);
							i.setReturnfoodnumber(BigDecimal.ZERO);
						});
						List<GoodsSalesEntity> goodsSales = createGoodsSalesList(type, groupItemsCopy, orderCode);
						collect.addAll(goodsSales);
						break;
					default:
						break;
				}
			}
		}
		return collect;
	}

	/**
	 * 两个时间比较大小（时间相同也算合法）
	 * @param begin 开始
	 * @param end 结束
	 * @return -1开始时间不能为空 -2结束时间不能为空 -3开始时间必须小于结束时间 -9开始时间与结束时间为同一对象(异常) 0校验通过
	 */
	public static int dateValidate(Date begin,Date end) {
		// Compares the dates as given, without the day-start shift.
		return dateValidate(begin, end, false);
	}

	/**
	 * Same object for begin and end returns -9 before any other check; equal dates in different
	 * objects pass, because after() is strict.
	 */
	public static int dateValidate(Date begin,Date end,boolean addTime) {
		if(begin == null) {
			return -1;
		}
		if(end == null) {
			return -2;
		}
		if(begin == end) {
			return -9;
		}
		if(addTime) {
			Calendar beginDate = Calendar.getInstance();
			beginDate.setTime(begin);
			// Shifts begin forward by the store's day-start minutes: with 300 minutes, midnight of
			// a day becomes 05:00 of that day.
			beginDate.add(Calendar.MINUTE, Session.getStoreSetting().getDayStartMinute());

			begin = beginDate.getTime();

			Calendar endDate = Calendar.getInstance();
			endDate.setTime(end);
			endDate.set(Calendar.HOUR_OF_DAY, 23);
			endDate.set(Calendar.MINUTE, 59);
			endDate.set(Calendar.SECOND, 59);
			// Moves end to 23:59:59 of its day, keeping its milliseconds, then shifts it by the
			// same minutes: with 300 minutes it becomes 04:59:59 of the next day.
			endDate.add(Calendar.MINUTE, Session.getStoreSetting().getDayStartMinute());

			end = endDate.getTime();
		}
		if(begin.after(end)) {
			return -3;
		}
		return 0;
	}

	/**
	 * 比较两个时间字符串（格式为HH:mm）  begin < end 为true
	 * @param begin 开始
	 * @param end 结束
	 * @return -1开始时间不能为空 -2结束时间不能为空 -3开始时间格式错误 -4结束时间格式错误 -5开始时间必须小于结束时间  0校验通过
	 */
	public static int timeValidate(String begin,String end) {
		if(Utils.isEmpty(begin)) {
			return -1;
		}
		if(Utils.isEmpty(end)) {
			return -2;
		}
		// Full-width colons are turned into ASCII colons first, so both forms are accepted.
		begin = begin.replaceAll("：", ":");
		end = end.replaceAll("：", ":");
		// Exactly two digits on each side are required: "9:30" returns -3 or -4. The values are
		// not range-checked, so "25:99" passes the format test.
		Pattern pattern = Pattern.compile("\\d{2}:\\d{2}");
		if(!pattern.matcher(begin).matches()) {
			return -3;
		}
		if(!pattern.matcher(end).matches()) {
			return -4;
		}
		// Compares the digits as numbers: "09:30" becomes 930 and "10:00" becomes 1000, so the
		// result is 0. Equal times return -5.
		if(Integer.parseInt(begin.replace(":", "")) >= Integer.parseInt(end.replace(":", ""))) {
			return -5;
		}
		return 0;
	}

	/**
	 * 浏览器中打开网址
	 * @param url
	 * @return
	 */
	public static boolean browse(String url) {
		// Returns false for an empty URL, when Desktop is unsupported, when browsing is
		// unsupported, or when the URI cannot be parsed or opened; it returns true once
		// desktop.browse returns.
		if(!Utils.isNotEmpty(url) || !Desktop.isDesktopSupported()) {
			return false;
		}
		Desktop desktop = Desktop.getDesktop();
		if(desktop.isSupported(Desktop.Action.BROWSE)) {
			try {
				URI uri = new URI(url);
				desktop.browse(uri);
				return true;
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * 打开目录
	 * @param path
	 */
	public static void openDirectory(String path) {
		File file = new File(path);
		if(!file.exists()) {
			// Creates missing folders before opening; the mkdirs result is not checked, and an
			// open failure is only printed.
			file.mkdirs();
		}
		if(Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().open(file);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 打开文件
	 * @param path
	 */
	public static void openFile(String path) {
		if(Utils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		// Only existing regular files are opened; a directory or missing path returns silently.
		if(file.isFile()) {
			if(Desktop.isDesktopSupported()) {
				try {
					Desktop.getDesktop().open(file);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * 打开手输运行
	 */
	public static void openHandInput(){
		if(ConfigProperties.getHandInput()) {
			// Runs on ThreadPool so listing the running tasks does not block the caller. The
			// program starts only when the filtered task list lacks handinput and the exe exists
			// under Config.absolutePath.
			ThreadPool.execute(() -> {
				List<String> allTask = Utils.getAllTask();
				List<String> list = Utils.filterTaskName(allTask);
				if (!list.contains("handinput")) {
					String handInputPath = Config.absolutePath + "\\HandInput\\handinput.exe";
					File programFile = new File(handInputPath);
					if (programFile.isFile()) {
						try {
							Runtime r = Runtime.getRuntime();
							r.exec(handInputPath);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// This return only ends the background task.
						return;
					}
				}
			});
		}
	}

	/**
	 * 关闭手输运行
	 */
	public static void closeHandInput() {
		// Does not check ConfigProperties.getHandInput. Runs taskkill with /F in the background,
		// and the exec call does not wait for it to finish.
		ThreadPool.execute(() -> {
			List<String> allTask = Utils.getAllTask();
			List<String> list = Utils.filterTaskName(allTask);
			if(list.contains("handinput")){
				String handInputCommand = String.format("taskkill /F /IM %s", "handinput.exe");
				try {
					Runtime.getRuntime().exec(handInputCommand);
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		});
	}


	/**
	 * 判断付款码的类型
	 * @param payCode
	 * @return
	 */
	public static int checkPaycode(String payCode){
		if (Utils.isEmpty(payCode)) return -1;
		int payCodeLength = payCode.length();
		// The checks below run in order and the first match wins. An 18-character code starting
		// "13" gives 0. An 18-character code starting "18" fails the first three tests and gives
		// 3, as does a 19-character code starting "62". A 16-character code starting "31" gives 4.
		// A 15-character code starting "25" gives 9, because the third test needs a length above
		// 15.
		if (payCodeLength < 15) return -2;
		String payCodePrefix = payCode.substring(0,2);
		// 微信刷脸
		if (18 == payCodeLength && Stream.of("10","11","12","13","14","15").anyMatch(payCodePrefix::equals))
			return 0;
		// 支付宝刷脸
		if (18 == payCodeLength && Stream.of("91","92","93","94","95").anyMatch(payCodePrefix::equals))
			return 1;
		// 商家扫码
		if (15 < payCodeLength && payCodeLength < 25 && Stream.of("25","26","27","28","29","30").anyMatch(payCodePrefix::equals))
			return 2;
		// 银行刷卡
		if ((18 == payCodeLength && "18".equals(payCodePrefix)) || (19 == payCodeLength && "62".equals(payCodePrefix)))
			return 3;
		// 银联二维码
		if (payCodeLength < 19 && "31".equals(payCodePrefix))
			return 4;
		// 其他
		return 9;
	}

	/** 初始化操作理由. */
	public static void initReason() {
		// Builds reason groups keyed by the second constructor argument 0 to 4; each group starts
		// with the translated 无理由 entry, and the whole list goes to the service in one batch call.
		List<OperateReasonEntity> list = new ArrayList<OperateReasonEntity>();
		list.add(new OperateReasonEntity(I18n.t("无理由"), 0, new Date(), 0));
		list.add(new OperateReasonEntity("顾客取消", 0, new Date(), 0));
		list.add(new OperateReasonEntity("更换菜品", 0, new Date(), 0));
		list.add(new OperateReasonEntity("输机错误", 0, new Date(), 0));
		
		list.add(new OperateReasonEntity(I18n.t("无理由"), 1, new Date(), 0));
		
		list.add(new OperateReasonEntity(I18n.t("无理由"), 2, new Date(), 0));
		list.add(new OperateReasonEntity("更换支付方式", 2, new Date(), 0));
		list.add(new OperateReasonEntity("临时加菜", 2, new Date(), 0));
		list.add(new OperateReasonEntity("临时退菜", 2, new Date(), 0));
		
		list.add(new OperateReasonEntity(I18n.t("无理由"), 3, new Date(), 0));
		list.add(new OperateReasonEntity("用餐高峰期", 3, new Date(), 0));
		list.add(new OperateReasonEntity("骑手请假外出", 3, new Date(), 0));
		list.add(new OperateReasonEntity("超出配送范围", 3, new Date(), 0));
		
		list.add(new OperateReasonEntity(I18n.t("无理由"), 4, new Date(), 0));
		list.add(new OperateReasonEntity("赠送活动", 4, new Date(), 0));
		list.add(new OperateReasonEntity("VIP客户", 4, new Date(), 0));
		list.add(new OperateReasonEntity("客人生日", 4, new Date(), 0));
		GetSqlite.getOperateReasonService().insertBachReason(list);
	}

	/**
	 * 创建日期选择器设置对象
	 * @param commonEraFormat 公元时间格式如:yyyy-MM-dd
	 * @param beforeCommonEraFormat 公元前时间格式如:uuuu-MM-dd
	 * @return
	 */
	public static DatePickerSettings createDatePickerSettings(String commonEraFormat,String beforeCommonEraFormat) {
		DatePickerSettings dateSettings = new DatePickerSettings();
		dateSettings.setFormatForDatesCommonEra(commonEraFormat);
		// Sets a separate pattern for dates before the common era; the default overload uses uuuu
		// for it.
		dateSettings.setFormatForDatesBeforeCommonEra(beforeCommonEraFormat);
		return dateSettings;
	}

	/**
	 * 创建默认的日期选择器设置对象(yyyy-MM-dd)
	 * @return
	 */
	public static DatePickerSettings createDatePickerSettings() {
		return createDatePickerSettings("yyyy-MM-dd", "uuuu-MM-dd");
	}

	/**
	 * 创建时间选择器设置对象
	 * @return
	 */
	public static TimePickerSettings createTimePickerSettings() {
		return createTimePickerSettings(TimePickerSettings.TimeIncrement.TenMinutes);
	}

	/**
	 * 创建时间选择器设置对象
	 * @return
	 */
	public static TimePickerSettings createTimePickerSettings(TimePickerSettings.TimeIncrement timeIncrement) {
		TimePickerSettings timePickerSettings = new TimePickerSettings();
		// The top border width is 0 and the other sides are 1, so the popup has no top edge.
		timePickerSettings.borderTimePopup = BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR);
		timePickerSettings.use24HourClockFormat();
		// Builds the time menu with the given increment; the default overload uses ten minutes.
		timePickerSettings.generatePotentialMenuTimes(timeIncrement, null, null);
		return timePickerSettings;
	}

	/**
	 * 创建快捷支付按钮集合(使用该方法需要选择和绑定快捷支付事件)
	 * @return
	 */
	public static List<JButton> getQuickPayment() {
		// Creates seven buttons, each named from a fixed PAY_MOTHOD_TEXT position. Each is bound
		// to the hotkey stored for FoodChoosePanel-QuickPayment- plus its suffix, and the button
		// text is left unchanged. The bound key does nothing until the caller adds an action
		// listener, because the hotkey only forwards to the first listener.
		List<JButton> jButtons = new ArrayList<JButton>();
		String actionKeyPrefix = "FoodChoosePanel-QuickPayment-";
		String[][] btnValues = {
				{"cash-pay.png", Common.PAY_MOTHOD_TEXT.get(0), "cash"},
				{"wechat-pay.png", Common.PAY_MOTHOD_TEXT.get(2), "weChat"},
				{"alipay.png", Common.PAY_MOTHOD_TEXT.get(3), "aliPay"},
				{"scan-pay.png", Common.PAY_MOTHOD_TEXT.get(4), "scan"},
				{"member-pay.png", Common.PAY_MOTHOD_TEXT.get(12), "memberCard"},
				{"face-pay.png", Common.PAY_MOTHOD_TEXT.get(6), "facePay"},
				{"consume-pay.png", Common.PAY_MOTHOD_TEXT.get(8), "consumeMachine"},
		};
		int i = 0;
		for (String[] btnVal : btnValues) {
			JButton btn = new JButton();
			// The icon is loaded from the classpath folder /images/payment_button_logo/.
			btn.setIcon(new ImageIcon(Common.class.getResource("/images/payment_button_logo/".concat(btnVal[0]))));
			btn.setName(btnVal[1]);
			btn.setBorderPainted(false);
			btn.setFocusable(false);
			Common.bindHotKey(btn, actionKeyPrefix.concat(btnVal[2]), false);
			i++;
			jButtons.add(btn);
		}
		return jButtons;
	}

	/**
	 * 读取标签宽度高度设置
	 */
	public static void updateLabelSet(){
		ConfigProperties.getProperty(ConfigProperties.LABEL_WIDTH,"60");
		ConfigProperties.getProperty(ConfigProperties.LABEL_HEIGHT,"40");
	}

	/**
	 * 生成登录令牌Token
	 * @param user
	 * @return
	 */
	public static String createLoginToken(UserEntity user) {
		// Returns null for a null user. The version type defaults to "28" when the property is
		// missing or empty.
		if(user == null) {
			return null;
		}
		String versionTypeStr = ConfigProperties.getProperty(ConfigProperties.VERSION_TYPE,"28");
		if(Utils.isEmpty(versionTypeStr)) {
			versionTypeStr = "28";
		}
		long time = System.currentTimeMillis();
		StringBuffer buffer = new StringBuffer();
		// Joins the time, id, password, shop, code, version and status without separators before
		// hashing; a null field adds the text "null".
		buffer.append(time)
		.append(user.getId())
		.append(user.getPassword())
		.append(Session.getShopId())
		.append(user.getCode())
		.append(versionTypeStr)
		.append(user.getStatus());
		String text = buffer.toString();
		// Produces shop.code.md5.time.merchant, so the same millisecond value appears in the hash
		// input and in the token.
		return Session.getShopId() + "." + user.getCode() + "." + MD5.sign(text, "UTF-8") + "." + time+"."+Session.getMerchantId();
	}

	/**
	 * Unlike the user overload, hashes only time, password, shop and user code, with no version
	 * type or status.
	 */
	public static String createLoginToken(String userCode,String password) {
		Integer shopId = Session.getShopId();
		Integer merchantId = Session.getMerchantId();
		long time = System.currentTimeMillis();
		StringBuffer buffer = new StringBuffer();
		buffer.append(time)
				.append(password)
				.append(shopId)
				.append(userCode);
		String text = buffer.toString();
		return shopId + "." + userCode + "." + MD5.sign(text, "UTF-8") + "." + time + "." + merchantId;
	}

	/**
	 * 退出应用程序(总是调用System.exit)
	 * @param isClose 未使用
	 * @param isForceQuit 是否强制退出
	 */
	public static void closed(boolean isClose,boolean isForceQuit) {
		// Runs the shutdown steps in order: close the message queue, save the store settings, send
		// the close message, log the exit, destroy the face SDK, then MainPanel.exit. An exception
		// stops the remaining steps and is logged. The finally block runs even after the return in
		// catch, so killPid and System.exit(0) always run, with exit code 0.
		try {
			logger.info("Sampleapp program exit");
			//关闭MQ
			RabbitService.getInstance().close();
			Integer brandType = SnackTablePanel.getBrandType();
			// Stores the three merge flags in the order table, snack, takeaway, for example
			// "true,false,true".
			String mergeFood = String.format("%b,%b,%b", OrderTablePanel.getIsMerge(), SnackTablePanel.getIsMerge(),TakeawayOrderPanel.getIsMerge());
			StoreSettingEntity updateSetting = new StoreSettingEntity();
			updateSetting.setBrandType(brandType);
			updateSetting.setMergeFood(mergeFood);
			// The stored value is inverted: true from getClearTable is saved as 0, false as 1.
			updateSetting.setCheckoutClearTable(CheckoutDialog.getClearTable() ? 0 : 1);
			GetSqlite.getStoreSettingService().updateBySelective(updateSetting);
			//发送关闭报文
			ShopSynchronized.sendLocalHostName(Utils.ZERO);
			//记录操作日志
			if(isForceQuit) {
				Common.addOperateLog(9,"系统-强制退出");
			} else {
				Common.addOperateLog(9,"用户-退出系统");
			}
			//关闭人脸
			if(Common.initFace && Common.face != null) {
				Common.face.sdkDestroy();
			}
			MainPanel.exit();
		} catch (Exception e) {
			Common.outputErrorLog(e);
			return;
		} finally {
			// 关闭pid文件
			FileUtils.killPid();
			System.exit(0);
		}
	}

	/**
	 * 离线人脸初始化
	 */
	public static void initFace(){
		try{
			logger.info("离线人脸初始化开始");
			// The face object is kept even if initialization fails; initFace records whether
			// sdkInit returned 0.
			Common.face = new Face();
			// The model folder is resolved under Config.absolutePath with backslash separators.
			String modelPath = Config.absolutePath + "\\resources\\faceOffline";

			int res = Common.face.sdkInit(modelPath);
			if (res == 0) {
				String deviceId =  Face.getDeviceId();
				logger.info("离线人脸本地设备ID:"+deviceId);
				String ver =  Face.sdkVersion();
				logger.info("离线人脸版本号:"+ver);
				initFace =  true;
			}else {
				logger.info("离线人脸初始化失败 ="+res);
				initFace = false;
			}
		}catch (Exception e){
			// Any exception during construction or initialization only logs its message, without a
			// stack trace, and clears the flag.
			initFace = false;
			logger.error("离线人脸初始化失败:"+e.getMessage());
		}
	}

	/**
	 * 口味是否有快捷口味.
	 * @return
	 */
	public static boolean flavorVisible(boolean refresh) {
		// Queries the shortcut tastes only on the first call or when refresh is true; otherwise
		// the cached answer is returned.
		if(refresh || flavorVisible == null) {
			List<TasteEntity> tasteShortcut = GetSqlite.getTasteService().getTasteShortcut(1);
			flavorVisible = Utils.isNotEmpty(tasteShortcut) ? true : false;
		}
		return flavorVisible;
	}

	public static PrintContentsBean initContentsBean(){
		// Starting print options: wipe-zero, price, taste price, remark, member name, total,
		// should-amount and unit are on (1), and the other options shown are off (0).
		PrintContentsBean bean = new PrintContentsBean();
		bean.setPrintWipeZero(1);
		bean.setPrintPriceTaste(1);
		bean.setPrintPrice(1);
		bean.setPrintRemark(1);
		bean.setPrintMemberName(1);
		bean.setPrintTotal(1);
		bean.setPrintTaste(0);
		bean.setPrintDiscount(0);
		bean.setPrintDoubleRow(0);
		bean.setPrintFoodMerge(0);
		bean.setFoodFontType(0);
		bean.setPrintEmployee(0);
		bean.setPrintBarcode(0);
		bean.setPrintCategoryTotal(0);
		bean.setPrintMemberCode(0);
		bean.setPrintShouldAmount(1);
		bean.setPrintUnit(1);
		return bean;
	}

}
