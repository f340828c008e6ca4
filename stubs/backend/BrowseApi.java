package backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in: the browse details from seed/browse.json. vehicleDetail (hire car, signed as
 * BackendServer.signed checks it), shopDetail (entertainment type 50, food
 * type 60 when the shop's type is "1") and placeDetail (scenic spot, type 40). isCollect is the signed-in user's
 * collect state and a car's will_rent counts its collects (CollectApi), so a collect shows on the next load.
 * Unknown id: 404; bad signature: 401.
 */
public class BrowseApi implements BackendServer.Api {

    @Override
    public void register(final BackendServer server) {
        server.route("Vehicle", "vehicleDetail", request -> {
            if (!BackendServer.signed(request)) {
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
}
