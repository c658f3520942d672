/*
 * Checks that every login path ends in a refusal when the cloud refuses. It opens a cloud shop and
 * loads a boss user into Session. It then expects three outcomes: the first-login URL answers
 * "error", both UserSynchronized.doLogin overloads return an unsuccessful ResponseDto with no
 * data, and ShopSynchronized.updateShop throws IllegalStateException. The final check shows the
 * shop's last change time is still null, so the refused exchange recorded nothing locally.
 */
package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5Utils;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import standin.StandInTestSupport;

/**
 * 登录停在云端的拒绝上：首次登录开通回 error，账号登录和令牌登录不发门店资料，
 * 超过 15 天的强制门店交换失败。到期检查不因云端的回答放行。
 */
public class UserSynchronizedCloudLoginTest {

    @Test
    public void loginStopsAtTheRefusal() throws Exception {
        // The test is skipped rather than failed on a headless JVM, since the assumption message
        // ties Config to a display.
        Assume.assumeFalse("Config 需要显示器", GraphicsEnvironment.isHeadless());
        StandInTestSupport.startCloud();
        // Passing null leaves dayStartMinute unset in the store_setting row.
        DataLayerTestSupport.openCloudShop(null);
        UserEntity boss = new UserEntity();
        boss.setId(1);
        boss.setCode("boss");
        // The stored password is the MD5 of the same "123" that both login calls send.
        boss.setPassword(MD5Utils.md5("123"));
        boss.setStatus(0);
        Session.loadUserInfo(boss);

        // 首次登录：LoginFrame.firstLogin 按 "error" 报账号或密码错误，不建库
        assertEquals("error", HttpRequestUtils.doGet(Config.getUserInfo + "?username=boss&password=123"));
        // 账号登录（LoginFrameFirst）与令牌登录（LoginFrame.goIndex）：不成功，没有门店行
        for (String reply : new String[] {UserSynchronized.doLogin("boss", MD5Utils.md5("123")), UserSynchronized.doLogin()}) {
            ResponseDto<?> dto = JSON.parseObject(reply, ResponseDto.class);
            assertFalse(reply, dto.isSuccess());
            assertNull(reply, dto.getData());
        }
        // 超过 15 天没交换时的门店交换：拿不到门店资料，登录页提示联网后再登录
        try {
            ShopSynchronized.updateShop();
            fail("门店交换不该成功");
        } catch (IllegalStateException expected) {
            // 拒绝
        }
        assertNull(GetSqlite.getIShopService().getlastChangeTime());
    }
}
