package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.changedata.OrderSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.google.zxing.WriterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the checkout receipt bean from an order, its items, discounts, payments and the selected
 * print style.
 */
public class MiddleBean extends FPrint {
    private static List<String> foots;
    private static List<String> abreasts;

    public static FPrintBean getFPintBean(MemberOrderDto memberOrderDto,
                                             Map<String, Double> discountInfo, String ordercode, AccountsEnum accountsEnum, Double foodTotalAmount,
                                             Date checkoutData, String tablename,
                                             Double oddChange/* 零头 */, Double shouldPrice/* 应付 */,
                                             List<OrderItemEntity> orderItemEntitylist, Map<String, BigDecimal> paylist,
                                             String remark, String serviceFee, JSONObject orderAddress, StyleBean styleBean,Date createTime,Integer orderType) {
        FPrintBean fPrintBean = new FPrintBean();
        // 如果是合单结算-设置桌台名称
        Map<String, Object> params = Utils.getMap("orderCode", ordercode);
        StringBuilder unionTableName = new StringBuilder();
        List<OrderEntity> selectByParam = GetSqlite.getOrderService().selectByParam(params);//根据orderCode查询订单
        if (Utils.isNotEmpty(selectByParam)) {
            String payUnionOrderIds = selectByParam.get(0).getPayUnionOrderIds();
            // For a type-0 order with merged orders, each id in the comma-separated
            // payUnionOrderIds with items adds its table title, prefixed with "-", and appends its
            // items to the caller's list.
            if (Utils.isNotEmpty(payUnionOrderIds) && Utils.ZERO.equals(selectByParam.get(0).getOrderType())) {
                if (payUnionOrderIds.contains(",")) {
                    String[] orderIds = payUnionOrderIds.split(",");

                    for (String orderId : orderIds) {
                        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(Integer.parseInt(orderId));
                        if (Utils.isNotEmpty(orderItemEntities)) {
                            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Integer.parseInt(orderId));
                            ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
                            unionTableName.append("-").append(shopTableEntity.getTitle());
                            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                                orderItemEntitylist.add(orderItemEntity);
                            }
                        }
                    }
                } else {
                    List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(Integer.parseInt(payUnionOrderIds));
                    if (Utils.isNotEmpty(orderItemEntities)) {
                        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Integer.parseInt(payUnionOrderIds));
                        ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
                        unionTableName.append("-").append(shopTableEntity.getTitle());
                        for (OrderItemEntity orderItemEntity : orderItemEntities) {
                            orderItemEntitylist.add(orderItemEntity);
                        }
                    }
                }
            } else if (Utils.ZERO.equals(selectByParam.get(0).getOrderType())){
                // 并台二维码点餐(同一个订单合桌后菜品问题)
                Integer tableId = selectByParam.get(0).getTableId();
                ShopTableEntity selectByPrimaryKey = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
                if (selectByPrimaryKey != null && selectByPrimaryKey.getJoinTableId() != null
                    && Utils.ONE.equals(selectByPrimaryKey.getOperateStatus())) {
                    Integer joinTableId = selectByPrimaryKey.getJoinTableId();
                    Map<String, Object> map2 = Utils.getMap("joinTableId", joinTableId);
                    List<ShopTableEntity> selectByParams = GetSqlite.getShopTableService().selectByParams(map2);
                    if (!Utils.isEmpty(selectByParams)) {
                        List<OrderItemEntity> list = new ArrayList<>();
                        for (ShopTableEntity shopTableEntity : selectByParams) {
                            // 追加合桌名称，不重复
                            if (!tablename.contains(shopTableEntity.getTitle())) {
                                unionTableName = unionTableName.append("-").append(shopTableEntity.getTitle());
                            }
                            Map<String, Object> map3 = Utils.getMap("tableId", shopTableEntity.getId());
                            map3.put("status", 1);
                            List<OrderEntity> orderEntities = GetSqlite.getOrderService()
                                .selectByParam(map3);//根据桌台和状态查询订单
                            List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService()
                                .selectByOrderId(orderEntities.get(orderEntities.size() - 1).getId());
                            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                                list.add(orderItemEntity);
                            }
                        }
                        if (Utils.isNotEmpty(list)) {
                            // This empties the caller's list. The local variable then points at
                            // the items gathered from all joined tables, so every later step,
                            // including invoicing, uses the joined items.
                            orderItemEntitylist.clear();
                            orderItemEntitylist = list;
                        }
                    }
                }
            }
        }

        // A table name such as "A1/4" becomes people count "4" and name "A1". Merged or joined
        // titles then follow, as in "A1-A2".
        int index = tablename.indexOf('/');
        if (index != -1) {
            fPrintBean.setPeopleNum(tablename.substring(index + 1));
            tablename = tablename.substring(0, index);
        }

        tablename = tablename.concat(unionTableName.toString());

        if (memberOrderDto != null) {//设置会员相关信息
            fPrintBean.setMemberName(memberOrderDto.getMemberName());
            fPrintBean.setMemberCarNumber(memberOrderDto.getCardNo());
            if (memberOrderDto.getBalanceAmount() != null) {
                fPrintBean.setStorageCardBalance(memberOrderDto.getBalanceAmount().toString());
            }
            fPrintBean.setMemberType(memberOrderDto.getType());
            if (Utils.isNotEmpty(memberOrderDto.getMemberPhone())){
                fPrintBean.setMemberPhone(memberOrderDto.getMemberPhone());
            }

            if (memberOrderDto.getSurplusIntegral() != null) {
                fPrintBean.setAccumulativeIntegral(BigDecimal.valueOf(memberOrderDto.getSurplusIntegral().intValue()).toString());
            }
            if (memberOrderDto.getCurrentIntegral() != null) {
                fPrintBean.setTheIntegral(memberOrderDto.getCurrentIntegral().toString());
            }
            if (memberOrderDto.getCashingIntegral() != null) {
                fPrintBean.setCashingIntegral(Utils.toString(memberOrderDto.getCashingIntegral()));
            }
        }
        if (discountInfo != null && discountInfo.containsKey("会员优惠")) {
            Double memberDiscount = discountInfo.get("会员优惠");
            if (memberDiscount != null) {
                fPrintBean.setMemberDiscount(Utils.toString(memberDiscount));
            }
        }

        fPrintBean.setOddCode(ordercode);
        fPrintBean.setDate(DateUtils.dateToDateStr(checkoutData, "yyyy-MM-dd HH:mm"));
        fPrintBean.setOpenTime(DateUtils.dateToDateStr(createTime, "yyyy-MM-dd HH:mm"));

        //外卖订单需要记录客户相关信息
        if (orderAddress == null) {
            // Only the text after the first ':' is kept. If there is no colon, the index is -1 and
            // the whole name is used.
            fPrintBean.setTables((tablename.substring(tablename.indexOf(':') + 1)));
        } else {
            fPrintBean.setName(orderAddress.getString("name"));
            fPrintBean.setPhone(orderAddress.getString("phone"));
            fPrintBean.setAddress(orderAddress.getString("address"));
        }

        // String concatenation turns a null odd change into the text "null".
        fPrintBean.setOddChange(oddChange + "");
        fPrintBean.setOrderType(orderType);

        if (shouldPrice != null) {
            fPrintBean.setPracticalMoney(Utils.getPrettyNumber(BigDecimal.valueOf(shouldPrice)).toString());
        } else {
            fPrintBean.setPracticalMoney("");
        }

        fPrintBean.setServiceFee(Utils.isEmpty(serviceFee) ? "" : Utils.getPrettyNumber(new BigDecimal(serviceFee)).toString());
        fPrintBean.setRemark(remark);

        // 设置菜品
        Map<Integer, FoodCategoryEntity> categoryMap = new HashMap<>();
        List<FoodCategoryEntity> foodCategoryEntities = GetSqlite.getFoodCategoryService().selectAllCategory();
        // Categories are indexed by id, and a later duplicate id replaces an earlier one.
        foodCategoryEntities.forEach(category -> {
            FoodCategoryEntity replaced = categoryMap.put(category.getId(), category);
        });
        int printType = styleBean.getPrintType();
        List<String> abreasts = styleBean.getAbreasts();
        //菜品口味价格
        Boolean printPriceTaste = false;
        //口味
        Boolean printTaste = true;

        // Only print type 4 with more than 11 columns changes the defaults. A non-empty column 11
        // enables priced tastes, and an empty column 10 turns tastes off.
        if (printType == 4 && abreasts.size() > 11) {
            printPriceTaste = Utils.isNotEmpty(abreasts.get(11));
            printTaste = Utils.isNotEmpty(abreasts.get(10));
        }

        List<FCommodity> list = new LinkedList<>();
        BigDecimal foodNum = BigDecimal.ZERO;

        BigDecimal totalGiveMoney = BigDecimal.ZERO;//总赠菜金额
        for (OrderItemEntity o : orderItemEntitylist) {
            // 过滤所有退菜的菜品
            if (o.getQty().subtract(o.getReturnfoodnumber()).compareTo(new BigDecimal(0)) == 0) {
                continue;
            }
            String foodTastes = o.getRemark();
            // This keeps only tastes priced above zero, or every taste for item types 7 and 8. If
            // none remain, the item's remark is set to null, which changes the order item itself.
            if (printPriceTaste && Utils.isNotEmpty(foodTastes) && Utils.isJSONObject(foodTastes)) {
                //口味加了钱
                JSONObject foodTasteJson = JSON.parseObject(foodTastes, Feature.OrderedField);
                JSONObject remarkJson = new JSONObject();
                foodTasteJson.keySet().stream().forEach(s -> {
                    BigDecimal tasteAmount = foodTasteJson.getBigDecimal(s);
                    if (tasteAmount.compareTo(BigDecimal.ZERO) == 1 || Integer.valueOf(7).equals(o.getItemType()) || Integer.valueOf(8).equals(o.getItemType())) {
                        //排除价格为0的
                        remarkJson.put(s, tasteAmount);
                    }
                });
                Set<String> keySet = remarkJson.keySet();
                if (Utils.isEmpty(keySet)) {
                    o.setRemark(null);
                } else {
                    o.setRemark(remarkJson.toJSONString());
                }
            }
            //统计所有菜品数量
            foodNum = foodNum.add(o.getQty().subtract(o.getReturnfoodnumber()));
            //菜品口味
            List<Payment> tastes = new ArrayList<>();
            // The length check skips "{}", which has no taste entries.
            if (Utils.isNotEmpty(o.getRemark()) && Utils.isJsonValue(o.getRemark())
                    && o.getRemark().length() > 2) {
                JSONObject jsonObject = JSON.parseObject(o.getRemark(), Feature.OrderedField);
                Set<String> keySet = jsonObject.keySet();
                for (String tasteName : keySet) {
                    // Return and gift markers stored in the remark are not listed as tastes.
                    if (!tasteName.contains(PrintFieldNameConfig.RETURN_FOOD_NAME) && !tasteName.contains("赠菜")) {
                        Payment payment = new Payment();
                        payment.setName(tasteName);
                        payment.setPayMoney(Utils.getPrettyNumber(jsonObject.getBigDecimal(tasteName)).toString());
                        tastes.add(payment);
                    }
                }
            }

            FCommodity fCommodity = new FCommodity();//打印菜品
            fCommodity.setDishName(o.getFoodName());

            fCommodity.setCategoryId(o.getBigCategoryId());
            // Items whose category is not in the table get rank 0 and the default category name.
            fCommodity.setCategoryRank(categoryMap.get(o.getBigCategoryId()) == null ? 0 : categoryMap.get(o.getBigCategoryId()).getCategoryRank());
            fCommodity.setCategoryName(categoryMap.get(o.getBigCategoryId()) == null ? PrintFieldNameConfig.DEFAULT_NAME : categoryMap.get(o.getBigCategoryId()).getName());

            BigDecimal num = o.getQty().subtract(o.getReturnfoodnumber());//所有的数量
            fCommodity.setUnit(o.getUnit());
            fCommodity.setdNum(Utils.getPrettyNumber(num).toString());

            // The added cost is included and the unit price is truncated to two decimals, so
            // 12.345 plus 1 prints as 13.34.
            BigDecimal price = o.getPrice().add(o.getAddCost()).setScale(2, BigDecimal.ROUND_DOWN);//单价+加配变单价
            fCommodity.setPrice(Utils.getPrettyNumber(price).toString());
            fCommodity.setMoney(Utils.getPrettyNumber(o.getAmount()).toString());
            fCommodity.setSalesman(o.getSalesmanName());
            if (printTaste || printPriceTaste) {
                fCommodity.setTaste(o.getRemark());
                if (Utils.isNotEmpty(tastes)) {
                    fCommodity.setTastes(tastes);
                }
            }

            fCommodity.setOldPrice(Utils.getPrettyNumber(o.getOriginalPrice().add(o.getAddCost())).toString());
            BigDecimal totalAmount = DiscountObjDto.getTotalAmount(o.getDiscountObj(), 1, 7);//优惠金额
            // A negative total prints as "0". Otherwise the sign is flipped, so a discount of 5
            // prints as "-5".
            if (totalAmount.compareTo(BigDecimal.ZERO) == -1) {
                fCommodity.setDiscounts("0");
            } else {
                fCommodity.setDiscounts(Utils.getPrettyNumber(totalAmount.multiply(BigDecimal.valueOf(-1))).toString());
            }

            FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(o.getFoodId());
            if (foodEntity != null) {
                fCommodity.setCode(foodEntity.getCode());
            }

            // Gifted quantity is printed as its own "[赠]" row, valued at the truncated unit price,
            // and summed into totalGiveMoney. If the line amount is zero, the whole row is a gift.
            // Otherwise the row is split, for example qty 3, gift 1, price 10 becomes a paid row
            // of 2 and a gift row of 1 worth 10. The gift row is added before the paid row.
            if (o.getGivefoodnumber().compareTo(BigDecimal.ZERO) == 1) {
                String remarkName = I18n.t("[赠]");//备注
                BigDecimal remarkNum = o.getGivefoodnumber();
                //只有赠菜数量的情况
                if (o.getAmount().compareTo(BigDecimal.ZERO) == 0) {
                    fCommodity.setDishName(fCommodity.getDishName().concat(remarkName));
                    //金额
                    fCommodity.setMoney(remarkNum.multiply(price).stripTrailingZeros().toPlainString());
                    totalGiveMoney = totalGiveMoney.add(new BigDecimal(fCommodity.getMoney()));
                } else {//赠菜和售卖共存的情况
                    //菜名后面缀上赠字，数量应该等于赠菜数量
                    fCommodity.setdNum(num.subtract(o.getGivefoodnumber()).stripTrailingZeros().toPlainString());
                    FCommodity deepCopy = Utils.deepCopy(fCommodity, FCommodity.class);
                    deepCopy.setDishName(deepCopy.getDishName().concat(remarkName));
                    deepCopy.setdNum(remarkNum.stripTrailingZeros().toPlainString());
                    deepCopy.setMoney(remarkNum.multiply(new BigDecimal(deepCopy.getPrice())).stripTrailingZeros().toPlainString());
                    list.add(deepCopy);
                    totalGiveMoney = totalGiveMoney.add(new BigDecimal(deepCopy.getMoney()));
                }
            }
            list.add(fCommodity);

            // 添加套餐菜品
            if (Utils.isNotEmpty(o.getGroupItems())) {
                List<OrderItemEntity> groupItems = o.getGroupItems();
                FCommodity commodity = null;
                for (OrderItemEntity groupItem : groupItems) {
                    commodity = new FCommodity();
                    commodity.setDishName(groupItem.getFoodName());
                    // Whole quantities print without decimals, so 2.00 prints as "2" while 1.5
                    // stays as it is.
                    commodity.setdNum(Utils.toString(groupItem.getQty().compareTo(BigDecimal.valueOf(groupItem.getQty().intValue())) == 0 ? groupItem.getQty().intValue() : groupItem.getQty()));
                    commodity.setUnit(groupItem.getUnit());
                    // The "(套)" code marks set-meal children, and the merge step excludes them by
                    // this code.
                    commodity.setCode("(套)");
                    commodity.setCategoryName(fCommodity.getCategoryName());
                    commodity.setCategoryId(fCommodity.getCategoryId());
                    commodity.setCategoryRank(fCommodity.getCategoryRank());
                    if (printTaste || printPriceTaste) {
                        commodity.setTaste(groupItem.getRemark());
                        if (Utils.isJSONObject(groupItem.getRemark())) {
                            JSONObject foodTasteJson = JSON.parseObject(groupItem.getRemark(), Feature.OrderedField);
                            List<Payment> payments = new ArrayList<>();
                            foodTasteJson.keySet().stream().forEach(s -> {
                                BigDecimal tasteAmount = foodTasteJson.getBigDecimal(s);
                                // The taste filter checks the parent item's type, not the child's.
                                if (tasteAmount.compareTo(BigDecimal.ZERO) == 1 || Integer.valueOf(7).equals(o.getItemType()) || Integer.valueOf(8).equals(o.getItemType())) {
                                    Payment payment = new Payment();
                                    payment.setName(s);
                                    payment.setPayMoney(Utils.getPrettyNumber(tasteAmount).toString());
                                    payments.add(payment);
                                }
                            });
                            commodity.setTastes(payments);
                        }
                    }
                    list.add(commodity);
                }
            }
        }

        Boolean isMerge = false;
        // Any print type other than 3 or 4 is replaced by the "print4" style. This runs after the
        // item loop, so the taste flags above were read from the original style, while merging,
        // footers and discount columns use "print4".
        if (3 != printType && 4 != printType) {
            styleBean = ConfigProperties.getPrintStype("print4");
            abreasts = styleBean.getAbreasts();
            printType = 4;
        }

        // The "菜品合并" flag sits in column 6 for print type 3 and column 7 for print type 4.
        if (3 == printType && abreasts.size() > 6) {
            String foodMerge = abreasts.get(6);
            if (Utils.isNotEmpty(foodMerge) && "菜品合并".equals(foodMerge)) {
                isMerge = true;
            }
        } else if (4 == printType && abreasts.size() > 7) {
            String foodMerge = abreasts.get(7);
            if (Utils.isNotEmpty(foodMerge) && "菜品合并".equals(foodMerge)) {
                isMerge = true;
            }
        }

        // Merging compares each row with every later row and removes each match in place. The j--
        // step keeps the next row from being skipped. Rows whose code contains "(套)" are never
        // folded into an earlier row. A row with no taste absorbs later rows whatever their taste.
        if (isMerge) {    //如果设置菜品合并标签则合并菜品名相同，价格相同的菜品，并把合并后的菜品放入合集
            ArrayList<FCommodity> commodityArrayList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                FCommodity o = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    FCommodity f = list.get(j);

                    String code = f.getCode();
                    boolean containsGroupItems = code.contains("(套)");
                    //将与当前对象名字，价格和口味相同的对象进行合并并移除本集合，减少循环次数
                    if (o.getDishName().equals(f.getDishName()) && o.getPrice().compareTo(f.getPrice()) == 0
                            && !containsGroupItems && (!Utils.isNotEmpty(o.getTaste()) || o.getTaste().equals(f.getTaste()))) {
                        //合并数量
                        o.setdNum(Utils.getPrettyNumber(new BigDecimal(f.getdNum()).add(new BigDecimal(o.getdNum()))).toString());
                        //合并金额
                        o.setMoney(Utils.getPrettyNumber(new BigDecimal(f.getMoney()).add(new BigDecimal(o.getMoney()))).toString());
                        //合并口味
                        List<Payment> tastes = o.getTastes();
                        if (Utils.isNotEmpty(tastes)) {
                            // Taste amounts are added position by position, so both rows must list
                            // the same tastes in the same order. Adding Double values produces
                            // text such as "3.0".
                            for (int k = 0; k < tastes.size(); k++) {
                                Double yTasteMoney = Double.valueOf(f.getTastes().get(k).getPayMoney());
                                Double xTasteMoney = Double.valueOf(tastes.get(k).getPayMoney());
                                o.getTastes().get(k).setPayMoney(yTasteMoney + xTasteMoney + "");
                            }
                        }
                        // The merged row takes the later row's old price. Discounts are summed
                        // only when the earlier row already has one.
                        o.setOldPrice(Utils.getPrettyNumber(new BigDecimal(f.getOldPrice())).toString());
                        String discounts = o.getDiscounts();
                        if (Utils.isNotEmpty(discounts)) {
                            if (Utils.isNotEmpty(f.getDiscounts())) {
                                o.setDiscounts(Utils.getPrettyNumber(new BigDecimal(f.getDiscounts()).add(new BigDecimal(o.getDiscounts()))).toString());
                            } else {
                                o.setDiscounts(Utils.getPrettyNumber(new BigDecimal(o.getDiscounts())).toString());
                            }
                        }
                        list.remove(j);
                        j--;
                    }
                }
                commodityArrayList.add(o);
            }
            fPrintBean.setCommodities(commodityArrayList);
        } else {
            fPrintBean.setCommodities(list);
        }

        // The count includes gifted units but not set-meal children.
        fPrintBean.setNum(foodNum.toString());

        // Inventory orders print no footer and no payment list.
        if (!AccountsEnum.inventory.equals(accountsEnum)) {//非盘点订单需要打印底部样式
            //获取底部打印样式

            List<String> foots = styleBean.getFoots();

            for (int i = 0; i < foots.size(); i++) {
                String str = foots.get(i);
                if (!Utils.isEmpty(str)) {
                    switch (i) {

                        case 0: {//条形码
                            fPrintBean.setBarCode(BarCodeUtil.generateFile(ordercode, "print_image/txm/" + ordercode + ".png"));
                        }
                        break;
                        // A local QR image is reused and decoded to recover the invoice URL.
                        // Otherwise an invoice is requested, its URL is rendered to a QR image,
                        // and the order's invoice status is set to one.
                        case 1: {//电子发票二维码
                            if ("开票二维码".equals(str)) {
                                String qrCodeUrl = Config.absolutePath + "/print_image/qrCode/" + ordercode + ".jpg";
                                boolean existFile = FileUtils.existFile(qrCodeUrl);
                                //本地已有二维码时直接使用
                                if (existFile) {
                                    try {
                                        //读取图片
                                        InputStream inputStream = new FileInputStream(new File(qrCodeUrl));
                                        //解析图片
                                        String decode = BarCodeUtil.decode(inputStream);
                                        fPrintBean.setInvoiceUrl(decode);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    fPrintBean.setInvoiceQrCode(qrCodeUrl);
                                } else {
                                    ResponseDto<String> responseDto = OrderSynchronized.invoiceOpen(ordercode, BigDecimal.valueOf(shouldPrice), orderItemEntitylist);
                                    if(responseDto.isSuccess()){
                                        try {
                                            fPrintBean.setInvoiceUrl(responseDto.getData());
                                            fPrintBean.setInvoiceQrCode(BarCodeUtil.createTeachQRCode(responseDto.getData(),ordercode));
                                            OrderEntity entity = new OrderEntity();
                                            entity.setOrderCode(ordercode);
                                            entity.setInvoiceStatus(Utils.ONE);
                                            GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    }
                }
            }
        }

        //获取顶部第一行
        if (getFirstLine() != null && getFirstLine().length > 0) {
            fPrintBean.setLogoFood(getFirstLine()[0]);
        } else {
            fPrintBean.setLogoFood(Session.getShopInfo().getShopName());
        }

        // The gift total is recorded as a discount entry under GIVE_NAME. This creates the map if
        // it is absent and otherwise changes the caller's map.
        if (totalGiveMoney.compareTo(BigDecimal.ZERO) == 1) {
            if (discountInfo == null) {
                discountInfo = new HashMap<>();
            }
            discountInfo.put(PrintFieldNameConfig.GIVE_NAME, totalGiveMoney.doubleValue());
        }

        // The original price starts as the food total minus the odd change, gets each printed
        // discount added back, then has the service fee taken off. Example: food 100, odd change
        // 0.5, member discount 10, gift 5 gives 114.5. That is printed because 114.5 minus the
        // gift, 109.5, differs from the receivable 99.5. With only the 5 gift, 104.5 minus 5
        // equals 99.5, so nothing is printed.
        BigDecimal orderOriginalPrice = BigDecimal.valueOf(foodTotalAmount).subtract(Utils.parseBigDecimal(fPrintBean.getOddChange()));//订单原价
        BigDecimal shouldMoney = orderOriginalPrice;

        Boolean foodDiscount = false;
        if (discountInfo != null) {
            // The "菜品优惠" flag is read from column 8 for print type 3 and column 9 for print type
            // 4.
            Integer foodDiscountIndex = 8;
            if (printType == 4) {
                foodDiscountIndex = 9;
            }

            if (abreasts.size() > foodDiscountIndex && "菜品优惠".equals(abreasts.get(foodDiscountIndex))) {
                foodDiscount = true;
            }

            StringBuffer discountInfoJson = new StringBuffer("[");
            Set<String> set = discountInfo.keySet();
            for (String str : set) {
                Boolean printConsumeDiscount = true;
                // The test is a substring check on the key, so any key that is part of "销售优惠:" is
                // hidden unless the food-discount column is enabled. Hidden entries are neither
                // printed nor added back into the original price.
                if (!foodDiscount && "销售优惠:".contains(str)) {
                    printConsumeDiscount = false;
                }
                if (printConsumeDiscount) {
                    Double discountsAmount =discountInfo.get(str);
                    orderOriginalPrice = orderOriginalPrice.add(BigDecimal.valueOf(discountsAmount));
                    discountInfoJson.append(",{");
                    discountInfoJson.append("\"name\":\"" + str + "\""
                            + ",\"payMoney\":\"" + discountInfo.get(str).toString() + "\"}");
                }
            }
            discountInfoJson.append(']');
            // Every entry was written with a leading comma, so removing index 1 drops the first
            // one: "[,{a},{b}]" becomes "[{a},{b}]". With no entries, "[]" loses its bracket here
            // and is then cleared below to an empty string.
            discountInfoJson.deleteCharAt(1);
            if (set.size() == 0) {
                discountInfoJson.setLength(0);
            }
            fPrintBean.setManualPreferential(discountInfoJson.toString());
        }

        orderOriginalPrice = orderOriginalPrice.subtract(Utils.parseBigDecimal(serviceFee));
        if (shouldMoney.compareTo(orderOriginalPrice.subtract(totalGiveMoney)) != 0) {
            fPrintBean.setOrderOriginalPrice(Utils.getPrettyNumber(orderOriginalPrice).toString());
        }

        fPrintBean.setAmountReceivable(Utils.getPrettyNumber(shouldMoney).toString());

        if (paylist != null && !AccountsEnum.inventory.equals(accountsEnum)) {
            StringBuffer payListJson = new StringBuffer("[");
            Set<String> set = paylist.keySet();
            // An empty payment map prints a single "免单" entry for the full receivable. A null map
            // prints no payments.
            if(set.size()==0) {
                payListJson.append(",{\"name\":\"免单\""+ ",\"payMoney\":\""+Utils.getPrettyNumber(shouldMoney)+"\"}");
            }
            for (String str : set) {
                payListJson.append(",{");
                payListJson.append("\"name\":\"" + str + "\""
                        + ",\"payMoney\":\"" + Utils.getPrettyNumber(paylist.get(str)).toString() + "\"}");
            }
            payListJson.append(']');
            payListJson.deleteCharAt(1);
            fPrintBean.setAlipayPayment(payListJson.toString());
        }
        return fPrintBean;
    }


}
