/*
 * Keeps the application's settings in one shared Properties object loaded from config.properties
 * in the working directory, and offers typed getters and setters for individual keys on top of it.
 * Reads go through getProperty, which reloads the file only when the shared object is null. Every
 * write goes through updatePro, which changes the in-memory value and then rewrites the whole
 * file, so each setter costs one full file write. The printer list also falls back to a backup
 * config copy under Config.absolutePath and a sqlite sequence store, and a list found there is
 * written back to the main file. getPrintStype builds receipt style beans from stored JSON
 * templates, registering built-in defaults for known template keys and repairing garbled text
 * after parsing, while the food grid's row and column counts are cached in static fields and
 * computed from the main window size when stored as 0.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.SignFacePayConfigEntity;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取配置文件
 *
 */
public class ConfigProperties {
    /**
     * Used only by updatePro, which logs the key being written at debug level but not its value.
     */
    private static final Logger logger = LoggerFactory.getLogger(ConfigProperties.class);
    /**
     * 打印
     */
    public static final String PRINT = "print";
    /**
     * 打印机配置
     */
    public static final String PRINT_CONFIG = "printConfig";
    /**
     * 流水记录保存天数
     */
    public static final String PAYMENT_RECORD_SAVE = "paymentRecordSave";
    /**
     * 打印脚注
     */
    public static final String PRINT_FOOT = "print_foot";

    /**
     * 双屏设置
     */
    public static final String DOUBLE_SCREEN = "doubleScreen";

    /**
     * Key for the text returned by getIpInfo, which gives an empty string when the key is absent.
     */
    public static final String IP_INFO = "ipInfo";
    /**
     * 门店
     */
    public static final String SHOP = "shop";
    /**
     * 快捷收银脚注
     */
    public static String QUICK_PAYMENT_SHOW = "quickPaymentShow";
    /**
     * Key read by getPaymentShow; an absent key reads as true.
     */
    public static String PAYMENT_BTN_SHOW = "paymentBtnShow";
    /**
     * Key read by getQuickTipShow; an absent key reads as true.
     */
    public static String QUICK_PAY_TIP_SHOW = "quickPayTipShow";
    public static String LABEL_WIDTH = "labelWidth";
    public static String LABEL_HEIGHT = "labelHeight";
    public static String VERSION_UPDATE = "versionUpdate";
    /**
     * 域名
     */
    public static String DOMAIN_NAME_URL = "DOMAIN_NAME_URL";
    /**
     * 其它支付设置开关
     */
    public static String SHOW_OTHER_PAYMENT_SET = "SHOW_OTHER_PAYMENT_SET";
    /**
     * 上次全量同步时间
     */
    public static String LAST_UPDATE_TIME = "lastUpdateTime";
    /**
     * 自定义背景图
     */
    public static String CUSTOMIZE_BACKGROUND = "customizeBackground";
    /**
     * 是否自定义桌台图片
     */
    public static String CUSTOMIZE_TABLE_BACKGROUND = "customizeTableBackground";
    /**
     * 空闲桌台图片
     */
    public static String TABLE_UN_OPEN_BACKGROUND = "tableUnOpenBackground";
    /**
     * 使用桌台图片
     */
    public static String TABLE_OPEN_BACKGROUND = "tableOpenBackground";
    /**
     * 是否自定义菜品图片
     */
    public static String CUSTOMIZE_FOOD_BACKGROUND = "customizeFoodBackground";
    /**
     * 菜品背景图片
     */
    public static String FOOD_BACKGROUND = "foodBackground";
    /**
     * 主页面背景图片
     */
    public static String FRAME_BACKGROUND = "frameBackground";
    /**
     * 主页面字体背景
     */
    public static String FRAME_FONT_BACKGROUND = "frameFontBackground";
    /**
     * 是否自定义主页面背景
     */
    public static String CUSTOMIZE_FRAME_BACKGROUND = "customizeFrameBackground";
    /**
     * 版本类型
     */
    public static String VERSION_TYPE = "versionType";
    /**
     * 管理后台地址
     */
    public static String STOCK_URL = "stockUrl";
    /**
     * 是否开启读卡
     */
    public static String CARD_READER_OPEN = "cardReaderOpen";
    /**
     * 登陆令牌使用的算法
     */
    public static String LOGIN_TOKEN_ALGORITHM = "loginToken.algorithm";
    /**
     * 登陆令牌混合使用的key
     */
    public static String LOGIN_TOKEN_HMAC_KEY = "loginToken.hmacKey";
    /**
     * RABBIT_USER 接受MQ消息时所使用的帐号
     */
    public static String RABBIT_MQ_USER = "rabbitMq.user";
    /**
     * RABBIT_PASSWORD
     */
    public static String RABBIT_MQ_PASSWORD = "rabbitMq.password";
    /**
     * RABBIT_MQ_VHOST 接受MQ消息时所使用的vHost
     */
    public static String RABBIT_MQ_VHOST = "rabbitMq.vhost";
    /**
     * 扫呗支付的URL
     */
    public static String SAOBEI_PAY_URL = "saobei.payUrl";
    /**
     * 扫呗刷脸支付的URL
     */
    public static String SAOBEI_FACE_PAY_URL = "saobei.facePayUrl";
    /**
     * ACTIVE_MQ 地址
     */
    public static String ACTIVE_MQ_URL = "activeMq.url";
    /**
     * ACTIVE_MQ 端口
     */
    public static String ACTIVE_MQ_PORT = "activeMq.port";
    /**
     * 客户端日志存储目录
     */
    public static String LOG_DIR = "ycyun.log.dir";
    /**
     * 客户端日志存储天数
     */
    public static String LOG_KEEP_DAYS = "ycyun.log.keepDays";
    /**
     * AI识菜开关
     */
    public static String AI_DISH_OPEN = "AIDishOpen";
    /**
     * Key read by consumerMachinesOpen. It is a different property name from CONSUME_MACHINE_OPEN,
     * which consumeMachineOpen reads, so the two flags are stored and read independently of each
     * other.
     */
    public static String CONSUMER_MACHINES_OPEN = "consumerMachinesOpen";
    /**
     * 读卡器型号
     */
    public static String CARD_READER_MODEL = "cardReaderModel";
    /**
     * 授权产品名称
     */
    public static String PRODUCT_NAME = "productName";

    /**
     * 桌台宽加多少
     */
    public static String TABLE_ADD_WIDTH = "TABLE_ADD_WIDTH";

    /**
     * 桌台高加多少
     */
    public static String TABLE_ADD_HEIGHT = "TABLE_ADD_HEIGHT";

    /**
     * 桌台名字字体大小
     */
    public static String TABLE_NAME_FONT_SIZE = "TABLE_NAME_FONT_SIZE";

