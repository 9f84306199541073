/*
 * Gets the uncaught throwable on the thread that threw it.
 */
package com.kf.utils.uncexc;

/**
 * A game's own work on an uncaught exception, run by the crash handler before the process ends.
 */
public interface UnCExcCustomJob {
    void doJob(Throwable throwable);
}
