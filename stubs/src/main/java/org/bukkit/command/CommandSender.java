// Stand-in for Bukkit's CommandSender: the console or a player, with its permission nodes and the messages sent to it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {

    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean hasPermission(String node) {
        // Only added nodes count; Bukkit also grants defaults.
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }
}
