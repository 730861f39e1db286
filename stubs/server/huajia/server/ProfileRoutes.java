// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static huajia.server.HuajiaServer.fail;
import static huajia.server.HuajiaServer.ok;

/** Endpoints of the app's profile screens: the user's data and its edits, avatars, blocked users, about, logout. */
public class ProfileRoutes {
    /** Blocked users: uid -> the uids that user has blocked (blocking itself is app/user/is_pingbi). */
    public static final Map<String, Set<String>> blocked = new HashMap<>();
    /** The default avatars offered by getHeadImg: flag -> URL (made on first use, once the server has its port). */
    private static final Map<String, String> defaultHeads = new LinkedHashMap<>();
    private static final int[] HEAD_COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F};
    static final String ABOUT = "本应用为老年朋友提供资讯、社团、学院、直播与交友服务。意见与建议请发送至客服邮箱。";

    static void register(final HuajiaServer s) {
        final Store store = s.store;
        s.signed("app/user/getUserInfo", req -> {
            Store.User u = store.user(req.get("uid"));
            return u == null ? fail("用户不存在") : ok("user", Store.userMap(u));
        });
        s.signed("app/user/is_edit_user", req -> {
            Store.User u = store.user(req.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            boolean changed = false;
            String v;
            if (!(v = req.get("nickname")).isEmpty()) { u.nickname = v; changed = true; }
            if (!(v = req.get("username")).isEmpty()) { u.username = v; changed = true; }
            if (!(v = req.get("areaname")).isEmpty()) { u.areaname = v; changed = true; }
            if (!(v = req.get("birth")).isEmpty()) { u.birth = v; changed = true; }
            if (!(v = req.get("gender")).isEmpty()) {
                if (!v.equals("1") && !v.equals("2")) {
                    return fail("性别不正确");
                }
                u.gender = v;
                changed = true;
            }
            if (!req.get("province").isEmpty() || !req.get("city").isEmpty() || !req.get("area").isEmpty()) {
                if (req.get("province").isEmpty() || req.get("city").isEmpty() || req.get("area").isEmpty()) {
                    return fail("地区不完整");
                }
                u.province = req.get("province");
                u.city = req.get("city");
                u.area = req.get("area");
                changed = true;
            }
            return changed ? ok() : fail("内容不能为空");
        });
        s.signed("app/user/is_edit_phone", req -> {
            Store.User u = store.user(req.get("uid"));
            String phone = req.get("phone");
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
            return ok();
        });
        s.signed("app/user/getHeadImg", req -> {
            Store.User u = store.user(req.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : defaultHeads(store).entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("image1", e.getValue());
                m.put("flag", e.getKey());
                list.add(m);
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("avator", u.avator);
            Map<String, Object> m = ok("defaultHeadImg", list);
            m.put("user", user);
            return m;
        });
        s.signed("app/user/editHeadImg", req -> {
            Store.User u = store.user(req.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            HuajiaServer.Upload img = req.files.get("img");
            if (img != null && img.content.length > 0) {
                u.avator = store.saveFile(img);
            } else if (defaultHeads(store).containsKey(req.get("type"))) {
                u.avator = defaultHeads(store).get(req.get("type"));
            } else {
                return fail("请选择头像");
            }
            return ok("avator", u.avator);
        });
        s.signed("app/user/is_pingbi_list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Set<String> set = blocked.get(req.get("uid"));
            if (set != null) {
                for (String id : set) {
                    Store.User b = store.user(id);
                    if (b != null) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("uid", b.uid);
                        m.put("nickname", b.nickname);
                        m.put("avator", b.avator);
                        list.add(m);
                    }
                }
            }
            return ok("data", list);
        });
        s.signed("app/user/is_pingbi_cancel", req -> {
            Set<String> set = blocked.get(req.get("uid"));
            if (set == null || !set.remove(req.get("pingbi"))) {
                return fail("该用户未被屏蔽");
            }
            return ok();
        });
        s.signed("app/app/is_about_opinion", req -> {
            Map<String, Object> m = ok("content", ABOUT);
            m.put("url", "");
            return m;
        });
        s.signed("app/user/logout", req -> {
            store.tickets.remove(req.get("ticketID"));
            return ok();
        });
    }

    /** Blocks a user for another (what app/user/is_pingbi does); kept here with the list it fills. */
    public static void block(String uid, String other) {
        Set<String> set = blocked.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            blocked.put(uid, set);
        }
        set.add(other);
    }

    private static Map<String, String> defaultHeads(Store store) throws IOException {
        if (defaultHeads.isEmpty()) {
            for (int i = 0; i < HEAD_COLOURS.length; i++) {
                defaultHeads.put(String.valueOf(i + 1), store.saveFile(new HuajiaServer.Upload("head" + (i + 1) + ".png", png(HEAD_COLOURS[i]))));
            }
        }
        return defaultHeads;
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
