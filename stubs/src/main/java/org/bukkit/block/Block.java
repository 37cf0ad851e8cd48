// Stand-in for Bukkit's Block: the type of one block of a stand-in world.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }
}
