/*
 * Round-trips the store setting and the Bicheng pay config through their services. The config test
 * calls insertConfig three times. The first call inserts a new entity and the second passes the
 * entity read back. The third passes a new entity with the false flag. Each call must report 1 and
 * leave getConfig returning the values just written.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.BichengPayConfigEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void storeSettingRoundTrip() {
        StoreSettingEntity setting = new StoreSettingEntity();
        setting.setMerchantId(1);
        setting.setShopId(1);
        setting.setShopCode("S001");
        setting.setWipeZero(0);
        setting.setScanPay(-1);
        setting.setDayStartTime("00:00");
        GetSqlite.getStoreSettingService().insertSelective(setting);
        // selectOnly returns a single StoreSettingDto; the scanPay value of -1 must come back
        // unchanged.
        StoreSettingDto saved = GetSqlite.getStoreSettingService().selectOnly();
        assertNotNull(saved);
        assertEquals("S001", saved.getShopCode());
        assertEquals(Integer.valueOf(-1), saved.getScanPay());
    }

    @Test
    public void bichengPayConfigInsertThenUpdate() {
        BichengPayConfigEntity config = new BichengPayConfigEntity();
        config.setUserId("M1001");
        config.setTerminalId("T01");
        config.setStatus(0);
        assertEquals(1, GetSqlite.getBichengPayConfigService().insertConfig(config));
        BichengPayConfigEntity saved = GetSqlite.getBichengPayConfigService().getConfig();
        assertEquals("M1001", saved.getUserId());

        saved.setTerminalId("T02");
        // saved came from getConfig, and getConfig afterwards returns T02, so the same
        // insertConfig call also changes a config that is already stored.
        assertEquals(1, GetSqlite.getBichengPayConfigService().insertConfig(saved));
        assertEquals("T02", GetSqlite.getBichengPayConfigService().getConfig().getTerminalId());

        BichengPayConfigEntity synced = new BichengPayConfigEntity();
        synced.setUserId("M2002");
        synced.setStatus(1);
        // The two-argument form with false receives a fresh entity with a different user id, and
        // getConfig then returns M2002.
        assertEquals(1, GetSqlite.getBichengPayConfigService().insertConfig(synced, false));
        assertEquals("M2002", GetSqlite.getBichengPayConfigService().getConfig().getUserId());
    }
}
