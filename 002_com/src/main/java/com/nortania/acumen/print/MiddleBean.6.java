package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 中单
 *
 */
public class MiddleBean extends FPrint {

    private static Map<String,String> map = new HashMap<>();
    private static List<String> heads;  //表头
    private static List<String> centres;//表中
    private static List<String> foots;  //表尾
    private static List<String> footFoods;//底部文字
    private static List<String> abreasts;//分组
    private static List<FCommodity> fCommodities;//菜品

    private static PrintContentsBean contentsBean;

    private static Logger logger = LoggerFactory.getLogger(MiddleBean.class);


    //云打印机
    public static void yunType10(StyleBean styleBean, String printerId) {
        //获取字节数组
        try {
            TPosCmd tpc  = new TPosCmd();
            List<byte[]> cmds = new ArrayList<>();
            //初始化打印机，清除缓存
            cmds.add(tpc.GetReset());
            //文字居中对齐
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_CENTER));
            //设置文字大小 width[0x00~0x03] height[0x00~0x03]
            cmds.add(tpc.GetSize(1,1));
            //字体加粗
            cmds.add(tpc.GetBold(true));
            JSONObject jsonObject = getShopTitle(styleBean,I18n.t("总单"),"1");
            String shopName = jsonObject.getString("shopName");
            String titleName = jsonObject.getString("titleName");
            cmds.add(tpc.GetString(shopName));
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.GetString(titleName));
            cmds.add(tpc.GetCrLf(2));
            //左对齐，取消加粗，恢复文字大小
            cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
            cmds.add(tpc.GetBold(false));
            cmds.add(tpc.GetSize(0,0));
            yunKeyAndValueFor(cmds,tpc,heads,map);
            yunGatherKeyFor80(cmds,tpc,abreasts);
            yunGatherValueFor80(cmds,tpc,abreasts,fCommodities,true,styleBean.getPrintType());
            yunKeyAndValueEndFor(cmds,tpc,centres,map,true);
            yunCenterFor(cmds,tpc,footFoods);
            yunImgCenterFor(cmds,tpc,foots,map);
            cmds.add(tpc.GetCrLf(1));
            cmds.add(tpc.cutPaper(false));
            byte[] retBuf = YunPrintService.mergeByteArrays(cmds);
            YunPrintService.printData(printerId, Session.getShopId(),retBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //ip打印机
    public static void ipType10(StyleBean styleBean, String widthStr,String ip, boolean reset) {
        try {
            PrintEscPos.getInstance(ip, App.Constant.PRINT_PORT, "GBK", reset);
            JSONObject jsonObject = getShopTitle(styleBean,I18n.t("总单"),"1");
            String shopName = jsonObject.getString("shopName");
            String titleName = jsonObject.getString("titleName");
            ipPrintHead(styleBean,shopName,titleName);
            ipKeyAndValueFor(heads,map);
            ipGatherKey(abreasts,styleBean.getPrintType());
            ipGatherValue(abreasts,fCommodities,true,styleBean.getPrintType());
            ipKeyAndValueEndFor(centres,map,true);
            ipCenterFor(footFoods);
            ipImgCenterFor(foots,map);
            PrintEscPos.printOver();

        } catch (IOException e) {
            e.printStackTrace();
            logger.error("ipType10 : " + e.toString());
            errorTimes ++;
            // On an IOException the job is retried once with reset set to true, and only while
            // errorTimes stays below 2.
            if(errorTimes < 2){
                ipType10(styleBean,widthStr,ip, true);
            }
        }
    }

    /**
     * 中单
     *
     * @param fPrintBean
     */
    public static void type10(StyleBean styleBean, FPrintBean fPrintBean, Boolean isImages) {
        JSONObject jsonObject = getShopTitle(styleBean,I18n.t("总单"),"1");
        String shopName = jsonObject.getString("shopName");
        String titleName = jsonObject.getString("titleName");
        fPrintBean.setLogoFood(shopName);
        // The lambda reads the static fields when the template is drawn, not when it is assigned,
        // so a later getList call changes what this template prints.
        contentTemplate= (yPos, Graphics, printer) -> {
            if(Utils.isNotEmpty(styleBean.getLogoIMG())){
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                int width = 50;
                int height = 44;
                // Dividing before multiplying scales the logo to 3/2 of its base size, giving
                // 50x44 -> 75x66.
                width =width/2*3;
                height =height/2*3;
                yPos = Printer.getPrinter().drawImage(image.getImage(), yPos, Graphics,1,width,height);
                yPos += 12;
            }
            //标题
            if(pagerSize == max80FoodSize){
                yPos = specialPrint(fPrintBean.getLogoFood(), yPos, Graphics,max80FoodSize);
                yPos = specialPrint(titleName, yPos, Graphics,max80FoodSize);
            }else{
                yPos = specialPrint(fPrintBean.getLogoFood(), yPos, Graphics,max58FoodSize);
                yPos = specialPrint(titleName, yPos, Graphics,max58FoodSize);
            }

            yPos += 10;

            //表头
            yPos = keyAndValueFor(heads, map, yPos, Graphics);
            //表格数据
            yPos = gatherKeyFor(abreasts, yPos, Graphics,styleBean.getPrintType(),contentsBean);
            yPos = gatherValueFor(abreasts, fCommodities, yPos, Graphics, true,contentsBean,styleBean.getPrintType());
            // 计算行间距的数据
            yPos = keyAndValueEndForBefore(centres, map, yPos, Graphics);
            //底部固定标签
            yPos = centerFor(footFoods,yPos, Graphics, pagerSize - 20);
            yPos = imgCenterFor(foots,map,yPos, Graphics);
            // Extra blank feed is added only for a positive tail value.
            if(styleBean.getTailWalking() > 0){
                yPos = emptyLine(Graphics, yPos + styleBean.getTailWalking());
            }

            return yPos;
        };
        // Only when isImages is true is the template rendered to an image, 820 high. Otherwise it
        // is only stored in contentTemplate.
        if(isImages){
            createImage(I18n.t("总单"),maxWidth, 820,styleBean,fPrintBean);
        }
    }

    public static Map<String, String> Fill(FPrintBean fPrintBean) {
        Map<String, String> map = new HashMap<>();
        map.put("桌台", fPrintBean.getTables());//桌台
        map.put("桌号", fPrintBean.getTables());//桌号为桌台号
        map.put("牌号",fPrintBean.getTables());//牌号为桌台号

        map.put("单号",fPrintBean.getOddCode());
        map.put("收银",fPrintBean.getCashier());
        // Falls back to the cashier when no ordering employee is set.
        map.put("下单",Utils.isEmpty(fPrintBean.getDownOrder()) ? fPrintBean.getCashier() : fPrintBean.getDownOrder());
        map.put("开单",fPrintBean.getCashier());
        map.put("开台",fPrintBean.getOpenTableEmployee());

        String date = Utils.isNotEmpty(fPrintBean.getDate()) ? fPrintBean.getDate() : DateUtils.nowDateTime();
        String openTime = Utils.isNotEmpty(fPrintBean.getOpenTime()) ? fPrintBean.getOpenTime() : DateUtils.nowDateTime();
        // Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" value of 19 characters becomes
        // "yyyy-MM-dd HH:mm". Strings of 15 characters or fewer are left as they are.
        if(date.length() > 15){
            date = date.substring(0,16);
        }
        if(openTime.length() > 15){
            openTime = openTime.substring(0,16);
        }
        map.put("开台时间",openTime);
        map.put("时间",date);

        map.put("联系人",fPrintBean.getMemberName());

        map.put("联系电话",fPrintBean.getMemberCarNumber());

        map.put("logo文字",fPrintBean.getLogoFood());

        map.put("数量",fPrintBean.getNum());
        map.put("金额",fPrintBean.getSumMoney());
        map.put("原价", fPrintBean.getOrderOriginalPrice());

        // Keys with a leading space are separate entries from the same text without one. For
        // example, " 会员折扣" and "会员折扣" both exist, so template labels must match exactly, spaces
        // included.
        map.put(" 抹零",fPrintBean.getRoundOff());

        map.put(" 手动折扣",fPrintBean.getManualDiscount());

        map.put(" 手动优惠", fPrintBean.getManualPreferential());

        map.put(" 会员折扣",fPrintBean.getMemberDiscount());
        map.put("会员折扣",fPrintBean.getMemberDiscount());
        map.put("应收金额",fPrintBean.getAmountReceivable());
        map.put("实收金额",fPrintBean.getPracticalMoney());

        map.put(" 现金",fPrintBean.getCashPayment());
        map.put(" 微信",fPrintBean.getWechatPayment());
        map.put(" 支付宝",fPrintBean.getAlipayPayment());
        map.put(" 扫码支付", fPrintBean.getEwmPayment());

        map.put("找零",fPrintBean.getOddChange());
        //会员信息
        map.put(" 会员卡号",fPrintBean.getMemberCarNumber());
        map.put(" 会员姓名",fPrintBean.getMemberName());
        map.put(" 储卡余额",fPrintBean.getStorageCardBalance());//储卡余额
        map.put(" 本次积分",fPrintBean.getTheIntegral());
        map.put(" 剩余积分",fPrintBean.getAccumulativeIntegral());//累计积分
        map.put(" 抵现积分",fPrintBean.getCashingIntegral());//抵现积分

        map.put("价格",fPrintBean.getPrice());//单价
        map.put("店铺名称",fPrintBean.getShopName());
        map.put("操作员",fPrintBean.getOperator());
        //根据会员类型领取注入不同会员信息
        Integer memberType = fPrintBean.getMemberType();
        // A null member type is stored as the text "null", not as a null value.
        map.put("memberType",String.valueOf(memberType));
        map.put(" 身份证",fPrintBean.getMemberPhone());
        map.put(" 账户编号",fPrintBean.getMemberCarNumber());
        map.put(" 助餐姓名",fPrintBean.getMemberName());
        map.put(" 助餐余额",fPrintBean.getStorageCardBalance());//储卡余额
        map.put(" 本月农行优惠总次数",fPrintBean.getTheIntegral());
        map.put(" 本月农行优惠剩余次数",fPrintBean.getAccumulativeIntegral());

        //储值卡信息
        map.put("会员卡号",fPrintBean.getMemberCarNumber());
        map.put("会员姓名",fPrintBean.getMemberName());
        map.put("原卡金额",fPrintBean.getBeforeCardBalance());
        map.put("充值金额",fPrintBean.getRechargeAmount());
        map.put("充值押金",fPrintBean.getCashPledge());
        map.put("消费金额",fPrintBean.getConsumeAmount());
        map.put("本次积分",fPrintBean.getTheIntegral());
        map.put("赠送金额",fPrintBean.getGiveMoney());
        map.put("充后余额",fPrintBean.getRechargeAfter());
        map.put("储值余额",fPrintBean.getStorageCardBalance());

        //外卖
        map.put("送货地址",fPrintBean.getAddress2());
        map.put("支付方式",fPrintBean.getPayType());
        map.put("送餐员",fPrintBean.getDeliveryPeo());
        map.put("备注",fPrintBean.getRemark());
        // This overwrites the earlier "联系电话" entry with the same member card number, so the value
        // does not change.
        map.put("联系电话",fPrintBean.getMemberCarNumber());
        map.put("电话",fPrintBean.getPhone());
        map.put("地址",fPrintBean.getAddress());
        map.put("底部文字",fPrintBean.getFootFood());
        map.put("付款二维码",fPrintBean.getQRCode());
        //发票二维码
        map.put("开票二维码",fPrintBean.getInvoiceQrCode());
        map.put("发票",fPrintBean.getInvoiceUrl());
        map.put("条形码",fPrintBean.getBarCode());
        map.put("人数",fPrintBean.getPeopleNum());
        map.put("服务费",fPrintBean.getServiceFee());
        map.put("姓名",fPrintBean.getName());

        return map;
    }


    /**
     * Must run before yunType10, ipType10 or type10, which print from the static fields set here;
     * the data is shared by every caller rather than held per print job.
     */
    public static void getList(StyleBean styleBean, FPrintBean fPrintBean) {
        map = Fill(fPrintBean);
        heads = styleBean.getHeads();
        centres = styleBean.getCentres();
        foots = styleBean.getFoots();
        footFoods = styleBean.getFootFoods();
        abreasts = styleBean.getAbreasts();
        contentsBean = styleBean.getContentsBean();
        // Uses the default contents layout when the style supplies none.
        if(contentsBean == null){
            contentsBean = Common.initContentsBean();
        }
        fCommodities = fPrintBean.getCommodities();
    }

    /**
     * Only an exact "原价" entry counts. The list and its entries must be non-null.
     */
    public static boolean isPrintPrice(List<String> centres){
        for (String centre : centres) {
            if(centre.equals("原价")){
                return true;
            }
        }
        return false;
    }

    /**
     * Only an exact "优惠" entry counts. The list and its entries must be non-null.
     */
    public static boolean isPrintDiscounts(List<String> centres){
        for (String centre : centres) {
            if(centre.equals("优惠")){
                return true;
            }
        }
        return false;
    }
}
