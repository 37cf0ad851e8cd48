/*
 * Finds the top solid block of a column.
 */
package net.cylaren.mcdev.randomwarp.util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;

public class WorldUtil {

    public static Location getHighestBlock(World world, int x, int z) {
        boolean hasHadAir = false;
        // Scans down from 255 (127 in the HELL biome) to y=1. A block only counts once air has
        // been seen above it, so solid blocks at the starting height are passed over.
        for (int y = world.getBiome(x, z) == Biome.HELL ? 127 : 255; y > 0; y--) {
            if (world.getBlockAt(x, y, z).getType() != Material.AIR) {
                if (hasHadAir) return new Location(world, x, y, z);
            } else {
                hasHadAir = true;
            }
        }
        // Null when no air-then-solid pair occurs in the column.
        return null;
    }

}
