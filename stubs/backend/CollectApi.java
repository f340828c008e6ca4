package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: collect / cancelCollect of any item (type 10 keeper, 20 house, 30 car, 40 scenic spot, 50 shop,
 * 60 food) by the signed-in user, kept in seed/collect.json's list. Detail routes of the other areas read it back
 * through isCollected and count, so a collect changes what the next detail load returns.
 */
public class CollectApi implements BackendServer.Api {

    @Override
    public void register(final BackendServer server) {
        server.route("Collect", "collect", request -> {
            if (request.user == null) {
                return BackendServer.answer(100, "请先登录", null);
            }
            if (isEmpty(request.get("item_id")) || isEmpty(request.get("type"))) {
                return BackendServer.answer(400, "参数错误", null);
            }
            if (isCollected(server, request.user, request.get("type"), request.get("item_id"))) {
                return BackendServer.answer(300, "已经收藏过了", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", request.user.get("uid").getAsString());
            row.addProperty("type", request.get("type"));
            row.addProperty("item_id", request.get("item_id"));
            list(server).add(row);
            return BackendServer.answer(200, "收藏成功", null);
        });
        server.route("Collect", "cancelCollect", request -> {
            if (request.user == null) {
                return BackendServer.answer(100, "请先登录", null);
            }
            JsonElement row = row(server, request.user, request.get("type"), request.get("item_id"));
            if (row == null) {
                return BackendServer.answer(404, "没有收藏", null);
            }
            list(server).remove(row);
            return BackendServer.answer(200, "已取消收藏", null);
        });
    }

    public static boolean isCollected(BackendServer server, JsonObject user, String type, String itemId) {
        return user != null && row(server, user, type, itemId) != null;
    }

    /** How many users collected the item. */
    public static int count(BackendServer server, String type, String itemId) {
        int n = 0;
        for (JsonElement e : list(server)) {
            JsonObject o = e.getAsJsonObject();
            n += o.get("type").getAsString().equals(type) && o.get("item_id").getAsString().equals(itemId) ? 1 : 0;
        }
        return n;
    }

    private static JsonElement row(BackendServer server, JsonObject user, String type, String itemId) {
        for (JsonElement e : list(server)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(user.get("uid").getAsString()) && o.get("type").getAsString().equals(type)
                    && o.get("item_id").getAsString().equals(itemId)) {
                return e;
            }
        }
        return null;
    }

    private static JsonArray list(BackendServer server) {
        return server.seed("collect").getAsJsonArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
