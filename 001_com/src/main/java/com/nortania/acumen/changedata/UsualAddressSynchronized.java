/*
 * Posts common-address inserts and updates to the main server and fetches all common addresses for
 * the current shop. Insert and update each convert the entity into a JSON body and map the reply
 * to BaseDto. The lookup builds its body from the session's merchant and shop ids and returns the
 * raw JSON reply.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

public class UsualAddressSynchronized {
	/**
     * @description 新增公用地址
     **/
    public static BaseDto insertUsualAddress(UsualAddressEntity usual){
        String url= App.Server.SERVER_URL+"usual/insertAddr";
        JSONObject data = new JSONObject();
        // The put-then-getJSONObject pair converts the entity bean into a JSONObject body.
        data.put("usual",usual);
        data = data.getJSONObject("usual");
        data = HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }
    /**
     * @description 根据id修改公用地址
     * @params [usual]
     * @return com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto updateUsualAddress(UsualAddressEntity usual){
    	// Same flow as insertUsualAddress, differing only in the endpoint, so the entity's own
    	// fields decide which record the server changes.
    	String url= App.Server.SERVER_URL+"usual/updateUsualAddr";
        JSONObject data = new JSONObject();
        data.put("usual",usual);
        data = data.getJSONObject("usual");
        data = HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }
      /**
         * @description 查询门店公用地址接口
         * @return com.alibaba.fastjson.JSONObject
         */
        public static JSONObject getUsalAddress(){
            String url= App.Server.SERVER_URL+"usual/getUsualAddressAll";
            // Reads both ids from the session at call time, so the result follows whichever shop
            // is currently logged in.
            Integer shopId = Session.getShopId();
            Integer merchantId = Session.getMerchantId();
            JSONObject data = new JSONObject();
            data.put("merchantId",merchantId);
			data.put("shopId", shopId);
        	
        	return HttpRequestUtils.httpPost(url,data);
        }
}
