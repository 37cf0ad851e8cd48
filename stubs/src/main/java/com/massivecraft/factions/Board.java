// Stand-in for FactionsUUID's board: which faction claims which chunk of which world.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

public class Board {

    private static final Board INSTANCE = new Board();

    private final Map<FLocation, Faction> claims = new HashMap<>();

    public static Board getInstance() {
        return INSTANCE;
    }

    public Faction getFactionAt(FLocation location) {
        return claims.getOrDefault(location, Faction.NONE);
    }

    public void setFactionAt(FLocation location, Faction faction) {
        claims.put(location, faction);
    }
}
