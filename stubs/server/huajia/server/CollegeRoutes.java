// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints of the app's college screens. */
class CollegeRoutes {
    /** A college of a city with its departments; a department with its courses. */
    static class College {
        String cid, cname, city, intro, image;
        final List<Department> departments = new ArrayList<>();
    }

    static class Department {
        String cdid, cdname, img;
        final List<Map<String, Object>> courses = new ArrayList<>();
    }

    /**
     * A member's rank in a college (collegeGrade): the leader, who owns the college's group, and
     * students, whom the app denies the notice writer. The app compares no code for alumni.
     */
    static final String LEADER = "101", STUDENT = "2001", ALUMNUS = "2002";

    static final List<College> colleges = new ArrayList<>();
    /** Applications: uid + "/" + cid -> the type chosen ("1" student, "2" not a student). */
    static final Map<String, String> applications = new HashMap<>();
    private static int nextId = 1;

    static College college(String cid) {
        for (College c : colleges) {
            if (c.cid.equals(cid)) return c;
        }
        return null;
    }

    static College addCollege(String cname, String city, String intro) {
        College c = new College();
        c.cid = String.valueOf(nextId++);
        c.cname = cname;
        c.city = city;
        c.intro = intro;
        c.image = "";
        colleges.add(c);
        return c;
    }

    static Department addDepartment(College c, String cdname, String... courses) {
        Department d = new Department();
        d.cdid = String.valueOf(nextId++);
        d.cdname = cdname;
        d.img = "";
        for (String title : courses) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", title);
            m.put("image", "");
            m.put("access_url", new Pages.Link("college/course/" + d.cdid + "/" + d.courses.size()));
            d.courses.add(m);
        }
        c.departments.add(d);
        return d;
    }

    static {
        College c = addCollege("北京老年大学", "北京", "面向中老年人的综合性大学");
        addDepartment(c, "书画系", "山水画入门", "楷书基础");
        addDepartment(c, "音乐系", "合唱", "二胡");
        addDepartment(c, "舞蹈系");
        addCollege("朝阳社区学院", "北京", "社区里的学院");
        addCollege("上海老年大学", "上海", "海派文化课程");
    }

    static <T> List<T> page(List<T> all, HuajiaServer.Req req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = (Math.max(1, req.getInt("pageCurrent", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static void register(final HuajiaServer s) {
        // Each college's leader, a user who logs in by SMS with the phone (see README), may publish
        // notices and review activities; the college's dynamics (type 200) only the server writes.
        String[][] seeds = {
                {"陈校长", "13600000011", "书画系春季作品展在一楼展厅开幕，欢迎参观。", "新学期报名开始，合唱、二胡班名额有限。"},
                {"郑院长", "13600000012", "社区学院开设智能手机课，每周三下午上课。"},
                {"冯校长", "13600000013", "海派书法讲座本周五下午在礼堂举行。"}};
        for (int i = 0; i < seeds.length; i++) {
            College c = colleges.get(i);
            Store.User head = s.store.newUser(seeds[i][0], seeds[i][1]);
            head.collegeId = c.cid;
            head.collegeName = c.cname;
            head.collegeGrade = LEADER;
            head.purview = "4";
            for (int j = 2; j < seeds[i].length; j++) {
                DynamicRoutes.Post p = new DynamicRoutes.Post();
                p.intro = seeds[i][j];
                DynamicRoutes.add(p, head.uid, c.cid, "200", "0");
            }
        }
        s.signed("app/college/getList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (College c : colleges) {
                if (!c.city.equals(req.get("city"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cid", c.cid);
                m.put("cname", c.cname);
                m.put("intro", c.intro);
                m.put("image", c.image);
                m.put("detail_url", s.root() + "college/detail/" + c.cid);
                m.put("reason", "");
                // 2: the user's application is under review; 0: the user may apply.
                m.put("flag", applications.containsKey(req.get("uid") + "/" + c.cid) ? 2 : 0);
                out.add(m);
            }
            return HuajiaServer.ok("data", page(out, req));
        });
        s.signed("app/college/department", req -> {
            College c = college(req.get("cid"));
            if (c == null) return HuajiaServer.fail("学院不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Department d : c.departments) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cdid", d.cdid);
                m.put("cdname", d.cdname);
                m.put("img", d.img);
                out.add(m);
            }
            return HuajiaServer.ok("info", page(out, req));
        });
        s.signed("app/college/courseType", req -> {
            for (College c : colleges) {
                for (Department d : c.departments) {
                    if (d.cdid.equals(req.get("cdid"))) return HuajiaServer.ok("info", page(d.courses, req));
                }
            }
            return HuajiaServer.fail("院系不存在");
        });
        s.signed("app/college/getTeacherList", req -> {
            if (college(req.get("cid")) == null) return HuajiaServer.fail("学院不存在");
            return HuajiaServer.ok("url", s.root() + "college/teachers/" + req.get("cid"));
        });
        s.signed("app/college/is_sign_url", req -> {
            if (college(req.get("cid")) == null) return HuajiaServer.fail("学院不存在");
            return HuajiaServer.ok("access_url", s.root() + "college/enroll/" + req.get("cid"));
        });
        s.signed("app/college/display_apply", req -> {
            College c = college(req.get("cid"));
            Store.User u = s.store.user(req.get("uid"));
            if (c == null || u == null) return HuajiaServer.fail("学院不存在");
            String type = req.get("type");
            if (!type.equals("1") && !type.equals("2")) return HuajiaServer.fail("请选择身份");
            if (!u.collegeId.isEmpty()) return HuajiaServer.fail("您已加入学院");
            applications.put(u.uid + "/" + c.cid, type);
            u.collegeId = c.cid;
            u.collegeName = c.cname;
            u.collegeGrade = type.equals("1") ? STUDENT : ALUMNUS;
            return HuajiaServer.ok("url", s.root() + "college/apply/" + c.cid + "?uid=" + u.uid);
        });
    }
}
