/*
 * Passes the given folder and the file name data.yml to DataINVINCIBLEConfiguration.
 */
package jallanor.fun;

import java.io.File;

public class DataConfiguration extends DataINVINCIBLEConfiguration {

    public DataConfiguration(File dataFolder) {
        super(dataFolder, "data.yml");
    }
}
