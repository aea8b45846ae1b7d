package com.example.bjchaoyang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.bjchaoyang.Constants;
import com.example.bjchaoyang.LoginaActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The WeChat SDK's callback screen: WeChat starts it with the answer to the SendAuth request that
 * LoginaActivity sent. It hands the intent to LoginaActivity.api and brings the auth code back to
 * LoginaActivity, which logs in with it through thirdLogin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    //微信登录的第三方类型（QQ为2，新浪为3）
    private static final int THIRD_AUTH_TYPE_WECHAT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginaActivity.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LoginaActivity.api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a granted authorization carries a code; a refused or cancelled one returns to the login screen as it was.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginaActivity.class);
            // Replaces the login screen that sent the request, so only the one that logs in stays.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Constants.THIRD_LOGIN_CODE, ((SendAuth.Resp) baseResp).code);
            intent.putExtra(Constants.THIRD_LOGIN_TYPE, THIRD_AUTH_TYPE_WECHAT);
            startActivity(intent);
        }
    }
}
