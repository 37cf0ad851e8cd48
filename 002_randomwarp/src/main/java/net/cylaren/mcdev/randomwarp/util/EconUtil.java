/*
 * Wraps the Vault economy provider, which is looked up once when the object is built; if none is
 * registered the field stays null and an error is logged. isEconEnabled gates charge and
 * costForWorld, so with no economy the cost is 0 and nothing is charged.
 */
package net.cylaren.mcdev.randomwarp.util;

import net.cylaren.mcdev.randomwarp.RandomWarp;
import net.cylaren.mcdev.randomwarp.properties.WorldSettings;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconUtil {

    private RandomWarp plugin;
    private Economy economy;

    public EconUtil(RandomWarp plugin) {
        this.plugin = plugin;

        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            this.economy = null;
            plugin.getLogger().severe("Economy hook failed.");
        } else {
            this.economy = rsp.getProvider();
        }
    }

    public boolean isEconEnabled() {
        // Both checks are needed: Vault must be enabled now, and a provider must have been found
        // at construction.
        return Bukkit.getPluginManager().isPluginEnabled("Vault") && this.economy != null;
    }

    public boolean canAfford(Player player, int cost) {
        return economy.has(player, cost);
    }

    public boolean charge(Player player, int cost) {
        if (!isEconEnabled()) return false;
        EconomyResponse response = economy.withdrawPlayer(player, cost);
        return response.transactionSuccess();
    }

    public int costForWorld(String world) {
        if (!isEconEnabled()) return 0;

        WorldSettings settings = plugin.getProperties().getWorldSettings(world);
        // A world's own settings override the global COST, so a world with an entry of 0 is free.
        return settings != null ? settings.cost : plugin.getProperties().COST;
    }

    public String format(String string, int amount) {
        // Every occurrence of [cost] is replaced with the amount as formatted by the economy
        // provider.
        return string.replace("[cost]", economy.format(amount));
    }
}
