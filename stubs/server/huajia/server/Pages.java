// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The web pages whose links the server hands out: a college's detail, teachers, enrollment and
 * application, a course, a troupe's detail, a notice, an activity (which its review also opens),
 * a live room's share page and the live reservation page. Each is a plain HTML page of what it names.
 */
class Pages {
    /** A link to one of these pages, written out by HuajiaServer as an absolute URL of itself. */
    static final class Link {
        final String path;

        Link(String path) {
            this.path = path;
        }
    }

    /** The page at this path (relative to the server's root), or null if it names nothing. */
    static String page(HuajiaServer s, String path, HuajiaServer.Req req) {
        String[] p = path.split("/");
        List<String> lines = new ArrayList<>();
        if (p.length >= 3 && p[0].equals("college") && !p[1].equals("activity")) {
            if (p[1].equals("course") && p.length == 4 && p[3].matches("\\d{1,4}")) {
                int i = Integer.parseInt(p[3]);
                for (CollegeRoutes.College c : CollegeRoutes.colleges) {
                    for (CollegeRoutes.Department d : c.departments) {
                        if (d.cdid.equals(p[2]) && i < d.courses.size()) {
                            return html((String) d.courses.get(i).get("title"), c.cname + " " + d.cdname);
                        }
                    }
                }
                return null;
            }
            CollegeRoutes.College c = CollegeRoutes.college(p[2]);
            if (c == null || p.length != 3) return null;
            for (CollegeRoutes.Department d : c.departments) {
                StringBuilder courses = new StringBuilder(d.cdname);
                for (Map<String, Object> course : d.courses) courses.append(" ").append(course.get("title"));
                lines.add(courses.toString());
            }
            switch (p[1]) {
                case "detail":
                    return html(c.cname, c.intro);
                case "teachers":
                    return html(c.cname + " 师资", lines.toArray(new String[0]));
                case "enroll":
                    return html(c.cname + " 招生", lines.toArray(new String[0]));
                case "apply":
                    Store.User u = s.store.user(req.get("uid"));
                    String type = CollegeRoutes.applications.get(req.get("uid") + "/" + c.cid);
                    if (u == null || type == null) return null;
                    return html(c.cname + " 入学申请", u.nickname + "（" + ("1".equals(type) ? "学员" : "校友") + "）的申请已提交，请等待审核。");
                default:
                    return null;
            }
        }
        TroupeRoutes troupes = TroupeRoutes.of(s);
        if (p.length == 3 && p[0].equals("artists") && p[1].equals("detail")) {
            TroupeRoutes.Troupe troupe = troupes.byId(p[2]);
            return troupe == null ? null : html(troupe.aname, troupe.intro);
        }
        if (p.length == 2 && p[0].equals("notice")) {
            for (TroupeRoutes.Notice n : troupes.notices) {
                if (n.nid.equals(p[1])) return html(n.title, n.content, n.date);
            }
            return null;
        }
        if (p.length == 3 && p[1].equals("activity")) {
            TroupeRoutes.Activity a = troupes.activity(p[0], p[2]);
            return a == null ? null : html(a.title, a.content, a.start + " 至 " + a.end, a.address);
        }
        if (p.length == 2 && p[0].equals("live") && p[1].equals("booking")) {
            for (LiveRoutes.Room r : LiveRoutes.rooms) {
                if (r.flag == 3 && !r.ended) lines.add(r.title + (r.live ? "（直播中）" : ""));
            }
            if (lines.isEmpty()) lines.add("暂无可预约的直播");
            return html("预约直播", lines.toArray(new String[0]));
        }
        if (p.length == 3 && p[0].equals("live") && p[1].equals("share")) {
            for (LiveRoutes.Room r : LiveRoutes.rooms) {
                Store.User u = s.store.user(r.uid);
                if (r.rid.equals(p[2])) return html(r.title, (u == null ? "" : u.nickname) + (r.live ? "正在直播" : r.ended ? "的直播回放" : "的直播间"));
            }
        }
        return null;
    }

    static String html(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        for (String para : paragraphs) b.append("<p>").append(esc(para)).append("</p>");
        return b.append("</body></html>").toString();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
