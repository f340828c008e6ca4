package backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in: house detail (c=Hotel&a=hotelDetail) from seed/houses.json, signed as BackendServer.signed
 * checks it (401 otherwise). An unknown hid gets 404. isCollect (for the signed-in user) and will_rent
 * (how many want it) come from CollectApi (type 20), so a collect changes the next load.
 */
public class HouseApi implements BackendServer.Api {
    static final String COLLECT_TYPE = "20";

    @Override
    public void register(final BackendServer server) {
        server.route("Hotel", "hotelDetail", request -> {
            if (!BackendServer.signed(request)) {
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
}
