/*
 * Builds fixed sample data for receipt printing. One method fills a given StyleBean with image
 * paths, label lists for the header, body, item columns and footer, a paper size and a print type.
 * The FPrintBean methods produce sample order contents. getFPrintBean() creates a bean and fills
 * it with a full checkout receipt: three dishes, taste options, discounts, payment, member points
 * and code image paths. getFPrintBean(int) creates a bean and fills only the fields that the
 * matching typeN helper sets for print types 6 to 9.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试代码辅助类
 */
public class TestCode {

    /**
     * 设置小票样式
     * @param styleBean 小票样式的实体类
     */
    public static void setFxStyleBean(StyleBean styleBean) {
        styleBean.setLogoIMG("src/resources/images/print_image/lqbz15@a~dc4.jpg");
        styleBean.setLogoIMGSize(1);

        // Head labels are added at indexes 0 to 3 in order, so each insert appends; the capacity 4
        // only presizes the backing array.
        List<String> Heads = new ArrayList<>(4);
        Heads.add(0, "桌台");
        Heads.add(1, "单号");
        Heads.add(2, "收银");
        Heads.add(3, "时间");
        styleBean.setHeads(Heads);

        // Centre labels keep insertion order, and the leading spaces on some of them stay part of
        // the label text.
        List<String> Centres = new ArrayList<>();
        Centres.add("数量");
        Centres.add("总金额");
        Centres.add(" 抹零");
        Centres.add(" 手动优惠");
        Centres.add(" 手动折扣");
        Centres.add(" 会员折扣");
        Centres.add("应收金额");
        Centres.add("实收金额");
        // List.add(index, value) needs an index no greater than the current size. Eight labels
        // precede this one, so index 8 appends; indexes 15 and 16 below likewise equal the list
        // size at those points. Adding or removing an earlier label without adjusting these
        // indexes shifts positions or throws IndexOutOfBoundsException.
        Centres.add(8, "原价");
        Centres.add(9, "优惠");
        Centres.add(" 现金");
        Centres.add(" 微信");
        Centres.add(" 支付宝");
        Centres.add(" 扫码支付");
        Centres.add("找零");
        Centres.add(15, " 会员姓名");
        Centres.add(16, " 会员卡号");
        Centres.add(" 本次积分");
        Centres.add(" 累计积分");
        Centres.add(" 储卡余额");
        Centres.add("备注");
        styleBean.setCentres(Centres);

        List<String> AbreastS = new ArrayList<>();
        AbreastS.add("品名");
        AbreastS.add("数量");
        AbreastS.add("金额");
        // Three labels precede this one, so index 3 appends the unit-price column last.
        AbreastS.add(3, "单价");
        styleBean.setAbreasts(AbreastS);

        List<String> FootFoods = new ArrayList<>();
        // Footer lines go in at indexes 0 to 3 in order, each one an append.
        FootFoods.add(0, "谢谢惠顾,欢迎下次光临");
        FootFoods.add(1, "地址:示例市示例区示例街道1号");
        FootFoods.add(2, "电话:000-0000000");
        FootFoods.add(3, "7天内凭本小票开发票");
        styleBean.setFootFoods(FootFoods);

        List<String> Foots = new ArrayList<>();
        Foots.add(0, "条形码");
        styleBean.setFoots(Foots);
        styleBean.setOfficialAccountsImg("src/resources/images/print_image/微信图片_20181122184154.png");
        styleBean.setOfficialAccountsSize(1);
        styleBean.setPaperSize(140);
        styleBean.setPrintType(3);
        JSON.toJSONString(styleBean);
    }

