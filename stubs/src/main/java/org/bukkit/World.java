// Stand-in for Bukkit's World: keeps its weather.
package org.bukkit;

/**
 * A class in this stub, whereas Bukkit's World is an interface.
 */
public class World {
    private boolean storm;
    private boolean thundering;

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public boolean isThundering() {
        return thundering;
    }
}
