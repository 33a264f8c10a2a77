/*
 * Runs a background tick loop that sleeps until a subclass reports work and then ticks until the
 * work runs out. The subclass supplies three hooks: needsRender decides whether the loop runs,
 * applyRenderMode is told once when a burst of ticks starts and once when it ends, and tick gets
 * the milliseconds since the previous tick. wake must be called after a change that makes
 * needsRender true, because an idle thread only rechecks when notified.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine;

import android.os.SystemClock;

/**
 * Ticks on its own daemon thread about every 16 ms while needsRender is true, and otherwise waits
 * on this loop's monitor until woken. The thread starts on the first wake.
 */
public abstract class TimedLoop {

    private static final long TICK_INTERVAL = 16;

    private Thread thread;

    /**
     * Starts the loop's thread on the first call, and wakes it.
     */
    public synchronized void wake() {
        // The thread is created once, on the first wake, and later calls only notify it.
        if (thread == null) {
            thread = new Thread(this::loop, "TimedLoop");
            thread.setDaemon(true);
            thread.start();
        }
        // Wakes the thread from wait so it rechecks needsRender; when that is still false it waits
        // again.
        notifyAll();
    }

    private void loop() {
        try {
            while (true) {
                synchronized (this) {
                    // The loop guards against spurious wakeups, and wait gives up the monitor so
                    // wake can enter.
                    while (!needsRender()) {
                        wait();
                    }
                }
                // Called once per burst, before the first tick, so the surface changes mode only
                // at the edges.
                applyRenderMode(true);
                long last = SystemClock.uptimeMillis();
                do {
                    final long now = SystemClock.uptimeMillis();
                    // The first tick gets the few milliseconds since the burst began; later ones
                    // get the time since the previous tick, sleep and work included.
                    tick(now - last);
                    last = now;
                    // needsRender is read after the sleep and outside the lock, so every wake-up
                    // that finds work runs at least one tick.
                    Thread.sleep(TICK_INTERVAL);
                } while (needsRender());
                applyRenderMode(false);
            }
        } catch (InterruptedException e) {
            // Interrupted: the thread ends.
        }
    }

    /**
     * @return true while the loop has to tick.
     */
    protected abstract boolean needsRender();

    /**
     * Called with true when the loop starts ticking and with false when it stops.
     *
     * @param constant whether the loop is ticking.
     */
    protected abstract void applyRenderMode(boolean constant);

    /**
     * @param elapsed the milliseconds since the previous tick.
     */
    protected abstract void tick(long elapsed);
}
