// Stand-in for Factions' board: which faction claims which chunk of which world.
package com.massivecraft.factions.entity;

import com.massivecraft.massivecore.ps.PS;

import java.util.HashMap;
import java.util.Map;

public class BoardColl {

    private static final BoardColl INSTANCE = new BoardColl();

    private final Map<PS, Faction> claims = new HashMap<>();

    public static BoardColl get() {
        return INSTANCE;
    }

    public Faction getFactionAt(PS ps) {
        return claims.getOrDefault(ps, Faction.NONE);
    }

    public void setFactionAt(PS ps, Faction faction) {
        claims.put(ps, faction);
    }
}
