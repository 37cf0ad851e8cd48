// Stand-in for Bukkit's block types: those the stand-in worlds are made of and the default blacklist names.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, DIRT, GRASS, NETHERRACK, ENDER_STONE, STATIONARY_LAVA, LAVA, STATIONARY_WATER, WATER, CACTUS
}
