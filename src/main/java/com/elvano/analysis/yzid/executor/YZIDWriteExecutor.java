/*
 * Runs submitted tasks one at a time, in submission order, on a single daemon thread named
 * yzid_write. Tasks given to the same instance therefore never overlap. Each instance owns its own
 * thread.
 */
package com.elvano.analysis.yzid.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * yzid文件读写: 单一后台线程, 按顺序执行
 */
public class YZIDWriteExecutor implements ThreadExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "yzid_write");
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
