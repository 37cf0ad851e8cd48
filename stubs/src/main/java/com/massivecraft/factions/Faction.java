// Stand-in for FactionsUUID's Faction; NONE is the wilderness, the land no faction claims.
package com.massivecraft.factions;

public class Faction {

    public static final Faction NONE = new Faction();

    public boolean isNone() {
        return this == NONE;
    }
}
