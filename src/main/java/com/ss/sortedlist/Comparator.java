package com.ss.sortedlist;

/**
 * Ordering contract. SortedList casts each stored value to this type and calls it.
 */
public interface Comparator {

    /**
     * @return < 0 如果 lhs < rhs
     * <br>= 0 如果 lhs == rhs
     * <br>> 0 如果 lhs > rhs
     */
    public int compare(Object lhs, Object rhs);
}
