/*
 * Grants a player invulnerability for a configured number of minutes, subject to an on/off switch
 * and a cooldown. execute reloads ConfigurationInvincible and refuses when the switch is off, when
 * the DataINVINCIBLEConfiguration timestamp is too recent, or while a countdown is running.
 * Otherwise it stores the start second, makes the player invulnerable and schedules a timer that
 * runs once a minute. The timer writes the minutes left on each run, clears the cooldown entry
 * once it has elapsed, and ends invulnerability at zero.
 */
package jallanor.fun;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class InvincibilityCommand {
    
    private final ConfigurationInvincible invincibilityConfig;
    private final DataINVINCIBLEConfiguration dataConfig;

    public InvincibilityCommand() {
        invincibilityConfig = new ConfigurationInvincible(FUN.getPlugin(FUN.class));
        dataConfig = new DataINVINCIBLEConfiguration(FUN.getPlugin(FUN.class).getDataFolder());
    }

    public boolean execute(Player player) {
        invincibilityConfig.load();
        // Checked first, so a disabled command neither reads nor changes stored cooldown data.
        if (!invincibilityConfig.isInvincibilityEnabled()) {
            player.sendMessage("This command has been forbidden by the administrator.");
            return true;
        }
        if (dataConfig.contains(player.getName())) {
            long timestamp = dataConfig.getTimestamp(player.getName());
            // Both values are in seconds; %time% is filled with the full configured cooldown, not
            // the seconds still to wait.
            if (System.currentTimeMillis() / 1000 - timestamp < invincibilityConfig.getCoolDownlimit_invincibility()) {
                player.sendMessage(invincibilityConfig.getMessage_invincibility().replace("%time%", String.valueOf(invincibilityConfig.getCoolDownlimit_invincibility())));
                return true;
            } else {
                dataConfig.remove(player.getName());
            }
        }
            
        int remaining = invincibilityConfig.getPlayerRemaining_invincibility(player);
            
        // Set to the time limit below and lowered by the timer, so a value above zero stops a
        // second timer from being stacked on a running one.
        if (remaining > 0) {
            TextComponent message = new TextComponent("You have "+remaining+" minutes left in Invisible.");
            message.setColor(ChatColor.WHITE);
            message.setBold(false);
            TextComponent prefix = new TextComponent("CREAFUN | ");
            prefix.setColor(ChatColor.RED);
            prefix.setBold(true);
            prefix.addExtra(message);
            player.spigot().sendMessage(prefix);
            return true;
        }

        // Saved before invulnerability is granted; the timer reads this same second back as its
        // start time.
        dataConfig.set(player.getName(), System.currentTimeMillis() / 1000);
        dataConfig.save();
        invincibilityConfig.setPlayerRemaining_invincibility(player, invincibilityConfig.getTimelimite_invincibility());

        player.setInvulnerable(true);
        player.sendMessage(invincibilityConfig.getEnterMessage_invincibility().replace("%time%", String.valueOf(invincibilityConfig.getTimelimite_invincibility())));

            // One run at once and then one every 1200 ticks, which is one minute. With a limit of
            // 2 the runs see timeLeft 2, 1 and 0, and invulnerability ends two minutes after
            // activation.
            new BukkitRunnable() {
                int timeLeft = invincibilityConfig.getTimelimite_invincibility();
                long timestamp = dataConfig.getTimestamp(player.getName());
                String name = player.getName();
                @Override
                public void run() {
                    // One who left and rejoined is a new Player: the time runs on the one online, while they are.
                    Player player = FUN.getPlugin(FUN.class).getServer().getPlayerExact(name);
                    // No decrement happens on this path, so offline minutes do not count against
                    // the limit.
                    if (player == null) {
                        return;
                    }
                    invincibilityConfig.setPlayerRemaining_invincibility(player,timeLeft);
                    // Clears the entry on disk during the countdown when the cooldown is shorter
                    // than the time limit.
                    if (System.currentTimeMillis() / 1000 - timestamp >= invincibilityConfig.getCoolDownlimit_invincibility()) {
                        dataConfig.remove(player.getName());
                        dataConfig.save();
                    }
                    TextComponent prefix = new TextComponent("CREAFUN | ");
                    prefix.setColor(ChatColor.RED);
                    prefix.setBold(true);
                    String warningMessage = invincibilityConfig.getWarningMessage_invincibility().replace("%time%", String.valueOf(timeLeft));
                    TextComponent message = new TextComponent(warningMessage);
                    message.setColor(ChatColor.WHITE);
                    message.setBold(false);
                    prefix.addExtra(message);
                    player.spigot().sendMessage(prefix);
                    if (timeLeft <= 0) {
                        player.setInvulnerable(false);
                        invincibilityConfig.removePlayer_invincibility(player);
                        TextComponent prefixLeave = new TextComponent("CREAFUN | ");
                        prefixLeave.setColor(ChatColor.RED);
                        prefixLeave.setBold(true);
                        TextComponent messageLeave = new TextComponent(invincibilityConfig.getLeaveMessage_invincibility());
                        messageLeave.setColor(ChatColor.WHITE);
                        messageLeave.setBold(false);
                        prefixLeave.addExtra(messageLeave);
                        player.spigot().sendMessage(prefixLeave);
                        cancel();
                    } else {
                        timeLeft--;
                    }
                }
            }.runTaskTimer(FUN.getPlugin(FUN.class), 0L, 1200L);
        
        return true;
    }
}
