package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The endpoints of the backend stand-in, computed from its data file and the request.
 */
final class Endpoints {
    private Endpoints() {
    }

    static void register(final BackendStandIn backend) {
        // carousel/list: the carousel entries of the useType asked for (4 the splash, 1 the home banner).
        backend.on("carousel/list", call -> {
            String useType = call.param("useType");
            JsonArray list = new JsonArray();
            for (JsonElement element : backend.data.getAsJsonArray("carousel")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("useType").getAsString().equals(useType)) {
                    JsonObject copy = entry.deepCopy();
                    copy.addProperty("imageUrl", backend.fileUrl(entry.get("image").getAsString()));
                    copy.remove("image");
                    list.add(copy);
                }
            }
            return list;
        });
    }
}
