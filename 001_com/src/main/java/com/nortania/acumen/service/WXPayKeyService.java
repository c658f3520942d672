/*
 * Declares reading and updating a WXPayKey, each keyed by shop id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.WXPayKey;

public interface WXPayKeyService {


	WXPayKey getKeyByShopId(Integer shopId);

	void updateKeyByShopId(WXPayKey k);

}
