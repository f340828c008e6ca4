package com.solvabex.besttravel.house;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.common.utils.ApiSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The rules the house detail rests on: only a request signed as ApiSigner signs it is answered; unknown hid 404. */
@RunWith(RobolectricTestRunner.class)
public class HouseApiTest {

    private static int status(BackendServer server, String query) throws Exception {
        try (InputStream in = new URL(server.url() + "/index.php?m=Api&c=Hotel&a=hotelDetail&" + query).openStream()) {
            JsonObject answer = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            return answer.get("status").getAsInt();
        }
    }

    @Test
    public void signedRequestsOnly() throws Exception {
        BackendServer server = StartSupport.startBackend();
        long now = System.currentTimeMillis() / 1000L;
        Map<String, String> sign = ApiSigner.getSignParams(RuntimeEnvironment.getApplication(), "hotel", "hoteldetail", now);
        String signed = "time=" + sign.get("time") + "&sign=" + sign.get("sign");
        assertEquals(200, status(server, "hid=302&" + signed));
        assertEquals(404, status(server, "hid=999&" + signed));
        assertEquals(401, status(server, "hid=302&time=" + now + "&sign=0123"));
        assertEquals(401, status(server, "hid=302"));
        Map<String, String> old = ApiSigner.getSignParams(RuntimeEnvironment.getApplication(), "hotel", "hoteldetail", now - 3600);
        assertEquals(401, status(server, "hid=302&time=" + old.get("time") + "&sign=" + old.get("sign")));
    }
}
