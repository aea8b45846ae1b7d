/*
 * Covers login from the login screen: phone number plus an SMS code read back from the backend's
 * log, the QQ and Sina buttons, and a WeChat reply fed to WXEntryActivity as a hand-built intent.
 * assertLoggedIn is the shared success check: the screen finishes, the success toast shows, the
 * stored token is a session the backend holds, the name and avatar are stored, and MainActivity is
 * started. Failure tests check the refusal toasts and that the stored token still reads "null".
 * loopingThreads then confirms that no worker thread is left running a looper. tapHomeAvatar is
 * static so that MyPageTest can reuse it.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bjchaoyang.Fragment.server.WebViewActivity;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.example.bjchaoyang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 18 and 19: logging in by phone and SMS code, QQ, Sina and WeChat, from the login screen the app opens when logged out. */
public class LoginTest extends AppTestCase {

    /** The login screen as its callers open it: no extras. */
    private LoginaActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginaActivity.class, intent).setup().get();
    }

    private LoginaActivity open() {
        // Builds an explicit intent with no extras for the tests that open the login screen
        // directly instead of going through the home page.
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginaActivity.class));
    }

    /** Taps the avatar (or the login entry) that the home page shows, and returns what it starts. */
    static Intent tapHomeAvatar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling first lets the home screen's start-up work finish before the visibility of the
        // login entry is read.
        settle();
        // relativeLayout_My is tapped when it is visible, otherwise img_My. phoneLogin shows that
        // this yields the login screen before login and MyPageActivity after it.
        View login = main.findViewById(R.id.relativeLayout_My);
        (login.getVisibility() == View.VISIBLE ? login : main.findViewById(R.id.img_My)).performClick();
        return nextStarted();
    }

    private String sendCode(LoginaActivity login, String phone) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.send_code).performClick();
        // The log is read only after the send-success toast, so the send request has completed by
        // then.
        waitFor("the code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the six digits after "SMS to <phone>: " in the backend log; for example, "SMS to
        // 13800138000: 123456" yields "123456". If one number got several codes, find returns the
        // first.
        Matcher sms = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(backend.log);
        assertTrue(sms.find());
        return sms.group(1);
    }

    private void assertLoggedIn(LoginaActivity login, String name) {
        // Login completes asynchronously, and the screen finishing is the signal that it
        // succeeded.
        waitFor("login finished", login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        // The stored token has to be a live key in backend.sessions, so a token made up on the
        // device would fail this check.
        assertTrue(backend.sessions.containsKey(SpUtils.getInsentce().getToken()));
        assertEquals(name, SpUtils.getInsentce().getLoginName());
        assertTrue(SpUtils.getInsentce().getLoginImg().startsWith("http"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneLogin() {
        Intent fromHome = tapHomeAvatar();
        assertEquals(LoginaActivity.class.getName(), fromHome.getComponent().getClassName());
        LoginaActivity login = open(fromHome);
        String code = sendCode(login, "13800138000");
        TextView sendButton = login.findViewById(R.id.send_code);
        // After a send, the button shows a countdown ending in " 秒" and is not clickable, which
        // blocks a second send.
        assertTrue(sendButton.getText().toString().endsWith(" 秒"));
        assertFalse(sendButton.isClickable());
        ((EditText) login.findViewById(R.id.login_code)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        assertLoggedIn(login, "朝阳热心群众");
        // The daily-points toast comes after the login toast, so it is waited for separately.
        waitFor("login points", () -> ShadowToast.showedToast("每日登录，积分+5"));
        // Once logged in, the same home tap must lead to my page instead of the login screen.
        assertEquals(MyPageActivity.class.getName(), tapHomeAvatar().getComponent().getClassName());

        login = open();
        // The agreement link must open WebViewActivity with Urls.LEGAL_CONTRACT_LINK in the
        // serverweburl extra.
        login.findViewById(R.id.legel_agreement).performClick();
        Intent agreement = nextStarted();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Urls.LEGAL_CONTRACT_LINK, agreement.getStringExtra("serverweburl"));
    }

    @Test
    public void qqAndSinaLogin() {
        LoginaActivity login = open();
        login.findViewById(R.id.qq_login).performClick();
        assertLoggedIn(login, "QQ用户");
        // The QQ token is kept so it can be compared with the Sina login's session.
        String qqToken = SpUtils.getInsentce().getToken();

        login = open();
        login.findViewById(R.id.sina_login).performClick();
        assertLoggedIn(login, "SINA用户");
        // The == compares the two session values by reference, so the QQ and Sina logins must have
        // produced distinct session objects.
        assertFalse(backend.sessions.get(qqToken) == backend.sessions.get(SpUtils.getInsentce().getToken()));
    }

    @Test
    public void wechatLogin() {
        LoginaActivity login = open();
        login.findViewById(R.id.chat_login).performClick();

        // WeChat answers the SendAuth request by starting the app's wxapi.WXEntryActivity with the response's bundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        // This code must come back unchanged in the THIRD_LOGIN_CODE extra once the reply has been
        // handled.
        resp.code = "wx-auth-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // content and sdkVersion are kept in locals because the same values feed both their own
        // extras and the arguments of the call on the checksum line; changing one place alone
        // breaks that agreement.
        String content = "weixin://sendresp?appid=" + Constants.WX_API_ID;
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // WXEntryActivity must finish itself and start the login screen carrying the code.
        assertTrue(entry.isFinishing());
        Intent back = nextStarted();
        assertEquals("wx-auth-code-1", back.getStringExtra(Constants.THIRD_LOGIN_CODE));
        // The login type must be 1 for this path; the -1 default would show that the extra is
        // missing.
        assertEquals(1, back.getIntExtra(Constants.THIRD_LOGIN_TYPE, -1));

        // Opening the login screen with the returned intent is the step that completes the WeChat
        // login.
        LoginaActivity withCode = open(back);
        assertLoggedIn(withCode, "朝阳用户");
    }

    @Test
    public void malformedNumberAndShortCodeAreRefusedBeforeSending() {
        LoginaActivity login = open();
        ((EditText) login.findViewById(R.id.login_phone)).setText("1380013800");
        login.findViewById(R.id.send_code).performClick();
        assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
        // The button text is still the plain send label, so no countdown has started.
        assertEquals("发送验证码", ((TextView) login.findViewById(R.id.send_code)).getText().toString());

        ((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_code)).setText("12345");
        // A five-digit code must be refused before any request is made.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        settle();
        // The backend log stays empty, proving that neither refusal sent anything, and the token
        // stays at the logged-out value "null".
        assertEquals("", backend.log.toString());
        assertEquals("null", SpUtils.getInsentce().getToken());
    }

    /** Threads parked in a looper of their own, as a worker thread that ran Looper.loop() stays. */
    private static long loopingThreads() {
        // Scans every JVM thread's stack for a frame in android.os.Looper whose method name ends
        // in "loop". Comparing the count before and after a test shows whether a looper thread was
        // left behind.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().endsWith("loop"))).count();
    }

    @Test
    public void failedLoginsAndCancelShowTheirToastAndLeaveNoThreadBehind() {
        LoginaActivity login = open();
        long loopers = loopingThreads();
        // Port 1 on loopback refuses connections at once. The base host is shared, so the later QQ
        // attempt in this test fails the same way.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/"; // the network is down
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_code)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Toasts are counted rather than matched by text because the error text comes from the
        // failure; the QQ error must name the unreachable host.
        waitFor("the phone login's error", () -> ShadowToast.shownToastCount() == 1);
        login.findViewById(R.id.qq_login).performClick();
        waitFor("the QQ login's error", () -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        settle();
        // After settling, the number of looping threads must match the count taken before the two
        // failed logins.
        assertEquals(loopers, loopingThreads());

        ((UMAuthListener) ReflectionHelpers.getField(login, "authListener")).onCancel(SHARE_MEDIA.QQ, 0);
        // The call above fetches the authListener field by reflection and invokes onCancel
        // directly, as if the user backed out of QQ. The cancel toast must show and no token may
        // be stored.
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
        assertEquals("null", SpUtils.getInsentce().getToken());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginaActivity login = open();
        long loopers = loopingThreads();
        String code = sendCode(login, "13911112222");
        ((EditText) login.findViewById(R.id.login_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The entered code always differs from the sent one: it is 000000, or 111111 if the sent
        // code happens to be 000000.
        login.findViewById(R.id.login_btn).performClick();
        waitFor("the refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("null", SpUtils.getInsentce().getToken());
        // After a refused code the screen stays open for another try.
        assertFalse(login.isFinishing());
        settle();
        assertEquals(loopers, loopingThreads());
    }
}
