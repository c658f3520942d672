/*
 * Keeps process-wide cashier state in static fields: store settings and the shop info derived from
 * them, the logged-in user and their permissions, the device site, member settings, hotkeys, and
 * lists of UI panels to refresh. initialization loads settings and hotkeys, and outside caterer
 * mode it also loads the site, member settings, label size and the face-pay service. loadUserInfo
 * runs separately with a user. Getters such as getMerchantId, getUserId and getDiscountAll read
 * the loaded fields directly, so those loads must run first. Panels register through the add
 * methods and are later refreshed by loadSetting, loadSelectFoodsPanel and windowResize.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.dto.DiscountAllDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.HotKeyEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SelectFastFoodsPanel;
import com.nortania.base.panel.SelectFoodsPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 收银机状态数据
 */
public class Session {
	
	private static ShopInfoEntity shopInfo;	//商铺信息
	private static StoreSettingDto storeSetting;	//商铺设置
	private static UserEntity userInfo;	//用户信息
	private static UserThronesEntity userThrones;	//用户权限
	private static BusinessSiteEntity checkoutSite;	//设备信息
	private static List<HotKeyEntity> hotKeyList;	//快捷键
	/**
	 * Starts as an empty map, so getHotKey returns null instead of failing before loadHotKeyList
	 * has run.
	 */
	private static Map<String, KeyStroke> keyStrokeMap = new HashMap<>(); //快捷键
	private static Map<String, String> hotKeyText; //快捷键
	private static MemberSettingEntity memberSetting;
	//标识 ：找零界面打开过 ->  true,  找零界面未打开，但是真的改变找零 -> false
	private static Boolean changeSurplus = false; //找零变化 相对于是否在账单详情中产生支付 及 支付金额获取使用
	private static Boolean formalVersion;
	public static void initialization() {
		// Settings load first; getShopId, getDiscountAll and loadSetting all depend on
		// storeSetting.
		loadSettingInfo();
		loadHotKeyList();
		//非餐饮模式才加载站点、会员、标签打印及刷脸服务
		if (!ConfigProperties.checkCatererModel()) {
			loadSiteInfo();
			loadMemberSetting();
			labelPrintSet();
			wxFaceService();
		}
	}
	/**
	 * 是否开启微信服务，启动刷脸付服务
	 */
	private static void wxFaceService(){
		String wxFacePayFlag=ConfigProperties.getProperty(ConfigPropertiesType.OPEN_WX_FACE_PACE.toString(), Boolean.FALSE.toString());

		// Boolean.valueOf returns true only for the text "true", in any letter case, so a missing
		// property falls back to "false" and the service is not started.
		if(Boolean.valueOf(wxFacePayFlag)){
			FacePoseUtils.startFacePayService();
		}
	}

	public static void loadMemberSetting() {
		memberSetting = MemberSynchronized.getMemberSetting();
	}

	public static void setMemberSetting(MemberSettingEntity memberSetting) {
		Session.memberSetting = memberSetting;
	}

	public static MemberSettingEntity peekMemberSetting() {
		return memberSetting;
	}


	public static void loadUserInfo(UserEntity userInfo) {
		Session.userInfo = userInfo;
		// 版本类型   28：正式版，32：试用版
		Integer versiontype = GetSqlite.getUserService().getVersion().getVersiontype();
		// The version type is copied into the configuration so that isFormalVersion can read it
		// later without the user service.
		ConfigProperties.setProperty(ConfigProperties.VERSION_TYPE, String.valueOf(versiontype));
		//获取用户的权限
		userThrones = GetSqlite.getUserService().selectThronesByUserId(userInfo.getId());
		// Permissions are first read from the store. When the identity equals Utils.ONE, they are
		// replaced by the set built by Common.createUserThrones, and only the user id is copied
		// onto it.
		if(Utils.ONE.equals(userInfo.getIdentity())) {
			userThrones = Common.createUserThrones();
			userThrones.setUserId(userInfo.getId());
		}
	}

