package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the orders of seed/orders.json seen by their customer (uid) or their shop owner (owner_id,
 * is_owner=3): the list per tab, one order, the operations that move an order's status, and the owner's income
 * (orders that can / can't be withdrawn yet, and the withdrawals of seed/income.json).
 * Status moves: customer cancel_order 10/20 → 90, refund_apply 30 → 50; owner operation_order 10 → 20 (is_agree 1)
 * or 91 (2), refund_operation 50 → 31 (is_agree 1) or 32 (2). Anything else is refused with a message.
 */
public class OrderApi implements BackendServer.Api {

    @Override
    public void register(final BackendServer server) {
        server.route("Order", "orderList", request -> {
            if (request.user == null) {
                return BackendServer.answer(100, "请先登录", null);
            }
            boolean owner = "3".equals(request.get("is_owner"));
            String tab = request.get("order_status") == null ? "all" : request.get("order_status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : orders(server)) {
                JsonObject order = e.getAsJsonObject();
                if (uid(request).equals(str(order, owner ? "owner_id" : "uid")) && inTab(order, tab)) {
                    list.add(view(order));
                }
            }
            list.sort((a, b) -> Long.compare(num(b, "create_time"), num(a, "create_time")));
            return BackendServer.answer(200, "ok", list);
        });
        server.route("order", "orderDetail", request -> {
            JsonObject order = order(server, request, "3".equals(request.get("is_owner")));
            if (order == null) {
                return refusal(request);
            }
            return BackendServer.answer(200, "ok", view(order));
        });
        server.route("Order", "cancel_order", request -> move(server, request, false, new String[]{"10", "20"},
                null, "90", null, "当前订单不能取消", "取消订单成功"));
        server.route("Order", "refund_apply", request -> move(server, request, false, new String[]{"30"},
                null, "50", null, "当前订单不能申请退款", "申请退款已提交"));
        server.route("Order", "operation_order", request -> move(server, request, true, new String[]{"10"},
                request.get("is_agree"), "20", "91", "订单已处理，不能再接受或拒绝", "操作成功"));
        server.route("Order", "refund_operation", request -> move(server, request, true, new String[]{"50"},
                request.get("is_agree"), "31", "32", "该订单没有待处理的退款", "操作成功"));
        server.route("Money", "incomeData", request -> {
            if (request.user == null) {
                return BackendServer.answer(100, "请先登录", null);
            }
            List<JsonObject> can = new ArrayList<>(), notCan = new ArrayList<>();
            double canMoney = 0;
            for (JsonElement e : orders(server)) {
                JsonObject order = e.getAsJsonObject();
                if (!uid(request).equals(str(order, "owner_id"))) {
                    continue;
                }
                int status = Integer.parseInt(str(order, "order_status"));
                if (status >= 39 && status <= 49) {
                    can.add(view(order));
                    canMoney += Double.parseDouble(str(order, "price_amount"));
                } else if (status == 30) {
                    notCan.add(view(order));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("can_money", String.format("%.2f", canMoney));
            data.put("can_list", can);
            data.put("not_can_list", notCan);
            return BackendServer.answer(200, "ok", data);
        });
        server.route("Money", "withdrawHistory", request -> {
            if (request.user == null) {
                return BackendServer.answer(100, "请先登录", null);
            }
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : server.seed("income").getAsJsonArray()) {
                if (uid(request).equals(str(e.getAsJsonObject(), "uid"))) {
                    list.add(e);
                }
            }
            return BackendServer.answer(200, "ok", list);
        });
    }

    /** Which orders a tab of the list holds (OrderListAdapter.getTabCode names them). */
    static boolean inTab(JsonObject order, String tab) {
        int status = Integer.parseInt(str(order, "order_status"));
        long now = System.currentTimeMillis() / 1000;
        boolean ended = now > num(order, "end_time");
        switch (tab) {
            case "pendingOrders":
                return status == 1 || status == 10 || status == 20;
            case "processing":
                return status == 30 && !ended;
            case "beEvaluated":
                return (status == 30 || (status >= 39 && status <= 49)) && ended && "0".equals(str(order, "has_comment"))
                        && now < num(order, "comment_end_time");
            case "refund":
                return status == 50 || (status >= 31 && status <= 33);
            default:
                return true;
        }
    }

    /**
     * Moves the order from one of the allowed statuses: to agreed (is_agree null or 1) or refused (is_agree 2).
     * Only the order's owner (ownerSide) or its customer may.
     */
    private static Object move(BackendServer server, BackendServer.Request request, boolean ownerSide, String[] from,
                               String isAgree, String agreed, String refused, String notNow, String done) {
        JsonObject order = order(server, request, ownerSide);
        if (order == null) {
            return refusal(request);
        }
        String to = agreed;
        if (refused != null) {
            if ("2".equals(isAgree)) {
                to = refused;
            } else if (!"1".equals(isAgree)) {
                return BackendServer.answer(400, "参数错误", null);
            }
        }
        for (String status : from) {
            if (status.equals(str(order, "order_status"))) {
                order.addProperty("order_status", to);
                return BackendServer.answer(200, done, null);
            }
        }
        return BackendServer.answer(300, notNow, null);
    }

    /** The signed-in user's order (as owner or as customer), or null. */
    static JsonObject order(BackendServer server, BackendServer.Request request, boolean ownerSide) {
        JsonObject order = BackendServer.find(orders(server), "order_id", request.get("order_id"));
        if (request.user == null || order == null || !uid(request).equals(str(order, ownerSide ? "owner_id" : "uid"))) {
            return null;
        }
        return order;
    }

    private static Object refusal(BackendServer.Request request) {
        return request.user == null ? BackendServer.answer(100, "请先登录", null) : BackendServer.answer(404, "订单不存在", null);
    }

    /** The order as the app reads it: id is the order_id; complaints stay on the server. */
    private static JsonObject view(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.addProperty("id", str(order, "order_id"));
        copy.remove("complaints");
        return copy;
    }

    private static JsonArray orders(BackendServer server) {
        return server.seed("orders").getAsJsonArray();
    }

    private static String uid(BackendServer.Request request) {
        return request.user.get("uid").getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
