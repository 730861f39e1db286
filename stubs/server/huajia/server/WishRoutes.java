// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Endpoints of the app's wish screens: wishes, likes, comments, claims and bottles per user. */
class WishRoutes {
    /** Every user has one bottle; a complete profile (gender, birth, city) earns two more. */
    static final int BOTTLES = 1;
    static final int PROFILE_BOTTLES = 2;

    static class Comment {
        String uid;
        String content;
        String date;
    }

    static class Wish {
        String wid;
        String uid;
        String content;
        String nflag;
        String date;
        int hits;
        final Set<String> ups = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        String claimer;
    }

    static final List<Wish> wishes = new ArrayList<>();

    static void register(final HuajiaServer s) {
        s.signed("app/user/wishList", req -> {
            String uid = req.get("uid");
            String type = req.get("type");
            List<Wish> found = new ArrayList<>();
            for (int i = wishes.size() - 1; i >= 0; i--) {
                Wish w = wishes.get(i);
                if (type.equals("3") || (type.equals("1") && w.uid.equals(uid))
                        || (type.equals("2") && uid.equals(w.claimer))) {
                    found.add(w);
                }
            }
            return list(s, page(found, req), uid);
        });
        s.signed("app/user/is_love_list", req -> {
            List<Wish> sorted = new ArrayList<>(wishes);
            sorted.sort((a, b) -> b.ups.size() - a.ups.size());
            return list(s, page(sorted, req), req.get("uid"));
        });
        s.signed("app/user/is_wish_detail", req -> {
            Wish w = wish(req.get("wid"));
            if (w == null) return HuajiaServer.fail("心愿不存在");
            w.hits++;
            List<Wish> one = new ArrayList<>();
            one.add(w);
            return list(s, one, req.get("uid"));
        });
        s.signed("app/user/is_wish_commemt", req -> {
            Wish w = wish(req.get("wid"));
            if (w == null) return HuajiaServer.fail("心愿不存在");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Comment c : page(w.comments, req)) {
                Store.User u = s.store.user(c.uid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", c.uid);
                m.put("nickname", u == null ? "" : u.nickname);
                m.put("avator", u == null ? "" : u.avator);
                m.put("content", c.content);
                m.put("create_date", c.date);
                data.add(m);
            }
            return HuajiaServer.ok("data", data);
        });
        s.signed("app/comment/is_wish_user_comment", req -> {
            Wish w = wish(req.get("wid"));
            if (w == null) return HuajiaServer.fail("心愿不存在");
            if (req.get("content").trim().isEmpty()) return HuajiaServer.fail("内容不能为空");
            Comment c = new Comment();
            c.uid = req.get("uid");
            c.content = req.get("content");
            c.date = now();
            w.comments.add(c);
            return HuajiaServer.ok();
        });
        s.signed("app/up/is_wish_up", req -> {
            Wish w = wish(req.get("wid"));
            if (w == null) return HuajiaServer.fail("心愿不存在");
            return w.ups.add(req.get("uid")) ? HuajiaServer.ok() : HuajiaServer.fail("您已经点过赞了");
        });
        s.signed("app/up/is_wish_up_cancel", req -> {
            Wish w = wish(req.get("wid"));
            if (w == null) return HuajiaServer.fail("心愿不存在");
            return w.ups.remove(req.get("uid")) ? HuajiaServer.ok() : HuajiaServer.fail("您还没有点赞");
        });
        s.signed("app/user/is_wish_claim", req -> {
            Wish w = wish(req.get("wid"));
            if (w == null) return HuajiaServer.fail("心愿不存在");
            if (w.uid.equals(req.get("uid"))) return HuajiaServer.fail("不能认领自己的心愿");
            if (w.claimer != null) return HuajiaServer.fail("心愿已被认领");
            w.claimer = req.get("uid");
            return HuajiaServer.ok();
        });
        s.signed("app/user/is_wish_num", req -> {
            Store.User u = s.store.user(req.get("uid"));
            if (u == null) return HuajiaServer.fail("用户不存在");
            Map<String, Object> m = HuajiaServer.ok("is_wish_num", bottles(u));
            m.put("is_data_flag", complete(u) ? "1" : "2");
            return m;
        });
        s.signed("app/user/xyuan", req -> {
            Store.User u = s.store.user(req.get("uid"));
            if (u == null) return HuajiaServer.fail("用户不存在");
            if (req.get("content").trim().isEmpty()) return HuajiaServer.fail("请输入内容");
            if (bottles(u) <= 0) return HuajiaServer.fail("您还没有心愿瓶");
            Wish w = new Wish();
            w.wid = String.valueOf(wishes.size() + 1);
            w.uid = u.uid;
            w.content = req.get("content");
            w.nflag = "1".equals(req.get("nflag")) ? "1" : "2";
            w.date = now();
            wishes.add(w);
            return HuajiaServer.ok();
        });
    }

    static boolean complete(Store.User u) {
        return !u.gender.isEmpty() && !u.birth.isEmpty() && !u.city.isEmpty();
    }

    static int bottles(Store.User u) {
        int n = BOTTLES + (complete(u) ? PROFILE_BOTTLES : 0);
        for (Wish w : wishes) {
            if (w.uid.equals(u.uid)) n--;
        }
        return Math.max(n, 0);
    }

    static Wish wish(String wid) {
        for (Wish w : wishes) {
            if (w.wid.equals(wid)) return w;
        }
        return null;
    }

    static <T> List<T> page(List<T> all, HuajiaServer.Req req) {
        int size = Math.max(req.getInt("pageSize", 10), 1);
        int from = (Math.max(req.getInt("pageCurrent", 1), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** Wishes as WishWallBean / WishHotBean rows, seen by uid; an anonymous author stays hidden. */
    static Map<String, Object> list(HuajiaServer s, List<Wish> found, String uid) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Wish w : found) {
            Store.User author = s.store.user(w.uid);
            boolean anonymous = "1".equals(w.nflag);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wid", w.wid);
            m.put("nflag", w.nflag);
            // The name the wall shows for an anonymous wish, so its detail shows it too.
            m.put("nickname", anonymous ? "匿名用户" : author == null ? "" : author.nickname);
            m.put("avator", anonymous || author == null ? "" : author.avator);
            m.put("create_date", w.date);
            m.put("content", w.content);
            m.put("hit_count", String.valueOf(w.hits));
            m.put("up_count", String.valueOf(w.ups.size()));
            m.put("common_count", String.valueOf(w.comments.size()));
            m.put("upflag", w.ups.contains(uid) ? "1" : "2");
            if (w.uid.equals(uid)) {
                m.put("status", "2");
                m.put("msg", "我的心愿");
            } else if (w.claimer != null) {
                m.put("status", "3");
                m.put("msg", uid.equals(w.claimer) ? "已认领" : "已被认领");
            } else {
                m.put("status", "1");
                m.put("msg", "认领心愿");
            }
            data.add(m);
        }
        return HuajiaServer.ok("data", data);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
