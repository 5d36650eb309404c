/*
 * Main plugin class: on enable it builds one handler per feature and registers itself as a
 * listener. It receives the plugin's commands and routes /jallanor and the /creafun subcommands to
 * those handlers. Weather, travel and invincibility-off are handled inline, with travel points
 * kept in a map held only in memory. On every join it also resets game mode, movement and
 * invulnerability, and grants flight and invulnerability to operators.
 */
package jallanor.fun;

import java.util.HashMap;
import java.util.Map;

import org.bstats.bukkit.Metrics;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class FUN extends JavaPlugin implements CommandExecutor, Listener {
    private InvisibilityCommand invisibilityCommand;
    private InvincibilityCommand invincibilityCommand;
    private CreativeModeCommand creativeModeCommand;
    private FlyCommand flyCommand;
    private AFKCommand afkCommand;
    private Player player;
    private TRAVELCommand travelCommand;
    private ROADCommand roadCommand;
    /**
     * Filled by travel set and read by travel back; one entry per player, replaced on each set,
     * and empty after a restart since it is never written to disk.
     */
    private Map<Player, Location> locations = new HashMap<>();
    private Metrics metrics;

    @Override
    public void onEnable() {
        invisibilityCommand = new InvisibilityCommand();
        invincibilityCommand = new InvincibilityCommand();
        creativeModeCommand = new CreativeModeCommand();
        flyCommand = new FlyCommand();
        // Only the AFK and road handlers receive this plugin instance; the creative and
        // invincibility handlers fetch it through getPlugin.
        afkCommand = new AFKCommand(this);
        roadCommand = new ROADCommand(this);
        travelCommand = new TRAVELCommand();
        // bStats plugin id
        int pluginId = 0;
        metrics = new Metrics(this, pluginId);
        // Registering this object as a listener is what makes onPlayerJoin receive join events.
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Console and command blocks get a message and true, so Bukkit prints no usage text;
    // everything below needs a Player for game mode, world and location.
    if (!(sender instanceof Player)) {
        sender.sendMessage("This command can only be run by a player.");
        return true;
    }

    Player player = (Player) sender;

    // Arguments are ignored here; all of the creative-mode logic is in CreativeModeCommand.
    if (command.getName().equalsIgnoreCase("jallanor")) {
        return creativeModeCommand.execute(player);
    }

    if (command.getName().equalsIgnoreCase("creafun")) {
        if (args.length < 1) {
            player.sendMessage("Usage: /creafun <invisible | invincible | afk | weather | fly | road | Travel>");
            return true;
        }

        if (args[0].equalsIgnoreCase("weather")) {
            if (args.length != 2) {
                player.sendMessage("Usage: /creafun weather <clear|rain|thunder>");
                return true;
            }

            World world = player.getWorld();

            // Lowercasing makes the weather names case-insensitive like the subcommand names; each
            // case sets both flags so nothing from the previous weather is left over, and thunder
            // needs storm on as well.
            switch (args[1].toLowerCase()) {
                case "clear":
                    world.setStorm(false);
                    world.setThundering(false);
                    player.sendMessage("The weather has been set to clear.");
                    break;
                case "rain":
                    world.setStorm(true);
                    world.setThundering(false);
                    player.sendMessage("The weather has been set to rain.");
                    break;
                case "thunder":
                    world.setStorm(true);
                    world.setThundering(true);
                    player.sendMessage("The weather has been set to thunder.");
                    break;
                default:
                    player.sendMessage("Usage: /creafun weather <clear|rain|thunder>");
                    break;
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("invisible")) {
            return invisibilityCommand.execute(player);
        }

        if (args[0].equalsIgnoreCase("invincible")) {
            // Returning false makes Bukkit also print the usage text from the plugin description.
            if (args.length == 1) {
                player.sendMessage("Invalid arguments! Please specify 'on' or 'off'.");
                return false;
            } else if (args[1].equalsIgnoreCase("on")) {
                invincibilityCommand.execute(player);
                return true;
            } else if (args[1].equalsIgnoreCase("off")) {
                // This bypasses InvincibilityCommand, so the stored cooldown timestamp and any
                // running countdown stay as they are.
                player.setInvulnerable(false);
                player.sendMessage("Invincibility turned off!");
                return true;
            } else {
                player.sendMessage("Invalid argument! Please specify 'on' or 'off'.");
                return false;
            }
        }

        if (args[0].equalsIgnoreCase("afk")) {
            return afkCommand.execute(player);
        }

        if (args[0].equalsIgnoreCase("road")) {
            // The full argument array is passed on, so the road handler sees "road" as args[0].
            return roadCommand.onCommand(sender, command, label, args);
        }

        if (args[0].equalsIgnoreCase("travel")) {
            if (args.length < 2) {
                player.sendMessage("Please specify an action!");
                return false;
            }

            String action = args[1];

            if (action.equalsIgnoreCase("set")) {
                // Records the player's location at this moment; a later set overwrites it.
                locations.put(player, player.getLocation());
                player.sendMessage("Location set!");
                return true;
            } else if (action.equalsIgnoreCase("back")) {
                Location location = locations.get(player);
                if (location != null) {
                    player.teleport(location);
                    player.sendMessage("Teleported back to stored location!");
                } else {
                    player.sendMessage("No location stored! Use /creafun travel set to set a location.");
                }
                return true;
            } else {
                player.sendMessage("Invalid action! Use 'set' or 'back'.");
                return false;
            }
        }

        if (args[0].equalsIgnoreCase("fly")) {
            if (args.length != 2) {
                player.sendMessage("Usage: /creafun fly <on|off>");
                return true;
            }

            if (args[1].equalsIgnoreCase("on")) {
                return flyCommand.execute(player, true);
            } else if (args[1].equalsIgnoreCase("off")) {
                return flyCommand.execute(player, false);
            } else {
                player.sendMessage("Usage: /creafun fly <on|off>");
                return true;
            }
        }

        // Reached for any unrecognised subcommand.
        player.sendMessage("Usage: /creafun <invisible|invincible|afk|weather|fly|road>");
        return true;
    }

    // Only reached for a command name other than jallanor or creafun, which Bukkit answers with
    // its usage text.
    return false;
}
    @EventHandler 
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Players not in creative are forced to survival with walk speed 0.2, no flight and no
        // invulnerability; creative players keep their current state.
        if (player.getGameMode() != GameMode.CREATIVE) {
            player.setGameMode(GameMode.SURVIVAL);
            player.setWalkSpeed(0.2f);
            player.setAllowFlight(false);
            player.setFlying(false);
            player.setFlySpeed(1.0f);
            player.setInvulnerable(false);
        }
        // Runs after the reset above, so an operator who joined in survival still ends up flying
        // and invulnerable.
        if (player.isOp()){
            player.setWalkSpeed(0.2f);
            player.setAllowFlight(true);
            player.setFlying(true);
            player.setFlySpeed(1.0f);
            player.setInvulnerable(true);
        }
    }
    
}