    /**
     * 设置打印实体类的参数
     * @param fPrintBean 打印的类
     * @return 打印的类
     */
    public static FPrintBean setFPrintBean(FPrintBean fPrintBean) {
        //店名
        fPrintBean.setLogoFood("云会员总店");
        fPrintBean.setTables("4");//桌台
        fPrintBean.setPeopleNum("3");//几位
        fPrintBean.setOddCode("8787878787878");//单号
        fPrintBean.setCashier("李四");//收银员
        fPrintBean.setDate("2017-11-21");//时间
        // The three commodities are added to the list in the order 1, 2, 3, and that is the order
        // the bean receives them.
        FCommodity fCommodity1 = new FCommodity();
        FCommodity fCommodity2 = new FCommodity();
        FCommodity fCommodity3 = new FCommodity();
        //品名
        fCommodity1.setCode("8787878787878");
        fCommodity1.setDishName("鱼香肉丝");
        // Quantities and amounts are all passed as text, so nothing here computes money from price
        // and quantity.
        fCommodity1.setdNum("5");
        //价格
        fCommodity1.setPrice("777.77");
        fCommodity1.setMoney("777.77");
        fCommodity1.setOldPrice("13");
        fCommodity1.setDiscounts("-0.5");
        fCommodity1.setUnit("份");
        //菜品
        fCommodity2.setCode("8787878787878");
        fCommodity2.setDishName("香干腊肉");
        fCommodity2.setdNum("5");
        //价格
        fCommodity2.setPrice("102.5");
        fCommodity2.setMoney("62.5");
        fCommodity2.setOldPrice("13");
        fCommodity2.setDiscounts("-0.5");
        fCommodity2.setUnit("份");
        //口味
        List<Payment> tastes = new ArrayList<>();
        Payment payment = new Payment();
        payment.setName("加辣");
        payment.setPayMoney("0");
        Payment payment1 = new Payment();
        payment1.setName("不要香菜");
        payment1.setPayMoney("0");
        tastes.add(payment);
        tastes.add(payment1);
        fCommodity2.setTastes(tastes);
        //第三个数据
        fCommodity3.setCode("1111111111111");
        fCommodity3.setDishName("西红柿炒蛋");
        fCommodity3.setdNum("2");
        //价格
        fCommodity3.setPrice("517.5");
        fCommodity3.setMoney("577.5");
        fCommodity3.setOldPrice("13");
        fCommodity3.setUnit("份");
        List<FCommodity> objects = new ArrayList<>();
        objects.add(fCommodity1);
        objects.add(fCommodity2);
        objects.add(fCommodity3);
        fPrintBean.setCommodities(objects);
        //数量
        fPrintBean.setNum("3");
        //总金额
        fPrintBean.setSumMoney("");
        fPrintBean.setManualDiscount("-7.5");//手动折扣
        fPrintBean.setRoundOff("0.1");//抹零
        fPrintBean.setManualPreferential("-50");//手动优惠
        fPrintBean.setMemberDiscount("-7");//会员折扣
        fPrintBean.setRemark("云会员小票");//备注
        fPrintBean.setAmountReceivable("187.5");//应收金额
        fPrintBean.setWechatPayment("180");//微信
        fPrintBean.setSumMoney("200");//实收
        fPrintBean.setOddChange("1.5");//找零
        fPrintBean.setMemberCarNumber("45645612378");//会员卡号
        fPrintBean.setMemberName("张三");//会员名称
        fPrintBean.setAccumulativeIntegral("235");//累计积分
        fPrintBean.setTheIntegral("23");//本次积分
        fPrintBean.setAccumulativeIntegral("10000");//累计积分
        fPrintBean.setStorageCardBalance("0.54");//储卡余额
        fPrintBean.setRemark("到店自取");
        fPrintBean.setPayType("微信");
        fPrintBean.setAddress2("示例街道1号");
        fPrintBean.setDeliveryPeo("赵六");
        fPrintBean.setQRCode("src/main/resources/images/print_image/微信图片_20181122184154.png");//二维码
        fPrintBean.setBarCode("src/main/resources/images/print_image/zzz.png");//条码
        //服务费
        fPrintBean.setServiceFee("2.0");
        return fPrintBean;
    }

    /**
     * 设置打印的主体内容【各个实体类自己的部分内容】
     * @param fPrintBean 打印的类
     * @param printType 打印机类型【用于区分决定哪一类打印】
     * @return 打印的类
     */
    public static FPrintBean setFPrintBean(FPrintBean fPrintBean, int printType) {
        // Only types 6 to 9 add anything; any other value returns the bean as passed, with no
        // fields set here. Each case fills only its own fields and does not call the one-argument
        // overload, so type 8, for example, yields member recharge data but no commodity list.
        switch (printType) {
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
            default:
        }
        return fPrintBean;
    }

