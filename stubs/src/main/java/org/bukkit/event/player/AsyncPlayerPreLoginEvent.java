// Stand-in for Bukkit's AsyncPlayerPreLoginEvent: fired before a client is let in; a handler may refuse it.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class AsyncPlayerPreLoginEvent extends Event {

    public enum Result {
        ALLOWED, KICK_OTHER
    }

    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }

    public Result getLoginResult() {
        return result;
    }

    public String getKickMessage() {
        return kickMessage;
    }
}
