/*
 * Declares operations on usual-address records: update one record or a whole list, two
 * parameter-map lookups, and usualDowload, which returns a JSONObject, and usualUpload.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.UsualAddressEntity;

import java.util.List;
import java.util.Map;

public interface UsualAddressServcie {

    void updaUsualAddress(UsualAddressEntity addrEntity);

    List<UsualAddressEntity> getUsualAddress(Map<String,Object> params);

    List<UsualAddressEntity> getUsualAddrByparam(Map<String,Object> params);

    void updateUsualAll(List<UsualAddressEntity> usualAddrEntity);

    void updateUsualById(UsualAddressEntity usualAddrEntity);

	JSONObject usualDowload();

	void usualUpload();


}
