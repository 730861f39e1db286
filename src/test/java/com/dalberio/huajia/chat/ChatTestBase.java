package com.dalberio.huajia.chat;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.utils.SPUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import huajia.server.Store;

/** Switching the device between users of the server replacement, and reaching list items. */
abstract class ChatTestBase extends AppTest {
    private static int seq;

    /** A user of the server replacement, with a name unique in this JVM. */
    static Store.User user(String name) {
        synchronized (server) {
            return server.store.newUser(name + (++seq));
        }
    }

    /** This device, logged in as u (as the login screens leave it, chat included). */
    static void as(Store.User u) {
        synchronized (server) {
            SPUtils.put(context(), "ticketid", server.store.newTicket());
        }
        SPUtils.put(context(), "huajiauid", u.uid);
        EMClient.getInstance().login(u.uid, "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> u.uid.equals(EMClient.getInstance().getCurrentUser()));
    }

    /**
     * Runs the user's step while the server can't be reached (a closed port), until the screen
     * reports the network error; then points the app at the server again.
     */
    static void offline(Runnable step) {
        ShadowToast.reset();
        withServerAt(NO_NETWORK, () -> {
            step.run();
            waitForNetworkError();
        });
    }

    /** Starts the swipe-to-refresh layout with this id as a user's pull does; returns it. */
    static SwipeRefreshLayout pull(Activity a, int id) {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) a.findViewById(id);
        srl.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        return srl;
    }

    @After
    public void logoutChat() {
        EMClient.getInstance().logout(true);
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The view with this id in item pos of the recycler. */
    static View item(Activity a, int recycler, int pos, int id) {
        View v = list(a, recycler).findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    static int count(Activity a, int recycler) {
        return ((RecyclerView) a.findViewById(recycler)).getAdapter().getItemCount();
    }
}
