/*
 * Growable array of primitive int values: add appends and grows the backing array by 75 percent
 * when it is full, get and indexOf read only the first size slots, and clear goes back to a fresh
 * initial-capacity array once the list has grown.
 */
package com.ss.util;

import static java.lang.System.arraycopy;

public final class IntList {
    private int initialCapacity = 10;
    private int growthPercent = 75;

    private int[] elements = new int[initialCapacity];
    public int size = 0;

    public IntList() {
        this((byte) 0);
    }

    private IntList(byte unusedFlag) {
    }

    public final int add(int object) {
        if (size >= elements.length) {
            int oldCapacity = elements.length;
            // Example: 10 slots grow to 10 + 750/100 = 17, then 17 + 1275/100 = 29.
            int newCapacity = oldCapacity + oldCapacity * growthPercent / 100;

            // Guards small capacities, where the 75 percent share rounds down to zero and the
            // array would not grow.
            if (newCapacity <= oldCapacity) {
                newCapacity = oldCapacity + 1;
            }

            int newArray[] = new int[newCapacity];
            arraycopy(elements, 0, newArray, 0, size);
            elements = newArray;
        }

        elements[size++] = object;

        // Returns the new size, which counts the value just added.
        return size;
    }
    
    public final void clear() {
        if (size == 0) {
            return;
        }

        size = 0;

        if (elements.length > initialCapacity) {
            elements = new int[initialCapacity];
        }
    }

    public final int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("the index [" + index +
                    "] is not valid for this list with the size [" + size + "].");
        }

        return elements[index];
    }

    public final int indexOf(int object) {
        for (int i = 0; i < size; ) {
            if (elements[i] == object) {
                return i;
            } else {
                ++i;
            }
        }

        return -1;
    }
}
