package com.dalberio.huajia.troupe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.college.CollegeTest;
import com.dalberio.huajia.mvp.activity.artensemble.ArtAllActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPresentActivity;
import com.dalberio.huajia.mvp.activity.artensemble.BranchArtActivity;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;
import com.dalberio.huajia.utils.SPUtils;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import huajia.server.DynamicRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HallTest extends TroupeTestBase {

    private static String aname(Intent present) {
        return ((ArtListBean.DataBean) present.getBundleExtra("bundle").getSerializable("artdata")).getAname();
    }

    /** The troupes of the city, one applied to, the branches searched by name; then another city picked. */
    @Test
    public void cityTroupesApplyingBranchesSearchedByNameAndAPickedCity() {
        loginAs("游客", "13900000009");
        SPUtils.put(context(), "artaid", "");
        SPUtils.put(context(), "mycity", "北京");
        SPUtils.put(context(), "amapcity", "北京");
        ArtListActivity list = fromCommunity(ArtListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(1).performClick();
        Intent present = shadowOf(list).getNextStartedActivity();
        assertEquals(ArtPresentActivity.class.getName(), present.getComponent().getClassName());
        assertEquals("燕山戏曲团", aname(present));
        ArtPresentActivity intro = Robolectric.buildActivity(ArtPresentActivity.class, present).setup().get();
        assertEquals("申请加入", text(intro, R.id.ima_right));
        assertTrue(intro.findViewById(R.id.ima_right).isShown());
        click(intro, R.id.ima_right);
        waitFor(() -> "审核中".equals(text(intro, R.id.ima_right)));

        rv.getChildAt(0).performClick();
        BranchArtActivity branch = Robolectric.buildActivity(BranchArtActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("京华艺术团", text(branch, R.id.tv_title_bass));
        ListView lv = (ListView) branch.findViewById(R.id.lv_show);
        waitFor(() -> lv.getCount() == 2);
        ((EditText) branch.findViewById(R.id.edi_search)).setText("舞蹈");
        waitFor(() -> lv.getCount() == 1);
        lv.performItemClick(null, 0, 0);
        assertEquals("京华舞蹈团", aname(shadowOf(branch).getNextStartedActivity()));

        assertTrue(list.findViewById(R.id.ima_right).isShown());
        click(list, R.id.ima_right);
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        // 上海 follows the located 北京 in the picker's list.
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("上海", text(list, R.id.ima_right));
    }

    @Test
    public void memberHomeShowsDynamicsInfoHallAndPassedActivities() {
        troupeWithLeaderAndMember("主页团");
        DynamicRoutes.Post p = new DynamicRoutes.Post();
        p.adid = "p" + System.nanoTime();
        p.uid = leader.uid;
        p.gid = troupe.aid;
        p.flag = "100";
        p.auth = "0";
        p.intro = "排练花絮";
        p.location = p.shareUrl = "";
        p.created = (int) (System.currentTimeMillis() / 1000);
        synchronized (server) {
            DynamicRoutes.posts.add(p);
        }
        activity(leader, "春季汇演", "1");
        activity(leader, "秋季汇演", "2");
        use(member);
        ArtAllActivity home = fromCommunity(ArtAllActivity.class);
        settle();
        CollegeTest.tabNamesShown(home, "艺术团动态", "信息大厅", "社团活动");
        View root = home.getWindow().getDecorView();
        waitFor(() -> shows(root, "排练花絮") && shows(root, "春季汇演"));
        assertFalse(shows(root, "秋季汇演"));
        home.findViewById(R.id.ll_cam).performClick();
        Intent cam = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtCamListActivity.class.getName(), cam.getComponent().getClassName());
        assertEquals(troupe.aid, cam.getStringExtra("id"));
    }
}
