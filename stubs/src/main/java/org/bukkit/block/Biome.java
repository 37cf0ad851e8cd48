// Stand-in for Bukkit's biomes, one for each stand-in world.
package org.bukkit.block;

public enum Biome {
    PLAINS, HELL, SKY
}
