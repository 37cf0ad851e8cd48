// Stand-in for MassiveCore's PS: the chunk of a world that a location lies in.
package com.massivecraft.massivecore.ps;

import org.bukkit.Location;

public record PS(String world, int chunkX, int chunkZ) {

    public static PS valueOf(Location location) {
        return new PS(location.getWorld().getName(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }
}
