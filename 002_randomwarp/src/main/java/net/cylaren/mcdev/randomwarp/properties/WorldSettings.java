/*
 * Plain holder for one world's center, cost and radius values, as assembled by getWorldSettings
 * from per-world keys with global fallbacks.
 */
package net.cylaren.mcdev.randomwarp.properties;

public class WorldSettings {

    public int centerX;
    public int centerZ;
    public int cost;
    public int maxRadius;
    public int minRadius;

    public WorldSettings(int centerX, int centerZ, int cost, int maxRadius, int minRadius) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.cost = cost;
        this.maxRadius = maxRadius;
        this.minRadius = minRadius;
    }
}
