/*
 * Test helper. serve starts the sample news server. The idle methods alternate a real sleep with a
 * step of the paused main looper, so that results posted by background feed threads get delivered
 * on the main thread.
 */
package com.elmevik.bantin24h;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import newssites.NewsSites;

/** Serves the sample feeds and runs the main looper while the app's feed tasks report. */
class Feeds {

    static void serve() throws Exception {
        NewsSites.start();
    }

    /** Runs the main looper until every feed task on the app's thread pools has reported. */
    static void idleUntilReported() throws Exception {
        // The tasks count as done once every thread whose name starts with pool- is WAITING, the
        // state of an idle executor worker. The wait is capped at 20 seconds.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                thread -> thread.getName().startsWith("pool-") && thread.getState() != Thread.State.WAITING), 20000);
        // The do loop runs once, and this one extra pass delivers whatever the last task posted
        // just before it parked.
        idleUntil(() -> true, 0);
    }

    /** Runs the main looper until done holds, or for the given time at most. */
    static void idleUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // The real sleep gives the worker threads time to run, and idleFor then runs the
            // main-looper tasks that fall due within 100 ms of looper time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (!done.call() && System.currentTimeMillis() < end);
    }
}
