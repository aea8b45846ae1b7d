package backend;

import static backend.BackendStandIn.array;
import static backend.BackendStandIn.filter;
import static backend.BackendStandIn.num;
import static backend.BackendStandIn.str;
import static backend.BackendStandIn.title;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The backend stand-in's endpoints of the detail screens (news, activity, live, a comment's replies): like and collect,
 * comments and replies, share info. targetType: 1 news, 2 activity, 4 live, 99 comment.
 */
final class DetailEndpoints {
    private DetailEndpoints() {
    }

    static void register(final BackendStandIn backend) {
        // userAction/getSupportAndCollectStatus?targetId=: 1 where the user liked / collected it (0 for a visitor).
        // Opening a news item's detail calls this: the stand-in keeps it as the user's footprint.
        backend.on("userAction/getSupportAndCollectStatus", call -> {
            JsonObject user = call.user();
            String id = call.param("targetId");
            JsonObject status = new JsonObject();
            status.addProperty("supportStatus", user != null && user.has("supports") && user.getAsJsonObject("supports").has(id) ? 1 : 0);
            status.addProperty("collectStatus", user != null && user.has("collects") && user.getAsJsonObject("collects").has(id) ? 1 : 0);
            if (user != null && backend.find("news", "id", id) != null) {
                JsonArray views = new JsonArray();
                views.add(id);
                for (String viewed : BackendStandIn.strings(array(user, "views"))) {
                    if (!viewed.equals(id)) {
                        views.add(viewed);
                    }
                }
                user.add("views", views);
            }
            return status;
        });
        // userAction/supportOrCollect (POST {actionType 1 like / 2 collect, targetType, targetId, op 1 set / 2 clear}).
        backend.on("userAction/supportOrCollect", call -> {
            JsonObject user = call.requireUser();
            int actionType = call.intParam("actionType", 0);
            int op = call.intParam("op", 0);
            int targetType = call.intParam("targetType", 0);
            String id = call.param("targetId");
            if ((actionType != 1 && actionType != 2) || (op != 1 && op != 2)) {
                throw new BackendStandIn.Refusal(400, "参数错误");
            }
            backend.target(targetType, id);
            String kept = actionType == 1 ? "supports" : "collects";
            if (!user.has(kept)) {
                user.add(kept, new JsonObject());
            }
            // kept oldest first: a new one goes to the end
            user.getAsJsonObject(kept).remove(id);
            if (op == 1) {
                user.getAsJsonObject(kept).addProperty(id, targetType);
            }
            return BackendStandIn.reply((op == 1 ? "" : "取消") + (actionType == 1 ? "点赞" : "收藏") + "成功", null);
        });
        // comment/addComment (POST {comment, targetId, targetType}): stores the user's comment (or reply, targetType 99).
        backend.on("comment/addComment", call -> {
            JsonObject user = call.requireUser();
            String text = call.param("comment");
            if (text == null || text.trim().isEmpty()) {
                throw new BackendStandIn.Refusal(400, "评论内容不能为空");
            }
            int targetType = call.intParam("targetType", 0);
            backend.target(targetType, call.param("targetId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("id", backend.nextId("comments"));
            comment.addProperty("targetType", targetType);
            comment.addProperty("targetId", call.param("targetId"));
            comment.addProperty("userId", str(user, "id"));
            comment.addProperty("comment", text.trim());
            comment.addProperty("commentTime", BackendStandIn.now());
            backend.list("comments").add(comment);
            return BackendStandIn.reply("评论成功", null);
        });
        // comment/targetCommentDetail?id=: one comment with its writer.
        backend.on("comment/targetCommentDetail", call -> comment(backend, backend.require("comments", "id", call.param("id"))));
        // comment/getAllReply?targetId=&targetType=&pageNum=&pageSize=: the comments on a target, oldest first.
        backend.on("comment/getAllReply", call -> {
            JsonArray replies = new JsonArray();
            for (JsonObject reply : BackendStandIn.objects(filter(backend.list("comments"), c -> call.intParam("targetType", 99) == num(c, "targetType")
                    && str(c, "targetId").equals(call.param("targetId"))))) {
                replies.add(comment(backend, reply));
            }
            return backend.pageOf(call, replies, 20);
        });
        // common/getShareInfo?targetId=&targetType=: title, subTitle and cover of what is shared.
        backend.on("common/getShareInfo", call -> {
            int type = call.intParam("targetType", 0);
            JsonObject target = backend.view(backend.target(type, call.param("targetId"))).getAsJsonObject();
            JsonObject share = new JsonObject();
            share.addProperty("title", title(target));
            share.addProperty("subTitle", type == 1 ? str(target, "source") + " " + str(target, "newsTime")
                    : type == 2 ? str(target, "beginTime") + " 至 " + str(target, "endTime") : str(target, "liveDesc"));
            share.add("coverUrl", target.get("coverUrl"));
            return share;
        });
    }

    /** A comment as the app reads it; authorFlag 1 for a reply by the writer of the comment it replies to. */
    private static JsonObject comment(BackendStandIn backend, JsonObject comment) {
        JsonObject user = backend.userView(backend.find("users", "id", str(comment, "userId")));
        JsonObject parent = num(comment, "targetType") == 99 ? backend.find("comments", "id", str(comment, "targetId")) : null;
        JsonObject view = new JsonObject();
        view.add("id", comment.get("id"));
        view.add("fromUserName", user.get("nickName"));
        view.add("fromUserHead", user.get("headerUrl"));
        view.add("comment", comment.get("comment"));
        view.add("commentTime", comment.get("commentTime"));
        view.add("authorFlag", new JsonPrimitive(parent != null && str(parent, "userId").equals(str(comment, "userId")) ? 1 : 0));
        return view;
    }
}
