// Stand-in for the Minecraft server's API (see README.md): runs the scheduled tasks, one server tick at a time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay) {
        task.nextTick = currentTick + delay;
        tasks.add(task);
    }

    /**
     * Cancels the tasks of that plugin alone.
     */
    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /**
     * One tick: runs each task that is due, until a task cancels it.
     */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.nextTick <= currentTick && tasks.contains(task)) {
                task.nextTick = currentTick + task.period;
                task.run();
            }
        }
    }
}
