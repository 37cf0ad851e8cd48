package net.cylaren.mcdev.autowhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent.Result;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoWhitelistPluginTest {

    /**
     * JUnit gives each run an empty folder, so no config exists before enabling, and the file
     * check proves that the plug-in wrote one.
     */
    @TempDir
    File folder;

    @Test
    void refusesEveryLoginUntilTheDurationHasPassed() throws Exception {
        Server server = new Server(folder, false);
        server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
        assertTrue(new File(folder, "plugins/AutoWhitelist/config.yml").isFile());

        // 180 * 20 - 1 is 3599 ticks, one short of 3600 (180 seconds at 20 ticks a second), so the
        // lock must still hold; the single tick below then lifts it.
        server.tick(180 * 20 - 1);
        AsyncPlayerPreLoginEvent login = server.callEvent(new AsyncPlayerPreLoginEvent());
        assertEquals(Result.KICK_OTHER, login.getLoginResult());
        assertEquals("\u00a7cThis server is temporarily locked by AutoWhitelist!", login.getKickMessage());

        server.tick(1);
        assertEquals(Result.ALLOWED, server.callEvent(new AsyncPlayerPreLoginEvent()).getLoginResult());
    }
}
