/*
 * Builds orders through OrderService against a shop database opened once per class, then checks
 * receipts at several levels. These are the FPrintBean from MiddleBean, the content recorded by
 * DataLayerTestSupport.printed around Print and OrderService calls, and the lower-level FPrint,
 * PrintEscPos and ConfigProperties helpers. The item helper gives each line quantity 1 and zero
 * extra cost, returned and given quantities, so amounts equal prices. Joined-table tests link
 * orders either through the main order's union ids or through each table's joinTableId.
 */
package com.nortania.acumen.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 预结单（OrderService.printOrder 预结 → Print.accountsPanel → MiddleBean.getFPintBean）：
 * 订单里有临时菜（菜品 id 0，菜品表里没有）时照样生成单据，临时菜没有菜品编号。
 * 结账单（print4，菜品合并）：读回的套餐带套内菜品上单，套内菜品与同名的单点菜不合并。
 * 并台结账单：USB 尝试不改调用方的菜品列表，并入单的菜只出一次。
 * 并台的预结单（桌台界面、点餐界面）：应收为单上所列各桌菜品的合计。
 */
public class PreBillTemporaryDishTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, '测试店', 0)");
    }

    @Test
    public void preBillWithTemporaryDish() {
        // The food row gives the regular dish code 101, which its receipt line must carry; the
        // temporary dish uses food id 0 and has no row.
        int foodId = DataLayerTestSupport.nextId();
        FoodEntity food = new FoodEntity();
        food.setId(foodId);
        food.setFoodid(foodId);
        food.setCode("101");
        food.setName("宫保鸡丁");
        food.setTitle("份");
        food.setRetailPrice(new BigDecimal("28"));
        food.setStatus(0);
        food.setSurplus(-1);
        GetSqlite.getFoodService().insertSelectFood(food);

        OrderEntity order = new OrderEntity();
        order.setTableId(DataLayerTestSupport.nextId());
        // createRoomDownOrder is called before roomDownOrder, and order.getId() is read only after
        // both.
        OrderService.createRoomDownOrder(order, false);
        OrderItemEntity temporary = item(0, "炒青菜[临]", "12");
        temporary.setItemType(6);
        assertNotNull(OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(item(foodId, "宫保鸡丁", "28"), temporary)),
                new ArrayList<>(), false));

        // 与 OrderService.printOrder(orderId, 1) 交给 Print.accountsPanel 的参数相同
        OrderEntity saved = GetSqlite.getOrderService().selectByPrimaryKey(order.getId());
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        // 40.0 is 28 + 12, passed as both total and amount due; the style comes from print2.
        FPrintBean bean = MiddleBean.getFPintBean(null, null, saved.getOrderCode(), AccountsEnum.inventory, 40.0, new Date(), "A1",
                0.0, 40.0, items, null, saved.getRemarks(), "0", null, ConfigProperties.getPrintStype("print2"), saved.getCreateTime(), 0);

        // Both lines appear; the regular dish must carry code 101 and the temporary one an empty
        // code.
        assertEquals(2, bean.getCommodities().size());
        for (FCommodity commodity : bean.getCommodities()) {
            assertEquals(commodity.getDishName(), "宫保鸡丁".equals(commodity.getDishName()) ? "101" : "", commodity.getCode());
        }
    }

    @Test
    public void checkoutReceiptListsSetMealPartsBesideTheSameDish() {
        // The set meal costs 30 and holds two parts priced 0, next to an ordered cola at 5, so the
        // receipt total is 35.
        OrderItemEntity setMeal = item(DataLayerTestSupport.nextId(), "双人套餐(套)", "30");
        setMeal.setItemType(4);
        setMeal.setGroupItems(Arrays.asList(item(DataLayerTestSupport.nextId(), "可乐", "0"), item(DataLayerTestSupport.nextId(), "回锅肉", "0")));
        OrderEntity order = new OrderEntity();
        order.setTableId(DataLayerTestSupport.nextId());
        OrderService.createRoomDownOrder(order, false);
        assertNotNull(OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(item(DataLayerTestSupport.nextId(), "可乐", "5"), setMeal)),
                new ArrayList<>(), false));

        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        FPrintBean bean = MiddleBean.getFPintBean(null, null, order.getOrderCode(), AccountsEnum.checkout, 35.0, new Date(), "A1",
                0.0, 35.0, items, null, null, "0", null, ConfigProperties.getPrintStype("print4"), new Date(), 0);

        List<String> rows = new ArrayList<>();
        bean.getCommodities().forEach(c -> rows.add(c.getDishName() + "/" + c.getdNum()));
        // The ordered cola comes first, then the set meal and its parts; the standalone cola and
        // the cola inside the set stay as two rows of 1 instead of one row of 2.
        assertEquals(Arrays.asList("可乐/1", "双人套餐(套)/1", "可乐/1", "回锅肉/1"), rows);
    }

    @Test
    public void joinedTablesReceiptListsEachDishOnce() throws Exception {
        // 并台结账：主单 PAY_UNION_ORDER_IDS 记着并入的单
        Integer joined = DataLayerTestSupport.roomOrderOfTwoDishes("B");
        OrderEntity union = new OrderEntity();
        union.setId(DataLayerTestSupport.roomOrderOfTwoDishes("A"));
        // The union ids field holds the joined order's id as a string.
        union.setPayUnionOrderIds(joined.toString());
        GetSqlite.getOrderService().updateByPrimaryKey(union);
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(union.getId());
        // The title is the main table's title plus "/2"; the same string is passed to printed()
        // and to accountsPanel.
        String title = GetSqlite.getShopTableService().selectByPrimaryKey(order.getTableId()).getTitle() + "/2";
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(order.getId());
        JSONObject content = DataLayerTestSupport.printed(title, () -> Print.accountsPanel(null, null, order.getOrderCode(),
                AccountsEnum.checkout, 100.0, new Date(), title, 0.0, 100.0, items, null, null, "0", null, null, new Date(), 0));

        // USB 尝试之后记下的（打印、补打用的）仍是本桌的两道菜，并入单的菜由 getFPintBean 打印时加一次
        assertEquals(2, content.getJSONArray("orderItemEntitylist").size());
    }

    @Test
    public void joinedTablesPreBillShowsTheSumOfTheirDishes() throws Exception {
        // 两桌各点 28 + 22，在 A 桌并台（TableInfoPanel 并台：各桌 joinTableId 为主桌，operateStatus 1）
        OrderEntity main = GetSqlite.getOrderService().selectByPrimaryKey(DataLayerTestSupport.roomOrderOfTwoDishes("并A"));
        OrderEntity other = GetSqlite.getOrderService().selectByPrimaryKey(DataLayerTestSupport.roomOrderOfTwoDishes("并B"));
        // One entity is reused for both tables: only its id changes between updates, and both
        // tables point at the main table with operateStatus 1.
        ShopTableEntity join = new ShopTableEntity();
        join.setJoinTableId(main.getTableId());
        join.setOperateStatus(1);
        for (Integer tableId : Arrays.asList(main.getTableId(), other.getTableId())) {
            join.setId(tableId);
            GetSqlite.getShopTableService().updateByPrimaryKey(join);
        }
        // 桌台界面的预结
        JSONObject table = DataLayerTestSupport.printed(title(main), () -> OrderService.printOrder(main.getId(), 1));
        // Each order totals 28 + 22 = 50, so the joined pre-bill must show 50 × 2 = 100.
        assertEquals(100.0, table.getDoubleValue("shouldPrice"), 0.001);
        // 点餐界面的打印预结单
        JSONObject screen = DataLayerTestSupport.printed(title(other), () -> OrderService.printOrder(1, title(other), other,
                GetSqlite.getOrderItemService().selectByOrderId(other.getId())));
        assertEquals(100.0, screen.getDoubleValue("shouldPrice"), 0.001);
    }

    @Test
    public void dishRowsStartBelowTheColumnHeader() {
        // 80mm 预打单（MiddleBean.type1）：品名、数量、金额、单价的表头行之后，菜品行从返回的 y 往下画
        FPrint.setPagerSize(Printer.pager80Size);
        FPrint.defalutParams(Printer.pager80Size);
        // An off-screen 300 × 400 image supplies the Graphics2D, so no printer or display is
        // needed.
        Graphics2D g2d = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        PrintContentsBean contents = new PrintContentsBean();
        contents.setFoodFontType(0);
        // The header is drawn at y 100; the returned y must be greater, so dish rows start below
        // it.
        int y = FPrint.gatherKeyFor(Arrays.asList("品名", "数量", "金额", "单价"), 100, g2d, 1, contents);
        assertTrue("y = " + y, y > 100);
    }

    @Test
    public void cloudItemListCarriesItsCategoryHeader() throws Exception {
        // 云打印机（指令）结账单勾了分类统计：分类行进指令里，不走网口打印机
        FCommodity dish = new FCommodity();
        dish.setDishName("宫保鸡丁");
        dish.setdNum("1");
        dish.setMoney("28");
        dish.setCategoryId(1);
        dish.setCategoryName("热菜");
        dish.setCategoryRank(1);
        List<byte[]> cmds = new ArrayList<>();
        // The sixth header entry is the category-summary label; the dish's category name must
        // appear in the commands prefixed with "*".
        FPrint.yunGatherValueFor80(cmds, new TPosCmd(), Arrays.asList("", "", "", "", "", "分类统计"),
                new ArrayList<>(Arrays.asList(dish)), false, 1);
        // The commands are merged and decoded with TPosCmd's encoding before searching.
        String text = new String(YunPrintService.mergeByteArrays(cmds), TPosCmd.ENCODING);
        assertTrue(text, text.contains("*热菜"));
    }

    @Test
    public void longLatinDishNameWrapsWithinItsColumn() {
        // 网口小票的品名列：西文长菜名按列宽折行，每行都不超出列宽
        String[] lines = PrintEscPos.fillLength("Kung Pao Chicken with peanuts", 12, 0).split("\n");
        assertEquals(Arrays.asList("Kung Pao Chi", "cken with pe", "anuts       "), Arrays.asList(lines));
    }

    @Test
    public void footerWithQuoteStillGivesTheDefaultTemplate() {
        // 小票页脚（print_foot，@ 后按 $ 分行）里有引号和反斜杠：默认模板照样生成，页脚原样上单
        ConfigProperties.setProperty("print_foot", "1@欢迎光临\"小店\"$地址 A\\B$电话 123");
        StyleBean style = ConfigProperties.getPrintStype("print10");
        assertNotNull(style);
        assertEquals(Arrays.asList("欢迎光临\"小店\"", "地址 A\\B", "电话 123", ""), style.getFootFoods());
    }

    private static String title(OrderEntity order) {
        return GetSqlite.getShopTableService().selectByPrimaryKey(order.getTableId()).getTitle();
    }

    /**
     * Amount equals price because quantity is 1; status, item type and deleted flag start at 0.
     */
    private static OrderItemEntity item(int foodId, String name, String price) {
        OrderItemEntity item = new OrderItemEntity();
        item.setFoodId(foodId);
        item.setFoodName(name);
        item.setQty(BigDecimal.ONE);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        item.setAmount(item.getPrice());
        item.setAddCost(BigDecimal.ZERO);
        item.setReturnfoodnumber(BigDecimal.ZERO);
        item.setGivefoodnumber(BigDecimal.ZERO);
        item.setStatus(0);
        item.setItemType(0);
        item.setIsDeleted(0);
        return item;
    }
}
