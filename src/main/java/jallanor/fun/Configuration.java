/*
 * Reads the creative-mode settings from config.yml in the plugin's data folder: the cooldown, the
 * time limit and the player messages, some holding a %time% placeholder. Each getter falls back to
 * a built-in constant when its key is absent or of the wrong type. The YAML is parsed once, in the
 * constructor, and the getters read that in-memory copy. A separate per-player count of remaining
 * time lives only in memory and is never written to the file.
 */
package jallanor.fun;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Configuration {
    private final JavaPlugin plugin;
    private final File configFile;
    private final FileConfiguration yamlConfig;
    /**
     * Keyed by the Player object; entries exist only while the plugin runs.
     */
    private final Map<Player, Integer> playerRemaining;

    private static final String COOLDOWN_CONFIG_KEY = "cooldown";
    private static final int DEFAULT_COOLDOWN = 750;

    /**
     * The key is spelled timelimite, so config.yml must use that exact spelling for the limit to
     * be read.
     */
    private static final String TIME_LIMIT_CONFIG_KEY = "timelimite";
    private static final int DEFAULT_TIME_LIMIT = 1;

    private static final String MESSAGE_CONFIG_KEY = "message";
    private static final String DEFAULT_MESSAGE = "You must wait before using this command again.";

    private static final String ENTER_MESSAGE_CONFIG_KEY = "enter_message";
    private static final String DEFAULT_ENTER_MESSAGE = "You have been put in creative mode for %time% minutes.";

    private static final String LEAVE_MESSAGE_CONFIG_KEY = "leave_message";
    private static final String DEFAULT_LEAVE_MESSAGE = "Your creative mode time is up.";

    private static final String PERMISSION_MESSAGE_CONFIG_KEY = "permission_message";
    private static final String DEFAULT_PERMISSION_MESSAGE = "You do not have permission to use this command.";

    private static final String WARNING_MESSAGE_CONFIG_KEY = "warning_message";
    private static final String DEFAULT_WARNING_MESSAGE = "Time left in creative : %time% minutes.";

    public Configuration(JavaPlugin plugin) {
        this.plugin = plugin;
        this.configFile = new File(plugin.getDataFolder(), "config.yml");
        // Parsed here, before load can write the default file, so on a first run with no
        // config.yml every getter returns its built-in default.
        this.yamlConfig = YamlConfiguration.loadConfiguration(configFile);
        this.playerRemaining = new HashMap<>();
    }

    public void load() {
        if (!configFile.exists()) {
            // saveDefaultConfig copies the plugin's bundled config.yml into the data folder; it
            // does not refresh yamlConfig, which keeps what the constructor read.
            plugin.saveDefaultConfig();
        }
    }

    public int getCooldown() {
        // getInt returns the default when the key is missing or not a number, e.g. "cooldown: abc"
        // gives 750.
        return yamlConfig.getInt(COOLDOWN_CONFIG_KEY, DEFAULT_COOLDOWN);
    }

    public int getTimeLimit() {
        return yamlConfig.getInt(TIME_LIMIT_CONFIG_KEY, DEFAULT_TIME_LIMIT);
    }

    public String getCooldownMessage() {
        return yamlConfig.getString(MESSAGE_CONFIG_KEY, DEFAULT_MESSAGE);
    }

    public String getEnterMessage() {
        return yamlConfig.getString(ENTER_MESSAGE_CONFIG_KEY, DEFAULT_ENTER_MESSAGE);
    }

    public String getWarningMessage() {
        return yamlConfig.getString(WARNING_MESSAGE_CONFIG_KEY, DEFAULT_WARNING_MESSAGE);
    }

    public String getLeaveMessage() {
        return yamlConfig.getString(LEAVE_MESSAGE_CONFIG_KEY, DEFAULT_LEAVE_MESSAGE);
    }

    public String getPermissionMessage() {
        return yamlConfig.getString(PERMISSION_MESSAGE_CONFIG_KEY, DEFAULT_PERMISSION_MESSAGE);
    }

    public void setPlayerRemaining(Player player, int remaining) {
        playerRemaining.put(player, remaining);
    }

    public int getPlayerRemaining(Player player) {
        // A player with no entry reads as 0.
        return playerRemaining.getOrDefault(player, 0);
    }

    public void removePlayer(Player player) {
        playerRemaining.remove(player);
    }
}
