// Stand-in for Bukkit's Entity: what can take damage; only players do on the stand-in server.
package org.bukkit.entity;

public interface Entity {
}
