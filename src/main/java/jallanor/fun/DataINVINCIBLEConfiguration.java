/*
 * Keeps a YAML file in the plugin's data folder that maps player names to long timestamps, used
 * for the invincibility cooldown; changes stay in memory until save is called.
 */
package jallanor.fun;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class DataINVINCIBLEConfiguration {
    private final File dataFile;
    private final YamlConfiguration dataConfig;

    public DataINVINCIBLEConfiguration(File dataFolder) {
        this(dataFolder, "data-invincible.yml");
    }

    DataINVINCIBLEConfiguration(File dataFolder, String fileName) {
        dataFile = new File(dataFolder, fileName);
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public boolean contains(String name) {
        return dataConfig.contains(name);
    }

    public long getTimestamp(String name) {
        return dataConfig.getLong(name);
    }

    public void set(String name, long timestamp) {
        dataConfig.set(name, timestamp);
    }

    public void remove(String name) {
        // Setting a key to null deletes it from a Bukkit configuration, so contains then returns
        // false.
        dataConfig.set(name, null);
    }

    public void save() {
        try {
            // A failed write is only printed: the caller is not told, and the values in memory
            // stay as they are.
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
