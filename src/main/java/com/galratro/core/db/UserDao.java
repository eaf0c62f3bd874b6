/*
 * Keeps this device's saved accounts in one SQLite table shared through a single instance. save
 * writes a row stamped with the current time; findAllByTimeOrder lists the rows newest first;
 * findPassword reads one row. The "cur" row uses the same table, so saving the account "cur"
 * writes the current-account marker, which is how UnionSDK.login decides which screen to open.
 * Every method holds the instance lock.
 */
package com.galratro.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galratro.core.common.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts this device has logged in with, and their passwords, in SQLite. The row with the
 * account key "cur" holds the current account's name in its password column.
 */
public class UserDao extends SQLiteOpenHelper {

    /**
     * Key of the marker row whose password column holds the current account's name.
     */
    public static final String CURRENT = "cur";

    private static final String DB_NAME = "zk_union_user.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "user";

    private static UserDao instance;

    private UserDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the shared instance from holding on to the
            // first Activity passed in.
            instance = new UserDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so each account has at most one row and a save replaces it.
        db.execSQL("CREATE TABLE " + TABLE
                + " (account TEXT PRIMARY KEY, password TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The password stored for account ("cur": the current account's name), or "" when none is.
     */
    public synchronized String findPassword(String account) {
        // The account is bound as an argument, so any text is matched as a value, not read as SQL.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT password FROM " + TABLE + " WHERE account = ?", new String[]{account});
        try {
            // With no row the answer is "", never null, so callers can test isEmpty directly.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Every saved account with its password, the most recently saved first. The "cur" row is left
     * out.
     */
    public synchronized List<UserInfo> findAllByTimeOrder() {
        List<UserInfo> users = new ArrayList<>();
        // A replaced row gets a new rowid, so rowid breaks ties between saves in the same millisecond.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT account, password FROM " + TABLE + " WHERE account != ? ORDER BY time DESC, rowid DESC",
                new String[]{CURRENT});
        try {
            while (cursor.moveToNext()) {
                UserInfo user = new UserInfo();
                user.setUserAccount(cursor.getString(0));
                user.setPassword(cursor.getString(1));
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Stores the account's password with the current time, replacing an older row.
     */
    public synchronized void save(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        // The save time in milliseconds is the key that findAllByTimeOrder sorts by.
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old row and inserts a new one, which also gives it a new
        // rowid for the tie-break in the listing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