	public static void loadSettingInfo() {
		storeSetting = GetSqlite.getStoreSettingService().selectOnly();
		if (storeSetting == null) {
			// With no settings row, shopInfo and the discounts are left as they were, which at
			// startup means null; getShopId then returns null.
			return;
		}
		// Discounts are loaded here, before anything calls getDiscountAll or isEffective.
		storeSetting.loadDiscountAll();
		//收银机信息
		shopInfo = new ShopInfoEntity();
		shopInfo.setMerchantId(storeSetting.getMerchantId());
		shopInfo.setShopId(storeSetting.getShopId());
		shopInfo.setShopName(storeSetting.getShopName());
		shopInfo.setShopCode(storeSetting.getShopCode());
		shopInfo.setOrgId(storeSetting.getOrgId());
	}

	public static void loadSiteInfo() {
		// The site is looked up by the hardware serial number. It can come back null, which
		// getSiteId handles.
		checkoutSite = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(HardwareUtils.getListSerialNumber());
	}
	
	public static void loadHotKeyList() {
		hotKeyList = GetSqlite.getHotKeyService().selectByParma(Utils.EMPTY_MAP);
		// When action keys repeat, the merge function keeps the first entry, so duplicate rows do
		// not make toMap throw.
		keyStrokeMap = hotKeyList.stream().collect(Collectors.toMap(HotKeyEntity::getActionKey, h->KeyStroke.getKeyStroke(h.getKeyCode(), h.getModifiers()), (o1, o2)->o1));
		
		// These six actions must always have a binding. Any that the store lacks get a default
		// below.
		String refresh = "TableInfoPanel-refresh", copy = "TableInfoPanel-copy", sign = "FoodChoosePanel-sign",
				unPrint = "FoodChoosePanel-unPrint", wholeOrder = "FoodChoosePanel-wholeOrder", unServingDish = "FoodChoosePanel-unServingDish";
		KeyStroke keyF1 = keyStrokeMap.get(refresh);
		KeyStroke keyF12 = keyStrokeMap.get(copy);
		KeyStroke keySign = keyStrokeMap.get(sign);
		KeyStroke keyPrint = keyStrokeMap.get(unPrint);
		KeyStroke keyWholeOrder = keyStrokeMap.get(wholeOrder);
		KeyStroke keyServingDish = keyStrokeMap.get(unServingDish);
		
		if (keyF1 == null) {
			// Each missing default is inserted into the store as well as the in-memory list and
			// map, so the next start finds it and does not insert it again.
			HotKeyEntity hotKeyEntity = new HotKeyEntity(refresh, "刷新", 112, 0, "F1");
			GetSqlite.getHotKeyService().insertSelective(hotKeyEntity);
			hotKeyList.add(hotKeyEntity);
			keyStrokeMap.put(hotKeyEntity.getActionKey(), KeyStroke.getKeyStroke(hotKeyEntity.getKeyCode(), hotKeyEntity.getModifiers()));
		}
		
		if (keyF12 == null) {
			HotKeyEntity hotKeyEntity = new HotKeyEntity(copy, I18n.t("复制"), 123, 0, "F12");
			GetSqlite.getHotKeyService().insertSelective(hotKeyEntity);
			hotKeyList.add(hotKeyEntity);
			keyStrokeMap.put(hotKeyEntity.getActionKey(), KeyStroke.getKeyStroke(hotKeyEntity.getKeyCode(), hotKeyEntity.getModifiers()));
		}
		
		if (keySign == null) {
			HotKeyEntity hotKeyEntity = new HotKeyEntity(sign, I18n.t("划菜"), 109, 0, "-");
			GetSqlite.getHotKeyService().insertSelective(hotKeyEntity);
			hotKeyList.add(hotKeyEntity);
			keyStrokeMap.put(hotKeyEntity.getActionKey(), KeyStroke.getKeyStroke(hotKeyEntity.getKeyCode(), hotKeyEntity.getModifiers()));
		}
		
		if (keyPrint == null) {
			HotKeyEntity hotKeyEntity = new HotKeyEntity(unPrint, I18n.t("厨打"), 106, 0, "*");
			GetSqlite.getHotKeyService().insertSelective(hotKeyEntity);
			hotKeyList.add(hotKeyEntity);
			keyStrokeMap.put(hotKeyEntity.getActionKey(), KeyStroke.getKeyStroke(hotKeyEntity.getKeyCode(), hotKeyEntity.getModifiers()));
		}
		
		if (keyWholeOrder == null) {
			HotKeyEntity hotKeyEntity = new HotKeyEntity(wholeOrder, I18n.t("整单"), 107, 0, "+");
			GetSqlite.getHotKeyService().insertSelective(hotKeyEntity);
			hotKeyList.add(hotKeyEntity);
			keyStrokeMap.put(hotKeyEntity.getActionKey(), KeyStroke.getKeyStroke(hotKeyEntity.getKeyCode(), hotKeyEntity.getModifiers()));
		}
		
		if (keyServingDish == null) {
			HotKeyEntity hotKeyEntity = new HotKeyEntity(unServingDish, I18n.t("叫起"), 111, 0, "/");
			GetSqlite.getHotKeyService().insertSelective(hotKeyEntity);
			hotKeyList.add(hotKeyEntity);
			keyStrokeMap.put(hotKeyEntity.getActionKey(), KeyStroke.getKeyStroke(hotKeyEntity.getKeyCode(), hotKeyEntity.getModifiers()));
		}
		// This map is built after the defaults are added, so it includes them. On duplicate keys
		// the first name wins.
		hotKeyText = hotKeyList.stream().collect(Collectors.toMap(HotKeyEntity::getActionKey, HotKeyEntity::getHotKeyName, (o1, o2)->o1));
	}
	
