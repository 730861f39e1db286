// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

import static huajia.server.HuajiaServer.fail;
import static huajia.server.HuajiaServer.ok;

/**
 * Endpoints of the app's dynamic screens: posts (text, pictures or a video) of a user, a troupe
 * (flag 100/101), a college (200) or its alumni (201), their likes and comments, the poster's
 * history, blocking an author and the upload of a recorded video.
 */
public class DynamicRoutes {
    /** Whether two users are friends (auth "1"); the friends module may set it. */
    public static BiPredicate<String, String> friends = (a, b) -> false;
    public static final List<Post> posts = new ArrayList<>();
    private static final Set<String> signatures = new HashSet<>();
    private static int nextId = 1;
    private static String reportUrl;
    private static Store storeRef;

    public static class Post {
        public String adid, gid, uid, flag, auth, intro, video = "", location, shareUrl;
        public int created;
        public int hits;
        public final List<String> images = new ArrayList<>();
        public final Set<String> ups = new LinkedHashSet<>();
        public final List<Map<String, String>> comments = new ArrayList<>();
    }

    static void register(final HuajiaServer s) {
        final Store store = storeRef = s.store;
        s.signed("app/dynamic/getDynamic", req -> ok("data", page(feed(store, req), req)));
        s.signed("app/dynamic/is_hot_dynamic", req -> {
            List<Post> list = feed(store, req);
            list.sort(Comparator.comparingInt((Post p) -> -(p.ups.size() * 3 + p.comments.size() * 2 + p.hits)));
            return ok("data", page(list, req));
        });
        s.signed("app/dynamic/is_dynamic", req -> {
            List<Post> list = new ArrayList<>();
            for (Post p : posts) {
                if (p.uid.equals(req.get("uid"))) list.add(0, p);
            }
            return ok("data", page(list, req));
        });
        s.signed("app/dynamic/is_detail", req -> {
            Post p = post(req.get("adid"));
            if (p == null) return fail("该动态已删除");
            p.hits++;
            List<Object> one = new ArrayList<>();
            one.add(bean(p, req.get("uid")));
            return ok("data", one);
        });
        s.signed("app/dynamic/addDynamic", req -> {
            Store.User u = store.user(req.get("uid"));
            if (u == null) return fail("用户不存在");
            Post p = new Post();
            p.video = req.get("video");
            if (!p.video.isEmpty()) {
                if (!req.get("image").isEmpty()) p.images.add(req.get("image"));
            } else {
                for (Map.Entry<String, HuajiaServer.Upload> e : req.files.entrySet()) {
                    if (e.getKey().startsWith("image")) p.images.add(store.saveFile(e.getValue()));
                }
            }
            p.intro = req.get("intro");
            if (p.intro.trim().isEmpty() && p.images.isEmpty() && p.video.isEmpty()) {
                return fail("动态内容不能为空");
            }
            add(p, u.uid, req.get("gid"), req.get("flag"), req.get("auth"));
            p.location = req.get("location");
            return ok();
        });
        s.signed("app/dynamic/dele_dynamic", req -> {
            Post p = post(req.get("adid"));
            if (p == null) return fail("该动态已删除");
            posts.remove(p);
            return ok();
        });
        s.signed("app/comment/comment", req -> {
            Post p = post(req.get("did"));
            if (p == null) return fail("该动态已删除");
            if (req.get("content").trim().isEmpty()) return fail("内容不能为空");
            Store.User u = store.user(req.get("uid"));
            Map<String, String> c = new LinkedHashMap<>();
            c.put("username", u != null && !u.nickname.isEmpty() ? u.nickname : req.get("username"));
            c.put("content", req.get("content"));
            p.comments.add(c);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("data", p.comments);
            return ok("info", info);
        });
        s.signed("app/up/up", req -> {
            Post p = post(req.get("did"));
            if (p == null) return fail("该动态已删除");
            if (!p.ups.add(req.get("uid"))) return fail("已经点过赞了");
            return ok("data", ups(store, p, req.get("uid")));
        });
        s.signed("app/up/cancel", req -> {
            Post p = post(req.get("did"));
            if (p == null) return fail("该动态已删除");
            if (!p.ups.remove(req.get("uid"))) return fail("还没有点赞");
            return ok("data", ups(store, p, req.get("uid")));
        });
        s.signed("app/user/is_pingbi", req -> {
            String uid = req.get("uid"), other = req.get("pingbi");
            if (store.user(other) == null) return fail("用户不存在");
            if (other.equals(uid)) return fail("不能屏蔽自己");
            ProfileRoutes.block(uid, other);
            return ok();
        });
        s.signed("app/dynamic/getSign", req -> {
            String sign = Store.newToken();
            signatures.add(sign);
            Map<String, Object> m = ok();
            m.put("sign", sign);
            return m;
        });
        // The video upload (the UGC publisher's stand-in) carries the signature from getSign.
        s.open("app/dynamic/uploadVideo", req -> {
            if (!signatures.contains(req.get("signature"))) return fail("签名无效");
            HuajiaServer.Upload video = req.files.get("video");
            if (video == null) return fail("没有视频");
            Map<String, Object> m = ok("url", store.saveFile(video));
            HuajiaServer.Upload cover = req.files.get("cover");
            m.put("cover", cover == null ? "" : store.saveFile(cover));
            return m;
        });
    }

