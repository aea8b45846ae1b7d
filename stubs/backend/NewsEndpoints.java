package backend;

import static backend.BackendStandIn.array;
import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.num;
import static backend.BackendStandIn.objects;
import static backend.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The backend stand-in's news page endpoints: the user's channels and their editing, the news lists, the daily paper. */
final class NewsEndpoints {
    private NewsEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // channel/userChannels: the signed-in user's channels in their saved order; else (a visitor, token "null")
        // the default channels.
        backend.on("channel/userChannels", call -> channels(backend, selected(backend, call.user()), true));
        // channel/channelsUserNotSelected: the channels that channel/userChannels leaves out.
        backend.on("channel/channelsUserNotSelected", call -> channels(backend, selected(backend, call.user()), false));
        // channel/saveUserChannels (POST {newChannels: [{channelCode}]}): stores the user's channels in that order.
        backend.on("channel/saveUserChannels", call -> {
            JsonObject user = call.requireUser();
            JsonArray codes = new JsonArray();
            JsonElement newChannels = call.body == null ? null : call.body.get("newChannels");
            if (newChannels == null || !newChannels.isJsonArray()) {
                throw new BackendStandIn.Refusal(400, "频道不能为空");
            }
            for (JsonObject channel : objects(newChannels.getAsJsonArray())) {
                codes.add(backend.require("channels", "channelCode", str(channel, "channelCode")).get("channelCode"));
            }
            user.add("channels", codes);
            return BackendStandIn.reply("保存成功", null);
        });
        // news/newsList?channelCode=&pageNum=&pageSize=: a channel's news, newest first ("all" or none: every channel's).
        backend.on("news/newsList", call -> backend.pageOf(call, backend.news(call.param("channelCode")), 10));
        // news/chaoYangDailyList?pageNum=&pageSize=: the pages of the daily paper, newest first.
        backend.on("news/chaoYangDailyList", call -> backend.pageOf(call, backend.list("dailies"), 20));
    }

    /** The codes of a user's channels: those saved, else the default ones. */
    private static JsonArray selected(BackendStandIn backend, JsonObject user) {
        if (user != null && user.has("channels")) {
            return array(user, "channels");
        }
        JsonArray codes = new JsonArray();
        for (JsonObject channel : objects(filter(backend.list("channels"), c -> num(c, "default") == 1))) {
            codes.add(channel.get("channelCode"));
        }
        return codes;
    }

    /** The channels named by the codes, in their order, or (selected false) all the others. */
    private static JsonArray channels(BackendStandIn backend, JsonArray codes, boolean selected) {
        List<JsonObject> list = new ArrayList<>();
        if (selected) {
            for (JsonElement code : codes) {
                list.add(backend.find("channels", "channelCode", code.getAsString()));
            }
        } else {
            for (JsonObject channel : objects(backend.list("channels"))) {
                if (!codes.contains(channel.get("channelCode"))) {
                    list.add(channel);
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject channel : list) {
            JsonObject view = new JsonObject();
            for (String key : new String[]{"channelCode", "channelName", "customizable"}) {
                view.add(key, channel.get(key));
            }
            answer.add(view);
        }
        return answer;
    }
}
