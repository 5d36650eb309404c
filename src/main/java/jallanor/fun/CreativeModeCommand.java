/*
 * Grants a player a timed spell of creative mode, guarded by a seconds-based cooldown and two
 * permissions. execute reads the last start time kept in DataConfiguration and the minutes-left
 * value kept in Configuration. If both allow it, execute switches the game mode, saves the start
 * second and schedules a repeating task. That task counts whole minutes down, writes the minutes
 * left back on each run, clears the cooldown entry once it has elapsed, and restores the earlier
 * game mode when the count reaches zero.
 */
package jallanor.fun;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CreativeModeCommand {
    private final Configuration config;
    /**
     * Maps player names to the second at which they last entered creative mode; an entry means the
     * cooldown may still be running.
     */
    private final DataConfiguration dataConfig;

    public CreativeModeCommand() {
        config = new Configuration(FUN.getPlugin(FUN.class));
        dataConfig = new DataConfiguration(FUN.getPlugin(FUN.class).getDataFolder());
    }

    public boolean execute(Player player) {
        config.load();
        if (dataConfig.contains(player.getName())) {
            long timestamp = dataConfig.getTimestamp(player.getName());
            // Both sides are in seconds: with a cooldown of 600 and a stored 1000, a call at 1500
            // gives 500 < 600 and is refused, one at 1600 gives 600 and passes. This runs before
            // the permission check, so players without permission can also get the cooldown
            // message.
            if (System.currentTimeMillis() / 1000 - timestamp < config.getCooldown()) {
                player.sendMessage(config.getCooldownMessage());
                return true;
            } else {
                // The expired entry is dropped only in memory here; it reaches disk with the save
                // after activation, or not at all if the call returns earlier.
                dataConfig.remove(player.getName());
            }
        }
        if (player.hasPermission("jallanor.group") && player.hasPermission("jallanor.artefact.fun")) {
            if (player.getGameMode() == GameMode.CREATIVE) {
                TextComponent message = new TextComponent("You are already in creative mode.");
                message.setColor(ChatColor.WHITE);
                message.setBold(false);
                TextComponent prefix = new TextComponent("CREAFUN | ");
                prefix.setColor(ChatColor.RED);
                prefix.setBold(true);
                prefix.addExtra(message);
                player.spigot().sendMessage(prefix);
                
                return true;
            }
            
            // Written below and by the timer on every run, so a value above zero means a countdown
            // is active and no second timer is stacked on it.
            int remaining = config.getPlayerRemaining(player);
            
            if (remaining > 0) {
                TextComponent message = new TextComponent("You have "+remaining+" minutes left in creative mode.");
                message.setColor(ChatColor.WHITE);
                message.setBold(false);
                TextComponent prefix = new TextComponent("CREAFUN | ");
                prefix.setColor(ChatColor.RED);
                prefix.setBold(true);
                prefix.addExtra(message);
                player.spigot().sendMessage(prefix);
                
                return true;
            }
            
            // Captured before the switch so the timer can return the player to the mode they had.
            GameMode previousGameMode = player.getGameMode();
            
            player.setGameMode(GameMode.CREATIVE);
            // Saved at once so the cooldown outlives a restart; the timer reads this same value
            // back as its start time.
            dataConfig.set(player.getName(), System.currentTimeMillis() / 1000);
            dataConfig.save();
            config.setPlayerRemaining(player, config.getTimeLimit());
            player.sendMessage(config.getEnterMessage().replace("%time%", String.valueOf(config.getTimeLimit())));
            
            // Delay 0 and period 1200 ticks, which is one minute at 20 ticks per second. With a
            // limit of 3 the runs see timeLeft 3, 2, 1 and 0, so the mode is restored three
            // minutes after entry, after four warnings.
            new BukkitRunnable() {
                int timeLeft = config.getTimeLimit();
                long timestamp = dataConfig.getTimestamp(player.getName());
                String name = player.getName();
                @Override
                public void run() {
                    // One who left and rejoined is a new Player: the time runs on the one online, while they are.
                    Player player = FUN.getPlugin(FUN.class).getServer().getPlayerExact(name);
                    // This path skips the decrement, so offline minutes are not counted and the
                    // task stays scheduled.
                    if (player == null) {
                        return;
                    }
                    config.setPlayerRemaining(player,timeLeft);
                    // Clears the entry on disk during the countdown when the cooldown is shorter
                    // than the time limit; a longer one is cleared by the check at the top of
                    // execute.
                    if (System.currentTimeMillis() / 1000 - timestamp >= config.getCooldown()) {
                        dataConfig.remove(player.getName());
                        dataConfig.save();
                    }
                    TextComponent prefix = new TextComponent("CREAFUN | ");
                    prefix.setColor(ChatColor.RED);
                    prefix.setBold(true);
                    String warningMessage = config.getWarningMessage().replace("%time%", String.valueOf(timeLeft));
                    TextComponent message = new TextComponent(warningMessage);
                    message.setColor(ChatColor.WHITE);
                    message.setBold(false);
                    prefix.addExtra(message);
                    player.spigot().sendMessage(prefix);
                    if (timeLeft <= 0) {
                        player.setGameMode(previousGameMode);
                        config.removePlayer(player);
                        TextComponent prefixLeave = new TextComponent("CREAFUN | ");
                        prefixLeave.setColor(ChatColor.RED);
                        prefixLeave.setBold(true);
                        TextComponent messageLeave = new TextComponent(config.getLeaveMessage());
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
        } else {
            player.sendMessage(config.getPermissionMessage());
            return true;
        }
    }
}
