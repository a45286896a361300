/*
 * Keeps the client's shared executors behind one singleton: a single-thread writer, a small
 * dispatch pool and a one-thread scheduler. Each getter is synchronized, builds its executor
 * lazily, and rebuilds it once it has been shut down. Callers should fetch the executor through
 * the getter each time rather than keep a reference. After shutdownAll, the next getter call
 * creates a fresh executor. The shared reject handler only logs rejected tasks.
 */
package com.brisavan.concurrent;

import com.brisavan.client.core.ClientLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    public static final ThreadPools instance = new ThreadPools();

    private ThreadPoolExecutor writePool;
    private ThreadPoolExecutor dispatchPool;
    private ThreadPoolExecutor extraPool;
    private ScheduledExecutorService timerExecutor;

    /**
     * 创建发送消息的线程池
     *
     * @return ExecutorService
     */
    public synchronized ThreadPoolExecutor getWritePool() {
        // With one thread and a 100-slot queue, writes run in submission order. A task that
        // arrives while the thread is busy and 100 tasks are queued is rejected and only logged.
        if (writePool == null || writePool.isShutdown()) {
            writePool = new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(100),
                    new NamedThreadFactory("mp-client-write-t"),
                    new RejectHandler()
            );
        }
        return writePool;
    }

    /**
     * 创建消息分发处理的线程池
     *
     * @return ExecutorService
     */
    public synchronized ThreadPoolExecutor getDispatchPool() {
        if (dispatchPool == null || dispatchPool.isShutdown()) {
            // Runs 2 threads at first. Threads 3 and 4 start only once the 100-slot queue is full,
            // and they end after 1 second idle. With 4 busy threads and 100 queued tasks, further
            // submissions go to the reject handler.
            dispatchPool = new ThreadPoolExecutor(2, 4,
                    1L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(100),
                    new NamedThreadFactory("mp-client-dispatch-t"),
                    new RejectHandler()
            );
        }
        return dispatchPool;
    }

    /**
     * @return ScheduledExecutorService, 定时任务线程池
     */
    public synchronized ScheduledExecutorService getTimerExecutor() {
        if (timerExecutor == null || timerExecutor.isShutdown()) {
            // This scheduler's delay queue is unbounded, so it rejects tasks only after shutdown.
            timerExecutor = new ScheduledThreadPoolExecutor(
                    1, new NamedThreadFactory("mp-client-timer-t"), new RejectHandler());
        }
        return timerExecutor;
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Nulling each field makes its
     * getter build a new executor on next use.
     */
    public synchronized void shutdownAll() {
        if (writePool != null) {
            writePool.shutdownNow();
            writePool = null;
        }
        if (dispatchPool != null) {
            dispatchPool.shutdownNow();
            dispatchPool = null;
        }
        if (extraPool != null) {
            extraPool.shutdownNow();
            extraPool = null;
        }
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
    }

    private static class RejectHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            ClientLog.logger().warn("a task was rejected execute=%s", e);
        }
    }
}
