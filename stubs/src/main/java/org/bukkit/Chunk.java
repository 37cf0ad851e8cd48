// Stand-in for Bukkit's Chunk: the stand-in worlds are generated as they are read, so every chunk is loaded.
package org.bukkit;

public class Chunk {

    /**
     * Always true; Bukkit's load() actually loads the chunk.
     */
    public boolean load() {
        return true;
    }
}
