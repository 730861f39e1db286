// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static huajia.server.HuajiaServer.fail;
import static huajia.server.HuajiaServer.ok;

/**
 * Endpoints of the app's news screens: news categories, the articles of one category by page
 * (with the category's banner), and the weather of a city from weather.json beside this file.
 */
class NewsRoutes {
    /** One news article; its page is written to the server's files when first listed. */
    static class Article {
        final String title;
        final String body;
        final String date;
        final int hits;
        /** False for a plain notice that has no page to open. */
        final boolean hasPage;
        String url;

        Article(String title, String body, String date, int hits, boolean hasPage) {
            this.title = title;
            this.body = body;
            this.date = date;
            this.hits = hits;
            this.hasPage = hasPage;
        }
    }

    /** A news category: its tab name and its articles, newest first. */
    static class Category {
        final String lxid;
        final String name;
        final List<Article> articles = new ArrayList<>();
        final List<String> banner = new ArrayList<>();

        Category(String lxid, String name) {
            this.lxid = lxid;
            this.name = name;
        }
    }

    /** The weather data file: city (without "市") to {"now": {...}, "data": [day, ...]}. */
    static final File WEATHER = new File("stubs/server/huajia/server/weather.json");

    static void register(final HuajiaServer s) {
        final Store store = s.store;
        final Map<String, Category> categories = new LinkedHashMap<>();
        Category health = add(categories, "1", "健康养生");
        for (int i = 1; i <= 23; i++) {
            health.articles.add(new Article("养生小知识第" + i + "期", "每天散步半小时，第" + i + "条养生建议。",
                    String.format("2024-03-%02d", 28 - i), 100 + i * 7, true));
        }
        Category current = add(categories, "2", "时事新闻");
        current.articles.add(new Article("社区老年大学春季开学", "春季课程开始报名。", "2024-03-27", 356, true));
        current.articles.add(new Article("重阳节文艺汇演获奖名单", "汇演获奖名单公布。", "2024-03-26", 212, true));
        current.articles.add(new Article("本周社区活动安排（公告）", "", "2024-03-25", 80, false));
        add(categories, "3", "文化娱乐");

        s.signed("app/News/lxType", req -> {
            List<Map<String, Object>> info = new ArrayList<>();
            for (Category c : categories.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("lxid", c.lxid);
                m.put("name", c.name);
                info.add(m);
            }
            return ok("info", info);
        });

        s.signed("app/News/lx", req -> {
            Category c = categories.get(req.get("lxid"));
            if (c == null) {
                return fail("没有这个新闻类型");
            }
            int page = Math.max(1, req.getInt("pageCurrent", 1));
            int size = Math.max(1, req.getInt("pageSize", 10));
            if (c.banner.isEmpty()) {
                for (int i = 1; i <= 3; i++) {
                    c.banner.add(store.saveFile(new HuajiaServer.Upload("banner" + c.lxid + "_" + i + ".png",
                            new byte[] {(byte) 0x89, 'P', 'N', 'G'})));
                }
            }
            List<Map<String, Object>> info = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(c.articles.size(), page * size); i++) {
                Article a = c.articles.get(i);
                if (a.hasPage && a.url == null) {
                    a.url = store.saveFile(new HuajiaServer.Upload("news.html", ("<html><head><title>" + a.title
                            + "</title></head><body><h1>" + a.title + "</h1><p>" + a.body + "</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8)));
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", a.title);
                m.put("image", c.banner.get(i % c.banner.size()));
                m.put("hit_count", String.valueOf(a.hits));
                m.put("create_date", a.date);
                m.put("access_url", a.hasPage ? a.url : "");
                m.put("wx_access_url", a.hasPage ? a.url + "?from=wx" : "");
                info.add(m);
            }
            Map<String, Object> r = ok("info", info);
            r.put("lbImg", c.banner);
            return r;
        });

        s.signed("app/App/is_weacher", req -> {
            String city = req.get("city").trim();
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            Map<String, Map<String, Object>> all = readWeather();
            Map<String, Object> w = all.get(city);
            if (w == null) {
                return fail("暂无该城市的天气");
            }
            List<Object> now = new ArrayList<>();
            now.add(w.get("now"));
            Map<String, Object> r = ok("now", now);
            r.put("data", w.get("data"));
            return r;
        });
    }

    private static Category add(Map<String, Category> categories, String lxid, String name) {
        Category c = new Category(lxid, name);
        categories.put(lxid, c);
        return c;
    }

    private static Map<String, Map<String, Object>> readWeather() throws IOException {
        String json = new String(Files.readAllBytes(WEATHER.toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
    }
}
