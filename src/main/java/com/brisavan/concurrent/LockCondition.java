/*
 * Wraps one ReentrantLock and a Condition made from it, so callers can hold the lock, wait up to a
 * timeout for a signal, and wake every waiter.
 */
package com.brisavan.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class LockCondition {
    private final ReentrantLock lock;
    private final Condition condition;


    public LockCondition() {
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
    }

    public void lock() {
        lock.lock();
    }

    /**
     * Takes the lock, waits up to timeout milliseconds, then releases it. It returns true only
     * when interrupted, and false on either a signal or a timeout. The lock is reentrant, so a
     * caller already holding it via lock() may call this.
     */
    public boolean await(long timeout) {
        lock.lock();
        try {
            condition.awaitNanos(TimeUnit.MILLISECONDS.toNanos(timeout));
            return false;
        } catch (InterruptedException e) {
            return true;
        } finally {
            lock.unlock();
        }
    }


    public void unlock() {
        lock.unlock();
    }

    /**
     * Condition.signalAll needs the current thread to hold the lock, so call lock() before this
     * and unlock() after it.
     */
    public void signalAll() {
        condition.signalAll();
    }
}
