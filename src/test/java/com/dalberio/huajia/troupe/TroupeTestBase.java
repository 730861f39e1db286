package com.dalberio.huajia.troupe;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.utils.SPUtils;

import huajia.server.Store;
import huajia.server.TroupeRoutes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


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

    /** An activity of the troupe as the server holds it; status "1" passed review, "2" waits. */
    TroupeRoutes.Activity activity(Store.User by, String title, String status) {
        TroupeRoutes.Activity a = new TroupeRoutes.Activity();
        a.hid = "h" + System.nanoTime();
        a.kind = "artists";
        a.gid = troupe.aid;
        a.uid = by.uid;
        a.title = title;
        a.content = title + "介绍";
        a.start = "2030-05-01 09:00";
        a.end = "2030-05-01 12:00";
        a.address = "文化宫";
        a.image = "";
        a.status = status;
        synchronized (server) {
            data.activities.add(a);
        }
        return a;
    }

    /** The screen the home screen's troupe tile (CommunityActivity tv_4) opens. */
    static <T extends Activity> T fromCommunity(Class<T> screen) {
        CommunityActivity c = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        click(c, R.id.tv_4);
        return next(c, screen);
    }

    /** Points the app at a closed port (gone) or back at the server; no toast is left from before. */
    static void serverGone(boolean gone) {
        ShadowToast.reset();
        serverAt(gone ? NO_NETWORK : server.baseUrl());
    }

    /** The list, 100 px high, scrolled down to its end, where the scroll comes to rest. */
    static void scrollToEnd(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100);
        rv.scrollBy(0, 100000);
        rv.smoothScrollBy(0, 1);
        rv.stopScroll();
    }

    /** The rows the list shows once laid out again as it stands. */
    static int rowsShown(RecyclerView rv) {
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.getChildCount();
    }

    /** Whether a shown text view under root (laid out first) has exactly this text. */
    static boolean shows(View root, String text) {
        if (root.getParent() == null || root.getRootView() == root) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
