// Stand-in for Bukkit's JavaPlugin: the stand-in Server creates it from its plugin.yml and enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private static final Map<Class<?>, JavaPlugin> PLUGINS = new HashMap<>();
    private Server server;
    private File dataFolder;
    private boolean enabled;

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // This stub gives null for a class that was never enabled, where Bukkit throws instead.
        return clazz.cast(PLUGINS.get(clazz));
    }

    public void enable(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        PLUGINS.put(getClass(), this);
        enabled = true;
        onEnable();
    }

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void saveDefaultConfig() {
        File configFile = new File(dataFolder, "config.yml");
        if (configFile.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // A missing config.yml resource fails with a NullPointerException in this stub, not
            // Bukkit's IllegalArgumentException.
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
