/*
 * Loads every player-facing message from lang.yml, copying the bundled default file into the
 * plugin folder when it is absent. Each message falls back to a built-in English text when its key
 * is missing, and '&' colour codes are turned into chat colours once at load, so callers send the
 * fields directly. A new instance is made whenever the properties are rebuilt, which is how a
 * reload picks up edited messages.
 */
package net.cylaren.mcdev.randomwarp.properties;

import java.io.File;

import net.cylaren.mcdev.randomwarp.RandomWarp;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LangEngine {

    private RandomWarp plugin;

    private FileConfiguration lang;

    /**
     * Messages for refusals sent before a search starts; YAML keys do not always match field
     * names, for example ALREADY_LOOKING reads already-looking-for-warp.
     */
    public String NO_PERMISSION;
    public String ALREADY_LOOKING;
    public String ALREADY_WARPING;
    public String NOT_ENABLED;
    public String WORLD_NOT_ENABLED;
    public String MUST_BE_PLAYER;

    /**
     * Messages about the location search and the warmup that follows; the warmup text carries a
     * [time] placeholder.
     */
    public String LOOKING_FOR_WARP_LOCATION;
    public String FOUND_WARP_LOCATION_WARMUP;
    public String COULD_NOT_FIND_WARP;

    /**
     * Messages for a warp cancelled during warmup, and the one sent as the warp happens.
     */
    public String YOU_MOVED_FAILED_TO_WARP;
    public String TOOK_DAMAGE_FAILED_TO_WARP;
    public String WARPING;

    /**
     * COOLING_DOWN holds a [time] placeholder that the command fills with the remaining seconds;
     * ONE_TIME_USE is sent for permanent cooldowns.
     */
    public String COOLING_DOWN;
    public String ONE_TIME_USE;

    // Admin Commands
    public String PROPS_RELOAD;

    /**
     * Its [cost] placeholder is filled through the economy helper's format.
     */
    public String YOU_CANNOT_AFFORD;

    public LangEngine(RandomWarp plugin) {
        this.plugin = plugin;
        File langFile = new File(plugin.getDataFolder().getPath() + File.separator+ "lang.yml");
        if(!langFile.exists()) {
            // The false argument means an existing file is never overwritten, though the exists
            // check already skips the call in that case.
            plugin.saveResource("lang.yml", false);
        }
        lang = YamlConfiguration.loadConfiguration(langFile);
        NO_PERMISSION = ChatColor.translateAlternateColorCodes('&', lang.getString("no-permission", "&cYou do not have permission to do that."));
        ALREADY_LOOKING = ChatColor.translateAlternateColorCodes('&', lang.getString("already-looking-for-warp", "&cAlready looking for warp location."));
        ALREADY_WARPING = ChatColor.translateAlternateColorCodes('&', lang.getString("already-warping", "&cAlready warping you."));
        NOT_ENABLED = ChatColor.translateAlternateColorCodes('&', lang.getString("not-enabled", "&cRandomWarp is not enabled!"));
        WORLD_NOT_ENABLED = ChatColor.translateAlternateColorCodes('&', lang.getString("world-not-enabled", "&cRandomWarp is not enabled in this world."));
        MUST_BE_PLAYER = ChatColor.translateAlternateColorCodes('&', lang.getString("must-be-player", "&cYou must be a player to perform this command!"));
        LOOKING_FOR_WARP_LOCATION = ChatColor.translateAlternateColorCodes('&', lang.getString("looking-for-warp", "&7Searching for a suitable place to warp you."));
        FOUND_WARP_LOCATION_WARMUP = ChatColor.translateAlternateColorCodes('&', lang.getString("found-warp-warmup", "&7Found a suitable location. Please wait [time]."));
        COULD_NOT_FIND_WARP = ChatColor.translateAlternateColorCodes('&', lang.getString("could-not-find-warp", "&cCould not find a suitable location. Try again?"));
        YOU_MOVED_FAILED_TO_WARP = ChatColor.translateAlternateColorCodes('&', lang.getString("warp-failed-moved", "&cYou moved, and your warp was cancelled!"));
        TOOK_DAMAGE_FAILED_TO_WARP = ChatColor.translateAlternateColorCodes('&', lang.getString("warp-failed-damage", "&cYou took damage, and your warp was cancelled!"));
        WARPING = ChatColor.translateAlternateColorCodes('&', lang.getString("warping-now", "&7Warping you now..."));
        COOLING_DOWN = ChatColor.translateAlternateColorCodes('&', lang.getString("cooling-down", "&cYou are still cooling down from your last warp. Wait [time]."));
        ONE_TIME_USE = ChatColor.translateAlternateColorCodes('&', lang.getString("one-time-use", "&cYou already used this and you only get one use."));

        PROPS_RELOAD = ChatColor.translateAlternateColorCodes('&', lang.getString("props-reload", "&aThe properties have been reloaded."));

        YOU_CANNOT_AFFORD = ChatColor.translateAlternateColorCodes('&', lang.getString("cannot-afford", "&cYou cannot afford this. It costs [cost]."));
    }

}
