package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in: keepers (管家) and their services, from seed/keepers.json ("keepers": the services by kid,
 * "profiles": the keepers' pages by uid, "evaluations": what customers wrote about a service).
 * Keeper/detail (kid, signed as BackendServer.signed checks it),
 * User/userInfo (uid: the keeper's page with the goods and the newest evaluation), Keeper/evaluate (uid: all
 * evaluations of the keeper's services). Collect state and counts come from CollectApi (type 10).
 */
public class KeeperApi implements BackendServer.Api {
    static final String COLLECT_TYPE = "10";

    @Override
    public void register(final BackendServer server) {
        server.route("Keeper", "detail", request -> {
            if (!BackendServer.signed(request)) {
                return BackendServer.answer(401, "签名错误", null);
            }
            JsonObject keeper = BackendServer.find(keepers(server), "kid", request.get("kid"));
            if (keeper == null || "down".equals(text(keeper, "status"))) {
                return BackendServer.answer(404, "商品已下架", null);
            }
            return BackendServer.answer(200, "ok", detail(server, keeper, request.user));
        });
        server.route("User", "userInfo", request -> {
            JsonObject profile = BackendServer.find(section(server, "profiles"), "uid", request.get("uid"));
            if (profile == null) {
                return BackendServer.answer(404, "用户不存在", null);
            }
            return BackendServer.answer(200, "ok", userInfo(server, profile));
        });
        server.route("Keeper", "evaluate", request -> {
            if (BackendServer.find(section(server, "profiles"), "uid", request.get("uid")) == null) {
                return BackendServer.answer(404, "用户不存在", null);
            }
            JsonArray list = new JsonArray();
            for (JsonObject e : evaluationsOfKeeper(server, request.get("uid"))) {
                list.add(evaluation(server, e, true));
            }
            return BackendServer.answer(200, "ok", list);
        });
    }

    private static JsonObject detail(BackendServer server, JsonObject keeper, JsonObject user) {
        JsonObject data = keeper.deepCopy();
        data.remove("status");
        String kid = text(keeper, "kid");
        data.addProperty("id", kid);
        JsonObject profile = BackendServer.find(section(server, "profiles"), "uid", text(keeper, "uid"));
        data.addProperty("uname", profile == null ? "" : text(profile, "userName"));
        data.addProperty("customerService", profile == null ? "" : text(profile, "customerService"));
        data.addProperty("isCollect", CollectApi.isCollected(server, user, COLLECT_TYPE, kid) ? "1" : "0");
        data.addProperty("will_rent", String.valueOf(CollectApi.count(server, COLLECT_TYPE, kid)));
        JsonArray collectors = new JsonArray();
        for (JsonElement e : server.seed("collect").getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            if (COLLECT_TYPE.equals(text(row, "type")) && kid.equals(text(row, "item_id"))) {
                collectors.add(text(row, "uid"));
            }
        }
        data.add("collectList", collectors);
        List<JsonObject> evaluations = new ArrayList<>();
        for (JsonElement e : section(server, "evaluations")) {
            if (kid.equals(text(e.getAsJsonObject(), "kid"))) {
                evaluations.add(e.getAsJsonObject());
            }
        }
        evaluations.sort((a, b) -> Long.compare(Long.parseLong(text(b, "create_time")), Long.parseLong(text(a, "create_time"))));
        data.add("comment", comment(server, evaluations));
        data.addProperty("comment_num", String.valueOf(evaluations.size()));
        data.addProperty("scores", average(evaluations));
        return data;
    }

    private static JsonObject userInfo(BackendServer server, JsonObject profile) {
        JsonObject data = profile.deepCopy();
        String uid = text(profile, "uid");
        JsonArray goods = new JsonArray();
        int collectNum = 0;
        for (JsonElement e : keepers(server)) {
            JsonObject keeper = e.getAsJsonObject();
            if (uid.equals(text(keeper, "uid")) && !"down".equals(text(keeper, "status"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(keeper, "kid"));
                item.addProperty("title", text(keeper, "title"));
                item.addProperty("price", text(keeper, "price"));
                item.addProperty("head_pic", text(keeper, "head_pic"));
                goods.add(item);
                collectNum += CollectApi.count(server, COLLECT_TYPE, text(keeper, "kid"));
            }
        }
        data.add("goods", goods);
        List<JsonObject> evaluations = evaluationsOfKeeper(server, uid);
        data.addProperty("collectNum", String.valueOf(collectNum));
        data.addProperty("commentNum", String.valueOf(evaluations.size()));
        data.add("comment", comment(server, evaluations));
        return data;
    }

    /** The evaluations of all the keeper's services, newest first. */
    private static List<JsonObject> evaluationsOfKeeper(BackendServer server, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : section(server, "evaluations")) {
            JsonObject keeper = BackendServer.find(keepers(server), "kid", text(e.getAsJsonObject(), "kid"));
            if (keeper != null && text(keeper, "uid").equals(uid)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(text(b, "create_time")), Long.parseLong(text(a, "create_time"))));
        return list;
    }

    /** {count, score, list}: the count, the average score and the newest evaluation. */
    private static JsonObject comment(BackendServer server, List<JsonObject> evaluations) {
        JsonObject comment = new JsonObject();
        comment.add("count", new JsonPrimitive(evaluations.size()));
        comment.addProperty("score", average(evaluations));
        JsonArray list = new JsonArray();
        if (!evaluations.isEmpty()) {
            list.add(evaluation(server, evaluations.get(0), false));
        }
        comment.add("list", list);
        return comment;
    }

    private static JsonObject evaluation(BackendServer server, JsonObject e, boolean withPictures) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"uid", "user_name", "anonymous", "create_time", "comment", "score"}) {
            item.addProperty(key, text(e, key));
        }
        JsonObject keeper = BackendServer.find(keepers(server), "kid", text(e, "kid"));
        item.addProperty("title", keeper == null ? "" : text(keeper, "title"));
        if (withPictures) {
            item.add("pic_path", e.has("pic_path") ? e.get("pic_path").deepCopy() : new JsonArray());
        }
        return item;
    }

    private static String average(List<JsonObject> evaluations) {
        double sum = 0;
        for (JsonObject e : evaluations) {
            sum += Double.parseDouble(text(e, "score"));
        }
        return String.format(Locale.US, "%.2f", evaluations.isEmpty() ? 0 : sum / evaluations.size());
    }

    private static JsonArray keepers(BackendServer server) {
        return section(server, "keepers");
    }

    private static JsonArray section(BackendServer server, String name) {
        return server.seed("keepers").getAsJsonObject().getAsJsonArray(name);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
