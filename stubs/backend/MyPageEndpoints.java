package backend;

import static backend.BackendStandIn.array;
import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.objects;
import static backend.BackendStandIn.str;
import static backend.BackendStandIn.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's "my page" endpoints: messages, personal data, push switch, collections, footprints, sign-ups,
 * and logout with the two calls Urls groups with it (device binding, push switch).
 */
final class MyPageEndpoints {
    private MyPageEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // userMsgList?pageNum=&pageSize=: the user's messages (those to the user and those to everyone), newest first,
        // readFlag 0 until userMsgDetail has shown it.
        backend.on("userMsgList", call -> {
            JsonObject user = call.requireUser();
            JsonArray messages = new JsonArray();
            for (JsonObject message : objects(filter(backend.list("messages"), m -> visible(m, user)))) {
                JsonObject row = message.deepCopy();
                row.remove("content");
                row.remove("userId");
                row.addProperty("readFlag", array(user, "readMsgs").contains(message.get("id")) ? 1 : 0);
                messages.add(row);
            }
            return backend.pageOf(call, messages, 8);
        });
        // userMsgDetail?msgId=: the message with its content; it is read from now on.
        backend.on("userMsgDetail", call -> {
            JsonObject user = call.requireUser();
            JsonObject message = backend.require("messages", "id", call.param("msgId"));
            if (!visible(message, user)) {
                throw new BackendStandIn.Refusal(404, "内容不存在");
            }
            if (!array(user, "readMsgs").contains(message.get("id"))) {
                array(user, "readMsgs").add(message.get("id"));
            }
            return message;
        });
        // detailUserInfo: the user's nickName, headerUrl, sex ("1" male, "2" female), telephone, address.
        backend.on("detailUserInfo", call -> backend.userView(call.requireUser()));
        // editUserInfo (POST {nickName, sex, address}): changes those given.
        backend.on("editUserInfo", call -> {
            JsonObject user = call.requireUser();
            String name = call.param("nickName");
            String sex = call.param("sex");
            if ((name != null && name.trim().isEmpty()) || (sex != null && !sex.equals("1") && !sex.equals("2"))) {
                throw new BackendStandIn.Refusal(400, "资料格式不正确");
            }
            for (String key : new String[]{"nickName", "sex", "address"}) {
                if (call.param(key) != null) {
                    user.addProperty(key, call.param(key).trim());
                }
            }
            return BackendStandIn.reply("修改成功", backend.userView(user));
        });
        // notification/switch (POST {pushFlag 0|1, deviceId}): the device's push switch.
        backend.on("notification/switch", call -> {
            JsonObject device = device(backend, call);
            int flag = call.intParam("pushFlag", -1);
            if (flag != 0 && flag != 1) {
                throw new BackendStandIn.Refusal(400, "pushFlag不正确");
            }
            device.addProperty("pushFlag", flag);
            return BackendStandIn.reply(flag == 1 ? "推送已开启" : "推送已关闭", device);
        });
        // notification/bindDeviceAndRegId (POST or GET deviceId, regId): binds the device's push id to the signed-in
        // user, or to no one when called without one.
        backend.on("notification/bindDeviceAndRegId", call -> {
            JsonObject device = device(backend, call);
            device.addProperty("regId", call.param("regId"));
            device.addProperty("userId", str(call.user(), "id"));
            return device;
        });
        // logout: the access token stops working.
        backend.on("logout", call -> {
            call.requireUser();
            backend.sessions.remove(call.token());
            return BackendStandIn.reply("退出成功", null);
        });
        // collect/userCollectList?targetType=&pageNum=&pageSize=: what the user collected through
        // userAction/supportOrCollect (targetType 1 news, 2 activities), newest first.
        backend.on("collect/userCollectList", call -> {
            JsonObject user = call.requireUser();
            int type = call.intParam("targetType", 1);
            List<String> ids = new ArrayList<>();
            if (user.has("collects")) {
                for (String id : user.getAsJsonObject("collects").keySet()) {
                    if (user.getAsJsonObject("collects").get(id).getAsInt() == type) {
                        ids.add(0, id);
                    }
                }
            }
            return backend.pageOf(call, items(backend, type == 2 ? "activities" : type == 4 ? "lives" : "news", ids), 20);
        });
        // view/userViewList?pageNum=&pageSize=: the news the user opened, newest first.
        backend.on("view/userViewList", call -> backend.pageOf(call, items(backend, "news", strings(array(call.requireUser(), "views"))), 20));
        // activity/userSignActivitys?pageNum=&pageSize=: the activities the user signed up for.
        backend.on("activity/userSignActivitys", call -> backend.pageOf(call, items(backend, "activities", strings(array(call.requireUser(), "signUps"))), 20));
    }

    private static boolean visible(JsonObject message, JsonObject user) {
        return !message.has("userId") || str(message, "userId").equals(str(user, "id"));
    }

    private static JsonObject device(BackendStandIn backend, BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String id = call.param("deviceId");
        if (id == null || id.isEmpty()) {
            throw new BackendStandIn.Refusal(400, "deviceId不能为空");
        }
        JsonObject device = backend.find("devices", "deviceId", id);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceId", id);
            backend.list("devices").add(device);
        }
        return device;
    }

    /** The entries of a data list with these ids, in the ids' order. */
    private static JsonArray items(BackendStandIn backend, String list, List<String> ids) {
        JsonArray items = new JsonArray();
        for (String id : ids) {
            JsonObject item = backend.find(list, "id", id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
