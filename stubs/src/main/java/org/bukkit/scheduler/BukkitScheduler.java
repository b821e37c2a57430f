// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/** A real timer thread; one tick is 50 ms. */
public class BukkitScheduler {
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Server scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /** A period of 0 runs the task every tick, as a server does. */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period){
        timer.scheduleAtFixedRate(task, delay * 50, Math.max(period, 1) * 50, TimeUnit.MILLISECONDS);
    }
}
