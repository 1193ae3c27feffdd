/*
 * Holds process-wide executors: a cached pool for general work, a fixed pool of four threads for
 * short tasks, and single-thread executors created on demand per name. All of the pools are static
 * and are never shut down here; the instance only supplies an RxJava Scheduler over the cached
 * pool.
 */
package com.videogo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 应用的线程池: 普通任务池, 短任务池和按名字区分的单线程池.
 */
public class ThreadManager {

    private static final ThreadManager sInstance = new ThreadManager();
    /**
     * The cached pool starts a new thread when all of its threads are busy and reuses idle ones.
     */
    private static final ThreadPool sLongPool = new ThreadPool(Executors.newCachedThreadPool());
    /**
     * At most four tasks run at once; further tasks wait in the queue.
     */
    private static final ThreadPool sShortPool = new ThreadPool(Executors.newFixedThreadPool(4));
    /**
     * Guarded by the synchronized getSinglePool.
     */
    private static final Map<String, ThreadPool> sSinglePools = new HashMap<String, ThreadPool>();

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public Scheduler getScheduler() {
        // Each call makes a new Scheduler wrapper, and all of them are backed by the same cached
        // pool.
        return Schedulers.from(sLongPool.getExecutor());
    }

    public static ExecutorService getPool() {
        return sLongPool.mExecutor;
    }

    /** 普通任务池 */
    public static ThreadPool getLongPool() {
        return sLongPool;
    }

    /** 短任务池 */
    public static ThreadPool getShortPool() {
        return sShortPool;
    }

    /** 名为 name 的单线程池, 其中的任务按提交顺序执行 */
    public static synchronized ThreadPool getSinglePool(String name) {
        ThreadPool pool = sSinglePools.get(name);
        // The first request for a name creates its executor; later calls with the same name get
        // that same one.
        if (pool == null) {
            pool = new ThreadPool(Executors.newSingleThreadExecutor());
            sSinglePools.put(name, pool);
        }
        return pool;
    }

    public static class ThreadPool {
        private final ExecutorService mExecutor;

        ThreadPool(ExecutorService executor) {
            mExecutor = executor;
        }

        public void execute(Runnable runnable) {
            mExecutor.execute(runnable);
        }

        public Executor getExecutor() {
            return mExecutor;
        }
    }
}
