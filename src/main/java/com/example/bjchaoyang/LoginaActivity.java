/*
 * Runs the login screen: SMS-code login by phone, and third-party login through QQ and Sina via
 * Umeng, a WeChat auth request, or a code passed in the launching intent. Sending a code and
 * logging in each post Gson-built JSON with OkHttp. Both login paths feed handleLoginResponse,
 * which on code 200 calls configUserInfo to store the token, avatar and nickname, open
 * MainActivity and post a score update that finishes the screen. OkHttp callbacks run on worker
 * threads, so results reach the UI through the main-thread handler or runOnUiThread. onCreate must
 * run initView before initData, since initData uses the views that initView finds.
 */
package com.example.bjchaoyang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.Fragment.server.WebViewActivity;
import com.example.bjchaoyang.GsonBean.EveryJiFenBean;
import com.example.bjchaoyang.GsonBean.JiFenDHBean;
import com.example.bjchaoyang.GsonBean.LoginGson;
import com.example.bjchaoyang.GsonBean.LoginHuiGson;
import com.example.bjchaoyang.GsonBean.ThirdLoginJson;
import com.example.bjchaoyang.GsonBean.UserDateBean;
import com.example.bjchaoyang.GsonBean.YzmGson;
import com.example.bjchaoyang.GsonBean.YzmHuiGson;
import com.example.bjchaoyang.GsonBean.tools.DeviceUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.base.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Registered in initView as the click listener for the return button, both input fields, the login
 * button and the agreement link; onClick dispatches on the view id.
 */
public class LoginaActivity extends BaseActivity implements View.OnClickListener {


    private ImageView changyang_return;
    //第三方登录
    private ImageView qq_login;
    private ImageView chat_login;
    private ImageView sina_login;
    /**
     * Tags passed to handleLoginResponse to choose which response bean to parse; within this class
     * they are only compared against that type argument.
     */
    private static final int TYPE_THIRD_LOGIN = 876;
    private static final int TYPE_MOBLIE = 184;
    /**
     * Static, so it is shared by every instance; each initData call replaces it with a new
     * instance registered under Constants.WX_API_ID.
     */
    public static IWXAPI api;

