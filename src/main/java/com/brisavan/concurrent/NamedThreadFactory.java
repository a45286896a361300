/*
 * Names each new thread with a fixed prefix followed by a counter that starts at 1, so prefix "w-"
 * gives "w-1", then "w-2". Every thread that newThread returns is non-daemon.
 */
package com.brisavan.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * getAndIncrement is atomic, so threads created at the same time never get the same number.
     */
    protected final AtomicInteger threadCounter = new AtomicInteger(1);
    protected final String namePrefix;

    protected final ThreadGroup group;

    public NamedThreadFactory(final String name) {
        this.namePrefix = name;
        this.group = Thread.currentThread().getThreadGroup();
    }

    /**
     * newThread calls this with an already numbered name; a direct call uses the given name and
     * leaves the counter untouched.
     */
    public Thread createThread(final String name, final Runnable target) {
        return new Thread(target, name);
    }

    @Override
    public Thread newThread(final Runnable target) {
        final String name = namePrefix + threadCounter.getAndIncrement();
        final Thread thread = createThread(name, target);
        if (thread.isDaemon())
            thread.setDaemon(false);
        return thread;
    }

}
