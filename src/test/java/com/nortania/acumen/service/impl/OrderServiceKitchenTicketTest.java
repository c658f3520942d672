/*
 * Sends a dine-in order through OrderService.roomDownOrder twice and checks which items reach the
 * kitchen by reading the print jobs it records. The first send carries six new items with
 * different canteen statuses. The second reloads the saved items and marks returns, urges and a
 * call, then expects separate return, urge and call tickets and no add-dishes ticket. Each ticket
 * is found by a keyword made of its title and the table label. Jobs are recorded by the
 * kitchen-print thread, so ticket polls until they appear.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 堂食下单的厨打单（OrderService.roomDownOrder）：不打、等叫的菜不随点单送厨房；已下单菜品的叫起、催菜、退菜在下单时各出一张单，不打的菜不上这些单，全退了的菜不上催菜单。
 * 读回的套餐带着套内菜品上单。
 * 每张厨打单先记为打印任务（Print.printKitchen），这里按打印任务看厨房收到了什么。
 */
public class OrderServiceKitchenTicketTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, '测试店', 0)");
        // 没有配打印机：厨打单只记打印任务
        ConfigProperties.setProperty(ConfigProperties.PRINT, "[]");
    }

    @Test
    public void kitchenGetsNewDishesThenCallUrgeAndReturn() throws Exception {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle("K" + DataLayerTestSupport.nextId());
        table.setShopId(1);
        table.setStatus(0);
        table.setSeatNum(4);
        GetSqlite.getShopTableService().insertBySelective(table);
        // Every ticket keyword ends with this table label, and the title carries a fresh id, so
        // lookups match only this run's jobs.
        String tableTitle = "桌台:" + table.getTitle();

        OrderEntity order = new OrderEntity();
        order.setTableId(table.getId());
        // Opens the table and gives the order its id, which both roomDownOrder calls reuse.
        OrderService.createRoomDownOrder(order, false);
        OrderItemEntity kungPao = item("宫保鸡丁", 2, 0);
        OrderItemEntity noPrint = item("鱼香肉丝", 1, 1);
        OrderItemEntity waitCall = item("水煮鱼", 1, 3);
        OrderItemEntity rice = item("米饭", 1, 0);
        OrderItemEntity cola = item("可乐", 1, 0);
        OrderItemEntity setMeal = item("双人套餐(套)", 1, 0);
        // itemType 4 marks the set meal, whose group items are expected to travel with it onto
        // tickets.
        setMeal.setItemType(4);
        setMeal.setGroupItems(Arrays.asList(item("回锅肉", 1, 0), item("酸梅汤", 1, 0)));
        // Items built with canteen status 1 and 3 are expected to stay off the first ticket,
        // leaving four names in insert order.
        assertNotNull(OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(kungPao, noPrint, waitCall, rice, cola, setMeal)), new ArrayList<>(), true));

        // printType 0 is expected for the order ticket.
        List<OrderItemEntity> sent = ticket("堂食点单" + tableTitle, 0);
        assertEquals(Arrays.asList("宫保鸡丁", "米饭", "可乐", "双人套餐(套)"), sent.stream().map(OrderItemEntity::getFoodName).collect(Collectors.toList()));

        // 点餐界面重新载入已下单的菜：退一份宫保鸡丁、催米饭、叫起水煮鱼，再下单
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        // toMap by food name works because every top-level name on this order is different.
        Map<String, OrderItemEntity> byName = items.stream().collect(Collectors.toMap(OrderItemEntity::getFoodName, i -> i));
        // One of the two portions is returned, so the return ticket should show qty 1, not 2.
        byName.get("宫保鸡丁").setReturnfoodnumber(BigDecimal.ONE);
        byName.get("米饭").setUrgeNum(1);
        byName.get("米饭").setCanteenStatus(5);
        byName.get("水煮鱼").setCanteenStatus(4);
        // 不打的菜也被退、催、叫起：厨房没收到过它，这三张单上都不该有它
        byName.get("鱼香肉丝").setReturnfoodnumber(BigDecimal.ONE);
        byName.get("鱼香肉丝").setUrgeNum(1);
        byName.get("鱼香肉丝").setCanteenStatus(4);
        // 可乐全退了，整单催菜也催到它：催菜单上不该有它
        byName.get("可乐").setReturnfoodnumber(BigDecimal.ONE);
        byName.get("可乐").setUrgeNum(1);
        byName.get("可乐").setCanteenStatus(5);
        // 整单催菜也催到套餐
        byName.get("双人套餐(套)").setUrgeNum(1);
        byName.get("双人套餐(套)").setCanteenStatus(5);
        assertNotNull(OrderService.roomDownOrder(order, items, new ArrayList<>(), true));

        // 宫保鸡丁 and 可乐 are on the return ticket with printType 2; 鱼香肉丝 is returned too but was
        // never sent, so it is absent.
        List<OrderItemEntity> returned = ticket("退菜单" + tableTitle, 2);
        assertEquals(Arrays.asList("宫保鸡丁", "可乐"), names(returned));
        assertEquals(0, BigDecimal.ONE.compareTo(returned.get(0).getQty()));
        // The urge ticket has printType 3 and lists 米饭 and the set meal; 可乐 is urged but fully
        // returned, and 鱼香肉丝 was never sent.
        List<OrderItemEntity> urged = ticket("催菜单" + tableTitle, 3);
        assertEquals(Arrays.asList("米饭", "双人套餐(套)"), names(urged));
        // The set meal on the urge ticket carries its two parts in the order they were added.
        assertEquals(Arrays.asList("回锅肉", "酸梅汤"), names(urged.get(1).getGroupItems()));
        // 水煮鱼 was held at status 3 on the first send and is now called with status 4; 鱼香肉丝 gets
        // the same call and is still left out.
        assertEquals(Arrays.asList("水煮鱼"), names(ticket("叫起单" + tableTitle, 0)));
        // None of the items in the second send is new, so no add-dishes job is expected.
        assertNull("加菜单只在有新菜时出", job("加菜单" + tableTitle));
    }

    /** 等厨打线程记下打印任务，返回单上的菜 */
    private static List<OrderItemEntity> ticket(String keyword, int printType) throws InterruptedException {
        PrintJobEntity job = null;
        // Polls up to 100 times, 100 ms apart, which is about 10 seconds before the assertion
        // below fails.
        for (int i = 0; i < 100 && job == null; i++) {
            Thread.sleep(100);
            job = job(keyword);
        }
        assertNotNull(keyword, job);
        assertEquals(Integer.valueOf(printType), job.getPrintType());
        // The job content is JSON, and its orderItems array is mapped back to items.
        return JSON.parseObject(job.getPrintContent()).getJSONArray("orderItems").toJavaList(OrderItemEntity.class);
    }

    private static List<String> names(List<OrderItemEntity> items) {
        return items.stream().map(OrderItemEntity::getFoodName).collect(Collectors.toList());
    }

    private static PrintJobEntity job(String keyword) {
        List<PrintJobEntity> jobs = GetSqlite.getPrintService().selectPrintJobParams(Utils.getMap("keyword", keyword));
        // Returns the first matching job, or null when none match.
        return Utils.isEmpty(jobs) ? null : jobs.get(0);
    }

    private static OrderItemEntity item(String name, int qty, int canteenStatus) {
        OrderItemEntity item = new OrderItemEntity();
        item.setFoodId(DataLayerTestSupport.nextId());
        item.setFoodName(name);
        item.setQty(BigDecimal.valueOf(qty));
        item.setPrice(BigDecimal.TEN);
        item.setOriginalPrice(BigDecimal.TEN);
        // The price is 10 per unit, so the amount is 10 × qty, for example 20 for the two-portion
        // 宫保鸡丁.
        item.setAmount(BigDecimal.TEN.multiply(item.getQty()));
        item.setStatus(0);
        item.setCanteenStatus(canteenStatus);
        item.setItemType(0);
        item.setIsDeleted(0);
        item.setReturnfoodnumber(BigDecimal.ZERO);
        return item;
    }
}
