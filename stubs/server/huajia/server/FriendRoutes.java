// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static huajia.server.HuajiaServer.fail;
import static huajia.server.HuajiaServer.ok;

/**
 * Endpoints of the app's friend screens: friend requests and friends, search, people you may
 * know; the chat groups of a troupe or a college (the groups are the troupe and the college a
 * user belongs to, Store.User artId/collegeId, with the user's rank in it, "101" the owner); and
 * the chat service's messages (hx/send, hx/poll), kept per conversation and queued for the
 * recipients until their client polls.
 */
class FriendRoutes {
    /** A friend request from uid to fuid: state "2" waiting, "1" accepted, "3" declined. */
    static class Request {
        String uid;
        String fuid;
        String reason;
        String state = "2";
    }

    static final List<Request> requests = new ArrayList<>();
    /** Messages by conversation (a pair of users, or a group id), and those not yet polled, by user. */
    static final Map<String, List<Map<String, Object>>> conversations = new LinkedHashMap<>();
    static final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();
    static final String ART = "art";
    static final String COLLEGE = "college";
    private static final java.util.Random random = new java.util.Random();

    static void register(final HuajiaServer s) {
        DynamicRoutes.friends = FriendRoutes::areFriends;
        final Store store = s.store;
        s.signed("app/user/addFriend", req -> {
            String uid = req.get("uid");
            String fuid = req.get("fuid");
            if (store.user(uid) == null || store.user(fuid) == null) {
                return fail("用户不存在");
            }
            if (uid.equals(fuid)) {
                return fail("不能添加自己");
            }
            if (areFriends(uid, fuid)) {
                return fail("你们已经是好友了");
            }
            Request r = request(uid, fuid);
            if (r == null) {
                r = new Request();
                r.uid = uid;
                r.fuid = fuid;
                requests.add(r);
            }
            r.reason = req.get("areason");
            r.state = "2";
            return ok();
        });
        s.signed("app/user/manageFriend", req -> {
            String state = req.get("state");
            Request r = request(req.get("fuid"), req.get("uid"));
            if (r == null || !"2".equals(r.state)) {
                return fail("没有该好友申请");
            }
            if (!"1".equals(state) && !"3".equals(state)) {
                return fail("参数错误");
            }
            r.state = state;
            return ok();
        });
        s.signed("app/user/myfriend", req -> {
            String uid = req.get("uid");
            String status = req.get("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Request r : requests) {
                String other = null;
                if ("1".equals(status) && "1".equals(r.state) && (uid.equals(r.uid) || uid.equals(r.fuid))) {
                    other = uid.equals(r.uid) ? r.fuid : r.uid;
                } else if ("2".equals(status) && "2".equals(r.state) && uid.equals(r.fuid)) {
                    other = r.uid;
                }
                Store.User u = other == null ? null : store.user(other);
                if (u != null) {
                    Map<String, Object> m = person(u);
                    m.put("fuid", u.uid);
                    list.add(m);
                }
            }
            return ok("user", list);
        });
        s.signed("app/user/searchUser", req -> {
            String condition = req.get("condition").trim();
            int page = Math.max(1, req.getInt("pageCurrent", 1));
            int size = Math.max(1, req.getInt("pageSize", 10));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Store.User u : store.users) {
                if (!condition.isEmpty() && (u.nickname.contains(condition) || u.uid.equals(condition) || u.phone.equals(condition))) {
                    found.add(person(u));
                }
            }
            if (found.isEmpty()) {
                return fail("没有找到该用户");
            }
            return ok("user", found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
        });
        s.signed("app/user/userMightKnow", req -> {
            Store.User me = store.user(req.get("uid"));
            if (me == null) {
                return fail("用户不存在");
            }
            List<Store.User> candidates = new ArrayList<>();
            for (Store.User u : store.users) {
                if (u != me && !areFriends(me.uid, u.uid) && !waiting(me.uid, u.uid)) {
                    candidates.add(u);
                }
            }
            // A new set each time, those sharing a troupe, college or city first.
            Collections.shuffle(candidates, random);
            candidates.sort((a, b) -> common(me, b) - common(me, a));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : candidates.subList(0, Math.min(6, candidates.size()))) {
                list.add(person(u));
            }
            return ok("user", list);
        });
        s.signed("app/App/source", req -> {
            String kind = kind(req.get("group_id"));
            if (kind == null || members(store, req.get("group_id")).isEmpty()) {
                return fail("群组不存在");
            }
            return ok("type", ART.equals(kind) ? "1" : "3");
        });
        s.signed("app/artists/getHxGroupId", req -> groups(store, req.get("uid"), ART));
        s.signed("app/college/getHxGroupId", req -> groups(store, req.get("uid"), COLLEGE));
        s.signed("app/artists/getGroupMem", req -> groupMembers(store, req.get("group_id"), ART));
        s.signed("app/college/getGroupMem", req -> groupMembers(store, req.get("group_id"), COLLEGE));
        s.signed("app/artists/quit", req -> quit(store, req.get("group_id"), req.get("uid"), ART));
        s.signed("app/college/quit", req -> quit(store, req.get("group_id"), req.get("uid"), COLLEGE));

