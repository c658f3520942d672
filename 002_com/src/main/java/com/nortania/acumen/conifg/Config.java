/*
 * Holds the client's fixed settings as static fields. Server addresses and endpoint URLs are built
 * by joining App.Server values or MemberCatererSynchronized.PAY_URL with path strings, and local
 * paths start from the working directory. It also holds Swing sizes and fonts, translated table
 * headers, a shared date format and a lazily built money format. Loading the class queries the
 * screen and calls I18n, so both must work when Config is first touched.
 */
package com.nortania.acumen.conifg;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ThreadSafeSimpleDateFormat;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class Config {


    /** 1伍锡版,0正版 */
    public static final boolean isWuxi = Boolean.FALSE;

    /** 1南通版,0正版 */
    public static final boolean isNantong = Boolean.FALSE;

    /** 1镇江版,0正版 */
    public static final boolean isZhenjiang = Boolean.FALSE;

      public static final String version = "327";

    /** config.properties私有配置文件 */
    public static final String configProperties = "config.properties";

    /** pid服务路径 */
    public static final String pidPath = "db/app.pid";

    /** 备份更新文件的路径 */
    public static final String copyConfigPath = "/db/config.properties";

    /** get local absolutePath path */
    public static final String absolutePath = new File("").getAbsolutePath();

    /**
     * Read from App.Server once at class load; nettyIp and absoluteMQ reuse this value.
     */
    public static final String ip = App.Server.SERVER_IP;

    /**
     * No separator is added between host and port, so SERVER_PORT must carry its own leading colon
     * if one is needed.
     */
    public static final String absoluteIP = "http://" + App.Server.SERVER_IP + App.Server.SERVER_PORT;

    /**
     * ActiveMQ failover URI with a single tcp endpoint on port 61616; randomize=false keeps the
     * listed order when reconnecting.
     */
    public static final String absoluteMQ = "failover:(tcp://" + ip + ":61616)?randomize=false";

    public static final String nettyIp = ip;

    public static final int nettyPort = 6666;

    public static final int HEART_PORT = 8855;

    public static final int SOCKET_PORT = 8808;

    /** 更新程序的文件名 */
    public static final String VERSION_UPDATE_NAME = "yuchu_update.exe";

    /**
     * Built from absolutePath, which is resolved from the JVM's working directory at class load,
     * so the file location depends on where the program was started.
     */
    public static final String WEBCAM_PATH = absolutePath + "/images/face/opencv_webcam.png";

    /**
     * Not final and starts as null; nothing in this class assigns it.
     */
    public static String curWebcamIdCard;

    /**
     * Taken once at class load; in a headless JVM Toolkit.getScreenSize throws HeadlessException,
     * so loading Config needs a display.
     */
    public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Prefix only: callers append the file name to the query parameter.
     */
    public static final String getWXFaceUrl = absoluteIP + "/update/fileDownLoad?fileName=";

    /**
     * Uses App.Server.URL_PREFIX rather than absoluteIP, so its host can differ from the other
     * endpoints.
     */
    public static final String getPayQrCode = App.Server.URL_PREFIX + "saobei/pcPayQRCode";

    /**
     * 添加用户
     */
    public static final String addUserURL = absoluteIP + "/yun/adduser";

    /**
     * 修改用户
     */
    public static final String editUserURL = absoluteIP + "/yun/edituser";

    /**
     * 添加桌台
     */
    public static final String addTableURL = absoluteIP + "/yun/addTableBack";

    /**
     * 修改桌台
     */
    public static final String editTableURL = absoluteIP + "/yun/edittable";

    /**
     * 删除桌台
     */
    public static final String deletetableURL = absoluteIP + "/yun/deletetable";

    /**
     * 批量添加桌台
     */
    public static final String batchAddTableURL = absoluteIP + "/yun/batchAddTable";

    /**
     * 修改菜品
     */
    public static final String editFoodURL = absoluteIP + "/yun/editfood";

    public static final String getlibNames = absoluteIP + "/update/getLibName";
    /**
     * Ends at "libname=", so the library name is appended by the caller.
     */
    public static final String DownloadlibNames = absoluteIP + "/update/DownloadLib?libname=";

    public static final String DownloadDBText = absoluteIP + "/user/DownloadDBText?version=";

    public static final String DownloadUrl = absoluteIP + "/update/updatejar";

    /**
     * The path has no leading slash, so PAY_URL must end with "/" for the URL to be well formed.
     */
    public static final String DownloadCatererUrl = MemberCatererSynchronized.PAY_URL + "update/updatejar";

    public static final String DownloadDBUrl = absoluteIP + "/update/DownloadDB";

    public static final String getVersionUrl = absoluteIP + "/update/getVersion";

    public static final String getVersionCatererUrl = MemberCatererSynchronized.PAY_URL + "update/getVersion";

    public static final String getUserInfo = absoluteIP + "/user/DownloadUser";

    public static final String getBlog = absoluteIP + "/user/getBlog?version=";

    public static final String getBlogCaterer = MemberCatererSynchronized.PAY_URL + "update/getBlog";

    public static final String getBlogVersion = absoluteIP + "/user/getYcyunVersion";

    public static final String getBlogCatererVersion = MemberCatererSynchronized.PAY_URL
            + "update/getYcyunVersion";

    /**
     * The download path is joined with VERSION_UPDATE_NAME, so renaming that file changes this URL
     * too.
     */
    public static final String getVersionUpdate = absoluteIP + "/download/ycyun/" + VERSION_UPDATE_NAME;

    public static final String getJacob = absoluteIP + "/update/fileDownLoad?fileName=ycyun/";

    public static final String SHOP_DATA_EXCHANGE = absoluteIP + "/supermarket/client-api/dataExchange";
    public static final String LOGIN = absoluteIP + "/supermarket/client-api/login";
    public static final String SHOP_LOGO = absoluteIP + "/images/shop/logo/";
    public static final String CARD_READER_DLL = absoluteIP + "/update/fileDownLoad?fileName=dll/mwrf32.dll";
    public static final String HAND_INPUT_ZIP  = absoluteIP + "/download/handInput/HandInput.zip";

    public static final String PRINT_STYLE_TEMPLATE  = absoluteIP + "/supermarket/client-api/printStyleTemplates";
    public static final String PRINT_STYLE_TEMPLATE_DELETE  = absoluteIP + "/supermarket/client-api/printStyleTemplate/pcSet/delete";

    /**
     * 餐桌的大小
     */
    public static final Dimension ptableSize = new Dimension(100, 100);

    public static final Dimension statusAndFloorSize = new Dimension(100, 50);

    public static final Dimension frghtFloorSize = new Dimension(200, 50);

    /**
     * fontStyle and ManageFoodStyle point at the same FontConfig Font object.
     */
    public static final Font fontStyle = FontConfig.yaheiBoldFont_16;

    public static final Font ManageFoodStyle = FontConfig.yaheiBoldFont_16;

    public static final Dimension FoodSize = new Dimension(100, 70);

    public static final Dimension tableSize = new Dimension(125, 85);

    /**
     * 品牌 小类列表里的button大小
     */
    public static final Dimension FoodCategoryButtonSize = new Dimension(100, 50);

    /**
     * 品牌id
     */
    public static final int FoodCategoryBigId = 2;

    /**
     * 表格 表头文字
     */
    public static final Object[] head = new Object[]{I18n.t("菜品名称"), I18n.t("状态"), I18n.t("催单次数"), I18n.t("单价"), I18n.t("数量"),
            I18n.t("折扣"), I18n.t("小计")};

    /**
     * get 表格 表头文字
     */
    public static Vector<String> gettableHeadData() {
        // Builds a new Vector on each call, translating the three header texts at that moment.
        Vector<String> tablehead = new Vector<>();
        tablehead.add(I18n.t("名称"));
        tablehead.add(I18n.t("数量"));
        tablehead.add(I18n.t("小计"));
        return tablehead;
    }

    /**
     * One shared, mutable Vector filled at class load; a caller that edits it changes the headers
     * for every other user, so take a fresh copy from gettableHeadData instead.
     */
    public static final Vector<String> tablehead = gettableHeadData();

    /**
     * 行高
     */
    public static final int tableRowHeight = 50;

    /**
     * 右侧点餐台 列表大小
     */
    public static final Dimension foodtableDimension = new Dimension(350, 800);

    public static final Dimension PayDownButtonSize = new Dimension(80, 50);

    public static final Dimension returnDialogSize = new Dimension(450, 400);

    /**
     * Declared as SimpleDateFormat but holds a ThreadSafeSimpleDateFormat, and every caller shares
     * this one instance.
     */
    public static final SimpleDateFormat simpleDateFormat = new ThreadSafeSimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * A suffix holding a colon, port and WSDL path, meant to be appended to a host; it is not
     * final.
     */
    public static String webServicePort = ":8889/services/CommonService?wsdl";

    /**
     * 获取服务器时间
     */
    public static String DateChangeUrl = absoluteIP + "/date/getDate?merchantid=";

    /**
     * Grouped thousands with exactly two decimals: with comma and dot symbols, 1234.5 formats as
     * "1,234.50". The symbols come from the default locale.
     */
    private static String pattern = "#,##0.00";
    private static DecimalFormat moneyFormat;

    /**
     * Resets pattern to the same literal and builds a new DecimalFormat from it.
     */
    private static void updateMoneyFormat() {
        Config.pattern = "#,##0.00";
        Config.moneyFormat = new DecimalFormat(Config.pattern);
    }

    /**
     * The format is created on the first call, and each later call returns that same instance.
     */
    public static DecimalFormat getMoneyFormat() {
        if (Config.moneyFormat == null) {
            Config.updateMoneyFormat();
        }
        return Config.moneyFormat;
    }
}
