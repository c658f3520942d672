/*
 * Shared static helpers for the desktop member and sales client, with fixed lookup tables built
 * once in a static block. It holds label tables indexed by numeric codes, factories that fill new
 * entities from the current Session, a permission gate, hot-key binding, and checks on dates,
 * times and payment codes. Most helpers read Session for the shop, merchant, user or store
 * settings, so the session must be set up before they are called. The remaining methods persist
 * through GetSqlite services, change Swing panels and dialogs, or shut the program down.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.HotKeyEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.MD5;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.MemberPanel;
import com.nortania.base.panel.MenuPanel;
import com.nortania.base.panel.SettingPanel;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.components.TimePickerSettings;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.font.FontDesignMetrics;

/**
 * @ClassName Common.java
 * @Description 公共数据
 */

public class Common {

    /**
     * The logger is looked up by the name "FileOutput" rather than by class, so where its output
     * goes depends on the logging configuration for that name.
     */
    private static Logger logger = LoggerFactory.getLogger("FileOutput");

    /*
     *@Description //TEXT 商家公用的启用状态
     */
    public static String[] COMMON_STATUS_TEST = {"正常", "作废"};

    /*
     *@Description //TEXT 支付方式
     */
    public static List<String> PAY_MOTHOD_TEXT;

    /**
     * 支付类型
     */
    public static List<String> PAY_TYPE_TEXT;

    /*
     *@Description //其他支付方式ID
     */
    public static Integer OTHER_PAY_METHOD = 9;

    /*
     *@Description // 按键缩写
     */
    public static Map<String, String> KEY_ABBREVIATE;

    /**
     * Reason-type labels; the type codes 0 to 4 used in initReason have the same range as this
     * list's indexes.
     */
    public static List<String> OPERATE_REASON_TYPE_TEXT;

    /**
     * Maps panel names to menu labels; LinkedHashMap keeps the insertion order, so iteration
     * yields the member panel before settings.
     */
    public static Map<String, String> MENU_MAP;

    /**
     * Labels paired by index with MEMBER_PERMISSION; both arrays have 17 entries, and the order
     * must stay in step when either is edited.
     */
    public static final String[] MEMBER_PERMISSION_TEXT = "会员模块,会员设置,扫呗配置,充值,赠送金额,积分调整,赠送积分,修改密码,激活,停用,消费,退卡,寄存,领取,次卡消费,次卡销售,礼品兑换".split(",");
    /**
     * Property names on UserThronesEntity; createUserThrones passes each one to
     * Utils.setProperties, so every entry must match a real property name.
     */
    public static final String[] MEMBER_PERMISSION = "memberModule,setMemberConfig,setPaySaobei,memberOperateRecharge,memberGiveAmount,memberOperateIntegral,memberGivePoints,memberOperatePassword,memberOperateActivate,memberOperateDisable,memberOperateConsume,memberOperateReturn,memberOperateDeposit,memberOperateGet,memberOperateOncecardConsume,memberOperateOncecardSell,memberOperateExchange".split(",");
    /**
     * Labels paired by index with OTHER_PERMISSION; both arrays have 20 entries.
     */
    public static final String[] OTHER_PERMISSION_TEXT = "查看员工,新增员工,编辑员工,查看商品,新增商品,编辑商品,查看会员,新增会员,编辑会员,查看会员礼品,新增会员礼品,编辑会员礼品,查看商品类别,新增商品类别,编辑商品类别,删除商品类别,查看会员类别,新增会员类别,编辑会员类别,删除会员类别".split(",");
    /**
     * Staff, goods, member, gift and category property names, enabled as a group in
     * createUserThrones.
     */
    public static final String[] OTHER_PERMISSION = "archivesUserView,archivesUserAdd,archivesUserEdit,archivesGoodsView,archivesGoodsAdd,archivesGoodsEdit,archivesMemberView,archivesMemberAdd,archivesMemberEdit,archivesMemberGiftView,archivesMemberGiftAdd,archivesMemberGiftEdit,categoryGoodsView,categoryGoodsAdd,categoryGoodsEdit,categoryGoodsDel,categoryMemberView,categoryMemberAdd,categoryMemberEdit,categoryMemberDel".split(",");
    /**
     * Two report labels, paired by index with REPORT_PERMISSION.
     */
    public static final String[] REPORT_PERMISSION_TEXT = "查看会员报表,导出会员报表".split(",");
    public static final String[] REPORT_PERMISSION = "reportMemberView,reportMemberExport".split(",");

    /**
     * Seven comma-separated flags, all 1, used as the default value of every stock permission
     * field in createUserThrones.
     */
    public static final String STOCK_ITEM_DEFAULT_VALUES = "1,1,1,1,1,1,1";

    static {

        // Runs once at class load, so the tables are filled before any static method or field is
        // first used.
        initDefaultValue();
    }

