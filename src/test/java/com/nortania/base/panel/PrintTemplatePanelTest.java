package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JOption;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 设置 › 小票模板 › 厨打单：字体设置按存下的大小回显。
 * 堂食结算单：存下的“开台时间”回显为勾选。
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

    @Test
    public void roomTemplateShowsSavedOpenTime() throws Exception {
        // 勾“开台时间”存下的堂食结算单：heads 第 6 位为“开台时间”
        ConfigProperties.getConfigProp().remove("print4");
        ConfigProperties.getPrintStype("print4");
        String saved = ConfigProperties.getProperty("print4").replace("\"开台\",\"\"]", "\"开台\",\"开台时间\"]");
        ConfigProperties.getConfigProp().setProperty("print4", saved);
        boolean[] shown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PrintTemplatePanel.RoomTemplatePanel room = new PrintTemplatePanel().new RoomTemplatePanel();
            for (Component c : SwingTestSupport.components(room)) {
                if (c instanceof JCheckBox && "开台时间".equals(((JCheckBox) c).getText())) {
                    shown[0] = ((JCheckBox) c).isSelected();
                }
            }
        });
        assertTrue(shown[0]);
    }
}
