/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the server's scheduler: time passes only when the console lets ticks go by. A task
 * with delay d first runs d ticks later, delay 0 on the next tick.
 */
public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    private int lastId;

    CraftScheduler(CraftServer server) { this.server = server; }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return scheduleSyncRepeatingTask(plugin, task, delay, 0); }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(plugin, task, currentTick + Math.max(1, delay), period));
        return lastId;
    }

    @Override
    public void cancelTask(int taskId) { tasks.remove(taskId); }

    @Override
    public void cancelTasks(Plugin plugin) { tasks.values().removeIf(task -> task.plugin == plugin); }

    int size() { return tasks.size(); }

    /** Runs the tasks due in the next tick. */
    void tick() {
        currentTick++;
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task == null || task.next != currentTick) continue;
            if (task.period > 0) task.next += task.period;
            else tasks.remove(id);
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                server.out.println("Task " + id + " failed: " + e);
                e.printStackTrace(server.out);
            }
        }
    }

    private static final class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
