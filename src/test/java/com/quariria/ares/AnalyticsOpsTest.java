/*
 * Robolectric tests of AnalyticsOps that replace the AresNative entry points with a shadow, so the
 * init call and each record land in static fields the tests read back. setUp clears the recorded
 * calls, then initialises AnalyticsOps with a configuration whose encrypt callback keeps each
 * plain record and returns "enc:" plus its length. That lets the tests match a wrapper's message
 * to its plain text. The tests check the init JSON, the fields of execute and click records, and
 * that init without an encrypt callback throws.
 */
package com.quariria.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.ares.natives.AresNative;
import com.quariria.ares.natives.OnSyncCompleteListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsOpsTest.ShadowAresNative.class)
public class AnalyticsOpsTest {

    /** Records what reaches the native analytics library, which does not ship. */
    @Implements(AresNative.class)
    public static class ShadowAresNative {
        /**
         * Overwritten by the init in every setUp, so each test reads the JSON of its own init.
         */
        static String initJson;
        /**
         * Static across tests, hence the clear in setUp; each entry holds the wrapper JSON, the
         * type int and the message id, in call order.
         */
        static final List<Object[]> records = new ArrayList<>();

        @Implementation
        protected static void native_init(String json, OnSyncCompleteListener listener) {
            initJson = json;
        }

        @Implementation
        protected static void native_add_record(String json, int type, String msgId) {
            records.add(new Object[]{json, type, msgId});
        }
    }

    /**
     * Plain records handed to the encrypt callback, in call order; a fresh list for each test
     * instance.
     */
    private final List<String> plainRecords = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The list is static, so records left by an earlier test would otherwise break the size
        // checks.
        ShadowAresNative.records.clear();
        AnalyticsOps.init(context, new AresConfiguration.Builder()
                .setAppId("app-1")
                .setGuid("guid-1")
                .setUploadUrl("http://127.0.0.1:1/collect")
                .setVehicleStatusUrl("http://127.0.0.1:1/status")
                .setConfigUrl("http://127.0.0.1:1/strategy")
                .setEncryptCallBack(new EncryptCallBack() {
                    @Override
                    public String onEncrypt(String json) {
                        plainRecords.add(json);
                        // A 120-character record becomes "enc:120", which the record's wrapper
                        // message must then equal.
                        return "enc:" + json.length();
                    }
                })
                .build());
    }

    @Test
    public void executeEventReachesNativeRecordWithItsFields() throws Exception {
        JSONObject init = new JSONObject(ShadowAresNative.initJson);
        assertEquals("app-1", init.getString("app_id"));
        assertEquals("http://127.0.0.1:1/collect", init.getString("upload_url"));
        assertTrue(init.getString("databasePath").endsWith("/quariria/analytics/analytics.db"));
        assertEquals("guid-1", new JSONObject(init.getString("policyPayload")).getString("guid"));

        AnalyticsOps.setVin("VIN0001");
        AnalyticsOps.setUserId("user-1");
        AnalyticsOps.addSdkExtParam("model", "M1");
        AnalyticsOps.addExecuteEvent("001010002", new AnalyticsValue().put("index", 3L));

        assertEquals(1, ShadowAresNative.records.size());
        Object[] call = ShadowAresNative.records.get(0);
        // Execute events are recorded with type 3; the click test expects type 2.
        assertEquals(3, call[1]);
        String msgId = (String) call[2];
        JSONObject wrapper = new JSONObject((String) call[0]);
        assertEquals(msgId, wrapper.getString("msg_id"));
        assertEquals("enc:" + plainRecords.get(0).length(), wrapper.getString("message"));

        JSONObject record = new JSONObject(plainRecords.get(0));
        assertEquals("001010002", record.getString("event_id"));
        assertEquals(msgId, record.getString("msg_id"));
        assertEquals("VIN0001", record.getString("vin"));
        assertEquals("user-1", record.getString("user_id"));
        assertEquals("MOBILE", record.getString("net_type"));
        assertTrue(record.getLong("event_time") > 0);
        // event_param is a JSON string nested in the record, so it is parsed a second time; the
        // long 3 comes back as the string "3", and channel is "0" for this execute event.
        JSONObject params = new JSONObject(record.getString("event_param"));
        assertEquals("3", params.getString("index"));
        assertEquals("M1", params.getString("model"));
        assertEquals("0", params.getString("channel"));
    }

    @Test
    public void clickEventTakesAppExtParamsAndANewMessageId() throws Exception {
        AnalyticsOps.addAppExtParam("screen", "home");
        AnalyticsOps.addSdkExtParam("ta_version", "t1");
        AnalyticsOps.addClickEvent("click-1");
        AnalyticsOps.addClickEvent("click-2");
        // an empty id writes no record
        AnalyticsOps.addClickEvent("");

        assertEquals(2, ShadowAresNative.records.size());
        assertEquals(2, ShadowAresNative.records.get(0)[1]);
        // Each click record gets its own message id.
        assertFalse(ShadowAresNative.records.get(0)[2].equals(ShadowAresNative.records.get(1)[2]));
        JSONObject params = new JSONObject(new JSONObject(plainRecords.get(0)).getString("event_param"));
        assertEquals("home", params.getString("screen"));
        assertEquals("1", params.getString("channel"));
        // App ext params reach the click record's params, but SDK ext params do not.
        assertFalse(params.has("ta_version"));
    }

    @Test
    public void initWithoutEncryptCallbackIsRefused() {
        try {
            // A configuration with only an app id has no encrypt callback.
            AnalyticsOps.init(context, new AresConfiguration.Builder().setAppId("app-1").build());
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("encrypt callback can not be null", expected.getMessage());
        }
    }
}