    /** Keeps a new post of the user in the group (flag, gid) for readers auth, as addDynamic does; seeds use it too. */
    static Post add(Post p, String uid, String gid, String flag, String auth) {
        p.adid = String.valueOf(nextId++);
        p.uid = uid;
        p.gid = gid;
        p.flag = flag;
        p.auth = auth;
        p.location = "";
        p.created = (int) (System.currentTimeMillis() / 1000);
        posts.add(p);
        return p;
    }

    static Post post(String adid) {
        for (Post p : posts) {
            if (p.adid.equals(adid)) return p;
        }
        return null;
    }

    /** Newest first: the posts of the group (or, for flag 300, all personal posts) that uid may see. */
    static List<Post> feed(Store store, HuajiaServer.Req req) {
        String flag = req.get("flag"), gid = req.get("gid"), uid = req.get("uid");
        Set<String> hidden = ProfileRoutes.blocked.containsKey(uid) ? ProfileRoutes.blocked.get(uid) : new HashSet<>();
        Store.User me = store.user(uid);
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            boolean group = flag.equals("300") ? p.flag.equals("300")
                    : p.gid.equals(gid) && (p.flag.equals(flag) || flag.equals("100") && p.flag.equals("101"));
            if (group && !hidden.contains(p.uid) && visible(store, p, me)) list.add(0, p);
        }
        return list;
    }

    static boolean visible(Store store, Post p, Store.User me) {
        Store.User author = store.user(p.uid);
        if (me == null || author == null) return false;
        if (me == author || p.auth.isEmpty() || p.auth.equals("0")) return true;
        switch (p.auth) {
            case "1":
                return friends.test(me.uid, author.uid);
            case "2":
                return !me.collegeId.isEmpty() && me.collegeId.equals(author.collegeId);
            case "3":
                return !me.artId.isEmpty() && me.artId.equals(author.artId);
            default:
                return false;
        }
    }

    static List<Object> page(List<Post> list, HuajiaServer.Req req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = Math.max(0, req.getInt("pageCurrent", 1) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(bean(list.get(i), req.get("uid")));
        }
        return out;
    }

    /** A post in the shape of DynamicBean.DataBean as uid sees it. */
    static Map<String, Object> bean(Post p, String uid) {
        Store.User a = storeRef.user(p.uid);
        if (reportUrl == null) {
            try {
                reportUrl = storeRef.saveFile(new HuajiaServer.Upload("report.html",
                        "<html><body><h1>举报</h1><p>请说明举报原因，我们会尽快处理。</p></body></html>".getBytes(StandardCharsets.UTF_8)));
            } catch (java.io.IOException e) {
                reportUrl = "";
            }
        }
        if (p.shareUrl == null) {
            // The share page, made when the post is first shown (seeds come before the server has a port).
            StringBuilder html = new StringBuilder("<html><body><p>").append(escape(p.intro)).append("</p>");
            for (String img : p.images) html.append("<img src=\"").append(img).append("\"/>");
            try {
                p.shareUrl = storeRef.saveFile(new HuajiaServer.Upload("dynamic.html",
                        html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8)));
            } catch (java.io.IOException e) {
                p.shareUrl = "";
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adid", p.adid);
        m.put("gid", p.gid);
        m.put("uid", p.uid);
        m.put("nickname", a == null ? "" : a.nickname);
        m.put("avator", a == null ? "" : a.avator);
        m.put("intro", p.intro);
        m.put("create_date", p.created);
        m.put("type", p.video.isEmpty() ? "1" : "0");
        m.put("image", p.images);
        m.put("video", p.video);
        m.put("access_url", "");
        m.put("share_access_url", p.shareUrl);
        m.put("repost_access_url", reportUrl);
        m.put("location", p.location);
        m.put("hit_count", String.valueOf(p.hits));
        m.put("comment_count", p.comments.size());
        m.putAll(ups(storeRef, p, uid));
        m.put("comment", p.comments);
        return m;
    }

    static Map<String, Object> ups(Store store, Post p, String uid) {
        List<String> names = new ArrayList<>();
        for (String id : p.ups) {
            Store.User u = store.user(id);
            if (u != null) names.add(u.nickname);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("up_count", p.ups.size());
        m.put("upflag", p.ups.contains(uid) ? "1" : "0");
        m.put("upNickname", names);
        return m;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
