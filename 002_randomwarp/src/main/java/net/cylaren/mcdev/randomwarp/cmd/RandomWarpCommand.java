/*
 * Handles the randomwarp command: admins with arguments get the admin branch, and everyone else
 * goes through an ordered series of refusals, then a repeating location search starts if all of
 * them pass. Each refusal sends a message from the language settings and returns true, so the
 * server never prints usage. The shared looking list, together with the teleporter's warping map,
 * stops one player from running two searches or warps at once.
 */
package net.cylaren.mcdev.randomwarp.cmd;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

import net.cylaren.mcdev.randomwarp.RandomWarp;
import net.cylaren.mcdev.randomwarp.util.FormatStrings;
import net.cylaren.mcdev.randomwarp.warp.WarpLocator;
import net.cylaren.mcdev.randomwarp.warp.WarpTeleporter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RandomWarpCommand implements CommandExecutor {

    /**
     * UUIDs of players whose location search was started here; checked before a new search begins.
     */
    public static List<UUID> looking = Lists.newArrayList();

    private RandomWarp plugin;

    public RandomWarpCommand(RandomWarp plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
        // Any arguments from an admin are routed to adminCommand, even unknown ones that do
        // nothing there; arguments from other senders are ignored and the normal warp proceeds.
        if(args.length > 0 && plugin.getProperties().permissions().hasAdminPerm(sender)) {
            adminCommand(sender, args);
            return true;
        }
        if(!plugin.getProperties().ENABLED) {
            sender.sendMessage(plugin.getProperties().lang().NOT_ENABLED);
            return true;
        }
        if(!(sender instanceof Player)) {
            sender.sendMessage(plugin.getProperties().lang().MUST_BE_PLAYER);
            return true;
        }
        Player player = (Player) sender;
        if(plugin.getCooldownManager().isCoolingDown(player)) {
            long cooldownSeconds = plugin.getCooldownManager().getCooldownSeconds(player);
            // -1 here means a permanent cooldown, since getCooldownSeconds returns it only for
            // that case once isCoolingDown is true.
            if(cooldownSeconds == -1) {
                sender.sendMessage(plugin.getProperties().lang().ONE_TIME_USE);
            } else {
                sender.sendMessage(FormatStrings.format(plugin.getProperties().lang().COOLING_DOWN, cooldownSeconds));
            }
            return true;
        }
        boolean isEnabledWorld = false;
        // World names are matched case-insensitively against the configured list.
        for(String worldName : plugin.getProperties().ENABLED_WORLDS) {
            if(player.getWorld().getName().equalsIgnoreCase(worldName)) {
                isEnabledWorld = true;
                break;
            }
        }
        if(!isEnabledWorld) {
            sender.sendMessage(plugin.getProperties().lang().WORLD_NOT_ENABLED);
            return true;
        }
        // With per-world permissions on, the player needs both the use permission and one covering
        // this world.
        if(plugin.getProperties().PER_WORLD_PERM) {
            if(!plugin.getProperties().permissions().hasPerm(player, player.getWorld().getName())) {
                sender.sendMessage(plugin.getProperties().lang().NO_PERMISSION);
                return true;
            }
        } else {
            if(!plugin.getProperties().permissions().hasPerm(player)) {
                sender.sendMessage(plugin.getProperties().lang().NO_PERMISSION);
                return true;
            }
        }
        if(looking.contains(player.getUniqueId())) {
            sender.sendMessage(plugin.getProperties().lang().ALREADY_LOOKING);
            return true;
        }
        if(WarpTeleporter.warping.containsKey(player.getUniqueId())) {
            sender.sendMessage(plugin.getProperties().lang().ALREADY_WARPING);
            return true;
        }
        int cost = plugin.getEconUtil().costForWorld(player.getWorld().getName());
        // No cost, as without an economy, skips the affordability check.
        if(cost > 0 && !plugin.getEconUtil().canAfford(player, cost)) {
            sender.sendMessage(plugin.getEconUtil().format(plugin.getProperties().lang().YOU_CANNOT_AFFORD, cost));
            return true;
        }
        // At this point, nothing else should stop them from warping.
        looking.add(player.getUniqueId());
        // The player is marked as looking before the search starts, so a repeated command is
        // refused; the locator runs with no delay, repeats every tick and is handed the teleporter
        // that performs the warp.
        new WarpLocator(player, plugin, new WarpTeleporter(player, plugin))
                .runTaskTimer(plugin, 0, 1);
        sender.sendMessage(plugin.getProperties().lang().LOOKING_FOR_WARP_LOCATION);
        return true;
    }

    private void adminCommand(CommandSender sender, String[] args) {
        // Only reload is recognised; other words produce no reply.
        if(args[0].equalsIgnoreCase("reload")) {
            plugin.reload();
            sender.sendMessage(plugin.getProperties().lang().PROPS_RELOAD);
        }
    }

}
