/*
 * Small working replacement for SimpleNoSQL's RetrievalCallback: receives the entities found, on
 * the main thread.
 */
package com.colintmiller.simplenosql;

import java.util.List;

public interface RetrievalCallback<T> {
    void retrievedResults(List<NoSQLEntity<T>> entities);
}
