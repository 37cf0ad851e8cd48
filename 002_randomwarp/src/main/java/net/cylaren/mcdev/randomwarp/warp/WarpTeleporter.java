/*
 * Acts on the spot WarpLocator found. Its first run loads the chunk, then either warps at once (no
 * warmup) or records a warp ID and schedules itself to run again after the warmup. The static
 * warping map holds each player's pending warp ID. warp() acts only if the ID still matches, so a
 * later warp or a removed entry cancels an older scheduled one. A warp charges any cost, teleports
 * the player, starts the cooldown and sends a message.
 */
package net.cylaren.mcdev.randomwarp.warp;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import net.cylaren.mcdev.randomwarp.RandomWarp;
import net.cylaren.mcdev.randomwarp.cmd.RandomWarpCommand;
import net.cylaren.mcdev.randomwarp.util.FormatStrings;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WarpTeleporter extends WarpLocator.WarpFoundCallback {

    /**
     * Maps player UUID to the ID of that player's current pending warp.
     */
    public static Map<UUID, UUID> warping = Maps.newHashMap();

    private Player player;
    private RandomWarp plugin;
    private boolean firstRun = true;
    private UUID warpID;

    public WarpTeleporter(Player player, RandomWarp plugin) {
        this.player = player;
        this.plugin = plugin;
        this.warpID = UUID.randomUUID();
    }

    @Override
    public void run() {
        if (firstRun) {
            prepareWarp();
            RandomWarpCommand.looking.remove(player.getUniqueId());
        } else {
            warp();
        }
        // Set after the first call so the scheduled rerun goes to warp().
        firstRun = false;
    }

    private void prepareWarp() {
        location.getChunk().load();
        if (plugin.getProperties().WARMUP_SECONDS == 0) {
            warp();
        } else {
            warping.put(player.getUniqueId(), warpID);
            player.sendMessage(FormatStrings.format(plugin.getProperties().lang().FOUND_WARP_LOCATION_WARMUP, plugin.getProperties().WARMUP_SECONDS, location));
            // Bukkit counts 20 ticks per second, so a 5-second warmup waits 100 ticks.
            Bukkit.getScheduler().runTaskLater(plugin, this, plugin.getProperties().WARMUP_SECONDS * 20);
        }
    }

    private void warp() {
        // With no warmup no entry was stored, so the ID check is skipped.
        if (plugin.getProperties().WARMUP_SECONDS != 0 && (!warping.containsKey(player.getUniqueId()) || !warping.get(player.getUniqueId()).equals(warpID))) {
            return;
        }

        // The cost is 0 when no economy is hooked, so the charge and [cost] formatting only happen
        // with one.
        int cost = plugin.getEconUtil().costForWorld(location.getWorld().getName());
        // canAfford is checked before charge. If either fails, no teleport happens and the pending
        // entry is cleared.
        if (cost > 0 && (!plugin.getEconUtil().canAfford(player, cost) || !plugin.getEconUtil().charge(player, cost))) {
            player.sendMessage(plugin.getEconUtil().format(plugin.getProperties().lang().YOU_CANNOT_AFFORD, cost));
            warping.remove(player.getUniqueId());
            return;
        }

        warping.remove(player.getUniqueId());

        player.teleport(location);
        plugin.getCooldownManager().addCooldown(player);
        player.sendMessage(FormatStrings.format(plugin.getProperties().lang().WARPING, location, cost));
    }
}
