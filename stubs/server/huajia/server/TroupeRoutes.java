// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static huajia.server.HuajiaServer.fail;
import static huajia.server.HuajiaServer.ok;

/**
 * Endpoints of the app's troupe screens: troupes with their members and ranks, notices (troupe
 * type "1", college type "2"), votes and activities (troupe and college). A member's rank is kept
 * on the user too (artId/artName/artGrade, purview), so the rights the app reads follow from here.
 */
public class TroupeRoutes {
    public static final String LEADER = "101", VICE = "102", MEMBER = "201";

    public static class Troupe {
        public String aid, aname, paid = "", city, subflag, intro = "", image = "";
        /** uid -> grade of members; uids of applicants in order of applying. */
        public final Map<String, String> members = new LinkedHashMap<>();
        public final Set<String> applicants = new LinkedHashSet<>();
    }

    static class Notice {
        String nid, gid, type, uid, title, content, date;
    }

    static class Vote {
        String vid, aid, uid, title, flag, type, start;
        long end;
        final List<String> options = new ArrayList<>();
        /** voter uid -> indexes of the options they chose. */
        final Map<String, List<Integer>> ballots = new LinkedHashMap<>();
    }

    public static class Activity {
        public String hid, kind, gid, uid, title, image, content, start, end, address;
        public String status = "2", reason = "";
        final List<String> pictures = new ArrayList<>();
        final Set<String> joined = new LinkedHashSet<>();
    }

    private static final Map<HuajiaServer, TroupeRoutes> instances = new IdentityHashMap<>();

    public final List<Troupe> troupes = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Vote> votes = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    private final Store store;
    private int next = 1;

    private TroupeRoutes(Store store) {
        this.store = store;
        troupe("北京", "", "京华艺术团", "1", "京华艺术团下设合唱、舞蹈等分团。");
        Troupe t = troupes.get(0);
        troupe("北京", t.aid, "京华合唱团", "2", "以合唱为主的分团。");
        troupe("北京", t.aid, "京华舞蹈团", "2", "民族舞与现代舞。");
        troupe("北京", "", "燕山戏曲团", "2", "京剧、评剧爱好者之家。");
        troupe("上海", "", "海上书画社", "2", "书画交流与展览。");
        // Each troupe's leader (and a vice where a troupe has one), users who log in by SMS with
        // the phone (see README), with a notice, a vote and an activity that passed review.
        String[][] heads = {{"王团长", "13600000001", "李副团长", "13600000002"}, {"赵团长", "13600000003"},
                {"钱团长", "13600000004"}, {"孙团长", "13600000005", "周副团长", "13600000006"}, {"吴社长", "13600000007"}};
        String month = new SimpleDateFormat("yyyy-MM-").format(new Date(System.currentTimeMillis() + 30L * 86400000));
        for (int i = 0; i < heads.length; i++) {
            Troupe seed = troupes.get(i);
            Store.User head = store.newUser(heads[i][0], heads[i][1]);
            admit(seed, head, LEADER);
            if (heads[i].length > 2) admit(seed, store.newUser(heads[i][2], heads[i][3]), VICE);
            addNotice("1", seed.aid, head.uid, "欢迎新团员", seed.aname + "每周六上午在文化宫排练，新团员请准时参加。");
            Vote v = new Vote();
            v.vid = String.valueOf(next++);
            v.aid = seed.aid;
            v.uid = head.uid;
            v.title = "下次外出演出的时间";
            v.flag = "1";
            v.type = "2";
            v.start = now();
            v.end = System.currentTimeMillis() / 1000 + 365L * 86400;
            v.options.add("周六上午");
            v.options.add("周日下午");
            votes.add(v);
            passed("artists", seed.aid, head.uid, seed.aname + "汇报演出", month + "15 09:00", month + "15 11:30");
        }
        // And each college's (its leader came first, in CollegeRoutes): a notice and an activity that passed review.
        for (Store.User u : store.users) {
            if (!CollegeRoutes.LEADER.equals(u.collegeGrade)) continue;
            addNotice("2", u.collegeId, u.uid, "期末汇报安排", u.collegeName + "各班期末汇报在礼堂举行，请学员提前准备。");
            passed("college", u.collegeId, u.uid, u.collegeName + "学员作品展", month + "20 09:00", month + "20 16:00");
        }
    }

    private void addNotice(String type, String gid, String uid, String title, String content) {
        Notice n = new Notice();
        n.nid = String.valueOf(next++);
        n.gid = gid;
        n.type = type;
        n.uid = uid;
        n.title = title;
        n.content = content;
        n.date = now();
        notices.add(n);
    }

