/*
 * Pulls the merchant's user list from the server into the local store and sends token-based login
 * requests. changeData fetches a JSON array, copies the first entry's version type into the local
 * user service and then passes it the whole list. Each doLogin overload builds a token, appends it
 * to a login endpoint path and returns the raw response text.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSynchronized {
	private static final Logger log = LoggerFactory.getLogger(UserSynchronized.class);
	
	public static void changeData() {
		String url = App.Server.SERVER_URL + "user/pcSet/getUserAll/" + Session.getMerchantId();
		String doGet = HttpRequestUtils.doGet(url);
		// Empty or non-array responses are skipped, so a failed fetch leaves local users as they
		// were.
		if (Utils.isNotEmpty(doGet) && Utils.isJSONArray(doGet)) {
			List<UserEntity> userEntities = JSON.parseArray(doGet, UserEntity.class);
			if (Utils.isNotEmpty(userEntities)) {
				// Only the first entry's version type is read; a null there keeps the stored
				// value.
				Integer versionType = userEntities.get(0).getVersionType();
				if(versionType != null){
					GetSqlite.getUserService().setVersionType(versionType);
				}
				
				GetSqlite.getUserService().changeUser(userEntities);
			}
		}
	}

	public static String doLogin() {
		com.nortania.acumen.pojo.UserEntity user = Session.getUserInfo();
		
		String token = Common.createLoginToken(user);
		// With no token, no request is sent and null is returned.
		if(Utils.isNotEmpty(token)){
			String concat = App.Server.SERVER_URL.concat("supermarket/client-api/loginToken").concat("/"+token);
			String doLogin = HttpRequestUtils.doLogin(concat);
			return doLogin;
		}

		return null;
	}
	
	//登录 (PC)
	public static String doLogin(String username, String password) {
		String loginToken = Common.createLoginToken(username, password);
		// The slash before the token is already in the literal here.
		String concat = App.Server.SERVER_URL.concat("supermarket/client-api/pcLoginToken/").concat(loginToken);
		String doLogin = HttpRequestUtils.doLogin(concat);
		log.info("登录："+doLogin);
		return doLogin;
	}

}
