/*
 * Checks which stored values removeAllData wipes. The test fills session fields and a set of
 * device and app settings, then calls removeAllData. It expects the session getters to return
 * their defaults and the other settings to keep their values. The store is cleared before and
 * after, so no other test sees these values.
 */
package com.sylavex.lib;

import static org.junit.Assert.*;

import com.blankj.utilcode.util.SPStaticUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @Before
    @After
    public void emptyStore() {
        SPStaticUtils.clear(); // utilcode keeps one preferences object across tests
    }

    @Test
    public void removeAllDataClearsTheSessionAndKeepsDeviceAndAppSettings() {
        UserInfoManager.setUserId(7);
        UserInfoManager.setUserName("Ann");
        UserInfoManager.setUserToken("t1");
        UserInfoManager.setUserNimAccid("acc7");
        UserInfoManager.setUserNimToken("nim1");
        UserInfoManager.setIsFullBaseInfo(true);
        UserInfoManager.setIsAnchor(1);
        UserInfoManager.setIsVip(1);
        UserInfoManager.setCounShowInput(5);
        UserInfoManager.setIsChattingAccid("acc9");
        UserInfoManager.setIsShowOneKeyMatch(true);
        UserInfoManager.setIsAutoAnswerPhone(true);
        // kept: not tied to the signed-in user
        UserInfoManager.setUserImei("imei1");
        UserInfoManager.setIsShowVideoChat(1);
        UserInfoManager.setServicePhone("400-1");
        UserInfoManager.setQq("10001");
        UserInfoManager.setWechatPayAppId("wx1");
        UserInfoManager.setOldTimeStamp("1700000000");
        UserInfoManager.setIsSetBeauty(true);

        // Afterwards the session getters fall back to defaults: -1 for numbers, empty strings and
        // false flags, and isLogin turns false.
        UserInfoManager.removeAllData();

        assertFalse(UserInfoManager.isLogin());
        assertEquals(-1, UserInfoManager.getUserId());
        assertEquals("", UserInfoManager.getUserName());
        assertEquals("", UserInfoManager.getUserNimAccid());
        assertEquals("", UserInfoManager.getUserNimToken());
        assertFalse(UserInfoManager.getIsFullBaseInfo());
        assertEquals(-1, UserInfoManager.getIsAnchor());
        assertEquals(-1, UserInfoManager.getIsVip());
        assertEquals(-1, UserInfoManager.getCounShowInput());
        assertEquals("", UserInfoManager.getIsChattingAccid());
        assertFalse(UserInfoManager.getIsShowOneKeyMatch());
        assertFalse(UserInfoManager.getIsAutoAnswerPhone());

        // The device id, video chat flag, service contacts, WeChat pay app id, stored timestamp
        // and beauty flag all survive.
        assertEquals("imei1", UserInfoManager.getUserImei());
        assertEquals(1, UserInfoManager.getIsShowVideoChat());
        assertEquals("400-1", UserInfoManager.getServicePhone());
        assertEquals("10001", UserInfoManager.getQq());
        assertEquals("wx1", UserInfoManager.getWechatPayAppId());
        assertEquals("1700000000", UserInfoManager.getOldTimeStamp());
        assertTrue(UserInfoManager.getIsSetBeauty());
    }
}
