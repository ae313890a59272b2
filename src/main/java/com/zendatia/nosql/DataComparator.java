package com.zendatia.nosql;

import java.util.Comparator;

/**
 * Used for comparing two {@link NoSQLEntity}, resulting on a compare result, usually
 * given by the result of some value compare, as shown: value1 - value2 = compareResult
 */
public interface DataComparator<T> extends Comparator<NoSQLEntity<T>> {

}
