package com.nortania.acumen.dto.type;

/**
 * Constants mix upper case and camel case. name() and valueOf() use each exactly as written, so
 * renaming one changes its name, and inserting one shifts later ordinals.
 */
public enum ConfigPropertiesType {
	/**
	 * 换班模式
	 */
	CHANGE_SHIFT_MODEL,

	/**
	 * 域名
	 */
	DOMAIN_NAME_URL,

	/**
	 * 发票打印开关
	 */
	INVOICE_PRINT_FLAG,

	/**
	 * 开闭店微信人脸识别标志
	 */
	OPEN_WX_FACE_PACE,

	/**
	 * 开闭店微信二维码会员支付标志
	 */
	OPEN_WX_CODE_MEMBER,
	
	/**
	 * 开闭店微信扫码折扣
	 */
	OPEN_TASTE_DISCOUNT,
	
	/**
	 * 结算中搜索会员
	 */
	CHECKOUT_MEMBER_SEARCH,
	
	/**
	 * 结算中人脸识别
	 */
	CHECKOUT_MEMBER_FACE,
	
	/**
	 * 餐饮销售显示食堂编号
	 */
	SALES_SHOW_FOOD_CODE,
	
	/**
	 * 串口号
	 */
	commName,
	
	/**
	 * 波特率
	 */
	bpsStr,
	
	/**
	 * 称校验位
	 */
	chkTS,
	
	/**
	 * 显示名称(拆行)
	 */
	deviceName,
	
	/**
	 * 是否启用客显
	 */
	displayCheck,
	
	/**
	 * 客显串口
	 */
	displayPort,
	
	/**
	 * 客显波特率
	 */
	displayRate,
	
	/**
	 * 客显模式
	 */
	displayModel,
	
	/**
	 * 称重放大倍数
	 */
	WEIGH_MAGNIFICATION,
	
	/**
	 * 食堂食谱图像宽度
	 */
	FOOD_TYPE_IMAGE_WIDTH,
	
	/**
	 * 食堂食谱图像高度
	 */
	FOOD_TYPE_IMAGE_HEIGHT,
	
	/**
	 * 食堂食谱文字宽度
	 */
	FOOD_TYPE_WORD_WIDTH,
	
	/**
	 * 食堂食谱文字高度
	 */
	FOOD_TYPE_WORD_HEIGHT,
	
	/**
	 * 食堂销售是否记录创建者
	 */
	CANTEEN_SHOW_CREATOR,
	
	/**
	 * 点餐码是否打印售卖订单
	 */
	SCAN_ORDER_TABLE_PRINT,
	
	/**
	 * 是否开启手工录入
	 */
	IS_HAND_INPUT,
	
	/**
	 * 是否开启退货是否扫码
	 */
	IS_SCAN_REFUND,
	
	/**
	 * 是否开启快速称重
	 */
	IS_FAST_WEIGHING,
	
	/**
	 * 快速称重商品id
	 */
	FAST_WEIGHING_FOOD_ID,
	
	/**
	 * 商品不足，必须录入的商品
	 */
	FAST_MUST_FOOD_IDS,
	
	/**
	 * 是否开启钱柜
	 */
	cashBox,
	
	/**
	 * 电子秤是否启用校验
	 */
	checkBox,
	
	/**
	 * 现金结账是否需要收款
	 */
	unCashCheckout
}
