// Stand-in for Bukkit's Player: a console-played client with an offline-mode UUID and a place in a world.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements Entity {

    private final UUID uniqueId;
    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Always succeeds with no teleport event, unlike Bukkit, where a cancelled PlayerTeleportEvent
     * returns false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        System.out.println(getName() + " is at " + location);
        return true;
    }
}
