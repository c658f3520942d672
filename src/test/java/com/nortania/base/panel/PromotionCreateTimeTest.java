package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;

import java.awt.Component;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;

/**
 * 设置 › 促销方案：类别时段促销和会员日促销列表的“创建时间”一栏显示促销的创建时间。
 */
public class PromotionCreateTimeTest {

    private static final Date BEGIN = DateUtils.dateStrToDate("2024-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
    private static final Date END = DateUtils.dateStrToDate("2030-12-31 00:00:00", "yyyy-MM-dd HH:mm:ss");
    /**
     * CREATED is what the cell must show, formatted back as yyyy-MM-dd HH:mm:ss. BEGIN and END
     * give each promotion its date range.
     */
    private static final Date CREATED = DateUtils.dateStrToDate("2024-01-05 09:30:00", "yyyy-MM-dd HH:mm:ss");

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME) VALUES (1, 1, ?)", "测试店");
    }

    /** 面板载入后表格第一行最后一格（创建时间） */
    private static String createTimeCell(JPanel panel) throws Exception {
        String[] cell = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            ((ILoad) panel).load();
            for (Component c : SwingTestSupport.components(panel)) {
                // If several JTables are found, the last one walked decides the value. Row 0 must
                // exist or getValueAt throws.
                if (c instanceof JTable) {
                    JTable table = (JTable) c;
                    // String.valueOf turns a null cell into "null" instead of throwing, so a
                    // missing time fails the assertion.
                    cell[0] = String.valueOf(table.getValueAt(0, table.getColumnCount() - 1));
                }
            }
        });
        return cell[0];
    }

    @Test
    public void categoryPromotionShowsItsCreateTime() throws Exception {
        // 一条 2024-01-05 09:30 建的、到 2030-12-31 结束的类别促销
        CategoryPromotionEntity promotion = new CategoryPromotionEntity();
        promotion.setCategoryId(1);
        promotion.setBasicDiscount(90);
        promotion.setVipDiscount(85);
        promotion.setScanDiscount(80);
        promotion.setLoopType(0);
        promotion.setDayValues("1,2,3,4,5,6,7");
        promotion.setBeginDate(BEGIN);
        promotion.setEndDate(END);
        promotion.setBeginTime("00:00");
        promotion.setEndTime("23:59");
        // Each time is given as text and as an integer, for example 00:00 as 0 and 23:59 as 2359.
        promotion.setBeginTimeIntVal(0);
        promotion.setEndTimeIntVal(2359);
        promotion.setStatus(2);
        promotion.setCreateTime(CREATED);
        // Inserted through the service before the panel exists, so the panel's load picks it up.
        GetSqlite.getCategoryPromotionService().insert(promotion);

        JPanel[] panel = new JPanel[1];
        // The panel is built on the event thread and handed out through a one-element array. It is
        // loaded later, in createTimeCell's own invokeAndWait.
        SwingUtilities.invokeAndWait(() -> panel[0] = new CategoryPromotionPanel());
        assertEquals("2024-01-05 09:30:00", createTimeCell(panel[0]));
    }

    @Test
    public void memberdayPromotionShowsItsCreateTime() throws Exception {
        MemberdayPromotionEntity promotion = new MemberdayPromotionEntity();
        promotion.setMerchantId(1);
        promotion.setShopIds("1");
        promotion.setLevelId(1);
        promotion.setDiscount(80);
        promotion.setLoopType(0);
        promotion.setDayValues("1,2,3,4,5,6,7");
        promotion.setBeginDate(BEGIN);
        promotion.setEndDate(END);
        promotion.setBeginTime("00:00");
        promotion.setEndTime("23:59");
        promotion.setBeginTimeIntVal(0);
        promotion.setEndTimeIntVal(2359);
        promotion.setStatus(2);
        promotion.setCreateTime(CREATED);
        // Unlike the category promotion, this entity also needs a merchant, shop ids, a level and
        // isDeleted false.
        promotion.setIsDeleted(false);
        GetSqlite.getMemberdayPromotionService().insert(promotion);

        JPanel[] panel = new JPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new MemberdayPromotionPanel());
        assertEquals("2024-01-05 09:30:00", createTimeCell(panel[0]));
    }
}