    private void passed(String kind, String gid, String uid, String title, String start, String end) {
        Activity a = new Activity();
        a.hid = String.valueOf(next++);
        a.kind = kind;
        a.gid = gid;
        a.uid = uid;
        a.title = title;
        a.content = title + "，欢迎家人朋友前来观看。";
        a.start = start;
        a.end = end;
        a.address = "文化宫";
        a.image = "";
        a.status = "1";
        activities.add(a);
    }

    public static TroupeRoutes of(HuajiaServer s) {
        return instances.get(s);
    }

    public Troupe troupe(String city, String paid, String aname, String subflag, String intro) {
        Troupe t = new Troupe();
        t.aid = String.valueOf(next++);
        t.city = city;
        t.paid = paid;
        t.aname = aname;
        t.subflag = subflag;
        t.intro = intro;
        troupes.add(t);
        return t;
    }

    public Troupe byId(String aid) {
        for (Troupe t : troupes) {
            if (t.aid.equals(aid)) return t;
        }
        return null;
    }

    /** Makes the user a member of the troupe with the grade, and gives the rights of that grade. */
    public void admit(Troupe t, Store.User u, String grade) {
        t.applicants.remove(u.uid);
        t.members.put(u.uid, grade);
        u.artId = t.aid;
        u.artName = t.aname;
        u.artGrade = grade;
        u.purview = LEADER.equals(grade) ? "2,3,4" : VICE.equals(grade) ? "2,3" : "";
    }

    private void dismiss(Troupe t, Store.User u) {
        t.members.remove(u.uid);
        if (t.aid.equals(u.artId)) {
            u.artId = u.artName = u.artGrade = u.purview = "";
        }
    }

    private boolean may(Store.User u, Troupe t, String right) {
        return u != null && t != null && t.members.containsKey(u.uid) && u.purview.contains(right);
    }

    /** Whether the user may publish notices or activities in the group: a troupe ("1") or a college ("2"). */
    private boolean mayPublish(Store.User u, String type, String gid) {
        if ("2".equals(type)) {
            return u != null && gid.equals(u.collegeId) && !u.collegeGrade.isEmpty() && !CollegeRoutes.STUDENT.equals(u.collegeGrade);
        }
        return may(u, byId(gid), "2");
    }

