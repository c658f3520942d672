package com.nortania.acumen.yun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ChangeDate;
import com.nortania.acumen.changedata.DiscountPlanSynchronized;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.MoneyCategorySynchronized;
import com.nortania.acumen.changedata.PayConfigSynchronized;
import com.nortania.acumen.changedata.ScanCodeSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.pojo.YunUserEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;
import standin.StandIns;
import standin.StandInTestSupport;
import standin.http.Store;

/**
 * 桌台档案等先写云端再写本地库的档案，下一次数据交换把云端的记录带回本地；交换之后本地库还能写。
 * Config 类加载时读屏幕大小，需要显示器（CI 在 xvfb-run 下跑）。
 */
public class YunUtilsCloudTableTest {

    /**
     * The connection URL returned by openCloudShop. It is used to open a second, direct connection
     * to the local database.
     */
    private static String db;

    @BeforeClass
    public static void openShop() throws Exception {
        // Assume marks the whole class as skipped, not failed, when there is no display.
        Assume.assumeFalse("Config 需要显示器", GraphicsEnvironment.isHeadless());
        StandInTestSupport.startCloud();
        StandIns.STORE.load(new File("stubs/cloud-data.json"));
        db = DataLayerTestSupport.openCloudShop(null);
        DataLayerTestSupport.loginBoss();
    }

    @Test
    public void tableAddedInArchiveComesBackInNextExchange() throws Exception {

        // 桌台档案的新增：云端先收下并给出编号，本地库用同一个编号
        TableEntity table = new TableEntity();
        table.setMerchantId(1);
        table.setShopId(1);
        table.setTableNo("8");
        table.setTitle("B8");
        table.setCategory(1);
        table.setSeatNum(10);
        JSONObject reply = JSON.parseObject(YunUtils.addTable(table));
        assertEquals("ok", reply.getString("returnCode"));
        // The cloud's reply carries the new id under result.id. The same number is the local
        // primary key read after the exchange.
        Integer id = reply.getJSONObject("result").getInteger("id");
        JSONObject kept = StandIns.STORE.first("table", Store.eq("id", id));
        assertEquals("B8", kept.getString("title"));
        // 同编号再加一次：调用方按非 ok 报“编号或桌台名称已经存在”
        assertEquals("error", JSON.parseObject(YunUtils.addTable(table)).getString("returnCode"));

        // 另一台机器改了 A2 的座位数；交换后本地有 B8，A2 跟着改
        StandIns.STORE.first("table", Store.eq("title", "A2")).put("seatNum", 12);
        // The exchange must both add B8 locally and apply the seat change made on the cloud side
        // to A2.
        ChangeDate.changeDate();
        ShopTableEntity back = GetSqlite.getShopTableService().selectByPrimaryKey(id);
        assertNotNull("交换带回新桌台", back);
        assertEquals("B8", back.getTitle());
        assertEquals(Integer.valueOf(10), back.getSeatNum());
        // Primary key 2 is the seeded A2 row, so 12 here is the value changed in the store above.
        assertEquals(Integer.valueOf(12), GetSqlite.getShopTableService().selectByPrimaryKey(2).getSeatNum());
        assertNotNull("交换带回员工", GetSqlite.getUserService().Login("cashier", "202cb962ac59075b964b07152d234b70"));

        // 删除：云端回 success 后本地才删；交换后也不再带回
        assertEquals("success", YunUtils.deleteTable(id));
        GetSqlite.getShopTableService().deleted(id);
        ChangeDate.changeDate();
        assertNull(GetSqlite.getShopTableService().selectByPrimaryKey(id));

        // 交换之后本地库照常可写（不等待数据库锁）
        long t0 = System.currentTimeMillis();
        // Uses a separate JDBC connection, outside the application's services, to update row 3.
        // Exactly one row must change.
        try (Connection c = DriverManager.getConnection(db);
             PreparedStatement p = c.prepareStatement("UPDATE shopTable SET SEAT_NUM = ? WHERE ID = ?")) {
            p.setInt(1, 5);
            p.setInt(2, 3);
            assertEquals(1, p.executeUpdate());
        }
        // If the exchange had left the database locked, the update would wait, and the elapsed
        // time would exceed the 5000 ms bound.
        assertEquals(true, System.currentTimeMillis() - t0 < 5000);
    }

    /** 收银设置、折扣方案、币种：对话框写到云端的，下一次交换照样带回 */
    @Test
    public void settingsWrittenInDialogsComeBackInNextExchange() throws Exception {
        // Registers a gateway answer for this mno with orgId ORG7. The entity below never sets
        // orgId, so finding ORG7 locally later shows it came back through the cloud.
        GatewayTestSupport.register("suixingMerchant", "mno", "399000000007", "orgId", "ORG7");
        SuixingPayConfigEntity suixing = new SuixingPayConfigEntity();
        suixing.setMno("399000000007");
        suixing.setStatus(0);
        assertEquals("ok", GetSqlite.getSuixingPayConfigService().editConfigAndUpload(suixing, false).getString("returnCode"));
        UnionPayConfigEntity union = new UnionPayConfigEntity();
        union.setAppid("400000007");
        union.setStatus(0);
        assertEquals("ok", PayConfigSynchronized.editUnionPay(union).getString("returnCode"));
        assertEquals("ok", ShopSynchronized.setShopPayConfig(4).getString("returnCode"));
        // Model 2 for key 1 is read back after the exchange with getModel(1).
        assertEquals("success", ScanCodeSynchronized.updateModel(2, 1).getString("returnMessage"));
        // 折扣方案每次保存送门店的整张表（不带编号）：存两次还是两条
        for (int i = 0; i < 2; i++) {
            DiscountPlanSynchronized.editDiscountPlan(Arrays.asList(plan(0, "2", "1"), plan(1, "2", "80")));
        }
        assertEquals("ok", MoneyCategorySynchronized.insertMoneyCategory("美元", new BigDecimal("7"), -1).getString("returnCode"));

        ChangeDate.changeDate();
        // Reloads the cached store setting into Session after the exchange. Without it,
        // getStoreSetting would return the values from before the exchange.
        Session.loadSettingInfo();
        assertEquals("ORG7", GetSqlite.getSuixingPayConfigService().selectConfig(1).getOrgId());
        assertEquals("400000007", GetSqlite.getUnionPayConfigService().selectConfig().getAppid());
        assertEquals(Integer.valueOf(5), Session.getStoreSetting().getScanPay());
        assertEquals(Integer.valueOf(2), GetSqlite.getShopModelService().getModel(1).getModel());
        assertEquals(2, GetSqlite.getDiscountPlanService().selectByParams(new HashMap<>()).size());
        // isdefault 0 是默认币种：新加的不是
        assertEquals(Integer.valueOf(1), GetSqlite.getMoneyCategoryService().selectAll().get(1).getIsdefault());
    }

