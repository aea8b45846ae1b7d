/*
 * Loads the signed-in user's profile with a token-authenticated GET and fills the name, sex, phone
 * and address views. The user then edits the name in a centered popup with length rules, the sex
 * in a bottom popup, and the address through AddressEditActivity's result; none of these edits is
 * sent until save is tapped. Save posts JSON built from the name and sex views at tap time plus
 * the `address` field, so whatever the views show at that moment is what the server gets. Save
 * starts disabled and is enabled only by a load that returns code 200.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.UpdateUserBean;
import com.example.bjchaoyang.GsonBean.UserDateBean;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

/**
 * 个人资料修改界面
 */
public class PersonalDataActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView personal_data_return;
    private TextView user_save;
    private LinearLayout update_name;
    private LinearLayout update_sex;
    private TextView user_name;
    private TextView user_sex;
    private TextView user_phone;
    private TextView user_address;
    /**
     * Replaced with a new window on each name edit; kept in a field so the button listeners and
     * the delayed show can reach the current one.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced with a new window each time the sex picker opens; the three option listeners
     * dismiss it through this field.
     */
    private PopupWindow popupWindowSex;
    private LinearLayout update_address;

    /**
     * Same key in both directions: it carries the current address to AddressEditActivity and reads
     * the edited one back in onActivityResult.
     */
    public static final String EXTRA_KEY_ADDRESS_INFO = "addressInfo";
    /**
     * Matched in onActivityResult so that only the address screen's result updates the address.
     */
    public static final int REQ_UPDATE_ADDRESS = 99;
    /**
     * Holds the raw address apart from its TextView, which shows "无" when empty; save sends this
     * field, so the placeholder word is never posted as an address.
     */
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before getUserInfo starts, because its callback writes straight into
        // them.
        setContentView(R.layout.activity_personal_data);
        initView();
        getUserInfo();
    }

    private void initView() {
        personal_data_return = (ImageView) findViewById(R.id.personal_data_return);
        personal_data_return.setOnClickListener(this);
        user_save = (TextView) findViewById(R.id.user_save);
        user_save.setOnClickListener(this);
        // Save waits for the stored profile, or it would send the layout's placeholders over it.
        user_save.setEnabled(false);
        update_name = (LinearLayout) findViewById(R.id.update_name);
        update_name.setOnClickListener(this);
        update_sex = (LinearLayout) findViewById(R.id.update_sex);
        update_sex.setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.user_name);
        user_sex = (TextView) findViewById(R.id.user_sex);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_address = (TextView) findViewById(R.id.address);
        update_address = (LinearLayout) findViewById(R.id.update_address);
        update_address.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_return:
                finish();
                break;
            case R.id.user_save:
                userSave();
                break;
            case R.id.update_name:
                updateName();
                break;
            case R.id.update_sex:
                updateSex();
                break;
            case R.id.update_address:
                updateAddress();
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        String url = Urls.APP_BASE_HOST+Urls.DETAIL_USER_INFO;
        // The access token goes in a header; the response body is passed to the callback as a
        // string.
        OkHttpUtils.get()
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed request the error text is shown and save stays disabled,
                        // since only the success branch below enables it.
                        Toast.makeText(PersonalDataActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        UserDateBean userDateBean = GsonUtils.parseJSON(response, UserDateBean.class);
                        // On any code other than 200, the views keep their layout text and save
                        // stays off.
                        if(userDateBean!=null&&userDateBean.getCode()==200){
                            user_save.setEnabled(true);
                            user_name.setText(userDateBean.getData().getNickName());
                            // Only "2" shows 女; "1", any other code or null shows 男. For example,
                            // a stored "0" is shown as 男 and would be saved back as "1".
                            if("2".equals(userDateBean.getData().getSex())){
                                user_sex.setText("女");
                            }else{
                                user_sex.setText("男");
                            }
                            // An empty or null telephone is shown as "无"; the phone is
                            // display-only and is not part of the save request.
                            user_phone.setText(TextUtils.isEmpty(userDateBean.getData().getTelephone())?"无":userDateBean.getData().getTelephone());
                            // Kept raw, possibly empty, so save and the address editor get the
                            // stored value rather than the "无" shown below.
                            address = userDateBean.getData().getAddress();
                            user_address.setText(TextUtils.isEmpty(address)?"无":address);
                        }
                    }

                });
    }

    /**
     * 保存信息
     */
    private void userSave() {
        final String url = Urls.APP_BASE_HOST+Urls.EDIT_USER_INFO;
        UpdateUserBean bean = new UpdateUserBean();
        // Sends whatever the name TextView shows at tap time; getUserInfo has filled it before
        // save is enabled.
        final String nickName = user_name.getText().toString();
        bean.setNickName(nickName);
        // Reverses the mapping in getUserInfo: the text 男 becomes "1", anything else "2".
        if(user_sex.getText().toString().equals("男")){
            bean.setSex("1");
        }else{
            bean.setSex("2");
        }
        // Uses the field rather than user_address's text, so "无" never reaches the server.
        bean.setAddress(address);
        final Gson gson = new Gson();
        // The bean is serialized with Gson and posted as an application/json body; the token goes
        // in the same header as the load request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(bean));
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient client = new OkHttpClient();
        // The call runs asynchronously, and these callbacks do not run on the UI thread, which is
        // why the success toast is posted back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                // The whole body is parsed as FeedBackHuiGson; only code 200 stores the name and
                // shows the success toast.
                FeedBackHuiGson feedBack = gson.fromJson(result, FeedBackHuiGson.class);
                if (feedBack.getCode() == 200) {
                    // Stored where login keeps the name, so my page shows the saved one.
                    getSharedPreferences("login_name", MODE_PRIVATE).edit().putString("loginname", nickName).apply();
                    // Toasts must be created on the main thread; the preference write above needs
                    // no such hop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonalDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
    }

    /**
     * 弹出选择框修改性别
     */
    private void updateSex() {
        // A new popup is inflated on every tap; it is focusable, so it takes touches until
        // dismissed.
        View popupView = LayoutInflater.from(this).inflate(R.layout.update_sex_pop, null);
        TextView update_sex_nan = (TextView) popupView.findViewById(R.id.update_sex_nan);
        TextView update_sex_nv = (TextView) popupView.findViewById(R.id.update_sex_nv);
        TextView update_sex_qx = (TextView) popupView.findViewById(R.id.update_sex_qx);
        popupWindowSex = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowSex.setOutsideTouchable(true);
        // Dims the activity window to half opacity while the picker is up; the dismiss listener
        // restores it, covering cancel, a choice, and a touch outside.
        setBackgroundAlpha(0.5f);
        popupWindowSex.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowSex.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom edge, anchored to the view with id fu.
        popupWindowSex.showAtLocation((View) findViewById(R.id.fu), Gravity.BOTTOM, 0, 0);
        popupWindowSex.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        update_sex_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSex.dismiss();
            }
        });
        update_sex_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view text changes here; the choice reaches the server when save is
                // tapped.
                user_sex.setText("男");
                popupWindowSex.dismiss();
            }
        });
        update_sex_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_sex.setText("女");
                popupWindowSex.dismiss();
            }
        });
    }

    /**
     * 弹出输入框修改名字
     */
    private void updateName() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() ){
            // 切换软键盘的显示状态
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.update_name_pop, null);
        final EditText update_name_et = (EditText) popupView.findViewById(R.id.update_name_et);
        TextView update_name_qd = (TextView) popupView.findViewById(R.id.update_name_qd);
        TextView update_name_qx = (TextView) popupView.findViewById(R.id.update_name_qx);
        // Wraps its content both ways and is focusable, so the EditText inside can take keyboard
        // input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Showing is posted 50 ms later on the main thread, so the dismiss and button listeners
        // set below are already in place when the popup appears.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.fu), Gravity.CENTER, 0, 0);
            }
        }, 50);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        update_name_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        update_name_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before validation; invalid input keeps the popup open and
                // shows a toast instead.
                String content = update_name_et.getText().toString().trim();
                if (notBlankAndMatchRegexONE(content)) {
                    // Only the name view changes; save later reads this text as the nickname.
                    user_name.setText(content);
                    popupWindow.dismiss();
                } else{
                    Toast.makeText(PersonalDataActivity.this, "输入的格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateAddress() {
        // Passes the raw address, possibly empty, to the editor under EXTRA_KEY_ADDRESS_INFO.
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra(EXTRA_KEY_ADDRESS_INFO, address);
        startActivityForResult(intent, REQ_UPDATE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit or any other request code leaves both `address` and the view unchanged.
        if(requestCode == REQ_UPDATE_ADDRESS && resultCode == RESULT_OK){
            address = data.getExtras().getString(EXTRA_KEY_ADDRESS_INFO);
            // Shows the returned value as is; unlike getUserInfo, an empty result is not replaced
            // by "无".
            user_address.setText(address);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view; both popups use
        // 0.5 to dim and 1 to restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 只允许中文、字母、数字和下划线；
     * 非单字节字符按两个字符计算，总长度须在[2,16]之间
     */
    public boolean notBlankAndMatchRegexONE(String text) {
        // Allows one or more characters from the CJK range 4E00–9FA5, ASCII letters, digits or
        // underscore; an empty string fails here.
        if (text.matches("^[\\u4e00-\\u9fa5a-zA-Z\\d_]{1,}$")) {
            int len;
            // Every character above 0xFF becomes "aa" so it counts twice. For example, "张三ab"
            // becomes "aaaaab", length 6, which passes; a lone "a" gives 1 and fails; eight
            // Chinese characters give 16 and pass, nine give 18 and fail.
            String gbkText = text.replaceAll("[^\\x00-\\xff]", "aa");
            len = (gbkText.length());
            return len >= 2&&len <= 16;
        }
        return false;
    }
}