        s.open("hx/send", req -> {
            String from = req.get("from");
            String to = req.get("to");
            boolean single = "Chat".equals(req.get("chat_type"));
            if (store.user(from) == null) {
                return fail("用户不存在");
            }
            List<Store.User> recipients = new ArrayList<>();
            if (single) {
                if (store.user(to) != null) recipients.add(store.user(to));
            } else {
                recipients.addAll(members(store, to));
                if (!recipients.contains(store.user(from))) {
                    return fail("不在该群组中");
                }
            }
            if (recipients.isEmpty()) {
                return fail("用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"msg_id", "from", "to", "chat_type", "type", "text", "thumb", "length", "time"}) {
                m.put(k, req.get(k));
            }
            if (req.files.containsKey("file")) {
                m.put("url", store.saveFile(req.files.get("file")));
            }
            String key = single ? (from.compareTo(to) < 0 ? from + "-" + to : to + "-" + from) : to;
            conversations.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
            for (Store.User u : recipients) {
                if (!u.uid.equals(from)) inbox.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(m);
            }
            return ok();
        });
        s.open("hx/poll", req -> {
            List<Map<String, Object>> mine = inbox.remove(req.get("username"));
            return ok("messages", mine == null ? new ArrayList<>() : mine);
        });
    }

    private static Request request(String uid, String fuid) {
        for (Request r : requests) {
            if (r.uid.equals(uid) && r.fuid.equals(fuid)) return r;
        }
        return null;
    }

    private static boolean areFriends(String a, String b) {
        Request r1 = request(a, b);
        Request r2 = request(b, a);
        return r1 != null && "1".equals(r1.state) || r2 != null && "1".equals(r2.state);
    }

    private static boolean waiting(String uid, String fuid) {
        Request r = request(uid, fuid);
        return r != null && "2".equals(r.state);
    }

    private static int common(Store.User me, Store.User u) {
        int n = 0;
        if (!me.artId.isEmpty() && me.artId.equals(u.artId)) n++;
        if (!me.collegeId.isEmpty() && me.collegeId.equals(u.collegeId)) n++;
        if (!me.city.isEmpty() && me.city.equals(u.city)) n++;
        return n;
    }

    private static Map<String, Object> person(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nickname", u.nickname);
        m.put("avator", u.avator);
        return m;
    }

    /** "art" or "college" for a group id of that kind, else null. */
    private static String kind(String groupId) {
        return groupId.startsWith(ART) ? ART : groupId.startsWith(COLLEGE) ? COLLEGE : null;
    }

    private static String groupId(Store.User u, String kind) {
        String id = ART.equals(kind) ? u.artId : u.collegeId;
        return id.isEmpty() ? null : kind + id;
    }

    private static List<Store.User> members(Store store, String groupId) {
        List<Store.User> list = new ArrayList<>();
        String kind = kind(groupId);
        for (Store.User u : store.users) {
            if (kind != null && groupId.equals(groupId(u, kind))) list.add(u);
        }
        return list;
    }

    private static Map<String, Object> groups(Store store, String uid, String kind) {
        Store.User u = store.user(uid);
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (groupId(u, kind) != null) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("group_id", groupId(u, kind));
            g.put("group_name", ART.equals(kind) ? u.artName : u.collegeName);
            g.put("grade", ART.equals(kind) ? u.artGrade : u.collegeGrade);
            g.put("image", "");
            list.add(g);
        }
        Map<String, Object> m = ok("artists", list);
        m.put("act", new ArrayList<>());
        return m;
    }

    private static Map<String, Object> groupMembers(Store store, String groupId, String kind) {
        List<Store.User> members = kind.equals(kind(groupId)) ? members(store, groupId) : new ArrayList<>();
        if (members.isEmpty()) {
            return fail("群组不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.User u : members) {
            data.add(person(u));
        }
        Map<String, Object> m = ok("data", data);
        m.put("nickname", ART.equals(kind) ? members.get(0).artName : members.get(0).collegeName);
        m.put("num", String.valueOf(members.size()));
        return m;
    }

    private static Map<String, Object> quit(Store store, String groupId, String uid, String kind) {
        Store.User u = store.user(uid);
        if (u == null || !kind.equals(kind(groupId)) || !groupId.equals(groupId(u, kind))) {
            return fail("你不在该群组中");
        }
        if (ART.equals(kind) ? TroupeRoutes.LEADER.equals(u.artGrade) : CollegeRoutes.LEADER.equals(u.collegeGrade)) {
            return fail("群主不能退群");
        }
        if (ART.equals(kind)) {
            u.artId = "";
            u.artName = "";
            u.artGrade = "";
        } else {
            u.collegeId = "";
            u.collegeName = "";
            u.collegeGrade = "";
        }
        return ok();
    }
}
