/*
 * Holds the constants the whole client shares, grouped into nested classes: server addresses read
 * once from config.properties when Server loads, theme colours and borders that Swing rebuilds
 * from DesignTokens, and fixed business codes and display arrays indexed by stored numeric codes.
 * Fields in Server build on fields declared above them, such as SERVER_URL from SERVER_IP and
 * SERVER_PORT, so their declaration order matters. The text arrays in Values call I18n.t while the
 * class initialises, so they keep the language that was active at that moment. In refundStr, the
 * filler entries at indices 3, 4, 6, 7 and 8 let codes 5 and 9 index the array directly.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.vpn.VpnService;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * 全局常量：服务器地址、界面配色/字体/边框、业务常量
 */
public class App {

	/**
	 * Private so the holder is never instantiated; only the nested static members are used.
	 */
	private App() {
	}

	/**
	 * 服务器地址。全部取自工作目录下 config.properties（经 {@link ConfigProperties}），
	 * 缺省指向本机 127.0.0.1，类加载时读取一次。
	 */
	public static class Server {

		/** 云端主机 IP，键 serverIp */
		public static final String SERVER_IP = setting("serverIp", "127.0.0.1");

		/** 云端端口号（纯数字），键 serverPort */
		public static final String SERVER_PORT_1 = setting("serverPort", "8080");

		/** 拼接在 SERVER_IP 之后的端口段，自带冒号，如 ":8080" */
		public static final String SERVER_PORT = ":" + SERVER_PORT_1;

		/** 云端接口根地址，以 "/" 结尾，键 serverUrl */
		public static final String SERVER_URL = withSlash(setting("serverUrl", "http://" + SERVER_IP + SERVER_PORT + "/"));

		/** 扫码点餐接口前缀，以 "/" 结尾，键 urlPrefix，缺省同 SERVER_URL */
		public static final String URL_PREFIX = withSlash(setting("urlPrefix", SERVER_URL));

		/** 库存服务地址，调用方拼接 "/..." 路径，键 stockUrl */
		public static final String STOCK_URL = noSlash(setting(ConfigProperties.STOCK_URL, "http://" + SERVER_IP + SERVER_PORT + "/stock"));

		/** 云打印服务根地址（按打印机 ID 收 ESC/POS 数据），以 "/" 结尾，键 yunPrint.url */
		public static final String YUN_PRINT_URL = withSlash(setting("yunPrint.url", "http://127.0.0.1:8093/"));

		/** 易联云打印接口根地址（按终端号收排版文本），以 "/" 结尾，键 yiLianYun.url */
		public static final String YI_LIAN_YUN_URL = withSlash(setting("yiLianYun.url", "http://127.0.0.1:8094/"));

		/** 本机 IP 尚未取到时的占位值（HardwareUtils.IPV4 的初值） */
		public static final String SERVER_IP_INDEX = "127.0.0.1";

		/** RabbitMQ 端口，键 rabbitMq.port */
		public static final int RABBIT_MQ_PORT = parseInt(setting("rabbitMq.port", "5672"), 5672);

		/** 是否启用 VPN，键 vpn.enabled */
		public static final boolean VPN_ENABLED = Boolean.parseBoolean(setting("vpn.enabled", "false"));

		/** 项目域名是否走 VPN 隧道（维护 hosts），键 vpn.routeApp */
		public static final boolean VPN_ROUTE_APP = Boolean.parseBoolean(setting("vpn.routeApp", "false"));

		/**
		 * MQ 主机：VPN 启用且隧道在线时取键 rabbitMq.vpnHost，否则取键 rabbitMq.host，缺省均为 127.0.0.1。
		 * 每次连接时调用，隧道状态随时生效。
		 */
		public static String rabbitMqHost() {
			// The tunnel state is checked on every call rather than stored in a constant, so a
			// connection opened after the tunnel comes up or drops gets the matching host.
			if (VPN_ENABLED && VpnService.isTunnelUp()) {
				return setting("rabbitMq.vpnHost", "127.0.0.1");
			}
			// Also the fallback when VPN is enabled but the tunnel is down.
			return setting("rabbitMq.host", "127.0.0.1");
		}

