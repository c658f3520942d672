/*
 * Exercises the receipt-template panels against print templates stored as JSON strings in the
 * config properties under print4, print6 and print7. Each test writes or reshapes the stored JSON
 * and builds the matching inner panel of a fresh PrintTemplatePanel on the event thread. It then
 * walks the components to read what a combo box or check box shows. One test also saves and reads
 * the template back. Values leave the event thread through small arrays filled inside the lambda.
 */
package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 设置 › 小票模板 › 厨打单：字体设置按存下的大小回显。
 * 堂食结算单：存下的“开台时间”回显为勾选；取消“单位”清掉它写的位置。
 * 标签：存下的各行内容回显在本行；没存字号也能打开。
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
                    // Box "1" fills shown[0] and box "2" fills shown[1], the order the assertions
                    // read them in.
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
        // The replace matches only the exact text that closes heads with "开台","" and puts 开台时间
        // into that last slot. If the stored JSON is laid out differently, nothing changes and the
        // check box stays unticked.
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

    @Test
    public void roomTemplateUnitUntickClearsItsOwnSlot() throws Exception {
        ConfigProperties.getConfigProp().remove("print4");
        ConfigProperties.getPrintStype("print4");
        SwingUtilities.invokeAndWait(() -> {
            PrintTemplatePanel panel = new PrintTemplatePanel();
            for (Component c : SwingTestSupport.components(panel.new RoomTemplatePanel())) {
                if (c instanceof JCheckBox && "单位".equals(((JCheckBox) c).getText())) {
                    // Ticks the box first if needed, so the second click is always an untick
                    // whatever the default state is.
                    if (!((JCheckBox) c).isSelected()) {
                        ((JCheckBox) c).doClick();
                    }
                    ((JCheckBox) c).doClick();
                }
            }
            // save runs after the untick inside the same event-thread task, so print4 is written
            // before getPrintStype reads it back.
            panel.save();
        });
        List<String> centres = ConfigProperties.getPrintStype("print4").getCentres();
        // Slot 9, which the unit box writes, must now be empty. Slot 12 must still hold " 支付宝",
        // showing that only the unit's own slot was cleared.
        assertEquals("", centres.get(9));
        assertEquals(" 支付宝", centres.get(12));
    }

    @Test
    public void labelTemplateShowsEachRowInItsOwnBox() throws Exception {
        // 第二行存“桌台”，第六行存“数量”
        ConfigProperties.getConfigProp().setProperty("print6", "{\"centres\":[\"单位\",\"桌台\",\"价格\",\"口味\",\"时间\",\"数量\"],\"centresSize\":[8,8,8,8,8,8],\"centresBold\":[0,0,0,0,0,0],\"footFoods\":[\"\"],\"foots\":[],\"footSite\":[0,0,0],\"footSize\":[8,8,8],\"footBold\":[0,0,0],\"heads\":[],\"logoIMG\":\"\",\"officialAccountsImg\":\"\",\"paperSize\":120,\"printType\":6}");
        // The stored 桌台 shows as 桌台(牌号) in the second box, so the comparison is on display texts,
        // not stored strings.
        assertEquals(Arrays.asList("单位", "桌台(牌号)", "价格", "口味", "时间", "数量"), labelRows());
    }

    @Test
    public void labelTemplateWithoutStoredSizesOpens() throws Exception {
        // This JSON has only five centres and no centresSize or centresBold, so opening must cope
        // with missing size and bold arrays.
        ConfigProperties.getConfigProp().setProperty("print6", "{\"centres\":[\"单位\",\"时间\",\"价格\",\"口味\",\"桌台\"],\"footFoods\":[\"\"],\"foots\":[],\"heads\":[],\"logoIMG\":\"\",\"officialAccountsImg\":\"\",\"paperSize\":120,\"printType\":6}");
        assertEquals("单位", labelRows().get(0));
    }

    /** 打开标签模板，六个内容下拉（名 "0" 到 "5"，首项“无”）显示的文字 */
    private static List<String> labelRows() throws Exception {
        String[] shown = new String[6];
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : SwingTestSupport.components(new PrintTemplatePanel().new LabelTemplatePanel())) {
                // Content boxes are picked out by their first item 无. The box name is then parsed
                // as the row index 0 to 5, so a matching box with a non-numeric name would throw.
                if (c instanceof JComboBox && "无".equals(((JOption) ((JComboBox<?>) c).getItemAt(0)).getText())) {
                    shown[Integer.parseInt(c.getName())] = ((JOption) ((JComboBox<?>) c).getSelectedItem()).getText();
                }
            }
        });
        // Any row whose box was not found stays null in the list.
        return Arrays.asList(shown);
    }
}
