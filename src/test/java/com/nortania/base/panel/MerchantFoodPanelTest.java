package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;

/**
 * 设置 › 商户菜品：点分类后右边标题显示这个分类；菜品回收站：还原的菜品回到本地菜品表。
 */
public class MerchantFoodPanelTest {

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void pickedCategoryTitlesTheFoodList() throws Exception {
        // 本地大类 汤类（category_id 为 1 的是大类），在刚打开的商户菜品里点它
        FoodCategoryEntity soup = new FoodCategoryEntity();
        soup.setCategoryId(1);
        soup.setName("汤类");
        // The category is inserted locally before the panel is built, so the new panel lists it.
        GetSqlite.getFoodCategoryService().insertFoodCategory(soup);
        // A one-element array carries the panel out of the lambda.
        MerchantFoodInfoPanel[] panel = new MerchantFoodInfoPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new MerchantFoodInfoPanel();
            press(panel[0], "汤类");
        });
        assertEquals("汤类", panel[0].lblTitle.getText());
    }

    @Test
    public void restoredFoodComesBackLocally() throws Exception {
        // 云端回收站里的 酸辣汤（已删除，本地没有这道菜）：选中它还原，确认
        int id = 4000 + DataLayerTestSupport.nextId() % 1000;
        // isDeleted 1 places the food in the cloud recycle bin. There is no local row yet.
        StandIns.STORE.insert("justFoodByShopId", "id", new JSONObject(true).fluentPut("id", id).fluentPut("foodId", id)
                .fluentPut("merchantId", 1).fluentPut("shopId", 1).fluentPut("code", String.valueOf(id)).fluentPut("name", "酸辣汤")
                .fluentPut("category", 11).fluentPut("retailPrice", 12).fluentPut("status", 0).fluentPut("isDeleted", 1));
        MerchantFoodRecycleBinPanel bin = new MerchantFoodRecycleBinPanel();
        bin.load();
        // Selects row 0 as the food to restore.
        bin.table.setRowSelectionInterval(0, 0);
        // 确认框是模态的，按下的线程停在那里：等它显示出来后在界面线程里按确认
        new Thread(() -> {
            try {
                SwingTestSupport.shown(ConfirmDialog.class);
                // Pressing the button runs on the event thread, inside the modal loop.
                SwingUtilities.invokeLater(() -> ConfirmDialog.btnConfirm.doClick());
            } catch (InterruptedException e) {
            }
        }).start();
        press(bin, "还原菜品");

        // The restored food is looked up locally by the same id as the cloud record.
        FoodEntity food = GetSqlite.getFoodService().selectPrimaryKey(id);
        assertNotNull(food);
        assertEquals("酸辣汤", food.getName());
    }

    /** 按下 panel 里文字为 text 的标签（鼠标按下） */
    private static void press(Component panel, String text) {
        for (Component c : SwingTestSupport.components(panel)) {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }
}
