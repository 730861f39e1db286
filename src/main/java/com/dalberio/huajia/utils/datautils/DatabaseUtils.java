package com.dalberio.huajia.utils.datautils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalberio.huajia.mvp.MApplication;
import com.dalberio.huajia.mvp.model.sqlite.HchatUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of chat display names and avatars in "huajia.db". Users (by uid) and groups (by
 * group id) share one table keyed by id; HchatUserBean is the only class stored.
 */
public class DatabaseUtils extends SQLiteOpenHelper {

    private static final String DB_NAME = "huajia.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "hchat_user";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NICKNAME = "nickname";
    private static final String COLUMN_AVATOR = "avator";

    private static DatabaseUtils helper;

    private DatabaseUtils(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseUtils getHelper() {
        if (helper == null) {
            helper = new DatabaseUtils(MApplication.getInstance().getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " TEXT PRIMARY KEY, "
                + COLUMN_NICKNAME + " TEXT, " + COLUMN_AVATOR + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every stored row as HchatUserBean, in an empty list when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryAll(Class<T> clazz) {
        List<HchatUserBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{COLUMN_ID, COLUMN_NICKNAME, COLUMN_AVATOR}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new HchatUserBean(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return (List<T>) list;
    }

    /**
     * Tells whether a row with this id is stored.
     */
    public boolean find(Class clazz, String id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_ID},
                COLUMN_ID + " = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a HchatUserBean, replacing any row with the same id.
     */
    public void save(Object object) {
        HchatUserBean bean = (HchatUserBean) object;
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, bean.getUid());
        values.put(COLUMN_NICKNAME, bean.getNickname());
        values.put(COLUMN_AVATOR, bean.getAvator());
        getWritableDatabase().replace(TABLE, null, values);
    }

    /**
     * Updates the avatar and name of a stored row. Callers pass the id and the name as the last
     * two arguments in either order, (avator, nickname, id) or (avator, id, nickname): when
     * second is a stored id it is the id and third the name, otherwise third is the id.
     */
    public void updataImadb(Class clazz, String avator, String second, String third) {
        String id;
        String nickname;
        if (find(clazz, second)) {
            id = second;
            nickname = third;
        } else {
            id = third;
            nickname = second;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NICKNAME, nickname);
        values.put(COLUMN_AVATOR, avator);
        getWritableDatabase().update(TABLE, values, COLUMN_ID + " = ?", new String[]{id});
    }
}
