/*
 * Plugin entry point that builds the properties, cooldown and economy helpers, binds the
 * randomwarp command and registers the listeners; other classes reach these shared objects through
 * its getters or the static instance.
 */
package net.cylaren.mcdev.randomwarp;

import net.cylaren.mcdev.randomwarp.cmd.RandomWarpCommand;
import net.cylaren.mcdev.randomwarp.properties.CooldownManager;
import net.cylaren.mcdev.randomwarp.properties.PropertiesEngine;
import net.cylaren.mcdev.randomwarp.util.EconUtil;
import net.cylaren.mcdev.randomwarp.warp.WarpCancellationListener;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RandomWarp extends JavaPlugin {

    private static RandomWarp instance;

    private PropertiesEngine propertiesEngine;
    private CooldownManager cooldownManager;
    private EconUtil econUtil;
    private PluginCommand randomWarpCommand;

    @Override
    public void onEnable() {
        instance = this;

        this.propertiesEngine = new PropertiesEngine(this);
        this.cooldownManager = new CooldownManager(this);
        this.econUtil = new EconUtil(this);
        // getCommand needs a command named randomwarp in the plugin description, or setExecutor
        // below has nothing to bind to.
        this.randomWarpCommand = getCommand("randomwarp");

        this.randomWarpCommand.setExecutor(new RandomWarpCommand(this));
        Bukkit.getPluginManager().registerEvents(new WarpCancellationListener(this), this);
        Bukkit.getPluginManager().registerEvents(new AliasListener(this), this);
    }

    public void callRandomWarpCommand(Player player, String[] args) {
        // Runs the registered executor under the label randomwarp, so aliased calls pass through
        // the same checks as typed ones.
        randomWarpCommand.execute(player, "randomwarp", args);
    }

    public void reload() {
        // Only settings, messages and permission helpers are rebuilt; cooldowns and the economy
        // helper keep their state, and callers see new values because they fetch getProperties()
        // on each use.
        this.propertiesEngine = new PropertiesEngine(this);
    }

    @Override
    public void onDisable() {
        // Persists cooldowns so they survive a restart.
        cooldownManager.save();
    }

    public static RandomWarp getInstance() {
        return instance;
    }

    public PropertiesEngine getProperties() {
        return this.propertiesEngine;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public EconUtil getEconUtil() {
        return econUtil;
    }
}
