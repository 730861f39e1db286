/*
 * Drives the profile screens against the test server: each test logs a user in, opens the profile
 * card or the more-info screen, follows a row into its edit screen, saves, and checks both the
 * server's stored user and what the first screen shows after a restart. Changes made to the user
 * returned by loginAs before an activity is built are what that activity then shows. Store fields
 * are read and set while holding the server's monitor. One test checks refusals instead: an empty
 * field, a stale ticket and a wrong SMS code.
 */
package com.dalberio.huajia.profile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.privatism.EdiPhoneActivity;
import com.dalberio.huajia.mvp.activity.privatism.EdiSexActivity;
import com.dalberio.huajia.mvp.activity.privatism.EdiTextActivity;
import com.dalberio.huajia.mvp.activity.privatism.ImforCodeActivity;
import com.dalberio.huajia.mvp.activity.privatism.MoreMessageActivity;
import com.dalberio.huajia.mvp.activity.privatism.MyMessageActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /** J21 + J22: the card shows the server's data; a new nickname is saved and shown on return. */
    @Test
    public void profileCardShowsAndNicknameEditIsSaved() {
        // The returned user supplies the uid checked below; each test in this file passes a
        // different phone number.
        Store.User u = loginAs("老张", "13800000101");
        // setup() takes the card through create, start and resume; the controller is kept so the
        // same card can be restarted at the end.
        ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class).setup();
        final MyMessageActivity card = c.get();
        // The nickname only appears once the server's reply has been handled, so the test waits
        // for it instead of asserting right after setup.
        waitFor(() -> text(card, R.id.tv_nickname).equals("老张"));
        // tv_idcode shows the uid exactly as the store holds it.
        assertEquals(u.uid, text(card, R.id.tv_idcode));

        click(card, R.id.rl_nickname);
        // The edit screen opened by the row starts with the current nickname in its box.
        EdiTextActivity edit = next(card, EdiTextActivity.class);
        assertEquals("老张", text(edit, R.id.edi_text));
        ((EditText) edit.findViewById(R.id.edi_text)).setText("张大爷");
        // Saving finishes the edit screen; waiting for that before reading the toast and the store
        // keeps the asserts from racing the request.
        click(edit, R.id.ima_right);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        synchronized (server) {
            assertEquals("张大爷", server.store.user(u.uid).nickname);
        }
        // Taking the card back through pause, stop, restart, start and resume makes it show fresh
        // data, so the new name proves the save is read back from the server and not only kept in
        // the edit screen.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(card, R.id.tv_nickname).equals("张大爷"));
    }

    /** J26: an avatar that can't be loaded (a dead link) still gets the QR code, without the logo. */
    @Test
    public void qrCardWithADeadAvatarLinkStillShowsTheCode() {
        Store.User u = loginAs("码", "13800000105");
        synchronized (server) {
            // The avatar becomes a dead link under the server's own root, so loading it fails
            // while the rest of the user stays valid.
            u.avator = server.root() + "files/gone.png";
            u.province = "北京市";
            u.city = "北京市";
        }
        final MyMessageActivity card = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        waitFor(() -> text(card, R.id.tv_nickname).equals("码"));
        click(card, R.id.rl_imcode);
        ImforCodeActivity code = next(card, ImforCodeActivity.class);
        // Any drawable in ima_show passes: the QR code is drawn even though the avatar could not
        // be fetched.
        waitFor(() -> ((ImageView) code.findViewById(R.id.ima_show)).getDrawable() != null);
    }

    /** An empty field is not sent; a ticket the server does not know shows the server's message. */
    @Test
    public void emptyTextIsNotSentAndServerErrorsAreShown() {
        Store.User u = loginAs("空", "13800000102");
        // Opened directly with an empty title extra, so the field starts with nothing in it.
        EdiTextActivity edit = Robolectric.buildActivity(EdiTextActivity.class,
                new Intent().putExtra("type", "地址").putExtra("title", "")).setup().get();
        click(edit, R.id.ima_right);
        // settle() rather than waitFor: the expected outcome is that no request goes out, so there
        // is no condition to wait on.
        settle();
        assertEquals("内容不能为空", lastToast());
        // The screen stays open so the user can still type a value.
        assertFalse(edit.isFinishing());

        // The saved ticket is replaced by one the server never issued, so the card's load is
        // refused with the server's own message.
        SPUtils.put(context(), "ticketid", "stale");
        final MyMessageActivity card = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        waitFor(() -> "ticketID无效，请重新登录".equals(lastToast()));
        // The failed reply fills in nothing; the first argument names the view if the assert
        // fails.
        assertEquals("tv_nickname", "", text(card, R.id.tv_nickname));
    }

    /** J25 + J24: more info shows every field (college, troupe too); name, address and gender edits are saved. */
    @Test
    public void moreInfoShowsFieldsAndEditsAreSaved() {
        Store.User u = loginAs("李四", "13800000103");
        // The optional fields are set on the stored user before the screen is built, so its first
        // load returns them all.
        synchronized (server) {
            u.username = "李四海";
            // Gender "2" is shown as 女 and checks rb_woman on the sex screen; the edit below
            // switches it to 男.
            u.gender = "2";
            u.birth = "1950-05-06";
            u.province = "广东省";
            u.city = "广州市";
            u.area = "天河区";
            u.areaname = "天河路1号";
            u.collegeName = "老年大学";
            u.artName = "夕阳红艺术团";
        }
        ActivityController<MoreMessageActivity> c = Robolectric.buildActivity(MoreMessageActivity.class).setup();
        final MoreMessageActivity more = c.get();
        waitFor(() -> text(more, R.id.tv_name).equals("李四海"));
        assertEquals("女", text(more, R.id.tv_sex));
        assertEquals("1950-05-06", text(more, R.id.tv_birthday));
        assertEquals("13800000103", text(more, R.id.tv_phone));
        // The area line joins province, city and area with tab characters.
        assertEquals("广东省\t广州市\t天河区", text(more, R.id.tv_area));
        assertEquals("天河路1号", text(more, R.id.tv_address));
        assertEquals("老年大学", text(more, R.id.tv_school));
        assertEquals("夕阳红艺术团", text(more, R.id.tv_art));

        click(more, R.id.rl_address);
        EdiTextActivity addr = next(more, EdiTextActivity.class);
        ((EditText) addr.findViewById(R.id.edi_text)).setText("中山路2号");
        click(addr, R.id.ima_right);
        waitFor(addr::isFinishing);

        click(more, R.id.rl_sex);
        EdiSexActivity sex = next(more, EdiSexActivity.class);
        assertTrue(((android.widget.RadioButton) sex.findViewById(R.id.rb_woman)).isChecked());
        click(sex, R.id.rb_man);
        click(sex, R.id.ima_right);
        waitFor(sex::isFinishing);

        // One restart after both edit screens have finished shows both saved values read back
        // together.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(more, R.id.tv_sex).equals("男"));
        assertEquals("中山路2号", text(more, R.id.tv_address));
    }

    /** J24: a new phone needs the code sent to it; a wrong code is refused. */
    @Test
    public void phoneChangeNeedsTheSmsCode() {
        Store.User u = loginAs("换号", "13800000104");
        final MoreMessageActivity more = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
        // The editor opened next starts with the current phone, so the test waits for it to be
        // loaded first.
        waitFor(() -> text(more, R.id.tv_phone).equals("13800000104"));
        click(more, R.id.rl_phone);
        final EdiPhoneActivity p = next(more, EdiPhoneActivity.class);
        assertEquals("13800000104", text(p, R.id.edi_phone));
        ((EditText) p.findViewById(R.id.edi_phone)).setText("13900000104");
        click(p, R.id.tv_getcode);
        // The code is known only once the server has stored it for the new number, so the test
        // waits on the store itself.
        waitFor(() -> {
            synchronized (server) {
                return server.store.smsCodes.containsKey("13900000104");
            }
        });
        String code;
        synchronized (server) {
            code = server.store.smsCodes.get("13900000104");
        }
        ((EditText) p.findViewById(R.id.edi_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(p, R.id.ima_right);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // A refused code keeps the screen open, and the same screen is then reused with the right
        // code.
        assertFalse(p.isFinishing());

        ((EditText) p.findViewById(R.id.edi_code)).setText(code);
        click(p, R.id.ima_right);
        waitFor(p::isFinishing);
        synchronized (server) {
            // Only the correct code changes the stored phone to the new number.
            assertEquals("13900000104", server.store.user(u.uid).phone);
        }
    }
}