    /**
     * Builds fresh collections on every call, so calling it again replaces the tables instead of
     * adding to them.
     */
    public static void initDefaultValue() {

        // The list is indexed by pay method id, so position matters more than content.
        PAY_MOTHOD_TEXT = new ArrayList<>(20);

        PAY_MOTHOD_TEXT.add("现金");
        PAY_MOTHOD_TEXT.add("银联");
        PAY_MOTHOD_TEXT.add("微信");
        PAY_MOTHOD_TEXT.add("支付宝");
        PAY_MOTHOD_TEXT.add("扫码支付");

        // The null entries fill ids 5 to 8, which puts "其他" at index 9, the value of
        // OTHER_PAY_METHOD.
        PAY_MOTHOD_TEXT.add(null);
        PAY_MOTHOD_TEXT.add(null);
        PAY_MOTHOD_TEXT.add(null);
        PAY_MOTHOD_TEXT.add(null);
        PAY_MOTHOD_TEXT.add("其他");

        // Fills index 10 so the list size is 11 before the next add.
        PAY_MOTHOD_TEXT.add(null);

        // Each indexed add here equals the current size, so it appends. If an earlier entry were
        // removed, add(11, ...) would throw IndexOutOfBoundsException.
        PAY_MOTHOD_TEXT.add(11, "挂账");

        PAY_MOTHOD_TEXT.add(12, "会员储值");

        PAY_MOTHOD_TEXT.add(13, "在线支付(美团)");

        PAY_MOTHOD_TEXT.add(14, "在线支付(饿了么)");

        PAY_MOTHOD_TEXT.add(15, "押金");

        PAY_MOTHOD_TEXT.add(16, "积分抵现");


        // Arrays.asList gives a fixed-size list indexed by pay type; the empty strings hold places
        // 6 to 8 so "礼品兑换" sits at 9. add and remove throw on this list.
        PAY_TYPE_TEXT = Arrays.asList("现金消费", "会员充值", "挂账还款", "会员退卡", "预约", "购卡（次卡）", "", "", "", "礼品兑换");

        // Keys are the text from KeyEvent.getKeyText, which comes from AWT locale resources, so
        // lookups only match when the same text source is used.
        KEY_ABBREVIATE = new HashMap<>();

        KEY_ABBREVIATE.put(KeyEvent.getKeyText(KeyEvent.VK_DELETE), "Del");
        KEY_ABBREVIATE.put(KeyEvent.getKeyText(KeyEvent.VK_INSERT), "Ins");
        KEY_ABBREVIATE.put(KeyEvent.getKeyText(KeyEvent.VK_SLASH), String.valueOf('/'));

        OPERATE_REASON_TYPE_TEXT = Arrays.asList("退菜理由", "订单作废理由", "反结账理由", "外卖拒单理由", "赠菜理由");

        MENU_MAP = new LinkedHashMap<>();

        MENU_MAP.put("MemberPanel", "会员");
        MENU_MAP.put("SettingPanel", "设置");
    }


    /**
     * Uses the current moment; returns null when no configured period covers it.
     */
    public static TimePeriodEntity getCurTimePeriod() {

        return getCurTimePeriod(new Date());
    }

    /**
     * Reads every period from the database on each call. Bounds are built by joining the date
     * string from DateUtils.nowDate() with each HH:mm begin and end, so only the time of day in
     * date is compared against them.
     */
    public static TimePeriodEntity getCurTimePeriod(Date date) {

        if (date == null) {
            date = new Date();
        }

        // An empty parameter map selects every period; periods are tested in the order the service
        // returns them, and the first match wins.
        List<TimePeriodEntity> timePeriods = GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>());

        for (TimePeriodEntity entity : timePeriods) {

            Date beginTime = DateUtils.dateStrToDate(DateUtils.nowDate() + " " + entity.getBeginTime(), "yyyy-MM-dd HH:mm");
            Date endTime = DateUtils.dateStrToDate(DateUtils.nowDate() + " " + entity.getEndTime(), "yyyy-MM-dd HH:mm");
            // If the end is before the begin, the window crosses midnight. Example: begin 22:00
            // and end 02:00 match 23:00 and 01:00 but not 12:00. Both tests are strict, so a
            // moment exactly on a boundary never matches.
            if (endTime.before(beginTime) ? (beginTime.before(date) || endTime.after(date)) : (beginTime.before(date) && endTime.after(date))) {

                return entity;
            }
        }

