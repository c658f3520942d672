/*
 * Adds staff through the user service from the changedata UserEntity type and reads them back as
 * the pojo UserEntity. One test finds the user by code and logs in. The other opens the cloud
 * shop, syncs a manager through changeUser and checks that the user is kept.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void userRoundTrip() {
        int userId = DataLayerTestSupport.nextId();
        String code = "U" + userId;
        // Login below receives exactly the string stored through addUser.
        String password = "e14fcd72fc01736928c70c08a0328de5";
        com.nortania.acumen.changedata.UserEntity user = new com.nortania.acumen.changedata.UserEntity();
        user.setId(userId);
        user.setCode(code);
        user.setNickname("收银员");
        user.setPassword(password);
        user.setIdentity(1);
        user.setShopId(1);
        user.setStatus(0);
        GetSqlite.getUserService().addUser(user);

        // The code contains the fresh id, so exactly one user matches.
        List<UserEntity> found = GetSqlite.getUserService().selectUserByCode(code);
        assertEquals(1, found.size());
        assertEquals("收银员", found.get(0).getNickname());
        UserEntity login = GetSqlite.getUserService().Login(code, password);
        assertNotNull(login);
        assertEquals(Integer.valueOf(userId), login.getId());
    }

    @Test
    public void syncKeepsStaffWhoseManagedShopsStartWithThisShop() throws Exception {
        // Only this test opens the cloud shop itself before syncing.
        DataLayerTestSupport.openCloudShop(null);
        int userId = DataLayerTestSupport.nextId();
        String code = "M" + userId;
        com.nortania.acumen.changedata.UserEntity user = new com.nortania.acumen.changedata.UserEntity();
        user.setId(userId);
        user.setCode(code);
        user.setNickname("店长");
        user.setPassword("e14fcd72fc01736928c70c08a0328de5");
        user.setIdentity(2);
        // The home shop id is 2, not this shop's 1, so only the managementStore list, whose first
        // entry is 1, ties the user to this shop.
        user.setShopId(2);
        user.setStatus(0);
        // 管理门店 1（本店）和 2
        user.setManagementStore("1,2");
        GetSqlite.getUserService().changeUser(Arrays.asList(user));

        // One match means changeUser kept the user even though its shopId differs from 1.
        assertEquals(1, GetSqlite.getUserService().selectUserByCode(code).size());
    }
}
