package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * Backend stand-in: base data lists by pid (seed/basedata.json, e.g. the complaint reasons 206 and 227) and order
 * complaints from the customer (complaint_order) and the shop owner (shopper_complaint), kept on the order; as in
 * OrderApi, another user's order gets 404.
 */
public class ComplaintApi implements BackendServer.Api {

    @Override
    public void register(final BackendServer server) {
        server.route("Hotel", "baseData", request -> {
            JsonObject lists = server.seed("basedata").getAsJsonObject();
            if (!lists.has(String.valueOf(request.get("pid")))) {
                return BackendServer.answer(404, "没有该数据", null);
            }
            return BackendServer.answer(200, "ok", Collections.singletonMap("data", lists.get(request.get("pid"))));
        });
        BackendServer.Route complain = request -> {
            if (request.user == null) {
                return BackendServer.answer(100, "请先登录", null);
            }
            boolean shopper = "shopper_complaint".equalsIgnoreCase(request.get("a"));
            JsonObject order = OrderApi.order(server, request, shopper);
            if (order == null) {
                return BackendServer.answer(404, "订单不存在", null);
            }
            if (request.get("msg") == null || request.get("msg").isEmpty()) {
                return BackendServer.answer(400, "请选择投诉内容", null);
            }
            if (!order.has("complaints")) {
                order.add("complaints", new JsonArray());
            }
            JsonObject complaint = new JsonObject();
            complaint.addProperty("uid", request.user.get("uid").getAsString());
            complaint.addProperty("msg", request.get("msg"));
            complaint.addProperty("shopper", shopper);
            order.getAsJsonArray("complaints").add(complaint);
            return BackendServer.answer(200, "投诉已提交", null);
        };
        server.route("Order", "complaint_order", complain);
        server.route("Order", "shopper_complaint", complain);
    }
}
