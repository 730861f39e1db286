/*
 * Stand-in for EaseUI's user helper: names and avatars of users and groups come from the app's
 * local cache (database "huajia.db", table hchat_user: id, nickname, avator), and avatars are
 * drawn with Glide.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class EaseUserUtils {
    /** {nickname, avatar} cached for the id, or null. */
    private static String[] lookup(Context context, String id) {
        File file = context.getDatabasePath("huajia.db");
        if (id == null || !file.isFile()) return null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.rawQuery("SELECT nickname, avator FROM hchat_user WHERE id = ?", new String[]{id});
            try {
                return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
            } finally {
                c.close();
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            db.close();
        }
    }

    public static String getNick(Context context, String id) {
        String[] row = lookup(context, id);
        return row != null && row[0] != null && !row[0].isEmpty() ? row[0] : id;
    }

    public static String getAvatar(Context context, String id) {
        String[] row = lookup(context, id);
        return row == null ? null : row[1];
    }

    public static void showAvatar(Context context, String url, ImageView view) {
        view.setBackgroundColor(Color.LTGRAY);
        if (url != null && !url.isEmpty()) {
            Glide.with(context).load(url).into(view);
        }
    }
}
