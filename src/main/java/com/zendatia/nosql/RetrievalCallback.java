package com.zendatia.nosql;

import java.util.List;

/**
 * Callback interface used when retrieving values.
 */
public interface RetrievalCallback<T> {
    /**
     * Called with the retrieved entities.
     *
     * @param resultsList
     * 		the list with all elements that have been retrieved.
     */
    public void retrievedResults(List<NoSQLEntity<T>> resultsList);
}