    private EditText login_phone;
    private EditText login_code;
    private TextView send_code;
    private LinearLayout login_btn;
    private TextView legel_agreement;
    private String phoneText;
    private String codeText;
    /**
     * Countdown that locks send_code between code requests; it is built in initData and started by
     * the send_code listener.
     */
    private TimeCount codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logina);
        // Order matters: initData attaches listeners to the views found here, and configureIntent
        // can start a request whose callbacks use this activity's views and handler.
        initView();
        initData();
        //判断是否有第三方登录数据
        configureIntent(getIntent());
    }

    /**
     * Starts a third-party login at once when the intent carries both a "code" and a
     * "thirdAuthType" extra; with either extra missing, or a null intent, it does nothing.
     */
    private void configureIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("code") && intent.hasExtra("thirdAuthType")) {
                ThirdLoginJson thirdLoginJson = new ThirdLoginJson();
                thirdLoginJson.setCode(intent.getStringExtra("code"));
                // -1 is used when the extra is not an int, and it is forwarded to the server
                // unchanged.
                thirdLoginJson.setThirdAuthType(intent.getIntExtra("thirdAuthType", -1));
                requestInfoByThirdLogin(thirdLoginJson);
            }
        }
    }

    private void initData() {

        // The WeChat API object must exist and be registered with the app id before the WeChat
        // button's listener below can use it.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_API_ID, false);
        api.registerApp(Constants.WX_API_ID);
        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile arrives later in authListener, which relies on onActivityResult
                // forwarding the authorization result to UMShareAPI.
                UMShareAPI.get(LoginaActivity.this).getPlatformInfo(LoginaActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        chat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the WeChat app for an auth code with the snsapi_userinfo scope; sendReq
                // only dispatches the request, and this listener handles no reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A new random value for each request.
                req.state = UUID.randomUUID().toString();
                api.sendReq(req);
            }
        });
        sina_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(LoginaActivity.this).getPlatformInfo(LoginaActivity.this, SHARE_MEDIA.SINA, authListener);
            }
        });

        phoneText = login_phone.getText().toString().trim();
        codeText = login_code.getText().toString().trim();

        // 60000 ms in total with a 1000 ms interval, so onTick fires about once a second and the
        // label counts down in seconds until onFinish resets it.
        codeTimer = new TimeCount(60000, 1000);

        // This replaces the listener that initView set to this, because initData runs after
        // initView. That is why onClick has no send_code case.
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pattern.matches needs the whole input to match: 11 digits, a leading 1 and a
                // second digit from the set. So 13812345678 passes, while 12812345678 or a
                // 10-digit number shows the toast and leaves the timer stopped.
                boolean matches = Pattern.matches("1[3456879]\\d{9}", login_phone.getText());
                if (!matches) {
                    Toast.makeText(LoginaActivity.this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is sent, so send_code stays locked for
                // the full minute whether or not the request succeeds.
                codeTimer.start();
                //发送验证码的请求
                String phone = login_phone.getText().toString().trim();
                String url = Urls.APP_BASE_HOST + Urls.VerifyCode;
                Log.e("DDDDD",url);
                Gson gson = new Gson();
                YzmGson yzmGson = new YzmGson();
                yzmGson.setMobile(phone);
                String s = gson.toJson(yzmGson);
                MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                RequestBody body = RequestBody.create(mediaType, s);
                final Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                Call call = okHttpClient.newCall(request);
                // onResponse runs on an OkHttp worker thread, so the result code is handed to
                // handler as a what = 1 message instead of touching views there.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // body().string() reads the whole body once; the text is parsed into
                        // YzmHuiGson, and only its code field is passed on.
                        String string = response.body().string();
                        //转换成YzmHuiGson bean类
                        Gson gson1 = new Gson();
                        YzmHuiGson yzmHuiGson = gson1.fromJson(string, YzmHuiGson.class);
                        //数据回传
                        Message message = new Message();
                        message.what = 1;
                        message.obj = yzmHuiGson.getCode();
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it is bound to the main looper and handleMessage may show toasts. what = 1 carries the
     * send-code result and what = 2 the login result; obj holds the boxed int code, and 200 means
     * success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断msg.what的值
            if (msg.what == 1) {
                //此处则是方法一返回来的
                int code = (int) msg.obj;
                if (code == 200) {
                    Toast.makeText(LoginaActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginaActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                //此处则是方法二返回过来的
                int code = (int) msg.obj;
                if (code == 200) {
                    Toast.makeText(LoginaActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginaActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Finds every view, makes this activity their click listener, styles the agreement link and
     * watches the code field to restyle the login button.
     */
    private void initView() {
        //返回键
        changyang_return = (ImageView) findViewById(R.id.changyang_return);
        changyang_return.setOnClickListener(this);
        //第三方登录
        qq_login = (ImageView) findViewById(R.id.qq_login);
        chat_login = (ImageView) findViewById(R.id.chat_login);
        sina_login = (ImageView) findViewById(R.id.sina_login);
        //手机号码输入框
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_phone.setOnClickListener(this);
        //验证码输入框
        login_code = (EditText) findViewById(R.id.login_code);
        login_code.setOnClickListener(this);
        //发送验证码按钮
        send_code = (TextView) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        //登录按钮
        login_btn = (LinearLayout) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        //底部点击链接
        legel_agreement = (TextView) findViewById(R.id.legel_agreement);
        legel_agreement.setOnClickListener(this);
        //设置文字变色
        String legel_agreement_string = legel_agreement.getText().toString();
        // Colour and underline cover index 8 to the end, so for a 14-character text characters 8
        // to 13 are styled; the layout text must be at least 8 characters long, or setSpan throws.
        SpannableStringBuilder legel_span_string = new SpannableStringBuilder(legel_agreement_string);
        //设置文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        //下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        //两种方法结合使用
        legel_span_string.setSpan(foregroundColorSpan, 8, legel_agreement_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        legel_span_string.setSpan(underlineSpan, 8, legel_agreement_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        legel_agreement.setText(legel_span_string);
        //给验证码输入框添加文字监听
        login_code.addTextChangedListener(new TextWatcher() {
            //文本变化
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            //输入前 的 监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            //输入结束
            @Override
            public void afterTextChanged(Editable s) {
                //判断手机号码是否正确
                boolean chinaPhoneLegal = isChinaPhoneLegal(login_phone.getText().toString());
                //验证码长度为六位
                if (chinaPhoneLegal && s.length() == 6) {
                    //登录按钮显示为可用样式
                    login_btn.setBackgroundResource(R.drawable.login_btn_check);
                } else {
                    //登录按钮显示为不可用样式
                    login_btn.setBackgroundResource(R.drawable.login_btn_uncheck);
                }
                // The background is only a visual cue. It takes the checked style when the phone
                // passes isChinaPhoneLegal and the code has exactly six characters, for example
                // 13812345678 with 123456. login_btn stays clickable either way, and onClick
                // checks the code length again.
                Log.e("输入结束执行该方法", "输入结束");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the QQ or Sina authorization screen on to Umeng, which needs it to
        // deliver the profile to authListener.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    //判断手机号码
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Anchored to the whole string: a prefix from the list followed by eight digits. For
        // example, 15012345678 matches, while 15412345678 fails because 15[^4] excludes a 4 after
        // 15.
        String regExp = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147,145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * phone and code are read fresh on every click. Only the login button, return button and
     * agreement link have cases, so clicks on the two input fields fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        String phone = login_phone.getText().toString().trim();
        String code = login_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.login_btn:
                // The login request needs a six-character code; the phone text is sent as it is
                // after trimming.
                if (code.length() != 6) {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                //验证码 6位数
                //手机号码验证码登录
                String url = Urls.APP_BASE_HOST + Urls.MOBILE_LOGIN;
                Gson gson = new Gson();
                LoginGson loginGson = new LoginGson();
                loginGson.setMobile(phone);
                loginGson.setVerifyCode(code);
                loginGson.setDeviceType("android");
                loginGson.setDeviceId(DeviceUtils.getUniqueId(this));
                String s = gson.toJson(loginGson);
                //发请求
                MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                RequestBody body = RequestBody.create(mediaType, s);
                final Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                Call call = okHttpClient.newCall(request);
                // Success and failure both arrive on an OkHttp worker thread. The response goes to
                // handleLoginResponse with TYPE_MOBLIE, so it is parsed as LoginHuiGson.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // OkHttp runs this callback on a worker thread, so the Toast is shown on
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginaActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        //处理服务器返回的数据
                        handleLoginResponse(TYPE_MOBLIE, response);

                    }
                });
                break;
            case R.id.changyang_return:
                //返回键
                finish();
                break;
            case R.id.legel_agreement:
                // Opens the agreement page in WebViewActivity, passing a title and
                // Urls.LEGAL_CONTRACT_LINK as extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("servername", "详情");
                intent.putExtra("serverweburl", Urls.LEGAL_CONTRACT_LINK);
                startActivity(intent);
                break;
        }
    }

    /**
     * 通过第三方登录请求用户信息
     *
     * @param thirdLoginJson
     */
    private void requestInfoByThirdLogin(ThirdLoginJson thirdLoginJson) {
        // Shared by the intent path and authListener: it posts the ThirdLoginJson as JSON to the
        // third-party login endpoint and hands the reply to handleLoginResponse as
        // TYPE_THIRD_LOGIN.
        String url = Urls.APP_BASE_HOST + Urls.THIRD_LOGIN;
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        Gson gson = new Gson();
        String s = gson.toJson(thirdLoginJson);
        RequestBody body = RequestBody.create(mediaType, s);
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Same as the phone login failure: this is a worker thread, so the Toast is shown
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginaActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleLoginResponse(TYPE_THIRD_LOGIN, response);
            }
        });
    }

    /**
     * 处理登录请求回调的结果
     *
     * @param type     TYPE_MOBLIE表示手机登录，TYPE_THIRD_LOGIN表示第三方登录
     * @param response
     */
    private void handleLoginResponse(int type, Response response) throws IOException {
        // The body can be read only once, so it is read here first and then parsed by type:
        // LoginHuiGson for phone login, UserDateBean for third-party login. Any other type reads
        // the body and does nothing more.
        String string = response.body().string();
        Gson gson = new Gson();
        if (type == TYPE_MOBLIE) {
            LoginHuiGson loginHuiGson = gson.fromJson(string, LoginHuiGson.class);
            int code = loginHuiGson.getCode();
            // On 200 the token, avatar URL and nickname from data go to configUserInfo, still on
            // the worker thread; any other code shows the server's msg.
            if (code == 200) {
                configUserInfo(code, loginHuiGson.getData().getAccessToken(), loginHuiGson.getData().getHeaderUrl(), loginHuiGson.getData().getNickName());
            } else {
                // This still runs on the OkHttp worker thread, so the Toast is shown on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginaActivity.this, loginHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (type == TYPE_THIRD_LOGIN) {
            // Same flow as the phone branch, but the reply is parsed as UserDateBean.
            UserDateBean userDateBean = gson.fromJson(string, UserDateBean.class);
            int code = userDateBean.getCode();
            if (code == 200) {
                configUserInfo(code, userDateBean.getData().getAccessToken(), userDateBean.getData().getHeaderUrl(), userDateBean.getData().getNickName());
            } else {
                // Shown on the main thread as in the phone branch, because this is also a worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginaActivity.this, userDateBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Runs on the OkHttp worker thread after a 200 login. It stores the token, avatar URL and
     * nickname in three separate preference files, reports success through handler and opens
     * MainActivity. It then posts a score update whose 200 reply finishes this activity.
     */
    private void configUserInfo(int code, String token, String headerUrl, String nickName) throws IOException {
        //保存用户登录信息token
        SharedPreferences login = getSharedPreferences("login_token", MODE_PRIVATE);
        SharedPreferences.Editor tokenEditor = login.edit();
        tokenEditor.putString("token", token);
        // apply() updates the in-memory preferences at once and writes the file in the background.
        tokenEditor.apply();
        //用户头像
        SharedPreferences login_img = getSharedPreferences("login_img", MODE_PRIVATE);
        SharedPreferences.Editor imgEditor = login_img.edit();
        imgEditor.putString("loginimg", headerUrl);
        imgEditor.apply();
        //用户名称
        SharedPreferences login_name = getSharedPreferences("login_name", MODE_PRIVATE);
        SharedPreferences.Editor nameEditor = login_name.edit();
        nameEditor.putString("loginname", nickName);
        nameEditor.apply();
        // Posting to handler moves the success toast onto the main thread.
        Message message = new Message();
        message.what = 2;
        // code is always 200 here, because both callers reach this method only on code 200.
        // handleMessage therefore shows the success toast.
        message.obj = code;
        handler.sendMessage(message);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        //登录成功之后更新积分
        String url = Urls.APP_BASE_HOST + Urls.SCORE_UPDATE;
        MediaType mediaType = MediaType.parse("application/json");
        Gson gson = new Gson();
        JiFenDHBean jiFenDHBean = new JiFenDHBean();
        jiFenDHBean.setSource("1");
        RequestBody body = RequestBody.create(mediaType, gson.toJson(jiFenDHBean));
        // The accessToken header value comes from UrlParams.getToken(), and the body is
        // JiFenDHBean with source set to "1".
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("accessToken", UrlParams.getToken())
                .post(body)
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                String jiFen = response.body().string();
                //Gson转化
                Gson gson2 = new Gson();
                EveryJiFenBean everyJiFenBean = gson2.fromJson(jiFen, EveryJiFenBean.class);
                // Only a 200 reply shows the message and finishes this activity; any other code,
                // or a network failure, leaves it unfinished.
                if (everyJiFenBean.getCode() == 200) {
                    final String msg = everyJiFenBean.getMsg();
                    // msg must be non-null here. An empty msg skips the toast but still reaches
                    // finish().
                    if (!msg.equals("")) {
                        //Toast显示msg
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginaActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    //关闭当前界面
                    finish();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, clickability and background once the countdown ends, so another
            // code can be requested.
            send_code.setText("发送验证码");
            send_code.setClickable(true);
            send_code.setBackgroundResource(R.drawable.send_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 42500 ms left shows "42 秒". Clickability is switched
            // off on every tick, which keeps send_code locked through the countdown.
            send_code.setClickable(false);
            send_code.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    /**
     * Shows the hint and empties the code field whenever an edit leaves it at other than six
     * characters.
     */
    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (login_code.getText().toString().length() != 6) {
                Toast.makeText(LoginaActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                login_code.setText("");
            }
        }
    };

    /**
     * Receives the QQ or Sina profile requested in initData and turns it into a third-party login
     * request; onStart does nothing, and onError and onCancel only show a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ThirdLoginJson thirdLoginJson = new ThirdLoginJson();
            // The openid from the profile map is sent as the code. QQ sets thirdAuthType 2 and
            // Sina 3, and any other platform leaves it unset.
            thirdLoginJson.setCode(map.get("openid"));
            if (share_media == SHARE_MEDIA.QQ) {
                thirdLoginJson.setThirdAuthType(2);
            }
            if (share_media == SHARE_MEDIA.SINA) {
                thirdLoginJson.setThirdAuthType(3);
            }
            // A gender of "男" gives sex 1; any other value, including a missing key, gives 2.
            thirdLoginJson.setSex(("男".equals(map.get("gender")) ? 1 : 2));
            thirdLoginJson.setHeaderUrl(map.get("profile_image_url"));
            thirdLoginJson.setNickName(map.get("name"));
            thirdLoginJson.setUserId(map.get("uid"));
            // Profile fields missing from the map are left null in the bean before it is sent.
            requestInfoByThirdLogin(thirdLoginJson);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(UMSLEnvelopeBuild.mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Called on the main thread, as onError is.
            Toast.makeText(UMSLEnvelopeBuild.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };


}
