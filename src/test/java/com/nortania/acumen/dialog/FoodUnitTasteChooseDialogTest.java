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
 * 点菜选口味：必选的多选组（类型 3 加料）默认选中第一项，再点它不能取消，确定后口味里还有它。
 */
public class FoodUnitTasteChooseDialogTest {

    private static final int FOOD_ID = 501;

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
        taste(1L, "珍珠");
        taste(2L, "椰果");
    }

    private static void taste(Long id, String name) {
        ShopFoodTasteEntity taste = new ShopFoodTasteEntity();
        taste.setId(id);
        taste.setShopid(1L);
        taste.setMerchantFoodId((long) FOOD_ID);
        taste.setName(name);
        taste.setPrice(new BigDecimal("2"));
        taste.setType(3);
        taste.setSelectType(1);
        taste.setIsMust(1);
        GetSqlite.getTasteService().insertFoodTaste(taste);
    }

    @Test
    public void theLastChosenEntryOfAMustChooseMultiSelectGroupStaysChosen() throws Exception {
        FoodDto food = new FoodDto();
        food.setId(FOOD_ID);
        food.setTitle("杯");
        food.setRetailPrice(new BigDecimal("10"));
        food.setIsweigh(0);
        food.setIscurrentPrices(0);
        food.setFoodSizeCount(0);
        AtomicReference<String> remark = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> FoodUnitTasteChooseDialog.loadDialog(food, BigDecimal.ONE,
                (qty, unitPrice, amount, tasteCost, taste, unitName, unitId, r) -> remark.set(r)));
        FoodUnitTasteChooseDialog dialog = SwingTestSupport.shown(FoodUnitTasteChooseDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // 默认选中的“珍珠”再点一次：它是必选组里唯一选中的一项
            SwingTestSupport.components(dialog).stream()
                    .filter(c -> c instanceof JEntityButton && ((JEntityButton<?>) c).getEntity() instanceof ShopFoodTasteEntity
                            && "珍珠".equals(((ShopFoodTasteEntity) ((JEntityButton<?>) c).getEntity()).getName()))
                    .map(c -> (JEntityButton<?>) c).findFirst().get().doClick();
            SwingTestSupport.components(dialog).stream().filter(c -> c instanceof JConfirmButton)
                    .forEach(c -> ((JConfirmButton) c).doClick());
        });
        assertEquals("{\"珍珠\":2}", remark.get());
    }
}
