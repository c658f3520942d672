/*
 * Tests SuixingPaySetDialog and SuixingPayDialog with the cloud and gateway started by the support
 * classes. The set-dialog test registers merchant 399000000009 with org ORG9 at the gateway. It
 * types a wrong merchant number and confirms, then types the right one and confirms again. It
 * checks that the local config row holds the right number and ORG9. The payment test opens
 * SuixingPayDialog with 12.345 and checks that the label shows 12.35 before cancelling.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.GatewayTestSupport;
import standin.StandInTestSupport;

/**
 * 随行付设置（设置 › 随行付）：云端先收下配置，本地才存；商户号填错被拒后改对再确认，本地存下这一行。
 * 随行付付款窗口：三位小数的金额（如折后）四舍五入到分后打开。
 */
public class SuixingPaySetDialogTest {

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, ?, 0)", "测试店");
    }

    @Test
    public void aRefusedFirstSaveStillStoresTheCorrectedOne() throws Exception {
        GatewayTestSupport.register("suixingMerchant", "orgId", "ORG9", "mno", "399000000009");
        SwingUtilities.invokeLater(SuixingPaySetDialog::loadDialog);
        List<Component> parts = SwingTestSupport.components(SwingTestSupport.shown(SuixingPaySetDialog.class));
        // 门店名称、商户编号、门店编号、终端编号
        JTextField mno = (JTextField) parts.stream().filter(c -> c instanceof JTextField).skip(1).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            // The first number, 399000000008, is not the one registered at the gateway; the
            // second, 399000000009, is.
            for (String number : new String[]{"399000000008", "399000000009"}) {
                mno.setText(number);
                parts.stream().filter(c -> c instanceof JConfirmButton).forEach(c -> ((JConfirmButton) c).doClick());
            }
        });
        assertEquals("399000000009", GetSqlite.getSuixingPayConfigService().selectConfig(1).getMno());
        // The test never types orgId, so ORG9 reaching the row shows that it came from the gateway
        // registration.
        assertEquals("ORG9", GetSqlite.getSuixingPayConfigService().selectConfig(1).getOrgId());
    }

    @Test
    public void anAmountWithThreeDecimalsOpensThePaymentDialog() throws Exception {
        SwingUtilities.invokeLater(() -> SuixingPayDialog.loadDialog(new BigDecimal("12.345")));
        SuixingPayDialog dialog = SwingTestSupport.shown(SuixingPayDialog.class);
        assertNotNull(dialog);
        // 12.345 becomes 12.35, so the half cent is rounded up, not to the even cent 12.34.
        assertEquals("在线支付：12.35", dialog.lblPayAmount.getText());
        SwingUtilities.invokeAndWait(() -> dialog.btnCancel.doClick());
    }
}
