/*
 * Shows one comment in detail, with its author's avatar, name, text, time and an author badge, and
 * lists the replies under it. It also lets a logged-in user post a reply either to that comment or
 * to one of the listed replies. onCreate runs initView, which binds the views and reads commentId
 * from the launching intent, and then initData, which sends two independent GET requests with the
 * access token: one fills the header, the other builds the reply list. Both reply paths open a
 * KeyMapDailog, wait two seconds after send, then call sendHuiFu with a target id. A token equal
 * to the string "null" counts as logged out and opens the login screen instead.
 */
package com.example.bjchaoyang.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.CommentListAdapter;
import com.example.bjchaoyang.GsonBean.CommentHeadBean;
import com.example.bjchaoyang.GsonBean.CommentHuiFuBean;
import com.example.bjchaoyang.GsonBean.CommentListBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.tools.KeyMapDailog;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

/**
 * Handles clicks itself only for the back arrow and the two bottom reply views; taps inside reply
 * rows arrive through the adapter's OnClickItem callback instead.
 */
public class DetailsCommentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView details_comment_return;
    private TextView textView;
    private CircleImageView img_My;
    private TextView comment_name,conment_writer,comment_connect,comment_time,comment_huifu;
    private RecyclerView comment_recy;
    private TextView huifu_connect;
    private LinearLayout huifu_linear;
    /**
     * Taken from the "commentId" intent extra; it is the id query parameter for both GET requests
     * and the reply target when the bottom bar is used.
     */
    private String commentId;
    /**
     * Set from the tapped row's data before the dialog opens, and read only when the delayed send
     * runs, two seconds after the user presses send.
     */
    private String sendId;
    /**
     * Shared by both reply paths; each opening assigns a new dialog here, and the delayed
     * runnables hide and dismiss whatever this field holds when they run.
     */
    private KeyMapDailog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_comment);
        // initView must come first because it reads commentId, which initData puts into both
        // requests.
        initView();
        initData();
    }

    private void initData() {
        String urlData = Urls.APP_BASE_HOST+Urls.TARGET_COMMENT_DETAIL;
        // Header request: the comment id is sent as a query parameter, and the token goes in the
        // accessToken header.
        OkHttpUtils.get().addHeader("accessToken", UrlParams.getToken()).addParams("id",commentId).url(urlData).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("comment_error","comment header",e);
            }

            // The views are set directly here with no runOnUiThread, unlike the raw OkHttp
            // callback in sendHuiFu.
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final CommentHeadBean commentHeadBean = gson.fromJson(response, CommentHeadBean.class);
                // Only a body code of 200 fills the header; any other code leaves the layout's
                // default view contents in place.
                if(commentHeadBean.getCode()==200){
                    // A null or empty head URL falls back to the bundled default avatar instead of
                    // passing nothing to Glide.
                    if (TextUtils.isEmpty(commentHeadBean.getData().getFromUserHead())){
                        Glide.with(DetailsCommentActivity.this).load(R.mipmap.default_header).into(img_My);
                    }else {
                        Glide.with(DetailsCommentActivity.this).load(commentHeadBean.getData().getFromUserHead()).into(img_My);
                    }
                    comment_name.setText(commentHeadBean.getData().getFromUserName());
                    comment_connect.setText(commentHeadBean.getData().getComment());
                    comment_time.setText(commentHeadBean.getData().getCommentTime());
                    // An authorFlag of 1 shows the author badge; every other value hides it with
                    // GONE, so it takes no space.
                    if (commentHeadBean.getData().getAuthorFlag()==1){
                        conment_writer.setVisibility(View.VISIBLE);
                    }else{
                        conment_writer.setVisibility(View.GONE);
                    }
                }
            }
        });


        String replyUrl = Urls.APP_BASE_HOST+Urls.ALL_REPLY;
        // Only the first page of up to 20 replies is loaded, and no further pages are requested.
        // targetType "99" is the same value sendHuiFu sends when it posts a reply.
        OkHttpUtils.get().addParams("targetId",commentId).addParams("targetType","99").addParams("pageNum","1")
                .addParams("pageSize","20").addHeader("accessToken",UrlParams.getToken()).url(replyUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("comment_error",e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final CommentListBean commentListBean = gson.fromJson(response, CommentListBean.class);
                // On code 200 a new adapter is built over the returned list and replaces any
                // previous one; row positions index straight into this list.
                if(commentListBean.getCode()==200){
                    final List<CommentListBean.DataBean> data = commentListBean.getData();
                    final CommentListAdapter adapter = new CommentListAdapter(DetailsCommentActivity.this,data);
                    comment_recy.setAdapter(adapter);
                    // The adapter reports a result either as a server message or as a failure
                    // text; both are shown as toasts posted through runOnUiThread, whichever
                    // thread the adapter calls from.
                    adapter.setHuiDiaoJG(new CommentListAdapter.HuiDiaoJG() {
                        @Override
                        public void setResponse(final String string) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DetailsCommentActivity.this,string,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void setFailure(final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DetailsCommentActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                    adapter.setOnClickItem(new CommentListAdapter.OnClickItem() {
                        @Override
                        public void OnClickListion(View v, CommentListAdapter.ViewName viewName , int position) {
                            // The row id is stored before the switch, so a tap on any reported
                            // view in a row updates sendId, not only the reply button.
                            sendId = data.get(position).getId();
                            switch (v.getId()){
                                case R.id.comment_huifu:
                                    // The token is compared with the literal string "null", not
                                    // with a Java null, to decide that the user is logged out.
                                    if ("null".equals(UrlParams.getToken())){
                                        Intent intent = new Intent(DetailsCommentActivity.this, LoginaActivity.class);
                                        startActivity(intent);
                                    }else{
                                        dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                                            @Override
                                            public void sendBack(final String inputText) {
                                                // The send is deferred by 2000 ms: if the user
                                                // presses send at time t, the progress indicator is
                                                // hidden, the request is queued and the dialog
                                                // closes at about t plus 2 seconds.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        dialog.hideProgressdialog();
                                                        sendHuiFu(inputText,sendId);
                                                        dialog.dismiss();
                                                    }
                                                }, 2000);
                                            }
                                        });
                                        dialog.show(getSupportFragmentManager(),"dialog");
                                    }

                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the reply text as JSON against the given target id and shows the server's message, or
     * "评论失败" when the post fails or the answer is not the server's JSON.
     */
    private void sendHuiFu(final String comment,final String id) {
        String urlPost = Urls.APP_BASE_HOST+Urls.ADD_COMMENT;
        // The body carries the text, the target id and targetType 99, the same type the reply list
        // is fetched with.
        CommentHuiFuBean commentHuiFuBean = new CommentHuiFuBean();
        commentHuiFuBean.setComment(comment);
        commentHuiFuBean.setTargetId(id);
        commentHuiFuBean.setTargetType(99);
        Gson gson = new Gson();
        String params = gson.toJson(commentHuiFuBean);
        MediaType json = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(json, params);
        // The POST carries a JSON body and the same accessToken header as the GET requests.
        Request request = new Request.Builder().url(urlPost).post(requestBody).addHeader("accessToken", UrlParams.getToken()).build();
        // A fresh OkHttpClient is made for every reply; nothing is kept between posts.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        //调用异步请求
        call.enqueue(new Callback() {
            // Called on a network failure, and also called directly by onResponse when the reply
            // body cannot be parsed.
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("GGGGGGG",e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DetailsCommentActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is stored as a string before parsing.
                String responseStr = response.body().string();
                final FeedBackHuiGson feedBackHuiGson = GsonUtils.parseJSON(responseStr, FeedBackHuiGson.class);
                // A null parse result is routed into onFailure with the HTTP status, for example
                // "HTTP 500", so the user sees the same "评论失败" toast as for a network error.
                if(feedBackHuiGson==null){
                    onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                // When the parsed reply has no msg, nothing is shown, and the posted reply does
                // not appear in the list because the list is not reloaded.
                if(feedBackHuiGson.getMsg()!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DetailsCommentActivity.this,feedBackHuiGson.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    private void initView() {
        // The back arrow and both bottom reply views use this activity as their click listener;
        // the other views are only written to.
        details_comment_return = (ImageView) findViewById(R.id.details_comment_return);
        details_comment_return.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.textView);
        img_My = (CircleImageView) findViewById(R.id.img_My);
        comment_name = (TextView) findViewById(R.id.comment_name);
        conment_writer = (TextView) findViewById(R.id.conment_writer);
        comment_connect = (TextView) findViewById(R.id.comment_connect);
        comment_time = (TextView) findViewById(R.id.comment_time);
        comment_huifu = (TextView) findViewById(R.id.comment_huifu);
        comment_recy = (RecyclerView) findViewById(R.id.comment_recy);
        huifu_connect = (TextView) findViewById(R.id.huifu_connect);
        huifu_connect.setOnClickListener(this);
        huifu_linear = (LinearLayout) findViewById(R.id.huifu_linear);
        huifu_linear.setOnClickListener(this);
        // The reply list needs a layout manager before an adapter is set, so it is attached here,
        // before initData sends its requests.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailsCommentActivity.this);
        comment_recy.setLayoutManager(linearLayoutManager);
        Intent intent = getIntent();
        // If the extra is missing, commentId stays null and is still passed on to the requests and
        // to sendHuiFu.
        commentId = intent.getStringExtra("commentId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转回评论先列表
            case R.id.details_comment_return:
                    finish();
                break;
            // 回复评论
            case R.id.huifu_connect:
            // Both bottom views share one branch, so tapping either one opens the same reply
            // dialog.
            case R.id.huifu_linear:
                if ("null".equals(UrlParams.getToken())){
                    startActivity(new Intent(DetailsCommentActivity.this,LoginaActivity.class));
                }else {
                    dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                        @Override
                        public void sendBack(final String inputText) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.hideProgressdialog();
                                    // From the bottom bar the reply targets the head comment
                                    // itself, unlike the row path, which targets the tapped
                                    // reply's id.
                                    sendHuiFu(inputText,commentId);
                                    dialog.dismiss();
                                }
                            }, 2000);

                        }
                    });
                    dialog.show(getSupportFragmentManager(),"dialog");
                }
        }
    }
}
