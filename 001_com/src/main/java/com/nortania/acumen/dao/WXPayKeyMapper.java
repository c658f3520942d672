/*
 * Declares reading a pay key by shop id, deleting keys, and inserting one.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.WXPayKey;

public interface WXPayKeyMapper {
    public WXPayKey getKeyByShopId(Integer shopId);

    public void deleteKey();

    public void insertKey(WXPayKey wxKey);
}