    /**
     * 桌台数字字体大小
     */
    public static String TABLE_NUMBER_FONT_SIZE = "TABLE_NUMBER_FONT_SIZE";
    /**
     * Key read by getCurVersion, which substitutes a fixed literal when the stored value is empty
     * or absent.
     */
    public static String CUR_VERSION = "curVersion";
    /**
     * PC端登录主题
     */
    public static String APP_THEME = "appTheme";
    /**
     * 是否启用消费机
     */
    public static String CONSUME_MACHINE_OPEN = "consumeMachineOpen";
    /**
     * 消费机串口名称
     */
    public static String CONSUME_MACHINE_PORT = "consumeMachinePort";
    /**
     * 消费机型号
     */
    public static String CONSUME_MACHINE_MODEL = "consumeMachineModel";
    /**
     * 随行付设备号
     */
    public static String SUIXINGPAY_DEVICE_NO = "suixingpayDeviceNo";
    /**
     * 是否显示主界面的“扫码支付按钮”
     */
    public static String KEY_SCAN_PAY = "keyScanPay";
    /**
     * 结账外卖单是否打印小票
     */
    public static String KEY_TAKEOUT_ORDER_PRINT = "keyTakeoutOrderPrint";
    /**
     * 临时单位名称
     */
    public static String TEMPORARY_UNIT_NAME = "temporaryUnitName";
    /**
     * 临时优惠是否为勾选状态
     */
    public static String TEMPORARY_DISCOUNT_SELECT = "temporaryDiscountSelect";
    /**
     * 是否开启键盘关闭
     */
    public static String KEY_BOARD_CLOSE = "keyBoardClose";
    /**
     * 班次统计凭证是否显示金额
     */
    public static String SHIFT_SHOW_AMOUNT = "shiftShowAmount";
    /**
     * 班次统计本机是否打印
     */
    public static String SHIFT_PRINT = "shiftPrint";
    /**
     * 下单时的价格与菜品基本价格不同的是否更新
     */
    public static String ORDER_UPDATE_PRICE = "orderUpdatePrice";
    /**
     * 低消结账是否单据
     */
    public static String ORDER_LOW_CONSUMPTION_CHECKOUT = "orderLowConsumptionCheckout";
    /**
     * 同步完成后是否断开网络连接
     */
    public static String CONNECT_CLOSE = "connectClose";
    /**
     * 菜品配方、口味开餐人员时都tasteAddSyncFiles否下发
     */
    public static String TASTE_ADD_SYNC_FILES = "tasteAddSyncFiles";
    /**
     * 现金充值金额可扣减该余额开单
     */
    public static String CASH_PLEDGE_DEDUCTION_ORDER = "cashPledgeDeductionOrder";
    /**
     * 手动切换菜品列表时每一行的数量
     */
    public static String FOOD_ROW_NUMBER = "foodRowNumber";
    /**
     * 手动切换菜品列表时每一列的数量
     */
    public static String FOOD_COLUMN_NUMBER = "foodColumnNumber";
    /**
     * 手动改变菜品上面的字号
     */
    public static String FOOD_TITLE_FONT_SIZE = "foodTitleFontSize";
    /**
     * 手动改变菜品下面价格的字号
     */
    public static String FOOD_PRICE_FONT_SIZE = "foodPriceFontSize";
    /**
     * 是否抹零，抹分，抹角：默认0不抹去，1抹除分，2抹除角，3抹除零
     */
    public static String WIPE_ZERO_STYLE = "wipe_zero_style";
    /**
     * 服务厨打串口
     */
    public static String SERVICE_PLATE_COMM = "servicePlateComm";
    /**
     * 服务盘点是否启用
     */
    public static String SERVICE_PLATE_OPEN = "servicePlateOpen";
    /**
     * 顺丰AI智能点餐
     */
    public static String SF_AI_OPEN = "sfAIOpen";
    /**
     * 顺丰-门店编码
     */
    public static String SF_SHOP_CODE = "sfShopCode";
    /**
     * 顺丰-激活码
     */
    public static String SF_ACTIVATION_CODE = "sfActivationCode";
    /**
     * 管理员界面F7
     */
    public static String CHECKOUT_PAYMENT_F7 = "checkoutPaymentF7";
    /**
     * 管理员界面F8
     */
    public static String CHECKOUT_PAYMENT_F8 = "checkoutPaymentF8";
    /**
     * 管理员界面F9
     */
    public static String CHECKOUT_PAYMENT_F9 = "checkoutPaymentF9";
    /**
     * 管理员界面F12
     */
    public static String CHECKOUT_PAYMENT_F12 = "checkoutPaymentF12";
    /**
     * 仓客一体模型
     */
    public static String CATERER_MODEL = "catererModel";
    /**
     * 退款是否退仓客
     */
    public static String CATERER_RETURN_CASH = "catererReturnCash";
    /**
     * 退款是否退余额
     */
    public static String CATERER_RETURN_BALANCE = "catererReturnBalance";
    /**
     * 退款是否支持微信、支付宝
     */
    public static String CATERER_RETURN_ONLINE = "catererReturnOnline";
    /**
     * 外带点餐开台说明：开台不需人脸、强制采集人脸、强制上传手机号文件（仓客、边炒边卖、顺丰配送）
     */
    public static String CATERER_HANDLE_FILE = "catererHandleFile";
    /**
     * 外带点餐开台说明：开台采用本地人脸算法、外网同步人脸
     */
    public static String CATERER_LOCAL_FACE = "catererLocalFace";
    /**
     * 外带点餐开台说明：摄像头设置
     */
    public static String WEBCAM_SELECT = "webcamSelect";
    /**
     * 文件口令是否需要手机号码
     */
    public static String CATERER_FILE_MOBILE_MUST = "catererFileMobileMust";
    /**
     * 外卖取餐单是否显示仓客信息
     */
    public static String DELIVERY_SHOW_CATERER = "deliveryShowCaterer";
    /**
     * 领取份菜品进行bmp、jpeg文件或者支付配额支付
     */
    public static String CATERER_ONLY_BMP_PAY = "catererOnlyBmpPay";
    /**
     * 结账按钮是否使用刷卡按钮
     */
    public static String CATERER_CHECKOUT_ID_CARD = "catererCheckoutIdCard";
    /**
     * 主界面扫码的信息
     */
    public static String ABC_MAIN_SCAN_INFO = "abcMainScanInfo";
    /**
     * 仓客一体模型充值选项
     */
    public static String CATERER_RECHARGE_SHOW = "catererRechargeShow";
    /**
     * 刷脸免密支付签约免密配置
     */
    public static String signFacePayConfigEntity = "signFacePayConfigEntity";

    /**
     * 网络语音播报启用状态
     */
    public static String NETWORK_VOICE_ANNOUNCEMENT_ENABLED = "networkVoiceAnnouncementEnabled";

    /**
     * 网络语音播报音量(0-100)
     */
    public static String NETWORK_VOICE_VOLUME = "networkVoiceVolume";

    /**
     * 网络语音播报语速(-10到10)
     */
    public static String NETWORK_VOICE_RATE = "networkVoiceRate";

    /**
     * 网络语音播报防抖时间(秒)
     */
    public static String NETWORK_VOICE_DEBOUNCE_TIME = "networkVoiceDebounceTime";

    /**
     * 是否固定金额结算
     */
    public static String FIXED_AMOUNT_SETTLEMENT = "fixedAmountSettlement";

    /**
     * 最后一次收款方式：扫码支付/会员储值
     */
    public static String LAST_PAYMENT_MODE = "lastPaymentMode";

    /**
     * 会员储值支付是否启用
     */
    public static String ENABLE_MEMBER_STORED_VALUE_PAY = "enableMemberStoredValuePay";

    /**
     * 餐段有效期开始时间
     */
    public static String CONSUME_PERIOD_START = "consumePeriodStart";

    /**
     * 餐段有效期结束时间
     */
    public static String CONSUME_PERIOD_END = "consumePeriodEnd";

    /**
     * 流水/对账过程数据留存开关(true=启用)
     */
    public static String FLOW_DATA_RETENTION_ENABLED = "flowDataRetentionEnabled";

    /**
     * 流水/对账过程数据留存天数
     */
    public static String FLOW_DATA_RETENTION_DAYS = "flowDataRetentionDays";

    /** 留存天数下限 */
    public static final int FLOW_DATA_RETENTION_MIN_DAYS = 7;

    /**
     * The single in-memory copy of config.properties shared by every static getter and setter. The
     * static initializer fills it, getConfigProp() replaces it with a fresh load, and updatePro
     * mutates it before writing it out. getProperty and updatePro both reload it if it is still
     * null.
     */
    private static Properties prop = null;

    /**
     * Cached food-grid row count; null means not yet read, and getFoodRowNumber fills it on its
     * first call. setFoodRowNumber overwrites it together with the stored value.
     */
    public static Integer foodRowNumber = null;
    /**
     * Cached food-grid column count, filled by getFoodColumnNumber on its first call and
     * overwritten by setFoodColumnNumber; null means not yet read.
     */
    public static Integer foodColumnNumber = null;

    /**
     * Property keys for remembered login details, menu enabling and checkout flags, grouped as
     * interface constants so they are implicitly public, static and final.
     */
    public interface Field {
        String LAST_LOGIN_USER_NAME = "lastLoginUserName";
        String LAST_LOGIN_MODE = "loginMode";

        String ENABLE_MENUS = "enableMenus";
        String DISABLE_MENUS = "disableMenus";
        String UN_CASH_CHECKOUT = "unCashCheckout";
        String CHECK_BOX = "checkBox";
    }

    static {
        // Loads the file as soon as the class is initialized, so the first getter call normally
        // finds prop already filled. A missing file still leaves an empty, non-null Properties
        // object here.
        getConfigProp();
    }

