package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The rules the keeper screens rest on: the signed detail, unknown or withdrawn services, newest evaluations first. */
public class KeeperApiTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0, new File("stubs/backend/seed"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject get(String query) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/index.php?m=api&" + query).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String signed(long time) throws Exception {
        return "&time=" + time + "&sign=" + KeeperApi.md5("keeperdetail" + time);
    }

    @Test
    public void detailNeedsAFreshSignature() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        assertEquals(200, get("c=Keeper&a=detail&kid=801" + signed(now)).get("status").getAsInt());
        assertEquals(403, get("c=Keeper&a=detail&kid=801&time=" + now + "&sign=0123").get("status").getAsInt());
        assertEquals(403, get("c=Keeper&a=detail&kid=801").get("status").getAsInt());
        assertEquals(403, get("c=Keeper&a=detail&kid=801" + signed(now - 3600)).get("status").getAsInt());
    }

    @Test
    public void unknownOrWithdrawnServiceIs404() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        assertEquals(404, get("c=Keeper&a=detail&kid=999" + signed(now)).get("status").getAsInt());
        assertEquals(404, get("c=Keeper&a=detail&kid=803" + signed(now)).get("status").getAsInt());
        assertEquals(404, get("c=User&a=userInfo&uid=999").get("status").getAsInt());
    }

    @Test
    public void evaluationsAreTheKeepersNewestFirst() throws Exception {
        JsonObject answer = get("c=Keeper&a=evaluate&uid=3001");
        assertEquals(3, answer.getAsJsonArray("data").size());
        assertEquals("1717200000", answer.getAsJsonArray("data").get(0).getAsJsonObject().get("create_time").getAsString());
        assertEquals("灵隐寺文化半日讲解", answer.getAsJsonArray("data").get(2).getAsJsonObject().get("title").getAsString());
        JsonObject info = get("c=User&a=userInfo&uid=3001").getAsJsonObject("data");
        assertEquals(2, info.getAsJsonArray("goods").size());
        assertEquals("3", info.get("commentNum").getAsString());
    }
}
