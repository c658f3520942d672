package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JOption;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 设置 › 小票模板 › 厨打单：字体设置按存下的大小回显。
 */
public class PrintTemplatePanelTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void kitchenTemplateShowsSavedDishAndTasteSizes() throws Exception {
        // 存下的厨打单：桌台 16、菜品 20、口味 12（footSize 依次是桌台、菜品、口味，打印也这样读）
        ConfigProperties.getConfigProp().setProperty("print7", "{\"heads\":[\"桌号\",\"时间\",\"下单\",\"\",\"\",\"\",\"\",\"\"],\"paperSize\":140,\"footSize\":[16,20,12]}");
        String[] shown = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            PrintTemplatePanel.KitchenTemplatePanel kitchen = new PrintTemplatePanel().new KitchenTemplatePanel();
            for (Component c : SwingTestSupport.components(kitchen)) {
                // 菜品下拉名为 "1"，口味下拉名为 "2"
                if (c instanceof JComboBox && ("1".equals(c.getName()) || "2".equals(c.getName()))) {
                    shown[Integer.parseInt(c.getName()) - 1] = ((JOption) ((JComboBox<?>) c).getSelectedItem()).getText();
                }
            }
        });
        assertEquals("20", shown[0]);
        assertEquals("12", shown[1]);
    }
}
