/*
 * Small working replacement for SimpleNoSQL's QueryBuilder: picks a bucket and optionally one
 * entity id, then retrieves (one entity, or all of the bucket in the order they were saved),
 * saves or deletes. A save replaces an entity with the same bucket and id.
 */
package com.colintmiller.simplenosql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final Context context;
    private final Class<T> clazz;
    private String bucketId;
    private String entityId;

    QueryBuilder(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public QueryBuilder<T> bucketId(String bucketId) {
        this.bucketId = bucketId;
        return this;
    }

    public QueryBuilder<T> entityId(String entityId) {
        this.entityId = entityId;
        return this;
    }

    /**
     * The query runs at once and blocks the calling thread, whereas SimpleNoSQL hands it to a
     * background worker; only the callback is posted to the main thread, as in the library.
     */
    public void retrieve(final RetrievalCallback<T> callback) {
        final List<NoSQLEntity<T>> results = new ArrayList<NoSQLEntity<T>>();
        Gson gson = new Gson();
        SQLiteDatabase db = new Store(context).getReadableDatabase();
        try {
            Cursor cursor = db.query(Store.TABLE, new String[]{"id", "data"}, where(), whereArgs(),
                    null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    NoSQLEntity<T> entity = new NoSQLEntity<T>(bucketId, cursor.getString(0));
                    entity.setData(gson.fromJson(cursor.getString(1), clazz));
                    results.add(entity);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.retrievedResults(results);
            }
        });
    }

    public void save(NoSQLEntity<T> entity) {
        ContentValues values = new ContentValues();
        values.put("bucket", entity.bucket);
        values.put("id", entity.id);
        values.put("data", new Gson().toJson(entity.getData()));
        SQLiteDatabase db = new Store(context).getWritableDatabase();
        try {
            db.replace(Store.TABLE, null, values);
        } finally {
            db.close();
        }
    }

    public void delete() {
        SQLiteDatabase db = new Store(context).getWritableDatabase();
        try {
            db.delete(Store.TABLE, where(), whereArgs());
        } finally {
            db.close();
        }
    }

    private String where() {
        return entityId == null ? "bucket = ?" : "bucket = ? AND id = ?";
    }

    private String[] whereArgs() {
        return entityId == null ? new String[]{bucketId} : new String[]{bucketId, entityId};
    }

    private static class Store extends SQLiteOpenHelper {
        static final String TABLE = "entities";

        Store(Context context) {
            super(context, "simplenosql.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (bucket TEXT NOT NULL, id TEXT NOT NULL, data TEXT, PRIMARY KEY (bucket, id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
