// Stand-in for Vault's economy service: a balance per player, kept in memory by the stand-in server.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public void setBalance(Player player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }

    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    /**
     * Takes the amount only when the balance covers it.
     */
    public EconomyResponse withdrawPlayer(Player player, double amount) {
        if (!has(player, amount)) {
            return new EconomyResponse(false);
        }
        setBalance(player, getBalance(player) - amount);
        System.out.println(player.getName() + " paid " + format(amount) + " and has " + format(getBalance(player)));
        return new EconomyResponse(true);
    }

    public String format(double amount) {
        return String.format("$%.2f", amount);
    }
}