    /** 营业日起始时间：交换带回云端门店的设置，存进本地门店设置 */
    @Test
    public void dayStartTimeComesBackInExchange() throws Exception {
        // 06:00 is stored both as text and as minutes since midnight: 6 × 60 = 360.
        ChangeDate.changeDate();
        assertEquals("06:00", Session.getStoreSetting().getDayStartTime());
        assertEquals(Integer.valueOf(360), Session.getStoreSetting().getDayStartMinute());
    }

    /** 菜品档案（套餐、新大类、口味类型、电子餐盘标签）和员工：云端的回答让程序存得下，交换带回 */
    @Test
    public void foodArchivesWrittenFirstComeBackInNextExchange() throws Exception {
        // 新大类：本地存大类和回复里它的默认小类，两行编号不同
        FoodCategoryEntity big = new FoodCategoryEntity();
        big.setName("主食");
        big.setCategoryId(1);
        JSONObject reply = MerchantFoodSynchronized.insertFoodCategoryById(big);
        // The id the cloud assigned becomes the local id before the insert, so both sides share
        // the key.
        big.setId(reply.getInteger("categoryId"));
        GetSqlite.getFoodCategoryService().insertFoodCategory(big);
        // The reply carries the default subcategory as a JSON string. Its categoryId must point to
        // the new big category's id.
        FoodCategoryEntity sub = JSON.parseObject(reply.getString("foodCategory"), FoodCategoryEntity.class);
        GetSqlite.getFoodCategoryService().insertFoodCategory(sub);
        assertEquals(big.getId(), sub.getCategoryId());

        JSONObject meal = new JSONObject();
        meal.put("foodCode", "301");
        meal.put("foodName", "双人套餐");
        meal.put("retailPrice", 40);
        meal.put("scanPrice", 40);
        meal.put("category", sub.getId());
        meal.put("isgroup", 1);
        // The cloud's data.id for the set meal links the set-meal items below and is used for
        // every later lookup.
        Integer mealId = MerchantFoodSynchronized.insertMerchanFood(meal).getJSONObject("data").getInteger("id");
        SetMealItemEntity item = new SetMealItemEntity();
        item.setFoodId(mealId);
        item.setDefaultFoodId(1);
        item.setOptionalFoodId("1,2");
        // Two optional foods, 1 and 2, with extra prices 0 and 3 keyed by food id. The cloud's
        // answer must list both.
        item.setOptionalFoodIncreasePrice("{\"1\":0,\"2\":3}");
        MerchantFoodSynchronized.insertSetMeal(new JSONArray(Collections.singletonList(JSON.toJSON(item))));
        assertEquals(2, MerchantFoodSynchronized.findItemByMerchantFoodId(mealId).getJSONArray("msg")
                .getJSONObject(0).getJSONArray("optionalFood").size());

        FoodEntity cola = new FoodEntity();
        cola.setId(3);
        cola.setExtendBarcode("04A1B2C3");
        // Code 0 is the success answer for saving the extended barcode.
        assertEquals(Integer.valueOf(0), MerchantFoodSynchronized.saveExtentBarcode(cola).getCode());

        // 两个都没填 ID 卡号的员工
        for (String code : new String[]{"11", "12"}) {
            YunUserEntity user = new YunUserEntity();
            user.setMerchantId(1);
            user.setCode(code);
            user.setMobile("139000000" + code);
            user.setPassword("123");
            // Both users have an empty ID card number. The second add must still succeed, so an
            // empty number is not treated as a duplicate.
            user.setIdCardNo("");
            assertEquals(true, YunUtils.addUser(user).isSuccess());
        }

        ChangeDate.changeDate();
        assertEquals(Integer.valueOf(1), GetSqlite.getFoodService().selectByMerchantFoodId(mealId).getIsgroup());
        assertEquals(1, GetSqlite.getSetMealItemService().selectByFoodId(mealId).size());
        assertEquals("04A1B2C3", GetSqlite.getFoodService().selectByMerchantFoodId(3).getExtendBarcode());
        assertEquals(6, GetSqlite.getTasteService().getTypeList().size());
    }

    /**
     * Builds a discount plan with the given type and values. The values are parsed from strings so
     * the BigDecimal scale is exact.
     */
    private static DiscountPlanEntity plan(int type, String value1, String value2) {
        DiscountPlanEntity p = new DiscountPlanEntity();
        p.setType(type);
        p.setValue1(new BigDecimal(value1));
        p.setValue2(new BigDecimal(value2));
        return p;
    }
}
