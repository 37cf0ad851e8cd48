/*
 * Turns player commands that start with a configured alias into runs of the randomwarp command,
 * passing along the words after the alias and cancelling the original command.
 */
package net.cylaren.mcdev.randomwarp;

import java.util.Arrays;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class AliasListener implements Listener {

    private RandomWarp plugin;

    public AliasListener(RandomWarp plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCommandPreProcess(PlayerCommandPreprocessEvent event) {
        for(String alias : plugin.getProperties().ALIASES) {
            // The length check keeps substring in bounds, and the alias is compared
            // case-insensitively with the characters right after the leading slash.
            if(event.getMessage().length() >= alias.length() + 1
                    && event.getMessage().substring(1, alias.length() + 1).equalsIgnoreCase(alias)) {
                // For "/wild nether" this gives ["wild", "nether"], so newArgs is ["nether"]; a
                // bare "/wild" passes an empty array.
                String[] args = event.getMessage().substring(1).split(" ");
                if(args.length > 1) {
                    String[] newArgs = Arrays.copyOfRange(args, 1, args.length);
                    plugin.callRandomWarpCommand(event.getPlayer(), newArgs);
                } else {
                    plugin.callRandomWarpCommand(event.getPlayer(), new String[0]);
                }
                event.setCancelled(true);
                break;
            }
        }
    }

}
