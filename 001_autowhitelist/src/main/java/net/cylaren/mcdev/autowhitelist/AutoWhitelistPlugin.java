/*
 * Rejects every player login from server start until a configured number of seconds has passed,
 * then admits logins normally. onEnable writes the default config, schedules a one-shot task that
 * clears the shared lock flag, reads the kick message and registers the pre-login handler, which
 * denies connections while the flag is still set.
 */
package net.cylaren.mcdev.autowhitelist;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoWhitelistPlugin extends JavaPlugin implements Listener {

    /**
     * Volatile because the scheduler task clears it on the main thread while async login threads
     * read it.
     */
    private volatile boolean whitelist = true;
    private String kickMessage;

    @Override
    public void onEnable() {
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();
        // Lift the lock after the configured duration (seconds converted to ticks)
        new BukkitRunnable() {
            @Override
            public void run() {
                // With the default duration of 180 seconds, this runs 3600 ticks after enable.
                whitelist = false;
                getLogger().info(ChatColor.RED + "Autowhitelist plugin has unwhitelisted the server!");
            }
        }.runTaskLater(this, getConfig().getLong("duration", 180) * 20);

        // Ampersand codes become colour codes, so the default's leading &c shows the message in
        // red.
        kickMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("kickMessage", "&cThis server is temporarily locked by AutoWhitelist!"));

        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerPreJoin(AsyncPlayerPreLoginEvent event) {
        if(whitelist) {
            // Runs at highest priority, so a lower-priority listener that allowed the login is
            // overridden while locked.
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, kickMessage);
        }
    }

}
