/*
 * Flips a player's invisibility, then reads it back to choose the on or off message.
 */
package jallanor.fun;

import org.bukkit.entity.Player;

class InvisibilityCommand {

    public boolean execute(Player player) {
        player.setInvisible(!player.isInvisible());
        player.sendMessage(player.isInvisible() ? "Invisibility turned on!" : "Invisibility turned off!");
        return true;
    }
}
