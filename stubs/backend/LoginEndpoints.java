package backend;

import static backend.BackendStandIn.num;
import static backend.BackendStandIn.str;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The backend stand-in's login endpoints: the SMS code (the stand-in writes the "SMS" to its log), phone login,
 * WeChat / QQ / Sina login, the daily login points. A login makes a new access token for the user.
 */
final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        final Map<String, String> codes = new HashMap<>();
        final Random random = new Random();
        // sendVerifyCode (POST {mobile}): a new 6-digit code for the number, "sent" as the log line "SMS to <mobile>: <code>".
        backend.on("sendVerifyCode", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
                throw new BackendStandIn.Refusal(400, "手机号码格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            backend.log("SMS to " + mobile + ": " + code);
            return BackendStandIn.reply("发送成功", null);
        });
        // mobileLogin (POST {mobile, verifyCode, deviceType, deviceId}): the last code sent to the number logs it in
        // (once), making the user on its first login.
        backend.on("mobileLogin", call -> {
            String mobile = call.param("mobile");
            String code = call.param("verifyCode");
            if (code == null || !code.equals(codes.get(mobile))) {
                throw new BackendStandIn.Refusal(400, "验证码错误或已失效");
            }
            codes.remove(mobile);
            JsonObject user = backend.find("users", "mobile", mobile);
            if (user == null) {
                user = newUser(backend, "朝阳用户" + mobile.substring(7), "avatar_default", "1");
                user.addProperty("mobile", mobile);
                user.addProperty("telephone", mobile);
            }
            return login(backend, user);
        });
        // thirdLogin (POST {code, thirdAuthType 1 WeChat / 2 QQ / 3 Sina, sex 1 male / 2 female, headerUrl, nickName,
        // userId}): the account's user id (else the code) names the same user each time; the first login makes it.
        backend.on("thirdLogin", call -> {
            int type = call.intParam("thirdAuthType", 0);
            String account = call.param("userId") != null && !call.param("userId").isEmpty() ? call.param("userId") : call.param("code");
            if (type < 1 || type > 3 || account == null || account.isEmpty()) {
                throw new BackendStandIn.Refusal(400, "授权失败");
            }
            JsonObject user = backend.find("users", "thirdAccount", type + ":" + account);
            if (user == null) {
                String name = call.param("nickName");
                String header = call.param("headerUrl");
                user = newUser(backend, name == null || name.isEmpty() ? "朝阳用户" : name,
                        header == null || header.isEmpty() ? "avatar_default" : header, call.intParam("sex", 1) == 2 ? "2" : "1");
                user.addProperty("thirdAccount", type + ":" + account);
            }
            return login(backend, user);
        });
        // score/update (POST {source}): the points of the source ("1" login) for the user, once a day; the msg names
        // the points only when they are granted.
        backend.on("score/update", call -> {
            JsonObject user = call.requireUser();
            JsonObject rules = backend.data.getAsJsonObject("scoreRules");
            String source = call.param("source");
            if (source == null || !rules.has(source)) {
                throw new BackendStandIn.Refusal(400, "积分来源不正确");
            }
            if (!user.has("scoreDays")) {
                user.add("scoreDays", new JsonObject());
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            boolean granted = !today.equals(str(user.getAsJsonObject("scoreDays"), source));
            if (granted) {
                user.getAsJsonObject("scoreDays").addProperty(source, today);
                user.addProperty("score", num(user, "score") + rules.get(source).getAsInt());
            }
            JsonObject score = new JsonObject();
            score.add("score", user.get("score"));
            return BackendStandIn.reply(granted ? "每日登录，积分+" + rules.get(source).getAsInt() : "", score);
        });
    }

    private static JsonObject newUser(BackendStandIn backend, String nickName, String headerUrl, String sex) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "u" + backend.nextId("users"));
        user.addProperty("nickName", nickName);
        user.addProperty("headerUrl", headerUrl);
        user.addProperty("sex", sex);
        user.addProperty("score", 0);
        backend.list("users").add(user);
        return user;
    }

    private static Object login(BackendStandIn backend, JsonObject user) {
        JsonObject data = backend.userView(user);
        data.addProperty("accessToken", backend.signIn(user));
        return BackendStandIn.reply("登录成功", data);
    }
}
