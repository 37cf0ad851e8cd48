/*
 * Reads the plugin's settings from config.yml into public fields with defaults, and holds the
 * language messages and permission helper built alongside them. The whole object is replaced on
 * reload, so the fields are set once in the constructor and are not changed here afterwards.
 * getWorldSettings layers optional per-world overrides on top of the global center, cost and
 * radius values.
 */
package net.cylaren.mcdev.randomwarp.properties;

import java.util.Arrays;
import java.util.List;

import net.cylaren.mcdev.randomwarp.RandomWarp;

import org.bukkit.configuration.file.FileConfiguration;

public class PropertiesEngine {

    private RandomWarp plugin;
    private FileConfiguration config;
    private LangEngine langEngine;
    private PermissionsEngine permissionsEngine;

    public List<String> ALIASES;

    public boolean ENABLED;
    public List<String> ENABLED_WORLDS;
    public boolean PER_WORLD_PERM;
    public List<String> BLACKLISTED_BLOCKS;
    public boolean BLOCK_IN_FACTIONS;
    public boolean BLOCK_IN_FACTIONS_UUID;
    public int ATTEMPTS_PER_TICK;
    public int MAX_ITERATIONS;
    public int CENTER_X;
    public int CENTER_Z;
    public boolean CIRCLE;
    public int COST;
    public int MAX_RADIUS;
    public int MIN_RADIUS;
    public int WARMUP_SECONDS;
    public int COOLDOWN_SECONDS;


    public PropertiesEngine(RandomWarp plugin) {
        this.plugin = plugin;
        // Messages load before the config, each from its own file.
        this.langEngine = new LangEngine(plugin);
        this.permissionsEngine = new PermissionsEngine();
        this.config = plugin.getConfig();
        // saveDefaultConfig writes the bundled config.yml only if none exists, and reloadConfig
        // re-reads the file from disk so edits made since startup are seen; config is fetched
        // again because the earlier reference may be the old object.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        this.config = plugin.getConfig();

        ALIASES = (List<String>) config.getList("aliases", Arrays.asList("wild"));

        ENABLED = config.getBoolean("enabled", true);
        ENABLED_WORLDS = (List<String>) config.getList("enabled-worlds", Arrays.asList("world", "world_nether"));
        PER_WORLD_PERM = config.getBoolean("per-world-perms", false);

        BLACKLISTED_BLOCKS = (List<String>) config.getList("blacklisted-blocks", Arrays.asList("STATIONARY_LAVA", "LAVA", "STATIONARY_WATER", "WATER", "CACTUS"));

        // These two have no default and read false when absent.
        BLOCK_IN_FACTIONS = config.getBoolean("stop-faction-warp");
        BLOCK_IN_FACTIONS_UUID = config.getBoolean("stop-factionuuid-warp");

        ATTEMPTS_PER_TICK = config.getInt("attempts-per-tick", 10);
        MAX_ITERATIONS = config.getInt("max-iterations", 10);

        CENTER_X = config.getInt("center-x", 0);
        CENTER_Z = config.getInt("center-z", 0);
        CIRCLE = config.getBoolean("circle", true);

        COST = config.getInt("cost", 50);

        MAX_RADIUS = config.getInt("max-radius", 1000);
        MIN_RADIUS = config.getInt("min-radius", 500);

        WARMUP_SECONDS = config.getInt("warmup-seconds", 3);
        COOLDOWN_SECONDS = config.getInt("cooldown-seconds", 60);
    }

    public WorldSettings getWorldSettings(String worldName) {
        // null signals that the world has no world-settings section.
        if(!config.contains("world-settings." + worldName)) {
            return null;
        }
        String basePath = "world-settings."+worldName;
        // Keys missing under the section take the global value: a section with only max-radius 300
        // keeps CENTER_X, CENTER_Z, COST and MIN_RADIUS.
        return new WorldSettings(
                config.getInt(basePath + ".center-x", CENTER_X),
                config.getInt(basePath + ".center-z", CENTER_Z),
                config.getInt(basePath + ".cost", COST),
                config.getInt(basePath + ".max-radius", MAX_RADIUS),
                config.getInt(basePath + ".min-radius", MIN_RADIUS)
        );
    }

    public PermissionsEngine permissions() {
        return this.permissionsEngine;
    }
    public LangEngine lang() {
        return this.langEngine;
    }

}
