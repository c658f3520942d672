/*
 * Fetches all users for the current merchant from the server and hands the list to the local user
 * service, storing the version type taken from the first user.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;

public class UserSynchronized {

	public static void changeData(){
		String url = App.Server.SERVER_URL + "user/pcSet/getUserAll/" + Session.getMerchantId();
		String json = HttpRequestUtils.doGet(url);
		if (Utils.isNotEmpty(json)) {
			List<UserEntity> users = JSON.parseArray(json, UserEntity.class);
			if (Utils.isNotEmpty(users)) {
				// Only the first user's version type is read; when it is null, the stored version
				// type is left unchanged and the user list is still applied.
				Integer versionType = users.get(0).getVersionType();
				if (versionType != null) {
					GetSqlite.getUserService().setVersionType(versionType);
				}
				GetSqlite.getUserService().changeUser(users);
			}
		}
	}

}
