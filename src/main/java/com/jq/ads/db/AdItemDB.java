/*
 * Opens the ad_item table in ads_item.db at schema version 1 and keeps the last-built helper as a
 * static instance. get reuses that helper while the application context is the same one. Otherwise
 * it builds a new helper, whose constructor replaces the static instance.
 */
package com.jq.ads.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告配置表：每个广告位（type）的各平台广告ID，按 priority 依次尝试
 */
public class AdItemDB extends SQLiteOpenHelper {
    static final String TABLE = "ad_item";
    private static AdItemDB mInstance;
    private final Context appContext;

    public AdItemDB(Context context) {
        super(context.getApplicationContext(), "ads_item.db", null, 1);
        appContext = context.getApplicationContext();
        // Every constructor call becomes the shared instance, including direct calls made outside
        // get.
        mInstance = this;
    }

    static synchronized AdItemDB get(Context context) {
        // Application contexts are compared by identity; within one process they match, so a
        // single helper is kept.
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            new AdItemDB(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except _id is TEXT, priority included, so ordering by priority needs a
        // cast.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ads_id TEXT,"
                + " type TEXT, priority TEXT, ad_switch TEXT, platform TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
