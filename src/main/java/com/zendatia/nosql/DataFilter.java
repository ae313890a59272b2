package com.zendatia.nosql;

/**
 * Holds the logic on evaluating wether an value should or should not be included on a result set.
 */
public interface DataFilter<T> {

    /**
     * Method that tells if a value should be included or the values returned on a result set.
     *
     * @param value
     * 		The value being tested.
     *
     * @return a boolean signaling if the value should or should not be on the resultset.
     */
    public boolean isIncluded(NoSQLEntity<T> value);
}
