/*
 * Drives the login screens under Robolectric against the in-process test server that AppTest holds
 * as `server`, and reads or changes that server's store only while holding its monitor. Each flow
 * starts at loginScreen, which waits until a ticket id is stored, then taps through the screens.
 * follow takes the next started intent and builds the screen it names. SMS codes are taken from
 * the server's store instead of a message, so a test polls until the send-code request has
 * arrived. The WeChat tests play WeChat's part through weChatReplies.
 */
package com.dalberio.huajia.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.LoginNewActivity;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.login.BindWechatActivity;
import com.dalberio.huajia.mvp.activity.login.LoginWeChatActivity;
import com.dalberio.huajia.mvp.activity.login.MessLoginActivity;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.wxapi.WXEntryActivity;
import com.dalberio.huajia.mvp.MApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02-J05: logging in by SMS and by WeChat, binding a phone, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** The login screen as the splash opens it, once it holds a ticket. */
    private LoginNewActivity loginScreen() {
        final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // SPUtils.get returns the empty-string default until a ticket id has been saved, so the
        // test polls until the value is non-empty.
        waitFor(() -> !((String) SPUtils.get(login, "ticketid", "")).isEmpty());
        return login;
    }

    /**
     * Takes the next started intent off from's queue, so a second call sees the one after it. It
     * checks that the intent targets expected, then creates and resumes that screen with the same
     * intent, so the new screen gets its extras.
     */
    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Gives null until the server has handled a send-code request for this phone, which is why
     * callers wrap it in waitFor.
     */
    private static String codeFromServerLog(String phone) {
        synchronized (server) {
            return server.store.smsCodes.get(phone);
        }
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginWithTheCodeFromTheServerLandsOnTheHomeScreen() {
        LoginNewActivity login = loginScreen();
        click(login, R.id.tv_message);
        final MessLoginActivity sms = follow(login, MessLoginActivity.class);
        type(sms, R.id.edi_phone, "13912345678");
        click(sms, R.id.tv_sendcode);
        // The code is issued by the server's request handling, so the test polls instead of
        // reading it at once.
        waitFor(() -> codeFromServerLog("13912345678") != null);
        type(sms, R.id.edi_code, codeFromServerLog("13912345678"));
        click(sms, R.id.tv_login);
        // The SMS screen finishes itself once the login succeeds. Only after that is the home
        // intent checked, with follow.
        waitFor(() -> sms.isFinishing());
        follow(sms, MyHomeActivity.class);
        assertTrue((boolean) SPUtils.get(sms, "islogin", false));
        Store.User u;
        synchronized (server) {
            u = server.store.userByPhone("13912345678");
        }
        // The uid the app saved locally must be the one the server gave the user with this phone.
        assertEquals(u.uid, SPUtils.get(sms, "huajiauid", ""));
    }

    @Test
    public void smsLoginWithAWrongCodeShowsTheServersMessage() {
        loginScreen();
        final MessLoginActivity sms = Robolectric.buildActivity(MessLoginActivity.class).setup().get();
        type(sms, R.id.edi_phone, "13900000001");
        click(sms, R.id.tv_sendcode);
        waitFor(() -> codeFromServerLog("13900000001") != null);
        // The code typed here always differs from the real one. If the server issued 000000, the
        // test types 111111; otherwise it types 000000.
        type(sms, R.id.edi_code, "000000".equals(codeFromServerLog("13900000001")) ? "111111" : "000000");
        click(sms, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // A rejected code opens no screen and leaves the login flag false.
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertFalse((boolean) SPUtils.get(sms, "islogin", false));
    }

    @Test
    public void anIllegalPhoneGetsNoCode() {
        loginScreen();
        MessLoginActivity sms = Robolectric.buildActivity(MessLoginActivity.class).setup().get();
        type(sms, R.id.edi_phone, "12345");
        click(sms, R.id.tv_sendcode);
        // The toast is checked at once, with no waitFor, so the bad number is rejected on the
        // phone itself. The send-code button stays enabled.
        assertEquals("手机号不合规范", lastToast());
        assertTrue(sms.findViewById(R.id.tv_sendcode).isEnabled());
    }

    /** WeChat's part: its app hands the authorisation reply to the app's WXEntryActivity, signed as the SDK checks. */
    private void weChatReplies(String code) {
        // errCode 0 marks the authorisation as granted; code is what the app passes on to the
        // token request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.content = "weixin://sendresp?appid=" + MApplication.WX_APP_ID;
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // The SDK starts an activity from the application context, so the intent is taken from the
        // application's shadow rather than from any activity.
        MMessageActV2.send(context(), args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
    }

    @Test
    public void weChatLoginWithoutAPhoneAsksToBindOneThenLogsIn() {
        final LoginNewActivity login = loginScreen();
        click(login, R.id.tv_wechat);
        weChatReplies("granny");
        // The app first stores the uid, then starts the next screen. peek leaves that intent in
        // the queue so follow can still take it.
        waitFor(() -> !((String) SPUtils.get(login, "huajiauid", "")).isEmpty());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginWeChatActivity ask = follow(login, LoginWeChatActivity.class);
        click(ask, R.id.tv_bind);
        final BindWechatActivity bind = follow(ask, BindWechatActivity.class);
        type(bind, R.id.edi_phone, "13811112222");
        click(bind, R.id.tv_sendcode);
        waitFor(() -> codeFromServerLog("13811112222") != null);
        type(bind, R.id.edi_code, codeFromServerLog("13811112222"));
        click(bind, R.id.tv_login);
        waitFor(() -> bind.isFinishing());
        follow(bind, MyHomeActivity.class);
        synchronized (server) {
            // The openid is the WeChat code with a "wx_" prefix: "granny" gives "wx_granny". The
            // bind request stored it on the user with this phone.
            assertEquals("wx_granny", server.store.userByPhone("13811112222").openid);
        }
    }

    @Test
    public void weChatLoginWithAPhoneGoesStraightHome() {
        // Seeds a user whose openid matches the code "grandpa" and who already has a phone, so the
        // login skips the bind step.
        synchronized (server) {
            Store.User u = server.store.newUser("微信老用户");
            u.openid = "wx_grandpa";
            u.phone = "13833334444";
        }
        final LoginNewActivity login = loginScreen();
        click(login, R.id.tv_wechat);
        weChatReplies("grandpa");
        waitFor(() -> login.isFinishing());
        follow(login, MyHomeActivity.class);
        assertTrue((boolean) SPUtils.get(login, "islogin", false));
    }

    /** WeChat's token endpoint answers an HTTP error (no body): the login says it failed and stays. */
    @Test
    public void weChatLoginWhoseTokenRequestIsRefusedSaysSo() {
        final LoginNewActivity login = loginScreen();
        // Points the app's WeChat base URL at a path on the test server that answers with an HTTP
        // error.
        System.setProperty("huajia.wechat", server.root() + "files/gone/");
        try {
            click(login, R.id.tv_wechat);
            weChatReplies("refused");
            waitFor(() -> "微信登录认证失败".equals(lastToast()));
        } finally {
            System.setProperty("huajia.wechat", server.wechatUrl());
        }
        // A failed login leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theAgreementLinkOpensThePage() {
        LoginNewActivity login = loginScreen();
        // Lets pending work run before the tap, so the link responds.
        settle();
        click(login, R.id.tv_pact);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(AdvertWebActivity.class.getName(), page.getComponent().getClassName());
        // The agreement URL is built from the test server's root, which shows the link comes from
        // the app's server configuration.
        assertEquals(server.root() + "files/agreement.html", page.getStringExtra("advert_url"));
        Robolectric.buildActivity(AdvertWebActivity.class, page).setup();
    }
}
