/*
 * Counts run time in a static field. stopwatch schedules an asynchronous task that adds 0.25 every
 * 5 ticks, a quarter second at the standard 20 ticks per second, until the plugin's tasks are
 * cancelled.
 */
package me.torlarel.parkour.Events;

import me.torlarel.parkour.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class Stopwatch implements Listener {

    public static double stopwatch = 0;

    public static void stopwatch(Player p) {
        Main plugin = Main.getPlugin(Main.class);

        new BukkitRunnable() {

            @Override
            public void run() {
                stopwatch = stopwatch + 0.25;
            }
        }.runTaskTimerAsynchronously(plugin, 0, 5);
    }
}
