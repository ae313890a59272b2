/*
 * Contract for a search result panel: run a query, or empty its results.
 */
package com.zendatia.app.application.circle.pinterface;

public interface SearchResultView {
    void search(String queryString);

    void clear();
}