	public static ShopInfoEntity getShopInfo() {
		return shopInfo;
	}
	
	public static StoreSettingDto getStoreSetting() {
		return storeSetting;
	}

	public static UserEntity getUserInfo() {
		return userInfo;
	}
	
	public static UserThronesEntity getUserThrones() {
		return userThrones;
	}

	public static BusinessSiteEntity getSiteInfo() {
		return checkoutSite;
	}
	
	public static Integer getMerchantId() {
		return shopInfo.getMerchantId();
	}
	
	public static Integer getShopId() {
		// Returns null when no settings have been loaded, instead of reading through shopInfo.
		return shopInfo == null ? null : shopInfo.getShopId();
	}
	
	public static Integer getUserId() {
		return userInfo.getId();
	}
	
	public static Integer getSiteId() {
		// Caterer mode never has a site id, which matches initialization skipping loadSiteInfo in
		// that mode.
		if (ConfigProperties.checkCatererModel())
			return null;
		return checkoutSite == null ? null : checkoutSite.getSiteId();
	}
	
	private static List<JPanel> quickPayPanels = new ArrayList<>();
	public static void loadSetting() {
		Boolean[] quickPaymentValues = storeSetting.getQuickPaymentBoolean();
		// The loop stops at whichever list is shorter. A panel's flag is chosen by its component
		// name, not its list position. OrderTablePanel reads flag 0, SnackTablePanel flag 1 and
		// TakeawayOrderPanel flag 2, and any other name is hidden.
		for (int i = 0; i < quickPayPanels.size() && i < quickPaymentValues.length; i++) {
			JPanel jPanel = quickPayPanels.get(i);
			switch (jPanel.getName()) {
			case "OrderTablePanel":
				jPanel.setVisible(quickPaymentValues[0]);
				break;
			case "SnackTablePanel":
				jPanel.setVisible(quickPaymentValues[1]);
				break;
			case "TakeawayOrderPanel":
				jPanel.setVisible(quickPaymentValues[2]);
				break;
			default:
				jPanel.setVisible(false);
				break;
			}
		}
	}
	/**
	 * 设置标签打印信息
	 */
	public static void labelPrintSet(){
		List<PrintFoodCategory> printFoodCategories=ConfigProperties.getPrinterList();
		if(Utils.isNotEmpty(printFoodCategories)){
			PrintFoodCategory lastPrintFoodCategory=null;
			//取列表中最后一个标签打印机的尺寸作为标签大小设置
			for(PrintFoodCategory printFoodCategory:printFoodCategories) {
				int labelortext = printFoodCategory.getLabelortext();
				// Every printer whose labelortext is 1 overwrites the previous one, so the last
				// matching printer in the list sets the label size.
				if (1 == labelortext) {
					lastPrintFoodCategory=printFoodCategory;
				}
			}
			if(null!=lastPrintFoodCategory){
				String width = lastPrintFoodCategory.getWidth();
				if (width.contains("*")) {
					// The width is split on a literal asterisk. For example, "60*40" stores width
					// 60 and height 40. A width without an asterisk leaves both properties
					// unchanged.
					String[] split = width.split("[*]");
					ConfigProperties.setProperty(ConfigProperties.LABEL_WIDTH, split[0]);
					ConfigProperties.setProperty(ConfigProperties.LABEL_HEIGHT, split[1]);
				}
			}
		}
	}
	public static void addQuickPayPanel(JPanel jPanel) {
		quickPayPanels.add(jPanel);
	}
	
