/*
 * Doubly linked node holding one SortedList value.
 */
package com.ss.sortedlist;

public final class Node {

    public Node prev;
    public Node next;
    public Object value;

    public Node(Object value) {
        this.value = value;
    }
}
