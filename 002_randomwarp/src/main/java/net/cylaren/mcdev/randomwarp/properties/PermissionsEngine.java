/*
 * Answers permission checks for the plugin, where randomwarp.* grants every check.
 */
package net.cylaren.mcdev.randomwarp.properties;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PermissionsEngine {

    // randomwarp.admin for admin command
    public boolean hasAdminPerm(CommandSender sender) {
        return sender.hasPermission("randomwarp.*")
                || sender.hasPermission("randomwarp.admin");
    }

    // randomwarp.use for use command
    public boolean hasPerm(Player player) {
        return player.hasPermission("randomwarp.*")
                || player.hasPermission("randomwarp.use");
    }
    // randomwarp.worlds for per world perms
    public boolean hasPerm(Player player, String worldName) {
        // Both the use permission and a world permission are required: randomwarp.use plus
        // randomwarp.worlds.world_nether passes in world_nether only.
        return hasPerm(player)
                && (player.hasPermission("randomwarp.worlds.*")
                || player.hasPermission("randomwarp.*")
                || player.hasPermission("randomwarp.worlds." + worldName));
    }

}
