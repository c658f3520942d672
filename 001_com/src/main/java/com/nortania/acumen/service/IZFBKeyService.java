/*
 * Declares storage operations for ZFBKey records: lookup by merchant id, add, update, and an
 * argument-less delete.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.changedata.ZFBKey;

public interface IZFBKeyService {

	/**修改支付宝秘钥信息*/
	void updateZFBKey(ZFBKey zfbKey);
	/**根据商户id查询支付宝秘钥信息*/
	ZFBKey getKey(Integer merchantId);
	/**删除支付宝秘钥信息*/
	void deleteKey();
	/**添加支付宝秘钥信息*/
	void addkey(ZFBKey zfbKey);
}
