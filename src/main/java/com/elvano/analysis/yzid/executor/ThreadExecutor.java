/*
 * A minimal abstraction for running a Runnable; YZIDWriteExecutor runs them on one thread.
 */
package com.elvano.analysis.yzid.executor;

public interface ThreadExecutor {
    void execute(Runnable runnable);
}
