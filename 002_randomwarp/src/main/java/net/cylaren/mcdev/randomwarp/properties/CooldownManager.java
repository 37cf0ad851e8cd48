/*
 * Tracks per-player cooldown end times in memory, loading them from cooldowns.yml in the plugin
 * folder on construction and writing them back in save. A stored value is an epoch time in
 * milliseconds, or -1 for a cooldown that never ends.
 */
package net.cylaren.mcdev.randomwarp.properties;

import com.google.common.collect.Maps;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import net.cylaren.mcdev.randomwarp.RandomWarp;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CooldownManager {

    private Map<UUID, Long> cooldowns = Maps.newHashMap();
    private RandomWarp plugin;
    private FileConfiguration file;
    private File cooldownFile;

    public CooldownManager(RandomWarp plugin) {
        this.plugin = plugin;
        cooldownFile = new File(plugin.getDataFolder().getPath() + File.separator+ "cooldowns.yml");
        if(!cooldownFile.exists()) {
            try{
                // A missing file is created empty, so the load below reads an empty configuration.
                cooldownFile.createNewFile();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        file = YamlConfiguration.loadConfiguration(cooldownFile);
        // No cooldowns section means nothing was saved yet, and the map stays empty.
        if(!file.contains("cooldowns")) {
            return;
        }
        ConfigurationSection conSec = file.getConfigurationSection("cooldowns");
        for(String key : conSec.getKeys(false)) {
            cooldowns.put(UUID.fromString(key), conSec.getLong(key));
        }
    }

    public void save() {
        for(Map.Entry<UUID, Long> entry : cooldowns.entrySet()) {
            // Every entry in the map is written, including ones that have already expired.
            file.set("cooldowns."+entry.getKey().toString(), entry.getValue());
        }
        try{
            file.save(cooldownFile);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Add player to the cool down Map to be checked before warp is dispatched.
     */
    public void addCooldown(Player player) {
        // With COOLDOWN_SECONDS 60 at time 1,000,000 ms the end is 1,060,000; a setting of -1
        // stores -1.
        long end = (plugin.getProperties().COOLDOWN_SECONDS == -1) ? -1 :
                (plugin.getProperties().COOLDOWN_SECONDS * 1000L) + new Date().getTime();
        cooldowns.put(player.getUniqueId(), end);
    }

    public boolean isCoolingDown(Player player) {
        if(cooldowns.containsKey(player.getUniqueId()) && cooldowns.get(player.getUniqueId()) == -1) {
            return true;
        }
        // The end millisecond itself still counts as cooling down.
        return cooldowns.containsKey(player.getUniqueId())
                && new Date().getTime() <= cooldowns.get(player.getUniqueId());
    }

    public long getCooldownSeconds(Player player) {
        if(!isCoolingDown(player)) {
            return -1;
        }
        if(cooldowns.get(player.getUniqueId()) == -1) {
            return -1;
        }
        // Remaining time is rounded up: 1,500 ms left gives 2 seconds.
        return (long) Math.ceil((cooldowns.get(player.getUniqueId()) - new Date().getTime()) / 1000.0);
    }

}