    /**
     * Builds a new Properties and assigns it to the shared field before loading, so every call
     * discards the previous in-memory object and rereads config.properties from the current
     * working directory. When the file is missing or unreadable, the stack trace is printed and
     * the empty or partly loaded object is still kept and returned, so later reads see absent keys
     * rather than an exception.
     */
    public static Properties getConfigProp() {
        prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("config.properties");
            prop.load(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * 获取指定的配置文件
     *
     * @param name
     * @return
     */
    public static Properties getConfigProp(String name) {
        // Loads the named file into a separate, local Properties object and leaves the shared prop
        // untouched. A missing or unreadable file yields an empty result after the stack trace is
        // printed, never null.
        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(name);
            prop.load(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * Builds a fresh DcbConfig from three dcb- prefixed keys, using "0", "V4.0" and "COM1" when a
     * key is absent. A stored enable value that is not an integer makes Integer.valueOf throw
     * NumberFormatException to the caller.
     */
    public static DcbConfig getDcbConfig() {
        DcbConfig dcbConfig = new DcbConfig();
        dcbConfig.setIsEnable(Integer.valueOf(getProperty(DcbConfig.KEY_IS_ENABLE, "0")));
        dcbConfig.setDcbVersion(getProperty(DcbConfig.KEY_VERSION, "V4.0"));
        dcbConfig.setConnPort(getProperty(DcbConfig.KEY_PORT, "COM1"));
        return dcbConfig;
    }

    /**
     * Writes the three fields as separate properties, so the file is rewritten three times.
     * isEnable must be non-null because toString is called on it, and a null version or port makes
     * Properties.setProperty throw NullPointerException, since its Hashtable storage rejects null
     * values.
     */
    public static void setDcbConfig(DcbConfig config) {
        setProperty(DcbConfig.KEY_IS_ENABLE, config.getIsEnable().toString());
        setProperty(DcbConfig.KEY_VERSION, config.getDcbVersion());
        setProperty(DcbConfig.KEY_PORT, config.getConnPort());
    }

    /**
     * Copies keys of db/config.properties under Config.absolutePath that the main file lacks, plus
     * the printer list, into the main file, key by key. Each
     * key costs one full rewrite. curVersion, lastLoginUserName and app.language are skipped, so
     * these keep their values from the current installation. Returns silently when the copy is
     * missing or is not a regular file.
     */
    private static void copySaveConfig() {
        // The backup copy is located through Config.absolutePath, while the main file is always
        // opened by its relative name.
        File file = new File(Config.absolutePath + "/db/config.properties");
        if (!file.exists() || !file.isFile()) {
            return;
        }
        // Read into a local object through the one-argument loader, so the shared prop is not
        // replaced by the backup's contents.
        Properties prop = getConfigProp(Config.absolutePath + "/db/config.properties");
        Set<String> strings = prop.stringPropertyNames();
        for (String string : strings) {
            // A key qualifies when it is not one of the three skipped names and either is the
            // printer list, which overwrites the main value, or is absent from the main file. A
            // key present in the main file with an empty value returns "" rather than null, so it
            // counts as present and is left alone.
            if (!"curVersion".equals(string) && !Field.LAST_LOGIN_USER_NAME.equals(string)
                    && !"app.language".equals(string)
                    && (PRINT.equals(string) || getProperty(string) == null)) {
                String property = prop.getProperty(string);
                setProperty(string, property);
            }
        }
    }

    /**
     * Returns the printer categories stored as a JSON array under the print key. It looks in three
     * places in order: the main file, then the main file again after copySaveConfig has merged the
     * backup copy, then the sqlite sequence store. Any exception, such as a parse failure, is
     * printed, and an empty list is returned, never null.
     */
    @SuppressWarnings("unchecked")
    public static List<PrintFoodCategory> getPrinterList() {
        try {
            String property = getProperty(PRINT);
            if (Utils.isNotEmpty(property) && Utils.isJSONArray(property)) {
                return JSON.parseArray(property, PrintFoodCategory.class);
            }
            // 没有打印机的情况下也要查询一次原来保存的
            copySaveConfig();
            property = getProperty(PRINT);
            // The merged value may still not be an array, so the sqlite store is asked for the
            // value that addPrinter saves there under the same key.
            if (!Utils.isJSONArray(property)) {
                property = GetSqlite.getSqliteSequenceService().getSeq(PRINT);
            }
            if (Utils.isNotEmpty(property) && Utils.isJSONArray(property)) {
                // Persists whichever source succeeded, so the next call takes the first path; when
                // the value came from the backup copy this rewrites the same text again.
                setProperty(PRINT, property);
                return JSON.parseArray(property, PrintFoodCategory.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 添加打印机
     *
     * @param printer
     */
    public static void addPrinter(String printer) {
        // Stores the JSON text in the main file first, then mirrors it into the sqlite store under
        // the same key. If the store update throws, the error is printed and the file value stays,
        // so getPrinterList still finds it on its first path. The argument replaces the whole list
        // rather than appending to it.
        setProperty(PRINT, printer);
        try {
            GetSqlite.getSqliteSequenceService().updateSeq(PRINT, printer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getIpInfo() {
        // Returns "" rather than null when the key is absent.
        return getProperty(IP_INFO, "");
    }

    /**
     * properties 的添加
     *
     * @param k
     * @param v
     */
    public static void addProperty(String k, Object v) {
        // Converts any value with String.valueOf, so a null argument is stored as the text "null"
        // rather than rejected.
        setProperty(k, String.valueOf(v));
    }

    /**
     * 获取properties中的值
     *
     * @param k
     * @return 出现异常返回空字符串
     */
    public static String getProperty(String k) {
        // Returns null when the key is absent and "" only if the lookup throws, so callers that
        // test for emptiness must handle both. Reloads the file first if the shared object has not
        // been created yet.
        try {
            if (null == prop) {
                getConfigProp();
            }
            return prop.getProperty(k);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取properties中的值
     *
     * @param k
     * @return 出现异常返回默认值
     */
    public static String getProperty(String k, String defaultValue) {
        // defaultValue is returned when the key is absent or the lookup throws, but a key present
        // with an empty value returns "" rather than the default.
        try {
            if (null == prop) {
                getConfigProp();
            }
            return prop.getProperty(k, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * @param key configProperties key
     * @param value configProperties value
     */
    public static void setProperty(final String key, final String value) {
        // Drops the success flag that updatePro returns, so callers of this method cannot tell
        // whether the file write failed.
        updatePro(key, value);
    }

    /**
     * 更新、保存
     *
     * @param key
     * @param value
     */
    public static Boolean updatePro(final String key, final String value) {
        // Sets the key in the shared object, then stores every key back into config.properties,
        // replacing the file, with "update Or insert" as its header comment and a timestamp line
        // that Properties.store adds. If the file cannot be opened or written, the stack trace is
        // printed and false is returned, yet the new value stays in memory and later reads see it
        // until the file is reloaded. A null value makes Properties.setProperty throw
        // NullPointerException, which is not caught here.
        if (null == prop) {
            getConfigProp();
        }
        logger.debug("updatePro: key={}", key);
        Boolean bool = true;
        // The memory update comes before the write so that the stored file holds this key along
        // with every other key already loaded.
        prop.setProperty(key, value);
        FileOutputStream oFile;
        try {
            oFile = new FileOutputStream("config.properties");
            prop.store(oFile, "update Or insert");
            oFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bool = false;
        } catch (IOException e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

    public static String getCurVersion() {
        String curVersion = getProperty(CUR_VERSION);
        // Empty and absent stored values both fall back to the literal "327".
        if (Utils.isEmpty(curVersion)) {
            curVersion = "327";
        }
        return curVersion;
    }

    public static Boolean getCheckoutMemberSearch() {
        // Boolean.valueOf is true only for "true" in any letter case, so any other stored text
        // reads as false, the same as the absent-key default.
        return Boolean.valueOf(getProperty(ConfigPropertiesType.CHECKOUT_MEMBER_SEARCH.toString(), Boolean.FALSE.toString()));
    }

    public static Boolean getCheckoutMemberFace() {
        // Reads the flag stored under the string form of
        // ConfigPropertiesType.CHECKOUT_MEMBER_FACE; false when absent.
        return Boolean.valueOf(getProperty(ConfigPropertiesType.CHECKOUT_MEMBER_FACE.toString(), Boolean.FALSE.toString()));
    }

    /**
     * Plain holder for three serial-device settings, filled by getDcbConfig and saved by
     * setDcbConfig. The key constants are private, so only this outer class reads and writes those
     * properties.
     */
    public static class DcbConfig {
        private static final String PREFIX = "dcb-";
        private static final String KEY_IS_ENABLE = PREFIX + "isEnable";

        private static final String KEY_VERSION = PREFIX + "version";

        /**
         * The stored key is "dcb-prot" exactly as written; changing the text would make values
         * saved under it unreadable.
         */
        private static final String KEY_PORT = PREFIX + "prot";

        private Integer isEnable;
        private String dcbVersion;
        private String connPort;

        public Integer getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(Integer isEnable) {
            this.isEnable = isEnable;
        }

        /**
         * True only when isEnable equals Utils.ONE; a null isEnable gives false.
         */
        public boolean isEnable() {
            return Utils.ONE.equals(isEnable);
        }

        public String getDcbVersion() {
            return dcbVersion;
        }

        public void setDcbVersion(String dcbVersion) {
            this.dcbVersion = dcbVersion;
        }

        public String getConnPort() {
            return connPort;
        }

        public void setConnPort(String connPort) {
            this.connPort = connPort;
        }

    }

    /**
     * Looks up the style template for a key such as "print3" through MiddleBean and parses it into
     * a StyleBean. When the stored template is empty or not a JSON object and the key is one of
     * the built-in names (print1 to print10, print101 to print105), a default template is
     * registered first and then read back; any other key registers nothing. The parsed bean has
     * its garbled text repaired, and a printType of 0 is replaced by the number in the key. A null
     * parse result is passed through to the caller.
     */
    public static StyleBean getPrintStype(String printType) {
        StyleBean styleBean;
        MiddleBean middleBean = new MiddleBean();
        String templateJson = middleBean.getProperties(printType);
        // Footer lines default to translated thank-you, address and phone labels with an empty
        // third entry; only the first three entries are placed into the templates below.
        String[] food = new String[4];
        food[0] = I18n.t("谢谢惠顾");
        food[1] = I18n.t("地址");
        food[2] = "";
        food[3] = I18n.t("电话");
        // Uses the printer's last-line texts instead when that array has more than two entries, so
        // index 2 is sure to exist; a shorter or null result keeps the defaults.
        if (Printer.getLastLine() != null && Printer.getLastLine().length > 2) {
            food = Printer.getLastLine();
        }
        // Each footer text is escaped for a JSON string before being concatenated into template
        // text. For example a line ab"c becomes ab\"c, which keeps the quote from closing the
        // string early. A null entry stays null and is concatenated as the word null.
        food = Arrays.stream(food).map(ConfigProperties::escapeJsonText).toArray(String[]::new);
        // Defaults are used only when the stored template is unusable; a valid stored template is
        // parsed as it is, with no footer substitution.
        if (Utils.isEmpty(templateJson) || !Utils.isJSONObject(templateJson)) {
            switch (printType) {
                case "print1":
                    middleBean = new MiddleBean();
                    // The print1 to print5 and print10 defaults place food[0], food[1] and food[2]
                    // into footFoods followed by an empty fourth entry, so the fourth default
                    // label is never inserted.
                    middleBean.add("print1", "{\"abreasts\":[\"品名\",\"数量\",\"金额\",\"单价\"],\"centres\":[\"数量\",\"总金额\",\" 抹零\",\" 手动优惠\",\" 手动折扣\",\" 会员折扣\",\"应收金额\",\"\",\"原价\",\"优惠\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[1] + "\",\"" + food[2] + "\",\"" + "\"],\"foots\":[\"\"],\"heads\":[\"桌台大字体\",\"单号\",\"收银\",\"时间\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsSize\":0,\"paperSize\":140,\"printType\":1,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print2":
                    middleBean = new MiddleBean();
                    middleBean.add("print2", "{\"abreasts\":[\"品名\",\"数量\",\"金额\",\"单价\",\"菜品编号\",\"\"],\"centres\":[\"数量\",\"金额\",\" 抹零\",\" 手动优惠\",\" 手动折扣\",\" 会员折扣\",\"应收金额\",\"\",\"原价\",\"优惠\",\" 会员姓名\",\"隐藏会员卡号\",\" 储卡余额\",\"服务费\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[1] + "\",\"" + food[2] + "\",\"" + "\"],\"foots\":[\"付款二维码\"],\"heads\":[\"桌台大字体\",\"单号\",\"收银\",\"时间\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsSize\":0,\"paperSize\":140,\"printType\":2,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print3":
                    middleBean = new MiddleBean();
                    middleBean.add("print3", "{\"abreasts\":[\"品名\",\"数量\",\"金额\",\"单价\",\"菜品编号\",\"\",\"菜品合并\",\"\",\"菜品优惠\"],\"centres\":[\"数量\",\"金额\",\" 抹零\",\" 手动优惠\",\" 手动折扣\",\" 会员折扣\",\"应收金额\",\"实收金额\",\"原价\",\"优惠\",\" 现金\",\" 微信\",\" 支付宝\",\" 扫码支付\",\"找零\",\" 会员姓名\",\"隐藏会员卡号\",\" 本次积分\",\" 剩余积分\",\" 储卡余额\",\"备注\",\" 抵现积分\",\"合计\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[1] + "\",\"" + food[2] + "\",\"" + "\"],\"foots\":[\"\",\"\"],\"heads\":[\"牌号大字体\",\"单号\",\"收银\",\"时间\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":3,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print4":
                    middleBean = new MiddleBean();
                    middleBean.add("print4", "{\"abreasts\":[\"品名\",\"数量\",\"金额\",\"单价\",\"菜品编号\",\"\",\"\",\"菜品合并\",\"\",\"菜品优惠\",\"打印口味\",\"\"],\"centres\":[\"数量\",\"金额\",\" 抹零\",\" 手动优惠\",\" 手动折扣\",\" 会员折扣\",\"应收金额\",\"实收金额\",\"原价\",\"优惠\",\" 现金\",\" 微信\",\" 支付宝\",\" 扫码支付\",\"找零\",\" 会员姓名\",\"隐藏会员卡号\",\" 本次积分\",\" 剩余积分\",\" 储卡余额\",\"备注\",\"服务费\",\" 抵现积分\",\" 合计\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[1] + "\",\"" + food[2] + "\",\"" + "\"],\"foots\":[\"\",\"\"],\"heads\":[\"桌台大字体\",\"人数\",\"单号\",\"收银\",\"时间\",\"开台\",\"\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":4,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print5":
                    middleBean = new MiddleBean();
                    middleBean.add("print5", "{\"abreasts\":[\"品名\",\"数量\",\"金额\",\"单价\",\"菜品编号\"],\"centres\":[\"数量\",\"金额\",\"原价\",\"优惠\",\"支付方式\",\"联系人\",\"隐藏联系电话\",\"会员折扣\",\"送货地址\",\"备注\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[1] + "\",\"" + food[2] + "\",\"" + "\"],\"foots\":[\"条形码\",\"\"],\"heads\":[\"单号\",\"送餐员\",\"时间\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":5,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print6":
                    middleBean = new MiddleBean();
                    // Here footFoods takes only food[0], and paperSize is 120 rather than the 140
                    // of the other receipt templates.
                    middleBean.add("print6", "{\"abreasts\":[],\"centres\":[\"单位\",\"时间\",\"价格\",\"口味\",\"桌台\"],\"centresSize\":[8,8,8,8,8],\"centresBold\":[0,0,0,0,8],\"footFoods\":[\"" + food[0] + "\"],\"foots\":[],\"footSite\":[0,0,0],\"footSize\":[8,8,8],\"footBold\":[0,0,0],\"heads\":[],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"C:\\\\Users\\\\Administrator\\\\Desktop\\\\微信图片_20181122184154.png\",\"officialAccountsSize\":1,\"paperSize\":120,\"printType\":6,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print7":
                    middleBean = new MiddleBean();
                    // No footer texts at all; only the heads list is preset.
                    middleBean.add("print7", "{\"abreasts\":[],\"centres\":[],\"footFoods\":[],\"foots\":[],\"footSite\":[0,0,0],\"footSize\":[16,14,14],\"footBold\":[0,0,0],\"heads\":[\"桌号\",\"时间\",\"下单\",\"\",\"\",\"\",\"\",\"\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsSize\":0,\"paperSize\":140,\"printType\":7,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}\n");
                    break;
                case "print8":
                    middleBean = new MiddleBean();
                    // Uses food[0] and food[2] and skips food[1]; the print9 default does the
                    // same.
                    middleBean.add("print8", "{\"abreasts\":[],\"centres\":[\"时间\",\"操作员\",\"会员姓名\",\"隐藏会员卡号\",\"原卡金额\",\"充值金额\",\"赠送金额\",\"储值余额\",\"支付方式\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[2] + "\"],\"foots\":[],\"heads\":[],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":8,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print9":
                    middleBean = new MiddleBean();
                    middleBean.add("print9", "{\"abreasts\":[],\"centres\":[\"时间\",\"操作员\",\"会员姓名\",\"隐藏会员卡号\",\"储值余额\",\"消费金额\",\"本次积分\",\"支付方式\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[2] + "\"],\"foots\":[],\"heads\":[],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsImg\":\"\",\"officialAccountsSize\":1,\"paperSize\":140,\"printType\":9,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                case "print10":
                    middleBean = new MiddleBean();
                    middleBean.add("print10", "{\"abreasts\":[\"品名\",\"数量\",\"金额\",\"单价\"],\"centres\":[\"数量\",\"金额\"],\"footFoods\":[\"" + food[0] + "\",\"" + food[1] + "\",\"" + food[2] + "\",\"" + "\"],\"foots\":[\"付款二维码\"],\"heads\":[\"桌台大字体\",\"单号\",\"收银\",\"时间\"],\"logoIMG\":\"\",\"logoIMGSize\":1,\"officialAccountsSize\":0,\"paperSize\":140,\"printType\":10,\"qRCodesSize\":1, \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}");
                    break;
                // 进销存打印模板
                case "print101":
                    middleBean = new MiddleBean();
                    // The print101 to print105 defaults list their columns under content instead
                    // of abreasts, use paperSize 290 and leave every footer entry empty, so the
                    // last-line texts are not inserted.
                    String print101 = "{\n" +
                        "\t\"content\": [\"条码\", \"名称\", \"单价\", \"数量\", \"金额\"],\n" +
                        "\t\"centres\": [\"审核\", \"经手\", \"仓管\", \"合计大字体\"],\n" +
                        "\t\"footFoods\": [\"\", \"\", \"\", \"\"],\n" +
                        "\t\"heads\": [\"单号\", \"开单人\", \"开单时间\", \"客户\", \"标题\", \"店名\"],\n" +
                        "\t\"logoIMG\": \"\",\n" +
                        "\t\"logoIMGSize\": 1,\n" +
                        "\t\"logoIMGLocation\": 0,\n" +
                        "\t\"officialAccountsImg\": \"\",\n" +
                        "\t\"officialAccountsSize\": 1,\n" +
                        "\t\"officialAccountsText\": \"\",\n" +
                        "\t\"paperSize\": 290,\n" +
                        "\t\"printType\": 101,\n" +
                        "\t\"qRCodesSize\": 1,\n" +
                        "\t\"couponAccountsImg\": \"\",\n" +
                        "\t\"couponAccountsSize\": 1,\n" +
                        "\t\"couponAccountsText\": \"\",\n" +
                        "\t\"otherImg\": \"\",\n" +
                        "\t\"otherText\": \"\"\n" +
                        ", \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}";
                    middleBean.add("print101", print101);
                    break;
                case "print102":
                    middleBean = new MiddleBean();
                    String print102 = "{\n" +
                        "\t\"content\": [\"条码\", \"名称\", \"单价\", \"数量\", \"金额\", \"赠送数量\", \"总数量\"],\n" +
                        "\t\"centres\": [\"审核\", \"经手\", \"仓管\", \"合计大字体\"],\n" +
                        "\t\"footFoods\": [\"\", \"\", \"\", \"\"],\n" +
                        "\t\"heads\": [\"单号\", \"开单人\", \"开单时间\", \"客户\", \"标题\", \"店名\"],\n" +
                        "\t\"logoIMG\": \"\",\n" +
                        "\t\"logoIMGSize\": 1,\n" +
                        "\t\"logoIMGLocation\": 0,\n" +
                        "\t\"officialAccountsImg\": \"\",\n" +
                        "\t\"officialAccountsSize\": 1,\n" +
                        "\t\"officialAccountsText\": \"\",\n" +
                        "\t\"paperSize\": 290,\n" +
                        "\t\"printType\": 102,\n" +
                        "\t\"qRCodesSize\": 1,\n" +
                        "\t\"couponAccountsImg\": \"\",\n" +
                        "\t\"couponAccountsSize\": 1,\n" +
                        "\t\"couponAccountsText\": \"\",\n" +
                        "\t\"otherImg\": \"\",\n" +
                        "\t\"otherText\": \"\"\n" +
                        ", \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}";
                    middleBean.add("print102", print102);
                    break;
                case "print103":
                    middleBean = new MiddleBean();
                    String print103 = "{\n" +
                        "\t\"content\": [\"条码\", \"名称\", \"单价\", \"数量\", \"金额\", \"库存数量\", \"内装数\", \"总数量\"],\n" +
                        "\t\"centres\": [\"审核\", \"经手\", \"仓管\", \"合计大字体\"],\n" +
                        "\t\"footFoods\": [\"\", \"\", \"\", \"\"],\n" +
                        "\t\"heads\": [\"单号\", \"开单人\", \"开单时间\", \"调拨门店\", \"标题\", \"店名\"],\n" +
                        "\t\"logoIMG\": \"\",\n" +
                        "\t\"logoIMGSize\": 1,\n" +
                        "\t\"logoIMGLocation\": 0,\n" +
                        "\t\"officialAccountsImg\": \"\",\n" +
                        "\t\"officialAccountsSize\": 1,\n" +
                        "\t\"officialAccountsText\": \"\",\n" +
                        "\t\"paperSize\": 290,\n" +
                        "\t\"printType\": 103,\n" +
                        "\t\"qRCodesSize\": 1,\n" +
                        "\t\"couponAccountsImg\": \"\",\n" +
                        "\t\"couponAccountsSize\": 1,\n" +
                        "\t\"couponAccountsText\": \"\",\n" +
                        "\t\"otherImg\": \"\",\n" +
                        "\t\"otherText\": \"\"\n" +
                        ", \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}";
                    middleBean.add("print103", print103);
                    break;
                case "print104":
                    middleBean = new MiddleBean();
                    String print104 = "{\n" +
                        "\t\"content\": [\"条码\", \"名称\", \"成本\", \"数量\", \"金额\"],\n" +
                        "\t\"centres\": [\"审核\", \"经手\", \"仓管\", \"合计大字体\"],\n" +
                        "\t\"footFoods\": [\"\", \"\", \"\", \"\"],\n" +
                        "\t\"heads\": [\"单号\", \"开单人\", \"开单时间\", \"类型\", \"标题\", \"店名\"],\n" +
                        "\t\"logoIMG\": \"\",\n" +
                        "\t\"logoIMGSize\": 1,\n" +
                        "\t\"logoIMGLocation\": 0,\n" +
                        "\t\"officialAccountsImg\": \"\",\n" +
                        "\t\"officialAccountsSize\": 1,\n" +
                        "\t\"officialAccountsText\": \"\",\n" +
                        "\t\"paperSize\": 290,\n" +
                        "\t\"printType\": 104,\n" +
                        "\t\"qRCodesSize\": 1,\n" +
                        "\t\"couponAccountsImg\": \"\",\n" +
                        "\t\"couponAccountsSize\": 1,\n" +
                        "\t\"couponAccountsText\": \"\",\n" +
                        "\t\"otherImg\": \"\",\n" +
                        "\t\"otherText\": \"\"\n" +
                        ", \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}";
                    middleBean.add("print104", print104);
                    break;
                case "print105":
                    middleBean = new MiddleBean();
                    String print105 = "{\n" +
                        "\t\"content\": [\"条码\", \"名称\", \"成本单价\", \"盘点数量\", \"盈亏金额\", \"备份数量\", \"盈亏数量\"],\n" +
                        "\t\"centres\": [\"审核\", \"经手\", \"仓管\", \"合计大字体\"],\n" +
                        "\t\"footFoods\": [\"\", \"\", \"\", \"\"],\n" +
                        "\t\"heads\": [\"单号\", \"开单人\", \"开单时间\", \"客户\", \"标题\", \"店名\"],\n" +
                        "\t\"logoIMG\": \"\",\n" +
                        "\t\"logoIMGSize\": 1,\n" +
                        "\t\"logoIMGLocation\": 0,\n" +
                        "\t\"officialAccountsImg\": \"\",\n" +
                        "\t\"officialAccountsSize\": 1,\n" +
                        "\t\"officialAccountsText\": \"\",\n" +
                        "\t\"paperSize\": 290,\n" +
                        "\t\"printType\": 105,\n" +
                        "\t\"qRCodesSize\": 1,\n" +
                        "\t\"couponAccountsImg\": \"\",\n" +
                        "\t\"couponAccountsSize\": 1,\n" +
                        "\t\"couponAccountsText\": \"\",\n" +
                        "\t\"otherImg\": \"\",\n" +
                        "\t\"otherText\": \"\"\n" +
                        ", \"shopTitle\": {\"isShop\": \"0\",\"isTitle\": \"0\",\"shopName\": \"\",\"titleName\": \"\"}}";
                    middleBean.add("print105", print105);
                    break;
                default:
            }
            // Reads through a fresh MiddleBean, which relies on add having stored the template
            // where any instance's getProperties can find it. For a key with no built-in default
            // this returns whatever MiddleBean already holds, possibly nothing.
            middleBean = new MiddleBean();
            templateJson = middleBean.getProperties(printType);
        }

        styleBean = JSON.parseObject(templateJson, StyleBean.class);
        // Repair happens after parsing, so the JSON structure comes from the raw text and only
        // string values are rewritten.
        styleBean = fixStyleBeanMojibake(styleBean);
        // Templates stored without a printType field parse to 0. The key then supplies it:
        // "print103" yields 103, while a key such as "receipt" yields 0 and the bean is left
        // unchanged.
        if (styleBean != null && styleBean.getPrintType() == 0) {
            int type = printTypeOfTemplateKey(printType);
            if (type > 0) {
                styleBean.setPrintType(type);
            }
        }
        return styleBean;
    }

    /**
     * JSON.toJSONString wraps the text in double quotes and escapes quotes, backslashes and
     * control characters. Cutting off the first and last character leaves only the escaped body,
     * so C:\a"b becomes C:\\a\"b. Null is returned unchanged.
     */
    private static String escapeJsonText(String text) {
        if (text == null) {
            return null;
        }
        String quoted = JSON.toJSONString(text);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 修正打印模板文本中的乱码
     */
    private static StyleBean fixStyleBeanMojibake(StyleBean styleBean) {
        if (styleBean == null) {
            return null;
        }
        styleBean.setAbreasts(fixMojibakeList(styleBean.getAbreasts()));
        styleBean.setCentres(fixMojibakeList(styleBean.getCentres()));
        styleBean.setHeads(fixMojibakeList(styleBean.getHeads()));
        styleBean.setFoots(fixMojibakeList(styleBean.getFoots()));
        styleBean.setFootFoods(fixMojibakeList(styleBean.getFootFoods()));
        styleBean.setTitleText(fixMojibakeList(styleBean.getTitleText()));
        styleBean.setContent(fixMojibakeList(styleBean.getContent()));

        JSONObject shopTitle = styleBean.getShopTitle();
        if (shopTitle != null) {
            fixMojibakeJson(shopTitle);
        }
        return styleBean;
    }

    /**
     * Replaces each non-null entry with the result of Utils.fixUtf8Mojibake and returns the same
     * list, so the list must accept set. Null entries and a null list are left as they are.
     */
    private static List<String> fixMojibakeList(List<String> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            String value = list.get(i);
            if (value != null) {
                list.set(i, Utils.fixUtf8Mojibake(value));
            }
        }
        return list;
    }

    /**
     * Walks the object recursively, repairing string values and descending into nested JSONObject
     * values. Strings inside JSON arrays and all non-string values are left alone. put on a key
     * already present only replaces its value, so the key set being iterated keeps its size.
     */
    private static void fixMojibakeJson(JSONObject json) {
        if (json == null) {
            return;
        }
        for (String key : json.keySet()) {
            Object value = json.get(key);
            if (value instanceof String) {
                json.put(key, Utils.fixUtf8Mojibake((String) value));
            } else if (value instanceof JSONObject) {
                fixMojibakeJson((JSONObject) value);
            }
        }
    }

    /**
     * Extracts the number from keys made of "print" followed only by digits, so "print12" gives
     * 12. Empty keys, keys with other characters such as "print1a", and digit runs too large for
     * an int (parseInt throws and the exception is swallowed) all give 0.
     */
    private static int printTypeOfTemplateKey(String printKey) {
        if (Utils.isEmpty(printKey)) {
            return 0;
        }
        try {
            if (printKey.matches("print\\d+")) {
                return Integer.parseInt(printKey.substring("print".length()));
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * 获取启用的菜单
     *
     * @return
     */
    public static List<String> getEnableMenus() {
        // Tells an absent key apart from an empty one: absent means every key of Common.MENU_MAP
        // is enabled, while a stored empty string means no menu is enabled. Otherwise the
        // comma-separated names are returned in stored order without trimming, so "a, b" yields
        // "a" and " b".
        String disableMenusStr = getProperty(Field.ENABLE_MENUS);
        if (disableMenusStr == null) {
            disableMenusStr = String.join(",", Common.MENU_MAP.keySet());
        } else if (Utils.isEmpty(disableMenusStr)) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty strings, so "a,b," yields two names, but an empty
        // middle entry, as in "a,,b", stays in the list as "".
        return Stream.of(disableMenusStr.split(",")).collect(Collectors.toList());
    }

    /**
     * 获取禁用的菜单
     *
     * @return
     */
    public static List<String> getDisableMenus() {
        List<String> disableMenus = new ArrayList<>();
        // Unlike the enabled list, an absent key and an empty value both give an empty list here.
        String disableMenusStr = getProperty(Field.DISABLE_MENUS, "");
        if (Utils.isNotEmpty(disableMenusStr)) {
            disableMenus = Stream.of(disableMenusStr.split(",")).collect(Collectors.toList());
        }
        return disableMenus;
    }

    /**
     * 是否只能现金结账（启用以后只能现金结账）
     *
     * @return
     */
    public static boolean getUnCashCheckout() {
        String prop = getProperty(Field.UN_CASH_CHECKOUT);
        // Absent or empty values read as false; otherwise Boolean.parseBoolean accepts "true" in
        // any letter case, and all other text is false.
        return Utils.isEmpty(prop) ? false : Boolean.parseBoolean(prop);
    }

    /**
     * 是否启用界面上方的多选框
     *
     * @return
     */
    public static boolean getCheckBox() {
        String prop = getProperty(Field.CHECK_BOX);
        // Same rule as getUnCashCheckout, applied to the checkbox flag.
        return Utils.isEmpty(prop) ? false : Boolean.parseBoolean(prop);
    }

    /**
     * quickPaymentShow 0现金 1微信 2支付宝 3刷卡 4抵现 5免单 6消费机
     *
     * @return
     */
    public static Boolean[] getQuickPaymentShow() {
        // Splits the stored comma list and maps each entry with Boolean.valueOf. The array length
        // follows the stored entry count, and any entry other than "true" (ignoring case) becomes
        // false. With no stored value the default gives seven entries, the last two false.
        return Arrays.stream(getProperty(QUICK_PAYMENT_SHOW, DEFAULT_QUICK_PAYMENT).split(","))
            .map(Boolean::valueOf)
            .toArray(Boolean[]::new);
    }

    /**
     * Seven positions matching the indexes in the getQuickPaymentShow comment. Although declared
     * below its first use, it is a static field set during class initialization, before any caller
     * outside the class can run that method.
     */
    private static String DEFAULT_QUICK_PAYMENT = "true,true,true,true,true,false,false";

    /**
     * 修改消费机配置
     *
     * @param consumeMachine
     */
    public static void updateConsumeMachine(Boolean consumeMachine) {
        // Rewrites the quick-payment list with the consumption-machine flag at index 6. A list of
        // seven or more keeps every entry and changes only index 6. A shorter list keeps its
        // entries and is padded to seven from the default, with index 6 taken from the argument:
        // stored "true,false,true" with true becomes "true,false,true,true,true,false,true".
        List<String> arrayList = new ArrayList<>();
        Boolean[] quickPaymentConfig = getQuickPaymentShow();
        if (quickPaymentConfig.length >= 7) {
            quickPaymentConfig[6] = consumeMachine;
            arrayList = Arrays.stream(quickPaymentConfig).map(String::valueOf).collect(Collectors.toList());
        } else {
            String[] split = DEFAULT_QUICK_PAYMENT.split(",");
            for (int i = 0; i < split.length; i++) {
                if (quickPaymentConfig.length > i) {
                    arrayList.add(String.valueOf(quickPaymentConfig[i]));
                } else {
                    // Only reached when the stored list is shorter than seven, so the argument
                    // always lands in the last padded slot.
                    if (6 == i) {
                        arrayList.add(String.valueOf(consumeMachine));
                    } else {
                        arrayList.add(String.valueOf(split[i]));
                    }
                }
            }
        }
        String join = String.join(",", arrayList);
        setProperty(QUICK_PAYMENT_SHOW, join);
    }

    /**
     * 是否显示快捷收银提示
     *
     * @return
     */
    public static Boolean getQuickTipShow() {
        try {
            // An absent key reads as true; any stored text other than "true" reads as false.
            return Boolean.valueOf(getProperty(QUICK_PAY_TIP_SHOW, "true"));
        } catch (Exception e) {
            return Boolean.TRUE;
        }
    }

    /**
     * 是否显示支付按钮
     *
     * @return
     */
    public static Boolean getPaymentShow() {
        try {
            // Same default-true rule, applied to the payment button flag.
            return Boolean.valueOf(getProperty(PAYMENT_BTN_SHOW, "true"));
        } catch (Exception e) {
            return Boolean.TRUE;
        }
    }

    /**
     * 获取称倍率
     *
     * @return
     */
    public static BigDecimal getWeiMagnification() {
        String weighMagnification = getProperty(ConfigPropertiesType.WEIGH_MAGNIFICATION.toString());
        // Empty or absent values give BigDecimal.ONE; anything else goes to the BigDecimal
        // constructor, which throws NumberFormatException for text that is not a decimal number.
        // For example "0.5" gives 0.5.
        return Utils.isNotEmpty(weighMagnification) ? new BigDecimal(weighMagnification) : BigDecimal.ONE;
    }

    public static void setWeiMagnification(BigDecimal weightMagnification) {
        // The value is saved first, and SerialView.refreshWeighMagnification is called only after
        // the write.
        setProperty(ConfigPropertiesType.WEIGH_MAGNIFICATION.toString(), String.valueOf(weightMagnification));
        // 刷新商品区的称重模式
        SerialView.refreshWeighMagnification();
    }

    /**
     * 是否启用读卡器读取会员
     *
     * @return
     */
    public static Boolean cardReaderOpen() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(CARD_READER_OPEN, Boolean.FALSE.toString()));
    }

    /**
     * 读卡器型号
     *
     * @return
     */
    public static Integer cardReaderModel() {
        // Parsed with Utils.parseInteger from the stored text, "0" when absent.
        return Utils.parseInteger(getProperty(CARD_READER_MODEL, "0"));
    }

    /**
     * 是否开启AI识菜
     *
     * @return
     */
    public static Boolean aiDishOpen() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(AI_DISH_OPEN, Boolean.FALSE.toString()));
    }

    /**
     * 是否开启消费机
     *
     * @return
     */
    public static Boolean consumerMachinesOpen() {
        // Reads the consumerMachinesOpen key, not the one consumeMachineOpen uses; false when
        // absent.
        return Boolean.valueOf(getProperty(CONSUMER_MACHINES_OPEN, Boolean.FALSE.toString()));
    }

    /**
     * 获取授权的软件名称
     *
     * @return
     */
    public static String getProductName() {
        String productName = getProperty(PRODUCT_NAME, "示例收银");
        // Garbled-text repair is applied to stored values as well as to the default, since both
        // pass through Utils.fixUtf8Mojibake.
        return Utils.fixUtf8Mojibake(productName);
    }

    /**
     * 获取桌台宽加多少
     *
     * @return
     */
    public static String getTableAddWidth() {
        String tableAddWidth;
        try {
            // Returned as text, not parsed, so a non-numeric stored value reaches the caller
            // unchanged; absent gives "0".
            tableAddWidth = getProperty(TABLE_ADD_WIDTH, "0");
        } catch (Exception e) {
            tableAddWidth = "0";
        }
        return tableAddWidth;
    }

    /**
     * 获取桌台高加多少
     *
     * @return
     */
    public static String getTableAddHeight() {
        String tableAddHeight = null;
        try {
            // Same handling as the width: text, not parsed, "0" when absent.
            tableAddHeight = getProperty(TABLE_ADD_HEIGHT, "0");
        } catch (Exception e) {
            tableAddHeight = "0";
        }
        return tableAddHeight;
    }

    /**
     * 获取桌台名字字体大小
     *
     * @return
     */
    public static String getTableNameFontSize() {
        // Returned as text; "20" when absent.
        return getProperty(TABLE_NAME_FONT_SIZE, "20");
    }

    /**
     * 获取桌台数字字体大小
     *
     * @return
     */
    public static String getTableNumberFontSize() {
        // Returned as text; "16" when absent.
        return getProperty(TABLE_NUMBER_FONT_SIZE, "16");
    }

    /**
     * 获取最后一次收款方式
     */
    public static String getLastPaymentMode() {
        // An absent key yields "scanPay".
        return getProperty(LAST_PAYMENT_MODE, "scanPay");
    }

    /**
     * 会员储值支付是否启用
     */
    public static Boolean enableMemberStoredValuePay() {
        return Boolean.valueOf(getProperty(ENABLE_MEMBER_STORED_VALUE_PAY, Boolean.FALSE.toString()));
    }

    /**
     * 获取餐段有效期开始时间
     */
    public static String getConsumePeriodStart() {
        // Returned as stored text without parsing or format checking; "11:00" when absent.
        return getProperty(CONSUME_PERIOD_START, "11:00");
    }

    /**
     * 获取餐段有效期结束时间
     */
    public static String getConsumePeriodEnd() {
        // "14:00" when absent; the end time is not compared with the start time here.
        return getProperty(CONSUME_PERIOD_END, "14:00");
    }

    /**
     * 获取菜品大字模式的图片宽度
     *
     * @return
     */
    public static String getFoodImageWidth() {
        // The four food image and word sizes are read as text with "0" as the default; none of
        // them is parsed here.
        return getProperty(ConfigPropertiesType.FOOD_TYPE_IMAGE_WIDTH.toString(), "0");
    }

    /**
     * 获取菜品大字模式的图片高度
     *
     * @return
     */
    public static String getFoodImageHeight() {
        return getProperty(ConfigPropertiesType.FOOD_TYPE_IMAGE_HEIGHT.toString(), "0");
    }

    /**
     * 获取菜品大字模式的图片文字宽度
     *
     * @return
     */
    public static String getFoodWordWidth() {
        return getProperty(ConfigPropertiesType.FOOD_TYPE_WORD_WIDTH.toString(), "0");
    }

    /**
     * 获取菜品大字模式的图片文字高度
     *
     * @return
     */
    public static String getFoodWordHeight() {
        return getProperty(ConfigPropertiesType.FOOD_TYPE_WORD_HEIGHT.toString(), "0");
    }

    /**
     * 是否启用消费机
     *
     * @return
     */
    public static Boolean consumeMachineOpen() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(CONSUME_MACHINE_OPEN, Boolean.FALSE.toString()));
    }

    /**
     * 消费机串口号
     *
     * @return
     */
    public static String consumeMachinePort() {
        // Returned as text; "COM1" when absent.
        return getProperty(CONSUME_MACHINE_PORT, "COM1");
    }

    /**
     * 消费机型号
     *
     * @return
     */
    public static String consumeMachineModel() {
        // Returned as text with "0" as the default, unlike cardReaderModel, which parses its value
        // to Integer.
        return getProperty(CONSUME_MACHINE_MODEL, "0");
    }

    public static String getSuixingpayDeviceNo() {
        // No default, so an absent key returns null.
        return getProperty(SUIXINGPAY_DEVICE_NO);
    }

    public static Boolean isScanPay() {
        // An absent key reads as true; any stored text other than "true" reads as false.
        return Boolean.valueOf(getProperty(KEY_SCAN_PAY, "true"));
    }

    /**
     * 结账外卖单时是否打印小票(默认是打印外卖小票的)
     *
     * @return
     */
    public static Boolean isTakeoutOrderPrint() {
        // Same default-true rule, applied to printing when takeout orders are checked out.
        return Boolean.valueOf(getProperty(KEY_TAKEOUT_ORDER_PRINT, "true"));
    }

    /**
     * 获取临时单位名称
     *
     * @return
     */
    public static String getTemporaryUnitName() {
        // No default, so an absent key returns null.
        return getProperty(TEMPORARY_UNIT_NAME);
    }

    public static Boolean isTemporaryDiscountSelect() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(TEMPORARY_DISCOUNT_SELECT, Boolean.FALSE.toString()));
    }

    public static Boolean getIsScanRefund() {
        // Read from the string form of ConfigPropertiesType.IS_SCAN_REFUND; false when absent.
        return Boolean.valueOf(getProperty(ConfigPropertiesType.IS_SCAN_REFUND.toString(), Boolean.FALSE.toString()));
    }

    /**
     * 是否开启键盘关闭
     *
     * @return
     */
    public static Boolean getKeyBoardClose() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(KEY_BOARD_CLOSE, Boolean.FALSE.toString()));
    }

    /**
     * 处理条码等输入框，是否手动输入
     *
     * @return true是手动，false是枪扫
     */
    public static Boolean getHandInput() {
        // False, meaning scanner input, when the key is absent.
        return Boolean.valueOf(getProperty(ConfigPropertiesType.IS_HAND_INPUT.toString(), Boolean.FALSE.toString()));
    }

    /**
     * 获取班次统计凭证是否显示金额
     */
    public static Boolean getShiftShowAmount() {
        // True when the key is absent.
        return Boolean.valueOf(getProperty(SHIFT_SHOW_AMOUNT, Boolean.TRUE.toString()));
    }

    /**
     * 获取班次统计本机是否打印
     */
    public static Boolean getShiftPrint() {
        // True when the key is absent.
        return Boolean.valueOf(getProperty(SHIFT_PRINT, Boolean.TRUE.toString()));
    }

    /**
     * 获取下单时的价格与菜品基本价格不同的是否更新
     */
    public static Boolean getOrderUpdatePrice() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(ORDER_UPDATE_PRICE, Boolean.FALSE.toString()));
    }

    /**
     * 获取低消结账是否开单
     */
    public static Boolean getOrderLowConsumption() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(ORDER_LOW_CONSUMPTION_CHECKOUT, Boolean.FALSE.toString()));
    }

    /**
     * 菜品配方、口味开餐人员时都tasteAddSyncFiles否下发
     */
    public static Boolean getTasteAddSyncFiles() {
        // False when the key is absent.
        return Boolean.valueOf(getProperty(TASTE_ADD_SYNC_FILES, Boolean.FALSE.toString()));
    }

    /**
     * 现金充值金额可扣减该余额开单
     */
    public static Boolean getCashPledgeDeductionOrder() {
        // True when the key is absent.
        return Boolean.valueOf(getProperty(CASH_PLEDGE_DEDUCTION_ORDER, Boolean.TRUE.toString()));
    }

    /**
     * 手动改变菜品布局时，菜品一排的数量（行）
     *
     * @param rowNumber
     */
    public static void setFoodRowNumber(String rowNumber) {
        // Parses the text once and stores String.valueOf of the parsed result. Because the cache
        // is set directly, a value of 0 stays 0 in the cache; the window-based count is computed
        // only by getFoodRowNumber while the cache is still null.
        foodRowNumber = Utils.parseInteger(rowNumber);
        addProperty(FOOD_ROW_NUMBER, String.valueOf(foodRowNumber));
    }

    /**
     * 手动改变菜品布局时，菜品一排的数量（行）
     *
     * @return 默认为0
     */
    public static Integer getFoodRowNumber() {
        // Reads the stored count once; later calls return the cached value until setFoodRowNumber
        // replaces it.
        if (null == foodRowNumber) {
            foodRowNumber = Utils.parseInteger(getProperty(FOOD_ROW_NUMBER, "0"));

            // 0代表需自适应窗体大小；
            if (foodRowNumber == 0) {
                // A stored 0 means fit to the window: elements 0 and 2 of
                // App.Constant.ORDER_DISTANCE plus 10 are subtracted from the main frame's height,
                // and the rest is divided by 95 with integer division. For example a sum of 110 on
                // a 680-pixel frame gives (680 - 110) / 95 = 6 rows. The result depends on the
                // frame size at that first call and is not recomputed on resize.
                int[] distance = App.Constant.ORDER_DISTANCE;
                int height = distance[0] + distance[2] + 10;
                foodRowNumber = (MainFrame.instance().getHeight() - height) / 95;
            }
        }
        return foodRowNumber;
    }

    /**
     * 手动改变菜品布局时，菜品一列的数量（列）
     *
     * @param columnNumber
     */
    public static void setFoodColumnNumber(String columnNumber) {
        foodColumnNumber = Utils.parseInteger(columnNumber);
        addProperty(FOOD_COLUMN_NUMBER, String.valueOf(foodColumnNumber));
    }

    /**
     * 手动改变菜品布局时，菜品一列的数量（列）
     *
     * @return 默认为0
     */
    public static Integer getFoodColumnNumber() {
        // Same caching as the row count: read once, then served from foodColumnNumber.
        if (null == foodColumnNumber) {
            foodColumnNumber = Utils.parseInteger(getProperty(FOOD_COLUMN_NUMBER, "0"));


            // 0代表需自适应窗体大小；
            if (foodColumnNumber == 0) {
                // With a stored 0, elements 1 and 3 of App.Constant.ORDER_DISTANCE plus 10 are
                // subtracted from the main frame's width and the rest is divided by 130. For
                // example 120 on a 1290-pixel frame gives (1290 - 120) / 130 = 9 columns. Integer
                // division drops any remainder, and a frame narrower than that sum gives 0 or a
                // negative count.
                int[] distance = App.Constant.ORDER_DISTANCE;
                int width = distance[1] + distance[3] + 10;
                foodColumnNumber = (MainFrame.instance().getWidth() - width) / 130;
            }
        }
        return foodColumnNumber;
    }

    /**
     * 手动改变菜品上面的字号
     *
     */
    public static Integer getFoodTitleFontSize() {
        // Parsed from the stored text; "16" when absent.
        return Utils.parseInteger(getProperty(FOOD_TITLE_FONT_SIZE, "16"));
    }

    /**
     * 手动改变菜品下面的价格的字号
     *
     */
    public static Integer getFoodPriceFontSize() {
        // Parsed from the stored text; "16" when absent.
        return Utils.parseInteger(getProperty(FOOD_PRICE_FONT_SIZE, "16"));
    }

    /**
     * 得到是否抹零，抹分，抹角：默认0不抹去，1抹除分，2抹除角，3抹除零
     *
     * @return
     */
    public static Integer getWipeZeroStyle() {
        // Parsed from the stored text; "0" when absent.
        return Utils.parseInteger(getProperty(WIPE_ZERO_STYLE, "0"));
    }

    /**
     * 获取服务厨打串口
     *
     * @return
     */
    public static String getServicePlateComm() {
        // Returned as text; "COM1" when absent.
        return getProperty(SERVICE_PLATE_COMM, "COM1");
    }

    // 获取服务盘点是否开启
    public static boolean getServicePlateOpen() {
        // The Boolean from valueOf is unboxed into the primitive return; false when absent.
        return Boolean.valueOf(getProperty(SERVICE_PLATE_OPEN, String.valueOf(Boolean.FALSE)));
    }

    // 获取其它支付设置开关
    public static boolean getShowOtherPaymentSet() {
        // True when the key is absent.
        return Boolean.valueOf(getProperty(SHOW_OTHER_PAYMENT_SET, String.valueOf(Boolean.TRUE)));
    }

    /**
     * 是否开启顺丰ai智能点餐
     *
     */
    public static boolean isSFAIOpen() {
        try {
            // False when the key is absent.
            String value = getProperty(SF_AI_OPEN, Boolean.FALSE.toString());
            return Boolean.valueOf(value);
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /**
     * 顺丰-激活码
     *
     */
    public static String getSFActivationCode() {
        // No default, so an absent key returns null.
        return getProperty(SF_ACTIVATION_CODE);
    }

    /**
     * 顺丰-门店编码
     *
     */
    public static String getSFShopCode() {
        // "1001" when the key is absent.
        return getProperty(SF_SHOP_CODE, "1001");
    }

    /**
     * 管理员界面F7
     *
     */
    public static Integer getCheckoutPaymentF7() {
        // The F7, F8, F9 and F12 settings parse to Integer with 0 when absent; what each number
        // selects is decided by the callers.
        return Utils.parseInteger(getProperty(ConfigProperties.CHECKOUT_PAYMENT_F7, "0"));
    }
    /**
     * 管理员界面F8
     *
     */
    public static Integer getCheckoutPaymentF8() {
        return Utils.parseInteger(getProperty(ConfigProperties.CHECKOUT_PAYMENT_F8, "0"));
    }
    /**
     * 管理员界面F9
     *
     */
    public static Integer getCheckoutPaymentF9() {
        return Utils.parseInteger(getProperty(ConfigProperties.CHECKOUT_PAYMENT_F9, "0"));
    }
    /**
     * 管理员界面F12
     *
     */
    public static Integer getCheckoutPaymentF12() {
        return Utils.parseInteger((getProperty(ConfigProperties.CHECKOUT_PAYMENT_F12, "0")));
    }

    /**
     * 开启下单显示菜品编码
     *
     */
    public static boolean salesShowFoodCode() {
        try {
            // False when the key is absent.
            return Boolean.valueOf(getProperty(ConfigPropertiesType.SALES_SHOW_FOOD_CODE.toString(), Boolean.FALSE.toString()));
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 仓客一体模型
     * @return
     */
    public static boolean checkCatererModel() {
        try {
            // False when absent; getCatererLocalFace also uses this result as its own default.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_MODEL, Boolean.FALSE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 退款是否退仓客
     * @return
     */
    public static boolean getCatererReturnCash() {
        try {
            // This and the next two refund flags default to true when absent, while their catch
            // paths return false.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_RETURN_CASH, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 退款是否退余额
     * @return
     */
    public static boolean getCatererReturnBalance() {
        try {
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_RETURN_BALANCE, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 退款是否退支持微信和支付宝
     * @return
     */
    public static boolean getCatererReturnOnline() {
        try {
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_RETURN_ONLINE, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 外带点餐开台说明：开台不需人脸、强制采集人脸、强制上传手机号文件（仓客、边炒边卖、顺丰配送）
     * @return
     */
    public static boolean getCatererHandleFile() {
        try {
            // False when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_HANDLE_FILE, "false"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 外带点餐开台说明：开台采用本地人脸算法、外网同步人脸
     * @return
     */
    public static boolean getCatererLocalFace() {
        try {
            // When its own key is absent, the result copies checkCatererModel, so turning on the
            // caterer model also turns this on until the key is stored explicitly.
            boolean checkCatererModel = checkCatererModel();
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_LOCAL_FACE, String.valueOf(checkCatererModel)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 外带点餐开台说明：摄像头设置
     * @return
     */
    public static Integer getWebcamSelect() {
        try {
            // Parsed to Integer with "1" as the default; the catch returns 0, whereas
            // getWebcamSelectStr returns "1" on failure.
            return Utils.parseInteger(getProperty(ConfigProperties.WEBCAM_SELECT, "1"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 外带点餐开台说明：摄像头设置
     * @return
     */
    public static String getWebcamSelectStr() {
        try {
            // Text form of the same key, "1" when absent.
            return getProperty(ConfigProperties.WEBCAM_SELECT, "1");
        } catch (Exception e) {
            return "1";
        }
    }

    /**
     * 文件口令是否需要手机号码
     * @return
     */
    public static boolean getCatererFileMobileMust() {
        try {
            // False when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_FILE_MOBILE_MUST, Boolean.FALSE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 外卖取餐单是否显示仓客信息
     * @return
     */
    public static boolean getDeliveryShowCaterer() {
        try {
            // True when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.DELIVERY_SHOW_CATERER, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 领取份菜品进行bmp、jpeg文件或者支付配额支付
     * @return
     */
    public static boolean getCatererOnlyBmpPay() {
        try {
            // True when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_ONLY_BMP_PAY, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 结账按钮是否使用刷卡按钮
     * @return
     */
    public static boolean getCatererCheckoutIdCard() {
        try {
            // True when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_CHECKOUT_ID_CARD, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 使用 abc+方格 做为主界面扫码的信息
     * @return
     */
    public static boolean getAbcMainScanInfo() {
        try {
            // False when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.ABC_MAIN_SCAN_INFO, Boolean.FALSE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 仓客一体模型是否显示充值选项（即餐吧充值）
     * @return
     */
    public static boolean getCatererRechargeShow() {
        try {
            // False when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.CATERER_RECHARGE_SHOW, Boolean.FALSE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取是否固定金额结算配置
     *
     * @return
     */
    public static String getFixedAmountSettlement() {
        try {
            // Returned as the stored text, not parsed; "0.01" when absent.
            return getProperty(ConfigProperties.FIXED_AMOUNT_SETTLEMENT, "0.01");
        } catch (Exception e) {
            return "0.01";
        }
    }

    /**
     * 刷脸免密支付签约免密支付配置信息
     * @return
     */
    public static SignFacePayConfigEntity getSignFacePayConfigEntity() {
        try {
            // Returns null when the key is absent, when Utils.isJSONObject rejects the text, or
            // when parsing fails, so callers must check for null.
            String property = getProperty(ConfigProperties.signFacePayConfigEntity);
            if(!Utils.isJSONObject(property)){
                return null;
            }
            return JSON.parseObject(property,SignFacePayConfigEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProductManage() {
        String productName = getProductName();
        // Appends the translated suffix to the repaired product name from getProductName.
        return productName + I18n.t("管理系统");
    }

    /**
     * 获取网络语音播报启用状态
     * @return 是否启用
     */
    public static boolean isNetworkVoiceAnnouncementEnabled() {
        try {
            // True when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.NETWORK_VOICE_ANNOUNCEMENT_ENABLED, Boolean.TRUE.toString()));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 设置网络语音播报启用状态
     * @param enabled 是否启用
     */
    public static void setNetworkVoiceAnnouncementEnabled(boolean enabled) {
        // Stored as the text "true" or "false".
        setProperty(ConfigProperties.NETWORK_VOICE_ANNOUNCEMENT_ENABLED, String.valueOf(enabled));
    }

    /**
     * 获取网络语音播报音量
     * @return 音量(0-100)
     */
    public static int getNetworkVoiceVolume() {
        try {
            // Default 100. The stored value is not clamped on read, so a hand-edited 150 comes
            // back as 150.
            return Utils.parseInteger(getProperty(ConfigProperties.NETWORK_VOICE_VOLUME, "100"));
        } catch (Exception e) {
            return 100;
        }
    }

    /**
     * 设置网络语音播报音量
     * @param volume 音量(0-100)
     */
    public static void setNetworkVoiceVolume(int volume) {
        // Clamps to 0..100 before saving: 150 is stored as 100 and -5 as 0.
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 100) {
            volume = 100;
        }
        setProperty(ConfigProperties.NETWORK_VOICE_VOLUME, String.valueOf(volume));
    }

    /**
     * 获取网络语音播报语速
     * @return 语速(-10到10)
     */
    public static int getNetworkVoiceRate() {
        try {
            // Default 0, and the stored value is not clamped on read.
            return Utils.parseInteger(getProperty(ConfigProperties.NETWORK_VOICE_RATE, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设置网络语音播报语速
     * @param rate 语速(-10到10)
     */
    public static void setNetworkVoiceRate(int rate) {
        // Clamps to -10..10 before saving: 15 becomes 10 and -12 becomes -10.
        if (rate < -10) {
            rate = -10;
        }
        if (rate > 10) {
            rate = 10;
        }
        setProperty(ConfigProperties.NETWORK_VOICE_RATE, String.valueOf(rate));
    }

    /**
     * 获取网络语音播报防抖时间
     * @return 防抖时间(秒)
     */
    public static int getNetworkVoiceDebounceTime() {
        try {
            // Default 8 seconds, and the stored value is not clamped on read.
            return Utils.parseInteger(getProperty(ConfigProperties.NETWORK_VOICE_DEBOUNCE_TIME, "8"));
        } catch (Exception e) {
            return 8;
        }
    }

    /**
     * 设置网络语音播报防抖时间
     * @param seconds 防抖时间(秒)
     */
    public static void setNetworkVoiceDebounceTime(int seconds) {
        // Clamps to 3..30 seconds before saving: 1 becomes 3 and 45 becomes 30.
        if (seconds < 3) {
            seconds = 3;
        }
        if (seconds > 30) {
            seconds = 30;
        }
        setProperty(ConfigProperties.NETWORK_VOICE_DEBOUNCE_TIME, String.valueOf(seconds));
    }

    /**
     * 流水/对账过程数据留存开关是否启用
     * @return 是否启用
     */
    public static boolean flowDataRetentionEnabled() {
        try {
            // False when the key is absent.
            return Boolean.valueOf(getProperty(ConfigProperties.FLOW_DATA_RETENTION_ENABLED, Boolean.FALSE.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置流水/对账过程数据留存开关
     * @param enabled 是否启用
     */
    public static void setFlowDataRetentionEnabled(boolean enabled) {
        // Stored as the text "true" or "false".
        setProperty(ConfigProperties.FLOW_DATA_RETENTION_ENABLED, String.valueOf(enabled));
    }

    /**
     * 获取流水/对账过程数据留存天数（不足下限按下限处理）
     * @return 留存天数
     */
    public static int getFlowDataRetentionDays() {
        // Unlike the voice getters, this one clamps on read: a stored 3 returns 7, and an absent
        // key gives 90.
        int days = Utils.parseInteger(getProperty(ConfigProperties.FLOW_DATA_RETENTION_DAYS, "90"));
        if (days < FLOW_DATA_RETENTION_MIN_DAYS) {
            days = FLOW_DATA_RETENTION_MIN_DAYS;
        }
        return days;
    }

    /**
     * 设置流水/对账过程数据留存天数
     * @param days 留存天数(最小7)
     */
    public static void setFlowDataRetentionDays(int days) {
        // Raises values below the minimum before saving, so 0 is stored as 7; no upper limit is
        // applied.
        if (days < FLOW_DATA_RETENTION_MIN_DAYS) {
            days = FLOW_DATA_RETENTION_MIN_DAYS;
        }
        setProperty(ConfigProperties.FLOW_DATA_RETENTION_DAYS, String.valueOf(days));
    }

}