    private static <T> List<T> page(List<T> all, HuajiaServer.Req req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = (Math.max(1, req.getInt("pageCurrent", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static void register(final HuajiaServer s) {
        final TroupeRoutes d = new TroupeRoutes(s.store);
        instances.put(s, d);
        final Store store = s.store;

        // Troupes of a city (paid ""), or the branches of troupe paid, filtered by name.
        s.signed("app/artists/getList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String city = req.get("city"), aname = req.get("aname"), paid = req.get("paid");
            for (Troupe t : d.troupes) {
                if (!t.paid.equals(paid) || (!city.isEmpty() && !t.city.equals(city))
                        || !t.aname.contains(aname)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("aid", t.aid);
                m.put("aname", t.aname);
                m.put("subflag", t.subflag);
                m.put("intro", t.intro);
                m.put("image", t.image);
                m.put("detail_url", s.root() + "artists/detail/" + t.aid);
                m.put("flag", t.members.containsKey(req.get("uid")) ? 1 : t.applicants.contains(req.get("uid")) ? 2 : 0);
                list.add(m);
            }
            return ok("data", page(list, req));
        });
        s.signed("app/artists/artistsApply", req -> {
            Troupe t = d.byId(req.get("aid"));
            Store.User u = store.user(req.get("uid"));
            if (t == null || u == null) return fail("艺术团不存在");
            if (!u.artId.isEmpty()) return fail("您已加入艺术团");
            if (!t.applicants.add(u.uid)) return fail("已提交申请，请等待审核");
            return ok();
        });
        // Members (flag "1") or applicants (flag "2").
        s.signed("app/artists/member", req -> {
            Troupe t = d.byId(req.get("aid"));
            if (t == null) return fail("艺术团不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : "2".equals(req.get("flag")) ? t.applicants : t.members.keySet()) {
                Store.User u = store.user(uid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", uid);
                m.put("nickname", u.nickname);
                m.put("avator", u.avator);
                m.put("grade", t.members.get(uid));
                list.add(m);
            }
            return ok("data", page(list, req));
        });
        // type "1" approve an applicant, "2" decline, "3" remove a member: needs right "3".
        s.signed("app/artists/manegeMem", req -> {
            Troupe t = d.byId(req.get("aid"));
            Store.User head = store.user(req.get("league_head_uid"));
            Store.User u = store.user(req.get("league_member_uid"));
            if (!d.may(head, t, "3")) return fail("没有管理权限");
            if (u == null) return fail("用户不存在");
            switch (req.get("type")) {
                case "1":
                    if (!t.applicants.contains(u.uid)) return fail("该用户未申请");
                    if (!u.artId.isEmpty()) {
                        t.applicants.remove(u.uid);
                        return fail("该用户已加入其他艺术团");
                    }
                    d.admit(t, u, MEMBER);
                    return ok();
                case "2":
                    return t.applicants.remove(u.uid) ? ok() : fail("该用户未申请");
                case "3":
                    if (!t.members.containsKey(u.uid)) return fail("该用户不是成员");
                    if (u == head || LEADER.equals(t.members.get(u.uid))) return fail("不能移除团长");
                    d.dismiss(t, u);
                    return ok();
                default:
                    return fail("操作类型错误");
            }
        });
        s.signed("app/artists/leave", req -> {
            Troupe t = d.byId(req.get("aid"));
            Store.User u = store.user(req.get("uid"));
            if (t == null || u == null || !t.members.containsKey(u.uid)) return fail("您不是该艺术团成员");
            if (LEADER.equals(t.members.get(u.uid))) return fail("团长不能退出");
            d.dismiss(t, u);
            return ok();
        });

        // Notices of a troupe (type "1") or a college (type "2"); the detail is the bean itself.
        s.signed("app/notice/notice", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = d.notices.size() - 1; i >= 0; i--) {
                Notice n = d.notices.get(i);
                if (n.gid.equals(req.get("gid")) && n.type.equals(req.get("type"))) list.add(d.noticeMap(s, n));
            }
            return ok("data", page(list, req));
        });
        s.signed("app/notice/detail", req -> {
            Notice n = d.notice(req.get("nid"));
            return n == null ? fail("公告不存在") : d.noticeMap(s, n);
        });
        s.signed("app/notice/fb", req -> {
            if (req.get("title").isEmpty() || req.get("content").isEmpty()) return fail("标题或内容不能为空");
            if (!d.mayPublish(store.user(req.get("uid")), req.get("type"), req.get("gid"))) return fail("没有发布权限");
            d.addNotice(req.get("type"), req.get("gid"), req.get("uid"), req.get("title"), req.get("content"));
            return ok();
        });
        s.signed("app/notice/editNotice", req -> {
            Notice n = d.notice(req.get("nid"));
            if (n == null) return fail("公告不存在");
            if (req.get("title").isEmpty() || req.get("content").isEmpty()) return fail("标题或内容不能为空");
            if (!d.mayPublish(store.user(req.get("uid")), n.type, n.gid)) return fail("没有编辑权限");
            n.title = req.get("title");
            n.content = req.get("content");
            return ok();
        });
        s.signed("app/notice/dele", req -> d.notices.remove(d.notice(req.get("nid"))) ? ok() : fail("公告不存在"));

        // Votes of a troupe.
        s.signed("app/artists/voteList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = d.votes.size() - 1; i >= 0; i--) {
                Vote v = d.votes.get(i);
                if (!v.aid.equals(req.get("aid"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("vid", v.vid);
                m.put("title", v.title);
                m.put("flag", v.flag);
                m.put("uid", v.uid);
                list.add(m);
            }
            return ok("data", page(list, req));
        });
        s.signed("app/artists/fbVote", req -> {
            Troupe t = d.byId(req.get("aid"));
            Store.User u = store.user(req.get("uid"));
            if (t == null || u == null || !t.members.containsKey(u.uid)) return fail("您不是该艺术团成员");
            String[] options;
            try {
                options = new Gson().fromJson(req.get("option"), String[].class);
            } catch (RuntimeException e) {
                options = null;
            }
            if (req.get("title").isEmpty()) return fail("请输入标题");
            if (options == null || options.length < 2 || options.length > 8) return fail("投票选项为2到8项");
            if (!req.get("flag").matches("[123]")) return fail("投票类型错误");
            long end;
            try {
                end = Long.parseLong(req.get("end_date"));
            } catch (NumberFormatException e) {
                return fail("请选择投票结束时间");
            }
            if (end * 1000 <= System.currentTimeMillis()) return fail("结束时间不能早于当前时间");
            Vote v = new Vote();
            v.vid = String.valueOf(d.next++);
            v.aid = t.aid;
            v.uid = u.uid;
            v.title = req.get("title");
            v.flag = req.get("flag");
            v.type = req.get("type");
            v.start = now();
            v.end = end;
            for (String o : options) v.options.add(o);
            d.votes.add(v);
            return ok();
        });
        s.signed("app/artists/voteInfo", req -> {
            Vote v = d.vote(req.get("vid"));
            if (v == null) return fail("投票不存在");
            String uid = req.get("uid");
            int total = 0;
            for (List<Integer> b : v.ballots.values()) total += b.size();
            List<Map<String, Object>> options = new ArrayList<>();
            for (int i = 0; i < v.options.size(); i++) {
                int num = 0;
                for (List<Integer> b : v.ballots.values()) if (b.contains(i)) num++;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("option_id", String.valueOf(i + 1));
                o.put("option", v.options.get(i));
                o.put("num", num);
                o.put("vcount", total);
                o.put("flag", v.ballots.containsKey(uid) && v.ballots.get(uid).contains(i) ? "1" : "0");
                options.add(o);
            }
            List<Map<String, Object>> joiner = new ArrayList<>();
            for (String voter : v.ballots.keySet()) {
                if (joiner.size() == 5) break;
                joiner.add(java.util.Collections.<String, Object>singletonMap("avator", store.user(voter).avator));
            }
            Store.User creator = store.user(v.uid);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("nickname", creator.nickname);
            user.put("avator", creator.avator);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", v.title);
            m.put("user", user);
            m.put("start_date", v.start);
            m.put("end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(v.end * 1000)));
            m.put("vcount", String.valueOf(v.ballots.size()));
            m.put("join", v.ballots.containsKey(uid) ? "1" : "0");
            m.put("status", v.end * 1000 > System.currentTimeMillis() ? "1" : "2");
            m.put("type", v.type);
            m.put("uid", v.uid);
            m.put("option", options);
            m.put("joiner", joiner);
            return ok("data", m);
        });
        s.signed("app/artists/voting", req -> {
            Vote v = d.vote(req.get("vid"));
            Store.User u = store.user(req.get("uid"));
            if (v == null) return fail("投票不存在");
            Troupe t = d.byId(v.aid);
            if (u == null || !t.members.containsKey(u.uid)) return fail("您不是该艺术团成员");
            if (v.end * 1000 <= System.currentTimeMillis()) return fail("投票已结束");
            if (v.ballots.containsKey(u.uid)) return fail("您已投过票");
            String[] ids;
            try {
                ids = new Gson().fromJson(req.get("option_id"), String[].class);
            } catch (RuntimeException e) {
                ids = null;
            }
            if (ids == null || ids.length == 0) return fail("请选择一个或多个选项");
            int max = "1".equals(v.flag) ? 1 : "2".equals(v.flag) ? 2 : v.options.size();
            if (ids.length > max) return fail(max == 1 ? "只能选择一项" : "最多可选择两项");
            List<Integer> chosen = new ArrayList<>();
            for (String id : ids) {
                int i;
                try {
                    i = Integer.parseInt(id) - 1;
                } catch (NumberFormatException e) {
                    i = -1;
                }
                if (i < 0 || i >= v.options.size() || chosen.contains(i)) return fail("选项不存在");
                chosen.add(i);
            }
            v.ballots.put(u.uid, chosen);
            return ok();
        });
        s.signed("app/artists/is_vote_user", req -> {
            Vote v = d.vote(req.get("vid"));
            if (v == null) return fail("投票不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String voter : v.ballots.keySet()) {
                Store.User u = store.user(voter);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", u.uid);
                m.put("nickname", u.nickname);
                m.put("avator", u.avator);
                list.add(m);
            }
            return ok("data", page(list, req));
        });
        s.signed("app/artists/deleVote", req -> d.votes.remove(d.vote(req.get("vid"))) ? ok() : fail("投票不存在"));

        // Activities of a troupe ("artists", key aid) and their college twins ("college", key cid).
        for (final String kind : new String[]{"artists", "college"}) {
            final String key = kind.equals("artists") ? "aid" : "cid";
            s.signed("app/" + kind + "/activityList", req -> {
                String status = req.get("status").isEmpty() ? "1" : req.get("status");
                Store.User u = store.user(req.get("uid"));
                if ("2".equals(status) && (u == null || !u.purview.contains("4"))) return fail("没有审核权限");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = d.activities.size() - 1; i >= 0; i--) {
                    Activity a = d.activities.get(i);
                    if (a.kind.equals(kind) && a.gid.equals(req.get(key)) && a.status.equals(status)) list.add(d.activityMap(s, a));
                }
                return ok("data", page(list, req));
            });
            s.signed("app/" + kind + "/myAct", req -> {
                List<Map<String, Object>> list = new ArrayList<>();
                String uid = req.get("uid");
                for (int i = d.activities.size() - 1; i >= 0; i--) {
                    Activity a = d.activities.get(i);
                    if (a.kind.equals(kind) && a.gid.equals(req.get(key)) && (a.uid.equals(uid) || a.joined.contains(uid))) {
                        list.add(d.activityMap(s, a));
                    }
                }
                return ok("act", page(list, req));
            });
            s.signed("app/" + kind + "/releaseActivity", req -> {
                Store.User u = store.user(req.get("uid"));
                String gid = req.get(key);
                if (!d.mayPublish(u, kind.equals("artists") ? "1" : "2", gid)) return fail("没有发布权限");
                if (req.get("title").isEmpty() || req.get("content").isEmpty() || req.get("start_date").isEmpty()
                        || req.get("end_date").isEmpty() || req.get("address").isEmpty()) return fail("请将信息填写完整");
                if (!req.files.containsKey("image")) return fail("请上传活动封面");
                if (req.get("start_date").compareTo(req.get("end_date")) > 0) return fail("结束时间不能小于开始时间");
                Activity a = new Activity();
                a.hid = String.valueOf(d.next++);
                a.kind = kind;
                a.gid = gid;
                a.uid = u.uid;
                a.title = req.get("title");
                a.content = req.get("content");
                a.start = req.get("start_date");
                a.end = req.get("end_date");
                a.address = req.get("address");
                a.image = store.saveFile(req.files.get("image"));
                for (Map.Entry<String, HuajiaServer.Upload> f : req.files.entrySet()) {
                    if (f.getKey().startsWith("is_content_img")) a.pictures.add(store.saveFile(f.getValue()));
                }
                d.activities.add(a);
                return ok();
            });
            s.signed("app/" + kind + "/getactivityInfo", req -> {
                Activity a = d.activity(kind, req.get("hid"));
                if (a == null) return fail("活动不存在");
                String uid = req.get("uid");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("title", a.title);
                info.put("join", a.joined.contains(uid) ? "1" : "1001");
                info.put("type", a.uid.equals(uid) ? "1" : "0");
                info.put("status", a.status);
                info.put("reason", a.reason);
                info.put("start_date", a.start + " 至 " + a.end);
                info.put("address", a.address);
                info.put("content", a.content);
                info.put("group_id", a.gid);
                return ok("info", info);
            });
            s.signed("app/" + kind + "/signUp", req -> {
                Activity a = d.activity(kind, req.get("hid"));
                Store.User u = store.user(req.get("uid"));
                if (a == null || !"1".equals(a.status)) return fail("活动不存在或未通过审核");
                boolean member = kind.equals("artists") ? a.gid.equals(u == null ? null : u.artId)
                        : a.gid.equals(u == null ? null : u.collegeId);
                if (!member) return fail("只有成员才能报名");
                if (!a.joined.add(u.uid)) return fail("您已报名");
                return ok();
            });
        }
    }

    private Notice notice(String nid) {
        for (Notice n : notices) {
            if (n.nid.equals(nid)) return n;
        }
        return null;
    }

    private Map<String, Object> noticeMap(HuajiaServer s, Notice n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nid", n.nid);
        m.put("title", n.title);
        m.put("content", n.content);
        m.put("create_date", n.date);
        m.put("access_url", s.root() + "notice/" + n.nid);
        m.put("image", "");
        return m;
    }

    private Vote vote(String vid) {
        for (Vote v : votes) {
            if (v.vid.equals(vid)) return v;
        }
        return null;
    }

    public Activity activity(String kind, String hid) {
        for (Activity a : activities) {
            if (a.kind.equals(kind) && a.hid.equals(hid)) return a;
        }
        return null;
    }

    private Map<String, Object> activityMap(HuajiaServer s, Activity a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hid", a.hid);
        m.put("title", a.title);
        m.put("image", a.image);
        m.put("access_detail_url", s.root() + a.kind + "/activity/" + a.hid);
        return m;
    }
}
