/*
 * Shows a list of comments in a RecyclerView, one row per CommentListBean.DataBean, and lets the
 * user toggle a support status on each comment. Each bind fills the texts and avatar, then
 * chaXunDZ fetches that comment's status over HTTP to pick which of the two icons shows. Tapping
 * an icon posts the change through dzOrCollect, swaps the icons at once, and hands the server's
 * msg to the HuiDiaoJG listener. Taps on the row or its reply text go to the OnClickItem listener
 * with the position kept in the view tags.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.CommentListBean;
import com.example.bjchaoyang.GsonBean.DZCollectStatBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.MessageDZCollectBean;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;


/**
 * The adapter is the single click listener for every row and reply text it creates; onClick tells
 * them apart by view id.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<CommentListBean.DataBean> data;
    private CommentListAdapter.OnClickItem onClickItem;
    /**
     * Gets the msg from each support post reply; dzOrCollect calls it without a null check, so it
     * has to be set before a reply arrives.
     */
    private HuiDiaoJG huiDiaoJG;

    public void setHuiDiaoJG(HuiDiaoJG huiDiaoJG) {
        this.huiDiaoJG = huiDiaoJG;
    }

    /**
     * Tells the OnClickItem listener what was tapped: PRACTISE for the reply text, ITEM for
     * anywhere else on the row.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }
    /**
     * Keeps the caller's list itself, so later changes to it show once the caller notifies the
     * adapter.
     */
    public CommentListAdapter(Context context, List<CommentListBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public CommentListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are attached once per holder; the position they report comes from the tags
        // rewritten on every bind, so a recycled row reports its new position.
        holder.itemView.setOnClickListener(this);
        holder.comment_huifu.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull CommentListAdapter.ViewHolder holder, final int position) {
        holder.comment_name.setText(data.get(position).getFromUserName());
        holder.comment_connect.setText(data.get(position).getComment());
        holder.comment_time.setText(data.get(position).getCommentTime());
        // Both branches set the visibility, so a recycled row never keeps the author label of the
        // comment it showed before.
        if (data.get(position).getAuthorFlag() == 1) {
            holder.conment_writer.setVisibility(View.VISIBLE);
        } else {
            holder.conment_writer.setVisibility(View.GONE);
        }
        // A null avatar URL falls back to the bundled comment_header image.
        if (data.get(position).getFromUserHead() == null){
            Glide.with(context).load(R.mipmap.comment_header).into(holder.img_my);
        }else {
            Glide.with(context).load(data.get(position).getFromUserHead()).into(holder.img_my);
        }

        // Asks the server for this comment's support status on every bind; the answer sets the
        // icons later, if the row still shows this comment (the tag names it).
        holder.comment_list_dz.setTag(data.get(position).getId());
        chaXunDZ(holder, data.get(position).getId());
        //加载未点赞
        holder.comment_list_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position from this bind. When the token is the string
                // "null" the tap opens LoginaActivity and sends nothing; otherwise it posts op 2
                // for this comment and shows the other icon at once, without waiting for the
                // reply.
                if ("null".equals(UrlParams.getToken())) {
                    Intent intent = new Intent(context, LoginaActivity.class);
                    context.startActivity(intent);
                } else {
                    //点赞  评论ID
                    dzOrCollect(2, 1, 99, data.get(position).getId());
                    holder.comment_list_dz.setVisibility(View.GONE);
                    holder.comment_list_undz.setVisibility(View.VISIBLE);
                }
            }
        });
        //加载已点赞
        holder.comment_list_undz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the other icon: posts op 1 and swaps back; the icons change even if the
                // post later fails.
                if ("null".equals(UrlParams.getToken())) {
                    Intent intent = new Intent(context, LoginaActivity.class);
                    context.startActivity(intent);
                } else {
                    //点赞  评论ID
                    dzOrCollect(1, 1, 99, data.get(position).getId());
                    holder.comment_list_dz.setVisibility(View.VISIBLE);
                    holder.comment_list_undz.setVisibility(View.GONE);
                }
            }
        });

        // Read back as an int position by onClick.
        holder.itemView.setTag(position);
        holder.comment_huifu.setTag(position);

    }

    private void chaXunDZ(final ViewHolder holder, String commentId) {
        String url = Urls.APP_BASE_HOST + Urls.SUPPORT_COLLECT_STATUS;
        // GETs the status with the comment id as targetId and the token in the accessToken header.
        OkHttpUtils.get().addParams("targetId", commentId).addHeader("accessToken", UrlParams.getToken()).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                DZCollectStatBean dzCollectStatBean = new Gson().fromJson(response, DZCollectStatBean.class);
                // The icons change only on code 200 and while the row still shows this comment; on
                // any other code, an error or a reply for a comment the row no longer shows, they
                // keep their current visibility.
                if (dzCollectStatBean.getCode() == 200 && commentId.equals(holder.comment_list_dz.getTag())) {
                    // Status 1 shows comment_list_dz; any other value shows comment_list_undz.
                    if (dzCollectStatBean.getData().getSupportStatus() == 1) {
                        holder.comment_list_dz.setVisibility(View.VISIBLE);
                        holder.comment_list_undz.setVisibility(View.GONE);
                    } else {
                        holder.comment_list_undz.setVisibility(View.VISIBLE);
                        holder.comment_list_dz.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once so later binds reuse them; the avatar view is found under the
     * id img_My.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView comment_name;
        private final TextView comment_connect;
        private final TextView comment_huifu;
        private final TextView comment_time;
        private final TextView conment_writer;
        private final ImageView comment_list_undz;
        private final ImageView comment_list_dz;
        private final ImageView img_my;
        public ViewHolder(View view) {
            super(view);
            comment_name = view.findViewById(R.id.comment_name);
            comment_connect = view.findViewById(R.id.comment_connect);
            comment_huifu = view.findViewById(R.id.comment_huifu);
            comment_time = view.findViewById(R.id.comment_time);
            conment_writer = view.findViewById(R.id.conment_writer);
            comment_list_undz = view.findViewById(R.id.comment_list_undz);
            comment_list_dz = view.findViewById(R.id.comment_list_dz);
            img_my = view.findViewById(R.id.img_My);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on onBindViewHolder having tagged both the row and the reply text with
        // an Integer position; with no onClickItem set, a tap does nothing further.
        int position = (int) v.getTag();
        if (onClickItem != null) {
            switch (v.getId()) {
                case R.id.comment_huifu:
                    onClickItem.OnClickListion(v, ViewName.PRACTISE, position);
                    break;
                default:
                    onClickItem.OnClickListion(v, ViewName.ITEM, position);
                    break;
            }
        }
    }

    public interface OnClickItem {
        void OnClickListion(View v, ViewName name, int position);
    }

    public void setOnClickItem(CommentListAdapter.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Serialises the four arguments to JSON with Gson and posts them with the token header on a
     * new OkHttpClient; enqueue returns at once and the reply is handled on OkHttp's background
     * thread, so huiDiaoJG is called off the main thread.
     */
    private void dzOrCollect(int op, int actionType, int targetType, String targetId) {
        String url = Urls.APP_BASE_HOST + Urls.SUPPORT_OR_COLLECT;
        MessageDZCollectBean messageDZCollectBean = new MessageDZCollectBean();
        messageDZCollectBean.setActionType(actionType);
        messageDZCollectBean.setTargetType(targetType);
        messageDZCollectBean.setTargetId(targetId);
        messageDZCollectBean.setOp(op);
        String json = new Gson().toJson(messageDZCollectBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request build = new Request.Builder().url(url).post(requestBody).addHeader("accessToken", UrlParams.getToken()).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(build);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is only logged; huiDiaoJG hears nothing.
                Log.e("GGGGGGG", e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String string = response.body().string();
                FeedBackHuiGson feedBackHuiGson = new Gson().fromJson(string, FeedBackHuiGson.class);
                int code = feedBackHuiGson.getCode();
                // A failure's msg goes to setFailure, a success's to setResponse.
                if (code != 200 && feedBackHuiGson.getMsg() != null) {
                    huiDiaoJG.setFailure(feedBackHuiGson.getMsg());
                }
                // Code 200 calls setResponse even when msg is null; a non-200 reply with a null
                // msg calls neither method.
                if (code == 200) {
                    huiDiaoJG.setResponse(feedBackHuiGson.getMsg());
                }
            }
        });
    }

    public interface HuiDiaoJG {
        void setResponse(String response);

        void setFailure(String msg);
    }

}