		/** 空值（未配置或只含空白）取缺省值 */
		static String setting(String key, String defaultValue) {
			// The default goes to ConfigProperties and is checked again below, because a key that
			// is present but blank must also fall back.
			String value = ConfigProperties.getProperty(key, defaultValue);
			if (value == null || value.trim().isEmpty()) {
				return defaultValue;
			}
			return value.trim();
		}

		private static String withSlash(String url) {
			return url.endsWith("/") ? url : url + "/";
		}

		private static String noSlash(String url) {
			return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
		}

		private static int parseInt(String value, int defaultValue) {
			try {
				// Any non-numeric value falls back to the default, e.g. "abc" gives 5672 for the
				// MQ port; the value is never null here because setting substitutes a non-null
				// default.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
	}

	/**
	 * 界面配色、字体与边框。配色随主题切换由 {@link #applyTheme()} 刷新，
	 * 以颜色值命名的常量（如 COMMON_261D56）不随主题变化。
	 */
	public static class Swing {

		/**
		 * Fixed colours named by their hex value; applyTheme never reassigns them.
		 */
		public static final Color COMMON_261D56 = new Color(0x261D56);
		public static final Color COMMON_8383A9 = new Color(0x8383A9);
		public static final Color COMMON_DEE9FF = new Color(0xDEE9FF);
		public static final Color COMMON_E9ECFB = new Color(0xE9ECFB);
		/** 支付宝蓝 */
		public static final Color COMMON_ALI_BLUE = new Color(0x1677FF);

		/** 主色橙（选中、强调按钮） */
		public static Color COMMON_ORANGE;
		/** 绿色（确认、正常状态） */
		public static Color COMMON_GREEN;
		public static Color COMMON_BLUE;
		/** 灰色（取消、次要按钮与文字） */
		public static Color COMMON_GRAY;
		/** 未选中按钮文字灰 */
		public static Color COMMON_BORDER_GRAY;
		/** 选中背景 */
		public static Color DEFAULT_SELECT_BACKGROUND;
		/** 菜单底色 */
		public static Color MENU_BACKGROUND_COLOR;
		/** 菜单悬停底色 */
		public static Color MENU_ENTER_BACKGROUND_COLOR;
		/** 菜单文字色 */
		public static Color MENU_FONT_BACKGROUND_COLOR;
		/** 面板底色 */
		public static Color PANE_BACKGROUND_COLOR;
		/** 边框线色 */
		public static Color BORDER_COLOR;

		/**
		 * COMMON_FONT and FONT_MICROSOFT_YAHEI are built the same way, from the first entry of
		 * FontConfig.FONT_NAMES at 14 pt; these fonts are final and do not follow theme changes.
		 */
		public static final Font COMMON_FONT = new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 14);
		public static final Font FONT_MICROSOFT_YAHEI = new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 14);
		public static final Font FONT_16_SIZE = new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 16);

		public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();
		/** 标签左侧留白 */
		public static final Border LABEL_INTERVAL_BORDER = BorderFactory.createEmptyBorder(0, 10, 0, 0);

		/** 1px 四周边框 */
		public static Border BUTTON_BORDER;
		/** 1px 下边框 */
		public static Border BOMMON_BORDER;
		/**
		 * Single-side 1px matte borders in BORDER_COLOR; each is replaced by a new object whenever
		 * applyTheme runs.
		 */
		public static Border TOP_BORDER;
		public static Border LEFT_BORDER;
		public static Border RIGHT_BORDER;
		public static Border BOTTOM_RIGHT_BORDER;
		/** 输入框：1px 边框 + 左右内边距 */
		public static Border TEXT_BORDER;
		/**
		 * The same object as BUTTON_BORDER after each applyTheme.
		 */
		public static Border DATE_PICKER_BORDER;

		static {
			// Runs once when Swing is first loaded, so every non-final colour and border is
			// non-null before use; the DesignTokens values at that moment set the initial theme.
			applyTheme();
		}

