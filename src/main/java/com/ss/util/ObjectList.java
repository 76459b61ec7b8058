/*
 * Growable array of non-null objects that can also shrink. add grows the array by 75 percent,
 * while removeFirst and remove shift the tail left, null the freed slot and call trimToSize once
 * capacity exceeds the initial 10 and fewer than half the slots are used. indexOf and remove
 * compare with equals, and null arguments are rejected.
 */
package com.ss.util;

import static java.lang.System.arraycopy;

/*
 * 通过封装数组实现动态size的数组 
 */
public final class ObjectList {
	private int initialCapacity = 10;
	private int growthPercent = 75;

	private Object elements[] = new Object[initialCapacity];
	public int size = 0;

	public ObjectList() {
		this('\0');
	}

	public ObjectList(byte unusedFlag) {
		this('\0');
	}

	private ObjectList(char unusedFlag) {
	}

	/**
	 * Cuts capacity to exactly size; with size 0 it leaves the array alone, so an emptied list
	 * keeps its capacity.
	 */
	private final void trimToSize() {
		if (size > 0 && size < elements.length) {
			Object array[] = new Object[size];
			arraycopy(elements, 0, array, 0, size);
			elements = array;
		}
	}

	public final int add(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("ArrayList cannot contain null.");
        }

		if (size >= elements.length) {
			int oldCapacity = elements.length;
			int newCapacity = oldCapacity + oldCapacity * growthPercent / 100;
			// After trimToSize the capacity can be 1, where 1*75/100 is 0; this forces growth to
			// 2.
			if (newCapacity <= oldCapacity) {
				newCapacity = oldCapacity + 1;
			}

			Object newArray[] = new Object[newCapacity];
			arraycopy(elements, 0, newArray, 0, size);
			elements = newArray;
		}

		elements[size++] = object;

		return size;
    }

    public final Object removeFirst() {
        if (size <= 0) {
            throw new IndexOutOfBoundsException("the index [" +
                    0 + "] is not valid for this list with the size [" +
                    size + "].");
        }

        Object oldElement = elements[0];

        // Shifts elements 1..size-1 down one slot; for size 1 the copy length is 0.
        arraycopy(elements, 1, elements, 0, size + 0 - 1);
        // Nulling the last slot drops the reference, so the removed object can be collected.
        elements[--size] = null;

        // Example: at capacity 29, 29>>1 is 14, so size 14 keeps the array and size 13 trims it to
        // 13 slots.
        if (elements.length > initialCapacity && size < elements.length >> 1) {
            trimToSize();
        }

        return oldElement;
    }

	public final Object get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + size + "].");
		}

		return elements[index];
	}
	public final int remove(Object object) {
        int index;

        if (object == null) {
            throw new IllegalArgumentException("ArrayList cannot contain a null element.");
        }

        if ((index = indexOf(object)) >= 0) {
            arraycopy(elements, index + 1, elements, index, size - index - 1);
            elements[--size] = null;

            if (elements.length > initialCapacity && size < elements.length >> 1) {
                trimToSize();
            }
        }

        // Returns the removed position, or -1 when no element equals the argument and the list is
        // left unchanged.
        return index;
    }

	public final void clear() {
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			elements[i] = null;
		}

		size = 0;
		if (elements.length > initialCapacity) {
			elements = new Object[initialCapacity];
		}
	}

    public final int indexOf(Object object)
    {
        if (object == null) {
            throw new IllegalArgumentException("ArrayList cannot contain a null element.");
        }

        for (int i = 0; i < size; ++i) {
            if (elements[i].equals(object)) {
                return i;
            }
        }

        return -1;
    }
}
