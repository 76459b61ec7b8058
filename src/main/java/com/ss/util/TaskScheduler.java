/*
 * Runs a single background thread, created and started when the class loads, that every 500 ms
 * runs each registered Task whose shouldRun returns true. All state is guarded by the instance
 * monitor. pause sets a flag that makes the loop wait, and schedule or unpause clear it and
 * notify. Tasks run while the monitor is held, so schedule, cancel and pause called from other
 * threads block until the pass ends.
 */
package com.ss.util;

public final class TaskScheduler extends Thread {
    static TaskScheduler instance;

    static {
        instance = new TaskScheduler();

        instance.start();
    }

    private final ObjectList tasks = new ObjectList();

    private boolean waiting = false;

    public static final void pause() {
        synchronized (instance) {
            instance.waiting = true;
        }
    }

    public static final void schedule(Task task) {
        synchronized (instance) {
            // Tasks equal to one already registered are ignored; a null task is rejected by
            // ObjectList.indexOf.
            if (instance.tasks.indexOf(task) < 0) {

                instance.tasks.add(task);

                if (instance.waiting) {
                    instance.waiting = false;

                    instance.notifyAll();
                }
            }
        }
    }

    public static final void unpause() {
        synchronized (instance) {
            if (instance.waiting) {

                instance.waiting = false;

                instance.notifyAll();
            }
        }
    }

    public static final void cancel(Task task) {
        synchronized (instance) {
            instance.tasks.remove(task);
        }
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(500);

                synchronized (instance) {
                    if (instance.waiting) {
                        // wait releases the monitor so schedule and unpause can get in and notify.
                        instance.wait();
                    }

                    final int tasksCount = instance.tasks.size;

                    if (tasksCount <= 0) {
                        // An empty list parks the thread on the next pass until schedule or
                        // unpause.
                        instance.waiting = true;
                        continue;
                    }

                    System.currentTimeMillis();

                    // Walking from the end means a task that cancels itself during run only shifts
                    // entries already visited.
                    for (int i = tasksCount - 1; i >= 0; --i) {
                        final Task task = (Task) instance.tasks.get(i);

                        if (task.shouldRun()) {
                            task.run();
                        }
                    }
                }	
            } catch (Throwable thrown) {
                // Any throwable from a task is printed, and the loop goes on with the next pass.
                thrown.printStackTrace();
            }
        }
    }
}
