package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: device registration for push (Start/registerDevice with channel, version, platform, device_token),
 * kept in seed/devices.json's list, one entry per device token (the signed-in user's uid with it).
 */
public class DeviceApi implements BackendServer.Api {

    @Override
    public void register(final BackendServer server) {
        server.route("Start", "registerDevice", request -> {
            if (request.get("version") == null || request.get("platform") == null) {
                return BackendServer.answer(400, "参数错误", null);
            }
            JsonArray devices = server.seed("devices").getAsJsonArray();
            String token = request.get("device_token") == null ? "" : request.get("device_token");
            JsonObject device = token.isEmpty() ? null : BackendServer.find(devices, "device_token", token);
            if (device == null) {
                device = new JsonObject();
                devices.add(device);
            }
            for (String key : new String[]{"device_token", "channel", "version", "platform"}) {
                device.addProperty(key, request.get(key) == null ? "" : request.get(key));
            }
            device.addProperty("uid", request.user == null ? "" : request.user.get("uid").getAsString());
            return BackendServer.answer(200, "ok", null);
        });
    }
}
