package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Backend stand-in: house detail (c=Hotel&a=hotelDetail) from seed/houses.json. The request is signed as the app's
 * ApiSigner signs it: time (seconds) and sign = md5(c + a + time) with c and a in lower case; a bad or stale
 * (over 10 minutes) signature gets 401. An unknown hid gets 404. isCollect (for the signed-in user) and will_rent
 * (how many want it) come from CollectApi (type 20), so a collect changes the next load.
 */
public class HouseApi implements BackendServer.Api {
    static final String COLLECT_TYPE = "20";
    private static final long MAX_SKEW_SECONDS = 600;

    @Override
    public void register(final BackendServer server) {
        server.route("Hotel", "hotelDetail", request -> {
            if (!signed(request)) {
                return BackendServer.answer(401, "签名错误", null);
            }
            JsonObject house = BackendServer.find(server.seed("houses").getAsJsonArray(), "hid", request.get("hid"));
            if (house == null) {
                return BackendServer.answer(404, "该房源已下架", null);
            }
            JsonObject data = house.deepCopy();
            String hid = house.get("hid").getAsString();
            data.addProperty("isCollect", CollectApi.isCollected(server, request.user, COLLECT_TYPE, hid) ? "1" : "0");
            data.addProperty("will_rent", String.valueOf(CollectApi.count(server, COLLECT_TYPE, hid)));
            return BackendServer.answer(200, "ok", data);
        });
    }

    static boolean signed(BackendServer.Request request) {
        String time = request.get("time");
        String sign = request.get("sign");
        if (time == null || sign == null) {
            return false;
        }
        try {
            long seconds = Long.parseLong(time);
            if (Math.abs(System.currentTimeMillis() / 1000L - seconds) > MAX_SKEW_SECONDS) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return sign.equals(md5(request.get("c").toLowerCase() + request.get("a").toLowerCase() + time));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
