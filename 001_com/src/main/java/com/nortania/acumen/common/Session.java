/*
 * Holds the static state of the running cashier session: store settings, the shop identity copied
 * from them, the checkout site matched to this machine's serial number, hot keys, member settings,
 * and the current user with their permissions. initialization loads the store-level data, and
 * loadUserInfo sets the user separately. Getters only read fields. getMerchantId, getUserId,
 * getUserName, getDiscountAll and getHotKey dereference them, so each needs its load step to have
 * run first. The class also keeps lists of quick-pay panels and resizable components, which
 * loadSetting and windowResize walk.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.dto.DiscountAllDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.HotKeyEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SelectFoodsPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class Session {

    /** 公司及门店信息 */
    private static ShopInfoEntity shopInfo;
    /** 门店设置信息 */
    private static StoreSettingDto storeSetting;
    /** 用户信息 */
    private static UserEntity userInfo;
    /** 用户权限 */
    private static UserThronesEntity userThrones;
    /** 收银点 */
    private static BusinessSiteEntity checkoutSite;
    /** 快捷键 */
    private static List<HotKeyEntity> hotKeyList;
    /** 快捷键 actionKey->KeyStroke */
    private static Map<String, KeyStroke> keyStrokeMap;
    /** 快捷键文本编码 actionKey->HotKeyName */
    private static Map<String, String> hotKeyText;
    /** 会员设置 */
    private static MemberSettingEntity memberSetting;

    /**
     * Loads the store-level state only; userInfo and userThrones stay as they were until
     * loadUserInfo is called.
     */
    public static void initialization() {
        loadSettingInfo();
        loadSiteInfo();
        loadHotKeyList();
        loadMemberSetting();
    }
    
    public static void loadMemberSetting() {
        memberSetting = MemberSynchronized.getMemberSetting();
    }

    /**
     * Replaces the current user and queries that user's stored permissions; a null userInfo throws
     * at getId.
     */
    public static void loadUserInfo(UserEntity userInfo) {
        Session.userInfo = userInfo;
        Session.userThrones = GetSqlite.getUserService().selectThronesByUserId(userInfo.getId());
        // 管理员授予所有权限
        if (Utils.ONE.equals(userInfo.getIdentity())) {
            // For this identity the permissions queried above are discarded, replaced by
            // Common.createUserThrones() and tagged with this user's id.
            Session.userThrones = Common.createUserThrones();
            Session.userThrones.setUserId(userInfo.getId());
        }
    }

    /**
     * Reads the single store-setting row, prepares its discount data, and copies merchant and shop
     * fields into a new ShopInfoEntity, replacing any earlier one.
     */
    public static void loadSettingInfo() {
        storeSetting = GetSqlite.getStoreSettingService().selectOnly();
        storeSetting.loadDiscountAll();
        shopInfo = new ShopInfoEntity();
        shopInfo.setMerchantId(storeSetting.getMerchantId());
        shopInfo.setShopId(storeSetting.getShopId());
        shopInfo.setShopName(storeSetting.getShopName());
        shopInfo.setShopCode(storeSetting.getShopCode());
    }

    public static void loadSiteInfo() {
        // The checkout site is chosen by matching the hardware serial number to an equipment id;
        // getSiteId tolerates a null result here.
        checkoutSite = GetSqlite.getBusinessSiteService().selectOneByEquipmentID(HardwareUtils.getListSerialNumber());
    }

    public static void loadHotKeyList() {
        hotKeyList = GetSqlite.getHotKeyService().selectByParma(Utils.EMPTY_MAP);
        // Collectors.toMap throws IllegalStateException if two rows share an action key, and
        // NullPointerException on a null hot key name in the next map. For example, keyCode
        // KeyEvent.VK_F1 with modifiers 0 maps to a plain F1 stroke.
        keyStrokeMap = hotKeyList.stream().collect(Collectors.toMap(HotKeyEntity::getActionKey, h -> KeyStroke.getKeyStroke(h.getKeyCode(), h.getModifiers())));
        hotKeyText = hotKeyList.stream().collect(Collectors.toMap(HotKeyEntity::getActionKey, HotKeyEntity::getHotKeyName));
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

    /**
     * Unlike getShopId there is no null check, so this throws until loadSettingInfo has run.
     */
    public static Integer getMerchantId() {
        return shopInfo.getMerchantId();
    }

    public static Integer getShopId() {
        return shopInfo == null ? null : shopInfo.getShopId();
    }

    /**
     * Throws NullPointerException until loadUserInfo has set a user.
     */
    public static Integer getUserId() {
        return userInfo.getId();
    }

    public static Integer getSiteId() {
        return checkoutSite == null ? null : checkoutSite.getSiteId();
    }

    /**
     * Filled by addQuickPayPanel and read only by loadSetting.
     */
    private static List<JPanel> quickPayPanels = new ArrayList<>();

    /**
     * Each registered panel's flag slot comes from its component name, not from the loop index i:
     * 0 for OrderTablePanel, 1 for SnackTablePanel, 2 for TakeawayOrderPanel. Any other name is
     * hidden. A null flag counts as off through Boolean.TRUE.equals.
     */
    public static void loadSetting() {
        // 判断快捷支付选项是否启用
        Boolean[] quickPaymentValues = storeSetting.getQuickPaymentBoolean();
        for (int i = 0; i < quickPayPanels.size() && i < quickPaymentValues.length; i++) {
            // With flags {true, false, true}, a panel named SnackTablePanel reads slot 1 and is
            // hidden, while OrderTablePanel is shown.
            switch (quickPayPanels.get(i).getName()) {
                case "OrderTablePanel":
                    quickPayPanels.get(i).setVisible(Boolean.TRUE.equals(quickPaymentValues[0]));
                    break;
                case "SnackTablePanel":
                    quickPayPanels.get(i).setVisible(Boolean.TRUE.equals(quickPaymentValues[1]));
                    break;
                case "TakeawayOrderPanel":
                    quickPayPanels.get(i).setVisible(Boolean.TRUE.equals(quickPaymentValues[2]));
                    break;
                default:
                    quickPayPanels.get(i).setVisible(false);
                    break;
            }
        }
    }

    public static void addQuickPayPanel(JPanel jPanel) {
        quickPayPanels.add(jPanel);
    }
    /** 需要调整大小的组件 */
    private static List<IResize> componentsResize = new ArrayList<>();

    public static void addResizeComponent(IResize resize) {
        // Registration and windowResize lock the same list, so adding from another thread waits
        // until a resize pass finishes.
        synchronized (componentsResize) {
            componentsResize.add(resize);
        }
    }

    public static void windowResize() {
        synchronized (componentsResize) {
            componentsResize.forEach(IResize::resize);
        }
    }

    public static java.lang.String getUserName() {
        return userInfo.getNickname();
    }

    /** 折扣设置 */
    public static DiscountAllDto getDiscountAll() {
        // Depends on loadSettingInfo having run, which also calls loadDiscountAll on the setting
        // object.
        return storeSetting.getDiscountAll();
    }

    /** 是否启用折扣设置 */
    public static boolean isEffective() {
        return getDiscountAll().isEffective();
    }

    /**
     * 键盘热键
     * @param actionKey 操作编码
     */
    public static KeyStroke getHotKey(String actionKey) {
        // Returns null for an action key with no configured stroke; keyStrokeMap itself is null
        // until loadHotKeyList runs.
        return keyStrokeMap.get(actionKey);
    }

    /** 会员设置 */
    public static MemberSettingEntity getMemberSetting() {
        // Loads on first use if initialization has not run or setMemberSetting stored null; a null
        // result is retried on every call.
        if(memberSetting == null) {
            loadMemberSetting();
        }
        return memberSetting;
    }

    public static void setMemberSetting(MemberSettingEntity memberSettingEntity) {
        memberSetting = memberSettingEntity;
    }

    private static List<SelectFoodsPanel> selectFoodsPanels = new ArrayList<>();

    public static void addSelectFoodsPanel(SelectFoodsPanel selectFoodsPanel) {
        selectFoodsPanels.add(selectFoodsPanel);
    }
    
}
