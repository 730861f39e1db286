package com.dalberio.huajia.troupe;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.utils.SPUtils;

import huajia.server.Store;
import huajia.server.TroupeRoutes;

/** A troupe with a leader and a member, and switching the device between users as the home screen would set the prefs. */
abstract class TroupeTestBase extends AppTest {
    TroupeRoutes data = TroupeRoutes.of(server);
    TroupeRoutes.Troupe troupe;
    Store.User leader, member;

    void troupeWithLeaderAndMember(String name) {
        leader = loginAs("团长" + name, "13900000001");
        member = loginAs("团员" + name, "13900000002");
        synchronized (server) {
            troupe = data.troupe("杭州", "", name, "2", "");
            data.admit(troupe, leader, TroupeRoutes.LEADER);
            data.admit(troupe, member, TroupeRoutes.MEMBER);
        }
    }

    /** The device as this user sees it: uid, name, and the troupe prefs from the server's data. */
    static void use(Store.User u) {
        SPUtils.put(context(), "huajiauid", u.uid);
        SPUtils.put(context(), "huajiausername", u.nickname);
        SPUtils.put(context(), "artaid", u.artId);
        SPUtils.put(context(), "artgrad", u.artGrade);
        SPUtils.put(context(), "purview", u.purview);
    }
}
