// Stand-in for the Minecraft server (Bukkit's Server): loads plug-ins by their plugin.yml, lets players join,
// dispatches typed commands and runs scheduled tasks on its ticks, twenty to a second.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    public Server(File folder) throws IOException {
        pluginsFolder = new File(folder, "plugins");
        // The server owner's opt-out of bStats: nothing here reaches the metrics service.
        File bStatsConfig = new File(pluginsFolder, "bStats/config.yml");
        if (!bStatsConfig.exists()) {
            bStatsConfig.getParentFile().mkdirs();
            Files.writeString(bStatsConfig.toPath(), "enabled: false\n");
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name.toLowerCase(), plugin);
        }
        plugin.enable(this, new File(pluginsFolder, (String) description.get("name")));
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public synchronized void join(Player player) {
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /**
     * This stub fires no PlayerQuitEvent on leaving, unlike Bukkit, so quit listeners never run
     * here.
     */
    public synchronized void quit(Player player) {
        players.remove(player);
    }

    public synchronized Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * This stub sends only to online players and returns nothing, unlike Bukkit, which also sends
     * to the console and returns the recipient count.
     */
    public synchronized void broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
    }

    public synchronized void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        // The boolean from onCommand is ignored and plugin.yml permissions go unchecked, unlike
        // Bukkit, which tests the permission and shows the command's usage when onCommand returns
        // false.
        plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public synchronized void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    public synchronized void cancel(Runnable task) {
        tasks.remove(task);
    }

    public synchronized void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                long[] timing = tasks.get(task); // next tick, period
                if (timing != null && timing[0] <= currentTick) {
                    timing[0] = currentTick + timing[1];
                    task.run();
                }
            }
        }
    }

    // Run in a server folder: java -jar bukkit-stand-in-1.0.jar <player> <permission>...
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        Player player = new Player(args[0], server.world, false, Arrays.copyOfRange(args, 1, args.length));
        server.join(player);
        System.out.println(player.getName() + " joined; each line typed is their command.");
        Thread ticker = new Thread(() -> {
            while (true) {
                server.tick(1);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            server.dispatch(player, line);
        }
    }
}
