// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.util.HashMap;
import java.util.Map;

import static huajia.server.HuajiaServer.fail;
import static huajia.server.HuajiaServer.ok;

/** Tickets, SMS codes, logging in (SMS, WeChat, binding a phone), the chat login, and WeChat's OAuth API. */
class LoginRoutes {
    /** WeChat stand-in: access tokens it issued, to the openid they stand for. */
    private static final Map<String, String> wxTokens = new HashMap<>();

    static void register(final HuajiaServer s) {
        final Store store = s.store;
        s.open("app/getTicketId", req -> {
            Map<String, Object> m = ok();
            m.put("ticketID", store.newTicket());
            return m;
        });
        s.open("app/app/getUserAgree", req -> ok("url", s.root() + "files/agreement.html"));
        s.signed("app/user/PhoneMsgCode", req -> {
            String phone = req.get("phone");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return fail("手机号不合规范");
            }
            store.sendSms(phone);
            return ok();
        });
        s.signed("app/user/sms_login", req -> {
            String phone = req.get("phone");
            if (!store.checkSms(phone, req.get("smscode"))) {
                return fail("验证码错误");
            }
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                u = store.newUser("花甲" + phone.substring(phone.length() - 4));
                u.phone = phone;
            }
            return ok("user", Store.userMap(u));
        });
        s.signed("app/user/wx_login", req -> {
            String openid = req.get("openid");
            if (openid.isEmpty()) {
                return fail("微信授权信息不全");
            }
            Store.User u = store.userByOpenid(openid);
            if (u == null) {
                u = store.newUser(req.get("nickname"));
                u.openid = openid;
                u.avator = req.get("headimgurl");
                u.gender = req.get("sex");
            }
            return ok("user", Store.userMap(u));
        });
        s.signed("app/user/is_bind_phone", req -> {
            String phone = req.get("phone");
            Store.User u = store.user(req.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!store.checkSms(phone, req.get("smscode"))) {
                return fail("验证码错误");
            }
            Store.User other = store.userByPhone(phone);
            if (other != null && other != u) {
                return fail("该手机号已被绑定");
            }
            u.phone = phone;
            return ok("user", Store.userMap(u));
        });
        // The chat service's login: the user name is the uid of a user of this server.
        s.open("hx/login", req -> store.user(req.get("username")) != null ? ok() : fail("用户不存在"));
        // WeChat's OAuth API (stand-in): the authorisation code names the WeChat account.
        s.open("wechat/sns/oauth2/access_token", req -> {
            String code = req.get("code");
            Map<String, Object> m = new HashMap<>();
            if (code.isEmpty()) {
                m.put("errcode", 40029);
                m.put("errmsg", "invalid code");
                return m;
            }
            // Any non-empty code is accepted and becomes the openid "wx_" + code, so the same code
            // always names the same account; WeChat itself checks the code against the app's appid
            // and secret and accepts each code only once.
            String openid = "wx_" + code;
            String token = Store.newToken();
            // Tokens here never expire, unlike WeChat's, which lapse after the 7200 seconds that
            // expires_in states.
            wxTokens.put(token, openid);
            m.put("access_token", token);
            m.put("expires_in", 7200);
            m.put("refresh_token", Store.newToken());
            m.put("openid", openid);
            m.put("scope", "snsapi_userinfo");
            m.put("unionid", "union_" + code);
            return m;
        });
        s.open("wechat/sns/userinfo", req -> {
            String openid = wxTokens.get(req.get("access_token"));
            Map<String, Object> m = new HashMap<>();
            if (openid == null || !openid.equals(req.get("openid"))) {
                m.put("errcode", 40001);
                m.put("errmsg", "invalid access_token");
                return m;
            }
            m.put("openid", openid);
            m.put("nickname", "微信用户" + openid.substring(3));
            // Every account reports sex "1" and no picture, where WeChat gives the account's own.
            m.put("sex", "1");
            m.put("headimgurl", "");
            m.put("unionid", "union_" + openid.substring(3));
            return m;
        });
    }
}
