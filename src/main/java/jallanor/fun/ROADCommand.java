/*
 * Handles the road subcommand, setting walk speed to 0.4 or back to Bukkit's default 0.2 from the
 * word in args[1], as in /creafun road on.
 */
package jallanor.fun;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class ROADCommand implements CommandExecutor {

    public ROADCommand(FUN plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = (Player) sender;
        // equalsIgnoreCase also accepts ON or Off; any other word or argument count gets the usage
        // line and leaves the speed unchanged.
        if (args.length == 2 && args[1].equalsIgnoreCase("on")) {
            player.setWalkSpeed(0.4f);
            player.sendMessage("Road mode turned on!");
        } else if (args.length == 2 && args[1].equalsIgnoreCase("off")) {
            player.setWalkSpeed(0.2f);
            player.sendMessage("Road mode turned off!");
        } else {
            player.sendMessage("Usage: /creafun road <on|off>");
        }
        return true;
    }
}
