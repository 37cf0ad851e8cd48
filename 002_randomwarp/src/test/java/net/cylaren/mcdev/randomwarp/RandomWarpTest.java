package net.cylaren.mcdev.randomwarp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.massivecore.ps.PS;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test names its own players: the plug-in keeps who is looking and warping in static fields.
 */
class RandomWarpTest {

    @TempDir
    File folder;
    /**
     * Set by start; a second start, as in the restart test, replaces it with a new server on the
     * same folder.
     */
    Server server;

    /**
     * Files.write replaces the whole file on each call, and with no lines it leaves an empty file;
     * mkdirs does nothing when the folder already exists.
     */
    void write(String file, String... lines) throws Exception {
        File data = new File(folder, "plugins/RandomWarp");
        data.mkdirs();
        Files.write(new File(data, file).toPath(), List.of(lines));
    }

    void start(boolean vault, String... config) throws Exception {
        write("config.yml", config);
        server = new Server(folder, vault);
        server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
    }

    /**
     * Runs as the console, which has every permission; only the lines passed survive, so every
     * setting they leave out is dropped.
     */
    void reload(String... config) throws Exception {
        write("config.yml", config);
        server.handle("randomwarp reload");
    }

    /**
     * handle's join gives the server no permission, so randomwarp.use is added next; getPlayer
     * gives null if the world was unknown or the login refused.
     */
    Player join(String name, String world) {
        server.handle("join " + name + " " + world);
        server.handle("perm " + name + " randomwarp.use");
        return server.getPlayer(name);
    }

