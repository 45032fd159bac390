package com.fenlarel.member.db.core;

import com.fenlarel.member.db.adb.AdbJsonBaseDataManager;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one Future per key, so concurrent callers for the same key share one load instead of each
 * calling the wrapped cache.
 */
public class Memoizer<A, V> implements Cache<A, V> {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private static Logger logger = LoggerFactory.getLogger(AdbJsonBaseDataManager.class.getName());
    private final ConcurrentMap<A, Future<V>> cache = new ConcurrentHashMap<>();
    private final Cache<A, V> c;

    public Memoizer(Cache<A, V> c) {
        this.c = c;
    }

    @Override
    public V getMetaData(final A arg) throws Exception {
        while (true) {
            Future<V> f = cache.get(arg);
            if (f == null) {
                Callable<V> callable = new Callable<V>() {
                    @Override
                    public V call() throws Exception {
                        return c.getMetaData(arg);
                    }
                };
                FutureTask<V> ft = new FutureTask<>(callable);
                long timeOut = 1;
                // Only the thread whose putIfAbsent wins runs the task. The others get the
                // winner's future and wait on it. A removal is scheduled one hour ahead on every
                // put call, whether or not the insert won; it removes only the future it was given.
                f = put(arg, ft, timeOut);
                if (f == null) {
                    f = ft;
                    ft.run();
                }
            }
            try {
                return f.get();
            } catch (CancellationException e) {
                // The two-argument remove drops the entry only if it still maps to this cancelled
                // future, and then the loop retries the load.
                cache.remove(arg, f);
            } catch (ExecutionException e) {
                // The failed future is dropped, so the next call for this key loads it again.
                cache.remove(arg, f);
                logger.error("缓存失败", e);
                throw e;
            }
        }
    }

    public Future<V> put(final A key, FutureTask<V> data, long expire) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                cache.remove(key, data);
            }
        }, expire, TimeUnit.HOURS);
        return cache.putIfAbsent(key, data);
    }
}
