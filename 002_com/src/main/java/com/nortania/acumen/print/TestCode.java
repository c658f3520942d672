/*
 * Fills print beans with fixed values for receipt layouts. setFxStyleBean configures a StyleBean's
 * captions, images, paper size and print type. The two setFPrintBean overloads fill an FPrintBean
 * in place and return that same object: one builds a full checkout order, the other picks a layout
 * by type code through type6 to type9. Each getFPrintBean overload creates a new bean and passes
 * it through the matching setter. Most captions and units go through I18n.t, so the active
 * translation decides the printed text.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.Payment;

import java.util.ArrayList;
import java.util.List;

public class TestCode {

	/**
	 * Mutates the given StyleBean in place and returns nothing, so the caller keeps the configured
	 * instance. The caption lists are grouped by receipt area: heads, centres, abreasts, footFoods
	 * and foots.
	 */
	public static void setFxStyleBean(StyleBean styleBean) {
		styleBean.setLogoIMG("src/resources/images/print_image/lqbz15@a~dc4.jpg");
		styleBean.setLogoIMGSize(1);
		// 表头
		List<String> heads = new ArrayList<>(4);
		heads.add(0, I18n.t("桌台"));
		heads.add(1, I18n.t("单号"));
		heads.add(2, I18n.t("收银"));
		heads.add(3, I18n.t("时间"));
		styleBean.setHeads(heads);

		// 表中
		List<String> centres = new ArrayList<>();
		centres.add(I18n.t("数量"));
		centres.add(I18n.t("总金额"));
		centres.add(" 抹零");
		centres.add(" 手动优惠");
		centres.add(" 手动折扣");
		centres.add(" 会员折扣");
		centres.add(I18n.t("应收金额"));
		centres.add(I18n.t("实收金额"));
		centres.add(8, I18n.t("原价"));
		centres.add(9, I18n.t("优惠"));
		centres.add(" 现金");
		centres.add(" 微信");
		centres.add(" 支付宝");
		centres.add(" 扫码支付");
		centres.add(I18n.t("找零"));
		centres.add(15, " 会员姓名");
		centres.add(16, " 会员卡号");
		centres.add(" 本次积分");
		centres.add(" 剩余积分");
		centres.add(" 储卡余额");
		centres.add(I18n.t("备注"));
		styleBean.setCentres(centres);

		// 表肋
		List<String> abreasts = new ArrayList<>();
		abreasts.add(I18n.t("品名"));
		abreasts.add(I18n.t("数量"));
		abreasts.add(I18n.t("金额"));
		abreasts.add(3, I18n.t("单价"));
		styleBean.setAbreasts(abreasts);

		// 脚食
		List<String> footFoods = new ArrayList<>();
		footFoods.add(0, I18n.t("谢谢惠顾,欢迎下次光临"));
		footFoods.add(1, "地址:深圳市宝安区");
		footFoods.add(2, "电话:0755-833xxxx");
		footFoods.add(3, I18n.t("7天内凭本小票开发票"));

		styleBean.setFootFoods(footFoods);
		// 脚注
		List<String> foots = new ArrayList<>();
		foots.add(0, I18n.t("条形码"));
		styleBean.setFoots(foots);

		styleBean.setOfficialAccountsImg("src/resources/images/print_image/微信图片_20181122184154.png");
		styleBean.setOfficialAccountsSize(1);

		styleBean.setPaperSize(135);

		styleBean.setPrintType(3);

		JSON.toJSONString(styleBean);
	}

	/**
	 * Builds a three-item order. Each item's money is quantity times price: 5 × 27.7 = 138.5, 4 ×
	 * 52.5 = 210 and 2 × 17.5 = 35. Its discount is price minus old price, for example 27.7 − 30 =
	 * −2.3.
	 */
	public static FPrintBean setFPrintBean(FPrintBean fPrintBean) {
		fPrintBean.setLogoFood("御厨总店");

		fPrintBean.setTables("1004 ");
		fPrintBean.setPeopleNum("3");
		fPrintBean.setOddCode("24012141632422");
		fPrintBean.setCashier("张三【1001】");
		fPrintBean.setDate("2024-01-21 21:09");
		fPrintBean.setOpenTableEmployee("李四【1005】");

		FCommodity commodity1 = new FCommodity();
		FCommodity commodity2 = new FCommodity();
		FCommodity commodity3 = new FCommodity();

		commodity1.setCode("10024");
		commodity1.setDishName("鱼香肉丝");// 品名
		commodity1.setdNum("5");
		commodity1.setPrice("27.7");
		commodity1.setMoney("138.5");
		commodity1.setOldPrice("30");
		commodity1.setDiscounts("-2.3");
		commodity1.setUnit(I18n.t("份"));// 单位
		commodity1.setSalesman("李四");// 业务员

		commodity2.setCode("10036");
		commodity2.setDishName("香干腊肉");
		commodity2.setdNum("4");
		commodity2.setPrice("52.5");
		commodity2.setMoney("210");
		commodity2.setOldPrice("53");
		commodity2.setDiscounts("-0.5");
		commodity2.setUnit(I18n.t("份"));
		commodity2.setSalesman("王五");

		// Taste options reuse Payment objects, with the name as the option and a pay amount of
		// "0". Only commodity2 receives this list.
		List<Payment> tastes = new ArrayList<>();
		Payment payment1 = new Payment();
		payment1.setName("加辣");
		payment1.setPayMoney("0");

		Payment payment2 = new Payment();
		payment2.setName("不要香菜");
		payment2.setPayMoney("0");

		tastes.add(payment1);
		tastes.add(payment2);

		commodity2.setTastes(tastes);

		commodity3.setCode("100016");
		commodity3.setDishName("西红柿炒蛋");
		commodity3.setdNum("2");
		commodity3.setPrice("17.5");
		commodity3.setMoney("35");
		commodity3.setOldPrice("17.5");
		commodity3.setUnit(I18n.t("份"));

		List<FCommodity> commodities = new ArrayList<>();
		commodities.add(commodity1);
		commodities.add(commodity2);
		commodities.add(commodity3);

		fPrintBean.setCommodities(commodities);

		// The bean keeps the value from the later setSumMoney call, "200", because that call
		// replaces this empty value.
		fPrintBean.setNum("3");
		fPrintBean.setSumMoney("");
		fPrintBean.setManualDiscount("-7.5");
		fPrintBean.setRoundOff("0.1");
		fPrintBean.setManualPreferential("-50");
		fPrintBean.setMemberDiscount("7");
		fPrintBean.setAmountReceivable("187.5");
		fPrintBean.setWechatPayment("180");
		fPrintBean.setSumMoney("200");
		fPrintBean.setOddChange("1.5");
		fPrintBean.setMemberCarNumber("45645612378");
		fPrintBean.setMemberName(I18n.t("张三"));
		fPrintBean.setTheIntegral("850");
		fPrintBean.setAccumulativeIntegral("10000");
		fPrintBean.setStorageCardBalance("0.54");
		fPrintBean.setRemark("到店自取");
		fPrintBean.setPayType("微信");
		fPrintBean.setAddress2("新安街道");
		fPrintBean.setDeliveryPeo("周八");

		fPrintBean.setQRCode("src/main/resources/images/print_image/微信图片_20181122184154.png");
		fPrintBean.setBarCode("src/main/resources/images/print_image/zzz.png");

		fPrintBean.setServiceFee("2.0");
		fPrintBean.setNumberCode("1-1");

		return fPrintBean;
	}

	/**
	 * Only type codes 6 to 9 change the bean. Any other value leaves it as it was, so
	 * getFPrintBean(5) returns a new, unfilled FPrintBean.
	 */
	public static FPrintBean setFPrintBean(FPrintBean fPrintBean, int type) {
		switch (type) {
		case 6:
			type6(fPrintBean);
			break;
		case 7:
			type7(fPrintBean);
			break;
		case 8:
			type8(fPrintBean);
			break;
		case 9:
			type9(fPrintBean);
			break;
		}
		return fPrintBean;

	}

	/**
	 * Fills a single-drink ticket, with top-level name, unit, taste, price and quantity fields
	 * instead of a commodity list.
	 */
	private static void type6(FPrintBean fPrintBean) {
		fPrintBean.setName("茉莉花茶");
		fPrintBean.setCode("牌号:002");
		fPrintBean.setDate("2020-01-01 12:12");
		fPrintBean.setUnit("中杯");
		fPrintBean.setTaste("加糖、加珍珠");
		fPrintBean.setPrice("20");
		fPrintBean.setNum("1");
		fPrintBean.setSumMoney("20");
		fPrintBean.setShopName("示例茶饮店");
	}

	/**
	 * Each dish's taste is a JSON object string mapping an option to an amount, not a Payment list
	 * as in setFPrintBean. Money follows quantity times price, for example 3 × 13 = 39.
	 */
	private static void type7(FPrintBean fPrintBean) {
		fPrintBean.setLogoFood(I18n.t("前台点单"));
		fPrintBean.setCashier("赵六【1002】");
		fPrintBean.setOpenTableEmployee("钱七【1005】");
		fPrintBean.setDate("2017-11-21 18:21");
		fPrintBean.setTables("A5");
		fPrintBean.setPrice("20");

		FCommodity commodity1 = new FCommodity();
		FCommodity commodity2 = new FCommodity();
		FCommodity commodity3 = new FCommodity();

		commodity1.setTaste("{\"加糖、加珍珠\":\"100\"}");
		commodity1.setdNum("1");
		commodity1.setUnit(I18n.t("份"));
		commodity1.setDishName("鱼香肉丝");
		commodity1.setPrice("25");
		commodity1.setMoney("25");

		commodity2.setTaste("{\"加糖、加珍珠\":\"100\"}");
		commodity2.setdNum("3");
		commodity2.setUnit(I18n.t("份"));
		commodity2.setDishName("麻婆豆腐");
		commodity2.setPrice("13");
		commodity2.setMoney("39");

		commodity3.setTaste("{\"加糖、加珍珠\":\"100\"}");
		commodity3.setdNum("2");
		commodity3.setUnit(I18n.t("份"));
		commodity3.setDishName("红烧茄子");
		commodity3.setPrice("20");
		commodity3.setMoney("40");

		List<FCommodity> commodities = new ArrayList<>();
		commodities.add(commodity1);
		commodities.add(commodity2);
		commodities.add(commodity3);

		fPrintBean.setCommodities(commodities);
	}

	/**
	 * Fills a card top-up record in which the resulting balance adds the earlier balance, the
	 * recharge and the bonus: 50 + 200 + 1000 = 1250.
	 */
	private static void type8(FPrintBean fPrintBean) {
		fPrintBean.setOperator(I18n.t("张三"));
		fPrintBean.setDate("2024-01-21 21:09");
		fPrintBean.setMemberCarNumber("45612378912");
		fPrintBean.setMemberName(I18n.t("张三"));
		fPrintBean.setBeforeCardBalance("50");
		fPrintBean.setRechargeAmount("200");
		fPrintBean.setPayType("微信");
		fPrintBean.setGiveMoney("1000");
		fPrintBean.setStorageCardBalance("1250");
	}

	/**
	 * Fills a member-card spending record with the amount consumed, the remaining balance and the
	 * points earned.
	 */
	private static void type9(FPrintBean fPrintBean) {

		fPrintBean.setOperator(I18n.t("张三"));
		fPrintBean.setDate("2017-11-21 18:21");
		fPrintBean.setMemberCarNumber("45612378912");
		fPrintBean.setMemberName(I18n.t("张三"));
		fPrintBean.setConsumeAmount("200");
		fPrintBean.setStorageCardBalance("500");
		fPrintBean.setTheIntegral("20");
		fPrintBean.setPayType("微信");
	}

	/**
	 * Reassigning the return value keeps the same instance, because setFPrintBean returns the bean
	 * it was given.
	 */
	public static FPrintBean getFPrintBean() {
		FPrintBean fPrintBean = new FPrintBean();
		fPrintBean = setFPrintBean(fPrintBean);
		return fPrintBean;
	}

	public static FPrintBean getFPrintBean(int type) {
		FPrintBean fPrintBean = new FPrintBean();
		fPrintBean = setFPrintBean(fPrintBean, type);
		return fPrintBean;
	}

}
