/*
 * Sends each StatisticKF record to SdkServer and checks which fields arrive at which path. A
 * record's answer counts as handled once its response class has logged under the tag "framework_"
 * plus the handler name. Only then is the body the server received read back. A failing answer
 * shows its error info as a toast.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kf.stubs.GameActivity;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticJobsTest extends GameTestBase {

    /**
     * Takes alternating keys and values; an odd count throws at i + 1.
     */
    private static HashMap map(String... keyValues) {
        HashMap map = new HashMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** What the endpoint got, once its answer is back at the handler. */
    private JSONObject sent(String path, String handler) throws InterruptedException {
        // Waiting for the handler's log also means the server has answered, so received() returns
        // the body for that path.
        await(() -> !ShadowLog.getLogsForTag("framework_" + handler).isEmpty());
        return server.received("d.gamesdk.example/" + path);
    }

    @Test
    public void recordsSendTheMappedFields() throws Exception {
        GameActivity game = startGame();
        StatisticKF statistic = (StatisticKF) game.plugins.get("PluginStatistic");
        statistic.recordLogin(map("usermark", "u1", "serverno", "s1"));
        statistic.recordRoleUp(map("usermark", "u1", "serverno", "s1", "grade", "12", "extra", "x"));
        statistic.recordRoleCreate(map("usermark", "u1", "role_id", "r9", "serverno", "s1"));
        statistic.recordBtnClicked(map("usermark", "u1", "name", "商城"));
        statistic.recordPay(map("usermark", "u1", "payname", "微信", "productdesc", "钻石"));

        // Login sends exactly usermark and serverno, in that order.
        assertEquals("{\"usermark\":\"u1\",\"serverno\":\"s1\"}", sent("user/login/", "RecordLoginResponse").toString());
        JSONObject roleUp = sent("user/upgrade/", "RecordRoleUpResponse");
        assertEquals("12", roleUp.getString("grade"));
        // Three fields arrive, so the unknown "extra" key is dropped.
        assertEquals(3, roleUp.length());
        // role_id is sent under the name rolemark.
        assertEquals("r9", sent("user/createrole/", "RecordRoleCreateResponse").getString("rolemark"));
        // The button name, like payname and productdesc below, arrives in a different form from
        // what the game passed.
        assertEquals("5ZWG5Z+O\n", sent("sys/gamebtnclick/", "RecordBtnClickedResponse").getString("name"));
        // The pay record path has no trailing slash.
        JSONObject pay = sent("order/submit", "RecordPayResponse");
        assertEquals("5b6u5L+h\n", pay.getString("payname"));
        assertEquals("6ZK755+z\n", pay.getString("productdesc"));
        // No answer was an error, so no toast was shown.
        assertNull(ShadowToast.getLatestToast());

    }

    @Test
    public void anErrorAnswerShowsItsErrorInfo() throws Exception {
        GameActivity game = startGame();
        ((StatisticKF) game.plugins.get("PluginStatistic")).recordBtnClicked(map("name", "商城"));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("缺少usermark", ShadowToast.getTextOfLatestToast());
    }
}
