package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MaterialPurchaseDetailDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;

/**
 * 库存：采购入库单先保存、再审核，审核后在采购入库报表里找到，商品库存按入库数增加（没有商品编号的明细不动库存）。
 */
public class StockPurchaseTest {

    @Test
    public void reviewedPurchaseShowsInReportAndMovesStock() throws Exception {
        StandInTestSupport.startCloud();
        DataLayerTestSupport.init();
        StoreSettingEntity setting = new StoreSettingEntity();
        setting.setMerchantId(7);
        setting.setShopId(71);
        setting.setShopName("测试门店");
        GetSqlite.getStoreSettingService().insertSelective(setting);
        Session.loadSettingInfo();
        // 后台建档的商品库存：余 2，成本 3
        JSONObject goods = new JSONObject();
        goods.put("id", 501);
        goods.put("shopId", 71);
        goods.put("merchantFoodId", 9);
        goods.put("goodsName", "面粉");
        goods.put("unit", "袋");
        goods.put("costPrice", new BigDecimal("3"));
        goods.put("remainCount", new BigDecimal("2"));
        goods.put("status", 1);
        StandIns.STORE.insert("goodsStock", "id", goods);

        MaterialPurchaseDetailDto detail = new MaterialPurchaseDetailDto();
        detail.setGoodsId(501L);
        detail.setGoodsName("面粉");
        detail.setPrice(new BigDecimal("3"));
        detail.setEffectiveCount(new BigDecimal("5"));
        detail.setGiveCount(BigDecimal.ONE);
        detail.setTotalCount(new BigDecimal("6"));
        detail.setTotalAmount(new BigDecimal("15"));
        MaterialPurchaseDto purchase = new MaterialPurchaseDto();
        purchase.setType(MaterialPurchaseType.Purchase);
        purchase.setStatus(0);
        purchase.setShopId(71L);
        purchase.setMerchantId(7L);
        purchase.setCompanyId(31L);
        purchase.setCompanyName("粮油公司");
        purchase.setPurchaseTime("2026-12-17 10:00:00");
        purchase.setMaterialPurchaseDetails(Collections.singletonList(detail));

        BaseDto saved = MaterialPurchaseSynchronized.addMateriaPurchase(purchase);
        assertTrue(saved.isSuccess());
        MaterialPurchaseDto kept = saved.getObject(MaterialPurchaseDto.class);
        assertNotNull(kept.getId());
        assertNotNull(kept.getWaterCode());
        assertEquals(0, stockReport().getJSONObject("amount").getBigDecimal("remainCount").compareTo(new BigDecimal("2")));

        kept.setStatus(1);
        assertTrue(MaterialPurchaseSynchronized.addMateriaPurchase(kept).isSuccess());
        assertEquals(Integer.valueOf(1), MaterialPurchaseSynchronized.findMateriaPurchase(kept.getId()).getStatus());

        Pages<Object> page = new Pages<>();
        page.putParam("status", 1);
        JSONObject report = MaterialPurchaseSynchronized.findReportDetailed(page);
        assertEquals(0, report.getIntValue("code"));
        JSONArray items = report.getJSONArray("items");
        assertEquals(1, items.size());
        assertEquals(kept.getWaterCode(), items.getJSONObject(0).getString("waterCode"));
        assertEquals("粮油公司", items.getJSONObject(0).getString("companyName"));
        assertEquals(0, report.getJSONObject("amount").getBigDecimal("effectiveCount").compareTo(new BigDecimal("5")));
        assertEquals(0, report.getJSONObject("amount").getBigDecimal("totalAmount").compareTo(new BigDecimal("15")));
        assertEquals(Integer.valueOf(1), page.getTotalCount());

        JSONObject stock = stockReport();
        assertEquals(0, stock.getJSONObject("amount").getBigDecimal("remainCount").compareTo(new BigDecimal("8")));
        assertEquals(0, stock.getJSONObject("amount").getBigDecimal("stockAmount").compareTo(new BigDecimal("24")));

        // 已审核的单据不能再改
        kept.setStatus(0);
        assertTrue(MaterialPurchaseSynchronized.addMateriaPurchase(kept).isError());

        // 没有商品编号的明细审核后不动任何商品的库存
        detail.setGoodsId(null);
        purchase.setStatus(1);
        assertTrue(MaterialPurchaseSynchronized.addMateriaPurchase(purchase).isSuccess());
        assertEquals(0, stockReport().getJSONObject("amount").getBigDecimal("remainCount").compareTo(new BigDecimal("8")));
    }

    private static JSONObject stockReport() {
        return StockSynchronized.findGoodsStockReportSummary(new Pages<>());
    }
}
