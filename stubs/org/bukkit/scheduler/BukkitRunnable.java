// Stand-in for the Minecraft server's API (see README.md): a task that the scheduler runs on server ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    JavaPlugin plugin;
    long nextTick;
    long period;

    /**
     * Runs the task after delay ticks, then every period ticks; here on the server's own tick.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        // Not refused when already scheduled, unlike Bukkit.
        Bukkit.getScheduler().schedule(this, delay);
    }
}
