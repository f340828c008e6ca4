package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Backend stand-in: the browse details from seed/browse.json. vehicleDetail (hire car, signed: time in seconds and
 * sign = md5(c + a + time) as ApiSigner makes it, c and a in lower case), shopDetail (entertainment type 50, food
 * type 60 when the shop's type is "1") and placeDetail (scenic spot, type 40). isCollect is the signed-in user's
 * collect state and a car's will_rent counts its collects (CollectApi), so a collect shows on the next load.
 * Unknown id: 404; bad signature: 401.
 */
public class BrowseApi implements BackendServer.Api {

    /** How far (seconds) a signature's time may be from the server's clock. */
    static final long SIGN_WINDOW = 300;

    @Override
    public void register(final BackendServer server) {
        server.route("Vehicle", "vehicleDetail", request -> {
            if (!signed(request, "vehicle", "vehicledetail")) {
                return BackendServer.answer(401, "签名错误", null);
            }
            JsonObject car = record(server, "vehicles", "vid", request.get("vid"));
            if (car == null) {
                return BackendServer.answer(404, "该产品已下架", null);
            }
            int wanted = car.get("will_rent").getAsInt() + CollectApi.count(server, "30", request.get("vid"));
            car.addProperty("will_rent", String.valueOf(wanted));
            car.addProperty("isCollect", CollectApi.isCollected(server, request.user, "30", request.get("vid")) ? "1" : "0");
            return BackendServer.answer(200, "ok", car);
        });
        server.route("shop", "shopDetail", request -> {
            JsonObject shop = record(server, "shops", "id", request.get("id"));
            if (shop == null) {
                return BackendServer.answer(404, "没有这个商家", null);
            }
            String type = "1".equals(shop.get("type").getAsString()) ? "60" : "50";
            shop.addProperty("isCollect", CollectApi.isCollected(server, request.user, type, request.get("id")) ? "1" : "0");
            return BackendServer.answer(200, "ok", shop);
        });
        server.route("place", "placeDetail", request -> {
            JsonObject place = record(server, "places", "id", request.get("id"));
            if (place == null) {
                return BackendServer.answer(404, "没有这个景点", null);
            }
            place.addProperty("isCollect", CollectApi.isCollected(server, request.user, "40", request.get("id")) ? "1" : "0");
            return BackendServer.answer(200, "ok", place);
        });
    }

    /** A copy of the seed record (the answer adds to it), or null. */
    private static JsonObject record(BackendServer server, String list, String key, String id) {
        JsonObject found = BackendServer.find(server.seed("browse").getAsJsonObject().getAsJsonArray(list), key, id);
        return found == null ? null : found.deepCopy();
    }

    static boolean signed(BackendServer.Request request, String c, String a) throws Exception {
        String time = request.get("time");
        if (time == null || request.get("sign") == null || !time.matches("\\d{1,12}")
                || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) > SIGN_WINDOW) {
            return false;
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((c + a + time).getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest)).equals(request.get("sign"));
    }
}
