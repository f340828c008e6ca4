package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Backend stand-in: sign-in against the seed users (seed/users.json) and sign-out (ends the token it is sent). */
public class UserApi implements BackendServer.Api {

    @Override
    public void register(final BackendServer server) {
        server.route("Login", "login", request -> {
            JsonObject user = BackendServer.find(server.seed("users").getAsJsonArray(), "user_name", request.get("user_name"));
            if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                return BackendServer.answer(400, "用户名或密码错误", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.get("uid").getAsString());
            data.put("user_name", user.get("user_name").getAsString());
            data.put("account", user.get("account").getAsString());
            data.put("token", server.login(user));
            return BackendServer.answer(200, "登录成功", data);
        });
        server.route("Login", "logOut", request -> {
            server.logout(request.get("token"));
            return BackendServer.answer(200, "已退出", null);
        });
    }
}
