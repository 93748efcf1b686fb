/*
 * Checks that KuyinReqParamsUtils.setKYCommonParams fills seven common request fields on an
 * OrderAndSetRingParams, and that setCommonParams gives the same object. Both tests share the
 * ConfigManager singleton's ConfigInfo, whose matrixUser they replace. They also share the
 * utility's static channel and androidID fields. tearDown puts the user back and nulls both
 * statics, so one test's values do not reach the next.
 */
package com.iflytek.phoneshow.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingParams;
import com.iflytek.ui.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The common request params on an object that declares them. */
@RunWith(RobolectricTestRunner.class)
public class KuyinReqParamsUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The singleton's live ConfigInfo: setting matrixUser here changes what both utility methods
     * read.
     */
    private final ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
    /**
     * Kept so tearDown can restore whatever user the configuration held before the test.
     */
    private final ConfigInfo.MatrixUser signedIn = info.matrixUser;

    @After
    public void tearDown() {
        info.matrixUser = signedIn;
        ReflectionHelpers.setStaticField(KuyinReqParamsUtils.class, "channel", null);
        ReflectionHelpers.setStaticField(KuyinReqParamsUtils.class, "androidID", null);
    }

    @Test
    public void fillsTheSevenCommonParams() {
        // Cleared first so the channel is taken from the current configuration, which the
        // assertion below expects to equal AppConfig.channel.
        ReflectionHelpers.setStaticField(KuyinReqParamsUtils.class, "channel", null);
        // the code reads android_id through Settings.System, which a device answers from Secure;
        // Robolectric keeps the two tables apart, so the id is put where the code reads it
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // A fresh user with only userid set, so usid can only come from here.
        info.matrixUser = new ConfigInfo.MatrixUser();
        info.matrixUser.userid = "u1001";
        OrderAndSetRingParams ky = new OrderAndSetRingParams();
        KuyinReqParamsUtils.setKYCommonParams(ky, app);
        assertEquals("5.1.96", ky.v);
        assertEquals(AppConfig.channel, ky.cn);
        assertEquals("001", ky.pi);
        assertEquals("a1b2c3", ky.di);
        assertEquals("u1001", ky.usid);
        assertEquals(AppConfig.appId, ky.a);
        assertEquals("KAJ001", ky.an);
        OrderAndSetRingParams common = new OrderAndSetRingParams();
        KuyinReqParamsUtils.setCommonParams(common, app);
        // Comparing the JSON of both objects checks every serialized field at once, not just the
        // seven asserted above.
        assertEquals(JSON.toJSONString(ky), JSON.toJSONString(common));
    }

    @Test
    public void noSignedInUserLeavesUsidEmpty() {
        // No signed-in user: both methods must still run and leave usid null.
        info.matrixUser = null;
        OrderAndSetRingParams ky = new OrderAndSetRingParams();
        KuyinReqParamsUtils.setKYCommonParams(ky, app);
        OrderAndSetRingParams common = new OrderAndSetRingParams();
        KuyinReqParamsUtils.setCommonParams(common, app);
        assertNull(ky.usid);
        assertNull(common.usid);
        // The other fields are still filled when there is no user.
        assertEquals("KAJ001", common.an);
    }
}