	private static List<SelectFoodsPanel> selectFoodsPanels = new ArrayList<>();
	private static List<SelectFastFoodsPanel> selectFastFoodsPanels = new ArrayList<>();
	public static void loadSelectFoodsPanel() {
		// Each registered panel reloads its big categories, then its flavors, then reloads itself
		// with true. Fast-food panels follow the same order.
		selectFoodsPanels.forEach(s->{
			s.loadBigCategory();
			s.loadFlavor();
			s.reload(true);
		});
		
		selectFastFoodsPanels.forEach(s->{
			s.loadBigCategory();
			s.loadFlavor();
			s.reload(true);
		});
	}
	public static void addSelectFoodsPanel(SelectFoodsPanel selectFoodsPanel) {
		selectFoodsPanels.add(selectFoodsPanel);
	}
	public static void addSelectFastFoodsPanel(SelectFastFoodsPanel selectFastFoodsPanel) {
		selectFastFoodsPanels.add(selectFastFoodsPanel);
	}
	
	private static List<IResize> componentsResize = new ArrayList<>();
	public static void addResizeComponent(IResize resize) {
		// Adding and resizing lock the same list, so another thread's registration waits until an
		// ongoing resize pass has finished iterating.
		synchronized (componentsResize) {
			componentsResize.add(resize);
		}
	}
	public static void windowResize() {
		synchronized (componentsResize) {
			componentsResize.forEach(IResize::resize);
		}
	}
	
	public static String getUserName() {
		return userInfo.getNickname();
	}
	public static DiscountAllDto getDiscountAll() {
		return storeSetting.getDiscountAll();
	}
	
	public static boolean isEffective() {
		return getDiscountAll().isEffective();
	}
	
	public static KeyStroke getHotKey(String actionKey) {
		return keyStrokeMap.get(actionKey);
	}

	public static MemberSettingEntity getMemberSetting() {
		// Member settings load on the first call. peekMemberSetting returns the current value
		// without loading.
		if (memberSetting == null) {
			loadMemberSetting();
			return memberSetting;
		}
		return memberSetting;
	}
	public static Boolean getChangeSurplus() {
		return changeSurplus;
	}

	public static void setChangeSurplus(Boolean changeSurplus) {
		Session.changeSurplus = changeSurplus;
	}

	public static Boolean isFormalVersion() {
		String versionTypeStr = ConfigProperties.getProperty(ConfigProperties.VERSION_TYPE, "28");

		Integer versionType = Utils.parseInteger(versionTypeStr);
		// Only the value 32 counts as the trial version. The default "28", and any value that
		// Utils.parseInteger does not turn into 32, counts as formal.
		if (Integer.valueOf(32).equals(versionType)) {//试用版
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
}
