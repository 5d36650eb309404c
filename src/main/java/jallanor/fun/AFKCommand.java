/*
 * Toggles a player's AFK state, held as membership in a set, and broadcasts each change to
 * everyone on the server.
 */
package jallanor.fun;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

class AFKCommand {
    private final FUN plugin;
    private final Set<Player> afkPlayers = new HashSet<>();

    public AFKCommand(FUN plugin) {
        this.plugin = plugin;
    }

    public boolean execute(Player player) {
        // remove reports whether the player was present, so one call both tests and clears AFK.
        if (afkPlayers.remove(player)) {
            plugin.getServer().broadcastMessage(player.getName() + " is no longer AFK.");
        } else {
            afkPlayers.add(player);
            plugin.getServer().broadcastMessage(player.getName() + " is now AFK.");
        }
        return true;
    }
}
