/*
 * Searches for a random landing spot for one player, repeating until it finds one or gives up.
 * Each run makes ATTEMPTS_PER_TICK attempts. An attempt picks an offset from the configured
 * centre, takes the highest block in that column, and checks it against the block blacklist and
 * the faction claim checks. On success the spot is handed to the callback, which is then run. The
 * search stops if the player's UUID leaves RandomWarpCommand.looking. It also gives up after
 * MAX_ITERATIONS failed runs, clearing that entry and telling the player.
 */
package net.cylaren.mcdev.randomwarp.warp;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.massivecore.ps.PS;

import java.util.UUID;

import net.cylaren.mcdev.randomwarp.RandomWarp;
import net.cylaren.mcdev.randomwarp.cmd.RandomWarpCommand;
import net.cylaren.mcdev.randomwarp.properties.WorldSettings;
import net.cylaren.mcdev.randomwarp.util.RandomUtil;
import net.cylaren.mcdev.randomwarp.util.WorldUtil;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class WarpLocator extends BukkitRunnable {

    private Player player;
    private UUID playerUUID;
    private Location location;
    private RandomWarp plugin;
    private WarpFoundCallback onFind;
    /**
     * Counts runs that ended without a spot; it is compared against MAX_ITERATIONS.
     */
    private int iters = 0;

    public WarpLocator(Player player, RandomWarp plugin, WarpFoundCallback onFind) {
        this.player = player;
        this.playerUUID = player.getUniqueId();
        // The world searched is the one the player was in when the search began.
        this.location = player.getLocation().clone();
        this.plugin = plugin;
        this.onFind = onFind;
    }

    @Override
    public void run() {
        // Removing the UUID from the shared looking set elsewhere stops the search at the next
        // run.
        if (!RandomWarpCommand.looking.contains(playerUUID)) {
            cancel();
            return;
        }

        for (int attempts = plugin.getProperties().ATTEMPTS_PER_TICK; attempts > 0; attempts--) {
            Location find = this.attemptFind();
            if (find != null) {
                onFind.setLocation(find);
                // The callback runs within this run, so the teleport or warmup starts in the same
                // tick the spot is found.
                onFind.run();
                cancel();
                return;
            }
        }
        iters++;
        // With MAX_ITERATIONS = 20, the task cancels at the end of the 20th failed run.
        if (plugin.getProperties().MAX_ITERATIONS <= iters) {
            cancel();
            RandomWarpCommand.looking.remove(player.getUniqueId());
            player.sendMessage(plugin.getProperties().lang().COULD_NOT_FIND_WARP);

        }
    }

    private Location attemptFind() {
        String worldName = this.location.getWorld().getName();
        WorldSettings worldSettings = plugin.getProperties().getWorldSettings(worldName);
        // Each value comes from the world's settings if present, otherwise from the global
        // defaults.
        int minRadius = worldSettings == null ? plugin.getProperties().MIN_RADIUS : worldSettings.minRadius,
                maxRadius = worldSettings == null ? plugin.getProperties().MAX_RADIUS : worldSettings.maxRadius,
                xCenter = worldSettings == null ? plugin.getProperties().CENTER_X : worldSettings.centerX,
                zCenter = worldSettings == null ? plugin.getProperties().CENTER_Z : worldSettings.centerZ;

        if (minRadius < 0) minRadius = 0;
        int xPreFind, zPreFind;
        if (plugin.getProperties().CIRCLE) { // Circular radius
            // The radius is drawn from [minRadius, maxRadius) and the angle is uniform. E.g.
            // radius 100 at angle 0 gives x = 100, z = 0.
            int radius = RandomUtil.randomBetween(minRadius, maxRadius);
            double angle = 2 * Math.PI * Math.random();
            xPreFind = (int) Math.ceil(radius * Math.cos(angle));
            zPreFind = (int) Math.ceil(radius * Math.sin(angle));
        } else { // Square radius
            // Each axis independently gets a magnitude in [minRadius, maxRadius) and a random
            // sign. So both |x| and |z| are at least minRadius, and strips near the axes through
            // the centre are never chosen.
            xPreFind = RandomUtil.randomBetween(minRadius, maxRadius);
            if (RandomUtil.RANDOM.nextBoolean()) xPreFind *= -1;
            zPreFind = RandomUtil.randomBetween(minRadius, maxRadius);
            if (RandomUtil.RANDOM.nextBoolean()) zPreFind *= -1;
        }

        int xFind = xCenter + xPreFind;
        int zFind = zCenter + zPreFind;
        Location location = WorldUtil.getHighestBlock(this.location.getWorld(), xFind, zFind);
        if (location == null) return null;
        // The tested block is the ground; the returned spot is one block above it, where the
        // player stands.
        if (testLocation(location)) return location.add(0D, 1D, 0D);
        return null;
    }

    private boolean testLocation(Location location) {
        Block block = location.getBlock();

        for (String blacklistedMaterial : plugin.getProperties().BLACKLISTED_BLOCKS) {
            // Matching uses the Material enum name, ignoring case.
            if (block.getType().name().equalsIgnoreCase(blacklistedMaterial)) return false;
        }

        // If both faction flags are set, only the first check runs. In either check, unclaimed
        // land passes and claimed land falls through to the false at the end.
        if (plugin.getProperties().BLOCK_IN_FACTIONS) {
            try {
                Faction faction = BoardColl.get().getFactionAt(PS.valueOf(location));
                if (faction == null || faction.isNone()) return true;
            } catch (Exception ex) {
                plugin.getLogger().severe("Factions hook failed!");
                // If the Factions API throws, the spot is accepted so the search can still finish.
                return true;
            }

        } else if (plugin.getProperties().BLOCK_IN_FACTIONS_UUID) {
            try {
                com.massivecraft.factions.Faction faction = Board.getInstance().getFactionAt(new FLocation(location));
                if (faction == null || faction.isNone()) return true;
            } catch (Exception ex) {
                plugin.getLogger().severe("FactionsUUID hook failed!");
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * setLocation must be called before run, since subclasses read the protected location field.
     */
    static abstract class WarpFoundCallback implements Runnable {
        protected Location location;

        void setLocation(Location location) {
            this.location = location;
        }
    }

}
