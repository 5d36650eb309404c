/*
 * Sets a player's flight to one flag, allowing flight before flying, since Bukkit rejects flying
 * while flight is disallowed.
 */
package jallanor.fun;

import org.bukkit.entity.Player;

class FlyCommand {

    public boolean execute(Player player, boolean fly) {
        player.setAllowFlight(fly);
        player.setFlying(fly);
        player.sendMessage(fly ? "Fly turned on!" : "Fly turned off!");
        return true;
    }
}
