// Stand-in for Bukkit's BukkitRunnable: a task run by the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private Server.Task task;

    public void runTaskLater(JavaPlugin plugin, long delay) {
        task = Bukkit.getServer().schedule(this, delay, 0);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        // Unscheduled: NullPointerException, not Bukkit's IllegalStateException.
        task.cancel();
    }
}
