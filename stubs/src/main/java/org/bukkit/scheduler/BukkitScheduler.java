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

    private final Object mainThread;

    /** Tasks hold mainThread while they run, as the server's own calls do, so they never overlap. */
    public BukkitScheduler(Object mainThread){
        this.mainThread = mainThread;
    }

    /** A period of 0 runs the task every tick, as a server does. */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period){
        timer.scheduleAtFixedRate(() -> {
            synchronized(mainThread){
                // If the task throws, the executor silently stops repeating it, while Bukkit logs
                // the error and keeps the task running.
                task.run();
            }
        }, delay * 50, Math.max(period, 1) * 50, TimeUnit.MILLISECONDS);
    }
}
