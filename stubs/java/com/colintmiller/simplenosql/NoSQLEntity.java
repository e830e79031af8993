/*
 * Small working replacement for SimpleNoSQL's NoSQLEntity: one stored object with its bucket and id.
 */
package com.colintmiller.simplenosql;

public class NoSQLEntity<T> {
    final String bucket;
    final String id;
    private T data;

    public NoSQLEntity(String bucket, String id) {
        this.bucket = bucket;
        this.id = id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
