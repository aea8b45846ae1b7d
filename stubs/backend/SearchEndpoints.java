package backend;

import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.objects;
import static backend.BackendStandIn.title;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The backend stand-in's search endpoints: hot words, type-ahead and the combined search. type / range:
 * 0 all, 1 news, 2 activities, 3 services, 4 lives.
 */
final class SearchEndpoints {
    private static final String[] LISTS = {null, "newsList", "activityList", "serviceList", "liveList"};

    private SearchEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // hotWords?type=&limit=: the hot words of the type, at most limit.
        backend.on("hotWords", call -> {
            JsonObject words = backend.data.getAsJsonObject("hotWords");
            String type = call.param("type");
            return BackendStandIn.page(words.has(type) ? words.getAsJsonArray(type) : new JsonArray(), 1, call.intParam("limit", 4));
        });
        // searchAutoComplete?type=&limit=&text=: the titles and names of the type that hold the text, at most limit.
        backend.on("searchAutoComplete", call -> {
            JsonArray titles = new JsonArray();
            int type = call.intParam("type", 0);
            for (int list = 1; list < LISTS.length; list++) {
                for (JsonObject item : objects(found(backend, type == 0 || type == list ? list : 0, call.param("text")))) {
                    if (titles.size() < call.intParam("limit", 20) && !titles.contains(new JsonPrimitive(title(item)))) {
                        titles.add(title(item));
                    }
                }
            }
            return titles;
        });
        // hybridSearch?keywords=&range=&pageNum=&pageSize=: the news, activities, services and lives whose title or name
        // holds the keywords, each list paged; a list that the range leaves out is empty.
        backend.on("hybridSearch", call -> {
            JsonObject result = new JsonObject();
            int range = call.intParam("range", 0);
            for (int list = 1; list < LISTS.length; list++) {
                result.add(LISTS[list], backend.pageOf(call, found(backend, range == 0 || range == list ? list : 0, call.param("keywords")), 10));
            }
            return result;
        });
    }

    /** The items of a list (by its type) whose title holds the text; none for type 0. */
    private static JsonArray found(BackendStandIn backend, int type, String text) {
        String wanted = text == null ? "" : text.trim().toLowerCase();
        JsonArray all = type == 0 ? new JsonArray() : type == 1 ? backend.news(null)
                : backend.list(type == 2 ? "activities" : type == 3 ? "services" : "lives");
        return filter(all, item -> title(item).toLowerCase().contains(wanted));
    }

}
