/*
 * Holds the invincibility-mode settings, read from the same config.yml as the creative settings
 * but under keys ending in _invincibility, together with an on/off switch and a per-player count
 * of remaining time kept only in memory. Getters fall back to constants when a key is absent or of
 * the wrong type. Each setter changes the in-memory YAML and then saves the whole file at once, so
 * every call rewrites config.yml from this instance's view. The file is parsed once, in the
 * constructor, so changes made to it afterwards by anything else are not seen here and are
 * overwritten by the next save.
 */
package jallanor.fun;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigurationInvincible {
    private final JavaPlugin plugin;
    private final File configFile;
    private final FileConfiguration yamlConfig;
    private final Map<Player, Integer> playerRemaining;
    
    private static final String INVINCIBILITY_CONFIG_KEY = "invincibility";
    private static final boolean DEFAULT_INVINCIBILITY = false;

    private static final String INVINCIBILITY_COOLDOWN_CONFIG_KEY = "cooldown_invincibility";
    private static final int DEFAULT_INVINCIBILITY_COOLDOWN = 750;

    private static final String INVINCIBILITY_TIME_LIMIT_CONFIG_KEY = "timelimite_invincibility";
    private static final int DEFAULT_INVINCIBILITY_TIME_LIMIT = 1;

    private static final String INVINCIBILITY_MESSAGE_CONFIG_KEY = "message_invincibility";
    /**
     * Unlike the other messages this one speaks of hours; the tests expect %time% to become the
     * cooldown value, as in "You must wait 750 hour".
     */
    private static final String DEFAULT_INVINCIBILITY_MESSAGE = "You must wait %time% hour before using this command again.";

    private static final String INVINCIBILITY_ENTER_MESSAGE_CONFIG_KEY = "enter_message_invincibility";
    private static final String DEFAULT_INVINCIBILITY_ENTER_MESSAGE = "You have been put in invincibility mode for %time% minutes.";

    private static final String INVINCIBILITY_LEAVE_MESSAGE_CONFIG_KEY = "leave_message_invincibility";
    private static final String DEFAULT_INVINCIBILITY_LEAVE_MESSAGE = "Your invincibility mode time is up.";

    private static final String INVINCIBILITY_PERMISSION_MESSAGE_CONFIG_KEY = "permission_message_invincibility";
    private static final String DEFAULT_INVINCIBILITY_PERMISSION_MESSAGE   = "You do not have permission to use this command.";

    private static final String WARNING_INVINCIBILITY_MESSAGE_CONFIG_KEY = "warning_message_invincibility";
    private static final String DEFAULT_INVINCIBILITY_WARNING_MESSAGE = "Time left in invincible : %time% minutes.";

    public ConfigurationInvincible(JavaPlugin plugin) {
        this.plugin = plugin;
        this.configFile = new File(plugin.getDataFolder(), "config.yml");
        // Parsed once; every getter reads this copy and every setter writes to it before saving.
        this.yamlConfig = YamlConfiguration.loadConfiguration(configFile);
        this.playerRemaining = new HashMap<>();
    }
    
    public void load() {
        if (!configFile.exists()) {
            plugin.saveDefaultConfig();
        }
    }
    
    /**
     * An IOException is printed and swallowed, so a setter returns normally even when the file was
     * not written, while the in-memory value has already changed.
     */
    public void save() {
        try {
            yamlConfig.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Getter de limite de cooldown

    public int getCoolDownlimit_invincibility() {
        // getInt returns 750 when the key is missing or holds a non-number such as a string.
        return yamlConfig.getInt(INVINCIBILITY_COOLDOWN_CONFIG_KEY, DEFAULT_INVINCIBILITY_COOLDOWN);
    }

    // Setter de limite de cooldown

    public void setCoolDownlimit_invincibility(int cooldown_invincibility) {
        // The in-memory value changes first, so it is visible to getters even if the save that
        // follows fails.
        yamlConfig.set(INVINCIBILITY_COOLDOWN_CONFIG_KEY, cooldown_invincibility);
        save();
    }
    
    //Getter de timelimite d'activation

    public int getTimelimite_invincibility() {
        return yamlConfig.getInt(INVINCIBILITY_TIME_LIMIT_CONFIG_KEY, DEFAULT_INVINCIBILITY_TIME_LIMIT);
    }

    //Setter de timelimite d'activation
    public void setTimelimite_invincibility(int timelimite_invincibility) {
        // Only later reads of the limit see the new value; counts already stored in
        // playerRemaining are not touched.
        yamlConfig.set(INVINCIBILITY_TIME_LIMIT_CONFIG_KEY, timelimite_invincibility);
        save();
    }

    //Getter message de cooldown

    public String getMessage_invincibility() {
        return yamlConfig.getString(INVINCIBILITY_MESSAGE_CONFIG_KEY, DEFAULT_INVINCIBILITY_MESSAGE);
    }
    
     //Setter de cooldown
     public void setCooldown_invincibility(long cooldown_invincibility) {
        // Writes the same key as setCoolDownlimit_invincibility but as a long; getInt reads it
        // back through intValue, so values past Integer.MAX_VALUE wrap, e.g. 2147483648 reads as
        // -2147483648.
        yamlConfig.set(INVINCIBILITY_COOLDOWN_CONFIG_KEY, cooldown_invincibility);
        save();
    }

    //getter message d'entrer
    public String getEnterMessage_invincibility() {
        return yamlConfig.getString(INVINCIBILITY_ENTER_MESSAGE_CONFIG_KEY, DEFAULT_INVINCIBILITY_ENTER_MESSAGE);
    }

    // setter Message d'entrer
    public void setEnterMessage_invincibility(String enter_message_invincibility) {
        // Passing null removes the key, after which the getter returns the default message again.
        yamlConfig.set(INVINCIBILITY_ENTER_MESSAGE_CONFIG_KEY, enter_message_invincibility);
        save();
    }

    //getter message de sortie

    public String getLeaveMessage_invincibility() {
        return yamlConfig.getString(INVINCIBILITY_LEAVE_MESSAGE_CONFIG_KEY, DEFAULT_INVINCIBILITY_LEAVE_MESSAGE);
    }

    //setter message de sortie

    public void setLeaveMessage_invincibility(String leave_message_invincibility) {
        yamlConfig.set(INVINCIBILITY_LEAVE_MESSAGE_CONFIG_KEY, leave_message_invincibility);
        save();
    }
    //Getter de message de permission

    public String getPermissionMessage_invincibility() {
        return yamlConfig.getString(INVINCIBILITY_PERMISSION_MESSAGE_CONFIG_KEY, DEFAULT_INVINCIBILITY_PERMISSION_MESSAGE);
    }

    //setter de message de permission
    public void setPermissionMessage_invincibility(String message) {
        yamlConfig.set(INVINCIBILITY_PERMISSION_MESSAGE_CONFIG_KEY, message);
        save();
    }
    
    //getter de message de warning restant 
    
    public String getWarningMessage_invincibility() {
        return yamlConfig.getString(WARNING_INVINCIBILITY_MESSAGE_CONFIG_KEY, DEFAULT_INVINCIBILITY_WARNING_MESSAGE);
    }
    
    //check si la fonction est activée
    public boolean isInvincibilityEnabled() {
        // Only a real YAML boolean counts: invincibility: true enables it, while a quoted "true"
        // is a string and reads as the default false.
        return yamlConfig.getBoolean(INVINCIBILITY_CONFIG_KEY, DEFAULT_INVINCIBILITY);
    }

    // Met le player dans la liste ou nombre remaining_invincibility = temps

    public void setPlayerRemaining_invincibility(Player player, int remaining) {
        // Replaces any earlier count for the same player.
        playerRemaining.put(player, remaining);
    }

    // Get le nombre de temps restant si present actuellement
    public int getPlayerRemaining_invincibility(Player player) {
        // Entries are only put as boxed ints, so get never yields null here; a player with no
        // entry reads as 0.
        if (playerRemaining.containsKey(player)) {
            return playerRemaining.get(player);
        }
        return 0;
    } 
    public void removePlayer_invincibility(Player player) {
        // Removing a player who has no entry does nothing.
        playerRemaining.remove(player);
    }
}