        return null;
    }

    /**
     * Null when no period matches at the current time.
     */
    public static Integer getCurTimePeriodId() {

        return getCurTimePeriodId(new Date());
    }

    /**
     * Turns a missing period into a null id instead of throwing.
     */
    public static Integer getCurTimePeriodId(Date date) {

        TimePeriodEntity timePeriod = getCurTimePeriod(date);

        return timePeriod == null ? null : timePeriod.getPeriodId();
    }

    /**
     * Parses "key:value" pairs separated by commas. Example: "a:0.9,b:0.8" gives {a=0.9, b=0.8}.
     * Empty input returns null, not an empty map.
     */
    public static Map<String, Double> getDicountInfoMap(String dicountInfo) {

        if (Utils.isEmpty(dicountInfo)) {

            return null;
        }

        Map<String, Double> dicountMap = new HashMap<>();

        String[] dicounts = dicountInfo.split(",");
        for (int i = 0; i < dicounts.length; i++) {
            // A pair without a colon throws ArrayIndexOutOfBoundsException on d[1], and a
            // non-numeric value throws NumberFormatException. A repeated key keeps the last value.
            String[] d = dicounts[i].split(":");
            dicountMap.put(d[0], Double.valueOf(d[1]));
        }

        return dicountMap;
    }

    /**
     * Code -99 in the response marks "no action"; a null dto throws NullPointerException.
     */
    public static boolean isNoAction(BaseDto dto) {

        return dto.getCode() == -99;
    }

    /**
     * 创建一个支付记录
     *
     * @return PaymentRecordEntity
     */
    public static PaymentRecordEntity createPaymentRecord() {

        // Shop, merchant and operator come from Session, so a session must be set up first.
        PaymentRecordEntity record = new PaymentRecordEntity();
        record.setShopId(Session.getShopId());
        record.setMerchantId(Session.getMerchantId());
        record.setLastOperateId(Session.getUserId());
        record.setCreateTime(new Date());
        // Update time starts equal to create time.
        record.setUpdateTime(record.getCreateTime());
        // The store setting turns the creation moment into the statistics time, so records are
        // grouped by business day.
        record.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(record.getCreateTime()));
        record.setIsScanPay(Utils.ZERO);
        return record;
    }

    /**
     * 创建本机站点信息
     *
     * @return BusinessSiteEntity
     */
    public static BusinessSiteEntity createBusinessSite() {

        // These fields are set before the try, so the entity is returned with them even if host or
        // hardware lookup fails.
        BusinessSiteEntity thisSite = new BusinessSiteEntity();
        thisSite.setEquipmentType(0);
        thisSite.setCreateTime(new Date());
        thisSite.setIsDeleted(0);
        // If getLocalHost fails, the name fields stay unset. If only the serial lookup fails, the
        // names are kept and the equipment id stays unset. Either way the exception is printed,
        // not thrown.
        try {

            String hostName = InetAddress.getLocalHost().getHostName();
            thisSite.setSiteName(hostName);
            thisSite.setEquipmentName(thisSite.getSiteName());
            thisSite.setEquipmentId(HardwareUtils.getListSerialNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thisSite;
    }

    /**
     * 添加操作日志
     *
     * @param type                    类型
     * @param typeName                类型名称
     * @param sourceId                源id
     * @param employeeId              操作人员工号
     * @param authorizationEmployeeId 被授权员工号
     * @param reamrks                 备注
     */
    public static void addOperateLog(Integer type, String typeName, Integer sourceId, Integer employeeId, Integer authorizationEmployeeId, String reamrks, String reason) {

        // Every overload ends here; the entity is written straight to SQLite through the operate
        // log service.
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

    /**
     * Records the current user as the operator, with no source, authorizer, remarks or reason.
     */
    public static void addOperateLog(Integer type, String typeName) {

        addOperateLog(type, typeName, null, Session.getUserId(), null, null, null);
    }

    /**
     * The authorizer is whatever PermissionCheckDialog.getAuthUserId returns at call time, so call
     * this right after the permission check it refers to.
     */
    public static void addOperateLog(Integer type, String typeName, Integer sourceId, String reamrks) {

        addOperateLog(type, typeName, sourceId, Session.getUserId(), PermissionCheckDialog.getAuthUserId(), reamrks, null);
    }

    public static void addOperateLog(Integer type, String typeName, Integer sourceId, String reamrks, String reason) {

        addOperateLog(type, typeName, sourceId, Session.getUserId(), PermissionCheckDialog.getAuthUserId(), reamrks, reason);
    }

    /**
     * 绑定快捷键
     *
     * @param component      绑定的组件
     * @param actionKey      快捷键唯一标识
     * @param keyStore       快捷键
     * @param actionListener 启动监听事件
     * @return 绑定结果
     * @see Common#bindHotKey(javax.swing.JButton, java.lang.String)
     */
    public static boolean bindHotKey(JComponent component, String actionKey, KeyStroke keyStore, Action actionListener) {

        // Returns false without binding anything if any argument is null or the key is empty.
        if (component == null || Utils.isEmpty(actionKey) || keyStore == null || actionListener == null) {

            return false;
        }
        // The action map links the key to the action, and the input map links the keystroke to the
        // key. Binding the same actionKey again replaces the earlier action.
        component.getActionMap().put(actionKey, actionListener);
        // WHEN_IN_FOCUSED_WINDOW fires the keystroke while any component in the component's window
        // has focus, not only when the component itself does.
        component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStore, actionKey);

        return true;

    }

    /**
     * 绑定快捷键
     *
     * @param btn   绑定的按钮
     * @param actionKey 快捷键唯一标识
     * @param keyStore  快捷键
     * @param isSetText 是否将绑定的快捷键名称展示到按钮文本中
     */
    public static void bindHotKey(JButton btn, String actionKey, KeyStroke keyStore, boolean isSetText) {

        // The action forwards to the button's first ActionListener, with actionKey as the command.
        // A button with no listeners does nothing, and listeners after the first are not called.
        boolean bindResult = bindHotKey(btn, actionKey, keyStore, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ActionListener[] actionListeners = btn.getActionListeners();
                if (actionListeners.length > 0) {
                    actionListeners[0].actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, actionKey));
                }
            }
        });

        // The key name is added to the label only after a successful bind.
        if (bindResult && isSetText) {
            // Only keystrokes without modifiers get a suffix. Example: F5 on "结账" gives "结账F5",
            // and Delete appends "Del" through KEY_ABBREVIATE. Ctrl+5 leaves the text unchanged.
            if (keyStore.getModifiers() == 0) {
                String keyText = KeyEvent.getKeyText(keyStore.getKeyCode());
                String text = String.format("%s%s", btn.getText(), KEY_ABBREVIATE.getOrDefault(keyText, keyText));
                btn.setText(text);
            }
        }

    }

    /**
     * @Description //根据快捷键标识获取快捷键后绑定，并展示到按钮文本中
     */
    public static void bindHotKey(JButton btn, String actionKey) {

        bindHotKey(btn, actionKey, true);
    }

    /**
     * @Description //根据快捷键标识获取快捷键后绑定
     */
    public static void bindHotKey(JButton btn, String actionKey, boolean isSetText) {

        // Session.getHotKey gives the stored keystroke; if it returns null, the bind fails and the
        // text is left unchanged.
        bindHotKey(btn, actionKey, Session.getHotKey(actionKey), isSetText);
    }

    /**
     * Seeds the default hot keys. Each key's identifier starts with "FoodChoosePanel-".
     */
    public static void initHotKeyData() {

        String firstName = "FoodChoosePanel-";

        List<HotKeyEntity> hotKeyList = Arrays.asList(
                new HotKeyEntity(firstName + "QuickPayment-memberCard", "快捷支付-储值卡", KeyEvent.VK_5, InputEvent.CTRL_MASK, "Ctrl+5")
        );
        // Each entry is passed to insertSelective one by one.
        hotKeyList.forEach(GetSqlite.getHotKeyService()::insertSelective);
    }

    /**
     * Lays out a grid of equal cells with a gap around and between them. Example: 100x80 cells, 2
     * rows, 3 columns, gap 10 gives width 110*3+10 = 340 and height 90*2+10 = 190.
     */
    public static Dimension getPanelSize(Dimension size, int row, int column, int gap, boolean addBarWidth) {

        Dimension panelSize = new Dimension();
        panelSize.width = (size.width + gap) * column + gap;
        panelSize.height = (size.height + gap) * row + gap;

        if (addBarWidth) {

            // The look-and-feel scroll bar width is added so a vertical bar does not cover the
            // last column.
            panelSize.width += UIManager.getInt("ScrollBar.width");
        }
        return panelSize;
    }

    /**
     * Uses a 10-pixel gap and no scroll bar width.
     */
    public static Dimension getPanelSize(Dimension size, int row, int column) {

        return getPanelSize(size, row, column, 10, false);
    }

    /**
     * Gives "r,g,b" with alpha dropped; for example, pure red gives "255,0,0".
     */
    public static String getColorStr(Color c) {

        return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }

    /**
     * Returns a listener that disposes the dialog as soon as it loses focus, so clicking elsewhere
     * closes it like a popup.
     */
    public static WindowFocusListener createWindowFocusListener(JDialog dialog) {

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
     * Logs through the "FileOutput" logger with the stack trace.
     */
    public static void outputErrorLog(Exception e) {

        logger.error("手动捕获异常!", e);
    }

    /**
     * Type defaults to zero.
     */
    public static GoodsSalesEntity createGoodsSalesEntity(OrderItemEntity orderItem) {

        return createGoodsSalesEntity(Utils.ZERO, orderItem);
    }

    /**
     * The sales count is the quantity minus the returned amount; given items are not subtracted.
     * Example: qty 3 with 1 returned gives 2.
     */
    public static GoodsSalesEntity createGoodsSalesEntity(int type, OrderItemEntity orderItem) {

        GoodsSalesEntity goodsSales = new GoodsSalesEntity();
        goodsSales.setItemId(orderItem.getId());
        goodsSales.setCreateTime(orderItem.getCreateTime());
        goodsSales.setOrderId(orderItem.getOrderId());
        goodsSales.setGoodsId(orderItem.getFoodId());
        goodsSales.setSalesCount(orderItem.getQty().subtract(orderItem.getReturnfoodnumber()));
        goodsSales.setShopId(Session.getShopId());
        goodsSales.setType(type);
        // Submission flags start at zero.
        goodsSales.setSubmitErrorCount(Utils.ZERO);
        goodsSales.setIsSubmit(Utils.ZERO);

        return goodsSales;
    }

    /**
     * Builds one entry per sold item and recurses into group items. The result can be empty, but
     * the list itself is never null.
     */
    public static List<GoodsSalesEntity> createGoodsSalesList(int type, List<OrderItemEntity> orderItems) {

        List<GoodsSalesEntity> collect = new ArrayList<>();
        for (OrderItemEntity orderItem : orderItems) {
            // Skips items whose net count (qty minus returned) is not above zero, and items
            // flagged deleted.
            if (!Utils.greaterZero(orderItem.getQty().subtract(orderItem.getReturnfoodnumber())) || Utils.ONE.equals(orderItem.getIsDeleted())) {
                continue;
            }
            switch (orderItem.getItemType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                    collect.add(createGoodsSalesEntity(type, orderItem));
                    break;
                // Type 4 adds no entry of its own; only its group members are recorded, through
                // the recursive call. Item types not listed here are dropped.
                case 4:
                    List<OrderItemEntity> groupItems = orderItem.getGroupItems();
                    // A deep copy is passed down, so the recursion never works on the caller's
                    // group item objects.
                    List<OrderItemEntity> groupItemsCopy = Utils.deepCopy(groupItems, OrderItemEntity.class);
                    groupItemsCopy.forEach(i -> {
                        i.setQty(i.getQty());
                        i.setGivefoodnumber(i.getGivefoodnumber());
                        i.setReturnfoodnumber(i.getReturnfoodnumber());
                    });
                    List<GoodsSalesEntity> goodsSales = createGoodsSalesList(type, groupItemsCopy);
                    collect.addAll(goodsSales);
                    break;
                default:
                    break;
            }
        }
        return collect;
    }

    /**
     * Compares whole dates without the day-start shift.
     */
    public static int dateValidate(Date begin, Date end) {

        return dateValidate(begin, end, false);
    }

    /**
     * Returns -1 for a missing begin, -2 for a missing end, -9 when both arguments are the same
     * object, -3 when begin is after end, and 0 otherwise.
     */
    public static int dateValidate(Date begin, Date end, boolean addTime) {

        if (begin == null) {

            return -1;
        }
        if (end == null) {

            return -2;
        }
        if (begin == end) {

            return -9;
        }

        // Shifts both ends by the store's day-start minutes so a range covers business days.
        // Example: with 360 minutes, a begin at 00:00 becomes 06:00, and the end becomes 05:59:59
        // of the next day.
        if (addTime) {

            Calendar beginDate = Calendar.getInstance();
            beginDate.setTime(begin);
            beginDate.add(Calendar.MINUTE, Session.getStoreSetting().getDayStartMinute());
            begin = beginDate.getTime();

            Calendar endDate = Calendar.getInstance();
            endDate.setTime(end);
            // Only hour, minute and second are set, so any milliseconds in end are kept.
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.SECOND, 59);
            endDate.add(Calendar.MINUTE, Session.getStoreSetting().getDayStartMinute());
            end = endDate.getTime();
        }
        if (begin.after(end)) {

            return -3;
        }
        return 0;
    }

    /**
     * 时间验证
     *
     * @param begin HH:mm
     * @param end   HH:mm
     * @return int
     */
    public static int timeValidate(String begin, String end) {

        if (Utils.isEmpty(begin)) {

            return -1;
        }
        if (Utils.isEmpty(end)) {

            return -2;
        }

        // Full-width colons are turned into ASCII ones first, so input typed with a Chinese
        // keyboard still passes the pattern.
        begin =begin.replaceAll("：",":");
        end=end.replaceAll("：",":");

        // The pattern checks the shape only (two digits, a colon, two digits), not whether the
        // hour and minute are in range.
        Pattern pattern = Pattern.compile("\\d{2}:\\d{2}");
        if (!pattern.matcher(begin).matches()) {

            return -3;
        }
        if (!pattern.matcher(end).matches()) {

            return -4;
        }

        // Removing the colon turns the times into numbers that keep their order. Example: "08:30"
        // becomes 830 and "17:00" becomes 1700. Equal times, and ranges that cross midnight,
        // return -5.
        if (Integer.parseInt(begin.replace(":", "")) >= Integer.parseInt(end.replace(":", ""))) {

            return -5;
        }

        return 0;
    }

    /**
     * Does nothing for an empty url or when the desktop cannot browse. A malformed URI or launch
     * failure is printed, not thrown.
     */
    public static void browse(String url) {

        if (Utils.isNotEmpty(url) && Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE)) {

                try {
                    URI uri = new URI(url);
                    desktop.browse(uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void openDirectory(String path) {

        // A missing directory, with any missing parents, is created first so the open call has
        // something to show.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens only existing regular files; directories, missing paths and empty input are ignored.
     */
    public static void openFile(String path) {

        if (Utils.isEmpty(path)) {

            return;
        }
        File file = new File(path);
        if (file.isFile() && Desktop.isDesktopSupported()) {
            try {

                Desktop.getDesktop().open(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据付款码的长度和前两位判断付款码类型
     */
    public static int checkPaycode(String payCode) {

        // Returns -1 for empty input and -2 for fewer than 10 characters. Otherwise the length and
        // first two characters pick a class from 0 to 4, or 9 when nothing matches.
        if (Utils.isEmpty(payCode)) {

            return -1;
        }

        int payCodeLength = payCode.length();

        if (payCodeLength < 10) {

            return -2;
        }
        String payCodePrefix = payCode.substring(0, 2);

        // The branches are tested in order. Example: an 18-character code starting "13" gives 0,
        // and one starting "93" gives 1.
        if (18 == payCodeLength && Stream.of("10", "11", "12", "13", "14", "15").anyMatch(payCodePrefix::equals)) {

            return 0;
        } else if (18 == payCodeLength && Stream.of("91", "92", "93", "94", "95").anyMatch(payCodePrefix::equals)) {

            return 1;
        } else if (15 < payCodeLength && payCodeLength < 25 && Stream.of("25", "26", "27", "28", "29", "30").anyMatch(payCodePrefix::equals)) {

            return 2;
        } else if (18 == payCodeLength && "18".equals(payCodePrefix) || 19 == payCodeLength && "62".equals(payCodePrefix)) {

            return 3;

        } else if (payCodeLength < 19 && "31".equals(payCodePrefix)) {

            return 4;
        } else {

            return 9;
        }
    }

    /**
     * 初始化原因基础数据
     */
    public static void initReason() {

        // The reasons are grouped by the second constructor argument, 0 to 4, and written in one
        // batch insert.
        List<OperateReasonEntity> list = new ArrayList<>();
        list.add(new OperateReasonEntity("无理由", Integer.valueOf(0), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("顾客取消", Integer.valueOf(0), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("更换菜品", Integer.valueOf(0), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("输机错误", Integer.valueOf(0), new Date(), Integer.valueOf(0)));

        list.add(new OperateReasonEntity("无理由", Integer.valueOf(1), new Date(), Integer.valueOf(0)));

        list.add(new OperateReasonEntity("无理由", Integer.valueOf(2), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("更换支付方式", Integer.valueOf(2), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("临时加菜", Integer.valueOf(2), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("临时退菜", Integer.valueOf(2), new Date(), Integer.valueOf(0)));

        list.add(new OperateReasonEntity("无理由", Integer.valueOf(3), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("用餐高峰期", Integer.valueOf(3), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("骑手请假外出", Integer.valueOf(3), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("超出配送范围", Integer.valueOf(3), new Date(), Integer.valueOf(0)));

        list.add(new OperateReasonEntity("无理由", Integer.valueOf(4), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("赠送活动", Integer.valueOf(4), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("VIP客户", Integer.valueOf(4), new Date(), Integer.valueOf(0)));
        list.add(new OperateReasonEntity("客人生日", Integer.valueOf(4), new Date(), Integer.valueOf(0)));

        GetSqlite.getOperateReasonService().insertBachReason(list);

    }

    /**
     * The first format is for common-era dates and the second for dates before the common era.
     */
    public static DatePickerSettings createDatePickerSettings(String format1, String format2) {
        DatePickerSettings dateSettings = new DatePickerSettings();
        dateSettings.setFormatForDatesCommonEra(format1);
        dateSettings.setFormatForDatesBeforeCommonEra(format2);
        return dateSettings;
    }

    public static DatePickerSettings createDatePickerSettings() {

        // "uuuu" is the java.time year that allows negative values, so it is used for dates before
        // the common era.
        return createDatePickerSettings("yyyy-MM-dd", "uuuu-MM-dd");
    }

    public static TimePickerSettings createTimePickerSettings() {
        TimePickerSettings timePickerSettings = new TimePickerSettings();
        // The matte border has no top edge, so the popup looks joined to the field above it.
        timePickerSettings.borderTimePopup = BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR);
        timePickerSettings.use24HourClockFormat();
        // Fills the popup list with times ten minutes apart; the null bounds leave the range to
        // the library default.
        timePickerSettings.generatePotentialMenuTimes(TimePickerSettings.TimeIncrement.TenMinutes, null, null);
        return timePickerSettings;
    }

    /**
     * 切割文本
     *
     * @param longText  原文本
     * @param maxLength 拆分后的文本长度
     * @param maxSize   最多切割段落数
     * @return List<String>
     */
    public static List<String> splitLableText(Font font, String longText, int maxLength, int maxSize) {

        List<String> list = new ArrayList<>();
        if (Utils.isEmpty(longText) || maxLength < 1) {
            list.add(longText);
            return list;
        }
        if (null == font) {

            // A null font falls back to a Font with a null name.
            font = new Font(null);
        }
        // FontDesignMetrics is a sun.* internal class, so this needs a JDK that still exposes it.
        FontDesignMetrics metrics = FontDesignMetrics.getMetrics(font);
        // 获取每个汉字的长度
        int width = 0;
        int start = 0;
        for (int i = 0; i < longText.length(); i++) {
            width += metrics.charWidth(longText.charAt(i));
            // When adding a character goes past maxLength, the text before it ends a line.
            // Example: 12-pixel characters with maxLength 30 break before the third character. A
            // single character wider than the limit at index 0 produces an empty first line.
            if (width > maxLength) {
                list.add(longText.substring(start, i));
                start = i;
                width = 0;
                // After reaching maxSize lines, width is already 0, so the tail check below adds
                // nothing and the rest of the text is dropped.
                if (list.size() >= maxSize) {
                    break;
                }
                // The character that overflowed starts the next line, so its width is counted
                // there.
                width = metrics.charWidth(longText.charAt(i));
            }
        }

        // Adds the last partial line when the loop ends without reaching maxSize.
        if (width != 0) {
            list.add(longText.substring(start, longText.length()));
        }
        return list;
    }

    /**
     * Logs the exit, notifies through ShopSynchronized, records an operate log of type 9, closes
     * the message queue and the main panel, and then ends the JVM.
     */
    public static void closed(boolean isClose, boolean isForceQuit) {

        try {

            logger.info("hdMember program exit");
            ShopSynchronized.sendLocalHostName(Utils.ZERO);
            if (isForceQuit) {

                // The log text tells a forced exit apart from a user exit; both use type 9.
                addOperateLog(Integer.valueOf(9), "系统-强制退出");
            } else {

                addOperateLog(Integer.valueOf(9), "用户-退出系统");
            }
            RabbitService.getInstance().close();

            MainPanel.exit();
        } catch (Exception e) {
            // Any failure in the shutdown steps is only logged, so the rest of the steps in the
            // try are skipped.
            Common.outputErrorLog(e);
        } finally {
            // In finally, so the JVM exits with status 0 even when a shutdown step throws.
            System.exit(0);
        }
    }

    /**
     * Builds a permission set with everything enabled except the four cost and price views.
     * Discount is 0 and the edit-price and privilege limits are 99999.
     */
    public static UserThronesEntity createUserThrones() {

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

        userThrones.setCheckPurchase(Utils.ZERO);
        userThrones.setCheckWholesale(Utils.ZERO);
        userThrones.setCheckCost(Utils.ZERO);
        userThrones.setCheckGrossProfit(Utils.ZERO);

        userThrones.setMemberModule(Utils.ONE);
        userThrones.setSaleModule(Utils.ONE);
        userThrones.setStockModule(Utils.ONE);
        userThrones.setReportModule(Utils.ONE);

        userThrones.setStockCaiGouDingHuo(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockCaiGouRuKu(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockCaiGouTuiHuo(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockPiFaDingHuo(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockPiFaXiaoShou(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockPiFaTuiHuo(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockDiaoBoShenQing(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockDiaoBo(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockCaiGouRuKu(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockBaoSun(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockPanDian(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockZuHe(STOCK_ITEM_DEFAULT_VALUES);
        userThrones.setStockChaiFen(STOCK_ITEM_DEFAULT_VALUES);

        // Sets each named property to 1 by reflection through Utils.setProperties, so adding a
        // name to the arrays grants it here with no further code.
        for (String name : MEMBER_PERMISSION) {

            Utils.setProperties(userThrones, name, Utils.ONE);
        }

        for (String name : OTHER_PERMISSION) {

            Utils.setProperties(userThrones, name, Utils.ONE);
        }

        for (String name : REPORT_PERMISSION) {
            Utils.setProperties(userThrones, name, Utils.ONE);
        }

        return userThrones;
    }

    /**
     * Does nothing when the session has no permission entity.
     */
    public static void refreshUserThrones() {

        UserThronesEntity entity = Session.getUserThrones();
        if (entity == null) {
            return;
        }
        // One flag per menu entry, in menu order; right now only the member module.
        boolean[] menuVisables = new boolean[]{Utils.greaterZero(entity.getMemberModule())};
        MenuPanel.instance().setMenuVisible(menuVisables);

        // Runs later on the event thread; the 50 ms sleep runs on that thread and holds up UI
        // events for that long.
        SwingUtilities.invokeLater(() -> {
            try {

                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            JComponent[] menuPanels = new JComponent[]{MemberPanel.instance()};

            Integer curentIndex = null;

            // The loop stops one short of the array length. With a single panel it does not run,
            // so curentIndex stays null and only the else-if branch decides.
            for (int i = 0; i < menuPanels.length - 1; i++) {
                if (menuPanels[i].getName().equals(MainPanel.getCurShowPanel().getName())) {

                    curentIndex = i;
                    break;
                }
            }

            // If the current panel's menu is hidden, this moves to the next visible one, or to
            // settings when none is left.
            if (curentIndex != null && curentIndex < menuVisables.length && !menuVisables[curentIndex]) {

                curentIndex = curentIndex + 1;
                while (curentIndex < menuVisables.length && !menuVisables[curentIndex]) {

                    curentIndex++;
                }

                if (curentIndex < menuVisables.length) {

                    MainPanel.instance().changePanel(menuPanels[curentIndex].getName());
                } else {

                    MainPanel.instance().changePanel(SettingPanel.instance().getName());
                }
            } else if (!entity.isBoss() && !Utils.ONE.equals(entity.getMemberModule())) {

                MainPanel.instance().changePanel(SettingPanel.instance().getName());
            }
        });

    }

    /**
     * Each has* method passes a getter for one flag and a label to checkPermission; the label is
     * shown in the message or the dialog title.
     */
    public static boolean hasMemberOperateIntegral() {

        return checkPermission(UserThronesEntity::getMemberOperateIntegral, "会员积分调整权限");
    }

    public static boolean hasMemberOperateRecharge() {

        return checkPermission(UserThronesEntity::getMemberOperateRecharge, "会员充值权限");
    }

    public static boolean hasMemberGivePoints() {

        return checkPermission(UserThronesEntity::getMemberGivePoints, "会员赠送积分权限");
    }

    public static boolean hasMemberGiveAmount() {

        return checkPermission(UserThronesEntity::getMemberGiveAmount, "会员赠送金额权限");
    }

    public static boolean hasMemberOperateDeposit() {

        return checkPermission(UserThronesEntity::getMemberOperateDeposit, "会员寄存权限");
    }

    public static boolean hasArchivesMemberAdd() {

        return checkPermission(UserThronesEntity::getArchivesMemberAdd, "新增会员权限");
    }

    public static boolean hasArchivesMemberView() {

        return checkPermission(UserThronesEntity::getArchivesMemberView, "查看会员权限");
    }

    public static boolean hasReportMemberView() {

        return checkPermission(UserThronesEntity::getReportMemberView, "查看会员报表的权限");
    }

    public static boolean hasCategoryMemberView() {

        return checkPermission(UserThronesEntity::getCategoryMemberView, "查看会员分类权限");
    }

    public static boolean hasCategoryMemberDel() {

        return checkPermission(UserThronesEntity::getCategoryMemberDel, "删除会员分类权限");
    }

    public static boolean hasArchivesUserAdd() {

        return checkPermission(UserThronesEntity::getArchivesUserAdd, "新增员工权限");
    }

    public static boolean hasArchivesUserEdit() {

        return checkPermission(UserThronesEntity::getArchivesUserEdit, "编辑员工权限");
    }

    public static boolean hasArchivesUserView() {

        return checkPermission(UserThronesEntity::getArchivesUserView, "查看员工权限");
    }

    public static boolean hasCategoryMemberEdit() {

        return checkPermission(UserThronesEntity::getCategoryMemberEdit, "编辑会员分类权限");
    }

    public static boolean hasCategoryMemberAdd() {

        return checkPermission(UserThronesEntity::getCategoryMemberAdd, "新增会员分类权限");
    }

    public static boolean hasSetMemberConfig() {

        return checkPermission(UserThronesEntity::getSetMemberConfig, "会员设置权限");
    }

    public static boolean hasArchivesMemberEdit() {

        return checkPermission(UserThronesEntity::getArchivesMemberEdit, "编辑会员权限");
    }

    /**
     * Users whose identity equals ONE pass at once; checkPermission repeats the same test.
     */
    public static boolean hasMemberOperateDisable() {

        if(Utils.ONE.equals(Session.getUserInfo().getIdentity())){
            return true;
        }
        return checkPermission(UserThronesEntity::getMemberOperateDisable, "会员停用权限");
    }


    public static boolean hasMemberOperateActivate() {

        return checkPermission(UserThronesEntity::getMemberOperateActivate, "会员激活权限");
    }

    public static boolean hasMemberOperateReturn() {

        return checkPermission(UserThronesEntity::getMemberOperateReturn, "会员退卡权限");
    }

    public static boolean hasMemberOperateOncecardSell() {

        return checkPermission(UserThronesEntity::getMemberOperateOncecardSell, "会员次卡销售权限");
    }

    public static boolean hasMemberOperateOncecardConsume() {

        return checkPermission(UserThronesEntity::getMemberOperateOncecardConsume, "会员次卡消费权限");
    }

    public static boolean hasMemberOperateConsume() {

        return checkPermission(UserThronesEntity::getMemberOperateConsume, "会员消费权限");
    }

    public static boolean hasMemberOperateExchange() {

        return checkPermission(UserThronesEntity::getMemberOperateExchange, "会员礼品对换权限");
    }

    public static boolean hasSetPaySaobei() {

        return checkPermission(UserThronesEntity::getSetPaySaobei, "扫呗配置权限");
    }

    /**
     * Fixed at 1, which makes checkPermission always use the verification dialog.
     */
    private static int getPermissionConfig() {

        return 1;
    }

    /**
     * Identity ONE bypasses every check. Otherwise, mode 0 reads the flag from the session
     * permissions and shows a message when it is not 1, and any other mode asks
     * PermissionCheckDialog with the title plus "验证".
     */
    private static boolean checkPermission(Function<UserThronesEntity, Integer> fun, String message) {

        if(Utils.ONE.equals(Session.getUserInfo().getIdentity())){
            return true;
        }
        if (Utils.ZERO.equals(getPermissionConfig())) {

            if (!Utils.ONE.equals(fun.apply(Session.getUserThrones()))) {

                MessageDialog.show("没有" + message);
                return false;
            } else {

                return true;
            }
        } else {

            return PermissionCheckDialog.loadDialog(fun, message + "验证");
        }
    }

    /**
     * The token has the form shopId.code.hash.time.merchantId, where the hash is MD5 over the
     * time, id, password, shop id, code, "30" and status joined together. Because the millisecond
     * time is part of it, each call gives a different token, and a null user gives null.
     */
    public static String createLoginToken(UserEntity user) {

        if (user == null) {
            return null;
        }

        long time = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer();
        buffer.append(time).append(user.getId()).append(user.getPassword()).append(user.getShopId()).append(user.getCode()).append("30").append(user.getStatus());

        String text = buffer.toString();
        return user.getShopId() + "." + user.getCode() + "." + MD5.sign(text, "UTF-8") + "." + time + "." + Session.getMerchantId();
    }
}