    /**
     * Throws an IndexOutOfBoundsException when the sender got no message, because get(-1) is out
     * of range.
     */
    static String last(CommandSender sender) {
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    /**
     * Floored block coordinates, e.g. a player at 0.5, 65, 0.9 gives "0, 65, 0", the form the
     * warmup message's coordinates are compared against.
     */
    static String coordinates(Player player) {
        Location at = player.getLocation();
        return at.getBlockX() + ", " + at.getBlockY() + ", " + at.getBlockZ();
    }

    /**
     * Without the Vault stand-in, warps are free.
     */
    @Test
    void wildWarpsOntoGroundWithinTheRadiiThenCoolsDown() throws Exception {
        start(false, "warmup-seconds: 0");
        Player alex = join("Alex", "world");
        // Before any tick only the searching message has arrived; the warp itself comes after the
        // tick below.
        server.handle("chat Alex /wild");
        assertEquals(List.of("§7Searching for a suitable place to warp you."), alex.getMessages());
        server.tick(1);
        Location at = alex.getLocation();
        // Horizontal distance from the origin, where every player joins, so it measures how far
        // the warp carried Alex.
        double distance = Math.hypot(at.getBlockX(), at.getBlockZ());
        assertTrue(distance > 498 && distance < 1002, "distance " + distance);
        // add changes at in place and returns it: going down one checks the block under the feet,
        // and going back up one returns to the feet block, which must be air.
        assertEquals(Material.GRASS, at.add(0, -1, 0).getBlock().getType());
        assertEquals(Material.AIR, at.add(0, 1, 0).getBlock().getType());
        assertEquals("§7Warping you now...", last(alex));
        // A second warp straight after the first is refused while the cooldown runs.
        server.handle("chat Alex /randomwarp");
        assertEquals("§cYou are still cooling down from your last warp. Wait 1m.", last(alex));

        // Bo is a new name because the plug-in's static state still holds Alex; with a negative
        // cooldown his second /wild is refused outright.
        reload("warmup-seconds: 0", "cooldown-seconds: -1");
        assertEquals("§aThe properties have been reloaded.", last(server.getConsoleSender()));
        Player bo = join("Bo", "world");
        server.handle("chat Bo /wild");
        server.tick(1);
        server.handle("chat Bo /wild");
        assertEquals("§cYou already used this and you only get one use.", last(bo));
    }

    @Test
    void warmupTeleportsAfterItsTicksUnlessThePlayerMovesOrIsHurt() throws Exception {
        // Written before start so the plug-in loads this warmup message with its [time] and
        // [coordinates] placeholders; the other messages keep their defaults.
        write("lang.yml", "found-warp-warmup: Wait [time] at [coordinates].");
        start(false);
        Player ann = join("Ann", "world");
        Player ben = join("Ben", "world");
        Player cal = join("Cal", "world");
        for (String name : List.of("Ann", "Ben", "Cal")) {
            server.handle("chat " + name + " /randomwarp");
        }
        // One tick lets all three searches finish; Ann's message names the 3 s warmup and a spot
        // at height 65, just above the grass at 64.
        server.tick(1);
        String found = last(ann);
        assertTrue(found.matches("Wait 3s at -?\\d+, 65, -?\\d+\\."), found);
        server.handle("chat Ann /randomwarp");
        assertEquals("§cAlready warping you.", last(ann));
        // Ann stays in block 0, 65, 0 because 0.5 and 0.9 floor to 0, so her warp is kept; Ben
        // enters block 1, 65, 0 and Cal is hurt, so theirs are cancelled.
        server.handle("move Ann 0.5 65 0.9");
        server.handle("move Ben 1 65 0");
        server.handle("damage Cal");
        // 59 ticks after the search leave Ann one tick short of 60, the 3 s warmup at 20 ticks a
        // second, so she has not moved yet.
        server.tick(59);
        assertEquals("0, 65, 0", coordinates(ann));
        // The 60th tick teleports Ann to exactly the coordinates her warmup message named.
        server.tick(1);
        assertEquals(found, "Wait 3s at " + coordinates(ann) + ".");
        assertEquals("§cYou moved, and your warp was cancelled!", last(ben));
        // A cancelled warp leaves Ben where his own move took him.
        assertEquals("1, 65, 0", coordinates(ben));
        assertEquals("§cYou took damage, and your warp was cancelled!", last(cal));
        assertEquals("0, 65, 0", coordinates(cal));
    }

    @Test
    void cooldownsSurviveARestart() throws Exception {
        start(false, "warmup-seconds: 0");
        join("Dan", "world");
        server.handle("chat Dan /randomwarp");
        server.tick(1);
        // stop calls onDisable; the second start reads the same folder, so only what the plug-in
        // saved there can carry Dan's cooldown over.
        server.stop();

        start(false, "warmup-seconds: 0");
        Player dan = join("Dan", "world");
        server.handle("chat Dan /randomwarp");
        assertTrue(last(dan).startsWith("§cYou are still cooling down"), last(dan));
    }

    @Test
    void chargesTheWorldsCostAtTheTeleport() throws Exception {
        // Only world_nether gets a cost of 20; world charges 50, so Eve ends at 100 - 50 = 50, Fay
        // at 100 - 20 = 80, and Gus, with 49, is refused.
        start(true, "warmup-seconds: 0", "world-settings:", "  world_nether:", "    cost: 20");
        Player eve = join("Eve", "world");
        Player fay = join("Fay", "world_nether");
        Player gus = join("Gus", "world");
        server.handle("eco Eve 100");
        server.handle("eco Fay 100");
        server.handle("eco Gus 49");
        for (String name : List.of("Eve", "Fay", "Gus")) {
            server.handle("chat " + name + " /randomwarp");
        }
        server.tick(1);
        Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        assertEquals(50, economy.getBalance(eve));
        assertEquals(80, economy.getBalance(fay));
        assertEquals("§cYou cannot afford this. It costs $50.00.", last(gus));
        // The Nether is searched from below its bedrock roof, so the player lands on its netherrack.
        assertEquals(32, fay.getLocation().getBlockY());
    }

    @Test
    void aPlayerWhoCanNoLongerPayAfterTheWarmupStays() throws Exception {
        start(true);
        Player pat = join("Pat", "world");
        // 50 covers the cost when the search finishes, but the balance drops to 10 during the
        // 60-tick warmup, so the charge at the teleport fails and Pat stays put.
        server.handle("eco Pat 50");
        server.handle("chat Pat /randomwarp");
        server.tick(1);
        server.handle("eco Pat 10");
        server.tick(60);
        assertEquals("§cYou cannot afford this. It costs $50.00.", last(pat));
        assertEquals("0, 65, 0", coordinates(pat));
    }

    @Test
    void claimedLandIsNotWarpedOnto() throws Exception {
        // Claims chunks -3 to 3 of world on both boards; with max-radius 40 every candidate block
        // lies in chunks -40 >> 4 = -3 to 40 >> 4 = 2, so nothing in world is free, while
        // world_nether has no claims.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                BoardColl.get().setFactionAt(new PS("world", x, z), new Faction());
                Board.getInstance().setFactionAt(new FLocation("world", x, z), new com.massivecraft.factions.Faction());
            }
        }
        start(false);
        // Each flag is tried on its own after a reload, with new player names each round because
        // of the plug-in's static state.
        for (String flag : List.of("stop-faction-warp", "stop-factionuuid-warp")) {
            reload("warmup-seconds: 0", "min-radius: 0", "max-radius: 40", flag + ": true");
            Player claimed = join("Hal" + flag, "world");
            Player wild = join("Ivy" + flag, "world_nether");
            server.handle("chat Hal" + flag + " /randomwarp");
            server.handle("chat Ivy" + flag + " /randomwarp");
            server.tick(10);
            assertEquals("§cCould not find a suitable location. Try again?", last(claimed));
            assertEquals("§7Warping you now...", last(wild));
        }
    }

    @Test
    void refusesWhatTheCommandChecks() throws Exception {
        // Grass tops every column of world, so blacklisting it leaves Max no place to land.
        start(false, "blacklisted-blocks: [GRASS]");
        // The console passes every permission check but is not a player.
        server.handle("randomwarp");
        assertEquals("§cYou must be a player to perform this command!", last(server.getConsoleSender()));
        // The default config does not enable world_the_end.
        Player kim = join("Kim", "world_the_end");
        server.handle("chat Kim /randomwarp");
        assertEquals("§cRandomWarp is not enabled in this world.", last(kim));
        // Joined through handle without randomwarp.use, so Lou lacks the permission.
        server.handle("join Lou");
        server.handle("chat Lou /randomwarp");
        assertEquals("§cYou do not have permission to do that.", last(server.getPlayer("Lou")));
        Player max = join("Max", "world");
        server.handle("chat Max /randomwarp");
        // Sent before any tick, while the first search is still pending.
        server.handle("chat Max /randomwarp");
        assertEquals("§cAlready looking for warp location.", last(max));
        server.tick(10);
        assertEquals("§cCould not find a suitable location. Try again?", last(max));

        // The new config drops the grass blacklist, so once Max has the per-world node his search
        // proceeds.
        reload("per-world-perms: true");
        server.handle("chat Max /randomwarp");
        assertEquals("§cYou do not have permission to do that.", last(max));
        server.handle("perm Max randomwarp.worlds.world");
        server.handle("chat Max /randomwarp");
        assertEquals("§7Searching for a suitable place to warp you.", last(max));

        reload("enabled: false");
        server.handle("chat Max /randomwarp");
        assertEquals("§cRandomWarp is not enabled!", last(max));
    }
}
