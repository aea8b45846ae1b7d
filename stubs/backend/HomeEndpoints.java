package backend;

import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.num;
import static backend.BackendStandIn.objects;
import static backend.BackendStandIn.page;
import static backend.BackendStandIn.str;
import static backend.BackendStandIn.title;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The backend stand-in's home page endpoints: the splash and home carousel, the home modules, the recommended news. */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // carousel/list?useType=: 4 the splash, 1 the home banner. A banner names its target (targetType 1 news,
        // 2 activity, 3 live, 4 a link); its imageAlt and activityType are the target's.
        backend.on("carousel/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject entry : objects(backend.list("carousel"))) {
                if (!str(entry, "useType").equals(call.param("useType"))) {
                    continue;
                }
                JsonObject banner = backend.view(entry).getAsJsonObject();
                int type = num(entry, "targetType");
                JsonObject target = type < 1 || type > 3 ? null
                        : backend.find(type == 1 ? "news" : type == 2 ? "activities" : "lives", "id", str(entry, "targetId"));
                if (target != null && !banner.has("imageAlt")) {
                    banner.addProperty("imageAlt", title(target));
                }
                if (target != null && type == 2) {
                    banner.add("activityType", target.get("activityType"));
                }
                list.add(banner);
            }
            return list;
        });
        // sysModule/getHomeDetailInfoList: each module of the data file with its first "size" items: PDTJ the
        // recommended channels and special topics, ZZZB lives on air or to come, ZZZX the latest news, DTPD the news
        // of the module's channel, HD the activities under way, SP the videos.
        backend.on("sysModule/getHomeDetailInfoList", call -> {
            JsonArray modules = new JsonArray();
            for (JsonObject module : objects(backend.list("modules"))) {
                JsonObject info = backend.view(module).getAsJsonObject();
                info.remove("size");
                JsonArray items;
                switch (str(module, "moduleType")) {
                    case "PDTJ":
                        items = new JsonArray();
                        for (JsonObject channel : objects(filter(backend.list("channels"), c -> num(c, "recommend") == 1))) {
                            JsonObject item = new JsonObject();
                            item.addProperty("recommendType", 1);
                            for (String key : new String[]{"channelCode", "channelName", "channelIcon"}) {
                                item.add(key, channel.get(key));
                            }
                            items.add(item);
                        }
                        for (JsonObject special : objects(backend.list("specials"))) {
                            JsonObject item = special.deepCopy();
                            item.addProperty("recommendType", 2);
                            items.add(item);
                        }
                        break;
                    case "ZZZB":
                        items = filter(backend.list("lives"), live -> num(live, "liveStatus") != 3);
                        break;
                    case "HD":
                        items = filter(backend.list("activities"), activity -> num(activity, "activityStatus") == 1);
                        break;
                    case "SP":
                        items = backend.news("sp");
                        break;
                    default:
                        items = backend.news(str(module, "channelCode"));
                }
                int size = num(module, "size");
                info.add("data", backend.view(size > 0 ? page(items, 1, size) : items));
                modules.add(info);
            }
            return modules;
        });
        // news/recommendations?pageNum=&pageSize=: the news of every channel but the videos, newest first.
        backend.on("news/recommendations", call -> backend.pageOf(call, backend.news(null), 10));
    }
}