    /**
     * Puts a single item's name, code, unit, taste, price and shop directly on the bean, with no
     * commodity list.
     */
    private static void type6(FPrintBean fPrintBean) {
        fPrintBean.setName("茉莉花茶");
        fPrintBean.setCode("002");
        fPrintBean.setDate("2010-1-1");
        fPrintBean.setUnit("中杯");
        fPrintBean.setTaste("加糖、加珍珠");
        fPrintBean.setPrice("20");
        fPrintBean.setShopName("云会员南山店");
    }

    /**
     * Builds three dishes with only name, quantity text and taste. The quantity strings carry the
     * unit, e.g. "1份", and each taste is a JSON object string.
     */
    private static void type7(FPrintBean fPrintBean) {
        fPrintBean.setLogoFood("前台点单");
        fPrintBean.setCashier("李四【1002】");
        fPrintBean.setOpenTableEmployee("王五【1005】");
        fPrintBean.setDate("2017-11-21");
        fPrintBean.setTables("A5");//桌台
        FCommodity fCommodity1 = new FCommodity();
        FCommodity fCommodity2 = new FCommodity();
        FCommodity fCommodity3 = new FCommodity();
        fCommodity1.setTaste("{\"加糖、加珍珠\":\"100\"}");
        fCommodity1.setdNum("1份");
        fCommodity1.setDishName("鱼香肉丝");
        fCommodity2.setTaste("{\"加糖、加珍珠\":\"100\"}");
        fCommodity2.setdNum("3份");
        fCommodity2.setDishName("麻婆豆腐");
        fCommodity3.setTaste("{\"加糖、加珍珠\":\"100\"}");
        fCommodity3.setdNum("2份");
        fCommodity3.setDishName("红烧茄子");
        List<FCommodity> objects = new ArrayList<>();
        objects.add(fCommodity1);
        objects.add(fCommodity2);
        objects.add(fCommodity3);
        fPrintBean.setCommodities(objects);
    }

    /**
     * Fills member recharge fields: recharge amount, bonus, balance and post-recharge total, all
     * as text, with no commodities.
     */
    private static void type8(FPrintBean fPrintBean) {
        fPrintBean.setOperator("李四");
        fPrintBean.setDate("2017-11-21");
        fPrintBean.setMemberCarNumber("45612378912");//会员卡号
        fPrintBean.setMemberName("张三");//会员名称
        fPrintBean.setTheIntegral("35");//本次积分
        fPrintBean.setAccumulativeIntegral("235");//累计积分
        fPrintBean.setRechargeAmount("200");//充值金额
        fPrintBean.setStorageCardBalance("0");//储卡余额
        fPrintBean.setGiveMoney("1000");//赠送金额
        fPrintBean.setRechargeAfter("1201");//充值后
        fPrintBean.setRemark("会员充值");
    }

    /**
     * Fills member consumption fields: consume amount, balance, points and pay type, with no
     * commodities.
     */
    private static void type9(FPrintBean fPrintBean) {
        fPrintBean.setOperator("李四");
        fPrintBean.setDate("2017-11-21");
        fPrintBean.setMemberCarNumber("45612378912");//会员卡号
        fPrintBean.setMemberName("张三");//会员名称
        fPrintBean.setAccumulativeIntegral("235");//累计积分
        fPrintBean.setConsumeAmount("200");//消费金额
        fPrintBean.setStorageCardBalance("500");//储卡余额
        fPrintBean.setTheIntegral("20");//本次积分
        fPrintBean.setPayType("微信");//支付方式
        fPrintBean.setRemark("会员消费");
    }

    /**
     * 获取一个完整的打印对象
     * @return 打印对象
     */
    public static FPrintBean getFPrintBean() {
        // Each call builds a new bean, so a caller can change the result without affecting later
        // calls.
        FPrintBean fPrintBean = new FPrintBean();
        return setFPrintBean(fPrintBean);
    }

    /**
     * 获取一个指定的打印对象
     * @param printType 打印机类型
     * @return 打印对象
     */
    public static FPrintBean getFPrintBean(int printType) {
        // For a printType outside 6 to 9, this returns a freshly constructed FPrintBean with
        // nothing set by this class.
        FPrintBean fPrintBean = new FPrintBean();
        return setFPrintBean(fPrintBean, printType);
    }

}
