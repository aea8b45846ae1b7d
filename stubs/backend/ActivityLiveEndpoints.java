package backend;

import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.str;

import com.google.gson.JsonObject;

/** The backend stand-in's activity and live endpoints: the two lists, a live's detail and its image/text feed. */
final class ActivityLiveEndpoints {
    private ActivityLiveEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // activity/allActivitys?pageNum=&pageSize=: every activity (activityType 1 lottery, 2 sign-up, 3 notice,
        // 4 vote; activityStatus 1 under way, 2 to come, 3 ended).
        backend.on("activity/allActivitys", call -> backend.pageOf(call, backend.list("activities"), 10));
        // live/allLives?pageNum=&pageSize=: every live (liveStatus 1 on air, 2 to come, 3 ended).
        backend.on("live/allLives", call -> backend.pageOf(call, backend.list("lives"), 6));
        // live/liveDetail?liveId=: the live with its stream (flvPlay) or replay (recordFlag 1, replayUrl).
        backend.on("live/liveDetail", call -> backend.view(backend.require("lives", "id", call.param("liveId"))));
        // live/liveContentList?liveId=&pageNum=&pageSize=: the live's image/text posts, newest first
        // (fileType 1 image, 2 video, 0 text only).
        backend.on("live/liveContentList", call -> {
            JsonObject live = backend.require("lives", "id", call.param("liveId"));
            return backend.pageOf(call, filter(backend.list("liveContents"), post -> str(post, "liveId").equals(str(live, "id"))), 10);
        });
    }
}
