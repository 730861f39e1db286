// Part of the stand-in for the app's own server, which can't be had (see HuajiaServer).
package huajia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints of the app's home screens. */
class HomeRoutes {
    /** The pages the home screen's pop-up pager offers (DialogBean.DataBean: image, url, title). */
    static final List<Map<String, Object>> popUps = new ArrayList<>();

    static {
        addPopUp("预约直播", "", new Pages.Link("live/booking"));
    }

    static void addPopUp(String title, String image, Object url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("image", image);
        m.put("url", url);
        popUps.add(m);
    }

    static void register(HuajiaServer s) {
        s.signed("app/App/is_pop_up", req -> HuajiaServer.ok("data", popUps));
    }
}
