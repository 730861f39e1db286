// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints of the app's live screens. */
public class LiveRoutes {
    /** A live room: created, then live while its owner pushes, then a replay once ended. */
    static class Room {
        String rid, uid, gid, title, image = "";
        int flag;
        boolean live;
        boolean ended;
        int viewers;
    }

    static final List<Room> rooms = new ArrayList<>();
    /**
     * The uids that is_live_user lists: the store's broadcasters 王老师 (13700000001) and 李老师
     * (13700000002). From it CommunityActivity's live tile opens the list with the create button
     * (LiveListActivity1) for them, and the viewers' list (LiveListActivity2) for anyone else.
     */
    public static final List<String> broadcasters = new ArrayList<>();
    private static int nextRid = 1;

    static Room addRoom(String uid, String gid, int flag, String title) {
        Room r = new Room();
        r.rid = String.valueOf(nextRid++);
        r.uid = uid;
        r.gid = gid;
        r.flag = flag;
        r.title = title;
        rooms.add(r);
        return r;
    }

    static Room roomOf(String uid) {
        Room found = null;
        for (Room r : rooms) {
            if (r.uid.equals(uid) && !r.ended) found = r;
        }
        return found;
    }

    static String pushUrl(Room r) {
        return "rtmp://127.0.0.1/live/push/" + r.rid;
    }

    static String playUrl(Room r) {
        return "rtmp://127.0.0.1/live/play/" + r.rid;
    }

    static String recordUrl(HuajiaServer s, Room r) {
        return s.root() + "live/record/" + r.rid + ".mp4";
    }

    static {
        // Recorded rooms: a college's live course (flag 1, group = the college) and an open room.
        addRoom("0", "1", 1, "山水画直播课").ended = true;
        addRoom("0", "", 3, "合唱公开课").ended = true;
    }

    static void register(final HuajiaServer s) {
        for (String[] seed : new String[][] {{"王老师", "13700000001"}, {"李老师", "13700000002"}}) {
            broadcasters.add(s.store.newUser(seed[0], seed[1]).uid);
        }
        s.signed("app/Live_stream/is_live_user", req -> {
            Map<String, Object> m = HuajiaServer.ok();
            m.put("user", broadcasters);
            return m;
        });
        s.signed("app/Live_stream/is_create_room", req -> {
            Store.User u = s.store.user(req.get("uid"));
            String title = req.get("title").trim();
            if (u == null) return HuajiaServer.fail("用户不存在");
            if (title.isEmpty()) return HuajiaServer.fail("请输入直播标题");
            int weight = 0;
            for (char ch : title.toCharArray()) weight += ch > 127 ? 2 : 1;
            if (weight > 30) return HuajiaServer.fail("标题不能超过30个字");
            Room r = addRoom(u.uid, req.get("gid"), req.getInt("flag", 3), title);
            HuajiaServer.Upload cover = req.files.get("image");
            if (cover != null) r.image = s.store.saveFile(cover);
            Map<String, Object> m = HuajiaServer.ok();
            m.put("pushurl", pushUrl(r));
            m.put("share_title", r.title);
            m.put("share_desc", u.nickname + "正在直播");
            m.put("share_access_url", s.root() + "live/share/" + r.rid);
            m.put("num", "0");
            return m;
        });
        s.signed("app/college/is_status_zhibo", req -> {
            Room r = roomOf(req.get("uid"));
            if (r == null) return HuajiaServer.fail("请先创建直播间");
            int status = req.getInt("status", -1);
            if (status == 1) {
                r.live = true;
            } else if (status == 0) {
                r.live = false;
                r.ended = true;
            } else {
                return HuajiaServer.fail("状态错误");
            }
            Map<String, Object> m = HuajiaServer.ok();
            m.put("pushurl", pushUrl(r));
            m.put("num", String.valueOf(r.viewers));
            return m;
        });
        s.signed("app/Live_stream/is_zhibo", req -> {
            int flag = req.getInt("flag", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = rooms.size() - 1; i >= 0; i--) {
                Room r = rooms.get(i);
                // flag 1: a college's live courses (gid = the college); other flags: open rooms.
                if (r.flag != flag || (flag == 1 && !r.gid.equals(req.get("gid")))) continue;
                if (!r.live && !r.ended) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                // "0" live, "1" replay: what LivePlayerActivity plays.
                m.put("status", r.live ? "0" : "1");
                m.put("title", r.title);
                m.put("play_url", playUrl(r));
                m.put("access_url", s.root() + "live/share/" + r.rid);
                m.put("record_file_url", r.ended ? recordUrl(s, r) : "");
                m.put("image", r.image);
                m.put("num", String.valueOf(r.viewers));
                out.add(m);
            }
            return HuajiaServer.ok("data", CollegeRoutes.page(out, req));
        });
    }
}
