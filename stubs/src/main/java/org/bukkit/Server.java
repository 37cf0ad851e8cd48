// Stand-in for a Minecraft server running Bukkit plug-ins; not the game. It loads plug-ins by their plugin.yml,
// holds three generated worlds and the players, calls event handlers, runs scheduled tasks by ticks and, from
// main, reads console lines with which a person plays the players' part.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
    }

    /**
     * A task due at a tick, and again every period ticks when the period is above 0.
     */
    public static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<String> enabled = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE") {
        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };
    private long currentTick;

    /**
     * A server whose plug-ins keep their data under folder/plugins; with vault, the stand-in Vault plug-in is
     * enabled and serves an Economy.
     */
    public Server(File folder, boolean vault) {
        this.folder = folder;
        Bukkit.server = this;
        if (vault) {
            services.put(Economy.class, new Economy());
            enabled.add("Vault");
        }
        for (World world : List.of(
                new World("world", Biome.PLAINS, y -> y == 0 ? Material.BEDROCK : y < 64 ? Material.DIRT : y == 64 ? Material.GRASS : Material.AIR),
                new World("world_nether", Biome.HELL, y -> y == 0 || y == 127 ? Material.BEDROCK : y < 32 ? Material.NETHERRACK : Material.AIR),
                new World("world_the_end", Biome.SKY, y -> y < 50 ? Material.ENDER_STONE : Material.AIR))) {
            worlds.put(world.getName(), world);
        }
    }

    /**
     * Loads a plug-in from a jar or a classes folder through its plugin.yml.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws ReflectiveOperationException, IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins" + File.separator + name), loader);
        for (Object command : ((Map<Object, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put(command.toString().toLowerCase(), new PluginCommand());
        }
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            System.out.println("Enabling " + plugin.getName());
            try {
                plugin.onEnable();
                enabled.add(plugin.getName());
            } catch (RuntimeException ex) {
                System.out.println("Error enabling " + plugin.getName());
                ex.printStackTrace();
            }
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            if (enabled.remove(plugin.getName())) {
                plugin.onDisable();
            }
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored and nothing ever removes a listener, so handlers of a
        // stopped plug-in still run; Bukkit unregisters a plug-in's listeners when it is disabled.
        listeners.add(listener);
    }

    /**
     * Calls every @EventHandler that takes the event, by priority; ignoreCancelled handlers skip a cancelled event.
     */
    public <E extends Event> E callEvent(E event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : new ArrayList<>(listeners)) {
                // Only public methods, inherited ones included, are searched here; Bukkit also
                // registers private or protected @EventHandler methods declared on the listener
                // class itself.
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler == null || handler.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
                            || handler.ignoreCancelled() && event instanceof Cancellable && event.isCancelled()) {
                        continue;
                    }
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException ex) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                        ex.getCause().printStackTrace();
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
        // The event is returned so callers can read its result; Bukkit's PluginManager.callEvent
        // returns nothing.
        return event;
    }

    public Server getServicesManager() {
        // Only the Economy that the constructor adds can ever be found; Bukkit's ServicesManager
        // lets plug-ins register their own services.
        return this;
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        // The plugin argument is ignored, so a task is scheduled even for a disabled plug-in;
        // Bukkit throws an IllegalPluginAccessException in that case.
        schedule(runnable, delay, 0);
    }

    /**
     * A delay below one tick runs on the next tick, as on a Bukkit server.
     */
    public Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.due <= currentTick) {
                    try {
                        task.runnable.run();
                    } catch (RuntimeException ex) {
                        System.out.println("A task of " + task.runnable.getClass().getName() + " failed");
                        ex.printStackTrace();
                    }
                    task.due += task.period;
                    task.cancelled |= task.period <= 0;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    public Player getPlayer(String name) {
        // Only an exact name matches, case aside; Bukkit's getPlayer(String) also falls back to an
        // online player whose name starts with the text given.
        return players.get(name.toLowerCase());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * A client logs in and, unless refused, stands on the ground at x 0, z 0 of the world.
     */
    public Player join(String name, String worldName) {
        World world = worlds.get(worldName);
        if (world == null) {
            System.out.println("No world named " + worldName);
            return null;
        }
        AsyncPlayerPreLoginEvent login = callEvent(new AsyncPlayerPreLoginEvent());
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            System.out.println(name + " was refused: " + login.getKickMessage());
            return null;
        }
        int y = 0;
        while (world.getBlockAt(0, y, 0).getType() != Material.AIR) {
            y++;
        }
        Player player = new Player(name, new Location(world, 0, y, 0));
        players.put(name.toLowerCase(), player);
        System.out.println(name + " joined at " + player.getLocation());
        return player;
    }

    /**
     * Runs one console line: join, chat, move, damage, perm and eco play a player's part; any other line is a command.
     */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("join")) {
            join(words[1], words.length > 2 ? words[2] : "world");
            return;
        }
        if (!List.of("chat", "move", "damage", "perm", "eco").contains(words[0])) {
            dispatch(console, line.trim());
            return;
        }
        Player player = getPlayer(words[1]);
        if (player == null) {
            System.out.println("No player named " + words[1] + " is online");
            return;
        }
        switch (words[0]) {
            case "chat" -> chat(player, line.trim().split(" +", 3)[2]);
            case "move" -> {
                Location to = new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (!callEvent(new PlayerMoveEvent(player, player.getLocation(), to)).isCancelled()) {
                    player.teleport(to);
                }
            }
            case "damage" -> callEvent(new EntityDamageEvent(player));
            case "perm" -> player.addPermission(words[2]);
            default -> getRegistration(Economy.class).getProvider().setBalance(player, Double.parseDouble(words[2]));
        }
    }

    private void chat(Player player, String text) {
        if (!text.startsWith("/")) {
            System.out.println("<" + player.getName() + "> " + text);
        } else if (!callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
            dispatch(player, text.substring(1));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /**
     * Starts a server in the working folder with the plug-ins named (and the Vault stand-in unless --no-vault is
     * given), then runs 20 ticks a second and the console lines read in between, until "stop" or the end of input.
     */
    public static void main(String[] args) throws Exception {
        List<String> plugins = new ArrayList<>(List.of(args));
        Server server = new Server(new File("."), !plugins.remove("--no-vault"));
        for (String plugin : plugins) {
            server.loadPlugin(new File(plugin));
        }
        server.enablePlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    return;
                }
                try {
                    if (!line.isBlank()) {
                        server.handle(line);
                    }
                } catch (RuntimeException ex) {
                    System.out.println("Could not run \"" + line + "\" (" + ex + "); the lines are: join <player> [world], "
                            + "chat <player> <line>, move <player> <x> <y> <z>, damage <player>, perm <player> <node>, eco <player> <amount>, stop, or a command");
                }
            }
            server.tick(1);
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
