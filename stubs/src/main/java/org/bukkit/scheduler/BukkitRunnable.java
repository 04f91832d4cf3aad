// Stand-in of the Bukkit server API, not the real server: a task that the server runs later.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs the task at the next tick, on the main thread. */
    public void runTask(JavaPlugin plugin) {
        runTaskLater(plugin, 0);
    }

    /** Runs the task once the delay in ticks has passed. */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        // No check against scheduling twice, unlike Bukkit, which throws then.
        plugin.getServer().schedule(this, delay);
    }
}
