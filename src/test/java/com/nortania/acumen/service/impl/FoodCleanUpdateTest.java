/*
 * Inserts a complete dish, then calls updateByPrimaryKey with an entity that holds only the id and
 * a surplus of 0. It reads the dish back to show the other stored fields are untouched. The dish
 * is inserted without a start order quantity, so the last assertion also checks that 1 was stored
 * in its place.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 菜品沽清（FoodCleanPanel）：只带 id 和余量调用 updateByPrimaryKey，菜品的其他字段不变。
 */
public class FoodCleanUpdateTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void soldOutKeepsTheRestOfTheDish() {
        int foodId = DataLayerTestSupport.nextId();
        FoodEntity food = new FoodEntity();
        food.setId(foodId);
        food.setFoodid(foodId);
        food.setName("红烧肉");
        food.setCode("301");
        food.setCategory(7);
        food.setTitle("份");
        food.setRetailPrice(new BigDecimal("38.00"));
        food.setStatus(0);
        // Surplus starts at -1, so the change to 0 can be seen after the update.
        food.setSurplus(-1);
        // 云端推送的菜品不一定带起点数量：按点餐界面默认的 1 存
        GetSqlite.getFoodService().insertSelectFood(food);

        // Every field except id and surplus is null here; if the update wrote those nulls, the
        // name, code, category, title and price checks below would fail.
        FoodEntity clean = new FoodEntity();
        clean.setId(foodId);
        clean.setSurplus(0);
        GetSqlite.getFoodService().updateByPrimaryKey(clean);

        FoodEntity saved = GetSqlite.getFoodService().selectPrimaryKey(foodId);
        assertEquals(Integer.valueOf(0), saved.getSurplus());
        assertEquals("红烧肉", saved.getName());
        assertEquals("301", saved.getCode());
        assertEquals(Integer.valueOf(7), saved.getCategory());
        assertEquals("份", saved.getTitle());
        assertEquals(0, new BigDecimal("38.00").compareTo(saved.getRetailPrice()));
        assertEquals(0, BigDecimal.ONE.compareTo(saved.getStartOrderQty()));
    }
}
