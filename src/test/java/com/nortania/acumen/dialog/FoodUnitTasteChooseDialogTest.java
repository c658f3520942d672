/*
 * Checks how FoodUnitTasteChooseDialog treats must-choose taste groups, and a food with neither a
 * unit name nor sizes. Class setup opens a shop and adds two taste types: type 3, multi-select,
 * and type 0, single-select. Food 501 gets two type-3 tastes and food 502 two type-0 tastes, all
 * must-choose at price 2. Each test opens the dialog for a FoodDto built in code and presses
 * buttons found by walking the dialog's component tree. It then reads what the dialog passes to
 * its callback: the taste remark in the helper, the total in the no-unit test.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JEntityButton;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;

/**
 * 点菜选口味：必选的组（多选的类型 3 加料、单选的类型 0 口味）默认选中第一项，再点它不能取消，确定后口味里还有它。
 * 没有单位名称也没有规格的菜品也能确定。
 */
public class FoodUnitTasteChooseDialogTest {

    /**
     * FOOD_ID carries only the multi-select tastes and SINGLE_FOOD_ID only the single-select ones,
     * so each food shows exactly one must-choose group.
     */
    private static final int FOOD_ID = 501;
    private static final int SINGLE_FOOD_ID = 502;

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, ?, 0)", "测试店");
        TasteTypeEntity type = new TasteTypeEntity();
        type.setMerchantId(1);
        type.setName("加料");
        type.setType(3);
        type.setSort(1);
        type.setIshow(1);
        GetSqlite.getTasteService().insertType(type);
        TasteTypeEntity single = new TasteTypeEntity();
        single.setMerchantId(1);
        single.setName("口味");
        single.setType(0);
        single.setSort(2);
        single.setIshow(1);
        GetSqlite.getTasteService().insertType(single);
        // 珍珠 and 微辣 are inserted first in their groups, and they are the entries the tests expect
        // to be selected by default when the dialog opens.
        taste(FOOD_ID, 1L, "珍珠", 3, 1);
        taste(FOOD_ID, 2L, "椰果", 3, 1);
        taste(SINGLE_FOOD_ID, 3L, "微辣", 0, 0);
        taste(SINGLE_FOOD_ID, 4L, "中辣", 0, 0);
    }

    private static void taste(int foodId, Long id, String name, int type, int selectType) {
        ShopFoodTasteEntity taste = new ShopFoodTasteEntity();
        taste.setId(id);
        taste.setShopid(1L);
        taste.setMerchantFoodId((long) foodId);
        taste.setName(name);
        taste.setPrice(new BigDecimal("2"));
        taste.setType(type);
        taste.setSelectType(selectType);
        // isMust set to 1 on every taste makes each group must-choose, which is the condition that
        // keeps the default from being deselected.
        taste.setIsMust(1);
        GetSqlite.getTasteService().insertFoodTaste(taste);
    }

    @Test
    public void theLastChosenEntryOfAMustChooseMultiSelectGroupStaysChosen() throws Exception {
        // After clicking the already-chosen 珍珠 again and confirming, the remark must still map 珍珠
        // to 2, so the click did not remove it.
        assertEquals("{\"珍珠\":2}", clickTheDefaultAndConfirm(FOOD_ID, "珍珠"));
    }

    @Test
    public void theChosenEntryOfAMustChooseSingleSelectGroupStaysChosen() throws Exception {
        assertEquals("{\"微辣\":2}", clickTheDefaultAndConfirm(SINGLE_FOOD_ID, "微辣"));
    }

    @Test
    public void aFoodWithoutUnitNameOrSizesIsConfirmed() throws Exception {
        // No title is set here, and setFoodSizeCount(0) gives the food no sizes.
        FoodDto food = new FoodDto();
        food.setId(SINGLE_FOOD_ID);
        food.setRetailPrice(new BigDecimal("10"));
        food.setIsweigh(0);
        food.setIscurrentPrices(0);
        food.setFoodSizeCount(0);
        // Traced: a retail price of 10 times quantity 1, plus the default 微辣 at 2, gives 12 at two
        // decimal places. BigDecimal.equals also compares scale, so a total of 12 or 12.0 would
        // fail.
        AtomicReference<BigDecimal> amount = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> FoodUnitTasteChooseDialog.loadDialog(food, BigDecimal.ONE,
                (qty, unitPrice, total, tasteCost, taste, unitName, unitId, r) -> amount.set(total)));
        FoodUnitTasteChooseDialog dialog = SwingTestSupport.shown(FoodUnitTasteChooseDialog.class);
        SwingUtilities.invokeAndWait(() -> SwingTestSupport.components(dialog).stream().filter(c -> c instanceof JConfirmButton)
                .forEach(c -> ((JConfirmButton) c).doClick()));
        // 10 元加默认选中的微辣 2 元
        assertEquals(new BigDecimal("12.00"), amount.get());
    }

    /** 打开菜品 foodId 的选口味窗口，再点一次默认选中的 name（它是必选组里唯一选中的一项），按确定，返回口味备注 */
    private static String clickTheDefaultAndConfirm(int foodId, String name) throws Exception {
        FoodDto food = new FoodDto();
        food.setId(foodId);
        // Unlike aFoodWithoutUnitNameOrSizesIsConfirmed, this food has a title.
        food.setTitle("杯");
        food.setRetailPrice(new BigDecimal("10"));
        food.setIsweigh(0);
        food.setIscurrentPrices(0);
        food.setFoodSizeCount(0);
        AtomicReference<String> remark = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> FoodUnitTasteChooseDialog.loadDialog(food, BigDecimal.ONE,
                (qty, unitPrice, amount, tasteCost, taste, unitName, unitId, r) -> remark.set(r)));
        FoodUnitTasteChooseDialog dialog = SwingTestSupport.shown(FoodUnitTasteChooseDialog.class);
        // Both clicks run in one event-thread task, so the confirm sees the state that the
        // re-click left.
        SwingUtilities.invokeAndWait(() -> {
            // Finds the taste button whose entity is a ShopFoodTasteEntity with the given name;
            // get() throws if no such button exists, which fails the test.
            SwingTestSupport.components(dialog).stream()
                    .filter(c -> c instanceof JEntityButton && ((JEntityButton<?>) c).getEntity() instanceof ShopFoodTasteEntity
                            && name.equals(((ShopFoodTasteEntity) ((JEntityButton<?>) c).getEntity()).getName()))
                    .map(c -> (JEntityButton<?>) c).findFirst().get().doClick();
            SwingTestSupport.components(dialog).stream().filter(c -> c instanceof JConfirmButton)
                    .forEach(c -> ((JConfirmButton) c).doClick());
        });
        return remark.get();
    }
}
