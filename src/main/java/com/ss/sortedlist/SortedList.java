/*
 * Keeps values in a doubly linked list, greatest first, using each stored value's own compare.
 * Insert walks from the head, so a value equal to existing ones goes after them. remove and find
 * match with equals and stop at the first hit.
 */
package com.ss.sortedlist;

public final class SortedList {

    public Node head;

    public SortedList() {
        head = null;
    }

    public final void insert(Object object) {
        Node node = new Node(object);
        if (head == null) {
            head = node;
            return;
        }
        Node current = head;
        while (current != null) {
            // Calls compare on the stored value with the new object as lhs, so every stored value
            // must implement Comparator.
            if (((Comparator) current.value)
                    .compare(object, current.value) > 0) {
                // this means: current.value < object
                node.next = current;
                node.prev = current.prev;
                if (current.prev != null) {
                    current.prev.next = node;
                }
                current.prev = node;
                // A new greatest value becomes the head, e.g. inserting 9 into 5,2 gives 9,5,2.
                if (current == head) {
                    head = node;
                }
                break;
            }
            // the list is kept in descending order
            if (current.next != null) {
                current = current.next;
            } else {
                // Nothing smaller was found, so the value goes at the tail, e.g. 9,5 plus 5 gives
                // 9,5,5.
                current.next = node;
                node.prev = current;
                break;
            }
        }
    }

    public final void remove(Object object) {
        Node current = head;
        while (current != null) {
            // Only the first match is unlinked. Its links are nulled, and head moves on if it was
            // the head.
            if (current.value.equals(object)) {
                Node prev = current.prev;
                Node next = current.next;
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                current.prev = null;
                current.next = null;
                if (current == head) {
                    head = next;
                }
                break;
            }
            current = current.next;
        }
    }

    /**
     * Returns the stored object, not the argument, so a probe that equals by position gets back
     * the stored cell with its own fields.
     */
    public final Object find(Object object) {
        Object result = null;
        Node current = head;
        while (current != null) {
            if (current.value.equals(object)) {
                result = current.value;
                break;
            }
            current = current.next;
        }
        return result;
    }
}
