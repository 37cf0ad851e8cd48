// Stand-in for a Minecraft world: one biome, the same column of blocks everywhere, and the blocks set since.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Biome biome;
    private final IntFunction<Material> column;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name, Biome biome, IntFunction<Material> column) {
        this.name = name;
        this.biome = biome;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public Biome getBiome(int x, int z) {
        // One biome for every x and z, unlike Bukkit.
        return biome;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(column.apply(y)));
    }
}
