package net.cylaren.mcdev.randomwarp.warp;

import net.cylaren.mcdev.randomwarp.RandomWarp;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Cancels a warp during its warmup when the player moves to another block or takes damage; the
 * delayed teleport then finds no entry in WarpTeleporter.warping and does nothing.
 */
public class WarpCancellationListener implements Listener {

    private RandomWarp plugin;

    public WarpCancellationListener(RandomWarp plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled, a move or damage that another handler already cancelled leaves the
     * warp running.
     */
    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // Looking around or moving within the same block keeps the warp.
        Location from = event.getFrom(), to = event.getTo();
        if (from.getBlockX() != to.getBlockX() || from.getBlockY() != to.getBlockY() || from.getBlockZ() != to.getBlockZ()) {
            cancelWarp(event.getPlayer(), plugin.getProperties().lang().YOU_MOVED_FAILED_TO_WARP);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            cancelWarp((Player) event.getEntity(), plugin.getProperties().lang().TOOK_DAMAGE_FAILED_TO_WARP);
        }
    }

    /**
     * Every moving or hurt player gets here; only one with a pending warp is told, since remove
     * gives null otherwise.
     */
    private void cancelWarp(Player player, String message) {
        if (WarpTeleporter.warping.remove(player.getUniqueId()) != null) {
            player.sendMessage(message);
        }
    }

}