		/**
		 * 按当前主题（{@link DesignTokens}）刷新配色及由边框色构成的边框。
		 * 在 DesignTokens.applyTheme 之后调用。
		 */
		public static void applyTheme() {
			// Only these static fields are reassigned; a component that already copied an old
			// Color or Border keeps it until it reads these fields again.
			COMMON_ORANGE = DesignTokens.ORANGE_500;
			COMMON_GREEN = DesignTokens.PINE_600;
			COMMON_BLUE = DesignTokens.PINE_700;
			COMMON_GRAY = DesignTokens.INK_3;
			COMMON_BORDER_GRAY = DesignTokens.INK_2;
			DEFAULT_SELECT_BACKGROUND = DesignTokens.SEL_BG;
			MENU_BACKGROUND_COLOR = DesignTokens.FRAME_BG;
			MENU_ENTER_BACKGROUND_COLOR = DesignTokens.FRAME_BG_HOVER;
			MENU_FONT_BACKGROUND_COLOR = DesignTokens.FRAME_FG;
			PANE_BACKGROUND_COLOR = DesignTokens.PANE_BG;
			BORDER_COLOR = DesignTokens.LINE;

			// The borders are built after BORDER_COLOR is updated above, so they get the new
			// theme's line colour.
			BUTTON_BORDER = BorderFactory.createLineBorder(BORDER_COLOR, 1);
			BOMMON_BORDER = BorderFactory.createMatteBorder(0, 0, 1, 0, BORDER_COLOR);
			TOP_BORDER = BorderFactory.createMatteBorder(1, 0, 0, 0, BORDER_COLOR);
			LEFT_BORDER = BorderFactory.createMatteBorder(0, 1, 0, 0, BORDER_COLOR);
			RIGHT_BORDER = BorderFactory.createMatteBorder(0, 0, 0, 1, BORDER_COLOR);
			BOTTOM_RIGHT_BORDER = BorderFactory.createMatteBorder(0, 0, 1, 1, BORDER_COLOR);
			// Must come after BUTTON_BORDER, which it wraps: a 1px line outside plus 5px of
			// padding on the left and right inside.
			TEXT_BORDER = BorderFactory.createCompoundBorder(BUTTON_BORDER, BorderFactory.createEmptyBorder(0, 5, 0, 5));
			DATE_PICKER_BORDER = BUTTON_BORDER;
		}
	}

	/**
	 * 业务常量
	 */
	public static class Constant {

		/** 网口打印机端口（ESC/POS 原始端口） */
		public static final Integer PRINT_PORT = 9100;

		/** 人脸搜索的最低相似度 */
		public static final BigDecimal FACE_SCORE = new BigDecimal("80");

		/** 拆台生成的桌台所用的门店号，区别于云端同步的桌台 */
		public static final Integer BREAKUP_TABLE_SHOP_ID = -1;

		/** 内置菜品单位，首个为缺省单位 */
		public static final String[] FOOD_UNIT = { "份", "个", "斤", "公斤", "克", "两", "瓶", "杯", "碗", "盘", "例", "位", "只", "条", "串", "扎" };

		/** 点餐页菜品区四周占用的距离：上、右、下、左 */
		public static final int[] ORDER_DISTANCE = { 150, 360, 60, 0 };

		/** 快餐页菜品区四周占用的距离：上、右、下、左 */
		public static final int[] SNACK_DISTANCE = { 150, 360, 60, 0 };

		/** 外卖页菜品区四周占用的距离：上、右、下、左 */
		public static final int[] TAKEAWAY_DISTANCE = { 150, 360, 60, 0 };
	}

	/**
	 * 外接 DLL
	 */
	public static class DllConstant {

		/** 读卡器设备号：0 未开启，初始化成功后大于 0 */
		public static Integer ICDEV = 0;

		/** 读卡器 DLL（mwrf32.dll）本地路径 */
		public static final String READER_CARD_DLL_PATH = new File("dll", "mwrf32.dll").getAbsolutePath();
	}

	/**
	 * 优惠名称（也作扫码订单优惠信息的键）
	 */
	public static class DiscountName {

		/**
		 * These texts double as keys and, unlike Values, are not passed through I18n, so the keys
		 * stay the same in every language; editing a string changes its key too.
		 */
		public static final String DISCOUNT_CATEGORY = "分类优惠";

		public static final String DISCOUNT_FOOD = "菜品优惠";

		/** 结账明细中手动折扣行的名称前缀 */
		public static final String manualRebateAmountName = "手动折扣";
	}

	/**
	 * 电子秤
	 */
	public static class ElectronicScale {

		/** 称重状态：0 动态，1 稳定，2 不稳定/零位 */
		public static final String[] DINGJIAN_WEIGHT_STATUS = { "动态", "稳定", "不稳定" };
	}

	/**
	 * 打印标题
	 */
	public static class PrintTitleName {

		/** 自助点餐厨打单标题 */
		public static final String KITCHEN_SELF_HELP_ORDER_PRINT = "自助点餐单";
	}

	/**
	 * 随行付
	 */
	public static class SuiXingPay {

		/** 支付交易状态：0 成功，1 失败，2 支付中，3 待支付 */
		public static final String[] TRAN_STS = { "SUCCESS", "FAIL", "PAYING", "NOTPAY" };

		/** 退款交易状态：0 退款成功，1 退款失败，2 退款中 */
		public static final String[] RE_TRAN_STS = { "REFUNDSUC", "REFUNDFAIL", "REFUNDING" };

		/** 随行付配置上传到云端 */
		public static final String EDIT_URL = Server.SERVER_URL + "suixingPay/pcSet/editConfig";
	}

	/**
	 * 按编码取显示文字的数组
	 */
	public static class Values {

		/** 性别：0 男，1 女 */
		public static final String[] SEX = { "男", "女" };

		/** 称呼：按性别 */
		public static final String[] SEX_CALL = { I18n.t("先生"), I18n.t("女士") };

		/** 状态颜色 rgb：0 正常绿，1 橙，2 红，3 橙 */
		public static final String[] STATUS_RGB = { "102,174,44", "245,113,29", "255,0,0", "245,113,29" };

		/** 状态：0 正常，1 停用，2 已退卡 */
		public static final String[] STATUS_STR = { I18n.t("正常"), I18n.t("停用"), I18n.t("已退卡") };

		/** 派送员类型 */
		public static final String[] DELIVERY_TYPE_STR = { I18n.t("带餐员"), I18n.t("送餐员") };

		/** 助餐订单类型：0 点餐，1 堂食，2 外卖 */
		public static final String[] RESERVATION_ORDER_TYPE = { I18n.t("点餐"), I18n.t("堂食"), I18n.t("外卖") };

		/** 农行优惠活动一客户类型 */
		public static final String[] ABC_DISCOUNT_STR = { I18n.t("新增农行社保卡客户"), I18n.t("存量农行社保卡客户") };

		/** 农行优惠活动二客户类型 */
		public static final String[] ABC_DISCOUNT_STR2 = { I18n.t("农行社保卡客户"), I18n.t("农行普通卡客户") };

		/** 签约卡类型：0 新增社保卡，1 新增普通卡，2 存量社保卡，3 存量普通卡，4 其他 */
		public static final String[] ABC_DISCOUNT_STR3 = { I18n.t("新增社保卡"), I18n.t("新增普通卡"), I18n.t("存量社保卡"), I18n.t("存量普通卡"), I18n.t("其他") };

		/** 充值渠道：0 现金，1 线上 */
		public static final String[] rechargeStr = { I18n.t("现金"), I18n.t("线上") };

		/** 助餐订单退款状态：0 正常，1 已退款，2 送餐，5 已退卡，9 已退单 */
		public static final String[] refundStr = { I18n.t("正常"), I18n.t("已退款"), I18n.t("送餐"), I18n.t("其他"), I18n.t("其他"), I18n.t("已退卡"), I18n.t("其他"), I18n.t("其他"), I18n.t("其他"), I18n.t("已退单") };
	}
}
