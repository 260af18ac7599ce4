/*
 * Checks that each HTTP request type's toString gives a JSON body with an operation code and a
 * parameters string that the ResponseDecryptor singleton decrypts back to the expected JSON. A
 * second test seals JSON with the same singleton and shows that a one-character change, or JSON
 * that was never sealed, decrypts to an empty string.
 */
package com.quariria.key.components.implementation.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.dkta.ResponseDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestBodiesTest {

    /**
     * JsonParser parses leniently, which is why the expected texts below can use single quotes and
     * unquoted keys; a root that is not an object throws from getAsJsonObject.
     */
    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** The body names the operation and carries the parameters only in cipher text. */
    private static void assertBody(Object request, String operation, String clearParameters) {
        // The request's toString must be the JSON body itself, with operation as a string code and
        // parameters as one sealed string.
        JsonObject body = json(request.toString());
        assertEquals(operation, body.get("operation").getAsString());
        String sealed = body.get("parameters").getAsString();
        // Any opening brace in the sealed text fails here, so a body carrying the clear JSON
        // parameters is rejected before decryption is even tried.
        assertFalse(sealed.contains("{"));
        // Comparing parsed JsonObjects rather than strings makes member order and quoting style
        // irrelevant; only names and values must match.
        assertEquals(json(clearParameters), json(ResponseDecryptor.getInstance().decrypt(sealed)));
    }

    @Test
    public void eachRequestBuildsItsBody() {
        assertBody(new TokenRequest("u1", "13800000001", "alias", "ta-1", "tee-1"), "00",
                "{userId:'u1',mobileNo:'13800000001',deviceId:'alias',taUUID:'ta-1',teeUUID:'tee-1'}");
        assertBody(new StateCheckRequest("VIN1"), "04", "{vin:'VIN1'}");
        assertBody(new KeyStateRequest("VIN1"), "30", "{vin:'VIN1'}");
        assertBody(new PersonalProfileGetRequest("VIN1"), "70", "{vin:'VIN1'}");
        assertBody(new PersonalProfileSetRequest("VIN1", "10110111"), "71", "{vin:'VIN1',parameter:'10110111'}");
        assertBody(new RTCRequest("VIN1", "0A0B", "5F00"), "51", "{vin:'VIN1',random:'0A0B',time:'5F00'}");
        assertBody(new RepAccountRequest("13900000002", "4711"), "40", "{mobileNo:'13900000002',vcode:'4711'}");
        assertBody(new VirtualCodeRequest("VIN1", "K1"), "80", "{vin:'VIN1',keyId:'K1'}");
        assertBody(new CertStateRequest(new ArrayList<>(Arrays.asList("1A", "1B"))), "65", "{snList:['1A','1B']}");
        assertBody(new UploadVehicleInfoRequest("AAEC"), "66", "{vehicleInfo:'AAEC'}");
        assertBody(new DownloadSharedKeyKpreRequest("K1"), "14", "{keyId:'K1'}");
        assertBody(new OwnedKeyQueryRequest(Arrays.asList("VIN1"), Arrays.asList(2, 4), Arrays.asList(1), 3), "15",
                "{vinList:['VIN1'],styleList:[2,4],statusList:[1],pageNo:3}");
        // SharedKeyQueryRequest takes a free-form map, and the expected body shows its entries
        // become the parameters as given, with the boolean kept a JSON boolean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("vinList", Arrays.asList("VIN1"));
        params.put("pageFlag", false);
        assertBody(new SharedKeyQueryRequest(params), "12", "{vinList:['VIN1'],pageFlag:false}");

        QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
        key.setVin("VIN1");
        key.setReceiverMobile("13900000002");
        key.setStartTimestamp(1000L);
        key.setEndTimestamp(2000L);
        key.setStyle(2);
        key.setKpre(42L);
        key.setLatitude("31.2");
        key.setExt("{}");
        // Setters are renamed in the body: receiverMobile becomes recMobileNo, the timestamps
        // become startDate and endDate and stay numbers, and latitude becomes parkingLat. The kpre
        // of 42 is 0x2A, expected as twelve uppercase hex digits: 00000000002A.
        assertBody(new KeyShareRequest(key), "10", "{vin:'VIN1',recMobileNo:'13900000002',startDate:1000,endDate:2000,"
                + "style:2,kpre:'00000000002A',parkingLat:'31.2',ext:'{}'}");
    }

    @Test
    public void tamperedOrForeignCipherTextDecryptsToNothing() {
        // Real cipher text is sealed first so the later change hits a valid encryption rather than
        // arbitrary input.
        String sealed = ResponseDecryptor.getInstance().encrypt("{\"vin\":\"VIN1\"}");
        int middle = sealed.length() / 2;
        // The replacement always differs from the original: 'B' if the middle character is 'A',
        // otherwise 'A'; a 40-character text is changed at index 20.
        char flipped = sealed.charAt(middle) == 'A' ? 'B' : 'A';
        String tampered = sealed.substring(0, middle) + flipped + sealed.substring(middle + 1);
        assertEquals("", ResponseDecryptor.getInstance().decrypt(tampered));
        // JSON that was never encrypted also yields an empty string rather than an exception.
        assertEquals("", ResponseDecryptor.getInstance().decrypt("{\"vin\":\"VIN1\"}"));
    }
}
