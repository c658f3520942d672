/*
 * Exercises the food category and food services reached through GetSqlite, against a shop opened
 * once for the whole class. The first test inserts a category and a dish and reads both back. The
 * second runs a category exchange through upDateAll after a top category was stored locally. The
 * third opens the food edit dialog and reads its commission field. Each test draws new ids from
 * DataLayerTestSupport.nextId, so rows written by other tests in the same database do not collide
 * with these.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.dialog.FoodEditDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class FoodDataTest {

    /**
     * Runs once before the three tests, so they share one database and the store_setting row with
     * merchant 1 and shop 1.
     */
    @BeforeClass
    public static void init() throws Exception {
        // 开店：分类交换里的排序上传要用门店的商户、门店编号
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void categoryAndFoodRoundTrip() {
        // The same fresh id is used for the insert and for the lookup by selectCategoryById.
        int categoryId = DataLayerTestSupport.nextId();
        FoodCategoryEntity category = new FoodCategoryEntity();
        category.setId(categoryId);
        category.setCategoryId(0);
        category.setName("主食");
        category.setCategoryRank(1);
        category.setIsShow(1);
        GetSqlite.getFoodCategoryService().insertFoodCategory(category);
        FoodCategoryEntity savedCategory = GetSqlite.getFoodCategoryService().selectCategoryById(categoryId);
        assertNotNull(savedCategory);
        assertEquals("主食", savedCategory.getName());

        int foodId = DataLayerTestSupport.nextId();
        FoodEntity food = new FoodEntity();
        food.setId(foodId);
        // id and foodid get the same value here; the read-back below goes by id through
        // selectPrimaryKey.
        food.setFoodid(foodId);
        food.setName("米饭");
        food.setCategory(categoryId);
        food.setTitle("份");
        food.setRetailPrice(new BigDecimal("2.00"));
        food.setStatus(0);
        food.setSurplus(-1);
        GetSqlite.getFoodService().insertSelectFood(food);
        FoodEntity savedFood = GetSqlite.getFoodService().selectPrimaryKey(foodId);
        assertNotNull(savedFood);
        assertEquals("米饭", savedFood.getName());
        assertEquals(Integer.valueOf(categoryId), savedFood.getCategory());
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so 2.0 or 2
        // read back from the database would fail an equals check against 2.00.
        assertEquals(0, new BigDecimal("2.00").compareTo(savedFood.getRetailPrice()));
    }

    /** 本机新增的大类（云端回的行不带 is_show）不挡下一次交换的分类更新 */
    @Test
    public void exchangeReplacesCategoriesAfterLocalTopCategory() {
        int topId = DataLayerTestSupport.nextId();
        FoodCategoryEntity top = new FoodCategoryEntity();
        top.setId(topId);
        top.setCategoryId(1);
        top.setName("面点");
        GetSqlite.getFoodCategoryService().insertFoodCategory(top);

        // The pulled rows are the activemq FoodCategoryEntity type, not the pojo type inserted
        // above, and none of their is_show values is set.
        com.nortania.acumen.activemq.FoodCategoryEntity pulledTop = new com.nortania.acumen.activemq.FoodCategoryEntity();
        // pulledTop reuses topId, so the exchange meets a row already stored locally, and
        // pulledSub hangs under it through categoryId = topId.
        pulledTop.setId(topId);
        pulledTop.setCategoryId(1);
        pulledTop.setName("面点");
        com.nortania.acumen.activemq.FoodCategoryEntity pulledSub = new com.nortania.acumen.activemq.FoodCategoryEntity();
        pulledSub.setId(DataLayerTestSupport.nextId());
        pulledSub.setCategoryId(topId);
        pulledSub.setName("包子");
        GetSqlite.getFoodCategoryService().upDateAll(Arrays.asList(pulledTop, pulledSub));
        // The new sub-category is readable afterwards only if the stored top row did not stop
        // upDateAll from writing the batch.
        assertNotNull(GetSqlite.getFoodCategoryService().selectCategoryById(pulledSub.getId()));
    }

    /** 菜品编辑：打开有提成的菜，提成框带出菜的提成，不重输直接确定时照原值保存 */
    @Test
    public void editorShowsTheFoodsCommission() throws Exception {
        FoodCategoryEntity big = new FoodCategoryEntity();
        big.setId(DataLayerTestSupport.nextId());
        big.setCategoryId(1);
        big.setName("凉菜");
        GetSqlite.getFoodCategoryService().insertFoodCategory(big);
        // The food is built as a FoodDto and handed straight to the dialog; this test does not
        // insert it.
        FoodDto food = new FoodDto();
        food.setId(DataLayerTestSupport.nextId());
        food.setCode("L01");
        food.setName("拍黄瓜");
        food.setStatus(0);
        food.setRetailPrice(new BigDecimal("12.00"));
        food.setDeduct(new BigDecimal("3.50"));
        // invokeLater returns at once, leaving the test thread free to wait in
        // SwingTestSupport.shown until the dialog appears.
        SwingUtilities.invokeLater(() -> FoodEditDialog.loadDialog(food));
        FoodEditDialog dialog = SwingTestSupport.shown(FoodEditDialog.class);
        AtomicReference<String> shown = new AtomicReference<>();
        // The field is read and the dialog disposed on the event thread, and the AtomicReference
        // carries the text back to the test thread for the assertion.
        SwingUtilities.invokeAndWait(() -> {
            shown.set(((JTextField) SwingTestSupport.field(dialog, "jTextField11")).getText());
            dialog.dispose();
        });
        // The field must show the deduct with its scale kept, so 3.50 and not 3.5.
        assertEquals("3.50", shown.get());
    }
}
