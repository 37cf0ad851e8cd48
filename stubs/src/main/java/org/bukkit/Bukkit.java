// Stand-in for the Bukkit API's static entry point: it hands out the running stand-in Server.
package org.bukkit;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Bukkit returns a PluginManager here and a BukkitScheduler below; this stub returns the
     * Server for both.
     */
    public static Server getPluginManager() {
        return server;
    }

    public static Server getScheduler() {
        return server;
    }
}
