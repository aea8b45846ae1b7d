package backend;

import static backend.BackendStandIn.array;
import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.objects;
import static backend.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/** The backend stand-in's service hall endpoints: the weather card, the services, the user's often-used services. */
final class ServiceEndpoints {
    private ServiceEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // webservice/polymericInfo?cityCode=: the city's weather card, with today's vehicle limit numbers.
        backend.on("webservice/polymericInfo", call -> {
            JsonObject card = backend.view(backend.require("weather", "cityCode", call.param("cityCode"))).getAsJsonObject();
            card.add("vehicleLimitNumber", backend.list("vehicleLimits").get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
            return card;
        });
        // service/allServiceList?usage=: the user's often-used services (the default four for a visitor or a user who
        // saved none) and every service (serviceType 1 government, 2 medical, 3 traffic, 4 general); with usage 1 (the
        // edit screen) the often-used ones are left out of the second list.
        backend.on("service/allServiceList", call -> {
            JsonObject user = call.user();
            JsonArray often = user != null && user.has("oftenServices") ? array(user, "oftenServices") : backend.list("defaultOftenServices");
            JsonArray oftenServices = new JsonArray();
            for (JsonElement id : often) {
                oftenServices.add(backend.find("services", "serviceId", id.getAsString()));
            }
            boolean edit = "1".equals(call.param("usage"));
            JsonObject lists = new JsonObject();
            lists.add("oftenUseServiceList", backend.view(oftenServices));
            lists.add("allServiceList", backend.view(filter(backend.list("services"), s -> !edit || !often.contains(s.get("serviceId")))));
            return lists;
        });
        // service/saveUserService (POST {newServices: [{serviceId}]}): stores the user's often-used services (1 to 4), in order.
        backend.on("service/saveUserService", call -> {
            JsonObject user = call.requireUser();
            JsonElement newServices = call.body == null ? null : call.body.get("newServices");
            int count = newServices != null && newServices.isJsonArray() ? newServices.getAsJsonArray().size() : 0;
            if (count < 1 || count > 4) {
                throw new BackendStandIn.Refusal(400, count < 1 ? "最少保留一个" : "最多可添加4个");
            }
            JsonArray ids = new JsonArray();
            for (JsonObject service : objects(newServices.getAsJsonArray())) {
                ids.add(backend.require("services", "serviceId", str(service, "serviceId")).get("serviceId"));
            }
            user.add("oftenServices", ids);
            return BackendStandIn.reply("保存成功", null);
        });
    }
}
