/*
 * Reads and writes ad configuration rows through the shared AdItemDB helper. Every public method
 * locks the class, so inserts, deletes and reads never interleave. Both reads share one query
 * routine. It maps each row to a fresh AdItemEntity and sorts the rows by numeric priority.
 */
package com.jq.ads.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jq.ads.entity.AdItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置表的读写
 */
public class AdsDBHelper {
    /**
     * priority is stored as text, so it is cast for a numeric order: '2' comes before '10', where
     * a text sort would put '10' first. Non-numeric text casts to 0 and a null priority sorts
     * first. Ties fall back to insertion order by _id.
     */
    private static final String ORDER = "CAST(priority AS INTEGER), _id";

    public static synchronized void insertData(Context context, AdItemEntity entity) {
        ContentValues values = new ContentValues();
        // The entity's id goes into ads_id, and _id is left to AUTOINCREMENT.
        values.put("ads_id", entity.getId());
        values.put("type", entity.getType());
        values.put("priority", entity.getPriority());
        values.put("ad_switch", entity.getAd_switch());
        values.put("platform", entity.getPlatform());
        // Nothing checks for duplicates, so inserting the same entity twice stores two rows.
        AdItemDB.get(context).getWritableDatabase().insert(AdItemDB.TABLE, null, values);
    }

    public static synchronized void deleteAll(Context context) {
        // Removes every row of every type. The AUTOINCREMENT counter is not reset, so later _id
        // values keep rising.
        AdItemDB.get(context).getWritableDatabase().delete(AdItemDB.TABLE, null, null);
    }

    /**
     * The rows of one ad type in the order they are tried, as a new list the caller may shrink;
     * empty when the type has none.
     */
    public static synchronized List<AdItemEntity> getFileListByType(Context context, String type) {
        return query(context, "type = ?", new String[]{type});
    }

    /**
     * The first row of the type on that platform, or null.
     */
    public static synchronized AdItemEntity getAdItemByPlatform(Context context, String platform, String type) {
        // Uses the same order as the full list, so the row with the lowest priority number on that
        // platform wins. Later rows for the same platform are never returned.
        List<AdItemEntity> list = query(context, "type = ? AND platform = ?", new String[]{type, platform});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<AdItemEntity> query(Context context, String selection, String[] args) {
        List<AdItemEntity> list = new ArrayList<>();
        // Passing null for the columns returns them all. The type and platform values are bound as
        // arguments, not pasted into the SQL.
        Cursor cursor = AdItemDB.get(context).getReadableDatabase().query(AdItemDB.TABLE, null, selection, args, null, null, ORDER);
        try {
            while (cursor.moveToNext()) {
                AdItemEntity entity = new AdItemEntity();
                // getColumnIndexOrThrow throws if a column is missing, instead of reading a wrong
                // index.
                entity.setId(cursor.getString(cursor.getColumnIndexOrThrow("ads_id")));
                entity.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                entity.setPriority(cursor.getString(cursor.getColumnIndexOrThrow("priority")));
                entity.setAd_switch(cursor.getString(cursor.getColumnIndexOrThrow("ad_switch")));
                entity.setPlatform(cursor.getString(cursor.getColumnIndexOrThrow("platform")));
                list.add(entity);
            }
        } finally {
            // Closed in finally, so a failure while mapping a row still releases the cursor. The
            // database itself stays open for the next call.
            cursor.close();
        }
        return list;
    }
}
