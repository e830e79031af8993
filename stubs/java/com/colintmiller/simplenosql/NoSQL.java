/*
 * Small working replacement for SimpleNoSQL's NoSQL entry point: entities are kept on the device in
 * an SQLite table of the app's private storage, one row per bucket and id, the data as Gson JSON.
 * Operations run at once on the calling thread; retrieve results reach the callback on the main
 * thread.
 */
package com.colintmiller.simplenosql;

import android.content.Context;

public class NoSQL {
    private final Context context;

    private NoSQL(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NoSQL with(Context context) {
        return new NoSQL(context);
    }

    public <T> QueryBuilder<T> using(Class<T> clazz) {
        return new QueryBuilder<T>(context, clazz);
    }
}
