package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/***
 * 导出打印数据构建实体
 */
public class MiddleBean extends FPrint {

    private static List<String> foots;
    private static List<String> footFoods;
    private static List<Integer> centresSize;
    private static List<Integer> centresBold;
    private static List<Integer> footSite;
    private static List<Integer> footSize;
    private static List<Integer> footBold;

    /**
     * Fills a single-dish ticket into the given bean and returns it. Code is set only for a
     * non-empty tableTitle; otherwise the bean's existing value stays.
     */
    public static FPrintBean setFPrintBean6(OrderItemEntity orderItem, String tableTitle, FPrintBean fPrintBean) {
        fPrintBean.setName(orderItem.getFoodName());
        if (Utils.isNotEmpty(tableTitle)) {
            fPrintBean.setCode(tableTitle);
        }
        fPrintBean.setDate(DateUtils.dateToDateStr(orderItem.getCreateTime(), "HH:mm:ss"));
        fPrintBean.setUnit(orderItem.getUnit());
        // The barcode is set only when the dish still exists locally.
        FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(orderItem.getFoodId());
        if (foodEntity != null) {
            fPrintBean.setBarCode(foodEntity.getBarcode());
        }
        if (Utils.isNotEmpty(orderItem.getRemark())) {
            String remark = orderItem.getRemark();
            // OrderedField keeps the keys in the order they appear in the remark JSON, so tastes
            // print in that order.
            JSONObject jsonObject = JSONObject.parseObject(remark, Feature.OrderedField);
            Set<String> sets = jsonObject.keySet();
            StringBuffer taste = new StringBuffer();
            for (String s : sets) {
                taste.append("、" + s);
            }
            if (Utils.isNotEmpty(taste.toString())){
                // Drops the leading "、" added before every key, e.g. keys 加冰 and 少糖 become
                // "加冰、少糖". The guard is needed because a remark object with no keys leaves the
                // buffer empty, and deleteCharAt(0) would throw.
                taste.deleteCharAt(0);
            }
            fPrintBean.setTaste(taste.toString());
        }
        // Unit price is price plus addCost, truncated to 2 places, e.g. 12.345 + 1 gives "13.34".
        fPrintBean.setPrice(orderItem.getPrice().add(orderItem.getAddCost()).setScale(2, BigDecimal.ROUND_DOWN).toString());
        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setShopName(getFirstLine()[0]);
        } else {
            fPrintBean.setShopName(Session.getShopInfo().getShopName());
        }
        return fPrintBean;
    }

    /**
     * Builds a delivery or external-order receipt. payPrice and payfashion must be non-null, since
     * toString and equals are called on them.
     */
    public static FPrintBean getFPintBean(String orderNO, String ordertime, String sendName, List<OrderItemEntity> orderitemlist, String payfashion, String payPrice, String memberName, String contactsNumber, String contactsAddress, String source, String remark, String memberDiscountStr) {
        FPrintBean fPrintBean = new FPrintBean();
        fPrintBean.setOddCode(orderNO);

        // Each item's discountObj is overwritten in place with a plain total, so the caller's
        // items carry that string afterwards. An object yields its "totalAmount". An array yields
        // the sum, e.g. [{"totalAmount":2},{"totalAmount":1.5}] becomes "3.5". Any other parsed
        // value is left unchanged.
        for (OrderItemEntity orderItemEntity : orderitemlist) {
            if (Utils.isNotEmpty(orderItemEntity.getDiscountObj())) {
                Object discountJson = JSON.parse(orderItemEntity.getDiscountObj());
                if (discountJson != null && discountJson instanceof JSONObject) {
                    String yh = ((JSONObject) discountJson).getString("totalAmount");
                    orderItemEntity.setDiscountObj(yh);
                } else if (discountJson != null && discountJson instanceof JSONArray) {
                    BigDecimal totalDiscount = BigDecimal.ZERO;
                    JSONArray discountArr = (JSONArray) discountJson;
                    for (int i = 0; i < discountArr.size(); i++) {
                        totalDiscount = totalDiscount.add(discountArr.getJSONObject(i).getBigDecimal("totalAmount"));
                    }
                    orderItemEntity.setDiscountObj(totalDiscount + "");
                }
            }
        }

        fPrintBean.setAmountReceivable(payPrice.toString());
        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setLogoFood(getFirstLine()[0]);
        } else {
            fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
        }

        // The barcode image is written to print_image/txm under the order number, so a reprint of
        // the same order replaces the file.
        fPrintBean.setBarCode(BarCodeUtil.generateFile(orderNO, "print_image/txm/" + orderNO + ".png"));

        fPrintBean.setDate(ordertime);

        Map<Integer, FoodCategoryEntity> categoryMap = new HashMap<>();
        List<FoodCategoryEntity> foodCategoryEntities = GetSqlite.getFoodCategoryService().selectAllCategory();
        foodCategoryEntities.forEach(f -> {
            FoodCategoryEntity entity = categoryMap.put(f.getId(), f);
        });

        boolean bool = false;
        List<FCommodity> list = new ArrayList<>();
        BigDecimal foodNum = BigDecimal.ZERO;
        for (OrderItemEntity o : orderitemlist) {
            bool = false;
            // Counts quantity minus returned quantity, while dNum below prints the full ordered
            // quantity.
            foodNum = foodNum.add((o.getQty().subtract(o.getReturnfoodnumber())));
            List<Payment> tastes = new ArrayList<>();
            if (Utils.isNotEmpty(o.getRemark()) && Utils.isJsonValue(o.getRemark())) {
                JSONObject parseObject = JSON.parseObject(o.getRemark(), Feature.OrderedField);
                Set<String> stringSet = parseObject.keySet();
                for (String s : stringSet) {
                    Payment payment = new Payment();
                    payment.setName(s);
                    payment.setPayMoney(parseObject.getString(s));
                    tastes.add(payment);
                }
            }
            if (bool) {
                continue;
            }
            FCommodity fCommodity = new FCommodity();
            fCommodity.setDishName(o.getFoodName());
            fCommodity.setdNum(Utils.getPrettyNumber(o.getQty()).toString());
            fCommodity.setUnit(o.getUnit());
            fCommodity.setPrice(Utils.getPrettyNumber((o.getPrice().add(o.getAddCost()))).toString());
            fCommodity.setMoney(Utils.getPrettyNumber(o.getAmount()).toString());
            fCommodity.setTaste(o.getRemark());
            if (Utils.isNotEmpty(tastes)) {
                fCommodity.setTastes(tastes);
            }
            fCommodity.setOldPrice(Utils.getPrettyNumber((o.getOriginalPrice())).toString());
            if (Utils.isNotEmpty(o.getDiscountObj())) {
                // This reads the total already written back above, and prints it negated, e.g.
                // "3.5" becomes "-3.5".
                BigDecimal totalAmount = DiscountObjDto.getTotalAmount(o.getDiscountObj(), 1,7);
                fCommodity.setDiscounts(totalAmount.multiply(BigDecimal.valueOf(-1l)).stripTrailingZeros().toPlainString());
            }
            FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(o.getFoodId());
            fCommodity.setCode(foodEntity.getCode());
            list.add(fCommodity);
        }
        fPrintBean.setCommodities(list);
        fPrintBean.setNum(foodNum.toString());
        fPrintBean.setSumMoney(payPrice);
        fPrintBean.setDeliveryPeo(sendName);
        fPrintBean.setMemberName(memberName);
        fPrintBean.setAddress2(contactsAddress);
        fPrintBean.setRemark(remark);
        // "0" prints as unpaid; any other value is printed as given.
        if (payfashion.equals("0")) {
            fPrintBean.setPayType("未支付");
        } else {
            fPrintBean.setPayType(payfashion);
        }
        fPrintBean.setMemberCarNumber(contactsNumber);

        fPrintBean.setMemberDiscount(memberDiscountStr);
        return fPrintBean;
    }

    /**
     * 更新配置文件中的属性
     *
     * @param keyname  键名称
     * @param keyvalue 键值
     */
    public void updateProperties(String keyname, String keyvalue) {
        // Path is relative to the working directory.
        String path = "config.properties";
        try {

            Properties props = new Properties();
            InputStream is = new FileInputStream(path);
            //先通过输入流加载配置文件
            props.load(is);
            is.close();

            //创建输出流
            OutputStream fos = new FileOutputStream(path);
            props.setProperty(keyname, keyvalue);
            //参数2会保存到配置文件的第一行，并且该行会多一个#号注释
            props.store(fos, "Update '" + keyname + "' value");
            fos.flush();
            fos.close();
            // The in-memory value is updated only after the file was written. On any IOException,
            // including a missing config.properties, neither changes and only a message is
            // printed.
            add(keyname, keyvalue);
        } catch (IOException e) {
            System.err.println("属性文件更新错误");
        }
    }

    public static void add(String keyname, String keyvalue) {
        ConfigProperties.setProperty(keyname, keyvalue);
    }

    public static String getProperties(String keyName) {
        String property = ConfigProperties.getProperty(keyName);
        return property;
    }

    /**
     * Builds the full order ticket. With return_inventory, quantities and money are negated for a
     * refund print.
     */
    public static FPrintBean totalOrderFPintBean(OrderEntity order, List<OrderItemEntity> orderItemEntitylist, String tableName, AccountsEnum accountsEnum, Date downOrderTime, String customizeRemark) {

        FPrintBean fPrintBean = new FPrintBean();
        // Strips the table prefix. With a colon, only the text after the last one is kept, e.g.
        // "桌台:A1" becomes "A1". Without one, the first two characters are dropped, e.g. "桌台A1"
        // becomes "A1".
        if (tableName.contains("桌台")) {
            if (tableName.contains(":")) {
                int lastIndexOf = tableName.lastIndexOf(":");
                tableName = tableName.substring(lastIndexOf + 1);
            } else {
                tableName = tableName.substring(2);
            }
        }
        fPrintBean.setCashier(Session.getUserInfo().getCode());
        fPrintBean.setOddCode(order.getOrderCode());
        fPrintBean.setDate(DateUtils.dateToDateStr(downOrderTime, "yyyy-MM-dd HH:mm:ss"));
        fPrintBean.setTables(tableName);
        fPrintBean.setRemark(customizeRemark);
        //设置菜品信息
        Map<Integer, FoodCategoryEntity> categoryMap = new HashMap<>();
        List<FoodCategoryEntity> foodCategoryEntities = GetSqlite.getFoodCategoryService().selectAllCategory();
        foodCategoryEntities.forEach(f -> {
            FoodCategoryEntity entity = categoryMap.put(f.getId(), f);
        });
        List<FCommodity> list = new ArrayList<>();

        BigDecimal foodNum = BigDecimal.ZERO;
        for (OrderItemEntity o : orderItemEntitylist) {
            // Items whose quantity minus returned quantity is zero are skipped, so fully returned
            // dishes neither print nor count toward the total. getFPintBean lists every item.
            if (o.getQty().subtract(o.getReturnfoodnumber()).compareTo(new BigDecimal(0)) == 0) {
                continue;
            }
            foodNum = foodNum.add((o.getQty().subtract(o.getReturnfoodnumber())));
            List<Payment> tastes = new ArrayList<>();
            if (Utils.isNotEmpty(o.getRemark()) && Utils.isJsonValue(o.getRemark())) {
                JSONObject remarkObj = JSON.parseObject(o.getRemark(), Feature.OrderedField);
                Set<String> keySet = remarkObj.keySet();
                Payment payment = new Payment();
                for (String remark : keySet) {
                    payment = new Payment();
                    // Remark values are read as numbers, so each taste value must parse as a
                    // BigDecimal.
                    BigDecimal price = remarkObj.getBigDecimal(remark);
                    payment.setPayMoney(Utils.getPrettyNumber(price).toString());
                    payment.setName(remark);
                    tastes.add(payment);
                }
            }
            FCommodity fCommodity = new FCommodity();
            fCommodity.setDishName(o.getFoodName());
            fCommodity.setCategoryId(o.getBigCategoryId());
            // Items whose category is not in the table print DEFAULT_NAME with rank 0.
            fCommodity.setCategoryName(categoryMap.get(o.getBigCategoryId()) == null ? PrintFieldNameConfig.DEFAULT_NAME :
                    categoryMap.get(o.getBigCategoryId()).getName());
            fCommodity.setCategoryRank(categoryMap.get(o.getBigCategoryId()) == null ? 0 :
                    categoryMap.get(o.getBigCategoryId()).getCategoryRank());
            BigDecimal num = o.getQty().subtract(o.getReturnfoodnumber());
            BigDecimal amount = o.getAmount();
            // For return_inventory the line is printed negative, e.g. qty 3 with 1 returned gives
            // num 2, printed "-2".
            if (AccountsEnum.return_inventory.equals(accountsEnum)) {
                num = num.negate();
                amount = amount.negate();
            }
            fCommodity.setUnit(o.getUnit());
            // toPlainString avoids exponent output after stripping, e.g. 20.00 prints "20", not
            // "2E+1".
            fCommodity.setdNum(num.stripTrailingZeros().toPlainString());
            fCommodity.setPrice(Utils.getPrettyNumber(o.getPrice().add(o.getAddCost())).toString());
            fCommodity.setMoney(Utils.getPrettyNumber(amount).toString());
            // Here the original price includes addCost. In getFPintBean the original price is
            // printed without it.
            fCommodity.setOldPrice(Utils.getPrettyNumber(o.getOriginalPrice().add(o.getAddCost())).toString());
            fCommodity.setTaste(o.getRemark());
            if (Utils.isNotEmpty(tastes)) {
                fCommodity.setTastes(tastes);
            }
            list.add(fCommodity);

            //处理套餐信息
            if (Utils.isNotEmpty(o.getGroupItems())) {
                List<OrderItemEntity> groupItems = o.getGroupItems();
                FCommodity commodity = null;
                for (OrderItemEntity groupItem : groupItems) {
                    commodity = new FCommodity();
                    commodity.setDishName(groupItem.getFoodName());
                    BigDecimal number = groupItem.getQty();
                    if (AccountsEnum.return_inventory.equals(accountsEnum)) {
                        number = number.negate();
                    }
                    commodity.setdNum(Utils.toString(number));
                    commodity.setUnit(groupItem.getUnit());
                    commodity.setCode("(套)");
                    commodity.setCategoryName(fCommodity.getCategoryName());
                    commodity.setCategoryId(fCommodity.getCategoryId());
                    commodity.setCategoryRank(fCommodity.getCategoryRank());
                    List<Payment> payments = new ArrayList<>();
                    if (Utils.isJSONObject(groupItem.getRemark())) {
                        JSONObject remarkObj = JSON.parseObject(groupItem.getRemark(), Feature.OrderedField);
                        Set<String> keySet = remarkObj.keySet();
                        Payment payment = new Payment();
                        for (String remark : keySet) {
                            payment = new Payment();
                            BigDecimal price = remarkObj.getBigDecimal(remark);
                            payment.setPayMoney(Utils.getPrettyNumber(price).toString());
                            payment.setName(remark);
                            payments.add(payment);
                        }
                    }
                    // Parts always get a tastes list, empty when the remark is not a JSON object.
                    // The parent gets one only when it is non-empty.
                    commodity.setTastes(payments);
                    list.add(commodity);
                }
            }
        }
        fPrintBean.setCommodities(list);
        BigDecimal shouldmoney = order.getShouldmoney();
        // Negated after the loop so each line is added with its positive quantity first.
        if (AccountsEnum.return_inventory.equals(accountsEnum)) {
            foodNum = foodNum.negate();
            shouldmoney = shouldmoney.negate();
        }
        fPrintBean.setNum(foodNum.toString());
        fPrintBean.setSumMoney(Utils.getPrettyNumber(shouldmoney).toString());

        //条形码图片
        fPrintBean.setBarCode(BarCodeUtil.generateFile(order.getOrderCode(), "print_image/txm/" + order.getOrderCode() + ".png"));

        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setLogoFood(getFirstLine()[0]);
        } else {
            fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
        }
        return fPrintBean;
    }

    /**
     * 创建打印图片的文件夹
     */
    public static void createPrintImage() {
        //创建文件夹
        File file = new File("print_image");
        // If a plain file named print_image exists, mkdirs fails and returns false without an
        // error.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * 创建打印图片
     *
     * @param pathName 路径
     * @param width    宽
     * @param height   高
     */
    public static void createPrintImage(String pathName, int width, int height) {
        File file = new File(pathName);
        // An existing file is deleted first so the image is always created fresh at the given
        // size.
        if (file.exists()) {
            file.delete();
        }
        FileUtils.createImg(pathName, width, height, "png", "png");
    }

    /**
     * Flags equal to "1" show the name, taking the style's override when it is non-empty. Any
     * other flag value blanks that name. Without a shopTitle in the style, both names stay as the
     * session shop name and the given title, and both flags equal defaults.
     */
    public static JSONObject getShopTitle(StyleBean style, String title, String defaults) {
        String isShop = defaults;
        String isTitle = defaults;
        String shopName = Session.getShopInfo().getShopName();
        String titleName = title;

        JSONObject shopTitle = style.getShopTitle();
        if (shopTitle != null) {
            isShop = shopTitle.getString("isShop") == null ? isShop : shopTitle.getString("isShop");
            isTitle = shopTitle.getString("isTitle") == null ? isTitle : shopTitle.getString("isTitle");

            if ("1".equals(isShop)) {
                shopName = Utils.isEmpty(shopTitle.getString("shopName")) ? shopName : shopTitle.getString("shopName");
            } else {
                shopName = "";
            }
            if ("1".equals(isTitle)) {
                titleName = Utils.isEmpty(shopTitle.getString("titleName")) ? titleName : shopTitle.getString("titleName");
            } else {
                titleName = "";
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopName", shopName);
        jsonObject.put("titleName", titleName);
        jsonObject.put("isShop", isShop);
        jsonObject.put("isTitle", isTitle);
        return jsonObject;
    }

    /**
     * Fills missing style lists with defaults: six centre sizes and three foot sizes of 8, five
     * centre bold flags, three foot sites and three foot bold flags of 0, and foots "0","1". The
     * same bean is modified and returned.
     */
    private static StyleBean initLabelStyle(StyleBean styleBean) {
        List<Integer> centresSize = styleBean.getCentresSize();
        List<Integer> centresBold = styleBean.getCentresBold();
        List<String> foots = styleBean.getFoots();
        List<String> footFoods = styleBean.getFootFoods();
        List<Integer> footSize = styleBean.getFootSize();
        List<Integer> footSite = styleBean.getFootSite();
        List<Integer> footBold = styleBean.getFootBold();
        if (centresSize == null) {
            centresSize = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                centresSize.add(8);
            }
        }
        if (footSize == null) {
            footSize = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                footSize.add(8);
            }
        }
        // footFoods must not be null. It is padded with "" up to three entries, e.g. one entry
        // gains two blanks, and lists already holding three or more are unchanged.
        int size = footFoods.size();
        for (int i = 0; i < 3 - size; i++) {
            footFoods.add(size + i, "");
        }
        if (footSite == null) {
            footSite = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                footSite.add(0);
            }
        }
        if (centresBold == null) {
            centresBold = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                centresBold.add(0);
            }
        }
        if (footBold == null) {
            footBold = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                footBold.add(0);
            }
        }
        if (Utils.isEmpty(foots)) {
            foots = new ArrayList<>();
            foots.add("0");
            foots.add("1");
        }
        styleBean.setCentresSize(centresSize);
        styleBean.setCentresBold(centresBold);
        styleBean.setFoots(foots);
        styleBean.setFootSite(footSite);
        styleBean.setFootSize(footSize);
        styleBean.setFootBold(footBold);
        styleBean.setFootFoods(footFoods);
        return styleBean;
    }

    /*******************************************打印标签**********************************************************/
    public static JSONObject testLabelContent() {
        // Fixed sample content for printing a test label. The shop name comes from config, then
        // the session shop, then an empty string when no shop is loaded.
        JSONObject printContent = new JSONObject();
        printContent.put("shopName", ConfigProperties.getProperty("shopName",
                Session.getShopInfo() == null ? "" : Session.getShopInfo().getShopName()));
        printContent.put("price", 5.98);
        printContent.put("cashier", "管理员");
        printContent.put("copies", "2-1");
        printContent.put("name", "珍珠奶茶");
        printContent.put("barcode", "6922266450365");
        printContent.put("barcode_img", "6922266450365");
        printContent.put("unit", I18n.t("包"));
        printContent.put("methodTaste", "加冰,正常糖");
        printContent.put("grade", "10001");
        return printContent;
    }

}
