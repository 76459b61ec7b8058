/*
 * Unit of periodic work; the scheduler calls run only when shouldRun returns true.
 */
package com.ss.util;

public interface Task {
    boolean shouldRun();

    void run();
}
