/*
 * Inserts a business site bound to table 5 through the site service and opens SiteEditDialog for
 * its generated id. In one event-thread task the test reads the bind-table field, types 0008 and
 * clicks confirm. It then checks that the field showed 5 and that the saved row holds 8, so the
 * typed text is stored as an integer without its leading zeros.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JConfirmButton;

import java.util.Date;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 收银站点（设置 › 收银站点 › 修改）：绑定餐台一栏显示站点存下的餐台编号，确认时存下输入的编号。
 */
public class SiteEditDialogTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME) VALUES (1, 1, ?)", "测试店");
    }

    @Test
    public void theBoundTableIsShownAndTheTypedOneIsSaved() throws Exception {
        BusinessSiteEntity site = new BusinessSiteEntity();
        site.setSiteName("前台");
        site.setEquipmentType(0);
        site.setEquipmentId("PC-01");
        site.setEquipmentName("收银机");
        site.setBindTableId(5);
        site.setIsDeleted(0);
        site.setCreateTime(new Date());
        GetSqlite.getBusinessSiteService().insertSelective(site);

        SwingUtilities.invokeLater(() -> SiteEditDialog.loadDialog(site.getSiteId()));
        SiteEditDialog dialog = SwingTestSupport.shown(SiteEditDialog.class);
        // txtBindTable is fetched on the test thread, but its text is read and written only on the
        // event thread.
        JTextField bindTable = SwingTestSupport.field(dialog, "txtBindTable");
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = bindTable.getText();
            bindTable.setText("0008");
            SwingTestSupport.components(dialog).stream().filter(c -> c instanceof JConfirmButton).forEach(c -> ((JConfirmButton) c).doClick());
        });
        assertEquals("5", shown[0]);
        assertEquals(Integer.valueOf(8), GetSqlite.getBusinessSiteService().selectByPrimaryKey(site.getSiteId()).getBindTableId());
    }
}
